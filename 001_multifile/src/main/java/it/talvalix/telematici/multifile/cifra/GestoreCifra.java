/*
 * Encrypts fileIn into fileOut with Crypto, using the trusted certificate path given by
 * Application. A CryptoException is logged and rethrown as GestoreCifraException with code 500 and
 * the original message, and the success line is logged only after encrypt returns.
 */
package it.talvalix.telematici.multifile.cifra;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.crypto.CryptoException;
import it.talvalix.telematici.multifile.utility.LogUtil;

/**
 * Cifratura dei file da trasmettere con il certificato dell'Agenzia (prog/certstore/trusted)
 */
public class GestoreCifra {

	private LogUtil logger = null;

	public GestoreCifra(LogUtil logger) {
		this.logger = logger;
	}

	public void cifra(String fileIn, String fileOut) throws GestoreCifraException {
		try {
			Crypto crypto = new Crypto();
			crypto.encrypt(fileIn, fileOut, Application.getInstance().getTrustCertProgPath());
		} catch (CryptoException ce) {
			logger.logln("CIFRA - ESITO NEGATIVO");
			logger.logln("CIFRA - Exception " + ce.getMessage());
			throw new GestoreCifraException(500, ce.getMessage());
		}
		logger.logln("CIFRA - Eseguita la cifratura del file con successo.");
	}
}
