/*
 * Builds the file receipt of a transcoded supply in the text layout: the header and model box come
 * from ReceiptTesto.scriviTestata using the P record's siglaFornitura, the data from
 * RicevutaFileTRA over the P and R/Q lists, and Section.writeDIN writes the RICEVUTA_FILE_TRA
 * section. A given document is written to and null is returned; otherwise its own document is
 * rendered to PDF bytes.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificatetesto;

import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.trascodificate.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.trascodificate.testo.ReceiptTesto;
import it.talvalix.telematico.entrate.ricevute.trascodificate.RicevutaFileTRA;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptFileTRATesto extends Receipt {

	private String testoModello;

	public void setTestoModello(String testoModello) {
		this.testoModello = testoModello;
	}

	@Override
	public byte[] getByteArray() throws Exception{
		return make(null);
	}

	@Override
	public byte[] make(Document docFromTemplate) throws Exception{
		try{
			if(docFromTemplate==null)
				doc=Utilita.addPage();

			// One reference for both paths keeps header and section on the same document.
			Document document = docFromTemplate!=null? docFromTemplate: doc;

			// recordP must be set before make, since its siglaFornitura feeds the header.
			ReceiptTesto.scriviTestata(document, recordP.getSiglaFornitura(), tipoChiamata, testoModello);

			RicevutaFileTRA ricevutaFileTRA = new RicevutaFileTRA();
			Ricevuta r = ricevutaFileTRA.get(listaRecordP, listaRecordR_Q);

			SezioneParte1 sez = r.ricevutaParte1.sezioni.get(SezioneParte1.RICEVUTA_FILE_TRA);

			// writeDIN scrive anche il titolo dell'elenco degli scarti, che RicevutaFileTRA tiene nel testo delle righe
			Section section = new Section();
			section.writeDIN(sez, document);

			if(docFromTemplate!=null)
				return null;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			docFinale=doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
}
