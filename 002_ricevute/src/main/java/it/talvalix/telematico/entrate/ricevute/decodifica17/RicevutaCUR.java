/*
 * Builds a Ricevuta through a CUR model over the P and R/Q records, but attaches part 2 only when
 * the R/Q record is of type Q. Every call sets the static BaseTelem.currentSystem.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class RicevutaCUR extends RicevutaTipo{

	@Override
	public Ricevuta get (RecordP recordP, RecordRQ recordR_Q) throws Exception
	{
		BaseTelem.currentSystem = 4;
		recP = recordP;
		recR_Q =  recordR_Q;
		
		//Generazione Parte 1:
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		Quadri quadri = new Quadri(recR_Q.getCodiceFornitura() +"D", tipoChiamata, "17");
		        
		   
		CUR cur = new CUR(recP, recR_Q, tipoChiamata); ////Istanza modello
	
		ricevutaParte1 = cur.getParte1(quadri); //Ottengo la Parte 1 attraverso la CUR
		
		 //Istanza della ricevuta:
		Ricevuta ricevuta = new Ricevuta();
		
		// Reads the single character at index 17, so a record string shorter than 18 characters
		// makes substring throw StringIndexOutOfBoundsException.
		if(recR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")) //R_Q_TIPO_RECORD = Q //INSERIRE COSTANTE
		{ 
			ricevuta.ricevutaParte1 = ricevutaParte1;
			ricevuta.ricevutaParte2 = cur.getParte2(); //Ottengo la Parte 2 attraverso la CUR 
		
		} else
		{
			// Any other record type gets part 1 only: getParte2 is never called and part 2 is not
			// set here.
			ricevuta.ricevutaParte1 = ricevutaParte1;
		}
		  
		return ricevuta;
	}
	
	
}
