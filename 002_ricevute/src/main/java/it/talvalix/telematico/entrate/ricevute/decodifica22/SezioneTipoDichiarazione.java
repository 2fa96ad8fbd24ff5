/*
 * Turns one fixed-width receipt record into display lines describing the declaration type, reading
 * one- or two-character flags at fixed offsets and mapping them to "SI", "NO", "---" or the raw
 * character. get handles records whose three-character type code at offsets 27 to 30 is IVA, IRA,
 * IVC, 77S or 770, while getUnico handles CNM, codes starting with R and any other code. Both
 * methods are static, share no state and decode every flag before choosing which lines to emit.
 * Any record shorter than 2327 characters therefore throws StringIndexOutOfBoundsException
 * whatever its type.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

public class SezioneTipoDichiarazione {

    /**
     * Flags are decoded up front and the type code then picks which of them become lines, so
     * values such as the region code are computed for every record but printed only for IRA; a
     * code matching none of the five branches yields an empty Vector.
     */
    static public Vector<String> get(String recordR_Q_string )
    {
        String dichCorr = "NO";
        String evEccez = "NO";
        if ( recordR_Q_string.substring(75,76).equals("1") )
            dichCorr = "SI";
        if ( recordR_Q_string.substring(75,76).equals("1") )
            dichCorr = "SI";

        // dichiarazioni integrative errori formali
        String dichSost = "NO";
        // Any character other than '0' or a blank is shown as it stands, e.g. '2' yields "2", so
        // this field can carry more than a yes or no answer.
        if ( !recordR_Q_string.substring(76,77).equals("0")
            && !recordR_Q_string.substring(76,77).trim().equals("")
            )
            dichSost = recordR_Q_string.substring(76,77);

        // Dichiarazione integrativa art.2,co.8-ter, DPR 322/98
        String dichIntArt2 = "NO";
        if ( recordR_Q_string.substring(2173,2174).equals("1") )
            dichIntArt2 = "SI";

        // evento eccezionale
        if ( !recordR_Q_string.substring(389,391).trim().equals("")
            && !recordR_Q_string.substring(389,391).trim().equals("0")
            && !recordR_Q_string.substring(389,391).trim().equals("00")
            ) {
            // Reached only for a non-blank two-character code other than "0" or "00"; IVC records
            // reduce it to "SI", others show the trimmed code, so " 5" prints as "5" while "05"
            // passes the filter and prints as "05".
            if (recordR_Q_string.substring(27, 30).startsWith("IVC")) {
                evEccez = "SI";
            } else {
                evEccez = recordR_Q_string.substring(389, 391).trim();
            }
        }

	    // dichiarazioni integrative errori contabili rilevanti agli effetti delle imposte sul reddito
        String errCont = "NO";
        if ( recordR_Q_string.substring(2326,2327).equals("1") )
            errCont = "SI";

        // The separate-accounting and group flags are printed only in the IVC branch.
        String contSep = "NO";
        String ComGruppo = "NO";
        String codRegione = "---";

        // The region code is copied untrimmed, so " 7" keeps its leading space, while a blank or
        // zero field leaves the "---" placeholder.
        if ( !recordR_Q_string.substring(1975,1977).trim().equals("00")
            && !recordR_Q_string.substring(1975,1977).trim().equals("0")
            && !recordR_Q_string.substring(1975,1977).trim().equals("")
            )
            codRegione = recordR_Q_string.substring(1975,1977);
        if ( recordR_Q_string.substring(2111,2112).trim().equals("1") )
            contSep = "SI";
        if ( recordR_Q_string.substring(2112,2113).trim().equals("1") )
            ComGruppo = "SI";

        Vector<String> v = new Vector<String>();

        // IVA and IRA are matched with equals and the others with startsWith; because the
        // substring is exactly three characters long, both tests accept the same values.
        if (recordR_Q_string.substring(27, 30).equals("IVA")) {
            v.addElement("Dichiarazione correttiva nei termini : " + dichCorr);
            v.addElement("Dichiarazione integrativa : " + dichSost);

        } else if (recordR_Q_string.substring(27, 30).equals("IRA")) {
            v.addElement("Codice regione o provincia autonoma  : " + codRegione);
            v.addElement("Dichiarazione correttiva nei termini : " + dichCorr);
            v.addElement("Dichiarazione integrativa : " + dichSost);
            v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: " + dichIntArt2);
            v.addElement("Dichiarazione integrativa errori contabili: " + errCont);
            v.addElement("Eventi eccezionali        : " + evEccez);
        } else if (recordR_Q_string.substring(27, 30).startsWith("IVC")) {
            v.addElement("Contabilita' separata     : " + contSep);
            v.addElement("Eventi eccezionali        : " + evEccez);
             // The group-membership label is split over two Vector elements, so the caller shows
             // it as two lines with the value on the second.
             v.addElement("Comunicazione di ente o societa' aderente ");
             v.addElement("ad un gruppo IVA: " + ComGruppo);
        } else if (recordR_Q_string.substring(27, 30).startsWith("77S")) {
            v.addElement("Dichiarazione correttiva nei termini : " + dichCorr);
            v.addElement("Dichiarazione integrativa : " + dichSost);
            v.addElement("Eventi eccezionali        : " + evEccez);
        } else if (recordR_Q_string.substring(27, 30).startsWith("770")) {
            // The 17-character protocol is trimmed and treated as absent when it is no longer
            // exactly 17 characters, such as a partly blank field, or when
            // Utilita.isSequenceOfZero accepts it.
            String protGest = recordR_Q_string.substring(2182,2199).trim();
            if ( protGest == null || protGest.length() != 17 || Utilita.isSequenceOfZero(protGest) )
                protGest = "";
            // The six-character sequence number is kept untrimmed and printed only when a protocol
            // is present, as "protocol - sequence" on its own line.
            String progGest = recordR_Q_string.substring(2199,2205);
            v.addElement("Dichiarazione correttiva nei termini : " + dichCorr);
            v.addElement("Dichiarazione integrativa : " + dichSost);
            if(protGest.trim().equals("")){
                v.addElement("Protocollo dichiarazione inviata: ---");
            } 
            else {
                v.addElement("Protocollo dichiarazione inviata: ");
                v.addElement(protGest + " - " + progGest);
            }
            v.addElement("Eventi eccezionali        : " + evEccez);
        }
        return v;
    }


    /**
     * Unlike get, every type except CNM gets the combined section line, and every type, CNM
     * included, ends with the same five declaration lines; the exceptional-event code is shown
     * trimmed with no type-specific override.
     */
    static public Vector<String> getUnico(String recordR_Q)
    {
        String dichCorr = "NO";
        String evEccez = "NO";
        if ( recordR_Q.substring(75,76).equals("1") )
            dichCorr = "SI";

        String dichSost = "NO";

        if ( recordR_Q.substring(76,77).trim().equals("0")
            || recordR_Q.substring(76,77).trim().equals(""))
            dichSost = "NO";
        else
            dichSost =  recordR_Q.substring(76,77);

        // Dichiarazione integrativa art.2,co.8-ter, DPR 322/98
        String dichIntArt2 = "NO";
        if ( recordR_Q.substring(2173,2174).equals("1") )
            dichIntArt2 = "SI";

        // evento eccezionale
        if ( !recordR_Q.substring(389,391).trim().equals("")
            && !recordR_Q.substring(389,391).trim().equals("0")
            && !recordR_Q.substring(389,391).trim().equals("00")


            )
            evEccez = recordR_Q.substring(389,391).trim();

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




       // Each section flag becomes its character prefixed by a space, e.g. '1' gives " 1", or
       // stays "NO" when the character is '0' or blank.
       if ( !recordR_Q.substring(384,385).trim().equals("0")
            && !recordR_Q.substring(384,385).trim().equals("")
            )

            tRW = " " + recordR_Q.substring(384,385);

        if ( !recordR_Q.substring(385,386).trim().equals("0")
            && !recordR_Q.substring(385,386).trim().equals("")
            )
            tVO = " " + recordR_Q.substring(385,386);

        if ( !recordR_Q.substring(386,387).trim().equals("0")
            && !recordR_Q.substring(386,387).trim().equals("")
            )
            tAC = " " + recordR_Q.substring(386,387);

        if ( !recordR_Q.substring(388,389).trim().equals("0")
            && !recordR_Q.substring(388,389).trim().equals("")
           )
           tParametri = " " +recordR_Q.substring(388,389);

        // dichiarazioni integrative errori contabili
	    if ( recordR_Q.substring(2326,2327).equals("1") )
            errCont = "SI";

        if ( recordR_Q.substring(387,388).trim().equals("1") )
            settoreDich = "SI";

        if ( recordR_Q.substring(391,392).trim().equals("1") )
            flag_Consolidato = "SI";

        if ( recordR_Q.substring(392,393).trim().equals("1") )
            flag_Trasparenza = "SI";

        if ( recordR_Q.substring(393,394).trim().equals("1") )
            flag_ConsolidatoNazionale = "SI";

        if ( recordR_Q.substring(394,395).trim().equals("1") )
            flag_ConsolidatoMondiale = "SI";

        // The trust flag defaults to "---" rather than "NO" and is copied as it stands when set;
        // it is printed only for RNC and RSC.
        if ( !recordR_Q.substring(602,603).trim().equals("")
            && !recordR_Q.substring(602,603).trim().equals("0") )
            flag_Trust = recordR_Q.substring(602,603);

        // Both '1' and '2' count as set for the additional IRES flag; any other character leaves
        // "NO".
        if ( recordR_Q.substring(381,382).trim().equals("1")
          || recordR_Q.substring(381,382).trim().equals("2") )
            flag_addizionaleIRES = "SI";


        Vector<String> v = new Vector<String>();
        // CNM records get only these two consolidation lines and are left out of the section line
        // below.
        if (recordR_Q.substring(27, 30).equals("CNM")) {
                v.addElement("Consolidato nazionale                : " + flag_ConsolidatoNazionale);
                v.addElement("Consolidato mondiale                 : " + flag_ConsolidatoMondiale);
        }
        else if (recordR_Q.substring(27, 30).startsWith("R")) {
                 // Among codes starting with R, RSC omits the RW section; codes outside this
                 // branch leave rw empty, so their section line starts with "Quadro AC".
                 if ( !recordR_Q.substring(27,30).trim().equals("RSC"))
                     rw = "Quadro RW: " +  tRW + "   Quadro VO: " +  tVO + "   " ;
                 else
                     rw = "Quadro VO: " +  tVO + "   ";
                }
        String rw1 = "";

        // Only these four codes append the ISA indicator, taken from offset 387.
        if (recordR_Q.substring(27, 30).trim().equals("RPF") ||
            recordR_Q.substring(27, 30).trim().equals("RNC")  ||
            recordR_Q.substring(27, 30).trim().equals("RSC")  ||
            recordR_Q.substring(27, 30).trim().equals("RSP")  )
                rw1 = "ISA: " +  settoreDich;

        String rw2 = "";
        if (recordR_Q.substring(27, 30).trim().equals("RNC"))
                rw2 = "  Trust: " +  flag_Trust ;
        // Worked example: an RSC record with VO flag '1', AC flag '0' and ISA flag '1' gives
        // "Quadro VO:  1   Quadro AC: NO   ISA: SI".
        if (!recordR_Q.substring(27, 30).trim().equals("CNM")) {
                v.addElement(rw + "Quadro AC: " +  tAC + "   " + rw1 + rw2 );
        }

        // RSC adds one more line gathering the consolidation, transparency, trust and additional
        // IRES flags.
        if (recordR_Q.substring(27, 30).trim().equals("RSC"))
                v.addElement("Consolidato: " + flag_Consolidato +
                           "  Trasparenza: " + flag_Trasparenza +
                           "  Trust: " + flag_Trust +
                           "  Addizionale IRES: " + flag_addizionaleIRES);


        // These five lines are appended for every record type, after any type-specific lines.
        v.addElement("Dichiarazione correttiva nei termini : " + dichCorr);
        v.addElement("Dichiarazione integrativa : " + dichSost);
        v.addElement("Dichiarazione integrativa art.2, co.8-ter, DPR 322/98: " + dichIntArt2);
        v.addElement("Dichiarazione integrativa errori contabili: " + errCont);
        v.addElement("Eventi eccezionali        : " + evEccez);

        return v;

    }

}
