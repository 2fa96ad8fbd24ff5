/*
 * Base for text receipt decoders: subclasses turn a P record and an R/Q record into a Ricevuta
 * through get.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate.testo;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

/**
 * Gestisce i parametri utili a chiamare get().
 */
public abstract class RicevutaTipo {
	protected RecordP recP;
	protected RecordRQ recR_Q;

	public abstract Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception;
}
