/*
 * Lays out the sections of a receipt as PDF content on an rst.pdfbox.layout Document, using
 * PDFBox's built-in Courier fonts. Most public write methods first return silently when the
 * section object or its title is null, then may draw a separator, then add a title paragraph and a
 * body built from the section's testo, valore and titolo lists, read by matching index. Separators
 * are either thin black bars, made as rectangle Frames around empty paragraphs, or orange lines
 * from ShapeModel. The Document holds the layout state: several methods add a VerticalLayout or
 * ColumnLayout first, and every later element flows in whichever layout was added last, so call
 * order matters.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;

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
import rst.pdfbox.layout.text.Indent;
import rst.pdfbox.layout.text.SpaceUnit;
import rst.pdfbox.layout.text.StyledText;

/**
 * Holds no instance state; every method writes straight into the Document it is given, so one
 * instance can be reused for any number of documents.
 */
public class Section {
	   
	/**
	 * Bold Courier at 10 pt for page numbering text.
	 */
	public static final PDFont   NumPagFont  = PDType1Font.COURIER_BOLD;
	public static final float NumPagSize  = 10;
	
	/**
	 * Labels and section titles use bold Courier at 8.5 pt, half a point larger than body text so
	 * they stand out within a line.
	 */
	public static final PDFont titleFont    = PDType1Font.COURIER_BOLD;
	public static final float titleSize     = 8.5f;
	
	/**
	 * Regular Courier at 8 pt for values and notes.
	 */
	public static final PDFont   textFont  = PDType1Font.COURIER;
	public static final float textSize  = 8;

	/**
	 * Line spacing factor 1.3 for the column-style paragraphs; the label/value paragraphs further
	 * down set 1.5 instead.
	 */
	private static final float leading = 1.3f;

    /**
     * Draws two black bars side by side in a three-column layout, a short one in the first column
     * and a long one in the second, and leaves that ColumnLayout active for whatever is added
     * next. Each bar is a Frame around an empty paragraph whose padding gives its size: 0.2 pt
     * above and below makes a bar about 0.4 pt tall, with 5 pt margin above and below.
     */
    public void writeLineSeparator2017(Document document) throws IOException
	{
		// Three columns with 10 pt gaps between them.
		document.add(new ColumnLayout(3, 10f));
		Paragraph p = new Paragraph( );
		Frame frame = new Frame(p);
		frame.setShape(new Rect());
		// Padding is left 10, right 145, top 0.2, bottom 0.2, so the first bar spans about 155 pt
		// horizontally.
		frame.setPadding(10f, 145f, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0f, 0, 5, 5);
		
		document.add( p, VerticalLayoutHint.LEFT );
		document.add(frame);


		// Closes the first column so the second bar starts at the top of the next column instead
		// of under the first.
		document.add( ColumnLayout.NEWCOLUMN);
		    
		Paragraph right = new Paragraph();
		right.setAlignment( Alignment.Left );
		right.setLineSpacing( leading );
		// Width is half the page plus 100 pt; for a 595 pt wide page that is 397.5 pt.
		right.setMaxWidth(document.getPageWidth()/2+100);
		
		Frame frame2 = new Frame(right);
		frame2.setShape(new Rect());
		// Right padding 322 with left 10 makes this bar about 332 pt long, more than twice the
		// first one.
		frame2.setPadding(10f, 322f, 0.2f, 0.2f);
		frame2.setBackgroundColor(Color.black);
		frame2.setMargin(0f, 0, 5, 5);
		document.add(frame2);

	}
    /**
     * Produces the same two bars, same sizes and margins, as writeLineSeparator2017, and likewise
     * leaves the three-column layout active for the next element.
     */
    public void writeLineSeparator2018(Document document) throws IOException
	{
		document.add(new ColumnLayout(3, 10f));
		Paragraph p = new Paragraph( );
		Frame frame = new Frame(p);
		frame.setShape(new Rect());
		frame.setPadding(10f, 145f, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0f, 0, 5, 5);
		
		document.add( p, VerticalLayoutHint.LEFT );
		document.add(frame);


		document.add( ColumnLayout.NEWCOLUMN);
		    
		Paragraph right = new Paragraph();
		right.setAlignment( Alignment.Left );
		right.setLineSpacing( leading );
		right.setMaxWidth(document.getPageWidth()/2+100);
		
		Frame frame2 = new Frame(right);
		frame2.setShape(new Rect());
		frame2.setPadding(10f, 322f, 0.2f, 0.2f);
		frame2.setBackgroundColor(Color.black);
		frame2.setMargin(0f, 0, 5, 5);
		document.add(frame2);

	}

