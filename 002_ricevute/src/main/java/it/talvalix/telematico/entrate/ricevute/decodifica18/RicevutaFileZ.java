/*
 * Builds the first part of a 2018 file-level receipt that holds only the model section and the
 * technical notes, with no rejected-document list, no user file identifier and no check codes. get
 * stores both records in the inherited fields and picks the document description from the full
 * supply code. It then fills the notes from fixed offsets of the P record string, applying the DIN
 * rules for the sender block and the file name, and returns a receipt with only its first part
 * set.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import finanze.IDTE.generale2018.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

public class RicevutaFileZ extends RicevutaTipo {
	
	/**
	 * Full five-character supply codes, each matched against the whole of getCodiceFornitura,
	 * ignoring case.
	 */
	private final static String IRA18 = "IRA18";
	private static final String M77018 = "77018";
	private static final String IVA18 = "IVA18";
	private static final String RNC18 = "RNC18";
	private static final String RPF18 = "RPF18";
	
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

		BaseTelem.currentSystem = 4;
		recP = recordP;
		recR_Q = recordR_Q;

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordP_string = recP.getRecordP_string();
		
		String tipoDocumento = "";		
		
		// Unlike the three-character prefix test in RicevutaFile, the whole code must match, so
		// only IRA18 yields IRAP 2018. The DIN test checks the sigla and comes last, so it applies
		// only when none of the five codes matched. Its year is built from P-record characters
		// 30..31: 18 gives MOD.730-4 2018. No match leaves the description empty.
		if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA18)) tipoDocumento = "IRAP 2018";
	 	else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M77018)) tipoDocumento = "770 2018";
	 	else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA18)) tipoDocumento = "IVA 2018";
	 	else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC18)) tipoDocumento = "REDDITI 2018 ENTI NON COMMERCIALI";
	 	else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF18)) tipoDocumento = "REDDITI 2018 PERSONE FISICHE";
	 	else if(StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) tipoDocumento ="COMUNICAZIONE DI DINIEGO MOD.730-4 20"+recordP.getRecordP_string().substring(30,32);

		SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string,tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);	
		
		SezioneParte1 sezNote = new SezioneParte1();
		sezNote.titolo.add("NOTE TECNICHE");
		sezNote.addRiga("", "");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive","");
		sezNote.addRiga("modificazioni.", ""); 
		sezNote.addRiga("", "");
		 

		sezNote.addRiga("Responsabile della trasmissione:", "");
		
		String rigaDenomResp = ""; // RecP 82
		// The responsible name is at 82..141 and the fiscal code at 63..78; the left-hand label
		// comes from Utilita applied to the code.
		rigaDenomResp  =  recordP_string.substring(82, 142);
		String rigaCFResp = ""; // RecP 63
		rigaCFResp = recordP_string.substring(63, 79);
		
		String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
		sezNote.addRiga(denom1, rigaDenomResp); 
		sezNote.addRiga("codice fiscale : ",rigaCFResp); // recP 63 
		sezNote.addRiga("", "");
		
		
		// The sender block, read from 145..160 and 164..223, is skipped for DIN.
		if(!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")){
		sezNote.addRiga("Invio effettuato da :", "");
		
		
		String rigaCfInvio = ""; // recp 145
		rigaCfInvio = recordP_string.substring(145, 161); 
		
		String rigaDenomInvio = ""; // recp 164
		rigaDenomInvio  =  recordP_string.substring(164, 224);
		
		String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);
		sezNote.addRiga(denom2, rigaDenomInvio);
		sezNote.addRiga("codice fiscale : ",rigaCfInvio);
		sezNote.addRiga("", "");
		
		}
		
		String nomeFile = ""; // recP 523, recP 243 for DIN
		
		// DIN reads the file name from 243..292, other supplies from 523..552, so a non-DIN P
		// record must be at least 553 long; a blank name adds no row.
		if(StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))nomeFile = recordP_string.substring(243, 293).trim();	
		
		else	nomeFile = recordP_string.substring(523, 553).trim();
		
		
		if (!nomeFile.equals("")) sezNote.addRiga("Nome del file: ", nomeFile);	
		
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);
		
		// The returned receipt carries no second part.
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;
	}

}
