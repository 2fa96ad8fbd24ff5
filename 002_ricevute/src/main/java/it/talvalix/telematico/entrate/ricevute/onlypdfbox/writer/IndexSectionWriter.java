/*
 * Writes the sections of the list of receipts on the Page passed in, mixing titles, broken
 * separators, an off-center heading and tightly spaced text rows.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;

/**
 * Scrive le sezioni dell'elenco delle ricevute.
 */
public class IndexSectionWriter extends AbstractWriter
{
	/** spostamento a sinistra del titolo dell'elenco */
	private static final float OFFSET_TITOLO = -60;
	/** interlinea delle righe dell'elenco (fino a 60 righe a pagina) */
	private static final float INTERLINEA_ELENCO = 11;

	public IndexSectionWriter(Page page) throws IOException
	{
		super(page);
	}

	public void writeTitleAndTextWithBrokenLine(SezioneParte1 sezParte1) throws IOException
	{
		if (sezParte1 == null)
			return;
		writeBrokenLine();
		writeTitlesAndTexts(sezParte1.titolo, sezParte1.testo);
	}

	public void writeTitleAndTextsOrValues(SezioneParte1 sezParte1) throws IOException
	{
		// All titles come first, each on its own line in the title font, then the rows of texts
		// and values.
		presetTitleFont();
		for (String titolo : sezParte1.titolo)
		{
			write(titolo);
			newLine();
		}
		writeTextsOrValues(sezParte1);
	}

	public void writeTitleAtCenterOffset(SezioneParte1 sezParte1) throws IOException
	{
		// The heading is shifted left by OFFSET_TITOLO, 60 points.
		writeTitleAtCenter(sezParte1.titolo.get(0), OFFSET_TITOLO);
	}

	/** Per ogni riga il testo, se c'e', e il valore. */
	public void writeTextsOrValues(SezioneParte1 sezParte1) throws IOException
	{
		// The 11-point leading is set before the rows, so each newLine below uses it.
		page.setLeading(INTERLINEA_ELENCO);
		presetTextFont();
		// Rows run to the longer list: with 3 texts and 5 values there are 5 lines, the first 3
		// holding text followed by value on the same line, the last 2 only a value.
		int righe = Math.max(sezParte1.getTesto().size(), sezParte1.getValore().size());
		for (int i = 0; i < righe; i++)
		{
			if (i < sezParte1.getTesto().size())
				write(sezParte1.getTesto().get(i));
			if (i < sezParte1.getValore().size())
				write(sezParte1.getValore().get(i));
			newLine();
		}
	}
}
