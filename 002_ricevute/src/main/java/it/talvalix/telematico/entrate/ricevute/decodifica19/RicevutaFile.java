package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Compone la ricevuta del file.
 */
public class RicevutaFile extends RicevutaTipo {
	/**
	 * Restituisce l'oggetto <code>Ricevuta</code> con la sola prima parte, composta secondo il tipo di chiamata
	 * (isFisconline o isEntratel) e le informazioni contenute nel <code>RecordP</code> (codice e sigla
	 * fornitura)
	 * 
	 * @param recordP
	 * 				la prima riga di ogni file
	 * @param listaRecordR_Q
	 * 				i record R e Q contenuti nel file
	 * @return	un oggetto <code>Ricevuta</code>
	 * @throws Exception
	 */
	public Ricevuta get(RecordP recordP, List<String> listaRecordR_Q) throws Exception {
		// currentSystem is a static field of BaseTelem, so the value is shared by every receipt
		// type, and each get sets it again before decoding.
		BaseTelem.currentSystem = 4;
		recP = recordP;
		// oggetto da restituire
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		// stringa che contiene il recordP
		String recordP_string = recP.getRecordP_string();

		// caso di ENTRATEL: testata della ricevuta
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		// dichiarazione della variabile contenente la descrizione del tipo di
		// fornitura
		String tipoDocumento = "";

		// le prime tre lettere del codice fornitura indicano il tipo di documento
		String codice = recordP.getCodiceFornitura().substring(0, 3);
		// The code must be at least 3 characters long, or substring throws. An unknown prefix
		// leaves tipoDocumento empty, and SCE and SCS give the same description.
		if (StringUtils.equalsIgnoreCase(codice, "IRA"))
			tipoDocumento = "IRAP 2019";
		else if (StringUtils.equalsIgnoreCase(codice, "770"))
			tipoDocumento = "770 2019";
		else if (StringUtils.equalsIgnoreCase(codice, "IVA"))
			tipoDocumento = "IVA 2019";
		else if (StringUtils.equalsIgnoreCase(codice, "730"))
			tipoDocumento = "730 2019";
		else if (StringUtils.equalsIgnoreCase(codice, "RNC"))
			tipoDocumento = "REDDITI 2019 ENTI NON COMMERCIALI";
		else if (StringUtils.equalsIgnoreCase(codice, "RPF"))
			tipoDocumento = "REDDITI 2019 PERSONE FISICHE";
		else if (StringUtils.equalsIgnoreCase(codice, "CUR"))
			tipoDocumento = "CERTIFICAZIONE UNICA 2019";
		else if (StringUtils.equalsIgnoreCase(codice, "SCE") || StringUtils.equalsIgnoreCase(codice, "SCS"))
			tipoDocumento = "Scelta dell'8 per mille e del 5 per mille 2019";
		else if (StringUtils.equalsIgnoreCase(codice, "RSC"))
			tipoDocumento = "REDDITI 2019 SOCIETA' DI CAPITALI";
		else if (StringUtils.equalsIgnoreCase(codice, "CNM"))
			tipoDocumento = "Consolidato nazionale e mondiale 2019";
		else if (StringUtils.equalsIgnoreCase(codice, "73C"))
			tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2019";
		else if (StringUtils.equalsIgnoreCase(codice, "RSP"))
			tipoDocumento = "REDDITI 2019 SOCIETA' DI PERSONE";
		else if (StringUtils.equalsIgnoreCase(codice, "DIN"))
			tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2019";

		// Recupera da sezioneModello, i dati del modello
		SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
		// Sections are stored by name, so a later put with the same key replaces the earlier
		// section.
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
		// These are fixed-width fields and are not trimmed, so the padding reaches the row. The
		// name is 60 characters (82 to 142) and the codice fiscale is 16 (63 to 79).
		rigaDenomResp = recordP_string.substring(82, 142);
		// valore dell'area dati relativa al codice fiscale del responsabile
		String rigaCFResp = "";
		rigaCFResp = recordP_string.substring(63, 79);
		// etichetta della denominazione ricavata dal codice fiscale
		String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
		sezNote.addRiga(denom1, rigaDenomResp);
		sezNote.addRiga("codice fiscale : ", rigaCFResp);
		sezNote.addRiga("", "");
		// caso della comunicazione (DIN) NON ci sono le informazioni riguardanti
		// "Invio effettuato da"
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			sezNote.addRiga("Invio effettuato da :", "");
			// codice fiscale del trasmittente
			String rigaCfInvio = "";
			// Sender fields are 16 characters (145 to 161) and 60 characters (164 to 224). For a
			// non-DIN file the record must be at least 553 characters long, because of the file
			// name read below.
			rigaCfInvio = recordP_string.substring(145, 161);
			// Denominazione o cognome e nome del trasmittente
			String rigaDenomInvio = "";
			rigaDenomInvio = recordP_string.substring(164, 224);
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
			// campo contenente il nome del file
			nomeFile = recordP_string.substring(523, 553).trim();

		// A blank file-name field leaves out the whole row instead of printing an empty label.
		if (!nomeFile.equals(""))
			sezNote.addRiga("Nome del file: ", nomeFile);

		// l'area "Identificativo del file" NON è prevista nel file della
		// comunicazione (DIN)
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			// The field is 100 characters long (232 to 332). The length checks use the trimmed
			// value, so trailing padding never forces a wrap.
			String idDichiarazione = recordP_string.substring(232, 332).trim();
			String riga = "";
			sezNote.addRiga("", "");
			// nel caso supera gli 80 caratteri viene inserito un a capo
			if (idDichiarazione.trim().length() > 80)
				riga = Utilita.contaCaratteri(idDichiarazione.trim());
			else
				riga = idDichiarazione.trim();

			// A blank identifier adds only the empty row added just above.
			if (!riga.trim().equals("")) {
				// se la stringa supera i 30 caratteri viene scritta su riga successiva rispetto a
				// quella col titolo
				if (idDichiarazione.trim().length() > 30) {
					// Example: a 25-character identifier stays on the label row, while a
					// 50-character one moves to the next row with a leading space.
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ", "");
					sezNote.addRiga(" " + riga, "");
				} else
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ", riga);
			}
		}

		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);

		// SEZIONE ELENCO DEI DOCUMENTI SCARTATI
		// In caso di comunicazione (DIN) NON c'è ricevuta con documenti
		// scartati
		SezioneParte1 sezDoc = null;
		// The section is created and titled only at the first Q record, so sezDoc stays null when
		// the file has none.
		boolean titoloTestataDocScartati = false;

		// scorre la lista dei documenti
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			// Only lines with Q at index 17 produce entries, and R records are skipped. Each Q
			// line must reach index 614, or 605 for INP lines.
			for (int i = 0; i < listaRecordR_Q.size(); i++) {
				// Stringa contenente la riga
				String recordR_Q_string = listaRecordR_Q.get(i);

				// documento scartato (tipo record Q in posizione 17)
				if (recordR_Q_string.substring(17, 18).equals("Q")) {
					if (!titoloTestataDocScartati) {
						sezDoc = new SezioneParte1();
						sezDoc.titolo.add("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: " + nomeFile);
						// una volta scritto il titolo non lo ripete più.
						titoloTestataDocScartati = true;
					}
					// Identificativo dichiarazione
					String id_dichiar = recordR_Q_string.substring(54, 74);
					// The codice fiscale field is 16 characters (38 to 54), and the identifier
					// field is 20 characters (54 to 74).
					String CodiceFiscale = recordR_Q_string.substring(38, 54);
					// Stringa contenente il progressivo iniziale
					String Progressivo = "";
					// la posizione del progressivo dipende dalla comunicazione (DIN)
					if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
						Progressivo = recordR_Q_string.substring(23, 29);
					else
						Progressivo = recordR_Q_string.substring(18, 27);

					// protocollo ricevuto
					String testoProt = "";
					String protRic = "";
					// variabile di valore nome o denominazione + cf
					String Denom = "";
					// When the codice fiscale is blank, both the label and the name stay empty,
					// and the row added later prints as an empty line.
					String cfDenom = "";
					// variabile che contiene il valore (se esiste)
					// dell'indicazione che si tratta di
					// nome e cognome o denominazione
					String denom = "";
					// Se la riga indica che la tipologia è INPDAP
					if (recordR_Q_string.substring(27, 30).trim().equals("INP"))
						Denom = recordR_Q_string.substring(246, 306);
					else
						Denom = recordR_Q_string.substring(77, 137);

					// caso in cui il codice fiscale è valorizzato
					if (!CodiceFiscale.trim().equals("")) {
						cfDenom = Denom;
						// Caso in cui è valorizzato un cognome e nome
						if (CodiceFiscale.trim().length() == 16) {
							// A 16-character code marks a person: "COGNOME" padded to 24
							// characters followed by "NOME" becomes "COGNOME NOME". Shorter codes
							// print the trimmed name as a single denomination.
							denom = "Cognome e nome : ";
							// le prime 24 posizioni sono quelle del cognome,
							// il nome inizia dalla posizione 24
							cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
						} else {
							denom = "Denominazione  : ";
							cfDenom = Denom.trim();
						}
						cfDenom = Utilita.controllaStringa(cfDenom);
					}
					String Progressivo1;
					// The last progressive sits at a different offset for INP records, just as the
					// name does.
					if (recordR_Q_string.substring(27, 30).trim().equals("INP"))
						Progressivo1 = recordR_Q_string.substring(80, 89);
					else
						Progressivo1 = recordR_Q_string.substring(605, 614);

					sezDoc.addRiga("", "");
					// An IRAP record with a 5-character identifier shows that identifier; every
					// other record shows its range of record numbers.
					if (id_dichiar.trim().length() == 5 && recordR_Q_string.substring(27, 32).startsWith("IRA"))
						sezDoc.addRiga("", "Identificativo dichiarazione: " + id_dichiar.trim() + "     Codice fiscale " + CodiceFiscale);
					else
						sezDoc.addRiga("", "Record da " + Progressivo + "  a  " + Progressivo1 + "     Codice fiscale " + CodiceFiscale);
					// protocollo attribuito da banca o posta
					if (recordR_Q_string.substring(604, 605).trim().equals("2") || recordR_Q_string.substring(604, 605).trim().equals("3")) {
						// This row is added only when the character at index 604 is 2 or 3.
						testoProt = "Protocollo attribuito da banca o posta : ";
						sezDoc.addRiga("", testoProt + protRic);
					}
					sezDoc.addRiga("", denom + cfDenom);
					sezDoc.addRiga("", "");
					sezDoc.addRiga("", "Motivi di scarto :");
					// scandisce gli eventuali errori nel documento
					Vector<String> irreg;
					// INP records are decoded with the INPDAP routine, and all others with the
					// yearly table.
					if (recordR_Q_string.substring(27, 30).trim().equals("INP"))
						irreg = Utilita.getIrreg_INPDAP(1, recordR_Q_string, tipoChiamata);
					else
						irreg = UtilitaAnnuale.getIrreg(1, recordR_Q_string, tipoChiamata);

					// An empty list leaves only the "Motivi di scarto" heading. An ERRORE first
					// element replaces the whole list with a single row.
					if (irreg.size() > 0) {
						if (irreg.elementAt(0).trim().equals("ERRORE"))
							sezDoc.addRiga("", "non decodificabile ");
						else {
							// scrive la stringa dei messaggi irregolari
							for (int ir = 0; ir < irreg.size(); ir++) {
								sezDoc.addRiga("", irreg.elementAt(ir).trim());
							}
						}
					}
				}
			}
		}
		// The key is put even when sezDoc is null, that is for DIN files or files with no Q
		// records.
		ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:", sezDoc);

		// SEZIONE CODICE DI RISCONTRO DELLA DICHIARAZIONE
		// Il codice di riscontro della dichiarazione non viene riportato sulla
		// comunicazione (DIN)
		if (CallType.isFisconline(tipoChiamata) && !StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			// Only Fisconline calls on non-DIN files get the two check-code sections, and Entratel
			// receipts never include them.
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();

			// For CUR the title says COMUNICAZIONE instead of DICHIARAZIONE, and the codes are
			// copied line by line in vector order.
			if (recordP.isCur()) {
				sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezDichRisc.titolo.add("COMUNICAZIONE");
			} else {
				sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezDichRisc.titolo.add("DICHIARAZIONE");
			}
			// scrive il codice
			for (int k = 0; k < codRiscDichiarazione.size(); k++)
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));

			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);

			SezioneParte1 sezRicRisc = new SezioneParte1();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezRicRisc.titolo.add("RICEVUTA");

			for (int k = 0; k < codRiscRicevuta.size(); k++) {
				sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
		}

		// Only the first part is set here, so ricevutaParte2 keeps whatever value Ricevuta gives
		// it.
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;

		return ricevuta;
	}

	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

		return null;
	}

}
