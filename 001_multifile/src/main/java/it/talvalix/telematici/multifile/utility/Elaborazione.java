package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.Service;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Esito dell'elaborazione di un file, scritto come una riga del file degli esiti (Trace).
 * <p>Codici esito: 00 elaborazione corretta, 01 record non trovato, 98 errore nell'autentica,
 * 99 errore non previsto, altrimenti il numero di errore del Gestore*Exception.</p>
 */
public class Elaborazione {

	/**
	 * Each instance keeps its own formatter. SimpleDateFormat is not thread-safe, so one
	 * Elaborazione should not be written from several threads at once.
	 */
	private final SimpleDateFormat formatoOra = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	private Service service;
	private String tipo;
	private String fileName;
	private Date inizio;
	private Date fine;
	private String inizioValiditaCertificato;
	private String fineValiditaCertificato;
	private String resultCode;
	private String nomePDF;
	private String tipoRicevuta;

	public Elaborazione(Service service) {
		this.service = service;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void start() {
		inizio = new Date();
	}

	public void end() {
		fine = new Date();
	}

	public void setInizioValiditaCertificato(String inizioValiditaCertificato) {
		this.inizioValiditaCertificato = inizioValiditaCertificato;
	}

	public void setFineValiditaCertificato(String fineValiditaCertificato) {
		this.fineValiditaCertificato = fineValiditaCertificato;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setNomePDF(String nomePDF) {
		this.nomePDF = nomePDF;
	}

	public void setTipoRicevuta(String tipoRicevuta) {
		this.tipoRicevuta = tipoRicevuta;
	}

	/**
	 * Scrive l'esito nel file degli esiti
	 */
	public void writeEsito(Trace trace) throws IOException {
		// The order must match the 11 columns of Trace.INTESTAZIONE. Unset fields, including a
		// missing start or end time, become empty columns.
		String[] campi = { tipo, fileName, inizio == null ? null : formatoOra.format(inizio),
				fine == null ? null : formatoOra.format(fine), inizioValiditaCertificato, fineValiditaCertificato,
				resultCode, nomePDF, tipoRicevuta, service.getId_applicazione(), service.getVersione() };
		StringBuilder riga = new StringBuilder();
		for (int i = 0; i < campi.length; i++) {
			if (i > 0)
				riga.append(Trace.SEPARATORE);
			// una riga per ogni file: gli a capo dei messaggi diventano spazi
			riga.append(campi[i] == null ? "" : campi[i].replaceAll("[\\r\\n]+", " "));
		}
		trace.scrivi(riga.toString());
	}
}
