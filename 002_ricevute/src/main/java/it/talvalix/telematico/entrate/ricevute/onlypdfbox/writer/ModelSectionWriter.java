/*
 * Renders a model section onto a page as rows made of a bold Courier title followed by plain
 * Courier text at column 180, both at size 8, using the inherited writer methods. The constructor
 * presets both fonts, so it must run before write or writeForReceiptZ. The write method pairs
 * titles and texts by index and handles lists of unequal length, while writeForReceiptZ follows a
 * fixed layout.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Writes the model section of a receipt.
 * 
 */
public class ModelSectionWriter extends AbstractWriter
{
	private static final PDFont TITLE_FONT = PDType1Font.COURIER_BOLD;
	private static final float TITLE_SIZE = 8;
	private static final PDFont TEXT_FONT = PDType1Font.COURIER;
	private static final float TEXT_SIZE = 8;

	/**
	 * Constructor.
	 * 
	 */
	public ModelSectionWriter(Page page) throws IOException
	{				
		super(page);

		/* Presets title and text fonts. */
		setTitleFont(TITLE_FONT, TITLE_SIZE);
		setTextFont(TEXT_FONT, TEXT_SIZE);
	}

	public void write(SezioneParte1 sezModello) throws IOException 
	{
		// A null section writes nothing, but an empty title or text list is not guarded and makes
		// get(0) throw.
		if(sezModello == null)
			return;
		
		/* Obtains model section title and text. */

		ArrayList<String> titles = sezModello.titolo;
		ArrayList<String> texts = sezModello.testo;

		/* Write model section title. */
		
		writeTitle(titles.get(0));
	    writeTextAtColumn(texts.get(0), 180);
	    newLine();
	    
	    /* Cycles through the titles and texts on same row. */
	    
	    if(titles.size() == texts.size())
	    	for (int i = 1; i<titles.size(); i++)
	    	{	let_me_cycle: while (true)
	    		{
	    			writeTitle(titles.get(i));
	    			writeTextAtColumn(texts.get(i), 180);
		    		newLine();
		    		break let_me_cycle;
	    		}
	    	}
	    else {
	    		if(titles.size() > texts.size())
		    	{
	    			for (int i = 1; i<texts.size(); i++)
			    	{
	    				writeTitle(titles.get(i));
	    				writeTextAtColumn(texts.get(i), 180);
		    			newLine();				
			    	}
	    			
	    			// Leftover titles with no matching text are written one per line in the title
	    			// font. For example, 5 titles and 3 texts give paired rows for indexes 0 to 2
	    			// and lone titles for indexes 3 and 4.
	    			presetTitleFont();
	    			for(int i = texts.size(); i<titles.size();i++)
	    			{
	    				write(titles.get(i));
	    				newLine();		    				
	    			}
		    	}
		    	else
		    	{
		    		for (int i = 1; i<titles.size(); i++)
			    	{
		    			writeTitle(titles.get(i));
		    			writeTextAtColumn(texts.get(i), 180);
			    		newLine();				
			    	}
		    		
		    		// This is the mirror case: surplus texts are written alone in the text font.
		    		presetTextFont();
		    		for(int i = titles.size(); i<texts.size();i++)
		    		{
		    			write(texts.get(i));
		    			newLine();		    				
		    		}
		    			
		    	}
		    }
	}
	
	/**
	 * This fixed layout needs at least 4 titles and 6 texts, and a null section is not checked.
	 * Texts 3 and 4 stand alone and title 3 pairs with text 5, so the title and text indexes drift
	 * apart.
	 */
	public void writeForReceiptZ(SezioneParte1 sezModello) throws IOException 
	{		
		
		/* Obtains model section title and text. */

		ArrayList<String> titles = sezModello.titolo;
		ArrayList<String> texts = sezModello.testo;	

		/* Write model section title. */
			
	    writeTitle(titles.get(0));
	    writeTextAtColumn(texts.get(0), 180);
	    newLine();
	    
	    writeTitle(titles.get(1));
	    writeText(texts.get(1));
	    newLine();
	    
	    writeTitle(titles.get(2));
	    writeText(texts.get(2));
	    newLine();
	    
	    writeText(texts.get(3));
	    newLine();
	    
	    writeText(texts.get(4));
	    newLine();
	    
	    writeTitle(titles.get(3));
	    writeText(texts.get(5));
	    newLine();		    	    
	}
}
