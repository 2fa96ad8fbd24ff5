/*
 * Builds receipt sections (SezioneParte1, a list of titles and a list of texts) from fixed-width
 * record strings, reading each field by character position. get turns an R/Q record into the
 * heading block: the record kind at position 17 and the document code at 27..29 choose the
 * headings, and a Z record also gets the transmission and production dates. getModelloRicevutaFile
 * builds the file-level block with accepted and rejected counts or a rejection reason, using a
 * different field layout when the code is DIN. getModelloDIN builds a single sentence and an
 * outcome row from a P record and an RQ record. No state is shared: every call fills a new
 * section, and every input string must be long enough for every offset read, or substring throws
 * StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.pdf18.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

public class SezioneModello {

   /**
    * Titles and texts are appended to two separate lists in a fixed order, so the section's layout
    * depends on that order and not on pairing inside one call.
    */
   public static SezioneParte1 get(String recordR_Q_string, String tipoDiDocumento) {

      SezioneParte1 sezione = new SezioneParte1();

      // The same string is parsed again by RecordRQ, but only its getProtocollo value is used
      // below; every other field is cut directly from the raw string.
      RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);
      String app = "";
      
      // titolo sezione : scritte
      String TitoloSezione0 = "DICHIARAZIONE PROTOCOLLO N. "; 
      String TitoloSezione1 = "COMUNICAZIONE PROTOCOLLO N. ";
      String TitoloSezione21 = "DENUNCIA PROTOCOLLO N. ";   
      String TitoloSezione1a = "COMUNICAZIONE SCARTATA - PROTOCOLLO INVIO N. "; 
      String TitoloSezione0a = "DICHIARAZIONE SCARTATA - PROTOCOLLO INVIO N. ";
      String TitoloSezione2a = "DENUNCIA SCARTATA - PROTOCOLLO INVIO N. "; 
      String TitoloModello = "MODELLO DI DICHIARAZIONE";
      String TitoloModello73C =  "TIPO DI DOCUMENTO";
      String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.   ";
    
         // Imposta titolo e testo Data          
      String giorno = recordR_Q_string.substring(44, 46);
      String mese = recordR_Q_string.substring(42, 44);
      String anno = recordR_Q_string.substring(38, 42);
      String data = giorno + "/" + mese + "/" + anno;
      // Hour at 46..47 and minutes at 48..49 become "HH:MM"; for example "0930" gives "09:30".
      String ora = recordR_Q_string.substring(46, 48);
      String minuti = recordR_Q_string.substring(48, 50);
      String ore = ora + ":" + minuti;
      // Data di produzione ricevuta
      String ggp = recordR_Q_string.substring(58, 60);
      // The production date uses the same yyyymmdd layout at 52..59, so characters 50..51 are
      // skipped.
      String mmp = recordR_Q_string.substring(56, 58);
      String aap = recordR_Q_string.substring(52, 56);
      String datap = ggp + "/" + mmp + "/" + aap;
      // Versione decodifica
      String versione = "";
  
      // An R at position 17 selects the protocol headings, and any other character selects the
      // "SCARTATA" invio headings; for example R with code CCN gives "COMUNICAZIONE PROTOCOLLO N.
      // ", and Q with CCN gives "COMUNICAZIONE SCARTATA - PROTOCOLLO INVIO N. ".
      if (recordR_Q_string.substring(17, 18).equals("R")) {
        // gestione comunicazioni
        if (recordR_Q_string.substring(27, 30).startsWith("73C") || recordR_Q_string.substring(27, 30).startsWith("CAP") 
                || recordR_Q_string.substring(27, 30).startsWith("CCN") || recordR_Q_string.substring(27, 30).startsWith("CTR")
                || recordR_Q_string.substring(27, 30).startsWith("IVD") || recordR_Q_string.substring(27, 30).startsWith("CUR")) {
           app = TitoloSezione1;
        }       
        // gestione denunce
        else if (recordR_Q_string.substring(27, 30).startsWith("INP")) {
           // INP is reached only when none of the communication codes matched, so the order of
           // these tests decides the heading.
           app = TitoloSezione21;
        } 
        else {
           app = TitoloSezione0;

        }
     } else {
        // Same communication codes as the R branch; here RPF also gets its own heading, which the
        // R branch does not have, so an R record with RPF falls to the generic declaration
        // heading.
        if (recordR_Q_string.substring(27, 30).startsWith("73C") || recordR_Q_string.substring(27, 30).startsWith("CAP") 
                || recordR_Q_string.substring(27, 30).startsWith("CCN") || recordR_Q_string.substring(27, 30).startsWith("CTR")
                || recordR_Q_string.substring(27, 30).startsWith("IVD") || recordR_Q_string.substring(27, 30).startsWith("CUR")) { 
           app = TitoloSezione1a;
        }
        // gestione denunce
        else if (recordR_Q_string.substring(27, 30).startsWith("INP")) {
           app = TitoloSezione2a;
        } else if (recordR_Q_string.substring(27, 30).startsWith("RPF") )  {
        	app = TitoloModelloRPFScarto;
        } else {
           app = TitoloSezione0a;

        }

   
     }
    
  
     // titolo del modello in base al tipo di documento
 	 	 
     if  (recordR_Q_string.substring(27, 30).startsWith("AS1") || 
	  	  recordR_Q_string.substring(27, 30).startsWith("EL")  || 
	  	  recordR_Q_string.substring(27, 30).startsWith("DEF") || 
	  	  recordR_Q_string.substring(27, 30).startsWith("DEP") ||
	  	  recordR_Q_string.substring(27, 30).startsWith("CAP") ||		  
	  	  recordR_Q_string.substring(27, 30).startsWith("CCN") ||
	  	  recordR_Q_string.substring(27, 30).startsWith("CTR") ||
	  	  recordR_Q_string.substring(27, 30).startsWith("INP") || 
	  	  recordR_Q_string.substring(27, 30).startsWith("IVD") ||
	  	  recordR_Q_string.substring(27, 30).startsWith("CUR") ){
    	 
    	 // substring(27, 30) is exactly three characters, so startsWith and equals agree except
    	 // for "EL", which matches any code beginning with EL. Codes in this group with no
    	 // override below (EL, DEF, DEP, CAP, INP, CUR) keep "MODELLO DI DICHIARAZIONE".
    	 if  (recordR_Q_string.substring(27, 30).equals("CCN") ) 
    	 {TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE";}
    	  
    	 if  (recordR_Q_string.substring(27, 30).equals("CTR") ) 
    	 {TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZADELLE SOCIETA' DI CAPITALI";}
    	 
    	 if  (recordR_Q_string.substring(27, 30).equals("IVD") ) 
    	 {TitoloModello = "COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";}
    	    	 
    	 if  (recordR_Q_string.substring(27, 30).equals("AS1") ) 
    	 {TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI DELL'ART.1, COMMA 1223, LEGGE N.296 DEL 27/12/2006";}


	 
	 // Exactly one model title is added in either branch, and always before the section heading.
	 sezione.titolo.add(TitoloModello);}
     
	 else { 
		 if  (recordR_Q_string.substring(27, 30).equals("CUR") ) 
    	 {TitoloModello= "";}
    	 
		 // 73C gets the "TIPO DI DOCUMENTO" label; every other code outside the group above keeps
		 // the default declaration title.
		 if  (recordR_Q_string.substring(27, 30).equals("73C") ) 
    	 {TitoloModello=TitoloModello73C;}
    	 
    	 sezione.titolo.add(TitoloModello);
	 } 
   
        
     //IMPOSTA TIPO DI DOCUMENTO
     sezione.testo.add(tipoDiDocumento);
  
     
     // Creazione del TITOLO della Sezione
        sezione.titolo.add(app);
        //IMPOSTA Protocollo di invio NEL testo
   
        if(!app.equalsIgnoreCase(""))  {
        	// The protocol text follows the document type, so the texts are the document type
        	// first and then the protocol.
        	sezione.testo.add(recordR_Q.getProtocollo());
        }
    
     // Only a Z record gets the two date rows; versione is empty, so the production date is
     // appended unchanged.
     if (recordR_Q_string.substring(17, 18).equals("Z")) {
        // Imposta titolo e testo Data--------------
        sezione.titolo.add("DATA DI TRASMISSIONE   ");
        sezione.testo.add(data + "   ore " + ore);
        // Imposta titolo e testo Data ricevuta--------------
        sezione.titolo.add("DATA DI PRODUZIONE DELLA RICEVUTA   ");
        sezione.testo.add(datap + versione);
     }
    

      return sezione;
   }



   /**
    * Both branches return a new section, but with different layouts: non-DIN records hold the
    * counts at 341..352, joint returns at 359..364 and the reason at 365..444, while DIN records
    * hold the counts at 151..162 and the reason at 163..242.
    */
   public static SezioneParte1 getModelloRicevutaFile(String recordP_string, String tipoDiDocumento) {
	   SezioneParte1 sezione = null;
	   // The code is trimmed before the DIN test, so padding around it still selects the DIN
	   // layout.
	   if(!(recordP_string.substring(27, 30)).trim().equals("DIN")){
		      sezione = new SezioneParte1();
		      String TitoloModello = "MODELLO DI DICHIARAZIONE";
		      String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     ";
		      String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
		      String TitoloSezDicha = "              ACCOLTE     ";
		      String TitoloSezDichb = "              SCARTATE    ";
		      String TitoloSezDichc = "              CONGIUNTE   ";
		      // A blank accepted count leaves Tot1 null and Tot3 at the sentinel -1, which later
		      // drops the total row. A blank rejected count counts as 0. For example "12" and "3"
		      // give Tot3 = 15, and any non-numeric text throws NumberFormatException.
		      String TotParziale = (recordP_string.substring(341, 347).trim());
		      Integer Tot1 = null;
		      int Tot3=-1;
		      if(!TotParziale.equals(""))
		    	  Tot1 = Integer.valueOf(TotParziale);		      
		      String Scartati = (recordP_string.substring(347, 353).trim());
		      Integer TotScarti = Scartati.equals("") ? Integer.valueOf(0) : Integer.valueOf(Scartati);
		      if(Tot1 != null)
		    	  Tot3 = Tot1.intValue() + TotScarti.intValue();
		      // These communication codes relabel the model title and the total heading. CAP, INP
		      // and CUR are not in this list, unlike the lists in get.
		      if (recordP_string.substring(27, 30).startsWith("73C") || recordP_string.substring(27, 30).startsWith("CCN") || recordP_string.substring(27, 30).startsWith("CTR")|| recordP_string.substring(27, 30).startsWith("IVD")) {
		         TitoloModello = "TIPO DI DOCUMENTO  ";
		         TitoloSezDich = "COMUNICAZIONI TOTALI      ";
		      }

		      String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
		      String giorno = recordP_string.substring(44, 46);
		      String mese = recordP_string.substring(42, 44);
		      String anno = recordP_string.substring(38, 42);
		      String data = giorno + "/" + mese + "/" + anno;
		      String ora = recordP_string.substring(46, 48);
		      String minuti = recordP_string.substring(48, 50);
		      String ore = ora + ":" + minuti;
		      String Frase = "Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo:";
		      String scarto = (recordP_string.substring(365, 445).trim());
		      String TitoloProd = "DATA DI PRODUZIONE DELLA RICEVUTA   ";
		      // Data di produzione ricevuta
		      String ggp = recordP_string.substring(58, 60);
		      String mmp = recordP_string.substring(56, 58);
		      String aap = recordP_string.substring(52, 56);
		      String datap = ggp + "/" + mmp + "/" + aap;  

		      sezione.titolo.add(TitoloModello);
		      sezione.testo.add(tipoDiDocumento);
		      sezione.titolo.add(TitoloModelloRPFScarto);
		      // Characters 0..16 are the invio protocol, shown as is, without trimming.
		      sezione.testo.add(recordP_string.substring(0, 17));
		      sezione.titolo.add(TitoloModelloDataTrasm);
		      sezione.testo.add(data + "   ore " + ore);

		      // Z marks a rejected file: the texts get the fixed phrase, the trimmed reason and
		      // the production date instead of the counts and closing lines.
		      if (recordP_string.substring(17, 18).equals("Z")) {
		            sezione.testo.add(Frase);
		            sezione.testo.add(scarto);
		            sezione.titolo.add(TitoloProd);
		            sezione.testo.add(datap);
		         } else {
		        	 if(Tot3 != -1){
		        		sezione.titolo.add(TitoloSezDich);
		        		// The aligned string is cut to its first six characters, which presumes
		        		// that allineaImportoDichiarazioni returns at least six.
		        		sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Tot3), 6).substring(0, 6));
		        	 }
		        	sezione.titolo.add(TitoloSezDicha);
		        	// The accepted and rejected rows pass the trimmed raw text, which can be
		        	// empty, not the parsed numbers; only the total uses the computed sum.
		        	sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(TotParziale), 6).substring(0, 6));
		            sezione.titolo.add(TitoloSezDichb);
		            sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Scartati), 6).substring(0, 6));
		            // The joint-return row is added only for code 730, and it reads 359..364
		            // without trimming.
		            if(recordP_string.substring(27, 30).toUpperCase().equals("730")){
		            	sezione.titolo.add(TitoloSezDichc);
		            	sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(recordP_string.substring(359,365)), 6).substring(0, 6));
		            }	

					// These three closing texts have no matching titles, so the texts outnumber
					// the titles in the accepted case.
					sezione.testo.add(
							"Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
					sezione.testo.add("documenti.");
					sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);
					
	   }	      
	 }
	   else{
		      sezione = new SezioneParte1();
		      String TitoloModello = "MODELLO DI DICHIARAZIONE";
		      String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     ";
		      String numAccolti = (recordP_string.substring(151, 157).trim());
		      String numScartati = (recordP_string.substring(157, 163).trim());
		      // Unlike the other branch, blank or non-numeric counts here throw
		      // NumberFormatException, so a DIN receipt always shows the total row.
		      Integer numRegistratiInteger = new Integer(numAccolti);
		      Integer numScartatiInteger = new Integer(numScartati);
		      // The total is the sum of accepted and rejected; for example 10 and 2 give 12.
		      Integer numTotInteger = numRegistratiInteger.intValue() + numScartatiInteger.intValue();
		      String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
		      String TitoloSezDicha = "              ACCOLTE     ";
		      String TitoloSezDichb = "              SCARTATE    ";

		      String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
		      String giorno = recordP_string.substring(44, 46);
		      String mese = recordP_string.substring(42, 44);
		      String anno = recordP_string.substring(38, 42);
		      String data = giorno + "/" + mese + "/" + anno;
		      String ora = recordP_string.substring(46, 48);
		      String minuti = recordP_string.substring(48, 50);
		      String ore = ora + ":" + minuti;
		      String Frase = "Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo:";
		      String scarto = (recordP_string.substring(163, 243).trim());
		      String TitoloProd = "DATA DI PRODUZIONE DELLA RICEVUTA   ";
		      // Data di produzione ricevuta
		      String ggp = recordP_string.substring(58, 60);
		      String mmp = recordP_string.substring(56, 58);
		      String aap = recordP_string.substring(52, 56);
		      String datap = ggp + "/" + mmp + "/" + aap;  

		      if (recordP_string.substring(17, 18).equals("Z")) {
		         // For a rejected DIN file the first title becomes "MODELLO   " instead of the
		         // declaration title.
		         TitoloModello = "MODELLO   ";
		      }

		      sezione.titolo.add(TitoloModello);
		      sezione.testo.add(tipoDiDocumento);
		      sezione.titolo.add(TitoloModelloRPFScarto);
		      sezione.testo.add(recordP_string.substring(0, 17));
		      sezione.titolo.add(TitoloModelloDataTrasm);
		      sezione.testo.add(data + "   ore " + ore);

		      // The order here matches the non-DIN branch, except that no joint-return row exists
		      // and the total is always shown.
		      if (recordP_string.substring(17, 18).equals("Z")) {
		            sezione.testo.add(Frase);
		            sezione.testo.add(scarto);
		            sezione.titolo.add(TitoloProd);
		            sezione.testo.add(datap);
		         } else {
		        	 sezione.titolo.add(TitoloSezDich);
		        	 sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numTotInteger), 6).substring(0, 6));

		        	 sezione.titolo.add(TitoloSezDicha);
		        	 sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numRegistratiInteger), 6).substring(0, 6));

		        	 sezione.titolo.add(TitoloSezDichb);
		        	 sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numScartatiInteger), 6).substring(0, 6));

		        	 sezione.testo.add("Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
		        	 sezione.testo.add("documenti.");
		        	 sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);
		         }
	   }
	   return sezione;

}
   
   /**
    * Only the document type is added as a title. Every later row is added through addRiga with an
    * empty title: a sentence built from recordP's date, time and protocol, then the outcome taken
    * from recordRQ.
    */
   public static SezioneParte1 getModelloDIN(String  recordP, String recordRQ,String tipoDocumento) {
	   
	   /**
	      * Creo la sezione (lista di titoli sezione e lista di testi)
	      **/
		 SezioneParte1 sezioneModelloDIN = new SezioneParte1(); 
	  
	  /**
	   * DATA_TRASMISSIONE [38..45]
	   */
	  String data = recordP.substring(44, 46)+ "/" + recordP.substring(42, 44) + "/"+recordP.substring(38, 42);
	  /**
	   * ORA TRASMISSIONE [46..49]
	   */	
	  String ore = recordP.substring(46, 48)+ ":" + recordP.substring(48, 50);
	  
	  /**
	   * COD_INVIO [0..16]
	   */
	  String  numProtocollo=recordP.substring(0, 17).trim();
	  
	  /**
	   * Progressivo protocollo 730 [29..34]
	   */
	  String progrProt730 = recordRQ.substring(29,35).trim();
	  
	  /**
	   * Tipo documento
	   */
      sezioneModelloDIN.titolo.add(tipoDocumento);
	  
      // The sentence is built in three parts, so the progressive can be inserted between the
      // protocol and the closing words.
      String testoTot = "";
	  /**
	   * Testo presente dentro il modello :
	   * In data ........ alle ore ..... il sistema informativo dell'Agenzia delle Entrate ha acquisito con protocollo ........ la richiesta di diniego mod.730-4 2017.
	   */
	   String testo1 = "In data "+data+" alle ore "+ore+" il sistema informativo dell'Agenzia delle Entrate ha acquisito con protocollo "
					                                 	 +numProtocollo;
	   String testo2 = " la richiesta di diniego mod.730-4 2017.";
	   testoTot = testoTot + testo1;
	   // A non-blank progressive is joined to the protocol with a hyphen; for example protocol
	   // "ABC" and progressive "000012" give "...con protocollo ABC-000012 la richiesta...".
	   if(progrProt730 != null && !progrProt730.trim().equals(""))
		   testoTot = testoTot + "-"+progrProt730;
	   testoTot = testoTot + testo2;
	   // Because the sentence is one row, any change in the wording or in the field positions
	   // changes the whole line.
	   sezioneModelloDIN.addRiga("", testoTot);
	  
	  /**
	   * Esito: record di tipo Q = comunicazione non accolta
	   */
	   if(recordRQ.substring(17, 18).equals("Q"))
		   sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_NON_ACCOLTA.toUpperCase().trim());
	   else
		   sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_ACCOLTA.toUpperCase().trim());
	  
	  // A Q at position 17 of recordRQ adds the not-accepted outcome, and any other character adds
	  // the accepted one; both are upper-cased and trimmed.
	  return sezioneModelloDIN;
	   }  
   
} // chiusura classe
