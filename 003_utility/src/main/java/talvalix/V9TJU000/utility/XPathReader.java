/*
 * Parses an XML file once into a DOM document at construction, then answers XPath queries against
 * it, returning whatever type the given QName requests.
 */
package talvalix.V9TJU000.utility;

import java.io.File;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * Interrogazioni XPath su un file XML
 *
 */
public class XPathReader {

	private String xmlFile;
	private Document xmlDocument;
	private XPath xPath;

	public XPathReader(String xmlFile) {
		this.xmlFile = xmlFile;
		try {
			// parser che non risolve le entita' esterne
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Both features stop the parser from loading external general and parameter entities
			// named in the document.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			xmlDocument = builder.parse(new File(xmlFile));
			xPath = XPathFactory.newInstance().newXPath();
		} catch (Exception e) {
			System.out.println("ERRORE NEL PARSING DEL FILE < " + xmlFile + " >");
			e.printStackTrace();
		}
	}

	// valore della query xpath sul file, null in caso di errore
	public Object read(String expression, QName returnType) {
		try {
			return xPath.evaluate(expression, xmlDocument, returnType);
		} catch (Exception e) {
			System.out.println("ERRORE NELLA QUERY < " + expression + " > SUL FILE < " + xmlFile + " >");
			e.printStackTrace();
			return null;
		}
	}
}
