package it.talvalix.telematici.multifile.utility;

import java.security.cert.X509Certificate;

/**
 * Estrazione del codice fiscale del titolare dal certificato di firma (tramite Certificate)
 */
public class GestoreCertificato {

	private Certificate certificate;

	public GestoreCertificato(X509Certificate certificato) {
		certificate = new Certificate(certificato);
	}

	/**
	 * @return "codice fiscale-sede" del CN del certificato, vuoto se il CN manca
	 */
	public String getCF() {
		try {
			// Any exception while reading the CN gives an empty string instead of a partial
			// "cf-sede" value.
			certificate.extractCFAndSedeFromKeystore();
		} catch (Exception e) {
			return "";
		}
		return certificate.getCodiceFiscaleKeystore() + "-" + certificate.getSedeKeystore();
	}

	/**
	 * @return codice fiscale del SERIALNUMBER del certificato, vuoto se manca
	 */
	public String getCF2() {
		try {
			// As in getCF, any exception yields an empty string.
			return certificate.getCFSignerFromCertFile();
		} catch (Exception e) {
			return "";
		}
	}
}
