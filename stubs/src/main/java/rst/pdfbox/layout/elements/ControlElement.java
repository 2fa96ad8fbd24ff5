/*
 * Stand-in for rst.pdfbox.layout.elements.ControlElement of pdfbox-layout (not on the Maven
 * registry), written from the calls of 002_ricevute: NEWPAGE starts a new page.
 */
package rst.pdfbox.layout.elements;

public class ControlElement implements Element {

	public static final ControlElement NEWPAGE = new ControlElement();
}
