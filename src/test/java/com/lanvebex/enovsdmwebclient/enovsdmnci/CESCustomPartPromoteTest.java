/*
 * Drives the CESCustomPartPromote wizard through a text console and checks two things: what each
 * frame shows, and which rows a promotion leaves in the SDM database. Each test starts from a
 * reset database and an empty list of started workflows. The property switches a test sets are
 * cleared after it, so no test sees another's data or switches. The private helpers chain console
 * commands into the usual steps (open a part, pick the consumer and go on to the mapping frame,
 * add one mapping row) and query the database by class and attribute values. Frames are checked by
 * substring matches on the rendered text each command returns.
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
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.lanvebex.sdmwebservices.SDMDatabase;
import com.lanvebex.sdmwebservices.SDMTestSchema;

class CESCustomPartPromoteTest {

	/**
	 * Console command that selects the resistor category in the path editor. The SDM attribute
	 * list of the mapping frame and the fields of the specification frame depend on this category,
	 * so most tests run it before mapping or filling values.
	 */
	private static final String RESISTORS = "path CategorySelector Supplemental Information/Electronic Components/Resistors";

	private CATConsole console;

	/**
	 * Runs before each test. The reset and the cleared workflow list are what let tests assert
	 * exact object and workflow counts.
	 */
	@BeforeEach
	void resetStandIns() {
		SDMDatabase.reset();
		SdmNciPlugin.getStartedWorkflows().clear();
		console = new CATConsole();
	}

	/**
	 * The switches are process-wide system properties. Without clearing them, a test that sets
	 * CES_EPM_PLUGINS would make the promotions of later tests start workflows.
	 */
	@AfterEach
	void clearSwitches() {
		System.clearProperty("CES_EPM_PLUGINS");
		System.clearProperty("CES_NCI_AUTOAPPROVE");
	}

	/**
	 * Sets the current PLM part first, because the wizard prefills its first frame from it.
	 * Returns that rendered frame so a test can check the prefilled fields.
	 */
	private String open(String part) {
		console.run("plm " + part);
		return console.run("open CESCustomPartPromote");
	}

	/** Frame 1 of a part never promoted, with Pune Plant as consumer, then Next. */
	private String toMapping(String part) {
		open(part);
		console.run("click ConsumerOrg4");
		console.run("pick PLANT-PUN");
		// The text returned after Next is the mapping frame, which tests read to check the
		// attribute lists and the Add button.
		return console.run("ok");
	}

	/**
	 * Both attributes are given as "Label[Type]", as the lists show them. The returned text is the
	 * frame after Add, including any table rows.
	 */
	private String add(String enovia, String sdm) {
		console.run("choose lstEnoviaAttr " + enovia);
		console.run("choose lstSDMAttr " + sdm);
		return console.run("click btnAdd");
	}

	private static String msg(String catalog, String key) {
		return CATSession.getCurrentSession().getMessageCatalog().get(catalog, key);
	}

	/**
	 * The status is a pair: index 0 is the message text and index 1 is the level. These tests
	 * expect 3 after a successful insertion and 4 after a refusal.
	 */
	private void assertStatus(int level, String text) {
		Object[] status = console.getWindow().getStatus();
		assertEquals(text, status[0]);
		assertEquals(level, status[1]);
	}

	/**
	 * namesAndValues alternates attribute name and expected value and must have an even count. For
	 * example ("CDM_ITEM_ID", "PRT-1003", "CDM_REVISION", "1") keeps only objects whose two
	 * attributes equal both strings. With no pairs, every object of the class matches.
	 */
	private static Vector objects(String cls, String... namesAndValues) {
		Vector found = new Vector();
		for (Object each : SDMDatabase.getInstance().findObjects(cls)) {
			Hashtable object = (Hashtable) each;
			boolean match = true;
			for (int i = 0; i < namesAndValues.length; i += 2)
				match &= namesAndValues[i + 1].equals(object.get(namesAndValues[i]));
			if (match)
				found.add(object);
		}
		return found;
	}

	/**
	 * Fails unless exactly one object matches, with the matches in the message.
	 */
	private static Hashtable only(String cls, String... namesAndValues) {
		Vector found = objects(cls, namesAndValues);
		assertEquals(1, found.size(), cls + " " + found);
		return (Hashtable) found.get(0);
	}

	/**
	 * Sum over the four classes a promotion writes to. Tests take it before and after a refused
	 * step to show nothing was written.
	 */
	private static int promotedObjects() {
		return SDMDatabase.getInstance().findObjects("CDM_INTERNAL_ITEM").size()
				+ SDMDatabase.getInstance().findObjects("CDM_SUPPLEMENTAL_INFO").size()
				+ SDMDatabase.getInstance().findObjects("SDM_ITEM_TO_PLM_ITEM").size()
				+ SDMDatabase.getInstance().findObjects("SDM_ATTR_MAPPING").size();
	}

	/**
	 * Full path with a new mapping. The first frame is prefilled from the part, the description is
	 * overwritten, and two rows are mapped under the name PCB_MAP. The specification frame then
	 * shows the values carried through that mapping: the weight 0.12 and the part's long
	 * description.
	 */
	@Test
	void promotesANewPartWithANewMapping() {
		String shown = open("PRT-1003");
		assertTrue(shown.contains("TextField text0 = \"PRT-1003\" *") && shown.contains("TextField text1 (disabled) = \"1\" *")
				&& shown.contains("TextField text3 (disabled) = \"Bangalore Plant\" *")
				&& shown.contains("Link ConsumerOrg4") && shown.contains("TextField text2 (disabled) = \"DRIVE-2\"")
				&& shown.contains("TextField PLMObjType (disabled) = \"Part\""), shown);
		console.run("type text2 Motor control board");
		console.run("click ConsumerOrg4");
		console.run("pick PLANT-PUN");
		shown = console.run("ok");
		// Before a category is chosen the SDM list is empty and Add is disabled. After RESISTORS,
		// "Add\"\n" proves there is no " (disabled)" suffix.
		assertTrue(shown.contains("Weight[Float]") && shown.contains("Button btnAdd \"Add\" (disabled)"), shown);
		shown = console.run(RESISTORS);
		assertTrue(shown.contains("Weight (g)[Float]") && shown.contains("Button btnAdd \"Add\"\n"), shown);
		add("Weight[Float]", "Weight (g)[Float]");
		add("Description[String]", "Part Description[String]");
		console.run("type txtMappingName PCB_MAP");
		shown = console.run("ok");
		assertTrue(shown.contains("[Submit]") && shown.contains("TextField text7 = \"0.12\"")
				&& shown.contains("TextField text6 = \"Motor control printed circuit board assembly\""), shown);
		// text2 on the specification frame is the resistance, which must come back as
		// CDM_RESISTANCE "470".
		console.run("type text2 470");
		shown = console.run("ok");

		assertStatus(3, msg("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCICustomPartSuccessfulInsertionMessage"));
		assertEquals("pprObjectProperties", console.getWindow().getTopDialog().getName());
		// The item keeps the description typed on the first frame. The link below keeps the PLM
		// revision "A" and the project. Without CES_EPM_PLUGINS the link is APPROVED and no
		// workflow starts.
		Hashtable item = only("CDM_INTERNAL_ITEM", "CDM_ITEM_ID", "PRT-1003");
		assertEquals("1", item.get("CDM_REVISION"));
		assertEquals("PLANT-BLR", item.get("CDM_ORGANIZATION"));
		assertEquals("Motor control board", item.get("CDM_DESCRIPTION"));
		Hashtable spec = only("CDM_SUPPLEMENTAL_INFO", "CDM_ID", (String) item.get("CDM_SUPP_INFO_ID"));
		assertEquals("CDM_RESISTOR", spec.get("CLASS"));
		assertEquals("470", spec.get("CDM_RESISTANCE"));
		assertEquals("0.12", spec.get("CDM_WEIGHT"));
		// The final frame carries the object ids of the new specification and internal item in one
		// string.
		assertTrue(shown.contains("SpecID=" + spec.get("OBJECT_ID") + "|II=" + item.get("OBJECT_ID")), shown);
		only("CDM_ITEM_ORG_MAP", "CDM_ITEM_ID", "PRT-1003", "CDM_REVISION", "1", "CDM_PARTNER_ORGANIZATION", "PLANT-PUN");
		Hashtable link = only("SDM_ITEM_TO_PLM_ITEM", "SDM_PLM_ITEM_ID", "PRT-1003");
		assertEquals("A", link.get("SDM_PLM_REV"));
		assertEquals("PRT-1003", link.get("SDM_ITEM_ID"));
		assertEquals("APPROVED", link.get("SDM_STATE"));
		assertEquals("PCB_MAP", link.get("SDM_MAPPING_NAME"));
		assertEquals("DRIVE-2", link.get("SDM_PLM_PROJ_NAME"));
		assertEquals("plmsrv01.lanvebex.com:8080", link.get("SDM_PLM_SERVER"));
		// Each mapping row becomes one SDM_ATTR_MAPPING object holding the mapping name, class,
		// SDM attribute and PLM attribute, so two rows give two objects for CDM_RESISTOR.
		assertEquals("V_weight", only("SDM_ATTR_MAPPING", "SDM_MAPPING_NAME", "PCB_MAP", "SDM_ATTRIBUTE", "CDM_WEIGHT").get("PLM_ATTRIBUTE"));
		assertEquals(2, objects("SDM_ATTR_MAPPING", "SDM_MAPPING_NAME", "PCB_MAP", "SDM_CLASS", "CDM_RESISTOR").size());
		assertTrue(SdmNciPlugin.getStartedWorkflows().isEmpty());
	}

	/**
	 * Loads the existing RESISTOR_STD mapping instead of adding rows, with CES_EPM_PLUGINS on. The
	 * loaded rows fill the weight. The total of mapping objects stays at 2, the link records the
	 * loaded name as PENDING_APPROVAL, and exactly one workflow names the item.
	 */
	@Test
	void promotesThroughALoadedMappingAndStartsTheWorkflow() {
		System.setProperty("CES_EPM_PLUGINS", "true");
		toMapping("PRT-1003");
		console.run(RESISTORS);
		String shown = console.run("click btnLoadMapping");
		assertTrue(shown.contains("Frame LoadMapping") && shown.contains("ComboBox lstExistingMaps = \"RESISTOR_STD\"")
				&& shown.contains("| Description | Part Description |") && shown.contains("| Weight | Weight (g) |"), shown);
		shown = console.run("ok");
		assertTrue(shown.contains("TextField text7 = \"0.12\""), shown);
		console.run("type text2 470");
		console.run("ok");

		assertStatus(3, msg("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCICustomPartSuccessfulInsertionMessage"));
		Hashtable link = only("SDM_ITEM_TO_PLM_ITEM", "SDM_PLM_ITEM_ID", "PRT-1003");
		assertEquals("PENDING_APPROVAL", link.get("SDM_STATE"));
		assertEquals("RESISTOR_STD", link.get("SDM_MAPPING_NAME"));
		assertEquals(2, SDMDatabase.getInstance().findObjects("SDM_ATTR_MAPPING").size());
		assertEquals(1, SdmNciPlugin.getStartedWorkflows().size());
		String workflow = (String) SdmNciPlugin.getStartedWorkflows().get(0);
		assertTrue(workflow.startsWith("New_Components_Introduction ") && workflow.contains("ID=PRT-1003"), workflow);
	}

	/**
	 * Promotes PRT-1002 again at PLM revision B. The item frame shows the existing item id and
	 * revision 2, both read-only, and every later frame is passed as it opens. CES_NCI_AUTOAPPROVE
	 * false leaves the link pending, but with CES_EPM_PLUGINS unset no workflow starts. The link
	 * has no mapping name because none was given.
	 */
	@Test
	void promotesANewRevisionAndSupersedesTheOldOne() {
		System.setProperty("CES_NCI_AUTOAPPROVE", "false");
		String shown = open("PRT-1002");
		assertTrue(shown.contains("TextField text0 (disabled) = \"ITM-1002\" *")
				&& shown.contains("TextField text1 (disabled) = \"2\" *")
				&& shown.contains("TextField text3 (disabled) = \"Bangalore Plant\" *")
				&& shown.contains("TextField text4 (disabled) = \"Pune Plant\" *")
				&& shown.contains("TextField text1 (disabled) = \"B\""), shown);
		console.run("ok");
		console.run(RESISTORS);
		console.run("ok");
		console.run("type text2 10000");
		console.run("ok");

		assertStatus(3, msg("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCICustomPartSuccessfulInsertionMessage"));
		// Promoting the new revision must flip revision 1 to SUPERSEDED while revision 2 is
		// CURRENT.
		assertEquals("SUPERSEDED", only("CDM_INTERNAL_ITEM", "CDM_ITEM_ID", "ITM-1002", "CDM_REVISION", "1").get("CDM_STATUS"));
		assertEquals("CURRENT", only("CDM_INTERNAL_ITEM", "CDM_ITEM_ID", "ITM-1002", "CDM_REVISION", "2").get("CDM_STATUS"));
		only("CDM_ITEM_ORG_MAP", "CDM_ITEM_ID", "ITM-1002", "CDM_REVISION", "2", "CDM_PARTNER_ORGANIZATION", "PLANT-PUN");
		Hashtable link = only("SDM_ITEM_TO_PLM_ITEM", "SDM_PLM_ITEM_ID", "PRT-1002", "SDM_PLM_REV", "B");
		assertEquals("2", link.get("SDM_ITEM_REVISION"));
		assertEquals("PENDING_APPROVAL", link.get("SDM_STATE"));
		assertNull(link.get("SDM_MAPPING_NAME"));
		assertTrue(SdmNciPlugin.getStartedWorkflows().isEmpty());
	}

	/**
	 * Three refusals. A part already linked opens with an empty main window and a level 2 error.
	 * Next without a consumer stays on the item frame at level 4. So does Next with an item id SDM
	 * already holds. The unchanged promotedObjects total shows nothing was written.
	 */
	@Test
	void itemFrameRefusesAPromotedPartAMissingConsumerAndAnExistingItem() {
		String shown = open("PRT-1001");
		assertTrue(shown.contains("== Main: (empty) =="), shown);
		assertEquals("CESCustomPartPromote (level 2): " + msg("SDMPromptMsg", "SDMPromptMsg.PLMItemEXITS"),
				console.getWindow().getErrors().lastElement());

		int before = promotedObjects();
		open("PRT-1003");
		console.run("ok");
		assertStatus(4, msg("CESCustomPartPromote",
				"CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError"));
		console.run("click ConsumerOrg4");
		console.run("pick PLANT-PUN");
		console.run("type text0 ITM-1001");
		shown = console.run("ok");
		assertStatus(4, msg("SDMPromptMsg", "SDMPromptMsg.SDMItemEXITS"));
		assertTrue(shown.contains("Frame NCIItemProjAttr"), shown);
		assertEquals(before, promotedObjects());
	}

	@Test
	void theConsumerLinkPastTheTenthRowFillsItsOwnRow() {
		// Eight extra form attributes push the consumer field down to row 12. Picking through
		// ConsumerOrg12 must fill text12 and leave text2 empty, and Next must still reach the
		// mapping frame.
		SDMTestSchema.addFormAttributes("CDM_INTERNAL_ITEM", 8);
		open("PRT-1003");
		console.run("click ConsumerOrg12");
		String shown = console.run("pick PLANT-PUN");
		assertTrue(shown.contains("TextField text12 (disabled) = \"Pune Plant\" *") && shown.contains("TextField text2 = \"\""), shown);
		assertTrue(console.run("ok").contains("Frame NCIMapping"));
	}

	/**
	 * A String attribute cannot map to a Float one: the status is a validation error and no row 0
	 * appears. A valid Add takes the SDM attribute out of its list, which is why "Pin
	 * Count[Integer]" is gone after its row is added.
	 */
	@Test
	void mappingFrameChecksTypesRemovesRowsAndChecksTheName() {
		toMapping("PRT-1003");
		console.run(RESISTORS);
		String shown = add("Name[String]", "Weight (g)[Float]");
		assertStatus(4, msg("CESCustomPartPromote",
				"CESCustomPartPromoteFrm.Frame.NCIMapping.frmNCIMapping.frmCATPathEditor.MappingValidationError"));
		assertFalse(shown.contains(" 0 |"), shown);
		add("Weight[Float]", "Weight (g)[Float]");
		add("Description[String]", "Part Description[String]");
		shown = add("Quantity[Integer]", "Pin Count[Integer]");
		assertTrue(shown.contains("2 | Quantity | Pin Count |") && !shown.contains("Pin Count[Integer]"), shown);

		// Removing row 1 renumbers the rows and puts "Part Description" back in the SDM list.
		console.run("rows tblMapping 1");
		shown = console.run("click btnRemove");
		assertTrue(shown.contains("0 | Weight | Weight (g) |") && shown.contains("1 | Quantity | Pin Count |")
				&& shown.contains("Part Description[String]]"), shown);
		// Removing rows 0 and 1 together through the toolbar empties the table. This works only
		// because a removal leaves the other selected indexes valid, and both SDM attributes
		// return to the list.
		console.run("rows tblMapping 0 1");
		shown = console.run("tool tblMapping Remove");
		assertFalse(shown.contains(" 0 |"), shown);
		assertTrue(shown.contains("Weight (g)[Float]") && shown.contains("Pin Count[Integer]"), shown);

		// OK needs a mapping name, and refuses RESISTOR_STD because it already exists. Either
		// refusal keeps the mapping frame.
		add("Weight[Float]", "Weight (g)[Float]");
		console.run("ok");
		assertStatus(4, msg("CESCustomPartPromote", "MissingMappingNameError"));
		console.run("type txtMappingName RESISTOR_STD");
		shown = console.run("ok");
		assertStatus(4, msg("CESCustomPartPromote", "DuplicateMappingNameError"));
		assertTrue(shown.contains("Frame NCIMapping"), shown);

		// Capacitors have no stored mapping, so Load Mapping reports MappingDoesNotExist and
		// leaves the table empty. OK still moves on to the capacitor specification.
		console.run("path CategorySelector Supplemental Information/Electronic Components/Capacitors");
		shown = console.run("click btnLoadMapping");
		assertStatus(4, msg("NCIStatusMsg", "MappingDoesNotExist"));
		assertTrue(shown.contains("Frame NCIMapping") && !shown.contains(" 0 |"), shown);
		shown = console.run("ok");
		assertTrue(shown.contains("[Submit]") && shown.contains("Capacitance"), shown);
	}

	/**
	 * Back ("apply") from each frame, then Cancel. Back from the mapping frame reaches the item
	 * frame, whose Back is disabled. Back from the specification frame returns to the mapping
	 * frame with its row kept.
	 */
	@Test
	void backFromEveryFrameAndCancel() {
		toMapping("PRT-1003");
		String shown = console.run("apply");
		assertTrue(shown.contains("Frame NCIItemProjAttr") && shown.contains("[Back (disabled)]"), shown);
		console.run("ok");
		console.run(RESISTORS);
		add("Weight[Float]", "Weight (g)[Float]");
		console.run("rows tblMapping 0");
		console.run("click btnRemove");
		add("Weight[Float]", "Weight (g)[Float]");
		console.run("type txtMappingName W_MAP");
		console.run("ok");
		shown = console.run("apply");
		assertTrue(shown.contains("Frame NCIMapping") && shown.contains("0 | Weight | Weight (g) |"), shown);

		// Back from the Load Mapping frame, whether or not it was confirmed, returns to an empty
		// table with the SDM list restored.
		console.run("click btnLoadMapping");
		shown = console.run("apply");
		assertTrue(shown.contains("Frame NCIMapping") && !shown.contains(" 0 |"), shown);
		assertTrue(shown.contains("Release date[Date]]") && shown.contains("Weight (g)[Float]]"), shown);
		console.run("click btnLoadMapping");
		console.run("ok");
		shown = console.run("apply");
		assertTrue(shown.contains("Frame NCIMapping") && !shown.contains(" 0 |"), shown);

		// Typing nothing clears the name, so the promotion saves no mapping objects and the link
		// stores no mapping name.
		console.run("type txtMappingName");
		console.run("ok");
		console.run("type text2 470");
		console.run("ok");
		assertStatus(3, msg("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCICustomPartSuccessfulInsertionMessage"));
		assertEquals(2, SDMDatabase.getInstance().findObjects("SDM_ATTR_MAPPING").size());
		assertNull(only("SDM_ITEM_TO_PLM_ITEM", "SDM_PLM_ITEM_ID", "PRT-1003").get("SDM_MAPPING_NAME"));

		// Cancelling a second promotion of PRT-1002 closes every dialog and leaves only the one
		// existing ITM-1002 revision.
		console.run("cancel");
		toMapping("PRT-1002");
		console.run("cancel");
		assertNull(console.getWindow().getTopDialog());
		assertEquals(1, objects("CDM_INTERNAL_ITEM", "CDM_ITEM_ID", "ITM-1002").size());
	}

	/**
	 * On the specification frame, OK with the mandatory value empty is refused. A non-numeric
	 * resistance gives a level 4 status naming the field, and the re-rendered frame shows the
	 * link2 link only once. No object is written in either case.
	 */
	@Test
	void specificationFrameRefusesMissingAndWrongValues() {
		toMapping("PRT-1003");
		console.run(RESISTORS);
		console.run("ok");
		int before = promotedObjects();
		console.run("ok");
		assertStatus(4, msg("CESCustomPartPromote",
				"CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError"));
		console.run("type text2 many");
		String shown = console.run("ok");
		assertTrue(((String) console.getWindow().getStatus()[0]).contains("Resistance (Ohm)"), shown);
		assertEquals(4, console.getWindow().getStatus()[1]);
		assertTrue(shown.contains("[Submit]") && shown.indexOf("Link link2") == shown.lastIndexOf("Link link2"), shown);
		assertEquals(before, promotedObjects());
	}
}
