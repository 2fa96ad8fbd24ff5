/*
 * Builds the two halves of a receipt for one declaration from the fixed-position R/Q record string
 * and its P record. getParte1 fills ricevutaParte1.sezioni with titled text sections (model,
 * declaration type, taxpayer, signatory, other data, signature, visto, certification, submission
 * commitment) under string keys. getParte2 fills accounting data, irregularities, notices and
 * technical notes. Both methods read the recP, recR_Q and tipoChiamata fields set by the
 * constructor. getParte2 throws when no accounting data comes back.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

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

import java.util.Vector;

public class RNC extends Modello{

	/**
	 * Only stores the records and the call type in the inherited fields; no parsing happens until
	 * getParte1 or getParte2 runs.
	 */
	public RNC(RecordP recP,RecordRQ recR_Q, String tipoChiamata) {
		super();
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
	}	

	
	/**
	 * The quadri argument is passed only to getFirma; the list of declared quadri printed in the
	 * signature section comes from a Quadri built locally below.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception {
		// Both signatory title strings are padded with trailing spaces to 28 characters each, so
		// the two title rows have the same width.
		String TitoloSezione2 = "RAPPRESENTANTE FIRMATARIO   ";
		String TitoloSezione2a= "DELLA DICHIARAZIONE         ";
		String TitoloSezione3= "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x="IMPEGNO ALLA PRESENTAZIONE";		
		String TitoloSezione4a="TELEMATICA";		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

		String parteRecordR_Q=recR_Q.getRecordR_Q_string();
		
		String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";		
		//TESTATA
		
		// In Entratel la testata viene sempre costruita
		if (CallType.isEntratel(tipoChiamata)) 
		{
			// Outside Entratel calls no header is set on the receipt.
			Testata testata = new Testata(recR_Q);			
			ricevutaParte1.setTestata(testata.get(tipoChiamata) );
		}

		
		//Sezione 1
		SezioneParte1 sezModello ;
		String tipoDocumento="REDDITI 2017 ENTI NON COMMERCIALI";//Costante
		sezModello = SezioneModello.get(parteRecordR_Q,tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		
		SezioneParte1 sezTipoDich= new SezioneParte1();	
		
		//Tipo dichiarazione
		if (!parteRecordR_Q.substring(261,262).equals("1"))
		{
			// Runs only when the character at offset 261 of the record is not "1"; otherwise the
			// TIPO_DICHIARAZIONE key is never put in the map.
			Vector<String> v = SezioneTipoDichiarazione.getUnico(parteRecordR_Q);			
			sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			for (int k =0;k<v.size(); k++)
			{
				sezTipoDich.testo.add( v.elementAt(k) ) ;
			}
			ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);
		}				
		
		//Sezione 2
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.getSezione1b(parteRecordR_Q);
		String piva= recR_Q.getContr_Piva();	
		// A blank VAT number adds no row.
		if (!piva.trim().equals("")) {
			sezDatiContribuente.testo.add("Partita IVA     : "+ piva);			
		}
		// When characters 27 to 29 of the record read "RPF", the three merger/split tax code rows
		// are skipped; any other value adds them.
		if (!parteRecordR_Q.substring(27,30).equals("RPF"))
		{
			sezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante dalla");
			sezDatiContribuente.testo.add("fusione (fusione) oppure  quello del beneficiario designato");
			sezDatiContribuente.testo.add("(scissione): "  + recR_Q.getCF_Fusione(parteRecordR_Q));
		}		
		
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		
		//Sezione 2 Parte 2
		sezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(parteRecordR_Q);		
		// The variable now points to a new section; the first taxpayer section is already stored
		// under DATI_CONTRIBUENTE, so it is unaffected.
		ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuente);		
			
		//Sezione 4
		SezioneParte1 sezDichiarante= new SezioneParte1();		
		Vector<String> erede =  recR_Q.getErede();				
		sezDichiarante.titolo.add(TitoloSezione2);
		sezDichiarante.titolo.add(TitoloSezione2a);
		for (int i=0;i<erede.size();i++)
		{
			sezDichiarante.testo.add( erede.elementAt(i) ) ;
		}		
		ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);
				
		//Sezione 5
		SezioneParte1 sezioneAltriDati= new SezioneParte1();
		// The section created on the previous line is discarded and replaced by the one returned
		// here.
		sezioneAltriDati= SezioneAltriDati.getAltriDatiGeneric(parteRecordR_Q);
		ricevutaParte1.sezioni.put("ALTRI_DATI", sezioneAltriDati);	

		// Sezione 6/7 FIRMA
		SezioneParte1 sezFirma= new SezioneParte1();
		Vector<String> firma   = new Vector<String>(); 		
		// The quadri list is read through a Quadri built from the supply code with "D" appended
		// and the fixed year code "17".
		Quadri quadriUNI =new Quadri(recR_Q.getCodiceFornitura()+"D",tipoChiamata,"17");		
		String quadri1 = quadriUNI.getUNI(parteRecordR_Q);
		quadri1=quadri1.trim();
		Vector<String> vettoreRighe = new Vector<String>();
		vettoreRighe.removeAllElements();
		quadri1=quadri1.trim();
		// An empty list still yields one row, "---", so the signature section always starts with a
		// quadri row.
		if (!quadri1.trim().equals(""))
		{						
			// Lists over 37 characters are handed to contaCaratteri with width 37, and its
			// returned rows are used; shorter lists stay as a single row.
			if (quadri1.trim().length()>37)
			{				
				vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),37);				
			}
			else
			{				
				vettoreRighe.addElement(quadri1);
			}
		}
		else
			vettoreRighe.addElement("---");
		
		for (int i=0;i<vettoreRighe.size();i++)
		{							
			// Only the first row carries the "Quadri dichiarati: " prefix; for rows "AB" and "CD"
			// the text is "Quadri dichiarati: AB" then "CD".
			if (i==0)
				sezFirma.testo.add( "Quadri dichiarati: "+vettoreRighe.elementAt(i).toString() + "" ) ;
			else
				sezFirma.testo.add(vettoreRighe.elementAt(i).toString()) ;
		}
		
		// Signature rows are appended after the quadri rows and before the appointed
		// intermediaries' tax codes.
		firma =recR_Q.getFirma(0,tipoChiamata, quadri );		
		for (int j=0;j<firma.size();j++)
		{
			sezFirma.testo.add(firma.elementAt(j)) ;
		}

		Vector<String> incaricato = new Vector<String>();
		incaricato=recR_Q.getCF_incaricati();
		for (int f=0;f<incaricato.size();f++)
		{
			sezFirma.testo.add( incaricato.elementAt(f).toString()) ;
		}
		sezFirma.titolo.add(TitoloSezione3);		
		ricevutaParte1.sezioni.put("FIRMA", sezFirma);	
		
		//Sezione 8		
		SezioneParte1 sezVisto;				
		sezVisto = SezioneVisto.getVisto(recR_Q);
		ricevutaParte1.sezioni.put("VISTO", sezVisto);	
				
		//Sezione 9		
		SezioneParte1 sezCert= SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);		
		ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezCert);
				
		//Sezione 10
		SezioneParte1 sezPresentazione = new SezioneParte1();
		Vector<String> pres   = new Vector<String>();
		pres =recR_Q.getPresentazioneUNI();		
		sezPresentazione.titolo.add(TitoloSezione4x);		
		sezPresentazione.titolo.add(TitoloSezione4a);
		for (int j=0;j<pres.size();j++)
		{
			sezPresentazione.testo.add(pres.elementAt(j)) ;
		}
		ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezPresentazione);					
		
		// The final row is set only for Entratel calls or call type "F" (any case), and only when
		// offset 17 of the record is "R" or "Q".
		if ((CallType.isEntratel(tipoChiamata) || (tipoChiamata.equalsIgnoreCase("F")))   )
		{
			if(parteRecordR_Q.substring(17, 18).equals("R") || parteRecordR_Q.substring(17,18).equals("Q"))
			{
				ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,tipoChiamata));				
			}
		}    	
		
		return ricevutaParte1;
	}	
	public RicevutaParte2 getParte2() throws Exception {			
		String testataDatiCont= "DATI CONTABILI PRINCIPALI";
		String testataSegnal= "SEGNALAZIONI";		
		String testataIrreg= "IRREGOLARITA'";

		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();				
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();		
		sez2DatiPrincipali.titolo = testataDatiCont;			
		
		String perImp="";
		perImp=recR_Q.getPerimp();
		// The taxable-period row is added only when getPerimp returns a non-empty string.
		if (!perImp.equals(""))
		{
			sez2DatiPrincipali.addRiga(perImp,"");	
		}			

		DatiSignificativi datiSignificativi = new DatiSignificativi();				
		Vector<String> datiSignList= new Vector<String>();

		datiSignList=datiSignificativi.get(recR_Q,tipoChiamata);		
		// With no significant data the method throws, so no second part is returned at all.
		if (datiSignList.size()!=0)
		{
			for (int b=0; b < datiSignList.size(); b++) {		
				sez2DatiPrincipali.addRiga( datiSignList.elementAt(b) ,"");		
			}	
		} else
			throw new Exception("Dati contabili mancanti");
		
		ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);
		
		
		//irregolarità
		SezioneParte2 sezIrregolarita= new SezioneParte2();			
		Vector<String> irreg;			
		irreg=Irregolarita.get(0,recR_Q.getRecordR_Q_string(),tipoChiamata);			
		// The irregularities section is stored even when empty, but gets its title only when at
		// least one row exists.
		if (irreg.size()>0)
		{
			sezIrregolarita.titolo=testataIrreg;
			for (int ir=0; ir < irreg.size(); ir++) {		
				sezIrregolarita.addRiga( irreg.elementAt(ir) ,"");
			}
		}		
		ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);

		//SEGNALAZIONI
		SezioneParte2 sezSegnalazioni= new SezioneParte2();			
		Vector<String> segnal = Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string()) ;		
		String segnalazioniString = "";
		// All notice fragments are joined with no separator into one string, stored as a single
		// row.
		if (segnal.size() != 0) {
			for( int i=0; i < segnal.size(); i++)
		    {
				if (i==0)
					segnalazioniString = segnalazioniString + segnal.elementAt(i);
				else
					segnalazioniString = segnalazioniString + segnal.elementAt(i);
		    }
		}
		// A blank joined string leaves the notices section untitled and empty, though it is still
		// stored.
		if (!segnalazioniString.trim().equals(""))
		{
			sezSegnalazioni.titolo=testataSegnal;
			sezSegnalazioni.addRiga(segnalazioniString,"");
		}
		ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);
		//NOTE

		SezioneParte2 sezNote= new SezioneParte2();
		
		// Service-centre and bank rows are added only when non-blank.
		String centroServizio=recR_Q.getCentroServizio();
		if (!centroServizio.trim().equals(""))
		{
			sezNote.addRiga(centroServizio,"");
		}
		String datiBanche= recR_Q.getDatiBanca();
		
		if (!datiBanche.trim().equals(""))
			sezNote.addRiga(datiBanche,"");
		
		String dataVersione=recR_Q.getDataProduzioneRicev(recP);
		String recordR_Q_string= recR_Q.getRecordR_Q_string();
		
		// Offset 17 of the record selects the wording: "Q" gives the discard notice, any other
		// value the receipt notice, both dated by getDataProduzioneRicev.
		if (recordR_Q_string.substring(17,18).equals("Q"))
		{
			sezNote.addRiga("Comunicazione di scarto prodotta il ",dataVersione);
		}
		else
			sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);	
		
		// The receipt check code is printed only for "R" records longer than 2000 characters and
		// only when getHashRicevuta is non-empty.
		if (recordR_Q_string.substring(17,18).equals("R") && recordR_Q_string.length() > 2000)
		{
			String hashRicevuta = recR_Q.getHashRicevuta();
			if(!hashRicevuta.equals(""))
			{			
				sezNote.addRiga("Codice di riscontro della ricevuta: ",hashRicevuta);
			}
		}

		ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);
		
		return ricevutaParte2;			
	}	
	
}
