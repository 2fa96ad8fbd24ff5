/*
 * Wraps a single header object, created empty in the constructor and shared with every caller of
 * getIntestazione.
 */
package talvalix.V9TJU000.utility;

/**
 * Fornitura XML: contiene l'intestazione
 *
 */
public class GestioneFornituraXML {

	private GestioneIntestazioneXML intestazione = null;

	public GestioneFornituraXML() {
		intestazione = new GestioneIntestazioneXML();
	}

	public GestioneIntestazioneXML getIntestazione() {
		return intestazione;
	}
}
