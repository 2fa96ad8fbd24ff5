/*
 * Tests PDF receipt rendering from a signed .rel file. prepara writes one P record and one
 * accepted R record for protocol PROT and signs them with the agency key into elaborate. It also
 * writes the config for the requested receipt type. RF must give one PDF whose text shows the file
 * headline, the protocol and the sender name. RS with a progressive that is not present must log
 * code 01 and give no PDF.
 */
package it.talvalix.telematici.multifile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.finanze.entrate.crypto.telem.SignVer;
import it.finanze.entrate.pki.PkiDiProva;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunVisualizzaRicevuteTest {

	@TempDir
	Path dir;

	private static final String PROT = "25043010153012345";

	// record di 2500 caratteri: coppie (posizione, valore)
	private static String record(Object... campi) {
		// Positions are 0-based offsets into a 2500-space line: record(0, PROT, 17, "P") puts the
		// 17-digit protocol at 0-16 and the type at index 17, where Testata reads it.
		StringBuilder r = new StringBuilder(" ".repeat(2500));
		for (int i = 0; i < campi.length; i += 2)
			r.replace((Integer) campi[i], (Integer) campi[i] + ((String) campi[i + 1]).length(), (String) campi[i + 1]);
		return r.toString();
	}

	/** Ricevuta IVA25 (record P e un R accolto) firmata con la chiave dell'Agenzia in elaborate/ */
	private void prepara(String tipo, String progressivoRicevuta) throws Exception {
		Path elaborate = Files.createDirectories(dir.resolve("elaborate"));
		Path pdf = Files.createDirectories(dir.resolve("pdf"));
		Path esiti = Files.createDirectories(dir.resolve("esiti"));
		Path firmata = elaborate.resolve("IVA25_" + PROT + ".rel.p7m");
		Installazione.configura("visualizzaMF.cfg", elaborate.toString(), pdf.toString(), esiti.toString(), tipo,
				firmata.toString(), "VRDGPP80A01F205X", PROT, progressivoRicevuta, "400", "");
		File agenzia = dir.resolve("agenzia").toFile();
		Installazione.chiavi(dir.resolve("chiavi").toFile(), agenzia);
		// Files.write puts each record on its own line.
		Path rel = Files.write(dir.resolve("IVA25_" + PROT + ".rel"), List.of(
				record(0, PROT, 17, "P", 18, "000000001", 27, "IVA25", 38, "20250430101530", 52, "20250430",
						63, "RSSMRA70A01H501U", 82, "ROSSI MARIO", 341, "000001000000", 523, "IVA25_LOTTO1.txt"),
				record(0, PROT, 17, "R", 18, "000000002", 27, "IVA25", 32, "000001", 38, "VRDGPP80A01F205X",
						77, "VERDI                   GIUSEPPE", 137, "2024010120241231", 605, "000000002")));
		new SignVer().streamSign(rel.toString(), firmata.toString(), true,
				new File(agenzia, PkiDiProva.AGENZIA_P12).getPath(), PkiDiProva.PASSWORD_AGENZIA);
	}

	private String esito() throws Exception {
		try (var f = Files.list(dir.resolve("esiti"))) {
			return Files.readAllLines(f.findFirst().get()).get(1);
		}
	}

	@Test
	void ricevutaFile() throws Exception {
		prepara("RF", "");
		new RunVisualizzaRicevute().avvia(true);

		String esito = esito();
		assertTrue(esito.startsWith("VISUALIZZA RICEVUTE;IVA25_" + PROT + ".rel;") && esito.contains(";00;IVA25_" + PROT + "_RF_"), esito);
		File[] pdf = dir.resolve("pdf").toFile().listFiles();
		assertEquals(1, pdf.length);
		try (PDDocument doc = PDDocument.load(pdf[0])) {
			String testo = new PDFTextStripper().getText(doc);
			assertTrue(testo.contains("COMUNICAZIONE DI AVVENUTO RICEVIMENTO DEL FILE") && testo.contains(PROT)
					&& testo.contains("ROSSI MARIO"), testo);
		}
	}

	@Test
	void ricevutaSingolaNonTrovata() throws Exception {
		// The R record carries 000001 at offset 32, not 000009, so the test expects code 01 and no
		// PDF.
		prepara("RS", "000009");
		new RunVisualizzaRicevute().avvia(true);

		assertTrue(esito().contains(";01;;RS;"), esito());
		assertEquals(0, dir.resolve("pdf").toFile().list().length);
	}
}
