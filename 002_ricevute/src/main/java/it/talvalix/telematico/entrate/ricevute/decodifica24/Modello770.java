/*
 * Turns the fixed-width R/Q record held in recR_Q, together with the P record in recP, into the
 * two printable parts of a receipt for the 770 2024 return. getParte1 fills a RicevutaParte1 with
 * titled sections keyed by name, using the section builders, getFirma and the static getRedazione.
 * getParte2 fills a RicevutaParte2 with main data, irregularities, signals, technical notes and
 * office lines. Both read the record by zero-based substring offsets, so the record must reach the
 * largest offset used or substring throws StringIndexOutOfBoundsException. The call type given to
 * the constructor decides which sections appear and how some are built.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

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
 * Holds its inputs in fields inherited from Modello that getParte1 and getParte2 read, while the
 * helper methods take the record string as an argument.
 */
public class Modello770 extends Modello {

    /**
     * Stores the records, call type and office name without checks; tipoChiamata must not be null,
     * because getParte2 calls equals on it, and ufficio is printed only for office call types.
     */
    public Modello770(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
        this.recP = recP;
        this.recR_Q = recR_Q;
        this.tipoChiamata = tipoChiamata;
        this.ufficio = ufficio;
    }

    /**
     * Builds the first part section by section and stores each under a fixed key, so lookups must
     * use these exact strings. The quadri argument is used only by getFirma; the drafting boxes
     * come from a separate Quadri built here. Exceptions from helpers propagate unchanged.
     */
    public RicevutaParte1 getParte1(Quadri quadri) throws Exception {

        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        String recordR_Q_string = recR_Q.getRecordR_Q_string();

        String TitoloSezione2 = "DATI RELATIVI AL";
        String TitoloSezione2a = "RAPPRESENTANTE FIRMATARIO";
        String TitoloSezione2b = "DELLA DICHIARAZIONE";
        String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
        String TitoloSezione9 = "REDAZIONE DELLA DICHIARAZIONE";
        String TitoloSezione4 = "IMPEGNO ALLA PRESENTAZIONE";
        String TitoloSezione4a = "TELEMATICA";
        String TitoloSezione8 = "TIPO DI DICHIARAZIONE";


        // The header is attached only for Entratel call types; for other types the testata is left
        // unset.
        if (CallType.isEntratel(tipoChiamata)) {
            Testata testata = new Testata(recR_Q);
            ricevutaParte1.setTestata(testata.get(tipoChiamata));
        }
        String tipoDocumento = "770 2024";
        SezioneParte1 sezModello = null;
        SezioneParte1 sezModelloParte2 = null;
        // Fisconline takes the model section from getModello and builds no second-part section, so
        // MODELLO PARTE 2 is stored as null. Other types build both sections with the same call
        // and add the accepted or rejected line, chosen by isScarto, only to the first.
        if (CallType.isFisconline(tipoChiamata)) {
            sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
        } else {
            sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
            sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
            if (recR_Q.isScarto()) {
                sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
            } else {
                sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
            }
        }
        ricevutaParte1.sezioni.put("MODELLO", sezModello);
        ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

        SezioneParte1 sezTipoDich = new SezioneParte1();
        // Copies the tipo dichiarazione lines one by one under a single fixed title.
        Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string);
        sezTipoDich.titolo.add(TitoloSezione8);
        for (int k = 0; k < v.size(); k++) {
            sezTipoDich.testo.add(v.elementAt(k));
        }
        ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);

        SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

        SezioneParte1 sezDichiarante = new SezioneParte1();
        // The heir vector must hold at least three elements, since elements 0 to 2 are read with
        // no size check and Vector.elementAt throws ArrayIndexOutOfBoundsException otherwise;
        // further elements are ignored.
        Vector<String> erede = recR_Q.getErede();
        sezDichiarante.titolo.add(TitoloSezione2);
        sezDichiarante.titolo.add(TitoloSezione2a);
        sezDichiarante.titolo.add(TitoloSezione2b);
        for (int i = 0; i <= 2; i++) {
            sezDichiarante.testo.add(erede.elementAt(i));
        }
        ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);


        SezioneParte1 sezRedazioneDichiarazione = new SezioneParte1();
        // Drafting boxes come from a Quadri keyed by the supply code plus "D" with year "24",
        // trimmed, then laid out by getRedazione, which wraps them at 37 characters.
        Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "24");
        String quadri2 = quadriUNI.get(recordR_Q_string).trim();
        Vector<String> vettoreRighe = Modello770.getRedazione(recordR_Q_string, quadri2);
        sezRedazioneDichiarazione.titolo.add(TitoloSezione9);
        for (int i = 0; i < vettoreRighe.size(); i++) {
            sezRedazioneDichiarazione.testo.add(vettoreRighe.elementAt(i));
        }
        ricevutaParte1.sezioni.put("REDAZIONE_DICHIARAZIONE", sezRedazioneDichiarazione);
        String attestazione = "---";
        SezioneParte1 sezFirma = new SezioneParte1();
        vettoreRighe = new Vector<String>();
        vettoreRighe.removeAllElements();
        // The attestation flag is the single character at offset 2179: "1" prints SI, anything
        // else, blank included, keeps "---".
        if (recordR_Q_string.substring(2179, 2180).equals("1")) {
            attestazione = "SI";
        }
        Vector<String> firma = new Vector<String>();
        // Section 0 matches none of the part blocks in getFirma, so the result holds the telematic
        // notice lines plus whatever the IVA or RPF branches add for those record prefixes.
        firma = getFirma(0, tipoChiamata, quadri, recordR_Q_string);
        for (int j = 0; j < firma.size(); j++) {
            sezFirma.testo.add("" + firma.elementAt(j));
        }
        String situaz_particolari = "--";
        // The two characters at offsets 2005-2006 hold the special situation code; blank, "0" and
        // "00" count as absent and keep "--", while for example " 7" is trimmed and printed as
        // "7".
        if (!recordR_Q_string.substring(2005, 2007).trim().equals("") && !recordR_Q_string.substring(2005, 2007).trim().equals("0") && !recordR_Q_string.substring(2005, 2007).trim().equals("00")) {
            situaz_particolari = recordR_Q_string.substring(2005, 2007).trim();
        }
        String casiDiNonTrasm = "";
        sezFirma.testo.add("Situazioni particolari: " + situaz_particolari);
        sezFirma.testo.add("Attestazione: " + attestazione);
        // The empty string prints as a blank line after the attestation row.
        sezFirma.testo.add(casiDiNonTrasm);

        Vector<String> incaricato = new Vector<String>();
        // Intermediary tax-code lines are appended after the fixed signature rows, in the order
        // getCF_incaricati returns them.
        incaricato = recR_Q.getCF_incaricati();
        for (int f = 0; f < incaricato.size(); f++) {
            sezFirma.testo.add(incaricato.elementAt(f).toString());
        }
        sezFirma.titolo.add(TitoloSezione3);
        ricevutaParte1.sezioni.put("FIRMA", sezFirma);

        SezioneParte1 sezPresentazione = new SezioneParte1();
        Vector<String> pres = new Vector<String>();
        // Presentation commitment lines are copied as returned, under a two-line title.
        pres = recR_Q.getPresentazioneUNI();
        sezPresentazione.titolo.add(TitoloSezione4);
        sezPresentazione.titolo.add(TitoloSezione4a);
        for (int j = 0; j < pres.size(); j++) {
            sezPresentazione.testo.add(pres.elementAt(j));
        }
        ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);

        // The visa section is built entirely by SezioneVisto from the record object.
        SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
        ricevutaParte1.sezioni.put("VISTO", sezVisto);

        // Offset 17 holds the record type; the closing line, which also needs recP, is set only
        // for types R and Q, the latter being the one getParte2 treats as a rejection.
        if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q")) {
            ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));

        }

        // The check-code sections exist only for precompiled, Fisconline and office-Fisconline
        // call types; other types add neither key.
        if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
            SezioneParte1 sezDichRisc = new SezioneParte1();
            Vector<String> codRiscDichiarazione = recP.getRiscontroDich();

            sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
            sezDichRisc.titolo.add("DICHIARAZIONE");

            for (int k = 0; k < codRiscDichiarazione.size(); k++) {
                sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
            }
            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

            SezioneParte1 sezRicRisc = new SezioneParte1();
            Vector<String> codRiscRicevuta = recP.getRiscontroRic();
            // For office Fisconline, a receipt code whose first two elements are blank is stored
            // as a null entry rather than an empty section; this needs at least two elements.
            // Otherwise every element is copied under the title.
            if (CallType.isUfficioFisconline(tipoChiamata)
                    && codRiscRicevuta.elementAt(0).trim().equals("")
                    && codRiscRicevuta.elementAt(1).trim().equals("")) {
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
            } else {
                sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
                sezRicRisc.titolo.add("RICEVUTA");

                for (int k = 0; k < codRiscRicevuta.size(); k++) {
                    sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
                }
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
            }
        }


        return ricevutaParte1;
    }

    /**
     * Stores five sections under fixed keys, DATI PRINCIPALI, IRREGOLARITA', SEGNALAZIONI, NOTE
     * TECNICHE and UFFICIO, even when a section ends up with no rows.
     */
    public RicevutaParte2 getParte2() throws Exception {

        String testataDatiCont2 = "DATI PRINCIPALI";
        String testataSegnal = "SEGNALAZIONI";
        String testataIrreg = "IRREGOLARITA'";

        RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
        SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
        sez2DatiPrincipali.titolo = testataDatiCont2;

        String studi = "";
        studi = recR_Q.getStudiSettore();
        // Studies, parameters and indicators each get a labelled row only when the string is not
        // exactly empty; these checks do not trim, so a blank-only string still prints, and a null
        // return would throw on equals.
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

        // The first wrapped line carries the label; continuation lines use 20 spaces, the label's
        // own width, so the values line up in one column.
        Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
        if (vettoreRighe.size() > 0) {
            for (int i = 0; i < vettoreRighe.size(); i++) {
                if (i == 0) {
                    sez2DatiPrincipali.addRiga("Quadri compilati  : ", vettoreRighe.elementAt(i).toString());
                } else {
                    sez2DatiPrincipali.addRiga("                    ", vettoreRighe.elementAt(i).toString());
                }
            }
        }
        DatiSignificativi dati = new DatiSignificativi();
        // Significant-data lines are added as labels with an empty value.
        Vector<String> datiSign = dati.get(recR_Q, tipoChiamata);
        if (datiSign.size() != 0) {
            for (int b = 0; b < datiSign.size(); b++) {
                sez2DatiPrincipali.addRiga(datiSign.elementAt(b), "");
            }
        }

        ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);

        SezioneParte2 sezIrregolarita = new SezioneParte2();
        // Irregularities are computed with section 0; the title is set only when at least one line
        // exists, but the section is stored either way, so an untitled empty section stands for
        // none.
        Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);

        if (irreg.size() > 0) {
            sezIrregolarita.titolo = testataIrreg;
            for (int ir = 0; ir < irreg.size(); ir++) {
                sezIrregolarita.addRiga(irreg.elementAt(ir), "");
            }
        }

        ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);


        SezioneParte2 sezSegnalazioni = new SezioneParte2();
        // Signals come from both the R/Q and the P record strings; the lines are joined with no
        // separator into one row, so ["A", "B"] becomes "AB".
        Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());

        String segnalazioniString = "";

        if (segnal.size() != 0) {
            for (int i = 0; i < segnal.size(); i++) {
                if (i == 0) {
                    segnalazioniString = segnalazioniString + segnal.elementAt(i);
                } else {
                    segnalazioniString = segnalazioniString + segnal.elementAt(i);
                }
            }
        }

        // A joined text that is blank after trimming leaves the section with neither title nor
        // rows.
        if (!segnalazioniString.trim().equals("")) {
            sezSegnalazioni.titolo = testataSegnal;
            sezSegnalazioni.addRiga(segnalazioniString, "");
        }
        ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);



        SezioneParte2 sezNote = new SezioneParte2();

        // Service-centre and bank rows are added only when non-blank after trimming, each as one
        // label with an empty value.
        String centroServizio = recR_Q.getCentroServizio();
        if (!centroServizio.trim().equals(""))
        {
            sezNote.addRiga(centroServizio, "");
        }
        String datiBanche = recR_Q.getDatiBanca();

        if (!datiBanche.trim().equals(""))
        {
            sezNote.addRiga(datiBanche, "");
        }

        String titolo1 = "CODICE DI RISCONTRO DELLA";
        String titolo2 = "DICHIARAZIONE";
        String titolo3 = "RICEVUTA";

        // For call type "I" the declaration and receipt check codes also go into the notes as two
        // rows each: the first title line joined directly to element 0, then the second title line
        // joined to element 1. A pair is skipped when its element 0 is blank; both vectors need at
        // least two elements.
        if (tipoChiamata.equals("I")) {
            Vector<String> hash1 = recP.getRiscontroDich();
            if (!hash1.elementAt(0).trim().equals("")) {
                sezNote.addRiga(titolo1 + hash1.elementAt(0), "");
                sezNote.addRiga(titolo2 + hash1.elementAt(1), "");
            }
            Vector<String> hash2 = recP.getRiscontroRic();
            if (!hash2.elementAt(0).trim().equals("")) {
                sezNote.addRiga(titolo1 + hash2.elementAt(0), "");
                sezNote.addRiga(titolo3 + hash2.elementAt(1), "");
            }
        }
        // The production date is derived with the P record and printed in the last note row.
        String dataVersione = recR_Q.getDataProduzioneRicev(recP);

        String recordR_Q_string = recR_Q.getRecordR_Q_string();

        // Record type Q at offset 17 gets the rejection wording; any other type gets the receipt
        // wording.
        if (recordR_Q_string.substring(17, 18).equals("Q")) {
            sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
        } else {
            sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
        }

        ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);



        SezioneParte2 sezUfficio = new SezioneParte2();

        // Office call types get a blank row, then the office name with the current date and time
        // formatted dd/MM/yyyy HH:mm:ss in the default time zone, taken when this method runs, so
        // two calls can print different times.
        if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
            String FraseUfficio = this.ufficio + ",   " + "Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            sezUfficio.addRiga("", "");
            sezUfficio.addRiga("", FraseUfficio);
        }

        // Stored even when empty, which is the case for non-office call types.
        ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

        return ricevutaParte2;
    }

    /**
     * Lists the filled-in sections for DATI PRINCIPALI. The Quadri key is the five characters at
     * offsets 27-31 plus "C", year "24". An empty result becomes "non esistono quadri compilati";
     * a trimmed result over 64 characters goes to Utilita.contaCaratteri with width 64; otherwise
     * the untrimmed string is the only line, so a blank-only result stays one blank line.
     */
    private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception {
        Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32) + "C", tipoChiamata, "24");
        String quadri_string = quadri.get(recordR_Q_string);
        Vector<String> vettoreRighe = new Vector<String>();
        if (!quadri_string.equals("")) {
            if (quadri_string.trim().length() > 64) {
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
     * Builds signature lines. For records whose code at offsets 27-29 is 77S, the part flag at
     * offset 2099 (1 to 4) decides which part receives the counts and the ordinary-770 flag, and
     * sezione picks which part's lines print; the part matching the flag shows real values, others
     * show defaults. IVA and RPF prefixes add their own lines, and the notice lines are added for
     * every record.
     */
    public Vector<String> getFirma(int sezione, String tipoChiamata, Quadri quadri, String recordRQ_string) throws Exception {
        Vector<String> v = new Vector<String>();

        // Each default is eight characters, the same width passed to Utilita.allineaNumero for
        // real counts.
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

        // Situation code at offsets 389-390; blank, "0" and "00" keep "--". It is printed only for
        // IVA and RPF records, at the end.
        if (!recordRQ_string.substring(389, 391).trim().equals("") && !recordRQ_string.substring(389, 391).trim().equals("0") && !recordRQ_string.substring(389, 391).trim().equals("00")) {
            situaz = recordRQ_string.substring(389, 391).trim();
        }

        // startsWith on a three-character slice amounts to an exact match against "77S".
        if (recordRQ_string.substring(27, 30).startsWith("77S")) {
            // Offset 2116 set to "1" marks the ordinary 770 as present; the eight-character fields
            // at 2100-2107 and 2108-2115 hold the dependent-work and self-employment counts, left
            // at the default when blank.
            if (recordRQ_string.substring(2116, 2117).trim().equals("1")) {
                mod770_ord = "SI";
            }
            if (!recordRQ_string.substring(2100, 2108).trim().equals("")) {
                lav_dip = Utilita.allineaNumero(recordRQ_string.substring(2100, 2108).trim(), 8);
            }
            if (!recordRQ_string.substring(2108, 2116).trim().equals("")) {
                lav_aut = Utilita.allineaNumero(recordRQ_string.substring(2108, 2116).trim(), 8);
            }

            // The flag copies values into one part: 1 gets both counts and the 770 flag, 2 both
            // counts, 3 the dependent count and 770 flag, 4 the self-employment count and 770
            // flag. With flag "3", part 3 prints the dependent count and has no self-employment
            // row at all.
            if (recordRQ_string.substring(2099, 2100).trim().equals("1")) {
                lav_dip_1 = lav_dip;
                lav_aut_1 = lav_aut;
                mod770_ord_1 = mod770_ord;
            }
            if (recordRQ_string.substring(2099, 2100).trim().equals("2")) {
                lav_dip_2 = lav_dip;
                lav_aut_2 = lav_aut;
            }
            if (recordRQ_string.substring(2099, 2100).trim().equals("3")) {
                lav_dip_3 = lav_dip;
                mod770_ord_3 = mod770_ord;
            }

            if (recordRQ_string.substring(2099, 2100).trim().equals("4")) {
                lav_aut_4 = lav_aut;
                mod770_ord_4 = mod770_ord;
            }

            // Boxes from the quadri argument are wrapped at 37 characters by
            // Utilita.contaCaratteri, kept as one line when shorter, or replaced by "---" when
            // empty.
            String quadri1 = quadri.get(recordRQ_string);

            Vector<String> vettoreRighe = new Vector<String>();
            vettoreRighe.removeAllElements();

            if (!quadri1.equals("")) {
                if (quadri1.trim().length() > 37) {
                    vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);
                } else
                {
                    vettoreRighe.addElement(quadri1);
                }
            } else {
                vettoreRighe.addElement("---");
            }

            // In each part block the box lines print only when the part flag equals that part;
            // otherwise a single "---" box row is shown.
            if (sezione == 1) {
                if (recordRQ_string.substring(2099, 2100).trim().equals("1")) {
                    for (int i = 0; i < vettoreRighe.size(); i++) {
                        if (vettoreRighe.size() > 0) {
                            v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
                        } else {
                            v.addElement("Caselle barrate : " + "---");
                        }
                    }
                } else {
                    v.addElement("Caselle barrate : " + "---");
                }
                v.addElement("Presenza modello 770 Ordinario 2024: " + mod770_ord_1);
                v.addElement("Certificazioni lavoro dipendente e assimilati: " + lav_dip_1);
                v.addElement("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_1);
            }

            if (sezione == 2) {
                if (recordRQ_string.substring(2099, 2100).trim().equals("2")) {
                    for (int i = 0; i < vettoreRighe.size(); i++) {
                        if (vettoreRighe.size() > 0) {
                            v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
                        } else {
                            v.addElement("Caselle barrate : " + "---");
                        }
                    }
                } else {
                    v.addElement("Caselle barrate : " + "---");
                }
                v.addElement("Certificazioni lavoro dipendente e assimilati: " + lav_dip_2);
                v.addElement("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_2);
            }

            if (sezione == 3) {
                if (recordRQ_string.substring(2099, 2100).trim().equals("3")) {
                    for (int i = 0; i < vettoreRighe.size(); i++) {
                        if (vettoreRighe.size() > 0) {
                            v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
                        } else {
                            v.addElement("Caselle barrate : " + "---");
                        }
                    }
                } else {
                    v.addElement("Caselle barrate : " + "---");
                }
                if (sezione == 3) {
                    v.addElement("Presenza modello 770 Ordinario 2024: " + mod770_ord_3);
                }
                v.addElement("Certificazioni lavoro dipendente e assimilati: " + lav_dip_3);

                // The other submitter's tax code at offsets 2117-2132 is printed only when the
                // part flag is 3 and the field is not blank, "0" or sixteen zeros; otherwise
                // "---".
                if (!recordRQ_string.substring(2117, 2133).trim().equals("") && !recordRQ_string.substring(2117, 2133).trim().equals("0000000000000000")
                        && !recordRQ_string.substring(2117, 2133).trim().equals("0") && recordRQ_string.substring(2099, 2100).trim().equals("3")) {
                    cf_altro_intermediario = recordRQ_string.substring(2117, 2133).trim();
                }
                v.addElement("Codice fiscale del soggetto che presenta la restante");
                v.addElement("parte della dichiarazione: " + cf_altro_intermediario);
            }
            if (sezione == 4) {
                if (recordRQ_string.substring(2099, 2100).trim().equals("4")) {
                    for (int i = 0; i < vettoreRighe.size(); i++) {
                        if (vettoreRighe.size() > 0) {
                            v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
                        } else {
                            v.addElement("Caselle barrate : " + "---");
                        }
                    }
                } else {
                    v.addElement("Caselle barrate : " + "---");
                }
                if (sezione == 4) {
                    v.addElement("Presenza modello 770 Ordinario 2024: " + mod770_ord_4);
                }
                v.addElement("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_4);

                // Reset to the default, then the same field at 2117-2132 is shown only when the
                // part flag is 4.
                cf_altro_intermediario = "---";

                if (!recordRQ_string.substring(2117, 2133).trim().equals("") && !recordRQ_string.substring(2117, 2133).trim().equals("0000000000000000")
                        && !recordRQ_string.substring(2117, 2133).trim().equals("0") && recordRQ_string.substring(2099, 2100).trim().equals("4")) {
                    cf_altro_intermediario = recordRQ_string.substring(2117, 2133).trim();
                }

                v.addElement("Codice fiscale del soggetto che presenta la restante");
                v.addElement("parte della dichiarazione: " + cf_altro_intermediario);
            }
        }

        // For IVA records the module count at offsets 478-485 is printed, with blank, "0" and
        // "00000000" shown as "---".
        if (recordRQ_string.substring(27, 30).startsWith("IVA")) {
            if (!recordRQ_string.substring(478, 486).trim().equals("") && !recordRQ_string.substring(478, 486).trim().equals("00000000") && !recordRQ_string.substring(478, 486).trim().equals("0")) {
                n_moduli = recordRQ_string.substring(478, 486).trim();
            }

            v.addElement("Numero di moduli IVA: " + n_moduli);

        }

        // The notice flag comes from getInvioAvvisoTelematico: "1" prints SI, any other value NO;
        // these two rows are added for every record type and every sezione.
        String invioAvviso = "NO";

        if (getInvioAvvisoTelematico(recordRQ_string).equals("1")) {
            invioAvviso = "SI";
        }

        v.addElement("Invio avviso telematico controllo automatizzato dichiarazione");
        v.addElement("all'intermediario: " + invioAvviso);


        if (recordRQ_string.substring(27, 30).startsWith("IVA") || recordRQ_string.substring(27, 30).startsWith("RPF")) {
            v.addElement("Situazioni particolari: " + situaz);
        }

        return v;
    }

    /**
     * Returns the trimmed character at offset 230, so a blank flag yields the empty string.
     */
    public String getInvioAvvisoTelematico(String recordRQ_string) {
        return recordRQ_string.substring(230, 231).trim();
    }

    /**
     * Returns the trimmed character at offset 2180, empty when that character is blank.
     */
    public String getInvioAvvisoTelematicoCom(String recordRQ_string) {
        return recordRQ_string.substring(2180, 2181).trim();
    }


    /**
     * Builds the drafting lines from the record and the already fetched box string: sending type,
     * non-transmission case, wrapped boxes, the declarant's withholding flags, then two
     * separate-management blocks, each with another appointee's tax code, a substitute flag and
     * five flags. Flags print SI when their character is "1" and "---" otherwise. Wrapping uses
     * the local contaCaratteri.
     */
    public static Vector<String> getRedazione(String recordR_Q, String quadri1) {
        Vector<String> v = new Vector<String>();

        String lav_dip = "---";
        String lav_aut = "---";
        String alt_rit = "---";
        String capit = "---";
        String loc_bre = "---";
        String lav_dip_1 = "---";
        String lav_aut_1 = "---";
        String alt_rit_1 = "---";
        String capit_1 = "---";
        String loc_bre_1 = "---";
        String lav_dip_2 = "---";
        String lav_aut_2 = "---";
        String alt_rit_2 = "---";
        String capit_2 = "---";
        String loc_bre_2 = "---";
        String inc_gest_sep = "---";
        Vector<String> vettoreRighe = new Vector<String>();
        vettoreRighe.removeAllElements();

        String tipol_inv = "---";
        // Sending type at offset 2149 and the non-transmission case at offset 2178 accept only "1"
        // or "2"; any other character, blank included, prints "---".
        if (recordR_Q.substring(2149, 2150).equals("1") || recordR_Q.substring(2149, 2150).equals("2")) {
            tipol_inv = recordR_Q.substring(2149, 2150);
        }
        String tipologia = "Tipologia invio: " + tipol_inv;
        v.addElement(tipologia);

        String no_caselle = "---";
        if (recordR_Q.substring(2178, 2179).equals("1") || recordR_Q.substring(2178, 2179).equals("2")) {
            no_caselle = recordR_Q.substring(2178, 2179);
        }

        String casiDiNonTrasm = "";
        casiDiNonTrasm = "Casi di non trasmissione dei quadri ST, SV e SX: " + no_caselle;
        v.addElement(casiDiNonTrasm);
        // An empty element prints as a blank separator before the boxes heading; the same is done
        // before GESTIONE SEPARATA.
        v.addElement("");

        v.addElement("QUADRI COMPILATI E RITENUTE OPERATE");

        // Boxes over 37 characters after trimming are wrapped, shorter ones stay one untrimmed
        // line, an empty string becomes "---", and each line gets the "Caselle barrate" label.
        if (!quadri1.equals("")) {
            if (quadri1.trim().length() > 37) {
                vettoreRighe = contaCaratteri(quadri1.trim(), 37);
            } else {
                vettoreRighe.addElement(quadri1);
            }
        } else {
            vettoreRighe.addElement("---");
        }
        for (int i = 0; i < vettoreRighe.size(); i++) {
            if (vettoreRighe.size() > 0) {
                v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
            } else {
                v.addElement("Caselle barrate : " + "---");
            }
        }

        // Declarant flags sit at offsets 2099 dependent, 2100 self-employed, 2101 other
        // withholdings, 2103 capital, 2104 short rentals, and 2152 separate-management appointee.
        if (recordR_Q.substring(2099, 2100).trim().equals("1")) {
            lav_dip = "SI";
        }
        if (recordR_Q.substring(2100, 2101).trim().equals("1")) {
            lav_aut = "SI";
        }
        if (recordR_Q.substring(2101, 2102).trim().equals("1")) {
            alt_rit = "SI";
        }
        if (recordR_Q.substring(2103, 2104).trim().equals("1")) {
            capit = "SI";
        }
        if (recordR_Q.substring(2104, 2105).trim().equals("1")) {
            loc_bre = "SI";
        }

        if (recordR_Q.substring(2152, 2153).trim().equals("1")) {
            inc_gest_sep = "SI";
        }

        v.addElement("Dipendente: " + lav_dip + "  Autonomo: " + lav_aut + "  Capitali: " + capit + "  Locazioni brevi: " + loc_bre);
        v.addElement("Altre ritenute : " + alt_rit + "   Incaricato in gestione separata : " + inc_gest_sep);

        v.addElement("");

        v.addElement("GESTIONE SEPARATA");

        String cod_fisc_inc_1 = "---";
        String sost_1 = "---";

        // The first appointee's tax code is the untrimmed slice at offsets 2116-2132, printed as
        // is when not blank; its substitute flag is at 2150.
        if (recordR_Q.substring(2116, 2133).trim() != null && !recordR_Q.substring(2116, 2133).trim().equals("")) {
            cod_fisc_inc_1 = recordR_Q.substring(2116, 2133);
        }

        if (recordR_Q.substring(2150, 2151).trim() != null && recordR_Q.substring(2150, 2151).trim().equals("1")) {
            sost_1 = "SI";
        }

        v.addElement("Codice fiscale altro incaricato: " + cod_fisc_inc_1 + "   Sostituto: " + sost_1);
        // First appointee flags at offsets 2105-2109, in the order dependent, self-employed, other
        // withholdings, capital, short rentals.
        if (recordR_Q.substring(2105, 2106).trim().equals("1")) {
            lav_dip_1 = "SI";
        }
        if (recordR_Q.substring(2106, 2107).trim().equals("1")) {
            lav_aut_1 = "SI";
        }
        if (recordR_Q.substring(2107, 2108).trim().equals("1")) {
            alt_rit_1 = "SI";
        }
        if (recordR_Q.substring(2108, 2109).trim().equals("1")) {
            capit_1 = "SI";
        }
        if (recordR_Q.substring(2109, 2110).trim().equals("1")) {
            loc_bre_1 = "SI";
        }

        v.addElement("  Dipendente     : " + lav_dip_1 + "   Autonomo       : " + lav_aut_1 + "   Capitali :" + capit_1);
        v.addElement("  Locazioni brevi: " + loc_bre_1 + "   Altre ritenute : " + alt_rit_1);


        String cod_fisc_inc_2 = "---";
        String sost_2 = "---";

        // The second appointee's code is the untrimmed slice at 2133-2148 with substitute flag at
        // 2151; its five flags follow at 2110-2114 in the same order as the first.
        if (recordR_Q.substring(2133, 2149).trim() != null && !recordR_Q.substring(2133, 2149).trim().equals("")) {
            cod_fisc_inc_2 = recordR_Q.substring(2133, 2149);
        }

        if (recordR_Q.substring(2151, 2152).trim() != null && recordR_Q.substring(2151, 2152).trim().equals("1")) {
            sost_2 = "SI";
        }

        v.addElement("Codice fiscale altro incaricato: " + cod_fisc_inc_2 + "   Sostituto: " + sost_2);

        if (recordR_Q.substring(2110, 2111).trim().equals("1")) {
            lav_dip_2 = "SI";
        }
        if (recordR_Q.substring(2111, 2112).trim().equals("1")) {
            lav_aut_2 = "SI";
        }
        if (recordR_Q.substring(2112, 2113).trim().equals("1")) {
            alt_rit_2 = "SI";
        }
        if (recordR_Q.substring(2113, 2114).trim().equals("1")) {
            capit_2 = "SI";
        }
        if (recordR_Q.substring(2114, 2115).trim().equals("1")) {
            loc_bre_2 = "SI";
        }

        v.addElement("  Dipendente     : " + lav_dip_2 + "   Autonomo       : " + lav_aut_2 + "   Capitali :" + capit_2);
        v.addElement("  Locazioni brevi: " + loc_bre_2 + "   Altre ritenute : " + alt_rit_2);

        return v;

    }

    // Splits the text into lines of at most lun characters, breaking at the last space
    public static Vector<String> contaCaratteri(String riga, int lun) {
        String spazio = " ";
        String testo = "";
        Vector<String> righe = new Vector<String>();
        String rigaApp = "";

        testo=riga;
        int indice = 0;
        // Each pass cuts the longest prefix of at most lun characters that ends before a space, or
        // exactly lun characters when the window has none. For example "AB CD EF" with lun 5 gives
        // "AB" then "CD EF"; "ABCDEFG" with lun 3 gives "ABC", "DEF" and "G".
        while (testo.length() > lun) {
            // The window is trimmed, so a space in its last position is ignored and the break
            // moves to an earlier space, or to lun when none exists. Indices in the trimmed window
            // match testo only because testo has no leading spaces: callers pass trimmed text and
            // the loop trims each remainder.
            rigaApp = testo.substring(0, lun).trim();
            indice = rigaApp.lastIndexOf(spazio);
            if (indice == -1) {
                indice = lun;
            }

            righe.addElement(testo.substring(0, indice).trim());

            // At a space the rest starts at indice + 1, dropping the space; at a hard cut it
            // starts at lun.
            if (indice != lun) {
                testo = testo.substring(indice + 1).trim();
            } else {
                testo = testo.substring(lun).trim();
            }
        }
        // The remainder is added unless the last cut was a hard cut that left nothing. Text no
        // longer than lun never enters the loop, so for positive lun indice stays 0 and the whole
        // text, even an empty one, becomes the single line.
        if (indice != lun || !testo.equals("")) {
            righe.addElement(testo);
        }
        return righe;
    }
}
