/*
 * Stand-in of it.finanze.entrate.crypto.telem.EncDec, the enciphering of the Agenzia delle Entrate's Entratel
 * crypto library (not to be had). Written from the calls of Crypto: CMS EnvelopedData on BouncyCastle.
 */
package it.finanze.entrate.crypto.telem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.CMSEnvelopedDataStreamGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

public class EncDec {

	/** Cifra il file in una busta CMS EnvelopedData per i certificati X.509 dati (ALGORITMO_CIFRA di Cryptotools.properties). */
	public void streamEncrypt(String in, String out, String[] recipientCertPaths) throws Exception {
		CMSEnvelopedDataStreamGenerator gen = new CMSEnvelopedDataStreamGenerator();
		for (String path : recipientCertPaths) {
			gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(Chiavi.leggiCertificato(path)));
		}
		ASN1ObjectIdentifier algoritmo = (ASN1ObjectIdentifier) CMSAlgorithm.class.getField(CTConfig.getAlgoritmoCifra()).get(null);
		try (InputStream dati = new BufferedInputStream(new FileInputStream(in));
				OutputStream uscita = new BufferedOutputStream(new FileOutputStream(out));
				OutputStream cifrato = gen.open(uscita, new JceCMSContentEncryptorBuilder(algoritmo).build())) {
			dati.transferTo(cifrato);
		}
	}

	/** Apre la busta EnvelopedData del file con la chiave del keystore PKCS#12 (certs: non usati, la chiave dice il destinatario). */
	public void desecureLargeData(String in, String out, X509Certificate[] certs, String p12Path, String p12Pwd) throws Exception {
		try (InputStream dati = new FileInputStream(in); OutputStream uscita = new BufferedOutputStream(new FileOutputStream(out))) {
			apri(dati, uscita, p12Path, p12Pwd);
		}
	}

	/** Come sopra, da flusso a flusso (certPaths: non usati). */
	public void desecureLargeData(InputStream in, OutputStream out, String[] certPaths, String p12Path, String p12Pwd) throws Exception {
		apri(in, out, p12Path, p12Pwd);
	}

	private void apri(InputStream in, OutputStream out, String p12Path, String p12Pwd) throws Exception {
		Chiavi chiavi = new Chiavi(p12Path, p12Pwd);
		CMSEnvelopedDataParser busta = new CMSEnvelopedDataParser(new BufferedInputStream(in));
		RecipientInformation destinatario = busta.getRecipientInfos().get(new JceKeyTransRecipientId(chiavi.certificato()));
		if (destinatario == null) {
			throw new Exception("Il file non e' cifrato per il certificato " + chiavi.certificato().getSubjectX500Principal());
		}
		try (InputStream contenuto = destinatario.getContentStream(new JceKeyTransEnvelopedRecipient(chiavi.chiave)).getContentStream()) {
			contenuto.transferTo(out);
		}
		out.flush();
	}
}
