/*
 * Builds the Swing tab that runs the authentication of multifile documents. The tab lets the user
 * pick four working folders, choose effective or experimental transmission, type a password and
 * start a run. Everything is set up by one call to autenticaView, which fills the fields below and
 * wires every listener, so that call must come first. The folder fields and the radio buttons
 * share the isToBeSaved flag: any edit sets it, "Applica modifiche" writes the values through
 * AutenticaConfig and clears it, and "Esegui" will not start while it is set. Each run attempt
 * stores a RunAutentica, and "Visualizza esito" later opens that run's log file in its own window.
 */
package it.talvalix.telematici.multifile.autentica;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunAutentica;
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
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * La classe <code>AutenticaView</code> costruisce la scheda della form dedicata
 * alla procedura di Autentica dei Documenti Multifile.
 */
public class AutenticaView extends JFrame {

    /**
     * Fixed because JFrame implements Serializable; changing the value makes instances serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = 2575831545963617770L;

    /**
     * Content of the tab. It holds the password row, the radio buttons, the action buttons, the
     * status label and panel_fieldset, and its cursor becomes a wait cursor while a run is in
     * progress.
     */
    private JPanel jpAutentica;

    /**
     * Bordered panel with the four folder rows. hideShowLabel shows or hides it according to
     * checkImpostazioni.
     */
    private JPanel panel_fieldset;

    /**
     * Parent window for the folder dialogs, taken from the frmGestione argument.
     */
    private JFrame frmMF;

    /**
     * Folder with the files to authenticate. It is read-only, so it changes only through its
     * Sfoglia button, and it fills slot 0 of the array saved by "Applica modifiche".
     */
    private JTextField txtDaAutent;

    /**
     * Destination folder for authenticated files; it fills slot 1 of the saved array.
     */
    private JTextField txtAutent;

    /**
     * Folder for outcome files. It fills slot 3 of the saved array, even though it is the third
     * row on screen.
     */
    private JTextField txtEsiti;

    /**
     * Folder for the signing and encryption certificates. It fills slot 2 of the saved array, even
     * though it is the fourth row on screen.
     */
    private JTextField txtCertifAutentica;

    /**
     * Message area. Run progress is appended to it, while error and save messages replace its
     * whole content.
     */
    private JTextArea textAreaMessaggi;

    /**
     * Password of the security environment. Its text is checked by PasswordValidator and
     * upper-cased before it is passed to the run.
     */
    private JPasswordField txtPswAutentica;

    /**
     * Status line: blue for progress and success, red for any error or warning.
     */
    private JLabel esito;

    /**
     * Logger for this tab's own messages, created on each autenticaView call. It is separate from
     * the run's logger, whose file the log viewer opens.
     */
    private LogUtil logger = null;

    /**
     * Configuration that fills the form at start, decides through isCorrectParameters whether a
     * run may begin, and is rewritten by aggiornaFile when settings are applied.
     */
    private AutenticaConfig config;

    /**
     * Application base path; it is used only to build the log folder text shown after a run.
     */
    private String applicationPath;

    /**
     * Dirty flag. It becomes true after any folder change or radio click not yet saved, and while
     * it is true "Esegui" only shows a warning.
     */
    private boolean isToBeSaved = false;

    /**
     * Log viewer button. It starts disabled, is disabled again by saves and validation failures,
     * and is enabled only after a run attempt, so runAutentica is never null when it is clicked.
     */
    private JButton btnLog;

    /**
     * Most recent log window. Each click of btnLog puts a new frame here without closing the
     * previous one.
     */
    private JFrame frameLog;

    /**
     * Runner created anew for each run attempt. Its logger supplies the file path read by the log
     * viewer.
     */
    protected RunAutentica runAutentica;

    /**
     * Toggle that shows or hides panel_fieldset. hideShowLabel keeps its text in step with its
     * state.
     */
    private JCheckBox checkImpostazioni;

    /**
     * Selected at start when the configuration is not experimental. It shares a ButtonGroup with
     * rbTrasmissioneSperimentale, so exactly one of the two is on.
     */
    private JRadioButton rbTrasmissioneEffettiva;

