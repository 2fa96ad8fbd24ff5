/*
 * Builds the first part of a file-level receipt from the header RecordP alone, producing MODELLO
 * and NOTE TECNICHE sections and no rejected-document list. It forces the static
 * BaseTelem.currentSystem to 4 and stores both records in the inherited fields before reading
 * fixed offsets of the header string. Blank denominations and a blank delegate tax code print as
 * "---".
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import finanze.IDTE.generale2024.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

public class RicevutaFileZ extends RicevutaTipo{
	
	/**
	 * Full five-character supply codes, compared case-insensitively with the whole
	 * getCodiceFornitura value, so "IRA24" matches but "IRA2" does not.
	 */
	private static final String IRA = "IRA24";
	private static final String M770 = "77024";
	private static final String IVA = "IVA24";
	private static final String RNC = "RNC24";
	private static final String RPF = "RPF24";
	
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception{
		//forzo la sistemaVersioneCorrente a 4
		BaseTelem.currentSystem = 4;
		this.recP=recordP;
		this.recR_Q=recordR_Q;
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		String recordP_string=recP.getRecordP_string();
				
		String tipoDocumento="";
		if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IRA))
			tipoDocumento="IRAP 2024";
		else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M770))
			tipoDocumento="770 2024";
		else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), IVA))
			tipoDocumento="IVA 2024";
		else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RNC))
			tipoDocumento="REDDITI 2024 ENTI NON COMMERCIALI";
		else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RPF))
			tipoDocumento="REDDITI 2024 PERSONE FISICHE";
		else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
			tipoDocumento="COMUNICAZIONE DI DINIEGO MOD.730-4 20" +recordP.getRecordP_string().substring(30,32);
		else if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "730") )
			tipoDocumento="730 2024";

		//SEZIONE MODELLO
		SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
		
		//SEZIONE NOTE TECNICHE
		SezioneParte1 sezNote = new SezioneParte1();
		sezNote.titolo.add("NOTE TECNICHE");
		sezNote.addRiga("","");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive","");
		sezNote.addRiga("modificazioni.","");
		sezNote.addRiga("","");
		sezNote.addRiga("Responsabile della trasmissione:","");
		// Blank names become "---" so the row is never empty; the responsible party's tax code at
		// 63–79 is printed untrimmed.
		String denomResp = recordP_string.substring(82,142).trim();
		denomResp = StringUtils.isEmpty(denomResp) ? "---" : denomResp;
		String codFiscResp = recordP_string.substring(63,79);
		String etichettaResp = Utilita.getDenominazioneFromCF(codFiscResp);
		sezNote.addRiga(etichettaResp,denomResp);
		sezNote.addRiga("codice fiscale : ",codFiscResp);
		sezNote.addRiga("","");
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			sezNote.addRiga("Invio effettuato da :","");
			// stampo i dati nella riga del delegato
			String denomDelegato = recordP_string.substring(164,224).trim();
			denomDelegato = StringUtils.isEmpty(denomDelegato) ? "---" : denomDelegato;
			// The label comes from the untrimmed delegate code, while the printed code is trimmed
			// and replaced by "---" when blank.
			String etichettaInvio = Utilita.getDenominazioneFromCF(recordP_string.substring(145, 161));
			sezNote.addRiga(etichettaInvio, denomDelegato);
			String codFiscDelegato = recordP_string.substring(145, 161).trim();
			codFiscDelegato = StringUtils.isEmpty(codFiscDelegato) ? "---" : codFiscDelegato;
			sezNote.addRiga("codice fiscale : ", codFiscDelegato);
			sezNote.addRiga("","");
		}

		// DIN headers carry the file name at 243–293, others at 523–553; a blank name prints no
		// row.
		String nomeFile = "";
		// se la DIN stampiamo il nome del file dalla P
		if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
			nomeFile=recordP_string.substring(243,293).trim();
		else
			nomeFile=recordP_string.substring(523,553).trim();		
		
		if (!nomeFile.equals(""))
			sezNote.addRiga("Nome del file: ",nomeFile);
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);
		
		
		//SUPERRICEVUTA
		Ricevuta ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1=ricevutaParte1;

		return ricevuta;
	}


}
