package it.talvalix.telematico.entrate.ricevute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Prima parte di una ricevuta decodificata: le sezioni per nome, la testata e le righe finali.
 */
public class RicevutaParte1 {

	public Map<String, SezioneParte1> sezioni = new HashMap<String, SezioneParte1>();
	public Map<String, SezioneParte2> sezioniParte2 = new HashMap<String, SezioneParte2>();

	private ArrayList<String> testata;
	private ArrayList<String> rigaFinale;

	public void setTestata(ArrayList<String> testata) {
		this.testata = testata;
	}

	public ArrayList<String> getRigaFinale() {
		return rigaFinale;
	}

	public void setRigaFinale(ArrayList<String> rigaFinale) {
		this.rigaFinale = rigaFinale;
	}
}
