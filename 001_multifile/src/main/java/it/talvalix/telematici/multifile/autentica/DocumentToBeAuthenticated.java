/*
 * Prepares one file for authentication and checks that it may be authenticated. The constructor
 * builds the working paths under the temp and output directories, rejects forbidden document
 * types, strips any digital signature and detects whether the content is XML. Callers must fill
 * codiceFornitura through getCodiceFornitura or extractCodiceFornitura before verifyValidy,
 * because verifyValidy reads that field, and for text files the flag and record length, without
 * extracting them. Validation covers size limits, a deny list of code prefixes, an F24/F77 flag
 * read from the first record, a hash comparison and, for non-XML files, a check of the bytes that
 * end the first record.
 */
package it.talvalix.telematici.multifile.autentica;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.crypto.Crypto;
import it.talvalix.telematici.multifile.utility.Document;
import it.talvalix.telematici.multifile.utility.FileUtil;
import it.talvalix.telematici.multifile.utility.HashCodeManager;
import it.talvalix.telematici.multifile.utility.TelematicoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

import talvalix.V9TJU000.utility.GestioneIntestazioneXML;
import talvalix.V9TJU000.utility.GestioneSpazioServizioTelematicoXML;
import talvalix.V9TJU000.utility.HashCodeManagerXML;
import talvalix.V9TJU000.utility.ReadXMLFileSAX;

/**
 * Questa classe modella il documento da autenticare.
 * E' responsabile di tutte le operazioni di inizializzazione del documento necessarie
 * per la sua successiva cifratura.
 */
public class DocumentToBeAuthenticated {
    public static final String SIGNED_EXTENSION = "p7m";
    public static final String COMPRESSED_EXTENSION = "cmp";
    public static final String COMPRESSED_HEADER_EXTENSION = "cmh";
    public static final String ENCRYPTED_EXTENSION = "cfr";    
    public static final String ENCRYPTED_HEADER_EXTENSION = "ccf";
    public static final String UNSIGNED_EXTENSION = "uns";
    /**
     * Three-character prefixes, matched in verifyValidy against the first three characters of
     * codiceFornitura; for example "FR112" yields "FR1" and is rejected.
     */
    public static final String[] COD_FORN_NOT_ALLOWED = { "LOC","FRV","FTR","FR1","FR2"};

    private String baseName;
    private String name;
    private String pathFileNameOrig;
    private String pathFileNameSigned;
    private String pathFileNameCompressed;
    private String pathFileNameCompressedHeader;
    private String pathFileNameEncrypted;
    private String pathFileNameEncryptedHeader;
    private File fileEncrypted;
    private String pathFileNameCopy;
    private String pathFileNameUnsigned;
    private X509Certificate certificate = null;
    private boolean isSigned;
    private boolean isXML;
    private boolean isXMLContainer;
    /**
     * Boxed so that null means not yet computed; isChecked fills it on first call, so the hash is
     * computed at most once per instance.
     */
    private Boolean isChecked;
	private String codiceFornitura;
	/**
	 * Length of the first text line plus 2 for the stripped line terminator. It is set only by
	 * extractCodiceFornituraFromTXT and is the record size that controlloCaratteriFineRec
	 * inspects.
	 */
	private int lenRecord;
	/**
	 * Set only for text files whose code starts with F24 or F77 and whose first record has '1' at
	 * position 1674; verifyValidy rejects F24/F77 files when it is false.
	 */
	private boolean autenticaMF_F24;

