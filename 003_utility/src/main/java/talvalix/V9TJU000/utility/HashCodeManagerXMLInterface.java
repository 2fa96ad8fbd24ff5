/*
 * Declares the hash operations on an XML supply; HashCodeManagerXMLTest calls setEnabledWriting,
 * startUP, verificaLunghezzaSST, readHash, computeHash and encryptHash in that order.
 */
package talvalix.V9TJU000.utility;

/**
 * Operazioni di un gestore dell'hash di una fornitura XML
 *
 */
public interface HashCodeManagerXMLInterface {

	public String computeHash();

	public String readFlagInternet();

	public String readHash();

	public int leggiIntestazione();

	public GestioneIntestazioneXML getIntestazione() throws XMLException;

	public void setEnabledWriting(String codEnabled);

	public boolean verificaLunghezzaSST(String sst);

	public String startUP();

	public String encryptHash(String password);
}
