/*
 * Stand-in for the render listener of pdfbox-layout (not on the Maven registry), for
 * util.RenderListenerPDF of 002_ricevute: told before and after the content of each page is drawn,
 * with the page, its content stream and its number (1 for the first page), e.g. to write "Pagina n".
 */
package rst.pdfbox.layout.elements.render;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

public interface RenderListener {

	void beforePage(PDDocument document, PDPage page, PDPageContentStream contentStream, int pageNumber) throws IOException;

	void afterPage(PDDocument document, PDPage page, PDPageContentStream contentStream, int pageNumber) throws IOException;
}