	/**
	 * Draws one bar across the page in a single-column flow: 250 pt padding on each side makes it
	 * about 500 pt wide and 0.4 pt tall, with 5 pt space above and below.
	 */
	public void writeLineSeparatorContinuous2017(Document document) throws IOException {
		// Switching back to VerticalLayout ends any column layout left by an earlier call, so the
		// bar is not squeezed into one column.
		document.add(new VerticalLayout());
		Frame frame = new Frame(new Paragraph( ));
		frame.setShape(new Rect());
		frame.setPadding(250f, 250f, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0f, 0, 5, 5);
		document.add(frame);
	}
	/**
	 * Same geometry and margins as writeLineSeparatorContinuous2017; the 2018 second-part sections
	 * call this one before their title.
	 */
	public void writeLineSeparatorContinuousSecondaParte2018(Document document) throws IOException {
		document.add(new VerticalLayout());
		Frame frame = new Frame(new Paragraph( ));
		frame.setShape(new Rect());
		frame.setPadding(250f, 250f, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0f, 0, 5, 5);
		document.add(frame);
	}
	 /**
	  * Bottom margin is only 1 pt instead of 5, and a 0.1 pt spacer follows, so the content after
	  * this bar sits much closer to it than after the other continuous bars.
	  */
	 public void writeLineSeparatorContinuous2018(Document document) throws IOException {
			document.add(new VerticalLayout());
			Frame frame = new Frame(new Paragraph( ));
			frame.setShape(new Rect());
			frame.setPadding(250f, 250f, 0.2f, 0.2f);
			frame.setBackgroundColor(Color.black);
			frame.setMargin(0f, 0, 5, 1);
			document.add(frame);
			document.add(new VerticalSpacer(0.1f)); 
		}
	/**
	 * Margins are 5 pt above and below, the same as writeLineSeparatorContinuous2017.
	 */
	public void writeLineSeparatorContinuousWithoutSpaceOnHead2018(Document document) throws IOException {
		document.add(new VerticalLayout());
		Frame frame = new Frame(new Paragraph( ));
		frame.setShape(new Rect());
		frame.setPadding(250f, 250f, 0.2f, 0.2f);
		frame.setBackgroundColor(Color.black);
		frame.setMargin(0f, 0, 5, 5);
		document.add(frame);
	}
	/**
	 * Adds ShapeModel's orange line that carries its spacing below the line; used before a section
	 * header shape.
	 */
	public void writeLineOrangeContinuosTestata(Document document) throws Exception {
		document.add(new VerticalLayout());
		document.add(ShapeModel.getShapeLineOrangeSpaceOnBottom()); 
	}

