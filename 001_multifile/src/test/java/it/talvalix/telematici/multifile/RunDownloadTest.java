/*
 * Checks the receipt download against a ServizioTelematico started on this machine. Its folder
 * holds one sent file with its .rcc receipt under protocol 25121012000000001. Two JSON requests
 * are queued, one with that 17-digit protocol and one with a 10-digit number. After RunDownload
 * the receipt must match byte for byte and the served request must move to elaborate. The other
 * request must stay in richieste, and the outcome file must log ESEGUITA and NON ESEGUITA.
 */
package it.talvalix.telematici.multifile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.finanze.entrate.servizio.ServizioTelematico;
import it.talvalix.telematici.multifile.invio.WebUser;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunDownloadTest {

	@Test
	void scaricaLeRicevute(@TempDir File dir) throws Exception {
		// un file ricevuto dal servizio, con la sua ricevuta
		File invio = new File(dir, "servizio/invii/25121012000000001");
		invio.mkdirs();
		Files.write(new File(invio, "IVA25.ccf").toPath(), "IVA25***FN...".getBytes());
		byte[] ricevuta = "IVA25***FN ricevuta cifrata".getBytes();
		Files.write(new File(invio, "IVA25.rcc").toPath(), ricevuta);

		// The URL is built from getPorta, not from the 0 passed here.
		ServizioTelematico servizio = ServizioTelematico.avvia(0, new File(dir, "servizio"), "RSRLWX43Y41X667P", "PASSWORD", "1234567890");
		try {
			Installazione.constant("URL_DOWNLOAD=http://127.0.0.1:" + servizio.getPorta() + "/InvioClient/download");
			String[] cartelle = { "richieste", "elaborate", "stato", "ricevute", "esiti" };
			for (String cartella : cartelle)
				new File(dir, cartella).mkdir();
			Installazione.configura("downloadMF.cfg", dir + "/richieste", "RSRLWX43Y41X667P", "", "", "", "", dir + "/elaborate", dir + "/stato",
					dir + "/ricevute", dir + "/esiti");
			Files.write(new File(dir, "richieste/protocollo.json").toPath(),
					"{\"tipoRichiesta\": \"RICEVUTE_PROTOCOLLO\", \"numeroProtocollo\": \"25121012000000001\"}".getBytes());
			// This protocol has 10 digits against the 17 of the served one; the run must leave it
			// in place and log it as not executed.
			Files.write(new File(dir, "richieste/errata.json").toPath(),
					"{\"tipoRichiesta\": \"RICEVUTE_PROTOCOLLO\", \"numeroProtocollo\": \"2512101200\"}".getBytes());

			WebUser webUser = new WebUser();
			webUser.setPassword("PASSWORD");
			webUser.setPinCode("1234567890");
			new RunDownload().avvia(webUser);

			assertArrayEquals(ricevuta, Files.readAllBytes(new File(dir, "ricevute/IVA25.rcc").toPath()));
			assertTrue(new File(dir, "elaborate/protocollo.json").exists());
			assertTrue(new File(dir, "richieste/errata.json").exists());
			String esiti = new String(Files.readAllBytes(new File(dir, "esiti").listFiles()[0].toPath()));
			assertTrue(esiti.contains("protocollo.json;") && esiti.contains(";ESEGUITA;IVA25.rcc"));
			assertTrue(esiti.contains("errata.json;") && esiti.contains(";NON ESEGUITA;"));
			assertEquals(1, new File(dir, "richieste").list().length);
		} finally {
			// ferma runs in finally, so the server stops even when an assertion fails.
			servizio.ferma();
		}
	}
}
