/*
 * Turns the error area of a fixed-width R/Q record into display lines for a receipt. The area
 * starts at offset 622 and holds up to five 106-character blocks. Each non-blank block is decoded
 * through Diagnostico when its code is above 999, or else through Scarti plus the block's field,
 * module and value spans. With tipoRich other than 1, a header line comes first and summary lines
 * for further errors follow the blocks. A block that cannot be decoded replaces all collected
 * output with one fixed message.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.util.Scarti;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class Irregolarita {

	/**
	* Ritorna le righe descrittive delle irregolarita' presenti nel record R/Q.
	* Con tipoRich=1 non vengono aggiunte l'intestazione e le righe di riepilogo finali.
	*/
	public static Vector<String> get(int tipoRich, String recordR_Q_string, String tipoChiamata) throws IOException {		
		Vector<String> v = new Vector<String>();
		String importo = "";
		boolean aster = false;
		// x is the start of the current block; after five steps of 106 it reaches 1152, where the
		// summary counters read below begin.
		int x=622;
		String codErrore = "", modulo = "", codCampo = "", campoApp = "", campoApp1 = "", ast = "";
		String descr = "";
		int cod_descr = 0;
		String salto = "";
		String Progressivo = recordR_Q_string.substring(18,27);
		String Progressivo1 = recordR_Q_string.substring(605,614);
		
		String id_dichiar = recordR_Q_string.substring(54,74);

		// The header is written only when tipoRich is not 1 and the span x+18 to x+21 of the first
		// block is non-blank. A 5-character trimmed identifier with a model code starting IRA
		// prints the identifier; otherwise the range between the progressives at 18-26 and 605-613
		// is printed.
		if (!recordR_Q_string.substring(x+18,x+22).trim().equals("")){
			if (tipoRich != 1) {
				if (id_dichiar.trim().length() == 5 && recordR_Q_string.substring(27,32).startsWith("IRA") && tipoRich != 1) {
					v.addElement("Identificativo dichiarazione: " + id_dichiar);
				} else {
					v.addElement("Record da " + Progressivo + "  a  " + Progressivo1);
				}
			}
		}

		// Fino a 5 diagnostici da 106 caratteri ciascuno
		int q = 1;
		while(q < 6){
		// A blank code span skips decoding, but x and q still advance, so later blocks are still
		// read.
		if (!recordR_Q_string.substring(x+19,x+23).trim().equals("")){
			// Non-numeric text makes Integer.valueOf throw NumberFormatException out of this
			// method; for example, 1234 goes to Diagnostico, while 0108 becomes 108 and is decoded
			// field by field.
			cod_descr = Integer.valueOf(recordR_Q_string.substring(x+19, x+23).trim()).intValue();
			modulo = "";
			
			if (cod_descr > 999) {
				// Diagnostico gets the model code and the block's first 105 characters, and an
				// empty or line-less result discards everything collected so far.
				descr = Diagnostico.leggi( recordR_Q_string.substring(27,32), recordR_Q_string.substring(x, x+105));
				String[] righe = splittaRighe(descr);
					if (!descr.equals("") && righe.length > 0) {
					v.addElement("");
					for (int i = 0; i < righe.length; i++) {
						v.addElement(righe[i] + " ");
					}
					 
				} else {
					v = new Vector<String>();
					v.addElement("Presenza di irregolarita' non decodificabili.");
					return v;
				}
			} else {
				codErrore = recordR_Q_string.substring(x+19,x+23).trim();
				modulo = "";
				if (!recordR_Q_string.substring(x+31,x+39).trim().equals("") && !recordR_Q_string.substring(x+31,x+39).trim().equals("00000000") && !recordR_Q_string.substring(x+31,x+39).trim().equals("0")) {
					modulo = "        N. Modulo: " + recordR_Q_string.substring(x+31,x+39).trim();
				}
				campoApp     = "        Codice campo: ";
				campoApp1	 = "";
				// The flag at x+17 to x+18 picks the label: 0 gives "Progr. campo", with "(rec.
				// A)" when the module span is zero, while 1 and 3 give "Progr. campo" with "(rec.
				// B)".
				if (recordR_Q_string.substring(x+17,x+19).trim().equals("00") || recordR_Q_string.substring(x+17,x+19).trim().equals("0")) {
					campoApp = "        Progr. campo: ";
					if (recordR_Q_string.substring(x+31,x+39).trim().equals("00000000") || recordR_Q_string.substring(x+31,x+39).trim().equals("0")) {
					campoApp1 = " (rec. A)";
					}
				}
				if (recordR_Q_string.substring(x+17,x+19).trim().equals("01") || recordR_Q_string.substring(x+17,x+19).trim().equals("1")) {
					campoApp = "        Progr. campo: ";
					campoApp1 = " (rec. B)";
					} 

				if (recordR_Q_string.substring(x+17,x+19).trim().equals("03") || recordR_Q_string.substring(x+17,x+19).trim().equals("3")) {
					campoApp = "        Progr. campo: ";
					campoApp1 = " (rec. B)";
				}

				String campoApp2 = "";
				codCampo = recordR_Q_string.substring(x+23, x+31).trim();
				// Error 0108 tags the field "(rec. M)" and adds the span 2277-2279 to the value,
				// which needs a record of at least 2280 characters.
				if (recordR_Q_string.substring(x+19,x+23).equals("0108")) {
					campoApp1 = " (rec. M)";
					campoApp2 = " - sede: " + recordR_Q_string.substring(2277, 2280);
					
				}

				// Error 0007 drops the field code and label and later prints only the description;
				// flag 5 likewise clears the field code and both labels.
				if (recordR_Q_string.substring(x+19,x+23).equals("0007")) {
					codCampo = "";
					campoApp = "";
				}

				if (recordR_Q_string.substring(x+17,x+19).trim().equals("05") || recordR_Q_string.substring(x+17,x+19).trim().equals("5")) {
					codCampo = "";
					campoApp = "";
					campoApp1 = "";
				}

				v.addElement("");
				v.addElement("Codice errore: " + codErrore + modulo + campoApp + codCampo + campoApp1);
				
				// Flag 3 prints the text at x+55 to x+89 and returns at once, skipping later
				// blocks and the summary lines even when tipoRich is not 1.
				if (recordR_Q_string.substring(x+17,x+19).trim().equals("03") || recordR_Q_string.substring(x+17,x+19).trim().equals("3")) {
					descr   = recordR_Q_string.substring(x+55, x+90).trim();
					v.addElement(descr+salto+" ");
					return v;
				} else {


				/* Estraggo il descrittore */
				Scarti ls = new Scarti(recordR_Q_string.substring(30,32),codErrore, "17");
			 	descr = ls.getDescrizione();
				if (!descr.trim().equals("")) {
					if(recordR_Q_string.substring(x+19,x+23).equals("0007")){
						v.addElement(descr+salto+" ");
					}else{
						v.addElement(descr);
						importo = "";
						importo = recordR_Q_string.substring(x+39, x+71);
						ast = "";
						if (tipoRich != 1) {
							// The asterisk at x+105 is shown only when tipoRich is not 1, and it
							// sets aster so the explanation line is added once after the loop.
							if(recordR_Q_string.substring(x+105, x+106).trim().equals("*")){
								ast = "  *";
								aster = true;
							}
						}
						v.addElement("Valore: [" + importo + campoApp2 + "]"+ ast + salto+" ");
					}

				}else {
					v = new Vector<String>();
					v.addElement("Presenza di irregolarita' non decodificabili.");
					return v;
				}
			}
			}
			} x=x+106;
		q = q+1;
		}

		if (tipoRich == 1) {
			return v;
		}
		
		if(aster)
			v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'" + salto +"volte.");
		
		// The counters at 1152-1154 and 1155-1157 add rows when neither is blank nor 000, so 012
		// prints 12; a non-blank, non-zero flag at 1806 adds the software-check row.
		if (!recordR_Q_string.substring(1152, 1155).trim().equals("") && !recordR_Q_string.substring(1152, 1155).trim().equals("000"))
			v.addElement("Esistono ulteriori " + Integer.valueOf(recordR_Q_string.substring(1152, 1155) ).intValue() + " errori di tipo formale che comportano lo scarto della" + salto +"dichiarazione.");
		
		if (!recordR_Q_string.substring(1155, 1158).trim().equals("") && !recordR_Q_string.substring(1155, 1158).trim().equals("000"))
			v.addElement("Esistono ulteriori " + Integer.valueOf(recordR_Q_string.substring(1155, 1158) ).intValue() + " campi con incongruenze nei dati che comportano lo scarto" + salto +"della dichiarazione.");
			
		if (!recordR_Q_string.substring(1806, 1807).trim().equals("") && !recordR_Q_string.substring(1806, 1807).trim().equals("0"))
			v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
		return v;
	}
	
	private static String[] splittaRighe(String descr) {
		// StringTokenizer skips empty tokens, so blank lines vanish, and an empty string yields a
		// zero-length array, which the caller treats as undecodable.
		StringTokenizer st = new StringTokenizer(descr, "\n");
		String[] righe = new String[st.countTokens()];
		for (int i = 0; i < righe.length; i++)
			righe[i] = st.nextToken();
		return righe;
	}

}
/*	----------------
	FINE FILE Irregolarita.java 
	----------------	*/
