/*
 * Returns the trimmed text that DiaDecoder gives for a diagnostic record under the given supply
 * code. On any exception it prints the stack trace and returns an empty string.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.DiaDecoder;

import java.io.IOException;

public class Diagnostico {

	public static String leggi(String codFornitura, String recordDiagn) {
		

		String descr = "";
		DiaDecoder DD;

			try
			{
			  DD = DiaDecoder.getInstance(codFornitura);
              descr = DD.decodificaDiagnostico(recordDiagn).trim();
			

			} catch(IOException e)
				{
					e.printStackTrace(); 
				} catch(Exception e)
				    {
						System.out.println("Exception lettura decoder: "+e.getMessage());
						e.printStackTrace();	
					}
		

		 
  
		return descr;
	}

}
