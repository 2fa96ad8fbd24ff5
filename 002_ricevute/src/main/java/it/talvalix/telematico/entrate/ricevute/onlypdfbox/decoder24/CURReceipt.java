package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder24;

import finanze.IDTE.generale2024.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.RicevutaTipo;

public class CURReceipt extends RicevutaTipo {

    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
        // Sets a static field, so it affects every user of BaseTelem. It is set again on each
        // call, before any decoding starts.
        BaseTelem.currentSystem = 4;

        // inizializzo record
        this.recP = recordP;
        this.recR_Q = recordR_Q;

        // dichiaro la ricevuta parte 1 e il quadro
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
        // The supply code read from the record gets a "D" appended before it is passed to Quadri.
        Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", this.tipoChiamata, "24");

        // predispongo un oggetto di tipo CURDecoder
        CURDecoder cur = new CURDecoder(this.recP, this.recR_Q, this.tipoChiamata, this.ufficio);
        // ottengo la prima parte della ricevuta
        ricevutaParte1 = cur.getParte1(quadri);

        //Costruzione oggetto ricevuta da ritornare
        Ricevuta ricevuta = new Ricevuta();

        // Only a record of type Q (rejection) gets the second page. For an accepted record the
        // receipt holds page 1 only and getParte2 is never called.
        if (recR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")) { // caso SCARTO!!!
            //costruzione ricevuta
            ricevuta.ricevutaParte1 = ricevutaParte1;
            ricevuta.ricevutaParte2 = cur.getParte2();
        } else { // CASO ACCOGLIMENTO!!!
            //costruzione ricevuta
            ricevuta.ricevutaParte1 = ricevutaParte1;
        }
        return ricevuta;
    }

}
