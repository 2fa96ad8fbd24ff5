/*
 * Builds the first part of a text receipt from a fixed-width header record and a list of
 * fixed-width result records, storing titled sections in ricevutaParte1.sezioni under string keys.
 * When the supply code is "CUR17", it builds several sections: model and protocol, communication
 * type, withholding-agent data, representative, signature, commitment, an optional CT section and
 * a list of certifications. Any other code gets a single section with the file name, the
 * document-type label, acquired and rejected counts, and one row per record. During a call the
 * inherited fields recP and recR_Q are overwritten, and the static BaseTelem.currentSystem is set
 * first, so this is shared state beyond the returned object.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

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
 * Compilatore Ricevute base 17
 */
public class RicevutaElenco extends RicevutaTipo {

	/**
	 * Supply codes compared case-insensitively in the generic branch to pick the document-type
	 * label. CUR17 and 73017 appear in no comparison: CUR17 is handled by a literal check further
	 * up, and M73017 holds "77017".
	 */
	private static final String IRA17 = "IRA17";
	private static final String M77017 = "77017";
	private static final String IVA17 = "IVA17";
	private static final String RNC17 = "RNC17";
	private static final String RPF17 = "RPF17";
	private static final String CNM17 = "CNM17";
	private static final String CUR17 = "CUR17";
	private static final String M73C17 = "73C17";
	private static final String M73017 = "73017";
	private static final String RSC17 = "RSC17";
	private static final String RSP17 = "RSP17";
	private static final String DIN17 = "DIN17";

