/*
 * Turns the error area of a fixed-width R/Q record into display lines. Up to five 106-character
 * slots starting at index 622 are read. Codes above 999 are decoded through Diagnostico, and other
 * codes are decoded through Scarti together with field, module and value details. Any description
 * that cannot be decoded replaces the whole result with a single notice. A request type of 1
 * suppresses the header, the asterisk note and the trailing counts of further errors.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.util.Scarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

public class Irregolarita {

	  public static Vector<String> get(int tipoRich, String recordR_Q_string, String tipoChiamata) throws IOException {
	    String salto = "";
	    String descr = "";
	    String ast = "";
	    Vector<String> v = new Vector<String>();
	    boolean aster=false;
	    int x = 622;
	    String codErrore = "";
	    String importo = "";
	    String modulo = "";
	    String codCampo = "";
	    String campoApp = "";
	    String campoApp1 = "";
	    int cod_descr = 0;
	    
	    String Progressivo = recordR_Q_string.substring(18, 27);
	    String Progressivo1 = recordR_Q_string.substring(605, 614);
	    
	    String id_dichiar = recordR_Q_string.substring(54, 74);
	    // The header is added only when characters 640 to 643 of the first slot are non-blank. A
	    // five-character identifier on an "IRA" supply code is shown directly; otherwise the
	    // record range from positions 18 to 26 and 605 to 613 is shown.
	    if (!recordR_Q_string.substring(x + 18, x + 22).trim().equals("") && tipoRich != 1) {
	      if (id_dichiar.trim().length() == 5 && recordR_Q_string.substring(27, 32).startsWith("IRA") && tipoRich != 1) {
	        v.addElement("Identificativo dichiarazione: " + id_dichiar);
	      } else {
	        v.addElement("Record da " + Progressivo + "  a  " + Progressivo1);
	      } 
	    }
	    	    
	    // The loop runs for q from 1 to 5 and visits slots at offsets 622, 728, 834, 940 and 1046;
	    // blank code slots are skipped but still advance x.
	    for (int q = 1; q < 6; q++) {
	      if (!recordR_Q_string.substring(x + 19, x + 23).trim().equals("")) {
	    	  // The trimmed four-character code must be numeric or valueOf throws. For example,
	    	  // "0108" gives 108 and takes the Scarti path, while "1234" is decoded from the whole
	    	  // 105-character slot.
	    	  cod_descr =Integer.valueOf(recordR_Q_string.substring(x + 19, x + 23).trim()).intValue();
	        modulo = "";
	        if (cod_descr > 999) {
	          descr = Diagnostico.leggi(recordR_Q_string.substring(27, 32), recordR_Q_string.substring(x, x + 105));
	          String[] righe = Utilita.splittaRighe(descr);
	          if (descr.equals("")) {
	            v = new Vector<String>();
	            v.addElement("Presenza di irregolarita' non decodificabili.");
	            return v;
	          }
	          // Also fails when splitting the description yields no lines, discarding any lines
	          // collected from earlier slots.
	          if (descr.equals("") || righe.length <= 0) {
	            v = new Vector<String>();
	            v.addElement("Presenza di irregolarita' non decodificabili.");
	            return v;
	          }
	          v.addElement("");
	          for (int i = 0; i < righe.length; i++)
	            v.addElement(righe[i] + " "); 
	        } else {
	          codErrore = recordR_Q_string.substring(x + 19, x + 23).trim();
	          modulo = "";
	          if (!recordR_Q_string.substring(x + 31, x + 39).trim().equals("") && 
	            !recordR_Q_string.substring(x + 31, x + 39).trim().equals("00000000") && 
	            !recordR_Q_string.substring(x + 31, x + 39).trim().equals("0"))
	            modulo = "        N. Modulo: " + recordR_Q_string.substring(x + 31, x + 39).trim(); 
	          campoApp = "        Codice campo: ";
	          campoApp1 = "";          
	     
	          // Type 00 labels the field as a progressive and adds " (rec. A)" only when the
	          // module number is all zeros; types 01 and 03 always add " (rec. B)".
	          if (recordR_Q_string.substring(x + 17, x + 19).trim().equals("00") || recordR_Q_string.substring(x + 17, x + 19).trim().equals("0")) {
	        	  campoApp = "        Progr. campo: ";
		          if (recordR_Q_string.substring(x + 31, x + 39).trim().equals("00000000") || recordR_Q_string.substring(x + 31, x + 39).trim().equals("0")) {
		              campoApp1 = " (rec. A)";
		            }	          
		          }
	          if (recordR_Q_string.substring(x + 17, x + 19).trim().equals("01") || recordR_Q_string.substring(x + 17, x + 19).trim().equals("1")) {
	        	  campoApp = "        Progr. campo: ";
		          campoApp1 = " (rec. B)";
		        }
	          
	          if (recordR_Q_string.substring(x + 17, x + 19).trim().equals("03") || recordR_Q_string.substring(x + 17, x + 19).trim().equals("3")) {
	        	  campoApp = "        Progr. campo: ";
		          campoApp1 = " (rec. B)";
		        }
	         
	          String campoApp2 = "";
	          codCampo = recordR_Q_string.substring(x + 23, x + 31).trim();
	          // Code 0108 marks record M and puts the office code from positions 2277 to 2279
	          // inside the Valore brackets. A later type 05 clears campoApp1 but not campoApp2, so
	          // the office code still appears.
	          if (recordR_Q_string.substring(x + 19, x + 23).equals("0108"))
		          { campoApp1=" (rec. M)";
				    campoApp2=" - sede: "+recordR_Q_string.substring(2277, 2280);
	          }
	          if (recordR_Q_string.substring(x + 19, x + 23).equals("0007"))
		          { codCampo = "";
		            campoApp = "";
	          }
	          
	          if (recordR_Q_string.substring(x + 17, x + 19).trim().equals("05") || recordR_Q_string.substring(x + 17, x + 19).trim().equals("5")) {
  	        	  codCampo = "";
		          campoApp = "";
		          campoApp1 = "";
		        }
	          	          	    	  
	          v.addElement("");
	          v.addElement("Codice errore: " + codErrore + modulo + campoApp + codCampo + campoApp1);
	          
	          // Type 03 prints the free text at slot positions 55 to 89 and returns immediately,
	          // so later slots and all trailing notes are skipped even for request type 0.
	          if (recordR_Q_string.substring(x + 17, x + 19).trim().equals("03") || recordR_Q_string.substring(x + 17, x + 19).trim().equals("3")) {
  	           	descr = recordR_Q_string.substring(x + 55, x + 90).trim();
	            v.addElement(descr + salto + " ");
	            return v;
	          }
	          
	          // The description is looked up by record characters 30 and 31 and the error code; a
	          // blank result discards everything and returns the single undecodable notice.
	          Scarti ls = new Scarti(recordR_Q_string.substring(30, 32), codErrore, "22");
	          descr = ls.getDescrizione();
	          	          
	          if (descr.trim().equals("")) { 
	            v = new Vector<String>();
	            v.addElement("Presenza di irregolarita' non decodificabili.");
	            return v;
	          } 
	          	     	        
	          // Code 0007 prints only its description, with no Valore line.
	          if (recordR_Q_string.substring(x + 19, x + 23).equals("0007")) {
	            v.addElement(descr + salto + " ");
	          } else {
	        	  
	            v.addElement(descr);
	            
	            importo = "";
	            importo=recordR_Q_string.substring(x + 39, x + 71);
	        	  	            
		        ast = "";
	            // An asterisk at slot position 105 marks a repeated error. It also sets aster so
	            // the explanatory note is added once after the loop.
	            if (tipoRich != 1 && (recordR_Q_string.substring(x + 105, x + 106).trim()).equals("*")) {
	              ast = "  *";
	              aster=true;
	            }
	            
	            v.addElement("Valore: [" + importo + campoApp2+"]" + ast + salto + " ");
		            	           
	          } 
	        } 
	      } 
	      x += 106;
	    } 
	    if (tipoRich == 1)
	      return v; 
	    if (aster) {
	      v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'" + salto + 
	          "volte.");
	    }
	    // Each count is shown as an integer. For example, "012" at positions 1152 to 1154 gives
	    // "Esistono ulteriori 12 errori..."; blank or "000" adds nothing.
	    if (!recordR_Q_string.substring(1152, 1155).trim().equals("") && !recordR_Q_string.substring(1152, 1155).trim().equals("000"))
	    	v.addElement("Esistono ulteriori " + Integer.valueOf(recordR_Q_string.substring(1152, 1155)).intValue() + " errori di tipo formale che comportano lo scarto della" + 
	          salto + 
	          "dichiarazione.");
	    if (!recordR_Q_string.substring(1155, 1158).trim().equals("") && !recordR_Q_string.substring(1155, 1158).trim().equals("000"))
	    	v.addElement("Esistono ulteriori " + Integer.valueOf(recordR_Q_string.substring(1155, 1158)).intValue() + " campi con incongruenze nei dati che comportano lo scarto" + 
	          salto + 
	          "della dichiarazione.");
	    // A non-blank, non-zero flag at position 1806 adds the notice about further errors found
	    // by the checking software.
	    if (!recordR_Q_string.substring(1806, 1807).trim().equals("") && !recordR_Q_string.substring(1806, 1807).trim().equals("0"))
	      v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo."); 
	    return v;
	  }
	}
