/*
 * Drives the supplier, manufacturer and internal item wizards, and the SDMClsSpecification dialog,
 * through the console. It checks the status line and the SDM objects created. Each test starts
 * from a reset database and no started workflows, and both workflow switches are cleared
 * afterwards. run executes commands in order and fails on any reply starting "error:", returning
 * the last reply. toSpecFrame fills the item frame (item id, creator organization, partner
 * organization) and presses Next, and the tests continue from the specification frame it reaches.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lanvebex.catjdialog.console.CATConsole;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.lanvebex.sdmwebservices.SDMDatabase;
import com.lanvebex.sdmwebservices.SDMTestSchema;

class ItemWizardsTest {

	/**
	 * Prefix of the category path command; tests append the rest of the path.
	 */
	private static final String CATEGORY = "path CategorySelector Supplemental Information/";
	private CATConsole console;

	@BeforeEach
	void setUp() {
		SDMDatabase.reset();
		SdmNciPlugin.getStartedWorkflows().clear();
		console = new CATConsole();
	}

	/**
	 * SDM_EPM_PLUGINS is the switch the internal item wizard reads below, and CES_EPM_PLUGINS the
	 * one SDMClsSpecification reads. Both are process-wide, hence cleared.
	 */
	@AfterEach
	void clearProperties() {
		System.clearProperty("SDM_EPM_PLUGINS");
		System.clearProperty("CES_EPM_PLUGINS");
	}

	/**
	 * Capacitors is chosen before Resistors, so the form must be rebuilt for the second class.
	 * link2 opens a list of valid resistances. The picked value shows quoted in text2 but is
	 * stored as 4700. The final text joins the ids of the specification, the supplier item and the
	 * partner organization.
	 */
	@Test
	void createsASupplierItemWithAValidValuePickedInQueryBuilder() {
		toSpecFrame("CESSupplierItem", "SUP-ITM-01", "SUP-ACME", "Supplier4", "SUP-BOLT");
		run(CATEGORY + "Electronic Components/Capacitors");
		assertTrue(run(CATEGORY + "Electronic Components/Resistors", "click link2").contains("\n  4700\n  10000"));
		assertTrue(run("pick 4700").contains("TextField text2 = \"\"4700\"\" *"));
		String shown = run("type text5 0805", "ok");
		assertStatus("Supplier item created in SDM.", 3);
		Hashtable spec = one("CDM_RESISTOR", "CDM_ID", "SUP-ITM-01");
		assertEquals("4700", spec.get("CDM_RESISTANCE"));
		assertEquals("0805", spec.get("CDM_PACKAGE"));
		Hashtable item = one("CDM_SUPPLIER_ITEM", "CDM_ITEM_ID", "SUP-ITM-01");
		assertEquals("SUP-ACME", item.get("CDM_ORGANIZATION"));
		assertEquals("SUP-BOLT", one("CDM_ITEM_ORG_MAP", "CDM_ITEM_ID", "SUP-ITM-01").get("CDM_PARTNER_ORGANIZATION"));
		assertTrue(shown.contains("SpecID=" + spec.get("OBJECT_ID") + "|SI=" + item.get("OBJECT_ID") + "|SOrg="
				+ one("CDM_ORGANIZATION", "CDM_ORGANIZATION_CODE", "SUP-BOLT").get("OBJECT_ID") + "&"), shown);
	}

	@Test
	void createsAManufacturerItem() {
		toSpecFrame("CESManufacturerItem", "MFR-ITM-01", "MFR-TEXA", "Manufacturer4", "MFR-NOVA");
		// "choose text5 Yes" must be stored as "YES", and after Submit the main window shows
		// pprObjectProperties.
		String shown = run(CATEGORY + "Electronic Components/Capacitors", "type text2 22", "choose text5 Yes", "ok");
		assertStatus("Manufacturer item created in SDM.", 3);
		assertEquals("YES", one("CDM_CAPACITOR", "CDM_ID", "MFR-ITM-01").get("CDM_POLARIZED"));
		assertEquals("MFR-TEXA", one("CDM_MANUFACTURER_ITEM", "CDM_ITEM_ID", "MFR-ITM-01").get("CDM_ORGANIZATION"));
		assertEquals("MFR-NOVA", one("CDM_ITEM_ORG_MAP", "CDM_ITEM_ID", "MFR-ITM-01").get("CDM_PARTNER_ORGANIZATION"));
		assertTrue(shown.startsWith("== Main: pprObjectProperties =="), shown);
	}

	/**
	 * The first internal item is approved and starts no workflow. After both dialogs are cancelled
	 * and SDM_EPM_PLUGINS is set, the second is PENDING_APPROVAL and starts one
	 * NCI_Part_Introduction workflow, whose object string begins with the SDM item prefix.
	 */
	@Test
	void createsInternalItemsApprovedOrPendingWithTheWorkflow() {
		internalItem("INT-ITM-01");
		assertStatus("Internal item created in SDM.", 3);
		assertEquals("1", one("CDM_INTERNAL_ITEM", "CDM_ITEM_ID", "INT-ITM-01").get("CDM_REVISION"));
		assertEquals("PLANT-PUN", one("CDM_ITEM_ORG_MAP", "CDM_ITEM_ID", "INT-ITM-01").get("CDM_PARTNER_ORGANIZATION"));
		assertEquals("APPROVED", one("SDM_ITEM_TO_PLM_ITEM", "SDM_ITEM_ID", "INT-ITM-01").get("SDM_STATE"));
		assertTrue(SdmNciPlugin.getStartedWorkflows().isEmpty());
		run("cancel", "cancel");
		System.setProperty("SDM_EPM_PLUGINS", "true");
		internalItem("INT-ITM-02");
		assertEquals("PENDING_APPROVAL", one("SDM_ITEM_TO_PLM_ITEM", "SDM_ITEM_ID", "INT-ITM-02").get("SDM_STATE"));
		assertEquals(1, SdmNciPlugin.getStartedWorkflows().size());
		String workflow = (String) SdmNciPlugin.getStartedWorkflows().get(0);
		assertTrue(workflow.startsWith("NCI_Part_Introduction manager=EMANAGER action=promotepart object=SDM;ITEM;INT_ITEM_WITH_SPEC;"), workflow);
	}

	@Test
	void sdmClsSpecificationCreatesTheItemThatTheOpeningDialogHandsIn() {
		System.setProperty("CES_EPM_PLUGINS", "true");
		run("prop ITEM_TYPE I",
				"prop INTERNAL_ITEM_ATTR CDM_ITEM_ID=SCS-ITM-01,CDM_REVISION=1,CDM_ORGANIZATION=PLANT-BLR,Consumer Organisation=PLANT-PUN",
				"open SDMClsSpecification");
		// Finish stays disabled while a category with subcategories is selected. It enables on the
		// Fasteners leaf.
		assertTrue(run(CATEGORY + "Mechanical Parts").contains("Button btnFinish \"Finish\" (disabled)"));
		run(CATEGORY + "Mechanical Parts/Fasteners", "type text2 Brass", "choose text6 NO", "click btnFinish");
		assertStatus("Internal item created in SDM.", 3);
		Hashtable spec = one("CDM_FASTENER", "CDM_ID", "SCS-ITM-01");
		assertEquals("NO", spec.get("CDM_STAINLESS"));
		assertEquals("PLANT-BLR", one("CDM_INTERNAL_ITEM", "CDM_ITEM_ID", "SCS-ITM-01").get("CDM_ORGANIZATION"));
		assertEquals("PLANT-PUN", one("CDM_ITEM_ORG_MAP", "CDM_ITEM_ID", "SCS-ITM-01").get("CDM_PARTNER_ORGANIZATION"));
		assertEquals("PENDING_APPROVAL", one("SDM_ITEM_TO_PLM_ITEM", "SDM_ITEM_ID", "SCS-ITM-01").get("SDM_STATE"));
		assertEquals(1, SdmNciPlugin.getStartedWorkflows().size());
		run("cancel", "click btnCancel");
		assertNull(console.getWindow().getTopDialog());
	}

	@Test
	void itemFrameStaysOnAMissingMandatoryFieldOrAnExistingMapping() {
		// Without a partner organization the item frame refuses Next.
		String shown = run("open CESSupplierItem", "type text0 SUP-ITM-01", "click CreatorOrg3", "pick SUP-ACME", "ok");
		assertStatus("Fill in every mandatory field.", 4);
		assertTrue(shown.contains("[Next]"), shown);
		run("cancel");
		// ITM-1002 is already mapped from the Bangalore plant to PLANT-PUN, so the same pair is
		// refused and the frame stays on Next.
		shown = toSpecFrame("CESInternalItem", "ITM-1002", "PLANT-BLR", "ConsumerOrg4", "PLANT-PUN");
		assertStatus("This item is already mapped to this consumer organization for this organization.", 4);
		assertTrue(shown.contains("[Next]"), shown);
	}

	/**
	 * A category with subcategories disables Submit and the fields. Resistors without a resistance
	 * is refused, and Back then shows the item id kept. The manufacturer path through
	 * SDMClsSpecification is refused the same way. No supplier or manufacturer item exists
	 * afterwards, and the specification count stays at 2.
	 */
	@Test
	void submitWithoutAMandatorySpecificationValueCreatesNothing() {
		toSpecFrame("CESSupplierItem", "SUP-ITM-01", "SUP-ACME", "Supplier4", "SUP-BOLT");
		String shown = run(CATEGORY + "Electronic Components");
		assertTrue(shown.contains("[Submit (disabled)]") && shown.contains("ComboBox text1 (disabled)"), shown);
		run(CATEGORY + "Electronic Components/Resistors", "ok");
		assertStatus("Fill in every mandatory specification value.", 4);
		assertTrue(run("apply").contains("TextField text0 = \"SUP-ITM-01\" *"));
		run("cancel");
		assertNull(console.getWindow().getTopDialog());
		run("prop ITEM_TYPE M", "prop MANU_ITEM_ATTR CDM_ITEM_ID=MFR-ITM-01,CDM_ORGANIZATION=MFR-TEXA,Manufacturer=MFR-NOVA",
				"open SDMClsSpecification", CATEGORY + "Mechanical Parts/Fasteners", "click btnFinish");
		assertStatus("Fill in every mandatory specification value.", 4);
		assertTrue(SDMDatabase.getInstance().findObjects("CDM_SUPPLIER_ITEM").isEmpty());
		assertTrue(SDMDatabase.getInstance().findObjects("CDM_MANUFACTURER_ITEM").isEmpty());
		assertEquals(2, SDMDatabase.getInstance().findObjects("CDM_SUPPLEMENTAL_INFO").size());
	}

	/**
	 * The first run creates SUP-ITM-01 for partner SUP-BOLT. The second, with a different partner,
	 * reuses the item and specification and adds only a second CDM_ITEM_ORG_MAP. A third run with
	 * that partner again is refused at the item frame.
	 */
	@Test
	void anExistingItemIsMappedToTheNewPartnerNotCreatedAgain() {
		toSpecFrame("CESSupplierItem", "SUP-ITM-01", "SUP-ACME", "Supplier4", "SUP-BOLT");
		run(CATEGORY + "Electronic Components/Resistors", "type text2 4700", "ok", "cancel", "cancel");
		toSpecFrame("CESSupplierItem", "SUP-ITM-01", "SUP-ACME", "Supplier4", "SUP-ACME");
		run(CATEGORY + "Electronic Components/Resistors", "type text2 4700", "ok");
		assertStatus("Existing supplier item mapped to the supplier.", 3);
		assertEquals(1, objects("CDM_SUPPLIER_ITEM", "CDM_ITEM_ID", "SUP-ITM-01").size());
		assertEquals(1, objects("CDM_SUPPLEMENTAL_INFO", "CDM_ID", "SUP-ITM-01").size());
		assertEquals(2, objects("CDM_ITEM_ORG_MAP", "CDM_ITEM_ID", "SUP-ITM-01").size());
		run("cancel", "cancel");
		toSpecFrame("CESSupplierItem", "SUP-ITM-01", "SUP-ACME", "Supplier4", "SUP-ACME");
		assertStatus("This item is already mapped to this supplier for this organization.", 4);
		// SDMClsSpecification for the existing ITM-1002 with a new consumer maps the item without
		// creating it again. The new resistor specification is looked up under the CDM_ID the code
		// gives it.
		run("cancel", "prop ITEM_TYPE I",
				"prop INTERNAL_ITEM_ATTR CDM_ITEM_ID=ITM-1002,CDM_REVISION=1,CDM_ORGANIZATION=PLANT-BLR,Consumer Organisation=PLANT-BLR",
				"open SDMClsSpecification", CATEGORY + "Electronic Components/Resistors", "type text2 10000");
		String shown = run("click btnFinish");
		assertStatus("Existing internal item mapped to the consumer organization.", 3);
		assertEquals(1, objects("CDM_INTERNAL_ITEM", "CDM_ITEM_ID", "ITM-1002").size());
		assertTrue(shown.contains("SpecID=" + one("CDM_RESISTOR", "CDM_ID", "ITM-1002093000").get("OBJECT_ID") + "|II="), shown);
	}

	/**
	 * For each wizard, eight extra form attributes move the id field to text8 and the organization
	 * links to rows 11 and 12. Each pick must fill its own row and leave text1 empty. Next then
	 * reaches a specification frame whose Submit is disabled before any category is chosen.
	 */
	@Test
	void organizationLinksPastTheTenthRowFillTheirOwnRow() {
		for (String[] wizard : new String[][] { { "CESSupplierItem", "CDM_SUPPLIER_ITEM", "SUP-ACME", "Supplier12", "SUP-BOLT" },
				{ "CESManufacturerItem", "CDM_MANUFACTURER_ITEM", "MFR-TEXA", "Manufacturer12", "MFR-NOVA" },
				{ "CESInternalItem", "CDM_INTERNAL_ITEM", "PLANT-BLR", "ConsumerOrg12", "PLANT-PUN" } }) {
			SDMDatabase.reset();
			SDMTestSchema.addFormAttributes(wizard[1], 8);
			String shown = run("open " + wizard[0], "type text8 ITM-10", "click CreatorOrg11", "pick " + wizard[2],
					"click " + wizard[3], "pick " + wizard[4]);
			assertTrue(shown.contains("TextField text1 = \"\"") && !shown.contains("TextField text11 (disabled) = \"\"")
					&& !shown.contains("TextField text12 (disabled) = \"\""), shown);
			assertTrue(run("ok").contains("[Submit (disabled)]"), wizard[0]);
			run("cancel");
		}
	}

	/**
	 * Returns the frame shown after Next, so a caller can check a refusal that keeps the item
	 * frame.
	 */
	private String toSpecFrame(String wizard, String itemId, String creator, String partnerLink, String partner) {
		return run("open " + wizard, "type text0 " + itemId, "click CreatorOrg3", "pick " + creator, "click " + partnerLink,
				"pick " + partner, "ok");
	}

	private void internalItem(String itemId) {
		toSpecFrame("CESInternalItem", itemId, "PLANT-BLR", "ConsumerOrg4", "PLANT-PUN");
		run(CATEGORY + "Mechanical Parts/Fasteners", "type text2 Steel", "ok");
	}

	/**
	 * Stops at the first command whose reply starts "error:", naming that command in the failure.
	 */
	private String run(String... commands) {
		String shown = "";
		for (String command : commands) {
			shown = console.run(command);
			assertFalse(shown.startsWith("error:"), command + "\n" + shown);
		}
		return shown;
	}

	private void assertStatus(String text, int level) {
		Object[] status = console.getWindow().getStatus();
		assertEquals(text, status[0]);
		assertEquals(level, status[1]);
	}

	/**
	 * Single-attribute filter. value.equals makes an object without the attribute fail to match
	 * instead of throwing.
	 */
	private static Vector objects(String cls, String attr, String value) {
		Vector found = new Vector();
		for (Object object : SDMDatabase.getInstance().findObjects(cls))
			if (value.equals(((Hashtable) object).get(attr)))
				found.add(object);
		return found;
	}

	/**
	 * Fails unless exactly one object has attr equal to value, and returns it.
	 */
	private static Hashtable one(String cls, String attr, String value) {
		Vector found = objects(cls, attr, value);
		assertEquals(1, found.size(), cls + " " + attr + "=" + value);
		return (Hashtable) found.get(0);
	}
}
