package it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker25;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.RicevutaFile;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker.ReceiptMaker;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.FileSectionWriter;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer.ModelSectionWriter;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * File receipt: model, technical notes and riscontro codes, then the rejected-documents list,
 * which may run over several pages.
 */
public class FileReceiptMaker extends ReceiptMaker{

	@Override
	public byte[] make(PDDocument document) throws Exception {
		boolean isSingleReceipt = document == null;
		doc = isSingleReceipt? new PDDocument() : document;
		try {	
			RicevutaFile ricevutaFile = new RicevutaFile();
			ricevutaFile.setTipoChiamata(this.tipoChiamata);
			recordP = new RecordP(listaRecordP.get(0));
			// The whole list of R/Q records goes to the decoder, not a single record.
			Ricevuta ricevuta = ricevutaFile.get(recordP, listaRecordR_Q); //devo passare un array di RecordR_Q
			SezioneParte1 sezModello = ricevuta.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 noteTecniche = ricevuta.ricevutaParte1.sezioni.get("NOTE TECNICHE");
			SezioneParte1 sezElencoDocScartati = ricevuta.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:");
			SezioneParte1 sezRicRisc = ricevuta.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			SezioneParte1 sezDichRisc = ricevuta.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");

//			TRATTAMENTO NOTE TECNICHE
			trattamentoNoteTecniche(noteTecniche);
			
			super.addPage();  // ad ogni chiamata crea una pagina nel PDF
			
// MODELLO
			ModelSectionWriter sectionModel = new ModelSectionWriter(currentPage);
			if(sezModello != null)
				sectionModel.write(sezModello);

// NOTE TECNICHE
			FileSectionWriter fileSectionWriter = new FileSectionWriter(currentPage);
			fileSectionWriter.writeTitleAndTextForFileReceipt(noteTecniche);
			fileSectionWriter.writeContinuosLine();

// CODICI DI RISCONTRO
			if(sezRicRisc != null && sezDichRisc != null) {
				fileSectionWriter.writeSezioneCodici(sezDichRisc);
				fileSectionWriter.writeContinuosLine();
				fileSectionWriter.writeSezioneCodici(sezRicRisc);
				fileSectionWriter.writeContinuosLine();
			}

// ELENCO DEI DOCUMENTI SCARTATI DEL FILE			
			if(sezElencoDocScartati != null) 
				listOfRejectedDocumentsSection(fileSectionWriter, sezElencoDocScartati);
			else
				currentPage.closeWithNumber();

			return getReturn(isSingleReceipt);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}	

	
// Se un elemento della lista testo contiene piu righe (separate da "\n"), viene sostituito
// dalle singole righe; nella lista valore, che deve avere la stessa lunghezza della lista testo,
// vengono inserite stringhe vuote in corrispondenza.

	private void trattamentoNoteTecniche(SezioneParte1 note) {
		// After a split, index i+1 holds the second new line, which contains no "\n", so
		// rescanning it is harmless. Example: testo ["a\nb","c"] with valore [x,y] becomes
		// ["a","b","c"] and ["","",y]; x is dropped. "a\n" splits to one element (trailing empties
		// are dropped) and stays unchanged.
		for (int i = 0; i < note.getTesto().size(); i++) {
			String[] out = ((String) note.getTesto().get(i)).split("\\n");
			if (out.length > 1) {
				note.getTesto().remove(i);
				note.getValore().remove(i);
				for (int j = i; j < out.length + i; j++) {
					note.getTesto().add(j, out[j - i]);
					note.getValore().add(j, "");
				}
			}
		}
	}

// ELENCO DEI DOCUMENTI SCARTATI DEL FILE:

	private void listOfRejectedDocumentsSection(FileSectionWriter fileSectionWriter, SezioneParte1 sezElencoDocScartati) throws IOException {
		
		int maxLineNumberOnFirstPage = 18;  // al netto dell'intestazione e piede della pagina
		int maxLineNumberOnPage = 27;       // idem come sopra		
			
		fileSectionWriter.writeTitleAtCenter(sezElencoDocScartati);

		// Element 0 fills the current page. Each further element gets its own page without a
		// header, so the list must hold at least one element.
		ArrayList<SezioneParte1> sectionsList = sezElencoDocScartati.getSectionListValuesBased(maxLineNumberOnFirstPage, maxLineNumberOnPage);
		fileSectionWriter.writeOnlyValues(sectionsList.get(0));
		currentPage.closeWithNumber();

		for (int i = 1; i < sectionsList.size(); i++) {
			super.addPageWithoutHeader();
			fileSectionWriter = new FileSectionWriter(currentPage);
			fileSectionWriter.writeOnlyValues(sectionsList.get(i));
			// The closing line goes only under the last continuation page. With a single chunk,
			// none is drawn.
			if (i == sectionsList.size() - 1)
				fileSectionWriter.writeContinuosLine();
			currentPage.closeWithNumber();
		}		
	}	
}
