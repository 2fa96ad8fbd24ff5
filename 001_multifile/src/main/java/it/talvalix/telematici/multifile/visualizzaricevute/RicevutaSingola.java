/*
 * Holds the values entered for one receipt and validates them in check. The setters only store
 * values and nothing is validated until check runs, so the fields can be set in any order. Check
 * stops at the first rule that fails and throws an IllegalArgumentException whose message is shown
 * to the user.
 */
package it.talvalix.telematici.multifile.visualizzaricevute;

import it.talvalix.telematici.multifile.utility.Constant;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Dati della singola ricevuta da generare in PDF (file di ricevuta, codice fiscale,
 * protocollo, progressivo ricevuta e progressivo record) e loro controllo
 */
public class RicevutaSingola {

	private String fullFileName;
	private String codiceFiscale;
	private String protocollo;
	private String progressivoRicevuta;
	private String progressivoRecord;

	public void setFullFileName(String fullFileName) {
		this.fullFileName = fullFileName;
	}
	public void setCodiceFiscale(String codiceFiscale) {
		this.codiceFiscale = codiceFiscale;
	}
	public void setProtocollo(String protocollo) {
		this.protocollo = protocollo;
	}
	public void setProgressivoRicevuta(String progressivoRicevuta) {
		this.progressivoRicevuta = progressivoRicevuta;
	}
	public void setProgressivoRecord(String progressivoRecord) {
		this.progressivoRecord = progressivoRecord;
	}

	/**
	 * Controlla i dati della singola ricevuta
	 * @throws IllegalArgumentException con il messaggio per l'utente
	 */
	public void check() {
		// The path must be non-blank and name an existing regular file, and its extension must
		// match the receipt extension in any letter case. A directory or a missing path fails
		// here.
		if (StringUtils.isBlank(fullFileName) || !new File(fullFileName).isFile()
				|| !FilenameUtils.getExtension(fullFileName).equalsIgnoreCase(Constant.ESTENSIONE_FILE_RICEVUTE)) {
			throw new IllegalArgumentException("ERRORE: Selezionare un file di ricevuta esistente con estensione '." + Constant.ESTENSIONE_FILE_RICEVUTE + "'");
		}
		if (!isNumero(protocollo, 17)) {
			throw new IllegalArgumentException("ERRORE: Il numero di protocollo deve essere di 17 cifre");
		}
		if (!isNumero(progressivoRicevuta, 6)) {
			throw new IllegalArgumentException("ERRORE: Il progressivo ricevuta deve essere di 6 cifre");
		}
		// The record number is optional: a blank value passes, and anything else must be exactly 9
		// digits, so "12" fails.
		if (StringUtils.isNotBlank(progressivoRecord) && !isNumero(progressivoRecord, 9)) {
			throw new IllegalArgumentException("ERRORE: Il progressivo record deve essere di 9 cifre o vuoto");
		}
	}

	private boolean isNumero(String valore, int lunghezza) {
		// Null becomes empty and surrounding spaces are trimmed first, so " 000001 " passes as 6
		// digits while null fails for any length.
		String v = StringUtils.trimToEmpty(valore);
		return v.length() == lunghezza && StringUtils.isNumeric(v);
	}
}
