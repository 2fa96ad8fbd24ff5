/*
 * Builds the two parts of the receipt for a "REDDITI 2017 PERSONE FISICHE" return from a
 * fixed-width R/Q record string and a P record. The constructor stores the records and the call
 * type in inherited fields. getParte1 and getParte2 read those fields and fill a receipt object's
 * map of named sections, most of them filled by helper classes. Part 1 holds the header, model,
 * declaration type, taxpayer, heir, telematic commitment, visa, certification, signature and an
 * optional final line. Part 2 holds accounting data, irregularities, reports, technical notes, a
 * summary and a detachable section with the IRPEF destination choices.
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
import it.talvalix.telematico.entrate.ricevute.decodifica22.UtilitaAnnuale;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class RPF extends Modello
{
		/**
		 * Costruttore classe 
		 * @param recP
		 * @param recR_Q
		 * @param tipoChiamata
		 */
		public RPF(RecordP recP, RecordRQ recR_Q, String tipoChiamata)
		{
				this.recP = recP;
				this.recR_Q = recR_Q;
				// The call type later decides whether the header and the final line are added, and
				// it is passed to every Quadri lookup.
				this.tipoChiamata =  tipoChiamata;
		} 

		/**
		 * @return RicevutaParte1 
		 * @throws Exception
		 */
		public RicevutaParte1 getParte1 (Quadri quadri) throws Exception
		{
				RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
				String recordR_Q_string = recR_Q.getRecordR_Q_string();
				// Title strings for the sections below, split over several lines where a title is
				// long.
				String TIPO_DICHIARAZIONE="TIPO DI DICHIARAZIONE";
				String TIPO_DICHIARANTE1a="EREDE, CURATORE";
				String TIPO_DICHIARANTE1b="FALLIMENTARE O";
				String TIPO_DICHIARANTE1c="DELL'EREDITA', ETC.";
				String IMPEGNO_PRESENTAZIONEa="IMPEGNO ALLA PRESENTAZIONE";
				String IMPEGNO_PRESENTAZIONEb="TELEMATICA";
				String TitoloSezione3="FIRMA DELLA DICHIARAZIONE";

				/*-- SEZIONE TESTATA --*/
				if (CallType.isEntratel(tipoChiamata))
				{
						// Only Entratel calls get a header; for any other call type part 1 has no
						// header.
						Testata testata = new Testata(recR_Q);
						ricevutaParte1.setTestata(testata.get(tipoChiamata));
				}
		
				String tipoDocumento	= "REDDITI 2017 PERSONE FISICHE";
				SezioneParte1 sezModello = null;
				sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
				ricevutaParte1.sezioni.put("MODELLO",sezModello);
				
				
				/**************************/
				/* SEZIONE TIPO DICHIARAZIONE */
				/**************************/
				SezioneParte1 sezTipoDich = new SezioneParte1();

				// The declaration-type section is built and stored only when the character at
				// offset 261 is not "1"; otherwise the "TIPO_DICHIARAZIONE" key is absent. The
				// record must be at least 262 characters long, or substring throws.
				if(!(recordR_Q_string.substring(261,262).equals("1")))
				{ Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
					sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);	
					for (int k=0;k<v.size();k++){
						sezTipoDich.testo.add(v.elementAt(k));
					}
					ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE",sezTipoDich);
				}
					/*---------------------*/
				/* SEZIONE CONTRIBUENTE*/
				/*---------------------*/


					SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
				// The taxpayer section is fetched twice; the VAT number line below is added only
				// to the object returned by the first call.
				SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get(recordR_Q_string);

				String piva = recR_Q.getContr_Piva();
				
				// A VAT number made only of spaces counts as empty, so no line is added.
				if(!piva.trim().equals("")){
					sezDatiContribuente.testo.add("Partita IVA     : " + piva);
				}
				ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",sezDatiContribuente);
				ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE",sezDatiContribuenteDue);

						
			 
				/**************************/
				/* SEZIONE DICHIARANTE */
				/**************************/
				SezioneParte1 sezDichiarante = new SezioneParte1();
				// Heir data lines go under a three-line title.
				Vector<String> erede = recR_Q.getErede();
				
				sezDichiarante.titolo.add(TIPO_DICHIARANTE1a);	
				sezDichiarante.titolo.add(TIPO_DICHIARANTE1b);
				sezDichiarante.titolo.add(TIPO_DICHIARANTE1c);
				for(int i=0;i<erede.size();i++){
						sezDichiarante.testo.add(erede.elementAt(i));			
				}
				ricevutaParte1.sezioni.put("DICHIARANTE",sezDichiarante);



				/**************************/
				/* SEZIONE IMPEGNO DATI DA PRESENTARE TELEMATICAMENTE */
				/**************************/
				SezioneParte1 sezDatiImpegnoTel = new SezioneParte1();
				// Commitment lines are copied in order under a two-line title.
				Vector<String> presentazione = recR_Q.getPresentazioneUNI();
				
				sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEa);	
				sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEb);
	
				for(int k=0;k<presentazione.size();k++){
						sezDatiImpegnoTel.testo.add(presentazione.elementAt(k));			
				}
				ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE",sezDatiImpegnoTel);

				/**************************/
				/* SEZIONE VISTO                */
				/**************************/

				SezioneParte1 sezVisto = SezioneVisto.getVisto(recR_Q);
				ricevutaParte1.sezioni.put("VISTO",sezVisto);

				/**************************/
				/* SEZIONE CERTIFICAZIONE */
				/**************************/

				SezioneParte1 sezCertTrib = SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
				ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA",sezCertTrib);


				/**************************/
				/*   SEZIONE FIRMA        */
				/**************************/
				SezioneParte1 sezFirma = new SezioneParte1();
				Vector<String> firma = new Vector<String>();
				// The quadri listed in the signature section come from a Quadri built from the
				// supply code with "D" appended and year "17", read through getUNI.
				Quadri quadriUNI = new Quadri(recR_Q.getCodiceFornitura()+"D", tipoChiamata, "17");
				String quadri1=quadriUNI.getUNI(recordR_Q_string);
				quadri1=quadri1.trim();
	            Vector<String> vettoreRighe = new Vector<String>();  
				
				vettoreRighe.removeAllElements();
				
				quadri1=quadri1.trim();     
				// An empty quadri string shows as "---". One longer than 52 characters is split by
				// Utilita.contaCaratteri into rows of 52, so a 110-character string gives three
				// rows. A shorter one stays a single row.
				if (!quadri1.trim().equals(""))
				{
			       if(quadri1.trim().length() > 52)
			      {
				    vettoreRighe=Utilita.contaCaratteri(quadri1.trim(),52);
			       }else{ 
				  vettoreRighe.addElement(quadri1);
			     }
				} 
				  else
				{vettoreRighe.addElement("---");}
				// Only the first row carries the "Quadri dichiarati: " prefix; continuation rows
				// are added bare, under it.
				for(int i=0;i<vettoreRighe.size();i++)
				{ if (i==0)
					{sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString() + "");}
				  else
					{sezFirma.testo.add( vettoreRighe.elementAt(i).toString());}
				}			
				// The Quadri passed by the caller is used only here, for the signature lines,
				// which follow the quadri rows.
				firma =  recR_Q.getFirma(0,tipoChiamata,quadri);
				for(int j=0;j<firma.size();j++)
				{  sezFirma.testo.add(firma.elementAt(j));}
				sezFirma.titolo.add(TitoloSezione3);
				ricevutaParte1.sezioni.put("FIRMA",sezFirma);

							
				/**************************/
				/* SEZIONE RIGA FINALE     */
				/**************************/
				if( 
						(CallType.isEntratel(tipoChiamata) ||  tipoChiamata.equalsIgnoreCase("F")) 
						&& 
						(recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q")) 
					)
				{
			// Reached only for Entratel or call type "F" (any case), and only when the character
			// at offset 17 is "R" or "Q".
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,tipoChiamata));
				}

     
				return ricevutaParte1;
		}

		/**
		 * @return RicevutaParte2 
		 * @throws Exception
		 */

		public RicevutaParte2 getParte2() throws Exception
		{
			 
			RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
			
			String testataDatiCont = "DATI CONTABILI PRINCIPALI";
			String testataSegnal = "SEGNALAZIONI";
			String testataIrreg = "IRREGOLARITA'";
			
			/**************************/
			/* SEZIONE DATI PRINCIPALI*/
			/**************************/
			SezioneParte2 sez2DatiPrincipali = new SezioneParte2();



			sez2DatiPrincipali.titolo = testataDatiCont;
			String perImp = "";
			// The taxable-period line is added only when getPerimp returns a non-empty string.
			perImp = recR_Q.getPerimp();

			if(!perImp.equals("")){
					sez2DatiPrincipali.addRiga(perImp,"");
			}
			
			// The helper always returns at least one row, either the quadri or a placeholder
			// message, so the "Quadri compilati" label always appears.
			Vector<String> vettoreRighe = getQuadriCompilati(recR_Q.getRecordR_Q_string(),tipoChiamata);

			if(vettoreRighe.size()>0){
				for(int i=0;i<vettoreRighe.size();i++){
					if(i==0){
						sez2DatiPrincipali.addRiga("Quadri compilati : ", vettoreRighe.elementAt(i).toString());
					}else{
						sez2DatiPrincipali.addRiga(" ", vettoreRighe.elementAt(i).toString());
					}
				}
			}

			sez2DatiPrincipali.addRiga("", "");
			// The eight, five and two per thousand choices are read from the R/Q record and
			// separated by blank rows.
			sez2DatiPrincipali.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:", Utilita.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			sez2DatiPrincipali.addRiga("", "");
			sez2DatiPrincipali.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:", Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			sez2DatiPrincipali.addRiga("", "");
			sez2DatiPrincipali.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			sez2DatiPrincipali.addRiga("", "");
			sez2DatiPrincipali.addRiga("", "");
 
			DatiSignificativi datiSignificativi = new DatiSignificativi();
			// The same list also fills the summary section further down, so both sections show
			// identical rows.
			Vector<String> datiSignList = datiSignificativi.get(recR_Q,tipoChiamata);
			if(datiSignList.size()!=0){
				for(int b=0;b<datiSignList.size();b++){
						sez2DatiPrincipali.addRiga(datiSignList.elementAt(b), "");
				}
			}
			ricevutaParte2.sezioni.put("DATI PRINCIPALI",sez2DatiPrincipali);


			/*--------------------*/
			/* SEZIONE IRREGOLARITA */
			SezioneParte2 sezIrregolarita = new SezioneParte2();
	// The irregularities title is set only when there are entries. The section is stored in the
	// map even when empty, without a title.
	Vector<String> irreg = Irregolarita.get(0,recR_Q.getRecordR_Q_string(),tipoChiamata);
		if(irreg.size()>0){
				sezIrregolarita.titolo = testataIrreg;
				for(int ir=0;ir<irreg.size();ir++){
						sezIrregolarita.addRiga(irreg.elementAt(ir), "");
				}
		}
			ricevutaParte2.sezioni.put("IRREGOLARITA'",sezIrregolarita);
	/*--------------------*/

			/*--------------------*/
			/* SEZIONE SEGNALAZIONI */
			/*--------------------*/
			SezioneParte2 sezSegnalazioni = new SezioneParte2();



// Reports are derived from both the R/Q and the P record strings; as with irregularities, an empty
// section is still stored.
Vector<String> segnal =
														Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());
				if(segnal.size()!=0)
				{
					sezSegnalazioni.titolo = testataSegnal;	
					for(int i=0;i<segnal.size();i++)
					{
						sezSegnalazioni.addRiga(segnal.elementAt(i),"");
					}
				}
			ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegnalazioni);

			/*--------------------*/
			/* SEZIONE NOTE TECNICHE */
			/*--------------------*/
			SezioneParte2 sezNote = new SezioneParte2();
			String dataVersione = recR_Q.getDataProduzioneRicev(recP);
			
			String recordR_Q_string = recR_Q.getRecordR_Q_string();

			// A "Q" at offset 17 marks the receipt as a rejection notice ("scarto"); any other
			// value is worded as an acknowledgement of receipt.
			if (recordR_Q_string.substring(17,18).equals("Q"))
			{
				sezNote.addRiga("Comunicazione di scarto prodotta il ",dataVersione);
			}
			else
			{
				sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);
			}
			
			ricevutaParte2.sezioni.put("NOTE TECNICHE",sezNote);
			
			/*---------------------------------------------------------------------------------------*/
			/* SEZIONE RIEPILOGO DATI CONTABILI PRINCIPALI                                           */
			/*---------------------------------------------------------------------------------------*/
			SezioneParte2 sez2DatiPrincipaliPrecompilato = new SezioneParte2();
			
			// Holds the same rows as the significant data in the principal section.
			sez2DatiPrincipaliPrecompilato.titolo = "RIEPILOGO DATI CONTABILI PRINCIPALI";

			
			if(datiSignList.size()!=0)
			{
				for(int b=0;b<datiSignList.size();b++)
				{
					sez2DatiPrincipaliPrecompilato.addRiga(datiSignList.elementAt(b), "");
				}
			}
			ricevutaParte2.sezioni.put("RIEPILOGO DATI CONTABILI PRINCIPALI",sez2DatiPrincipaliPrecompilato);

			/*-----------------------------------------------------------------------------------------------*/
			/* SEZIONE PARTE 2 TERZA PARTE                                                                   */
			/*-----------------------------------------------------------------------------------------------*/

			SezioneParte2 parte3 = new SezioneParte2();
			parte3.titolo = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
			parte3.addRiga("", "");
			parte3.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:", "");
			parte3.addRiga(" DICHIARANTE: ", Utilita.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			parte3.addRiga("", "");
			parte3.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:", "");
			// The five per thousand choice here is read through UtilitaAnnuale, while the
			// principal section uses Utilita.get5XMilleDichiarante.
			parte3.addRiga(" DICHIARANTE: ", UtilitaAnnuale.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			parte3.addRiga("", "");
			parte3.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", "");
			parte3.addRiga(" DICHIARANTE: ", Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
			parte3.addRiga("", "");
			// The map key is the section's own title text.
			ricevutaParte2.sezioni.put("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.",parte3);
			return ricevutaParte2;
	}//FINE GETPARTE2	

	
	
	/**
	 * 
	 * @param recordR_Q_string
	 * @param tipoChiamata
	 * @return
	 * @throws Exception
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q_string,String tipoChiamata)throws Exception{
			
			//x recuperare i quadri compilati 	
			Quadri q = new Quadri(
					recordR_Q_string.substring(27,32) + "C", 
					tipoChiamata,"17");
			
			// The Quadri is built from the five characters at offsets 27 to 31 with "C" appended
			// and year "17". The record must therefore be at least 32 characters long.
			String quadri = q.get(recordR_Q_string);
						
			Vector<String> vettoreRighe = new Vector<String>();
			
			// Only an exactly empty string gets the placeholder. A string of spaces is not equal
			// to "", so it is added unchanged as one row. After trimming, strings longer than 64
			// characters are split into rows of 64; shorter ones stay as one untrimmed row.
			if(!quadri.equals("")){
				if(quadri.trim().length() > 64){
					vettoreRighe=Utilita.contaCaratteri(quadri.trim(),64);
				}else{
					vettoreRighe.addElement(quadri);
				}
			}else{
				vettoreRighe.addElement("non esistono quadri compilati");
			}
			
			return vettoreRighe;
	}

}
