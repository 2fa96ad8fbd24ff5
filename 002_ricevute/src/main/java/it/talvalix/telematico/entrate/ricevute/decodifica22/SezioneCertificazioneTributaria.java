/*
 * Builds the "CERTIFICAZIONE TRIBUTARIA" receipt section, which is left empty when offset 261 of
 * the R/Q record string is "1". Otherwise the title is followed by four fixed lines that carry two
 * tax codes read from the record.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneCertificazioneTributaria {

	
	public static SezioneParte1 getCertificazioneTributaria(RecordRQ recordR_Q) {
		
		SezioneParte1 sezione = new SezioneParte1();

		String TitoloSezione = "CERTIFICAZIONE TRIBUTARIA";

		Vector<String> v = new Vector<String>();

		String recordR_Q_string = recordR_Q.getRecordR_Q_string();

		if (!recordR_Q_string.substring(261, 262).equals("1")) {

			v = getCertifTribut(recordR_Q_string);

			sezione.titolo.add(TitoloSezione);

			if (v != null) {

				for (int i = 0; i < v.size(); i++) {

					sezione.testo.add(v.elementAt(i));

				}

			}

		}
		
		
		return sezione;

	}
	
	/**
	 * Each 16-character field is trimmed and shown, or replaced by "---" when blank or "0". The
	 * professional's code comes from offset 321, and the other subject's code from offset 337.
	 */
	private static Vector<String> getCertifTribut(String recordR_Q) {

		String CFArt36 = "---";
		String CFArt36_2 = "---";
		if ((!recordR_Q.substring(337, 353).trim().equals("")) && (!recordR_Q.substring(337, 353).trim().equals("0"))) {

			CFArt36_2 = recordR_Q.substring(337, 353).trim();
		}
		if ((!recordR_Q.substring(321, 337).trim().equals("")) && (!recordR_Q.substring(321, 337).trim().equals("0"))) {

			CFArt36 = recordR_Q.substring(321, 337).trim();
		}
		Vector<String> v = new Vector<String>();
		v.addElement("Codice fiscale del professionista : " + CFArt36);
		v.addElement("Codice fiscale o partita IVA del soggetto diverso dal ");
		v.addElement("certificatore  che ha predisposto la dichiarazione  e ");
		v.addElement("tenuto le scritture contabili : " + CFArt36_2);

		return v;
	}

}
