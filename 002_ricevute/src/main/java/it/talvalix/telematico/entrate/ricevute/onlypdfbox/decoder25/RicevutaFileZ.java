package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder25;

import finanze.IDTE.generale2025.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.RicevutaTipo;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

/**
 * Builds the receipt for a whole file (sections "MODELLO" and "NOTE TECNICHE") only from fixed
 * positions of record P. Positions are 0-based with the end excluded. Every record type needs at
 * least 142 characters, DIN at least 293 and all others at least 553.
 */
public class RicevutaFileZ extends RicevutaTipo {

	private static final String IRA = "IRA25";
	private static final String M770 = "77025";
	private static final String IVA = "IVA25";
	private static final String RNC = "RNC25";
	private static final String RPF = "RPF25";

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

		// Sets a static field shared by every user of BaseTelem. It keeps the value 4 until some
		// other code assigns it again.
		BaseTelem.currentSystem = 4;

		// imposto le variabili di istanza della superclasse
		this.recP = recordP;
		this.recR_Q = recordR_Q;

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		String recordP_string = this.recP.getRecordP_string();

		// Creo la sezione "MODELLO" con il tipo del file ricevuto
		// =======================================================

		// Calcolo il TIPO DOCUMENTO

		// •Stringa “IRAP XXXX” per le comunicazioni IRAP (sigla “IRA”)
		// •Stringa “770 XXXX” per le comunicazioni 770 (sigla “770”)
		// •Stringa “IVA XXXX” per le comunicazioni IVA (sigla “IVA”)
		// •Stringa “REDDITI XXXX ENTI NON COMMERCIALI” per le comunicazioni Enti non
		// commerciali (sigla “RNC”)
		// •Stringa “REDDITI XXXX PERSONE FISICHE” per le comunicazioni persone fisiche
		// (sigla “RPF”)
		// •Stringa “COMUNICAZIONE DI DINIEGO MOD. 730-4 XXXX” per le comunicazioni di
		// diniego (sigla “DIN”)
		// •Stringa “CERTIFICAZIONE UNICA XXXX” per le certificazioni uniche (sigla “CUR”)

		String tipoDocumento = "";
		// The supply codes are tried first. DIN and CUR are recognised by the sigla only when no
		// code matches. If nothing matches, tipoDocumento stays "" and is passed on empty.
		if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA)) {
			tipoDocumento = "IRAP 2025";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M770)) {
			tipoDocumento = "770 2025";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA)) {
			tipoDocumento = "IVA 2025";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC)) {
			tipoDocumento = "REDDITI 2025 ENTI NON COMMERCIALI";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF)) {
			tipoDocumento = "REDDITI 2025 PERSONE FISICHE";
		} else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			// Appends the two characters at 30–31 to "20". For example, "25" there gives
			// "COMUNICAZIONE DI DINIEGO MOD.730-4 2025".
			tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 20"
					+ this.recP.getRecordP_string().substring(30, 32);
		} else if (recordP.getSiglaFornitura().equalsIgnoreCase("CUR")) {
			tipoDocumento = "CERTIFICAZIONE UNICA 2025";
		}

		SezioneParte1 sezModello = ModelSectionDecoder.getModelloRicevutaFile(recordP_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		// Creo la seguente sezione
		// NOTE TECNICHE
		SezioneParte1 sezNote = new SezioneParte1();

		sezNote.titolo.add("NOTE TECNICHE");

		sezNote.addRiga("", "");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive",
				"");
		sezNote.addRiga("modificazioni.", "");
		sezNote.addRiga("", "");
		sezNote.addRiga("Responsabile della trasmissione:", "");

		String rigaDenomResp = "";
		// 60-character name at 82–142, written next to the label built from the 16-character code
		// at 63–79.
		rigaDenomResp = recordP_string.substring(82, 142);

		String rigaCFResp = "";
		rigaCFResp = recordP_string.substring(63, 79);

		String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
		sezNote.addRiga(denom1, rigaDenomResp);

		sezNote.addRiga("codice fiscale : ", rigaCFResp);
		sezNote.addRiga("", "");

		// non per le comunicazioni di diniego
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {

			sezNote.addRiga("Invio effettuato da :", "");

			// [164-224]
			String rigaCfInvio = "";
			// Holds the 60-character field at 164–224 and is written as the value, next to the
			// label derived from 145–161.
			rigaCfInvio = recordP_string.substring(164, 224);

			// The 16 characters at 145–161 feed both this label and the "codice fiscale" row
			// below.
			String denom2 = Utilita.getDenominazioneFromCF(recordP_string.substring(145, 161));
			sezNote.addRiga(denom2, rigaCfInvio);

			// [145-161]
			String rigaDenomInvio = "";
			rigaDenomInvio = recordP_string.substring(145, 161);
			sezNote.addRiga("codice fiscale : ", rigaDenomInvio);
			sezNote.addRiga("", "");

		}

		// NomeFile: [243-293] per DIN, altrimenti [523-553]

		String nomeFile = "";

		// DIN records carry a 50-character name at 243–293. All others carry a 30-character name
		// at 523–553.
		if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			nomeFile = recordP_string.substring(243, 293).trim();
		} else {
			nomeFile = recordP_string.substring(523, 553).trim();
		}

		// An all-blank name trims to "" and the row is left out.
		if (!nomeFile.equals("")) {
			sezNote.addRiga("Nome del file: ", nomeFile);
		}

		// FileZReceiptMaker reads the sections back by these exact keys, "MODELLO" and "NOTE
		// TECNICHE".
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;

		return ricevuta;

	}
}
