/*
 * Drives a dialog where the user picks a category in a path editor and pairs ENOVIA attributes
 * with that category's SDM attributes for a chosen object type. The create* callbacks fill titles
 * and lists. createCatBrowser starts at the Supplemental Information class and loads its
 * properties through NCIResultModel, and onPathChanged reloads them for each new selection. onAdd
 * and onRemove move attribute names between the two combo lists, attrMapping and row_result, and
 * drawTbl rebuilds the mapping table from row_result after each change. The mapping controls are
 * enabled only while isBottomCls is true, and onNext puts attrMapping and clsProperties into the
 * session before stacking the next document.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovsdmwebclient.enovsdmnci.ENOVNCIRowResult;
import com.lanvebex.enovsdmwebclient.enovsdmnci.EnovMappingObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;

public class ENOVCatSearchEdit extends CATUserDialog {

	public CATFrame frmCatBrowser;

	public CATWebPartFrame frmMapping;

	public CATWebPartFrame frmTitle;

	private static com.lanvebex.catjsystem.catjsymonitor.CATIMonitor trace =
		CATMonitorManager.get("SDMLog");

	private static CATSession _session = CATSession.getCurrentSession();
	private static CATMessageCatalog msgCatalog = _session.getMessageCatalog();

	private String catNlsFileName = "ENOVCatSearchEdit";

	/**
	 * Maps each paired SDM attribute label (key) to the ENOVIA attribute name it was paired with;
	 * onAdd creates it lazily, so it stays null until the first pair is added.
	 */
	private java.util.HashMap attrMapping;

	private java.util.HashMap attrValMapping;

	/**
	 * ENOVIA attribute names still available for pairing; createEnoviaAttrLst fills it, onAdd
	 * takes names out and onRemove puts them back.
	 */
	private java.util.Vector enovAttrLst;

	/**
	 * Labels of the current class's SDM properties that are still available for pairing;
	 * buildSDMAttrLst rebuilds it in place whenever clsProperties is reloaded.
	 */
	private java.util.Vector SDMAttrLst;

	/**
	 * SDMDBObject entries returned by getClsProperties for dbNameSelectedCls and formName; onNext
	 * also stores them in the session.
	 */
	private java.util.Vector clsProperties;

	public CATLabel lblTitle;

	public CATButton btnNext;

	public CATButton btnCancel;

	public CATWebPartFrame frmObjType;

	public CATLabel lblObjectType;

	public CATComboBox lstObjectType;

	public CATWebPartFrame frmMappingSelection;

	public CATLabel lblEnoviaAttr;

	public CATComboBox lstEnoviaAttr;

	public CATLabel lblSDMAttr;

	public CATComboBox lstSDMAttr;

	/**
	 * Rows shown in tblMapping, one EnovMappingObject per added pair; onRemove uses the row number
	 * from a table key as an index into this object.
	 */
	public ENOVNCIRowResult row_result = null;

	public CATPathEditor pathEditor;

	private String dbNameSelectedCls = "";

	/**
	 * True only when the last class looked up is a bottom class; it gates the ENOVIA and SDM lists
	 * and the Add and Remove buttons together.
	 */
	private boolean isBottomCls = false;

    /**
     * Form name sent with the class db name when fetching class properties; createCatBrowser falls
     * back to DETAIL if it is null or empty.
     */
    private String formName = "DETAIL";

	public CATButton btnAdd;

	public CATButton btnRemove;

	public CATWebPartFrame frmTable;

	public CATTable tblMapping;

	/**
	 * @param iFather father window
	 * @param iTitle title of the dialog
	 */
	public ENOVCatSearchEdit(CATDialog iFather, String iTitle) {
		// Passes ENOVCatSearchEdit to the base dialog as its name, the same string that
		// catNlsFileName uses for the message catalog.
		super(iFather, iTitle,"ENOVCatSearchEdit" );
		System.out.println("consturctor of enovcatserach edit");
	}
	
	public ENOVCatSearchEdit(){
		System.out.println("consturctor of enovcatserach edit");
	}

	/**
	 * Takes the last entry of the editor's key path as the selected class label, so the path
	 * {Supplemental Information, X} selects X, and asks NCIResultModel for its db name, bottom
	 * flag and properties. A null path sends the lookup an empty name. If the lookup returns null,
	 * the previous class data and SDM list stay as they were and are simply shown again.
	 */
	public void onPathChanged(CATDialog iDialog, CATNotification iNotification, java.lang.Object iObject)
	{
		System.out.println("--> Path Changed: ");		
		String selectedClsName = "";
		String []selectedCls = pathEditor.getKeyPath(); //strores the tree path from root
		if(selectedCls != null)
		{
           selectedClsName = selectedCls[selectedCls.length -1];	
           System.out.println("selecetd cls in enovcatsearchedit::" +selectedClsName);
		}
		NCIResultModel resultModel = new NCIResultModel();
		SDMDBObject objSdmSelectedCls = resultModel.getSelectedClsAttributes(selectedClsName);
		if(objSdmSelectedCls != null)
		{
            dbNameSelectedCls = objSdmSelectedCls.getDBName();
            isBottomCls = objSdmSelectedCls.getIsBottomCls();
            System.out.println("isBottomCls in enovcatsearchedit::"+isBottomCls);
            System.out.println("dbNameSelectedCls::"+dbNameSelectedCls);
            System.out.println("selectred cls::"+objSdmSelectedCls.getLabel());
            clsProperties = resultModel.getClsProperties(dbNameSelectedCls,formName);
            for(int i = 0;i < clsProperties.size(); i++)
            	System.out.println("clsprop::"+clsProperties.get(i));
            buildSDMAttrLst();            
		}
		// Refills the SDM combo and then enables or disables all four mapping controls at once, so
		// a non-bottom class leaves nothing editable.
		populateList(SDMAttrLst,lstSDMAttr,isBottomCls);
		lstEnoviaAttr.setEnable(isBottomCls);
	    lstSDMAttr.setEnable(isBottomCls);
	    btnAdd.setEnable(isBottomCls);
        btnRemove.setEnable(isBottomCls);
        
	}

	/**
	 * Empties SDMAttrLst in place, or creates it on first use, then appends the label of each
	 * non-null SDMDBObject in clsProperties, in order.
	 */
	public void buildSDMAttrLst()
	{
		String label = "";		
		String name = "";
		if(SDMAttrLst != null)
			SDMAttrLst.removeAllElements();

		if(SDMAttrLst == null)
			SDMAttrLst = new java.util.Vector();
		if(clsProperties != null)
		{
			for(int count = 0;count < clsProperties.size();count++)
			{
				SDMDBObject sdmDBObj = (SDMDBObject)clsProperties.get(count);
				if(sdmDBObj != null)
				{
				   label = sdmDBObj.getLabel();
				   SDMAttrLst.add(label);
				   System.out.println("label::"+label);
				}
			}
		}
	}


	public void getChildren(CATDialog iDialog,CATNotification iNotification,java.lang.Object iObject)
	{
		System.out.println("--> getChildren: ");
	}

	/**
	 * Builds the category path editor inside frmCatBrowser and routes path-change and new-child
	 * notifications to onPathChanged and getChildren. It then preselects the Supplemental
	 * Information path. Properties for this start class are loaded here under a fixed db name
	 * rather than through onPathChanged. isBottomCls is reset to false, so the mapping controls
	 * start disabled.
	 */
	public void createCatBrowser(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		pathEditor = new CATPathEditor(frmCatBrowser, "CategorySelector");
		SearchEditKeyPathTreeModel model = new SearchEditKeyPathTreeModel(pathEditor);

		pathEditor.setKeyPathModel(model);        
		pathEditor.addCallback(pathEditor.getPathChangedNotification(),this,"onPathChanged",null );
		pathEditor.addCallback(pathEditor.getNewChildNotification(),this,"getChildren",null );		
		pathEditor.setMode(3);
		String []startPath = {"Supplemental Information"};
	    pathEditor.setKeyPath(startPath);
	    
	    dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
	    isBottomCls = false;
	    NCIResultModel resultModel = new NCIResultModel();
	    if(formName == null || formName.equals(""))
	    	formName = "DETAIL";
	    System.out.println("formname::"+formName);
	    clsProperties = resultModel.getClsProperties(dbNameSelectedCls,formName);
	    System.out.println("after getting cls properties::"+clsProperties);
	    // createSDMAttrLst shows SDMAttrLst as it stands, so the SDM combo is filled at startup
	    // only if this runs first; when the list is still null, populateList only clears the
	    // combo.
	    buildSDMAttrLst();
		frmCatBrowser.setConstraints(pathEditor,new GC(0,1,1,1,1,0));
		CATLabel lbl = new CATLabel(frmCatBrowser,"catbrowser");
		lbl.setTitle("Search");
		frmCatBrowser.setConstraints(lbl,new GC(0,0,1,1,1,0));
		
		

	}

	public void createMapping(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{

	}

	public void createTitle(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		lblTitle.setTitle(msgCatalog.get(catNlsFileName, "ENOVCatSearchEdit.frmTitle.lblTitle.Title"));
	}

	public void createNext(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		btnNext.setTitle(msgCatalog.get(catNlsFileName, "ENOVCatSearchEdit.frmTitle.btnNext.Title"));
	}

	public void createCancel(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		btnCancel.setTitle(msgCatalog.get(catNlsFileName, "ENOVCatSearchEdit.frmTitle.btnCancel.Title"));
	}

	public void createObjectTypeLabel(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		lblObjectType.setTitle(msgCatalog.get(catNlsFileName, "ENOVCatSearchEdit.frmMapping.frmObjectType.lblObjectType.Title"));
	}

	/**
	 * Offers Part as the only object type; onAdd copies whatever is selected here onto each new
	 * EnovMappingObject.
	 */
	public void createObjectTypeLst(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		lstObjectType.addItem("Part");
	}

	public void createEnoviaAttrLbl(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		lblEnoviaAttr.setTitle(msgCatalog.get(catNlsFileName, "ENOVCatSearchEdit.frmMapping.frmMappingSelection.lblEnoviaAttr.Title"));
	}

	/**
	 * Recreates the fixed list of seven ENOVIA attribute names on every call, so any names taken
	 * out by earlier pairs become available again.
	 */
	public void createEnoviaAttrLst(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		enovAttrLst = new java.util.Vector();
		enovAttrLst.add("V_name");
		enovAttrLst.add("V_ID");
		enovAttrLst.add("V_description");
		enovAttrLst.add("V_project");
		enovAttrLst.add("V_organization");
		enovAttrLst.add("V_user");
		enovAttrLst.add("V_status");
		lstEnoviaAttr.setEnable(isBottomCls);		
		populateList(enovAttrLst, lstEnoviaAttr,isBottomCls);		
	}

	/**
	 * Replaces every item of comboBox with the strings of list, in order; a null list leaves the
	 * box empty.
	 */
	public void populateList(java.util.Vector list,CATComboBox comboBox,boolean isBottomCls)
	{
		if(comboBox != null)
		{
			System.out.println("iDialog.getItemcount::"+comboBox.getItemCount());
			System.out.println("iDialog.getlitemlist::"+comboBox.getItemList());
			// count is never incremented, so each pass removes item 0 until getItemCount reaches
			// zero; three items take three passes.
			for(int count = 0;count < comboBox.getItemCount();)
			{
				System.out.println("removing::"+comboBox.getItem(count));
				comboBox.removeItem(count);							
			}			
		}
		if(list != null)
		{
			String item = "";
			for(int count = 0;count < list.size();count++)
			{
				item = (String)list.get(count);				
				comboBox.addItem(item);
				System.out.println("adding item::"+item);
			}
		}
	}

	public void createSDMAttrLbl(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		lblSDMAttr.setTitle(msgCatalog.get(catNlsFileName, "ENOVCatSearchEdit.frmMapping.frmMappingSelection.lblSDMAttr.Title"));
	}

	public void createSDMAttrLst(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		lstSDMAttr.setEnable(isBottomCls);
		populateList(SDMAttrLst,lstSDMAttr,isBottomCls);
	}

	public void createAdd(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		btnAdd.setTitle(msgCatalog.get(catNlsFileName, "frmMapping.frmMappingSelection.btnAdd.Title"));
		btnAdd.setEnable(isBottomCls);	
	}

	public void createRemove(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		btnRemove.setTitle(msgCatalog.get(catNlsFileName, "frmMapping.frmMappingSelection.btnRemove.Title"));
		btnRemove.setEnable(isBottomCls);	
	}

	/**
	 * Pairs the selected ENOVIA and SDM attributes for the selected object type, but only when all
	 * three selections are non-null and non-empty. attrMapping records the pair under the SDM
	 * label. Both names leave their lists and combos, so each can be paired only once. A new
	 * EnovMappingObject is appended to row_result before the table is redrawn.
	 */
	public void onAdd(CATDialog iDialog, CATNotification iNotification, Object iObject){

		String enovSelection = lstEnoviaAttr.getSelection();
		String sdmSelection = lstSDMAttr.getSelection();
        String objTypeSelection = lstObjectType.getSelection();
		if(attrMapping == null)
			attrMapping = new java.util.HashMap();
		if(enovSelection != null && sdmSelection != null && objTypeSelection != null && !enovSelection.equals("") && !sdmSelection.equals("") && !objTypeSelection.equals(""))
		{
			attrMapping.put(sdmSelection,enovSelection);

			// Vector.remove(Object) drops only the first entry that is equal to the name.
			SDMAttrLst.remove(sdmSelection);
			enovAttrLst.remove(enovSelection);

			lstEnoviaAttr.removeItem(enovSelection);
			lstSDMAttr.removeItem(sdmSelection);
			EnovMappingObject enovmapObj = new EnovMappingObject();
			enovmapObj.setEnovAttrName(enovSelection);
			enovmapObj.setSdmAttrName(sdmSelection);
            enovmapObj.setPLMObjType(objTypeSelection);
			if(row_result == null)
				row_result = new ENOVNCIRowResult();

			row_result.addObject(enovmapObj);
			drawTbl();
		}

	}

	/**
	 * Undoes the pair behind each selected table row. It reads the row number from the Row
	 * parameter of the row key's PortalUID and looks up the stored EnovMappingObject in
	 * row_result. It then returns the ENOVIA and SDM names to both lists and combos and drops the
	 * SDM key from attrMapping. Keys without a Row parameter, and rows with an empty name, are
	 * skipped.
	 */
	public void onRemove(CATDialog iDialog, CATNotification iNotification, Object iObject){

		String []rowKey = tblMapping.getSelectedKeys();

		//Loop for multiple selection
            if(rowKey != null)
            {
            	for(int count = 0;count < rowKey.length;count++)
            	{
            		PortalUID objPortalUID = PortalUID.getPortalUID(rowKey[count]);
            		java.util.Hashtable htParams = objPortalUID.extractParameters();
            		String rowNum = (String)htParams.get("Row");
            		if(rowNum != null && !rowNum.equals("") && row_result != null)
            		{
            			int row = Integer.parseInt(rowNum);
            			EnovMappingObject objEnovmapping = (EnovMappingObject)row_result.getObject(row); //row comes from HTTP::portalid

                        String enovSelected = objEnovmapping.getEnovAttrName();
                        String sdmSelected = objEnovmapping.getSdmAttrName();	            		
                        System.out.println("enovAttr::"+enovSelected);
                        System.out.println("sdmAttr::"+sdmSelected);
                        if(enovSelected != null && sdmSelected != null && !enovSelected.equals("") && !sdmSelected.equals(""))
                        {
		            		enovAttrLst.add(enovSelected);
		            		attrMapping.remove(sdmSelected);
		            		SDMAttrLst.add(sdmSelected);

		            		// Taking the row out of row_result before drawTbl keeps the redrawn
		            		// table in step with attrMapping.
		            		row_result.removeObject(row); //removing the object from result
		            		// Returned names are appended at the end of each combo, not at their
		            		// former position.
		            		lstEnoviaAttr.addItem(enovSelected);
		            		lstSDMAttr.addItem(sdmSelected);
		            		drawTbl();
		            		tblMapping.setSelectedKeys(null); //cleaning off the selection
                        }
            		}
            	}
            }
	}
	public void createMappingTbl(CATDialog iDialog,CATNotification iNotification,Object iObject)
	{
		drawTbl();
	}


	/**
	 * Builds a fresh SDMResultsTableModel from the column definition and row_result and installs
	 * it on tblMapping, so every add or remove redraws the whole table. Any exception is traced
	 * and printed; if it happens before setKeyModel, the previous model stays in place.
	 */
	public void drawTbl()
	{

		try {
        SDMResultsTableModel tblModel = new SDMResultsTableModel(tblMapping);
		tblModel.init(getAttributeDefMappingTbl(), row_result); //row_result has EnovMappingObject
        tblMapping.setKeyModel(tblModel);
        tblMapping.setSelectionMode(1);
		}
		catch(Exception e)
		{
			trace.traceText("Exception while creating table");
			e.printStackTrace();
		}
	}

	/**
	 * Defines the table columns in the order PLM Object Type, ENOVIA Attribute, SDM Attribute;
	 * returns null if building them throws.
	 */
	public PPRAttributesDefinitionIF getAttributeDefMappingTbl()
	{
		try{
		     //Create PPR attribute definition
		     PPRAttributesDefinition attributesDefinition = new PPRAttributesDefinition();
		     PPRAttributeDefinition enoviaAttrDef = new PPRAttributeDefinition(new  PPRNLSString("ENOVIA Attribute"), 0);
		     PPRAttributeDefinition sdmAttrDef = new PPRAttributeDefinition(new  PPRNLSString("SDM Attribute"), 0);
		     PPRAttributeDefinition objTypeAttrDef = new PPRAttributeDefinition(new  PPRNLSString("PLM Object Type"), 0);
             attributesDefinition.add(objTypeAttrDef);
		     attributesDefinition.add(enoviaAttrDef);
		     attributesDefinition.add(sdmAttrDef);
		     return attributesDefinition;
		}catch (Exception e)
	    {
			trace.traceText("Exception while creating ppr attributes");
			e.printStackTrace();
			return null;
	    }
	}

	/**
	 * Stores attrMapping under ENOVSDMMapping and clsProperties under SDMATTR in the session, then
	 * stacks the CustomPartClsSpec document under this dialog's name. attrMapping is still null
	 * here if no pair was ever added.
	 */
	public void onNext(CATDialog iDialog,CATNotification iNotification, Object iObject)
	{

		_session.setProperty("ENOVSDMMapping", attrMapping);
		_session.setProperty("SDMATTR",clsProperties);		
		CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(iDialog);
		docMgr.stack("CustomPartClsSpec",iDialog.getName());
		System.out.println("on next::"+docMgr);
	}

	
}
