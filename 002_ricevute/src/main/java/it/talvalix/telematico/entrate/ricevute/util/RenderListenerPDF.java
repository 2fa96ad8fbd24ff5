/*
 * Page listener for the pdfbox layout library that writes the page number, formatted by
 * Formatter.getPagina, centered at the bottom of each page in 10-point Courier Bold; nothing is
 * drawn before a page.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import it.talvalix.telematico.entrate.ricevute.Formatter;

import java.awt.Color;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import rst.pdfbox.layout.elements.render.RenderListener;

/**
 * Decorazione delle pagine delle ricevute: il numero di pagina in fondo, centrato.
 */
public class RenderListenerPDF implements RenderListener {

	private static final PDFont numPagFont = PDType1Font.COURIER_BOLD;
	private static final float numPagSize = 10.0f;
	private static final float altezzaNumPag = 30;

	/**
	 * Static factory with the same name as the class; it returns a new listener.
	 */
	public static RenderListenerPDF RenderListenerPDF() {
		return new RenderListenerPDF();
	}

	@Override
	public void beforePage(PDDocument document, PDPage page, PDPageContentStream contentStream, int pageNumber)
			throws IOException {
	}

	@Override
	public void afterPage(PDDocument document, PDPage page, PDPageContentStream contentStream, int pageNumber)
			throws IOException {
		String pagina = Formatter.getPagina(String.valueOf(pageNumber));
		// Type 1 widths are in thousandths of the font size: Courier glyphs are 600 units wide, so
		// a 6-character string measures 3600 / 1000 * 10 = 36 points.
		float larghezza = numPagFont.getStringWidth(pagina) / 1000 * numPagSize;
		// Fill color is set to black so the number does not depend on the color left in the
		// stream.
		contentStream.setNonStrokingColor(Color.BLACK);
		contentStream.beginText();
		contentStream.setFont(numPagFont, numPagSize);
		// Centering example: on a 595-point page with a 36-point string x is (595 - 36) / 2 =
		// 279.5, and y is 30 points from the bottom.
		contentStream.newLineAtOffset((page.getMediaBox().getWidth() - larghezza) / 2, altezzaNumPag);
		contentStream.showText(pagina);
		contentStream.endText();
	}
}
