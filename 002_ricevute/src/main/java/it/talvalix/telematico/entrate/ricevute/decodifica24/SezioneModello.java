/*
 * Builds the header section of a telematic receipt from fixed-width record strings, filling a
 * SezioneParte1 by appending labels to its titolo list and values to its testo list. Every method
 * slices the record at fixed character positions. Positions 17-18 hold a one-character flag
 * compared against R, Z or Q. Positions 27-30 hold a three-character document code, and 38-50 and
 * 52-60 hold the transmission and production timestamps. get and getModello also parse their
 * record through RecordRQ for protocol and tax-year fields; getModelloRicevutaFile reads file
 * totals from a P record, and getModelloDIN combines a P and an R/Q record into one sentence. The
 * methods share no state and each call builds a new section.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.pdf21.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

/**
 * Holds only static builders, so callers use it without creating an instance.
 */
public class SezioneModello {

	/**
	 * In base alla tipologia del record ritorna il titolo e il tipo documento in
	 * formato SezioneParte1
	 *
	 * @param recordR_Q_string record R o Q della ricevuta
	 * @param tipoDiDocumento descrizione del tipo di documento
	 * @param tipoChiamata tipo di chiamata
	 * @return la sezione con titoli e testi del modello
	 */

	public static SezioneParte1 get(String recordR_Q_string, String tipoDiDocumento, String tipoChiamata) {
		SezioneParte1 sezione = new SezioneParte1();
		// RecordRQ parses the same string and supplies the supply acronym, protocol and tax-year
		// fields, while the date fields below are sliced directly from the string.
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);

		String app = "";
		String titoloDichiarazione = "DICHIARAZIONE";
		String titoloComunicazione = "COMUNICAZIONE";
		String titoloProt = "PROTOCOLLO N. ";
		String titoloProtScarto = "PROTOCOLLO INVIO N. ";
		String TitoloModello = "MODELLO DI DICHIARAZIONE";
		String TitoloModello73C = "TIPO DI DOCUMENTO";
		// The transmission date is rebuilt from positions 38-42, 42-44 and 44-46 in reverse order,
		// so digits laid out as YYYYMMDD there become DD/MM/YYYY.
		String giorno = recordR_Q_string.substring(44, 46).toString();
		String mese = recordR_Q_string.substring(42, 44).toString();
		String anno = recordR_Q_string.substring(38, 42).toString();
		String data = giorno + "/" + mese + "/" + anno;

		// Hours and minutes come from positions 46-48 and 48-50, joined with a colon.
		String ora = recordR_Q_string.substring(46, 48).toString();
		String minuti = recordR_Q_string.substring(48, 50).toString();
		String ore = ora + ":" + minuti;

		// The production date uses the same YYYYMMDD layout, starting fourteen characters later at
		// position 52.
		String ggp = recordR_Q_string.substring(58, 60).toString();
		String mmp = recordR_Q_string.substring(56, 58).toString();
		String aap = recordR_Q_string.substring(52, 56).toString();
		String datap = ggp + "/" + mmp + "/" + aap;

		String versione = "";

		String appProt;

		// Only flag R gets the plain protocol label; any other flag, Q and Z included, gets the
		// PROTOCOLLO INVIO label.
		if (recordR_Q_string.substring(17, 18).equals("R")) {

			appProt = titoloProt;

			// The word later passed to getProtocollo is COMUNICAZIONE for codes 73C, CCN, CTR, IVD
			// and CUR. It is also COMUNICAZIONE when RecordRQ reports the CUR supply acronym, and
			// DICHIARAZIONE otherwise; both flag branches decide this the same way.
			if (recordR_Q_string.substring(27, 30).startsWith("73C") ||
					recordR_Q_string.substring(27, 30).startsWith("CCN") || recordR_Q_string.substring(27, 30).startsWith("CTR") ||
					recordR_Q_string.substring(27, 30).startsWith("IVD") || recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				app = titoloComunicazione;
			} else {
					if(recordR_Q.getSiglaFornitura().equalsIgnoreCase("CUR")){
						app = titoloComunicazione;

					}else{
						app = titoloDichiarazione;
					}
			}
		} else {

			appProt = titoloProtScarto;

			if (recordR_Q_string.substring(27, 30).startsWith("73C") || recordR_Q_string.substring(27, 30).startsWith("CCN")
					|| recordR_Q_string.substring(27, 30).startsWith("CTR")
					|| recordR_Q_string.substring(27, 30).startsWith("IVD")
					|| recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				app = titoloComunicazione;
			} else {
					if(recordR_Q.getSiglaFornitura().equalsIgnoreCase("CUR")){
						app = titoloComunicazione;

					}else{
						app = titoloDichiarazione;
					}
			}
		}

