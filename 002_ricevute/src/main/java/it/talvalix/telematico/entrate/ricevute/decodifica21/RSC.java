/*
 * Turns the fixed-width receipt record in recR_Q, together with the P record, into the two text
 * parts of a receipt for a capital-company income return. getParte1 fills a RicevutaParte1 map of
 * named sections: model header, taxpayer, signatory, signature, visa, filing commitment and, for
 * some call types, verification codes. getParte2 fills a RicevutaParte2 map with the accounting
 * summary, irregularities, reports, technical notes and an office stamp. Both methods read the
 * four values set by the constructor without reassigning them, and tipoChiamata decides which
 * sections appear. Neither method calls the other.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class RSC extends Modello {

	/**
	 * Stores the inputs in fields inherited from Modello without checking them, so a null record
	 * only fails once a method dereferences it.
	 */
	public RSC(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}
	
	/**
	 * Builds sections in a fixed order and stores each under a string key; quadri is passed only
	 * to getFirma. The record is read by character position up to index 261, so it must be at
	 * least 262 characters long or substring throws StringIndexOutOfBoundsException. The final
	 * line is set only when the character at index 17 is R or Q.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		// Modello 21
		
		String TitoloSezione2  = "RAPPRESENTANTE FIRMATARIO   ";
		String TitoloSezione2a = "DELLA DICHIARAZIONE         ";
		String TitoloSezione3  = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		
		// Testata
		// ----------
		
		String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";

		
		// The header is built only for Entratel calls; for the others no testata is set on the
		// result.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		} 
		
		String tipoDocumento = "REDDITI 2021 SOCIETA' DI CAPITALI";
		
		// Gestione Modello & Modello Parte 2
		// ----------------------------------
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;
		
		// Under Fisconline only the plain model page is built and sezModelloParte2 stays null, so
		// the MODELLO PARTE 2 key receives null; the accepted or rejected line is added only
		// outside Fisconline.
		if (CallType.isFisconline(tipoChiamata)) {
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		} else {
			//----------------------------------------------------------------------------------------------------------------------
			// Fuori da Fisconline vengono valorizzate sia la pagina Modello sia la pagina Modello Parte 2
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			// Only the first page gets the outcome line; the Parte 2 page comes from its own call
			// and keeps just what SezioneModello returns.
			if (recR_Q.isScarto()) {
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			} else {
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}
		}
		ricevutaParte1.sezioni.put("MODELLO",         sezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);
		// ----------------------------------
		
		// parte 1 prima sezione
		// ----------------------------------
		SezioneParte1 sezTipoDich = new SezioneParte1();
		// A 1 at index 261 suppresses the declaration-type section, so its key is then absent from
		// the map rather than mapped to an empty section.
		if (!recordR_Q_string.substring(261, 262).equals("1"))
		{
			Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (int k = 0; k < v.size(); k++)
				sezTipoDich.testo.add(v.elementAt(k));
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		}
		
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.getSezione1b(recordR_Q_string);
		String piva = recR_Q.getContr_Piva();
		// Because of the trim, a field of spaces only counts as no VAT number and adds no line.
		if (!piva.trim().equals("")) {
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		}
		
		/* Dati di fusione/scissione, non riportati per i modelli RPF */
		if (!recordR_Q_string.substring(27, 30).equals("RPF"))
		{
			// The three characters at indexes 27 to 29 are compared with RPF; any other code gets
			// these three lines ending with the successor fiscal code.
			sezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante dalla");
			sezDatiContribuente.testo.add("fusione (fusione) oppure  quello del beneficiario designato");
			sezDatiContribuente.testo.add("(scissione): " + recR_Q.getCF_Fusione(recordR_Q_string));
		}

		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		//(2)Dati contribuente parte 2-----------
			sezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);
			// The variable is reused for the second taxpayer section; the first object stays
			// stored under DATI_CONTRIBUENTE because the map keeps its own reference to it.
			ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuente);
		// ----------------------------------

		// parte 1 seconda sezione
		// ----------------------------------
		SezioneParte1 sezDichiarante = new SezioneParte1();
		// Each line returned by getErede becomes one body line under the two-line signatory title.
		Vector<String> erede = recR_Q.getErede();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		for (int i = 0; i < erede.size(); i++)
			sezDichiarante.testo.add(erede.elementAt(i));
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);
		// ----------------------------------

		// parte 1 terza sezione
		// ----------------------------------
			//(1) Altri dati dichiarazione: generic	=======================
			SezioneParte1 sezioneAltriDati = new SezioneParte1();
			sezioneAltriDati = SezioneAltriDati.getAltriDatiGeneric(recordR_Q_string);
			ricevutaParte1.sezioni.put("ALTRI_DATI", sezioneAltriDati);

		// ----------------------------------

		// parte 1 quarta sezione
		// ----------------------------------
			//(1) Quadri dichiarati
			//(2) Firma della dichiarazione
			//(3) Codici fiscali incaricati
			//(4) Esonero dal visto di conformita

			SezioneParte1 sezFirma = new SezioneParte1();

			Vector<String> firma = new Vector<String>();
			// The Quadri helper is built from the supply code with D appended, the call type and
			// the code 21; getUNI then takes the schedule list from the record.
			Quadri quadriUNI     = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "21");
			String quadri1       = quadriUNI.getUNI(recordR_Q_string);
			
			quadri1 = quadri1.trim();
			Vector<String> vettoreRighe = new Vector<String>();
			vettoreRighe.removeAllElements();
			quadri1 = quadri1.trim();
			// A list longer than 63 characters is handed to Utilita.contaCaratteri with width 63,
			// whose lines replace the vector. A shorter list stays a single line, and an empty one
			// becomes the placeholder ---. Only the first line carries the Quadri dichiarati:
			// label, so an empty list prints Quadri dichiarati: ---.
			if (!quadri1.trim().equals("")) {
				if (quadri1.trim().length() > 63)
					vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 63);
				else
					vettoreRighe.addElement(quadri1);
			}
			else
				vettoreRighe.addElement("---");
				
			for (int i = 0; i < vettoreRighe.size(); i++) {
					if (i == 0)
						sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString() + "");
					else
						sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
			}
			
			// Firma della dichiarazione
			// -----------------------------------------------------------------
			
			firma = recR_Q.getFirma(0, tipoChiamata, quadri);
			// Signature lines follow the schedule lines; getFirma receives index 0, the call type
			// and this method's quadri argument.
			for (int j = 0; j < firma.size(); j++)
				sezFirma.testo.add(firma.elementAt(j));
			
			//codici fiscali incaricati
			Vector<String> incaricato = new Vector<String>();
			incaricato = recR_Q.getCF_incaricati();
			for (int f = 0; f < incaricato.size(); f++)
				sezFirma.testo.add(incaricato.elementAt(f).toString());
			
			sezFirma.titolo.add(TitoloSezione3);
			ricevutaParte1.sezioni.put("FIRMA", sezFirma);
			//End Firma della dichiarazione
			//=============================================================

			//-------- Visto di conformita esonero
			String esonero = SezioneVisto.getEsonero(recR_Q);
			// Added after the section was put into the map, yet it still appears there because the
			// map holds the same object. The exemption text therefore closes the FIRMA section,
			// after the appointee codes.
			sezFirma.testo.add(esonero);

			//visto
			//=============================================================
			SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
			ricevutaParte1.sezioni.put("VISTO", sezVisto);

			// Certificazione tributaria
			// -------------------------
			SezioneParte1 sezCert = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
			ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezCert);
		// ----------------------------------

		// parte 1 sesta sezione
		// ----------------------------------
			SezioneParte1 sezPresentazione = new SezioneParte1();
			Vector<String> pres = new Vector<String>();
			// getPresentazioneUNI supplies the lines of the electronic filing commitment, shown
			// under a two-line title.
			pres = recR_Q.getPresentazioneUNI();
			sezPresentazione.titolo.add(TitoloSezione4x);
			sezPresentazione.titolo.add(TitoloSezione4a);
			for (int j = 0; j < pres.size(); j++)
				sezPresentazione.testo.add(pres.elementAt(j));
			ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);
		// ----------------------------------

		// Risposta comunicazione
		// ----------------------------------
		if (recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q"))
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,tipoChiamata));
		
		// Codice di riscontro
		// ----------------------------------
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {	
			//codice riscontro dichiarazione
			SezioneParte1 sezDichRisc = new SezioneParte1();
			// Each line from recP becomes one body line of the declaration code section.
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			for (int k = 0; k < codRiscDichiarazione.size(); k++)
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
			
			//codice riscontro ricevuta
			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			
			//Se Ufficio_Fisconline e codice riscontro ricevuta vuoto-----------
			if (CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")) {
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
			}
			else {
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				for (int k=0;k<codRiscRicevuta.size();k++)
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
			
			// --------------------------
		}
		return ricevutaParte1;
	}
	
	/**
	 * Builds the second part from recR_Q and recP only. Every section is stored even when empty;
	 * irregularities and reports get a title only when they have content, and the notes and office
	 * sections have none.
	 */
	public RicevutaParte2 getParte2() throws Exception {
		//TitoliSezioni
		String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";		//Parte2
		String testataSegnal   = "SEGNALAZIONI";
		String testataIrreg    = "IRREGOLARITA'";

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		// Parte 2
		//-----------------------------------------
		// Sezione 1 - Riepilogo dati principali
		// ---------------------------------------------------------------------------
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont;

		//Periodo d'imposta
		String perImp = "";
		perImp = recR_Q.getPerimp();
		// Compared without trimming, so a period string made of spaces is still added as a row.
		if (!perImp.equals("")) {
			sez2DatiPrincipali.addRiga(perImp, "");
		}	

		// Dati Contabili Dichiarazione
		// ---------------------------------------------------------------------------
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
		// Each significant accounting item becomes a row with an empty second column.
		if (datiSignList.size() != 0) {
			for (int b = 0;b < datiSignList.size(); b++)
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
		}

		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

		//----------------------------------------------
		//Irregolarita
		//empty (solo se ci sono dati dentro)
		//----------------------------------------------
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		// Irregolarita.get receives 0, the raw record and the call type; with no result the
		// section is stored untitled and empty.
		Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
		if (irreg.size() > 0) {
			sezIrregolarita.titolo = testataIrreg;
			for (int ir=0; ir<irreg.size(); ir++)
				sezIrregolarita.addRiga(irreg.elementAt(ir), "");
		}

		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

		//-----------------------------------------
		//Sezione2-Segnalazioni
		//-------------------------
			SezioneParte2 sezSegnalazioni = new SezioneParte2();
			
			Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
			String segnalazioniString = "";
			// All report strings are joined with no separator into a single row. A result that is
			// blank after trimming leaves the section untitled and empty.
			if (segnal.size() != 0)
				for (int i=0;i<segnal.size();i++) {
					if (i == 0)
						segnalazioniString = segnalazioniString + segnal.elementAt(i);
					else
						segnalazioniString = segnalazioniString + segnal.elementAt(i);
				}
			if (!segnalazioniString.trim().equals("")) {
				sezSegnalazioni.titolo = testataSegnal;
				sezSegnalazioni.addRiga(segnalazioniString, "");
			}
			ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);
		// ---------------------------------------------------------------------------

		// Note tecniche
		// ---------------------------------------------------------------------------
		SezioneParte2 sezNote = new SezioneParte2();

		// Sezione 3 - Nota
		//------------------
		// (1) Centro servizio
		// (2) Dati banca
		// (3) Data produzione ricevuta

		// (1) Centro servizio
		//------------------------------------------------------------
		String centroServizio = recR_Q.getCentroServizio();
		// Service centre and bank data are added only when not blank, so the notes may start
		// directly with the production date line.
		if (!centroServizio.trim().equals(""))
			sezNote.addRiga(centroServizio, "");

		// (2) Dati banca
		//------------------------------------------------------------
		String datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals(""))
			sezNote.addRiga(datiBanche, "");

		// (3) Data produzione ricevuta
		//------------------------------------------------------------
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		// A Q at index 17 selects the rejection wording, and any other value, R included, selects
		// the receipt wording. Both are followed by the date from getDataProduzioneRicev.
		if (recordR_Q_string.substring(17, 18).equals("Q"))
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		else
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);

		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
		// ---------------------------------------------------------------------------
		// - Sezioni riservate all'ufficio -
		SezioneParte2 sezUfficio = new SezioneParte2();
		// Only office call types get a stamp: a blank row, then a row made of ufficio, the text ,
		// Data: and the current time in the pattern dd/MM/yyyy HH:mm:ss in the default time zone.
		// For other call types the UFFICIO section is stored empty.
		if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
			String FraseUfficio = ufficio + ",   Data: " + new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss").format (new Date());	
			sezUfficio.addRiga("", "");
			sezUfficio.addRiga("", FraseUfficio);
		}
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio); 
		// ---------------------------------------------------------------------------

		return ricevutaParte2;
	}


}
