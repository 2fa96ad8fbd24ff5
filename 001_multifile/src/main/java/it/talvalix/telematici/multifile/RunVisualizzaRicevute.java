/*
 * Turns receipt files found in a configured folder into PDFs, in one of four modes chosen by the
 * configured operation type. avvia loads the configuration, builds the work list in htItem through
 * doListaApriFromDir, hands it to doGestione and then logs a summary through showRiepilogo; the
 * counters are instance state shared by these three steps. For each listed file doGestione may
 * first pass the file through GestoreFirma.verifica into the temp folder, then checks the supply
 * type, calls ModalitaFornitura and records an outcome through Elaborazione and Trace. The temp
 * folder is emptied after each recorded outcome and again at the end of a run.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.download.RecordRQ;
import it.talvalix.telematici.multifile.firma.GestoreFirma;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.Elaborazione;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.ReadFile;
import it.talvalix.telematici.multifile.utility.Trace;
import it.talvalix.telematici.multifile.visualizzaricevute.Controllo;
import it.talvalix.telematici.multifile.visualizzaricevute.VisualizzaRicevuteConfig;
import it.talvalix.telematico.entrate.ricevute.ModalitaFornitura;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.util.BeanReturn;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class RunVisualizzaRicevute {

	/**
	 * Reset each run: TotFilePresenti by doListaApriFromDir, OK and NOK by doGestione.
	 * TotFileElaborati is set only after the loop ends, as OK plus NOK, so files skipped with
	 * continue are not counted.
	 */
	private int TotFileElaborati = 0;
	private int TotFileOK = 0;
	private int TotFileNOK = 0;
	private int TotFilePresenti = 0;

	/**
	 * Keys are the paths of the files to process; doGestione reads only the keys, so the stored
	 * values play no part.
	 */
	private Hashtable<String, String> htItem = new Hashtable<String, String>();
	private Hashtable<String, String> htResult = new Hashtable<String, String>();

	private static final String RICEVUTA_FILE = "RF";
	private static final String RICEVUTA_SINGOLA = "RS";
	private static final String ELENCO_RICEVUTA = "RE";
	private static final String RICEVUTA_COMPLETA = "RC";
	private static final String EXTENSION_P7M = "p7m";
	
	private LogUtil logger = null;
	
	private VisualizzaRicevuteConfig config;
	
	public LogUtil getLogger() {
		return this.logger;
	}
	
	/**
	 * Batch entry point: any failure prints the stack trace and ends the JVM with status 1.
	 */
	public static void main(String[] argv) {
		try {
			RunVisualizzaRicevute run = new RunVisualizzaRicevute();
			run.avvia(true);
			
		} catch (Exception e) {
			e.printStackTrace(System.out);
			System.exit(1);
		}
	}
	
	
	/**
	 * GUI entry point that logs into the given text area. An IllegalArgumentException, such as the
	 * one raised when the folder holds too many files, goes back to the caller; any other failure
	 * is printed and swallowed. The logger is closed in every case.
	 */
	public void avvia(JTextArea area) {
		try {
			logger = new LogUtil(area);
			avvia(false);
		}catch (IllegalArgumentException iae) {
			throw iae;
		}catch (Exception e) {
			e.printStackTrace(logger.getFileLog());
			e.printStackTrace();
			return;
		}
		finally {
			logger.close();
		}
	}
	

	/**
	 * Configuration must load first, since every later step reads config. The maps are cleared so
	 * that a reused instance does not reprocess the previous run's files. Each failing phase logs
	 * an interruption message and rethrows.
	 */
	public void avvia(boolean isBatch) throws Exception{
		Application app = Application.getInstance();		
		if (logger == null){
			logger = new LogUtil();
		}
		
		try {
			config = new VisualizzaRicevuteConfig();		
		}catch(Exception e) {
			logger.log("PROCEDURA DI ELABORAZIONE DELLE RICEVUTE INTERROTTA:");
			logger.log("Il file di configurazione non esiste o e' vuoto o non risulta leggibile.");
			logger.log(e.getMessage());
			throw e;
		}
		Service service = new Service();
		logger.writeTitle(service);
		logger.writeVersionOSandJRE();
		config.logParam(logger);
		
		htItem.clear();
		htResult.clear();
		logger.logNow("\nINIZIO OPERAZIONE DI ELABORAZIONE DELLE RICEVUTE");
		try	{
			doListaApriFromDir();
		}catch(Exception e){
			logger.log("PROCEDURA DI ELABORAZIONE DELLE RICEVUTE INTERROTTA:");
			logger.log("Errore nel comporre la lista dei file da autenticare");
			logger.log(e.getMessage());
			throw e;
		}
		try{
			doGestione(service);
		}catch(Exception e){
			logger.log("PROCEDURA DI ELABORAZIONE DELLE RICEVUTE INTERROTTA:");
			logger.log("Errore nella fase elaborativa");
			logger.logln(e.getMessage());
			throw e;
		}
		showRiepilogo();
		
		logger.logNow("FINE OPERAZIONE");
		// Emptying the temp folder is best effort: an IOException leaves it as it is without
		// failing the run.
		try {
			File f = new File(app.getTempProgPath());
			if (f.exists() && f.isDirectory()) {
				FileUtils.cleanDirectory(f);
			}
		} catch (IOException e) {
			// la mancata pulizia della cartella temporanea non e' bloccante
		}
	
	}
	/**
	 * Processes each key of htItem in turn. An exception inside one file is caught for that file
	 * (code 99) and the loop goes on. One raised outside that handling, for example by Trace
	 * creation or by the temp cleanup in finally, ends the whole loop and is only logged, leaving
	 * TotFileElaborati unset.
	 */
	private void doGestione(Service service) {
		Application app = Application.getInstance();
		Enumeration<String> key = htItem.keys();

		TotFileOK=0;
		TotFileNOK=0;
		try {
			Trace trace = new Trace(config.getEsitiDirPath(), logger.getTimeStamp());
			String path = config.getPdfDirPath();
			boolean writeElaborazione = false;
			boolean pdfCreatoCorrettamente = false;
		    // The base name is taken twice to drop two extensions: "/in/x.ext.p7m" gives "x.ext",
		    // then "x". In RS mode this is compared with each file's base name.
		    String appo = FilenameUtils.getBaseName(config.getPathRicevutaSingola());
		    String baseNameSelectedFile = FilenameUtils.getBaseName(appo);
		    while(key.hasMoreElements()){
		    	BeanReturn result = new BeanReturn();
		    	String pathFileName = (String)key.nextElement();
		    	logger.logln("\nElaborazione file: "+ pathFileName);
		    	Elaborazione elab = new Elaborazione(service);
		    	elab.setTipo("VISUALIZZA RICEVUTE");
		    	elab.start();
		    	try{
		    		// Reset for each file, so a file skipped by continue writes no outcome.
		    		writeElaborazione = false;
		    		String nameFile=FilenameUtils.getName(pathFileName);
		    		String extension = FilenameUtils.getExtension(nameFile);
		    		String baseName = FilenameUtils.getBaseName(pathFileName);
		    		String fileName = path + File.separator + baseName + ".pdf";
		    		if (StringUtils.equalsIgnoreCase(Constant.ESTENSIONE_FILE_RICEVUTE, extension) && StringUtils.equalsIgnoreCase(EXTENSION_P7M, extension)){
		    			String trustedName = ReadFile.getNomeCertFromDirectory(app.getTrustCertProgPath());
		    			GestoreFirma gFirma = new GestoreFirma(trustedName, "", 2, logger);
		    			if(!Controllo.isDirectory(app.getTempProgPath())) {
		    				File file = new File(app.getTempProgPath());
		    				file.mkdirs();
		    			}
		    			// The output goes to the temp folder plus the base name. If that file then
		    			// exists, processing goes on with it in place of the original, with the
		    			// names updated to match.
		    			gFirma.verifica(pathFileName, app.getTempProgPath()+baseName);
		    			if(Controllo.isFile(app.getTempProgPath()+baseName)) {
		    				File file = new File(app.getTempProgPath()+baseName);
		    				nameFile = FilenameUtils.getName(file.getPath());
		    				baseName = FilenameUtils.getBaseName(file.getPath());
		    				pathFileName = file.getPath();
		    			}
		    		}
		    		// A file that fails the supply-type check counts as negative and writes no
		    		// outcome, because writeElaborazione stays false.
		    		if(verificaTipoFornitura(pathFileName)){
			    		ModalitaFornitura mf = new ModalitaFornitura(Constant.TIPO_CHIAMATA);
			    		if (config.getTipoOperazione()!=null && !config.getTipoOperazione().equals("")){
			    			//RICEVUTA PER FILE
			    			if ( config.getTipoOperazione().equals(RICEVUTA_FILE)){
			    				result = mf.ricevutaFile(pathFileName, config.getPdfDirPath());
			    				writeElaborazione=true;
			    				if (result!=null){
			    					logger.log("\nProduzione PDF con esito positivo");			    					
			    					TotFileOK++;
			    					pdfCreatoCorrettamente = true;
			    				}else {
			    					logger.log("\nProduzione PDF con esito negativo");
			    					pdfCreatoCorrettamente = false;
			    				}
			    			} else if ( config.getTipoOperazione().equals(RICEVUTA_SINGOLA)){
			 //SINGOLA RICEVUTA PER CODICE FISCALE, PROTOCOLLO E PROGRESSIVO DA CONFIGURAZIONE
			    				File file = new File(pathFileName);
			    				// The whole file is read; the first line is taken as the P record
			    				// and the rest as R/Q records.
			    				List<String> l = FileUtils.readLines(file);
			    				String recordP = l.get(0);
			    				String recordR_Q;
			    				if(l.size() > 1){
			    					recordR_Q = l.get(1);
			    				} else {
			    					recordR_Q = recordP;
			    				}
			    				String baseNameCurrentFile = FilenameUtils.getBaseName(pathFileName);
			    				// Only the file whose base name equals the configured single
			    				// receipt's base name is searched; any other file goes to continue
			    				// and is not counted.
			    				if(baseNameCurrentFile.equals(baseNameSelectedFile)){
			    					List<String> recordR_Q_S = new ArrayList<String>();
			    					// Starts at 1 to skip the P record. A line is kept when it
			    					// contains the configured tax code and its protocol and
			    					// receipt progressive match. With no record progressive
			    					// configured, every such line is kept; otherwise only lines
			    					// whose record progressive also matches.
			    					for(int i = 1; i<l.size(); i++){
			    						recordR_Q = l.get(i);
			    						RecordRQ rq = new RecordRQ(recordR_Q);
			    						if(recordR_Q.contains(config.getCodFiscRicevuta()) && rq.getProtocollo().equals(config.getProtRicevuta()) && rq.getProgressivoRicevuta().equals(config.getProgrRicevuta())){
			    							if (StringUtils.isEmpty(config.getProgrRecordRicevuta())){
			    								recordR_Q_S.add(l.get(i));
			    							} else if(rq.getProgressivoRecord().equals(config.getProgrRecordRicevuta())){
			    								recordR_Q_S.add(l.get(i));
			    							}
			    						}
			    					}
			    					if (!recordR_Q_S.isEmpty())	{
				    					// The name is given without a folder here, because
				    					// singolaRicevuta receives the folder separately as path.
				    					fileName= baseName + ".pdf";
			    						result = mf.singolaRicevuta(recordP, recordR_Q_S, path, fileName);
										logger.log("\nProduzione PDF con esito positivo");
										TotFileOK++;
										pdfCreatoCorrettamente = true;
										writeElaborazione=true;
			    					}else{
			    						// No matching record: an outcome with code 01 is written
			    						// for this file.
			    						writeElaborazione=true;
			    						elab.setFileName(nameFile);
			    						elab.setResultCode("01");
			    						elab.setTipoRicevuta(config.getTipoOperazione());
			    						logger.logln("Record non trovato: " + "\n\tcodice fiscale" + config.getCodFiscRicevuta() + " " +
			    								"\n\tprotocollo:" + config.getProtRicevuta() +
			    								"\n\tprogressivo:" + config.getProgrRicevuta());
			    												    						
			    					}
			    				}else{
			    					continue;
			    				}
			    			} else if (config.getTipoOperazione().equals(ELENCO_RICEVUTA)){
			    				result = mf.elencoRicevute(pathFileName, config.getPdfDirPath());
			    				writeElaborazione=true;
			    				if (result!=null){
			    					logger.log("\nProduzione PDF con esito positivo");
			    					TotFileOK++;
			    					pdfCreatoCorrettamente = true;
			    				}else {
			    					logger.log("\nProduzione PDF con esito negativo");
			    					pdfCreatoCorrettamente = false;
			    				}
			    			} else if (config.getTipoOperazione().equals(RICEVUTA_COMPLETA)){
			    				result = mf.ricevutaCompleta(pathFileName, config.getPdfDirPath());
			    				writeElaborazione=true;
			    				if (result!=null){
			    					logger.log("\nProduzione PDF con esito positivo");
			    					TotFileOK++;
			    					pdfCreatoCorrettamente = true;
			    				}else {
			    					logger.log("\nProduzione PDF con esito negativo");
			    					pdfCreatoCorrettamente = false;
			    				}
			    			}
			    		}  

						// On success the outcome gets code 00 and, when the returned bean names
						// one, the PDF file name.
						if(pdfCreatoCorrettamente) 	{  					
				    		if(result!=null && StringUtils.isNotEmpty(result.getNomeFilePDF())) {
				    			elab.setNomePDF(result.getNomeFilePDF());
				    		}
				    		elab.setFileName(nameFile);
				    		elab.setResultCode("00");
				    		elab.setTipoRicevuta(config.getTipoOperazione());
						} else{
							TotFileNOK++;
							logger.logln("PDF non creato correttamente");
						}
		    		}else{
		    			TotFileNOK++;
		    			logger.log("\nLa verifica del tipo di fornitura ha bloccato l'elaborazione");
		    		}
		    	} catch(Exception th){
		    		TotFileNOK++;
					
					logger.log("\nProduzione PDF con esito negativo: \n");
					if(th.getMessage()!= null){
						logger.log("Eccezione: " + th.getMessage());	
					}else{
						th.printStackTrace(logger.getFileLog());	
					}
					System.out.println(th.getMessage());	
					
					// Code 99 marks a file that raised an exception; its outcome is still written.
					elab.setResultCode("99");
					writeElaborazione=true;
				}
				finally {
					// Only files that reached a mode or failed write an outcome, and the temp
					// folder is emptied after each of them.
					if(writeElaborazione) {
						elab.end();
						elab.writeEsito(trace);
						if(Controllo.isDirectory(app.getTempProgPath())) {
							FileUtils.cleanDirectory(new File(app.getTempProgPath()));					
						}
					}
				}
			}
			TotFileElaborati = TotFileNOK + TotFileOK;
		} 
		catch (Exception Exc)	
		{  logger.logln("     GENERATA ECCEZIONE NEL PROCESSO DI ELABORAZIONE DELLE RICEVUTE " + Exc.getMessage());
		return;
		}
	}
	
    /**
     * Verifica che il primo record della fornitura abbia un codice fornitura
     * di 5 caratteri che non inizi con "CQT00".
     * 
     *	@param pathFile nome file della fornitura
     * 
     * @return [true/false]
     */
	private boolean verificaTipoFornitura(String pathFile){
    	// Any read or parse error gives false, so an unreadable file counts as negative instead of
    	// stopping the run.
    	try{
    		if(StringUtils.isNotEmpty(pathFile)){
	    		File file = new File(pathFile);
				List<String> al = FileUtils.readLines(file);
				if (al!=null && al.size()>0){
					RecordP recordP = new RecordP(al.get(0));
					if ( recordP!=null && recordP.getCodiceFornitura()!=null && recordP.getCodiceFornitura().length()==5 && !recordP.getCodiceFornitura().startsWith("CQT00")){
						return true;
					}else{
						return false;
					}
				}else{
					return false;
				}
    		}else{
    			return false;
    		}
    	}catch(Exception e) {
    		return false;
    	}
	}
	
	/**
	 * The folder total is left out in RS mode, because there the listing stops at the first
	 * matching file and does not count the whole folder.
	 */
	private void showRiepilogo(){
		String testo = new String();
		testo += "\n\n\n         Elenco dei file elaborati\n\n";
		if (!config.getTipoOperazione().equals(RICEVUTA_SINGOLA)){
			testo +="   Totale file trovati nella cartella : " + TotFilePresenti+"\n";
		}
		testo +="   Totale file elaborati              : " + TotFileElaborati+"\n";
		testo +="   Totale file con esito positivo     : " + TotFileOK+"\n";
		testo +="   Totale file con esito negativo     : " + TotFileNOK+"\n\n";
		logger.logPrintln(testo);
	}
	
    /**
     * Fills htItem from the configured folder. Paths are built by plain concatenation, so the
     * configured folder path needs a trailing separator.
     */
    private void doListaApriFromDir() throws Exception{
		TotFilePresenti=0;
		String fileSel = new String();
		String fileApri = new String();
		File dir = new File(config.getElaborateDirPath());
		if(dir.isDirectory()) {
			String[] files = dir.list();
			// With an empty folder this only logs; the list stays empty and doGestione processes
			// nothing.
			if (files.length == 0) {
				logger.log("PROCEDURA DI GENERAZIONE RICEVUTE IN PDF INTERROTTA: Errore nel comporre la lista dei file di ricevuta da trasformare in PDF.\nLa cartella contenente i file di ricevuta da generare in PDF \ufffd' vuota :"+config.getElaborateDirPath());
				return;
			}
			// dir.list counts subfolders too, so the limit applies to all entries. Exceeding it
			// throws an IllegalArgumentException, which avvia(JTextArea) passes on.
			if (files.length > config.getMaxFile()){
		        String msg = "Cartella contenente "+files.length+" file da elaborare : <"+config.getElaborateDirPath()+">";
				msg += "\nNon e' possibile elaborare piu' di "+config.getMaxFile()+" file";
				throw new IllegalArgumentException(msg);
			}				
			int h = 0;
			for (int i = 0; i < files.length; i++) {
		    	fileSel = (config.getElaborateDirPath())+files[i];
		    	File f = new File(fileSel);
		    	if (f.isFile()) {
					h++;
					
					//PASSO IL PARAMETRO PATH DEL FILE DA DOWNLOAD
					//MI SERVE IL NOME DEL FILE DA PROGRESSIVO PER LA CREAZIONE DEL NOME DEL PDF DA CREARE
	    			if (config.getTipoOperazione().equals(RICEVUTA_SINGOLA) && FilenameUtils.getExtension(fileSel).equalsIgnoreCase(Constant.ESTENSIONE_FILE_RICEVUTE)) {
	    				htItem.put(config.getPathRicevutaSingola(), fileApri);
	    				break;
	    			}
					if (FilenameUtils.getExtension(fileSel).equalsIgnoreCase(Constant.ESTENSIONE_FILE_RICEVUTE)) {
						htItem.put(fileSel, fileApri);
					}
				}
				// Each entry, file or not, adds a 10 ms pause, so 500 entries add about five
				// seconds; an interrupt is ignored.
				try {Thread.sleep(10);} catch (InterruptedException e) {}
			}
			TotFilePresenti = h;
		}else{
			String msg = "Il percorso "+config.getElaborateDirPath()+" non e' corretto.";
			throw new Exception(msg);
		}
	}
	
}
