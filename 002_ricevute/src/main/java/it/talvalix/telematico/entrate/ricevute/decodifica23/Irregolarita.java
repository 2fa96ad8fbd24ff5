/*
 * Turns the error area of an R/Q record into printable lines for the irregularity section of the
 * receipt. The static get reads up to five 106-character error blocks, starting at offset 622, and
 * decodes each one in one of three ways: through Diagnostico for codes above 999, from the
 * record's own text for record type 03, or through Scarti otherwise. When a description cannot be
 * found, everything gathered so far is discarded and only a "non decodificabili" line is returned.
 * When tipoRich is not 1, it also adds an identifying first line, a note on asterisks and the
 * counts of further errors stored at fixed offsets.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.util.Scarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

public class Irregolarita {
	

    /*
     * Metodo che recupera le irregolarita'.
     **/
    public static Vector<String> get(int tipoRich, String recordR_Q_string, String tipoChiamata)
    	throws IOException {

    	// Rows accumulate here in print order; on a decoding failure this vector is replaced by a
    	// fresh one holding only the failure message.
    	Vector<String> v = new Vector<String>();

    	/* Sezione Irregolarità */

		String   importo = "";

		int		k;

		String  Progressivo;
		String  Progressivo1;
		String  id_dichiar;
	
		boolean    aster     = false;		
		// Start of the current error block; every field of a block is read at a fixed distance
		// from x, for example the code at x+19..x+23.
		int		   x         = 622; //corrisponde a 685-63, offset del primo errore
		String     codErrore = "";
		String     modulo    = "";
		String     codCampo  = "";
		String     campoApp  = "";
		String     campoApp1 = "";
		String     ast       = "";
		String     descr     = "";
		int        cod_descr = 0;
		String     salto     = "";

		// recupera record di partenza
		Progressivo  = recordR_Q_string.substring (18, 27);	
		// recupera record della stringa di ingresso
		Progressivo1 = recordR_Q_string.substring (605, 614);
		// Twenty-character declaration identifier, used in the first line when its trimmed length
		// is exactly 5 and the model code at 27–32 starts with "IRA".
		id_dichiar   = recordR_Q_string.substring (54, 74);

		// The identifying line is written only when the first block's field at x+18..x+22 is not
		// blank; otherwise the first row is a block's blank separator row.
		if (!recordR_Q_string.substring (x + 18, x + 22).trim().equals("") &&
		    (tipoRich != 1)  ) {

			if (id_dichiar.trim().length() == 5 &&
			    recordR_Q_string.substring (27, 32).startsWith("IRA") &&
			    (tipoRich != 1)
			   ) {
				v.addElement("Identificativo dichiarazione: " +
				             id_dichiar);
			}
			else {
				// The fallback line shows the progressive numbers at 18–27 and 605–614.
				v.addElement("Record da " + Progressivo + "  a  " +
				             Progressivo1);
			}

		}

		// cinque blocchi di errore da 106 caratteri ciascuno
		k = 1;			
		// The loop runs for k = 1 to 5, reading blocks at x = 622, 728, 834, 940 and 1046; any
		// block whose code field is blank adds nothing.
		do {									

			if (!recordR_Q_string.substring (x + 19, x + 23).trim().equals("")) {
				// A non-blank code that is not numeric makes Integer.valueOf throw
				// NumberFormatException. For example, "1234" goes to Diagnostico, while "0108"
				// becomes 108 and is decoded locally.
				cod_descr = Integer.valueOf(recordR_Q_string.substring (x + 19, x + 23).trim()).intValue();
				modulo    = "";
				// con codice > 999 la descrizione viene dalla diagnostica
				if (cod_descr > 999) {
					// passo il modello e la chiave dell'errore alla funzione leggi
					descr = Diagnostico.leggi(recordR_Q_string.substring (27, 32), recordR_Q_string.substring (x, x + 105));

					// An empty diagnostic text, or one that yields no rows, ends the whole call
					// with only the failure message; otherwise a blank row precedes each returned
					// line.
					String[] righe = Utilita.splittaRighe(descr);
					if ( descr.equals("") )
					{
						v = new Vector<String>();
						v.addElement("Presenza di irregolarita' non decodificabili.");
						return v;
					} else if (!descr.equals("") && righe.length > 0 )
					{
						v.addElement("");
						for (int i = 0; i < righe.length; i++) {
							v.addElement(righe[i] + " ");
						}
					} else {
						v = new Vector<String>();
						v.addElement("Presenza di irregolarita' non decodificabili.");
						return v;
					}
				}
				else {
					// recuperiamo il codice di errore
					codErrore = recordR_Q_string.substring (x + 19, x + 23).trim();

					modulo = "";
					// The module number is shown only when its field at x+31..x+39 is not blank,
					// "0" or "00000000".
					if (!recordR_Q_string.substring (x + 31, x + 39).trim().equals("") &&
					    !recordR_Q_string.substring (x + 31, x + 39).trim().equals("00000000") &&
					    !recordR_Q_string.substring (x + 31, x + 39).trim().equals("0")) {
						modulo = "        N. Modulo: " + recordR_Q_string.substring (x + 31, x + 39).trim();
					}

					campoApp = "        Codice campo: ";
					campoApp1 = "";
					// The record type at x+17..x+19 picks the field label. "0" or "00" gives a
					// progressive label with "(rec. A)" when the module field is zero, and "1" or
					// "3" gives "(rec. B)".
					if ( recordR_Q_string.substring (x + 17, x + 19).trim().equals("00") || 
					     recordR_Q_string.substring (x + 17, x + 19).trim().equals("0"))
					{	
						campoApp = "        Progr. campo: ";			
						if (recordR_Q_string.substring (x + 31, x + 39).trim().equals("00000000") ||
						    recordR_Q_string.substring (x + 31, x + 39).trim().equals("0")) {			
							campoApp1 = " (rec. A)";
						}
					}

					if ( recordR_Q_string.substring (x + 17, x + 19).trim().equals("01") ||
					     recordR_Q_string.substring (x + 17, x + 19).trim().equals("1"))
					{	
						campoApp = "        Progr. campo: ";			
						campoApp1 = " (rec. B)";
					}

					if ( recordR_Q_string.substring (x + 17, x + 19).trim().equals("03") ||
					     recordR_Q_string.substring (x + 17, x + 19).trim().equals("3"))
					{	
						campoApp = "        Progr. campo: ";			
						campoApp1 = " (rec. B)";
					}
					String campoApp2 = "";
					codCampo = recordR_Q_string.substring (x + 23, x + 31).trim();

					// gestione modulo M
					if ( recordR_Q_string.substring (x + 19, x + 23).equals("0108") )
					{	
						campoApp1 = " (rec. M)";			
						campoApp2 = " - sede: " + recordR_Q_string.substring (2277, 2280);
					}

					if ( recordR_Q_string.substring (x + 19, x + 23).equals("0007") ) {
						codCampo = "";
						campoApp = "";
					}

					// This type check comes after the 0108 and 0007 checks, so type 5 clears the
					// field code, label and record marker set by any of them.
					if ( (recordR_Q_string.substring (x + 17, x + 19)).trim().equals("05") ||
					     (recordR_Q_string.substring (x + 17, x + 19)).trim().equals("5") ) {
						codCampo = "";
						campoApp = "";
						campoApp1 = "";
					}

					v.addElement("");
					v.addElement("Codice errore: " + codErrore + modulo + campoApp +
					             codCampo + campoApp1);


					// con tipo 03 la descrizione e' presa direttamente dal record
					if ( (recordR_Q_string.substring (x + 17, x + 19)).trim().equals("03")  ||
					     (recordR_Q_string.substring (x + 17, x + 19)).trim().equals("3") ) {
						// Messaggio di errore
						descr=recordR_Q_string.substring (x+55,x+90).trim();
						// Returning here skips any later blocks and all trailing notes and counts.
						v.addElement(descr + salto + " ");	
						return v;
					} else {
						// The description is looked up by model characters 30–32, the error code
						// and year "23"; a blank result replaces all rows with the failure
						// message.
						Scarti   ls  = new Scarti(recordR_Q_string.substring(30, 32), codErrore, "23");
						descr = ls.getDescrizione();
						if (descr.trim().equals(""))
						{
							v = new Vector<String>(); 
							v.addElement("Presenza di irregolarita' non decodificabili.");
							return v;
						}
						if ( recordR_Q_string.substring (x + 19, x + 23).equals("0007") ) {
							v.addElement(descr + salto + " ");
						}
						else {
							v.addElement(descr);
							importo = "";			
							// The value is taken untrimmed, 32 characters from x+39, and is
							// printed between brackets.
							importo = recordR_Q_string.substring (x + 39,x + 71);
							// Se valore erroneo
							ast = "";  // asterisco
							if (tipoRich != 1) {
								// An asterisk at x+105 marks a repeated error and turns on the
								// closing note; it is checked only when tipoRich is not 1.
								if (recordR_Q_string.substring (x + 105, x + 106).trim().equals("*")) {
									ast = "  *";
									aster = true;
								}
							}
							v.addElement("Valore: [" + importo + campoApp2 + "]" + ast  + salto + " ");
						}
					}
				}
			}

			x = 622 + 106*k;						
			k++; 
		}									
		while (k < 6);

		// With tipoRich 1 only the block rows are returned, without notes or counts.
		if (tipoRich == 1) {
			return v;						
		}

		if (aster) {
			// gestione dell'asterisco (valori erronei ripetuti)
			v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'" + salto + 
			             "volte.");            
		}

		// formali ritornati
		if ( (recordR_Q_string.substring (1152, 1155)).trim().equals("") ||
		     (recordR_Q_string.substring (1152, 1155)).trim().equals("000") ) {
		}
		else {
			// The three-digit counts at 1152–1155 and 1155–1158 are shown as integers, so "012"
			// prints as 12; a blank or "000" count adds no line.
			v.addElement("Esistono ulteriori " +
			             Integer.valueOf(recordR_Q_string.substring (1152, 1155)).intValue() +
			             " errori di tipo formale che comportano lo scarto della" + salto +
			             "dichiarazione.");
		}
		// campi incongruenti
		if ( (recordR_Q_string.substring (1155, 1158)).trim().equals("") ||
		     (recordR_Q_string.substring (1155, 1158)).trim().equals("000") ) {
		}
		else {
			v.addElement("Esistono ulteriori " +
			             Integer.valueOf(recordR_Q_string.substring (1155, 1158)).intValue() +
			             " campi con incongruenze nei dati che comportano lo scarto" + salto +
			             "della dichiarazione.");
		}
		// controlli automatici
		if ( (recordR_Q_string.substring (1806, 1807)).trim().equals("") ||
		     (recordR_Q_string.substring (1806, 1807)).trim().equals("0") ) {
		}
		else {
			// A single flag character at 1806 that is neither blank nor "0" adds the
			// software-check line.
			v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
		}

		return v;
	}  // get()

}  // class
