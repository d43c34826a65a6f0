/*
 * A dialog for entering a new company. loadCompanyDetails fetches the company attribute
 * descriptions and builds one grid row per labelled attribute: a label, then a text field or a
 * YES/NO/None radio group, and for a non-top-level CDM_NAME an organization selector link. It also
 * records which database name each widget maps to. The link opens an item selector, and
 * getCompanyNameId copies the chosen name and id back into the row's fields. onOK collects the
 * field values through extractAttr, inserts the company, and on success opens the properties page
 * of the new organization. The setters for adapter, environment, type and criteria store values
 * handed in by the portal.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATRadioButtonGroup;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

public class NewCompany extends CATUserDialog implements PPRAccessWidgetIF {

	public CATFrame frmCompanyDetails;
	public CATDialogBox dlgComapny;
	public CATDialogFrame dlgFrmCompany;
	/**
	 * Maps a widget name to its database attribute name. Text fields are keyed "text"+i and radio
	 * groups by their group name. It is filled by loadCompanyDetails, and extractAttr reads it for
	 * each named text field and each checked radio button.
	 */
	private HashMap compAttrDbnameMapping;
	/**
	 * Rebuilt on every extractAttr call, with one SDMNameValue per collected widget in the order
	 * the children are listed.
	 */
	private Vector attrVal;
	private CATMessageCatalog messageCatalog = CATSession.getCurrentSession()
			.getMessageCatalog();
	/**
	 * Name of the disabled organization-code text field. It stays empty until loadCompanyDetails
	 * meets a non-top-level CDM_ORGANIZATION_CODE. getCompanyNameId writes the chosen company id
	 * into it.
	 */
	private String orgCodeFieldName = "";
	/**
	 * The digits of the clicked link's name. For example, "CreatorOrg4" gives "4", so "text4" is
	 * the name field in the same row.
	 */
	private String orgIndex = "";
	private String orgLabel = "";
	public CATSession _session = CATSession.getCurrentSession();
	/**
	 * Maps a radio button name to its option. A boolean attribute at index 3 gives "text31"→"YES",
	 * "text32"→"NO" and "text33"→"None", because the index digit is appended to the string
	 * "text3".
	 */
	private HashMap radioBtnMapping;
	/**
	 * _adapter, _environment, _type and _criteria are only stored and returned here. setCriteria
	 * may overwrite the first three.
	 */
	private String _adapter;
	private String _environment;
	private String _type;
	private PPRCriteria _criteria;

	public NewCompany(CATDialog iParent, String iDlgName) {
		super(iParent, iDlgName, "NewCompany");
		trace.traceText("new company constructor");
	}

	public NewCompany() {
		trace.traceText("new company constructor");

	}

	/**
	 * Leaves the dialog by popping its document, without collecting or saving any values.
	 */
	public void onCancel(CATDialog iDialog, CATNotification iNotification,
			Object iData) {
		CATDocumentManager docManager = CATDocumentManager
				.getDocumentManager(iDialog);
		docManager.unstack();
	}

	public void onOK(CATDialog iDialog, CATNotification iNotification,
			Object iData)
	{
		// The catalog is refreshed from the dialog's own session before any message is looked up.
		messageCatalog = iDialog.getSession().getMessageCatalog();
		// extractAttr has already shown its own validation message, so nothing more is reported
		// here.
		if(!extractAttr()){
			return;
		}

		String orgCode = "";
		// Takes the first entry whose database name is CDM_ORGANIZATION_CODE. For a non-top-level
		// attribute that field is mapped to BELONGSTOORGCODE, so in that case orgCode stays empty.
		for (int i = 0; i < attrVal.size(); i++) {
			SDMNameValue sdmValue = (SDMNameValue) attrVal.elementAt(i);
			String attrName = sdmValue.getName();
			String attrValue = sdmValue.getValue();
			trace.traceText(attrName + "  "
					+ attrValue);
			if (attrName.equals("CDM_ORGANIZATION_CODE")
					&& orgCode.equals("")) {
				orgCode = attrValue;
				break;
			}
		}
		NCIResultModel resultModel = new NCIResultModel();
		String statusMsgText = null;
		// A true result means the insert failed. The failure text then comes from getEditMessage
		// instead of the catalog.
		boolean insertFailed = resultModel.inserCompany(attrVal);
		if (insertFailed) {
			statusMsgText = resultModel.getEditMessage();
			trace.traceText("Error Message ::" + statusMsgText);
		} else {
			statusMsgText = messageCatalog.get("NCIStatusMsg",
					"NCIStatusMsgDlgFrm.NCICompanySuccessfulInsertionMessage");
			trace.traceText(statusMsgText);

			// The new organization's object id is looked up by its code. For an id of "42", the
			// semantics become "SpecID=42", and the same id is passed as RowObjectId.
			String orgobjId = resultModel.getOrgobjId(orgCode);
			String semantics = "SpecID=" + orgobjId;
			// Create and Initialize your PortalUID
			PortalUID portalUID = PortalUID.getPortalUID("SDM", "ITEM", semantics,
					"ALL_COMPANY");
			portalUID.addParameter("Row", "0");
			portalUID.addParameter("RowObjectId", orgobjId);
			portalUID.addParameter("CONTENT_TYPE", "ALL_COMPANY");
			portalUID.addParameter("invokerComponent", "ResultsComponent");
			portalUID.addParameter("itemType", "ALL_COMPANY");
			portalUID.addParameter("isWithSpec", String.valueOf(true));
			trace.traceText("PortalUID ::" + portalUID);
			// Add the PortalUID to the session as a volatile property
			CATSession.getCurrentSession().setVolatileProperty(
					"PortalUID", portalUID);

			CATDocumentManager docManager = CATDocumentManager
					.getDocumentManager(iDialog);
			trace.traceText("docManager ::" + docManager);
			String dialogName = iDialog.getName();
			trace.traceText("iDialog.getName() ::" + dialogName);
			// The properties page is stacked with this dialog's name as its parent. The PortalUID
			// is put in the session first, so it is in place when the page opens.
			docManager.stack("pprObjectProperties", iDialog
					.getName());

		}

		Message statusMsg = null;
		// Level 4 marks an error, the same level extractAttr uses for validation. Level 3 marks
		// success.
		if (insertFailed) {
			statusMsg = new Message(statusMsgText, 4);
		} else {
			statusMsg = new Message(statusMsgText, 3);
		}

		LCAJDialogUtils.showStatusMessage(iDialog, statusMsg);
	}

	public void getCompanyNameId(CATDialog iDialog,
			CATNotification iNotification, Object iData) {

		// This runs as the document manager's remove-child callback. Fields are filled only when
		// the session holds EVENTHANDLED, and the name and id are read from _session.
		String event = (String) iDialog.getSession().getProperty("EVENTHANDLED");
		if (event != null) {
			String companyName = (String) _session.getProperty("COMPANY_NAME");
			String companyId = (String) _session.getProperty("COMPANY_ID");
			setValueInField("text" + orgIndex, companyName);
			setValueInField(orgCodeFieldName, companyId);
		}
	}

	public void setValueInField(String fieldName, String value) {
		// An unknown field name makes getChild return null, and the value is then dropped without
		// notice.
		CATTextField textField = (CATTextField) frmCompanyDetails.getChild(fieldName);
		if (textField != null) {
			textField.setText(value);
		}
	}

	/* this method is called on Org selector icon */
	public void setOrgSelected(CATDialog iDialog, CATNotification iNotification,
			Object iData) {
		// Opens a single-select item selector for CDM_ORGANIZATION. It then registers
		// getCompanyNameId to run when that child document is removed, which carries the selection
		// back into this row.
		trace.traceText("org selected");
		String name = iDialog.getName();
		trace.traceText("name::" + name);
		// Removing every non-digit leaves the row index that loadCompanyDetails appended to
		// "CreatorOrg".
		orgIndex = name.replaceAll("\\D", "");
		orgLabel = name;
		CompanyParameters params = new CompanyParameters("CDM_ORGANIZATION",
				"CEItemSelectorComponent", "CEItemSelectorComponent", "",
				"attachTP");

		_session.setVolatileProperty("PARAMS", params);

		_session.setProperty("SEL_TYPE", "Single");

		CATDocumentManager docManager = CATDocumentManager
				.getDocumentManager(iDialog);

		docManager.stack("ItemSelector", iDialog.getName());

		// The callback is added after stacking the selector and fires on child removal, which is
		// when the selection is complete.
		docManager.addCallback(docManager.getRemoveChildNotification(), this,
				"getCompanyNameId", null);

	}

	/**
	 * Walks the direct children of frmCompanyDetails, plus the children of any frame among them.
	 * It returns false on the first required field that is empty. A field is required when its
	 * expected format is non-empty, and loadCompanyDetails sets that only for primary keys. In
	 * that case attrVal holds only the entries collected so far.
	 */
	public boolean extractAttr() {
		attrVal = new Vector();
		String dbName = null;
		String value = null;
		Enumeration children = this.frmCompanyDetails.getChildren();

		if ((children != null)) {
			while (children.hasMoreElements()) {
				Object obj = children.nextElement();

				if (obj != null) {
					if (obj instanceof CATTextField) {

						CATTextField textField = (CATTextField) obj;
						String widgetName = textField.getName();
						if (widgetName != null && !widgetName.equals("")) {
							// dbName is null when the widget name is not in the mapping. A text
							// field with no expected format may also pass on a null value.
							dbName = (String) compAttrDbnameMapping.get(widgetName);
							value = textField.getText();
							String format=textField.getExpectedFormat();
							if(format!=null&& !format.equals("")){
								// A null text counts as empty, so a required field with no text
								// fails validation.
								if(value==null){
									value="";
								}
								if(value.equals("")){
									String statusMsgText = messageCatalog.get("NewCompany","frmCompanyDetails.validationError");
									trace.traceText("statusMsgText::"+statusMsgText);
									Message statusMsg = new Message(statusMsgText,4);
									LCAJDialogUtils.showStatusMessage(frmCompanyDetails, statusMsg);
									return false;
								}
							}
							

							SDMNameValue sdmValue = new SDMNameValue(dbName,
									value);
							attrVal.add(sdmValue);
						}
					}
					if (obj instanceof CATFrame) {
						trace.traceText("in catframe");
						Enumeration e = ((CATFrame) obj).getChildren();
						if ((e != null)) {
							while (e.hasMoreElements()) {
								obj = e.nextElement();
								// Only the checked button of each group is recorded. For example,
								// "NO" checked in row 2 is button "text22", which gives option
								// "NO", stored under the database name of group "text2".
								if (obj instanceof CATRadioButton) {
									CATRadioButton radioButton = (CATRadioButton) obj;
									boolean rdState = radioButton.getState();
									if (rdState) {
										String widgetName = radioButton
												.getName();
										if (widgetName != null) {
											String option = (String) radioBtnMapping
													.get(widgetName);
											// "None" is sent as an empty string. It is checked by
											// default, so an untouched boolean attribute submits
											// "".
											if (option != null
													&& option.equals("None")) {
												option = "";
											}
											String radioBtnGroupName = radioButton
													.getGroup().getName();
											String groupDbName = (String) compAttrDbnameMapping
													.get(radioBtnGroupName);
											SDMNameValue sdmValue = new SDMNameValue(
													groupDbName, option);
											attrVal.add(sdmValue);
											trace.traceText("dbanem::" + groupDbName);
											trace.traceText("value::" + option);
										}
									}
								}
							}
						}
					}

				}
			}
		}
        return true;
	}

	/**
	 * Row i holds attribute i, and the widgets are named "text"+i, "frame"+i and "CreatorOrg"+i.
	 * An attribute with no label is skipped, which leaves an empty row but keeps the later indices
	 * lined up with the attribute list.
	 */
	public void loadCompanyDetails(CATDialog iDialog, CATNotification iNotification,
			Object iData) {
		trace.traceText("in loadCompanydetails");
		NewCompanyServices newCompServ = new NewCompanyServices();
		Vector compAttr = newCompServ.getCompanyAttrs();
		trace.traceText("compAttr::" + compAttr);
		if (compAttr != null) {
			compAttrDbnameMapping = new HashMap();
			for (int i = 0; i < compAttr.size(); i++) {
				SDMAttribute attr = (SDMAttribute) compAttr.get(i);
				String label = attr.getLabel();
				String attrName = attr.getDBName();
				String attrType = attr.getLoagicalType();
				String widgetName = "text" + i;
				String isPrimaryKey = attr.getIsPrimaryKey();
				boolean isTopLevel = attr.getIsTopLevel();

				if (label == null || label.equals("")) {
					continue;
				}
				CATLabel lbl = new CATLabel(this.frmCompanyDetails, "label" + i);
				lbl.setTitle(label);
				lbl.setLevel(1);
				frmCompanyDetails.setConstraints(lbl, // Component
						new GC(0, // X 
								i, // Y
								1, // width
								1, // height
								1, // prefered fill
								0)); // align

				// Boolean attributes get a radio group named widgetName. That key is what
				// compAttrDbnameMapping uses for the group, and extractAttr looks it up through
				// getGroup().getName().
				if (attrType.equalsIgnoreCase("BOOLEAN")) {
					if(radioBtnMapping==null){
						radioBtnMapping=new HashMap();
					}
					CATRadioButtonGroup radioBtnGroup = new CATRadioButtonGroup();
					radioBtnGroup.setName(widgetName);
					CATFrame frame = new CATFrame(this.frmCompanyDetails, "frame"
							+ i);

					frmCompanyDetails.setConstraints(frame, // Component
							new GC(1, // x
									i, // y
									1, // width
									1, // height
									1, // prefered fill
									0));

					CATRadioButton yes = new CATRadioButton(frame, widgetName
							+ 1);
					yes.setTitle("YES");
					yes.setGroup(radioBtnGroup);
					radioBtnMapping.put(widgetName + 1, "YES");
					frame.setConstraints(yes, // Component
							new GC(0, // x
									0, // y
									1, // width
									1, // height
									1,
									1)); // align
					CATRadioButton no = new CATRadioButton(frame, widgetName
							+ 2);
					no.setTitle("NO");
					no.setGroup(radioBtnGroup);
					radioBtnMapping.put(widgetName + 2, "NO");
					frame.setConstraints(no, // Component
							new GC(1, // x
									0, // y
									1, // width
									1, // height
									1,
									1)); // align
					CATRadioButton none = new CATRadioButton(frame, widgetName
							+ 3);
					none.setTitle("None");
					none.setGroup(radioBtnGroup);
					radioBtnMapping.put(widgetName + 3, "None");
					// "None" starts checked, so exactly one button of the group is checked when
					// the form opens.
					none.setState(true);
					frame.setConstraints(none, // Component
							new GC(2, // x
									0, // y
									1, // width
									1, // height
									1,
									1)); // align

				} else {
					CATTextField text = new CATTextField(this.frmCompanyDetails,
							widgetName);
					frmCompanyDetails.setConstraints(text, // Component
							new GC(1, // x
									i, // y
									1, // width
									1, // height
									1, // prefered fill
									1)); // align
					text.setWidth(30);
					// Setting any non-empty expected format is what makes extractAttr treat the
					// field as required.
					if(isPrimaryKey.equalsIgnoreCase("true")){
						text.setExpectedFormat(".");
					}
					// For a non-top-level entry, the organization code and name fields are
					// disabled because they are filled from the selector through getCompanyNameId.
					if (attrName.equals("CDM_ORGANIZATION_CODE")&& !isTopLevel) {
						orgCodeFieldName = widgetName;
						text.setEnable(false);
					}
					if (attrName.equals("CDM_NAME")&& !isTopLevel) {
						text.setEnable(false);
					}
				}
				// The selector link sits in column 2 of the same row. Its name ends in i, so
				// setOrgSelected can find the name field "text"+i again.
				if (attrName.equals("CDM_NAME")&& !isTopLevel) {
					CATLink orgSelector = new CATLink(this.frmCompanyDetails,
							"CreatorOrg" + i);
					frmCompanyDetails.setConstraints(orgSelector, // Component
							new GC(2, // x
									i, // y
									1, // width
									1, // height
									1, // prefered fill
									1)); // align
					orgSelector.addCallback(orgSelector
							.getNavigateNotification(), this, "setOrgSelected",
							null);

					orgSelector.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
					orgSelector.setTooltip(messageCatalog.get("NewCompany",
							"orgSelectorTip"));
				}
				// For a non-top-level entry, the organization name and code are sent as
				// BELONGSTOORGNAME and BELONGSTOORGCODE instead of their own database names.
				if (attrName.equals("CDM_NAME")&& !isTopLevel) {
					compAttrDbnameMapping.put(widgetName,
							"BELONGSTOORGNAME");
				} else if (attrName.equals("CDM_ORGANIZATION_CODE")&& !isTopLevel) {
					compAttrDbnameMapping.put(widgetName,
							"BELONGSTOORGCODE");
				} else {
					compAttrDbnameMapping.put(widgetName, attrName);
				}

			}
		}

	}

	public void setAdapter(String adapterName) {
		trace.traceText("in set adapter");
		_adapter = adapterName;
	}

	public void setEnvironment(String envName) {
		trace.traceText("in set env");
		_environment = envName;
	}

	public void setType(String typeName) {
		trace.traceText("in set type");
		_type = typeName;
	}

	/**
	 * Values taken from the criteria replace the ones from the earlier setters only when they are
	 * non-null.
	 */
	public void setCriteria(PPRCriteria criteria) {
		trace.traceText("in set criteria");
		_criteria = criteria;

		if (_criteria != null) {
			String adapter = _criteria.getAdapter();
			if (adapter != null)
				_adapter = adapter;
			String env = _criteria.getEnvironment();
			if (env != null)
				_environment = env;

			String type = _criteria.getTypeName();
			if (type != null)
				_type = type;
		}
	}

	public ActionDescription[] getAccessSupportedActions() {
		return null;
	}

	public PPRCriteria getCriteria() {
		return _criteria;
	}
	/**
	 * A shared static monitor on "SDMLog". It is set at class load, so both constructors can use
	 * it.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
}
