/*
 * Builds the ALTRI DATI receipt section from one R or Q record, only for the codes RSP, RSC and
 * RNC. getAltriDatiGeneric checks the code at positions 27 to 30, adds the title, copies the lines
 * from getAltriDati and appends a Situazioni particolari line. For other codes it returns an empty
 * SezioneParte1. getAltriDati reads fields at offsets 2166 to 2170 and picks which lines to emit
 * by code.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneAltriDati {
	/*******************************************************************************************/
	/** Sezione Altri dati (generici) **/
	/** Il metodo attribuisce il titolo e il testo relativi alla sezione **/
	/** -->dà istruzione ad un altro metodo che elabora i dati---**/
	/*******************************************************************************************/
	public static SezioneParte1 getAltriDatiGeneric(String recordR_Q_string) {
		SezioneParte1 sezione = new SezioneParte1();
		String Titolo = "ALTRI DATI";
		// On the three-character slice, startsWith with a three-letter literal is as exact as the
		// equals used for RSP.
		if (recordR_Q_string.substring(27, 30).equals("RSP") || recordR_Q_string.substring(27, 30).startsWith("RSC") || recordR_Q_string.substring(27,30).startsWith("RNC")) {
			sezione.titolo.add(Titolo);
			Vector<String> altri_dati = new Vector<String>();
			altri_dati = getAltriDati(recordR_Q_string);
			for (int i = 0; i < altri_dati.size(); i++) {
				sezione.testo.add(altri_dati.elementAt(i).toString());
			}
			String situaz_particolari = "--";
			// Shown only when the trimmed two characters are not blank, 0 or 00; for example " 7"
			// prints as 7, while "00" keeps the default --.
			if (!recordR_Q_string.substring(2005, 2007).trim().equals("") && !recordR_Q_string.substring(2005, 2007).trim().equals("0") && !recordR_Q_string.substring(2005, 2007).trim().equals("00"))
				situaz_particolari = recordR_Q_string.substring(2005, 2007).trim();
			sezione.testo.add("Situazioni particolari: " + situaz_particolari);
		}

		return sezione;
	}

	/*******************************************************************************************/
	/** Sezione Altri dati (generici) **/
	/** L'elaborazione del Testo relativo agli "Altri dati" **/
	/*******************************************************************************************/
	public static Vector<String> getAltriDati(String recordR_Q) {
		Vector<String> v = new Vector<String>();

		String grandiContribuenti = "NO";
		String onlus = "---";
		String tipoSoggetto = "---";
		String settoreAttiv = "---";

		// Gestione grandi contribuenti
		if (recordR_Q.substring(2170, 2171).trim().equals("1"))
			grandiContribuenti = "SI";

		// The character at 2166 feeds both fields: 1, 2 or 3 sets onlus, but only 1 or 2 sets
		// tipoSoggetto, so a 3 shows under RNC yet stays --- under RSC.
		if (recordR_Q.substring(2166, 2167).trim().equals("1") || recordR_Q.substring(2166, 2167).trim().equals("2") || recordR_Q.substring(2166, 2167).trim().equals("3"))
			onlus = recordR_Q.substring(2166, 2167);

		if (recordR_Q.substring(2166, 2167).trim().equals("1") || recordR_Q.substring(2166, 2167).trim().equals("2"))
			tipoSoggetto = recordR_Q.substring(2166, 2167);

		// The test trims, but the stored value keeps both raw characters, so " 5" prints with its
		// leading space.
		if (!recordR_Q.substring(2167, 2169).trim().equals("") && !recordR_Q.substring(2167, 2169).trim().equals("00") && !recordR_Q.substring(2167, 2169).trim().equals("0"))
			settoreAttiv = recordR_Q.substring(2167, 2169);

		if (recordR_Q.substring(27, 30).equals("RSP") || recordR_Q.substring(27, 30).equals("RSC"))
			v.addElement("Grandi contribuenti: " + grandiContribuenti);

		if (recordR_Q.substring(27, 30).equals("RNC")) {
			v.addElement("ONLUS - Tipo soggetto: " + onlus);
			v.addElement("ONLUS - Settore di attivita': " + settoreAttiv);
		}

		if (recordR_Q.substring(27, 30).equals("RSC")) {
			v.addElement("ONLUS - Tipo soggetto: " + tipoSoggetto + "   ONLUS - Settore di attivita': " + settoreAttiv);
		}

		return v;
	} /* FINE METODO getAltriDati */
}
