/*
 * Wraps one fixed-width annual receipt record held as a string and turns fixed zero-based
 * character ranges of it into display values and ready-made lines of receipt text. The constructor
 * slices a few fields once: the supply code, its three-character prefix, the record progressive
 * and a 115-character transaction key. Most getters instead re-read the stored string on every
 * call, so their results depend only on that string. Many getters replace blank or zero fields
 * with "---". Several choose their layout from the three characters at 27–29 or from the
 * record-type character at 17. Methods that build text for the receipt also take a RecordP and a
 * call-type string, which they pass to CallType, or they delegate to Quadri and Utilita. The
 * string must be long enough for every range a method reads, because String.substring throws
 * StringIndexOutOfBoundsException on a short record.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica24;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Two families of methods decide by supply type in different ways. isSperimentale, getContr_Piva,
 * getAnnoImposta and getAnnoImposta2 read the codiceFornitura field, and isCur reads
 * siglaFornitura. Most other methods read characters 27–29 straight from the raw string. After
 * setCodiceFornitura or setSiglaFornitura, the two families can therefore disagree about the same
 * record.
 */
public class RecordRQAnnuale {

    /**
     * Raw record text. Every offset used below is zero-based with an exclusive end, so
     * substring(27, 32) covers characters 27 to 31.
     */
    protected String recordRQ_string;
    /**
     * Characters 27–31, five characters. The setter can change this field without touching
     * recordRQ_string.
     */
    protected String codiceFornitura;
    /**
     * First three characters of the same 27–31 region. Only isCur reads it.
     */
    protected String siglaFornitura;
    /**
     * Characters 18–26, nine characters. It has no setter, so it always matches the raw string.
     */
    private   String progressivoRecord;
    /**
     * The 115-character prefix covers the protocol, the record-type character at 17 and the codes
     * up to the taxpayer fiscal code. Two records therefore match only if every one of those
     * characters agrees, apart from letter case.
     */
    private   String idTra;    // Identificatore di transazione utilizzato per confrontare i
    // record con lo stesso id_tra.
    protected String codiceRegioneProvincia;
    /**
     * Cache written by getDichCorrettiva on each call. It stays null until that method runs.
     */
    protected String dichCorrettiva;

