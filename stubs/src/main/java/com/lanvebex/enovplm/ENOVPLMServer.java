/*
 * Stand-in for the ENOVIA PLM server: the parts and attribute definitions of one PLM environment,
 * read once from the resource enovplm/parts.xml. ENOVPLMQueryAdapter and ENOVPLMPartAdapter serve them.
 */
package com.lanvebex.enovplm;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lanvebex.PPRNBbase.uid.PortalUID;

public class ENOVPLMServer {

	public static final String DATA_FILE = "enovplm/parts.xml";

	private static ENOVPLMServer instance;

	private String serverName;
	private int serverPort;
	private String environment;
	/** PLM type -> Vector of String[] {internal name, NLS name, type code} */
	private final HashMap types = new HashMap();
	/** part id -> HashMap internal name -> value; the part's type under the key "" */
	private final HashMap parts = new HashMap();

	public static synchronized ENOVPLMServer getServer() throws Exception {
		if (instance == null) {
			ENOVPLMServer server = new ENOVPLMServer();
			server.load();
			instance = server;
		}
		return instance;
	}

	private void load() throws Exception {
		InputStream in = ENOVPLMServer.class.getClassLoader().getResourceAsStream(DATA_FILE);
		if (in == null)
			throw new Exception("ENOVIA PLM server: data file " + DATA_FILE + " not found");
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		Element root = doc.getDocumentElement();
		serverName = root.getAttribute("server");
		serverPort = Integer.parseInt(root.getAttribute("port"));
		environment = root.getAttribute("environment");

		NodeList typeList = root.getElementsByTagName("type");
		for (int i = 0; i < typeList.getLength(); i++) {
			Element type = (Element) typeList.item(i);
			Vector definitions = new Vector();
			NodeList attrs = type.getElementsByTagName("attr");
			for (int j = 0; j < attrs.getLength(); j++) {
				Element attr = (Element) attrs.item(j);
				definitions.add(new String[] { attr.getAttribute("internal"), attr.getAttribute("nls"),
						attr.getAttribute("type") });
			}
			types.put(type.getAttribute("name"), definitions);
		}

		NodeList partList = root.getElementsByTagName("part");
		for (int i = 0; i < partList.getLength(); i++) {
			Element part = (Element) partList.item(i);
			HashMap values = new HashMap();
			values.put("", part.getAttribute("type"));
			NodeList valueList = part.getElementsByTagName("value");
			for (int j = 0; j < valueList.getLength(); j++) {
				Element value = (Element) valueList.item(j);
				values.put(value.getAttribute("name"), value.getTextContent());
			}
			parts.put(part.getAttribute("id"), values);
		}
	}

	public String getServerName() {
		return serverName;
	}

	public int getServerPort() {
		return serverPort;
	}

	public String getEnvironment() {
		return environment;
	}

	/** The attribute definitions of a PLM type (String[] {internal, NLS, type code}), or null. */
	public Vector getAttributeDefinitions(String plmType) {
		return (Vector) types.get(plmType);
	}

	/** The value of a part's attribute, or null when the part or the attribute is unknown. */
	public String getValue(PortalUID uid, String internalName) {
		if (uid == null || internalName == null || !environment.equals(uid.getEnvironment()))
			return null;
		HashMap values = (HashMap) parts.get(getPartId(uid));
		if (values == null || !values.get("").equals(uid.getType()))
			return null;
		return (String) values.get(internalName);
	}

	/** The part id of a PortalUID whose semantics are ID=<id> (pairs separated by |). */
	static String getPartId(PortalUID uid) {
		String semantics = uid.getSemantics();
		if (semantics == null)
			return null;
		String[] pairs = semantics.split("\\|");
		for (int i = 0; i < pairs.length; i++) {
			if (pairs[i].startsWith("ID="))
				return pairs[i].substring(3);
		}
		return null;
	}
}
