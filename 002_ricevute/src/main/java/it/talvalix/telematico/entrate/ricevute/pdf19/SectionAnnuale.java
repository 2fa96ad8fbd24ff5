/*
 * Lays out the sections of a PDF receipt with the pdfbox-layout library. Each public method
 * appends paragraphs, frames and spacers to the Document it is given, in the order it is called,
 * so the caller builds the page by calling these writers in sequence. Horizontal rules are black
 * Rect frames drawn around empty paragraphs, and their padding sets each bar's length and
 * thickness; orange rules come from ShapeModel. Section writers take SezioneParte1 or
 * SezioneParte2 data and skip silently when the section or its title list is null. They may draw a
 * rule first, then render either two columns built from 169pt Indents or a heading followed by
 * label-plus-value lines. Most writers add a VerticalLayout first, which restores single-column
 * flow after writeLineSeparator leaves a ColumnLayout active.
 */
package it.talvalix.telematico.entrate.ricevute.pdf19;

import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Frame;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.Indent;
import rst.pdfbox.layout.text.SpaceUnit;
import rst.pdfbox.layout.text.StyledText;

public class SectionAnnuale extends Section {

	/**
	 * Line-spacing factor for the two-column writers; the label/value writers set 1.5 instead.
	 */
	private static final float leading = 1.3f;
	/**
	 * Draws a split rule across a three-column layout with 10pt between columns. The first column
	 * gets a short bar, about 155pt wide (10+145 padding) and 0.4pt thick (0.2 top and bottom).
	 * NEWCOLUMN then moves to the next column for a longer bar of about 332pt. The ColumnLayout
	 * stays active afterwards, so the caller must add a VerticalLayout before normal content.
	 */
	public void writeLineSeparator(Document document)throws IOException {
		
		document.add(new ColumnLayout(3, 10));
		Paragraph p = new Paragraph();
		Frame frame = new Frame( p);
		frame.setShape(new Rect());
		frame.setPadding(10f, 145f, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0, 0, 5, 5);

		document.add(p, VerticalLayoutHint.LEFT);
		document.add(frame);
		
		document.add(ColumnLayout.NEWCOLUMN);
		
		p = new Paragraph();
		p.setAlignment(Alignment.Left);
		p.setLineSpacing(leading);
		// Caps the empty paragraph at half the page width plus 100; on a 595pt-wide page that is
		// 397.5pt.
		p.setMaxWidth(document.getPageWidth()/2+100);
		frame = new Frame( p);
		frame.setShape(new Rect());
		frame.setPadding(10f, 322f, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0, 0, 5, 5);
		
		document.add(frame);
		
	}
	
//* Aggiungere una linea continua dimensione lato A4		*/
	public void writeLineSeparatorContinuousSecondaParte(Document document)throws IOException{
		// Full-width rule: a bar of about 500pt (250+250 padding) by 0.4pt, with 5pt margins above
		// and below. Because it sets a VerticalLayout itself, callers such as
		// writeTitleCenterAndTextWithLineContinuous need not add one.
		document.add(new VerticalLayout());
		
        Frame frame = new Frame( new Paragraph());
        frame.setShape(new Rect());
        frame.setPadding(250f, 250f, 0.2f, 0.2f);
        frame.setBackgroundColor(Color.black);
        frame.setMargin(0, 0, 5, 5);
        document.add(frame);
		
	}
	/**
	 * Same bar as the SecondaParte variant, but with only a 1pt bottom margin plus a 0.1pt spacer,
	 * so the content that follows sits closer to the line.
	 */
	public void writeLineSeparatorContinuous(Document document)throws IOException{
		document.add(new VerticalLayout());
		
        Frame frame = new Frame( new Paragraph());
        frame.setShape(new Rect());
        frame.setPadding(250f, 250f, 0.2f, 0.2f);
        frame.setBackgroundColor(Color.black);
        frame.setMargin(0, 0, 5, 1);
        document.add(frame);
        document.add(new VerticalSpacer(0.1f));
		
	}
	
	
	/**
	 * Draws a bar with the same geometry and 5pt top and bottom margins as
	 * writeLineSeparatorContinuousSecondaParte.
	 */
	public void writeLineSeparatorContinuousWithoutSpaceOnHead(Document document)throws IOException{
		document.add(new VerticalLayout());
		
        Frame frame = new Frame( new Paragraph());
        frame.setShape(new Rect());
        frame.setPadding(250f, 250f, 0.2f, 0.2f);
        frame.setBackgroundColor(Color.black);
        frame.setMargin(0, 0, 5, 5);
        document.add(frame);
	}
	
/*
	 *  Aggiungere una linea arancione continua dimensione lato A4	
	 */
	public void writeLineOrangeContinuos(Document document)throws Exception{
		document.add(new VerticalLayout());
		document.add(ShapeModel.getShapeLineOrangeSpaceOnTop());
	}

/**
 * Two-column block. The row count is the longer of the two lists: a missing title becomes a blank
 * 169pt indent and a missing text becomes a bare newline. The last text entry gets no trailing
 * newline, so the paragraph does not end on an empty line. Example: titles [A], texts [x, y] gives
 * size 2, then "A x\n", then a blank indent followed by "y". Titles here use 8pt textFont, unlike
 * the 8.5pt titleFont of writeTitleAndTextInColumn.
 */
public void writeTextAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document document)throws IOException {
	int size = -1;
	if (titolo.size() > testo.size()) {
		size =  titolo.size();
	} else {
		size =  testo.size();
	}
	document.add(new VerticalLayout());
	Paragraph p = new Paragraph();
	p.setLineSpacing(leading);
	for (int i = 0; i < size; i++) {		
		if (i >= titolo.size()) {
			p.add(new Indent("", 169, SpaceUnit.pt, 8, textFont));
		} else {
			p.add(new Indent(titolo.get(i), 169, SpaceUnit.pt, 8, textFont));
		}
		if (i >= testo.size()) {
			p.addText("\n", 8, textFont);
		} else {
			if (i == (testo.size()-1)) {
				p.addText(testo.get(i), 8, textFont);
			} else {
				p.addText(testo.get(i) + "\n", 8, textFont);
			}
		}
	}	
	document.add(p);
}

