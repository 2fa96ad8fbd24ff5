package it.talvalix.telematico.entrate.ricevute.pdf25;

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

public class SectionPrecompilateAnnuale extends SectionPrecompilate{


	/**
	 * Disegna una linea orizzontale come un separatore.
	 *
	 * @param document Documento PDF dove aggiungere la linea.
	 * @throws IOException Eccezione in caso di problemi di I/O.
	 */
	public void writeLineSeparator(Document document) throws IOException {
		document.add(new VerticalLayout()); // Utilizza il layout verticale per inserire la linea.
		Frame frame = new Frame(new Paragraph()); // Crea un nuovo frame contenente un paragrafo.
		frame.setShape(new Rect()); // Imposta la forma del frame a rettangolo.
		// With an empty paragraph inside, this gives a black bar 500 points wide (250 on each
		// side) and 0.4 points high.
		frame.setPadding(250f, 250f, 0.2f, 0.2f); // Padding intorno al frame.
		frame.setBackgroundColor(Color.black); // Colore di sfondo della linea.
		frame.setMargin(0, 0, 15f, 15f); // Margini del frame rispetto al documento.
		document.add(frame); // Aggiunge il frame al documento come linea separatrice.
	}

	/**
	 * Scrive la sezione "Parte 3" dei dati precompilati nel documento PDF.
	 *
	 * @param parte3 Oggetto che contiene i dati relativi alla "Parte 3".
	 * @param document Documento PDF dove aggiungere il testo.
	 * @throws IOException Eccezione in caso di problemi di I/O.
	 */
	public void writeParte3Precompilate(SezioneParte2 parte3, Document document) throws IOException {
		// If the section or its title is null, nothing is written.
		if (parte3 != null && parte3.titolo != null) {
			Paragraph titolo = new Paragraph();

			titolo.addText(parte3.titolo, 8f, CommonConstant.textFont); // Stampa il titolo.
			document.add(titolo);

			document.add(new VerticalSpacer(25)); // Spazio verticale tra il titolo e il testo.

			// getValore() must have at least as many entries as getTesto(). A blank text skips its
			// value as well.
			for (int i = 0; i < parte3.getTesto().size(); i++) {
				String riga = "";

				// Verifica se il testo corrente è valido (non nullo e non vuoto).
				if (parte3.getTesto() != null && !parte3.getTesto().get(i).trim().equals("") &&
						parte3.getTesto().get(i) != null && !parte3.getTesto().get(i).trim().equals("")) {
					riga += parte3.getTesto().get(i);

					// A text containing DICHIARANTE is not printed as a title. It is held in riga
					// and printed before its value in the text font, and it is dropped if the
					// value is blank.
					if (!parte3.getTesto().get(i).trim().contains("DICHIARANTE")) {
						riga += "\n";
						writeTitleDocument(riga, document); // Stampa il titolo.
						riga = "";
					}

					// Verifica se il valore corrente è valido (non nullo e non vuoto).
					if (parte3.getValore().get(i) != null && !parte3.getValore().get(i).trim().equals("")) {
						riga += parte3.getValore().get(i);
						riga += "\n";
						writeTextDocument(riga, document); // Stampa il testo.

						// Aggiunge una linea di separazione se non è l'ultimo elemento.
						if (i != parte3.getTesto().size() - 1) {
							writeLineSeparator(document);
						}
					}
				}
			}
		}
	}

	/**
	 * Scrive un testo nel documento PDF.
	 *
	 * @param riga Stringa da scrivere.
	 * @param document Documento PDF dove aggiungere il testo.
	 * @throws IOException Eccezione in caso di problemi di I/O.
	 */
	private void writeTextDocument(String riga, Document document) throws IOException {
		if (riga == null) return;

		Paragraph testo = new Paragraph();
		testo.addText(riga, 8f, CommonConstant.textFont); // Aggiunge il testo con un font specifico.
		document.add(testo);
	}

	/**
	 * Scrive un titolo nel documento PDF.
	 *
	 * @param riga Stringa da scrivere.
	 * @param document Documento PDF dove aggiungere il titolo.
	 * @throws IOException Eccezione in caso di problemi di I/O.
	 */
	private void writeTitleDocument(String riga, Document document) throws IOException {
		if (riga == null) return;

		Paragraph testo = new Paragraph();
		testo.addText(riga, 8.5f, CommonConstant.titleFont); // Aggiunge il titolo con un font particolare.
		document.add(testo);
		document.add(new VerticalSpacer(5)); // Spazio verticale dopo il titolo.
	}

	/**
	 * Scrive una comunicazione nel documento PDF.
	 *
	 * @param sez2Note Oggetto contenente la sezione da scrivere.
	 * @param document Documento PDF dove aggiungere il testo.
	 */
	public void writeComunicazione(SezioneParte2 sez2Note, Document document) {
		// sez2Note must not be null. Only the first text/value pair is used, and the two are
		// joined with no separator.
		if (sez2Note.getTesto() != null && sez2Note.getTesto().size() > 0 &&
				sez2Note.getValore() != null && sez2Note.getValore().size() > 0){
			Paragraph intest = new Paragraph();

			// Costruisce una stringa con il testo e il valore per la comunicazione.
			String comunicazione = sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
			// At 10.5 points this is larger than the 8 and 8.5 point text elsewhere in the
			// receipt.
			StyledText com = new StyledText(comunicazione, 10.5f,
					SectionPrecompilate.titleFont, Color.BLACK);

			intest.add(com); // Aggiunge il testo stilizzato al paragrafo.
			document.add(intest); // Aggiunge il paragrafo al documento.
		}
	}

}
