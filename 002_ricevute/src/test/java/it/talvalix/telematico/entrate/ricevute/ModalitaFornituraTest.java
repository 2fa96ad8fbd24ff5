/*
 * Exercises the receipt builders of ModalitaFornitura, and one of PdfReceiptManager, against
 * fixed-width 2500-character records written into a JUnit temporary directory. Each test writes a
 * header record of type P or Z followed by document records of type R (accepted) or Q (rejected).
 * It then asks for one kind of receipt, reads the returned bytes back with PDFBox and searches the
 * extracted text. testo also requires the named PDF to exist in the output directory, so every
 * receipt is expected both returned and saved to disk. The error texts and page counts asserted
 * here are what the builders are held to.
 */
package it.talvalix.telematico.entrate.ricevute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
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

class ModalitaFornituraTest {

	@TempDir
	Path dir;

	/**
	 * 17-character protocol written at 0 of every record, so the record type always falls at 17.
	 */
	private static final String PROT = "25043010153012345";

	// record di 2500 caratteri: coppie (posizione, valore) come le leggono i decodificatori
	private static String record(Object... campi) {
		// Starts from 2500 blanks so unset positions read as spaces, and each pair overwrites the
		// span starting at its position. For example, (17, "R") puts R at index 17 and (341,
		// "000001000001") fills 341 through 352. Arguments must come as Integer, String pairs,
		// otherwise the casts or campi[i + 1] throw.
		StringBuilder r = new StringBuilder(" ".repeat(2500));
		for (int i = 0; i < campi.length; i += 2) {
			String v = (String) campi[i + 1];
			// StringBuilder.replace clamps an end past 2500 to the length, so a value running over
			// the end lengthens the record instead of failing.
			r.replace((Integer) campi[i], (Integer) campi[i] + v.length(), v);
		}
		return r.toString();
	}

	/**
	 * Shorthand for an ordinary P header.
	 */
	private static String recordP(String codice, int accolti, int scartati) {
		return recordP("P", codice, accolti, scartati);
	}

	// tipo P, o Z per il file scartato per intero
	private static String recordP(String tipo, String codice, int accolti, int scartati) {
		// Protocol at 0, record type at 17, supply code at 27, a 14-digit timestamp at 38, an
		// 8-digit date at 52, counts at 341 and file name at 523. For example, recordP("IVA25", 1,
		// 1) writes 000001000001 at 341 and IVA25_LOTTO1.txt at 523, and ricevutaFile is expected
		// to print that file name.
		return record(0, PROT, 17, tipo, 18, "000000001", 27, codice, 38, "20250430101530", 52, "20250430",
				63, "RSSMRA70A01H501U", 82, "ROSSI MARIO", 145, "01234567890", 164, "STUDIO BIANCHI SRL",
				341, String.format("%06d%06d", accolti, scartati), 523, codice + "_LOTTO1.txt");
	}

	// documento IVA: R accolto con due dati contabili e tre quadri, Q scartato per il codice errore 0002
	private static final String IVA_R = record(0, PROT, 17, "R", 18, "000000002", 27, "IVA25", 32, "000001",
			38, "VRDGPP80A01F205X", 77, "VERDI                   GIUSEPPE", 137, "2024010120241231", 604, "1",
			605, "000000002", 1158, "VE050001          150000VL003001           33000", 2350, "1", 2375, "1");
	/**
	 * The block at 639 holds the rejection that the file receipt is expected to render as the
	 * malformed tax code message.
	 */
	private static final String IVA_Q = record(0, PROT, 17, "Q", 18, "000000003", 27, "IVA25", 32, "000002",
			38, "BNCLRA85M41L219K", 77, "BIANCHI                 LAURA", 137, "2024010120241231", 605, "000000003",
			639, "020002VA00100100000000BNCLRA85M41L219K");

	// CUR di un sostituto: R accolta, Q scartata per il codice errore 0002
	private static final String CUR_R = record(0, PROT, 17, "R", 27, "CUR25", 32, "000001", 38, "01234567890",
			77, "FABBRICA ESEMPIO SPA", 341, "VRDGPP80A01F205X", 417, "00001");
	private static final String CUR_Q = record(0, PROT, 17, "Q", 27, "CUR25", 32, "000002", 38, "01234567890",
			77, "FABBRICA ESEMPIO SPA", 341, "BNCLRA85M41L219K", 417, "00002", 639, "020002DA00100100000000BNCLRA85M41L219K");

