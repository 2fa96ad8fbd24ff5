/*
 * Stand-in of it.finanze.entrate.crypto.telem.verifica.Errors of the Agenzia delle Entrate's Entratel crypto
 * library (not to be had). Written from the calls of Crypto: the error and warning codes of one signer.
 */
package it.finanze.entrate.crypto.telem.verifica;

import java.util.Arrays;

public class Errors {

	private final String firmatario;
	private final Integer[] errori;
	private final Integer[] warnings;

	Errors(String firmatario, Integer[] errori, Integer[] warnings) {
		this.firmatario = firmatario;
		this.errori = errori;
		this.warnings = warnings;
	}

	/** Codici dei controlli in errore, null se nessuno. */
	public Integer[] getCodiciErroriFormato() {
		return errori;
	}

	/** Codici dei controlli non eseguiti, null se nessuno. */
	public Integer[] getCodiciWarnings() {
		return warnings;
	}

	/** Codice fiscale del firmatario. */
	public String getFirmatario() {
		return firmatario;
	}

	public String toString() {
		return "Firmatario " + firmatario + ": errori " + Arrays.toString(errori) + ", warning " + Arrays.toString(warnings);
	}
}
