/*
 * Stand-in for rst.pdfbox.layout.text.StyledText of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: a piece of paragraph text with its font, size and colour.
 * The text may hold "\n" line breaks; it must be WinAnsi (the callers strip the rest).
 */
package rst.pdfbox.layout.text;

import java.awt.Color;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.pdmodel.font.PDFont;

public class StyledText {

	private final String text;
	private final float fontSize;
	private final PDFont font;
	private final Color color;

	public StyledText(String text, float fontSize, PDFont font, Color color) {
		this.text = text == null ? "" : text;
		this.fontSize = fontSize;
		this.font = font;
		this.color = color == null ? Color.BLACK : color;
	}

	public String getText() {
		return text;
	}

	public float getFontSize() {
		return fontSize;
	}

	public PDFont getFont() {
		return font;
	}

	public Color getColor() {
		return color;
	}

	/** Width in points of a part of the text in this font and size. */
	public float getWidth(String part) {
		try {
			return font.getStringWidth(part) / 1000f * fontSize;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
