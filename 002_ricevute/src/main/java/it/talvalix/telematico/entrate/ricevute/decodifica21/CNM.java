/*
 * Builds both parts of the receipt for a consolidated return from a fixed-width R/Q record string,
 * a P record, the call type and the office name. The constructor stores these in inherited fields,
 * and then getParte1 and getParte2 can be called in either order. getParte1 fills RicevutaParte1's
 * sections map under fixed keys, choosing text by call type and by characters at fixed offsets of
 * the record. getParte2 fills RicevutaParte2 in the same way, using getQuadriCompilati to wrap the
 * list of filled-in frames. getParte2 throws if no significant accounting data comes back.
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

/**
 * Classe che implementa  il layout del modello
 *         <li> 
 *         CNM - Consolidato nazionale e mondiale
 *         </li>
 */
public class CNM extends Modello {

    /**
     * @param recP Oggetto che contiene il record P
     * @param recR_Q Oggetto che contiene il record R_Q
     * @param tipoChiamata    
     * @param ufficio
     */
    public CNM(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
        // The fields are declared in Modello. recR_Q is dereferenced on every path of both
        // methods, and recP on every path of getParte2, so a null here only fails later, inside
        // those methods.
        this.recP = recP;
        this.recR_Q = recR_Q;
        this.tipoChiamata = tipoChiamata;
        this.ufficio = ufficio;
    }

    /**
     * @return RicevutaParte1
     * @throws Exception 
     */
    public RicevutaParte1 getParte1(Quadri quadri) throws Exception {

        // Most keys always get a section. MODELLO PARTE 2 is put as null on FisconLine calls, and
        // the receipt check-code key can also be put as null, so readers of the map must allow
        // null values.
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        // MODELLO
        String recordR_Q_string = recR_Q.getRecordR_Q_string();

        String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
        
        // Both title lines are padded to 28 characters ("RAPPRESENTANTE FIRMATARIO" is 25 plus 3
        // spaces, "DELLA DICHIARAZIONE" is 19 plus 9), so they print with equal width.
        String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";
        String TitoloSezione2a = "DELLA DICHIARAZIONE         ";
        String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
        String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
        String TitoloSezione4a = "TELEMATICA";
        
        // Only Entratel calls get a header; for every other call type the testata stays unset.
        if(CallType.isEntratel(tipoChiamata)) {
            Testata testata = new Testata(recR_Q);
            ricevutaParte1.setTestata(testata.get(tipoChiamata));
        }

        // The year in this label matches the "21" passed to Quadri below and in
        // getQuadriCompilati.
        String tipoDocumento = "Consolidato nazionale e mondiale 2021";
        
        SezioneParte1 sezModello = null;
        SezioneParte1 sezModelloParte2 = null;
        
		// Per FisconLine la sezione modello riporta il tipo documento,
		// senza esito di accoglimento
		if (CallType.isFisconline(tipoChiamata)) {
			// On FisconLine the model section carries no acceptance line, and sezModelloParte2
			// stays null.
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		} else {
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			// The part-2 model section comes from a second call, and the acceptance line below is
			// added only to sezModello.
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			if(recR_Q.isScarto()){
				sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			} else{
				sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
			}
		}
		
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

        //TIPO DI DICHIARAZIONE
        SezioneParte1 sezTipoDich = new SezioneParte1();
        // Offset 261 is one character; when it holds "1", the TIPO_DICHIARAZIONE key is never put
        // at all, unlike the other sections, which are always present.
        if (!recordR_Q_string.substring(261, 262).equals("1")){
            Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
            sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
            for (int k=0; k<v.size(); k++)
                sezTipoDich.testo.add(v.elementAt(k));
            ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
        }

        //DATI DEL CONTRIBUENTE
        SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.getSezione1b(recordR_Q_string);
        
		String dataApprovazBilancio = "---";
		// The 8 characters at 2127–2134 are printed as the first two, the next two and the last
		// four joined by slashes, so "12345678" becomes "12/34/5678"; all zeros or all blanks
		// print "---".
		if (!(recordR_Q_string.substring(2127, 2135).equals("00000000") ||
				recordR_Q_string.substring(2127, 2135).trim().equals(""))) {
			dataApprovazBilancio =
			recordR_Q_string.substring(2127, 2129) + "/" +
			recordR_Q_string.substring(2129, 2131) + "/" +
			recordR_Q_string.substring(2131, 2135);
		}
		
		// The term date at 2135–2142 follows the same rule as the approval date above.
		String dataTermineApprovazione = "---";
		if (!(recordR_Q_string.substring(2135, 2143).equals("00000000") ||
				recordR_Q_string.substring(2135, 2143).trim().equals(""))) {
			dataTermineApprovazione =
			recordR_Q_string.substring(2135, 2137) + "/" +
			recordR_Q_string.substring(2137, 2139) + "/" +
			recordR_Q_string.substring(2139, 2143);
		}
		
		sezDatiContribuente.testo.add("Data di approvazione del bilancio o rendiconto: " + dataApprovazBilancio);
		sezDatiContribuente.testo.add("Termine legale o statutario per l'approvazione del bilancio o");
		sezDatiContribuente.testo.add("rendiconto: " + dataTermineApprovazione);
		
        // The three lines with the merger or demerger tax code are skipped when offsets 27–29 read
        // "RPF".
        if (!recordR_Q_string.substring(27, 30).equals("RPF")){		
			sezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante dalla");
			sezDatiContribuente.testo.add("fusione (fusione) oppure  quello del beneficiario designato");
			sezDatiContribuente.testo.add("(scissione): " + recR_Q.getCF_Fusione(recordR_Q_string));
        }
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		
        // Reassigning the variable does not touch the section already stored under
        // DATI_CONTRIBUENTE, because the map holds that earlier object.
        sezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuente);

