/*
 * Builds the file-level receipt from a P record and the raw strings of its R/Q records, filling a
 * RicevutaParte1 whose sections are keyed by name: MODELLO, NOTE TECNICHE, the list of discarded
 * documents and, for Fisconline calls, two check-code sections. Every value is cut from
 * fixed-width records by character offset, so the offsets here must match the record layout
 * exactly. The method writes recP into the inherited RicevutaTipo state and reads tipoChiamata
 * from it, so tipoChiamata must be set before get is called. Supplies whose acronym is DIN take a
 * shorter path: no sender block, no identifier and no R/Q scan.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica25;

import finanze.IDTE.generale2025.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class RicevutaFile extends RicevutaTipo
{
    // =================
    // HEADER STANDARD
    // =================

    public Ricevuta get(RecordP recordP, List<String> listaRecordR_Q) throws Exception
    {
        // Static assignment on BaseTelem, shared by every user of that class in the JVM; it is
        // made before any other step of the method.
        BaseTelem.currentSystem = 4;

        // Stored on the inherited field because the Fisconline block further down reads the check
        // codes through recP, not through the parameter.
        this.recP = recordP;

        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
        String recordP_string = recP.getRecordP_string();

        // =================
        // TESTATA
        // =================
        if (CallType.isEntratel(tipoChiamata))
        {
            // unica testata del file
            Testata testata = new Testata(this.recR_Q);
            // Only Entratel calls get a header section; Testata is built from the inherited
            // recR_Q, which this method reads but does not set.
            ricevutaParte1.setTestata(testata.get(tipoChiamata));
        }

        // =================
        // ESTRAZIONE DATI
        // =================

        String tipoDocumento = "";
        // Only the first three characters of the supply code choose the label, compared
        // case-insensitively: "RPF25" gives "RPF" and so "REDDITI 2025 PERSONE FISICHE". SCE and
        // SCS share one label, an unknown prefix leaves the label empty, and a code shorter than
        // three characters makes substring throw.
        String codice = recordP.getCodiceFornitura().substring(0, 3);

        if      (StringUtils.equalsIgnoreCase(codice, "IRA"))  tipoDocumento = "IRAP 2025";
        else if (StringUtils.equalsIgnoreCase(codice, "770"))  tipoDocumento = "770 2025";
        else if (StringUtils.equalsIgnoreCase(codice, "IVA"))  tipoDocumento = "IVA 2025";
        else if (StringUtils.equalsIgnoreCase(codice, "730"))  tipoDocumento = "730 2025";

        else if (StringUtils.equalsIgnoreCase(codice, "RNC"))  tipoDocumento = "REDDITI 2025 ENTI NON COMMERCIALI";
        else if (StringUtils.equalsIgnoreCase(codice, "RPF"))  tipoDocumento = "REDDITI 2025 PERSONE FISICHE";
        else if (StringUtils.equalsIgnoreCase(codice, "CUR"))  tipoDocumento = "CERTIFICAZIONE UNICA 2025";
        else if (StringUtils.equalsIgnoreCase(codice, "SCE") || StringUtils.equalsIgnoreCase(codice, "SCS"))
            tipoDocumento = "Scelta del 2, 5 e 8 per mille 2025";
        else if (StringUtils.equalsIgnoreCase(codice, "RSC"))  tipoDocumento = "REDDITI 2025 SOCIETA' DI CAPITALI";
        else if (StringUtils.equalsIgnoreCase(codice, "CNM"))  tipoDocumento = "Consolidato nazionale e mondiale 2025";
        else if (StringUtils.equalsIgnoreCase(codice, "73C"))  tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2025";
        else if (StringUtils.equalsIgnoreCase(codice, "RSP"))  tipoDocumento = "REDDITI 2025 SOCIETA' DI PERSONE";
        else if (StringUtils.equalsIgnoreCase(codice, "DIN"))  tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2025";

        // =================
        // SEZ MODELLO
        // =================
        SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
        // The sections map is keyed by these exact strings; a second put with the same key would
        // replace the section already stored.
        ricevutaParte1.sezioni.put("MODELLO", sezModello);

        // =================
        // SEZ NOTE TECNICHE
        // =================
        SezioneParte1 sezNote = new SezioneParte1();
        sezNote.titolo.add("NOTE TECNICHE");
        sezNote.addRiga("", "");
        sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive", "");
        sezNote.addRiga("modificazioni.", "");
        sezNote.addRiga("", "");
        sezNote.addRiga("Responsabile della trasmissione:", "");

        // The responsible person's name is the 60 characters from offset 82 of record P and the
        // tax code the 16 from offset 63; neither is trimmed, so padding is printed as it is.
        String rigaDenomResp = ""; rigaDenomResp = recordP_string.substring( 82,  82+60);
        String rigaCFResp =    ""; rigaCFResp =    recordP_string.substring( 63,  63+16);
        // The left-hand label of the name row is derived from the tax code rather than being fixed
        // text.
        String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
        sezNote.addRiga(denom1, rigaDenomResp);
        sezNote.addRiga("codice fiscale : ", rigaCFResp);
        sezNote.addRiga("", "");

        // ---------------------------------------------------------------------------
        // INVIO EFFETTUATO DA :
        // ---------------------------------------------------------------------------
        if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
        {
            // Sender data sits at offsets 145 to 160 for the tax code and 164 to 223 for the name;
            // this block is skipped for DIN supplies.
            sezNote.addRiga( "Invio effettuato da :", "");
            String rigaCfInvio = ""; rigaCfInvio = recordP_string.substring(145, 145+16);
            String rigaDenomInvio = ""; rigaDenomInvio = recordP_string.substring(164, 164+60);
            String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);
            sezNote.addRiga(denom2, rigaDenomInvio);
            sezNote.addRiga("codice fiscale : ", rigaCfInvio);
            sezNote.addRiga("", "");
        }
        // ---------------------------------------------------------------------------

        // nome file
        String nomeFile = "";
        // DIN records keep the file name in 50 characters from offset 243, all others in 30
        // characters from offset 523. A blank name adds no row here, yet the same trimmed value
        // still goes into the discarded-documents title.
        if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
        {
            nomeFile = recordP_string.substring(243, 243+50).trim();
        }
        else
        {
            nomeFile = recordP_string.substring(523, 523+30).trim();
        }

        if (!nomeFile.equals(""))
            sezNote.addRiga("Nome del file: ", nomeFile);

        if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
        {
            // identificativo file
            String idDichiarazione = recordP_string.substring(232, 232+100).trim();

            String riga = "";
            sezNote.addRiga("", "");
            // Identifiers longer than 80 characters pass through Utilita.contaCaratteri; shorter
            // ones are printed unchanged.
            if (idDichiarazione.trim().length() > 80)
                riga = Utilita.contaCaratteri(idDichiarazione.trim());
            else
                riga = idDichiarazione.trim();

            if (!riga.trim().equals(""))
            {
                // Layout depends on the trimmed length. Up to 30 characters the value sits beside
                // the label; above 30 it goes on its own row after one leading space, so a
                // 40-character identifier takes two rows. A blank identifier adds only the spacer
                // row added above.
                if (idDichiarazione.trim().length() > 30) {
                    sezNote.addRiga("Identificativo del file attribuito dall'utente: ", "");
                    sezNote.addRiga(" " +riga, "");
                } else {
                    sezNote.addRiga("Identificativo del file attribuito dall'utente: ", riga);
                }
            }
        }

        ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);


        /*
            se esistono errori per uno o più documenti
            questi saranno riportati nella sezione denominata:
            "ELENCO DEI DOCUMENTI SCARTATI DEL FILE: nome-file"
        */
        SezioneParte1 sezDoc = null;
        // Lets the discarded-documents section be created lazily on the first Q record, so a file
        // with no Q records leaves sezDoc null.
        boolean titoloTestataDocScartati = false;

        // per i dinieghi 730 non si elaborano i record R/Q
        if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
        {
            for (int i = 0; i < listaRecordR_Q.size(); i++)
            {
                String recordR_Q_string = listaRecordR_Q.get(i);

                // solo Q
                if (recordR_Q_string.substring(17 , 17 +1).equals("Q"))
                {
                    if (titoloTestataDocScartati == false)
                    {
                        sezDoc = new SezioneParte1();
                        sezDoc.titolo.add("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: " + nomeFile);
                        titoloTestataDocScartati = true;

                    }

                    // Q record layout: a 20-character declaration id at offset 54, the
                    // 16-character tax code at offset 38, and the start progressive, 9 characters
                    // at offset 18.
                    String id_dichiar = recordR_Q_string.substring(54, 54+20);
                    String CodiceFiscale = recordR_Q_string.substring(38, 38+16);

                    String Progressivo ="";
                    if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
                        Progressivo = recordR_Q_string.substring(23, 23+6);
                    else
                        Progressivo = recordR_Q_string.substring(18, 18+9);


                    // ----------------------
                    //  codice/Dati fiscali
                    // ----------------------
                    String testoProt = "";
                    String protRic = "";
                    String Denom = "";
                    String cfDenom = "";
                    String denom = "";

                    // Records whose type at offsets 27 to 29 is INP keep the name at offset 246,
                    // the end progressive at offset 80, and use the INPDAP irregularity decoder.
                    // All others use offsets 77 and 605 and UtilitaAnnuale.getIrreg.
                    if (recordR_Q_string.substring(27, 27+3).trim().equals("INP"))
                        Denom = recordR_Q_string.substring(246, 246+60);
                    else
                        Denom = recordR_Q_string.substring( 77,  77+60);

                    if (!CodiceFiscale.trim().equals(""))
                    {
                        cfDenom = Denom;
                        // A 16-character tax code is read as a person: the first 24 characters of
                        // the name field are the surname and the rest the given name, printed
                        // joined by one space. Any other code prints the trimmed name as a
                        // denomination. With a blank tax code both label and name stay empty and
                        // the row prints blank.
                        if (CodiceFiscale.trim().length() == 16)
                        {
                            denom = "Cognome e nome : ";
                            cfDenom = Denom.substring(0, 24).trim() + " " + (Denom.substring(24).trim());
                        }
                        else
                        {
                            denom = "Denominazione  : ";
                            cfDenom = Denom.trim();
                        }
                        // ------------------------------------------------------------------------
                        cfDenom = Utilita.controllaStringa(cfDenom);
                        // ------------------------------------------------------------------------
                    }

                    // ----------------
                    //      righe
                    // ----------------
                    String Progressivo1;
                    if (recordR_Q_string.substring(27, 27+3).trim().equals("INP"))
                        Progressivo1 = recordR_Q_string.substring( 80, 80 + 9);
                    else
                        Progressivo1 = recordR_Q_string.substring(605, 605 + 9);

                    // ----------------------------------------------------------------------------
                    // solo IRAP: identificativo della dichiarazione per ogni record
                    // ----------------------------------------------------------------------------

                    sezDoc.addRiga("", "");
                    // For records whose type starts with IRA and whose declaration id is 5
                    // characters long, the row shows that id. Otherwise it shows the record range,
                    // for example "Record da 000000001  a  000000003".
                    if (id_dichiar.trim().length() == 5 && recordR_Q_string.substring(27, 27+5).startsWith("IRA"))
                        sezDoc.addRiga("", "Identificativo dichiarazione: " + id_dichiar.trim() + "     Codice fiscale " + CodiceFiscale);
                    else
                        sezDoc.addRiga("", "Record da " + Progressivo + "  a  " + Progressivo1 + "     Codice fiscale " + CodiceFiscale);

                    // protocollo attribuito da banca o posta : '2' o '3'
                    if ((recordR_Q_string.substring(604, 604+1).trim().equals("2"))
                     || (recordR_Q_string.substring(604, 604+1).trim().equals("3")))
                    {
                        testoProt = "Protocollo attribuito da banca o posta : ";
                        sezDoc.addRiga("", testoProt + protRic);
                    }

                    // ------------------------------------------------------------------------
                    sezDoc.addRiga("", denom + cfDenom);
                    // ------------------------------------------------------------------------
                    sezDoc.addRiga("", "");
                    sezDoc.addRiga("", "Motivi di scarto :");


                    Vector<String> irreg = null;
                    if (recordR_Q_string.substring(27, 27+3).trim().equals("INP"))
                        irreg = Utilita.getIrreg_INPDAP(1, recordR_Q_string, tipoChiamata);
                    else
                        irreg = UtilitaAnnuale.getIrreg(1, recordR_Q_string, tipoChiamata);

                    // A decoder result whose first element is ERRORE becomes a single "non
                    // decodificabile" row. Otherwise every element is printed trimmed, and an
                    // empty result leaves only the "Motivi di scarto" header.
                    if (irreg.size()>0)
                    {
                        if (irreg.elementAt(0).trim().equals("ERRORE"))
                            sezDoc.addRiga("", "non decodificabile ");
                        else
                            for (int ir=0; ir < irreg.size(); ir++)
                                sezDoc.addRiga("", irreg.elementAt(ir).trim());
                    }

                } // Q scartato
            } // for R/Q
        }
        // se non sono stati scartati documenti sezDoc resta null
        ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:", sezDoc);


        /*
        CODICE DI RISCONTRO DELLA DICHIARAZIONE/COMUNICAZIONE
        e CODICE DI RISCONTRO DELLA RICEVUTA (solo Fisconline)
        */
        if (CallType.isFisconline(tipoChiamata) && !StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
        {
            SezioneParte1 sezDichRisc = new SezioneParte1();
            // ---------------------------------------------------
            //    codice di riscontro DICHIARAZIONE/COMUNICAZIONE
            // ---------------------------------------------------
            Vector<String> codRiscDichiarazione = recP.getRiscontroDich();

            // CUR supplies title the first section COMUNICAZIONE and all others DICHIARAZIONE, but
            // the map key is the same in both cases.
            if (recordP.isCur())
            {
                sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
                sezDichRisc.titolo.add("COMUNICAZIONE");
            }
            else
            {
                sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
                sezDichRisc.titolo.add("DICHIARAZIONE");
            }

            for (int k=0; k < codRiscDichiarazione.size(); k++)
                sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));

            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

            // ------------------
            //   codice RICEVUTA
            // ------------------
            SezioneParte1 sezRicRisc = new SezioneParte1();
            Vector<String> codRiscRicevuta = recP.getRiscontroRic();

            sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
            sezRicRisc.titolo.add("RICEVUTA");

            for (int k=0; k < codRiscRicevuta.size(); k++)
                sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));

            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
        }

        // Only the first part is filled; ricevutaParte2 stays unset for file receipts.
        Ricevuta ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;
        return ricevuta;
    }

    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception
    {
        return null;
    }
}
