/*
 * Stand-in of it.finanze.entrate.crypto.telem.verifica.VerifyChecks of the Agenzia delle Entrate's Entratel crypto
 * library (not to be had). Written from the calls of Crypto: the codes of the checks on one signer (0 = fine,
 * messages in ReadErrors).
 */
package it.finanze.entrate.crypto.telem.verifica;

public class VerifyChecks {

	private final int integrita;
	private final int attendibilita;
	private final int validita;

	VerifyChecks(int integrita, int attendibilita, int validita) {
		this.integrita = integrita;
		this.attendibilita = attendibilita;
		this.validita = validita;
	}

	/** Esito della verifica della firma: 0 se integra, altrimenti il codice di integrita'. */
	public int getVerifyStatusCheck() {
		return integrita;
	}

	/** 0, 400 firma non valida, 401 contenuto alterato. */
	public int getSignatureIntegrityCodeCheck() {
		return integrita;
	}

	/** 0, 81 non attendibile, 22 non verificata. */
	public int getSignerTrustCodeCheck() {
		return attendibilita;
	}

	/** 0, 82 non ancora valido, 83 scaduto. */
	public int getCertificateValidityCodeCheck() {
		return validita;
	}

	/** Numero dei controlli in errore. */
	public int checksWithErrors() {
		return (inErrore(integrita) ? 1 : 0) + (inErrore(attendibilita) ? 1 : 0) + (inErrore(validita) ? 1 : 0);
	}

	/** I codici da 19 a 22 dicono un controllo non eseguito: avvisi, non errori. */
	static boolean inErrore(int codice) {
		return codice != 0 && (codice < 19 || codice > 22);
	}
}
