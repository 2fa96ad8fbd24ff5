/*
 * Builds an RSC receipt by delegating to RSC. It sets the static BaseTelem.currentSystem and
 * stores both records in the inherited fields, then builds part 1 and tries part 2.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaRSC extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		Ricevuta ricevuta = null;	
		BaseTelem.currentSystem = 4;
		
		recP = recordP;
		recR_Q = recordR_Q;
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		//1.parte quadri 
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata,"22");			
		RSC rsc = new RSC(recP, recR_Q, tipoChiamata , ufficio);
		ricevutaParte1 = rsc.getParte1(quadri);	
	
		ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1=ricevutaParte1;
		// If getParte2 throws, the exception is dropped and a new receipt holding only part 1 is
		// returned. Exceptions from getParte1 still reach the caller.
		try {
			ricevuta.ricevutaParte2 = rsc.getParte2();
		} catch (Exception e) {
			ricevuta = new Ricevuta();
			//In questo modo ricevutaParte2 viene lasciata vuota
			ricevuta.ricevutaParte1 = ricevutaParte1;						
		}		
		
		
		return ricevuta;
	}
}
