/*
 * Wraps one fixed-width P record line. The constructor slices the supply code, its 3-character
 * sigla, the 2-digit year and the user fiscal code, so the line must be at least 79 characters
 * long. The other getters slice on demand and need longer lines. The sigla and the exact length
 * decide which kind of supply the record is.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class RecordP {

	private String recordP_string;
	private String codiceFornitura;
	private String siglaFornitura;
	private String anno;
	private String codiceFiscaleUtente;

	// il costruttore prende come argomento la riga corrente del file con il
	// record P
	// Poichè la maggior parte dei trattamenti avverrà sul record, vengono
	// riempiti subito i dati
	public RecordP(String recordP_String) {
		this.recordP_string = recordP_String;
		// For example, "73023" at columns 27-31 gives codice "73023", sigla "730" and anno "23".
		this.codiceFornitura = recordP_string.substring(27, 32).trim();
		this.siglaFornitura = recordP_string.substring(27, 30).trim();
		this.anno = recordP_string.substring(30, 32).trim();
		this.codiceFiscaleUtente = recordP_string.substring(63, 79).trim();
	}

		
	 
	public String getCodiceFornitura() {
		return codiceFornitura;
	}

	public String getSiglaFornitura() {
		return siglaFornitura;
	}

	public String getAnno() {
		return anno;
	}

	public String getCodiceFiscaleUtente() {
		return codiceFiscaleUtente;
	}

	public String getRecordP_string() {
		return recordP_string;
	}

	public String getDataProdRicevuta() {
		// Reorders the 8 characters at columns 52-59, so "20230415" becomes "15/04/2023".
		return (recordP_string.substring(58, 60) + "/" + recordP_string.substring(56, 58) + "/" + recordP_string.substring(52, 56));
	}

	public String getVersione() {
		return (recordP_string.substring(460, 462)).trim();
	}

	public boolean isCur() {
		return siglaFornitura.equalsIgnoreCase("CUR");
	}
	
	public boolean isScelte() {
		return (siglaFornitura.equalsIgnoreCase("SCE")||(siglaFornitura.equalsIgnoreCase("SCS")));
	}
	
	/**
	 * Two trimmed 20-character fields at columns 573-612; getRiscontroRic reads the next two
	 * fields, up to column 652, so the line must be at least 653 characters long.
	 */
	public Vector<String> getRiscontroDich() {
		Vector<String> v = new Vector<String>();
		v.addElement((recordP_string.substring(573, 593)).trim());
		v.addElement((recordP_string.substring(593, 613)).trim());
		return v;
	}
	
	public Vector<String> getRiscontroRic() {
		Vector<String> v = new Vector<String>();
		v.addElement((recordP_string.substring(613, 633)).trim());
		v.addElement((recordP_string.substring(633, 653)).trim());	
		return v;
	}
	
	public boolean isLengthCodificata(){
		return recordP_string.length()==2500;
	}
	public boolean isLengthTranscodificata(){
		return recordP_string.length()==2000;
	}
	
	//CASO DIN GIA' NON TRASCODIFICATA
	public boolean isDIN(){
		if(siglaFornitura.equalsIgnoreCase("DIN")){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isAnnualizzata(){
		// A DIN record of length 2000 counts as annualizzata. A non-DIN record of any length other
		// than 2500 does not, so it is reported as transcodificata even when its length is not
		// 2000.
		return StringUtils.isNotBlank(codiceFornitura) && StringUtils.isNotEmpty(getRecordP_string()) && (isLengthCodificata() || isDIN());
	}
	
	public boolean isTranscodificata(){
		return !isAnnualizzata();
	}
}
