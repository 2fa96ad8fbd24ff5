/*
 * Builds the PDF receipt for a CUR record. RicevutaCUR decodes recordP and recordR_Q into sections
 * keyed by title, and SectionModelAnnuale and SectionAnnuale then lay those sections out in a
 * style chosen by the call type. When the caller supplies a template Document, a new page is added
 * to it and null is returned. Otherwise a new Document is stored in the inherited doc field,
 * rendered and returned as bytes. When the recordR_Q string has "Q" at index 17, a second part
 * with the IRREGOLARITA', SEGNALAZIONI and NOTE TECNICHE sections follows on a new page.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.RicevutaCUR;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class ReceiptCUR extends ReceiptAnnuale{
	@Override
	public byte[] getByteArray() throws Exception{
		return make(null);
	}
	
	@Override
	public byte[] make(Document docFromTemplate) throws Exception{
		allow();
		try{
			// With a template, the receipt starts on a new page of that document. Otherwise doc is
			// replaced by a fresh one, so the doc field only matters in the standalone path.
			if(docFromTemplate!=null)
				Utilita.addNewPage(docFromTemplate);
			else
				doc=Utilita.addPage();
			
			Testata testata = new Testata(recordR_Q);
			
			// The call type and the office are set before get(), so the decoding that get()
			// performs sees them.
			RicevutaCUR ricevutaCUR = new RicevutaCUR();
			ricevutaCUR.setTipoChiamata(tipoChiamata);
			ricevutaCUR.setUfficio(ufficio);
			Ricevuta r = ricevutaCUR.get(recordP, recordR_Q);
			
			// Sections are looked up by exact title, and a missing key yields null. This is why
			// sezModello and sezRicRisc are tested before use, while the other sections go
			// straight to the writers.
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
			SezioneParte1 sezDatore = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
			SezioneParte1 sezDipend = r.ricevutaParte1.sezioni.get("DATI DEL SOGGETTO ASSISTENZA");
			SezioneParte1 sezRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
			// DATI PRINCIPALI is read from sezioniParte2 of the first part, not from sezioni, so
			// it is a SezioneParte2.
			SezioneParte2 sezDati = r.ricevutaParte1.sezioniParte2.get("DATI PRINCIPALI");
			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			
			Header header = new Header();
			// This write and every one below target docFromTemplate when it is given, and
			// otherwise the doc field created above.
			header.writeTestata(testata.get(tipoChiamata), docFromTemplate!=null? docFromTemplate: doc);
			
			SectionModelAnnuale sectionModel = new SectionModelAnnuale();
			SectionAnnuale section = new SectionAnnuale();
			
			// Fisconline uses its own model and column layouts and ends with an orange line.
			// Entratel, office Entratel and office Fisconline share the other layout. Any other
			// call type gets only the header in the first part.
			if(CallType.isFisconline(tipoChiamata)) {
				if(sezModello!=null)
					sectionModel.writeModelloPrecompilataFisconline(docFromTemplate!=null? docFromTemplate: doc,recordR_Q,sezModello.titolo,sezModello.testo,tipoChiamata);
				section.writeTitleAndTextInColumnPrecompilataFisconline(sezDatore,docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextWitLineHead(sezDipend,docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextWitLineHead(sezRappr,docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleCenterAndTextWithLineHead(sezDati,docFromTemplate!=null? docFromTemplate: doc);
				section.writeLineOrangeContinuos(docFromTemplate!=null? docFromTemplate: doc);
			} else if(CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
				if(sezModello!=null)
					sectionModel.writeModello(sezModello.titolo, sezModello.testo,docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextWithLineContinuous(sezDatore,docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextWitLineHead(sezDipend,docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextWitLineHead(sezRappr,docFromTemplate!=null? docFromTemplate: doc);
				
				section.writeTitleCenterAndTextWithLineHead(sezDati,docFromTemplate!=null? docFromTemplate: doc);
				section.writeNotePrimaParte(r.ricevutaParte1.getRigaFinale(),docFromTemplate!=null?docFromTemplate:doc);
				// The riscontro code blocks appear in the first part only for office Fisconline
				// calls where isScarto() is false, after a 20-point spacer.
				if(!recordR_Q.isScarto() && CallType.isUfficioFisconline(tipoChiamata)){
				    if(docFromTemplate!=null) docFromTemplate.add(new VerticalSpacer(20f)); else doc.add(new VerticalSpacer(20f));
				    section.writeSezioneCodiciWithoutLine(sezDichRisc, docFromTemplate!=null?docFromTemplate:doc);
	                if(sezRicRisc!=null) section.writeSezioneCodiciWithLine(sezRicRisc, docFromTemplate!=null?docFromTemplate:doc);
	                section.writeLineSeparatorContinuous(docFromTemplate!=null?docFromTemplate:doc);
				}
			}
			// The character at index 17 of the raw record decides whether a second part is added.
			// For example, a string whose 18th character is "Q" gets the extra pages. A string
			// shorter than 18 characters throws, and the catch turns that into a null result.
			if(recordR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")){
				SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
				SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
				SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");
				SectionAnnuale section2 = new SectionAnnuale();
				SectionModelAnnuale sectionModel2 = new SectionModelAnnuale();
				
				// The outer test is the union of the two inner branches, so the second part is
				// written only for these four call types.
				if (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
					// Entratel and the office types start a new page, repeat the header and write
					// MODELLO PARTE 2 when it exists. Fisconline only forces a page break, with no
					// header.
					if (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))
					{	
						Utilita.addNewPage(docFromTemplate != null ? docFromTemplate : doc);
						Header header2 = new Header();
						header2.writeTestata(testata.get(tipoChiamata), docFromTemplate != null ? docFromTemplate : doc);
						if (sezModelloParte2!=null)
							sectionModel2.writeModello(sezModelloParte2.titolo, sezModelloParte2.testo, docFromTemplate != null ? docFromTemplate : doc);
					}
					else if (CallType.isFisconline(tipoChiamata))
					{
						if (docFromTemplate != null) docFromTemplate.add(ControlElement.NEWPAGE); else	doc.add(ControlElement.NEWPAGE);
					}
					// A copy of sezDatore is passed instead of sezDatore itself, so this writer
					// never receives null. When sezDatore is missing, it gets an empty
					// SezioneParte1.
					SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
					if (sezDatore != null)
					{
						sezDatiContribuente2.titolo = sezDatore.titolo;
						sezDatiContribuente2.testo = sezDatore.testo;
					}
					section2.writeTitleAndTextWithLineContinuous(sezDatiContribuente2, docFromTemplate != null ? docFromTemplate : doc);
					section2.writeTitleCenterAndTextWithLineContinuous(sez2Irreg,docFromTemplate!=null? docFromTemplate: doc);
					section2.writeTitleCenterAndTextWithLineContinuous(sez2Segn,docFromTemplate!=null? docFromTemplate: doc);
					section2.writeNoteSecondaParte(sez2Note, docFromTemplate!=null?docFromTemplate:doc);
					// For office Fisconline the riscontro codes are repeated at the end of the
					// second part, here without the isScarto() test used in the first part.
					if(CallType.isUfficioFisconline(tipoChiamata)){
						if(docFromTemplate!=null) docFromTemplate.add(new VerticalSpacer(20f)); else doc.add(new VerticalSpacer(20f));
						section.writeSezioneCodiciWithoutLine(sezDichRisc, docFromTemplate!=null?docFromTemplate:doc);
						if(sezRicRisc!=null) section.writeSezioneCodiciWithLine(sezRicRisc, docFromTemplate!=null?docFromTemplate:doc);
						section.writeLineSeparatorContinuous(docFromTemplate!=null?docFromTemplate:doc);
					}
				}
			}
			// In template mode the caller renders, so null is returned and the shared document
			// stays open for more pages.
			if(docFromTemplate!=null)
				return null;
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// render() produces docFinale, which is saved into memory and closed before its bytes
			// are returned.
			docFinale=doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;
	}catch (Exception e) {
		// Any exception is printed and becomes null, the same value that template mode returns.
		e.printStackTrace();
		return null;
	}
	}
}
