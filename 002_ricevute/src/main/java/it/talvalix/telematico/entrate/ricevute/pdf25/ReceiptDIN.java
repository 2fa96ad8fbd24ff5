/*
 * Builds the PDF receipt for a DIN record. RicevutaDIN decodes recordP and recordR_Q into
 * sections. After the header, the MODELLO and RICEVUTA SINGOLA DIN sections are laid out in either
 * the Entratel or the Fisconline style. A supplied template gets a new page and null is returned;
 * otherwise a new Document in doc is rendered to bytes.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.RicevutaDIN;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptDIN extends ReceiptAnnuale {
	
	@Override
	public byte[] getByteArray() throws Exception{
		return make(null);
	}
	
	@Override
	public byte[] make(Document docFromTemplate) throws Exception{ 
		allow();
		try{
			if(docFromTemplate!=null)
				Utilita.addNewPage(docFromTemplate);
			else
				doc=Utilita.addPage();
			
			Testata testata = new Testata(recordR_Q);
			
			// Only the call type is set on the decoder here; no office is passed.
			RicevutaDIN ricevutaDIN = new RicevutaDIN();
			ricevutaDIN.setTipoChiamata(tipoChiamata);
			Ricevuta r = ricevutaDIN.get(recordP, recordR_Q);
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), docFromTemplate!=null? docFromTemplate: doc);
			
			SezioneParte1 sez = r.ricevutaParte1.sezioni.get("RICEVUTA SINGOLA DIN");
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			
			SectionAnnuale section = new SectionAnnuale();
			SectionModelAnnuale sectionModel = new SectionModelAnnuale();
			
			// Everything after the header depends on the MODELLO section. Without that section, or
			// for call types other than Entratel and Fisconline, the receipt holds only the
			// header.
			if(sezModello!=null){
				if(CallType.isEntratel(tipoChiamata)){
					// DIN models take the section's getValore() rather than its testo. The
					// Entratel style follows with a plain separator, the Fisconline style with an
					// orange line and its own closing note.
					sectionModel.writeModelloDIN(sezModello.titolo, sezModello.getValore(),docFromTemplate!=null? docFromTemplate: doc);
					section.writeLineSeparatorContinuous(docFromTemplate!=null?docFromTemplate:doc);
					section.writeDIN(sez,docFromTemplate!=null? docFromTemplate: doc);
					section.writeNotePrimaParte(r.ricevutaParte1.getRigaFinale(), docFromTemplate!=null?docFromTemplate:doc);
				}else if(CallType.isFisconline(tipoChiamata)){
					sectionModel.writeModelloFisconlineDIN(docFromTemplate!=null? docFromTemplate: doc,recordR_Q,sezModello.titolo, sezModello.getValore(),tipoChiamata);
					section.writeLineOrangeContinuos(docFromTemplate!=null? docFromTemplate: doc);
					section.writeDIN(sez,docFromTemplate!=null? docFromTemplate: doc);
					section.writeNotePrimaParteDINFisconline(r.ricevutaParte1.getRigaFinale(), docFromTemplate!=null?docFromTemplate:doc);
				}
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
		}catch(Exception ex){
			// Any exception is printed and yields null, the same value that the template path
			// returns.
			ex.printStackTrace();
			return null;
		}
	}

}
