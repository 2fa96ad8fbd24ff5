package it.talvalix.telematici.multifile.invio;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Documento da inviare: un file autenticato (.ccf) non vuoto
 */
public class DocumentToBeSent {

	// DocumentToBeAuthenticated.ENCRYPTED_HEADER_EXTENSION
	private static final String ENCRYPTED_HEADER_EXTENSION = "ccf";

	public static boolean isValid(String path) {
		File file = new File(path);
		return file.isFile() && file.length() > 0
				&& FilenameUtils.getExtension(path).equalsIgnoreCase(ENCRYPTED_HEADER_EXTENSION);
	}
}
