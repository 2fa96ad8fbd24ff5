/*
 * Turns one record string, read by fixed positions, into a taxpayer section returned as a
 * SezioneParte1 whose titolo list collects headings and whose testo list collects text lines. Each
 * of the three static methods wraps the string in a RecordRQ, reads the fiscal code and name
 * through its getters, and picks headings from the three-character code at positions 27 to 29 of
 * the raw string. Each then writes a labelled name line and a fiscal-code line, plus a
 * benefit-period line for code AS1. The methods share no state and differ mainly in whether, and
 * past which length, long names are split.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/**
 * Holds only static builders, so nothing is kept between calls; each call parses its own record.
 */
public class SezioneDatiContribuente {

  /**
   * Builds the section without splitting the name: one heading and one name line, then an optional
   * subtitle heading and the fiscal-code line, and for AS1 a further heading and period line. The
   * input must be at least 30 characters long, since every title check calls substring(27, 30),
   * which otherwise throws StringIndexOutOfBoundsException.
   */
  public static SezioneParte1 get(String recordR_Q_string) {
    
	SezioneParte1 sezione = new SezioneParte1();
    String TitoloSezione = "";
    String TitoloSezione2 = "";
    String TitoloSezione3 = "";

    // Heading texts per record code; the first is the default kept for any code that no check
    // below matches.
    String TitoloSezioneIV = "DATI DEL CONTRIBUENTE";
    String TitoloSezione770 = "DATI RELATIVI";
    String TitoloSezione7702 = "AL SOSTITUTO";
    String TitoloSezione730 = "DATI DEL CONTRIBUENTE";
    String TitoloSezioneU50 = "SOCIETA' O ASSOCIAZIONE";
    String TitoloSezioneCCN_CTR = "SOCIETA' O ENTE";
    String TitoloSezioneCCN = "CONSOLIDANTE";
    String TitoloSezioneCTR = "PARTECIPATA";
    String TitoloSezioneU6 = "SOCIETA' O ENTE";
    String TitoloSezioneIVD1 = "DATI DEL SOGGETTO TENUTO";
    String TitoloSezioneIVD2 = "ALLA COMUNICAZIONE";
    String TitoloSezioneCUR1 = "DATI RELATIVI AL";
    String TitoloSezioneCUR2 = "DIPENDENTE, PENSIONATO O";
    String TitoloSezioneCUR3 = "ALTRO PERCETTORE DELLE SOMME";
    String TitoloSezioneAS11 = "DATI DEL DICHIARANTE CHE";
    String TitoloSezioneAS12 = "INTENDE BENEFICIARE DEGLI";
    String TitoloSezioneAS13 = "AIUTI";

    String CodiceFiscale = "";
    String Denom = "";

    // costruisce un record da quello passato in ingresso
    String recordR = recordR_Q_string;
    // Fiscal code and name come from RecordRQ getters; later tests use trim(), so fields holding
    // only spaces count as missing.
    RecordRQ recordR_Q = new RecordRQ(recordR);

    // estrae il codice fiscale
    CodiceFiscale = recordR_Q.getContr_CF();

    // estrae la denominazione
    Denom = recordR_Q.getContr_Denom();

    // gestione parametrica dei diversi titoli
    TitoloSezione = TitoloSezioneIV;
    TitoloSezione2 = "";

    // The checks run in sequence with no else, so a later match would overwrite an earlier one,
    // but the codes tested are distinct three-character values, so at most one branch applies.
    if (recordR_Q_string.substring(27, 30).equals("730")) {
      TitoloSezione = TitoloSezione730;
    }
    if (recordR_Q_string.substring(27, 30).equals("RSP")) {
      TitoloSezione = TitoloSezioneU50;
    }

    // caso particolare: 770 ha anche sotto-titolo
    if (recordR_Q_string.substring(27, 30).startsWith("77")) {
      // Any code starting with 77 gets a two-line heading, here DATI RELATIVI then AL SOSTITUTO;
      // the other two methods use a different pair for the same codes.
      TitoloSezione = TitoloSezione770;
      TitoloSezione2 = TitoloSezione7702;
    }
    if (recordR_Q_string.substring(27, 30).startsWith("RSC") || recordR_Q_string.substring(27, 30).startsWith("REN")) {
      // Codes RSC and REN share the SOCIETA' O ENTE heading with no subtitle; the other two
      // methods test RNC instead of REN.
      TitoloSezione = TitoloSezioneU6;
    }
    if (recordR_Q_string.substring(27, 30).equals("CCN")
        || recordR_Q_string.substring(27, 30).equals("CNM")) {
      // CCN and CNM both get the CONSOLIDANTE subtitle and CTR gets PARTECIPATA, all under the
      // same main heading.
      TitoloSezione = TitoloSezioneCCN_CTR;
      TitoloSezione2 = TitoloSezioneCCN;
    }
    if (recordR_Q_string.substring(27, 30).equals("CTR")) {
      TitoloSezione = TitoloSezioneCCN_CTR;
      TitoloSezione2 = TitoloSezioneCTR;
    }
    if (recordR_Q_string.substring(27, 30).equals("IVD")) {
      TitoloSezione = TitoloSezioneIVD1;
      TitoloSezione2 = TitoloSezioneIVD2;
    }

    // CUR
    if (recordR_Q_string.substring(27, 30).equals("CUR")) {
      TitoloSezione = TitoloSezioneCUR1;
      TitoloSezione2 = TitoloSezioneCUR2;
      TitoloSezione3 = TitoloSezioneCUR3;
    }

    if (recordR_Q_string.substring(27, 30).equals("AS1")) {
      // AS1 also sets a third heading, which is emitted after the fiscal-code line.
      TitoloSezione = TitoloSezioneAS11;
      TitoloSezione2 = TitoloSezioneAS12;
      TitoloSezione3 = TitoloSezioneAS13;
    }

    // denom is the label, cf the printed fiscal code and cfDenom the printed name; all start
    // empty.
    String denom = "";
    String cf = "";

    String cfDenom = "";

    // When both fiscal code and name are blank, all three stay empty, so the output is a bare
    // empty name line and 'Codice fiscale  : ' with nothing after it. Otherwise whichever of the
    // two is blank is shown as '---'.
    if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")) {

      cf = "---";
      cfDenom = "---";

      if (!CodiceFiscale.trim().equals("")) {
    	cf = CodiceFiscale;
      }

      if (!Denom.trim().equals("")) {
       	cfDenom = Denom;
      }

      // A 16-character fiscal code selects the 'Cognome e nome' label and reads the name field as
      // two parts split at character 24. Any other length, including a blank code, selects the
      // 'Denominazione' label and the trimmed name.
      if (CodiceFiscale.trim().length() == 16) {
        denom = "Cognome e nome  : ";
      	if (!Denom.trim().equals("")) {
          // Joins the first 24 characters and the remainder, each trimmed, with one space: ROSSI
          // padded to 24 characters followed by MARIO gives 'ROSSI MARIO'. The name must be at
          // least 24 characters long here, or substring(0, 24) throws.
          cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
      	}
      } else {
      	denom = "Denominazione   : ";
      	if (!Denom.trim().equals("")) {
          cfDenom = Denom.trim();
      	}
      }
    }

