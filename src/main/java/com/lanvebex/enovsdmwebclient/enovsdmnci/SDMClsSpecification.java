/*
 * Runs a classification-specification dialog: the user picks a class in a path editor, and the
 * form below it is rebuilt from that class's attributes. Each attribute becomes a label and either
 * a text field or a YES/NO/None combo box. On Finish, the values are read back and validated, and
 * then a supplier, manufacturer or internal item is either mapped to an organisation or inserted,
 * depending on the session's ITEM_TYPE. After that, a properties page is stacked. The fields
 * dbNameSelectedCls, isBottomCls, clsProperties, count and the field-name mappings are shared
 * across calls, so createCatEditor or createCatSpecification must run before onFinish, because the
 * properties helpers read result_model.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit.SearchEditKeyPathTreeModel;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Handlers such as onPathChanged, onFinish and onCancel take the (dialog, notification, object)
 * callback signature. onPathChanged is registered by its method name as a string, so renaming it
 * breaks the path-editor wiring silently.
 */
public class SDMClsSpecification extends CATUserDialog
{
 
  public CATWebPartFrame webFrmCatEditor;
  public CATWebPartFrame webFrmCatSpecification;
  public CATFrame frmCatEditor;
  public CATFrame frmCatSepcifications;
  public CATFrame frmAction;
  public CATButton btnFinish;
  public CATButton btnCancel;
  public CATDialogBox dlgClsSpec;
  public CATDialogFrame dlgFrmClsSpec;
  /**
   * Created in createCatEditor or createCatSpecification and reused by the three invoke*Properties
   * helpers. The create and map steps use their own local models instead.
   */
  protected NCIResultModel result_model;
  protected CATSession _session;

  public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
  /**
   * Holds the SDMAttribute list for the current class and form. It is replaced on every class
   * change and passed to displayClsSpecs.
   */
  protected Vector clsProperties;  
  /**
   * Maps each generated field name ("text0", "text1", ...) to the attribute alias. extractItemAttr
   * uses it to name each value it returns.
   */
  protected HashMap itmAttrDbnameMapping;
  public CATPathEditor pathEditor;
  /**
   * Starts empty, is set to CDM_SUPPLEMENTAL_INFO by both create methods, and is then replaced by
   * the selected class's DB name. It is passed to inserSuppletlInfo and getSupplInofObjId.
   */
  protected String dbNameSelectedCls = "";
  /**
   * Controls whether the generated fields and the Finish button are enabled, so values can be
   * entered only for a class the model reports as bottom.
   */
  protected boolean isBottomCls = false;
  protected String formName = "DETAIL";
  /**
   * Rebuilt by each extractItemAttr call as SDMNameValue pairs and later passed to
   * inserSuppletlInfo.
   */
  protected Vector itmAttrVal;
  protected String clsName;
  /**
   * Holds the number of attributes last displayed, including those that got no row.
   * extractItemAttr probes every index below it.
   */
  protected int count = 0;
  protected CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
  /**
   * Maps combo box display text to stored value. It is created lazily on the first BOOLEAN
   * attribute and kept across rebuilds.
   */
  protected HashMap lstBoxMapping;

  public SDMClsSpecification(CATDialog parent, String name)
  {
    super(parent, name, "SDMClsSpecification");
    _session = CATSession.getCurrentSession();        
  }
  
  public SDMClsSpecification()
  {
  
	    _session = CATSession.getCurrentSession();        
	  }
  
  public void onPathChanged(CATDialog dlg, CATNotification evt, Object obj)
  {
      System.out.println("--> Path Changed: ");
      // The last element of the key path is the chosen leaf class. If there is no key path,
      // clsName keeps its previous value and the lookup repeats for that class.
      String[] keyPath = pathEditor.getKeyPath();
      if(keyPath!=null){
      clsName = keyPath[keyPath.length-1];
      System.out.println("selecetd cls in ncimapping::" + clsName);
      }
      //*****Get the class db name
      NCIResultModel _model = new NCIResultModel();
      // Uses a fresh model rather than result_model, so this lookup does not depend on which
      // create method ran first.
      SDMDBObject sdmdbObj = _model.getSelectedClsAttributes(clsName);
      System.out.println("obj::" + sdmdbObj);
      // When the class is not found, the current form stays as it is.
      if(sdmdbObj != null)
      {
    	 dbNameSelectedCls = sdmdbObj.getDBName();
         isBottomCls = sdmdbObj.getIsBottomCls();
         System.out.println("isBottomCls in ncimapping::" + isBottomCls);
         System.out.println("dbNameSelectedCls::" + dbNameSelectedCls);
         System.out.println("selectred cls::" + sdmdbObj.getLabel());
         ///*get the attributes
         clsProperties = _model.getClsProperties(dbNameSelectedCls,formName);
         System.out.println("clsProperties::" + clsProperties);
         // The old widgets must be cleared first, because the new ones reuse the same "text"+i and
         // "label"+i names.
         clearFields();
         displayClsSpecs(clsProperties);    
      }
      
  }
  
