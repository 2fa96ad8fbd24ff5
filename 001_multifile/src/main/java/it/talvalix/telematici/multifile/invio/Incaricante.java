package it.talvalix.telematici.multifile.invio;

import org.apache.commons.lang.StringUtils;

/**
 * Soggetto per conto del quale l'utente effettua la trasmissione (codice fiscale e sede)
 */
public class Incaricante {

	private String codiceFiscale;
	private String sede;

	public void setCodiceFiscale(String codiceFiscale) {
		this.codiceFiscale = codiceFiscale;
	}

	public void setSede(String sede) {
		this.sede = sede;
	}

	/**
	 * Controlla codice fiscale (11 o 16 caratteri) e sede (3 cifre); possono mancare entrambi.
	 * 
	 * @throws IllegalArgumentException se non sono corretti
	 */
	public void check() {
		// Leaving both blank is allowed. Once either is given, both must be valid.
		if (StringUtils.isEmpty(codiceFiscale) && StringUtils.isEmpty(sede)) {
			return;
		}
		// Either 16 letters or digits, or exactly 11 digits. A 12-digit code fails.
		if (codiceFiscale == null || !(codiceFiscale.matches("[A-Za-z0-9]{16}") || codiceFiscale.matches("[0-9]{11}"))) {
			throw new IllegalArgumentException("Codice fiscale dell'incaricante non valido <" + codiceFiscale + ">");
		}
		if (sede == null || !sede.matches("[0-9]{3}")) {
			throw new IllegalArgumentException("Sede dell'incaricante non valida <" + sede + ">: indicare tre cifre");
		}
	}
}
