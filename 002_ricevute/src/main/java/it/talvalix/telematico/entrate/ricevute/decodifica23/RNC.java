/*
 * Builds the two printed parts of a receipt for a non-commercial-entity income return, reading the
 * R/Q record (recR_Q) and the P record (recP) that the constructor stores together with the call
 * type and the office name. getParte1 fills a RicevutaParte1 with named sections (header, model,
 * taxpayer data, signature, visa, certification, submission commitment, check codes), choosing
 * them by call type and by fixed character positions in the record string. getParte2 fills a
 * RicevutaParte2 with accounting figures, irregularities, notices, technical notes and an office
 * stamp. Both methods only read the stored state, so they can be called in either order once the
 * object is built.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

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

public class RNC extends Modello {

	//costruttore
	public RNC(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		// Only stores the four inputs in the inherited fields; every later choice in getParte1 and
		// getParte2 depends on tipoChiamata and on the record strings held by recP and recR_Q.
		super();
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	//costruisce le sezioni della prima parte della ricevuta
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		
		String TipoDocumento="REDDITI 2023 ENTI NON COMMERCIALI";
		
		// Trailing spaces pad both title lines of the signing-representative section to the same
		// width.
		String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";
		String TitoloSezione2a = "DELLA DICHIARAZIONE         ";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		
	    SezioneParte1 sezione;
	    SezioneParte1 sezioneParte2;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
				
		//----------- inizio testata -----------------------
		String TIPO_DICHIARAZIONE= "TIPO DI DICHIARAZIONE";
		// The header is set only for Entratel calls; other call types get no Testata from this
		// method.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q); 
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		//----------- fine testata -------------------------

		// INIZIO MODELLO ------------------------------------------
		sezione = null;
		sezioneParte2 = null;

		// Fisconline gets one model section with no accepted/rejected line, and sezioneParte2
		// stays null; other call types build two sections from the same record, and only the first
		// receives the outcome line chosen by isScarto.
		if (CallType.isFisconline(tipoChiamata)) {
			
			sezione = SezioneModello.getModello(recordR_Q_string,TipoDocumento);
			
		} else {
			
			sezione = SezioneModello.get(recordR_Q_string, TipoDocumento,tipoChiamata);
			sezioneParte2 = SezioneModello.get(recordR_Q_string, TipoDocumento,tipoChiamata);
			if (recR_Q.isScarto()){
				sezione.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
						
			}
			else{
				sezione.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}
		}

		//inserisco nella cartella
		ricevutaParte1.sezioni.put("MODELLO", sezione);
		// On Fisconline calls a null value is stored under this key, so whatever reads the map
		// meets a null entry here.
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezioneParte2);
		// FINE MODELLO ------------------------------------------

		//	INIZIO TIPO DI DICHIARAZIONE ---------------------------
		//Recupero le informazioni relative al tipo di dichiarazione

		SezioneParte1 sezTipoDich = new SezioneParte1();
		
		/* 
		 * La sezione viene prodotta solo se il carattere in posizione 261
		 * del record e' diverso da "1"
		 */
		if (!recordR_Q_string.substring(261, 262).equals("1")){
			// Reached only when the character at index 261 of the record is not '1', so the record
			// must be at least 262 characters long or substring throws; each returned line becomes
			// one text line, and the section enters the map only in this branch.
			Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (int k=0;k<v.size();k++){
				sezTipoDich.testo.add(v.elementAt(k));
			}

			//inserisco nella cartella
			ricevutaParte1.sezioni.put( "TIPO_DICHIARAZIONE", sezTipoDich);
		}
		//	FINE TIPO DI DICHIARAZIONE ---------------------------
		
		sezione = SezioneDatiContribuente.getSezione1b(recordR_Q_string); 
		/*
		 * Recupero la partita IVA   
		 * */      
		String piva=recR_Q.getContr_Piva();
		// A VAT number that is blank after trimming is left out of the taxpayer section.
		if (!piva.trim().equals(""))
			sezione.testo.add("Partita IVA     : "+piva);
		
		/*********************************************************
		 * Per RPF non e' previsto il codice fiscale
		 * della fusione
		 *********************************************************/
		if (!recordR_Q_string.substring(27,30).equals("RPF")){
			/*
			 * Recupero il codice fiscale del soggetto incorporante o beneficiario
			 * */
			sezione.testo.add("Codice fiscale  del soggetto incorporante  o risultante"); 
			sezione.testo.add("dalla fusione (fusione) oppure  quello del beneficiario");
			sezione.testo.add("designato (scissione): "+recR_Q.getCF_Fusione(recordR_Q_string));  
		}

		// The taxpayer section now holds getSezione1b's lines, the VAT line if any, and the three
		// merger/split tax-code lines unless characters 27 to 29 of the record read 'RPF'.
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezione); 

		/*
		 * Sezione DATI_CONTRIBUENTE_DUE: informazioni su altri dati dichiarante 
		 * */
		sezione = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);  
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezione); 

		// inizio secondo gruppo
		sezione = new SezioneParte1();
		 
		/*
		 * RAPPRESENTANTE FIRMATARIO
		 */	 
		Vector<String> erede = recR_Q.getErede();		
		sezione.titolo.add(TitoloSezione2);
		sezione.titolo.add(TitoloSezione2a);
		// Each line from getErede becomes a text line under the two representative titles; an
		// empty vector leaves the section with titles only.
		for (int i=0;i<erede.size();i++){
			sezione.testo.add(erede.elementAt(i));
		 		
	 	}
		
		ricevutaParte1.sezioni.put("DICHIARANTE", sezione);
		
		
		//recupero le informazioni sugli altri dati
		SezioneParte1 sezioneAltriDati=new SezioneParte1();
		sezioneAltriDati=SezioneAltriDati.getAltriDatiGeneric(recordR_Q_string);

		//inserisco nella cartella
		ricevutaParte1.sezioni.put("ALTRI_DATI",sezioneAltriDati);
   
		sezione = new SezioneParte1();
		Vector<String> firma = new Vector<String>();
		
		// A separate Quadri, built from the supply code with 'D' appended, the call type and '23',
		// lists the declared schedules; the quadri parameter is used only for the signature lines
		// below.
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura()+"D",tipoChiamata, "23"); 
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);
			quadri1 = quadri1.trim();
		Vector<String> vettoreRighe = new Vector<String>();
		
		vettoreRighe.removeAllElements();
		quadri1 = quadri1.trim();
		// A non-blank list longer than 37 characters is split by Utilita.contaCaratteri with width
		// 37, a shorter one stays a single row, and a blank one prints as '---'; a 20-character
		// list, for example, yields one row reading 'Quadri dichiarati: ' followed by those 20
		// characters.
		if (!quadri1.trim().equals("")){
			if (quadri1.trim().length()>37){
				vettoreRighe=Utilita.contaCaratteri(quadri1.trim(), 37);
			}else{
				vettoreRighe.addElement(quadri1);
			}
		}else{
			vettoreRighe.addElement("---");
		}
		for (int i = 0; i < vettoreRighe.size(); i++) {
			// Only the first row carries the label; continuation rows are added bare.
			if (i == 0) {
				sezione.testo.add("Quadri dichiarati: "
						+ vettoreRighe.elementAt(i).toString() + "");
			} else
				sezione.testo.add(vettoreRighe.elementAt(i).toString());
		}

		// Signature lines follow the schedule rows, then any appointed intermediaries, all in the
		// same FIRMA section.
		firma = recR_Q.getFirma(0, tipoChiamata,quadri);
		for (int j=0;j<firma.size();j++){
			sezione.testo.add(firma.elementAt(j));
		}
		
		//aggiungo gli eventuali intermediari incaricati/delegati
		Vector<String> incaricato = new Vector<String>();
		incaricato = recR_Q.getCF_incaricati();
		for (int f=0;f<incaricato.size();f++){
			sezione.testo.add(incaricato.elementAt(f).toString());
		}
		
		sezione.titolo.add(TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezione);
		
		//x Superbonus
		String superbonus = SezioneVisto.getSuperBonus(recR_Q);
		// The superbonus line is appended after the section was put in the map, but the map holds
		// the same object, so the line still appears in FIRMA, after the intermediaries.
		sezione.testo.add(superbonus);

		//recupero le informazioni sul visto
		SezioneParte1 sezioneVisto = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO",sezioneVisto);
	
		//recupero le informazioni sulla certificazione tributaria
		SezioneParte1 sezioneCertificazione = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
		ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA",sezioneCertificazione);
		
		sezione = new SezioneParte1();
		Vector<String> pres = new Vector<String>();
		// Each line from getPresentazioneUNI becomes one text line of the submission-commitment
		// section.
		pres = recR_Q.getPresentazioneUNI();
		sezione.titolo.add(TitoloSezione4x);
		sezione.titolo.add(TitoloSezione4a);
		for (int j=0;j<pres.size();j++) {
			sezione.testo.add(pres.elementAt(j));
		}
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE",sezione);

		// fine secondo gruppo
		
		////////////////////////////////////////////////////
		// INIZIO RIGA FINALE /////////////////////////////
		////////////////////////////////////////////////////
		if ((recordR_Q_string.substring(17,18).equals("R"))||(recordR_Q_string.substring(17,18).equals("Q"))){
			// Set only when the character at index 17 of the record is 'R' or 'Q'; for any other
			// value the receipt has no final line.
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}
		////////////////////////////////////////////////////
		// FINE RIGA FINALE ///////////////////////////////
		////////////////////////////////////////////////////
		
		// stampo numero di riscontro dichiarazione e ricevuta
		// solo per fisconline, ufficio fisconline e precompilata
		if (CallType.isPrecompilata(tipoChiamata) ||
				CallType.isFisconline(tipoChiamata) ||
				CallType.isUfficioFisconline(tipoChiamata)) {
			sezione = new SezioneParte1();
			// Both check-code sections are built only for precompiled, Fisconline and
			// office-Fisconline calls.
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			sezione.titolo.add("CODICE DI RISCONTRO DELLA");
			sezione.titolo.add("DICHIARAZIONE");
			for (int k = 0; k < codRiscDichiarazione.size(); k++) {	
					sezione.testo.add(codRiscDichiarazione.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE",sezione);
			sezione = new SezioneParte1();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			// Only for office-Fisconline calls are the first two elements read, so that vector
			// needs at least two; when both are blank a null entry replaces the section, while the
			// other call types always get it, even with blank codes.
			if (CallType.isUfficioFisconline(tipoChiamata) &&
					codRiscRicevuta.elementAt(0).trim().equals("") && 
					codRiscRicevuta.elementAt(1).trim().equals("")) {
				//codice di riscontro della ricevuta assente: sezione non stampata
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",null);
			} else {
				sezione.titolo.add("CODICE DI RISCONTRO DELLA");
				sezione.titolo.add("RICEVUTA");
				for (int k = 0; k < codRiscRicevuta.size(); k++) {
					sezione.testo.add(codRiscRicevuta.elementAt(k));
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezione);
			}
		}

		return ricevutaParte1;

	}
	
	public RicevutaParte2 getParte2() throws Exception {
		SezioneParte2 sezioneParte2;
	    
	    String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
	    String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
		String segnalazioniString;	
		
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		
		// inizio dati principali ---------------------------
		sezioneParte2 = new SezioneParte2();
		sezioneParte2.titolo = testataDatiCont;
		
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		
		Vector<String> datiSignList = new Vector<String>();
		datiSignList = datiSignificativi.get(recR_Q,tipoChiamata);
		
		// An empty list of principal accounting figures aborts the whole second part with an
		// Exception instead of yielding a receipt without them.
		if (datiSignList.size()!=0) {
			for (int b=0;b<datiSignList.size();b++) {
				sezioneParte2.addRiga(datiSignList.elementAt(b), "");
			}
			ricevutaParte2.sezioni.put("DATI PRINCIPALI", sezioneParte2);
		} else {
			throw new Exception("Dati contabili mancanti");
		}
		// fine dati principali	------------------------------
		
		// inizio irregolarita' -----------------------------
		
		sezioneParte2 = new SezioneParte2();
		Vector<String> irreg = new Vector<String>();
		
		irreg = Irregolarita.get(0,recR_Q.getRecordR_Q_string(),tipoChiamata);
				
		// The irregularity section is stored even when empty; only its title and rows depend on
		// there being at least one entry.
		if (irreg.size() > 0) {
			sezioneParte2.titolo = testataIrreg;
			for (int ir=0;ir<irreg.size();ir++) {
				sezioneParte2.addRiga(irreg.elementAt(ir), "");
			}
		}
		
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezioneParte2);
				
		// fine irregolarita' ------------------------------
				
		// inizio segnalazioni ----------------------------
		sezioneParte2 = new SezioneParte2();
		
		Vector<String> segnal = new Vector<String>();
		
		segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());
		segnalazioniString = "";
			
		if (segnal.size() != 0) {
			
			// Both branches append the same way, so notices are joined with no separator, for
			// example 'A' and 'B' give 'AB', and the whole text goes into a single row.
			for (int i=0; i<segnal.size(); i++) {
				if (i == 0) {
					segnalazioniString = segnalazioniString+segnal.elementAt(i);
				} else {
					segnalazioniString =segnalazioniString+ segnal.elementAt(i);
				}
			}
		}
				
		// Text that is blank after trimming leaves the stored notices section without title or
		// rows.
		if (!segnalazioniString.trim().equals("")) {
			sezioneParte2.titolo = testataSegnal;
			sezioneParte2.addRiga(segnalazioniString, "");
		}
		
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezioneParte2);
		// fine segnalazioni ---------------------
		
		// inizio note tecniche ------------------
		sezioneParte2 = new SezioneParte2();
		
		String centroServizio = recR_Q.getCentroServizio();
			
		// Service-centre and bank rows are added only when non-blank after trimming.
		if (!centroServizio.trim().equals("")) {
			sezioneParte2.addRiga(centroServizio, "");
		}
			
		String datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals("")) {
			sezioneParte2.addRiga(datiBanche, "");
		}
		
		//Inizio Hash Code
		String titolo1 = "CODICE DI RISCONTRO DELLA";
		String titolo2 = "DICHIARAZIONE";
		String titolo3 = "RICEVUTA";
		
		// Check codes enter the technical notes only when the call type is exactly 'I'; each pair
		// is printed only if its first element is non-blank, and the titles are joined to the
		// elements with no space in between.
		if (tipoChiamata.equals("I")) {
			Vector<String> hash1 = recP.getRiscontroDich();
			if (!hash1.elementAt(0).trim().equals("")) {
				sezioneParte2.addRiga(titolo1+hash1.elementAt(0), "");
				sezioneParte2.addRiga(titolo2+hash1.elementAt(1), "");
				
			}
			Vector<String> hash2 = recP.getRiscontroRic();
			if (!hash2.elementAt(0).trim().equals("")) {
				sezioneParte2.addRiga(titolo1+hash2.elementAt(0), "");
				sezioneParte2.addRiga(titolo3+hash2.elementAt(1), "");
			}
		}
		
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		//personalizzazione dei messaggi sulla ricevuta
		if (recordR_Q_string.substring(17,18).equals("Q")) {
			// Character 17 equal to 'Q' marks a rejection notice; every other value, 'R' included,
			// gets the receipt-of-delivery wording, both followed by the date from
			// getDataProduzioneRicev.
			sezioneParte2.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		} else {
			sezioneParte2.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);	
		}
		
		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezioneParte2);
		// fine note tecniche ----------------
		
		sezioneParte2 = new SezioneParte2();
		/*
		 *  Inizio sezione ufficio
		 * */
		if (CallType.isUfficioEntratel(tipoChiamata)||
				CallType.isUfficioFisconline(tipoChiamata)) {
			String FraseUfficio = "";
			// Office calls get a blank row and then the office name with the current date and time
			// in the JVM default time zone, formatted as day/month/year hours:minutes:seconds.
			FraseUfficio = ufficio+",   Data: "+ 
			new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			sezioneParte2.addRiga("","");
			sezioneParte2.addRiga("", FraseUfficio);

		}
		 // The UFFICIO key is always filled, with an empty section for non-office calls.
		 ricevutaParte2.sezioni.put("UFFICIO", sezioneParte2);
		/*
		 *  Fine sezione ufficio
		 * */
	
		return ricevutaParte2;
	}
}
