package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.apriricevute.ApriRicevuteConfig;
import it.talvalix.telematici.multifile.apriricevute.Receipt;
import it.talvalix.telematici.multifile.decifra.GestoreDecifra;
import it.talvalix.telematici.multifile.decifra.GestoreDecifraException;
import it.talvalix.telematici.multifile.decompressione.GestoreDecompressione;
import it.talvalix.telematici.multifile.decompressione.GestoreDecompressioneException;
import it.talvalix.telematici.multifile.firma.GestoreFirma;
import it.talvalix.telematici.multifile.firma.GestoreFirmaException;
import it.talvalix.telematici.multifile.utility.Certificate;
import it.talvalix.telematici.multifile.utility.DateUtil;
import it.talvalix.telematici.multifile.utility.Dialog;
import it.talvalix.telematici.multifile.utility.Elaborazione;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.ReadFile;
import it.talvalix.telematici.multifile.utility.Trace;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Runs the receipt processing: builds the list of files in the configured folder, then decrypts,
 * decompresses, verifies and copies each one, writing one outcome per file to the trace and a
 * summary to the log.
 */
public class RunApriRicevute
{

	private String password	 = "";
	
	//	TotFileElaborati	: totale dei file elaborati
	private int TotFileElaborati	= 0;
	//	TotFileOK			: totale dei file con esito positivo
	private int TotFileOK			= 0;
	//	TotFileNOK			: totale dei file con esito negativo
	private int TotFileNOK			= 0;
	//	TotFilePresenti		: totale dei file presenti nella cartella
	private int TotFilePresenti		= 0;	

	/**
	 * Keys are the full paths of the files to process, and the values are always empty. Hashtable
	 * keys come back in no fixed order, so files are not processed in directory order.
	 */
	private Hashtable<String, String> HTItem		= new Hashtable<String, String>();
	private Hashtable<String, String> HTResult		= new Hashtable<String, String>();

	private LogUtil logger = null;
	private ApriRicevuteConfig apriRicConf = null;
	private Certificate certificate;
	
	public LogUtil getLogger() {
		return logger;
	}
	
	/**
	 *  Main della procedura di elaborazione delle ricevute
	 *  La procedura legge la lista di file da elaborare dalla cartella configurata
	 *                              
	 */
	public static void main(String[] args)
	{
		try 
		{
			//	Istanzia la classe da cui si avvia la procedura
			RunApriRicevute runApriRicevute = new RunApriRicevute();
	
			// The password is required as the first argument, and an empty one is also rejected.
			// Exit code 1 covers a missing password and any exception, and 0 a complete run.
			if (args.length < 1) {
				System.out.println("Assenza della password nella bat di lancio della procedura");
				System.exit(1);
			}
			
			runApriRicevute.password = args[0];
			
			if (runApriRicevute.password.equals("")) {
				System.out.println("Assenza della password nella bat di lancio della procedura");
				System.exit(1);
			}
			
	    	runApriRicevute.avvia(true);	// Chiamata della procedura da Batch
	    	
	    	System.exit(0);
		}
		catch (Exception e) {
			e.printStackTrace(System.out);
			System.exit(1);
		}
	} // End main



	/**
	 *  Avvio della procedura di elaborazione delle ricevute
	 * @param pwd
	 * @param area
	 * @throws Exception
	 */
	public void avvia(String pwd, JTextArea area) throws Exception
	{
		password = pwd;
		
		try 
		{
			//	Apro il file di LOG 
			logger = new LogUtil(area);
			// The logger is created before the call, so avvia(false) uses this text-area logger
			// instead of opening its own; finally closes it.
			avvia(false);	// Chiamata da dialogo IGM
		}
		catch (IllegalArgumentException iae) {
			throw iae;
		}
		catch (Exception e) {
			e.printStackTrace(logger.getFileLog());
			throw e;
		}
		finally {
			//	Chiudo il file di LOG 
			logger.close();
		}

	}


