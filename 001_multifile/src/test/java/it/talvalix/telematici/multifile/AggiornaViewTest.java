/*
 * Tests the update tab end to end against a local test service that serves an index of two
 * components. The installed index holds an older version of one component and lacks the other. The
 * first run points the update address at a service already stopped and expects nothing to change.
 * The second run uses a live service and expects both jars written, the installed index rewritten
 * and a log recording the download. Two helpers walk the Swing tree to press the button and
 * collect the label text.
 */
package it.talvalix.telematici.multifile;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.finanze.entrate.servizio.ServizioTelematico;
import it.talvalix.telematici.multifile.aggiorna.AggiornaView;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AggiornaViewTest {

	@Test
	void aggiornaIComponenti(@TempDir File dir) throws Exception {
		// The served site's indice.json lists prova-a.jar at 1.6.10 and prova-b.jar at 1.0, next
		// to the jar contents the update should download.
		File sito = new File(dir, "servizio/lib");
		sito.mkdirs();
		Files.write(new File(sito, "indice.json").toPath(),
				"[{\"nomeFile\": \"prova-a.jar\", \"versione\": \"1.6.10\"}, {\"nomeFile\": \"prova-b.jar\", \"versione\": \"1.0\"}]".getBytes());
		Files.write(new File(sito, "prova-a.jar").toPath(), "a nuovo".getBytes());
		Files.write(new File(sito, "prova-b.jar").toPath(), "b".getBytes());

		Application app = Application.getInstance();
		File lib = new File(app.getLibPath()), installate = new File(app.getFullFileNameIndiceInstallate());
		lib.mkdirs();
		installate.getParentFile().mkdirs();
		// Before the update, prova-a.jar holds the old 1.6.9 content and prova-b.jar is absent, so
		// a successful update must change both.
		Files.write(new File(lib, "prova-a.jar").toPath(), "a vecchio".getBytes());
		Files.deleteIfExists(new File(lib, "prova-b.jar").toPath());
		Files.write(installate.toPath(), "[{\"nomeFile\": \"prova-a.jar\", \"versione\": \"1.6.9\"}]".getBytes());

		// Starting the service and then stopping it yields an address on a port that nothing
		// answers once ferma has run, which gives the unreachable-site case.
		ServizioTelematico servizio = ServizioTelematico.avvia(0, new File(dir, "servizio"), "RSRLWX43Y41X667P", "PASSWORD", "1234567890");
		Installazione.constant("URL_UPDATE=http://127.0.0.1:" + servizio.getPorta() + "/lib/");
		servizio.ferma();

		// sito non raggiungibile: nessuna modifica
		JTabbedPane tabbedPane = new JTabbedPane();
		new AggiornaView().view(tabbedPane, null);
		premi(tabbedPane);
		assertTrue(esito(tabbedPane).contains("non e' raggiungibile"));
		assertEquals("a vecchio", new String(Files.readAllBytes(new File(lib, "prova-a.jar").toPath())));
		assertTrue(new String(Files.readAllBytes(installate.toPath())).contains("1.6.9"));

		servizio = ServizioTelematico.avvia(0, new File(dir, "servizio"), "RSRLWX43Y41X667P", "PASSWORD", "1234567890");
		try {
			Installazione.constant("URL_UPDATE=http://127.0.0.1:" + servizio.getPorta() + "/lib/");
			// The start time is truncated to whole seconds so that a log file stamped with only
			// second resolution still passes the >= filter below.
			long inizio = System.currentTimeMillis() / 1000 * 1000;
			tabbedPane = new JTabbedPane();
			new AggiornaView().view(tabbedPane, null);
			premi(tabbedPane);
			assertTrue(esito(tabbedPane).contains("Riavviare"));
			assertArrayEquals("a nuovo".getBytes(), Files.readAllBytes(new File(lib, "prova-a.jar").toPath()));
			assertArrayEquals("b".getBytes(), Files.readAllBytes(new File(lib, "prova-b.jar").toPath()));
			String indice = new String(Files.readAllBytes(installate.toPath()));
			assertTrue(indice.contains("1.6.10") && indice.contains("prova-b.jar") && !indice.contains("1.6.9"));
			// il log di questo aggiornamento riporta i componenti scaricati e l'esito
			boolean logScritto = false;
			for (File log : new File(app.getLogPath()).listFiles(f -> f.lastModified() >= inizio)) {
				String testo = new String(Files.readAllBytes(log.toPath()));
				logScritto |= testo.contains("Scarico prova-a.jar versione 1.6.10") && testo.contains("Riavviare");
			}
			assertTrue(logScritto);
		} finally {
			servizio.ferma();
		}
	}

	/**
	 * Searches the container recursively and clicks every button labelled Aggiorna.
	 */
	private static void premi(Container c) {
		for (Component x : c.getComponents()) {
			if (x instanceof JButton && ((JButton) x).getText().equals("Aggiorna"))
				((JButton) x).doClick();
			else if (x instanceof Container)
				premi((Container) x);
		}
	}

	/**
	 * Joins the text of every label in the tree, depth first, so the assertions can look for the
	 * outcome message anywhere in the tab.
	 */
	private static String esito(Container c) {
		String testo = "";
		for (Component x : c.getComponents()) {
			if (x instanceof JLabel)
				testo += ((JLabel) x).getText();
			else if (x instanceof Container)
				testo += esito((Container) x);
		}
		return testo;
	}
}
