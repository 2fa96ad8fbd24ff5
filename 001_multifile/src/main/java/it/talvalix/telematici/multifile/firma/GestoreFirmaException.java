package it.talvalix.telematici.multifile.firma;

/**
 * Errore nella firma o nella verifica della firma di un file
 */
public class GestoreFirmaException extends Exception {

	private static final long serialVersionUID = 1L;
	private int errornum;

	public GestoreFirmaException(int errornum, String param) {
		super(messaggio(errornum, param));
		this.errornum = errornum;
	}

	private static String messaggio(int errornum, String param) {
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
		msg = "Errore " + errornum + ": " + msg;
		if (param != null && param.length() > 0)
			msg += " " + param;
		return msg;
	}

	public String getMessaggio() {
		return getMessage();
	}

	public int getErrornum() {
		return errornum;
	}
}