  public void createCatEditor(CATDialog dlg, CATNotification evt, Object obj) 
  {     
	  // Builds the class selector inside frmCatEditor and routes every path change to
	  // onPathChanged.
	  pathEditor = new CATPathEditor (frmCatEditor, "CategorySelector");  
	  SearchEditKeyPathTreeModel model = new SearchEditKeyPathTreeModel(pathEditor);
	  pathEditor.setKeyPathModel (model);
	  pathEditor.addCallback (pathEditor.getPathChangedNotification(), this, "onPathChanged", null);
	  pathEditor.setMode(3);
	  frmCatEditor.setConstraints (pathEditor, new GC (1, 1, 1, 1, 8, 8));
	  String supplCls = "Supplemental Information";
	  String [] strArr ={supplCls};
      // Pre-selects the supplemental information class; dbNameSelectedCls is set to match it
      // below, since no path-change lookup is relied on here.
      pathEditor.setKeyPath(strArr);
      dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
      // Starts disabled until a bottom class is picked, so the default form is read-only.
      isBottomCls = false;
      result_model = new NCIResultModel();  
      result_model.initCatBrowser();
      if(formName == null || formName.equals("")){
    	  formName = "DETAIL";
      }
      // Only loads the properties; createCatSpecification is what shows them.
      clsProperties = result_model.getClsProperties(dbNameSelectedCls,formName);
  }
     
 public void createCatSpecification(CATDialog dlg, CATNotification evt, Object obj) 
 {                           
   // Reuses the model from createCatEditor when one exists, and otherwise creates one here before
   // initCatBrowser is called on it.
   if(clsProperties==null && result_model == null){
	   result_model = new NCIResultModel();
   }
   result_model.initCatBrowser(); 
   dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
   if(formName == null || formName.equals("")){
 	  formName = "DETAIL";
   }
   clsProperties = result_model.getClsProperties(dbNameSelectedCls,formName);
   clearFields();
   displayClsSpecs(clsProperties);
    
 }
 
 public void clearFields()
 {
   // Only labels, text fields and combo boxes are removed; any other child of the specification
   // frame is left in place. Each matching widget is both requested for destruction and hidden.
   Enumeration childList = frmCatSepcifications.getChildren();
   if(childList != null){
     while(childList.hasMoreElements())
     {
       Object obj = childList.nextElement();
       if(obj!=null)
       {
         if(obj instanceof CATTextField)
         {
           ((CATTextField)obj).requestDestruction ();
           System.out.println("textldObject::" + obj);
           if(obj!=null)
              ((CATTextField)obj).setVisibility(false);
        }
           
         if(obj instanceof CATLabel)
         {
           ((CATLabel)obj).requestDestruction ();
           System.out.println("textldObject::" + obj);
           if(obj!=null)
              ((CATLabel)obj).setVisibility(false);
         }
         
         if(obj instanceof CATComboBox)
         {
           ((CATComboBox)obj).requestDestruction ();
           System.out.println("textldObject::" + obj);
           if(obj!=null)
              ((CATComboBox)obj).setVisibility(false);
        }
      }
    }
  }
 }
 
