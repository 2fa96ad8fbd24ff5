package it.talvalix.telematici.multifile.utility;

import java.io.File;

/**
 * Controlli sui file da trasmettere
 */
public class TelematicoUtil {

	/**
	 * @return true se il file non supera la lunghezza massima in byte
	 */
	public static boolean controllaLunghezza(long maxBytes, String path) {
		// The limit is inclusive. File.length is 0 for a missing path, so a missing path passes.
		return new File(path).length() <= maxBytes;
	}
}
