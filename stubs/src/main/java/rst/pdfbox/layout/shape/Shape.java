/*
 * Stand-in for rst.pdfbox.layout.shape.Shape of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: the outline of a Frame, filled with its background and
 * stroked with its border.
 */
package rst.pdfbox.layout.shape;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

public interface Shape {

	/** Adds the outline as a path; (x, y) is the lower left corner. */
	void addPath(PDPageContentStream contentStream, float x, float y, float width, float height) throws IOException;
}
