/*
 * Abstract base holding the record pair, call type and office for a receipt model. Each of its
 * three getParte methods returns null unless a subclass overrides it, so callers must handle a
 * null part.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public abstract class Modello {

	protected RecordRQ recR_Q;
	protected RecordP recP;
	protected String tipoChiamata;
	protected String ufficio;

	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		return null;
	}

	public RicevutaParte1 getParte1() throws Exception {
		return null;
	}

	public RicevutaParte2 getParte2() throws Exception {
		return null;
	}

}
