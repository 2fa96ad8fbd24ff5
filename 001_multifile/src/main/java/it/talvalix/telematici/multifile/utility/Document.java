package it.talvalix.telematici.multifile.utility;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Riconosce dal contenuto del file i documenti che non si autenticano: i "Dati Fattura"
 * (elemento radice DatiFattura) e le "Comunicazioni" delle liquidazioni periodiche IVA
 * (Fornitura con codice fornitura IVP).
 */
public class Document {

	private String radice = "";
	private String codiceFornitura = "";

	/**
	 * Content that is not XML leaves both checks false. A missing file still throws.
	 */
	public Document(String path) throws Exception {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// DOCTYPE declarations are not processed.
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		try {
			XMLStreamReader xml = factory.createXMLStreamReader(in);
			while (xml.hasNext()) {
				if (xml.next() != XMLStreamConstants.START_ELEMENT)
					continue;
				// The first element is the root. Any root other than Fornitura ends the scan.
				if (radice.equals("")) {
					radice = xml.getLocalName();
					if (!radice.equals("Fornitura"))
						break;
				} else if (xml.getLocalName().equals("CodiceFornitura")) {
					// Takes the first CodiceFornitura at any depth. An element with children
					// throws, which leaves the code empty.
					codiceFornitura = xml.getElementText().trim();
					break;
				}
			}
			xml.close();
		} catch (XMLStreamException e) {
			// il file non e' un XML
		} finally {
			in.close();
		}
	}

	public boolean isDatiFattura() {
		return radice.equals("DatiFattura");
	}

	public boolean isComunicazioni() {
		return radice.equals("Fornitura") && codiceFornitura.startsWith("IVP");
	}
}
