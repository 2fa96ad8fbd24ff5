/*
 * Stand-in of it.finanze.entrate.crypto.telem.SignVer, the signing of the Agenzia delle Entrate's Entratel
 * crypto library (not to be had). Written from the calls of Crypto: CMS SignedData on BouncyCastle.
 */
package it.finanze.entrate.crypto.telem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSSignedDataStreamGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

public class SignVer {

	/**
	 * Firma il file con la chiave del keystore PKCS#12 (ALGORITMO_FIRMA di Cryptotools.properties) e scrive
	 * la busta CMS SignedData con la catena dei certificati; encapsulated: contenuto dentro la busta (.p7m),
	 * altrimenti firma separata.
	 */
	public void streamSign(String in, String outP7m, boolean encapsulated, String p12Path, String p12Pwd) throws Exception {
		Chiavi chiavi = new Chiavi(p12Path, p12Pwd);
		CMSSignedDataStreamGenerator gen = new CMSSignedDataStreamGenerator();
		gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(new JcaContentSignerBuilder(CTConfig.getAlgoritmoFirma()).build(chiavi.chiave), chiavi.certificato()));
		gen.addCertificates(new JcaCertStore(Arrays.asList(chiavi.catena)));
		try (InputStream dati = new BufferedInputStream(new FileInputStream(in));
				OutputStream out = new BufferedOutputStream(new FileOutputStream(outP7m));
				OutputStream firmato = gen.open(out, encapsulated)) {
			dati.transferTo(firmato);
		}
	}
}
