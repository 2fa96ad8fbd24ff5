/*
 * Part of the stand-in of the Agenzia delle Entrate's Entratel crypto library (not to be had):
 * reads the PKCS#12 keystores and certificate files that SignVer and EncDec are given.
 */
package it.finanze.entrate.crypto.telem;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

class Chiavi {

	PrivateKey chiave;
	Certificate[] catena;

	/** Prima chiave privata del keystore PKCS#12, con la catena del suo certificato. */
	Chiavi(String p12Path, String p12Pwd) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(p12Path)) {
			ks.load(in, p12Pwd.toCharArray());
		}
		Enumeration<String> alias = ks.aliases();
		while (alias.hasMoreElements()) {
			String a = alias.nextElement();
			if (ks.isKeyEntry(a)) {
				chiave = (PrivateKey) ks.getKey(a, p12Pwd.toCharArray());
				catena = ks.getCertificateChain(a);
				return;
			}
		}
		throw new Exception("Nessuna chiave privata nel file " + p12Path);
	}

	X509Certificate certificato() {
		return (X509Certificate) catena[0];
	}

	static X509Certificate leggiCertificato(String path) throws Exception {
		try (InputStream in = new FileInputStream(path)) {
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
	}
}
