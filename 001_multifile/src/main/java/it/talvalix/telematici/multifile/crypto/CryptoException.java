package it.talvalix.telematici.multifile.crypto;

/**
 * Eccezione sollevata dalle operazioni di firma, verifica e cifra di Crypto.
 */
public class CryptoException extends Exception {

	private static final long serialVersionUID = 1L;

	public CryptoException(String msg) {
		super(msg);
	}

	/**
	 * Keeps the originating exception as the cause.
	 */
	public CryptoException(String msg, Throwable causa) {
		super(msg, causa);
	}
}
