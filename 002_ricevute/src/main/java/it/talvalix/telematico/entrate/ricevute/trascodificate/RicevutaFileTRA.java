/*
 * Builds the file-level receipt for a transmission from lists of P-record and R/Q-record strings.
 * Each P record adds header lines from Utilita.CreaStringaRicFile, and year/version lines follow
 * the last one. If the rejected count read from the P records is positive, each Q record adds
 * lines from Utilita.CreaStringaElencoScarti. Those lines come after a title naming the file. When
 * the first P record has DIN at 27-30, the single "RICEVUTA FILE TRA" section is returned empty.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class RicevutaFileTRA extends RicevutaTipo {
	/**
	 * listRecordP must not be empty, and its strings must be at least 114 characters long.
	 */
	public Ricevuta get(List<String> listRecordP, List<String> listRecordR_Q) throws Exception {
		BaseTelem.currentSystem = 4;
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
	    String recordP_string ;
	       
	    Vector<String> RigaDaVisualizzare =new Vector<String>();
	    Vector<String> RigaScarti =new Vector<String>();
	    String scarti;
	    String nomeFile ;
	    boolean flagTestata= false;
	    Vector<String> titolo = new Vector<String>();
	    Vector<String> testo = new Vector<String>();
	    String headerRicevutaFile ="";  	
	    Integer numScarti =0;
	    	
	    Vector<String> creaStringa ;
	      int i,j;
	      int numeroScarti=0;
	      


        SezioneParte1 sez = new SezioneParte1();
	      
	    if (!listRecordP.get(0).substring(27,30).equalsIgnoreCase("DIN")) {
	    
	    nomeFile = "";
	    for(i=0; i < listRecordP.size(); i++){
    		recordP_string =listRecordP.get(i);
    		// A non-numeric count at 60-66 leaves numScarti at its previous value. numeroScarti
    		// therefore ends as the last numeric count read, or 0 if none is numeric.
    		scarti=(recordP_string.substring(60,66));
    	    	if (StringUtils.isNotEmpty(scarti) && NumberUtils.isNumber(scarti)){
    	    		 numScarti =Integer.valueOf(scarti);
    	    	}
    	    	
        	numeroScarti=(numScarti);
        	
        	RigaScarti =new Vector<String>();
        	// A P record with a blank name keeps the name found in an earlier record, so the last
        	// non-blank name wins.
        	if (!(recordP_string.substring(68,114).trim()).equals(""))
        		nomeFile = recordP_string.substring(68,114).trim();
        	else if (!(recordP_string.substring(38,46).trim()).equals("")){
        		nomeFile = recordP_string.substring(38,46).trim();
        	}
        	
        	creaStringa = Utilita.CreaStringaRicFile(recordP_string,headerRicevutaFile); 
        	for (j=0; j<creaStringa.size();j++)
        		RigaDaVisualizzare.addElement(creaStringa.get(j));
        	
        	// Year and version lines are taken from the first P record but appended only once,
        	// after the last one.
        	if (i == listRecordP.size()-1){
              	creaStringa = Utilita.getAnnoEVersione(listRecordP.get(0));
              	for (j=0; j<creaStringa.size();j++)
              		RigaDaVisualizzare.addElement(creaStringa.get(j));
        	}
		}
	    if (numeroScarti > 0){
	    	for(i=0; i<listRecordR_Q.size();i++){
	    		// Strings of two characters or fewer are skipped before the substring calls, which
	    		// would otherwise fail on them.
	    		if (listRecordR_Q.get(i).length() > 2){
	    			if (listRecordR_Q.get(i).substring(17,18).equals("Q")){
	    				if (listRecordR_Q.get(i).substring(115,121).equals("000001"))
	    					testo.addElement("");
	    				if (listRecordR_Q.get(i).substring(115,121).equals("000001")){
	    					if ((listRecordR_Q.get(i).substring(115,121).equals(listRecordR_Q.get(i).substring(121,127))))
	    						testo.addElement("");
	    				}
	    				creaStringa = Utilita.CreaStringaElencoScarti(listRecordR_Q.get(i));
		    	    	for (j=0; j<creaStringa.size();j++)
		    	    		RigaScarti.addElement(creaStringa.get(j));
	    			}
	    		}
	    	}
	    }else
	    	RigaScarti.removeAllElements();

	    
	    // With flagTestata false, the title is three blank lines, the heading with the file name,
	    // and two blank lines.
	    if (!flagTestata){
	    	titolo.addElement("");
	    	titolo.addElement("");
	    	titolo.addElement("");
	    	titolo.addElement("         ELENCO DEI DOCUMENTI SCARTATI DEL FILE: "+nomeFile);
	    	titolo.addElement("");
	    	titolo.addElement("");
	    }else{
	    	titolo.addElement("");
	    	titolo.addElement("");
	    }
			

	   // With rejections, the order is header lines, title, then rejection lines; without them,
	   // only the header lines are shown.
	   if (!RigaScarti.isEmpty()) {
		   for(i=0; i<RigaDaVisualizzare.size();i++){ 
			  sez.addRiga("",RigaDaVisualizzare.get(i));
		   }
		   
		   for(i=0; i<titolo.size();i++){ 
			  sez.addRiga(""+titolo.get(i),"");
		   }
		    
		   for(i=0; i<RigaScarti.size();i++){ 
			  sez.addRiga("",RigaScarti.get(i));
		   }
	   }else{
		   for(i=0; i<RigaDaVisualizzare.size();i++){ 
			  sez.addRiga("",RigaDaVisualizzare.get(i));
		   }
	   }
	    }
	   
      ricevutaParte1.sezioni.put("RICEVUTA FILE TRA", sez);
      Ricevuta ricevutaTRA = new Ricevuta();
      ricevutaTRA.ricevutaParte1 = ricevutaParte1;
      return ricevutaTRA;
  }

  @Override
  public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
    // This overload returns null; only the list overload builds the receipt.
    return null;
  }
	

}
