/*
 * Runs a two-step wizard that creates an internal item in the SDM result model. The first frame is
 * a form built from the model's item attributes plus creator and consumer organisation rows; those
 * rows are filled through a modal item selector whose closing callback records the chosen company
 * id. Next validates that form and checks the item-to-organisation combination. The second frame
 * has a category path editor whose changes rebuild the class specification fields. Submit collects
 * those fields and runs a chain of result-model calls in which a true return ends the chain with
 * the model's edit message. Widgets named "text" plus a row index link each field back to a db
 * name or alias through the mapping tables, and the frames share the extracted vectors, the
 * selected class and result_model.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit.SearchEditKeyPathTreeModel;
import com.lanvebex.pprnblcabase.controller.WizardController;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIClientServices;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Behaviour is chosen by the inherited frame index _currFrame, 0 for the item form and 1 for the
 * specification frame. The frame widgets such as frmInternalItem, frmCatEditor and
 * frmCatSepcifications are read here but never assigned in this class, so they must be set before
 * the create callbacks run.
 */
public class CESInternalItem extends WizardController {
    public CATSession _session = CATSession.getCurrentSession();
    /**
     * Taken from the current session when the object is built, even by the constructor that
     * receives a dialog; onNextFrame1 and the value-link tooltip read _session's catalog instead.
     */
    private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
    public CATFrame SDMNewInternalItem;
    public CATFrame SDMClsSpecification;
    public CATWebPartFrame webFrmItem;
    public CATFrame frmInternalItem;
    /**
     * Replaced by createInternalItem and createCatEditor, so the submit steps in
     * createNewInternalItem use whichever model was created last.
     */
    private NCIResultModel result_model;

    /**
     * The session comes from the dialog; the name argument is ignored.
     */
    public CESInternalItem(CATDialog dialog, String name) {
        _session = dialog.getSession();
    }

    public CESInternalItem() {
        _session = CATSession.getCurrentSession();
    }

    /**
     * The frame 0 result comes from onNextFrame1, so a failed validation or an existing
     * combination yields false. Frame 1 leaves isOK true whatever doSubmit does, because submit
     * failures are reported only by status message.
     */
    protected boolean processFrame() {
        boolean isOK = true;

        switch(_currFrame) {
        case 0:
            isOK = onNextFrame1();
            break;
        case 1:
            doSubmit();
            break;
        case -1:
        default:
            break;
        }
        ;
        return isOK;
    }


    /**
     * On frame 1 the Apply button carries the Previous title set in internalSetDialogBoxButtons,
     * so pressing it steps back.
     */
    public void onApply(CATDialog source, CATNotification info, Object data) {
        trace.traceText("in OnApply");

        if (_currFrame == 1) {
            showPrevious();
        }
    }

    /**
     * Registered on the Apply notification in onCreate; back on frame 0 it re-enables OK, which
     * frame 1 may have disabled through isBottomCls.
     */
    public void displayPrevFrame(CATDialog source, CATNotification info, Object data) {

        if (_currFrame == 0) {
            _dialogBox.setOKEnable(true);
        }
    }

    public void createMainFr(CATDialog source, CATNotification info, Object data) {
    }

