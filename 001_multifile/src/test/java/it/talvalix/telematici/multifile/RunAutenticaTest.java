/*
 * Runs the authentication step end to end in a temporary install and checks its output byte by
 * byte. Two TXT supplies, CUR25 and LOC25, are written, and after RunAutentica only CUR25 may
 * yield a .ccf. The test then unpacks that .ccf by hand: a 10-byte ASCII prefix, then an encrypted
 * body opened with the agency key. Inside are a length-prefixed header and a zlib-deflated signed
 * envelope whose content must equal the original file. The single outcome file must log CUR25 with
 * code 00.
 */
package it.talvalix.telematici.multifile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.finanze.entrate.pki.PkiDiProva;
import it.talvalix.telematici.multifile.crypto.Crypto;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.zip.InflaterInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import talvalix.V9TJU000.utility.HashCodeManagerAltri2;

class RunAutenticaTest {

	@TempDir
	Path dir;

	@Test
	void autenticaIlFileControllatoEScartaIlCodiceNonAmmesso() throws Throwable {
		Path daAutenticare = Files.createDirectories(dir.resolve("da_autenticare"));
		Path daInviare = Files.createDirectories(dir.resolve("da_inviare"));
		Path esiti = Files.createDirectories(dir.resolve("esiti"));
		Path chiavi = dir.resolve("chiavi"), agenzia = dir.resolve("agenzia");
		Installazione.configura("autenticaMF.cfg", daAutenticare.toString(), daInviare.toString(), chiavi.toString(), esiti.toString(), "400", "0");
		Installazione.chiavi(chiavi.toFile(), agenzia.toFile());
		Path buono = fornitura(daAutenticare.resolve("CUR25.txt"), "CUR25");
		fornitura(daAutenticare.resolve("LOC25.txt"), "LOC25");

		new RunAutentica().avvia(Installazione.PASSWORD, null);

		// LOC25 is the supply the run must skip, so no .ccf may appear for it.
		assertFalse(Files.exists(daInviare.resolve("LOC25.ccf")));
		byte[] ccf = Files.readAllBytes(daInviare.resolve("CUR25.ccf"));
		assertEquals("CUR25****N", new String(ccf, 0, 10, StandardCharsets.US_ASCII));
		Path cifrato = dir.resolve("corpo"), aperto = dir.resolve("aperto"), firmato = dir.resolve("p7m"), doc = dir.resolve("doc");
		// The bytes after the 10-byte prefix are the encrypted body; they go to their own file
		// because decrypt works on paths.
		Files.write(cifrato, Arrays.copyOfRange(ccf, 10, ccf.length));
		new Crypto(agenzia.resolve(PkiDiProva.AGENZIA_P12).toString(), PkiDiProva.PASSWORD_AGENZIA, 4).decrypt(cifrato.toString(), aperto.toString(), null);
		try (DataInputStream in = new DataInputStream(new FileInputStream(aperto.toFile()))) {
			// readInt reads a 4-byte big-endian length, which sizes the header array that follows.
			byte[] header = new byte[in.readInt()];
			in.readFully(header);
			assertTrue(new String(header, StandardCharsets.US_ASCII).startsWith(Installazione.CODICE_FISCALE + "000A              CUR25"));
			// After the header the stream carries zlib data; inflating it gives the signed .p7m
			// envelope.
			try (InputStream z = new InflaterInputStream(in)) {
				Files.copy(z, firmato, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// getCertificate writes the signed content to doc and returns the signer certificate,
		// whose subject must carry the tax code with the -000 suffix.
		assertTrue(new Crypto().getCertificate(firmato.toString(), doc.toString()).getSubjectX500Principal().getName().contains(Installazione.CODICE_FISCALE + "-000"));
		assertArrayEquals(Files.readAllBytes(buono), Files.readAllBytes(doc));
		// Only the first file in esiti is read, so the run must create exactly one.
		List<String> righe = Files.readAllLines(Files.list(esiti).findFirst().get());
		assertEquals(2, righe.size());
		assertTrue(righe.get(1).startsWith("AUTENTICA;CUR25.txt;") && righe.get(1).contains(";00;"), righe.get(1));
	}

	// fornitura TXT: record A (codice fornitura alle posizioni 16-20, hash alle 1713-1720) e record Z
	private Path fornitura(Path file, String codiceFornitura) throws Throwable {
		// Each record is padded left-aligned to 1897 chars, then A and CRLF follow, so every
		// record is 1900 bytes long.
		String recA = String.format("%-1897sA\r\n", "A              " + codiceFornitura + "01" + Installazione.CODICE_FISCALE);
		String recZ = String.format("%-1897sA\r\n", "Z              000000001");
		Files.writeString(file, recA + recZ, StandardCharsets.US_ASCII);
		// The object is discarded, so the constructor is called only for what it does to the file.
		new HashCodeManagerAltri2(file.toString(), 1, 0);
		return file;
	}
}
