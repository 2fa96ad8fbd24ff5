/*
 * Stand-in for rst.pdfbox.layout.elements.PageFormat of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: A4 portrait with the given margins.
 */
package rst.pdfbox.layout.elements;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PageFormat {

	private final PDRectangle mediaBox;
	private final float marginLeft;
	private final float marginRight;
	private final float marginTop;
	private final float marginBottom;

	private PageFormat(PDRectangle mediaBox, float marginLeft, float marginRight, float marginTop, float marginBottom) {
		this.mediaBox = mediaBox;
		this.marginLeft = marginLeft;
		this.marginRight = marginRight;
		this.marginTop = marginTop;
		this.marginBottom = marginBottom;
	}

	public static PageFormatBuilder with() {
		return new PageFormatBuilder();
	}

	PDRectangle getMediaBox() {
		return mediaBox;
	}

	float getMarginLeft() {
		return marginLeft;
	}

	float getMarginRight() {
		return marginRight;
	}

	float getMarginTop() {
		return marginTop;
	}

	float getMarginBottom() {
		return marginBottom;
	}

	public static class PageFormatBuilder {

		private float left;
		private float right;
		private float top;
		private float bottom;

		public PageFormatBuilder margins(float left, float right, float top, float bottom) {
			this.left = left;
			this.right = right;
			this.top = top;
			this.bottom = bottom;
			return this;
		}

		/**
		 * This is always A4 portrait, whereas the library's builder can also set another media box
		 * and the orientation.
		 */
		public PageFormat build() {
			return new PageFormat(PDRectangle.A4, left, right, top, bottom);
		}
	}
}
