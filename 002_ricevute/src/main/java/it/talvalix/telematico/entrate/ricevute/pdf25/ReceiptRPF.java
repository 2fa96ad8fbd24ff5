/*
 * Builds the PDF receipt for an RPF declaration by decoding the inherited P and R/Q records
 * through RicevutaRPF into titled sections and laying them out with the pdfbox layout elements,
 * either into its own document that it renders to bytes or appended to a caller's document. The
 * first part has two layouts: a precompiled-style one for Fisconline and Precompilata, which
 * leaves out several declaration sections for Precompilata, and a lined layout for every other
 * call type. The second part gets a new page with its own header for Entratel and the office
 * channels. For all other call types it follows a plain page break and can add a note about the
 * choices, the check codes and a separate page for the choices section. Exceptions are printed and
 * yield null.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Section;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte2;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.decodifica25.Ricevuta;
import it.talvalix.telematico.entrate.ricevute.decodifica25.RicevutaRPF;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.Paragraph;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.text.StyledText;

/**
 * The build writes into the inherited doc and docFinale fields, so an instance builds one receipt
 * at a time.
 */
public class ReceiptRPF extends ReceiptAnnuale {

	@Override
	public byte[] getByteArray() throws Exception {
		// Null selects standalone mode, which returns the rendered PDF bytes.
		return make(null);
	}

