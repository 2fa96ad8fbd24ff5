/*
 * Builds the receipt by delegating to Irap, which supplies both parts.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import finanze.IDTE.generale2020.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaIrap extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordRQ) throws Exception {
		
		BaseTelem.currentSystem = 4;
		
		this.recP = recordP;
		this.recR_Q = recordRQ;

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		// Quadri is keyed by the R/Q supply code plus "D" and year "20". recP and recR_Q are
		// assigned above, so Irap is built from this call's records, and getParte1 runs before
		// getParte2 on the same object.
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "20");
		Irap irap = new Irap(recP, recR_Q, tipoChiamata, ufficio);
		ricevutaParte1 = irap.getParte1(quadri);

		Ricevuta ricevuta = new Ricevuta();

		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevuta.ricevutaParte2 = irap.getParte2();


		return ricevuta;


	}
}
