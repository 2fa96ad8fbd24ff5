/*
 * Builds one set of absolute folder and file paths for the program, all rooted in the folder that
 * holds the running jar or classes directory, and records whether the host OS is Windows. The
 * private constructor does every computation once; getInstance creates the single instance on
 * first use and returns it afterwards. Folder paths are built by joining names with File.separator
 * and end with a separator, so callers can append a file name directly. The constructor's last
 * step passes the configuration folder to Constant, so the first getInstance call also sets up
 * Constant.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.utility.Constant;

import java.io.File;
import java.net.URISyntaxException;

public class Application {

	/**
	 * Stays null until the first getInstance call builds the shared instance.
	 */
	private static Application instance = null;

	/**
	 * Constants - Folders and files property
	 */
	public static final String FOLDER_PROG 	= "prog";

	public static final String FOLDER_CFG 	= "config";
	
	public static final String FOLDER_LOG 	= "log";

	public static final String FOLDER_LIB = "lib";
	
	public static final String FOLDER_TABLES = "tabelle";
	
	public static final String FOLDER_PROG_TEMP = "temp";
	public static final String FOLDER_PROG_EXE  = "exe";
	public static final String FOLDER_PROG_CFG  = "cfg";
	public static final String FOLDER_PROG_CERT = "certstore";
	public static final String FOLDER_PROG_CERT_TRUST = "trusted";

	/**
	 * Root of the document tree; every path built from docPath sits under this folder.
	 */
	public static final String FOLDER_DOC 	= "Entratel_MF_cartelle";

	public static final String FOLDER_DOC_TO_BE_AUTHENTICATED = "file_da_autenticare";
	public static final String FOLDER_DOC_TO_BE_SEND 		  = "file_da_inviare";

	public static final String FOLDER_DOC_RECEIPT_TO_BE_PROCESS = "ricevute_da_elaborare";
	public static final String FOLDER_DOC_RECEIPT_PROCESSED     = "ricevute_elaborate";

	public static final String FOLDER_CERTIFICATO_UTENTE = "certificato_utente";

	public static final String FOLDER_DOC_SENDED = "file_inviati";
	public static final String FOLDER_DOC_RESULT = "file_esiti";

	public static final String FOLDER_DOC_UNSIGNED = "file_da_firmare";
	public static final String FOLDER_DOC_SIGNED   = "file_firmati";
	/**
	 * Same folder name as FOLDER_RICEVUTE_ELABORATE; the constructor builds docReceiptPdfPath from
	 * this constant.
	 */
	public static final String FOLDER_DOC_RECEIPT_PDF   = "ricevute_pdf";
	public static final String FOLDER_RICEVUTE_ELABORATE = "ricevute_pdf";
	public static final String FOLDER_STATO_INVII	= "stato_invii";
	public static final String FOLDER_RICHIESTE_ELABORATE = "richieste_elaborate";
	public static final String FOLDER_DOC_RICH_DOWNLOAD = "richieste_download";
	public static final String NOME_MANUALE = "Istruzioni_Entratel-Multifile.pdf";
	public static final String FILE_INDICE = "indice.json";
	public static final String FILE_INDICE_INSTALLATE = "indiceInstallate.json";

	/**
	 * Install folder with a trailing separator, the base every other path is built from.
	 */
	private String path = null;

	/**
	 * Set once in the constructor from the os.name system property.
	 */
	private boolean isWindows;

	private String progPath;
	private String cfgPath;
	private String logPath;
	private String libPath;
	private String tablesPath;

	private String manualFullName;

	private String docPath;
	private String docToBeAuthenticatedPath;
	private String docToBeSendPath;

	private String docReceiptToBeProcessPath;
	private String docReceiptProcessedPath;

	private String docSendedPath;
	private String docResultPath;

	private String docUnsignedPath;
	private String docSignedPath;
	private String docReceiptPdfPath;

	private String certificatoUtentePath;

	private String tempProgPath;
	private String exeProgPath;
	private String cfgProgPath;
	private String certProgPath;
	private String trustCertProgPath;
	private String docRichiesteDownload;
	private String docstatoInvii;
	private String docrichiesteElaborate;
	
	private String fullFileNameIndice;
	private String fullFileNameIndiceInstallate;

	/**
	 * Shell text chosen per platform in the constructor and returned by getSystemJavaVar.
	 */
	private String systemJavaVar;

	private Application(){
		// Case-sensitive substring test: "Windows 10" gives true, "Linux" or "Mac OS X" gives
		// false.
		if (System.getProperty("os.name").indexOf("Windows") != -1){
			isWindows = true;
			systemJavaVar = "set _JAVA_PATH";
		}
		else{
			isWindows = false;
			systemJavaVar = "export JAVA_HOME=";
		}

		String childPath;
		try {
			// The code source location is the jar file or the classes folder; going through toURI
			// lets File decode URL escapes such as %20 into spaces.
			childPath = new File(Application.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		} catch (URISyntaxException e) {
			// Fallback when the URL is not a valid URI: the raw URL path is used as is, so any URL
			// escapes stay in it.
			childPath = Application.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		}
		// Takes the parent of the code location: a jar at /opt/mf/multifile.jar gives path
		// "/opt/mf/"; when run from a classes folder, the folder above it is used.
		path = new File(childPath).getParentFile().getPath() + File.separator;
		
		manualFullName = path + NOME_MANUALE;
		
		// Top-level folders directly under the install folder.
		progPath = path + FOLDER_PROG + File.separator;
		cfgPath = path + FOLDER_CFG + File.separator;
		logPath = path + FOLDER_LOG  + File.separator;
		libPath = path + FOLDER_LIB + File.separator;
		tablesPath = path + FOLDER_TABLES + File.separator;

		// Working folders under the document root, for example
		// "/opt/mf/Entratel_MF_cartelle/file_da_inviare/".
		docPath = path + FOLDER_DOC + File.separator;
		docToBeAuthenticatedPath = docPath + FOLDER_DOC_TO_BE_AUTHENTICATED + File.separator;
		docToBeSendPath = docPath + FOLDER_DOC_TO_BE_SEND + File.separator;
		docReceiptToBeProcessPath = docPath + FOLDER_DOC_RECEIPT_TO_BE_PROCESS + File.separator;
		docReceiptProcessedPath = docPath + FOLDER_DOC_RECEIPT_PROCESSED + File.separator;
		docSendedPath = docPath + FOLDER_DOC_SENDED + File.separator;
		docResultPath = docPath + FOLDER_DOC_RESULT + File.separator;
		docUnsignedPath = docPath + FOLDER_DOC_UNSIGNED + File.separator;
		docSignedPath = docPath + FOLDER_DOC_SIGNED + File.separator;
		docReceiptPdfPath = docPath + FOLDER_DOC_RECEIPT_PDF + File.separator;
		docRichiesteDownload= docPath + FOLDER_DOC_RICH_DOWNLOAD + File.separator;
		docrichiesteElaborate = docPath + FOLDER_RICHIESTE_ELABORATE + File.separator;
		docstatoInvii = docPath + FOLDER_STATO_INVII + File.separator;

		certificatoUtentePath = docPath + FOLDER_CERTIFICATO_UTENTE + File.separator;

		// Program subfolders under prog; the trusted store is nested one level deeper, giving
		// "/opt/mf/prog/certstore/trusted/".
		tempProgPath = progPath + FOLDER_PROG_TEMP + File.separator;
		exeProgPath = progPath + FOLDER_PROG_EXE + File.separator;
		cfgProgPath = progPath + FOLDER_PROG_CFG + File.separator;
		certProgPath = progPath + FOLDER_PROG_CERT + File.separator;
		trustCertProgPath = certProgPath + FOLDER_PROG_CERT_TRUST + File.separator;
		// Full file names inside the tables folder; unlike the folder paths these have no trailing
		// separator.
		fullFileNameIndice =  tablesPath + FILE_INDICE;
		fullFileNameIndiceInstallate =  tablesPath + FILE_INDICE_INSTALLATE;

		// Runs after cfgPath is set, since Constant receives that value; building the instance
		// therefore also configures Constant.
		Constant.setParameterConfig(cfgPath);
	}

	/**
	 * Creates the instance on the first call, running the constructor and the Constant setup;
	 * every later call returns that same object and its fixed paths.
	 */
	public static Application getInstance () {
	    if (instance == null) {
	        instance = new Application();
	     }
	    return instance;
	}

	public String getPath() {
		return path;
	}

	public String getProgPath() {
		return progPath;
	}

	public String getDocPath() {
		return docPath;
	}

	public String getDocToBeAuthenticatedPath() {
		return docToBeAuthenticatedPath;
	}

	public String getDocToBeSendPath() {
		return docToBeSendPath;
	}

	public String getDocReceiptToBeProcessPath() {
		return docReceiptToBeProcessPath;
	}

	public String getDocReceiptProcessedPath() {
		return docReceiptProcessedPath;
	}

	public String getDocSendedPath() {
		return docSendedPath;
	}

	public String getDocResultPath() {
		return docResultPath;
	}

	public String getDocUnsignedPath() {
		return docUnsignedPath;
	}

	public String getDocSignedPath() {
		return docSignedPath;
	}

	public String getCfgPath() {
		return cfgPath;
	}

	public String getLogPath() {
		return logPath;
	}

	public String getLibPath() {
		return libPath;
	}

	public String getTempProgPath() {
		return tempProgPath;
	}

	public String getExeProgPath() {
		return exeProgPath;
	}

	public String getCfgProgPath() {
		return cfgProgPath;
	}

	public String getCertProgPath() {
		return certProgPath;
	}

	public String getTrustCertProgPath() {
		return trustCertProgPath;
	}

	public boolean isWindows() {
		return isWindows;
	}

	public String getSystemJavaVar() {
		return systemJavaVar;
	}

	public String getDocReceiptPdfPath() {
		return docReceiptPdfPath;
	}

	public String getDocRichiesteDownload() {
		return docRichiesteDownload;
	}

	/**
	 * Since the instance is shared, a value set here replaces the computed path for every later
	 * caller in the process.
	 */
	public void setDocRichiesteDownload(String docRichiesteDownload) {
		this.docRichiesteDownload = docRichiesteDownload;
	}

	public String getDocstatoInvii() {
		return docstatoInvii;
	}

	public void setDocstatoInvii(String docstatoInvii) {
		this.docstatoInvii = docstatoInvii;
	}

	public String getDocrichiesteElaborate() {
		return docrichiesteElaborate;
	}

	public void setDocrichiesteElaborate(String docrichiesteElaborate) {
		this.docrichiesteElaborate = docrichiesteElaborate;
	}

	public String getCertificatoUtentePath() {
		return certificatoUtentePath;
	}

	public void setCertificatoUtentePath(String certificatoUtentePath) {
		this.certificatoUtentePath = certificatoUtentePath;
	}

	public String getManualFullNamePath() {
		return manualFullName;
	}

	public String getFullFileNameIndice() {
		return fullFileNameIndice;
	}

	public String getFullFileNameIndiceInstallate() {
		return fullFileNameIndiceInstallate;
	}

}
