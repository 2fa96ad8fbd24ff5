/*
 * Writes the sections of a single-document receipt onto the Page: first-part sections as title and
 * text columns under a continuous or broken line, second-part sections as a centered title over
 * text and value rows, and notes as bare rows.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;

/**
 * Scrive le sezioni della ricevuta del singolo documento.
 */
public class SectionWriter extends AbstractWriter
{
	public SectionWriter(Page page) throws IOException
	{
		super(page);
	}

	public void writeTitleAndTextWithContinuosLine(SezioneParte1 sezParte1) throws IOException
	{
		if (sezParte1 == null)
			return;
		writeContinuosLine();
		writeTitlesAndTexts(sezParte1.titolo, sezParte1.testo);
	}

	public void writeTitleAndTextWithBrokenLine(SezioneParte1 sezParte1) throws IOException
	{
		if (sezParte1 == null)
			return;
		writeBrokenLine();
		writeTitlesAndTexts(sezParte1.titolo, sezParte1.testo);
	}

	public void writeTitleAndText(SezioneParte2 sezParte2) throws IOException
	{
		// A second-part section without a title is skipped whole, so no separator is drawn for it.
		if (sezParte2 == null || sezParte2.titolo == null)
			return;
		writeBrokenLine();
		writeTitleAtCenter(sezParte2.titolo, 0);
		// writeRows skips null texts and null or missing values, so a shorter value list leaves
		// the later rows with text only.
		writeRows(sezParte2.getTesto(), sezParte2.getValore());
	}

	public void writeNote(SezioneParte2 sezParte2) throws IOException
	{
		if (sezParte2 == null)
			return;
		// Notes get no separator or title, only rows in the text font.
		writeRows(sezParte2.getTesto(), sezParte2.getValore());
	}
}