	/**
	 *  Avvio della procedura di elaborazione delle ricevute
	 * @throws Exception
	 */
	public void avvia(boolean isBatch) throws Exception
	{
	    Application app = Application.getInstance();
	    
		if (logger == null) {
			logger = new LogUtil(); //	Apro il file di LOG 
		}
		
		
		//	CARICAMENTO E CONTROLLO DEL FILE DI CONFIGURAZIONE
		try {
			apriRicConf = new ApriRicevuteConfig();
		}
		catch (Exception e) {
			logger.log("PROCEDURA DI ELABORAZIONE DELLE RICEVUTE INTERROTTA:");
			logger.log("Il file di configurazione non esiste o e' vuoto o non risulta leggibile.");
			logger.log(e.getMessage());
			
			throw (e);
		}
		
		
		
		//	PARAMETRI DI INIZIALIZZAZIONE DEL SERVICE
		Service service = new Service();

		
        //  SCRITTURA DEL TITOLO SU LOG
        logger.writeTitle(service);
		
		GestoreFirma gFirma = new GestoreFirma(apriRicConf.getCertifDirPath(), password, 2, logger);
		
		try 
		{
			//	VERIFICA DELLA CORRETTEZZA DELL'AMBIENTE E DEI CERTIFICATI E SCRITTURA SU LOG
			if (!gFirma.checkEnvironment()) {
				throw new Exception("Errore nel caricamento o nella verifica dei certificati");
			}
		}
		catch (Exception e) {
			logger.logln("PROCEDURA DI ELABORAZIONE DELLE RICEVUTE INTERROTTA: ");
			logger.log(e.toString());
			
			throw (e);
		}	

		
		//     SCRITTURA SU LOG DELLE VERSIONI E DEI PARAMETRI
		logger.writeVersionOSandJRE();
		apriRicConf.logParam(logger); //  Stampa il contenuto dei parametri sul log
		//    CARICAMENTO E CONTROLLO DEL CERTIFICATO DI CIFRA
		certificate = new Certificate(apriRicConf.getCertifDirPath(), password);
		certificate.writeValidityRange(logger);
		// The expired-certificate warning and dialog appear only when run interactively. In both
		// modes processing continues.
		if (!isBatch) {
			if (!certificate.isWithinRange()) {
				logger.logNow("\nAVVISO: Il certificato di cifra risulta scaduto.");
				Dialog.show(DateUtil.getDateForDisplay(certificate.getEndValidity())); 
			}
		}
		

		//	CREAZIONE DELLA LISTA DEI FILE DA ELABORARE
		HTItem.clear();
		// Clearing the lists makes a repeated call on the same instance start with an empty list.
		HTResult.clear();
		
		logger.logNow("INIZIO OPERAZIONE DI ELABORAZIONE DELLE RICEVUTE");
		
		try 
		{
			doListaApriFromDir();
		}
		catch (Exception e) {		// Eccezione propagata
			logger.log("PROCEDURA DI ELABORAZIONE DELLE RICEVUTE INTERROTTA:");
			logger.log("Errore nel comporre la lista dei file da elaborare");
			logger.log(e.getMessage());
			
			throw (e);
		}
		
		
		//	FASE ELABORATIVA DELLE RICEVUTE
		try
		{
			doGestione(service);
		}
		catch (Exception e) 		// Eccezione propagata
		{
			//	SALVATAGGIO SUL FILE DI LOG 
			logger.log("PROCEDURA DI ELABORAZIONE DELLE RICEVUTE INTERROTTA:");
			logger.log("Errore nella fase elaborativa");
			logger.logln(e.getMessage());
			
			throw (e);
		}
		
		
		//	RIEPILOGO DELLE ELABORAZIONI
		showRiepilogo();
		
		
		//    LOG DELLA FINE DELL'OPERAZIONE
		logger.logNow("FINE OPERAZIONE");
		
		
        //  CANCELLAZIONE DEL CONTENUTO DELLA CARTELLA TEMPORANEA
		try {
            // The temp folder is emptied only after a complete run; any earlier exception leaves
            // it as it is. I/O errors here are ignored.
            FileUtils.cleanDirectory(new File(app.getTempProgPath()));
        } catch (IOException e) {
            //do nothing
        }

	}	// end of avvia(...)



