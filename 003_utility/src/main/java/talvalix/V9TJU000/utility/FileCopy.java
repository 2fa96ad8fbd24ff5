package talvalix.V9TJU000.utility;

/**
 * Copia di un file: passa la copia a HashCodeManagerXML.copyInto
 *
 */
public class FileCopy {

	private String fileOrigine;

	public FileCopy(String fileOrigine) {
		this.fileOrigine = fileOrigine;
	}

	public void copyInto(String fileDestinazione) {
		// A manager is built for the source only to reuse its byte copy. A copy onto the same path
		// is skipped.
		new HashCodeManagerXML(fileOrigine).copyInto(fileOrigine, fileDestinazione);
	}
}
