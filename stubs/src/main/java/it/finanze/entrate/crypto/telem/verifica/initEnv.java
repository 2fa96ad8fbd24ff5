/*
 * Stand-in of it.finanze.entrate.crypto.telem.verifica.initEnv, the verification settings of the Agenzia delle
 * Entrate's Entratel crypto library (not to be had). Written from the calls of Crypto; reads
 * prog/cfg/Policy.properties (CARTELLA_CERTIFICATI_ATTENDIBILI, relative to the file's folder or absolute).
 */
package it.finanze.entrate.crypto.telem.verifica;

import it.finanze.entrate.crypto.telem.CTConfig;
import it.finanze.entrate.crypto.telem.CTLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class initEnv {

	/** Certificati attendibili; null finche' l'ambiente di verifica non e' caricato. */
	static List<X509Certificate> attendibili = null;

	/** Carica le impostazioni generali (Cryptotools.properties). */
	public static void loadEnv(String pathCryptotoolsProperties) throws Exception {
		CTConfig.initialize(pathCryptotoolsProperties);
	}

	/**
	 * Carica l'ambiente di verifica: i certificati della cartella CARTELLA_CERTIFICATI_ATTENDIBILI di
	 * Policy.properties. La password protegge la policy nella libreria dell'Agenzia; qui la policy e' in chiaro.
	 */
	public static void loadVerifyEnv(String password, String pathPolicyProperties) throws Exception {
		Properties policy = new Properties();
		try (InputStream in = new FileInputStream(pathPolicyProperties)) {
			policy.load(in);
		}
		String nome = policy.getProperty("CARTELLA_CERTIFICATI_ATTENDIBILI");
		if (nome == null) {
			throw new Exception("CARTELLA_CERTIFICATI_ATTENDIBILI assente in " + pathPolicyProperties);
		}
		File cartella = new File(nome.trim());
		if (!cartella.isAbsolute()) {
			cartella = new File(new File(pathPolicyProperties).getAbsoluteFile().getParentFile(), nome.trim());
		}
		File[] files = cartella.listFiles();
		if (files == null) {
			throw new Exception("Cartella dei certificati attendibili assente: " + cartella);
		}
		List<X509Certificate> lista = new ArrayList<X509Certificate>();
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		for (File f : files) {
			if (f.isFile()) {
				try (InputStream in = new FileInputStream(f)) {
					lista.add((X509Certificate) cf.generateCertificate(in));
				} catch (CertificateException e) {
					CTLog.log3("File non letto come certificato: " + f);
				}
			}
		}
		attendibili = lista;
	}
}
