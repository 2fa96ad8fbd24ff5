/*
 * Stand-in for rst.pdfbox.layout.text.Alignment of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: horizontal alignment of the lines of a paragraph and
 * of an element in its column.
 */
package rst.pdfbox.layout.text;

public enum Alignment {
	/**
	 * Right and Justify of pdfbox-layout are missing here.
	 */
	Left, Center
}
