/*
 * Builds the two printable parts of a receipt for a 2023 individual income-tax return from a
 * fixed-width R/Q record string, the P record and a call type. Each part is a map of named
 * sections filled by helper classes or by the record getters. The call type decides which sections
 * are filled: precompiled and Fisconline calls skip the second model section and add the
 * verification codes, and office calls add an office stamp. Both methods only read the fields set
 * by the constructor, so they can be called in any order and more than once.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Modelli RPF
 */
public class RPF extends Modello 
{
	
	/**
	 * Stores the records, call type and office name without checking them; getParte2 always
	 * dereferences recP and recR_Q, so neither may be null there.
	 */
	public RPF
		(RecordP recP	, 
		 RecordRQ recR_Q, 
		 String tipoChiamata, 
		 String ufficio) 
	{
		this.recP = recP;
		this.recR_Q= recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio=ufficio;
		}

	 /**
	  * Fills the map section by section. The quadri argument is used only for the signature lines;
	  * the list of declared forms comes from a separate Quadri built here.
	  */
	 public RicevutaParte1 getParte1(Quadri quadri) throws Exception
	 {
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		
		 /*-
		  * recordR_Q 
		  */
		 String recordR_Q_string		= this.recR_Q.getRecordR_Q_string();
		 
		 /*-
		  * Intestazione ricevuta 1
		  */
		 String TIPO_DICHIARAZIONE 	= "TIPO DI DICHIARAZIONE";
		 String TIPO_DICHIARANTE1a 	= "EREDE, CURATORE";
		 String TIPO_DICHIARANTE1b 	= "FALLIMENTARE O";
		 String TIPO_DICHIARANTE1c 	= "DELL'EREDITA', ETC.";
		 String IMPEGNO_PRESENTAZIONEa = "IMPEGNO ALLA PRESENTAZIONE";
		 String IMPEGNO_PRESENTAZIONEb = "TELEMATICA";
		 String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		 
		 /*-
		  * Tipo documento
		  */
		 String tipoDocumento = "REDDITI 2023 PERSONE FISICHE";
		 
		 SezioneParte1 sezModello = null;
		 SezioneParte1 sezModelloParte2 = null;

		 /*-
		  * Carico il quadro Modello
		  */ 
		 if ( !CallType.isPrecompilata(this.tipoChiamata) && !CallType.isFisconline(this.tipoChiamata) )
		 {
			 /*-
			  * RPF (non precompilata)
			  */ 
			 sezModello      	= SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			 // A second, separate call produces an independent section. Only sezModello gets the
			 // accepted/rejected title, so part 2 stays without it. In the precompiled branch it
			 // stays null and is still stored under "MODELLO PARTE 2".
			 sezModelloParte2 	= SezioneModello.get(recordR_Q_string, tipoDocumento, tipoChiamata);
			
			 // isScarto picks which of the two outcome titles is appended to the model section.
			 if ( recR_Q.isScarto() )
			 {
				 sezModello.titolo.add( "LA DICHIARAZIONE NON E' STATA ACCOLTA" );
			 }
			 else
			 {
				 sezModello.titolo.add( "LA DICHIARAZIONE E' STATA ACCOLTA" );
			 }
		 }
		 else
		 {
			 /*-
			  * RPF (precompilata) , La parte 2 non c'e'
			  */
			 sezModello = SezioneModello.getModello(recordR_Q_string, tipoDocumento);
		 }
		 
		 
		 
		 
		 ricevutaParte1.sezioni.put("MODELLO", sezModello);
		 
		 /*-
		  * Solo per il contribuente
		  */
		 ricevutaParte1.sezioni.put("MODELLO PARTE 2", sezModelloParte2);
		 
		 /*-
		  * Tipo Dichiarazione
		  */
		 SezioneParte1 sezTipoDich = new SezioneParte1();	
		 // Reads the single character at offset 261; the string must be at least 262 characters
		 // long. When it is "1", no declaration-type section is added at all.
		 if ( !recordR_Q_string.substring(261,262).equals("1") )
		 {
			 Vector<String> v =   SezioneTipoDichiarazione.getUnico(recordR_Q_string);
			
			 sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
			 for ( int k=0;k<v.size();k++)
				 sezTipoDich.testo.add(v.elementAt(k));
			
			 ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE", sezTipoDich);	 
		 }
		
		 
		 /*-
		  *  Dati Contribuente
		  */
		 SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get(recordR_Q_string);
		 // Built from the same record but never given the VAT or cessation lines below, so it
		 // holds only the common contributor data.
		 SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get(recordR_Q_string);
		 
		 /*-
		  * Partita IVA
		  */ 
		 String piva = recR_Q.getContr_Piva();
		 // A blank or all-space VAT number adds no line; a null value would fail here.
		 if (!piva.trim().equals(""))
		 {
			 sezDatiContribuente.testo.add("Partita IVA     : " + piva);
		 }
		 
		 /*-
		  * Cessazione attivita'
		  */ 
		 String cessAtt="NO";
		 cessAtt = recR_Q.getCessAtt();
		 sezDatiContribuente.testo.add("Cessazione attivita':   " + cessAtt);
		 ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE", sezDatiContribuente);
		 ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);
		 
