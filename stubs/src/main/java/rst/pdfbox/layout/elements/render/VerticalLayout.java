/*
 * Stand-in for rst.pdfbox.layout.elements.render.VerticalLayout of pdfbox-layout (not on the
 * Maven registry), written from the calls of 002_ricevute: the following elements go one below
 * the other across the page width, starting below the lowest thing drawn so far.
 */
package rst.pdfbox.layout.elements.render;

import rst.pdfbox.layout.elements.Element;

public class VerticalLayout implements Element {
}
