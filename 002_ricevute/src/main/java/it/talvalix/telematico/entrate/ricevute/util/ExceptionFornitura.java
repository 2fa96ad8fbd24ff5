package it.talvalix.telematico.entrate.ricevute.util;

/**
 * Errore nella produzione della ricevuta di una fornitura.
 */
public class ExceptionFornitura extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is passed unchanged to Exception as its detail message.
	 */
	public ExceptionFornitura(String messaggio) {
		super(messaggio);
	}
}
