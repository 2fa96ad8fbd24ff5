/*
 * Holds a section title and rows kept in two parallel lists, with labels in testo and values in
 * valore.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.util.ArrayList;

public class SezioneParte2 {

	public String titolo;
	public ArrayList<String> testo = new ArrayList<String>();
	public ArrayList<String> valore = new ArrayList<String>();

	/**
	 * Appends to both lists, so index i stays a pair.
	 */
	public void addRiga(String testo, String valore){
		this.testo.add(testo);
		this.valore.add(valore);
	}

	public ArrayList<String> getTesto() {
		return testo;
	}

	public ArrayList<String> getValore() {
		return valore;
	}
}
