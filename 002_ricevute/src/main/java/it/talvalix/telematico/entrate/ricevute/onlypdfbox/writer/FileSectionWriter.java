/*
 * Writes the sections of a file receipt onto the Page given to the constructor, using the line,
 * centered-title, row and column helpers of AbstractWriter; each method takes one SezioneParte1
 * and moves down the page line by line.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;

/**
 * Scrive le sezioni della ricevuta del file.
 */
public class FileSectionWriter extends AbstractWriter
{
	public FileSectionWriter(Page page) throws IOException
	{
		super(page);
	}

	public void writeTitleAndTextForFileReceipt(SezioneParte1 sezParte1) throws IOException
	{
		// A missing section writes nothing, not even the separator line.
		if (sezParte1 == null)
			return;
		writeContinuosLine();
		// Precondition: the section has at least one title; only the first is centered.
		writeTitleAtCenter(sezParte1.titolo.get(0), 0);
		writeRows(sezParte1.getTesto(), sezParte1.getValore());
	}

	public void writeSezioneCodici(SezioneParte1 sezParte1) throws IOException
	{
		writeTitlesAndTexts(sezParte1.titolo, sezParte1.testo);
	}

	public void writeTitleAtCenter(SezioneParte1 sezParte1) throws IOException
	{
		writeTitleAtCenter(sezParte1.titolo.get(0), 0);
		// Leaves a blank line under the title, beyond the line writeTitleAtCenter already adds.
		newLine();
	}

	public void writeOnlyValues(SezioneParte1 sezParte1) throws IOException
	{
		presetTextFont();
		for (String valore : sezParte1.getValore())
		{
			write(valore);
			newLine();
		}
	}
}
