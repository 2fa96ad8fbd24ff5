package it.talvalix.telematici.multifile.compressione;

/**
 * Errore nel processo di compressione di un file
 */
public class GestoreCompressioneException extends Exception {

	private static final long serialVersionUID = 1L;
	private int errornum;

	public GestoreCompressioneException(int errornum, String param) {
		super(messaggio(errornum, param));
		this.errornum = errornum;
	}

	private static String messaggio(int errornum, String param) {
		String msg = "Errore " + errornum + ": errore nel processo di compressione.";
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
