/*
 * Stand-in of it.finanze.entrate.crypto.telem.verifica.PilaRisultatiVerifica of the Agenzia delle Entrate's
 * Entratel crypto library (not to be had). Written from the calls of Crypto: the results of a verification,
 * one element for each signed envelope (the first pushed is the outermost).
 */
package it.finanze.entrate.crypto.telem.verifica;

import java.util.ArrayList;
import java.util.List;

public class PilaRisultatiVerifica {

	private final List<RisultatiVerifica[]> livelli = new ArrayList<RisultatiVerifica[]>();

	void aggiungi(RisultatiVerifica[] risultati) {
		livelli.add(risultati);
	}

	RisultatiVerifica[] livello(int i) {
		return livelli.get(i);
	}

	/** Risultati dell'ultima busta aperta (la piu' interna). */
	public RisultatiVerifica[] topRisultati() {
		return livelli.get(livelli.size() - 1);
	}

	/** Risultati della prima busta aperta (la piu' esterna). */
	public RisultatiVerifica[] headRisultati() {
		return livelli.get(0);
	}

	public int numeroElementi() {
		return livelli.size();
	}

	public PilaRisultatiVerifica copia() {
		PilaRisultatiVerifica copia = new PilaRisultatiVerifica();
		copia.livelli.addAll(livelli);
		return copia;
	}
}
