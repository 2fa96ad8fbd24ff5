/*
 * Stand-in for rst.pdfbox.layout.shape.Stroke of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: the line of a Frame border (1 pt, solid).
 */
package rst.pdfbox.layout.shape;

public class Stroke {

	public float getLineWidth() {
		// Always 1 pt in this stub; pdfbox-layout returns the configured width.
		return 1f;
	}
}
