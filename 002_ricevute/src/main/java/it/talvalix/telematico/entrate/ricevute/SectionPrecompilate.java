/*
 * Lays out sections of a receipt PDF in two separate ways: methods without a Document parameter
 * write straight into a PDFBox page content stream, while methods taking a Document (mostly named
 * ...2018) append pdfbox-layout elements and let that library place them. The stream methods share
 * the single contentStream and draw at its current text position, so callers must have begun a
 * text block and set a leading first, since showText, newLine and newLineAtOffset are only valid
 * there. Each SezioneParte1 or SezioneParte2 input is read as a label list and a value list
 * indexed together. Most of the methods taking a section return silently when the section or its
 * title is null.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Frame;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.StyledText;

public class SectionPrecompilate {

	/**
	 * Set only by the stream constructor; with the no-argument constructor it stays null, so only
	 * the Document-based methods can be used.
	 */
	private PDPageContentStream contentStream;
	
	/**
	 * Horizontal distance in points from a row's start to its value column; the title/text writers
	 * move right by it before the value and back by the same amount after, so the line start is
	 * unchanged.
	 */
	public static final int 	COLUMN_POSITION = 180;
	/** Pagina */
	public static final PDFont 	NumPagFont		= PDType1Font.COURIER_BOLD; 
	public static final float 	NumPagSize 		= 10.0f;
	/** Casella - Titolo */
	public static final PDFont 	titleFont		= PDType1Font.COURIER_BOLD;
	public static final float 	titleSize 		= 8.5f;
	/** Casella - Testo */
	public static final PDFont 	textFont 		= PDType1Font.COURIER;
	public static final float 	textSize 		= 8.0f;  
	
	private static final float leading 	= 1.5f;
	
	
	/**
	 * Renders only the section's value list as one left-aligned 8-point paragraph, one value per
	 * line; every value, the last included, is followed by a newline, so an empty list yields an
	 * empty paragraph.
	 */
	public void writeTitleAndTextPrecompilataTra(SezioneParte1 sezParte1, Document document) throws IOException {
		ArrayList<String> texts = sezParte1.getValore();
		String testoTot="";
		for(String text:texts){
			testoTot+=text+"\n";
		}
		// Switches the document back to a single vertical flow, so the paragraph is not placed
		// inside a column layout left active by an earlier call.
		document.add( new VerticalLayout() );
        Paragraph parag = new Paragraph();
        parag.setAlignment(Alignment.Left);
        parag.setLineSpacing(1.5f);
        parag.addText(testoTot, 8, textFont);
        document.add( parag );
	}
	
	public SectionPrecompilate(PDPageContentStream contentStream) throws IOException {
		this.contentStream = contentStream;
	}
	
	public SectionPrecompilate() {
	}
	
	/**
	 * Draws a thin black horizontal bar: an empty paragraph framed as a filled rectangle with 250
	 * points of padding left and right and 0.2 top and bottom, about 500 by 0.4 points, with 15
	 * points of margin above and below.
	 */
	public void writeLineSeparator2018(Document document) throws IOException {
		document.add(new VerticalLayout());
		Frame frame = new Frame(new Paragraph());
		frame.setShape(new Rect());
		frame.setPadding(250, 250, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0,0,15,15);
		document.add(frame);
	}

	/**
	 * Writes the section separator string in the body font, then drops one leading to the next
	 * line.
	 */
	public void writeLineSeparator() throws IOException {
		contentStream.setFont(textFont, textSize);
		contentStream.showText(Formatter.getSeparatoreSezione());
		contentStream.newLine();
	}
	
	public void writeLineOrangeContinuosTestata(Document document) throws Exception {
		document.add( new VerticalLayout() );
		document.add(ShapeModel.getShapeLineOrangeSpaceOnBottom());
	}
	
	public void writeLineOrangeContinuos(Document document) throws Exception {
        document.add( new VerticalLayout() );
        document.add(ShapeModel.getShapeLineOrangeSpaceOnTop());
	}
	
	public void writeLineSeparatorContinuos() throws IOException {
		contentStream.setFont(textFont, textSize);
		contentStream.showText(Formatter.getSeparatoreContinuo());
		contentStream.newLine();
	}

	/**
	 * setTextTranslation sets the text matrix to (0, 30) in the current user space, discarding the
	 * current line position, so the page number lands there wherever earlier writing ended.
	 */
	public void writeLinePaginazione(String pagina) throws IOException {
		contentStream.setFont(NumPagFont, NumPagSize);
		contentStream.setTextTranslation(0, 30);
		contentStream.showText(Formatter.getPagina(pagina));
		contentStream.newLine();
	}

	public void writeTitleLine(String titleLine) throws IOException {
		contentStream.setFont(titleFont, titleSize);
		contentStream.showText(titleLine);
	}
	
	/**
	 * Same as writeTitleLine but in the regular Courier face instead of the bold one, still at the
	 * title size.
	 */
	public void writeTitleLineCUR(String titleLine) throws IOException {
		contentStream.setFont(textFont, titleSize);
		contentStream.showText(titleLine);
	}
	
	public void writeTextLine(String textLine) throws IOException {
		contentStream.setFont(SectionPrecompilate.textFont, SectionPrecompilate.textSize);
		contentStream.showText(textLine);
	}

	/**
	 * newLineAtOffset moves from the start of the current line, not from the end of the shown
	 * title, so the value always starts 180 points right of the row start whatever the title
	 * length; a row starting at x=40 puts its value at x=220, and the reverse offset returns the
	 * line start to 40 before newLine drops one leading.
	 */
	public void writeTitleAndTextLine(String titleLine, String textLine) throws IOException {
		writeTitleLine(titleLine);
		contentStream.newLineAtOffset(COLUMN_POSITION, 0);
		writeTextLine(textLine);
		contentStream.newLineAtOffset(-COLUMN_POSITION, 0);
		contentStream.newLine();
	}

	public void writeTitleAndTextLineCUR(String titleLine, String textLine) throws IOException {
		writeTitleLineCUR(titleLine);
		contentStream.newLineAtOffset(COLUMN_POSITION, 0);
		writeTextLine(textLine);
		contentStream.newLineAtOffset(-COLUMN_POSITION, 0);
		contentStream.newLine();
	}
	
	/**
	 * Builds a two-column block: all titles joined into one bold 8.5-point paragraph at most 150
	 * points wide, then all texts joined into one 8-point paragraph in the next column, both with
	 * line spacing 1.5. Rows line up only while every string fits on one line of its column; a
	 * wrapped entry shifts all following rows of that column.
	 */
	public void writeTitleAndText2018(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException {
		// Three columns with 10 points between them; NEWCOLUMN below moves the text paragraph into
		// the second column.
		document.add(new ColumnLayout(3, 10));
		String titoloTot="";
		String testoTot="";
		for(String titolo:titles){
			titoloTot+=titolo+"\n";
		}
		for (String text:texts){
			testoTot+=text+"\n";
		}
		document.add(new ColumnLayout(3, 10));
        Paragraph left = new Paragraph();
        left.setAlignment(Alignment.Left);
        left.setLineSpacing(1.5f);
        left.setMaxWidth(150);        
        left.addText(titoloTot, 8.5f, titleFont);
        document.add(left, VerticalLayoutHint.LEFT);
        document.add(ColumnLayout.NEWCOLUMN);
        Paragraph right = new Paragraph();
        right.setAlignment(Alignment.Left);
        right.setLineSpacing(1.5f);
        // Text column width is half the page width plus 100 points, e.g. 397.5 points on a
        // 595-point-wide page.
        right.setMaxWidth(document.getPageWidth()/2f+100);
        right.addText(testoTot, 8f, textFont);
        document.add( right );
	}

	/**
	 * Pairs titles and texts by index while both have entries; extra texts are written alone in
	 * the value column, one per line, and extra titles are dropped. With 2 titles and 4 texts,
	 * rows 0 and 1 get title plus text, then texts 2 and 3 appear under the value column with no
	 * title.
	 */
	public void writeTitleAndText(ArrayList<String> title, ArrayList<String> text) throws IOException {
		  for (int i = 0; i<title.size() && i<text.size(); i++) {
		    writeTitleAndTextLine(title.get(i), text.get(i));
		  }
		  // Shifts the line start to the value column once for all trailing texts and restores it
		  // afterwards, even when there are none.
		  contentStream.newLineAtOffset(COLUMN_POSITION, 0);
		  for (int i = title.size(); i<text.size(); i++) {
		    writeTextLine(text.get(i));
		    contentStream.newLine();
		  }
		  contentStream.newLineAtOffset(-COLUMN_POSITION, 0);
	}
	
	/**
	 * Same pairing as writeTitleAndText, but titles go through writeTitleAndTextLineCUR and so use
	 * the regular face.
	 */
	public void writeTitleAndTextCUR(ArrayList<String> title, ArrayList<String> text) throws IOException {
		  for (int i = 0; i<title.size() && i<text.size(); i++) {
		    writeTitleAndTextLineCUR(title.get(i), text.get(i));
		  }
		  contentStream.newLineAtOffset(COLUMN_POSITION, 0);
		  for (int i = title.size(); i<text.size(); i++) {
		    writeTextLine(text.get(i));
		    contentStream.newLine();
		  }
		  contentStream.newLineAtOffset(-COLUMN_POSITION, 0);
	}

	/**
	 * Writes the title and text columns with no rule before them; the next two methods differ only
	 * in drawing a black bar or an orange line first.
	 */
	public void writeTitleAndTextWithoutLine2018(SezioneParte1 sezParte1, Document document) throws IOException {
		if (sezParte1==null || sezParte1.titolo==null) return;
		writeTitleAndText2018(sezParte1.titolo, sezParte1.testo, document);
	}
	
	public void writeTitleAndText2018(SezioneParte1 sezParte1, Document document) throws IOException {
		if (sezParte1==null || sezParte1.titolo==null) return;
		writeLineSeparator2018(document);
		writeTitleAndText2018(sezParte1.titolo, sezParte1.testo, document);
	}
	
	public void writeTitleAndTextHead2018(SezioneParte1 sezParte1, Document document) throws Exception {
        if (sezParte1==null || sezParte1.titolo==null) return;
        writeLineOrangeContinuos(document);
        writeTitleAndText2018(sezParte1.titolo, sezParte1.testo, document);
    }
	
	/**
	 * Stream counterpart of writeTitleAndTextHead2018: a continuous separator line, then the
	 * title/text rows with bold titles.
	 */
	public void writeTitleAndTextHead(SezioneParte1 sezParte1) throws IOException {
		if (sezParte1==null || sezParte1.titolo==null) return;
		writeLineSeparatorContinuos();
		writeTitleAndText(sezParte1.titolo, sezParte1.testo);
	}
	
	public void writeTitleAndTextHeadCUR(SezioneParte1 sezParte1) throws IOException {
		if (sezParte1==null || sezParte1.titolo==null) return;
		writeLineSeparatorContinuos();
		writeTitleAndTextCUR(sezParte1.titolo, sezParte1.testo);
	}
	/**
	 * Centres the single title string: the x offset comes from Utility.getXForCenter with the body
	 * font and size, is applied before the title and undone after newLine, so the rows below start
	 * back at the margin. Each row prints testo[i] directly followed by valore[i]; the value list
	 * needs at least as many entries as the text list.
	 */
	public void writeTitleAndText(SezioneParte2 sezParte2, PDPage page) throws IOException {
		if (sezParte2==null || sezParte2.titolo==null) return;
		writeLineSeparator();
		float x = Utility.getXForCenter(page, textFont, textSize, sezParte2.titolo);
		contentStream.newLineAtOffset(x, 0);
		contentStream.setFont(titleFont, titleSize);
		contentStream.showText(sezParte2.titolo);
		contentStream.newLine();
		contentStream.newLineAtOffset(-x, 0);
		contentStream.setFont(SectionPrecompilate.textFont, SectionPrecompilate.textSize);
		for (int i=0; i<sezParte2.getTesto().size(); i++) {
			contentStream.showText(sezParte2.getTesto().get(i));
			contentStream.showText(sezParte2.getValore().get(i));
			contentStream.newLine();
		}
	}
	/**
	 * Adds 10 points of space, an orange rule, a section shape carrying the title, 5 points of
	 * space, then one paragraph with a line per text entry. A null text is left out of its line
	 * and values are appended only when the value list exists, so a section with texts but no
	 * values still prints its labels.
	 */
	public void writeTitleCenterAndTextContinuos2018(SezioneParte2 sezParte2, Document document) throws Exception {
        if (sezParte2==null || sezParte2.titolo==null) return;
        float startSize=10;
        document.add( new VerticalSpacer( startSize ) );
        writeLineOrangeContinuosTestata(document);
        document.add(ShapeModel.getShapeSection(sezParte2.titolo));
        document.add( new VerticalSpacer( 5 ) );
        Paragraph testo = new Paragraph();
        testo.setAlignment(Alignment.Left);
        for (int i=0; i<sezParte2.getTesto().size(); i++) {
            String riga="";
            if(sezParte2.getTesto().get(i)!=null){
                riga+=sezParte2.getTesto().get(i);
            }
            if(sezParte2.getValore()!=null){
                riga+=sezParte2.getValore().get(i);
            }
            testo.addText(riga+"\n", 8f, CommonConstant.textFont);
        }
        document.add( testo );
    }

	/**
	 * Stream form of the centred-title section with a continuous separator; it skips null texts
	 * and a null value list, yet still ends a line for every text entry.
	 */
	public void writeTitleAndTextContinuos(SezioneParte2 sezParte2, PDPage page) throws IOException {
		if (sezParte2==null || sezParte2.titolo==null) return;
		writeLineSeparatorContinuos();
		float x = Utility.getXForCenter(page, textFont, textSize, sezParte2.titolo);
		contentStream.newLineAtOffset(x, 0);
		contentStream.setFont(titleFont, titleSize);
		contentStream.showText(sezParte2.titolo);
		contentStream.newLine();
		contentStream.newLineAtOffset(-x, 0);
		contentStream.setFont(SectionPrecompilate.textFont, SectionPrecompilate.textSize);
		for (int i=0; i<sezParte2.getTesto().size(); i++) {
			if (sezParte2.getTesto().get(i)!=null)
				contentStream.showText(sezParte2.getTesto().get(i));
			if (sezParte2.getValore()!=null)
				contentStream.showText(sezParte2.getValore().get(i));
			contentStream.newLine();
		}
	}
	
	/**
	 * Uses only the first title, centred and then moved 60 points left, with no separator before
	 * it. In each row the label is bold and the value regular, so the font is switched twice per
	 * row.
	 */
	public void writeTitleAndText(SezioneParte1 sezParte1, PDPage page) throws IOException {
		if (sezParte1==null || sezParte1.titolo==null) return;
		
		// If centring gives x=200 the title starts at 140, and the same 140 is subtracted after
		// newLine to return to the margin.
		float x = Utility.getXForCenter(page, textFont, textSize, sezParte1.titolo.get(0)) - 60;

		contentStream.newLineAtOffset(x, 0);
		contentStream.setFont(titleFont, titleSize);
		contentStream.showText(sezParte1.titolo.get(0));
		contentStream.newLine();
		contentStream.newLineAtOffset(-x, 0);

		contentStream.setFont(SectionPrecompilate.textFont, SectionPrecompilate.textSize);
		for (int i=0; i<sezParte1.getTesto().size(); i++) {
			contentStream.setFont(titleFont, titleSize);
			contentStream.showText(sezParte1.getTesto().get(i));
			contentStream.setFont(SectionPrecompilate.textFont, SectionPrecompilate.textSize);
			contentStream.showText(sezParte1.getValore().get(i));
			contentStream.newLine();
		}
	}
	/**
	 * Like the previous method but preceded by a continuous separator, without the 60-point shift,
	 * and with labels and values in the same regular font.
	 */
	public void writeTitleAndTextContinuos(SezioneParte1 sezParte1, PDPage page) throws IOException {
		if (sezParte1==null || sezParte1.titolo==null) return;
		writeLineSeparatorContinuos();
		float x = Utility.getXForCenter(page, textFont, textSize, sezParte1.titolo.get(0));
		contentStream.newLineAtOffset(x, 0);
		contentStream.setFont(titleFont, titleSize);
		contentStream.showText(sezParte1.titolo.get(0));
		contentStream.newLine();
		contentStream.newLineAtOffset(-x, 0);
		contentStream.setFont(SectionPrecompilate.textFont, SectionPrecompilate.textSize);
		for (int i=0; i<sezParte1.getTesto().size(); i++) {
			contentStream.showText(sezParte1.getTesto().get(i));
			contentStream.showText(sezParte1.getValore().get(i));
			contentStream.newLine();
		}
	}

	/**
	 * Prints only the first label and value on one line with no setFont call, so it uses whatever
	 * font the previous stream write left set; both lists need at least one entry.
	 */
	public void writeNote(SezioneParte2 sezParte2) throws IOException {
		if (sezParte2==null)
			return;
		contentStream.showText(sezParte2.getTesto().get(0));
		contentStream.showText(sezParte2.getValore().get(0));
		contentStream.newLine();
	}
	
	/**
	 * Note section drawn as a separator followed by the title/text rows.
	 */
	public void writeNote(SezioneParte1 sezParte1) throws IOException {
		if (sezParte1==null || sezParte1.titolo==null) 
			return;
		writeLineSeparator();
		writeTitleAndText(sezParte1.titolo, sezParte1.testo);		
	}

    /**
     * Writes a plain title, 25 points of space, then one block per row whose text is non-blank;
     * rows with a null or blank text are skipped even when they carry a value.
     */
    public void writeParte3Precompilate2018(SezioneParte2 parte3, Document document) throws IOException {
        if (parte3==null || parte3.titolo==null) return;
        Paragraph titolo = new Paragraph();
        titolo.addText(parte3.titolo, 8, CommonConstant.textFont);
        document.add( titolo );
        document.add( new VerticalSpacer( 25f ) );
        for (int i=0; i<parte3.getTesto().size(); i++) {
            String riga="";
            if(parte3.getTesto()!=null && parte3.getTesto().get(i)!=null && !parte3.getTesto().get(i).trim().equals("")){
                if(parte3.getTesto().get(i)!=null && !parte3.getTesto().get(i).trim().equals("")){
                    riga+=parte3.getTesto().get(i);
                    // A label containing DICHIARANTE is kept in riga instead of being written as a
                    // bold title, so it reaches writeTextDocument together with its value, e.g.
                    // label "DICHIARANTE: " and value "X" become the single line "DICHIARANTE: X".
                    if (!parte3.getTesto().get(i).trim().contains("DICHIARANTE")){
                       riga+="\n";
                       writeTitleDocument(riga, document); 
                       riga="";
                    }                    
                }
                if(parte3.getValore().get(i)!=null && !parte3.getValore().get(i).trim().equals("")){
                    riga+=parte3.getValore().get(i);
                    riga+="\n";
                    writeTextDocument(riga, document);
                    // A black bar follows a written value unless its row is the last index of the
                    // list; if the final rows are skipped, the last written value still gets a
                    // bar.
                    if (i!=parte3.getTesto().size()-1){
                       writeLineSeparator2018(document); 
                    }                    
                }
            }            
        }
    }

    private void writeTextDocument(String riga, Document document) throws IOException {
        if (riga == null) return;
        Paragraph testo = new Paragraph();
        testo.addText(riga, 8, CommonConstant.textFont);
        document.add( testo );
    }

    /**
     * Like writeTextDocument but at 8.5 points in the title font and followed by 5 points of
     * space.
     */
    private void writeTitleDocument(String riga, Document document) throws IOException {
        if (riga == null) return;
        Paragraph testo = new Paragraph();
        testo.addText(riga, 8.5f, CommonConstant.titleFont);
        document.add( testo );
        document.add( new VerticalSpacer( 5 ) );
    }

    /**
     * Writes the first label and first value concatenated as one 10.5-point bold black line;
     * nothing is added unless both lists exist and are non-empty.
     */
    public void writeComunicazione2018(SezioneParte2 sez2Note, Document document) {
        if(sez2Note.getTesto()!=null && sez2Note.getTesto().size()>0 && sez2Note.getValore()!=null && sez2Note.getValore().size()>0){
            Paragraph intest = new Paragraph();
            String comunicazione = sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
            StyledText com = new StyledText(comunicazione, 10.5f, titleFont, Color.BLACK);
            intest.add(com);
            document.add(intest);
        }
    }

}