    /**
     * Precondition: the argument is non-null and at least 115 characters long. Otherwise the
     * substring calls below throw NullPointerException or StringIndexOutOfBoundsException. Later
     * getters read up to character 2327, so the full record needs at least 2328 characters.
     */
    public RecordRQAnnuale(String recordR_Q_String) {
        this.recordRQ_string = recordR_Q_String;
        this.codiceFornitura = recordRQ_string.substring(27, 32);
        this.siglaFornitura = recordRQ_string.substring(27, 30);
        this.progressivoRecord = recordRQ_string.substring(18, 27);
        // Compared case-insensitively by isEqualsToTra.
        this.idTra = recordRQ_string.substring(0, 115);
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


    /**
     * Returns the field, which can differ from characters 27–31 of the raw string after
     * setCodiceFornitura has been called.
     */
    public String getCodiceFornitura() {

        return codiceFornitura;
    }

    /**
     * Changes only the cached code. Methods that read characters 27–29 of the raw string still see
     * the original value.
     */
    public void setCodiceFornitura(String codiceFornitura) {
        this.codiceFornitura = codiceFornitura;
    }

    public String getSiglaFornitura() {
        return siglaFornitura;
    }

    /**
     * Affects only isCur. Every other prefix test reads the raw string or codiceFornitura.
     */
    public void setSiglaFornitura(String siglaFornitura) {
        this.siglaFornitura = siglaFornitura;
    }

    /**
     * Verifica se il record appartiene alla stessa transazione (id_tra) del record indicato,
     * ignorando maiuscole e minuscole.
     *
     * @param recordRQ record da confrontare
     * @return true se gli id_tra coincidono
     */
    public boolean isEqualsToTra(RecordRQAnnuale recordRQ) {
        // Throws NullPointerException if the argument is null. The other record's idTra is never
        // null, because its constructor always sets it.
        return idTra.equalsIgnoreCase(recordRQ.getIdTra());
    }


    /**
     * Nei modelli ANNUALI.
     * Restituisce il codice della regione o provincia autonoma.
     * Se il campo e' vuoto o a zero e' sostituito con il valore '---'.
     *
     * @return Stringa costituita da 2 caratteri, oppure '---'.
     */
    public String getCodiceRegioneProvincia() {
        // Reads the two characters at 1975–1976. Blank, "0" (for example "0 " after trimming) and
        // "00" all map to "---". Any other value is returned untrimmed, so " 5" keeps its leading
        // space.
        if (( this.recordRQ_string.substring(1975, 1977).trim().equals("00")) ||
                (this.recordRQ_string.substring(1975, 1977).trim().equals("0")) ||
                (this.recordRQ_string.substring(1975, 1977).trim().equals(""))) {
            codiceRegioneProvincia = "---";
        } else {
            codiceRegioneProvincia = this.recordRQ_string.substring(1975, 1977);
        }
        return codiceRegioneProvincia;
    }

    /**
     * Nei modelli ANNUALI.
     * Metodo che serve a determinare se il contribuente presenta una dichiarazione correttiva:
     * 1 = dichiarazione correttiva
     *
     * @return String value SI/NO
     */
    public String getDichCorrettiva() {
        // Only the exact character "1" at offset 75 counts. A blank, "0" or any other character
        // gives "NO".
        if (this.recordRQ_string.substring(75, 76).equals("1")) {

            this.dichCorrettiva = "SI";
        } else {
            this.dichCorrettiva = "NO";
        }
        return this.dichCorrettiva;
    }

    /**
     * Determina se è una comunicazione di avvenuto ricevimento oppure no.
     *
     * @return true se è una comunicazione di avvenuto ricevimento
     * false altrimenti
     */
    public boolean isComunicazioneRicevimento() {
        // Tests the record-type character at 17 case-sensitively. Records of types R, P, Q and Z
        // count as a receipt communication, and every other type does not.
        if (this.recordRQ_string.substring(17, 18).equals("R") ||
                this.recordRQ_string.substring(17, 18).equals("P") ||
                this.recordRQ_string.substring(17, 18).equals("Q") ||
                this.recordRQ_string.substring(17, 18).equals("Z"))
            return true;
        else
            return false;
    }

    /**
     * Determina se la comunicazione è una comunicazione sperimentale
     *
     * @return true se è sperimentale
     * false altrimenti
     */
    public boolean isSperimentale() {
        // Starts false, so a prefix that does not match and has a flag other than "1" returns
        // false.
        boolean ret = false;

        // Tests the possibly overwritten codiceFornitura field, not the raw string. The
        // two-character prefixes "77" and "SC" match any code that begins with them. "CNM14" needs
        // all five characters.
        if (codiceFornitura.startsWith("CUR") ||
                codiceFornitura.startsWith("RPF") ||
                codiceFornitura.startsWith("RSP") ||
                codiceFornitura.startsWith("RSC") ||
                codiceFornitura.startsWith("REN") ||
                codiceFornitura.startsWith("77") ||
                codiceFornitura.startsWith("IVA") ||
                codiceFornitura.startsWith("SC") ||
                codiceFornitura.startsWith("730") ||
                codiceFornitura.startsWith("CNM14")) {
            // Supplies in the prefix list keep their flag at offset 615. All other supplies keep
            // it at 560.
            if (this.recordRQ_string.substring(615, 616).equals("1"))
                ret = true;
        } else {
            if (this.recordRQ_string.substring(560, 561).equals("1"))
                ret = true;
        }

        return ret;
    }


    /**
     * Riga del protocollo della dichiarazione, con progressivo e data di presentazione
     * o trasmissione se la comunicazione è di ricevimento.
     *
     * @return la riga del protocollo
     */
    public String getProtocollo() {
        // Defaults to an empty string, but both branches below always assign it.
        String rigaProt = "";
        //		Protocollo della dichiarazione
        String Protocollo = this.recordRQ_string.substring(0, 17);
        //		Numero progressivo
        String Progressivo = this.recordRQ_string.substring(32, 38);

        // The first six protocol characters are read as YYMMDD and rearranged to DD/MM/20YY.
        // Characters 4–5 become the day, 2–3 the month, and 0–1 are prefixed with "20" to form the
        // year.
        String dataPres = "";
        //		data presentazione
        dataPres = Protocollo.substring(4, 6) + "/" + Protocollo.substring(2, 4) + "/20" + Protocollo.substring(0, 2);

//		Se la comunicazione è di ricevimento
        if (this.recordRQ_string.substring(17, 18).equals("R")) {

            // Only type-R records get the progressive and date. Supplies whose prefix starts with
            // INP, in any letter case, take the submission mode from offset 54. Others take it
            // from offset 604.
            if (this.recordRQ_string.substring(27, 30).toUpperCase().startsWith("INP")) {
                // Mode values 2, 3 or 4 produce "trasmessa il" (transmitted on). Any other value,
                // including blank, produces "presentata il" (submitted on).
                if (this.recordRQ_string.substring(54, 55).trim().equals("2") ||
                        this.recordRQ_string.substring(54, 55).trim().equals("3") ||
                        this.recordRQ_string.substring(54, 55).trim().equals("4"))

                    rigaProt = Protocollo + " - " + Progressivo + "  trasmessa il " + dataPres;
                else {
                    rigaProt = Protocollo + " - " + Progressivo + "  presentata il " + dataPres;
                }
            } else {
                if (this.recordRQ_string.substring(604, 605).trim().equals("2") ||
                        this.recordRQ_string.substring(604, 605).trim().equals("3") ||
                        this.recordRQ_string.substring(604, 605).trim().equals("4"))

                    rigaProt = Protocollo + " - " + Progressivo + "  trasmessa il " + dataPres;
                else {
                    rigaProt = Protocollo + " - " + Progressivo + "  presentata il " + dataPres;
                }
            }
        } else {
            // Non-R records, such as discards of type Q, show the bare 17-character protocol with
            // no progressive and no date.
            rigaProt = Protocollo;
        }
        return rigaProt;
    }


    /**
     * Codice fiscale del contribuente.
     *
     * @return il codice fiscale senza spazi
     */
    public String getContr_CF() {
        // Characters 38–53, sixteen characters, with padding removed.
        return this.recordRQ_string.substring(38, 54).trim();
    }


    /**
     * Denominazione del contribuente.
     *
     * @return la denominazione
     */
    public String getContr_Denom() {
        // Characters 77–136, sixty characters, returned untrimmed, so trailing padding is kept.
        return this.recordRQ_string.substring(77, 137);
    }


    /**
     * Nei modelli ANNUALI.
     * Periodo di fruizione; se il campo è vuoto o a zero è sostituito con il valore '---'.
     *
     * @return String value
     */
    public String getPeriodoFruizione() {

        String riga = "";

        // Reads the single character at 1969. Blank or "0" becomes "---". Any other character is
        // returned as is.
        if ((this.recordRQ_string.substring(1969, 1970).trim().equals("")) ||
                (this.recordRQ_string.substring(1969, 1970).trim().equals("0"))) {
            riga = "---";
        } else {
            riga = this.recordRQ_string.substring(1969, 1970).trim();
        }
        return riga;
    }


    /**
     * Righe finali della ricevuta.
     *
     * @param recordP
     * @param tipoChiamata
     * @return le righe finali
     */
    public ArrayList<String> getRigaFinale(RecordP recordP, String tipoChiamata) {
        // Returns one line for a discard. Otherwise it returns three lines when the call type adds
        // the two control sentences, or one line when it does not.
        ArrayList<String> al = new ArrayList<String>();

        String riga = "";

        String Frase10 = "L'Agenzia delle Entrate provvedera' ad eseguire sul documento presentato i controlli previsti dalla ";
        String Frase11 = "normativa vigente.";
        // The flag at offset 555 swaps the default controls sentence for a two-line variant. The
        // swap only shows when the branch below adds the sentences.
        if (this.recordRQ_string.substring(555, 556).equals("1")) {
            Frase10 = "L'Agenzia delle Entrate si riserva di eseguire i controlli, compresi quelli di";
            Frase11 = "tipo contabile, sul documento completo.";
        }


        //	Data di produzione della ricevuta
        String dataVersione = getDataProduzioneRicev(recordP);
        String rigaData = "Comunicazione di avvenuto ricevimento prodotta il " + dataVersione;

//		se la comunicazione viene scartata
        if (this.recordRQ_string.substring(17, 18).equals("Q")) {
            riga = "Comunicazione di scarto prodotta il " + dataVersione;
            al.add(riga);


        } else {
            // Only these three call types show the controls sentences, and they always come before
            // the date line. Any other call type gets just the date line.
            if (   CallType.isEntratel(tipoChiamata) ||
                   CallType.isUfficioEntratel(tipoChiamata) ||
                   CallType.isUfficioFisconline(tipoChiamata)) {
                al.add(Frase10);
                al.add(Frase11);
            }
            al.add(rigaData);
        }
        return al;
    }


    /**
     * Data di produzione della ricevuta
     *
     * @param recordP
     * @return
     */
    public String getDataProduzioneRicev(RecordP recordP) {
        // Builds the production date plus an optional version suffix in one of three ways, as
        // described at the branches below.
        String riga = "";

        // RecordP supplies the default date and version. The record's own fields can override
        // them.
        String datap = recordP.getDataProdRicevuta();
        String versione = recordP.getVersione();
        // When flag 1810 is "1", the RecordP date is kept and the version comes from 1811–1812.
        // The version label is appended even if that version is blank.
        if (this.recordRQ_string.substring(1810, 1811).equals("1")) {
            versione = this.recordRQ_string.substring(1811, 1813).trim();
            riga += datap + "  versione n. " + versione;
        } else {
            //  data di produzione presente nel record
            if ((!this.recordRQ_string.substring(1813, 1821).trim().equals("")) &&
                    (!this.recordRQ_string.substring(1813, 1821).trim().equals("00000000"))) {
                // Reorders YYYYMMDD to DD/MM/YYYY. The day comes from 1819–1820, the month from
                // 1817–1818 and the year from 1813–1816.
                datap = this.recordRQ_string.substring(1819, 1821) + "/" + this.recordRQ_string.substring(1817, 1819) + "/" + this.recordRQ_string.substring(1813, 1817);
                // A date taken from the record discards the RecordP version. Only the record's own
                // version at 1811–1812 can then appear.
                versione = "";
                if (!this.recordRQ_string.substring(1811, 1813).trim().equals("")) {
                    versione = this.recordRQ_string.substring(1811, 1813).trim();
                }
            }

            // An empty version prints the date alone, without the "versione n." label.
            if (versione.equals("")) {
                riga = riga + datap;
            } else {
                riga = riga + datap + "  versione n. " + versione;
            }
        }
        return riga;

    }

    /**
     * Dati del visto di conformità.
     *
     * @return String
     */
    public Vector<String> getVisto() {
//		* CF del visto
        String CFVisto = "---";
//		* CF del CAF
        String CFCaf = "---";
//		* CF del professionista
        String CFProf = "---";
        //		CF del responsabile del CAF
        String CFRespCaf = "---";

        // The approval fiscal code is at 292–307, sixteen characters. Blank, "0" or all zeros
        // leave "---".
        if ((!this.recordRQ_string.substring(292, 308).trim().equals("")) &&
                (!this.recordRQ_string.substring(292, 308).trim().equals("0000000000000000")) &&
                (!this.recordRQ_string.substring(292, 308).trim().equals("0"))) {
            CFVisto = this.recordRQ_string.substring(292, 308).trim();
        }

        // The CAF fiscal code is at 308–318, eleven characters, and is tested the same way.
        if ((!this.recordRQ_string.substring(308, 319).trim().equals("")) &&
                (!this.recordRQ_string.substring(308, 319).trim().equals("00000000000")) &&
                (!this.recordRQ_string.substring(308, 319).trim().equals("0"))) {
            CFCaf = this.recordRQ_string.substring(308, 319).trim();
        }

        Vector<String> v = new Vector<String>();


        //		se il CF del caf manca allora è un professionista
        if (!CFCaf.trim().equals("---")) {
            CFRespCaf = CFVisto;
        } else {
            //			professionista
            CFProf = CFVisto;
        }

        // Always three lines in this order. Example: a blank CAF code gives "---" for the manager
        // and the CAF, and the approval code on the professional line.
        v.addElement("Codice fiscale responsabile C.A.F.: " + CFRespCaf);
        v.addElement("Codice fiscale C.A.F.: " + CFCaf);
        v.addElement("Codice fiscale professionista     : " + CFProf);

        return v;
    }


    /**
     * Partita IVA del contribuente.
     *
     * @return
     */
    public String getContr_Piva() {

        //		numero PIVA dal record R/Q
        String riga = "---";

        // The VAT number is at 247–257, eleven characters, and is returned untrimmed when present.
        if ((!this.recordRQ_string.substring(247, 258).trim().equals("")) &&
                (!this.recordRQ_string.substring(247, 258).trim().equals("0")) &&
                (!this.recordRQ_string.substring(247, 258).trim().equals("00000000000")))
            riga = this.recordRQ_string.substring(247, 258);


        // For the exact supply codes DEF03 and DEP03, read from the codiceFornitura field, a
        // missing VAT number becomes an empty string instead of "---".
        if (riga.equals("---")) {
            if (codiceFornitura.equals("DEF03")) {
                riga = "";
            }
            if (codiceFornitura.equals("DEP03")) {
                riga = "";
            }
        }

        return riga;
    }

    public String getCessAtt() {
        String riga = "NO";
        // Offset 2327 is the furthest character any method reads. Only a "1" there gives "SI".
        if ((this.recordRQ_string.substring(2327, 2328).trim().equals("1"))) {
            riga = "SI";
        }

        return riga;
    }

    /**
     * Reads the same range as getContr_Denom, 77–136, untrimmed.
     */
    public String getContr_Denom_CUR() {
        return this.recordRQ_string.substring(77, 137);
    }

    /**
     * Reads the same range as getContr_CF, 38–53, trimmed.
     */
    public String getContr_CF_CUR() {
        return this.recordRQ_string.substring(38, 54).trim();
    }

    /**
     * Dati del dichiarante diverso dal contribuente per i modelli IRAP.
     *
     * @return
     */
    public Vector<String> getEredeIRAP() {
        // Always returns seven lines in a fixed order, whatever the supply code.
        Vector<String> v = new Vector<String>();
        String CodiceFiscaleDichiarante = "";

        // The declarant fiscal code is at 153–168. The company code is at 213–223, and the name at
        // 169–212 is forty-four characters, untrimmed.
        CodiceFiscaleDichiarante = this.recordRQ_string.substring(153, 169).trim();
        String CodiceFiscaleSocietaDichiarante =
                this.recordRQ_string.substring(213, 224).trim();

        String DenomDichiarante = this.recordRQ_string.substring(169, 213);
        String denom1 = "";
        String cf1 = "---";
        String cfDenom1 = "---";

        String cf_soc_dich = "---";

        String procNoTerm = "---";

        if ((!CodiceFiscaleSocietaDichiarante.trim().equals("")) &&
                (!CodiceFiscaleSocietaDichiarante.trim().equals("0")) &&
                (!CodiceFiscaleSocietaDichiarante.trim().equals("00000000000"))) {
            cf_soc_dich = CodiceFiscaleSocietaDichiarante;
        }

        // When both code and name are blank, the personal-name label is used and both values stay
        // "---".
        if ((CodiceFiscaleDichiarante.trim().equals("")) && (DenomDichiarante.trim().equals(""))) {
            denom1 = "Cognome e nome  : ";
        } else {
            // "0", blank and sixteen zeros keep "---". Any other value, even a short one, is
            // shown.
            if ((!CodiceFiscaleDichiarante.trim().equals("")) &&
                    (!CodiceFiscaleDichiarante.trim().equals("0")) &&
                    (!CodiceFiscaleDichiarante.trim().equals("0000000000000000"))) {
                cf1 = CodiceFiscaleDichiarante;
            }

            if (!DenomDichiarante.trim().equals("")) {
                cfDenom1 = DenomDichiarante;
            }

            //	se è composto da 16 caratteri
            if (CodiceFiscaleDichiarante.trim().length() == 16) {
                if (!DenomDichiarante.trim().equals("")) {
                    cfDenom1 = DenomDichiarante.substring(0, 24).trim() + " " + DenomDichiarante.substring(24).trim();
                }
                denom1 = "Cognome e nome  : ";
            }

            //	se invece non è di 16
            if (CodiceFiscaleDichiarante.trim().length() != 16) {
                denom1 = "Denominazione   : ";
                if (!DenomDichiarante.trim().equals("")) {
                    cfDenom1 = DenomDichiarante.trim();
                }
            }
        }

        // Both layouts pass through Utilita.controllaStringa, including the "---" placeholder.
        cfDenom1 = Utilita.controllaStringa(cfDenom1);
        String codCarica = "---";

        // The office code at 397–398 is kept untrimmed unless it is blank, "0" or "00".
        if ((!this.recordRQ_string.substring(397, 399).trim().equals("")) &&
                (!this.recordRQ_string.substring(397, 399).trim().equals("00")) &&
                (!this.recordRQ_string.substring(397, 399).trim().equals("0"))) {
            codCarica = this.recordRQ_string.substring(397, 399);
        }

        String dataNomina = "---";

        // The appointment date at 399–406 is read as DDMMYYYY and slashed as DD/MM/YYYY. The
        // all-zero test compares the untrimmed eight characters.
        if ((!this.recordRQ_string.substring(399, 407).equals("00000000")) &&
                (!this.recordRQ_string.substring(399, 407).trim().equals("")) &&
                (!this.recordRQ_string.substring(399, 407).trim().equals("0"))) {
            dataNomina = this.recordRQ_string.substring(399, 401) +
                    "/" +
                    this.recordRQ_string.substring(401, 403) +
                    "/" +
                    this.recordRQ_string.substring(403, 407);
        }
        //data inizio procedura
        String dataInizioProc = "---";
        // Procedure start date at 1977–1984, in the same DDMMYYYY layout. Only blank and exactly
        // eight zeros leave "---".
        if ((!this.recordRQ_string.substring(1977, 1985).equals("00000000")) &&
                (!this.recordRQ_string.substring(1977, 1985).trim().equals(""))) {
            dataInizioProc = this.recordRQ_string.substring(1977, 1979) +
                    "/" +
                    this.recordRQ_string.substring(1979, 1981) +
                    "/" +
                    this.recordRQ_string.substring(1981, 1985);
        }

        //data fine procedura
        String dataFineProc = "---";
        // Procedure end date at 1985–1992, parsed like the start date.
        if ((!this.recordRQ_string.substring(1985, 1993).equals("00000000")) &&
                (!this.recordRQ_string.substring(1985, 1993).trim().equals(""))) {
            dataFineProc = this.recordRQ_string.substring(1985, 1987) +
                    "/" +
                    this.recordRQ_string.substring(1987, 1989) +
                    "/" +
                    this.recordRQ_string.substring(1989, 1993);
        }
        //  procedura non ancora terminata
        if (this.recordRQ_string.substring(1993, 1994).equals("1")) {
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
     * Dati del dichiarante diverso dal contribuente, secondo il tipo di fornitura.
     *
     * @return
     */
    public Vector<String> getErede() {
        // Same name and code logic as getEredeIRAP, but with different offsets and a line set that
        // depends on the supply prefix at 27–29. Any prefix not matched at the end returns an
        // empty vector.
        Vector<String> v = new Vector<String>();
        String source = this.recordRQ_string;
        String CodiceFiscaleDichiarante = "";

        CodiceFiscaleDichiarante = source.substring(153, 169).trim();
        String CodiceFiscaleSocietaDichiarante = "";

        // Only the exact prefixes IVA and IVC read the company code from 2099–2109. Every other
        // prefix, IVD included, reads it from 1994–2004.
        if ((this.recordRQ_string.substring(27, 30).equals("IVA")) ||
                (this.recordRQ_string.substring(27, 30).equals("IVC"))) {
            CodiceFiscaleSocietaDichiarante = source.substring(2099, 2110).trim();
        } else {
            CodiceFiscaleSocietaDichiarante = source.substring(1994, 2005).trim();
        }

        // The name here is sixty characters, 169–228, against forty-four in getEredeIRAP. The
        // 24-character split below therefore leaves thirty-six characters for the second part.
        String DenomDichiarante = source.substring(169, 229);
        String denom1 = "";
        String cf1 = "---";
        String cfDenom1 = "---";

        String cf_soc_dich = "---";

        String procNoTerm = "---";

        if ((!CodiceFiscaleSocietaDichiarante.trim().equals("")) &&
                (!CodiceFiscaleSocietaDichiarante.trim().equals("0")) &&
                (!CodiceFiscaleSocietaDichiarante.trim().equals("00000000000"))) {
            cf_soc_dich = CodiceFiscaleSocietaDichiarante;
        }

        if ((CodiceFiscaleDichiarante.trim().equals("")) && (DenomDichiarante.trim().equals(""))) {
            denom1 = "Cognome e nome  : ";
        } else {
            if ((!CodiceFiscaleDichiarante.trim().equals("")) &&
                    (!CodiceFiscaleDichiarante.trim().equals("0")) &&
                    (!CodiceFiscaleDichiarante.trim().equals("0000000000000000"))) {
                cf1 = CodiceFiscaleDichiarante;
            }

            if (!DenomDichiarante.trim().equals("")) {
                cfDenom1 = DenomDichiarante;
            }

            //	se è composto da 16 caratteri
            if (CodiceFiscaleDichiarante.trim().length() == 16) {
                if (!DenomDichiarante.trim().equals("")) {
                    cfDenom1 = DenomDichiarante.substring(0, 24).trim() + " " + DenomDichiarante.substring(24).trim();
                }
                denom1 = "Cognome e nome  : ";
            }

            //	se invece non è di 16
            if (CodiceFiscaleDichiarante.trim().length() != 16) {
                denom1 = "Denominazione   : ";
                if (!DenomDichiarante.trim().equals("")) {
                    cfDenom1 = DenomDichiarante.trim();
                }
            }
        }

        cfDenom1 = Utilita.controllaStringa(cfDenom1);
        String codCarica = "---";

        if ((!source.substring(397, 399).trim().equals("")) &&
                (!source.substring(397, 399).trim().equals("00")) &&
                (!source.substring(397, 399).trim().equals("0"))) {
            codCarica = source.substring(397, 399);
        }

        //  art 74bis
        String art74 = "NO";
        // Only a "1" at 2110 gives "SI" for Art. 74 bis. This value is printed only for IVA.
        if (source.substring(2110, 2111).equals("1")) {
            art74 = "SI";
        }


        String dataNomina = "---";

        if ((!source.substring(399, 407).equals("00000000")) &&
                (!source.substring(399, 407).trim().equals("")) &&
                (!source.substring(399, 407).trim().equals("0"))) {
            dataNomina = source.substring(399, 401) + "/" + source.substring(401, 403) + "/" + source.substring(403, 407);
        }
        //data inizio procedura
        String dataInizioProc = "---";
        // Start and end dates use the same 1977–1992 ranges and DDMMYYYY layout as getEredeIRAP.
        if ((!source.substring(1977, 1985).equals("00000000")) && (!source.substring(1977, 1985).trim().equals(""))) {
            dataInizioProc = source.substring(1977, 1979) + "/" + source.substring(1979, 1981) + "/" + source.substring(1981, 1985);
        }
        //data fine procedura
        String dataFineProc = "---";
        if ((!source.substring(1985, 1993).equals("00000000")) && (!source.substring(1985, 1993).trim().equals(""))) {
            dataFineProc = source.substring(1985, 1987) + "/" + source.substring(1987, 1989) + "/" + source.substring(1989, 1993);
        }
        //  procedura non ancora terminata
        if (source.substring(1993, 1994).equals("1")) {
            procNoTerm = "SI";
        }


        // IVA prints eight lines, with the name line before the code line.
        if (this.recordRQ_string.substring(27, 30).equals("IVA")) {//	IVA
            v.addElement(denom1 + cfDenom1);
            v.addElement("Codice fiscale  : " + cf1);
            v.addElement("Codice carica   : " + codCarica + "       Data nomina    : " + dataNomina);
            v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
            v.addElement("Art. 74 bis     : " + art74);

            v.addElement("Data inizio procedura o decesso del contribuente: " + dataInizioProc);
            v.addElement("Data fine procedura   : " + dataFineProc);
            v.addElement("Procedura non ancora terminata: " + procNoTerm);
        } else if (this.recordRQ_string.substring(27, 30).equals("CNM")) {    //	CNM
            v.addElement(denom1 + cfDenom1);
            v.addElement("Codice fiscale  : " + cf1);
            v.addElement("Codice carica   : " + codCarica);
            v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);

        } else if (this.recordRQ_string.substring(27, 30).startsWith("77")) {    //	77*

            v.addElement(denom1 + cfDenom1);
            v.addElement("Codice fiscale  : " + cf1);
            v.addElement("Codice carica   : " + codCarica + "       Data carica    : " + dataNomina);

        } else if (this.recordRQ_string.substring(27, 30).equals("RPF")) {    //	RPF
            v.addElement(denom1 + cfDenom1);
            v.addElement("Codice fiscale  : " + cf1);
            v.addElement("Codice carica   : " + codCarica + "       Data carica    : " + dataNomina);
            v.addElement("Data inizio procedura : " + dataInizioProc);
            v.addElement("Data fine procedura   : " + dataFineProc);
            v.addElement("Procedura non ancora terminata: " + procNoTerm);
            v.addElement("Codice fiscale societa' o ente dichiarante : " + cf_soc_dich);

        } else if ((this.recordRQ_string.substring(27, 30).equals("RSC")) || // modelli RSC - RSP - RNC
                (this.recordRQ_string.substring(27, 30).equals("RSP")) ||
                (this.recordRQ_string.substring(27, 30).equals("RNC"))) {
            v.addElement(denom1 + cfDenom1);
            v.addElement("Codice fiscale  : " + cf1);
            v.addElement("Codice carica   : " + codCarica + "       Data carica    : " + dataNomina);
            v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);

        } else if ((this.recordRQ_string.substring(27, 30).startsWith("IVC")) || //	IVC - IVD
                (this.recordRQ_string.substring(27, 30).startsWith("IVD"))) {
            v.addElement("Codice fiscale  : " + cf1);
            v.addElement("Codice carica   : " + codCarica);
            v.addElement("Codice fiscale societa' dichiarante : " + cf_soc_dich);
        }
        return v;
    }


    /**
     * Always returns five lines. Line i pairs subject code i with fiscal code i.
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

        // The five sixteen-character code slots are contiguous, starting at 1890, 1906, 1922, 1938
        // and 1954. A present code is kept untrimmed.
        if ((!this.recordRQ_string.substring(1890, 1906).trim().equals("")) &&
                (!this.recordRQ_string.substring(1890, 1906).trim().equals("0000000000000000")) &&
                (!this.recordRQ_string.substring(1890, 1906).trim().equals("0"))) {
            cf1 = this.recordRQ_string.substring(1890, 1906);
        }
        if ((!this.recordRQ_string.substring(1906, 1922).trim().equals("")) &&
                (!this.recordRQ_string.substring(1906, 1922).trim().equals("0000000000000000")) &&
                (!this.recordRQ_string.substring(1906, 1922).trim().equals("0"))) {
            cf2 = this.recordRQ_string.substring(1906, 1922);
        }
        if ((!this.recordRQ_string.substring(1922, 1938).trim().equals("")) &&
                (!this.recordRQ_string.substring(1922, 1938).trim().equals("0000000000000000")) &&
                (!this.recordRQ_string.substring(1922, 1938).trim().equals("0"))) {
            cf3 = this.recordRQ_string.substring(1922, 1938);
        }
        if ((!this.recordRQ_string.substring(1938, 1954).trim().equals("")) &&
                (!this.recordRQ_string.substring(1938, 1954).trim().equals("0000000000000000")) &&
                (!this.recordRQ_string.substring(1938, 1954).trim().equals("0"))) {
            cf4 = this.recordRQ_string.substring(1938, 1954);
        }
        if ((!this.recordRQ_string.substring(1954, 1970).trim().equals("")) &&
                (!this.recordRQ_string.substring(1954, 1970).trim().equals("0000000000000000")) &&
                (!this.recordRQ_string.substring(1954, 1970).trim().equals("0"))) {
            cf5 = this.recordRQ_string.substring(1954, 1970);
        }

        // The subject codes are single characters at 1970–1974. Only 1, 2, 3 or 4 are accepted,
        // and each is shown with two leading spaces. Any other character leaves "---".
        if ((this.recordRQ_string.substring(1970, 1971).trim().equals("1")) ||
                (this.recordRQ_string.substring(1970, 1971).trim().equals("2")) ||
                (this.recordRQ_string.substring(1970, 1971).trim().equals("3")) ||
                (this.recordRQ_string.substring(1970, 1971).trim().equals("4"))) {
            sogg1 = "  " + this.recordRQ_string.substring(1970, 1971);
        }

        if ((this.recordRQ_string.substring(1971, 1972).trim().equals("1")) ||
                (this.recordRQ_string.substring(1971, 1972).trim().equals("2")) ||
                (this.recordRQ_string.substring(1971, 1972).trim().equals("3")) ||
                (this.recordRQ_string.substring(1971, 1972).trim().equals("4"))) {
            sogg2 = "  " + this.recordRQ_string.substring(1971, 1972);
        }

        if ((this.recordRQ_string.substring(1972, 1973).trim().equals("1")) ||
                (this.recordRQ_string.substring(1972, 1973).trim().equals("2")) ||
                (this.recordRQ_string.substring(1972, 1973).trim().equals("3")) ||
                (this.recordRQ_string.substring(1972, 1973).trim().equals("4"))) {
            sogg3 = "  " + this.recordRQ_string.substring(1972, 1973);
        }

        if ((this.recordRQ_string.substring(1973, 1974).trim().equals("1")) ||
                (this.recordRQ_string.substring(1973, 1974).trim().equals("2")) ||
                (this.recordRQ_string.substring(1973, 1974).trim().equals("3")) ||
                (this.recordRQ_string.substring(1973, 1974).trim().equals("4"))) {
            sogg4 = "  " + this.recordRQ_string.substring(1973, 1974);
        }

        if ((this.recordRQ_string.substring(1974, 1975).trim().equals("1")) ||
                (this.recordRQ_string.substring(1974, 1975).trim().equals("2")) ||
                (this.recordRQ_string.substring(1974, 1975).trim().equals("3")) ||
                (this.recordRQ_string.substring(1974, 1975).trim().equals("4"))) {
            sogg5 = "  " + this.recordRQ_string.substring(1974, 1975);
        }

        v.addElement("Soggetto: " + sogg1 + "     Codice fiscale: " + cf1);
        v.addElement("Soggetto: " + sogg2 + "     Codice fiscale: " + cf2);
        v.addElement("Soggetto: " + sogg3 + "     Codice fiscale: " + cf3);
        v.addElement("Soggetto: " + sogg4 + "     Codice fiscale: " + cf4);
        v.addElement("Soggetto: " + sogg5 + "     Codice fiscale: " + cf5);


        return v;
    }

    /**
     * Dati relativi alla presentazione telematica della dichiarazione.
     */
    public Vector<String> getPresentazioneUNI() {
        // Returns the intermediary code, a predisposition line, two lines for the
        // automated-control notice, an optional other-communications line and the commitment date
        // last.
        Vector<String> v = new Vector<String>();
        String CFProf = "---";
        String dataRic = "---";

        // The intermediary fiscal code is at 263–278, sixteen characters, and is trimmed when
        // present.
        if ((!this.recordRQ_string.substring(263, 279).trim().equals("")) && //invio telematico
                (!this.recordRQ_string.substring(263, 279).trim().equals("0000000000000000")) &&
                (!this.recordRQ_string.substring(263, 279).trim().equals("0"))) {
            CFProf = this.recordRQ_string.substring(263, 279).trim();
        }
        // The submission mode at 604 picks where the commitment date is read. Modes 1 and 4 use
        // 283–290, mode 2 uses 368–375 and mode 3 uses 365–372. Any other mode, such as a blank,
        // leaves "---". Each date is DDMMYYYY, reformatted as DD/MM/YYYY.
        if ((!this.recordRQ_string.substring(604, 605).trim().equals("1")) &&
                (!this.recordRQ_string.substring(604, 605).trim().equals("4"))) {
            if (this.recordRQ_string.substring(604, 605).trim().equals("2")) {
                if ((!this.recordRQ_string.substring(368, 376).trim().equals("")) &&
                        (!this.recordRQ_string.substring(368, 376).trim().equals("00000000")) &&
                        (!this.recordRQ_string.substring(368, 376).trim().equals("0"))) {
                    dataRic = this.recordRQ_string.substring(368, 370) + "/" + this.recordRQ_string.substring(370, 372) + "/" + this.recordRQ_string.substring(372, 376);
                }
            } else if (this.recordRQ_string.substring(604, 605).trim().equals("3")) {
                if (!this.recordRQ_string.substring(365, 373).trim().equals("") &&
                        !this.recordRQ_string.substring(365, 373).trim().equals("00000000") &&
                        !this.recordRQ_string.substring(365, 373).trim().equals("0")) {
                    dataRic = this.recordRQ_string.substring(365, 367) + "/" +
                            this.recordRQ_string.substring(367, 369) + "/" +
                            this.recordRQ_string.substring(369, 373);
                }
            }
        } else {
            if ((!this.recordRQ_string.substring(283, 291).trim().equals("")) &&
                    (!this.recordRQ_string.substring(283, 291).trim().equals("00000000")) &&
                    (!this.recordRQ_string.substring(283, 291).trim().equals("0"))) {
                dataRic = this.recordRQ_string.substring(283, 285) + "/" +
                        this.recordRQ_string.substring(285, 287) + "/" +
                        this.recordRQ_string.substring(287, 291);
            }
        }
        String ricezAvviso = "";
        String dichPred = "Impegno a presentare in via telematica la dichiarazione:--";
        String ricezAvvisoCom = "";

        ricezAvviso = "NO";
        // The flag from offset 282 must be exactly "1" after trimming for "SI".
        if (this.getRicezioneAvvisoTelematico().equals("1")) {
            ricezAvviso = "SI";
        }

        ricezAvvisoCom = "NO";
        // The flag from offset 2181 must be exactly "1" after trimming for "SI".
        if (this.getRicezioneAvvisoTelematicoCom().equals("1")) {
            ricezAvvisoCom = "SI";
        }

        // Used only for RSP supplies. Character 279 picks one of two sentences. Any other value
        // keeps the default commitment text ending in "--".
        if (this.recordRQ_string.substring(279, 280).equals("1")) {
            dichPred = "Dichiarazione predisposta dal contribuente";
        }
        if (this.recordRQ_string.substring(279, 280).equals("2")) {
            dichPred = "Dichiarazione predisposta dal soggetto che la trasmette";
        }

        String sogg_predispone = "--";

        // For non-RSP supplies, the raw character at 279 is shown. "0" and blank become "--".
        if ((!this.recordRQ_string.substring(279, 280).equals("0")) &&
                (!this.recordRQ_string.substring(279, 280).trim().equals(""))) {
            sogg_predispone = this.recordRQ_string.substring(279, 280);
        }

        v.addElement("Codice fiscale dell'incaricato: " + CFProf);

        String riga_appo = "";
        // RSP prints a full sentence. Other prefixes print a label followed by the character. The
        // label is empty for prefixes outside the listed set, and "77" replaces the label set just
        // above.
        if (!this.recordRQ_string.substring(27, 30).startsWith("RSP")) {
            if ( ( this.recordRQ_string.substring(27, 30).startsWith("IRA")) ||
                 ( this.recordRQ_string.substring(27, 30).startsWith("IVA")) ||
                 ( this.recordRQ_string.substring(27, 30).startsWith("77"))  ||
                 ( this.recordRQ_string.substring(27, 30).startsWith("R"))   ||
                 ( this.recordRQ_string.substring(27, 30).startsWith("CNM")) ) {
                riga_appo = "Soggetto che ha predisposto la dichiarazione: ";
            }

            if (this.recordRQ_string.substring(27, 30).startsWith("77")) {
                riga_appo = "Impegno a presentare in via telematica la dichiarazione: ";
            }
            v.addElement(riga_appo + sogg_predispone);
        } else {
            v.addElement(dichPred);
        }

        v.addElement("Ricezione avviso telematico controllo automatizzato");
        v.addElement("dichiarazione: " + ricezAvviso);
        // Supplies starting with "77" omit the other-communications line.
        if (!this.recordRQ_string.substring(27, 30).startsWith("77")) {
            v.addElement("Ricezione altre comunicazioni telematiche: " + ricezAvvisoCom);
        }

        v.addElement("Data dell'impegno: " + dataRic);

        return v;
    }

    /**
     * Nei modelli ANNUALI.
     * Flag di ricezione dell'avviso telematico relativo al controllo
     * automatizzato della dichiarazione (1 = sì).
     *
     * @return string value
     */
    public String getRicezioneAvvisoTelematico() {

        // Offset 282. It is compared with "1" by getPresentazioneUNI.
        return this.recordRQ_string.substring(282, 283).trim();
    }

    /**
     * Nei modelli ANNUALI.
     * Flag di ricezione delle altre comunicazioni telematiche (1 = sì).
     *
     * @return String value
     */

    public String getRicezioneAvvisoTelematicoCom() {
        // Offset 2181, trimmed.
        return this.recordRQ_string.substring(2181, 2182).trim();
    }


    /**
     * Nei modelli ANNUALI.
     * Flag di ricezione dell'avviso telematico relativo agli studi.
     */
    public String getRicezioneAvvisoTelematicoStudi() {


        // Offset 2177, trimmed.
        return this.recordRQ_string.substring(2177, 2178).trim();
    }

    /**
     * Righe della sezione firma: per i modelli 77S i dati della sezione indicata,
     * per i modelli IVA il numero di moduli, poi i flag di invio all'intermediario.
     *
     * @param sezione
     * @param tipoChiamata
     * @param quadri
     * @return
     */
    public Vector<String> getFirma(int sezione, String tipoChiamata, Quadri quadri) throws Exception {

        // Output order: the 77S section block when the prefix starts with 77S, then the IVA module
        // count, then the intermediary notice lines unless the call is precompiled, then RPF
        // special situations.
        Vector<String> v = new Vector<String>();

        // The count placeholders are padded to eight characters, matching the width requested from
        // Utilita.allineaNumero below.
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

        String situazioniParticolari = "--";
        String n_moduli = "---";

        String cf_altro_intermediario = "---";

        String riga = "";
        // Character 2099 names the one section, 1 to 4, that owns this record's counts and flags.
        // The requested section shows real values only when it equals that character. A sezione
        // outside 1–4 adds no 77S lines.
        if (this.recordRQ_string.substring(27, 30).startsWith("77S")) {

            if (this.recordRQ_string.substring(2116, 2117).trim().equals("1")) {
                mod770_ord = "SI";
            }
            if (!this.recordRQ_string.substring(2100, 2108).trim().equals("")) {
                // The employee-work count at 2100–2107 and the self-employed count at 2108–2115
                // are aligned to width 8. Blank fields keep the placeholder.
                lav_dip = Utilita.allineaNumero(this.recordRQ_string.substring(2100, 2108).trim(), 8);
            }
            if (!this.recordRQ_string.substring(2108, 2116).trim().equals("")) {
                lav_aut = Utilita.allineaNumero(this.recordRQ_string.substring(2108, 2116).trim(), 8);
            }

            // Section 1 carries both counts and the ordinary-770 flag. Section 2 carries both
            // counts only. Section 3 carries the employee count and flag. Section 4 carries the
            // self-employed count and flag.
            if (this.recordRQ_string.substring(2099, 2100).trim().equals("1")) {
                lav_dip_1 = lav_dip;
                lav_aut_1 = lav_aut;
                mod770_ord_1 = mod770_ord;
            }
            if (this.recordRQ_string.substring(2099, 2100).trim().equals("2")) {
                lav_dip_2 = lav_dip;
                lav_aut_2 = lav_aut;
            }
            if (this.recordRQ_string.substring(2099, 2100).trim().equals("3")) {
                lav_dip_3 = lav_dip;
                mod770_ord_3 = mod770_ord;
            }
            if (this.recordRQ_string.substring(2099, 2100).trim().equals("4")) {
                lav_aut_4 = lav_aut;
                mod770_ord_4 = mod770_ord;
            }

            //	caselle barrate
            String quadri1 = quadri.get(this.recordRQ_string);

            Vector<String> vettoreRighe = new Vector<String>();
            vettoreRighe.removeAllElements();
            if (!(quadri1.equals(""))) {
                if (quadri1.trim().length() > 37) {
                    vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 37);
                } else {
                    vettoreRighe.addElement(quadri1);
                }
            } else {
                vettoreRighe.addElement("---");
            }


            if (sezione == 1) {
                // The ticked boxes are listed, one line per piece, only when this section owns the
                // record. Otherwise a single "---" line is printed.
                if (this.recordRQ_string.substring(2099, 2100).trim().equals("1")) {
                    for (int i = 0; i < vettoreRighe.size(); i++) {
                        if (vettoreRighe.size() > 0) {
                            riga = "Caselle barrate : " + vettoreRighe.elementAt(i).toString();
                        } else {
                            riga = "Caselle barrate : ---";
                        }
                        v.addElement(riga);
                    }
                } else {
                    riga = "Caselle barrate : ---";
                    v.addElement(riga);
                }
                riga = "Presenza modello 770 Ordinario 2018: " + mod770_ord_1;
                v.addElement(riga);
                riga = "Certificazioni lavoro dipendente e assimilati: " + lav_dip_1;
                v.addElement(riga);
                riga = "Certificazioni lavoro autonomo e provvigioni : " + lav_aut_1;
                v.addElement(riga);
            }//fine sezione =1
            if (sezione == 2) {
                if (this.recordRQ_string.substring(2099, 2100).trim().equals("2")) {
                    for (int i = 0; i < vettoreRighe.size(); i++) {
                        if (vettoreRighe.size() > 0) {
                            riga = "Caselle barrate : " + vettoreRighe.elementAt(i).toString();
                        } else {
                            riga = "Caselle barrate : ---";
                        }
                        v.addElement(riga);
                    }
                } else {
                    riga = "Caselle barrate : ---";
                    v.addElement(riga);
                }
                riga = "Certificazioni lavoro dipendente e assimilati: " + lav_dip_2;
                v.addElement(riga);
                riga = "Certificazioni lavoro autonomo e provvigioni : " + lav_aut_2;
                v.addElement(riga);
            }//fine sezione =2
            if (sezione == 3) {
                if (this.recordRQ_string.substring(2099, 2100).trim().equals("3")) {
                    for (int i = 0; i < vettoreRighe.size(); i++) {
                        if (vettoreRighe.size() > 0) {
                            riga = "Caselle barrate : " + vettoreRighe.elementAt(i).toString();
                        } else {
                            riga = "Caselle barrate : ---";
                        }
                        v.addElement(riga);
                    }
                } else {
                    riga = "Caselle barrate : ---";
                    v.addElement(riga);

                }

                if (sezione == 3) {
                    riga = "Presenza modello 770 Ordinario 2018: " + mod770_ord_3;
                    v.addElement(riga);
                }

                riga = "Certificazioni lavoro dipendente e assimilati: " + lav_dip_3;
                v.addElement(riga);

                //	codice fiscale del soggetto che presenta la restante parte
                if (!this.recordRQ_string.substring(2117, 2133).trim().equals("") &&
                        !this.recordRQ_string.substring(2117, 2133).trim().equals("0000000000000000") &&
                        !this.recordRQ_string.substring(2117, 2133).trim().equals("0") &&
                        this.recordRQ_string.substring(2099, 2100).trim().equals("3")) {
                    cf_altro_intermediario = this.recordRQ_string.substring(2117, 2133).trim();
                }
                v.addElement("Codice fiscale del soggetto che presenta la restante");
                riga = "parte della dichiarazione: " + cf_altro_intermediario;
                v.addElement(riga);
            }//fine sezione =3
            if (sezione == 4) {

                if (this.recordRQ_string.substring(2099, 2100).trim().equals("4")) {
                    for (int i = 0; i < vettoreRighe.size(); i++) {
                        if (vettoreRighe.size() > 0) {
                            riga = "Caselle barrate : " + vettoreRighe.elementAt(i).toString();
                        } else {
                            riga = "Caselle barrate : ---";
                        }
                        v.addElement(riga);
                    }
                } else {
                    riga = "Caselle barrate : ---";
                    v.addElement(riga);

                }

                if (sezione == 4) {
                    riga = "Presenza modello 770 Ordinario 2018: " + mod770_ord_4;
                    v.addElement(riga);
                }

                riga = "Certificazioni lavoro autonomo e provvigioni : " + lav_aut_4;
                v.addElement(riga);
                //	codice fiscale del soggetto che presenta la restante parte
                cf_altro_intermediario = "---";
                // The same 2117–2132 range applies, but it is gated on section 4 owning the
                // record.
                if (!this.recordRQ_string.substring(2117, 2133).trim().equals("") &&
                        !this.recordRQ_string.substring(2117, 2133).trim().equals("0000000000000000") &&
                        !this.recordRQ_string.substring(2117, 2133).trim().equals("0") &&
                        this.recordRQ_string.substring(2099, 2100).trim().equals("4")) {
                    cf_altro_intermediario = this.recordRQ_string.substring(2117, 2133).trim();
                }
                v.addElement("Codice fiscale del soggetto che presenta la restante");
                riga = "parte della dichiarazione: " + cf_altro_intermediario;
                v.addElement(riga);
            }//fine sezione =4
        }//fine forn 77S

        if (this.recordRQ_string.substring(27, 30).startsWith("IVA")) {    //IVA

            //	numero moduli IVA
            if (!this.recordRQ_string.substring(478, 486).trim().equals("") &&
                    !this.recordRQ_string.substring(478, 486).trim().equals("00000000") &&
                    !this.recordRQ_string.substring(478, 486).trim().equals("0")) {
                n_moduli = this.recordRQ_string.substring(478, 486).trim();
            }
            riga = "Numero di moduli IVA: " + n_moduli;
            v.addElement(riga);
        }


        String invioAvviso = "";
        String invioAvvisoCom = "";


        invioAvviso = "NO";
        if (this.getInvioAvvisoTelematico().equals("1")) {
            invioAvviso = "SI";
        }

        // Precompiled calls get no notice lines at all. CNM splits the same notice text at a
        // different word than other supplies.
        if (!( CallType.isPrecompilata(tipoChiamata))) {
            if (this.recordRQ_string.substring(27, 30).startsWith("CNM")) {
                v.addElement("Invio avviso telematico controllo automatizzato dichiarazione");
                v.addElement("all'intermediario: " + invioAvviso);
            } else {
                v.addElement("Invio avviso telematico controllo automatizzato ");
                v.addElement("dichiarazione all'intermediario: " + invioAvviso);
            }
//		COM
            invioAvvisoCom = "NO";
            if (this.getInvioAvvisoTelematicoCom().equals("1")) {
                invioAvvisoCom = "SI";
            }
            v.addElement("Invio altre comunicazioni telematiche all'intermediario: " + invioAvvisoCom);
        }

        if (this.recordRQ_string.substring(27, 30).startsWith("RPF")) {
            // RPF special situations are at 2005–2006. Blank, "0" and "00" keep "--".
            String sitPartAppo = this.recordRQ_string.substring(2005, 2007).trim();
            if (!sitPartAppo.equals("") && !sitPartAppo.equals("0") && !sitPartAppo.equals("00")) {
                situazioniParticolari = sitPartAppo;
            }
            v.addElement("Situazioni particolari: " + situazioniParticolari);
        }

        return v;
    }