    /**
     * Only this button's state decides slot 4 of the saved settings: "1" when it is selected, "0"
     * otherwise.
     */
    private JRadioButton rbTrasmissioneSperimentale;

    /**
     * Genera l'interfaccia grafica.
     * 
     * @param tabbedPane
     * @param frmGestione
     * @param autenticaConf
     * @throws FileNotFoundException
     */
    public void autenticaView(JTabbedPane tabbedPane, JFrame frmGestione,
            AutenticaConfig autenticaConf) throws FileNotFoundException {

        // These three fields are set first because listeners built below read them when they fire,
        // and config is also read right away to fill the folder fields.
        logger = new LogUtil();
        frmMF = frmGestione;
        config = autenticaConf;

        // Tahoma bold 11 is the font used for every label in this tab. esito starts empty and gets
        // text only from the button handlers.
        esito = new JLabel();
        esito.setFont(new Font("Tahoma", Font.BOLD, 11));

        // The path is copied once into a String, so the messages use the value the application had
        // when the tab was built.
        Application app = Application.getInstance();
        applicationPath = app.getPath();

        jpAutentica = new JPanel();

        panel_fieldset = new JPanel();
        // The pane returned by Utility is the one titled below, not necessarily the argument.
        // setTitleAt(0, ...) expects the Autentica tab at index 0 and throws
        // IndexOutOfBoundsException if the pane has no tabs.
        tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpAutentica);
        tabbedPane.setTitleAt(0, "Documenti - Autentica");

