package it.talvalix.telematico.entrate.ricevute.trascodificate;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;

import java.util.ArrayList;
import java.util.List;

/**
 * Raggruppa i record R/Q di una fornitura trascodificata per documento:
 * i record di uno stesso documento hanno la stessa parte iniziale (getIdTra)
 * e il progressivo del record di ricevuta (115-121) riparte da 000001.
 */
public class RecordsArray {

	private List<ArrayList<RecordRQ>> recordsOut = new ArrayList<ArrayList<RecordRQ>>();

	public RecordsArray(List<String> rqRecords) {
		ArrayList<RecordRQ> documento = null;
		for (String recordRQ_string : rqRecords) {
			RecordRQ recordRQ = new RecordRQ(recordRQ_string);
			// A new group starts on the first record, on a different id, or on progressive 000001
			// even with the same id: ids A,A,A with progressives 000001, 000002, 000001 give two
			// groups. Strings shorter than 121 characters throw.
			if (documento == null || !documento.get(0).isEqualsToTra(recordRQ)
					|| recordRQ_string.substring(115, 121).equals("000001")) {
				documento = new ArrayList<RecordRQ>();
				recordsOut.add(documento);
			}
			documento.add(recordRQ);
		}
	}

	public List<ArrayList<RecordRQ>> getRecordsOut() {
		return recordsOut;
	}
}
