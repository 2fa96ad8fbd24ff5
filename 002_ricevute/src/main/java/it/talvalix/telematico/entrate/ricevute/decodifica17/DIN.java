/*
 * Builds the first receipt part for a denial of a 2017 730-4 form from the fixed-width R/Q record
 * string. It reads the taxpayer code, both protocols, the denial reason and the outcome from fixed
 * columns. It adds a model section built from both the P and R/Q record strings, then a detail
 * section, then the final line when the call type and record type allow it.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

public class DIN extends Modello {

    /**
     * Stores the records and call type in inherited fields for getParte1.
     */
    public DIN(RecordP recP, RecordRQ recR_Q, String tipoChiamata) {
        this.recP = recP;
        this.recR_Q = recR_Q;
        this.tipoChiamata = tipoChiamata;

    }

    /**
     * The outcome description is read up to column 298, so a record string shorter than 299
     * characters throws StringIndexOutOfBoundsException.
     */
    public RicevutaParte1 getParte1() throws Exception {

        String recordP = recP.getRecordP_string();
        String recordRQ = recR_Q.getRecordR_Q_string();
        SezioneParte1 sezioneDIN = new SezioneParte1();
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        String codFiscContribuente = recordRQ.substring(39, 55).trim();
        String prot730_4 = recordRQ.substring(55, 72).trim();
        String prot730Pre = recordRQ.substring(72, 89).trim();
        String progrProt730 = recordRQ.substring(29, 35).trim();
        // Blank protocol parts become "-", so the joined 730 protocol reads "---" when both are
        // missing instead of a bare separator.
        if (prot730Pre != null && prot730Pre.trim().equals("")) {
            prot730Pre = "-";
        }

        if (progrProt730 != null && progrProt730.trim().equals("")) {
            progrProt730 = "-";
        }

        String codEsito = recordRQ.substring(99, 103).trim();
        String descrEsito = recordRQ.substring(103, 299).trim();

        // motivazione
        String motivazioneA = "";
        String motivazioneB = "";

        // The reason code in columns 97 and 98 picks the text: CV fills two rows and CF one. Any
        // other code leaves both rows with only their labels.
        if (recordRQ.substring(97, 99).trim().equals("CV")) {
            motivazioneA = "CV - Rapporto di lavoro cessato prima della data stabilita per la";
            motivazioneB = "presentazione del modello 730";
        } else if (recordRQ.substring(97, 99).trim().equals("CF")) {
            motivazioneA = "CF - Rapporto di lavoro mai esistito con il contribuente";
        }

        // modello
        String tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2017";
        SezioneParte1 sezModello = SezioneModello.getModelloDIN(recordP, recordRQ, tipoDocumento);
        ricevutaParte1.sezioni.put("MODELLO", sezModello);

        sezioneDIN.addRiga("DATI DI DETTAGLIO:", "");
        sezioneDIN.addRiga("", "");
        sezioneDIN.addRiga("CODICE FISCALE CONTRIBUENTE :     ", codFiscContribuente);
        sezioneDIN.addRiga("PROTOCOLLO MODELLO 730-4    :     ", prot730_4);
        sezioneDIN.addRiga("PROTOCOLLO DICHIARAZIONE 730:     ", (prot730Pre + "-" + progrProt730));
        sezioneDIN.addRiga("MOTIVAZIONE DEL DINIEGO     :     ", motivazioneA);
        sezioneDIN.addRiga("                                  ", motivazioneB);
        sezioneDIN.addRiga("", "");
        // Rejection details are printed only for Q records: the code from columns 99 to 102 and
        // the description from columns 103 to 298.
        if (recordRQ.substring(17, 18).equals("Q")) {
            sezioneDIN.addRiga("Motivi di scarto della comunicazione:", "");
            sezioneDIN.addRiga(codEsito + " - " + descrEsito, "");
        }

        ricevutaParte1.sezioni.put("RICEVUTA SINGOLA DIN", sezioneDIN);

        // messaggio finale
        if ((CallType.isEntratel(tipoChiamata) || (tipoChiamata.equalsIgnoreCase("F")))) {
            if ((recordRQ.substring(17, 18).equals("R")) || (recordRQ.substring(17, 18).equals("Q"))) {
                ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
            }
        }

        return ricevutaParte1;
    }
}
