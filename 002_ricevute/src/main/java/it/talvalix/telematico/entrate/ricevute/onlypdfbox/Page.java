package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import it.talvalix.telematico.entrate.ricevute.Formatter;
import it.talvalix.telematico.entrate.ricevute.Utility;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * La pagina in scrittura di una ricevuta: logo in alto, testo da (25,750)
 * con interlinea 12.5 (come Utilita.addPage). Quando la pagina e' piena
 * la scrittura prosegue su una nuova pagina (solo logo).
 */
public class Page {

	public static final float MARGINE_SINISTRO = 25;
	public static final float INIZIO_TESTO = 750;
	public static final float MARGINE_BASSO = 50;
	public static final float INTERLINEA = 12.5f;

	private static final PDFont NUM_PAG_FONT = PDType1Font.COURIER_BOLD;
	private static final float NUM_PAG_SIZE = 10;
	private static final float Y_NUM_PAG = 30;

	private PDDocument doc;
	private PDPage page;
	private PDPageContentStream contentStream;
	/** linea di base della riga corrente */
	private float y;
	/**
	 * Tracks the current leading so that apri can carry it over to a new page.
	 */
	private float interlinea = INTERLINEA;
	/**
	 * Null until setFont is called; apri reapplies the font only once one has been set.
	 */
	private PDFont font;
	private float fontSize;

	public Page(PDDocument doc) throws IOException {
		this.doc = doc;
		apri();
	}

	/**
	 * A new content stream does not keep the previous page's font or leading. So a non-default
	 * leading and any set font are reapplied, and y restarts at the top.
	 */
	private void apri() throws IOException {
		page = new PDPage(PDRectangle.A4);
		doc.addPage(page);
		contentStream = Utilita.addPage(doc, page);
		y = INIZIO_TESTO;
		if (interlinea != INTERLINEA)
			contentStream.setLeading(interlinea);
		if (font != null)
			contentStream.setFont(font, fontSize);
	}

	public PDPageContentStream getContentStream() {
		return contentStream;
	}

	public float getLarghezza() {
		return page.getMediaBox().getWidth();
	}

	public void setFont(PDFont font, float fontSize) throws IOException {
		this.font = font;
		this.fontSize = fontSize;
		contentStream.setFont(font, fontSize);
	}

	public void setLeading(float interlinea) throws IOException {
		this.interlinea = interlinea;
		contentStream.setLeading(interlinea);
	}

	/**
	 * Va a capo; se la pagina e' piena la chiude col numero e ne apre una nuova.
	 */
	public void newLine() throws IOException {
		// With the default leading, baselines run from 750 down to 50, giving 57 per page. At
		// y=50, 50-12.5 is below 50, so the page breaks. The new page's first line counts as the
		// line feed.
		if (y - interlinea < MARGINE_BASSO) {
			closeWithNumber();
			apri();
			return;
		}
		contentStream.newLine();
		y -= interlinea;
	}

	/**
	 * Scrive il testo centrato sulla pagina (spostato di offset) con il font corrente.
	 */
	public void showTextAtCenter(String testo, float offset) throws IOException {
		// getXForCenter gives an absolute x. Subtracting the 25 margin makes it relative to the
		// line start, and the reverse move puts the cursor back at the margin.
		float x = Utility.getXForCenter(page, font, fontSize, testo) - MARGINE_SINISTRO + offset;
		contentStream.newLineAtOffset(x, 0);
		contentStream.showText(testo);
		contentStream.newLineAtOffset(-x, 0);
	}

	/**
	 * Traccia una linea orizzontale a meta' della riga corrente, da xDa a xA.
	 */
	public void drawLine(float xDa, float xA) throws IOException {
		// Paths cannot be drawn inside a text object, so text is ended first. The line is drawn 3
		// points above the baseline, then text restarts at the margin on the same baseline.
		contentStream.endText();
		float yLinea = y + 3;
		contentStream.setLineWidth(0.4f);
		contentStream.moveTo(xDa, yLinea);
		contentStream.lineTo(xA, yLinea);
		contentStream.stroke();
		contentStream.beginText();
		contentStream.newLineAtOffset(MARGINE_SINISTRO, y);
	}

	/**
	 * Closes the page without a page number.
	 */
	public void close() throws IOException {
		contentStream.endText();
		contentStream.close();
	}

	/**
	 * Chiude la pagina scrivendo in basso il numero di pagina.
	 */
	public void closeWithNumber() throws IOException {
		contentStream.endText();
		// The page number is 1-based, taken from the page's position in the document. It is drawn
		// at y=30, below the 50 bottom margin.
		String pagina = Formatter.getPagina(String.valueOf(doc.getPages().indexOf(page) + 1));
		float x = Utility.getXForCenter(page, NUM_PAG_FONT, NUM_PAG_SIZE, pagina);
		contentStream.beginText();
		contentStream.setFont(NUM_PAG_FONT, NUM_PAG_SIZE);
		contentStream.newLineAtOffset(x, Y_NUM_PAG);
		contentStream.showText(pagina);
		contentStream.endText();
		contentStream.close();
	}
}
