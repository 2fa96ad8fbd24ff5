/*
 * Abstract holder of the P record, the R/Q record, the call type and the office, kept for
 * subclasses; it declares no methods.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;

public abstract class Modello {

	protected RecordRQ recR_Q;
	protected RecordP recP;
	protected String tipoChiamata;
	protected String ufficio;

}
