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

public class Modello73C extends Modello {

	public Modello73C(RecordP recP, RecordRQ recR_Q, String tipoChiamata){
		this.recP     = recP;
		this.recR_Q   = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}		

	/*
	* METHOD
	* Metodo che costruisce e restituisce l'oggetto "RicevutaParte1"
	* con le informazioni della I parte della ricevuta di un modello 73C.
	* @param quadri: oggetto 'Quadri' che descrive i quadri di questo modello 
	*/
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		
		// istanzia i titoli delle sezioni relative alla ricevuta del 73C:
		String TitoloSezione2 = "DATI DEL CONIUGE";
		String TitoloSezione3a = "DATI DEL RAPPRESENTANTE";
		String TitoloSezione3b = "O TUTORE";
		String TitoloSezione4a = "DATI DEL SOGGETTO CHE HA";
		String TitoloSezione4b = "PRESTATO ASSISTENZA FISCALE";
 
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = recR_Q.getRecordR_Q_string();

		// The header is built only for Entratel calls.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata( testata.get(tipoChiamata) );
		}

		// LA 1 PARTE HA 5 SEZIONI:
		// sezione 1 - Dati modello del contribuente
		// sezione 2 - Dati del contribuente
		// sezione 3 - Dati del coniuge
		// sezione 4 - Dati del rappresentante
		// sezione 5 - Dati soggetto che ha prestato assistenza fiscale

		// ***** PRIMA SEZIONE: DATI modello ******
		String id_modello = "Comunicazione dati rettificati CAF o professionisti 2017";
		SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, id_modello);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		
		// ****** SECONDA SEZIONE: DATI DICHIARANTE (+CASELLA DICH) ******
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		// Fetched by a separate call. The casella line below is added only to sezDatiContribuente.
		SezioneParte1 sezDatiContribuentedue = SezioneDatiContribuente.get(recordR_Q_string);

		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuentedue);
		String casellaDichiarante = "NO";
		// Offsets 2168, 2169 and 2170 hold the declarant, spouse and representative boxes. Only
		// "1" gives SI.
		if (recordR_Q_string.substring(2168, 2169).trim().equals("1")) {
			casellaDichiarante = "SI";
		}
		sezDatiContribuente.testo.add("Casella dichiarante : " + casellaDichiarante);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		

                // TERZA SEZIONE : dati del coniuge
                
		SezioneParte1 sezDatiConiuge = new SezioneParte1();
		String CodiceFiscaleDichiarante = "";
		String DenomDichiarante = "";
		String CodiceFiscaleConiuge = "";
		String DenomConiuge = "";
		String denom1 = "";
		String cf1 = "---";
		String cfDenom1 = "---";
		// A spouse code counts only if it is not blank, not sixteen zeros and not "0". Otherwise
		// the code and name stay empty and the section shows "---".
		if ( (!recordR_Q_string.substring(231, 247).trim().equals("")) &&
			 ( (!recordR_Q_string.substring(231, 247).trim().equals("0000000000000000"))) &&
		     (!recordR_Q_string.substring(231, 247).trim().equals("0")) ){
			CodiceFiscaleConiuge = recordR_Q_string.substring(231, 247).trim();
			DenomConiuge = recordR_Q_string.substring(2123, 2167);
		 }

		 // The declarant code and name (153–169, 169–229) fill the representative section below,
		 // not the spouse section.
		 if ( (!recordR_Q_string.substring(153, 169).trim().equals("")) &&
			 ( (!recordR_Q_string.substring(153, 169).trim().equals("0000000000000000"))) && 
			(!recordR_Q_string.substring(153, 169).trim().equals("0")) ){
			CodiceFiscaleDichiarante = recordR_Q_string.substring(153, 169).trim();
			DenomDichiarante = recordR_Q_string.substring(169, 229);
		  }
		  String casellaConiuge = "NO";
		  if (recordR_Q_string.substring(2169, 2170).trim().equals("1")) {
			casellaConiuge = "SI";
		  }
		  denom1 = "Cognome e nome  : ";
		  // Both code and name must be present, or both lines keep the "---" placeholder.
		  if ((CodiceFiscaleConiuge.trim().equals("")) || (DenomConiuge.trim().equals(""))){
			denom1 = "Cognome e nome  : ";
		  } else {
			if (!CodiceFiscaleConiuge.trim().equals("")) 	cf1 = CodiceFiscaleConiuge;
			if (!DenomConiuge.trim().equals("")) 			cfDenom1 = DenomConiuge;
			if (CodiceFiscaleConiuge.trim().length() == 16) {
				// A 16-character code gets a surname/name display. The first 24 characters of the
				// 44-character name field (2123–2167) are joined by one space to the trimmed rest.
				if (!DenomConiuge.trim().equals("")) cfDenom1 = DenomConiuge.substring(0, 24).trim() + " " + DenomConiuge.substring(24).trim();
				denom1 = "Cognome e nome  : ";
			}
			// Any other code length switches the label to "Denominazione" and shows the whole
			// trimmed name.
			if (CodiceFiscaleConiuge.trim().length() != 16) {
				denom1 = "Denominazione   : ";
				if (!DenomConiuge.trim().equals("")) cfDenom1 = DenomConiuge.trim();
			}
		  }
		  cfDenom1 = Utilita.controllaStringa(cfDenom1);

		  sezDatiConiuge.titolo.add(TitoloSezione2);	
		  sezDatiConiuge.testo.add(denom1 + cfDenom1);
		  sezDatiConiuge.testo.add("Codice fiscale  : " + cf1);
		  sezDatiConiuge.testo.add("Casella coniuge : " + casellaConiuge);
		  ricevutaParte1.sezioni.put("DATI DEL CONIUGE", sezDatiConiuge);


		// QUARTA SEZIONE : Dati del rappresentante
		SezioneParte1 sezDatiRappr = new SezioneParte1();
		CodiceFiscaleConiuge = "";
		DenomConiuge = "";
		denom1 = "";
		  cf1 = "---";
		  cfDenom1 = "---";

		  String casellaRapp = "NO";
		  if (recordR_Q_string.substring(2170, 2171).trim().equals("1")) {
			  casellaRapp = "SI";
			}
		  denom1 = "Cognome e nome  : ";
		  cfDenom1 = "---";
		  cf1 = "---";
		  // Unlike the spouse, either the code or the name alone is enough to fill this section.
		  if (!(CodiceFiscaleDichiarante.trim().equals("")) || !(DenomDichiarante.trim().equals(""))){
			if (!CodiceFiscaleDichiarante.trim().equals("")) 	cf1 = CodiceFiscaleDichiarante;
			if (!DenomDichiarante.trim().equals("")) 			cfDenom1 = DenomDichiarante;
			if (CodiceFiscaleDichiarante.trim().length() == 16) {
				// The name field is 60 characters (169–229), so the split at 24 stays in range.
				if (! DenomDichiarante.trim().equals("")) cfDenom1 = DenomDichiarante.substring(0, 24).trim() + " " + DenomDichiarante.substring(24).trim();
				denom1 = "Cognome e nome  : ";
			}
			if (CodiceFiscaleDichiarante.trim().length() != 16) {
				denom1 = "Denominazione   : ";
				if (!DenomDichiarante.trim().equals("")) 			cfDenom1 = DenomDichiarante.trim();
			}
		  }
		  cfDenom1 = Utilita.controllaStringa(cfDenom1);

		  sezDatiRappr.titolo.add(TitoloSezione3a);
		  sezDatiRappr.titolo.add(TitoloSezione3b);
		  sezDatiRappr.testo.add(denom1 + cfDenom1);
		  sezDatiRappr.testo.add("Codice fiscale  : " + cf1);
		  sezDatiRappr.testo.add("Casella rappresentante : " + casellaRapp);	
		  ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezDatiRappr);


		// QUINTA SEZIONE : Dati soggetto che ha prestato assistenza fiscale
		SezioneParte1 sezSoggAss = new SezioneParte1();
		Vector<String> v = Utilita.getAssistenzaFiscale(recordR_Q_string);
		sezSoggAss.titolo.add(TitoloSezione4a);
		sezSoggAss.titolo.add(TitoloSezione4b);
		for (int k = 0; k < v.size(); k++) {
			sezSoggAss.testo.add(v.elementAt(k));
			}
		ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA", sezSoggAss);
			
		// ***** SE CHIAMATA ENTRATEL O "F": aggiunge la frase finale di avvenuta trasmissione della dichiarazione
		//       oppure la comunicazione di scarto 
		
		if ( (CallType.isEntratel(tipoChiamata) || tipoChiamata.equalsIgnoreCase("F"))
			 && 
			 (	
			   recordR_Q_string.substring(17,18).equals("R") || 
			   recordR_Q_string.substring(17,18).equals("Q") 
			 )
		   ) 
		{			
			ricevutaParte1.setRigaFinale( recR_Q.getRigaFinale(recP, tipoChiamata) );
		}
		
		return ricevutaParte1;
	}
	
	// Metodo che costruisce e restituisce l'oggetto "RicevutaParte2"
	// con le informazioni della II parte della ricevuta del modello 73C:
	//
	public RicevutaParte2 getParte2() throws Exception {
		
		// istanzia i titoli delle sezioni relative alla ricevuta del 73C:
		String testataDatiCont = "DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA\'";
		
		int x, q;
		String riga_segnal;
		String dato_rimosso;
		String riga;
		
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		// LA 2 PARTE HA 4 SEZIONI:
		// sezione 1 - dati principali (perimportanti, quadri compilati, dati significativi)
		// sezione 2 - irregolarita'
		// sezione 3 - segnalazioni
		// sezione 4 - note 


		// **********  PRIMA SEZIONE ************ 
		//
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont;

		String perImp = "";
		perImp = recR_Q.getPerimp();
		if (!perImp.equals("")) 
			sez2DatiPrincipali.addRiga(perImp, "");

		//  Vettore dei quadri compilati:
		
		Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
		
		if (vettoreRighe.size() > 0) {
			for (int i=0; i < vettoreRighe.size(); i++) {
				// Only the first row carries the label. The rest use a blank label so they line up
				// under it.
				if (i == 0) sez2DatiPrincipali.addRiga("Quadri compilati : ", vettoreRighe.elementAt(i).toString());
				else        sez2DatiPrincipali.addRiga(" ", vettoreRighe.elementAt(i).toString());
			}
		}
		
		//  Vettore dei dati significativi:
		
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);

		// Everything up to the return sits inside this block. An empty list of significant data
		// skips every section and ends in the "Dati contabili mancanti" exception, so no partial
		// receipt is ever returned.
		if (datiSignList.size() != 0) {
			for (int b=0; b < datiSignList.size(); b++) {
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");				
			}
				
        // DATI MODIFICATI:
			if (recR_Q.getRecordR_Q_string().substring(2347,2348).equals("1")) {
				sez2DatiPrincipali.addRiga("", "");
				sez2DatiPrincipali.addRiga("Dati rettificati:", "");
			}

		    // Five fixed slots of 17 characters start at 2348: 8 for the field code, 8 for the
		    // module number and 1 for the removed flag. 5 × 17 = 85 ends at 2433, which is the
		    // offset of the further-corrections box read below. Blank slots are skipped.
		    x = 2348;
			dato_rimosso = "";
			riga = "";
	        
			for (q = 0; q < 5; q++) {
					riga_segnal = recR_Q.getRecordR_Q_string().substring(x, x + 17);
					if (!riga_segnal.trim().equals("")) {
						dato_rimosso = "";
						if (riga_segnal.substring(16,17).equals("1")) dato_rimosso = "  -  Dato rimosso"; 
						riga = "  " + "Codice campo: " + riga_segnal.substring(0, 8) +
						       "   N. Modulo: " + riga_segnal.substring(8, 16) +
						       dato_rimosso;
						sez2DatiPrincipali.addRiga(riga, "");
					}	
					x = x + 17;
				}
			// CASELLA RETTIFICHE FINALI:
		  if (recR_Q.getRecordR_Q_string().substring(2433,2434).equals("1")) {
			 riga = "Esistono ulteriori dati rettificati";
			 sez2DatiPrincipali.addRiga(riga, "");
		  }	

		// AGGIUNGE LA SEZIONE AL LAYOUT
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);


		// **********  SECONDA SEZIONE *********** 
		// IRREGOLARITA
		SezioneParte2 sezIrregolarita = new SezioneParte2();	

		Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
		// The title is set only when irregularities exist, but the section is stored in either
		// case.
		if (irreg.size() > 0) {
			sezIrregolarita.titolo = testataIrreg;
			for (int ir=0; ir < irreg.size(); ir++) {
				sezIrregolarita.addRiga(irreg.elementAt(ir), "");
			}
		}

		// AGGIUNGE LA SEZIONE AL LAYOUT
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);



		// **********  TERZA SEZIONE *********** 
		// SEGNALAZIONI
		SezioneParte2 sezSegnalazioni = new  SezioneParte2();		
		Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		
		String segnalazioniString = "";
		// The entries are joined with no separator into a single row. Both branches do the same.
		if (segnal.size() != 0) {
			for (int i=0; i < segnal.size(); i++) {
				if (i == 0) segnalazioniString = segnalazioniString + segnal.elementAt(i);
				else		segnalazioniString = segnalazioniString + segnal.elementAt(i);			    
			}
		}

		if (!segnalazioniString.trim().equals("") ) {
			sezSegnalazioni.titolo = testataSegnal;
			sezSegnalazioni.addRiga(segnalazioniString, "");
		}

		// AGGIUNGE LA SEZIONE AL LAYOUT
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		// **********  QUARTA SEZIONE *********** 
		// NOTE TECNICHE (centro servizio, dati banca, data di produzione e codice di riscontro)
		SezioneParte2 sezNote = new  SezioneParte2();		

		String centroServizio = recR_Q.getCentroServizio();
		if (!centroServizio.trim().equals("")) 	sezNote.addRiga(centroServizio, "");

		String datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals("")) 	sezNote.addRiga(datiBanche, "");

		String dataVersione = recR_Q.getDataProduzioneRicev(recP);

		// controlla se la comunicazione è uno scarto (Q) o una ricevuta di avvenuto ricevimento
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		// Only Q is reported as a rejection. Any other type, R included, is reported as received.
		if (recordR_Q_string.substring(17,18).equals("Q")) 
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		else 
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
	
		// aggiunge in fondo alla Note Tecniche il codice di riscontro della ricevuta:
		if ((recordR_Q_string.substring(17,18).equals("R")) && (recordR_Q_string.length() > 2000)) {
			String hashRicevuta = recR_Q.getHashRicevuta();
			if (!hashRicevuta.equals("")) {
			  sezNote.addRiga("Codice di riscontro della ricevuta: ", hashRicevuta  );
			}
		}	

		// AGGIUNGE LA SEZIONE AL LAYOUT
		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		return ricevutaParte2;
		}

		// Se non ci sono dati rilevanti si suppone che sia una dichiarazione con i dati vuoti e si
		// esce...
		throw new Exception("Dati contabili mancanti");
	}
	
	// Metodo che restituisce il vettore righe dei quadri compilati del 
	// modello 73C estratti dal record R_Q
	// 
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception {
		String quadri_string = "";
                // The quadri key is the five characters at 27–32 plus "C", with year "17".
                Quadri quadri = new Quadri (recordR_Q_string.substring(27, 32) + "C", tipoChiamata, "17" );
		quadri_string = quadri.get(recordR_Q_string);
		Vector<String> vettoreRighe = new Vector<String>();				
		if (!quadri_string.equals("")) {
			// Lists longer than 64 characters after trimming are split into 64-character rows.
			// Shorter ones go in untrimmed as a single row. An empty list yields a placeholder
			// row.
			if (quadri_string.trim().length() > 64) 	vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			else 										vettoreRighe.addElement(quadri_string);
		}
		else	vettoreRighe.addElement("non esistono quadri compilati");
		
		return vettoreRighe;
	}



}
