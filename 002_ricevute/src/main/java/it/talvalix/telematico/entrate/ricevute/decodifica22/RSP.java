/*
 * Builds the two printable parts of a receipt for the declaration labelled "REDDITI 2022 SOCIETA'
 * DI PERSONE" from a fixed-width R/Q record string and its P record. getParte1 fills
 * RicevutaParte1.sezioni with named sections: model, declaration type, taxpayer data, signer,
 * other data, signature, visa, certification, filing commitment and, on some channels, the check
 * codes. getParte2 fills RicevutaParte2 with accounting data, irregularities, notices, technical
 * notes and office line. Both methods read only the four values the constructor stores, and
 * tipoChiamata decides which channel-specific sections appear.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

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

public class RSP extends Modello {


	/**
	 * Stores the inputs in fields inherited from Modello; getParte2 dereferences both recR_Q and
	 * recP unconditionally, so both records must be non-null.
	 */
	public RSP(RecordP recP, RecordRQ recR_Q,String tipoChiamata, String ufficio) {
		super();
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}
	
	/**
	 * The quadri argument is used only by getFirma. The record string must be at least 262
	 * characters long, because substring(261, 262) otherwise throws
	 * StringIndexOutOfBoundsException.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {

		String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";
		String TitoloSezione2a = "DELLA DICHIARAZIONE         ";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";



		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = this.recR_Q.getRecordR_Q_string();
		String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
		

		// Only Entratel calls get a header; on other channels the testata is never set.
		if (CallType.isEntratel(this.tipoChiamata)) {

			Testata testata = new Testata(this.recR_Q);
			ricevutaParte1.setTestata(testata.get(this.tipoChiamata));

		}

		String tipoDocumento = "REDDITI 2022 SOCIETA' DI PERSONE";

		
		//		MODELLO
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;

		// Precompilata and Fisconline get the plain model section and leave sezModelloParte2 null,
		// so "MODELLO PARTE 2" is stored as null. Other channels also get an accepted or
		// not-accepted line chosen by isScarto.
		if (CallType.isPrecompilata(this.tipoChiamata)
				|| CallType.isFisconline(this.tipoChiamata)) {

			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);

		} else {

			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento,
					this.tipoChiamata);
			
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento,
					this.tipoChiamata);
			if (this.recR_Q.isScarto()) {

				// The outcome line goes only on sezModello; sezModelloParte2 receives no title
				// here.
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");

			} else {

				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");

			}

		}
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

		// tipo dichiarazione
		SezioneParte1 sezTipoDich = new SezioneParte1();
		// A single character at index 261 decides whether the section appears. When it is "1", the
		// TIPO_DICHIARAZIONE key is never put.
		String MITT366 = recordR_Q_string.substring(261, 262);
		if (!MITT366.equals("1")) {
			Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (int k = 0; k < v.size(); k++) {
				sezTipoDich.testo.add((String) v.elementAt(k));
			}
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		}



		// DATI CONTRIBUENTE

		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.getSezione1b(recordR_Q_string);

		String piva = this.recR_Q.getContr_Piva();

		// A blank value after trim adds no line; getContr_Piva must not return null.
		if (!piva.trim().equals("")) {
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		}

		// codice fiscale societa fusa


		if (!recordR_Q_string.substring(27, 30).equals("RPF")) {

			sezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante dalla");
			sezDatiContribuente.testo.add("fusione (fusione) oppure  quello del beneficiario designato");
			sezDatiContribuente.testo.add("(scissione): " + this.recR_Q.getCF_Fusione(recordR_Q_string));

		}

		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		
		// DATI CONTRIBUENTE PARTE 2
		sezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);

		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuente);

		// sezione DICHIARANTE
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = this.recR_Q.getErede();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);

		// Heir or signer lines are copied in the order getErede returns them.
		for (int i = 0; i < erede.size(); i++) {	
			sezDichiarante.testo.add(erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		// ALTRI_DATI
		SezioneParte1 sezioneAltriDati = new SezioneParte1();

		// The empty section created just above is discarded and replaced by the one
		// getAltriDatiGeneric builds.
		sezioneAltriDati = SezioneAltriDati.getAltriDatiGeneric(recordR_Q_string);

		ricevutaParte1.sezioni.put("ALTRI_DATI", sezioneAltriDati);
		
		
		
		// FIRMA
		Vector<String> firma = new Vector<String>();
		SezioneParte1 sezFirma = new SezioneParte1();
			
		// Dati UNI
		Quadri quadriUNI = new Quadri(this.recR_Q.getCodiceFornitura() + "D",
				this.tipoChiamata,"22");
		// Gets the declared-quadri list from a Quadri built with the supply code plus "D", the
		// channel and "22".
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);
		quadri1 = quadri1.trim();
		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();
		quadri1 = quadri1.trim();
		// An empty list becomes "---". Up to 63 characters stay on one line, and longer text is
		// split by Utilita.contaCaratteri at width 63. Only the first line gets the "Quadri
		// dichiarati: " prefix, so an empty list prints "Quadri dichiarati: ---".
		if (!quadri1.trim().equals("")) {
			if (quadri1.trim().length() > 63) {
				vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 63);
			} else {
				vettoreRighe.addElement(quadri1);
			}
		} else {
			vettoreRighe.addElement("---");
		}

		for (int i = 0; i < vettoreRighe.size(); i++) {
			if (i == 0) 
				sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString() + "");
			else 
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
		
		}

		
		// The signature lines follow the quadri lines in the same section's testo.
		firma = this.recR_Q.getFirma(0, this.tipoChiamata,quadri);

		for (int j = 0; j < firma.size(); j++) {
			sezFirma.testo.add(firma.elementAt(j));
		}

		
		sezFirma.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);
		//scrivo riga super bonus dopo la firma
		String superbonus = SezioneVisto.getSuperBonus(this.recR_Q);
		// The line is appended after sezFirma was put in the map, and it still appears because the
		// map holds the same object.
		sezFirma.testo.add(superbonus);

		// VISTO
		SezioneParte1 sezVisto = SezioneVisto.getVisto(this.recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		SezioneParte1 sezCert = SezioneCertificazioneTributaria.getCertificazioneTributaria(this.recR_Q);
		ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA",sezCert);

		// IMPEGNO PRESENTAZIONE
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector<String> pres = new Vector<String>(); 
		// The empty Vector assigned just above is replaced by the lines returned from
		// getPresentazioneUNI.
		pres = this.recR_Q.getPresentazioneUNI();
		sezPresentazione.titolo.add(TitoloSezione4x);
		sezPresentazione.titolo.add(TitoloSezione4a);


		for (int j = 0; j < pres.size(); j++) {
			sezPresentazione.testo.add(pres.elementAt(j));
		}

		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

		// Only records with "R" or "Q" at index 17 get a closing line, which needs recP.
		if (recordR_Q_string.substring(17, 18).equals("R")
				|| recordR_Q_string.substring(17, 18).equals("Q")) {
			ricevutaParte1.setRigaFinale(this.recR_Q.getRigaFinale(this.recP, this.tipoChiamata));
		}

		// The two check-code sections exist only for the Precompilata, Fisconline and
		// UfficioFisconline channels.
		if (CallType.isPrecompilata(this.tipoChiamata)
				|| CallType.isFisconline(this.tipoChiamata)
				|| CallType.isUfficioFisconline(this.tipoChiamata)) {

			// CODICE DI RISCONTRO DELLA DICHIARAZIONE
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = this.recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");

			for (int k = 0; k < codRiscDichiarazione.size(); k++) {
				sezDichRisc.testo.add((String) codRiscDichiarazione.elementAt(k));
			}

			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

			// CODICE DI RISCONTRO DELLA RICEVUTA

			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = this.recP.getRiscontroRic();

			// The && operator short-circuits, so elements 0 and 1 are read only on
			// UfficioFisconline, and that list must then have at least two entries. When both
			// entries are blank, the key maps to null instead of an empty section.
			if ((CallType.isUfficioFisconline(this.tipoChiamata)
					&& (codRiscRicevuta.elementAt(0)).trim().equals("") && (codRiscRicevuta
					.elementAt(1)).trim().equals("")))

				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
			else {
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");

				for (int k = 0; k < codRiscRicevuta.size(); k++) {
					sezRicRisc.testo.add((String) codRiscRicevuta.elementAt(k));
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",
						sezRicRisc);
			}

		}

		return ricevutaParte1;
	}

	/**
	 * Any failure in the called builders propagates, and an empty accounting list throws before
	 * any other section is built.
	 */
	public RicevutaParte2 getParte2() throws Exception {

		String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		// DATI PRINCIPALI
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont;

		it.talvalix.telematico.entrate.ricevute.decodifica22.DatiSignificativi datiSignificativi = new it.talvalix.telematico.entrate.ricevute.decodifica22.DatiSignificativi();
		Vector<String> datiSignList = datiSignificativi.get(this.recR_Q, this.tipoChiamata);

		// No accounting data means no receipt at all, because the caller receives the Exception.
		if (datiSignList.size() == 0) {

			throw new Exception("Dati contabili mancanti");

		} else {
			int b = 0;
			for (b = 0; b < datiSignList.size(); b++) {
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
			}

		}
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

		// IRREGOLARITA'
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		// The section is always stored, but it gets a title only when there is at least one
		// irregularity; otherwise it stays empty and untitled.
		Vector<String> irreg = Irregolarita.get(0, this.recR_Q.getRecordR_Q_string(),this.tipoChiamata);
	
			
		if (irreg.size() > 0) {
			sezIrregolarita.titolo = testataIrreg;
			for (int ir = 0; ir < irreg.size(); ir++) {
				sezIrregolarita.addRiga(irreg.elementAt(ir), "");
			}
		}

		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

		// SEGNALAZIONI
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		Vector<String> segnal = Segnalazioni.get(this.recR_Q.getRecordR_Q_string(),this.recP.getRecordP_string());
		String segnalazioniString = "";

		// All notices are concatenated in order with no separator into one row, so ["A", "B"]
		// becomes "AB".
		if (segnal.size() != 0) {
			for (int i = 0; i < segnal.size(); i++) {
				if (i == 0) 
					segnalazioniString = segnalazioniString + segnal.elementAt(i);
				else 
					segnalazioniString = segnalazioniString + segnal.elementAt(i);
				
			}

		}

		// A result that is blank after trim leaves the stored section empty and untitled.
		if (!segnalazioniString.trim().equals("")) {

			sezSegnalazioni.titolo = testataSegnal;
			sezSegnalazioni.addRiga(segnalazioniString, "");

		}

		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		// NOTE TECNICHE
		SezioneParte2 sezNote = new SezioneParte2();

		String centroServizio = this.recR_Q.getCentroServizio();
		// The service-centre row and the bank row are each added only when non-blank, in that
		// order, before the production-date row.
		if (!centroServizio.trim().equals("")) {

			sezNote.addRiga(centroServizio, "");

		}

		String datiBanche = this.recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals("")) {

			sezNote.addRiga(datiBanche, "");

		}

		

		String dataVersione = this.recR_Q.getDataProduzioneRicev(this.recP);
		

		String recordR_Q_string = this.recR_Q.getRecordR_Q_string();
		// "Q" at index 17 selects the rejection wording; every other value selects the
		// acknowledgement wording.
		if (recordR_Q_string.substring(17, 18).equals("Q")) {
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		} else
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",
					dataVersione);

		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		// UFFICIO
		SezioneParte2 sezUfficio = new SezioneParte2();

		// Office channels get a blank row, then the office name with the current local date and
		// time formatted as dd/MM/yyyy HH:mm:ss. Other channels get an empty UFFICIO section.
		if (CallType.isUfficioEntratel(this.tipoChiamata)
				|| CallType.isUfficioFisconline(this.tipoChiamata)) {

			String FraseUfficio = this.ufficio + ",   Data: "
					+ new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

			sezUfficio.addRiga("", "");
			sezUfficio.addRiga("", FraseUfficio);

		}
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

		return ricevutaParte2;
	}

}
