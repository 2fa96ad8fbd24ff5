/*
 * Stand-in for rst.pdfbox.layout.elements.render.VerticalLayoutHint of pdfbox-layout (not on the
 * Maven registry), written from the calls of 002_ricevute: how an element sits in its column
 * (alignment and margins).
 */
package rst.pdfbox.layout.elements.render;

import rst.pdfbox.layout.text.Alignment;

public class VerticalLayoutHint {

	public static final VerticalLayoutHint LEFT = new VerticalLayoutHint(Alignment.Left);
	public static final VerticalLayoutHint CENTER = new VerticalLayoutHint(Alignment.Center);

	private final Alignment alignment;
	private final float marginLeft;
	private final float marginRight;
	private final float marginTop;
	private final float marginBottom;

	public VerticalLayoutHint(Alignment alignment) {
		this(alignment, 0, 0, 0, 0);
	}

	public VerticalLayoutHint(Alignment alignment, float marginLeft, float marginRight, float marginTop, float marginBottom) {
		this.alignment = alignment;
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;
		this.marginTop = marginTop;
		this.marginBottom = marginBottom;
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public float getMarginLeft() {
		return marginLeft;
	}

	public float getMarginRight() {
		return marginRight;
	}

	public float getMarginTop() {
		return marginTop;
	}

	public float getMarginBottom() {
		return marginBottom;
	}
}
