/*
 * Builds a receipt through Modello73C the same way: set the static BaseTelem.currentSystem, store
 * the records, create Quadri, then take part 1 and part 2 from the model.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class Ricevuta73C extends RicevutaTipo {

	@Override
	public Ricevuta get( RecordP recordP, RecordRQ recordR_Q ) throws Exception
	{

		// Static and shared: every user of BaseTelem sees this value after the call.
		BaseTelem.currentSystem = 4;

		this.recP = recordP;
		this.recR_Q = recordR_Q;

		Modello73C m73C;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		RicevutaParte2 ricevutaParte2;
		Ricevuta ricevuta;
		
		Quadri quadri = new Quadri(this.recR_Q.getCodiceFornitura() + "D",
				this.tipoChiamata,"22");

		m73C = new Modello73C( this.recP, this.recR_Q, this.tipoChiamata, this.ufficio );
		// Quadri feeds only part 1; part 2 is built afterwards, and its exceptions abort the whole
		// receipt.
		ricevutaParte1 = m73C.getParte1(quadri);
							
		ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevutaParte2 = m73C.getParte2();
		
		ricevuta.ricevutaParte2 = ricevutaParte2;
		
		return ricevuta;
		
	}

}
