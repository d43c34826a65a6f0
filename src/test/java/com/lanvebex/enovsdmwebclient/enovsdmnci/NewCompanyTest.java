/*
 * Drives the NewCompany dialog through a console to create organizations in the SDM database. Each
 * test starts from a freshly reset database and a newly opened dialog. The tests then check three
 * things through the stored CDM_ORGANIZATION records and the window's status pair (message,
 * level): a good entry is stored under the picked parent, an empty or existing code is refused,
 * and parent-link fields keep their own row when extra form attributes push them past the tenth
 * row.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lanvebex.catjdialog.console.CATConsole;
import com.lanvebex.sdmwebservices.SDMDatabase;
import com.lanvebex.sdmwebservices.SDMTestSchema;

class NewCompanyTest {

	private CATConsole console;

	@BeforeEach
	void openNewCompany() {
		// The reset is needed because a test may add an organization, and later tests count and
		// look up records.
		SDMDatabase.reset();
		console = new CATConsole();
		console.run("open NewCompany");
	}

	/**
	 * Scans every CDM_ORGANIZATION record in order and returns the first whose code equals the
	 * given one, or null if none does; code must be non-null because equals is called on it.
	 */
	private Hashtable organization(String code) {
		for (Object org : SDMDatabase.getInstance().findObjects("CDM_ORGANIZATION"))
			if (code.equals(((Hashtable) org).get("CDM_ORGANIZATION_CODE")))
				return (Hashtable) org;
		return null;
	}

	@Test
	void createsTheCompanyUnderThePickedParent() {
		// Per the assertion, clicking the link button in row 5 lists candidate parents by code and
		// name.
		String shown = console.run("click CreatorOrg5");
		assertTrue(shown.contains("PLANT-BLR  Bangalore Plant") && shown.contains("MFR-NOVA  Nova Electronics"), shown);
		shown = console.run("pick PLANT-BLR");
		// Picking a parent copies its name and code into the disabled fields of rows 5 and 6.
		assertTrue(shown.contains("TextField text5 (disabled) = \"Bangalore Plant\"")
				&& shown.contains("TextField text6 (disabled) = \"PLANT-BLR\""), shown);
		console.run("type text0 Orion Castings");
		console.run("type text1 ORION");
		console.run("choose text41");
		shown = console.run("ok");

		Hashtable orion = organization("ORION");
		assertEquals("Orion Castings", orion.get("CDM_NAME"));
		assertEquals("PLANT-BLR", orion.get("BELONGSTOORGCODE"));
		assertEquals("Bangalore Plant", orion.get("BELONGSTOORGNAME"));
		assertEquals("YES", orion.get("CDM_PREFERRED"));
		// Level 3 is what this test expects after a successful creation, and refusals in the next
		// test give level 4.
		assertEquals(3, console.getWindow().getStatus()[1]);
		// The success output names the new record's properties, with the SpecID equal to the
		// OBJECT_ID the database gave it.
		assertTrue(shown.contains("pprObjectProperties of SDM;ITEM;ALL_COMPANY;SpecID=" + orion.get("OBJECT_ID")), shown);
		// The test expects the dialog stack to be empty only after both cancels.
		console.run("cancel");
		console.run("cancel");
		assertNull(console.getWindow().getTopDialog());
	}

	@Test
	void refusesAnEmptyCodeAndAnExistingCode() {
		// The count is taken first so that the end of the test can prove neither refused attempt
		// added a record.
		int before = SDMDatabase.getInstance().findObjects("CDM_ORGANIZATION").size();
		console.run("type text0 Orion Castings");
		console.run("ok");
		Object[] status = console.getWindow().getStatus();
		assertEquals(4, status[1]);
		// An empty code gives the catalog's validation message for NewCompany, looked up the same
		// way the dialog does, so the test does not hard-code its text.
		assertEquals(console.getWindow().getTopDialog().getSession().getMessageCatalog()
				.get("NewCompany", "frmCompanyDetails.validationError"), status[0]);

		// SUP-ACME already exists after the reset; the assertion at the end shows it is stored as
		// Acme Components.
		console.run("type text1 SUP-ACME");
		console.run("ok");
		status = console.getWindow().getStatus();
		assertEquals(4, status[1]);
		assertTrue(((String) status[0]).contains("SUP-ACME"), (String) status[0]);
		// After a refusal, NewCompany stays the top dialog so the entry can be corrected.
		assertEquals("NewCompany", console.getWindow().getTopDialog().getName());
		Vector organizations = SDMDatabase.getInstance().findObjects("CDM_ORGANIZATION");
		assertEquals(before, organizations.size());
		assertEquals("Acme Components", organization("SUP-ACME").get("CDM_NAME"));
	}

	@Test
	void theParentLinkPastTheTenthRowFillsItsOwnRow() {
		// Seven extra attributes at the head of the class's own attributes move the parent-link
		// row from 5 to 12. The dialog is then reopened so that its form is built with them.
		SDMTestSchema.addFormAttributes("CDM_ORGANIZATION", 7);
		console.run("cancel");
		console.run("open NewCompany");
		console.run("click CreatorOrg12");
		String shown = console.run("pick PLANT-BLR");
		// The picked name must land in row 12, and text2 must stay empty.
		assertTrue(shown.contains("TextField text12 (disabled) = \"Bangalore Plant\"")
				&& shown.contains("TextField text2 = \"\""), shown);
	}
}
