/*
 * Builds the first part of a receipt from a supply header (RecordP) and its result records by
 * cutting fixed-position fields out of each record string and filling named SezioneParte1 sections
 * of a RicevutaParte1. The list-taking get branches on the first three characters of the supply
 * code. "CUR" supplies get sections for the withholding agent, communication type, representative,
 * signature, commitment, an optional CT block and one row per certification. Every other code gets
 * a single document list. Both paths add a Testata only for Entratel calls and return a new
 * Ricevuta wrapping that part, while the single-record overload returns null.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica25;

import finanze.IDTE.generale2025.BaseTelem;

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
 * Receipt builder for list-type supplies; it writes the inherited fields recP and recR_Q as it
 * runs and reads the inherited tipoChiamata.
 */
public class RicevutaElenco extends RicevutaTipo {

	/**
	 * Preconditions: recordR_Q must hold at least one record, because element 0 is read before
	 * either branch, and every record must be long enough for the fixed offsets read below, or
	 * substring throws.
	 */
	public Ricevuta get(RecordP recordP,List<String> recordR_Q) throws Exception {
		// Assigns a static field, so every other reader of BaseTelem.currentSystem sees this value
		// from now on.
		BaseTelem.currentSystem = 4;
		Vector<String> vDenom = new Vector<>();
		recP = recordP;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordP_string = recP.getRecordP_string();
		// The first result record supplies the heading, the protocol and all identity fields of
		// the CUR branch.
		RecordRQ recR_Q = new RecordRQ(recordR_Q.get(0));
		// Case-sensitive test on the header code, which must be at least three characters long;
		// the later supply checks ignore case.
		if (recordP.getCodiceFornitura().substring(0,3).equals("CUR")) {
			SezioneParte1 sezModelloCUR = new SezioneParte1();
			// Only Entratel call types get a Testata; otherwise the part is returned without one
			// set here.
			if (CallType.isEntratel(tipoChiamata)) {
				Testata testata = new Testata(recR_Q);
				ricevutaParte1.setTestata(testata.get(tipoChiamata));
			}			
			String protocollo = "";
			String TitoloSezione1 = "RIEPILOGO DATI PER SOSTITUTO:";
			String TitoloSezione1a = "MODELLO DI COMUNICAZIONE:";
			String TitoloSezione1b = "PROTOCOLLO INVIO N.";
			String modello = "CERTIFICAZIONE UNICA 2025";
			String CodiceFiscale = "";
			String Denom = "";
			// Chars 38-53 hold the 16-char fiscal code, trimmed. Chars 77-136 hold a 60-char name
			// kept untrimmed, so its first 24 chars can later be split off.
			CodiceFiscale = recordR_Q.get(0).substring(38, 54).trim();
				Denom = recordR_Q.get(0).substring(77, 137);
						protocollo = Utilita.getProtocollo(
						recR_Q.getRecordR_Q_string());
			// Titles and texts are added alternately, so both lists of the section grow in step,
			// in this order.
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
			
			// Chars 75 and 76 are single-char flags; only "1" becomes "SI", and anything else
			// leaves "---".
			if (recR_Q.getRecordR_Q_string().substring(75,76).trim().equals("1")) {
				flag_sost = "SI";				
			}
			if (recR_Q.getRecordR_Q_string().substring(76,77).trim().equals("1")) {
				flag_ann = "SI";
			}
			String eventiEccezionaliDescrizione = "---";
			// The record's own supply code picks the layout. For CUR it is a two-char code at
			// 493-494, where blank, "0" or "00" mean none, so " 3" trims to "3" and is shown.
			// Otherwise it is one char at 478.
			if (recR_Q.getSiglaFornitura().equalsIgnoreCase("CUR")) {
				String eventiEccezionaliFlag = recR_Q.getRecordR_Q_string().substring(493, 495).trim();
				if (!(eventiEccezionaliFlag.equals(""))
						&& !(eventiEccezionaliFlag.equals("0"))
						&& !(eventiEccezionaliFlag.equals("00"))) {
					eventiEccezionaliDescrizione = eventiEccezionaliFlag;
				}
			} else {
				// Not trimmed, so a space or "0" count as none and any other single char is shown.
				String eventiEccezionaliFlag = recR_Q.getRecordR_Q_string().substring(478, 479);
				if (!eventiEccezionaliFlag.equals(" ") && !(eventiEccezionaliFlag.equals("0"))) {
					eventiEccezionaliDescrizione = eventiEccezionaliFlag;
				}
			}
			sezTipoCom.testo.add("Annullamento  : " + flag_ann);
			sezTipoCom.testo.add("Sostituzione  : " + flag_sost);
			sezTipoCom.testo.add("Eventi eccezionali  : " + eventiEccezionaliDescrizione);
			ricevutaParte1.sezioni.put("TIPO DI COMUNICAZIONE", sezTipoCom);
						
			SezioneParte1 sezDatiSost = new SezioneParte1();
			String TitoloSezioneCUR1 = "DATI RELATIVI";
			String TitoloSezioneCUR2 = "AL SOSTITUTO";
			sezDatiSost.titolo.add(TitoloSezioneCUR1);
			sezDatiSost.titolo.add(TitoloSezioneCUR2);
			String denom = "";
			String cf = "";
			String cfDenom = "";
			// With both code and name blank, cf, cfDenom and the label all stay empty strings.
			if (!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")) {
				cf = "---";
				cfDenom = "---";
				if (!CodiceFiscale.trim().equals("")) {
					cf = CodiceFiscale;
				}
				if (!Denom.trim().equals("")) {
					cfDenom = Denom;
				}
				//Se codice fiscale considera denominazione come nome e cognome
				if (CodiceFiscale.trim().length() == 16) {
					denom = "Cognome e nome  : ";
					if (!Denom.trim().equals("")) {
						cfDenom = Denom.substring(0,24).trim() + " " + Denom.substring(24).trim();
					}
				} else {
					denom = "Denominazione   : ";
					if (!Denom.trim().equals("")) {
						cfDenom = Denom.trim();
					}
				}
			}
			cfDenom = Utilita.controllaStringa(cfDenom);
			vDenom = new Vector<>();
			// Names longer than 39 chars are split by aggiustaDenom, and at most the first two
			// pieces are printed.
			if (cfDenom.length() > 39) {
				vDenom = Utilita.aggiustaDenom(cfDenom, 39);
			} else {
				vDenom.addElement(cfDenom);
			}
			sezDatiSost.testo.add("Codice fiscale  : " + cf);
			sezDatiSost.testo.add(denom + vDenom.elementAt(0));
			if (vDenom.size() > 1) {
				sezDatiSost.testo.add(" " + vDenom.elementAt(1));
			}
			ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatiSost);
						
			SezioneParte1 sezDatiRappr = new SezioneParte1();
			sezDatiRappr.titolo.add("DATI RELATIVI");
			sezDatiRappr.titolo.add("AL RAPPRESENTANTE");
			
			String source = recordR_Q.get(0);
			String CodiceFiscaleRappr = "";
			String DenomRappresentante = "";
			// The representative's 16-char fiscal code is at 137-152 and the 60-char name at
			// 153-212 of the first record.
			CodiceFiscaleRappr = source.substring(137, 153).trim();
			DenomRappresentante = source.substring(153, 213);
			denom = "";
			cf = "---";
			cfDenom = "---";
			// Both blank: the person label is used, and code and name stay "---".
			if (DenomRappresentante.trim().equals("") && CodiceFiscaleRappr.trim().equals("")) {
				denom = "Cognome e nome  : ";
			} else {
				// Blank or zero-filled codes count as missing and leave "---".
				if (!CodiceFiscaleRappr.trim().equals("")
						&& !CodiceFiscaleRappr.trim().equals("0")
						&& !CodiceFiscaleRappr.trim().equals("0000000000000000")) {
					cf = CodiceFiscaleRappr;
				}
				if (!DenomRappresentante.trim().equals("")) {
					cfDenom = DenomRappresentante;
				}
				
				// The two length checks below are exclusive, so exactly one label is chosen, by
				// the same 16-char rule used for the withholding agent.
				if (CodiceFiscaleRappr.trim().length() == 16) {
					if (!DenomRappresentante.trim().equals("")) {
						cfDenom = DenomRappresentante.substring(0,24).trim() + " "
								+ DenomRappresentante.substring(24).trim();
					}
					denom = "Cognome e nome  : ";
				}
				
				if (CodiceFiscaleRappr.trim().length() != 16) {
					denom = "Denominazione   : ";
					if (!DenomRappresentante.trim().equals("")) {
						cfDenom = DenomRappresentante.trim();
					}
				}
			}
			cfDenom = Utilita.controllaStringa(cfDenom);
			Vector<String> vDenom1 = new Vector<>();
			if (cfDenom.length() > 39) {
				vDenom1 = Utilita.aggiustaDenom(cfDenom, 39);
			} else {
				vDenom1.addElement(cfDenom);
			}
			String codiceCarica = "---";
			String cfSocieta = "---";
			
			// Office code at 479-480; blank, "0" and "00" leave "---".
			if (!source.substring(479, 481).trim().equals("")
					&& !source.substring(479, 481).trim().equals("0")
					&& !source.substring(479,481).equals("00") ) {
				codiceCarica = source.substring(479, 481);
			} 			
			// The 11-char company fiscal code at 481-491 is shown only if it is neither blank nor
			// zero-filled.
			if (!source.substring(481, 492).trim().equals("")
					&& !source.substring(481, 492).trim().equals("0")
					&& !source.substring(481, 492).trim().equals("00000000000")) {
				cfSocieta = source.substring(481, 492);
			} 
			sezDatiRappr.testo.add("Codice fiscale  : " + cf);
			sezDatiRappr.testo.add(denom + vDenom1.elementAt(0));
			if (vDenom1.size() > 1) {
				sezDatiRappr.testo.add("  " + vDenom1.elementAt(1));
			}
			sezDatiRappr.testo.add("Codice carica   : " + codiceCarica);
			sezDatiRappr.testo.add("Codice fiscale societa' o ente dichiarante: " + cfSocieta);
			ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezDatiRappr);
						
