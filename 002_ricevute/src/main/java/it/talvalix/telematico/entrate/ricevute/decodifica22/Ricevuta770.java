/*
 * Assembles a receipt through Modello770. It sets the static BaseTelem.currentSystem, stores the
 * records in inherited fields, builds a Quadri from the supply code plus "D", and takes part 1
 * then part 2 from the model.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class Ricevuta770 extends RicevutaTipo {

	@Override
	public Ricevuta get( RecordP recordP, RecordRQ recordR_Q ) throws Exception
	{

		// Static field assignment, visible to all code using BaseTelem, not scoped to this call.
		BaseTelem.currentSystem = 4;

		this.recP = recordP;
		this.recR_Q = recordR_Q;

		Modello770 modello770;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		RicevutaParte2 ricevutaParte2;
		Ricevuta ricevuta;
		
		Quadri quadri = new Quadri(this.recR_Q.getCodiceFornitura() + "D",
		this.tipoChiamata,"22");
		
		modello770 = new Modello770(this.recP, this.recR_Q, this.tipoChiamata, this.ufficio);
		ricevutaParte1 = modello770.getParte1(quadri);
							
		ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		// If getParte2 throws, the partly filled Ricevuta is discarded and the exception reaches
		// the caller.
		ricevutaParte2 = modello770.getParte2();
		
		ricevuta.ricevutaParte2 = ricevutaParte2;
		
		return ricevuta;
		
	}


}
