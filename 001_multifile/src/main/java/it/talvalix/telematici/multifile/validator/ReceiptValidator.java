package it.talvalix.telematici.multifile.validator;

/**
 * Controlli sui dati delle ricevute
 */
public class ReceiptValidator {

	/**
	 * @return true se il numero di protocollo e' di 17 cifre
	 */
	public static boolean isValidProtocol(String protocol) {
		// The whole string must be 17 ASCII digits with no trimming, so surrounding spaces fail.
		// Null fails.
		return protocol != null && protocol.matches("[0-9]{17}");
	}
}