    /**
     * Nei modelli ANNUALI.
     * Flag di invio all'intermediario dell'avviso telematico relativo al controllo
     * automatizzato della dichiarazione (1 = sì).
     */
    public String getInvioAvvisoTelematico() {
        // Offset 230, trimmed. getFirma treats only "1" as yes.
        return this.recordRQ_string.substring(230, 231).trim();
    }

    /**
     * Nei modelli ANNUALI.
     * Flag di invio all'intermediario delle altre comunicazioni telematiche (1 = sì).
     *
     * @return String value
     */
    public String getInvioAvvisoTelematicoCom() {
        // Offset 2180, trimmed. getFirma treats only "1" as yes.
        return this.recordRQ_string.substring(2180, 2181).trim();
    }


    /**
     * Metodo che ritorna il periodo di imposta
     *
     * @return la stringa da gestire
     */
    public String getPerimp() {
        String riga = "";

        // An exact IVC prefix returns only the bare four-character year at 137–140, with no label.
        // A blank or "0000" year returns "".
        if (this.recordRQ_string.substring(27, 30).equals("IVC")) {
            if ((!this.recordRQ_string.substring(137, 141).trim().equals("")) &&
                    (!this.recordRQ_string.substring(137, 141).trim().equals("0000"))) {
                riga = this.recordRQ_string.substring(137, 141);
            }
        } else {
            // Other supplies need both eight-character dates, start at 137–144 and end at 145–152,
            // in YYYYMMDD form. If either is blank or all zeros, the result is "".
            if ((!this.recordRQ_string.substring(137, 145).trim().equals("")) &&
                    (!this.recordRQ_string.substring(137, 145).trim().equals("00000000")) &&
                    (!this.recordRQ_string.substring(145, 153).trim().equals("")) &&
                    (!this.recordRQ_string.substring(145, 153).trim().equals("00000000"))) {
                // Each YYYYMMDD date is reordered to DD/MM/YYYY and the two are joined by " - ".
                riga = "Periodo di imposta: " +
                        this.recordRQ_string.substring(143, 145) + "/" +
                        this.recordRQ_string.substring(141, 143) + "/" +
                        this.recordRQ_string.substring(137, 141) +
                        " - " +
                        this.recordRQ_string.substring(151, 153) + "/" +
                        this.recordRQ_string.substring(149, 151) + "/" +
                        this.recordRQ_string.substring(145, 149);
            }
        }
        return riga;
    }

