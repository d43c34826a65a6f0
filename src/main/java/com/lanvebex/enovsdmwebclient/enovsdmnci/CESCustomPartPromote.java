/*
 * Drives a four-step wizard that takes the PLM item named by the session's PortalUIDs property and
 * creates a matching SDM item, together with its supplemental-information spec, its links to the
 * PLM item and a consumer organisation, and optionally a saved attribute mapping. Frame 0 collects
 * item and project values. Frame 1 builds pairs between PLM attributes and the attributes of a
 * class picked in a path editor. Frame 2 offers a stored mapping instead, and frame 3 collects the
 * class spec values and submits. Dialog callbacks create the fields and extract methods later read
 * them back by walking the frames, with maps from generated field names such as text3 to database
 * names linking the two passes. State is shared through instance fields, so initialize (run by
 * createItemAttr) must set the PLM adapter, identifiers and attribute definitions before
 * createProjAttr, createEnoviaAttr, createCatSpecs and OnSubmit use them.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit.SearchEditKeyPathTreeModel;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.controller.WizardController;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCESyncModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIClientServices;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.dassault_systems.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.dassault_systems.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds on WizardController, from which it takes _currFrame, showFrame, showNext, showPrevious,
 * _dialogBox, _mainFrame and unstack. onOK and onApply change _currFrame by hand wherever the
 * route between frames 1, 2 and 3 is not a straight step.
 */
public class CESCustomPartPromote extends WizardController
{

    /**
     * None of these public widget fields is assigned in this class; the code only reads them as
     * already-built widgets, and their names match the frame names returned by getFrameNames.
     */
    public CATFrame NCIItemProjAttr;
    public CATFrame NCIMapping;
    public CATFrame LoadMapping;
    public CATFrame CustomPartClsSpec;
    public CATDialogFrame CESCustomPartPromoteFrm;
    public CATSession _session;
    /**
     * Resolved from CATSession.getCurrentSession() when the instance is built, separately from
     * _session. Most NLS lookups use it; ShowError, the link tooltip in createCatSpecs and the
     * dialog-box getNLS calls do not.
     */
    private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();

    private boolean isFirst = true;
    /**
     * PLM attribute definitions for the item type. initialize loads them only when the PLM item is
     * not yet present in SDM. createItemAttr, createEnoviaAttr, createCatSpecs and OnSubmit each
     * branch on whether this is null.
     */
    private PPRAttributesDefinitionIF attrDef = null;
    /**
     * Maps SDM-side keys such as SDM_PLM_ITEM_ID, SDM_PLM_REV, SDM_PLM_PROJ_NAME and the project
     * attribute database names to the PLM attribute names to read. It is parsed from the
     * loadPLMCESAttributes setting for the item type.
     */
    private HashMap plmIdentifiers = null;
    /**
     * Created on demand by onLoadMapping and OnSubmit; validateMapping replaces it each time it
     * checks a non-empty mapping name.
     */
    private NCESyncModel sync_model;
    private boolean isMapModified = false;

    /**
     * Domain id derived from the PortalUID by initialize. It selects the PLM implementations that
     * PLMAbstractionFactory returns here and in OnSubmit, and the identifier setting read in
     * getPLMSystemIdentifiers.
     */
    private String _domainType = null;
    /**
     * PLM query adapter for _domainType. Every PLM attribute value in this class, whether item id,
     * revision, project values, spec prefills or project name, is read through it.
     */
    private CESPLMQueryAdapterIF _plmNCIAbsObj = null;

    public CATFrame frmItemProjAttr;
    public CATButton btnNext;
    public CATButton btnCancel;
    public CATWebPartFrame webFrmItemAttr;
    public CATFrame frmItemAttr;
    public CATWebPartFrame webFrmProjAttr;
    public CATFrame frmProjAttr;
    public CATFrame lftFrame;
    public CATFrame rightFrame;
    public CATDialogBox dlgCustomPartPromote;
    public CATDialogFrame dlgFrmCustomPartPromote;
    public CATLabel lblItemId;
    public CATTextField txtItemId;
    public CATLabel lblOrg;
    public CATTextField txtOrg;
    public CATLabel lblPLMDomain;
    public CATComboBox lstPLMDomain;
    public CATFrame prjLftFrm;
    public CATFrame prjRtFrm;
    /**
     * createItemAttr, createProjAttr and validateMapping each replace this with a new
     * NCIResultModel rather than reusing an earlier one.
     */
    private NCIResultModel result_model;

    /**
     * Constructor associating a dialog to the command object.
     * @param iDialog The dialog object.
     * @param iName The name of the instance.
     */
    public CESCustomPartPromote(CATDialog iDialog, String iName)
    {
        // Only the session is taken from the dialog; the frames and state are set up later by
        // onCreate and the frame-creation callbacks.
        _session = iDialog.getSession();
    }

    public CESCustomPartPromote()
    {
        _session = CATSession.getCurrentSession();
    }

    /**
     * Validates the frame being left before onOK moves on; a false result keeps the wizard where
     * it is. Frame 0 extracts and checks the item and project values, frame 1 checks the mapping
     * name, and frame 2 always passes. Frame 3 runs the submission, which reports its outcome
     * through a status message, so validate stays true.
     */
    protected boolean processFrame()
    {
        boolean validate = true;

        switch (_currFrame)
        {

        case 0:
            validate = onNextFrame1();
            trace.traceText("doNext::" + validate);
            trace.traceText("_currFrame::" + _currFrame);
            break;

        case 1:

            validate = validateMapping();
            break;
        case 2: // do nothing and accept
            validate = true;
            break;
        case 3: // do the submission
            OnSubmit();
            break;
        }
        return validate;
    }