 public void displayClsSpecs(Vector vAttrs)
 {
   System.out.println("in displayClsSpecs");
   if(vAttrs != null)
   {
     // Counts every attribute, including those skipped below, so field indexes stay aligned with
     // positions in vAttrs.
     count = vAttrs.size();
     itmAttrDbnameMapping = new HashMap();
     for(int i = 0; i < vAttrs.size(); i++)
     {
       SDMAttribute sdmAttr =  (SDMAttribute)vAttrs.get(i);
       String label = sdmAttr.getLabel();
       String dbName = sdmAttr.getDBName();
       String alias = sdmAttr.getAlias();
       String primaryKey = sdmAttr.getIsPrimaryKey();
       String logType = sdmAttr.getLoagicalType();
       // The field name and grid row both come from the vector index. Skipped attributes therefore
       // leave gaps: with attributes [CDM_ID, Color], only row 1 is filled, and the field is named
       // "text1".
       String fieldName = "text"+i;
       // The mapping is stored before the exclusion test, so every index has an alias even when no
       // widget is created for it.
       itmAttrDbnameMapping.put(fieldName,alias);       
       // Name, organisation code and ID attributes never get a row in this form.
       if(!dbName.equals("CDM_NAME") && !dbName.equals("CDM_ORGANIZATION_CODE") && !dbName.equals("CDM_ID"))
       {
         // An attribute without a label also gets no label or field.
         if(label != null && !label.equals(""))
         {
           CATLabel lbl = new CATLabel (frmCatSepcifications, "label"+i);
           lbl.setTitle(label);
           lbl.setLevel(1);
           // Labels go in column 0 of row i; the matching field goes in column 1.
           frmCatSepcifications.setConstraints (lbl, new GC (0, i, 1, 1, 1, 1));   
          // Attributes with logical type BOOLEAN (case-insensitive) become a combo box defaulting
          // to "None". All other types get a text field.
          if(logType.equalsIgnoreCase("BOOLEAN")){
        	  if(lstBoxMapping==null){
        		  lstBoxMapping = new HashMap();        		  
        	  }
            CATComboBox lstCmbBox = new CATComboBox (frmCatSepcifications, fieldName);
            String strYes = "YES";
            String strNo = "NO";
            String strNone = "None";
            // The mapping is identity here. extractItemAttr then turns "None" into an empty value.
            lstBoxMapping.put(strYes,"YES");
            lstBoxMapping.put(strNo,"NO");
            lstBoxMapping.put(strNone,"None");
            lstCmbBox.addItem(strYes);
            lstCmbBox.addItem(strNo);
            lstCmbBox.addItem(strNone);
            lstCmbBox.setSelection(strNone);
            frmCatSepcifications.setConstraints (lstCmbBox, new GC (1, i, 1, 1, 1, 1));
            // Input is enabled only for a bottom class.
            lstCmbBox.setEnable(isBottomCls);
          }else{
            CATTextField txtfld = new CATTextField(frmCatSepcifications,fieldName);        
            frmCatSepcifications.setConstraints (txtfld, new GC (1, i, 1, 1, 1, 1));    
            txtfld.setWidth(50); 
            // a non-empty expected format marks the field as required
            if(primaryKey != null && primaryKey.equalsIgnoreCase("true"))
            {
              // extractItemAttr treats any non-empty expected format as the required marker, so
              // this value must stay non-empty.
              txtfld.setExpectedFormat(".");
            }  
            txtfld.setEnable(isBottomCls);
          }
             // This runs once per created row. If no row is created, the Finish button keeps
             // whatever state it had before.
             if(btnFinish!=null){        
            		btnFinish.setEnable(isBottomCls);                     
              }
         }
       }
    }
  }
}
 
