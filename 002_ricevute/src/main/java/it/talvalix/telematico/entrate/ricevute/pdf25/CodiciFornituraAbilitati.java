package it.talvalix.telematico.entrate.ricevute.pdf25;

/**
 * Holds the supply codes for which annual receipt printing is enabled.
 */
public class CodiciFornituraAbilitati {
	
	/* Codici fornitura ricevuta annuale */
	public static final String[] COD_FORN_ENABLED = {"IVA", "CUR" }; 

}
