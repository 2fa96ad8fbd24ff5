/*
 * Builds the printable receipt for a list submission from one P record and a list of fixed-width
 * R/Q record strings. The first R/Q string supplies the header and the sender data, and every
 * string in the list then becomes one row of the outcome table. Supplies whose code starts with
 * CUR get several named sections (model, communication type, sender, representative, signature,
 * filing commitment, optional CT table and certification list). All other supplies get a single
 * document-list section. Results go into RicevutaParte1.sezioni under fixed keys. The inherited
 * recP and recR_Q fields are overwritten along the way, and tipoChiamata decides whether a header
 * is built.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import finanze.IDTE.generale2023.BaseTelem;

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
 * 
 * RicevutaElenco: Ricevuta da spedizione di elenco
 * 
 */

public class RicevutaElenco extends RicevutaTipo {
	/*
	 * Recupero dati per la costruzione della ricevuta da spedizione elenco
	 */
	
	public Ricevuta get(RecordP recordP, List<String> recordR_Q) throws Exception {
		// Sets the static BaseTelem.currentSystem before any record is read; because it is static,
		// every other user of that class sees the value. The list must hold at least one string,
		// since get(0) is read below without a size check.
		BaseTelem.currentSystem = 4;
		Vector<String> vDenom = new Vector<String>();
		recP = recordP;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		String recordP_string = recP.getRecordP_string();

		// This local recR_Q wraps the first R/Q string and hides the inherited field of the same
		// name, so unqualified uses below read the first record.
		RecordRQ recR_Q = new RecordRQ(recordR_Q.get(0));



		// The CUR path ends with its own return, so the code after this block runs only for other
		// supplies. getCodiceFornitura must have at least three characters.
		if (recordP.getCodiceFornitura().substring(0,3).equals("CUR")) { // Recupero dati per la sezione MODELLO della spedizione per fornitura CUR
			SezioneParte1 sezModelloCUR = new SezioneParte1();

			// The header is added only for Entratel calls; in other cases the receipt has no
			// testata.
			if (CallType.isEntratel(tipoChiamata)) {
				// Recupero dati per la sezione TESTATA della spedizione
				Testata testata = new Testata(recR_Q);
				ricevutaParte1.setTestata(testata.get(tipoChiamata));
			}
			
			String protocollo = "";
			String TitoloSezione1 = "RIEPILOGO DATI PER SOSTITUTO:";
			String TitoloSezione1a = "MODELLO DI COMUNICAZIONE:";
			String TitoloSezione1b = "PROTOCOLLO INVIO N.";
			String modello = "CERTIFICAZIONE UNICA 2023";
			String CodiceFiscale = "";
			String Denom = "";

			// Positions 38 to 54 span sixteen characters, the width of a personal tax code;
			// positions 77 to 137 give a sixty-character name field that is kept untrimmed for the
			// split below.
			CodiceFiscale = recordR_Q.get(0).substring(38, 54).trim();
			Denom = recordR_Q.get(0).substring(77, 137);// denominazione sostituto
			protocollo = Utilita.getProtocollo(recR_Q.getRecordR_Q_string());
			// Titles and texts are added in matching order, so titolo index n pairs with testo
			// index n.
			sezModelloCUR.titolo.add(TitoloSezione1);
			sezModelloCUR.testo.add(CodiceFiscale);
			sezModelloCUR.titolo.add(TitoloSezione1a);
			sezModelloCUR.testo.add(modello);
			sezModelloCUR.titolo.add(TitoloSezione1b);
			sezModelloCUR.testo.add(protocollo);
			ricevutaParte1.sezioni.put("MODELLO", sezModelloCUR);

			SezioneParte1 sezTipoCom = new SezioneParte1();
			sezTipoCom.titolo.add("TIPO DI COMUNICAZIONE");
			String flag_sost = "---";
			String flag_ann = "---";
			// Character 75 is the replacement flag and character 76 is the cancellation flag; only
			// "1" turns "---" into "SI".
			if (recR_Q.getRecordR_Q_string().substring(75, 76).trim().equals("1")) {
				flag_sost = "SI";
			}
			if (recR_Q.getRecordR_Q_string().substring(76, 77).trim().equals("1")) {
				flag_ann = "SI";
			}

			String eventiEccezionaliDescrizione = "---";
			if (recR_Q.getSiglaFornitura().equalsIgnoreCase("CUR")) {
				// For CUR records the code is two characters at 493 to 495, trimmed; blank, "0"
				// and "00" all leave "---". The else branch is reached only when the R/Q sigla
				// differs from CUR, even though the P code starts with CUR. It reads one untrimmed
				// character at 478, where blank or "0" leave "---".
				String eventiEccezionaliFlag = recR_Q.getRecordR_Q_string().substring(493, 495).trim();
				// non considero i codici vuoto, 0 e 00
				if (eventiEccezionaliFlag.equals("") || eventiEccezionaliFlag.equals("0") || eventiEccezionaliFlag.equals("00"))
					;
				else
					eventiEccezionaliDescrizione = eventiEccezionaliFlag;
			} else {
				String eventiEccezionaliFlag = recR_Q.getRecordR_Q_string().substring(478, 479);
				if (eventiEccezionaliFlag.equals(" ") || eventiEccezionaliFlag.equals("0"))
					;
				else
					eventiEccezionaliDescrizione = eventiEccezionaliFlag;
			}

			sezTipoCom.testo.add("Annullamento  : " + flag_ann);
			sezTipoCom.testo.add("Sostituzione  : " + flag_sost);
			sezTipoCom.testo.add("Eventi eccezionali  : " + eventiEccezionaliDescrizione);

			ricevutaParte1.sezioni.put("TIPO DI COMUNICAZIONE", sezTipoCom);

			// Blocco Recupero DATI DEL SOSTITUTO
			SezioneParte1 sezDatiSost = new SezioneParte1();
			String TitoloSezioneCUR1 = "DATI RELATIVI";
			String TitoloSezioneCUR2 = "AL SOSTITUTO";
			sezDatiSost.titolo.add(TitoloSezioneCUR1);
			sezDatiSost.titolo.add(TitoloSezioneCUR2);

			String denom = "";
			String cf = "";
			String cfDenom = "";
			// When both fields are blank, cf, cfDenom and denom stay empty, so the lines print
			// with empty values. Otherwise "---" stands in for whichever field is blank.
			if (CodiceFiscale.trim().equals("") && Denom.trim().equals("")) {
				// mancano sia il CodiceFiscale sia la Denominazione: i campi restano vuoti
			} else {
				cf = "---";
				cfDenom = "---";
				if (!CodiceFiscale.trim().equals(""))
					cf = CodiceFiscale;
				if (!Denom.trim().equals(""))
					cfDenom = Denom;
				// A trimmed code of exactly sixteen characters selects the person layout: the
				// first 24 name characters and the rest are trimmed separately and joined by one
				// space, so "AAA" padded to 24 followed by "BBB" becomes "AAA BBB". Any other
				// length keeps the whole trimmed name as a denomination.
				if (CodiceFiscale.trim().length() == 16) {
					// numero caratteri codice fiscale a 16 = persona fisica => nome + cognome, NON
					// DENOMINAZIONE !
					denom = "Cognome e nome  : ";
					if (!Denom.trim().equals(""))
						cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
				} else { // lunghezza differente => persona non fisica => DENOMINAZIONE
					denom = "Denominazione   : ";
					if (!Denom.trim().equals(""))
						cfDenom = Denom.trim();
				}
			}
			cfDenom =Utilita.controllaStringa(cfDenom);
			vDenom = new Vector<String>();
			// Names over 39 characters are split by aggiustaDenom, but only the first two pieces
			// are written below.
			if (cfDenom.length() > 39) // va_a a riga successiva
				vDenom = Utilita.aggiustaDenom(cfDenom, 39);
			else
				vDenom.addElement(cfDenom);
			sezDatiSost.testo.add("Codice fiscale  : " + cf);
			sezDatiSost.testo.add(denom + vDenom.elementAt(0));
			if (vDenom.size() > 1) {
				sezDatiSost.testo.add(" " + vDenom.elementAt(1));
			}
			ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatiSost);

			// Blocco Recupero DATI DEL RAPPRESENTATE
			SezioneParte1 sezDatiRappr = new SezioneParte1();
			sezDatiRappr.titolo.add("DATI RELATIVI");
			sezDatiRappr.titolo.add("AL RAPPRESENTANTE");

			String source = recordR_Q.get(0);
			String CodiceFiscaleRappr = source.substring(137, 153).trim();
			String DenomRappresentante = source.substring(153, 213);
			String denom1 = "";
			String cf1 = "---";
			String cfDenom1 = "---";

			// Unlike the sender block, placeholders start as "---" here, so blank fields still
			// print "---". When both fields are blank, the label defaults to the person wording.
			if (DenomRappresentante.trim().equals("") && CodiceFiscaleRappr.trim().equals("")) {
				// DATI DEL RAPPRESENTANTE assenti: restano i valori iniziali
				denom1 = "Cognome e nome  : ";
			} else {// NB: anche se solo uno non vuoto (e quindi uno vuoto), usa comunque i
				// valori assegnati inizialmente
				if ((!CodiceFiscaleRappr.trim().equals("")) && (!CodiceFiscaleRappr.trim().equals("0"))
						&& (!CodiceFiscaleRappr.trim().equals("0000000000000000"))) {
					// Besides blank, a code of "0" or sixteen zeros is also treated as absent and
					// keeps "---".
					cf1 = CodiceFiscaleRappr;
				}
				if (!DenomRappresentante.trim().equals(""))
					cfDenom1 = DenomRappresentante;
				// These two length tests are complementary, so exactly one label is chosen; with a
				// blank name, cfDenom1 keeps "---".
				if (CodiceFiscaleRappr.trim().length() == 16) {
					// numero caratteri codice fiscale a 16 = persona fisica => nome + cognome, NON
					// DENOMINAZIONE !
					if (!DenomRappresentante.trim().equals(""))
						cfDenom1 = DenomRappresentante.substring(0, 24).trim() + " "
								+ DenomRappresentante.substring(24).trim();

					denom1 = "Cognome e nome  : ";
				}
				if (CodiceFiscaleRappr.trim().length() != 16) { // lunghezza differente => persona non fisica =>
					// DENOMINAZIONE !
					denom1 = "Denominazione   : ";
					if (!DenomRappresentante.trim().equals(""))
						cfDenom1 = DenomRappresentante.trim();
				}
			}
			cfDenom1 = Utilita.controllaStringa(cfDenom1);
			Vector<String> vDenom1 = new Vector<String>();
			if (cfDenom1.length() > 39) // va_a a riga successiva
				vDenom1 = Utilita.aggiustaDenom(cfDenom1, 39);
			else
				vDenom1.addElement(cfDenom1);

			String codiceCarica = "---";
			String cfSocieta = "---";
			// The role code is two characters at 479 to 481. Blank and "0" are checked on the
			// trimmed text and "00" on the raw text. The company code is eleven characters at 481
			// to 492, and eleven zeros count as absent.
			if ((!source.substring(479, 481).trim().equals("")) && (!source.substring(479, 481).trim().equals("0"))
					&& (!source.substring(479, 481).equals("00"))) {
				codiceCarica = source.substring(479, 481);
			}
			if ((!source.substring(481, 492).trim().equals("")) && (!source.substring(481, 492).trim().equals("0"))
					&& (!source.substring(481, 492).trim().equals("00000000000"))) {
				cfSocieta = source.substring(481, 492);
			}

			sezDatiRappr.testo.add("Codice fiscale  : " + cf1);
			sezDatiRappr.testo.add(denom1 + vDenom1.elementAt(0));
			if (vDenom1.size() > 1) {
				sezDatiRappr.testo.add("  " + vDenom1.elementAt(1));
			}
			sezDatiRappr.testo.add("Codice carica   : " + codiceCarica);
			sezDatiRappr.testo.add("Codice fiscale societa' o ente dichiarante: " + cfSocieta);
			ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezDatiRappr);

