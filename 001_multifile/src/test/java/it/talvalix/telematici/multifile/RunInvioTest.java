/*
 * Tests sending .ccf files to a local ServizioTelematico, first with a wrong password and then
 * with the right one. A failed login must leave both files in da_inviare and log Utente non
 * autorizzato. With the right password both files move to inviati. The service stores each file
 * under its own 17-digit protocol folder, and each protocol must appear as INVIATO in the
 * outcomes.
 */
package it.talvalix.telematici.multifile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.finanze.entrate.servizio.ServizioTelematico;
import it.talvalix.telematici.multifile.invio.WebUser;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunInvioTest {

	@Test
	void inviaIFileAutenticati(@TempDir File dir) throws Exception {
		ServizioTelematico servizio = ServizioTelematico.avvia(0, new File(dir, "servizio"), "RSRLWX43Y41X667P", "PASSWORD", "1234567890");
		try {
			String url = "http://127.0.0.1:" + servizio.getPorta();
			// CHUNK_SIZE is 1000 bytes, less than the 2500-byte file written below.
			Installazione.constant("URL_INVIO=" + url + "/InvioClient/invio", "URL_INVIO_CHUNK=" + url + "/Upload/invioDatiSuccessioni", "CHUNK_SIZE=1000");
			File daInviare = new File(dir, "da_inviare"), inviati = new File(dir, "inviati"), esiti = new File(dir, "esiti");
			daInviare.mkdir();
			inviati.mkdir();
			esiti.mkdir();
			Installazione.configura("invioMF.cfg", daInviare.getPath(), "RSRLWX43Y41X667P", "", "", "01234567890", "000", inviati.getPath(), esiti.getPath(), "400");
			byte[] piccolo = "IVA25T**FNcontenuto cifrato".getBytes();
			byte[] grande = new byte[2500];
			// Seed 1 makes the random content the same on every run.
			new Random(1).nextBytes(grande);
			Files.write(new File(daInviare, "IVA25.ccf").toPath(), piccolo);
			Files.write(new File(daInviare, "SUC13.ccf").toPath(), grande);

			// password errata: nessun file inviato
			new RunInvio().avvia(utente("SBAGLIATA"), null);
			assertEquals(2, daInviare.list().length);
			assertEquals(0, inviati.list().length);
			assertTrue(leggi(esiti).contains("Utente non autorizzato"));

			new RunInvio().avvia(utente("PASSWORD"), null);
			assertEquals(0, daInviare.list().length);
			assertEquals(2, inviati.list().length);
			File[] ricevuti = new File(dir, "servizio/invii").listFiles();
			assertEquals(2, ricevuti.length);
			for (File cartella : ricevuti) {
				assertTrue(cartella.getName().matches("[0-9]{17}"));
				// Each protocol the service assigned must appear in the outcome text.
				assertTrue(leggi(esiti).contains("INVIATO;" + cartella.getName()));
				File ricevuto = cartella.listFiles()[0];
				// Each protocol folder holds a single file, and its name picks which payload it
				// must equal.
				assertArrayEquals(ricevuto.getName().equals("IVA25.ccf") ? piccolo : grande, Files.readAllBytes(ricevuto.toPath()));
			}
		} finally {
			servizio.ferma();
		}
	}

	private static WebUser utente(String password) {
		WebUser webUser = new WebUser();
		webUser.setPassword(password);
		webUser.setPinCode("1234567890");
		return webUser;
	}

	/**
	 * Joins all outcome files; listFiles order is unspecified, so callers test the result only
	 * with contains.
	 */
	private static String leggi(File esiti) throws Exception {
		String testo = "";
		for (File f : esiti.listFiles())
			testo += new String(Files.readAllBytes(f.toPath()));
		return testo;
	}
}
