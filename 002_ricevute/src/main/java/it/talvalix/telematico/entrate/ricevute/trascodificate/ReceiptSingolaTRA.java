/*
 * Builds the receipt of one document of a transcoded supply. RicevutaSingolaTRA decodes it either
 * from the grouped R/Q records in recordsRQ or from the single R/Q record plus the R/Q list; the
 * header comes from the document's R/Q record and SectionPrecompilate writes the RICEVUTA_FILE_TRA
 * section. With a document given it writes onto a new page of it and returns null, otherwise it
 * returns PDF bytes.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SectionPrecompilate;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;

public class ReceiptSingolaTRA extends Receipt {

	@Override
	public byte[] getByteArray() throws Exception{
		return make(null);
	}

	@Override
	public byte[] make(Document document) throws Exception {
		try{
			if(document==null){
				doc = Utilita.addPage();
			}
			else{
				Utilita.addNewPage(document);
			}

			RicevutaSingolaTRA ricevutaSingolaTRA = new RicevutaSingolaTRA();
			Ricevuta r;
			// The header uses the single R/Q record by default; with grouped records it switches
			// to the first record of the group.
			RecordRQ recordDocumento = recordR_Q;
			if(recordsRQ!=null){
				// ricevuta completa: i record R/Q del documento raggruppati da RecordsArray
				r = ricevutaSingolaTRA.get(recordP, recordsRQ);
				recordDocumento = recordsRQ.get(0);
			}
			else{
				r = ricevutaSingolaTRA.get(recordP, recordR_Q, listaRecordR_Q);
			}

			SezioneParte1 sez = r.ricevutaParte1.sezioni.get(SezioneParte1.RICEVUTA_FILE_TRA);

			// Testata is built from the R/Q record alone, without the P record.
			Testata testata = new Testata(recordDocumento);
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), document==null?doc:document);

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