	/**
	 * Requires at least one result record, because element 0 is read unconditionally; an empty
	 * list throws IndexOutOfBoundsException. Records must also be long enough for the fixed
	 * offsets read below (up to index 491 on the CUR path), or substring throws. All exceptions
	 * propagate to the caller.
	 */
	public Ricevuta get(RecordP recordP, List<String> recordR_Q) throws Exception {

		/* sistema di decodifica usato da BaseTelem */
		BaseTelem.currentSystem = 4;

		Vector<String> vDenom = new Vector<String>();
		recP = recordP;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordP_string = recP.getRecordP_string();
		// Only the first result record feeds the header, the protocol line and the agent and
		// representative fields; later records appear only as list rows.
		RecordRQ recR_Q = new RecordRQ((String) recordR_Q.get(0));
		// This check is case-sensitive, unlike the generic branch, which has no label for CUR17.
		if (recordP.getCodiceFornitura().equals("CUR17")) {
			SezioneParte1 sezModelloCUR = new SezioneParte1();
			// The header (Testata) is attached only when the inherited tipoChiamata is an Entratel
			// call type.
			if (CallType.isEntratel(tipoChiamata)) {
				Testata testata = new Testata(recR_Q);
				ricevutaParte1.setTestata(testata.get(tipoChiamata));
			}
			String app = "";
			String TitoloSezione1 = "COMUNICAZIONE PROTOCOLLO N. ";
			String TitoloSezione1a = "COMUNICAZIONE SCARTATA - PROTOCOLLO INVIO N. ";
			String modello = "CERTIFICAZIONE UNICA 2017";
			sezModelloCUR.titolo.add(modello);
			sezModelloCUR.testo.add("");
			String CodiceFiscale = "";
			String Denom = "";
			// Tax code taken from columns 38–53 (16 chars) and the name from 77–136 (60 chars) of
			// the first record.
			CodiceFiscale = ((String) recordR_Q.get(0)).substring(38, 54).toString().trim();
			Denom = ((String) recordR_Q.get(0)).substring(77, 137);

			// The character at index 17 is "R" for an acquired communication; anything else counts
			// as rejected. Both branches read the same protocol, and only the title line differs.
			if (recR_Q.getRecordR_Q_string().substring(17, 18).equals("R")) {
				app = Utilita.getProtocollo(recR_Q.getRecordR_Q_string());
				sezModelloCUR.titolo.add(TitoloSezione1);
				sezModelloCUR.testo.add(app);
			} else {
				app = Utilita.getProtocollo(recR_Q.getRecordR_Q_string());
				sezModelloCUR.titolo.add(TitoloSezione1a);
				sezModelloCUR.testo.add(app);
			}
			ricevutaParte1.sezioni.put("MODELLO", sezModelloCUR);

			SezioneParte1 sezTipoCom = new SezioneParte1();
			sezTipoCom.titolo.add("TIPO DI COMUNICAZIONE");
			String flag_sost = "---";
			String flag_ann = "---";
			String flagEventi = "---";
			// Substitution and cancellation print "SI" only when their flag is "1". The
			// exceptional-events code at index 478 is printed as-is unless it is blank or "0".
			if (recR_Q.getRecordR_Q_string().substring(75, 76).trim().equals("1")) {
				flag_sost = "SI";
			}
			if (recR_Q.getRecordR_Q_string().substring(76, 77).trim().equals("1")) {
				flag_ann = "SI";
			}
			if (!recR_Q.getRecordR_Q_string().substring(478, 479).equals(" ") && !recR_Q.getRecordR_Q_string().substring(478, 479).equals("0")) {
				flagEventi = recR_Q.getRecordR_Q_string().substring(478, 479);
			}
			sezTipoCom.testo.add("Annullamento  : " + flag_ann);
			sezTipoCom.testo.add("Sostituzione  : " + flag_sost);
			sezTipoCom.testo.add("Eventi eccezionali  : " + flagEventi);

			ricevutaParte1.sezioni.put("TIPO DI COMUNICAZIONE", sezTipoCom);

			SezioneParte1 sezDatiSost = new SezioneParte1();
			String TitoloSezioneCUR1 = "DATI RELATIVI";
			String TitoloSezioneCUR2 = "AL SOSTITUTO";
			sezDatiSost.titolo.add(TitoloSezioneCUR1);
			sezDatiSost.titolo.add(TitoloSezioneCUR2);

			String denom = "";
			String cf = "";
			String cfDenom = "";
			// If both tax code and name are blank, cf and denom stay empty, so the lines print
			// bare labels instead of "---".
			if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")) {

				cf = "---";
				cfDenom = "---";
				if (!CodiceFiscale.trim().equals("")) {
					cf = CodiceFiscale;
				}
				if (!Denom.trim().equals("")) {
					cfDenom = Denom;
				}

				// A 16-character tax code selects the person layout: the name field is split after
				// 24 characters and rejoined with one space. For example, "ROSSI" padded to 24
				// followed by "MARIO" padded becomes "ROSSI MARIO". Other codes use the whole
				// trimmed field as a company name.
				if (CodiceFiscale.trim().length() == 16) {
					denom = "Cognome e nome  : ";
					if (!Denom.trim().equals("")) {
						cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
					}
				} else {
					denom = "Denominazione   : ";
					if (!Denom.trim().equals("")) {
						cfDenom = Denom.trim();
					}
				}

			}

			cfDenom = Utilita.controllaStringa(cfDenom);
			vDenom = new Vector<String>();
			// Text longer than 39 characters is split by aggiustaDenom, and only the first two
			// pieces are printed. When there is one piece, two blank lines are added instead of a
			// continuation line, so this section has three text lines when the name wraps and four
			// when it does not.
			if (cfDenom.length() > 39) {
				vDenom = Utilita.aggiustaDenom(cfDenom, 39);
			} else {
				vDenom.addElement(cfDenom);
			}
			sezDatiSost.testo.add("Codice fiscale  : " + cf);
			sezDatiSost.testo.add(denom + (String) vDenom.elementAt(0));
			if (vDenom.size() > 1) {
				sezDatiSost.testo.add(" " + (String) vDenom.elementAt(1));
			} else {
				sezDatiSost.testo.add("");
				sezDatiSost.testo.add("");
			}

			ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatiSost);

			// DATI RAPPRESENTANTE
			SezioneParte1 sezDatiRappr = new SezioneParte1();
			sezDatiRappr.titolo.add("DATI RELATIVI");
			sezDatiRappr.titolo.add("AL RAPPRESENTANTE");

