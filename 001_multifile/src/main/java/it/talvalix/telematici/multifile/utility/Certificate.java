package it.talvalix.telematici.multifile.utility;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Classe che rappresenta un certificato X509 e i suoi metodi principali. Possibili istanziazioni: da oggetto X509Certificate,
 * da keystore o da file
 */
public class Certificate {
	/** Tipo di keystore utilizzato */
	public static final String KEYSTORE_TYPE = "PKCS12";
	/** Nome del file del keystore */
	public static final String CERTIFICATE_FOR_SIGN = "UTEF.P12";

	/** Attributo privato che contiene il certificato X509 */
	private X509Certificate certificate;
	/** Attributo privato: codice fiscale estratto dal CN del certificato del keystore */
	private String codiceFiscaleKeystore;
	/** Attributo privato: sede estratta dal CN del certificato del keystore */
	private String sedeKeystore;

	/**
	 * Costruttore della classe certificate a partire da un oggetto certificato
	 *
	 * @param certificate
	 *        certificato X509
	 */
	public Certificate(X509Certificate certificate) {
		this.certificate = certificate;
	}

	/**
	 * Costruttore della classe certificate a partire da un file.
	 *
	 * @param file
	 *        File contenente il certificato X509
	 * @throws Exception
	 */
	public Certificate(File file) throws Exception {
		FileInputStream fin = null;
		X509Certificate cert;
		try {
			fin = new FileInputStream(file);
			CertificateFactory f = CertificateFactory.getInstance("X.509");
			cert = (X509Certificate) f.generateCertificate(fin);
		} finally {
			// The stream is closed even when parsing the certificate fails.
			if (fin != null)
				fin.close();
		}
		certificate = cert;
	}

	/**
	 * Costruttore della classe certificate a partire da un keystore.
	 * 
	 * @param pathKey
	 * @param password
	 * @throws Exception
	 */
	public Certificate(String pathKey, String password) throws Exception {
		// The type is written as a literal here and has the same value as KEYSTORE_TYPE, so a
		// change to one must be made to both.
		KeyStore keystore = KeyStore.getInstance("PKCS12");
		try {
			// pathKey is joined directly to the file name, so it must end with a separator:
			// "/home/u/" gives "/home/u/UTEF.P12", while "/home/u" gives "/home/uUTEF.P12".
			FileInputStream fis = new FileInputStream(pathKey + CERTIFICATE_FOR_SIGN);
			keystore.load(fis, password.toCharArray());
		} catch (Exception ex) {
			ex.printStackTrace();
			// The original cause goes only to the stack trace, and the caller receives just this
			// generic message.
			throw new Exception("Verificare che l'ambiente di sicurezza e la password inserita siano corretti.");
		}

		Enumeration<String> e = keystore.aliases();
		// Only the first alias is used. Any other entries in the keystore are ignored.
		String alias = e.nextElement();
		certificate = (X509Certificate) keystore.getCertificate(alias);
		// Only this constructor fills codiceFiscaleKeystore and sedeKeystore. The other
		// constructors leave both getters returning null.
		extractCFAndSedeFromKeystore();
	}

	/**
	 * Estraggo dal keystore il valore del codiceFiscaleKeystore e della sede tramite il certificato.
	 * 
	 * @throws Exception
	 */
	void extractCFAndSedeFromKeystore() throws Exception {
		String cfAndSede = null;
		// The subject name is parsed into RDNs. The type is matched without regard to case, and
		// the loop stops at the first CN it finds.
		LdapName ldapName = new LdapName(certificate.getSubjectX500Principal().getName());

		List<Rdn> rdns = ldapName.getRdns();
		for (Rdn rdn : rdns) {
			if (rdn.getType().equalsIgnoreCase("CN")) {
				String s = (String) rdn.getValue(); // Estraggo codiceFiscaleKeystore con (eventuale) sede

				cfAndSede = s;
				break;
			}
		}

		// The split happens at the first hyphen: "XXXX-002" gives the code "XXXX" and the seat
		// "002". A CN with no hyphen gets the seat "000".
		int indexMinus = cfAndSede.indexOf("-");

		if (indexMinus != -1) { // presenza della sede
			codiceFiscaleKeystore = cfAndSede.substring(0, indexMinus);
			sedeKeystore = cfAndSede.substring(indexMinus + 1, cfAndSede.length());
		} else { // cf senza sede
			codiceFiscaleKeystore = cfAndSede;
			sedeKeystore = "000";
		}
	}

