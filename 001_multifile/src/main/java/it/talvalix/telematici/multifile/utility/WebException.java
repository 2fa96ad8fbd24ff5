/*
 * Checked exception that carries an Italian user-facing message chosen from a numeric error code
 * when it is built. The text is kept in its own field and read through getMessaggio. Nothing is
 * passed to super, so the inherited getMessage returns null.
 */
package it.talvalix.telematici.multifile.utility;

public class WebException extends Exception {
    
    private static final long serialVersionUID = 1L;    
    private String msg = "";    
    /**
     * Codes 1 to 7 each select a different message: 1 uncertain transmission outcome, with advice
     * to check the receipts before sending again without authenticating, 2 error opening the file,
     * 3 user not authorised, 4 connection problem, 5 server name resolution, 6 HTTP protocol
     * error, 7 credentials expired or wrong.
     */
    public WebException(int err) {
        super();
        switch(err) {
            case 1:
                    msg = "Si \ufffd verificato un problema durante la trasmissione del file. \n"+
                    	  "L'applicazione non ha avuto dal sistema la risposta relativa all'esito dell'invio.\n\n"+

                    	  "Si consiglia, pertanto, di verificare l'effettivo esito dell'operazione accedendo alla sezione \n"+
                    	  "\"Ricevute\" del sito WEB dei Servizi Telematici al fine di controllare la corretta attribuzione \n"+
                    	  "del protocollo al file inviato.\n"+
                    	  "Se il file non risulta inviato procedere ad una nuova trasmissione dello stesso senza \n" +
                    	  "effettuare la procedura di autenticazione.";
                    break;
            case 2:
                    msg = "Errore nell'apertura del file da inviare.";
                    break;
            case 3:
                    msg = "Utente non autorizzato, controllare la password.";
                    break;
            case 4:
                    msg = "Problemi di connessione con il server.";
                    break;
            case 5:
                    msg = "Problemi nella risoluzione del nome del server.";
                    break;
            case 6:
                    msg = "Errore sul protocollo HTTP con il server.";
                    break;  
            case 7:
                  msg = "Le credenziali sono scadute o errate. Si consiglia di verificare effettuando " +
  					"l'accesso all'area riservata del sito dell'Agenzia delle entrate." +
  					" Si evidenzia che e' sempre possibile effettuare il ripristino della password " +
  					"qualora non si ricordi quella attuale.";
          		break;
            // Any other code, including 0 and negative values, gives the generic message.
            default :
                    msg = "Errore generico";
                    break;
        }
    }
    public String getMessaggio() {
        return msg;
    }
}
