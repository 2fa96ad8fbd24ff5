package it.talvalix.telematici.multifile.decifra;

import it.talvalix.telematici.multifile.utility.GestoreException;

/**
 * Errore nel processo di decifratura di un file
 */
public class GestoreDecifraException extends GestoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes are 400 for a missing input and 401 for a crypto failure, both from GestoreDecifra.
	 */
	public GestoreDecifraException(int errornum, String param) {
		super(errornum, "errore nel processo di decifratura.", param);
	}
}
