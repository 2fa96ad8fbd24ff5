package it.talvalix.telematico.entrate.ricevute.onlypdfbox.writer;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.Page;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Base degli scrittori di sezione: scrive righe di titolo e di testo
 * sulla pagina corrente, che prosegue su una nuova pagina quando e' piena.
 */
public abstract class AbstractWriter
{
	/** colonna del testo accanto ai titoli */
	protected static final int COLONNA_TESTO = 180;

	protected Page page;

	private PDFont titleFont = PDType1Font.COURIER_BOLD;
	private float titleSize = 8.5f;
	private PDFont textFont = PDType1Font.COURIER;
	private float textSize = 8;

	public AbstractWriter(Page page) throws IOException
	{
		this.page = page;
	}

	public void setTitleFont(PDFont font, float size)
	{
		titleFont = font;
		titleSize = size;
	}

	public void setTextFont(PDFont font, float size)
	{
		textFont = font;
		textSize = size;
	}

	public void presetTitleFont() throws IOException
	{
		page.setFont(titleFont, titleSize);
	}

	public void presetTextFont() throws IOException
	{
		page.setFont(textFont, textSize);
	}

	/** Scrive con il font corrente. */
	public void write(String testo) throws IOException
	{
		// The font must already be set on the page, as writeTitle and writeText do before calling
		// this.
		page.getContentStream().showText(testo);
	}

	public void writeTitle(String titolo) throws IOException
	{
		presetTitleFont();
		write(titolo);
	}

	public void writeText(String testo) throws IOException
	{
		presetTextFont();
		write(testo);
	}

	public void writeTextAtColumn(String testo, int colonna) throws IOException
	{
		// The line start moves right by the column and back again, so the next line starts at the
		// left margin; both offsets must match.
		page.getContentStream().newLineAtOffset(colonna, 0);
		writeText(testo);
		page.getContentStream().newLineAtOffset(-colonna, 0);
	}

	public void newLine() throws IOException
	{
		page.newLine();
	}

	/** Linea continua per tutta la larghezza del testo. */
	public void writeContinuosLine() throws IOException
	{
		page.drawLine(Page.MARGINE_SINISTRO, page.getLarghezza() - Page.MARGINE_SINISTRO);
		newLine();
	}

	/** Linea interrotta: un tratto sotto la colonna dei titoli e uno sotto quella dei testi. */
	protected void writeBrokenLine() throws IOException
	{
		// The first segment stops 15 pt short of the text column, leaving a gap: with margin M it
		// runs from M to M+165.
		page.drawLine(Page.MARGINE_SINISTRO, Page.MARGINE_SINISTRO + COLONNA_TESTO - 15);
		page.drawLine(Page.MARGINE_SINISTRO + COLONNA_TESTO, page.getLarghezza() - Page.MARGINE_SINISTRO);
		newLine();
	}

	/** Titoli a sinistra e testi in colonna; i testi in piu' proseguono nella colonna. */
	protected void writeTitlesAndTexts(ArrayList<String> titoli, ArrayList<String> testi) throws IOException
	{
		// Example: 3 titles and 5 texts give 5 lines, the last two with text only.
		int righe = Math.max(titoli.size(), testi.size());
		for (int i = 0; i < righe; i++)
		{
			if (i < titoli.size())
				writeTitle(titoli.get(i));
			if (i < testi.size())
				writeTextAtColumn(testi.get(i), COLONNA_TESTO);
			newLine();
		}
	}

	protected void writeTitleAtCenter(String titolo, float offset) throws IOException
	{
		presetTitleFont();
		page.showTextAtCenter(titolo, offset);
		newLine();
	}

	/** Righe di testo e valore di una sezione. */
	protected void writeRows(ArrayList<String> testi, ArrayList<String> valori) throws IOException
	{
		presetTextFont();
		for (int i = 0; i < testi.size(); i++)
		{
			if (testi.get(i) != null)
				write(testi.get(i));
			// valori may be null or shorter than testi; a missing or null value leaves the line
			// with its text only.
			if (valori != null && i < valori.size() && valori.get(i) != null)
				write(valori.get(i));
			newLine();
		}
	}
}