/**
 * Delegates only when the section and its title list are non-null; writeSezioneCodici then reads
 * the first two entries of titolo and testo.
 */
public void writeSezioneCodiciWithoutLine(SezioneParte1 sezParte1,
		Document document) throws IOException {
	if (sezParte1 != null	&& sezParte1.titolo != null) {
		writeSezioneCodici(sezParte1.titolo, sezParte1.testo, document);
	}
	
}


/**
 * The rule is drawn inside the guard, so an absent section leaves no stray line on the page.
 */
public void writeSezioneCodiciWithLine(SezioneParte1 sezParte1, Document document)throws IOException {
	if (sezParte1 != null	&& sezParte1.titolo != null) {
		writeLineSeparatorContinuous(document);
		writeSezioneCodici(sezParte1.titolo, sezParte1.testo, document);
	}
}

/**
 * Rule, then the title column in titleFont, drawn only when there is data.
 */
public void writeTitleAndTextWithLineContinuous(SezioneParte1 sezParte1, Document document)throws IOException {
	if (sezParte1 != null	&& sezParte1.titolo != null) {
		writeLineSeparatorContinuous(document);
		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}
	
	
}

/**
 * Uses the orange rule instead of the black one; declared with throws Exception because
 * writeLineOrangeContinuos is.
 */
public void writeTitleAndTextInColumnPrecompilataFisconline(SezioneParte1 sezParte1, Document document)throws Exception {
	if (sezParte1 != null	&& sezParte1.titolo != null) {
		writeLineOrangeContinuos(document);
		writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}
}

/**
 * Like writeTitleAndTextWithLineContinuous, but the titles use the smaller textFont via
 * writeTextAndTextInColumn.
 */
public void writeTitleAndTextInColumnCUR(SezioneParte1 sezParte1, Document document)throws IOException {
	if (sezParte1 != null	&& sezParte1.titolo != null) {		
		writeLineSeparatorContinuous(document);	
		writeTextAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
	}
}