		// Within this list only exact CCN, CTR, IVD or AS1 get a specific long title; EL-prefixed
		// codes, DEF, DEP, CAP and INP keep the default MODELLO DI DICHIARAZIONE.
		if (recordR_Q_string.substring(27, 30).startsWith("AS1") || recordR_Q_string.substring(27, 30).startsWith("EL")
				|| recordR_Q_string.substring(27, 30).startsWith("DEF")
				|| recordR_Q_string.substring(27, 30).startsWith("DEP")
				|| recordR_Q_string.substring(27, 30).startsWith("CAP")
				|| recordR_Q_string.substring(27, 30).startsWith("CCN")
				|| recordR_Q_string.substring(27, 30).startsWith("CTR")
				|| recordR_Q_string.substring(27, 30).startsWith("INP")
				|| recordR_Q_string.substring(27, 30).startsWith("IVD")) {

			if (recordR_Q_string.substring(27, 30).equals("CCN"))
				TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE";

			else if (recordR_Q_string.substring(27, 30).equals("CTR"))
				TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZA"
						+ "DELLE SOCIETA' DI CAPITALI";

			else if (recordR_Q_string.substring(27, 30).equals("IVD"))
				TitoloModello = "COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";

			else if (recordR_Q_string.substring(27, 30).equals("AS1"))
				TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI "
						+ "AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI DELL'ART.1, "
						+ "COMMA 1223, LEGGE N.296 DEL 27/12/2006";
			sezione.titolo.add(TitoloModello);
		} else {

			// Outside that list, CUR becomes MODELLO DI COMUNICAZIONE and 73C becomes TIPO DI
			// DOCUMENTO; every other code keeps the default title.
			if (recordR_Q_string.substring(27, 30).equals("CUR"))
				TitoloModello = "MODELLO DI COMUNICAZIONE";

			if (recordR_Q_string.substring(27, 30).equals("73C")) {
				TitoloModello = TitoloModello73C;
			}
			sezione.titolo.add(TitoloModello);
		}

		// The caller's document description is the value shown under the model title.
		sezione.testo.add(tipoDiDocumento);

		// Codes starting with 730 or RPF read the year through getAnnoImposta2, CUR leaves it
		// empty and all other codes use getPerimp. The value is appended even when empty, so the
		// count of text entries does not depend on the code.
		String annoImp = "";

		// Leggo Da Record Q anno impota
		if (		(!recordR_Q_string.substring(27, 30).startsWith("730")) &&
				(!recordR_Q_string.substring(27, 30).startsWith("RPF")) ) {

			if (!recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				annoImp = recordR_Q.getPerimp();
			}
		} else {
			annoImp = recordR_Q.getAnnoImposta2();
		}
		
		sezione.testo.add(annoImp);

		// The protocol label follows the year, with the value built by getProtocollo from the
		// COMUNICAZIONE or DICHIARAZIONE word chosen above.
		sezione.titolo.add(appProt);
		if (!app.equalsIgnoreCase(""))
			sezione.testo.add(recordR_Q.getProtocollo(app));
		// RecordQ data Ora
		if (recordR_Q_string.substring(17, 18).equals("Z")) {
			// Transmission and production dates are added only for flag Z; for R and Q records the
			// section ends after the protocol.
			sezione.titolo.add("DATA DI TRASMISSIONE   ");
			sezione.testo.add(data + "   ore " + ore);

			sezione.titolo.add("DATA DI PRODUZIONE DELLA RICEVUTA   ");
			sezione.testo.add(datap + versione);

		}