        //RAPPRESENTANTE FIRMATARIO DELLA DICHIARAZIONE
        SezioneParte1 sezDichiarante = new SezioneParte1();
        Vector<String> erede = recR_Q.getErede();

        sezDichiarante.titolo.add(TitoloSezione2);
        sezDichiarante.titolo.add(TitoloSezione2a);
        
        for (int i=0; i<erede.size(); i++)
            sezDichiarante.testo.add(erede.elementAt(i));
        ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

        //FIRMA DELLA DICHIARAZIONE
        SezioneParte1 sezFirma = new SezioneParte1();
        Vector<String> firma = new Vector<String>();

        // Caselle barrate
        Quadri quadriUNI = new Quadri (recR_Q.getCodiceFornitura()+"D", tipoChiamata, "21");
        String  quadri1 = quadriUNI.getUNI(recordR_Q_string);
        quadri1 = quadri1.trim();
        Vector <String> vettoreRighe = new Vector<String>();

        vettoreRighe.removeAllElements();
            quadri1 = quadri1.trim();
            if(!quadri1.trim().equals("")){
                // Text longer than 65 characters is split by Utilita.contaCaratteri at width 65.
                // Exactly 65 characters stays one line, and blank text becomes "---".
                if(quadri1.trim().length()>65){
                    vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),65);
                }else{
                    vettoreRighe.addElement(quadri1);
                }
            }else {
                vettoreRighe.addElement("---");
            }

            // Only the first line carries the "Caselle barrate: " label, so the later lines read
            // as its continuation.
            for(int i=0; i<vettoreRighe.size(); i++){
                if(i==0){
                    sezFirma.testo.add("Caselle barrate: "+vettoreRighe.elementAt(i).toString()+"");
                }else{
                    sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
                }
            }

        // This is the only use of the quadri parameter; it is passed to getFirma together with
        // index 0.
        firma = recR_Q.getFirma(0, tipoChiamata, quadri);
        for (int j=0; j<firma.size(); j++)
            sezFirma.testo.add(firma.elementAt(j));