    /**
     * Nei modelli ANNUALI.
     * Codice attività indicato nella dichiarazione.
     */
    public String getCod_Att() {
        // Characters 1863–1868, trimmed.
        return this.recordRQ_string.substring(1863, 1869).trim();
    }

  
    
    //	STUDI DI SETTORE
    public String getStudiSettore() {
        String riga = "";
        // Needs both the flag at 600 equal to "1" and a supply prefix starting with R. Otherwise
        // it returns "".
        if (this.recordRQ_string.substring(600, 601).equals("1")) {
            if (this.recordRQ_string.substring(27, 30).startsWith("R")) {
                riga = "allegati alla dichiarazione";
            }
        }
        return riga;
    }

    //	PARAMETRI
    public String getParametri() {
        String riga = "";
        // Same rule as getStudiSettore, but with the flag at 599.
        if (this.recordRQ_string.substring(599, 600).equals("1")) {
            if (this.recordRQ_string.substring(27, 30).startsWith("R")) {
                riga = "allegati alla dichiarazione";
            }
        }
        return riga;
    }

    //	INDICATORI
    public String getIndicatori() {
        String riga = "";
        // Only RPF, RSC and RSP supplies are considered, and they need the flag at 2124 equal to
        // "1".
        if (this.recordRQ_string.substring(27, 30).startsWith("RPF") ||
                this.recordRQ_string.substring(27, 30).startsWith("RSC") ||
                this.recordRQ_string.substring(27, 30).startsWith("RSP")) {
            if (this.recordRQ_string.substring(2124, 2125).equals("1")) {
                riga = "allegati alla dichiarazione";
            }
        }
        return riga;
    }


