/*
 * Decodes an SCE receipt in the same steps as RicevutaRSP, using a Scelte decoder for part 1. Only
 * ricevutaParte1 is assigned here, so ricevutaParte2 keeps whatever value a new Ricevuta starts
 * with.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import finanze.IDTE.generale2024.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 *
 * Classe che contiene i metodi per la decodifica della ricevuta SCE.
 */

public class RicevutaSCE extends RicevutaTipo {
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		
		// The shared static is set first, as in the RSP receipt, because it is process-wide state.
		BaseTelem.currentSystem = 4;
		this.recP=recordP;
		this.recR_Q=recordR_Q;	
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		 Quadri quadri = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "24");
		 Scelte scelte = new Scelte(recP,recR_Q, tipoChiamata, ufficio);
		 ricevutaParte1 = scelte.getParte1(quadri);
		 
		 Ricevuta ricevuta = new Ricevuta();
		 ricevuta.ricevutaParte1 = ricevutaParte1;
		 
		 return ricevuta;
	}
}
