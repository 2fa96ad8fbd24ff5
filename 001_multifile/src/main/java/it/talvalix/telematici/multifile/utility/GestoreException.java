package it.talvalix.telematici.multifile.utility;

/**
 * Forma comune delle eccezioni dei gestori (firma, cifra, compressione, decifra, decompressione):
 * numero di errore e messaggio in italiano con il parametro
 */
public abstract class GestoreException extends Exception {

	private static final long serialVersionUID = 1L;
	private int errornum;

	protected GestoreException(int errornum, String testo, String param) {
		// For example, errornum 12, testo "file errato" and param "x.txt" give "Errore 12: file
		// errato x.txt". A null or empty param adds nothing.
		super("Errore " + errornum + ": " + testo + (param != null && param.length() > 0 ? " " + param : ""));
		this.errornum = errornum;
	}

	public String getMessaggio() {
		return getMessage();
	}

	public int getErrornum() {
		return errornum;
	}
}
