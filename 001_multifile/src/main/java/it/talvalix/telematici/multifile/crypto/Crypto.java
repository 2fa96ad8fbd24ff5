/*
 * Wraps a signing and encryption library so the application can sign, encrypt, decrypt and verify
 * files. The constructors build the paths of Cryptotools.properties and Policy.properties under
 * the application's config directory, and initialize the library from the first. The keystore path
 * and password fields then feed every sign and decrypt call. Verification runs
 * verifier.streamDesecure, which writes the extracted content and fills a PilaRisultatiVerifica.
 * checkErrors then turns nonzero check codes in the top results into messages. Only the
 * constructor with funzione 3 and streamVerify load the verify environment; verify and
 * getCertificate do not load it themselves.
 */
package it.talvalix.telematici.multifile.crypto;

import it.finanze.entrate.crypto.telem.CTConfig;
import it.finanze.entrate.crypto.telem.CTLog;
import it.finanze.entrate.crypto.telem.EncDec;
import it.finanze.entrate.crypto.telem.SignVer;
import it.finanze.entrate.crypto.telem.verifica.Errors;
import it.finanze.entrate.crypto.telem.verifica.PilaRisultatiVerifica;
import it.finanze.entrate.crypto.telem.verifica.ReadErrors;
import it.finanze.entrate.crypto.telem.verifica.RisultatiVerifica;
import it.finanze.entrate.crypto.telem.verifica.VerifyChecks;
import it.finanze.entrate.crypto.telem.verifica.VerifyUtils;
import it.finanze.entrate.crypto.telem.verifica.initEnv;
import it.finanze.entrate.crypto.telem.verifica.verifier;
import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.ReadFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Vector;

public class Crypto {
	/**
	 * Set by both constructors to the config directory plus "Policy.properties" and read by
	 * streamVerify on every call; the setter changes later streamVerify calls but not the load
	 * already done by the constructor with funzione 3.
	 */
	private String pathPolicyProperties;
	private String pathCryptotoolsProperties;
	/**
	 * Only stored and returned by its accessors; no method here reads it.
	 */
	private String passwordPolicyProperties;
	/**
	 * Returned by getPassword and getSignPassword, but signing and decrypting read ksPwd, so
	 * setSignPassword alone does not change the password those calls use.
	 */
	private String signPassword;
	/**
	 * Only setPath writes it; the keystore constructor sets ksPath but not path, so getPath
	 * returns "" after that constructor until setPath is called.
	 */
	private String path;
	/**
	 * Only stored and returned by its accessors; decrypt uses ksPwd instead.
	 */
	private String decryptPassword;
	
	/**
	 * Keystore file and password handed to streamSign and desecureLargeData; both stay null after
	 * the no-argument constructor until setPath and setPassword are called.
	 */
	private String ksPath = null;
	private String ksPwd = null;

	/*--------------------------------------------------------------------------------*/
	public Crypto(String path_p12, String password, int funzione) throws CryptoException {
		// The same password becomes both the keystore password and the sign password, while the
		// path goes only to ksPath.
		this.ksPath = path_p12;
		this.ksPwd = password;
		signPassword = password;
		try {
			Application app = Application.getInstance();
			pathCryptotoolsProperties = app.getCfgProgPath() + "Cryptotools.properties";
			pathPolicyProperties = app.getCfgProgPath() + "Policy.properties";
			// Both library calls read the same Cryptotools file; any failure here or in the switch
			// reaches the catch below.
			CTConfig.initialize(pathCryptotoolsProperties);
			initEnv.loadEnv(pathCryptotoolsProperties);
			// Only case 3 does extra work, loading the verify environment from Policy.properties;
			// 1, 2 and 4 add nothing, and any other value prints to stderr but still builds the
			// object.
			switch (funzione) {
			case 1:
				break;
			case 2:
				break;
			case 3: // caricamento ambiente di verifica
				initEnv.loadVerifyEnv("1234", pathPolicyProperties);
				
				break;
			case 4:

				break;
			default:
				System.err.println("Errore inizializazione Crypto");
				break;
			}
		} catch (Exception e) {
			// The message is appended with no separator, e.g. "ERR.INIT_01" plus "x" gives
			// "ERR.INIT_01x", and a null message gives "ERR.INIT_01null"; the original exception
			// is not kept as cause.
			e.printStackTrace();
			throw new CryptoException("ERR.INIT_01"+e.getMessage());
		}
	}

