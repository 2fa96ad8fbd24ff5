/*
 * Stand-in for the drawable type of pdfbox-layout (not on the Maven registry), written from the
 * calls of 002_ricevute: an element with a size that draws itself (Paragraph, Frame, ImageElement).
 */
package rst.pdfbox.layout.elements;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

public interface Drawable extends Element {

	/** Width taken when laid out where availableWidth points are free. */
	float getWidth(float availableWidth);

	float getHeight(float availableWidth);

	/** Draws with the upper left corner at (x, top). */
	void draw(PDDocument pdf, PDPageContentStream contentStream, float x, float top, float availableWidth) throws IOException;
}