		 /*-
		  *  Dichiarante
		  */
		 SezioneParte1 sezDichiarante = new SezioneParte1();
		 // The three title strings form a three-line heading; the body holds whatever lines
		 // getErede returns, which can be none.
		 Vector<String> erede = recR_Q.getErede();
		 sezDichiarante.titolo.add(TIPO_DICHIARANTE1a);
		 sezDichiarante.titolo.add(TIPO_DICHIARANTE1b);
		 sezDichiarante.titolo.add(TIPO_DICHIARANTE1c);
		 for (int i=0;i<erede.size();i++)
			 sezDichiarante.testo.add(erede.elementAt(i));
		
		 ricevutaParte1.sezioni.put("DICHIARANTE", sezDichiarante);
		 
		 /*-
		  * Impegno a presentazione
		  */
		 SezioneParte1 sezDatiImpegnoTel = new SezioneParte1();
		 
		 Vector<String> presentazione =recR_Q.getPresentazioneUNI();
		 sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEa);
		 sezDatiImpegnoTel.titolo.add(IMPEGNO_PRESENTAZIONEb);
		 for (int k=0;k<presentazione.size();k++)
			 sezDatiImpegnoTel.testo.add(presentazione.elementAt(k));
		 
		 ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezDatiImpegnoTel);
		 
		 /*-
		  *  Visto
		  */
		 SezioneParte1 sezVisto = SezioneVisto.getVisto( recR_Q );
		 ricevutaParte1.sezioni.put("VISTO", sezVisto);	 
		 
	
		 /*-
		  * Certificazione Tributaria
		  */
		 SezioneParte1 sezCertTrib =  SezioneCertificazioneTributaria.getCertificazioneTributaria(recR_Q);
		 ricevutaParte1.sezioni.put("CERTIFICAZIONE TRIBUTARIA", sezCertTrib);	 
		 
		 /*-
		  *  Firma della dichiarazione
		  */
		 SezioneParte1 sezFirma = new SezioneParte1();
		 Vector<String> firma = new Vector<>();
		 
		 /*-
		  * Costruzione quadri dichiarati
		  */
		 Quadri quadriUNI = new Quadri (recR_Q.getCodiceFornitura()+"D",tipoChiamata,"23");
		 
		 // The Quadri object is built from the supply code with "D" appended, the call type and
		 // "23". A blank result is replaced by "---", so the signature section always starts with
		 // a line such as "Quadri dichiarati: ---".
		 String quadri1 = quadriUNI.getUNI(recordR_Q_string);
		
		 quadri1 =quadri1.trim();
		 Vector<String> vettoreRighe = new Vector<>();
		 vettoreRighe.removeAllElements();
		 quadri1 = quadri1.trim(); 
		 if (!quadri1.trim().equals(""))
			 vettoreRighe.addElement(quadri1);
		 else
			 vettoreRighe.addElement("---"); 
		 
		 
		 // vettoreRighe always holds exactly one element, so only the i==0 branch with the prefix
		 // runs.
		 for (int i = 0;i< vettoreRighe.size();i++)
		 {
			 if (i==0)
			 {
				 sezFirma.testo.add("Quadri dichiarati: " + vettoreRighe.elementAt(i).toString()+ "");
			 }
			 else
			 {
				 sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
			 }
		 }
		 // The signature lines follow the declared-forms line, so the order of text is forms,
		 // signatures, then the superbonus line.
		 firma = recR_Q.getFirma(0,tipoChiamata,quadri);
		 for (int j=0;j<firma.size();j++)
			 sezFirma.testo.add(firma.elementAt(j));
		
		 /*-
		  * Titolo
		  */
		 sezFirma.titolo.add(TitoloSezione3);
		 // The section is stored before the superbonus line is added; because the map keeps the
		 // same object, that later line still appears in it.
		 ricevutaParte1.sezioni.put("FIRMA", sezFirma);
		 
		 String superbonus;
		 superbonus = SezioneVisto.getSuperBonus( recR_Q );
		 sezFirma.testo.add(superbonus);
		 
		 // Offset 17 holds the record type; only R or Q records get a closing line, which also
		 // uses the P record.
		 if (recordR_Q_string.substring(17,18).equals("R") ||recordR_Q_string.substring(17,18).equals("Q") )
		 {
			 ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP,tipoChiamata));
		 }
		 
		 /*-
		  * sRPP - Codice di riscontro della Dichiarazione
		  */
		 if ( CallType.isPrecompilata (this.tipoChiamata ) || 
			  CallType.isFisconline   (this.tipoChiamata ) 	|| 
			  CallType.isUfficioFisconline(this.tipoChiamata ))
		 {
			 // The verification-code sections exist only for precompiled, Fisconline and office
			 // Fisconline calls; for other calls these keys are never set.
			 SezioneParte1 sezDichRisc = new SezioneParte1();
			 Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			 sezDichRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			 sezDichRisc.titolo.add("DICHIARAZIONE");
			 for (int k=0;k<codRiscDichiarazione.size();k++)
				 sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			 ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
	
			 /*-
			  * sRPP - Codice di riscontro della Ricevuta
			  */
			 	SezioneParte1 sezRicRisc = new SezioneParte1();
			 	Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			 	// For office Fisconline calls, when both of the first two receipt-code lines are
			 	// blank, the key is stored with null instead of an empty section. The list must
			 	// have at least two elements or elementAt throws.
			 	if ( CallType.isUfficioFisconline(this.tipoChiamata) && 
			 		codRiscRicevuta.elementAt(0).trim().equals("") && codRiscRicevuta.elementAt(1).trim().equals("") )
			 	{
			 		ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", null);
			 	}
			 	else
			 	{
			 		sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
			 		sezRicRisc.titolo.add("RICEVUTA");
			 		for (int k=0;k<codRiscRicevuta.size();k++)
			 			sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
			 		ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			 	}
		 }
		 return ricevutaParte1;
	 }
	 
	 /*- 
	  * RICEVUTA 1b
	  */
	 public RicevutaParte2 getParte2() throws Exception
	 {
		 // Builds part 2, again as a map of named sections. Sections without data are still
		 // stored, with only their default title or no rows.
		 RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		 
		 /*-
		  * Dati Contabili principali
		  */
		 SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		 String testataDatiCont = "RIEPILOGO DATI CONTABILI PRINCIPALI";			 
		 String testataSegnal  = "SEGNALAZIONI";	
		 //IRREGOLARITA'
		 String testataIrreg = "IRREGOLARITA'";	
		 sez2DatiPrincipali.titolo = testataDatiCont ;
		 
		 DatiSignificativi datiSignificativi = new DatiSignificativi();
		 // The same list of significant amounts feeds both this section and the precompiled
		 // summary at the end, so both get identical rows.
		 Vector<String> datiSignList 			= datiSignificativi.get(this.recR_Q,tipoChiamata);
		 
		 if ( datiSignList.size() != 0 )
		 {
			 /*-
			  * Solo se esistono dei campi di riferimento
			  */
			 for (int b=0;b<datiSignList.size();b++)
				 sez2DatiPrincipali.addRiga( datiSignList.elementAt(b) , "");
		 
		 }
		 ricevutaParte2.sezioni.put("DATI PRINCIPALI", sez2DatiPrincipali);
		 
		 /*- 
		  * IRREGOLARITA'
		  */
		 SezioneParte2 sezIrregolarita = new SezioneParte2();
		 // The irregularity heading is set only when there are entries; with none, an untitled
		 // empty section is still stored.
		 Vector<String> irreg = Irregolarita.get 
			 (0,								
			  recR_Q.getRecordR_Q_string(),		
			  this.tipoChiamata);	
		
		 if (irreg.size() >0)
		 {
			 sezIrregolarita.titolo = testataIrreg ;
			 for(int ir =0;ir<irreg.size();ir++)
				 sezIrregolarita.addRiga(irreg.elementAt(ir),"");
		 }
		 ricevutaParte2.sezioni.put("IRREGOLARITA'", sezIrregolarita);
		
		 /*-
		  * *Segnalazioni
		  */
		 SezioneParte2 sezSegnalazioni = new SezioneParte2();
		 Vector<String> segnal 		= Segnalazioni.get(recR_Q.getRecordR_Q_string(),recP.getRecordP_string());
		 if (segnal.size() != 0)
		 {
			 sezSegnalazioni.titolo = testataSegnal;
			 for (int i=0;i<segnal.size();i++)
				 sezSegnalazioni.addRiga( segnal.elementAt(i),"" );
		 }
		 ricevutaParte2.sezioni.put("SEGNALAZIONI", sezSegnalazioni);
		 
		 /*- 
		  * Note
		  */
		 SezioneParte2 sezNote = new SezioneParte2();
		 
		 // Service-centre and bank lines are added only for non-precompiled calls, and each only
		 // when it is not blank.
		 if (!CallType.isPrecompilata(this.tipoChiamata) )
		 {
			 String centroServizio = recR_Q.getCentroServizio();
			 if (!centroServizio.trim().equals(""))
			 {
				 sezNote.addRiga(centroServizio,"");
			
			 }
		
		 
			 /*-
			  * Informazioni sulle Filiali delle banche agenti
			  */
			 String datiBanche =recR_Q.getDatiBanca();
			 if (!datiBanche.trim().equals(""))
			 {
				 sezNote.addRiga(datiBanche,"");
			 }

		 }
		 
		 /*-
		  * sempre presente
		  */
		 String dataVersione = recR_Q.getDataProduzioneRicev(recP);
		 String recordR_Q_string 	= this.recR_Q.getRecordR_Q_string();
		 
		 // A Q record is worded as a rejection notice; any other type, including R, is worded as a
		 // receipt of delivery. The production date from the P record goes in the second column.
		 if (recordR_Q_string.substring(17,18).equals("Q") )
		 {
			 sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
		 }
		 else
		 {
			 sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il " , dataVersione);
		 }
		
		 ricevutaParte2.sezioni.put("NOTE TECNICHE", sezNote);

		 SezioneParte2 sezUfficio = new SezioneParte2();

		 // Only office calls get a stamp: a blank spacer row, then the office name with the
		 // current local time formatted as day/month/year and 24-hour time.
		 if( CallType.isUfficioEntratel(this.tipoChiamata) ||  CallType.isUfficioFisconline(this.tipoChiamata) ) {

			 String FraseUfficio = this.ufficio + ",   Data: "+  new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss").format(new Date()) ;

			 sezUfficio.addRiga ( "",""                     );
			 sezUfficio.addRiga ( "",FraseUfficio 	 );

		 }
		 
		 ricevutaParte2.sezioni.put("UFFICIO", sezUfficio);

		 /*-
		  * Datu Contabili Preceompilazione
		  */
		 SezioneParte2 sez2DatiPrincipaliPrecompilato = new SezioneParte2();
		 sez2DatiPrincipaliPrecompilato.titolo = "RIEPILOGO DATI CONTABILI PRINCIPALI";			 
		 
		 /*-
		  * Solo se esistono dei campi di riferimento
		  */ 
		 if ( datiSignList.size() != 0 )
		 {
			 /*-
			  * Solo se esistono dei campi di riferimento
			  */
			 for (int b=0;b<datiSignList.size();b++)
				 sez2DatiPrincipaliPrecompilato.addRiga( datiSignList.elementAt(b) , "");
		 }
		 ricevutaParte2.sezioni.put("RIEPILOGO DATI CONTABILI PRINCIPALI", sez2DatiPrincipaliPrecompilato);
		 
		 // FINE (Precompilata)
		 
		 //FINE PARTE 2
		 
		 //SEZIONE 8x1000
		 
		 
		 final String textLine_1 = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.";
		 
		 // The closing section is keyed by its own notice text, which also serves as its title.
		 SezioneParte2 parte3 = new SezioneParte2();
		 
		 parte3.titolo = textLine_1;
		 
		 
		 
		 
		 
		 // Blank rows separate the three choices. The eight-per-mille value comes from
		 // UtilitaAnnuale, while five and two per mille come from Utilita, all read from the R/Q
		 // string.
		 parte3.addRiga("",""                     );
		 parte3.addRiga("Scelta per la destinazione dell'otto per mille dell'IRPEF:",""                     );
		 parte3.addRiga("DICHIARANTE: ", UtilitaAnnuale.get8XMilleDichiarante(recR_Q.getRecordR_Q_string()));
		 parte3.addRiga("",""                     );
		 parte3.addRiga("Scelta per la destinazione del cinque per mille dell'IRPEF:"    ,""                     );
		 parte3.addRiga("DICHIARANTE: ", Utilita.get5XMilleDichiarante(recR_Q.getRecordR_Q_string()));
		 parte3.addRiga("",""                     );
		 parte3.addRiga("Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:" ,""                     );
		 parte3.addRiga("DICHIARANTE: ", Utilita.get2XMilleDichiarante(recR_Q.getRecordR_Q_string()));
		 parte3.addRiga("",""                     );
		 		 
		 ricevutaParte2.sezioni.put(textLine_1, parte3);
		 
		 return ricevutaParte2;

	 }
	 

}