    public void createMainFr(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {

    }

    /**
     * User gets 'applied' on button pressed (returns to previous frame also)
     * @param iDialog The dialog.
     * @param iNotify The notification.
     * @param iUserData The user data.
     */
    public void onApply(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {

        trace.traceText("in OnApply");
        // The three checks are separate ifs. Each branch lowers _currFrame (showPrevious is the
        // base-class step back), so a later check cannot fire again for the same press; for
        // example, 2 becomes 1 and the test for 3 is then false.
        if (_currFrame == 1)
        {
            showPrevious();
        }

        // Going back from the stored-mapping frame returns to the mapping frame with every row
        // cleared, so the loaded pairs no longer count as the current mapping.
        if (_currFrame == 2)
        {
            _currFrame--;
            existingMappingSelected = false;
            showFrame("NCIMapping");
            resetMappingFrame();
        }

        // Leaving the spec frame sets _currFrame to 2 while showing the NCIMapping frame, so the
        // next OK takes the frame 2 branch of onOK and goes straight to the spec frame again. A
        // stored mapping, if one had been chosen, is cleared first.
        if (_currFrame == 3)
        {

            _currFrame--;
            if (existingMappingSelected)
            {
                existingMappingSelected = false;
                resetMappingFrame();
            }
            showFrame("NCIMapping");
        }
    }

    /**
     * Wizard frame initialisation.
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        try
        {
            super.onCreate(iDialog, iNotify, iUserData);
            showFrame(0); // Show frame NCIItemProjAttr
            // The OK notification also reaches displayNextFrame, which builds the spec fields
            // whenever _currFrame is 3 at that moment.
            _dialogBox.addCallback(_dialogBox.getOKNotification(), this, "displayNextFrame", null);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }

    /**
     * Resolves the PLM side of the item in the session's PortalUIDs property and decides whether
     * promotion can go on. It sets _domainType, _plmNCIAbsObj and plmIdentifiers and reads the PLM
     * item id and revision. It loads attrDef only when checkPLMItemPresence reports that pair
     * absent in SDM; a null id or an already present item shows an error instead. Early returns
     * and caught exceptions leave attrDef unset, which createItemAttr takes as the signal to skip
     * the revision lookup.
     */
    private void initialize()
    {
        try
        {
            // Every adapter call in this class passes the session under the CATSESSION_OBJ key of
            // such a map.
            HashMap argMap = new HashMap();
            argMap.put("CATSESSION_OBJ", _session);

            // Without a PortalUID nothing is resolved, so the adapter, identifiers and definitions
            // stay null for the callbacks that follow.
            PortalUID ItemWBSUid = (PortalUID) _session.getProperty("PortalUIDs");
            if (ItemWBSUid == null)
            {
                return;
            }

            trace.traceText("Environ :" + ItemWBSUid.getEnvironment());
            trace.traceText("Type :" + ItemWBSUid.getType());

            // The domain id decides which PLM implementation and which identifier setting apply to
            // this PortalUID.
            _domainType = PLMAbstractionFactoryUtils.getIdFromPortalID(_session, ItemWBSUid);

            trace.traceText("domainType :" + _domainType);

            _plmNCIAbsObj = PLMAbstractionFactory.getPLMNCIImpl(_session, _domainType);
            plmIdentifiers = getPLMSystemIdentifiers(ItemWBSUid);

            //-----------------------------------------------------------------------------------------------------------------------------------------//
            // Check If the Item is already promoted or not
            //-----------------------------------------------------------------------------------------------------------------------------------------//

            if (plmIdentifiers == null)
            {
                return;
            }

            trace.traceText("plmIdentifiers.size() :" + plmIdentifiers.size());

            // The identifier map only names the PLM attributes that hold the item id and revision;
            // their values are then read from the PLM object itself.
            String idAttr = (String) plmIdentifiers.get("SDM_PLM_ITEM_ID");
            String revAttr = (String) plmIdentifiers.get("SDM_PLM_REV");
            String plmId = (String) _plmNCIAbsObj.getObjectAttributeValue(ItemWBSUid, idAttr, argMap);
            String plmVersion = (String) _plmNCIAbsObj.getObjectAttributeValue(ItemWBSUid, revAttr, argMap);

            trace.traceText(" plmID " + plmId);
            trace.traceText(" plmVersion " + plmVersion);

            // A PLM object without an id value cannot be matched in SDM, so the error box closes
            // the wizard.
            if (plmId == null)
            {
                ShowError("SDMPromptMsg.PLMItemISNULL");
                return;
            }

            boolean statusOption = false;

            NCIClientServices generalService = new NCIClientServices();
            // A true result means SDM already holds this PLM id and revision, so the item is not
            // promoted a second time.
            statusOption = generalService.checkPLMItemPresence(plmId, plmVersion);

            if (!statusOption)
            {
                // Definitions are loaded for the PortalUID's type and later feed the PLM combo in
                // createEnoviaAttr.
                attrDef = _plmNCIAbsObj.getAttributes(ItemWBSUid.getType(), argMap);
                trace.traceText(" AttrDef count :" + attrDef.getAttributesCount());
            }
            else
            {
                trace.traceText(" In else : Plm item Exists : " + statusOption);
                ShowError("SDMPromptMsg.PLMItemEXITS");
            }

            trace.traceText(" Exit initialize :" + (attrDef == null));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Closes the current document with unstack and shows an error box with the text that the
     * SDMPromptMsg catalog holds for errorId. It finds the document manager through the
     * ActiveDialog volatile session property, so that property has to be set before initialize
     * runs.
     */
    private void ShowError(String errorId)
    {
        CATDialog dlg = (CATDialog) _session.getVolatileProperty("ActiveDialog");

        trace.traceText(" _session ;" + _session);
        trace.traceText(" dlg ;" + dlg);

        CATDocumentManager docManager = null;

        docManager = CATDocumentManager.getDocumentManager(dlg);

        trace.traceText(" docManager :" + docManager);

        docManager.unstack();

        // errorId is a full catalog key, for example SDMPromptMsg.PLMItemISNULL, looked up in the
        // SDMPromptMsg catalog.
        String messageTxt = _session.getMessageCatalog().get("SDMPromptMsg", errorId);

        docManager.errorBox(new CATPPRWidgetError("CESCustomPartPromote", messageTxt), "CESCustomPartPromote", 2);

    }

    /**
     * Looks up the loadPLMCESAttributes setting for this PLM type and domain and parses it into a
     * map. It returns null when no setting exists, which makes initialize stop before reading any
     * PLM attribute.
     */
    private HashMap getPLMSystemIdentifiers(PortalUID portalUid)
    {

        HashMap plmIdenMap = null;

        String value = SDMUtil.getAttributeMapForPLMType(_session, portalUid, "loadPLMCESAttributes", portalUid.getType(), _domainType);
        if (value != null)
        {
            plmIdenMap = SDMUtil.parsePlmCESAttribute(value, null, false);
        }

        return plmIdenMap;
    }

    /**
     * User gets 'OK'ed on button pressed -- moves you to the next frame in the wizard. 
     * @param iDialog The dialog.
     * @param iNotify The notification.
     * @param iUserData The user data.
     */
    public void onOK(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        trace.traceText("in onOK");
        // Frame 1 jumps to frame 3 and skips LoadMapping, which is reached only through
        // onLoadMapping. Frame 2 also goes to frame 3 and records that a stored mapping was
        // chosen, which keeps OnSubmit from saving that mapping again. Other frames use showNext,
        // for example 0 to 1.
        if (processFrame())
        {
            if (_currFrame == 1)
            {
                _currFrame++;
                showFrame("CustomPartClsSpec");
            }
            else if (_currFrame == 2)
            {
                _currFrame++;
                existingMappingSelected = true;
                showFrame("CustomPartClsSpec");
            }
            else
                showNext();
        }
    }

    /**
     * Callback that onCreate adds for the OK notification. At frame 3 it rebuilds the spec fields
     * through createCatSpecs, which first clears the widgets left from an earlier visit.
     */
    public void displayNextFrame(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        trace.traceText("displaynextFrame");
        trace.traceText("_currFRame::" + _currFrame);
        trace.traceText("_currFRame::" + _currFrame);
        if (_currFrame == 3)
        {
            createCatSpecs();
        }

    }

    /**
     * Cancel selected in the wizard. Processes cancels in command.
     * @param iDialog The dialog.
     * @param iNotify The notification.
     * @param iUserData The user data.
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        // Removes the wizard document; nothing is written to SDM before OnSubmit, so cancelling at
        // any frame stores nothing.
        unstack();
    }

    /**
     * Initialising the frames in this wizard
     * @return String[] The names of the frames in the UIL in the proper order.
     */
    protected String[] getFrameNames()
    {
        // Each name's position is the frame index held in _currFrame and passed to showFrame(int),
        // so processFrame, onOK, onApply and internalSetDialogBoxButtons all depend on this order.
        String[] frameNames = new String[4];
        frameNames[0] = "NCIItemProjAttr";
        frameNames[1] = "NCIMapping";
        frameNames[2] = "LoadMapping";
        frameNames[3] = "CustomPartClsSpec"; //promote part

        return frameNames;
    }

    /**
     * Implementing method to customize the text in the main dialog box title.  
     * Called by base method when showing frames into the CATDialogBox. 
     * @return String The title to be placed in the dialog box.
     */
    protected String getDialogBoxTitle()
    {
        return _dialogBox.getNLS("Title", "CESCustomPartPromote");
    }

    /**
     * Sets button titles and enablement for each frame. Previous is disabled only on frame 0. Next
     * on frames 1 and 2 follows isBottomCls, so the wizard continues only after a bottom class is
     * picked. Frame 3 renames OK to the submit text, and frame 2 keeps the frame title set by
     * frame 1.
     */
    protected void internalSetDialogBoxButtons(int iCurrentFrame)
    {
        String strNext = _dialogBox.getNLS("nextBtnString", "CESCustomPartPromote");
        String strSubmit = _dialogBox.getNLS("submitBtnString", "CESCustomPartPromote");
        String strPrev = _dialogBox.getNLS("prevBtnString", "CESCustomPartPromote");

        trace.traceText("strNext::" + strNext);
        trace.traceText("strSubmit::" + strSubmit);
        trace.traceText("strPrev::" + strPrev);
        

        switch (iCurrentFrame)
        {
        case 0:
            _dialogBox.setOKTitle(strNext);
            _dialogBox.setTitle(messageCatalog.get("CESCustomPartPromote", "Title"));
            _dialogBox.setAPPLYTitle(strPrev);
            _dialogBox.setAPPLYEnable(false);
            _dialogBox.setOKEnable(true);
            CESCustomPartPromoteFrm.setTitle(messageCatalog.get("CESCustomPartPromote","CESCustomPartPromoteFrm.Title1"));
            
            break;

        case 1:
            _dialogBox.setOKTitle(strNext);
            _dialogBox.setTitle(messageCatalog.get("CESCustomPartPromote", "Title"));
            _dialogBox.setAPPLYTitle(strPrev);
            _dialogBox.setAPPLYEnable(true);
            _dialogBox.setOKEnable(isBottomCls);
            CESCustomPartPromoteFrm.setTitle(messageCatalog.get("CESCustomPartPromote","CESCustomPartPromoteFrm.Title2"));

            break;
        case 2:
            _dialogBox.setOKTitle(strNext);
            _dialogBox.setTitle(messageCatalog.get("CESCustomPartPromote", "Title"));
            _dialogBox.setAPPLYTitle(strPrev);
            _dialogBox.setAPPLYEnable(true);
            _dialogBox.setOKEnable(isBottomCls);
            
            break;

        case 3:
            // The submit title here is also set directly by createCatSpecs, so the button reads as
            // submit whichever path rebuilt frame 3.
            _dialogBox.setOKTitle(strSubmit);
            _dialogBox.setTitle(messageCatalog.get("CESCustomPartPromote", "Title"));
            _dialogBox.setAPPLYTitle(strPrev);
            _dialogBox.setAPPLYEnable(true);
            _dialogBox.setOKEnable(true);
            CESCustomPartPromoteFrm.setTitle(messageCatalog.get("CESCustomPartPromote","CESCustomPartPromoteFrm.Title3"));
            
            break;

        }
    }

    // Item Proj Attr
    private String dbNameItmCls = "CDM_INTERNAL_ITEM";
    /**
     * Static log monitor shared by all instances; every trace call in the class writes to it.
     */
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    private Vector itemAttr;
    private Vector projAttr;
    private String configItem = "DETAIL";
    private String configProj = "DETAIL";
    private Vector itmAttrVal;
    private Vector projAttrVal;
    /**
     * Generated text-field name, for example text4, to item attribute database name.
     * createItemAttr fills it and extractItemAttr reads it.
     */
    private HashMap itmAttrDbnameMapping;
    /**
     * Same link for project fields: createProjAttr fills it and extractProjAttr reads it.
     */
    private HashMap projAttrDbnameMapping;
    /**
     * Digits of the last organisation link pressed. For example, CreatorOrg5 gives 5, and
     * getCompanyNameId then fills text5, the field in the same row.
     */
    private String orgIndex = "";
    /**
     * Full name of that link; getCompanyNameId looks for CreatorOrg in it to choose between the
     * creator and consumer slots.
     */
    private String orgLabel = "";
    /**
     * Ids of the chosen organisations and the names of the fields that show them. extractItemAttr
     * puts these ids in place of the displayed names.
     */
    private String consumerOrgId = "";
    private String internalOrgId = "";
    private String consumerOrgTextName = "";
    private String internalOrgTextName = "";

    //fill the org field

    public void getCompanyNameId(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        // Runs when the ItemSelector document stacked by setOrgSelected is removed. Nothing
        // happens unless the EVENTHANDLED session property is set, so a selector closed without it
        // leaves the fields unchanged. Otherwise COMPANY_NAME goes into the field and COMPANY_ID
        // into the creator or consumer id slot.
        if(((String) iDialog.getSession().getProperty("EVENTHANDLED")) != null)
        {

        String orgName = (String) _session.getProperty("COMPANY_NAME");
        String orgId = (String) _session.getProperty("COMPANY_ID");

        // A link and its text field share a row index; for example, ConsumerOrg7 leaves 7 in
        // orgIndex and the name goes into text7.
        String orgName_cat = "text" + orgIndex;

        setValueInField(orgName_cat, orgName);

        // The field name is recorded as well, because the selector can fill a row whose name had
        // not yet been stored.
        if (orgLabel.indexOf("CreatorOrg") != -1)
        {
            internalOrgTextName = orgName_cat;
            internalOrgId = orgId;
        }
        else
        {
            consumerOrgTextName = orgName_cat;
            consumerOrgId = orgId;
        }
        
        }

    }

    /**
     * Searches lftFrame first, then rightFrame, for a text field with that name. If neither holds
     * one, the value is dropped without any message.
     */
    public void setValueInField(String fieldName, String fieldValue)
    {
        CATTextField text = (CATTextField) lftFrame.getChild(fieldName);

        if (text == null)
        {
            CATTextField rightCatTextField = (CATTextField) rightFrame.getChild(fieldName);

            if (rightCatTextField != null)
            {
                rightCatTextField.setText(fieldValue);
            }
        }
        else
        {
            text.setText(fieldValue);
        }
    }

    /**
     * Callback for the organisation links created in createItemAttr. It records which link was
     * pressed and hands CompanyParameters for CDM_ORGANIZATION to the ItemSelector document
     * through session properties. It then stacks that document and registers getCompanyNameId to
     * run when the child is removed.
     */
    public void setOrgSelected(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        String compName = iDialog.getName();
		// The pattern \D removes every non-digit, so CreatorOrg12 becomes 12.
		orgIndex = compName.replaceAll("\\D", "");
		orgLabel = compName;
        CompanyParameters parameters = new CompanyParameters("CDM_ORGANIZATION", "CEItemSelectorComponent", "CEItemSelectorComponent", "INT",
                "attachTP");
        // The selector reads PARAMS and SEL_TYPE from the session, so both are set before
        // stacking; Single asks for one organisation.
        _session.setVolatileProperty("PARAMS", parameters);
        _session.setProperty("SEL_TYPE", "Single");
        CATDocumentManager docManager = CATDocumentManager.getDocumentManager(iDialog);
        docManager.stack("ItemSelector", iDialog.getName());
        // The callback is tied to the child's removal, so the chosen company is read only after
        // the selector closes.
        docManager.addCallback(docManager.getRemoveChildNotification(), this, "getCompanyNameId", null);
    }

    /**
     * Builds the item attribute rows in lftFrame and records whether this is a new PLM item. It
     * calls initialize and, when attrDef is set, asks NCIClientServices for the highest SDM
     * revision of the PLM item id. No result means a new item starting at revision 1 with the
     * default creator organisation. Otherwise the old id, organisations and the next revision are
     * shown locked. Two organisation rows are added to the internal item attributes, and each row
     * gets a label, a text field named text plus its index and, for organisations, a selector
     * link.
     */
    public void createItemAttr(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        trace.traceText("In createItemAttr");
        Document itmAttrDoc = null;

        String defaultCreatorOrgName = messageCatalog.get("SDMNCI", "DEFAULT_CREATOR_ORG_NAME");
        String defaultCreatorOrgId = messageCatalog.get("SDMNCI", "DEFAULT_CREATOR_ORG_ID");
        String allowUserToOverrideCreatorOrg = messageCatalog.get("SDMNCI", "USER_PERMITTED_TO_OVERRIDE_DEFAULT_CREATOR_ORG");

        // isNew stays true when attrDef is null, so a blocked item still gets the new-item
        // defaults, with a null item id.
        boolean isNew = true;
        Hashtable result_hash = null;
        String itemId = null;
        String revision = null;
        String creatorOrg = null;
        String creatorName = null;
        String consumerOrg = null;
        String old_ConsumerOrgid = null;

        //Method to handle the following usecase
        //1.This is a new PLM item creation, with new PLM item ID
        //2.This is a new PLM item but with an exitsing item ID
        //3.This is a new revision of an item which was rejected
        initialize();
        if (attrDef != null)
        {
            trace.traceText(" createItemAttr Attr Def is not null");

            try
            {
                HashMap argMap = new HashMap();
                argMap.put("CATSESSION_OBJ", _session);

                PortalUID ItemWBSUid = (PortalUID) _session.getProperty("PortalUIDs");

                String idAttr = (String) plmIdentifiers.get("SDM_PLM_ITEM_ID");
                itemId = (String) _plmNCIAbsObj.getObjectAttributeValue(ItemWBSUid, idAttr, argMap);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            trace.traceText("itemId :: " + itemId);
            //Check if this is a new PLM item
            NCIClientServices generalService = new NCIClientServices();

            // A null hash means SDM holds no revision of this id. Otherwise the old details are
            // also kept in the olditemdetails session property.
            result_hash = generalService.getSDMItemwithHighestRevision(itemId);
            if (result_hash == null)
            {
                //This is a new PLM item without any prior version
                revision = "1";
                trace.traceText("This is a new PLM Item without any prior version");
                _session.setProperty("NEW_PLM_ITEM", "true");
            }
            else
            {
                //This is a new revision of the PLM Item. Retrieve the details of the old Item
                //so that the new item can take the values of the SDM Id and org from the old item
                _session.setProperty("NEW_PLM_ITEM", "false");
                // NEW_PLM_ITEM is set only on this path, where attrDef is present; onNextFrame1
                // and OnSubmit read it as a string.
                _session.setProperty("olditemdetails", result_hash);

                isNew = false;
                itemId = (String) result_hash.get("itemId");

                revision = (String) result_hash.get("revision");
                creatorOrg = (String) result_hash.get("creatorOrg");
                creatorName = (String) result_hash.get("creatorName");
                consumerOrg = (String) result_hash.get("consumerOrgName");
                old_ConsumerOrgid = (String) result_hash.get("consumerOrgid");
                trace.traceText("This PLM Item has prior versions");

            }
        }
        else
        {
            trace.traceText(" createItemAttr Attr Def is  null");
        }

        trace.traceText("isNew::" + isNew);

        trace.traceText("Displaying item attributes :: createItemAttr");

        // The internal item attributes come from the result model's definition; the two
        // organisation rows are appended after them.
        result_model = new NCIResultModel();
        result_model.initCatBrowser();
        itmAttrDoc = result_model.getInternalItemAttr();
        itemAttr = result_model.parseItemAttr(itmAttrDoc);
        String orgName = messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
        String internalConsumerOrg = messageCatalog.get("SDMNCI", "CONSUMER_ORG_NAME");

        // These two rows are not part of the internal item definition. Consumer Organisation is a
        // literal database name that OnSubmit later matches to find the consumer id.
        SDMAttribute attr = new SDMAttribute("CDM_ORGANIZATION", orgName, null, null, "true");
        itemAttr.add(attr);

        SDMAttribute consumerOrgAttr = new SDMAttribute("Consumer Organisation", internalConsumerOrg, null, null, "true");
        itemAttr.add(consumerOrgAttr);

        String temp_txt_name = null;

        if (itemAttr != null)
        {

            itmAttrDbnameMapping = new HashMap();
            for (int i = 0; i < itemAttr.size(); i++)
            {
                SDMAttribute iAttr = (SDMAttribute) itemAttr.get(i);
                String labelName = iAttr.getLabel();
                String dbName = iAttr.getDBName();
                String isPrime = iAttr.getIsPrimaryKey();

                String value = null;

                // For a later revision, id, organisations and revision come from the old SDM item.
                // The organisation fields show names, while internalOrgId and consumerOrgId keep
                // the matching ids.
                if (!isNew)
                {
                    if (dbName.equals("CDM_ITEM_ID"))
                    {
                        value = itemId;
                    }
                    else if (dbName.equals("CDM_ORGANIZATION"))
                    {
                        value = creatorName;
                        internalOrgId = creatorOrg;
                    }
                    else if (dbName.equals("CDM_REVISION"))
                    {
                        // The stored revision must be numeric; a stored 3 gives the field value 4.
                        int rev = Integer.parseInt(revision);
                        rev += 1;
                        value = (new Integer(rev)).toString();
                    }
                    else if (dbName.equals("Consumer Organisation"))
                    {
                        value = consumerOrg;
                        consumerOrgId = old_ConsumerOrgid;
                    }
                }
                //when new Item so set the defaults
                else
                {
                    // A new item starts at revision 1 with the creator organisation from the
                    // SDMNCI catalog defaults; the consumer organisation has no default.
                    if (dbName.equals("CDM_REVISION"))
                    {
                        value = "1";
                    }
                    else if (dbName.equals("CDM_ORGANIZATION"))
                    {
                        creatorName = defaultCreatorOrgName;
                        creatorOrg = defaultCreatorOrgId;
                        value = defaultCreatorOrgName;
                        internalOrgId = defaultCreatorOrgId;
                    }
                    else if (dbName.equals("CDM_ITEM_ID"))
                    {
                        value = itemId;
                    }

                }

                //Temporarily set an ID to the TextFields, later used in extractItemAttr()
                temp_txt_name = "text" + i;

                // Rows without a label get no field, but i still advances. Field names therefore
                // keep their index into itemAttr, and some grid rows stay empty.
                if (labelName != null && !labelName.equals(""))
                {

                    CATLabel nameLabel = new CATLabel(lftFrame, "label" + i);
                    nameLabel.setTitle(labelName);
                    nameLabel.setLevel(1);

                    lftFrame.setConstraints(nameLabel, new GC(0, i, 1, 1, 1, 4));
                    CATTextField txtField = new CATTextField(lftFrame, temp_txt_name);
                    txtField.setWidth(50);

                    if (!isNew)
                    {

                        if (value != null)
                        {
                            txtField.setText(value);
                        }
                        // Id, revision and creator organisation are carried over from the earlier
                        // revision and locked so the new revision stays under the same key.
                        if (dbName.equals("CDM_ITEM_ID") || dbName.equals("CDM_REVISION") || dbName.equals("CDM_ORGANIZATION"))
                        {
                            txtField.setEnable(false);
                        }

                        // Storing these field names tells extractItemAttr which two fields to
                        // replace with ids.
                        if (dbName.equals("CDM_ORGANIZATION"))
                        {
                            internalOrgTextName = temp_txt_name;
                        }
                        else if (dbName.equals("Consumer Organisation"))
                        {
                            consumerOrgTextName = temp_txt_name;
                        }
                    }
                    else
                    {
                        if (dbName.equals("CDM_REVISION"))
                        {
                            txtField.setText(value);
                            txtField.setEnable(false);
                        }

                        else if (dbName.equals("CDM_ORGANIZATION"))
                        {
                            if (value != null)
                            {
                                txtField.setText(value);
                                txtField.setEnable(false);
                                internalOrgTextName = temp_txt_name;
                            }
                        }

                        else if (dbName.equals("CDM_ITEM_ID"))
                        {
                            if (value != null)
                            {
                                txtField.setText(value);
                            }
                        }

                        else if (dbName.equals("Consumer Organisation"))
                        {
                            consumerOrgTextName = temp_txt_name;
                        }

                    }

                    // This name-to-database-name record lets extractItemAttr map values back
                    // without relying on row positions.
                    itmAttrDbnameMapping.put(temp_txt_name, dbName);

                    lftFrame.setConstraints(txtField, new GC(1, i, 1, 1, 1, 4));
                    if (isPrime != null && isPrime.equalsIgnoreCase("true"))
                    {
                        //Primary Keys are identified based on the Expected format attribute. The Primary Key text items will have their expected formats set to "."
                        txtField.setExpectedFormat(".");
                    }

                    // The creator organisation gets a selector link unless the catalog setting is
                    // false, in any letter case. The field itself is then disabled, so the link is
                    // the only way to change it.
                    if ((!allowUserToOverrideCreatorOrg.equalsIgnoreCase("false")) && labelName.equals(orgName))
                    {
                        CATLink organSelector = new CATLink(lftFrame, "CreatorOrg" + i);
                        lftFrame.setConstraints(organSelector, new GC(2, i, 1, 1, 1, 4));

                        organSelector.addCallback(organSelector.getNavigateNotification(), this, "setOrgSelected", null);
                        organSelector.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                        organSelector.setTooltip(messageCatalog.get("CESCustomPartPromote", "orgSelectorTip"));
                        txtField.setEnable(false);
                    }

                    // The consumer organisation always gets a selector link, matched by its label
                    // text. The index in the link name tells setOrgSelected which field to fill.
                    if (labelName.equals(internalConsumerOrg))
                    {
                        CATLink consumerorgSelector = new CATLink(lftFrame, "ConsumerOrg" + i);
                        lftFrame.setConstraints(consumerorgSelector, new GC(2, i, 1, 1, 1, 4));

                        consumerorgSelector.addCallback(consumerorgSelector.getNavigateNotification(), this, "setOrgSelected", null);
                        consumerorgSelector.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                        consumerorgSelector.setTooltip(messageCatalog.get("CESCustomPartPromote", "orgSelectorTip"));

                        txtField.setEnable(false);

                    }

                }
            }

        }
    }

    /**
     * Reads back every text field found in the CATFrames directly under frmItemAttr into
     * itmAttrVal as pairs of database name and value. Organisation fields give the stored ids
     * rather than the displayed names. An empty primary-key field, marked by the expected format
     * ".", shows a status message and returns false with itmAttrVal partly filled. Otherwise the
     * result is true, even when there are no fields at all.
     */
    public boolean extractItemAttr()
    {
        Enumeration children = frmItemAttr.getChildren();
        itmAttrVal = new Vector();

        String dbName = null;

        if (children != null)
        {
            while (children.hasMoreElements())
            {
                Object object = null;
                object = children.nextElement();
                if (object != null)
                {

                    if (object instanceof CATFrame)
                    {
                        CATFrame frm = (CATFrame) object;
                        Enumeration frmChildren = frm.getChildren();
                        if (frmChildren != null)
                        {
                            while (frmChildren.hasMoreElements())
                            {
                                Object frmChild = null;
                                frmChild = frmChildren.nextElement();
                                if (frmChild != null)
                                {
                                    if (frmChild instanceof CATTextField)
                                    {
                                        CATTextField text = (CATTextField) frmChild;
                                        String label_name = text.getName();
                                        if (label_name != null && !label_name.equals(""))
                                        {
                                            dbName = (String) itmAttrDbnameMapping.get(label_name);

                                            String temp = text.getText();
                                            // The substitution comes after the text is read, so
                                            // for organisation rows the displayed name is never
                                            // sent; for example, a shown company name is sent as
                                            // its id.
                                            if (label_name.equals(consumerOrgTextName))
                                            {
                                                temp = consumerOrgId;
                                                trace.traceText("consumerorgID::" + consumerOrgId);
                                            }
                                            if (label_name.equals(internalOrgTextName))
                                            {
                                                temp = internalOrgId;
                                            }

                                            // Any non-empty expected format counts as the
                                            // primary-key marker, not only ".".
                                            String primeKey = text.getExpectedFormat();
                                            if (primeKey != null && !primeKey.equals(""))
                                            {
                                                //The Primary Key text items will have their expected formats set to "."
                                                if (temp.equals(""))
                                                {
                                                    String validationMsg = messageCatalog.get(
                                                            "CESCustomPartPromote",
                                                            "CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError");
                                                    Message errMssg = new Message(validationMsg, 4);
                                                    LCAJDialogUtils.showStatusMessage(frmItemAttr, errMssg);

                                                    return false;
                                                }
                                            }

                                            SDMNameValue pair = new SDMNameValue(dbName, temp);
                                            itmAttrVal.add(pair);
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
     * Does the same walk as extractItemAttr over frmProjAttr, filling projAttrVal. It skips the
     * locked PLMObjType field, which createProjAttr adds only for display. No organisation
     * substitution applies here.
     */
    public boolean extractProjAttr()
    {
        Enumeration children = frmProjAttr.getChildren();
        projAttrVal = new Vector();

        String dbName = null;

        if (children != null)
        {
            while (children.hasMoreElements())
            {
                Object object = null;
                object = children.nextElement();
                if (object != null)
                {

                    if (object instanceof CATFrame)
                    {
                        CATFrame frm = (CATFrame) object;
                        Enumeration frmChildren = frm.getChildren();
                        if (frmChildren != null)
                        {
                            while (frmChildren.hasMoreElements())
                            {
                                Object frmChild = null;
                                frmChild = frmChildren.nextElement();
                                if (frmChild != null)
                                {
                                    if (frmChild instanceof CATTextField)
                                    {
                                        CATTextField text = (CATTextField) frmChild;
                                        String label_name = text.getName();
                                        // PLMObjType has no entry in projAttrDbnameMapping, so it
                                        // is excluded by name before the lookup.
                                        if (label_name != null && !label_name.equals("") && !label_name.equals("PLMObjType"))
                                        {
                                            dbName = (String) projAttrDbnameMapping.get(label_name);

                                            String temp = text.getText();

                                            String primeKey = text.getExpectedFormat();
                                            if (primeKey != null && !primeKey.equals(""))
                                            {
                                                //The Primary Key text items will have their expected formats set to "."
                                                if (temp.equals(""))
                                                {
                                                    String validationMsg = messageCatalog.get(
                                                            "CESCustomPartPromote",
                                                            "CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError");
                                                    Message errMssg = new Message(validationMsg, 4);
                                                    LCAJDialogUtils.showStatusMessage(frmItemProjAttr, errMssg);

                                                    return false;
                                                }

                                            }

                                            SDMNameValue pair = new SDMNameValue(dbName, temp);
                                            projAttrVal.add(pair);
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
     * Lists which project attributes createProjAttr shows: the dbname of every attr element in
     * resources/sdm/SDMNCIProperties.xml, searched under the CATInstallPath environment value, or
     * / when that is unset. It returns null when the file is not found or parsing fails before the
     * list is created. An attr element without dbname adds an empty string, since DOM getAttribute
     * returns "" for an absent attribute.
     */
    public Vector getDisplayProperties()
    {
        Document TempDoc = null;
        Vector itemAttrMap = null;

        File config = CATUtilities.searchFile(_session.getEnv().getValue("CATInstallPath", "/"), "/resources/sdm/SDMNCIProperties.xml");
        DocumentBuilder docBuilder = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        if (config != null)
        {

            try
            {
                NodeList attrNodeList = null;
                int j = 0;

                docBuilder = factory.newDocumentBuilder();
                TempDoc = docBuilder.parse(config);

                if (TempDoc != null)
                {
                    Element rootElement = TempDoc.getDocumentElement();
                    if (rootElement != null)
                    {
                        // getElementsByTagName searches at every depth below the root, so attr
                        // elements are found wherever they are nested.
                        attrNodeList = rootElement.getElementsByTagName("attr");
                        if (attrNodeList != null)
                        {
                            j = attrNodeList.getLength();
                            itemAttrMap = new Vector();
                            for (int i = 0; i < j; i++)
                            {
                                Element attrElement = (Element) attrNodeList.item(i);
                                if (attrElement != null)
                                {
                                    itemAttrMap.add(attrElement.getAttribute("dbname"));

                                }
                            }
                        }
                    }
                }
            }

            catch (Exception innerEx)
            {
                innerEx.printStackTrace();
            }
        }
        return itemAttrMap;
    }

    /**
     * Builds the project rows in prjLftFrm for the SDM_ITEM_TO_PLM_ITEM attributes that also
     * appear in getDisplayProperties. Each value is read from the PLM object under the PLM name
     * that plmIdentifiers gives for the database name, so initialize must already have set
     * plmIdentifiers and _plmNCIAbsObj. A last, locked row shows the PortalUID type in a field
     * named PLMObjType.
     */
    public void createProjAttr(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        Vector displayAttr = getDisplayProperties();
        String itemClsName = "SDM_ITEM_TO_PLM_ITEM";
        String itemConfig = "DETAIL";
        result_model = new NCIResultModel();
        result_model.initCatBrowser();
        // A null result creates no rows at all, not even the PLMObjType row.
        projAttr = result_model.getClsProperties(itemClsName, itemConfig);

        if (projAttr != null)
        {

            projAttrDbnameMapping = new HashMap();
            // row counts only the fields shown, so the grid has no gaps, while field names use i.
            // For example, the third attribute shown, at index 7, gets label2 and text7.
            int row = 0;

            PortalUID portalUid = null;

            try
            {
                HashMap argMap = new HashMap();
                argMap.put("CATSESSION_OBJ", _session);
                portalUid = (PortalUID) _session.getProperty("PortalUIDs");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            String value = null;
            String temp_txt_name = "";

            for (int i = 0; i < projAttr.size(); i++)
            {
                SDMAttribute iAttr = (SDMAttribute) projAttr.get(i);
                String labelName = iAttr.getLabel();
                String dbName = iAttr.getDBName();
                String isPrime = iAttr.getIsPrimaryKey();

                value = "";

                // Only the attributes listed in the display properties are shown
                if (displayAttr != null && displayAttr.contains(dbName))
                {
                    //Temporarily set an ID to the TextFields, later used in extractProjAttr()
                    temp_txt_name = "text" + i;

                    // A database name absent from plmIdentifiers gives a null PLM name to the
                    // adapter. If the read throws, value stays as the empty string set above.
                    String plmName = (String) plmIdentifiers.get(dbName);

                    try
                    {
                        HashMap argMap = new HashMap();
                        argMap.put("CATSESSION_OBJ", _session);
                        value = (String) _plmNCIAbsObj.getObjectAttributeValue(portalUid, plmName, argMap);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    trace.traceText(" dbname :" + dbName);
                    trace.traceText(" plmDBName :" + plmName);
                    trace.traceText(" value :" + value);

                    if (labelName != null && !labelName.equals(""))
                    {
                        CATLabel nameLabel = new CATLabel(prjLftFrm, "label" + row);
                        nameLabel.setTitle(labelName);
                        nameLabel.setLevel(1);

                        prjLftFrm.setConstraints(nameLabel, new GC(0, row, 1, 1, 1, 4));
                        CATTextField txtField = new CATTextField(prjLftFrm, temp_txt_name);
                        projAttrDbnameMapping.put(temp_txt_name, dbName);

                        prjLftFrm.setConstraints(txtField, new GC(1, row, 1, 1, 1, 4));
                        txtField.setWidth(50);
                        if (isPrime != null && isPrime.equalsIgnoreCase("true"))
                        {
                            //Primary Keys are identified based on the Expected format attribute. The Primary Key text items will have their expected formats set to "."
                            txtField.setExpectedFormat(".");
                        }

                        // The last-modified field gets the current time and is locked. A non-empty
                        // PLM value checked next overwrites it, so a PLM value always wins over
                        // the timestamp.
                        if (dbName.equals("SDM_DATE_LAST_MODIFIED"))
                        {
                            txtField.setText(Calendar.getInstance().getTime().toString());
                            txtField.setEnable(false);
                        }
                        // A field prefilled from PLM is locked, so only attributes the PLM object
                        // lacks can be typed in.
                        if (value != null && !value.equals(""))
                        {
                            txtField.setText(value);
                            txtField.setEnable(false);
                        }

                        row++;
                    }

                    trace.traceText(" here index :" + row);
                }

            }

            trace.traceText(" index :" + row);

            String valueColumn = messageCatalog.get("CESCustomPartPromote", "colPlmType");
            CATLabel plmTypeLabel = new CATLabel(prjLftFrm, "label" + row);
            plmTypeLabel.setTitle(valueColumn);
            plmTypeLabel.setLevel(1);
            prjLftFrm.setConstraints(plmTypeLabel, new GC(0, row, 1, 1, 1, 4));
            // This fixed name is what extractProjAttr excludes, so the type is displayed but never
            // sent.
            CATTextField plm_type = new CATTextField(prjLftFrm, "PLMObjType");
            prjLftFrm.setConstraints(plm_type, new GC(1, row, 1, 1, 1, 4));
            plm_type.setWidth(50);
            plm_type.setText(portalUid.getType());

            plm_type.setEnable(false);
        }
    }

    /**
     * Processing between Frame1 and Frame2
     */

    public boolean onNextFrame1()
    {

        // && stops at the first failure, so project values are extracted only when the item values
        // pass. For a new PLM item, the chosen item id and creator organisation id go to
        // checkitemStatus. A true result means SDM already holds that item, so a status message is
        // shown and the wizard stays on frame 0. Later revisions reuse the old id and skip this
        // check.
        if (extractItemAttr() && extractProjAttr())
        {
            // The flag comes from createItemAttr as the string true or false.
            String flag = (String) _session.getProperty("NEW_PLM_ITEM");

            if (flag.equals("true"))
            {
                new NCIResultModel();
                String itemId = null;
                String creatorOrgId = null;

                for (int i = 0; i < itmAttrVal.size(); i++)
                {
                    SDMNameValue pair = (SDMNameValue) itmAttrVal.elementAt(i);
                    String alias = pair.getName();
                    String value = pair.getValue();
                    trace.traceText("alias --->" + alias + "  value  " + value);

                    if (alias.equals("CDM_ITEM_ID"))
                    {
                        itemId = value;
                    }
                    else if (alias.equals("CDM_ORGANIZATION"))
                    {
                        creatorOrgId = value;
                    }
                }

                NCIClientServices generalService = new NCIClientServices();
                boolean itemAvailable;

                // creatorOrgId is the organisation id substituted by extractItemAttr, not the
                // displayed name.
                itemAvailable = generalService.checkitemStatus(itemId, creatorOrgId);

                if (itemAvailable)
                {

                    String msg = messageCatalog.get("SDMPromptMsg", "SDMPromptMsg.SDMItemEXITS");
                    Message errMssg = new Message(msg, 4);

                    LCAJDialogUtils.showStatusMessage(_mainFrame, errMssg);

                    return false; //Wizard_Stop

                }

            }

            return true;

        }

        else return false;
    }

    public void populatePLMDomain(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {

    }

    /*Variable declared for mapping frame*/

    public HashMap tblAttrMapping = null;
    /**
     * Display label with its type suffix, for example Length[x] where x is the catalog text for
     * the type, mapped to the bare PLM label. dispSDMAttrMap does the same for SDM labels.
     */
    public HashMap dispEnovAttrMap = new HashMap();
    public HashMap dispSDMAttrMap = new HashMap();

    /**
     * Read from txtMappingName by validateMapping, or taken from the stored map chosen on frame 2.
     * OnSubmit sends it, using @ instead when no pairs exist.
     */
    public String mappingName;
    /**
     * Keyed by the SDM attribute label, with the database name as value, and filled in
     * buildSDMAttrLst; getKey reads it in reverse.
     */
    public HashMap CESDbnameLabelMap = new HashMap();
    /**
     * SDM attribute database name mapped to the PLM internal attribute name. This is the mapping
     * OnSubmit saves, and its size decides when the mapping name becomes @.
     */
    public HashMap AttrMappingWithDbnameAlias = new HashMap();

    public CATFrame frmNCIMapping;
    public CATWebPartFrame frmCategoryBrowser;
    public CATWebPartFrame frmCATPathEditor;
    public CATFrame frmCatBrowser;
    public CATFrame frmMapping;
    public CATLabel lblPLMObjType;
    public CATLabel lblMappingName;
    public CATTextField txtMappingName;
    public CATWebPartFrame webfrmMapping;
    public CATComboBox lstObjType;
    public CATLabel lblEnoviaAttr;
    public CATComboBox lstEnoviaAttr;
    public CATLabel lblSDMAttr;
    public CATComboBox lstSDMAttr;
    public CATButton btnAdd;
    public CATButton btnLoadMapping;
    public CATButton btnRemove;
    public CATWebPartFrame frmTable;
    public CATTable tblMapping;
    public CATDialogBox dlgMapping;
    public CATDialogFrame dlgFrmMapping;
    public CATWebPartFrame webfrmLoadMapping;
    public CATFrame frmloadMapping;
    public CATLabel lblMapName;
    public CATComboBox lstExistingMaps;

    private String catNlsFileName = "NCIMapping";
    /**
     * SDM attribute label mapped to the PLM internal name for the current pairs. createCatSpecs
     * uses it to prefill spec fields, and validateMapping asks for a name only when it is
     * non-empty.
     */
    private HashMap attrMapping;
    /**
     * Display labels offered in the PLM and SDM combos; SDMAttrLst is rebuilt for each class and
     * the combos are refilled from these lists.
     */
    private Vector enovAttrLst;
    private Vector SDMAttrLst;
    /**
     * Attribute definitions of the selected class on the DETAIL form, reused by createCatSpecs to
     * build the spec fields.
     */
    private Vector clsProperties;
    /**
     * Database name of the class picked in the path editor, starting at CDM_SUPPLEMENTAL_INFO. It
     * is used to load stored mappings, insert the spec, scope the query builder and save the
     * mapping.
     */
    private String dbNameSelectedCls = "";
    /**
     * True only when the picked class is a bottom class. It enables Next, Add, Load Mapping and
     * both attribute combos.
     */
    private boolean isBottomCls = false;
    private String formName = "DETAIL";
    /**
     * Row objects behind the mapping tables. getAttributeDefMappingTbl creates it when null, and
     * its row index is what removeAttr reads from a selected key.
     */
    public ENOVNCIRowResult row_result = null;

    public CATPathEditor pathEditor;

    public NCIToolBarModel toolbar = null;

    public HashMap enovAliasAttrMapping = null; //Populates enov display name to enov DBName.
    public HashMap enovAttrTypeMapping = null; //Populates enov display name to enov DataType.
    public HashMap sdmAttrTypeMapping = null; //Populates Sdm display name to Sdm Datatype.

    boolean isPathChanged = false;

    public HashMap attrMapForCategory = null; //To populate the <CategoryName, AttrMapping> 

    public CATTable tblExistMapping;

    /**
     * Set by onOK when frame 2 is accepted; OnSubmit then skips mapAttributes because the chosen
     * mapping is already stored.
     */
    public boolean existingMappingSelected = false; //Spec Category Mapping updated 

    /**
     * Asks the sync model for the stored mappings of the selected class. When parseMapping finds
     * them, it moves _currFrame to 2 by hand and fills the map list. Otherwise a status message
     * says no mapping exists and the wizard stays on frame 1.
     */
    public void onLoadMapping(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        trace.traceText("on loadmapping");
        if (sync_model == null)
        {
            sync_model = new NCESyncModel();
        }

        String responseXML = sync_model.loadMappingDetails(dbNameSelectedCls);
        boolean loadedMapping = parseMapping(responseXML);

        if (loadedMapping)
        {

        	trace.traceText("attrMapForCategory::"+attrMapForCategory);
            // The frame index is raised before showFrame, so onOK and onApply see frame 2 while
            // the list is shown.
            _currFrame++;
            showFrame("LoadMapping");
            populateMapList();
               }
        else
        {
            String messageTxt = messageCatalog.get("NCIStatusMsg", "MappingDoesNotExist");
            Message errMssg = new Message(messageTxt, 4);
            LCAJDialogUtils.showStatusMessage(frmNCIMapping, errMssg);
        }
    }

    /**
     * Selection callback of the stored-map combo. The chosen name becomes mappingName, the name
     * OnSubmit sends, and its pairs fill the table.
     */
    public void onMappingSelect(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        trace.traceText("**onMappingSelect***");
        String mapName = lstExistingMaps.getSelection();
        trace.traceText("mapName::"+mapName);
        mappingName = mapName;
        displayMapping(mapName);
    }

    /**
     * Reverse lookup by a linear scan using equals. It returns the first key in the map's
     * iteration order whose value matches, or null when none does; for example, value DB_A in
     * {LabelA=DB_A} gives LabelA.
     */
    private Object getKey(Object iValue, HashMap hmap)
    {
    	trace.traceText("*** in getKey*****");
    	trace.traceText("hmap::"+hmap);
    	trace.traceText("iValue::"+iValue);
        if (hmap != null)
        {
            Set<Object> keys = hmap.keySet();
            if (keys != null)
            {
                for (Object o : keys)
                {
                    if (hmap.get(o).equals(iValue))
                    {
                        return o;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Fills tblExistMapping with the pairs of the named stored map and makes them the current
     * mapping. SDM database names and PLM internal names go into AttrMappingWithDbnameAlias, and
     * getKey turns them back into labels through CESDbnameLabelMap and enovAliasAttrMapping for
     * attrMapping and the rows. A pair whose names are in neither map gets null labels. Exceptions
     * are traced and not passed on.
     */
    private void displayMapping(String mapName)
    {
        try
        {
            if (tblExistMapping != null)
            {
                // Rows and attrMapping are rebuilt from scratch, so the table shows only this
                // map's pairs. AttrMappingWithDbnameAlias is only added to here and is emptied by
                // resetMappingFrame.
                row_result = null;
                row_result = new ENOVNCIRowResult();
                attrMapping = null;
                attrMapping = new HashMap();
                HashMap map = (HashMap) attrMapForCategory.get(mapName);
                HashMap tempMap = null;
                if (map != null)
                {
                    Set<String> keys = map.keySet();
                    if (keys != null)
                    {
                        for (String key : keys)
                        {
                            String value = (String) map.get(key);
                            trace.traceText("sdmAttr::"+key);
                            trace.traceText("plmAttr::"+value);
                            
                            AttrMappingWithDbnameAlias.put(key,value);
                            
                            trace.traceText("****displaying all haspmaps****");   
                            trace.traceText("enovAliasAttrMapping::"+enovAliasAttrMapping);
                            trace.traceText("CESDbnameLabelMap::"+CESDbnameLabelMap);
                            // CESDbnameLabelMap is keyed by label, so looking up the key of a
                            // database name gives back the SDM label.
                            String dispSdmAttr = (String) getKey(key, CESDbnameLabelMap);
                            String dispPLMAttr = (String) getKey(value,enovAliasAttrMapping);
                            trace.traceText("dispSdmAttr::"+dispSdmAttr);
                            trace.traceText("dispPLMAttr::"+dispPLMAttr);                           
                         	// Keying by label lets createCatSpecs prefill fields the same way for
                         	// stored maps as for pairs added with addAttr.
                         	attrMapping.put(dispSdmAttr, value); 
                            
                            EnovMappingObject enovObject = new EnovMappingObject();
                            enovObject.setEnovAttrName(dispPLMAttr);
                            enovObject.setSdmAttrName(dispSdmAttr);
                            row_result.addObject(enovObject);
                           

                        }
                    }

                }
                SDMResultsTableModel tableModel = new SDMResultsTableModel(tblExistMapping);
                tableModel.setServerPaginationEnabled(false);
                tableModel.init(getAttributeDefMappingTbl(), row_result);
                tblExistMapping.setKeyModel(tableModel);
                tblExistMapping.setSelectionMode(1);
            }
        }
        catch (Exception ex)
        {
            trace.traceText("Exception while creating toolbar");
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds lstExistingMaps from the keys of attrMapForCategory in HashMap order. Whatever
     * getSelection reports after the refill is then shown and becomes mappingName.
     */
    public void populateMapList()
    {
    	 trace.traceText("populateMapList");
        if (lstExistingMaps != null)
        {
            // The loop never increments; removing index 0 shrinks getItemCount until it reaches
            // zero.
            for (int i = 0; i < lstExistingMaps.getItemCount();)
            {
                lstExistingMaps.removeItem(i);
            }
        }
        if (attrMapForCategory != null)
        {
            Set<String> keys = attrMapForCategory.keySet();
            trace.traceText("keys::"+keys);
            Iterator iter = keys.iterator();
            if (iter != null)
            {
                while (iter.hasNext())
                {
                    String mapName = (String) iter.next();
                    trace.traceText("nm::"+mapName);
                    lstExistingMaps.addItem(mapName);
                }
            }
            displayMapping(lstExistingMaps.getSelection());
            mappingName = lstExistingMaps.getSelection();
        }
    }

    /**
     * Parses the mapping response into attrMapForCategory. It returns true only when the first
     * MAPPINGATTRIBUTES element has mappingexists equal to YES, in any letter case. Each child
     * element is one map, keyed by its name attribute. Each grandchild adds its SDM attribute as
     * key and its PLM attribute as value; for example, SDM="A" PLM="B" gives A to B. Any exception
     * is traced and returns false.
     */
    public boolean parseMapping(String responseXML)
    {
        try
        {

            Document responseDoc = SDMWebServiceUtil.parseXml(responseXML);
            Element responseElement = null;
            NodeList responseNodeList = null;
            Element responseInfoElement = null;
            // Get the root element ServerContent
            if (responseDoc == null)
            {
                return false;
            }
            else
            {
                responseElement = responseDoc.getDocumentElement();
                if (responseElement == null)
                {
                    return false;
                }
                else
                {
                    //Get Child  from  ServerContent
                    responseNodeList = responseElement.getElementsByTagName("MAPPINGATTRIBUTES");
                    if (responseNodeList == null)
                    {
                        return false;
                    }
                    // Only the first MAPPINGATTRIBUTES element is read; an empty node list gives
                    // null here and the result false.
                    responseInfoElement = (Element) responseNodeList.item(0);
                    if (responseInfoElement == null)
                    {
                        return false;
                    }

                    // getAttribute returns an empty string for an absent attribute, so the first
                    // check covers a response without the flag.
                    String exists = responseInfoElement.getAttribute("mappingexists");

                    if ("".equals(exists))
                    {
                        return false;
                    }

                    if (!"YES".equalsIgnoreCase(exists))
                    {
                        return false;
                    }

                    NodeList mappingNodeList = responseInfoElement.getChildNodes();

                    // The map is replaced only after the YES check, so a response without mappings
                    // keeps the previous maps.
                    attrMapForCategory = new HashMap();

                    if (mappingNodeList != null)
                    {
                        for (int i = 0; i < mappingNodeList.getLength(); i++)
                        {
                            // Each child node is cast to Element, so the response must have no
                            // text or comment nodes between elements; otherwise the cast throws
                            // and the catch returns false.
                            Element mapElement = (Element) mappingNodeList.item(i);
                            if (mapElement != null)
                            {
                                String mapName = mapElement.getAttribute("name");

                                NodeList attrNLst = mapElement.getChildNodes();
                                HashMap map = new HashMap();
                                trace.traceText("mapName::"+mapName);
                                if (attrNLst != null)
                                {

                                    for (int j = 0; j < attrNLst.getLength(); j++)
                                    {
                                        Element attrElement = (Element) attrNLst.item(j);
                                        String sdmAttr = attrElement.getAttribute("SDM");
                                        String value = attrElement.getAttribute("PLM");
                                        // Within one map a repeated SDM attribute keeps its last
                                        // PLM value, and a repeated map name keeps the last map.
                                        map.put(sdmAttr, value);
                                        trace.traceText("sdmAttr::"+sdmAttr);
                                        trace.traceText("plmAttr::"+value);
                                        

                                    }

                                }
                                attrMapForCategory.put(mapName, map);

                            }
                        }
                    }
                    trace.traceText("attrMapForCategory::"+attrMapForCategory);
                }
            }
        }
        catch (Exception e)
        {
        	trace.traceText("exception in parseMapping");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public void createLoadMapping(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        btnLoadMapping.setEnable(isBottomCls);
    }

    /**
     * Path editor callback. The last key of the path names the class. When the model finds it, its
     * database name, bottom-class flag and DETAIL-form properties replace the current ones and the
     * SDM list is rebuilt. All mapping controls and Next then follow isBottomCls. Existing pairs
     * are discarded because they belong to the previous class; an unknown class keeps the previous
     * class data but still clears the pairs.
     */
    public void onPathChanged(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        isPathChanged = true;
        String path = "";
        String[] keyPathArray = pathEditor.getKeyPath();
        if (keyPathArray != null)
        {

            // Only the deepest key is used; for example, the path {A, B} gives B. A null key path
            // leaves an empty name.
            path = keyPathArray[keyPathArray.length - 1];

        }

        NCIResultModel model = new NCIResultModel();

        SDMDBObject selectedCls = model.getSelectedClsAttributes(path);
        if (selectedCls != null)
        {
            dbNameSelectedCls = selectedCls.getDBName();
            isBottomCls = selectedCls.getIsBottomCls();
            clsProperties = model.getClsProperties(dbNameSelectedCls, formName);
            buildSDMAttrLst();
        }
        populateList(SDMAttrLst, lstSDMAttr, isBottomCls);
        lstEnoviaAttr.setEnable(isBottomCls);
        lstSDMAttr.setEnable(isBottomCls);
        btnAdd.setEnable(isBottomCls);
        btnLoadMapping.setEnable(isBottomCls);
        _dialogBox.setOKEnable(isBottomCls);
        // Reset comes after the new list is built, so the combos are refilled with the new class's
        // attributes.
        resetMappingFrame();

    }

    /**
     * Drops every current pair, redraws the empty table and refills both combos from the full
     * lists, so attributes taken out by addAttr can be picked again.
     */
    public void resetMappingFrame()
    {
        attrMapping = null;
        AttrMappingWithDbnameAlias.clear();
        row_result = null;
        drawTbl();
        populateList(SDMAttrLst, lstSDMAttr, isBottomCls);
        populateList(enovAttrLst, lstEnoviaAttr, isBottomCls);
    }

    /**
     * Turns clsProperties into the SDM combo entries. Each attribute gets a display label of the
     * form label[type text], using the CESMappingDataType catalog, and its canonical type goes
     * into sdmAttrTypeMapping for checkType. Boolean, String, Integer, CHARACTER and MONEY keep
     * their own type. TIMESTAMP, Calendar date and Date and time all become DATE, and Floating
     * point number becomes FLOAT. URL String shows as URL_STRING but counts as STRING. Any other
     * type uses its raw text for both.
     */
    public void buildSDMAttrLst()
    {
        String dispLabel = "";
        String DBName = "";
        String dispType = "";
        String label = "";

        // The existing Vector is emptied and reused rather than replaced; populateList and
        // resetMappingFrame read this field each time.
        if (SDMAttrLst != null)
        {
            SDMAttrLst.removeAllElements();
            
        }

        if (SDMAttrLst == null)
        {
            SDMAttrLst = new Vector();
        }

        if (clsProperties != null)
        {

            if (sdmAttrTypeMapping == null)
            {
                sdmAttrTypeMapping = new HashMap();
            }

            for (int i = 0; i < clsProperties.size(); i++)
            {
            	SDMAttribute objAttr = (SDMAttribute) clsProperties
                        .get(i);
                if (objAttr != null)
                {
                    label = objAttr.getLabel();
                    DBName = objAttr.getDBName();
                    // Every attribute, including the three skipped below, is recorded so that
                    // displayMapping can turn any stored database name back into a label.
                    CESDbnameLabelMap.put(label, DBName); //CESDbnameLabelMap <Label, SDM attribute Dbname>
                    dispType = objAttr.getLoagicalType();
                    String typeLabel = "";

                    // The type test ignores letter case, so BOOLEAN and Boolean both match.
                    if (dispType.equalsIgnoreCase("Boolean"))
                    {
                        typeLabel = messageCatalog.get("CESMappingDataType", "BOOLEAN");
                        dispLabel = label + "[" + typeLabel + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, "BOOLEAN");
                    }

                    else if (dispType.equalsIgnoreCase("String"))
                    {
                        typeLabel = messageCatalog.get("CESMappingDataType", "STRING");
                        dispLabel = label + "[" + typeLabel + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, "STRING");
                    }

                    else if (dispType.equalsIgnoreCase("Integer"))
                    {
                        typeLabel = messageCatalog.get("CESMappingDataType", "INTEGER");
                        dispLabel = label + "[" + typeLabel + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, "INTEGER");
                    }

                    else if (dispType.equalsIgnoreCase("TIMESTAMP"))
                    {
                        typeLabel = messageCatalog.get("CESMappingDataType", "DATE");
                        dispLabel = label + "[" + typeLabel + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, "DATE");
                    }
                    else if (dispType.equalsIgnoreCase("CHARACTER"))
                    {
                        typeLabel = messageCatalog.get("CESMappingDataType", "CHARACTER");
                        dispLabel = label + "[" + typeLabel + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, "CHARACTER");
                    }
                    else if (dispType.equalsIgnoreCase("Calendar date"))
                    {
                        typeLabel = messageCatalog.get("CESMappingDataType", "DATE");
                        dispLabel = label + "[" + typeLabel + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, "DATE");
                    }
                    else if (dispType.equalsIgnoreCase("MONEY"))
                    {
                        typeLabel = messageCatalog.get("CESMappingDataType", "MONEY");
                        dispLabel = label + "[" + typeLabel + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, "MONEY");
                    }
                    else if (dispType.equalsIgnoreCase("Floating point number"))
                    {
                        typeLabel = messageCatalog.get("CESMappingDataType", "FLOAT");
                        dispLabel = label + "[" + typeLabel + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, "FLOAT");
                    }
                    else if (dispType.equalsIgnoreCase("Date and time"))
                    {
                        typeLabel = messageCatalog.get("CESMappingDataType", "DATE");
                        dispLabel = label + "[" + typeLabel + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, "DATE");
                    }
                    else if (dispType.equalsIgnoreCase("URL String"))
                    {
                        // URL strings are displayed as their own type but stored as STRING, so
                        // they pair with PLM string attributes in checkType.
                        typeLabel = messageCatalog.get("CESMappingDataType", "URL_STRING");
                        dispLabel = label + "[" + typeLabel + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, "STRING");
                    }
                    else
                    {
                        trace.traceText("in continue in buildSDmattrlist");
                        trace.traceText("label:"+label);
                        trace.traceText("dispType:"+dispType);
                        // An unlisted type still gets an entry; its raw text must then equal a PLM
                        // canonical type exactly for checkType to see the two as the same.
                        dispLabel = label + "[" + dispType + "]";
                        dispSDMAttrMap.put(dispLabel, label);
                        sdmAttrTypeMapping.put(label, dispType);
                    }


                    //skip the special keys
                    if (DBName.equals("CDM_NAME") || DBName.equals("CDM_ORGANIZATION_CODE") || DBName.equals("CDM_ID"))
                    {
                        // CDM_NAME, CDM_ORGANIZATION_CODE and CDM_ID stay in the maps but are
                        // never offered for mapping; createCatSpecs skips the same three.
                        continue;
                    }

                    SDMAttrLst.add(dispLabel);

                }

            }
        }
    }

    public void getChildren(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {

    }

    /**
     * Creates the class path editor in frmCatBrowser with its tree model and its callbacks for
     * path and child changes, starting at Supplemental Information. The matching database name
     * CDM_SUPPLEMENTAL_INFO and a false isBottomCls are set directly alongside the key path, so
     * mapping stays disabled until onPathChanged reports a bottom class.
     */
    public void createCatBrowser(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        pathEditor = new CATPathEditor(frmCatBrowser, "CategorySelector");
        SearchEditKeyPathTreeModel treeModel = new SearchEditKeyPathTreeModel(pathEditor);
        pathEditor.setKeyPathModel(treeModel);
        pathEditor.addCallback(pathEditor.getPathChangedNotification(), this, "onPathChanged", null);
        pathEditor.addCallback(pathEditor.getNewChildNotification(), this, "getChildren", null);
        pathEditor.setMode(3);
        frmCatBrowser.setConstraints(pathEditor, new GC(1, 1, 1, 1, 8, 8));
        String[] temp = { "Supplemental Information" };
        pathEditor.setKeyPath(temp);
        dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
        isBottomCls = false;
        NCIResultModel model = new NCIResultModel();
        model.initCatBrowser();
        // formName falls back to DETAIL so getClsProperties always receives a form name.
        if (formName == null || formName.equals(""))
        {
            formName = "DETAIL";
        }
        clsProperties = model.getClsProperties(dbNameSelectedCls, formName);
        buildSDMAttrLst();
    }

    public void createObjectType(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        lstObjType.addItem("Part");
    }

    /**
     * Empties the combo, then adds the list entries in order; a null list leaves the combo empty.
     */
    public void populateList(Vector iValueLst, CATComboBox iCmb, boolean isBottom)
    {

        if (iCmb != null)
        {
            // Always removing the first item empties the combo; the bound is read again after each
            // removal.
            for (int i = 0; i < iCmb.getItemCount();)
            {
                iCmb.removeItem(i);
            }
        }
        if (iValueLst != null)
        {
            for (int i = 0; i < iValueLst.size(); i++)
            {

                iCmb.addItem((String) iValueLst.get(i));
            }

        }

    }

    /**
     * Builds the PLM attribute combo from attrDef. Each attribute's NLS name becomes the label.
     * Type codes 3, 0, 1, 10 and 5 are stored as BOOLEAN, STRING, INTEGER, DATE and FLOAT.
     * Attributes with any other code are left out of both the list and enovAliasAttrMapping, so
     * they cannot be paired. With attrDef null the combo is emptied.
     */
    public void createEnoviaAttr(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        enovAttrLst = new Vector();
        enovAliasAttrMapping = new HashMap();
        String dispLabel = "";
        String typeLabel = "";
        String label = "";
        if (attrDef != null)
        {

            if (enovAttrTypeMapping == null)
            {
                enovAttrTypeMapping = new HashMap();
            }

            for (int i = 0; i < attrDef.getAttributesCount(); i++)
            {
                label = attrDef.getAttributeName(i).getNLSName(_session);
                int type = attrDef.getAttributeType(i);
                typeLabel = "";
                // The integer codes are the attribute types reported by attrDef.getAttributeType;
                // only these five branches add an entry.
                if (type == 3)
                {
                    typeLabel = messageCatalog.get("CESMappingDataType", "BOOLEAN");
                    dispLabel = label + "[" + typeLabel + "]";
                    dispEnovAttrMap.put(dispLabel, label);
                    enovAttrTypeMapping.put(label, "BOOLEAN");
                }
                else if (type == 0)
                {
                    typeLabel = messageCatalog.get("CESMappingDataType", "STRING");
                    dispLabel = label + "[" + typeLabel + "]";
                    dispEnovAttrMap.put(dispLabel, label);
                    enovAttrTypeMapping.put(label, "STRING");

                }
                else if (type == 1)
                {
                    typeLabel = messageCatalog.get("CESMappingDataType", "INTEGER");
                    dispLabel = label + "[" + typeLabel + "]";
                    dispEnovAttrMap.put(dispLabel, label);
                    enovAttrTypeMapping.put(label, "INTEGER");

                }
                //difference in DATE and TIME
                else if (type == 10)
                {
                    typeLabel = messageCatalog.get("CESMappingDataType", "DATE");
                    dispLabel = label + "[" + typeLabel + "]";
                    dispEnovAttrMap.put(dispLabel, label);
                    enovAttrTypeMapping.put(label, "DATE");
                }

                else if (type == 5)
                {
                    typeLabel = messageCatalog.get("CESMappingDataType", "FLOAT");
                    dispLabel = label + "[" + typeLabel + "]";
                    dispEnovAttrMap.put(dispLabel, label);
                    enovAttrTypeMapping.put(label, "FLOAT");
                }
                else
                {

                    continue;
                }

                enovAttrLst.add(dispLabel);
                // The internal name stored here is what addAttr puts into the mapping and what
                // createCatSpecs later reads from the PLM object.
                enovAliasAttrMapping.put(label, attrDef.getAttributeName(i).getInternalName());
                trace.traceText(" createEnoviaAttr  "+ attrDef.getAttributeName(i).getInternalName());
            }
        }
        else
        {
            trace.traceText("createEnoviaAttr AttrDef is null");
        }
        // Enablement follows the class picked so far, so the combo stays disabled until a bottom
        // class is chosen.
        lstEnoviaAttr.setEnable(isBottomCls);
        populateList(enovAttrLst, lstEnoviaAttr, isBottomCls);
    }

    /**
     * Checks frame 1 before leaving it. Without pairs it passes whatever the name field holds.
     * With pairs, the name must be non-empty and validateCategoryWithMappingName must return
     * false. A true result there means the name is already taken, so a duplicate-name message is
     * shown.
     */
    public boolean validateMapping()
    {

        mappingName = txtMappingName.getText();
        boolean isValid = true;

        // The name is only needed when there is something to save; OnSubmit sends @ when no pairs
        // exist.
        if (attrMapping != null && attrMapping.size() > 0)
        {
            if (mappingName == null)
            {
                String messageTxt = messageCatalog.get("CESCustomPartPromote", "MissingMappingNameError");
                Message errMssg = new Message(messageTxt, 4);
                LCAJDialogUtils.showStatusMessage(frmNCIMapping, errMssg);
                isValid = false;
            }

            else
            {
                if ("".equals(mappingName))
                {
                    String messageTxt = messageCatalog.get("CESCustomPartPromote", "MissingMappingNameError");
                    Message errMssg = new Message(messageTxt, 4);
                    LCAJDialogUtils.showStatusMessage(frmNCIMapping, errMssg);
                    isValid = false;

                }
                else
                {

                    result_model = new NCIResultModel();

                    sync_model = new NCESyncModel();

                    // A fresh sync model runs each check and remains in sync_model for OnSubmit.
                    if (sync_model.validateCategoryWithMappingName(mappingName))
                    {
                    	trace.traceText("DuplicateMappingNameError");
                        String messageTxt = messageCatalog.get("CESCustomPartPromote", "DuplicateMappingNameError");
                        Message errMssg = new Message(messageTxt, 4);
                        LCAJDialogUtils.showStatusMessage(frmNCIMapping, errMssg);
                        isValid = false;

                    }
                    else
                    { 
                        isValid = true;
                    }
                }
            }
        }
      trace.traceText("*********printing attr mapping********");
      trace.traceText("AttrMappingWithDbnameAlias::"+AttrMappingWithDbnameAlias);
      trace.traceText("mappingName::"+mappingName);
      return isValid;

    }

    public void createSDMAttr(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        lstSDMAttr.setEnable(isBottomCls);
        populateList(SDMAttrLst, lstSDMAttr, isBottomCls);
    }

    // check the data type and then add
    public void onAdd(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        if (checkType())
        {
            addAttr();
        }
    }

    /**
     * Adds the pair selected in the two combos. Display labels become bare labels through
     * dispEnovAttrMap and dispSDMAttrMap, then a PLM internal name and an SDM database name. The
     * pair is kept three ways: in attrMapping by SDM label, in AttrMappingWithDbnameAlias by
     * database name, and as a table row. The SDM entry leaves its combo so it cannot be picked
     * again, while PLM entries stay and can feed several SDM attributes.
     */
    public void addAttr()
    {

        trace.traceText("in AddAttr()");
        String enovAttr = lstEnoviaAttr.getSelection();
        // Two lookups: from combo text to bare label, then from label to PLM internal name.
        String enovAttrDisp = (String) dispEnovAttrMap.get(enovAttr);
        String enovId = (String) enovAliasAttrMapping.get(enovAttrDisp);

        String sdmAttr = lstSDMAttr.getSelection();
        String sdmAttrDisp = (String) dispSDMAttrMap.get(sdmAttr);

        String DBname = (String) CESDbnameLabelMap.get(sdmAttrDisp);

        trace.traceText("attrMapping::"+attrMapping);
        if (attrMapping == null)
        {
            attrMapping = new HashMap();
        }

        // A selection without a known label, such as an empty combo, adds nothing and leaves the
        // table unchanged.
        if (enovAttrDisp != null && sdmAttrDisp != null && !enovAttrDisp.equals("") && !sdmAttrDisp.equals(""))
        {
            isMapModified = true;
            attrMapping.put(sdmAttrDisp, enovId);

            AttrMappingWithDbnameAlias.put(DBname,enovId);

            trace.traceText("sdmAttr::"+sdmAttrDisp);
            trace.traceText("enovId::"+enovId);
            // The combo entry is removed by its displayed text, which is what getSelection
            // returned.
            SDMAttrLst.remove(sdmAttrDisp);
            lstSDMAttr.removeItem(sdmAttr);

            int listsize = lstSDMAttr.getItemCount();

            EnovMappingObject enovObject = new EnovMappingObject();
            enovObject.setEnovAttrName(enovAttrDisp);
            enovObject.setSdmAttrName(sdmAttrDisp);
            if (row_result == null)
            {
                row_result = new ENOVNCIRowResult();
            }
            row_result.addObject(enovObject);
            // listsize is read after the removal, so Add is disabled once the last SDM entry has
            // been paired.
            if (listsize == 0)
            {
                btnAdd.setEnable(false);
            }
            drawTbl();
        }

    }

    /**
     * Returns the key whose value equals Dbvalue, ignoring letter case, or an empty string when
     * there is none. removeAttr uses it to turn a bare SDM label back into its combo text.
     */
    private String getDispLabel(String Dbvalue, HashMap mapping)
    {
        String dispVal = "";
        if (mapping != null && mapping.containsValue(Dbvalue))
        {
            Set<Object> set = mapping.keySet();
            if (set != null)
            {
                Iterator itr = set.iterator();
                if (itr != null)
                {
                    while (itr.hasNext())
                    {
                        Object key = itr.next();
                        if (((String) mapping.get(key)).equalsIgnoreCase(Dbvalue))
                        {
                            return (String) key;
                        }
                    }
                }

            }
        }
        return dispVal;
    }

    /**
     * Removes the selected table rows. Each selected key is a PortalUID string whose Row parameter
     * indexes row_result. The row's SDM label and database name are dropped from attrMapping and
     * AttrMappingWithDbnameAlias, and its display text goes back into the SDM combo. Add is
     * enabled again, the table redrawn and the selection cleared.
     */
    public void removeAttr()
    {

        String[] keys = tblMapping.getSelectedKeys();
        PortalUID portalUid;
        String rowInd = null;
        if (keys != null)
        {
            for (int i = 0; i < keys.length; i++)
            {
                // Keys arrive as PortalUID strings, and the row number travels as the Row
                // parameter.
                portalUid = PortalUID.getPortalUID(keys[i]);

                rowInd = (String) portalUid.extractParameters().get("Row");

                if (rowInd != null && !rowInd.equals(""))
                {
                    if (row_result != null)
                    {

                        EnovMappingObject enovObject = (EnovMappingObject) row_result.getObject(Integer.parseInt(rowInd));
                        String enovDisplayAttr = enovObject.getEnovAttrName();
                        String sdmDisplayAttr = enovObject.getSdmAttrName();
                        String sdmDbname = (String) CESDbnameLabelMap.get(sdmDisplayAttr);
                        trace.traceText("enovAttr::"+enovDisplayAttr);
                        trace.traceText("sdmAttr::"+sdmDisplayAttr);
                        if (enovDisplayAttr != null && sdmDisplayAttr != null && !enovDisplayAttr.equals("")
                                && !sdmDisplayAttr.equals(""))
                        {
                            isMapModified = true;
                            attrMapping.remove(sdmDisplayAttr);

                            AttrMappingWithDbnameAlias.remove(sdmDbname);

                            row_result.removeObject(Integer.parseInt(rowInd));
                            // The combo holds typed labels such as Name[x], so the bare label is
                            // converted back before it is added.
                            String dispLabel = getDispLabel(sdmDisplayAttr, dispSDMAttrMap);
                            //add back to sdm listBox
                            lstSDMAttr.addItem(dispLabel);
                        }
                    }
                }
            }

            // At least one key was selected, so Add is enabled again for the entries that came
            // back.
            if (!btnAdd.getEnable())
            {
                btnAdd.setEnable(true);
            }
            drawTbl();
            tblMapping.setSelectedKeys(null);
        }
    }

    public void onRemove(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        removeAttr();
    }

    public void createTbl(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        drawTbl();
    }

    /**
     * Rebuilds tblMapping's model from row_result using the two-column definition, with multiple
     * selection and a new toolbar whose clicks reach OnToolBarClick. Any exception is traced and
     * leaves the table as it was.
     */
    public void drawTbl()
    {
        try
        {
            SDMResultsTableModel tableModel = new SDMResultsTableModel(tblMapping);
            tableModel.setServerPaginationEnabled(false);
            // Arguments are evaluated left to right, so getAttributeDefMappingTbl has already
            // replaced a null row_result with an empty one before row_result is read.
            tableModel.init(getAttributeDefMappingTbl(), row_result);
            tblMapping.setKeyModel(tableModel);

            tblMapping.setSelectionMode(1);
            tblMapping.setMultipleSelection(true);
            toolbar = new NCIToolBarModel();
            tblMapping.setToolbar(toolbar);
            
            tblMapping.addCallback(tblMapping.getToolbarNotification(),this,"OnToolBarClick",null);

        }
        catch (Exception ex)
        {
            trace.traceText("Exception while creating toolbar");
            ex.printStackTrace();
        }
    }

    /**
     * The toolbar reports commands by their text, so the command is compared with the catalog
     * string removeBtnString; other commands do nothing.
     */
    public void OnToolBarClick(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        String command = ((CATMenuNotification) iNotify).getCommand();
        if (command.equals(messageCatalog.get("CESCustomPartPromote", "removeBtnString")))
        {
            removeAttr();
        }
    }

    /**
     * Defines the two table columns from catalog labels and tells row_result, through
     * tblAttrMapping, which row-object field feeds each column: PLMAttribute for the engineering
     * column and SDMAttribute for the SDM column. It creates row_result when that is null and
     * returns null if anything throws.
     */
    public PPRAttributesDefinitionIF getAttributeDefMappingTbl()
    {
        try
        {
            PPRAttributesDefinition attrDef = new PPRAttributesDefinition();

            String enggLabel = messageCatalog.get("CESCustomPartPromote", "colEnggAttr");
            String sdmLabel = messageCatalog.get("CESCustomPartPromote", "colSDMAttr");

            PPRAttributeDefinition enggAttrDefn = new PPRAttributeDefinition(new PPRNLSString(enggLabel), 0);
            PPRAttributeDefinition sdmAttrDefn = new PPRAttributeDefinition(new PPRNLSString(sdmLabel), 0);

            attrDef.add(enggAttrDefn);
            attrDef.add(sdmAttrDefn);
            if (tblAttrMapping == null)
            {
                tblAttrMapping = new HashMap();
            }
            // Column labels are the keys, so changing the catalog text also changes the keys that
            // row_result sees.
            tblAttrMapping.put(enggLabel, "PLMAttribute");
            tblAttrMapping.put(sdmLabel, "SDMAttribute");
            if (row_result == null)
            {
                row_result = new ENOVNCIRowResult();
            }

            row_result.setAttrMapping(tblAttrMapping);

            return attrDef;

        }
        catch (Exception e)
        {
            trace.traceText("Exception while creating ppr attributes");
            e.printStackTrace();
            return null;
        }

    }

    public void createAdd(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {
        btnAdd.setEnable(isBottomCls);
    }

    public void createRemove(CATDialog iDialog, CATNotification iNotify, Object iUserData)
    {

    }

    /**
     * Blocks pairs whose canonical types differ. For example, a PLM FLOAT with an SDM MONEY shows
     * a status message and returns false, while an SDM URL String, stored as STRING, pairs with a
     * PLM STRING. When a selection or a type is unknown the check passes and the pair is left to
     * addAttr.
     */
    public boolean checkType()
    {
        String tempEnovAttr = lstEnoviaAttr.getSelection();
        String tempSdmAttr = lstSDMAttr.getSelection();

        String enovAttr = (String) dispEnovAttrMap.get(tempEnovAttr);
        String sdmAttr = (String) dispSDMAttrMap.get(tempSdmAttr);

        if (enovAttr != null && sdmAttr != null)
        {
            String enovAttrType = (String) enovAttrTypeMapping.get(enovAttr);
            String sdmAttrType = (String) sdmAttrTypeMapping.get(sdmAttr);

            trace.traceText("in checktype");
            trace.traceText("enovAttr::"+enovAttr);
            trace.traceText("sdmAttr::"+sdmAttr);
            trace.traceText("enovAttrType::"+enovAttrType);
            trace.traceText("sdmAttrType::"+sdmAttrType);

            // Both types must be known and unequal for a rejection.
            if (enovAttrType != null && sdmAttrType != null && !enovAttrType.equals(sdmAttrType))
            {
                String validationMsg = messageCatalog.get("CESCustomPartPromote",
                        "CESCustomPartPromoteFrm.Frame.NCIMapping.frmNCIMapping.frmCATPathEditor.MappingValidationError");
                Message errMssg = new Message(validationMsg, 4);
                LCAJDialogUtils.showStatusMessage(frmNCIMapping, errMssg);

                return false;
            }

        }

        return true;
    }

    //Submit
    
    public CATFrame frmClsSpec;
    public CATButton btnSubmit;
    public CATWebPartFrame frmProperties;
    public CATFrame frmCatSpecs;
    public CATDialogBox dlgClsSpec;
    public CATDialogFrame dlgFrmClsSpec;
    /**
     * Set from attrMapping in createCatSpecs; it is the same map, keyed by SDM label with PLM
     * internal names as values, and is used for prefilling.
     */
    private HashMap enovSdmMapping;
    private Vector sdmAttr;
    /**
     * Spec field name, for example text2, mapped to the attribute alias that extractCatAttr writes
     * as the pair name.
     */
    private HashMap catSpecDbnameLst;
    /**
     * Spec values built by extractCatAttr and inserted by OnSubmit through inserSuppletlInfo.
     */
    private Vector clsSpecs;
    /**
     * Catalog texts for yes, no and none mapped to the stored values YES, NO and None;
     * extractCatAttr turns None into an empty value.
     */
    private HashMap lstBoxMapping;
    public CATFrame lftFrame1;
    public CATFrame rightFrame1;
    
    /**
     * Removes the spec widgets from an earlier visit in lftFrame1 before createCatSpecs rebuilds
     * them. Text fields, labels and combos are destroyed and hidden; links are only destroyed.
     */
    public void clearFields()
    {
      trace.traceText("in clearFields");
    	  Enumeration children = lftFrame1.getChildren();
    	  	
              if (children != null)
              {
                  while (children.hasMoreElements())
                  {
                      Object object = null;
                      object = children.nextElement();
                      if (object != null)
                      {
                         
                              if (object instanceof CATTextField)
                              {
                                  ((CATTextField) object).requestDestruction();
                                  if(object!=null)
                                  {
                                      ((CATTextField) object).setVisibility(false);
                                  }
                              }
                              if (object instanceof CATLabel)
                              {
                            	  ((CATLabel) object).requestDestruction();
                                  if(object!=null)
                                  {
                                      ((CATLabel) object).setVisibility(false);
                                  }
                              }
                              if (object instanceof CATComboBox)
                              {
                                  ((CATComboBox) object).requestDestruction();
                                  if(object!=null)
                                  {
                                      ((CATComboBox) object).setVisibility(false);
                                  }
                              }
                              if (object instanceof CATLink) ((CATLink) object).requestDestruction();
                          
                      }

                  }

              }
          
      }

  
  /**
   * Link callback that opens the QueryBuilder command window to pick a valid value for one spec
   * field. The criteria, class and column alias go into the session under fixed property names,
   * and FROM_EDIT marks the call. The text field's path from iUserData is passed to activate. An
   * open window is unstacked and reused; otherwise a new one is created.
   */
  public void callValidValues(CATDialog iDialog, CATNotification iNotify, Object iUserData)
  {
      PPRCriteria ppr = new PPRCriteria();
      Hashtable iCompData = (Hashtable) iUserData;
      String temp = (String) iCompData.get("path");
      String lblName = (String) iCompData.get("alias");

      // The selected class is given both as the query class and as the owning class, and the data
      // type is fixed as String.
      iDialog.getSession().setProperty("CURRENT_PPR_CRITERIA", ppr);
      iDialog.getSession().setProperty("selectedConfig", null);
      iDialog.getSession().setProperty("queryXDClass", dbNameSelectedCls);
      iDialog.getSession().setProperty("owningXDClass", dbNameSelectedCls);
      iDialog.getSession().setVolatileProperty("COLUMN_OBJ_ID", lblName);
      iDialog.getSession().setVolatileProperty("DATA_TYPE", "String");

      iDialog.getSession().setProperty("FROM_EDIT", "true");

      CATSessionManager sMgr = CATSessionManager.getSessionManager(iDialog.getSession());
      // Looking the window up first keeps one QueryBuilder window per session instead of opening
      // another on each click.
      CATDocumentManager qBuilderWindow = sMgr.getCommandWindow("QueryBuilder");
      if (qBuilderWindow == null)
      {
          qBuilderWindow = sMgr.newCommandWindow("QueryBuilder", true);
      }
      else
      {
          qBuilderWindow.unstack();
      }

      qBuilderWindow.activate("QueryBuilder", temp);
  }

	/**
	 * Builds frame 3 in lftFrame1, one row per attribute of the selected class, skipping the three
	 * key attributes. Boolean attributes get a combo: yes and no, defaulting to no, for a primary
	 * key, otherwise yes, no and none, defaulting to none. Other attributes get a text field,
	 * prefilled with the PLM value when the current mapping has the label and attrDef is set, plus
	 * a link that calls callValidValues for that field.
	 */
	public void createCatSpecs()
    {
	   clearFields();
	   trace.traceText("**** in createCatSpecs *****");
       
       String strOk = _dialogBox.getNLS("submitBtnString", "CESCustomPartPromote");
       _dialogBox.setOKTitle(strOk);
       
       // This is the same map object as attrMapping, so pairs added later on frame 1 also show up
       // here.
       enovSdmMapping = attrMapping;
       
       trace.traceText("enovSdmMapping::"+enovSdmMapping);

       String dispLabel = "";
       String labelName;
       catSpecDbnameLst = new HashMap();
       // clsProperties was set by onPathChanged or createCatBrowser, so the fields follow the last
       // class picked.
       sdmAttr = clsProperties;
       int index = 0;
       
       if(sdmAttr!=null)
       {
       	for(int i=0; i<sdmAttr.size();i++)
           {
       		SDMAttribute attr=(SDMAttribute)sdmAttr.get(i);

               labelName=attr.getLabel();
               String dbName=attr.getDBName();
               String alias=attr.getAlias();

               String isPrimaryKey=attr.getIsPrimaryKey();
               String fieldName = "text" + i;
               // Recorded before the skip check, so skipped attributes also get an entry. Field
               // names use i while grid rows use index, which grows only for attributes that are
               // not skipped.
               catSpecDbnameLst.put(fieldName,alias);
               
               String logicalType=attr.getLoagicalType();
               trace.traceText("displayLbl::"+labelName);
              
               // The same three keys are skipped in buildSDMAttrLst, so they are neither mapped
               // nor entered.
               if(dbName.equals("CDM_NAME")||dbName.equals("CDM_ORGANIZATION_CODE")||dbName.equals("CDM_ID"))
               {
                   continue;
               }
               if(labelName!=null &&!labelName.equals(""))
           	{
                  CATLabel nameLabel = new CATLabel(lftFrame1, "label" + i);

           		nameLabel.setTitle(labelName);

           		nameLabel.setLevel(1);
           		// index gives the grid row, so rows follow one another without gaps.
           		lftFrame1.setConstraints( nameLabel, new GC(0,index,1,1,1,1));

           		// The logical type test ignores letter case, so Boolean from the class definition
           		// matches.
           		if(logicalType.equalsIgnoreCase("BOOLEAN"))
           		{
           			if(lstBoxMapping==null)
           			{
           				lstBoxMapping=new HashMap();
           			}
           			
           			CATComboBox lstBox = new CATComboBox(lftFrame1, fieldName);
           		       
           			String nls_Yes = messageCatalog.get("SDMNCI", "YES");
           			String nls_No = messageCatalog.get("SDMNCI", "NO");
           			String nls_None = messageCatalog.get("SDMNCI", "NONE");
           	
           			lstBoxMapping.put(nls_Yes,"YES");
           			lstBoxMapping.put(nls_No,"NO");
           			lstBoxMapping.put(nls_None,"None");

           			// A primary-key boolean offers no none choice, so a YES or NO value is always
           			// sent.
           			if (isPrimaryKey != null && isPrimaryKey.equalsIgnoreCase("true"))
           			{
           				lstBox.addItem(nls_Yes);
           				lstBox.addItem(nls_No); 
           				lstBox.setSelection(nls_No);
           			}
           			else
           			{
           				lstBox.addItem(nls_Yes);
           				lstBox.addItem(nls_No);
           				lstBox.addItem(nls_None);
           				lstBox.setSelection(nls_None);
           			}
           					  
                      lftFrame1.setConstraints(lstBox, new GC(1, index, 1, 1, 1, 1));
           		}
           		else
           		{
                      CATTextField txtField = new CATTextField(lftFrame1, fieldName);
                      lftFrame1.setConstraints(txtField, new GC(1, index, 1, 1, 1, 1));
           		txtField.setWidth(50);
           		if(enovSdmMapping != null &&  attrDef!=null )
           		{
           			// enovSdmMapping is keyed by SDM label, which is why the label, not the
           			// database name, is checked.
           			if(enovSdmMapping.containsKey(labelName))
           			{
           				String enovAttr=(String)enovSdmMapping.get(labelName);
           				trace.traceText("enovAttr::"+enovAttr);
           				try
           				{
           					HashMap argMap = new HashMap();
           					argMap.put("CATSESSION_OBJ", _session);
           					
           					PortalUID ItemWBSUid = (PortalUID) _session.getProperty("PortalUIDs");

           					// enovAttr is the PLM internal name from the mapping; its value is
           					// read from the same PLM object as the item data.
           					String strENOVvalueID = (String)_plmNCIAbsObj.getObjectAttributeValue(ItemWBSUid, enovAttr, argMap);
           					trace.traceText("enovValue::"+strENOVvalueID);
           				
           					txtField.setText(strENOVvalueID);
           					
           				}catch(Exception e)
           				{
           					e.printStackTrace();
           				}
           			}
           		}

                      if (isPrimaryKey != null && isPrimaryKey.equalsIgnoreCase("true"))
                      {
                          //Primary Keys are identified based on the Expected format attribute. The Primary Key text items will have their expected formats set to "."
                      	txtField.setExpectedFormat(".");
                      }
                      
                      /***********Link for ListofValues*********/
                      String linkLabel = "link" + i;
                      
                      CATLink indicatorLink = new CATLink(lftFrame1, linkLabel);
                      lftFrame1.setConstraints(indicatorLink, new GC(2, index, 1, 1, 1, 1));
                      indicatorLink.setImage("popup.gif");
                      indicatorLink.setTooltip(_session.getMessageCatalog().get("SDMLink", "Link.ValidValuesToolTip"));
                      
                      String txtCompPath= txtField.getPath();
                      
                      // compData hands the column alias and the text field's path to
                      // callValidValues through iUserData.
                      Hashtable compData= new Hashtable();
                      compData.put("alias", alias);
                      compData.put("path", txtCompPath);

                      indicatorLink.addCallback(indicatorLink.getNavigateNotification(), this, "callValidValues", compData);
           		}
           	}
               // The increment also runs for rows without a label, leaving an empty grid row in
               // their place.
               index++;
           }
       	
       }
    }

    /**
     * Runs the submission on frame 3. Once extractCatAttr passes, it gathers ids from the item and
     * project values and works out the approval state, PLM server and project name. It then calls,
     * in order, inserSuppletlInfo, inserItem, mapItemToConsumerOrg, mapItemToPLMItem and, for
     * pairs built by hand, mapAttributes. Each call returns true on error, which ends the chain
     * with the model's edit message. On success an older revision is updated when the item is not
     * new, the new item's PortalUID is built and the properties view replaces the wizard; an
     * enabled EPM plugin setting then starts a workflow.
     */
    public void OnSubmit()
    {
        // A false result means an empty primary-key spec field; extractCatAttr has already shown
        // the message and the wizard stays on frame 3.
        if(!extractCatAttr())
        	return;
        
        NCIResultModel model = new NCIResultModel();
        Vector vItemAtr = itmAttrVal;

        String itemId = "";
        String creatorOrgId = "";
        String consumerOrgId = "";
        String revision = "";

        // Values are matched by database name; the creator and consumer entries hold the ids
        // substituted by extractItemAttr.
        for (int i = 0; i < vItemAtr.size(); i++)
        {
            SDMNameValue pair = (SDMNameValue) vItemAtr.elementAt(i);
            String alias = pair.getName();
            String value = pair.getValue();

            if (alias.equals("CDM_ITEM_ID"))
            {
                itemId = value;
            }
            else if (alias.equals("CDM_ORGANIZATION"))
            {
                creatorOrgId = value;
            }
            else if (alias.equals("CDM_REVISION"))
            {
                revision = value;
            }
            else if (alias.equals("Consumer Organisation"))
            {
                consumerOrgId = value;
            }

        }

        Vector vProjType = projAttrVal;

        String plmId = "";
        String plmRev = "---";

        for (int i = 0; i < vProjType.size(); i++)
        {
            SDMNameValue pair = (SDMNameValue) vProjType.elementAt(i);

            String alias = pair.getName();
            String value = pair.getValue();

            trace.traceText("PROJ_ATTR alias --->" + alias + "  value  " + value);

            if (alias.equals("SDM_PLM_ITEM_ID"))
            {
                plmId = value;
            }
            else if (alias.equals("SDM_PLM_REV"))
            {
                plmRev = value;
            }
        }
        
        //CES_EPM_PLUGINS PROPERTY
		String sPluginsEnabled = "false";
		String epmPlugins = System.getProperty("CES_EPM_PLUGINS"); 
		if (epmPlugins != null) 
			sPluginsEnabled = epmPlugins; 
		trace.traceText("CES_EPM_PLUGINS  -->  " + sPluginsEnabled);
        // With CES_EPM_PLUGINS true the state is PENDING_APPROVAL. Otherwise it is APPROVED unless
        // CES_NCI_AUTOAPPROVE is false, in any letter case; with neither property set the result
        // is APPROVED.
        String state = (sPluginsEnabled.equalsIgnoreCase("true") ? "PENDING_APPROVAL" : "APPROVED");
		if(!sPluginsEnabled.equalsIgnoreCase("true")){
		       String autoApprove="true";
		       String sAutoApprove=System.getProperty("CES_NCI_AUTOAPPROVE");
		       if (sAutoApprove != null)
		       	autoApprove=sAutoApprove;
		       if (autoApprove.equalsIgnoreCase("false"))
		       	state="PENDING_APPROVAL";
		}

        String strPLMServerName = "";
        String plmProjectSupported = "DEFAULT";

        try
        {
            CESPLMAdapterIF plmItemObj = PLMAbstractionFactory.getPLMPartImpl(_session, _domainType);
            HashMap argMap = new HashMap();
            argMap.put("CATSESSION_OBJ", _session);
            String plmServerName = plmItemObj.getPLMServerName(argMap);
            // The server is sent as name:port, for example host:8080.
            strPLMServerName = plmServerName + ":" + plmItemObj.getPLMServerPort(argMap);

            trace.traceText("domainName --> " + strPLMServerName);

            // The project name stays DEFAULT when attrDef is null or the server lookup throws.
            if (attrDef != null)
            {
                HashMap projArgMap = new HashMap();
                projArgMap.put("CATSESSION_OBJ", _session);

                PortalUID ItemWBSUid = (PortalUID) _session.getProperty("PortalUIDs");

                String projNameAttr = (String) plmIdentifiers.get("SDM_PLM_PROJ_NAME");
                plmProjectSupported = (String) _plmNCIAbsObj.getObjectAttributeValue(ItemWBSUid, projNameAttr, projArgMap);
                trace.traceText(" OnSubmit : projectName" + plmProjectSupported);

            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        trace.traceText("projectName --> " + plmProjectSupported);

//------------------------------------ SupplementalInfo id for NCI CustomPart---------------------------------------	
        String timestamp = "";
        // The spec id is the item id followed by the time as HHmmss; for example, item P100 at
        // 14:05:09 gives P100140509.
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        Date currentTime = new Date();
        timestamp = (formatter.format(currentTime)).toString();
        String suppInfoID = itemId + timestamp;

        trace.traceText("suppliInfoId --> " + suppInfoID);
//-----------------------------------insert a SupplInfo Obj-----------------------------------------------------------	
        boolean errorMsgStatus = model.inserSuppletlInfo(clsSpecs, dbNameSelectedCls, suppInfoID, creatorOrgId);
        String message;

        // Each model call returns true on failure, and the message then comes from getEditMessage;
        // the nested else blocks run the next step only after success.
        if (errorMsgStatus)
        {
            message = model.getEditMessage();
            trace.traceText("Error Message ::" + message);
        }
        else
        {

//----------------------------------insert an Item object----------------------------------------------------------	

            errorMsgStatus = model.inserItem(itmAttrVal, "I", suppInfoID);
            if (errorMsgStatus)
            {
                message = model.getEditMessage();
                trace.traceText("Error Message ::" + message);
            }
            else
            {

                //-----------------------------------Map Item To Consumer Org--------------------------------------------------------	
                errorMsgStatus = model.mapItemToConsumerOrg(itemId, "I", creatorOrgId, revision, consumerOrgId);
                // The consumer link uses the same id, type, creator and revision as the inserted
                // item.
                if (errorMsgStatus)
                {
                    message = model.getEditMessage();
                    trace.traceText("Error Message ::" + message);
                }
                else
                {
                    //-------------------------------------Check if the Item Maps to a PLM part----------------------------------------------------	

                    if (AttrMappingWithDbnameAlias.size() == 0)
                    {
                        // @ is sent as the mapping name when no attribute pairs exist.
                        mappingName = "@";
                    }

                    // projAttrVal goes in whole, so the PLM id and revision reach SDM as entered
                    // on frame 0.
                    errorMsgStatus = model.mapItemToPLMItem(itemId, "I", creatorOrgId, revision, plmProjectSupported, projAttrVal, state,
                            strPLMServerName, mappingName);

                    if (errorMsgStatus)
                    {
                        message = model.getEditMessage();
                        trace.traceText("Error Message ::" + message);
                    }
                    else
                    {

                        //---------------------Check the Attribute Mapping and Map the Attrubutes between ENOVIA and SDM---------------------------------------------//

                        if (AttrMappingWithDbnameAlias.size() > 0 && !existingMappingSelected)
                        {
                            if (sync_model == null)
                            {
                                sync_model = new NCESyncModel();
                            }

                            // Only pairs built by hand are saved, under mappingName and the
                            // selected class.
                            errorMsgStatus = sync_model.mapAttributes(mappingName, AttrMappingWithDbnameAlias, dbNameSelectedCls,
                                    strPLMServerName);

                        }
                        else
                        {
                            // With a stored mapping chosen on frame 2, or no pairs at all, nothing
                            // is saved and the chain goes on as if the save had worked.
                            errorMsgStatus = false;
                        }

                        if (errorMsgStatus)
                        {
                            message = model.getEditMessage();
                            trace.traceText("Error Message ::" + message);

                        }
                        else
                        {

                            String strIsNewItem = (String) _session.getProperty("NEW_PLM_ITEM");
                            trace.traceText("isNewItem ::" + strIsNewItem);
                            // false means an older SDM revision exists; modifyoldSDMItem gets the
                            // new revision and the ids.
                            if (strIsNewItem.equals("false"))
                            {

                                model.modifyoldSDMItem(itemId, revision, creatorOrgId);
                            }

                            message = messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCICustomPartSuccessfulInsertionMessage");
                            trace.traceText(message);

                            // The STATE session property must be set, because toString is called
                            // on it directly.
                            String caeState = _session.getProperty("STATE").toString();
                            
                            // These object ids are looked up after the inserts, so they refer to
                            // the rows just written.
                            String itemObjId = model.getItemObjIdForPortalUID(itemId, "I", creatorOrgId, revision, caeState);
                            String consumerOrgObjId = model.getOrgobjId(consumerOrgId);
                            String supplInfoObjId="";
                            supplInfoObjId = model.getSupplInofObjId(suppInfoID, creatorOrgId, dbNameSelectedCls, caeState);

                            // The PortalUID id joins the three object ids as SpecID=s|II=i|COrg=c.
                            StringBuffer bufPortalUID = new StringBuffer();
                            bufPortalUID.append("SpecID=");
                            bufPortalUID.append(supplInfoObjId);
                            bufPortalUID.append("|II=");
                            bufPortalUID.append(itemObjId);
                            bufPortalUID.append("|COrg=");
                            bufPortalUID.append(consumerOrgObjId);
                            PortalUID localPortalUID = PortalUID.getPortalUID("SDM", "ITEM", bufPortalUID.toString(), "INT_ITEM_WITH_SPEC");
                            localPortalUID.addParameter("Row", "0");
                            localPortalUID.addParameter("RowObjectId", itemObjId);
                            localPortalUID.addParameter("CONTENT_TYPE", "INT_ITEM_WITH_SPEC");
                            localPortalUID.addParameter("itemType", "INT_ITEM_WITH_SPEC");
                            localPortalUID.addParameter("isWithSpec", String.valueOf(true));
                            trace.traceText("PortalUID ::" + localPortalUID);
                            _session.setVolatileProperty("PortalUID",localPortalUID);

                            CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(frmCatSpecs);
                            // stackReplace swaps the wizard for the pprObjectProperties view once
                            // the new PortalUID has been stored in the volatile property.
                            documentManager.stackReplace("pprObjectProperties",frmCatSpecs.getName());
                        }
                    }

                }

            }

        }
        trace.traceText("Message ::" + message);

        Message statusMsg = null;
        // One status call covers both outcomes; only the message type changes with errorMsgStatus.
        if (errorMsgStatus)
            statusMsg = new Message(message, 4);
        else
            statusMsg = new Message(message, 3);
        
//      Displaying status message
        LCAJDialogUtils.showStatusMessage(frmCatSpecs, statusMsg);

//      CDM EPM PlugIn call      
        if ((sPluginsEnabled.equalsIgnoreCase("true")) && (!errorMsgStatus)){

	        // The workflow starts only after success and only when the ENOVIDataObject session
	        // property is set; any failure is traced.
	        try{
	        	ENOVIDataObject itemObject = (ENOVIDataObject) _session.getProperty("ENOVIDataObject");
	            if(itemObject!=null)
	            {
	                String strManager = "EMANAGER";
	                String templateName="New_Components_Introduction";
	                trace.traceText("tempName ::" + templateName);
	              
	                SdmNciPlugin epmPlugin = new SdmNciPlugin();
	                // The manager role, the template name and the promoteparts action are fixed
	                // values.
	                epmPlugin.createAndStartWorkflow(itemObject, strManager, templateName, "promoteparts" );
	            }
	        }catch(Exception e)
	        {
	            e.printStackTrace();
	        }
        }
    }
    
    /**
     * Reads frame 3 values from the CATFrames directly under frmCatSpecs into clsSpecs as alias
     * and value pairs, using catSpecDbnameLst to turn field names into aliases. Text values lose
     * one leading and one trailing double quote, so "ABC" becomes ABC and a lone quote becomes
     * empty. An empty primary-key field stops the read with a status message and false. Combo
     * selections go through lstBoxMapping, with None stored as an empty string.
     */
    private boolean extractCatAttr()
    {
        Enumeration children = frmCatSpecs.getChildren();
        // A new Vector on each call means a failed attempt leaves no stale values for the next
        // one.
        clsSpecs = new Vector();

        String text_value = null;

        if (children != null)
        {
            while (children.hasMoreElements())
            {
                Object object = null;
                object = children.nextElement();
                if (object != null)
                {
                    if (object instanceof CATFrame)
                    {
                        CATFrame frm = (CATFrame) object;
                        Enumeration frmChildren = frm.getChildren();
                        if (frmChildren != null)
                        {
                            while (frmChildren.hasMoreElements())
                            {
                                Object frmChild = null;
                                frmChild = frmChildren.nextElement();
                                if (frmChild != null)
                                {
                                    if (frmChild instanceof CATTextField)
                                    {
                                        CATTextField text = (CATTextField) frmChild;
                                        String label_name = text.getName();
                                        if (label_name != null && !label_name.equals(""))
                                        {
                                            SDMNameValue pair = null;
                                            String text_name = label_name;
                                            // Despite the variable name, the value looked up is
                                            // the attribute alias stored by createCatSpecs.
                                            String dbName = (String) this.catSpecDbnameLst.get(text_name);

                                            text_value = text.getText();

                                            trace.traceText("value::" + text_value);
                                            if (!"".equals(text_value))
                                            {
                                                // Strip surrounding double quotes
                                                if (text_value.charAt(0) == '"')
                                                {
                                                    // Only one quote is removed at each end, so ""A""
                                                    // becomes "A".
                                                    text_value = text_value.substring(1);
                                                }
                                                trace.traceText("value::" + text_value);
                                                // The length check covers a value that was a single
                                                // quote, which is empty after the first strip.
                                                if (text_value.length() > 0 && text_value.charAt(text_value.length() - 1) == '"')
                                                {
                                                    text_value = text_value.substring(0, text_value.length() - 1);
                                                }
                                                trace.traceText("value::" + text_value);
                                            }
                                            // The quotes are stripped before this check, so a
                                            // field holding only quotes counts as empty.
                                            String primeKey = text.getExpectedFormat();
                                            if (primeKey != null && !primeKey.equals(""))
                                            {
                                                //The Primary Key text items will have their expected formats set to "."
                                                if (text_value.equals(""))
                                                {
                                                    String validationMsg = messageCatalog.get("CESCustomPartPromote", "CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError");
                                                    Message errMssg = new Message(validationMsg, 4);
                                                    LCAJDialogUtils.showStatusMessage(frmClsSpec, errMssg);

                                                    return false;
                                                }
                                            }

                                            pair = new SDMNameValue(dbName, text_value);

                                            clsSpecs.add(pair);
                                        }

                                    }
                                    // Combos are read as well as text fields because boolean
                                    // attributes were built as combos.
                                    if (frmChild instanceof CATComboBox)
                                    {
                                        CATComboBox lstBox = (CATComboBox) frmChild;
                                        String label_name = lstBox.getName();
                                        if (label_name != null && !label_name.equals(""))
                                        {
                                            SDMNameValue pair = null;
                                            String text_name = label_name;
                                            String dbName = (String) this.catSpecDbnameLst.get(text_name);
                                            String selection = lstBox.getSelection();

                                            // The selection is the displayed catalog text, so
                                            // lstBoxMapping turns it into YES, NO or None.
                                            String dbValue = (String) this.lstBoxMapping.get(selection);

                                            // None means no value was chosen, so it is sent as an
                                            // empty string.
                                            if (dbValue.equals("None"))
                                            {
                                                dbValue = "";
                                            }

                                            pair = new SDMNameValue(dbName, dbValue);

                                            clsSpecs.add(pair);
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
}
