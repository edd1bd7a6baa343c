/*
 * Loads an XML resource from a class loader into a DOM document, closing the stream afterwards.
 */
package rs.evvinor.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class PzFileUtility {

	/**
	 * Parses an XML resource of the class loader.
	 */
	public static Document loadXML(String resource, ClassLoader classLoader) throws Exception {
		InputStream in = classLoader.getResourceAsStream(resource);
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			// Closes the stream whether parsing succeeds or throws.
			in.close();
		}
	}
}
