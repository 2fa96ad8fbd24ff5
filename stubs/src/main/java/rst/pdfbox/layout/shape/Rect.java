/*
 * Stand-in for rst.pdfbox.layout.shape.Rect of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: a plain rectangle.
 */
package rst.pdfbox.layout.shape;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

public class Rect implements Shape {

	@Override
	public void addPath(PDPageContentStream contentStream, float x, float y, float width, float height) throws IOException {
		contentStream.addRect(x, y, width, height);
	}
}