			SezioneParte1 sezFirma = new SezioneParte1();
			sezFirma.titolo.add("FIRMA DELLA");
			sezFirma.titolo.add("COMUNICAZIONE");
			// Signature lines come ready-made from Utilita and are copied in order; the commitment
			// block below works the same way.
			Vector<String> v = Utilita.getFirmaCUR(recordR_Q.get(0));
			for (int i = 0; i < v.size(); i++) {
				sezFirma.testo.add(v.get(i));
			}
			ricevutaParte1.sezioni.put("FIRMA", sezFirma);
			
			SezioneParte1 sezImp = new SezioneParte1();
			sezImp.titolo.add("IMPEGNO ALLA");
			sezImp.titolo.add("PRESENTAZIONE");
			sezImp.titolo.add("TELEMATICA");
			v = Utilita.getPresentazioneCUR(recordR_Q.get(0));
			for (int i = 0; i < v.size(); i++) {
				sezImp.testo.add(v.get(i));
			}
			ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezImp);
			// Created every time, but stored only when char 471 of the first record is "1". Its
			// lines go through getValore rather than testo.
			SezioneParte1 sezQuadrOCT = new SezioneParte1();
			//Quadro CT
			if (source.substring(471, 472).equals("1")) {
				String TitoloSezioneCT1 = "QUADRO CT - COMUNICAZIONE PER LA RICEZIONE IN VIA TELEMATICA DEI DATI RELATIVI AI";
				String TitoloSezioneCT2 = "MOD.730-4 RESI DISPONIBILI DALL'AGENZIA DELLE ENTRATE  ";
				sezQuadrOCT.titolo.add(TitoloSezioneCT1);
				sezQuadrOCT.titolo.add(TitoloSezioneCT2);
				v = Utilita.getQuadroCT(recordR_Q.get(0));
				for (int i = 0; i < v.size(); i++) {
					sezQuadrOCT.getValore().add(v.get(i));
				}
				ricevutaParte1.sezioni.put("QUADRO CT", sezQuadrOCT);
			}
			SezioneParte1 sezElenco = new SezioneParte1();
			sezElenco.titolo.add("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");
			sezElenco.addRiga("", "");
			// Fiscal code from header chars 38-53. getContaCertif returns the accepted count at
			// index 0 and the rejected count at index 1.
			String cf_sost = recordP_string.substring(38, 54).trim();
			Vector<String> v_certif = Utilita.getContaCertif(cf_sost, recordP_string,recordR_Q);
			String numOK = "" + v_certif.elementAt(0);
			String numNOK = "" + v_certif.elementAt(1);
			// Counts are aligned to width 6 and cut to exactly 6 chars.
			sezElenco.addRiga("N. CERTIFICAZIONI ACQUISITE : ", 
					Utilita.allineaImportoDichiarazioni(numOK.trim(), 6).substring(0, 6));
			sezElenco.addRiga("N. CERTIFICAZIONI SCARTATE :  ",
					Utilita.allineaImportoDichiarazioni(numNOK.trim(), 6).substring(0, 6));
			sezElenco.addRiga("", "");
			sezElenco.addRiga("Esito        Protocollo telematico             Progressivo         Codice fiscale percipiente",
					"");
			sezElenco.addRiga("                                               certificazione                               ",
					"");
			// One row per result record, the first included. The inherited recR_Q is overwritten,
			// so afterwards it holds the last record. A row shows the 17-char protocol (chars
			// 0-16), the progressive at 417-421 and the fiscal code at 341-356.
			for (int i = 0; i < recordR_Q.size(); i++) {
				this.recR_Q = new RecordRQ(recordR_Q.get(i));
				String protDoc = "------";
				String esito = "scartato ";
						
				// Char 17 equal to "R" means accepted. Only accepted rows get the 6-char document
				// protocol at 32-37, and others keep "------".
				if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R"))
					esito = "acquisito";
				if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R")) {
					protDoc = this.recR_Q.getRecordR_Q_string().substring(32, 38);
				}
				
				String codFisc = this.recR_Q.getRecordR_Q_string().substring(341, 357);
				String n_certif = this.recR_Q.getRecordR_Q_string().substring(417, 422);
				sezElenco.addRiga("", esito + "     " + recR_Q.getRecordR_Q_string().substring(0,17) + " "
						+ protDoc + "            " + n_certif + "                " + codFisc);
			}
			ricevutaParte1.sezioni.put("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE", sezElenco);
			
			Ricevuta ricevuta = new Ricevuta();
			ricevuta.ricevutaParte1 = ricevutaParte1;
			return ricevuta;
		}
		// Non-CUR path: the header, if any, is built from the first result record as above.
		if (CallType.isEntratel(tipoChiamata)) {
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		SezioneParte1 sezElenco = new SezioneParte1();
		sezElenco.titolo.add("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
		sezElenco.addRiga("", "");
		// The header's first 17 chars form the reception protocol.
		sezElenco.addRiga("PROTOCOLLO DI RICEZIONE : ", recordP_string.substring(0, 17));
		String nomeFile = "";
		
		// DIN headers keep the file name at 243-292 untrimmed; others read 523-552 and trim it.
		if (recordP.getSiglaFornitura().equalsIgnoreCase("DIN")) {
			nomeFile = recordP_string.substring(243, 293);
		} else {
			nomeFile = recordP_string.substring(523, 553).trim();
		}
		sezElenco.addRiga("NOME DEL FILE : ", nomeFile);
		String tipoDocumento = "";
		String codForni = recordP.getCodiceFornitura().substring(0,3);
		// Maps the three-char code to a document label; an unmatched code leaves the label empty.
		if (StringUtils.equalsIgnoreCase(codForni, "IRA")) {
			tipoDocumento = "IRAP/2025";
		} else if (StringUtils.equalsIgnoreCase(codForni, "770")) {
			tipoDocumento = "770/2025";
		} else if (StringUtils.equalsIgnoreCase(codForni, "730")) {
			tipoDocumento = "730/2025";
		} else if (StringUtils.equalsIgnoreCase(codForni, "IVA")) {
			tipoDocumento = "IVA/2025";
		} else if (StringUtils.equalsIgnoreCase(codForni, "RNC")) {
			tipoDocumento = "Redditi/2025 Enti non commerciali ed equiparati";
		} else if (StringUtils.equalsIgnoreCase(codForni, "RPF")) {
			tipoDocumento = "Redditi/2025 Persone Fisiche";
		} else if (StringUtils.equalsIgnoreCase(codForni, "CNM")) { 
			tipoDocumento = "CNM/2025";					
		} else if (StringUtils.equalsIgnoreCase(codForni, "73C")) { 
			tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2025";
		} else if (StringUtils.equalsIgnoreCase(codForni, "RSC")) 
		{
			tipoDocumento = "Redditi/2025 Societa' di capitali enti commerciali ed equiparati";				
		} else if (StringUtils.equalsIgnoreCase(codForni, "RSP")) {
			tipoDocumento = "Redditi/2025 Societa' di persone ed equiparate";
		} else if (StringUtils.equalsIgnoreCase(codForni, "SCE") || StringUtils
				.equalsIgnoreCase(codForni, "SCS")) {
			tipoDocumento = "Scelta del 2, 5 e 8 per mille 2025";
		} else if (StringUtils.equalsIgnoreCase(codForni, "RSC")) { 
			tipoDocumento = "REDDITI 2025 SOCIETA' DI CAPITALI"; 
		} else if (StringUtils.equalsIgnoreCase(codForni, "DIN")) {
			tipoDocumento = "Comunicazione di diniego mod.730-4 2025";				 
		}
		sezElenco.addRiga("TIPO DI DOCUMENTO : ", tipoDocumento);
		// Both totals come from the header string, not from counting recordR_Q.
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
		
		// Each result row reads its own supply code at chars 18-20. DIN records use a shifted
		// layout: protocol at 29-34 and fiscal code at 39-54, instead of 32-37 and 38-53.
		for (int i = 0; i < recordR_Q.size(); i++) {
			this.recR_Q = new RecordRQ(recordR_Q.get(i));
			String protDoc = " ---- ";
			String esito = "scartato ";
						
			if (recordR_Q.get(i).substring(17, 18).equals("R"))
				esito = "acquisito";
			if (recordR_Q.get(i).substring(17, 18).equals("R")) {
				if (recordR_Q.get(i).substring(18,21).equalsIgnoreCase("DIN")) {
					protDoc = recordR_Q.get(i).substring(29,35);
				} else {
					protDoc = recordR_Q.get(i).substring(32,38);
				}
			}
			String codFisc = "";
			if (recordR_Q.get(i).substring(18,21).equalsIgnoreCase("DIN")) {
				codFisc = recordR_Q.get(i).substring(39,55);
			} else {
				codFisc = recordR_Q.get(i).substring(38,54);
			}
			
			// The name comes from the record's getter. With a 16-char code it is split at char 24,
			// which needs a name at least 24 chars long.
			String denom = this.recR_Q.getContr_Denom();
			if (codFisc.trim().length() == 16) {
				denom = denom.substring(0,24).trim() + " " + denom.substring(24).trim();
			} else {
				denom = denom.trim();
			}
			denom = Utilita.controllaStringa(denom);
			//Dinieghi: nessuna denominazione
			if (recordR_Q.get(i).substring(18,21).equalsIgnoreCase("DIN")) {
				denom = "";
			}
			
			// Empty names, including every DIN row, print as dashes.
			if (denom.trim().equals("")) {
				denom = "-----------";
			}
			
			// The vDenom built earlier is reused and cleared each pass. Names longer than 35 chars
			// are split here, and the second piece goes on an indented extra row.
			vDenom.removeAllElements();
			if (denom.length() > 35) {
				vDenom = Utilita.aggiustaDenom(denom, 35);
			} else {
				vDenom.addElement(denom);
			}
			// Fixed space runs line the values up under the column heading added above the loop.
			sezElenco.addRiga("", esito + "  " + protDoc + "                   " + codFisc + "      " + vDenom.elementAt(0));
			if(vDenom.size()>1)
				sezElenco.addRiga("", "                                                          " + vDenom.elementAt(1));
		}		
		ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI",
				sezElenco);		
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;		
	}

	/**
	 * This single-record form returns null, so callers must use the list form.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {	
		return null;
	}
}
