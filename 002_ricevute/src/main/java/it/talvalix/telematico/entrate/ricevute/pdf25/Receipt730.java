/*
 * Renders the annual 730 receipt as a PDF layout, either into a new document whose rendered bytes
 * are returned, or appended to a document the caller passes in. A Ricevuta730 decoder turns the
 * inherited record fields and call type into a two-part result. The code looks up that result's
 * sections by fixed keys and writes them in order through the Header, SectionModelAnnuale and
 * SectionAnnuale helpers. The call type picks the layout: online and precompiled channels get
 * column and continuous-line styles, while the Entratel and office channels repeat the header and
 * add office data. Only the null-document path renders and returns bytes.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta730;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.text.StyledText;

public class Receipt730 extends ReceiptAnnuale {

	/**
	 * crea la stampa solo se il codice fornitura è abilitato
	 * restituisce un array di byte
	 */
	@Override
	public byte[] getByteArray() throws Exception {
		// Passing null selects standalone mode: make builds its own document in the inherited doc
		// field and returns the rendered PDF bytes, or null if anything inside make's try block
		// fails.
		return make(null);
	}
	
	/**
	 * Writes on pdfbox layout document the receipt
	 */
	@Override
	public byte[] make(Document document) throws Exception {
		 
		// Called outside the try block, so any exception it raises reaches the caller instead of
		// being printed and turned into a null result.
		allow();

		// Every write below goes to document when one was passed and to the inherited doc
		// otherwise. The same null test is repeated at each call, so both modes share one sequence
		// of sections.
		try {
			//genera la pagina e scrive la testata
			if(document == null){
				// Standalone mode: doc is reassigned to what Utilita.addPage returns, so later
				// writes go there rather than to whatever doc held before.
				doc = Utilita.addPage();
			}else{
				// Embedded mode: a page is appended to the caller's document, which this method
				// never renders or closes.
				Utilita.addNewPage(document);
			}
			
			Testata t = new Testata(recordR_Q);
			Ricevuta730 r730 = new Ricevuta730();
			r730.setTipoChiamata(tipoChiamata);
			r730.setUfficio(ufficio);
			

			// Decodes the P and R/Q records into the two receipt parts. Each section below is
			// fetched by its exact key, and the null checks further down guard the sections that
			// may be absent.
			Ricevuta r = r730.get(recordP, recordR_Q);
			
			//sezioni modello
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			// Used only by the Entratel and office branch, where the second part starts on its own
			// page with this model written again.
			SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
			
			//sezioni prima parte
			SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
			SezioneParte1 sezDatiConiuge = r.ricevutaParte1.sezioni.get("DATI DEL CONIUGE");
			SezioneParte1 sezDatiRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
			SezioneParte1 sezDatiSost = r.ricevutaParte1.sezioni.get("DATI SOSTITUTO");
			SezioneParte1 sezDatiSogg = r.ricevutaParte1.sezioni.get("DATI DEL SOGGETTO ASSISTENZA");
			SezioneParte1 sezImpPres = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
			SezioneParte1 sezTipoDich = r.ricevutaParte1.sezioni.get("TIPO_DICHIARAZIONE");
			
			//sezione dati contribuente della seconda parte
			SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");
			
			//sezioni seconda parte
			SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
			SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
			SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
			SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");
			SezioneParte2 sez2Ufficio = r.ricevutaParte2.sezioni.get("UFFICIO");
			
			//sezione codici di riscontro
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
			
			//sezione del testo delle scelte omesse
			SezioneParte2 scelte = r.ricevutaParte2.sezioni.get("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della Sua riservatezza, di trattenere questa sezione.");
			
			Header testataDoc = new Header();
			testataDoc.writeTestata(t.get(tipoChiamata), document == null ? doc : document);
			
			SectionModelAnnuale hModel2 = new SectionModelAnnuale();
			SectionAnnuale hSection2 = new SectionAnnuale();
			
			//scrive parte 1 degli altri canali
			if(!CallType.isFisconline(tipoChiamata) && !CallType.isPrecompilata(tipoChiamata)) {
				
					if (sezModello != null) {
						hModel2.writeModello(sezModello.titolo, sezModello.testo, document == null ? doc : document);
					}

					//tipo dichiarazione e numero identificativo
					hSection2.writeTitleAndTextWithLineContinuous(sezTipoDich, document == null ? doc : document);
					
					//dati contribuente
					hSection2.writeTitleAndTextWitLineHead(sezDatiContribuente, document == null ? doc : document);
					
					//dati conjuge
					hSection2.writeTitleAndTextWitLineHead(sezDatiConiuge, document == null ? doc : document);
					
					//dati rappresentante
					hSection2.writeTitleAndTextWitLineHead(sezDatiRappr, document == null ? doc : document);

					//dati sostituto
					hSection2.writeTitleAndTextWitLineHead(sezDatiSost, document == null ? doc : document);

					//dati del soggetto soggetto ad assistenza di fto accreditato
					hSection2.writeTitleAndTextWitLineHead(sezDatiSogg, document == null ? doc : document);

					//impegno presentazione
					hSection2.writeTitleAndTextWitLineHead(sezImpPres, document == null ? doc : document);
					
					//note primaParte
					hSection2.writeNotePrimaParte(r.ricevutaParte1.getRigaFinale(), document == null ? doc : document);
			}else{
					
				//scrive parte 1 modello precompilata e fisconline
				if (sezModello != null) {
					hModel2.writeModelloPrecompilataFisconline(document == null ? doc : document, recordR_Q, sezModello.titolo, sezModello.testo, tipoChiamata);
				}

				hSection2.writeTitleAndTextInColumnPrecompilataFisconline(sezTipoDich, document == null ? doc : document);
				
				//dati contribuente
				hSection2.writeTitleAndTextWithLineContinuous(sezDatiContribuente, document == null ? doc : document);
				
				//dati conjuge
				hSection2.writeTitleAndTextWithLineContinuous(sezDatiConiuge, document == null ? doc : document);
				
				//dati rappresentante
				hSection2.writeTitleAndTextWithLineContinuous(sezDatiRappr, document == null ? doc : document);
				
				//dati sostituto
				hSection2.writeTitleAndTextWithLineContinuous(sezDatiSost, document == null ? doc : document);
				
				//dati del soggetto soggetto ad assistenza di fto accreditato
				if(!CallType.isPrecompilata(tipoChiamata))
					hSection2.writeTitleAndTextWithLineContinuous(sezDatiSogg, document == null ? doc : document);
	
				
				//impegno presentazione
				if(!CallType.isPrecompilata(tipoChiamata))
					hSection2.writeTitleAndTextWithLineContinuous(sezImpPres, document == null ? doc : document);
				
				// Closes the first part with a continuous orange line before the second part
				// begins.
				hSection2.writeLineOrangeContinuos(document == null ? doc : document);
			}
			
			//scrive i titoli della seconda parte della ricevuta
			SectionAnnuale section = new SectionAnnuale();

			// Every call type outside Entratel, office Entratel and office Fisconline takes this
			// branch, which starts the second part on a new page without repeating the header. The
			// else branch adds the page through Utilita and writes the header again.
			if(!CallType.isEntratel(tipoChiamata) && !CallType.isUfficioEntratel(tipoChiamata) && !CallType.isUfficioFisconline(tipoChiamata)) {
				if(document == null){
					doc.add(ControlElement.NEWPAGE);
				}else{
					document.add(ControlElement.NEWPAGE);
				}
				
				//dati principali per fisconline e precompilata
				section.writeTitleCenterAndTextPrecompilataFisconline(sez2DatiPrincipali, document == null ? doc : document);	
				
				//irregoralita solo se presenti
				if(sez2Irreg != null)
					section.writeTitleCenterAndTextPrecompilataFisconline(sez2Irreg, document == null ? doc : document);

				if (sez2Segn != null) {
					section.writeTitleCenterAndTextPrecompilataFisconline(sez2Segn, document == null ? doc : document);
					//scrive l'avviso all'utente
					if(recordR_Q.getRecordR_Q_string().substring(2169, 2170).trim().equals("1")){
						// Reached only when the single character at zero-based index 2169 of the
						// R/Q record string trims to "1". In that case an 8-point notice is added
						// after the warnings, preceded by 10 points of space.
						Paragraph testoCongiunta = new Paragraph();
						String comunicazione = "ATTENZIONE: le scelte sono visualizzabili scaricando la dichiarazione dall'applicativo della precompilata o consultando il cassetto fiscale";
						StyledText com = new StyledText(comunicazione, 8f, Section.textFont, Color.BLACK);
						testoCongiunta.add(com);
						
						if(document == null){
							doc.add(new VerticalSpacer(10f));
							doc.add(testoCongiunta);
						}else{
							document.add(new VerticalSpacer(10f));
							document.add(testoCongiunta);
						}
						
					}
					
					hSection2.writeLineOrangeContinuos(document == null ? doc : document);
					
					if(document == null){
						doc.add(new VerticalSpacer(5f));
					}else{
						document.add(new VerticalSpacer(5f));
					}
					
					// The technical notes are written only when the warnings section exists,
					// because this call sits inside the sez2Segn null check.
					hSection2.writeComunicazionePrecompilateFisconline(sez2Note, document == null ? doc : document);
				}

				
			}else{
				// Entratel and office channels restart on a new page and write the same header
				// data t built at the start, so the second part opens like the first.
				Utilita.addNewPage(document == null ? doc : document);
				Header t1 = new Header();
				t1.writeTestata(t.get(tipoChiamata), document == null ? doc : document);
				
				SectionModelAnnuale hModel1 = new SectionModelAnnuale();
				
				//scrive il modello della seconda parte se presente
				if (sezModelloParte2 != null) {
					hModel1.writeModello(sezModelloParte2.titolo, sezModelloParte2.testo, document == null ? doc : document);
				}
				
				//dati contribuente per entratel
				SezioneParte1 ssp1 = new SezioneParte1();
				ssp1.titolo = sezDatiContribuenteDue.titolo;
				ssp1.testo = sezDatiContribuenteDue.testo;
				section.writeTitleAndTextWithLineContinuous(sezDatiContribuenteDue, document == null ? doc : document);

				
				//scrive dati principali, irregorlarita e segnalazioni
				section.writeTitleCenterAndTextWithLineContinuous(sez2DatiPrincipali, document == null ? doc : document);
				
				
				
				section.writeTitleCenterAndTextWithLineContinuous(sez2Irreg, document == null ? doc : document);
				
				section.writeTitleCenterAndTextWithLineContinuous(sez2Segn, document == null ? doc : document);
				
				//note tecniche
				section.writeNoteSecondaParte(sez2Note, document == null ? doc : document);
					
				
				//solo per ufficio fisconline
				if(CallType.isUfficioFisconline(tipoChiamata)){
					if(document == null){
						doc.add(new VerticalSpacer(20f));
					}else{
						document.add(new VerticalSpacer(20f));
					}
					
					//codice di riscontro dichiarativo
					hSection2.writeSezioneCodiciWithoutLine(sezDichRisc, document == null ? doc : document);

					//codice di riscontro ricevuta
					if(sezRicRisc!=null)
						hSection2.writeSezioneCodiciWithLine(sezRicRisc, document == null ? doc : document);
					
					
					// Office Fisconline receipts get the check codes here, 20 points below the
					// technical notes, closed by a separator line. The receipt code is written
					// only if present, while the declaration code is always passed.
					hSection2.writeLineSeparatorContinuous(document == null ? doc : document);
				}

				//dati ufficio
				section.writeUfficioSecondaParte(sez2Ufficio, document == null ? doc : document);
			}
			
			// Check codes for online and precompiled channels are added at the end only in
			// standalone mode, so an embedded receipt of those channels carries none.
			if((CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) && document == null) {
				doc.add(new VerticalSpacer(20f));
				hSection2.writeSezioneCodiciWithoutLine(sezDichRisc, doc);
				hSection2.writeSezioneCodiciWithLine(sezRicRisc, doc);
				hSection2.writeLineOrangeContinuos(doc);
			}
			
			// The omitted-choices section, when present, is placed alone on a final new page for
			// online and precompiled channels in both modes.
			if((CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) && scelte != null) {
				if(document == null){
					doc.add(ControlElement.NEWPAGE);
					hSection2.writeSceltePrecompilateEFisconline(scelte, doc);
				}else{
					document.add(ControlElement.NEWPAGE);
					hSection2.writeSceltePrecompilateEFisconline(scelte, document);
				}
			}
			
			
			// Embedded mode ends here with null, leaving rendering and saving to whoever owns
			// document.
			if(document != null)
				return null;
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Renders the layout to a PDF document, saves it into memory and closes it before the
			// bytes are copied out of the stream.
			docFinale = doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;
			
		} catch (Exception e) {
			// Any failure inside the try is printed and the method falls through to return null,
			// so a null result can mean either failure or embedded mode.
			e.printStackTrace();
		}
		return null;

	}

}
