/*
 * Builds the receipt text for a declaration that partly changes an earlier one. The text is empty
 * when the 23-character previous-protocol field is blank, 0 or all zeros. Otherwise it starts with
 * a newline and adds each part only if its field is set.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

public class Sostitutiva { 
	



	
	/**
	 * Once the protocol is present the record needs at least 2178 characters; otherwise 2156
	 * suffice.
	 */
	public static String controlla(String recordR_Q_string)
	{
		String t = "";
		String t1 = "";
		String t2 = "";
		String t3 = "";
		String t4 = "";
		String lav_dip = "";
		String lav_aut = "";
		String quadri = "";
		String salto = "\n";
		if (!recordR_Q_string.substring(2133,2156).trim().equals("") && !recordR_Q_string.substring(2133,2156).trim().equals("0") && !recordR_Q_string.substring(2133,2156).trim().equals("00000000000000000000000") )
		{
			// The protocol field splits into 17 characters and a 6-character suffix, printed as
			// 'protocol - suffix'.
			t1 = salto+" La dichiarazione modifica \"parzialmente\" quella precedentemente acquisita con\n protocollo " +
                    recordR_Q_string.substring(2133,2150)+" - "+ recordR_Q_string.substring(2150,2156);
			t1 = t1 + " ed e' composta da:" ;
			
			if (!recordR_Q_string.substring(2160,2168).trim().equals("") &&!recordR_Q_string.substring(2160,2168).trim().equals("0") && !recordR_Q_string.substring(2160,2168).trim().equals("00000000"))
			{			
				// Counts go through Utilita.allineaNumero with width 8 before printing.
				lav_dip = Utilita.allineaNumero(recordR_Q_string.substring(2160,2168).trim(),8);		
				t2 =salto+"    Certificazioni lavoro dipendente e assimilati: "+lav_dip;
			}

			if (!recordR_Q_string.substring(2168,2176).trim().equals("") && !recordR_Q_string.substring(2168,2176).trim().equals("0") && !recordR_Q_string.substring(2168,2176).trim().equals("00000000"))
			{
				lav_aut = Utilita.allineaNumero(recordR_Q_string.substring(2168,2176).trim(),8);
				t3 =salto+"    Certificazioni lavoro autonomo e provvigioni : "+lav_aut;
			}

			// Each '1' flag appends a quadro code, so flags at 2156 and 2158 give 'SS  SV  '.
			if (recordR_Q_string.substring(2156,2157).trim().equals("1")) {quadri="SS  ";}

			if (recordR_Q_string.substring(2157,2158).trim().equals("1")) {quadri=quadri+"ST  ";}

			if (recordR_Q_string.substring(2158,2159).trim().equals("1")) {quadri=quadri+"SV  ";}

			if (recordR_Q_string.substring(2159,2160).trim().equals("1")) {quadri=quadri+"SX";}
			
			if (recordR_Q_string.substring(2177,2178).trim().equals("1")) {quadri=quadri+"SY";}

			if (!quadri.equals(""))
			{
				t4 =salto+"    Quadri: "+quadri;
			}
			t=t1+t2+t3+t4;


		}
		
		return t;
		
	}
	    
	
}
