/*
 * Queries the SDM server's category browser page to walk the class tree. initCatBrowser has to run
 * first. It obtains the server's state value and keeps it in a static field and in the session,
 * and getChildCategories sends that value back with each request for the children of a class
 * label. parseChildCategories reads the returned DOM, collects child labels and records the
 * current class's db name and bottom-class flag in instance fields that the two getters return.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.sdmwebservices.ISDMWebServices;
import com.lanvebex.sdmwebservices.types.Parameter;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SearchEditResultModel {

    public static com.lanvebex.catjsystem.catjsymonitor.CATIMonitor trace =
        CATMonitorManager.get("SDMLog");
	
	/**
	 * _session, state and startCls are static, so every instance shares them, and each constructor
	 * call overwrites _session and startCls.
	 */
	public static CATSession _session = null;

	public static String state;
	
	public static String startCls;
	
	private String dbNameSelectedCls = "";
	
	private boolean isBottomCls = false;
	/**
	 * constructor
	 *
	 */
	public SearchEditResultModel()
	{
		if (trace.isTracing(1))
            trace.traceText("SearchEditModel constructor");
        _session = CATSession.getCurrentSession();
        startCls = "Supplemental Information";
        dbNameSelectedCls = "";
        isBottomCls = false;
	}
	
	public boolean getIsBottomCls()
	{
		return isBottomCls;
	}
	
	public String getDBNameOfSelecetdCls()
	{
		return dbNameSelectedCls;
	}
	
	
	/**
	 * Calls the web service with an init event under the SDMAdapter session token and keeps the
	 * state marker from the reply; failures are traced and printed, and state keeps its earlier
	 * value.
	 */
	public void initCatBrowser()
	{
		trace.traceText("initialising category browser");
		ISDMWebServices iSDMWebServices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
     	try
        {
     		SessionToken sessionToken = WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");
     		trace.traceText("sdmSessionToken" + sessionToken);

            Parameter[] params = new Parameter[2];

            params[0] = new Parameter("page", "CategoryBrowserPage");
            params[1] = new Parameter("EVENT", "init");

           //make a webservice call to SDM server for getting Cat browser data
            String output = iSDMWebServices.executeCommand(sessionToken, params);
            trace.traceText("After calling CategoryBrowserPage : " + output);

            //State="..."
            state = output.substring(output.indexOf("State=\"") + 7,output.indexOf("State=\"") + 8);
            _session.setProperty("_state", state);

        }
     	catch (Exception e) {
        	trace.traceText("exception while initialising category browser in SearchEditModel");
     		e.printStackTrace();
		}
	}
	
	//gets the children of the selected class
	public String [] getChildCategories(String iSelectedClassName)
	{
		trace.traceText("getChild Categories");
		Parameter[] params = new Parameter[6];
        params[0] = new Parameter("page", "CategoryBrowserPage");
        params[1] = new Parameter("EVENT", "selectclassintreeview");
        params[2] = new Parameter("STATE", state);
        params[3] = new Parameter("START_CLASS", startCls);
        params[4] = new Parameter("invokerPagepage", "CategoryBrowserPage");
        params[5] = new Parameter("CategoryBrowserComponent_CLS_LABEL",iSelectedClassName);
        String[] children = null;
        try
        {
            Document domOutput = SDMWebServiceUtil.execService(_session,"SDMAdapter",params);
            Vector vectChildren = parseChildCategories(domOutput,iSelectedClassName);
            if(vectChildren != null)
            {
            	children = new String[vectChildren.size()];
            	for(int count = 0;count < vectChildren.size(); count++)
            		children[count] = (String)vectChildren.get(count);
            }
        }
        catch (Exception e) {
        	trace.traceText("Exception is getChildCategories in SearchEditModel");
			e.printStackTrace();
		}
        return children;
	}
	
	/*
	 * <DBClasses parentlabel="...">
	 *    <DBClass escapedlabel="..."/>
	 * </DBClasses>
	 * <CurrentClass dbname="..." isbottomclass="..."/>
	 */
	public Vector parseChildCategories(Document iDomOutput, String iParent)
	{
		System.out.println("in parse sub categories");
		Vector vectLabels = null;
		
		Element rootNode = iDomOutput.getDocumentElement();
        NodeList subClasses = rootNode.getElementsByTagName("DBClasses");
		if(subClasses != null)
		{
			Element subClassesElem = null;
			for(int count = 0;count < subClasses.getLength(); count++)
			{
				subClassesElem = (Element)subClasses.item(count);
				String parent = subClassesElem.getAttribute("parentlabel");
				if(parent.equalsIgnoreCase(iParent))
				{
					NodeList subCls = subClassesElem.getElementsByTagName("DBClass");
					if(subCls != null)
					{
						Element subClsElem = null;
						vectLabels = new Vector();
						String label = "";
						for(int i = 0;i < subCls.getLength();i++)
						{
							subClsElem = (Element)subCls.item(i);
							label = subClsElem.getAttribute("escapedlabel");
							vectLabels.add(label);
						}
					}
				}
			}
		}
		
		//parse current class tag
		NodeList nodeList = rootNode.getElementsByTagName("CurrentClass");
		Element curCls = null;
		if(nodeList != null)
		{
			curCls = (Element)nodeList.item(0);
			if(curCls != null)
			{
				dbNameSelectedCls = curCls.getAttribute("dbname");
				String bottomCls = curCls.getAttribute("isbottomclass");
				if(bottomCls != null && !bottomCls.equals(""))
				{
					if(bottomCls.equalsIgnoreCase("true"))
						isBottomCls = true;
					else
						isBottomCls = false;
				}
			}
		}
		return vectLabels;
	}

}
