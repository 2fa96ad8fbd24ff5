/*
 * Stand-in for rst.pdfbox.layout.shape.RoundRect of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: a rectangle with rounded corners of the given radius.
 */
package rst.pdfbox.layout.shape;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDPageContentStream;

public class RoundRect implements Shape {

	// distance of the Bezier control points for a quarter circle
	private static final float K = 0.5523f;

	private final float radius;

	public RoundRect(float radius) {
		this.radius = radius;
	}

	@Override
	public void addPath(PDPageContentStream cs, float x, float y, float width, float height) throws IOException {
		float r = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
		float k = r * K;
		float x2 = x + width;
		float y2 = y + height;
		cs.moveTo(x + r, y);
		cs.lineTo(x2 - r, y);
		cs.curveTo(x2 - r + k, y, x2, y + r - k, x2, y + r);
		cs.lineTo(x2, y2 - r);
		cs.curveTo(x2, y2 - r + k, x2 - r + k, y2, x2 - r, y2);
		cs.lineTo(x + r, y2);
		cs.curveTo(x + r - k, y2, x, y2 - r + k, x, y2 - r);
		cs.lineTo(x, y + r);
		cs.curveTo(x, y + r - k, x + r - k, y, x + r, y);
		cs.closePath();
	}
}
