// Stand-in for the diagnostic decoder of the Agenzia delle Entrate's IDTE library
// (finanze.IDTE.generale2017..2025.DiaDecoder), which cannot be had: one decoder for
// every year, built from the fields of the irregularity block of an R record.
package finanze.IDTE;

import java.io.IOException;

public class DecodificatoreDiagnostico {

	private final String codiceFornitura;

	protected DecodificatoreDiagnostico(String codiceFornitura) throws IOException {
		if (codiceFornitura == null || codiceFornitura.trim().length() != 5) {
			throw new IOException("Codice fornitura non valido: " + codiceFornitura);
		}
		this.codiceFornitura = codiceFornitura.trim();
	}

	/**
	 * Restituisce la descrizione del blocco diagnostico (105 caratteri) del record R,
	 * righe separate da \n; stringa vuota se il blocco non ha codice errore.
	 */
	public String decodificaDiagnostico(String blocco) throws IOException {
		if (blocco == null || blocco.length() < 71) {
			throw new IOException("Blocco diagnostico incompleto per la fornitura " + codiceFornitura);
		}
		String codErrore = blocco.substring(19, 23).trim();
		if (codErrore.equals("")) {
			return "";
		}
		String codCampo = blocco.substring(23, 31).trim();
		String modulo = blocco.substring(31, 39).trim();
		String valore = blocco.substring(39, 71).trim();

		StringBuilder descr = new StringBuilder("Codice errore: " + codErrore);
		if (!modulo.equals("") && !modulo.matches("0+")) {
			descr.append("        N. Modulo: ").append(modulo);
		}
		if (!codCampo.equals("")) {
			descr.append("        Codice campo: ").append(codCampo);
		}
		descr.append("\nAnomalia ").append(codErrore).append(" rilevata dai controlli della fornitura ").append(codiceFornitura);
		if (!valore.equals("")) {
			descr.append("\nValore: [").append(valore).append("]");
		}
		return descr.toString();
	}
}
