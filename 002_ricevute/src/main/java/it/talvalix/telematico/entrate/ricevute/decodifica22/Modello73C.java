/*
 * Builds the two printable parts of a receipt for a 2022 rectified-data communication, reading
 * fixed-width fields straight out of the R/Q record string and, for some sections, the P record.
 * getParte1 fills the identity part: model header, taxpayer, spouse, representative,
 * fiscal-assistance subject and, on some channels, the check codes. getParte2 fills the accounting
 * part: completed schedules, rectified fields, irregularities, signals, technical notes and the
 * office stamp. Each section is stored in a map under a fixed key. Both methods read only the four
 * inherited fields set by the constructor, and tipoChiamata decides which sections exist. Offsets
 * reach position 2434, so a shorter record makes substring throw StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class Modello73C extends Modello {

	/**
	 * Only stores the collaborators for later use; nothing is parsed until getParte1 or getParte2
	 * is called, so they can be called in either order.
	 */
	public Modello73C(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;

	}

	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordR_Q_string = recR_Q.getRecordR_Q_string();
		String TitoloSezione2 = "DATI DEL CONIUGE";
		String TitoloSezione3a = "DATI DEL RAPPRESENTANTE";
		String TitoloSezione3b = "O TUTORE";
		String TitoloSezione4a = "DATI DEL SOGGETTO CHE HA";
		String TitoloSezione4b = "PRESTATO ASSISTENZA FISCALE";

		// The header block is produced only for Entratel channels; other channels leave the
		// testata unset.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		String tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2022";

		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;
		// Fisconline gets the simplified model section with no outcome line, and MODELLO PARTE 2
		// is then stored as null. Every other channel gets a second model section, built before
		// the accepted or rejected line is added to the first one.
		if (CallType.isFisconline(tipoChiamata)) {
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		}
		else {
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			if (recR_Q.isScarto()) {
				sezModello.titolo.add("LA COMUNICAZIONE NON E' STATA ACCOLTA");
			}
			else {
				sezModello.titolo.add("LA COMUNICAZIONE E' STATA ACCOLTA");
			}
		}
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);

		// Two separate calls are made, and only the first receives the casella dichiarante row
		// appended below. The second is stored as it came back, under DATI_CONTRIBUENTE_DUE.
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		SezioneParte1 sezDatiContribuentedue = SezioneDatiContribuente.get(recordR_Q_string);
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuentedue);

		String casellaDichiarante = "NO";
		// A single flag character: exactly "1" prints SI, while anything else, including a blank,
		// prints NO.
		if (recordR_Q_string.substring(2168, 2169).trim().equals("1"))
			casellaDichiarante = "SI";

		sezDatiContribuente.testo.add("Casella dichiarante : " + casellaDichiarante);

		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);

		// Inizio sezione DATI DEL CONIUGE

		SezioneParte1 sezDatiConiuge = new SezioneParte1();

		String CodiceFiscaleDichiarante = "";
		String DenomDichiarante = "";
		String CodiceFiscaleConiuge = "";
		String DenomConiuge = "";
		String denom1 = "";
		String cf1 = "---";
		String cfDenom1 = "---";

		// The 16-character tax code at 231-247 counts as absent when it is blank, all zeros or a
		// lone "0". In that case the 44-character name at 2123-2167 is never read.
		if (!recordR_Q_string.substring(231, 247).trim().equals("")
				&& !recordR_Q_string.substring(231, 247).trim().equals("0000000000000000")
				&& !recordR_Q_string.substring(231, 247).trim().equals("0"))

		{
			CodiceFiscaleConiuge = recordR_Q_string.substring(231, 247).trim();
			DenomConiuge = recordR_Q_string.substring(2123, 2167);
		}

		// The same emptiness rule applies to the code at 153-169, which fills the representative
		// section further down, not the taxpayer one.
		if (!recordR_Q_string.substring(153, 169).trim().equals("")
				&& !recordR_Q_string.substring(153, 169).trim().equals("0000000000000000")
				&& !recordR_Q_string.substring(153, 169).trim().equals("0")) {
			CodiceFiscaleDichiarante = recordR_Q_string.substring(153, 169).trim();
			DenomDichiarante = recordR_Q_string.substring(169, 229);
		}
		String casellaConiuge = "NO";
		if (recordR_Q_string.substring(2169, 2170).trim().equals("1"))
			casellaConiuge = "SI";

		{
			// Con codice fiscale e denominazione presenti li riporto nella ricevuta,
			// altrimenti restano i valori "---"
			denom1 = "Cognome e nome  : ";
			// Both code and name must be present, otherwise the row shows "---" for both. This
			// differs from the representative block, where either one is enough.
			if (!CodiceFiscaleConiuge.trim().equals("") && !DenomConiuge.trim().equals(""))
			{
				if (!CodiceFiscaleConiuge.trim().equals(""))
					cf1 = CodiceFiscaleConiuge;
				if (!DenomConiuge.trim().equals(""))
					cfDenom1 = DenomConiuge;
				// With a 16-character code the name field is split at position 24. For example,
				// "ROSSI" padded to 24 characters followed by "MARIO" becomes "ROSSI MARIO". The
				// 44-character slice always has those 24 characters.
				if (CodiceFiscaleConiuge.trim().length() == 16) {
					if (!DenomConiuge.trim().equals(""))
						cfDenom1 = DenomConiuge.substring(0, 24).trim() + " " + DenomConiuge.substring(24).trim();
					denom1 = "Cognome e nome  : ";
				}
				// Any other code length switches the label to Denominazione and prints the whole
				// name trimmed, with no split.
				if (CodiceFiscaleConiuge.trim().length() != 16) {
					denom1 = "Denominazione   : ";
					if (!DenomConiuge.trim().equals(""))
						cfDenom1 = DenomConiuge.trim();
				}

			}
			else
			{
				denom1 = "Cognome e nome  : ";
			}
		}
		cfDenom1 = Utilita.controllaStringa(cfDenom1);

		sezDatiConiuge.titolo.add(TitoloSezione2);
		sezDatiConiuge.testo.add(denom1 + cfDenom1);
		sezDatiConiuge.testo.add("Codice fiscale  : " + cf1);
		sezDatiConiuge.testo.add("Casella coniuge : " + casellaConiuge);

		ricevutaParte1.sezioni.put("DATI DEL CONIUGE", sezDatiConiuge);

		// Fine sezione DATI DEL CONIUGE

		// Inizio sezione DATI DEL RAPPRESENTANTE O TUTORE
		SezioneParte1 sezDatiRappr = new SezioneParte1();
		// Resets the shared scratch variables so that no spouse value leaks into the
		// representative rows.
		CodiceFiscaleConiuge = "";
		DenomConiuge = "";
		denom1 = "";
		cf1 = "---";
		cfDenom1 ="---";

		String casellaRapp = "NO";
		if (recordR_Q_string.substring(2170, 2171).trim().equals("1"))
			casellaRapp = "SI";

		denom1 = "Cognome e nome  : ";
		cfDenom1 = "---";
		cf1 = "---";
		// Here either the code or the name is enough. With only a name, the empty code has length
		// 0, so the Denominazione branch prints the trimmed name and the code stays "---".
		if (!CodiceFiscaleDichiarante.trim().equals("") || !DenomDichiarante.trim().equals(""))
		{
			if (!CodiceFiscaleDichiarante.trim().equals(""))
				cf1 = CodiceFiscaleDichiarante;
			if (!DenomDichiarante.trim().equals(""))
				cfDenom1 = DenomDichiarante;

			// The name slice is 60 characters, so the split at 24 always has enough text.
			if (CodiceFiscaleDichiarante.trim().length() == 16) {
				if (!DenomDichiarante.trim().equals(""))
					cfDenom1 = DenomDichiarante.substring(0, 24).trim() + " " + DenomDichiarante.substring(24).trim();
				denom1 = "Cognome e nome  : ";
			}
			if (CodiceFiscaleDichiarante.trim().length() != 16) {
				denom1 = "Denominazione   : ";
				if (!DenomDichiarante.trim().equals(""))
					cfDenom1 = DenomDichiarante.trim();
			}
		}
		cfDenom1 = Utilita.controllaStringa(cfDenom1);

		sezDatiRappr.titolo.add(TitoloSezione3a);
		sezDatiRappr.titolo.add(TitoloSezione3b);
		sezDatiRappr.testo.add(denom1 + cfDenom1);
		sezDatiRappr.testo.add("Codice fiscale  : " + cf1);
		sezDatiRappr.testo.add("Casella rappresentante : " + casellaRapp);

		ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezDatiRappr);

		// Fine sezione DATI DEL RAPPRESENTANTE O TUTORE

		// Inizio sezione DATI DEL SOGGETTO CHE HA PRESTATO ASSISTENZA FISCALE

		SezioneParte1 sezSoggAss = new SezioneParte1();

		// Each assistance line from the record becomes one text row, in the order returned.
		Vector<String> v = Utilita.getAssistenzaFiscale(recordR_Q_string);
		sezSoggAss.titolo.add(TitoloSezione4a);
		sezSoggAss.titolo.add(TitoloSezione4b);

		for (int k = 0; k < v.size(); k++)

			sezSoggAss.testo.add(v.elementAt(k));

		ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA", sezSoggAss);

		// Fine sezione DATI DEL SOGGETTO CHE HA PRESTATO ASSITENZA FISCALE

		if (recordR_Q_string.substring(17, 18).equals("R") || recordR_Q_string.substring(17, 18).equals("Q")) {

			// The closing line is added only when the record-type character at offset 17 is R or
			// Q.
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}

		// The two check-code sections exist only for the precompiled and Fisconline channels. On
		// any other channel both keys are simply absent from the map.
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)
				|| CallType.isUfficioFisconline(tipoChiamata)) {

			// Inizio sezione CODICE DI RISCONTRO DELLA DICHIARAZIONE
			
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");

			for (int k = 0; k < codRiscDichiarazione.size(); k++)

				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));

			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

			// Fine sezione CODICE DI RISCONTRO DELLA DICHIARAZIONE
			// Inizio sezione CODICE DI RISCONTRO DELLA RICEVUTA

			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			// For office Fisconline, if both the first and second codes are blank, the key is
			// mapped to null instead of an empty section. This check reads two elements, so the
			// vector must hold at least two there.
			if (CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("")
					&& codRiscRicevuta.elementAt(1).trim().equals("")) {
				
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
				
			}
			else {
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				for (int k = 0; k < codRiscRicevuta.size(); k++)
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
				
			}
			
		}

		return ricevutaParte1;

	}

	/**
	 * Throws instead of returning when DatiSignificativi yields no rows. Every other section is
	 * built only after that check passes.
	 */
	public RicevutaParte2 getParte2() throws Exception

	{

		String testataDatiCont = "DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

		// Sezione quadri compilati
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();

		sez2DatiPrincipali.titolo = testataDatiCont;

		Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);

		// The first row carries the "Quadri compilati" label, and continuation rows get a blank
		// label so that they line up underneath it.
		if (vettoreRighe.size() > 0) {

			for (int i = 0; i < vettoreRighe.size(); i++) {
				if (i == 0)
					sez2DatiPrincipali.addRiga("Quadri compilati : ", vettoreRighe.elementAt(i).toString());
				else
					sez2DatiPrincipali.addRiga(" ", vettoreRighe.elementAt(i).toString());
			}
		}

		// Fine sezione quadi compilati.

		// Sezione dati principali.
		DatiSignificativi datiSignificativi = new DatiSignificativi();
		Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);

		if (datiSignList.size() != 0) {

			for (int b = 0; b < datiSignList.size(); b++)
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");

			// Flag at 2347 adds a blank spacer row and a heading above the rectified-field rows.
			if (recR_Q.getRecordR_Q_string().substring(2347, 2348).equals("1")) {
				sez2DatiPrincipali.addRiga("", "");
				sez2DatiPrincipali.addRiga("Dati rettificati:", "");
			}

			// Five 17-character slots start at 2348: an 8-character field code, an 8-character
			// module number, then a removal flag. Slot q starts at 2348 + 17q, so the last one
			// (q=4) covers 2416-2432. Blank slots are skipped.
			int x = 2348;
			String dato_rimosso = "";
			String riga = "";

			for (int q = 0; q < 5; q++) {
				String riga_segnal = recR_Q.getRecordR_Q_string().substring(x, x + 17);
				if (!riga_segnal.trim().equals("")) {
					dato_rimosso = "";
					if (riga_segnal.substring(16, 17).equals("1"))
						dato_rimosso = "  -  Dato rimosso";
					riga = "  Codice campo: " + riga_segnal.substring(0, 8) + "   N. Modulo: "
							+ riga_segnal.substring(8, 16) + dato_rimosso;
					sez2DatiPrincipali.addRiga(riga, "");
				}
				x = x + 17;
			}

			// The byte right after the fifth slot says more rectified fields exist than the five
			// slots can hold.
			if (recR_Q.getRecordR_Q_string().substring(2433, 2434).equals("1")) {
				riga = "Esistono ulteriori dati rettificati";
				sez2DatiPrincipali.addRiga(riga, "");
			}

			ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);
			// Fine sezione dati principali.

			// sezione irregolarita'

			SezioneParte2 sezIrregolarita = new SezioneParte2();
			// Rows are added with an empty value column, and the title is set only when at least
			// one row exists. The section is stored either way.
			Vector<String> irreg = Irregolarita.get(0, recR_Q.getRecordR_Q_string(), tipoChiamata);

			if (irreg.size() > 0) {
				sezIrregolarita.titolo = testataIrreg;
				for (int ir = 0; ir < irreg.size(); ir++) {

					sezIrregolarita.addRiga(irreg.elementAt(ir), "");
				}
			}
			ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

			// Segnalazioni

			SezioneParte2 sezSegnalazioni = new SezioneParte2();

			Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
			String segnalazioniString = "";

			if (segnal.size() != 0) {
				// Signal texts are joined with no separator and added as one single row.
				for (int i = 0; i < segnal.size(); i++) {
					if (i == 0)
						segnalazioniString = segnalazioniString + segnal.elementAt(i);
					else
						segnalazioniString = segnalazioniString + segnal.elementAt(i);
				}
			}

			// A section made only of blanks stays untitled and has no rows, but it is still stored
			// under SEGNALAZIONI.
			if (! segnalazioniString.trim().equals("")) {
				sezSegnalazioni.titolo = testataSegnal;
				sezSegnalazioni.addRiga(segnalazioniString, "");
			}

			ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);

			// Fine Segnalazioni.

			// sezione NOTE TECNICHE

			SezioneParte2 sezNote = new SezioneParte2();

			String centroServizio = recR_Q.getCentroServizio();
			if (!centroServizio.trim().equals(""))
				sezNote.addRiga(centroServizio, "");

			String datiBanche = recR_Q.getDatiBanca();

			if (!datiBanche.trim().equals(""))
				sezNote.addRiga(datiBanche, "");

			String dataVersione = recR_Q.getDataProduzioneRicev(recP);

			String recordR_Q_string = recR_Q.getRecordR_Q_string();

			// Type Q at offset 17 picks the rejection wording; every other type reads as a receipt
			// of delivery.
			if (recordR_Q_string.substring(17, 18).equals("Q"))
				sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
			else
				sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);

			ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

			// Fine sezione NOTE TECNICHE

			// sezione UFFICIO

			SezioneParte2 sezUfficio = new SezioneParte2();
			// Office channels get a blank row and then the office name stamped with the current
			// local time, formatted as, for example, 05/03/2022 14:07:09.
			if (CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
				String FraseUfficio = ufficio + ",   Data: "
						+ new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
				sezUfficio.addRiga("", "");
				sezUfficio.addRiga("", FraseUfficio);
			}

			ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
			return ricevutaParte2;

		} else {
			throw new Exception("Dati contabili mancanti");
		}
	}

	/**
	 * The schedule decoder is built from the five characters at 27-32 plus "C", with "22" as its
	 * third argument. The text it returns is wrapped at 64 characters.
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata) throws Exception {

		Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32) + "C", tipoChiamata, "22");
		String quadri_string = quadri.get(recordR_Q_string);

		Vector<String> vettoreRighe = new Vector<String>();
		// The check is on the untrimmed text, so a string of spaces skips the placeholder and is
		// added as one row.
		if (!quadri_string.equals("")) {
			// Only text longer than 64 characters after trimming is split. Shorter text is kept as
			// a single row with its original padding.
			if (quadri_string.trim().length() > 64) {
				vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
			} else {
				vettoreRighe.addElement(quadri_string);
			}
		} else {
			vettoreRighe.addElement("non esistono quadri compilati");
		}

		return vettoreRighe;
	}
}
