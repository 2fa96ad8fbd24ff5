/*
 * Builds the first part of a whole-file receipt from the fixed-width record P string and the list
 * of raw R/Q record strings. The list overload of get fills a RicevutaParte1 with named sections
 * in this order: an Entratel header, the model section from SezioneModello, the technical notes,
 * the discarded-document list built from Q records, and for Fisconline the verification codes held
 * by the RecordP. Every field is read by fixed character position, so a record that is too short
 * raises StringIndexOutOfBoundsException out of get. A supply whose sigla is DIN skips the sender,
 * the user identifier, the discard list and the verification codes.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import finanze.IDTE.generale2021.BaseTelem;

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
 * Receipt for a whole file: model, technical notes, list of the
 * discarded documents of the file and, for Fisconline, the
 * verification codes of the declaration and of the receipt.
 * 
 * {@link RicevutaTipo}
 */
public class RicevutaFile extends RicevutaTipo{
    /**
     * Reads the record P once for the model and notes, then scans listaRecordR_Q in list order;
     * the inherited tipoChiamata decides whether the header and the verification-code sections are
     * added.
     */
    public Ricevuta get(RecordP recordP, List<String> listaRecordR_Q) throws Exception {
		// Static field, so the value is seen by every user of BaseTelem, not only by this receipt.
		BaseTelem.currentSystem = 4;
		
		// Kept in the inherited field because the verification-code block later reads
		// getRiscontroDich and getRiscontroRic through recP.
		this.recP = recordP;
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();						
		String recordP_string = recP.getRecordP_string();
		
		//********************************************* TESTATA *********************************************
		//se è entratel creo una testata entratel
		if(CallType.isEntratel(tipoChiamata)){
			// Built from the inherited recR_Q field, which this method does not assign.
			Testata testata = new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		//********************************************* FINE TESTATA *********************************************
		
	//recupero il tipo di documento dal codice fornitura
		String tipoDocumento = "";
		
		// Only the first three characters choose the document type: a code starting "RPF" gives
		// "REDDITI 2021 PERSONE FISICHE", and both "SCE" and "SCS" give the 2, 5 and 8 per mille
		// title. A code shorter than three characters throws, and an unmatched one leaves
		// tipoDocumento empty for the model section.
		String codice = recordP.getCodiceFornitura().substring(0, 3);
		if (StringUtils.equalsIgnoreCase(codice, "IRA")) 
			tipoDocumento = "IRAP 2021";
		else if (StringUtils.equalsIgnoreCase(codice, "770")) 
			tipoDocumento = "770 2021";
		else if (StringUtils.equalsIgnoreCase(codice, "IVA"))
				tipoDocumento = "IVA 2021";
		else if (StringUtils.equalsIgnoreCase(codice, "730"))
				tipoDocumento = "730 2021";
		else if (StringUtils.equalsIgnoreCase(codice, "RNC")) 
				tipoDocumento = "REDDITI 2021 ENTI NON COMMERCIALI";
		else if (StringUtils.equalsIgnoreCase(codice, "RPF"))
				tipoDocumento = "REDDITI 2021 PERSONE FISICHE";
		else if (StringUtils.equalsIgnoreCase(codice, "CUR"))
				tipoDocumento = "CERTIFICAZIONE UNICA 2021";
		else if (StringUtils.equalsIgnoreCase(codice, "SCE") || StringUtils.equalsIgnoreCase(codice, "SCS"))
				tipoDocumento = "Scelta del 2, 5 e 8 per mille 2021";
		else if (StringUtils.equalsIgnoreCase(codice, "RSC"))
				tipoDocumento = "REDDITI 2021 SOCIETA' DI CAPITALI";
		else if (StringUtils.equalsIgnoreCase(codice, "CNM")) 
				tipoDocumento = "Consolidato nazionale e mondiale 2021";
		else if (StringUtils.equalsIgnoreCase(codice, "73C")) 
				tipoDocumento = "Comunicazione dati rettificati CAF o professionisti 2021";
		else if (StringUtils.equalsIgnoreCase(codice, "RSP")) 
				tipoDocumento = "REDDITI 2021 SOCIETA' DI PERSONE";
		else if (StringUtils.equalsIgnoreCase(codice, "DIN")) 
			tipoDocumento = "COMUNICAZIONE DI DINIEGO MOD.730-4 2021";

	//********************************************* MODELLO *********************************************
		SezioneParte1 sezModello = SezioneModello.getModelloRicevutaFile(recordP_string, tipoDocumento);
		ricevutaParte1.sezioni.put("MODELLO", sezModello);
	//********************************************* FINE MODELLO *********************************************		
		
	//********************************************* NOTE TECNICHE *********************************************
		SezioneParte1 sezNote = new SezioneParte1();		
		
			sezNote.titolo.add("NOTE TECNICHE");
			sezNote.addRiga("","");
			sezNote.addRiga("Attestazione ai sensi dell'art.9, comma 3, del decreto dirigenziale del 31/7/1998 e successive","");
			sezNote.addRiga("modificazioni.","");
			sezNote.addRiga("","");
			sezNote.addRiga("Responsabile della trasmissione:","");

			
			String rigaDenomResp="";
			// The responsible party's 60-character name is at 82-142 and the 16-character codice
			// fiscale at 63-79. The label shown beside the name comes from
			// Utilita.getDenominazioneFromCF applied to that code.
			rigaDenomResp=recordP_string.substring(82,142);
			String rigaCFResp="";
			rigaCFResp=recordP_string.substring(63,79);
			String denom1=Utilita.getDenominazioneFromCF(rigaCFResp);
			
			sezNote.addRiga(denom1,rigaDenomResp);						
			sezNote.addRiga("codice fiscale : ", rigaCFResp);
			
			sezNote.addRiga("","");
			// DIN supplies carry no sender block. For the rest, the sender's codice fiscale is at
			// 145-161 and the name at 164-224, laid out like the responsible party above.
			if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
				sezNote.addRiga("Invio effettuato da :","");
				
				String rigaCfInvio="";
				rigaCfInvio=recordP_string.substring(145,161);
				String rigaDenomInvio="";
				rigaDenomInvio=recordP_string.substring(164,224);
				
				
				String denom2=Utilita.getDenominazioneFromCF(rigaCfInvio);
				
				sezNote.addRiga(denom2, rigaDenomInvio);
				sezNote.addRiga("codice fiscale : ", rigaCfInvio);
				sezNote.addRiga("","");		
			}

			String nomeFile="";
			// The file name sits at 243-293 for DIN and at 523-553 otherwise. A name that is blank
			// after trimming adds no row, but it still ends the discard-list title.
			if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) 
				nomeFile=recordP_string.substring(243,293).trim();
			else
				nomeFile=recordP_string.substring(523,553).trim();
				
