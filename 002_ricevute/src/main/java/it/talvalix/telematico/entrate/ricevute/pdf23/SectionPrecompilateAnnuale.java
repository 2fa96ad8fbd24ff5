/*
 * Renders precompilata receipt sections into the caller's Document. One method writes a titled
 * list of label/value pairs with thin black rules between entries. Another writes a single bold
 * notice line built from the first label and the first value.
 */
package it.talvalix.telematico.entrate.ricevute.pdf23;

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

	public void writeLineSeparator(Document document) throws IOException {
		document.add(new VerticalLayout());
		// An empty paragraph framed by a black Rect gives a bar about 500 points wide, from 250
		// points of padding on each side. It is very thin, with 0.2 points of padding top and
		// bottom, and has 15-point margins above and below.
		Frame frame = new Frame(new Paragraph());
		frame.setShape(new Rect());
		frame.setPadding(250.f, 250.f, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0f, 0f, 15f, 15f);
		document.add(frame);
	}

	public void writeParte3Precompilate(SezioneParte2 parte3, Document document) throws IOException {
		if (parte3 == null || parte3.titolo == null) {
			return;
		}

		Paragraph titolo = new Paragraph();
		titolo.addText(parte3.titolo, 8f, CommonConstant.textFont);
		document.add(titolo);
		document.add(new VerticalSpacer(25f));

		// testo and valore are read as parallel lists at index i, so valore must be at least as
		// long as testo.
		for (int i = 0; parte3.getTesto() != null && i < parte3.getTesto().size(); i++) {
			String riga = "";

			// A null or blank label skips the whole entry, value included.
			if (parte3.getTesto() == null || parte3.getTesto().get(i) == null
					|| "".equals(((String) parte3.getTesto().get(i)).trim())) {
				continue;
			}

			riga += (String) parte3.getTesto().get(i);

			// A label containing "DICHIARANTE" is not written as a bold title. It stays in riga
			// and is printed in plain font in front of its value. If that value is blank, the
			// label is dropped.
			if (!((String) parte3.getTesto().get(i)).trim().contains("DICHIARANTE")) {
				riga += "\n";
				writeTitleDocument(riga, document);
				riga = "";
			}

			if (parte3.getValore().get(i) == null || "".equals(((String) parte3.getValore().get(i)).trim())) {
				continue;
			}

			riga += (String) parte3.getValore().get(i);
			riga += "\n";
			writeTextDocument(riga, document);
			// A rule follows each written value except the last index. If the last entry is
			// skipped, no rule is written for it, and the preceding entry still keeps its rule.
			if (i != parte3.getTesto().size() - 1) {
				writeLineSeparator(document);
			}

		}
	}

	private void writeTextDocument(String riga, Document document) throws IOException {
		if (riga == null) {
			return;
		}

		Paragraph testo = new Paragraph();
		testo.addText(riga, 8f, CommonConstant.textFont);
		document.add(testo);
	}

	private void writeTitleDocument(String riga, Document document) throws IOException {
		if (riga == null) {
			return;
		}

		Paragraph testo = new Paragraph();
		testo.addText(riga, 8.5f, CommonConstant.titleFont);
		document.add(testo);
		document.add(new VerticalSpacer(5f));
	}

	public void writeComunicazione(SezioneParte2 sez2Note, Document document) {

		// sez2Note itself must not be null. Null or empty lists write nothing.
		if (sez2Note.getTesto() == null || sez2Note.getTesto().size() <= 0 || sez2Note.getValore() == null
				|| sez2Note.getValore().size() <= 0) {
			return;
		}

		Paragraph intest = new Paragraph();
		// The first label and the first value are joined with no separator and printed as one
		// 10.5-point black line.
		String comunicazione = (String) sez2Note.getTesto().get(0) + (String) sez2Note.getValore().get(0);
		StyledText com = new StyledText(comunicazione, 10.5f, titleFont, Color.BLACK);
		intest.add(com);

		document.add(intest);
	}

}
