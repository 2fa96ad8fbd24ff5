/*
 * Builds the receipt for the 73C model. It sets BaseTelem.currentSystem to 4 and stores both
 * records in the inherited fields. It then passes a Quadri built from the supply code plus "D",
 * the call type and "21" to Modello73C.getParte1, and takes part 2 from the same instance.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import finanze.IDTE.generale2021.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class Ricevuta73C extends RicevutaTipo{

	@Override
	public Ricevuta get( RecordP recordP,
			RecordRQ recordR_Q) throws Exception {
	    /* Valorizzo sistema*/
	    BaseTelem.currentSystem=4;
	    /* Valorizzo parametri in input a variabili globali*/  	
	    recP=recordP;
	    recR_Q=recordR_Q;

		RicevutaParte1 ricevutaParte1= new RicevutaParte1();
		
		Quadri quadri= new Quadri(recR_Q.getCodiceFornitura()+"D",tipoChiamata,"21");
		Modello73C m73C = new Modello73C(recP,recR_Q,tipoChiamata,ufficio);
		ricevutaParte1=m73C.getParte1(quadri);

		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1=ricevutaParte1;
		
		// An exception from getParte2 propagates, so the caller gets no receipt at all, not even
		// part 1.
		ricevuta.ricevutaParte2=m73C.getParte2();
		return ricevuta;
	    
	}

}
