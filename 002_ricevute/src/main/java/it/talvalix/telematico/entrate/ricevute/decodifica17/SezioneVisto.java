/*
 * Builds the conformity visa section from the lines of recordR_Q.getVisto. The title goes in once,
 * with the first line, and every line goes to testo in order. An empty vector gives a section with
 * no title.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneVisto {

	public static SezioneParte1 getVisto(RecordRQ recordR_Q){
		
		SezioneParte1 sezione = new SezioneParte1();
		String TitoloSezione5 = "VISTO DI CONFORMITA'";
		Vector<String> v = recordR_Q.getVisto();
		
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
	
}
