/*
 * Checks the rules directly on the objects, with no job running. It covers FieldTextFile key
 * matching and rewriting with a space separator, WebUser and Incaricante validation, and
 * RicevutaSingola.check field by field.
 */
package it.talvalix.telematici.multifile;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.talvalix.telematici.multifile.invio.Incaricante;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.visualizzaricevute.RicevutaSingola;
import it.talvalix.tutil.io.FieldTextFile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Regole su cui poggiano i job: file di configurazione, utente e incaricante di Invio, singola ricevuta */
class RegoleTest {

	@TempDir
	Path dir;

	@Test
	void campiDelFileDiConfigurazioneConChiaveIntera() throws Exception {
		Path cfg = dir.resolve("downloadMF.cfg");
		// ARG1 appears both in a comment and after ARG10, so these lookups prove that keys match
		// whole and that # lines are skipped.
		Files.write(cfg, List.of("# ARG1 commento", "ARG10 dieci", "ARG1 uno"));
		FieldTextFile campi = new FieldTextFile(cfg.toFile());
		campi.setSeparator(" ");
		assertEquals("uno", campi.get("ARG1"));
		assertEquals("dieci", campi.get("ARG10"));
		assertEquals("", campi.get("ARG2"));
		// ARG1 is rewritten in place, while ARG2, being absent, is appended at the end. The
		// comment line is saved unchanged.
		campi.set("ARG1", "nuovo");
		campi.set("ARG2", "due");
		campi.save();
		assertEquals(List.of("# ARG1 commento", "ARG10 dieci", "ARG1 nuovo", "ARG2 due"), Files.readAllLines(cfg));
	}

	@Test
	void utenteEIncaricanteDiInvio() {
		WebUser utente = new WebUser();
		// An 8-character name is refused, and the 16-character form is accepted and reported by
		// isPF.
		assertThrows(IllegalArgumentException.class, () -> utente.setName("RSSMRA80"));
		utente.setName("RSSMRA80A01H501U");
		assertTrue(utente.isPF());
		// hasValue is false with only the name set and becomes true once the password and PIN are
		// also set.
		assertFalse(utente.hasValue());
		utente.setPassword("PWD");
		utente.setPinCode("12345");
		assertTrue(utente.hasValue());

		Incaricante incaricante = new Incaricante();
		// An empty incaricante passes. After a codice fiscale is given, sede "1" is refused and
		// "001" is accepted.
		assertDoesNotThrow(incaricante::check);
		incaricante.setCodiceFiscale("01234567890");
		assertThrows(IllegalArgumentException.class, incaricante::check);
		incaricante.setSede("1");
		assertThrows(IllegalArgumentException.class, incaricante::check);
		incaricante.setSede("001");
		assertDoesNotThrow(incaricante::check);
	}

	@Test
	void datiDellaSingolaRicevuta() throws Exception {
		// The file ends in .p7m, which check accepts as the receipt extension, so the first
		// failure comes only from assente.p7m not existing.
		Path ricevuta = Files.writeString(dir.resolve("R_25043010153012345.rel.p7m"), "x");
		RicevutaSingola singola = new RicevutaSingola();
		singola.setFullFileName(dir.resolve("assente.p7m").toString());
		singola.setProtocollo("25043010153012345");
		singola.setProgressivoRicevuta("000001");
		assertThrows(IllegalArgumentException.class, singola::check);
		singola.setFullFileName(ricevuta.toString());
		assertDoesNotThrow(singola::check);
		singola.setProgressivoRecord("12");
		assertThrows(IllegalArgumentException.class, singola::check);
		singola.setProgressivoRecord("");
		// Blanking the record number makes that field valid again, so this failure comes from the
		// 16-digit protocol.
		singola.setProtocollo("2504301015301234");
		assertThrows(IllegalArgumentException.class, singola::check);
	}
}
