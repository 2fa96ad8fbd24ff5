/*
 * Builds the conformity-visa section of a receipt and reads the superbonus string, parsing the
 * record string a second time with the pdf22 RecordRQ when needed.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneVisto {

	public static SezioneParte1 getVisto(RecordRQ recordR_Q){
		
		SezioneParte1 sezione = new SezioneParte1();
		String TitoloSezione5 = "VISTO DI CONFORMITA'";
		Vector<String> v = new Vector<String>();
		
		it.talvalix.telematico.entrate.ricevute.pdf22.RecordRQ recRQ = new it.talvalix.telematico.entrate.ricevute.pdf22.RecordRQ(recordR_Q.getRecordR_Q_string());
		
		// For supply types RPF, RNC, RSC, RSP and IVA, compared ignoring case, the visa lines come
		// from the pdf22 parser. Every other type uses the generic record's getVisto.
		if(recordR_Q.getSiglaFornitura().equalsIgnoreCase("RPF") || recordR_Q.getSiglaFornitura().equalsIgnoreCase("RNC") || 
				recordR_Q.getSiglaFornitura().equalsIgnoreCase("RSC") ||  recordR_Q.getSiglaFornitura().equalsIgnoreCase("RSP") 
				|| recordR_Q.getSiglaFornitura().equalsIgnoreCase("IVA")) {
			v = recRQ.getVisto();
		}
		else
			v = recordR_Q.getVisto();
		
		// The title is added once, with the first line. For example, three lines give one title
		// and three text rows, while an empty vector gives a section with neither.
		for(int a = 0; a < v.size(); a++) {
			if(a==0) {
				sezione.titolo.add(TitoloSezione5);
				sezione.testo.add(v.elementAt(a));
			} else {
				sezione.testo.add(v.elementAt(a));
			}
		}
		
		return sezione;
		
	}
	
	
	/**
	 * Always reads through the pdf22 RecordRQ, whatever the supply type.
	 */
	public static String getSuperBonus(RecordRQ recordR_Q) {
		
		it.talvalix.telematico.entrate.ricevute.pdf22.RecordRQ recRQ = new it.talvalix.telematico.entrate.ricevute.pdf22.RecordRQ(recordR_Q.getRecordR_Q_string());
		String CFSuperbonus = recRQ.getSuperBonus();
		
		return CFSuperbonus;
	}
	
}