    // aggiusta i caratteri
    cfDenom = Utilita.controllaStringa(cfDenom);

    // In this method the vector always receives exactly one element, so the name is never split
    // across lines.
    Vector<String> vDenom = new Vector<String>();

      vDenom.addElement(cfDenom);

      // The main heading always comes first in titolo, and the name line, prefixed with the label
      // chosen above, always comes first in testo.
      sezione.titolo.add(TitoloSezione);
      sezione.testo.add(denom+vDenom.elementAt(0));

      // A blank subtitle means only the main heading is added; otherwise the subtitle heading is
      // added to titolo before the fiscal-code line goes into testo.
      if (TitoloSezione2.trim().equals("")) { //caso di non avere sottotitoli
        if (vDenom.size() > 1) {
          sezione.testo.add("" + vDenom.elementAt(1));
        }

        sezione.testo.add("Codice fiscale  : " + cf);
      }
      else { //caso di avere sottotitoli
          if (vDenom.size() > 1) {
            sezione.titolo.add(TitoloSezione2);
            sezione.testo.add("" + vDenom.elementAt(1));
            sezione.testo.add("Codice fiscale  : " + cf);
          }
          else {
            sezione.titolo.add(TitoloSezione2);
            sezione.testo.add("Codice fiscale  : " + cf);
          }
      }


