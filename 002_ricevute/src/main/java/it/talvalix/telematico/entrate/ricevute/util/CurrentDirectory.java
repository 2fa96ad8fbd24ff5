package it.talvalix.telematico.entrate.ricevute.util;

import java.io.File;

/**
 * Cartella radice del programma installato: la cartella che contiene quella del jar
 * della libreria ricevute (lib/), con il separatore finale.
 */
public class CurrentDirectory {

	public static String getRoot() {
		String jarPath = CurrentDirectory.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		return new File(jarPath).getParentFile().getParentFile().getPath() + File.separator;
	}
}
