/*
 * Shows, in a table, each component listed in the remote update index next to the version recorded
 * as installed, and on request downloads into the lib folder every component that is missing or
 * newer. view builds the panel and fills the table once. The Aggiorna button runs aggiorna, which
 * rereads both indexes, downloads what is needed, rewrites the installed index and refreshes the
 * table through mostra. The table model and the result label are fields shared by view, mostra and
 * messaggio, so view must run before the other two. Every failure ends as a red message through
 * errore.
 */
package it.talvalix.telematici.multifile.aggiorna;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.Utility;
import it.talvalix.telematici.multifile.utility.WebClient;
import it.talvalix.telematici.multifile.utility.WebException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.FilenameUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * Rappresenta la View relativa all'aggiornamento dei componenti del programma (cartella lib).
 * <p>L'indice dei componenti disponibili (URL_UPDATE + indice.json, salvato in tabelle/indice.json) viene confrontato con
 * quello dei componenti installati (tabelle/indiceInstallate.json); "Aggiorna" scarica in lib i componenti piu' recenti
 * o mancanti e riscrive l'indice dei componenti installati.</p>
 */
public class AggiornaView {

	private static final String[] COLONNE = { "Componente", "Versione installata", "Versione disponibile" };

	private Application app = Application.getInstance();
	private LogUtil logger;
	private JLabel esito;
	private DefaultTableModel modello;

	/**
	 * Componente del programma: nome del file in lib e versione
	 */
	static class Componente {
		/**
		 * Gson fills these from the JSON keys nomeFile and versione, so renaming them changes the
		 * index format; leggi rejects an entry missing either one.
		 */
		String nomeFile;
		String versione;
	}

	public void view(JTabbedPane tabbedPane, JFrame frmGestione) throws FileNotFoundException {

		logger = new LogUtil();

		JPanel jpAggiorna = new JPanel(new BorderLayout());
		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpAggiorna);
		tabbedPane.setTitleAt(0, "File - Aggiorna");

		JLabel lblDesc = new JLabel("Componenti del programma: versione installata e versione disponibile");
		lblDesc.setFont(new Font("Tahoma", Font.BOLD, 11));
		modello = new DefaultTableModel(COLONNE, 0);
		JTable tabella = new JTable(modello);
		tabella.setEnabled(false);
		JButton btnAggiorna = new JButton("Aggiorna");
		esito = new JLabel();
		esito.setFont(new Font("Tahoma", Font.BOLD, 11));

		JPanel riga = new JPanel(new FlowLayout(FlowLayout.LEFT));
		riga.add(lblDesc);
		jpAggiorna.add(riga, BorderLayout.NORTH);
		jpAggiorna.add(new JScrollPane(tabella), BorderLayout.CENTER);
		riga = new JPanel(new FlowLayout(FlowLayout.LEFT));
		riga.add(btnAggiorna);
		riga.add(esito);
		jpAggiorna.add(riga, BorderLayout.SOUTH);

		btnAggiorna.addActionListener(e -> aggiorna());

