/*
 * Builds the printable receipt for a CERTIFICAZIONE UNICA 2024 submission by reading one
 * fixed-width record string at hard-coded character offsets. The constructor stores the P record,
 * the R/Q record, the call type and the office name, and getParte1 and getParte2 read them from
 * there. getParte1 fills the first page: the model heading, the sections for the withholding
 * agent, the income recipient and the representative, the main data, the office stamp, the final
 * row and the verification codes. The static helpers turn record fields into display lines for it.
 * getParte2 fills the second page with irregularities, notices, technical notes and the office
 * stamp. Each section is stored in a map under a fixed key.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder24;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Modello;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * The constructor's four arguments go to fields that this class does not declare, so they are
 * inherited from Modello. getParte1, getParte2 and the private helper all read them.
 */
public class CURDecoder extends Modello {

    /** Costruttore
     *
     *
     */
    public CURDecoder(RecordP recP, RecordRQ recR_Q, String tipoChiamata,String ufficio)
    {
       // The record must be set before getParte1 or getParte2 runs, since both call
       // recR_Q.getRecordR_Q_string() straight away.
       this.recP = recP;
       this.recR_Q = recR_Q;
       this.tipoChiamata = tipoChiamata;
       this.ufficio = ufficio;
    }

    /**
     * Ritorna la prima parte della ricevuta (prima pagina)
     *
     * @param quadri
     * @return ricevutaParte1
     * @throws Exception
     */
    public RicevutaParte1 getParte1(Quadri quadri) throws Exception
    {
        //Costruisco l'oggetto da ritornare
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
        // Every field below is read from this string by absolute offsets, so it must be at least
        // 493 characters long. The highest offset read is the flag at 492, and a shorter string
        // makes substring throw StringIndexOutOfBoundsException.
        String recordR_Q_string = this.recR_Q.getRecordR_Q_string();

        // TITOLI SEZIONI
        String TitoloSezioneCUR1a = "DATI RELATIVI";
        String TitoloSezioneCUR1b = "AL DATORE DI LAVORO,";
        String TitoloSezioneCUR1c = "ENTE PENSIONISTICO";
        String TitoloSezioneCUR1d = "O ALTRO SOSTITUTO";
        String TitoloSezioneCUR1e = "D'IMPOSTA";

        String TitoloSezioneCUR2a = "DATI RELATIVI";
        String TitoloSezioneCUR2b = "AL DIPENDENTE,";
        String TitoloSezioneCUR2c = "PENSIONATO O";
        String TitoloSezioneCUR2d = "ALTRO PERCETTORE";
        String TitoloSezioneCUR2e = "DELLE SOMME";

        String TitoloSezioneCUR3a = "DATI RELATIVI";
        String TitoloSezioneCUR3b = "AL RAPPRESENTANTE";

        // The header is built only for Entratel calls; for any other call type the part-one header
        // stays unset.
        if (CallType.isEntratel(tipoChiamata)) //INVIO ENTRATEL
        {
            Testata testata = new Testata(recR_Q);
            ricevutaParte1.setTestata(testata.get(tipoChiamata));
        }

        String tipoDocumento = "CERTIFICAZIONE UNICA 2024";

        SezioneParte1 sezModello = null;
        SezioneParte1 sezModelloParte2 = null;

        // Precompilata and Fisconline calls get a plain model section and leave the part-2 model
        // entry null. Other calls build both model sections through get and add an accepted or
        // not-accepted line to the first one, chosen by recR_Q.isScarto().
        if (CallType.isPrecompilata(tipoChiamata) ||
            CallType.isFisconline(tipoChiamata))
        {
            sezModello = ModelSectionDecoder.getModello(recordR_Q_string, tipoDocumento);
        }
        else
        {
            sezModello = ModelSectionDecoder.get(recordR_Q_string, tipoDocumento, tipoChiamata);
            sezModelloParte2 = ModelSectionDecoder.get(recordR_Q_string, tipoDocumento, tipoChiamata);

            if (recR_Q.isScarto())
            {
                sezModello.titolo.add("LA COMUNICAZIONE NON E' STATA ACCOLTA");
            }
            else
            {
                sezModello.titolo.add("LA COMUNICAZIONE E' STATA ACCOLTA");
            }
        }
        // Both keys are always put, so a consumer finds "MODELLO PARTE 2" with a null value on the
        // Precompilata/Fisconline path.
        ricevutaParte1.sezioni.put("MODELLO", sezModello);
        ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

        //SEZIONE DATI DATORE DI LAVORO 
        SezioneParte1 sezDatore = new SezioneParte1();
        sezDatore.titolo.add(TitoloSezioneCUR1a);
        sezDatore.titolo.add(TitoloSezioneCUR1b);
        sezDatore.titolo.add(TitoloSezioneCUR1c);
        sezDatore.titolo.add(TitoloSezioneCUR1d);
        sezDatore.titolo.add(TitoloSezioneCUR1e);

        // The tax code is the 16 characters at 38 to 54, trimmed. The name is the 60 characters at
        // 77 to 137, kept untrimmed so it can be split at position 24 later.
        String CodiceFiscale = recordR_Q_string.substring(38,54).trim();
        String Denom = recordR_Q_string.substring(77,137);

        String denom = "";
        String cf = "";
        String cfDenom = "";

        // When both fields are blank, cf, denom and cfDenom all stay empty strings. When either
        // field is present, a blank one is shown as "---".
        if(!(CodiceFiscale.trim().equals("")) || !(Denom.trim().equals("")))
        {
          if(CodiceFiscale.trim().equals(""))
          {
              cf = "---";
          }
          else
          {
            cf = CodiceFiscale;
          }
          if (!(Denom.trim().equals("")))
          {
            cfDenom = Denom;
          }
          else
          {
            cfDenom = "---";
          }
          // A trimmed tax code of exactly 16 characters uses the person label, and the name is the
          // first 24 characters and the other 36, each trimmed and joined by one space. Any other
          // length uses the entity label and the whole trimmed name. For example, an 11-character
          // code gives "Denominazione   : " followed by the full name.
          if(!(CodiceFiscale.trim().length()==16))
          {
              denom = "Denominazione   : ";
              if (!(Denom.trim().equals("")))
              {
                cfDenom = Denom.trim();
              }
              else
              {
                cfDenom = "---";
              }
          }
          else
          {
              denom = "Cognome e nome  : ";
              if (!(Denom.trim().equals("")))
              {
                cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
              }
              else
              {
                cfDenom = "---";
              }
          }
        }

        // sistemo il denominativo
        cfDenom = Utilita.controllaStringa(cfDenom);

        // Names longer than 39 characters go to Utilita.aggiustaDenom with width 39. Only the
        // first two elements of the result are read below, so any further text is not shown.
        Vector<String> vDenom = new Vector<String>();
        if (cfDenom.length() > 39)
        {
            vDenom = Utilita.aggiustaDenom(cfDenom, 39);
        }
        else
        {
            vDenom.addElement(cfDenom);
        }

        // The section always gets exactly five text lines, one for each of its five title lines. A
        // second name line takes the place of the first blank filler.
        sezDatore.testo.add("Codice fiscale  : " + cf);
        sezDatore.testo.add( denom + vDenom.elementAt(0) );
        if (vDenom.size() > 1)
        {
          sezDatore.testo.add( vDenom.elementAt(1) );
          sezDatore.testo.add( "" );
          sezDatore.testo.add( "" );
        }
        else
        {
          sezDatore.testo.add("");
          sezDatore.testo.add("");
          sezDatore.testo.add("");
        }

        ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatore);

