/*
 * Builds a receipt section that lists the documents accepted or rejected for one transmission,
 * from one fixed-width P record and a list of R/Q record strings. The P record supplies the
 * receiving protocol, the file name, the document type and the accepted/rejected counts. Each R or
 * Q record that passes the first-part filter adds one or two aligned rows with outcome, document
 * protocol, tax code and name. Everything goes into a single section whose key is its own title.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RicevutaElencoTRA extends RicevutaTipo {

  @Override
  public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {
    // This two-record overload builds nothing and returns null; the list overload below produces
    // the listing.
    return null;
  }
  

  /**
   * Needs a P string of at least 114 characters and R/Q strings of at least 121 characters,
   * otherwise substring throws. The shared static BaseTelem.currentSystem is set to 4 on every
   * call.
   */
  public Ricevuta get(RecordP recordP, List<String> recordR_Q_List) throws Exception {
    
    BaseTelem.currentSystem = 4;
    
    String nomeFile = "";
    String tipoDoc = "";
    String denom = "";

    Vector<String> vDenom = new Vector<String>();
    
    
    recP = recordP;

    RicevutaParte1 ricevutaParte1 = new RicevutaParte1();

    String recordP_string = recP.getRecordP_string();

    List<String> listaP_R_Q = new ArrayList<String>();
    listaP_R_Q.add(recordP_string);
    listaP_R_Q.addAll(recordR_Q_List);

    SezioneParte1 sezElenco = new SezioneParte1();
    sezElenco.titolo.add("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");
    sezElenco.addRiga("", "");
    sezElenco.addRiga("PROTOCOLLO DI RICEZIONE : ", recordP_string.substring(0, 17));

    // The file name comes from positions 68-114 when they are not blank, otherwise from 38-46, and
    // stays empty if both are blank.
    nomeFile = "";
    if (!(recordP_string.substring(68, 114).trim()).equals(""))
      nomeFile = recordP_string.substring(68, 114).trim();
    else if (!(recordP_string.substring(38, 46).trim()).equals("")) {
      nomeFile = recordP_string.substring(38, 46).trim();
    }
    sezElenco.addRiga("NOME DEL FILE : ", nomeFile);

    tipoDoc = "";
    tipoDoc = recordP_string.substring(27, 32);


    sezElenco.addRiga("TIPO DI DOCUMENTO : ", tipoDoc);

    Integer docOK = Utilita.getDocOK(recordP_string);
    Integer docNOK = Utilita.getDocNOK(recordP_string);

    String docOK_S = String.valueOf(docOK);
    String docNOK_S = String.valueOf(docNOK);
    // Each count is right-aligned by Utilita in a 6-character field, and cutting it to six keeps
    // the columns aligned under the header.
    sezElenco.addRiga("DOCUMENTI ACQUISITI : ", Utilita.allineaImportoDichiarazioni(docOK_S.trim(), 6).substring(0, 6));
    sezElenco.addRiga("DOCUMENTI SCARTATI  : ", Utilita.allineaImportoDichiarazioni(docNOK_S.trim(), 6).substring(0, 6));
    sezElenco.addRiga("", "");
    sezElenco.addRiga("Esito          Protocollo documenti      Codice fiscale            Denominazione", "");

    for (int i = 0; i < recordR_Q_List.size(); i++) {
      String protDoc = "";
      String codFisc = "";
      String esito = "";
      int flagOK = 0;

      
      // The inherited recR_Q is replaced on each pass, so after the loop it holds the last record
      // of the list.
      recR_Q = new RecordRQ(((String) recordR_Q_List.get(i)));
      
      // A record is listed when its type at 17 is R or Q and it is either a DIN record or its
      // progressive at 115-121 is 000000 or 000001. For example, an R record with progressive
      // 000002 is skipped, so each receipt is listed once.
      if ((recR_Q.getRecordR_Q_string().substring(17, 18).equals("R")) && ((recR_Q.getRecordR_Q_string().substring(18, 21).equalsIgnoreCase("DIN")) || (recR_Q.getRecordR_Q_string().substring(115, 121).equals("000000")) || recR_Q.getRecordR_Q_string().substring(115, 121).equals("000001")))
        flagOK = 1;

      if ((recR_Q.getRecordR_Q_string().substring(17, 18).equals("Q")) && ((recR_Q.getRecordR_Q_string().substring(18, 21).equalsIgnoreCase("DIN")) || (recR_Q.getRecordR_Q_string().substring(115, 121).equals("000000")) || recR_Q.getRecordR_Q_string().substring(115, 121).equals("000001")))
        flagOK = 1;



      if (flagOK == 1) {
        protDoc = " ---- ";

        // R records count as accepted and Q records as rejected; only R records carry a document
        // protocol, so Q rows keep " ---- ".
        esito = "scartato ";
        if ((((String) recordR_Q_List.get(i)).substring(17, 18).equals("R")))
          esito = "acquisito";

        if ((((String) recordR_Q_List.get(i)).substring(17, 18).equals("R"))) {
          if ((((String) recordR_Q_List.get(i)).substring(18, 21).equalsIgnoreCase("DIN")))
            protDoc = ((String) recordR_Q_List.get(i)).substring(29, 35);
          else
            protDoc = ((String) recordR_Q_List.get(i)).substring(32, 38);
        }

        codFisc = "";
        // DIN records keep the tax code one position later (39-55) than other records (38-54).
        if ((((String) recordR_Q_List.get(i)).substring(18, 21).equalsIgnoreCase("DIN")))
          codFisc = ((String) recordR_Q_List.get(i)).substring(39, 55);
        else
          codFisc = ((String) recordR_Q_List.get(i)).substring(38, 54);

        denom = ((String) recordR_Q_List.get(i)).substring(54, 114);
        // A 16-character tax code makes the 60-character name field split after 24 characters into
        // two trimmed parts joined by one space; other names are only trimmed.
        if (codFisc.trim().length() == 16)
          denom = denom.substring(0, 24).trim() + " " + denom.substring(24).trim();
        else
          denom = denom.trim();

        denom = Utilita.controllaStringa(denom);

        vDenom.removeAllElements();
        // DIN rows never show a name, and any blank name is shown as dashes.
        if ((((String) recordR_Q_List.get(i)).substring(18, 21).equalsIgnoreCase("DIN")))
          denom = "";

        if (denom.trim().equals(""))
          denom = "-----------";

        vDenom.removeAllElements();
        // Names longer than 35 characters are wrapped by Utilita.aggiustaDenom. Only the first two
        // pieces are printed, the second on a line padded to the name column.
        if (denom.length() > 35)
          vDenom = Utilita.aggiustaDenom(denom, 35);
        else
          vDenom.addElement(denom);

        // The fixed runs of spaces line the values up under the column header added above.
        sezElenco.addRiga("", esito + "       " + protDoc + "                      " + codFisc + "           " + vDenom.elementAt(0));
        if (vDenom.size() > 1) {
          sezElenco.addRiga("", "                                                                       " + (String) vDenom.elementAt(1));
        }
      }
    }

    ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI", sezElenco);

    Ricevuta ricevuta = new Ricevuta();
    ricevuta.ricevutaParte1 = ricevutaParte1;
    return ricevuta;
  }
}
