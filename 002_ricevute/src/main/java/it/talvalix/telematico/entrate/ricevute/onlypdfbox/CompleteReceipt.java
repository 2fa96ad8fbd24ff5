package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Ricevuta completa: un solo documento pdf con la ricevuta del file,
 * le ricevute dei singoli documenti e l'elenco.
 */
public class CompleteReceipt extends AbstractReceipt {

	/**
	 * Each instance starts with its own new, empty PDDocument.
	 */
	public CompleteReceipt() {
		document = new PDDocument();
	}

	/**
	 * Derives the output name using the COMPLETE supply type.
	 */
	public static String getOutputFileName(String relFileName) {
		return getOutputFileName(relFileName, ReceiptSupplyType.COMPLETE);
	}
}
