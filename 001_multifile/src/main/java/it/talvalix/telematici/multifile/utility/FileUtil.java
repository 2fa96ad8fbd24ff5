package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.Application;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;

/**
 * Each instance is tied to one file path, and updateField rewrites that file in place.
 */
public class FileUtil {
	private String filePath;

	public FileUtil(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Metodo che permette di modificare il valore di un campo di un file con una corrispondenza del tipo chiave=valore. La modifica viene fatta individuando
	 * il nome della chiave, e se si trova il nome nel file viene modificato il valore associato a tale chiave. Il valore viene inserito tra le virgolette.
	 * 
	 * @param field
	 * @param value
	 * @throws IOException
	 */
	public void updateField(String field, String value) throws IOException {
		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedReader br = null;
		BufferedWriter out = null;
		try {
			fstream = new FileInputStream(this.filePath);
			in = new DataInputStream(fstream);
			br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			StringBuilder fileContent = new StringBuilder();
			while ((strLine = br.readLine()) != null) {
				// Matching is by prefix, so the field "URL" also rewrites "URL_X=...", and every
				// matching line is changed. For example, KEY=old with the value new becomes
				// KEY="new".
				if ((strLine.startsWith(field))) {
					// A matching line with no "=" gives indexOf -1 and is replaced entirely by the
					// quoted value.
					strLine = strLine.substring(0, strLine.indexOf("=") + 1);
					strLine += "\"" + value + "\"";
				}
				fileContent.append(strLine);
				// Every line, including the last, ends with the platform separator, so the
				// original line endings are not kept.
				fileContent.append(System.getProperty("line.separator"));
			}
			// The whole file is read into memory before this writer opens, because opening it
			// truncates the file.
			FileWriter fstreamWrite = new FileWriter(this.filePath);
			out = new BufferedWriter(fstreamWrite);

			out.write(fileContent.toString());
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			if (fstream != null)
				fstream.close();
			if (out != null) {
				out.flush();
				out.close();
			}
			if (in != null)
				in.close();
		}
	}

	public static void copy(String fileIn, String fileOut) throws IOException {
		File f1 = new File(fileIn);
		File f2 = new File(fileOut);

		// Aggiorno la data di ultima modifica del file sorgente
		// alla data corrente prima di fare la copia
		f1.setLastModified((new Date()).getTime());
		Files.copy(f1.toPath(), f2.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * The array is changed in place. Only one trailing separator is removed: a backslash on
	 * Windows, a slash elsewhere. For example, "C:\dir\" becomes "C:\dir".
	 */
	public static void deleteFileSeparetorAtEnd(String[] arg) {
		String reg;
		Application app = Application.getInstance();
		if (app.isWindows())
			reg = "\\\\$";
		else
			reg = "\\/$";

		for (int i = 0; i < arg.length; i++) {
			arg[i] = arg[i].replaceAll(reg, "");
		}
	}

	/**
	 * Metodo che prende in ingresso il nome di un file e gli aggiunge in coda l'istante temporale 'millisecondo' al nome del file. Tale istante e' ottenuto
	 * dalla data corrente.
	 * 
	 * @param name
	 *            è il nome di un file comprensivo della sua estensione
	 * @return una stringa che rappresenta il nome del file comprensivo dell'istante temporale (in millisecondi) inserito a lato del nome
	 */
	public static String getNameMilli(String name) {
		// "a.tar.gz" gives "a.tar_<millis>.gz". A name with no extension still ends with a dot, as
		// in "name_<millis>.".
		return FilenameUtils.getBaseName(name) + "_" + Instant.now().toEpochMilli() + "." + FilenameUtils.getExtension(name);
	}

	/**
	 * Restituisce un file nella directory 'directory' con il nome di 'file' a cui e' aggiunto l'istante temporale attuale.
	 * 
	 * @param file
	 * @param directory
	 */
	public static File getFileMilli(File file, File directory) {
		return new File(getFullNameMilli(file.getName(), directory.getAbsolutePath()));
	}

	/**
	 * Restituisce il percorso nella directory 'directory' del file 'fileName' a cui e' aggiunto l'istante temporale attuale.
	 * 
	 * @param fileName
	 * @param directory
	 */
	public static String getFullNameMilli(String fileName, String directory) {
		return directory + File.separator + getNameMilli(fileName);
	}
}