	/**
	 * Writes one line per record, in the given order, and returns the path as a string because the
	 * builders take file names.
	 */
	private String file(String nome, String... righe) throws Exception {
		Path f = dir.resolve(nome);
		Files.write(f, Arrays.asList(righe));
		return f.toString();
	}

	private String testo(BeanReturn b) throws Exception {
		// Every receipt method must save its PDF in the output directory under getNomeFilePDF as
		// well as return the PDF bytes.
		assertTrue(Files.exists(dir.resolve(b.getNomeFilePDF())));
		try (PDDocument pdf = PDDocument.load(b.getByteArray())) {
			return new PDFTextStripper().getText(pdf);
		}
	}

	/**
	 * The trailing slash is part of the output path handed to every builder; the failing-output
	 * case below appends a missing subdirectory to it.
	 */
	private String uscita() {
		return dir.toString() + "/";
	}

	@Test
	void ricevutaFile() throws Exception {
		String in = file("IVA25_LOTTO1.rel", recordP("IVA25", 1, 1), IVA_R, IVA_Q);
		// One file-level receipt from a header and two documents: header data first, then the list
		// of rejected documents with the decoded error of the Q record.
		String t = testo(new ModalitaFornitura("E").ricevutaFile(in, uscita()));
		assertTrue(t.contains("COMUNICAZIONE DI AVVENUTO RICEVIMENTO DEL FILE"), t);
		assertTrue(t.contains("IVA 2025") && t.contains("IVA25_LOTTO1.txt") && t.contains("ROSSI MARIO"), t);
		assertTrue(t.contains("ELENCO DEI DOCUMENTI SCARTATI DEL FILE") && t.contains("BIANCHI LAURA"), t);
		assertTrue(t.contains("Il codice fiscale del contribuente non e' formalmente corretto"), t);
	}

	@Test
	void singolaRicevuta() throws Exception {
		// singolaRicevuta takes the header and one document's records directly, not a file. The
		// period at 137, two yyyyMMdd values, must come out as a dd/MM/yyyy range.
		String t = testo(new ModalitaFornitura("E").singolaRicevuta(recordP("IVA25", 1, 1), Arrays.asList(IVA_R),
				uscita(), "IVA25_doc1"));
		assertTrue(t.contains("LA DICHIARAZIONE E' STATA ACCOLTA") && t.contains("VERDI GIUSEPPE"), t);
		assertTrue(t.contains("Periodo di imposta: 01/01/2024 - 31/12/2024"), t);
		assertTrue(t.contains("Quadri compilati : VA") && t.contains("Volume d'affari") && t.contains("150.000,00"), t);
	}

	@Test
	void elencoRicevute() throws Exception {
		// For CUR the list must show the substitute's name from position 77 and each certificate's
		// tax code from 341, marked acquisito for R and scartato for Q.
		String in = file("CUR25_LOTTO1.rel", recordP("CUR25", 1, 1), CUR_R, CUR_Q);
		String t = testo(new ModalitaFornitura("E").elencoRicevute(in, uscita()));
		assertTrue(t.contains("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE") && t.contains("FABBRICA ESEMPIO SPA"), t);
		assertTrue(t.contains("acquisito") && t.contains("VRDGPP80A01F205X"), t);
		assertTrue(t.contains("scartato") && t.contains("BNCLRA85M41L219K"), t);
	}

	@Test
	void ricevutaCompleta() throws Exception {
		String in = file("IVA25_LOTTO1.rel", recordP("IVA25", 1, 1), IVA_R, IVA_Q);
		BeanReturn b = new ModalitaFornitura("E").ricevutaCompleta(in, uscita());
		String t = testo(b);
		try (PDDocument pdf = PDDocument.load(b.getByteArray())) {
			// Six pages for one header and two IVA documents; only the total is fixed, not how it
			// splits across sections.
			assertEquals(6, pdf.getNumberOfPages());
		}
		assertTrue(t.contains("COMUNICAZIONE DI AVVENUTO RICEVIMENTO DEL FILE"), t);
		assertTrue(t.contains("LA DICHIARAZIONE E' STATA ACCOLTA") && t.contains("LA DICHIARAZIONE NON E' STATA ACCOLTA"), t);
		assertTrue(t.contains("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI"), t);
	}

