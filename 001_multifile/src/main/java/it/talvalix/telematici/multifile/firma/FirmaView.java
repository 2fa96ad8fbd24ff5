/*
 * Builds the signing tab inside a supplied tabbed pane. The tab holds four read-only folder fields
 * loaded from FirmaConfig, each with a Sfoglia chooser, plus a password field and buttons to save
 * the folders, run the signing and open its log. The fields share one isToBeSaved flag that any
 * path change raises. Esegui refuses to run while that flag is set, and only a successful Applica
 * modifiche clears it, so changed folders must be saved before signing. Outcomes are reported in
 * the esito label, in the textAreaMessaggi area and through a LogUtil logger, and view sets up all
 * of this state.
 */
package it.talvalix.telematici.multifile.firma;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunFirma;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.PasswordValidator;
import it.talvalix.telematici.multifile.utility.PathString;
import it.talvalix.telematici.multifile.utility.Utility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * La classe <code>FirmaView</code> costruisce la scheda della form dedicata
 * alla procedura di Firma dei Documenti Multifile.
 */
public class FirmaView extends JFrame {

	private static final long serialVersionUID = -4283536019387129213L;

	private JPanel jpFirma;

	private JPanel panel_fieldset;

	private JFrame frmMF;

	private JTextArea textAreaMessaggi;

	private JPasswordField txtPswFirma;

	private JLabel esito;

	private LogUtil logger = null;

	private FirmaConfig config;

	private String applicationPath;

	/**
	 * Raised by any text change in a folder field and cleared only after config.aggiornaFile
	 * succeeds; Esegui checks it before anything else.
	 */
	private boolean isToBeSaved = false;

	private JButton btnLog;

	private JFrame frameLog;

	/**
	 * Replaced on each Esegui run; the log viewer reads the log file path from the latest
	 * instance.
	 */
	protected RunFirma runFirma;

	/**
	 * Toggles the visibility of panel_fieldset through hideShowLabel.
	 */
	private JCheckBox checkImpostazioni;

	/**
	 * Genera l'interfaccia grafica.
	 * 
	 * @param tabbedPane
	 * @param frmGestione
	 * @param firmaConf
	 * @throws FileNotFoundException
	 */
	public void view(JTabbedPane tabbedPane, JFrame frmGestione, FirmaConfig firmaConf) throws FileNotFoundException {

		logger = new LogUtil();
		frmMF = frmGestione;
		config = firmaConf;

		esito = new JLabel();
		esito.setFont(new Font("Tahoma", Font.BOLD, 11));

		Application app = Application.getInstance();
		applicationPath = app.getPath();

		jpFirma = new JPanel();

		panel_fieldset = new JPanel();
		// Utility.setScrollToTabbed wraps jpFirma for scrolling and returns the pane used from
		// here on; the title goes on the tab at index 0.
		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpFirma);
		tabbedPane.setTitleAt(0, "Documenti - Firma");

		panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));

		JLabel lblDaFirmare = etichetta("Indicare il nome della cartella contenente i file da firmare");
		final JTextField txtDaFirmare = campoCartella(config.getDaFirmareDirPath());
		JButton btnSfogliaDaFirmare = sfoglia(txtDaFirmare);

		JLabel lblFirmati = etichetta("Indicare il nome della cartella contenente i file firmati");
		final JTextField txtFirmati = campoCartella(config.getFirmatiDirPath());
		JButton btnSfogliaFirmati = sfoglia(txtFirmati);

		JLabel lblEsiti = etichetta("Indicare il nome della cartella contenente i file di esito");
		final JTextField txtEsiti = campoCartella(config.getEsitiDirPath());
		JButton btnSfogliaEsiti = sfoglia(txtEsiti);

		JLabel lblCertif = etichetta("Indicare il nome della cartella contenente il certificato di firma (UTEF.P12)");
		final JTextField txtCertifFirma = campoCartella(config.getCertifDirPath());
		JButton btnSfogliaCertif = sfoglia(txtCertifFirma);

		btnLog = new JButton("Visualizza esito");
		// Stays disabled until a run has finished; errore and Applica modifiche disable it again.
		btnLog.setEnabled(false);
		btnLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				frameLog = new JFrame("Log - Firma");

				JPanel panelLog = new JPanel();
				frameLog.getContentPane().add(panelLog, BorderLayout.CENTER);

				JTextArea textarea = new JTextArea(28, 70);
				textarea.setLineWrap(true);
				textarea.setWrapStyleWord(true);
				textarea.setEditable(false);
				JScrollPane scroll = new JScrollPane(textarea);
				scroll.setVisible(true);
				panelLog.add(scroll);
				// Uses the log file named by the most recent RunFirma's logger; if that file does
				// not exist, clicking the button does nothing.
				File file = new File(runFirma.getLogger().getFilePath());
				if (file.exists()) {
					try {
						BufferedReader br = new BufferedReader(new FileReader(file));
						// The whole file is loaded into the read-only area before the reader is
						// closed.
						textarea.read(br, null);
						br.close();
						textarea.requestFocus();

						frameLog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
						frameLog.setResizable(false);
						frameLog.setSize(800, 500);
						// Centres the window on the screen; for a 1920x1080 screen and the 800x500
						// frame, x = (1920-800)/2 = 560 and y = (1080-500)/2 = 290.
						Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
						int x = (int) ((dimension.getWidth() - frameLog.getWidth()) / 2);
						int y = (int) ((dimension.getHeight() - frameLog.getHeight()) / 2);
						frameLog.setLocation(x, y);
						frameLog.setVisible(true);
					} catch (Exception ex) {
						// Because setVisible is inside the try, a read failure is only printed and
						// the log window is never shown.
						ex.printStackTrace();
					}
				}
			}
		});

		JButton btnEsegui = new JButton("Esegui");
		btnEsegui.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The checks run in a fixed order: unsaved folder changes, then password format,
				// then configuration parameters. Each failure reports through errore and returns
				// before RunFirma is created.
				if (isToBeSaved) {
					errore("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					return;
				}
				// Controllo se la password inserita e' in un formato corretto
				if (!PasswordValidator.isCorrect(new String(txtPswFirma.getPassword()))) {
					errore("ERRORE: Verificare la correttezza della password.");
					return;
				}
				if (!config.isCorrectParameters()) {
					errore("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					return;
				}
				// The password is uppercased only after validation, so PasswordValidator sees the
				// text exactly as typed.
				String password = new String(txtPswFirma.getPassword()).toUpperCase();
				textAreaMessaggi.append("\nFirma in corso...");
				esito.setText("Firma in corso...");
				esito.setForeground(Color.BLUE);
				logger.log("\nFirma in corso...");

				runFirma = new RunFirma();
				// avvia runs inside this listener, so the wait cursor stays on jpFirma until it
				// returns or throws.
				jpFirma.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				String msgLog = "Il log dell'elaborazione e' disponibile nella cartella " + applicationPath + "log";
				try {
					runFirma.avvia(password, textAreaMessaggi);
					textAreaMessaggi.append("\n" + msgLog);
					esito.setText(msgLog);
					esito.setForeground(Color.BLUE);
				} catch (Exception e) {
					esito.setText(e.getMessage());
					esito.setForeground(Color.RED);
				}
				jpFirma.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				logger.log("\n" + msgLog);
				btnLog.setEnabled(true);
			}
		});

		JButton btnApplicaModifiche = new JButton("Applica modifiche");
		btnApplicaModifiche.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Saving new folders disables the log button until the next run.
				btnLog.setEnabled(false);
				try {
					// The index order passed to aggiornaFile is da firmare, firmati, certificato,
					// esiti. This differs from the on-screen order, where esiti comes before
					// certificato.
					String path[] = new String[4];
					path[0] = txtDaFirmare.getText();
					path[1] = txtFirmati.getText();
					path[2] = txtCertifFirma.getText();
					path[3] = txtEsiti.getText();
					config.aggiornaFile(path);
					// Reached only when aggiornaFile does not throw; on an error the flag stays
					// raised, so Esegui remains blocked.
					isToBeSaved = false;
					textAreaMessaggi.setText("\nI file di configurazione sono stati modificati con successo.");
					esito.setText("I file di configurazione sono stati modificati con successo.");
					esito.setForeground(Color.BLUE);
					logger.log("\nI file di configurazione sono stati modificati con successo.");
				} catch (Exception e) {
					e.printStackTrace();
					textAreaMessaggi.setText("\nErrore nell'aggiornamento." + e.getMessage());
					esito.setText("Errore nell'aggiornamento.");
					esito.setForeground(Color.RED);
					logger.log("\nErrore nell'aggiornamento." + e.getMessage());
				}
			}
		});

		JLabel lblPassword = etichetta("Inserire la password dell'ambiente di sicurezza");

		txtPswFirma = new JPasswordField();
		txtPswFirma.setColumns(10);

		textAreaMessaggi = new JTextArea();
		textAreaMessaggi.setFont(new Font("Courier New", Font.PLAIN, 11));
		textAreaMessaggi.setEditable(false);

		checkImpostazioni = new JCheckBox();

		// Each folder row places its field, with a preferred width of 547 and unlimited growth, 18
		// pixels before its Sfoglia button. Vertically each label sits above its row, with 12
		// pixels between rows and 6 between a label and its row.
		GroupLayout gl_panel_fieldset = new GroupLayout(panel_fieldset);
		gl_panel_fieldset.setAutoCreateContainerGaps(true);
		gl_panel_fieldset.setHorizontalGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
				.addComponent(lblDaFirmare)
				.addGroup(gl_panel_fieldset.createSequentialGroup().addComponent(txtDaFirmare, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE).addGap(18).addComponent(btnSfogliaDaFirmare))
				.addComponent(lblFirmati)
				.addGroup(gl_panel_fieldset.createSequentialGroup().addComponent(txtFirmati, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE).addGap(18).addComponent(btnSfogliaFirmati))
				.addComponent(lblEsiti)
				.addGroup(gl_panel_fieldset.createSequentialGroup().addComponent(txtEsiti, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE).addGap(18).addComponent(btnSfogliaEsiti))
				.addComponent(lblCertif)
				.addGroup(gl_panel_fieldset.createSequentialGroup().addComponent(txtCertifFirma, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE).addGap(18).addComponent(btnSfogliaCertif)));
		gl_panel_fieldset.setVerticalGroup(gl_panel_fieldset.createSequentialGroup()
				.addComponent(lblDaFirmare).addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.BASELINE).addComponent(txtDaFirmare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(btnSfogliaDaFirmare))
				.addGap(12).addComponent(lblFirmati).addGap(6)
				.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.BASELINE).addComponent(txtFirmati, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(btnSfogliaFirmati))
				.addGap(12).addComponent(lblEsiti).addGap(6)
				.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.BASELINE).addComponent(txtEsiti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(btnSfogliaEsiti))
				.addGap(12).addComponent(lblCertif).addGap(6)
				.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.BASELINE).addComponent(txtCertifFirma, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(btnSfogliaCertif)));
		panel_fieldset.setLayout(gl_panel_fieldset);

		// The main layout stacks the checkbox, the folder fieldset, the password row, the three
		// buttons with 26-pixel gaps (btnLog fixed at 140 wide), esito, and a bottom gap of 80
		// that can grow.
		GroupLayout gl_panel_principale = new GroupLayout(jpFirma);
		gl_panel_principale.setAutoCreateContainerGaps(true);
		gl_panel_principale.setHorizontalGroup(gl_panel_principale.createParallelGroup(Alignment.LEADING)
				.addComponent(checkImpostazioni)
				.addComponent(panel_fieldset, GroupLayout.DEFAULT_SIZE, 645, Short.MAX_VALUE)
				.addGroup(gl_panel_principale.createSequentialGroup().addComponent(lblPassword).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(txtPswFirma, GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE))
				.addGroup(gl_panel_principale.createSequentialGroup().addComponent(btnApplicaModifiche).addGap(26).addComponent(btnEsegui).addGap(26).addComponent(btnLog, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
				.addComponent(esito));
		gl_panel_principale.setVerticalGroup(gl_panel_principale.createSequentialGroup()
				.addComponent(checkImpostazioni).addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(panel_fieldset, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18)
				.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE).addComponent(lblPassword).addComponent(txtPswFirma, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addGap(25)
				.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE).addComponent(btnApplicaModifiche).addComponent(btnEsegui).addComponent(btnLog))
				.addGap(18).addComponent(esito)
				.addContainerGap(80, Short.MAX_VALUE));
		jpFirma.setLayout(gl_panel_principale);
		// Starting selected and calling hideShowLabel once makes the checkbox text match the
		// visible fieldset before any click.
		checkImpostazioni.setSelected(true);
		hideShowLabel(checkImpostazioni.isSelected(), panel_fieldset, checkImpostazioni);
		checkImpostazioni.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JCheckBox check = (JCheckBox) event.getSource();
				hideShowLabel(check.isSelected(), panel_fieldset, checkImpostazioni);
			}
		});
	}

	/**
	 * Builds the bold Tahoma 11 labels used above each field.
	 */
	private JLabel etichetta(String testo) {
		JLabel lbl = new JLabel(testo);
		lbl.setFont(new Font("Tahoma", Font.BOLD, 11));
		return lbl;
	}

	/**
	 * The text is set before the listener is attached, so the configured value does not raise
	 * isToBeSaved. The field is read-only, so only the chooser from sfoglia changes it afterwards.
	 */
	private JTextField campoCartella(String cartella) {
		JTextField txt = new JTextField();
		txt.setEditable(false);
		txt.setColumns(10);
		txt.setText(PathString.removeFileSeparetorAtEnd(cartella));
		txt.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				isToBeSaved = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e) {

			}
		});
		return txt;
	}

	/**
	 * The chooser is limited to directories and parented on frmMF; an approved choice writes the
	 * absolute path into txt, which raises isToBeSaved through the field's listener.
	 */
	private JButton sfoglia(final JTextField txt) {
		JButton btn = new JButton("Sfoglia");
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				// Nella finestra di dialogo e' stato premuto OK
				if (fc.showOpenDialog(frmMF) == JFileChooser.APPROVE_OPTION) {
					txt.setText(fc.getSelectedFile().getAbsolutePath());
				}
			}
		});
		return btn;
	}

	/**
	 * Replaces rather than appends to the message area, shows msg in red on esito, logs it and
	 * disables btnLog.
	 */
	private void errore(String msg) {
		textAreaMessaggi.setText("\n" + msg);
		esito.setText(msg);
		esito.setForeground(Color.RED);
		logger.log("\n" + msg);
		btnLog.setEnabled(false);
	}

	/**
	 * Mostra o nasconde le path per le cartelle di lavoro.
	 * 
	 * @param visualizza
	 * @param panelfieldset
	 * @param checkImpostazioni
	 */
	public void hideShowLabel(boolean visualizza, JPanel panelfieldset, JCheckBox checkImpostazioni) {
		// When the fieldset is shown, the checkbox text invites deselecting; when it is hidden,
		// the text invites selecting.
		if (visualizza) {
			checkImpostazioni.setText("Deselezionare per nascondere le cartelle di lavoro");
		} else {
			checkImpostazioni.setText("Selezionare per mostrare le cartelle di lavoro");
		}
		panelfieldset.setVisible(visualizza);
	}
}