	/*------------------------------------------------------------------------------*/
	public Crypto() throws CryptoException {
		// Same library setup as the keystore constructor but with no credentials and no verify
		// environment, so setPath and setPassword must run before sign or decrypt.
		try {
			Application app = Application.getInstance();
			pathCryptotoolsProperties = app.getCfgProgPath() + "Cryptotools.properties";
			pathPolicyProperties = app.getCfgProgPath() + "Policy.properties";
			CTConfig.initialize(pathCryptotoolsProperties);
			initEnv.loadEnv(pathCryptotoolsProperties);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException("ERR.INIT_01"+e.getMessage());
		}
	}
	
	/*--------------------------------------------------------------------------------*/
	public void setPassword(String password) {
		// Writes both password fields so getPassword and the signing calls stay in step;
		// setSignPassword updates only the first.
		this.signPassword = password;
		this.ksPwd = password;
	}

	/*--------------------------------------------------------------------------------*/
	public void setPath(String path_p12) {
		// Writes both path fields so getPath and the keystore used for signing stay in step.
		this.path = path_p12;
		this.ksPath = path_p12;
	}

	/*--------------------------------------------------------------------------------*/
	public String getPassword() {
		// Turns a null password into "" so callers never receive null.
		if (signPassword != null){
			
			return signPassword;
		}
		else{
			return "";
		}
	}

	/*--------------------------------------------------------------------------------*/
	public String getPath() {
		// Reads path, not ksPath, so a keystore set only through the constructor is not reported
		// here.
		if (path != null){
			
			return path;
		}
			
		else{
			return "";
		}
	}

	/*--------------------------------------------------------------------------------*/
	public void sign_detached(String fileToSignPath, String filep7m) throws CryptoException {
		try {
			// false asks streamSign for a signature without the content embedded; sign below
			// differs only by passing true.
			boolean encapsulated = false;

			SignVer sv = new SignVer();

			sv.streamSign(fileToSignPath, filep7m, encapsulated, ksPath, ksPwd);
		} catch (Exception e) {
			e.printStackTrace();
			// Uses the "ERR_SIGN_01" prefix, appended directly to the message as in the
			// constructors, and keeps no cause.
			throw new CryptoException("ERR_SIGN_01"+e.getMessage());
		}
	}

	/*--------------------------------------------------------------------------------*/
	public void sign(String fileToSignPath, String filep7m) throws CryptoException {
		try {
			boolean encapsulated = true;

			SignVer sv = new SignVer();

			sv.streamSign(fileToSignPath, filep7m, encapsulated, ksPath, ksPwd);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException("ERR_SIGN_01"+e.getMessage());
		}
	}

	/*--------------------------------------------------------------------------------*/
	public void unSign(String fileToUnSignPath, String filep7m) throws CryptoException {
	}

	/*--------------------------------------------------------------------------------*/
	public void encrypt(String fileIn, String fileOut, String pathCertificato) throws CryptoException {
		try {
			// The given path is first resolved by ReadFile.getNomeCertFromDirectory, and the
			// result becomes the one recipient certificate.
			pathCertificato = getNomeCertFromDirectory(pathCertificato);
			String[] certs = new String[1];
			certs[0] = pathCertificato;
			EncDec ed = new EncDec();
			ed.streamEncrypt(fileIn, fileOut, certs);
		} catch (Exception e) {
			System.err.println("Errore durante la cifra: " + e.getMessage());
			// Unlike the sign methods, this keeps the original exception as cause and prints only
			// its message to stderr.
			throw new CryptoException("Errore durante la cifra: " + e.getMessage(), e);
		}
	}

