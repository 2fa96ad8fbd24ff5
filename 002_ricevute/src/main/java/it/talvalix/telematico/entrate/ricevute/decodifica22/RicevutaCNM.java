/*
 * Builds a receipt through CNM: it sets the static BaseTelem.currentSystem, keeps the records in
 * inherited fields, creates Quadri for the supply code plus "D", then fills part 1 and part 2 from
 * the same CNM instance.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class RicevutaCNM extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

		BaseTelem.currentSystem = 4;

		recP = recordP;
		recR_Q = recordR_Q;
		RicevutaParte1 ricevutaParte1;
		RicevutaParte2 ricevutaParte2;
		Ricevuta ricevuta;
		CNM cnm;
		
		
		
		// The object created here is overwritten by the result of getParte1 below.
		ricevutaParte1 = new RicevutaParte1();

		Quadri quadri = new Quadri(this.recR_Q.getCodiceFornitura() + "D",
				this.tipoChiamata,"22");

		cnm = new CNM(this.recP, this.recR_Q, this.tipoChiamata,
				this.ufficio);

		ricevutaParte1 = cnm.getParte1(quadri);

		ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		// Part 2 comes from the same CNM instance as part 1; exceptions propagate and nothing is
		// returned.
		ricevutaParte2 = cnm.getParte2();

		ricevuta.ricevutaParte2 = ricevutaParte2;
		
		return ricevuta;
	}

}