//		 CODICE FISCALE INCARICATO
        Vector <String> incaricato = new Vector<String>();
        incaricato = recR_Q.getCF_incaricati();
        for(int f = 0; f<incaricato.size();f++){
            sezFirma.testo.add(incaricato.elementAt(f).toString());
        }


        //SITUAZIONI PARTICOLARI
        String situaz = "--";
        // For the two characters at 389–390, blank, "0" or "00" after trimming print "--";
        // anything else prints trimmed, so " 7" prints "7".
        if (!(recordR_Q_string.substring(389, 391).trim().equals("") ||
               recordR_Q_string.substring(389, 391).trim().equals("0") ||
                       recordR_Q_string.substring(389, 391).trim().equals("00"))){
            situaz = recordR_Q_string.substring(389, 391).trim();
        }
        sezFirma.testo.add("Situazioni particolari: " + situaz);

        // The title is added after the text, which is harmless because titolo and testo are
        // separate lists.
        sezFirma.titolo.add(TitoloSezione3);
        
        ricevutaParte1.sezioni.put("FIRMA", sezFirma);

        //VISTO DI CONFORMITA'
        SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
        ricevutaParte1.sezioni.put("VISTO", sezVisto);

        //IMPEGNO ALLA PRESENTAZIONE TELEMATICA
        SezioneParte1 sezPresentazione = new SezioneParte1();
        Vector<String> pres = new Vector<String>();
        pres = recR_Q.getPresentazioneUNI();

        sezPresentazione.titolo.add(TitoloSezione4x);
        sezPresentazione.titolo.add(TitoloSezione4a);
        
        
        for (int j=0; j<pres.size(); j++)
            sezPresentazione.testo.add(pres.elementAt(j));
        ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);
        
        //riga finale
        if (recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q"))
            ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));

        //CODICE DI RISCONTRO DELLA DICHIARAZIONE
        if(CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
            // The two check-code sections are built only for precompiled, FisconLine and office
            // FisconLine calls; other call types leave both keys absent.
            SezioneParte1 sezDichRisc = new SezioneParte1();
            Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
            sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
            sezDichRisc.titolo.add("DICHIARAZIONE");
            for (int k=0; k<codRiscDichiarazione.size(); k++)
                sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

            //CODICE DI RISCONTRO DELLA RICEVUTA
            SezioneParte1 sezRicRisc = new SezioneParte1();
            Vector<String> codRiscRicevuta = recP.getRiscontroRic();
            
            // For office FisconLine calls whose first two receipt-code lines are blank, the key is
            // put as null instead of an empty section. Short-circuiting means elementAt(0) and
            // elementAt(1) are read only for that call type, which then needs at least two
            // elements.
            if (CallType.isUfficioFisconline(tipoChiamata)
                    && codRiscRicevuta.elementAt(0).trim().equals("")
                    && codRiscRicevuta.elementAt(1).trim().equals("")) {
                
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
                
            } else {
                
                sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
                sezRicRisc.titolo.add("RICEVUTA");
                for (int k=0; k<codRiscRicevuta.size(); k++)
                    sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",sezRicRisc);
                
            }
        }

        return ricevutaParte1;
    }

    /**
     * @return RicevutaParte2
     * @throws Exception 
     */
    public RicevutaParte2 getParte2() throws Exception {

		String testataDatiCont = "DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
			
        RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

        //DATI CONTABILI PRINCIPALI
        SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
        
        sez2DatiPrincipali.titolo = testataDatiCont;
        
        // The first wrapped line of filled-in frames gets the label, and the following lines get a
        // single-space label so they line up as continuations.
        Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
        if(vettoreRighe.size()>0){
            for(int i=0; i<vettoreRighe.size(); i++){

                if(i==0){
                    sez2DatiPrincipali.addRiga("Quadri compilati : ",vettoreRighe.elementAt(i).toString());
                }else{
                    sez2DatiPrincipali.addRiga(" ",vettoreRighe.elementAt(i).toString());
                }
            }
        }
        DatiSignificativi datiSignificativi =  new DatiSignificativi();
        // The significant data is the gate for the whole of part 2: an empty list throws before
        // any later section is built, and the partly filled ricevutaParte2 is discarded.
        Vector <String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
        if (datiSignList.size()!=0){
            for (int b=0; b<datiSignList.size(); b++){
                sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
            }
            ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);
        }else {
            throw new Exception("Dati contabili mancanti");
        }

		//IRREGOLARITA'
        SezioneParte2 sezIrregolarita = new SezioneParte2();
		// The irregularity section is always put in the map, but it gets its title and rows only
		// when the list is non-empty; otherwise it is stored untitled and empty.
		Vector<String>irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
        if (irreg.size() > 0){
            sezIrregolarita.titolo = testataIrreg;
        	for (int ir = 0; ir < irreg.size(); ir++){
        		sezIrregolarita.addRiga(irreg.elementAt(ir),"");
			}
        }
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

        //SEGNALAZIONI
        SezioneParte2 sezSegnalazioni = new SezioneParte2();
        Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());
        // Both branches append with no separator, so the notices are joined end to end into a
        // single row.
        String segnalazioniString = "";
        if (segnal.size()!=0){
	        for (int i=0; i<segnal.size(); i++){
	            if (i==0){
	                segnalazioniString += segnal.elementAt(i);
	            }else {
	                segnalazioniString += segnal.elementAt(i);
	            }
	        }
        }
        // The notices section is titled and filled only when the joined text is not blank.
        if(!segnalazioniString.trim().equals("")){
        	sezSegnalazioni.titolo = testataSegnal;
            sezSegnalazioni.addRiga(segnalazioniString, "");
        }
        ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

        //NOTE TECNICHE
        SezioneParte2 sezNote = new SezioneParte2();
        // Service-centre and bank lines are added only when non-blank, so the technical notes may
        // hold just the production line.
        String centroServizio = recR_Q.getCentroServizio();
        if (!centroServizio.trim().equals(""))
            sezNote.addRiga(centroServizio, "");
        String datiBanche = recR_Q.getDatiBanca();
        if (!datiBanche.trim().equals(""))
        	sezNote.addRiga(datiBanche, "");
        
        String dataVersione = recR_Q.getDataProduzioneRicev(recP);
        String recordR_Q_string = recR_Q.getRecordR_Q_string();
        
        // Character 17 equal to "Q" selects the rejection wording; any other value, "R" included,
        // gets the receipt wording.
        if (recordR_Q_string.substring(17,18).equals("Q")){
            sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
        } else{
            sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
        }
        ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		// FRASE UFFICIO CORRENTE
		SezioneParte2 sezUfficio = new SezioneParte2();
		// The office line is built only for office calls and stamps the current local time, so two
		// calls on the same record produce different text. The first blank row acts as a spacer.
		if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String FraseUfficio = this.ufficio + ",   Data: " + sdf.format(new Date());
			sezUfficio.addRiga("", "");
			sezUfficio.addRiga("", FraseUfficio);
		}
		ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

        return ricevutaParte2;
    }

    /**
     * @param recordR_Q_string record R_Q
     * @param tipoChiamata tipo chiamata
     * @return Vector<String>
     * @throws Exception 
     */
    private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception {

        // The Quadri code is record offsets 27–31 plus "C", with year "21".
        Quadri quadri = new Quadri(recordR_Q_string.substring(27,32) + "C", tipoChiamata, "21" );
        String quadri_string = quadri.get(recordR_Q_string);

        Vector<String> vettoreRighe = new Vector<String>();

        // The emptiness test here is untrimmed, so a whitespace-only string is added as a single
        // line rather than replaced by the "no frames" message. Text longer than 64 characters
        // after trimming is wrapped at 64, one character narrower than the box list in getParte1.
        if (!quadri_string.equals("")){
            if(quadri_string.trim().length()>64){
                vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(),64);
            }else{
                vettoreRighe.addElement(quadri_string);
            }
        } else {
            vettoreRighe.addElement("non esistono quadri compilati");
        }

        return vettoreRighe;
    }
}
