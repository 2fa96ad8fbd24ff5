/*
 * Builds the file-level discard receipt from the P record and the list of raw R/Q record strings.
 * Part 1 gets a model section, technical notes read from fixed positions of the P record, a
 * discarded-documents section filled from each entry with "Q" at index 17, and two check-code
 * sections for Fisconline calls. DIN supplies skip the sender block, read the file name from
 * another position and list no discarded documents.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import finanze.IDTE.generale2020.BaseTelem;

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
 * Ricevuta di scarto sul file per i tipi di dichiarazione assegnati: riporta il modello della dichiarazione
 * relativa, nella nota tecnica i vari parametri di invio della stessa e l'elenco dei documenti scartati.
 */
public class RicevutaFile extends RicevutaTipo {

	
	/**
	 * Always returns null; this class builds its receipt only through the list overload below.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordRQ) throws Exception{
		return null;
	}
	
	public Ricevuta get(RecordP recordP, List<String> listaRecordR_Q) throws Exception
	{
		
		// This is a static field, so the value set here is seen by every other user of BaseTelem,
		// not just this call.
		BaseTelem.currentSystem = 4;
		
		this.recP = recordP;
		
		String recordRQ_string = "";
		
 
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1(); 

		/* Get della stringa completa del record P */
		String recordP_string = recP.getRecordP_string();

		// Only Entratel calls get a header, built by Testata from the inherited recR_Q field and
		// the call type.
		if(CallType.isEntratel(this.tipoChiamata))
		{
			/* Testata Ricevuta Parte 1 */
			Testata testata= new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
			
		}

		String tipoDocumento = "";
		
