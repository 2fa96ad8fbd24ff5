/*
 * Stand-in of it.finanze.entrate.crypto.telem.CTUtil, the utilities of the Agenzia delle Entrate's Entratel
 * crypto library (not to be had). Written from the calls of GestoreFirma.
 */
package it.finanze.entrate.crypto.telem;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.HexFormat;

public class CTUtil {

	/** Impronta del file con l'algoritmo dato (es. SHA-256). */
	public static byte[] streamDigest(String file, String algoritmo) throws Exception {
		MessageDigest md = MessageDigest.getInstance(algoritmo);
		try (InputStream in = new DigestInputStream(new BufferedInputStream(new FileInputStream(file)), md)) {
			in.transferTo(OutputStream.nullOutputStream());
		}
		return md.digest();
	}

	/** Testo esadecimale (maiuscolo) dei byte. */
	public static String getHexString(byte[] dati) {
		return HexFormat.of().withUpperCase().formatHex(dati);
	}
}
