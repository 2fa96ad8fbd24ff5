/*
 * Stands in for the Agenzia delle Entrate's Entratel server making a receipt file for a user (not to be had):
 * from a receipt text (.rel, P/R records) it writes the .rcc that Apri opens:
 * 10-byte header (supply code of the P record + "***FN") + enveloped(zlib(signed receipt)), where
 * the receipt is signed with the agency's keystore AGENZIA.P12 of PkiDiProva (SignVer stand-in), compressed
 * as GestoreCompressione/GestoreDecompressione do (java.util.zip, zlib) and enciphered (CMS EnvelopedData,
 * AES256) for the certificate of the user's UTEC.P12.
 * Run: java -cp <classpath> it.finanze.entrate.servizio.CreaRicevuta RICEVUTA.rel AGENZIA CHIAVI PASSWORD FILE.rcc
 */
package it.finanze.entrate.servizio;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.zip.DeflaterOutputStream;

import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataStreamGenerator;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

import it.finanze.entrate.crypto.telem.SignVer;
import it.finanze.entrate.pki.PkiDiProva;

public class CreaRicevuta {

	public static void main(String[] args) throws Exception {
		if (args.length != 5) {
			System.out.println("Uso: CreaRicevuta RICEVUTA.rel AGENZIA CHIAVI PASSWORD FILE.rcc");
			System.exit(1);
		}
		crea(new File(args[0]), new File(args[1]), new File(args[2]), args[3], new File(args[4]));
	}

	/**
	 * @param ricevuta testo della ricevuta (record P e R)
	 * @param agenzia  cartella di AGENZIA.P12 (firma)
	 * @param chiavi   cartella di UTEC.P12 dell'utente (cifra per il suo certificato)
	 * @param password password di UTEC.P12 (in maiuscolo, come la scrive PkiDiProva)
	 * @param rcc      file di ricevuta da scrivere
	 */
	public static void crea(File ricevuta, File agenzia, File chiavi, String password, File rcc) throws Exception {
		String codiceFornitura;
		try (BufferedReader in = new BufferedReader(new FileReader(ricevuta))) {
			codiceFornitura = in.readLine().substring(27, 32);
		}

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(chiavi, "UTEC.P12"))) {
			ks.load(in, password.toUpperCase().toCharArray());
		}
		X509Certificate certificatoCifra = (X509Certificate) ks.getCertificate(ks.aliases().nextElement());

		File firmato = File.createTempFile("ricevuta", ".rel.p7m");
		try {
			new SignVer().streamSign(ricevuta.getPath(), firmato.getPath(), true,
					new File(agenzia, PkiDiProva.AGENZIA_P12).getPath(), PkiDiProva.PASSWORD_AGENZIA);

			CMSEnvelopedDataStreamGenerator gen = new CMSEnvelopedDataStreamGenerator();
			gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(certificatoCifra));
			try (OutputStream out = new BufferedOutputStream(new FileOutputStream(rcc))) {
				out.write((codiceFornitura + "***FN").getBytes(StandardCharsets.US_ASCII));
				try (OutputStream compresso = new DeflaterOutputStream(
						gen.open(out, new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).build()))) {
					Files.copy(firmato.toPath(), compresso);
				}
			}
		} finally {
			firmato.delete();
		}
	}
}
