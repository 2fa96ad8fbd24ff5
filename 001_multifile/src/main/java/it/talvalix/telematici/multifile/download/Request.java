/*
 * Holds one download request and moves it to and from a JSON file through Gson, which maps each
 * field to a JSON key of the same name, so renaming a field, such as data_da or data_a, changes
 * the file format.
 */
package it.talvalix.telematici.multifile.download;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * Richiesta di download: un file JSON con il tipo di richiesta (RequestType), il numero di protocollo o l'intervallo
 * di date (yyyy-MM-ddTHH:mm), e, se indicati, il codice fornitura, il codice fiscale e la sede dell'incaricante,
 * lo stato di lettura.
 */
public class Request {

	private String tipoRichiesta;
	private String numeroProtocollo;
	private String data_da;
	private String data_a;
	private String codForn;
	private String codiceFiscaleIncaricante;
	private String sedeIncaricante;
	private String statoLettura;

	/**
	 * Sets only five fields; the incaricante fields and statoLettura stay null and get values only
	 * when read from a file. Gson leaves null fields out when writing, so a protocol request has
	 * no date keys.
	 */
	public Request(String tipoRichiesta, String numeroProtocollo, String data_da, String data_a, String codForn) {
		this.tipoRichiesta = tipoRichiesta;
		this.numeroProtocollo = numeroProtocollo;
		this.data_da = data_da;
		this.data_a = data_a;
		this.codForn = codForn;
	}

	/**
	 * Gson returns null for an empty file, which is reported as IOException just like a parse
	 * error; the reader is closed in finally on every path.
	 */
	public static Request read(String fullName) throws FileNotFoundException, IOException {
		Reader reader = new FileReader(fullName);
		try {
			Request request = new Gson().fromJson(reader, Request.class);
			if (request == null) {
				throw new IOException("Richiesta vuota: " + fullName);
			}
			return request;
		} catch (JsonParseException jpe) {
			throw new IOException("Richiesta non leggibile: " + fullName + " (" + jpe.getMessage() + ")");
		} finally {
			reader.close();
		}
	}

	public void write(String fullName) throws IOException {
		Writer writer = new FileWriter(fullName);
		try {
			new GsonBuilder().setPrettyPrinting().create().toJson(this, writer);
		} finally {
			writer.close();
		}
	}

	public String getTipoRichiesta() {
		return tipoRichiesta;
	}

	public String getNumeroProtocollo() {
		return numeroProtocollo;
	}

	public String getData_da() {
		return data_da;
	}

	public String getData_a() {
		return data_a;
	}

	public String getCodForn() {
		return codForn;
	}

	public String getCodiceFiscaleIncaricante() {
		return codiceFiscaleIncaricante;
	}

	public String getSedeIncaricante() {
		return sedeIncaricante;
	}

	public String getStatoLettura() {
		return statoLettura;
	}
}
