package it.talvalix.telematico.entrate.ricevute.util;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Cartella radice del programma installato: la cartella che contiene quella del jar
 * della libreria ricevute (lib/), con il separatore finale.
 */
public class CurrentDirectory {

	public static String getRoot() {
		String jarPath = CurrentDirectory.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		File jarFile;
		try {
			// toURI decodes escapes such as %20 in the path; the raw getPath is used only when the
			// URI is malformed.
			jarFile = new File(CurrentDirectory.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (URISyntaxException e) {
			jarFile = new File(jarPath);
		}
		// Two levels up from the jar: for root/lib/x.jar this returns root/ with a trailing
		// separator.
		return jarFile.getParentFile().getParentFile().getPath() + File.separator;
	}
}
