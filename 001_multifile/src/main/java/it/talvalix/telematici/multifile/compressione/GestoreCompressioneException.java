package it.talvalix.telematici.multifile.compressione;

import it.talvalix.telematici.multifile.utility.GestoreException;

/**
 * Errore nel processo di compressione di un file
 */
public class GestoreCompressioneException extends GestoreException {

	private static final long serialVersionUID = 1L;

	/**
	 * Code 400 comes from GestoreCompressione. param is the IOException message.
	 */
	public GestoreCompressioneException(int errornum, String param) {
		super(errornum, "errore nel processo di compressione.", param);
	}
}
