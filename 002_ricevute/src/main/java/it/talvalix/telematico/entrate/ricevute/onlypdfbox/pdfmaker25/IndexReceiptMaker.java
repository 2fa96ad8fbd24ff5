/*
 * Produces index receipt pages from the list of R/Q records decoded by RicevutaElenco. For a CUR
 * supply it writes a header page with model, communication type, substitute, representative,
 * signature and commitment sections, plus the optional CT frame. The certification list follows,
 * split into chunks across pages, with the final notes placed after the last chunk. For any other
 * supply it writes a single page with the list of acquired and/or rejected documents. The
 * inherited fields listaRecordP, recordR_Q and tipoChiamata must be set before make.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker25;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.RicevutaElenco;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker.ReceiptMaker;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.FirstPartNoteWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.IndexSectionWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.ModelSectionWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.SectionWriter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;

public class IndexReceiptMaker extends ReceiptMaker {

	@Override
	public byte[] make(PDDocument document) throws Exception {
		try {
			// With no document given, a new PDDocument is created, and getReturn receives this
			// flag.
			boolean isSingleReceipt = document == null;
			doc = isSingleReceipt ? new PDDocument() : document;
			RicevutaElenco ricevutaElenco = new RicevutaElenco();
			ricevutaElenco.setTipoChiamata(this.tipoChiamata);
			recordP = new RecordP(listaRecordP.get(0));
			Ricevuta ricevuta = ricevutaElenco.get(recordP, listaRecordR_Q); // devo passare un array di RecordR_Q
			// The branch tests the recordR_Q field, not the list passed to the decoder, so that
			// field must be set even though the decoding uses listaRecordR_Q.
			if (recordR_Q.getSiglaFornitura().equals("CUR"))
				cur(ricevuta);
			else {
				SezioneParte1 sezElenco = ricevuta.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
				super.addPage();
				SectionWriter sectionWriter = new SectionWriter(currentPage);
				sectionWriter.writeTitleAndTextWithBrokenLine(sezElenco);
				// This page is ended with close rather than the closeWithNumber used on the CUR
				// pages.
				currentPage.close();				
			}
			return getReturn(isSingleReceipt);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	// CUR
	private void cur(Ricevuta ricevuta) throws IOException {
		SezioneParte1 sezModello = ricevuta.ricevutaParte1.sezioni.get("MODELLO");
		SezioneParte1 sezTipoCom = ricevuta.ricevutaParte1.sezioni.get("TIPO DI COMUNICAZIONE");
		SezioneParte1 sezDatiSost = ricevuta.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
		SezioneParte1 sezDatiRappr = ricevuta.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
		SezioneParte1 sezFirma = ricevuta.ricevutaParte1.sezioni.get("FIRMA");
		SezioneParte1 sezImp = ricevuta.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
		SezioneParte1 sezQuadroCT = ricevuta.ricevutaParte1.sezioni.get("QUADRO CT");
		
		super.addPage();
		IndexSectionWriter indexSectionWriter = new IndexSectionWriter(currentPage);
		ModelSectionWriter sectionModelWriter = new ModelSectionWriter(currentPage);
		sectionModelWriter.write(sezModello);
		indexSectionWriter.writeTitleAndTextWithBrokenLine(sezTipoCom);
		indexSectionWriter.writeTitleAndTextWithBrokenLine(sezDatiSost);
		indexSectionWriter.writeTitleAndTextWithBrokenLine(sezDatiRappr);
		indexSectionWriter.writeTitleAndTextWithBrokenLine(sezFirma);
		indexSectionWriter.writeTitleAndTextWithBrokenLine(sezImp);
		indexSectionWriter.writeContinuosLine();
		
		// QUADRO CT is optional and, when present, gets its own closing line.
		if(sezQuadroCT != null) {
			indexSectionWriter.writeTitleAndTextsOrValues(sezQuadroCT);
			indexSectionWriter.writeContinuosLine();
		}
		writeCertificationsList(ricevuta, indexSectionWriter);
	}
	
// SEZIONE "ELENCO COMPLETO"
	private void writeCertificationsList(Ricevuta ricevuta, IndexSectionWriter indexSectionWriter) throws IOException {
		
		// numero massimo di righe dell'elenco sulla prima pagina e sulle successive
		int maxLineNumberOnFirstPage = 30;
		int maxLineNumberOnPage = 60;		
		
		SezioneParte1 sezElencoTotaleCertificazioni = ricevuta.ricevutaParte1.sezioni.get("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");
		indexSectionWriter.writeTitleAtCenterOffset(sezElencoTotaleCertificazioni);
		// Chunk 0 goes on the current page and every later chunk on its own page. For example,
		// with three chunks, chunks 1 and 2 each get a headerless page, and the notes follow chunk
		// 2. The code assumes at least one chunk.
		ArrayList<SezioneParte1> sectionsList = sezElencoTotaleCertificazioni.getSectionListValuesBased(maxLineNumberOnFirstPage, maxLineNumberOnPage);
		indexSectionWriter.writeTextsOrValues(sectionsList.get(0));
		// The final notes go right after chunk 0 only when it is the last chunk; otherwise they
		// wait for the last continuation page.
		if (sectionsList.size()==1) {
			
			// SEZIONE "NOTE FINALI"
			FirstPartNoteWriter firstPartNoteWriter = new FirstPartNoteWriter(currentPage);
			firstPartNoteWriter.writeFinalNotes(ricevuta.ricevutaParte1);
		}
		currentPage.closeWithNumber();
		
		for(int i=1; i<sectionsList.size(); i++) { 
			// Continuation pages carry no header, and a new writer is needed because each writer
			// is bound to a single page.
			super.addPageWithoutHeader();
			indexSectionWriter = new IndexSectionWriter(currentPage);
			indexSectionWriter.writeTextsOrValues(sectionsList.get(i));
			if (i==sectionsList.size()-1) {
				
				// SEZIONE "NOTE FINALI"				
				FirstPartNoteWriter firstPartNoteWriter = new FirstPartNoteWriter(currentPage);
				firstPartNoteWriter.writeFinalNotes(ricevuta.ricevutaParte1);
			}
			currentPage.closeWithNumber();	
		}
	}

}
