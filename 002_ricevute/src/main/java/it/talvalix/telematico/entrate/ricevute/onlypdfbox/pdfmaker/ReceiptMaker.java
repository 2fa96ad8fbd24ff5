package it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Base dei generatori di ricevuta scritti direttamente su pdfbox.
 */
public abstract class ReceiptMaker {

	private static final PDFont TESTATA_FONT = PDType1Font.COURIER_BOLD;
	private static final float TESTATA_SIZE = 10;

	protected PDDocument doc;
	protected Page currentPage;
	protected List<String> listaRecordP;
	protected List<String> listaRecordR_Q;
	protected RecordP recordP;
	protected RecordRQ recordR_Q;
	protected String tipoChiamata;
	protected String ufficio;

	public void setListaRecordP(List<String> listaRecordP) {
		this.listaRecordP = listaRecordP;
	}

	public void setListaRecordR_Q(List<String> listaRecordR_Q) {
		this.listaRecordR_Q = listaRecordR_Q;
	}

	public void setRecordR_Q(RecordRQ recordR_Q) {
		this.recordR_Q = recordR_Q;
	}

	public void setTipoChiamata(String tipoChiamata) {
		this.tipoChiamata = tipoChiamata;
	}

	public void setUfficio(String ufficio) {
		this.ufficio = ufficio;
	}

	/**
	 * Scrive la ricevuta nel documento; con document null crea un documento a se'
	 * e ne ritorna i byte, altrimenti aggiunge le pagine al documento e ritorna null.
	 */
	public abstract byte[] make(PDDocument document) throws Exception;

	/**
	 * Nuova pagina con il logo e la testata della ricevuta: quella del file se il generatore
	 * ha il record P (ricevuta del file o elenco), altrimenti quella del documento.
	 */
	protected void addPage() throws IOException {
		currentPage = new Page(doc);
		// Testata may return null; then only the blank line below the header is written.
		ArrayList<String> righe = new Testata(recordP, recordR_Q).get(tipoChiamata);
		currentPage.setFont(TESTATA_FONT, TESTATA_SIZE);
		if (righe != null) {
			for (String riga : righe) {
				currentPage.showTextAtCenter(riga, 0);
				currentPage.newLine();
			}
		}
		currentPage.newLine();
	}

	/**
	 * Nuova pagina con il solo logo.
	 */
	protected void addPageWithoutHeader() throws IOException {
		currentPage = new Page(doc);
	}

	protected byte[] getReturn(boolean isSingleReceipt) throws IOException {
		// When the pages went into a caller's document, that caller saves and closes it.
		if (!isSingleReceipt)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		doc.save(baos);
		// doc is closed after saving, so nothing may be written to it afterwards.
		doc.close();
		return baos.toByteArray();
	}
}
