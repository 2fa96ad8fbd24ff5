/*
 * Builds the first receipt part for the 2, 5 and 8 per mille choice from one R/Q record string and
 * its P record. The result depends on the call type. The constructor only stores its arguments in
 * the fields inherited from Modello, and getParte1 then reads them all. Header and model sections
 * go into sezioni, while the choices and the technical notes go into sezioniParte2. Each block is
 * decided by the call type or by fixed positions in the record string.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class Scelte extends Modello {
    public Scelte(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
        this.recP = recP;
        this.recR_Q = recR_Q;
        this.tipoChiamata = tipoChiamata;
        this.ufficio = ufficio;
    }

    /**
     * The record string must hold at least 2170 characters, because indexes 17 and 2169 are read
     * with substring and a shorter string throws StringIndexOutOfBoundsException. A final line is
     * set only when the character at index 17 is R or Q.
     */
    public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        String recordR_Q_string = recR_Q.getRecordR_Q_string();

        if (CallType.isEntratel(tipoChiamata)) {
            Testata testata = new Testata(recR_Q);
            ricevutaParte1.setTestata(testata.get(tipoChiamata));
        }

        String tipoDocumento = "Scelta del 2, 5 e 8 per mille 2022";
        SezioneParte1 sezModello = null;
        // Call types that are neither precompilata nor Fisconline get one extra title line in the
        // model section, saying whether the declaration was accepted, as decided by isScarto.
        if (!CallType.isPrecompilata(tipoChiamata) && !CallType.isFisconline(tipoChiamata)) {
            sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
            if (recR_Q.isScarto())
                sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");
            else
                sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA");
        } else {
            sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
        }
        ricevutaParte1.sezioni.put("MODELLO", sezModello);

        SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

        // Gestione Righe Finali
        if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q"))
            ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));

        if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)
                || CallType.isUfficioFisconline(tipoChiamata)) {
            SezioneParte1 sezDichRisc = new SezioneParte1();
            Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
            sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
            sezDichRisc.titolo.add("DICHIARAZIONE");
            for (int k = 0; k < codRiscDichiarazione.size(); k++)
                sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
            ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

            SezioneParte1 sezRicRisc = new SezioneParte1();
            Vector<String> codRiscRicevuta = recP.getRiscontroRic();
            // Thanks to short-circuit evaluation, the blank checks run only for the office
            // Fisconline call, and then the vector must hold at least two elements. When both
            // codes are blank, the key is still put, mapped to null.
            if (CallType.isUfficioFisconline(tipoChiamata) && (codRiscRicevuta.elementAt(0)).trim().equals("")
                    && (codRiscRicevuta.elementAt(1)).trim().equals("")) {
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
            } else {
                sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
                sezRicRisc.titolo.add("RICEVUTA");
                for (int k = 0; k < codRiscRicevuta.size(); k++)
                    sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
                ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
            }
        }

        SezioneParte2 sezScelte = null;
        String rigaTmp = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, "
                + "a tutela della Sua riservatezza, di trattenere questa sezione.";
        // Index 2169 is the 2170th character. When it trims to "1", no choices section is built.
        // Any other character, including a blank, yields the full section.
        if (!recordR_Q_string.substring(2169, 2170).trim().equals("1")) {
            sezScelte = new SezioneParte2();
            sezScelte.titolo = rigaTmp;
        }

        if (sezScelte != null) {
            // Rows come out in this order: a blank spacer, then for 8, 5 and 2 per mille a heading
            // row, the DICHIARANTE value and a closing blank row.
            sezScelte.addRiga("","");
            sezScelte.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:", "");
            sezScelte.addRiga("DICHIARANTE: ", UtilitaAnnuale.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
            sezScelte.addRiga("","");
            sezScelte.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:","");
            sezScelte.addRiga("DICHIARANTE: ",UtilitaAnnuale.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
            sezScelte.addRiga("","");
            sezScelte.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", "");
            sezScelte.addRiga("DICHIARANTE: ",Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
            sezScelte.addRiga("","");
        }
        // The put is made in both cases, with rigaTmp as the key and a null value when the section
        // was skipped.
        ricevutaParte1.sezioniParte2.put(rigaTmp, sezScelte);

        SezioneParte2 sezNote = new SezioneParte2();
        String dataVersione = recR_Q.getDataProduzioneRicev(recP);
        // Only a Q record gets the rejection wording, so R and any other type get the
        // acknowledgement wording, each followed by the date from getDataProduzioneRicev.
        if (recordR_Q_string.substring(17,18).equals("Q"))
            sezNote.addRiga("Comunicazione di scarto prodotta il ",dataVersione);
        else
            sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);
        ricevutaParte1.sezioniParte2.put("NOTE TECNICHE",sezNote);

        return ricevutaParte1;
    }
}
