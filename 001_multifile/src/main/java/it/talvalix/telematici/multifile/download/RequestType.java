package it.talvalix.telematici.multifile.download;

/**
 * Tipi di richiesta di download: ricevute o stato degli invii, per numero di protocollo o per intervallo di date
 */
public class RequestType {

	public static final String RICEVUTE_PROTOCOLLO = "RICEVUTE_PROTOCOLLO";
	public static final String RICEVUTE_DATA = "RICEVUTE_DATA";
	public static final String STATO_PROTOCOLLO = "STATO_PROTOCOLLO";
	public static final String STATO_DATA = "STATO_DATA";

	/**
	 * null or any other string gives false. Putting the constant first in equals avoids a
	 * NullPointerException.
	 */
	public static boolean isValid(String tipo) {
		return isByProtocol(tipo) || RICEVUTE_DATA.equals(tipo) || STATO_DATA.equals(tipo);
	}

	/**
	 * Protocol-based types. The other two valid types use the date interval.
	 */
	public static boolean isByProtocol(String tipo) {
		return RICEVUTE_PROTOCOLLO.equals(tipo) || STATO_PROTOCOLLO.equals(tipo);
	}
}
