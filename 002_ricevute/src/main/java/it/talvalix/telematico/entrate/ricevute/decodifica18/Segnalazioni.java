/*
 * Turns one R/Q record, read as a fixed-position string, into the warning lines printed on a
 * receipt. Single-character flags at fixed offsets are tested, most only for certain model codes
 * taken from offsets 27-30. Each flag set to "1" appends one fixed message, and the vector follows
 * the order of the checks below. The P record is read only for the partial-supply note, and 77S
 * records also get the text from Sostitutiva.controlla.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class Segnalazioni {
	/**
	 * Offsets up to 1890 are read for every record, so a shorter string throws
	 * StringIndexOutOfBoundsException, and some models read further, up to 2348 for 73P. Returns
	 * an empty vector when no flag is set.
	 */
	static public Vector<java.lang.String> get(String recordR_Q_string, String recordP_string) {
		String salto = "\n";
		String anomalia;
		Vector<java.lang.String> v = new Vector<java.lang.String>();

		String elemento = recordR_Q_string;
		// The model code is the three characters at 27-30, so a three-letter prefix works as an
		// exact match. The single "R" prefix further down covers every code starting with R, RPF
		// included.
		if (elemento.substring(27, 30).startsWith("730")) {
			// ATT
			if (elemento.substring(2167, 2168).equals("1"))
				v.addElement("- Dichiarazione congiunta");

			if (recordR_Q_string.substring(2306, 2307).equals("2"))
				v.addElement("- Casella assenza dati modello 730-4 impostata per assenza importi " + salto
						+ "  da conguagliare a cura del sostituto d'imposta");

			if (elemento.substring(2304, 2305).equals("1"))
				v.addElement("- Dichiarante esonerato dal presentare la dichiarazione e senza interesse a presentarla");

			if (elemento.substring(2305, 2306).equals("1"))
				v.addElement(
						"- Coniuge esonerato dal presentare la dichiarazione e senza interesse a presentarla");

			// Gives the same message as the generic check further down, which skips 730. For 730
			// the flag is read at 2307 instead of 258, and only for record type R at offset 17.
			if (elemento.substring(2307, 2308).equals("1") && elemento.substring(17, 18).equals("R"))
				v.addElement("- Codice fiscale del rappesentante, tutore o altro confermato");
		}

		// ATT
		if (elemento.substring(27, 30).startsWith("73P"))
			if (elemento.substring(2347, 2348).equals("1"))
				v.addElement("- Comunicazione dati rettificati CAF o professionista");

		// REDDITI PF
		if (elemento.substring(27, 30).startsWith("RPF")) {
			// An RPF record also passes the later "R" prefix test, so it can get these lines and
			// the sector-study one as well.
			if (elemento.substring(2125, 2126).equals("1"))
				v.addElement("- Dichiarazione oggetto di controllo dei documenti esibiti");
			// ATT
			if (elemento.substring(2172, 2173).equals("1"))
				v.addElement("- Avviso: il contribuente risulta titolare di una partita IVA attiva in " + salto
						+ "  Anagrafe Tributaria");
		}

		// STUDI DI SETTORE
		if (elemento.substring(27, 30).startsWith("R")) {
			// ATT
			if (elemento.substring(2126, 2127).equals("1"))
				v.addElement("- Non risulta inviato il modello per la comunicazione dei dati rilevanti ai fini " + salto
						+ "  della presentazione degli studi di settore");

		}

		// CINQUE PER MILLE
		anomalia = "";
		// Only 730 and RPF records are checked for the two five-per-mille anomaly flags, and both
		// messages can be added for the same record.
		if (elemento.substring(27, 30).startsWith("RPF") || elemento.substring(27, 30).startsWith("730")) {
				            
			if (elemento.substring(2122, 2123).equals("1")) {
					anomalia ="- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione " + salto
							+ "  del codice fiscale dell'ente beneficiario da parte del dichiarante";
					v.addElement(anomalia);
			}

			if (elemento.substring(2308, 2309).equals("1")) {
				anomalia ="- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione " + salto
						+ "  del codice fiscale dell'ente beneficiario da parte del dichiarante e/coniuge";
				v.addElement(anomalia);
			}
		}

		// ESITO DICHIARAZIONE CHIAVE
		if (elemento.substring(1807, 1808).equals("1") || elemento.substring(17, 18).equals("Q"))
			if (elemento.substring(74, 75).equals("1")) {
				// Reached when the flag at 1807 is set or the record type is Q, and the
				// confirmation flag at 74 picks the message. Example: type R with 1807="1" and
				// 74="1" gives this line and, further down, "Dichiarazione confermata" too, while
				// type Q with both flags "0" adds nothing.
				v.addElement("- Dichiarazione non conforme alle specifiche anche se confermata dall'utente");
			} else {
				if (elemento.substring(1807, 1808).equals("1")) {
					v.addElement("- Dichiarazione non conforme alle specifiche");
				}
			}

		// CONFERMA
		if (elemento.substring(74, 75).equals("1") && elemento.substring(17, 18).equals("R"))
			v.addElement("- Dichiarazione confermata");

		// COD.FISC.CONFERMATO
		// Non segnalato nelle ricevute 730 e CUR
		if (elemento.substring(258, 259).equals("1") && elemento.substring(17, 18).equals("R")) {
			// 730 and CUR records are left out, and 730 has its own flag for this message above.
			if (!(elemento.substring(27, 30).startsWith("730"))
					&& !(elemento.substring(27, 30).startsWith("CUR")))
				v.addElement("- Codice fiscale del rappesentante, tutore o altro confermato");
		}

		// SOGGETTO NON RESIDENTE
		if (elemento.substring(27, 30).startsWith("RPF") || elemento.substring(27, 30).startsWith("IRA"))
			if (elemento.substring(2123, 2124).equals("1"))
				v.addElement("- Dichiarazione presentata da soggetto non residente");

		// TRASMISSIONE SPERIMENTALE
		if (elemento.substring(615, 616).equals("1"))
			v.addElement("- Dichiarazione trasmessa in via sperimentale");

		// FORMATO ERRATO
		if (elemento.substring(1885, 1886).equals("1"))
			v.addElement("- Dichiarazione con formato errato");

		// MODELLO DEL PROTOCOLLO ERRATO
		if (elemento.substring(1888, 1889).equals("1"))
			v.addElement("- Dichiarazione con il modello contenuto nel protocollo errato");

		// INCOERENZA NEI DATI
		if (elemento.substring(1886, 1887).equals("1"))
			v.addElement("- Dichiarazione con incoerenza nei dati dichiarati");

		// situazioni particolari
		if (elemento.substring(1887, 1888).equals("1"))
			v.addElement("- Comunicazione situazioni particolari");

		// Dichiarazione smarrita
		if (elemento.substring(1889, 1890).equals("1"))
			v.addElement("- Dichiarazione smarrita");

		// DICHIARAZIONE PARZIALE
			if (elemento.substring(614, 615).equals("1")) {
				// Starts with a line break to set the note apart. The supply number is the four
				// characters at 445-449 of the P record, trimmed, passed through
				// Utilita.allineaNumero with 8 and trimmed again.
				v.addElement(salto + " I dati ricevuti sono parziali in quanto si e' optato per la trasmissione della" + salto
						+ " dichiarazione suddivisa in piu' parti." + salto 
						+ " La presente ricevuta si riferisce alla fornitura n. " 
						+ Utilita.allineaNumero(recordP_string.substring(445, 449).trim(), 8).trim() + ".");						
			}

		// UTILIZZO DEL CREDITO IVA
		if (elemento.substring(27, 30).startsWith("IVA")) {
			// Added as three separate elements, one per printed line.
			v.addElement("Si ricorda che l'utilizzo in compensazione dei crediti IVA e' oggetto di specifici");
			v.addElement("controlli finalizzati alla verifica del rispetto dei requisiti previsti dall'art.10");
			v.addElement("del decreto legge n.78 del 2009.");
		}

		// note
		String riga_att_1 = "";
		String riga_att_2 = "";
		// ATT: STUDI DI SETTORE
		if (elemento.substring(27, 30).startsWith("R") && elemento.substring(2174, 2175).equals("1")) {

			// Each sector-study notice is a single element with a line break before every line,
			// and both can appear for one record: 2174 covers the business-income form and 2175
			// self-employment income.
			riga_att_1 = "\nATTENZIONE:     non risulta presentato il modello dei dati  rilevanti ai fini della";
			riga_att_1 += "\napplicazione degli studi di settore e  non risulta indicata una causa di esclusione";
			riga_att_1 += "\ndalla compilazione  di tale modello  sebbene,  nel quadro contabile del reddito  di";
			riga_att_1 += "\nimpresa, sia stato indicato un codice attivita' per  il quale risulta approvato uno";
			riga_att_1 += "\nstudio di settore. Si invita a verificare la correttezza del comportamento adottato";
			riga_att_1 += "\ned a trasmettere, se previsto, il modello dei dati rilevanti ai fini degli studi di";
			riga_att_1 += "\nsettore.   Si ricorda  che,  nelle ipotesi  previste dall'articolo 13  del  decreto";
			riga_att_1 += "\nlegislativo n. 472 del 1997, e' possibile regolarizzare,  mediante il ravvedimento,";
			riga_att_1 += "\nle violazioni  commesse  in sede  di  presentazione  della  dichiarazione,  nonche'";
			riga_att_1 += "\ndi pagamento delle somme dovute.";
			v.addElement(riga_att_1);
		}

		// ATT: STUDI DI SETTORE
		if (elemento.substring(27, 30).startsWith("R") && elemento.substring(2175, 2176).equals("1")) {
			riga_att_2 = "\nATTENZIONE:     non risulta presentato  il modello dei dati  rilevanti ai fini della";
			riga_att_2 += "\napplicazione degli studi di settore e  non  risulta indicata una causa di esclusione";
			riga_att_2 += "\ndalla compilazione  di tale modello  sebbene,  nel  quadro contabile del reddito  di";
			riga_att_2 += "\nlavoro  autonomo,  sia  stato  indicato  un codice attivita'  per il  quale  risulta";
			riga_att_2 += "\napprovato  uno  studio  di settore.   Si invita  a  verificare  la  correttezza  del";
			riga_att_2 += "\ncomportamento adottato  ed a trasmettere, se previsto, il modello dei dati rilevanti";
			riga_att_2 += "\nai fini degli studi di settore. Si ricorda che, nelle ipotesi previste dall'articolo";
			riga_att_2 += "\n13 del decreto legislativo n. 472 del 1997,  e' possibile regolarizzare, mediante il";
			riga_att_2 += "\nravvedimento,  le violazioni commesse  in sede di presentazione della dichiarazione,";
			riga_att_2 += "\nnonche' di pagamento delle somme dovute.";
			v.addElement(riga_att_2);
		}

		// DICHIARAZIONE SOSTITUITA
		if (recordR_Q_string.substring(27, 30).equals("77S")) {
			String s = Sostitutiva.controlla(recordR_Q_string);
			if (!s.trim().equals(""))
				v.addElement(s);
		}

		return v;
	}
}
