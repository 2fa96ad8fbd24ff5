/*
 * Builds a shorter file-level receipt from record P alone, with only the MODELLO and NOTE TECNICHE
 * sections and no scan of R/Q records. It matches the full supply code against the class
 * constants, falls back to the supply acronym for DIN and 730, and cuts every other value from
 * fixed offsets of record P. Blank responsible or sender names and a blank sender tax code print
 * as "---" instead of empty text. Both records are stored on the inherited fields, though only
 * recP is read here.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica25;

import finanze.IDTE.generale2025.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

public class RicevutaFileZ extends RicevutaTipo
{
    /**
     * These are whole supply codes, compared case-insensitively against getCodiceFornitura, unlike
     * the three-character prefix used in RicevutaFile; a code such as "IRA24" matches none of
     * them.
     */
    private static final String IRA=  "IRA25";
    private static final String M770= "77025";
    private static final String IVA=  "IVA25";
    private static final String RNC=  "RNC25";
    private static final String RPF=  "RPF25";
    
    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception
    {

        BaseTelem.currentSystem = 4;

        this.recP = recordP;
        this.recR_Q = recordR_Q;

        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        String recordP_string = this.recP.getRecordP_string();

        // =================
        // ESTRAZIONE DATI
        // =================

        String tipoDocumento = "";
        // Order matters: the code constants are tried before the acronym checks, so a DIN or 730
        // acronym only counts when the code matched none of them. An unmatched supply leaves the
        // label empty.
        if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA))       tipoDocumento = "IRAP 2025";
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M770)) tipoDocumento = "770 2025";
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA))
            tipoDocumento = "IVA 2025";
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC))
            tipoDocumento = "REDDITI 2025 ENTI NON COMMERCIALI";
        else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF))
            tipoDocumento = "REDDITI 2025 PERSONE FISICHE";
        else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
            tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 20" + recordP.getRecordP_string().substring(30, 30+2);
        else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "730"))
            tipoDocumento = "730 2025";

        // =================
        // SEZ MODELLO
        // =================
        SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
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
        // Same offsets as RicevutaFile, but here the name is trimmed and replaced by "---" when
        // blank.
        String denomResp = recordP_string.substring(82, 82 + 60).trim();
        denomResp = StringUtils.isEmpty(denomResp) ? "---" : denomResp;

        String codFiscResp = recordP_string.substring(63, 63 + 16);
        String etichettaResp = Utilita.getDenominazioneFromCF(codFiscResp);

        sezNote.addRiga(etichettaResp, denomResp);
        sezNote.addRiga("codice fiscale : ", codFiscResp);

        sezNote.addRiga("", "");

        // ---------------------------------------------------------------------------
        // INVIO EFFETTUATO DA :
        // ---------------------------------------------------------------------------
        if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
        {
            sezNote.addRiga("Invio effettuato da :", "");
            String denomDelegato = recordP_string.substring(164, 164 + 60).trim();
            denomDelegato = StringUtils.isEmpty(denomDelegato) ? "---" : denomDelegato;

            // The label is derived from the untrimmed 16-character tax code, while the printed
            // code is trimmed and shown as "---" when blank.
            String etichettaInvio = Utilita.getDenominazioneFromCF(recordP_string.substring(145, 145 + 16));

            sezNote.addRiga(etichettaInvio, denomDelegato);

            String codFiscDelegato = recordP_string.substring(145, 145 + 16).trim();
            codFiscDelegato = StringUtils.isEmpty(codFiscDelegato)?"---":codFiscDelegato;
            sezNote.addRiga("codice fiscale : ", codFiscDelegato);
            sezNote.addRiga("", "");
        }
        // ---------------------------------------------------------------------------

        // nome file
        String nomeFile = "";
        // File-name offsets match RicevutaFile. No identifier or discarded-document section
        // follows, so the receipt ends with the notes.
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

        ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);

        Ricevuta ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;
        return ricevuta;
    }
}
