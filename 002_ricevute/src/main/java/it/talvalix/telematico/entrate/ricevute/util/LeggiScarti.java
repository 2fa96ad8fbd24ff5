package it.talvalix.telematico.entrate.ricevute.util;

import it.talvalix.telematico.entrate.ricevute.Image;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Legge la descrizione di un codice errore
 * dai file di scarti.
**/
public class LeggiScarti {

    // descrizione del codice errore
    private String descrizione;

    private static String FS = java.io.File.separator;

    // in cui va a leggere la descrizione.
    private InputStream is;	

    /**
     * Reads from disk, not the classpath. If the file is missing, descrizione stays "". The code
     * is 4 characters wide only for anno "02", otherwise 3. Scanning continues after a match, so
     * the last matching line wins.
     */
    public LeggiScarti(String anno, String codErr){
        descrizione = "";

        String RigaCheLegge = "";
        String codice = "";
        int posiz_descr = 0;
        java.io.File f = new java.io.File(CurrentDirectory.getRoot() + "prog" + FS + "scarti" + anno + ".txt");
        if (!f.exists())
            return;
        try{

            BufferedReader In = null;
            In = new BufferedReader(new FileReader(CurrentDirectory.getRoot() + "prog" + FS + "scarti" + anno + ".txt"));

            // Finche' non raggiunge la fine del file
            RigaCheLegge = In.readLine();
            while (RigaCheLegge != null){
                if (anno.equals("02")){
                    codice = RigaCheLegge.substring(0,4);
                    posiz_descr = 4;
                }else{
                    codice = RigaCheLegge.substring(0,3);
                    posiz_descr = 3;
                } 
                if (codice.equals(codErr)){
                    // Se lo trova..
                    // Memorizza la descrizione del codice errore. 
                    setDescrizione(RigaCheLegge.substring(posiz_descr).trim());
                }
                RigaCheLegge = In.readLine();
            }
            // Chiude il file
            In.close();
        }catch (Throwable e){}			 

    }

    /**
     * Reads the classpath resource for anno. The code is 3 characters wide for years 98, 99 and 1
     * or less, otherwise 4. An empty resource returns with "".
     */
    public LeggiScarti(String anno, String codErr,String tipoChiamata){
        descrizione = "";

        String RigaCheLegge = "";
        String codice = "";
        int posiz_descr = 0;

        is = Image.class
        		.getResourceAsStream("/resources"+anno+"/txt/scarti"+anno+".txt");

        try{

            BufferedReader In = null;
            In =new BufferedReader(new InputStreamReader(is, "UTF-8"));

            // Finche' non raggiunge la fine del file
            RigaCheLegge = In.readLine();
            if (RigaCheLegge==null) return;
            // A non-numeric anno throws here and is swallowed by the catch below, leaving "".
            int annoXX = Integer.valueOf(anno);

            while (RigaCheLegge != null){
                if (annoXX == 98 || annoXX == 99 || annoXX <= 1){
                    codice = RigaCheLegge.substring(0,3);
                    posiz_descr = 3;
                }else{
                    codice = RigaCheLegge.substring(0,4);
                    posiz_descr = 4;
                }	
                if (codice.equals(codErr)){
                    // Se lo trova..
                    // Memorizza la descrizione del codice errore. 
                    setDescrizione(RigaCheLegge.substring(posiz_descr).trim());
                }
                RigaCheLegge = In.readLine();
            }
            // Chiude il file
            In.close();
        }catch (Throwable e){}			 


    }

    private void setDescrizione(String s)
    { descrizione = s;
    }

    /**
     * Restituisce la descrizione del codice errore
    **/
    public String getDescrizione(){
        return this.descrizione;
    }
}
