/*
 * Runs the batch signing of every file in the configured to-sign folder. It starts either from the
 * command line with the certificate password, or from a GUI that supplies the password and a text
 * area for the log. Both entry points reach the private avvia, which loads FirmaConfig, checks the
 * signing environment and stores the signer's fiscal code, then opens the certificate. It then
 * fills HTItem from the folder and signs each entry. The counters, tables, password and
 * configuration are instance state shared by these steps, so initFirma must run before
 * doListaFirmaFromDir, and that before doGestione.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.cifra.GestoreCifraException;
import it.talvalix.telematici.multifile.compressione.GestoreCompressioneException;
import it.talvalix.telematici.multifile.firma.DocumentToBeSigned;
import it.talvalix.telematici.multifile.firma.FirmaConfig;
import it.talvalix.telematici.multifile.firma.GestoreFirma;
import it.talvalix.telematici.multifile.firma.GestoreFirmaException;
import it.talvalix.telematici.multifile.utility.Certificate;
import it.talvalix.telematici.multifile.utility.DateUtil;
import it.talvalix.telematici.multifile.utility.Dialog;
import it.talvalix.telematici.multifile.utility.Elaborazione;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.Trace;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;

/**La classe avvia la procedura di firma dei file relativi
 * al servizio Entratel Multifile.
 * <p>La classe viene invocata a riga di comando, passando la password del certificato
 * <br>Es: <tt>java RunFirma &lt;pwd_cifra&gt;</tt></p>
 * <p>Riscontra i file presenti nella cartella 'daFirmare' e per ciascuno di essi esegue la firma</p>
 */
public class RunFirma {

	/**
	 * Keys are the paths of files accepted for signing, and each value is the empty string; it is
	 * cleared at the start of every run.
	 */
	private Hashtable<String, String> HTItem		= new Hashtable<String, String>();
	private Hashtable<String, String> HTResult		= new Hashtable<String, String>();

	/**
	 * Set to HTItem.size() after the signing loop, so it counts the files attempted in doGestione.
	 */
	private int TotFileElaborati 		= 0;
	private int TotFileNonControllati 	= 0;
	private int TotFileOK 				= 0;
	private int TotFileNOK 				= 0;
	private int TotFilePresenti 		= 0;

	/**
	 * Fiscal code read from the certificate by initFirma and handed to every GestoreFirma built in
	 * doGestione.
	 */
	private String CFCert 		= "";
	private String cfSigner 	= "";

	private String password = "";

	private LogUtil logger = null; 

	private Service service;
	private FirmaConfig firmaConf;
	private Certificate certificate;

	public LogUtil getLogger() {
		return logger;
	}

	/**
	 * Batch entry point: the single argument is the certificate password, and a missing or empty
	 * one, or any exception from the run, ends the JVM with status 1.
	 */
	public static void main(String[] args) {		

		try{
			RunFirma runFirma = new RunFirma(); 

			// Getting parameters
			if (args.length < 1){
				System.out.println("Assenza della password nella bat di lancio della procedura");
				System.exit(1);
			}
			runFirma.password = args[0];
			if (runFirma.password.equals("") ){
				System.out.println("Assenza della password nella bat di lancio della procedura");
				System.exit(1);
			}


			// True selects batch mode, which skips the expiry dialog and lets the private avvia
			// create the default LogUtil.
			runFirma.avvia(true);

		} catch (Exception e) {
			e.printStackTrace(System.out);
			System.exit(1);
		}

	}

	/**
	 * GUI entry point: the logger is built on the text area before the run, so the private avvia
	 * keeps it instead of creating the default one, and it is closed in every outcome.
	 * IllegalArgumentException, raised when the folder holds too many files, is rethrown without
	 * writing its stack trace to the log file.
	 */
	public void avvia(String pwd, JTextArea area) throws Exception {

		password = pwd;

		try {
			logger = new LogUtil(area);

			avvia(false);

		} catch (IllegalArgumentException iae) {
			throw iae;
		} catch (Exception e) {
			e.printStackTrace(logger.getFileLog());
			throw e;
		} finally {
			logger.close();
		}

	}

