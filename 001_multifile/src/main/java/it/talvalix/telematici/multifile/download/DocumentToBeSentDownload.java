package it.talvalix.telematici.multifile.download;

import java.io.File;
import java.io.IOException;

/**
 * Documento di richiesta di download: un file di richiesta leggibile
 */
public class DocumentToBeSentDownload {

	/**
	 * True only for a readable regular file that parses as a non-empty Request. Field values are
	 * not checked.
	 */
	public static boolean isValid(String path) {
		File file = new File(path);
		if (!file.isFile() || !file.canRead()) {
			return false;
		}
		try {
			Request.read(path);
			return true;
		} catch (IOException ioe) {
			return false;
		}
	}
}
