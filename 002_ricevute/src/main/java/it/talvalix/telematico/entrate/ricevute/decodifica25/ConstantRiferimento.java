/*
 * Reference year constants, as a full year and as its last two digits.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica25;

public class ConstantRiferimento {

	public static final String ANNO = "2025";
    public static final String LASTANNO = "25";
}
