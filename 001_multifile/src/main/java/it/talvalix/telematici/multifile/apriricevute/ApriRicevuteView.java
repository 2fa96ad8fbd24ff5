/*
 * Builds a Swing tab where the user picks four working folders (ricevute to process, processed
 * ricevute, esiti and certificates), saves them through ApriRicevuteConfig and then runs
 * RunApriRicevute with the security password. The "Sfoglia" buttons write into read-only text
 * fields, and document listeners on those fields raise the shared isToBeSaved flag. "Applica
 * modifiche" writes the paths with config.aggiornaFile, clears the flag and enables "Esegui".
 * "Esegui" runs the procedure only when the flag is clear, the password is accepted and the
 * configuration reports correct parameters. It then enables "Visualizza esito", which shows the
 * run's log file in a separate window. apriRicevuteView must be called first, since every field
 * the listeners use is created there, and each outcome is shown in the esito label and written
 * through LogUtil.
 */
package it.talvalix.telematici.multifile.apriricevute;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunApriRicevute;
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

public class ApriRicevuteView extends JFrame {

	private static final long serialVersionUID = 2069184106435401658L;

	private JPanel jpRicevute;
	private JPanel panel_fieldset;
	/**
	 * Parent frame passed in by the caller; the folder choosers open their dialogs over it rather
	 * than over this object.
	 */
	private JFrame frmMF;
	private JTextField txtDaElaborare;
	private JTextField txtElaborati;
	private JTextField txtEsiti;
	private JTextField txtCertifApriRic;
	private JTextField pswapriRic;
	/**
	 * Message area that receives the procedure's output through RunApriRicevute.avvia and the
	 * status texts of every button.
	 */
	private JTextArea textAreaMessaggi;
	/**
	 * Bold status label showing the last outcome: blue for success and red for errors or warnings.
	 */
	private JLabel esito;
	private LogUtil logger = null;
	/**
	 * Configuration holding the four folder paths; read to fill the fields and written by "Applica
	 * modifiche".
	 */
	private ApriRicevuteConfig config;
	/**
	 * Application folder used to build the log folder path shown to the user, by simple
	 * concatenation with "log".
	 */
	private String applicationPath;
	/**
	 * True when a folder field has changed since the last successful save; "Esegui" refuses to run
	 * while it is set.
	 */
	private boolean isToBeSaved = false;
	private JButton btnLog;
	/**
	 * Log window, recreated on every click of "Visualizza esito".
	 */
	private JFrame frameLog;
	/**
	 * Set only by "Esegui" just before a run; the log viewer reads its logger, and that button is
	 * enabled only after this assignment.
	 */
	protected RunApriRicevute runApriRicevute;

