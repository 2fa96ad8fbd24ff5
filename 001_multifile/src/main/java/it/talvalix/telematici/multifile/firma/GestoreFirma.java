package it.talvalix.telematici.multifile.firma;

import it.finanze.entrate.crypto.telem.CTUtil;
import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.Service;
import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.crypto.CryptoException;
import it.talvalix.telematici.multifile.utility.CheckTree;
import it.talvalix.telematici.multifile.utility.GestoreCertificato;
import it.talvalix.telematici.multifile.utility.HashCodeManager;
import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

import talvalix.V9TJU000.utility.GestioneIntestazioneXML;
import talvalix.V9TJU000.utility.GestioneSpazioServizioTelematicoXML;
import talvalix.V9TJU000.utility.HashCodeManagerXML;
import talvalix.V9TJU000.utility.ReadXMLFileSAX;
import talvalix.V9TJU000.utility.XMLException;

/**
 * Signs and verifies files with the UTEF.P12 keystore in the key folder, and builds the header
 * line (signer CF, sede, record A) for a file to be sent. The path and bIn fields are static, so
 * every instance shares them.
 */
public class GestoreFirma {
	/**
	 * Descrizione: classe che gestisce la firma e la verifica dei file
	 * utilizzando i certificati presenti nella cartella delle chiavi
	 * 
	 */

	/*
	 * Codici relativi ai messaggi di errore
	 */
	private static final int ERR_FILE_XML = 1;
	private static final int ERR_NOK = 2;
	private static final int ERR_FILE_HEADER = 3;

	private String passRepository = null;

	
	private int tipoFirma = 0;

	/**
	 * Static and never assigned in this class, so getBufferFileFirmato returns null unless another
	 * instance or class sets it.
	 */
	private static ByteArrayInputStream bIn = null;

	/**
	 * Static, so each new GestoreFirma replaces the key path that firma and verifica use in every
	 * existing instance.
	 */
	private static String pathKeyFirma = "";
	private String hash = "";
	private X509Certificate certificatoFirma = null;
	private String cfFirma = "";
	private String cfSigner = "";
	private String sedeFirma = "";
	private boolean fileFirmato = true;

	private String pathKey = "";
	private String passwordKey = new String("");
	private String pathFileName;

	boolean verificaXML = false;
	boolean verificaXML_absolute = false;
	private boolean fileXMLGestito = false;

	private String CF_recA = "";
	private String codiceFornitura = "";
	private String codFiscFile = "";
	private String tipoFornitore = "";

	boolean esitoHASH = false;
	private String intestazioneST = "";
	private HashCodeManagerXML hashXML = null;

	private String versioneApp="";
	
	private String msgerr = "";
	private LogUtil logger = null;

	private String hashFileInCalcolato;
	private String hashCodeMD5;
	private boolean hashFlag;
	private boolean flagExistsFileHash;

	/**
	 * funzione che setta il path della chiave e la password comunicatagli
	 * 
	 * @param path
	 * @param password
	 * @param tipoF
	 * @param logger
	 * 
	 */
    public GestoreFirma(String path, String password,  int tipoF, LogUtil logger)
        throws GestoreFirmaException {
        // The same path goes to the static pathKeyFirma (used by firma and verifica) and to the
        // instance pathKey (used by checkCertificati and controllaKey).
        pathKeyFirma = path;
        passRepository = password;
    	setPassword(passRepository);
        setPathKey(pathKeyFirma);
        tipoFirma=tipoF;
        this.logger = logger;
    }

