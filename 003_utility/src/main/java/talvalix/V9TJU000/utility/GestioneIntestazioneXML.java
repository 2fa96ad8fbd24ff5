/*
 * Holds the Intestazione tag values of an XML supply, filled by position from a Vector and checked
 * for its three mandatory fields. setSU must be called before impostaDati when the file has a
 * SpazioUtente tag, since the flag decides whether the fourth value is SpazioUtente or
 * SpazioServizioTelematico. esisteSST and toString then read what impostaDati set.
 */
package talvalix.V9TJU000.utility;

import java.util.Vector;

/**
 * Tag Intestazione di una fornitura XML Entratel
 *
 */
public class GestioneIntestazioneXML {

	private String codiceFornitura = null;
	private String tipoFornitore = null;
	private String codiceFiscaleFornitore = null;
	private String spazioUtente = null;
	private String spazioServizioTelematico = null;
	private boolean su = false;

	public GestioneIntestazioneXML() {
	}

	// valori dei tag nell'ordine del file: CodiceFornitura, TipoFornitore,
	// CodiceFiscaleFornitore, [SpazioUtente], [SpazioServizioTelematico]
	public void impostaDati(Vector dati) {

		// Each field is taken only while values remain, so a shorter Vector leaves later fields
		// null. For example, with su false and five values, the fourth becomes
		// spazioServizioTelematico and the fifth is ignored.
		int i = 0;
		if (dati.size() > i)
			codiceFornitura = (String) dati.get(i++);
		if (dati.size() > i)
			tipoFornitore = (String) dati.get(i++);
		if (dati.size() > i)
			codiceFiscaleFornitore = (String) dati.get(i++);
		if (su && dati.size() > i)
			spazioUtente = (String) dati.get(i++);
		if (dati.size() > i)
			spazioServizioTelematico = (String) dati.get(i++);
	}

	// il tag SpazioUtente e' presente
	public void setSU() {
		su = true;
	}

	public boolean esisteSST() {
		return spazioServizioTelematico != null;
	}

	public boolean intestazioneValida() {
		// SpazioServizioTelematico is not required: a header is valid once the three leading
		// values are non-null and non-blank.
		return codiceFornitura != null && !codiceFornitura.trim().equals("")
				&& tipoFornitore != null && !tipoFornitore.trim().equals("")
				&& codiceFiscaleFornitore != null
				&& !codiceFiscaleFornitore.trim().equals("");
	}

	public String getCodiceFornitura() {
		return codiceFornitura;
	}

	public String getTipoFornitore() {
		return tipoFornitore;
	}

	public String getCodiceFiscaleFornitore() {
		return codiceFiscaleFornitore;
	}

	public String getSpazioServizioTelematico() {
		return spazioServizioTelematico;
	}

	@Override
	public String toString() {
		String s = "CodiceFornitura: " + codiceFornitura + "\n"
				+ "TipoFornitore: " + tipoFornitore + "\n"
				+ "CodiceFiscaleFornitore: " + codiceFiscaleFornitore + "\n";
		if (su)
			s = s + "SpazioUtente: " + spazioUtente + "\n";
		if (esisteSST())
			s = s + "SpazioServizioTelematico: " + spazioServizioTelematico + "\n";
		return s;
	}
}
