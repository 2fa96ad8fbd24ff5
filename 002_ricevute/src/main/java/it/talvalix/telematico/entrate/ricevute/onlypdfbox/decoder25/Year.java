/*
 * Holds the receipt year as a four-digit and a two-digit string constant.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder25;

public class Year {
	protected static final String FOUR_DIGIT_YEAR = "2025";
	protected static final String DOUBLE_DIGIT_YEAR = "25";
}
