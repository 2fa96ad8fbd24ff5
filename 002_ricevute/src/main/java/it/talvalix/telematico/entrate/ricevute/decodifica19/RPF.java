package it.talvalix.telematico.entrate.ricevute.decodifica19;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * *************************************************************************
 * <p/>
 * RPF: classe che serve per la costruzione della ricevuta ordinaria relativa
 * al modello REDDITI persone fisiche
 * <p/>
 * *************************************************************************
 */
public class RPF extends Modello {



    /**
     * *********************************************************************
     * <p/>
     * Costruttore che imposta i propri attributi
     *
     * @param recP        RecordP
     * @param recR_Q      RecordRQ
     * @param tipoChiamata String
     * @param ufficio     String
     *                    *********************************************************************
     */
    public RPF(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {

        // No null checks are made here. recR_Q is dereferenced on every path of both methods, and
        // ufficio is only used in office call types.
        this.recP = recP;
        this.recR_Q = recR_Q;
        this.tipoChiamata = tipoChiamata;
        this.ufficio = ufficio;

    }

    /**
     * *********************************************************************
     * <p/>
     * getParte1: comprende il MODELLO, il TIPO_DICHIARAZIONE, i DATI_CONTRIBUENTE,
     * il DICHIARANTE, l'IMPEGNO PRESENTAZIONE, il VISTO, la CERTIFICAZIONE_TRIBUTARIA
     * la FIRMA, il CODICE DI RISCONTRO DELLA DICHIARAZIONE, il CODICE DI RISCONTRO
     * DELLA RICEVUTA.
     *
     * @return RicevutaParte1 (struttura che contiene le diverse sezioni che
     * compongono la ricevuta)
     * @throws Exception
     *                   *********************************************************************
     */
    public RicevutaParte1 getParte1(Quadri quadri) throws Exception {

        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();


        SezioneParte1 sezVisto;
        SezioneParte1 sezCertTrib;
        String recordR_Q_string = recR_Q.getRecordR_Q_string();


        // TITOLI costanti
        String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
        String TIPO_DICHIARANTE1a = "EREDE, CURATORE";
        String TIPO_DICHIARANTE1b = "FALLIMENTARE O";
        String TIPO_DICHIARANTE1c = "DELL'EREDITA', ETC.";
        String IMPEGNO_PRESENTAZIONEa = "IMPEGNO ALLA PRESENTAZIONE";
        String IMPEGNO_PRESENTAZIONEb = "TELEMATICA";
        String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
        String tipoDocumento = "REDDITI 2019 PERSONE FISICHE";


        // ************* MODELLO *****************

        SezioneParte1 sezModello = null;
        SezioneParte1 sezModelloParte2 = null;

        // Precompilata and Fisconline use the 2019-specific model section. They get no
        // accepted/not-accepted title and no second model section.
        if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
            sezModello = SezioneModello.getModello2019(recordR_Q_string, tipoDocumento);
        } else {
            sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
            // This comes from a second call rather than reusing sezModello. The
            // accepted/not-accepted title below goes on sezModello only.
            sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
            if (recR_Q.isScarto()) {
                sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
            } else {
                sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
            }
        }
        //aggiungo Modello a ricevutaParte1
        ricevutaParte1.sezioni.put("MODELLO", sezModello);
        // In the Precompilata/Fisconline branch sezModelloParte2 stays null, so this key is stored
        // with a null value.
        ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

        // ************** TIPO DI DICHIARAZIONE ***************

        SezioneParte1 sezTipoDich = new SezioneParte1();
        // This reads the single character at offset 261, so the record string must be at least 262
        // characters long. The whole section is left out of the map when that character is "1".
        if (!recordR_Q_string.substring(261, 262).equals("1")) {
            // prendo le righe della Sezione Tipo Dichiarazione
            Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
            sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
            for (int k = 0; k < v.size(); k++) {
                sezTipoDich.testo.add(v.elementAt(k));
            }
            //aggiungo a ricevutaParte1
            ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
        }

        // ************** DATI_CONTRIBUENTE ********************

        SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
        // This is a second copy from a separate call. The Partita IVA line below goes only on the
        // first one.
        SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get(recordR_Q_string);

        String piva = recR_Q.getContr_Piva();
        // getContr_Piva must not return null. A blank or all-space value adds no line.
        if ((!piva.trim().equals(""))) {
            sezDatiContribuente.testo.add("Partita IVA     : " + piva);
        }
        //aggiungo a ricevutaParte1
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);