  //To extract attributes of Item form the UI
  public boolean extractItemAttr()
  {
    // A new vector on every call, so pressing Finish again does not collect duplicate values.
    itmAttrVal = new Vector();

    for(int i = 0; i < count; i++)
    {
        
      String fieldName = "text"+i;
      System.out.println("i::" + i);
      // Indexes with no widget (excluded or unlabelled attributes) return null and are skipped.
      CATDialog field = frmCatSepcifications.getChild(fieldName);
      System.out.println("textFldObj::" + field);
      if(field != null)
      {
          if(field instanceof CATTextField)
          {
              CATTextField txtFld = (CATTextField)field; 
              String txtName = txtFld.getName();
              System.out.println("txtName::" + txtName);

              if(txtName != null && !txtName.equals(""))
              {
                  // Both lookups read the same mapping, so the name sent with each value is the
                  // alias stored in displayClsSpecs.
                  String alias = (String)itmAttrDbnameMapping.get(txtName);
                  String dbName = (String)itmAttrDbnameMapping.get(txtName);
                  String value= txtFld.getText();
                  System.out.println("value::" + value);
                  // get true required
                  String isRequired = txtFld.getExpectedFormat();
                  // A required field left empty shows validation error message 4 and returns false
                  // at once. The values collected so far are left partial, and onFinish then does
                  // nothing.
                  if(isRequired != null && !isRequired.equals(""))
                  {
                  System.out.println("in if required");
                      if(value.equals(""))
                      {
                         String errorMessage = messageCatalog.get ("SDMClsSpecification","dlgFrmClsSpec.SDMClsSpecification.webFrmCatEditor.ValidationError");
                         Message message = new Message(errorMessage,4);
                         LCAJDialogUtils.showStatusMessage(frmCatSepcifications,message); 
                         return false; 
                      }
                  }
                  SDMNameValue sdmNameVal = new SDMNameValue(dbName,value);  
                  itmAttrVal.add(sdmNameVal);   
              }
        }
        // Checked separately from the text-field case; a widget matches at most one of the two.
        if(field instanceof CATComboBox)
        {
            CATComboBox comboBox = (CATComboBox)field; 
            String comboName = comboBox.getName();
            System.out.println("txtName::" + comboName);

            if(comboName != null && !comboName.equals(""))
            {
                String alias = (String)itmAttrDbnameMapping.get(comboName);
                String dbName = (String)itmAttrDbnameMapping.get(comboName);
                String value= comboBox.getSelection();
                // "None" means no choice and is stored as an empty string. "YES" and "NO" pass
                // through unchanged.
                value = (String)lstBoxMapping.get(value);
                if(value.equals("None"))
                	value = "";				
                
				System.out.println("value::" + value);
                System.out.println("alias::" + alias);
                SDMNameValue sdmNameVal = new SDMNameValue(dbName,value);  
                itmAttrVal.add(sdmNameVal);  

            }
      }
       
  }
}
    // Reached only when every required text field had a value.
    return true;
    
}
  
  public void onFinish(CATDialog dlg, CATNotification evt, Object obj)
  {
      // Nothing is created or mapped unless every required field passed validation.
      boolean extracted =  extractItemAttr();
      System.out.println("result::" + extracted);
      if(extracted){
            // ITEM_TYPE selects the flow: "S" supplier, "M" manufacturer, "I" internal. Any other
            // value leaves the dialog without action.
            String  itemType = (String)_session.getProperty("ITEM_TYPE");
            if(itemType.equals("S")){
                
                //persist DB object - labels as column name DB label Value
                  createNewSupplierItem(dlg);
            }else if(itemType.equals("M")){
                
                //persist DB object - labels as column name DB label Value
                  createNewManufaturerItem(dlg);
            }else if(itemType.equals("I")){
                
                //persist DB object - labels as column name DB label Value
                  createNewInternalItem(dlg);
            }
      }
  }
   
