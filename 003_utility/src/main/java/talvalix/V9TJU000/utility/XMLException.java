package talvalix.V9TJU000.utility;

/**
 * Eccezione nella lettura di una fornitura XML
 *
 */
public class XMLException extends Exception {

	/**
	 * Keeps only the message. The exception that caused the failure is not chained.
	 */
	public XMLException(String messaggio) {
		super(messaggio);
	}
}
