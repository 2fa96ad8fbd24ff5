package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.RecordType;

import java.util.Arrays;

public class RQRecord extends Record {
	private static final String[] OLD_GROUP = new String[] {"CUR", "RPF", "RSP", "RSC", "REN", "IVA", "730"};
	/**
	 * The initializer runs after the Record constructor, so the service codes are already set. The
	 * list match is case-sensitive, but the CNM14 match ignores case.
	 */
	private final boolean isOldGroup = Arrays.asList(OLD_GROUP).contains(getInitialServiceCode()) || getServiceCode().startsWith("77") || getServiceCode().startsWith("SC") || getServiceCode().equalsIgnoreCase("CNM14");
	
	public RQRecord(String recordAsString){
		super(recordAsString);
		
	}
	
	/**
	 * Restituisce la data di invio dalla voce intestazione sul modello della fornitura.
	 * 
	 * @return La data di invio della fornitura
	 */
	public String getSendingDateOfTheDocument() {
		// Sending date is stored as yyyyMMdd at positions 38 to 45 and returned as dd/MM/yyyy.
		String day = this.toString().substring(44, 46);
		String month = this.toString().substring(42, 44);
		String year = this.toString().substring(38, 42);

		return day + "/" + month + "/" + year;
	}

	/**
	 * Restituisce l'ora di invio dalla voce intestazione sul modello della fornitura.
	 * @return L'ora di invio della fornitura
	 */
	public String getSendingTimeOfTheDocument() {
		// Sending time is stored as HHmm at positions 46 to 49.
		String hours = this.toString().substring(46, 48);
		String minuts = this.toString().substring(48, 50);

		return hours + ":" + minuts;
	}

	/**
	 * Restituisce la data di produzione della ricevuta (dal recode RQ).
	 * 
	 * @return La data di produzione della ricevuta
	 */
	public String getProductionDateOfTheReceipt() {
		// Production date is stored as yyyyMMdd at positions 52 to 59.
		String day = this.toString().substring(58, 60);
		String month = this.toString().substring(56, 58);
		String year = this.toString().substring(52, 56);

		return (day + "/" + month + "/" + year);
	}
	
	/**
	 * Determina se la ricevuta e' di tipo sperimentale dal flag nel record,
	 * la cui posizione dipende dal gruppo della fornitura.
	 * 
	 * @return TRUE se il flag vale "1"
	 */
	public boolean isExperimental() {
		// The flag sits at index 615 for the old group and 560 otherwise, so an old-group record
		// must be at least 616 characters long.
		String check = isOldGroup ? this.toString().substring(615, 616) :  this.toString().substring(560, 561);
		return check.equals("1");
	}
	
	/**
	 * Determina se si tratta di un recode di tipo R, P, Q o Z
	 */
	public boolean isComunicazioneRicevimento(){
		return this.getType() == RecordType.R || this.getType() == RecordType.P || this.getType() == RecordType.Q || this.getType() == RecordType.Z;
	}
}
