/*
 * Turns a decoded record pair (a RecordP and a RecordRQ) into the two printable halves of a
 * receipt for the "REDDITI 2020 ENTI NON COMMERCIALI" return. The constructor only stores the
 * records, the call type and the office name. getParte1 and getParte2 read those values later, and
 * neither writes them back. Each part is a map of named sections, filled by helper builders such
 * as SezioneModello, SezioneVisto and Irregolarita, and by fixed character positions of the RQ
 * record string. The call type decides which sections appear: the header only for Entratel, the
 * reconciliation codes for Precompilata and Fisconline variants, and the office stamp only for
 * office calls.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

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

public class RNC  extends Modello {

	/**
	 * The values land in fields inherited from Modello and nothing is parsed here, so a malformed
	 * record only shows up when a get method runs.
	 */
	public RNC(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		super();
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	/**
	 * Builds part one section by section, putting each under a fixed key in
	 * ricevutaParte1.sezioni; the quadri argument is used only for the signature lines. Positions
	 * 17, 27 to 29 and 261 are read straight from the RQ string, so a record shorter than 262
	 * characters throws StringIndexOutOfBoundsException.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception{

		String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";
		String TitoloSezione2a = "DELLA DICHIARAZIONE         ";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = recR_Q.getRecordR_Q_string();

		String TIPO_DICHIARAZIONE  = "TIPO DI DICHIARAZIONE";
		// The header is built only for Entratel calls; for other call types no header is set.
		if (CallType.isEntratel(tipoChiamata) ) {
			//***************** TESTATA ***********************
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		//***************** SEZIONE 1 - DATI DELLA DICHIARAZIONE ********************
		String tipoDocumento = "REDDITI 2020 ENTI NON COMMERCIALI";
		SezioneParte1 sezModello = null;
        SezioneParte1 sezModelloParte2 = null;
		// Fisconline gets a single section with no accepted/rejected line, and sezModelloParte2
		// stays null, so the "MODELLO PARTE 2" key is stored with a null value. Other calls build
		// two separate sections from the same inputs, and only the first gets the outcome line,
		// chosen by recR_Q.isScarto().
		if (CallType.isFisconline(tipoChiamata))
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		else {
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			if (recR_Q.isScarto())
				
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			else
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
		}
		ricevutaParte1.sezioni.put("MODELLO",sezModello);
        ricevutaParte1.sezioni.put("MODELLO PARTE 2",sezModelloParte2);

		//***************** SEZIONE 1 - TIPO DI DICHIARAZIONE ********************

		SezioneParte1 sezTipoDich = new SezioneParte1();
		// The type-of-return section is added only when the character at index 261 is not "1";
		// otherwise the key is absent from the map.
		if(! recordR_Q_string.substring(261, 262).equals("1")){
			Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (int k=0; k<v.size(); k++)
				sezTipoDich.testo.add(v.elementAt(k));
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE",sezTipoDich);
		}

		//***********SEZIONE 1b - DATI CONTRIBUENTE ****************
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.getSezione1b(recordR_Q_string);
		String piva = recR_Q.getContr_Piva();
		// A blank VAT number adds no line.
		if (!piva.trim().equals("")) 
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);

		//Inserire "Codice fiscale  del soggetto incorporante  o risultante dalla fusione (fusione) oppure  quello del beneficiario designato (scissione)"
		if (! recordR_Q_string.substring(27, 30).equals("RPF")){
			sezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante");
			sezDatiContribuente.testo.add("dalla fusione (fusione) oppure  quello del beneficiario");
			sezDatiContribuente.testo.add("designato (scissione): "+ recR_Q.getCF_Fusione(recordR_Q_string));
		}
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

		//SezioneDatiContribuente
		sezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);
		// The variable is reused here, but the first section is already stored, so reassigning it
		// does not change "DATI_CONTRIBUENTE".
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuente);	

		//***********SEZIONE 2 - DICHIARANTE / RAPPRESENTANTE DEL DICHIARANTE ****************

		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = recR_Q.getErede();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		for (int i=0; i<erede.size(); i++)
			sezDichiarante.testo.add(erede.elementAt(i));
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		//***********SEZIONE 6 - ALTRI DATI ****************
		SezioneParte1 sezioneAltriDati =  new SezioneParte1();
		sezioneAltriDati = SezioneAltriDati.getAltriDatiGeneric(recordR_Q_string);
		
		ricevutaParte1.sezioni.put("ALTRI_DATI", sezioneAltriDati);

		//***********SEZIONE 7 - FIRMA DELLA DICHIARAZIONE ****************
		SezioneParte1 sezFirma = new SezioneParte1();
		Vector<String> firma = new Vector<String>();
		// A second Quadri, keyed by the supply code plus "D" and the year "20", yields the
		// declared-forms string; it is separate from the quadri parameter.
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "20");
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);
		quadri1 = quadri1.trim();

		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();
		quadri1 = quadri1.trim();
		// An empty string becomes the single row "---", printed as "Quadri dichiarati: ---". A
		// string longer than 37 characters is passed to Utilita.contaCaratteri with width 37, and
		// only the first resulting row gets the "Quadri dichiarati: " prefix.
		if (!quadri1.trim().equals(""))
			if (quadri1.trim().length()>37)
				vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);
			else
				vettoreRighe.addElement(quadri1);

		else 
			vettoreRighe.addElement("---");

		for (int i=0; i<vettoreRighe.size();i++){
			if (i==0)
				sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString() + "");
			else
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString()); //UNI
		}


		// The signature lines follow the forms rows, and the tax codes of the appointed
		// intermediaries come after them, in that order.
		firma = recR_Q.getFirma(0, tipoChiamata, quadri);
		for (int j=0; j<firma.size(); j++)	
			sezFirma.testo.add(firma.elementAt(j));

		Vector<String> incaricato = new Vector<String>();
		incaricato = recR_Q.getCF_incaricati();
		for (int f=0; f< incaricato.size(); f++)	
			sezFirma.testo.add(incaricato.elementAt(f).toString());

		sezFirma.titolo.add(TitoloSezione3);
		
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);

		// The exemption line is appended after the section was put into the map; it still appears
		// because the map holds the same object.
		String esonero = SezioneVisto.getEsonero(recR_Q);
		sezFirma.testo.add(esonero);

		//***********SEZIONE 8 - VISTO DI CONFORMITA' ****************
		SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		//***********SEZIONE CERTIFICAZIONE TRIBUTARIA ****************

		SezioneParte1 sezCert = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
		ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezCert);

		//***********SEZIONE 9 - IMPEGNO ALLA PRESENTAZIONE TELEMATICA ****************
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector<String> pres = new Vector<String>();
		pres = recR_Q.getPresentazioneUNI(); 

		sezPresentazione.titolo.add(TitoloSezione4x);
		sezPresentazione.titolo.add(TitoloSezione4a);
		for (int j=0; j<pres.size(); j++)
			sezPresentazione.testo.add(pres.elementAt(j));

		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);



		// The final row is set only when the character at index 17 is "R" or "Q"; for any other
		// value the receipt has no final row.
		if (recordR_Q_string.substring(17, 18).equals("R") ||
				recordR_Q_string.substring(17, 18).equals("Q"))

			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata)) ;

		// The reconciliation code sections appear only for Precompilata, Fisconline and
		// office-Fisconline calls.
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) { 
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();

			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");
			for (int k=0; k<codRiscDichiarazione.size(); k++)
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
	
			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();

			// eliminare il codice di riscontro della ricevuta
			// quando l'ufficio non lo ha restituito
			if(CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("")){
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
			}
			else{
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				for (int k=0; k<codRiscRicevuta.size(); k++)
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
		}
		return ricevutaParte1;
	}


	/**
	 * Builds part two. An empty list of key accounting data aborts the whole receipt with an
	 * exception before any other section is built. The irregularities, notices, technical notes
	 * and office sections are always stored, even when they are empty and untitled.
	 */
	public RicevutaParte2 getParte2() throws Exception {
		String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		//********** DATI PRINCIPALI *************
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont;
		
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		Vector<String> datiSignList = datiSignificativi.get( recR_Q, tipoChiamata );

		if (datiSignList.size() != 0) {
			for (int b=0; b<datiSignList.size(); b++)
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");

			ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);
		}
		else 
			throw new Exception("Dati contabili mancanti");

		//********** IRREGOLARITA' *************
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		// The section gets its title only when there are irregularities, but it is stored either
		// way.
		Vector<String> irreg = Irregolarita.get( 0, recR_Q.getRecordR_Q_string(), tipoChiamata);
		if (irreg.size()>0) {
			sezIrregolarita.titolo = testataIrreg;
			for (int ir=0; ir<irreg.size(); ir++)
					sezIrregolarita.addRiga(irreg.elementAt(ir), "");
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

		//********** SEGNALAZIONI *************
		SezioneParte2 sezSegnalazioni = new SezioneParte2();

		Vector<String> segnal = Segnalazioni.get( recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		String segnalazioniString = "";
		// All notices are joined into one string with no separator and added as a single row. A
		// result that is blank after trim leaves the section untitled and empty.
		if (segnal.size() != 0) {
			for (int i=0; i<segnal.size();i++)	
				if (i==0)
					segnalazioniString += segnal.elementAt(i);
				else
					segnalazioniString += segnal.elementAt(i);
		} 

		if (!segnalazioniString.trim().equals("")) {
			sezSegnalazioni.titolo = testataSegnal;
			sezSegnalazioni.addRiga(segnalazioniString, "");
		}

		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		//****** RIGHE FINALI *********

		SezioneParte2 sezNote = new SezioneParte2();
		String centroServizio = recR_Q.getCentroServizio();
		if (!centroServizio.trim().equals("")) 
			sezNote.addRiga(centroServizio,"");

		String datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals("")) 
			sezNote.addRiga(datiBanche,"");


		String titolo1 = "CODICE DI RISCONTRO DELLA";
		String titolo2 = "DICHIARAZIONE";
		String titolo3 = "RICEVUTA";
		//Verifica tipo di chiamata
		if (tipoChiamata.equals("I")) {
			Vector<String> hash1 = recP.getRiscontroDich();
			if (!hash1.elementAt(0).trim().equals("")) {
				sezNote.addRiga(titolo1 + hash1.elementAt(0),"");
				sezNote.addRiga(titolo2 + hash1.elementAt(1),"");
			}
			Vector<String> hash2 = recP.getRiscontroRic();
			if (!hash2.elementAt(0).trim().equals("")) {
				sezNote.addRiga(titolo1 + hash2.elementAt(0),"");
				sezNote.addRiga(titolo3 + hash2.elementAt(1),"");
			}
		}
		
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		// "Q" at index 17 selects the rejection wording and any other value selects the receipt
		// wording; the date comes from getDataProduzioneRicev.
		if (recordR_Q_string.substring(17, 18).equals("Q"))
			sezNote.addRiga("Comunicazione di scarto prodotta il " , dataVersione );
		else
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);

		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		//***** UFFICIO
		SezioneParte2 sezUfficio = new SezioneParte2();
		// Office calls get a blank row, then the office name with the current local time in
		// dd/MM/yyyy HH:mm:ss format in the second column.
		if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)){
			String FraseUfficio = ufficio + ",   Data: " + 
			new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

			sezUfficio.addRiga("", "");
			sezUfficio.addRiga("", FraseUfficio);
		}
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
		return ricevutaParte2;
	}
}