        // The black line border frames the folder rows as one group that the checkbox can hide as
        // a whole.
        panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));

        JLabel lblDaAutent = new JLabel(
                "Indicare il nome della cartella contenente i file da autenticare");
        lblDaAutent.setFont(new Font("Tahoma", Font.BOLD, 11));

        // Not editable, so the path can change only through the Sfoglia dialog. The column count
        // sets only the preferred width, and the layout stretches the field.
        txtDaAutent = new JTextField();
        txtDaAutent.setEditable(false);
        txtDaAutent.setColumns(10);

        // The stored path is passed through PathString.removeFileSeparetorAtEnd before it is
        // shown. This happens before the document listener is attached, so filling the field at
        // start does not mark the form as modified.
        txtDaAutent.setText(PathString.removeFileSeparetorAtEnd(config
                .getDaAutenticareDirPath()));

        // Both insert and remove set the flag, because setText on a text field replaces the
        // content as a removal followed by an insertion. changedUpdate concerns attribute changes,
        // not text, so it does nothing.
        txtDaAutent.getDocument().addDocumentListener(new DocumentListener() {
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

        // Each Sfoglia handler builds a fresh chooser, so the dialog does not remember the folder
        // picked last time.
        JButton btnSfogliaDaAutent = new JButton("Sfoglia");
        btnSfogliaDaAutent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                JFileChooser fc = new JFileChooser();
                // Only directories can be picked, because every field on this tab holds a folder,
                // not a file.
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                // The dialog is modal over frmMF. Cancel or closing it returns a value other than
                // APPROVE_OPTION, and the field stays as it was.
                int returnVal = fc.showOpenDialog(frmMF);

                // Nella finetra di dialogo è stato premuto OK
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    // Writing the path fires the listener above, so isToBeSaved becomes true even
                    // when the same folder is picked again. The new text comes from
                    // getAbsolutePath and does not pass through removeFileSeparetorAtEnd.
                    txtDaAutent.setText(file.getAbsolutePath());
                }
            }
        });

        // Second folder row, built like the first: label, read-only field prefilled from config,
        // dirty-flag listener, Sfoglia button.
        JLabel lblAutent = new JLabel(
                "Indicare il nome della cartella contenente i file autenticati");
        lblAutent.setFont(new Font("Tahoma", Font.BOLD, 11));

        txtAutent = new JTextField();
        txtAutent.setEditable(false);
        txtAutent.setColumns(10);

        // Prefilled from getAutenticatiDirPath before its listener exists, for the same reason as
        // the first field.
        txtAutent.setText(PathString.removeFileSeparetorAtEnd(config
                .getAutenticatiDirPath()));

        // Any text change here blocks "Esegui" until the new value is saved.
        txtAutent.getDocument().addDocumentListener(new DocumentListener() {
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

        JButton btnSfogliaAutent = new JButton("Sfoglia");
        btnSfogliaAutent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                JFileChooser fc = new JFileChooser();
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                // Same modal, directory-only dialog as the first row; only an approved choice
                // changes txtAutent.
                int returnVal = fc.showOpenDialog(frmMF);

                // Nella finetra di dialogo è stato premuto OK
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    // Fires the listener of txtAutent and so marks the settings as unsaved.
                    txtAutent.setText(file.getAbsolutePath());
                }
            }
        });

        // Third row, for the outcome folder; on screen it comes before the certificate row.
        JLabel lblEsiti = new JLabel(
                "Indicare il nome della cartella contenente i file di esito");
        lblEsiti.setFont(new Font("Tahoma", Font.BOLD, 11));

        txtEsiti = new JTextField();
        txtEsiti.setEditable(false);
        txtEsiti.setColumns(10);

        // Prefilled from getEsitiDirPath; the value saved later goes to slot 3, not slot 2.
        txtEsiti.setText(PathString.removeFileSeparetorAtEnd(config
                .getEsitiDirPath()));

        // The listener keeps the same rule as the other rows: every insertion or removal sets
        // isToBeSaved.
        txtEsiti.getDocument().addDocumentListener(new DocumentListener() {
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

        JButton btnSfogliaEsiti = new JButton("Sfoglia");
        btnSfogliaEsiti.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                JFileChooser fc = new JFileChooser();
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                int returnVal = fc.showOpenDialog(frmMF);

                // Nella finetra di dialogo è stato premuto OK
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    // A confirmed choice rewrites txtEsiti and, through its listener, sets the
                    // dirty flag.
                    txtEsiti.setText(file.getAbsolutePath());
                }
            }
        });

        // The label names the two certificate files, but this class stores only the folder and
        // never checks that the files exist.
        JLabel lblCertif = new JLabel(
                "Indicare il nome della cartella contenente i certificati di firma (UTEF.P12) e di cifra (UTEC.P12) ");
        lblCertif.setFont(new Font("Tahoma", Font.BOLD, 11));

        txtCertifAutentica = new JTextField();
        txtCertifAutentica.setEditable(false);
        txtCertifAutentica.setColumns(10);

        // Prefilled from getCertifDirPath; when saved, this value goes to slot 2 of the array.
        txtCertifAutentica.setText(PathString.removeFileSeparetorAtEnd(config
                .getCertifDirPath()));

        // Same dirty-flag wiring as the other folder fields, attached only after the initial value
        // is set.
        txtCertifAutentica.getDocument().addDocumentListener(
                new DocumentListener() {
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

        JButton btnSfogliaCertif = new JButton("Sfoglia");
        btnSfogliaCertif.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                JFileChooser fc = new JFileChooser();
                fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

                int returnVal = fc.showOpenDialog(frmMF);

                // Nella finetra di dialogo è stato premuto OK
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File file = fc.getSelectedFile();
                    // A confirmed choice rewrites the certificate folder and marks the settings as
                    // unsaved.
                    txtCertifAutentica.setText(file.getAbsolutePath());
                }
            }
        });

        btnLog = new JButton("Visualizza esito");
        // Disabled at start because runAutentica is still null, and the handler below dereferences
        // it.
        btnLog.setEnabled(false);
        btnLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Each click builds a new frame and stores it in frameLog; a window opened earlier
                // stays open until the user closes it.
                frameLog = new JFrame("Log - Autentica");

                JPanel panelLog = new JPanel();
                frameLog.getContentPane().add(panelLog, BorderLayout.CENTER);

                // 28 rows by 70 columns give the text area its preferred size inside the scroll
                // pane. Word wrapping breaks long log lines at word boundaries.
                JTextArea textarea = new JTextArea(28, 70);
                textarea.setLineWrap(true);
                textarea.setWrapStyleWord(true);
                textarea.setEditable(false);
                JScrollPane scroll = new JScrollPane(textarea);
                scroll.setVisible(true);
                panelLog.add(scroll);
                // The path comes from the logger of the last run attempt. If the file does not
                // exist, the click shows nothing, because the frame is made visible only after a
                // successful read.
                File file = new File(runAutentica.getLogger().getFilePath());
                if (file.exists()) {
                    FileReader reader;
                    try {
                        // The same path is asked for again here, rather than reusing the File
                        // built above.
                        reader = new FileReader(runAutentica.getLogger()
                                .getFilePath());
                        BufferedReader br = new BufferedReader(reader);
                        // read loads the whole file into the text area, and the null argument
                        // means no description property is stored. Closing the BufferedReader also
                        // closes the FileReader it wraps.
                        textarea.read(br, null);
                        br.close();
                        textarea.requestFocus();

                        // Disposing on close frees the window when the user closes it, instead of
                        // only hiding it.
                        frameLog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                        frameLog.setResizable(false);
                        // The fixed 800 by 500 size must be set before the centring below, which
                        // reads getWidth and getHeight.
                        frameLog.setSize(800, 500);
                        Dimension dimension = Toolkit.getDefaultToolkit()
                                .getScreenSize();
                        // The window is centred on the screen. For example, on a 1920 by 1080
                        // screen x = (1920 - 800) / 2 = 560 and y = (1080 - 500) / 2 = 290; the
                        // casts truncate odd halves.
                        int x = (int) ((dimension.getWidth() - frameLog
                                .getWidth()) / 2);
                        int y = (int) ((dimension.getHeight() - frameLog
                                .getHeight()) / 2);
                        frameLog.setLocation(x, y);
                        frameLog.setVisible(true);
                    } catch (Exception ex) {
                        // A read or display error is only printed to standard error. The window
                        // stays hidden because setVisible comes after the read.
                        ex.printStackTrace();
                    }
                }
            }
        });

        JButton btnEsegui = new JButton("Esegui");
        btnEsegui.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // First gate: with unsaved edits the run is refused and the else branch at the end
                // shows an ATTENZIONE message.
                if (!isToBeSaved) {
                    try {
                        // Controllo se la password inserita è in un formato
                        // corretto
                        if (!PasswordValidator.isCorrect(txtPswAutentica
                                .getText())) {
                            throw new IllegalArgumentException(
                                    "ERRORE: Verificare la correttezza della password.");
                        } else {
                            // The check above runs on the text as typed; only the value passed to
                            // the run is upper-cased. For example, "abc123" is checked as is and
                            // sent as "ABC123".
                            String password = txtPswAutentica.getText()
                                    .toUpperCase();

                            // Second gate: even with no unsaved edits, the configuration itself
                            // must report correct parameters, otherwise the ERRORE branch runs
                            // instead.
                            if (config.isCorrectParameters()) {
                                textAreaMessaggi
                                        .append("\nPredisposizione in corso...");
                                // The progress text goes to three places at once: appended to the
                                // message area, shown in blue on the status line, and written to
                                // this tab's logger.
                                esito.setText("Predisposizione in corso...");
                                esito.setForeground(Color.BLUE);
                                logger.log("\nPredisposizione in corso...");

                                // The runner is stored in the field before avvia runs, so btnLog
                                // shows the log of this attempt even when avvia fails.
                                runAutentica = new RunAutentica();
                                // avvia is called directly inside this listener, on the Swing
                                // event thread, so the tab does not respond until it returns. The
                                // wait cursor marks that period.
                                jpAutentica.setCursor(Cursor
                                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                                try {
                                    // The message area is passed in so the run can write its own
                                    // progress into it.
                                    runAutentica.avvia(password,
                                            textAreaMessaggi);
                                    // The cursor is restored both here and in the catch, so each
                                    // way out of avvia resets it.
                                    jpAutentica.setCursor(Cursor
                                            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    // The folder text is applicationPath followed directly by
                                    // "log"; for example "/opt/app/" gives "/opt/app/log". No
                                    // separator is added in between.
                                    textAreaMessaggi
                                            .append("\nIl log dell'elaborazione e' disponibile nella cartella "
                                                    + applicationPath + "log");
                                    esito.setText("Il log dell'elaborazione e' disponibile nella cartella "
                                            + applicationPath + "log");
                                    esito.setForeground(Color.BLUE);
                                    logger.log("\nIl log dell'elaborazione e' disponibile nella cartella "
                                            + applicationPath + "log");
                                    // After a completed run, the viewer can show the run's log
                                    // file.
                                    btnLog.setEnabled(true);
                                } catch (Throwable e) {
                                    esito.setText(e.getMessage());
                                    esito.setForeground(Color.RED);
                                    jpAutentica.setCursor(Cursor
                                            .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                    logger.log("\nIl log dell'elaborazione e' disponibile nella cartella "
                                            + applicationPath + "log");
                                    // The viewer is enabled on failure too, so the log of the
                                    // failed run can still be read.
                                    btnLog.setEnabled(true);
                                }
                            } else {
                                // setText, not append, so earlier messages are cleared. btnLog is
                                // disabled because no run took place.
                                textAreaMessaggi
                                        .setText("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
                                esito.setText("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
                                esito.setForeground(Color.RED);
                                logger.log("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
                                btnLog.setEnabled(false);
                            }
                        }
                    } catch (IllegalArgumentException iae) {
                        esito.setText(iae.getMessage());
                        esito.setForeground(Color.RED);
                        // The message replaces the content of the area after a leading newline,
                        // and the same text goes to the tab logger.
                        textAreaMessaggi.setText("\n" + iae.getMessage());
                        logger.log("\n" + iae.getMessage());
                        btnLog.setEnabled(false);
                    }

                } else {
                    // With unsaved edits, nothing is validated or run; "Applica modifiche" must
                    // succeed before "Esegui" goes further.
                    textAreaMessaggi
                            .setText("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
                    esito.setText("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
                    esito.setForeground(Color.RED);
                    logger.log("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
                    btnLog.setEnabled(false);
                }
            }
        });

        JButton btnApplicaModifiche = new JButton("Applica modifiche");
        btnApplicaModifiche.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Saving disables the log viewer whether or not the save succeeds; only the next
                // run attempt enables it again.
                btnLog.setEnabled(false);
                try {
                    // The slot order is the one handed to config.aggiornaFile: 0 files to
                    // authenticate, 1 authenticated, 2 certificates, 3 outcomes, 4 transmission
                    // mode.
                    String path[] = new String[5];
                    path[0] = txtDaAutent.getText();
                    path[1] = txtAutent.getText();
                    path[2] = txtCertifAutentica.getText();
                    path[3] = txtEsiti.getText();
                    // The mode is read from the radio state at click time, for example "1" when
                    // "Trasmissione sperimentale" is selected.
                    path[4] = rbTrasmissioneSperimentale.isSelected() ? "1"
                            : "0";
                    // If aggiornaFile throws, the next line is skipped and isToBeSaved stays true,
                    // so "Esegui" remains blocked until a save succeeds.
                    config.aggiornaFile(path);
                    // The flag is cleared only after aggiornaFile returns, which is what lets
                    // "Esegui" go past its first gate.
                    isToBeSaved = false;
                    textAreaMessaggi
                            .setText("\nI file di configurazione sono stati modificati con successo.");
                    esito.setText("I file di configurazione sono stati modificati con successo.");
                    esito.setForeground(Color.BLUE);
                    logger.log("\nI file di configurazione sono stati modificati con successo.");
                } catch (Exception e) {
                    e.printStackTrace();
                    textAreaMessaggi
                            .setText("\nErrore nell'aggiornamento." + e.getMessage());
                    esito.setText("Errore nell'aggiornamento.");
                    esito.setForeground(Color.RED);
                    logger.log("\nErrore nell'aggiornamento." + e.getMessage());
                }
            }
        });

        // The password row is placed in the main panel, outside panel_fieldset, so it stays
        // visible when the folders are hidden.
        JLabel lblPassword = new JLabel(
                "Inserire la password dell'ambiente di sicurezza");
        lblPassword.setFont(new Font("Tahoma", Font.BOLD, 11));

        // JPasswordField masks the typed characters; the column count sets only the preferred
        // width.
        txtPswAutentica = new JPasswordField();
        txtPswAutentica.setColumns(10);

        // Monospaced font, and read-only so that only code writes to it.
        textAreaMessaggi = new JTextArea();
        textAreaMessaggi.setFont(new Font("Courier New", Font.PLAIN, 11));
        textAreaMessaggi.setEditable(false);

        // Created without text; hideShowLabel sets its label once the layout is in place.
        checkImpostazioni = new JCheckBox();

        rbTrasmissioneEffettiva = new JRadioButton("Trasmissione effettiva");
        // Both buttons take their state from the same isTrasmissioneSperimentale value, so exactly
        // one is selected at start. setSelected does not fire ActionEvents, so this setup does not
        // mark the form as modified.
        rbTrasmissioneEffettiva.setSelected(!config.isTrasmissioneSperimentale());
        rbTrasmissioneSperimentale = new JRadioButton(
                "Trasmissione sperimentale");
        rbTrasmissioneSperimentale.setSelected(config.isTrasmissioneSperimentale());
        // One listener is shared by both buttons. Every press fires it, even on the button that is
        // already selected, and each press marks the settings as unsaved.
        ActionListener modificaTrasmissione = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                isToBeSaved = true;
            }
        };
        rbTrasmissioneEffettiva.addActionListener(modificaTrasmissione);
        rbTrasmissioneSperimentale.addActionListener(modificaTrasmissione);

        // The ButtonGroup makes the two choices exclusive: selecting one deselects the other.
        ButtonGroup group = new ButtonGroup();
        group.add(rbTrasmissioneEffettiva);
        group.add(rbTrasmissioneSperimentale);

        // Horizontal layout of the folder rows. Each text field has a preferred width of 547 and
        // can grow to Short.MAX_VALUE, followed by an 18-pixel gap and its Sfoglia button at
        // natural size. The labels, preferred 577 wide, get a 53-pixel trailing gap. The first
        // label sits in a separate group with a 235-pixel gap.
        GroupLayout gl_panel_fieldset = new GroupLayout(panel_fieldset);
        gl_panel_fieldset
                .setHorizontalGroup(gl_panel_fieldset
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                gl_panel_fieldset
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                gl_panel_fieldset
                                                        .createParallelGroup(
                                                                Alignment.LEADING)
                                                        .addGroup(
                                                                gl_panel_fieldset
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                txtDaAutent,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                547,
                                                                                Short.MAX_VALUE)
                                                                        .addGap(18)
                                                                        .addComponent(
                                                                                btnSfogliaDaAutent))
                                                        .addGroup(
                                                                gl_panel_fieldset
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                lblAutent,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                577,
                                                                                Short.MAX_VALUE)
                                                                        .addGap(53))
                                                        .addGroup(
                                                                gl_panel_fieldset
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                txtAutent,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                547,
                                                                                Short.MAX_VALUE)
                                                                        .addGap(18)
                                                                        .addComponent(
                                                                                btnSfogliaAutent))
                                                        .addGroup(
                                                                gl_panel_fieldset
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                lblEsiti,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                577,
                                                                                Short.MAX_VALUE)
                                                                        .addGap(53))
                                                        .addGroup(
                                                                gl_panel_fieldset
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                txtEsiti,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                547,
                                                                                Short.MAX_VALUE)
                                                                        .addGap(18)
                                                                        .addComponent(
                                                                                btnSfogliaEsiti))
                                                        .addGroup(
                                                                gl_panel_fieldset
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                lblCertif,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                577,
                                                                                Short.MAX_VALUE)
                                                                        .addGap(53))
                                                        .addGroup(
                                                                gl_panel_fieldset
                                                                        .createSequentialGroup()
                                                                        .addComponent(
                                                                                txtCertifAutentica,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                547,
                                                                                Short.MAX_VALUE)
                                                                        .addGap(18)
                                                                        .addComponent(
                                                                                btnSfogliaCertif))
                                                        .addGroup(
                                                                gl_panel_fieldset
                                                                        .createSequentialGroup()
                                                                        .addPreferredGap(
                                                                                ComponentPlacement.RELATED,
                                                                                490,
                                                                                GroupLayout.PREFERRED_SIZE)))
                                        .addGap(53)).addGroup(
                                gl_panel_fieldset.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(lblDaAutent, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
                                        .addGap(235)));
        // Vertical layout: each label above its row, 6 pixels between label and row, 12 between
        // rows. Each field sits 1 pixel lower inside a parallel group with its button. The fields
        // keep their preferred height, so only the trailing container gap, preferred 54, grows
        // with the panel.
        gl_panel_fieldset.setVerticalGroup(gl_panel_fieldset
                .createParallelGroup(Alignment.LEADING).addGroup(
                        gl_panel_fieldset.createSequentialGroup().addGap(8)
                                .addComponent(lblDaAutent).addPreferredGap(
                                        ComponentPlacement.RELATED).addGroup(
                                        gl_panel_fieldset
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addGroup(
                                                        gl_panel_fieldset
                                                                .createSequentialGroup()
                                                                .addGap(1)
                                                                .addComponent(
                                                                        txtDaAutent,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                .addComponent(
                                                        btnSfogliaDaAutent))
                                .addGap(12).addComponent(lblAutent)
                                .addGap(6).addGroup(
                                        gl_panel_fieldset
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addGroup(
                                                        gl_panel_fieldset
                                                                .createSequentialGroup()
                                                                .addGap(1)
                                                                .addComponent(
                                                                        txtAutent,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                .addComponent(btnSfogliaAutent))
                                .addGap(12).addComponent(lblEsiti)
                                .addGap(6).addGroup(
                                        gl_panel_fieldset
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addGroup(
                                                        gl_panel_fieldset
                                                                .createSequentialGroup()
                                                                .addGap(1)
                                                                .addComponent(
                                                                        txtEsiti,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                .addComponent(btnSfogliaEsiti))
                                .addGap(12).addComponent(lblCertif)
                                .addGap(6).addGroup(
                                        gl_panel_fieldset
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addGroup(
                                                        gl_panel_fieldset
                                                                .createSequentialGroup()
                                                                .addGap(1)
                                                                .addComponent(
                                                                        txtCertifAutentica,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE))
                                                .addComponent(
                                                        btnSfogliaCertif))
                                .addGap(30).addContainerGap(54,
                                        Short.MAX_VALUE)));
        // The layout is installed only after both groups are defined, so every component is placed
        // in both directions.
        panel_fieldset.setLayout(gl_panel_fieldset);

        // Horizontal layout of the tab. The password row, the checkbox and panel_fieldset share a
        // left column that ends in a 41-pixel gap. The radio buttons are indented by 19 pixels.
        // btnLog is fixed at 140 pixels in the button row, and the status label has a row of its
        // own.
        GroupLayout gl_panel_principale = new GroupLayout(jpAutentica);
        gl_panel_principale
                .setHorizontalGroup(gl_panel_principale
                        .createParallelGroup(Alignment.LEADING)
                        .addGroup(
                                gl_panel_principale
                                        .createSequentialGroup()
                                        .addGroup(
                                                gl_panel_principale
                                                        .createParallelGroup(
                                                                Alignment.LEADING)
                                                        .addGroup(
                                                                gl_panel_principale
                                                                        .createSequentialGroup()
                                                                        .addContainerGap()
                                                                        .addComponent(
                                                                                lblPassword)
                                                                        .addPreferredGap(
                                                                                ComponentPlacement.UNRELATED)
                                                                        .addGroup(
                                                                                gl_panel_principale
                                                                                        .createParallelGroup(
                                                                                                Alignment.TRAILING)
                                                                                        .addGroup(
                                                                                                gl_panel_principale
                                                                                                        .createSequentialGroup()
                                                                                                        .addComponent(
                                                                                                                txtPswAutentica,
                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                287,
                                                                                                                Short.MAX_VALUE))))
                                                        .addGroup(
                                                                gl_panel_principale
                                                                        .createSequentialGroup()
                                                                        .addContainerGap()
                                                                        .addComponent(
                                                                                checkImpostazioni))
                                                        .addGroup(
                                                                gl_panel_principale
                                                                        .createSequentialGroup()
                                                                        .addGap(7)
                                                                        .addComponent(
                                                                                panel_fieldset,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                645,
                                                                                Short.MAX_VALUE)))
                                        .addGap(41))
                        .addGroup(
                                gl_panel_principale.createSequentialGroup()
                                        .addGap(19)
                                        .addComponent(rbTrasmissioneEffettiva))
                        .addGroup(
                                gl_panel_principale.createSequentialGroup()
                                        .addGap(19)
                                        .addComponent(rbTrasmissioneSperimentale))
                        .addGroup(
                                gl_panel_principale
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(btnApplicaModifiche)
                                        .addGap(26)
                                        .addComponent(btnEsegui)
                                        .addGap(26)
                                        .addComponent(btnLog,
                                                GroupLayout.PREFERRED_SIZE, 140,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(543, Short.MAX_VALUE))
                        .addGroup(
                                gl_panel_principale
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(esito)
                                        .addPreferredGap(
                                                ComponentPlacement.UNRELATED)));
        // Vertical layout. The checkbox comes first, then panel_fieldset at a fixed 264-pixel
        // height, then a block where the status label sits 30 pixels down beside the password row.
        // The radio buttons and the baseline-aligned buttons follow, and a final gap, preferred
        // 80, absorbs any extra height.
        gl_panel_principale.setVerticalGroup(gl_panel_principale
                .createParallelGroup(Alignment.LEADING).addGroup(
                        gl_panel_principale
                                .createSequentialGroup().addContainerGap()
                                .addComponent(checkImpostazioni)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(panel_fieldset,
                                        GroupLayout.PREFERRED_SIZE, 264,
                                        GroupLayout.PREFERRED_SIZE)
                                .addGap(18)
                                .addGroup(
                                        gl_panel_principale
                                                .createParallelGroup(
                                                        Alignment.LEADING)
                                                .addGroup(
                                                        gl_panel_principale
                                                                .createSequentialGroup()
                                                                .addGap(30)
                                                                .addComponent(
                                                                        esito))
                                                .addGroup(
                                                        gl_panel_principale
                                                                .createSequentialGroup()
                                                                .addGap(1)
                                                                .addGroup(
                                                                        gl_panel_principale
                                                                                .createParallelGroup(
                                                                                        Alignment.BASELINE)
                                                                                .addComponent(
                                                                                        txtPswAutentica,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                .addComponent(
                                                                                        lblPassword))
                                                                .addGap(24)))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGap(7).addComponent(rbTrasmissioneEffettiva)
                                .addComponent(rbTrasmissioneSperimentale)
                                .addGap(15).addGroup(
                                        gl_panel_principale
                                                .createSequentialGroup()
                                                .addGap(10)
                                                .addGroup(
                                                        gl_panel_principale
                                                                .createParallelGroup(
                                                                        Alignment.BASELINE)
                                                                .addComponent(
                                                                        btnApplicaModifiche)
                                                                .addComponent(
                                                                        btnEsegui)
                                                                .addComponent(
                                                                        btnLog)))
                                .addContainerGap(80, Short.MAX_VALUE)));
        jpAutentica.setLayout(gl_panel_principale);
        // Selected before the first hideShowLabel call, so the folders are shown at start. The
        // click listener is attached afterwards, and setSelected fires no ActionEvent anyway.
        checkImpostazioni.setSelected(true);
        hideShowLabel(checkImpostazioni.isSelected(), panel_fieldset,
                checkImpostazioni);
        checkImpostazioni.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // The event source is checkImpostazioni itself, already toggled by the click, so
                // isSelected gives the new state.
                JCheckBox check = (JCheckBox) event.getSource();
                hideShowLabel(check.isSelected(), panel_fieldset,
                        checkImpostazioni);
            }
        });
    }

    /**
     * Mostra o nasconde le path per le cartelle di trasmissione.
     * 
     * @param visualizza
     * @param panelfieldset
     * @param checkImpostazioni
     */
    public void hideShowLabel(boolean visualizza, JPanel panelfieldset,
            JCheckBox checkImpostazioni) {
        // The checkbox text describes the next action: while the panel is shown it says how to
        // hide it, and while it is hidden it says how to show it.
        if (visualizza) {
            checkImpostazioni
                    .setText("Deselezionare per nascondere le cartelle di lavoro");
        } else {
            checkImpostazioni.setText("Selezionare per mostrare le cartelle di lavoro");
        }
        // GroupLayout by default treats an invisible component as absent, so hiding the panel
        // frees its 264-pixel slot. The field values and isToBeSaved are not changed.
        panelfieldset.setVisible(visualizza);

    }
}
