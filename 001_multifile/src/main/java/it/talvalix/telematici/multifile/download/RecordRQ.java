/*
 * Splits one fixed-width record line into its fields by character position, keeping the whole line
 * as well.
 */
package it.talvalix.telematici.multifile.download;

public class RecordRQ {

	private String recordRQ_string;
	private String protocollo;
	private String codiceFornitura;
	private String siglaFornitura;
	private String progressivoRicevuta;
	private String progressivoRecord;

	public RecordRQ(String recordR_Q_String) {
		
		this.recordRQ_string = recordR_Q_String;
		// Positions: protocollo is 0–16 (17 chars); character 17 is skipped; progressivoRecord is
		// 18–26 (9); codiceFornitura is 27–31 (5), and siglaFornitura is its first 3;
		// progressivoRicevuta is 32–37 (6). A line shorter than 38 characters throws
		// StringIndexOutOfBoundsException.
		this.protocollo = recordRQ_string.substring(0, 17);
		this.progressivoRecord = recordRQ_string.substring(18, 27);
		this.codiceFornitura = recordRQ_string.substring(27, 32);
		this.siglaFornitura = recordRQ_string.substring(27, 30);
		this.progressivoRicevuta = recordRQ_string.substring(32, 38);
	} 
	
	public String getRecordR_Q_string() {
		return recordRQ_string;
	}
	public String getProtocollo() {
		return protocollo;
	}
	public String getProgressivoRecord() {
		return progressivoRecord;
	}
	public String getCodiceFornitura() {
		return codiceFornitura;
	}
	public String getSiglaFornitura() {
		return siglaFornitura;
	}
	public String getProgressivoRicevuta() {
		return progressivoRicevuta;
	}
}
