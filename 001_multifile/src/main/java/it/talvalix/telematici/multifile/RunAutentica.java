package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.autentica.AutenticaConfig;
import it.talvalix.telematici.multifile.autentica.DocumentToBeAuthenticated;
import it.talvalix.telematici.multifile.cifra.GestoreCifra;
import it.talvalix.telematici.multifile.cifra.GestoreCifraException;
import it.talvalix.telematici.multifile.compressione.GestoreCompressione;
import it.talvalix.telematici.multifile.compressione.GestoreCompressioneException;
import it.talvalix.telematici.multifile.firma.GestoreFirma;
import it.talvalix.telematici.multifile.firma.GestoreFirmaException;
import it.talvalix.telematici.multifile.utility.Certificate;
import it.talvalix.telematici.multifile.utility.DateUtil;
import it.talvalix.telematici.multifile.utility.Dialog;
import it.talvalix.telematici.multifile.utility.Elaborazione;
import it.talvalix.telematici.multifile.utility.FileUtil;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.ScriviHeader;
import it.talvalix.telematici.multifile.utility.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;

/**
 * RunAutentica Classe che definisce il lancio della procedura di autentica
 *
 */
public class RunAutentica {

  /**
   * Keys are the full paths of the files accepted from the source folder, and the loop in
   * doGestione reads only the keys. The value stored is always fileAut, which stays an empty
   * string.
   */
  private Hashtable<String, String> htFiles = new Hashtable<>();
  private Hashtable<String, String> HTResult = new Hashtable<>();
  private int TotFileElaborati = 0;
  private int TotFileNonControllati = 0;
  private int TotFileOK = 0;
  private int TotFileNOK = 0;
  private int TotFilePresenti = 0;
  private String codFiscCertificato = "";
  private String password = "";
  private LogUtil logger = null;

  public LogUtil getLogger() {
    return logger;
  }

  private Service service;
  private AutenticaConfig config;
  private Certificate certificate;

  private Application app = Application.getInstance();

  private static final String hashFileName = "hashfile";
  private static final String testFileName = "testfile";
  /**
   * The path is built by plain concatenation, so getProgPath must end with a separator for these
   * files to sit inside the program folder.
   */
  private java.io.File hashFile = new java.io.File(app.getProgPath() + hashFileName);
  private java.io.File testFile = new java.io.File(app.getProgPath() + testFileName);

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