	/*--------------------------------------------------------------------------------*/
	public byte[] decrypt(String fileIn, String fileOut, String pathCertificato) throws CryptoException {
		// A one-slot array whose element is null is handed to desecureLargeData.
		X509Certificate[] cert = new X509Certificate[1];
		try {
			EncDec ed = new EncDec();
			
			// The plaintext is written to fileOut, and the method returns null after any
			// successful run.
			ed.desecureLargeData(fileIn, fileOut, cert, ksPath, ksPwd);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException("Errore durante il decrypt : " + e.getMessage(), e);
		}
	}

	/*--------------------------------------------------------------------------------*/
	public byte[] decrypt(byte[] fileToDecrypt, String pathCertificato) throws CryptoException {
		// Works fully in memory: the input bytes are wrapped in a stream and the plaintext is
		// collected in outputStream.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(fileToDecrypt);
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		X509Certificate[] cert = new X509Certificate[1];
		try {
			EncDec ed = new EncDec();
			String[] certPaths = new String[1];
			certPaths[0]=pathCertificato;
			// Unlike the file overload, this passes the given certificate path as a one-element
			// array.
			ed.desecureLargeData(inputStream, outputStream, certPaths, ksPath, ksPwd);
		} catch (Exception e) {
			throw new CryptoException("Errore durante il decrypt : " + e.getMessage(), e);
		}
		// Reached only when desecureLargeData did not throw, so a failure never returns partial
		// bytes.
		return (outputStream.toByteArray());
	}
	
	/*--------------------------------------------------------------------------------*/
	public String getPasswordPolicyProperties() {
		return passwordPolicyProperties;
	}

	/*--------------------------------------------------------------------------------*/
	public void setPasswordPolicyProperties(String passwordPolicyProperties) {
		this.passwordPolicyProperties = passwordPolicyProperties;
	}

	/*--------------------------------------------------------------------------------*/
	public String getPathPolicyProperties() {
		return pathPolicyProperties;
	}

	/*--------------------------------------------------------------------------------*/
	public void setPathPolicyProperties(String pathPolicyProperties) {
		this.pathPolicyProperties = pathPolicyProperties;
	}

	/*--------------------------------------------------------------------------------*/
	public String getDecryptPassword() {
		return decryptPassword;
	}

	/*--------------------------------------------------------------------------------*/
	public void setDecryptPassword(String decriptPassword) {
		this.decryptPassword = decriptPassword;
	}

	/*--------------------------------------------------------------------------------*/
	public String getSignPassword() {
		return signPassword;
	}

	/*--------------------------------------------------------------------------------*/
	public void setSignPassword(String signPassword) {
		this.signPassword = signPassword;
	}

	/*--------------------------------------------------------------------------------*/
	public boolean verify(String fileIn, String fileOut) throws CryptoException {
		System.out.println("verify");
		try {
			PilaRisultatiVerifica pilaRisultati = new PilaRisultatiVerifica();
			// Writes the extracted content to fileOut and pushes the verification results onto
			// pilaRisultati.
			verifier.streamDesecure(fileIn, fileOut, pilaRisultati);
			RisultatiVerifica[] risultati = pilaRisultati.topRisultati();
			// Only the top result array is checked; any message from checkErrors gives false, no
			// messages give true.
			if (!checkErrors(risultati).isEmpty()) {
				return false;
			}
		} catch (Exception e) {
			System.out.println("Errore durante la verifica della firma: " + e.getMessage());
			// Any exception, including from checkErrors, becomes a CryptoException without its
			// cause.
			throw new CryptoException("Errore durante la verifica della firma: " + e.getMessage());
		}
		return true;
	}

	
	
	/*-------------------------------------------------------------------------------*/
	private String getNomeCertFromDirectory(String pathIniziale) {
		return ReadFile.getNomeCertFromDirectory(pathIniziale);
	}
	
