/*
 * Reads all lines of a receipt file and splits them into two lists by the character at index 17,
 * keeping file order within each list.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Legge il file di ricevuta e separa i record P e Z dai record R e Q.
 */
public class StringRecordsList {

	private List<String> stringRecordsList_P = new ArrayList<String>();
	private List<String> stringRecordsList_RQ = new ArrayList<String>();

	public StringRecordsList(File file) throws IOException {
		List<String> al = Utilita.leggiFile(file.getPath());

		for (int i = 0; i < al.size(); i++) {
			// Every line needs at least 18 characters, or substring throws. Lines whose type is
			// not P, Z, Q or R are dropped.
			String tipo = al.get(i).substring(17, 18);
			if (tipo.equals("P") || tipo.equals("Z")) {
				stringRecordsList_P.add(al.get(i));
			} else if (tipo.equals("Q") || tipo.equals("R")) {
				stringRecordsList_RQ.add(al.get(i));
			}
		}
	}

	/**
	 * Both getters return the internal list itself, so a caller's changes are seen here.
	 */
	public List<String> getStringRecordsList_P() {
		return stringRecordsList_P;
	}

	public List<String> getStringRecordsList_RQ() {
		return stringRecordsList_RQ;
	}
}
