/*
 * Renders an SCE receipt as a PDF. RicevutaSCE decodes recordP and recordR_Q, and make writes the
 * header and, for Fisconline only, the model, taxpayer data, the optional choices block, the notes
 * and the verification codes. A null target builds and returns a standalone PDF through the
 * inherited doc and docFinale fields. A caller's document is appended to, and null is returned.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.RicevutaSCE;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class ReceiptSCE extends ReceiptAnnuale {

	@Override
	public byte[] getByteArray() throws Exception 
	{
		// Standalone entry point: the result is the full PDF bytes, or null if the try block
		// failed.
		return make(null);
	}
	
	@Override
	public byte[] make(Document document) throws Exception 
	{
		// Outside the try, so its exceptions propagate rather than becoming a null result.
		allow();
		try {
		if(document == null)
			doc = Utilita.addPage();
		else
			Utilita.addNewPage(document);
		
		Testata testata = new Testata(recordR_Q);
		RicevutaSCE ricevutaScelte = new RicevutaSCE();
		ricevutaScelte.setTipoChiamata(tipoChiamata);
		ricevutaScelte.setUfficio(ufficio);
		
		Ricevuta r = ricevutaScelte.get(recordP,recordR_Q);
		SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
		SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
		SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE"); 
		SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
		// The choices section is keyed by its full notice sentence in sezioniParte2 of part 1, so
		// the key must match the decoder's text exactly or the block is silently skipped below.
		SezioneParte2 sezScelte= r.ricevutaParte1.sezioniParte2.get("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.");
		SezioneParte2 sezNote = r.ricevutaParte1.sezioniParte2.get("NOTE TECNICHE");
		Header header = new Header();
		header.writeTestata(testata.get(tipoChiamata),document==null?doc:document);
		
		SectionModelAnnuale sectionModel = new SectionModelAnnuale();
		SectionAnnuale section = new SectionAnnuale();
		// Only Fisconline gets a body. Every other call type produces a page with just the header.
		if(CallType.isFisconline(tipoChiamata))
		{
			if(sezModello!=null)
				sectionModel.writeModelloPrecompilataFisconline(document==null?doc:document, recordR_Q, sezModello.titolo, sezModello.testo,tipoChiamata);
			section.writeTitleAndTextInColumnPrecompilataFisconline(sezDatiContribuente,document==null?doc:document);
			section.writeLineSeparatorContinuous(document==null?doc:document);
			
			// The choices block is optional and, when present, is preceded by a spacer of 15 in
			// whichever document is the target.
			if(sezScelte!=null){
				if(document==null){					
					doc.add(new VerticalSpacer(15));
					section.writeScelteParte1(sezScelte,doc);
				}
				else{					
					document.add(new VerticalSpacer(15));
					section.writeScelteParte1(sezScelte,document);
				}
			}
			section.writeComunicazionePrecompilateFisconline(sezNote,document==null?doc:document);
			// The verification codes are written only in standalone mode, while the orange line
			// after them is drawn in both modes.
			if(document==null){
				doc.add(new VerticalSpacer(20));
				section.writeSezioneCodiciWithoutLine(sezDichRisc, doc);
				section.writeSezioneCodiciWithLine(sezRicRisc, doc);
			}
			section.writeLineOrangeContinuos(document==null?doc:document);
		}
		
		// Append mode returns null because the caller renders its own document.
		if(document!=null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// The rendered PDFBox document is saved into memory and closed before its bytes are
		// returned.
		docFinale = doc.render();
		docFinale.save(baos);
		docFinale.close();	
		byte[] bytes= baos.toByteArray();
		return bytes;
	    }
	    catch(Exception e)
	    {e.printStackTrace();
	    // Errors are printed and reported as null, which is indistinguishable from the append-mode
	    // result.
	    return null;}
	    	
	    
	}

}
