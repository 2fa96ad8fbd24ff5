/*
 * Builds the "Modello" section of a receipt by cutting fixed-width record strings at set column
 * ranges and filling the title and text lists of a SezioneParte1. The transmission date and time
 * come from columns 38-49, the production date from 52-59, the outcome flag from column 17 and the
 * three-character supply code from columns 27-29, and that code chooses the labels. get and
 * getModello decode a single RR/RQ record and take its protocol from RecordRQ.
 * getModelloRicevutaFile summarises a whole-file P record with counts or the rejection reason, and
 * getModelloDIN writes one sentence from both a P and an RQ record. Each call builds a new section
 * and keeps no shared state; a string too short for the offsets a method reads makes substring
 * throw StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.pdf21.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.CommonConstant;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

/**
 * La sezione Modello è relativa al tipo di modello del documento dal quale si ricava la ricevuta.
 */
public class SezioneModello {

	/**
	 * recordR_Q_string è la stringa RR/RQ
	 */
	public static SezioneParte1 get(String recordR_Q_string, String tipoDiDocumento, String tipoChiamata) {

		// Titles and texts are appended to two separate lists that do not stay paired by index: a
		// non-rejected record gets two titles here but three text entries (document type, tax
		// year, protocol).
		SezioneParte1 sezione = new SezioneParte1();

		// The same string is also wrapped in RecordRQ, which supplies the supply code fallback,
		// the tax year and the protocol.
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_string);

		String app = "";
		String titoloDichiarazione = "DICHIARAZIONE";
		String titoloComunicazione = "COMUNICAZIONE";
		String titoloProt = "PROTOCOLLO N. ";
		String titoloProtScarto = "PROTOCOLLO INVIO N. ";
		String TitoloModello = "MODELLO DI DICHIARAZIONE";
		String TitoloModello73C = "TIPO DI DOCUMENTO";

		String giorno = null;
		String mese = null;
		String anno = null;
		String data = null;
		String ora = null;
		String minuti = null;
		String ore = null;

		/* Data di produzione della ricevuta */
		String ggp = null;
		String mmp = null;
		String aap = null;
		String datap = null;

		/* Data di trasmissione */
		giorno = recordR_Q_string.substring(44, 46);
		// The date is stored as yyyyMMdd from column 38 and the time as hhmm from column 46, so
		// "20230415" followed by "1032" becomes "15/04/2023" and "10:32".
		mese = recordR_Q_string.substring(42, 44);
		anno = recordR_Q_string.substring(38, 42);
		data = giorno + '/' + mese + '/' + anno;
		ora = recordR_Q_string.substring(46, 48);
		minuti = recordR_Q_string.substring(48, 50);
		ore = ora + ':' + minuti;

		/* Data di produzione della ricevuta */
		ggp = recordR_Q_string.substring(58, 60);
		// The production date is also yyyyMMdd, starting at column 52, so columns 50-51 are not
		// read.
		mmp = recordR_Q_string.substring(56, 58);
		aap = recordR_Q_string.substring(52, 56);
		datap = ggp + '/' + mmp + '/' + aap;

		String versione = "";

		String appProt;
		// Only 'R' in column 17 selects "PROTOCOLLO N. "; any other flag, 'Q' and 'Z' included,
		// gets the send-protocol label, while app is chosen the same way in both branches.
		if (recordR_Q_string.substring(17, 18).equals("R")) {

			appProt = titoloProt;

			// Codes starting with 73C, CCN, CTR, IVD or CUR are treated as communications; other
			// codes fall back to RecordRQ's supply code, so CUR is still caught when it is held
			// there and not in columns 27-29.
			if (recordR_Q_string.substring(27, 30).startsWith("73C") || recordR_Q_string.substring(27, 30).startsWith("CCN")
					|| recordR_Q_string.substring(27, 30).startsWith("CTR") || recordR_Q_string.substring(27, 30).startsWith("IVD")
					|| recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				app = titoloComunicazione;
			} else {
				if (recordR_Q.getSiglaFornitura().equalsIgnoreCase("CUR")) {
					app = titoloComunicazione;
				} else {
					app = titoloDichiarazione;
				}
			}

		} else // quindi scartato
		{

			appProt = titoloProtScarto;

			if (recordR_Q_string.substring(27, 30).startsWith("73C") || recordR_Q_string.substring(27, 30).startsWith("CCN")
					|| recordR_Q_string.substring(27, 30).startsWith("CTR") || recordR_Q_string.substring(27, 30).startsWith("IVD")
					|| recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				app = titoloComunicazione;
			} else {
				if (recordR_Q.getSiglaFornitura().equalsIgnoreCase("CUR")) {
					app = titoloComunicazione;
				} else {
					app = titoloDichiarazione;
				}
			}

		}

