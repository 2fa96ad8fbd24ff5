/*
 * Builds the "ALTRI DATI" section of receipt part one from fixed offsets of the R/Q record string.
 * getAltriDatiGeneric acts only for model codes RSP, RSC and RNC. It adds the title, the lines
 * getAltriDati composes for that code, and a closing "Situazioni particolari" line. Fields without
 * a usable value print as dashes.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneAltriDati {
	
public static SezioneParte1 getAltriDatiGeneric(String recordR_Q_string) {
		SezioneParte1 sezione = new SezioneParte1();
	    String Titolo = "ALTRI DATI";
		// Any other model code returns a section with no title and no text.
		if (recordR_Q_string.substring(27,30).equals("RSP") 
			|| recordR_Q_string.substring(27,30).startsWith("RSC")
			|| recordR_Q_string.substring(27,30).startsWith("RNC")) {
		sezione.titolo.add(Titolo);
		Vector<String> altri_dati= new Vector<String>();
		altri_dati = getAltriDati(recordR_Q_string);
			for(int i=0; i<altri_dati.size(); i++){	
				sezione.testo.add(altri_dati.elementAt(i).toString());
			}
	     	String situaz_particolari="--";
			// Offsets 2005-2006 are trimmed, and blank, "0" or "00" keeps "--". For example, " 7"
			// prints as "7".
			if (!recordR_Q_string.substring(2005,2007).trim().equals("") &&
				!recordR_Q_string.substring(2005,2007).trim().equals("0") &&	
				!recordR_Q_string.substring(2005,2007).trim().equals("00")			                             			                             		
				) {
				situaz_particolari=recordR_Q_string.substring(2005,2007).trim();
			}
			sezione.testo.add("Situazioni particolari: "+situaz_particolari);
		}
		return sezione;
	}

/**
 * Line layout depends on the exact model code; codes other than RSP, RSC and RNC yield an empty
 * vector.
 */
public static Vector<String> getAltriDati(String recordR_Q){	
	//1) Grandi contribuenti
	String grandiContribuenti="NO";
	//2) Onlus-tipo soggetto
	String onlus="---";
	//3) Tipo soggetto
	String tipoSoggetto="---";
	//4) Onlus-settore attività
	String settoreAttiv="---";
	//5) Canone Rai
	String canoneRAI="---";
	Vector<String> v= new Vector<String>();

	//1) Grandi contribuenti
	if(recordR_Q.substring(2170,2171).trim().equals("1")) {
	 grandiContribuenti="SI";
	}
	//2) Onlus-tipo soggetto
	if(recordR_Q.substring(2166,2167).trim().equals("1") || recordR_Q.substring(2166,2167).trim().equals("2") ||
	   recordR_Q.substring(2166,2167).trim().equals("3")){	
		 // Only the values 1, 2 and 3 at offset 2166 are copied; any other value leaves "---".
		 onlus=recordR_Q.substring(2166,2167);
	   }

	//3) Tipo soggetto
	if(recordR_Q.substring(2166,2167).trim().equals("1") || recordR_Q.substring(2166,2167).trim().equals("2")){	
		 tipoSoggetto=recordR_Q.substring(2166,2167);
	   }

	//4) Onlus-settore attività
	if(!recordR_Q.substring(2167,2169).trim().equals("")
	   && !recordR_Q.substring(2167,2169).trim().equals("00")
	   && !recordR_Q.substring(2167,2169).trim().equals("0")){	
		// The two characters are kept untrimmed, so " 5" prints with its leading space.
		settoreAttiv=recordR_Q.substring(2167,2169);
	}
	
	//5) Canone Rai
	String canoneRai = recordR_Q.substring(2178,2179);
	if (canoneRai==null || canoneRai.equals("")) {
	  	canoneRai = "---";
	}

	//6) Impresa sociale
	String impresaSociale = "---";
	if(recordR_Q.substring(407,408).equals("1")) {				
		impresaSociale = "SI";
	}
		
	// A "0" at offset 2178 suppresses this whole line, including the large-taxpayer flag, not just
	// the RAI value.
	if(!recordR_Q.substring(2178,2179).equals("0")){
		if(recordR_Q.substring(27,30).equals("RSP")){
			v.addElement("Grandi contribuenti: "+grandiContribuenti+"   Canone RAI: "+canoneRai);
		}else if(recordR_Q.substring(27,30).equals("RSC")){
			v.addElement("Grandi contribuenti: "+grandiContribuenti+"  Canone RAI: "+canoneRai +"  Impresa Sociale: "+impresaSociale);
		}else if(recordR_Q.substring(27,30).equals("RNC")){
			v.addElement("Canone RAI: "+canoneRai +"   Impresa sociale: "+impresaSociale);
		}
	}
	
	// ONLUS details print only for RNC and RSC. RSP gets its own impresa sociale line below
	// instead.
	if(recordR_Q.substring(27,30).equals("RNC") || recordR_Q.substring(27,30).equals("RSC")){
		v.addElement("ONLUS - Tipo soggetto: "+onlus+"   ONLUS - Settore di attivita': "+settoreAttiv);
	}
	
	if(recordR_Q.substring(27,30).equals("RSP")){
		v.addElement("Impresa sociale:" + impresaSociale);
	}	
	
	return v;
}
}