			String CodiceFiscaleRappr = "";
			String DenomRappresentante = "";
			String source = (String) recordR_Q.get(0);
			CodiceFiscaleRappr = source.substring(137, 153).trim();
			DenomRappresentante = source.substring(153, 213);
			String denom1 = "";
			String cf1 = "---";
			String cfDenom1 = "---";
			// If both representative fields are blank, the person label is used with "---" values.
			// A code of "0" or sixteen zeros prints as "---" but still has length 16, so it
			// selects the person layout.
			if (DenomRappresentante.trim().equals("") && CodiceFiscaleRappr.trim().equals("")) {
				denom1 = "Cognome e nome  : ";
			} else {
				if (!CodiceFiscaleRappr.trim().equals("") && !CodiceFiscaleRappr.trim().equals("0")
						&& !CodiceFiscaleRappr.trim().equals("0000000000000000"))
					cf1 = CodiceFiscaleRappr;
				if (!DenomRappresentante.trim().equals(""))
					cfDenom1 = DenomRappresentante;
				if (CodiceFiscaleRappr.trim().length() == 16) {
					if (!DenomRappresentante.trim().equals("")) {
						cfDenom1 = DenomRappresentante.substring(0, 24).trim() + " " + DenomRappresentante.substring(24).trim();
					}
					denom1 = "Cognome e nome  : ";
				}
				if (CodiceFiscaleRappr.trim().length() != 16) {
					denom1 = "Denominazione   : ";
					if (!DenomRappresentante.trim().equals(""))
						cfDenom1 = DenomRappresentante.trim();
				}
			}
			cfDenom1 = Utilita.controllaStringa(cfDenom1);
			Vector<String> vDenom1 = new Vector<String>();
			if (cfDenom1.length() > 39) {
				vDenom1 = Utilita.aggiustaDenom(cfDenom1, 39);
			} else
				vDenom1.addElement(cfDenom1);
			String codiceCarica = "---";
			String cfSocieta = "---";
			// The role code at 479–480 and the 11-character entity code at 481–491 print "---"
			// when blank or all zeros.
			if (!source.substring(479, 481).trim().equals("") && !source.substring(479, 481).trim().equals("0")
					&& !source.substring(479, 481).equals("00"))
				codiceCarica = source.substring(479, 481);

			if (!source.substring(481, 492).trim().equals("") && !source.substring(481, 492).trim().equals("0")
					&& !source.substring(481, 492).trim().equals("00000000000"))
				cfSocieta = source.substring(481, 492);

