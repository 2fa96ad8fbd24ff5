/*
 * Runs the receipt-opening job on a prepared installation with one real signed receipt and one
 * .rcc file that is not a receipt. It then checks the outputs. The original .rel text and its .p7m
 * must appear in the elaborate folder, named after the protocol, and nothing else may. The esiti
 * file must record code 00 for the receipt and 401 for the other file.
 */
package it.talvalix.telematici.multifile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.finanze.entrate.servizio.CreaRicevuta;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunApriRicevuteTest {

	@TempDir
	Path dir;

	@Test
	void apreLaRicevutaEScartaIlFileCheNonLoE() throws Exception {
		Path daElaborare = Files.createDirectories(dir.resolve("da_elaborare"));
		Path elaborate = Files.createDirectories(dir.resolve("elaborate"));
		Path esiti = Files.createDirectories(dir.resolve("esiti"));
		File chiavi = dir.resolve("chiavi").toFile(), agenzia = dir.resolve("agenzia").toFile();
		Installazione.configura("apriMF.cfg", daElaborare.toString(), elaborate.toString(), chiavi.toString(), esiti.toString(), "400");
		Installazione.chiavi(chiavi, agenzia);

		String protocollo = "25010112345678901";
		StringBuilder testo = new StringBuilder();
		// Builds two records of type P and R, each padded to 2500 characters, starting with the
		// 17-digit protocol and ending with CRLF.
		for (String tipo : new String[] { "P", "R" })
			testo.append(String.format("%-2500s", protocollo + tipo + "000000001IVA25")).append("\r\n");
		Path rel = Files.writeString(dir.resolve("ricevuta.rel"), testo);
		CreaRicevuta.crea(rel.toFile(), agenzia, chiavi, Installazione.PASSWORD, daElaborare.resolve("ricevuta.rcc").toFile());
		// This file has the receipt extension but plain-text content, so the job is expected to
		// reject it instead of opening it.
		Files.writeString(daElaborare.resolve("altro.rcc"), "IVA25*****non e' una ricevuta");

		new RunApriRicevute().avvia(Installazione.PASSWORD, null);

		assertArrayEquals(Files.readAllBytes(rel), Files.readAllBytes(elaborate.resolve("ricevuta_" + protocollo + ".rel")));
		assertTrue(Files.isRegularFile(elaborate.resolve("ricevuta_" + protocollo + ".rel.p7m")));
		// There must be exactly two files, so the rejected altro.rcc must leave nothing in the
		// elaborate folder.
		assertEquals(2, elaborate.toFile().list().length);
		List<String> righe = Files.readAllLines(Files.list(esiti).findFirst().get());
		assertTrue(righe.stream().anyMatch(r -> r.startsWith("APRI RICEVUTE;ricevuta.rcc;") && r.contains(";00;")), righe.toString());
		assertTrue(righe.stream().anyMatch(r -> r.startsWith("APRI RICEVUTE;altro.rcc;") && r.contains(";401;")), righe.toString());
	}
}
