/*
 * Builds the model and technical-notes sections of a file receipt from a single P record, with no
 * discard list and no user identifier. The DIN case is recognised by the supply acronym instead of
 * a full code, and it switches off the sender block and moves the file-name slice. Labels are
 * printed without indentation.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

public class RicevutaFileZ extends RicevutaTipo {
	private static final String IRA17 = "IRA17";
	private static final String M77017 = "77017";
	private static final String IVA17 = "IVA17";
	private static final String RNC17 = "RNC17";
	private static final String RPF17 = "RPF17";
	
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q)throws Exception{
		// Shared static state on BaseTelem, set before any decoding below.
		BaseTelem.currentSystem = 4;
		recP=recordP;
		recR_Q=recordR_Q;
		
		RicevutaParte1 ricevutaParte1=new RicevutaParte1();
		String recordP_string=recP.getRecordP_string();
		
		SezioneParte1 sezModello;
		String tipoDocumento = "";
		
		// Checked in order, so the DIN branch, which tests getSiglaFornitura, applies only when
		// none of the five full codes matched; it takes the year from P-record characters 30..32,
		// so '17' gives '...730-4 2017'. No match leaves the title empty.
		if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA17) ){
			//IRAP
			tipoDocumento="IRAP 2017";		
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M77017) ){
			//770
			tipoDocumento="770 2017";			
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(),IVA17) ){
			//Iva
			tipoDocumento="IVA 2017";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC17) ){
			//RNC
			tipoDocumento="REDDITI 2017 ENTI NON COMMERCIALI";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF17) ){
			//RPF
			tipoDocumento="REDDITI 2017 PERSONE FISICHE";
		} else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN") ){
			//DIN
			tipoDocumento="COMUNICAZIONE DI DINIEGO MOD.730-4 20" + recordP.getRecordP_string().substring(30,32);
		}

		sezModello = SezioneModello.getModelloRicevutaFile(recordP_string,tipoDocumento);
		
		ricevutaParte1.sezioni.put("MODELLO", sezModello );	
		
		SezioneParte1 sezNote=new SezioneParte1();

		sezNote.titolo.add("NOTE TECNICHE");
		
		sezNote.addRiga("", "");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive", "");
		sezNote.addRiga("modificazioni.", "");
		sezNote.addRiga("", "");
		sezNote.addRiga("Responsabile della trasmissione:", "");
		String rigaCFResp="";
		// Tax code of the person responsible at 63..79 (16 characters), name at 82..142 (60
		// characters), label from Utilita.getDenominazioneFromCF.
		rigaCFResp= recordP_string.substring(63, 79);
		String rigaDenomResp  ="";
		rigaDenomResp= recordP_string.substring(82, 142);
		String denom = Utilita.getDenominazioneFromCF(rigaCFResp);
		
		sezNote.addRiga(denom, rigaDenomResp);
		sezNote.addRiga("codice fiscale : ", rigaCFResp);
				
		sezNote.addRiga("", "");
		
		// Sender block only outside DIN: tax code at 145..161, name at 164..224.
		if (! StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")){
			sezNote.addRiga("Invio effettuato da :","");
			String rigaDenomInvio ="";
			rigaDenomInvio= recordP_string.substring(164, 224);
			String rigaCfInvio ="";
			rigaCfInvio= recordP_string.substring(145, 161);
			String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);
			sezNote.addRiga(denom2, rigaDenomInvio);
			sezNote.addRiga("codice fiscale : ", rigaCfInvio);
	
			sezNote.addRiga("", "");
			
		}

		String nomeFile="";	
		// File name at 243..293 for DIN and 523..553 otherwise; a blank trimmed name adds no line.
		if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")){
			nomeFile= recordP_string.substring(243, 293).trim();
		}else{
			nomeFile= recordP_string.substring(523, 553).trim();
		}

		if(!nomeFile.equals("")){
			sezNote.addRiga("Nome del file: ", nomeFile);
		}
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote );
		
		Ricevuta ricevuta=new Ricevuta();
		ricevuta.ricevutaParte1=ricevutaParte1;
		
		return ricevuta;
	}
}
