/*
 * Builds a text receipt of a transcoded supply. make decodes the raw text set through setTesto
 * with RicevutaTesto, appends the title "RICEVUTA" to the RICEVUTA_TESTO section and hands it to
 * Section with siglaFornitura, the model text and the call type. On its own document it first
 * writes the header and model box via scriviTestata; on a given document
 * Utilita.addNewPageRicevuteTesto starts the page. The static scriviTestata is also called by the
 * other text receipt builders.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate.testo;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class ReceiptTesto extends Receipt {

	private String testo;
	private String testoModello;
	private String siglaFornitura;

	public void setTesto(String testo) {
		this.testo = testo;
	}

	public void setTestoModello(String testoModello) {
		this.testoModello = testoModello;
	}

	public void setSiglaFornitura(String siglaFornitura) {
		this.siglaFornitura = siglaFornitura;
	}

	/**
	 * Testata e riquadro del modello della prima pagina, come Utilita.addNewPageRicevuteTesto dopo il logo
	 */
	public static void scriviTestata(Document document, String siglaFornitura, String tipoChiamata, String testoModello) throws Exception {
		// Testata is built without records, so the call type is the only input to the header.
		new Header().writeTestata(new Testata().get(tipoChiamata), document);
		document.add(new VerticalSpacer(10));
		document.add(new VerticalSpacer(10));
		// The transcoded model box is chosen only when siglaFornitura is set and testoModello is
		// null; in every other case, both null included, the generic box receives testoModello.
		if (siglaFornitura != null && testoModello == null)
			document.add(ShapeModel.getShapeModelloTrascodificateTesto(siglaFornitura));
		else
			document.add(ShapeModel.getShapeTesto(testoModello));
		document.add(new VerticalSpacer(10));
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
				scriviTestata(doc, siglaFornitura, tipoChiamata, testoModello);
			}
			else{
				Utilita.addNewPageRicevuteTesto(document, siglaFornitura, tipoChiamata, testoModello);
			}

			RicevutaTesto ricevutaTesto = new RicevutaTesto();
			Ricevuta r = ricevutaTesto.getTestoElaborato(testo);

			SezioneParte1 sez = r.ricevutaParte1.sezioni.get(SezioneParte1.RICEVUTA_TESTO);
			// The title is appended, so any titles already in the section stay before it.
			sez.titolo.add("RICEVUTA");

			Section section = new Section();
			section.writeTitleAndTextRicevuteTesto(sez, document==null?doc:document, siglaFornitura, testoModello, tipoChiamata);

			// A shared document is rendered by its owner; only the standalone document becomes
			// bytes here.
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
