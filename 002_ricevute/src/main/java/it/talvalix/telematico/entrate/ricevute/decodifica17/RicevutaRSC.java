/*
 * Builds a receipt through RSC: the records go into the inherited fields, a Quadri from the R/Q
 * supply code plus 'D', tipoChiamata and '17' feeds getParte1 for part 1, and getParte2 adds part
 * 2.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaRSC  extends RicevutaTipo {
	
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q)throws Exception{		
		BaseTelem.currentSystem = 4;
		recP=recordP;
		recR_Q=recordR_Q;
		
		RicevutaParte1 ricevutaParte1=new RicevutaParte1();
		
		Quadri quadri=new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "17");		
		RSC rsc= new RSC(recP, recR_Q, tipoChiamata);
		ricevutaParte1=rsc.getParte1(quadri);
		
		Ricevuta ricevuta=new Ricevuta();
		ricevuta.ricevutaParte1=ricevutaParte1;
		
		// A failure in getParte2 is caught and the receipt is rebuilt with part 1 only; exceptions
		// from getParte1 still propagate.
		try{
			ricevuta.ricevutaParte2=rsc.getParte2();
		}catch (Exception e){
			//problema parte 2
			ricevuta=new Ricevuta();
			ricevuta.ricevutaParte1=ricevutaParte1;
			return ricevuta;
		}
		return ricevuta;
	}

}
