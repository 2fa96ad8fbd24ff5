/*
 * Builds the printable significant-data lines for one receipt record. It reads the declaration
 * type at positions 27–30 and flag characters later in the record to choose a list of row-code
 * prefixes. It then scans thirty fixed slots, each an 8-character row code followed by a
 * 16-character amount. Each slot matching a prefix becomes a line with the code, its description
 * from the Codici tables and the aligned amount. For R types, the Quadri listings come before the
 * first matching row of a prefix, and RW, AC and VO are followed by text the record already holds.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica18;

import it.talvalix.telematico.entrate.ricevute.Quadri;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.util.Codici;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.Vector;

//Dati significativi
public class DatiSignificativi
{

  /**
   * Returns the output lines in print order; tipoChiamata is used only to build the Quadri objects
   * that produce the listings.
   */
  public Vector<String> get(RecordRQ recordR_Q, String tipoChiamata) throws Exception
  {
    String recordR_Q_string = recordR_Q.getRecordR_Q_string();
    Vector<String> risultato = new Vector<String>();

    String elemento = recordR_Q_string;
    String quadri1    = "";
    String parametro = "";

    boolean senzadati = true;

    Vector<String> vettoreRighe = new Vector<String>();

    Vector<String> tabellaCodici = null;
    Vector<String> tabellaDescrizioni = null;

    // Code and description tables are loaded only for types not starting with "77", keyed by the
    // five characters at 27–32 and "18"; the two vectors are read by the same index.
    if ( !elemento.substring(27, 30).startsWith("77") )
    {
      Codici codici = new Codici((String) elemento.substring(27, 32), "18");
      tabellaCodici = codici.getCodici();
      tabellaDescrizioni = codici.getDescrizione();
    }
    Vector<String> vCod = new Vector<String>();
    Vector<String> vDescr = new Vector<String>();

    vCod.removeAllElements();
    vDescr.removeAllElements();

    // For R types every prefix comes from flag characters, and several can be chosen, e.g. "1" at
    // 380 and "2" at 382 give a main prefix and then "V".
    if ( elemento.substring(27, 30).startsWith("R") )
    {
      // The main prefix is added only when char 380 is "1" or chars 507–557 are not blank; RSC
      // checks 391 and then 392 before the general case.
      if ( elemento.substring(380, 381).equals("1") || !elemento.substring(507, 557).trim().equals(""))
      {
        if ( elemento.substring(27, 30).startsWith("RSC") && ( recordR_Q_string.substring(391, 392).trim().equals("1") ) )
        {
          vCod.addElement("G");
        }
        else if ( elemento.substring(27, 30).startsWith("RSC") && ( recordR_Q_string.substring(392, 393).trim().equals("1") ) )
        {
          vCod.addElement("T");
        }
        else if ( (! elemento.substring(27, 30).startsWith("RSC")  && (!elemento.substring(27, 30).startsWith("RNC")))
            || ( recordR_Q_string.substring(602, 603).trim().equals(""))
            || ( recordR_Q_string.substring(602, 603).trim().equals("0")) ) 
        {
          vCod.addElement("R");
        }
        else
        {
          vCod.addElement("P");
        }
      }
      if ( elemento.substring(382, 383).equals("1") ||  elemento.substring(382, 383).equals("2") ||  elemento.substring(601, 602).trim().equals("1"))
      {
        vCod.addElement("V");
        vDescr.addElement("- Iva");
      }
      // The W prefix is never chosen for RSC.
      if ( !elemento.substring(27, 30).equals("RSC") && ( elemento.substring(384, 385).equals("1") ||  elemento.substring(384, 385).equals("2") || ( elemento.substring(603, 604).trim().equals("1"))))
      {
        vCod.addElement("W");
        vDescr.addElement("- Modulo RW");
      }
      if (  elemento.substring(386, 387).equals("1") ||  elemento.substring(386, 387).equals("2") || ( elemento.substring(598, 599).trim().equals("1")) )
      {
        vCod.addElement("AC");
        vDescr.addElement("- Quadro AC");
      }

      if (  elemento.substring(385, 386).equals("1") ||  elemento.substring(385, 386).equals("2") ||  ( elemento.substring(597, 598).trim().equals("1")) )
      {
        vCod.addElement("VO");
        vDescr.addElement("- Quadro VO");
      }

      // senzadati turns false only for an R type that chose no prefix; for other types it stays
      // true, so the closing message is not added.
      senzadati = true;
      if ( vCod.size() == 0 ) senzadati = false;
      
    }
    else
    {
      vDescr.addElement("");
    }
    // Non-R types get one fixed prefix from their type; these checks also run for R types but
    // cannot match them.
    if ( elemento.substring(27, 30).startsWith("IRA") )
    {
      vCod.addElement("I");
    }
    if ( elemento.substring(27, 30).startsWith("IVA") )
    {
      vCod.addElement("V");
    }
    if ( elemento.substring(27, 30).startsWith("IVC") )
    {
      vCod.addElement("CD");
    }
    if ( elemento.substring(27, 30).startsWith("73") )
    {
      vCod.addElement("PL");
    }
    if ( elemento.substring(27, 30).startsWith("CNM") )
    {
      vCod.addElement("CN");
    }

    int offset = 1158;
    String codice ="";
    String descrizione = "";
    int indice = 0;
    String importo = "";
    int i2 = 0;
    int i3 = 1;
    boolean flagDescr = false;
    boolean flagDati = false;
    boolean flagUnico = false;

    //con flagUnico non viene stampato l'elenco dei quadri, solo i dati
    if ( !elemento.substring(27, 30).trim().startsWith("R") ) flagUnico = true;

    // flagUnico is true for every non-R type, so those records get only data rows and no quadri
    // listings.
    if ( elemento.substring(27, 30).trim().startsWith("UNR") ) flagUnico = true;
    for ( i2 = 0; i2 < vCod.size(); i2++ )
    {

      // Each prefix rescans all thirty slots from the start; slot n begins at 1158 + (n-1)*24,
      // e.g. slot 30 at 1854, so the record must be at least 1878 characters long.
      offset = 1158;
      for ( i3 = 1; i3 < 31; i3++ )
      {
        if ( !elemento.substring(offset, offset + 8).trim().equals("") &&  !tabellaCodici.isEmpty() )
        {

          // -2 marks a slot that does not belong to the current prefix; such a slot adds nothing
          // and skips the lookup below.
          indice = -2;
          // Rows whose code starts with "LM" are printed in the "R" pass.
          if ( elemento.substring(offset, offset + 8).startsWith( (String) vCod.elementAt(i2) ) || ( elemento.substring(offset, offset + 8).startsWith("LM") && vCod.elementAt(i2).equals("R") ) )
          {
            
          	if ( !flagDati ) flagDati = true;
          	
            // flagDescr lets the listings appear once per prefix, just before its first matching
            // row; it is reset after the slot scan.
            if ( !flagDescr && !flagUnico )
            {
              flagDescr = true;

              //elenco dei quadri dichiarati per IVA
              if ( vCod.elementAt(i2).equals("V") )
              {
                // For V the declared-quadri listing is built here, and the compiled listing below
                // is then added too, because V is not K.
                parametro = "IVA18D";

                Quadri quadriIVA = new Quadri(parametro, tipoChiamata, "18");
                //ottiene la stringa contenente la stampa dei quadri compilati
                quadri1 = quadriIVA.get(recordR_Q_string);
                vettoreRighe.removeAllElements();
                //la stampa dei quadri viene spezzata per scriverla su più righe
                if ( !quadri1.equals("") )
                {
                  // A trimmed listing longer than 60 characters is split into 60-character lines;
                  // a shorter one is kept untrimmed as a single line.
                  if ( quadri1.trim().length() > 60 )
                  {
                    vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 60);
                  }
                  else
                  {
                    vettoreRighe.addElement(quadri1);
                  }
                }
                else
                  vettoreRighe.addElement("non esistono quadri dichiarati");

                for ( int i = 0; i < vettoreRighe.size(); i++ )
                {
                  if ( i == 0 )
                  {
                    // Continuation lines are indented by 22 spaces, the width of the label, so
                    // they line up under the first line.
                    risultato.addElement("  Quadri dichiarati : " +vettoreRighe.elementAt(i).toString());
                  }
                  else
                  {
                    risultato.addElement("                      " +vettoreRighe.elementAt(i).toString());
                  }
                }
              }//if IVA

              if ( vCod.elementAt(i2).equals("K") )
              {
                if ( elemento.substring(602, 603).equals("1") ||  elemento.substring(602, 603).equals("2"))
                  risultato.addElement("  Quadri IRAP presenti");
              }
              else
              {

                //elenco dei quadri compilati
                parametro = elemento.substring(27, 32) + "C";
                if ( vCod.elementAt(i2).equals("V") ) parametro = "IVA18C";
                if ( vCod.elementAt(i2).equals("S") ) parametro = "77018C";
                if ( vCod.elementAt(i2).equals("I") ) parametro = "IRA18C";

                Quadri quadriGenerico = new Quadri(parametro, tipoChiamata, "18");

                //ottiene la stringa contenente la stampa dei quadri compilati
                quadri1 = quadriGenerico.get(recordR_Q_string);

                vettoreRighe.removeAllElements();

                //la stampa dei quadri viene spezzata per scriverla su più righe
                if ( !quadri1.equals("") )
                {
                  if ( quadri1.trim().length() > 60 )
                  {
                    vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 60);
                  }
                  else
                  {
                    vettoreRighe.addElement(quadri1);
                  }
                }
                else
                {
                  vettoreRighe.addElement("non esistono quadri compilati");
                }
                for ( int i = 0; i < vettoreRighe.size(); i++ )
                {
                  if ( i == 0 )
                  {
                    // An empty line always follows the first listing line, so when the listing is
                    // split, it falls between the first line and its continuations.
                    risultato.addElement("Quadri compilati  : " + vettoreRighe.elementAt(i).toString());
                    risultato.addElement("");
                  }
                  else
                    risultato.addElement("                    " + vettoreRighe.elementAt(i).toString());
                }
              }
            }

            //nel record ho il numero del rigo __________valore
            //estrarre il valore e allineare a 16 caratteri
            //concatenare rigo-descrizione-importo

            // per VA002001 l'importo non viene allineato
            if ( elemento.substring(offset, offset + 8).startsWith("VA002001") )
            {
              // Only VA002001 skips the alignment: its trimmed value gets five leading spaces.
              importo = "     " + elemento.substring(offset + 8, offset + 24).trim();
            }
            else
            {
              importo = Utilita.allineaImporto(elemento.substring(offset + 8, offset + 24).trim(), 16);
            }

            // The lookup uses the exact 8-character slot code, trailing spaces included.
            indice = tabellaCodici.indexOf(elemento.substring(offset, offset + 8));
          }

          // A matching row code that is missing from the table discards every line built so far
          // and returns an empty list.
          if ( indice == -1 || tabellaCodici.isEmpty() )
          {
            risultato = new Vector<String>();
            return risultato;
          }

          if ( indice != -2 )//solo quando indice = -2 non esegue
          {
            codice = (String) tabellaCodici.elementAt(indice);
            descrizione = (String) tabellaDescrizioni.elementAt(indice);
            // The first six characters of the description are dropped, so each description must be
            // at least six characters long.
            risultato.addElement(codice + " " + descrizione.substring(6) + " " + importo);
          }

        }
        // Moves to the next slot: 8 code characters plus 16 amount characters.
        offset = offset + 8 + 16;
      }
      flagDescr = false;

      if ( vCod.elementAt(i2).equals("S") )
      {

        //Stampo il nome dei quadri dichiarati
        risultato.addElement( vDescr.elementAt(i2));
        parametro = "77018C";
        Quadri quadri770 = new Quadri(parametro, tipoChiamata, "18");
        //ottiene la stringa contenente la stampa dei quadri compilati
        quadri1 = quadri770.get(recordR_Q_string);
        vettoreRighe.removeAllElements();
        //la stampa dei quadri viene spezzata per scriverla su più righe
        if ( !quadri1.equals("") )
        {
          if ( quadri1.trim().length() > 60 )
          {
            vettoreRighe = Utilita.contaCaratteri(quadri1.trim(), 60);
          }
          else
          {
            vettoreRighe.addElement(quadri1);
          }
        }
        else
          vettoreRighe.addElement("non esistono quadri compilati");

        for ( int i = 0; i < vettoreRighe.size(); i++ )
        {
          if ( i == 0 )
          {
            risultato.addElement("  Quadri compilati  : " +vettoreRighe.elementAt(i).toString());
          }
          else
          {
            risultato.addElement("                      " +vettoreRighe.elementAt(i).toString());
          }
        }
      }
      // After the W rows, an empty line and the record's RW text are appended; AC and VO below
      // follow the same pattern.
      if ( vCod.elementAt(i2).equals("W") )
      {
        risultato.addElement("");
        risultato.addElement(recordR_Q.getModulo_RW());
      }

      if ( vCod.elementAt(i2).equals("AC") )
      {
        risultato.addElement("");
        risultato.addElement(recordR_Q.getQuadro_AC());
      }
      if ( vCod.elementAt(i2).equals("VO") )
      {
        risultato.addElement("");
        risultato.addElement(recordR_Q.getQuadro_VO());
        
      }      
      
    }
    
    // Added last, after all prefixes, only when an R type produced no prefix at all.
    if ( !senzadati ) risultato.addElement("Non risultano quadri compilati");
    

    return risultato;

  }//chiude il metodo

}