        // ************** DICHIARANTE ***************

        SezioneParte1 sezDichiarante = new SezioneParte1();
        Vector<String> erede = recR_Q.getErede();

        sezDichiarante.titolo.add(TIPO_DICHIARANTE1a);
        sezDichiarante.titolo.add(TIPO_DICHIARANTE1b);
        sezDichiarante.titolo.add(TIPO_DICHIARANTE1c);
        for (int i = 0; i < erede.size(); i++) {
            sezDichiarante.testo.add(erede.elementAt(i));
        }

        //aggiungo a ricevutaParte1
        ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);


        // ************** IMPEGNO_PRESENTAZIONE ******************

        SezioneParte1 sezDatiImpegnoTel = new SezioneParte1();
        Vector<String> presentazione = recR_Q.getPresentazioneUNI();

        sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEa);
        sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEb);

        for (int k = 0; k < presentazione.size(); k++) {
            sezDatiImpegnoTel.testo.add(presentazione.elementAt(k));
        }
        //aggiungo a ricevutaParte1
        ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezDatiImpegnoTel);

        // ************** VISTO ***************

        sezVisto = SezioneVisto.getVisto(recR_Q);
        //aggiungo a ricevutaParte1
        ricevutaParte1.sezioni.put("VISTO", sezVisto);

        // ************* CERTIFICAZIONE TRIBUTARIA **************

        sezCertTrib = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
        //aggiungo a ricevutaParte1
        ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezCertTrib);

        // ********************** FIRMA ********************
        SezioneParte1 sezFirma = new SezioneParte1();
        Vector<String> firma = new Vector<String>();


        // This Quadri is built from the supply code plus "D" and year "19". It is separate from
        // the quadri parameter, which is passed only to getFirma below.
        Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "19");


        String quadri1 = quadriUNI.getUNI(recordR_Q_string);

        quadri1 = quadri1.trim();
        Vector<String> vettoreRighe = new Vector<String>();
        vettoreRighe.removeAllElements();

        // il trim serve ad indicare se davvero sono vuoti
        quadri1 = quadri1.trim();
        // An all-blank quadri list prints as "---". So vettoreRighe always holds exactly one
        // element, and the loop below only ever writes the "Quadri dichiarati:" line.
        if (!quadri1.trim().equals("")) {
            vettoreRighe.addElement(quadri1);
        } else {
            vettoreRighe.addElement("---");
        }

        for (int i = 0; i < vettoreRighe.size(); i++) {
            if (i == 0) {
                // questa è la prima riga
                sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString() + "");
            } else {
                sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
            }
        }


        // prendo la sezione FIRMA
        firma = recR_Q.getFirma(0, tipoChiamata, quadri);

        // metto gli elementi presi in "testo"
        for (int j = 0; j < firma.size(); j++) {
            sezFirma.testo.add(firma.elementAt(j));
        }

        // metto il titolo
        sezFirma.titolo.add(TitoloSezione3);

        ricevutaParte1.sezioni.put("FIRMA", sezFirma);


        // ************* RIGA FINALE ***************
        if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q")) {
            ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
        }

        // ************ CODICE DI RISCONTRO DELLA DICHIARAZIONE ************
        // codice di riscontro nelle ricevute prodotte da Online
        if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {

            // CODICE DI RISCONTRO DELLA DICHIARAZIONE
            SezioneParte1 sezDichRisc = new SezioneParte1();
            Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
            sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
            sezDichRisc.titolo.add("DICHIARAZIONE");

            for (int k = 0; k < codRiscDichiarazione.size(); k++) {
                sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
            }
            //aggiungo a ricevutaParte1
            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

            // CODICE DI RISCONTRO DELLA RICEVUTA
            SezioneParte1 sezRicRisc = new SezioneParte1();
            Vector<String> codRiscRicevuta = recP.getRiscontroRic();


            // Short-circuit order matters. The two elements are read only for UfficioFisconline
            // calls, and then the vector must hold at least two entries. If both are blank, this
            // office channel gets no receipt check-code section.
            if (!(CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("")
                    && codRiscRicevuta.elementAt(1).trim().equals(""))) {

                sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
                sezRicRisc.titolo.add("RICEVUTA");

                for (int k = 0; k < codRiscRicevuta.size(); k++) {
                    sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
                }
                //aggiungo a ricevutaParte1
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
            } else {
                // The key is still stored, with a null value. Readers of the sezioni map must
                // handle a present key with no section. For call types outside the enclosing if,
                // the key is absent instead.
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
            }

        }

        return ricevutaParte1;
    }

    /**
     * *********************************************************************
     * <p/>
     * getParte2: comprende il RIEPILOGO DATI CONTABILI PRINCIPALI, le IRREGOLARITA',
     * le SEGNALAZIONI, le NOTE_TECNICHE, l'UFFICIO e le scelte per la destinazione
     * dell'otto, cinque e due per mille dell'IRPEF
     *
     * @return RicevutaParte2 (struttura che contiene le diverse sezioni che
     * compongono la ricevuta)
     * @throws Exception
     *                   *********************************************************************
     */
    public RicevutaParte2 getParte2() throws Exception {

        RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
        SezioneParte2 sez2DatiPrincipali;
        DatiSignificativi datiSignificativi;
        Vector<String> datiSignList;



        String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";

        String testataSegnal = "SEGNALAZIONI";


        String testataIrreg = "IRREGOLARITA'";

        //		                           *************** DATI_PRINCIPALI ****************

        // prendo una sezione
        sez2DatiPrincipali = new SezioneParte2();
        // metto il titolo DATI PRINCIPALI
        sez2DatiPrincipali.titolo = testataDatiCont;
        // prendo tutti i dati significativi
        datiSignificativi = new DatiSignificativi();
        // This list feeds both DATI PRINCIPALI and RIEPILOGO DATI CONTABILI PRINCIPALI. Both
        // sections receive the same rows, each in a single column with an empty second cell.
        datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);

        // faccio una sola colonna
        if (datiSignList.size() != 0) {
            for (int b = 0; b < datiSignList.size(); b++) {
                sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
            }
        }

        //aggiungo a ricevutaParte2
        ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);


        // ************* IRREGOLARITA' *******************

        // prendo una sezione
        SezioneParte2 sezIrregolarita = new SezioneParte2();

        // prendo tutti gli errori
        Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);

        // nel caso in cui ci siano errori
        if (irreg.size() > 0) {
            // The title is set only when there are irregularities. The section is still stored
            // under its key even when it is empty and untitled.
            sezIrregolarita.titolo = testataIrreg;

            for (int ir = 0; ir < irreg.size(); ir++) {
                sezIrregolarita.addRiga(irreg.elementAt(ir),"");
            }
        }
        //aggiungo a ricevutaParte2
        ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

        // ************* SEGNALAZIONI *********

        SezioneParte2 sezSegnalazioni = new SezioneParte2();


        // recP is dereferenced here on every call, so getParte2 needs a non-null RecordP.
        // getParte1 touches recP only in the riga finale and check-code branches.
        Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());

        // nel caso in cui ci siano segnalazioni
        if (segnal.size() != 0) {
            // As with the irregularities, the section is stored even when there are no notices,
            // just without a title.
            sezSegnalazioni.titolo = testataSegnal;

            for (int i = 0; i < segnal.size(); i++) {

                sezSegnalazioni.addRiga(segnal.elementAt(i),"");
            }
        }

        //aggiungo a ricevutaParte2
        ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);


        // ************* NOTE TECNICHE **************

        SezioneParte2 sezNote = new SezioneParte2();


        // non prendere da modello UNI se chiamata da Precompilata
        if (!CallType.isPrecompilata(tipoChiamata)) {
            String centroServizio = recR_Q.getCentroServizio();
            if (!centroServizio.trim().equals("")) sezNote.addRiga(centroServizio,"");

            String datiBanche = recR_Q.getDatiBanca();
            if (!datiBanche.trim().equals("")) sezNote.addRiga(datiBanche,"");

        }

        String dataVersione = recR_Q.getDataProduzioneRicev(recP);


        String recordR_Q_string = recR_Q.getRecordR_Q_string();
        // "Q" at offset 17 selects the rejection wording. Every other value, "R" included, gets
        // the receipt wording.
        if (recordR_Q_string.substring(17, 18).equals("Q")) {
            sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
        } else {
            sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
        }

        //aggiungo a ricevutaParte2
        ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);


        // ************* UFFICIO **************
        // la sezione resta vuota se la chiamata non proviene da un ufficio
        SezioneParte2 sezUfficio = new SezioneParte2();
        // For non-office calls the UFFICIO section is still stored, only with no rows.
        if ((CallType.isUfficioEntratel(tipoChiamata)) || (CallType.isUfficioFisconline(tipoChiamata))) {

            // The timestamp is the moment the receipt is generated, formatted in the JVM default
            // time zone. It is not a date taken from the record.
            String FraseUfficio = ufficio + ",   Data: " +
                    new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

            // The empty first row spaces the block. The office phrase sits in the second column of
            // the next row.
            sezUfficio.addRiga("", "");
            sezUfficio.addRiga("", FraseUfficio);
        }
        ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);


        // ************* RIEPILOGO DATI CONTABILI PRINCIPALI *******************

        // prendo una sezione
        SezioneParte2 sez2DatiPrincipaliPrecompilato = new SezioneParte2();
        // metto il titolo DATI PRINCIPALI
        sez2DatiPrincipaliPrecompilato.titolo = "RIEPILOGO DATI CONTABILI PRINCIPALI";
        // faccio una sola colonna
        if (datiSignList.size() != 0) {
            for (int b = 0; b < datiSignList.size(); b++) {
                sez2DatiPrincipaliPrecompilato.addRiga(datiSignList.elementAt(b),"");
            }
        }

        //aggiungo a ricevutaParte2
        ricevutaParte2.sezioni.put("RIEPILOGO DATI CONTABILI PRINCIPALI", sez2DatiPrincipaliPrecompilato);

        // ************* SCELTE OTTO, CINQUE E DUE PER MILLE *******************

        SezioneParte2 parte3 = new SezioneParte2();
        // This title text is also used below as the map key. Any lookup must use exactly the same
        // string, so changing one without the other breaks it.
        parte3.titolo = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";

        // Empty rows separate the three choices. Each label row is followed by a "DICHIARANTE" row
        // whose value is read from the R/Q record.
        parte3.addRiga("", "");
        parte3.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:", "");
        parte3.addRiga("DICHIARANTE: ", Utilita.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
        parte3.addRiga("", "");
        parte3.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:", "");
        parte3.addRiga("DICHIARANTE: ", Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
        parte3.addRiga("", "");
        parte3.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", "");
        parte3.addRiga("DICHIARANTE: ", Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
        parte3.addRiga("", "");

        ricevutaParte2.sezioni.put("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.", parte3);

        return ricevutaParte2;
    }

}