	/*-------------------------------------------------------------------------------*/
	private Vector<String> checkResults(PilaRisultatiVerifica pilaRisultati) throws CryptoException {
		// Starts as null and is replaced only when a result reports checksWithErrors() > 0.
		System.out.println("checkResults");
		Vector<String> errors = null;
		
		final int len = pilaRisultati.numeroElementi();
		// Calls topRisultati once per element count and overwrites errors on each match, so only
		// the last matching array's messages are returned, and null if none matched.
		for (int i = 0; i < len; i++) {
			final RisultatiVerifica[] ri = pilaRisultati.topRisultati();
			for (int j = 0; j < ri.length; j++) {
				// VERIFICA INTEGRITA'
				if (ri[j].getVerifyChecks().checksWithErrors() > 0) {
					System.out.println("VERIFICA TERMINATA CON ERRORI");
					errors=checkErrors(ri);
				}
			}
		}
		return errors;
	}
	
	/*-------------------------------------------------------------------------------*/
	public Vector<String> checkErrors(RisultatiVerifica[] risultati){
		System.out.println("checkErrors");
		// An empty results array yields an empty vector, which verify and getCertificate treat as
		// success.
		Vector<String> errors = new Vector<String>();
		for(int i=0; i<risultati.length;i++){
			System.out.println("checkResults SignerCF: " + risultati[i].getSignerCF());
			System.out.println("Firmatario: " + risultati[i].getSignerDN());
			System.out.println("Issuer: " + risultati[i].getIssuerDN());
		
			//cerca errore di firma non integra
			int tmp = risultati[i].getVerifyChecks().getVerifyStatusCheck();
			System.out.println("risultati["+i+"].getVerifyChecks().getVerifyStatusCheck(): "+ risultati[i].getVerifyChecks().getVerifyStatusCheck());
			if (tmp != 0) {			
				// The status and integrity checks share the text "firma non integra" and differ
				// only in the raw code shown in brackets.
				String errorMessage = "firma non integra ("+tmp+")";
				System.out.println(errorMessage);
				errors.add(errorMessage);
			}	
	
			//controllo integrita
			tmp = risultati[i].getVerifyChecks().getSignatureIntegrityCodeCheck();
			System.out.println("risultati["+i+"].getVerifyChecks().getSignatureIntegrityCodeCheck(): "+ risultati[i].getVerifyChecks().getSignatureIntegrityCodeCheck());
			
			if (tmp != 0) {
				String errorMessage = "firma non integra ("+tmp+")";
				System.out.println(errorMessage);
				errors.add(errorMessage);
				
			}
	
			//controllo qui lo stato del firmatario
			tmp = risultati[i].getVerifyChecks().getSignerTrustCodeCheck();
			System.out.println("risultati["+i+"].getVerifyChecks().getSignerTrustCodeCheck(): "+ risultati[i].getVerifyChecks().getSignerTrustCodeCheck());
			
			if (tmp != 0) {
				
				// The trust message shows the text from ReadErrors rather than the number, e.g.
				// status 0, integrity 0, trust 81 gives this one message with the text for 81.
				String errorMessage = "Stato trust di firmatario non valido ("+ getMessage(tmp) +")";
				System.out.println(errorMessage);
				errors.add(errorMessage);
	
			}
		}
		return errors;
	}
	
	
	/*-------------------------------------------------------------------------------*/
	public static void printErrori(RisultatiVerifica risultati) {
		// Logs three codes in turn: certificate validity, signer trust, signature integrity; each
		// switch either logs directly or sets err, which is logged after the switch.
		VerifyChecks vc = risultati.getVerifyChecks();

		log3("");
		log3("*************" + risultati.getSignerCF() + "********************");
		log3("");
		log3("Verifica eseguita alla data: " + risultati.getVerificaRispettoA());

		String serial = risultati.getSerialCert();

		log3("Titolare: " + risultati.getSignerDN());
		log3("Issuer: " + risultati.getIssuerDN());
		log3("Seriale del certificato : " + serial);

		String tipo = risultati.getTipoCertificato();

		log3("Tipo del certificato " + tipo);
		String err = "";
		String datarif = "";
		if (risultati.getVerificaRispettoA() != null){
			datarif = ". Data di riferimento " + risultati.getVerificaRispettoA();
		}
		// 83 adds the signer's end of validity to the text, 82 gives the text alone, 19 and 21 are
		// logged as they are, and any other code is logged as a raw number.
		int code = risultati.getVerifyChecks().getCertificateValidityCodeCheck();

		switch (code) // VERIFICA SCADENZA
		{
		case 0:
			log3("Certificato valido");
			break;

		case 83:
			err = getMessage(code) + ". Scaduto il " + risultati.getSignerEndValidity();
			break;
		case 82:
			err = getMessage(code);
			break;
		case 19:
		case 21:
			log3(getMessage(code));
			break;

		default:
			log3("Errore scadenza del certificato del firmatario non gestito: " + code);
			break;
		}

		// log2 and log3 both call CTLog.log3, so the err path and the direct path reach the same
		// log.
		if (!err.equals("")) {
			log2(err);

		}

		// err is cleared before each switch so text from one check is not logged again for the
		// next.
		err = "";

		// 81, 87, 88 and 89 go through err, 19 and 22 are logged directly, other codes are logged
		// as raw numbers.
		code = risultati.getVerifyChecks().getSignerTrustCodeCheck(); // VERIFICA
																		// VALIDITA'
		switch (code) {
		case 0:
			log3("Certificato attendibile");
			break;

		case 81:
			err = getMessage(code);
			break;

		case 87:
			err = getMessage(code);
			break;
		case 88:
			err = getMessage(code);
			break;

		case 89:
			err = getMessage(code);
			break;
		case 19:
		case 22:
			log3(getMessage(code));
			break;

		default:
			log3("Errore verifica attendibilita' del certificato del firmatario non gestito: " + code);
		}

		if (!err.equals("")) {

			log2(err);

		}

		err = "";

		// 328, 400 and 401 go through err, 19 and 20 are logged directly, other codes are logged
		// as raw numbers.
		code = risultati.getVerifyChecks().getSignatureIntegrityCodeCheck();
		switch (code) {
		case 0:
			log3("Firma integra");
			break;

		case 328:
			err = getMessage(code);
			break;
		case 400:
			err = getMessage(code);
			break;
		case 401:
			err = getMessage(code);
			break;
		case 19:
		case 20:
			log3(getMessage(code));
			break;
		default:
			log3("Errore verifica integrita' non gestito: " + code);
		}

		if (!err.equals("")) {

			if (!err.equals("")) {
				log2(err);

			}

		}
	}
	
