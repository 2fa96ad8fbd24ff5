/*
 * Shared drawing constants for the PDF receipts: the Courier fonts, three RGB colors, the outcome
 * messages, the model labels of the transcoded text receipts and the sizes in points of the header
 * boxes.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import java.awt.Color;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Costanti comuni della grafica delle ricevute PDF.
 */
public class CommonConstant {

	/** Font */
	public static final PDFont titleFont = PDType1Font.COURIER_BOLD;
	public static final PDFont textFont = PDType1Font.COURIER;

	/** Colori */
	public static final Color ORANGE = new Color(236, 116, 4);
	public static final Color GRAY_HEAD = new Color(150, 150, 150);
	/**
	 * All three components are 242, a gray close to white.
	 */
	public static final Color SHAPE_INTERNAL = new Color(242, 242, 242);

	/** Esito */
	public static final String COMUNICAZIONE_ACCOLTA = "LA COMUNICAZIONE E' STATA ACCOLTA";
	public static final String COMUNICAZIONE_NON_ACCOLTA = "LA COMUNICAZIONE NON E' STATA ACCOLTA";
	public static final String DICHIARAZIONE_ACCOLTA = "LA DICHIARAZIONE E' STATA ACCOLTA";
	public static final String DICHIARAZIONE_NON_ACCOLTA = "LA DICHIARAZIONE NON E' STATA ACCOLTA";

	/** Modelli delle ricevute testo trascodificate */
	public static final String MODELLO_NON_PRESENTE = "Modello non presente";
	/**
	 * Labels of the transcoded text models, beside MODELLO_NON_PRESENTE for the case without a
	 * model.
	 */
	public static final String MODELLO_I24 = "Modello I24";
	public static final String MODELLO_F24 = "Modello F24";
	public static final String MODELLO_API = "Modello API";
	public static final String MODELLO_AFI = "Modello AFI";

	/** Riquadri di intestazione (pt) */
	public static final float MAX_WIDTH_TEXT_HEAD = 400f;
	/**
	 * The one-row and two-row heights, 18 and 32 points, differ by 14 points per extra row.
	 */
	public static final float MAX_HEIGHT_TEXT_HEAD_1_ROWS = 18f;
	public static final float MAX_HEIGHT_TEXT_HEAD_2_ROWS = 32f;
	public static final float MAX_PADDING = 495f;
	public static final float PADDING_TOP_BOTTOM_HEAD = 5f;
	public static final float PADDING_TOP_BOTTOM_SECTION = 3f;
	/**
	 * Radius, in points, of the rounded box corners.
	 */
	public static final float CORNER_RADIOUS = 5f;
}
