/*
 * Swing tests for the Multifile menu, skipped when no display is available. Each test writes the
 * .cfg files with the temporary folder as first argument and builds a Menu on a throwaway JFrame.
 * It then fires menu actions directly through actionPerformed and inspects the resulting tab by
 * walking the component tree with the recursive helpers.
 */
package it.talvalix.telematici.multifile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {

	@Test
	void ogniVoceLasciaLaSuaScheda(@TempDir File dir) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (xvfb-run -a mvn verify)");
		// la prima cartella (ARG1) di ogni configurazione e' dir
		for (String cfg : new String[] { "infoMF.cfg", "autenticaMF.cfg", "firmaMF.cfg", "invioMF.cfg", "downloadMF.cfg", "apriMF.cfg", "visualizzaMF.cfg" })
			Installazione.configura(cfg, dir.getPath());
		// A loopback address keeps the index read that Aggiorna does on opening off the network.
		Installazione.constant("URL_UPDATE=http://127.0.0.1:1/lib/"); // Aggiorna legge l'indice all'apertura
		String[][] voci = { { "Impostazioni", "Benvenuto in Entratel - Multifile" }, { "Aggiorna", "File - Aggiorna" },
				{ "Autentica", "Documenti - Autentica" }, { "Firma", "Documenti - Firma" }, { "Invio", "Documenti - Invio" },
				{ "Scarica", "Ricevute - Scarica" }, { "Apri", "Ricevute - Apri" }, { "Genera PDF", "Ricevute - Genera PDF" } };

		JFrame frame = new JFrame();
		try {
			Menu menu = new Menu(frame);
			JTabbedPane schede = menu.getTabbedPane();
			assertEquals(voci[0][1], schede.getTitleAt(0));
			for (String[] voce : voci) {
				// Drives the menu without a click, passing the label both as the item text and as
				// the action command.
				menu.actionPerformed(new ActionEvent(new JMenuItem(voce[0]), ActionEvent.ACTION_PERFORMED, voce[0]));
				// Each choice must replace the previous tab, so the count stays at one after every
				// item.
				assertEquals(1, schede.getTabCount(), voce[0]);
				assertEquals(voce[1], schede.getTitleAt(0));
				// Aggiorna is exempt from the folder check; every other tab must show dir in some
				// text component.
				assertTrue(voce[0].equals("Aggiorna") || testi(schede).contains(dir.getPath()), voce[0]);
			}
		} finally {
			// Disposing in finally releases the window even when an assertion fails.
			frame.dispose();
		}
	}

	@Test
	void autenticaMantieneLaTrasmissioneSperimentale(@TempDir File dir) throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "serve un display (xvfb-run -a mvn verify)");
		Installazione.configura("infoMF.cfg", dir.getPath());
		// The sixth value, "1", is written as ARG6, so the experimental option starts selected.
		Installazione.configura("autenticaMF.cfg", dir.getPath(), "", "", "", "400", "1");
		JFrame frame = new JFrame();
		try {
			Menu menu = new Menu(frame);
			menu.actionPerformed(new ActionEvent(new JMenuItem("Autentica"), ActionEvent.ACTION_PERFORMED, "Autentica"));
			Container scheda = menu.getTabbedPane();
			assertTrue(trova(scheda, "Trasmissione sperimentale").isSelected());
			trova(scheda, "Applica modifiche").doClick();
			File cfg = new File(Application.getInstance().getCfgPath(), "autenticaMF.cfg");
			assertTrue(Files.readAllLines(cfg.toPath()).contains("ARG6 1"));
			// la scelta non applicata non passa all'esecuzione
			trova(scheda, "Trasmissione effettiva").doClick();
			trova(scheda, "Esegui").doClick();
			assertTrue(etichette(scheda).contains("ATTENZIONE: Applicare le modifiche"), etichette(scheda));
		} finally {
			frame.dispose();
		}
	}

	/**
	 * Depth-first search for the first button whose text matches exactly; it returns null when
	 * none does, so callers fail with a NullPointerException on a missing button.
	 */
	private static AbstractButton trova(Container c, String testo) {
		for (Component x : c.getComponents()) {
			if (x instanceof AbstractButton && testo.equals(((AbstractButton) x).getText()))
				return (AbstractButton) x;
			AbstractButton b = x instanceof Container ? trova((Container) x, testo) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	/**
	 * Joins every JLabel's text with a trailing newline. A JLabel is matched before the Container
	 * branch, so its own children are not visited.
	 */
	private static String etichette(Container c) {
		String testo = "";
		for (Component x : c.getComponents())
			testo += x instanceof JLabel ? ((JLabel) x).getText() + "\n" : x instanceof Container ? etichette((Container) x) : "";
		return testo;
	}

	/**
	 * Same walk as etichette, but it collects editable text, where the configured folder path is
	 * expected to appear.
	 */
	private static String testi(Container c) {
		String testo = "";
		for (Component x : c.getComponents())
			if (x instanceof JTextComponent)
				testo += ((JTextComponent) x).getText() + "\n";
			else if (x instanceof Container)
				testo += testi((Container) x);
		return testo;
	}
}
