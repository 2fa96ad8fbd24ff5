/*
 * Stand-in for rst.pdfbox.layout.elements.Paragraph of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: styled text with "\n" line breaks, wrapped word by word
 * at its max width (else at the width it is given; over-long words are broken), lines aligned left
 * or centred in that width. A line is as high as its largest font size times the line spacing.
 * Without text it has no size. The Document splits it between lines across columns and pages.
 */
package rst.pdfbox.layout.elements;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;

import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.Indent;
import rst.pdfbox.layout.text.StyledText;

public class Paragraph implements Drawable {

	// rounding slack when a line is measured against its width
	private static final float EPS = 0.01f;
	// part of the font size below the baseline
	private static final float DESCENT = 0.2f;

	private final List<StyledText> texts = new ArrayList<StyledText>();
	private Alignment alignment = Alignment.Left;
	private float lineSpacing = 1f;
	private float maxWidth = -1;

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void addText(String text, float fontSize, PDFont font) {
		add(new StyledText(text, fontSize, font, Color.BLACK));
	}

	public void add(StyledText text) {
		texts.add(text);
	}

	/** The max width, when set, wins over the width given. */
	@Override
	public float getWidth(float availableWidth) {
		return maxWidth > 0 ? maxWidth : availableWidth;
	}

	@Override
	public float getHeight(float availableWidth) {
		float height = 0;
		for (Line line : layout(getWidth(availableWidth))) {
			height += line.height;
		}
		return height;
	}

	/** Width of the longest line (0 without text). */
	float getTextWidth(float availableWidth) {
		float width = 0;
		for (Line line : layout(getWidth(availableWidth))) {
			width = Math.max(width, line.width);
		}
		return width;
	}

	@Override
	public void draw(PDDocument pdf, PDPageContentStream contentStream, float x, float top, float availableWidth) throws IOException {
		float width = getWidth(availableWidth);
		for (Line line : layout(width)) {
			line.draw(contentStream, x, top, width);
			top -= line.height;
		}
	}

	/** Breaks the text into lines of the given width. */
	List<Line> layout(float width) {
		List<Line> lines = new ArrayList<Line>();
		Line line = new Line(0, false);
		float indent = 0;
		for (StyledText text : texts) {
			if (text instanceof Indent) {
				if (line.pieces.isEmpty()) {
					line.x = 0;
				}
				if (text.getText().isEmpty()) {
					line.size = Math.max(line.size, text.getFontSize());
				} else {
					line.add(text, text.getText(), text.getWidth(text.getText()));
					line.label = line.pieces.size();
				}
				indent = ((Indent) text).getIndentWidth();
				line.x = Math.max(line.x, indent);
				continue;
			}
			String[] parts = text.getText().replace("\r", "").split("\n", -1);
			for (int i = 0; i < parts.length; i++) {
				if (i > 0) {
					line.size = Math.max(line.size, text.getFontSize());
					lines.add(line.finish());
					line = new Line(indent, false);
				}
				for (String token : tokens(parts[i])) {
					if (token.charAt(0) == ' ') {
						// spaces where a line was wrapped are dropped
						if (!(line.wrapped && line.pieces.isEmpty())) {
							line.add(text, token, text.getWidth(token));
						}
						continue;
					}
					float w = text.getWidth(token);
					while (line.x + w > width + EPS) {
						if (line.pieces.size() > line.label || (line.label > 0 && indent + w <= width + EPS)) {
							lines.add(line.trim().finish());
							line = new Line(indent, true);
							continue;
						}
						// a word longer than the line: as many characters as fit, at least one
						int n = 1;
						while (n < token.length() && line.x + text.getWidth(token.substring(0, n + 1)) <= width + EPS) {
							n++;
						}
						if (n == token.length()) {
							break;
						}
						String head = token.substring(0, n);
						line.add(text, head, text.getWidth(head));
						lines.add(line.finish());
						line = new Line(indent, true);
						token = token.substring(n);
						w = text.getWidth(token);
					}
					line.add(text, token, w);
				}
			}
		}
		if (!line.pieces.isEmpty()) {
			lines.add(line.finish());
		}
		return lines;
	}

	/** Runs of spaces and runs of other characters. */
	private static List<String> tokens(String s) {
		List<String> tokens = new ArrayList<String>();
		int start = 0;
		for (int i = 1; i <= s.length(); i++) {
			if (i == s.length() || (s.charAt(i) == ' ') != (s.charAt(start) == ' ')) {
				tokens.add(s.substring(start, i));
				start = i;
			}
		}
		return tokens;
	}

	/** One laid out line: pieces of text at their x, its width and height. */
	class Line {

		final List<Piece> pieces = new ArrayList<Piece>();
		final boolean wrapped;
		// pieces of an Indent label, which stay on the line when the text wraps
		int label;
		float x;
		float size;
		float width;
		float height;

		Line(float x, boolean wrapped) {
			this.x = x;
			this.wrapped = wrapped;
		}

		void add(StyledText style, String text, float w) {
			pieces.add(new Piece(style, text, x));
			x += w;
			size = Math.max(size, style.getFontSize());
		}

		Line trim() {
			while (pieces.size() > label && pieces.get(pieces.size() - 1).text.charAt(0) == ' ') {
				x = pieces.remove(pieces.size() - 1).x;
			}
			return this;
		}

		Line finish() {
			width = x;
			height = size * lineSpacing;
			return this;
		}

		void draw(PDPageContentStream cs, float left, float top, float boxWidth) throws IOException {
			// Only Center moves a line here. The library aligns a Right line to the right edge and
			// stretches a Justify line, but this stub draws both left-aligned.
			if (alignment == Alignment.Center && boxWidth > width) {
				left += (boxWidth - width) / 2;
			}
			float baseline = top - height + size * DESCENT;
			for (Piece piece : pieces) {
				if (piece.text.trim().isEmpty()) {
					continue;
				}
				cs.beginText();
				cs.setFont(piece.style.getFont(), piece.style.getFontSize());
				cs.setNonStrokingColor(piece.style.getColor());
				cs.newLineAtOffset(left + piece.x, baseline);
				cs.showText(piece.text);
				cs.endText();
			}
		}
	}

	private static class Piece {

		final StyledText style;
		final String text;
		final float x;

		Piece(StyledText style, String text, float x) {
			this.style = style;
			this.text = text;
			this.x = x;
		}
	}
}
