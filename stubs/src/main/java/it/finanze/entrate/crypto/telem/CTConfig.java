/*
 * Stand-in of it.finanze.entrate.crypto.telem.CTConfig, the settings of the Agenzia delle Entrate's
 * Entratel crypto library (not to be had). Written from the calls of Crypto; reads prog/cfg/Cryptotools.properties.
 */
package it.finanze.entrate.crypto.telem;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class CTConfig {

	private static Properties impostazioni = new Properties();

	/**
	 * Carica le impostazioni della libreria dal file Cryptotools.properties
	 * (ALGORITMO_FIRMA, ALGORITMO_CIFRA, LIVELLO_LOG).
	 */
	public static void initialize(String pathCryptotoolsProperties) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(pathCryptotoolsProperties)) {
			p.load(in);
		}
		impostazioni = p;
	}

	static String getAlgoritmoFirma() {
		return impostazioni.getProperty("ALGORITMO_FIRMA", "SHA256withRSA").trim();
	}

	static String getAlgoritmoCifra() {
		return impostazioni.getProperty("ALGORITMO_CIFRA", "AES256_CBC").trim();
	}

	static int getLivelloLog() {
		return Integer.parseInt(impostazioni.getProperty("LIVELLO_LOG", "0").trim());
	}
}
