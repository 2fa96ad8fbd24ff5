package it.talvalix.telematici.multifile.utility;

/**
 * Controllo del formato della password dell'ambiente di sicurezza
 */
public class PasswordValidator {

	private static final int LUNGHEZZA_MINIMA = 8;
	private static final int LUNGHEZZA_MASSIMA = 20;

	/**
	 * La password dell'ambiente di sicurezza e' lunga da 8 a 20 caratteri.
	 * 
	 * @param password password inserita dall'utente
	 * @return true se la password e' in un formato corretto
	 */
	public static boolean isCorrect(String password) {
		// Both bounds are inclusive: 8 and 20 characters pass, 7 and 21 fail. Null is never
		// correct.
		return password != null && password.length() >= LUNGHEZZA_MINIMA && password.length() <= LUNGHEZZA_MASSIMA;
	}
}
