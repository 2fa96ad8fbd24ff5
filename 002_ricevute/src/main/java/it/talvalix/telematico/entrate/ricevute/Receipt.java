package it.talvalix.telematico.entrate.ricevute;

import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;

import rst.pdfbox.layout.elements.Document;

/**
 * Base delle ricevute PDF: i record da cui si produce e il documento su cui si scrive.
 * make(null) produce la ricevuta come documento a se' e ne restituisce i byte; make(documento)
 * la aggiunge al documento dato (ricevuta completa) e restituisce null.
 */
public abstract class Receipt {

	protected Document doc;
	protected PDDocument docFinale;

	protected RecordRQ recordR_Q;
	protected RecordP recordP;
	protected String tipoChiamata;
	protected String ufficio;
	protected List<String> listaRecordR_Q;
	protected List<String> listaRecordP;
	protected List<RecordRQ> recordsRQ;

	/**
	 * This is always make(null), so the receipt is built as its own document.
	 */
	public byte[] getByteArray() throws Exception {
		return make(null);
	}

	public abstract byte[] make(Document document) throws Exception;

	/**
	 * The flag is ignored here; subclasses that handle a first page must override this.
	 */
	public byte[] makeFirstPage(Document document, boolean makeFirstPage) throws Exception {
		return make(document);
	}

	public RecordRQ getRecordR_Q() {
		return recordR_Q;
	}

	public void setRecordR_Q(RecordRQ recordR_Q) {
		this.recordR_Q = recordR_Q;
	}

	public RecordP getRecordP() {
		return recordP;
	}

	public void setRecordP(RecordP recordP) {
		this.recordP = recordP;
	}

	public void setTipoChiamata(String tipoChiamata) {
		this.tipoChiamata = tipoChiamata;
	}

	public void setUfficio(String ufficio) {
		this.ufficio = ufficio;
	}

	public void setListaRecordR_Q(List<String> listaRecordR_Q) {
		this.listaRecordR_Q = listaRecordR_Q;
	}

	public void setListaRecordP(List<String> listaRecordP) {
		this.listaRecordP = listaRecordP;
	}

	public void setRecordsRQ(List<RecordRQ> recordsRQ) {
		this.recordsRQ = recordsRQ;
	}
}