		// For codes in this list, only CCN, CTR, IVD and AS1 replace the title; EL*, DEF, DEP, CAP
		// and INP keep "MODELLO DI DICHIARAZIONE".
		if (recordR_Q_string.substring(27, 30).startsWith("AS1") || recordR_Q_string.substring(27, 30).startsWith("EL")
				|| recordR_Q_string.substring(27, 30).startsWith("DEF") || recordR_Q_string.substring(27, 30).startsWith("DEP")
				|| recordR_Q_string.substring(27, 30).startsWith("CAP") || recordR_Q_string.substring(27, 30).startsWith("CCN")
				|| recordR_Q_string.substring(27, 30).startsWith("CTR") || recordR_Q_string.substring(27, 30).startsWith("INP") 
				|| recordR_Q_string.substring(27, 30).startsWith("IVD")) {

			if (recordR_Q_string.substring(27, 30).equals("CCN")) {
				TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE";
			} else if (recordR_Q_string.substring(27, 30).equals("CTR")) {
				TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZADELLE SOCIETA' DI CAPITALI";
			} else if (recordR_Q_string.substring(27, 30).equals("IVD")) {
				TitoloModello = "COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";
			} else if (recordR_Q_string.substring(27, 30).equals("AS1")) {
				TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI DELL'ART.1, COMMA 1223, LEGGE N.296 DEL 27/12/2006";
			}
			sezione.titolo.add(TitoloModello);;
		} else {

			// Outside the list, CUR gets the communication title, 73C gets "TIPO DI DOCUMENTO" and
			// every other code keeps the declaration default.
			if (recordR_Q_string.substring(27, 30).equals("CUR")) {
				TitoloModello = "MODELLO DI COMUNICAZIONE";
			}
			if (recordR_Q_string.substring(27, 30).equals("73C")) {
				TitoloModello = TitoloModello73C;
			}
			sezione.titolo.add(TitoloModello);;

		}
		// The caller's document type is always the first text entry.
		sezione.testo.add(tipoDiDocumento);

		String annoImp = "";
		// 730 and RPF take the year from getAnnoImposta2, CUR gets an empty string and all other
		// codes use getPerimp; the value is added even when empty, so the protocol stays the third
		// text entry.
		if (recordR_Q_string.substring(27, 30).startsWith("730") || recordR_Q_string.substring(27, 30).startsWith("RPF")) {
			annoImp = recordR_Q.getAnnoImposta2();
		} else if (!recordR_Q_string.substring(27, 30).startsWith("CUR")) {
			annoImp = recordR_Q.getPerimp();
		}
		
		sezione.testo.add(annoImp);

		sezione.titolo.add(appProt);
		// Both branches above assign a non-empty label, so the protocol is appended on every call,
		// with that label passed to getProtocollo.
		if (!app.equalsIgnoreCase("")) {
			sezione.testo.add(recordR_Q.getProtocollo(app));
		}

		// Only 'Z' adds the two dates; a 'Q' record gets the send-protocol label but no dates.
		if (recordR_Q_string.substring(17, 18).equals("Z")) // scartato
		{
			sezione.titolo.add("DATA DI TRASMISSIONE   ");
			sezione.testo.add(data + "   ore " + ore);

			sezione.titolo.add("DATA DI PRODUZIONE DELLA RICEVUTA   ");
			sezione.testo.add(datap + versione);

		}

