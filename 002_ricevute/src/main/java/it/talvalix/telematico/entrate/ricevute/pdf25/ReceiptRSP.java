/*
 * Renders an RSP receipt as a PDF. RicevutaRSP turns recordP and recordR_Q into titled sections,
 * and make writes them through Header, SectionModelAnnuale and SectionAnnuale in an order chosen
 * by tipoChiamata. With a null target (the getByteArray path) it fills the inherited doc field,
 * renders it into docFinale and returns the bytes. With a caller's document it only appends and
 * returns null. The same SectionAnnuale instance writes part 1 and the closing code blocks, while
 * a second instance writes the part-2 sections.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.RicevutaRSP;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class ReceiptRSP extends ReceiptAnnuale {

	@Override
	public byte[] getByteArray() throws Exception 
	{
		// A null target selects standalone mode: the result is the complete PDF as bytes, or null
		// when the try block failed.
		return make(null);
	}

	@Override
	public byte[] make(Document document) throws Exception 
	{
		// Called before the try, so an exception from it propagates instead of producing a null
		// result.
		allow();
		try {
		// Standalone mode creates a new document in doc. Append mode passes the caller's document
		// to Utilita.addNewPage and leaves doc unassigned by this call.
		if(document == null)
			doc = Utilita.addPage();
		else
			Utilita.addNewPage(document);
		
		Testata testata = new Testata(recordR_Q);
		RicevutaRSP ricevutaRSP = new RicevutaRSP();
		
		ricevutaRSP.setTipoChiamata(tipoChiamata);
		ricevutaRSP.setUfficio(ufficio);
		// The call type and office are set on the decoder before get, and the decoded Ricevuta is
		// then split into the sections below by exact title key.
		Ricevuta r = ricevutaRSP.get(recordP,recordR_Q);
		
		
		// Only sezModello, sezModelloParte2, sez2Irreg, sez2Segn and sezRicRisc are tested for
		// null, and only on some paths; every other section is passed on as returned.
		SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
		SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
		SezioneParte1 sezTipoDich = r.ricevutaParte1.sezioni.get("TIPO_DICHIARAZIONE");
		SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
		SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");
		SezioneParte1 sezDichiarante = r.ricevutaParte1.sezioni.get("DICHIARANTE");
		SezioneParte1 sezAltriDati = r.ricevutaParte1.sezioni.get("ALTRI_DATI");
		SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
		SezioneParte1 sezVisto = r.ricevutaParte1.sezioni.get("VISTO");
		SezioneParte1 sezCert = r.ricevutaParte1.sezioni.get("CERTIFICAZIONE TRIBUTARIA");
		SezioneParte1 sezImpPres = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
		SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
		SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");
		SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
		SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
		SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE"); 
		SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
		
		
		Header header = new Header();
		// Each writer gets document==null?doc:document, so output goes to the fresh doc when
		// standalone and to the caller's document when appending.
		header.writeTestata(testata.get(tipoChiamata),document==null?doc:document);
		SectionModelAnnuale sectionModel = new SectionModelAnnuale();
		SectionAnnuale section = new SectionAnnuale();
		// Fisconline uses the precompilata model, which also receives recordR_Q and the call type.
		// It shows the declaration type in columns and draws every other part-1 section with a
		// continuous line.
		if(CallType.isFisconline(tipoChiamata))
		{
			if(sezModello!=null)
				sectionModel.writeModelloPrecompilataFisconline(document==null?doc:document, recordR_Q, sezModello.titolo, sezModello.testo,tipoChiamata);
			section.writeTitleAndTextInColumnPrecompilataFisconline(sezTipoDich,document==null?doc:document);
			section.writeTitleAndTextWithLineContinuous(sezDatiContribuente,document==null?doc:document);
			section.writeTitleAndTextWithLineContinuous(sezDichiarante,document==null?doc:document);
			section.writeTitleAndTextWithLineContinuous(sezAltriDati,document==null?doc:document);
			section.writeTitleAndTextWithLineContinuous(sezFirma,document==null?doc:document);
			section.writeTitleAndTextWithLineContinuous(sezVisto,document==null?doc:document);
			section.writeTitleAndTextWithLineContinuous(sezCert,document==null?doc:document);
			section.writeTitleAndTextWithLineContinuous(sezImpPres,document==null?doc:document);
			// The Fisconline part 1 is closed by an orange line. The page break for part 2 is
			// added at the start of the second part instead.
			section.writeLineOrangeContinuos(document==null?doc:document);
		}
		else if(CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata) )
		{
			if(sezModello!=null)
				sectionModel.writeModello(sezModello.titolo, sezModello.testo,document==null?doc:document);
			section.writeTitleAndTextWithLineContinuous(sezTipoDich,document==null?doc:document);
			section.writeTitleAndTextWitLineHead(sezDatiContribuente,document==null?doc:document);
			section.writeTitleAndTextWitLineHead(sezDichiarante,document==null?doc:document);
			section.writeTitleAndTextWitLineHead(sezAltriDati,document==null?doc:document);
			section.writeTitleAndTextWitLineHead(sezFirma,document==null?doc:document);
			section.writeTitleAndTextWitLineHead(sezVisto,document==null?doc:document);
			section.writeTitleAndTextWitLineHead(sezCert,document==null?doc:document);
			section.writeTitleAndTextWitLineHead(sezImpPres,document==null?doc:document);
			section.writeNotePrimaParte(r.ricevutaParte1.getRigaFinale(),document==null?doc:document);
			
			
		}
		
		SectionAnnuale section2 = new SectionAnnuale();
		// The second part follows the complement of the Entratel/office group. Inside it only
		// Fisconline writes, so other call types end after part 1.
		if(!CallType.isEntratel(tipoChiamata) && !CallType.isUfficioEntratel(tipoChiamata) && !CallType.isUfficioFisconline(tipoChiamata))
		{
			if(CallType.isFisconline(tipoChiamata))			
			{
				// Forces part 2 onto a new page in whichever document is the target.
				if(document==null)
					doc.add(ControlElement.NEWPAGE);
				else
					document.add(ControlElement.NEWPAGE);
				section2.writeTitleCenterAndTextPrecompilataFisconline(sez2DatiPrincipali,document==null?doc:document);
				if(sez2Irreg!=null)				
					section2.writeTitleCenterAndTextPrecompilataFisconline(sez2Irreg,document==null?doc:document);
				// Notes and codes depend on sez2Segn: when it is null, part 2 holds only the main
				// data and any irregularities.
				if(sez2Segn!=null){				
					section2.writeTitleCenterAndTextPrecompilataFisconline(sez2Segn,document==null?doc:document);

					section.writeLineOrangeContinuos(document==null?doc:document);
					if(document==null)
						doc.add(new VerticalSpacer(5));
					else
						document.add(new VerticalSpacer(5));
					section.writeComunicazionePrecompilateFisconline(sez2Note,document==null?doc:document);
					
					// Inside this branch the call type is already Fisconline, so the condition
					// reduces to standalone mode. The code sections and final orange line never
					// reach a caller's document.
					if((CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) && document==null){									
						doc.add(new VerticalSpacer(20));
						section.writeSezioneCodiciWithoutLine(sezDichRisc, doc);
						section.writeSezioneCodiciWithLine(sezRicRisc, doc);
						section.writeLineOrangeContinuos(doc);
					}				
				}
			}
		}
		else
		{
			// The Entratel/office second part goes through the same addNewPage call used at the
			// start and repeats the header before the part-2 model.
			Utilita.addNewPage(document==null?doc:document);
			Header header2 = new Header();
			header2.writeTestata(testata.get(tipoChiamata),document==null?doc:document);
			SectionModelAnnuale sectionModel2 = new SectionModelAnnuale();
			if(sezModelloParte2!=null)
				sectionModel2.writeModello(sezModelloParte2.titolo, sezModelloParte2.testo,document==null?doc:document);
			SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
			sezDatiContribuente2.titolo = sezDatiContribuenteDue.titolo;
			sezDatiContribuente2.testo = sezDatiContribuenteDue.testo;
			// The part-2 taxpayer block uses DATI_CONTRIBUENTE_DUE, whose fields are read just
			// above, so this branch requires that section; without it make returns null through
			// the catch.
			section2.writeTitleAndTextWithLineContinuous(sezDatiContribuenteDue,document==null?doc:document);
			section2.writeTitleCenterAndTextWithLineContinuous(sez2DatiPrincipali,document==null?doc:document);
			section2.writeTitleCenterAndTextWithLineContinuous(sez2Irreg,document==null?doc:document);
			section2.writeTitleCenterAndTextWithLineContinuous(sez2Segn,document==null?doc:document);
			section2.writeNoteSecondaParte(sez2Note,document==null?doc:document);
			
			// Only the office Fisconline call type appends the verification codes to part 2, in
			// both modes, between a spacer of 20 and a separator line.
			if(CallType.isUfficioFisconline(tipoChiamata))
			{				
				if(document==null)
					doc.add(new VerticalSpacer(20));
				else
					document.add(new VerticalSpacer(20));
				
				section.writeSezioneCodiciWithoutLine(sezDichRisc, document==null?doc:document);
				if(sezRicRisc !=null)				
					section.writeSezioneCodiciWithLine(sezRicRisc, document==null?doc:document);
				
				section.writeLineSeparatorContinuous(document==null?doc:document);
			}
		}
		
		
		// In append mode the caller renders its own document, so nothing is serialized here.
		if(document!=null)
			return null;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// render builds the PDFBox document from the layout, save writes it into the byte stream,
		// and close releases it before the bytes are read back.
		docFinale = doc.render();
		docFinale.save(baos);
		docFinale.close();	
		byte[] bytes= baos.toByteArray();
		return bytes;
	    }
	    catch(Exception e)
	    {e.printStackTrace();
	    // Failures are printed and turned into null, which matches the append-mode result, so a
	    // null return alone does not show whether an error happened.
	    return null;}
	    
	}

}
