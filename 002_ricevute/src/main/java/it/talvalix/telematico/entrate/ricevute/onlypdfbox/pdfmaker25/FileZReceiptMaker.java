/*
 * Renders a one-page receipt for a whole file. RicevutaFileZ decodes the first P record into
 * MODELLO and NOTE TECNICHE sections. Both are written on a single new page, the model with the
 * Z-specific layout and the notes followed by a line. Output goes into the caller's document, or
 * into a new one when none is given.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker25;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder25.RicevutaFileZ;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker.ReceiptMaker;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.FileSectionWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.ModelSectionWriter;

import org.apache.pdfbox.pdmodel.PDDocument;

public class FileZReceiptMaker extends ReceiptMaker{

	@Override
	public byte[] make(PDDocument document) throws Exception {
		boolean isSingleReceipt = document == null;
		doc = isSingleReceipt ? new PDDocument() : document;		
		try {
			RicevutaFileZ ricevutaFile = new RicevutaFileZ();
			ricevutaFile.setTipoChiamata(this.tipoChiamata);
			recordP = new RecordP(listaRecordP.get(0));
			// The R/Q record is built from the same first P record string rather than from a
			// separate R/Q list.
			recordR_Q = new RecordRQ(listaRecordP.get(0));			
			Ricevuta ricevuta = ricevutaFile.get(recordP, recordR_Q);
			SezioneParte1 sezModello = ricevuta.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 sezNote = ricevuta.ricevutaParte1.sezioni.get("NOTE TECNICHE");
			super.addPage();
			
// MODELLO
			ModelSectionWriter sectionModelWriter = new ModelSectionWriter(currentPage);
			// The model is skipped when missing, but the notes are always written.
			if(sezModello != null)
				sectionModelWriter.writeForReceiptZ(sezModello);
			
// NOTE TECNICHE
			FileSectionWriter fileSectionWriter = new FileSectionWriter(currentPage);
			fileSectionWriter.writeTitleAndTextForFileReceipt(sezNote);
			fileSectionWriter.writeContinuosLine();
			currentPage.closeWithNumber();
			
			return getReturn(isSingleReceipt);
		}catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