		// If the first load fails, the table stays empty and the reason is shown, while the
		// Aggiorna button can still retry the whole read.
		try {
			mostra(leggiIndiceDisponibile(), leggiIndiceInstallate());
		} catch (Exception ex) {
			errore(ex);
		}
	}

	/**
	 * Scarica in lib i componenti piu' recenti o mancanti e riscrive l'indice dei componenti installati
	 */
	private void aggiorna() {
		try {
			List<Componente> disponibili = leggiIndiceDisponibile();
			List<Componente> installate = leggiIndiceInstallate();
			String aggiornati = "";
			for (Componente componente : disponibili) {
				Componente installata = cerca(installate, componente.nomeFile);
				// Only the last name segment names the local file, while the full nomeFile, path
				// included, is appended to URL_UPDATE for the download.
				File file = new File(app.getLibPath(), FilenameUtils.getName(componente.nomeFile));
				// A component is skipped only when it is recorded as installed, its file exists in
				// lib and the available version is not newer. For example, available 1.6.10
				// against installed 1.6.9 gives confronta > 0 and is downloaded, and a recorded
				// component whose file was deleted is downloaded again whatever its version.
				if (installata != null && file.exists() && confronta(componente.versione, installata.versione) <= 0) {
					continue;
				}
				logger.logln("Scarico " + componente.nomeFile + " versione " + componente.versione);
				byte[] dati = WebClient.chiama(Constant.URL_UPDATE + componente.nomeFile, null, null, null, null, logger);
				// Data goes to a .tmp file beside the target and is then moved over it, so a
				// failed write leaves the existing file in lib as it was; a file system that
				// cannot move atomically makes Files.move throw.
				File temp = new File(app.getLibPath(), file.getName() + ".tmp");
				Files.write(temp.toPath(), dati);
				Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
				if (installata == null) {
					installata = new Componente();
					installata.nomeFile = componente.nomeFile;
					installate.add(installata);
				}
				// The record is changed in place inside installate, so both the rewritten index
				// and the following mostra see the new version.
				installata.versione = componente.versione;
				aggiornati += " " + componente.nomeFile;
			}
			// aggiornati gets " name" for each download, so an empty string means nothing was
			// downloaded and the installed index is left untouched.
			if (aggiornati.isEmpty()) {
				messaggio("Nessun aggiornamento disponibile: i componenti installati sono aggiornati", Color.BLUE);
			} else {
				// If an exception stops the loop, files already moved into lib stay there but this
				// index is not rewritten, so the next run downloads them again.
				Files.write(new File(app.getFullFileNameIndiceInstallate()).toPath(),
						new GsonBuilder().setPrettyPrinting().create().toJson(installate).getBytes(StandardCharsets.UTF_8));
				messaggio("Componenti aggiornati:" + aggiornati + ". Riavviare il programma per utilizzarli.", Color.BLUE);
			}
			mostra(disponibili, installate);
		} catch (Exception ex) {
			errore(ex);
		}
	}

	/**
	 * Scarica l'indice dei componenti disponibili in tabelle/indice.json
	 */
	private List<Componente> leggiIndiceDisponibile() throws WebException, IOException {
		byte[] indice = WebClient.chiama(Constant.URL_UPDATE + Application.FILE_INDICE, null, null, null, null, logger);
		List<Componente> disponibili = leggi(new String(indice, StandardCharsets.UTF_8));
		// The bytes are saved only after leggi has parsed them, so an index that fails to parse
		// never replaces the stored copy.
		Files.write(new File(app.getFullFileNameIndice()).toPath(), indice);
		return disponibili;
	}

	private List<Componente> leggiIndiceInstallate() throws IOException {
		File file = new File(app.getFullFileNameIndiceInstallate());
		return file.exists() ? leggi(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : new ArrayList<Componente>();
	}

	private static List<Componente> leggi(String json) throws IOException {
		try {
			Componente[] componenti = new Gson().fromJson(json, Componente[].class);
			if (componenti == null) {
				throw new IOException("indice vuoto");
			}
			for (Componente componente : componenti) {
				if (componente == null || componente.nomeFile == null || componente.versione == null) {
					throw new IOException("nome del file o versione mancante");
				}
			}
			// Copied into an ArrayList because Arrays.asList is fixed-size and aggiorna adds new
			// records to the installed list.
			return new ArrayList<Componente>(Arrays.asList(componenti));
		} catch (JsonParseException jpe) {
			throw new IOException(jpe.getMessage());
		}
	}

	private static Componente cerca(List<Componente> componenti, String nomeFile) {
		for (Componente componente : componenti) {
			if (componente.nomeFile.equals(nomeFile)) {
				return componente;
			}
		}
		return null;
	}

	/**
	 * Confronta due versioni numero per numero (1.6.10 e' piu' recente di 1.6.9)
	 */
	private static int confronta(String v1, String v2) {
		// split takes a regex, hence the escaped dot. A missing part counts as 0, so 1.6 equals
		// 1.6.0. All-digit parts compare as numbers (10 > 9); any other part compares as text
		// against its counterpart.
		String[] n1 = v1.split("\\.");
		String[] n2 = v2.split("\\.");
		for (int i = 0; i < Math.max(n1.length, n2.length); i++) {
			String s1 = i < n1.length ? n1[i] : "0";
			String s2 = i < n2.length ? n2[i] : "0";
			int c = s1.matches("[0-9]+") && s2.matches("[0-9]+") ? Long.compare(Long.parseLong(s1), Long.parseLong(s2)) : s1.compareTo(s2);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private void mostra(List<Componente> disponibili, List<Componente> installate) {
		// All rows are cleared first, so each refresh shows one row per available component;
		// installed components absent from the remote index get no row.
		modello.setRowCount(0);
		for (Componente componente : disponibili) {
			Componente installata = cerca(installate, componente.nomeFile);
			modello.addRow(new Object[] { componente.nomeFile, installata == null ? "non installato" : installata.versione, componente.versione });
		}
	}

	private void errore(Exception ex) {
		// Only WebException is reported as the update site being unreachable; parse, I/O and every
		// other exception get the generic message with their text.
		if (ex instanceof WebException) {
			messaggio("Il sito degli aggiornamenti non e' raggiungibile (" + Constant.URL_UPDATE + "): " + ((WebException) ex).getMessaggio(), Color.RED);
		} else {
			messaggio("Aggiornamento non riuscito: indice dei componenti non valido o file non scrivibile (" + ex.getMessage() + ")", Color.RED);
		}
	}

	private void messaggio(String testo, Color colore) {
		esito.setText(testo);
		esito.setForeground(colore);
		logger.logln(testo);
		logger.getFileLog().flush();
	}
}