    /**
     * Nei modelli ANNUALI.
     * Serve a determinare la presenza dei dati relativi al modello 730-4.
     * 1 = flag presenza dati
     *
     * @return String value
     */
    public String getMod730_4() {
        String riga = "";
        // Only supplies starting with 730 are considered, and they need the flag at 2306 equal to
        // "1".
        if (this.recordRQ_string.substring(27, 30).startsWith("730")) {
            if (this.recordRQ_string.substring(2306, 2307).equals("1")) {
                riga = "Presenza dei dati relativi al modello 730-4";
            }
        }
        return riga;
    }


    //	MODULO RW
    public String getModulo_RW() {

        String quadri_RW = "Modulo RW assente";
        // The RW flag at 603 counts as present for "1" or "2". Any other value, blank included,
        // means absent.
        if (this.recordRQ_string.substring(603, 604).equals("1") ||
                this.recordRQ_string.substring(603, 604).equals("2"))  {
           quadri_RW = "Modulo RW presente";
        }

        return quadri_RW;
    }

    //	QUADRO AC
    public String getQuadro_AC() {
        String quadri_AC = "Quadro AC assente";
        // The AC flag at 598 uses the same "1" or "2" rule.
        if (this.recordRQ_string.substring(598, 599).equals("1") ||
                this.recordRQ_string.substring(598, 599).equals("2")) {
            quadri_AC = "Quadro AC presente";
        }
        return quadri_AC;
    }

