/*
 * Builds the list receipt for a whole batch. RicevutaElenco decodes recordP together with
 * listaRecordR_Q, while the header comes from recordP and the single recordR_Q. A supply code of
 * "CUR" selects a detailed layout: model, titled column sections and an optional CT block, then
 * the list. Any other code prints only the list of documents. make runs alone or appends to a
 * template, and makeFirstPage repeats the same layout but lets the caller decide whether a new
 * page is opened. allow() is not called here, and exceptions are printed and rethrown.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.RicevutaElenco;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptElenco extends Receipt{
	@Override
	public byte[] getByteArray() throws Exception{
		return make(null);
	}
	
	@Override
	public byte[] make(Document docFromTemplate) throws Exception{
		try{
			if(docFromTemplate!=null)
				Utilita.addNewPage(docFromTemplate);
			else
				doc=Utilita.addPage();
			
			RicevutaElenco ricevutaElenco = new RicevutaElenco();
			ricevutaElenco.setTipoChiamata(tipoChiamata);
			// Decoding uses the whole listaRecordR_Q, while the Testata below is built from
			// recordP and the single recordR_Q.
			Ricevuta r = ricevutaElenco.get(recordP, listaRecordR_Q);
			Testata testata = new Testata(recordP, recordR_Q);
			
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), docFromTemplate!=null? docFromTemplate: doc);
			
			// getSiglaFornitura() must not be null here. Exactly "CUR" selects the detailed
			// layout, and any other value selects the short one.
			if(recordR_Q.getSiglaFornitura().equals("CUR")){
				SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
				SezioneParte1 sezTipoCom = r.ricevutaParte1.sezioni.get("TIPO DI COMUNICAZIONE");
				SezioneParte1 sezDatiSost = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
				SezioneParte1 sezDatiRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
				SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
				SezioneParte1 sezImp = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
				SezioneParte1 sezQuadroCT = r.ricevutaParte1.sezioni.get("QUADRO CT");
				SezioneParte1 sezElenco = r.ricevutaParte1.sezioni.get("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");
				
				SectionModelAnnuale sectionModel = new SectionModelAnnuale();
				SectionAnnuale section = new SectionAnnuale();
				
				// For Fisconline both model writers run in turn, the Fisconline one first and then
				// the generic one. Other call types get only the generic model.
				if(CallType.isFisconline(tipoChiamata) && sezModello!=null){
					sectionModel.writeModelloRicevutaElencoCURFisconline(docFromTemplate!=null? docFromTemplate: doc,recordR_Q,sezModello.titolo,sezModello.testo,tipoChiamata);
				}
				
				if(sezModello!=null)	
					sectionModel.writeModelloRicevutaElencoCUR(sezModello.titolo, sezModello.testo, docFromTemplate!=null? docFromTemplate: doc);
				
				// The five column sections are written in fixed order, and each can be null if the
				// decoded receipt lacks that title.
				section.writeTitleAndTextInColumnCUR(sezTipoCom, docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextInColumnCUR(sezDatiSost, docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextInColumnCUR(sezDatiRappr, docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextInColumnCUR(sezFirma, docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextInColumnCUR(sezImp, docFromTemplate!=null? docFromTemplate: doc);
				section.writeLineSeparatorContinuousSecondaParte(docFromTemplate!=null? docFromTemplate: doc);
				// The CT block and its closing line appear only when the decoded receipt has a
				// QUADRO CT section.
				if(sezQuadroCT!=null){
					section.writeSezioneQuadriCT(sezQuadroCT, docFromTemplate!=null? docFromTemplate: doc);
					section.writeLineSeparatorContinuous(docFromTemplate!=null? docFromTemplate: doc);
				}
				
				// Office Entratel and office Fisconline calls omit the certification list, and
				// every other call type prints it.
				if(!(CallType.isUfficioFisconline(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata)))
				{
					section.writeTitleAndText(sezElenco,docFromTemplate!=null? docFromTemplate: doc);			
				}
				
				section.writeNotePrimaParte(r.ricevutaParte1.getRigaFinale(), docFromTemplate!=null?docFromTemplate:doc);
			}else{
				// Non-CUR supplies look up a list section with a different title and print nothing
				// else after the header.
				SezioneParte1 sezElenco = r.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
				SectionAnnuale section = new SectionAnnuale();
				section.writeTitleAndText(sezElenco,docFromTemplate!=null? docFromTemplate: doc);
			}
			// With a template, null is returned and the caller renders the shared document.
			if(docFromTemplate!=null)
				return null;
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			docFinale=doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;
		}catch (Exception e) {
			// The error is printed and then propagated, so callers get the exception rather than a
			// null.
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * This method uses the same layout as make, but adds a page to docFromTemplate only when
	 * makeFirstPage is true, so the first list page can continue the current page. doc is never
	 * created here: with a null docFromTemplate, the existing doc field is written and rendered.
	 */
	@Override
	public byte[] makeFirstPage(Document docFromTemplate, boolean makeFirstPage) throws Exception{
		try{
			if(makeFirstPage)
				Utilita.addNewPage(docFromTemplate);
			
			RicevutaElenco ricevutaElenco = new RicevutaElenco();
			ricevutaElenco.setTipoChiamata(tipoChiamata);
			Ricevuta r = ricevutaElenco.get(recordP, listaRecordR_Q);
			Testata testata = new Testata(recordP, recordR_Q);
			
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), docFromTemplate!=null? docFromTemplate: doc);
			
			// The branching matches make: Fisconline prints both models, office calls skip the
			// list, and the CT block appears only when present.
			if(recordR_Q.getSiglaFornitura().equals("CUR")){
				SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
				SezioneParte1 sezTipoCom = r.ricevutaParte1.sezioni.get("TIPO DI COMUNICAZIONE");
				SezioneParte1 sezDatiSost = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
				SezioneParte1 sezDatiRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
				SezioneParte1 sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
				SezioneParte1 sezImp = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
				SezioneParte1 sezQuadroCT = r.ricevutaParte1.sezioni.get("QUADRO CT");
				SezioneParte1 sezElenco = r.ricevutaParte1.sezioni.get("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");
				
				SectionModelAnnuale sectionModel = new SectionModelAnnuale();
				SectionAnnuale section = new SectionAnnuale();
				
				if(CallType.isFisconline(tipoChiamata) && sezModello!=null){
					sectionModel.writeModelloRicevutaElencoCURFisconline(docFromTemplate!=null? docFromTemplate: doc,recordR_Q,sezModello.titolo,sezModello.testo,tipoChiamata);
				}
				
				if(sezModello!=null)	
					sectionModel.writeModelloRicevutaElencoCUR(sezModello.titolo, sezModello.testo, docFromTemplate!=null? docFromTemplate: doc);
				
				section.writeTitleAndTextInColumnCUR(sezTipoCom, docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextInColumnCUR(sezDatiSost, docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextInColumnCUR(sezDatiRappr, docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextInColumnCUR(sezFirma, docFromTemplate!=null? docFromTemplate: doc);
				section.writeTitleAndTextInColumnCUR(sezImp, docFromTemplate!=null? docFromTemplate: doc);
				section.writeLineSeparatorContinuousSecondaParte(docFromTemplate!=null? docFromTemplate: doc);
				if(sezQuadroCT!=null){
					section.writeSezioneQuadriCT(sezQuadroCT, docFromTemplate!=null? docFromTemplate: doc);
					section.writeLineSeparatorContinuous(docFromTemplate!=null? docFromTemplate: doc);
				}
				
				if(!(CallType.isUfficioFisconline(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata)))
				{
					section.writeTitleAndText(sezElenco,docFromTemplate!=null? docFromTemplate: doc);			
				}
				
					section.writeNotePrimaParte(r.ricevutaParte1.getRigaFinale(), docFromTemplate!=null?docFromTemplate:doc);
			}else{
				SezioneParte1 sezElenco = r.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
				SectionAnnuale section = new SectionAnnuale();
				section.writeTitleAndText(sezElenco,docFromTemplate!=null? docFromTemplate: doc);
			}
			// With a template null is returned; otherwise the existing doc is rendered, saved into
			// memory and closed.
			if(docFromTemplate!=null)
				return null;
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			docFinale=doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
