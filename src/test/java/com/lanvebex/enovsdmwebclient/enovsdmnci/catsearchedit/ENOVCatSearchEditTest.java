/*
 * Opens the ENOVCatSearchEdit dialog on the Resistors category and pairs Enovia attributes with
 * SDM attributes through its two lists and mapping table. The tests check three things: added
 * pairs leave both lists, and removing a row puts the pair back. Next opens CustomPartClsSpec and
 * leaves the mapping in the session property ENOVSDMMapping. An Add click on an emptied list
 * changes nothing.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lanvebex.catjdialog.console.CATConsole;
import com.lanvebex.sdmwebservices.SDMDatabase;

class ENOVCatSearchEditTest {

	private CATConsole console;

	@BeforeEach
	void openOnResistors() {
		// Resetting gives every test the same attributes for the Resistors category.
		SDMDatabase.reset();
		console = new CATConsole();
		// Add is disabled until a category is chosen, which the following path step does.
		assertTrue(console.run("open ENOVCatSearchEdit").contains("Button btnAdd \"Add\" (disabled)"));
		console.run("path CategorySelector Supplemental Information/Electronic Components/Resistors");
	}

	@Test
	void mapsAttributesAndHandsTheMappingOn() {
		console.run("choose lstEnoviaAttr V_description");
		console.run("choose lstSDMAttr Part Description");
		console.run("click btnAdd");
		console.run("choose lstEnoviaAttr V_name");
		console.run("choose lstSDMAttr Package");
		String shown = console.run("click btnAdd");
		// Table rows are numbered from 0 in the order pairs were added, each line showing type,
		// Enovia attribute and SDM attribute.
		assertTrue(shown.contains("0 | Part | V_description | Part Description |")
				&& shown.contains("1 | Part | V_name | Package |"), shown);
		// The lists are printed as bracketed, comma-separated items, so a mapped attribute
		// followed by a comma would mean it is still offered.
		assertFalse(shown.contains("V_description,") || shown.contains("Package,"), shown);

		console.run("rows tblMapping 0");
		shown = console.run("click btnRemove");
		assertTrue(shown.contains("0 | Part | V_name | Package |") && !shown.contains("1 | Part"), shown);
		// The removed pair returns at the end of each list, just before the closing bracket.
		assertTrue(shown.contains("V_description]") && shown.contains("Part Description]"), shown);

		shown = console.run("click btnNext");
		assertTrue(shown.contains("CustomPartClsSpec opened by btnNext"), shown);
		// The mapping is keyed by the SDM attribute, with the Enovia attribute as its value, and
		// holds only the rows still in the table.
		HashMap mapping = (HashMap) console.getWindow().getTopDialog().getSession().getProperty("ENOVSDMMapping");
		assertEquals(1, mapping.size());
		assertEquals("V_name", mapping.get("Package"));
	}

	@Test
	void addChangesNothingOnceAListIsEmpty() {
		String shown = "";
		// Seven clicks are enough to empty lstEnoviaAttr, as the next assertion checks.
		for (int i = 0; i < 7; i++)
			shown = console.run("click btnAdd");
		assertTrue(shown.contains("ComboBox lstEnoviaAttr = \"\" of []"), shown);
		String again = console.run("click btnAdd");
		// An Add on an empty list must leave the whole dialog description unchanged.
		assertEquals(shown, again);
	}
}