	@Test
	void ricevutaCompletaCUR() throws Exception {
		String in = file("CUR25_LOTTO1.rel", recordP("CUR25", 1, 1), CUR_Q, CUR_R);
		BeanReturn b = new ModalitaFornitura("E").ricevutaCompleta(in, uscita());
		String t = testo(b);
		try (PDDocument pdf = PDDocument.load(b.getByteArray())) {
			// One page fewer than the IVA case with the same counts, with the rejected certificate
			// placed first.
			assertEquals(5, pdf.getNumberOfPages());
		}
		// ricevuta del file ed elenco con la testata del file, anche se il primo documento e' scartato
		assertEquals(2, t.split("COMUNICAZIONE DI AVVENUTO RICEVIMENTO DEL FILE").length - 1, t);
		assertTrue(t.contains("CERTIFICAZIONE UNICA 2025") && t.contains("ELENCO DEI DOCUMENTI SCARTATI DEL FILE"), t);
		assertTrue(t.contains("LA COMUNICAZIONE E' STATA ACCOLTA") && t.contains("VRDGPP80A01F205X"), t);
		assertTrue(t.contains("LA COMUNICAZIONE NON E' STATA ACCOLTA") && t.contains("BNCLRA85M41L219K"), t);
		assertTrue(t.contains("Il codice fiscale del contribuente non e' formalmente corretto"), t);
		assertTrue(t.contains("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE") && t.contains("FABBRICA ESEMPIO SPA"), t);
		// il PDF non scritto non e' un esito positivo
		assertThrows(Exception.class, () -> new ModalitaFornitura("E").ricevutaCompleta(in, uscita() + "manca/"));
	}

	@Test
	void fileScartato() throws Exception {
		// A Z record with zero counts marks a wholly rejected file. The same record goes to
		// ricevutaFile and to ricevutaFileZ, and a CUR25 variant goes to ricevutaCompleta; all
		// three must produce the rejection notice.
		String z = recordP("Z", "IVA25", 0, 0);
		String rf = testo(new ModalitaFornitura("E").ricevutaFile(file("IVA25_Z.rel", z), uscita()));
		String rc = testo(new ModalitaFornitura("E").ricevutaCompleta(file("CUR25_Z.rel", recordP("Z", "CUR25", 0, 0)), uscita()));
		String pm = testo(new PdfReceiptManager("F").ricevutaFileZ(z, uscita(), "IVA25_Z"));
		for (String t : Arrays.asList(rf, rc, pm))
			assertTrue(t.contains("COMUNICAZIONE DI SCARTO DEL FILE") && t.contains("il file e' stato SCARTATO"), t);

		// file scartato senza conteggi, ricevuta prodotta il 02/05/2025 per il file inviato il 30/04/2025
		String senzaConteggi = record(0, PROT, 17, "Z", 18, "000000001", 27, "IVA25", 38, "20250430101530", 52, "20250502",
				63, "RSSMRA70A01H501U", 82, "ROSSI MARIO", 145, "01234567890", 164, "STUDIO BIANCHI SRL", 523, "IVA25_LOTTO1.txt");
		// With no counts at 341, the printed date must be field 52 turned from yyyyMMdd into
		// dd/MM/yyyy, not the timestamp at 38.
		rf = testo(new ModalitaFornitura("E").ricevutaFile(file("IVA25_Z2.rel", senzaConteggi), uscita()));
		assertTrue(rf.contains("02/05/2025"), rf);
		// replace changes both the supply code at 27 and the file name at 523, so IVA25_LOTTO1.txt
		// becomes CUR25_LOTTO1.txt and the record stays consistent.
		rc = testo(new ModalitaFornitura("E").ricevutaCompleta(file("CUR25_Z2.rel", senzaConteggi.replace("IVA25", "CUR25")), uscita()));
		assertTrue(rc.contains("COMUNICAZIONE DI SCARTO DEL FILE") && rc.contains("denominazione:"), rc);
	}

	@Test
	void codiceFornituraNonPermesso() throws Exception {
		// A single R record with supply code RPF25, which singolaRicevuta must refuse with an
		// IllegalArgumentException whose message is compared exactly.
		List<String> rq = Arrays.asList(record(0, PROT, 17, "R", 27, "RPF25", 32, "000001", 38, "VRDGPP80A01F205X"));
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> new ModalitaFornitura("E").singolaRicevuta(recordP("RPF25", 1, 0), rq, uscita(), "RPF25_doc1"));
		assertEquals("Codice fornitura non permesso", e.getMessage());
	}
}
