/*
 * Builds the pdfbox-layout Frame elements that draw title boxes and thin orange separator bars for
 * a receipt PDF. The boxed methods share one recipe. Orange title-font text, or default-color text
 * for sections, goes in a Paragraph inside a Frame with a gray border, rounded corners and an
 * internal background color. Left and right padding come from the measured width, so the text sits
 * centered within CommonConstant.MAX_PADDING. The header text depends on the supply code, read
 * from RecordRQ or from the first three characters of a passed code. The orange bars differ only
 * in their margins, and every method prints then rethrows any exception.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import it.talvalix.telematico.entrate.ricevute.RecordRQ;

import org.apache.commons.lang.StringUtils;

import rst.pdfbox.layout.elements.Frame;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.shape.Rect;
import rst.pdfbox.layout.shape.RoundRect;
import rst.pdfbox.layout.shape.Stroke;
import rst.pdfbox.layout.text.Alignment;
import rst.pdfbox.layout.text.StyledText;

public class ShapeModel {
	
	/**
	 * Picks the header wording and the box height from recordRQ.getSiglaFornitura(), testing each
	 * list of codes in order. A null code throws NullPointerException at the first equals, which
	 * the catch prints and rethrows.
	 */
	public static Frame getShapeModello(String testoModello, RecordRQ recordRQ) throws Exception{
		
		try 
		{		
			Paragraph paragraph = new Paragraph();
		    paragraph.setAlignment(Alignment.Center);
			
			// Stays null only until a branch runs; the final else guarantees a value before the
			// border is set.
			Frame frame = null;
			
			// layout del riquadro diverso a seconda della sigla della fornitura
			if (recordRQ.getSiglaFornitura().equals("CUR")
					|| recordRQ.getSiglaFornitura().equals("73C")
					|| recordRQ.getSiglaFornitura().equals("SCS")
					|| recordRQ.getSiglaFornitura().equals("SCE")
					)
			{
				StyledText textmodel = new StyledText(testoModello, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				paragraph.add(textmodel);
				// These codes get the caller's text unchanged on a single row.
				frame = new Frame(paragraph, CommonConstant.MAX_WIDTH_TEXT_HEAD, CommonConstant.MAX_HEIGHT_TEXT_HEAD_1_ROWS);
			}
			else if (recordRQ.getSiglaFornitura().equals("IVA")
					|| recordRQ.getSiglaFornitura().equals("770")
					|| recordRQ.getSiglaFornitura().equals("IRA")
					|| recordRQ.getSiglaFornitura().equals("CNM")
					)
			{
				// Two-row layout: the first row is "Dichiarazione " plus the text at size 12; the
				// second is the tax period in parentheses at size 10.
				StyledText textmodel = new StyledText("Dichiarazione " + testoModello, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				StyledText textAnnoImpmodel = new StyledText("(" + recordRQ.getPerimp() + ")", 10, CommonConstant.titleFont, CommonConstant.ORANGE);
				
				paragraph.add(textmodel);
				// The newline at size 12 forces getPerimp() onto its own row, which is why the
				// two-row height is used.
				paragraph.addText("\n", 12,CommonConstant.titleFont);
				paragraph.add(textAnnoImpmodel);
				frame = new Frame(paragraph, CommonConstant.MAX_WIDTH_TEXT_HEAD, CommonConstant.MAX_HEIGHT_TEXT_HEAD_2_ROWS);
			}
			else if (recordRQ.getSiglaFornitura().equals("RSP")
					|| recordRQ.getSiglaFornitura().equals("RSC")
					|| recordRQ.getSiglaFornitura().equals("RNC")
					)
			{
				String testo = testoModello.toLowerCase();
				// The text is lowercased, then only the first 'r' is capitalized, so "REDDITI SC"
				// becomes "Redditi sc". A 'r' that is not the first letter would be the one
				// raised.
				testo = testo.replaceFirst("r", "R");
				StyledText textmodel = new StyledText("Dichiarazione " + testo, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				StyledText textAnnoImpmodel = new StyledText("(" + recordRQ.getPerimp() + ")", 10, CommonConstant.titleFont, CommonConstant.ORANGE);
				
				paragraph.add(textmodel);
				paragraph.addText("\n", 12,CommonConstant.titleFont);
				paragraph.add(textAnnoImpmodel);
				frame = new Frame(paragraph, CommonConstant.MAX_WIDTH_TEXT_HEAD, CommonConstant.MAX_HEIGHT_TEXT_HEAD_2_ROWS);
			}
			else if (recordRQ.getSiglaFornitura().equals("RPF"))
			{				
				String testo = testoModello.toLowerCase();
				testo = testo.replaceFirst("r", "R");
				StyledText textmodel = new StyledText("Dichiarazione " + testo, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				// Unlike the branch above, RPF shows getAnnoImposta() with no parentheses.
				StyledText textAnnoImpmodel = new StyledText(recordRQ.getAnnoImposta(), 10, CommonConstant.titleFont, CommonConstant.ORANGE);
				
				paragraph.add(textmodel);
				paragraph.addText("\n", 12,CommonConstant.titleFont);
				paragraph.add(textAnnoImpmodel);
				frame = new Frame(paragraph, CommonConstant.MAX_WIDTH_TEXT_HEAD, CommonConstant.MAX_HEIGHT_TEXT_HEAD_2_ROWS);
			}
			else if (recordRQ.getRecordR_Q_string().substring(18, 21).equals("DIN"))
			{			
				// testo su una sola riga senza l'anno d'imposta
				StyledText textmodel = new StyledText(testoModello, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				paragraph.add(textmodel);
				frame = new Frame(paragraph, CommonConstant.MAX_WIDTH_TEXT_HEAD, CommonConstant.MAX_HEIGHT_TEXT_HEAD_1_ROWS);
			}
			else
			{			
				// The year is appended right after the lowercased text with no separator added
				// here.
				StyledText textmodel = new StyledText("Dichiarazione " + testoModello.toLowerCase() + recordRQ.getAnnoImposta(), 12, CommonConstant.titleFont, CommonConstant.ORANGE);
				paragraph.add(textmodel);
				frame = new Frame(paragraph, CommonConstant.MAX_WIDTH_TEXT_HEAD, CommonConstant.MAX_HEIGHT_TEXT_HEAD_1_ROWS);
			}	
			
		    frame.setBorder(CommonConstant.GRAY_HEAD, new Stroke());
			frame.setShape(new RoundRect(CommonConstant.CORNER_RADIOUS));	
			
			// calcolo i padding in maniera dinamica
			frame.setMaxWidth(CommonConstant.MAX_WIDTH_TEXT_HEAD);
			// setMaxWidth comes first so the measured width is capped at MAX_WIDTH_TEXT_HEAD
			// before the padding is derived.
			float larghezza = frame.getWidth();
			// Half of the unused space goes on each side; for example a MAX_PADDING of 500 and a
			// width of 300 give 100 left and 100 right.
			float padding = (float) ((CommonConstant.MAX_PADDING - larghezza) / 2);
			frame.setPadding(padding, padding, CommonConstant.PADDING_TOP_BOTTOM_HEAD, CommonConstant.PADDING_TOP_BOTTOM_HEAD);
			
			frame.setBackgroundColor(CommonConstant.SHAPE_INTERNAL);
			// setMargin takes left, right, top, bottom, so this leaves 7 below the header box.
			frame.setMargin(0, 0, 0, 7f);
			
			return frame;		
		} catch (Exception e) {
			// The stack trace is printed and the same exception rethrown, so callers still see the
			// failure.
			e.printStackTrace();
			throw e;
		}
	  }
	
	
	
	/**
	 * Section title box: left-aligned text in the default color with 1.5 line spacing, section
	 * top/bottom padding and a 10 bottom margin.
	 */
	public static Frame getShapeSection(String titoloTesto) throws Exception{
		
		try 
		{		
			Paragraph titolo = new Paragraph();
			titolo.setAlignment(Alignment.Left);
			titolo.setLineSpacing(1.5f);
			titolo.addText(titoloTesto, 12, CommonConstant.titleFont);
			
			Frame frame = new Frame(titolo);
		    frame.setBorder(CommonConstant.GRAY_HEAD, new Stroke());
			frame.setShape(new RoundRect(CommonConstant.CORNER_RADIOUS));	
			
			// calcolo i padding in maniera dinamica
			frame.setMaxWidth(CommonConstant.MAX_WIDTH_TEXT_HEAD);
			float larghezza = frame.getWidth();
			float padding = (float) ((CommonConstant.MAX_PADDING - larghezza) / 2);
			frame.setPadding(padding, padding, CommonConstant.PADDING_TOP_BOTTOM_SECTION, CommonConstant.PADDING_TOP_BOTTOM_SECTION);
			
			frame.setBackgroundColor(CommonConstant.SHAPE_INTERNAL);
			frame.setMargin(0, 0, 0, 10f);
			
			return frame;		
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	  }
	
	
	public static Frame getShapeLineOrange() throws Exception{
		try 
		{		
		    // The empty paragraph gives the frame no content height, so its size comes from the
		    // padding alone.
		    Frame frame = new Frame(new Paragraph());
		    frame.setShape(new Rect());  // forma rettangolare

		    // 250 on each side and 1 above and below make a bar about 500 wide and 2 high; no
		    // border is set.
		    frame.setPadding( 250, 250, 1 , 1);
		    
			frame.setBackgroundColor(CommonConstant.ORANGE);
		    // No margins, so the bar touches the elements above and below.
		    frame.setMargin(0, 0, 0, 0);
		    
		    return frame;		
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		
	}

	public static Frame getShapeLineOrangeSpaceOnBottom() throws Exception{
		try 
		{		
		    Frame frame = new Frame(new Paragraph());
		    frame.setShape(new Rect());  // forma rettangolare

		    frame.setPadding( 250, 250, 1, 1);  // size of PADDING
		    
			frame.setBackgroundColor(CommonConstant.ORANGE);
		    // Leaves 7 of space below the bar.
		    frame.setMargin(0, 0, 0f, 7f);
		    
		    return frame;		
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		
	}
	
	
	
	public static Frame getShapeLineOrangeSpaceOnTop() throws Exception{
		try 
		{		
		    Frame frame = new Frame(new Paragraph());
		    frame.setShape(new Rect());  // forma rettangolare

		    frame.setPadding( 250, 250, 1 , 1);
		    
			frame.setBackgroundColor(CommonConstant.ORANGE);
		    // Leaves 12 of space above the bar.
		    frame.setMargin(0, 0, 12f, 0);
		    
		    return frame;		
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	
	
	public static Frame getShapeLineOrangeSpaceOnTopAndBottom() throws Exception{
		try 
		{		
		    Frame frame = new Frame(new Paragraph());
		    frame.setShape(new Rect());  // forma rettangolare

		    frame.setPadding( 250, 250, 1, 1);
		    
			frame.setBackgroundColor(CommonConstant.ORANGE);
		    // Leaves 15 above and 15 below the bar.
		    frame.setMargin(0, 0, 15f, 15f);
		    
		    return frame;		
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	
	
	/**
	 * Chooses the header text from the first three characters of siglaFornitura, ignoring case, so
	 * "f24abc" yields MODELLO_F24. A value shorter than three characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static Frame getShapeModelloTrascodificateTesto(String siglaFornitura) throws Exception{
		
		try 
		{					
			String testoModello = "";
			String siglaForn = siglaFornitura.substring(0,3);
			if (StringUtils.equalsIgnoreCase(siglaForn, "I24")) {
				testoModello = CommonConstant.MODELLO_I24;
			} else if (StringUtils.equalsIgnoreCase(siglaForn, "F24")) {
				testoModello = CommonConstant.MODELLO_F24;
			} else if (StringUtils.equalsIgnoreCase(siglaForn, "API")) {
				testoModello = CommonConstant.MODELLO_API;
			} else if (StringUtils.equalsIgnoreCase(siglaForn, "AFI")) {
				testoModello = CommonConstant.MODELLO_AFI;
			}
			else
			{
				// Any other prefix falls back to MODELLO_NON_PRESENTE rather than failing.
				testoModello = CommonConstant.MODELLO_NON_PRESENTE;
			}
																				
			Paragraph paragraph = new Paragraph();
			// Left alignment here, unlike the centered header in getShapeModello; the width-based
			// padding still centers the frame's content.
			paragraph.setAlignment(Alignment.Left);
			StyledText textmodel = new StyledText(testoModello, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
			paragraph.add(textmodel);
						
			Frame frame = new Frame(paragraph);
		    frame.setBorder(CommonConstant.GRAY_HEAD, new Stroke());
			frame.setShape(new RoundRect(CommonConstant.CORNER_RADIOUS));	
			
			// calcolo i padding in maniera dinamica
			frame.setMaxWidth(CommonConstant.MAX_WIDTH_TEXT_HEAD);
			float larghezza = frame.getWidth();
			float padding = (float) ((CommonConstant.MAX_PADDING - larghezza) / 2);
			frame.setPadding(padding, padding, CommonConstant.PADDING_TOP_BOTTOM_HEAD, CommonConstant.PADDING_TOP_BOTTOM_HEAD);
			
			frame.setBackgroundColor(CommonConstant.SHAPE_INTERNAL);
			// 10 of space is left below this box.
			frame.setMargin(0, 0, 0, 10f);
			
			return frame;		
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	
	
	/**
	 * Same box as getShapeModelloTrascodificateTesto, but it shows the caller's text as given,
	 * with no mapping from a supply code.
	 */
	public static Frame getShapeTesto(String testoModello) throws Exception{
		
		try 
		{		
																						
			Paragraph paragraph = new Paragraph();
			paragraph.setAlignment(Alignment.Left);
			StyledText textmodel = new StyledText(testoModello, 12, CommonConstant.titleFont, CommonConstant.ORANGE);
			paragraph.add(textmodel);
						
			Frame frame = new Frame(paragraph);
		    frame.setBorder(CommonConstant.GRAY_HEAD, new Stroke());
			frame.setShape(new RoundRect(CommonConstant.CORNER_RADIOUS));	
			
			// calcolo i padding in maniera dinamica
			frame.setMaxWidth(CommonConstant.MAX_WIDTH_TEXT_HEAD);
			float larghezza = frame.getWidth();
			float padding = (float) ((CommonConstant.MAX_PADDING - larghezza) / 2);
			frame.setPadding(padding, padding, CommonConstant.PADDING_TOP_BOTTOM_HEAD, CommonConstant.PADDING_TOP_BOTTOM_HEAD);
			
			frame.setBackgroundColor(CommonConstant.SHAPE_INTERNAL);
			frame.setMargin(0, 0, 0, 10f);
			
			return frame;		
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	

}
