package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

/**
 * Builds the file receipt for the five fixed codice fornitura values and for DIN. It includes only
 * the model and technical-note sections.
 */
public class RicevutaFileZ extends RicevutaTipo {

	// I codici fornitura previsti sono cinque
	private static final String IRA19 = "IRA19";
	/**
	 * The name has a letter prefix because a Java identifier cannot start with a digit.
	 */
	private static final String M77019 = "77019";
	private static final String IVA19 = "IVA19";
	private static final String RNC19 = "RNC19";
	private static final String RPF19 = "RPF19";

	/**
	 * Restituisce l'oggetto <code>Ricevuta</code> con la sola prima parte,
	 * composta secondo le informazioni contenute nel
	 * <code>RecordP</code> (codice e sigla fornitura)
	 * 
	 * @param recordP
	 *            la prima riga di ogni file
	 * @param recordR_Q
	 *            il record R di tipo q contenuto nel file.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		// Unlike RicevutaFile, this class compares the whole codice fornitura rather than its
		// first three characters, so IRA18 does not match IRA19.
		BaseTelem.currentSystem = 4;
		recP = recordP;
		recR_Q = recordR_Q;
		// oggetto da restituire
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		// stringa che contiene il recordP
		String recordP_string = recP.getRecordP_string();

		// dichiarazione della variabile contenente la descrizione del tipo di
		// fornitura
		String tipoDocumento = "";

		// descrizione ricavata dal codice fornitura
		if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA19))
			tipoDocumento = "IRAP 2019";
		else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M77019))
			tipoDocumento = "770 2019";
		else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA19))
			tipoDocumento = "IVA 2019";
		else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC19))
			tipoDocumento = "REDDITI 2019 ENTI NON COMMERCIALI";
		else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF19))
			tipoDocumento = "REDDITI 2019 PERSONE FISICHE";
		else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
			tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 20" + recordP.getRecordP_string().substring(30, 32);

		// Recupera da sezioneModello, i dati del modello
		SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
		// Any other code that is not DIN leaves tipoDocumento empty. DIN is checked last, so a
		// code among the five takes precedence over the sigla.
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		// si utilizza un oggetto per la sezione NOTE TECNICHE
		SezioneParte1 sezNote = new SezioneParte1();
		sezNote.titolo.add("NOTE TECNICHE");
		sezNote.addRiga("", "");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive", "");
		sezNote.addRiga("modificazioni.", "");
		sezNote.addRiga("", "");
		sezNote.addRiga("Responsabile della trasmissione:", "");
		// valore dell'area dati relativa alla denominazione del responsabile
		String rigaDenomResp = "";
		// The responsible party and sender fields are read at the same fixed offsets as in
		// RicevutaFile.
		rigaDenomResp = recordP_string.substring(82, 142);
		// valore dell'area dati relativa al codice fiscale del responsabile
		String rigaCFResp = "";
		rigaCFResp = recordP_string.substring(63, 79);
		// etichetta della denominazione ricavata dal codice fiscale
		String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
		sezNote.addRiga(denom1, rigaDenomResp);
		sezNote.addRiga("codice fiscale : ", rigaCFResp);
		sezNote.addRiga("", "");

		// caso della comunicazione (DIN) NON ci sono le informazioni riguardanti "Invio
		// effettuato da"
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			sezNote.addRiga("Invio effettuato da :", "");
			// Denominazione o cognome e nome del trasmittente
			String rigaDenomInvio = "";
			rigaDenomInvio = recordP_string.substring(164, 224);
			// codice fiscale del trasmittente
			String rigaCfInvio = "";
			rigaCfInvio = recordP_string.substring(145, 161);
			String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);
			sezNote.addRiga(denom2, rigaDenomInvio);
			sezNote.addRiga("codice fiscale : ", rigaCfInvio);
			sezNote.addRiga("", "");
		}

		// Stringa contenente il nome del file
		String nomeFile = "";
		// Per la comunicazione (DIN) il nome del file si trova in una posizione diversa
		if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
			nomeFile = recordP_string.substring(243, 293).trim();
		else
			nomeFile = recordP_string.substring(523, 553).trim();

		// The file is named only when the field is not blank. Unlike RicevutaFile, there is no
		// identifier row, no rejected-document list and no check codes.
		if (!nomeFile.equals(""))
			sezNote.addRiga("Nome del file: ", nomeFile);

		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);

		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;

		return ricevuta;
	}

}
