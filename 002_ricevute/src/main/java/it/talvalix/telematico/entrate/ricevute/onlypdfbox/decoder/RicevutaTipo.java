/*
 * Base for receipt decoders: callers set the call type and office through the setters, then call
 * get with a P record and an R/Q record to obtain a Ricevuta.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

/**
 * Gestisce i parametri utili a chiamare get().
 */
public abstract class RicevutaTipo {
	protected RecordP recP;
	protected RecordRQ recR_Q;
	protected String tipoChiamata;
	protected String ufficio;

	public void setTipoChiamata(String tipoChiamata) {
		this.tipoChiamata = tipoChiamata;
	}

	public void setUfficio(String ufficio) {
		this.ufficio = ufficio;
	}

	/**
	 * Subclasses build the receipt from the two records and may throw any checked Exception.
	 */
	public abstract Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception;
}
