/*
 * A two-step wizard that creates a manufacturer item and its class specification, then opens the
 * new object's properties. Step 0 builds one labelled text field per item attribute and fills the
 * creator-organization and manufacturer fields through a stacked company selector. Step 1 shows
 * one field per property of the class chosen in a path editor, with boolean properties shown as
 * combo boxes. processFrame runs each step's check on OK. The fields on each step are named
 * "text"+index, and HashMaps keep the link from each name to its attribute, so values can be read
 * back later. Submitting checks for an existing item and then maps it to the organizations, or
 * first inserts the supplemental info and the item and then maps it, before stacking the
 * properties view.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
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

/**
 * Wizard controller with two frames whose indices, kept in _currFrame, select the behaviour of
 * processFrame, the button callbacks and internalSetDialogBoxButtons.
 */
public class CESManufacturerItem extends WizardController {
	/**
	 * The current session is only a starting value; the dialog constructor replaces it with the
	 * dialog's own session.
	 */
	public CATSession _session = CATSession.getCurrentSession();
	/**
	 * The catalog comes from the current session when the object is built, even when _session is
	 * later taken from the dialog.
	 */
	private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
	public CATFrame SDMNewManufacturerItem;
	public CATFrame SDMClsSpecification;
    public CATDialogFrame CESManufacturerItemFrm;
    public CATWebPartFrame webFrmItem;
     /**
      * Parent of the item attribute controls; createManuItem, extractItemAttr and setValueInField
      * all find their text fields among its children by name.
      */
     public CATFrame frmManuItem;
	/**
	 * Set by createManuItem, replaced by createCatEditor, and used when the item is submitted, so
	 * the create callbacks must run before submission.
	 */
	private NCIResultModel result_model;


	/**
	 * iEditor is not used; only the session is taken from the dialog.
	 */
	public CESManufacturerItem(CATDialog iDialogObject, String iEditor) {
		super();
		_session = iDialogObject.getSession(); 				
	}

	public CESManufacturerItem() {
		_session = CATSession.getCurrentSession();
	}

	/**
	 * Frame 0 returns the result of onNextFrame1, so a failed check or an existing
	 * item-to-organization mapping gives false; frame 1 runs doSubmit and returns true whatever
	 * the submission outcome was.
	 */
	protected boolean processFrame()
	{
		boolean submitOK = true;
		switch (_currFrame) {
		case 0:
			submitOK = onNextFrame1();
			break;
		case 1:
			doSubmit();
			break;
		default:
			break;
		}
		return submitOK;
	}

	/**
	 * Registered on APPLY, which is labelled as the previous button; back on frame 0 it re-enables
	 * OK, which displayNextFrame may have disabled for a non-bottom class.
	 */
	public void displayPrevFrame(CATDialog dialog, CATNotification notification, Object data) {
		
		if(_currFrame==0) {
			_dialogBox.setOKEnable(true);
		}	
		
	}

	/**
	 * Registered on OK; once frame 1 is showing, OK (labelled submit) stays enabled only while the
	 * selected class is a bottom class.
	 */
	public void displayNextFrame(CATDialog dialog, CATNotification notification, Object data) {
	
		if(_currFrame==1) {
			_dialogBox.setOKEnable(isBottomCls);
		}
		
	}

	public void createMainFr(CATDialog dialog, CATNotification notification, Object data) {
		

	}

	/**
	 * On frame 1 the APPLY button acts as a step back to frame 0.
	 */
	public void onApply(CATDialog dialog, CATNotification notification, Object data) {

		trace.traceText("in OnApply");
		if(_currFrame==1) {
			showPrevious();

		}
	}

