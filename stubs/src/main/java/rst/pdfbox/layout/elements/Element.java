/*
 * Stand-in for rst.pdfbox.layout.elements.Element of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: anything added to a Document (drawables, spacers,
 * layouts, page and column breaks).
 */
package rst.pdfbox.layout.elements;

public interface Element {
}
