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
import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIClientServices;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;

 public class CESSupplierItem extends WizardController {
				// Declare frames and webframes
				public CATSession _session = CATSession.getCurrentSession();
private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
				
				public CATFrame NewSupplierItem;
				public CATFrame SDMClsSpecification;
				public CATWebPartFrame webFrmNewSupItem;
				
				public CATFrame frmSuppItem ; 
				private NCIResultModel result_model;
				
				
				// Constructor
				public CESSupplierItem(CATDialog iDialog, String iResourceName) {
												super();
												// The session of the given dialog replaces the one
												// taken in the field initializer.
												_session = iDialog.getSession();
								}

				// Default Constructor
				public CESSupplierItem() {
												super();
												_session = CATSession.getCurrentSession();
								}
				
				/**
				* This method processes the current frame when moving forward:
				* the first frame validates the item attributes, the second submits
				* @return true if the wizard may proceed
				*/
				protected boolean processFrame() {
												boolean iProcessAccepted = true;

												// Frame 1 always returns true, whatever doSubmit
												// does; only frame 0 can block moving forward.
												switch (_currFrame) {
												case 0:
																iProcessAccepted = onNextFrame1();
																break;
												case 1:
																doSubmit();
																break;
								} // switch
								return iProcessAccepted;
								} // processFrame

				// ------------------------------------------------------------------------------------------
				// Call Back methods for each event listener
				// ------------------------------------------------------------------------------------------

				/**
				* Callback for the creation of the main frame; nothing is done here
				* @param iDialog
				* to get the instance of dialog where the event occured
				* @param iNotification
				* to get the name of event fired
				* @param iData
				* to get the data obj
				*/
				public void createMainFr(CATDialog iDialog,
												CATNotification iNotification, Object iData) {
				} // createMainFr

				/**
				* This method fires during Launch of CESSupplierItem
				* This method sets up the views and callbacks for Next and Back buttons
				* @param iDialog
				* to get the instance of dialog where the event occured
				* @param iNotification
				* to get the name of event fired
				* @param iData
				* to get the data object
				*/
				public void onCreate(CATDialog iDialog,
												CATNotification iNotification, Object iData) {
												try {
																super.onCreate(iDialog,iNotification,iData);
																showFrame(0);
																// Add displayNextFrame callback on OK - to handle next/submit
																_dialogBox.addCallback(_dialogBox.getOKNotification(),
																												this, "displayNextFrame", null);
																// Add displayPrevFrame callback on APPLY - to handle back
																_dialogBox.addCallback(_dialogBox.getAPPLYNotification(),
																												this, "displayPrevFrame", null);

												} catch (Exception e) {
																e.printStackTrace();
												}
								} // onCreate

				/**
				* This method fires during Apply (Back) event on CESSupplierItem dialog
				* It shows the previous frame when on the second frame.
				* @param iDialog
				* to get the instance of dialog where the event occured
				* @param iNotification
				* to get the name of event fired
				* @param iData
				* to get the data object
				*/
				public void onApply(CATDialog iDialog, CATNotification iNotification, Object iData)
				{
					
					trace.traceText( "in OnApply");
					
					// Back is handled only from the second frame.
					if(_currFrame == 1) showPrevious();
				}
				
				/**
				* This method fires during Back event on CESSupplierItem dialog
				* It enables the OK button when back on the first frame
				* @param iDialog
				* to get the instance of dialog where the event occured
				* @param iNotification
				* to get the name of event fired
				* @param data
				* to get the data object
				*/
				public void displayPrevFrame(CATDialog iDialog,
												CATNotification iNotification, Object data) {
													
												 if (_currFrame == 0) _dialogBox.setOKEnable(true);
						}//displayPrevFrame

		/**
		* This method fires during Next event on CESSupplierItem dialog
		* On the second frame, the OK button is enabled only for a bottom class
		* @param iDialog
		* to get the instance of dialog where the event occured
		* @param iNotification
		* to get the name of event fired
		* @param data
		* to get the data object
		*/
										 public void displayNextFrame(CATDialog iDialog,
												CATNotification iNotification, Object data) {
													
												 // On the second frame, Submit is possible only once
												 // a bottom class is selected. isBottomCls is false
												 // until onPathChanged loads one.
												 if (_currFrame == 1) _dialogBox.setOKEnable(isBottomCls);
						}//displayNextFrame

						/**
						* This method fires during Ok event on CESSupplierItem dialog
						* It delegates to the wizard controller
						* @param iDialog
						* to get the instance of dialog where the event occured
						* @param iNotification
						* to get the name of event fired
						* @param data
						* to get the data object
						*/
						public void onOK(CATDialog iDialog,
										CATNotification iNotification, Object data) {
										super.onOK(iDialog,iNotification,data);
								}

						/**
						* This method fires during Cancel event on CESSupplierItem dialog
						* This method unstacks the dialog
						* @param iDialog
						* to get the instance of dialog where the event occured
						* @param iNotification
						* to get the name of event fired
						* @param data
						* to get the data object
						*/
						public void onCancel(CATDialog iDialog,
										CATNotification iNotification, Object data) {
										unstack();
								}

						/**
						* This method returns the names of the panels displayed
						* @return the names of panels
						*/
						protected String[] getFrameNames() {
										// The array order sets the frame indices used by
										// _currFrame: 0 for item attributes, 1 for class
										// specification.
										return new String[]{"NewSupplierItem","SDMClsSpecification"};
								}

						/**
						* This method returns the title of the dialog box
						* @return the NLS title
						*/
						protected String getDialogBoxTitle() {
									return _dialogBox.getNLS("Title", "CESSupplierItem");
						}
						/**
						* This method sets the buttons and the title of the dialog box for the given frame
						* @param iWhichFrame
						* index of the frame displayed
						*/
						protected void internalSetDialogBoxButtons(int iWhichFrame) {
										String nextBtnString = _dialogBox.getNLS("nextBtnString",
														"CESSupplierItem");
										String finishBtnString = _dialogBox.getNLS("submitBtnString",
														"CESSupplierItem");
										String backBtnString = _dialogBox.getNLS("prevBtnString",
														"CESSupplierItem");

										switch (iWhichFrame) {
										case 0:
														_dialogBox.setOKTitle(nextBtnString);
														_dialogBox.setTitle(messageCatalog.get("CESSupplierItem","Title1"));
														_dialogBox.setAPPLYTitle(backBtnString);
														// Back is disabled on the first frame because there
														// is no earlier frame.
														_dialogBox.setAPPLYEnable(false);
														break;
										case 1:
														_dialogBox.setOKTitle(finishBtnString);
														_dialogBox.setAPPLYTitle(backBtnString);
														_dialogBox.setAPPLYEnable(true);
														_dialogBox.setTitle(messageCatalog.get("CESSupplierItem","Title2"));
														break;
										}// switch
						} // internalSetDialogBoxButtons


      public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

		public Vector suppItemAttr;
		public HashMap itmAttrDbnameMapping;
		public Vector itmAttrVal;

		private String orgIndex = "";
		private String orgLabel = "";
		private String supplierId = "" ;
		private String internalOrgId = "" ;
		private String supplOrgTextName = "";
		private String internalOrgTextName = "";

	public CATWebPartFrame webFrmCatEditor, webFrmCatSpecification;
	public CATFrame frmCatEditor, frmCatSepcifications;

		public void setOrgSelected(CATDialog iDialog, CATNotification iNotification, Object data) 
		{
			// Get the name of send object
			String objName = iDialog.getName();
		// Set index for text field to be populated
		orgIndex = objName.replaceAll("\\D", "");
		orgLabel = objName;


		// Create compatible params for passing to ItemSelector.
		CompanyParameters params = new CompanyParameters(
		"CDM_ORGANIZATION",
		"CESuppliersComponent",
		"CESuppliersComponent",
		"SPLR",
		"attachTP");

		// Selector parameters are placed in the session before the ItemSelector is stacked.
		_session.setVolatileProperty("PARAMS",params);
		_session.setProperty("SEL_TYPE","Single");

		// get instance of the document manager.
		CATDocumentManager docManager = CATDocumentManager.getDocumentManager(iDialog);
		// stack the Supplier component browser.
		docManager.stack("ItemSelector",iDialog.getName()); 

		// getCompanyNameId runs when the stacked selector is removed. orgIndex and orgLabel must
		// be set before this point.
		docManager.addCallback(docManager.getRemoveChildNotification(), this,"getCompanyNameId", null);
		}

		public void getCompanyNameId(CATDialog iDialog, CATNotification iNotification, Object data)
		{
			// Acts only when EVENTHANDLED is set; otherwise the selector closed without a choice
			// and the fields are left unchanged.
			if (((String)iDialog.getSession().getProperty("EVENTHANDLED")) != null) 
			{
							String orgName = (String)_session.getProperty("COMPANY_NAME");
							String orgId = (String)_session.getProperty("COMPANY_ID");
							String textName = "text"+orgIndex;
							setValueInField(textName, orgName);

							// Links are named "CreatorOrg"+i or "Supplier"+i, so the name prefix
							// decides which id pair the selection fills.
							if (orgLabel.indexOf("CreatorOrg") != -1) {
								internalOrgTextName = textName;
								internalOrgId = orgId;
							} else {
								supplOrgTextName = textName;
								supplierId = orgId;
							}
			}
		} // getCompanyNameId

		public void setValueInField(String iTextFieldName, String value) {
			CATTextField txtField = null;
			txtField = (CATTextField) frmSuppItem.getChild(iTextFieldName);
			if (txtField != null) {
			// Set text
			txtField.setText(value);
			}
		}

		public void createSuppItem(CATDialog iDialog, CATNotification iNotification, Object iData) 
		{
			
			trace.traceText( "Displaying item attributes :: createItemAttr");
			
			// A fresh model is created each time the first frame is built.
			result_model = new NCIResultModel();
			Document doc = result_model.getSuppItemAttr();
			this.suppItemAttr = result_model.parseItemAttr(doc);
			
			trace.traceText( "suppItemAttr::" + suppItemAttr);
			
			String creatorOrgLabel = messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
			String supplierLabel = messageCatalog.get("SDMNCI", "SUPPLIER");
			// The two organization rows are appended after the parsed attributes, so they take the
			// last two row indices.
			SDMAttribute orgAttr = new SDMAttribute("CDM_ORGANIZATION", creatorOrgLabel, null, null, "true");
			suppItemAttr.add(orgAttr);
			SDMAttribute supplierAttr = new SDMAttribute("Supplier", supplierLabel, null, null, "true");
			suppItemAttr.add(supplierAttr);

			if (suppItemAttr != null) {

			 itmAttrDbnameMapping = new HashMap();

			 for (int i = 0; i < suppItemAttr.size(); i++) {
				   SDMAttribute record = (SDMAttribute) suppItemAttr.get(i);
				   String displayLbl = record.getLabel();
				   String dbName = record.getDBName();
				   String isCPK = record.getIsPrimaryKey();
				   // "text"+i ties the field to its row; the field name is the key back to the db
				   // name in itmAttrDbnameMapping.
				   String textName = "text" + i;
				   trace.traceText( "lbl::" + displayLbl);
				   trace.traceText( "frmSuppItem::" + frmSuppItem);

				// Rows with an empty label get no widgets. Their index is skipped, but the grid
				// row i is kept for later rows.
				if (displayLbl != null && !displayLbl.equals("")) {
				trace.traceText( "displayLbl in if ::" + displayLbl);

				//Allocate label
				trace.traceText( "in if");
				CATLabel lblObj = new CATLabel(frmSuppItem, "label" + i);
				lblObj.setTitle(displayLbl);
				// Grid layout: column 0 holds the label, column 1 the field, column 2 the selector
				// link, all on row i.
				frmSuppItem.setConstraints(lblObj, new GC(0, i, 1, 1, 1, 1));
				lblObj.setLevel(1);
				//Allocate text
				CATTextField txtObj = new CATTextField(frmSuppItem, textName);
				txtObj.setWidth(50);
				// Saving text field id / db name combination.
				itmAttrDbnameMapping.put(textName, dbName);
				frmSuppItem.setConstraints(txtObj, new GC(1, i, 1, 1, 1, 1));
				// Mark primary key fields as mandatory.
				if (isCPK != null && isCPK.equalsIgnoreCase("true")) {
						 // The "." format is only a marker; the check in extractItemAttr treats
						 // any non-empty format as mandatory.
						 txtObj.setExpectedFormat(".");
				}
				// Show org selector for organization.
				if (displayLbl.equals(creatorOrgLabel)) {
				   CATLink lnkObj = new CATLink(frmSuppItem, "CreatorOrg"+i);
				   frmSuppItem.setConstraints(lnkObj, new GC(2, i, 1, 1, 1, 1));
				   lnkObj.addCallback(lnkObj.getNavigateNotification(), this,"setOrgSelected", null); 
				   lnkObj.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
				   lnkObj.setTooltip(messageCatalog.get("NewSupplierItem","orgSelectorTip"));
				   // Grey out the organization text field; it is filled by the selector.
				   txtObj.setEnable(false);
				}
				// Show org selector for Supplier.
				if (displayLbl.equals(supplierLabel)) {
				   CATLink lnkObj = new CATLink(frmSuppItem, "Supplier"+i);
				   frmSuppItem.setConstraints(lnkObj, new GC(2, i, 1, 1, 1, 1));
				   lnkObj.addCallback(lnkObj.getNavigateNotification(), this,"setOrgSelected", null); 
				   lnkObj.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
				   lnkObj.setTooltip(messageCatalog.get("NewSupplierItem","orgSelectorTip"));
				   // Grey out the supplier text field; it is filled by the selector.
				   txtObj.setEnable(false);
				}
			 } // if (displayLbl != null)
			 } // for loop 
			} // if (suppItemAttr != null)
		} // createSuppItem

		public boolean extractItemAttr(){

				CATDialog textField = null;

				Enumeration valueEnum = frmSuppItem.getChildren();

				itmAttrVal = new Vector();

			 if (valueEnum != null) 
			 {
			 while(valueEnum.hasMoreElements()) {
			 String alias = null;
			 Object objValue = valueEnum.nextElement();

			 if (objValue != null) {
			  if ((objValue instanceof CATTextField)) {

				  // Get all text fields inside frmSuppItem. Loop through.
				  textField = (CATTextField) objValue;
				  // Get the same key back from configuration to get internal name etc.
				  String key = textField.getName();
				  if (key != null && !key.equals("")) {
					  alias = (String) itmAttrDbnameMapping.get(key);
					  // Get the value.
					  String value = ((CATTextField) textField).getText();
					  // Get the expected format.
					  String expectedFormat = ((CATTextField) textField).getExpectedFormat();
					  // The text field shows the company name, but the stored value is the id
					  // captured from the selector. These fields are disabled, so the selector is
					  // the only way to fill them.
					  if (key.equals(supplOrgTextName)) {
						  value = supplierId;
					  } 
					  if (key.equals(internalOrgTextName)) {
						  value = internalOrgId;
					  } 
					  // Validate if any primary key is empty.
					  if (expectedFormat != null && !expectedFormat.equals("")) {
						  if (value == null)
							  value = "";
						  if (value.equals("")) {
							  String strMessage = messageCatalog.get("NewSupplierItem", "NewSupplierItem.webFrmNewSupItem.ValidationError");
							  Message msgStatus = new Message(strMessage,4 );
							  LCAJDialogUtils.showStatusMessage(frmSuppItem,msgStatus);

							  return false;
						  } // if (value.equals(""))
					  } // if (expectedFormat != null)

					  SDMNameValue sdmNameVal = new SDMNameValue(alias,value);
					  // Add all the string in this vector.
					  itmAttrVal.add(sdmNameVal);
				  } 
			  } // if (objValue instanceof CATTextField)

			 } // if (objValue != null)
			} // while
			} // if (valueEnum != null)
			return true;
		} // extractItemAttr()

		public boolean onNextFrame1() 
		{

		// A false result means a validation message is already shown, so no service call is made.
		if(extractItemAttr())
		{
			NCIClientServices service = new NCIClientServices();
			// True means the item to organization combination already exists. The wizard then
			// stays on the first frame and shows a message.
			boolean checkAvlSuppCombi = service.checkItemToOrgCombination(itmAttrVal,"S");
			if(!checkAvlSuppCombi)
			{
				return true;
			}
			else
			{
				String strMessage = _session.getMessageCatalog().get("SDMPromptMsg", "SDMPromptMsg.SupplierToOrgEXITS");
				Message msgStatus = new Message(strMessage, 4);
				LCAJDialogUtils.showStatusMessage(_dialog, msgStatus);

			return false;
			}
		}
		return false;
		} // onNextFrame1


				protected String dbNameSelectedCls="";
				protected boolean isBottomCls =false;
				protected String formName = "DETAIL";
				protected String clsName;


				protected int count=0;

				protected HashMap lstBoxMapping;
				public HashMap catAttrDbnameMapping;
				public Vector catAttrVal;
				
				protected Vector clsProperties ;

				public CATPathEditor pathEditor;


				public void onPathChanged( CATDialog iDialog, CATNotification iNotification, Object iData ){
								// The class name is the last element of the key path. For
								// ["Supplemental Information", "X"] it is "X".
								String path[]= pathEditor.getKeyPath();
								if( path!= null )
								clsName= path[path.length-1];

								NCIResultModel resModel = new NCIResultModel();
								SDMDBObject sdmDBObject= resModel.getSelectedClsAttributes(clsName);

								if( sdmDBObject != null )
								{
												dbNameSelectedCls = sdmDBObject.getDBName();
												isBottomCls = sdmDBObject.getIsBottomCls();
												clsProperties = resModel.getClsProperties( dbNameSelectedCls, formName );

												// Fields of the previous class are removed first,
												// because the new class reuses the names "text"+i,
												// "label"+i and "link"+i.
												clearFields();
												displayClsSpecs( clsProperties);


								} //if




				} //onPathChanged




				public void createCatEditor(CATDialog iDialog,
												CATNotification iNotification, Object data) {

						// Allocate Path editor in dialog frame.
						pathEditor = new CATPathEditor(frmCatEditor,"CategorySelector");
						SearchEditKeyPathTreeModel objModel = new SearchEditKeyPathTreeModel(pathEditor);
						pathEditor.setKeyPathModel(objModel);
						pathEditor.addCallback(pathEditor.getPathChangedNotification(), this, "onPathChanged", null);
						pathEditor.setMode(3);
						frmCatEditor.setConstraints(pathEditor, new GC(1, 1, 1, 1, 8, 8));

						// The editor starts on the supplemental information class, which is
						// treated as not bottom, so specification fields stay disabled.
						String[] path = { "Supplemental Information" };
						pathEditor.setKeyPath(path);

						dbNameSelectedCls="CDM_SUPPLEMENTAL_INFO";
						isBottomCls=false;

						result_model = new NCIResultModel();
						result_model.initCatBrowser();
						if( formName ==null || formName.equals("")) formName="DETAIL";
						clsProperties = result_model.getClsProperties( dbNameSelectedCls , formName );		

				}

				public void createCatSpecification( CATDialog iDialog,
												CATNotification iNotification, Object data){

							// A model created earlier by createCatEditor is reused; a new one is
							// made only when neither exists.
							if( (clsProperties == null)  && (result_model== null))
							{
											result_model = new NCIResultModel();

							}
						result_model.initCatBrowser();
						dbNameSelectedCls="CDM_SUPPLEMENTAL_INFO";
						
						if( formName ==null || formName.equals("")) formName="DETAIL";

						clsProperties = result_model.getClsProperties( dbNameSelectedCls , formName );
						clearFields();
						displayClsSpecs( clsProperties);
				}



						/**
						* This method destroys and hides the text fields, labels and combo boxes
						* of the specification frame
						*/
						public void clearFields(){

									Enumeration valueEnum = frmCatSepcifications.getChildren();
									Object objValue =null;
									if( valueEnum != null)
									{
												while (valueEnum.hasMoreElements()) 
												{
												   objValue = valueEnum.nextElement();
												   if( objValue != null)
												   {
																if( objValue instanceof CATTextField)
																{
																				((CATTextField)objValue).requestDestruction();
																				if( objValue!=null)
																								((CATTextField)objValue).setVisibility(false);
																}
																if( objValue instanceof CATLabel)
																{

																				((CATLabel)objValue).requestDestruction();
																				if( objValue!=null)
																								((CATLabel)objValue).setVisibility(false);
																}
																if( objValue instanceof CATComboBox)
																{

																				((CATComboBox)objValue).requestDestruction();
																				if( objValue!=null)
																								((CATComboBox)objValue).setVisibility(false);
																}
																if( objValue instanceof CATLink) ((CATLink)objValue).requestDestruction();
															
												  }// if

								 }//while
					}//if
		} //clearFields


				/**
				*This Method browse to call Enovia's query builder
				*@param iDialog
				*		-CATDialog Object 
				*@param iNotification
				*		- Notification name
				*@param data
				*      - pass an attribute alias and path to identify the current panel/point where this method is invoked from
				*		 
				*/ 
		public void callValidValues(CATDialog iDialog, CATNotification iNotification, Object data) 
		{
			PPRCriteria criteria = new PPRCriteria();
			Hashtable table = (Hashtable)data;
			String path =(String)table.get("path");
			String alias =(String)table.get("alias");
			iDialog.getSession().setProperty(
			"CURRENT_PPR_CRITERIA",
			criteria);
			iDialog.getSession().setProperty("selectedConfig", null);

			// The current class serves as both query and owning class for the valid-values search.
			iDialog.getSession().setProperty("queryXDClass", dbNameSelectedCls);
			iDialog.getSession().setProperty("owningXDClass", dbNameSelectedCls);

			iDialog.getSession().setVolatileProperty("COLUMN_OBJ_ID", alias);
			iDialog.getSession().setVolatileProperty("DATA_TYPE", "String");
			iDialog.getSession().setProperty("FROM_EDIT", "true");

			CATSessionManager sessionMgr = CATSessionManager
			.getSessionManager(iDialog.getSession());

			CATDocumentManager documentMgr = sessionMgr.getCommandWindow("QueryBuilder");

			// An existing QueryBuilder window is unstacked and reused; only when none exists is a
			// new one created.
			if (documentMgr == null)
			{
			documentMgr = sessionMgr.newCommandWindow("QueryBuilder", true);
			}
			else
			{
			documentMgr.unstack();
			} 
			documentMgr.activate("QueryBuilder", path);
		}


		public void displayClsSpecs(Vector  clsProperties) {
			trace.traceText( "in displayCatSpecs");

			if (clsProperties != null) 
			{

				// count covers every property, including hidden ones, so extractCatAttr visits all
				// indices and skips those with no widget.
				count= clsProperties.size();

				catAttrDbnameMapping = new HashMap();

				for (int i = 0; i < clsProperties.size(); i++)
				{
						SDMAttribute sdmAttribute = (SDMAttribute) clsProperties.get(i);
						String displayLbl = sdmAttribute.getLabel();
						String dbName= sdmAttribute.getDBName();
						String alias = sdmAttribute.getAlias();
						String isCPK = sdmAttribute.getIsPrimaryKey();
						String logicalType = sdmAttribute.getLoagicalType();
						String textName = "text" + i;

						// Saving field id / alias combination for specs.
						catAttrDbnameMapping.put(textName, alias);
						// Name, organization code and id are not displayed
						if( !dbName.equals("CDM_NAME") && !dbName.equals("CDM_ORGANIZATION_CODE") && !dbName.equals("CDM_ID"))
						{	
							if( displayLbl != null && !displayLbl.equals("")) 
							{
							   //Allocate label
							   CATLabel lblObj = new CATLabel(frmCatSepcifications, "label" + i);
							   lblObj.setTitle(displayLbl);
							   lblObj.setLevel(1);
							   frmCatSepcifications.setConstraints(lblObj, new GC(0, i, 1, 1, 1, 1));	

										if( logicalType.equalsIgnoreCase("BOOLEAN"))
										{
														if( lstBoxMapping == null )
														{
																	lstBoxMapping = new HashMap();

														}
															CATComboBox boxObj = new CATComboBox(frmCatSepcifications,textName);


														String strYes = messageCatalog.get("SDMNCI", "YES");
												
														String strNo = messageCatalog.get("SDMNCI", "NO");
														
														String strNone = messageCatalog.get("SDMNCI", "NONE");
															
														// Maps each displayed NLS label back to its stored
														// value. The map is shared by all boolean combos and
														// rewritten each time one is built.
														lstBoxMapping.put(strYes,"YES");			
														lstBoxMapping.put(strNo,"NO");			
														lstBoxMapping.put(strNone,"None");	
														// Primary-key booleans offer only Yes and No,
														// defaulting to No. Others also offer None as the
														// default, which is stored as an empty string.
														if (isCPK != null && isCPK.equalsIgnoreCase("true"))
														{
																boxObj.addItem(strYes);
																boxObj.addItem(strNo);
																boxObj.setSelection(strNo);
														}
														else
														{
																boxObj.addItem(strYes);
																boxObj.addItem(strNo);
																boxObj.addItem(strNone);
																boxObj.setSelection(strNone);

														}
													frmCatSepcifications.setConstraints(boxObj, new GC(1, i, 1, 1, 1, 1));

														// Specification fields can be edited only for a
														// bottom class.
														boxObj.setEnable(isBottomCls);	

													
											}
											else
											{

												   CATTextField txtObj = new CATTextField(frmCatSepcifications, textName);
												   frmCatSepcifications.setConstraints(txtObj, new GC(1, i, 1, 1, 1, 1));
												   txtObj.setWidth(50);
												   if(  isCPK != null && isCPK.equalsIgnoreCase("true")) 
													{
														txtObj.setExpectedFormat(".");
													}
													txtObj.setEnable(isBottomCls);	
													
													// The link passes the attribute alias and the
													// field's path to callValidValues in a Hashtable;
													// the path becomes the activation target of the
													// query builder.
													String linkid = "link"+i;	
													CATLink lnkObj= new CATLink(frmCatSepcifications, linkid);
													frmCatSepcifications.setConstraints(lnkObj, new GC(2, i, 1, 1, 1, 1));
													lnkObj.setImage("popup.gif");
													lnkObj.setTooltip(_session.getMessageCatalog().get("SDMLink","Link.ValidValuesToolTip"));
													// Make the path
													String path = txtObj.getPath();
													
													Hashtable table = new Hashtable();
													table.put("alias",alias);
													table.put("path",path);
													
													lnkObj.addCallback(lnkObj.getNavigateNotification(), this,"callValidValues",table);

											}
										
									// The Submit state is re-evaluated after a new class is
									// displayed, since isBottomCls may have changed.
									if (_currFrame == 1) _dialogBox.setOKEnable(isBottomCls);
												
								} // if (displayLbl != null)
							} // if dbName
					} // for loop
		} // if (clsProperties != null)
	} // displayClsSpecs

		public boolean extractCatAttr(){

						catAttrVal = new Vector();
						CATComboBox boxField;
						CATTextField textField;

					
						for (int i = 0; i < count; i++) 
						{
							 String textfieldId = "text" + i;

							 CATDialog objValue = frmCatSepcifications.getChild(textfieldId);
							 if( objValue != null)
							 {
										//Extract Text Values
										if( (objValue instanceof CATTextField))
											{
														// Get all text fields inside frmCatSepcifications. Loop through.
														textField = (CATTextField) objValue;
														// Get the same key back from configuration to get internal name etc.
														String key = textField.getName();
														String alias ,internalName = null;
														if (key != null && !key.equals("")) 
														{
															alias = (String) catAttrDbnameMapping.get(key);
															// Get the dbname.
															internalName = (String) catAttrDbnameMapping.get(key);
															// Get the value.
															String value = textField.getText();

															trace.traceText( "value::" + value);

															// Strip surrounding quotes
															if(!"".equals(value))
															{
																// remove quotes
																if(value.charAt(0) == '"')
																{
																	value=value.substring(1);
																}
																trace.traceText( "value::" + value);
																// The length check matters for a lone quote: "\"" is
																// already "" after the first strip.
																if(value.length() > 0 && value.charAt(value.length()-1) == '"')
																{

																	value=value.substring(0, value.length()-1);

																}
																trace.traceText( "value::" + value);
															}
															// Get the expected format.

															String expectedFormat =  textField.getExpectedFormat();
															// Validate if any primary key is empty.
															if (expectedFormat != null && !expectedFormat.equals("") ) {
																	// Text fields with an expected format are mandatory;
																	// one empty value fails the whole extraction.
																	if (value.equals("")) {

																		String strMessage = messageCatalog.get("SDMClsSpecification", "dlgFrmClsSpec.SDMClsSpecification.webFrmCatEditor.ValidationError");
																		Message msgStatus = new Message(strMessage,4 );
																		LCAJDialogUtils.showStatusMessage(frmCatSepcifications,msgStatus);
																		return false;
																	}
															}
															SDMNameValue sdmNameVal = new SDMNameValue(internalName,value);
															// Add all the string in this vector.
															catAttrVal.add(sdmNameVal);

															trace.traceText( "alias, value::" + internalName + "," + value);
													}
											}//textfield
										if( (objValue instanceof CATComboBox))
											{
													// Get all combo box fields inside frmCatSepcifications. Loop through.
													boxField = (CATComboBox) objValue;
													// Get the same key back from configuration to get internal name etc.
													String key = boxField.getName();
													String alias,internalName = null;

													if (key != null && !key.equals("")) 
														{
														alias = (String) catAttrDbnameMapping.get(key);
														// Get the dbname.
														internalName = (String) catAttrDbnameMapping.get(key);
														// Get the value.
														String iDisplayValue = boxField.getSelection();
														// Get the db value corresponding to the displayed label.
														String value = (String) lstBoxMapping.get(iDisplayValue);
														// "None" from the combo mapping is stored as an
														// empty string.
														if(value.equals("None")) value="";
														SDMNameValue sdmNameVal = new SDMNameValue(internalName,value);
														// Add all the string in this vector.
														catAttrVal.add(sdmNameVal);

														trace.traceText( "alias, value::" + internalName + "," + value);
													}


											}// is combo

							 }//objValue != null
				}//for

					return true;
				}//extractCatAttr



		public void doSubmit()
		{
						if(extractCatAttr())
						createNewSupplierItem();

		}//dosubmit

		private void createNewSupplierItem()
		{

			// Item id, organization id and supplier are taken from the first frame by alias. The
			// two organization values are ids, substituted in extractItemAttr. The revision is
			// always empty.
			Vector vecForm = itmAttrVal;

			String strClassifiedItemId = "";
			String strOrgId = "";
			String strRevision = "";
			String strSupp = "";

			for (int i = 0; i < vecForm.size(); i++) {

				SDMNameValue sdmNameVal = (SDMNameValue) vecForm.elementAt(i);
				String alias = sdmNameVal.getName();
				String value = sdmNameVal.getValue();
				trace.traceText( "alias --->" +  alias);

				if(alias.equals("CDM_ITEM_ID")) strClassifiedItemId = value;
				else if (alias.equals("CDM_ORGANIZATION"))strOrgId = value;
				else if(alias.equals("Supplier")) strSupp = value;
			}

			String strMessage = null;
			boolean isError = false ;

			// If the item already exists, it is only mapped to the organization. Otherwise
			// supplemental info, item and mapping are written in that order, stopping at the first
			// step that reports an error.
			if(result_model.checkItem(strClassifiedItemId,strOrgId,"S","CDM_SUPPLIER_ITEM"))
			{
				// These model calls return true on error; the message then comes from
				// getEditMessage.
				isError = result_model.mapItemToOrg(strClassifiedItemId,strRevision,"S",strSupp,strOrgId);
				if(isError)
				{
					strMessage = result_model.getEditMessage();
					trace.traceText( "Error Message ::"+ strMessage);
				}
				else
				{
					invokeSupplierProperties(strClassifiedItemId,"S",strOrgId,strSupp,_dialog,strClassifiedItemId);
					strMessage = messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCISupplierItemSuccessfulMappingMessage");
					trace.traceText( strMessage);
				}
			}
			else
			{
				isError = result_model.inserSuppletlInfo(catAttrVal,dbNameSelectedCls,strClassifiedItemId,strOrgId);
				if(isError)
				{
					strMessage = result_model.getEditMessage();
					trace.traceText( "Error Message ::" + strMessage );
				}

				else 
				{
					isError = result_model.inserItem(itmAttrVal,"S",strClassifiedItemId);
					if(isError)
					{
						strMessage = result_model.getEditMessage();
						trace.traceText( "Error Message ::" + strMessage );
					}
					else
					{
						isError = result_model.mapItemToOrg(strClassifiedItemId,strRevision,"S",strSupp,strOrgId);
						if(isError)
						{
							strMessage = result_model.getEditMessage();
							trace.traceText( "Error Message ::" + strMessage );
						}
						else
						{
							invokeSupplierProperties(strClassifiedItemId,"S",strOrgId,strSupp,_dialog,strClassifiedItemId);
							strMessage = messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCISupplierItemSuccessfulInsertionMessage");
							trace.traceText( strMessage);
						}
					}
				}
			}
			trace.traceText( "Message ::" + strMessage);
			Message msgStatus = null;
			// Severity 4 is used for errors and 3 for success.
			if(isError)
				 msgStatus =new Message(strMessage,4);
			else
				msgStatus = new Message(strMessage,3);

			LCAJDialogUtils.showStatusMessage(_dialog,msgStatus);

		} // createNewSupplierItem

		private void invokeSupplierProperties( String iPartName, String iType, String iOrgID, String iSupplierName, CATDialog iDialog,
								String iOrgClassItemID )
		{
				// The STATE session property must be set; toString on a missing value throws
				// NullPointerException.
				String state = _session.getProperty( "STATE" ).toString();

				String supplOrgID = result_model.getOrgobjId( iSupplierName );
				String suppInfoID = result_model.getSupplInofObjId( iOrgClassItemID, iOrgID,dbNameSelectedCls, state );
				String rowObjectID = result_model.getItemObjId( iPartName, "S", iOrgID, "", state );

				//add all info to the UID
				StringBuffer sbSemantics = new StringBuffer();
				// Builds the semantics string in the form "SpecID=<id>|SI=<id>|SOrg=<id>".
				sbSemantics.append( "SpecID=" );
				sbSemantics.append( suppInfoID );
				sbSemantics.append( "|SI=" );
				sbSemantics.append( rowObjectID );
				sbSemantics.append( "|SOrg=" );
				sbSemantics.append( supplOrgID );

				PortalUID portalUID = PortalUID.getPortalUID("SDM",
						"ITEM",
						sbSemantics.toString(),
						"SUPP_ITEM_WITH_SPEC"); 

				portalUID.addParameter("Row", "0");
				portalUID.addParameter("RowObjectId",rowObjectID);
				portalUID.addParameter("CONTENT_TYPE","SUPP_ITEM_WITH_SPEC");
				portalUID.addParameter("invokerComponent","ResultsComponent");
				portalUID.addParameter("itemType","SUPP_ITEM_WITH_SPEC");
				portalUID.addParameter("isWithSpec",String.valueOf(true));

				System.out.println("PortalUID ::"+portalUID);

				// The PortalUID is stored in the session before the properties dialog is stacked.
				_session.setVolatileProperty("PortalUID",portalUID);
				CATDocumentManager.getDocumentManager( iDialog ).stack( "pprObjectProperties", iDialog.getName() );
		}//invokeSupplierProperties()


}