  private void createNewSupplierItem(CATDialog dlg){
             Message message = null;
             NCIResultModel _model = new NCIResultModel();
              boolean bResult = false;
              // Takes the item's name/value pairs from the session. Names are matched exactly:
              // CDM_ITEM_ID gives the part, CDM_ORGANIZATION the plant and "Supplier" the
              // supplier. The revision stays empty in this flow.
              Vector vAliasVal = (Vector)_session.getProperty("SUPP_ITEM_ATTR");
              String partID = "";
              String partRev = "";
              String plantID = "";
              String supplierID = "";
              for(int i = 0; i < vAliasVal.size(); i++){
                SDMNameValue param  = (SDMNameValue)vAliasVal.elementAt(i);
                String label = param.getName();
                String value= param.getValue();
                System.out.println("alias --->" + label);
                if(label.equals("CDM_ITEM_ID")){
                    partID = value;
                }else if(label.equals("CDM_ORGANIZATION")){
                    plantID = value;
                }else if(label.equals("Supplier")){
                    supplierID = value;
                }
              }
              String msg = null;
              // When checkItem returns true, only the organisation mapping is attempted. Otherwise
              // the steps run in order: supplemental info, then the item, then the mapping.
              if(_model.checkItem(partID,plantID,"S","CDM_SUPPLIER_ITEM")){
                  bResult = _model.mapItemToOrg(partID,partRev,"S",supplierID,plantID);
                  // In this code, a true result from a model call is handled as a failure: the
                  // model's edit message is taken and the chain stops. False lets the next step
                  // run.
                  if(bResult){
                    msg = _model.getEditMessage();
                    System.out.println("Error Message ::" + msg);
                  }else{
                      // The properties page is stacked before the success message is built, so the
                      // status message appears after the page has been pushed.
                      invokeSupplierProperties(partID,"S",plantID,supplierID,dlg,partID);
                    msg = messageCatalog.get ("NCIStatusMsg","NCIStatusMsgDlgFrm.NCISupplierItemSuccessfulMappingMessage");
                    System.out.println(msg);
                  }
              }
              else{
                    bResult = _model.inserSuppletlInfo(itmAttrVal,dbNameSelectedCls,partID,plantID);
                  if(bResult){
                    msg = _model.getEditMessage();
                    System.out.println("Error Message ::" + msg);
                  }else{
                    bResult = _model.inserItem(vAliasVal,"S",partID);
                    if(bResult){
                      msg = _model.getEditMessage();
                      System.out.println("Error Message ::" + msg);
                    }else{
                          bResult = _model.mapItemToOrg(partID,partRev,"S",supplierID,plantID);
                          if(bResult){
                              msg = _model.getEditMessage();
                              System.out.println("Error Message ::" + msg);
                          }else{
                             invokeSupplierProperties(partID,"S",plantID,supplierID,dlg,partID);
                             msg = messageCatalog.get ("NCIStatusMsg","NCIStatusMsgDlgFrm.NCISupplierItemSuccessfulInsertionMessage");
                            System.out.println(msg);
                          }
                    }
                   }
              }
            
        System.out.println("Message ::" + msg);
        message = null;
    		// True (the failure path) shows severity 4, the same code used for the validation
    		// error. A fully false chain shows the catalog success text with severity 3.
    		if(bResult){
    		 message = new Message(msg, 4);
    		}else{
    		message = new Message(msg,3);
    		 }
    		LCAJDialogUtils.showStatusMessage(dlg,message);
  }
  //invoke Supplier Properties
private void invokeSupplierProperties(String partID, String partType,String plantID,String supplierID,CATDialog dlg,String suppInfoId){
              //invoke supplier properties
              String state = _session.getProperty("STATE").toString();
              // Reads result_model, not the local model used by the create flow, so one of the
              // create methods must have run earlier.
              String supplierObjId = result_model.getOrgobjId(supplierID);
              String specID = result_model.getSupplInofObjId(suppInfoId,plantID, dbNameSelectedCls, state);
              String partObjectID = result_model.getItemObjId(partID, "S", plantID ,"", state);
              // Builds the key "SpecID=<spec>|SI=<item object id>|SOrg=<supplier object id>". If
              // specID is "7", partObjectID "42" and the supplier is "9", it gives
              // "SpecID=7|SI=42|SOrg=9".
              StringBuffer strBuff = new StringBuffer();
                      strBuff.append("SpecID=");
                      strBuff.append(specID);
                      strBuff.append("|SI="); 
                      strBuff.append(partObjectID); 
                      strBuff.append("|SOrg="); 
                      strBuff.append(supplierObjId);
                  PortalUID portalUID = PortalUID.getPortalUID("SDM", "ITEM", strBuff.toString() ,"SUPP_ITEM_WITH_SPEC");
                         portalUID.addParameter("Row", "0");
                         portalUID.addParameter("RowObjectId", partObjectID);
                         portalUID.addParameter("CONTENT_TYPE", "SUPP_ITEM_WITH_SPEC");
                         portalUID.addParameter("invokerComponent", "ResultsComponent");
                         portalUID.addParameter("itemType", "SUPP_ITEM_WITH_SPEC");
                         portalUID.addParameter("isWithSpec", String.valueOf(true));
                        
                System.out.println("PortalUID ::" + portalUID);
                // The UID is handed to the stacked page through a volatile session property under
                // the key "PortalUID".
                _session.setVolatileProperty("PortalUID",portalUID);
                CATDocumentManager topWKSpace = CATDocumentManager.getDocumentManager(dlg);
                // Pushes the object-properties page over this dialog; onCancel's unstack is the
                // matching pop.
                topWKSpace.stack("pprObjectProperties",dlg.getName());
}

