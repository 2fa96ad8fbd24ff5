/*
 * Builds the RPF receipt for one R/Q record, with a single RPF helper instance composing part one
 * from a Quadri lookup and then part two.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

/**
 * Compone la ricevuta di tipo RPF (Redditi Persone fisiche)
 */
public class RicevutaRPF extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		BaseTelem.currentSystem = 4;
		// Both records go into inherited fields first, because recR_Q is read on the Quadri line
		// and both are passed to the RPF helper.
		recP = recordP;
		recR_Q = recordR_Q;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		// Recupera da quadri, i dati relativi al quadro
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() + "D", tipoChiamata, "19");
		RPF rpf = new RPF(recP, recR_Q, tipoChiamata, ufficio);
		ricevutaParte1 = rpf.getParte1(quadri);
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevuta.ricevutaParte2 = rpf.getParte2();
		return ricevuta;
	}

}
