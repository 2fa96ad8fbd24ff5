package it.talvalix.telematici.multifile.visualizzaricevute;

import java.io.File;

/**
 * Controlli sui percorsi di file e cartelle
 */
public class Controllo {

	public static boolean isDirectory(String path) {
		// A missing path gives false here and in isFile.
		return new File(path).isDirectory();
	}

	public static boolean isFile(String path) {
		return new File(path).isFile();
	}
}
