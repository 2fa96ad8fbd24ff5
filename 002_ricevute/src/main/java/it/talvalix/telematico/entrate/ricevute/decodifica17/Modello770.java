/*
 * Turns the fixed-width R/Q record string held in recR_Q into the two printable parts of a "770
 * 2017" receipt: header and named text sections for part 1, and main data, irregularities, notices
 * and technical notes for part 2. Nearly every value is cut from the record by character offset
 * and rewritten as labelled text, while larger sections come from helper classes. getParte1 calls
 * getFirma with sezione 0, so only the IVA, notice and special-situation lines apply there.
 * getParte1 reads up to offset 2180, so a shorter record string makes substring throw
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

/**
 * Receipt builder for the 770 model, with every method reading the record, the P record and the
 * call type stored by the constructor.
 */
public class Modello770 extends Modello{

	/**
	 * Stores the inputs in the inherited fields that getParte1, getParte2 and getQuadriCompilati
	 * read, so the instance must be built before either part is requested.
	 */
	public Modello770 (RecordP recP, RecordRQ recR_Q, String tipoChiamata)	{
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}

	/**
	 * Builds part 1 by putting each section into ricevutaParte1.sezioni under a fixed key
	 * (MODELLO, TIPO_DICHIARAZIONE, FIRMA and so on), reading recR_Q and its string. The quadri
	 * argument is passed through unchanged to getFirma.
	 */
	public RicevutaParte1 getParte1(Quadri quadri)	throws Exception {

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO";
		String TitoloSezione2a = "DELLA DICHIARAZIONE";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione9 = "REDAZIONE DELLA DICHIARAZIONE";
		String TitoloSezione91 = "QUADRI COMPILATI E GESTIONE";
		String TitoloSezione92 = "SEPARATA";
		String TitoloSezione4 = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		String TitoloSezione8 = "TIPO DI DICHIARAZIONE";

		/** TESTATA **/
		if (CallType.isEntratel(tipoChiamata)){
			// The header is added only for Entratel call types, so other channels get a part 1
			// without a header.
			Testata testata = new Testata (recR_Q);
			ricevutaParte1.setTestata (testata.get(tipoChiamata));
		}
		/** "modello" contiene il modello di dichiarazione **/
		String tipoDocumento = "770 2017";
		SezioneParte1 sezModello = SezioneModello.get (recordR_Q_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);


		/** INIZIO TIPO DICHIARAZIONE **/
		SezioneParte1 sezTipoDich = new SezioneParte1();
		// Every line returned for the declaration type becomes one text row under the single title
		// TitoloSezione8.
		Vector <String> v = SezioneTipoDichiarazione.get (recordR_Q_string);
		sezTipoDich.titolo.add (TitoloSezione8);
		for (int k = 0; k < v.size(); k++) {
			sezTipoDich.testo.add (v.elementAt(k));
		}
		ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

		/** INIZIO DATI CONTRIBUENTE **/
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

		/** INIZIO DICHIARANTE **/
		/** erede contiene le informazioni del dichiarante **/
		SezioneParte1 sezDichiarante = new SezioneParte1();
		Vector <String> erede = recR_Q.getErede();
		sezDichiarante.titolo.add (TitoloSezione2);
		sezDichiarante.titolo.add (TitoloSezione2a);
		// Copies exactly elements 0, 1 and 2, so getErede must return at least three elements or
		// elementAt throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i <= 2; i++){
			sezDichiarante.testo.add(erede.elementAt(i));
		}
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);
		
		/** REDAZIONE DICHIARAZIONE **/
		Quadri quadriUNI = new Quadri (recR_Q.getCodiceFornitura() + "D", tipoChiamata, "17");
		String quadri2 = quadriUNI.get(recordR_Q_string);
		SezioneParte1 sezRedazioneDichiarazione = new SezioneParte1();
		Vector <String> vettoreRighe = new Vector <String>();
		vettoreRighe.removeAllElements();
		// The string is trimmed once here, so an all-blank result counts as empty and produces the
		// single row "---".
		quadri2 = quadri2.trim();
		if (!quadri2.equals("")){
			// Strings longer than 37 characters go through Utilita.contaCaratteri with width 37,
			// and its vector replaces the row list. For example, a 50-character string is handled
			// there, while a 20-character one stays as a single row.
			if (quadri2.trim().length() > 37){
				vettoreRighe = Utilita.contaCaratteri(quadri2.trim(), 37);
			} else {
				vettoreRighe.addElement (quadri2);
			}
		} else {
			vettoreRighe.addElement ("---");
		}
		for (int i = 0; i < vettoreRighe.size(); i++){
			// Only the first row gets the "Caselle barrate : " label, so continuation rows print
			// without it. An empty box list therefore prints "Caselle barrate : ---".
			if (i == 0){
				sezRedazioneDichiarazione.testo.add("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
			} else {
				sezRedazioneDichiarazione.testo.add(vettoreRighe.elementAt(i).toString());
			}
		}
		String lav_dip = "---";
		String lav_aut = "---";
		String alt_rit = "---";
		// Three one-character flags at offsets 2099, 2100 and 2101 each print "SI" only when they
		// hold "1", and "---" otherwise. getFirma reads the same offset 2099 as a sequence number
		// from 1 to 4 for records starting with "77S".
		if (recordR_Q_string.substring(2099, 2100).trim().equals("1")){
			lav_dip = "SI";
		}
		if (recordR_Q_string.substring(2100, 2101).trim().equals("1")){
			lav_aut = "SI";
		}
		if (recordR_Q_string.substring(2101, 2102).trim().equals("1")){
			alt_rit = "SI";
		}
		sezRedazioneDichiarazione.titolo.add (TitoloSezione9);
		sezRedazioneDichiarazione.titolo.add (TitoloSezione91);
		sezRedazioneDichiarazione.titolo.add (TitoloSezione92);
		sezRedazioneDichiarazione.testo.add("Dipendente      : " + lav_dip);
		sezRedazioneDichiarazione.testo.add("Autonomo        : " + lav_aut);
		sezRedazioneDichiarazione.testo.add("Altre ritenute  : " + alt_rit);
		ricevutaParte1.sezioni.put("REDAZIONE_DICHIARAZIONE", sezRedazioneDichiarazione);

		/** FIRMA **/
		String attestazione = "---";
		SezioneParte1 sezFirma = new SezioneParte1();
		vettoreRighe = new Vector();
		vettoreRighe.removeAllElements();
		//---- Dati casella 5 ----//
		if (recordR_Q_string.substring(2179,2180).equals("1")){
			attestazione = "SI";
		}
		Vector <String> firma = new Vector();
		// Calls with sezione 0, so none of the per-section blocks in getFirma add lines. Only the
		// IVA module count, the notice lines and possibly the special situations are returned, and
		// their order is kept.
		firma = getFirma (0, tipoChiamata, quadri, recordR_Q_string);
		for (int j = 0; j < firma.size(); j++){
			sezFirma.testo.add ("" + firma.elementAt(j));
		}
		String situaz_particolari = "--";
		// The two characters at 2005 to 2007 are shown only when their trimmed value is not blank,
		// "0" or "00". For example, "12" is shown as is, while "  " or "00" leaves "--".
		if ((!(recordR_Q_string.substring(2005,2007).trim().equals(""))) &&
				(!(recordR_Q_string.substring(2005, 2007).trim().equals("0"))) &&
				(!(recordR_Q_string.substring(2005, 2007).trim().equals("00")))){
			situaz_particolari = recordR_Q_string.substring(2005, 2007).trim();
		}
		String no_caselle = "---";
		// Only "1" or "2" at offset 2178 are printed. Any other character, including a blank,
		// gives "---".
		if (recordR_Q_string.substring(2178,2179).equals("1") || recordR_Q_string.substring(2178,2179).equals("2") ){
			no_caselle = recordR_Q_string.substring(2178,2179);
		}
		String casiDiNonTrasm = "Casi di non trasmissione dei quadri ST, SV e SX: " + no_caselle;
		sezFirma.testo.add ("Situazioni particolari: " + situaz_particolari);
		sezFirma.testo.add ("Attestazione: " + attestazione);
		sezFirma.testo.add (casiDiNonTrasm);
		Vector <String> incaricato = new Vector();
		incaricato = recR_Q.getCF_incaricati();
		// Each element returned by getCF_incaricati is added as its own row after the three fixed
		// lines above.
		for (int f = 0; f < incaricato.size(); f++){
			sezFirma.testo.add (incaricato.elementAt(f).toString());
		}
		sezFirma.titolo.add (TitoloSezione3);
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);

		/** IMPEGNO ALLA PRESENTAZIONE TELEMATICA**/
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector <String> pres = new Vector();
		pres = recR_Q.getPresentazioneUNI();
		sezPresentazione.titolo.add (TitoloSezione4);
		sezPresentazione.titolo.add (TitoloSezione4a);
		// Each line of the telematic commitment is copied in order under the two-part title.
		for (int j = 0; j < pres.size(); j++){
			sezPresentazione.testo.add (pres.elementAt(j));
		}
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

		/** VISTO DI CONFORMITA' **/
		SezioneParte1 sezVisto = SezioneVisto.getVisto (recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);

		// A closing row is set only for Entratel or "F" calls, and only when the character at
		// offset 17 is "R" or "Q".
		if ((CallType.isEntratel(tipoChiamata) || tipoChiamata.equalsIgnoreCase("F")) && (recordR_Q_string.substring(17, 18).equals("R") || (recordR_Q_string.substring(17, 18).equals("Q")))){
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}

		return ricevutaParte1;
	}

	/**
	 * Builds part 2 from recR_Q and recP. The four sections are stored under their keys even when
	 * empty, and only an empty irregularities or notices section is left without a title.
	 */
	public RicevutaParte2 getParte2() throws Exception {
		/** intestazioni della parte2  **/
		String testataDatiCont2 = "DATI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		/** DATI PRINCIPALI DELLA RICEVUTA **/
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo = testataDatiCont2;

		//---- perImp ----//
		String perImp = "";
		// perImp is printed as the whole row label with an empty value, so it carries its own
		// caption. The rows below add one only when the getter returns a non-empty string.
		perImp = recR_Q.getPerimp();
		if (!perImp.equals("")){
			sez2DatiPrincipali.addRiga (perImp, "");
		}

		//---- studi ----//
		String studi = "";
		studi = recR_Q.getStudiSettore();
		if (!studi.equals("")){
			sez2DatiPrincipali.addRiga ("Studi di settore  : ",studi);
		}

		//---- parametri ----//
		String parametri = "";
		parametri = recR_Q.getParametri();
		if (!parametri.equals("")){
			sez2DatiPrincipali.addRiga ("Parametri         : ",parametri);
		}
		
		//---- indicatori ----//
		String indicatori = "";
		indicatori = recR_Q.getIndicatori();
		if (!"".equals(indicatori)){
			sez2DatiPrincipali.addRiga ("Indicatori        : ",indicatori);
		}

		//---- quadri ----//
		Vector <String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
		if (vettoreRighe.size() > 0){
			for (int i = 0; i < vettoreRighe.size(); i++){
				if (i == 0){
					sez2DatiPrincipali.addRiga ("Quadri compilati  : ",vettoreRighe.elementAt(i).toString());
				} else {
					sez2DatiPrincipali.addRiga ("                    ",vettoreRighe.elementAt(i).toString());
				}
			}
		}
		//---- dati significativi ----//
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		// Each significant-data string becomes a row with an empty value column.
		Vector <String> datiSignList = datiSignificativi.get( recR_Q, tipoChiamata );
		if (datiSignList.size() != 0){
			for (int b = 0; b < datiSignList.size(); b++){
				sez2DatiPrincipali.addRiga (datiSignList.elementAt(b),"");
			}
		}
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

		/** IRREGOLARITA' RISCONTRATE NEI CONTROLLI FORMALI **/
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		// The title is set only when irregularities exist, but the section object is stored either
		// way.
		Vector<String> irreg = Irregolarita.get( 0, recR_Q.getRecordR_Q_string(), tipoChiamata );
		if (irreg.size() > 0){//ci sono irregolarità.
			sezIrregolarita.titolo = testataIrreg;
			for ( int ir = 0; ir < irreg.size(); ir++ ){
				sezIrregolarita.addRiga (irreg.elementAt(ir),"");
			}
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

		/** SEGNALAZIONI **/
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		// Notices are built from both the R/Q string and the P record string.
		Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		String segnalazioniString ="";
		if ( segnal.size() != 0 ){//e' stato segnalato un errore
			// Both branches append the same way, so all notices are joined end to end with no
			// separator into a single row.
			for ( int i = 0;  i < segnal.size(); i++ ){
				if ( i == 0 ){
					segnalazioniString = segnalazioniString + segnal.elementAt(i);
				} else {
					segnalazioniString = segnalazioniString + segnal.elementAt(i);
				}
			}
		}
		// A notice string that is only blanks adds neither a title nor a row.
		if (!segnalazioniString.trim().equals("")){
			sezSegnalazioni.titolo = testataSegnal;
			sezSegnalazioni.addRiga (segnalazioniString, "");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

		/** NOTE TECNICHE **/
		SezioneParte2 sezNote = new SezioneParte2();
		//---- punto 7 centro servizio ----//
		String centroServizio = recR_Q.getCentroServizio ();
		// The service-centre and bank texts are added only when they are not blank once trimmed.
		if (!centroServizio.trim().equals("")){
			sezNote.addRiga (centroServizio,"");
		}
		//---- casella 8 banca ----//
		String datiBanche = recR_Q.getDatiBanca ();
		if (!datiBanche.trim().equals("")){
			sezNote.addRiga (datiBanche,"");
		}

		//---- casella 4 ----//
		String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		if (recordR_Q_string.substring(17, 18).equals("Q")){//ricevuta di scarto
			sezNote.addRiga ("Comunicazione di scarto prodotta il ", dataVersione);
		} else {//ricevuta di avvenuto ricevimento
			sezNote.addRiga ("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
		}
		// The receipt check code is added only for "R" records longer than 2000 characters, and
		// only when getHashRicevuta returns a non-empty string.
		if ((recordR_Q_string.substring(17, 18).equals("R")) && (recordR_Q_string.length()>2000)) {
			String hashRicevuta = recR_Q.getHashRicevuta();
			if (!hashRicevuta.equals("")) {
				sezNote.addRiga ("Codice di riscontro della ricevuta: ", hashRicevuta);
			}
		}
		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
		return ricevutaParte2;
	}

	/**
	 * Builds the rows of filled-in sections using the five characters at offsets 27 to 32 plus "C"
	 * as the Quadri key. Strings over 64 characters go through Utilita.contaCaratteri with width
	 * 64, and an empty result yields the single text "non esistono quadri compilati", so the
	 * vector is never empty.
	 */
	private Vector<String> getQuadriCompilati (String recordR_Q_string, String tipoChiamata) throws Exception{
		Quadri quadri  = new Quadri (recordR_Q_string.substring(27, 32) + "C", tipoChiamata, "17");
		String quadri_string = quadri.get(recordR_Q_string);
		Vector <String> vettoreRighe = new Vector<String>();
		if (!quadri_string.equals("")){
			if (quadri_string.trim().length() > 64){
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			} else {
				vettoreRighe.addElement (quadri_string);
			}
		} else {
			vettoreRighe.addElement ("non esistono quadri compilati");
		}
		return vettoreRighe;
	}

	/**
	 * Builds signature-area lines. For records whose code at offset 27 starts with "77S", the
	 * sezione argument from 1 to 4 selects which SX block is printed, and the character at offset
	 * 2099 says which block the record belongs to. The IVA module count, the telematic notice and
	 * the special situations depend only on the record prefix.
	 */
	public Vector<String> getFirma( int sezione, String tipoChiamata, Quadri quadri, String recordRQ_string ) throws Exception {

		Vector<String> v = new Vector<String>();

		String lav_dip = "     ---";
		String lav_aut = "     ---";
		String lav_dip_1 = "     ---";
		String lav_aut_1 = "     ---";
		String lav_dip_2 = "     ---";
		String lav_aut_2 = "     ---";
		String lav_dip_3 = "     ---";
		String lav_aut_4 = "     ---";

		String mod770_ord = "NO";
		String mod770_ord_1 = "NO";
		String mod770_ord_3 = "NO";
		String mod770_ord_4 = "NO";

		String situaz = "--";

		String n_moduli = "---";
		String cf_altro_intermediario = "---";

		// The special-situation code at 389 to 391 follows the same rule as in getParte1: it is
		// kept unless it is blank, "0" or "00".
		if ((!(recordRQ_string.substring(389,391).trim().equals(""))) &&
				(!(recordRQ_string.substring(389,391).trim().equals("0"))) &&
				(!(recordRQ_string.substring(389,391).trim().equals("00")))){
			situaz = recordRQ_string.substring(389,391).trim();
		}

		if (recordRQ_string.substring(27,30).startsWith("77S")){
			if (recordRQ_string.substring(2116, 2117).trim().equals("1")){
				mod770_ord = "SI";
			}
			if (!(recordRQ_string.substring(2100, 2108).trim().equals(""))){
				// Non-blank eight-character counts are passed to Utilita.allineaNumero with width
				// 8. Blank ones keep the "     ---" default, which is indented to line up with the
				// numbers.
				lav_dip = Utilita.allineaNumero (recordRQ_string.substring(2100, 2108).trim(), 8);
			}
			if (!(recordRQ_string.substring(2108, 2116).trim().equals(""))){
				lav_aut = Utilita.allineaNumero (recordRQ_string.substring(2108, 2116).trim(), 8);
			}
			// Each SX sequence copies only the values that its block prints. For example, sequence
			// "3" fills lav_dip_3 and mod770_ord_3, while its autonomous count is never shown.
			if (recordRQ_string.substring(2099, 2100).trim().equals("1")){//quadro SX primo
				lav_dip_1 = lav_dip;
				lav_aut_1 = lav_aut;
				mod770_ord_1 = mod770_ord;
			}
			if (recordRQ_string.substring(2099, 2100).trim().equals("2")){//quadro SX secondo
				lav_dip_2 = lav_dip;
				lav_aut_2 = lav_aut;
			}
			if (recordRQ_string.substring(2099, 2100).trim().equals("3")){//quadro SX terzo
				lav_dip_3 = lav_dip;
				mod770_ord_3 = mod770_ord;
			}
			if (recordRQ_string.substring(2099, 2100).trim().equals("4")){//quadro SX quarto
				lav_aut_4 = lav_aut;
				mod770_ord_4 = mod770_ord;
			}
			String quadri1 = quadri.get(recordRQ_string);
			Vector <String> vettoreRighe = new Vector<String>();
			vettoreRighe.removeAllElements();
			if (!quadri1.equals("")){
				// Same 37-character wrapping as in getParte1. Here, though, every wrapped row gets
				// the "Caselle barrate : " prefix when the sequence matches.
				if (quadri1.trim().length() > 37){
					vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);
				} else {
					vettoreRighe.addElement (quadri1);
				}
			} else {
				vettoreRighe.addElement ("---");
			}
			//primo quadro SX
			if (sezione == 1){//intermediario
				// When the record belongs to a different SX sequence than the requested sezione,
				// the boxes print as "---" and the counts keep their defaults.
				if (recordRQ_string.substring(2099, 2100).trim().equals("1")){
					for (int i = 0; i < vettoreRighe.size(); i++){
						if (vettoreRighe.size() > 0){
							v.addElement ("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						} else {
							v.addElement ("Caselle barrate : ---");
						}
					}
				} else {
					v.addElement ("Caselle barrate : ---");
				}
				v.addElement ("Presenza modello 770 Ordinario 2017: " + mod770_ord_1);
				v.addElement ("Certificazioni lavoro dipendente e assimilati: " + lav_dip_1);
				v.addElement ("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_1);
			}
			//secondo quadro SX
			if (sezione == 2){//intermediario
				if (recordRQ_string.substring(2099, 2100).trim().equals("2")){
					for (int i = 0; i < vettoreRighe.size(); i++){
						if (vettoreRighe.size() > 0){
							v.addElement ("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						} else {
							v.addElement ("Caselle barrate : ---");
						}
					}
				} else {
					v.addElement ("Caselle barrate : ---");
				}
				v.addElement ("Certificazioni lavoro dipendente e assimilati: " + lav_dip_2);
				v.addElement ("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_2);
			}
			//terzo quadro SX
			if (sezione == 3){//intermediario
				if (recordRQ_string.substring(2099, 2100).trim().equals("3")){
					for (int i = 0; i < vettoreRighe.size(); i++){
						if (vettoreRighe.size() > 0){
							v.addElement ("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						} else {
							v.addElement ("Caselle barrate : ---");
						}
					}
				} else {
					v.addElement ("Caselle barrate : ---");
				}

				if (sezione == 3){
					v.addElement ("Presenza modello 770 Ordinario 2017: " + mod770_ord_3);
				}
				v.addElement ("Certificazioni lavoro dipendente e assimilati: " + lav_dip_3);
				// The 16-character tax code at 2117 to 2133 is shown only when it is not blank,
				// not all zeros and not "0", and only when the record's sequence is "3". Otherwise
				// "---" is printed.
				if ((!(recordRQ_string.substring(2117,2133).trim().equals(""))) &&//cf di altro intermediario
						(!(recordRQ_string.substring(2117, 2133).trim().equals("0000000000000000"))) &&
						(!(recordRQ_string.substring(2117, 2133).trim().equals("0"))) &&
						(recordRQ_string.substring(2099, 2100).trim().equals("3"))){
					cf_altro_intermediario = recordRQ_string.substring(2117,2133).trim();
				}
				v.addElement ("Codice fiscale del soggetto che presenta la restante");
				v.addElement ("parte della dichiarazione: " + cf_altro_intermediario);
			}
			//quarto quadro SX
			if (sezione == 4){//intermediario
				if (recordRQ_string.substring(2099, 2100).trim().equals("4")){
					for (int i = 0; i < vettoreRighe.size(); i++){
						if (vettoreRighe.size() > 0){
							v.addElement ("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						} else {
							v.addElement ("Caselle barrate : ---");
						}
					}
				} else {
					v.addElement ("Caselle barrate : ---");
				}
				if (sezione == 4){
					v.addElement ("Presenza modello 770 Ordinario 2017: " + mod770_ord_4);
				}
				v.addElement ("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_4);
				// cf_altro_intermediario is reset so that block 4 does not depend on what block 3
				// set. A code is shown only when the record's sequence is "4".
				cf_altro_intermediario = "---";
				if ((!(recordRQ_string.substring(2117,2133).trim().equals(""))) &&//cf di altro intermediario
						(!(recordRQ_string.substring(2117, 2133).trim().equals("0000000000000000"))) &&
						(!(recordRQ_string.substring(2117, 2133).trim().equals("0"))) &&
						(recordRQ_string.substring(2099, 2100).trim().equals("4"))){
					cf_altro_intermediario = recordRQ_string.substring(2117,2133).trim();
				}
				v.addElement ("Codice fiscale del soggetto che presenta la restante");
				v.addElement ("parte della dichiarazione: " + cf_altro_intermediario);
			}
		}
		// The IVA module count at 478 to 486 is shown unless it is blank, "00000000" or "0", in
		// which case "---" is printed.
		if (recordRQ_string.substring(27,30).startsWith("IVA")){//numero moduli IVA
			if ((!(recordRQ_string.substring(478,486).trim().equals(""))) &&
					(!(recordRQ_string.substring(478, 486).trim().equals("00000000"))) &&
					(!(recordRQ_string.substring(478, 486).trim().equals("0")))){
				n_moduli = recordRQ_string.substring(478,486).trim();
			}
			v.addElement ("Numero di moduli IVA: " + n_moduli);
		}
		/**invio avviso telematico controllo automatizzato dich**/
		String invioAvviso = "NO";
		// The notice flag prints "SI" only for "1". Any other value, including a blank that trims
		// to "", prints "NO".
		if (getInvioAvvisoTelematico(recordRQ_string).equals("1")){
			invioAvviso = "SI";
		}
		v.addElement ("Invio avviso telematico controllo automatizzato dichiarazione");
		v.addElement ("all'intermediario: " + invioAvviso);
		// The special-situation line is added only for records starting with "IVA" or "RPF", so
		// 770 records never get it from here.
		if (recordRQ_string.substring(27,30).startsWith("IVA") || recordRQ_string.substring(27,30).startsWith("RPF")){
			v.addElement ("Situazioni particolari: " + situaz);
		}
		return v;
	}
	
	/**
	 * Returns the trimmed single character at offset 230, so a blank position gives "".
	 */
	public String getInvioAvvisoTelematico (String recordRQ_string){
		return recordRQ_string.substring(230, 231).trim();
	}
	
	/**
	 * Returns the trimmed single character at offset 2180, which needs a record of at least 2181
	 * characters.
	 */
	public String getInvioAvvisoTelematicoCom (String recordRQ_string){
		return recordRQ_string.substring(2180, 2181).trim();
	}
}
