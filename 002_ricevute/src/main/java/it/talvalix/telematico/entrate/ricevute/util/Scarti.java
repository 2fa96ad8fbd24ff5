package it.talvalix.telematico.entrate.ricevute.util;

import it.talvalix.telematico.entrate.ricevute.Image;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.lang.StringUtils;

/**
 * La classe opera come il <code>Codici</code>
 * ma per i file di scarti.
**/
public class Scarti {

    public static final String fileName = "scarti";
     
    // descrizione del codice errore
    private String descrizione;

    /**
     * Costruttore. Sceglie il file di scarti a seconda di ultimeDuecifranno
     * e ritorna la descrizione relativa allo scarto con codErr (se esiste).
    **/
    public Scarti(String anno, String codErr, String ultimeDuecifranno) throws IOException {
       descrizione = "";

       String rigaCorrente = "";
       String codice = "";
       int posiz_descr = 0;
       InputStream is = Image.class
    		   .getResourceAsStream("/resources"+ultimeDuecifranno+"/txt/"+fileName+ultimeDuecifranno+".txt");

       BufferedReader bReader =new BufferedReader(new InputStreamReader(is, "UTF-8"));

       rigaCorrente = bReader.readLine();
       int annoXX = Integer.valueOf(anno);
       while(rigaCorrente!=null && StringUtils.isNotEmpty(rigaCorrente)){

           
           if (annoXX == 98 || annoXX == 99 || annoXX <= 1){
               codice = rigaCorrente.substring(0,3);
               posiz_descr = 3;
           }else{
               codice = rigaCorrente.substring(0,4);
               posiz_descr = 4;
           }	
           
           if (codice.equals(codErr)){
               // Memorizza la descrizione del codice errore. 
               setDescrizione(rigaCorrente.substring(posiz_descr).trim());
           }
           rigaCorrente = bReader.readLine();
              }
       bReader.close();
    }

    private void setDescrizione(String s) {
        descrizione = s;
    }

    /**
     * Restituisce la descrizione del codice errore
    **/
    public String getDescrizione() {
        return this.descrizione;
    }
}
