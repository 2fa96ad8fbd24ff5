/*
 * Produces a complete receipt through Modello730. It sets the static BaseTelem.currentSystem,
 * stores both records in inherited fields, builds a Quadri for the supply code plus "D", then
 * fills part 1 and part 2 in that order.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class Ricevuta730 extends RicevutaTipo
{

	@Override
	public Ricevuta get( RecordP recordP, RecordRQ recordR_Q ) throws Exception
	{

		// The value is a static field, so it is shared by everything reading
		// BaseTelem.currentSystem, not only this receipt.
		BaseTelem.currentSystem = 4;

		recP = recordP;
		recR_Q = recordR_Q;

		Modello730 modello730;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		RicevutaParte2 ricevutaParte2;
		Ricevuta ricevuta;
		
		Quadri quadri = new Quadri(this.recR_Q.getCodiceFornitura() + "D",
		this.tipoChiamata,"22");

		modello730 = new Modello730( this.recP, this.recR_Q, this.tipoChiamata, this.ufficio );
		ricevutaParte1 = modello730.getParte1(quadri);
							
		ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		// Part 2 is built after part 1 is attached, but an exception here means no Ricevuta is
		// returned.
		ricevutaParte2 = modello730.getParte2();
		
		ricevuta.ricevutaParte2 = ricevutaParte2;
		
		return ricevuta;
	}

}