	/** Costruisce la scheda "Ricevute - Apri" all'interno del pannello a schede indicato. */
	public void apriRicevuteView(JTabbedPane tabbedPane, JFrame frmGestione,
			ApriRicevuteConfig apriRicevuteConfig) throws FileNotFoundException {
		frmMF = frmGestione;
		config = apriRicevuteConfig;
		logger = new LogUtil();
		esito = new JLabel();
		esito.setFont(new Font("Tahoma", Font.BOLD, 11));
		Application app = Application.getInstance();
		applicationPath = app.getPath();

		jpRicevute = new JPanel();
		panel_fieldset = new JPanel();
		panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));

		// The returned pane is the one used from here on; only the title at index 0 of it is set.
		tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpRicevute);

		tabbedPane.setTitleAt(0, "Ricevute - Apri");

		JLabel lblDaElaborare = new JLabel(
				"Indicare il nome della cartella contenente i file di ricevute da elaborare");
		lblDaElaborare.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtDaElaborare = new JTextField();
		txtDaElaborare.setEditable(false);
		txtDaElaborare.setColumns(10);
		// The initial path is set before the document listener is attached, so loading the saved
		// value does not mark the tab as needing a save.
		txtDaElaborare.setText(PathString.removeFileSeparetorAtEnd(config
				.getDaElaborareDirPath()));

		// Any insertion or removal marks unsaved changes. setText on a new folder fires a removal
		// and an insertion, so choosing a folder, even the same one, sets the flag; attribute
		// changes are ignored.
		txtDaElaborare.getDocument().addDocumentListener(new DocumentListener() {

			public void removeUpdate(final DocumentEvent e) {
				isToBeSaved = true;
			}

			public void insertUpdate(final DocumentEvent e) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});

		// The field is not editable, so this chooser is the only way the user can change the path.
		// Cancelling leaves the text, and the flag, untouched.
		JButton btnSfogliaDaElaborare = new JButton("Sfoglia");
		btnSfogliaDaElaborare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				final JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(frmMF);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					final File file = fc.getSelectedFile();
					txtDaElaborare.setText(file.getAbsolutePath());
				}
			}
		});

		JLabel lblElaborati = new JLabel(
				"Indicare il nome della cartella contenente i file di ricevute elaborati");
		lblElaborati.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtElaborati = new JTextField();
		txtElaborati.setEditable(false);
		txtElaborati.setColumns(10);
		// Same pattern as the first folder: fill from the config, then listen, then browse.
		txtElaborati.setText(PathString.removeFileSeparetorAtEnd(apriRicevuteConfig.getElaborateDirPath()));

		txtElaborati.getDocument().addDocumentListener(new DocumentListener() {

			public void removeUpdate(final DocumentEvent e) {
				isToBeSaved = true;
			}

			public void insertUpdate(final DocumentEvent e) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});

		JButton btnSfogliaElaborati = new JButton("Sfoglia");
		btnSfogliaElaborati.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				final JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(frmMF);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					final File file = fc.getSelectedFile();
					txtElaborati.setText(file.getAbsolutePath());
				}
			}
		});

		JLabel lblEsiti = new JLabel("Indicare il nome della cartella contenente i file di esito");
		lblEsiti.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtEsiti = new JTextField();
		txtEsiti.setEditable(false);
		txtEsiti.setColumns(10);
		// The esiti path is the fourth value saved, but "Applica modifiche" does not require it to
		// be non-empty.
		txtEsiti.setText(PathString.removeFileSeparetorAtEnd(apriRicevuteConfig.getEsitiDirPath()));

		txtEsiti.getDocument().addDocumentListener(new DocumentListener() {

			public void removeUpdate(final DocumentEvent e) {
				isToBeSaved = true;
			}

			public void insertUpdate(final DocumentEvent e) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});

		JButton btnSfogliaEsiti = new JButton("Sfoglia");
		btnSfogliaEsiti.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				final JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(frmMF);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					final File file = fc.getSelectedFile();
					txtEsiti.setText(file.getAbsolutePath());
				}
			}
		});

		JLabel lblCertif = new JLabel(
				"Indicare il nome della cartella contenente i certificati di firma (UTEF.P12) e di cifra (UTEC.P12) ");
		lblCertif.setFont(new Font("Tahoma", Font.BOLD, 11));

		txtCertifApriRic = new JTextField();
		txtCertifApriRic.setEditable(false);
		txtCertifApriRic.setColumns(10);
		// Folder expected to hold the signing and encryption certificates named in the label; only
		// the folder is chosen here, not the files.
		txtCertifApriRic.setText(PathString.removeFileSeparetorAtEnd(apriRicevuteConfig.getCertifDirPath()));

		txtCertifApriRic.getDocument().addDocumentListener(new DocumentListener() {

			public void removeUpdate(final DocumentEvent e) {
				isToBeSaved = true;
			}

			public void insertUpdate(final DocumentEvent e) {
				isToBeSaved = true;
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});

		JButton btnSfogliaCertif = new JButton("Sfoglia");
		btnSfogliaCertif.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				final JFileChooser fc = new JFileChooser();
				fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int returnVal = fc.showOpenDialog(frmMF);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					final File file = fc.getSelectedFile();
					txtCertifApriRic.setText(file.getAbsolutePath());
				}
			}
		});

		JLabel lblPassword = new JLabel("Inserire la password dell'ambiente di sicurezza");
		lblPassword.setFont(new Font("Tahoma", Font.BOLD, 11));

		// Held as a JTextField, so getText is used to read it; the text is validated and
		// upper-cased only when "Esegui" is pressed.
		pswapriRic = new JPasswordField();
		pswapriRic.setColumns(10);

		btnLog = new JButton("Visualizza esito");
		// Stays disabled until a run ends, with or without an exception, so runApriRicevute is set
		// before this handler can read it.
		btnLog.setEnabled(false);
		btnLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				frameLog = new JFrame("Log - Apri Ricevute");

				final JPanel panelLog = new JPanel();
				frameLog.getContentPane().add(panelLog, BorderLayout.CENTER);

				final JTextArea textarea = new JTextArea(28, 70);
				textarea.setLineWrap(true);
				textarea.setWrapStyleWord(true);
				textarea.setEditable(false);

				final JScrollPane scroll = new JScrollPane(textarea);
				scroll.setVisible(true);
				panelLog.add(scroll);

				// The file path comes from the run's own logger. If the file does not exist
				// nothing is shown and no message is given.
				File file = new File(runApriRicevute.getLogger().getFilePath());
				if (file.exists()) {
					try {
						FileReader reader = new FileReader(runApriRicevute.getLogger().getFilePath());
						BufferedReader br = new BufferedReader(reader);
						// Loads the whole log into the read-only area; the reader is closed right
						// after, and the window is shown only when reading succeeds.
						textarea.read(br, null);
						br.close();
						textarea.requestFocus();

						frameLog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

						frameLog.setResizable(false);
						frameLog.setSize(800, 500);

						Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
						// Centres the fixed 800x500 window: on a 1920x1080 screen x = (1920-800)/2
						// = 560 and y = (1080-500)/2 = 290.
						int x = (int) ((dimension.getWidth() - frameLog.getWidth()) / 2);
						int y = (int) ((dimension.getHeight() - frameLog.getHeight()) / 2);
						frameLog.setLocation(x, y);
						frameLog.setVisible(true);
					} catch (Exception e) {
						System.out.println(e);
					}
				}
			}
		});
		JButton btnEsegui = new JButton("Esegui");
		// Disabled until the configuration has been saved once in this session through "Applica
		// modifiche".
		btnEsegui.setEnabled(false);
		btnLog.setEnabled(false);
		btnEsegui.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Three checks in order: no unsaved folder edits, a password accepted by
				// PasswordValidator, then config.isCorrectParameters. Each failure writes its own
				// message to the label, the message area and the log.
				if (!isToBeSaved) {
					try {
						if (PasswordValidator.isCorrect(pswapriRic.getText())) {
							// The password is validated as typed but passed to the procedure in
							// upper case.
							String password = pswapriRic.getText().toUpperCase();
							if (config.isCorrectParameters()) {
								runApriRicevute = new RunApriRicevute();

								// The run happens on the calling thread, the Swing event thread,
								// so the wait cursor covers the whole run and the button handler
								// returns only when avvia finishes.
								jpRicevute.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								try {
									runApriRicevute.avvia(password, textAreaMessaggi);
									jpRicevute.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
									textAreaMessaggi
											.append("\nIl log dell'elaborazione \ufffd disponibile nella cartella "
													+ applicationPath + "log");
									logger.log("\nIl log dell'elaborazione \ufffd disponibile nella cartella "
											+ applicationPath + "log");
									esito.setText("Il log dell'elaborazione e' disponibile nella cartella "
											+ applicationPath + "log");
									esito.setForeground(Color.BLUE);
									btnLog.setEnabled(true);
								} catch (Exception e) {
									esito.setText(e.getMessage());
									esito.setForeground(Color.RED);
									jpRicevute.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
									logger.log("\nIl log dell'elaborazione \ufffd disponibile nella cartella "
											+ applicationPath + "log");
									btnLog.setEnabled(true);
								}
							} else {
								textAreaMessaggi
										.setText("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
								esito.setText("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
								esito.setForeground(Color.RED);
								logger.log("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
							}
						} else {
							// Thrown here so the catch below handles a rejected password like any
							// other IllegalArgumentException raised in this block.
							throw new IllegalArgumentException("\nERRORE: Verificare la correttezza della password.");
						}
					} catch (IllegalArgumentException iae) {
						esito.setText(iae.getMessage());
						esito.setForeground(Color.RED);
						textAreaMessaggi.setText(iae.getMessage());
						logger.log(iae.getMessage());
					}
				} else {
					textAreaMessaggi
							.setText("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					esito.setText("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					esito.setForeground(Color.RED);
					logger.log("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
				}
			}
		});

		JButton btnApplicaModifiche = new JButton("Applica modifiche");
		btnApplicaModifiche.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// A new save hides access to the previous run's log until the next run.
				btnLog.setEnabled(false);
				// Only three of the four folders are required; an empty esiti path still reaches
				// aggiornaFile.
				if (txtDaElaborare.getText().equals("") || txtElaborati.getText().equals("")
						|| txtCertifApriRic.getText().equals("")) {
					textAreaMessaggi.setText("ERRORE: Campi mancanti nella configurazione");
					esito.setText("ERRORE: Campi mancanti nella configurazione");
					esito.setForeground(Color.RED);
					logger.log("ERRORE: Campi mancanti nella configurazione");

				} else {
					// Order expected by aggiornaFile: to process, processed, certificates, esiti.
					// This differs from the order of the fields on screen.
					String[] arg = new String[4];
					arg[0] = txtDaElaborare.getText();
					arg[1] = txtElaborati.getText();
					arg[2] = txtCertifApriRic.getText();
					arg[3] = txtEsiti.getText();
					try {
						config.aggiornaFile(arg);
						// The flag is cleared and "Esegui" enabled only after aggiornaFile returns
						// without throwing. On failure both stay as they were, so a previously
						// enabled "Esegui" still refuses to run while the flag is set.
						isToBeSaved = false;
						textAreaMessaggi.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
						esito.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
						esito.setForeground(Color.BLUE);
						logger.log("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
						btnEsegui.setEnabled(true);
					} catch (Exception e) {
						esito.setText("Errore nell'aggiornamento.");
						esito.setForeground(Color.RED);
						textAreaMessaggi.setText("Errore nell'aggiornamento." + e.getMessage());
						logger.log("Errore nell'aggiornamento." + e.getMessage());
					}
				}
			}
		});
		// Toggles the visibility of the folder fieldset; its label text is set by hideShowLabel.
		final JCheckBox checkImpostazioni = new JCheckBox();

		GroupLayout gl_panel_fieldset = new GroupLayout(panel_fieldset);
		// Each folder row pairs a growable field, preferred width 547, with its browse button
		// after an 18-pixel gap. The labels above the fields get 577 and a 53-pixel trailing gap,
		// so the field ends roughly where the label does.
		gl_panel_fieldset.setHorizontalGroup(
			gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_fieldset.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addComponent(txtDaElaborare, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnSfogliaDaElaborare))
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addComponent(lblElaborati, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
							.addGap(53))
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addComponent(txtElaborati, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnSfogliaElaborati))
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addComponent(lblEsiti, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
							.addGap(53))
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addComponent(txtEsiti, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnSfogliaEsiti))
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addComponent(lblCertif, GroupLayout.DEFAULT_SIZE, 577, Short.MAX_VALUE)
							.addGap(53))
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addComponent(txtCertifApriRic, GroupLayout.DEFAULT_SIZE, 547, Short.MAX_VALUE)
							.addGap(18)
							.addComponent(btnSfogliaCertif))
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addComponent(btnApplicaModifiche, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED, 490, GroupLayout.PREFERRED_SIZE)))
					.addGap(53))
				.addGroup(gl_panel_fieldset.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblDaElaborare, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
					.addGap(235))
		);
		gl_panel_fieldset.setVerticalGroup(
			gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_fieldset.createSequentialGroup()
					.addGap(8)
					.addComponent(lblDaElaborare)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addGap(1)
							.addComponent(txtDaElaborare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addComponent(btnSfogliaDaElaborare))
					.addGap(12)
					.addComponent(lblElaborati)
					.addGap(6)
					.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addGap(1)
							.addComponent(txtElaborati, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addComponent(btnSfogliaElaborati))
					.addGap(12)
					.addComponent(lblEsiti)
					.addGap(6)
					.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addGap(1)
							.addComponent(txtEsiti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addComponent(btnSfogliaEsiti))
					.addGap(12)
					.addComponent(lblCertif)
					.addGap(6)
					.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addGap(1)
							.addComponent(txtCertifApriRic, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addComponent(btnSfogliaCertif))
					.addGap(5)
					.addComponent(btnApplicaModifiche)
					.addGap(30)
					.addContainerGap(54, Short.MAX_VALUE))
		);
		panel_fieldset.setLayout(gl_panel_fieldset);

		// The main panel stacks the checkbox, the fieldset (fixed height 264 vertically), the
		// password row beside the esito label, and the Esegui/Visualizza esito buttons.
		GroupLayout gl_panel_principale = new GroupLayout(jpRicevute);
		gl_panel_principale.setHorizontalGroup(
			gl_panel_principale.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_principale.createSequentialGroup()
					.addGroup(gl_panel_principale.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_principale.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblPassword)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addGroup(gl_panel_principale.createParallelGroup(Alignment.TRAILING)
								.addGroup(gl_panel_principale.createSequentialGroup()
									.addComponent(pswapriRic, GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE))))
						.addGroup(gl_panel_principale.createSequentialGroup()
							.addContainerGap()
							.addComponent(checkImpostazioni))
						.addGroup(gl_panel_principale.createSequentialGroup()
							.addGap(7)
							.addComponent(panel_fieldset, GroupLayout.DEFAULT_SIZE, 645, Short.MAX_VALUE)))
					.addGap(41))
				.addGroup(gl_panel_principale.createSequentialGroup()
					.addContainerGap()
					.addComponent(btnEsegui)
					.addGap(26)
					.addComponent(btnLog, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(543, Short.MAX_VALUE))
				.addGroup(gl_panel_principale.createSequentialGroup()
					.addContainerGap()
					.addComponent(esito))
		);
		gl_panel_principale.setVerticalGroup(
			gl_panel_principale.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_panel_principale.createSequentialGroup()
					.addContainerGap()
					.addComponent(checkImpostazioni)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(panel_fieldset, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addGroup(gl_panel_principale.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_principale.createSequentialGroup()
							.addGap(24)
							.addComponent(esito))
						.addGroup(gl_panel_principale.createSequentialGroup()
							.addGap(1)
							.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE)
								.addComponent(pswapriRic, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(lblPassword))
							.addGap(24)))
					.addGroup(gl_panel_principale.createSequentialGroup()
						.addGap(10)
						.addGroup(gl_panel_principale.createParallelGroup(Alignment.BASELINE)
							.addComponent(btnEsegui)
							.addComponent(btnLog)))
					.addContainerGap(80, Short.MAX_VALUE))
		);
		jpRicevute.setLayout(gl_panel_principale);

		textAreaMessaggi = new JTextArea();
		textAreaMessaggi.setFont(new Font("Courier New", Font.PLAIN, 11));
		textAreaMessaggi.setEditable(false);

		checkImpostazioni.setSelected(true);
		// Applies the initial checked state so the fieldset starts visible with the matching text;
		// the listener is added afterwards and so is not triggered by this call.
		hideShowLabel(checkImpostazioni.isSelected(), panel_fieldset, checkImpostazioni);

		checkImpostazioni.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				JCheckBox check = (JCheckBox) event.getSource();
				hideShowLabel(check.isSelected(), panel_fieldset, checkImpostazioni);
			}

		});
	}

	/**
	 * Shows or hides the given panel and sets the checkbox text to the action a new click would
	 * perform: hide when visible, show when hidden.
	 */
	public void hideShowLabel(boolean visualizza, JPanel panelfieldset, JCheckBox checkImpostazioni) {
		if (visualizza) {
			checkImpostazioni.setText("Deselezionare per nascondere le cartelle di lavoro");
		} else {
			checkImpostazioni.setText("Selezionare per mostrare le cartelle di lavoro");
		}

		panelfieldset.setVisible(visualizza);
	}

}
