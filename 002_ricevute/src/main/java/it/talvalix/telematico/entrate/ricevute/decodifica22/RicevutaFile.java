/*
 * Builds the file-level receipt, part 1 only, from a P record string and a list of R/Q record
 * strings. It fills a RicevutaParte1 with sections stored under fixed keys. The model title,
 * transmission notes and file name are read at fixed character offsets of the P record. The list
 * is then scanned for Q records to list discarded documents with their reasons, and Fisconline
 * calls also get the two riscontro code sections taken from the P record. It sets the inherited
 * recP and reads the inherited tipoChiamata and recR_Q fields, which must already hold values.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

/**
 * Decodifica il Record P e la lista dei R_Q per creare la ricevuta: dati del file
 * 
 */
public class RicevutaFile extends RicevutaTipo {

	/**
	 * Every offset below assumes the P record and each list entry are long enough. A shorter
	 * string throws StringIndexOutOfBoundsException, which reaches the caller.
	 */
	public Ricevuta get(RecordP recordP, List<String> listaRecordR_Q) throws Exception {		
		Ricevuta ricevuta = null;		
		// This is a static field, so the value is visible to every other user of BaseTelem.
		BaseTelem.currentSystem = 4;	
		recP = recordP;

		RicevutaParte1 ricevutaParte1= new RicevutaParte1();
		SezioneParte1 sezModello = null;
		SezioneParte1 sezNote = null;
		SezioneParte1 sezDoc = null;
	
		Vector<String> irreg = null;
		int ir;
		
		
		//-------- recupero  record P da inserire nella ricevuta
		String recordP_string = recP.getRecordP_string();
		
		/*
		 * ------------- Sezione TESTATA
		 */		
		if (CallType.isEntratel(tipoChiamata)) {
			// Precondition: the inherited recR_Q must already be set, because this overload
			// assigns only recP.
			Testata testata = new Testata(recR_Q);  
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}	
		

		//Inizializzazione del titolo nella sezione #Modello
		String tipoDocumento = "";
		// Only the first three characters of the supply code pick the title, and case is ignored.
		// A code shorter than three characters throws, and a code matching no branch leaves the
		// title empty. For example, "rpf…" gives "REDDITI 2022 PERSONE FISICHE", and both SCE and
		// SCS give the per mille title.
		String codice = recordP.getCodiceFornitura().substring(0,3);	
		if(StringUtils.equalsIgnoreCase(codice,"IRA") ) tipoDocumento = "IRAP 2022"; 
		else if(StringUtils.equalsIgnoreCase(codice,"770")) tipoDocumento = "770 2022";
		else if(StringUtils.equalsIgnoreCase(codice,"IVA")) tipoDocumento = "IVA 2022";  
		else if(StringUtils.equalsIgnoreCase(codice,"730")) tipoDocumento = "730 2022";
		else if(StringUtils.equalsIgnoreCase(codice,"RNC")) tipoDocumento = "REDDITI 2022 ENTI NON COMMERCIALI";
		else if(StringUtils.equalsIgnoreCase(codice,"RPF")) tipoDocumento = "REDDITI 2022 PERSONE FISICHE";		
		else if(StringUtils.equalsIgnoreCase(codice,"CUR")) tipoDocumento = "CERTIFICAZIONE UNICA 2022";
		else if(StringUtils.equalsIgnoreCase(codice,"SCE") || StringUtils.equalsIgnoreCase(codice,"SCS")) tipoDocumento = "Scelta del 2, 5 e 8 per mille 2022";
		else if(StringUtils.equalsIgnoreCase(codice,"RSC")) tipoDocumento = "REDDITI 2022 SOCIETA' DI CAPITALI";
		else if(StringUtils.equalsIgnoreCase(codice,"CNM")) tipoDocumento = "Consolidato nazionale e mondiale 2022";
		else if(StringUtils.equalsIgnoreCase(codice,"73C")) tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2022";
		else if(StringUtils.equalsIgnoreCase(codice,"RSP")) tipoDocumento = "REDDITI 2022 SOCIETA' DI PERSONE";
		else if(StringUtils.equalsIgnoreCase(codice,"DIN")) tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2022";
	
		/*
		 *--------------- Sezione MODELLO ---------------
		 */
		sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO",sezModello);
		/*
		 *-------------- Fine sezione MODELLO -----------
		 */
		
		/*
		 * --------------- SEZIONE NOTE TECNICHE
		 */	
		sezNote = new SezioneParte1();
		sezNote.titolo.add("NOTE TECNICHE");		
		sezNote.addRiga("","");	
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive", "");
		sezNote.addRiga("modificazioni.","");			
		
		sezNote.addRiga("","");
		sezNote.addRiga("Responsabile della trasmissione:","");
		String rigaDenomResp = "";
		// Responsible party: the name is the untrimmed 60 characters at P offsets 82-141, and the
		// tax code is at 63-78. The label for the name comes from getDenominazioneFromCF applied
		// to that tax code.
		rigaDenomResp = recordP_string.substring(82, 142);
		String rigaCFResp = "";
		rigaCFResp = recordP_string.substring(63, 79);
		String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
		sezNote.addRiga(denom1, rigaDenomResp);		
		sezNote.addRiga("codice fiscale : ", rigaCFResp);	
		
		sezNote.addRiga("","");	    	
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {    	
			sezNote.addRiga("Invio effettuato da :","");
			String rigaCfInvio = "";
			rigaCfInvio = recordP_string.substring(145, 161);
			String rigaDenomInvio = "";
			rigaDenomInvio = recordP_string.substring(164, 224);			
			String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);
			sezNote.addRiga(denom2, rigaDenomInvio);	
			sezNote.addRiga("codice fiscale : ", rigaCfInvio);		
	
			sezNote.addRiga("","");	    			
		}
		
		
		String nomeFile = "";
		// The file name sits at P offsets 243-292 for DIN and at 523-552 otherwise. It is trimmed,
		// and an all-blank field adds no line.
		if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")){
			nomeFile =  recordP_string.substring(243 ,293).trim();
		} else {
			nomeFile = recordP_string.substring(523 ,553).trim();
		}
		
		if (!nomeFile.equals("")){
			sezNote.addRiga("Nome del file: ",nomeFile);
		}	
		
	
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {    	
			String idDichiarazione =  recordP_string.substring(232 ,332).trim();
			String riga="";
			sezNote.addRiga("","");
			if(idDichiarazione.trim().length()>80)
				riga =  Utilita.contaCaratteri(idDichiarazione.trim());
			else
				riga = idDichiarazione.trim();
			
			if(!riga.trim().equals("")){				
				
				// Above 30 trimmed characters, the label gets its own line and the identifier
				// follows with a leading space. So a 40-character identifier takes two lines,
				// while a 20-character one stays on the label line.
				if(idDichiarazione.trim().length()>30){
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ","");
					sezNote.addRiga(" "+riga,"");
				} else 
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ",riga);
			}	
		}
		
		
		/*
		 * -------------- ***Aggiunta sezione Note Tecniche a sezioni ricevuta
		 */
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);

		
		/*
		 * --------------- SEZIONE DOCUMENTI SCARTATI
		 */ 		

		
		boolean titoloTestataDocScartati = false;
		SezioneParte1 sezDichRisc = null, sezRicRisc = null;
		
		// For DIN supplies nothing is listed here. sezDoc then stays null, and null is what gets
		// stored under its key.
		if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
			for (int i = 0 ; i < listaRecordR_Q.size() ; i++) {
				String recordR_Q_string =  listaRecordR_Q.get(i);
				// si considerano solo i record Q
				if ( ! recordR_Q_string.substring(17 ,18).equals("Q")  ) continue;

				// The section is created on the first Q record only, and its title carries the
				// trimmed file name.
				if (!titoloTestataDocScartati) {
					sezDoc = new SezioneParte1();		
					sezDoc.titolo.add("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: " + nomeFile);				
					titoloTestataDocScartati = true;                           
				}

				String id_dichiar = recordR_Q_string.substring(54 ,74);
				String CodiceFiscale = recordR_Q_string.substring(38 ,54);
				
				String Progressivo = "";
				if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) Progressivo = recordR_Q_string.substring(23 ,29);
				else Progressivo = recordR_Q_string.substring(18 ,27);

				String testoProt = ""; 
				String protRic = "";				
				String Denom = "";
				String cfDenom = "";
				String denom = "";	
			
				// Records whose characters 27-29 read INP use another layout. The name comes from
				// 246-305 instead of 77-136, and the end progressive from 80-88 instead of
				// 605-613.
				if(recordR_Q_string.substring(27, 30).trim().equals("INP"))				
					Denom = recordR_Q_string.substring(246,306);
				else					
					Denom = recordR_Q_string.substring(77,137);
													
				if(!CodiceFiscale.trim().equals("")){
					cfDenom = Denom;
				
					// A 16-character tax code is shown as a person: the name field is split at
					// character 24, and both halves are trimmed and joined by one space. Any other
					// non-empty code shows the whole field, trimmed. An empty code leaves both
					// label and name empty.
					if(CodiceFiscale.trim().length()==16){
						denom="Cognome e nome : ";
						cfDenom= Denom.substring(0,24).trim() + " "+ Denom.substring(24).trim();
					}
					else{
						denom="Denominazione  : ";											
						cfDenom = Denom.trim();
					}
				
				
				  cfDenom = Utilita.controllaStringa(cfDenom);
				}

				String Progressivo1 ;
				if (recordR_Q_string.substring(27 ,30).trim().equals("INP"))
					Progressivo1 = recordR_Q_string.substring(80,89);					
				else 
					Progressivo1 = recordR_Q_string.substring(605 ,614);
					
				sezDoc.addRiga("","");				
				// A 5-character trimmed declaration id on a record whose characters 27-31 start
				// with IRA prints the id. Every other record prints its progressive range, as
				// "Record da <start> a <end>".
				if((id_dichiar.trim().length()==5) && recordR_Q_string.substring(27 ,32).startsWith("IRA") )
					sezDoc.addRiga("","Identificativo dichiarazione: " + id_dichiar.trim()+"     Codice fiscale "+CodiceFiscale);				
				else
					sezDoc.addRiga("","Record da " + Progressivo  +"  a  "  +Progressivo1 +  "     Codice fiscale " + CodiceFiscale);

				if(recordR_Q_string.substring(604 ,605).trim().equals("2") || recordR_Q_string.substring(604 ,605).trim().equals("3") ){
					testoProt = "Protocollo attribuito da banca o posta : ";
					sezDoc.addRiga("",testoProt + protRic);					
				}
									
				sezDoc.addRiga("",denom + cfDenom);			
							                      		
				sezDoc.addRiga("","");                      
				sezDoc.addRiga("","Motivi di scarto :");

				// The reasons come from the INP decoder for INP records and from
				// UtilitaAnnuale.getIrreg otherwise. An empty result adds no lines. A first
				// element of ERRORE replaces the whole list with one "non decodificabile" line.
				if(recordR_Q_string.substring(27, 30).trim().equals("INP"))								
					irreg = Utilita.getIrreg_INPDAP(1, recordR_Q_string, tipoChiamata);				
				else								
					irreg = UtilitaAnnuale.getIrreg(1, recordR_Q_string,tipoChiamata);
				
				if (irreg.size()>0) {
					if (irreg.elementAt(0).trim().equals("ERRORE")) 
						sezDoc.addRiga("","non decodificabile ");
					else {		      					
						for (ir = 0 ; ir < irreg.size() ; ir++) {				
							sezDoc.addRiga("",irreg.elementAt(ir).trim());
						}
					}
				}	
            }
		}				
		
		
		// This is stored even when null, that is for DIN supplies or when no Q record was found.
		ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:", sezDoc);
		
		/*
		 * ---------------- FINE SEZIONE DOCUMENTI SCARTATI -------
		 */
		
		
		/*
		 * ----------------- SEZIONE CODICI RISCONTRO DICHIARAZIONE
		 */
		// Mascherina codici di riscontro in stile fisconline-entratel
		if (CallType.isFisconline(tipoChiamata) && (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))) {
			// This is reached only for Fisconline calls on non-DIN supplies. The first title ends
			// in COMUNICAZIONE instead of DICHIARAZIONE when the P record is a CUR supply, and
			// each code becomes one text line, in vector order.
			sezDichRisc = new SezioneParte1();			
			
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();											
			
			if( recordP.isCur() ){
				sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezDichRisc.titolo.add("COMUNICAZIONE");
			}else{
				sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezDichRisc.titolo.add("DICHIARAZIONE");
			}

			for (int k = 0; k < codRiscDichiarazione.size(); k++)
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k)); 
			
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
			
			//Sezione codice di riscontro ricevuta
			sezRicRisc = new SezioneParte1();			
						
			Vector<String> codRiscRicevuta = recP.getRiscontroRic();

			sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			sezRicRisc.titolo.add("RICEVUTA");
					
			for (int k = 0; k < codRiscRicevuta.size(); k++)
				sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			
		}
		/*
		 * ----------------- FINE SEZIONE CODICI DI RISCONTRO
		 */
		
		
		ricevuta = new Ricevuta();
		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;
	}

	/**
	 * This overload builds nothing and returns null. The file receipt comes only from the
	 * list-based get above.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
		return null;
	}
	
}
