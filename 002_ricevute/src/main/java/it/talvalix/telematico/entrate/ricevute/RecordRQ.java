/*
 * Wraps one fixed-width RQ record string and turns the fields at fixed character offsets into
 * display values and lines of receipt text. The constructor caches a few slices: the
 * five-character supply code, its three-letter prefix, the record progressive and the
 * 115-character identity. Every other getter re-slices the raw string on each call. Many getters
 * branch on the supply prefix at offsets 27-30 or on the record-type character at offset 17, and
 * some also combine data from a RecordP, a Quadri and a tipoChiamata tested through CallType.
 * Absent values are shown as "---", "NO" or an empty string, and each substring call assumes the
 * record is long enough, since a shorter string makes String.substring throw
 * StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.ArrayList;
import java.util.Vector;

// Classe di gestione dei campi nel record RQ

public class RecordRQ {

	/**
	 * The whole raw record. Every getter slices it by zero-based offsets with an exclusive end, as
	 * String.substring does, so it must reach the highest offset a called getter reads: 2328 for
	 * getCessAtt.
	 */
	protected String recordRQ_string;

	/**
	 * Five characters at offsets 27-32, set in the constructor. setCodiceFornitura replaces it,
	 * which changes isSperimentale, getContr_Piva and both getAnnoImposta methods. It does not
	 * change the many getters that read offsets 27-30 straight from recordRQ_string.
	 */
	protected String codiceFornitura;

	/**
	 * First three characters of the supply code (offsets 27-30). isCur and the IVA block of
	 * getFirma read it and compare it ignoring case.
	 */
	protected String siglaFornitura;

	/**
	 * Nine characters at offsets 18-27.
	 */
	private String progressivoRecord;

	/**
	 * First 115 characters of the record, used as the identity key by isEqualsToTra.
	 */
	private String idTra;

	/**
	 * The constructor does not fill it. getCodiceRegioneProvincia overwrites it on every call, so
	 * it holds a value only after that getter has run.
	 */
	protected String codiceRegioneProvincia;

	/**
	 * Written only by getDichCorrettiva, in the same way as codiceRegioneProvincia.
	 */
	protected String dichCorrettiva;

	/**
	 * Slices the cached fields at once, so a string shorter than 115 characters fails here with
	 * StringIndexOutOfBoundsException and a null string fails with NullPointerException. Offsets
	 * further on are checked only when their getter is called.
	 */
	public RecordRQ(String recordR_Q_String) {
		this.recordRQ_string = recordR_Q_String;
		codiceFornitura = recordRQ_string.substring(27, 32);
		siglaFornitura = recordRQ_string.substring(27, 30);
		progressivoRecord = recordRQ_string.substring(18, 27);
		idTra = recordRQ_string.substring(0, 115);
	}

	public String getIdTra() {
		return idTra;
	}

	public String getProgressivoRecord() {
		return progressivoRecord;
	}

	public String getRecordR_Q_string() {
		return recordRQ_string;
	}

	public String getCodiceFornitura() {
		return codiceFornitura;
	}

	public void setCodiceFornitura(String codiceFornitura) {
		this.codiceFornitura = codiceFornitura;
	}

	public String getSiglaFornitura() {
		return siglaFornitura;
	}

	public void setSiglaFornitura(String siglaFornitura) {
		this.siglaFornitura = siglaFornitura;
	}

	
	/**
	 * Two records match when their first 115 characters are equal ignoring case, so records that
	 * differ only after offset 115 count as the same. The argument must be non-null.
	 */
	public boolean isEqualsToTra(RecordRQ recordRQ) {

		return (this.idTra.equalsIgnoreCase(recordRQ.getIdTra())) ? true : false;
	}

	/**
	 * Reads two characters at offsets 1975-1977. After trimming, "00", "0" or blank give "---";
	 * any other value is returned untrimmed, so "5 " keeps its space.
	 */
	public String getCodiceRegioneProvincia() {

		if (!recordRQ_string.substring(1975, 1977).trim().equals("00")
				&& !recordRQ_string.substring(1975, 1977).trim().equals("0")
				&& !recordRQ_string.substring(1975, 1977).trim().equals("")) {
			codiceRegioneProvincia = recordRQ_string.substring(1975, 1977);
		} else {
			codiceRegioneProvincia = "---";
		}
		return codiceRegioneProvincia;
	}

	/**
	 * Only the character "1" at offset 75 gives "SI"; a blank or any other value gives "NO".
	 */
	public String getDichCorrettiva() {

		if (recordRQ_string.substring(75, 76).equals("1")) {
			dichCorrettiva = "SI";
		} else {
			dichCorrettiva = "NO";
		}
		return dichCorrettiva;
	}

	/**
	 * True when the record-type character at offset 17 is R, P, Q or Z, compared case-sensitively.
	 * isScarto tests only Q, and ignores case.
	 */
	public boolean isComunicazioneRicevimento() {

		if (recordRQ_string.substring(17, 18).equals("R") || recordRQ_string.substring(17, 18).equals("P")
				|| recordRQ_string.substring(17, 18).equals("Q") || recordRQ_string.substring(17, 18).equals("Z")) {
			return true;
		}
		return false;
	}

	/**
	 * The flag offset depends on the supply code: codes starting with any listed prefix read
	 * offset 615, and all others read offset 560. Only "1" gives true. The test uses the
	 * codiceFornitura field, so a value set through setCodiceFornitura changes which offset is
	 * read.
	 */
	public boolean isSperimentale() {

		boolean ret;

		if (codiceFornitura.startsWith("CUR") || codiceFornitura.startsWith("RPF")
				|| codiceFornitura.startsWith("RSP") || codiceFornitura.startsWith("RSC")
				|| codiceFornitura.startsWith("REN") || codiceFornitura.startsWith("77")
				|| codiceFornitura.startsWith("IVA") || codiceFornitura.startsWith("SC")
				|| codiceFornitura.startsWith("730") || codiceFornitura.startsWith("CNM14")) {
			if (recordRQ_string.substring(615, 616).equals("1")) {
				ret = true;
			} else {
				ret = false;
			}
		} else {
			if (recordRQ_string.substring(560, 561).equals("1")) {
				ret = true;
			} else {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Builds the protocol line from the first 17 characters and the six-character progressive at
	 * 32-38. The first six protocol characters are read as year, month and day pairs and
	 * reordered, so a protocol starting "AABBCC" gives the date "CC/BB/20AA". Only records typed R
	 * at offset 17 get the progressive and the date; every other type returns the bare
	 * 17-character protocol.
	 */
	public String getProtocollo() {
		String rigaProt = "";
		String Protocollo = recordRQ_string.substring(0, 17);
		String Progressivo = recordRQ_string.substring(32, 38);
		String dataPres = "";
		dataPres = Protocollo.substring(4, 6) + "/" + Protocollo.substring(2, 4) + "/20"
				+ Protocollo.substring(0, 2);
		if (recordRQ_string.substring(17, 18).equals("R")) {
			// INP supplies take the submission kind from offset 54, and all others take it from
			// offset 604. In both cases 2, 3 or 4 choose the "trasmessa" wording, and any other
			// value, blank included, chooses "presentata".
			if (recordRQ_string.substring(27, 30).toUpperCase().startsWith("INP")) {
				if (recordRQ_string.substring(54, 55).trim().equals("2")
						|| recordRQ_string.substring(54, 55).trim().equals("3")
						|| recordRQ_string.substring(54, 55).trim().equals("4")) {
					rigaProt = Protocollo + " - " + Progressivo + "  trasmessa il " + dataPres;
				} else {
					rigaProt = Protocollo + " - " + Progressivo + "  presentata il " + dataPres;
				}
			} else {
				if (recordRQ_string.substring(604, 605).trim().equals("2")
						|| recordRQ_string.substring(604, 605).trim().equals("3")
						|| recordRQ_string.substring(604, 605).trim().equals("4")) {
					rigaProt = Protocollo + " - " + Progressivo + "  trasmessa il " + dataPres;
				} else {
					rigaProt = Protocollo + " - " + Progressivo + "  presentata il " + dataPres;
				}
			}
		} else {
			rigaProt = Protocollo;
		}

		return rigaProt;

	}

	/**
	 * Sixteen characters at 38-54, trimmed. getContr_CF_CUR reads the same slice.
	 */
	public String getContr_CF() {
		return recordRQ_string.substring(38, 54).trim();
	}

	/**
	 * Sixty characters at 77-137, returned untrimmed so the padding is kept. getContr_Denom_CUR
	 * reads the same slice.
	 */
	public String getContr_Denom() {
		return recordRQ_string.substring(77, 137);
	}

	
	/**
	 * One character at offset 1969; a blank or "0" becomes "---".
	 */
	public String getPeriodoFruizione() {
		String riga = "";
		if (!recordRQ_string.substring(1969, 1970).trim().equals("")
				&& !recordRQ_string.substring(1969, 1970).trim().equals("0")) {
			riga = recordRQ_string.substring(1969, 1970).trim();
		} else {
			riga = "---";
		}
		return riga;
	}

	/**
	 * Returns the closing lines of the receipt. A reject (Q at offset 17) gets one line with the
	 * production date. Any other type ends with the date line, preceded by the two control-notice
	 * lines only when one of the three CallType tests on tipoChiamata is true.
	 */
	public ArrayList<String> getRigaFinale(RecordP recordP, String tipoChiamata) {
		ArrayList<String> al = new ArrayList<String>();
		String riga = "";

		// Riga per Entratel
		String Frase10 = "L'Agenzia delle Entrate provvedera' ad eseguire sul documento presentato i controlli previsti dalla ";
		String Frase11 = "normativa vigente.";

		// A "1" at offset 555 swaps in the other pair of notice lines before either branch runs;
		// reject records never print that pair.
		if (recordRQ_string.substring(555, 556).equals("1")) {
			Frase10 = "L'Agenzia delle Entrate si riserva di eseguire i controlli, compresi quelli di";
			Frase11 = "tipo contabile, sul documento completo.";
		}
		// Computed once and shared by the reject wording and the normal wording.
		String dataVersione = getDataProduzioneRicev(recordP);

		String rigaData = "Comunicazione di avvenuto ricevimento prodotta il " + dataVersione;

		if (recordRQ_string.substring(17, 18).equals("Q")) {
			riga = "Comunicazione di scarto prodotta il " + dataVersione;
			al.add(riga);
		} else {
			if (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata)
					|| CallType.isUfficioFisconline(tipoChiamata)) {

				al.add(Frase10);
				al.add(Frase11);

			}

			al.add(rigaData);
		}

		return al;

	}

	/**
	 * Chooses the receipt date and version. With "1" at offset 1810, the date comes from recordP
	 * and the version from offsets 1811-1813, and the "versione n." text is appended even when
	 * that version is blank. Otherwise a date at 1813-1821 stored year first is reordered, so
	 * "YYYYMMDD" becomes "DD/MM/YYYY", and the version becomes the 1811-1813 value or empty. If
	 * that date is blank or all zeros, the date and version from recordP stay. An empty version
	 * drops the "versione n." suffix.
	 */
	public String getDataProduzioneRicev(RecordP recordP) {
		String riga = "";
		String datap = recordP.getDataProdRicevuta();
		String versione = recordP.getVersione();
		if (recordRQ_string.substring(1810, 1811).equals("1")) {
			versione = recordRQ_string.substring(1811, 1813).trim();
			riga = riga + datap + "  versione n. " + versione;
		} else {
			if (!recordRQ_string.substring(1813, 1821).trim().equals("")
					&& !recordRQ_string.substring(1813, 1821).trim().equals("00000000")) {
				datap = recordRQ_string.substring(1819, 1821) + "/" + recordRQ_string.substring(1817, 1819) + "/"
						+ recordRQ_string.substring(1813, 1817);
				versione = "";
				if (!recordRQ_string.substring(1811, 1813).trim().equals("")) {
					versione = recordRQ_string.substring(1811, 1813).trim();
				}
			}
			if (versione.equals("")) {
				riga = riga + datap;
			} else {
				riga = riga + datap + "  versione n. " + versione;
			}
		}
		return riga;
	}

	/**
	 * Returns three fixed lines. The sixteen-character code at 292-308 is shown as the centre's
	 * responsible person when an eleven-character code is present at 308-319, and as the
	 * professional otherwise; the other slot stays "---". Blank, "0" and all-zero values count as
	 * absent.
	 */
	public Vector<String> getVisto() {

		String CFVisto = "---";
		String CFCaf = "---";
		String CFProf = "---";
		String CFRespCaf = "---";

		if (!recordRQ_string.substring(292, 308).trim().equals("")
				&& !recordRQ_string.substring(292, 308).trim().equals("0000000000000000")
				&& !recordRQ_string.substring(292, 308).trim().equals("0")) {
			CFVisto = recordRQ_string.substring(292, 308).trim();

		}

		if (!recordRQ_string.substring(308, 319).trim().equals("")
				&& !recordRQ_string.substring(308, 319).trim().equals("00000000000")
				&& !recordRQ_string.substring(308, 319).trim().equals("0")) {
			CFCaf = recordRQ_string.substring(308, 319).trim();

		}

		Vector<String> v = new Vector<String>();

		// CFCaf keeps "---" only when the 308-319 slice was absent, so exactly one of the two
		// slots receives CFVisto.
		if (!CFCaf.trim().equals("---")) {
			CFRespCaf = CFVisto;
		} else {
			CFProf = CFVisto;
		}

		v.addElement("Codice fiscale responsabile C.A.F.: " + CFRespCaf);
		v.addElement("Codice fiscale C.A.F.: " + CFCaf);
		v.addElement("Codice fiscale professionista     : " + CFProf);

		return v;

	}

	/**
	 * Eleven characters at 247-258, returned untrimmed. Blank, "0" or all zeros give "---", except
	 * that a supply code of exactly DEF03 or DEP03 turns that placeholder into an empty string.
	 */
	public String getContr_Piva() {
		String riga = "---";

		if (!recordRQ_string.substring(247, 258).trim().equals("")
				&& !recordRQ_string.substring(247, 258).trim().equals("0")
				&& !recordRQ_string.substring(247, 258).trim().equals("00000000000")) {
			riga = recordRQ_string.substring(247, 258);
		}
		if (riga.equals("---") && codiceFornitura.equals("DEF03")) {
			riga = "";
		}

		if (riga.equals("---") && codiceFornitura.equals("DEP03")) {
			riga = "";
		}
		return riga;
	}

	/**
	 * Only "1" at offset 2327 gives "SI"; this is the highest offset the class reads.
	 */
	public String getCessAtt() {
		String riga = "NO";

		if (recordRQ_string.substring(2327, 2328).trim().equals("1")) {
			riga = "SI";
		}

		return riga;
	}

	public String getContr_Denom_CUR() {
		return recordRQ_string.substring(77, 137);
	}

	public String getContr_CF_CUR() {
		return recordRQ_string.substring(38, 54).trim();
	}

	/**
	 * Builds seven lines about the declarant for this layout. They use the tax code at 153-169,
	 * the 44-character name at 169-213, the company code at 213-224, the role code at 397-399 and
	 * the appointment date at 399-407. They also use the procedure start and end dates at
	 * 1977-1993 and the pending flag at 1993. getErede follows the same steps with a 60-character
	 * name and a company code whose offset depends on the supply.
	 */
	public Vector<String> getEredeIRAP() {

		Vector<String> v = new Vector<String>();

		String CodiceFiscaleDichiarante = recordRQ_string.substring(153, 169).trim();
		String CodiceFiscaleSocietaDichiarante = recordRQ_string.substring(213, 224).trim();

		String DenomDichiarante = recordRQ_string.substring(169, 213);

		String denom1 = "";
		String cf1 = "---";
		String cfDenom1 = "---";
		String cf_soc_dich = "---";
		String procNoTerm = "---";

		if (!CodiceFiscaleSocietaDichiarante.trim().equals("") && !CodiceFiscaleSocietaDichiarante.trim().equals("0")
				&& !CodiceFiscaleSocietaDichiarante.trim().equals("00000000000")) {
			cf_soc_dich = CodiceFiscaleSocietaDichiarante;
		}

		// With both code and name blank, the label is "Cognome e nome" and the value stays "---".
		if (CodiceFiscaleDichiarante.trim().equals("") && DenomDichiarante.trim().equals("")) {
			denom1 = "Cognome e nome  : ";

		} else {
			if (!CodiceFiscaleDichiarante.trim().equals("") && !CodiceFiscaleDichiarante.trim().equals("0")
					&& !CodiceFiscaleDichiarante.trim().equals("0000000000000000")) {
				cf1 = CodiceFiscaleDichiarante;
			}

			if (!DenomDichiarante.trim().equals("")) {
				cfDenom1 = DenomDichiarante;
			}

			// A trimmed code of 16 characters selects the person layout. The name field is split
			// at 24 characters into two trimmed parts joined by one space, so "SURNAME" padded to
			// 24 followed by "GIVEN" becomes "SURNAME GIVEN". Any other length selects the
			// "Denominazione" label with the whole trimmed name.
			if (CodiceFiscaleDichiarante.trim().length() == 16) {
				if (!DenomDichiarante.trim().equals("")) {
					cfDenom1 = DenomDichiarante.substring(0, 24).trim() + " "
							+ DenomDichiarante.substring(24).trim();
				}
				denom1 = "Cognome e nome  : ";
			}

			if (CodiceFiscaleDichiarante.trim().length() != 16) {
				denom1 = "Denominazione   : ";
				if (!DenomDichiarante.trim().equals("")) {
					cfDenom1 = DenomDichiarante.trim();
				}
			}
		}

		// Applied to the name value after the layout choice, including when it is still "---".
		cfDenom1 = Utilita.controllaStringa(cfDenom1);

		String codCarica = "---";
		if (!recordRQ_string.substring(397, 399).trim().equals("")
				&& !recordRQ_string.substring(397, 399).trim().equals("00")
				&& !recordRQ_string.substring(397, 399).trim().equals("0")) {
			codCarica = recordRQ_string.substring(397, 399);
		}

		String dataNomina = "---";
		// Dates here are stored day first, so "DDMMYYYY" becomes "DD/MM/YYYY". All zeros, "0" or
		// blank leave "---".
		if (!recordRQ_string.substring(399, 407).equals("00000000")
				&& !recordRQ_string.substring(399, 407).trim().equals("")
				&& !recordRQ_string.substring(399, 407).trim().equals("0")) {
			dataNomina = recordRQ_string.substring(399, 401) + "/" + recordRQ_string.substring(401, 403) + "/"
					+ recordRQ_string.substring(403, 407);
		}

		String dataInizioProc = "---";
		// For the procedure dates only blank and all zeros count as absent; other content is
		// formatted day first like the appointment date.
		if (!recordRQ_string.substring(1977, 1985).equals("00000000")
				&& !recordRQ_string.substring(1977, 1985).trim().equals("")) {
			dataInizioProc = recordRQ_string.substring(1977, 1979) + "/" + recordRQ_string.substring(1979, 1981)
					+ "/" + recordRQ_string.substring(1981, 1985);
		}

		String dataFineProc = "---";
		if (!recordRQ_string.substring(1985, 1993).equals("00000000")
				&& !recordRQ_string.substring(1985, 1993).trim().equals("")) {
			dataFineProc = recordRQ_string.substring(1985, 1987) + "/" + recordRQ_string.substring(1987, 1989) + "/"
					+ recordRQ_string.substring(1989, 1993);
		}

		// Only "1" at offset 1993 gives "SI"; anything else keeps "---".
		if (recordRQ_string.substring(1993, 1994).equals("1")) {
			procNoTerm = "SI";

		}

		v.addElement("Codice fiscale  : " + cf1);
		v.addElement(denom1 + cfDenom1);
		v.addElement("Codice carica   : " + codCarica + "       Data carica    : " + dataNomina);
		v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
		v.addElement("Data inizio procedura : " + dataInizioProc);
		v.addElement("Data fine procedura   : " + dataFineProc);

		v.addElement("Procedura non ancora terminata: " + procNoTerm);

		return v;

	}

	/**
	 * Builds declarant lines whose set and order depend on the three-character supply prefix at
	 * 27-30. IVA gives eight lines, CNM four, prefixes starting with 77 three, RPF seven, RSC, RSP
	 * and RNC four, and IVC and IVD three. Any other prefix returns an empty vector. All values
	 * are computed first, whether or not they are shown.
	 */
	public Vector<String> getErede() {

		Vector<String> v = new Vector<String>();

		String source = recordRQ_string;

		String CodiceFiscaleDichiarante = source.substring(153, 169).trim();
		String CodiceFiscaleSocietaDichiarante = "";

		// Only IVA and IVC read the company code at 2099-2110; every other prefix, IVD included,
		// reads 1994-2005.
		if (recordRQ_string.substring(27, 30).equals("IVA") || recordRQ_string.substring(27, 30).equals("IVC")) {
			CodiceFiscaleSocietaDichiarante = source.substring(2099, 2110).trim();

		} else {
			CodiceFiscaleSocietaDichiarante = source.substring(1994, 2005).trim();
		}

		String DenomDichiarante = source.substring(169, 229);

		String denom1 = "";
		String cf1 = "---";
		String cfDenom1 = "---";
		String cf_soc_dich = "---";
		String procNoTerm = "---";

		if (!CodiceFiscaleSocietaDichiarante.trim().equals("") && !CodiceFiscaleSocietaDichiarante.trim().equals("0")
				&& !CodiceFiscaleSocietaDichiarante.trim().equals("00000000000")) {
			cf_soc_dich = CodiceFiscaleSocietaDichiarante;
		}

		if (CodiceFiscaleDichiarante.trim().equals("") && DenomDichiarante.trim().equals("")) {
			denom1 = "Cognome e nome  : ";

		} else {
			if (!CodiceFiscaleDichiarante.trim().equals("") && !CodiceFiscaleDichiarante.trim().equals("0")
					&& !CodiceFiscaleDichiarante.trim().equals("0000000000000000")) {
				cf1 = CodiceFiscaleDichiarante;
			}

			if (!DenomDichiarante.trim().equals("")) {
				cfDenom1 = DenomDichiarante;
			}

			if (CodiceFiscaleDichiarante.trim().length() == 16) {
				if (!DenomDichiarante.trim().equals("")) {
					cfDenom1 = DenomDichiarante.substring(0, 24).trim() + " "
							+ DenomDichiarante.substring(24).trim();
				}
				denom1 = "Cognome e nome  : ";
			}

			if (CodiceFiscaleDichiarante.trim().length() != 16) {
				denom1 = "Denominazione   : ";
				if (!DenomDichiarante.trim().equals("")) {
					cfDenom1 = DenomDichiarante.trim();
				}
			}
		}

		cfDenom1 = Utilita.controllaStringa(cfDenom1);

		String codCarica = "---";
		if (!source.substring(397, 399).trim().equals("") && !source.substring(397, 399).trim().equals("00")
				&& !source.substring(397, 399).trim().equals("0")) {
			codCarica = source.substring(397, 399);
		}

		// Read for every prefix but shown only in the IVA lines; only "1" at offset 2110 gives
		// "SI".
		String art74 = "NO";
		if (source.substring(2110, 2111).equals("1")) {
			art74 = "SI";

		}

		String dataNomina = "---";
		if (!source.substring(399, 407).equals("00000000") && !source.substring(399, 407).trim().equals("")
				&& !source.substring(399, 407).trim().equals("0")) {
			dataNomina = source.substring(399, 401) + "/" + source.substring(401, 403) + "/"
					+ source.substring(403, 407);
		}

		String dataInizioProc = "---";
		if (!source.substring(1977, 1985).equals("00000000") && !source.substring(1977, 1985).trim().equals("")) {
			dataInizioProc = source.substring(1977, 1979) + "/" + source.substring(1979, 1981) + "/"
					+ source.substring(1981, 1985);
		}

		String dataFineProc = "---";
		if (!source.substring(1985, 1993).equals("00000000") && !source.substring(1985, 1993).trim().equals("")) {
			dataFineProc = source.substring(1985, 1987) + "/" + source.substring(1987, 1989) + "/"
					+ source.substring(1989, 1993);
		}

		if (source.substring(1993, 1994).equals("1")) {
			procNoTerm = "SI";

		}

		// The comparisons are exact and case-sensitive and run in this order, so the first branch
		// that matches decides the layout.
		if (recordRQ_string.substring(27, 30).equals("IVA")) {
			v.addElement(denom1 + cfDenom1);
			v.addElement("Codice fiscale  : " + cf1);
			v.addElement("Codice carica   : " + codCarica + "       Data nomina    : " + dataNomina);
			v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
			v.addElement("Art. 74 bis     : " + art74);
			v.addElement("Data inizio procedura o decesso del contribuente: " + dataInizioProc);
			v.addElement("Data fine procedura   : " + dataFineProc);
			v.addElement("Procedura non ancora terminata: " + procNoTerm);

		} else {
			if (recordRQ_string.substring(27, 30).equals("CNM")) {
				v.addElement(denom1 + cfDenom1);
				v.addElement("Codice fiscale  : " + cf1);
				v.addElement("Codice carica   : " + codCarica);
				v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
			} else {
				if (recordRQ_string.substring(27, 30).startsWith("77")) {
					v.addElement(denom1 + cfDenom1);
					v.addElement("Codice fiscale  : " + cf1);
					v.addElement("Codice carica   : " + codCarica + "       Data carica    : " + dataNomina);
				} else {
					if (recordRQ_string.substring(27, 30).equals("RPF")) {
						v.addElement(denom1 + cfDenom1);
						v.addElement("Codice fiscale  : " + cf1);
						v.addElement("Codice carica   : " + codCarica + "       Data carica    : " + dataNomina);
						v.addElement("Data inizio procedura : " + dataInizioProc);
						v.addElement("Data fine procedura   : " + dataFineProc);
						v.addElement("Procedura non ancora terminata: " + procNoTerm);
						v.addElement("Codice fiscale societa' o ente dichiarante : " + cf_soc_dich);
					} else {
						if (recordRQ_string.substring(27, 30).equals("RSC")
								|| recordRQ_string.substring(27, 30).equals("RSP")
								|| recordRQ_string.substring(27, 30).equals("RNC")) {
							v.addElement(denom1 + cfDenom1);
							v.addElement("Codice fiscale  : " + cf1);
							v.addElement("Codice carica   : " + codCarica + "       Data carica    : " + dataNomina);
							v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
						} else {
							if (recordRQ_string.substring(27, 30).startsWith("IVC")
									|| recordRQ_string.substring(27, 30).startsWith("IVD")) {
								v.addElement("Codice fiscale  : " + cf1);
								v.addElement("Codice carica   : " + codCarica);
								v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
							}

						}
					}
				}
			}
		}

		return v;

	}

	/**
	 * Five sixteen-character codes sit back to back at 1890-1970, each paired with a one-character
	 * subject type at 1970-1974. A code that is blank, "0" or all zeros shows "---" and is
	 * otherwise kept untrimmed. A type is shown only when it is 1 to 4, prefixed by two spaces.
	 * The result always has five lines, in slot order.
	 */
	public Vector<String> getCF_incaricati() {

		Vector<String> v = new Vector<String>();
		String cf1 = "---";
		String cf2 = "---";
		String cf3 = "---";
		String cf4 = "---";
		String cf5 = "---";

		String sogg1 = "---";
		String sogg2 = "---";
		String sogg3 = "---";
		String sogg4 = "---";
		String sogg5 = "---";

		if (!recordRQ_string.substring(1890, 1906).trim().equals("")
				&& !recordRQ_string.substring(1890, 1906).trim().equals("0000000000000000")
				&& !recordRQ_string.substring(1890, 1906).trim().equals("0")) {
			cf1 = recordRQ_string.substring(1890, 1906);
		}
		if (!recordRQ_string.substring(1906, 1922).trim().equals("")
				&& !recordRQ_string.substring(1906, 1922).trim().equals("0000000000000000")
				&& !recordRQ_string.substring(1906, 1922).trim().equals("0")) {

			cf2 = recordRQ_string.substring(1906, 1922);
		}
		if (!recordRQ_string.substring(1922, 1938).trim().equals("")
				&& !recordRQ_string.substring(1922, 1938).trim().equals("0000000000000000")
				&& !recordRQ_string.substring(1922, 1938).trim().equals("0")) {
			cf3 = recordRQ_string.substring(1922, 1938);
		}

		if (!recordRQ_string.substring(1938, 1954).trim().equals("")
				&& !recordRQ_string.substring(1938, 1954).trim().equals("0000000000000000")
				&& !recordRQ_string.substring(1938, 1954).trim().equals("0")) {
			cf4 = recordRQ_string.substring(1938, 1954);
		}
		if (!recordRQ_string.substring(1954, 1970).trim().equals("")
				&& !recordRQ_string.substring(1954, 1970).trim().equals("0000000000000000")
				&& !recordRQ_string.substring(1954, 1970).trim().equals("0")) {
			cf5 = recordRQ_string.substring(1954, 1970);
		}

		if (recordRQ_string.substring(1970, 1971).trim().equals("1")
				|| recordRQ_string.substring(1970, 1971).trim().equals("2")
				|| recordRQ_string.substring(1970, 1971).trim().equals("3")
				|| recordRQ_string.substring(1970, 1971).trim().equals("4")) {

			sogg1 = "  " + recordRQ_string.substring(1970, 1971);

		}
		if (recordRQ_string.substring(1971, 1972).trim().equals("1")
				|| recordRQ_string.substring(1971, 1972).trim().equals("2")
				|| recordRQ_string.substring(1971, 1972).trim().equals("3")
				|| recordRQ_string.substring(1971, 1972).trim().equals("4")) {
			sogg2 = "  " + recordRQ_string.substring(1971, 1972);
		}

		if (recordRQ_string.substring(1972, 1973).trim().equals("1")
				|| recordRQ_string.substring(1972, 1973).trim().equals("2")
				|| recordRQ_string.substring(1972, 1973).trim().equals("3")
				|| recordRQ_string.substring(1972, 1973).trim().equals("4")) {
			sogg3 = "  " + recordRQ_string.substring(1972, 1973);
		}

		if (recordRQ_string.substring(1973, 1974).trim().equals("1")
				|| recordRQ_string.substring(1973, 1974).trim().equals("2")
				|| recordRQ_string.substring(1973, 1974).trim().equals("3")
				|| recordRQ_string.substring(1973, 1974).trim().equals("4")) {
			sogg4 = "  " + recordRQ_string.substring(1973, 1974);
		}

		if (recordRQ_string.substring(1974, 1975).trim().equals("1")
				|| recordRQ_string.substring(1974, 1975).trim().equals("2")
				|| recordRQ_string.substring(1974, 1975).trim().equals("3")
				|| recordRQ_string.substring(1974, 1975).trim().equals("4")) {
			sogg5 = "  " + recordRQ_string.substring(1974, 1975);
		}

		v.addElement("Soggetto: " + sogg1 + "     Codice fiscale: " + cf1);
		v.addElement("Soggetto: " + sogg2 + "     Codice fiscale: " + cf2);

		v.addElement("Soggetto: " + sogg3 + "     Codice fiscale: " + cf3);

		v.addElement("Soggetto: " + sogg4 + "     Codice fiscale: " + cf4);

		v.addElement("Soggetto: " + sogg5 + "     Codice fiscale: " + cf5);

		return v;

	}

	/**
	 * Builds the commitment lines: the appointee code at 263-279, the predisposition line, the
	 * notice answers and the commitment date. The date source depends on offset 604: 1 or 4 read
	 * 283-291, 2 reads 368-376, and 3 reads 365-373. Any other value leaves "---". Each date is
	 * stored day first, so "DDMMYYYY" becomes "DD/MM/YYYY".
	 */
	public Vector<String> getPresentazioneUNI() {

		Vector<String> v = new Vector<String>();

		String CFProf = "---";
		String dataRic = "---";

		if (!recordRQ_string.substring(263, 279).trim().equals("")
				&& !recordRQ_string.substring(263, 279).trim().equals("0000000000000000")
				&& !recordRQ_string.substring(263, 279).trim().equals("0")) {
			CFProf = recordRQ_string.substring(263, 279).trim();

		}

		if (recordRQ_string.substring(604, 605).trim().equals("1")
				|| recordRQ_string.substring(604, 605).trim().equals("4")) {
			if (!recordRQ_string.substring(283, 291).trim().equals("")
					&& !recordRQ_string.substring(283, 291).trim().equals("00000000")
					&& !recordRQ_string.substring(283, 291).trim().equals("0")) {
				dataRic = recordRQ_string.substring(283, 285) + "/" + recordRQ_string.substring(285, 287) + "/"
						+ recordRQ_string.substring(287, 291);
			}

		} else {
			if (recordRQ_string.substring(604, 605).trim().equals("2")) {
				if (!recordRQ_string.substring(368, 376).trim().equals("")
						&& !recordRQ_string.substring(368, 376).trim().equals("00000000")
						&& !recordRQ_string.substring(368, 376).trim().equals("0")) {
					dataRic = recordRQ_string.substring(368, 370) + "/" + recordRQ_string.substring(370, 372) + "/"
							+ recordRQ_string.substring(372, 376);
				}
			} else {
				if (recordRQ_string.substring(604, 605).trim().equals("3")) {
					if (!recordRQ_string.substring(365, 373).trim().equals("")
							&& !recordRQ_string.substring(365, 373).trim().equals("00000000")
							&& !recordRQ_string.substring(365, 373).trim().equals("0")) {
						dataRic = recordRQ_string.substring(365, 367) + "/" + recordRQ_string.substring(367, 369)
								+ "/" + recordRQ_string.substring(369, 373);
					}
				}

			}
		}

		// dichPred is shown only for RSP supplies; other supplies show the raw code from offset
		// 279 instead.
		String dichPred = "Impegno a presentare in via telematica la dichiarazione:--";
		String ricezAvviso = "NO";

		if (this.getRicezioneAvvisoTelematico().equals("1")) {
			ricezAvviso = "SI";
		}

		String ricezAvvisoCom = "NO";

		if (this.getRicezioneAvvisoTelematicoCom().equals("1")) {
			ricezAvvisoCom = "SI";
		}
		if (recordRQ_string.substring(279, 280).equals("1")) {
			dichPred = "Dichiarazione predisposta dal contribuente";
		}
		if (recordRQ_string.substring(279, 280).equals("2")) {
			dichPred = "Dichiarazione predisposta dal soggetto che la trasmette";
		}

		String sogg_predispone = "--";

		// The raw character at 279 is shown as it is unless it is "0" or blank, in which case "--"
		// stays.
		if (!recordRQ_string.substring(279, 280).equals("0") && !recordRQ_string.substring(279, 280).trim().equals(""))
			sogg_predispone = recordRQ_string.substring(279, 280);

		v.addElement("Codice fiscale dell'incaricato: " + CFProf);

		String riga_appo = "";
		// For non-RSP supplies the label depends on the prefix. The 77 test runs last, so it
		// overrides the earlier label. A prefix that matches none leaves the label empty, and the
		// line then holds only the code. RSP also starts with R but never reaches this test.
		if (!recordRQ_string.substring(27, 30).startsWith("RSP")) {
			if (recordRQ_string.substring(27, 30).startsWith("IRA")
					|| recordRQ_string.substring(27, 30).startsWith("IVA")
					|| recordRQ_string.substring(27, 30).startsWith("77")
					|| recordRQ_string.substring(27, 30).startsWith("R")
					|| recordRQ_string.substring(27, 30).startsWith("CNM")) {
				riga_appo = "Soggetto che ha predisposto la dichiarazione: ";

			}

			if (recordRQ_string.substring(27, 30).startsWith("77")) {
				riga_appo = "Impegno a presentare in via telematica la dichiarazione: ";
			}

			v.addElement(riga_appo + sogg_predispone);

		} else {

			v.addElement(dichPred);

		}

		v.addElement("Ricezione avviso telematico controllo automatizzato");

		v.addElement("dichiarazione: " + ricezAvviso);

		// Supplies starting with 77 omit the line about other communications; all other supplies
		// include it.
		if (!recordRQ_string.substring(27, 30).startsWith("77")) {
			v.addElement("Ricezione altre comunicazioni telematiche: " + ricezAvvisoCom);
		}

		v.addElement("Data dell'impegno: " + dataRic);
		return v;

	}

	/**
	 * One character at 282, trimmed; getPresentazioneUNI shows "SI" only when it is "1".
	 */
	public String getRicezioneAvvisoTelematico() {
		return recordRQ_string.substring(282, 283).trim();
	}

	/**
	 * One character at 2181, trimmed; "1" means yes in getPresentazioneUNI.
	 */
	public String getRicezioneAvvisoTelematicoCom() {
		return recordRQ_string.substring(2181, 2182).trim();
	}

	/**
	 * One character at 2177, trimmed.
	 */
	public String getRicezioneAvvisoTelematicoStudi() {
		return recordRQ_string.substring(2177, 2178).trim();
	}

	/**
	 * Builds the signature-section lines. For 77S supplies, sezione (1 to 4) picks which block to
	 * emit, and the section number stored at offset 2099 decides which block gets the real counts,
	 * the 770 flag from 2116 and the box rows; the other blocks show placeholders. Then come the
	 * IVA module count and the two notice answers unless CallType.isPrecompilata is true. After
	 * those come the special situation for RPF and, for IVA, the situation code with the exemption
	 * flag.
	 */
	public Vector<String> getFirma(int sezione, String tipoChiamata, Quadri quadri)  throws Exception{

		Vector<String> v = new Vector<String>();
		String lav_dip = "     ---";
		String lav_aut = "     ---";

		String lav_dip_1 = "     ---";
		String lav_aut_1 = "     ---";

		String lav_dip_2 = "     ---";
		String lav_aut_2 = "     ---";

		String lav_dip_3 = "     ---";
		String lav_aut_4 = "     ---";

		String mod770_ord = "NO";
		String mod770_ord_1 = "NO";
		String mod770_ord_3 = "NO";
		String mod770_ord_4 = "NO";

		String situaz = "--";
		String n_moduli = "---";
		String cf_altro_intermediario = "---";

		// Situation code at 389-391; blank, "0" or "00" keep "--".
		if (!recordRQ_string.substring(389, 391).trim().equals("")
				&& !recordRQ_string.substring(389, 391).trim().equals("0")
				&& !recordRQ_string.substring(389, 391).trim().equals("00")) {
			situaz = recordRQ_string.substring(389, 391).trim();
		}

		if (recordRQ_string.substring(27, 30).startsWith("77S")) {

			if (recordRQ_string.substring(2116, 2117).trim().equals("1")) {
				mod770_ord = "SI";
			}

			if (!recordRQ_string.substring(2100, 2108).trim().equals("")) {
				// Counts at 2100-2108 and 2108-2116 are trimmed and passed to
				// Utilita.allineaNumero with width 8; a blank count keeps the "     ---"
				// placeholder.
				lav_dip = Utilita.allineaNumero(recordRQ_string.substring(2100, 2108).trim(), 8);
			}
			if (!recordRQ_string.substring(2108, 2116).trim().equals("")) {
				lav_aut = Utilita.allineaNumero(recordRQ_string.substring(2108, 2116).trim(), 8);
			}

			// Each section copies only the values its block prints. Section 1 gets both counts and
			// the 770 flag, section 2 both counts, section 3 the employee count and the flag, and
			// section 4 the self-employed count and the flag.
			if (recordRQ_string.substring(2099, 2100).trim().equals("1")) {

				lav_dip_1 = lav_dip;
				lav_aut_1 = lav_aut;
				mod770_ord_1 = mod770_ord;

			}

			if (recordRQ_string.substring(2099, 2100).trim().equals("2")) {
				lav_dip_2 = lav_dip;
				lav_aut_2 = lav_aut;
			}

			if (recordRQ_string.substring(2099, 2100).trim().equals("3")) {
				lav_dip_3 = lav_dip;
				mod770_ord_3 = mod770_ord;
			}

			if (recordRQ_string.substring(2099, 2100).trim().equals("4")) {

				lav_aut_4 = lav_aut;
				mod770_ord_4 = mod770_ord;

			}

			// Quadri.get receives the whole record. An empty result becomes a single "---" row. A
			// result longer than 37 characters after trimming goes to Utilita.contaCaratteri with
			// width 37 to get its rows, and a shorter one is kept untrimmed as one row.
			String quadri1 = quadri.get(this.recordRQ_string);

			Vector<String> vettoreRighe = new Vector<String>();
			vettoreRighe.removeAllElements();

			if (!quadri1.equals("")) {

				if (quadri1.trim().length() > 37) {

					vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);

				} else {
					vettoreRighe.addElement(quadri1);

				}
			} else {
				vettoreRighe.addElement("---");
			}

			if (sezione == 1) {

				// Each block prints its box rows only when offset 2099 names that block; otherwise
				// it prints a single "---" row.
				if (recordRQ_string.substring(2099, 2100).trim().equals("1")) {

					for (int i = 0; i < vettoreRighe.size(); i++) {

						if (vettoreRighe.size() > 0) {
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						} else {
							v.addElement("Caselle barrate : ---");
						}
					}

				} else {
					v.addElement("Caselle barrate : ---");
				}

				v.addElement("Presenza modello 770 Ordinario 2018: " + mod770_ord_1);
				v.addElement("Certificazioni lavoro dipendente e assimilati: " + lav_dip_1);
				v.addElement("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_1);
			}

			if (sezione == 2) {

				if (recordRQ_string.substring(2099, 2100).trim().equals("2")) {

					for (int i = 0; i < vettoreRighe.size(); i++) {

						if (vettoreRighe.size() > 0) {
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						} else {
							v.addElement("Caselle barrate : ---");
						}
					}

				} else {
					v.addElement("Caselle barrate : ---");
				}

				v.addElement("Certificazioni lavoro dipendente e assimilati: " + lav_dip_2);
				v.addElement("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_2);
			}

			if (sezione == 3) {

				if (recordRQ_string.substring(2099, 2100).trim().equals("3")) {

					for (int i = 0; i < vettoreRighe.size(); i++) {

						if (vettoreRighe.size() > 0) {
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						} else {
							v.addElement("Caselle barrate : ---");
						}
					}

				} else {
					v.addElement("Caselle barrate : ---");
				}
				if (sezione == 3) {
					v.addElement("Presenza modello 770 Ordinario 2018: " + mod770_ord_3);
				}
				v.addElement("Certificazioni lavoro dipendente e assimilati: " + lav_dip_3);

				// The other party's code at 2117-2133 is shown in block 3 only when offset 2099 is
				// 3, and in block 4 only when it is 4. Block 4 resets the value before testing.
				if (!recordRQ_string.substring(2117, 2133).trim().equals("")
						&& !recordRQ_string.substring(2117, 2133).trim().equals("0000000000000000")
						&& !recordRQ_string.substring(2117, 2133).trim().equals("0")
						&& recordRQ_string.substring(2099, 2100).trim().equals("3")) {
					cf_altro_intermediario = recordRQ_string.substring(2117, 2133).trim();
				}

				v.addElement("Codice fiscale del soggetto che presenta la restante");
				v.addElement("parte della dichiarazione: " + cf_altro_intermediario);
			}

			if (sezione == 4) {

				if (recordRQ_string.substring(2099, 2100).trim().equals("4")) {

					for (int i = 0; i < vettoreRighe.size(); i++) {

						if (vettoreRighe.size() > 0) {
							v.addElement("Caselle barrate : " + vettoreRighe.elementAt(i).toString());
						} else {
							v.addElement("Caselle barrate : ---");
						}
					}

				} else {

					v.addElement("Caselle barrate : ---");

				}
				if (sezione == 4) {

					v.addElement("Presenza modello 770 Ordinario 2018: " + mod770_ord_4);

				}
				v.addElement("Certificazioni lavoro autonomo e provvigioni : " + lav_aut_4);

				cf_altro_intermediario = "---";

				if (!recordRQ_string.substring(2117, 2133).trim().equals("")
						&& !recordRQ_string.substring(2117, 2133).trim().equals("0000000000000000")
						&& !recordRQ_string.substring(2117, 2133).trim().equals("0")
						&& recordRQ_string.substring(2099, 2100).trim().equals("4")) {
					cf_altro_intermediario = recordRQ_string.substring(2117, 2133).trim();
				}
				v.addElement("Codice fiscale del soggetto che presenta la restante");
				v.addElement("parte della dichiarazione: " + cf_altro_intermediario);
			}

		}

		// IVA-prefixed supplies add the module count from 478-486, trimmed; blank, "0" or all
		// zeros show "---".
		if (recordRQ_string.substring(27, 30).startsWith("IVA")) {
			if (!recordRQ_string.substring(478, 486).trim().equals("")
					&& !recordRQ_string.substring(478, 486).trim().equals("00000000")
					&& !recordRQ_string.substring(478, 486).trim().equals("0")) {
				n_moduli = recordRQ_string.substring(478, 486).trim();
			}
			v.addElement("Numero di moduli IVA: " + n_moduli);
		}

		String invioAvviso = "NO";
		if (this.getInvioAvvisoTelematico().equals("1")) {
			invioAvviso = "SI";
		}

		// CNM supplies break the notice sentence at a different word from other supplies. Both
		// layouts are followed by the other-communications answer from offset 2180.
		if (!(CallType.isPrecompilata(tipoChiamata))) {

			if (recordRQ_string.substring(27, 30).startsWith("CNM")) {
				v.addElement("Invio avviso telematico controllo automatizzato dichiarazione");
				v.addElement("all'intermediario: " + invioAvviso);
			} else {
				v.addElement("Invio avviso telematico controllo automatizzato ");
				v.addElement("dichiarazione all'intermediario: " + invioAvviso);
			}

			String invioAvvisoCom = "NO";
			if (this.getInvioAvvisoTelematicoCom().equals("1")) {
				invioAvvisoCom = "SI";
			}

			v.addElement("Invio altre comunicazioni telematiche all'intermediario: " + invioAvvisoCom);
		}

		if (recordRQ_string.substring(27, 30).startsWith("RPF")) {

			v.addElement("Situazioni particolari: " + situaz);
		}
		
		// Compares siglaFornitura ignoring case, so an IVA supply gets both the module line above
		// and this block, and the situation code from 389-391 appears here again.
		if (siglaFornitura.equalsIgnoreCase("IVA")) {
		
			v.addElement("Situazioni particolari: ");
			v.addElement("     Codice: " + situaz);
			
			// Only "1" at offset 2074 gives "SI".
			String esonero = (recordRQ_string.substring(2074,2075).equals("1")) ? "SI" : "NO";
			
			v.addElement("     Esonero dall'apposizione del visto di conformita': " + esonero);
			
		}	


		return v;

	}

	/**
	 * One character at 230, trimmed; getFirma shows "SI" only when it is "1".
	 */
	public String getInvioAvvisoTelematico() {
		return recordRQ_string.substring(230, 231).trim();
	}

	/**
	 * One character at 2180, trimmed.
	 */
	public String getInvioAvvisoTelematicoCom() {
		return recordRQ_string.substring(2180, 2181).trim();
	}

	/**
	 * For IVC only the four-character year at 137-141 is returned, unless it is blank or "0000".
	 * Other supplies need both dates, the start at 137-145 and the end at 145-153, stored year
	 * first. "AAAABBCC" and "DDDDEEFF" give "Periodo di imposta: CC/BB/AAAA - FF/EE/DDDD". If
	 * either date is blank or all zeros, the result is empty.
	 */
	public String getPerimp() {
		String riga = "";

		if (recordRQ_string.substring(27, 30).equals("IVC")) {

			if (!recordRQ_string.substring(137, 141).trim().equals("")
					&& !recordRQ_string.substring(137, 141).trim().equals("0000")) {
				riga = recordRQ_string.substring(137, 141);
			}

		} else {
			if (!recordRQ_string.substring(137, 145).trim().equals("")
					&& !recordRQ_string.substring(137, 145).trim().equals("00000000")
					&& !recordRQ_string.substring(145, 153).trim().equals("")
					&& !recordRQ_string.substring(145, 153).trim().equals("00000000")) {
				riga = "Periodo di imposta: " + recordRQ_string.substring(143, 145) + "/"
						+ recordRQ_string.substring(141, 143) + "/" + recordRQ_string.substring(137, 141) + " - "
						+ recordRQ_string.substring(151, 153) + "/" + recordRQ_string.substring(149, 151) + "/"
						+ recordRQ_string.substring(145, 149);
			}

		}

		return riga;
	}

	/**
	 * Six characters at 1863-1869, trimmed.
	 */
	public String getCod_Att() {
		return recordRQ_string.substring(1863, 1869).trim();
	}

	/**
	 * Needs "1" at offset 600 and a supply prefix starting with R; getParametri returns the same
	 * text from offset 599 under the same prefix rule.
	 */
	public String getStudiSettore() {
		String riga = "";

		if (recordRQ_string.substring(600, 601).equals("1") && recordRQ_string.substring(27, 30).startsWith("R")) {
			riga = "allegati alla dichiarazione";

		}

		return riga;
	}

	public String getParametri() {
		String riga = "";

		if (recordRQ_string.substring(599, 600).equals("1") && recordRQ_string.substring(27, 30).startsWith("R")) {
			riga = "allegati alla dichiarazione";

		}

		return riga;
	}

	/**
	 * The flag at 2124 counts only for RPF, RSC and RSP supplies; otherwise the result is empty.
	 */
	public String getIndicatori() {
		String riga = "";

		if ((recordRQ_string.substring(27, 30).startsWith("RPF") || recordRQ_string.substring(27, 30).startsWith("RSC")
				|| recordRQ_string.substring(27, 30).startsWith("RSP"))
				&& recordRQ_string.substring(2124, 2125).equals("1")) {
			riga = "allegati alla dichiarazione";

		}

		return riga;
	}

	/**
	 * Needs "1" at 2306 and a supply prefix starting with 730.
	 */
	public String getMod730_4() {
		String riga = "";

		if (recordRQ_string.substring(27, 30).startsWith("730") && recordRQ_string.substring(2306, 2307).equals("1")) {
			riga = "Presenza dei dati relativi al modello 730-4";

		}

		return riga;
	}

	/**
	 * Offsets 603, 598 and 597 hold presence flags for RW, AC and VO, where "1" or "2" mean
	 * present. Any other character, blank included, means absent.
	 */
	public String getModulo_RW() {

		String quadri_RW = "Modulo RW assente";

		if (recordRQ_string.substring(603, 604).equals("1") || recordRQ_string.substring(603, 604).equals("2")) {

			quadri_RW = "Modulo RW presente";

		}

		return quadri_RW;
	}

	public String getQuadro_AC() {

		String quadri_AC = "Quadro AC assente";

		if (recordRQ_string.substring(598, 599).equals("1") || recordRQ_string.substring(598, 599).equals("2")) {

			quadri_AC = "Quadro AC presente";

		}
		return quadri_AC;
	}

	public String getQuadro_VO() {

		String quadri_VO = "Quadro VO assente";

		if (recordRQ_string.substring(597, 598).equals("1") || recordRQ_string.substring(597, 598).equals("2")) {

			quadri_VO = "Quadro VO presente";

		}

		return quadri_VO;
	}

	/**
	 * Returns a title line and the 2-per-mille outcome from get2XMilleDichiarante. The same
	 * outcome appears as the third pair in getSceltaInternet_daSCE.
	 */
	public Vector<String> getSceltaInternet_daSCP(RecordP recordP, String tipoChiamata) {

		String riga1 = "";

		String titolo1 = "SCELTA PER LA DESTINAZIONE ";
		String titolo2 = "DEL 2 PER MILLE ";
		String titolo3 = "DELL'IRPEF";

		riga1 = get2XMilleDichiarante(recordP, tipoChiamata);

		Vector<String> v = new Vector<String>();

		v.addElement(titolo1 + titolo2 + titolo3);
		v.addElement(riga1);

		return v;
	}

	/**
	 * Reads two status digits at 2010 and 2011. "0" followed by anything but "0" returns "
	 * espressa con anomalia" at once. "0","0" gives " espressa", "1","0" gives " non espressa",
	 * and any other pair keeps "non espressa" without the leading space. The party code at
	 * 2007-2010 replaces the text only when both digits are "0", the RecordP and call-type
	 * conditions hold and the record is not a joint 730.
	 */
	private String get2XMilleDichiarante(RecordP recordP, String tipoChiamata) {
		String riga1 = "non espressa";

		boolean flag_scelte = true;

		// flag_scelte stays true only for the pair "0","0", the same pair that gives " espressa".
		if (!recordRQ_string.substring(2010, 2011).equals("0") || !recordRQ_string.substring(2011, 2012).equals("0")) {

			flag_scelte = false;
		}

		if (recordRQ_string.substring(2010, 2011).equals("0") && !recordRQ_string.substring(2011, 2012).equals("0")) {
			riga1 = " espressa con anomalia";

			return riga1;

		}

		if (recordRQ_string.substring(2010, 2011).equals("0") && recordRQ_string.substring(2011, 2012).equals("0")) {
			riga1 = " espressa";

		}

		if (recordRQ_string.substring(2010, 2011).equals("1") && recordRQ_string.substring(2011, 2012).equals("0")) {
			riga1 = " non espressa";

		}

		boolean congiunta = false;

		// A 730 supply with "1" at 2167 counts as joint and never shows the chosen code; the 5 and
		// 8 per mille methods use the same test.
		if (recordRQ_string.substring(27, 30).equals("730") && recordRQ_string.substring(2167, 2168).equals("1")) {
			congiunta = true;
		}

		// The RecordP string must not carry X10 or Q20 at 60-63, must not start with "2000" at
		// 145-161 after trimming, and the tipoChiamata test must be false. These slices need a
		// RecordP string of at least 161 characters.
		if (!recordP.getRecordP_string().substring(60, 63).equals("X10")
				&& !recordP.getRecordP_string().substring(60, 63).equals("Q20")
				&& !recordP.getRecordP_string().substring(145, 161).trim().startsWith("2000")
				&& !CallType.isEntratel(tipoChiamata) && !congiunta) {

			if (flag_scelte) {

				// A blank party code keeps the status text.
				if (!recordRQ_string.substring(2007, 2010).trim().equals("")) {
					riga1 = "Codice partito politico: " + recordRQ_string.substring(2007, 2010);

				}
			}

		}

		return riga1;

	}

	/**
	 * Returns three title and value pairs in a fixed order, 8, then 5, then 2 per mille, for six
	 * lines in all.
	 */
	public Vector<String> getSceltaInternet_daSCE(RecordP recordP, String tipoChiamata) {

		String riga1 = "";

		String titolo1 = "SCELTA PER LA DESTINAZIONE ";
		String titolo2 = "DELL'OTTO PER MILLE ";
		String titolo3 = "DELL'IRPEF";

		riga1 = get8XMilleDichiarante(recordP, tipoChiamata);

		Vector<String> v = new Vector<String>();

		v.addElement(titolo1 + titolo2 + titolo3);
		v.addElement(riga1);

		String titolo4 = "SCELTA PER LA DESTINAZIONE ";
		String titolo5 = "DEL CINQUE PER MILLE ";
		String titolo6 = "DELL'IRPEF";

		riga1 = get5XMilleDichiarante(recordP, tipoChiamata);

		v.addElement(titolo4 + titolo5 + titolo6);
		v.addElement(riga1);

		String titolo7 = "SCELTA PER LA DESTINAZIONE ";
		String titolo8 = "DEL DUE PER MILLE ";
		String titolo9 = "DELL'IRPEF - PARTITO POLITICO";

		riga1 = get2XMilleDichiarante(recordP, tipoChiamata);

		v.addElement(titolo7 + titolo8 + titolo9);
		v.addElement(riga1);

		return v;
	}

	/**
	 * Uses the same status scheme on digits 2120 and 2121. Under the shared RecordP, call-type and
	 * joint conditions and a "0","0" pair, the category digit at 2108 picks a description for 1 to
	 * 6. The eleven-character code at 2109-2120 becomes the beneficiary. A known category replaces
	 * the status text with the description followed directly by the beneficiary line; any other
	 * digit keeps the status text.
	 */
	private String get5XMilleDichiarante(RecordP recordP, String tipoChiamata) {
		String riga1 = "non espressa";
		String riga = "";
		String cf_scelta = "---";

		if (recordRQ_string.substring(2120, 2121).equals("0") && !recordRQ_string.substring(2121, 2122).equals("0")) {
			riga1 = " espressa con anomalia";

			return riga1;

		}

		if (recordRQ_string.substring(2120, 2121).equals("0") && recordRQ_string.substring(2121, 2122).equals("0")) {
			riga1 = " espressa";

		}

		if (recordRQ_string.substring(2120, 2121).equals("1") && recordRQ_string.substring(2121, 2122).equals("0")) {
			riga1 = " non espressa";

		}

		boolean congiunta = false;

		if (recordRQ_string.substring(27, 30).equals("730") && recordRQ_string.substring(2167, 2168).equals("1")) {
			congiunta = true;
		}

		if (!recordP.getRecordP_string().substring(60, 63).equals("X10")
				&& !recordP.getRecordP_string().substring(60, 63).equals("Q20")
				&& !recordP.getRecordP_string().substring(145, 161).trim().startsWith("2000")
				&& !CallType.isEntratel(tipoChiamata) && !congiunta) {
			if (recordRQ_string.substring(2120, 2121).equals("0")
					&& recordRQ_string.substring(2121, 2122).equals("0")) {
				// The code is shown untrimmed; all zeros, blank or "0" keep "---".
				if (!recordRQ_string.substring(2109, 2120).equals("00000000000")
						&& !recordRQ_string.substring(2109, 2120).trim().equals("")
						&& !recordRQ_string.substring(2109, 2120).trim().equals("0")) {

					cf_scelta = recordRQ_string.substring(2109, 2120);
				}

				if (recordRQ_string.substring(2108, 2109).equals("1")) {
					riga = "Sostegno del volontariato e delle altre organizzazioni non lucrative di utilita' sociale, delle associazioni di promozione sociale e delle associazioni e fondazioni riconosciute che operano nei settori di cui all'art.10, c.1, lett.a, del D.Lgs. n. 460 del 1997";
				}
				if (recordRQ_string.substring(2108, 2109).equals("2")) {
					riga = "Finanziamento della ricerca scientifica e della universita'";
				}
				if (recordRQ_string.substring(2108, 2109).equals("3")) {
					riga = "Finanziamento della ricerca sanitaria";
				}

				if (recordRQ_string.substring(2108, 2109).equals("6")) {
					riga = "Finanziamento delle attivita' di tutela, promozione e valorizzazione dei beni culturali e paesaggistici";
				}

				if (recordRQ_string.substring(2108, 2109).equals("4")) {
					riga = "Sostegno delle attivita' sociali svolte dal comune di residenza";
				}
				if (recordRQ_string.substring(2108, 2109).equals("5")) {
					riga = "Sostegno alle associazioni sportive dilettantistiche riconosciute ai fini sportivi dal CONI a norma di legge, che svolgono una rilevante attivita' di interesse sociale";
				}

			}

		}

		// riga is set only for category digits 1 to 6, so only those reach this concatenation.
		if (!riga.trim().equals(""))

			riga1 = riga + "Codice fiscale del beneficiario: " + cf_scelta;
		return riga1;
	}

	/**
	 * Status digits at 2309 and 2310 follow the same scheme as get2XMilleDichiarante. The
	 * beneficiary is the first of thirteen one-character flags, offsets 2311 to 2323, that holds
	 * "1", tested in order. A record with several flags set shows only the earliest. With no flag
	 * set, the status text stays.
	 */
	private String get8XMilleDichiarante(RecordP recordP, String tipoChiamata) {
		String riga1 = "non espressa";

		String riga = "";
		boolean flag_scelte = true;

		if (!recordRQ_string.substring(2309, 2310).equals("0") || !recordRQ_string.substring(2310, 2311).equals("0")) {
			flag_scelte = false;
		}

		if (recordRQ_string.substring(2309, 2310).equals("0") && !recordRQ_string.substring(2310, 2311).equals("0")) {
			riga1 = " espressa con anomalia";

			return riga1;

		}

		if (recordRQ_string.substring(2309, 2310).equals("0") && recordRQ_string.substring(2310, 2311).equals("0")) {
			riga1 = " espressa";

		}

		if (recordRQ_string.substring(2309, 2310).equals("1") && recordRQ_string.substring(2310, 2311).equals("0")) {
			riga1 = " non espressa";

		}
		boolean congiunta = false;

		if (recordRQ_string.substring(27, 30).equals("730") && recordRQ_string.substring(2167, 2168).equals("1")) {
			congiunta = true;
		}

		if (!recordP.getRecordP_string().substring(60, 63).equals("X10")
				&& !recordP.getRecordP_string().substring(60, 63).equals("Q20")
				&& !recordP.getRecordP_string().substring(145, 161).trim().startsWith("2000")
				&& !CallType.isEntratel(tipoChiamata) && !congiunta) {
			if (flag_scelte) {
				if (recordRQ_string.substring(2311, 2312).equals("1")) {
					riga = "Stato";
				} else {
					if (recordRQ_string.substring(2312, 2313).equals("1")) {
						riga = "Chiesa cattolica";
					} else {
						if (recordRQ_string.substring(2313, 2314).equals("1")) {
							riga = "Unione Chiese cristiane avventiste del 7mo giorno";
						} else {
							if (recordRQ_string.substring(2314, 2315).equals("1")) {
								riga = "Assemblee di Dio in Italia";
							} else {
								if (recordRQ_string.substring(2315, 2316).equals("1")) {
									riga = "Chiesa Evangelica Valdese (Unione delle Chiese metodiste e Valdesi)";
								} else {
									if (recordRQ_string.substring(2316, 2317).equals("1")) {
										riga = "Chiesa Evangelica Luterana in Italia";
									} else {
										if (recordRQ_string.substring(2317, 2318).equals("1")) {
											riga = "Unione Comunita' Ebraiche Italiane";
										} else {
											if (recordRQ_string.substring(2318, 2319).equals("1")) {
												riga = "Sacra arcidiocesi ortodossa d'Italia ed Esarcato per l'Europa Meridionale";
											} else {
												if (recordRQ_string.substring(2319, 2320).equals("1")) {
													riga = "Chiesa Apostolica in Italia";
												} else {
													if (recordRQ_string.substring(2320, 2321).equals("1")) {
														riga = "Unione Cristiana Evangelica Battista d'Italia";
													} else {
														if (recordRQ_string.substring(2321, 2322).equals("1")) {
															riga = "Unione Buddhista Italiana";
														} else {
															if (recordRQ_string.substring(2322, 2323).equals("1")) {
																riga = "Unione Induista Italiana";
															} else {
																if (recordRQ_string.substring(2323, 2324).equals("1")) {
																	riga = "Istituto Buddista Italiano Soka Gakkai (IBISG)";
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}

			}

			// riga stays empty when flag_scelte is false or no flag is "1", and then the status
			// text is returned.
			if (!riga.trim().equals(""))
				riga1 = riga;

		}

		return riga1;
	}

	/**
	 * One character at 1884; a blank or "0" returns an empty string rather than a placeholder.
	 */
	public String getCentroServizio() {
		String riga = "";
		String centroServizio = "";

		if (!recordRQ_string.substring(1884, 1885).trim().equals("")
				&& !recordRQ_string.substring(1884, 1885).trim().equals("0")) {
			centroServizio = recordRQ_string.substring(1884, 1885).trim();
			riga = "Codice del centro di servizio: " + centroServizio;
		}
		return riga;
	}

	/**
	 * The 15 characters at 1869-1884 hold the progressive (1869-1876), the package (1876-1879) and
	 * the CAB (1879-1884). The regex [\s0]* treats a slice of only blanks and zeros as absent and
	 * returns an empty string. Otherwise a blank progressive or CAB shows "---", while a blank
	 * package prints as empty text.
	 */
	public String getDatiBanca() {
		String riga = "";

		String paccoBP = "---";
		String progBP = "---";
		String cabNewBP = "---";

		String posta = recordRQ_string.substring(1869, 1884).trim();

		if (!posta.matches("[\\s0]*")) {
			paccoBP = recordRQ_string.substring(1876, 1879).trim();
			if (!recordRQ_string.substring(1869, 1876).trim().equals("")) {
				progBP = recordRQ_string.substring(1869, 1876).trim();
			}

			if (!recordRQ_string.substring(1879, 1884).trim().equals("")) {
				cabNewBP = recordRQ_string.substring(1879, 1884).trim();
			}
			riga = "Pacco n. " + paccoBP + "   Progressivo n. " + progBP + "   CAB " + cabNewBP;
		}

		return riga;
	}

	/**
	 * 39 characters at 2000-2039, trimmed.
	 */
	public String getHashRicevuta() {
		return recordRQ_string.substring(2000, 2039).trim();
	}

	/**
	 * Eleven characters at 1847-1858 of the stored record, untrimmed; blank, "0" or all zeros give
	 * "---".
	 */
	public String getCF_Fusione(String recordR_Q_string) {

		String CodiceFiscaleFusione = "---";

		if (!recordRQ_string.substring(1847, 1858).trim().equals("")
				&& !recordRQ_string.substring(1847, 1858).trim().equals("00000000000")
				&& !recordRQ_string.substring(1847, 1858).trim().equals("0")) {

			CodiceFiscaleFusione = recordRQ_string.substring(1847, 1858);
		}

		return CodiceFiscaleFusione;
	}

	/**
	 * The year is the four characters at 137-141. Supply codes starting with RPF, read through the
	 * codiceFornitura field, say "Periodo" and all others say "Anno", giving " (Anno di imposta
	 * YYYY)".
	 */
	public String getAnnoImposta() {
		String iniziale = "";

		if (this.getCodiceFornitura().startsWith("RPF")) {
			iniziale = " (Periodo ";
		} else {
			iniziale = " (Anno ";
		}
		return iniziale + "di imposta " + recordRQ_string.substring(137, 141) + ")";
	}

	/**
	 * Same text as getAnnoImposta, but without the leading space and parentheses: "Anno di imposta
	 * YYYY".
	 */
	public String getAnnoImposta2() {
		String iniziale = "";

		if (this.getCodiceFornitura().startsWith("RPF")) {
			iniziale = "Periodo ";
		} else {
			iniziale = "Anno ";
		}
		return iniziale + "di imposta " + recordRQ_string.substring(137, 141);
	}

	/**
	 * The same six characters at 32-38 that getProtocollo shows after the protocol.
	 */
	public String getProgressivo() {
		return recordRQ_string.substring(32, 38);
	}

	/**
	 * Compares the cached three-letter prefix ignoring case, so "cur" also counts.
	 */
	public boolean isCur() {

		if (siglaFornitura.equalsIgnoreCase("CUR")) {
			return true;
		}
		return false;

	}

	/**
	 * Case-insensitive check of offset 17 for Q, the same type that makes getRigaFinale emit the
	 * reject line.
	 */
	public boolean isScarto() {
		
		return recordRQ_string.substring(17, 18).equalsIgnoreCase("Q");

	}

}
