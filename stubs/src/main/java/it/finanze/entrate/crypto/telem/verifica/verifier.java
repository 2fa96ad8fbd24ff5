/*
 * Stand-in of it.finanze.entrate.crypto.telem.verifica.verifier, the verification of the Agenzia delle Entrate's
 * Entratel crypto library (not to be had). Written from the calls of Crypto: CMS SignedData on BouncyCastle.
 */
package it.finanze.entrate.crypto.telem.verifica;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedDataParser;
import org.bouncycastle.cms.CMSSignerDigestMismatchException;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;

public class verifier {

	/**
	 * Apre la busta SignedData del file (anche annidata: una busta dentro l'altra), scrive il contenuto e
	 * mette nella pila i risultati di ogni busta, un elemento per firmatario. Un file non firmato o con una
	 * firma non integra solleva eccezione.
	 */
	public static void streamDesecure(String inSigned, String outContent, PilaRisultatiVerifica pila) throws Exception {
		File uscita = new File(outContent).getAbsoluteFile();
		File corrente = new File(inSigned);
		boolean primo = true;
		while (true) {
			File contenuto = File.createTempFile("verifica", ".tmp", uscita.getParentFile());
			RisultatiVerifica[] livello;
			try {
				livello = apriBusta(corrente, contenuto);
			} catch (Exception e) {
				contenuto.delete();
				if (primo) {
					throw new Exception("Il file " + inSigned + " non e' un file firmato leggibile: " + e.getMessage(), e);
				}
				break; // il contenuto della busta precedente non e' una busta firmata
			}
			if (!primo) {
				corrente.delete();
			}
			corrente = contenuto;
			primo = false;
			for (RisultatiVerifica r : livello) {
				int integrita = r.getVerifyChecks().getSignatureIntegrityCodeCheck();
				if (integrita != 0) {
					corrente.delete();
					throw new Exception("Firma non integra di " + r.getSignerDN() + ": " + ReadErrors.getMessage(integrita, true));
				}
			}
			pila.aggiungi(livello);
		}
		Files.move(corrente.toPath(), uscita.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static RisultatiVerifica[] apriBusta(File firmato, File contenuto) throws Exception {
		try (InputStream in = new FileInputStream(firmato)) {
			CMSSignedDataParser busta = new CMSSignedDataParser(new JcaDigestCalculatorProviderBuilder().build(), in);
			CMSTypedStream dati = busta.getSignedContent();
			if (dati == null) {
				throw new Exception("la busta non contiene il documento firmato");
			}
			try (OutputStream out = new BufferedOutputStream(new FileOutputStream(contenuto))) {
				dati.getContentStream().transferTo(out);
			}
			JcaX509CertificateConverter conv = new JcaX509CertificateConverter();
			Store<X509CertificateHolder> store = busta.getCertificates();
			List<X509Certificate> certificati = new ArrayList<X509Certificate>();
			for (X509CertificateHolder h : store.getMatches(null)) {
				certificati.add(conv.getCertificate(h));
			}
			Collection<SignerInformation> firmatari = busta.getSignerInfos().getSigners();
			if (firmatari.isEmpty()) {
				throw new Exception("la busta non ha firmatari");
			}
			String data = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			List<RisultatiVerifica> risultati = new ArrayList<RisultatiVerifica>();
			for (SignerInformation firmatario : firmatari) {
				Iterator<X509CertificateHolder> it = store.getMatches(firmatario.getSID()).iterator();
				if (!it.hasNext()) {
					throw new Exception("certificato del firmatario assente dalla busta");
				}
				X509Certificate cert = conv.getCertificate(it.next());
				VerifyChecks checks = new VerifyChecks(integrita(firmatario, cert), attendibilita(cert, certificati), validita(cert));
				risultati.add(new RisultatiVerifica(cert, data, checks));
			}
			return risultati.toArray(new RisultatiVerifica[0]);
		}
	}

	private static int integrita(SignerInformation firmatario, X509Certificate cert) {
		try {
			return firmatario.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert.getPublicKey())) ? 0 : 400;
		} catch (CMSSignerDigestMismatchException e) {
			return 401;
		} catch (Exception e) {
			return 400;
		}
	}

	/** 0 se la catena del certificato arriva a un certificato attendibile, 81 se no, 22 senza ambiente di verifica. */
	private static int attendibilita(X509Certificate cert, List<X509Certificate> certificatiBusta) {
		if (initEnv.attendibili == null) {
			return 22;
		}
		List<X509Certificate> candidati = new ArrayList<X509Certificate>(initEnv.attendibili);
		candidati.addAll(certificatiBusta);
		X509Certificate corrente = cert;
		for (int i = 0; i < 10; i++) {
			if (initEnv.attendibili.contains(corrente)) {
				return 0;
			}
			X509Certificate emittente = null;
			for (X509Certificate c : candidati) {
				if (c.getSubjectX500Principal().equals(corrente.getIssuerX500Principal()) && firmatoDa(corrente, c)) {
					emittente = c;
					break;
				}
			}
			if (emittente == null || emittente.equals(corrente)) {
				return 81;
			}
			corrente = emittente;
		}
		return 81;
	}

	private static boolean firmatoDa(X509Certificate cert, X509Certificate emittente) {
		try {
			cert.verify(emittente.getPublicKey());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** 0 se il certificato e' valido ora, 82 se non ancora valido, 83 se scaduto. */
	private static int validita(X509Certificate cert) {
		Date ora = new Date();
		if (ora.before(cert.getNotBefore())) {
			return 82;
		}
		if (ora.after(cert.getNotAfter())) {
			return 83;
		}
		return 0;
	}
}
