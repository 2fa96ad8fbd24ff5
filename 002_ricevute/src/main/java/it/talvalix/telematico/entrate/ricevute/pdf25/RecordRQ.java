/*
 * Reads fixed-position fields from a receipt record string held by the parent class and turns them
 * into display lines for the PDF receipt. getProtocollo builds the protocol heading, getVisto
 * reports which tax code carries the visto and in what role, and getSuperBonus reports a single
 * flag. Each method slices the record by absolute offsets, so a record shorter than the largest
 * offset it reads makes substring throw StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import java.util.Vector;

public class RecordRQ extends it.talvalix.telematico.entrate.ricevute.RecordRQ
{
    public RecordRQ(String recordR_Q_String)
    {
        super(recordR_Q_String);
    }


    /**
     * Returns only the 17-character protocol unless character 17 is R or Q; otherwise it appends
     * the given receipt type and a date. A Q record omits the six-character progressive number at
     * offsets 32-38, while an R record shows it after " - ". The verb is "trasmessa" when the flag
     * character is 2, 3 or 4 and "presentata" otherwise. The flag is read at offset 54 when
     * offsets 27-30 start with INP in any case, and at offset 604 otherwise.
     */
    public String getProtocollo(String tipoRicevuta)
    {
        String rigaProt = "";

        String Protocollo = this.recordRQ_string.substring(0, 17);
        String Progressivo = this.recordRQ_string.substring(32, 38);

        String dataPres = "";
        // The first six protocol characters are read as year, month and day pairs and reordered,
        // so a protocol starting "250317" gives "17/03/2025".
        dataPres = Protocollo.substring(4, 6) + "/" + Protocollo.substring(2, 4) + "/20" + Protocollo.substring(0, 2);

        if (  this.recordRQ_string.substring(17, 18).equals("R")  ||  this.recordRQ_string.substring(17, 18).equals("Q")  )
        {
            if (this.recordRQ_string.substring(27, 30).toUpperCase().startsWith("INP"))
            {
                if (this.recordRQ_string.substring(54, 55).trim().equals("2") || this.recordRQ_string.substring(54, 55).trim().equals("3") || this.recordRQ_string.substring(54, 55).trim().equals("4"))
                {
                    if (this.recordRQ_string.substring(17, 18).equals("Q"))
                    {
                        rigaProt = Protocollo + "  " + tipoRicevuta + " trasmessa il " + dataPres;
                    }
                    else
                    {
                        rigaProt = Protocollo + " - " + Progressivo + "  " + tipoRicevuta + " trasmessa il " + dataPres;
                    }
                }
                else
                {
                    if (this.recordRQ_string.substring(17, 18).equals("Q"))
                    {
                        rigaProt = Protocollo + "  " + tipoRicevuta + " presentata il " + dataPres;
                    }
                    else
                    {
                        rigaProt = Protocollo + " - " + Progressivo + "  " + tipoRicevuta + " presentata il " + dataPres;
                    }
                }
            }
            else
            {
                // These records carry the same flag at offset 604, so they must be at least 605
                // characters long.
                if (this.recordRQ_string.substring(604, 605).trim().equals("2") || this.recordRQ_string.substring(604, 605).trim().equals("3") || this.recordRQ_string.substring(604, 605).trim().equals("4"))
                {
                    if (this.recordRQ_string.substring(17, 18).equals("Q"))
                    {
                        rigaProt = Protocollo + "  " + tipoRicevuta + " trasmessa il " + dataPres;
                    }
                    else
                    {
                        rigaProt = Protocollo + " - " + Progressivo + "  " + tipoRicevuta + " trasmessa il " + dataPres;
                    }
                }
                else
                {
                    if (this.recordRQ_string.substring(17, 18).equals("Q"))
                    {
                        rigaProt = Protocollo + "  " + tipoRicevuta + " presentata il " + dataPres;
                    }
                    else
                    {
                        rigaProt = Protocollo + " - " + Progressivo + "  " + tipoRicevuta + " presentata il " + dataPres;
                    }
                }
            }
        }
        else
        {
            rigaProt = Protocollo;
        }

        return rigaProt;
    }


    /**
     * Reads the visto tax code at offsets 292-308 and the C.A.F. code at 308-319; a trimmed field
     * that is blank, zero-filled or "0" stays "---". Always returns three lines in the order
     * manager, C.A.F., professional, and at most one of the two role lines receives the visto
     * code.
     */
    @Override
    public Vector<String> getVisto()
    {
        String CFVisto = "---";
        String CFCaf = "---";
        String CFProf = "---";


        String CFRespCaf = "---";

        if (!this.recordRQ_string.substring(292, 308).trim().equals(""))
        {
            if (!this.recordRQ_string.substring(292, 308).trim().equals("0000000000000000"))
            {
                if (!this.recordRQ_string.substring(292, 308).trim().equals("0"))
                {
                    CFVisto = this.recordRQ_string.substring(292, 308).trim();
                }
            }
        }
        if (!this.recordRQ_string.substring(308, 319).trim().equals(""))
        {
            if (!this.recordRQ_string.substring(308, 319).trim().equals("00000000000"))
            {
                if (!this.recordRQ_string.substring(308, 319).trim().equals("0"))
                {
                    CFCaf = this.recordRQ_string.substring(308, 319).trim();
                }
            }
        }

        Vector<String> v = new Vector<String>();

        // with a C.A.F. the visto belongs to its manager, otherwise to the professional
        if (!CFCaf.trim().equals("---"))
        {
            CFRespCaf = CFVisto;
        }
        else
        {
            CFProf = CFVisto;
        }

        v.addElement("Codice fiscale responsabile C.A.F.: " + CFRespCaf);
        v.addElement("Codice fiscale C.A.F.: " + CFCaf);
        v.addElement("Codice fiscale professionista     : " + CFProf);

        return v;
    }


    /**
     * Returns "Presenza Visto Superbonus: SI" only when the character at offset 2077 is "1", and
     * "NO" for any other value; the record must reach at least 2078 characters.
     */
    public String getSuperBonus()
    {
        String CFSuperbonus = new String();

        CFSuperbonus = this.recordRQ_string.substring(2077, 2078);
        if (CFSuperbonus.equals("1"))
        {
            CFSuperbonus = "SI";
        }
        else
        {
            CFSuperbonus = "NO";
        }

        CFSuperbonus = "Presenza Visto Superbonus: " + CFSuperbonus;

        return CFSuperbonus;
    }
}