//*Scrivere titolo sezione 2 del modello. */
	public void writeTitleCenterAndTextPrecompilataFisconline(SezioneParte2 sezParte2, Document document)throws Exception {
		// The 10pt spacer above and 5pt spacer below frame the orange header rule and the section
		// shape built from the title.
		if (sezParte2 == null	|| sezParte2.titolo == null) {
			return;
		} else {		
			document.add(new VerticalSpacer(10));
			writeLineOrangeContinuosTestata(document);	
			document.add(ShapeModel.getShapeSection(sezParte2.titolo));	
			document.add(new VerticalSpacer(5));	
			Paragraph testo = new Paragraph();			
			testo.setAlignment(Alignment.Left);
			for (int i = 0; i < sezParte2.getTesto().size(); i++) {
				String riga = "";
				// Null or blank text entries add nothing, but a newline is still written, so every
				// index yields exactly one line even when both parts are empty.
				if (sezParte2.getTesto().get(i) != null && !((String) sezParte2.getTesto().get(i)).trim().equals("")) {
					riga += sezParte2.getTesto().get(i);
				}
				// When getValore is non-null it must hold at least as many entries as getTesto,
				// because it is read at each index i.
				if (sezParte2.getValore() != null && sezParte2.getValore().get(i) != null && !((String) sezParte2.getValore().get(i)).trim().equals("")) {
					riga += sezParte2.getValore().get(i);
				}
				testo.addText(riga +"\n" , 8, CommonConstant.textFont);
			}				
			document.add(testo);
		}
	}


	/*
	 * Scrivere titolo sezione 2 del modello.
	 */
	public void writeTitleCenterAndTextWithLineHead(SezioneParte2 sezParte2, Document document)throws IOException {
		if (sezParte2 == null	|| sezParte2.titolo == null) {
			return;
		} else {		
			// writeLineSeparator leaves three columns active; the VerticalLayout added next puts
			// the title back into full-width flow.
			writeLineSeparator(document);
			document.add(new VerticalLayout());
			Paragraph title = new Paragraph();
			title.setAlignment(Alignment.Center);			
			title.addText(sezParte2.titolo, 8.5f, titleFont);
			// The two newlines after the centered title leave a blank line before the body.
			title.addText(" \n\n", 8.5f, titleFont);				
			document.add(title);		
			
			Paragraph testo = new Paragraph();			
		    testo.setAlignment(Alignment.Left);
			for (int i = 0; i < sezParte2.getTesto().size(); i++) {
				String riga = "";
				if (sezParte2.getTesto().get(i) != null) {					
					riga += sezParte2.getTesto().get(i);
				}
				// Unlike the Fisconline variant, entries are not filtered for null or blank. Once
				// valore is non-null it is read at every testo index, so it must be at least as
				// long as testo.
				if (sezParte2.getValore() != null) {					
					riga += sezParte2.getValore().get(i);
				}
				testo.addText(riga +"\n" , 8, CommonConstant.textFont);
			}				
			document.add(testo);
			
		}
		
	}
	
	// Scrivere titolo sezione 2 del modello.
	public void writeTitleCenterAndTextWithLineContinuous(
			SezioneParte2 sezParte2, Document document) throws IOException {
		if (sezParte2 == null	|| sezParte2.titolo == null) {
			return;
		} else {		
					
			// Same body as writeTitleCenterAndTextWithLineHead, preceded by a single full-width
			// rule instead of the split one.
			writeLineSeparatorContinuousSecondaParte(document);
			Paragraph title = new Paragraph();
			title.setAlignment(Alignment.Center);			
			title.addText(sezParte2.titolo, 8.5f, titleFont);
			title.addText(" \n\n", 8.5f, titleFont);				
			document.add(title);
			
			Paragraph testo = new Paragraph();			
		    testo.setAlignment(Alignment.Left);
			for (int i = 0; i < sezParte2.getTesto().size(); i++) {
				String riga = "";
				if (sezParte2.getTesto().get(i) != null) {					
					riga += sezParte2.getTesto().get(i);
				}
				if (sezParte2.getValore() != null) {					
					riga += sezParte2.getValore().get(i);
				}
				testo.addText(riga +"\n" , 8, CommonConstant.textFont);
			}				
			document.add(testo);
			
		}
	}
	
	
	
	/**
	 * Split rule first, then the two-column block, which restores the VerticalLayout itself.
	 */
	public void writeTitleAndTextWitLineHead(SezioneParte1 sezParte1, Document document)throws	IOException {
		if (sezParte1 != null	&& sezParte1.titolo != null) {		
			writeLineSeparator(document);
			writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
		}
		
	}

	/**
	 * Only the first title entry is shown, centered. Each row writes its label in 8.5pt titleFont
	 * and its value in 8pt textFont. getValore must be non-null and at least as long as getTesto.
	 * The 1.5 spacing is reapplied on every pass but affects the whole paragraph.
	 */
	public void writeTitleCenterAndText(SezioneParte1 sezParte1, Document document)throws	IOException {
		if (sezParte1 != null	&& sezParte1.titolo != null) {					
			Paragraph title = new Paragraph();
			title.setAlignment(Alignment.Center);
			title.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
			
			title.addText(" \n\n", 8.5f, titleFont);				
			document.add(title);			
			
			Paragraph tetx = new Paragraph();				
			tetx.setAlignment(Alignment.Left);
			for (int i = 0; i < sezParte1.getTesto().size(); i++) {
				tetx.addText((String) sezParte1.getTesto().get(i) , 8.5f, titleFont);
				tetx.addText((String) sezParte1.getValore().get(i)  , 8, textFont);	
				tetx.setLineSpacing(1.5f);	
				tetx.addText(" \n" , 8, textFont);	
			}
			document.add(tetx);
		}
		
	}

	/**
	 * Every title entry goes on its own left-aligned line. The body loop runs over getValore's
	 * size, so getTesto must hold at least that many entries whenever it is non-empty; a null
	 * entry in either list is simply skipped for that row.
	 */
	public void writeSezioneQuadriCT(SezioneParte1 sezParte1, Document document)throws	IOException {
		if (sezParte1 != null	&& sezParte1.titolo != null) {					
			Paragraph title = new Paragraph();
			title.setAlignment(Alignment.Left);
			for (int i = 0; i < sezParte1.titolo.size(); i++) {	
				title.addText(sezParte1.titolo.get(i) + " \n", 8.5f, titleFont);				
			}
			title.addText(" \n\n", 8.5f, titleFont);				
			document.add(title);			
			
			Paragraph tetx = new Paragraph();				
			tetx.setAlignment(Alignment.Left);
			for (int i = 0; i < sezParte1.getValore().size(); i++) {	
				if (sezParte1.getTesto() !=null && sezParte1.getTesto().size()>0 && sezParte1.getTesto().get(i) != null) {
					tetx.addText((String) sezParte1.getTesto().get(i), 8, textFont);
				}
				if (sezParte1.getValore() !=null && sezParte1.getValore().size()>0 && sezParte1.getValore().get(i) != null) {
					tetx.addText((String) sezParte1.getValore().get(i), 8, textFont);
				}
				tetx.setLineSpacing(1.5f);	
				tetx.addText(" \n" , 8, textFont);	
			}
			document.add(tetx);
		}
		
	}
		
	
	/**
	 * Always writes exactly two rows from indexes 0 and 1, so both lists need at least two
	 * entries; any further entries are ignored. The second text has no newline, so nothing follows
	 * it on the page.
	 */
	public void writeSezioneCodici(ArrayList<String> titles, ArrayList<String> texts, Document document)throws IOException {
	document.add(new VerticalLayout());
		Paragraph p = new Paragraph();
		p.add(new Indent(titles.get(0), 169, SpaceUnit.pt, 8.5f, titleFont));
		p.addText(texts.get(0)+ "\n", 8, textFont);
		
		p.add(new Indent(titles.get(1), 169, SpaceUnit.pt, 8.5f, titleFont));
		p.addText(texts.get(1), 8, textFont);
		
		document.add(p);
		
	}
	
	
	

	