      // For AS1 the third heading and a line with the benefit period from getPeriodoFruizione are
      // appended last, after the fiscal-code line.
      if (recordR_Q_string.substring(27, 30).equals("AS1")) {
         String periodoFruizione = recordR_Q.getPeriodoFruizione();
         sezione.titolo.add(TitoloSezione3);
         sezione.testo.add("Periodo fruizione agevolazioni fiscali : " + periodoFruizione);
      }

    
    return sezione;
  }

/**
 * Same layout as get, with two differences: for code CUR the fiscal code and name come from the
 * record's CUR-specific getters, and a cleaned name longer than 52 characters is handed to
 * Utilita.aggiustaDenom, whose second piece becomes an extra text line. It also uses DATI DEL
 * SOSTITUTO and D'IMPOSTA as the 77 headings and tests RNC instead of REN.
 */
public static SezioneParte1 getSezione1b(String recordR_Q_string) {
	    
		SezioneParte1 sezione = new SezioneParte1();
	    String TitoloSezione = "";
	    String TitoloSezione2 = "";
	    String TitoloSezione3 = "";

	    String TitoloSezioneIV = "DATI DEL CONTRIBUENTE";
	    String TitoloSezione770 = "DATI DEL SOSTITUTO";
	    String TitoloSezione730 = "DATI DEL CONTRIBUENTE";
	    String TitoloSezione7702 = "D'IMPOSTA";
	    String TitoloSezioneU50 = "SOCIETA' O ASSOCIAZIONE";
	    String TitoloSezioneCCN_CTR = "SOCIETA' O ENTE";
	    String TitoloSezioneCCN = "CONSOLIDANTE";
	    String TitoloSezioneCTR = "PARTECIPATA";
	    String TitoloSezioneU6 = "SOCIETA' O ENTE";
	    String TitoloSezioneIVD1 = "DATI DEL SOGGETTO TENUTO";
	    String TitoloSezioneIVD2 = "ALLA COMUNICAZIONE";
	    String TitoloSezioneCUR1 = "DATI RELATIVI AL";
	    String TitoloSezioneCUR2 = "DIPENDENTE, PENSIONATO O";
	    String TitoloSezioneCUR3 = "ALTRO PERCETTORE DELLE SOMME";
	    String TitoloSezioneAS11 = "DATI DEL DICHIARANTE CHE";
	    String TitoloSezioneAS12 = "INTENDE BENEFICIARE DEGLI";
	    String TitoloSezioneAS13 = "AIUTI";

	    String CodiceFiscale = "";
	    String Denom = "";

	    // costruisce un record da quello passato in ingresso
	    String recordR = recordR_Q_string;
	    RecordRQ recordR_Q = new RecordRQ(recordR);
	    
	    // estrae il codice fiscale
	    CodiceFiscale = recordR_Q.getContr_CF();

	    // estrae la denominazione
	    Denom = recordR_Q.getContr_Denom();
	    
	    // estrae il codice fiscale CUR
        if (recordR_Q_string.substring(27, 30).equals("CUR")) {

	        // For CUR the values read just above are replaced by the CUR-specific fields; for
	        // every other code the same getters are called again, giving the values already read.
	        CodiceFiscale = recordR_Q.getContr_CF_CUR();
	        Denom = recordR_Q.getContr_Denom_CUR();
         }else{
         	// estrae il codice fiscale
    	    CodiceFiscale = recordR_Q.getContr_CF();

    	    // estrae la denominazione
    	    Denom = recordR_Q.getContr_Denom();
         }
        
        // gestione parametrica dei diversi titoli
	    TitoloSezione = TitoloSezioneIV;
	    TitoloSezione2 = "";

	    if (recordR_Q_string.substring(27, 30).equals("730")) {
	      TitoloSezione = TitoloSezione730;
	    }
	    if (recordR_Q_string.substring(27, 30).equals("RSP")) {
	      TitoloSezione = TitoloSezioneU50;
	    }

	    // caso particolare: 770 ha anche sotto-titolo
	    if (recordR_Q_string.substring(27, 30).startsWith("77")) {
	      TitoloSezione = TitoloSezione770;
	      TitoloSezione2 = TitoloSezione7702;
	    }
	    if (recordR_Q_string.substring(27, 30).startsWith("RSC") || recordR_Q_string.substring(27, 30).startsWith("RNC")) {
	      TitoloSezione = TitoloSezioneU6;
	    }
	    if (recordR_Q_string.substring(27, 30).equals("CCN")
	        || recordR_Q_string.substring(27, 30).equals("CNM")) {
	      TitoloSezione = TitoloSezioneCCN_CTR;
	      TitoloSezione2 = TitoloSezioneCCN;
	    }
	    if (recordR_Q_string.substring(27, 30).equals("CTR")) {
	      TitoloSezione = TitoloSezioneCCN_CTR;
	      TitoloSezione2 = TitoloSezioneCTR;
	    }
	    if (recordR_Q_string.substring(27, 30).equals("IVD")) {
	      TitoloSezione = TitoloSezioneIVD1;
	      TitoloSezione2 = TitoloSezioneIVD2;
	    }

	    // CUR
	    if (recordR_Q_string.substring(27, 30).equals("CUR")) {
	      TitoloSezione = TitoloSezioneCUR1;
	      TitoloSezione2 = TitoloSezioneCUR2;
	      TitoloSezione3 = TitoloSezioneCUR3;
	    }

	    if (recordR_Q_string.substring(27, 30).equals("AS1")) {
	      TitoloSezione = TitoloSezioneAS11;
	      TitoloSezione2 = TitoloSezioneAS12;
	      TitoloSezione3 = TitoloSezioneAS13;
	    }

	    String denom = "";
	    String cf = "";
	    String cfDenom = "";

	    if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")) {

	      cf = "---";
	      cfDenom = "---";

	      if (!CodiceFiscale.trim().equals("")) {
	      	cf = CodiceFiscale;
	      }

	      if (!Denom.trim().equals("")  ) {
	    	cfDenom = Denom;
	      }

	      if (CodiceFiscale.trim().length() == 16) {
	        denom = "Cognome e nome  : ";
	      	if (!Denom.trim().equals("")  ) {
	          cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
	      	}
	      } else {
	      	denom = "Denominazione   : ";
	      	if (!Denom.trim().equals("") ) {
	          cfDenom = Denom.trim();
	        }
	      	
	      }
	    }

	    // aggiusta i caratteri
	    cfDenom = Utilita.controllaStringa(cfDenom);

	    // estrae la denominazione divisa in un vettore di stringhe con lunghezza
	    // minore di un valore x.
	    Vector<String> vDenom = new Vector<String>();
	    // 52 is both the trigger and the width passed to aggiustaDenom: a 60-character name is
	    // split, while a 52-character one stays a single element.
	    if ( (cfDenom.length() > 52 ) ) {
	      vDenom = Utilita.aggiustaDenom(cfDenom, 52);
	    }
	    else {
  	      vDenom.addElement(cfDenom);
	    }
	    
	      sezione.titolo.add(TitoloSezione);
	    // If aggiustaDenom returns an empty vector, no name line is written and the fiscal-code
	    // line follows the heading directly.
	    if ( vDenom!=null && vDenom.size()>0)
	    	sezione.testo.add(denom+vDenom.elementAt(0));

	      if (TitoloSezione2.trim().equals("")) { //caso di non avere sottotitoli
	        if (vDenom.size() > 1) {
	          sezione.testo.add("" + vDenom.elementAt(1));
	        }

	        sezione.testo.add("Codice fiscale  : " + cf);
	      }
	      else { //caso di avere sottotitoli
	          // Only the first two pieces are written; any further pieces returned by
	          // aggiustaDenom are not added to the section.
	          if (vDenom.size() > 1) {
	            sezione.titolo.add(TitoloSezione2);
	        	//aggiungo nuovo rigo
	        	sezione.testo.add("" + vDenom.elementAt(1));
	          }
	          else {
	            sezione.titolo.add(TitoloSezione2);
	          }
	          //aggiungo nuovo rigo con il cf
	          sezione.testo.add("Codice fiscale  : " + cf);
	      }


	      if (recordR_Q_string.substring(27, 30).equals("AS1")) {
	         String periodoFruizione = recordR_Q.getPeriodoFruizione();
	         sezione.titolo.add(TitoloSezione3);
	         sezione.testo.add("Periodo fruizione agevolazioni fiscali : " + periodoFruizione);
	      }

	    
	    return sezione;
	  }

