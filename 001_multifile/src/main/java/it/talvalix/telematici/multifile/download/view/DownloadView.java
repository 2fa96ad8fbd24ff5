/*
 * Builds the Ricevute - Scarica tab, where the user edits the download folders and user name,
 * enters credentials and describes one request on the Ricevute or Stato invii sub-tab. Applica
 * modifiche saves the configuration and clears the unsaved flag. Scarica refuses to run while
 * changes are unsaved, writes the request as a time-named JSON file into the download request
 * folder, then starts RunDownload with the credentials. Visualizza esito shows the log of the last
 * run and stays disabled until a run finishes, since it reads that run's logger. Each outcome goes
 * through messaggio to the label, text area and log.
 */
package it.talvalix.telematici.multifile.download.view;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunDownload;
import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.download.Request;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

/**
 * Rappresenta la View relativa al download delle ricevute e dello stato degli invii.
 */
public class DownloadView extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jpDownload;
	private Folders folders;
	private JTextField txtUserName;
	private JPasswordField txtPassword;
	private JPasswordField pswPinCode;
	private JTabbedPane tabRichieste;
	/**
	 * Order must match titoli and the order of addTab, because Scarica picks the tab by
	 * tabRichieste.getSelectedIndex().
	 */
	private Tab[] tabs = { new TabRicevute(), new TabStatoInvii() };
	private JTextArea textAreaMessaggi;
	private JLabel esito;
	private JButton btnLog;
	/**
	 * Null until the first Scarica run completes; the log button is enabled only after it is set,
	 * so the log listener always finds a run.
	 */
	private RunDownload runDownload;
	private LogUtil logger;

	/**
	 * Genera la TAB Ricevute - Scarica con le cartelle di lavoro, le credenziali e le richieste
	 */
	public void view(JTabbedPane tabbedPane, final JFrame frmGestione, final DownloadConfig downloadConfig) throws FileNotFoundException {

		logger = new LogUtil();

		jpDownload = new JPanel();
		jpDownload.setLayout(new BoxLayout(jpDownload, BoxLayout.Y_AXIS));
		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpDownload);
		tabbedPane.setTitleAt(0, "Ricevute - Scarica");

		esito = new JLabel();
		esito.setFont(new Font("Tahoma", Font.BOLD, 11));

		// cartelle di lavoro
		folders = new Folders(downloadConfig, frmGestione);
		JPanel panelFieldset = folders.getPanel();
		panelFieldset.setBorder(BorderFactory.createLineBorder(Color.black));
		JButton btnApplicaModifiche = new JButton("Applica modifiche");
		panelFieldset.add(riga(btnApplicaModifiche));
		jpDownload.add(panelFieldset);

		// credenziali
		txtUserName = new JTextField(20);
		txtUserName.setText(downloadConfig.getUserName());
		txtPassword = new JPasswordField(20);
		pswPinCode = new JPasswordField(20);
		jpDownload.add(riga(etichetta("Indicare le credenziali per accedere ai servizi telematici", "Tahoma")));
		jpDownload.add(riga(etichetta("UTENTE     ", "Courier"), txtUserName));
		jpDownload.add(riga(etichetta("PASSWORD   ", "Courier"), txtPassword));
		jpDownload.add(riga(etichetta("CODICE PIN ", "Courier"), pswPinCode));

		// richieste
		tabRichieste = new JTabbedPane(JTabbedPane.TOP);
		String[] titoli = { "Ricevute", "Stato invii" };
		for (int i = 0; i < tabs.length; i++) {
			Tab tab = tabs[i];
			JPanel panel = tab.getPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			panel.add(riga(tab.lblProtocolNumber, tab.txtProtocolNumber));
			panel.add(riga(tab.lblDateFrom, tab.dateFrom, tab.lblTimeFrom, tab.timeFrom));
			panel.add(riga(tab.lblDateTo, tab.dateTo, tab.lblTimeTo, tab.timeTo));
			panel.add(riga(tab.lblCodForn, tab.txtCodForn));
			// stateChanged runs once per tab here and again for both tabs on every sub-tab switch
			// through the listener below.
			tab.stateChanged();
			tabRichieste.addTab(titoli[i], panel);
		}
		tabRichieste.addChangeListener(e -> {
			for (Tab tab : tabs) {
				tab.stateChanged();
			}
		});
		jpDownload.add(riga(etichetta("Indicare il numero di protocollo oppure l'intervallo di date della richiesta", "Tahoma")));
		jpDownload.add(tabRichieste);

		JButton btnScarica = new JButton("Scarica");
		btnLog = new JButton("Visualizza esito");
		btnLog.setEnabled(false);
		jpDownload.add(riga(btnScarica, btnLog));
		jpDownload.add(riga(esito));

		textAreaMessaggi = new JTextArea(6, 80);
		textAreaMessaggi.setEditable(false);
		textAreaMessaggi.setFont(new Font("Courier New", Font.PLAIN, 11));
		jpDownload.add(riga(new JScrollPane(textAreaMessaggi)));

		btnApplicaModifiche.addActionListener(e -> {
			btnLog.setEnabled(false);
			try {
				downloadConfig.save(folders, txtUserName.getText());
				// Copying the saved user name into downloadConfig lets the Scarica check find the
				// field unchanged.
				downloadConfig.setUserName(txtUserName.getText());
				folders.setToBeSaved(false);
				messaggio("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO", Color.BLUE);
			} catch (Exception ex) {
				messaggio("Errore nell'aggiornamento." + ex.getMessage(), Color.RED);
			}
		});

		btnScarica.addActionListener(e -> {
			btnLog.setEnabled(false);
			// Runs only on saved settings: an unsaved folder change or a user name different from
			// the configured one stops here with a red message.
			if (folders.isToBeSaved() || !StringUtils.equals(txtUserName.getText(), downloadConfig.getUserName())) {
				messaggio("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura", Color.RED);
				return;
			}
			try {
				WebUser webUser = new WebUser();
				webUser.setName(txtUserName.getText());
				webUser.setPassword(new String(txtPassword.getPassword()));
				webUser.setPinCode(new String(pswPinCode.getPassword()));
				if (!webUser.hasValue()) {
					// Thrown before the cursor changes and caught by the IllegalArgumentException
					// handler, which only shows the message.
					throw new IllegalArgumentException("Inserire le credenziali di accesso ai servizi telematici.");
				}
				Tab tab = tabs[tabRichieste.getSelectedIndex()];
				tab.verify();
				// In protocol mode the request carries the protocol number and no dates, otherwise
				// the two dates and no number; a blank supplier code such as "  " becomes null
				// through trimToNull.
				boolean perProtocollo = tab.getRequestOption() == Tab.RequestOption.PROTOCOL;
				Request request = new Request(tab.getRequestType(),
						perProtocollo ? tab.getTxtProtocolNumber().getText() : null,
						perProtocollo ? null : tab.getDateFromForRequest(),
						perProtocollo ? null : tab.getDateToForRequest(),
						StringUtils.trimToNull(tab.getTxtCodForn().getText()));
				// The name holds the current time to the second (yyyyMMdd_HHmmss), so two clicks
				// within the same second write the same name and the second file replaces the
				// first.
				request.write(downloadConfig.getRichiesteDownloadDirPath() + "richiesta_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".json");

				jpDownload.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// A new RunDownload is made on each click; the field keeps the latest one for the
				// log button.
				runDownload = new RunDownload();
				runDownload.avvia(webUser);
				jpDownload.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				messaggio("Il log dell'elaborazione e' disponibile nella cartella " + Application.getInstance().getPath() + "log", Color.BLUE);
				btnLog.setEnabled(true);
			} catch (IllegalArgumentException iae) {
				messaggio(iae.getMessage(), Color.RED);
			} catch (Exception ex) {
				// Restores the cursor in case the failure came after it was set to wait.
				jpDownload.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				messaggio(ex.getMessage(), Color.RED);
			}
		});

		btnLog.addActionListener(e -> {
			JFrame frameLog = new JFrame("Log - Scarica");
			JTextArea textarea = new JTextArea(28, 70);
			textarea.setLineWrap(true);
			textarea.setWrapStyleWord(true);
			textarea.setEditable(false);
			frameLog.getContentPane().add(new JScrollPane(textarea), BorderLayout.CENTER);
			try {
				BufferedReader br = new BufferedReader(new FileReader(runDownload.getLogger().getFilePath()));
				textarea.read(br, null);
				br.close();
				frameLog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frameLog.setSize(800, 500);
				Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
				// Centres the 800x500 frame, e.g. on a 1920x1080 screen it goes to (560, 290).
				frameLog.setLocation((int) ((dimension.getWidth() - frameLog.getWidth()) / 2), (int) ((dimension.getHeight() - frameLog.getHeight()) / 2));
				frameLog.setVisible(true);
			} catch (Exception exc) {
				// A log that cannot be read is only printed to standard output and no frame is
				// shown.
				System.out.println(exc);
			}
		});
	}

	private void messaggio(String testo, Color colore) {
		esito.setText(testo);
		esito.setForeground(colore);
		// Replaces the text area content instead of appending, so only the latest message shows
		// there while the log keeps them all.
		textAreaMessaggi.setText("\n" + testo);
		logger.log("\n" + testo);
	}

	private static JLabel etichetta(String testo, String font) {
		JLabel label = new JLabel(testo);
		label.setFont(new Font(font, Font.BOLD, 11));
		return label;
	}

	/**
	 * Lays the given components left to right in the order passed; used for every line of the
	 * panel.
	 */
	private static JPanel riga(Component... componenti) {
		JPanel riga = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (Component componente : componenti) {
			riga.add(componente);
		}
		return riga;
	}
}
