/*
 * Tells whether a path names a non-empty regular file whose extension equals
 * DocumentToBeAuthenticated.ENCRYPTED_HEADER_EXTENSION, ignoring case.
 */
package it.talvalix.telematici.multifile.invio;

import it.talvalix.telematici.multifile.autentica.DocumentToBeAuthenticated;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Documento da inviare: un file autenticato (.ccf) non vuoto
 */
public class DocumentToBeSent {

	public static boolean isValid(String path) {
		File file = new File(path);
		return file.isFile() && file.length() > 0
				&& FilenameUtils.getExtension(path).equalsIgnoreCase(DocumentToBeAuthenticated.ENCRYPTED_HEADER_EXTENSION);
	}
}
