package it.talvalix.telematici.multifile.cifra;

import it.talvalix.telematici.multifile.utility.GestoreException;

/**
 * Errore nel processo di cifratura di un file
 */
public class GestoreCifraException extends GestoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * errornum is the caller's code (500 from GestoreCifra). param carries the cause message.
	 */
	public GestoreCifraException(int errornum, String param) {
		super(errornum, "errore nel processo di cifratura.", param);
	}
}
