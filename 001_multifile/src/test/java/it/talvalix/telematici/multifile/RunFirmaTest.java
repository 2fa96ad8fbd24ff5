/*
 * Tests the signing step: each file in da_firmare must come out in firmati as a .p7m whose
 * extracted content equals the original. The outcome file must log the run with code 00.
 * BeforeEach rebuilds the folders, config, keys and one TXT and one XML file for every test. A
 * wrong password must abort with an exception that names it and leave firmati empty.
 */
package it.talvalix.telematici.multifile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.talvalix.telematici.multifile.crypto.Crypto;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunFirmaTest {

	@TempDir
	Path dir;

	Path daFirmare, firmati, esiti;

	@BeforeEach
	void installa() throws Exception {
		daFirmare = Files.createDirectories(dir.resolve("da_firmare"));
		firmati = Files.createDirectories(dir.resolve("firmati"));
		esiti = Files.createDirectories(dir.resolve("esiti"));
		Path chiavi = dir.resolve("chiavi");
		Installazione.configura("firmaMF.cfg", daFirmare.toString(), firmati.toString(), chiavi.toString(), esiti.toString(), "400");
		Installazione.chiavi(chiavi.toFile(), dir.resolve("agenzia").toFile());
		Files.writeString(daFirmare.resolve("CUR25.txt"), "A              CUR2501" + Installazione.CODICE_FISCALE + "\r\n");
		Files.writeString(daFirmare.resolve("IVA25.xml"), "<Fornitura><Intestazione/></Fornitura>\n");
	}

	@Test
	void firmaIFileDellaCartella() throws Exception {
		new RunFirma().avvia(Installazione.PASSWORD, null);

		for (String nome : new String[] { "CUR25.txt", "IVA25.xml" }) {
			File estratto = dir.resolve(nome + ".estratto").toFile();
			// verify writes the signed content to the second path and returns whether the
			// signature checks.
			assertTrue(new Crypto(null, null, 3).verify(firmati.resolve(nome + ".p7m").toString(), estratto.toString()));
			assertArrayEquals(Files.readAllBytes(daFirmare.resolve(nome)), Files.readAllBytes(estratto.toPath()));
		}
		List<String> righe = Files.readAllLines(Files.list(esiti).findFirst().get());
		// The two signed files give three lines, with the FIRMA row second.
		assertEquals(3, righe.size());
		assertTrue(righe.get(1).startsWith("FIRMA;") && righe.get(1).contains(";00;"), righe.get(1));
	}

	@Test
	void passwordErrata() throws Exception {
		Exception e = assertThrows(Exception.class, () -> new RunFirma().avvia("SBAGLIATA", null));
		assertTrue(e.getMessage().contains("password inserita"), e.getMessage());
		// Nothing may be signed before the password is rejected.
		assertEquals(0, firmati.toFile().list().length);
	}
}
