/*
 * Turns one fixed-width receipt record, passed in as a String, into readable Italian text by
 * reading fixed character offsets. getIrreg walks five error blocks and builds a list of lines. It
 * sends codes above 999 to leggiDiagn and the rest to LeggiScarti, then adds notes taken from
 * counters that follow the blocks. get8XMilleDichiarante and get5XMilleDichiarante read two status
 * flags and a choice field to describe the taxpayer's allocation choices. Every method is static
 * and keeps no state between calls, and each assumes the record is long enough for the offsets it
 * reads.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica22;

import finanze.IDTE.generale2022.DiaDecoder;

import it.talvalix.telematico.entrate.ricevute.util.LeggiScarti;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.Vector;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class UtilitaAnnuale {


    /**
     * Returns the lines in display order: an optional header, then a blank separator and the text
     * for each filled error block, then optional notes. With tipoRich equal to 1 the header,
     * asterisks and notes are all left out. Any failure to find a description replaces the whole
     * result with the single line "ERRORE".
     */
    public static Vector<String> getIrreg(int tipoRich, String recordR_Q, String tipoChiamata) {
        Vector<String> v = new Vector<String>();
        String elemento = recordR_Q;
        String importo = "";
        boolean aster = false;

        // offset of the first of five 106-character error blocks
        int x = 622;
        String codErrore = "";
        String modulo = "";
        String codCampo = "";
        String campoApp = "";
        String campoApp1 = "";
        String ast = "";
        String descr = "";
        int cod_descr = 0;
        // These are the first and last record progressives, chars 18-26 and 605-613, and the
        // declaration identifier, chars 54-73, used only by the header.
        String Progressivo = elemento.substring(18, 18 + 9);
        String Progressivo1 = elemento.substring(605, 605 + 9);
        String id_dichiar = elemento.substring(54, 54 + 20);
        // The header is written only when the four chars starting at offset 640 of the first block
        // (622 + 18) are not blank and tipoRich is not 1.
        if (!elemento.substring(x + 18, x + 18 + 4).trim().equals("") && tipoRich != 1) {
            // The identifier is shown only when it trims to exactly five characters and the
            // five-char supply code at offset 27 starts with "IRA16". Otherwise the progressive
            // range is shown.
            if (id_dichiar.trim().length() == 5 && elemento.substring(27, 27 + 5).startsWith("IRA16") && tipoRich != 1) {
                v.addElement("Identificativo dichiarazione: " + id_dichiar + " ");
            } else {
                v.addElement("Record da " + Progressivo + "  a  " + Progressivo1 + " ");
            }
        }
        // Runs exactly five times, once per block, and x moves forward at the end of each pass.
        for (int q = 1; q < 6; q++) {
            if (!elemento.substring(x + 19, x + 19 + 4).trim().equals("")) {
                // Integer.valueOf throws NumberFormatException if the trimmed code is not numeric.
                // For example "0108" becomes 108, which goes to the branch below.
                cod_descr = Integer.valueOf(elemento.substring(x + 19, x + 19 + 4).trim()).intValue();

                modulo = "";

                // Codes above 999 are decoded from the first 105 characters of the block, using
                // the supply code at offset 27.
                if (cod_descr > 999) {
                    descr = leggiDiagn(elemento.substring(27, 27 + 5), elemento.substring(x, x + 105));
                    String[] righe = Utilita.splittaRighe(descr);
                    // Lines already gathered are thrown away, so the caller gets either full text
                    // or just "ERRORE", never partial output.
                    if (descr.equals("") || righe.length <= 0) {
                        v = new Vector<String>();
                        v.addElement("ERRORE");
                        return v;
                    } else {
                        v.addElement("");
                        for (int i = 0; i < righe.length; i++) {
                            v.addElement(righe[i] + " ");
                        }
                    }
                } else {

                    codErrore = elemento.substring(x + 19, x + 19 + 4).trim();

                    modulo = "";

                    // The module number is shown only when it holds a real value, not blank and
                    // not an all-zero or single-zero placeholder.
                    if (!elemento.substring(x + 31, x + 31 + 8).trim().equals("") &&
                        !elemento.substring(x + 31, x + 31 + 8).trim().equals("00000000") &&
                        !elemento.substring(x + 31, x + 31 + 8).trim().equals("0")) {
                        modulo = "        N. Modulo: " + elemento.substring(x + 31, x + 31 + 8).trim();
                    }

                    campoApp ="        Codice campo: ";

                    campoApp1 = "";

                    // The two-char type at x+17 is compared both padded and unpadded, so "00" and
                    // "0" count as the same type.
                    if (elemento.substring(x + 17, x + 17 + 2).trim().equals("00") || 
                        elemento.substring(x + 17, x + 17 + 2).trim().equals("0")) {
                        campoApp ="        Progr. campo: ";
                        // " (rec. A)" is added only when the module field is literally zeros. A
                        // blank module leaves the suffix empty.
                        if (elemento.substring(x + 31, x + 31 + 8).trim().equals("00000000") || 
                            elemento.substring(x + 31, x + 31 + 8).trim().equals("0")) {
                            campoApp1 = " (rec. A)";
                        }
                    }

                    if (elemento.substring(x + 17, x + 17 + 2).trim().equals("01") || 
                        elemento.substring(x + 17, x + 17 + 2).trim().equals("1")) {
                        campoApp ="        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }

                    if (elemento.substring(x + 17, x + 17 + 2).trim().equals("03") || 
                        elemento.substring(x + 17, x + 17 + 2).trim().equals("3")) {
                        campoApp ="        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }

                    String campoApp2 = "";

                    // This is the eight-char field code. The checks below may clear it.
                    codCampo = elemento.substring(x + 23, x + 23 + 8).trim();

                    // The comparison is untrimmed, so the code must be exactly "0108". It replaces
                    // any earlier suffix with rec. M and sets the three-char seat at offset 2277,
                    // which then goes inside the value brackets. This requires the record to reach
                    // offset 2280.
                    if (elemento.substring(x + 19, x + 19 + 4).equals("0108")) {
                        campoApp1 = " (rec. M)";
                        campoApp2 = " - sede: " + elemento.substring(2277, 2277 + 3);
                    }

                    // Code "0007" drops the field label and code. Later it also gets a description
                    // line with no value line.
                    if (elemento.substring(x + 19, x + 19 + 4).equals("0007")) {
                        codCampo = "";
                        
                        campoApp ="";
                    }

                    // This check runs after the "0108" one, so type 05 also clears a rec. M
                    // suffix, while the seat text in campoApp2 stays.
                    if (elemento.substring(x + 17, x + 17 + 2).trim().equals("05") ||
                        elemento.substring(x + 17, x + 17 + 2).trim().equals("5")) {
                        codCampo = "";
                        
                        campoApp ="";
                        campoApp1 = "";
                    }

                    
                    v.addElement("");
                    v.addElement("Codice errore: " + codErrore + modulo + campoApp + codCampo + campoApp1);

                    // For type 03 the description comes from the record itself, chars x+55 to
                    // x+89. Returning here skips the remaining blocks and every note, even when
                    // tipoRich is not 1.
                    if (elemento.substring(x + 17, x + 17 + 2).trim().equals("03") || elemento.substring(x + 17, x + 17 + 2).trim().equals("3")) {
                        descr = elemento.substring(x + 55, x + 55 + 35).trim();
                        v.addElement(descr + " ");
                        return v;
                    }


                    // The description is looked up by the last two characters of the five-char
                    // supply code (offsets 30-31), the error code and the call type.
                    LeggiScarti ls = new LeggiScarti(elemento.substring(30, 30 + 2), codErrore, tipoChiamata);


                    descr = ls.getDescrizione();
                    if (descr.trim().equals("")) {
                        v = new Vector<String>();
                        v.addElement("ERRORE");
                        return v;
                    } else {
                        if (elemento.substring(x + 19, x + 19 + 4).equals("0007")) {
                            v.addElement(descr + " ");
                        } else {
                            v.addElement(descr);
                            importo = "";

                            // The 32-char value is kept untrimmed, so any padding shows inside the
                            // brackets.
                            importo = elemento.substring(x + 39, x + 39 + 32);

                            ast = "";
                            if (tipoRich != 1) {
                                // The asterisk sits at x+105, the 106th character of the block,
                                // just past the 105-char slice given to leggiDiagn. Setting aster
                                // adds the footnote after the loop.
                                if (elemento.substring(x + 105, x + 105 + 1).trim().equals("*")) {
                                    ast = "  *";
                                    aster = true;
                                }
                            }
                            v.addElement("Valore: [" + importo + campoApp2 + "]" + ast + " ");
                        }
                    }
                }
            }
            // The blocks start at 622, 728, 834, 940 and 1046. The last one ends at 1152, where
            // the counters read below begin.
            x = x + 106;
        }

        if (tipoRich == 1) {
            return v;
        }
        if (aster) {
            v.addElement(" ");
            v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'volte.");
        }


        // This three-digit count of further formal errors is parsed untrimmed, so "012" gives 12.
        // Blank or "000" adds no note.
        if (!elemento.substring(1152, 1152 + 3).trim().equals("") &&
            !elemento.substring(1152, 1152 + 3).trim().equals("000")) {
            v.addElement(" ");
            v.addElement("Esistono ulteriori " + Integer.valueOf(elemento.substring(1152, 1152 +
                                                                                   3)).intValue() +
                         " errori di tipo formale che comportano lo scarto della" +
                         "dichiarazione.");
        }

        // This is the same rule for the count of inconsistent fields at offsets 1155-1157.
        if (!elemento.substring(1155, 1155 + 3).trim().equals("") &&
            !elemento.substring(1155, 1155 + 3).trim().equals("000")) {
            v.addElement(" ");
            v.addElement("Esistono ulteriori " + Integer.valueOf(elemento.substring(1155, 1155 +
                                                                                   3)).intValue() +
                         " campi con incongruenze nei dati che comportano lo scarto" +
                         "della dichiarazione.");
        }

        // A one-char flag at offset 1806 adds the note when it is neither blank nor "0".
        if (!elemento.substring(1806, 1806 + 1).trim().equals("") &&
            !elemento.substring(1806, 1806 + 1).trim().equals("0")) {
            v.addElement(" ");
            v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");

        }


        return v;
    }

    /**
     * Returns the decoded text, trimmed and passed through replaceCaratteriSpeciali. If any
     * exception occurs it prints the stack trace and returns whatever descr held at that point,
     * usually the empty string, which makes getIrreg answer "ERRORE".
     */
    private static String leggiDiagn(String codFornitura, String recordDiagn) {
        String descr = "";
        try {
            DiaDecoder DD = DiaDecoder.getInstance(codFornitura);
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
    
    // Describes the 8x1000 choice; the beneficiary is decoded only when both status flags are "0"
    
    public static String get8XMilleDichiarante(String recR_Q) {
        // The default has no leading space, unlike the texts set below. It stays when the flags
        // match none of the cases, for example "1" and "1".
        String riga1 = "non espressa";
        String riga = "";
        boolean flag_scelte = true;
        // Beneficiaries are read only when both flags at 2309 and 2310 are "0".
        if (!recR_Q.substring(2309, 2309 + 1).equals("0") || !recR_Q.substring(2310, 2310 + 1).equals("0")) {
            flag_scelte = false;
        }

        // A first flag of "0" with a second flag that is not "0" returns at once, without reading
        // any beneficiary.
        if (recR_Q.substring(2309, 2309 + 1).equals("0") && !recR_Q.substring(2310, 2310 + 1).equals("0")) {
            riga1 = " espressa con anomalia";
            return riga1;
        }
    

        if (recR_Q.substring(2309, 2309 + 1).equals("0") && recR_Q.substring(2310, 2310 + 1).equals("0")) {
            
            riga1 = " espressa";
        }
       
       
        if (recR_Q.substring(2309, 2309 + 1).equals("1") && recR_Q.substring(2310, 2310 + 1).equals("0")) {
            
            riga1 = " non espressa";
        }

        if (flag_scelte){
            // The first field from 2311 to 2323 that holds "1" wins. For example, flags "0","0"
            // with 2311 "0" and 2312 "1" give "Chiesa cattolica".
            if (recR_Q.substring(2311, 2311 + 1).equals("1")) {
                riga = "Stato";
                
                // A sub-choice at 2436 outside 1-5 leaves the text as just "Stato".
                if (recR_Q.substring(2436, 2436 + 1).equals("1")) {
                    riga = riga + " - Fame nel mondo.";
                    
                } else if (recR_Q.substring(2436, 2436 + 1).equals("2")) {
                    riga = riga + " - Calamita'.";
                } else if (recR_Q.substring(2436, 2436 + 1).equals("3")) {
                    riga = riga + " - Edilizia Scolastica.";
                } else if (recR_Q.substring(2436, 2436 + 1).equals("4")) {
                    riga = riga + " - Assistenza ai rifugiati.";
                } else if (recR_Q.substring(2436, 2436 + 1).equals("5")) {
                    riga = riga + " - Beni culturali.";
                }
            } else if (recR_Q.substring(2312, 2312 + 1).equals("1")) {
                riga = "Chiesa cattolica";
            } else if (recR_Q.substring(2313, 2313 + 1).equals("1")) {
                riga = "Unione Chiese cristiane avventiste del 7mo giorno";
            } else if (recR_Q.substring(2314, 2314 + 1).equals("1")) {
                riga = "Assemblee di Dio in Italia";
            } else if (recR_Q.substring(2315, 2315 + 1).equals("1")) {
                riga = "Chiesa Evangelica Valdese (Unione delle Chiese metodiste e Valdesi)";
            } else if (recR_Q.substring(2316, 2316 + 1).equals("1")) {
                riga = "Chiesa Evangelica Luterana in Italia";
            } else if (recR_Q.substring(2317, 2317 + 1).equals("1")) {
                riga = "Unione Comunita' Ebraiche Italiane";
            } else if (recR_Q.substring(2318, 2318 + 1).equals("1")) {
                riga = "Sacra arcidiocesi ortodossa d'Italia ed Esarcato per l'Europa Meridionale";
            } else if (recR_Q.substring(2319, 2319 + 1).equals("1")) {
                riga = "Chiesa Apostolica in Italia";
            } else if (recR_Q.substring(2320, 2320 + 1).equals("1")) {
                riga = "Unione Cristiana Evangelica Battista d'Italia";
            } else if (recR_Q.substring(2321, 2321 + 1).equals("1")) {
                riga = "Unione Buddhista Italiana";
            } else if (recR_Q.substring(2322, 2322 + 1).equals("1")) {
                riga = "Unione Induista Italiana";
            } else if (recR_Q.substring(2323, 2323 + 1).equals("1")) {
                riga = "Istituto Buddista Italiano Soka Gakkai (IBISG)";
            }

        }   
        
        // When no beneficiary field is set, the status text such as " espressa" is returned
        // instead.
        if (!riga.trim().equals("")) {
                riga1 = riga;
        }   
        return riga1;
    }    

/*
caso 1)  Record con riquadro 5x1000 non espresso => Non espressa
caso 2)  Record con riquadro aperto corretto => Espressa
caso 3)  Record con errori sull'apertura del riquadro => Espressa con anomalia
*/
    public static String get5XMilleDichiarante(String recR_Q) {
        String riga1 = "non espressa";
        String riga = "";
        // "---" is shown when the beneficiary tax code is missing or holds only zeros.
        String cf_scelta = "---";
        
          // The flags at 2120 and 2121 follow the same rules as the 8x1000 flags at 2309 and 2310.
          if (recR_Q.substring(2120, 2120 + 1).equals("0") && !recR_Q.substring(2121, 2121 + 1).equals("0")) {
              riga1 = " espressa con anomalia";
              return riga1;
              
          }
        if (recR_Q.substring(2120, 2120 + 1).equals("0") && recR_Q.substring(2121, 2121 + 1).equals("0")) {
            
            riga1 = " espressa";
        }

        if (recR_Q.substring(2120, 2120 + 1).equals("1") && recR_Q.substring(2121, 2121 + 1).equals("0")) {
            
            riga1 = " non espressa";
        }

        if (recR_Q.substring(2120, 2120 + 1).equals("0") && recR_Q.substring(2121, 2121 + 1).equals("0")) {         
        
            // The eleven characters at 2109-2119 are taken untrimmed, and only when they are not
            // blank and not an all-zero placeholder.
            if (!recR_Q.substring(2109, 2109 + 11).equals("00000000000") && !recR_Q.substring(2109, 2109 + 11).trim().equals("") && !recR_Q.substring(2109, 2109 + 11).trim().equals("0"))
               cf_scelta=recR_Q.substring(2109, 2109 + 11);
    
            // The choice code at 2108 must exactly match one of 1 to 7. Any other value leaves
            // riga empty, so " espressa" is returned.
            if (recR_Q.substring(2108, 2108 + 1).equals("1")) {
                riga = "Sostegno degli enti del terzo settore iscritti nel RUNTS di cui all'art. 46, c. 1 del D. LGS 3 luglio 2017,n 117 comprese le cooperative sociali ed escluse le imprese sociali costituite in forma di societa',nonche' sostegno delle onlus iscritte all'anagrafe";
            } else if (recR_Q.substring(2108, 2108 + 1).equals("2")) {
                riga = "Finanziamento della ricerca scientifica e della universita'";
            } else if (recR_Q.substring(2108, 2108 + 1).equals("3")) {
                riga = "Finanziamento della ricerca sanitaria";
            } else if (recR_Q.substring(2108, 2108 + 1).equals("6")) {
                riga = "Finanziamento delle attivita' di tutela, promozione e valorizzazione dei beni culturali e paesaggistici";
            } else if (recR_Q.substring(2108, 2108 + 1).equals("4")) {
                riga = "Sostegno delle attivita' sociali svolte dal comune di residenza";
            } else if (recR_Q.substring(2108, 2108 + 1).equals("5")) {
                riga = "Sostegno alle associazioni sportive dilettantistiche riconosciute ai fini sportivi dal CONI a norma di legge, che svolgono una rilevante attivita' di interesse sociale";
            } else if (recR_Q.substring(2108, 2108 + 1).equals("7")) {
                riga = " Sostegno degli enti gestori delle aree protette ";
            } 
            
        }
       
       // Adds a second line. For example, choice "3" with tax code "12345678901" gives
       // "Finanziamento della ricerca sanitaria\nCodice fiscale del beneficiario: 12345678901".
       if (!riga.trim().equals("")) 
          riga=riga+"\nCodice fiscale del beneficiario: "+cf_scelta;
          
        // Only a matched choice replaces the status text. The trailing spaces of choice 7 are kept
        // in the result.
        if (!riga.trim().equals("")) 
          riga1=riga; 
          
    
        return riga1;
    }

}