	/**
	 * The callbacks are added only after super.onCreate and showFrame(0); any exception is printed
	 * and swallowed, so the dialog may open without them.
	 */
	public void onCreate(CATDialog dialog, CATNotification notification, Object data) {
		try {	
			super.onCreate(dialog,notification,data);	            				
			showFrame(0);
			_dialogBox.addCallback(_dialogBox.getOKNotification(),this,"displayNextFrame",null);
			_dialogBox.addCallback(_dialogBox.getAPPLYNotification(),this,"displayPrevFrame",null);			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}


	public void onOK(CATDialog dialog,CATNotification notification,Object data){
		super.onOK(dialog ,notification ,data);

	}

	/**
	 * Cancel unstacks this document without reading any fields.
	 */
	public void onCancel(CATDialog dialog,CATNotification notification,Object data) {	

		unstack();

	}
	/**
	 * The order of the names sets the frame indices: 0 is the item frame and 1 is the
	 * specification frame.
	 */
	protected String[] getFrameNames() {
		return new String[] {"SDMNewManufacturerItem","SDMClsSpecification"};
	}

	protected String getDialogBoxTitle() {
		return _dialogBox.getNLS("Title","CESManufacturerItem");
	}

	/**
	 * num is the frame index; frame 0 shows Next with Previous disabled, frame 1 shows Submit with
	 * Previous enabled, and any other index leaves the buttons as they were.
	 */
	protected void internalSetDialogBoxButtons(int num){

		String nextBtn = _dialogBox.getNLS("nextBtnString","CESManufacturerItem");
		String subBtn = _dialogBox.getNLS("submitBtnString","CESManufacturerItem");
		String prevBtn = _dialogBox.getNLS("prevBtnString","CESManufacturerItem");

		switch(num){

		case 0:
			_dialogBox.setOKTitle(nextBtn);
			_dialogBox.setTitle(messageCatalog.get("CESManufacturerItem", "CESManufacturerItemFrm.Title1"));
			_dialogBox.setAPPLYTitle(prevBtn);
			_dialogBox.setAPPLYEnable(false);
			break;

		case 1:
			_dialogBox.setOKTitle(subBtn);
			_dialogBox.setTitle(messageCatalog.get("CESManufacturerItem", "CESManufacturerItemFrm.Title2"));
			_dialogBox.setAPPLYTitle(prevBtn);
			_dialogBox.setAPPLYEnable(true);
			break;

		default:
			break;
		} 

	}
	 /**
	  * Shared static monitor that every trace call in the class writes to.
	  */
	 public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	   /**
	    * Parsed item attributes, followed by the two organization attributes appended in
	    * createManuItem, so their rows come last.
	    */
	   public Vector manuItemAttr ;
	   
	   /**
	    * Maps each text field name to its attribute's DB name; for example "text3" maps to the DB
	    * name of the fourth attribute.
	    */
	   public HashMap itmAttrDbnameMapping ;
	   /**
	    * Name/value pairs rebuilt by each extractItemAttr call and read by the combination check
	    * and by item creation.
	    */
	   public Vector itmAttrVal;
	   
	   /**
	    * Digits of the clicked selector link's name; for example "CreatorOrg5" gives "5", which
	    * points back to field "text5".
	    */
	   private String orgIndex = "";
	   private String orgLabel = "";
	   /**
	    * The selected organization ids and the names of the fields showing them; extractItemAttr
	    * submits these ids in place of the displayed names.
	    */
	   private String manuOrgId = "";
	   private String internalOrgId = "";
	   private String manuOrgTextName = "";
	   private String internalOrgTextName ="";
	   
	   
	   
	   public CATWebPartFrame webFrmCatEditor ;
	   public CATWebPartFrame webFrmCatSpecification;
	   public CATFrame frmCatEditor;
	   public CATFrame frmCatSepcifications ;
	   protected Vector clsProperties;
	   public CATPathEditor pathEditor;
	    /**
	     * Lays out row k for attribute k: a label in column 0, a text field in column 1, and for
	     * the two organization rows a selector link in column 2.
	     */
	    public void createManuItem(CATDialog dialog, CATNotification notification, Object data) {
	    	
	    	trace.traceText("Displaying item attributes :: createItemAttr");
	    	
	    	result_model = new NCIResultModel();
			Document doc = result_model.getManuItemAttr();
			manuItemAttr = result_model.parseItemAttr(doc);
			
			// These labels are used both for the appended attributes and for recognizing their
			// rows in the loop below.
			String creatorOrgLabel = messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
			String manufacturerLabel = messageCatalog.get("SDMNCI", "MANUFACTURER");
            SDMAttribute creatorOrgAttr = new SDMAttribute("CDM_ORGANIZATION",creatorOrgLabel,null,null,"true");
            manuItemAttr.add(creatorOrgAttr);
            SDMAttribute manufacturerAttr = new SDMAttribute("Manufacturer",manufacturerLabel,null,null,"true");
            manuItemAttr.add(manufacturerAttr);	
			String txtBoxName = null;
						
			if (null != manuItemAttr) {
				itmAttrDbnameMapping = new HashMap();
				
		        for(int k =0; k< manuItemAttr.size(); k++){
		        	SDMAttribute attr = (SDMAttribute)manuItemAttr.get(k);	
		        	String label = attr.getLabel();
		        	String dbName = attr.getDBName();
		        	String primaryKey = attr.getIsPrimaryKey();
		        	// Names use the attribute index k, so a skipped attribute leaves a gap in the
		        	// "text" numbering and in the grid rows.
		        	txtBoxName = "text" + k;		        	
		        	
		        // Attributes with a null or empty label get no controls and no mapping entry.
		        if(label!=null && !label.equals("")) { 
		        	CATLabel itmlabel = new CATLabel(frmManuItem,"label"+k);	                
	                itmlabel.setTitle(label);
	                itmlabel.setLevel(1);
	                GC gc1 = new GC(0, k, 1, 1, 1, 1);
	               
	                frmManuItem.setConstraints(itmlabel, gc1);	                
	                
	                
	                CATTextField itmTextBox = new CATTextField(frmManuItem, txtBoxName);	
	                //store the dbname against the text box
	                itmAttrDbnameMapping.put(txtBoxName, dbName);	                
	                GC gc = new GC(1, k, 1, 1, 1, 1);
	                frmManuItem.setConstraints(itmTextBox, gc);
	                itmTextBox.setWidth(50); 	                
	                // A non-empty expected format is what extractItemAttr treats as the mark of a
	                // required field.
	                if(null != primaryKey && primaryKey.equalsIgnoreCase("true")) {
	                	itmTextBox.setExpectedFormat(".");
		            }	                
		            
		            // Rows are matched by label text; the link name carries k so setOrgSelected
		            // can find this row's text field.
		            if (label.equals(creatorOrgLabel)){
		            	CATLink link = new CATLink(frmManuItem,"CreatorOrg"+k);
		            	frmManuItem.setConstraints(link, new GC(2, k, 1, 1, 1, 1));
		                link.addCallback(link.getNavigateNotification(),this,"setOrgSelected",null);		
		
						link.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
						link.setTooltip(messageCatalog.get("SDMNewManufacturerItem", "orgSelectorTip"));
						// The field is disabled, so its text can only be set by the organization
						// selector through setValueInField.
						itmTextBox.setEnable(false);

		                }
		            // Any link name without "CreatorOrg", such as this one, is handled as the
		            // manufacturer by getCompanyNameId.
		            if(label.equals(manufacturerLabel)){
		            	CATLink link = new CATLink(frmManuItem,"Manufacturer"+k);
		            	frmManuItem.setConstraints(link, new GC(2, k, 1, 1, 1, 1));
		            	link.addCallback(link.getNavigateNotification(),this,"setOrgSelected",null);			
						link.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
						link.setTooltip(messageCatalog.get("SDMNewManufacturerItem", "orgSelectorTip"));
						itmTextBox.setEnable(false);

		            }
		        }
		        }
			}
	        
	    }
	    /**
	     * Runs when the selector child document is removed, and acts only if EVENTHANDLED was set;
	     * the chosen name and id are read from _session rather than from the dialog's session.
	     */
	    public void getCompanyNameId(CATDialog dialog, CATNotification notification,Object data) {   
	    	String oResult = (String) dialog.getSession().getProperty("EVENTHANDLED");
	    	if(oResult !=null ) {		      
	      		String selectedOrgName = (String) _session.getProperty("COMPANY_NAME");
	      		String selectedOrgId  = (String) _session.getProperty("COMPANY_ID");
	      		
	      		// Rebuilds the row's field name from the stored digits; orgIndex "5" gives
	      		// "text5".
	      		String txtBoxName = "text" + orgIndex;
	      		setValueInField(txtBoxName,selectedOrgName);
	      		
	      		// orgLabel is the name of the link that opened the selector, which decides which
	      		// of the two organizations is being set.
	      		if (orgLabel.indexOf("CreatorOrg") != -1) {
	      			internalOrgTextName = txtBoxName;
	      			internalOrgId = selectedOrgId;
	      		}else {
	      			manuOrgTextName = txtBoxName;
	      			manuOrgId = selectedOrgId;
	      		}
	      	
	      		}
	      }
	    /**
	     * Unknown field names are ignored without error.
	     */
	    public void setValueInField(String textName,String value){
	    	
			CATTextField txt = (CATTextField) frmManuItem.getChild(textName);
			if (txt != null) {
				txt.setText(value);
			}
				
		}

	   /**
	    * dialog is the clicked link; its name and row digits are kept for getCompanyNameId before
	    * the selector document is stacked.
	    */
	   public void setOrgSelected(CATDialog dialog, CATNotification notification,Object data ) {   
		    String currCtrl = dialog.getName();
		    // Removes every non-digit character; "Manufacturer12" gives "12".
		    orgIndex = currCtrl.replaceAll("\\D", ""); 
		    orgLabel = currCtrl;
		    		    

		    CompanyParameters cp = new CompanyParameters("CDM_ORGANIZATION", "CEManufacturersComponent", "CEManufacturersComponent","MFR","attachTP");
			// The selector reads its parameters from the volatile PARAMS property and is limited
			// to a single selection.
			_session.setVolatileProperty("PARAMS",cp);
			_session.setProperty("SEL_TYPE","Single");		
			
			CATDocumentManager docMgr = null;
			docMgr= CATDocumentManager.getDocumentManager(dialog);
			docMgr.stack("ItemSelector",dialog.getName());
			// The remove-child callback is how the selection comes back once the selector closes.
			docMgr.addCallback(docMgr.getRemoveChildNotification(),this,"getCompanyNameId",null);
		
	    }
	    
	    /**
	     * Returns true only when every required field is filled and the service finds no existing
	     * mapping of this manufacturer item to the organization.
	     */
	    public boolean onNextFrame1() {
	    	
			if (extractItemAttr()==true) {				
                //Check whether the manufacturer item is already mapped to the organization
				NCIClientServices clientService = new NCIClientServices();
			    // "M" is the same item type code that item creation passes to the model.
			    boolean check = clientService.checkItemToOrgCombination(itmAttrVal, "M");
			    if (check==true) {
			    	String message = CATSession.getCurrentSession().getMessageCatalog().get("SDMPromptMsg", "SDMPromptMsg.ManuItemToOrgEXITS");
			    	Message mess = new Message(message, 4);
				    LCAJDialogUtils.showStatusMessage(_dialog, mess);			    	
			    	return false; 
			    }else {
			    	return true;
			    }				
	    	
			}
	    	return false; 
	    }
	    
	    /**
	     * Collects one name/value pair per named text field in frmManuItem; it stops at the first
	     * empty required field and returns false, leaving itmAttrVal partly filled.
	     */
	    public boolean extractItemAttr(){
			
			Enumeration children = frmManuItem.getChildren();
			itmAttrVal = new Vector();
			String dbName = null;
			if (null != children){
				
				while (children.hasMoreElements()==true) {
					Object child = children.nextElement();
					
					if ( child == null) {
						continue;
					}
		             if (child instanceof CATTextField) {
		            	 
		            	  CATTextField itmAttrTbox = (CATTextField)child;
		            	  String textFieldName = itmAttrTbox.getName();
		            	  if(null != textFieldName && !textFieldName.equals("")) { 	 
		            	  // Relies on itmAttrDbnameMapping from createManuItem; a field that is
		            	  // not in the map gets a null DB name.
		            	  dbName = (String) itmAttrDbnameMapping.get(textFieldName);		            	  
		            	 String value = itmAttrTbox.getText();		            	
		            	 

		            	 String strNotNull = itmAttrTbox.getExpectedFormat();
		            	 // Until a selection is made the stored field names are empty, and no
		            	 // named field matches them, so the typed text is kept.
		            	 if(textFieldName.equals(manuOrgTextName)) {
		            		 value = manuOrgId;
		            	 }
		            	 if(textFieldName.equals(internalOrgTextName)) {
		            		 value = internalOrgId;
		            	 }
		            	 
		            	 // A required field with a null value is treated as empty, so the check
		            	 // below rejects it.
		            	 if (null!=strNotNull && !strNotNull.equals("")) {
		            		 if (value==null)
		            		 {
		            			 value ="";
		                  
		            		 }
		            		 if (value.equals("")){
		     	                 String message =  messageCatalog.get("SDMNewManufacturerItem", "SDMNewManufacturerItem.webFrmItem.ValidationError");
		            			 Message mess = new Message(message, 4);
		            			 LCAJDialogUtils.showStatusMessage(frmManuItem, mess);
		            			 return false;
		            			 
		            		 }
		            	 }
		            	

		            	  //nameValue pairs of item attributes
		            	  SDMNameValue nv = new SDMNameValue(dbName,value);
		            	  itmAttrVal.add(nv);
		            	
		                
		            	  }
		             }	

				}
	            }
				return true;			
			  	}
	   
	   /**
	    * Starts empty; the create callbacks set it to CDM_SUPPLEMENTAL_INFO and onPathChanged sets
	    * it to the DB name of the chosen class.
	    */
	   protected String dbNameSelectedCls = "";
		/**
		 * Controls whether the specification controls are enabled and whether OK is enabled on
		 * frame 1.
		 */
		protected boolean isBottomCls = false;
		protected String formName = "DETAIL";
		protected String clsName;
		/**
		 * Number of class properties in the last display, including skipped ones; extractCatAttr
		 * uses it as its loop bound.
		 */
		protected int count = 0;
		/**
		 * Maps the displayed yes/no/none texts to the stored values "YES", "NO" and "None".
		 */
		protected HashMap lstBoxMapping;
		/**
		 * Maps each specification control name to the property's alias, even though the name says
		 * DB name.
		 */
		public HashMap catAttrDbnameMapping ;
		public Vector catAttrVal;
		
		
		/**
		 * The last key path segment is the class name; path {"A","B"} gives "B". A null path keeps
		 * the previous class name.
		 */
		public void onPathChanged(CATDialog dialog, CATNotification notification,Object data) { 
                String[] path = this.pathEditor.getKeyPath();
                if(path!= null) {
                	clsName = path[path.length-1];
                }
				
				NCIResultModel model = new NCIResultModel();
				SDMDBObject attr = model.getSelectedClsAttributes(clsName);
				// If the model finds no class, the current fields and the selected class stay as
				// they were.
				if(attr != null) {
				dbNameSelectedCls = attr.getDBName();
				isBottomCls = attr.getIsBottomCls();
			
				clsProperties = model.getClsProperties(dbNameSelectedCls, formName);
				clearFields();
				displayClsSpecs(clsProperties);
				}
			
			
		}
	    /**
	     * Builds the path editor and starts it on the supplemental info class, marked as not
	     * bottom, so fields start disabled; it loads the properties but only
	     * createCatSpecification or onPathChanged displays them.
	     */
	    public void createCatEditor(CATDialog dialog, CATNotification notification,Object data) {
	    	
	    	
			pathEditor = new CATPathEditor(frmCatEditor, "CategorySelector");
			
			SearchEditKeyPathTreeModel customKeyPathTreeModel = new SearchEditKeyPathTreeModel(pathEditor);
			pathEditor.setKeyPathModel(customKeyPathTreeModel);
			pathEditor.addCallback(pathEditor.getPathChangedNotification(), this, "onPathChanged", null);
			pathEditor.setMode(3);
			GC gc2 = new GC(1, 1, 1, 1, 8, 8);			
			frmCatEditor.setConstraints(pathEditor, gc2);
			String[] str = new String[1];
			str[0] = "Supplemental Information";
			   pathEditor.setKeyPath(str);
			   dbNameSelectedCls="CDM_SUPPLEMENTAL_INFO";
			   isBottomCls=false;
				 result_model = new NCIResultModel();
				 result_model.initCatBrowser();
				
				// An empty form name falls back to DETAIL before the properties are looked up.
				if(formName ==null || formName.equals("")) {
					 formName = "DETAIL";
					}
				
				clsProperties = result_model.getClsProperties(dbNameSelectedCls, formName);
	    }
	    
		/**
		 * A new model is made only when both the properties and the model are null; otherwise the
		 * existing result_model is reused and the class is reset to supplemental info.
		 */
		public void createCatSpecification(CATDialog dialog, CATNotification notification,Object data) {
			if(clsProperties == null && result_model==null) {
			result_model = new NCIResultModel();
			}
			
			 result_model.initCatBrowser();
			 dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
			if(formName ==null || formName.equals("")) {
			 formName = "DETAIL";
			}
			clsProperties = result_model.getClsProperties(dbNameSelectedCls, formName);
			clearFields();
			if(clsProperties != null) {
				displayClsSpecs(clsProperties);
				}
			
		}
		
			/**
			 * Removes every text field, label, combo box and link from the specification frame so
			 * a newly chosen class starts from an empty grid; all but links are also hidden.
			 */
			public void clearFields() {
				
			//Clear the existing controls
			Enumeration children = frmCatSepcifications.getChildren();
				
			if (null != children){				
				while (children.hasMoreElements()==true) {
					Object child = children.nextElement();
		
				    if ( child != null){
				    	if(child instanceof CATTextField)  {
				    	((CATTextField)child).requestDestruction();
				    	if(child!=null) ((CATTextField)child).setVisibility(false);
					    }
				    	if(child instanceof CATLabel) {
				    		((CATLabel)child).requestDestruction();
				    		if(child!=null) ((CATLabel)child).setVisibility(false);
				    	}
				    	
				    	if(child instanceof CATComboBox) {
				    		((CATComboBox)child).requestDestruction();
				    		if(child!=null) ((CATComboBox)child).setVisibility(false);
				    	}
				    	if(child instanceof CATLink) ((CATLink)child).requestDestruction();
				    }
				} 

			}
			
		}
			
			
		/**
		 * Link callback: data is the Hashtable built in displayClsSpecs with the field's "path"
		 * and the property's "alias". It fills the session properties read by the query builder
		 * window, scoped to the selected class.
		 */
		public void callValidValues(CATDialog dialog, CATNotification notification, Object data){
			PPRCriteria criteria = new PPRCriteria();
			Hashtable hStruct= (Hashtable)data;
			
			String path = (String)hStruct.get("path");
			String alias = (String)hStruct.get("alias");
			dialog.getSession().setProperty("CURRENT_PPR_CRITERIA",criteria);
			dialog.getSession().setProperty("selectedConfig",null);
			dialog.getSession().setProperty("queryXDClass",dbNameSelectedCls);
			dialog.getSession().setProperty("owningXDClass",dbNameSelectedCls);
			dialog.getSession().setVolatileProperty("COLUMN_OBJ_ID",alias);
			dialog.getSession().setVolatileProperty("DATA_TYPE","String");
			dialog.getSession().setProperty("FROM_EDIT","true");
			 CATSessionManager sessionManager = CATSessionManager.getSessionManager(dialog.getSession());
			 CATDocumentManager queryBuilderWindow = sessionManager.getCommandWindow("QueryBuilder");
			 
			 // An existing QueryBuilder window is unstacked and reused; otherwise a new one is
			 // created, and either way it is activated with the field's path.
			 if(queryBuilderWindow == null) {
				 queryBuilderWindow= sessionManager.newCommandWindow("QueryBuilder", true);
			 }else {
				 queryBuilderWindow.unstack();
				 
				 
			 }
			 
			 queryBuilderWindow.activate("QueryBuilder", path);
				}
			
			/**
			 * For each property k it records "text"+k to alias before any skip, then adds a label
			 * and either a combo box (BOOLEAN) or a text field with a valid-values link, all
			 * enabled only for a bottom class.
			 */
			public void displayClsSpecs(Vector clsProperties){
				trace.traceText("in displayCatSpecs");
				String name = null;
				String generictext = "text"; 
				String dbName = null;
				String alias = null;
				String primaryKey = null;
				
				if (null != clsProperties) {
					
					// count includes the skipped properties; extractCatAttr simply finds no
					// control for those indices.
					count = clsProperties.size();
					catAttrDbnameMapping = new HashMap();
				
					for(int k =0; k< clsProperties.size(); k++){
						SDMAttribute attr = (SDMAttribute)clsProperties.get(k);	
						String label = attr.getLabel();
			        	    dbName = attr.getDBName();
			        	
			        	    alias = attr.getAlias();
			        	    primaryKey = attr.getIsPrimaryKey();
			        	    String datatype = attr.getLoagicalType();
							
			        	name = generictext + k;
			        	catAttrDbnameMapping.put(name, alias);
			        	
			        	// These three properties get a mapping entry but no controls.
			        	if(dbName.equals("CDM_NAME") || dbName.equals("CDM_ORGANIZATION_CODE") || dbName.equals("CDM_ID") ) {
			        		continue;
				    	}
							
			            if(label!=null && !label.equals("")) {
			            	CATLabel standardlabel  = null;
			        
			            	standardlabel  = new CATLabel(frmCatSepcifications,"label"+k);
			            	standardlabel.setTitle(label);
							standardlabel.setLevel(1);
							GC gc1 = new GC( 0, k, 1, 1, 1, 1 );
							frmCatSepcifications.setConstraints(standardlabel, gc1); 	
			            	
								
						if(datatype.equalsIgnoreCase("BOOLEAN")){
							// The map is created once and filled again on each redraw; reuse only
							// overwrites the same three keys.
							if(lstBoxMapping==null)	lstBoxMapping = new HashMap();
							CATComboBox booleanLst = null;
							booleanLst = null;
							
							
							booleanLst = new CATComboBox(frmCatSepcifications,name);	

							String yesMsg = messageCatalog.get("SDMNCI", "YES");
							String noMsg =messageCatalog.get("SDMNCI", "NO");
							String noneMsg = messageCatalog.get("SDMNCI", "NONE");
							lstBoxMapping.put(yesMsg,"YES");
							lstBoxMapping.put(noMsg,"NO");
							lstBoxMapping.put(noneMsg,"None");
							
							
							// A required boolean offers only yes/no with no preselected; an
							// optional one also offers none, preselected, which extractCatAttr
							// submits as "".
							if(null != primaryKey && primaryKey.equalsIgnoreCase("true")) {
								booleanLst.addItem(yesMsg);
								booleanLst.addItem(noMsg);
								booleanLst.setSelection(noMsg);
							}else { 
		    	                	booleanLst.addItem(yesMsg);
		    	                	booleanLst.addItem(noMsg);
		    	                	booleanLst.addItem(noneMsg);
		    	                	booleanLst.setSelection(noneMsg);
		    	                }
							
							frmCatSepcifications.setConstraints(booleanLst, new GC(1,k,1,1,1,1 ));			
							booleanLst.setEnable(isBottomCls);
						} else{
							CATTextField StandardTextBox=null;
							StandardTextBox = new CATTextField(frmCatSepcifications,name);
							frmCatSepcifications.setConstraints(StandardTextBox, new GC(1, k, 1, 1, 1, 1));
							StandardTextBox.setWidth(50); 
			                if(null != primaryKey && primaryKey.equalsIgnoreCase("true")) {
			                	StandardTextBox.setExpectedFormat(".");
				            }	                
			                StandardTextBox.setEnable(isBottomCls);
			                
			                String linkName = "link"+k;
			                CATLink link = new CATLink(frmCatSepcifications,linkName);
		    				frmCatSepcifications.setConstraints(link, new GC(2, k, 1, 1, 1, 1));
		    				link.setImage("popup.gif"); 					
		    				link.setTooltip(_session.getMessageCatalog().get("SDMLink", "Link.ValidValuesToolTip"));
		    				//pass the field path and alias to the valid values callback
		    				String path = StandardTextBox.getPath();
		    				Hashtable htArg  = new Hashtable();
		    				htArg.put("alias",alias);
		    				htArg.put("path",path);
		    				
		    				// Each link receives its own Hashtable, so callValidValues knows which
		    				// field and property it serves.
		    				link.addCallback(link.getNavigateNotification(),this,"callValidValues",htArg);
			            }
						// Runs on every shown row, so OK on frame 1 follows the class's bottom
						// status whenever fields are redrawn.
						if(_currFrame==1) _dialogBox.setOKEnable(isBottomCls);
			            }			        
		      		}
				}
			}

			/**
			 * Looks up "text"+j for j from 0 to count-1 and builds name/value pairs keyed by
			 * alias, since both lookups read the same map; returns false at the first empty
			 * required text field.
			 */
			public boolean extractCatAttr(){
				
				catAttrVal = new Vector();
				SDMNameValue nv = null;
				String textFieldName = null;
				String value = null;				
				for (int j = 0; j <count; j++){
				
					textFieldName = "text"  + j;
					Object child = frmCatSepcifications.getChild(textFieldName);
					
					if ( child != null) {		            	
		            		if (child instanceof CATTextField) {			            	
		            			
		            		  CATTextField dvAttrTbox = (CATTextField)child;
		            		  String tfName = dvAttrTbox.getName();
		            		  if(null != tfName && !tfName.equals("")) { 	 
		            			  String alias = (String) catAttrDbnameMapping.get(tfName);
			            		  String dbName = (String) catAttrDbnameMapping.get(tfName);
			            			value = dvAttrTbox.getText();
			            			trace.traceText("value::"+value);
								
			            			//Trim the surrounding quotes
			            			if(!"".equals(value)) {
			            				//Removing the first quote
			            				if(value.charAt(0)=='"') {
			            					// Worked example: the text "abc" wrapped in double
			            					// quotes loses its first quote here and its last quote
			            					// below, leaving abc; a lone quote becomes empty,
			            					// which the isEmpty check guards before reading the
			            					// last character.
			            					value = value.substring(1);
			            				}	
			            				trace.traceText("value::"+value);
			            				//Removing the last quote
			            				if(!value.isEmpty() && value.charAt(value.length()-1)=='"') {
			            					value = value.substring(0,value.length()-1);
			            				}
			            				trace.traceText("value::"+value);
			            			}
			            			
			            			
			            			String expectedFormat = dvAttrTbox.getExpectedFormat();
			            			
			            			// The required check runs after trimming, so a value that was
			            			// only a pair of quotes counts as empty.
			            			if(null != expectedFormat && !expectedFormat.equals("")) {
			              	              if(value.equals("")) {

			              	                    String message =  messageCatalog.get("SDMClsSpecification", "dlgFrmClsSpec.SDMClsSpecification.webFrmCatEditor.ValidationError");
			              	                    
			              	                    Message mess = new Message(message, 4);
					               			    LCAJDialogUtils.showStatusMessage(frmCatSepcifications, mess);	
			              	                    return false;
			              	                    
			              	               }
			              	          }
			            		  nv = new SDMNameValue(dbName,value);
			            		  catAttrVal.add(nv); 
			            		  trace.traceText("alias, value::"+dbName+","+value);
			            		  }
					}
		            		// Combo boxes have no required check; the displayed selection is
		            		// mapped back through lstBoxMapping.
		            		if (child instanceof CATComboBox) {
		            			CATComboBox  cb = (CATComboBox)child;
		            			
		            					  
			            		  String cbName = cb.getName();
			            		  if(null != cbName && !cbName.equals("")) { 
			            			  String alias = (String) catAttrDbnameMapping.get(cbName);
				            		  
				            		  String dbName = (String) catAttrDbnameMapping.get(cbName);
		
		            		  String selectedItem = cb.getSelection();
			            		  
			            		  String checkValue =  null;
			            		  
		            		      checkValue = (String) lstBoxMapping.get(selectedItem);
		            		      // An optional boolean left at none is submitted as an empty
		            		      // string.
		            		      if(checkValue.equals("None")) checkValue = "";
		            			  nv = new SDMNameValue(dbName, checkValue);		            			
		            			  catAttrVal.add(nv);	
		            			  trace.traceText("alias, value::"+dbName+","+checkValue);
			            		  }
			            	
		            			
		            		}
		            		
		
		            	}			
				
				
			}
			return true;			
			  	}

		
		
		/**
		 * Item creation runs only if every required specification field is filled; otherwise the
		 * validation message set by extractCatAttr stays shown.
		 */
		public void doSubmit(){
			if (extractCatAttr()==true) {
				
				createNewManufaturerItem();			

			}
		}

		/**
		 * Reads the item id and the two organization ids from the step-0 pairs, then runs the
		 * model steps in order, stopping at the first one that returns true, which each step
		 * returns when it fails.
		 */
		private void createNewManufaturerItem(){

			CATDialog dialog = this._dialog;
			Vector manufacturerItemAttrVal = itmAttrVal;
			String itemName = "";

			String itemOrg = "";
			
			
			String manufacturerId ="";
	    	String manufCompanyID= "";
	    	Object obj;

           trace.traceText("itemAttrVal.size()::"+itmAttrVal.size());
            
			for(int k=0;k<manufacturerItemAttrVal.size();k++){
			
				obj = manufacturerItemAttrVal.elementAt(k);
				SDMNameValue snv = (SDMNameValue)obj;
				String alias = snv.getName();
				String value = snv.getValue();
				trace.traceText("alias, value::"+alias+","+value);
				// The names compared here are the DB names stored by extractItemAttr;
				// CDM_ORGANIZATION and Manufacturer are the two appended attributes, so their
				// values are the ids picked in the selector.
				if(alias.equals("CDM_ITEM_ID")){
					itemName = value;
				}
				else if(alias.equals("CDM_ORGANIZATION")){
					itemOrg = value;
				}
				else if(alias.equals("Manufacturer")){
					manufacturerId = value;
				}
				
			}
			String foundMsg = "";
	        
			//Check Item

			boolean bCheck = false;
			boolean bMap = false;
			boolean bSupInfo  = false;
			String successMsg = "";
			String errMsg = "";
			String id = "";
			// An existing item only needs mapping to the organizations; a new one needs
			// supplemental info, then the item, then the mapping.
			boolean bFound = result_model.checkItem(itemName,itemOrg,"M","CDM_MANUFACTURER_ITEM");
			if(bFound){				//found
				// manufCompanyID is still empty at this point, so the mapping gets an empty
				// company id.
				bMap = result_model.mapItemToOrg(itemName,manufCompanyID,"M",manufacturerId,itemOrg);
				if(bMap){
					errMsg = result_model.getEditMessage();	
					foundMsg = errMsg;
					trace.traceText("Error Message ::"+errMsg);
				}else{
					id = itemName;
					invokeManufacturerProperties(id,"M",itemOrg,manufacturerId,dialog,itemName);
					successMsg = messageCatalog.get("NCIStatusMsg","NCIStatusMsgDlgFrm.NCIManufItemSuccessfulMappingMessage");
					foundMsg = successMsg;
					trace.traceText(foundMsg);
				}
			}
			else {
				bSupInfo = result_model.inserSuppletlInfo(catAttrVal,dbNameSelectedCls,itemName,itemOrg);
				if(bSupInfo){
					errMsg = result_model.getEditMessage();	
					foundMsg = errMsg;
					trace.traceText("Error Message ::"+errMsg);
				}else{
					bCheck = result_model.inserItem(manufacturerItemAttrVal,"M",itemName);
					if(bCheck){
						errMsg = result_model.getEditMessage();	
						foundMsg = errMsg;
						trace.traceText("Error Message ::"+errMsg);
					}else{
						bMap = result_model.mapItemToOrg(itemName,manufCompanyID,"M",manufacturerId,itemOrg);
						if(bMap){
							errMsg = result_model.getEditMessage();	
							foundMsg = errMsg;
							trace.traceText("Error Message ::"+errMsg);
						}else{
							id = itemName;
							invokeManufacturerProperties(id,"M",itemOrg,manufacturerId,dialog,itemName);
							successMsg = messageCatalog.get("NCIStatusMsg","NCIStatusMsgDlgFrm.NCIManufItemSuccessfulInsertionMessage");
							foundMsg = successMsg;
							trace.traceText(foundMsg);
						}
					}
				}
			}
			
			//show the dialog	
	        Message message;
			trace.traceText("Message ::"+foundMsg);
			  // Any true flag means a step failed, so its edit message is shown at level 4;
			  // otherwise the success text is shown at level 3.
			  if(bCheck || bSupInfo ||bMap)
			   {
				   message = new Message(foundMsg,4);
			   }
			   else
			   {
				   message = new Message(foundMsg,3);
			   }
			   
			   LCAJDialogUtils.showStatusMessage(dialog, message);
		}

		
		/**
		 * Looks up the object ids of the manufacturer organization, the supplemental info (keyed
		 * by the item name) and the item using the session STATE, which must be set because it is
		 * read with toString.
		 */
		private void invokeManufacturerProperties(String item, String mogItemType, String itemOrg,String manufacturerId,CATDialog dialog,String suppInfoId){
			Object obj = _session.getProperty("STATE");
			String machState = obj.toString();
			String manufacturerMFRId = result_model.getOrgobjId(manufacturerId);
			String supplID = result_model.getSupplInofObjId(suppInfoId,itemOrg,dbNameSelectedCls,machState);
			 String itemId = result_model.getItemObjId(item,mogItemType,itemOrg,"",machState);
			StringBuffer sb = new StringBuffer();

			 // Builds a key of the form SpecID=<spec id>|MI=<item id>|MOrg=<organization id>,
			 // which names the portal object.
			 sb.append("SpecID=");
			 sb.append(supplID);
			
			 sb.append("|MI=");
			 sb.append(itemId);
			 sb.append("|MOrg="); 
			 sb.append(manufacturerMFRId); 
			
			PortalUID uid = PortalUID.getPortalUID("SDM","ITEM",sb.toString(),"MANU_ITEM_WITH_SPEC");
			 

			 uid.addParameter("Row","0");
			 uid.addParameter("RowObjectId", itemId);
			 uid.addParameter("CONTENT_TYPE","MANU_ITEM_WITH_SPEC");
			 uid.addParameter("invokerComponent", "ResultsComponent");
			 uid.addParameter("itemType", "MANU_ITEM_WITH_SPEC");
			 uid.addParameter("isWithSpec", String.valueOf(true));
			 trace.traceText("PortalUID ::"+uid);
			 // The volatile PortalUID property carries the object to the pprObjectProperties
			 // document stacked next.
			 _session.setVolatileProperty("PortalUID",uid);


			 CATDocumentManager  docMgr = CATDocumentManager.getDocumentManager(dialog);
				
				//stack pprObjectProperties
				docMgr.stack("pprObjectProperties",dialog.getName());

		}		
	}
