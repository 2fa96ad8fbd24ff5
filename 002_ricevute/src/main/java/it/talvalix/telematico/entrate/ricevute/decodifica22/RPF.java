/*
 * Builds the two printable parts of the receipt for a "REDDITI 2022 PERSONE FISICHE" return from a
 * P record and an R/Q record. The constructor stores both records, the call type and the office
 * name in inherited fields, and getParte1 and getParte2 read only those fields, so they can be
 * called in either order. getParte1 fills a map of named header sections, such as model, taxpayer,
 * signature and reconciliation codes. getParte2 fills a map with accounting totals,
 * irregularities, warnings, technical notes, an office stamp and the per mille choices. The call
 * type decides which sections are filled, left empty or mapped to null.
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
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class RPF extends Modello {

    /**
     * Stores the arguments without checking them, so a null record only fails later, when
     * getParte1 or getParte2 dereferences it.
     */
    public RPF(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio)
    {
        this.recP = recP;
        this.recR_Q = recR_Q;
        this.tipoChiamata = tipoChiamata;
        this.ufficio = ufficio;
    }

    /**
     * Each section goes into ricevutaParte1.sezioni under a fixed string key, and later puts
     * overwrite earlier ones with the same key. The quadri argument is used only for the signature
     * lines from getFirma, while the "Quadri dichiarati" line comes from a separate Quadri built
     * in this method.
     */
    public RicevutaParte1 getParte1(Quadri quadri) throws  Exception  {
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
        String recordR_Q_string = recR_Q.getRecordR_Q_string();
        String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
        String TIPO_DICHIARANTE1a = "EREDE, CURATORE";
        String TIPO_DICHIARANTE1b = "FALLIMENTARE O";
        String TIPO_DICHIARANTE1c = "DELL'EREDITA', ETC.";
        String IMPEGNO_PRESENTAZIONEa = "IMPEGNO ALLA PRESENTAZIONE";
        String IMPEGNO_PRESENTAZIONEb = "TELEMATICA";
        String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
        String tipoDocumento = "REDDITI 2022 PERSONE FISICHE";

        // Modello
        SezioneParte1 sezModello = null;
        SezioneParte1 sezModelloParte2 = null;

        // Precompilata and Fisconline calls get the model section from getModello and no
        // acceptance line, and "MODELLO PARTE 2" stays null. Other calls call SezioneModello.get
        // twice, and only the first result gets the accepted or not-accepted title line.
        if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata))
        {
            sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
        }
        else
        {
            sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
            sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);

            // The rejection flag comes from the R/Q record itself, so the same record always gives
            // the same acceptance wording.
            if (recR_Q.isScarto())
            {
                sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
            }
            else
            {
                sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
            }
        }

        ricevutaParte1.sezioni.put("MODELLO", sezModello);
        // This put can store a null value, so any reader of "MODELLO PARTE 2" must handle a null
        // section.
        ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

        // TIPO DI DICHIARAZIONE
        SezioneParte1 sezTipoDich = new SezioneParte1();
        // Reads the single character at index 261, the 262nd position. When it is "1" the section
        // is skipped and the key is never put. A record shorter than 262 characters makes
        // substring throw.
        if (!recordR_Q_string.substring(261, 262).equals("1"))
        {
            Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
            sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
            for (int k = 0; k < v.size(); k++)
            {
                sezTipoDich.testo.add(v.elementAt(k));
            }
            ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
        }

        // DATI CONTRIBUENTE
        SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
        // A second section is built from the same record and stored under DATI_CONTRIBUENTE_DUE.
        // It never gets the VAT number or cessation lines added below.
        SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get(recordR_Q_string);
        String piva = recR_Q.getContr_Piva();
        // A VAT number that is blank after trimming adds no line. A null value from getContr_Piva
        // would throw here.
        if ( ! piva.trim().equals("") )
        {
            sezDatiContribuente.testo.add("Partita IVA     : " + piva);
        }
        // Esercizio: cessazione/apertura attivita' ----------------------------------------------
        String cessAtt = "NO";
        // The "NO" printed first is replaced by the record value before anything is added to the
        // section, so only getCessAtt decides the text shown.
        java.lang.System.out.println("Cessazione attivita': <" + cessAtt + ">");
        cessAtt = recR_Q.getCessAtt();
        System.out.println("Cessazione attivita': <" + cessAtt + ">");
        sezDatiContribuente.testo.add("Cessazione attivita':   " + cessAtt);
        java.lang.System.out.println("Cessazione attivita': <" + cessAtt + ">");
        // ---------------------------------------------------------------------------------------
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);

        // EREDE
        SezioneParte1 sezDichiarante = new SezioneParte1();
        Vector<String> erede = recR_Q.getErede();
        sezDichiarante.titolo.add(TIPO_DICHIARANTE1a);
        sezDichiarante.titolo.add(TIPO_DICHIARANTE1b);
        sezDichiarante.titolo.add(TIPO_DICHIARANTE1c);
        // The heir section is always stored with its three title lines, even when getErede returns
        // no lines.
        for (int i = 0; i < erede.size(); i++) {
            sezDichiarante.testo.add(erede.elementAt(i));
        }
        ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);

        //IMPEGNO ALLA PRESENTAZIONE TELEMATICA
        SezioneParte1 sezDatiImpegnoTel = new SezioneParte1();
        Vector<String> presentazione = recR_Q.getPresentazioneUNI();
        sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEa);
        sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEb);
        for (int k = 0; k < presentazione.size(); k++) {
            sezDatiImpegnoTel.testo.add(presentazione.elementAt(k));
        }
        ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezDatiImpegnoTel);

        //VISTO
        SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
        ricevutaParte1.sezioni.put("VISTO", sezVisto);

        //CERTIFICAZIONE TRIBUTARIA
        SezioneParte1 sezCertTrib = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
        ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezCertTrib);

        //FIRMA
        SezioneParte1 sezFirma = new SezioneParte1();
        Vector<String> firma = new Vector<String>();
        // The supply code with "D" appended and the year "22" select which schedules getUNI reads
        // from the record. The result is trimmed before the blank test.
        Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata,  "22");
        String quadri1 = quadriUNI.getUNI(recordR_Q_string);
        quadri1 = quadri1.trim();
        Vector<String> vettoreRighe = new Vector<String>();
        vettoreRighe.removeAllElements();
        quadri1 = quadri1.trim();

        // vettoreRighe always ends up with exactly one element, so the loop below adds one "Quadri
        // dichiarati: " line. A blank result shows as "Quadri dichiarati: ---".
        if ( !quadri1.trim().equals("")){
            vettoreRighe.addElement(quadri1);
        }else {
                vettoreRighe.addElement("---");
        }

        for (int i = 0; i < vettoreRighe.size(); i++) {
            if (i == 0) {
                sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString() + "");
            } else {
                sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
            }
        }

        // The signature lines come after the schedules line, because sections keep lines in
        // insertion order.
        firma = recR_Q.getFirma(0, tipoChiamata, quadri);

        for (int j = 0; j < firma.size(); j++) {
            sezFirma.testo.add(firma.elementAt(j));
        }

        sezFirma.titolo.add(TitoloSezione3);
        ricevutaParte1.sezioni.put("FIRMA", sezFirma);

        //SUPERBONUS
        String superbonus = SezioneVisto.getSuperBonus(recR_Q);
        // Added after the section was put in the map. This still reaches the receipt because the
        // map holds the same object, and it puts the superbonus text last in the signature
        // section.
        sezFirma.testo.add(superbonus);

        //RIGA FINALE
        if (recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q"))   {
            ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
        }

        // The reconciliation code sections exist only for these three call types. For all other
        // calls the keys are never put.
        if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
        {
            // CODICE DI RISCONTRO DELLA DICHIARAZIONE
            SezioneParte1 sezDichRisc = new SezioneParte1();
            Vector<String> codRiscDichiarazione = recP.getRiscontroDich() ;
            sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
            sezDichRisc.titolo.add("DICHIARAZIONE");
            for (int k=0; k<codRiscDichiarazione.size(); k++)
            {
                sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
            }
            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

            //CODICE DI RISCONTRO DELLA RICEVUTA
            SezioneParte1 sezRicRisc = new SezioneParte1();
            Vector<String> codRiscRicevuta = recP.getRiscontroRic();

            // Ufficio Fisconline senza codice di riscontro della ricevuta: sezione omessa
            if ( CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("") )
            {
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
            }
            else
            {
                sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
                sezRicRisc.titolo.add("RICEVUTA");

                for (int k = 0; k < codRiscRicevuta.size(); k++)
                {
                    sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
                }

                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
            }
        }

        return ricevutaParte1;
    }

    /**
     * Each section goes into ricevutaParte2.sezioni under a string key. Sections that find no data
     * are still stored, only empty.
     */
    public RicevutaParte2 getParte2() throws Exception
    {
        RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
        SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
        String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";
        String testataSegnal = "SEGNALAZIONI";
        String testataIrreg = "IRREGOLARITA'";

        //DATI SIGNIFICATIVI
        sez2DatiPrincipali.titolo = testataDatiCont;
        DatiSignificativi datiSignificativi = new DatiSignificativi();
        Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
        // datiSignList is read once here and reused for the second summary section further down,
        // so both sections show the same rows.
        if (datiSignList.size() != 0)
        {
            for(int b=0; b<datiSignList.size(); b++)
                sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
        }
        ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

        // IRREGOLARITA'
        SezioneParte2 sezIrregolarita = new SezioneParte2();

        // When there are no irregularities the empty section is still stored, and its title is
        // never set.
        Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);
        if (irreg.size() > 0)
        {
            sezIrregolarita.titolo = testataIrreg;

            for (int ir=0;ir < irreg.size(); ir++ )
            {
                sezIrregolarita.addRiga(irreg.elementAt(ir), "");
            }
        }
        ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

        // Riepilogo dei dati delle segnalazioni
        SezioneParte2 sezSegnalazioni = new SezioneParte2();
        Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
        if (segnal.size() !=0)
        {
            sezSegnalazioni.titolo = testataSegnal;
            for(int i=0; i<segnal.size(); i++){
                sezSegnalazioni.addRiga(segnal.elementAt(i), "");
            }
        }
        ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

        // NOTE TECNICHE: dati del centro servizio e dati del conto
        SezioneParte2 sezNote = new SezioneParte2();

        // Precompilata receipts leave out the service centre and bank rows. Each row is added only
        // when its text is not blank.
        if (!CallType.isPrecompilata(tipoChiamata))
        {

            String centroServizio = recR_Q.getCentroServizio();
            if (!centroServizio.trim().equals(""))
                sezNote.addRiga(centroServizio, "");

            String datiBanche = recR_Q.getDatiBanca();
            if ( ! datiBanche.trim().equals("") )
                sezNote.addRiga(datiBanche,"");
        }

        String dataVersione = recR_Q.getDataProduzioneRicev(recP);
        String recordR_Q_string = recR_Q.getRecordR_Q_string();

        // A "Q" at index 17 labels the date as a rejection notice. Any other value, including "R",
        // gets the receipt-of-filing wording.
        if (recordR_Q_string.substring(17,18).equals("Q"))
        {
            sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
        }
        else
        {
            sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
        }

        ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

        SezioneParte2 sezUfficio = new SezioneParte2();
        // For office calls, a blank row is followed by the office name and the current time as
        // dd/MM/yyyy HH:mm:ss. This is the time of printing, not of filing. For other calls the
        // section is stored empty.
        if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
        {
            String FraseUfficio = ufficio + ",   Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            // sezione per l'ufficio con data e ora di stampa
            sezUfficio.addRiga("", "");
            sezUfficio.addRiga("", FraseUfficio);
        }
        ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

        // Holds the same rows and title as "DATI PRINCIPALI" under a different key. This lets a
        // layout use either key.
        SezioneParte2 sez2DatiPrincipaliPrecompilato = new SezioneParte2();
        sez2DatiPrincipaliPrecompilato.titolo = "RIEPILOGO DATI CONTABILI PRINCIPALI";
        if (datiSignList.size() != 0)
        {
            for(int b=0; b<datiSignList.size(); b++)
                sez2DatiPrincipaliPrecompilato.addRiga(datiSignList.elementAt(b), "");
        }
        ricevutaParte2.sezioni.put("RIEPILOGO DATI CONTABILI PRINCIPALI", sez2DatiPrincipaliPrecompilato);

        SezioneParte2 parte3 = new SezioneParte2();
        // The long notice is both the section title and its map key, so the put below must use
        // exactly the same text.
        parte3.titolo = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
        parte3.addRiga("", "");
        parte3.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:", "");
        // The 8 per mille choice is read through UtilitaAnnuale, while the 5 and 2 per mille
        // choices use the shared Utilita helpers. Each gets the whole R/Q record string.
        parte3.addRiga( "DICHIARANTE: ", UtilitaAnnuale.get8XMilleDichiarante( recR_Q.getRecordR_Q_string()));
        parte3.addRiga( "", "");
        parte3.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:", "");
        parte3.addRiga( "DICHIARANTE: ", Utilita.get5XMilleDichiarante( recR_Q.getRecordR_Q_string() ));
        parte3.addRiga( "", "");
        parte3.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", "");
        parte3.addRiga( "DICHIARANTE: ", Utilita.get2XMilleDichiarante( recR_Q.getRecordR_Q_string() ) );
        parte3.addRiga( "", "");
        ricevutaParte2.sezioni.put("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.", parte3);

        return ricevutaParte2;
    }

}