/**
 * Same row logic as writeTextAndTextInColumn, with titles in 8.5pt titleFont.
 */
public void writeTitleAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document document)throws IOException {
		int size = -1;
		if (titolo.size() > testo.size()) {
			size =  titolo.size();
		} else {
			size =  testo.size();
		}
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph();
		p.setLineSpacing(leading);
		for (int i = 0; i < size; i++) {		
			if (i >= titolo.size()) {
				p.add(new Indent("", 169, SpaceUnit.pt, 8.5f, titleFont));
			} else {
				p.add(new Indent(titolo.get(i), 169, SpaceUnit.pt, 8.5f, titleFont));
			}
			if (i >= testo.size()) {
				p.addText("\n", 8, textFont);
			} else {
				if (i == (testo.size()-1)) {
					p.addText(testo.get(i), 8, textFont);
				} else {
					p.addText(testo.get(i) + "\n", 8, textFont);
				}
			}
		}	
		document.add(p);
	}

/**
 * Produces the same centered-title and label/value output as writeTitleCenterAndText.
 */
public void writeTitleAndText(SezioneParte1 sezParte1, Document document)throws IOException {
	if (sezParte1 != null	&& sezParte1.titolo != null) {					
		Paragraph title = new Paragraph();				
		title.setAlignment(Alignment.Center);
		title.addText(sezParte1.titolo.get(0), 8.5f, titleFont);		
		title.addText(" \n\n", 8.5f, titleFont);	
		document.add(title);		
		
		Paragraph tetx = new Paragraph();				
		tetx.setAlignment(Alignment.Left);
		for (int i = 0; i < sezParte1.getTesto().size(); i++) {
			tetx.addText((String) sezParte1.getTesto().get(i) , 8.5f, titleFont);
			tetx.addText((String) sezParte1.getValore().get(i) , 8, textFont);	
			tetx.setLineSpacing(1.5f);
			tetx.addText(" \n" , 8, textFont);	
		}
		document.add(tetx);
	}
	
}