    /**
     * The parent setup runs first, then frame 0 is shown, then the OK and Apply callbacks are
     * registered by method name. Any exception is printed and not rethrown.
     */
    public void onCreate(CATDialog source, CATNotification info, Object data) {
        try {
            super.onCreate(source, info, data);
            showFrame(0);
            _dialogBox.addCallback(_dialogBox.getOKNotification(), this,
                           "displayNextFrame", null);
            _dialogBox.addCallback(_dialogBox.getAPPLYNotification(),
                           this, "displayPrevFrame", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registered on the OK notification; once on frame 1 the Submit button is enabled only while
     * the selected class is a bottom class. createCatEditor sets isBottomCls to false, so Submit
     * starts disabled until a path change picks a bottom class.
     */
    public void displayNextFrame(CATDialog source, CATNotification info,
                             Object data) {

        if (_currFrame == 1) {
            _dialogBox.setOKEnable(isBottomCls);
        }
    }


public void onOK(CATDialog source, CATNotification info, Object data) {
    super.onOK(source, info, data);
}


/**
 * Only unstacks; the parent onCancel is not called.
 */
public void onCancel(CATDialog source, CATNotification info, Object data) {
    unstack();
}

/**
 * Index 0 and index 1 match the _currFrame values handled in processFrame and
 * internalSetDialogBoxButtons.
 */
protected String[] getFrameNames() {
    String frameNames[] = new String[2];

    frameNames[0] = "SDMNewInternalItem";
    frameNames[1] = "SDMClsSpecification";

    return frameNames;
}

protected String getDialogBoxTitle() {

    return _dialogBox.getNLS("Title", "CESInternalItem");
}

/**
 * Index 0 titles OK as Next and shows a disabled Previous; index 1 titles OK as Submit and enables
 * Previous. Each index also sets its window title from the Title1 or Title2 key. Any other index
 * leaves the buttons as they are.
 */
protected void internalSetDialogBoxButtons(int index) {

    String nextBtnString = _dialogBox.getNLS("nextBtnString",
                                 "CESInternalItem");
    String submitBtnString = _dialogBox.getNLS("submitBtnString",
                                   "CESInternalItem");
    String prevBtnString = _dialogBox.getNLS("prevBtnString",
                                 "CESInternalItem");

    switch (index) {
    case 0:
        _dialogBox.setOKTitle(nextBtnString);
        _dialogBox.setAPPLYTitle(prevBtnString);
        _dialogBox.setAPPLYEnable(false);

        _dialogBox.setTitle(messageCatalog.get("CESInternalItem", "Title1"));

        break;
    case 1:
        _dialogBox.setOKTitle(submitBtnString);
        _dialogBox.setAPPLYTitle(prevBtnString);
        _dialogBox.setAPPLYEnable(true);

        _dialogBox.setTitle(messageCatalog.get("CESInternalItem", "Title2"));

        break;

    }
}

/**
 * Static, so every instance logs to the same SDMLog monitor.
 */
public static CATIMonitor trace =
    CATMonitorManager.get("SDMLog");
public Vector internalItemAttr; // all header properties
public HashMap itmAttrDbnameMapping; // field name - dbname mapping
/**
 * Rebuilt on each extractItemAttr call with one SDMNameValue per named text field, keyed by db
 * name; later passed to checkItemToOrgCombination and inserItem.
 */
public Vector itmAttrVal; //  descprop internal items
/**
 * Holds the digits of the clicked selector link, so link CreatorOrg7 gives "7" and the target
 * field text7.
 */
private String orgIndex = ""; // 0 /1
private String orgLabel = ""; // CreatorOrg /Consumer
/**
 * These four are set by getCompanyNameId when the selector closes; extractItemAttr swaps the
 * displayed company name for the stored id.
 */
private String consumerId = "";
private String internalOrgId = "";
private String consumerOrgTextName = "";
private String internalOrgTextName = "";

/**
 * Registered on the document manager's remove-child notification by setOrgSelected. It acts only
 * when the source session has EVENTHANDLED set. It then reads COMPANY_NAME and COMPANY_ID from
 * _session and writes the name into text plus orgIndex. The field name and id go to the creator
 * slots when the link name contains CreatorOrg, otherwise to the consumer slots. For example, link
 * ConsumerOrg8 fills text8 and sets consumerOrgTextName to text8.
 */
public void getCompanyNameId(CATDialog source,
                             CATNotification info,
                             Object data) {
    String eventHandled =
        (String)source.getSession().getProperty("EVENTHANDLED");

    if (eventHandled != null) {

        String orgName =
            (String)_session.getProperty("COMPANY_NAME");
        String orgId =
            (String)_session.getProperty("COMPANY_ID");

        String textName = "text" + orgIndex;
        setValueInField(textName, orgName);

        if (orgLabel.indexOf("CreatorOrg") != -1) {
            internalOrgTextName = textName;
            internalOrgId = orgId;
        } else {
            consumerOrgTextName = textName;
            consumerId = orgId;
        }
    }
}


/**
 * Looks only in frmInternalItem; a name with no matching text field is ignored.
 */
public void setValueInField(String name, String value) {
    CATTextField tField =
        (CATTextField)frmInternalItem.getChild(name);
    if (tField != null)
        tField.setText(value);
}

/**
 * Puts the selector parameters and single-selection mode into the session before stacking
 * ItemSelector, then registers getCompanyNameId to pick up the result when the selector is
 * removed.
 */
public void setOrgSelected(CATDialog source,
                           CATNotification info,
                           Object data) {

    // the digits of the link name are the row index
    String linkName = source.getName();

    // "\\D" removes every non-digit, so "CreatorOrg12" becomes "12", which matches the row index k
    // used for that row's text field.
    orgIndex = linkName.replaceAll("\\D", "");
    orgLabel = linkName;
    CompanyParameters params =
        new CompanyParameters("CDM_ORGANIZATION", "CEItemSelectorComponent",
                      "CEItemSelectorComponent", "INT",
                      "attachTP");

    _session.setVolatileProperty("PARAMS", params);
    // Sets the type of selection used in the modal window.
    _session.setProperty("SEL_TYPE", "Single");

    CATDocumentManager docMgr =
        CATDocumentManager.getDocumentManager(source);
    docMgr.stack("ItemSelector", source.getName());
    docMgr.addCallback(docMgr.getRemoveChildNotification(),
               this, "getCompanyNameId", null);

}

/**
 * Walks every child of frmInternalItem and turns each named CATTextField into a db-name/value
 * pair. The first mandatory field left empty shows a status message and returns false; itmAttrVal
 * then holds only the fields read before it. A field name with no mapping entry gets a null db
 * name.
 */
public boolean extractItemAttr() {

    Enumeration fields = frmInternalItem.getChildren();
    String dbName = null;

    // A fresh vector on each call keeps repeated Next presses from adding duplicate pairs.
    itmAttrVal = new Vector();
    CATTextField tField = null;
    Object obj = null;
    if (fields != null) {
        while (fields.hasMoreElements()) {

            obj = fields.nextElement();
            if (obj != null) {
                if (obj instanceof CATTextField) {
                    tField = (CATTextField)obj;
                    String name = tField.getName(); // textName
                    if (name != null && !name.equals("")) {
                        dbName =
                                (String)itmAttrDbnameMapping.get(name);
                        trace.traceText("dbname::" +
                                    dbName);

                        String value = tField.getText();
                        String isMandatory =
                            tField.getExpectedFormat();
                        // The organisation fields show a company name but submit the id captured
                        // in getCompanyNameId; until a company is chosen that id is an empty
                        // string.
                        if (name.equals(consumerOrgTextName)) {
                            value = consumerId;
                        }
                        if (name.equals(internalOrgTextName)) {
                            value = internalOrgId;
                        }

                        trace.traceText("value::" +
                                    value);

                        // A non-empty expected format marks the field as mandatory;
                        // createInternalItem sets it to "." for such attributes.
                        if (isMandatory != null &&
                            !isMandatory.equals("")) {
                            value = (value == null) ? "" : value;

                            if (value.equals("")) {
                                String errorMsg =
                                    messageCatalog.get("SDMNewInternalItem",
                                               "SDMNewInternalItem.webFrmItem.ValidationError");
                                Message message =
                                    new Message(errorMsg,
                                            4);
                                LCAJDialogUtils.showStatusMessage(frmInternalItem,
                                                  message);
                                return false;
                            }
                        }
                        ;
                        SDMNameValue nameValue =
                            new SDMNameValue(dbName, value);
                        itmAttrVal.add(nameValue);

                    }
                }
            }
        }

    }
    return true;
}

/**
 * Builds the frame 0 form. It fetches the item attributes from a new result model, appends the two
 * organisation rows, then creates a label and a text field for each attribute with a non-empty
 * label. Names use the attribute index k even when a row is skipped, so field names can have gaps.
 * The creator and consumer rows get a disabled field and a selector link wired to setOrgSelected.
 */
public void createInternalItem(CATDialog source,
                               CATNotification info,
                               Object data) {

    trace.traceText("Displaying item attributes :: createItemAttr");
    result_model = new NCIResultModel();
    Document itemAttrList = null;
    itemAttrList = result_model.getInternalItemAttr();

    this.internalItemAttr =
            result_model.parseItemAttr(itemAttrList);
    String creationOrgLabel =
        messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
    String consumerOrgLabel =
        messageCatalog.get("SDMNCI", "CONSUMER_ORG_NAME");

    // The db names CDM_ORGANIZATION and "Consumer Organisation" are the keys createNewInternalItem
    // searches for orgId and consumerOrgId.
    SDMAttribute orgAttr =
        new SDMAttribute("CDM_ORGANIZATION", creationOrgLabel, null,
                 null, "true");
    internalItemAttr.add(orgAttr); //CREATOR_ORG_NAME

    orgAttr =
            new SDMAttribute("Consumer Organisation", consumerOrgLabel,
                     null, null, "true");
    internalItemAttr.add(orgAttr); // CONSUMER_ORG_NAME

    trace.traceText("internalItemAttr::" +
                internalItemAttr);


    SDMAttribute attr = null;

    if (internalItemAttr != null) {

        itmAttrDbnameMapping = new HashMap();
        // Each row's label, field and link all pass k as the second GC argument; the first is 0
        // for the label, 1 for the field and 2 for the link.
        int l = internalItemAttr.size();

        for (int k = 0; k < l; k++) {

            attr = (SDMAttribute)internalItemAttr.get(k);
            String label = attr.getLabel();
            String dbName = attr.getDBName();
            String isMandatory = attr.getIsPrimaryKey();


            trace.traceText("dbname, displayLbl::" +
                        dbName + "," + label);


            String name = "text" + k;

            if (label != null && !label.equals("")) {

                CATLabel attrLabel =
                    new CATLabel(frmInternalItem, "label" + k);
                attrLabel.setTitle(label);
                attrLabel.setLevel(1);
                frmInternalItem.setConstraints(attrLabel,
                                   new GC(0, k, 1, 1, 1,
                                      1));

                CATTextField tField =
                    new CATTextField(frmInternalItem, name);
                // Only labelled rows get a mapping entry, and extractItemAttr relies on these
                // entries to find each field's db name.
                itmAttrDbnameMapping.put(name, dbName);
                frmInternalItem.setConstraints(tField,
                                   new GC(1, k, 1, 1, 1,
                                      1));
                tField.setWidth(50);
                if (isMandatory != null &&
                    isMandatory.equalsIgnoreCase("true")) {
                    tField.setExpectedFormat(".");
                }
                // The revision field is preset to "1" and disabled, so the revision sent is 1.
                if (dbName.equals("CDM_REVISION")) {
                    tField.setText("1");
                    tField.setEnable(false);
                }

                // Rows are matched by their localized label, not by db name. The link prefix
                // CreatorOrg or ConsumerOrg is what getCompanyNameId tests, and its digits are
                // what setOrgSelected extracts. The field is disabled, so its value comes only
                // from the selector.
                if (label.equals(creationOrgLabel)) {
                    CATLink link =
                        new CATLink(frmInternalItem,
                                "CreatorOrg" + k);
                    frmInternalItem.setConstraints(link,
                                       new GC(2, k, 1, 1,
                                          1,
                                          1));
                    link.addCallback(link.getNavigateNotification(),
                             this,
                             "setOrgSelected", null);

                    link.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                    link.setTooltip(messageCatalog.get("SDMNewInternalItem",
                                       "orgSelectorTip"));
                    tField.setEnable(false);
                } //CREATOR_ORG_NAME
                if (label.equals(consumerOrgLabel)) {
                    CATLink link =
                        new CATLink(frmInternalItem,
                                "ConsumerOrg" + k);
                    frmInternalItem.setConstraints(link,
                                       new GC(2, k, 1, 1,
                                          1,
                                          1));
                    link.addCallback(link.getNavigateNotification(),
                             this,
                             "setOrgSelected", null);

                    link.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                    link.setTooltip(messageCatalog.get("SDMNewInternalItem",
                                       "orgSelectorTip"));
                    tField.setEnable(false);
                }

            }
        }
    }


}

/**
 * If extraction fails, its own message is already shown and false is returned. Otherwise a false
 * from checkItemToOrgCombination lets the wizard advance, and a true shows the itemToOrgEXITS
 * message and stays on frame 0.
 */
public boolean onNextFrame1() {
    if (extractItemAttr()) {
        NCIClientServices service = new NCIClientServices();
        if (!service.checkItemToOrgCombination(itmAttrVal, "I")) {
            return true;
        } else {
            String errorMsg =
                (_session.getMessageCatalog()).get("SDMPromptMsg",
                                   "SDMPromptMsg.itemToOrgEXITS");
            Message message =
                new Message(errorMsg, 4);
            LCAJDialogUtils.showStatusMessage(_dialog, message);
            return false;
        }

    }
    return false;
}

/**
 * Set to CDM_SUPPLEMENTAL_INFO by createCatEditor and createCatSpecification, and replaced by
 * onPathChanged; also used as the query class in callValidValues and the specification class on
 * submit.
 */
protected String dbNameSelectedCls = "";
/**
 * Controls whether the specification widgets and the Submit button are enabled.
 */
protected boolean isBottomCls = false;
/**
 * Form name passed to getClsProperties; it is reset to DETAIL whenever it is found null or empty.
 */
protected String formName = "DETAIL";
protected String clsName;
/**
 * Size of the last displayed specification list, including rows that were skipped; extractCatAttr
 * reads text0 through text(count-1).
 */
protected int count = 0;
/**
 * Maps localized Yes/No/None labels to stored values. It is created lazily and shared by all combo
 * boxes.
 */
protected HashMap lstBoxMapping;
/**
 * The values are attribute aliases, not db names.
 */
public HashMap catAttrDbnameMapping; //key- textName
public Vector catAttrVal;
public CATWebPartFrame webFrmCatEditor;
public CATWebPartFrame webFrmCatSpecification;
public CATFrame frmCatEditor;
public CATFrame frmCatSepcifications;
protected Vector clsProperties;

public CATPathEditor pathEditor;

/**
 * Uses the last segment of the key path as the class name. If getKeyPath returns null, the
 * previous clsName is kept. When the model finds the class, its db name, bottom flag and
 * properties replace the current ones and the specification fields are rebuilt. If the model
 * returns null, the displayed fields stay as they were.
 */
public void onPathChanged(CATDialog source,
                          CATNotification info, Object data) {
    String dataPath[] = pathEditor.getKeyPath();
    SDMDBObject sdmDBObject;
    if (dataPath != null)
        clsName = dataPath[dataPath.length - 1];

    //get Cls Attr

    NCIResultModel model = new NCIResultModel();
    sdmDBObject = model.getSelectedClsAttributes(clsName);

    if (sdmDBObject != null) {


        dbNameSelectedCls = sdmDBObject.getDBName();
        isBottomCls = sdmDBObject.getIsBottomCls();

        clsProperties =
                model.getClsProperties(dbNameSelectedCls, formName);
        clearFields();
        displayClsSpecs(clsProperties);

    }

}

/**
 * Builds the path editor with its key-path model and change callback, and starts on the display
 * path "Supplemental Information". It then sets the default class CDM_SUPPLEMENTAL_INFO as
 * non-bottom and loads that class's properties into a new model. The properties are loaded here
 * but displayed by createCatSpecification or onPathChanged.
 */
public void createCatEditor(CATDialog source,
                            CATNotification info,
                            Object data) {


    pathEditor = new CATPathEditor(frmCatEditor, "CategorySelector");
    SearchEditKeyPathTreeModel kpModel =
        new SearchEditKeyPathTreeModel(pathEditor);
    pathEditor.setKeyPathModel(kpModel);
    pathEditor.addCallback(pathEditor.getPathChangedNotification(),
                   this, "onPathChanged", null);
    pathEditor.setMode(3);
    frmCatEditor.setConstraints(pathEditor, new GC(1, 1, 1, 1, 8, 8));


    String dataPath[] = { "Supplemental Information" };
    pathEditor.setKeyPath(dataPath);

    //set default class to Suppl Cls
    dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
    isBottomCls = false;
    //get model
    result_model = new NCIResultModel();

    result_model.initCatBrowser();

    if (formName == null || formName.equals("")) {
        formName = "DETAIL";
    }
    clsProperties =
            result_model.getClsProperties(dbNameSelectedCls, formName);

}


/**
 * Each value link carries a Hashtable with the field's alias and widget path. The query class,
 * column alias, String type and FROM_EDIT flag are stored in the session before QueryBuilder is
 * activated with that path. An existing QueryBuilder window is unstacked and reused; otherwise a
 * new one is created.
 */
public void callValidValues(CATDialog source,
                            CATNotification info,
                            Object data) {


    PPRCriteria criteria = new PPRCriteria(); // CURRENT_PPR_CRITERIA

    // This is the Hashtable passed as callback data in displayClsSpecs.
    Hashtable hash = (Hashtable)data;
    String path = (String)hash.get("path");
    String alias = (String)hash.get("alias");

// set properties
    source.getSession().setProperty("CURRENT_PPR_CRITERIA",
                    criteria);
    source.getSession().setProperty("selectedConfig", null);
    source.getSession().setProperty("queryXDClass", dbNameSelectedCls);
    source.getSession().setProperty("owningXDClass", dbNameSelectedCls);
    source.getSession().setVolatileProperty("COLUMN_OBJ_ID", alias);
    source.getSession().setVolatileProperty("DATA_TYPE", "String");

    source.getSession().setProperty("FROM_EDIT", "true");

    CATSessionManager sManager =
        CATSessionManager.getSessionManager(source.getSession());
    CATDocumentManager docManager =
        sManager.getCommandWindow("QueryBuilder");
    if (docManager == null) {
        docManager = sManager.newCommandWindow("QueryBuilder", true);

    } else {
        docManager.unstack();
    }
    docManager.activate("QueryBuilder", path);

}


/**
 * A new model is created only when both clsProperties and result_model are null; otherwise the
 * existing model is reused. The class resets to CDM_SUPPLEMENTAL_INFO and the fields are rebuilt,
 * while isBottomCls keeps its current value.
 */
public void createCatSpecification(CATDialog source,
                                   CATNotification info,
                                   Object data) {


    if (clsProperties == null && result_model == null) {
        result_model = new NCIResultModel();
    }
    result_model.initCatBrowser();
    dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
    if (formName == null || formName.equals("")) {
        formName = "DETAIL";
    }
    clsProperties =
            result_model.getClsProperties(dbNameSelectedCls, formName);
    clearFields();
    displayClsSpecs(clsProperties);
}


/**
 * Requests destruction of every text field, label, combo box and link in frmCatSepcifications, and
 * also hides the first three kinds. This lets displayClsSpecs create new widgets under the same
 * text, label and link names.
 */
public void clearFields() {
    Enumeration fields = frmCatSepcifications.getChildren();

    Object obj = null;

    if (fields != null) {
        while (fields.hasMoreElements()) {

            obj = fields.nextElement();
            if (obj != null) {
                if (obj instanceof CATTextField) {
                    ((CATTextField)obj).requestDestruction();
                    if (obj != null)
                        ((CATTextField)obj).setVisibility(false);
                }
                if (obj instanceof CATLabel) {
                    ((CATLabel)obj).requestDestruction();
                    if (obj != null)
                        ((CATLabel)obj).setVisibility(false);
                }
                if (obj instanceof CATComboBox) {
                    ((CATComboBox)obj).requestDestruction();
                    if (obj != null)
                        ((CATComboBox)obj).setVisibility(false);
                }
                if (obj instanceof CATLink) ((CATLink)obj).requestDestruction();
            }
        }

    }
}

/**
 * Rebuilds the specification frame. Rows for CDM_NAME, CDM_ORGANIZATION_CODE, CDM_ID or an empty
 * label are skipped. BOOLEAN attributes get a combo box; all others get a text field with a
 * value-help link. Every widget is enabled only for a bottom class.
 */
public void displayClsSpecs(Vector clsSpecs) {
    trace.traceText("in displayCatSpecs");
    SDMAttribute attr = null;
    if (clsSpecs != null) {
        count = clsSpecs.size();
        catAttrDbnameMapping = new HashMap();
        int l = clsSpecs.size();

        for (int k = 0; k < l; k++) {
            attr = (SDMAttribute)clsSpecs.get(k);

            String label = attr.getLabel();
            String dbname = attr.getDBName();
            String alias = attr.getAlias();

            String isMandatory = attr.getIsPrimaryKey();
            String logicalType = attr.getLoagicalType();

            String textName = "text" + k;
            // The mapping is filled before the skip test, so skipped rows also have an entry;
            // extractCatAttr finds no widget for them and passes over them.
            catAttrDbnameMapping.put(textName, alias);

            if ((!dbname.equals("CDM_NAME")) &&
                (!dbname.equals("CDM_ORGANIZATION_CODE")) &&
                (!dbname.equals("CDM_ID")) && label != null &&
                !label.equals("")) {
                CATLabel attrLabel =
                    new CATLabel(frmCatSepcifications, "label" + k);
                attrLabel.setTitle(label);
                attrLabel.setLevel(1);
                frmCatSepcifications.setConstraints(attrLabel,
                                    new GC(0, k, 1, 1, 1,
                                       1));

                // A mandatory boolean offers Yes and No with No preselected. An optional one adds
                // None, preselects it, and extractCatAttr submits it as an empty string.
                if (logicalType.equalsIgnoreCase("BOOLEAN")) {

                    if (lstBoxMapping == null) {
                        lstBoxMapping = new HashMap();
                    }
                    CATComboBox lstBox =
                        new CATComboBox(frmCatSepcifications,
                                textName);

                    String strYes = "";
                    strYes =
                            messageCatalog.get("SDMNCI", "YES");
                    String strNo =
                        messageCatalog.get("SDMNCI", "NO");
                    String strNone =
                        messageCatalog.get("SDMNCI", "NONE");


                    // Keys are the localized labels, so if the catalog's YES text were "Ja", a
                    // selection of "Ja" would be stored as "YES".
                    lstBoxMapping.put(strYes, "YES");
                    lstBoxMapping.put(strNo, "NO");
                    lstBoxMapping.put(strNone, "None");

                    if (isMandatory != null &&
                        isMandatory.equalsIgnoreCase("true")) {

                        lstBox.addItem(strYes);
                        lstBox.addItem(strNo);
                        lstBox.setSelection(strNo);


                    } else {
                        lstBox.addItem(strYes);
                        lstBox.addItem(strNo);
                        lstBox.addItem(strNone);
                        lstBox.setSelection(strNone);
                    }

                    ;

                    frmCatSepcifications.setConstraints(lstBox,
                                        new GC(1, k, 1, 1, 1,
                                           1));
                    lstBox.setEnable(isBottomCls);


                } //YES, No NONE

                else {

                    CATTextField tField =
                        new CATTextField(frmCatSepcifications,
                                 textName);
                    frmCatSepcifications.setConstraints(tField,
                                        new GC(1, k, 1, 1, 1,
                                           1));
                    tField.setWidth(50);
                    if (isMandatory != null &&
                        isMandatory.equalsIgnoreCase("true")) {
                        tField.setExpectedFormat(".");
                    }
                    tField.setEnable(isBottomCls);

                    // for the value link
                    String linkName = "link" + k;
                    // The link's callback receives the text field's path and alias, which
                    // callValidValues uses to open QueryBuilder for this field.
                    CATLink link =
                        new CATLink(frmCatSepcifications, linkName);
                    frmCatSepcifications.setConstraints(link,
                                        new GC(2, k, 1, 1, 1,
                                           1));

                    String urlLinkName = "popup.gif";
                    link.setImage(urlLinkName);
                    link.setTooltip((_session.getMessageCatalog()).get("SDMLink",
                                       "Link.ValidValuesToolTip"));
                    String path = tField.getPath();

                    Hashtable hash = new Hashtable();
                    hash.put("alias", alias);
                    hash.put("path", path);
                    link.addCallback(link.getNavigateNotification(),
                             this, "callValidValues",
                             hash);


                }
                // On frame 1, Submit is enabled only while the class is a bottom class; this is
                // applied for each displayed row.
                if (_currFrame == 1) {
                    _dialogBox.setOKEnable(isBottomCls);
                }
            }
        }
    }
}

/**
 * Reads text0 through text(count-1) from frmCatSepcifications and builds alias/value pairs in
 * catAttrVal. Text values lose one leading and one trailing double quote, and combo selections are
 * mapped through lstBoxMapping. The first empty mandatory text field shows a message and returns
 * false.
 */
public boolean extractCatAttr() {


    catAttrVal = new Vector();

    // Skipped rows have no widget, so getChild finds nothing and the index is passed over.
    for (int index = 0; index < count; index++) {
        String textName = "text" + index;
        CATDialog eField =
            frmCatSepcifications.getChild(textName);
        if (eField != null) {
            if (eField instanceof CATTextField) {
                CATTextField tField = (CATTextField)eField;
                String name = tField.getName(); // textName
                if (name != null && !name.equals("")) {
                    String dbName =
                            (String)catAttrDbnameMapping.get(name);
                    String alias =
                        (String)catAttrDbnameMapping.get(name);

                    String value = tField.getText();
                    trace.traceText("value::" +
                                value);
                    // strip surrounding double quotes
                    if (!("".equals(value))) {
                        // Only one quote is removed at each end, so ""x"" becomes "x".
                        if (value.charAt(0) == '\"') {
                            value = value.substring(1);
                        }
                        trace.traceText("value::" +
                                    value);

                        // The length check covers a value that was a single quote: after the first
                        // strip it is empty, and charAt(-1) would throw.
                        if (value.length() > 0 &&
                            value.charAt(value.length() -
                                 1) == '\"') {
                            value =
                                    value.substring(0, value.length() - 1);
                        }

                        trace.traceText("value::" +
                                    value);
                    }

                    String isMandatory =
                        tField.getExpectedFormat();
                    if (isMandatory != null &&
                        !isMandatory.equals("")) {
                        if (value.equals("")) {
                            String errorMsg =
                                messageCatalog.get("SDMClsSpecification",
                                           "dlgFrmClsSpec.SDMClsSpecification.webFrmCatEditor.ValidationError");
                            Message message =
                                new Message(errorMsg,
                                        4);
                            LCAJDialogUtils.showStatusMessage(frmCatSepcifications,
                                              message);
                            return false;
                        }
                    }
                    ;
                    SDMNameValue nameValue =
                        new SDMNameValue(alias, value);
                    catAttrVal.add(nameValue);
                    trace.traceText("alias, value::" +
                                alias + "," +
                                value);

                }
            }
            // The localized selection is looked up in lstBoxMapping, and None is sent as an empty
            // string.
            if (eField instanceof CATComboBox) {
                CATComboBox lstBox = (CATComboBox)eField;
                String name = lstBox.getName(); // textName
                if (name != null && !name.equals("")) {
                    String dbName =
                            (String)catAttrDbnameMapping.get(name);
                    String alias =
                        (String)catAttrDbnameMapping.get(name);
                    String selectedValue = lstBox.getSelection();
                    String value =
                        (String)lstBoxMapping.get(selectedValue);
                    if (value.equals("None")) {
                        value = "";
                    }

                    SDMNameValue nameValue =
                        new SDMNameValue(alias, value);
                    catAttrVal.add(nameValue);
                    trace.traceText("alias, value::" +
                                alias + "," +
                                value);

                }
            }

        }
    }
    return true;
}

/**
 * Submits only when the specification values pass validation; otherwise the status message is
 * already shown.
 */
public void doSubmit() {
    if (extractCatAttr()) {


        createNewInternalItem();
    }
}

/**
 * Reads the item id, organisation id, revision and consumer id from itmAttrVal. If checkItem is
 * true, the item is only mapped to the consumer organisation and its properties opened. Otherwise
 * it inserts supplemental info, inserts the item, maps it to the organisation and maps it to the
 * PLM item, each in turn. A true return from any step after checkItem ends the chain and shows the
 * model's edit message.
 */
private void createNewInternalItem() {
    trace.traceText("Inside CESInternalItem.createNewInternalItem");
    Vector internalItemsPllTable = itmAttrVal;
    // param itemType will be I
    String itemId = "";
    String orgId = "";
    String consumerOrgId = "";
    String revision = "";
    SDMNameValue nValue = null;
    // Keys are the db names from itmAttrDbnameMapping; if a key appears twice, the later value
    // wins.
    for (int i = 0; i < internalItemsPllTable.size();
         i++) { // internalitemsparallel table

        nValue = (SDMNameValue)internalItemsPllTable.elementAt(i);

        String alias = nValue.getName();
        String value = nValue.getValue();
        trace.traceText("alias --->" +
                    alias);
        if (alias.equals("CDM_ITEM_ID"))
            itemId = value;
        else if (alias.equals("CDM_ORGANIZATION"))
            orgId = value;
        else if (alias.equals("CDM_REVISION"))
            revision = value;
        else if (alias.equals("Consumer Organisation"))
            consumerOrgId = value;
    }

    // the supplemental info id is the item id followed by the time
    String suppliInfoId =
        itemId;
    // The state is PENDING_APPROVAL and a workflow is started later only when the system property
    // SDM_EPM_PLUGINS equals "true", ignoring case.
    String state = "APPROVED";
    String isWithSpec = "false";
    String epmPluginCheck =
        System.getProperty("SDM_EPM_PLUGINS");
    if (epmPluginCheck != null)
        isWithSpec = epmPluginCheck;
    if (isWithSpec.equalsIgnoreCase("true"))
        state = "PENDING_APPROVAL";

    // HHmmss appends six digits of local time, so item P100 submitted at 14:05:09 gets the
    // supplemental info id P100140509.
    String pattern = "HHmmss";
    SimpleDateFormat pFormat = new SimpleDateFormat(pattern);
    String time = pFormat.format(new Date()).toString();
    suppliInfoId = suppliInfoId + time;
    trace.traceText("suppliInfoId --> " +
                suppliInfoId);
    boolean flag =
        result_model.checkItem(itemId, orgId, "I", revision,
                       "CDM_INTERNAL_ITEM");
    String message = "";
    // Existing item path: the result of getIdvalue is passed to invokeInternalItemProperties in
    // the supplemental info id position.
    if (flag) {

        flag =
                result_model.mapItemToOrg(itemId, revision, "I", consumerOrgId,
                              orgId);
        if (flag) {
            message = result_model.getEditMessage();
            trace.traceText("Error Message ::" +
                        message);
        }
        else {
            String configSpecObjId = result_model.getIdvalue();
            invokeInternalItemProperties(itemId, "I", revision, orgId,
                                 consumerOrgId, _dialog,
                                 configSpecObjId);
            message =
                    messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulMappingMessage");
            trace.traceText(message);
        }
    } else {
        // The supplemental info is inserted under suppliInfoId before the item, and inserItem
        // receives the same id.
        flag =
                result_model.inserSuppletlInfo(catAttrVal, dbNameSelectedCls,
                               suppliInfoId, orgId);
        if (flag) {
            message = result_model.getEditMessage();
            trace.traceText("Error Message ::" +
                        message);
        } else {

            flag =
                    result_model.inserItem(itmAttrVal, "I", suppliInfoId);
            if (flag) {
                message = result_model.getEditMessage();
                trace.traceText("Error Message ::" +
                            message);
            }
            else {
                flag =
                        result_model.mapItemToOrg(itemId, revision, "I", consumerOrgId,
                                      orgId);
                if (flag) {
                    message =
                            result_model.getEditMessage();
                    trace.traceText("Error Message ::" +
                                message);
                }
                else {
                    flag =
                            result_model.mapItemToPLMItem(itemId, "I", orgId, revision,
                                          state);
                    if (flag) {
                        message =
                                result_model.getEditMessage();
                        trace.traceText("Error Message ::" +
                                    message);
                    } else {
                        // The returned escaped portal UID string is used as the workflow object id
                        // below.
                        String objectId =
                            invokeInternalItemProperties(itemId, "I",
                                                 revision,
                                                 orgId,
                                                 consumerOrgId,
                                                 _dialog,
                                                 suppliInfoId);


                        message =
                                messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulInsertionMessage");
                        System.out.println(message);

                        // A workflow is started only in PENDING_APPROVAL mode and when an object
                        // id was returned; any exception is printed and the status message is
                        // still shown.
                        if (isWithSpec.equalsIgnoreCase("true")) {
                            try {
                                if (objectId != null) {
                                    SdmNciPlugin plugin =
                                        new SdmNciPlugin();
                                    String wfName =
                                        "NCI_Part_Introduction";
                                    String wfAction =
                                        "promotepart";
                                    String wfContext =
                                        "INT_ITEM_WITH_SPEC";
                                    String manager =
                                        "EMANAGER";
                                    plugin.createAndStartWorkflow(objectId,
                                                      manager,
                                                      wfName,
                                                      wfAction,
                                                      wfContext);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }
    trace.traceText("Message ::" +
                message);
    Message msg = null;

    // A true flag means a step failed and uses code 4, the same code the validation errors use;
    // success uses 3 with the catalog success text.
    if (flag) {
        msg = new Message(message, 4);
    } else {
        msg = new Message(message, 3);
    }


    LCAJDialogUtils.showStatusMessage(_dialog, msg);
}

/**
 * Reads STATE from the session and resolves the consumer organisation, specification and item
 * object ids. It builds a portal UID from them, stores it as the volatile PortalUID property,
 * stacks pprObjectProperties, and returns the UID string with its ampersands escaped.
 */
private String invokeInternalItemProperties(String itemId, String itemType,
                        String revision,
                        String orgId,
                        String consumerOrgId,
                        CATDialog source,
                        String suppInfoId) {
    String state = _session.getProperty("STATE").toString();
    String orgobjId = result_model.getOrgobjId(consumerOrgId);
    String specObjId =
        result_model.getSupplInofObjId(suppInfoId, orgId, dbNameSelectedCls,
                       state);
    String internalItemobj =
        result_model.getItemObjIdForPortalUID(itemId, "I", orgId,
                              revision, state);
    trace.traceText("internalItemobj " +
                internalItemobj);
    // Ids S1, I9 and O3 give the argument "SpecID=S1|II=I9|COrg=O3".
    StringBuffer arg = new StringBuffer();
    arg.append("SpecID=");
    arg.append(specObjId);
    arg.append("|");
    arg.append("II=");
    arg.append(internalItemobj);
    arg.append("|");
    arg.append("COrg=");
    arg.append(orgobjId);
    PortalUID uid =
        PortalUID.getPortalUID("SDM", "ITEM", arg.toString(), "INT_ITEM_WITH_SPEC");
    uid.addParameter("Row", "0");
    uid.addParameter("RowObjectId", internalItemobj);
    uid.addParameter("CONTENT_TYPE", "INT_ITEM_WITH_SPEC");
    uid.addParameter("itemType", "INT_ITEM_WITH_SPEC");
    uid.addParameter("isWithSpec", String.valueOf(true));
    trace.traceText("PortalUID ::" +
                uid);

    // The UID is stored in the session before pprObjectProperties is stacked.
    _session.setVolatileProperty("PortalUID", uid);


    CATDocumentManager docMngr =
        CATDocumentManager.getDocumentManager(source);
    docMngr.stack("pprObjectProperties", source.getName());
    String uidString = uid.toString();
    String escapedUid =
        makeXMLParseble(uidString);
    trace.traceText("portalUIDforWF ::" +
                escapedUid);
    return escapedUid;
}

/**
 * Rejoins the tokens around each ampersand with "&amp;". StringTokenizer drops empty tokens, so
 * "a&b&&c&" becomes "a&amp;b&amp;c", and a string without an ampersand comes back unchanged.
 */
private String makeXMLParseble(String uidString) {
    Object nextToken = null;
    boolean firstOne = true;
    StringBuffer newToken = new StringBuffer();
    StringTokenizer tokens = new StringTokenizer(uidString, "&");
    while (tokens.hasMoreElements()) {
        nextToken = tokens.nextElement();
        String tempToken = (String)nextToken;
        trace.traceText("text ::" +
                    tempToken);
        if (!firstOne) {
            newToken.append("&amp;");
        }
        if (firstOne) {
            firstOne = false;
        }
        newToken.append(tempToken);
    }
    return newToken.toString();
}


}
