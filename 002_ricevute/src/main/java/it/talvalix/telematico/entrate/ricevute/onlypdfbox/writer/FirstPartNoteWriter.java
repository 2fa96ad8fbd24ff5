/*
 * Writes the closing lines of the first part of a receipt in the text font, one per line, below a
 * full-width separator.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;

/**
 * Scrive le note finali della prima parte della ricevuta.
 */
public class FirstPartNoteWriter extends AbstractWriter
{
	public FirstPartNoteWriter(Page page) throws IOException
	{
		super(page);
	}

	public void writeFinalNotes(RicevutaParte1 ricevutaParte1) throws IOException
	{
		// Without final lines no separator is drawn either.
		if (ricevutaParte1.getRigaFinale() == null)
			return;
		writeContinuosLine();
		presetTextFont();
		for (String riga : ricevutaParte1.getRigaFinale())
		{
			write(riga);
			newLine();
		}
	}
}
