package it.talvalix.telematici.multifile.decifra;

/**
 * Errore nel processo di decifratura di un file
 */
public class GestoreDecifraException extends Exception {

	private static final long serialVersionUID = 1L;
	private int errornum;

	public GestoreDecifraException(int errornum, String param) {
		super(messaggio(errornum, param));
		this.errornum = errornum;
	}

	private static String messaggio(int errornum, String param) {
		String msg = "Errore " + errornum + ": errore nel processo di decifratura.";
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
