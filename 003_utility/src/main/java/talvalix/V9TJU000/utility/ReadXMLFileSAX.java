package talvalix.V9TJU000.utility;

/**
 * Riconosce una fornitura XML: passa le verifiche a HashCodeManagerXML
 *
 */
public class ReadXMLFileSAX {

	private HashCodeManagerXML hashXML = null;

	/**
	 * Builds one HashCodeManagerXML from the path, and every check below asks that same instance.
	 */
	public ReadXMLFileSAX(String file) {
		hashXML = new HashCodeManagerXML(file);
	}

	// una riga del file contiene <?xml
	public boolean isXML() {
		return hashXML.isXML();
	}

	// XML puro, senza record A di un file TXT
	public boolean absoluteXML() {
		return hashXML.absoluteXML();
	}
}