		// Unlike getModello, no trailing blank text line is added here.
		return sezione;
	}

	/**
	 * Builds the section for a file-level P record. A trimmed code of DIN at 27-30 takes the
	 * second branch, whose counters sit at other positions; every other code uses the layout read
	 * in the first branch.
	 */
	public static SezioneParte1 getModelloRicevutaFile(String recordP_string, String tipoDiDocumento) {


		if(!recordP_string.substring(27,30).trim().equals("DIN")) {
			SezioneParte1 sezione = new SezioneParte1();

			String TitoloModello = "MODELLO DI DICHIARAZIONE";
			// This label is paired with the first 17 characters of the record, appended further
			// down.
			String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     ";
			// PER DICHIARAZIONI, PER CUR, E PER PER CCN

			String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
			String TitoloSezDicha = "              ACCOLTE     ";
			String TitoloSezDichb = "              SCARTATE    ";

			String TitoloSezDichc = "              CONGIUNTE   ";


			// Accepted and rejected counts sit at 341-347 and 347-353, and a blank field counts as
			// zero. For example, '    12' and '     3' give Tot1 12, TotScarti 3 and Tot3 15;
			// non-numeric content makes Integer.valueOf throw NumberFormatException.
			String TotParziale = recordP_string.substring(341, 347);
			TotParziale = TotParziale.trim();
			Integer Tot1 = new Integer(0);
			if (!TotParziale.equals(""))
				Tot1 = Integer.valueOf(TotParziale);
			String Scartati = recordP_string.substring(347, 353).trim();
			Integer TotScarti = Scartati.equals("") ? Integer.valueOf(0) : Integer.valueOf(Scartati);
			int Tot3 = Tot1.intValue() + TotScarti.intValue();

			// Communication codes switch the labels to TIPO DI DOCUMENTO and COMUNICAZIONI TOTALI;
			// for CUR the next block repeats this, leaving the model label without its padding
			// spaces.
			if (recordP_string.substring(27, 30).startsWith("73C") || recordP_string.substring(27, 30).startsWith("CCN")
					|| recordP_string.substring(27, 30).startsWith("CTR")
					|| recordP_string.substring(27, 30).startsWith("IVD")
					|| recordP_string.substring(27, 30).startsWith("CUR")) {
				TitoloModello = "TIPO DI DOCUMENTO  ";
				TitoloSezDich = "COMUNICAZIONI TOTALI      ";
			}

			if (recordP_string.substring(27, 30).equalsIgnoreCase("CUR")) {
				TitoloModello = "TIPO DI DOCUMENTO";
				TitoloSezDich = "COMUNICAZIONI TOTALI      ";
			}

			String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
			String giorno = recordP_string.substring(44, 46).toString();
			String mese = recordP_string.substring(42, 44).toString();
			String anno = recordP_string.substring(38, 42).toString();
			String data = giorno + "/" + mese + "/" + anno;

			String ora = recordP_string.substring(46, 48).toString();
			String minuti = recordP_string.substring(48, 50).toString();
			String ore = ora + ":" + minuti;

			// The reason is sliced for every record, so this branch requires records of at least
			// 445 characters even when no reason is shown.
			String Frase = "Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo :";
			String scarto = recordP_string.substring(365, 445);
			scarto = scarto.trim();

			String TitoloProd = "DATA DI PRODUZIONE DELLA RICEVUTA   ";
			String ggp = recordP_string.substring(58, 60).toString();
			String mmp = recordP_string.substring(56, 58).toString();
			String aap = recordP_string.substring(52, 56).toString();
			String datap = ggp + "/" + mmp + "/" + aap;

			// Document type, sending protocol and transmission date and time come first, whatever
			// the flag.
			sezione.titolo.add(TitoloModello);
			sezione.testo.add(tipoDiDocumento);
			sezione.titolo.add(TitoloModelloRPFScarto);
			sezione.testo.add(recordP_string.substring(0, 17));

			sezione.titolo.add(TitoloModelloDataTrasm);
			sezione.testo.add(data + "   ore " + ore);

			// Flag Z marks a rejected file: the fixed sentence and the reason go to testo without
			// labels of their own, followed by the production date. Any other flag lists the
			// totals instead.
			if(recordP_string.substring(17, 18).equals("Z")){
				sezione.testo.add(Frase);
				sezione.testo.add(scarto);

				sezione.titolo.add(TitoloProd);
				sezione.testo.add(datap);
			}else {
				sezione.titolo.add(TitoloSezDich);
				// Each count is formatted with width 6 and then cut to exactly six characters,
				// which requires allineaImportoDichiarazioni to return at least six.
				sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Tot3), 6).substring(0, 6));

				sezione.titolo.add(TitoloSezDicha);
				// Accepted and rejected values pass the trimmed field strings, not the parsed
				// integers, to the formatter.
				sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(TotParziale), 6).substring(0, 6));

				sezione.titolo.add(TitoloSezDichb);
				sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Scartati), 6).substring(0, 6));

				// Only code 730 adds the CONGIUNTE count, read untrimmed from positions 359-365.
				if (recordP_string.substring(27, 30).toUpperCase().equals("730")) {
					sezione.titolo.add(TitoloSezDichc);
					sezione.testo.add(Utilita
							.allineaImportoDichiarazioni(String.valueOf(recordP_string.substring(359, 365)), 6).substring(0, 6));
				}

				sezione.testo.add("Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
				sezione.testo.add("documenti.");
				sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);
			}
			// A blank text line closes the section after either the rejected or the accepted
			// layout.
			sezione.testo.add("");
			return sezione;
		}
		else{
			// For DIN the counts come from positions 151-157 and 157-163 and are parsed without a
			// blank check, so an empty field makes new Integer throw NumberFormatException. This
			// branch has no rejected-file case.
			SezioneParte1 sezione = new SezioneParte1();

			String TitoloModello = "MODELLO DI DICHIARAZIONE";
			String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     ";
			String numAccolti = recordP_string.substring(151, 157).trim();
			String numScartati = recordP_string.substring(157, 163).trim();

			Integer numRegistratiInteger = new Integer(numAccolti);
			Integer numScartatiInteger = new Integer(numScartati);

			// The total is the sum of the two counts, so 5 accepted and 2 rejected show 7.
			Integer numTotInteger =  numRegistratiInteger.intValue() + numScartatiInteger.intValue();

			String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
			String TitoloSezDicha = "              ACCOLTE     ";
			String TitoloSezDichb = "              SCARTATE    ";
			String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
			String giorno = recordP_string.substring(44, 46).toString();
			String mese = recordP_string.substring(42, 44).toString();
			String anno = recordP_string.substring(38, 42).toString();
			String data = giorno + "/" + mese + "/" + anno;

			String ora = recordP_string.substring(46, 48).toString();
			String minuti = recordP_string.substring(48, 50).toString();
			String ore = ora + ":" + minuti;
			String ggp = recordP_string.substring(58, 60).toString();
			String mmp = recordP_string.substring(56, 58).toString();
			String aap = recordP_string.substring(52, 56).toString();
			String datap = ggp + "/" + mmp + "/" + aap;

			sezione.titolo.add(TitoloModello);
			sezione.testo.add(tipoDiDocumento);
			sezione.titolo.add(TitoloModelloRPFScarto);
			sezione.testo.add(recordP_string.substring(0, 17));

			sezione.titolo.add(TitoloModelloDataTrasm);
			sezione.testo.add(data + "   ore " + ore);

			sezione.titolo.add(TitoloSezDich);
			sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numTotInteger), 6).substring(0, 6));

			sezione.titolo.add(TitoloSezDicha);
			sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numRegistratiInteger), 6).substring(0, 6));

			sezione.titolo.add(TitoloSezDichb);
			sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numScartatiInteger), 6).substring(0, 6));

			// These closing lines match the accepted-file text of the other branch, but no blank
			// line follows them here.
			sezione.testo.add(
					"Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
			sezione.testo.add("documenti.");
			sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);

			return sezione;
		}
	}

	/**
	 * Follows the same flow as get, but it does not consult the RecordRQ supply acronym and adds
	 * no tax year. It also ends the section with a blank text line.
	 */
	public static SezioneParte1 getModello(String recordR_Q_string, String tipoDiDocumento) {
		SezioneParte1 sezione = new SezioneParte1();
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);

		String app = "";
		String titoloDichiarazione = "DICHIARAZIONE";
		String titoloComunicazione = "COMUNICAZIONE";
		String titoloProt = "PROTOCOLLO N. ";
		String titoloProtScarto = "PROTOCOLLO INVIO N. ";
		String TitoloModello = "MODELLO DI DICHIARAZIONE";
		String TitoloModello73C = "TIPO DI DOCUMENTO";
		String giorno = recordR_Q_string.substring(44, 46).toString();
		String mese = recordR_Q_string.substring(42, 44).toString();
		String anno = recordR_Q_string.substring(38, 42).toString();
		String data = giorno + "/" + mese + "/" + anno;

		String ora = recordR_Q_string.substring(46, 48).toString();
		String minuti = recordR_Q_string.substring(48, 50).toString();
		String ore = ora + ":" + minuti;

		String ggp = recordR_Q_string.substring(58, 60).toString();
		String mmp = recordR_Q_string.substring(56, 58).toString();
		String aap = recordR_Q_string.substring(52, 56).toString();
		String datap = ggp + "/" + mmp + "/" + aap;

		String versione = "";

		String appProt;

		if (recordR_Q_string.substring(17, 18).equals("R")) {

			appProt = titoloProt;

			if (recordR_Q_string.substring(27, 30).startsWith("73C") ||
					recordR_Q_string.substring(27, 30).startsWith("CCN") || recordR_Q_string.substring(27, 30).startsWith("CTR") ||
					recordR_Q_string.substring(27, 30).startsWith("IVD") || recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				app = titoloComunicazione;
			} else {
				app = titoloDichiarazione;
			}
		} else {

			appProt = titoloProtScarto;

			if (recordR_Q_string.substring(27, 30).startsWith("73C") || recordR_Q_string.substring(27, 30).startsWith("CCN")
					|| recordR_Q_string.substring(27, 30).startsWith("CTR")
					|| recordR_Q_string.substring(27, 30).startsWith("IVD")
					|| recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				app = titoloComunicazione;
			} else {
				app = titoloDichiarazione;
			}
		}

		// CUR is included in this list, and none of the exact matches below apply to it, so here
		// it keeps the default MODELLO DI DICHIARAZIONE title.
		if (recordR_Q_string.substring(27, 30).startsWith("AS1") || recordR_Q_string.substring(27, 30).startsWith("EL")
				|| recordR_Q_string.substring(27, 30).startsWith("DEF")
				|| recordR_Q_string.substring(27, 30).startsWith("DEP")
				|| recordR_Q_string.substring(27, 30).startsWith("CAP")
				|| recordR_Q_string.substring(27, 30).startsWith("CCN")
				|| recordR_Q_string.substring(27, 30).startsWith("CTR")
				|| recordR_Q_string.substring(27, 30).startsWith("INP")
				|| recordR_Q_string.substring(27, 30).startsWith("IVD")
				|| recordR_Q_string.substring(27, 30).startsWith("CUR")) {

			if (recordR_Q_string.substring(27, 30).equals("CCN"))
				TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE";

			if (recordR_Q_string.substring(27, 30).equals("CTR"))
				TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZA"
						+ "DELLE SOCIETA' DI CAPITALI";

			if (recordR_Q_string.substring(27, 30).equals("IVD"))
				TitoloModello = "COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";

			if (recordR_Q_string.substring(27, 30).equals("AS1"))
				TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI "
						+ "AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI DELL'ART.1, "
						+ "COMMA 1223, LEGGE N.296 DEL 27/12/2006";
			sezione.titolo.add(TitoloModello);
		} else {

			if (recordR_Q_string.substring(27, 30).equals("CUR"))
				TitoloModello = "";

			if (recordR_Q_string.substring(27, 30).equals("73C")) {
				TitoloModello = TitoloModello73C;
			}
			sezione.titolo.add(TitoloModello);
		}

		sezione.testo.add(tipoDiDocumento);
		sezione.titolo.add(appProt);
		if (!app.equalsIgnoreCase(""))
			sezione.testo.add(recordR_Q.getProtocollo(app));
		// RecordQ data Ora
		if (recordR_Q_string.substring(17, 18).equals("Z")) {
			// As in get, the dates are appended only for flag Z.
			sezione.titolo.add("DATA DI TRASMISSIONE   ");
			sezione.testo.add(data + "   ore " + ore);

			sezione.titolo.add("DATA DI PRODUZIONE DELLA RICEVUTA   ");
			sezione.testo.add(datap + versione);

		}

		sezione.testo.add("");
		return sezione;
	}

	/**
	 * Builds a denial section from a P record and its R/Q record. The document type is the only
	 * title, followed by one composed sentence and an outcome line, both added with empty labels
	 * through addRiga.
	 */
	public static SezioneParte1 getModelloDIN(String recordP, String recordRQ, String tipoDocumento) {
		// Reperimento di data e ora invio e numero protocollo invio dal record P,
		// progressivo protocollo invio dal record R/Q

		SezioneParte1 sezioneModelloDIN = new SezioneParte1();

		// Data invio

		String data = "";
		data = recordP.substring(44,46) + "/" + recordP.substring(42,44) + "/"
				+ recordP.substring(38,42);

		// Ore invio
		String ore = "";
		ore = recordP.substring(46,48)+":"+recordP.substring(48,50);

		// Numero protocollo invio
		String numProtocollo = "";
		// The first 17 characters of the P record, trimmed, give the protocol number.
		numProtocollo = recordP.substring(0,17).trim();

		// Progressivo protocollo invio
		String progrProt730 = "";
		// The progressive comes from positions 29-35 of the R/Q record, trimmed.
		progrProt730 = recordRQ.substring(29,35).trim();

		// Titolo
		sezioneModelloDIN.titolo.add(tipoDocumento);
		// Testo
		String testoTot = "";
		// With protocol X and progressive 000012 on an R record, the sentence reads '...
		// protocollo X-000012 la richiesta ...'. On a Q record, or with a blank progressive, the
		// hyphen and progressive are left out.
		String testo1 = "In data " + data + " alle ore " + ore + " il sistema informativo dell'Agenzia delle Entrate" +
				" ha acquisito con protocollo " + numProtocollo;
		String testo2 = " la richiesta di diniego mod.730-4 2024.";
		testoTot = testoTot + testo1;
		if(progrProt730 != null && !progrProt730.trim().equals("") && !(recordRQ.substring(17,18).equals("Q"))) {
			testoTot = testoTot + "-" + progrProt730;
		}
		testoTot = testoTot + testo2;
		sezioneModelloDIN.addRiga("",testoTot);
		// Fine testo

		if(recordRQ.substring(17,18).equals("Q")) {
			// A Q record reports the communication as not accepted and any other flag as accepted;
			// the constant is upper-cased and trimmed before display.
			sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_NON_ACCOLTA.toUpperCase().trim());
		}else {
			sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_ACCOLTA.toUpperCase().trim());
		}
		return sezioneModelloDIN;
	}

}
