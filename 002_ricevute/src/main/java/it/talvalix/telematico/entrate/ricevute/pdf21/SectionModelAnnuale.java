/*
 * Renders sections of an annual receipt PDF by appending pdfbox-layout elements to a Document
 * supplied by the caller. Each write method reads the parallel titles and texts lists by fixed
 * index, so the page order follows the order in which callers invoke the methods. The Fisconline
 * methods add a centered shape from ShapeModel first. Some then add a protocol line, or a check
 * image beside an orange verdict chosen from the record string and RecordRQ.isCur(). Methods
 * without a size guard assume every index they read exists.
 */
package it.talvalix.telematico.entrate.ricevute.pdf21;

import it.talvalix.telematico.entrate.ricevute.Image;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.SectionModel;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.ShapeModel;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.StyledText;

public class SectionModelAnnuale extends SectionModel {
	
	public SectionModelAnnuale() throws IOException {
		super();
	}
	
    /**
     * Titles are set in bold Courier at 8.5 points and body text in plain Courier at 8 points, so
     * every label stands out from the value written after it on the same line.
     */
    public static final PDFont titleFont = PDType1Font.COURIER_BOLD;
    
    public static final float titleSize = 8.5f;
    private static final PDFont textFont = PDType1Font.COURIER;
    private static final float textSize = 8.0f;

