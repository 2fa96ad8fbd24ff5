/*
 * Stand-in for rst.pdfbox.layout.text.SpaceUnit of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: the unit of an Indent width (points only).
 */
package rst.pdfbox.layout.text;

public enum SpaceUnit {
	/**
	 * The em unit of pdfbox-layout is missing here.
	 */
	pt
}