	/**
	 * Metodo che restituisce il codice fiscale estratto dal keystore.
	 * 
	 * @return String - Codice fiscale
	 */
	public String getCodiceFiscaleKeystore() {
		return codiceFiscaleKeystore;
	}

	/**
	 * Metodo che restituisce la sede estratta dal keystore.
	 * 
	 * @return String - Sede
	 */
	public String getSedeKeystore() {
		return sedeKeystore;
	}

	/**
	 * Metodo che restituisce il codice fiscale del firmatario estraendolo dal certificato.
	 *
	 * @throws Exception
	 * @return String - Codice fiscale firmatario.
	 */
	public String getCFSignerFromCertFile() throws Exception {
		String cf = null;
		// The serial number value runs from the end of "SERIALNUMBER=" (13 characters, hence start
		// + 13) up to the next comma.
		String sdn = certificate.getSubjectDN().getName();
		// estraggo il serialNumber dal sdn
		int start = sdn.indexOf("SERIALNUMBER=");
		String serialNumber = sdn.substring(start + 13);
		int end = serialNumber.indexOf(",");
		String quasiCF = serialNumber.substring(0, end);

		// elimino il prefisso dal quasi codice fiscale
		// prendendo quanto segue il primo '-' oppure il primo ':'
		int indexMinus = quasiCF.indexOf("-");
		int indexColon = quasiCF.indexOf(":");

		if (indexMinus != -1) {
			cf = quasiCF.substring(indexMinus + 1);
		} else if (indexColon != -1) {
			cf = quasiCF.substring(indexColon + 1);
		} else {
			throw new Exception("Errore nell'estrazione del codice fiscale del firmatario");
		}

		return cf;
	}

	/**
	 * Metodo che restituisce la data di inizio validita' del certificato
	 *
	 * @return Date - Data inizio validita' certificato.
	 */
	public Date getStartValidity() {
		return certificate.getNotBefore();
	}

	/**
	 * Metodo che restituisce la data di fine validita' del certificato
	 *
	 * @return Date - Data fine validita' certificato.
	 */
	public Date getEndValidity() {
		return certificate.getNotAfter();
	}

	/**
	 * Metodo che permette di stampare a video e nei log le informazioni relativamente al range di date di validita' del certificato
	 *
	 * @param logger
	 *        oggetto di tipo LogUtil su cui scrivere le informazioni
	 * @throws ParseException
	 *         In caso di errore nella semantica o nella sintassi
	 */
	public void writeValidityRange(LogUtil logger) throws ParseException {
		logger.logln("\nPeriodo di validita' del certificato: ");
		logger.logln("inizio validita': " + DateUtil.getDateForDisplay(getStartValidity()));
		logger.logln("fine validita': " + DateUtil.getDateForDisplay(getEndValidity()));
	}

	/**
	 * Metodo che restituisce true se il certificato si trova entro il suo periodo di validita', cioe' se la data corrente non
	 * e' precedente alla data di inizio validita' del certificato e non e' successiva alla data di fine
	 * validita' del certificato
	 * 
	 * @return Restituisce true se il certificato si trova entro il suo periodo di validita'
	 */
	public boolean isWithinRange() {
		Date date = new Date();
		// Both bounds are inclusive, so the check is true at exactly notBefore and at exactly
		// notAfter.
		return (!date.before(getStartValidity()) && !date.after(getEndValidity()));
	}

	/**
	 * Questo metodo restituisce la lunghezza in bit della chiave pubblica RSA del certificato
	 *
	 * @return La lunghezza in bit del modulo della chiave pubblica del certificato
	 */
	public int getlength() {
		// The cast requires an RSA public key. Any other key type throws ClassCastException.
		RSAPublicKey rsaPk = (RSAPublicKey) certificate.getPublicKey();
		return rsaPk.getModulus().bitLength();
	}

}