		return sezione;
	}

	/**
	 * La sezione Modello della ricevuta relativa all'intero file inviato (record P).
	 */
	public static SezioneParte1 getModelloRicevutaFile(String recordP_string, String tipoDiDocumento) {

		// Stays null only until one of the two paths below creates it; both paths return a new
		// section.
		SezioneParte1 sezione = null;

		String TitoloModello = "MODELLO DI DICHIARAZIONE";
		String TitoloModelloRPFScarto = "INVIO PROTOCOLLO N.     ";

		// DIN files read their accepted and rejected counts from columns 151-156 and 157-162; new
		// Integer throws NumberFormatException if either field is blank after trimming.
		if (recordP_string.substring(27, 30).trim().equals("DIN")) {
			sezione = new SezioneParte1();

			String numAccolti = recordP_string.substring(151, 157).trim();
			String numScartati = recordP_string.substring(157, 163).trim();
			Integer numRegistratiInteger = new Integer(numAccolti);
			Integer numScartatiInteger = new Integer(numScartati);
			// The total is the sum of the two parsed counts: "000012" and "000003" give 15.
			Integer numTotInteger = numRegistratiInteger.intValue() + numScartatiInteger.intValue();

			String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
			String TitoloSezDicha = "              ACCOLTE     ";
			String TitoloSezDichb = "              SCARTATE    ";
			String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
			String giorno = recordP_string.substring(44, 46);
			String mese = recordP_string.substring(42, 44);
			String anno = recordP_string.substring(38, 42);
			String data = giorno + '/' + mese + '/' + anno;
			String ora = recordP_string.substring(46, 48);
			String minuti = recordP_string.substring(48, 50);
			String ore = ora + ':' + minuti;
			String ggp = recordP_string.substring(58, 60);
			String mmp = recordP_string.substring(56, 58);
			String aap = recordP_string.substring(52, 56);
			String datap = ggp + '/' + mmp + '/' + aap;

			sezione.titolo.add(TitoloModello);
			sezione.testo.add(tipoDiDocumento);
			sezione.titolo.add(TitoloModelloRPFScarto);
			// The first 17 characters of the P record are shown as the send protocol number.
			sezione.testo.add(recordP_string.substring(0, 17));
			sezione.titolo.add(TitoloModelloDataTrasm);
			sezione.testo.add(data + "   ore " + ore);
			sezione.titolo.add(TitoloSezDich);
			// Each count is passed through allineaImportoDichiarazioni with width 6, and the
			// result is cut to its first six characters.
			sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numTotInteger), 6).substring(0, 6));
			sezione.titolo.add(TitoloSezDicha);
			sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numRegistratiInteger), 6).substring(0, 6));
			sezione.titolo.add(TitoloSezDichb);
			sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(numScartatiInteger), 6).substring(0, 6));
			// The fixed sentence is split over two text entries, followed by the production date.
			sezione.testo.add("Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
			sezione.testo.add("documenti.");
			sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);

			return sezione;
		}

		String TitoloSezDich = "DICHIARAZIONI TOTALI      ";
		String TitoloSezDicha = "              ACCOLTE     ";
		String TitoloSezDichb = "              SCARTATE    ";
		String TitoloSezDichc = "              CONGIUNTE   ";

		// For other files the counts are at 341-346 and 347-352, and a blank field counts as 0, so
		// "    10" and a blank field give Tot1 10, TotScarti 0 and Tot3 10.
		String TotParziale = recordP_string.substring(341, 347).trim();
		Integer Tot1 = new Integer(0);
		if (!TotParziale.equals("")) {
			Tot1 = Integer.valueOf(TotParziale);
		}
		String Scartati = recordP_string.substring(347, 353).trim();
		Integer TotScarti = Scartati.equals("") ? Integer.valueOf(0) : Integer.valueOf(Scartati);
		int Tot3 = Tot1.intValue() + TotScarti.intValue();

		// Communication codes relabel the model title and rename the total to "COMUNICAZIONI
		// TOTALI".
		if (recordP_string.substring(27, 30).startsWith("73C") || recordP_string.substring(27, 30).startsWith("CCN")
				|| recordP_string.substring(27, 30).startsWith("CTR") || recordP_string.substring(27, 30).startsWith("IVD")
				|| recordP_string.substring(27, 30).startsWith("CUR")) {
			TitoloModello = "TIPO DI DOCUMENTO  ";
			TitoloSezDich = "COMUNICAZIONI TOTALI      ";
		}

		// CUR is matched again by full equality, which replaces the padded title from the previous
		// block with the unpadded one.
		if (recordP_string.substring(27, 30).equalsIgnoreCase("CUR")) {
			TitoloModello = "TIPO DI DOCUMENTO";
			TitoloSezDich = "COMUNICAZIONI TOTALI      ";
		}
		String TitoloModelloDataTrasm = "DATA DI TRASMISSIONE   ";
		String giorno = recordP_string.substring(44, 46);
		String mese = recordP_string.substring(42, 44);
		String anno = recordP_string.substring(38, 42);
		String data = giorno + '/' + mese + '/' + anno;
		String ora = recordP_string.substring(46, 48);
		String minuti = recordP_string.substring(48, 50);
		String ore = ora + ':' + minuti;
		String Frase = "Dai controlli eseguiti il file e' stato SCARTATO per il seguente motivo :";

		// The rejection reason is read from columns 365-444 even for accepted files, so every
		// non-DIN P record must be at least 445 characters long.
		String scarto = recordP_string.substring(365, 445).trim();

		String TitoloProd = "DATA DI PRODUZIONE DELLA RICEVUTA   ";
		String ggp = recordP_string.substring(58, 60);
		String mmp = recordP_string.substring(56, 58);
		String aap = recordP_string.substring(52, 56);
		String datap = ggp + '/' + mmp + '/' + aap;

		sezione = new SezioneParte1();

		sezione.titolo.add(TitoloModello);
		sezione.testo.add(tipoDiDocumento);
		sezione.titolo.add(TitoloModelloRPFScarto);
		sezione.testo.add(recordP_string.substring(0, 17));
		sezione.titolo.add(TitoloModelloDataTrasm);
		sezione.testo.add(data + "   ore " + ore);
		// For a rejected file the phrase and the reason go into testo with no matching titolo
		// entries, and the counts are not shown.
		if (recordP_string.substring(17, 18).equals("Z")) // scartato
		{
			sezione.testo.add(Frase);
			sezione.testo.add(scarto);
			sezione.titolo.add(TitoloProd);
			sezione.testo.add(datap);
		} else {
			sezione.titolo.add(TitoloSezDich);
			sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Tot3), 6).substring(0, 6));
			sezione.titolo.add(TitoloSezDicha);
			// The accepted and rejected lines use the trimmed raw strings, while the total uses
			// the parsed Tot3.
			sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(TotParziale), 6).substring(0, 6));
			sezione.titolo.add(TitoloSezDichb);
			sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(Scartati), 6).substring(0, 6));
			// Only the 730 code adds the joint count, read from columns 359-364 without trimming.
			if (recordP_string.substring(27, 30).toUpperCase().equals("730")) {
				sezione.titolo.add(TitoloSezDichc);
				sezione.testo.add(Utilita.allineaImportoDichiarazioni(String.valueOf(recordP_string.substring(359, 365)), 6).substring(0, 6));
			}
			sezione.testo.add("Sono stati eseguiti i controlli previsti dalle specifiche tecniche per la trasmissione telematica dei");
			sezione.testo.add("documenti.");
			sezione.testo.add("COMUNICAZIONE DI AVVENUTO RICEVIMENTO PRODOTTA IL " + datap);
		}

		// Both branches end with an empty text entry.
		sezione.testo.add("");

		return sezione;
	}

	/**
	 * Sezione Modello della ricevuta di diniego mod.730-4.
	 * 
	 * @param recordP
	 * @param recordRQ
	 * @param tipoDocumento
	 * @return
	 */

	public static SezioneParte1 getModelloDIN(String recordP, String recordRQ, String tipoDocumento) {
		
		SezioneParte1 sezioneModelloDIN = new SezioneParte1();
		// Same yyyyMMdd and hhmm columns as the other methods, read from the P record.
		String data = recordP.substring(44, 46)  /* giorno */
				+ '/' + recordP.substring(42, 44) /* mese */
				+ '/' + recordP.substring(38, 42); /* anno */
		String ore = recordP.substring(46, 48) /* ore */
				+ ':' + recordP.substring(48, 50); /* minuti */
		String numProtocollo = recordP.substring(0, 17).trim();
		// Progressive number from columns 29-34 of the RQ record, trimmed.
		String progrProt730 = recordRQ.substring(29, 35).trim();
		
		sezioneModelloDIN.titolo.add(tipoDocumento);

		String testoTot = "";
		String testo1 = "In data " + data + " alle ore " + ore + " il sistema informativo dell'Agenzia delle Entrate ha acquisito con protocollo " + numProtocollo ;
		String testo2 = " la richiesta di diniego mod.730-4 2023.";
		testoTot += testo1;
		// The progressive number is appended only when it is non-blank and the RQ flag is not 'Q':
		// protocol "23041512345678901" with progressive "000007" gives
		// "...23041512345678901-000007 la richiesta...".
		if(progrProt730!=null && !progrProt730.trim().equals("")&& !recordRQ.substring(17, 18).equals("Q") ) {
			testoTot += "-"+progrProt730;
		}
		testoTot += testo2;

		// The sentence is added as one row with an empty title.
		sezioneModelloDIN.addRiga("", testoTot);
		// A 'Q' flag in column 17 gives the not-accepted text; any other flag gives the accepted
		// text, both upper-cased and trimmed.
		if(recordRQ.substring(17, 18).equals("Q")) {
			sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_NON_ACCOLTA.toUpperCase().trim());
		} else {
			sezioneModelloDIN.addRiga("", CommonConstant.COMUNICAZIONE_ACCOLTA.toUpperCase().trim());
		}
		return sezioneModelloDIN;
	}
	
	
	/**
	 * Works like get, but adds no tax year, does not fall back to RecordRQ's supply code, lists
	 * CUR among the title codes and ends with an empty text entry.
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

		String giorno = null;
		String mese = null;
		String anno = null;
		String data = null;
		String ora = null;
		String minuti = null;
		String ore = null;

		/* Data di produzione della ricevuta */
		String ggp = null;
		String mmp = null;
		String aap = null;
		String datap = null;

		/* Data di trasmissione */
		giorno = recordR_Q_string.substring(44, 46);
		mese = recordR_Q_string.substring(42, 44);
		anno = recordR_Q_string.substring(38, 42);
		data = giorno + '/' + mese + '/' + anno;
		ora = recordR_Q_string.substring(46, 48);
		minuti = recordR_Q_string.substring(48, 50);
		ore = ora + ':' + minuti;

		/* Data di produzione della ricevuta */
		ggp = recordR_Q_string.substring(58, 60);
		mmp = recordR_Q_string.substring(56, 58);
		aap = recordR_Q_string.substring(52, 56);
		datap = ggp + '/' + mmp + '/' + aap;

		String versione = "";

		String appProt;
		// The communication labels here depend only on columns 27-29.
		if (recordR_Q_string.substring(17, 18).equals("R")) {

			appProt = titoloProt;

			if (recordR_Q_string.substring(27, 30).startsWith("73C") || recordR_Q_string.substring(27, 30).startsWith("CCN")
					|| recordR_Q_string.substring(27, 30).startsWith("CTR") || recordR_Q_string.substring(27, 30).startsWith("IVD")
					|| recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				app = titoloComunicazione;
			} else {
				
				app = titoloDichiarazione;
			}

		} else // quindi scartato
		{

			appProt = titoloProtScarto;

			if (recordR_Q_string.substring(27, 30).startsWith("73C") || recordR_Q_string.substring(27, 30).startsWith("CCN")
					|| recordR_Q_string.substring(27, 30).startsWith("CTR") || recordR_Q_string.substring(27, 30).startsWith("IVD")
					|| recordR_Q_string.substring(27, 30).startsWith("CUR")) {
				app = titoloComunicazione;
			} else {				
				app = titoloDichiarazione;
			}

		}

		// CUR is in this list, so only CCN, CTR, IVD and AS1 get specific titles; the other listed
		// codes, CUR included, keep the initial title.
		if (recordR_Q_string.substring(27, 30).startsWith("AS1") || recordR_Q_string.substring(27, 30).startsWith("EL")
				|| recordR_Q_string.substring(27, 30).startsWith("DEF") || recordR_Q_string.substring(27, 30).startsWith("DEP")
				|| recordR_Q_string.substring(27, 30).startsWith("CAP") || recordR_Q_string.substring(27, 30).startsWith("CCN")
				|| recordR_Q_string.substring(27, 30).startsWith("CTR") || recordR_Q_string.substring(27, 30).startsWith("INP") 
				|| recordR_Q_string.substring(27, 30).startsWith("IVD") || recordR_Q_string.substring(27, 30).startsWith("CUR")) {

			if (recordR_Q_string.substring(27, 30).equals("CCN")) {
				TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE DEL CONSOLIDATO NAZIONALE";
			} 
			
			if (recordR_Q_string.substring(27, 30).equals("CTR")) {
				TitoloModello = "COMUNICAZIONE RELATIVA AL REGIME DI TASSAZIONE PER TRASPARENZADELLE SOCIETA' DI CAPITALI";
			} 
			
			if (recordR_Q_string.substring(27, 30).equals("IVD")) {
				TitoloModello = "COMUNICAZIONE DEI DATI CONTENUTI NELLE DICHIARAZIONI DI INTENTO RICEVUTE";
			} 			

			if (recordR_Q_string.substring(27, 30).equals("AS1")) {
				TitoloModello = "DICHIARAZIONE SOSTITUTIVA DELL'ATTO DI NOTORIETA' CONCERNENTE DETERMINATI AIUTI DI STATO DICHIARATI INCOMPATIBILI DALLA COMMISSIONE EUROPEA AI SENSI DELL'ART.1, COMMA 1223, LEGGE N.296 DEL 27/12/2006";
			}
			sezione.titolo.add(TitoloModello);;
		} else {

			if (recordR_Q_string.substring(27, 30).equals("CUR")) {
				TitoloModello = "";
			}
			// Codes outside the list keep the declaration default, except 73C, which gets "TIPO DI
			// DOCUMENTO".
			if (recordR_Q_string.substring(27, 30).equals("73C")) {
				TitoloModello = TitoloModello73C;
			}
			sezione.titolo.add(TitoloModello);

		}
		// Without the tax year, the protocol becomes the second text entry.
		sezione.testo.add(tipoDiDocumento);

		sezione.titolo.add(appProt);
		// app is non-empty in both branches above, so the protocol is always added.
		if (!app.equalsIgnoreCase("")) {
			sezione.testo.add(recordR_Q.getProtocollo(app));
		}

		// As in get, only 'Z' records show the transmission and production dates.
		if (recordR_Q_string.substring(17, 18).equals("Z")) // scartato
		{
			sezione.titolo.add("DATA DI TRASMISSIONE   ");
			sezione.testo.add(data + "   ore " + ore);

			sezione.titolo.add("DATA DI PRODUZIONE DELLA RICEVUTA   ");
			sezione.testo.add(datap + versione);
		}
		// A trailing empty text entry closes the section.
		sezione.testo.add("");
		return sezione;
	}
}
