/*
 * Checks that HashCodeManagerAltri2 writes a hash into a fixed-position text supply, and that
 * verificaHash notices a changed byte.
 */
package talvalix.V9TJU000.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HashCodeManagerAltri2Test {

	@TempDir
	Path dir;

	@Test
	void hashScrittoEVerificato() throws Throwable {
		Path fornitura = dir.resolve("F24.txt");
		StringBuilder sb = new StringBuilder();
		// 8000 ASCII letters cycling A to Z, long enough to hold the flag at offset 1711 and the
		// eight hex digits at 1712 through 1719.
		for (int i = 0; i < 8000; i++) {
			sb.append((char) ('A' + i % 26));
		}
		Files.write(fornitura, sb.toString().getBytes(StandardCharsets.US_ASCII));

		new HashCodeManagerAltri2(fornitura.toString(), 1, 0);

		String hash = new String(Files.readAllBytes(fornitura), StandardCharsets.US_ASCII).substring(1712, 1720);
		assertTrue(hash.matches("[0-9A-F]{8}"), hash);
		assertEquals('1', (char) Files.readAllBytes(fornitura)[1711]);
		assertTrue(HashCodeManagerAltri2.verificaHash(fornitura.toString()));

		try (RandomAccessFile raf = new RandomAccessFile(fornitura.toFile(), "rw")) {
			// Byte 5000 held 'I' (5000 mod 26 = 8), so writing '#' changes the content and the
			// stored hash must no longer match.
			raf.seek(5000);
			raf.writeBytes("#");
		}
		assertFalse(HashCodeManagerAltri2.verificaHash(fornitura.toString()));
	}
}
