/*
 * Adds a heading block to a layout document: each string becomes its own centered line in bold
 * 10-point Courier, and with no lines a spacer of 7 stands in for the block; either way a spacer
 * of 10 follows.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.text.Alignment;

public class Header {
		
	private static final PDFont textFont = PDType1Font.COURIER_BOLD;
	private static final int textSize = 10;
	
	
	public void writeTestata(ArrayList<String> textLines, Document document) throws IOException  {
		
		// A null list and an empty list both take the spacer branch, so callers may pass either.
		if(textLines!=null && textLines.size() > 0){
			Paragraph testata = new Paragraph();
			testata.setAlignment(Alignment.Center);
			for(String textLine : textLines) {
				testata.addText(textLine + "\n", textSize, textFont);
			}
			document.add(testata);
		}else{
			document.add(new VerticalSpacer(7));
		}
		
		document.add(new VerticalSpacer(10));
	}
}
