/*
 * Builds a two-part receipt by delegating to RPF. It sets the BaseTelem static, stores both
 * records on the inherited fields, and builds a Quadri from the supply code with "D" appended,
 * tipoChiamata and "25". Part 1 comes from getParte1 with those Quadri and part 2 from getParte2.
 * The RicevutaParte1 created first is discarded.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica25;

import finanze.IDTE.generale2025.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaRPF extends RicevutaTipo
{
    @Override
    public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception
    {
        BaseTelem.currentSystem = 4;

        this.recP = recordP;
        this.recR_Q = recordR_Q;

        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "25");

        RPF rpf = new RPF(recP, recR_Q, tipoChiamata, ufficio);
        ricevutaParte1 = rpf.getParte1(quadri);                 // + dichiarante

        Ricevuta ricevuta = new Ricevuta();
        ricevuta.ricevutaParte1 = ricevutaParte1;               // + dichiarante
        ricevuta.ricevutaParte2 = rpf.getParte2();

        return ricevuta;
    }
}
