/*
 * Stand-in for rst.pdfbox.layout.elements.ImageElement of pdfbox-layout (not on the Maven
 * registry), for the receipt images (logo, check marks) of 002_ricevute: an image drawn at its
 * size in points (its pixel size unless set).
 */
package rst.pdfbox.layout.elements;

import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

public class ImageElement implements Drawable {

	private final BufferedImage image;
	private float width;
	private float height;

	// the image is stored once per PDF, however many pages draw it
	private PDDocument storedIn;
	private PDImageXObject stored;

	public ImageElement(BufferedImage image) {
		this.image = image;
		this.width = image.getWidth();
		this.height = image.getHeight();
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	@Override
	public float getWidth(float availableWidth) {
		return width;
	}

	@Override
	public float getHeight(float availableWidth) {
		return height;
	}

	@Override
	public void draw(PDDocument pdf, PDPageContentStream contentStream, float x, float top, float availableWidth) throws IOException {
		if (storedIn != pdf) {
			stored = LosslessFactory.createFromImage(pdf, image);
			storedIn = pdf;
		}
		contentStream.drawImage(stored, x, top - height, width, height);
	}
}
