/*
 * Builds the two printable parts of the receipt for the 2017 national and worldwide consolidated
 * return, reading fixed positions of the R/Q record string. The constructor stores the P record,
 * the R/Q record and the call type in fields not declared here, and both public methods read them.
 * getParte1 fills a map of named sections in a set order: header, model, declaration type,
 * taxpayer data, signer, signature, compliance stamp, filing commitment and final line. getParte2
 * builds the main accounting data, irregularities, notices and technical notes, using
 * getQuadriCompilati for the list of filled-in forms.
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
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class CNM extends Modello {

    /**
     * Only stores the three arguments, with no checks; a null record fails later, when getParte1
     * or getParte2 first reads it.
     */
    public CNM(RecordP recP,RecordRQ recR_Q,String tipoChiamata) {
        this.recP = recP;
        this.recR_Q = recR_Q;
        this.tipoChiamata = tipoChiamata;
    }
    /**
	 * Metodo che genera la Prima Parte della Ricevuta 
	 * 
	 * @param quadri collezione di oggetti all'interno del quale
	 * sono contenute le informazioni(del bundle) da estrarre dinamicamente.
	 * @return ricevutaParte1 oggetto che rappresnta la PRIMA PARTE della ricevuta
	 * @throws Exception inoltrata dai metodi interni.
	 */    
    public RicevutaParte1 getParte1(Quadri quadri)throws Exception{

        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

        // Every offset below is a zero-based index into this string, so a record shorter than 2143
        // characters makes substring throw StringIndexOutOfBoundsException.
        String recordR_Q_string=recR_Q.getRecordR_Q_string();

        SezioneParte1 sezModello;

        String TIPO_DICHIARAZIONE       = "TIPO DI DICHIARAZIONE";
        // The trailing spaces pad both title lines of this section to the same width of 28
        // characters.
        String TitoloSezione2           = "RAPPRESENTANTE FIRMATARIO   ";
        String TitoloSezione2a          = "DELLA DICHIARAZIONE         ";
        String TitoloSezione3           = "FIRMA DELLA DICHIARAZIONE";
        String TitoloSezione4x          = "IMPEGNO ALLA PRESENTAZIONE";

        String TitoloSezione4a          = "TELEMATICA";
        SezioneParte1 sezTipoDich;

    	// La testata viene generata solo per le chiamate Entratel
    	if (CallType.isEntratel(this.tipoChiamata)) {
    		Testata testata = new Testata(recR_Q);
    		ricevutaParte1.setTestata(testata.get(this.tipoChiamata));
    	}

    	String tipoDocumento = "Consolidato nazionale e mondiale 2017";
    	// The model section gets the fixed description above, whatever the record holds.
    	sezModello = SezioneModello.get(recordR_Q_string, tipoDocumento);
    	ricevutaParte1.sezioni.put("MODELLO", sezModello);

         // The section is always created but is put in the map only when the flag test below
         // passes.
         sezTipoDich = new SezioneParte1();
        // La sezione tipo dichiarazione viene omessa se il flag in posizione 261 vale "1"
        if (!recordR_Q_string.substring(261,262).equals("1")) {
            Vector<String> v = SezioneTipoDichiarazione.getUnico(recordR_Q_string);
            sezTipoDich.titolo.add(TIPO_DICHIARAZIONE);
            for (int k = 0; k < v.size(); k++) {
                sezTipoDich.testo.add(v.elementAt(k));
            }
            ricevutaParte1.sezioni.put("TIPO_DICHIARAZIONE",sezTipoDich);
        }

        // DATI_CONTRIBUENTE
        SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.getSezione1b(recordR_Q_string);

        String dataApprovazBilancio = "---";
        // The 8 characters at 2127-2134 are split 2+2+4 with slashes, so 31122017 becomes
        // 31/12/2017; all zeros or all blanks leave "---".
        if (!recordR_Q_string.substring(2127,2135).equals("00000000") && !(recordR_Q_string.substring(2127,2135).trim()).equals("")) {
            dataApprovazBilancio = recordR_Q_string.substring(2127,2129) +  "/" + recordR_Q_string.substring(2129,2131) +  "/" + recordR_Q_string.substring(2131,2135);
        }

        String dataTermineApprovazione = "---";
        // Same rule for the legal or statutory deadline at 2135-2142.
        if (!recordR_Q_string.substring(2135,2143).equals("00000000") && !(recordR_Q_string.substring(2135,2143).trim()).equals("")) {
            dataTermineApprovazione = recordR_Q_string.substring(2135,2137) +  "/" + recordR_Q_string.substring(2137,2139) +  "/" + recordR_Q_string.substring(2139,2143);
        }
        sezDatiContribuente.testo.add("Data di approvazione del bilancio o rendiconto: " + dataApprovazBilancio);
        sezDatiContribuente.testo.add("Termine legale o statutario per l'approvazione del bilancio o");
        sezDatiContribuente.testo.add("rendiconto: " + dataTermineApprovazione);

        // Codice fiscale CF Fusione, solo se il modello non e' RPF
        if (!recordR_Q_string.substring(27,30).equals("RPF")) {
            sezDatiContribuente.testo.add("Codice fiscale  del soggetto incorporante  o risultante dalla");
            sezDatiContribuente.testo.add("fusione (fusione) oppure  quello del beneficiario designato");
            sezDatiContribuente.testo.add("(scissione): " + this.recR_Q.getCF_Fusione(recordR_Q_string));
        }

        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE",sezDatiContribuente);
        // Seconda parte dei dati contribuente
        sezDatiContribuente = SezioneDatiContribuente.getSezione1bParte2(recordR_Q_string);
        ricevutaParte1.sezioni.put("DATI_CONTRIBUENTE_DUE",sezDatiContribuente);

        SezioneParte1 sezDichiarante = new SezioneParte1();
        Vector<String> erede = this.recR_Q.getErede();
        sezDichiarante.titolo.add(TitoloSezione2);
        sezDichiarante.titolo.add(TitoloSezione2a);
        for(int i = 0; i < erede.size(); i++)
            sezDichiarante.testo.add(erede.elementAt(i));
        ricevutaParte1.sezioni.put("DICHIARANTE",sezDichiarante);

            //FIRMA DELLA DICHIARAZIONE;
        SezioneParte1 sezFirma = new SezioneParte1();
        Vector<String> firma = new Vector<>();
        // The supply code with "D" appended and year "17" choose which ticked boxes getUNI reads
        // from the record.
        Quadri quadriUNI = new Quadri(this.recR_Q.getCodiceFornitura()+"D",this.tipoChiamata,"17");

        String quadri1 = quadriUNI.getUNI(recordR_Q_string);

        // Caselle barrate sul modello
        quadri1 = quadri1.trim();
        Vector<String> vettoreRighe = new Vector<>();
        vettoreRighe.removeAllElements();
        quadri1 = quadri1.trim();
        // A blank list of boxes prints "---"; text longer than 65 characters goes to
        // Utilita.contaCaratteri with width 65 and its result replaces the vector; shorter text
        // stays one line.
        if (!(quadri1.trim()).equals("")) {
            if (quadri1.trim().length() > 65) {
                vettoreRighe = Utilita.contaCaratteri(quadri1.trim(),65);
            }
            else {
                vettoreRighe.addElement(quadri1);
            }
        }
        else{
            vettoreRighe.addElement("---");
        }

        for (int i = 0 ; i < vettoreRighe.size();i++) {
             // Only the first line carries the "Caselle barrate" label, so wrapped text continues
             // below it unlabelled.
             if (i==0) {
                 sezFirma.testo.add("Caselle barrate: " + vettoreRighe.elementAt(i).toString() + "");
             }
             else{
                 sezFirma.testo.add(vettoreRighe.elementAt(i).toString());
             }
        }
        // The quadri argument of getParte1 is passed on here, while quadriUNI above only feeds the
        // box list.
        firma = this.recR_Q.getFirma(0,this.tipoChiamata,quadri);
        for (int j = 0; j < firma.size(); j++) {
          sezFirma.testo.add(firma.elementAt(j));
        }
        // Codici fiscali degli incaricati
        Vector<String> incaricato = new Vector<>();
        incaricato = this.recR_Q.getCF_incaricati();
        for(int f = 0 ; f< incaricato.size(); f++){
            sezFirma.testo.add(incaricato.elementAt(f).toString());
        }

        String situaz = "--";
        // The two characters at 389-390 are trimmed; blank, "0" and "00" show as "--", so " 7"
        // prints as "7".
        if (!recordR_Q_string.substring(389,391).trim().equals("") && !recordR_Q_string.substring(389,391).trim().equals("0") && !recordR_Q_string.substring(389,391).trim().equals("00")) {
            situaz = recordR_Q_string.substring(389,391).trim();
        }
        sezFirma.testo.add("Situazioni particolari: " + situaz);

        // The title is added after the text lines, which is fine because titles and text are kept
        // in separate lists.
        sezFirma.titolo.add(TitoloSezione3);
        ricevutaParte1.sezioni.put("FIRMA",sezFirma);

         //VISTO DI CONFORMITA'
         SezioneParte1 sezVisto  = SezioneVisto.getVisto(this.recR_Q);
         ricevutaParte1.sezioni.put("VISTO",sezVisto);

            //IMPEGNO ALLA PRESENTAZIONE TELEMATICA
        SezioneParte1 sezPresentazione = new SezioneParte1();
        Vector<String> pres = new Vector<>();
        pres = this.recR_Q.getPresentazioneUNI();

        sezPresentazione.titolo.add(TitoloSezione4x);
        sezPresentazione.titolo.add(TitoloSezione4a);
        for (int j=0; j< pres.size();j++){
          sezPresentazione.testo.add(pres.elementAt(j));
        }
        ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE",sezPresentazione);

        // Riga finale solo per ricevute R/Q di chiamate Entratel/Fisconline
        if ((CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata)) && (recordR_Q_string.substring(17,18).equals("R")|| recordR_Q_string.substring(17,18).equals("Q")))
             ricevutaParte1.setRigaFinale(this.recR_Q.getRigaFinale(this.recP,this.tipoChiamata));

        return ricevutaParte1;
   }

	/**
	 * Metodo che genera la Seconda Parte della Ricevuta 
	 * 
	 * @return ricevutaParte2 oggetto che rappresnta la SECONDA PARTE della ricevuta
	 * @throws Exception se mancano i dati contabili o inoltrata dai metodi interni.
	 */

   public RicevutaParte2 getParte2()throws Exception{

        String testataDatiCont     = "DATI CONTABILI PRINCIPALI";
        String testataSegnal     = "SEGNALAZIONI";
        String testataIrreg      = "IRREGOLARITA'";

        RicevutaParte2 ricevutaParte2 = new RicevutaParte2();

        SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
        sez2DatiPrincipali.titolo = testataDatiCont;

        // An empty period string adds no row.
        String perImp    = "";
        perImp = this.recR_Q.getPerimp();
        if (!perImp.equals("")) {
            sez2DatiPrincipali.addRiga(perImp,"");
        }

        // The first row of filled-in forms carries the label and later rows get a single-space
        // label, so wrapped lines line up under it.
        Vector<String> vettoreRighe = getQuadriCompilati(this.recR_Q.getRecordR_Q_string(),this.tipoChiamata);
        if(vettoreRighe.size() > 0){

            for(int i = 0 ; i < vettoreRighe.size();i++){
                if(i==0){
                    sez2DatiPrincipali.addRiga("Quadri compilati : ",vettoreRighe.elementAt(i).toString());
                }else{
                    sez2DatiPrincipali.addRiga(" ",vettoreRighe.elementAt(i).toString());
                }
            }
        }

        DatiSignificativi datiSignificativi = new DatiSignificativi();
        Vector<String> datiSignList = datiSignificativi.get(this.recR_Q,this.tipoChiamata);

        // All later sections hang on this test: with no significant data nothing else is built and
        // the method ends in the exception below.
        if( datiSignList.size() != 0){
            for (int b=0; b<datiSignList.size();b++){
                sez2DatiPrincipali.addRiga(datiSignList.elementAt(b),"");
            }

          // Key strings here contain spaces and an apostrophe, unlike the underscore keys used by
          // getParte1.
          ricevutaParte2.sezioni.put("DATI PRINCIPALI",sez2DatiPrincipali);

          SezioneParte2 sezIrregolarita = new SezioneParte2();
          // The irregularities section is always put in the map, but gets its title and rows only
          // when the list is not empty.
          Vector<String> irreg = Irregolarita.get(0,this.recR_Q.getRecordR_Q_string(),this.tipoChiamata);
          if (irreg.size() > 0) {
             sezIrregolarita.titolo = testataIrreg;
             for(int ir = 0; ir < irreg.size(); ir++)
                 sezIrregolarita.addRiga(irreg.elementAt(ir),"");
          }

          ricevutaParte2.sezioni.put("IRREGOLARITA'",sezIrregolarita);

          SezioneParte2 sezSegnalazioni = new SezioneParte2();
          // Notices use both the R/Q and the P record; each item is appended to one string with no
          // separator.
          Vector<String> segnal=Segnalazioni.get(this.recR_Q.getRecordR_Q_string(),this.recP.getRecordP_string());
          String segnalazioniString = "";
          if(segnal.size() != 0){
            for(int i = 0; i < segnal.size(); i++){
                if(i==0)
                    segnalazioniString = segnalazioniString + segnal.elementAt(i) ;
                else
                    segnalazioniString = segnalazioniString +  segnal.elementAt(i);

            }
          }

          // A blank result leaves the section without title or rows, yet it is still stored under
          // SEGNALAZIONI.
          if (! segnalazioniString.trim().equals("")) {
            sezSegnalazioni.titolo = testataSegnal;
            sezSegnalazioni.addRiga(segnalazioniString,"");
          }

          ricevutaParte2.sezioni.put("SEGNALAZIONI",sezSegnalazioni);

          SezioneParte2 sezNote = new SezioneParte2();
          // The service centre and bank data each add a row only when not blank.
          String centroServizio = this.recR_Q.getCentroServizio();
          if (! centroServizio.trim().equals("")) {
            sezNote.addRiga(centroServizio,"");
          }

          String datiBanche = this.recR_Q.getDatiBanca();
          if (! datiBanche.trim().equals("") ){
             sezNote.addRiga(datiBanche,"");
          }

          // The production date comes from the P record and is printed next to the kind of notice
          // chosen below.
          String dataVersione    = this.recR_Q.getDataProduzioneRicev(this.recP);
          String recordR_Q_string=this.recR_Q.getRecordR_Q_string();

            // A Q record gives the rejection notice and any other type the receipt notice.
            if (recordR_Q_string.substring(17,18).equals("Q")) {
                sezNote.addRiga("Comunicazione di scarto prodotta il ", dataVersione);
            }
          else
            sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ",dataVersione);

            // The check code is looked up only for R records longer than 2000 characters, and an
            // empty code adds no row.
            if (recordR_Q_string.substring(17,18).equals("R") && recordR_Q_string.length() > 2000) {
                String hashRicevuta = this.recR_Q.getHashRicevuta();
              if (! hashRicevuta.equals("")){
                  sezNote.addRiga("Codice di riscontro della ricevuta: ", hashRicevuta);
              }//Fine if hashRicevuta.equals
           }  //Fine if recordR_Q_string.
          ricevutaParte2.sezioni.put("NOTE TECNICHE",sezNote);
        }
        else{
           // Reached when DatiSignificativi returns no rows; the caller gets no partial second
           // part.
           throw(new Exception("Dati contabili mancanti"));

        }

        return ricevutaParte2;
    }

	/**
	 * Metodo che scompone la stringa dei quadri compilati e la inserisce in un {@code Vector}
	 * 
	 * @param recordR_Q_string record R/Q da cui estrarre i quadri compilati
	 * @param tipoChiamata tipologia della chiamata
	 * 
	 * @return vettoreRighe vector di stringe contenente la stringa scomposta
	 * a pagina o a capoverso.
	 * 
	 * @throws Exception inoltrata dai metodi interni.
	 */
    private Vector<String> getQuadriCompilati(String recordR_Q_string,String tipoChiamata)throws Exception {
      // The five characters at 27-31, with "C" appended, and year "17" choose which filled-in
      // forms Quadri reads from the record.
      Quadri quadri = new Quadri(recordR_Q_string.substring(27,32)+"C",tipoChiamata,"17");
      String quadri_string = quadri.get(recordR_Q_string);
      Vector<String> vettoreRighe = new Vector<>();
      // An empty result gives the single placeholder line; a string of only spaces is not empty,
      // so it is kept untrimmed as one line.
      if (!quadri_string.equals("")) {
        if (quadri_string.trim().length() > 64) {
            // Wrapping width here is 64, one less than the 65 used for ticked boxes in getParte1;
            // text of exactly 64 trimmed characters stays one line.
            vettoreRighe = Utilita.contaCaratteri(quadri_string.trim(),64);
        }
        else{
            vettoreRighe.addElement(quadri_string)    ;
        }
      }
      else{
        vettoreRighe.addElement("non esistono quadri compilati");
      }
      return vettoreRighe;
    }

}
