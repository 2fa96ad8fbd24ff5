/*
 * Builds the PDF pages of a CU certification receipt. CURReceipt decodes the first P record
 * together with the recordR_Q field into a Ricevuta. The first page carries the model, substitute,
 * assisted-party, representative and main-data sections plus the final notes. A second page with
 * irregularities, reports and technical notes is added only when the R/Q record is a rejection.
 * The inherited fields listaRecordP, recordR_Q, tipoChiamata and ufficio are read by make, so they
 * must be set before it is called.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker25;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder25.CURReceipt;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker.ReceiptMaker;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.FirstPartNoteWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.ModelSectionWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.SectionWriter;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

public class CUR_ReceiptMaker extends ReceiptMaker{

	@Override
	public byte[] make(PDDocument document) throws Exception {
		try {	
			CURReceipt ricevutaCUR = new CURReceipt();
			ricevutaCUR.setTipoChiamata(this.tipoChiamata);
			ricevutaCUR.setUfficio(this.ufficio);
			RecordP recordP = new RecordP(listaRecordP.get(0));
			Ricevuta ricevuta = ricevutaCUR.get(recordP, recordR_Q);
			// A null document means a standalone receipt, so a new PDDocument is created here.
			// Otherwise the pages are appended to the caller's document, and getReturn is told
			// which case applies.
			boolean isSingleReceipt = document == null;
			doc = isSingleReceipt? new PDDocument() : document;
			firstPart(ricevuta);
			// Irregularities and reports exist only for a rejected supply, so an accepted one gets
			// just the first page.
			if(recordR_Q.isScarto())
				secondPart(ricevuta);
			return getReturn(isSingleReceipt);
		}
		catch (Exception e) {
			// The exception is rethrown unchanged after printing, so the caller still sees the
			// failure.
			e.printStackTrace();
			throw e;
		}
	}
	
	private void firstPart(Ricevuta ricevuta) throws IOException {
		SezioneParte1 sezModello = ricevuta.ricevutaParte1.sezioni.get("MODELLO");
		// Sections are looked up by title key, so these strings must match the keys the decoder
		// stores. Note that DATI PRINCIPALI is read from sezioniParte2 of part one, not from
		// ricevutaParte2.
		SezioneParte1 sezDatore = ricevuta.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
		SezioneParte1 sezDipend = ricevuta.ricevutaParte1.sezioni.get("DATI DEL SOGGETTO ASSISTENZA");
		SezioneParte1 sezRappr = ricevuta.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
		SezioneParte2 sezDati = ricevuta.ricevutaParte1.sezioniParte2.get("DATI PRINCIPALI");
		// The page must exist before the writers are created, because each writer is bound to
		// currentPage.
		super.addPage();
		SectionWriter section = new SectionWriter(currentPage);
		ModelSectionWriter sectionModel = new ModelSectionWriter(currentPage);
		sectionModel.write(sezModello);
		section.writeTitleAndTextWithContinuosLine(sezDatore);
		section.writeTitleAndTextWithBrokenLine(sezDipend);
		section.writeTitleAndTextWithBrokenLine(sezRappr);
		section.writeTitleAndText(sezDati);
		
		FirstPartNoteWriter firstPartNoteWriter = new FirstPartNoteWriter(currentPage);
		firstPartNoteWriter.writeFinalNotes(ricevuta.ricevutaParte1);
		currentPage.closeWithNumber();
	}

	private void secondPart(Ricevuta ricevuta) throws IOException {
		SezioneParte1 sezModelloParte2 = ricevuta.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
		SezioneParte1 sezDatore = ricevuta.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
		SezioneParte2 sez2Irreg = ricevuta.ricevutaParte2.sezioni.get("IRREGOLARITA'");
		SezioneParte2 sez2Segn = ricevuta.ricevutaParte2.sezioni.get("SEGNALAZIONI");
		SezioneParte2 sez2Note = ricevuta.ricevutaParte2.sezioni.get("NOTE TECNICHE");
		// The second page repeats the substitute data in a fresh section that shares the same
		// titolo and testo lists by reference. When DATI SOSTITUTO is absent, an empty section is
		// written instead of null.
		SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
		if(sezDatore != null) {
			sezDatiContribuente2.titolo = sezDatore.titolo;
			sezDatiContribuente2.testo = sezDatore.testo;
		}
		super.addPage();
		SectionWriter sectionWriter = new SectionWriter(currentPage);
		ModelSectionWriter sectionModelWriter = new ModelSectionWriter(currentPage);
		sectionModelWriter.write(sezModelloParte2);
		sectionWriter.writeTitleAndTextWithContinuosLine(sezDatiContribuente2);
		sectionWriter.writeTitleAndText(sez2Irreg);
		sectionWriter.writeTitleAndText(sez2Segn);
		// This line separates the irregularities and reports from the technical notes.
		sectionWriter.writeContinuosLine();
		sectionWriter.writeNote(sez2Note);
		
		currentPage.closeWithNumber();
	}

}
