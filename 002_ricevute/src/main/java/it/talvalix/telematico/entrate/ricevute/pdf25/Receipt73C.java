/*
 * Renders the annual 73C receipt as a PDF layout, either standalone, returning the rendered bytes,
 * or appended to a document the caller passes in. A Ricevuta73C decoder turns the inherited P and
 * R/Q records into two parts. The code looks up those parts' sections by key and writes them
 * through the Header, SectionModelAnnuale and SectionAnnuale helpers. Only Fisconline and the
 * Entratel and office channels get section content, and any other call type produces just the
 * header. Fisconline puts the second part on a new page, while the Entratel and office channels
 * add a page through Utilita and repeat the header.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta73C;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.VerticalSpacer;

public class Receipt73C extends ReceiptAnnuale {

	/**
	 * crea la stampa solo se il codice fornitura è abilitato
	 * restituisce un array di byte
	 */
	@Override
	public byte[] getByteArray() throws Exception {
		// Null selects standalone mode, the only mode that renders and returns bytes.
		return make(null);
	}
	
	/**
	 * Writes on pdfbox layout document the receipt
	 */
	@Override
	public byte[] make(Document document) throws Exception {
		 
		// Outside the try, so an exception from it propagates rather than being printed and
		// converted to a null return.
		allow();

		try {
			//genera la pagina e scrive la testata
			if(document == null){
				doc = Utilita.addPage();
			}else{
				Utilita.addNewPage(document);
			}
			
			// Header data built from both records; it is written at the top and again at the start
			// of the second part in the Entratel and office branch.
			Testata t = new Testata(recordP, recordR_Q);
			Ricevuta73C r73C = new Ricevuta73C();
			r73C.setTipoChiamata(tipoChiamata);
			r73C.setUfficio(ufficio);

			// Decodes both records into the receipt parts. Sections looked up below may be absent,
			// and the null checks on the model, irregularities, warnings and receipt code guard
			// those cases.
			Ricevuta r = r73C.get(recordP, recordR_Q);
			
			//sezioni modello
			SezioneParte1 sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			SezioneParte1 sezModelloParte2 = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");

			
			//sezioni prima parte
			SezioneParte1 sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
			SezioneParte1 sezDatiConiuge = r.ricevutaParte1.sezioni.get("DATI DEL CONIUGE");
			SezioneParte1 sezDatiRappr = r.ricevutaParte1.sezioni.get("DATI DEL RAPPRESENTANTE");
			SezioneParte1 sezDatiSogg = r.ricevutaParte1.sezioni.get("DATI DEL SOGGETTO ASSISTENZA");
			
			//sezione dati contribuente della seconda parte
			SezioneParte1 sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");
			
			//sezioni seconda parte
			SezioneParte2 sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
			SezioneParte2 sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
			SezioneParte2 sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
			SezioneParte2 sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");
			
			//sezione codici di riscontro
			SezioneParte1 sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
			SezioneParte1 sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			
			Header testataDoc = new Header();
			testataDoc.writeTestata(t.get(tipoChiamata), document == null ? doc : document);
			
			SectionModelAnnuale hModel2 = new SectionModelAnnuale();
			SectionAnnuale hSection2 = new SectionAnnuale();
			
			//scrive parte 1 per fisconline
			if(CallType.isFisconline(tipoChiamata)) {
				//scrive parte 1 modello fisconline
				if (sezModello != null) {
					hModel2.writeModelloPrecompilataFisconline(document == null ? doc : document, recordR_Q, sezModello.titolo, sezModello.testo, tipoChiamata);
				}

				//dati contribuente
				hSection2.writeTitleAndTextInColumnPrecompilataFisconline(sezDatiContribuente, document == null ? doc : document);
				
				//dati conjuge
				hSection2.writeTitleAndTextWitLineHead(sezDatiConiuge, document == null ? doc : document);
				
				//dati rappresentante
				hSection2.writeTitleAndTextWitLineHead(sezDatiRappr, document == null ? doc : document);
				
				//dati del soggetto soggetto ad assistenza di fto accreditato
				hSection2.writeTitleAndTextWitLineHead(sezDatiSogg, document == null ? doc : document);
				
				// Fisconline closes the first part with an orange line instead of the closing note
				// that the Entratel branch writes.
				hSection2.writeLineOrangeContinuos(document == null ? doc : document);
			
			} else if(CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)){
					
				//scrive il modello se presente
				if (sezModello != null) {
					// Entratel and office channels use the plain model layout. Contributor data
					// uses a continuous line, while the spouse, representative and assisted-party
					// sections use headed lines.
					hModel2.writeModello(sezModello.titolo, sezModello.testo, document == null ? doc : document);
				}

				//dati contribuente
				hSection2.writeTitleAndTextWithLineContinuous(sezDatiContribuente, document == null ? doc : document);
				
				//dati conjuge
				hSection2.writeTitleAndTextWitLineHead(sezDatiConiuge, document == null ? doc : document);
				
				//dati rappresentante
				hSection2.writeTitleAndTextWitLineHead(sezDatiRappr, document == null ? doc : document);
				
				//dati del soggetto soggetto ad assistenza di fto accreditato
				hSection2.writeTitleAndTextWitLineHead(sezDatiSogg, document == null ? doc : document);
				
				//note primaParte
				hSection2.writeNotePrimaParte(r.ricevutaParte1.getRigaFinale(), document == null ? doc : document);
			}
			
			//scrive i titoli della seconda parte della ricevuta
			SectionAnnuale section = new SectionAnnuale();
			// The if and else-if above have no final else, so a call type matching neither gets
			// only the header in the first part. Likewise this branch writes a second part only
			// for Fisconline.
			if(!CallType.isEntratel(tipoChiamata) && !CallType.isUfficioEntratel(tipoChiamata) && !CallType.isUfficioFisconline(tipoChiamata)) {
				if(CallType.isFisconline(tipoChiamata)) {
					if(document == null){
						doc.add(ControlElement.NEWPAGE);
					}else{
						document.add(ControlElement.NEWPAGE);
					}
					
					//dati principali per fisconline
					section.writeTitleCenterAndTextPrecompilataFisconline(sez2DatiPrincipali, document == null ? doc : document);	
					
					//irregoralita solo se presenti
					if(sez2Irreg != null)
						section.writeTitleCenterAndTextPrecompilataFisconline(sez2Irreg, document == null ? doc : document);

					if (sez2Segn != null) {
						section.writeTitleCenterAndTextPrecompilataFisconline(sez2Segn, document == null ? doc : document);
						
						hSection2.writeLineOrangeContinuos(document == null ? doc : document);
						
						if(document == null){
							doc.add(new VerticalSpacer(5f));
						}else{
							document.add(new VerticalSpacer(5f));
						}
						
						//note tecniche
						hSection2.writeComunicazionePrecompilateFisconline(sez2Note, document == null ? doc : document);
						
						//codici di riscontro
						if(document == null){
							// The check codes are written only in standalone mode and only when
							// the warnings section exists, since this block is nested in that
							// check. An embedded Fisconline receipt therefore gets no check codes.
							doc.add(new VerticalSpacer(20f));
							hSection2.writeSezioneCodiciWithoutLine(sezDichRisc, doc);
							hSection2.writeSezioneCodiciWithLine(sezRicRisc, doc);
							hSection2.writeLineOrangeContinuos(doc);
						}
					}
				}
			}else{
				// Entratel and office channels start the second part on a new page and write the
				// header again from the same data t.
				Utilita.addNewPage(document == null ? doc : document);
				Header t1 = new Header();
				t1.writeTestata(t.get(tipoChiamata), document == null ? doc : document);
				
				SectionModelAnnuale hModel1 = new SectionModelAnnuale();
				
				//il modello è presente 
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
					// Office Fisconline receipts add the check codes 20 points below the technical
					// notes. The receipt code is written only if present, and a separator line
					// closes the block.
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
					
					hSection2.writeLineSeparatorContinuous(document == null ? doc : document);
				}

			}
			
			// Embedded mode returns null here, and the caller renders its own document.
			if(document != null)
				return null;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Renders the layout, saves it to memory and closes it before the bytes are copied
			// out.
			docFinale = doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes = baos.toByteArray();
			return bytes;

		} catch (Exception e) {
			// Failures inside the try are printed and turn into a null return, the same result as
			// embedded mode.
			e.printStackTrace();
		}
		return null;

	}

}
