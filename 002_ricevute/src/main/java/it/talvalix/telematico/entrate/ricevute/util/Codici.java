/*
 * Loads the code table for one model/year key from a bundled UTF-8 text resource chosen by the
 * two-digit suffix, keeping each matching line's code and description in two parallel vectors, so
 * index i of getCodici pairs with index i of getDescrizione. Reading stops at end of file or at
 * the first empty line.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import it.talvalix.telematico.entrate.ricevute.Image;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class Codici {
    public static final String fileName = "codici";
    
    private Vector<String> tabellaCodici = null;
    private Vector<String> tabellaDescrizioni = null;

    
    public Codici(String modelloAnno, String ultimeDuecifranno) throws IOException  {

    	// Crea le tabelle con i vari codici.
    	// ======================================================
        tabellaCodici = new Vector<String>();
        tabellaDescrizioni = new Vector<String>();

        String rigaCorrente = "";
        InputStream is = Image.class
        		.getResourceAsStream("/resources"+ultimeDuecifranno+"/txt/"+fileName+ultimeDuecifranno+".txt");
        BufferedReader bReader =new BufferedReader(new InputStreamReader(is, "UTF-8"));

        rigaCorrente = bReader.readLine();
        String codice = "";
        String descrizione = "";
      
        while(rigaCorrente!=null && StringUtils.isNotEmpty(rigaCorrente)){
            // Lines shorter than the substrings taken here throw StringIndexOutOfBoundsException;
            // the code is the eight characters after the five-character key.
            if (rigaCorrente.substring(0,5).equals(modelloAnno)) {
                codice = rigaCorrente.substring(5,13);
                // The key from index 3 must parse as an integer; for 98, 99 or up to 0 the
                // description sits in columns 15 to 60 (15 to 67 for "00"), otherwise it is
                // everything from column 13.
                int anno = Integer.valueOf(modelloAnno.substring(3));
                if (anno == 98 || anno == 99 || anno <= 0){
                    descrizione = rigaCorrente.substring(15,60);
                    if (modelloAnno.substring(3).equals("00"))
                        descrizione = rigaCorrente.substring(15,67);
                }else{
                    descrizione = rigaCorrente.substring(13);                	
                }
                tabellaCodici.addElement(codice);
                tabellaDescrizioni.addElement(descrizione);
            }
            rigaCorrente = bReader.readLine();
        }       
        bReader.close();
    }

    public Vector<String> getCodici() {
        return tabellaCodici;
    }
    
    public Vector<String> getDescrizione() {
        return tabellaDescrizioni;
    }

}
