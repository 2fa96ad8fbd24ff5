/*
 * Turns a plain-text receipt into a Ricevuta holding one section of lines, either wrapped near 79
 * characters (getTestoElaborato, using trovaTaglio to cut at spaces) or split only at breaks
 * (getTestoNonElaborato). Both entry points first set the static BaseTelem.currentSystem to 4,
 * which every other reader of that field will see.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate.testo;

import finanze.IDTE.generale2017.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;

import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class RicevutaTesto extends RicevutaTipo {

	@Override
	public Ricevuta get(final RecordP recordP, final RecordRQ recordR_Q) throws Exception {
		return null;
	}

	public Ricevuta getTestoElaborato(String testo) throws Exception {

		BaseTelem.currentSystem = 4; // setta sistema x decodifiche varie

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		SezioneParte1 sez = new SezioneParte1();

		testo = testo.replaceAll("<BR>","<br>");
		
		Vector<String> stringaCorr = new Vector<String>();
		String codiceRiscontroStringa = "Codice di riscontro della presente ricevuta:"; 
		// Only the last occurrence of the label splits the text; any earlier one stays in the
		// wrapped body.
		int indexOfCodice = testo.lastIndexOf(codiceRiscontroStringa);

		if(indexOfCodice != -1){

			String testoSenzaCodice = testo.substring(0, indexOfCodice);

			// Breaks become spaces so the body is rewrapped by width alone; space runs are
			// collapsed to one later.
			String testoSenzaBR = testoSenzaCodice.replaceAll("<br>", "    ");

			int taglio = 0;
			for(int i=0; i<testoSenzaBR.length(); i = i + taglio){
				taglio= trovaTaglio(testoSenzaBR, i);
				if(i+taglio<testoSenzaBR.length())
					stringaCorr.add(testoSenzaBR.substring(i, i+taglio));
				else
					stringaCorr.add(testoSenzaBR.substring(i, testoSenzaBR.length()));
			}

			String testoFinale = testo.substring(indexOfCodice);
			testoFinale = testoFinale.replaceAll(codiceRiscontroStringa, " ");
			//CODICE DI RISCONTRO
			String[] stringaFinale = testoFinale.split("<br>");
			if(stringaFinale != null && stringaFinale.length > 0){
				// The label goes back as its own line, followed by each nonblank trimmed piece
				// after it.
				stringaCorr.add(codiceRiscontroStringa);
				for(int j=0; j<stringaFinale.length; j++){
					if(!stringaFinale[j].trim().equals("")){
						stringaCorr.add(stringaFinale[j].trim());
					}
				}
			}
			for(int i=0;i<stringaCorr.size();i++){
				if(!stringaCorr.get(i).trim().equals("")){
					// Wrapped chunks are not trimmed, so a leading space from a cut survives as
					// one space.
					String rigaTrimm = stringaCorr.get(i).replaceAll(" +", " ");
					sez.addRiga("",rigaTrimm);
				}
			}
		}else{
			String tmp = "";
			int taglio = 0;
			for(int i=0; i<testo.length(); i = i + taglio){
				taglio= trovaTaglio(testo, i);
				if(i+taglio<testo.length()){
					// A chunk already holding a break is kept as is; otherwise a break is appended
					// so the split below ends the line at the cut.
					if(testo.substring(i, i+taglio).contains("<br>")){
						tmp = tmp + testo.substring(i, i+taglio);
					}else{
						tmp = tmp + testo.substring(i, i+taglio) +"<br>";
					}
				}else{
					tmp = tmp + testo.substring(i, testo.length());
				}
			}

			String [] splitString=tmp.split("<br>");		
			for(int j=0; j<splitString.length; j++){
				if(!splitString[j].trim().equals("")){
					String rigaTrimm = splitString[j].trim();
					sez.addRiga("",rigaTrimm);
				}
			}
		}

		ricevutaParte1.sezioni.put("RICEVUTA TESTO",sez);
		Ricevuta ricevutaTRA = new Ricevuta();
		ricevutaTRA.ricevutaParte1 = ricevutaParte1;

		return ricevutaTRA;
	}


	/**
	 * Returns the chunk length from i. With at least 80 characters left and a space at offset 78,
	 * the chunk grows over the spaces that follow; otherwise it shrinks back to the nearest space,
	 * which starts the next chunk, or to 1 if none is found. Example: offset 78 a letter, nearest
	 * space at 70, gives 70. With fewer characters left it returns 79 and the caller takes the
	 * rest.
	 */
	private int trovaTaglio(String testo, int i){
		int posizioneTaglio = 79;
		char c;
		if(i+posizioneTaglio<testo.length()){

			c =testo.charAt(i+posizioneTaglio-1);

			if( c==' '){
				while(posizioneTaglio+i<testo.length() && testo.charAt(posizioneTaglio+i)==' '){
					posizioneTaglio ++;
				}
			}else{
				do{
					posizioneTaglio --;
					c =testo.charAt(i+posizioneTaglio);

				}while(c!=' ' && posizioneTaglio>1);
			}

		}
		return posizioneTaglio;

	}

	public Ricevuta getTestoNonElaborato(String testo) throws Exception {

		BaseTelem.currentSystem = 4; // setta sistema x decodifiche varie

		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		SezioneParte1 sez = new SezioneParte1();

		testo = testo.replaceAll("<br ", "<br>");
		testo = testo.replaceAll("<BR>", "<br>");
		testo = testo.replaceAll("<BR>", "<br>");
		// Each "In data " starts a new line, then replaceOnce drops the first such break.
		testo = StringUtils.replace(testo, "In data ", "<br>In data ");
		testo = StringUtils.replaceOnce(testo, "<br>In data ", "In data ");
		String [] splitString=testo.split("<br>");		

		// Blank pieces are kept here, unlike in getTestoElaborato.
		for(int j=0; j<splitString.length; j++)
			sez.addRiga("",splitString[j].trim());

		ricevutaParte1.sezioni.put("RICEVUTA TESTO",sez);
		Ricevuta ricevutaTRA = new Ricevuta();
		ricevutaTRA.ricevutaParte1 = ricevutaParte1;

		return ricevutaTRA;
	}

}
