package it.talvalix.telematico.entrate.ricevute;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import rst.pdfbox.layout.elements.ImageElement;

/**
 * Immagini delle ricevute: il logo dell'Agenzia in testa alla pagina e i segni di esito
 * (accolta / non accolta). La grafica originale non e' disponibile: ogni immagine e' un
 * segnaposto vuoto della sua misura. Image.class fa anche da riferimento per le tabelle
 * /resourcesYY/txt/ della libreria.
 */
public class Image {

	private static final int LARGHEZZA_LOGO = 200;
	private static final int ALTEZZA_LOGO = 45;
	private static final int LATO_CHECK = 20;
	private static final float MARGINE_ALTO = 20;

	public static ImageElement getImageEntrate() {
		return new ImageElement(segnaposto(LARGHEZZA_LOGO, ALTEZZA_LOGO));
	}

	public static ImageElement getCheckOK() {
		return new ImageElement(segnaposto(LATO_CHECK, LATO_CHECK));
	}

	public static ImageElement getCheckKO() {
		return new ImageElement(segnaposto(LATO_CHECK, LATO_CHECK));
	}

	/**
	 * Disegna il logo in testa alla pagina (A4), centrato.
	 */
	public void draws(PDDocument document, PDPageContentStream contentStream) throws IOException {
		PDImageXObject logo = LosslessFactory.createFromImage(document, segnaposto(LARGHEZZA_LOGO, ALTEZZA_LOGO));
		float x = (PDRectangle.A4.getWidth() - LARGHEZZA_LOGO) / 2;
		float y = PDRectangle.A4.getHeight() - MARGINE_ALTO - ALTEZZA_LOGO;
		contentStream.drawImage(logo, x, y, LARGHEZZA_LOGO, ALTEZZA_LOGO);
	}

	private static BufferedImage segnaposto(int larghezza, int altezza) {
		BufferedImage immagine = new BufferedImage(larghezza, altezza, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = immagine.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, larghezza, altezza);
		g.setColor(Color.LIGHT_GRAY);
		g.drawRect(0, 0, larghezza - 1, altezza - 1);
		g.dispose();
		return immagine;
	}
}
