/*
 * Turns the flag characters of one fixed-width R or Q receipt record into the warning lines
 * printed on the receipt. The static get reads the three-character code at positions 27 to 30 to
 * pick which model-specific checks apply. It then tests single characters at fixed offsets and
 * appends one message for each flag that is set. Lines come out in the order the checks run. The
 * Record P string is read only for the partial-delivery note, and for code 77S the text comes from
 * Sostitutiva.controlla.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica17;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class Segnalazioni {
	/********************************************************************************************************************
	 * Analizza il Record di tipo Q per definire ed elencare la segnalazioni
	 * occorse e le decodifiche da stampare
	 * 
	 * @param recordR_Q_string
	 *            Stringa del Record R_Q
	 * @param recordP_string
	 *            Stringa del Record P
	 * @return v Vector di String contenente le righe da elencare
	 *******************************************************************************************************************/

	public static Vector<String> get(String recordR_Q_string, String recordP_string) {
		// Embedded inside messages, so a single Vector element can span two printed lines, the
		// second indented by two spaces.
		String salto = "\n";
		// Insertion order is output order; the vector is returned empty, not null, when no flag is
		// set.
		Vector<String> v = new Vector<String>();
		
		/* Modelli 730 */
		String elemento = recordR_Q_string;
		// The code slice is exactly three characters, so startsWith with a three-character literal
		// acts as equality, while the one-letter R tests further down match every code beginning
		// with R, RPF included.
		if (elemento.substring(27, 30).startsWith("730")) {
			// Offsets read for 730 records reach 2309, so a shorter record throws
			// StringIndexOutOfBoundsException.
			String DichiarazioneCongiunta = elemento.substring(2167, 2168);
			if (DichiarazioneCongiunta.equals("1"))
				v.addElement("- Dichiarazione congiunta");
			String AssenzaImportiDa730 = elemento.substring(2306, 2307);
			// Unlike the other flags here, this one fires on the value 2, not 1.
			if (AssenzaImportiDa730.equals("2"))
				v.addElement("- Casella assenza dati modello 730-4 impostata per assenza importi " + salto + "  da conguagliare a cura del sostituto d'imposta");
			String DichExen = elemento.substring(2304, 2305);
			if (DichExen.equals("1"))
				v.addElement("- Dichiarante esonerato dal presentare la dichiarazione e senza interesse a presentarla");

			String ConiugeExen = elemento.substring(2305, 2306);
			if (ConiugeExen.equals("1"))
				v.addElement("- Coniuge esonerato dal presentare la dichiarazione e senza interesse a presentarla");

			// Dich. rappresentante solo su record R
			String DichSoloRapp = elemento.substring(2307, 2308);
			// Added only for R records (index 17); the generic representative check further down
			// skips 730 codes, so a 730 record gets this line only from here.
			if (DichSoloRapp.equals("1") && elemento.substring(17, 18).equals("R"))
				v.addElement("- Codice fiscale del rappesentante, tutore o altro confermato");
		}
		
		/* Modello 73P */
		if (elemento.substring(27, 30).startsWith("73P")) {
			// The furthest record offset read in this method, 2347, is reached only for 73P codes.
			String RettificheCAF = elemento.substring(2347, 2348);
			if (RettificheCAF.equals("1"))
				v.addElement("- Comunicazione dati rettificati CAF o professionista");
		}

		/* IRPEF Ordinario */
		if (elemento.substring(27, 30).startsWith("RPF")) {
			// An RPF code also passes the R test below, so these flags and the studi di settore
			// checks can both add lines for one record.
			String IrregolaritaSanabile = elemento.substring(2125, 2126);
			if (IrregolaritaSanabile.equals("1"))
				v.addElement("- Dichiarazione oggetto di controllo dei documenti esibiti");
			String PartitaIVA = elemento.substring(2172, 2173);
			if (PartitaIVA.equals("1"))
				v.addElement("- Avviso: il contribuente risulta titolare di una partita IVA attiva in " + salto + "  Anagrafe Tributaria");
		}

		/* Studi di settore */
		if (elemento.substring(27, 30).startsWith("R")) {
			String StudiSettore = elemento.substring(2126, 2127);
			if (StudiSettore.equals("1"))
				v.addElement("- Non risulta inviato il modello per la comunicazione dei dati rilevanti ai fini " + salto + "  della presentazione degli studi di settore");
		}

		/* Segnalazioni relative anomalia 5 per mille */
		String anomalia = "";
		// Both flags are tested independently, so a record with 1 at index 2122 and at 2308 gets
		// two separate five-per-mille lines.
		if (elemento.substring(27, 30).startsWith("RPF") || elemento.substring(27, 30).startsWith("730")) {
			// segnalazione nel record R
			if (elemento.substring(2122, 2123).equals("1")) {
				anomalia = "- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione " + salto + "  del codice fiscale dell'ente beneficiario da parte del dichiarante";
				v.addElement(anomalia);
			}
			// segnalazione nel record Q
			if (elemento.substring(2308, 2309).equals("1")) {
				anomalia = "- Scelta per la destinazione del cinque per mille: presenza di anomalia nell'indicazione " + salto + "  del codice fiscale dell'ente beneficiario da parte del dichiarante e/coniuge";
				v.addElement(anomalia);
			}
		}

		/* Conformita' della dichiarazione - Record Q */
		if (elemento.substring(1807, 1808).equals("1") || elemento.substring(17, 18).equals("Q"))
			if (elemento.substring(74, 75).equals("1"))
				v.addElement("- Dichiarazione non conforme alle specifiche anche se confermata dall'utente");
			else if (elemento.substring(1807, 1808).equals("1"))
				v.addElement("- Dichiarazione non conforme alle specifiche");

		/* Dichiarazione confermata */
		if (elemento.substring(74, 75).equals("1") && elemento.substring(17, 18).equals("R"))
			v.addElement("- Dichiarazione confermata");

		/* Dichiarazione rappresentante - Record R */
		if (elemento.substring(258, 259).equals("1") && elemento.substring(17, 18).equals("R"))
			if (!elemento.substring(27, 30).startsWith("730") && !elemento.substring(27, 30).startsWith("CUR"))
				v.addElement("- Codice fiscale del rappesentante, tutore o altro confermato");

		/* Soggetto non residente */
		if (elemento.substring(27, 30).startsWith("RPF") || elemento.substring(27, 30).startsWith("IRA"))
			if (elemento.substring(2123, 2124).equals("1"))
				v.addElement("- Dichiarazione presentata da soggetto non residente");

		/* Dichiarazioni trasmesse in via sperimentale - Record Q */
		if (elemento.substring(615, 616).equals("1"))
			v.addElement("- Dichiarazione trasmessa in via sperimentale");

		/* Gestione errori dichiarazioni - Record Q */
		if (elemento.substring(1885, 1886).equals("1"))
			v.addElement("- Dichiarazione con formato errato");
		// The five error flags occupy offsets 1885 to 1889 but are tested as 1885, 1888, 1886,
		// 1887, 1889, which fixes the order their lines print.
		if (elemento.substring(1888, 1889).equals("1"))
			v.addElement("- Dichiarazione con il modello contenuto nel protocollo errato");
		if (elemento.substring(1886, 1887).equals("1"))
			v.addElement("- Dichiarazione con incoerenza nei dati dichiarati");
		if (elemento.substring(1887, 1888).equals("1"))
			v.addElement("- Comunicazione situazioni particolari");
		if (elemento.substring(1889, 1890).equals("1"))
			v.addElement("- Dichiarazione smarrita");
		

		/* Dichiarazioni sezionate -> Record P */
		if (elemento.substring(614, 615).equals("1"))
			v.addElement(salto + " I dati ricevuti sono parziali in quanto si e' optato per la trasmissione della" + salto + " dichiarazione suddivisa in piu' parti." + salto + " La presente ricevuta si riferisce alla fornitura n. " + Utilita.allineaNumero(recordP_string.substring(445, 449).trim(), 8).trim() + ".");
		
		/* Controlli sull'utilizzo in compensazione dei crediti IVA */
		if (elemento.substring(27, 30).startsWith("IVA")) {
			// Added as three elements, one per printed line, unlike the studi di settore notices
			// below, which are single elements with embedded newlines.
			v.addElement("Si ricorda che l'utilizzo in compensazione dei crediti IVA e' oggetto di specifici");
			v.addElement("controlli finalizzati alla verifica del rispetto dei requisiti previsti dall'art.10");
			v.addElement("del decreto legge n.78 del 2009.");
		}
		
		/* Avvisi sugli studi di settore */
		String riga_att_1 = "";
		String riga_att_2 = "";
		// The && short-circuits, so offset 2174 is read only for codes starting with R; the notice
		// is built by concatenation into one element whose fragments each begin on a new line.
		if (elemento.substring(27, 30).startsWith("R") && elemento.substring(2174, 2175).equals("1")) {
			riga_att_1 = "\nATTENZIONE:     non risulta presentato il modello dei dati  rilevanti ai fini della";
			riga_att_1 = riga_att_1 + "\napplicazione degli studi di settore e  non risulta indicata una causa di esclusione";
			riga_att_1 = riga_att_1 + "\ndalla compilazione  di tale modello  sebbene,  nel quadro contabile del reddito  di";
			riga_att_1 = riga_att_1 + "\nimpresa, sia stato indicato un codice attivita' per  il quale risulta approvato uno";
			riga_att_1 = riga_att_1 + "\nstudio di settore. Si invita a verificare la correttezza del comportamento adottato";
			riga_att_1 = riga_att_1 + "\ned a trasmettere, se previsto, il modello dei dati rilevanti ai fini degli studi di";
			riga_att_1 = riga_att_1 + "\nsettore.   Si ricorda  che,  nelle ipotesi  previste dall'articolo 13  del  decreto";
			riga_att_1 = riga_att_1 + "\nlegislativo n. 472 del 1997, e' possibile regolarizzare,  mediante il ravvedimento,";
			riga_att_1 = riga_att_1 + "\nle violazioni  commesse  in sede  di  presentazione  della  dichiarazione,  nonche'";
			riga_att_1 = riga_att_1 + "\ndi pagamento delle somme dovute.";
			v.addElement(riga_att_1);
		}
		
		// Independent of the previous notice: with both 2174 and 2175 set to 1, both texts are
		// appended, business income first, then self-employment.
		if (elemento.substring(27, 30).startsWith("R") && elemento.substring(2175, 2176).equals("1")) {
			riga_att_2 = "\nATTENZIONE:     non risulta presentato  il modello dei dati  rilevanti ai fini della";
			riga_att_2 = riga_att_2 + "\napplicazione degli studi di settore e  non  risulta indicata una causa di esclusione";
			riga_att_2 = riga_att_2 + "\ndalla compilazione  di tale modello  sebbene,  nel  quadro contabile del reddito  di";
			riga_att_2 = riga_att_2 + "\nlavoro  autonomo,  sia  stato  indicato  un codice attivita'  per il  quale  risulta";
			riga_att_2 = riga_att_2 + "\napprovato  uno  studio  di settore.   Si invita  a  verificare  la  correttezza  del";
			riga_att_2 = riga_att_2 + "\ncomportamento adottato  ed a trasmettere, se previsto, il modello dei dati rilevanti";
			riga_att_2 = riga_att_2 + "\nai fini degli studi di settore. Si ricorda che, nelle ipotesi previste dall'articolo";
			riga_att_2 = riga_att_2 + "\n13 del decreto legislativo n. 472 del 1997,  e' possibile regolarizzare, mediante il";
			riga_att_2 = riga_att_2 + "\nravvedimento,  le violazioni commesse  in sede di presentazione della dichiarazione,";
			riga_att_2 = riga_att_2 + "\nnonche' di pagamento delle somme dovute.";
			v.addElement(riga_att_2);
		}
		
		// Exact match on 77S; recordR_Q_string and elemento refer to the same string.
		if (recordR_Q_string.substring(27, 30).equals("77S")) {	
			String s=Sostitutiva.controlla(recordR_Q_string);
			// trim is called directly on the result, so a null would throw NullPointerException;
			// an empty or whitespace-only result adds no line.
			if (!s.trim().equals("")) {
				v.addElement(s);
			}
		}

		return v;
	} /* FINE METODO get */
}
