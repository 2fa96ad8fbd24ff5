/*
 * Builds a reduced file-level receipt with only the MODELLO and NOTE TECNICHE sections, from a P
 * record and one R/Q record, both stored in the inherited recP and recR_Q fields. Unlike the
 * list-based variant, it lists no discarded documents, no user file identifier and no riscontro
 * codes.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

/**
 * Decodifica il Record P e il primo record R_Q per creare la ricevuta: dati del file
 */
public class RicevutaFileZ extends RicevutaTipo {

	/**
	 * These constants are compared with the whole five-character supply code, ignoring case, not
	 * with a three-character prefix.
	 */
	private static final String IRA = "IRA22";
	private static final String M770 = "77022";
	private static final String IVA = "IVA22";
	private static final String RNC = "RNC22";
	private static final String RPF = "RPF22";
	
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		
		Ricevuta ricevuta = null;
		// This sets static, process-wide state on BaseTelem before anything is decoded.
		BaseTelem.currentSystem = 4;

		recP = recordP;
		recR_Q = recordR_Q;

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		SezioneParte1 sezModello = null;
		SezioneParte1 sezNote = null;	

		String recordP_string = recP.getRecordP_string();

		/*
		 * ------------------- SEZIONE MODELLO -------------------------------
		 */
		// Inizializzazione del titolo nella sezione #Modello
		String tipoDocumento = "";
		// The code checks run before the DIN check, so a matching code wins. DIN takes the title
		// year from P characters 30-31, so "22" gives "…730-4 2022". No match leaves the title
		// empty.
		if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA)) {
			tipoDocumento = "IRAP 2022";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(),M770)) {
			tipoDocumento = "770 2022";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(),IVA)) {
			tipoDocumento = "IVA 2022";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(),RNC)) {
			tipoDocumento = "REDDITI 2022 ENTI NON COMMERCIALI";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(),RPF)) {
			tipoDocumento = "REDDITI 2022 PERSONE FISICHE";
		} else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(),"DIN")) {
			tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 20" + recordP.getRecordP_string().substring(30, 32);
		}

		sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		/*
		 * ------------------ FINE SEZIONE MODELLO ---------------------------------
		 */

		/*
		 * -------------------* SEZIONE Note Tecniche ---------------------------
		 */
		
		sezNote = new SezioneParte1();
		sezNote.titolo.add("NOTE TECNICHE");
		sezNote.addRiga("", "");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive", "");
		sezNote.addRiga("modificazioni.", "");
		sezNote.addRiga("", "");
		sezNote.addRiga("Responsabile della trasmissione:", "");
		
		// These are the same P offsets as the list-based receipt: the responsible name is at
		// 82-141 and the tax code at 63-78. The sender block at 145-160 and 164-223 is added only
		// for non-DIN supplies.
		String rigaDenomResp = recordP_string.substring(82, 142);
		String rigaCFResp = recordP_string.substring(63, 79);
		String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
		sezNote.addRiga(denom1, rigaDenomResp);
		sezNote.addRiga("codice fiscale : ", rigaCFResp);
		sezNote.addRiga("", "");

		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(),"DIN")) {
			sezNote.addRiga("Invio effettuato da :", "");
			String rigaCfInvio = recordP_string.substring(145, 161);
			String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);
			String rigaDenomInvio = recordP_string.substring(164, 224);
			sezNote.addRiga(denom2, rigaDenomInvio);
			sezNote.addRiga("codice fiscale : ", rigaCfInvio);
			sezNote.addRiga("", "");
		}

		
		String nomeFile = "";
		// The file name is at 243-292 for DIN and at 523-552 otherwise. It is trimmed, and a blank
		// name adds no line.
		if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			nomeFile = recordP_string.substring(243, 293).trim();
		} else {
			nomeFile = recordP_string.substring(523, 553).trim();
		}

		if (!nomeFile.equals("")) {
			sezNote.addRiga("Nome del file: ", nomeFile);
		}
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);
		
		ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;		
	}
	
}
