/*
 * Builds a receipt from a P record and an R/Q record by handing both to Scelte. Only
 * ricevutaParte1 is filled; ricevutaParte2 stays at its default value. Inherited fields carry the
 * records, tipoChiamata and ufficio.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import finanze.IDTE.generale2021.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaSCE extends RicevutaTipo {

  public RicevutaSCE() {
  }

  @Override
  public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
    // Static shared state, set again on every call before Scelte reads the records.
    BaseTelem.currentSystem = 4;
    recP = recordP;
    recR_Q = recordR_Q;
    RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
    // Same Quadri key as the other receipt builders: the supply code plus "D", with "21".
    Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "21");
    Scelte scelte = new Scelte(recP, recR_Q, tipoChiamata, ufficio);
    ricevutaParte1 = scelte.getParte1(quadri);
    Ricevuta ricevuta = new Ricevuta();
    ricevuta.ricevutaParte1 = ricevutaParte1;
    return ricevuta;
  }
}