	@Override
	public byte[] make(Document document) throws Exception {
		// In standalone mode doc receives a fresh document; otherwise the caller's document gets a
		// new page first.
		allow();
		try{
			if(document == null) {
				doc = Utilita.addPage();
			} else {
				Utilita.addNewPage(document);
			}
			//variabili
			RicevutaRPF ricevutaRPF = null;
			Ricevuta r = null;
			SezioneParte1 sezModello = null;
			SezioneParte1 sezModelloParte = null;
			SezioneParte1 sezTipoDich = null;
			SezioneParte1 sezDatiContribuente = null;
			SezioneParte1 sezDatiContribuenteDue = null;
			SezioneParte1 sezDichiarante = null;
			SezioneParte1 sezDichiarazione = null;
			SezioneParte1 sezFirma = null;
			SezioneParte1 sezCert = null;
			SezioneParte1 sezImpPres = null;
			SezioneParte1 sezVisto = null;
			SezioneParte2 sez2DatiPrincipali = null;
			SezioneParte2 sez2Irreg = null;
			SezioneParte2 sez2Segn = null;
			SezioneParte2 sez2Note = null;
			SezioneParte1 sezDichRisc = null;
			SezioneParte1 sezRicRisc = null;
			SezioneParte2 scelte = null;
			Testata testata = new Testata(recordR_Q);
			ricevutaRPF = new RicevutaRPF();
		    ricevutaRPF.setTipoChiamata(tipoChiamata);
		    ricevutaRPF.setUfficio(ufficio);
			// The decoder is given the call type and office before get, because the sections it
			// returns depend on them.
			r = ricevutaRPF.get(recordP, recordR_Q);
			//incasella azioni
			sezModello = r.ricevutaParte1.sezioni.get("MODELLO");
			sezModelloParte = r.ricevutaParte1.sezioni.get("MODELLO PARTE 2");
			sezTipoDich = r.ricevutaParte1.sezioni.get("TIPO_DICHIARAZIONE");
			sezDatiContribuente = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE");
			sezDatiContribuenteDue = r.ricevutaParte1.sezioni.get("DATI_CONTRIBUENTE_DUE");
			sezDichiarante = r.ricevutaParte1.sezioni.get("DICHIARANTE");
			sezDichiarazione = r.ricevutaParte1.sezioni.get("REDAZIONE_DICHIARAZIONE");
			sezFirma = r.ricevutaParte1.sezioni.get("FIRMA");
			sezCert = r.ricevutaParte1.sezioni.get("CERTIFICAZIONE TRIBUTARIA");
			sezImpPres = r.ricevutaParte1.sezioni.get("IMPEGNO_PRESENTAZIONE");
			sezVisto = r.ricevutaParte1.sezioni.get("VISTO");
			sez2DatiPrincipali = r.ricevutaParte2.sezioni.get("DATI PRINCIPALI");
			sez2Irreg = r.ricevutaParte2.sezioni.get("IRREGOLARITA'");
			sez2Segn = r.ricevutaParte2.sezioni.get("SEGNALAZIONI");
			sez2Note = r.ricevutaParte2.sezioni.get("NOTE TECNICHE");
			sezDichRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA DICHIARAZIONE");
			sezRicRisc = r.ricevutaParte1.sezioni.get("CODICE DI RISCONTRO DELLA RICEVUTA");
			// This section is keyed by a full advisory sentence, so the text must match the
			// decoder's key character for character or scelte stays null and the choices page is
			// skipped.
			scelte = r.ricevutaParte2.sezioni.get("Nel caso in cui si rendesse necessario esibire a terzi il contenuto della presente ricevuta si suggerisce, a tutela della "
					+ "Sua riservatezza, di trattenere questa sezione.");
			// CREO TESTATA
			Header header = new Header();
			header.writeTestata(testata.get(tipoChiamata), document==null?doc:document);
			SectionModelAnnuale sectionModel = new SectionModelAnnuale();
			SectionAnnuale section = new SectionAnnuale();
			// Precompilata shares this layout with Fisconline but skips the declaration drafting,
			// commitment, endorsement and certification sections, keeping only model, declaration
			// type, taxpayer, declarant and signature.
			if (CallType.isFisconline(tipoChiamata) || CallType.isPrecompilata(tipoChiamata)) {
				if(sezModello != null)sectionModel.writeModelloPrecompilataFisconline(document==null?doc:document, recordR_Q, sezModello.titolo, sezModello.testo, tipoChiamata);
				section.writeTitleAndTextInColumnPrecompilataFisconline(sezTipoDich, document==null?doc:document);
				section.writeTitleAndTextWithLineContinuous(sezDatiContribuente, document==null?doc:document); 
				section.writeTitleAndTextWithLineContinuous(sezDichiarante, document==null?doc:document); 
				if (!CallType.isPrecompilata(tipoChiamata)) {
					section.writeTitleAndTextWithLineContinuous(sezDichiarazione, document==null?doc:document); 
					section.writeTitleAndTextWithLineContinuous(sezImpPres, document==null?doc:document);
					section.writeTitleAndTextWithLineContinuous(sezVisto, document==null?doc:document);
					section.writeTitleAndTextWithLineContinuous(sezCert, document==null?doc:document);	
				}
				section.writeTitleAndTextWithLineContinuous(sezFirma, document==null?doc:document); 
				section.writeLineOrangeContinuos(document==null?doc:document);
			} else {
				if(sezModello != null)sectionModel.writeModello(sezModello.titolo, sezModello.testo, document==null?doc:document);//in centro
				section.writeTitleAndTextWithLineContinuous(sezTipoDich, document==null?doc:document);
				section.writeTitleAndTextWitLineHead(sezDatiContribuente, document==null?doc:document); 
				section.writeTitleAndTextWitLineHead(sezDichiarante, document==null?doc:document); 
				section.writeTitleAndTextWitLineHead(sezDichiarazione, document==null?doc:document); 
				section.writeTitleAndTextWitLineHead(sezImpPres, document==null?doc:document);
				section.writeTitleAndTextWitLineHead(sezVisto, document==null?doc:document);
				section.writeTitleAndTextWitLineHead(sezCert, document==null?doc:document);
				section.writeTitleAndTextWitLineHead(sezFirma, document==null?doc:document); 
				section.writeNotePrimaParte(r.ricevutaParte1.getRigaFinale(), document==null?doc:document); 
			}
			SectionAnnuale section2 = new SectionAnnuale();
			// These channels get a full new page with its own header and part-two model title; the
			// office Fisconline channel also adds the check codes after a 20-point gap.
			if (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata)) {
				Utilita.addNewPage(document==null?doc:document);
				// CREO TESTATA
				Header header2 = new Header();
				header2.writeTestata(testata.get(tipoChiamata), document==null?doc:document);
				SectionModelAnnuale sectionModel2 = new SectionModelAnnuale();
				if(sezModelloParte != null) sectionModel2.writeModello(sezModelloParte.titolo, sezModelloParte.testo, document==null?doc:document);//in centro
				SezioneParte1 sezDatiContribuente2 = new SezioneParte1();
				sezDatiContribuente2.titolo = sezDatiContribuenteDue.titolo;
				sezDatiContribuente2.testo = sezDatiContribuenteDue.testo;
				section2.writeTitleAndTextWithLineContinuous(sezDatiContribuenteDue, document==null?doc:document); 
				section2.writeTitleCenterAndTextWithLineContinuous(sez2DatiPrincipali, document==null?doc:document);
				section2.writeTitleCenterAndTextWithLineContinuous(sez2Irreg, document==null?doc:document);
				section2.writeTitleCenterAndTextWithLineContinuous(sez2Segn, document==null?doc:document);
				section2.writeNoteSecondaParte(sez2Note, document==null?doc:document);
				if (CallType.isUfficioFisconline(tipoChiamata)){
					if(document == null) {
						doc.add(new VerticalSpacer(20));
					} else {
						document.add(new VerticalSpacer(20));
					}
					section.writeSezioneCodiciWithoutLine(sezDichRisc, document==null?doc:document);					
					if(sezRicRisc != null) {
						section.writeSezioneCodiciWithLine(sezRicRisc, document==null?doc:document);	
					}
					section.writeLineSeparatorContinuous(document==null?doc:document);					
				}
			} else {
				if(document == null) {
					doc.add(ControlElement.NEWPAGE);
				}
				else {
					document.add(ControlElement.NEWPAGE);
				}				
				section2.writeTitleCenterAndTextPrecompilataFisconline(sez2DatiPrincipali, document==null?doc:document);
				if (sez2Irreg != null) section2.writeTitleCenterAndTextPrecompilataFisconline(sez2Irreg, document==null?doc:document);
				if (sez2Segn != null) {
					section2.writeTitleCenterAndTextPrecompilataFisconline(sez2Segn, document==null?doc:document);
					// A short black note in 8-point text is added only when the character at
					// offset 2169 of the R/Q record string, trimmed, equals "1" and the record is
					// not marked as discarded; for example, a blank at that offset trims to an
					// empty string and adds no note.
					if(recordR_Q.getRecordR_Q_string().substring(2169, 2170).trim().equals("1") && !recordR_Q.isScarto()) {
						Paragraph testoCongiunta = new Paragraph();
						String comunicazione = "ATTENZIONE: le scelte sono visualizzabili scaricando la dichiarazione dall'applicativo della precompilata o consultando il cassetto fiscale";
						StyledText com = new StyledText(comunicazione, 8.0F, Section.textFont, Color.BLACK); 
						testoCongiunta.add(com);
						if(document == null) {
							doc.add(new VerticalSpacer(10));
							doc.add(testoCongiunta);
						} else {
							document.add(new VerticalSpacer(10));
							document.add(testoCongiunta);
						}	
					}
					// The orange rule and a 5-point gap separate the reports from the
					// communication text drawn from the technical notes.
					section.writeLineOrangeContinuos(document==null?doc:document);
					if(document == null) {
						doc.add(new VerticalSpacer(5));				
					} else {
						document.add(new VerticalSpacer(5));				
					}
					section.writeComunicazionePrecompilateFisconline(sez2Note, document==null?doc:document);
					// The check codes and closing orange line are written only in standalone mode,
					// after a 20-point gap.
					if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
						if(document == null) {
							doc.add(new VerticalSpacer(20));
							section.writeSezioneCodiciWithoutLine(sezDichRisc, doc);
							section.writeSezioneCodiciWithLine(sezRicRisc, doc);
							section.writeLineOrangeContinuos(doc);
						}				
					}
					// When the choices section was decoded it goes on a page of its own in both
					// modes, after everything else in the receipt.
					if (scelte != null) {
						if(document == null) {
							doc.add(ControlElement.NEWPAGE);	
							section.writeSceltePrecompilateEFisconline(scelte, doc);
						}
						else {
							document.add(ControlElement.NEWPAGE);	
							section.writeSceltePrecompilateEFisconline(scelte, document);
						}						
					}					
				}
			} 
			// In appended mode rendering is left to the caller, so null is returned.
			if (document != null) return null;
			ByteArrayOutputStream  baos = new ByteArrayOutputStream();
			// Rendering produces the PDF, which is saved into memory and closed before its bytes
			// are returned.
			docFinale = doc.render();
			docFinale.save(baos);
			docFinale.close();
			byte[] bytes =  baos.toByteArray();
			return bytes;
		} catch (Exception e) {
			// Failures are printed and reported only as a null result, the same value appended
			// mode returns.
			e.printStackTrace();
			return null;
		}
	}
}
