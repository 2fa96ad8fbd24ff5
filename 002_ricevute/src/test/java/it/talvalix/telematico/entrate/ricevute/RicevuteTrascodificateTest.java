/*
 * Feeds ModalitaFornitura a transcoded supply: 2000-character records with a shorter header layout
 * and free text in 80-character lines from position 160, which the receipts are expected to print
 * as is. One file holds a P header, a two-record accepted document and a one-record rejected
 * document. It drives ricevutaFile, singolaRicevuta, elencoRicevute and ricevutaCompleta in turn,
 * all writing to the same temporary directory. A second test turns a plain text receipt broken by
 * <br> into a PDF, through both ModalitaFornitura and PdfReceiptManager.
 */
package it.talvalix.telematico.entrate.ricevute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.PdfReceiptManager;
import it.talvalix.telematico.entrate.ricevute.util.BeanReturn;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RicevuteTrascodificateTest {

	@TempDir
	Path dir;

	private static final String PROT = "25031412000123456";

	// record trascodificato di 2000 caratteri: coppie (posizione, valore); da 160 le righe di testo da 80
	private static String record(Object... campi) {
		// Same overlay as the 2500-character builder but over 2000 blanks. For example, (114,
		// "1000001000002") sets 114 to 1 and writes progressivo 000001 and totale 000002 across
		// 115 through 126.
		StringBuilder r = new StringBuilder(" ".repeat(2000));
		for (int i = 0; i < campi.length; i += 2) {
			String v = (String) campi[i + 1];
			r.replace((Integer) campi[i], (Integer) campi[i] + v.length(), v);
		}
		return r.toString();
	}

	// P: date 46, acquisiti 54, scartati 60, nome file 68, record 1 di 1
	private static final String P = record(0, PROT, 17, "P000000001F2425", 46, "20250314000001000001", 68, "F24_MARZO_2025.txt",
			114, "1000001000001", 161, "Il file F24_MARZO_2025.txt e' stato elaborato.", 240, "F");
	// documento acquisito di due record R (progressivo/totale a 115), documento scartato di un record Q
	private static final List<String> RQ = Arrays.asList(
			record(0, PROT, 17, "R000000002F2425000001RSSMRA80A01H501UROSSI                   MARIO", 114, "1000001000002",
					161, "Delega di ROSSI MARIO acquisita.", 240, "F"),
			record(0, PROT, 17, "R000000002F2425000001RSSMRA80A01H501UROSSI                   MARIO", 114, "1000002000002",
					161, "Data di addebito 17/03/2025.", 240, "F"),
			record(0, PROT, 17, "Q000000004F2425      01234567890     BIANCHI SRL", 114, "1000001000001",
					160, "PCodice tributo 9999 inesistente.", 240, "F"));

	private static String testo(BeanReturn b) throws Exception {
		try (PDDocument pdf = PDDocument.load(b.getByteArray())) {
			return new PDFTextStripper().getText(pdf);
		}
	}

	@Test
	void ricevuteDiFornituraTrascodificata() throws Exception {
		Path in = dir.resolve("F24TRA.rel");
		// Records are joined by \n with a trailing newline; getBytes uses the platform charset,
		// which does not matter here since every character is ASCII.
		Files.write(in, (P + "\n" + String.join("\n", RQ) + "\n").getBytes());
		String out = dir.toString() + "/";
		ModalitaFornitura mf = new ModalitaFornitura("E");

		String rf = testo(mf.ricevutaFile(in.toString(), out));
		assertTrue(rf.contains("COMUNICAZIONE DI AVVENUTO RICEVIMENTO DEL FILE") && rf.contains("Il file F24_MARZO_2025.txt e' stato elaborato.")
				&& rf.contains("Li, 14/03/2025") && rf.contains("ELENCO DEI DOCUMENTI SCARTATI DEL FILE: F24_MARZO_2025.txt")
				&& rf.contains("Codice tributo 9999 inesistente."), rf);

		// Only the first two records are passed, both belonging to the accepted document, so the
		// rejected document's name must not appear.
		String rs = testo(mf.singolaRicevuta(P, RQ.subList(0, 2), out, "F24TRA_doc1"));
		assertTrue(rs.contains("Delega di ROSSI MARIO acquisita.") && rs.contains("Data di addebito 17/03/2025.") && !rs.contains("BIANCHI"), rs);

		BeanReturn re = mf.elencoRicevute(in.toString(), out);
		assertTrue(Files.exists(dir.resolve(re.getNomeFilePDF())));
		// Collapsing runs of spaces lets the check ignore column padding. The rejected record has
		// blanks at 32 through 37 where the accepted one has 000001, and the list is expected to
		// show them as ----.
		String elenco = testo(re).replaceAll(" +", " ");
		assertTrue(elenco.contains("acquisito 000001 RSSMRA80A01H501U ROSSI MARIO") && elenco.contains("scartato ---- 01234567890 BIANCHI SRL"), elenco);

		// file, un documento per pagina, elenco
		try (PDDocument rc = PDDocument.load(mf.ricevutaCompleta(in.toString(), out).getByteArray())) {
			// One page for the file, one for each of the two documents and one for the list: 1 + 2
			// + 1 = 4.
			assertEquals(4, rc.getNumberOfPages());
		}
	}

	@Test
	void ricevutaTesto() throws Exception {
		String ricevuta = "Il servizio telematico ha ricevuto in data 14/03/2025 alle ore 10:15 la comunicazione con protocollo "
				+ "25031410151234567-000001 inviata per il file F24_MARZO_2025.<br>"
				+ "Li, 14/03/2025<br>Codice di riscontro della presente ricevuta:<br>ABCD-1234";
		BeanReturn b = new ModalitaFornitura("F").singolaRicevutaTesto(ricevuta, dir.toString() + "/", "F24_MARZO_2025", "F24");
		assertTrue(Files.exists(dir.resolve(b.getNomeFilePDF())));
		// le righe vanno a capo tra le parole
		String t = testo(b).replaceAll("\\s+", " ");
		assertTrue(t.contains("Servizio telematico Fisconline") && t.contains("Modello F24") && t.contains("ABCD-1234")
				&& t.contains("la comunicazione con protocollo 25031410151234567-000001 inviata per il file F24_MARZO_2025"), t);
		// anche dalla libreria solo pdfbox la ricevuta torna con i suoi byte
		assertTrue(testo(new PdfReceiptManager("F").singolaRicevutaTesto(ricevuta, dir.toString() + "/", "F24_PDFBOX", "F24")).contains("ABCD-1234"));
	}
}
