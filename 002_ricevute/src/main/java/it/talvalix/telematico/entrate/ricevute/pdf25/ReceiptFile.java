/*
 * Builds the file-level receipt from recordP and listaRecordR_Q. It writes, in order, the model,
 * the NOTE TECNICHE, the optional riscontro codes and the optional list of discarded documents.
 * Unlike the other receipts, a supplied template gets no new page, so the output continues on the
 * template's current page. Without a template, a new Document in doc is rendered to bytes and
 * returned.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.RicevutaFile;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptFile extends Receipt{
	
	@Override
	public byte[] getByteArray() throws Exception{
		return make(null);
	}
	
	@Override
	public byte[] make(Document docFromTemplate) throws Exception{
		try{
			// Only the standalone path creates a page. In template mode, content is added where
			// the document currently ends.
			if(docFromTemplate==null)
				doc=Utilita.addPage();
			
			Testata testata = new Testata(recordP, recordR_Q);
			
			RicevutaFile ricevutaFile = new RicevutaFile();
			ricevutaFile.setTipoChiamata(tipoChiamata);
			Ricevuta r = ricevutaFile.get(recordP, listaRecordR_Q);
			
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 note = r.ricevutaParte1.sezioni.get("NOTE TECNICHE");
			SezioneParte1 sezDoc = r.ricevutaParte1.sezioni.get("ELENCO DEI DOCUMENTI SCARTATI DEL FILE:");
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
			
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), docFromTemplate!=null? docFromTemplate: doc);
			
			SectionModelAnnuale sectionModel = new SectionModelAnnuale();
			
			// With no MODELLO section, neither model writer runs. For Fisconline the Fisconline
			// model comes first and writeRicevutaModel follows; other call types get only
			// writeRicevutaModel.
			if(sezModello!=null){
				if(CallType.isFisconline(tipoChiamata)){
					sectionModel.writeModelloRicevutaFileFisconline(docFromTemplate!=null? docFromTemplate: doc,recordR_Q,sezModello.titolo,sezModello.testo,tipoChiamata);
				}
				sectionModel.writeRicevutaModel(docFromTemplate!=null? docFromTemplate: doc,sezModello.titolo,sezModello.testo);
			}
			
			SectionAnnuale section = new SectionAnnuale();
			// The NOTE TECNICHE writer and its separator are called even when that lookup returned
			// null.
			section.writeTitleAndTextContinuos(note,docFromTemplate!=null? docFromTemplate: doc);
			section.writeLineSeparatorContinuous(docFromTemplate!=null?docFromTemplate:doc);
			
			// The codes print only when both riscontro sections exist, with the declaration code
			// first and then the receipt code.
			if(sezRicRisc!=null && sezDichRisc!=null){
				section.writeSezioneCodiciWithoutLine(sezDichRisc, docFromTemplate!=null?docFromTemplate:doc);
				section.writeSezioneCodiciWithLine(sezRicRisc, docFromTemplate!=null?docFromTemplate:doc);
				section.writeLineSeparatorContinuous(docFromTemplate!=null?docFromTemplate:doc);
			}
			
			// The document list, whose title ends with a colon, appears only if decoding produced
			// it.
			if(sezDoc!=null){
				section.writeTitleCenterAndText(sezDoc,docFromTemplate!=null? docFromTemplate: doc);
				section.writeLineSeparatorContinuous(docFromTemplate!=null?docFromTemplate:doc);
			}
			
			// In template mode null is returned and rendering is left to the caller.
			if(docFromTemplate!=null)
				return null;
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			docFinale=doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;
		} catch (Exception e) {
			// The error is printed and rethrown, so callers see it instead of a null.
			e.printStackTrace();
			throw e;
		}
	}
}
