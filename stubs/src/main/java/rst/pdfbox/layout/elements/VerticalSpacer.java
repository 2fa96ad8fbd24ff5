/*
 * Stand-in for rst.pdfbox.layout.elements.VerticalSpacer of pdfbox-layout (not on the Maven
 * registry), written from the calls of 002_ricevute: empty vertical space.
 */
package rst.pdfbox.layout.elements;

public class VerticalSpacer implements Element {

	private final float height;

	public VerticalSpacer(float height) {
		this.height = height;
	}

	public float getHeight() {
		return height;
	}
}
