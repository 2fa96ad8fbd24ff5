package it.talvalix.telematico.entrate.ricevute;

import java.util.ArrayList;

/**
 * Righe di intestazione di una ricevuta: l'Agenzia, il servizio telematico e il tipo di
 * comunicazione. Con il record P (ricevuta del file o elenco) il tipo e' quello del file
 * (Z = file scartato), con il solo record R/Q quello del singolo documento (Q = scarto).
 */
public class Testata {

	private RecordP recordP;
	private RecordRQ recordRQ;

	public Testata() {
	}

	public Testata(RecordRQ recordRQ) {
		this.recordRQ = recordRQ;
	}

	public Testata(RecordP recordP, RecordRQ recordRQ) {
		this.recordP = recordP;
		this.recordRQ = recordRQ;
	}

	public ArrayList<String> get(String tipoChiamata) {
		ArrayList<String> righe = new ArrayList<String>();
		righe.add("Agenzia delle Entrate");

		// Any other value, null included, counts as Entratel.
		if (CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
			righe.add("Servizio telematico Fisconline");
		} else if (CallType.isPrecompilata(tipoChiamata)) {
			righe.add("Dichiarazione precompilata");
		} else {
			righe.add("Servizio telematico Entratel");
		}

		// The P record takes precedence when both records are set.
		if (recordP != null) {
			// The 17-character protocol comes first, so the record type is at index 17. A record
			// shorter than 18 characters throws.
			String tipoRecord = recordP.getRecordP_string().substring(17, 18);
			if (tipoRecord.equals("Z")) {
				righe.add("COMUNICAZIONE DI SCARTO DEL FILE");
			} else {
				righe.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO DEL FILE");
			}
		} else if (recordRQ != null) {
			String tipoRecord = recordRQ.getRecordR_Q_string().substring(17, 18);
			if (tipoRecord.equals("Q")) {
				righe.add("COMUNICAZIONE DI SCARTO");
			} else {
				righe.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO");
			}
		}
		return righe;
	}
}