			// Blocco Recupero FIRMA
			SezioneParte1 sezFirma = new SezioneParte1();
			sezFirma.titolo.add("FIRMA DELLA");
			sezFirma.titolo.add("COMUNICAZIONE");
			// The signature and commitment lines come from Utilita helpers parsing the first
			// record; v is reused for each helper's result.
			Vector<String> v = Utilita.getFirmaCUR(recordR_Q.get(0));
			for (int i = 0; i < v.size(); i++)
				sezFirma.testo.add(v.get(i));
			ricevutaParte1.sezioni.put("FIRMA", sezFirma);

			// Blocco Recupero IMPEGNO ALLA PRESENTAZIONE TELEMATICA
			SezioneParte1 sezImp = new SezioneParte1();
			sezImp.titolo.add("IMPEGNO ALLA");
			sezImp.titolo.add("PRESENTAZIONE");
			sezImp.titolo.add("TELEMATICA");
			v = Utilita.getPresentazioneCUR(recordR_Q.get(0));
			for (int i = 0; i < v.size(); i++)
				sezImp.testo.add(v.get(i));
			ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezImp);

			// Recupero dati delle righe del QUADRO CT
			SezioneParte1 sezQuadrOCT = new SezioneParte1();
			// The CT section is built and stored only when character 471 is "1"; otherwise the
			// sezioni map has no "QUADRO CT" key.
			if (source.substring(471, 472).equals("1")) { // utilizzario
				String TitoloSezioneCT1 = "QUADRO CT - COMUNICAZIONE PER LA RICEZIONE IN VIA TELEMATICA DEI DATI RELATIVI AI";
				String TitoloSezioneCT2 = "MOD.730-4 RESI DISPONIBILI DALL'AGENZIA DELLE ENTRATE  ";
				sezQuadrOCT.titolo.add(TitoloSezioneCT1);
				sezQuadrOCT.titolo.add(TitoloSezioneCT2);

				v = Utilita.getQuadroCT(recordR_Q.get(0));
				for (int i = 0; i < v.size(); i++)
					sezQuadrOCT.getValore().add(v.get(i));

				ricevutaParte1.sezioni.put("QUADRO CT", sezQuadrOCT);
			}

			// Recupero ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE
			SezioneParte1 sezElenco = new SezioneParte1();
			sezElenco.titolo.add("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");
			sezElenco.addRiga("", "");

			// The sender code is read from the P record at the same 38 to 54 span used above for
			// the R/Q record. getContaCertif returns the acquired count first and the rejected
			// count second.
			String cf_sost = recordP_string.substring(38, 54).trim();
			Vector<String> v_certif = Utilita.getContaCertif(cf_sost, recordP_string, recordR_Q);
			String numOK = "" + v_certif.elementAt(0);
			String numNOK = "" + v_certif.elementAt(1);
			// The aligned count is cut to its first six characters so the value column keeps a
			// fixed width.
			sezElenco.addRiga("N. CERTIFICAZIONI ACQUISITE : ",
					Utilita.allineaImportoDichiarazioni(numOK.trim(), 6).substring(0, 6));
			sezElenco.addRiga("N. CERTIFICAZIONI SCARTATE :  ",
					Utilita.allineaImportoDichiarazioni(numNOK.trim(), 6).substring(0, 6));
			sezElenco.addRiga("", "");

			sezElenco.addRiga(
					"Esito        Protocollo telematico             Progressivo         Codice fiscale percipiente",
					"");
			sezElenco.addRiga(
					"                                               certificazione                               ",
					"");

			// Each string is wrapped in turn into the inherited recR_Q field, which holds the last
			// record once the loop ends.
			for (int i = 0; i < recordR_Q.size(); i++) {
				this.recR_Q = new RecordRQ(recordR_Q.get(i));
				String protDoc = "------";
				String esito = "scartato ";
				// Character 17 equal to "R" marks an acquired item, and only then is the
				// six-character protocol at 32 to 38 shown. "scartato " carries a trailing space
				// so both outcomes are nine characters wide and the columns stay aligned.
				if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R"))
					esito = "acquisito";
				if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R"))
					protDoc = this.recR_Q.getRecordR_Q_string().substring(32, 38);
				String codFisc = this.recR_Q.getRecordR_Q_string().substring(341, 357);
				String n_certif = this.recR_Q.getRecordR_Q_string().substring(417, 422);
				// The leading seventeen characters are read through the local recR_Q, which holds
				// the first record, while the tax code and number come from the current row.
				sezElenco.addRiga("", esito + "     " + recR_Q.getRecordR_Q_string().substring(0, 17) + " " + protDoc
						+ "            " + n_certif + "                " + codFisc);
			}
			ricevutaParte1.sezioni.put("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE", sezElenco);

			Ricevuta ricevuta = new Ricevuta();
			ricevuta.ricevutaParte1 = ricevutaParte1;
			return ricevuta;

		}
		
		
		// Same header rule as the CUR path: only Entratel calls get a testata.
		if (CallType.isEntratel(tipoChiamata)) {
			// Recupero dati per la sezione TESTATA della spedizione
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		
		// Recupero dati per la sezione ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI
		SezioneParte1 sezElenco = new SezioneParte1();
		sezElenco.titolo.add("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
		sezElenco.addRiga("", "");
		// The first seventeen characters of the P record are printed as the reception protocol.
		sezElenco.addRiga("PROTOCOLLO DI RICEZIONE : ", recordP_string.substring(0, 17));

		String nomeFile = "";
		// DIN supplies keep a fifty-character untrimmed name at 243 to 293; all others use thirty
		// trimmed characters at 523 to 553.
		if (recordP.getSiglaFornitura().equalsIgnoreCase("DIN")) {
			nomeFile = recordP_string.substring(243, 293);
		} else {
			nomeFile = recordP_string.substring(523, 553).trim();
		}
		sezElenco.addRiga("NOME DEL FILE : ", nomeFile);
		
		String tipoDocumento = "";
		// The first three characters of the supply code pick the document description; an
		// unmatched code leaves it empty.
		String codForni = recordP.getCodiceFornitura().substring(0, 3);
		if (StringUtils.equalsIgnoreCase(codForni, "IRA"))
			tipoDocumento = "IRAP/2023";
		else if (StringUtils.equalsIgnoreCase(codForni, "770"))
			tipoDocumento = "770/2023";
		else if (StringUtils.equalsIgnoreCase(codForni, "730"))
			tipoDocumento = "730/2023";
		else if (StringUtils.equalsIgnoreCase(codForni, "IVA"))
			tipoDocumento = "IVA/2023";
		else if (StringUtils.equalsIgnoreCase(codForni, "RNC"))
			tipoDocumento = "Redditi/2023 Enti non commerciali ed equiparati";
		else if (StringUtils.equalsIgnoreCase(codForni, "RPF"))
			tipoDocumento = "Redditi/2023 Persone Fisiche";
		else if (StringUtils.equalsIgnoreCase(codForni, "CNM"))
			tipoDocumento = "CNM/2023";
		else if (StringUtils.equalsIgnoreCase(codForni, "73C"))
			tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2023";
		else if (StringUtils.equalsIgnoreCase(codForni, "RSC"))
			tipoDocumento = "Redditi/2023 Societa' di capitali enti commerciali ed equiparati";
		else if (StringUtils.equalsIgnoreCase(codForni, "RSP"))
			tipoDocumento = "Redditi/2023 Societa' di persone ed equiparate";
		else if (StringUtils.equalsIgnoreCase(codForni, "SCE") || StringUtils.equalsIgnoreCase(codForni, "SCS"))
			tipoDocumento = "Scelta del 2, 5 e 8 per mille 2023";
		else if (StringUtils.equalsIgnoreCase(codForni, "RSC"))
			tipoDocumento = "REDDITI 2023 SOCIETA' DI CAPITALI";
		else if (StringUtils.equalsIgnoreCase(codForni, "DIN"))
			tipoDocumento = "Comunicazione di diniego mod.730-4 2023";
		sezElenco.addRiga("TIPO DI DOCUMENTO : ", tipoDocumento);

		// Both counts are parsed from the P record by Utilita, then aligned and cut to six
		// characters like the CUR counts.
		Integer docOK = Utilita.getDocOKRicevutaElenco(recordP_string);
		Integer docNOK = Utilita.getDocNOKRicevutaElenco(recordP_string);
		String docOK_S = String.valueOf(docOK);
		String docNOK_S = String.valueOf(docNOK);
		sezElenco.addRiga("DOCUMENTI ACQUISITI : ",
				Utilita.allineaImportoDichiarazioni(docOK_S.trim(), 6).substring(0, 6));
		sezElenco.addRiga("DOCUMENTI SCARTATI  : ",
				Utilita.allineaImportoDichiarazioni(docNOK_S.trim(), 6).substring(0, 6));
		sezElenco.addRiga("", "");
		sezElenco.addRiga("Esito      Protocollo documenti   Codice fiscale       Denominazione", "");

		for (int i = 0; i < recordR_Q.size(); i++) {
			this.recR_Q = new RecordRQ(recordR_Q.get(i));
			String protDoc = " ---- ";
			String esito = "scartato ";
			// An "R" at character 17 marks an acquired row. For DIN records (characters 18 to 21)
			// the protocol sits at 29 to 35 and the tax code at 39 to 55, one place later than the
			// 32 to 38 and 38 to 54 used otherwise.
			if (recordR_Q.get(i).substring(17, 18).equals("R"))
				esito = "acquisito";

			if (recordR_Q.get(i).substring(17, 18).equals("R")) {
				if (recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN")) {
					protDoc = recordR_Q.get(i).substring(29, 35);
				} else {
					protDoc = recordR_Q.get(i).substring(32, 38);
				}
			}

			String codFisc = "";
			if (recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN")) {
				codFisc = recordR_Q.get(i).substring(39, 55);
			} else {
				codFisc = recordR_Q.get(i).substring(38, 54);
			}

			String denom = this.recR_Q.getContr_Denom();
			// Same sixteen-character rule as the sender block, applied here to the current row's
			// name read through the inherited field.
			if (codFisc.trim().length() == 16) { // numero caratteri codice fiscale a 16 = persona fisica => nome +
				// cognome, NON DENOMINAZIONE !
				denom = denom.substring(0, 24).trim() + " " + denom.substring(24).trim();
			} else { // lunghezza differente => persona non fisica => DENOMINAZIONE !
				denom = denom.trim();
			}
			denom = Utilita.controllaStringa(denom);

			// DIN rows never show a name, so the blank check below turns theirs into the dash
			// placeholder.
			if (recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN")) {
				denom = "";
			}

			if (denom.trim().equals(""))
				denom = "-----------";

			// Clearing the vector is needed because vDenom carries over from earlier rows; without
			// it, elementAt(0) could show an earlier row's name. This table wraps at 35 characters
			// instead of 39.
			vDenom.removeAllElements();
			if (denom.length() > 35) // va_a a riga successiva
				vDenom = Utilita.aggiustaDenom(denom, 35);
			else
				vDenom.addElement(denom);

			sezElenco.addRiga("", esito + "  " + protDoc + "                   " + codFisc + "      " + vDenom.elementAt(0));
			if (vDenom.size() > 1) {
				// The continuation line is indented so the second piece lines up under the name
				// column.
				sezElenco.addRiga("", "                                                          " + vDenom.elementAt(1));
			}

		}
		ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI", sezElenco);

		// Ritorno ricevuta
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;
	}

	/**
	 * Returns null for any input; in this class only the list overload above builds a receipt.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		return null;
	}

}
