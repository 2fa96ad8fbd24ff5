/*
 * Builds the two printable parts of a receipt for a "730 2025" return from the fixed-width R/Q
 * record string and the P record that the constructor stores. getParte1 reads fixed character
 * offsets to fill named SezioneParte1 sections: model header, taxpayer, spouse, representative,
 * withholding agent, assistance, transmitter and return type, plus check-code sections for the
 * precompilata and Fisconline call types. getParte2 fills SezioneParte2 sections with accounting
 * data, irregularities, segnalazioni, technical notes and the per-mille choices. It uses
 * getQuadriCompilati to turn the form list into display lines. Sections are stored by key in each
 * part's sezioni map, and some keys are deliberately given a null value.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica25;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class Modello730 extends Modello
{


    /**
     * Keeps both records, the call type and the office in fields that getParte1 and getParte2 read
     * later, so it must run before either of them.
     */
    public Modello730(RecordP recP, RecordRQ recR_Q, String tipoChiamata, String ufficio)
    {
        super();
        this.recP          = recP;
        this.recR_Q        = recR_Q;
        this.tipoChiamata  = tipoChiamata;
        this.ufficio       = ufficio;
    }


    /**
     * Every offset used below is read with substring on the R/Q string, so the record must be at
     * least 2342 characters long or a StringIndexOutOfBoundsException escapes to the caller.
     */
    public RicevutaParte1 getParte1( Quadri quadri ) throws Exception
    {
        RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
        String recordR_Q_string = recR_Q.getRecordR_Q_string();

        String TitoloSezione2 = "DATI DEL CONIUGE";
        String TitoloSezione3a = "DATI DEL RAPPRESENTANTE";
        String TitoloSezione3b = "O TUTORE O EREDE" ;
        String TitoloSezione4a = "DATI DEL SOGGETTO CHE HA";
        String TitoloSezione4b = "PRESTATO ASSISTENZA FISCALE";
        String TitoloSezione5a = "DATI DEL SOSTITUTO";
        String TitoloSezione5b = "D'IMPOSTA";
        String TitoloSezione6x = "IMPEGNO ALLA PRESENTAZIONE";
        String TitoloSezione6a = "TELEMATICA";
        String TIPO_DICHIARAZIONE = "TIPO DI DICHIARAZIONE";
        String tipoDocumento = "730 2025";


        SezioneParte1 sezModello = null;
        SezioneParte1 sezModelloParte2 = null;

        //INSERIMENTO MESSAGGIO IN TESTA PER SCARTO/ACCOGLIMENTO
        if( !CallType.isPrecompilata( tipoChiamata ) && !CallType.isFisconline( tipoChiamata ) )
        {
            // Two separate sections are built from the same data, and only the first one receives
            // the accepted or rejected title added below.
            sezModello = SezioneModello.get( recordR_Q_string, tipoDocumento, tipoChiamata );
            sezModelloParte2 = SezioneModello.get( recordR_Q_string, tipoDocumento, tipoChiamata );
            if( recR_Q.isScarto() )
                sezModello.titolo.add( "LA DICHIARAZIONE NON E' STATA ACCOLTA" );
            else
                sezModello.titolo.add( "LA DICHIARAZIONE E' STATA ACCOLTA" );
        }
        else
        {
            // On this branch sezModelloParte2 stays null, so "MODELLO PARTE 2" is stored with a
            // null value.
            sezModello = SezioneModello.getModello( recordR_Q_string, tipoDocumento );
        }

        ricevutaParte1.sezioni.put( "MODELLO", sezModello );
        ricevutaParte1.sezioni.put( "MODELLO PARTE 2", sezModelloParte2 );


        // The second taxpayer section stays a plain copy, while only the first gets the "Casella
        // dichiarante" line.
        SezioneParte1 sezDatiContribuente = SezioneDatiContribuente.get( recordR_Q_string );
        SezioneParte1 sezDatiContribuenteDue = SezioneDatiContribuente.get( recordR_Q_string );
        ricevutaParte1.sezioni.put( "DATI_CONTRIBUENTE_DUE", sezDatiContribuenteDue );
        
        String casellaDichiarante = "NO";
        // The flag at offset 2168 prints "SI" only for a literal "1" after trimming, and any other
        // value, blank included, prints "NO".
        if( recordR_Q_string.substring( 2168, 2169 ).trim().equals( "1" ) )
        {
            casellaDichiarante = "SI";
        }

        sezDatiContribuente.testo.add( "Casella dichiarante : " + casellaDichiarante );
        ricevutaParte1.sezioni.put( "DATI_CONTRIBUENTE", sezDatiContribuente );


        SezioneParte1 sezDatiConiuge = new SezioneParte1();
        String CodiceFiscaleDichiarante = "";
        String DenomDichiarante         = "";
        String CodiceFiscaleConiuge     = "";
        String DenomConiuge             = "";
        String denom1 = "";
        String cf1 = "---";
        String cfDenom1 = "---";
        // The 16 characters at 231 to 246 count as no spouse code when they are blank, sixteen
        // zeros or a single "0". The 44-character name at 2123 is read only when a code is
        // present.
        if( !( ( recordR_Q_string.substring( 231, 247 ) ).trim().equals( "" ) ) &&
            !( ( recordR_Q_string.substring( 231, 247 ) ).trim().equals( "0000000000000000" ) ) &&
            !( ( recordR_Q_string.substring( 231, 247 ) ).trim().equals( "0" ) )
          )
        {
            CodiceFiscaleConiuge = ( ( recordR_Q_string.substring( 231, 247 ) ).trim() );
            DenomConiuge = ( recordR_Q_string.substring( 2123, 2167 ) );
        }
        // The declarant code at 153 to 168 and the name at 169 to 228 are read with the same three
        // "absent" values, and they fill the representative section further down, not this one.
        if( !( ( recordR_Q_string.substring( 153, 169 ) ).trim().equals( "" ) ) &&
            !( ( recordR_Q_string.substring( 153, 169 ) ).trim().equals( "0000000000000000" ) ) &&
            !( ( recordR_Q_string.substring( 153, 169 ) ).trim().equals( "0" ) )
          )
        {
            CodiceFiscaleDichiarante = ( ( recordR_Q_string.substring( 153, 169 ) ).trim() );
            DenomDichiarante = ( recordR_Q_string.substring( 169, 229 ) );
        }
        String casellaConiuge = "NO";
        if( recordR_Q_string.substring( 2169, 2170 ).trim().equals( "1" ) )
        {
            casellaConiuge = "SI";
        }

        denom1 = "Cognome e nome  : ";

        // Spouse data is shown only when both code and name are non-blank; otherwise the section
        // prints "---" for both under the "Cognome e nome" label.
        if (!CodiceFiscaleConiuge.trim().equals("") && !DenomConiuge.trim().equals(""))
        {
            if( !CodiceFiscaleConiuge.trim().equals( "" ) )
                cf1 = CodiceFiscaleConiuge;

            if( !DenomConiuge.trim().equals( "" ) )
                cfDenom1 = DenomConiuge;
            if (CodiceFiscaleConiuge.trim().length() == 16)// cod.fiscale
                                                           // Persona
            {
                // For a 16-character code the name field holds the surname in its first 24
                // characters and the given name after them. For example "ABC" padded to 24
                // followed by "DEF" becomes "ABC DEF".
                if (!DenomConiuge.trim().equals(""))
                    cfDenom1 = DenomConiuge.substring(0, 24).trim() + " "
                            + DenomConiuge.substring(24).trim();

                denom1 = "Cognome e nome  : ";
            }
            if (CodiceFiscaleConiuge.trim().length() != 16)// cod.fiscale Ente
            {
                // Any code whose trimmed length is not 16 is shown under "Denominazione" with the
                // whole trimmed name and no split.
                denom1 = "Denominazione   : ";
                if (!DenomConiuge.trim().equals(""))
                    cfDenom1 = DenomConiuge.trim();

            }
        }
        else
        {
            denom1 = "Cognome e nome  : ";
        }

        cfDenom1 = Utilita.controllaStringa( cfDenom1 ) ;

        sezDatiConiuge.titolo.add(TitoloSezione2);
        sezDatiConiuge.testo.add(denom1+cfDenom1);
        sezDatiConiuge.testo.add("Codice fiscale  : " + cf1);
        sezDatiConiuge.testo.add( "Casella coniuge : " + casellaConiuge );

        ricevutaParte1.sezioni.put( "DATI DEL CONIUGE", sezDatiConiuge );


        SezioneParte1 sezDatiRappr = new SezioneParte1();
        // The shared locals are reset here so the representative section does not inherit spouse
        // values.
        CodiceFiscaleConiuge = "";
        DenomConiuge         = "";
        denom1 = "";
        cf1 = "---";
        cfDenom1 = "---";
        String data_carica_erede = "---";
        // Eight characters at 399 in day, month, year order are reformatted as DD/MM/YYYY, and a
        // blank field leaves "---".
        if( !recordR_Q_string.substring( 399, 407 ).trim().equals( "" ) )
        {
            data_carica_erede =
                    recordR_Q_string.substring( 399, 401 ) + "/" +
                    recordR_Q_string.substring( 401, 403 ) + "/" +
                    recordR_Q_string.substring( 403, 407 );

        }
        String casellaRapp="NO";
        if( (recordR_Q_string.substring( 2170,2171)).trim().equals( "1" ) )
            casellaRapp="SI";


        denom1 = "Cognome e nome  : ";
        cfDenom1 = "---";
        cf1 = "---";
        // Unlike the spouse rule, the representative is shown when either the code or the name is
        // present, and a missing one keeps "---".
        if (CodiceFiscaleDichiarante.trim().equals("") && DenomDichiarante.trim().equals("") )
        {
            denom1 = "Cognome e nome  : ";

        }
        else
        {
            if( !CodiceFiscaleDichiarante.trim().equals( "" ) )
                cf1 = CodiceFiscaleDichiarante;

            if( !DenomDichiarante.trim().equals("") )
                cfDenom1 = DenomDichiarante;
            if (CodiceFiscaleDichiarante.trim().length() == 16)// cod.fiscale
                                                               // Persona
            {
                if (!DenomDichiarante.trim().equals(""))
                    cfDenom1 = DenomDichiarante.substring(0, 24).trim() + " "
                            + DenomDichiarante.substring(24).trim();

                denom1 = "Cognome e nome  : ";
            }
            if (CodiceFiscaleDichiarante.trim().length() != 16)// cod.fiscale
                                                               // Ente
            {
                denom1 = "Denominazione   : ";
                if (!DenomDichiarante.trim().equals(""))
                    cfDenom1 = DenomDichiarante.trim();

            }
        }

        cfDenom1 = Utilita.controllaStringa( cfDenom1 ) ;

        sezDatiRappr.titolo.add(TitoloSezione3a);
        sezDatiRappr.titolo.add(TitoloSezione3b );
        sezDatiRappr.testo.add( denom1 + cfDenom1 );
        sezDatiRappr.testo.add( "Codice fiscale  : " + cf1 );
        sezDatiRappr.testo.add( "Casella rappresentante : " +  casellaRapp );
        sezDatiRappr.testo.add( "Data carica erede:  " +  data_carica_erede );

        ricevutaParte1.sezioni.put( "DATI DEL RAPPRESENTANTE", sezDatiRappr );


        SezioneParte1 sezDatiSost = new SezioneParte1();
        sezDatiSost.titolo.add( TitoloSezione5a );
        sezDatiSost.titolo.add( TitoloSezione5b );

        // The agent code comes from 16 characters at 2171 and the name from 60 characters at 2187.
        // The label defaults to "Denominazione" when both are blank.
        String CFSostituto       = (recordR_Q_string.substring(2171,2187)).trim();
        String Denom             = (recordR_Q_string.substring(2187,2247  ));


        String denom             = "Denominazione   : ";
        String cf                = "---";
        String cfDenom           = "---";

        // A 16-character code selects the person layout with the 24-character surname split; any
        // other non-blank code keeps the trimmed name as one string.
        if (!CFSostituto.trim().equals("")  || !Denom.trim().equals(""))
        {
            if( !CFSostituto.trim().equals( "" ) )
                cf = CFSostituto;

            if( !Denom.trim().equals("") )
                cfDenom = Denom;
            if (CFSostituto.trim().length() == 16)// cod.fiscale Persona
            {
                denom = "Cognome e nome  : ";
                if (!Denom.trim().equals(""))
                {
                    cfDenom = Denom.substring(0, 24).trim() + " "+ Denom.substring(24).trim();
                }
            }
            else// cod.fiscale Ente
            {
                denom = "Denominazione   : ";
                if (!Denom.trim().equals(""))
                    cfDenom = Denom.trim();

            }
        }

        cfDenom = Utilita.controllaStringa( cfDenom ) ;

        Vector<String> vDenom = new Vector<String>();
        cfDenom = Utilita.controllaStringa( cfDenom ) ;
        // Names over 33 characters are split by Utilita.aggiustaDenom. Only the first two pieces
        // are printed, with the second one indented by two spaces, and the code line always comes
        // last.
        if( cfDenom.length() > 33 )
            vDenom = Utilita.aggiustaDenom( cfDenom, 33 );
        else
            vDenom.addElement( cfDenom );


        sezDatiSost.testo.add( denom + vDenom.elementAt( 0 ) );

        if( vDenom.size() > 1 )
        {
            sezDatiSost.testo.add( "  " + vDenom.elementAt(1) );
            sezDatiSost.testo.add( "Codice fiscale  : " + cf );
        }
        else
        {
            sezDatiSost.testo.add( "Codice fiscale  : " + cf );
        }

        ricevutaParte1.sezioni.put( "DATI SOSTITUTO", sezDatiSost );


        SezioneParte1 sezSoggAss = new SezioneParte1();
        // The lines from Utilita.getAssistenzaFiscale are copied in order without any change.
        Vector<String> v = Utilita.getAssistenzaFiscale( recordR_Q_string );

        sezSoggAss.titolo.add( TitoloSezione4a);
        sezSoggAss.titolo.add( TitoloSezione4b );
        for( int k = 0; k < v.size(); k++ )
        {
            sezSoggAss.testo.add( v.elementAt( k ) );
        }
        ricevutaParte1.sezioni.put( "DATI DEL SOGGETTO ASSISTENZA", sezSoggAss );



        SezioneParte1 sezPresentazione = new SezioneParte1();

        sezPresentazione.titolo.add( TitoloSezione6x );
        sezPresentazione.titolo.add( TitoloSezione6a );

        String CFResp = "---";
        // The transmitter code is read from the P record, not the R/Q record, at 63 to 78, and the
        // same three "absent" values as above leave "---".
        String cfResp = recP.getRecordP_string().substring( 63, 79 );
        if( !cfResp.trim().equals( "" ) &&
            !cfResp.trim().equals( "0000000000000000" ) &&
            !cfResp.trim().equals( "0" )
          )
            CFResp = cfResp;

        sezPresentazione.testo.add( "Codice fiscale del soggetto che ha trasmesso la dichiarazione:" );
        sezPresentazione.testo.add( CFResp );
        ricevutaParte1.sezioni.put( "IMPEGNO_PRESENTAZIONE", sezPresentazione );



        SezioneParte1 sezTipoDich = new SezioneParte1();

        String dicInt        = "---";
        String dicSP         = "---";
        String dicFiscCarico = "NO";
        String dicRett       = "---";
        String dicSost       = "---";



        // The dependent flag defaults to "NO" and otherwise shows the trimmed character at 2301 as
        // it is.
        if(!( recordR_Q_string.substring( 2301, 2302 ) ).trim().equals( "" ) )
        {
            if( !( recordR_Q_string.substring( 2301, 2302 ) ).trim().equals( "" ) )
                dicFiscCarico = ( recordR_Q_string.substring( 2301, 2302 ) ).trim();
        }
        // The integrative (offset 76) and rectifying (offset 75) flags show their raw character
        // unless it is blank or "0", which keeps "---".
        if( !( ( recordR_Q_string.substring( 76, 77 ) ).trim().equals( "" ) ) &&
            !( ( recordR_Q_string.substring( 76, 77 ) ).trim().equals( "0" ) )
          )
        {
            dicInt = ( recordR_Q_string.substring( 76, 77 ) ).trim();

        }
        if( !( ( recordR_Q_string.substring( 75, 76 ) ).trim().equals( "" ) ) &&
            !( ( recordR_Q_string.substring( 75, 76 ) ).trim().equals( "0" ) )
          )
        {
            dicRett = ( recordR_Q_string.substring( 75, 76 ) ).trim();

        }
        // These two checks compare without trim: only an exact "A" at 2341 and an exact "1" at
        // 2339 print "SI".
        if(recordR_Q_string.substring(2341,2342).equals( "A" )  )
        {
            dicSost="SI";
        }
        if(recordR_Q_string.substring(2339,2340).equals( "1" )  )
        {
            dicSP="SI";
        }


        sezTipoDich.titolo.add( TIPO_DICHIARAZIONE );
        sezTipoDich.testo.add( "Soggetto fiscalmente a carico di altri : " + dicFiscCarico );
        sezTipoDich.testo.add( "730 rettificativo     : " + dicRett );
        sezTipoDich.testo.add( "730 integrativo       : " + dicInt );
        sezTipoDich.testo.add( "730 senza sostituto   : " + dicSost );
        sezTipoDich.testo.add( "Situazioni particolari: " + dicSP );

        ricevutaParte1.sezioni.put( "TIPO_DICHIARAZIONE", sezTipoDich );

        // The final line is set only when the record type character at offset 17 is "R" or "Q".
        if( (recordR_Q_string.substring( 17, 18 )).equals( "R" ) ||
            (recordR_Q_string.substring( 17, 18 )).equals( "Q" )
          )
        {
            ricevutaParte1.setRigaFinale( recR_Q.getRigaFinale( recP, tipoChiamata ) );
        }


        // Check-code sections exist only for the precompilata, Fisconline and office-Fisconline
        // call types, and other call types have no such keys at all.
        if( CallType.isPrecompilata( tipoChiamata ) ||
            CallType.isFisconline( tipoChiamata ) ||
            CallType.isUfficioFisconline( tipoChiamata )
          )
        {
            SezioneParte1 sezDichRisc = new SezioneParte1();
            Vector<String> codRiscDichiarazione = recP.getRiscontroDich();
            sezDichRisc.titolo.add( "CODICE DI RISCONTRO DELLA" );
            sezDichRisc.titolo.add( "DICHIARAZIONE" );
            for( int k = 0; k < codRiscDichiarazione.size(); k++ )
            {
                sezDichRisc.testo.add( codRiscDichiarazione.elementAt( k ) );
            }
            ricevutaParte1.sezioni.put( "CODICE DI RISCONTRO DELLA DICHIARAZIONE", sezDichRisc );


            SezioneParte1 sezRicRisc = new SezioneParte1();
            Vector<String> codRiscRicevuta = recP.getRiscontroRic();

            // For office-Fisconline with the first two receipt codes blank, the key is stored with
            // null instead of an empty section. The test reads elements 0 and 1, so the vector
            // needs at least two entries.
            if( CallType.isUfficioFisconline( tipoChiamata ) &&
                codRiscRicevuta.elementAt( 0 ).trim().equals( "" ) &&
                codRiscRicevuta.elementAt( 1 ).trim().equals( "" )
              )
            {
                ricevutaParte1.sezioni.put( "CODICE DI RISCONTRO DELLA RICEVUTA", null );
            }
            else
            {
                sezRicRisc.titolo.add( "CODICE DI RISCONTRO DELLA" );
                sezRicRisc.titolo.add( "RICEVUTA" );
                for( int k = 0; k < codRiscRicevuta.size(); k++ )
                {
                    sezRicRisc.testo.add( codRiscRicevuta.elementAt( k ) );
                }
                ricevutaParte1.sezioni.put( "CODICE DI RISCONTRO DELLA RICEVUTA", sezRicRisc );
            }
        }
        return ricevutaParte1;
    }

	/**
	 * Builds each part-two section and stores it even when it is empty. The quadri lines and
	 * significant data are computed once and reused for the summary section further down.
	 */
	public RicevutaParte2 getParte2() throws Exception
    {
        RicevutaParte2 ricevutaParte2 = new RicevutaParte2();
        SezioneParte2 sez2DatiPrincipali = new SezioneParte2();
        String recordR_Q_string = recR_Q.getRecordR_Q_string();

		String testataDatiCont = "DATI CONTABILI PRINCIPALI";
		String testataSegnal = "SEGNALAZIONI" ;
        String testataIrreg = "IRREGOLARITA'";

		sez2DatiPrincipali.titolo = testataDatiCont;

        // A "1" at offset 2306 adds the 730-4 notice followed by a blank spacer row.
        if( recordR_Q_string.substring( 2306, 2307 ).equals( "1" ) )
		{
            sez2DatiPrincipali.addRiga( "Presenza dei dati relativi al modello 730-4", "" );
            sez2DatiPrincipali.addRiga( "", "" );
		}

        // The list is built from a fresh read of the R/Q string and is reused later for the
        // summary section.
        Vector<String> vettoreRighe = getQuadriCompilati( recR_Q.getRecordR_Q_string(), tipoChiamata );
        if( (vettoreRighe.size()) > 0 )
            for( int i = 0; i < vettoreRighe.size(); i++ )
				
                sez2DatiPrincipali.addRiga( "", vettoreRighe.elementAt(i).toString() );


        sez2DatiPrincipali.addRiga( "", "" );
        DatiSignificativi datiSignificativi = new DatiSignificativi();
		// Each significant-data entry is placed in the left column with an empty right column.
		Vector <String> datiSignList = datiSignificativi.get( recR_Q, tipoChiamata );
		if (datiSignList.size()!= 0 )
        {
            for( int b = 0; b < datiSignList.size(); b++ )
			{
                sez2DatiPrincipali.addRiga( datiSignList.elementAt( b ), "" );
			}
		}

        ricevutaParte2.sezioni.put( "DATI PRINCIPALI", sez2DatiPrincipali );



		SezioneParte2 sezIrregolarita = new SezioneParte2();
        Vector<String> irreg  = Irregolarita.get(0,recR_Q.getRecordR_Q_string(), tipoChiamata );

        // The title is set only when there are irregularities, but the section is stored under
        // "IRREGOLARITA'" in every case, possibly with no rows.
        if( irreg.size() > 0 )
        {
			sezIrregolarita.titolo=testataIrreg;
            for( int ir = 0; ir < irreg.size(); ir++ )
            {
                sezIrregolarita.addRiga( irreg.elementAt( ir ), "" );
			}
		}

        ricevutaParte2.sezioni.put( "IRREGOLARITA'", sezIrregolarita );


        SezioneParte2 sezSegnalazioni = new SezioneParte2();
        // Segnalazioni are derived from both the R/Q and the P record strings.
        Vector<String> segnal = Segnalazioni.get( recR_Q.getRecordR_Q_string(), recP.getRecordP_string() );
		if (segnal.size()!= 0 )
		{
            sezSegnalazioni.titolo = testataSegnal;
            for( int i = 0; i < segnal.size(); i++ )
			{
                sezSegnalazioni.addRiga( segnal.elementAt( i ), "" );
			}

		}

        ricevutaParte2.sezioni.put( "SEGNALAZIONI", sezSegnalazioni );


        SezioneParte2 sezNote = new SezioneParte2();
        // The two blocks split by call type, so the centre and the bank data are each added at
        // most once, only when non-blank, and always in the order centre then bank.
        if( ! CallType.isPrecompilata( tipoChiamata ) )
		{
            String centroServizio = ( recR_Q.getCentroServizio() );
            if( !centroServizio.trim().equals( "" ) )
                sezNote.addRiga( centroServizio, "" );

            String datiBanche = recR_Q.getDatiBanca();
            if( !datiBanche.trim().equals( "" ) )
                sezNote.addRiga( datiBanche, "" );
		}

        String centroServizio = ( recR_Q.getCentroServizio() );
        if( CallType.isPrecompilata( tipoChiamata ) && !centroServizio.trim().equals( "" ) )
            sezNote.addRiga( centroServizio, "" );

        String datiBanche = recR_Q.getDatiBanca();
        if( CallType.isPrecompilata( tipoChiamata ) && !datiBanche.trim().equals( "" ) )
            sezNote.addRiga( datiBanche, "" );

        String titolo1 = "CODICE DI RISCONTRO DELLA";
        String titolo2 = "DICHIARAZIONE";
        String titolo3 = "RICEVUTA";
        // Only the exact call type "I" adds check codes to the notes. Each title is joined
        // directly to element 0, and a second row joins the second title word to element 1, so
        // both vectors need two entries.
        if( tipoChiamata.equals( "I" ) )
		{
            Vector <String> hash1 = recP.getRiscontroDich();
            if( !hash1.elementAt( 0 ).trim().equals( "" ) )
			{
                sezNote.addRiga( titolo1 + hash1.elementAt( 0 ), "" );
                sezNote.addRiga( titolo2 + hash1.elementAt( 1 ), "" );
			}
            Vector <String> hash2 = recP.getRiscontroRic();
            if( !hash2.elementAt( 0 ).trim().equals( "" ) )
			{

                sezNote.addRiga( titolo1 + hash2.elementAt( 0 ), "" );
                sezNote.addRiga( titolo3 + hash2.elementAt( 1 ), "" );
			}
		}

        String dataVersione = recR_Q.getDataProduzioneRicev( recP );
        // A "Q" record type prints the rejection wording, and any other type prints the receipt
        // wording, both with the production date in the right column.
        if( recordR_Q_string.substring( 17, 18 ).equals( "Q" ) )
        {
            sezNote.addRiga( "Comunicazione di scarto prodotta il ", dataVersione );
        }
        else
            sezNote.addRiga("Comunicazione di avvenuto ricevimento prodotta il ", dataVersione );

        ricevutaParte2.sezioni.put( "NOTE TECNICHE", sezNote );


		SezioneParte2 sezUfficio = new SezioneParte2();

        // Whatever this condition evaluates to, the "UFFICIO" section is stored with no rows.
        if (!CallType.isUfficioEntratel(tipoChiamata) && CallType.isUfficioFisconline(tipoChiamata)) 
        {
		}

        ricevutaParte2.sezioni.put( "UFFICIO", sezUfficio );


        // This summary repeats the accounting rows, the only difference being a single space
        // instead of an empty string in the left column of the quadri lines.
        SezioneParte2 sez2DatiPrincipaliPrecompilato = new SezioneParte2();
        sez2DatiPrincipaliPrecompilato.titolo = "RIEPILOGO DATI CONTABILI PRINCIPALI";

        if( recordR_Q_string.substring( 2306, 2307 ).equals( "1" ) )
        {
             sez2DatiPrincipaliPrecompilato.addRiga( "Presenza dei dati relativi al modello " + "730-4", "" );
             sez2DatiPrincipaliPrecompilato.addRiga( "", "" );
        }

        if( (vettoreRighe.size()) > 0 )
          for(int i = 0; i < vettoreRighe.size(); i++)
            sez2DatiPrincipaliPrecompilato.addRiga(" ", vettoreRighe.elementAt(i).toString());


        sez2DatiPrincipaliPrecompilato.addRiga( "", "" );

        if (datiSignList.size()!= 0 )
        {
          for( int b = 0; b < datiSignList.size(); b++ )
          {
             sez2DatiPrincipaliPrecompilato.addRiga( datiSignList.elementAt( b ), "" );
          }
        }

        ricevutaParte2.sezioni.put( "RIEPILOGO DATI CONTABILI PRINCIPALI", sez2DatiPrincipaliPrecompilato );


        SezioneParte2 sezScelte = null;
        String nonEliminare = "Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione." ;

        // The choices section is built only when offset 2169, the same flag shown as "Casella
        // coniuge" in part one, is not "1"; otherwise null is stored.
        if( !recordR_Q_string.substring( 2169, 2170 ).trim().equals( "1" ) )
        {
            sezScelte = new SezioneParte2();
            sezScelte.titolo = nonEliminare + "";
            sezScelte.addRiga( "", "" );
            sezScelte.addRiga( "Scelta per la destinazione dell'otto per mille dell'IRPEF:", "" );
            sezScelte.addRiga( "DICHIARANTE: ", UtilitaAnnuale.get8XMilleDichiarante( recR_Q.getRecordR_Q_string() ) );
            sezScelte.addRiga( "", "" );
            sezScelte.addRiga( "Scelta per la destinazione del cinque per mille dell'IRPEF:", "" );
            sezScelte.addRiga( "DICHIARANTE: ", UtilitaAnnuale.get5XMilleDichiarante( recR_Q.getRecordR_Q_string() ) );
            sezScelte.addRiga( "", "" );
            sezScelte.addRiga( "Scelta per la destinazione del due per mille dell'IRPEF - Partito politico:", "" );
            sezScelte.addRiga( "DICHIARANTE: ", Utilita.get2XMilleDichiarante( recR_Q.getRecordR_Q_string() ) );
            sezScelte.addRiga( "", "" );
        }

        // The key for this section is the full notice text, so any lookup must use that exact
        // string.
        ricevutaParte2.sezioni.put( nonEliminare, sezScelte );


        return ricevutaParte2;
    }


	/**
	 * Returns the display lines for the filled-in forms. The Quadri object is built from the five
	 * characters at 27 to 31 plus "C", the call type and "25", and it extracts the raw list from
	 * the record.
	 */
	private Vector<String> getQuadriCompilati(String recordR_Q_string , String tipoChiamata) throws Exception
    {
        String nomiFile = recordR_Q_string.substring(27,32) + "C";
        Quadri quadri = new Quadri(nomiFile, tipoChiamata, "25");
		String quadri_string = quadri.get( recordR_Q_string);


		String quadri1a="", quadri2a="";
		quadri1a=quadri_string;

        // With the flag at 2167 set to "1", the list is split at the last "$", giving the
        // taxpayer's part before it and the spouse's part after it. For example "A B$C" gives "A
        // B" and "C". Without a "$" the spouse part stays empty.
        if( recordR_Q_string.substring(2167, 2168).equals("1") && !quadri_string.equals("") )
        {
          if(quadri_string.lastIndexOf("$")!=-1)
          {
			quadri1a=quadri_string.substring(0,quadri_string.lastIndexOf("$"));
			quadri2a=quadri_string.substring(quadri_string.lastIndexOf("$")+1);
          }
          else
          {
             quadri2a="";
          }

        }

		Vector<String> vettoreRighe = new Vector<String>();
		Vector<String> vettoreApp = new Vector<String>();

		// A taxpayer part longer than 64 characters after trimming is chunked by
		// Utilita.contaCaratteri, and an empty one becomes the single text "non esistono quadri
		// compilati".
		if (!quadri1a.equals(""))
        {
            if (quadri1a.trim().length() > 64)
                vettoreApp = Utilita.contaCaratteri(quadri1a.trim(), 64);
            else
                vettoreApp.addElement(quadri1a);
        }
        else
        {
            vettoreApp.addElement("non esistono quadri compilati");
        }

		// In the two-person layout only the first chunk carries the taxpayer label and later
		// chunks are added bare. The spouse part is never chunked, however long it is.
		if ( recordR_Q_string.substring(2167, 2168).equals("1"))
		{
			vettoreRighe.addElement("Quadri compilati dal contribuente : "+vettoreApp.elementAt(0).toString());
			for(int i=1; vettoreApp.size()>i;i++)vettoreRighe.addElement(vettoreApp.elementAt(i));

			if (quadri2a.equals(""))
			{
				vettoreRighe.addElement("Quadri compilati dal coniuge      : non esistono quadri compilati");
			}
			else
			{
				vettoreRighe.addElement("Quadri compilati dal coniuge      : "+quadri2a);
			}

		}
		else
			if ( (vettoreApp.size())>0)
            {
                // In the single-person layout the first chunk gets the "Quadri compilati  : "
                // label and each later chunk is indented by twenty spaces so it lines up under it.
                for(int i=0; i < vettoreApp.size(); i++)
                {
                    if( i == 0 )
                       vettoreRighe.addElement( "Quadri compilati  : " + vettoreApp.elementAt( i ).toString() );
				else  
                       vettoreRighe.addElement( "                    " + vettoreApp.elementAt( i ).toString() );

            }
		}

		return vettoreRighe;
	}

}
