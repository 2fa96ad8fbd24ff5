package it.talvalix.telematici.multifile.utility;

/**
 * Gestione delle stringhe che rappresentano percorsi
 */
public class PathString {

	/**
	 * Toglie il separatore finale dal percorso (la regola e' quella di FileUtil.deleteFileSeparetorAtEnd).
	 * 
	 * @param path percorso, anche null
	 * @return il percorso senza separatore finale, null se il percorso e' null
	 */
	public static String removeFileSeparetorAtEnd(String path) {
		if (path == null)
			return null;
		// FileUtil.deleteFileSeparetorAtEnd works on an array, so the result is read back from its
		// first element.
		String[] arg = { path };
		FileUtil.deleteFileSeparetorAtEnd(arg);
		return arg[0];
	}
}