/**
 * Same as getSezione1b except for the split test: a name longer than 39 characters is sent to
 * aggiustaDenom, still with width 52. For example, a 45-character name goes through aggiustaDenom
 * here but stays whole in getSezione1b; whether it then spans two lines depends on that method.
 */
public static SezioneParte1 getSezione1bParte2(String recordR_Q_string) {
	
	SezioneParte1 sezione = new SezioneParte1();
	String TitoloSezione = "";
	String TitoloSezione2 = "";
	String TitoloSezione3 = "";

	String TitoloSezioneIV = "DATI DEL CONTRIBUENTE";
	String TitoloSezione770 = "DATI DEL SOSTITUTO";
	String TitoloSezione730 = "DATI DEL CONTRIBUENTE";
	String TitoloSezione7702 = "D'IMPOSTA";
	String TitoloSezioneU50 = "SOCIETA' O ASSOCIAZIONE";
	String TitoloSezioneCCN_CTR = "SOCIETA' O ENTE";
	String TitoloSezioneCCN = "CONSOLIDANTE";
	String TitoloSezioneCTR = "PARTECIPATA";
	String TitoloSezioneU6 = "SOCIETA' O ENTE";
	String TitoloSezioneIVD1 = "DATI DEL SOGGETTO TENUTO";
	String TitoloSezioneIVD2 = "ALLA COMUNICAZIONE";
	String TitoloSezioneCUR1 = "DATI RELATIVI AL";
	String TitoloSezioneCUR2 = "DIPENDENTE, PENSIONATO O";
	String TitoloSezioneCUR3 = "ALTRO PERCETTORE DELLE SOMME";
	String TitoloSezioneAS11 = "DATI DEL DICHIARANTE CHE";
	String TitoloSezioneAS12 = "INTENDE BENEFICIARE DEGLI";
	String TitoloSezioneAS13 = "AIUTI";

	String CodiceFiscale = "";
	String Denom = "";

	// costruisce un record da quello passato in ingresso
	String recordR = recordR_Q_string;
	RecordRQ recordR_Q = new RecordRQ(recordR);
	
	// estrae il codice fiscale
	CodiceFiscale = recordR_Q.getContr_CF();

	// estrae la denominazione
	Denom = recordR_Q.getContr_Denom();
	
	// estrae il codice fiscale CUR
    if (recordR_Q_string.substring(27, 30).equals("CUR")) {

        // Same CUR-specific source for fiscal code and name as in getSezione1b.
        CodiceFiscale = recordR_Q.getContr_CF_CUR();
        Denom = recordR_Q.getContr_Denom_CUR();
     }else{
     	// estrae il codice fiscale
	    CodiceFiscale = recordR_Q.getContr_CF();

	    // estrae la denominazione
	    Denom = recordR_Q.getContr_Denom();
     }
    
    // gestione parametrica dei diversi titoli
    TitoloSezione = TitoloSezioneIV;
    TitoloSezione2 = "";

    if (recordR_Q_string.substring(27, 30).equals("730")) {
      TitoloSezione = TitoloSezione730;
    }
    if (recordR_Q_string.substring(27, 30).equals("RSP")) {
      TitoloSezione = TitoloSezioneU50;
    }

    // caso particolare: 770 ha anche sotto-titolo
    if (recordR_Q_string.substring(27, 30).startsWith("77")) {
      TitoloSezione = TitoloSezione770;
      TitoloSezione2 = TitoloSezione7702;
    }
    if (recordR_Q_string.substring(27, 30).startsWith("RSC") || recordR_Q_string.substring(27, 30).startsWith("RNC")) {
      TitoloSezione = TitoloSezioneU6;
    }
    if (recordR_Q_string.substring(27, 30).equals("CCN")
        || recordR_Q_string.substring(27, 30).equals("CNM")) {
      TitoloSezione = TitoloSezioneCCN_CTR;
      TitoloSezione2 = TitoloSezioneCCN;
    }
    if (recordR_Q_string.substring(27, 30).equals("CTR")) {
      TitoloSezione = TitoloSezioneCCN_CTR;
      TitoloSezione2 = TitoloSezioneCTR;
    }
    if (recordR_Q_string.substring(27, 30).equals("IVD")) {
      TitoloSezione = TitoloSezioneIVD1;
      TitoloSezione2 = TitoloSezioneIVD2;
    }

    // CUR
    if (recordR_Q_string.substring(27, 30).equals("CUR")) {
      TitoloSezione = TitoloSezioneCUR1;
      TitoloSezione2 = TitoloSezioneCUR2;
      TitoloSezione3 = TitoloSezioneCUR3;
    }

    if (recordR_Q_string.substring(27, 30).equals("AS1")) {
      TitoloSezione = TitoloSezioneAS11;
      TitoloSezione2 = TitoloSezioneAS12;
      TitoloSezione3 = TitoloSezioneAS13;
    }

    String denom = "";
    String cf = "";
    String cfDenom = "";

    if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")) {

      cf = "---";
      cfDenom = "---";

      if (!CodiceFiscale.trim().equals("")) {
      	cf = CodiceFiscale;
      }

      if (!Denom.trim().equals("")  ) {
    	cfDenom = Denom;
      }

      if (CodiceFiscale.trim().length() == 16) {
        denom = "Cognome e nome  : ";
      	if (!Denom.trim().equals("")  ) {
          cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
      	}
      } else {
      	denom = "Denominazione   : ";
      	if (!Denom.trim().equals("") ) {
          cfDenom = Denom.trim();
        }
      	
      }
    }

    // aggiusta i caratteri
    cfDenom = Utilita.controllaStringa(cfDenom);

    // estrae la denominazione divisa in un vettore di stringhe con lunghezza
    // minore di un valore x.
    Vector<String> vDenom = new Vector<String>();
    if ( (cfDenom.length() > 39 ) ) {
      vDenom = Utilita.aggiustaDenom(cfDenom, 52);
    }else{
      vDenom.addElement(cfDenom);
    }
    
      sezione.titolo.add(TitoloSezione);
      if ( vDenom!=null && vDenom.size()>0)
      	sezione.testo.add(denom+vDenom.elementAt(0));

      if (TitoloSezione2.trim().equals("")) { //caso di non avere sottotitoli
        if (vDenom.size() > 1) {
          sezione.testo.add("" + vDenom.elementAt(1));
        }

        sezione.testo.add("Codice fiscale  : " + cf);
      }
      else { //caso di avere sottotitoli
          if (vDenom.size() > 1) {
            sezione.titolo.add(TitoloSezione2);
          	//aggiungo nuovo rigo
          	sezione.testo.add("" + vDenom.elementAt(1));
            
          }
          else {
            sezione.titolo.add(TitoloSezione2);
          }
          //aggiungo nuovo rigo con il cf
          sezione.testo.add("Codice fiscale  : " + cf);
      }


      // As in the other methods, the AS1 heading and period line come after the fiscal-code line.
      if (recordR_Q_string.substring(27, 30).equals("AS1")) {
         String periodoFruizione = recordR_Q.getPeriodoFruizione();
         sezione.titolo.add(TitoloSezione3);
         sezione.testo.add("Periodo fruizione agevolazioni fiscali : " + periodoFruizione);
      }

    
    return sezione;
  }

}
