/*
 * getIrreg turns the error section of a receipt record into display lines. It walks five
 * 106-character error slots starting at offset 622. A slot with a code above 999 is a diagnostic,
 * decoded through leggiDiagn and DiaDecoder. Any other slot code is looked up in LeggiScarti,
 * using the two-character supply code and tipoChiamata. An empty description from either source
 * replaces the whole result with a single "ERRORE" element. When tipoRich is 1, the header, the
 * asterisk marks and the closing summary of further errors are all left out.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.DiaDecoder;

import it.talvalix.telematico.entrate.ricevute.util.LeggiScarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

public class UtilitaAnnuale {


    public static Vector<String> getIrreg(int tipoRich, String recordR_Q, String tipoChiamata){
        Vector<String> v = new Vector<String>();
        
        String elemento            = recordR_Q;
        String importo             = "";
        boolean aster              = false;
        // x is the start of the current slot and grows by 106 each pass. The slots begin at 622,
        // 728, 834, 940 and 1046, and the last ends at 1152, where the summary counters start.
        int x                      = 622;
        String codErrore           = "";
        String modulo              = "";
        String codCampo            = "";
        String campoApp            = "";
        String campoApp1           = "";
        String ast                 = "";
        String descr               = "";
        int    cod_descr           = 0;
        String Progressivo         = elemento.substring(18,27);
        String Progressivo1        = elemento.substring(605,614);
        String id_dichiar          = elemento.substring(54,74);
        
        // per il modello IRA16 con identificativo dichiarazione di 5 caratteri
        // si riporta l'identificativo, altrimenti l'intervallo dei record
        if (!elemento.substring(x+18,x+22).trim().equals("") && tipoRich!=1){
	    if ( id_dichiar.trim().length()==5 && elemento.substring(27,32).startsWith("IRA16") && tipoRich!=1)  {
		v.addElement("Identificativo dichiarazione: "+id_dichiar+" ");
	    }
	    else{
		v.addElement("Record da "+Progressivo+"  a  "+Progressivo1+" ");
	    }
        }
        for (int q=1;q<6;q++) {
            if(!elemento.substring(x+19,x+23).trim().equals("")){
                // descrizione diagnostico esterno
		cod_descr   = Integer.valueOf(elemento.substring(x+19,x+23).trim()).intValue();
                modulo      = "";
                if (cod_descr > 999){
                    descr       = leggiDiagn(elemento.substring(27,32),elemento.substring(x,x+105));
                    String[] righe = Utilita.splittaRighe(descr);
                    // Lines already collected are discarded, so callers see only the single
                    // "ERRORE" element.
                    if(descr.equals("")|| righe.length <= 0){
                        v = new Vector<String>();
                        v.addElement("ERRORE");
                        return v;
                    }
                     v.addElement("");
		     for (int i=0;i<righe.length;i++){
			 v.addElement(righe[i]+" ");
		    }
                }else{
                    // no diagnostico
		    codErrore   = elemento.substring(x+19,x+23).trim();
                    modulo      = "";
                    // The module number is shown only when the 8-character field at x+31 is not
                    // blank or zero.
                    if (!elemento.substring(x+31,x+39).trim().equals("") &&
                    !elemento.substring(x+31,x+39).trim().equals("00000000") &&
                    !elemento.substring(x+31,x+39).trim().equals("0")
                    ){
                        modulo = "        N. Modulo: "+elemento.substring(x+31,x+39).trim();
                     }
                    campoApp      = "        Codice campo: ";
                    campoApp1     = "";
                    // The record type at x+17 selects the label. "00" gives "Progr. campo" plus "
                    // (rec. A)" when there is no module number. "01" and "03" give " (rec. B)",
                    // "05" clears all field text below, and any other type keeps "Codice campo".
                    if (elemento.substring(x+17,x+19).trim().equals("00") ||
			elemento.substring(x+17,x+19).trim().equals("0")
			) {
                        campoApp   = "        Progr. campo: ";
                        if (elemento.substring(x+31,x+39).trim().equals("00000000") ||
                        elemento.substring(x+31,x+39).trim().equals("0") ){
                            campoApp1 = " (rec. A)";
                        }
                    }
                    if (elemento.substring(x+17,x+19).trim().equals("01") ||
			elemento.substring(x+17,x+19).trim().equals("1")
			) {
                        campoApp   = "        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }
                    if (elemento.substring(x+17,x+19).trim().equals("03") ||
			elemento.substring(x+17,x+19).trim().equals("3")
			) {
                        campoApp   = "        Progr. campo: ";
                        campoApp1  = " (rec. B)";
                    }
		    String campoApp2 = "";
		    codCampo = elemento.substring(x+23,x+31).trim();
		    
		    // Code 0108 overrides the record suffix and appends three characters from 2277–2280 to
		    // the Valore line.
		    if (elemento.substring(x+19,x+23).equals("0108")) {
			 campoApp1= " (rec. M)";
			 campoApp2 =" - sede: "+elemento.substring(2277,2280);
		    }
		    // Code 0007 drops the field label and code here, and further down prints its
		    // description without a Valore line.
		    if (elemento.substring(x+19,x+23).equals("0007")) {
			codCampo   = "";
			campoApp   = "";
		    }
		    if (elemento.substring(x+17,x+19).trim().equals("05") ||
			elemento.substring(x+17,x+19).trim().equals("5")
			) {
			codCampo   = "";
			campoApp   = "";
			campoApp1  = "";
		    }
		    
                    v.addElement("");
                    v.addElement("Codice errore: "+codErrore+modulo+campoApp+codCampo+campoApp1);
                    
		    // For type "03" the description comes from the slot itself, at x+55 to x+90. The
		    // method returns at once, so later slots and the summary lines are skipped even when
		    // tipoRich is not 1.
		    if (elemento.substring(x+17,x+19).trim().equals("03") ||
			elemento.substring(x+17,x+19).trim().equals("3")
			) {
			
			descr = elemento.substring(x+55,x+90).trim();
			v.addElement(descr+" ");    
			return v;
		    }
		    else {
			LeggiScarti ls = new LeggiScarti(elemento.substring(30,32), codErrore,tipoChiamata);	
			descr = ls.getDescrizione();
			if (descr.trim().equals("")) {
			    v = new Vector<String>();
			    v.addElement("ERRORE");
			    return v;
			}
			if( elemento.substring(x+19,x+23).equals("0007")   ) {
			    v.addElement(descr+" ");
			}
			else {
	                    v.addElement(descr);
			    importo     = "";
			    importo     = elemento.substring(x+39,x+71);
			    ast         = "";
			    // The asterisk is the last character of the slot, at x+105. Setting aster makes
			    // the explanatory note appear once after the loop.
			    if (tipoRich!=1 && elemento.substring(x+105,x+106).trim().equals("*")) {
				ast = "  *";
				aster = true;
			    }
			    v.addElement("Valore: ["+importo+campoApp2+"]"+ast+" ");
			}
                    }
                }
            }
            x += 106;
        }
	if (tipoRich==1) {
	    return v;
	}
        if(aster){
            v.addElement(" ");
            v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'volte.");
        }
        // Three-digit counters at 1152 and 1155 report further errors when they are not blank or
        // "000"; for example, "012" prints as 12.
        if (!elemento.substring(1152,1155).trim().equals("") &&
				!elemento.substring(1152,1155).trim().equals("000")
				){
            v.addElement(" ");
            v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1152,1155)).intValue() +" errori di tipo formale che comportano lo scarto della"+"dichiarazione.");
        }
        if (!elemento.substring(1155,1158).trim().equals("") &&
				!elemento.substring(1155,1158).trim().equals("000")
				){
            v.addElement(" ");
            v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1155,1158)).intValue() +" campi con incongruenze nei dati che comportano lo scarto"+"della dichiarazione.");
        }
        if (!elemento.substring(1806,1807).trim().equals("") &&
        !elemento.substring(1806,1807).trim().equals("0")){
            v.addElement(" ");
            v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
        }
	return v;
	
    }
    
    
    
    
    
    
    /**
     * Gets the DiaDecoder for the five-character supply code and decodes the 105-character slot
     * without its asterisk column. The text is then trimmed and passed through
     * Utilita.replaceCaratteriSpeciali. Any exception is printed, and descr keeps its last value,
     * which is "" if decoding failed. getIrreg turns that empty value into "ERRORE".
     */
    private static String leggiDiagn(String codFornitura,String recordDiagn){
	DiaDecoder DD    = null;
	String descr                = "";	
	try {
	    DD = DiaDecoder.getInstance(codFornitura);
	    descr = DD.decodificaDiagnostico (recordDiagn).trim();
	    descr = Utilita.replaceCaratteriSpeciali(descr);
	}catch(IOException ioe){
	    ioe.printStackTrace();
	}
	catch(Exception e){
	    e.printStackTrace();
	    
	}
	return descr;
    }    
}