	private void avvia(boolean isBatch) throws Exception {

		Application app = Application.getInstance();


		// Only the batch path reaches here with no logger.
		if (logger == null){
			logger = new LogUtil();
		}
		
		// instanziazione dei dati di configurazione
		try {
			firmaConf = new FirmaConfig();
		} catch (Exception e){
			logger.log("PROCEDURA DI FIRMA INTERROTTA:"); 
			logger.log("Errore nella lettura del file di configurazione.");
			logger.log(e.getMessage());
			e.printStackTrace(logger.getFileLog());
			throw e;
		}

		// instanziazione del servizio
		service = new Service();
		logger.writeTitle(service);

		// initFirma stores the certificate's fiscal code; a false result is turned into an
		// exception so that both failure kinds are logged the same way and abort the run.
		try {
			// inizializzazione del sistema di firma
			if (!initFirma()){
				throw new Exception("Errore nella verifica dei certificati");
			}
		} catch (Exception e){
			logger.log("PROCEDURA DI FIRMA INTERROTTA:");
			logger.log(e.getMessage());
			e.printStackTrace(logger.getFileLog());
			throw e;
		}

		logger.writeVersionOSandJRE();

		firmaConf.logParam(logger);

		// instanziazione del certificato 
		certificate = new Certificate(firmaConf.getCertifDirPath(), password);
		certificate.writeValidityRange(logger);

		
		// The expired-certificate notice and its dialog appear only in the GUI path; a batch run
		// goes on with an expired certificate.
		if (!isBatch){

			// verifica scadenza certificato

			if (!certificate.isWithinRange()){

				logger.logNow("\nAVVISO: Il certificato di firma risulta scaduto.");
				Dialog.show(DateUtil.getDateForDisplay(certificate.getEndValidity()));

			}
		}

		// Emptied so that a second run on the same instance starts from an empty list.
		HTItem.clear();
		HTResult.clear();

		logger.logNow("INIZIO OPERAZIONE DI FIRMA");
		

		// compila l'hashTable HTItem con i file da firmare
		try{
			doListaFirmaFromDir(); 
		}catch(Exception e){
			logger.logln("PROCEDURA DI FIRMA INTERROTTA: ");
			logger.logln("Errore nel comporre la lista dei file da firmare.");
			logger.logln(e.getMessage());
			throw e;
		}

		// gestione firma file    
		try{
			doGestione(service);
		}catch(Exception e){
			logger.log("PROCEDURA DI FIRMA INTERROTTA:");
			logger.log("Errore nella fase elaborativa");
			logger.logln(e.getMessage());
			e.printStackTrace(logger.getFileLog());
		
			throw e;
		}

		logger.logNow("FINE OPERAZIONE");

		// rimuove i file temporanei          
		try {
			// Empties the temporary folder that doListaFirmaFromDir filled with copies; a failure
			// here is ignored, and the step is not reached when an earlier step threw.
			FileUtils.cleanDirectory(new File(app.getTempProgPath()));
		} catch (IOException e) {
		}
		
	}

