/*
 * Turns a fixed-width receipt record (record R/Q) into readable text lines. getIrreg walks five
 * 106-character error blocks starting at offset 622 and builds lines for each filled block. Codes
 * above 999 are decoded through leggiDiagn; lower codes are described through LeggiScarti.
 * get8XMilleDichiarante and get5XMilleDichiarante read flag and choice positions in the same
 * record and return a single text. All methods are static and share no state, and every fixed
 * offset must lie inside the string passed in, or substring throws
 * StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica23;

import finanze.IDTE.generale2023.DiaDecoder;

import it.talvalix.telematico.entrate.ricevute.util.LeggiScarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

/**
 * Holds only static helpers, so it is used without creating an instance.
 */
public class UtilitaAnnuale {

    /**
     * Restituisce la lista degli errori contenuti in un record R. Il metodo
     * legge in un loop a partire dal 622° carattere gli errori e relativi
     * progressivi.
       @param recordR_Q record da cui leggere gli errori
     */
    public static Vector<String> getIrreg(int tipoRich, String recordR_Q, String tipoChiamata) {

        Vector<String> v = new Vector<String>();
        String elemento = recordR_Q;
        String importo = "";
        boolean aster = false;
        // Offset of the first error block; the blocks start at 622, 728, 834, 940 and 1046, so the
        // fifth one ends at 1151, just before the counters read at 1152.
        int x = 622;
        String codErrore = "";
        String modulo = "";
        String codCampo = "";
        String campoApp = "";
        String campoApp1 = "";
        String ast = "";
        String descr = "";
        int cod_descr = 0;
        // Offsets 18–26 and 605–613 are the two ends of the record range printed in the header
        // line when no identifier is used.
        String Progressivo = elemento.substring(18, 27);//Campo 1 - Progressivo del record
        String Progressivo1 = elemento.substring(605, 614);//Campo 1 - Progressivo del record

        String id_dichiar = elemento.substring(54, 74);//Identificativo Dich
        // The header is added only when offsets 640–643 of the first block are not blank and
        // tipoRich is not 1, so a record with no first error gets no header.
        if (!elemento.substring(x + 18, x + 22).trim().equals("") && tipoRich != 1) { // se c'e' errore ed e' richiesta di stampa dei quadri irregolari

            // The identifier replaces the range only when it trims to exactly 5 characters and the
            // supply code at 27–31 starts with "IRA16".
            if (id_dichiar.trim().length() == 5 && (elemento.substring(27, 32).startsWith("IRA16"))
                    && tipoRich != 1) { // se riga in scarto recupero identificativo dich.
                v.addElement("Identificativo dichiarazione: " + id_dichiar + " ");
            } else {
                v.addElement("Record da " + Progressivo + "  a  " + Progressivo1 + " ");
            }
        }

        for (int q = 1; q < 6; q++) {

            // A blank code at x+19..x+22 means the block is empty and is skipped; a non-numeric
            // code makes Integer.valueOf throw NumberFormatException.
            if (!elemento.substring(x + 19, x + 23).trim().equals("")) {//Recupero il codice errore 
                cod_descr = Integer.valueOf(elemento.substring(x + 19, x + 23).trim());
                modulo = "";
                // For example, "1203" gives 1203 and goes to the diagnostic decoder with the whole
                // 105-character block, while "0108" gives 108 and takes the declarative path
                // below.
                if (cod_descr > 999) {// si tratta di un codice maggiore di 999, pertanto e' di tipo diagnostico.
                    descr = leggiDiagn(elemento.substring(27, 32), elemento.substring(x, x + 105));
                    String[] righe = Utilita.splittaRighe(descr);
                    // On any decoding failure, the lines built so far are dropped and the single
                    // marker "ERRORE" is returned, so callers see either a full list or that
                    // marker.
                    if (descr.equals("") || righe.length <= 0) {// se il recupero della descrizione e' andato male
                        v = new Vector<String>();
                        v.addElement("ERRORE");
                        return v;
                    } else {
                        v.addElement("");
                        for (int i = 0; i < righe.length; i++) {
                            v.addElement(righe[i] + " ");
                        }

                    }
                } else {// Ho un codice errore relativo ad un dichiarativo, posso proseguire.

                    codErrore = elemento.substring(x + 19, x + 23).trim();

                    modulo = "";
                    // The module number is shown only when it is not blank, not "00000000" and not
                    // "0".
                    if (!elemento.substring(x + 31, x + 39).trim().equals("")
                            && !elemento.substring(x + 31, x + 39).trim().equals("00000000")
                            && !elemento.substring(x + 31, x + 39).trim().equals("0")) {
                        modulo = "        N. Modulo: " + elemento.substring(x + 31, x + 39).trim();
                    }

                    campoApp = "        Codice campo: ";
                    campoApp1 = "";

                    // The two characters at x+17 choose the field label. "00"/"0" gives "Progr.
                    // campo", plus "(rec. A)" when the module is zero, and "01"/"03" give "(rec.
                    // B)".
                    if (elemento.substring(x + 17, x + 19).trim().equals("00")
                            || elemento.substring(x + 17, x + 19).trim().equals("0")) {
                        campoApp = "        Progr. campo: ";
                        if (elemento.substring(x + 31, x + 39).trim().equals("00000000")
                                || elemento.substring(x + 31, x + 39).trim().equals("0")) {
                            campoApp1 = " (rec. A)";
                        }
                    }
                    if (elemento.substring(x + 17, x + 19).trim().equals("01")
                            || elemento.substring(x + 17, x + 19).trim().equals("1")) {
                        campoApp = "        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }

                    if (elemento.substring(x + 17, x + 19).trim().equals("03")
                            || elemento.substring(x + 17, x + 19).trim().equals("3")) {
                        campoApp = "        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }
                    String campoApp2 = "";
                    // codCampo is read before the special cases below, because "0007" and type
                    // "05" blank it afterwards.
                    codCampo = elemento.substring(x + 23, x + 31).trim();
                    // Comparing the untrimmed four characters with "0108" adds "(rec. M)" and
                    // takes the site from absolute offset 2277–2279, not from the block; that site
                    // text is appended to the value line later.
                    if (elemento.substring(x + 19, x + 23).equals("0108")) {
                        campoApp1 = " (rec. M)";
                        campoApp2 = " - sede: " + elemento.substring(2277, 2280);
                    }
                    if (elemento.substring(x + 19, x + 23).equals("0007")) {
                        codCampo = "";
                        campoApp = "";
                    }
                    // Type "05" is checked after the other cases, so it clears the label, field
                    // code and record tag whatever was set above, leaving only the code and
                    // module.
                    if (elemento.substring(x + 17, x + 19).trim().equals("05")
                            || elemento.substring(x + 17, x + 19).trim().equals("5")) {
                        codCampo = "";
                        campoApp = "";
                        campoApp1 = "";
                    }

                    v.addElement("");
                    v.addElement("Codice errore: " + codErrore + modulo + campoApp + codCampo + campoApp1);

                    // Type "03" takes its description from the block itself (x+55..x+89) and
                    // returns at once, so later blocks and the closing notes are not added.
                    if (elemento.substring(x + 17, x + 19).trim().equals("03")
                            || elemento.substring(x + 17, x + 19).trim().equals("3")) {
                        descr = elemento.substring(x + 55, x + 90).trim();
                        v.addElement(descr + " ");
                        return v;
                    }

                    // The description is looked up from characters 30–31 of the supply code, the
                    // error code and tipoChiamata; a blank result returns the "ERRORE" marker like
                    // the diagnostic path.
                    LeggiScarti ls = new LeggiScarti(elemento.substring(30, 32), codErrore, tipoChiamata);
                    descr = ls.getDescrizione();
                    if (descr.trim().equals("")) {
                        v = new Vector<String>();
                        v.addElement("ERRORE");
                        return v;
                    }

                    // Code "0007" prints only the description, with no value line.
                    if (elemento.substring(x + 19, x + 23).equals("0007")) {
                        //Trattasi di uno scarto relativo ad un allegato 
                        v.addElement(descr + " ");
                    } else {
                        v.addElement(descr);

                        importo = "";
                        // The 32-character value is kept untrimmed, so its padding shows inside
                        // the brackets.
                        importo = elemento.substring(x + 39, x + 71);

                        ast = "";
                        // The last character of the block (x+105) marks a repeated error; aster
                        // remembers it so the explanatory note is added once after the loop.
                        if (tipoRich != 1 && elemento.substring(x + 105, x + 106).trim().equals("*")) {
                            ast = "  *";
                            aster = true;
                        }

                        v.addElement("Valore: [" + importo + campoApp2 + "]" + ast + " ");
                    }
                }
            }
            // The offset advances by 106 even for empty blocks, so each pass reads a fixed slot.
            x = x + 106;
        }

        //Ho finito di ciclare sugli errori relativi ad un record R.
        //Devo controllare che non siano presenti dati di errori aggiuntivi.
        if (tipoRich == 1) {
            // With tipoRich 1, the list stops after the block lines, without the asterisk note or
            // the extra-error counters.
            return v;
        }
        if (aster) {
            v.addElement(" ");
            v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' "
                    + "ripetuto piu'volte.");
        }

        // Offsets 1152–1154 hold a three-digit count that is skipped when blank or "000";
        // Integer.valueOf parses the untrimmed text, so "012" is printed as 12.
        if (!elemento.substring(1152, 1155).trim().equals("") && !elemento.substring(1152, 1155).trim().equals("000")) {

            v.addElement(" ");
            v.addElement("Esistono ulteriori " + Integer.valueOf(elemento.substring(1152, 1155)).intValue()
                    + " errori di tipo formale che comportano lo scarto della"
                    + "dichiarazione.");
        }

        // Offsets 1155–1157 hold the second count, read the same way as the one at 1152.
        if (!elemento.substring(1155, 1158).trim().equals("") && !elemento.substring(1155, 1158).trim().equals("000")) {

            v.addElement(" ");
            v.addElement("Esistono ulteriori " + Integer.valueOf(elemento.substring(1155, 1158)).intValue()
                    + " campi con incongruenze nei dati che comportano lo scarto"
                    + "della dichiarazione.");
        }

        // A single flag at 1806, when not blank and not "0", adds a fixed note with no count.
        if (!elemento.substring(1806, 1807).trim().equals("") && !elemento.substring(1806, 1807).trim().equals("0")) {

            v.addElement(" ");
            v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
        }

        return v;
    }

    /**
     * Questo metodo restituisce la descrizione diagnostica
     *
     * @param codFornitura, e' il codice fornitura usato per scegliere il
     * decodificatore.
     * @param recordDiagn, e' il blocco di errore diagnostico del record R.
     * @return la descrizione decodificata, o stringa vuota in caso di errore
     */
    private static String leggiDiagn(String codFornitura, String recordDiagn) {
        DiaDecoder DD;
        String descr = "";
        try {
            // The decoder is chosen by the five-character supply code; its output is trimmed and
            // then passed through replaceCaratteriSpeciali.
            DD = DiaDecoder.getInstance(codFornitura);
            descr = DD.decodificaDiagnostico(recordDiagn).trim();
            descr = Utilita.replaceCaratteriSpeciali(descr);
            return descr;
        } catch (IOException e) {
            e.printStackTrace();
            return descr;
        } catch (Exception e) {
            e.printStackTrace();
            return descr;
        }
    }

    /**
     * Reads two flags at 2309 and 2310. "0","0" means expressed and enables the choice lookup; "0"
     * with anything else returns " espressa con anomalia" at once; "1","0" gives " non espressa".
     * Any other pair keeps "non espressa" without the leading space.
     */
    public static String get8XMilleDichiarante(String recR_Q) {

        String riga1 = "non espressa";
        String riga = "";
        boolean isScelteEspresse = true;
        //analizzo anche le assenze di scelte

        String firstByte = recR_Q.substring(2309, 2310);
        String secondByte = recR_Q.substring(2310, 2311);

        // isScelteEspresse stays true only when both flags are "0", so choices are read only for a
        // valid expressed choice.
        if (!firstByte.equals("0") || !secondByte.equals("0")) {
            isScelteEspresse = false;
        }

        if (firstByte.equals("0") && !secondByte.equals("0")) {
            riga1 = " espressa con anomalia";
            return riga1;

        } else if (firstByte.equals("0") && secondByte.equals("0")) {
            riga1 = " espressa";

        }
        if (firstByte.equals("1") && secondByte.equals("0")) {
            riga1 = " non espressa";
        }

        if (isScelteEspresse) {
            int beginIndex = 2438;

            // Flags at 2438–2451 are tested in order, and the first "1" wins; if none is set, riga
            // stays empty and the result is " espressa".
            if (recR_Q.substring(2438, 2439).equals("1")) {
                riga = "Stato";

                // The sub-choice for the first flag sits at 2436; a value outside 1–5 leaves just
                // "Stato".
                String stateByte = recR_Q.substring(2436, 2437);

                if (stateByte.equals("1")) {
                    riga += " - Fame nel mondo.";
                } else if (stateByte.equals("2")) {
                    riga += " - Calamita'.";
                } else if (stateByte.equals("3")) {
                    riga += " - Edilizia Scolastica.";
                } else if (stateByte.equals("4")) {
                    riga += " - Assistenza ai rifugiati.";
                } else if (stateByte.equals("5")) {
                    riga += " - Beni culturali.";
                }

            } else if (recR_Q.substring(2439, 2440).equals("1")) {
                riga = "Chiesa cattolica";

            } else if (recR_Q.substring(2440, 2441).equals("1")) {
                riga = "Unione Chiese cristiane avventiste del 7mo giorno";

            } else if (recR_Q.substring(2441, 2442).equals("1")) {
                riga = "Assemblee di Dio in Italia";

            } else if (recR_Q.substring(2442, 2443).equals("1")) {
                riga = "Chiesa Evangelica Valdese (Unione delle Chiese metodiste e Valdesi)";

            } else if (recR_Q.substring(2443, 2444).equals("1")) {
                riga = "Chiesa Evangelica Luterana in Italia";

            } else if (recR_Q.substring(2444, 2445).equals("1")) {
                riga = "Unione Comunita' Ebraiche Italiane";

            } else if (recR_Q.substring(2445, 2446).equals("1")) {
                riga = "Sacra arcidiocesi ortodossa d'Italia ed Esarcato per l'Europa Meridionale";

            } else if (recR_Q.substring(2446, 2447).equals("1")) {
                riga = "Chiesa Apostolica in Italia";

            } else if (recR_Q.substring(2447, 2448).equals("1")) {
                riga = "Unione Cristiana Evangelica Battista d'Italia";

            } else if (recR_Q.substring(2448, 2449).equals("1")) {
                riga = "Unione Buddhista Italiana";

            } else if (recR_Q.substring(2449, 2450).equals("1")) {
                riga = "Unione Induista Italiana";

            } else if (recR_Q.substring(2450, 2451).equals("1")) {
                riga = "Istituto Buddista Italiano Soka Gakkai (IBISG)";

            } else if (recR_Q.substring(2451, 2452).equals("1")) {
                riga = "Associazione Chiesa d'Inghilterra in Italia";
            }

        }

        // A found choice replaces the status text, so the caller gets either a status or a choice
        // name, never both.
        if (!riga.trim().equals("")) {
            riga1 = riga;
        }

        return riga1;

    }

    /**
     * Uses the same two-flag pattern as get8XMilleDichiarante, at 2120 and 2121, and reads the
     * choice only when both are "0".
     */
    public static String get5XMilleDichiarante(String recR_Q) {

        String riga1 = "non espressa";
        String riga = "";
        String cf_scelta = "---";

        //analizzo anche le assenze di scelte

        if (recR_Q.substring(2120, 2121).equals("0") && !recR_Q.substring(2121, 2122).equals("0")) {
            riga1 = " espressa con anomalia";
            return riga1;

        } else if (recR_Q.substring(2120, 2121).equals("0") && recR_Q.substring(2121, 2122).equals("0")) {
            riga1 = " espressa";
        }
        if (recR_Q.substring(2120, 2121).equals("1") && recR_Q.substring(2121, 2122).equals("0")) {
            riga1 = " non espressa";
        }
        if (recR_Q.substring(2120, 2121).equals("0") && recR_Q.substring(2121, 2122).equals("0")) {

            // The 11 characters at 2109–2119 are shown as the beneficiary code only when not all
            // zeros, blank or "0"; otherwise "---" is printed.
            if (!recR_Q.substring(2109, 2120).equals("00000000000") && !recR_Q.substring(2109, 2120).trim().equals("")
                    && !recR_Q.substring(2109, 2120).trim().equals("0")) {
                cf_scelta = recR_Q.substring(2109, 2120);
            }

            // The category digit at 2108 picks the text; a digit outside 1–7 leaves riga empty, so
            // the result stays " espressa" and the beneficiary code is not shown.
            if (recR_Q.substring(2108, 2109).equals("1")) {
                riga = "Sostegno degli enti del terzo settore iscritti nel RUNTS di cui all'art. 46, c. 1 del D. LGS "
                    + "3 luglio 2017,n 117 comprese le cooperative sociali ed escluse le imprese sociali costituite in forma di societa',"
                    + "nonche' sostegno delle onlus iscritte all'anagrafe";

            } else if (recR_Q.substring(2108, 2109).equals("2")) {
                riga = "Finanziamento della ricerca scientifica e della universita'";

            } else if (recR_Q.substring(2108, 2109).equals("3")) {
                riga = "Finanziamento della ricerca sanitaria";

            } else if (recR_Q.substring(2108, 2109).equals("6")) {
                riga = "Finanziamento delle attivita' di tutela, promozione e valorizzazione dei beni culturali "
                    + "e paesaggistici";

            } else if (recR_Q.substring(2108, 2109).equals("4")) {
                riga = "Sostegno delle attivita' sociali svolte dal comune di residenza";

            } else if (recR_Q.substring(2108, 2109).equals("5")) {
                riga = "Sostegno alle associazioni sportive dilettantistiche riconosciute ai fini sportivi dal CONI "
                    + "a norma di legge, che svolgono una rilevante attivita' di interesse sociale";

            } else if (recR_Q.substring(2108, 2109).equals("7")) {
                riga = " Sostegno degli enti gestori delle aree protette ";
            }
        }

        if (!riga.trim().equals("")) {
            // The beneficiary code goes on a second line after a newline, for example the category
            // text followed by "Codice fiscale del beneficiario: ---" when no code was given.
            riga = riga + "\nCodice fiscale del beneficiario: " + cf_scelta;

        }

        if (!riga.trim().equals("")) {
            riga1 = riga;
        }

        return riga1;

    }
}
