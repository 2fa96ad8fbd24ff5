package it.talvalix.tutil.io;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * File di testo di campi, una riga per campo: chiave, separatore, valore.
 * Le righe che iniziano con # sono commenti e restano come sono.
 */
public class FieldTextFile {

	private File file;
	private String separator = "=";
	private List<String> righe;

	public FieldTextFile(File file) throws IOException {
		this.file = file;
		// All lines are read at construction and kept in memory. set changes nothing on disk until
		// save.
		this.righe = Files.readAllLines(file.toPath());
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	/**
	 * @return il valore del campo con la chiave data (chiave intera), stringa vuota se assente
	 */
	public String get(String key) {
		int i = indice(key);
		if (i < 0) {
			return "";
		}
		String riga = righe.get(i);
		int pos = riga.indexOf(separator);
		// Only the first separator splits the line, and a line without one has an empty value.
		return pos < 0 ? "" : riga.substring(pos + separator.length()).trim();
	}

	/**
	 * Sostituisce il valore del campo con la chiave data, o aggiunge il campo in fondo
	 */
	public void set(String key, String value) {
		// The new line is key, separator and value with no added spaces. A null value writes an
		// empty one.
		String riga = key + separator + (value == null ? "" : value);
		int i = indice(key);
		if (i < 0) {
			righe.add(riga);
		} else {
			righe.set(i, riga);
		}
	}

	public void save() throws IOException {
		Files.write(file.toPath(), righe);
	}

	private int indice(String key) {
		for (int i = 0; i < righe.size(); i++) {
			String riga = righe.get(i);
			if (riga.startsWith("#")) {
				continue;
			}
			int pos = riga.indexOf(separator);
			String chiave = pos < 0 ? riga : riga.substring(0, pos);
			// The whole trimmed key is compared, so "ARG1" never matches "ARG10". The first
			// matching line wins, and lines starting with # are skipped.
			if (chiave.trim().equals(key)) {
				return i;
			}
		}
		return -1;
	}
}