	/**  FIRMA I FILE PRESENTI IN HTItem E REGISTRA L'ESITO DI CIASCUNO
	 */
	private void doGestione(Service service) throws Exception {
		// Hashtable key order is not the order in which files were listed, so files are signed in
		// no defined sequence.
		Enumeration<String> key 			= HTItem.keys();
		TotFileOK 		= 0;
		TotFileNOK 		= 0;

		// One Trace per run, named with the logger's timestamp, receives the outcome record of
		// each file.
		Trace trace = new Trace(firmaConf.getEsitiDirPath(), logger.getTimeStamp());
		
		while (key.hasMoreElements()) {
			String pathFileNameOrig = key.nextElement();
			// Pauses two seconds before each file, so a run of N files takes at least 2N seconds.
			Thread.sleep(2000);
			logger.logln("\nElaborazione file: " + pathFileNameOrig);

			Elaborazione elab = new Elaborazione(service);
			elab.setTipo("FIRMA");
			elab.setInizioValiditaCertificato(DateUtil.getDateForDisplay(certificate.getStartValidity()));
			elab.setFineValiditaCertificato(DateUtil.getDateForDisplay(certificate.getEndValidity()));

			elab.start();

			try{

				DocumentToBeSigned doc = 
					new DocumentToBeSigned(pathFileNameOrig, firmaConf);

				elab.setFileName(doc.getName());

				// A fresh GestoreFirma per file, built with the same arguments as in initFirma,
				// signs the temporary copy into the signed path given by DocumentToBeSigned.
				GestoreFirma gFirma = 
					new GestoreFirma(firmaConf.getCertifDirPath(), password, 2, logger);
				gFirma.setCfFirma(getCFCert());
				gFirma.setVersioneApp(service.getVersione());

				gFirma.firma(doc.getPathFileNameCopy(), doc.getPathFileNameSigned());
				TotFileOK++;


				// Code "00" marks success. The catch blocks below record the error number of a
				// signing, encryption or compression exception, the text of any other Exception,
				// or "99" for other Throwables. The finally block closes and writes the record in
				// every case.
				elab.setResultCode("00");
			}catch (GestoreFirmaException GFirmaExc){
				TotFileNOK++;
				logger.log ("     GENERATA ECCEZIONE NEL PROCESSO DI FIRMA\n " + GFirmaExc.getMessaggio() );

				logger.logNow("-->> FINE FIRMA <<-- ");


				elab.setResultCode(""+GFirmaExc.getErrornum());
			}catch (GestoreCifraException GCifraExc){
				TotFileNOK++;
				logger.log ("     GENERATA ECCEZIONE NEL PROCESSO DI CIFRA\n " + GCifraExc.getMessaggio() );

				logger.logNow("-->> FINE CIFRA <<-- ");

				elab.setResultCode(""+GCifraExc.getErrornum());
			}catch (GestoreCompressioneException GComprExc){
				TotFileNOK++;
				logger.log ("     GENERATA ECCEZIONE NEL PROCESSO DI COMPRESSIONE\n " + GComprExc.getMessaggio() );

				logger.logNow("-->> FINE COMPRESSIONE <<-- ");

				elab.setResultCode(""+GComprExc.getErrornum());
			}catch (Exception Exc){
				TotFileNOK++;
				logger.log ("     GENERATA ECCEZIONE NEL PROCESSO DI PREDISPOSIZIONE\n " + Exc.getMessage() );

				elab.setResultCode(""+Exc);
			}catch (Throwable th){
				TotFileNOK++;
				logger.log ("     GENERATA ECCEZIONE \n " + th.getMessage() );
				elab.setResultCode("99");
			} finally {
				elab.end();
				elab.writeEsito(trace);			
			}

		}

		TotFileElaborati = HTItem.size();
		showRiepilogo();

		

	}

