/*
 * Builds the Z-file receipt PDF. It decodes recordP and recordR_Q through RicevutaFileZ, then
 * writes a header, the model section, the technical notes and a closing separator. With no
 * document supplied, it renders its own document to PDF bytes. With a caller's document, it
 * appends a page and returns null.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.RicevutaFileZ;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptFileZ extends Receipt {		
	
	@Override
	public byte[] getByteArray() throws Exception{
		// A null document makes make build, render and return a standalone PDF instead of
		// appending to an existing one.
		return make(null);
	}
	
	@Override
	public byte[] make(Document document) throws Exception {

		try{
			// This null test picks the target; every later write repeats it as
			// document==null?doc:document, so doc stays unused when a caller's document is given.
			if(document==null){
				doc = Utilita.addPage();
			}
			else{
				Utilita.addNewPage(document);	
			}

			Testata testata = new Testata(recordP, recordR_Q);
			RicevutaFileZ ricevutaFile = new RicevutaFileZ();
			ricevutaFile.setTipoChiamata(tipoChiamata);
			Ricevuta r = ricevutaFile.get(recordP,recordR_Q);

			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 note = r.ricevutaParte1.sezioni.get("NOTE TECNICHE");		
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), document==null?doc:document);
			SectionModelAnnuale sectionModel = new SectionModelAnnuale();
			if(sezModello != null ) sectionModel.writeRicevutaZModel(document==null?doc:document, sezModello.titolo, sezModello.testo);
			SectionAnnuale section = new SectionAnnuale();
			section.writeTitleAndTextContinuos(note, document==null?doc:document);
			section.writeLineSeparatorContinuous(document==null?doc:document);			
			if(document!=null)
				return null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			docFinale = doc.render();		
			docFinale.save(baos);
			docFinale.close();				
			byte[] bytes = baos.toByteArray();
			return bytes;
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}	
	}
}