  private void createNewManufaturerItem(CATDialog dlg){
              Message message = null;
              NCIResultModel _model = new NCIResultModel();
              boolean bResult = false;
              // Mirrors the supplier flow, but reads MANU_ITEM_ATTR and takes the organisation
              // from the "Manufacturer" entry. The revision stays empty here as well.
              Vector vAliasVal = (Vector)_session.getProperty("MANU_ITEM_ATTR");
              String partID = "";
              String partRev = "";
              String plantID = "";
              String manufacturerID = "";
              
              for(int i = 0; i < vAliasVal.size(); i++){
                SDMNameValue param  = (SDMNameValue)vAliasVal.elementAt(i);
                String label = param.getName();
                String value= param.getValue();
                System.out.println("alias --->" + label);
                if(label.equals("CDM_ITEM_ID")){
                    partID = value;
                }else if(label.equals("CDM_ORGANIZATION")){
                    plantID = value;
                }else if(label.equals("Manufacturer")){
                    manufacturerID = value;
                }
              }
              String msg = null;
              // Checks existence against CDM_MANUFACTURER_ITEM with type "M"; the branching and
              // the true-means-stop rule are the same as in the supplier flow.
              if(_model.checkItem(partID,plantID,"M","CDM_MANUFACTURER_ITEM")){
                  bResult = _model.mapItemToOrg(partID,partRev,"M",manufacturerID,plantID);
                  if(bResult)
                  {
                    msg = _model.getEditMessage();
                    System.out.println("Error Message ::" + msg);
                  }
                  else{
                      invokeManufacturerProperties(partID,"M",plantID,manufacturerID,dlg,partID);
                    msg = messageCatalog.get ("NCIStatusMsg","NCIStatusMsgDlgFrm.NCIManufItemSuccessfulMappingMessage");
                    System.out.println(msg);
                  }
              }
              else{
                    bResult = _model.inserSuppletlInfo(itmAttrVal,dbNameSelectedCls,partID,plantID);
                  if(bResult){
                    msg = _model.getEditMessage();
                     System.out.println("Error Message ::" + msg);
                  }
                  else{
                    bResult = _model.inserItem(vAliasVal,"M",partID);
                    if(bResult){
                      msg = _model.getEditMessage();
                      System.out.println("Error Message ::" + msg);
                    }
                    else{
                          bResult = _model.mapItemToOrg(partID,partRev,"M",manufacturerID,plantID);
                          if(bResult){
                              msg = _model.getEditMessage();
                              System.out.println("Error Message ::" + msg);
                          }
                          else{
                             invokeManufacturerProperties(partID,"M",plantID,manufacturerID,dlg,partID);
                             msg = messageCatalog.get ("NCIStatusMsg","NCIStatusMsgDlgFrm.NCIManufItemSuccessfulInsertionMessage");
                            System.out.println(msg);
                          }
                    }
                   }
              }
            
        System.out.println("Message ::" + msg);
        message = null;
    		// Severity 4 on the stop path and 3 on success, as in the supplier flow.
    		if(bResult){
    		 message = new Message(msg, 4);
    		}else{
    		message = new Message(msg,3);
    		 }
    		LCAJDialogUtils.showStatusMessage(dlg,message);
  }

