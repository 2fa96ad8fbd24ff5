package it.talvalix.telematico.entrate.ricevute;

/**
 * Righe di testo fisse delle ricevute scritte riga per riga (separatori, numero di pagina).
 */
public class Formatter {

	private static final int LUNGHEZZA_RIGA = 110;

	public static String getSeparatoreSezione() {
		StringBuilder riga = new StringBuilder();
		for (int i = 0; i < LUNGHEZZA_RIGA / 2; i++) {
			riga.append("- ");
		}
		return riga.toString();
	}

	public static String getSeparatoreContinuo() {
		StringBuilder riga = new StringBuilder();
		for (int i = 0; i < LUNGHEZZA_RIGA; i++) {
			riga.append("_");
		}
		return riga.toString();
	}

	public static String getPagina(String pagina) {
		return "Pagina " + pagina;
	}
}
