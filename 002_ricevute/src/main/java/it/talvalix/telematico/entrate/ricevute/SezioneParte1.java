/*
 * Holds one receipt section as a title list plus two parallel lists, labels in testo and values in
 * valore, which the writers read by the same index, and splits such a section into page-sized
 * pieces. addRiga keeps the two lists the same length, and getSectionListValuesBased uses
 * Pagination to cut them into a first-page section and one section per following page. The string
 * constants are section names and labels.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.Pagination;

import java.util.ArrayList;

public class SezioneParte1 {
	
	public static final String MODELLO = "MODELLO";
	public static final String TIPO_DICHIARAZIONE ="TIPO_DICHIARAZIONE";
	public static final String DATI_CONTRIBUENTE = "DATI_CONTRIBUENTE";
	public static final String DICHIARANTE = "DICHIARANTE";
	public static final String FIRMA ="FIRMA";
	public static final String VISTO ="VISTO";
	public static final String IMPEGNO_PRESENTAZIONE = "IMPEGNO_PRESENTAZIONE";
	public static final String REDAZIONE_DICHIARAZIONE = "REDAZIONE_DICHIARAZIONE";
	public static final String DATI_SOSTITUTO = "DATI SOSTITUTO";
	public static final String DATI_CONIUGE = "DATI DEL CONIUGE";
  public static final String DATI_RAPPRESENTANTE = "DATI DEL RAPPRESENTANTE";
  public static final String DATI_SOGGETTO = "DATI DEL SOGGETTO ASSISTENZA";
	public static final String SOTTOSCRIZIONE_ORGANO_DI_CONTROLLO = "SOTTOSCRIZIONE_ORGANO_DI_CONTROLLO";
	public static final String ALTRI_DATI = "ALTRI_DATI";
	public static final String CERTIFICAZIONE_TRIBUTARIA ="CERTIFICAZIONE TRIBUTARIA";
	public static final String DATI_CONTRIBUENTE_DUE = DATI_CONTRIBUENTE+"_DUE";
	public static final String NOTE_TECNICHE = "NOTE TECNICHE";
	public static final String ELENCO_DOCUMENTI = "ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI";
	public static final String ELENCO_DOC_SCARTATI = "ELENCO DEI DOCUMENTI SCARTATI DEL FILE:";
	public static final String TIPO_COMUNICAZIONE = "TIPO DI COMUNICAZIONE";
	public static final String ELENCO_CERTIFICAZIONI = "ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE";
	public static final String QUADRO_CT = "QUADRO CT";
	public static final String RICEVUTA_FILE_TRA = "RICEVUTA FILE TRA";
	public static final String RICEVUTA_SINGOLA_DIN = "RICEVUTA SINGOLA DIN";
    public static final String CODICE_RISCONTRO_DICHIARAZIONE ="CODICE DI RISCONTRO DELLA DICHIARAZIONE";
    public static final String CODICE_RISCONTRO_RICEVUTA = "CODICE DI RISCONTRO DELLA RICEVUTA";
	public static final String RICEVUTA_TESTO = "RICEVUTA TESTO";
	public static final String RICEVUTA_FILE_TRA_TESTO = "RICEVUTA TRASCODIFICATA TESTO";
	public static final String RICEVUTA_SINGOLA_TRA_TESTO = "RICEVUTA TRASCODIFICATA TESTO";
	public static final String CODICE_RISCONTRO_COMUNICAZIONE = "CODICE DI RISCONTRO DELLA COMUNICAZIONE";
	public static final String MODELLO_PARTE_2 = "MODELLO PARTE 2"; 

	
	/**
	 * Filled separately from addRiga; the writers use either its first entry or the whole list as
	 * the title column.
	 */
	public ArrayList<String> titolo = new ArrayList<String>();
	public ArrayList<String> testo = new ArrayList<String>();
	public ArrayList<String> valore = new ArrayList<String>();
	
	/**
	 * Appends label and value together so index i of testo always matches index i of valore; nulls
	 * are stored as given.
	 */
	public void addRiga(String testo, String valore){
		this.testo.add(testo);
		this.valore.add(valore);
	}
	
	public ArrayList<String> getTesto() {
		return testo;
	}
	
	public ArrayList<String> getValore() {
		return valore;
	}
	
	/**
	 * Returns a list holding this same section, unchanged, when the values fit on the first page;
	 * otherwise a new first-page section followed by one section per page. The split is decided
	 * from the values alone, and the text list is paginated with the same per-page limit. The new
	 * sections get no titolo entries.
	 */
	public ArrayList<SezioneParte1> getSectionListValuesBased(int maxElementsNumberOnFirstPage,
															  int maxElementsNumberOnPage){
		ArrayList<SezioneParte1> sectionList = new ArrayList<SezioneParte1>();
		SezioneParte1 currentSectionParte1;
		
		Pagination textPagination = new Pagination(this.testo, maxElementsNumberOnPage);
		Pagination valuePagination = new Pagination(this.valore, maxElementsNumberOnPage);
		
		if(valuePagination.areAllOnTheFirstPage(maxElementsNumberOnFirstPage)){
			sectionList.add(this);
		}
		else{
		    // Both results are copied into fresh lists, so the new section owns its lists.
		    ArrayList<String> testiInPrimaPagina = new ArrayList<String>(textPagination.recalculateWithoutElementsOnTheFirstPage(maxElementsNumberOnFirstPage));
            ArrayList<String> valoriInPrimaPagina = new ArrayList<String>(valuePagination.recalculateWithoutElementsOnTheFirstPage(maxElementsNumberOnFirstPage));
            currentSectionParte1 = new SezioneParte1();
            currentSectionParte1.testo = testiInPrimaPagina;
            currentSectionParte1.valore = valoriInPrimaPagina;
            
            sectionList.add(currentSectionParte1);
			
			// Pages are numbered from 1 up to and including getTotalNumberOfPages; each sublist is
			// copied like the first-page ones.
			for (int i = 1; i <= valuePagination.getTotalNumberOfPages(); i++) {
				currentSectionParte1 = new SezioneParte1();
				currentSectionParte1.testo = new ArrayList<String>(textPagination.getSubList(i));
				currentSectionParte1.valore = new ArrayList<String>(valuePagination.getSubList(i));
				sectionList.add(currentSectionParte1);
			}
		}
		
		return sectionList;
	}

}
