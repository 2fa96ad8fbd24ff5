/*
 * Holds the application's fixed description, id, version and date, and formats the version and
 * date for display.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.utility.DateUtil;

import java.text.ParseException;

public class Service {

	private String descrizione = "Entratel Multifile";
	private String id_applicazione = "EM";
	private String versione = "010605";
	private String data = "03022025"; 
	
	public String getDescrizione() {
		return descrizione;
	}
	public String getId_applicazione() {
		return id_applicazione;
	}
	public String getVersione() {
		return versione;
	}
	public String getData() {
		return data;
	}
	
	public String getVersioneForDisplay() {
		
		// Each two-digit group is parsed as an integer to drop leading zeros, so "010605" becomes
		// "1.6.5"; a non-numeric group throws NumberFormatException.
		String s = 	String.valueOf(Integer.valueOf(versione.substring(0,2)).intValue()) + "."+
					String.valueOf(Integer.valueOf(versione.substring(2,4)).intValue()) + "."+
					String.valueOf(Integer.valueOf(versione.substring(4)).intValue());
				
		return s;
	}
	
	/**
	 * Formatting is delegated to DateUtil; a ParseException goes to the caller.
	 */
	public String getDataForDiplay() throws ParseException {
		return DateUtil.getDateForDisplay(data);
	}
	
	
}
