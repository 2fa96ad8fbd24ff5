/*
 * Builds the receipt of one transcoded document in the text layout, decoding with
 * RicevutaSingolaTRA and writing the RICEVUTA_FILE_TRA section through SectionPrecompilate. On its
 * own document it writes the header and model box first; on a given document it starts a new page
 * only for a record whose progressive is 000001, so later records of the same document continue
 * that page. It returns PDF bytes only for its own document.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificatetesto;

import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.SectionPrecompilate;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.trascodificate.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.trascodificate.testo.ReceiptTesto;
import it.talvalix.telematico.entrate.ricevute.trascodificate.RicevutaSingolaTRA;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptSingolaTRATesto extends Receipt {

	private String testoModello;

	public void setTestoModello(String testoModello) {
		this.testoModello = testoModello;
	}

	@Override
	public byte[] getByteArray() throws Exception{
		return make(null);
	}

	@Override
	public byte[] make(Document document) throws Exception {
		try{
			if(document==null){
				doc = Utilita.addPage();
				ReceiptTesto.scriviTestata(doc, recordP.getSiglaFornitura(), tipoChiamata, testoModello);
			}
			else if(recordR_Q.getRecordR_Q_string().substring(115, 121).equals("000001")){
				// ricevuta completa: una pagina per documento, i record successivi la continuano
				Utilita.addNewPageRicevuteTesto(document, recordP.getSiglaFornitura(), tipoChiamata, testoModello);
			}

			RicevutaSingolaTRA ricevutaSingolaTRA = new RicevutaSingolaTRA();
			Ricevuta r;
			// When the R/Q list is set the decoder receives it too; otherwise it works from the P
			// record and this R/Q record alone.
			if(listaRecordR_Q!=null)
				r = ricevutaSingolaTRA.get(recordP, recordR_Q, listaRecordR_Q);
			else
				r = ricevutaSingolaTRA.get(recordP, recordR_Q);

			SezioneParte1 sez = r.ricevutaParte1.sezioni.get(SezioneParte1.RICEVUTA_FILE_TRA);

			SectionPrecompilate section = new SectionPrecompilate();
			section.writeTitleAndTextPrecompilataTra(sez, document==null?doc:document);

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