	/**
	 * Writes nothing unless both lists have at least two entries. texts[0] builds the centered
	 * shape, titles[1] and texts[1] form the protocol line, and a check image and a 16-point
	 * orange verdict are then placed side by side.
	 */
	public void writeModelloPrecompilataFisconline(Document document, RecordRQ recordRQ, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception {
		if(titles != null && texts != null && texts.size() > 1 && titles.size() > 1) {
			String titoloDichiarazione = titles.get(1);
			String testoModello = texts.get(0);
            String testoDichiarazione = texts.get(1);
        	// Adding a VerticalLayout first makes the shape stack below earlier content rather
        	// than going into a column layout left active by a previous call.
        	document.add(new VerticalLayout());
        	document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
        	document.add(new VerticalSpacer(7f));
        	Paragraph protocollo = new Paragraph();
        	protocollo.setAlignment(Alignment.Left);
        	protocollo.setLineSpacing(1.5f);
        	// Four trailing spaces keep the bold label apart from its value on the same line.
        	protocollo.addText(titoloDichiarazione + "    ", titleSize, titleFont);
        	protocollo.addText(testoDichiarazione + "", textSize, textFont);
        	document.add(protocollo);
        	document.add(new VerticalSpacer(10f));
            // The column layout lets ColumnLayout.NEWCOLUMN below put the check image in one
            // column and the verdict paragraph in the next.
            document.add(new ColumnLayout(10, 2));
            String dichiarazione = "";
            // The character at zero-based index 17 of the raw record string picks the branch. "Q"
            // gives the KO image and the not-accepted wording; any other character gives the OK
            // image and the accepted wording. substring throws if the string has fewer than 18
            // characters.
            if ((recordRQ.getRecordR_Q_string().substring(17,18)).equals("Q")) { 
            	document.add(Image.getCheckKO(),VerticalLayoutHint.LEFT);
                document.add(ColumnLayout.NEWCOLUMN);
            	// isCur() selects the communication wording over the declaration wording.
            	if(recordRQ.isCur()) {
            		dichiarazione = CommonConstant.COMUNICAZIONE_NON_ACCOLTA;
            	} else {
            		dichiarazione = CommonConstant.DICHIARAZIONE_NON_ACCOLTA;
            	}
            	StyledText dich = new StyledText(dichiarazione, 16.0f, CommonConstant.titleFont, CommonConstant.ORANGE);
                Paragraph right = new Paragraph();
                // A blank 8-point line before the verdict moves the 16-point text down inside its
                // column.
                right.addText(" \n",8.0f, CommonConstant.titleFont); 
                right.setAlignment(Alignment.Left);
                right.setLineSpacing(1.5f);
                float fix = 150;
                // The verdict may use half the page width plus 150 points; on a 600-point page
                // that is 450.
                right.setMaxWidth(document.getPageWidth() / 2 + fix);
                right.add(dich);
                document.add(right);
            } else {
            	document.add(Image.getCheckOK(),VerticalLayoutHint.LEFT);
                document.add(ColumnLayout.NEWCOLUMN);
                if(recordRQ.isCur()) {
            		dichiarazione = CommonConstant.COMUNICAZIONE_ACCOLTA;
            	} else {
            		dichiarazione = CommonConstant.DICHIARAZIONE_ACCOLTA;
            	}
            	StyledText dich = new StyledText(dichiarazione, 16.0f, CommonConstant.titleFont, CommonConstant.ORANGE);
                Paragraph right = new Paragraph();
                right.addText(" \n",8.0f, CommonConstant.titleFont); 
                right.setAlignment(Alignment.Left);
                right.setLineSpacing(1.5f);
                float fix = 150;
                right.setMaxWidth(document.getPageWidth() / 2 + fix);
                right.add(dich);
                document.add(right);
            }
		}
	}
    
	/**
	 * Once both lists have at least two entries, only the centered shape built from texts[0] is
	 * drawn, followed by a 10-point gap.
	 */
	public void writeModelloRicevutaFileFisconline(Document document, RecordRQ recordRQ, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception {
		if(titles != null && texts != null && texts.size() > 1 && titles.size() > 1) {
			String testoModello = texts.get(0);
        	document.add(new VerticalLayout());
        	document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
            document.add(new VerticalSpacer(10f));
		}
	}
    
	/**
	 * Same header and protocol line as writeModelloPrecompilataFisconline but with no verdict
	 * block: a 10-point gap before the protocol line and a 15-point gap after it.
	 */
	public void writeModelloSenzaDichiarazionePrecompilataFisconline(Document document, RecordRQ recordRQ, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception {
		if(titles != null && texts != null && texts.size() > 1 && titles.size() > 1) {
			String titoloDichiarazione = titles.get(1);
			String testoModello = texts.get(0);
            String testoDichiarazione = texts.get(1);   
        	document.add(new VerticalLayout());
        	document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
            document.add(new VerticalSpacer(10f));
        	Paragraph protocollo = new Paragraph();
        	protocollo.setAlignment(Alignment.Left);
        	protocollo.setLineSpacing(1.5f);
        	protocollo.addText(titoloDichiarazione + "    ", titleSize, titleFont);
        	protocollo.addText(testoDichiarazione + "", textSize, textFont);
        	document.add(protocollo);
        	document.add(new VerticalSpacer(15f));
		}
	}
	
	/**
	 * The guard checks only the texts list. The shape comes from titles[0] and texts[0] becomes
	 * the body paragraph. The verdict always uses the communication wording, whatever isCur()
	 * returns.
	 */
	public void writeModelloFisconlineDIN(Document document, RecordRQ recordRQ, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception {
		if(titles != null && texts != null && texts.size() > 1) {
			String testoModello = titles.get(0);
			String comunicazione = "";
        	document.add(new VerticalLayout());
        	document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
        	document.add(new VerticalSpacer(7f));
        	Paragraph tetx = new Paragraph();
            tetx.setLineSpacing(1.5f);
            tetx.setAlignment(Alignment.Left);
            tetx.addText(texts.get(0), textSize, textFont);
            document.add(tetx);
            document.add(new VerticalSpacer(10f));
            document.add(new ColumnLayout(10, 2));
            // Same index-17 test as in writeModelloPrecompilataFisconline decides between the KO
            // and OK image and the matching wording.
            if ((recordRQ.getRecordR_Q_string().substring(17,18)).equals("Q")) { 
            	document.add(Image.getCheckKO(),VerticalLayoutHint.LEFT);
                document.add(ColumnLayout.NEWCOLUMN);
            	comunicazione = CommonConstant.COMUNICAZIONE_NON_ACCOLTA;
            	StyledText dich = new StyledText(comunicazione, 16.0f, CommonConstant.titleFont, CommonConstant.ORANGE);
                Paragraph right = new Paragraph();
                right.addText(" \n",8.0f, CommonConstant.titleFont); 
                right.setAlignment(Alignment.Left);
                right.setLineSpacing(1.5f);
                float fix = 150;
                right.setMaxWidth(document.getPageWidth() / 2 + fix);
                right.add(dich);
                document.add(right);
            } else {
            	document.add(Image.getCheckOK(),VerticalLayoutHint.LEFT);
                document.add(ColumnLayout.NEWCOLUMN);
                comunicazione = CommonConstant.COMUNICAZIONE_ACCOLTA;
            	StyledText dich = new StyledText(comunicazione, 16.0f, CommonConstant.titleFont, CommonConstant.ORANGE);
                Paragraph right = new Paragraph();
                right.addText(" \n",8.0f, CommonConstant.titleFont); 
                right.setAlignment(Alignment.Left);
                right.setLineSpacing(1.5f);
                float fix = 150;
                right.setMaxWidth(document.getPageWidth() / 2 + fix);
                right.add(dich);
                document.add(right);
            }
		}
	}
	
	/**
	 * Same sequence as writeModelloSenzaDichiarazionePrecompilataFisconline, ending with a
	 * 10-point gap instead of 15.
	 */
	public void writeModelloPrecompilataFisconlineSecondaParte(Document document, RecordRQ recordRQ, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception {
		if(titles != null && texts != null && texts.size() > 1 && titles.size() > 1) {
			String titoloDichiarazione = titles.get(1);
			String testoModello = texts.get(0);
            String testoDichiarazione = texts.get(1);
            document.add(new VerticalLayout());
            document.add(ShapeModel.getShapeModello(testoModello, recordRQ), VerticalLayoutHint.CENTER);
        	document.add(new VerticalSpacer(10f));
            Paragraph protocollo = new Paragraph();
            protocollo.setAlignment(Alignment.Left);
            protocollo.setLineSpacing(1.5f);
            protocollo.addText(titoloDichiarazione + "    ", titleSize,titleFont);
            protocollo.addText(testoDichiarazione + "", textSize, textFont);
            document.add(protocollo);
            document.add(new VerticalSpacer(10f));
		}
	}
	
	/**Scrive il testo indicato per la sezione DIN */
	public void writeModelloDIN(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException {
		document.add(new VerticalSpacer(10f));
		Paragraph title = new Paragraph();
		title.setLineSpacing(1.5f);
		title.setAlignment(Alignment.Center);
		title.addText(titles.get(0), titleSize, titleFont);
		// Three newlines after the centered title leave blank lines before the body paragraph.
		title.addText(" \n\n\n", titleSize, titleFont);
		document.add(title);
		
		// Reads texts[0] and texts[1]. The second text is set in the bold title font after three
		// blank lines.
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);
		tetx.addText(texts.get(0), textSize, textFont);
		tetx.addText(" \n\n\n", titleSize, titleFont);
		tetx.addText(texts.get(1), titleSize, titleFont);
		document.add(tetx);
		
		document.add(new VerticalSpacer(20f));
	}
	
	/** Scrive l'elenco di titoli e testi della ricevuta CUR, una coppia per riga */
	public void writeModelloRicevutaElencoCUR(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException {
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);
		
		// The loop is driven by titles, so texts must hold at least as many entries. Each pair
		// becomes one line: label, two spaces, value.
		for(int i = 0; i < titles.size(); i++) {
			tetx.addText(titles.get(i) + "  ", textSize, textFont);
			tetx.addText(texts.get(i), textSize, textFont);
			tetx.addText(" \n", textSize, textFont);
		}
		document.add(tetx);
	}

	/** Scrive il modello di ricevuta della dichiarazione */
	public void writeModello(ArrayList<String> titles, ArrayList<String> texts, Document document) throws IOException {
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);
		tetx.addText(titles.get(0) + "   ", titleSize, titleFont);
		tetx.addText(texts.get(0), textSize, textFont);
		// A blank texts[1] just ends the line. Otherwise its placement depends on texts[0]. If it
		// contains "730" or "REDDITI 2021 PERSONE FISICHE", texts[1] stays on the same line after
		// two spaces. The CAF rectification text puts it on a new, indented line. Any other text
		// puts it on a new line with a longer indent.
		if(texts.get(1).trim().equals("")) {
			tetx.addText("\n", textSize, textFont);
		} else {
			if(texts.get(0).contains("730") || texts.get(0).contains("REDDITI 2021 PERSONE FISICHE")) {
				tetx.addText("  " + texts.get(1) + "\n", textSize, textFont);
			} else if(texts.get(0).contains("Comunicazione dati rettificati CAF o professionisti 2021")){
				tetx.addText("\n                     " + texts.get(1) + "\n", textSize, textFont);
			} else {
				tetx.addText("\n                             "  + texts.get(1) +  "\n" , textSize, textFont);
			}
		}
		// titles[1] is always written, so both lists need at least two entries. texts[2] and
		// titles[2] are added only when present, and titles[2] starts its own line.
		tetx.addText(titles.get(1) + "  ", titleSize, titleFont);
		if(texts.size() > 2) {
			tetx.addText(texts.get(2), textSize, textFont);
		}
		if(titles.size() > 2) {
			tetx.addText("\n" + titles.get(2), titleSize, titleFont);
		}
		document.add(tetx);
	}
	
	/** Scrive il modello di ricevuta generico */
	public void writeRicevutaModel(Document document, ArrayList<String> titles, ArrayList<String> texts) throws IOException {
    	// All titles are joined into a left column at most 150 points wide. Texts fill the right
    	// column until a cutoff: with exactly 6 titles it stops after texts 0–5, with more than 6
    	// after texts 0–6, and with fewer than 6 there is no cutoff. Example: 6 titles and 9 texts
    	// put texts 0–5 on the right and texts 6–8 in the final block.
    	document.add(new ColumnLayout(3, 10));
    	String titoloTot = "";
        String testoTot = "";
        for(String titolo : titles) {
        	titoloTot += titolo + "\n";
        }
        // row counts the texts placed in the right column, so the next loop resumes from the first
        // text left over.
        int row = 0;
        for(int i = 0; i < texts.size(); i++) {
        	if((titles.size() > 6 && i == 7) || (titles.size() == 6 && i == 6)) {
        		break;
        	}
        	row++;
        	testoTot += texts.get(i) + "\n";
        }
        String testoC = "\n";
        for(int j = row; j < texts.size(); j++) {
        	testoC += texts.get(j) + "\n";
        }
        document.add(new ColumnLayout(3, 10));
        Paragraph left = new Paragraph();
        left.setAlignment(Alignment.Left);
        left.setLineSpacing(1.5f);
        float fix = 150;
        left.setMaxWidth(fix);
        left.addText(titoloTot, titleSize, titleFont);
        document.add(left,VerticalLayoutHint.LEFT);
        document.add(ColumnLayout.NEWCOLUMN);
        Paragraph right = new Paragraph();
        right.setAlignment(Alignment.Left);
        right.setLineSpacing(1.5f);
        float fixR = 100;
        // The right column may use half the page width plus 100 points.
        right.setMaxWidth(document.getPageWidth() / 2 + fixR);
        right.addText(testoTot, textSize, textFont);
        document.add(right);
        // i testi rimanenti vanno in un blocco separato sotto le colonne
        if(StringUtils.isNotEmpty(testoC)) {
        	document.add(new VerticalLayout());
        	Paragraph scrittaFinale = new Paragraph();
 		    scrittaFinale.addText(testoC, textSize, textFont);
 		    document.add(scrittaFinale);
        }
	}
	
	/** Scrive l'intestazione della ricevuta dell'elenco CUR */
	public void writeModelloRicevutaElencoCURFisconline(Document document, RecordRQ recordR_Q, ArrayList<String> titles, ArrayList<String> texts, String tipoChiamata) throws Exception {
		// Unlike the other Fisconline headers, the shape is built from texts[1] rather than
		// texts[0].
		if(titles != null && texts != null && texts.size() > 1 && titles.size() > 1) {
			String testoModello = texts.get(1);
			document.add(new VerticalLayout());
			document.add(ShapeModel.getShapeModello(testoModello, recordR_Q), VerticalLayoutHint.CENTER);
			document.add(new VerticalSpacer(10f));
		}
	}
	
	/** Ricevuta che implementa il modello standard Z */
	public void writeRicevutaZModel(Document document, ArrayList<String> titles, ArrayList<String> texts) throws IOException {
		// Fixed layout that reads titles 0–3 and texts 0–5, so both lists must be at least that
		// long. texts[3] and texts[4] appear as unlabelled lines framed by blank lines.
		Paragraph tetx = new Paragraph();
		tetx.setLineSpacing(1.5f);
		tetx.setAlignment(Alignment.Left);
		tetx.addText(titles.get(0) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(0), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);
		tetx.addText(titles.get(1) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(1), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);
		tetx.addText(titles.get(2) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(2), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);
		tetx.addText(" \n", textSize, textFont);
		tetx.addText(texts.get(3) + " \n", textSize, textFont);
		tetx.addText(texts.get(4) + " \n", textSize, textFont);
		tetx.addText(" \n", textSize, textFont);
		tetx.addText(titles.get(3) + "  ", titleSize, titleFont);
		tetx.addText(texts.get(5), textSize, textFont);
		tetx.addText(" \n", textSize, textFont);
		document.add(tetx);
	}
}
