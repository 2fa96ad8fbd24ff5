package it.talvalix.telematici.multifile.cifra;

/**
 * Errore nel processo di cifratura di un file
 */
public class GestoreCifraException extends Exception {

	private static final long serialVersionUID = 1L;
	private int errornum;

	public GestoreCifraException(int errornum, String param) {
		super(messaggio(errornum, param));
		this.errornum = errornum;
	}

	private static String messaggio(int errornum, String param) {
		String msg = "Errore " + errornum + ": errore nel processo di cifratura.";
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
