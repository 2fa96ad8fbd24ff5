package it.talvalix.telematico.entrate.ricevute;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.font.PDFont;

public class Utility {

	/**
	 * Ascissa da cui scrivere il testo perche' risulti centrato nella pagina.
	 */
	public static float getXForCenter(PDPage page, PDFont font, float size, String testo) throws IOException {
		float larghezzaTesto = font.getStringWidth(testo) / 1000 * size;
		return (page.getMediaBox().getWidth() - larghezzaTesto) / 2;
	}
}
