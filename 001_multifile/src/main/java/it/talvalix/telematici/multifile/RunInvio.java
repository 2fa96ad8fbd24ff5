/*
 * Sends every valid file in the configured to-send folder on behalf of a WebUser whose password
 * and PIN come from the command line or from a GUI. Both paths reach avvia(), which reads
 * InvioConfig, logs the title, environment and parameters, builds listaInvii from the folder and
 * then calls sendDocuments. sendDocuments hands the list to a WebClient together with both sending
 * URLs, the user and the logger. It then reads the sent and unsent totals from that client and
 * prints the summary.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.invio.DocumentToBeSent;
import it.talvalix.telematici.multifile.invio.InvioConfig;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.WebClient;

import java.io.File;
import java.util.Vector;

import javax.swing.JTextArea;

import org.apache.commons.lang.StringUtils;

/**La classe avvia la procedura di invio dei file relativi
 * al servizio Entratel Multifile.
 * <p>La classe viene invocata a riga di comando, passando password e codice PIN
 * <br>Es: <tt>java RunInvio &lt;password&gt; &lt;pin&gt;</tt></p>
 * <p>Invia i file validi presenti nella cartella dei file da inviare</p>
 */
public class RunInvio {

	/**
	 * Filled from the WebClient totals after sending.
	 */
	private int TotFileInviati 			= 0;
	private int TotFileNonInviati 		= 0;
	/**
	 * Counts every entry of the folder listing, directories included.
	 */
	private int TotFileTrovati 			= 0;


	private int totFileNonElaborati = 0;
	private int totFileElaborati = 0;

	private Vector<String> listaInvii;

	private InvioConfig invioConfig;

	private WebUser webUser;


	private LogUtil logger = null; 

	public LogUtil getLogger() {
		return logger;
	}

	/**
	 * Batch entry point: args[0] is the password and args[1] the PIN. Missing arguments end the
	 * JVM with status 0, while any Throwable from the run is logged when the logger exists,
	 * printed, and ends it with status 1.
	 */
	public static void main(String[] args) {

			
		// Getting parameters
		if (args.length < 2){
			System.out.println("Comando incompleto: parametri assenti");
			System.exit(0);
		}
		
		RunInvio runInvio = new RunInvio(); 
		
		try{
			
			// The logger is created first so that later failures can be written to the log.
			runInvio.logger = new LogUtil();
			runInvio.webUser = new WebUser();
			runInvio.webUser.setPassword(args[0]);
			runInvio.webUser.setPinCode(args[1]);

			runInvio.avvia();

		} catch (Throwable th) {
			if (runInvio.logger!= null){
				runInvio.logger.log(th.getMessage());
			}
			th.printStackTrace(System.out);
			System.exit(1);
		}

	}

	/**
	 * GUI entry point: the text-area logger is set before avvia(), which uses this.logger without
	 * creating one, and it is closed in every outcome. An IllegalArgumentException, such as the
	 * one for a natural-person user without an entrusting fiscal code, is rethrown without a
	 * logged stack trace.
	 */
	public void avvia(WebUser webUser, JTextArea area) throws Exception {

		try {
		
			logger = new LogUtil(area);
			
			this.webUser = webUser; 
			
			avvia();
			
		} catch (IllegalArgumentException iae) {
			throw iae;
		} catch (Exception e) {
			e.printStackTrace(logger.getFileLog());
			throw e;
		} finally {
			logger.close();
		}

	}
	

	public void avvia() throws Exception {
		try{
			invioConfig = new InvioConfig();
		}catch (Exception e){
			
			logger.log("PROCEDURA DI INVIO INTERROTTA:"); 
			logger.log("Il file di configurazione non esiste o e' vuoto o non risulta leggibile.");
			logger.logln(e.getMessage());
			throw e; 
		}
		
		Service service = new Service();

		logger.writeTitle(service); 
		 
		logger.writeVersionOSandJRE();
		
		invioConfig.checkInput(logger);
		
		invioConfig.logParam(logger);
		
		try{
			doListaInviaFromDir(); 
		}catch(Throwable e){
			logger.log("Errore nel comporre la lista dei file da inviare");
			throw e;
		}
		try{
		sendDocuments();
		}catch(Throwable th){
			logger.logln("Errore nella fase di invio.");
			logger.logln(th.toString());
			throw th;			
		}
	}

