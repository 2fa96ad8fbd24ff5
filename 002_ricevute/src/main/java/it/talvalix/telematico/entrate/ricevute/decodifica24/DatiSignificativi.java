/*
 * Produces the text lines that list a declaration's significant data from an R/Q record. For
 * incomes supplies it first prepares optional ISA and CPB banner lines from flag columns. Code and
 * description tables come from Codici, keyed by the model identifier. Section prefixes (vCod) are
 * chosen from the model type and flag columns. For each prefix it scans 30 slots starting at
 * column 1158, writing header lines through Quadri the first time a matching code appears and then
 * one formatted line per matching code. A matching code absent from the table empties the whole
 * result. Sections W, AC and VO then append text taken from the record.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Arrays;
import java.util.Vector;

public class DatiSignificativi
{
    
    /**
     * Supply codes treated as incomes declarations; only these produce the ISA and CPB lines.
     */
    private static final String[] INITIAL_COD_SERVICE_INCOMES = {"RPF", "RSC", "RSP", "RNC"};
    
	public Vector<String> get(RecordRQ recordR_Q, String tipoChiamata)throws Exception
	{
		String recordR_Q_string     = recordR_Q.getRecordR_Q_string();   //record R,Q
		
		Vector<String> v = new Vector<>();
		String elemento         =  recordR_Q_string;
		String quadri1          =  "";
		String parametro        = "";         // codice servizio + tipo decodifica
		boolean senzadati       = true;       // false se non risultano quadri compilati
		// determina se e' una dichiarazione di tipo incomes (studi di settore):
		boolean isIncomes = Arrays.asList(INITIAL_COD_SERVICE_INCOMES).contains(recordR_Q.getSiglaFornitura());
		String rigaStudiSettore = "";
		String cpbAccettato = "";
		String cpbAvviso = "";
		if (isIncomes) {
		    // Column 600 set to "1" adds the ISA line and column 2329 set to "1" adds the CPB
		    // line, so incomes records must reach column 2330.
		    if (recordR_Q_string.substring(600,601).equals("1")) {
		        rigaStudiSettore = "ISA : allegati alla dichiarazione";
		    }
		    if (recordR_Q_string.substring(2329,2330).equals("1")) {
	            cpbAccettato = "CPB : accettazione proposta di CPB";
	            // The first six protocol characters are parsed as an int, which throws
	            // NumberFormatException if they are not digits; at 241213 or above the long notice
	            // is added as well.
	            int initProt = Integer.parseInt(recordR_Q.getProtocollo().substring(0, 6));
		        if (initProt >= 241213) {
	                cpbAvviso = "ATTENZIONE: si ricorda che l'adesione alla proposta di concordato preventivo biennale (decreto legislativo n. 13/2024) doveva essere effettuata entro il termine per la presentazione della dichiarazione dei redditi. Per i soggetti tenuti all'applicazione degli ISA che hanno presentato la dichiarazione dei redditi entro il 31 ottobre 2024 senza adesione al concordato era possibile aderire alla proposta di concordato entro il 12 dicembre 2024 presentando una dichiarazione dei redditi integrativa (articolo 1 decreto-legge n. 167/2024).";

		        }
		    }
		}
		Vector<String> vettoreRighe = new Vector<>();

		Vector<String> tabellaCodici = null;
		Vector<String> tabellaDescrizioni = null;
		// da elemento che identifica il modello, ricavo il vettore dei codici e quello delle descrizioni
		if (!elemento.substring(27,30).startsWith("77")) {		
			Codici lc =new Codici (elemento.substring(27,32),"24");
			tabellaCodici = lc.getCodici();
			tabellaDescrizioni = lc.getDescrizione();
		}//endif
	
		Vector<String> vCod = new Vector<>();
		Vector<String> vDescr = new Vector<>();

		vCod.removeAllElements();
		vDescr.removeAllElements();

		// Column 380 set to "1" or a non-blank 507-556 adds the main prefix. RSC with column 391
		// set gives G, RSC with column 392 set gives T, and otherwise R. RSC or RNC with a
		// non-blank, non-zero column 602 gives P instead, e.g. RNC with "1" gives P and with "0"
		// gives R.
		if (elemento.substring(27,30).startsWith("R")){

			if (elemento.substring(380,381).equals("1") || !elemento.substring(507,557).trim().equals("")){
				if (elemento.substring(27,30).startsWith("RSC") && recordR_Q_string.substring(391,392).trim().equals("1")) {
		   		    // sez. AG
					vCod.addElement("G");
				}
				else if (elemento.substring(27,30).startsWith("RSC") && recordR_Q_string.substring(392,393).trim().equals("1")){
					// sez. AT
					vCod.addElement("T");
				}
				else if ((!elemento.substring(27,30).startsWith("RSC")  && !elemento.substring(27,30).startsWith("RNC")) || recordR_Q_string.substring(602,603).trim().equals("") || recordR_Q_string.substring(602,603).trim().equals("0"))
					// isa (non rnc) oppure senza isa o con isa non applicabile
					vCod.addElement("R");	
				else
		 		    // dichiarazione di tipo incomes (e non isa)
					vCod.addElement("P");	
			}
		   
			// Each later check adds its prefix on "1" or "2" in the main column or "1" in the
			// alternate column, so output order is main prefix, V, W, AC, VO.
			if (elemento.substring(382,383).equals("1") || elemento.substring(382,383).equals("2") || elemento.substring(601,602).trim().equals("1")){
				vCod.addElement("V");              //  Sez. IVA Modello
				vDescr.addElement("- Iva");            //  Sez. IVA Modello
			}
		
			// The RW section is skipped only when the identifier is exactly "RSC".
			if ((!elemento.substring(27,30).equals("RSC") &&  (elemento.substring(384,385).equals("1") || elemento.substring(384,385).equals("2") || elemento.substring(603,604).trim().equals("1")))){
				vCod.addElement("W");              //  Sez. QUADRO RW
				vDescr.addElement("- Modulo RW");	
			}

			if (elemento.substring(386,387).equals("1") || elemento.substring(386,387).equals("2") || elemento.substring(598,599).trim().equals("1")){
				vCod.addElement("AC");               //  Sez. QUADRO AC
				vDescr.addElement("- Quadro AC");      //  Sez. QUADRO AC
			}

			if (elemento.substring(385,386).equals("1") || elemento.substring(385,386).equals("2") || elemento.substring(597,598).trim().equals("1")){
				vCod.addElement("VO");                 //  Sez. QUADRO VO
				vDescr.addElement("- Quadro VO");      //  Sez. QUADRO VO
			}
		
			// An R model with no prefix at all clears the flag so the closing "Non risultano
			// quadri compilati" line is written.
			senzadati = true;
			if (vCod.size() == 0) senzadati = false;

		} // end 'R'
		else{
			// Non-R models get one empty description and take their single prefix from the checks
			// below, e.g. "IVC.." gives CD and "73.." gives PL.
			vDescr.addElement("");
		}		

		if (elemento.substring(27,30).startsWith("IRA")) vCod.addElement("I");		
		if (elemento.substring(27,30).startsWith("IVA")) vCod.addElement("V");
		if (elemento.substring(27,30).startsWith("IVC")) vCod.addElement("CD");
		if (elemento.substring(27,30).startsWith("73"))  vCod.addElement("PL");
		if (elemento.substring(27,30).startsWith("CNM")) vCod.addElement("CN");

		int x=1158;	
		String s = "";
		String s1 = "";
		int indice = 0;
		String importo = "";
		int h=0;
		int q=1;
		boolean flagDescr = false;
		boolean flagDati = false;
		boolean flagUnico = false;
		// flagUnico suppresses the Quadri header block, so headers are printed only for R models.
		if (!elemento.substring(27,30).trim().startsWith("R")) flagUnico = true;
		if (elemento.substring(27,30).trim().startsWith("UNR")) flagUnico = true;
		for (h=0;h<vCod.size();h++){
			// Each slot is 24 characters, an 8-character code followed by a 16-character amount,
			// so the 30 slots cover columns 1158-1877.
			x=1158;
			for (q=1;q<31;q++){
				// Blank slots are skipped; indice -2 means the slot does not belong to the current
				// prefix and prints nothing.
				if (!(elemento.substring(x,x+8).trim().equals("")) && !tabellaCodici.isEmpty()){
					indice=-2;
					//  coincidenza rigo
					if (elemento.substring(x,x+8).startsWith(vCod.elementAt(h)) || ((elemento.substring(x,x+8).startsWith("LM")) && vCod.elementAt(h).equals("R")) ){
						if (!flagDati) {
							flagDati = true;
						}	
						// flagDescr limits the header to the first match of each prefix; it is
						// reset after the slot scan.
						if (!flagDescr && !flagUnico) {
							flagDescr = true;
							// For V this declared-forms list from IVA24D is written, and the
							// branch at 256 then also writes the compiled list from IVA24C.
							if (vCod.elementAt(h).equals("V")) {
								parametro ="IVA24D";                     //righi iva
								Quadri quadriIVA = new Quadri(parametro, tipoChiamata, "24");
								quadri1 = quadriIVA.get(recordR_Q_string);
								vettoreRighe.removeAllElements();
								if (!quadri1.equals("")) {
									// Lists longer than 60 characters are passed to
									// Utilita.contaCaratteri with width 60; each returned element
									// becomes a line, the first labelled and the rest indented.
									if (quadri1.trim().length() > 60)
										vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),60);
									else
										vettoreRighe.addElement(quadri1);
								}	
								else
									vettoreRighe.addElement("non esistono quadri dichiarati");
								for (int i=0;i<vettoreRighe.size();i++) {
									if (i==0)
										v.addElement("  Quadri dichiarati : "+ vettoreRighe.elementAt(i).toString());
									else {
										v.addElement("                      "+ vettoreRighe.elementAt(i).toString());
									}	

								}
								
							}

							if (vCod.elementAt(h).equals("K")) {
								if(elemento.substring(602,603).equals("1") || elemento.substring(602,603).equals("2")) {     //righi irap
									v.addElement("  Quadri IRAP presenti");
								}	
							}
							else {
								parametro =elemento.substring(27,32) + "C";  	   //quadri compilati
								if (vCod.elementAt(h).equals("V")) parametro = "IVA24C";
								if (vCod.elementAt(h).equals("S")) parametro = "77024C";
								if (vCod.elementAt(h).equals("I")) parametro = "IRA24C";
								Quadri quadriXXX = new Quadri(parametro, tipoChiamata, "24");
								quadri1 = quadriXXX.get(recordR_Q_string);
								vettoreRighe.removeAllElements();
								if (!quadri1.equals("")) {
									if (quadri1.trim().length() > 60)
										vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),60);
									else
										vettoreRighe.addElement(quadri1);
								}	
								else
									vettoreRighe.addElement("non esistono quadri compilati");
								for (int i=0;i<vettoreRighe.size();i++) {
									if (i==0){
									    // The banners come before the compiled list and each is
									    // followed by a blank line; they are written again for
									    // every prefix whose header is printed.
									    if (!rigaStudiSettore.equalsIgnoreCase("")) {
									        v.addElement(rigaStudiSettore);
		    							    v.addElement("");
									    }
									    if (!cpbAccettato.equalsIgnoreCase("")) {
		                                    v.addElement(cpbAccettato);
		                                    v.addElement("");
									    }
                                        if (!cpbAvviso.equalsIgnoreCase("")) {
                                            v.addElement(cpbAvviso);
                                            v.addElement("");
                                        }
										v.addElement("Quadri compilati  : "+ vettoreRighe.elementAt(i).toString());
                                        v.addElement("");

									}else
										v.addElement("                    "+ vettoreRighe.elementAt(i).toString());

								}	
							}	
						}
						// The VA002001 amount is kept as raw text after five spaces, while the
						// others are right-aligned to 16 by allineaImporto.
						if (elemento.substring(x,x+8).startsWith("VA002001")) {
							importo = "     " + elemento.substring(x+8,x+24).trim();
						}
						else
							importo = Utilita.allineaImporto(elemento.substring(x+8,x+24).trim(),16);
				
						//-1             <-  codice non trovato!
						indice = tabellaCodici.indexOf(elemento.substring(x,x+8));   
					}

					// One code missing from the table discards everything built so far and returns
					// a new empty vector.
					if (indice==-1 || tabellaCodici.isEmpty()){
						v = new Vector<String>();	// e restituisco un vector vuoto
						return v;
					}	
					if (indice != -2) {
						s  = tabellaCodici.elementAt(indice).toString();
						s1 = tabellaDescrizioni.elementAt(indice).toString();
						String fil = "                                                                          ";
						// Layout is code, description from its seventh character on, padding to 75
						// characters, then the amount; a 7-character description gets 68 spaces.
						v.addElement(s+" "+s1.substring(6).trim()+fil.substring(0,75-s1.substring(6).trim().length())+importo);
					}	
				}	             
				x=x+8+16;
			}
			flagDescr = false;

			// The S prefix appends its description and the forms list from 77024C after its slot
			// scan.
			if (vCod.elementAt(h).equals("S")){
				v.addElement(vDescr.elementAt(h));  		
				parametro = "77024C";                                 //righi 770
				Quadri quadri770 = new Quadri(parametro,tipoChiamata, "24");
				quadri1 = quadri770.get(recordR_Q_string);
				vettoreRighe.removeAllElements();
				if (!quadri1.equals("")) {
					if (quadri1.trim().length() > 60)
						vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),60);
					else
						vettoreRighe.addElement(quadri1);
				}	
				else
					vettoreRighe.addElement("non esistono quadri compilati");
				for (int i=0;i<vettoreRighe.size();i++) {
					if (i==0)
						v.addElement("  Quadri compilati  : "+ vettoreRighe.elementAt(i).toString());
					else
						v.addElement("                      "+ vettoreRighe.elementAt(i).toString());
				}
			}			

			//Righi Quadro W
			if (vCod.elementAt(h).equals("W")){
				// W, AC and VO each add a blank line and then the text the record already holds
				// for that section.
				v.addElement("");
				v.addElement(recordR_Q.getModulo_RW());
			}
			
			//Righi Quadro AC
			if (vCod.elementAt(h).equals("AC")){
				v.addElement("");
				v.addElement(recordR_Q.getQuadro_AC());
			}

			//Righi Quadro VO
			if (vCod.elementAt(h).equals("VO")){
				v.addElement("");
				v.addElement(recordR_Q.getQuadro_VO());
			}
		}

		if (!senzadati) {
			v.addElement("Non risultano quadri compilati");
			}	

		return v;
        }
}
