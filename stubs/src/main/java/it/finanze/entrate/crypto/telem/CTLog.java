/*
 * Stand-in of it.finanze.entrate.crypto.telem.CTLog, the messages of the Agenzia delle Entrate's Entratel
 * crypto library (not to be had). Written from the calls of Crypto.
 */
package it.finanze.entrate.crypto.telem;

public class CTLog {

	/** Scrive il messaggio se LIVELLO_LOG di Cryptotools.properties e' almeno 3. */
	public static void log3(String msg) {
		if (CTConfig.getLivelloLog() >= 3) {
			System.out.println(msg);
		}
	}
}