  //invoke Manufacturer Properties
private void invokeManufacturerProperties(String partID, String partType,String plantID,String manufacturerID,CATDialog dlg,String suppInfoId){
           //invoke manufacturer properties
           String state = _session.getProperty("STATE").toString();
           // Again depends on result_model having been created by one of the create methods.
           String manufObjId = result_model.getOrgobjId(manufacturerID);
              //get SpecID by passing part as primary KEY
           String specID = result_model.getSupplInofObjId(suppInfoId,plantID, dbNameSelectedCls, state);
              String partObjectID = result_model.getItemObjId(partID, "M", plantID ,"", state);
              // Same key layout as for suppliers, but with MI and MOrg as the item and
              // organisation tags.
              StringBuffer strBuff = new StringBuffer();
                      strBuff.append("SpecID=");
                      strBuff.append(specID);
                      strBuff.append("|MI="); 
                      strBuff.append(partObjectID); 
                      strBuff.append("|MOrg="); 
                      strBuff.append(manufObjId);
                  PortalUID portalUID = PortalUID.getPortalUID("SDM", "ITEM", strBuff.toString() ,"MANU_ITEM_WITH_SPEC");
                          portalUID.addParameter("Row", "0");
                          portalUID.addParameter("RowObjectId", partObjectID);
                          portalUID.addParameter("CONTENT_TYPE", "MANU_ITEM_WITH_SPEC");
                          portalUID.addParameter("invokerComponent", "ResultsComponent");
                          portalUID.addParameter("itemType", "MANU_ITEM_WITH_SPEC");
                          portalUID.addParameter("isWithSpec", String.valueOf(true));
                        
                System.out.println("PortalUID ::" + portalUID);
                _session.setVolatileProperty("PortalUID",portalUID);
                CATDocumentManager topWKSpace = CATDocumentManager.getDocumentManager(dlg);
                topWKSpace.stack("pprObjectProperties",dlg.getName());
}

private void createNewInternalItem(CATDialog dlg){
              Message message = null;
              NCIResultModel _model = new NCIResultModel();
              boolean bResult = false;
              // Unlike the other two flows, this one also reads CDM_REVISION into partRev, and it
              // takes the organisation from "Consumer Organisation".
              Vector vAliasVal = (Vector)_session.getProperty("INTERNAL_ITEM_ATTR");
              String partID = "";
              String partRev = "";
              String plantID = "";
              String consumerID = "";
              
              for(int i = 0; i < vAliasVal.size(); i++){
                SDMNameValue param  = (SDMNameValue)vAliasVal.elementAt(i);
                String label = param.getName();
                String value= param.getValue();
                System.out.println("alias --->" + label);
                if(label.equals("CDM_ITEM_ID")){
                    partID = value;
                }else if(label.equals("CDM_ORGANIZATION")){
                    plantID = value;
                }else if(label.equals("CDM_REVISION")){
                    partRev = value;
                }else if(label.equals("Consumer Organisation")){
                    consumerID = value;
                }
              }
              String msg = null;
              
              String wfState = "APPROVED";
              String isWFEnabled = "false";
              // The workflow is on only when the CES_EPM_PLUGINS system property equals "true"
              // (case-insensitive). An absent property counts as "false", giving the APPROVED
              // state.
              String propertyWF = System.getProperty("CES_EPM_PLUGINS");
              if(propertyWF != null){
                  isWFEnabled =  propertyWF;
              }
              if(isWFEnabled.equalsIgnoreCase("true")){
                  wfState = "PENDING_APPROVAL";
              }else{
                  wfState = "APPROVED";
              }
              
              // An existing internal item only gets the organisation mapping. The PLM mapping and
              // the workflow below run only for newly inserted items.
              if(_model.checkItem(partID,plantID,"I","CDM_INTERNAL_ITEM")){
                  bResult = _model.mapItemToOrg(partID,partRev,"I",consumerID,plantID);
                  if(bResult)
                  {
                    msg = _model.getEditMessage();
                    System.out.println("Error Message ::" + msg);
                  }
                  else{
                      invokeInternalItemProperties(partID,"I",plantID,consumerID,dlg,partID);
                    msg = messageCatalog.get ("NCIStatusMsg","NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulMappingMessage");
                    System.out.println(msg);
                  }
              }
              else{
                    bResult = _model.inserSuppletlInfo(itmAttrVal,dbNameSelectedCls,partID,plantID);
                  if(bResult){
                    msg = _model.getEditMessage();
                     System.out.println("Error Message ::" + msg);
                  }
                  else{
                    bResult = _model.inserItem(vAliasVal,"I",partID);
                    if(bResult){
                      msg = _model.getEditMessage();
                      System.out.println("Error Message ::" + msg);
                    }
                    else{
                          bResult = _model.mapItemToOrg(partID,partRev,"I",consumerID,plantID);
                          if(bResult){
                               msg = _model.getEditMessage();
                               System.out.println("Error Message ::" + msg);
                   }else{
                          // An extra fourth step for new internal items passes the workflow state
                          // chosen above. A true result stops the chain, as the earlier steps do.
                          bResult = _model.mapItemToPLMItem(partID, "I", plantID, partRev, wfState);
                        if(bResult){
                               msg = _model.getEditMessage();
                               System.out.println("Error Message ::" + msg);
                          }else{
                             // Returns the escaped portal UID string, which becomes the workflow's
                             // object URL.
                             String urlVal = invokeInternalItemProperties(partID,"I",plantID,consumerID,dlg,partID);
                             msg = messageCatalog.get ("NCIStatusMsg","NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulInsertionMessage");
                            System.out.println(msg);
                            // Failures while starting the workflow are only printed. bResult stays
                            // false, so the success message is still shown.
                            if(isWFEnabled.equalsIgnoreCase("true")){
                            try{
                                   SdmNciPlugin plugin = new SdmNciPlugin();
                                   String wfManager = "EMANAGER";
                                   String wfTemplate = "NCI_Part_Introduction";
                                   String wfAction = "promotepart";
                                   String wfObjectType = "INT_ITEM_WITH_SPEC";
                                   // The workflow is started only when a URL came back.
                                   if(urlVal!=null)
                                   plugin.createAndStartWorkflow(urlVal,wfManager,wfTemplate,wfAction,wfObjectType);
                                                          
                            }catch(Exception oException){
                            oException.printStackTrace();
                            }
                         } 
                       }
                    }
                   }
              }
              }
            
        System.out.println("Message ::" + msg);
        message = null;
    		if(bResult){
    		 message = new Message(msg, 4);
    		}else{
    		message = new Message(msg,3);
    		 }
    		LCAJDialogUtils.showStatusMessage(dlg,message);
  }
  private String invokeInternalItemProperties(String partID, String partType,String plantID,String  consumerID,CATDialog dlg,String suppInfoId){
           //invoke internal item properties
           String state = _session.getProperty("STATE").toString();
           // Depends on result_model, as the other properties helpers do.
           String consumerObjId = result_model.getOrgobjId(consumerID);
              //get SpecID by passing part as primary KEY
           String specID = result_model.getSupplInofObjId(suppInfoId,plantID, dbNameSelectedCls, state);
              String partObjectID = result_model.getItemObjId(partID, "I", plantID ,"", state);
              // Tags are II and COrg. Unlike the supplier and manufacturer pages, no
              // invokerComponent parameter is added.
              StringBuffer strBuff = new StringBuffer();
                      strBuff.append("SpecID=");
                      strBuff.append(specID);
                      strBuff.append("|II="); 
                      strBuff.append(partObjectID); 
                      strBuff.append("|COrg="); 
                      strBuff.append(consumerObjId);
                  PortalUID portalUID = PortalUID.getPortalUID("SDM", "ITEM", strBuff.toString() ,"INT_ITEM_WITH_SPEC");
                          portalUID.addParameter("Row", "0");
                          portalUID.addParameter("RowObjectId", partObjectID);
                          portalUID.addParameter("CONTENT_TYPE", "INT_ITEM_WITH_SPEC");
                          portalUID.addParameter("itemType", "INT_ITEM_WITH_SPEC");
                          portalUID.addParameter("isWithSpec", String.valueOf(true));
                        
                System.out.println("PortalUID ::" + portalUID);
                _session.setVolatileProperty("PortalUID",portalUID);
                CATDocumentManager topWKSpace = CATDocumentManager.getDocumentManager(dlg);
                topWKSpace.stack("pprObjectProperties",dlg.getName());
                // The UID's string form is escaped so that it can be embedded in XML for the
                // workflow plugin.
                String urlstring = portalUID.toString();
                String str = this.makeXMLParseble(urlstring);

                 System.out.println("portalUIDforWF ::" + str);
                return str;
}

