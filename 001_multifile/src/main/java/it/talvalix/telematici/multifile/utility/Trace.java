package it.talvalix.telematici.multifile.utility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * File degli esiti di una elaborazione: una riga per ogni file elaborato (vedi Elaborazione),
 * nella cartella degli esiti, con il nome esiti_&lt;timeStamp del log&gt;.txt
 */
public class Trace {

	static final String SEPARATORE = ";";
	private static final String INTESTAZIONE = "TIPO;FILE;INIZIO;FINE;INIZIO VALIDITA' CERTIFICATO;FINE VALIDITA' CERTIFICATO;ESITO;PDF;TIPO RICEVUTA;APPLICAZIONE;VERSIONE";

	private String filePath;

	public Trace(String esitiDirPath, String timeStamp) {
		// The trailing separator is removed first so it is not doubled. For example, "out/" and
		// "T1" give "out/esiti_T1.txt".
		filePath = PathString.removeFileSeparetorAtEnd(esitiDirPath) + File.separator + "esiti_" + timeStamp + ".txt";
	}

	/**
	 * Aggiunge una riga al file degli esiti; il file, se nuovo, inizia con la riga di intestazione.
	 */
	void scrivi(String riga) throws IOException {
		// Existence is checked before FileWriter opens in append mode, because opening creates the
		// file. Checked afterwards, the file would always exist and the header would never be
		// written.
		boolean nuovo = !new File(filePath).exists();
		PrintWriter out = new PrintWriter(new FileWriter(filePath, true));
		try {
			if (nuovo)
				out.println(INTESTAZIONE);
			out.println(riga);
		} finally {
			out.close();
		}
	}
}