			sezDatiRappr.testo.add("Codice fiscale  : " + cf1);
			sezDatiRappr.testo.add(denom1 + (String) vDenom1.elementAt(0));
			// Unlike the agent section, no blank padding line is added when the name fits in one
			// piece.
			if (vDenom1.size() > 1)
				sezDatiRappr.testo.add("  " + (String) vDenom1.elementAt(1));
			sezDatiRappr.testo.add("Codice carica   : " + codiceCarica);
			sezDatiRappr.testo.add("Codice fiscale societa' o ente dichiarante: " + cfSocieta);

			ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezDatiRappr);

			// FIRMA
			SezioneParte1 sezFirma = new SezioneParte1();
			sezFirma.titolo.add("FIRMA DELLA");
			sezFirma.titolo.add("COMUNICAZIONE");
			// Signature and commitment lines come wholly from Utilita helpers reading the first
			// record; v is reused for each helper result.
			Vector<String> v = Utilita.getFirmaCUR((String) recordR_Q.get(0));
			for (int i = 0; i < v.size(); i++)
				sezFirma.testo.add((String) v.get(i));
			ricevutaParte1.sezioni.put("FIRMA", sezFirma);

			// IMPEGNO PRESENTAZIONE
			SezioneParte1 sezImp = new SezioneParte1();
			sezImp.titolo.add("IMPEGNO ALLA");
			sezImp.titolo.add("PRESENTAZIONE");
			sezImp.titolo.add("TELEMATICA");
			v = Utilita.getPresentazioneCUR((String) recordR_Q.get(0));
			for (int i = 0; i < v.size(); i++)
				sezImp.testo.add((String) v.get(i));
			ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezImp);

			// QUADRO CT
			SezioneParte1 sezQuadrOCT = new SezioneParte1();
			// The CT section and its "QUADRO CT" map key exist only when the flag at index 471 is
			// "1".
			if (source.substring(471, 472).equals("1")) {

				String TitoloSezioneCT1 = "QUADRO CT - COMUNICAZIONE PER LA RICEZIONE IN VIA TELEMATICA DEI DATI RELATIVI AI";
				String TitoloSezioneCT2 = "MOD.730-4 RESI DISPONIBILI DALL'AGENZIA DELLE ENTRATE  ";
				sezQuadrOCT.titolo.add(TitoloSezioneCT1);
				sezQuadrOCT.titolo.add(TitoloSezioneCT2);
				v = Utilita.getQuadroCT((String) recordR_Q.get(0));
				for (int i = 0; i < v.size(); i++)
					sezQuadrOCT.testo.add((String) v.get(i));
				ricevutaParte1.sezioni.put("QUADRO CT", sezQuadrOCT);
			}

			// ELENCO CERTIFICAZIONI
			SezioneParte1 sezElenco = new SezioneParte1();
			sezElenco.titolo.add("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");
			sezElenco.addRiga("", "");
			// The agent's tax code comes from the header (columns 38–53). getContaCertif's first
			// two elements are read as acquired and rejected counts.
			String cf_sost = recordP_string.substring(38, 54).trim();

			Vector<String> v_certif = Utilita.getContaCertif(cf_sost, recordP_string, recordR_Q);
			String numOK = "" + v_certif.elementAt(0);
			String numNOK = "" + v_certif.elementAt(1);

			// The count is padded to width 6, then cut to exactly six characters.
			sezElenco.addRiga("N. CERTIFICAZIONI ACQUISITE : ", Utilita.allineaImportoDichiarazioni(numOK.trim(), 6).substring(0, 6));
			sezElenco.addRiga("N. CERTIFICAZIONI SCARTATE :  ", Utilita.allineaImportoDichiarazioni(numNOK.trim(), 6).substring(0, 6));
			sezElenco.addRiga("", "");

			sezElenco.addRiga("Esito        Protocollo telematico             Progressivo         Codice fiscale percipiente", "");
			sezElenco.addRiga("                                               certificazione                               ", "");

			// Each iteration replaces the inherited recR_Q, so after the loop it holds the last
			// record. A row shows the reception protocol (0–16), the document protocol (32–37,
			// acquired only, else dashes), the progressive number (417–421) and the recipient code
			// (341–356).
			for (int i = 0; i < recordR_Q.size(); i++) {
				this.recR_Q = new RecordRQ((String) recordR_Q.get(i));

				String protDoc = "------";
				String esito = "scartato ";

				if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R"))
					esito = "acquisito";

				if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R"))
					protDoc = this.recR_Q.getRecordR_Q_string().substring(32, 38);

				String codFisc = this.recR_Q.getRecordR_Q_string().substring(341, 357);
				String n_certif = this.recR_Q.getRecordR_Q_string().substring(417, 422);

				sezElenco.addRiga("", esito + "     " + recR_Q.getRecordR_Q_string().substring(0, 17) + " " + protDoc
						+ "            " + n_certif + "                " + codFisc);

			}
			ricevutaParte1.sezioni.put("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE", sezElenco);

			Ricevuta ricevuta = new Ricevuta();
			ricevuta.ricevutaParte1 = ricevutaParte1;
			return ricevuta;

		}

		// Generic path: the header is attached under the same Entratel condition as above, again
		// built from the first record.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}

		SezioneParte1 sezElenco = new SezioneParte1();
		sezElenco.titolo.add("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
		sezElenco.addRiga("", "");
		sezElenco.addRiga("PROTOCOLLO DI RICEZIONE : ", recordP_string.substring(0, 17));

		String nomeFile = "";
		// For DIN supplies the file name is read untrimmed from 243–292; otherwise it is read from
		// 523–552 and trimmed.
		if (recordP.getSiglaFornitura().equalsIgnoreCase("DIN")) {
			nomeFile = recordP_string.substring(243, 293);
		} else {
			nomeFile = recordP_string.substring(523, 553).trim();
		}
		sezElenco.addRiga("NOME DEL FILE : ", nomeFile);

		String tipoDocumento = "";

		// An unmatched code leaves tipoDocumento empty, and the row is still added with a blank
		// value.
		if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA17)) {
			tipoDocumento = "IRAP/2017";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M77017)) {
			tipoDocumento = "770/2017";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA17)) {
			tipoDocumento = "IVA/17";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC17)) {
			tipoDocumento = "Redditi/2017 Enti non commerciali ed equiparati";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF17)) {
			tipoDocumento = "Redditi/2017 Persone Fisiche";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), CNM17)) {
			tipoDocumento = "CNM/17";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M73C17)) {
			tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2017";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RSC17)) {
			tipoDocumento = "Redditi/2017 Societa' di capitali enti commerciali ed equiparati";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RSP17)) {
			tipoDocumento = "Redditi/2017 Societa' di persone ed equiparate";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M73017)) {
			tipoDocumento = "730/2017";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17)) {
			tipoDocumento = "Comunicazione di diniego mod.730-4 2017";
		}

		sezElenco.addRiga("TIPO DI DOCUMENTO : ", tipoDocumento);

		// Both counts are derived from the header record alone, not by counting the result list.
		Integer docOK = Utilita.getDocOKRicevutaElenco(recordP_string);
		Integer docNOK = Utilita.getDocNOKRicevutaElenco(recordP_string);

		String docOK_S = String.valueOf(docOK);
		String docNOK_S = String.valueOf(docNOK);

		sezElenco.addRiga("DOCUMENTI ACQUISITI : ", Utilita.allineaImportoDichiarazioni(docOK_S.trim(), 6).substring(0, 6));
		sezElenco.addRiga("DOCUMENTI SCARTATI  : ", Utilita.allineaImportoDichiarazioni(docNOK_S.trim(), 6).substring(0, 6));
		sezElenco.addRiga("", "");
		sezElenco.addRiga("Esito      Protocollo documenti   Codice fiscale       Denominazione", "");

		// A record is acquired when index 17 is "R". Records whose characters 18–20 read "DIN" are
		// shifted by one column: protocol at 29–34 and tax code at 39–54, instead of 32–37 and
		// 38–53.
		for (int i = 0; i < recordR_Q.size(); i++) {
			this.recR_Q = new RecordRQ(((String) recordR_Q.get(i)));

			String protDoc = " ---- ";
			String esito = "scartato ";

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
			// Same 24-character name split as the agent section when the tax code has 16
			// characters.
			if (codFisc.trim().length() == 16) {
				denom = denom.substring(0, 24).trim() + " " + denom.substring(24).trim();
			} else {
				denom = denom.trim();
			}
			denom = Utilita.controllaStringa(denom);

			// DIN rows never show a name; the blank is then replaced by dashes below.
			if (recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN")) {
				denom = "";
			}

			if (denom.trim().equals(""))
				denom = "-----------";
			// The name is wrapped at 35 characters here. The second piece is indented so it lines
			// up under the name column of the row above.
			vDenom.removeAllElements();
			if (denom.length() > 35) {
				vDenom = Utilita.aggiustaDenom(denom, 35);
			} else
				vDenom.addElement(denom);
			sezElenco.addRiga("", esito + "   " + protDoc + "                   " + codFisc + "      " + (String) vDenom.elementAt(0));
			if (vDenom.size() > 1)
				sezElenco.addRiga("", "                                                           " + (String) vDenom.elementAt(1));

		}
		ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI", sezElenco);

		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;

	}

	/**
	 * The single-record overload always returns null; receipts of this kind are built only by the
	 * list version.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		return null;
	}

}