	public void sendDocuments() throws Exception {

		// instanziazione abilitazione
		webUser.setName(invioConfig.getUserName());
		// A non-empty entrusting fiscal code marks the user as transmitting on another party's
		// behalf, which a natural-person user must do.
		boolean isIncaricato = !StringUtils.isEmpty(invioConfig.getCodFiscIncaricante());

		if (webUser.isPF() && !isIncaricato){
			throw new IllegalArgumentException(
					"Indicare il codice fiscale ed il progressivo sede del soggetto dal quale " + 
							"si e' stati incaricati per la trasmissione."
			);
		}

		logger.logNow("\nINIZIO OPERAZIONE DI INVIO");

		// listaInvii must already be filled by doListaInviaFromDir; after construction, only the
		// totals are read from the client.
		WebClient webClient = new WebClient (
				listaInvii, 
				invioConfig,
				Constant.URL_INVIO, 
				Constant.URL_INVIO_CHUNK,
				webUser,
				logger
		);

		logger.logNow("\nFINE OPERAZIONE DI INVIO");
			
		TotFileInviati = webClient.getTotOk();
		TotFileNonInviati = webClient.getTotNotOk();
		
		showRiepilogoInvio();

	}


	/**  METODO PER COMPILARE LA LISTA DEI FILE DA INVIARE
	 */
	
	private void doListaInviaFromDir() {
		// The folder path is joined to each name by plain concatenation, so it must end with a
		// separator.
		File dir = new File (invioConfig.getPathDaInviare());

		String pathFileNameSel = new String();

		String[] files = dir.list();

		listaInvii = new Vector<String>();

		TotFileTrovati = files.length;

		logger.logln("\nLISTA FILE DA INVIARE :  " );
		for (int i = 0; i < files.length; i++) {

			pathFileNameSel = invioConfig.getPathDaInviare() + files[i]; 

			logger.log("\n - " + pathFileNameSel);

			File f = new File(pathFileNameSel);
			if ((f.isFile())){

				// Only regular files that pass DocumentToBeSent.isValid are queued; other regular
				// files count as not processed, and directories are counted in neither total.
				if (DocumentToBeSent.isValid(pathFileNameSel)){
					listaInvii.addElement(pathFileNameSel);
					totFileElaborati++;
				}else{
					totFileNonElaborati++;
				}
				
			}
		}   
		
		logger.logln("\nTOTALE FILE DA INVIARE :  " + listaInvii.size() );
	}
	
	private void showRiepilogoInvio() {
		String testo = new String();

		String totapp = "";
		// Each number is right-aligned in a 20-character field by prefixing 20 minus its digit
		// count spaces taken from s: 7 gets 19 spaces, 150 gets 17.
		int x = 20;
		String s = "                                                                            ";
		testo = testo + "\n         ELENCO DEI FILE ELABORATI\n\n";
		totapp = TotFileTrovati + "";
		testo = testo + "   Totale file trovati         : " + s.substring(0, x - totapp.length()) + TotFileTrovati + "\n";
		testo = testo + "      di cui \n";
		totapp = totFileNonElaborati + "";
		testo = testo + "   Totale file non elaborati : " + s.substring(0, x - totapp.length()) + totFileNonElaborati + "\n";
		totapp = totFileElaborati + "";
		testo = testo + "   Totale file elaborati : " + s.substring(0, x - totapp.length()) + totFileElaborati + "\n";
		totapp = TotFileNonInviati + "";
		testo = testo + "   Totale file non inviati     : " + s.substring(0, x - totapp.length()) + TotFileNonInviati + "\n";
		totapp = TotFileInviati + "";
		testo = testo + "   Totale file inviati         : " + s.substring(0, x - totapp.length()) + TotFileInviati + "\n";

		logger.logPrintln(testo);
	}

}
