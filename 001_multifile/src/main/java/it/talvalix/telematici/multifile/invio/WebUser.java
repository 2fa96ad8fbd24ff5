package it.talvalix.telematici.multifile.invio;

import org.apache.commons.lang.StringUtils;

/**
 * Utente dei servizi telematici: nome utente Entratel (codice fiscale), password e codice PIN
 */
public class WebUser {

	private String name;
	private String password;
	private String pinCode;

	/**
	 * @param name nome utente: codice fiscale di 16 caratteri (persona fisica) o di 11 cifre
	 * @throws IllegalArgumentException se il nome utente non e' valido
	 */
	public void setName(String name) {
		// On failure the exception is thrown before assignment, so the previous name is kept.
		if (name == null || !(name.matches("[A-Za-z0-9]{16}") || name.matches("[0-9]{11}"))) {
			throw new IllegalArgumentException("Nome utente non valido <" + name + ">: indicare il codice fiscale dell'utente abilitato ai servizi telematici.");
		}
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getPinCode() {
		return pinCode;
	}

	/**
	 * @return true se nome utente, password e codice PIN sono indicati
	 */
	public boolean hasValue() {
		// Null and empty both count as missing.
		return StringUtils.isNotEmpty(name) && StringUtils.isNotEmpty(password) && StringUtils.isNotEmpty(pinCode);
	}

	/**
	 * @return true se l'utente e' una persona fisica (codice fiscale di 16 caratteri)
	 */
	public boolean isPF() {
		// Only the 16-character form counts as a person. An 11-digit name gives false.
		return name != null && name.length() == 16;
	}
}
