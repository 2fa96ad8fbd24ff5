/*
 * Turns one fixed-width receipt record into the labelled lines of a declaration-type section,
 * returned as a Vector of strings. Both methods first read every flag they use at fixed offsets,
 * whatever the record type. Each flag becomes "SI"/"NO", the raw character, or a trimmed code.
 * They then choose which lines to emit from the three-character type code at offsets 27 to 30. get
 * handles the IVA, IRA, IVC, 77S and 770 codes; getUnico handles CNM, codes starting with R, and a
 * common tail of lines. Because both methods read up to offset 2327 before branching, any shorter
 * record makes substring throw StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class SezioneTipoDichiarazione {
    /**
     * Computes all flags up front, then appends only the lines for the matched type code. A type
     * code that matches no branch returns an empty Vector. Example: "1" at offset 75 with "IVA" at
     * 27..30 gives two lines, the first ending in "SI" and the second in "NO" if offset 76 is "0".
     */
    public static Vector<String> get(String r_q_record_string) {
        // Tipo dichiarazione
        String dichCorr = "NO";
        String evEccez = "NO";
        if (r_q_record_string.substring(75, 76).equals("1")) {
            dichCorr = "SI";
        }
        if (r_q_record_string.substring(75, 76).equals("1")) {
            dichCorr = "SI";
        }
        // The amendment field keeps the raw character rather than "SI". A "2" at offset 76 prints
        // as "2", while "0" or a blank leaves "NO".
        String dichSost = "NO";
        if (!r_q_record_string.substring(76, 77).equals("0")
            && !r_q_record_string.substring(76, 77).trim().equals("")) {
            dichSost = r_q_record_string.substring(76, 77);
        }
        String dichIntArt2 = "NO";
        if (r_q_record_string.substring(2173, 2174).equals("1")) {
            dichIntArt2 = "SI";
        }
        // The two-character field at 389..391 is trimmed. Blank, "0" or "00" leave "NO". Otherwise
        // IVC types show "SI" and every other type shows the code itself, e.g. "05" prints as "05"
        // for IRA.
        if (!r_q_record_string.substring(389, 391).trim().equals("")
            && !r_q_record_string.substring(389, 391).trim().equals("0")
            && !r_q_record_string.substring(389, 391).trim().equals("00")) {
            if (r_q_record_string.substring(27, 30).startsWith("IVC")) {
                evEccez = "SI";
            } else {
                evEccez = r_q_record_string.substring(389, 391).trim();
            }
        }
        String errCont = "NO";
        if (r_q_record_string.substring(2326, 2327).equals("1")) {
            errCont = "SI";
        }
        String contSep = "NO";
        String ComGruppo = "NO";
        String codRegione = "---";
        // The region code defaults to "---" and is stored untrimmed when present, so a one-digit
        // value keeps its padding character.
        if (!r_q_record_string.substring(1975, 1977).trim().equals("00")
            && !r_q_record_string.substring(1975, 1977).trim().equals("0")
            && !r_q_record_string.substring(1975, 1977).trim().equals("")) {
            codRegione = r_q_record_string.substring(1975, 1977);
        }
        if (r_q_record_string.substring(2111, 2112).trim().equals("1")) {
            contSep = "SI";
        }
        if (r_q_record_string.substring(2112, 2113).trim().equals("1")) {
            ComGruppo = "SI";
        }
        Vector<String> v = new Vector<String>();
        // IVA is matched with equals, the later branches with startsWith. On a three-character
        // slice with a three-character prefix, both behave as equality.
        if (r_q_record_string.substring(27, 30).equals("IVA")) {
            v.addElement("Dichiarazione correttiva nei termini : " + dichCorr);
            v.addElement("Dichiarazione integrativa : " + dichSost);
        } else if (r_q_record_string.substring(27, 30).equals("IRA")) {
            v.addElement("Codice regione o provincia autonoma  : " + codRegione);
            v.addElement("Dichiarazione correttiva nei termini : " + dichCorr);
            v.addElement("Dichiarazione integrativa : " + dichSost);
            v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: " + dichIntArt2);
            v.addElement("Dichiarazione integrativa errori contabili: " + errCont);
            v.addElement("Eventi eccezionali        : " + evEccez);
        } else if (r_q_record_string.substring(27, 30).startsWith("IVC")) {
            v.addElement("Contabilita' separata     : " + contSep);
            v.addElement("Eventi eccezionali        : " + evEccez);
            // The label is split across two Vector elements, so IVC yields four lines rather than
            // three.
            v.addElement("Comunicazione di ente o societa' aderente ");
            v.addElement("ad un gruppo IVA: " + ComGruppo);
        } else if (r_q_record_string.substring(27, 30).startsWith("77S")) {
            v.addElement("Dichiarazione correttiva nei termini : " + dichCorr);
            v.addElement("Dichiarazione integrativa : " + dichSost);
            v.addElement("Eventi eccezionali        : " + evEccez);
        } else if (r_q_record_string.substring(27, 30).startsWith("770")) {
            // The 17-character protocol at 2182..2199 is trimmed and then cleared unless exactly
            // 17 characters remain and Utilita.isSequenceOfZero does not report it. A cleared
            // protocol prints "---" and the progressive is ignored.
            String protGest = r_q_record_string.substring(2182, 2199).trim();
            if (protGest == null || protGest.length() != 17 || Utilita.isSequenceOfZero(protGest)) {
                protGest = "";
            }
            // The six-character progressive is used untrimmed and only paired with a valid
            // protocol, as "protocol - progressive" on its own line.
            String progGest = r_q_record_string.substring(2199, 2205);

            v.addElement("Dichiarazione correttiva nei termini : " + dichCorr);
            v.addElement("Dichiarazione integrativa : " + dichSost);
            if (protGest.trim().equals("")) {
                v.addElement("Protocollo dichiarazione inviata: ---");
            } else {
                v.addElement("Protocollo dichiarazione inviata: ");
                v.addElement(protGest + " - " + progGest);
            }
            v.addElement("Eventi eccezionali        : " + evEccez);
        }
        return v;
    }

    /**
     * Unlike get, the last five lines are appended for every type code, including unrecognised
     * ones. The type code only decides the extra lines placed before them.
     */
    public static Vector<String> getUnico(String r_q_record) {
        // ************************************
        // Tipo dichiarazione
        // ************************************
        String dichCorr = "NO";
        String evEccez = "NO";
        if (r_q_record.substring(75, 76).equals("1")) {
            dichCorr = "SI";
        }
        String dichSost = "NO";
        if (!r_q_record.substring(76, 77).trim().equals("0")
            && !r_q_record.substring(76, 77).trim().equals("")) {
            dichSost = r_q_record.substring(76, 77);
        }
        String dichIntArt2 = "NO";
        if (r_q_record.substring(2173, 2174).equals("1")) {
            dichIntArt2 = "SI";
        }
        if (!r_q_record.substring(389, 391).trim().equals("")
            && !r_q_record.substring(389, 391).trim().equals("0")
            && !r_q_record.substring(389, 391).trim().equals("00")) {
            evEccez = r_q_record.substring(389, 391).trim();
        }
        String tRW = "NO";
        String tVO = "NO";
        String tAC = "NO";
        String tParametri = "NO";
        String settoreDich = "NO";
        String rw = "";

        String flag_Consolidato = "NO";
        String flag_Trasparenza = "NO";
        String flag_ConsolidatoNazionale = "NO";
        String flag_ConsolidatoMondiale = "NO";
        String flag_Trust = "---";
        String flag_addizionaleIRES = "NO";
        String errCont = "NO";
        // Each of these single-character fields at 384, 385, 386 and 388 shows its value with a
        // leading space when it is neither blank nor "0", and stays "NO" otherwise. Offset 387,
        // read separately below, is the ISA flag and is only "SI" on "1".
        if (!r_q_record.substring(384, 385).trim().equals("0")
            && !r_q_record.substring(384, 385).trim().equals("")) {
            tRW = " " + r_q_record.substring(384, 385);
        }
        if (!r_q_record.substring(385, 386).trim().equals("0")
            && !r_q_record.substring(385, 386).trim().equals("")) {
            tVO = " " + r_q_record.substring(385, 386);
        }
        if (!r_q_record.substring(386, 387).trim().equals("0")
            && !r_q_record.substring(386, 387).trim().equals("")) {
            tAC = " " + r_q_record.substring(386, 387);
        }
        if (!r_q_record.substring(388, 389).trim().equals("0")
            && !r_q_record.substring(388, 389).trim().equals("")) {
            tParametri = " " + r_q_record.substring(388, 389);
        }
        if (r_q_record.substring(2326, 2327).equals("1")) {
            errCont = "SI";
        }
        if (r_q_record.substring(387, 388).trim().equals("1")) {
            settoreDich = "SI";
        }
        if (r_q_record.substring(391, 392).trim().equals("1")) {
            flag_Consolidato = "SI";
        }
        if (r_q_record.substring(392, 393).trim().equals("1")) {
            flag_Trasparenza = "SI";
        }
        if (r_q_record.substring(393, 394).trim().equals("1")) {
            flag_ConsolidatoNazionale = "SI";
        }
        if (r_q_record.substring(394, 395).trim().equals("1")) {
            flag_ConsolidatoMondiale = "SI";
        }
        // The trust flag defaults to "---" rather than "NO" and keeps the raw character when set.
        if (!r_q_record.substring(602, 603).trim().equals("")
            && !r_q_record.substring(602, 603).trim().equals("0")) {
            flag_Trust = r_q_record.substring(602, 603);
        }
        // The additional IRES flag becomes "SI" for either "1" or "2" at offset 381.
        if (r_q_record.substring(381, 382).trim().equals("1")
            || r_q_record.substring(381, 382).trim().equals("2")) {
            flag_addizionaleIRES = "SI";
        }
        Vector<String> v = new Vector<String>();
        if (r_q_record.substring(27, 30).equals("CNM")) {
            v.addElement("Consolidato nazionale                : " + flag_ConsolidatoNazionale);
            v.addElement("Consolidato mondiale                 : " + flag_ConsolidatoMondiale);
        } else if (r_q_record.substring(27, 30).startsWith("R")) {
            if (!r_q_record.substring(27, 30).trim().equals("RSC")) {
                rw = "Quadro RW: " + tRW + "   Quadro VO: " + tVO + "   ";
            } else {
                rw = "Quadro VO: " + tVO + "   ";
            }
        }
        String rw1 = "";
        // The ISA part is added only for these four type codes.
        if ((r_q_record.substring(27, 30).trim().equals("RPF")) || (r_q_record.substring(27, 30).trim().equals("RNC")) || (r_q_record.substring(27, 30).trim().equals("RSC"))
            || (r_q_record.substring(27, 30).trim().equals("RSP"))) {
            rw1 = "ISA: " + settoreDich;
        }
        String rw2 = "";
        if (r_q_record.substring(27, 30).trim().equals("RNC")) {
            rw2 = "  Trust: " + flag_Trust;
        }
        // Every type except CNM gets the quadro line. For a type that is neither CNM nor
        // R-prefixed, rw is empty, so the line starts at "Quadro AC".
        if (!r_q_record.substring(27, 30).trim().equals("CNM")) {
            v.addElement(rw + "Quadro AC: " + tAC + "   " + rw1 + rw2);
        }
        // Only RSC gets the extra consolidation, transparency, trust and IRES line, placed before
        // the common tail.
        if (r_q_record.substring(27, 30).trim().equals("RSC")) {
            v.addElement("Consolidato: " + flag_Consolidato + "  Trasparenza: " + flag_Trasparenza + "  Trust: " + flag_Trust + "  Addizionale IRES: " + flag_addizionaleIRES);
        }
        v.addElement("Dichiarazione correttiva nei termini : " + dichCorr);
        v.addElement("Dichiarazione integrativa : " + dichSost);
        v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: " + dichIntArt2);
        v.addElement("Dichiarazione integrativa errori contabili: " + errCont);
        v.addElement("Eventi eccezionali        : " + evEccez);
        return v;
    }
}