    //	QUADRO VO
    public String getQuadro_VO() {
        String quadri_VO = "Quadro VO assente";
        // The VO flag at 597 uses the same "1" or "2" rule.
        if (this.recordRQ_string.substring(597, 598).equals("1") ||
               this.recordRQ_string.substring(597, 598).equals("2")) {
            quadri_VO = "Quadro VO presente";
        }
        return quadri_VO;
    }


//------------------------------------------------------------------------------------------------//
//	  ScelteInternet quadri //
//------------------------------------------------------------------------------------------------//

    public Vector<String> getSceltaInternet_daSCP(RecordP recordP, String tipoChiamata) {
        // Returns exactly two lines: the title and the two-per-thousand choice.
        String riga1 = "";
        String titolo1 = "SCELTA PER LA DESTINAZIONE ";
        String titolo2 = "DEL 2 PER MILLE ";
        String titolo3 = "DELL'IRPEF";
        riga1 = get2XMilleDichiarante(  recordP, tipoChiamata );
        Vector<String> v = new Vector<String>();
        v.addElement(titolo1 + titolo2 + titolo3);
        v.addElement(riga1);

        return v;
    }


    /**
     * The pair of characters at 2010 and 2011 selects the base text. Any pair other than those
     * handled below keeps "non espressa" without a leading space.
     */
    private String get2XMilleDichiarante( RecordP recordP, String tipoChiamata) {
        String riga1 = "non espressa";
        boolean flag_scelte = true;

        // Party details are shown only when both characters are "0".
        if (!(this.recordRQ_string.substring(2010, 2011).equals("0")) ||
                !(this.recordRQ_string.substring(2011, 2012).equals("0"))) {
            flag_scelte = false;
        }

        // A "0" followed by anything other than "0" returns at once. The eligibility checks below
        // are skipped for this case.
        if ((this.recordRQ_string.substring(2010, 2011).equals("0")) &&
                !(this.recordRQ_string.substring(2011, 2012).equals("0"))) {
            riga1 = " espressa con anomalia";
            return riga1;
        }
        if ((this.recordRQ_string.substring(2010, 2011).equals("0")) &&
                (this.recordRQ_string.substring(2011, 2012).equals("0"))) {
            riga1 = " espressa";
        }
        if ((this.recordRQ_string.substring(2010, 2011).equals("1")) &&
                (this.recordRQ_string.substring(2011, 2012).equals("0"))) {
            riga1 = " non espressa";
        }

        boolean congiunta = false;
        // A 730 supply with "1" at 2167 counts as joint, and joint declarations never show the
        // party code.
        if ((this.recordRQ_string.substring(27, 30).equals("730")) &&
                (this.recordRQ_string.substring(2167, 2168).equals("1"))) {
            congiunta = true;
        }

        // The code is shown only when all of these hold: RecordP characters 60–62 are neither X10
        // nor Q20, RecordP characters 145–160 do not start with "2000" after trimming, the call
        // type is not Entratel, and the declaration is not joint.
        if ((!(recordP.getRecordP_string().substring(60, 63).equals("X10"))) &&
                (!(recordP.getRecordP_string().substring(60, 63).equals("Q20"))) &&
                (!(recordP.getRecordP_string().substring(145, 161).trim().startsWith("2000"))) &&
                ((!CallType.isEntratel( tipoChiamata))) &&
                (congiunta == false)) {


            if (flag_scelte) {
                // Example: characters "0","0" and "012" at 2007–2009 in an eligible case give
                // "Codice partito politico: 012". The same record under an Entratel call stays "
                // espressa". A blank code also keeps " espressa".
                if (!this.recordRQ_string.substring(2007, 2010).trim().equals("")) {
                    riga1 = "Codice partito politico: " + this.recordRQ_string.substring(2007, 2010);

                }
            }
        }

        return riga1;
    }