    /**
     * Costruttore.
     *
     * @param pathFileName Nome del file.
     * @param autConf Oggetto per la configurazione.
     */
    public DocumentToBeAuthenticated(String pathFileName, AutenticaConfig autConf ) throws Exception {
        this.pathFileNameOrig = pathFileName;
        this.name = FilenameUtils.getName(pathFileNameOrig);
        // setBaseName validates the name, so an invalid name throws IllegalArgumentException
        // before any path is built.
        this.setBaseName(FilenameUtils.getBaseName(pathFileNameOrig));

        Application app = Application.getInstance();
        // The copy keeps the full original name with its extension; verifyType and removeSignature
        // both read from this path.
        this.pathFileNameCopy = app.getTempProgPath() + name;
        this.pathFileNameUnsigned = app.getTempProgPath() + baseName + "." + UNSIGNED_EXTENSION;

        // The signed and compressed temp names come from this generated name rather than baseName;
        // the other paths use baseName.
        String fileNameMilli = FileUtil.getNameMilli("temp");
        this.pathFileNameSigned = app.getTempProgPath() + fileNameMilli + "." + SIGNED_EXTENSION;
        this.pathFileNameCompressed = app.getTempProgPath() + fileNameMilli + COMPRESSED_EXTENSION;
        this.pathFileNameCompressedHeader = app.getTempProgPath() + baseName + "." + COMPRESSED_HEADER_EXTENSION;
        this.pathFileNameEncrypted = app.getTempProgPath() + baseName + "." + ENCRYPTED_EXTENSION;
        this.pathFileNameEncryptedHeader = autConf.getAutenticatiDirPath() + baseName + "." + ENCRYPTED_HEADER_EXTENSION; 
        // Points at the header file in the output directory, not at pathFileNameEncrypted in the
        // temp directory.
        this.fileEncrypted = new File( pathFileNameEncryptedHeader );

        // Order matters: removeSignature decides which file pathFileNameUnsigned refers to, and
        // verifyXML parses that path, so it must run last.
        this.verifyType();
        this.removeSignature();
        this.verifyXML();
    }

    private void removeSignature() throws Exception {
        Crypto crypto = new Crypto();
        try {
            // A non-null certificate marks the file as signed; any exception from verification is
            // treated as an unsigned file rather than propagated.
            this.certificate = crypto.streamVerify(this.pathFileNameCopy, this.pathFileNameUnsigned);
            this.isSigned = this.certificate != null;
        } catch (Exception e) {
            this.isSigned = false;
        }

        // When signed, the copy itself is the signed file. When unsigned, the copy already holds
        // the plain content, so pathFileNameUnsigned always names the file later steps parse.
        if ( this.isSigned() ) {
            this.pathFileNameSigned = pathFileNameCopy;
        } else {
            this.pathFileNameUnsigned = pathFileNameCopy;
        }
    }
    
    private void verifyXML() {
    	ReadXMLFileSAX XMLfile = new ReadXMLFileSAX(this.pathFileNameUnsigned);
		// isXML is set only when the file is an XML container; otherwise it keeps its default
		// false and text handling applies.
		this.isXMLContainer = XMLfile.isXML();
		if (this.isXMLContainer)
			this.isXML = XMLfile.absoluteXML();
	}

	public void setBaseName(String baseName) {
    	// Accepts 1 to 26 letters, digits, '-' or '_': "REG_01-A" passes, while "my file" (space)
    	// or a 27-character name throws.
    	String regola = "[0-9a-zA-Z-_]{1,26}";
        Pattern pattern = Pattern.compile(regola);
        Matcher matcher = pattern.matcher(baseName);
        if(!matcher.matches()) {
            throw new IllegalArgumentException(	"Il nome del file puo' essere composto da lettere, numeri " +
                                                "ed i seguenti caratteri speciali: \"_\" o \"-\".\n" +
                                                "Inoltre la sua lunghezza massima e' di 26 caratteri." );
        }
        this.baseName = baseName;
    }

    /**
     * Fornisce il nome del file originale.
     *
     * @return Nome del file originale.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Informa se il file originale era firmato digitalmente.
     *
     * @return True se era firmato digitalmente, false altrimenti.
     */
    public boolean isSigned() {
        return isSigned;
    }

    /**
     * Fornisce il path completo del file originale senza la firma.
     *
     * @return Path completo del file originale.
     */
    public String getPathFileNameUnsigned() {
        return this.pathFileNameUnsigned;
    }

    /**
     * Fornisce il nome del file firmato.
     *
     * @return Nome del file firmato.
     */
    public String getPathFileNameSigned() {
        return this.pathFileNameSigned;
    }

    /**
     * Fornisce il path della copia del file originale contenuta nella directory
     * temporanea.
     *
     * @return Path della copia del file nella directory temporanea.
     */
    public String getPathFileNameCopy() {
        return this.pathFileNameCopy;
    }

