/*
 * Abstract base that holds the record pair, call type and office for a receipt model; getParte1
 * returns null unless a subclass overrides it.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public abstract class Modello {

	protected RecordRQ recR_Q;
	protected RecordP recP;
	protected String tipoChiamata;
	protected String ufficio;

	public RicevutaParte1 getParte1() throws Exception {
		return null;
	}

}
