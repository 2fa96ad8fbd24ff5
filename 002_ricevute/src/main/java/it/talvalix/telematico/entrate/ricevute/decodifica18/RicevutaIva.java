/*
 * Builds an IVA 2018 receipt by delegating to Iva, which produces the first part from a Quadri
 * object and then the second part.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import finanze.IDTE.generale2018.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaIva extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

		BaseTelem.currentSystem = 4;
		recP = recordP;
		recR_Q = recordR_Q;

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		// Quadri is keyed by the supply code plus D (IVA18 becomes IVA18D), the call type and the
		// year string 18.
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura()+"D",tipoChiamata, "18");

		// Iva receives both records plus the inherited tipoChiamata and ufficio as they stand on
		// this instance.
		Iva iva = new Iva(recP, recR_Q, tipoChiamata, ufficio);
		ricevutaParte1 = iva.getParte1(quadri);

		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		ricevuta.ricevutaParte2	= iva.getParte2();
		return ricevuta;
	}

}
