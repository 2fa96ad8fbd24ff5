/*
 * Stands in for the Agenzia delle Entrate issuing the Entratel keys (not to be had): makes a test PKI.
 * The agency's key (RSA 2048, self-signed certificate) signs the user's certificates, enciphers what the
 * agency receives and signs the receipts. Writes:
 *  - into the user's key folder: UTEF.P12 (signing) and UTEC.P12 (cipher), password in upper case,
 *    subject C=IT, O, SERIALNUMBER=TINIT-<codice fiscale>, CN=<codice fiscale>-<sede>, valid 3 years;
 *  - into <installed program>/prog/certstore/trusted/: the agency's certificate (agenzia.cer);
 *  - into the agency folder: AGENZIA.P12 (password AGENZIA), reused if already there.
 * Run: java -cp <classpath> it.finanze.entrate.pki.PkiDiProva PROGRAMMA CHIAVI AGENZIA CODICEFISCALE SEDE PASSWORD
 */
package it.finanze.entrate.pki;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public class PkiDiProva {

	public static final String AGENZIA_P12 = "AGENZIA.P12";
	public static final String PASSWORD_AGENZIA = "AGENZIA";
	public static final String CERTIFICATO_AGENZIA = "agenzia.cer";

	private static final long GIORNO = 24L * 60 * 60 * 1000;

	public static void main(String[] args) throws Exception {
		if (args.length != 6) {
			System.out.println("Uso: PkiDiProva PROGRAMMA CHIAVI AGENZIA CODICEFISCALE SEDE PASSWORD");
			System.exit(1);
		}
		crea(new File(args[0]), new File(args[1]), new File(args[2]), args[3], args[4], args[5]);
	}

	/**
	 * @param programma cartella del programma installato (quella che contiene prog/)
	 * @param chiavi    cartella delle chiavi dell'utente (UTEF.P12, UTEC.P12)
	 * @param agenzia   cartella del keystore dell'Agenzia
	 */
	public static void crea(File programma, File chiavi, File agenzia, String codiceFiscale, String sede, String password) throws Exception {
		char[] pwd = password.toUpperCase().toCharArray();
		File trusted = new File(programma, "prog" + File.separator + "certstore" + File.separator + "trusted");
		Files.createDirectories(trusted.toPath());
		Files.createDirectories(chiavi.toPath());
		Files.createDirectories(agenzia.toPath());

		// chiave e certificato dell'Agenzia
		File p12Agenzia = new File(agenzia, AGENZIA_P12);
		KeyStore ksAgenzia = KeyStore.getInstance("PKCS12");
		if (p12Agenzia.exists()) {
			try (InputStream in = new FileInputStream(p12Agenzia)) {
				ksAgenzia.load(in, PASSWORD_AGENZIA.toCharArray());
			}
		} else {
			KeyPair kp = coppia();
			X500Name nome = nome("Agenzia delle Entrate", "06363391001");
			X509Certificate cert = certificato(nome, kp.getPublic(), nome, kp.getPrivate(), 3650, true);
			ksAgenzia.load(null, null);
			ksAgenzia.setKeyEntry("agenzia", kp.getPrivate(), PASSWORD_AGENZIA.toCharArray(), new Certificate[] { cert });
			salva(ksAgenzia, p12Agenzia, PASSWORD_AGENZIA.toCharArray());
		}
		PrivateKey chiaveAgenzia = (PrivateKey) ksAgenzia.getKey("agenzia", PASSWORD_AGENZIA.toCharArray());
		X509Certificate certAgenzia = (X509Certificate) ksAgenzia.getCertificate("agenzia");
		Files.write(new File(trusted, CERTIFICATO_AGENZIA).toPath(), certAgenzia.getEncoded());

		// chiavi dell'utente, firmate dall'Agenzia
		X500Name emittente = X500Name.getInstance(certAgenzia.getSubjectX500Principal().getEncoded());
		X500Name utente = nome(codiceFiscale + "-" + sede, codiceFiscale);
		for (String file : new String[] { "UTEF.P12", "UTEC.P12" }) {
			KeyPair kp = coppia();
			X509Certificate cert = certificato(utente, kp.getPublic(), emittente, chiaveAgenzia, 3 * 365, false);
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			ks.setKeyEntry(file.equals("UTEF.P12") ? "firma" : "cifra", kp.getPrivate(), pwd, new Certificate[] { cert, certAgenzia });
			salva(ks, new File(chiavi, file), pwd);
		}
	}

	private static KeyPair coppia() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		return kpg.generateKeyPair();
	}

	private static X500Name nome(String cn, String codiceFiscale) {
		return new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "IT").addRDN(BCStyle.O, "Agenzia delle Entrate")
				.addRDN(BCStyle.SERIALNUMBER, "TINIT-" + codiceFiscale).addRDN(BCStyle.CN, cn).build();
	}

	private static X509Certificate certificato(X500Name soggetto, PublicKey chiave, X500Name emittente,
			PrivateKey chiaveEmittente, int giorni, boolean ca) throws Exception {
		long ora = System.currentTimeMillis();
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(emittente, new BigInteger(64, new SecureRandom()),
				new Date(ora - GIORNO), new Date(ora + giorni * GIORNO), soggetto, chiave);
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(ca));
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation
				| KeyUsage.keyEncipherment | (ca ? KeyUsage.keyCertSign : 0)));
		return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(chiaveEmittente)));
	}

	private static void salva(KeyStore ks, File file, char[] pwd) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			ks.store(out, pwd);
		}
	}
}
