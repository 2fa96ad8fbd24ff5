package it.talvalix.telematici.multifile.utility;

import java.io.File;

/**
 * Lettura di file dalle cartelle del programma
 */
public class ReadFile {

	/**
	 * @param pathIniziale cartella che contiene un solo certificato
	 * @return il percorso del certificato, vuoto se la cartella non ne contiene uno solo
	 */
	public static String getNomeCertFromDirectory(String pathIniziale) {
		String files;
		files = "";
		File folder = new File(pathIniziale); // path della directory
		File[] listOfFiles = folder.listFiles();
		// Exactly one entry is accepted. No entries, several entries, or a single subfolder all
		// give an empty path.
		if (listOfFiles.length == 0) {
			System.out.println("ERRORE - non e' presente nessun certificato per la cifratura");
			return "";
		} else if (listOfFiles.length > 1) {
			System.out.println("ERRORE - non e' possibile stabilire il certificato per la cifratura");
			return "";
		}
		if (listOfFiles[0].isFile()) {
			files = listOfFiles[0].getName();
		} else {
			System.out.println("ERRORE - il file segnalato non e' valido");
			return "";
		}
		// For example, "cert" holding only "a.cer" gives "cert" + separator + "a.cer".
		return pathIniziale + File.separator + files;
	}
}
