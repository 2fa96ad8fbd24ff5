/*
 * Builds the two parts of a receipt for an IVA 2017 declaration from the R/Q record and P record
 * passed to the constructor. getParte1 fills RicevutaParte1's sezioni map with identity, signature
 * and submission sections, each under a fixed key. getParte2 fills RicevutaParte2 with accounting
 * data, irregularities, warnings and technical notes. The character at index 17 of the R/Q record
 * string, R or Q, decides the final line, the note wording and the hash line.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class Iva extends Modello {

  /**
   * Stores the inputs in fields inherited from Modello, which both getParte1 and getParte2 read;
   * nothing is checked here, so a null record fails only when a later call uses it.
   */
  public Iva(RecordP recP, RecordRQ recR_Q, String tipoChiamata) {
    this.recP = recP;
    this.recR_Q = recR_Q;
    this.tipoChiamata = tipoChiamata;
  }

  /**
   * The quadri argument is used only by the signature lookup; every other section comes from
   * recR_Q or from the helper classes given the record string.
   */
  public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
    RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
    String recordR_Q_string = recR_Q.getRecordR_Q_string();

    // Titoli parte 1
    String TitoloSezione2 = "DICHIARANTE DIVERSO DAL";
    String TitoloSezione2a = "CONTRIBUENTE";
    String TitoloSezione2b = "rappresentante,             ";
    String TitoloSezione2c = "curatore fallimentare,      ";
    String TitoloSezione2d = "erede, etc.                 ";
    String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
    String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
    String TitoloSezione4a = "TELEMATICA";
    String TitoloSezione8 = "TIPO DI DICHIARAZIONE";
    String TitoloSezione11 = "SOTTOSCRIZIONE ORGANO       ";
    String TitoloSezione11a = "DI CONTROLLO                ";

    // testata Entratel
    if (CallType.isEntratel(tipoChiamata)) {
      Testata testata = new Testata(this.recR_Q);
      ricevutaParte1.setTestata(testata.get(tipoChiamata));
    }

    // Sezione modello
    String tipoDocumento = "IVA 2017";
    // The document label is fixed here, so SezioneModello receives "IVA 2017" whatever the record
    // holds.
    SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
    ricevutaParte1.sezioni.put("MODELLO", sezModello);

    // Sezione tipo dichiarazione
    SezioneParte1 sezTipoDich = new SezioneParte1();
    Vector<String> tipiDichiarazione = SezioneTipoDichiarazione.get(recordR_Q_string);
    sezTipoDich.titolo.add(TitoloSezione8); // titolo
    for (int k = 0; k < tipiDichiarazione.size(); k++) {
      sezTipoDich.testo.add(tipiDichiarazione.elementAt(k));
    }
    
    ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

    // Sezione dati contribuente
    SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
    String piva = recR_Q.getContr_Piva();

    // The VAT line is added only when the number is not blank after trimming, so a value of only
    // spaces adds nothing.
    if (!piva.trim().equals("")) {
      sezDatiContribuente.testo.add("Partita IVA     : " + piva);
    }

    ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

    // Sezione dichiarante
    SezioneParte1 sezDichiarante = new SezioneParte1();
    Vector<String> erede = recR_Q.getErede();
    // These five lines, in this order, make up the declarant section heading; any heir lines
    // follow in the order getErede returns them.
    sezDichiarante.titolo.add(TitoloSezione2); // titolo
    sezDichiarante.titolo.add(TitoloSezione2a); // titolo
    sezDichiarante.titolo.add(TitoloSezione2b); // titolo
    sezDichiarante.titolo.add(TitoloSezione2c); // titolo
    sezDichiarante.titolo.add(TitoloSezione2d); // titolo

    for (int i = 0; i < erede.size(); i++) {
      sezDichiarante.testo.add(erede.elementAt(i));
    }

    ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

    // Sezione firma
    SezioneParte1 sezFirma = new SezioneParte1();
    Vector<String> firma = new Vector<String>();
    // Index 0 and the caller's quadri are passed to getFirma, which supplies all the signature
    // lines.
    firma = recR_Q.getFirma(0, tipoChiamata, quadri);

    for (int j = 0; j < firma.size(); j++) {
      sezFirma.testo.add(firma.elementAt(j));
    }

    sezFirma.titolo.add(TitoloSezione3); // titolo

    ricevutaParte1.sezioni.put("FIRMA", sezFirma);

    // Sezione visto
    SezioneParte1 sezVisto = SezioneVisto.getVisto(this.recR_Q);
    ricevutaParte1.sezioni.put("VISTO", sezVisto);

    // Sezione presentazione

    SezioneParte1 sezPresentazione = new SezioneParte1();
    Vector<String> pres = new Vector<String>();
    // Each line returned by getPresentazioneUNI is copied in order under the two-line commitment
    // heading.
    pres = recR_Q.getPresentazioneUNI();

    sezPresentazione.titolo.add(TitoloSezione4x); // titolo Impegno
    sezPresentazione.titolo.add(TitoloSezione4a); // titolo Telematica

    for (int j = 0; j < pres.size(); j++) {
      sezPresentazione.testo.add(pres.elementAt(j));
    }
    ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

    // Sezione Organo di Controllo
    SezioneParte1 sezioneOrgano = new SezioneParte1();
    Vector<String> incaricato = new Vector<String>();
    incaricato = recR_Q.getCF_incaricati();

    for (int f = 0; f < incaricato.size(); f++) {
      sezioneOrgano.testo.add(incaricato.elementAt(f).toString());
    }

    sezioneOrgano.titolo.add(TitoloSezione11); // titolo
    sezioneOrgano.titolo.add(TitoloSezione11a); // titolo
    ricevutaParte1.sezioni.put("SOTTOSCRIZIONE_ORGANO_DI_CONTROLLO", sezioneOrgano);

    // Campo riga finale R o Q
    if ( (CallType.isEntratel(tipoChiamata) || tipoChiamata.equalsIgnoreCase("F"))
        && (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals(
            "Q"))) {
      ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
    }
    return ricevutaParte1;
  }

  /**
   * Sections are filled in a fixed order; if DatiSignificativi returns no lines, an Exception is
   * thrown and no RicevutaParte2 is returned.
   */
  public RicevutaParte2 getParte2() throws Exception {
    RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
    // Dati Contabili Principali
    SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
    String testataDatiCont = "DATI CONTABILI PRINCIPALI";
    String testataSegnal = "SEGNALAZIONI";
    String testataIrreg = "IRREGOLARITA'";

    sez2DatiPrincipali.titolo = testataDatiCont;
    String perImp = "";

    perImp = recR_Q.getPerimp();
    // The check uses no trim, so a taxable-period string of only spaces is still added as a line.
    if (!perImp.equals("")) {
      sez2DatiPrincipali.addRiga(perImp, "");
    }

    Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
    if (vettoreRighe.size() > 0) {

      // leggo il vettore vettoreRighe
      for (int i = 0; i < vettoreRighe.size(); i++) {

        // Only the first line carries the label; later lines get twenty spaces, the label's own
        // length, so the list wrapped by getQuadriCompilati lines up beneath it.
        if (i == 0) {
          sez2DatiPrincipali.addRiga("Quadri compilati  : ",
              vettoreRighe.elementAt(i).toString());
        } else {
          sez2DatiPrincipali.addRiga("                    ",
              vettoreRighe.elementAt(i).toString());
        }
      }
    }

    Vector<String> vettoreRigheDichiarati =
        getQuadriDichiarati(recR_Q.getRecordR_Q_string(), tipoChiamata);
    if (vettoreRigheDichiarati.size() > 0) {

      // leggo il vettore vettoreRigheDichiarati
      for (int i = 0; i < vettoreRigheDichiarati.size(); i++) {

        if (i == 0) {
          sez2DatiPrincipali.addRiga("Quadri dichiarati  : ",
              vettoreRigheDichiarati.elementAt(i).toString());
        } else {
          sez2DatiPrincipali.addRiga("                    ",
              vettoreRigheDichiarati.elementAt(i).toString());
        }
      }
    }

    // The principal-data section goes into the map only when this list is non-empty; an empty list
    // ends the method with "Dati contabili mancanti".
    DatiSignificativi datiSignificativi = new DatiSignificativi();
    Vector<String> datiSignList = datiSignificativi.get(this.recR_Q, tipoChiamata);
    if (datiSignList.size() != 0) {
      for (int b = 0; b < datiSignList.size(); b++) {
        sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
      }
      ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

    } else {
      throw new Exception("Dati contabili mancanti");
    }

    SezioneParte2 sezIrregolarita = new SezioneParte2();
    Vector<String> irreg =
        Irregolarita.get(0, this.recR_Q.getRecordR_Q_string(), this.tipoChiamata);

    // The title is set only when there are irregularities, but the section is put into the map
    // either way, so the key is present even with no title and no lines.
    if (irreg.size() > 0) {
      sezIrregolarita.titolo = testataIrreg;
      for (int ir = 0; ir < irreg.size(); ir++) {
        sezIrregolarita.addRiga(irreg.elementAt(ir), "");
      }
    }
    ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

    // Sezione segnalazioni rimanda al metodo Segnalazioni.get
    SezioneParte2 sezSegnalazioni = new SezioneParte2();
    // Warnings are worked out from both the R/Q record string and the P record string.
    Vector<String> segnal = Segnalazioni.get(this.recR_Q.getRecordR_Q_string(), this.recP
        .getRecordP_string());

    // As with irregularities, the SEGNALAZIONI key is always added; only the title and lines
    // depend on there being warnings.
    if (segnal.size() != 0) {
      sezSegnalazioni.titolo = testataSegnal;
      for (int i = 0; i < segnal.size(); i++) {
        sezSegnalazioni.addRiga(segnal.elementAt(i), "");
      }
    }
    ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

    // Note Tecniche
    SezioneParte2 sezNote = new SezioneParte2();
    String CentroServizio = recR_Q.getCentroServizio();

    // Service-centre and bank data each become a note line only when not blank after trimming.
    if (!CentroServizio.trim().equals("")) {
      sezNote.addRiga(CentroServizio, "");
    }

    String DatiBanche = recR_Q.getDatiBanca();

    if (!DatiBanche.trim().equals("")) {
      sezNote.addRiga(DatiBanche, "");
    }

    // The production date is derived with the P record and shown in whichever receipt wording
    // follows.
    String DataVersione = recR_Q.getDataProduzioneRicev(this.recP);
    String recordR_Q_string = recR_Q.getRecordR_Q_string();
    
    // A Q at index 17 gives the rejection wording; any other value, R included, gives the receipt
    // wording.
    if(recordR_Q_string.substring(17, 18).equals("Q")) {
    	sezNote.addRiga("Comunicazione di scarto prodotta il ", DataVersione);
    }
    else {
    	sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", DataVersione);
    }
    
    //info sull'hash
    if ( ( recordR_Q_string.substring(17, 18).equals("R")) && (recordR_Q_string.length() > 2000) ) {
    	String hashRicevuta = recR_Q.getHashRicevuta();
    	if(!hashRicevuta.equals("")){
    		sezNote.addRiga("Codice di riscontro della ricevuta: ", hashRicevuta);
    	}
    }
    
    ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

    return ricevutaParte2;
  }
  
  /**
   * The Quadri key is the five characters at indexes 27 to 31 plus "C", with year "17"; a trimmed
   * result longer than 64 characters goes to Utilita.contaCaratteri with width 64, otherwise it
   * stays one untrimmed line, and an empty result becomes a placeholder line.
   */
  private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception {
		//Elenco quadri compilati
		Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32) + "C", tipoChiamata, "17");
		String quadri_string = quadri.get(recordR_Q_string);
		Vector<String> vettoreRighe = new Vector<String>();
		if (!quadri_string.equals("")) {
			if(quadri_string.trim().length() > 64) {
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			}
			else {
				vettoreRighe.addElement(quadri_string);
			}
		} else {
			vettoreRighe.addElement("non esistono quadri compilati");
		}
		return vettoreRighe;
  }
  
  /**
   * Same steps as getQuadriCompilati with suffix "D"; an empty result yields the same placeholder
   * text, and a trimmed length of exactly 64 still gives a single line.
   */
  private Vector<String> getQuadriDichiarati(String recordR_Q_string, String tipoChiamata) throws Exception {
		//Elenco quadri dichiarati
		Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32) + "D", tipoChiamata, "17");
		String quadri_string = quadri.get(recordR_Q_string);
		Vector<String> vettoreRighe = new Vector<String>();
		if (!quadri_string.equals("")) {
			if(quadri_string.trim().length() > 64) {
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			}
			else {
				vettoreRighe.addElement(quadri_string);
			}
		} else {
			vettoreRighe.addElement("non esistono quadri compilati");
		}
		return vettoreRighe;
  }
  
}