    /**
     * Fornisce il nome del file compresso.
     *
     * @return Nome del file compresso.
     */
    public String getPathFileNameCompressed() {
        return this.pathFileNameCompressed;
    }

    /**
     * Fornisce il nome del file compresso.
     *
     * @return Nome del file compresso.
     */
    public String getPathFileNameCompressedHeader() {
        return this.pathFileNameCompressedHeader;
    }

    /**
     * Fornisce il nome del file cifrato.
     *
     * @return Nome del file cifrato.
     */
    public String getPathFileNameEncrypted() {
        return this.pathFileNameEncrypted;
    }

    /**
     * Fornisce il nome del file cifrato.
     *
     * @return Nome del file cifrato.
     */
    public String getPathFileNameEncryptedHeader() {
        return this.pathFileNameEncryptedHeader;
    }

    /**
     * Fornisce l'handler del file cifrato.
     *
     * @return Handler del file cifrato
     */
    public File getFileEncrypted() {
        return fileEncrypted;
    }

    /**
     * Fornisce il certificato utilizzato per firmare il file originale.
     *
     * @return Il certificato di chi ha firmato il file originale.
     */
    public X509Certificate getCertificate() {
        return certificate;
    }
    
    public String getCodiceFornitura() throws Exception {
    	// Lazy: for text files extraction also sets autenticaMF_F24 and lenRecord, so calling this
    	// getter before verifyValidy fills every field that method needs.
    	if (this.codiceFornitura==null){
    		this.extractCodiceFornitura();
    	}
		return this.codiceFornitura;
	}
    
    /**
     * Calcola e salva il CodiceFornitura. Inizializza anche il flag autenticaMF_F24.
     * @throws Exception 
     */
    public void extractCodiceFornitura() throws Exception {
    	// An XML container that is not plain XML (isXML false) goes through the text path.
    	if (this.isXML){
    		extractCodiceFornituraFromXML();
    	} else {
    		extractCodiceFornituraFromTXT();
    	}
    }
    
    private void extractCodiceFornituraFromTXT() throws Exception{
		// Per i modelli F24/F77 il flag autenticaMF_F24 dipende dal carattere in posizione 1674 del primo record
		this.autenticaMF_F24 = false;
		BufferedReader in = null;
		String RigaCheLegge = "";
		try 
		{
			in = new BufferedReader(new FileReader(this.pathFileNameUnsigned));
			RigaCheLegge = in.readLine();
			// readLine drops the terminator, so a 1900-character line gives lenRecord 1902, which
			// assumes a two-byte CR LF ending.
			this.lenRecord = RigaCheLegge.length() + 2;
			// Takes indexes 15 to 19, the five characters at positions 16 to 20; a first line
			// shorter than 20 characters throws StringIndexOutOfBoundsException.
			this.codiceFornitura = RigaCheLegge.substring(15, 20);
			if (this.codiceFornitura.startsWith("F24") || this.codiceFornitura.startsWith("F77")) {
				// Index 1673 is position 1674; an F24/F77 first line shorter than 1674 characters
				// throws here.
				if (RigaCheLegge.substring(1673, 1674).equals("1")) {
					autenticaMF_F24 = true;
				}
			}
			in.close();
		}
		catch (Throwable e)
		{
			// The failure path closes the reader before rethrowing; the success path closed it
			// above.
			if (in != null)
				in.close();
			throw e;
		}
    }
    
	private void extractCodiceFornituraFromXML() throws Exception {
    	HashCodeManagerXML hashManagerXML = new HashCodeManagerXML(this.pathFileNameUnsigned);
    	hashManagerXML.setEnabledWriting("AUTENTICA");
		int esito = hashManagerXML.leggiIntestazione();
		// -2 signals a parse error and -1 a header read error; any other result goes on to read
		// the code from the header.
		if (esito==-2){
			throw new Exception("Errore nel parsing del file.");
		}
		else if (esito==-1){
			throw new Exception("Errore nella lettura dell'intestazione.");
		}
		GestioneIntestazioneXML intestazioneXML = hashManagerXML.getIntestazione();	
		this.codiceFornitura = intestazioneXML.getCodiceFornitura();
	}
	
