/*
 * Builds an RSC receipt by handing the header and R/Q records to RSC, which produces both parts.
 * It forces BaseTelem.currentSystem to 4 and stores the records in the inherited fields; Quadri is
 * keyed by the R/Q supply code plus "D" and year "24".
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import finanze.IDTE.generale2024.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaRSC extends RicevutaTipo {
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		// forzo la sistemaVersioneCorrente a 4
		BaseTelem.currentSystem = 4;
		this.recP = recordP;
		this.recR_Q = recordR_Q;

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "24");
		
		RSC rsc = new RSC(recP, recR_Q, tipoChiamata, ufficio);
		ricevutaParte1 = rsc.getParte1(quadri);

		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		// If getParte2 throws, the exception is discarded and a receipt carrying only the first
		// part is returned instead.
		try{
			ricevuta.ricevutaParte2 = rsc.getParte2();
		}catch (Exception e) {
			Ricevuta ricevuta2 = new Ricevuta();
			ricevuta2.ricevutaParte1 =  ricevutaParte1;
			return ricevuta2;			
		}
			
		return ricevuta;
	}

}