    /**
     * esegue la firma del file passato
     * @param fileIn
     * @param fileP7MOut
     * @throws GestoreFirmaException
     */
	public void firma(String fileIn, String fileP7MOut) throws GestoreFirmaException {

		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {

			// The keystore name is appended with no separator, so the path passed to the
			// constructor must already end with one.
			String pathFirma=pathKeyFirma+"UTEF.P12";

			// verifico esistenza e correttezza password
            if (passRepository == null || passRepository.trim().equals("")) {
                logger.logln("FIRMA - ESITO NEGATIVO");
                logger.logln("Password non impostata nel comando eseguito: <<"+ passRepository +">>");
                throw new GestoreFirmaException(306, "");
            }

            // controllo se il file da firmare e' vuoto
            try {
                File in = new File(fileIn);
                // File.length() is 0 for a missing file too, so a missing input is reported as
                // empty (303). 302 comes only when the length is non-zero but opening fails.
                if (in.length() == 0) {
                    logger.logln("FIRMA - ESITO NEGATIVO \n");
                    throw new GestoreFirmaException(303, "");
                }
                fin = new FileInputStream(in);
            }
            catch(FileNotFoundException fex) {
                logger.logln("FIRMA - ESITO NEGATIVO");
                throw new GestoreFirmaException(302, "");
            }
            
            // istanzio ed eseguo la firma
            Crypto crypto = new Crypto(pathFirma,passRepository,tipoFirma);
            // tipoFirma 1 writes a detached signature and 2 an attached one. Any other value signs
            // nothing, and the length check below then finds no output.
            if (tipoFirma == 1) {
	            crypto.sign_detached(fileIn,fileP7MOut);
            }
            if (tipoFirma == 2) {
	            crypto.sign(fileIn,fileP7MOut);
            }
            
        } catch (CryptoException ce) {
            logger.logln("FIRMA - Exception " + ce.getMessage());
            throw new GestoreFirmaException(300, "");
        } finally {
        	// operazioni per la pulizia
            if (fin != null) {
                try {
                    fin.close();
                } catch (Exception e) {
                    logger.logln("FIRMA - ESITO NEGATIVO ");
                    logger.logln("FIRMA; Messaggio errore " + e.getMessage());
                    throw new GestoreFirmaException(300, "");
                }
            }
        }

		try {
			// verifico esistenza file firmato
			File out = new File(fileP7MOut);
			// A missing output file also has length 0, so "not written" and "written empty" are
			// reported the same way.
			if (out.length() == 0) {
				logger.logln("FIRMA - ESITO NEGATIVO \n");
				throw new GestoreFirmaException(305, "");
			}
			logger.logln("FIRMA - Eseguita la scrittura del file firmato con successo.");			
		} catch (Exception e) {        	
			logger.logln("FIRMA - ESITO NEGATIVO ");
			logger.logln("FIRMA; Messaggio errore " + e.getMessage());
            e.printStackTrace(logger.getFileLog());
			throw new GestoreFirmaException(304, "");	
		} finally {
        	// operazioni per la pulizia
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                    logger.logln("FIRMA - ESITO NEGATIVO ");
                    logger.logln("FIRMA; Messaggio errore " + e.getMessage());
                    throw new GestoreFirmaException(300, "");
                }
            }
		}
	}

	// restituisce il buffer del file firmato
	public ByteArrayInputStream getBufferFileFirmato() {
		return bIn;
	}


	// Verifica file firmato
    public void verifica(String fileIn, String fileOut)
    	throws GestoreFirmaException {

    	InputStream dataIn = null;
    	try {
    		// The stream is opened only to test that the file exists and is closed at once.
    		// Crypto.verify reads the file itself.
    		dataIn = new FileInputStream(new File(fileIn));
    	}
        catch(FileNotFoundException fex) {
        	logger.logln("Il file da verificare non si trova.\n");
            throw new GestoreFirmaException(600, "");
        }
    	finally {
            if (dataIn != null) {
	            try {
					dataIn.close();	
				} catch (IOException e) { }
	        }
    	}
    	
    	try {    	
            // Type 3 is passed with the key folder, not the UTEF.P12 path that firma builds.
            Crypto crypto = new Crypto(pathKeyFirma,passRepository,3);
            if (!crypto.verify(fileIn,fileOut)) {
            	throw new CryptoException("Firma non valida per il file " + fileIn);
            }
            logger.logln("VERIFICA FIRMA - Esito positivo");
    	}
        catch(CryptoException e) {
        	logger.logln("VERIFICA FIRMA - ESITO NEGATIVO");
            throw new GestoreFirmaException(602, e.getMessage());        	
        }
    }
    
	// funzione che legge il certificato di firma ed estrae CF e sede
	@SuppressWarnings("unchecked")
	private boolean checkCertificati() throws Exception {

		KeyStore keystore;
		// tipo di keystore PKCS12
		keystore = KeyStore.getInstance("PKCS12");
   
		// open the file
		try { 
			FileInputStream fis = new FileInputStream(getPathKey()+"UTEF.P12");
			keystore.load(fis, getPassword().toCharArray());
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new Exception("Verificare che l'ambiente di sicurezza e la password inserita siano corretti.");
		}
	    String alias;
	    // Only the first alias is used. An empty keystore makes nextElement throw
	    // NoSuchElementException.
	    Enumeration e = keystore.aliases();
	    alias = (String)e.nextElement();

	    // Ottiene il certificato del firmatario
	    certificatoFirma = (X509Certificate)keystore.getCertificate(alias);

		// estrazione del CF
		GestoreCertificato gc = new GestoreCertificato(certificatoFirma);
	    
		String rdnFirma = gc.getCF();
		cfFirma = "";
		sedeFirma = "";

		// se il CF non e' disponibile lo prendo con getCF2
		if (rdnFirma == null || rdnFirma.equals("")) {
			rdnFirma = gc.getCF2();
		}

		// The split is at the first hyphen: "X-001" gives cf "X" and sede "001". With no hyphen
		// the sede defaults to "000".
		int index = rdnFirma.indexOf("-");

		if (index != -1){
			cfFirma = rdnFirma.substring(0,index); 
			sedeFirma = rdnFirma.substring(index+1,rdnFirma.length());
		}
		else {
			cfFirma = rdnFirma;
			sedeFirma = "000";
		}

		setCfFirma(cfFirma);
		setSedeFirma(sedeFirma);
		
		return true;
}

	// funzione che verifica certificati, chiavi e struttura delle directory
	public boolean checkEnvironment() throws Exception {

		if (!checkCertificati()) {
			logger.logln("VERIFICA DEL SISTEMA - CONTROLLO CERTIFICATI: ESITO NEGATIVO");
			return false;
		}
		
		if(!controllaKey()) {
			logger.logln("VERIFICA DEL SISTEMA - PERCORSO CERTIFICATI: ESITO NEGATIVO");
			return false;
		}

		if (!checkCertificati()) {
			System.out.println("VERIFICA DEL SISTEMA - VERIFICA CERTIFICATI: ESITO NEGATIVO");
			return false;
		}		
		
		// verifico corretta struttura delle directory
		CheckTree verificaDirectory = new CheckTree();
		if(!verificaDirectory.exec())
		{
			logger.logln("VERIFICA DEL SISTEMA - CONTROLLA STRUTTURA DIRECTORY: ESITO NEGATIVO");
			return false;
		}
		
		return true;
	}

	// funzione che controlla se nella cartella delle chiavi e' presente
	// almeno uno tra UTEC.P12 e UTEF.P12
	private boolean controllaKey() throws NullPointerException 
	{
		File f = new File(pathKey);
		String[] en = f.list();
		// se l'argomento non e' una directory restituisce null
		if (en==null) return false;
		 
		// se e' una directory controllo il contenuto(File o Directory)
		int cont=0;
		for (int i=0;i<en.length;i++) {
			
			// Names match case-insensitively, and either file is enough here, although firma and
			// checkCertificati open only UTEF.P12.
			if (en[i].toUpperCase().equals("UTEC.P12")) {
				cont++;
				System.out.println("UTEC.P12 \n");
			}
			if (en[i].toUpperCase().equals("UTEF.P12")) {
				cont++;
				System.out.println("UTEF.P12 \n");
			}
		}
		
		if (cont == 0) logger.logln("VERIFICA PRESENZA CERTIFICATI - CERTIFICATI ASSENTI");
		if ( cont >= 1) return true;
		else return false;
	}
		
	
	// funzione per l'impostazione dei dati
	public String impostaDati() throws Throwable {

		String cf1 = "";
		String cfCert = "";
		String sedeCert = "";
		String versEN8 = "        ";
		String dati = "";
		String recA = "";
		String newRecA = "";
		
		// Nome del file inserito tramite interfaccia
		pathFileName = getPathFileName();
		
		// Imposto il campo data del record A
		// con la data corrente
		String datadaPassare="";
		Date d=new Date();
		// The pattern yields exactly 15 characters (8 date, 1 space, 6 time), the width the XML
		// branch fills with 15 spaces.
		SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy HHmmss");
		datadaPassare = formatter.format(d);
		
		// Imposto la versione ENT8
		Service service = new Service();
		versEN8 = service.getId_applicazione() + service.getVersione() +
				service.getData();
				
		
		// se il file non e' firmato verifico i certificati
		if (!fileFirmato) {
			if(!checkCertificati()) {
				logger.logln("VERIFICA DEL SISTEMA - CONTROLLO CERTIFICATI: ESITO NEGATIVO");
				throw new Exception("VERIFICA DEL SISTEMA - CONTROLLO CERTIFICATI: ESITO NEGATIVO");
			}
		}
		
		try {
			ReadXMLFileSAX XMLfile = new ReadXMLFileSAX(pathFileName);
			// verifico se il file e' XML
			verificaXML = XMLfile.isXML();
			if (verificaXML) {
				// verifico se XML e' compatibile con l' XML ABSOLUTE
				verificaXML_absolute = XMLfile.absoluteXML();
			}
			
			if (verificaXML_absolute) {
				esitoHASH = controllaHashXML();
			} else {
				esitoHASH = controllaHash();
			}
			
			// Verifica se il tipo di  file  XML  o TXT e in base
			// a cio' riempio il codice fornitura
			if (verificaXML_absolute) {
				// file XML
				// si procede all'estrazione del codice fornitura,
				// codice fiscale e tipo fornitore
				codiceFornitura = leggiPrimoRecordXML(pathFileName);
				recA = creaRecord_A();
				// XML records carry no date: 15 blanks keep the slice below the same width.
				datadaPassare  = "               ";
			} else {
				// file TXT
				// si procede a leggere il record A fornito dal contribuente
				recA = leggiFile(pathFileName);
			}
			
			// For a file that is already signed, the signer CF from setCfSigner is used and the
			// sede is always "000".
			if (getFileFirmato()) {
				cfCert = getCfSigner();
				sedeCert = "000";
			} else {
				cfCert = getCfFirma();
				sedeCert = getSedeFirma();
			}
			String x = "                     ";
			// Pads the CF to 16 characters. A trimmed CF longer than 16 makes substring throw, and
			// the catch below reports it as a header error.
			cf1 = cfCert.trim() + x.substring(0, 16 - cfCert.trim().length());
			
			// Positions 1755 to 1785 (31 characters) are replaced by the 15-character date plus
			// versEN8. The record keeps its length only if versEN8 is 16 characters.
			if (recA.length()>1800) {				
				newRecA = recA.substring(0,1755)+datadaPassare+versEN8+recA.substring(1786);
			} else {
				newRecA = recA;
			}
			// Output line: 16-character CF, sede, record A, CRLF.
			dati = cf1 + sedeCert + newRecA + "\r\n";
		} catch (Throwable e) {
			setError(ERR_FILE_HEADER, null);
			throw (e);
		}

		return dati;
	}

	/*
	 * funzione che costruisce il record A dall'intestazione XML
	 */
	private String creaRecord_A() throws Exception {
		String recordA_dcm = "";
		// Costruisco l' intestazione del record A.
		String fill0 = "              ";
		
		// Tipo fornitore
		if (tipoFornitore != null) {
			// Pads to 2 characters. A value longer than 2 makes substring throw.
			tipoFornitore = tipoFornitore + fill0.substring(0, 2 - tipoFornitore.length());
		} else {
			tipoFornitore = "  ";
		}
			
		// Codice Fornitura
		if (codiceFornitura != null) {
			// Pads to 5, e.g. "F24" becomes "F24" plus two spaces. The 10-character code set on an
			// XMLException makes substring throw here.
			codiceFornitura = codiceFornitura + fill0.substring(0, 5 - codiceFornitura.length());
		}
		
		// valorizzo il record A prendendo i dati dai campi dell'intestazione Entratel
		// codice modulo + codice fornitura + tipo fornitore + cod fiscale
		recordA_dcm = "A" + fill0 + codiceFornitura + tipoFornitore + codFiscFile;
		
		// The record is padded to 1697 characters, then intestazioneST padded to 200 and a closing
		// "A", giving 1898 when the header fits in 200.
		String fill2 = calcolaFiller(1697, recordA_dcm.length());
		
		String fill1 = calcolaFiller(200, intestazioneST.length());
		
		// Compongo il record A
		if(codiceFornitura.equals("SUC13"))
		{
			String hash256FileOriginario = "";
			String fillSucc = "";
			
			try
			{
				// Calcolo l'hash SHA-256 del file originario da inserire nel record A (solo per SUC13)
				hash256FileOriginario = calcolaHash(pathFileName);
				// 1633 plus a 64-character hex SHA-256 (32 bytes, two characters each) reaches the
				// same 1697 offset as fill2.
				fillSucc = calcolaFiller(1633, recordA_dcm.length());
				recordA_dcm = recordA_dcm + fillSucc + hash256FileOriginario + intestazioneST + fill1 + "A";
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new Exception("Errore nel calcolo hash per SUC13");
			}
		}
		else
		{
			recordA_dcm = recordA_dcm + fill2 + intestazioneST + fill1 + "A";
		}
		
		return recordA_dcm;
	}

	/**
	 * funzione che calcola la lunghezza da riempire
	 * 
	 * @param lenTot
	 *            lunghezza totale
	 * @param len
	 *            lunghezza riempita
	 * @return spazi caratteri
	 */
	private String calcolaFiller(int lenTot, int len) {
		
		String spazi = "";
		
		// Returns lenTot - len spaces, e.g. (1697, 40) gives 1657. When len >= lenTot it returns
		// an empty string, never a negative width.
		for (int i = len; i < lenTot; i++) {
			
			spazi = spazi + " ";
		}
		return spazi;
	}

	// funzione di lettura della prima riga del file .TXT
	private String leggiFile(String name) throws IOException {
		
		BufferedReader in = null;
		String s = "";
		
		try {
			
			in = new BufferedReader(new FileReader(name));
		} catch (FileNotFoundException e) {
			
			throw (e);
		}
		
		try {
			
            // readLine returns null for an empty file, and the caller fails on recA.length().
            s = in.readLine();
            in.close();
            
            return s;
		} catch (IOException e) {
			
			in.close();
			
			throw (e);
		}
	}

	/*
	 * funzione di lettura dell'intestazione del file xml che ricava il codice 
	 * fornitura, il codice fiscale e il tipo fornitore
	 */
	private String leggiPrimoRecordXML(String fileDoc) throws Throwable,
			XMLException {
		codiceFornitura = "";
		
		fileXMLGestito = false;
		try {
			// dichiarazione di istanza della classe HashCodeManagerXML
			hashXML = new HashCodeManagerXML(fileDoc);
			hashXML.setEnabledWriting("AUTENTICA");
			int esito = hashXML.leggiIntestazione();
			
			// -2 logs an XML error and returns "00000". -1 returns "". In both cases CF and
			// tipoFornitore keep their earlier values.
			if (esito == -2) {
				
				setError(ERR_FILE_XML, null);
				codiceFornitura = "00000";
				return codiceFornitura;
			}
			if (esito == -1) {
				codiceFornitura = "";
				return codiceFornitura;
			}

			GestioneIntestazioneXML GI_XML = hashXML.getIntestazione();
			codiceFornitura = GI_XML.getCodiceFornitura();
			System.out.println("codiceFornitura: ");
				
			// (PR) calcola il codice fiscale dal file XML
			// serve per costruire il record A.
			CF_recA = GI_XML.getCodiceFiscaleFornitore();
			codFiscFile = GI_XML.getCodiceFiscaleFornitore();
			tipoFornitore = GI_XML.getTipoFornitore();
			fileXMLGestito = true;
			
			
		} catch (XMLException eXML) {
			System.out.println("eccezione durante la lettura dell'intestazione");
			
			eXML.printStackTrace();
			codiceFornitura = "XXXXX00000";

			System.out.println("codiceFornitura: " + codiceFornitura);
			
			return codiceFornitura;
		} catch (Throwable e) {
			
			System.err.println("errore "+e);
		}
		
		return codiceFornitura;
	}

	
	private void setError(int codice, String param) {
		
		msgerr = "";
		switch (codice) {
		case ERR_FILE_XML:
			msgerr = "Errore nella lettura del file in formato XML";
			break;
		case ERR_NOK:
			msgerr = "Il file selezionato contiene un codice fornitura ";
			msgerr+= "non riconosciuto (" + codiceFornitura.trim().toUpperCase() + ").\n";
			break;
		case ERR_FILE_HEADER:
			msgerr = "Errore in fase di scrittura della testata.\n";
			break;
		default:
			break;
		}
		writeLog("----------------------------------------------------------------------------");
		writeLog(msgerr);
	}

	
	private void writeLog(String msg) {
		if (logger!=null) 
			logger.log(msg);
	}

	public void setPassword(String passw) {
		passwordKey = passw;
	}

	public String getPassword() {
		return passwordKey;
	}

	public void setPathKey(String newPathKey) {
		pathKey = newPathKey;
	}

	public String getPathKey() {
		return pathKey;
	}

	public String getHash() {
		return hash;
	}

	public String getCfFirma() {
		return cfFirma;
	}

	public void setCfFirma(String cf) {
		cfFirma = cf;
	}

	public String getSedeFirma() {
		return sedeFirma;
	}

	public void setFileFirmato(boolean firmato) {
		fileFirmato = firmato;
	}

	public boolean getFileFirmato() {
		return fileFirmato;
	}

	private void setSedeFirma(String sede) {
		sedeFirma = sede;
	}

	public String getPathFileName() {
		return pathFileName;
	}

	public void setPathFileName(String pathFileName) {
		this.pathFileName = pathFileName;
	}

	public String getCfSigner() {
		return cfSigner;
	}

	public void setCfSigner(String cfSigner) {
		this.cfSigner = cfSigner;
	}

	public String getVersioneApp() {
		return versioneApp;
	}

	public void setVersioneApp(String versioneApp) {
		this.versioneApp = versioneApp;
	}

	// Nel caso si tratti di un XML verifica l'hash e costruisce
	// l'intestazione del servizio telematico
	private boolean controllaHashXML() throws IOException, Throwable  {

		String hashFileIn = "";
		Service service = new Service();

		boolean continua = true;
	    
		String HashFlag;
		intestazioneST = "";
	
		hashFileIn = GestioneSpazioServizioTelematicoXML.HASHCODE;
		hashFileInCalcolato= "00000000";
		hashFlag = true;
		flagExistsFileHash = false;
		boolean verificaLunghezzaSST = false;
		try {
			hashXML = new HashCodeManagerXML(pathFileName);
			hashXML.setEnabledWriting("AUTENTICA");
			String sst = hashXML.startUP();
			verificaLunghezzaSST = hashXML.verificaLunghezzaSST(sst);
			// readHash runs only when the service space has the expected length. Otherwise
			// hashFileIn keeps the HASHCODE constant it was set to above.
			if( verificaLunghezzaSST == true){
				hashFileIn =  hashXML.readHash(); 
			}
			hashFileInCalcolato = hashXML.computeHash();
			hashCodeMD5 = hashXML.encryptHash(hashFileInCalcolato);
			
			// Valore del Flag all'inizio
			System.out.println("hashFlag inizio <" + hashFlag + ">");
			System.out.println("hashFileIn         <" + hashFileIn+">");
			System.out.println("hashFile Calcolo 1 <" + hashFileInCalcolato+">");
			System.out.println("hashFile MD5 <" + hashCodeMD5+">");
			System.out.println("hash.getHashFlag() <" + hashXML.getHashFlag()+">");
			
			HashFlag = "1";	
			
			// se l'hash letto non corrisponde a quello calcolato ne' alla sua versione MD5
			// il flag hash viene azzerato
			if((hashFileInCalcolato.equals(hashFileIn) == false) && (hashCodeMD5.equals(hashFileIn) == false)){
				System.out.println("hash diverso");
				HashFlag = " ";
				hashFlag = false;	
			}

			  // Le operazioni vengono fatte direttamente sull'intestazione
			  GestioneSpazioServizioTelematicoXML GSST = new GestioneSpazioServizioTelematicoXML();
			  GestioneSpazioServizioTelematicoXML TMP_GSST = new GestioneSpazioServizioTelematicoXML(sst);			
			  
			 // Tutti i campi tranne flag hash, hashcode e codice applicazione vengono ripresi dall'intestazione letta
			  GSST.setDATA_MODULO_CONTROLLO_N("        ");
			  GSST.setDATA_MODULO_CONTROLLO_N(TMP_GSST.getDATA_MODULO_CONTROLLO_N());
			  GSST.setVERSIONE_MODULO_CONTROLLO_N(TMP_GSST.getVERSIONE_MODULO_CONTROLLO_N());
			  GSST.setFLAG_HASH_N(HashFlag);
			  // HashCode MD5
			  GSST.setHASHCODE_N(hashCodeMD5);
			  // Only the flag, the hashcode and the application code are set fresh. The remaining
			  // fields are copied from the header that was read.
			  GSST.setCODICE_APPLICAZIONE_N(service.getId_applicazione()+service.getVersione()+service.getData());
			  GSST.setFLAG_COMPILAZIONE_N(TMP_GSST.getFLAG_COMPILAZIONE_N());
			  GSST.setFLAG_CONTROLLO_N(TMP_GSST.getFLAG_CONTROLLO_N());
			  intestazioneST = GSST.toString();
			
			  hashXML = null;
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		}
		return continua;

}	
	
	
	