	/**  METODO PER COMPILARE L'HASHTABLE dei input
	 */
	private void doListaFirmaFromDir() throws Exception {

		// Before any file is touched, the to-sign folder must exist and be non-empty, the signed
		// folder must exist, and the entry count must not exceed getMaxFile().
		TotFilePresenti 	= 0;
		String filePathNameSel = new String();
		String filePathNameSelTmp = new String();
		String fileAut = new String();

		File dir = new File (firmaConf.getDaFirmareDirPath());
		if (!dir.isDirectory()) 
			throw new Exception ("Il percorso dei file da firmare <<" + firmaConf.getDaFirmareDirPath() + ">> non e' corretto.");

		String[] files = dir.list();
		if (files.length == 0) {
			throw new Exception ("La cartella contenente i file da firmare e' vuota : <" + firmaConf.getDaFirmareDirPath() + ">" );
		}

		dir = new File (firmaConf.getFirmatiDirPath());
		if (!dir.isDirectory()) 
			throw new Exception ("Il percorso dei file firmati <<" + firmaConf.getFirmatiDirPath() + ">> non e' corretto.");


		// The limit is checked against every entry of the listing, subdirectories included, before
		// regular files are picked out.
		if (files.length > firmaConf.getMaxFile()){
			String msg = "\nCartella contenente " + files.length + " file da firmare : <" + firmaConf.getDaFirmareDirPath() + ">";
			msg += "Non e' possibile autenticare piu' di " + firmaConf.getMaxFile() + " file";
			throw new IllegalArgumentException(msg);
		}

		int h = 0;

		Application app = Application.getInstance();
		TotFileNonControllati = 0;

		for (int i = 0; i < files.length; i++) {
			//Per i file .dcm.xml cambio estensione da .dcm.xml a .xml
			String fileNameAppo = files[i];
			// A name is renamed only when its part from the first dot is exactly ".dcm.xml":
			// "a.dcm.xml" becomes "a.xml", while "a.b.dcm.xml" is left as is because its suffix
			// from the first dot is ".b.dcm.xml".
			if (fileNameAppo.indexOf(".") >= 0 && fileNameAppo.substring(fileNameAppo.indexOf(".")).equals(".dcm.xml")){
				fileNameAppo = fileNameAppo.substring(0, fileNameAppo.indexOf(".")) + ".xml";
			}
			// Paths are joined by plain concatenation, so the configured folder paths must end
			// with a separator. The original name locates the file on disk, while the renamed one
			// forms the HTItem key and the temporary copy's name.
			String fileNameSystem = firmaConf.getDaFirmareDirPath() + files[i];
			filePathNameSel = firmaConf.getDaFirmareDirPath() + fileNameAppo; 
			filePathNameSelTmp = app.getTempProgPath() + fileNameAppo; 
			File f = new File(fileNameSystem);
			if ((f.isFile())){

				// h counts regular files only, so TotFilePresenti can be lower than the listing
				// length.
				h++;
				System.out.println("\n\n FILE DA PREDISPORRE: (" + h + "):  " + filePathNameSel);

				// copia il file nella cartella temporanea
				if (creaTemp(fileNameSystem, filePathNameSelTmp)){
					try{
						DocumentToBeSigned doc =
							new DocumentToBeSigned(filePathNameSel, firmaConf);
						doc.verifyValidy();
						// A file whose check fails is logged, counted in TotFileNonControllati and
						// kept out of HTItem; its temporary copy stays until the final cleanup.
						HTItem.put(filePathNameSel, fileAut);
					}catch (Exception e){
						logger.logln("\nfile scartato " + filePathNameSel);
						logger.logln(e.getMessage());
						TotFileNonControllati++;
					}
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {	}
		}   
		TotFilePresenti = h;
	}


	private void showRiepilogo() {
		String testo = new String();

		testo = testo + "\n         Elenco dei file elaborati\n\n";
		testo = testo + "   Totale file trovati nella cartella : "  + TotFilePresenti + "\n";
		testo = testo + "   Totale file non elaborati          : " + TotFileNonControllati + "\n";
		testo = testo + "   Totale file elaborati              : "  + TotFileElaborati + "\n\n";
		testo = testo + "                     di cui             \n\n";
		testo = testo + "   Totale file elaborati con esito positivo     : " + TotFileOK + "\n";
		testo = testo + "   Totale file elaborati con esito negativo     : " + TotFileNOK + "\n\n";

		logger.logPrintln(testo);
	}

	/////////////////////////////  METODI DI SUPPORTO ALLA CLASSE /////////////////////////////////

	/** Inizializzazione FIRMA: verifica certificato, scrive eventuali avvisi
	 */
	private boolean initFirma() throws Exception {

		// Builds a GestoreFirma only to check the environment and read the signer's fiscal code; a
		// false check returns false, and an exception is logged and rethrown.
		GestoreFirma gFirma = new GestoreFirma(firmaConf.getCertifDirPath(), password, 2, logger);

		try{
			if (!gFirma.checkEnvironment()) return false;
		}catch (Exception e){
			logger.logln("PROCEDURA DI FIRMA INTERROTTA:");
			logger.log("Errore nel caricamento o nella verifica dei certificati.");
			logger.logln(e.getMessage());
			throw e;
		}

		setCFCert(gFirma.getCfFirma());

		return true;

	}


	public void setCFCert(String CF){
		this.CFCert = CF;
	}

	public String getCFCert(){
		return CFCert;
	}

	public String getCfSigner() {
		return cfSigner;
	}

	public void setCfSigner(String cfSigner) {
		this.cfSigner = cfSigner;
	}

	/**
	 * Sets the source's modification time to now, then copies it over any existing temporary file.
	 * An IOException from the copy is printed to standard error and the method still returns true,
	 * so validation goes ahead.
	 */
	public static boolean creaTemp(String fileIn, String fileTemp){
		File f1 = new File(fileIn);
		File f2 = new File(fileTemp);

		f1.setLastModified(new Date().getTime());
		try {
			Files.copy(f1.toPath(), f2.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

}
