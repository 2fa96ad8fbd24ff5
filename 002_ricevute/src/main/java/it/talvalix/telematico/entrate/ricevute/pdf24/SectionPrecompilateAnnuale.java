/*
 * Writes the precompiled-return sections of the receipt: a part-3 block of title and value rows
 * separated by thin black bars, and a one-line communication heading. writeParte3Precompilate
 * walks the texts and values of a SezioneParte2 by index. It sends titles and values to the two
 * private paragraph writers and puts a separator between entries that have a value.
 */
package it.talvalix.telematico.entrate.ricevute.pdf24;

import it.talvalix.telematico.entrate.ricevute.SectionPrecompilate;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;

import java.awt.Color;
import java.io.IOException;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Frame;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.text.StyledText;

public class SectionPrecompilateAnnuale extends SectionPrecompilate {

    /**
     * Scrive il separatore dei blocchi.
     *
     * @param document le document
     * @throws IOException the IO exception
     */
    public void writeLineSeparator(Document document) throws IOException {
        // The bar is drawn in a vertical layout so it spans the page width rather than one column.
        document.add(new VerticalLayout());
        Frame frame = new Frame(new Paragraph());
        frame.setShape(new Rect());
        // The empty paragraph gets 250 points of padding left and right and 0.2 points top and
        // bottom, giving a black bar about 500 points wide and 0.4 points high, with 15-point
        // margins above and below.
        frame.setPadding(250f, 250f, 0.2f, 0.2f);
        frame.setBackgroundColor(Color.black);
        frame.setMargin(0f, 0f, 15f, 15f);
        document.add(frame);
    }
    
    public void writeParte3Precompilate(SezioneParte2 parte3, Document document) throws IOException {
        
        // Without a section or a title nothing is written, not even the heading.
        if ((parte3 == null) || (parte3.titolo == null)) {
            return;
        }
            
            Paragraph titolo = new Paragraph();
            titolo.addText(parte3.titolo, 8.f, CommonConstant.textFont);
            document.add(titolo);
            document.add(new VerticalSpacer(25));
            
            // Values are read with the same index as texts, so the value list must be at least as
            // long as the text list.
            for(int i = 0; parte3.getTesto() != null && i < parte3.getTesto().size(); i++) {
                String riga = "";
                if (parte3.getTesto() != null) {

                    if (parte3.getTesto().get(i) != null &&
                            !parte3.getTesto().get(i).trim().equals("")) {

                        riga += parte3.getTesto().get(i);

                        // A text containing DICHIARANTE is not written as a separate title. It
                        // stays in riga and is printed at the start of the value paragraph, or
                        // dropped if the value is blank.
                        if (!parte3.getTesto().get(i).trim().contains("DICHIARANTE")) {
                            riga += "\n";
                            writeTitleDocument(riga, document);
                            riga = "";
                        }

                        if (parte3.getValore().get(i) != null &&
                                !parte3.getValore().get(i).trim().equals("")) {
                            riga += parte3.getValore().get(i);

                            riga += "\n";
                            writeTextDocument(riga, document);

                            // The separator follows each entry with a value except the last index.
                            if (!(i == parte3.getTesto().size() - 1))
                                writeLineSeparator(document);
                        }
                    }
                }
            }


    }


    /**
     * Scrive la singola riga di testo all'interno del documento.
     *
     * <PRE>
     * Se il testo da scrivere è nullo, allora il metodo non effettua la scrittura.
     * </PRE>
     *
     * @param riga
     * @param document
     * @throws IOException
     */
    private void writeTextDocument(String riga, Document document) throws IOException {
        // Only null is skipped; an empty string still adds an empty paragraph.
        if (riga == null) return;
        Paragraph testo = new Paragraph();
        testo.addText(riga, 8.f, CommonConstant.textFont);
        document.add(testo);
    }

    /**
     * Scrive la singola riga del titolo all'interno del documento.
     *
     * <PRE>
     * Se il titolo da scrivere è nullo, allora il metodo non effettua la scrittura.
     * </PRE>
     *
     * @param riga
     * @param document
     * @throws IOException
     */
    private void writeTitleDocument(String riga, Document document) throws IOException {
        if (riga == null) return;
        Paragraph testo = new Paragraph();
        testo.addText(riga, 8.5f, CommonConstant.titleFont);
        document.add(testo);
        // A 5-point gap separates each title from the value that follows it.
        document.add(new VerticalSpacer(5));
    }


    public void writeComunicazione(SezioneParte2 sez2Note, Document document) {
        if (sez2Note.getTesto() != null && sez2Note.getTesto().size() > 0 &&
                sez2Note.getValore() != null && sez2Note.getValore().size() > 0) {
            Paragraph intest = new Paragraph();
            // Only the first text and first value are used, joined with no separator; sez2Note
            // itself must not be null.
            String comunicazione = sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
            StyledText com = new StyledText(comunicazione, 10.5f, SectionPrecompilate.titleFont, Color.BLACK);
            intest.add(com);
            document.add(intest );
        }
    }
}