	/**
	 *  Procedura di elaborazione delle ricevute.
	 *  Elabora ciascun file della lista costruita dalla cartella da elaborare.
	 * @param service
	 */
	private void doGestione(Service service)  
	{	
	    Application app = Application.getInstance();
	    
	    Enumeration<String> key = HTItem.keys();

		// INIZIALIZZAZIONE CONTATORI
		TotFileOK       = 0;
		TotFileNOK		= 0;

		try 
		{
			GestoreDecifra	 gDecifra 		= new GestoreDecifra(apriRicConf.getCertifDirPath(), password, logger);
			GestoreDecompressione gDecompressione 	= new GestoreDecompressione(logger);
			
			String trustedName = ReadFile.getNomeCertFromDirectory(app.getTrustCertProgPath());
			// Signatures are checked against the certificate in the trusted-certificates folder,
			// not the one in the configured certificate folder used by the environment check.
			GestoreFirma gFirma = new GestoreFirma(trustedName, password, 2, logger);
			
			Trace trace = new Trace(apriRicConf.getEsitiDirPath(), logger.getTimeStamp());

			//	Ciclo sui file da elaborare 	
			while(key.hasMoreElements())
			{	
				String pathFileNameRCC = key.nextElement();
				
				Receipt receipt = null;
				
				// This is a fixed 2-second pause per file, so 100 files take at least 200 seconds.
				// An interruption here ends the whole run through the outer catch.
				Thread.sleep(2000);
				
				// The same temporary path is reused and overwritten for every file.
				String pathFileNameRCCTemp = app.getTempProgPath() + "temp";
				
				logger.logln("\nElaborazione file: " + pathFileNameRCC);
				
				Elaborazione elab = new Elaborazione(service);
				elab.setTipo("APRI RICEVUTE");
				elab.setInizioValiditaCertificato(DateUtil.getDateForDisplay(certificate.getStartValidity()));
				elab.setFineValiditaCertificato(DateUtil.getDateForDisplay(certificate.getEndValidity()));
				elab.start();
				
				try
				{
					// If this constructor fails, receipt stays null and nothing is deleted.
					receipt = new Receipt(pathFileNameRCC, apriRicConf);
					
					//	Imposta il nome del file nell'esito dell'elaborazione
					elab.setFileName(receipt.getFileNameEncrypted());
						
					//	Compone il file da elaborare senza l'header iniziale
					receipt.writeFileEncryptedWithoutHeader(pathFileNameRCCTemp);
						
					//	Gestione decifratura
					gDecifra.decifra(pathFileNameRCCTemp, receipt.getPathFileNameCompressed());
					
					//	Gestione decompressione del file ricevuto
					gDecompressione.decomprimi(receipt.getPathFileNameCompressed(), receipt.getPathFileNameSigned() , app.getExeProgPath());
					
					//	Il controllo sulla firma non viene effettuato per le forniture con codice che inizia per 'CQT00'
					if (!receipt.getCodiceFornitura().startsWith("CQT00")) {
					
						//	Verifica firma del file ricevuto
						gFirma.verifica(receipt.getPathFileNameSigned(), receipt.getPathFileNameUnsigned());
						
						//	Per le forniture diverse da FC1AA e FC100 rinomina il file con il numero di protocollo
						if (!receipt.getCodiceFornitura().equals("FC1AA") && !receipt.getCodiceFornitura().equals("FC100")) {
							// The protocol is extracted only for signed supplies other than FC1AA
							// and FC100, and the file is renamed only when the protocol is
							// numeric.
							receipt.extractProtocol();
							//  Rinominazione del file con il numero di protocollo solo se quest'ultimo è di tipo numerico
							if (StringUtils.isNumeric(receipt.getProtocol())) {
								receipt.renameWithProtocol();
							}
						}
					}
						
					//  Copia il file nella cartella elaborati
					receipt.copyIntoElaborate();
						
					//	Esito nel caso di elaborazione corretta
					elab.setResultCode("00");
					TotFileOK += 1;
				}
				catch(GestoreFirmaException GFirmaExc)
				{
					TotFileNOK += 1;
					logger.logln("     GENERATA ECCEZIONE NEL PROCESSO DI VERIFICA FIRMA\n " + GFirmaExc.getMessaggio());
					logger.logNow("-->> FINE VERIFICA FIRMA <<-- ");
					//	Esito nel caso di elaborazione non corretta
					elab.setResultCode(GFirmaExc.getErrornum() + "");
					
					if (receipt != null) {
						receipt.delete();
					}
				}
				catch(GestoreDecifraException GDecifraExc){
					TotFileNOK += 1;
					logger.logln("     GENERATA ECCEZIONE NEL PROCESSO DI DECIFRATURA\n " + GDecifraExc.getMessaggio());
					logger.logNow("-->> FINE DECIFRATURA <<-- ");
					//	Esito nel caso di elaborazione non corretta
					elab.setResultCode(GDecifraExc.getErrornum() + "");

					if (receipt != null) {
						receipt.delete();
					}
				}
				catch(GestoreDecompressioneException GDecomprExc){
					TotFileNOK += 1;
					logger.logln("     GENERATA ECCEZIONE NEL PROCESSO DI DECOMPRESSIONE\n " + GDecomprExc.getMessaggio());																
					logger.logNow("-->> FINE DECOMPRESSIONE <<-- ");
					//	Esito nel caso di elaborazione non corretta
					elab.setResultCode(GDecomprExc.getErrornum() + "");

					if (receipt != null) {
						receipt.delete();
					}
				}
				catch(Throwable th){
					TotFileNOK += 1;
					logger.log("     GENERATA ECCEZIONE \n " + th);						

					//	Esito nel caso di elaborazione non corretta
					elab.setResultCode("99");

					if (receipt != null) {
						receipt.delete();
					}
				}
				finally {
					
					// This runs in finally, so an outcome is written to the trace for every file,
					// whether it succeeded or failed.
					elab.end();
					
					elab.writeEsito(trace);
					
				}
			
			}	// end while
			
			
			// This counts every listed file, failed ones included, so it equals TotFileOK +
			// TotFileNOK once the loop finishes.
			TotFileElaborati = HTItem.size();
		}
		catch(Exception Exc)
		{
			logger.logln("     GENERATA ECCEZIONE NEL PROCESSO DI ELABORAZIONE DELLE RICEVUTE " + Exc.getMessage());
			// Failures while building the handlers, or an interruption, abort the whole run; here
			// TotFileElaborati is not updated.
			throw new RuntimeException(Exc.getMessage(), Exc);
		}
		
		
	} // end of doGestione(...)