	/*-------------------------------------------------------------------------------*/
	private void writeLog(String msg) {
		System.out.println(msg);
	}

	/******************************************************************************
	 * estrae e verifica la firma di un file firmato e restituisce il
	 * certificato del firmatario
	 * 
	 * @param pathFileSignedString
	 *            path del file firmato da verificare
	 * @param pathFileDesecureString
	 *            path del file in cui salvare il contenuto estratto
	 ******************************************************************************
	 * 
	 * @throws CryptoException
	 */
	public X509Certificate getCertificate(String pathFileSignedString, String pathFileDesecureString) throws CryptoException{
		PilaRisultatiVerifica pila = new PilaRisultatiVerifica();
		
		try {
			verifier.streamDesecure(pathFileSignedString,pathFileDesecureString, pila);
			// Printing gets a copy made by copia(), and pila itself is read for the results
			// afterwards.
			PilaRisultatiVerifica ris = (pila.copia());
			VerifyUtils.printErrori(ris);
			RisultatiVerifica[] risultati = pila.topRisultati();
			// This CryptoException is caught by the catch below and thrown again wrapped, so
			// callers get the same message with this one as cause.
			if (!checkErrors(risultati).isEmpty()) {
				throw new CryptoException("Firma non valida per il file " + pathFileSignedString);
			}
			// The first top result supplies the certificate; an empty array throws
			// ArrayIndexOutOfBoundsException, which the catch also turns into CryptoException.
			X509Certificate cert = risultati[0].getSignerCert();

			return cert;

		} catch (Exception ex) {
			System.out.println(ex);
			throw new CryptoException("Firma non valida per il file " + pathFileSignedString, ex);
		}
		
	
	}

