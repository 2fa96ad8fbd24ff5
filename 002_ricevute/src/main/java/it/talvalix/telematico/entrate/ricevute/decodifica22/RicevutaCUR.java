/*
 * Builds a receipt through CUR like the other receipt types, except that part 2 is produced only
 * for records whose character at index 17 is "Q". It sets the static BaseTelem.currentSystem,
 * stores the records, creates Quadri from the supply code plus "D", and always builds part 1.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class RicevutaCUR extends RicevutaTipo {

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

		BaseTelem.currentSystem = 4;

		recP = recordP;
		recR_Q = recordR_Q;
		RicevutaParte1 ricevutaParte1;
		RicevutaParte2 ricevutaParte2;
		Ricevuta ricevuta;
		CUR cur;
		
		
		
		// The object created here is replaced by the result of getParte1.
		ricevutaParte1 = new RicevutaParte1();

		Quadri quadri = new Quadri(this.recR_Q.getCodiceFornitura() + "D",
				this.tipoChiamata,"22");

		cur = new CUR(this.recP, this.recR_Q, this.tipoChiamata,
				this.ufficio);

		ricevutaParte1 = cur.getParte1(quadri);

		ricevuta = new Ricevuta();
		// Only a "Q" at index 17 triggers getParte2. Every other value leaves ricevutaParte2 at
		// whatever Ricevuta initialises it to, so getParte2's exceptions cannot occur then.
		if (recR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")) {
			ricevuta.ricevutaParte1 = ricevutaParte1;
			ricevutaParte2 = cur.getParte2();
			ricevuta.ricevutaParte2 = ricevutaParte2;
		} else {
			ricevuta.ricevutaParte1 = ricevutaParte1;
		}
		
		return ricevuta;
		
	}

}
