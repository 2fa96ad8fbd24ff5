/*
 * Builds the printable content of an IRAP declaration receipt from the fixed-width R/Q record
 * string and the P record. For a rejection, getScartoIrap fills a part 1 with only the model and
 * technical-notes sections. For an accepted declaration, getParte1 fills a part 1 with the type,
 * taxpayer, declarant, signature, visa and presentation sections. getParte2 fills a part 2 with
 * the main accounting data, the irregularities from Irregolarita, the signals and the technical
 * notes. Each method reads recP, recR_Q and tipoChiamata, set by the constructor, and stores its
 * sections in the receipt's sezioni map under fixed string keys. Many values are cut from fixed
 * character offsets, so a record that is too short makes substring throw
 * StringIndexOutOfBoundsException.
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

public class Irap extends Modello{
	
	/**
	*  Costruttore normale.
	*/
	public Irap(RecordP recP, RecordRQ recR_Q, String tipoChiamata) {
		// recP, recR_Q and tipoChiamata are fields inherited from Modello; every builder method
		// below reads them, so an instance is only usable once this constructor has set them.
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}

	/**
	*	Ritorna l'oggetto RicevutaParte1 relativo agli scarti del modello Irap.
	*/
	public RicevutaParte1 getScartoIrap(Quadri quadri) throws Exception {
		// The rejection receipt holds only the MODELLO and NOTE TECNICHE sections, and the header
		// is set only for Entratel calls.
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();		
		String recordR_Q_string = recR_Q.getRecordR_Q_string();

		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata    = new Testata(recR_Q);
			ricevutaParte1.setTestata( testata.get(tipoChiamata) );
		}

		String tipoDocumento = "IRAP 2017";
		SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		SezioneParte1 sezNote = new SezioneParte1();
		String centroServizio = recR_Q.getCentroServizio();
		
		// A blank service-centre or bank string adds no row, so the notes section may be empty,
		// yet it is still stored under NOTE TECNICHE.
		if (!centroServizio.trim().equals("")) {
			sezNote.addRiga(centroServizio, "");
		}

		String datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals("")) {
			sezNote.addRiga(datiBanche, "");
		}

		// The attestation block is added only when character 17 of the record is Z; it reads the
		// spans 63-78, 82-141, 145-160 and 164-223, so the record must be at least 224 characters
		// long.
		if (recordR_Q_string.substring(17,18).equals("Z")) {
			sezNote.titolo.add("NOTE TECNICHE");
			sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive", "");
			sezNote.addRiga("modificazioni.", "");
			sezNote.addRiga("", "");

			sezNote.addRiga("Responsabile della trasmissione:", "");
			String rigaDenomResp = "";
			rigaDenomResp        = recordR_Q_string.substring(82, 142);
			String rigaCFResp = "";
			rigaCFResp        = recordR_Q_string.substring(63, 79);

			// The span is passed to Utilita.getDenominazioneFromCF, whose result becomes the left
			// column of the row, with the raw span on the right.
			String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
			sezNote.addRiga(denom1, rigaDenomResp);
			sezNote.addRiga("codice fiscale : ", rigaCFResp);
			sezNote.addRiga("", "");

			sezNote.addRiga("Invio effettuato da :", "");
			String rigaCfInvio = "";
			rigaCfInvio        = recordR_Q_string.substring(164, 224);

            String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);
			sezNote.addRiga(denom2, rigaCfInvio);

			String rigaDenomInvio = "";
			rigaDenomInvio        = recordR_Q_string.substring(145, 161);
			sezNote.addRiga("codice fiscale : ", rigaDenomInvio);
			sezNote.addRiga("", "");

		}		
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);
		return ricevutaParte1;
	}
		
	/**
	*	Ritorna l'oggetto RicevutaParte1 relativo al modello Irap salvo scarti.
	*/
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		// Sections go into sezioni under the keys MODELLO, TIPO_DICHIARAZIONE, DATI_CONTRIBUENTE,
		// DICHIARANTE, FIRMA, VISTO and IMPEGNO_PRESENTAZIONE.
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();		
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		SezioneParte1 sezione = null;

		String TitoloSezione2  = "DICHIARANTE DIVERSO DAL";
		String TitoloSezione2a = "CONTRIBUENTE";
		String TitoloSezione3  = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		String TitoloSezione8  = "TIPO DI DICHIARAZIONE";

		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata    = new Testata(recR_Q);
			ricevutaParte1.setTestata( testata.get(tipoChiamata) );
		}
		String tipoDocumento = "IRAP 2017";
		SezioneParte1 sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		SezioneParte1 sezTipoDich = new SezioneParte1();
		// Each line returned by SezioneTipoDichiarazione is copied as body text under the TIPO DI
		// DICHIARAZIONE title.
		Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string);
		sezTipoDich.titolo.add(TitoloSezione8);
		for (int k=0; k < v.size(); k++) {
			sezTipoDich.testo.add(v.elementAt(k));
		}
		ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		
		String piva = recR_Q.getContr_Piva();
		// The VAT number row is appended only when getContr_Piva returns non-blank text.
		if (!piva.trim().equals("")) {
			sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		}
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector<String> erede = recR_Q.getEredeIRAP();

		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		// Exactly elements 0 to 6 are copied, so getEredeIRAP must return at least seven elements
		// or elementAt throws ArrayIndexOutOfBoundsException; any further elements are ignored.
		for (int i=0; i <= 6; i++) { // 0-6
			sezDichiarante.testo.add(erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

		// SEZIONE 4 - FIRMA DELLA DICHIARAZIONE
		Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "17");
		// This Quadri is built from the supply code with suffix D, apart from the quadri
		// parameter, which is used only for the signature lines below.
		String quadri1 = quadriUNI.getUNI(recordR_Q_string);
		sezione = new SezioneParte1();
		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();

		quadri1 = quadri1.trim();
		// Text over 37 characters is handed to Utilita.contaCaratteri with width 37, shorter text
		// becomes one row, and a blank result shows as a single ---; for example, a 30-character
		// list gives one row.
		if( !quadri1.trim().equals("") ){
			if(quadri1.trim().length() > 37){
				vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);
			}else{
				vettoreRighe.addElement(quadri1);
			}
		}else{
			vettoreRighe.addElement("---");
		}
		
		for(int i = 0; i < vettoreRighe.size(); i++){
			// Only the first row carries the section title and the "Quadri dichiarati" label; the
			// rows after it are continuation lines.
			if(i==0){
				sezione.titolo.add(TitoloSezione3);
				sezione.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
			}else
				sezione.testo.add(vettoreRighe.elementAt(i).toString());
		}		
	
		Vector<String> firma = new Vector<String>();
		// The signature lines come from getFirma with index 0 and the caller's quadri.
		firma  = recR_Q.getFirma(0,tipoChiamata,quadri);
		for(int j = 0; j < firma.size(); j++) {
			sezione.testo.add("" + firma.elementAt(j));
		}
		
		String situaz_particolari = "--";
		// Characters 2005-2006 are printed as the special situation: blank, 0 and 00 all show as
		// --, and any other value shows trimmed. This needs a record of at least 2007 characters.
		if ( !recordR_Q_string.substring(2005,2007).trim().equals("") && !recordR_Q_string.substring(2005,2007).trim().equals("0") && !recordR_Q_string.substring(2005,2007).trim().equals("00")) {
			situaz_particolari = recordR_Q_string.substring(2005,2007).trim();
		}		
		sezione.testo.add("Situazioni particolari: " + situaz_particolari);

		Vector<String> incaricato = new Vector<String>();
		incaricato = recR_Q.getCF_incaricati() ;
		for (int f=0;f < incaricato.size(); f++) {
			sezione.testo.add(incaricato.elementAt(f).toString() );
		}
		
		ricevutaParte1.sezioni.put("FIRMA", sezione);
		
		// SEZIONE 5 - VISTO
		SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		// SEZIONE 7 - IMPEGNO ALLA PRESENTAZIONE TELEMATICA
		SezioneParte1 sezPresentazione  = new SezioneParte1();
		Vector<String> pres = new Vector<String>();
		pres  = recR_Q.getPresentazioneUNI();
		sezPresentazione.titolo.add(TitoloSezione4x);
		sezPresentazione.titolo.add(TitoloSezione4a);
		for(int j = 0; j < pres.size(); j++) {
			sezPresentazione.testo.add(pres.elementAt(j));
		}
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE",sezPresentazione);
		
		// Riga finale
		if ((CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata)) && (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q")))
			ricevutaParte1.setRigaFinale( recR_Q.getRigaFinale(recP, tipoChiamata) );
		// The final row set just above is added only for Entratel or Fisconline calls whose record
		// has R or Q at character 17.
		return ricevutaParte1;		
	}
	
	/**
	*	Ritorna il vettore dei quadri compilati presenti nel modello Irap.
	*/
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata ) throws Exception {
		// The model code at characters 27-31 plus suffix C selects the Quadri decoding, and an
		// empty result gives the single row "non esistono quadri compilati".
		Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32)+"C", tipoChiamata, "17");
		String quadri_string = quadri.get(recordR_Q_string);
		Vector<String> vettoreRighe = new Vector<String>();
		if( !quadri_string.equals("")){
			// Text over 64 characters after trimming goes to Utilita.contaCaratteri with width 64.
			// The emptiness test above is on the untrimmed string, so all-blank text of any length
			// up to 64 becomes one blank row.
			if(quadri_string.trim().length() > 64){
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			}else{
				vettoreRighe.addElement(quadri_string);
			}
		}
		else{
			vettoreRighe.addElement("non esistono quadri compilati");
		}
		return vettoreRighe;
	}

	/**
	*	Ritorna l'oggetto RicevutaParte2 relativo al modello Irap.
	*/
	public RicevutaParte2 getParte2() throws Exception {
		// Part 2 stores DATI PRINCIPALI, IRREGOLARITA', SEGNALAZIONI and NOTE TECNICHE; the
		// irregularity and signal sections are stored even when empty, without a title.
		String testataDatiCont = "DATI CONTABILI PRINCIPALI";
		String testataSegnal   = "SEGNALAZIONI";
		String testataIrreg    = "IRREGOLARITA'";
		
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		// SEZIONE 1
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont; 
		
		String perImp = "";
		perImp = recR_Q.getPerimp();
		// Each optional row here is added only when its getter returns a non-empty string; unlike
		// part 1 these tests do not trim, so a whitespace-only value still prints.
		if (!perImp.equals("")) {
			sez2DatiPrincipali.addRiga(perImp,"");
		}

		String studi = "";
		studi = recR_Q.getStudiSettore();
		if (!studi.equals("")) {
			sez2DatiPrincipali.addRiga("Studi di settore  : ", studi);
		}

		String parametri = "";
		parametri = recR_Q.getParametri();
		if (!parametri.equals("")) {
			sez2DatiPrincipali.addRiga("Parametri         : ", parametri);
		}

		String indicatori = "";
		indicatori = recR_Q.getIndicatori();
		if (!indicatori.equals("")) {
			sez2DatiPrincipali.addRiga("Indicatori        : ", indicatori);
		}

		Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
		if(vettoreRighe.size() > 0){
			for(int i = 0; i < vettoreRighe.size(); i++){
				// The first wrapped row gets the 20-character "Quadri compilati" label, and later
				// rows get 20 spaces so they line up beneath it.
				if(i==0){
					sez2DatiPrincipali.addRiga("Quadri compilati  : ",vettoreRighe.elementAt(i).toString());
				}else
					sez2DatiPrincipali.addRiga("                    ", vettoreRighe.elementAt(i).toString());
			}
		}

		DatiSignificativi datiSignificativi = new DatiSignificativi();
		Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);

		// An empty list of significant data aborts the whole receipt with an Exception rather than
		// returning a partial part 2.
		if (datiSignList.size()==0) {
			throw new Exception("Dati contabili " + "mancanti"); 
		}
		for(int b = 0; b < datiSignList.size(); b++){
			sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
		}	
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

		// SEZIONE 2
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		Vector<String> irreg = new Vector<String>();
		// tipoRich 0 asks Irregolarita for the full output, header and summary rows included; the
		// title is set only when at least one row comes back.
		irreg = Irregolarita.get(0,recR_Q.getRecordR_Q_string(), tipoChiamata);
		if (irreg.size() > 0) {
			sezIrregolarita.titolo = testataIrreg;
			for (int ir = 0; ir < irreg.size(); ir++)
				sezIrregolarita.addRiga( irreg.elementAt(ir), "" );
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

		// SEZIONE 3
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		
		String segnalazioniString = "";
		// Both branches append the same way, so all messages are joined end to end with no
		// separator into one row; a whitespace-only result leaves the section untitled and empty.
		if( segnal.size() != 0 ){
			for(int i = 0; i < segnal.size(); i++){
				if(i==0){
					segnalazioniString = segnalazioniString + segnal.elementAt(i);
				}else
					segnalazioniString = segnalazioniString + segnal.elementAt(i);
			}
		}
		if (!segnalazioniString.trim().equals("")) {
			sezSegnalazioni.titolo = testataSegnal;
			sezSegnalazioni.addRiga(segnalazioniString,"");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		// SEZIONE 4: NOTE TECNICHE
		SezioneParte2 sezNote = new SezioneParte2();
		String centroServizio = recR_Q.getCentroServizio();
		if (!centroServizio.trim().equals("")) {				
			sezNote.addRiga(centroServizio, "");
		}

		String datiBanche = recR_Q.getDatiBanca();
		if (!datiBanche.trim().equals("")) {
			sezNote.addRiga(datiBanche, "");
		}

		// Character 17 picks the wording: Q gives the rejection notice, and any other value gives
		// the receipt notice, each followed by the value from getDataProduzioneRicev.
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		if (recordR_Q_string.substring(17,18).equals("Q")) {
			sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		}else {
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
		}
		
		// The check-code row needs R at character 17, a record longer than 2000 characters and a
		// non-empty hash.
		if (recordR_Q_string.substring(17,18).equals("R")) {
			if (recordR_Q_string.length() > 2000) {
				String hashRicevuta = recR_Q.getHashRicevuta(); 
				if (!hashRicevuta.equals(""))
				{
					sezNote.addRiga("Codice di riscontro della ricevuta: ", hashRicevuta);
				}
			}
		}		
		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		return ricevutaParte2;	
	}
}
/*	----------------
	FINE FILE Irap.java 
	----------------	*/