	public boolean isChecked() throws Throwable {
		if (isChecked==null){
			if (this.isXML){
				this.isChecked = this.isCheckedXML();
			} else {
				this.isChecked = this.isCheckedTXT();
			}
		}
		return this.isChecked;
	}
    
    private boolean isCheckedTXT() throws Throwable{

		boolean rit = false;
		String hashFileIn="";
		String hashFileInCalcolato="";
		String hashCodeMD5="";
		try
		{
			Application app = Application.getInstance();
			HashCodeManager hash = new HashCodeManager(app.getTempProgPath(), pathFileNameUnsigned);
			
			// The file passes if the stored hash equals either the freshly computed hash or its
			// encryptHash form; errors are printed and rethrown.
			hashFileIn = hash.readHash();
			hashFileInCalcolato = hash.computeHash();
			hashCodeMD5 = HashCodeManager.encryptHash(hashFileInCalcolato);
			if (hashFileInCalcolato.equals(hashFileIn))
				rit = true;
			else if (hashCodeMD5.equals(hashFileIn))
				rit = true;
			
			return rit;
			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			throw e;
		}
    	
    }
    
    private boolean isCheckedXML() {
		boolean rit=false;
		boolean verificaLunghezzaSST=false;
		// If the service-space length check fails, the stored hash stays at the HASHCODE constant.
		// Any exception leaves rit false, and unlike the text variant it is not rethrown.
		String hashFileIn = GestioneSpazioServizioTelematicoXML.HASHCODE;
		String hashFileInCalcolato = "00000000";
		String hashCodeMD5 = "";
		try
		{
			HashCodeManagerXML hashXML = new HashCodeManagerXML(this.pathFileNameUnsigned);
			hashXML.setEnabledWriting("AUTENTICA");
			String sst = hashXML.startUP();
			verificaLunghezzaSST = hashXML.verificaLunghezzaSST(sst);
			if (verificaLunghezzaSST) {
				hashFileIn = hashXML.readHash();
			}
			
			hashFileInCalcolato = hashXML.computeHash();
			hashCodeMD5 = hashXML.encryptHash(hashFileInCalcolato);
			if (hashFileInCalcolato.equals(hashFileIn))
				rit = true;
			else if (hashCodeMD5.equals(hashFileIn))
				rit = true;
			
			hashXML = null;
		}
		catch (Throwable e)
		{
			e.printStackTrace();			
		}
		
		return rit;
    }
    
    private boolean controlloCaratteriFineRec() {
		// These codes skip the end-of-record byte check and always pass.
		if ( (this.codiceFornitura.equals("IRA11")) || (this.codiceFornitura.equals("IRA12")) || (this.codiceFornitura.equals("IRA13"))
			|| (this.codiceFornitura.equals("73012")) || (this.codiceFornitura.equals("73013"))
			|| (this.codiceFornitura.equals("SCE12")) || (this.codiceFornitura.equals("SCS12")) || (this.codiceFornitura.equals("RLI12"))
			|| (this.codiceFornitura.equals("SCE13")) || (this.codiceFornitura.equals("SCS13")) || (this.codiceFornitura.equals("SCC13"))
			) {	
			return true;
		}
		
		// Reads in chunks of up to 65335 bytes until lenRecord bytes are gathered or end of file;
		// only the first lenRecord bytes are copied into rigaFile.
		final int BUFFER = 65335;
		byte[] buffer = new byte[BUFFER];
		
		File in = new File(this.pathFileNameUnsigned);
		final int size = this.lenRecord;
		boolean result = false;
		FileInputStream fin = null;
		byte[] rigaFile = new byte[size];

		try {
			fin = new FileInputStream(in);
		} catch (IOException e){
			result = false;
		}
		
		int bytes_letti = 0;
		int bytes_scritti;

		// il primo record deve terminare con CR seguito da LF (o dal byte 21)
		while (bytes_letti < size){
			try {
				bytes_scritti = fin.read(buffer,0,BUFFER);
				if (bytes_scritti < 0) {
					break;
				}
				for (int i = 0; i < bytes_scritti && bytes_letti + i < size; i++){
					rigaFile[bytes_letti+i] = buffer[i];
				}
				bytes_letti += bytes_scritti;
				// Needs CR (13) at size-2 and LF (10) or byte 21 at size-1. With lenRecord 1902,
				// bytes 1900 and 1901 are checked. A file ending lines with LF alone shifts them,
				// and a file shorter than lenRecord leaves zeros there, so both give false.
				if (( (rigaFile[size-1] == 10) || (rigaFile[size-1] == 21) ) && (rigaFile[size-2] == 13)) {			
					result = true;
				}

			} catch (IOException e){
				result = false;
			}
		}
		try {
			fin.close();
		} catch (IOException e){
			result = false;
		}	

		return result;
    }
    
