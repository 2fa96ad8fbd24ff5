/*
 * Stand-in of it.finanze.entrate.crypto.telem.verifica.VerifyUtils of the Agenzia delle Entrate's Entratel crypto
 * library (not to be had). Written from the calls of Crypto: reading a PilaRisultatiVerifica.
 */
package it.finanze.entrate.crypto.telem.verifica;

import it.finanze.entrate.crypto.telem.CTLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class VerifyUtils {

	/** Scrive con CTLog l'esito dei controlli di ogni firmatario di ogni busta. */
	public static void printErrori(PilaRisultatiVerifica pila) {
		for (int i = 0; i < pila.numeroElementi(); i++) {
			for (RisultatiVerifica r : pila.livello(i)) {
				VerifyChecks vc = r.getVerifyChecks();
				CTLog.log3("Busta " + (i + 1) + ", firmatario " + r.getSignerDN());
				CTLog.log3("  integrita': " + ReadErrors.getMessage(vc.getSignatureIntegrityCodeCheck(), true));
				CTLog.log3("  attendibilita': " + ReadErrors.getMessage(vc.getSignerTrustCodeCheck(), true));
				CTLog.log3("  validita': " + ReadErrors.getMessage(vc.getCertificateValidityCodeCheck(), true));
			}
		}
	}

	/** Aggiunge a errori un oggetto Errors per ogni firmatario di ogni busta. */
	public static void getVerifyResults(PilaRisultatiVerifica pila, Vector<Errors> errori) {
		for (int i = 0; i < pila.numeroElementi(); i++) {
			for (RisultatiVerifica r : pila.livello(i)) {
				VerifyChecks vc = r.getVerifyChecks();
				List<Integer> err = new ArrayList<Integer>();
				List<Integer> warn = new ArrayList<Integer>();
				for (int codice : new int[] { vc.getSignatureIntegrityCodeCheck(), vc.getSignerTrustCodeCheck(), vc.getCertificateValidityCodeCheck() }) {
					if (VerifyChecks.inErrore(codice)) {
						err.add(codice);
					} else if (codice != 0) {
						warn.add(codice);
					}
				}
				errori.add(new Errors(r.getSignerCF(), err.isEmpty() ? null : err.toArray(new Integer[0]),
						warn.isEmpty() ? null : warn.toArray(new Integer[0])));
			}
		}
	}
}
