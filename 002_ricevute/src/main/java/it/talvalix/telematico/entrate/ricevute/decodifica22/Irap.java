/*
 * Builds the two printable parts of an IRAP 2022 receipt from a fixed-width R/Q record string and
 * its companion P record. getParte1 fills a RicevutaParte1 with named sections: model, declaration
 * type, taxpayer, declarant, signature, visa, submission commitment and, for some call types,
 * check codes. getParte2 fills a RicevutaParte2 with the accounting summary, irregularities,
 * notices, technical notes and an office line. Both methods read the records, call type and office
 * stored by the constructor. The character at index 17 of the record (R or Q) changes the wording
 * of the result.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class Irap extends Modello {
	
	/**
	 * Only stores its arguments in fields not declared here, which getParte1 and getParte2 read
	 * later, so the records must already be loaded when either method runs.
	 */
	public Irap(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
		
	}


	  /**
	   * The quadri argument is used only to format the signatures; the section map keys are the
	   * names later consumers look up.
	   */
	  public RicevutaParte1 getParte1( Quadri quadri) throws Exception {
	    RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
	    
	    String recordR_Q_string="";
	    
	    String TitoloSezione2 = "DICHIARANTE DIVERSO DAL";
	    String TitoloSezione2a = "CONTRIBUENTE";
	    String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
	    String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
	    String TitoloSezione4a = "TELEMATICA";
	    String TitoloSezione8 = "TIPO DI DICHIARAZIONE";
	    
	    recordR_Q_string = recR_Q.getRecordR_Q_string();
	    
	    //Testata
	    if (CallType.isEntratel(tipoChiamata)) {
	      Testata testata = new Testata(recR_Q);
	      ricevutaParte1.setTestata(testata.get(tipoChiamata));
	    } 
	    
	    //Modello
	    String tipoDocumento = "IRAP 2022";
	    SezioneParte1 sezModello=null;
	    SezioneParte1 sezModelloParte2=null;
	    
	  	// Fisconline calls get a bare model section with no accepted or rejected line, and
	  	// "MODELLO PARTE 2" stays null. Other calls build two separate model sections, and only
	  	// the first one gets the outcome line.
	  	if ( CallType.isFisconline(tipoChiamata) ) {
			sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);			
		}
		else{
			sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			sezModelloParte2 = SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			if (recR_Q.isScarto()) {
					sezModello.titolo.add("LA DICHIARAZIONE NON E' STATA ACCOLTA");							
					}
			else {
					sezModello.titolo.add("LA DICHIARAZIONE E' STATA ACCOLTA" );							
					}
					

			}
	    
	    
	    // Both keys are always put, even when the value is null, so readers of the map must handle
	    // a null "MODELLO PARTE 2".
	    ricevutaParte1.sezioni.put("MODELLO",sezModello);
	    ricevutaParte1.sezioni.put("MODELLO PARTE 2",sezModelloParte2);
	    
	    
	    //Tipo dichiarazione
	    SezioneParte1 sezTipoDich = new SezioneParte1();
	    Vector<String> v = SezioneTipoDichiarazione.get(recordR_Q_string);
	    sezTipoDich.titolo.add(TitoloSezione8);
	    for (int k=0; k < v.size(); k++){  
				sezTipoDich.testo.add(v.elementAt(k));
		}
	    ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
	    
	     
	    //Dati contribuente
	    SezioneParte1 sezDatiContribuente;
	    sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
	    String piva= recR_Q.getContr_Piva();
	    // The trimmed VAT number decides whether the line is added, so a number made only of
	    // blanks is left out; the getter must not return null.
	    if (!piva.trim().equals(""))
	    	sezDatiContribuente.testo.add("Partita IVA     : "+piva);
	    ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",sezDatiContribuente);
	    
	    // Erede
	    SezioneParte1 sezDichiarante = new SezioneParte1();
	    Vector<String> erede = recR_Q.getEredeIRAP();
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		// Reads exactly seven entries (indexes 0 to 6), so getEredeIRAP must return at least seven
		// elements or elementAt throws.
		for (int i = 0; i <= 6; i++) {
			sezDichiarante.testo.add(erede.elementAt(i));
		}
	      
	    ricevutaParte1.sezioni.put("DICHIARANTE",sezDichiarante); 
	    
	    //FIRMA QUADRO UNI
	    
		Quadri quadriUNI = new Quadri( recR_Q.getCodiceFornitura() + "D", tipoChiamata, "22");
		String quadri1= quadriUNI.getUNI(recordR_Q_string);
		SezioneParte1 sezFirma = new SezioneParte1();
		
		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();
		quadri1=quadri1.trim();
		// A trimmed list longer than 37 characters is passed to Utilita.contaCaratteri with width
		// 37. A shorter list becomes one row, and an empty one becomes "---", so this branch
		// always yields at least one row.
		if (!quadri1.trim().equals("")){
			if (quadri1.trim().length()>37)
				vettoreRighe=Utilita.contaCaratteri(quadri1.trim(),37);
			else
				vettoreRighe.addElement(quadri1);
        }
		else
			vettoreRighe.addElement( "---");

		for (int i=0; i<vettoreRighe.size(); i++){
			// The section title and the "Quadri dichiarati: " prefix go only with the first row;
			// later rows are added bare as continuation lines.
			if(i==0){
				sezFirma.titolo.add(TitoloSezione3);
				sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString());
			}
			else
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
		}

		
		//SEZ6
		
		Vector<String> firma = new Vector<String>();
		firma=recR_Q.getFirma(0, tipoChiamata, quadri);
		for (int j=0; j < firma.size(); j++){ 
				sezFirma.testo.add("" + firma.elementAt(j));
		}	
		
		// Situazione particolari
		//se il campo è vuoto o 0 o 00
		String situaz_particolari = "--";
		// Reads the two characters at indexes 2005 and 2006. A blank, "0" or "00" leaves the
		// placeholder "--"; any other value, for example " 7", is shown trimmed as "7".
		if (!recordR_Q_string.substring(2005, 2007).trim().equals("") && !recordR_Q_string.substring(2005, 2007).trim().equals("0") && !recordR_Q_string.substring(2005, 2007).trim().equals("00"))
			situaz_particolari = recordR_Q_string.substring(2005, 2007).trim();		
			
		sezFirma.testo.add("Situazioni particolari: " +situaz_particolari);

		Vector<String> incaricato = new Vector<String>();
		incaricato=recR_Q.getCF_incaricati();
		for(int f=0; f < incaricato.size(); f++){
			sezFirma.testo.add( incaricato.elementAt(f).toString());
		}
		
		ricevutaParte1.sezioni.put("FIRMA",sezFirma);
		
	    
	    //VISTO
	    
	    SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
	    ricevutaParte1.sezioni.put("VISTO",sezVisto);
	    
	    //PRESENTAZIONE
	    SezioneParte1 sezPresentazione = new SezioneParte1();
	    Vector<String> pres = new  Vector<String>();
	    pres = recR_Q.getPresentazioneUNI();
	    sezPresentazione.titolo.add(TitoloSezione4x);
	    sezPresentazione.titolo.add(TitoloSezione4a);
	    
	    for (int j=0; j < pres.size(); j++){ 
	    	sezPresentazione.testo.add(pres.elementAt(j));
		}
	    ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE",sezPresentazione);
		
	    java.util.ArrayList<String> fr = null;
	    
	    // Se la comunicazione è di avvenuto ricevimento/scarto
	    
	    
	    if ( (recordR_Q_string.substring(17,18).equals("R")) || (recordR_Q_string.substring(17,18).equals("Q")) ){
	
	    	fr=recR_Q.getRigaFinale(recP, tipoChiamata);
	    	ricevutaParte1.setRigaFinale(fr);
	    }
	    
	    // per Precompilata e Fisconline mostro i codici di riscontro
	    
	    	
	    if ( CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
	    {  
	    	
	    	SezioneParte1 sezDichRisc = new SezioneParte1();
	    	Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
	    	sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA" );
	    	sezDichRisc.titolo.add("DICHIARAZIONE" );
	    	for (int k=0; k < codRiscDichiarazione.size(); k++){ 
	    		sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
	    	}
	    	ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE",sezDichRisc);
	    	
	    	SezioneParte1 sezRicRisc = new SezioneParte1();
	    	Vector<String> codRiscRicevuta = recP.getRiscontroRic();
	    	
	    	// Assumes the receipt check code vector has at least two entries. For office
	    	// Fisconline calls with both blank, the key is stored with a null value instead of an
	    	// empty section.
	    	if (CallType.isUfficioFisconline(tipoChiamata) && codRiscRicevuta.elementAt(0).trim().equals("") &&  codRiscRicevuta.elementAt(1).trim().equals("") ){
	    		//se Ufficio e CodiciRiscontro Ricevuta vuoti,
	    		// non inserisco la sezione
	    		ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);	
	    	}   	
	    	else { 
	    		sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA" );
		    	sezRicRisc.titolo.add("RICEVUTA" );
		    for (int k=0; k < codRiscRicevuta.size(); k++){
		    	sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
		    }
		    ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",sezRicRisc);
	    	}

	    }
	    

	    return ricevutaParte1;
	  }

	  private Vector<String> getQuadriCompilati(String recordR_Q_string, String tipoChiamata)   throws Exception {
		  // Record characters 27 to 31 plus "C" form the code handed to Quadri; the signature
		  // section instead uses getCodiceFornitura() plus "D".
		  Quadri quadri = new Quadri(recordR_Q_string.substring(27, 32) + "C", tipoChiamata, "22");
		  String quadri_string = quadri.get(recordR_Q_string);
		  Vector<String> vettoreRighe = new Vector<String>();
		  if (!quadri_string.equals("")) {
		      // The length test uses the trimmed string. A 70-character list is passed to
		      // contaCaratteri with width 64, while a 40-character one is added as a single row.
		      // An empty string gets the "non esistono quadri compilati" placeholder.
		      if (quadri_string.trim().length() > 64) {
		          vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(), 64);
		        } else {
		          vettoreRighe.addElement(quadri_string);
		        } 
		    } else {
		      vettoreRighe.addElement("non esistono quadri compilati");
		    } 
		  return vettoreRighe;
	   }

	  
	  public RicevutaParte2 getParte2()  throws Exception {
		  String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";    
	    String testataSegnal = "SEGNALAZIONI";
	    String testataIrreg = "IRREGOLARITA'";
	   
	    
	    
	    RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
	    
	    //Dati significativi
	    SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
	    sez2DatiPrincipali.titolo=testataDatiCont;
	    
	    String studi = "";
	    studi = recR_Q.getStudiSettore();
	    // Each summary line is added only when its getter returns a non-empty string. Only
	    // indicatori is also checked for null, so the other two getters must not return null.
	    if (!studi.equals(""))
	    	sez2DatiPrincipali.addRiga("Studi di settore  : ",studi);
	    	
	   

	    String parametri = "";
	    parametri = recR_Q.getParametri();
	    if (!parametri.equals(""))
	    	sez2DatiPrincipali.addRiga("Parametri         : ",parametri);

	   

	    String indicatori = "";
	    indicatori = recR_Q.getIndicatori();
	    if (indicatori != null && !indicatori.equals(""))
	    	sez2DatiPrincipali.addRiga("Indicatori        : ",indicatori);
	    
	   

	    Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(), tipoChiamata);
	    if (vettoreRighe.size() > 0){
	    for( int i= 0; i < vettoreRighe.size(); i++){	      	
	    	// The first row carries the "Quadri compilati  : " label; later rows use a blank label
	    	// of similar width so the values line up under it.
	    	if (i == 0 )sez2DatiPrincipali.addRiga("Quadri compilati  : ",vettoreRighe.elementAt(i).toString());
	    	else sez2DatiPrincipali.addRiga("                    ",vettoreRighe.elementAt(i).toString());
	    }}
	  
	    
	    // The empty row separates the compiled sections list from the significant data lines that
	    // follow.
	    sez2DatiPrincipali.addRiga("","");
	      
	    DatiSignificativi datiSignificativi = new DatiSignificativi();
	    Vector<String> datiSignList = datiSignificativi.get(recR_Q, tipoChiamata);
	    if (datiSignList.size() != 0)	{	
	    		for ( int b=0; b < datiSignList.size(); b++) 
	    			sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
	    	}
	      
		
	    ricevutaParte2.sezioni.put("DATI PRINCIPALI",sez2DatiPrincipali);
	    
	   
	    
	    // Irregolarità
	    
	    SezioneParte2 sezIrregolarita = new SezioneParte2();
	    // Passing 0 as the request type makes Irregolarita include its header line, the asterisk
	    // note and the trailing counts of further errors.
	    Vector<String> irreg =  Irregolarita.get(0,recR_Q.getRecordR_Q_string(), tipoChiamata);
		if (irreg.size() > 0) {
			sezIrregolarita.titolo = testataIrreg;
			for ( int ir = 0; ir < irreg.size(); ir++) {
				sezIrregolarita.addRiga(irreg.elementAt(ir), "");}
		}
		// The section is always stored, but its title is set only when there are irregularities,
		// so an empty section has no title.
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);
	    
    
	    // Segnalazioni
	    
	    SezioneParte2 sezSegnalazioni = new SezioneParte2();
	    Vector<String> segnal =  Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());
	    String segnalazioniString = "";
	    // All notices are joined into one string with no separator and added as a single row; the
	    // title is set only if that string is not blank.
	    if (segnal.size() != 0 )
	    { for (int i = 0; i < segnal.size(); i++ ){ 
	    		if (i == 0 )
	    			segnalazioniString = segnalazioniString +  segnal.elementAt(i); 
	    		else 
	    			segnalazioniString = segnalazioniString + segnal.elementAt(i);
	    		 
	    	}
	    }
	    
	    if (!segnalazioniString.trim().equals("")) {
	    	sezSegnalazioni.titolo = testataSegnal;
	    	sezSegnalazioni.addRiga(segnalazioniString,"");
	    	}
	    ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegnalazioni);
	    
	    // Note
	    
	    SezioneParte2 sezNote = new SezioneParte2();
	        
	    String centroServizio = recR_Q.getCentroServizio();
	    if (!centroServizio.trim().equals(""))
	      sezNote.addRiga(centroServizio,"");
	    
	    
	    String datiBanche = recR_Q.getDatiBanca();
	    if (!datiBanche.trim().equals(""))
		     sezNote.addRiga(datiBanche,"");
	    
	    // Codici di riscontro
	    
	    String titolo1 = "CODICE DI RISCONTRO DELLA"; 
	    String titolo2 = "DICHIARAZIONE";
	    String titolo3 = "RICEVUTA";

	    
	    // Only call type "I" puts the check codes into the notes. Each vector must have at least
	    // two entries, and each label is glued directly to its value with no space.
	    if(tipoChiamata.equals("I")){
	    	Vector<String> hash1 = recP.getRiscontroDich();
	    	if (!hash1.elementAt(0).trim().equals("")) {
	    		sezNote.addRiga(titolo1 + hash1.elementAt(0),"");
	    		sezNote.addRiga(titolo2 + hash1.elementAt(1),"");
	    	}
	    	Vector<String> hash2 = recP.getRiscontroRic();
	    	if (!hash2.elementAt(0).trim().equals("")) {
	    		sezNote.addRiga(titolo1 + hash2.elementAt(0),"");
	    		sezNote.addRiga(titolo3 + hash2.elementAt(1),"");
	    	}
	    }
	   
	  
	    String dataVersione ="";
	   
	     dataVersione=recR_Q.getDataProduzioneRicev(recP);
	   
	     String recordR_Q_string = recR_Q.getRecordR_Q_string();
	    // Record type Q at index 17 produces the reject wording; any other value, including R,
	    // produces the receipt wording with the production date from getDataProduzioneRicev.
	    if ( recordR_Q_string.substring(17, 18).equals("Q")) {
	      sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
	    } else {
	    	sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
	    } 
	    ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
	    
	    
	    // Per le chiamate da ufficio stampa nella parte2 il nome dell'ufficio e la data di produzione
	    SezioneParte2 sezUfficio = new SezioneParte2();
	    
	    if ( CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
	    {	
	    	// The office name is followed by the current time in dd/MM/yyyy HH:mm:ss format, taken
	    	// when getParte2 runs, not from the record.
	    	String FraseUfficio =ufficio +  ",   Data: " + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date());
	    	sezUfficio.addRiga("","");
	    	sezUfficio.addRiga("",FraseUfficio);
	    }	    
	    // The "UFFICIO" section is always stored; it is empty for call types other than office
	    // Entratel and office Fisconline.
	    ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);
	    
	    
	    return ricevutaParte2;
	       
	  }
}
