/*
 * Turns flags at fixed character positions of the R/Q record string into a list of Italian notice
 * lines for the receipt. The three characters at offsets 27–29 give the model code and the
 * character at offset 17 gives a record type, and together they decide which flags are read.
 * Checks run in a fixed sequence, and the Vector keeps the order in which lines are added; some
 * elements carry embedded newlines. The P record string is read only for the partial-delivery
 * notice, and 77S records also get the text returned by Sostitutiva.controlla.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class Segnalazioni {

	/**
	 * Offsets up to 2045 are read for every record, so an R/Q string shorter than that throws
	 * StringIndexOutOfBoundsException. Flags beyond that point are read only under the model-code
	 * checks that guard them.
	 */
	public static Vector<String> get(String recordR_Q_string, String recordP_string) {

		String salto = "\n";

		Vector<String> v = new Vector<String>();

		String elemento = recordR_Q_string;

		// Example: a 730 record with "1" at offset 2167 yields "- Dichiarazione congiunta" as its
		// first line.
		if (elemento.substring(27, 30).startsWith("730")) {

			if (elemento.substring(2167, 2168).equals("1")) {
				v.addElement("- Dichiarazione congiunta");
			}

			if (recordR_Q_string.substring(2306, 2307).equals("2")) {
				v.addElement("- Casella assenza dati modello 730-4 impostata per assenza importi " + salto
						+ "  da conguagliare a cura del sostituto d'imposta");
			}

			if (elemento.substring(2304, 2305).equals("1")) {
				v.addElement("- Dichiarante esonerato dal presentare la dichiarazione e senza interesse a presentarla");
			}

			if (elemento.substring(2305, 2306).equals("1")) {
				v.addElement("- Coniuge esonerato dal presentare la dichiarazione e senza interesse a presentarla");
			}

			// Applies only to type R records. Other models get the same line from the offset-258
			// check further down, which excludes 730, so a 730 record never gets it twice.
			if (elemento.substring(2307, 2308).equals("1") && elemento.substring(17, 18).equals("R")) {
				v.addElement("- Codice fiscale del rappesentante, tutore o altro confermato");
			}

		}

		// Comunicazione dati rettificati per CAF o professionista
		if ((elemento.substring(27, 30).startsWith("73P")) && (elemento.substring(2347, 2348).equals("1"))) {
			v.addElement("- Comunicazione dati rettificati CAF o professionista");
		}

		// rpf
		if (elemento.substring(27, 30).startsWith("RPF")) {
			if (elemento.substring(2125, 2126).equals("1")) {
				v.addElement("- Dichiarazione oggetto di controllo dei documenti esibiti");
			}
			if (elemento.substring(2172, 2173).equals("1")) {
				v.addElement("- Avviso: il contribuente risulta titolare di una partita IVA attiva in " + salto
						+ "  Anagrafe Tributaria");
			}
		}
		// Controllo studi di settore.
		if (elemento.substring(27, 30).startsWith("R")) {
			if (elemento.substring(2126, 2127).equals("1")) {
				v.addElement("- Non risulta inviato il modello per la comunicazione dei dati rilevanti ai fini " + salto
						+ "  della presentazione degli studi di settore");
			}
		}

		String anomalia = "";
		// Both five-per-thousand flags are read for RPF and 730 alike, so one record can add both
		// anomaly lines.
		if ((elemento.substring(27, 30).startsWith("RPF")) || (elemento.substring(27, 30).startsWith("730"))) {

			if (elemento.substring(2122, 2123).equals("1")) {
				anomalia = "- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione "
						+ salto + "  del codice fiscale dell'ente beneficiario da parte del dichiarante";
				v.addElement(anomalia);
			}

			if (elemento.substring(2308, 2309).equals("1")) {
				anomalia = "- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione "
						+ salto + "  del codice fiscale dell'ente beneficiario da parte del dichiarante e/coniuge";
				v.addElement(anomalia);
			}

		}

		// A record enters when it is type Q or has the offset-1807 flag set. With "1" at offset 74
		// the confirmed wording wins; otherwise the plain line appears only if offset 1807 is "1",
		// so a Q record with neither flag adds nothing.
		if ((elemento.substring(1807, 1808).equals("1")) || (elemento.substring(17, 18).equals("Q")))
		{
			if (elemento.substring(74, 75).equals("1"))
			{
				v.addElement("- Dichiarazione non conforme alle specifiche anche se confermata dall'utente");
			} else if (elemento.substring(1807, 1808).equals("1"))
			{
				v.addElement("- Dichiarazione non conforme alle specifiche");
			}
		}

		// This check is independent of the block above, so a type R record with "1" at both 74 and
		// 1807 gets the confirmed-by-user line and this one.
		if (elemento.substring(74, 75).equals("1") && elemento.substring(17, 18).equals("R"))
		{
			v.addElement("- Dichiarazione confermata ");
		}

		if ((elemento.substring(258, 259).equals("1")) && (elemento.substring(17, 18).equals("R")))
		{
			if ((!elemento.substring(27, 30).startsWith("730")) && (!elemento.substring(27, 30).startsWith("CUR")))
			{
				v.addElement("- Codice fiscale del rappesentante, tutore o altro confermato");
			}
		}

		if ((elemento.substring(27, 30).startsWith("RPF")) || (elemento.substring(27, 30).startsWith("IRA")))
		{
			if (elemento.substring(2123, 2124).equals("1"))
			{
				v.addElement("- Dichiarazione presentata da soggetto non residente");
			}
		}
		if (elemento.substring(615, 616).equals("1"))
		{
			v.addElement("- Dichiarazione trasmessa in via sperimentale");
		}

		if (elemento.substring(1885, 1886).equals("1"))
		{
			v.addElement("- Dichiarazione con formato errato");
		}

		if (elemento.substring(1888, 1889).equals("1"))
		{
			v.addElement("- Dichiarazione con il modello contenuto nel protocollo errato");
		}

		if (elemento.substring(1886, 1887).equals("1"))
		{
			v.addElement("- Dichiarazione con incoerenza nei dati dichiarati");
		}

		if (elemento.substring(1887, 1888).equals("1"))
		{
			v.addElement("- Comunicazione situazioni particolari");
		}

		if (elemento.substring(1889, 1890).equals("1"))
		{
			v.addElement("- Dichiarazione smarrita");
		}

		// The supply number comes from offsets 445–448 of the P record. It is trimmed, passed
		// through Utilita.allineaNumero with width 8, then trimmed again; the leading newline sets
		// the paragraph apart.
		if (elemento.substring(614, 615).equals("1"))
		{
			v.addElement(salto + " I dati ricevuti sono parziali in quanto si e' optato per la trasmissione della"
					+ salto + " dichiarazione suddivisa in piu' parti." + salto
					+ " La presente ricevuta si riferisce alla fornitura n. "
					+ Utilita.allineaNumero(recordP_string.substring(445, 449).trim(), 8).trim() + ".");
		}

		// The character at offset 2044 drives both the IVA reminder and the conformity-stamp
		// warnings. The warnings apply to every model code: for example, "5" on any record adds
		// the ATTENZIONE header and two lines.
		String esito = elemento.substring(2044, 2045);

		if (elemento.substring(27, 30).startsWith("IVA"))
		{
			if (esito.equals("0") || esito.equals("1")) {

				v.addElement("Si ricorda che l'utilizzo in compensazione dei crediti IVA e' oggetto di specifici ");

				v.addElement("controlli finalizzati alla verifica del rispetto dei requisiti previsti dall'art.10 ");

				v.addElement("del decreto legge n.78 del 2009.");
			}
		}
		if (esito.equals("2") || esito.equals("3") || esito.equals("4"))
		{
			v.addElement("\nATTENZIONE: ");
			v.addElement("Il visto di conformita' e' irregolare in quanto apposto da un professionista che non risulta");
			v.addElement("regolarmente iscritto nell'elenco informatizzato alla data di trasmissione telematica della dichiarazione.");
			v.addElement("Per eventuali chiarimenti rivolgersi alla Direzione Regionale di competenza.");
		} else if (esito.equals("5")) {
			v.addElement("\nATTENZIONE: ");

			v.addElement("Il visto di conformita' e' irregolare in quanto apposto da un professionista diverso dalla persona fisica");

			v.addElement("che ha assunto l'impegno a trasmettere o che ha trasmesso direttamente la dichiarazione.");
		} else if (esito.equals("6") || esito.equals("7") || esito.equals("8")) {
			v.addElement("\nATTENZIONE: ");
			v.addElement("Il visto di conformita' e' irregolare in quanto il CAF non risulta regolarmente iscritto nell'Albo Caf ");
			v.addElement("alla data della trasmissione telematica della dichiarazione.");
			v.addElement("Per eventuali chiarimenti rivolgersi alla Direzione Regionale di competenza.");
		}

		String riga_att_1 = "";
		String riga_att_2 = "";

		// Offsets 2174 and 2175 are checked separately, so a record with both set gets both ISA
		// paragraphs, each added as a single element with embedded newlines.
		if ((elemento.substring(27, 30).startsWith("R")) && (elemento.substring(2174, 2175).equals("1")))
		{
			riga_att_1 = "\nATTENZIONE:     non risulta presentato il modello dei dati rilevanti ai fini della";

			riga_att_1 = riga_att_1 + "\napplicazione degli indici sintetici di affidabilita' fiscale (ISA) e non risulta indicata";

			riga_att_1 = riga_att_1 + "\nuna causa di esclusione dalla compilazione di tale modello sebbene, nel quadro contabile";

			riga_att_1 = riga_att_1 + "\ndel reddito di impresa (o di lavoro autonomo), sia stato indicato un codice attivita' ";

			riga_att_1 = riga_att_1 + "\napprovato un ISA. Si invita a verificare la correttezza del comportamento adottato";

			riga_att_1 = riga_att_1 + "\ned a trasmettere, se previsto, il modello ISA.";

			riga_att_1 = riga_att_1 + "\nSi ricorda che, nelle ipotesi previste dall'articolo 13 del decreto legislativo n. 472";

			riga_att_1 = riga_att_1 + "\ndel 1997, e' possibile regolarizzare, mediante il ravvedimento, le violazioni commesse";

			riga_att_1 = riga_att_1 + "\ncommesse  in sede  di  presentazione  della  dichiarazione,  nonche' di pagamento";

			riga_att_1 = riga_att_1 + "\n delle somme dovute.";

			v.addElement(riga_att_1);
		}

		if ((elemento.substring(27, 30).startsWith("R")) && (elemento.substring(2175, 2176).equals("1")))
		{
			riga_att_2 = "\nATTENZIONE:     non risulta presentato  il modello dei dati  rilevanti ai fini della";

			riga_att_2 = riga_att_2 + "\napplicazione degli indici sintetici di affidabilita' fiscale (ISA) e non risulta indicata";

			riga_att_2 = riga_att_2 + "\nuna causa di esclusione dalla compilazione di tale modello sebbene, nel quadro contabile";

			riga_att_2 = riga_att_2 + "\ndel reddito di impresa (o di lavoro autonomo), sia stato indicato un codice attivita' ";

			riga_att_2 = riga_att_2 + "\nper il quale risulta approvato un ISA. Si invita a verificare la correttezza del comportamento ";

			riga_att_2 = riga_att_2 + "\n adottato ed a trasmettere, se previsto, il modello ISA.";

			riga_att_2 = riga_att_2 + "\nSi ricorda che, nelle ipotesi previste dall'articolo 13 del decreto legislativo n. 472";

			riga_att_2 = riga_att_2 + "\ndel 1997, e' possibile regolarizzare, mediante il ravvedimento, le violazioni commesse";

			riga_att_2 = riga_att_2 + "\ncommesse  in sede  di  presentazione  della  dichiarazione,  nonche' di pagamento";

			riga_att_2 = riga_att_2 + "\ndelle somme dovute.";
			v.addElement(riga_att_2);
		}
		// The model code must match "77S" exactly, and the returned text is added only when it is
		// not blank after trimming.
		if (recordR_Q_string.substring(27, 30).equals("77S"))
		{
			String s = Sostitutiva.controlla(recordR_Q_string);
			if (!s.trim().equals("")) {
				v.addElement(s);
			}
		}

		return v;
	}

}
