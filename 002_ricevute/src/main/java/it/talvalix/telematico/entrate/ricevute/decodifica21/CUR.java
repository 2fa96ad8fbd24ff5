/*
 * Builds the printable receipt for a single-certification record by slicing fixed, zero-based
 * offsets out of the R/Q record string and filling named sections of a RicevutaParte1 and a
 * RicevutaParte2. The constructor stores the records, call type and office in fields inherited
 * from Modello, and both getParte1 and getParte2 read them, so an instance must be built before
 * either is called. The call type decides which header, model section, office stamp and check-code
 * sections are produced. The static helpers getDati_Ann_Sost_CUR and getPercipiente turn record
 * slices into text lines that getParte1 copies into its sections.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class CUR extends Modello
{
	/**
	 * The office text is used only for the stamp line printed for the two office call types.
	 */
	public CUR(RecordP recP, RecordRQ recR_Q,String tipoChiamata,String ufficio)
	{
		this.recP=recP;
		this.recR_Q=recR_Q;
		this.tipoChiamata=tipoChiamata;
		this.ufficio=ufficio;
	}

	/**
	 * Each section is stored under a fixed key in ricevutaParte1.sezioni or sezioniParte2. The
	 * record must be at least 493 characters long, because offset 492 is read below, otherwise
	 * substring throws StringIndexOutOfBoundsException.
	 */
	public RicevutaParte1 getParte1(Quadri quadri) throws Exception
	{

		RicevutaParte1 ricevutaParte1=new RicevutaParte1();

		String recordR_Q_string=recR_Q.getRecordR_Q_string();
		//Titolo Sezione A
		String TitoloSezioneCUR1a="DATI RELATIVI";
		String TitoloSezioneCUR1b="AL DATORE DI LAVORO,";
		String TitoloSezioneCUR1c="ENTE PENSIONISTICO";
		String TitoloSezioneCUR1d="O ALTRO SOSTITUTO";
		String TitoloSezioneCUR1e="D'IMPOSTA";

		String TitoloSezioneCUR2a="DATI RELATIVI";
		String TitoloSezioneCUR2b="AL DIPENDENTE,";
		String TitoloSezioneCUR2c="PENSIONATO O";
		String TitoloSezioneCUR2d="ALTRO PERCETTORE";
		String TitoloSezioneCUR2e="DELLE SOMME";

		String TitoloSezioneCUR3a="DATI RELATIVI";
		String TitoloSezioneCUR3b="AL RAPPRESENTANTE";

		// The header is built only for Entratel call types; for all other types the receipt gets
		// no Testata.
		if(CallType.isEntratel(tipoChiamata))
		{
			Testata testata=new Testata(recR_Q);
			ricevutaParte1.setTestata(testata.get(tipoChiamata));
		}
		String tipoDocumento = "CERTIFICAZIONE UNICA 2021";

		//Sezione MODELLO I
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 =null;

		// Precompilata and Fisconline calls use the single getModello variant and leave the second
		// model section null. Every other call builds both sections, and only the first one gets
		// the accepted or not-accepted title, chosen by isScarto.
		if( (CallType.isPrecompilata(tipoChiamata))|| (CallType.isFisconline(tipoChiamata)) ){

			sezModello = SezioneModello.getModello(recordR_Q_string,tipoDocumento);
		}else {
			sezModello=SezioneModello.get(recordR_Q_string,tipoDocumento,tipoChiamata);
			sezModelloParte2=SezioneModello.get(recordR_Q_string,tipoDocumento,tipoChiamata);
			if(recR_Q.isScarto())sezModello.titolo.add("LA COMUNICAZIONE NON E' STATA ACCOLTA");
			else sezModello.titolo.add("LA COMUNICAZIONE E' STATA ACCOLTA");
		}

		ricevutaParte1.sezioni.put("MODELLO",sezModello);
		// The value may be null here, in the precompilata and Fisconline case.
		ricevutaParte1.sezioni.put("MODELLO PARTE 2",sezModelloParte2);

		SezioneParte1 sezDatore = new SezioneParte1();
		sezDatore.titolo.add(TitoloSezioneCUR1a);
		sezDatore.titolo.add(TitoloSezioneCUR1b);
		sezDatore.titolo.add(TitoloSezioneCUR1c);
		sezDatore.titolo.add(TitoloSezioneCUR1d);
		sezDatore.titolo.add(TitoloSezioneCUR1e);

		// The tax code is read from offsets 38 to 53 and the 60-character name from 77 to 136. The
		// name is not trimmed yet, because it is split at a fixed position below.
		String CodiceFiscale = recordR_Q_string.substring(38,54).trim();
		String Denom = recordR_Q_string.substring(77,137);
		String denom = "";
		String cf ="";
		String cfDenom="";

		// When both fields are blank, cf and the label stay empty, so the section prints only
		// "Codice fiscale  : " and an empty name line.
		if(!CodiceFiscale.trim().equals("") || !Denom.trim().equals("")){
			cf="---";
			cfDenom="---";

			if(!CodiceFiscale.trim().equals("")){
				cf=CodiceFiscale;
			}
			if(!Denom.trim().equals("")){
				cfDenom= Denom;
			}

			// A 16-character code is printed as a natural person: the first 24 characters hold the
			// surname and the rest the first name. For example, "SURNAME" padded to 24 characters
			// followed by "NAME" becomes "SURNAME NAME".
			if(CodiceFiscale.trim().length()==16){//per persone fisiche
				denom="Cognome e nome  : ";
				if(!Denom.trim().equals("")){
					cfDenom=Denom.substring(0,24).trim()+" "+Denom.substring(24).trim();
				}
			}else{//per giuridiche/enti
				denom="Denominazione   : ";
				if(!Denom.trim().equals("")){
					cfDenom=Denom.trim();
				}
			}
		}

		cfDenom=Utilita.controllaStringa(cfDenom);

		Vector<String> vDenom=new Vector<String>();
		// Names longer than 39 characters are split by aggiustaDenom, and only the first two
		// pieces are printed.
		if(cfDenom.length()>39){
			vDenom=Utilita.aggiustaDenom(cfDenom,39);
		}else{
			vDenom.addElement(cfDenom);
		}

		sezDatore.testo.add("Codice fiscale  : "+cf);
		sezDatore.testo.add(denom+vDenom.elementAt(0));
		// Both branches add exactly five text lines (code, name, continuation or blank, and
		// blanks), so the section always has the same height.
		if(vDenom.size()>1){
			sezDatore.testo.add(vDenom.elementAt(1));
			sezDatore.testo.add("");
			sezDatore.testo.add("");
		}else{
			sezDatore.testo.add("");
			sezDatore.testo.add("");
			sezDatore.testo.add("");
		}

		ricevutaParte1.sezioni.put("DATI SOSTITUTO",sezDatore);

		SezioneParte1 sezDipend = new SezioneParte1();
		sezDipend.titolo.add(TitoloSezioneCUR2a);
		sezDipend.titolo.add(TitoloSezioneCUR2b);
		sezDipend.titolo.add(TitoloSezioneCUR2c);
		sezDipend.titolo.add(TitoloSezioneCUR2d);
		sezDipend.titolo.add(TitoloSezioneCUR2e);
		// Holds the lines built by getPercipiente, and is reused below for the representative's
		// lines.
		Vector<String> v=getPercipiente(recordR_Q_string);

		for(int i=0; i<v.size();i++)
		{
			sezDipend.testo.add(v.get(i));
		}

		ricevutaParte1.sezioni.put("DATI DEL SOGGETTO ASSISTENZA",sezDipend);

		SezioneParte1 sezRappr = new SezioneParte1();
		sezRappr.titolo.add(TitoloSezioneCUR3a);
		sezRappr.titolo.add(TitoloSezioneCUR3b);
		v=Utilita.getRappresentanteSostituto(recordR_Q_string);

		for(int i=0; i<v.size();i++)
		{
			sezRappr.testo.add(v.get(i));
		}

		ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE",sezRappr);

		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		sez2DatiPrincipali.titolo="DATI PRINCIPALI";

		sez2DatiPrincipali.addRiga("","");

		Vector<String> datiSostituzione= getDati_Ann_Sost_CUR(recordR_Q_string);
		for(int i=0;i<datiSostituzione.size();i++)
			sez2DatiPrincipali.addRiga("",datiSostituzione.get(i));

		sez2DatiPrincipali.addRiga("","");

		// The progressive number is read from offsets 417 to 421.
		String prog_certif=recordR_Q_string.substring(417,422).trim();

		sez2DatiPrincipali.addRiga("","Progressivo certificazione:           "+prog_certif);
		// When the operation type at offset 445 is "A", the income-type list and the
		// section-presence lines are skipped. Otherwise each flag among offsets 472 to 478 and 492
		// that equals "1" adds one line.
		if(!recordR_Q_string.substring(445,446).trim().equals("A")){
			sez2DatiPrincipali.addRiga("","");
			sez2DatiPrincipali.addRiga("","Tipologia di reddito certificata: ");
			if(recordR_Q_string.substring(474,475).equals("1"))
				sez2DatiPrincipali.addRiga("","  - redditi da lavoro dipendente" );


			if(recordR_Q_string.substring(475,476).equals("1"))
				sez2DatiPrincipali.addRiga("","  - redditi da pensione");


			if(recordR_Q_string.substring(476,477).equals("1"))
				sez2DatiPrincipali.addRiga("","  - altri redditi assimilati" );


			if(recordR_Q_string.substring(477,478).equals("1"))
				sez2DatiPrincipali.addRiga("","  - redditi da lavoro autonomo");

			if(recordR_Q_string.substring(492,493).equals("1"))
				sez2DatiPrincipali.addRiga("","  - Redditi da locazioni brevi" );

			if(recordR_Q_string.substring(472,473).equals("1")){
				sez2DatiPrincipali.addRiga("","");
				sez2DatiPrincipali.addRiga("","Presenza sezione DATI RELATIVI AI FAMILIARI A CARICO");
				sez2DatiPrincipali.addRiga("","   ");
			}
			if(recordR_Q_string.substring(473,474).equals("1")){
				sez2DatiPrincipali.addRiga("","");
				sez2DatiPrincipali.addRiga("","Presenza sezione DATI RELATIVI AI CONGUAGLI IN CASO DI REDDITI EROGATI DA ALTRI SOGGETTI");
				sez2DatiPrincipali.addRiga("","   ");
			}

		}


		ricevutaParte1.sezioniParte2.put("DATI PRINCIPALI", sez2DatiPrincipali);

		SezioneParte2 sezUfficio = new SezioneParte2();

		// The stamp uses the current time on this machine, not a date taken from the record.
		if((CallType.isUfficioEntratel(tipoChiamata)) ||(CallType.isUfficioFisconline(tipoChiamata)) ){
			String FraseUfficio =ufficio +",   "+"Data: "+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			sezUfficio.addRiga("","");
			sezUfficio.addRiga("",FraseUfficio);

		}
		ricevutaParte1.sezioniParte2.put("UFFICIO",sezUfficio);


		// The final line is added only when the record type at offset 17 is R or Q.
		if(recordR_Q_string.substring(17,18).equals("R") || recordR_Q_string.substring(17,18).equals("Q") ){
			ricevutaParte1.setRigaFinale(recR_Q.getRigaFinale(recP, tipoChiamata));
		}

		// The two check-code sections exist only for Precompilata, Fisconline and office
		// Fisconline calls.
		if((CallType.isPrecompilata(tipoChiamata)) || (CallType.isFisconline(tipoChiamata)) || (CallType.isUfficioFisconline(tipoChiamata))  ){

			//SEZIONE CODICE DI RISCONTRO DICHIARAZIONE
			SezioneParte1 sezDichRisc = new SezioneParte1();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
			sezDichRisc.titolo.add("CODICE RISCONTRO DELLA");
			sezDichRisc.titolo.add("DICHIARAZIONE");

			for(int k = 0; k < codRiscDichiarazione.size(); k++) {
				sezDichRisc.testo.add(codRiscDichiarazione.elementAt(k));
			}
			ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA DICHIARAZIONE",sezDichRisc);

			//SEZIONE CODICE DI RISCONTRO RICEVUTA
			SezioneParte1 sezRicRisc = new SezioneParte1();

			Vector<String> codRiscRicevuta = recP.getRiscontroRic();
			// For office Fisconline calls whose first two receipt codes are blank, the key is
			// stored with a null value and no section is built. This test reads elements 0 and 1,
			// so the vector must hold at least two entries.
			if( (CallType.isUfficioFisconline(tipoChiamata)) && ((codRiscRicevuta.elementAt(0).trim()).equals(""))
					&& codRiscRicevuta.elementAt(1).trim().equals("")  ) {
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",null);
			} else {
				sezRicRisc.titolo.add("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add("RICEVUTA");

				for(int k = 0; k < codRiscRicevuta.size(); k++) {
					sezRicRisc.testo.add(codRiscRicevuta.elementAt(k));
				}
				ricevutaParte1.sezioni.put("CODICE DI RISCONTRO DELLA RICEVUTA",sezRicRisc);
			}

		}//end if tipoChiamata



		return ricevutaParte1;
	}


	/**
	 * Builds the irregularities, signals, technical notes and office sections of the second part
	 * from the same R/Q record.
	 */
	public RicevutaParte2 getParte2()throws Exception
	{

		String testataSegnal = "SEGNALAZIONI";
		String testataIrreg = "IRREGOLARITA'";
		String recordR_Q_string=recR_Q.getRecordR_Q_string();
		RicevutaParte2 ricevutaParte2=new RicevutaParte2();

		//SEZIONE IRREGOLARITA'
		SezioneParte2 sezIrr = new SezioneParte2();
		sezIrr.titolo=testataIrreg;
		Vector<String> irreg = Utilita.getIrreg(0,recordR_Q_string, tipoChiamata);
		// The blank leading row is added only when there is at least one irregularity, so an empty
		// list leaves a section with only its title.
		if(irreg.size()> 0 ){
			sezIrr.addRiga("","");
			for(int ir=0; ir<irreg.size();ir++) {
				sezIrr.addRiga("",irreg.elementAt(ir));
			}
		}
		ricevutaParte2.sezioni.put("IRREGOLARITA'",sezIrr);
		// SEZIONE SEGNALAZIONI
		SezioneParte2 sezSegn = new SezioneParte2();
		sezSegn.titolo=testataSegnal;
		Vector<String> segnal = new Vector<String>();
		segnal = Utilita.getSegnal_CUR(tipoChiamata, recordR_Q_string);
		for(int i=0; i<segnal.size();i++) sezSegn.addRiga("",segnal.get(i));

		ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegn);

		// SEZIONE NOTE TECNICHE
		SezioneParte2 sezNote = new SezioneParte2();

		String centroServizio=recR_Q.getCentroServizio();
		if(!centroServizio.trim().equals("")) sezNote.addRiga(centroServizio,"");

		String datiBanche=recR_Q.getDatiBanca();
		if(!datiBanche.trim().equals("")) sezNote.addRiga(datiBanche,"");


		String titolo1 = "CODICE DI RISCONTRO DELLA";
		String titolo2 = "DICHIARAZIONE";
		String titolo3 = "RICEVUTA";

		// Only the literal call type "I" copies the check codes into the notes. Each pair is added
		// only when its first element is not blank, and the title text is joined to each element
		// with no separator.
		if(tipoChiamata.equals("I")){
			Vector<String> hash1 = recP.getRiscontroDich();
			if(!hash1.elementAt(0).trim().equals("")){
				sezNote.addRiga(titolo1+hash1.elementAt(0),"");
				sezNote.addRiga(titolo2+hash1.elementAt(1),"");
			}
			Vector<String> hash2 = recP.getRiscontroRic();
			if(!hash2.elementAt(0).trim().equals("")){
				sezNote.addRiga(titolo1+hash2.elementAt(0),"");
				sezNote.addRiga(titolo3+hash2.elementAt(1),"");
			}
		}


		String dataVersione = recR_Q.getDataProduzioneRicev(recP);

		// A Q record at offset 17 is reported as a rejection notice; any other type is reported as
		// a receipt of delivery.
		if(recordR_Q_string.substring(17,18).equals("Q")) sezNote.addRiga("Comunicazione di scarto prodotta il ",dataVersione);
		else sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);

		ricevutaParte2.sezioni.put("NOTE TECNICHE",sezNote);

		//SEZIONE CODICE UFFICIO
		SezioneParte2 sezUfficio = new SezioneParte2();
		if( (CallType.isUfficioEntratel(tipoChiamata)) ||(CallType.isUfficioFisconline(tipoChiamata)) ){
			String FraseUfficio=ufficio+",   "+"Data: "+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
			sezUfficio.addRiga("","");
			sezUfficio.addRiga("",FraseUfficio);
		}
		ricevutaParte2.sezioni.put("UFFICIO",sezUfficio);


		return ricevutaParte2;
	}

	/**
	 * Returns an empty vector unless the operation type at offset 445 is "A" or "S". The protocol
	 * is the 17 characters at offsets 422 to 438 joined by " - " to the 6 characters at 439 to
	 * 444. It becomes "---" when blank, "0" or 17 zeros, while any other zero-padded value, such
	 * as "00000000000000001", is printed as read.
	 */
	public static Vector<String> getDati_Ann_Sost_CUR(String recordR_Q){
		Vector<String> v=new Vector<String>();
		String source=recordR_Q;

		String ann_sost_prot="---";
		if(!source.substring(422,439).trim().equals("") && !source.substring(422,439).trim().equals("00000000000000000") &&
				!source.substring(422,439).trim().equals("0") ) ann_sost_prot=source.substring(422,439)+" - "+source.substring(439,445);


		if(source.substring(445,446).trim().equals("A")){ //annullamento
			v.addElement("Comunicazione di annullamento");
			v.addElement("Protocollo comunicazione da annullare: "+ann_sost_prot);
		}
		if(source.substring(445,446).trim().equals("S")){//sostituzione
			v.addElement("Comunicazione di sostituzione");
			v.addElement("Protocollo comunicazione da sostituire: "+ann_sost_prot);
		}

		return v;
	}


	/**
	 * Reads the recipient's code (offsets 341 to 356), name (357 to 416), special categories (448
	 * to 449), exclusion case (450) and exceptional events (466 to 467). Each coded field prints
	 * as "---" when blank or all zeros. It returns six lines, or seven when the name needs a
	 * continuation line.
	 */
	public static Vector<String> getPercipiente(String recordR_Q){

		Vector<String> v=new Vector<String>();
		String CodiceFiscalePercipiente = recordR_Q.substring(341,357).trim();
		String DenomPercipiente = recordR_Q.substring(357,417);

		// eventi eccezionali
		String eventiEccezionaliDesc="---";
		String eventiEccezionaliFlag = recordR_Q.substring(466,468).trim();
		if(!eventiEccezionaliFlag.equals("") && !eventiEccezionaliFlag.equals("0") && !eventiEccezionaliFlag.equals("00") )
			eventiEccezionaliDesc=eventiEccezionaliFlag;

		String CategorieParticolari = "---";
		if( !recordR_Q.substring(448,450).trim().equals("") && !recordR_Q.substring(448,450).trim().equals("00") )
			CategorieParticolari = recordR_Q.substring(448,450).trim();

		String CasiEsclusione = "---";
		if( !recordR_Q.substring(450,451).trim().equals("") && !recordR_Q.substring(450,451).trim().equals("0") )
			CasiEsclusione = recordR_Q.substring(450,451).trim();


		String denom1="";
		String cf1="---";
		String cfDenom1="---";
		// When both the code and the name are blank, the label defaults to the natural-person one
		// and both values stay "---".
		if(DenomPercipiente.trim().equals("") && CodiceFiscalePercipiente.trim().equals("") ){
			denom1="Cognome e nome  : ";
		}else{
			// A zero code prints as "---", but its untrimmed length still drives the test below.
			// For example, "0000000000000000" has 16 characters, so it selects the
			// surname-and-name split.
			if(!CodiceFiscalePercipiente.trim().equals("") && !CodiceFiscalePercipiente.trim().equals("0") && !CodiceFiscalePercipiente.trim().equals("0000000000000000")){
				cf1=CodiceFiscalePercipiente;
			}
			if(!DenomPercipiente.trim().equals("")){
				cfDenom1= DenomPercipiente;
			}

			if(CodiceFiscalePercipiente.trim().length()==16){
				if(!DenomPercipiente.trim().equals("")){
					cfDenom1=DenomPercipiente.substring(0,24).trim()+" "+DenomPercipiente.substring(24).trim();
				}
				denom1="Cognome e nome  : ";
			}

			if(CodiceFiscalePercipiente.trim().length()!=16){
				denom1="Denominazione   : ";
				if(!DenomPercipiente.trim().equals("")){
					cfDenom1=DenomPercipiente.trim();
				}
			}
		}

		cfDenom1=Utilita.controllaStringa(cfDenom1);

		Vector<String> vDenom1=new Vector<String>();
		if(cfDenom1.length()>39){
			vDenom1=Utilita.aggiustaDenom(cfDenom1,39);
		}else{
			vDenom1.addElement(cfDenom1);
		}


		v.addElement("Codice fiscale  : "+cf1);
		v.addElement(denom1+vDenom1.elementAt(0));
		if(vDenom1.size()>1)v.addElement("  "+vDenom1.elementAt(1));
		v.addElement(" ");
		v.addElement("Categorie particolari: "+CategorieParticolari);
		v.addElement("Eventi eccezionali   : "+eventiEccezionaliDesc);
		v.addElement("Casi di esclusione   : "+CasiEsclusione);

		return v;
	}


}
