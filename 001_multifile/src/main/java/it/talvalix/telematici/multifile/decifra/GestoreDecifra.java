package it.talvalix.telematici.multifile.decifra;

import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.crypto.CryptoException;
import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.File;

public class GestoreDecifra {
	/**
	 * Descrizione: classe che gestisce la decifratura dei file ricevuti
	 * con il certificato di cifra (UTEC.P12) presente nella cartella delle chiavi
	 */

	private String pathKeyCifra = "";
	private String passRepository = null;
	private LogUtil logger = null;

	/**
	 * certifDirPath is concatenated directly with "UTEC.P12", so it must end with a path
	 * separator.
	 */
	public GestoreDecifra(String certifDirPath, String password, LogUtil logger) {
		this.pathKeyCifra = certifDirPath;
		this.passRepository = password;
		this.logger = logger;
	}

	/**
	 * decifra il file passato
	 * @param fileIn file cifrato
	 * @param fileOut file decifrato
	 * @throws GestoreDecifraException
	 */
	public void decifra(String fileIn, String fileOut) throws GestoreDecifraException {

		// Checking first gives a missing input code 400 with an empty param. Crypto failures get
		// 401.
		if (!new File(fileIn).isFile()) {
			logger.logln("DECIFRATURA - ESITO NEGATIVO");
			logger.logln("Il file da decifrare non si trova.");
			throw new GestoreDecifraException(400, "");
		}

		try {
			Crypto crypto = new Crypto(pathKeyCifra + "UTEC.P12", passRepository, 4);
			crypto.decrypt(fileIn, fileOut, null);
			logger.logln("DECIFRATURA - Esito positivo");
		}
		catch (CryptoException ce) {
			logger.logln("DECIFRATURA - ESITO NEGATIVO");
			logger.logln("DECIFRATURA; Messaggio errore " + ce.getMessage());
			throw new GestoreDecifraException(401, ce.getMessage());
		}
	}
}
