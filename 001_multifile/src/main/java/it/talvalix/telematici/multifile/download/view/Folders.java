/*
 * Builds the Swing panel with the five working folders of the download procedure. Each folder is
 * read from DownloadConfig at construction and shown as a bold description above a read-only path
 * field with a Sfoglia button. The nested Folder keeps its own pending-change flag, inherited from
 * ObjectToBeSaved, which any text change in its field raises. The outer class ORs these flags and
 * can set all five at once, so a caller can tell whether the shown paths differ from the loaded
 * ones and can clear that state after saving.
 */
package it.talvalix.telematici.multifile.download.view;

import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.utility.PathString;

import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Cartelle di lavoro della procedura di download (downloadMF.cfg)
 */
public class Folders {

	private Folder richiesteDownload;
	private Folder richiesteElaborate;
	private Folder statoInvii;
	private Folder ricevuteDaElaborare;
	private Folder esiti;
	private JPanel panel = new JPanel();

	public Folders(DownloadConfig downloadConfig, JFrame frame) {
		richiesteDownload = new Folder("Indicare il nome della cartella contenente le richieste di download", downloadConfig.getRichiesteDownloadDirPath(), frame);
		richiesteElaborate = new Folder("Indicare il nome della cartella contenente le richieste elaborate", downloadConfig.getRichiesteElaborate(), frame);
		statoInvii = new Folder("Indicare il nome della cartella contenente lo stato degli invii", downloadConfig.getStatoInviiDirPath(), frame);
		ricevuteDaElaborare = new Folder("Indicare il nome della cartella contenente le ricevute da elaborare", downloadConfig.getRicevuteDaElaborareDirPath(), frame);
		esiti = new Folder("Indicare il nome della cartella contenente i file di esito", downloadConfig.getFileEsitiDirPath(), frame);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// The array order fixes the top-to-bottom order of the folder rows in the vertical
		// BoxLayout.
		for (Folder folder : new Folder[] { richiesteDownload, richiesteElaborate, statoInvii, ricevuteDaElaborare, esiti }) {
			panel.add(folder.panel);
		}
	}

	public Folder getRichiesteDownload() {
		return richiesteDownload;
	}

	public Folder getRichiesteElaborate() {
		return richiesteElaborate;
	}

	public Folder getStatoInvii() {
		return statoInvii;
	}

	public Folder getRicevuteDaElaborare() {
		return ricevuteDaElaborare;
	}

	public Folder getEsiti() {
		return esiti;
	}

	public JPanel getPanel() {
		return panel;
	}

	/**
	 * True when at least one folder's field has changed since construction or since the last
	 * setToBeSaved(false).
	 */
	public boolean isToBeSaved() {
		return richiesteDownload.isToBeSaved() || richiesteElaborate.isToBeSaved() || statoInvii.isToBeSaved()
				|| ricevuteDaElaborare.isToBeSaved() || esiti.isToBeSaved();
	}

	public void setToBeSaved(boolean isToBeSaved) {
		for (Folder folder : new Folder[] { richiesteDownload, richiesteElaborate, statoInvii, ricevuteDaElaborare, esiti }) {
			folder.setToBeSaved(isToBeSaved);
		}
	}

	/**
	 * Cartella: descrizione, percorso e pulsante Sfoglia
	 */
	public static class Folder extends ObjectToBeSaved {

		private JTextField txtPath = new JTextField(60);
		private JPanel panel = new JPanel();

		/**
		 * The field is not editable, so after construction its text changes only through the
		 * Sfoglia chooser.
		 */
		Folder(String descrizione, String path, final JFrame frame) {
			JLabel lblDesc = new JLabel(descrizione);
			lblDesc.setFont(new Font("Tahoma", Font.BOLD, 11));
			txtPath.setEditable(false);
			// The initial text is set before the listener is attached, so loading the configured
			// path does not mark the folder as changed.
			txtPath.setText(PathString.removeFileSeparetorAtEnd(path));
			// Replacing the text fires a remove and then an insert event, and either one raises
			// the flag; attribute-only changes are ignored.
			txtPath.getDocument().addDocumentListener(new DocumentListener() {
				public void removeUpdate(DocumentEvent e) {
					isToBeSaved = true;
				}
				public void insertUpdate(DocumentEvent e) {
					isToBeSaved = true;
				}
				public void changedUpdate(DocumentEvent e) {
				}
			});
			JButton btnSfoglia = new JButton("Sfoglia");
			btnSfoglia.addActionListener(e -> {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// Only an approved choice replaces the path; cancelling leaves both the field and
				// the flag untouched.
				if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					txtPath.setText(file.getAbsolutePath());
				}
			});
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			JPanel riga = new JPanel(new FlowLayout(FlowLayout.LEFT));
			riga.add(txtPath);
			riga.add(btnSfoglia);
			JPanel rigaDesc = new JPanel(new FlowLayout(FlowLayout.LEFT));
			rigaDesc.add(lblDesc);
			panel.add(rigaDesc);
			panel.add(riga);
		}

		/**
		 * Converts the current field text into a Path, so an empty field gives an empty path.
		 */
		public Path getPath() {
			return Paths.get(txtPath.getText());
		}
	}
}
