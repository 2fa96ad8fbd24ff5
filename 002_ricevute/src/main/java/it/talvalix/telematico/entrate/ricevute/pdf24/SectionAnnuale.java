/*
 * Renders receipt sections into a pdfbox-layout Document by appending elements in call order.
 * Separator bars are empty paragraphs inside black-filled rectangle frames, sized only by their
 * padding, or an orange line shape from ShapeModel. Text is laid out either as 169pt-indented
 * title/text columns or as a centred title above label/value rows. Most section writers return
 * without output when the section or its titolo list is null, then optionally draw a separator and
 * add paragraphs, reading the testo and valore lists by the same index. Several methods set the
 * document layout before adding, so a layout chosen by one call persists until another resets it.
 */
package it.talvalix.telematico.entrate.ricevute.pdf24;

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
	 * Line spacing factor shared by the two column writers and the second separator paragraph; the
	 * label/value writers use 1.5 instead.
	 */
	private static final float leading = 1.3f;
	
	
	
	/**
	 * Draws two black bars side by side: a three-column layout with a 10pt gap is set, the first
	 * bar goes into column one, and NEWCOLUMN moves on for the second. Each bar's 0.2pt top and
	 * bottom padding around an empty paragraph gives its thickness, and its left plus right
	 * padding (10+145, 10+322) gives its length. The document is left in this column layout, so
	 * callers must reset it.
	 */
	public void writeLineSeparator(Document document) throws IOException {
		document.add(new ColumnLayout(3, 10f));

		Paragraph pa = new Paragraph(); //prima tabella
		Frame fa = new Frame(pa);

		fa.setShape(new Rect());
		//padding(sinistra, destra, sopra, sotto)
		// spessore frame basso
		fa.setPadding(10f, 145f, .2f, .2f); 
		fa.setBackgroundColor(Color.black);
		// setMargin(a sx, a dx, sopra, sotto)
		fa.setMargin(0f, 0f, 5f, 5f);
		document.add(pa,VerticalLayoutHint.LEFT);

		document.add(fa);
		document.add(ColumnLayout.NEWCOLUMN);

		Paragraph pc = new Paragraph(); //seconda tabella
		pc.setAlignment(Alignment.Left);
		pc.setLineSpacing(leading);
		pc.setMaxWidth(document.getPageWidth() / 2f + 100f);
		Frame fc = new Frame(pc);

		fc.setShape(new Rect());

		//padding(sinistra, destra, sopra, sotto)
		// spessore frame basso
		fc.setPadding(10f, 322f, .2f, .2f); 
		fc.setBackgroundColor(Color.black);
		// setMargin(a sx, a dx, sopra, sotto)
		fc.setMargin(0f, 0f, 5f, 5f);
		document.add(fc);

	}
	

	/**
	 * Full-width bar: 250pt padding on each side, 0.2pt thick, 5pt margin above and below;
	 * writeLineSeparatorContinuousWithoutSpaceOnHead draws the same bar.
	 */
	public void writeLineSeparatorContinuousSecondaParte(Document document) throws IOException {
		document.add(new VerticalLayout()); 
		
		Paragraph p = new Paragraph(); //prima tabella
		Frame frame = new Frame(p);

		frame.setShape(new Rect());
		//padding(sinistra, destra, sopra, sotto)
		// spessore frame basso
		frame.setPadding(250f, 250f, .2f, .2f);
		frame.setBackgroundColor(Color.black);
		// setMargin(a sx, a dx, sopra, sotto)
		frame.setMargin(0f, 0f, 5f, 5f);

		document.add(frame);
	}	
	/**
	 * Same bar as writeLineSeparatorContinuousSecondaParte but with only a 1pt bottom margin
	 * followed by a 0.1pt spacer, so the next block sits closer to it.
	 */
	public void writeLineSeparatorContinuous(Document document) throws IOException {
		document.add(new VerticalLayout()); 
		
		Paragraph p = new Paragraph(); //prima tabella
		Frame frame = new Frame(p);

		frame.setShape(new Rect());
		//padding(sinistra, destra, sopra, sotto)
		// spessore frame basso
		frame.setPadding(250f, 250f, .2f, .2f);
		frame.setBackgroundColor(Color.black);
		// setMargin(a sx, a dx, sopra, sotto)
		frame.setMargin(0f, 0f, 5f, 1f);
		document.add(frame);
		document.add(new VerticalSpacer(0.1f));
	}	
	public void writeLineSeparatorContinuousWithoutSpaceOnHead(Document document) throws IOException {
		document.add(new VerticalLayout()); 
		
		Paragraph p = new Paragraph(); //prima tabella
		Frame frame = new Frame(p);

		frame.setShape(new Rect());
		//padding(sinistra, destra, sopra, sotto)
		// spessore frame basso
		frame.setPadding(250f, 250f, .2f, .2f);
		frame.setBackgroundColor(Color.black);
		// setMargin(a sx, a dx, sopra, sotto)
		frame.setMargin(0f, 0f, 5f, 5f);
		document.add(frame);
	}
	
	/**
	 * Adds the orange line shape from ShapeModel in a vertical layout; it declares Exception,
	 * which its Fisconline callers pass on.
	 */
	public void writeLineOrangeContinuos(Document document) throws Exception {
		
		document.add(new VerticalLayout());
		document.add(ShapeModel.getShapeLineOrangeSpaceOnTop());
		
	}
	
	/**
	 * Writes titolo and testo as paired rows. The row count is the larger list size, and each row
	 * holds a title inside a 169pt indent followed by its text. A missing title becomes an empty
	 * indent, a missing text only a line break, and the last text gets no trailing newline.
	 * Example: two titles and three texts give three rows, the third with an empty indent. Titles
	 * use textFont at 8pt, unlike writeTitleAndTextInColumn.
	 */
	public void writeTextAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo,
			Document document) throws IOException {
		
		int size = 0;
		if(titolo.size()>testo.size()){
			size = titolo.size();
		}else{
			size = testo.size();
		}
		document.add(new VerticalLayout());
		Paragraph text = new Paragraph();
		text.setLineSpacing(leading);
		for (int i = 0; i < size; i++) {
			if(i>=titolo.size()){
				text.add(new Indent("",169f, SpaceUnit.pt, 8f, textFont));
			}else{
				text.add(new Indent(titolo.get(i),169f, SpaceUnit.pt, 8f, textFont));
			}
			if(i>=testo.size()){
				text.addText("\n", 8f, textFont);
			}else{
				if (i == (testo.size() - 1)) {
					text.addText(testo.get(i), 8f, textFont);
				} else {
					text.addText(testo.get(i) + "\n", 8f, textFont);
				}
			}
		}

		document.add(text);

	}
	
	//titolo e testo sono due array uno per il medesimo valore.
	public void writeSezioneCodiciWithoutLine(SezioneParte1 sezParte1,Document document) throws IOException {

		// Skips the section when it or its titolo list is null; testo is passed on unchecked.
		if(sezParte1!=null && sezParte1.titolo!=null) {
			writeSezioneCodici(sezParte1.titolo, sezParte1.testo, document);
		}
	}
	public void writeSezioneCodiciWithLine(SezioneParte1 sezParte1, Document document) throws IOException {

		// Same as the method above, but a continuous separator comes first.
		if(sezParte1!=null && sezParte1.titolo!=null) {
			writeLineSeparatorContinuous(document);
			writeSezioneCodici(sezParte1.titolo, sezParte1.testo, document);
		}
	}
	
	public void writeTitleAndTextWithLineContinuous(SezioneParte1 sezParte1,
			Document document) throws IOException {

		if(sezParte1!=null && sezParte1.titolo!=null){
			writeLineSeparatorContinuous(document);
			writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
		}
	}

	/**
	 * Fisconline variant: an orange line replaces the black separator.
	 */
	public void writeTitleAndTextInColumnPrecompilataFisconline(SezioneParte1 sezParte1,
			Document document) throws Exception {

		if(sezParte1!=null && sezParte1.titolo!=null){
			writeLineOrangeContinuos(document);
			writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
		}
	}

	/**
	 * Uses the column writer whose titles are in the plain text font and size.
	 */
	public void writeTitleAndTextInColumnCUR(SezioneParte1 sezParte1, Document document) throws IOException {

		if(sezParte1!=null && sezParte1.titolo!=null){
			writeLineSeparatorContinuous(document);
			writeTextAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
		}
	}

	
	/**
	 * Writes a Fisconline section: a 10pt spacer, the orange header line, the title shape, then
	 * one line per testo entry. Null or blank text and value entries are left out of their row,
	 * but the row's newline is still written. When getValore is present it must have at least as
	 * many entries as getTesto.
	 */
	public void writeTitleCenterAndTextPrecompilataFisconline(SezioneParte2 sezParte2,Document document) throws Exception {
		if(sezParte2!=null && sezParte2.titolo!=null){
			document.add(new VerticalSpacer(10f));
			writeLineOrangeContinuosTestata(document);
			document.add(ShapeModel.getShapeSection(sezParte2.titolo));
			document.add(new VerticalSpacer(5f));

			Paragraph testo = new Paragraph();
			testo.setAlignment(Alignment.Left);
			for (int i = 0; i < sezParte2.getTesto().size(); i++) {
				String riga = "";
				if (sezParte2.getTesto().get(i)!= null && !sezParte2.getTesto().get(i).trim().equals("")){
					riga += sezParte2.getTesto().get(i);
				}
				if (sezParte2.getValore()!= null && sezParte2.getValore().get(i)!= null && !sezParte2.getValore().get(i).trim().equals("")){
					riga += sezParte2.getValore().get(i);
				}
				testo.addText(riga + "\n", 8f, CommonConstant.textFont);
			}
			document.add(testo);
		}
	}
	
	
	/**
	 * writeTitleCenterAndTextWithLineHead() è il metodo che scrive una linea di separazione, il titolo della sezione
	 * al centro e sotto di esso tutto il blocco di testo della sezione.
	 * 
	 * @param sezParte2
	 * @param document
	 * @throws IOException
	 */

	
	public void writeTitleCenterAndTextWithLineHead(SezioneParte2 sezParte2, Document document) throws IOException {

		if(sezParte2!=null && sezParte2.titolo!=null){

			writeLineSeparator(document);
			// Resets to a vertical layout because writeLineSeparator leaves a three-column one, so
			// the title and rows are not placed in that column layout.
			document.add(new VerticalLayout());
			Paragraph tes = new Paragraph();
			tes.setAlignment(Alignment.Center);
			tes.addText(sezParte2.titolo, 8.5f, titleFont);
			// Two line breaks leave a blank line between the centred title and the rows.
			tes.addText(" \n\n", 8.5f, titleFont);
			document.add(tes);

			Paragraph testo = new Paragraph();
			testo.setAlignment(Alignment.Left);
			for (int i=0;i<sezParte2.getTesto().size();i++){
				String riga ="";
				if (sezParte2.getTesto().get(i)!= null){
					riga+=sezParte2.getTesto().get(i);
				}
				// Values are appended without an index check, so a non-null getValore must have an
				// entry for every testo index.
				if (sezParte2.getValore()!= null){
					riga+=sezParte2.getValore().get(i);
				}
				testo.addText(riga + "\n", 8f, CommonConstant.textFont);
			}
			document.add(testo);

		}
	}
	
	/**
	 * writeTitleCenterAndTextWithLineContinuous() è il metodo che scrive una linea di separazione continua, il titolo
	 * della sezione al centro e sotto di esso tutto il blocco di testo della sezione.
	 * 
	 * @param sezParte2
	 * @param document
	 * @throws IOException
	 */
	
	public void writeTitleCenterAndTextWithLineContinuous(SezioneParte2 sezParte2, Document document) throws IOException {

		if(sezParte2!=null && sezParte2.titolo!=null){

			// No separate layout reset is needed, because this separator already switches the
			// document to a vertical layout.
			writeLineSeparatorContinuousSecondaParte(document);
			Paragraph tes = new Paragraph();
			tes.setAlignment(Alignment.Center);
			tes.addText(sezParte2.titolo, 8.5f, titleFont);
			tes.addText(" \n\n", 8.5f, titleFont);
			document.add(tes);

			Paragraph testo = new Paragraph();
			testo.setAlignment(Alignment.Left);
			for (int i=0;i<sezParte2.getTesto().size();i++){
				String riga ="";
				if (sezParte2.getTesto().get(i)!= null){
					riga+=sezParte2.getTesto().get(i);
				}
				if (sezParte2.getValore()!= null){
					riga+=sezParte2.getValore().get(i);
				}
				testo.addText(riga + "\n", 8f, CommonConstant.textFont);
			}
			document.add(testo);

		}
	}
	
	public void writeTitleAndTextWitLineHead(SezioneParte1 sezParte1,
			Document document) throws IOException {
		if(sezParte1!=null && sezParte1.titolo!=null){

			// writeTitleAndTextInColumn resets to a vertical layout itself, replacing the column
			// layout left by writeLineSeparator.
			writeLineSeparator(document);
			writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
		}
	}

	/**
	 * Prints only the first titolo entry as a centred heading, then one line per testo entry: the
	 * label in titleFont at 8.5 followed by the value at the same index in textFont at 8.
	 * getValore must be at least as long as getTesto. Setting the spacing on every pass still
	 * applies 1.5 to the whole paragraph.
	 */
	public void writeTitleCenterAndText(SezioneParte1 sezParte1, Document document) throws IOException {
		if(sezParte1!=null && sezParte1.titolo!=null){


			Paragraph tes = new Paragraph();
			tes.setAlignment(Alignment.Center);
			tes.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
			tes.addText(" \n\n", 8.5f, titleFont);

			document.add(tes);

			Paragraph tetx = new Paragraph();
			tetx.setAlignment(Alignment.Left);
			for (int i = 0; i < sezParte1.getTesto().size(); i++) {


				tetx.addText(sezParte1.getTesto().get(i), 8.5f, titleFont); 
				tetx.addText(sezParte1.getValore().get(i), 8f, textFont); 
				tetx.setLineSpacing(1.5f);
				tetx.addText(" \n", 8f, textFont); 
				
				
			}
			document.add(tetx);
		}
	}


	
	/**
	 * writeSezioneQuadriCT() è il metodo che scrive i titoli della sezione allineati a sinistra
	 * e, per ogni riga, il testo seguito dal relativo valore.
	 */
	
	public void writeSezioneQuadriCT(SezioneParte1 sezParte1, Document document) throws IOException {
		// Writes every titolo entry as a left-aligned heading line, then rows driven by the size
		// of getValore. Each row prints the testo entry at its index whenever testo is non-empty,
		// so a non-empty testo must be at least as long as getValore. A null getValore prints the
		// headings only.
		if(sezParte1!=null && sezParte1.titolo!=null){


			Paragraph tes = new Paragraph();
			tes.setAlignment(Alignment.Left);
			for(int i = 0; i<sezParte1.titolo.size();i++){
				tes.addText(sezParte1.titolo.get(i) +" \n", 8.5f, titleFont);
			}
			tes.addText(" \n\n", 8.5f, titleFont);

			document.add(tes);

			Paragraph tetx = new Paragraph();
			tetx.setAlignment(Alignment.Left);
			for (int i = 0; sezParte1.getValore() != null && i < sezParte1.getValore().size(); i++) {

					if(sezParte1.getTesto()!=null && sezParte1.getTesto().size()>0 && sezParte1.getTesto().get(i)!=null) {
					tetx.addText(sezParte1.getTesto().get(i), 8f, textFont);
				}

				if(sezParte1.getValore()!= null && sezParte1.getValore().size() >0 && sezParte1.getValore().get(i)!=null ){
					tetx.addText(sezParte1.getValore().get(i), 8f, textFont);
				}
				tetx.setLineSpacing(1.5f);
				tetx.addText(" \n", 8f, textFont);

			}
			document.add(tetx);
		}
	}
	
	//titolo e testo sono due array uno per il medesimo valore.
	public void writeSezioneCodici(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException {
		document.add(new VerticalLayout());
		Paragraph intest = new Paragraph();
		//Indent(String text, float indent, SpaceUnit unit, float size, PDFont font)
		intest.add(new Indent(titles.get(0), 169f, SpaceUnit.pt, 8.5f, titleFont));
		intest.addText(texts.get(0)+"\n", 8f, textFont);
		intest.add(new Indent(titles.get(1), 169f, SpaceUnit.pt, 8.5f, titleFont));
		intest.addText(texts.get(1), 8f, textFont);
		document.add(intest);

	}
	
	
	//titolo e testo sono due array uno per il medesimo valore.
		public void writeTitleAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo,
				Document document) throws IOException {
			
			// Same row logic as writeTextAndTextInColumn, but titles are written in titleFont at
			// 8.5pt.
			int size = 0;
			if(titolo.size()>testo.size()){
				size = titolo.size();
			}else{
				size = testo.size();
			}
			document.add(new VerticalLayout());
			Paragraph text = new Paragraph();
			text.setLineSpacing(leading);
			for (int i = 0; i < size; i++) {
				if(i>=titolo.size()){
					text.add(new Indent("",169f, SpaceUnit.pt, 8.5f, titleFont));
				}else{
					text.add(new Indent(titolo.get(i),169f, SpaceUnit.pt, 8.5f, titleFont));
				}
				if(i>=testo.size()){
					text.addText("\n", 8f, textFont);
				}else{
					if (i == (testo.size() - 1)) {
						text.addText(testo.get(i), 8f, textFont);
					} else {
						text.addText(testo.get(i) + "\n", 8f, textFont);
					}
				}
			}

			document.add(text);

		}

	
	/**
	 * Produces the same output as writeTitleCenterAndText.
	 */
	public void writeTitleAndText(SezioneParte1 sezParte1, Document document) throws IOException {
		if(sezParte1!=null && sezParte1.titolo!=null){
			

			Paragraph tes = new Paragraph();
			tes.setAlignment(Alignment.Center);
			tes.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
			tes.addText(" \n\n", 8.5f, titleFont);

			document.add(tes);

			Paragraph tetx = new Paragraph();
			tetx.setAlignment(Alignment.Left);
			for (int i = 0; i < sezParte1.getTesto().size(); i++) {
				tetx.addText(sezParte1.getTesto().get(i), 8.5f, titleFont); 
				tetx.addText(sezParte1.getValore().get(i), 8f, textFont);
				tetx.setLineSpacing(1.5f);
				tetx.addText(" \n", 8f, textFont);
				
			}
			document.add(tetx);
		}
	}

	/**
	 * After a continuous separator, writes the first title centred with a single line break. It
	 * then joins every text and value pair into one string added as a single textFont run, so
	 * labels are not set in the title font here.
	 */
	public void writeTitleAndTextContinuos(SezioneParte1 sezParte1, Document document) throws IOException {
		if(sezParte1!=null && sezParte1.titolo!=null){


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
				testoSezione += sezParte1.getTesto().get(i)+ sezParte1.getValore().get(i) + " \n";
				
			}
			
			testo.addText(testoSezione, 8f, textFont);
			document.add(testo);
		}
	}

	/**
	 * A null list writes nothing; an empty list still draws the separator followed by an empty
	 * paragraph. Each note becomes one line.
	 */
	public void writeNotePrimaParte(ArrayList<String> note,Document document) throws IOException {
		if(note!=null ){
			

			writeLineSeparatorContinuousWithoutSpaceOnHead(document);

			Paragraph rigaFinale = new Paragraph();
			rigaFinale.setAlignment(Alignment.Left);
			for(String riga : note){
				rigaFinale.addText(riga+"\n", 8f, textFont);
			}

			document.add(rigaFinale);
		}
	}
	
	/**
	 * Fisconline variant: an orange line and a 10pt spacer come before the note lines.
	 */
	public void writeNotePrimaParteDINFisconline(ArrayList<String> note,Document document) throws Exception {
		if(note!=null ){
			

			writeLineOrangeContinuos(document);

			document.add(new VerticalSpacer(10f));
			Paragraph rigaFinale = new Paragraph();
			rigaFinale.setAlignment(Alignment.Left);
			for(String riga : note){
				rigaFinale.addText(riga+"\n", 8f, textFont);
			}

			document.add(rigaFinale);
		}
	}

	/**
	 * Checks only for a null section, not its titolo. It draws a full-width separator, then writes
	 * all text/value pairs as one run, one pair per line, so getValore must be at least as long as
	 * getTesto.
	 */
	public void writeNoteSecondaParte(SezioneParte2 sezParte2,Document document) throws IOException {
		if(sezParte2==null){
			return;
		}else{

			writeLineSeparatorContinuousSecondaParte(document);
			String testoTot = "";
			Paragraph rigaFinale = new Paragraph();
			rigaFinale.setAlignment(Alignment.Left);
			for(int i=0;i<sezParte2.getTesto().size();i++){
				testoTot += sezParte2.getTesto().get(i);
				testoTot += sezParte2.getValore().get(i) + "\n";
			}
			rigaFinale.addText(testoTot, 8f, textFont);
			document.add(rigaFinale);
		}
	}

	/**
	 * Writes the same rows as writeNoteSecondaParte without a separator or layout change, so the
	 * text follows whatever layout the previous call set.
	 */
	public void writeUfficioSecondaParte(SezioneParte2 sezParte2,Document document) throws IOException {
		if(sezParte2==null){
			return;
		}else{
			String testoTot = "";
			Paragraph rigaFinale = new Paragraph();
			rigaFinale.setAlignment(Alignment.Left);
			for(int i=0;i<sezParte2.getTesto().size();i++){
				testoTot += sezParte2.getTesto().get(i);
				testoTot += sezParte2.getValore().get(i) + "\n";
			}
			rigaFinale.addText(testoTot, 8f, textFont);
			document.add(rigaFinale);
		}
	}

	/**
	 * Writes only the first text/value pair, as a single 10.5pt black titleFont run; further
	 * entries are ignored, and nothing is written when either list is null or empty. No spacer or
	 * separator comes before it.
	 */
	public void writeComunicazionePrecompilateFisconline(SezioneParte2 sez2Note, Document document) {
		if (sez2Note.getTesto()!= null && sez2Note.getTesto().size()> 0
				&& sez2Note.getValore()!= null && sez2Note.getValore().size()>0) {
			
			Paragraph intest = new Paragraph();
			
			String comunicazione = sez2Note.getTesto().get(0) + sez2Note.getValore().get(0);
			
			StyledText com = new StyledText(comunicazione, 10.5f, titleFont, Color.BLACK);
		
			intest.add(com);
			
			document.add(intest);
		}
	}

}