//	 funzione che verifica l'HASHCODE messo nell'intestazione Entratel
	private boolean controllaHash() throws Throwable {

		Application app = Application.getInstance();

		boolean continua = true;

		File f = new File(pathFileName);
		String hashFileIn = "";

		hashFileInCalcolato="";
		hashFlag = false;		
		flagExistsFileHash = false;

		try {
			HashCodeManager hash = new HashCodeManager(app.getTempProgPath(), pathFileName);
			// Hash letto dal file
			hashFileIn = hash.readHash();
			// Calcolo l'hash del file
			hashFileInCalcolato = hash.computeHash();
			//Aggiunto MD5
			hashCodeMD5 = HashCodeManager.encryptHash(hashFileInCalcolato);
			
			hash.finalize();
			
			// A mismatch or a false flag from HashCodeManager clears the flag. For F24 and F77
			// supplies the source file is also deleted, using the codiceFornitura the instance
			// already holds.
			if( ( (hashFileInCalcolato.equals(hashFileIn) == false) && ((hashCodeMD5.equals(hashFileIn)) == false) ) || 
					 hash.getHashFlag() == false) {
				// in caso di hash non valido per le forniture F24 e F77
				// il file viene cancellato
				if(codiceFornitura.startsWith("F24") || codiceFornitura.startsWith("F77")) {
					f.delete();
				}
				hash.setHashFlag(false);
			}
			
			hashFlag = hash.getHashFlag();		
			
			hash = null;
			
		} catch (Throwable e) {
			continua = false;
			throw (e);
		}
		return continua;
	}
	
	/**
	 * funzione che si occupa del calcolo dell'HASH SHA-256
	 * @param fileIn nome del file da cui calcolare l'hash
	 * @return hash in formato esadecimale
	 */
		
		public static String calcolaHash(String fileIn)throws Exception {
			
			String hexdigest = "";
			byte[] digest;
			// The digest is streamed from the file, so large files are not read into memory all at
			// once.
			digest = CTUtil.streamDigest(fileIn, "SHA-256");
			hexdigest = CTUtil.getHexString(digest);
			return hexdigest;	
		}
	
		
}
