/*
 * Loads position entries from a classpath text file, keeping only lines whose first 6 characters
 * match the given key. get and getUNI then read a fixed-width record at those positions to build
 * space-separated lists of section names. The constructor opens the stream before calling leggi,
 * so the table is filled once the object exists.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class Quadri {

	// variabili dei file Quadri
	private Vector<String> tabellaQuadri = new Vector<String>();
	/**
	 * Six-character key that selects which file lines are kept.
	 */
	private String param = null;
	private String tipoChiamata = null;
	public static final String fileName = "quadri";
	private InputStream is = null;
	
	public Quadri(String param, String tipoChiamata, String ultimeDuecifranno) throws Exception {
		this.param = param;
		this.tipoChiamata = tipoChiamata;
		// The name is built from the two-digit suffix: "23" gives "/resources23/txt/quadri23.txt".
		this.is = Image.class.getResourceAsStream("/resources"+ultimeDuecifranno+"/txt/"+fileName+ultimeDuecifranno+".txt");
		this.leggi();
	}
	
	public Vector<String> getTabellaQuadri() {
		return tabellaQuadri;
	}
	public void setTabellaQuadri(Vector<String> tabellaQuadri) {
		this.tabellaQuadri = tabellaQuadri;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public String getTipoChiamata() {
		return tipoChiamata;
	}
	public void setTipoChiamata(String tipoChiamata) {
		this.tipoChiamata = tipoChiamata;
	}

	
	/**
	 * Reading stops at end of file or at the first blank line, so lines after a blank line are
	 * never read; any non-blank line shorter than 6 characters makes substring throw.
	 */
	private void leggi() throws Exception {
		
		String rigaCorrente = "";
		//leggo il file della tabella quadri ...
		BufferedReader bReader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
		
		// L'indicatore EOF e' il valore null 
		rigaCorrente = bReader.readLine();
		// An empty file closes the reader and fails construction.
		if (rigaCorrente == null){
			bReader.close();
			throw new Exception("File " + fileName + ".txt vuoto");
		}
			
		String elemento = "";
				
		// Lines whose key is literally "xxxxxx" are kept for every param.
		String secondoParam = "xxxxxx";
		String terzoParam = "xxxxxx";
		
		// Per ogni riga viene fatto il trattamento all'interno di un loop
		while (rigaCorrente != null && StringUtils.isNotBlank(rigaCorrente)) {
			
			if ((rigaCorrente.substring(0,6)).equals(this.param) || (rigaCorrente.substring(0,6)).equals(secondoParam) || (rigaCorrente.substring(0,6)).equals(terzoParam)) {									
				// Each kept entry is expected to hold a 4-digit start, a 4-digit end and then the
				// section name; for example, "01230124RX" reads columns 123 to 123 as the field
				// for "RX".
				elemento = rigaCorrente.substring(6).trim();
				tabellaQuadri.addElement(elemento);											
			}
			rigaCorrente = bReader.readLine();
		}	
		
		bReader.close();
	
	}
	
	/**
	 * Appends the name of each entry whose field trims to "1". When the record's columns 27-29
	 * start with "73", the entry's last character is a flag rather than part of the name; the
	 * first entry flagged "C" is prefixed with "$", only once per call. For "730", names starting
	 * with H are left out.
	 */
	public String get (String recordR_Q_string) {
		
		String listaQuadri = "";
		int inizio = 0;
		int fine = 0;
		String tabPosizione = "";
		String tabQuadro = "";
		String flagSepara = "";
		int flag730 = 0;
				
		for(int q=0;q<tabellaQuadri.size();q++) {
			tabPosizione = (tabellaQuadri.elementAt(q)).toString();			
			inizio= Integer.valueOf(tabPosizione.substring(0,4));			
			fine = Integer.valueOf(tabPosizione.substring(4,8));			
			// The record must be at least as long as each entry's end position.
			if((recordR_Q_string.substring(inizio,fine)).trim().equals("1")) {
				flagSepara = "";
				// These are the same columns RecordP reads as siglaFornitura.
				if ((recordR_Q_string.substring(27,30)).startsWith("73")) {
					tabQuadro = tabPosizione.substring(8,tabPosizione.length()-1);
					if (tabPosizione.substring(tabPosizione.length()-1).equals("C") && flag730 == 0) {
						flagSepara = "$";
						flag730 = 1;
					}

				} else {
					tabQuadro = tabPosizione.substring(8);
				}
				
				if((recordR_Q_string.substring(27,30)).equals("730")) {
					// per il 730 i quadri che iniziano con H non vengono elencati
					if (tabQuadro.trim().startsWith("H")) {
						tabQuadro = "";
					} else {
						listaQuadri = listaQuadri + flagSepara + tabQuadro + " ";
					}
					
				} else {
					listaQuadri = listaQuadri + flagSepara + tabQuadro + " ";
				}			
			}
		}	
		return listaQuadri;
	}
	
	
	/**
	 * Lists every entry whose field, once trimmed, is neither "0" nor empty, as name:value with
	 * the value untrimmed; field " 3" for "RX" gives "RX: 3 ", and "00" is listed because only "0"
	 * is excluded.
	 */
	public String getUNI (String recordR_Q_string) {
		
		String listaQuadri = "";
		int inizio = 0;
		int fine = 0;
		String tabPosizione = "";
		String tabQuadro = "";
		String flagSepara = "";
				
		for(int q=0;q<tabellaQuadri.size();q++) {
			tabPosizione = (tabellaQuadri.elementAt(q)).toString();			
			inizio= Integer.valueOf(tabPosizione.substring(0,4));			
			fine = Integer.valueOf(tabPosizione.substring(4,8));			
			if(((!(recordR_Q_string.substring(inizio,fine)).trim().equals("0")))&&((!(recordR_Q_string.substring(inizio,fine)).trim().equals("")))) {
				
				flagSepara = "";
				
				tabQuadro = tabPosizione.substring(8);
				
				listaQuadri = listaQuadri + flagSepara + tabQuadro + ":"+(recordR_Q_string.substring(inizio,fine)) + " ";					
			}
		}	
		return listaQuadri;
	}
	
}
