/*
 * Stand-in for rst.pdfbox.layout.text.Indent of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: a label drawn at the start of a line and padded to a
 * fixed width; the following lines of the paragraph (wrapped or after "\n") start at that width
 * until the next Indent.
 */
package rst.pdfbox.layout.text;

import java.awt.Color;

import org.apache.pdfbox.pdmodel.font.PDFont;

public class Indent extends StyledText {

	private final float indentWidth;

	public Indent(String label, float indentWidth, SpaceUnit unit, float fontSize, PDFont font) {
		super(label, fontSize, font, Color.BLACK);
		// The unit is ignored; the width is always points.
		this.indentWidth = indentWidth;
	}

	public float getIndentWidth() {
		return indentWidth;
	}
}
