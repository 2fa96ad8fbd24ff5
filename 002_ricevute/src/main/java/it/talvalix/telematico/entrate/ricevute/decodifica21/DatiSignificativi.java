/*
 * Turns one fixed-width receipt record into printable lines that list its declared sections and
 * its significant code/amount pairs. The model code at offsets 27-32 selects a code table from
 * Codici. For R-prefixed models, flag characters decide which section letters go into campiOK. For
 * each letter, the thirty code/amount slots starting at offset 1158 are scanned again; a slot
 * matching the letter prints a "Quadri" header built through Quadri, and each non-blank code is
 * looked up in the table and printed with its description and aligned amount. A code missing from
 * the table empties the whole result.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class DatiSignificativi {
	
    /* Questo metodo recupera Quadri e Dati Significativi in un vettore di Stringhe */
	public Vector<String> get(RecordRQ recordR_Q,String tipoComunica) throws Exception { 
		String recordR_Q_string =recordR_Q.getRecordR_Q_string();
		Vector<String> vect_stampa=new Vector<String>();
		String str=recordR_Q_string;
		String quadri="";
		String strTmp="";
		boolean flagDatiSignificativi=true;
		String studiSettore="";

		/* Dati Allegati PF */
		if ((str.substring(600,601).equals("1"))&&
				(str.substring(27,30).startsWith("RPF")||str.substring(27,30).startsWith("RSC")||
						str.substring(27,30).startsWith("RSP")||str.substring(27,30).startsWith("RNC")))
			studiSettore="allegati alla dichiarazione";
		
		/* l'etichetta viene controllata nei punti seguenti e viene scritto per esteso il quadro corretto */
		Vector<String> vetQuadri=new Vector<String>();
		/* recupera codice e descrizione per cercare i dati significativi del modello */
		Vector<String> vCodici21 = null;
		Vector<String> vDescrizione21 = null;
		
        // Models starting with "77" load no code table, so vCodici21 and vDescrizione21 stay null;
        // otherwise both come from Codici for the five-character model code and are later read at
        // the same index.
        if (!str.substring(27, 30).startsWith("77")) {
        	Codici codici21 = new Codici(str.substring(27,32), "21");
			vCodici21 = codici21.getCodici();
			vDescrizione21 = codici21.getDescrizione();
        }
		/* ricerca i quadri dichiarati */
		Vector<String> campiOK = new Vector<String>();
		Vector<String> campiDescrOK = new Vector<String>();
		campiOK.removeAllElements();
		campiDescrOK.removeAllElements();
		/* verifica presenza quadri dichiarati */
		if (str.substring(27,30).startsWith("R")) {
			// The main section letter is picked once, in priority order: an RSC model with "1" at
			// offset 391 gets G even when offset 392 is also "1", then T, then P for RSC or RNC
			// with a non-blank, non-zero offset 602, and R in every other case.
			if (str.substring(380,381).equals("1") || ! (str.substring(507,557).trim()).equals(""))
			{
				if ((str.substring(27,30).startsWith("RSC")) && (recordR_Q_string.substring(391,392).trim().equals("1"))) 
					campiOK.addElement("G");
				else if ((str.substring(27,30).startsWith("RSC")) && (recordR_Q_string.substring(392,393).trim().equals("1"))) 
					campiOK.addElement("T");
				else if ( ((str.substring(27,30).startsWith("RSC")) || (str.substring(27,30).startsWith("RNC")))
						&&(!recordR_Q_string.substring(602,603).trim().equals(""))
						&&(!recordR_Q_string.substring(602,603).trim().equals("0"))) 
					campiOK.addElement("P");
				else campiOK.addElement("R");
			}
			
			// V, W, AC and VO each accept "1" or "2" in a flag in the 380s, or "1" in a second
			// flag near offset 600, and each also adds a description, so campiDescrOK does not
			// line up index by index with campiOK.
			if (str.substring(382,383).equals("1") || (str.substring(382,383).equals("2"))|| (str.substring(601,602).trim().equals("1")) ) {
			  campiOK.addElement("V");
			  campiDescrOK.addElement("- Iva");
			}
			  
			
			// RSC models never list the RW module.
			if (!str.substring(27,30).equals("RSC"))
			{
				if ((str.substring(384,385).equals("1"))|| (str.substring(384,385).equals("2"))|| str.substring(603,604).trim().equals("1")) {
				   campiOK.addElement("W");
				   campiDescrOK.addElement("- Modulo RW");
				}
			}  
			
			if ((str.substring(386,387).equals("1")) || (str.substring(386,387).equals("2"))|| str.substring(598,599).trim().equals("1")){
			   campiOK.addElement("AC");
			   campiDescrOK.addElement("- Quadro AC");
			}
			  
			if ((str.substring(385,386).equals("1")) || (str.substring(385,386).equals("2"))|| str.substring(597,598).trim().equals("1")){
			   campiOK.addElement("VO");
			   campiDescrOK.addElement("- Quadro VO");
			}
			
			 /* se non risultano quadri dichiarati viene segnalata l'assenza di dati */
			  flagDatiSignificativi=true;
			  // Only R-prefixed models can set this to false, which adds the closing "Non
			  // risultano quadri compilati" line.
			  if (campiOK.size()==0) 
			    flagDatiSignificativi=false;
		} else {
			campiDescrOK.addElement("");
		}
			
		/* ricerca le etichette */
		if (str.substring(27,30).startsWith("IRA")) {
			campiOK.addElement("I");
		}
		if (str.substring(27,30).startsWith("IVA")) {
			campiOK.addElement("V");
		}
		if (str.substring(27,30).startsWith("IVC")) {
			campiOK.addElement("CD");
		}

		if (str.substring(27,30).startsWith("73")) {
			campiOK.addElement("PL");
		}
		
		if (str.substring(27,30).startsWith("CNM")) {
			campiOK.addElement("CN");
		}
		
		
		String code = "";
		String descr = "";
		int pos = 0;
		String imp = "";
		int i = 0;
		int j = 1;
		int initPos = 1158;
		boolean secondoVolta = false;
		boolean intestazione=false;
		boolean quadroUnico=false;
		
		// Models not starting with R get no section headers from the slot scan, only code/amount
		// lines.
		if (!str.substring(27,30).trim().startsWith("R")) {
			quadroUnico=true;
		}
		
		if (str.substring(27,30).trim().startsWith("UNR")) {
			quadroUnico=true;
		}
		
		while (i < campiOK.size()) {
			j = 1;
			// Each letter rescans all thirty slots from the start; the last slot ends at offset
			// 1878, so the record must be at least that long.
			initPos = 1158;
			/* scorre le 30 coppie codice (8 caratteri) - importo (16 caratteri) */
			while (j < 31) {
				// The letter test below only decides whether a header is printed; the table lookup
				// at the end of this block runs for every non-blank code, whatever the current
				// letter.
				if ((!str.substring(initPos,initPos+8).trim().equals(""))&&(!vCodici21.isEmpty())){
					pos = -2;
					// Codes starting with LM count as part of the R section.
					if ((str.substring(initPos,initPos+8).startsWith(campiOK.elementAt(i)))||
							((str.substring(initPos,initPos+8).startsWith("LM"))&&(campiOK.elementAt(i).equals("R")))) {
						
						/* segnala che sono stati incontrati valori */
						if (!intestazione) {
							intestazione=true;
						}
						
						// secondoVolta lets only the first matching slot of a letter print its
						// header; it is cleared after the slot loop so the next letter can print
						// its own.
						if (!secondoVolta){
							if (!quadroUnico){
								secondoVolta = true;
								
								// INIZIO - Stampa dei Quadri nelle compilazioni ---------------------------------------------------------------------
								if (campiOK.elementAt(i).equals("V"))
								//QUADRI IVA
								{ strTmp="IVA21D";
								  // For V, the IVA21D list prints as "Quadri dichiarati", and
								  // because V is not K, the else branch below also prints the
								  // IVA21C list as "Quadri compilati".
								  Quadri quadriXXX = new Quadri (strTmp,tipoComunica,"21");
								  quadri=quadriXXX.get(recordR_Q_string);
								  vetQuadri.removeAllElements();
								  if (!quadri.equals("")){
									  // Trimmed lists longer than 60 characters go through
									  // Utilita.contaCaratteri with width 60; the first returned
									  // piece carries the label and the later ones are indented
									  // under it.
									  if (quadri.trim().length()>60)
										  vetQuadri=Utilita.contaCaratteri(quadri.trim(), 60);
									  else
										  vetQuadri.addElement(quadri);
								  }
								  else {
									  vetQuadri.addElement("non esistono quadri dichiarati");
								  }
								  for (int sca = 0; sca < vetQuadri.size(); sca++) {
									  if (sca == 0)
										  vect_stampa.addElement("  Quadri dichiarati : " + vetQuadri.elementAt(sca).toString());
								      else
								    	  vect_stampa.addElement("                      " +vetQuadri.elementAt(sca).toString());
								  }
									
								} 
								if (campiOK.elementAt(i).equals("K"))
									{
									if (str.substring(602,603).equals("1")||
										(str.substring(602,603).equals("2"))  )
										vect_stampa.addElement("  Quadri IRAP presenti");
								    
									} 
								else
							    {
								  // The Quadri key is the five-character model code followed by
								  // "C", replaced by fixed keys for V, S and I.
								  strTmp = str.substring(27, 32) + "C";
									
								  if (campiOK.elementAt(i).equals("V"))
										strTmp ="IVA21C";
									
								  if (campiOK.elementAt(i).equals("S"))
									    strTmp="77021C";
								  
								  if (campiOK.elementAt(i).equals("I"))
									  strTmp="IRA21C";
								  
								  Quadri quadriXXX = new Quadri (strTmp,tipoComunica,"21");
							     quadri=quadriXXX.get(recordR_Q_string);
								  vetQuadri.removeAllElements();
								  if (!quadri.equals("")){
									  if (quadri.trim().length()>60)
										  vetQuadri=Utilita.contaCaratteri(quadri.trim(), 60);
									  else
										  vetQuadri.addElement(quadri);
								  }else {
									  vetQuadri.addElement("non esistono quadri compilati");
								  }
								  for (int sca = 0; sca < vetQuadri.size(); sca++) {
									  if (sca == 0){
										  if (!studiSettore.equalsIgnoreCase("")) {
											  	vect_stampa.addElement("ISA : " + studiSettore);
											  vect_stampa.addElement("");
										  }
										  vect_stampa.addElement("Quadri compilati  : " + vetQuadri.elementAt(sca).toString());
										  vect_stampa.addElement("");
									  }
								      else
								      {
									      vect_stampa.addElement("                    " +vetQuadri.elementAt(sca).toString());
								      }
								  }
							}
						}
					} 
					
					// VALORE
					if (str.substring(initPos,initPos+8).startsWith("VA002001")) {
					   	// The amount of code VA002001 is printed trimmed behind five spaces
					   	// instead of being right-aligned in 16 columns by allineaImporto.
					   	imp = "     " + str.substring(initPos + 8, initPos + 24).trim();
					}else
						imp=Utilita.allineaImporto(str.substring(initPos + 8, initPos + 24).trim(),16);

					// pos is set only for non-blank slots; a blank slot keeps the value left by
					// the previous slot.
					pos = vCodici21.indexOf(str.substring(initPos,initPos+8));
					}
					// A non-blank code missing from the table discards every line built so far and
					// returns an empty vector.
					if ((pos== -1)||(vCodici21.isEmpty())) {
						vect_stampa = new Vector<String>();
						return vect_stampa;
					}
             		if (pos != -2) {
             			code = vCodici21.elementAt(pos).toString();
             			descr = vDescrizione21.elementAt(pos).toString();
	     			String fil="                                                                          ";
	     			// The description is read from its seventh character and padded to 75 columns
	     			// before the amount, so a 20-character description gets 55 spaces; a
	     			// description shorter than six characters, or longer than 75 after trimming,
	     			// makes substring throw.
	     			vect_stampa.addElement(code + " " + descr.substring(6).trim()+fil.substring(0, 75-descr.substring(6).trim().length())+imp);
	     		}
             }
             // Each slot holds 8 code characters followed by 16 amount characters.
             initPos = initPos + 8 + 16;
             j++;
          }
          secondoVolta = false;
          if (campiOK.elementAt(i).equals("S")) {
        	  vect_stampa.addElement(campiDescrOK.elementAt(i));
                strTmp="77021C";
              Quadri quadri77 = new Quadri (strTmp,tipoComunica,"21");
              quadri=quadri77.get(recordR_Q_string);
              vetQuadri.removeAllElements();
              if (!quadri.equals("")){
            	  if (quadri.trim().length()>60)
            		  vetQuadri=Utilita.contaCaratteri(quadri.trim(), 60);
            	  else
            		 vetQuadri.addElement(quadri);
              }else {
            	  vetQuadri.addElement("non esistono quadri compilati");
              }
              for (int sca = 0; sca < vetQuadri.size(); sca++) {
            	  if (sca == 0)
            		  vect_stampa.addElement("  Quadri compilati  : " + vetQuadri.elementAt(sca).toString());
				  else
					  vect_stampa.addElement("                      " +vetQuadri.elementAt(sca).toString());
              }
	  }
          //  ESPRESSIONE DI VALUTAZIONE - RICERCA DATI PRESENTI NEL RIQUADRO DEL RECORD (R)
	  if (campiOK.elementAt(i).equals("W")){
	     // W, AC and VO append a blank line and the record's ready-made module text after the code
	     // lines for that letter.
	     vect_stampa.addElement("");
	     vect_stampa.addElement(recordR_Q.getModulo_RW());
          }
	  if (campiOK.elementAt(i).equals("AC")){
		 vect_stampa.addElement("");
	     vect_stampa.addElement(recordR_Q.getQuadro_AC());
     	  }
	  if (campiOK.elementAt(i).equals("VO")){
	     vect_stampa.addElement("");
	     vect_stampa.addElement(recordR_Q.getQuadro_VO());
     	  }
	  i++;
        }
        if (!flagDatiSignificativi)
			vect_stampa.addElement("Non risultano quadri compilati");
         
        return vect_stampa;
		}       
	}
