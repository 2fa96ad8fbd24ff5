package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.download.DocumentToBeSentDownload;
import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.download.WebClientDownload;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.File;
import java.util.Vector;

/**
 * RunDownload Classe di avvvio del download
 * 
 */
public class RunDownload {

  private int TotFileRichiestaSuccess = 0;
  private int TotFileRichiestaNoSuccess = 0;
  private int TotFileTrovati = 0;
  private int totFileNonElaborati = 0;
  private int totFileElaborati = 0;

  private Vector<String> listaDownload;
  private DownloadConfig downloadConfig;
  private WebUser webUser;

  private LogUtil logger = null;

  public LogUtil getLogger() {
    return logger;
  }

  /**
   * Metodo main.
   * 
   * E` il punto di lancio nel caso della procedura batch.
   * 
   * 
   * @param args
   * @return void
   */
  public static void main(String[] args) {
    if (args.length < 2) {
      System.out.println("Comando incompleto: parametri assenti");
      // Both the password and the PIN are required. When either is missing the process exits with
      // status 0, while a failure later exits with 1.
      System.exit(0);
    }

    RunDownload runDownload = new RunDownload();
    try {
      runDownload.logger = new LogUtil();
      runDownload.webUser = new WebUser();
      runDownload.webUser.setPassword(args[0]);
      runDownload.webUser.setPinCode(args[1]);
      runDownload.avvia();
    } catch (Throwable th) {
      // The logger can still be null here if the LogUtil constructor itself threw.
      if (runDownload.logger != null)
        runDownload.logger.log(th.getMessage());
      th.printStackTrace(System.out);
      System.exit(1);
    }
  }

  /**
   * Metodo per la procedura con interfaccia grafica che riceve come parametro l`utente con le
   * credenziali per il download.
   * 
   * 
   * @param webUser - l`utente che effettua il download
   * 
   * @return void
   */
  public void avvia(WebUser webUser) {

    try {

      // creo la classe per la gestione dei messaggi
      this.logger = new LogUtil();

      this.webUser = webUser;
      this.avvia();

    } catch (Exception e) {
      // Exceptions are written only to the log file and never reach the GUI caller.
      e.printStackTrace(logger.getFileLog());
    }
  }

  /**
   * Avvio della procedura di download
   * 
   * 
   * 
   * @return void
   */
  public void avvia() throws Exception {



    // 1. PRELIEVO PARAMETRI DI CONFIGURAZIONE
    // **********************************
    try {
      this.downloadConfig = new DownloadConfig();
    } catch (Exception e) {
      this.logger.log("PROCEDURA DI DOWNLOAD INTERROTTA:");
      this.logger.log("Il file di configurazione non esiste o e' vuoto o non risulta leggibile.");
      this.logger.logln(e.getMessage());
      throw e;
    }
    // costruisco l'elemento service per salvare la versione della procedura di invio
    Service service = new Service();

    // Scrivo nei log la versione della procedura e la data e ora dell'elaborazione
    logger.writeTitle(service);
    logger.writeVersionOSandJRE();

    // Test validita' parametri di configurazione

    if (!downloadConfig.isCorrectParameters(logger))
      return;


    /*
     * scrivo nei log i parametri di configurazione
     */
    downloadConfig.logParam(logger);

    // 2. COMPOSIZIONE DELLA LISTA DEI FILE DI RICHIESTA
    // **************************************************************
    try {
      doListaDownloadFromDir();
    } catch (Throwable e) {
      this.logger.log("Errore nel comporre la lista dei file da scaricare");
      throw e;
    }


    // 3. DOWNLOAD
    // ******************************************************

    try {
      this.sendRequest();
    } catch (Throwable th) {
      this.logger.logln("Errore nella fase di download.");
      this.logger.logln(th.toString());
      throw th;
    }
    // FINE
    // ******************************************************

  }

  /**
   * Metodo che effettua la richiesta di download per ogni file presente nella lista dei file di
   * richiesta
   * 
   * 
   * @return void
   */

  public void sendRequest() throws Exception {
    // The user name always comes from the configuration and replaces any name already set on the
    // user.
    this.webUser.setName(downloadConfig.getUserName());

    this.logger.logNow("\nINIZIO OPERAZIONE");

    // No other call is made on webClient between the start and end log lines, so the requests run
    // within this constructor and their totals are read right after.
    WebClientDownload webClient = new WebClientDownload(listaDownload, downloadConfig,
        Constant.URL_DOWNLOAD, webUser, logger);


    this.logger.logNow("\nFINE OPERAZIONE");

    TotFileRichiestaSuccess = webClient.getTotOk();
    TotFileRichiestaNoSuccess = webClient.getTotNotOk();

    showRiepilogoDownload();
  }

  /*
   * doListaDownloadFromDir
   * 
   * Esegue la preparazione dei dati presenti nella cartella delle richieste di download
   */

  private void doListaDownloadFromDir() {
    java.io.File dir;
    java.io.File f;
    int i;
    String[] files;
    String pathFileNameSel = new String();

    dir = new java.io.File(this.downloadConfig.getRichiesteDownloadDirPath());
    files = dir.list();

    listaDownload = new java.util.Vector<>();

    // calcolo del numero dei files da elaborare
    TotFileTrovati = files.length;

    logger.logln("\nLISTA FILE DI RICHIESTA :  ");

    for (i = 0; i < files.length; i++) {
      pathFileNameSel = this.downloadConfig.getRichiesteDownloadDirPath()
          + files[i];
      f = new java.io.File(pathFileNameSel);
      if (f.isFile()) {
        if (DocumentToBeSentDownload.isValid(pathFileNameSel)) {
          logger.log("\n - " + pathFileNameSel);
          this.listaDownload.addElement(pathFileNameSel);
          // These two counters are never reset, so repeated runs on the same instance add to the
          // earlier totals.
          totFileElaborati++;
        } else {
          this.totFileNonElaborati++;
        }
      }

    }
    logger.logln("\nTOTALE FILE DI RICHIESTA:  " + this.listaDownload.size());
  }


  private void showRiepilogoDownload() {

    String testo = new String();
    // Numbers are right-aligned in a 20-character column. For a count of 123, 17 spaces come
    // first. An int has at most 11 characters, so the substring always fits.
    int x = 20;
    String totapp = "";
    String s = "                                                                            ";

    testo = testo + "\n         RIEPILOGO DELLE RICHIESTE DI DOWNLOAD\n\n";

    totapp = TotFileTrovati + "";
    testo = testo + "   Totale file trovati nella cartella     : " + s.substring(0, x - totapp.length())
        + this.TotFileTrovati + "\n";
    testo = testo + "     \n";
    totapp = totFileNonElaborati + "";
    testo = testo + "   Totale file non elaborati              : " + s.substring(0, x - totapp.length()) + this.totFileNonElaborati + "\n";
    totapp = totFileElaborati + "";
    testo = testo + "   Totale file elaborati                  : " + s.substring(0, x - totapp.length()) + this.totFileElaborati + "\n";
    testo = testo + "      di cui \n";
    totapp = TotFileRichiestaNoSuccess + "";
    testo = testo + "   Totale file con esito negativo         : " + s.substring(0, x - totapp.length()) + this.TotFileRichiestaNoSuccess + "\n";
    totapp = TotFileRichiestaSuccess + "";
    testo = testo + "   Totale file con esito positivo         : " + s.substring(0, x - totapp.length()) + this.TotFileRichiestaSuccess + "\n";

    logger.logPrintln(testo);
  }


}