        //SEZIONE DATI DIPENDENTE
        SezioneParte1 sezDipend = new SezioneParte1();
        sezDipend.titolo.add(TitoloSezioneCUR2a);
        sezDipend.titolo.add(TitoloSezioneCUR2b);
        sezDipend.titolo.add(TitoloSezioneCUR2c);
        sezDipend.titolo.add(TitoloSezioneCUR2d);
        sezDipend.titolo.add(TitoloSezioneCUR2e);
        // getPercipiente returns six lines, or seven when the name needs a second line, and each
        // is copied in order.
        Vector<String> v = getPercipiente(recordR_Q_string);
        for (int i=0; i<v.size(); i++)
        {
            sezDipend.testo.add(v.get(i));
        }

        ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA", sezDipend);

        // SEZIONE DATI RAPPRESENTANTE SOSTITUTO
        SezioneParte1 sezRappr = new SezioneParte1();
        sezRappr.titolo.add(TitoloSezioneCUR3a);
        sezRappr.titolo.add(TitoloSezioneCUR3b);

        // The variable v is reused, and the representative lines replace the recipient lines
        // already copied above.
        v = getRappresentanteSostituto(recordR_Q_string);
        for (int i=0; i<v.size(); i++)
        {
            sezRappr.testo.add(v.get(i));
        }

        ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezRappr);

        //SEZIONE --- DATI PRINCIPALI
        SezioneParte2 sez2DatiPrincipali = new SezioneParte2();

        //AGGIUNGO TITOLO "DATI PRINCIPALI"
        sez2DatiPrincipali.titolo = "DATI PRINCIPALI";

        // AGGIUNGO RIGHE VUOTE
        sez2DatiPrincipali.addRiga("", "");

        //DATI ANNULLAMENTO O SOSTITUZIONE
        Vector<String> datiSostituzione = getDati_Ann_Sost_CUR(recordR_Q_string);
        // The list is empty unless the flag at offset 445 is "A" or "S", and in that case only the
        // two blank rows around it are added.
        for (int i=0;i<datiSostituzione.size();i++)
        {
            sez2DatiPrincipali.addRiga("", datiSostituzione.get(i));
        }

        //AGGIUNGO RIGHE VUOTE
        sez2DatiPrincipali.addRiga("", "");

        //PROGRESSIVO CERTIFICAZIONE
        String prog_certif = recordR_Q_string.substring(417,422).trim();
        // The progress number is the 5 characters at 417 to 422, trimmed.
        sez2DatiPrincipali.addRiga("", "Progressivo certificazione:           " + prog_certif);

        // For an annulment ("A" at offset 445) the section stops after the progress number. Income
        // types and section flags are shown only for other values.
        if (!(recordR_Q_string.substring(445,446).trim()).equals("A"))
        {
            //AGGIUNGO RIGHE VUOTE
            sez2DatiPrincipali.addRiga("","");

            //TIPOLOGIA DI REDDITO CERTIFICATO
            sez2DatiPrincipali.addRiga("", "Tipologia di reddito certificata: ");
            // Each income type is a one-character flag at offsets 474, 475, 476, 477 and 492, and
            // only the exact value "1" adds its line. Several lines can appear together.
            if ((recordR_Q_string.substring(474,475)).equals("1"))
                sez2DatiPrincipali.addRiga("", "  - redditi da lavoro dipendente");
            if ((recordR_Q_string.substring(475,476)).equals("1"))
                sez2DatiPrincipali.addRiga("", "  - redditi da pensione");
            if ((recordR_Q_string.substring(476,477)).equals("1"))
                sez2DatiPrincipali.addRiga("", "  - altri redditi assimilati");
            if ((recordR_Q_string.substring(477,478)).equals("1"))
                sez2DatiPrincipali.addRiga("", "  - redditi da lavoro autonomo");
            if ((recordR_Q_string.substring(492,493)).equals("1"))
                sez2DatiPrincipali.addRiga("", "  - Redditi da locazioni brevi");

            //FLAG SEZIONE FAMILIARI A CARICO e SEZIONE CONGUAGLI EROGATI DA SOGGETTI
            if ((recordR_Q_string.substring(472,473)).equals("1"))
            {
                sez2DatiPrincipali.addRiga("","");
                sez2DatiPrincipali.addRiga("", "Presenza sezione DATI RELATIVI AI FAMILIARI A CARICO");
                sez2DatiPrincipali.addRiga("", "   ");
            }
            if ((recordR_Q_string.substring(473,474)).equals("1"))
            {
               sez2DatiPrincipali.addRiga("","");
               sez2DatiPrincipali.addRiga("", "Presenza sezione DATI RELATIVI AI CONGUAGLI IN CASO DI REDDITI EROGATI DA ALTRI SOGGETTI");
               sez2DatiPrincipali.addRiga("", "   ");
            }
        }
        // This key is always set, even when the annulment branch leaves the section with only a
        // few rows.
        ricevutaParte1.sezioniParte2.put("DATI PRINCIPALI", sez2DatiPrincipali);

        // SEZIONE  UFFICIO
        SezioneParte2 sezUfficio = new SezioneParte2();
        // Only office calls fill this section, with the office name and the current time formatted
        // as dd/MM/yyyy HH:mm:ss. Other calls still store the empty section under "UFFICIO".
        if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
        {
            String FraseUfficio = ufficio + ",   Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            sezUfficio.addRiga("", "");
            sezUfficio.addRiga("", FraseUfficio);
        }
        ricevutaParte1.sezioniParte2.put("UFFICIO", sezUfficio);

        // RIGHE FINALI
        if( (recordR_Q_string.substring(17,18).equals("R")) || (recordR_Q_string.substring(17,18).equals("Q")) )
        {
            // The record-type character at offset 17 decides this. Only "R" or "Q" records get a
            // final row, and recP is passed along with the call type.
            ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
        }

        // CODICE RISCONTRO
        if ( CallType.isPrecompilata(tipoChiamata) ||
             CallType.isFisconline(tipoChiamata) ||
             CallType.isUfficioFisconline(tipoChiamata)  )
        {
            // Verification codes are added only for Precompilata, Fisconline and office Fisconline
            // calls. Each element of recP.getRiscontroDich() becomes one text line.
            SezioneParte1 sezDichRisc = new SezioneParte1();
            Vector<String> codRiscDichiarazione = recP.getRiscontroDich();

            sezDichRisc.titolo.add("CODICE RISCONTRO DELLA");
            sezDichRisc.titolo.add("DICHIARAZIONE");
            for (int k = 0; k < codRiscDichiarazione.size(); k++)
            {
                sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
            }
            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

            SezioneParte1 sezRicRisc = new SezioneParte1();
            Vector<String> codRiscRicevuta = recP.getRiscontroRic();
            if ( CallType.isUfficioFisconline(tipoChiamata) &&
                 codRiscRicevuta.elementAt(0).trim().equals("") &&
                 codRiscRicevuta.elementAt(1).trim().equals("") )
            {
                // For office Fisconline calls with blank first and second receipt codes, the key
                // is mapped to null instead of being left out. The check reads elements 0 and 1,
                // so the vector needs at least two elements.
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
        // The quadri argument is not read anywhere in this method.
        return ricevutaParte1;
    }

    /**
     * Ritorna la seconda parte della ricevuta (seconda pagina)
     *
     * @return ricevutaParte2
     * @throws Exception
     */
    public RicevutaParte2 getParte2() throws Exception
    {
        String testataSegnal = "SEGNALAZIONI";
        String testataIrreg = "IRREGOLARITA'";

        // Part two reads the same record string, at the same offsets, as part one.
        String recordR_Q_string = recR_Q.getRecordR_Q_string();

        //Costruisco l'oggetto da ritornare
        RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

        //SEZIONE T --- IRREGOLARITA'
        SezioneParte2 sezIrr = new SezioneParte2();
        sezIrr.titolo = testataIrreg;

        // Utilita.getIrreg is called with 0 as its first argument. A blank spacer row comes before
        // the irregularities only when at least one is returned.
        Vector<String> irreg = Utilita.getIrreg( 0, recordR_Q_string, tipoChiamata);

        if (irreg.size() > 0)
        {
            sezIrr.addRiga("", "");
            for(int ir=0; ir < irreg.size(); ir++)
            {
                sezIrr.addRiga("", irreg.elementAt(ir));
            }
        }
        ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrr);

        //SEZIONE V --- SEGNALAZIONI
        SezioneParte2 sezSegn = new SezioneParte2();
        sezSegn.titolo = testataSegnal;

        Vector<String> segnal = new Vector<String>();
        // The empty vector created just above is replaced by the result of Utilita.getSegnal_CUR.
        segnal = Utilita.getSegnal_CUR( tipoChiamata, recordR_Q_string);

        for (int i=0; i<segnal.size(); i++)
        {
            sezSegn.addRiga("",segnal.get(i));
        }
        ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegn);

        //SEZIONE NOTE TECNICHE
        SezioneParte2 sezNote = new SezioneParte2();

        // CODICE CENTRO DI RIFERIMENTO
        String centroServizio = recR_Q.getCentroServizio();
        // The service centre and bank data go in the left column and are added only when they are
        // not blank.
        if ( !(centroServizio.trim().equals("")) )
        {
            sezNote.addRiga(centroServizio, "");
        }

        // DATI BANCA
        String datiBanche = recR_Q.getDatiBanca();
        if ( !(datiBanche.trim().equals("")) )
        {
            sezNote.addRiga(datiBanche, "");
        }

        String titolo1 = "CODICE DI RISCONTRO DELLA";
        String titolo2 = "DICHIARAZIONE";
        String titolo3 = "RICEVUTA";

        // This compares the literal call type "I", not a CallType helper. Each title is joined
        // directly to element 0 or 1 of the hash vector, with no separator. A pair is added only
        // when element 0 is not blank.
        if (tipoChiamata.equals("I"))
        {
            Vector<String> hash1 = recP.getRiscontroDich();
            if(!(hash1.elementAt(0).trim().equals("")))
            {
                sezNote.addRiga(titolo1 + hash1.elementAt(0), "");
                sezNote.addRiga(titolo2 + hash1.elementAt(1), "");
            }
            Vector<String> hash2 = recP.getRiscontroRic();
            if(!(hash2.elementAt(0).trim().equals("")))
            {
                sezNote.addRiga(titolo1 + hash2.elementAt(0), "");
                sezNote.addRiga(titolo3 + hash2.elementAt(1), "");
            }
        }

        //SEZIONE NOTE
        String dataVersione = recR_Q.getDataProduzioneRicev(recP);

        // The same offset-17 character decides the wording: "Q" gives the rejection phrase, and
        // anything else gives the receipt phrase with the production date from
        // getDataProduzioneRicev(recP).
        if(recordR_Q_string.substring(17,18).equals("Q"))
        {
            sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
        }
        else
        {
            sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
        }

        ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

        // SEZIONE  UFFICIO
        SezioneParte2 sezUfficio = new SezioneParte2();
        // This repeats the office stamp of part one. The timestamp is taken again here, so it can
        // differ from the part-one one by the time between the two calls.
        if (CallType.isUfficioEntratel(tipoChiamata) ||
            CallType.isUfficioFisconline(tipoChiamata) )
        {
            String FraseUfficio = ufficio + ",   Data: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            sezUfficio.addRiga("", "");
            sezUfficio.addRiga("", FraseUfficio);
        }
        ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

        return ricevutaParte2;
    }

    /**
     * Ritorna i dati di annullamento o di sostituzione
     *
     * @param recordR_Q
     * @return Vector
     */
    public static Vector<String> getDati_Ann_Sost_CUR(String recordR_Q)
    {
        //dati di annullamento o di sostituzione

        Vector<String> v = new Vector<String>();
        // The protocol is shown as the 17 characters at 422 to 439, then " - ", then the 6
        // characters at 439 to 445, both untrimmed.
        String source = recordR_Q;
        String ann_sost_prot = "---";

        // A blank field, seventeen zeros or a single "0" leaves the placeholder "---". For
        // example, "00000000000000000" gives "Protocollo ... : ---".
        if (!source.substring(422,439).trim().equals("")         &&
            !source.substring(422,439).trim().equals("00000000000000000") &&
            !source.substring(422,439).trim().equals("0")
           )
        {
           ann_sost_prot = source.substring(422,439) + " - " +
                           source.substring(439,445);
        }

        // "A" and "S" each add two rows, and any other value returns an empty vector. The two
        // checks are independent, but one character cannot match both.
        if ((source.substring(445,446).trim()).equals("A"))
        {
            v.addElement("Comunicazione di annullamento");
            v.addElement("Protocollo comunicazione da annullare: " + ann_sost_prot);
        }
        if ((source.substring(445,446).trim()).equals("S"))
        {
            v.addElement("Comunicazione di sostituzione");
            v.addElement("Protocollo comunicazione da sostituire: " + ann_sost_prot);
        }
        return v;
    }

    /**
     * Ritorna Dati del dipendente
     *
     * @param recordR_Q
     * @return Vector
     */
    public static Vector<String> getPercipiente(String recordR_Q)
    {
        Vector<String> v = new Vector<String>();
        // The recipient's tax code is at 341 to 357, trimmed, and the name is the 60 characters at
        // 357 to 417, kept untrimmed for the 24-character split.
        String CodiceFiscalePercipiente = recordR_Q.substring(341,357).trim();
        String DenomPercipiente = recordR_Q.substring(357,417);

        String eventiEccezionaliDesc = "---";
        // The two characters at 466 to 468 are shown as they are, unless they are blank, "0" or
        // "00", which show "---".
        String eventiEccezionaliFlag = recordR_Q.substring(466,468).trim();
        if ( !(eventiEccezionaliFlag.equals("")) &&
             !(eventiEccezionaliFlag.equals("0")) &&
             !(eventiEccezionaliFlag.equals("00")) )
        {
            eventiEccezionaliDesc = eventiEccezionaliFlag;
        }
        String CategorieParticolari = "---";
        // Special categories are at 448 to 450 and exclusion cases at 450 to 451. Blank or zero
        // values show "---".
        if( !(recordR_Q.substring(448,450).trim().equals("")) &&
            !(recordR_Q.substring(448,450).trim().equals("00")) )
        {
            CategorieParticolari = recordR_Q.substring(448,450).trim();
        }
        String CasiEsclusione = "---";
        if( !(recordR_Q.substring(450,451).trim().equals("")) &&
            !(recordR_Q.substring(450,451).trim().equals("0")) )
        {
            CasiEsclusione = recordR_Q.substring(450,451).trim();
        }

        String denom1 = "";
        String cf1 = "---";
        String cfDenom1 = "---";

        // When both the code and the name are blank, the person label is used with "---" as the
        // name, and the code also stays "---".
        if (DenomPercipiente.trim().equals("") && CodiceFiscalePercipiente.trim().equals(""))
        {
            denom1 = "Cognome e nome  : ";
        }
        else
        {
            // A code of "0" or sixteen zeros stays "---", but its length still decides the label.
            // For example, "0000000000000000" is 16 characters long, so it shows "Cognome e nome
            // : " even though no code is printed.
            if( !(CodiceFiscalePercipiente.trim().equals("")) &&
                !(CodiceFiscalePercipiente.trim().equals("0")) &&
                !(CodiceFiscalePercipiente.trim().equals("0000000000000000")) )
            {
                cf1 = CodiceFiscalePercipiente;
            }

            if (!(DenomPercipiente.trim().equals("")))
            {
                cfDenom1 = DenomPercipiente;
            }

            // The two length checks are exact opposites, so exactly one label is set on this path.
            // With a 16-character code the name is split into the first 24 characters and the
            // rest.
            if(CodiceFiscalePercipiente.trim().length()==16)
            {
                if(!(DenomPercipiente.trim().equals("")))
                {
                   cfDenom1 = DenomPercipiente.substring(0, 24).trim() + " " + DenomPercipiente.substring(24).trim();
                }
                denom1 = "Cognome e nome  : ";
            }

            if(!(CodiceFiscalePercipiente.trim().length()==16))
            {
                denom1 = "Denominazione   : ";
                if (!(DenomPercipiente.trim().equals("")))
                {
                   cfDenom1 = DenomPercipiente.trim();
                }
            }
        }
        // sistemo il denominativo
        cfDenom1 = Utilita.controllaStringa(cfDenom1);

        Vector<String> vDenom1 = new Vector<String>();
        // Names longer than 39 characters are passed to aggiustaDenom. Only the first two elements
        // of the result are used, and the second is indented by two spaces.
        if (cfDenom1.length() > 39)
        {
            vDenom1 = Utilita.aggiustaDenom(cfDenom1, 39);
        }
        else
        {
            vDenom1.addElement(cfDenom1);
        }

        v.addElement("Codice fiscale  : " + cf1);
        v.addElement( denom1 + vDenom1.elementAt(0) );
        if (vDenom1.size() > 1)
        {
            v.addElement("  " + vDenom1.elementAt(1));
        }
        // A single-space line separates the name lines from the three code lines, which always
        // appear in this order.
        v.addElement(" ");
        v.addElement("Categorie particolari: " + CategorieParticolari);
        v.addElement("Eventi eccezionali   : " + eventiEccezionaliDesc);
        v.addElement("Casi di esclusione   : " + CasiEsclusione);

        return v;
    }

    /**
     * Ritorna Dati rappresentante del sostituto
     *
     * @param recordR_Q
     * @return Vector
     */
    private Vector<String> getRappresentanteSostituto(String recordR_Q)
    {
        Vector<String> v = new Vector<String>();
        String source = recordR_Q;
        // The representative's code is at 137 to 153, trimmed, and the name at 153 to 213. Label
        // and placeholder choices follow the same rules as getPercipiente.
        String CodiceFiscaleRappr = source.substring(137,153).trim();
        String DenomRappresentante = source.substring(153,213);

        String denom1 = "";
        String cf1 = "---";
        String cfDenom1 = "---";

        if (DenomRappresentante.trim().equals("") && CodiceFiscaleRappr.trim().equals(""))
        {
            denom1 = "Cognome e nome  : ";
        }
        else
        {
            if( !(CodiceFiscaleRappr.trim().equals("")) &&
                !(CodiceFiscaleRappr.trim().equals("0")) &&
                !(CodiceFiscaleRappr.trim().equals("0000000000000000")) )
            {
                cf1 = CodiceFiscaleRappr;
            }

            if (!(DenomRappresentante.trim().equals("")))
            {
                cfDenom1 = DenomRappresentante;
            }

            if(CodiceFiscaleRappr.trim().length()==16)
            {
                if (!(DenomRappresentante.trim().equals("")))
                {
                   cfDenom1 = DenomRappresentante.substring(0, 24).trim() + " " + DenomRappresentante.substring(24).trim();
                }
                denom1 = "Cognome e nome  : ";
            }

            if(!(CodiceFiscaleRappr.trim().length()==16))
            {
                denom1 = "Denominazione   : ";
                if (!(DenomRappresentante.trim().equals("")))
                {
                   cfDenom1 = DenomRappresentante.trim();
                }
            }
        }

        // sistemo il denominativo
        cfDenom1 = Utilita.controllaStringa(cfDenom1);

        Vector<String> vDenom1 = new Vector<String>();
        if (cfDenom1.length() > 39)
        {
            vDenom1 = Utilita.aggiustaDenom(cfDenom1, 39);
        }
        else
        {
            vDenom1.addElement(cfDenom1);
        }

        String codiceCarica = "---";
        String cfSocieta = "---";
        String casiParticolari = "NO";

        // The office code at 479 to 481 is kept untrimmed when shown. Its third check compares the
        // raw two characters with "00".
        if( !(source.substring(479,481).trim().equals(""))
           && !(source.substring(479,481).trim().equals("0"))
           && !(source.substring(479,481).equals("00")) )
        {
           codiceCarica = source.substring(479,481);
        }

        // The company tax code at 481 to 492 is 11 characters. Blank, "0" or eleven zeros show
        // "---".
        if( !(source.substring(481,492).trim().equals("")) &&
            !(source.substring(481,492).trim().equals("0")) &&
            !(source.substring(481,492).trim().equals("00000000000")) )
        {
           cfSocieta = source.substring(481,492);
        }

        // Any value at offset 447 other than blank or "0" shows "SI", and the actual value is not
        // printed.
        if( !(source.substring(447,448).trim().equals("")) &&
            !(source.substring(447,448).trim().equals("0"))
          )
        {
           casiParticolari = "SI";
        }

        // The result has five lines, or six when the name needs a second line.
        v.addElement("Codice fiscale  : " + cf1);
        v.addElement( denom1 + vDenom1.elementAt(0) );
        if (vDenom1.size() > 1)
        {
            v.addElement("  " + vDenom1.elementAt(1));
        }
        v.addElement("Codice carica   : " + codiceCarica);
        v.addElement("Codice fiscale societa\' o ente dichiarante: " + cfSocieta);
        v.addElement("Casi particolari : " + casiParticolari);

        return v;
    }
}
