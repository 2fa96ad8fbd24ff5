/*
 * Turns a diagnostic record into its trimmed description, using the decoder from the generale2020
 * package chosen by supply code, and returns an empty string on any failure.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import finanze.IDTE.generale2020.DiaDecoder;

import java.io.IOException;

public class Diagnostico {
	public static String leggi(String codFornitura,String recDiagn ) {

		String descr = "";
		
		try {
				DiaDecoder DD = DiaDecoder.getInstance(codFornitura);
				descr = DD.decodificaDiagnostico(recDiagn).trim();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return descr;
	}
}
