/*
 * Turns a file-level P record and the raw R/Q record strings that follow it into a printable
 * receipt of three titled sections in a RicevutaParte1: model header, technical notes and
 * discarded documents. The P record's supply code picks the document title, and DIN17 also drops
 * the sender block, reads the file name elsewhere and skips the discard list. Every field is read
 * at fixed zero-based, end-exclusive offsets, so a record too short for any slice throws
 * StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class  RicevutaFile extends RicevutaTipo {
	private static final String IRA17 = "IRA17";
	private static final String M77017 = "77017";
	private static final String IVA17 = "IVA17";
	private static final String RNC17 = "RNC17";
	private static final String RPF17 = "RPF17";
	private static final String CNM17 = "CNM17";
	private static final String CUR17 = "CUR17";
	private static final String M73C17 = "73C17";
	private static final String M73017 = "73017";
	private static final String RSC17 = "RSC17";
	private static final String RSP17 = "RSP17";
	private static final String DIN17 = "DIN17";
	
	public Ricevuta get(RecordP recordP, List<String> listaRecordR_Q)throws Exception{
		// Shared static state on BaseTelem, set before any decoding call made below.
		BaseTelem.currentSystem = 4;
		recP=recordP;
		
		RicevutaParte1 ricevutaParte1=new RicevutaParte1();
		String recordP_string=recP.getRecordP_string();
		
		SezioneParte1 sezModello;
		String tipoDocumento = "";
		
		// If no code matches, tipoDocumento stays empty and is still passed to the model section.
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
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), CNM17) ){
			//CNM
			tipoDocumento="Consolidato nazionale e mondiale 2017";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), CUR17) ){
				//CUR
                tipoDocumento="CERTIFICAZIONE UNICA 2017";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M73C17) ){
			//73C
			tipoDocumento="Comunicazione dati rettificati CAF o professionisti 2017";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), M73017) ){
			//730
			tipoDocumento="730 2017";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RSC17) ){
			//RSC
			tipoDocumento="REDDITI 2017 SOCIETA' DI CAPITALI";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), RSP17) ){
			//RSP
			tipoDocumento="REDDITI 2017 SOCIETA' DI PERSONE";
		} else if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17) ){
			//DIN
			tipoDocumento="COMUNICAZIONE DI DINIEGO MOD.730-4 2017";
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
        // 63..79 is the 16-character tax code of the person responsible and 82..142 the
        // 60-character name printed beside the label that Utilita.getDenominazioneFromCF derives
        // from that code.
        rigaCFResp= recordP_string.substring(63, 79);
        String denom = Utilita.getDenominazioneFromCF(rigaCFResp);
		String rigaDenomResp  ="";
		rigaDenomResp= recordP_string.substring(82, 142);
		sezNote.addRiga("     "+denom, rigaDenomResp);
		sezNote.addRiga("     codice fiscale : ", rigaCFResp);
				
		sezNote.addRiga("", "");
				
		// DIN17 receipts carry no sender block; for the others the sender's tax code is at
		// 145..161 and the name at 164..224.
		if (! StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17) ){
			sezNote.addRiga("Invio effettuato da :","");
			String rigaCfInvio ="";
			String rigaDenomInvio ="";
			rigaDenomInvio= recordP_string.substring(164, 224);
			rigaCfInvio= recordP_string.substring(145, 161);
			String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);
			sezNote.addRiga("     "+denom2, rigaDenomInvio);
			sezNote.addRiga("     codice fiscale : ", rigaCfInvio);
			
			sezNote.addRiga("", "");
			
		}		

		String nomeFile="";	
		// The file name is at 243..293 for DIN17 and 523..553 otherwise; a blank trimmed name adds
		// no line but still goes into the discard-section title.
		if (StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17) ){
			nomeFile= recordP_string.substring(243, 293).trim();
		}else{
			nomeFile= recordP_string.substring(523, 553).trim();
		}
		
		if(!nomeFile.equals("")){
			sezNote.addRiga("Nome del file: ", nomeFile);
		}
		if (! StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17) ){
			// The 100-character user identifier at 232..332 is printed only when non-blank; over
			// 80 characters it first passes through Utilita.contaCaratteri, and over 30 it goes on
			// its own line under the label, so a 25-character id shares the label line while a
			// 50-character one is printed below it.
			String idDichiarazione =recordP_string.substring(232, 332).trim();
			String riga="";
			sezNote.addRiga("", ""); 
	        if (idDichiarazione.trim().length() > 80){
			riga=Utilita.contaCaratteri(idDichiarazione.trim());
	        }
	        else{
	        	riga=idDichiarazione.trim();	
	        }

	        if (!riga.trim().equals("")) {
	            if (idDichiarazione.trim().length() > 30){
	                sezNote.addRiga("Identificativo del file attribuito dall'utente: ", "");
	                sezNote.addRiga(" " + riga,"");
				}else{
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ", riga);
				}
			}
		}
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote );
		
		SezioneParte1 sezDoc = null;
		// sezDoc is created on the first Q record, so it stays null for DIN17 or when no record
		// has 'Q' at index 17, and that null is what gets stored under the discard key.
		boolean titoloTestataDocScartati=false;
		if (! StringUtils.equalsIgnoreCase(recordP.getCodiceFornitura(), DIN17) ){
			for (int i=0; i< listaRecordR_Q.size(); i++){
				String recordR_Q_string=listaRecordR_Q.get(i);
				if (recordR_Q_string.substring(17, 18).equals("Q")){
					
					if (! titoloTestataDocScartati ){
						sezDoc= new SezioneParte1();
						sezDoc.titolo.add("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: "+ nomeFile);
						titoloTestataDocScartati = true;
					}
				
					String id_dichiar ="";
					String CodiceFiscale ="";
					String Progressivo="";
					String testoProt="";
					String protRic ="";
					String Denom=""; 
					String cfDenom="";
					String Progressivo1="";
					// denom is reused from the notes section, so it is cleared for each Q record
					// before the tax-code check sets it again.
					denom="";
						
					// Progressive at 18..27, record type at 27..30, tax code at 38..54, identifier
					// at 54..74; INP records keep the name at 246..306 and the closing progressive
					// at 80..89, all others at 77..137 and 605..614.
					id_dichiar= recordR_Q_string.substring(54,74);
					CodiceFiscale= recordR_Q_string.substring(38,54);
					Progressivo= recordR_Q_string.substring(18,27);

					if (recordR_Q_string.substring(27,30).trim().equals("INP")){
			                Denom= recordR_Q_string.substring(246,306);
					}else{
						Denom= recordR_Q_string.substring(77, 137);
				    }
						
					// A blank tax code leaves label and name empty; a 16-character code splits the
					// name after 24 characters into two trimmed parts joined by a space, so 'AAA'
					// padded to 24 then 'BBB' gives 'AAA BBB'; any other length prints the whole
					// trimmed name.
					if ( ! CodiceFiscale.trim().equals("")){
						cfDenom=Denom; 
						if (CodiceFiscale.trim().length() == 16){
							//..e' un codice fiscale
							denom="Cognome e nome : ";
							cfDenom=Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
						}else{
							denom="Denominazione  : ";
							cfDenom=Denom.trim();
						}
						cfDenom= Utilita.controllaStringa(cfDenom);
					}
							
					if (recordR_Q_string.substring(27,30).trim().equals("INP")){
						Progressivo1= recordR_Q_string.substring(80,89);
					}else{
						Progressivo1= recordR_Q_string.substring(605,614);
					}
								
					sezDoc.addRiga("", "");
					
					// A 5-character identifier on a record whose type starts with IRA is shown by
					// identifier; every other record is shown by its range of progressives.
					if ( (id_dichiar.trim().length() == 5 ) && recordR_Q_string.substring(27,32).startsWith("IRA")){
						sezDoc.addRiga("", "Identificativo dichiarazione: " + id_dichiar.trim() +
		                        "     Codice fiscale " + CodiceFiscale);
					}
					else{
						sezDoc.addRiga("", "Record da " + Progressivo +
		                        "  a  " + Progressivo1 + "     Codice fiscale " +
		                        CodiceFiscale);
					}
					
					if (recordR_Q_string.substring(604,605).trim().equals("2")||recordR_Q_string.substring(604,605).trim().equals("3")){
		                            testoProt = "Protocollo attribuito da banca o posta : ";
					}
					if (recordR_Q_string.substring(604,605).trim().equals("2")||recordR_Q_string.substring(604,605).trim().equals("3")){
						sezDoc.addRiga("", testoProt + protRic); 
					}
					
					sezDoc.addRiga("", denom + cfDenom);
					sezDoc.addRiga("", ""); 
					sezDoc.addRiga("", "Motivi di scarto :"); 
					//IRREGOLARITA del record Q
					Vector<String> irreg;
					// INP records go to Utilita.getIrreg_INPDAP, others to Utilita.getIrreg; a
					// first element 'ERRORE' replaces the list with one 'non decodificabile' line,
					// and an empty result leaves the heading with no reasons.
					if (recordR_Q_string.substring(27,30).trim().equals("INP")){
						irreg= Utilita.getIrreg_INPDAP(1,recordR_Q_string, tipoChiamata);
					}else{
						irreg= Utilita.getIrreg(1,recordR_Q_string, tipoChiamata);
					}
					if (irreg.size()>0)
					{
						if (irreg.elementAt(0).trim().equals("ERRORE")){
							sezDoc.addRiga("", "non decodificabile ");
						}else{
							for (int ir=0;ir<irreg.size();ir++){
								sezDoc.addRiga("", irreg.elementAt(ir).trim());
							}
						}
					}
				}
			}
		}
		ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:", sezDoc);
		
		Ricevuta ricevuta=new Ricevuta();
		ricevuta.ricevutaParte1=ricevutaParte1;
		return ricevuta;
	}

	/**
	 * Returns null; this receipt is built only by the overload that takes the whole list of R/Q
	 * records.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		return null;
	}
	
	
	

	
}