    try {
      // creo la classe di avvio della procedura batch
      RunAutentica runAutentica = new RunAutentica();

      // E' possibile richiedere solo una password per aprire il keyStore !
      // verifico la validita' del parametro sulla riga di lancio
      if (args.length < 1) {
        System.out.println("Assenza della password nella bat di lancio della procedura");
        System.exit(1);
      }
      // The password is the only argument read. If it is missing or empty, the process exits with
      // status 1 before any log is created.
      runAutentica.password = args[0];
      if (runAutentica.password.equals("")) {
        System.out.println("Assenza della password nella bat di lancio della procedura");
        System.exit(1);
      }

      // Batch mode skips the expired-certificate dialog. An expired certificate is then only
      // written to the log.
      runAutentica.avvia(true);

    } catch (Throwable e) {
      e.printStackTrace(System.out);
      System.exit(1);
    }
  }


  /**
   * Metodo per la procedura con interfaccia grafica che riceve come parametro la password per
   * l`apertura del keyStore.
   * 
   * Il metodo riceve in input la password del keyStore e la textArea che permette la stampa dei
   * messaggi e degli esiti
   * 
   * 
   * @return void
   * @throws Throwable
   */
  public void avvia(String pwd, JTextArea area) throws Throwable {

    // memorizzo la password digitata
    this.password = pwd;

    // An IllegalArgumentException is the too-many-files error from doListaAutenticaFromDir. It is
    // rethrown without writing its stack trace to the log file, while any other Exception is
    // traced first.
    try {

      // creo la classe per la gestione dei messaggi
      // inizializzando la classe con la textArea
      this.logger = new LogUtil(area);
      this.avvia(false);


    } catch (IllegalArgumentException iae) {
      throw iae;
    }

    catch (Exception e) {
      e.printStackTrace(logger.getFileLog());
      throw e;
    }

    finally {
      // The logger created above is always closed here, whether the run ends normally or with an
      // exception.
      this.logger.close();
    }
  }


  /**
   * Metodo per l`avvio della procedura di autentica.
   * 
   * Effettua l`elaborazione sui file presenti nella cartella definita in configurazione come
   * "cartella dei file da autenticare"
   * 
   * @param isBatch
   * @return void
   * @throws Throwable
   */
  private void avvia(boolean isBatch) throws Throwable {

    // per la versione batch creo qui la classe di gestione dei log
    if (logger == null) {
      // In GUI mode the logger already exists, bound to the text area, so it is created here only
      // for batch runs.
      logger = new LogUtil();
    }

    // Carico i parametri della procedura dal file di configurazione
    try {
      this.config = new AutenticaConfig();
    } catch (Exception e) {
      logger.log("PROCEDURA DI AUTENTICAZIONE INTERROTTA:");
      logger.log("Errore nella lettura del file di configurazione.");
      logger.log(e.getMessage());
      e.printStackTrace(logger.getFileLog());
      throw e;
    }

    // costruisco l'elemento service per salvare la versione della procedura di invio
    this.service = new Service();

    // Scrivo nei log la versione della procedura e la data e ora dell'elaborazione
    logger.writeTitle(service);

    // ********************************************************************
    // Inizializzazione dei certificati ed estrazione del cf del titolare

    try {
      // This must run after the configuration is loaded, because it reads the certificate folder
      // from it. It also fills codFiscCertificato, which every file's signer later receives.
      if (!init())
        throw new Exception("Errore nella verifica dei certificati");
    } catch (Exception e) {
      logger.log("PROCEDURA DI AUTENTICAZIONE INTERROTTA:");
      logger.log(e.getMessage());
      e.printStackTrace(logger.getFileLog());
      throw e;
    }


    /*
     * scrivo nei log la versione di sistema operativo e JRE e i parametri di configurazione
     */

    logger.writeVersionOSandJRE();
    config.logParam(logger);

    // Inizializzo la classe per la gestione del certificato
    certificate = new Certificate(this.config.getCertifDirPath(), this.password);

    // verifico la valitdita' del certificato
    certificate.writeValidityRange(logger);

    // se la procedura non e' in modalita batch e il certificato e' scaduto avviso l`utente


    if (!isBatch && !(certificate.isWithinRange())) {

      // An expired certificate does not stop the run. It only triggers a warning, and the dialog
      // appears only in GUI mode.
      logger.logln("\nAVVISO: Il certificato di firma risulta scaduto.");
      Dialog.show(DateUtil.getDateForDisplay(certificate.getEndValidity()));
    }



    // Clearing both tables lets the same instance run again without carrying over files from an
    // earlier run.
    this.htFiles.clear();
    this.HTResult.clear();

    logger.logNow("\nINIZIO OPERAZIONE DI AUTENTICAZIONE");


    // i file validi della cartella da autenticare vengono inseriti in una tabella hash
    // per la successiva elaborazione di autentica

    try {
      // Throws when a folder is missing, when the source folder is empty, or when it holds more
      // entries than the configured maximum. A single invalid file is only discarded.
      doListaAutenticaFromDir();
    } catch (Throwable e) {
      logger.logln("PROCEDURA DI AUTENTICAZIONE INTERROTTA: ");
      logger.logln("Errore nel comporre la lista dei file da autenticare.");
      logger.logln(e.getMessage());
      throw e;
    }


    // viene effettuato il ciclo di elaborazione per ogni file della lista


    try {
      doGestione(service);

    } catch (Exception e) {
      logger.log("PROCEDURA DI AUTENTICAZIONE INTERROTTA:");
      logger.log("Errore nella fase elaborativa");
      logger.logln(e.getMessage());
      e.printStackTrace(logger.getFileLog());
      throw e;
    }

    /*
     * FINE ELABORAZIONE.
     */
    this.logger.logNow("FINE OPERAZIONE");


    // pulisco la cartella temporanea
    try {
      // Removes the copies made in the temp folder while the list was built. A failure here is
      // ignored, so the run still ends normally.
      FileUtils.cleanDirectory(new java.io.File(app.getTempProgPath()));
    } catch (IOException e) {
      // non faccio nulla
    }

  }


  private void doGestione(Service service) throws Exception {
    // A Hashtable enumeration does not follow insertion order, so files are processed in no
    // particular order rather than in the folder listing order.
    Enumeration<String> key = htFiles.keys();

    // The totals are reset at the start of each run. Each processed key normally adds one to
    // either the OK count or the NOK count.
    TotFileOK = 0;
    TotFileNOK = 0;

    Trace trace = new Trace(this.config.getEsitiDirPath(), this.logger.getTimeStamp());

    // The hash and test files are deleted both before each file and again in the finally block, so
    // leftovers from a previous file or run are never picked up.
    while (key.hasMoreElements()) {

      // cancello tutti i file hash e test dalla cartella programma:
      deleteTempFiles();

      // inizializzo la logica di elaborazione
      String pathFileNameOrig = (String) key.nextElement();
      // Every file waits 2 seconds before it is processed, so a batch of 10 files adds about 20
      // seconds.
      Thread.sleep(2000);
      logger.logln("\nElaborazione file: " + pathFileNameOrig);

      Elaborazione elab = new Elaborazione(service);
      elab.setTipo("AUTENTICA");
      elab.start();

      try {
        DocumentToBeAuthenticated doc = new DocumentToBeAuthenticated(pathFileNameOrig, config);
        elab.setFileName(doc.getName());

        // Under experimental transmission, supply codes starting with F24, TRA or F77 are refused.
        // The plain Exception thrown here is recorded with result code 98.
        if (config.isTrasmissioneSperimentale() && (doc.getCodiceFornitura().startsWith("F24")
            || doc.getCodiceFornitura().startsWith("TRA") || doc.getCodiceFornitura().startsWith("F77")))
          throw new Exception("Attenzione! L'invio sperimentale per il documento non e' consentito");

        // ###########################################
        // inizio firma
        // ###########################################

        GestoreFirma gFirma = new GestoreFirma(this.config.getCertifDirPath(), this.password,
            2, this.logger);

        gFirma.setCfFirma(this.codFiscCertificato);
        gFirma.setVersioneApp(this.service.getVersione());

        // An unsigned file is signed with the local certificate, and that certificate supplies the
        // validity dates. An already signed file takes its dates and signer code from its own
        // embedded certificate.
        if (!doc.isSigned()) { // il file deve essere firmato
          gFirma.firma(doc.getPathFileNameCopy(), doc.getPathFileNameSigned());
          gFirma.setCfSigner("");
          gFirma.setFileFirmato(false);

          elab.setInizioValiditaCertificato(DateUtil.getDateForDisplay(certificate.getStartValidity()));
          elab.setFineValiditaCertificato(DateUtil.getDateForDisplay(certificate.getEndValidity()));

        } else {
          Certificate certificateFromFile = new Certificate(doc.getCertificate());

          elab.setInizioValiditaCertificato(DateUtil.getDateForDisplay(certificateFromFile.getStartValidity()));
          elab.setFineValiditaCertificato(DateUtil.getDateForDisplay(certificateFromFile.getEndValidity()));


          // verifico la validita' del certificato
          if (!(certificateFromFile.isWithinRange())) {
            // An expired embedded certificate only produces a warning, and the file is still
            // processed.
            logger.logln("AVVISO: Il certificato di firma risulta scaduto.");

          }

          gFirma.setCfSigner(certificateFromFile.getCFSignerFromCertFile());
          gFirma.setFileFirmato(true);

        }

        String datiHeader = "";

        // ****************************************************
        // costruisco l`header del file
        // ****************************************************

        // definizione del gestore della testata
        gFirma.setPathFileName(doc.getPathFileNameUnsigned());

        // impostazione dei dati per la testata da scrivere prima dei dati cifrati
        datiHeader = gFirma.impostaDati();

        // A blank header stops this file only, with result code 98, and the loop moves on to the
        // next file.
        if (datiHeader.trim().equals("")) {
          throw new Exception("Errore nella impostazione dei dati della testata");
        }

        // ********************************************************************
        // compressione
        // ********************************************************************

        GestoreCompressione gCompressione = new GestoreCompressione(this.logger);

        // compressione
        gCompressione.comprimi( //
            doc.getPathFileNameSigned(), // file d'ingresso
            doc.getPathFileNameCompressed()); // file compresso di uscita



        // ****************************************************
        // salvo i dati della testata segnalati in "datiHeader"
        // ****************************************************
        addHeader(datiHeader, doc.getPathFileNameCompressed(), doc.getPathFileNameCompressedHeader());

        // ********************************************************************
        // Fase di CIFRA
        // ********************************************************************

        GestoreCifra gCifra = new GestoreCifra(this.logger);
        // The order is fixed: sign, then build the header from the unsigned file, then compress
        // the signed file, then prepend the header, and finally encrypt the combined file.
        gCifra.cifra(doc.getPathFileNameCompressedHeader(), doc.getPathFileNameEncrypted());

        // ********************************************************************
        // Controllo la dimensione del documento imballato
        // ********************************************************************

        /*
         * La dimensione del file cifrato deve essere al massimo di 5 MB (40 MB per SUC13).
         * 
         * In caso contrario interrompo l`elaborazione segnalando l`errore.
         */

        // controllo la dimensione del file da inviare per i diversi codici fornitura
        // se il codice fornitura e` SUC13 allora si puo' inviare un file con
        // dimensione fino a 40 MB
        if (doc.getCodiceFornitura().equals("SUC13")) {
          // 40 * 1024 * 1024 = 41,943,040 bytes. The check uses >, so a file of exactly that size
          // is still accepted.
          long dimFileMax = 40 * 1024 * 1024; // massima dimensione consentita pari a circa 40 MB
          if (doc.getFileEncrypted().length() > dimFileMax) {
            throw new Exception("Attenzione: il file non può essere trasmesso perché ha dimensione superiore a 40 MB.");
          }
        } else {
          // in tutti gli altri casi la dimensione consentita e' di 5 MB
          long dimFileMax = 5 * 1024 * 1024; // massima dimensione consentita pari a circa 5 MB
          // 5 * 1024 * 1024 = 5,242,880 bytes. The limit applies to the encrypted file, so this
          // check can only run after encryption.
          if (doc.getFileEncrypted().length() > dimFileMax) {
            throw new Exception("Attenzione: il file non può essere trasmesso perché ha dimensione superiore a 5 MB.");
          }
        }



        // The service encryption certificate is the single file in the trust folder. isCert4096 is
        // true only for a length of exactly 4096, and any other length is treated as 2048.
        Certificate certCifraServizio = new Certificate(getEncryptionCertificateFile());
        // parametro per la verifica della lunghezza del certificato di servizio
        // false = 2048 - true=4096
        boolean isCert4096 = (certCifraServizio.getlength() == 4096);


        it.talvalix.telematici.multifile.utility.ScriviHeader sHeader = new ScriviHeader();
        sHeader.scriviHeaderNew(doc, isCert4096, config.isTrasmissioneSperimentale());

        // incremento il numero di file autenticati
        TotFileOK++;
        // Result code "00" marks success. Each manager exception supplies its own error number,
        // any other Exception records 98, and any other Throwable records 99.
        elab.setResultCode("00");

      }
      // ***********************************************
      // generata ECCEZIONE NEL PROCESSO DI FIRMA
      // ***********************************************
      catch (GestoreFirmaException GFirmaExc) {

        TotFileNOK++;
        logger.log( //
            "     GENERATA ECCEZIONE NEL PROCESSO DI FIRMA" + "\n " + GFirmaExc.getMessaggio());
        logger.logNow("-->> FINE FIRMA <<-- ");
        elab.setResultCode(GFirmaExc.getErrornum() + "");
      } catch (GestoreCifraException GCifraExc) {
        TotFileNOK++;
        logger.log( //
            "     GENERATA ECCEZIONE NEL PROCESSO DI CIFRA" + "\n " + GCifraExc.getMessaggio());
        logger.logNow("-->> FINE CIFRA <<-- ");

        elab.setResultCode(GCifraExc.getErrornum() + "");
      } catch (GestoreCompressioneException GComprExc) {
        TotFileNOK++;
        logger.log( //
            "     GENERATA ECCEZIONE NEL PROCESSO DI COMPRESSIONE" + "\n " + GComprExc.getMessaggio());
        logger.logNow("-->> FINE COMPRESSIONE <<-- ");

        elab.setResultCode(GComprExc.getErrornum() + "");
      }
      // ************************************************************************************
      // generata ECCEZIONE "GENERICA" NEL PROCESSO DI AUTENTICA
      // ************************************************************************************
      catch (Exception e) {
        TotFileNOK++;
        logger.log( //
            "     GENERATA ECCEZIONE NEL PROCESSO DI AUTENTICA" + "\n " + e.getMessage());
        elab.setResultCode("98");

      } catch (Throwable th) {// errore non previsto
        TotFileNOK++;
        logger.log( //
            "     GENERATA ECCEZIONE \n " + th.getMessage());
        elab.setResultCode("99");

      } finally {
        // The trace record is written in every case, so each queued file gets an outcome entry
        // even when it fails.
        deleteTempFiles();
        elab.end();
        elab.writeEsito(trace);
      }

    } // while

    // This counts the queued keys, not the files found in the folder.
    this.TotFileElaborati = htFiles.size();

    this.showRiepilogo();
  }

  /*
   * doListaAutenticaFromDir
   * 
   * Esegue la preparazione dei dati presenti nella cartella dei file da autenticare
   */

  private void doListaAutenticaFromDir() throws Throwable {
    java.io.File dir;
    java.io.File f;
    int i;
    this.TotFilePresenti = 0;
    String[] files;
    String filePathNameSel = new String();
    String filePathNameSelTmp = new String();
    String fileAut = new String();
    int h;

    // OBBLIGATORIO
    dir = new java.io.File(this.config.getDaAutenticareDirPath());
    if (!dir.isDirectory()) {
      throw new Exception("Il percorso dei file da autenticare <<" + this.config.getDaAutenticareDirPath()
          + ">> non e' corretto.");
    }
    files = dir.list();
    // An empty source folder is an error, not a run with nothing to do.
    if (files.length == 0) {
      String msg = "La cartella contenente i file da autenticare e' vuota : <"
          + this.config.getDaAutenticareDirPath() + ">";
      logger.log(msg);
      throw new Exception(msg);
    }

    // OBBLIGATORIO
    dir = new java.io.File(this.config.getAutenticatiDirPath());
    if (!dir.isDirectory()) {
      throw new Exception("Il percorso dei file autenticati <<" + this.config.getAutenticatiDirPath()
          + ">> non e' corretto.");
    }

    // dir.list also returns subfolders, so the limit is checked against every entry and not only
    // regular files.
    if (files.length > this.config.getMaxFile()) {

      String msg = "\nCartella contenente " + files.length + " file da autenticare : <"
          + this.config.getDaAutenticareDirPath() + ">";
      msg += "Non e' possibile autenticare piu' di " + this.config.getMaxFile() + " file";

      throw new IllegalArgumentException(msg);
    }

    h = 0;
    this.TotFileNonControllati = 0;
    for (i = 0; i < files.length; i++) {

      // The folder paths must end with a separator, because each file name is appended to them
      // directly.
      filePathNameSel = this.config.getDaAutenticareDirPath()
          + files[i];
      filePathNameSelTmp = app.getTempProgPath()
          + files[i];

      f = new java.io.File(filePathNameSel);
      // Entries that are not regular files are skipped silently. They are counted neither as
      // present nor as discarded.
      if (f.isFile()) {

        h = h + 1;
        System.out.println("\n\n FILE DA PREDISPORRE: (" + h + "):  " + filePathNameSel);

        // The copy to the temp folder happens before validation, so discarded files are copied
        // too.
        FileUtil.copy(filePathNameSel, filePathNameSelTmp);

        try {
          DocumentToBeAuthenticated doc = new DocumentToBeAuthenticated(filePathNameSel, config);
          doc.extractCodiceFornitura();
          doc.verifyValidy();

          // A file is queued only if supply-code extraction and validation both succeed. Any
          // Throwable discards the file and the scan continues.
          htFiles.put(filePathNameSel, fileAut);
        } catch (Throwable e) {
          logger.logln("\nfile scartato " + filePathNameSel);
          logger.logln(e.toString());
          this.TotFileNonControllati = this.TotFileNonControllati + 1;
        }

      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException intErr) {
        // NON eseguo operazioni
      }
    }
    this.TotFilePresenti = h;
  }


  private void showRiepilogo() {

    String testo = new String();
    testo = testo + "\n         Elenco dei file elaborati\n\n";
    testo = testo + "   Totale file trovati nella cartella : " + this.TotFilePresenti + "\n";
    testo = testo + "   Totale file non elaborati          : " + this.TotFileNonControllati + "\n";
    testo = testo + "   Totale file elaborati              : " + this.TotFileElaborati + "\n\n";
    testo = testo + "                     di cui             \n\n";
    testo = testo + "   Totale file elaborati con esito positivo     : " + this.TotFileOK + "\n";
    testo = testo + "   Totale file elaborati con esito negativo     : " + this.TotFileNOK + "\n\n";

    logger.logPrintln(testo);
  }

  /**
   * Metodo di controllo preliminare degli aspetti di firma
   * 
   * 
   * @return true se la verifica dell`ambiente di firma ha esito positivo
   */
  private boolean init() throws Exception {
    GestoreFirma gFirma = new GestoreFirma(
        this.config.getCertifDirPath(), this.password,
        2, this.logger);

    try {
      if (gFirma.checkEnvironment() == false) {
        return false;
      }
    } catch (Exception e) {
      logger.logln("PROCEDURA DI AUTENTICAZIONE INTERROTTA:");
      logger.log("Errore nel caricamento o nella verifica dei certificati.");

      logger.logln(e.getMessage());
      throw e;
    }

    this.codFiscCertificato = gFirma.getCfFirma();

    return true;
  }

  /**
   * Scrive un nuovo file con l`header in testa.
   * 
   * Questa procedura legge un file e riscrive un nuovo file che in testa al file letto scrive gli
   * elementi contenuti nella stringa passata al metodo.
   * 
   * 
   * 
   * @param header - contiene tutti gli elementi da scrivere in testa al file destinazione
   * @param fileNameIn - indicazione del file con percorso completo da cui copiare i dati
   * @param fileNameOut - indicazione del file con percorso completo da creare
   * @return void
   */
  public static void addHeader(String header, String fileNameIn, String fileNameOut) throws Exception {

    InputStream is = new FileInputStream(new File(fileNameIn));
    RandomAccessFile raf = new RandomAccessFile(fileNameOut, "rw");

    // Output layout is a 4-byte big-endian header length, then one byte per header character, then
    // the input bytes. For example, "ABC" is written as 00 00 00 03 41 42 43 followed by the data.
    raf.writeInt(header.length());
    raf.writeBytes(header);

    byte[] buff = new byte[1024];
    int r = 0;
    while ((r = is.read(buff)) != -1)
      raf.write(buff, 0, r);

    is.close();
    raf.close();

  }

  private File getEncryptionCertificateFile() throws Exception {
    File folder = new File(app.getTrustCertProgPath());

    File[] listOfFiles = folder.listFiles();

    // The trust folder must contain exactly one file. More than one stops the current file with
    // result code 98.
    if (listOfFiles.length > 1)
      throw new Exception("Certificato di cifratura non correttamente configurato!");

    return listOfFiles[0];
  }

  private void deleteTempFiles() {
    if (hashFile.exists())
      hashFile.delete();
    if (testFile.exists())
      testFile.delete();
  }

}