    /**
     * Returns six lines: title and result for the eight-, five- and two-per-thousand choices, in
     * that order.
     */
    public Vector<String> getSceltaInternet_daSCE(RecordP recordP, String tipoChiamata) {
        String riga1 = "";
        String titolo1 = "SCELTA PER LA DESTINAZIONE ";
        String titolo2 = "DELL'OTTO PER MILLE ";
        String titolo3 = "DELL'IRPEF";
        riga1 = get8XMilleDichiarante(  recordP, tipoChiamata );
        Vector<String> v = new Vector<String>();
        v.addElement(titolo1 + titolo2 + titolo3);
        v.addElement(riga1);

        String titolo4 = "SCELTA PER LA DESTINAZIONE ";
        String titolo5 = "DEL CINQUE PER MILLE ";
        String titolo6 = "DELL'IRPEF";
        riga1 = get5XMilleDichiarante(  recordP, tipoChiamata );
        v.addElement(titolo4 + titolo5 + titolo6);
        v.addElement(riga1);

        String titolo7 = "SCELTA PER LA DESTINAZIONE ";
        String titolo8 = "DEL DUE PER MILLE ";
        String titolo9 = "DELL'IRPEF - PARTITO POLITICO";
        riga1 = get2XMilleDichiarante(  recordP, tipoChiamata );
        v.addElement(titolo7 + titolo8 + titolo9);
        v.addElement(riga1);

        return v;
    }

    /**
     * The characters at 2120 and 2121 decide the base text, with the same pairs and early return
     * for an anomaly as get2XMilleDichiarante.
     */
    private String get5XMilleDichiarante( RecordP recordP, String tipoChiamata) {
        String riga1 = "non espressa";
        String riga = "";
        String cf_scelta = "---";

        if ((this.recordRQ_string.substring(2120, 2121).equals("0")) &&
                !(this.recordRQ_string.substring(2121, 2122).equals("0"))) {
            riga1 = " espressa con anomalia";
            return riga1;
        }
        if ((this.recordRQ_string.substring(2120, 2121).equals("0")) &&
                (this.recordRQ_string.substring(2121, 2122).equals("0"))) {
            riga1 = " espressa";
        }
        if ((this.recordRQ_string.substring(2120, 2121).equals("1")) &&
                (this.recordRQ_string.substring(2121, 2122).equals("0"))) {
            riga1 = " non espressa";
        }

        boolean congiunta = false;
        if ((this.recordRQ_string.substring(27, 30).equals("730")) &&
                (this.recordRQ_string.substring(2167, 2168).equals("1"))) {
            congiunta = true;
        }

        // The same eligibility conditions as for the two-per-thousand choice gate the beneficiary
        // details.
        if ((!(recordP.getRecordP_string().substring(60, 63).equals("X10"))) &&
                (!(recordP.getRecordP_string().substring(60, 63).equals("Q20"))) &&
                (!(recordP.getRecordP_string().substring(145, 161).trim().startsWith("2000"))) &&
                ((!CallType.isEntratel( tipoChiamata))) &&
                (congiunta == false)) {


            // Details are read only when both characters are "0". The beneficiary fiscal code at
            // 2109–2119 is kept untrimmed, or left as "---".
            if ((this.recordRQ_string.substring(2120, 2121).equals("0")) &&
                    (this.recordRQ_string.substring(2121, 2122).equals("0"))) {
                if (!this.recordRQ_string.substring(2109, 2120).equals("00000000000") &&
                        !this.recordRQ_string.substring(2109, 2120).trim().equals("") &&
                        !this.recordRQ_string.substring(2109, 2120).trim().equals("0")) {
                    cf_scelta = this.recordRQ_string.substring(2109, 2120);
                }
                // The category character at 2108 maps the values 1 to 6 to a destination text. Any
                // other value leaves the text empty, so the base result " espressa" is kept.
                if (this.recordRQ_string.substring(2108, 2109).equals("1")) {
                    riga = "Sostegno del volontariato e delle altre organizzazioni non lucrative di utilita' sociale, delle associazioni di promozione sociale e delle associazioni e fondazioni riconosciute che operano nei settori di cui all'art.10, c.1, lett.a, del D.Lgs. n. 460 del 1997";
                } else if (this.recordRQ_string.substring(2108, 2109).equals("2")) {
                    riga = "Finanziamento della ricerca scientifica e della universita'";
                } else if (this.recordRQ_string.substring(2108, 2109).equals("3")) {
                    riga = "Finanziamento della ricerca sanitaria";
                } else if (this.recordRQ_string.substring(2108, 2109).equals("6")) {
                    riga = "Finanziamento delle attivita' di tutela, promozione e valorizzazione dei beni culturali e paesaggistici";
                } else if (this.recordRQ_string.substring(2108, 2109).equals("4")) {
                    riga = "Sostegno delle attivita' sociali svolte dal comune di residenza";
                } else if (this.recordRQ_string.substring(2108, 2109).equals("5")) {
                    riga = "Sostegno alle associazioni sportive dilettantistiche riconosciute ai fini sportivi dal CONI a norma di legge, che svolgono una rilevante attivita' di interesse sociale";
                }
            }

            if (!riga.trim().equals("")) {
                // The destination text is followed by the beneficiary label and code, with "---"
                // when the code is blank or zero.
                riga1 = riga + "Codice fiscale del beneficiario: " + cf_scelta;
            }
        }
        return riga1;
    }


