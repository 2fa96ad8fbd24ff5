/*
 * Builds the two parts of the receipt for a 2024 IVA return from one R or Q record (`recR_Q`) and
 * its P record (`recP`). `getParte1` fills `RicevutaParte1` with header-style sections under fixed
 * string keys. `getParte2` fills `RicevutaParte2` with the accounting data, irregularities,
 * signals, technical notes and office line. Both read the raw record string and branch on
 * `tipoChiamata` through `CallType`. The four fields must be set by the constructor before either
 * method is called.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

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

import java.util.Vector;

public class Iva extends Modello {

	/**
	 * Stores the records, call type and office name in the fields used by both receipt parts;
	 * `ufficio` only appears in the office line of part two.
	 */
	public Iva (RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio) {
		this.recP = recP;
		this.recR_Q = recR_Q;
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	/**
	 * Returns a new `RicevutaParte1`; each section is stored under a string key, and some keys may
	 * hold null, so readers of `sezioni` must expect null values.
	 */
	public RicevutaParte1 getParte1 (Quadri quadri) throws Exception {
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String testa = recR_Q.getRecordR_Q_string ();
		String TitoloSezione2 = "DICHIARANTE DIVERSO DAL";
		String TitoloSezione2a = "CONTRIBUENTE";
		String TitoloSezione2b = "rappresentante,             ";
		String TitoloSezione2c = "curatore fallimentare,      ";
		String TitoloSezione2d = "erede, etc.                 ";
		String TitoloSezione3 = "FIRMA DELLA DICHIARAZIONE";
		String TitoloSezione4x = "IMPEGNO ALLA PRESENTAZIONE";
		String TitoloSezione4a = "TELEMATICA";
		String TitoloSezione8 = "TIPO DI DICHIARAZIONE";
		String TitoloSezione11 = "SOTTOSCRIZIONE ORGANO       ";
		String TitoloSezione11a = "DI CONTROLLO                ";
		// Only the Entratel call types get a header built from the record; for the other types
		// `setTestata` is never called.
		if (CallType.isEntratel (tipoChiamata)) {
			Testata testata = new Testata (recR_Q);
			ricevutaParte1.setTestata (testata.get (tipoChiamata));
		}
		String tipoDocumento = "IVA 2024";
		SezioneParte1 sezModello = null;
		SezioneParte1 sezModelloParte2 = null;
		// Precompilata and Fisconline use the plain model section and leave `sezModelloParte2`
		// null, with no accepted/rejected title. Every other call type builds two separate model
		// sections from the same record and adds the outcome title to the first only.
		if (CallType.isPrecompilata (tipoChiamata)||CallType.isFisconline (tipoChiamata))
			sezModello = SezioneModello.getModello (testa, tipoDocumento);
		else {
			sezModello = SezioneModello.get (testa, tipoDocumento, tipoChiamata);
			sezModelloParte2 = SezioneModello.get (testa, tipoDocumento, tipoChiamata);
			if (recR_Q.isScarto ())
				sezModello.titolo.add ("LA DICHIARAZIONE NON E' STATA ACCOLTA");
			else
				sezModello.titolo.add ("LA DICHIARAZIONE E' STATA ACCOLTA");
		}
		ricevutaParte1.sezioni.put ("MODELLO", sezModello);
		// This put runs for every call type, so on the precompilata/Fisconline path the key maps
		// to null.
		ricevutaParte1.sezioni.put ("MODELLO PARTE 2", sezModelloParte2);
		SezioneParte1 sezTipoDich = new SezioneParte1 ();
		Vector<String> v = SezioneTipoDichiarazione.get (testa);
		sezTipoDich.titolo.add (TitoloSezione8);
		for (int k = 0; k < v.size (); k++)
			sezTipoDich.testo.add (v.elementAt (k));
		// A four-space line is appended after the declaration-type lines as a trailing blank row.
		sezTipoDich.testo.add ("    ");
		ricevutaParte1.sezioni.put ("TIPO_DICHIARAZIONE", sezTipoDich);
		SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get (testa);
		// The second contributor section is built separately, so the VAT number line added below
		// appears only in `DATI_CONTRIBUENTE`, not in `DATI_CONTRIBUENTE_DUE`.
		SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get (testa);
		String piva = recR_Q.getContr_Piva();
		// The VAT number line is skipped when the value is blank or only spaces.
		if(!piva.trim().equals(""))
			sezDatiContribuente.testo.add("Partita IVA     : " +  piva);
		ricevutaParte1.sezioni.put ("DATI_CONTRIBUENTE", sezDatiContribuente);
		ricevutaParte1.sezioni.put ("DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue);
		SezioneParte1 sezDichiarante = new SezioneParte1 ();
		Vector<String> erede = recR_Q.getErede ();
		sezDichiarante.titolo.add (TitoloSezione2);
		sezDichiarante.titolo.add (TitoloSezione2a);
		sezDichiarante.titolo.add (TitoloSezione2b);
		sezDichiarante.titolo.add (TitoloSezione2c);
		sezDichiarante.titolo.add (TitoloSezione2d);
		for(int i = 0; i < erede.size (); i++)
			sezDichiarante.testo.add (erede.elementAt (i));
		ricevutaParte1.sezioni.put ("DICHIARANTE", sezDichiarante);
		SezioneParte1 sezFirma = new SezioneParte1 ();
		Vector<String> firma = new Vector<String> ();
		// The signature lines depend on the call type and the `quadri` passed in by the caller;
		// the empty vector created on the previous line is replaced at once.
		firma = recR_Q.getFirma (0, tipoChiamata, quadri);
		for(int j = 0; j < firma.size (); j++)
			sezFirma.testo.add (firma.elementAt (j));
		sezFirma.titolo.add (TitoloSezione3);
		ricevutaParte1.sezioni.put ("FIRMA", sezFirma);
		SezioneParte1 sezVisto = SezioneVisto.getVisto (recR_Q);
		ricevutaParte1.sezioni.put ("VISTO", sezVisto);
		SezioneParte1 sezPresentazione = new SezioneParte1 ();
		Vector<String> pres = new Vector<String> ();
		pres = recR_Q.getPresentazioneUNI ();
		sezPresentazione.titolo.add (TitoloSezione4x);
		sezPresentazione.titolo.add (TitoloSezione4a);
		for(int j = 0; j < pres.size (); j++){
			sezPresentazione.testo.add (pres.elementAt (j));
		}
		ricevutaParte1.sezioni.put ("IMPEGNO_PRESENTAZIONE", sezPresentazione);
		SezioneParte1 sezioneOrgano = new SezioneParte1();
		Vector<String> incaricato = new Vector<String> ();
		incaricato = recR_Q.getCF_incaricati ();
		for ( int f = 0; f < incaricato.size (); f++) {
			sezioneOrgano.testo.add (incaricato.elementAt(f).toString ());
		}
		sezioneOrgano.titolo.add (TitoloSezione11);
		sezioneOrgano.titolo.add (TitoloSezione11a);
		ricevutaParte1.sezioni.put ("SOTTOSCRIZIONE_ORGANO_DI_CONTROLLO", sezioneOrgano);
		// Character 17 of the record string is its record type; the final row is set only for R
		// and Q records, and the string must be at least 18 characters long.
		if (testa.substring (17, 18).equals ("R") || testa.substring (17, 18).equals ("Q")) {
			java.util.ArrayList<String> rigaFinale = recR_Q.getRigaFinale (recP, tipoChiamata);
			ricevutaParte1.setRigaFinale (rigaFinale);
		}
		// The two check-code sections apply only to precompilata, Fisconline and office-Fisconline
		// calls.
		if (CallType.isPrecompilata (tipoChiamata)|| CallType.isFisconline (tipoChiamata)|| CallType.isUfficioFisconline (tipoChiamata)) {
			SezioneParte1 sezDichRisc = new SezioneParte1 ();
			Vector<String> codRiscDichiarazione = recP.getRiscontroDich ();
			sezDichRisc.titolo.add ("CODICE DI RISCONTRO DELLA");
			sezDichRisc.titolo.add ("DICHIARAZIONE");
			for (int k = 0; k < codRiscDichiarazione.size (); k++)
				sezDichRisc.testo.add (codRiscDichiarazione.elementAt (k));
			ricevutaParte1.sezioni.put ("CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc);
			SezioneParte1 sezRicRisc = new SezioneParte1 ();
			Vector<String> codRiscRicevuta = recP.getRiscontroRic ();
			// For office-Fisconline calls, when both the first and second receipt check-code lines
			// are blank, the key is stored with a null section instead of an empty one. The vector
			// must hold at least two elements, or `elementAt(1)` throws.
			if (((CallType.isUfficioFisconline (tipoChiamata)))	&& ((codRiscRicevuta.elementAt (0)).trim().equals("")&&(codRiscRicevuta.elementAt (1)).trim().equals("")))
				ricevutaParte1.sezioni.put ("CODICE DI RISCONTRO DELLA RICEVUTA", null);
			else {
				sezRicRisc.titolo.add ("CODICE DI RISCONTRO DELLA");
				sezRicRisc.titolo.add ("RICEVUTA");
				for (int k = 0; k < codRiscRicevuta.size (); k++)
					sezRicRisc.testo.add (codRiscRicevuta.elementAt (k));
				ricevutaParte1.sezioni.put ("CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc);
			}
		}
		return ricevutaParte1;
	}

	 /**
	  * Builds part two in a fixed order of keyed sections. An irregularities or signals section
	  * whose list is empty keeps no title and no rows, but is still put into the map.
	  */
	 public RicevutaParte2 getParte2 () throws Exception {
		RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
		//	dati contabili
		SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
		String testataDatiCont = "DATI CONTABILI PRINCIPALI";
		String testataSegnal  = "SEGNALAZIONI";
		String  testataIrreg = "IRREGOLARITA'";
		sez2DatiPrincipali.titolo = testataDatiCont;
		String primaParte = "Quadri compilati  : ";
		// Twenty spaces, the same width as "Quadri compilati  : " and "Quadri dichiarati : ", so
		// continuation rows line up under the first value.
		String secondaParte = "                    ";
		Vector<String> vettoreRighe = getQuadriCompilati (recR_Q.getRecordR_Q_string(), tipoChiamata);
		if(vettoreRighe.size()>0) {
			for(int i=0; i<vettoreRighe.size(); i++){
				// Only the first row carries the label; later wrapped rows use the blank prefix of
				// equal width.
				if(i==0){
					sez2DatiPrincipali.addRiga(primaParte,vettoreRighe.elementAt(i).toString());
				}else{
							sez2DatiPrincipali.addRiga(secondaParte,vettoreRighe.elementAt(i).toString());
						}
			}
		}
		Vector<String> vettoreRigheDichiarati = getQuadriDichiarati (recR_Q.getRecordR_Q_string(), tipoChiamata);
		if(vettoreRigheDichiarati.size()>0) {
			for(int i=0; i<vettoreRigheDichiarati.size(); i++){
				if(i==0){
					sez2DatiPrincipali.addRiga("Quadri dichiarati : ",vettoreRigheDichiarati.elementAt(i).toString());
				}else{
					sez2DatiPrincipali.addRiga(secondaParte,vettoreRigheDichiarati.elementAt(i).toString());
				}
			}
		}
		// An empty row separates the quadri lists from the significant data lines.
		sez2DatiPrincipali.addRiga("","");
		DatiSignificativi datiSignificativi = new DatiSignificativi ();
		Vector<String> datiSignList = datiSignificativi.get (recR_Q, tipoChiamata);
		if (datiSignList.size()!=0) {
			for(int b=0; b < datiSignList.size(); b++){
				sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
			}
		}
		ricevutaParte2.sezioni.put ("DATI PRINCIPALI", sez2DatiPrincipali);
		SezioneParte2 sezIrregolarita = new SezioneParte2();
		// The leading 0 is passed as is to `Irregolarita.get` together with the raw record and the
		// call type.
		Vector<String> irreg = Irregolarita.get (0, recR_Q.getRecordR_Q_string(), tipoChiamata);
		if(irreg.size()>0){
			sezIrregolarita.titolo = testataIrreg;
			for(int ir=0; ir<irreg.size(); ir++){
				sezIrregolarita.addRiga(irreg.elementAt(ir),"");
			}
		}
		ricevutaParte2.sezioni.put ("IRREGOLARITA'", sezIrregolarita);
		SezioneParte2 sezSegnalazioni = new SezioneParte2();
		// Signals are computed from both raw records, R/Q and P.
		Vector<String> segnal = Segnalazioni.get (recR_Q.getRecordR_Q_string(), recP.getRecordP_string());
		if (segnal.size() != 0) {
			sezSegnalazioni.titolo = testataSegnal;
			for (int i = 0; i < segnal.size(); i++) {
				sezSegnalazioni.addRiga (segnal.elementAt(i), "");
			}
		}
		ricevutaParte2.sezioni.put ("SEGNALAZIONI", sezSegnalazioni);
		SezioneParte2 sezNote = new SezioneParte2();
		String centroServizio = recR_Q.getCentroServizio();
		if(!centroServizio.trim().equals(""))
			sezNote.addRiga (centroServizio, "");
		String datiBanche = recR_Q.getDatiBanca();
		if(!datiBanche.trim().equals(""))
			sezNote.addRiga (datiBanche,"");
		String titolo1 = "CODICE DI RISCONTRO DELLA" ;
		String titolo2 = "DICHIARAZIONE";
		String titolo3 = "RICEVUTA";
		// Only call type "I" adds the check codes to the notes. Each code is added only when its
		// first line is non-blank, as two rows: "CODICE DI RISCONTRO DELLA" plus the first line,
		// then "DICHIARAZIONE" or "RICEVUTA" plus the second line.
		if (tipoChiamata.equals ("I")) {
			Vector<String> hash1 = recP.getRiscontroDich ();
			if(!hash1.elementAt (0).trim().equals("")){
				sezNote.addRiga (titolo1 + hash1.elementAt (0), "");
				sezNote.addRiga (titolo2 + hash1.elementAt (1),"");
			}
			Vector<String> hash2 = recP.getRiscontroRic ();
			if(!hash2.elementAt (0).trim().equals("")){
				sezNote.addRiga (titolo1 + hash2.elementAt (0),"");
				sezNote.addRiga (titolo3 + hash2.elementAt (1),"");
			}
		}
		String dataVersione = recR_Q.getDataProduzioneRicev (recP);
		String testa = recR_Q.getRecordR_Q_string ();
		String tipoRecord = testa.substring (17, 18);
		// A Q record gets the rejection wording and any other record type the receipt wording,
		// both followed by the production date from `getDataProduzioneRicev`.
		if (tipoRecord.equals ("Q"))
			sezNote.addRiga ("Comunicazione di scarto prodotta il ", dataVersione);
		else
			sezNote.addRiga ("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione);
		ricevutaParte2.sezioni.put ("NOTE TECNICHE", sezNote);
		SezioneParte2 sezUfficio = new SezioneParte2();
		if (CallType.isUfficioEntratel (tipoChiamata)||
			CallType.isUfficioFisconline (tipoChiamata)) {
			// The office line is the office name plus the current system date and time at the
			// moment of building, so two runs give different text.
			String FraseUfficio = ufficio + ",   Data: " +  new java.text.SimpleDateFormat ("dd/MM/yyyy HH:mm:ss").format (new java.util.Date ());
			sezUfficio.addRiga ("", "");
			sezUfficio.addRiga ("", FraseUfficio);
		}
		ricevutaParte2.sezioni.put ("UFFICIO", sezUfficio);
		return ricevutaParte2;
	}

	 /**
	  * Builds the compiled-quadri lines. `Quadri` is keyed by characters 27 to 31 of the record
	  * plus "C", with the year code "24".
	  */
	 private Vector<String> getQuadriCompilati (String testa, String tipoChiamata) throws Exception{
		Quadri quadri = new Quadri (testa.substring (27, 32) + "C", tipoChiamata, "24");
		String quadri_string = quadri.get (testa);
		Vector<String> vettoreRighe = new Vector<String>();
		int limit = 64;
		if (!quadri_string.equals ("")) {
			// The length test and the split use the trimmed string, but a string of 64 characters
			// or fewer is added untrimmed. With 70 trimmed characters, for example,
			// `Utilita.contaCaratteri` with limit 64 produces the rows; with 40, one row holds the
			// original string.
			if(quadri_string.trim().length() > limit)
				vettoreRighe = Utilita.contaCaratteri (quadri_string.trim(), limit);
			else
				vettoreRighe.addElement (quadri_string);
		} else
			vettoreRighe.addElement ("non esistono quadri compilati");
		return vettoreRighe;

	}

	 /**
	  * Same steps as `getQuadriCompilati`, but the `Quadri` key ends in "D", giving the declared
	  * quadri; an empty result yields the same fallback text.
	  */
	 private Vector<String> getQuadriDichiarati (String testa, String tipoChiamata) throws Exception{
		Quadri quadri = new Quadri (testa.substring (27, 32) + "D", tipoChiamata, "24");
		String quadri_string = quadri.get (testa);
		Vector<String> vettoreRighe = new Vector<String>();
		int limit = 64;
		if (!quadri_string.equals ("")) {
			if(quadri_string.trim().length() > limit)
				vettoreRighe = Utilita.contaCaratteri (quadri_string.trim(), limit);
			else
				vettoreRighe.addElement (quadri_string);
		} else
			vettoreRighe.addElement ("non esistono quadri compilati");
		return vettoreRighe;
	}
}
