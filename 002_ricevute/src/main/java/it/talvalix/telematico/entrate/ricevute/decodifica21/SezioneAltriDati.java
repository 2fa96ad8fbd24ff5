/*
 * Builds the "ALTRI DATI" receipt section for RSP, RSC and RNC records from fixed positions of the
 * R/Q record string. getAltriDatiGeneric decides whether the section applies, copies the lines
 * built by getAltriDati, and appends a line for particular situations.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica21;

import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

public class SezioneAltriDati {

  /**
   * For any other model code the section comes back with no title and no text.
   */
  public static SezioneParte1 getAltriDatiGeneric(String recordR_Q_string) {
    SezioneParte1 sezione = new SezioneParte1();
    String Titolo = "ALTRI DATI";
    if (
      recordR_Q_string.substring(27, 30).equals("RSP") ||
      recordR_Q_string.substring(27, 30).startsWith("RSC") ||
      recordR_Q_string.substring(27, 30).startsWith("RNC")) {
      sezione.titolo.add(Titolo);
      Vector<String> altri_dati = new Vector<String>();
      altri_dati = getAltriDati(recordR_Q_string);
      for (int a=0; a < altri_dati.size(); a++) {
        sezione.testo.add(altri_dati.elementAt(a).toString());
      }
      // The two characters at 2005-2007 are shown trimmed. Blank, "0" or "00" show as "--", and "
      // 5" shows as "5".
      String situaz_particolari = "--";
      if (!recordR_Q_string.substring(2005,2007).trim().equals("") &&
            !recordR_Q_string.substring(2005,2007).trim().equals("0") &&
            !recordR_Q_string.substring(2005,2007).trim().equals("00")) {
        situaz_particolari = recordR_Q_string.substring(2005,2007).trim();
      }
      sezione.testo.add("Situazioni particolari: " + situaz_particolari);
    }
    return sezione;
  }

  /**
   * Returns the lines in a fixed order: an optional summary line whose wording depends on the
   * model, then the ONLUS line for RNC/RSC or the impresa sociale line for RSP.
   */
  public static Vector<String> getAltriDati(String recordR_Q) {
    Vector<String> v = new Vector<String>();
    String grandiContribuenti = "NO";
    String onlus = "---";
    String tipoSoggetto = "---";
    String settoreAttiv = "---";
    String canoneRAI = "---";
    if (recordR_Q.substring(2170, 2171).trim().equals("1")) {
      grandiContribuenti = "SI";
    }
    // Only subject types 1, 2 and 3 are shown; any other value leaves "---".
    if (recordR_Q.substring(2166, 2167).trim().equals("1") ||
          recordR_Q.substring(2166, 2167).trim().equals("2") ||
          recordR_Q.substring(2166, 2167).trim().equals("3")) {
      onlus = recordR_Q.substring(2166, 2167);
    }
    if (recordR_Q.substring(2166, 2167).trim().equals("1") ||
          recordR_Q.substring(2166, 2167).trim().equals("2")) {
      tipoSoggetto = recordR_Q.substring(2166, 2167);
    }
    // The two-character sector at 2167-2169 is shown untrimmed unless it is blank, "0" or "00".
    if (!recordR_Q.substring(2167, 2169).trim().equals("") &&
          !recordR_Q.substring(2167, 2169).trim().equals("00") &&
          !recordR_Q.substring(2167, 2169).trim().equals("0")) {
      settoreAttiv = recordR_Q.substring(2167, 2169);
    }
    String canoneRai = recordR_Q.substring(2178, 2179);
    if (canoneRai.equals("") || canoneRai == null) {
      canoneRai = "---";
    }
    String impresaSociale = "---";
    if (recordR_Q.substring(407, 408).equals("1")) {
      impresaSociale = "SI";
    }
    // A "0" in the canone RAI position suppresses the summary line entirely, including the
    // large-taxpayer flag.
    if (!recordR_Q.substring(2178, 2179).equals("0")) {
      if (recordR_Q.substring(27, 30).equals("RSP")) {
        v.addElement("Grandi contribuenti: " + grandiContribuenti + "   Canone RAI: " + canoneRai);
      } else if (recordR_Q.substring(27, 30).equals("RSC")) {
        v.addElement("Grandi contribuenti: " + grandiContribuenti + "  Canone RAI: " + canoneRai +
            "  Impresa Sociale: " + impresaSociale);
      } else if (recordR_Q.substring(27, 30).equals("RNC")) {
        v.addElement("Canone RAI: " + canoneRai + "   Impresa sociale: " + impresaSociale);
      }
    }
    if (recordR_Q.substring(27, 30).equals("RNC") || recordR_Q.substring(27, 30).equals("RSC")) {
      v.addElement("ONLUS - Tipo soggetto: " + onlus + "   ONLUS - Settore di attivita': " + settoreAttiv);
    }
    if (recordR_Q.substring(27, 30).equals("RSP")) {
      v.addElement("Impresa sociale:" + impresaSociale);
    }
    return v;
  }

}