    /**
     * The characters at 2309 and 2310 decide the base text, with the same pairs and early return
     * for an anomaly as the other choices.
     */
    private String get8XMilleDichiarante( RecordP recordP, String tipoChiamata) {
        String riga1 = "non espressa";
        String riga = "";
        boolean flag_scelte = true;


        if (!(this.recordRQ_string.substring(2309, 2310).equals("0")) ||
                !(this.recordRQ_string.substring(2310, 2311).equals("0"))) {
            flag_scelte = false;
        }

        if ((this.recordRQ_string.substring(2309, 2310).equals("0")) &&
                !(this.recordRQ_string.substring(2310, 2311).equals("0"))) {
            riga1 = " espressa con anomalia";
            return riga1;
        }
        if ((this.recordRQ_string.substring(2309, 2310).equals("0")) &&
                (this.recordRQ_string.substring(2310, 2311).equals("0"))) {
            riga1 = " espressa";
        }
        if ((this.recordRQ_string.substring(2309, 2310).equals("1")) &&
                (this.recordRQ_string.substring(2310, 2311).equals("0"))) {
            riga1 = " non espressa";
        }

        boolean congiunta = false;
        if ((this.recordRQ_string.substring(27, 30).equals("730")) &&
                (this.recordRQ_string.substring(2167, 2168).equals("1"))) {
            congiunta = true;
        }

        // The same eligibility conditions as for the other choices gate the beneficiary name.
        if ((!(recordP.getRecordP_string().substring(60, 63).equals("X10"))) &&
                (!(recordP.getRecordP_string().substring(60, 63).equals("Q20"))) &&
                (!(recordP.getRecordP_string().substring(145, 161).trim().startsWith("2000"))) &&
                ((!CallType.isEntratel( tipoChiamata))) &&
                (congiunta == false)) {

            if (flag_scelte) {
                // Thirteen single-character flags at 2311–2323 are checked in order, and the first
                // "1" wins. With no flag set, the base " espressa" remains.
                if (this.recordRQ_string.substring(2311, 2312).equals("1")) {
                    riga = "Stato";
                } else if (this.recordRQ_string.substring(2312, 2313).equals("1")) {
                    riga = "Chiesa cattolica";
                } else if (this.recordRQ_string.substring(2313, 2314).equals("1")) {
                    riga = "Unione Chiese cristiane avventiste del 7mo giorno";
                } else if (this.recordRQ_string.substring(2314, 2315).equals("1")) {
                    riga = "Assemblee di Dio in Italia";
                } else if (this.recordRQ_string.substring(2315, 2316).equals("1")) {
                    riga = "Chiesa Evangelica Valdese (Unione delle Chiese metodiste e Valdesi)";
                } else if (this.recordRQ_string.substring(2316, 2317).equals("1")) {
                    riga = "Chiesa Evangelica Luterana in Italia";
                } else if (this.recordRQ_string.substring(2317, 2318).equals("1")) {
                    riga = "Unione Comunita' Ebraiche Italiane";
                } else if (this.recordRQ_string.substring(2318, 2319).equals("1")) {
                    riga = "Sacra arcidiocesi ortodossa d'Italia ed Esarcato per l'Europa Meridionale";
                } else if (this.recordRQ_string.substring(2319, 2320).equals("1")) {
                    riga = "Chiesa Apostolica in Italia";
                } else if (this.recordRQ_string.substring(2320, 2321).equals("1")) {
                    riga = "Unione Cristiana Evangelica Battista d'Italia";
                } else if (this.recordRQ_string.substring(2321, 2322).equals("1")) {
                    riga = "Unione Buddhista Italiana";
                } else if (this.recordRQ_string.substring(2322, 2323).equals("1")) {
                    riga = "Unione Induista Italiana";
                } else if (this.recordRQ_string.substring(2323, 2324).equals("1")) {
                    riga = "Istituto Buddista Italiano Soka Gakkai (IBISG)";
                }
            }
            if (!riga.trim().equals("")) {
                riga1 = riga;
            }
        }

        return riga1;
    }


    /**
     * Codice del centro di servizio, se presente.
     *
     * @return
     */
    public String getCentroServizio() {
        String riga = "";
        String centroServizio = "";
        // A single character at 1884. Blank or "0" returns an empty string rather than a labelled
        // placeholder.
        if (!this.recordRQ_string.substring(1884, 1885).trim().equals("") &&
                !this.recordRQ_string.substring(1884, 1885).trim().equals("0")) {
            centroServizio = this.recordRQ_string.substring(1884, 1885).trim();
            riga = "Codice del centro di servizio: " + centroServizio;
        }
        return riga;
    }

    /**
     * Dati di pacco, progressivo e CAB, se presenti.
     *
     * @return
     */
    public String getDatiBanca() {
        String riga = "";

        String paccoBP = "---";
        String progBP = "---";
        String cabNewBP = "---";
        // Characters 1869–1883 cover three subfields: a seven-character progressive at 1869, a
        // three-character parcel number at 1876 and a five-character CAB at 1879.
        String posta = this.recordRQ_string.substring(1869, 1884).trim();
        // A field made only of spaces and zeros, or an empty one, returns "". Any other character
        // triggers the full line.
        if (!posta.matches("[\\s0]*")) {
            // The parcel number is trimmed but not checked for blank, so a blank parcel prints as
            // empty. The progressive and CAB fall back to "---".
            paccoBP = this.recordRQ_string.substring(1876, 1879).trim();
            if (!this.recordRQ_string.substring(1869, 1876).trim().equals("")) {
                progBP = this.recordRQ_string.substring(1869, 1876).trim();
            }
            if (!this.recordRQ_string.substring(1879, 1884).trim().equals("")) {
                cabNewBP = this.recordRQ_string.substring(1879, 1884).trim();
            }

            riga = "Pacco n. " + paccoBP + "   Progressivo n. " + progBP + "   CAB " + cabNewBP;
        }
        return riga;
    }


    /**
     * Impronta digitale (hash) della ricevuta.
     *
     * @return String value
     */
    public String getHashRicevuta() {

        // Characters 2000–2038, thirty-nine characters, trimmed.
        return this.recordRQ_string.substring(2000, 2039).trim();
    }

    /**
     * Codice fiscale della fusione, letto dal record corrente.
     *
     * @param recordR_Q_string
     * @return
     */
    public String getCF_Fusione(String recordR_Q_string) {

        String CodiceFiscaleFusione = "---";

        // Reads 1847–1857 of the stored record. Blank, "0" and eleven zeros keep "---", and a
        // present code is returned untrimmed.
        if (!(this.recordRQ_string.substring(1847, 1858).trim().equals("")) &&
                !(this.recordRQ_string.substring(1847, 1858).trim().equals("00000000000")) &&
                !(this.recordRQ_string.substring(1847, 1858).trim().equals("0"))) {
            CodiceFiscaleFusione = this.recordRQ_string.substring(1847, 1858);
        }

        return CodiceFiscaleFusione;
    }

    public String getAnnoImposta() {
        String iniziale = "";
        // Uses the codiceFornitura field. RPF produces " (Periodo di imposta YYYY)" and every
        // other code produces " (Anno di imposta YYYY)", with the year from 137–140.
        if (getCodiceFornitura().startsWith("RPF")) {
            iniziale = " (Periodo ";
        } else {
            iniziale = " (Anno ";
        }
        return iniziale + "di imposta " + this.recordRQ_string.substring(137, 141) + ")";
    }

    public String getAnnoImposta2() {
        String iniziale = "";
        // Same choice as getAnnoImposta, without the surrounding space and parentheses.
        if (getCodiceFornitura().startsWith("RPF")) {
            iniziale = "Periodo ";
        } else {
            iniziale = "Anno ";
        }
        return iniziale + "di imposta " + this.recordRQ_string.substring(137, 141);
    }


    public String getProgressivo() {
        // The same six characters, 32–37, that getProtocollo prints as the progressive.
        return this.recordRQ_string.substring(32, 38);
    }

    public boolean isCur() {
        // Compares the cached three-character prefix case-insensitively, so setSiglaFornitura
        // changes the result.
        if (this.siglaFornitura.equalsIgnoreCase("CUR")) {
            return true;
        }
        return false;
    }
    
    public boolean isScarto() {
       // Case-insensitive, unlike the exact "Q" test in getRigaFinale.
       return this.recordRQ_string.substring(17, 18).equalsIgnoreCase("Q");
    }

}
