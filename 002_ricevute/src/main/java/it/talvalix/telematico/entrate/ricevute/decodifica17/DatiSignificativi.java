/*
 * Turns one fixed-layout receipt record into display lines. It first picks the sections to report
 * from the model prefix at columns 27–30 and from single-character flag columns. For each section
 * it then scans thirty 24-character code/amount pairs starting at offset 1158, and emits one line
 * per matching pair, using the parallel code and description tables loaded through Codici. The
 * first match in a section can also add a header and "Quadri" lines fetched from Quadri and
 * wrapped at 60 characters. Sections S, W, AC and VO append extra text after their scan, and a
 * pair whose code is missing from the table empties the whole result.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

/**
 * Dati significativi e quadri della dichiarazione.
 */

public class DatiSignificativi {
	
	
	/**
	 * tipoChiamata is only passed on to Quadri. The record string must be at least 1878 characters
	 * long (1158 + 30 × 24), or substring throws StringIndexOutOfBoundsException.
	 */
	public Vector<String> get(RecordRQ recordR_Q, String tipoChiamata) throws Exception {
		
		String recordR_Q_string = recordR_Q.getRecordR_Q_string();
		Vector<String> v = new Vector<String>();
		
		String elemento = recordR_Q_string;    // esempio recordR_Q_String --> "0001}1CIR 00000000010000024041.RQ70__0000002029.--"+
		                                       // "0000000000000000000000000000000000000000000000000000000000000000000000000000000000"+
		                                       // "0000000000000000000000000000000000000000000000000000000000000000000000000000000000"+
		                                       // "0000000000000000000000000000000000000000000000000000000000000000000000000000000000"+
		                                       // "0000000000000000000000000000000000000000000000000000000000000000000000000000000000"+
		                                       // "0000000000000000000000000000000000000000000000000000000000000000000000000000000000"+
		                                       // "0000000000000000000000000000000000000000000000000000000000000000000000000000000000"+
		                                       // "0000000000000000000000000000000000000000000000000000000000000000000000000000000000"+
		                                       // "0000000000000000000000000000000000000000000000000000000000000000000000000000000000"+
		                                       // "0000000000000000000000000000000000000000000000000000000000000000000000000000XXXXXXX"+
		                                       // "XX                        00000000000000000000000000000WCxxxx....x"
		
		
		String quadri1      = ""; // quadri compilati
		String parametro    = "";
		boolean senzadati   = true;

		Vector<String> vettoreRighe = new Vector<String>();
		Vector<String> tabellaCodici = null;
		Vector<String> tabellaDescrizioni = null;

		// The prefix is the first three characters of the five-character model field at 27–32. The
		// two tables are parallel, so the same index gives a code and its description.
		if (elemento.substring(27,30).startsWith("77") == false)
		{

			// LEGGO DAL FILE SOLO I CODICI DEL MODELLO
			Codici lc = new Codici(elemento.substring(27,32),"17"); // esempio: if elemento.substring(27, 32) = RSC17 -> modello RSC
			tabellaCodici = lc.getCodici();
			tabellaDescrizioni = lc.getDescrizione();
		}

		// vCod lists the section codes to scan for, and vDescr holds the header line at the same
		// index; both are read with the index h in the main loop.
		Vector<String> vCod = new Vector<String>();
		Vector<String> vDescr = new Vector<String>();
		vCod.removeAllElements();
		vDescr.removeAllElements();

		// For models starting with R, flag columns decide the sections, and the order of the adds
		// fixes the order of the output.
		if (elemento.substring(27,30).startsWith("R") == true)   //esempio elemento.substring(27,30) = RSC o RPF o RNC 
		{
			// One main section is chosen in this order: G when the model is RSC and column 391 is
			// "1"; T when it is RSC and column 392 is "1"; P for RSC or RNC when column 602 is
			// neither blank nor "0"; R otherwise.
			if (elemento.substring(380,381).equals("1") || (elemento.substring(507,557).trim().equals("") == false))  // esiste in Rx (RPF), ad esempio RPF000050
			{
				if (elemento.substring(27,30).startsWith("RSC") == true && recordR_Q_string.substring(391,392).trim().equals("1"))
			   		vCod.addElement("G"); // RBF000030 RBF000020
				else
				if (elemento.substring(27,30).startsWith("RSC") == true && recordR_Q_string.substring(392,393).trim().equals("1"))
			   		vCod.addElement("T"); // RBF000070 RBF000060
				else
				if ((elemento.substring(27,30).startsWith("RSC") == true || elemento.substring(27,30).startsWith("RNC") == true)
						 && (recordR_Q_string.substring(602,603).trim().equals("") == false && recordR_Q_string.substring(602,603).trim().equals("0") == false))	
					vCod.addElement("P"); // RBF000010 sc
				else	
			    	vCod.addElement("R"); 
				vDescr.addElement(""); // descrizione vuota per il quadro principale (G, T, P o R)
			}
			   
			if (elemento.substring(382,383).equals("1") || elemento.substring(382,383).equals("2") ||
					elemento.substring(601,602).trim().equals("1"))  // esiste quadro IVA (RSX000020 e quadro VX ) 
			{
			    // V --> modulo IVA	
				vCod.addElement("V");
				vDescr.addElement("- Iva");
			}
			if (elemento.substring(27,30).equals("RSC") == false &&
					(elemento.substring(384,385).equals("1") || elemento.substring(384,385).equals("2") || elemento.substring(603,604).trim().equals("1")))  // in rw rg7
			{
			    // W --> modulo RW	
				vCod.addElement("W");
				vDescr.addElement("- Modulo RW");
			}
			if (elemento.substring(386,387).equals("1") || elemento.substring(386,387).equals("2")||
					elemento.substring(598,599).trim().equals("1"))  // esiste quadro AC
			{
			    // AC --> quadro AC	
				vCod.addElement("AC");
				vDescr.addElement("- Quadro AC");
			}
			if (elemento.substring(385,386).equals("1") || elemento.substring(385,386).equals("2") ||
					elemento.substring(597,598).trim().equals("1"))  // esiste quadro VO
			{
			    // VO --> quadro VO	
				vCod.addElement("VO");
				vDescr.addElement("- Quadro VO");
			}
		
			// senzadati turns false only when an R model selected no section, which later adds the
			// "Non risultano quadri compilati" line.
			senzadati = true;
			if (vCod.size() == 0)
			   senzadati = false;
			
			
		} else
			{
		      // A non-R record gets one empty description, so index 0 of vDescr is filled for
		      // whichever section is added below.
		      vDescr.addElement("");
		    }
		
		// These prefixes exclude each other, so a non-R record gets at most one section code.
		if (elemento.substring(27,30).startsWith("IRA") == true)
		{
			vCod.addElement("I");
		}
		if (elemento.substring(27,30).startsWith("IVA") == true)
		{
			vCod.addElement("V");
		}
		if (elemento.substring(27,30).startsWith("IVC") == true)
		{
			vCod.addElement("CD");
		}
		if (elemento.substring(27,30).startsWith("73") == true)
		{
			vCod.addElement("PL");
		}
		if (elemento.substring(27,30).startsWith("CNM") == true)
			vCod.addElement("CN");

		int x = 1158;              // esempio recordR_Q_string.substring(1158,1166) --> "VA002001"
		String s = "";
		String s1 = "";
		int indice = 0;
		String importo = "";
		int q;
		int h = 0;
		q = 1;

		boolean flagDescr = false;
		boolean flagDati = false;

		boolean flagUnico = false;
		
		// flagUnico is true for any prefix not starting with R. It suppresses the header and
		// Quadri lines, so only pair lines are emitted.
		if (elemento.substring(27,30).trim().startsWith("R") == false)
			flagUnico = true;
		if (elemento.substring(27,30).trim().startsWith("UNR") == true)
			flagUnico = true;

		// Each section rescans all thirty pairs from offset 1158. A pair can therefore be printed
		// under more than one section if its code starts with several section codes.
		while (h < vCod.size()) {
			x = 1158;
			// 30 coppie codice (8 caratteri) + importo (16 caratteri)
			for (q = 1; q < 31; q++) {
				// Blank code slots are skipped.
				if ((!(recordR_Q_string.substring(x, x + 8).trim().equals("")) && (!tabellaCodici.isEmpty()))) {

					// -2 marks a pair that does not belong to this section, so nothing is printed
					// for it; indexOf returns -1 when the code is not in the table.
					indice = -2;
					
					// A pair belongs to the section if its code starts with the section code, for
					// example "VA002001" under V. Section R also accepts codes starting with "LM".
					if ((recordR_Q_string.substring(x, x + 8).startsWith(vCod.elementAt(h).toString())) || 
							((recordR_Q_string.substring(x, x + 8).startsWith("LM") == true) && (vCod.elementAt(h).toString().equals("R") == true))) // RNC R oppure LM
					{
						if (flagDati == false)		flagDati = true;

						// alla prima occorrenza del codice si aggiunge l'intestazione con i quadri
						if ((flagDescr == false) && (flagUnico == false))	
						{
							flagDescr = true;
						    if ((vDescr != null) && (vDescr.size() > 0))
							    v.addElement(vDescr.elementAt(h).toString()); 
						    // Section V gets the IVA17D list as "Quadri dichiarati" here. Because
						    // V is not K, the else branch below then also adds the IVA17C list as
						    // "Quadri compilati".
						    if ((vCod.elementAt(h).toString().equals("V") == true))
						    {
								    parametro = "IVA17D";

								    // IVA17D --> it.talvalix.telematico.entrate.ricevute.Quadri
							    
								    Quadri quadriIVA = new Quadri(parametro, tipoChiamata, "17");
									quadri1 = quadriIVA.get(recordR_Q_string);

									vettoreRighe.removeAllElements();
									if (quadri1.equals("") == false)
									{
										// A trimmed text over 60 characters is split by
										// Utilita.contaCaratteri into 60-character lines, and
										// continuation lines are indented to sit under the label.
										if (quadri1.trim().length() > 60)
											vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 60);	
										else
											vettoreRighe.addElement(quadri1);
									} else
											vettoreRighe.addElement("non esistono quadri dichiarati");
									
									for (int i = 0; i < vettoreRighe.size();i++)
									{
										if (i == 0)
											v.addElement("  Quadri dichiarati : " + vettoreRighe.elementAt(i).toString());
									    else
									    	v.addElement("                      " + vettoreRighe.elementAt(i).toString());
									}
									
							} 

						    // Section K emits only an IRAP line, and only when column 602 is "1"
						    // or "2"; no Quadri list is fetched for it.
						    if ((vCod.elementAt(h).toString().equals("K") == true))
							{
								    if (elemento.substring(602,603).equals("1") || 
								    		elemento.substring(602,603).equals("2")) // esiste Irap (RIS000010)
				   						v.addElement("  Quadri IRAP presenti");
							} else
						     {			
								    parametro = elemento.substring(27,32) + "C";
								    if (vCod.elementAt(h).toString().equals("V") == true)
								    	parametro = "IVA17C";
								    if (vCod.elementAt(h).toString().equals("S") == true)
								    	parametro = "77017C";
								    if (vCod.elementAt(h).toString().equals("I") == true)
								    	parametro = "IRA17C";
								    
								    // esempio parametro = "RSC17C"
							    
								    Quadri quadriXXX = new Quadri(parametro, tipoChiamata, "17"); // esempio versione 17
									quadri1 = quadriXXX.get(recordR_Q_string);

									vettoreRighe.removeAllElements();
									if (quadri1.equals("") == false)
									{
										if (quadri1.trim().length() > 60)
											vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 60);	
										else
											vettoreRighe.addElement(quadri1);
									} else
											vettoreRighe.addElement("non esistono quadri compilati");
									  
									for (int i = 0; i < vettoreRighe.size();i++)
									{
										if (i == 0)
											v.addElement("Quadri compilati  : " + vettoreRighe.elementAt(i).toString());
									    else
									    	v.addElement("                    " + vettoreRighe.elementAt(i).toString());

									    // The blank line follows the first text line, so any
									    // continuation lines come after it.
									    if (i == 0)
											v.addElement("");
									}

						    }
						}
						// esempio elemento.substring(x,x+8) = "VA002001"
						if (elemento.substring(x, x + 8).startsWith("VA002001") == true)	
						{
						   importo = "     " + elemento.substring(x + 8,x + 8 + 16).trim();
						}
						else
						{
								importo = Utilita.allineaImporto(
										elemento.substring(x + 8,
												x + 8 + 16).trim(), 16);
						}
						// tabellaCodici.indexOf("VA002001") 
						indice = tabellaCodici.indexOf(elemento
								.substring(x, x + 8));

					}		
					// An unknown code throws away every line built so far and returns an empty
					// vector.
					if (((indice) == -1) || (tabellaCodici.isEmpty() == true))
					{
						v = new Vector<String>();
							return v;
					}
							
					// si è trovato l'elemento e poi ...
					if (indice != -2)
					{
						
						// se si suppone che si incontri un codice della tabella Codici.java
						s = tabellaCodici.elementAt(indice).toString();
						// The first six characters of the description are dropped. Each line
						// reads: two spaces, code, the rest of the description, then the amount.
						s1 = tabellaDescrizioni.elementAt(indice).toString();
								// String s = "VA002001"
							    // String s1 = "-t6-----------Importo eccedente                                   015"
						
				        // viene riempito il vettore v con un dato significativo per riga
							    v.addElement("  " + s + " " + s1.substring(6) + " " +
								importo);

					}
				}
				
				// Moves to the next pair (8 code + 16 amount). The thirtieth pair starts at 1854
				// and ends at 1878.
				x = x + 8 + 16;

			}
			
