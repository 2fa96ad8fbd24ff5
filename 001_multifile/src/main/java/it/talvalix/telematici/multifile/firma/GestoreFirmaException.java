/*
 * A signing or verification error whose message testo chooses from the numeric code; the code, the
 * message and an extra parameter are passed to GestoreException.
 */
package it.talvalix.telematici.multifile.firma;

import it.talvalix.telematici.multifile.utility.GestoreException;

/**
 * Errore nella firma o nella verifica della firma di un file
 */
public class GestoreFirmaException extends GestoreException {

	private static final long serialVersionUID = 1L;

	public GestoreFirmaException(int errornum, String param) {
		super(errornum, testo(errornum), param);
	}

	/**
	 * Must be static because it runs inside the super call, before the instance exists. Any code
	 * other than 300, 302 to 306, 600 and 602, such as 301 or 601, gets the generic default
	 * message.
	 */
	private static String testo(int errornum) {
		String msg;
		switch (errornum) {
		case 300:
			msg = "Errore nella firma del file.";
			break;
		case 302:
			msg = "Il file da firmare non e' stato trovato.";
			break;
		case 303:
			msg = "Il file da firmare e' vuoto.";
			break;
		case 304:
			msg = "Errore nella scrittura del file firmato.";
			break;
		case 305:
			msg = "Il file firmato e' vuoto.";
			break;
		case 306:
			msg = "Password non impostata.";
			break;
		case 600:
			msg = "Il file da verificare non e' stato trovato.";
			break;
		case 602:
			msg = "La verifica della firma del file ha dato esito negativo.";
			break;
		default:
			msg = "Errore nel processo di firma.";
			break;
		}
		return msg;
	}
}
