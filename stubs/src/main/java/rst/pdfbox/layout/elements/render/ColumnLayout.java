/*
 * Stand-in for rst.pdfbox.layout.elements.render.ColumnLayout of pdfbox-layout (not on the Maven
 * registry), written from the calls of 002_ricevute: the page width split into equal columns with
 * the given spacing, starting below the lowest thing drawn so far. NEWCOLUMN goes to the top of
 * the next column (the height where the layout began); an overflow goes to the next column, then
 * to a new page.
 */
package rst.pdfbox.layout.elements.render;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Element;

public class ColumnLayout implements Element {

	public static final ControlElement NEWCOLUMN = new ControlElement();

	private final int columns;
	private final float spacing;

	public ColumnLayout(int columns, float spacing) {
		this.columns = columns;
		this.spacing = spacing;
	}

	public int getColumns() {
		return columns;
	}

	public float getSpacing() {
		return spacing;
	}
}