		// The first three characters of the supply code pick the title. For example, "RPF20" gives
		// "RPF" and the title "REDDITI 2020 PERSONE FISICHE". An unlisted prefix leaves the title
		// empty, and a code shorter than three characters makes substring throw.
		String codice = recordP.getCodiceFornitura().substring(0, 3);
		if (StringUtils.equalsIgnoreCase(codice, "IRA"))
		{
			tipoDocumento = "IRAP 2020";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "770"))
		{
			tipoDocumento = "770 2020";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "IVA"))
		{
			tipoDocumento = "IVA 2020";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "730"))
		{
			tipoDocumento = "730 2020";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "RNC"))
		{
			tipoDocumento = "REDDITI 2020 ENTI NON COMMERCIALI";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "RPF"))
		{
			tipoDocumento = "REDDITI 2020 PERSONE FISICHE";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "CUR"))
		{
			tipoDocumento = "CERTIFICAZIONE UNICA 2020";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "SCE") || StringUtils.equalsIgnoreCase(codice, "SCS"))
		{
			tipoDocumento = "Scelta dell'8 per mille e del 5 per mille 2020";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "RSC"))
		{
			tipoDocumento = "REDDITI 2020 SOCIETA' DI CAPITALI";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "CNM"))
		{
			tipoDocumento = "Consolidato nazionale e mondiale 2020";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "73C"))
		{
			tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2020";
		}
		else if (StringUtils.equalsIgnoreCase(codice, "RSP"))
		{
			tipoDocumento = "REDDITI 2020 SOCIETA' DI PERSONE";
		}
		
		else if (StringUtils.equalsIgnoreCase(codice, "DIN"))
		{
			tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2020";
		}

		SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);

		// SEZIONE - NOTA TECNICA
		SezioneParte1 sezNote = new SezioneParte1();
		sezNote.titolo.add("NOTE TECNICHE");
		
		/*
		 * Attestazione
		 */
		sezNote.addRiga("", "");
		sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive", "");
		sezNote.addRiga("modificazioni.", "");
		sezNote.addRiga("", "");
		
		sezNote.addRiga("Responsabile della trasmissione:", "");
		
		String rigaDenomResp = "";
		// Responsible party: a 60-character name at 82..141 and a 16-character fiscal code at
		// 63..78; the label comes from Utilita.getDenominazioneFromCF applied to that code.
		rigaDenomResp = recordP_string.substring(82, 142);
		
		String rigaCFResp = "";
		rigaCFResp = recordP_string.substring(63, 79);
			
		String denom1 = Utilita.getDenominazioneFromCF(rigaCFResp);
		sezNote.addRiga(denom1, rigaDenomResp);
		
		sezNote.addRiga("codice fiscale : ", rigaCFResp);
		
		
		sezNote.addRiga("", "");
		
		// DIN supplies have no sender block; others read the sender's code at 145..160 and name at
		// 164..223, labelled the same way as the responsible party.
		if(!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")){
		
			sezNote.addRiga("Invio effettuato da :", "");
			
			String rigaCfInvio = "";
			rigaCfInvio = recordP_string.substring(145, 161);
	
	
			String rigaDenomInvio = "";
			rigaDenomInvio = recordP_string.substring(164, 224);
	
			String denom2 = Utilita.getDenominazioneFromCF(rigaCfInvio);
			sezNote.addRiga(denom2, rigaDenomInvio);
			
			sezNote.addRiga("codice fiscale : ", rigaCfInvio);
			
			sezNote.addRiga("", "");
			
		}
		
		String nomeFile = "";
		
		// File name: 50 characters at 243..292 for DIN, 30 at 523..552 otherwise; the row below is
		// added only if the trimmed value is not blank.
		if(StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
		{
			nomeFile = recordP_string.substring(243, 293).trim();
		}
		else
		{
			nomeFile = recordP_string.substring(523, 553).trim();
		}

		
		if(!nomeFile.equals("")){
			sezNote.addRiga("Nome del file: ", nomeFile);
		}
		
		if(!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
		{
			// The 100-character user identifier at 232..331 goes through Utilita.contaCaratteri
			// when longer than 80 characters. Over 30 characters it moves to its own row with a
			// leading space, so a 20-character value shares the label row while a 50-character one
			// does not.
			String idDichiarazione = recordP_string.substring(232, 332).trim();
			String riga = "";
			sezNote.addRiga("", "");
			if (idDichiarazione.trim().length() > 80)
			{
				riga = Utilita.contaCaratteri(idDichiarazione.trim());
			}else
			{
				riga = idDichiarazione.trim();
			}
			if (!riga.trim().equals(""))
			{
				if (idDichiarazione.trim().length() > 30)
				{
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ", "");
					sezNote.addRiga(" " + riga, "");
				}else
				{
					sezNote.addRiga("Identificativo del file attribuito dall'utente: ", riga);
				}
			}
		}
		
		ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);
		
		
		// SEZIONE - ELENCO DEI DOCUMENTI SCARTATI DEL FILE
		SezioneParte1 sezDoc = null;
		boolean titoloTestataDocScartati = false;

		
		/********************************************
		 * Con sigla DIN i record del modello
		 * non vanno nella sezione "ELENCO DEI DOCUMENTI SCARTATI"
		 ********************************************/
		if(!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
		{
			for (int i=0;i< listaRecordR_Q.size();i++)
			{
				recordRQ_string = listaRecordR_Q.get(i);
					
				// Only entries with "Q" at index 17 add a document block; the section is created
				// on the first one, so its title, which includes the file name, appears once.
				if (recordRQ_string.substring(17, 18).equals("Q"))
				{
				
					
					if (!titoloTestataDocScartati)
					{
						sezDoc = new SezioneParte1();
						sezDoc.titolo.add("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: " + nomeFile);
						titoloTestataDocScartati = true;
					}
					
					
					String id_dichiar = recordRQ_string.substring(54, 74);
					
					String CodiceFiscale = recordRQ_string.substring(38, 54);
					String Progressivo = "";
					
					if(StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN"))
					{
						Progressivo = recordRQ_string.substring(23, 29);
					}
					else
					{
						Progressivo = recordRQ_string.substring(18, 27);
					}
					
					String testoProt = "";
					String protRic = "";
					String Denom = "";
					String cfDenom = "";
					String denom ="";
					// The code at 27..29 selects the layout: "INP" records hold the 60-character
					// name at 246..305, all others at 77..136.
					if (recordRQ_string.substring(27, 30).trim().equals("INP"))
					{
						Denom = recordRQ_string.substring(246,306);
					}else if(recordRQ_string.substring(27, 30).trim().equals("IVA"))
					{
						Denom = recordRQ_string.substring(77,137);
					}else
					{
						Denom = recordRQ_string.substring(77,137);
					}
					// With a blank fiscal code, denom and cfDenom stay empty. A 16-character code
					// is treated as a person, joining the first 24 name characters and the rest
					// with one space; other lengths show the trimmed denomination. Either result
					// passes through Utilita.controllaStringa.
					if (!CodiceFiscale.trim().equals(""))
					{

						cfDenom = Denom;
						if (CodiceFiscale.trim().length() == 16)
						{
							denom="Cognome e nome : ";
							cfDenom = Denom.substring(0, 24).trim()+" "+Denom.substring(24).trim();
						}else
						{
							denom="Denominazione  : ";
							cfDenom = Denom.trim();
						}
						cfDenom = Utilita.controllaStringa(cfDenom);
					}
					
					String Progressivo1 ="";
					
					// Ending progressive: 9 characters at 80..88 for "INP" records, otherwise at
					// 605..613.
					if (recordRQ_string.substring(27, 30).trim().equals("INP"))
					{
						Progressivo1 = recordRQ_string.substring(80, 89);
					}else
					{
						Progressivo1 = recordRQ_string.substring(605,614);
					}
					sezDoc.addRiga("", "");
					// An IRAP record (27..31 starting with "IRA") whose trimmed id is exactly 5
					// characters is listed by that id; every other record is listed by its
					// progressive range.
					if ((id_dichiar.trim().length() == 5) && 
							(recordRQ_string.substring(27, 32).startsWith("IRA")))
					{
						sezDoc.addRiga("", "Identificativo dichiarazione: "+ id_dichiar.trim() +" " +"    " +"Codice fiscale "+ CodiceFiscale);
											
					}else
					{
						sezDoc.addRiga("", "Record da " + Progressivo + "  a  " + Progressivo1 + "     Codice fiscale "+ CodiceFiscale);
					}
					// A "2" or "3" at index 604 adds the bank-or-post protocol row.
					if (recordRQ_string.substring(604, 605).trim().equals("2")||recordRQ_string.substring(604, 605).trim().equals("3"))
					{
						testoProt = "Protocollo attribuito da banca o posta : ";
					
						 sezDoc.addRiga("", testoProt+protRic);
					}
					sezDoc.addRiga("", denom + cfDenom);

					sezDoc.addRiga("", "");
					sezDoc.addRiga("", "Motivi di scarto :");
					
					
					
					Vector<String> irreg;
					
					// Discard reasons come from Utilita.getIrreg_INPDAP for "INP" records and from
					// UtilitaAnnuale.getIrreg otherwise.
					if (recordRQ_string.substring(27, 30).trim().equals("INP"))
					{
						irreg = Utilita.getIrreg_INPDAP(1, recordRQ_string, tipoChiamata);
					}else
					{
						irreg = UtilitaAnnuale.getIrreg(1, recordRQ_string, tipoChiamata);
					}
					
					// A first entry of "ERRORE" prints "non decodificabile" instead of the list;
					// an empty vector leaves the heading with nothing under it.
					if (irreg.size() > 0)
					{
						if  (irreg.elementAt(0).trim().equals("ERRORE"))
						{
							sezDoc.addRiga("", "non decodificabile ");
						}else
						{
							for(int ir=0; ir<irreg.size(); ir++)
							{
								sezDoc.addRiga("", irreg.elementAt(ir).trim());
							}
						}
					}
					}
			}
		}
		
		// With no Q record, or for DIN, sezDoc is still null and null is stored under this key.
		ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:", sezDoc);

		

		// Fisconline receipts for non-DIN supplies also get the declaration and receipt check
		// codes from recP, copied row by row; CUR supplies change only the first section's title,
		// not its key.
		if(CallType.isFisconline(this.tipoChiamata)) {
			if(!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")){

				// SEZIONE - CODICE DI RISCONTRO DELLA DICHIARAZIONE
				SezioneParte1 sezDichRisc = new SezioneParte1();
	
				Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
	
				if(recordP.isCur())
				{
					sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
					sezDichRisc.titolo.add("COMUNICAZIONE");
				}
				else
				{
					sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
					sezDichRisc.titolo.add("DICHIARAZIONE");
				}
					
	
				for (int k= 0; k < codRiscDichiarazione.size();k++){
					
					sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
	
				}
	
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
	
	
	
	
	
				// SEZIONE - CODICE DI RISCONTRO DELLA RICEVUTA
				SezioneParte1 sezRicRisc = new SezioneParte1();

				Vector<String> codRiscRicevuta = recP.getRiscontroRic();

				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				
				for (int k= 0; k < codRiscRicevuta.size();k++){
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				}

				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
		}


		// Only part 1 is set; this receipt has no part 2.
		Ricevuta ricevuta = new Ricevuta();

		ricevuta.ricevutaParte1 = ricevutaParte1;
		return ricevuta;
	}
	

}
