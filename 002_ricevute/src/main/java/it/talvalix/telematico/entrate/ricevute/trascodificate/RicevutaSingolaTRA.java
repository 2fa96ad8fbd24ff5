/*
 * Turns TRA R and Q records into formatted receipt lines, all placed in one "RICEVUTA FILE TRA"
 * section. Three get overloads take different inputs: a P record with raw R/Q strings, a single P
 * and R/Q pair, or a P record with a list of RecordRQ objects. getTesto formats the inherited
 * recR_Q against recP, so callers set both fields before each call. When a record closes its
 * receipt, getTesto also appends a version or date line and, for long R records, a check code.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RicevutaSingolaTRA extends RicevutaTipo {

	/**
	 * Walks the P string followed by the R/Q strings through Utilita.getTestoTRA, passing the
	 * untrimmed P string and the loop index. A DIN supply returns a receipt with no section.
	 */
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q, List<String> listaR_Q_S) throws Exception {
		
		BaseTelem.currentSystem = 4;
		
	    recP = recordP;
	    recR_Q = recordR_Q;
	    
	    String recordP_string = recP.getRecordP_string().trim();
	    
		List<String> listaP_R_Q = new ArrayList<String>();
		listaP_R_Q.add(recordP_string);
		listaP_R_Q.addAll(listaR_Q_S);
	    
	    
	    RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
	    
	    boolean scriviRicevuta = false;

	    boolean primaRicevuta = true;
	    
	    Vector<String> ricevuta = new Vector<String>();
  	    Vector<String> testo;
	      
	      if(!recordP.getSiglaFornitura().equalsIgnoreCase("DIN")){
	    	  
	    	  for(int i=0; i<listaP_R_Q.size();i++){
	    		  
	    		  String s = listaP_R_Q.get(i);
	    		  
	    		  // Scanning stops at the first string shorter than two characters or at a record
	    		  // of type Z; later records are ignored.
	    		  if (s.length() < 2)
	    			  break;
	    		  if (s.substring(17,18).equals("Z"))
	    			  break;
	    		  
	    		  if (s.substring(17,18).equals("R") || s.substring(17,18).equals("Q")){ 
	    			  testo = Utilita.getTestoTRA(recordP.getRecordP_string(),s, i,new Integer(2));
	    			  // The record is written when its progressive equals the total or is 000001.
	    			  // With a total of 000003, parts 000001 and 000003 qualify but 000002 does
	    			  // not.
	    			  if (s.substring(115,121).equals(s.substring(121,127)) || s.substring(115,121).equals("000001")) {
	    		    	  scriviRicevuta = true;
	    		  } else {
	    		    	  scriviRicevuta = false;
	    		  }
	    		      if(scriviRicevuta){
		    			  // The first written receipt starts without a separator; later ones that
		    			  // begin at 000001 get a blank line first.
		    			  if (primaRicevuta) {
	    			      for(int j=0; j<testo.size();j++){
	    			    	  ricevuta.addElement(testo.get(j));
	    			      }
	    			      primaRicevuta = false;
	    			  } else {
	    				  if (s.substring(115,121).equals("000001"))
	    					  ricevuta.addElement("");
	    				  for(int j=0; j<testo.size();j++){
	    					  ricevuta.addElement(testo.get(j));
	    				  }
	    			  }
	    			    	      
	    		      testo.removeAllElements();
	    		  } else {
	    			  if (s.substring(115,121).equals("000001"))
	    				  ricevuta.addElement("");
	    			  for(int j=0; j<testo.size();j++){
	    				  ricevuta.addElement(testo.get(j));
	    			  }
	    		  }
	    		      testo.removeAllElements();
	    	     }	
	    	  }
	    	  SezioneParte1 sez = new SezioneParte1();
	    	  for(int j=0; j<ricevuta.size();j++){
	    		  sez.addRiga("", ricevuta.get(j));
	    	  }
	    	  
	    	  
	    	  ricevutaParte1.sezioni.put("RICEVUTA FILE TRA", sez);
	    }
	      
	      Ricevuta ricevutaR = new Ricevuta();
	      ricevutaR.ricevutaParte1 = ricevutaParte1;
   
	    return ricevutaR;
	}
	
	
	/**
	 * primaRicevuta starts true on each call, so a qualifying record is copied with no leading
	 * blank line.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
	
	super.recP = recordP;
	super.recR_Q = recordR_Q;
	Ricevuta ricevuta = new Ricevuta();
	
	RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

	    boolean scriviRicevuta = false;

	    boolean primaRicevuta = true;
	      
	    Vector<String> vettoreRighe = new Vector<String>();
	    Vector<String> testo;
	    // getTesto reads the recP and recR_Q fields assigned just above.
	    testo = getTesto();
    
    
	      if (recR_Q.getRecordR_Q_string().substring(115, 121).equals(recR_Q.getRecordR_Q_string().substring(121, 127)) || recR_Q.getRecordR_Q_string().substring(115, 121).equals("000001")) {
	    	  scriviRicevuta = true;
	      } else {
	    	  scriviRicevuta = false;
	      }
			  if(scriviRicevuta){
			      if (primaRicevuta) {
			    	  for(int j=0; j<testo.size(); j++){
			    		  vettoreRighe.addElement(testo.get(j));
			    	  }
			    	  primaRicevuta = false;
			      } else {
			    	  if (recR_Q.getRecordR_Q_string().substring(115, 121).equals("000001"))
			    		  vettoreRighe.addElement("");
			    	  for(int j=0; j<testo.size(); j++){
			    		  vettoreRighe.addElement(testo.get(j));
			    	  }
			      }
			      testo.removeAllElements();
			  } else {
			      if (recR_Q.getRecordR_Q_string().substring(115, 121).equals("000001"))
			    	  vettoreRighe.addElement("");
			      for(int j=0; j<testo.size(); j++){
			    	  vettoreRighe.addElement(testo.get(j));
			      }
			  }
			  testo.removeAllElements();
	      SezioneParte1 sez = new SezioneParte1();
	  	  for(int j=0; j<vettoreRighe.size();j++){
	  		  sez.addRiga("", vettoreRighe.get(j));
	  	  }
	  	  
	  	  
	  	  ricevutaParte1.sezioni.put("RICEVUTA FILE TRA", sez);
	  	  ricevuta.ricevutaParte1 = ricevutaParte1;
    return ricevuta;
  }

	
	
  /**
   * Concatenates the getTesto lines of every record in list order, with no filtering and no blank
   * separators. recR_Q is left pointing at the last record, and an empty list gives an empty
   * section.
   */
  public Ricevuta get(RecordP recordP, List<RecordRQ> recordsRQ) throws Exception {
    
    recP = recordP;
    
    Ricevuta ricevuta = new Ricevuta();
	RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

    Vector<String> vettoreRighe = new Vector<String>();
	Vector<String> testo;

    for(RecordRQ record : recordsRQ){
      recR_Q = record;
	  testo = getTesto();
	  for(int j=0; j<testo.size(); j++){
			 vettoreRighe.addElement(testo.get(j));
		  }
    }
      SezioneParte1 sez = new SezioneParte1();
      
	  for(int j=0; j<vettoreRighe.size();j++){
		  sez.addRiga("", vettoreRighe.get(j));
	  }
	  

      
	  ricevutaParte1.sezioni.put("RICEVUTA FILE TRA", sez);
	  ricevuta.ricevutaParte1 = ricevutaParte1;
	  return ricevuta;
  }

  
  /**
   * Builds the lines for the current recR_Q. The receipt date is assembled from the P record's
   * positions 46-54 in year, month, day order and shown as day/month/year, and the default version
   * comes from P positions 66-68.
   */
  public Vector<String> getTesto() {
	    Vector<String> vettoreRighe = new Vector<String>();
	    
	    String giorno = "";
	    String mese = "";
	    String anno = "";
	    String dataRicevuta = new String();
	    String versione = new String();

	    String ProgRecordRicevuta = "";
	    String TotRecordRicevuta = "";

	    String source = recP.getRecordP_string();

	    giorno = source.substring(52, 54);
	    mese = source.substring(50, 52);
	    anno = source.substring(46, 50);
	    dataRicevuta = giorno + "/" + mese + "/" + anno;

	    versione = source.substring(66, 68).trim();

	    source = recR_Q.getRecordR_Q_string();
	    
	    
	    ProgRecordRicevuta = source.substring(115, 121);
	    TotRecordRicevuta = source.substring(121, 127);
	    vettoreRighe = Utilita.formatTesto(source, new Integer(2), "");
	    // Closing lines are added only when the progressive equals the total, that is on the last
	    // record of a receipt.
	    if (ProgRecordRicevuta.equals(TotRecordRicevuta)) {
	    	
	    	// Flag '1' at 137 takes the version from the record's positions 138-140 and keeps the
	    	// P date.
	    	if (source.substring(137, 138).equals("1")) {
	    		versione = source.substring(138, 140).trim();
	    		vettoreRighe.addElement("");
	    		vettoreRighe.addElement(" Versione n. " + versione + " del " + dataRicevuta);
	    	} else {
	    	
	    		// A record date at 140-148 that is neither blank nor zeros replaces the P date and
	    		// clears the version. The version is refilled from 138-140 unless that field is
	    		// blank, 00 or 0.
	    		if ((!source.substring(140, 148).trim().equals("")) && (!source.substring(140, 148).trim().equals("00000000"))) {
	    			dataRicevuta = source.substring(146, 148) + "/" + source.substring(144, 146) + "/" + source.substring(140, 144);
	    			versione = "";          
	    			if ((!source.substring(138, 140).trim().equals("")) && (!source.substring(138, 140).trim().equals("00")) && (!source.substring(138, 140).trim().equals("0")))
	    				versione = source.substring(138, 140).trim();
	    		}
	    		
	    	
	    		// A non-empty, non-zero version gives a "Versione n. ... del ..." line; otherwise
	    		// only "Li," with the date is shown.
	    		if ((!versione.equals("")) && (!versione.equals("00")) && (!versione.equals("0"))) {
	    			vettoreRighe.addElement("");
	    			vettoreRighe.addElement(" Versione n. " + versione + " del " + dataRicevuta);
	    		} else {
	    			vettoreRighe.addElement("");
	    			vettoreRighe.addElement(" Li, " + dataRicevuta);
	    		}
	    	}
	    	// codice di riscontro della ricevuta, presente solo nei record R lunghi oltre 2000 caratteri
	    	String hashRicevuta = "";
	    	if ((source.substring(17, 18).equals("R")) &&  ((source.length() > 2000))){	
	    		// The check code is read from 2000-2039, so such a record must be at least 2039
	    		// characters long.
	    		hashRicevuta = source.substring(2000, 2039).trim();
	    		vettoreRighe.addElement(" Codice di riscontro della ricevuta: " + hashRicevuta);
	    	}
	    }

	    return vettoreRighe;
	  }

	

}