	/**
	 * Adds ShapeModel's orange line that carries its spacing above the line.
	 */
	public void writeLineOrangeContinuos2018(Document document) throws Exception {
		document.add(new VerticalLayout());
		document.add(ShapeModel.getShapeLineOrangeSpaceOnTop()); 
	}
	/**
	 * Prints labels in a narrow left column (bold) and values in a wider right column (regular),
	 * each list joined into one multi-line string. Rows line up only while every entry fits on one
	 * line: a wrapped entry pushes every later row of that column down. Empty lists produce empty
	 * paragraphs.
	 */
	public void writeTitleAndTextInColumn2017( ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException
	{
		document.add(new ColumnLayout(3, 10f));

		String titoloTot = "";
		String testoTot = "";
		// Each entry ends with a newline, including the last; ["A","B"] becomes "A\nB\n".
		for ( String titolo : titles ) {
			titoloTot = titoloTot + titolo+"\n";
		}
		for ( String text : texts ) {
			testoTot = testoTot + text + "\n";
		}
		 
		document.add(new ColumnLayout(3, 10f));
		Paragraph left = new Paragraph();
		left.setAlignment( Alignment.Left );
		left.setLineSpacing( leading );
		// 150 pt keeps the labels inside the first column.
		left.setMaxWidth(150);
		left.addText( titoloTot, titleSize, titleFont);

		document.add( left, VerticalLayoutHint.LEFT );

		// Moves to the next column so values start beside the labels rather than below them.
		document.add( ColumnLayout.NEWCOLUMN);
		    
		Paragraph right = new Paragraph();
		right.setAlignment( Alignment.Left );
		right.setLineSpacing( leading );
		// Width is half the page plus 100 pt, letting the values run over the remaining column
		// space.
		right.setMaxWidth(document.getPageWidth()/2+100);

		right.addText( testoTot, textSize, textFont);
		document.add(right);
	}
	/**
	 * Same two-column layout as writeTitleAndTextInColumn2017, but the left column uses the
	 * regular 8 pt text font instead of the bold title font.
	 */
	public void writeTextAndTextInColumn2017( ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException
	{
		document.add(new ColumnLayout(3, 10f));

		String titoloTot = "";
		String testoTot = "";
		for ( String titolo : titles ) {
			titoloTot = titoloTot + titolo+"\n";
		}
		for ( String text : texts ) {
			testoTot = testoTot + text + "\n";
		}
		 
		document.add(new ColumnLayout(3, 10f));
		Paragraph left = new Paragraph();
		left.setAlignment( Alignment.Left );
		left.setLineSpacing( leading );
		left.setMaxWidth(150);
		left.addText( titoloTot, textSize, textFont);

		document.add( left, VerticalLayoutHint.LEFT );

		document.add( ColumnLayout.NEWCOLUMN);
		    
		Paragraph right = new Paragraph();
		right.setAlignment( Alignment.Left );
		right.setLineSpacing( leading );
		right.setMaxWidth(document.getPageWidth()/2+100);

		right.addText( testoTot, textSize, textFont);
		document.add(right);
	}
    /**
     * Builds one paragraph in which each row is an Indent holding the label in a 169 pt wide area,
     * followed by the value, so values start at the same x position regardless of label length.
     * Rows run to the longer of the two lists. Example with 2 labels and 3 values: rows 0 and 1
     * print label plus value and newline; row 2 gets an empty indent plus the last value.
     */
    public void writeTextAndTextInColumn2018( ArrayList<String> titolo, ArrayList<String> testo, Document document) throws IOException
    {
    	// INSERISCO TESTO
    	int size =0;
    	// Taking the larger size lets every entry of both lists be printed; shorter list positions
    	// are filled with an empty label or a bare newline.
    	if (titolo.size()>testo.size())
    		size = titolo.size();
    	else
    		size = testo.size();
    	
    	// Returns to single-column flow, which ends any ColumnLayout left by a preceding
    	// separator.
    	document.add(new VerticalLayout());
    	Paragraph p = new Paragraph( );
		p.setLineSpacing( leading );
		for(int i = 0; i < size; i++ )
    	{
			if(i>=titolo.size())
				p.add(new Indent("", 169f, SpaceUnit.pt, textSize, textFont));
			else
				p.add(new Indent(titolo.get(i), 169f, SpaceUnit.pt, textSize, textFont));
			
			if(i>=testo.size())
				p.addText("\n",textSize,textFont);
			else if(i == testo.size()-1)
				p.addText(testo.get(i),textSize,textFont);
			else
				p.addText(testo.get(i)+"\n",textSize,textFont);
    	}
		
    	document.add(p);	
    }
    /**
     * Prints the two-row codes block only when the section and its title list exist; no separator
     * is drawn first.
     */
    public void writeSezioneCodiciWithoutLine2018(SezioneParte1 sezParte1, Document document) throws IOException {
		if( sezParte1 == null || sezParte1.titolo == null )
			return;
		
		writeSezioneCodici2018(sezParte1.titolo, sezParte1.testo, document);
	}
    /**
     * Draws the tight continuous 2018 bar before the codes block; a null section or title list
     * skips both.
     */
    public void writeSezioneCodiciWithLine2018(SezioneParte1 sezParte1, Document document) throws IOException {
		if( sezParte1 == null || sezParte1.titolo == null )
			return;
		
		writeLineSeparatorContinuous2018(document);
		writeSezioneCodici2018(sezParte1.titolo, sezParte1.testo, document);
	}
	
	 /**
	  * Continuous 2018 bar followed by the indented label/value rows with bold labels.
	  */
	 public void writeTitleAndTextWithLineContinuous2018(SezioneParte1 sezParte1, Document document) throws IOException {
			if( sezParte1 == null || sezParte1.titolo == null )
				return;
			
			writeLineSeparatorContinuous2018(document);
			writeTitleAndTextInColumn2018(sezParte1.titolo, sezParte1.testo, document);
	}
	 
	 /**
	  * Orange line followed by the indented label/value rows with bold labels; throws Exception
	  * because the orange-line helper does.
	  */
	 public void writeTitleAndTextInColumnPrecompilataFisconline2018(SezioneParte1 sezParte1, Document document) throws Exception {
			if( sezParte1 == null || sezParte1.titolo == null )
				return;
			
			writeLineOrangeContinuos2018(document);
			writeTitleAndTextInColumn2018(sezParte1.titolo, sezParte1.testo, document);
	}
	/**
	 * Continuous 2017 bar followed by the two-column layout with regular-font labels.
	 */
	public void writeTitleAndTextInColumnCUR2017(SezioneParte1 sezParte1, Document document) throws IOException {
		if( sezParte1 == null || sezParte1.titolo == null )
			return;
		
		writeLineSeparatorContinuous2017(document);
		writeTextAndTextInColumn2017(sezParte1.titolo, sezParte1.testo, document);
	}
	/**
	 * Continuous 2018 bar followed by the indented rows with regular-font labels.
	 */
	public void writeTitleAndTextInColumnCUR2018(SezioneParte1 sezParte1, Document document) throws IOException {
		if( sezParte1 == null || sezParte1.titolo == null )
			return;
		
		writeLineSeparatorContinuous2018(document);
		writeTextAndTextInColumn2018(sezParte1.titolo, sezParte1.testo, document);

}
	 /**
	  * Writes a section with a framed header: 10 pt space, orange line, a ShapeModel shape
	  * carrying the title, 5 pt space, then one line per testo index. Each line joins label and
	  * value, leaving out either part when it is blank. The valore list must have an entry at
	  * every testo index, and those entries are trimmed, so they must be non-null whenever the
	  * list exists.
	  */
	 public void writeTitleCenterAndTextPrecompilataFisconline2018(SezioneParte2 sezParte2, Document document) throws Exception{
 			if( sezParte2 == null || sezParte2.titolo == null )
				return;
 		 	
 			document.add(new VerticalSpacer(10f));
 			writeLineOrangeContinuosTestata(document);
			document.add(ShapeModel.getShapeSection(sezParte2.titolo));
 			document.add(new VerticalSpacer(5f));
 			Paragraph testo = new Paragraph();
			testo.setAlignment( Alignment.Left );
			for (int i = 0; i < sezParte2.getTesto().size(); i++) {
				String riga = "";
			     // A blank label is left out but the row still prints, so blank rows still produce
			     // an empty line.
			     if(sezParte2.getTesto().get(i)!=null && !sezParte2.getTesto().get(i).trim().equals(""))
			    	 riga = riga + sezParte2.getTesto().get(i);
			     if(sezParte2.getValore()!=null && !sezParte2.getValore().get(i).trim().equals(""))
			    	 riga = riga + sezParte2.getValore().get(i);
			     testo.addText(riga+"\n", 8f, CommonConstant.textFont);
			}
			document.add(testo);
			
	}
	 /**
	  * Continuous 2017 bar, then the title centered, then one left-aligned line per testo index
	  * joining label and value, then 5 pt space. The title is followed by " \n\n", which ends its
	  * line and adds one empty line before the body.
	  */
	 public void writeTitleCenterAndText2017(SezioneParte2 sezParte2, Document document) throws IOException{
			if( sezParte2 == null || sezParte2.titolo == null )
				return;
			
			writeLineSeparatorContinuous2017(document);
			Paragraph title = new Paragraph();
			title.setAlignment( Alignment.Center );
			title.addText( sezParte2.titolo,titleSize,titleFont);
			title.addText( " \n\n",titleSize,titleFont);
			document.add(title);
			
			Paragraph testo = new Paragraph();
			testo.setAlignment( Alignment.Left );
			for (int i = 0; i < sezParte2.getTesto().size(); i++) {
				String riga = "";
			     if(sezParte2.getTesto().get(i)!=null)
			    	 riga = riga + sezParte2.getTesto().get(i);
			     // When valore exists it is read at every testo index, so it needs at least as
			     // many entries as testo.
			     if(sezParte2.getValore()!=null)
			    	 riga = riga + sezParte2.getValore().get(i);
			     testo.addText(riga+"\n", 8f, CommonConstant.textFont);
			}
			document.add(testo);
			document.add(new VerticalSpacer(5f));
	}

	/**
	 * Draws the two-bar column separator, then a centered title and label/value lines like
	 * writeTitleCenterAndText2017, without the trailing spacer.
	 */
	public void writeTitleCenterAndTextWithLineHead2018(SezioneParte2 sezParte2, Document document) throws IOException{
			if( sezParte2 == null || sezParte2.titolo == null )
				return;
			
			writeLineSeparator2018(document);
			// writeLineSeparator2018 leaves a three-column layout active; this switch puts the
			// title back in full-width single-column flow so it can be centered across the page.
			document.add(new VerticalLayout());
			Paragraph title = new Paragraph();
			title.setAlignment( Alignment.Center );
			title.addText( sezParte2.titolo,titleSize,titleFont);
			title.addText( " \n\n",titleSize,titleFont);
			document.add(title);
			
			Paragraph testo = new Paragraph();
			testo.setAlignment( Alignment.Left );
			for (int i = 0; i < sezParte2.getTesto().size(); i++) {
				String riga = "";
			     if(sezParte2.getTesto().get(i)!=null)
			    	 riga = riga + sezParte2.getTesto().get(i);
			     if(sezParte2.getValore()!=null)
			    	 riga = riga + sezParte2.getValore().get(i);
			     testo.addText(riga+"\n", 8f, CommonConstant.textFont);
			}
			document.add(testo);
	}
		
	/**
	 * Same title and body as writeTitleCenterAndTextWithLineHead2018, preceded by the full-width
	 * second-part bar instead of the column bars.
	 */
	public void writeTitleCenterAndTextWithLineContinuous2018(SezioneParte2 sezParte2, Document document) throws IOException{
		if( sezParte2 == null || sezParte2.titolo == null )
			return;
		
		writeLineSeparatorContinuousSecondaParte2018(document);
		Paragraph title = new Paragraph();
		title.setAlignment( Alignment.Center );
		title.addText( sezParte2.titolo,titleSize,titleFont);
		title.addText( " \n\n",titleSize,titleFont);
		document.add(title);
		
		Paragraph testo = new Paragraph();
		testo.setAlignment( Alignment.Left );
		for (int i = 0; i < sezParte2.getTesto().size(); i++) {
			String riga = "";
		     if(sezParte2.getTesto().get(i)!=null)
		    	 riga = riga + sezParte2.getTesto().get(i);
		     if(sezParte2.getValore()!=null)
		    	 riga = riga + sezParte2.getValore().get(i);
		     testo.addText(riga+"\n", 8f, CommonConstant.textFont);
		}
		document.add(testo);
	}
	
	 /**
	  * Prints the first title centered, then label/value rows with bold labels. A value starting
	  * with "Li," that has at least two more rows after it closes the current paragraph with a 50
	  * pt left margin and starts a new page through Utilita before the remaining rows. Example
	  * with 5 rows: "Li," at index 2 breaks the page (5 > 4), at index 3 it does not (5 > 5 is
	  * false).
	  */
	 public void writeTitleAndTextRicevuteTesto(SezioneParte1 sezParte1, Document document, String siglaFornitura, String testoModello, String tipoChiamata) throws Exception {
			if( sezParte1 == null || sezParte1.titolo == null )
				return;
			
			Paragraph title = new Paragraph();
			title.setAlignment( Alignment.Center );
			title.addText(sezParte1.titolo.get(0),titleSize, titleFont );
			title.addText(" \n\n", titleSize, titleFont );
			document.add(title);
			
			Paragraph tetx = new Paragraph();
			tetx.setAlignment( Alignment.Left );
			for ( int i = 0; i < sezParte1.getTesto().size(); i++ ) {
				// Values are read with startsWith, so every valore entry up to testo's size must
				// be non-null.
				if (sezParte1.getValore().get(i).startsWith("Li,") && (sezParte1.getTesto().size()> i + 2)) {
					tetx.addText( sezParte1.getTesto().get(i),titleSize, titleFont );
					tetx.addText( sezParte1.getValore().get(i),textSize, textFont );
					tetx.setLineSpacing(1.5f);
					tetx.addText(" \n", textSize, textFont );
					// The paragraph is flushed here, with this row included, so it stays on the
					// current page before the new page is added.
					document.add(tetx, new VerticalLayoutHint( Alignment.Left, 50f, 0f, 0f, 0f ));
					Utilita.addNewPageRicevuteTesto(document, siglaFornitura, tipoChiamata, testoModello);
					// The new paragraph begins with blank lines so the rows after the break do not
					// start at the very top of the new page.
					tetx = new Paragraph();
					tetx.setAlignment( Alignment.Left );
					tetx.addText( " \n\n",titleSize, titleFont);
				} else {
					tetx.addText( sezParte1.getTesto().get(i),titleSize, titleFont);
					tetx.addText( sezParte1.getValore().get(i),textSize, textFont);
					tetx.setLineSpacing(1.5f);
					tetx.addText( " \n", textSize, textFont );
				}
			}
			// Final block is inset 50 pt on both left and right.
			document.add(tetx, new VerticalLayoutHint( Alignment.Left, 50f, 50f, 0f, 0f ));
	 }
	 
	 /**
	  * Prints only label/value rows at 1.5 line spacing; the title list must be non-null to pass
	  * the guard but none of its entries is printed.
	  */
	 public void writeDIN( SezioneParte1 sezParte1, Document document ) throws IOException {
			if( sezParte1 == null || sezParte1.titolo == null )
				return;
			
			Paragraph tetx = new Paragraph();
			tetx.setAlignment( Alignment.Left );
			tetx.setLineSpacing(1.5f);
			for ( int i = 0; i < sezParte1.getTesto().size(); i++ ) {
				tetx.addText( sezParte1.getTesto().get(i),titleSize, titleFont);
				tetx.addText( sezParte1.getValore().get(i),textSize, textFont);
				tetx.addText( " \n", textSize, textFont );
			}
			document.add(tetx);
	 }
	
	 /**
	  * Centers the first title, then one row per testo index with a bold label and a regular
	  * value; the title list needs at least one entry, and valore at least as many entries as
	  * testo.
	  */
	 public void writeTitleCenterAndTextGeneric(SezioneParte1 sezParte1, Document document) throws IOException{
			if( sezParte1 == null || sezParte1.titolo == null )
				return;
			
			Paragraph title = new Paragraph();
			title.setAlignment( Alignment.Center );
			title.addText(sezParte1.titolo.get(0),titleSize, titleFont );
			title.addText(" \n\n",titleSize, titleFont );
			document.add(title);
			
			Paragraph tetx = new Paragraph();
			tetx.setAlignment( Alignment.Left );
			for (int i = 0; i < sezParte1.getTesto().size(); i++) {
				 tetx.addText(sezParte1.getTesto().get(i),titleSize, titleFont );
				 tetx.addText(sezParte1.getValore().get(i),textSize, textFont );
				 // Setting the spacing on every pass is harmless; the paragraph ends up with 1.5
				 // either way.
				 tetx.setLineSpacing( 1.5f );
				 tetx.addText(" \n", textSize, textFont );
			}
			document.add(tetx);
	}

	/**
	 * Continuous 2017 bar followed by the two-column layout with bold labels.
	 */
	public void writeTitleAndTextInColumnWitLineContinuousHead2017(SezioneParte1 sezParte1, Document document) throws IOException {
		if( sezParte1 == null || sezParte1.titolo == null )
			return;
			
		writeLineSeparatorContinuous2017(document);
		writeTitleAndTextInColumn2017(sezParte1.titolo, sezParte1.testo, document);
	}
	
	/**
	 * Column separator bars followed by the indented rows; the indented writer adds its own
	 * VerticalLayout, which ends the column layout the bars left.
	 */
	public void writeTitleAndTextWitLineHead2018(SezioneParte1 sezParte1, Document document) throws IOException {
		if( sezParte1 == null || sezParte1.titolo == null )
			return;
			
		writeLineSeparator2018(document);
		writeTitleAndTextInColumn2018(sezParte1.titolo, sezParte1.testo, document);
	}
	
	/**
	 * Column separator bars followed by the two-column layout; the three-column layout set by the
	 * separator is set again by the writer.
	 */
	public void writeTitleAndTextInColumnWitLineHead2017(SezioneParte1 sezParte1, Document document) throws IOException {
			if( sezParte1 == null || sezParte1.titolo == null )
				return;
			
			writeLineSeparator2017(document);
			writeTitleAndTextInColumn2017(sezParte1.titolo, sezParte1.testo, document);
	}
	
	/**
	 * Centered first title and bold-label rows, the same output as writeTitleCenterAndTextGeneric.
	 */
	public void writeTitleCenterAndText2018(SezioneParte1 sezParte1, Document document) throws IOException {
		if( sezParte1 == null || sezParte1.titolo == null )
			return;
		
		Paragraph title = new Paragraph();
		title.setAlignment( Alignment.Center );
		title.addText(sezParte1.titolo.get(0),titleSize, titleFont );
		title.addText(" \n\n",titleSize, titleFont );
		document.add(title);
		
		Paragraph tetx = new Paragraph();
		tetx.setAlignment( Alignment.Left );
		for (int i = 0; i < sezParte1.getTesto().size(); i++) {
			 tetx.addText(sezParte1.getTesto().get(i),titleSize, titleFont );
			 tetx.addText(sezParte1.getValore().get(i),textSize, textFont );
			 tetx.setLineSpacing( 1.5f );
			 tetx.addText(" \n", textSize, textFont );
		}
		document.add(tetx);
   }
	
	/**
	 * Joins every title entry on one centered line with no separator between them, then prints
	 * rows in which a null label or null value is left out but the line still ends. The loop runs
	 * over testo's size, so valore needs at least that many entries.
	 */
	public void writeTitleCenterAndTextWithoutLine2017(SezioneParte1 sezParte1, Document document) throws IOException {
			if (sezParte1 == null || sezParte1.titolo == null)
				return;
			
			Paragraph title = new Paragraph();
			title.setAlignment( Alignment.Center );
			for (int i = 0; i < sezParte1.titolo.size(); i++) {
				title.addText(sezParte1.titolo.get(i), titleSize, titleFont);
			}
			title.addText(" \n\n",titleSize, titleFont );
			document.add(title);
			
			Paragraph tetx = new Paragraph();
			tetx.setAlignment( Alignment.Left );
			for (int i = 0; i < sezParte1.getTesto().size(); i++) {
				if ((sezParte1.getTesto()!=null) && (sezParte1.getTesto().size()>0) && (sezParte1.getTesto().get(i)!=null) )
					tetx.addText( sezParte1.getTesto().get(i),titleSize, titleFont );
				if ((sezParte1.getValore()!=null) && (sezParte1.getValore().size()>0) && (sezParte1.getValore().get(i)!=null))
					tetx.addText(sezParte1.getValore().get(i),textSize, textFont );
				tetx.setLineSpacing(1.5f);
				tetx.addText(" \n", textSize, textFont );
			}
			document.add(tetx);

	   }
	
	/**
	 * Lists each title on its own left-aligned line, then rows where label and value are both in
	 * the regular text font. Here the loop runs over valore's size, so testo must have at least as
	 * many entries as valore.
	 */
	public void writeSezioneQuadriCT2017( SezioneParte1 sezParte1, Document document) throws IOException {
		if( sezParte1 == null || sezParte1.titolo == null )
			return;
		
		Paragraph title = new Paragraph();
		title.setAlignment( Alignment.Left );
		for (int i = 0; i < sezParte1.titolo.size(); i++) {
			title.addText(sezParte1.titolo.get(i)+" \n",titleSize, titleFont );
		}
		title.addText(" \n\n",titleSize, titleFont );
		document.add(title);
		
		Paragraph tetx = new Paragraph();
		tetx.setAlignment( Alignment.Left );
		for (int i = 0; i < sezParte1.getValore().size(); i++) {
			if (sezParte1.getTesto()!=null && sezParte1.getTesto().size()>0  && sezParte1.getTesto().get(i)!=null) 
				tetx.addText(sezParte1.getTesto().get(i),textSize, textFont );
			if (sezParte1.getValore()!=null && sezParte1.getValore().size()>0  && sezParte1.getValore().get(i)!=null)
				tetx.addText(sezParte1.getValore().get(i),textSize, textFont );
			tetx.setLineSpacing( 1.5f );
			tetx.addText(" \n", textSize, textFont );
		}
		document.add(tetx);
   }
	
	/**
	 * Same layout and index rules as writeSezioneCodiciQuadriCT2017: the row count comes from
	 * valore.
	 */
	public void writeSezioneQuadriCT2018(SezioneParte1 sezParte1, Document document) throws IOException {
		if( sezParte1 == null || sezParte1.titolo == null )
			return;
	
		Paragraph title = new Paragraph();
		title.setAlignment( Alignment.Left );
		for (int i = 0; i < sezParte1.titolo.size(); i++) {
			title.addText(sezParte1.titolo.get(i)+" \n",titleSize, titleFont );
		}
		title.addText(" \n\n",titleSize, titleFont );
		document.add(title);
	
		Paragraph tetx = new Paragraph();
		tetx.setAlignment( Alignment.Left );
		for (int i = 0; i < sezParte1.getValore().size(); i++) {
			if (sezParte1.getTesto() != null && sezParte1.getTesto().size() > 0  && sezParte1.getTesto().get(i)!=null)
				tetx.addText(sezParte1.getTesto().get(i),textSize, textFont );
			if (sezParte1.getValore() != null && sezParte1.getValore().size() > 0  && sezParte1.getValore().get(i)!=null)
				tetx.addText(sezParte1.getValore().get(i),textSize, textFont );
			tetx.setLineSpacing( 1.5f );
			tetx.addText(" \n", textSize, textFont );
		}
		document.add(tetx);
	}

	/**
	 * Prints exactly two indented label/value rows from indexes 0 and 1; both lists need at least
	 * two entries, and any further entries are not printed. The second value has no newline, so
	 * the paragraph does not end with an empty line.
	 */
	public void writeSezioneCodici2018(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException
	{
		document.add(new VerticalLayout());
		Paragraph p = new Paragraph( );

		p.add(new Indent(titles.get(0), 169f, SpaceUnit.pt, titleSize, titleFont));
		p.addText(texts.get(0)+"\n",textSize,textFont);
		p.add(new Indent(titles.get(1), 169f, SpaceUnit.pt, titleSize, titleFont));
		p.addText(texts.get(1),textSize,textFont);

		document.add(p);
	}
	
    /**
     * Same row logic as writeTextAndTextInColumn2018 (rows run to the longer list, last value
     * without newline), but labels use the bold title font.
     */
    public void writeTitleAndTextInColumn2018( ArrayList<String> titolo, ArrayList<String> testo, Document document) throws IOException
    {
    	// INSERISCO TESTO
    	int size =0;
    	if (titolo.size()>testo.size())
    		size = titolo.size();
    	else
    		size = testo.size();
    	
    	document.add(new VerticalLayout());
    	Paragraph p = new Paragraph( );
		p.setLineSpacing( leading );
		for(int i = 0; i < size; i++ )
    	{
			if(i>=titolo.size())
				p.add(new Indent("", 169f, SpaceUnit.pt, titleSize, titleFont));
			else
				p.add(new Indent(titolo.get(i), 169f, SpaceUnit.pt, titleSize, titleFont));
			
			if(i>=testo.size())
				p.addText("\n",textSize,textFont);
			else if(i == testo.size()-1)
				p.addText(testo.get(i),textSize,textFont);
			else
				p.addText(testo.get(i)+"\n",textSize,textFont);
    	}
		
    	document.add(p);	
    }
	
	public void writeTitleAndText18( SezioneParte1 sezParte1, Document document ) throws IOException {
		if (sezParte1 == null || sezParte1.titolo == null)
			return;
		
		Paragraph title = new Paragraph();
		title.setAlignment(Alignment.Center);
		title.addText(sezParte1.titolo.get(0), titleSize, titleFont);
		title.addText(" \n\n", titleSize, titleFont);
		document.add(title);
		
		Paragraph tetx = new Paragraph();
		tetx.setAlignment( Alignment.Left );
		for (int i = 0; i < sezParte1.getTesto().size(); i++) {
			tetx.addText(sezParte1.getTesto().get(i),titleSize, titleFont );
			tetx.addText(sezParte1.getValore().get(i),textSize, textFont );
			tetx.setLineSpacing( 1.5f );
			tetx.addText(" \n", textSize, textFont );
	    }
	    document.add(tetx);
	}
	
   /**
    * Continuous 2017 bar, centered first title followed by a single line break, then every label
    * and value joined into one string added in the regular font, so labels are not bold here. The
    * loop runs over testo's size, so valore needs at least that many entries.
    */
   public void writeTitleAndTextContinuos2017( SezioneParte1 sezParte1, Document document ) throws IOException {
		if (sezParte1 == null || sezParte1.titolo == null)
			return;
		
		writeLineSeparatorContinuous2017(document);
		Paragraph testata = new Paragraph();
		testata.setAlignment( Alignment.Center );
		testata.addText(sezParte1.titolo.get(0), titleSize, titleFont );
		testata.addText(" \n", titleSize, titleFont );
		document.add( testata );

		Paragraph testo = new Paragraph();
		testo.setAlignment( Alignment.Left );
		String testoSezione = "";
		for (int i = 0; i < sezParte1.getTesto().size(); i++) {
			testoSezione = testoSezione +sezParte1.getTesto().get(i) + sezParte1.getValore().get(i) + " \n";
		}
		testo.addText( testoSezione ,textSize, textFont );
		document.add(testo);
   }
   
   /**
    * Same as writeTitleAndTextContinuos2017 but preceded by the tighter 2018 bar, which leaves
    * only 1 pt plus a 0.1 pt spacer below it.
    */
   public void writeTitleAndTextContinuos2018( SezioneParte1 sezParte1, Document document ) throws IOException {
	   	if( sezParte1 == null || sezParte1.titolo == null )
			return;
		
		writeLineSeparatorContinuous2018(document);
		Paragraph testata = new Paragraph();
		testata.setAlignment( Alignment.Center );
		testata.addText(sezParte1.titolo.get( 0 ),titleSize, titleFont );
		testata.addText(" \n", titleSize, titleFont );
		document.add(testata);
		
		Paragraph testo = new Paragraph();
		testo.setAlignment( Alignment.Left );
		String testoSezione = "";
		for (int i= 0; i < sezParte1.getTesto().size(); i++) {
			testoSezione = testoSezione +sezParte1.getTesto().get(i) +   sezParte1.getValore().get(i) + " \n";
		}
		testo.addText( testoSezione ,textSize, textFont );
		document.add( testo );
   }

   /**
    * Continuous 2017 bar, then each note on its own line; an empty list still draws the bar and
    * adds an empty paragraph.
    */
   public void writeNotePrimaParte2017( ArrayList<String> note, Document document ) throws IOException {
		if (note == null)
			return;
		
		writeLineSeparatorContinuous2017(document);
		
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment( Alignment.Left );
		for (String riga : note)
		    rigaFinale.addText( riga +"\n" ,textSize, textFont);
		document.add(rigaFinale);
	}

   /**
    * The separator used here keeps 5 pt above and below the bar, unlike the tighter continuous
    * 2018 bar.
    */
   public void writeNotePrimaParte2018( ArrayList<String> note, Document document ) throws IOException {
		if (note == null)
			return;
		writeLineSeparatorContinuousWithoutSpaceOnHead2018(document);		
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment( Alignment.Left );
		for (String riga : note)
		    rigaFinale.addText( riga +"\n" ,textSize,textFont);
		document.add(rigaFinale);
	}
   /**
    * Orange line with its spacing on top, then 10 pt extra space before the note lines.
    */
   public void writeNotePrimaParteDINFisconline2018( ArrayList<String> note,Document document) throws Exception {
		if (note == null)
			return;
		writeLineOrangeContinuos2018(document);
		document.add(new VerticalSpacer(10f));
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);
		for (String riga : note)
		    rigaFinale.addText( riga +"\n" ,textSize,textFont);
		document.add(rigaFinale);
	}

	/**
	 * Prints only the first label and first value, so both lists need at least one entry; any
	 * other rows are not printed.
	 */
	public void writeNoteSecondaParte2017(SezioneParte2 sezParte2, Document document ) throws IOException {
		if (sezParte2 == null)
			return;
		
		writeLineSeparatorContinuous2017(document);
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment(Alignment.Left);
		rigaFinale.addText( sezParte2.getTesto().get(0) ,textSize,textFont);
		rigaFinale.addText( sezParte2.getValore().get(0) ,textSize, textFont);
		document.add( rigaFinale );
   }
	
	/**
	 * Joins every label with its value, one row per line, into one paragraph after the second-part
	 * bar; valore needs as many entries as testo.
	 */
	public void writeNoteSecondaParte2018(SezioneParte2 sezParte2,Document document) throws IOException {
		if (sezParte2 == null) 
			return;
		
		writeLineSeparatorContinuousSecondaParte2018(document);
		String testoTot = "";
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment( Alignment.Left );
		for (int i = 0; i<sezParte2.getTesto().size(); i++){
			testoTot = testoTot+sezParte2.getTesto().get(i);
			testoTot = testoTot+sezParte2.getValore().get(i)+"\n";
		}
		rigaFinale.addText( testoTot ,textSize,textFont);
		document.add( rigaFinale );
	}

	/**
	 * Same rows as writeNoteSecondaParte2018 but with no bar before them.
	 */
	public void writeUfficioSecondaParte2018(SezioneParte2 sezParte2,Document document) throws IOException {
		if (sezParte2 == null)
			return;
		
		String testoTot = "";
		Paragraph rigaFinale = new Paragraph();
		rigaFinale.setAlignment( Alignment.Left );
		for (int i = 0; i<sezParte2.getTesto().size(); i++){
			testoTot = testoTot+sezParte2.getTesto().get(i);
			testoTot = testoTot+sezParte2.getValore().get(i)+"\n";
		}
		rigaFinale.addText( testoTot ,textSize,textFont);
		document.add( rigaFinale );
	}
		
	/**
	 * Writes the title, 25 pt space, then the rows. A row with a blank label is skipped entirely.
	 * A label not containing "DICHIARANTE" becomes its own bold paragraph; one containing it is
	 * kept and printed in front of the value in the regular font. A non-blank value is written and
	 * followed by a continuous bar unless it is the last row. Labels and values are trimmed, so
	 * their entries must be non-null.
	 */
	public void writeSceltePrecompilateEFisconline(SezioneParte2 sezScelte, Document document) throws IOException{
		if (sezScelte == null || sezScelte.titolo == null)
				return;
			Paragraph titolo = new Paragraph();
			titolo.addText(sezScelte.titolo, 8f, CommonConstant.textFont);
			document.add(titolo);
			document.add(new VerticalSpacer(25f));
				
			for (int i = 0; i < sezScelte.getTesto().size(); i++) {
				String riga = "";
				if(sezScelte.getTesto()!=null && !sezScelte.getTesto().get(i).trim().equals("")){
					if(sezScelte.getTesto().get(i)!=null && !sezScelte.getTesto().get(i).trim().equals("")){
						riga = riga + sezScelte.getTesto().get(i);
						if(!sezScelte.getTesto().get(i).trim().contains("DICHIARANTE")){
						 riga = riga + "\n";
						 writeTitleDocument(riga, document);
						 riga = "";
						}
					}
					if(sezScelte.getValore().get(i)!=null && !sezScelte.getValore().get(i).trim().equals("")){
						riga = riga + sezScelte.getValore().get(i);
						riga = riga +"\n";
						writeTextDocument(riga, document);
						if(i!=sezScelte.getTesto().size()-1)
							writeLineSeparatorContinuous2018(document);
					}
				}
			}
	 }
	 /**
	  * Same row handling as writeSceltePrecompilateEFisconline, without printing the title or the
	  * 25 pt spacer; the title must still be non-null to pass the guard.
	  */
	 public void writeScelteParte1(SezioneParte2 sezScelte, Document document) throws IOException{
		 if (sezScelte == null || sezScelte.titolo == null)
			 return;
		 for (int i = 0; i < sezScelte.getTesto().size(); i++) {
			 String riga = "";
			 if(sezScelte.getTesto()!=null && !sezScelte.getTesto().get(i).trim().equals("")){
				 if(sezScelte.getTesto().get(i)!=null && !sezScelte.getTesto().get(i).trim().equals("")){
					 riga = riga + sezScelte.getTesto().get(i);
					 if(!sezScelte.getTesto().get(i).trim().contains("DICHIARANTE")){
						 riga = riga + "\n";
						 writeTitleDocument(riga, document);
						 riga = "";
					 }
				 }
				 if(sezScelte.getValore().get(i)!=null && !sezScelte.getValore().get(i).trim().equals("")){
					 riga = riga + sezScelte.getValore().get(i);
					 riga = riga +"\n";
					 writeTextDocument(riga, document);
					 if(i!=sezScelte.getTesto().size()-1)
						 writeLineSeparatorContinuous2018(document);
				 }
			 }
		 }
	 }
		
	 /**
	  * Adds the line as its own paragraph in CommonConstant's text font at 8 pt; a null line adds
	  * nothing.
	  */
	 private void writeTextDocument(String riga, Document document) throws IOException {
		 if(riga==null)
			 return;
		 Paragraph testo = new Paragraph();
		 testo.addText(riga, 8f, CommonConstant.textFont);
		 document.add(testo);
	 }

	 /**
	  * Adds the line in CommonConstant's title font at 8.5 pt, followed by 5 pt space that
	  * separates a heading from what follows.
	  */
	 private void writeTitleDocument(String riga, Document document) throws IOException {
		 if(riga==null)
			 return;
		 Paragraph testo = new Paragraph();
		 testo.addText(riga, 8.5f, CommonConstant.titleFont);
		 document.add(testo);
		 document.add(new VerticalSpacer(5f));
	 }
	 /**
	  * Prints only the first label joined with the first value as one line of bold Courier at 10.5
	  * pt, larger than the other titles in this class. sez2Note itself must be non-null; null or
	  * empty lists print nothing.
	  */
	 public void writeComunicazionePrecompilateFisconline2018(SezioneParte2 sez2Note,Document document){
		 if (sez2Note.getTesto()!=null && sez2Note.getTesto().size()>0 && sez2Note.getValore()!=null && sez2Note.getValore().size()>0) {
			 Paragraph intest = new Paragraph();
			 String comunicazione = sez2Note.getTesto().get(0)+sez2Note.getValore().get(0);
			 StyledText com = new StyledText(comunicazione,10.5f, titleFont, Color.BLACK);
			 intest.add(com);
			 document.add(intest);
		 }
	 }
 }
