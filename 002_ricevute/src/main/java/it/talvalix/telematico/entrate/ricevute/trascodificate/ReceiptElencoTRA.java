/*
 * Builds the list-of-receipts page for a transcoded supply with the pdfbox layout library:
 * RicevutaElencoTRA decodes the P record and the R/Q list, the header comes from Testata for the
 * call type, then the ELENCO_DOCUMENTI section is written. With a template document it appends to
 * it and returns null; otherwise it renders its own document and returns the PDF bytes.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptElencoTRA extends Receipt {

	@Override
	public byte[] getByteArray() throws Exception{
		return make(null);
	}

	@Override
	public byte[] make(Document docFromTemplate) throws Exception{
		try{
			// A template gets a new page first; the standalone path takes a fresh document from
			// Utilita.addPage into doc.
			if(docFromTemplate!=null)
				Utilita.addNewPage(docFromTemplate);
			else
				doc=Utilita.addPage();

			RicevutaElencoTRA ricevutaElencoTRA = new RicevutaElencoTRA();
			Ricevuta r = ricevutaElencoTRA.get(recordP, listaRecordR_Q);
			Testata testata = new Testata(recordP, recordR_Q);

			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), docFromTemplate!=null? docFromTemplate: doc);

			SezioneParte1 sezElenco = r.ricevutaParte1.sezioni.get(SezioneParte1.ELENCO_DOCUMENTI);
			Section section = new Section();
			section.writeTitleCenterAndTextGeneric(sezElenco, docFromTemplate!=null? docFromTemplate: doc);

			// The template belongs to the caller, so nothing is rendered or saved here.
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