    public void verifyType() throws Exception {
        // Rejects 'Dati Fattura' and 'Comunicazioni' documents before signature removal, using the
        // copy as read.
        Document doc = new Document(this.pathFileNameCopy);
        if ( doc.isDatiFattura() ) {
            throw new Exception(	"Il documento di tipo 'Dati Fattura' non puo' " +
                                    "essere autenticato." );
        }
        else if ( doc.isComunicazioni() ) {
            throw new Exception(	"Il documento di tipo 'Comunicazioni' non puo' " +
                                    "essere autenticato." );
        }
    }

    /**
     * Precondition: codiceFornitura already extracted. The checks run in order (size, deny list,
     * F24/F77 flag, hash, end-of-record bytes), and the first failure throws.
     */
    public void verifyValidy() throws Throwable {    	
    	if ( this.codiceFornitura.equals("IRA11")) {
    		// IRA11 is capped at 30 MB (31,457,280 bytes) whether or not it is XML. Other XML
    		// files are capped at 60 MB (62,914,560 bytes), and other text files have no size
    		// limit here.
    		boolean b = TelematicoUtil.controllaLunghezza( (long)30*1024*1024, this.getPathFileNameUnsigned());
    		if (!b) {            	
    			throw new Exception("Attenzione: il file non pu\ufffd essere trasmesso perch\ufffd ha una dimensione superiore a 30 MB");
    		}
    	}
    	else if (this.isXML){
    		boolean b = TelematicoUtil.controllaLunghezza( (long)60*1024*1024, this.getPathFileNameUnsigned());
    		if (!b) {            	
    			throw new Exception("Attenzione: il file non pu\ufffd essere trasmesso perch\ufffd ha una dimensione superiore a 60 MB");
    		}
    	}
    	
    	String siglaFornitura = this.codiceFornitura.substring(0, 3);
    	
    	if (Arrays.asList(COD_FORN_NOT_ALLOWED).contains(siglaFornitura)) {
    		throw new Exception(	"La funzione non consente la gestione di file contenenti documenti di tipo " + 
    				this.codiceFornitura.toUpperCase() + "." );
        }        
        
        // "F2412" passes the deny list but is accepted only if the first record set
        // autenticaMF_F24.
        if ( this.codiceFornitura.startsWith("F24") || this.codiceFornitura.startsWith("F77") ) {
            if (! autenticaMF_F24 )
                throw new Exception(	"La funzione non consente la gestione di " +
                							"file contenenti documenti di tipo " + this.codiceFornitura.toUpperCase() + 
                								" se il saldo del versamento risulta positivo." );
        }
        
        // Codes starting with ANN, ENP12 or DIN, and exactly IPGI0 or CNN00, skip the hash check;
        // every other code must pass isChecked.
        if ( !( this.codiceFornitura.startsWith("ANN") ||
                       this.codiceFornitura.equals("IPGI0") ||
                       this.codiceFornitura.startsWith("ENP12") ||
                       this.codiceFornitura.equals("CNN00") ||
                       this.codiceFornitura.startsWith("DIN") ) 
                    ) {
            if ( ! this.isChecked() )
                throw new Exception("Il file selezionato non risulta controllato.");
        }
            
        // Only text files are checked for the CR LF record terminator; XML files skip this step.
        if(!isXML){            	
        	boolean statoControllo = controlloCaratteriFineRec();
        	if(!statoControllo){
        		throw new Exception(
        				"Assenza caratteri di controllo.\nIl file  selezionato non risponde alle specifiche tecniche definite dal Ministero delle Finanze.");
        	}
        }
    }
}