/**
 * Builds the whole body as one string and adds it with a single addText, so labels and values
 * share the 8pt textFont. The heading gets only one newline, giving a tighter gap than the other
 * centered writers.
 */
public void writeTitleAndTextContinuos(SezioneParte1 sezParte1, Document document)throws IOException {
	if (sezParte1 != null	&& sezParte1.titolo != null) {	
		writeLineSeparatorContinuous(document);	
		Paragraph testata = new Paragraph();	
		testata.setAlignment(Alignment.Center);
		testata.addText(sezParte1.titolo.get(0), 8.5f, titleFont);	
		
		testata.addText(" \n", 8.5f, titleFont);
		
		document.add(testata);
		
		Paragraph testo = new Paragraph();	
		testo.setAlignment(Alignment.Left);
		String testoSezione = "";
		for (int i = 0; i < sezParte1.getTesto().size(); i++) {
			testoSezione += (String) sezParte1.getTesto().get(i) 
						  + (String) sezParte1.getValore().get(i) + " \n";
		}
		testo.addText(testoSezione, 8, textFont);			
		document.add(testo);
	}
	
}

	/**
	 * A null list writes nothing, not even the rule; an empty list writes the rule and an empty
	 * paragraph. Each note becomes one line.
	 */
	public void writeNotePrimaParte(ArrayList<String> note, Document document)throws IOException{
		if (note != null	) {			
			writeLineSeparatorContinuousWithoutSpaceOnHead(document);
			Paragraph rigaFinale = new Paragraph();	
			rigaFinale.setAlignment(Alignment.Left);
			for (String riga : note) {
				rigaFinale.addText(riga + "\n", 8, textFont);				
			}	
			document.add(rigaFinale);
		}
	 }
	
	
		/**
		 * The orange rule is followed by a 10pt spacer before the notes.
		 */
		public void writeNotePrimaParteDINFisconline(ArrayList<String> note, Document document)throws Exception{
			if (note != null	) {			
				writeLineOrangeContinuos(document);
				document.add(new VerticalSpacer(10));
				Paragraph rigaFinale = new Paragraph();	
				rigaFinale.setAlignment(Alignment.Left);
				for (String riga : note) {
					rigaFinale.addText(riga + "\n", 8, textFont);				
				}
				document.add(rigaFinale);
			}
		 }
	 

	/**
	 * Only a null section is skipped; titolo is not checked, so the rule is drawn even when there
	 * is no text. getTesto and getValore must both be non-null, with valore at least as long as
	 * testo.
	 */
	public void writeNoteSecondaParte(SezioneParte2 sezParte2, Document document)throws	IOException {
		if (sezParte2 == null	) {
			return;
		}
			
		writeLineSeparatorContinuousSecondaParte(document);
			String testoTot = "";
			Paragraph rigaFinale = new Paragraph();	
			rigaFinale.setAlignment(Alignment.Left);
			for (int i = 0; i < sezParte2.getTesto().size(); i++) {
				testoTot += sezParte2.getTesto().get(i);
				testoTot += sezParte2.getValore().get(i) + "\n";		
			}
			rigaFinale.addText(testoTot, 8, textFont);
			document.add(rigaFinale);	

	}
	
	/**
	 * Same concatenated body as writeNoteSecondaParte, without the preceding rule.
	 */
	public void writeUfficioSecondaParte(SezioneParte2 sezParte2,
			Document document) throws IOException {
		if (sezParte2 == null) {
			return;
		}
		String testoTot = "";
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);
		for (int i = 0; i < sezParte2.getTesto().size(); i++) {
			testoTot += sezParte2.getTesto().get(i);
			testoTot += sezParte2.getValore().get(i) + "\n";		
		}
		rigaFinale.addText(testoTot, 8, textFont);
		document.add(rigaFinale);
	}
	
	
	/**
	 * Renders only the first testo+valore pair as one 10.5pt black line; later entries are
	 * ignored. Nothing is written if either list is null or empty, but sez2Note itself must be
	 * non-null.
	 */
	public void writeComunicazionePrecompilateFisconline (SezioneParte2 sez2Note, Document document) {
		
		if (sez2Note.getTesto() != null 
				&& sez2Note.getTesto().size() > 0 
				&& sez2Note.getValore() != null 
				&& sez2Note.getValore().size() > 0) {
		   Paragraph intest = new Paragraph();
		    
		   String comunicazione = (String) sez2Note.getTesto().get(0) + (String) sez2Note.getValore().get(0);
		   StyledText com = new StyledText(comunicazione, 10.5f, titleFont, Color.BLACK);
		    intest.add(com);
		    document.add(intest);
		} 
	}

}
