/*
 * Stand-in for rst.pdfbox.layout.elements.Frame of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: a box around a drawable. The content is as wide as
 * given, else as its text (at most the max width); padding, background and border (on the
 * outline of the shape) go around it, margins outside. A frame around an empty paragraph is just
 * its padding box, which 002_ricevute uses for horizontal rules.
 */
package rst.pdfbox.layout.elements;

import java.awt.Color;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.shape.Shape;
import rst.pdfbox.layout.shape.Stroke;

public class Frame implements Drawable {

	private final Drawable inner;
	private final Float givenWidth;
	private final Float givenHeight;
	private Shape shape = new Rect();
	private Color backgroundColor;
	private Color borderColor;
	private Stroke borderStroke;
	private float maxWidth = -1;
	private float paddingLeft, paddingRight, paddingTop, paddingBottom;
	private float marginLeft, marginRight, marginTop, marginBottom;

	public Frame(Drawable inner) {
		this(inner, null, null);
	}

	public Frame(Drawable inner, Float width, Float height) {
		this.inner = inner;
		this.givenWidth = width;
		this.givenHeight = height;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBorder(Color color, Stroke stroke) {
		this.borderColor = color;
		this.borderStroke = stroke;
	}

	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setPadding(float left, float right, float top, float bottom) {
		paddingLeft = left;
		paddingRight = right;
		paddingTop = top;
		paddingBottom = bottom;
	}

	public void setMargin(float left, float right, float top, float bottom) {
		marginLeft = left;
		marginRight = right;
		marginTop = top;
		marginBottom = bottom;
	}

	/** Width with padding and margins, the content not limited by a column. */
	public float getWidth() {
		return getWidth(Float.MAX_VALUE);
	}

	@Override
	public float getWidth(float availableWidth) {
		return contentWidth(availableWidth) + paddingLeft + paddingRight + marginLeft + marginRight;
	}

	@Override
	public float getHeight(float availableWidth) {
		return contentHeight(availableWidth) + paddingTop + paddingBottom + marginTop + marginBottom;
	}

	private float contentWidth(float availableWidth) {
		if (givenWidth != null) {
			return givenWidth;
		}
		float limit = availableWidth - paddingLeft - paddingRight - marginLeft - marginRight;
		if (maxWidth > 0 && maxWidth < limit) {
			limit = maxWidth;
		}
		if (inner instanceof Paragraph) {
			return ((Paragraph) inner).getTextWidth(limit);
		}
		return inner.getWidth(limit);
	}

	private float contentHeight(float availableWidth) {
		if (givenHeight != null) {
			return givenHeight;
		}
		return inner.getHeight(contentWidth(availableWidth));
	}

	@Override
	public void draw(PDDocument pdf, PDPageContentStream cs, float x, float top, float availableWidth) throws IOException {
		float width = contentWidth(availableWidth);
		float height = contentHeight(availableWidth);
		float boxX = x + marginLeft;
		float boxTop = top - marginTop;
		float boxWidth = width + paddingLeft + paddingRight;
		float boxHeight = height + paddingTop + paddingBottom;
		if (backgroundColor != null) {
			cs.setNonStrokingColor(backgroundColor);
			shape.addPath(cs, boxX, boxTop - boxHeight, boxWidth, boxHeight);
			cs.fill();
		}
		if (borderColor != null) {
			cs.setStrokingColor(borderColor);
			// Only the stroke's line width is applied here, unlike the library's Stroke, which
			// also sets its cap style, join style and dash pattern on the content stream.
			cs.setLineWidth(borderStroke.getLineWidth());
			shape.addPath(cs, boxX, boxTop - boxHeight, boxWidth, boxHeight);
			cs.stroke();
		}
		inner.draw(pdf, cs, boxX + paddingLeft, boxTop - paddingTop, width);
	}
}
