/*
 * Turns the R/Q record of a 2023 receipt into the text lines of its significant data. From the
 * declaration type at 27–29 and some flag columns it first lists code prefixes in vCod. For each
 * prefix it then scans 30 slots of 8-character code plus 16-character amount from column 1158.
 * Each matching code becomes one line, with its description from the Codici table for the model at
 * 27–31. The first match of a prefix is preceded by the Quadri lists, and RW, AC and VO texts
 * follow their prefixes. One matched code missing from the table discards everything and yields an
 * empty vector.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class DatiSignificativi {

	public DatiSignificativi() {
	}

	/**
	 * Returns the lines in order. An empty vector means a matching slot code was missing from the
	 * code table.
	 */
	public Vector<String> get(RecordRQ recordR_Q, String tipoChiamata) throws Exception {

		String recordR_Q_string = recordR_Q.getRecordR_Q_string();
		Vector<String> v = new Vector<String>();
		String elemento = recordR_Q_string;

		String quadri1 = "";
		String parametro = "";
		// Becomes false only for R types that get no prefix. Then the only line returned is "Non
		// risultano quadri compilati".
		boolean senzadati = true;
		String rigaStudiSettore = "";

		// When set, this text is printed as the "ISA" line just before the first "Quadri
		// compilati" line.
		if (recordR_Q_string.substring(600, 601).equals("1") && (recordR_Q_string.substring(27, 30).startsWith("RPF")
						|| recordR_Q_string.substring(27, 30).startsWith("RSC")
						|| recordR_Q_string.substring(27, 30).startsWith("RSP")
						|| recordR_Q_string.substring(27, 30).startsWith("RNC")))
			rigaStudiSettore = "allegati alla dichiarazione";

		Vector<String> vettoreRighe = new Vector<String>();
		Vector<String> tabellaCodici = null;
		Vector<String> tabellaDescrizioni = null;

		// Types starting with "77" load no table, so both tables stay null.
		if (!elemento.substring(27, 30).startsWith("77")) {
			Codici lc = new Codici(elemento.substring(27, 32), "23");
			tabellaCodici = lc.getCodici();
			tabellaDescrizioni = lc.getDescrizione();
		}
		Vector<String> vCod = new Vector<String>();
		Vector<String> vDescr = new Vector<String>();
		vCod.removeAllElements();
		vDescr.removeAllElements();

		// For R types one main prefix is picked in priority order G, T, P, R, and the first true
		// test wins. A prefix is picked only when flag 380 is "1" or columns 507–556 are not
		// blank.
		if (elemento.substring(27, 30).startsWith("R")) {
			if (elemento.substring(380, 381).equals("1") || !elemento.substring(507, 557).trim().equals("")) {
				if (elemento.substring(27, 30).startsWith("RSC") && recordR_Q_string.substring(391, 392).trim().equals("1")) {
					vCod.addElement("G");
				}
				else if (elemento.substring(27, 30).startsWith("RSC") && recordR_Q_string.substring(392, 393).trim().equals("1")) {
					vCod.addElement("T");
				}
				else if ((elemento.substring(27, 30).startsWith("RSC") || elemento.substring(27, 30).startsWith("RNC"))
								&& (!recordR_Q_string.substring(602, 603).trim().equals("") && !recordR_Q_string.substring(602, 603).trim().equals("0"))) {
					vCod.addElement("P");
				}
				else {
					vCod.addElement("R");
				}
			}
			if (elemento.substring(382, 383).equals("1") || elemento.substring(382, 383).equals("2") || elemento.substring(601, 602).trim().equals("1")) {
				vCod.addElement("V");
				vDescr.addElement("- Iva");
			}
			// This is an exact match, so RW is skipped only for the type "RSC" itself.
			if (!elemento.substring(27, 30).equals("RSC")) {
				if (elemento.substring(384, 385).equals("1") || elemento.substring(384, 385).equals("2") || elemento.substring(603, 604).trim().equals("1")) {
					vCod.addElement("W");
					vDescr.addElement("- Modulo RW");
				}
			}
			if (elemento.substring(386, 387).equals("1") || elemento.substring(386, 387).equals("2") || elemento.substring(598, 599).trim().equals("1")) {
				vCod.addElement("AC");
				vDescr.addElement("- Quadro AC");
			}
			if (elemento.substring(385, 386).equals("1") || elemento.substring(385, 386).equals("2") || elemento.substring(597, 598).trim().equals("1")) {
				vCod.addElement("VO");
				vDescr.addElement("- Quadro VO");
			}
			senzadati = true;
			if (vCod.size() == 0) {
				senzadati = false;
			}
		}
		else {
			vDescr.addElement("");
		}
		// Each listed non-R type maps to one prefix. A type not listed here leaves vCod empty, so
		// the scan does nothing.
		if (elemento.substring(27, 30).startsWith("IRA")) {
			vCod.addElement("I");
		}
		if (elemento.substring(27, 30).startsWith("IVA")) {
			vCod.addElement("V");
		}
		if (elemento.substring(27, 30).startsWith("IVC")) {
			vCod.addElement("CD");
		}
		if (elemento.substring(27, 30).startsWith("73")) {
			vCod.addElement("PL");
		}
		if (elemento.substring(27, 30).startsWith("CNM")) {
			vCod.addElement("CN");
		}
		int x = 1158;
		String s = "";
		String s1 = "";
		int indice = 0;
		String importo = "";
		int h = 0;
		int q = 1;
		boolean flagDescr = false;
		boolean flagDati = false;
		boolean flagUnico = false;
		// flagUnico is true for every type not starting with R. It suppresses the Quadri header
		// lines in the scan.
		if (!elemento.substring(27, 30).trim().startsWith("R")) {
			flagUnico = true;
		}
		if (elemento.substring(27, 30).trim().startsWith("UNR")) {
			flagUnico = true;
		}

		// Each prefix rescans all 30 slots, so x restarts at 1158.
		for (; h < vCod.size(); h++) {
			x = 1158;

			// 30 occorrenze di codice (8 caratteri) + importo (16 caratteri)
			for (q = 1; q < 31; q++) {
				// Blank slots are skipped. The value -2 marks a slot that does not match the
				// current prefix, so it prints nothing.
				if (!elemento.substring(x, x + 8).trim().equals("") && !tabellaCodici.isEmpty()) {
					indice = -2;
					// Codes starting with "LM" are also listed under the R prefix.
					if (elemento.substring(x, x + 8).startsWith(vCod.elementAt(h)) || (elemento.substring(x, x + 8).startsWith("LM") && vCod.elementAt(h).equals("R"))) {

						if (!flagDati) {
							flagDati = true;
						}

						if (flagDescr == false && flagUnico == false) {
							flagDescr = true;
							// For V, the declared-quadri list (IVA23D) prints first. The else
							// branch below then adds the compiled list (IVA23C).
							if (vCod.elementAt(h).equals("V")) {
								parametro = "IVA23D";
								Quadri quadriIVA = new Quadri(parametro, tipoChiamata, "23");
								quadri1 = quadriIVA.get(recordR_Q_string);
								vettoreRighe.removeAllElements();
								if (!quadri1.equals("")) {
									// Text longer than 60 characters is split with contaCaratteri
									// at width 60. Later pieces are indented to line up with the
									// text after the label.
									if (quadri1.trim().length() > 60) {
										vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 60);
									}
									else {
										vettoreRighe.addElement(quadri1);
									}
								}
								else {
									vettoreRighe.addElement("non esistono quadri dichiarati");
								}
								for (int i = 0; i < vettoreRighe.size(); i++) {
									if (i == 0) {
										v.addElement("  Quadri dichiarati : " + vettoreRighe.elementAt(i).toString());
									}
									else {
										v.addElement("                      " + vettoreRighe.elementAt(i).toString());
									}
								}
							}
							if (vCod.elementAt(h).equals("K")) {
								if (elemento.substring(602, 603).equals("1") || elemento.substring(602, 603).equals("2")) {
									v.addElement("  Quadri IRAP presenti");
								}
							}
							else {
								parametro = elemento.substring(27, 32) + "C";
								if (vCod.elementAt(h).equals("V"))
									parametro = "IVA23C";
								if (vCod.elementAt(h).equals("S"))
									parametro = "77023C";
								if (vCod.elementAt(h).equals("I"))
									parametro = "IRA23C";
								Quadri quadriXXX = new Quadri(parametro, tipoChiamata, "23");
								quadri1 = quadriXXX.get(recordR_Q_string);
								vettoreRighe.removeAllElements();
								if (!quadri1.equals("")) {
									if (quadri1.trim().length() > 60) {
										vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 60);
									}
									else {
										vettoreRighe.addElement(quadri1);
									}
								}
								else {
									vettoreRighe.addElement("non esistono quadri compilati");
								}
								for (int i = 0; i < vettoreRighe.size(); i++) {
									if (i == 0) {
										if (!rigaStudiSettore.equalsIgnoreCase("")) {
											v.addElement("ISA : " + rigaStudiSettore);
											v.addElement("");
										}
										v.addElement("Quadri compilati  : " + vettoreRighe.elementAt(i).toString());
										v.addElement("");
									}
									else {
										v.addElement("                    " + vettoreRighe.elementAt(i).toString());
									}
								}
							}
						}
						// VA002001 keeps its raw amount with five leading spaces. All other
						// amounts are aligned to 16 characters.
						if (elemento.substring(x, x + 8).startsWith("VA002001")) {
							importo = "     " + elemento.substring(x + 8, x + 24).trim();
						}
						else {
							importo = Utilita.allineaImporto(elemento.substring(x + 8, x + 24).trim(), 16);
						}
						indice = tabellaCodici.indexOf(elemento.substring(x, x + 8));
					}
					if (indice == -1 || tabellaCodici.isEmpty()) {
						v = new Vector<String>();
						return v;
					}
					else if (indice != -2) {
						s = tabellaCodici.elementAt(indice).toString();
						s1 = tabellaDescrizioni.elementAt(indice).toString();
						String fil = "                                                                          ";
						// Each line is code, description from its sixth character on, then padding
						// to 75 columns, then amount. A 20-character description gets 55 spaces.
						v.addElement(s + " " + s1.substring(6).trim() + fil.substring(0, 75 - s1.substring(6).trim().length()) + importo);
					}
				}
				// Moves to the next slot, 24 characters on, so slot 30 starts at 1158 + 29 × 24 =
				// 1854.
				x = x + 8 + 16;
			}
			flagDescr = false;

			// For S, the compiled 770 quadri are printed after all its code lines.
			if (vCod.elementAt(h).equals("S")) {
				v.addElement(vDescr.elementAt(h));
				parametro = "77023C";
				Quadri quadri770 = new Quadri(parametro, tipoChiamata, "23");
				quadri1 = quadri770.get(recordR_Q_string);
				vettoreRighe.removeAllElements();
				if (!quadri1.equals("")) {
					if (quadri1.trim().length() > 60) {
						vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 60);
					}
					else {
						vettoreRighe.addElement(quadri1);
					}
				}
				else {
					vettoreRighe.addElement("non esistono quadri compilati");
				}
				for (int i = 0; i < vettoreRighe.size(); i++) {
					if (i == 0) {
						v.addElement("  Quadri compilati  : " + vettoreRighe.elementAt(i).toString());
					}
					else {
						v.addElement("                      " + vettoreRighe.elementAt(i).toString());
					}
				}
			}
			// The RW, AC and VO texts come from getters on the R/Q record, each after a blank
			// line.
			if (vCod.elementAt(h).equals("W")) {
				v.addElement("");
				v.addElement(recordR_Q.getModulo_RW());
			}
			if (vCod.elementAt(h).equals("AC")) {
				v.addElement("");
				v.addElement(recordR_Q.getQuadro_AC());
			}
			if (vCod.elementAt(h).equals("VO")) {
				v.addElement("");
				v.addElement(recordR_Q.getQuadro_VO());
			}
		}

		if (senzadati == false) {
			v.addElement("Non risultano quadri compilati");
		}
		return v;
	}
}
