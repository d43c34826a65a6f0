/*
 * Builds a workflow message with createMessage and parses it with the JDK DOM parser, which throws
 * if the text is not well-formed XML. It then checks that the root is WfMessage and that the input
 * object's UUID and type each appear as element text.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class EPMMessageHandlerTest {

	@Test
	void theInputObjectIsPartOfAWellFormedMessage() throws Exception {
		String message = new EPMMessageHandler().createMessage("false", "user1", "NCI_Part_Introduction", "NCI-1", false,
				"UUID-7", "Part");
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(message))).getDocumentElement();
		assertEquals("WfMessage", root.getTagName());
		assertEquals("UUID-7", root.getElementsByTagName("InputObjectUUID").item(0).getTextContent());
		assertEquals("Part", root.getElementsByTagName("InputObjectType").item(0).getTextContent());
	}
}
