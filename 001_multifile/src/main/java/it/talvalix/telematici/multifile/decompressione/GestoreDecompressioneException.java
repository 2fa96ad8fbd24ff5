/*
 * Wraps a decompression failure, passing the caller's error number and detail to GestoreException
 * together with a fixed decompression message.
 */
package it.talvalix.telematici.multifile.decompressione;

import it.talvalix.telematici.multifile.utility.GestoreException;

/**
 * Errore nel processo di decompressione di un file
 */
public class GestoreDecompressioneException extends GestoreException {

	private static final long serialVersionUID = 1L;

	public GestoreDecompressioneException(int errornum, String param) {
		super(errornum, "errore nel processo di decompressione.", param);
	}
}
