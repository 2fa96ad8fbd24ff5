package it.talvalix.telematico.entrate.ricevute.pdf20;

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

    // Linea separatrice fra i modelli.
    public void writeLineSeparator(Document document) throws IOException {

	// Forzo il paragrafo successivo su una riga successiva.
	document.add(new VerticalLayout());

	// Ho aggiunto una Frame vuota ma con colore di fondo.
	// Faccio in modo che non occupi spazio con i margini e il padding
	// rispetto a quello che la contiene e riduco al minimo gli altri margini.
	final Frame frame = new Frame(new Paragraph());
	frame.setShape(new Rect());
	// Padding of 250 on each side and 0.2 above and below gives a black bar about 500 wide and 0.4
	// high. The margin adds 15 above and below it.
	frame.setPadding(250f, 250f, 000.2f, 000.2f);
	frame.setBackgroundColor(Color.black);
	frame.setMargin(0f, 0f, 15f, 15f);

	document.add(frame);
    }

    /**
     * Scrittura nel file PDF parte tre
     * @param parte3
     * @param document
     * @throws IOException
     */
    public void writeParte3Precompilate(SezioneParte2 parte3, Document document) throws IOException {
	if (parte3 != null && parte3.titolo != null) {
	  

	    final Paragraph titolo = new Paragraph();
	    titolo.addText(parte3.titolo,  8f, CommonConstant.textFont);
	    document.add(titolo);
	    document.add(new VerticalSpacer(25));

	    for (int i = 0; i < parte3.getTesto().size(); i++) {
		String riga = "";
		// An entry with a blank text line is skipped whole, its value included.
		if (parte3.getTesto() != null && !parte3.getTesto().get(i).trim().equals("")) {
		    if (parte3.getTesto().get(i) != null && !parte3.getTesto().get(i).trim().equals("")) {
			riga += parte3.getTesto().get(i);					
			// Lines containing "DICHIARANTE" are not printed as a title. They stay in riga and are
			// printed in the text font in front of the value.
			if (!parte3.getTesto().get(i).trim().contains("DICHIARANTE")) {
			    riga += "\n";
			    writeTitleDocument(riga, document);	
			    riga = "";
			}
		    }

		    // getValore() must have at least as many entries as getTesto().
		    if (parte3.getValore().get(i) != null && !parte3.getValore().get(i).trim().equals("")) {
			riga += parte3.getValore().get(i);
			riga += "\n";
			writeTextDocument(riga, document); 
			// A separator line follows each printed value except the one at the last index.
			if (i != parte3.getTesto().size() - 1) {
			    writeLineSeparator(document); 
			}
		    }
		} 
	    }
	}
    }

    /**
     * Scrittura nel documento riga di testo
     * @param riga
     * @param document
     * @throws IOException
     */
    private void writeTextDocument(String riga, Document document) throws IOException {
	if (riga == null)
	    return;
	final Paragraph testo = new Paragraph();
	testo.addText(riga,  8f, CommonConstant.textFont);
	document.add(testo);
    }

    /**
     * Scrittura nel documento riga di titolo
     * @param riga
     * @param document
     * @throws IOException
     */
    private void writeTitleDocument(String riga, Document document) throws IOException {
	if (riga == null) {
	    return;
	}
	final Paragraph testo = new Paragraph();
	testo.addText(riga,  8.5f , CommonConstant.titleFont);
	document.add(testo);
	// A 5-point gap follows each title, none follows a text line.
	document.add(new VerticalSpacer(5));
    }

      /**
     * Scrittura COMUNICAZIONE
     * @param sez2Note
     * @param document
     */
    public void writeComunicazione(SezioneParte2 sez2Note , Document document) {
	// Prints the first text and first value joined with no space in 10.5-point black. It does
	// nothing if either list is null or empty.
	if (sez2Note.getTesto() != null && sez2Note.getTesto().size() > 0 && sez2Note.getValore() != null
		&& sez2Note.getValore().size() > 0) {
	    final Paragraph intest = new Paragraph();
	    final String comunicazione = sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
	    final StyledText com = new StyledText(comunicazione, 10.5f , SectionPrecompilate.titleFont, Color.BLACK);
	    intest.add(com);
	    document.add(intest);
	}
    }
}
