/*
 * Turns one IRAP 2025 receipt record, held by the RecordRQ and RecordP given to the constructor,
 * into the two printable parts of a receipt. getParte1 fills a RicevutaParte1 with sections for
 * the model, declaration type, taxpayer, declarant, signature, visa, filing commitment, final row
 * and verification codes, each stored in its sezioni map under a fixed key. getParte2 fills a
 * RicevutaParte2 with the accounting summary, irregularities, warnings, technical notes and office
 * line, taking the irregularity text from Irregolarita.get and the compiled-schedule list from
 * getQuadriCompilati. The call type string decides which sections appear and how the model section
 * is built. Apart from the Quadri passed to getParte1, both methods draw only on the four values
 * the constructor sets.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica25;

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
 * <p>Title: Decodifica IRAP</p>
 * <p>Description: Decodifica IRAP</p>
 *
 */
public class Irap extends Modello {

    /**
     * Stores the two receipt records, the call type and the office name in fields of Modello; both
     * getParte1 and getParte2 read only these, so nothing else needs to be set before calling
     * them.
     */
    public Irap(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
        super();
        this.recP = recP;
        this.recR_Q = recR_Q;
        this.tipoChiamata = tipoChiamata;
        this.ufficio = ufficio;
    }

    /**
     * The quadri argument is used only for the signature lines; the list of declared schedules
     * printed in the same section comes from a separate Quadri built inside the method.
     */
    public RicevutaParte1 getParte1(Quadri quadri) throws Exception {

        final RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
        final String recordR_Q_string = this.recR_Q.getRecordR_Q_string();
        final String TitoloSezione2 = "DICHIARANTE DIVERSO DAL";
        final String TitoloSezione2a = "CONTRIBUENTE";
        final String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
        final String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
        final String TitoloSezione4a = "TELEMATICA";
        final String TitoloSezione8 = "TIPO DI DICHIARAZIONE";

		// Only Entratel calls get a header section; for other call types the header is left as
		// RicevutaParte1 created it.
		if(CallType.isEntratel(this.tipoChiamata)){
        	Testata testata = new Testata(this.recR_Q);
            ricevutaParte1.setTestata(testata.get(this.tipoChiamata));
        }
        // =========================
        // MODELLO
        // =========================
        final String tipoDocumento = "IRAP 2025";
        SezioneParte1 sezModello = null;
        SezioneParte1 sezModelloParte2 = null;
        // Fisconline calls build the model section with getModello and leave the "MODELLO PARTE 2"
        // entry null; every other call type builds both entries with SezioneModello.get.
        if(CallType.isFisconline(this.tipoChiamata)){
           
        	sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
        }else{
        	sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento,this.tipoChiamata);
        	sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento,this.tipoChiamata);
        	// The accepted or rejected wording is added only to the first model section, never to
        	// the second.
        	if(this.recR_Q.isScarto()){
                sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
            }else{
                sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
            }
        }
        
        ricevutaParte1.sezioni.put("MODELLO", sezModello);
        ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

        // =========================
        // TIPO DICHIARAZIONE
        // =========================
        final SezioneParte1 sezTipoDich = new SezioneParte1();
        final Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string);
        sezTipoDich.titolo.add(TitoloSezione8);
        // Copies the declaration-type lines one by one, in order, under the single title added
        // just above.
        for (int k=0; k<v.size(); k++) {
            sezTipoDich.testo.add(v.elementAt(k));
        }
        ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

        // =========================
        // DATI CONTRIBUENTE
        // =========================
        final SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
        // aggiunto la partita iva
        final String piva = this.recR_Q.getContr_Piva();
        // Trims the VAT number first, so a value made only of spaces adds no row.
        if (!piva.trim().equals("")) {
            sezDatiContribuente.testo.add("Partita IVA     : " + piva);
        }
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

        // =========================
        // DICHIARANTE
        // =========================
        final SezioneParte1 sezDichiarante = new SezioneParte1();
        final Vector<String> erede = this.recR_Q.getEredeIRAP();
        sezDichiarante.titolo.add(TitoloSezione2);
        sezDichiarante.titolo.add(TitoloSezione2a);
        // Reads exactly elements 0 to 6, so getEredeIRAP must return at least seven entries; a
        // shorter vector throws ArrayIndexOutOfBoundsException.
        for (int i=0; i<=6; i++) {
            sezDichiarante.testo.add(erede.elementAt(i));
        }
        ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

        // =========================
        // FIRMA DICHIARAZIONE
        // =========================
        final Quadri quadriUNI = new Quadri(this.recR_Q.getCodiceFornitura() + "D", this.tipoChiamata, "25");
        String quadri1 = quadriUNI.getUNI(recordR_Q_string);
        final SezioneParte1 sezFirma = new SezioneParte1();
        Vector<String> vettoreRighe = new Vector<String>();
        vettoreRighe.removeAllElements();
        quadri1 = quadri1.trim();
        //
        if (!quadri1.trim().equals("")) {
            // VERIFICO LE RIPRESE CARROZZA
            if (quadri1.trim().length() > 37) {
                vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);
            } else {
                vettoreRighe.addElement(quadri1);
            }
        } else {
            vettoreRighe.addElement("---");
        }
        for (int i = 0; i < vettoreRighe.size(); i++) {
           // The title and the "Quadri dichiarati: " prefix go only on the first line; any further
           // lines carry on without a prefix.
           if(i==0){
        	   sezFirma.titolo.add(TitoloSezione3);
        	   sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
           }else{
        	   sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
           }
        }
        Vector<String> firma = new Vector<String>();     
		// Signature lines are added after the schedule lines, so their order in the section
		// follows this sequence of steps.
		firma = this.recR_Q.getFirma(0,tipoChiamata, quadri);
        
        for (int j = 0; j < firma.size(); j++) {
          sezFirma.testo.add("" + firma.elementAt(j));
        }

        String situaz_particolari = "--";
        // Characters 2005 to 2007 hold a two-character code; blank, "0" and "00" all count as no
        // code and print "--", while for example " 3" prints as "3".
        if (!recordR_Q_string.substring(2005, 2007).trim().equals("") && !recordR_Q_string.substring(2005, 2007).trim().equals("0") && !recordR_Q_string.substring(2005, 2007).trim().equals("00")  )
        {situaz_particolari = recordR_Q_string.substring(2005, 2007).trim();}
        sezFirma.testo.add("Situazioni particolari: " + situaz_particolari);
        Vector<String> incaricato = new Vector<String>();
        incaricato = this.recR_Q.getCF_incaricati();
        for (int f=0;f<incaricato.size();f++)
        {sezFirma.testo.add(incaricato.elementAt(f).toString());} //codice fiscale incaricato
      
        ricevutaParte1.sezioni.put("FIRMA", sezFirma);

        final SezioneParte1 sezVisto = SezioneVisto.getVisto(this.recR_Q);
        ricevutaParte1.sezioni.put("VISTO", sezVisto);

        // =========================
        // IMPEGNO PRESENTAZIONE
        // =========================
        final SezioneParte1 sezPresentazione = new SezioneParte1();
        Vector<String> pres = new Vector<String>();
        pres = this.recR_Q.getPresentazioneUNI();
        sezPresentazione.titolo.add(TitoloSezione4x);
        sezPresentazione.titolo.add(TitoloSezione4a);
        for (int j = 0; j < pres.size(); j++) {
            sezPresentazione.testo.add(pres.elementAt(j));
        }
        ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

        // =========================
        // RIGA FINALE
        // =========================
        if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q")) {
            ricevutaParte1.setRigaFinale(this.recR_Q.getRigaFinale(this.recP, this.tipoChiamata));
        }

        // =========================
        // CODICE DI RISCONTRO
        // =========================
        if (CallType.isPrecompilata(this.tipoChiamata)  || CallType.isFisconline(this.tipoChiamata) || CallType.isUfficioFisconline(this.tipoChiamata)) {

            // codice riscontro dichiarazione
            final SezioneParte1 sezDichRisc = new SezioneParte1();
            final Vector<String> codRiscDichiarazione = this.recP.getRiscontroDich();
            sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
            sezDichRisc.titolo.add("DICHIARAZIONE");
            for (int k=0; k<codRiscDichiarazione.size(); k++) {
                sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
            }
            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

            // codice riscontro ricevuta
            final SezioneParte1 sezRicRisc = new SezioneParte1();
            final Vector<String> codRiscRicevuta = this.recP.getRiscontroRic();
            // For office-Fisconline calls where the first two receipt codes are both blank, the
            // key is stored with a null value rather than left out; this check needs at least two
            // elements in the vector.
            if (CallType.isUfficioFisconline(this.tipoChiamata) && 
            		codRiscRicevuta.elementAt(0).trim().equals("") &&
            		codRiscRicevuta.elementAt(1).trim().equals("")) {
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
            } else {
                sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
                sezRicRisc.titolo.add("RICEVUTA");
                for (int k=0; k<codRiscRicevuta.size(); k++) {
                    sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
                }
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
            }
        }

       return ricevutaParte1;
    }
    
    
    /**
     * getQuadriCompilati.
     *
     * @param recordR_Q_string String
     * @param tipoChiamata String
     * @return Vector<String>
     */
    private Vector<String> getQuadriCompilati(final String recordR_Q_string, final String tipoChiamata) throws Exception {
        
        // The model code at characters 27 to 32 with "C" appended, together with year "25",
        // chooses which compiled-schedule list Quadri decodes.
        final Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32) + "C", tipoChiamata, "25");
        final String quadri_string = quadri.get(recordR_Q_string);
        
        Vector<String> vettoreRighe = new Vector<String>();
        // Only an exactly empty string gives the "non esistono" message; a string of spaces takes
        // the other branch and is stored as it is, since its trimmed length is under 64.
        if (!quadri_string.equals("")) {
            //Verifico le riprese carrozza
            if (quadri_string.trim().length() > 64) {
                // Wraps at 64 characters, wider than the 37 used for the signature section,
                // because these lines sit after a 20-character label.
                vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
            } else {
                vettoreRighe.addElement(quadri_string);
            }
        } else {
            vettoreRighe.addElement("non esistono quadri compilati");
        }
        
        return vettoreRighe;
    }

    /**
     * [parte 2] getParte2.
     *
     * @return RicevutaParte2
     */
    public RicevutaParte2 getParte2() throws Exception {

        final String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
        final String testataSegnal = "SEGNALAZIONI";
        final String testataIrreg = "IRREGOLARITA'";

        final RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

        // =========================
        // DATI PRINCIPALI
        // =========================
        final SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
        sez2DatiPrincipali.titolo = testataDatiCont;

        //studi di settore
        String studi = "";
        studi = this.recR_Q.getStudiSettore();
        // Sector studies, parameters and indicators each get a row only when their getter returns
        // a non-empty string.
        if (!studi.equals("")) {
            sez2DatiPrincipali.addRiga("Studi di settore  : ",studi);
        }

        //parametri
        String parametri = "";
        parametri = this.recR_Q.getParametri();
        if (!parametri.equals("")) {
            sez2DatiPrincipali.addRiga("Parametri         : ",parametri);
        }

        //indicatori
        String indicatori = "";
        indicatori = this.recR_Q.getIndicatori();
        if (!indicatori.equals("")) {
            sez2DatiPrincipali.addRiga("Indicatori        : ",indicatori);
        }

        // quadri compilati
        final Vector<String> vettoreRighe = getQuadriCompilati(this.recR_Q.getRecordR_Q_string(), this.tipoChiamata);
        if (vettoreRighe.size() > 0) {
          for (int i = 0; i < vettoreRighe.size(); i++) {
            if(i==0 ){
            	// The label "Quadri compilati  : " is 20 characters long, and the continuation
            	// label is 20 spaces, so wrapped schedule lines line up under the first.
            	sez2DatiPrincipali.addRiga("Quadri compilati  : ",vettoreRighe.elementAt(i).toString());
            } else {
                sez2DatiPrincipali.addRiga("                    ",vettoreRighe.elementAt(i).toString());
            }            
          }
        }
        
        // An empty row separates the schedule list from the significant data that follow.
        sez2DatiPrincipali.addRiga("","");

        //dati significativi
        final DatiSignificativi datiSignificativi = new DatiSignificativi();
        Vector<String> datiSignList = datiSignificativi.get(this.recR_Q,this.tipoChiamata);
        if(datiSignList.size()!=0){
        
        	for (int b = 0;b<datiSignList.size();b++){
        		sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
        	}
        }
        ricevutaParte2.sezioni.put("DATI PRINCIPALI",sez2DatiPrincipali);
        
        // =========================
        // IRREGOLARITA'
        // =========================
        final SezioneParte2 sezIrregolarita = new SezioneParte2();
        // tipoRich 0 makes Irregolarita.get also return its header line and the closing notes
        // about repeated and further errors.
        final Vector<String> irreg = Irregolarita.get(0, this.recR_Q.getRecordR_Q_string(), this.tipoChiamata);
        // The title is set only when there are irregularities, but the section is put in the map
        // either way, so the key is always present.
        if (irreg.size()>0) {
        	sezIrregolarita.titolo = testataIrreg;
            for (int i=0; i<irreg.size(); i++) {
            	sezIrregolarita.addRiga(irreg.elementAt(i),"");
            }
        }
        ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);      

        // =========================
        // SEGNALAZIONI
        // =========================
        final SezioneParte2 sezSegnalazioni = new SezioneParte2();
        final Vector<String> segnal = Segnalazioni.get(this.recR_Q.getRecordR_Q_string(), this.recP.getRecordP_string());
        String segnalazioniString = "";
        if(segnal.size()!=0){
            // Both branches append the element in the same way, so the warnings are joined into
            // one string with no separator and printed as a single row.
            for(int i=0;i<segnal.size();i++) {
                if(i==0){
                	segnalazioniString += segnal.elementAt(i);
                } else {
                	segnalazioniString += segnal.elementAt(i);
                }
            }
        }
        // Only a string with visible characters gets the title and the row; the section is stored
        // even when it stays empty.
        if (!segnalazioniString.trim().equals("")) {
        	sezSegnalazioni.titolo = testataSegnal;
        	sezSegnalazioni.addRiga(segnalazioniString,"");
        }
        ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

        // =========================
        // NOTE TECNICHE
        // =========================
        String titolo1;
        String titolo2;
        String titolo3;
        final SezioneParte2 sezNote = new SezioneParte2();

        // centro servizio
        final String centroServizio = this.recR_Q.getCentroServizio();
        if (!centroServizio.trim().equals("")) {
        	sezNote.addRiga(centroServizio, "");
        }

        // dati banche
        final String datiBanche = this.recR_Q.getDatiBanca();
        if (!datiBanche.trim().equals("")) {
        	sezNote.addRiga(datiBanche,"");
        }
        
        // codice riscontro
        titolo1 = "CODICE DI RISCONTRO DELLA";
        titolo2 = "DICHIARAZIONE";
        titolo3 = "RICEVUTA";
        // Compares the call type with the literal "I" instead of a CallType check. Each pair of
        // rows is written only when the first element of its code vector is not blank, with the
        // title glued to element 0 and the subtitle to element 1.
        if (this.tipoChiamata.equals("I")) {
            // RISCONTRO DICHIARAZIONE
            final Vector<String> hash1 = this.recP.getRiscontroDich();
            if (!hash1.elementAt(0).trim().equals("")) {
                sezNote.addRiga(titolo1 + hash1.elementAt(0),"");
                sezNote.addRiga(titolo2 + hash1.elementAt(1),"");
            }
            // RISCONTRO RICEVUTA
            final Vector<String> hash2 = this.recP.getRiscontroRic();
            if (!hash2.elementAt(0).trim().equals("")) {
            	sezNote.addRiga(titolo1 + hash2.elementAt(0),"");
            	sezNote.addRiga(titolo3 + hash2.elementAt(1),"");
            }
        }

        // DATA DI PRODUZIONE
        String dataVersione = this.recR_Q.getDataProduzioneRicev(this.recP);       
        String recordR_Q_string = this.recR_Q.getRecordR_Q_string();
        // A "Q" record is a rejection, so its production date is printed with the rejection
        // wording; any other record type gets the received wording.
        if (recordR_Q_string.substring(17, 18).equals("Q")) {
            sezNote.addRiga("Comunicazione di scarto prodotta il ",dataVersione);
        } else {
        	sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);
        }
        
        ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

        // =========================
        // DATA ED UFFICIO
        // =========================
      
        final SezioneParte2 sezUfficio = new SezioneParte2();
        // Only office calls get this line. It pairs the stored office name with the current time,
        // for example "<ufficio>,   Data: 05/03/2025 14:07:09", after an empty spacer row.
        if (CallType.isUfficioEntratel(this.tipoChiamata)  ||  CallType.isUfficioFisconline(this.tipoChiamata)) {
            final String FraseUfficio = this.ufficio + ",   Data: "
                    + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            sezUfficio.addRiga("","");
            sezUfficio.addRiga("", FraseUfficio);
        }
        ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

        return ricevutaParte2;
    }

}