      // escapes every '&' separator as "&amp;"
      private String makeXMLParseble(String portalUIDForSetURL){
      
          // StringTokenizer drops empty tokens, so "a=1&b=2" becomes "a=1&amp;b=2", while "a&&b"
          // becomes "a&amp;b", and leading or trailing '&' characters disappear.
          StringBuffer strBuff = new StringBuffer();         
          StringTokenizer tokenizer = new StringTokenizer(portalUIDForSetURL,"&");
          boolean bFirstToken = true;
            while (tokenizer.hasMoreElements()) {
                String text  = (String) tokenizer.nextElement();
                System.out.println("text ::" + text);
                if(!bFirstToken)
                strBuff.append("&amp;");
                 if(bFirstToken) bFirstToken = false;
                strBuff.append(text);
      }
     return strBuff.toString();

}

  
  public void onCancel(CATDialog dlg, CATNotification evt, Object obj)
  {    
   // Pops the current page from the dialog's document manager, leaving without creating anything.
   CATDocumentManager docManager = CATDocumentManager.getDocumentManager(dlg);
    docManager.unstack();
  }



  
 public void setEnable(CATDialog dlg, CATNotification evt, Object obj)
 {       
     // Re-syncs the Finish button with the current class, enabling it only when a bottom class is
     // selected.
     btnFinish.setEnable(isBottomCls);
 }

}
