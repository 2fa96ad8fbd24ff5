/*
 * Decodes the diagnostic section of a receipt record into display lines, and formats one phrase
 * about the choice recorded from offset 2309 onward. getIrreg walks five 106-character diagnostic
 * blocks. For each non-blank code it either gets a multi-line text from DiaDecoder through
 * leggiDiagn or builds the code, module, field and value lines itself with a LeggiScarti
 * description. It then appends footnotes about repeated errors and further error counts.
 * get8XMilleDichiarante is independent, and every method is static with no shared state.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica20;

import finanze.IDTE.generale2020.DiaDecoder;

import it.talvalix.telematico.entrate.ricevute.util.LeggiScarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

public class UtilitaAnnuale
{
    /**
     * tipoRich 1 suppresses the header, the asterisk marks and every closing footnote. A failed
     * description lookup discards all lines built so far and returns a single "ERRORE" element.
     * The record must reach offset 1807, and 2280 when code 0108 appears.
     */
    public static Vector<String> getIrreg(final int tipoRich, final String recordR_Q, final String tipoChiamata)
    {
        Vector<String> v = new Vector<String>();
        String elemento = recordR_Q;
        String importo = "";
        boolean aster = false;
        // offset of the current diagnostic block (106 characters each)
        int x = 622;
        String codErrore = "";
        String modulo = "";
        String codCampo = "";
        String campoApp = "";
        String campoApp2 = "";
        String ast = "";
        String descr = "";
        int cod_descr = 0;
        // These are the first and last record progressives, shown as a range in the header.
        final String Progressivo = elemento.substring(18, 27);
        final String Progressivo2 = elemento.substring(605, 614);
        String id_dichiar = elemento.substring(54, 74);
        // The header is added only when the first block has data at x+18..x+22 and tipoRich is not
        // 1. A five-character identifier on an IRA16 supply is shown in place of the range.
        if (!elemento.substring(x + 18, x + 22).trim().equals("") && tipoRich != 1)
        {
            if (id_dichiar.trim().length() == 5 && elemento.substring(27, 32).startsWith("IRA16") && tipoRich != 1)
            {
                v.addElement("Identificativo dichiarazione: " + id_dichiar + " ");
            }
            else
            {
                v.addElement("Record da " + Progressivo + "  a  " + Progressivo2 + " ");
            }
        }
        // q only counts the five blocks; x advances by 106 at the end of each pass, so the blocks
        // start at 622, 728, 834, 940 and 1046.
        for (int q = 1; q < 6; ++q)
        {
            if (!elemento.substring(x + 19, x + 23).trim().equals(""))
            {
                // Integer.valueOf throws NumberFormatException on a non-numeric code. Example:
                // "1203" gives 1203 and is decoded by DiaDecoder, while "0108" gives 108 and is
                // formatted locally.
                cod_descr = Integer.valueOf(elemento.substring(x + 19, x + 23).trim());
                modulo = "";
                if (cod_descr > 999)
                {
                    // Passes the five-character supply code and the first 105 characters of the
                    // block, which leaves out the asterisk column.
                    descr = leggiDiagn(elemento.substring(27, 32), elemento.substring(x, x + 105));
	                final String[] righe = Utilita.splittaRighe(descr);
	                if (descr.equals("") || righe.length <= 0) {
		                v = new Vector<String>();
	                	v.addElement("ERRORE");
	                    return v;
	                }
	                v.addElement("");
		            for (int i = 0; i < righe.length; ++i)
		                v.addElement(righe[i] + " ");
                }
	            else {
	                codErrore = elemento.substring(x + 19, x + 23).trim();
	                modulo = "";
	                if (!elemento.substring(x + 31, x + 39).trim().equals("") && !elemento.substring(x + 31, x + 39).trim().equals("00000000") && !elemento.substring(x + 31, x + 39).trim().equals("0")) {
	                    modulo = "        N. Modulo: " + elemento.substring(x + 31, x + 39).trim();
	                }
	                campoApp = "        Codice campo: ";
	                String campoApp3 = "";
	                // The two characters at x+17 select the field label. '0' gives "Progr. campo",
	                // with "(rec. A)" when the module is zero; '1' or '3' give "(rec. B)"; '5'
	                // hides the field entirely. Code 0108 tags "(rec. M)" and adds the sede from
	                // 2277–2280, and code 0007 drops the field label.
	                if (elemento.substring(x + 17, x + 19).trim().equals("00") || elemento.substring(x + 17, x + 19).trim().equals("0")) {
	                    campoApp = "        Progr. campo: ";
	                    if (elemento.substring(x + 31, x + 39).trim().equals("00000000") || elemento.substring(x + 31, x + 39).trim().equals("0")) {
	                        campoApp3 = " (rec. A)";
	                    }
	                }
	                if (elemento.substring(x + 17, x + 19).trim().equals("01") || elemento.substring(x + 17, x + 19).trim().equals("1")) {
	                    campoApp = "        Progr. campo: ";
	                    campoApp3 = " (rec. B)";
	                }
	                if (elemento.substring(x + 17, x + 19).trim().equals("03") || elemento.substring(x + 17, x + 19).trim().equals("3")) {
	                    campoApp = "        Progr. campo: ";
	                    campoApp3 = " (rec. B)";
	                }
	                campoApp2 = "";
	                codCampo = elemento.substring(x + 23, x + 31).trim();
	                if (elemento.substring(x + 19, x + 23).equals("0108")) {
	                    campoApp3 = " (rec. M)";
	                    campoApp2 = " - sede: " + elemento.substring(2277, 2280);
	                }
	                if (elemento.substring(x + 19, x + 23).equals("0007")) {
	                    codCampo = "";
	                    campoApp = "";
	                }
	                if (elemento.substring(x + 17, x + 19).trim().equals("05") || elemento.substring(x + 17, x + 19).trim().equals("5")) {
	                    codCampo = "";
	                    campoApp = "";
	                    campoApp3 = "";
	                }
	                v.addElement("");
	                v.addElement("Codice errore: " + codErrore + modulo + campoApp + codCampo + campoApp3);
	                // Type 3 ends the whole method after its description from x+55..x+90, so later
	                // blocks and every footnote are skipped.
	                if (elemento.substring(x + 17, x + 19).trim().equals("03") || elemento.substring(x + 17, x + 19).trim().equals("3")) {
	                    descr = elemento.substring(x + 55, x + 90).trim();
	                    v.addElement(descr + " ");
	                    return v;
	                }
	                // LeggiScarti receives the last two characters of the supply code, the error
	                // code and tipoChiamata. A blank description aborts with "ERRORE".
	                final LeggiScarti ls = new LeggiScarti(elemento.substring(30, 32), codErrore, tipoChiamata);
	                descr = ls.getDescrizione();
	                
	                if (descr.trim().equals("")) {
	                	v = new Vector<String>();
	                	v.addElement("ERRORE");
	                    return v;
	                }
	                
					if (elemento.substring(x + 19, x + 23).equals("0007")) {
	                    v.addElement(descr + " ");
	                }
	                else {
	                    v.addElement(descr);
	                    importo = "";
	                    // The 32-character value is kept untrimmed inside the brackets. A "*" at
	                    // x+105 marks the error as repeated and turns on the footnote below.
	                    importo = elemento.substring(x + 39, x + 71);
	                    ast = "";
	                    if (tipoRich != 1 && elemento.substring(x + 105, x + 106).trim().equals("*")) {
	                        ast = "  *";
	                        aster = true;
	                    }
	                    v.addElement("Valore: [" + importo + campoApp2 + "]" + ast + " ");
		            }
	            }
            }
            x += 106;
        }
        if (tipoRich == 1) {
            return v;
        }
        if (aster) {
            v.addElement(" ");
            v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'volte.");
        }
        // The counters at 1152–1155 and 1155–1158 are three digits each, and Integer.valueOf drops
        // leading zeros, so "012" prints as 12.
        if (!elemento.substring(1152, 1155).trim().equals("") && !elemento.substring(1152, 1155).trim().equals("000")) {
            v.addElement(" ");
            v.addElement("Esistono ulteriori " + Integer.valueOf(elemento.substring(1152, 1155)).intValue() + " errori di tipo formale che comportano lo scarto della" + "dichiarazione.");
        }
        if (!elemento.substring(1155, 1158).trim().equals("") && !elemento.substring(1155, 1158).trim().equals("000")) {
            v.addElement(" ");
            v.addElement("Esistono ulteriori " + Integer.valueOf(elemento.substring(1155, 1158)).intValue() + " campi con incongruenze nei dati che comportano lo scarto" + "della dichiarazione.");
        }
        // Any character at 1806 other than blank or '0' adds the note about further errors.
        if (!elemento.substring(1806, 1807).trim().equals("") && !elemento.substring(1806, 1807).trim().equals("0")) {
            v.addElement(" ");
            v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
        }
        return v;
    }

    /**
     * Decodes one diagnostic block with the DiaDecoder instance for the supply code, then trims
     * the text and passes it through Utilita.replaceCaratteriSpeciali. Any exception is printed
     * and "" is returned, which getIrreg turns into "ERRORE".
     */
    private static String leggiDiagn(final String codFornitura, final String recordDiagn)
    {
        String descr = "";
        try
        {
            DiaDecoder DD = null;
            DD = DiaDecoder.getInstance(codFornitura);
            descr = DD.decodificaDiagnostico(recordDiagn).trim();

            descr = Utilita.replaceCaratteriSpeciali(descr);
            return descr;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return descr;
    }

    /**
     * The flags at 2309 and 2310 decide the result. "00" gives " espressa" unless a choice is
     * found; '0' then any other character returns " espressa con anomalia" at once; "10" gives "
     * non espressa". Every other pair keeps "non espressa", without the leading space.
     */
    public static String get8XMilleDichiarante(String recR_Q)
    {
        String riga1 = "non espressa";
        String riga = "";
        boolean flag_scelte = true;

        // Choices are read only when both flags are '0'.
        if (!recR_Q.substring(2309, 2310).equals("0") || !recR_Q.substring(2310, 2311).equals("0"))
        {
            flag_scelte = false;
        }
        if (recR_Q.substring(2309, 2310).equals("0") && !recR_Q.substring(2310, 2311).equals("0"))
        {
            riga1 = " espressa con anomalia";
            return riga1;
        }
        if (recR_Q.substring(2309, 2310).equals("0") && recR_Q.substring(2310, 2311).equals("0"))
        {
            riga1 = " espressa";
        }
        if (recR_Q.substring(2309, 2310).equals("1") && recR_Q.substring(2310, 2311).equals("0"))
        {
            riga1 = " non espressa";
        }
        if (flag_scelte)
        {
            // The first flag set to '1', scanned from 2311 to 2323 in this order, selects the
            // name. For Stato, the digit at 2436 adds a suffix from 1 to 5; any other digit leaves
            // "Stato" alone.
            if (recR_Q.substring(2311, 2312).equals("1"))
            {
                riga = "Stato";
                if (recR_Q.substring(2436, 2437).equals("1"))
                {
                    riga += " - Fame nel mondo.";
                }
                else if (recR_Q.substring(2436, 2437).equals("2"))
                {
                    riga += " - Calamita'.";
                }
                else if (recR_Q.substring(2436, 2437).equals("3"))
                {
                    riga += " - Edilizia Scolastica.";
                }
                else if (recR_Q.substring(2436, 2437).equals("4"))
                {
                    riga += " - Assistenza ai rifugiati.";
                }
                else if (recR_Q.substring(2436, 2437).equals("5"))
                {
                    riga += " - Beni culturali.";
                }
            }
            else if (recR_Q.substring(2312, 2313).equals("1"))
            {
                riga = "Chiesa cattolica";
            }
            else if (recR_Q.substring(2313, 2314).equals("1"))
            {
                riga = "Unione Chiese cristiane avventiste del 7mo giorno";
            }
            else if (recR_Q.substring(2314, 2315).equals("1"))
            {
                riga = "Assemblee di Dio in Italia";
            }
            else if (recR_Q.substring(2315, 2316).equals("1"))
            {
                riga = "Chiesa Evangelica Valdese (Unione delle Chiese metodiste e Valdesi)";
            }
            else if (recR_Q.substring(2316, 2317).equals("1"))
            {
                riga = "Chiesa Evangelica Luterana in Italia";
            }
            else if (recR_Q.substring(2317, 2318).equals("1"))
            {
                riga = "Unione Comunita' Ebraiche Italiane";
            }
            else if (recR_Q.substring(2318, 2319).equals("1"))
            {
                riga = "Sacra arcidiocesi ortodossa d'Italia ed Esarcato per l'Europa Meridionale";
            }
            else if (recR_Q.substring(2319, 2320).equals("1"))
            {
                riga = "Chiesa Apostolica in Italia";
            }
            else if (recR_Q.substring(2320, 2321).equals("1"))
            {
                riga = "Unione Cristiana Evangelica Battista d'Italia";
            }
            else if (recR_Q.substring(2321, 2322).equals("1"))
            {
                riga = "Unione Buddhista Italiana";
            }
            else if (recR_Q.substring(2322, 2323).equals("1"))
            {
                riga = "Unione Induista Italiana";
            }
            else if (recR_Q.substring(2323, 2324).equals("1"))
            {
                riga = "Istituto Buddista Italiano Soka Gakkai (IBISG)";
            }
        }
        // When no choice flag is set, the earlier phrase is returned unchanged.
        if (!riga.trim().equals(""))
        {
            riga1 = riga;
        }
        return riga1;
    }
}