		   flagDescr = false;

			// Section S adds its header and the 77017C list after the scan, whether or not any
			// pair matched.
			if (vCod.elementAt(h).toString().equals("S") == true)
			
			{
					v.addElement(vDescr.elementAt(h).toString());
					
					parametro = "77017C";
				    
					// 77017C --> it.talvalix.telematico.entrate.ricevute.Quadri
					
					Quadri quadri770 = new Quadri(parametro, tipoChiamata, "17"); // esempio versione 17
					quadri1 = quadri770.get(recordR_Q_string);
					
					vettoreRighe.removeAllElements();
					if (quadri1.equals("") == false)
					{
						if (quadri1.trim().length() > 60)
							vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 60);	
						else
							vettoreRighe.addElement(quadri1);
					} else
							vettoreRighe.addElement("non esistono quadri compilati");
					  
					for (int i = 0; i < vettoreRighe.size();i++)
					{
						if (i == 0)
							v.addElement("  Quadri compilati  : " + vettoreRighe.elementAt(i).toString());
					    else
					    	v.addElement("                      " + vettoreRighe.elementAt(i).toString());
					}
					
					
			    }

			// W, AC and VO each append their description and the matching RecordRQ text after the
			// scan, even when no pair matched.
			if (vCod.elementAt(h).toString().equals("W") == true)
			{
				v.addElement(vDescr.elementAt(h).toString());
				v.addElement("  " + recordR_Q.getModulo_RW());
			}

			if (vCod.elementAt(h).toString().equals("AC") == true)
			{
				v.addElement(vDescr.elementAt(h).toString());
				v.addElement("  " + recordR_Q.getQuadro_AC());
			}
			if (vCod.elementAt(h).toString().equals("VO") == true)
			{
				v.addElement(vDescr.elementAt(h).toString());
				v.addElement("  " + recordR_Q.getQuadro_VO());
			}
			
	        h++;

		}       // fine loop


		if (senzadati == false)
		{
				v.addElement("Non risultano quadri compilati");
		}

			
		
		return v;		    

	} // fine get

}           // fine classe