			if (!nomeFile.equals(""))
				sezNote.addRiga("Nome del file: ", nomeFile);
			
			if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
				String idDichiarazione="";
				// The identifier given by the user occupies characters 232-332, so a non-DIN
				// record P must be at least 553 characters long for the reads in this block.
				idDichiarazione=recordP_string.substring(232,332).trim();
				
				String riga="";

				sezNote.addRiga("","");
				
				// Identifiers longer than 80 characters go through Utilita.contaCaratteri; shorter
				// ones are shown as they are after trimming.
				if(idDichiarazione.trim().length()>80)
					riga=Utilita.contaCaratteri(idDichiarazione.trim());
				else
					riga=idDichiarazione.trim();
				if(!riga.trim().equals("")){
					// The length test uses the identifier, not riga. Over 30 characters, the label
					// gets its own row and the value follows on the next row with a leading space.
					// A 20-character identifier, for example, sits on the label row itself.
					if(idDichiarazione.trim().length()>30){
						sezNote.addRiga("Identificativo del file attribuito dall'utente: ","");
						sezNote.addRiga(" "+riga, "");
					}else
						sezNote.addRiga("Identificativo del file attribuito dall'utente: ",riga);
				}

									
			}		
			ricevutaParte1.sezioni.put("NOTE TECNICHE", sezNote);
	//********************************************* FINE NOTE TECNICHE *********************************************		
			
	//********************************************* ELENCO DOCUMENTI SCARTATI *********************************************
			SezioneParte1 sezDoc = null;			

			// The section and its title are created only on the first Q record, so sezDoc stays
			// null when the file has no discarded document.
			boolean titoloTestataDocScartati=false;

			if (!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
				for (int i=0;i<listaRecordR_Q.size();i++) {
					
					String recordR_Q_string=listaRecordR_Q.get(i);				
						// Character 17 marks the record kind. Only Q records, the discarded
						// documents, produce rows; every other record is skipped.
						if (recordR_Q_string.substring(17, 18).equals("Q")) {
								if(!titoloTestataDocScartati){
									sezDoc=new SezioneParte1();
									sezDoc.titolo.add("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: " + nomeFile );	
									titoloTestataDocScartati=true;
								}
								
								// For the standard layout, the document identifier is at 54-74,
								// the codice fiscale at 38-54 and the first progressive number at
								// 18-27.
								String id_dichiar = recordR_Q_string.substring(54,74);
								String CodiceFiscale = recordR_Q_string.substring(38,54);
								String Progressivo = "";
								if (StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) 
									Progressivo =recordR_Q_string.substring(23,29);
								else
									Progressivo =recordR_Q_string.substring(18,27);

								//*** Inizio blocco protocollo
								String testoProt = "";
								String protRic = "";
								String Denom = "";
								String cfDenom = "";
								String denom = "";
										
							// Records whose characters 27-30 read "INP" use another layout: the
							// name is at 246-306 instead of 77-137, the last progressive at 80-89
							// instead of 605-614, and reasons are decoded by getIrreg_INPDAP.
							if (recordR_Q_string.substring(27, 30).trim().equals("INP")) 
								Denom=recordR_Q_string.substring(246,306); 
							else
								Denom=recordR_Q_string.substring(77,137);
							
							//*******************************************************
							
								if (!CodiceFiscale.trim().equals("")) {
									cfDenom = Denom;
									// A 16-character code labels a person: the first 24 characters
									// of the name field and the rest are each trimmed, then joined
									// by one space. Any other non-blank length is a denomination,
									// trimmed whole. A blank code leaves both label and value
									// empty, so that row prints blank.
									if (CodiceFiscale.trim().length() == 16) {
										denom = "Cognome e nome : ";
		
										cfDenom = Denom.substring(0, 24).trim() + " " + Denom.substring(24).trim();
										} else {
											denom = "Denominazione  : ";		
											cfDenom = Denom.trim();
											}								
		
									cfDenom = Utilita.controllaStringa(cfDenom);
								}
		
							//***** Ricerca del numero progressivo dell'ultimo record del documento
							String Progressivo1; 
								if (recordR_Q_string.substring(27, 30).trim().equals("INP")) {
									Progressivo1 = recordR_Q_string.substring(80, 89);
								}else{
									Progressivo1 = recordR_Q_string.substring(605, 614);
								}
									
					//********************************************* INIZIO ELENCO RECORD E MOTIVI DI SCARTO *********************************
					//in questo momento nella sezDoc ho la testata, adesso scrivo il motivo dello scarto sotto
							
							sezDoc.addRiga("", "");				
		
							// An IRAP record (27-32 starting "IRA") with a 5-character trimmed
							// identifier shows that identifier. Every other record shows its
							// range, for example Progressivo 000000001 and Progressivo1 000000004
							// give "Record da 000000001  a  000000004".
							if(id_dichiar.trim().length() == 5 && recordR_Q_string.substring(27, 32).startsWith("IRA")) 
								sezDoc.addRiga("", "Identificativo dichiarazione: " + id_dichiar.trim() + "     Codice fiscale " + CodiceFiscale);
							else 
								sezDoc.addRiga("", "Record da " + Progressivo + "  a  " + Progressivo1 + "     Codice fiscale " + CodiceFiscale);
												
							// When character 604 is 2 or 3, a bank or post-office protocol row is
							// added.
							if(recordR_Q_string.substring(604, 605).trim().equals("2")
									|| recordR_Q_string.substring(604, 605).trim().equals("3")){
								testoProt = "Protocollo attribuito da banca o posta : ";
								sezDoc.addRiga("", testoProt + protRic);
							}
												
												sezDoc.addRiga("", denom + cfDenom);
												
												sezDoc.addRiga("", "");
												sezDoc.addRiga("", "Motivi di scarto :");	
												
												Vector<String> irreg;
				                               if (recordR_Q_string.substring(27,
				                                               30).trim().equals("INP")) {
				                                       irreg = Utilita.getIrreg_INPDAP(
				        				    					1, recordR_Q_string, tipoChiamata);
				                        				} else {
				                               irreg = UtilitaAnnuale.getIrreg(1,
				                        				    	        recordR_Q_string, tipoChiamata);
				                        				}
												// An empty vector leaves "Motivi di scarto" with no
												// lines under it. A first element equal to "ERRORE"
												// replaces the whole list with "non decodificabile".
												if (irreg.size() > 0) {
												
													if (irreg.elementAt(0).trim().equals("ERRORE")) {
														sezDoc.addRiga("", "non decodificabile ");
													} else {
														
														for (int ir = 0; ir < irreg.size(); ir++) {
															sezDoc.addRiga("", irreg.elementAt(ir).trim());
														}
												}
								}
						}
				}
			}

			// Stored even when no Q record was found, in which case the map holds null under this
			// key.
			ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:", sezDoc);

			//********************************************* FINE ELENCO DOCUMENTI SCARTATI *********************************************

			//********************************************* RISCONTRO DICHIARAZIONE E RICEVUTA *****************************************
		
			if (CallType.isFisconline(tipoChiamata ) && 
				!StringUtils.equalsIgnoreCase(recordP.getSiglaFornitura(), "DIN")) {
				// Reached only for Fisconline calls on non-DIN supplies. Each of the two sections
				// copies its vector from the record P line by line, in order.
				SezioneParte1 sezDichRisc = new SezioneParte1();
				Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
				
				// CU supplies title the first section COMUNICAZIONE instead of DICHIARAZIONE; the
				// map key is the same in both cases.
				if (recordP.isCur()) {
					sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
					sezDichRisc.titolo.add("COMUNICAZIONE");
				} else{
					sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
					sezDichRisc.titolo.add("DICHIARAZIONE");
				}				
	
				for (int k=0;k<codRiscDichiarazione.size();k++)
					sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
	
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
	
				
				SezioneParte1 sezRicRisc = new SezioneParte1();
				Vector<String> codRiscRicevuta = recP.getRiscontroRic();	
				
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");
				
				for (int k=0;k<codRiscRicevuta.size();k++)
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
		
		//********************************************* FINE RISCONTRO DICHIARAZIONE E RICEVUTA *************************************
		
			
			Ricevuta ricevuta = new Ricevuta();
			// Only the first part is set; ricevutaParte2 is left as created.
			ricevuta.ricevutaParte1 = ricevutaParte1;
			return ricevuta;
	}

	/**
	 * This single-record overload builds nothing and returns null; the receipt is built only by
	 * the list overload above.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q)
			throws Exception {
		
		return null;
	}

}
