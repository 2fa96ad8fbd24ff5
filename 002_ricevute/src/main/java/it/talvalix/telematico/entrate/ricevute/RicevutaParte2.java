package it.talvalix.telematico.entrate.ricevute;

import java.util.HashMap;
import java.util.Map;

/**
 * Seconda parte di una ricevuta decodificata: le sezioni per nome.
 */
public class RicevutaParte2 {

	public Map<String, SezioneParte2> sezioni = new HashMap<String, SezioneParte2>();
}
