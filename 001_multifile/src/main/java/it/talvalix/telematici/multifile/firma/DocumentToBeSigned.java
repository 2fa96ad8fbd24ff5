package it.talvalix.telematici.multifile.firma;

import it.talvalix.telematici.multifile.Application;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * Questa classe modella il documento da firmare: la sua copia nella cartella
 * temporanea viene firmata nel file &lt;nome&gt;.p7m della cartella dei file firmati.
 */
public class DocumentToBeSigned {
	public static final String SIGNED_EXTENSION = "p7m";

	private String name;
	private String pathFileNameCopy;
	private String pathFileNameSigned;

	/**
	 * Costruttore.
	 *
	 * @param pathFileName Nome del file.
	 * @param firmaConf Oggetto per la configurazione.
	 */
	public DocumentToBeSigned(String pathFileName, FirmaConfig firmaConf) throws Exception {
		// Directories are dropped and only the file name is kept: a/b/report.xml gives report.xml.
		this.name = FilenameUtils.getName(pathFileName);

		Application app = Application.getInstance();
		// Plain concatenation, so the temp and signed folder paths must end with a separator.
		this.pathFileNameCopy = app.getTempProgPath() + name;
		// The full name is kept and .p7m is appended: report.xml becomes report.xml.p7m.
		this.pathFileNameSigned = firmaConf.getFirmatiDirPath() + name + "." + SIGNED_EXTENSION;
	}

	/**
	 * Fornisce il nome del file originale.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Fornisce il path della copia del file originale contenuta nella directory temporanea.
	 */
	public String getPathFileNameCopy() {
		return pathFileNameCopy;
	}

	/**
	 * Fornisce il path del file firmato.
	 */
	public String getPathFileNameSigned() {
		return pathFileNameSigned;
	}

	/**
	 * Verifica che la copia del file da firmare sia presente nella cartella temporanea.
	 */
	public void verifyValidy() throws Exception {
		// Checks the temp copy, not the original. A directory with that name fails too.
		if (!new File(pathFileNameCopy).isFile()) {
			throw new Exception("Il file " + name + " non e' presente nella cartella temporanea.");
		}
	}
}
