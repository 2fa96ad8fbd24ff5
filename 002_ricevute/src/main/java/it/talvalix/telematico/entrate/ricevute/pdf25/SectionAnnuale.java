/*
 * Writes receipt sections into a pdfbox-layout Document by appending elements in call order. Each
 * write method may draw a separator first, then adds centered or left-aligned paragraphs built
 * from the title, text and value lists of a SezioneParte1 or SezioneParte2. Separators are black
 * Rect frames around an empty paragraph: the horizontal padding sets the bar length and the 0.2-pt
 * vertical padding its thickness. Separator and column methods switch the document to a
 * VerticalLayout, which undoes the three-column layout that writeLineSeparator leaves active.
 * Labels are generally in 8.5-pt titleFont and values in 8-pt textFont.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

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

public class SectionAnnuale extends Section
{


    /**
     * Line-spacing factor for the two-column title/text paragraphs; the label/value methods set
     * 1.5 instead.
     */
    private static final float leading = 1.3f;


    /**
     * Switches to a three-column layout with 10-pt gaps and draws a short bar (10 + 145 pt of
     * padding) in the first column, then a longer bar (10 + 322 pt) in the next column. The empty
     * paragraph p is both added directly and wrapped by the first frame. The column layout remains
     * active afterwards, so anything written next must add a VerticalLayout itself.
     */
    public void writeLineSeparator(Document document) throws IOException
    {
        document.add(new ColumnLayout(3, 10f));

        Paragraph p = new Paragraph();
        Frame frame = new Frame(p);
        frame.setShape(new Rect());
        frame.setPadding(10f, 145f, 0.2f, 0.2f);
        frame.setBackgroundColor(Color.black);
        frame.setMargin(0f, 0f, 5f, 5f);
        document.add(p, VerticalLayoutHint.LEFT);
        document.add(frame);


        document.add(ColumnLayout.NEWCOLUMN);


        Paragraph right = new Paragraph();
        right.setAlignment(Alignment.Left);
        right.setLineSpacing(leading);

        // Half the page width plus 100 pt, so a 600-pt page gives 400 pt; it only bounds the empty
        // paragraph inside the second bar.
        float f1 = document.getPageWidth();
        f1 = (f1 / 2f) + 100;
        right.setMaxWidth(f1);

        Frame frame2 = new Frame(right);
        frame2.setShape(new Rect());
        frame2.setPadding(10f, 322f, 0.2f, 0.2f);
        frame2.setBackgroundColor(Color.black);
        frame2.setMargin(0f, 0f, 5f, 5f);
        document.add(frame2);
    }


    /**
     * Full-width bar: 250 pt of padding on each side and a 5-pt margin above and below. It draws
     * the same bar as writeLineSeparatorContinuousWithoutSpaceOnHead.
     */
    public void writeLineSeparatorContinuousSecondaParte(Document document) throws IOException
    {
        document.add(new VerticalLayout());
        Frame frame = new Frame(new Paragraph());
        frame.setShape(new Rect());
        frame.setPadding(250f, 250f, 0.2f, 0.2f);
        frame.setBackgroundColor(Color.black);
        frame.setMargin(0f, 0f, 5f, 5f);
        document.add(frame);
    }


    /**
     * Same bar as writeLineSeparatorContinuousSecondaParte but with a 1-pt bottom margin and a
     * 0.1-pt spacer, so the next content sits closer under the line.
     */
    public void writeLineSeparatorContinuous(Document document) throws IOException
    {
        document.add(new VerticalLayout());
        Frame frame = new Frame(new Paragraph());
        frame.setShape(new Rect());
        frame.setPadding(250f, 250f, 0.2f, 0.2f);
        frame.setBackgroundColor(Color.black);
        frame.setMargin(0f, 0f, 5f, 1f);
        document.add(frame);
        document.add(new VerticalSpacer(0.1f));
    }


    public void writeLineSeparatorContinuousWithoutSpaceOnHead(Document document) throws IOException
    {
        document.add(new VerticalLayout());
        Frame frame = new Frame(new Paragraph());
        frame.setShape(new Rect());
        frame.setPadding(250f, 250f, 0.2f, 0.2f);
        frame.setBackgroundColor(Color.black);
        frame.setMargin(0f, 0f, 5f, 5f);
        document.add(frame);
    }


    /**
     * Uses the shape supplied by ShapeModel in place of the black bar, after resetting to a
     * vertical layout.
     */
    public void writeLineOrangeContinuos(Document document) throws Exception
    {
        document.add(new VerticalLayout());
        document.add(ShapeModel.getShapeLineOrangeSpaceOnTop());
    }


    /**
     * Each title fills a 169-pt indent and its text follows on the same row. Titles here use 8-pt
     * textFont, unlike writeTitleAndTextInColumn, which uses 8.5-pt titleFont. Both lists must be
     * non-null.
     */
    public void writeTextAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document document) throws IOException
    {
        // Rows run to the length of the longer list. A missing title becomes an empty indent and a
        // missing text becomes a bare newline, so with two titles and three texts the third row is
        // an empty indent followed by the third text.
        int size = titolo.size() > testo.size() ? titolo.size() : testo.size();
        document.add(new VerticalLayout());

        Paragraph p = new Paragraph();
        p.setLineSpacing(leading);

        for (int i = 0; i < size; i++)
        {

            if (i >= titolo.size())
            {
                p.add(new Indent("", 169, SpaceUnit.pt, 8f, textFont));
            }
            else
            {
                p.add(new Indent(titolo.get(i), 169, SpaceUnit.pt, 8f, textFont));
            }

            if (i >= testo.size())
            {
                p.addText("\n", 8f, textFont);
            }
            else
            {
                // The last text entry gets no trailing newline, so lists of equal length end
                // without an empty line.
                if (i == testo.size() - 1)
                {
                    p.addText(testo.get(i), 8f, textFont);
                }
                else
                {
                    p.addText(testo.get(i) + "\n", 8f, textFont);
                }
            }
        }
        document.add(p);
    }


    /**
     * Nothing is drawn when the section or its title list is null; otherwise the first two
     * title/text pairs are written with no separator.
     */
    public void writeSezioneCodiciWithoutLine(SezioneParte1 sezParte1, Document document) throws IOException
    {
        if (sezParte1 == null || sezParte1.titolo == null)
        {
            return;
        }

        writeSezioneCodici(sezParte1.titolo, sezParte1.testo, document);
    }


    /**
     * The null guard comes before the bar, so the separator is drawn only when the section itself
     * will be written.
     */
    public void writeSezioneCodiciWithLine(SezioneParte1 sezParte1, Document document) throws IOException
    {
        if (sezParte1 == null || sezParte1.titolo == null)
        {
            return;
        }

        writeLineSeparatorContinuous(document);

        writeSezioneCodici(sezParte1.titolo, sezParte1.testo, document);
    }


    /**
     * Null guard, then the full-width bar, then the two-column title/text rows.
     */
    public void writeTitleAndTextWithLineContinuous(SezioneParte1 sezParte1, Document document) throws IOException
    {
        if (sezParte1 == null || sezParte1.titolo == null)
        {
            return;
        }

        writeLineSeparatorContinuous(document);

        writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
    }


    /**
     * Like writeTitleAndTextWithLineContinuous, but the separator is ShapeModel's shape, which can
     * throw a checked Exception.
     */
    public void writeTitleAndTextInColumnPrecompilataFisconline(SezioneParte1 sezParte1, Document document) throws Exception
    {
        if (sezParte1 == null || sezParte1.titolo == null)
        {
            return;
        }

        writeLineOrangeContinuos(document);

        writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);
    }


    /**
     * Same as writeTitleAndTextWithLineContinuous, except that titles use the 8-pt text font.
     */
    public void writeTitleAndTextInColumnCUR(SezioneParte1 sezParte1, Document document) throws IOException
    {

        if (sezParte1 == null || sezParte1.titolo == null)
        {
            return;
        }

        writeLineSeparatorContinuous(document);

        writeTextAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);

    }


    /**
     * Adds a 10-pt spacer, the header line, and the title shape from ShapeModel.getShapeSection,
     * then writes one line per text entry. A text or value that is null or blank is left out of
     * its line, but the newline is still added, so an entry with both parts blank produces an
     * empty line. When the value list is not null, it must be at least as long as the text list.
     */
    public void writeTitleCenterAndTextPrecompilataFisconline(SezioneParte2 sezParte2, Document document) throws Exception
    {
        if (sezParte2 == null || sezParte2.titolo == null)
        {
            return;
        }

        document.add(new VerticalSpacer(10.0f));
        writeLineOrangeContinuosTestata(document);


        document.add(ShapeModel.getShapeSection(sezParte2.titolo));
        document.add(new VerticalSpacer(5.0f));

        Paragraph testo = new Paragraph();
        testo.setAlignment(Alignment.Left);


        for (int i = 0; i < sezParte2.getTesto().size(); i++)
        {
            String riga = "";

            if (sezParte2.getTesto().get(i) != null && !((String) sezParte2.getTesto().get(i)).trim().equals(""))
            {
                riga += (String) sezParte2.getTesto().get(i);

            }

            if (sezParte2.getValore() != null && sezParte2.getValore().get(i) != null && !((String) sezParte2.getValore().get(i)).trim().equals(""))
            {
                riga += (String) sezParte2.getValore().get(i);
            }

            testo.addText(riga + "\n", 8f, CommonConstant.textFont);
        }


        document.add(testo);

    }


    /**
     * Draws the bars from writeLineSeparator, centers the title followed by a blank line, then
     * writes one left-aligned line per text entry with its value appended. When the value list is
     * not null, it must have at least as many entries as the text list.
     */
    public void writeTitleCenterAndTextWithLineHead(SezioneParte2 sezParte2, Document document) throws IOException
    {
        if (sezParte2 == null || sezParte2.titolo == null)
        {
            return;
        }

        writeLineSeparator(document);

        // Required because writeLineSeparator leaves the three-column layout active.
        document.add(new VerticalLayout());
        Paragraph title = new Paragraph();
        title.setAlignment(Alignment.Center);
        title.addText(sezParte2.titolo, 8.5f, titleFont);
        title.addText(" \n\n", 8.5f, titleFont);
        document.add(title);

        Paragraph testo = new Paragraph();
        testo.setAlignment(Alignment.Left);

        for (int i = 0; i < sezParte2.getTesto().size(); i++)
        {
            String riga = "";
            if (sezParte2.getTesto().get(i) != null)
            {
                riga += (String) sezParte2.getTesto().get(i);
            }
            if (sezParte2.getValore() != null)
            {
                riga += (String) sezParte2.getValore().get(i);
            }
            testo.addText(riga + "\n", 8f, CommonConstant.textFont);
        }

        document.add(testo);
    }


    /**
     * Same output as writeTitleCenterAndTextWithLineHead, but preceded by the full-width bar,
     * which already resets the layout.
     */
    public void writeTitleCenterAndTextWithLineContinuous(SezioneParte2 sezParte2, Document document) throws IOException
    {
        if (sezParte2 == null || sezParte2.titolo == null)
        {
            return;
        }

        writeLineSeparatorContinuousSecondaParte(document);

        Paragraph title = new Paragraph();
        title.setAlignment(Alignment.Center);
        title.addText(sezParte2.titolo, 8.5f, titleFont);
        title.addText(" \n\n", 8.5f, titleFont);
        document.add(title);

        Paragraph testo = new Paragraph();
        testo.setAlignment(Alignment.Left);

        for (int i = 0; i < sezParte2.getTesto().size(); i++)
        {
            String riga = "";
            if (sezParte2.getTesto().get(i) != null)
            {
                riga += (String) sezParte2.getTesto().get(i);
            }
            if (sezParte2.getValore() != null)
            {
                riga += (String) sezParte2.getValore().get(i);
            }
            testo.addText(riga + "\n", 8f, CommonConstant.textFont);
        }

        document.add(testo);
    }


    /**
     * The header bars from writeLineSeparator come first; writeTitleAndTextInColumn then restores
     * the vertical layout before writing its rows.
     */
    public void writeTitleAndTextWitLineHead(SezioneParte1 sezParte1, Document document) throws IOException
    {
        if (sezParte1 == null || sezParte1.titolo == null)
        {
            return;
        }

        writeLineSeparator(document);

        writeTitleAndTextInColumn(sezParte1.titolo, sezParte1.testo, document);

    }


    /**
     * Centers only the first title. Each row is a label in 8.5-pt titleFont followed by its value
     * in 8-pt textFont, and the value list must be at least as long as the text list.
     */
    public void writeTitleCenterAndText(SezioneParte1 sezParte1, Document document) throws IOException
    {
        if (sezParte1 == null || sezParte1.titolo == null)
        {
            return;
        }

        Paragraph title = new Paragraph();
        title.setAlignment(Alignment.Center);
        title.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
        title.addText(" \n\n", 8.5f, titleFont);
        document.add(title);

        Paragraph tetx = new Paragraph();
        tetx.setAlignment(Alignment.Left);

        for (int i = 0; i < sezParte1.getTesto().size(); i++)
        {
            tetx.addText((String) sezParte1.getTesto().get(i), 8.5f, titleFont);
            tetx.addText((String) sezParte1.getValore().get(i), 8f, textFont);
            // Line spacing is a paragraph-wide setting, so setting it on every pass simply gives
            // the whole paragraph 1.5.
            tetx.setLineSpacing(1.5f);
            tetx.addText(" \n", 8f, textFont);
        }
        document.add(tetx);
    }


    // fa riferimento a una sola parte
    public void writeSezioneQuadriCT(SezioneParte1 sezParte1, Document document) throws IOException
    {
        if (sezParte1 == null || sezParte1.titolo == null)
        {
            return;
        }

        // Every title is listed left-aligned on its own line, followed by a blank line.
        Paragraph title = new Paragraph();
        title.setAlignment(Alignment.Left);
        for (int i = 0; i < sezParte1.titolo.size(); i++)
        {
            title.addText(sezParte1.titolo.get(i) + " \n", 8.5f, titleFont);
        }
        title.addText(" \n\n", 8.5f, titleFont);

        document.add(title);

        Paragraph tetx = new Paragraph();
        tetx.setAlignment(Alignment.Left);

        // The loop length comes from the value list. An empty text list is skipped by its size
        // check, but a non-empty text list shorter than the value list makes get(i) throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < sezParte1.getValore().size(); i++)
        {
            if (sezParte1.getTesto() != null && sezParte1.getTesto().size() > 0 && sezParte1.getTesto().get(i) != null)
            {
                tetx.addText((String) sezParte1.getTesto().get(i), 8f, textFont);
            }
            if (sezParte1.getValore() != null && sezParte1.getValore().size() > 0 && sezParte1.getValore().get(i) != null)
            {
                tetx.addText((String) sezParte1.getValore().get(i), 8f, textFont);
            }

            tetx.setLineSpacing(1.5f);
            tetx.addText(" \n", 8f, textFont);
        }
        document.add(tetx);
    }


    /**
     * Writes exactly two rows, each with a title in a 169-pt indent followed by its text. Both
     * lists need at least two entries, otherwise get(1) throws IndexOutOfBoundsException; extra
     * entries are ignored.
     */
    public void writeSezioneCodici(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException
    {
        document.add(new VerticalLayout());

        Paragraph p = new Paragraph();

        p.add(new Indent(titles.get(0), 169, SpaceUnit.pt, 8.5f, titleFont));
        p.addText(texts.get(0) + "\n", 8f, textFont);

        p.add(new Indent(titles.get(1), 169, SpaceUnit.pt, 8.5f, titleFont));
        p.addText(texts.get(1), 8f, textFont);

        document.add(p);
    }


    /**
     * Same row logic as writeTextAndTextInColumn, with titles in 8.5-pt titleFont.
     */
    public void writeTitleAndTextInColumn(ArrayList<String> titolo, ArrayList<String> testo, Document document) throws IOException
    {
        int size = titolo.size() > testo.size() ? titolo.size() : testo.size();
        document.add(new VerticalLayout());

        Paragraph p = new Paragraph();
        p.setLineSpacing(leading);

        for (int i = 0; i < size; i++)
        {

            if (i >= titolo.size())
            {
                p.add(new Indent("", 169, SpaceUnit.pt, 8.5f, titleFont));
            }
            else
            {
                p.add(new Indent(titolo.get(i), 169, SpaceUnit.pt, 8.5f, titleFont));
            }

            if (i >= testo.size())
            {
                p.addText("\n", 8f, textFont);
            }
            else
            {
                if (i == testo.size() - 1)
                {
                    p.addText(testo.get(i), 8f, textFont);
                }
                else
                {
                    p.addText(testo.get(i) + "\n", 8f, textFont);
                }
            }
        }
        document.add(p);
    }


    /**
     * Produces the same output as writeTitleCenterAndText: the first title centered, then
     * label/value rows at 1.5 line spacing.
     */
    public void writeTitleAndText(SezioneParte1 sezParte1, Document document) throws IOException
    {
        if (sezParte1 == null || sezParte1.titolo == null)
        {
            return;
        }

        Paragraph title = new Paragraph();
        title.setAlignment(Alignment.Center);
        title.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
        title.addText(" \n\n", 8.5f, titleFont);
        document.add(title);

        Paragraph tetx = new Paragraph();
        tetx.setAlignment(Alignment.Left);


        for (int i = 0; i < sezParte1.getTesto().size(); i++)
        {
            tetx.addText((String) sezParte1.getTesto().get(i), 8.5f, titleFont);
            tetx.addText((String) sezParte1.getValore().get(i), 8f, textFont);
            tetx.setLineSpacing(1.5f);
            tetx.addText(" \n", 8f, textFont);
        }
        document.add(tetx);
    }


    /**
     * Draws the full-width bar and the first title centered with a single newline. All text/value
     * pairs are then joined into one string, one pair per line, and added as a single 8-pt run;
     * the value list must be at least as long as the text list.
     */
    public void writeTitleAndTextContinuos(SezioneParte1 sezParte1, Document document) throws IOException
    {
        if (sezParte1 == null || sezParte1.titolo == null)
        {
            return;
        }

        writeLineSeparatorContinuous(document);

        Paragraph testata = new Paragraph();
        testata.setAlignment(Alignment.Center);
        testata.addText(sezParte1.titolo.get(0), 8.5f, titleFont);
        testata.addText(" \n", 8.5f, titleFont);
        document.add(testata);

        Paragraph testo = new Paragraph();
        testo.setAlignment(Alignment.Left);

        String testoSezione = "";
        for (int i = 0; i < sezParte1.getTesto().size(); i++)
        {
            testoSezione += (String) sezParte1.getTesto().get(i) + (String) sezParte1.getValore().get(i) + " \n";
        }
        testo.addText(testoSezione, 8f, textFont);
        document.add(testo);
    }


    /**
     * A null list draws nothing, but an empty list still draws the bar with an empty paragraph
     * under it. Each note goes on its own line.
     */
    public void writeNotePrimaParte(ArrayList<String> note, Document document) throws IOException
    {
        if (note == null)
        {
            return;
        }

        writeLineSeparatorContinuousWithoutSpaceOnHead(document);

        Paragraph rigaFinale = new Paragraph();
        rigaFinale.setAlignment(Alignment.Left);
        for (String riga : note)
        {
            rigaFinale.addText(riga + "\n", 8f, textFont);
        }
        document.add(rigaFinale);
    }


    /**
     * Uses the orange ShapeModel line and a 10-pt spacer instead of the black bar; the notes are
     * written one per line, as in writeNotePrimaParte.
     */
    public void writeNotePrimaParteDINFisconline(ArrayList<String> note, Document document) throws Exception
    {

        if (note == null)
        {
            return;
        }

        writeLineOrangeContinuos(document);
        document.add(new VerticalSpacer(10.0f));

        Paragraph rigaFinale = new Paragraph();
        rigaFinale.setAlignment(Alignment.Left);

        for (String riga : note)
        {
            rigaFinale.addText(riga + "\n", 8f, textFont);
        }

        document.add(rigaFinale);
    }


    /**
     * Only a null section is skipped, so a present section always gets the bar. Each text/value
     * pair is concatenated onto one line, and the value list must be at least as long as the text
     * list.
     */
    public void writeNoteSecondaParte(SezioneParte2 sezParte2, Document document) throws IOException
    {
        if (sezParte2 == null)
        {
            return;
        }

        writeLineSeparatorContinuousSecondaParte(document);

        String testoTot = "";
        Paragraph rigaFinale = new Paragraph();
        rigaFinale.setAlignment(Alignment.Left);
        for (int i = 0; i < sezParte2.getTesto().size(); i++)
        {
            testoTot += (String) sezParte2.getTesto().get(i);
            testoTot += (String) sezParte2.getValore().get(i) + "\n";
        }
        rigaFinale.addText(testoTot, 8f, textFont);
        document.add(rigaFinale);
    }


    /**
     * Builds the text the same way as writeNoteSecondaParte, but draws no separator.
     */
    public void writeUfficioSecondaParte(SezioneParte2 sezParte2, Document document) throws IOException
    {
        if (sezParte2 == null)
        {
            return;
        }

        String testoTot = "";
        Paragraph rigaFinale = new Paragraph();
        rigaFinale.setAlignment(Alignment.Left);
        for (int i = 0; i < sezParte2.getTesto().size(); i++)
        {
            testoTot += (String) sezParte2.getTesto().get(i);
            testoTot += (String) sezParte2.getValore().get(i) + "\n";
        }
        rigaFinale.addText(testoTot, 8f, textFont);
        document.add(rigaFinale);
    }


    /**
     * Writes only the first text/value pair, as one 10.5-pt black run in titleFont. If either list
     * is null or empty, nothing is added.
     */
    public void writeComunicazionePrecompilateFisconline(SezioneParte2 sez2Note, Document document)
    {
        if (sez2Note.getTesto() != null && sez2Note.getTesto().size() > 0 && sez2Note.getValore() != null && sez2Note.getValore().size() > 0)
        {
            Paragraph intest = new Paragraph();
            String comunicazione = (String) sez2Note.getTesto().get(0) + (String) sez2Note.getValore().get(0);
            StyledText com = new StyledText(comunicazione, 10.5f, titleFont, Color.BLACK);
            intest.add(com);

            document.add(intest);
        }
    }

}