	/**
	 *  Scrive sul log il riepilogo delle elaborazioni effettuate
	 */
	private void showRiepilogo()
	{	
		String testo = new String();
		
		testo += "\n\n\n         Elenco dei file elaborati\n\n";
		testo += "   Totale file trovati nella cartella : " + TotFilePresenti   + "\n";		
		testo += "   Totale file elaborati              : " + TotFileElaborati  + "\n";		
		testo += "   Totale file con esito positivo     : " + TotFileOK         + "\n";
		testo += "   Totale file con esito negativo     : " + TotFileNOK        + "\n\n";
		
		
		logger.log(testo);
		
	} // end of showRiepilogo

	
	
	/**
	 *  Si occupa di creare la lista dei file
	 *  da elaborare.
	 */
	private void doListaApriFromDir() throws Exception 
	{
		// Only regular files are counted and listed; subfolders are skipped.
		TotFilePresenti = 0;
		
		String fileSel = new String();
		String fileApri = new String();
		
		// Controlli sulla cartella dei file da elaborare
		File dir = new File(apriRicConf.getDaElaborareDirPath());
		if (!dir.isDirectory()) {
			String msg = "Il percorso " + apriRicConf.getDaElaborareDirPath() + " non e' corretto.";
			logger.log(msg);
			throw new Exception(msg);
		}
		String[] files = dir.list();

		// files.length also counts subfolders, so both the empty check and the maximum check
		// include them. For example, with getMaxFile() at 50, a folder with 48 files and 3
		// subfolders (51 entries) is rejected, and a folder with only subfolders passes but yields
		// an empty list.
		if (files.length == 0) {										// Cartella senza file
			String msg = "Cartella contenente i file da elaborare vuota : <" + apriRicConf.getDaElaborareDirPath() + ">";
			logger.log(msg);
			throw new Exception(msg);
		}
		else if (files.length > apriRicConf.getMaxFile()) {				// Superato numero massimo di file elaborabili
			String msg = "Cartella contenente " + files.length + " file da elaborare : <" + apriRicConf.getDaElaborareDirPath() + ">"; 			
			msg += "\nNon e' possibile elaborare piu' di " + apriRicConf.getMaxFile() + " file";
			// IllegalArgumentException is rethrown by avvia(String, JTextArea) without writing the
			// stack trace to the log.
			throw new IllegalArgumentException(msg);
		}


		//	Leggo il nome dei file nella cartella e costruisco la lista globale da elaborare
		int h = 0;
		for (int i = 0; i < files.length; i++) {
			
			// No separator is added, so the configured path must already end with one.
			fileSel = apriRicConf.getDaElaborareDirPath() + files[i];
	   		File f = new File(fileSel);
	   		if (f.isFile()) {
	   			++h;
	   			System.out.println("\n\n FILE DA ELABORARE: (" + h + "):  " + fileSel);
	   			HTItem.put(fileSel, fileApri);
	   		}
	   		
			try {
			    // There is a 10 ms pause after every directory entry, files and subfolders alike.
			    Thread.sleep(10);
			} catch(InterruptedException ie1) {}
		}
		
		TotFilePresenti = h;
		
	} // end of doListaApriFromDir(...)

}
