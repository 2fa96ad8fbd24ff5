/*
 * Splits the 91-character SpazioServizioTelematico value into its nine fixed-width fields and
 * joins them back in the same order in toString. The no-argument constructor starts from
 * SPAZIO_SERVIZIO_TELEMATICO, whose pieces add up to 6 + 8 + 1 + 8 + 10 + 40 + 16 + 1 + 1 = 91
 * characters, with a blank hashcode and pincode.
 */
package talvalix.V9TJU000.utility;

/**
 * Tag SpazioServizioTelematico dell'intestazione di una fornitura XML: 91
 * caratteri a lunghezza fissa
 *
 * [0,6) versione modulo controllo, [6,14) data modulo controllo, [14,15) flag
 * hash, [15,23) hashcode, [23,33) pincode, [33,73) hash autentica, [73,89)
 * codice applicazione, [89,90) flag controllo, [90,91) flag compilazione
 *
 */
public class GestioneSpazioServizioTelematicoXML {

	private static final String SPAZI = "                                                                                           ";

	// hashcode in bianco, scritto prima del calcolo del CRC
	public static final String HASHCODE = SPAZI.substring(0, 8);
	public static final String PINCODE = SPAZI.substring(0, 10);
	public static final String HASH_AUTENTICA = SPAZI.substring(0, 40);
	public static final String CODICE_APPLICAZIONE = "APPCODE000000000";
	public static final String SPAZIO_SERVIZIO_TELEMATICO = "000000"
			+ SPAZI.substring(0, 8) + " " + HASHCODE + PINCODE
			+ HASH_AUTENTICA + CODICE_APPLICAZIONE + "0" + "0";

	private String VERSIONE_MODULO_CONTROLLO_N;
	private String DATA_MODULO_CONTROLLO_N;
	private String FLAG_HASH_N;
	private String HASHCODE_N;
	private String PINCODE_N;
	private String HASH_AUTENTICA_N;
	private String CODICE_APPLICAZIONE_N;
	private String FLAG_CONTROLLO_N;
	private String FLAG_COMPILAZIONE_N;

	public GestioneSpazioServizioTelematicoXML() {
		this(SPAZIO_SERVIZIO_TELEMATICO);
	}

	public GestioneSpazioServizioTelematicoXML(String sst) {

		// Padding with SPAZI and then cutting at 91 accepts input of any length. A 60-character
		// value leaves the tail of the hash autentica and the whole codice applicazione blank, and
		// anything past 91 is dropped.
		String s = (sst + SPAZI).substring(0, 91);
		VERSIONE_MODULO_CONTROLLO_N = s.substring(0, 6);
		DATA_MODULO_CONTROLLO_N = s.substring(6, 14);
		FLAG_HASH_N = s.substring(14, 15);
		HASHCODE_N = s.substring(15, 23);
		PINCODE_N = s.substring(23, 33);
		HASH_AUTENTICA_N = s.substring(33, 73);
		CODICE_APPLICAZIONE_N = s.substring(73, 89);
		FLAG_CONTROLLO_N = s.substring(89, 90);
		FLAG_COMPILAZIONE_N = s.substring(90, 91);
	}

	public String getVERSIONE_MODULO_CONTROLLO_N() {
		return VERSIONE_MODULO_CONTROLLO_N;
	}

	public void setVERSIONE_MODULO_CONTROLLO_N(String versione) {
		VERSIONE_MODULO_CONTROLLO_N = versione;
	}

	public String getDATA_MODULO_CONTROLLO_N() {
		return DATA_MODULO_CONTROLLO_N;
	}

	public void setDATA_MODULO_CONTROLLO_N(String data) {
		DATA_MODULO_CONTROLLO_N = data;
	}

	public void setFLAG_HASH_N(String flag) {
		FLAG_HASH_N = flag;
	}

	public String getHASHCODE_N() {
		return HASHCODE_N;
	}

	/**
	 * Setters do not check width: toString keeps the 91-character layout only if each value
	 * matches its field, such as 8 characters for the hashcode.
	 */
	public void setHASHCODE_N(String hash) {
		HASHCODE_N = hash;
	}

	public void setCODICE_APPLICAZIONE_N(String codice) {
		CODICE_APPLICAZIONE_N = codice;
	}

	public String getFLAG_CONTROLLO_N() {
		return FLAG_CONTROLLO_N;
	}

	public void setFLAG_CONTROLLO_N(String flag) {
		FLAG_CONTROLLO_N = flag;
	}

	public String getFLAG_COMPILAZIONE_N() {
		return FLAG_COMPILAZIONE_N;
	}

	public void setFLAG_COMPILAZIONE_N(String flag) {
		FLAG_COMPILAZIONE_N = flag;
	}

	@Override
	public String toString() {
		return VERSIONE_MODULO_CONTROLLO_N + DATA_MODULO_CONTROLLO_N
				+ FLAG_HASH_N + HASHCODE_N + PINCODE_N + HASH_AUTENTICA_N
				+ CODICE_APPLICAZIONE_N + FLAG_CONTROLLO_N
				+ FLAG_COMPILAZIONE_N;
	}
}
