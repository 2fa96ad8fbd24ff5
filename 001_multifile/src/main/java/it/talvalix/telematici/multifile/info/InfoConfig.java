package it.talvalix.telematici.multifile.info;

import it.talvalix.telematici.multifile.Application;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 *         Classe rappresentante il percorso della JRE scelto nella pagina di benvenuto (file infoMF.cfg)
 */
public class InfoConfig {
	public static final String NOME_FILE_CFG = "infoMF.cfg";

	private String cfgFilePath;       // path completo al file infoMF.cfg
	private String jreDirPath = "";   // path alla cartella della JRE (vuoto: java del PATH)

	Application app = Application.getInstance();

	// costruisce il path del file di configurazione e ne legge i parametri
	public InfoConfig() throws IOException {
		// The cfg path is used as a prefix and must end with a separator. A missing file throws
		// from the constructor.
		cfgFilePath = app.getCfgPath() + NOME_FILE_CFG;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(cfgFilePath));
			String rigaCorrente;
			// Each ARG1 line overrides the one before, so the last wins. The value is the text
			// after the first space: "ARG1 /opt/jre" gives /opt/jre.
			while ((rigaCorrente = in.readLine()) != null) {
				// Se la riga inizia con # allora e' un commento e va quindi ignorata
				if (!rigaCorrente.startsWith("#") && rigaCorrente.startsWith("ARG1"))
					jreDirPath = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1).trim();
			}
		} finally {
			if (in != null)
				in.close();
		}
	}

	/**
	 * 
	 * @return Path alla cartella della JRE
	 */
	public String getJreDirPath() {
		return jreDirPath;
	}

	/**
	 * Aggiorna nel file di configurazione il path alla cartella della JRE (riga ARG1)
	 */
	public void aggiornaFile(String jreDirPath) throws IOException {
		StringBuilder fileContent = new StringBuilder();
		// The whole file is read before the writer opens, because FileWriter truncates it on
		// opening.
		BufferedReader br = new BufferedReader(new FileReader(cfgFilePath));
		try {
			String strLine;
			while ((strLine = br.readLine()) != null) {
				// Every ARG1 line gets the new path. Other lines, comments included, are kept and
				// rewritten with the platform line separator.
				if (strLine.startsWith("ARG1"))
					strLine = "ARG1 " + jreDirPath;
				fileContent.append(strLine);
				fileContent.append(System.getProperty("line.separator"));
			}
		} finally {
			br.close();
		}
		BufferedWriter out = new BufferedWriter(new FileWriter(cfgFilePath));
		try {
			out.write(fileContent.toString());
		} finally {
			out.close();
		}
		// Updated only after the write has succeeded.
		this.jreDirPath = jreDirPath;
	}
}
