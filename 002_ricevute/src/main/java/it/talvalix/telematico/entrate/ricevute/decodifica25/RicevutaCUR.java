/*
 * Produces the CUR receipt. It sets BaseTelem.currentSystem to 4, stores the records, and has a
 * CUR model fill part 1 with a Quadri keyed by the supply code plus "D" and year "25". Part 2 is
 * built only for rejection records.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica25;

import finanze.IDTE.generale2025.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaCUR extends RicevutaTipo 
{
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception 
	{
		BaseTelem.currentSystem = 4;
	    recP = recordP;
	    recR_Q = recordR_Q;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "25");
		CUR cur = new CUR( recP, recR_Q, tipoChiamata, ufficio );
		ricevutaParte1 = cur.getParte1(quadri);					
		Ricevuta ricevuta= new Ricevuta();
		// Only a "Q" at offset 17 adds part 2; for any other value ricevutaParte2 stays null, and
		// getParte2 is never called.
		if (recR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")) {
			ricevuta.ricevutaParte1=ricevutaParte1;
			ricevuta.ricevutaParte2=cur.getParte2();
		} else {
			ricevuta.ricevutaParte1=ricevutaParte1;
		}
		return ricevuta;	
	}		
}