	/*-----------------------------------------------------------------------------------------*/
	public X509Certificate streamVerify(String pathFileSigned, String pathFileDesecure) throws CryptoException {
		// Loads the verify environment from pathPolicyProperties on every call, so a changed
		// policy path takes effect here.
		PilaRisultatiVerifica pila = new PilaRisultatiVerifica();
		try {
			// INIZIALIZZA LA VERIFICA
		
			initEnv.loadVerifyEnv("1234", pathPolicyProperties);
		
			verifier.streamDesecure(pathFileSigned,pathFileDesecure, pila);
			
			PilaRisultatiVerifica ris = pila.copia();
			
			// checkErrors is not called, so a result with failing checks still returns its signer
			// certificate; only exceptions lead to CryptoException.
			VerifyUtils.printErrori(ris);
			X509Certificate cert = pila.topRisultati()[0].getSignerCert();
		if(cert!=null){
			System.out.println(cert.toString());
			// The certificate comes from topRisultati, but the DN shown is read from
			// headRisultati.
			String signerDN = pila.headRisultati()[0].getSignerDN();
			System.out.println("signerDN: "+signerDN);
		}
			return cert;
		} catch (Exception ex) {
			throw new CryptoException("Firma non valida per il file " + pathFileSigned, ex);
		}
	}

	/*---------------------------------------------------------------------------------*/
	public static void leggiRisultatiIntegrita(PilaRisultatiVerifica risultati) throws Exception{

		Vector errori = new Vector(); //contiene oggetti Errors

		// getVerifyResults fills errori with Errors objects; each one is passed to the overload
		// below and then printed with toString.
		VerifyUtils.getVerifyResults(risultati, errori);

		Iterator it1 = errori.iterator();
		Errors err;
		
		while (it1.hasNext()) {
			err = (Errors) it1.next();

			//OVERLOAD DI LETTURA ERRORI
			leggiRisultatiIntegrita(err);
			System.out.println(err.toString());
		}

	}

	/*-------------------------------------------------------------------------------*/
	public static void leggiRisultatiIntegrita(Errors err) throws Exception{
		String cf;
		Integer[] lista_errori= null;

		// Format errors and then warnings are printed, each list only when it is not null, under
		// the signer's name.
		lista_errori = err.getCodiciErroriFormato(); //stampo l'errore
		if (lista_errori != null) {
			System.out.println("\nERRORI FORMATO PRESENTI: " + lista_errori.length);
			cf = err.getFirmatario();
			System.out.println(cf + ": ");
			int j = 0;
			for (j = 0; j < lista_errori.length; j++) {
				System.out.print("                 "+getMessage(lista_errori[j]));
				// Puts ", " and a line break after every code but the last, e.g. codes [a, b]
				// print a, then ", ", then b and an empty line.
				if (j < lista_errori.length - 1)
					System.out.println(", ");
				else
					System.out.println("");
			}
		}
		lista_errori = err.getCodiciWarnings();
		if (lista_errori != null) {
			System.out.println("\nWARNING PRESENTI: " + lista_errori.length);
			cf = err.getFirmatario();
			System.out.println(cf + ": ");
			int j = 0;
			for (j = 0; j < lista_errori.length; j++) {
				System.out.print("                 "+getMessage(lista_errori[j]));
				if (j < lista_errori.length - 1)
					System.out.println(", ");
				else
					System.out.println("");
			}
		}
	
	}

	/*****************************************************************************/
	private static String getMessage(int i) {
		// Reads the text for a library result code with the flag false; printErrori, checkErrors
		// and leggiRisultatiIntegrita all use it.
		return ReadErrors.getMessage(i, false);
	}

	/*****************************************************************************/
	private static void log2(String s) {
		// Same call as log3, so the choice between log2 and log3 in printErrori does not change
		// where a message goes.
		CTLog.log3(s);
	}

	/*****************************************************************************/
	private static void log3(String s) {
		CTLog.log3(s);
	}






}
