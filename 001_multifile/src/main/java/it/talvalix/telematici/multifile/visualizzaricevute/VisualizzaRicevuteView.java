/*
 * Builds a Swing tab that sets up and runs the generation of PDF receipts. `view` fills a panel in
 * the caller's tabbed pane with three folder fields, four radio buttons choosing the receipt kind,
 * and extra inputs that appear only for the single-receipt kind. The shared flag `isToBeSaved`
 * controls the order of actions: folder edits, path changes, folder picks and radio choices raise
 * it, and "Applica modifiche" clears it. "Applica modifiche" first validates the input and writes
 * it through `VisualizzaRicevuteConfig.aggiornaFile`, and only after that will "Esegui" start a
 * `RunVisualizzaRicevute`. Each outcome is reported in the `esito` label, in the message area and
 * through a `LogUtil` logger, and "Visualizza esito" then shows the run's log file in a separate
 * window.
 */
package it.talvalix.telematici.multifile.visualizzaricevute;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunVisualizzaRicevute;
import it.talvalix.telematici.multifile.utility.Constant;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.PathString;
import it.talvalix.telematici.multifile.utility.Utility;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;

/**
 * Although this class extends `JFrame`, `view` puts all of its components into a panel hosted by
 * the caller's tabbed pane, and no code here makes this frame itself visible.
 */
public class VisualizzaRicevuteView extends JFrame
{
	private static final long serialVersionUID = 2069184106435401658L;
	/**
	 * Codes for the four receipt kinds. The chosen code is kept in `tipoOperazione` and written to
	 * the configuration as the fourth element of the array passed to `aggiornaFile`.
	 */
	private static final String RICEVUTA_FILE = "RF";
	private static final String RICEVUTA_SINGOLA = "RS";
	private static final String ELENCO_RICEVUTA = "RE";
	private static final String RICEVUTA_COMPLETA = "RC";
	
	/**
	 * Root panel of the tab. It is handed to `Utility.setScrollToTabbed`, and it shows the wait
	 * cursor while a run is in progress.
	 */
	private JPanel jpRicevute;
	/**
	 * Bordered box holding the three folder fields. `checkImpostazioni` shows or hides it through
	 * `hideShowLabel`.
	 */
	private JPanel panel_fieldset;
	/**
	 * Parent window for every file chooser opened from this tab.
	 */
	private JFrame frmMF;
	/**
	 * The three folder fields are read-only: they start from the config paths and change only
	 * through their "Sfoglia" buttons. Their values become elements 0, 1 and 2 of the saved
	 * configuration.
	 */
	private JTextField txtElaborate;
    private JTextField txtPdf;
    private JTextField txtEsiti;
    /**
     * Message area passed to `run.avvia`, which can write progress into it. Validation and save
     * messages replace its whole content.
     */
    private JTextArea textAreaMessaggi;
    /**
     * Status line under the buttons: blue for success and log location, red for errors and
     * warnings.
     */
    private JLabel esito;
    private LogUtil logger = null;
    
    /**
     * Makes the four radio buttons mutually exclusive. None starts selected, so `tipoOperazione`
     * stays empty until the user picks one.
     */
    private ButtonGroup btnGroup;
    /**
     * Inputs used only for the single-receipt kind. They become elements 4 to 8 of the saved
     * configuration, and only the last one is trimmed before saving.
     */
    private JTextField txtPathRicevutaSingola;
    private JTextField txtCFRicevutaSingola;
    private JTextField txtProtocolloRicevutaSingola;
    private JTextField txtProgrRicevutaSingola;
    private JTextField txtProgressivoRecordRicevutaSingola;
    
    /**
     * `btn1` to `btn4` select the codes RF, RS, RE and RC in that order. Only `btn2` reveals the
     * single-receipt inputs.
     */
    private JRadioButton btn1;
    private JRadioButton btn2;
    private JRadioButton btn3;
    private JRadioButton btn4;
  
    
    private JButton btnSfogliaRicevuteSingole;
    
    /**
     * Supplies the initial folder paths, receives the saved values through `aggiornaFile`, and is
     * asked `isCorrectParameters` before each run.
     */
    private VisualizzaRicevuteConfig config;
    /**
     * Joined directly with "log" in the messages, so the message names a folder inside the
     * application path only when that path ends with a separator; for example "/app/" gives
     * "/app/log".
     */
    private String applicationPath;
    protected String tipoOperazione = "";
    /**
     * True while the screen holds changes not yet written by "Applica modifiche". "Esegui" refuses
     * to run while it is true.
     */
    private boolean isToBeSaved  = false;
    /**
     * A new instance is created on every successful "Esegui". The log viewer reads its logger's
     * file path, so that button depends on this field having been set.
     */
    protected RunVisualizzaRicevute run;
    private JButton btnLog;
    /**
     * Rebuilt from scratch on each click of "Visualizza esito", so every click opens a new window.
     */
    private JFrame frameLog;
	
    
	/**
	 * Must run once before the tab is used. Listeners created early refer to fields such as
	 * `txtElaborate` that are assigned further down, which works because those fields are only
	 * read when a user clicks, after `view` has returned.
	 */
	public void view(JTabbedPane tabbedPane, JFrame frmGestione, VisualizzaRicevuteConfig vrConfig) throws FileNotFoundException {
		logger = new LogUtil();
		this.frmMF = frmGestione;
		this.config=vrConfig;
		// Starts in the unsaved state, so a run is impossible until the first successful "Applica
		// modifiche", even apart from `btnEsegui` being disabled.
		isToBeSaved  = true;
		
		//Label esito
		esito= new JLabel();
	    esito.setFont(new Font("Tahoma", Font.BOLD, 11));
	    
	    // The application path is read once here and reused in every run's log message.
	    Application app = Application.getInstance();
	    applicationPath = app.getPath();
	    
	    //Pannello generico Addetti al Sistema / Ricevute
	    jpRicevute = new JPanel();
	    
	    //Fieldset cartelle coinvolte
	    panel_fieldset = new JPanel();
	    panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));
	    
	    // The returned pane is the one used afterwards. The title is set on tab index 0, whichever
	    // component that tab holds.
	    tabbedPane = Utility.setScrollToTabbed(tabbedPane, jpRicevute);
	    tabbedPane.setTitleAt(0, "Ricevute - Genera PDF");
	    
	    
	    JLabel lblOperazioni = new JLabel("Scegliere il tipo di ricevuta");
	    lblOperazioni.setFont(new Font("Tahoma", Font.BOLD, 11));
	    
	    btnGroup = new ButtonGroup();

	    btn1 = new JRadioButton("RICEVUTA FILE");
	    btn2 = new JRadioButton("RICEVUTA SINGOLA");
	    btn3 = new JRadioButton("RICEVUTA ELENCO");
	    btn4 = new JRadioButton("RICEVUTA COMPLETA");
	    
	    btnSfogliaRicevuteSingole = new JButton("Sfoglia");
	    
	    
	    // Picks one signed receipt file for the single-receipt kind and stores its absolute path
	    // in the read-only path field.
	    btnSfogliaRicevuteSingole.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
			final JFileChooser fc = new JFileChooser();
			fc.setFileFilter(new FileFilter() {
				
				@Override
				public String getDescription() {
					return "FILE p7m (*.p7m)";
				}
				
				@Override
				public boolean accept(File f) {
					// The chooser calls `accept` for every entry it lists, so merely browsing in
					// this dialog marks the screen as unsaved.
					isToBeSaved  = true;
					// Directories are accepted so the user can move through folders; only files
					// are selectable because of `FILES_ONLY` below.
					if (f.isDirectory()) {
						return true;
					}
					// The filter lowercases the name, so ".P7M" and ".p7m" files are both listed.
					return f.getName().toLowerCase().endsWith(".p7m");
				}
			});
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int returnVal = fc.showOpenDialog(frmMF);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();  
                // The test searches the whole path for ".p7m" or ".P7M" in exactly those cases, or
                // for `Constant.ESTENSIONE_FILE_RICEVUTE`. If none is found, a warning is shown
                // and the field is cleared.
                if(file.getPath().contains(".p7m")||file.getPath().contains(".P7M")||file.getPath().contains(Constant.ESTENSIONE_FILE_RICEVUTE)){
                	txtPathRicevutaSingola.setText(file.getAbsolutePath());
                } else {
                	JOptionPane.showMessageDialog(null, "Bisogna selezionare un file con estensione '.P7M'", "alert", JOptionPane.WARNING_MESSAGE);
                	txtPathRicevutaSingola.setText("");
                }
			}
	    	}
	    });

	    // Each radio listener stores its kind code, marks the screen unsaved and shows or hides
	    // the single-receipt inputs. Because `hideShowDatiRicevutaSingola` also empties those
	    // inputs, moving from RS to another kind and back loses any values already typed.
	    btn1.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
				if (btn1.isSelected()){
					isToBeSaved  = true;
					tipoOperazione = RICEVUTA_FILE;
					hideShowDatiRicevutaSingola(false);
				}
	    	}
	    });
	    btn2.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
				if (btn2.isSelected()){
					isToBeSaved  = true;
					tipoOperazione = RICEVUTA_SINGOLA;
					hideShowDatiRicevutaSingola(true);
				}
	    	}
	    });
	    btn3.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
				if (btn3.isSelected()){
					isToBeSaved  = true;
					tipoOperazione = ELENCO_RICEVUTA;
					hideShowDatiRicevutaSingola(false);
				}
	    	}
	    });
	    btn4.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
				if (btn4.isSelected()){
					isToBeSaved  = true;
					tipoOperazione = RICEVUTA_COMPLETA;
					hideShowDatiRicevutaSingola(false);
				}
	    	}
	    });
	    
	    btnGroup.add(btn1);
	    btnGroup.add(btn2);
	    btnGroup.add(btn3);
	    btnGroup.add(btn4);
	    
	    // These labels are package-level fields declared at the end of the class. They must be
	    // assigned here before `hideShowDatiRicevutaSingola` is first called further down.
	    lblSingolaRicevutaHead = new JLabel("Dati da impostare per l'opzione singola ricevuta");
	    lblSingolaRicevutaHead.setFont(new Font("Tahoma", Font.BOLD, 11));
	    
	    lblRicevutaSingola = new JLabel("Nome del file di ricevuta (estensione 'p7m')");
	    lblRicevutaSingola.setFont(new Font("Tahoma", Font.BOLD, 11));
	    
	    // The user cannot type into this field; it is filled only by the single-receipt "Sfoglia"
	    // and emptied by the radio listeners.
	    this.txtPathRicevutaSingola = new JTextField();
	    this.txtPathRicevutaSingola.setEditable(false);
	    this.txtPathRicevutaSingola.setColumns(10);
	    
	    // Any insertion or removal in the path, including the clearing done by
	    // `hideShowDatiRicevutaSingola`, marks the screen unsaved.
	    this.txtPathRicevutaSingola.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				isToBeSaved  = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				isToBeSaved  = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});

	    // Unlike the path field, the codice fiscale and the three number fields below have no
	    // document listener, so typing in them alone does not mark the screen unsaved.
	    lblCFRicevutaSingola = new JLabel("Codice fiscale del contribuente:");
	    lblCFRicevutaSingola.setFont(new Font("Tahoma", Font.BOLD, 11));
	    
	    this.txtCFRicevutaSingola = new JTextField();
	    this.txtCFRicevutaSingola.setEditable(true);
	    this.txtCFRicevutaSingola.setMaximumSize(new Dimension(16,1));
	    this.txtCFRicevutaSingola.setMinimumSize(new Dimension(16,1));
	    
	    
	    lblProtocolloRicevutaSingola = new JLabel("N. Protocollo:");
	    lblProtocolloRicevutaSingola.setFont(new Font("Tahoma", Font.BOLD, 11));
	    
	    this.txtProtocolloRicevutaSingola = new JTextField();
	    this.txtProtocolloRicevutaSingola.setEditable(true);
	    this.txtProtocolloRicevutaSingola.setMaximumSize(new Dimension(1,1));
	    this.txtProtocolloRicevutaSingola.setMinimumSize(new Dimension(1,1));
	    
	    lblProgrRicevutaSingola = new JLabel("Progressivo ricevuta:");
	    lblProgrRicevutaSingola.setFont(new Font("Tahoma", Font.BOLD, 11));
	    
	    this.txtProgrRicevutaSingola = new JTextField();
	    this.txtProgrRicevutaSingola.setEditable(true);
	    this.txtProgrRicevutaSingola.setMaximumSize(new Dimension(1,1));
	    this.txtProgrRicevutaSingola.setMinimumSize(new Dimension(1,1));
	    
	    lblProgressivoRecordRicevutaSingola = new JLabel("Progressivo record:");
	    lblProgressivoRecordRicevutaSingola.setFont(new Font("Tahoma", Font.BOLD, 11));
	    
	    this.txtProgressivoRecordRicevutaSingola = new JTextField();
	    this.txtProgressivoRecordRicevutaSingola.setEditable(true);
	    this.txtProgressivoRecordRicevutaSingola.setMaximumSize(new Dimension(1,1));
	    this.txtProgressivoRecordRicevutaSingola.setMinimumSize(new Dimension(1,1));
	    
	    // Stays disabled until a run finishes or fails. Each "Applica modifiche" disables it
	    // again.
	    btnLog = new JButton("Visualizza esito");
	    btnLog.setEnabled(false);
	    btnLog.addActionListener(new ActionListener() {
	     	public void actionPerformed(ActionEvent arg0) {
	     		//JFrame principale contenente la TextArea
	     		frameLog = new JFrame("Log - Genera Ricevute PDF");
	     		
	     		//Pannello che contiene la TextArea e quindi il log
	     		JPanel panelLog = new JPanel();
	     		frameLog.getContentPane().add(panelLog, "Center");
	     		
	     		//TextArea contenente il log
	     		JTextArea textarea = new JTextArea(28, 70);
	     		textarea.setLineWrap(true);
	     		textarea.setWrapStyleWord(true);
	     		textarea.setEditable(false);
	     		JScrollPane scroll = new JScrollPane(textarea);
	     		scroll.setVisible(true);
	     		panelLog.add(scroll);
	     		
	     		//Caricamento del file di log sulla textArea
	     		File file = new File(run.getLogger().getFilePath());
	     		if (file.exists()) {
	     			try {
	     				FileReader reader = new FileReader(run.getLogger().getFilePath());
	     				BufferedReader br = new BufferedReader(reader);
	     		
	     				//read(Reader reader, Object filename)
	     		 		textarea.read(br, null);
	     		 		br.close();
	     		 		
	     		 		textarea.requestFocus();
	     		 		frameLog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	     		 		frameLog.setResizable(false);
	     		 		frameLog.setSize(800, 500);
	     		    	// Centres the fixed 800x500 window on the screen: on a 1920x1080 screen, x
	     		    	// = (1920-800)/2 = 560 and y = (1080-500)/2 = 290.
	     		    	Dimension dimension=Toolkit.getDefaultToolkit().getScreenSize();
	     		 		int x = (int) (( dimension.getWidth()-frameLog.getWidth())/2);
	     		 		int y = (int) (( dimension.getHeight()-frameLog.getHeight())/2);
	     		 		frameLog.setLocation(x, y);
	    		 		frameLog.setVisible(true);
	     			}catch(Exception e) {
	     				System.out.println(e);
	     			}
	     		}
	     	}
	     });
	    
	    textAreaMessaggi = new JTextArea();
	    textAreaMessaggi.setFont(new Font("Courier New", Font.PLAIN, 11));
	    textAreaMessaggi.setEditable(false);
	    
	    GroupLayout gl_jpRicevute = new GroupLayout(jpRicevute);
	    
	    // Toggles the folder box. It has no text until `hideShowLabel` sets one.
	    final JCheckBox checkImpostazioni = new JCheckBox();
	    
	    //pulsanti visibili
	    JButton btnApplicaModifiche = new JButton("Applica modifiche");
	    // `final` so the "Applica modifiche" listener can enable it. It starts disabled and is
	    // never disabled again, so later runs are blocked only by the `isToBeSaved` check.
	    final JButton btnEsegui = new JButton("Esegui");
	    btnEsegui.setEnabled(false);
	    
	    btnEsegui.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e){
	        	
	        	// Runs only when the latest changes have been saved. Otherwise the warning branch
	        	// at the bottom explains that "Applica modifiche" must come first.
	        	if(isToBeSaved  == false){
	        		try{	
	        			// A second check, made by the config object itself, that the saved
	        			// parameters are valid. It yields the "ERRORE" branch instead of the
	        			// "ATTENZIONE" one.
	        			if(config.isCorrectParameters()){
				    		run  = new RunVisualizzaRicevute();
				        	// `avvia` is called on the Swing event thread, so the tab does not
				        	// respond until the run returns. The cursor is switched to wait before
				        	// the call and back to default after it.
				        	jpRicevute.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				    		//ESECUZIONE
				    		run.avvia(textAreaMessaggi);
				    		jpRicevute.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				    		textAreaMessaggi.append("\nIl log dell'elaborazione \ufffd disponibile nella cartella "+applicationPath+"log");
				    		logger.log("\nIl log dell'elaborazione \ufffd disponibile nella cartella "+applicationPath+"log");
				    		esito.setText("Il log dell'elaborazione e' disponibile nella cartella "+applicationPath+"log");
				    		esito.setForeground(Color.BLUE);
				    		btnLog.setEnabled(true);
	        			}else{
	            			textAreaMessaggi.setText("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
	            			esito.setText("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
	            			esito.setForeground(Color.RED);
	            			logger.log("ERRORE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
	            			btnLog.setEnabled(false);
	            		}
	        		} catch(Exception iae){
		    			esito.setText(iae.getMessage());
		    			esito.setForeground(Color.RED);
		    			textAreaMessaggi.setText(iae.getMessage());
		    			logger.log(iae.getMessage());
		    			jpRicevute.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    			btnLog.setEnabled(true);
		    		}
	        	} else {
	        		textAreaMessaggi.setText("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					esito.setText("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					esito.setForeground(Color.RED);
					logger.log("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
					btnLog.setEnabled(false);
	        	}
	        }
	     });
		
		// Hides and empties the single-receipt inputs at start-up, since no kind is selected yet.
		// The labels and fields it touches must already exist at this point.
		hideShowDatiRicevutaSingola(false);
		
		// Checks are made in this order: the processed-receipt and PDF folders must be non-empty
		// (the outcome folder is not checked), a kind must be chosen, and for RS the
		// `RicevutaSingola` built from the inputs must pass `check`. Only when no error was
		// reported is the configuration written.
		btnApplicaModifiche.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
	    		boolean hasError = false;
	    		//setta a disabilitato il pulsante per la visualizzazione del log
	    		btnLog.setEnabled(false);
	    		if(txtElaborate.getText().equals("") || txtPdf.getText().equals("")) {
	    			textAreaMessaggi.setText("ERRORE: Campi mancanti nella configurazione");
					esito.setText("ERRORE: Campi mancanti nella configurazione");
					esito.setForeground(Color.RED);
					logger.log("ERRORE: Campi mancanti nella configurazione");
					hasError = true;
	    		}else{
	    			if (!btn1.isSelected() && !btn2.isSelected() && !btn3.isSelected() && !btn4.isSelected() ){
		    			textAreaMessaggi.setText("ERRORE: selezionare il tipo di operazione");
		    			esito.setText("ERRORE: selezionare il tipo di operazione");
		    			esito.setForeground(Color.RED);
		    			logger.log("ERRORE: selezionare il tipo di operazione");
		    			hasError = true;
		    		}else if (btn2.isSelected()){
	    				// Each setter and `check` may throw `IllegalArgumentException`; its
	    				// message is shown as the error, and nothing is saved.
	    				RicevutaSingola ricevutaSingola = new RicevutaSingola();
			    		try {
			    			ricevutaSingola.setFullFileName(txtPathRicevutaSingola.getText());
			    			ricevutaSingola.setCodiceFiscale(txtCFRicevutaSingola.getText());
			    			ricevutaSingola.setProtocollo(txtProtocolloRicevutaSingola.getText());
			    			ricevutaSingola.setProgressivoRicevuta(txtProgrRicevutaSingola.getText());
			    			ricevutaSingola.setProgressivoRecord(txtProgressivoRecordRicevutaSingola.getText());
				     		ricevutaSingola.check();
		    			}catch (IllegalArgumentException iae) {
		    				esito.setText(iae.getMessage());
			    			esito.setForeground(Color.RED);
			    			textAreaMessaggi.setText(iae.getMessage());
			    			logger.log(iae.getMessage());
			    			hasError = true;
		    			}
	    			}
	    		}
	    		// avvia l'aggiornamento del file di configurazione
	    		if (!hasError){
	    			// The order of these nine values is the contract with `aggiornaFile`: three
	    			// folders, kind code, then five single-receipt values. For kinds other than RS
	    			// the last five are empty, because the radio listeners clear them.
	    			String[] arg = new String[9];
	    			arg[0] = txtElaborate.getText();
	    			arg[1] = txtPdf.getText();
	    			arg[2] = txtEsiti.getText();
	    			arg[3] = tipoOperazione;
	    			arg[4] = txtPathRicevutaSingola.getText();
	    			arg[5] = txtCFRicevutaSingola.getText();
	    			arg[6] = txtProtocolloRicevutaSingola.getText();
	    			arg[7] = txtProgrRicevutaSingola.getText();
	    			arg[8] = txtProgressivoRecordRicevutaSingola.getText().trim();
	    			try {
	    				// The unsaved flag is cleared and "Esegui" enabled only if the write
	    				// succeeds. On failure both stay as they were and the exception message is
	    				// appended to the error text.
	    				config.aggiornaFile(arg);
	    				isToBeSaved   = false;
	    				textAreaMessaggi.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
	                    // Abilita il bottone di esecuzione
						esito.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
						esito.setForeground(Color.BLUE);
						logger.log("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
						btnEsegui.setEnabled(true);
	    		    }catch(Exception e) {
	    		    	textAreaMessaggi.setText("Errore nell'aggiornamento."+e.getMessage());
	    		    	esito.setText("Errore nell'aggiornamento.");
	    		    	esito.setForeground(Color.RED);
	    		    	logger.log("Errore nell'aggiornamento."+e.getMessage());	    	
	    		    }
	    		}
	    	}
	    });
	    // Horizontal arrangement of the tab: the folder box, checkbox and status line on top, and
	    // below them the single-receipt inputs, action buttons, heading and radio row. Each
	    // component placed here also appears in the vertical group below, as `GroupLayout` needs
	    // both axes.
	    gl_jpRicevute.setHorizontalGroup(
	    	gl_jpRicevute.createParallelGroup(Alignment.LEADING)
	    		.addGroup(gl_jpRicevute.createSequentialGroup()
	    			.addContainerGap()
	    			.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
	    				.addGroup(gl_jpRicevute.createSequentialGroup()
	    					.addComponent(panel_fieldset, GroupLayout.DEFAULT_SIZE, 852, Short.MAX_VALUE)
	    					.addContainerGap())
	    				.addGroup(gl_jpRicevute.createSequentialGroup()
	    					.addComponent(checkImpostazioni)
	    					.addContainerGap(594, Short.MAX_VALUE))
	    				.addGroup(gl_jpRicevute.createSequentialGroup()
	    					.addComponent(esito)
	    					.addGap(315))
	    				.addGroup(gl_jpRicevute.createSequentialGroup()
	    					.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
	    						.addGroup(gl_jpRicevute.createSequentialGroup()
	    							.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
	    								.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
	    									.addComponent(lblSingolaRicevutaHead, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
	    									.addComponent(lblRicevutaSingola, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
	    									.addGroup(gl_jpRicevute.createSequentialGroup()
	    										.addComponent(txtPathRicevutaSingola, GroupLayout.DEFAULT_SIZE, 605, Short.MAX_VALUE)
	    										.addGap(18)
	    										.addComponent(btnSfogliaRicevuteSingole))
	    									.addComponent(lblCFRicevutaSingola, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
	    									.addComponent(txtCFRicevutaSingola, GroupLayout.PREFERRED_SIZE, 547, GroupLayout.PREFERRED_SIZE)
	    									.addGroup(gl_jpRicevute.createSequentialGroup()
	    										.addComponent(lblProtocolloRicevutaSingola, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
	    										.addGap(190)
	    										.addComponent(lblProgrRicevutaSingola, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE)
	    										.addGap(140)
	    										.addComponent(lblProgressivoRecordRicevutaSingola, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
	    									.addGroup(gl_jpRicevute.createSequentialGroup()
	    										.addComponent(txtProtocolloRicevutaSingola, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
	    										.addGap(27)
	    										.addComponent(txtProgrRicevutaSingola, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
	    										.addGap(27)
	    										.addComponent(txtProgressivoRecordRicevutaSingola, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)))
	    								.addGroup(gl_jpRicevute.createSequentialGroup()
	    									.addComponent(btnApplicaModifiche, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
	    									.addGap(14)
	    									.addComponent(btnEsegui)
	    									.addPreferredGap(ComponentPlacement.UNRELATED)
	    									.addComponent(btnLog)))
	    							.addGap(168))
	    						.addGroup(gl_jpRicevute.createSequentialGroup()
	    							.addComponent(lblOperazioni, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
	    							.addPreferredGap(ComponentPlacement.RELATED, 554, Short.MAX_VALUE))
	    						.addGroup(gl_jpRicevute.createSequentialGroup()
	    							.addComponent(btn1, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
	    							.addPreferredGap(ComponentPlacement.RELATED)
	    							.addComponent(btn2, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
	    							.addPreferredGap(ComponentPlacement.RELATED)
	    							.addComponent(btn3, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
	    							.addPreferredGap(ComponentPlacement.RELATED)
	    							.addComponent(btn4, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE)))
	    					.addContainerGap())))
	    );
	    // Vertical order from the top: checkbox, folder box with a fixed height of 201, heading,
	    // radio row, single-receipt inputs, buttons and status line.
	    gl_jpRicevute.setVerticalGroup(
	    	gl_jpRicevute.createParallelGroup(Alignment.LEADING)
	    		.addGroup(gl_jpRicevute.createSequentialGroup()
	    			.addGap(8)
	    			.addComponent(checkImpostazioni)
	    			.addPreferredGap(ComponentPlacement.UNRELATED)
	    			.addComponent(panel_fieldset, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
	    			.addPreferredGap(ComponentPlacement.RELATED)
	    			.addComponent(lblOperazioni)
	    			.addPreferredGap(ComponentPlacement.UNRELATED)
	    			.addGroup(gl_jpRicevute.createParallelGroup(Alignment.BASELINE)
	    				.addComponent(btn1)
	    				.addComponent(btn2)
	    				.addComponent(btn3)
	    				.addComponent(btn4))
	    			.addGap(9)
	    			.addComponent(lblSingolaRicevutaHead)
	    			.addGap(12)
	    			.addComponent(lblRicevutaSingola)
	    			.addGap(6)
	    			.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
	    				.addGroup(gl_jpRicevute.createSequentialGroup()
	    					.addGap(1)
	    					.addComponent(txtPathRicevutaSingola, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    				.addComponent(btnSfogliaRicevuteSingole))
	    			.addGap(12)
	    			.addComponent(lblCFRicevutaSingola)
	    			.addGap(1)
	    			.addComponent(txtCFRicevutaSingola, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	    			.addGap(12)
	    			.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
	    				.addComponent(lblProtocolloRicevutaSingola)
	    				.addComponent(lblProgrRicevutaSingola)
	    				.addComponent(lblProgressivoRecordRicevutaSingola))
	    			.addGroup(gl_jpRicevute.createParallelGroup(Alignment.LEADING)
	    				.addComponent(txtProtocolloRicevutaSingola, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	    				.addComponent(txtProgrRicevutaSingola, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	    				.addComponent(txtProgressivoRecordRicevutaSingola, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    			.addGap(14)
	    			.addGroup(gl_jpRicevute.createParallelGroup(Alignment.BASELINE)
	    				.addComponent(btnEsegui)
	    				.addComponent(btnApplicaModifiche)
	    				.addComponent(btnLog))
	    			.addGap(5)
	    			.addComponent(esito)
	    			.addGap(88))
	    );
	    
	    // The folder fields are created only here, after the listeners that read them; this works
	    // because those listeners run only on later clicks.
	    JLabel lblDaElaborare = new JLabel("Indicare il nome della cartella contenente i file di ricevute elaborate (estensione 'p7m')");
	    lblDaElaborare.setFont(new Font("Tahoma", Font.BOLD, 11));
	    txtElaborate = new JTextField();
	    txtElaborate.setEditable(false);
	    txtElaborate.setColumns(10);
	    // The stored path loses any trailing separator for display. The document listener is
	    // attached afterwards, so this initial fill does not raise the unsaved flag.
	    txtElaborate.setText(PathString.removeFileSeparetorAtEnd(config.getElaborateDirPath()));
	    
	    txtElaborate.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				isToBeSaved  = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				isToBeSaved  = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e) {// nil
			}
		});
	    
	    JLabel lblElaborati = new JLabel("Indicare il nome della cartella contenente i file di ricevute in pdf");
	    lblElaborati.setFont(new Font("Tahoma", Font.BOLD, 11));
	    txtPdf = new JTextField();
	    txtPdf.setEditable(false);
	    txtPdf.setColumns(10);
	    txtPdf.setText(PathString.removeFileSeparetorAtEnd(config.getPdfDirPath()));

	    
	    txtPdf.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				isToBeSaved  = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				isToBeSaved  = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e) {// nil
			}
		});
	    
	    
	    JLabel lblEsiti = new JLabel("Indicare il nome della cartella contenente i file di esito");
	    lblEsiti.setFont(new Font("Tahoma", Font.BOLD, 11));
	    txtEsiti = new JTextField();
	    txtEsiti.setEditable(false);
	    txtEsiti.setColumns(10);
	    txtEsiti.setText(PathString.removeFileSeparetorAtEnd(config.getEsitiDirPath()));
	    
	    txtEsiti.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				isToBeSaved  = true;
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				isToBeSaved  = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e) {// nil
			}
		});

	    // The three folder "Sfoglia" buttons accept only directories and replace the matching
	    // field with the absolute path. Setting the flag here repeats what the field's document
	    // listener already does.
	    JButton btnSfogliaEsiti = new JButton("Sfoglia");
	   
	    btnSfogliaEsiti.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
			final JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fc.showOpenDialog(frmMF);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();  
                txtEsiti.setText(file.getAbsolutePath());
                isToBeSaved  = true;
			}
	    	}
	    });

	    JButton btnSfogliaElaborati = new JButton("Sfoglia");
	    btnSfogliaElaborati.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
			final JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fc.showOpenDialog(frmMF);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();  
                txtPdf.setText(file.getAbsolutePath());
	                isToBeSaved  = true;
			}
	    	}
	    });

	    JButton btnSfogliaDaElaborare = new JButton("Sfoglia");
	    btnSfogliaDaElaborare.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent arg0) {
			final JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int returnVal = fc.showOpenDialog(frmMF);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();  
                txtElaborate.setText(file.getAbsolutePath());
                isToBeSaved  = true;
			}
	    	}
	    });
	    
	    // Layout inside the bordered box: each label above a row made of a stretchable text field
	    // and its "Sfoglia" button.
	    GroupLayout gl_panel_fieldset = new GroupLayout(panel_fieldset);
	    gl_panel_fieldset.setHorizontalGroup(
	    	gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
	    		.addGroup(gl_panel_fieldset.createSequentialGroup()
	    			.addContainerGap()
	    			.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
	    				.addGroup(gl_panel_fieldset.createSequentialGroup()
	    					.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.TRAILING)
	    						.addGroup(gl_panel_fieldset.createSequentialGroup()
	    							.addComponent(txtElaborate, GroupLayout.DEFAULT_SIZE, 755, Short.MAX_VALUE)
	    							.addGap(18)
	    							.addComponent(btnSfogliaDaElaborare))
	    						.addGroup(gl_panel_fieldset.createSequentialGroup()
	    							.addComponent(txtPdf, GroupLayout.DEFAULT_SIZE, 755, Short.MAX_VALUE)
	    							.addGap(18)
	    							.addComponent(btnSfogliaElaborati))
	    						.addGroup(gl_panel_fieldset.createSequentialGroup()
	    							.addComponent(txtEsiti, GroupLayout.DEFAULT_SIZE, 755, Short.MAX_VALUE)
	    							.addGap(18)
	    							.addComponent(btnSfogliaEsiti)))
	    					.addGap(26))
	    				.addGroup(gl_panel_fieldset.createSequentialGroup()
	    					.addComponent(lblDaElaborare, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
	    					.addContainerGap(287, Short.MAX_VALUE))
	    				.addGroup(gl_panel_fieldset.createSequentialGroup()
	    					.addComponent(lblElaborati, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
	    					.addContainerGap(287, Short.MAX_VALUE))
	    				.addGroup(gl_panel_fieldset.createSequentialGroup()
	    					.addComponent(lblEsiti, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
	    					.addContainerGap(287, Short.MAX_VALUE)))));
	    gl_panel_fieldset.setVerticalGroup(
	    	gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
	    		.addGroup(gl_panel_fieldset.createSequentialGroup()
	    			.addGap(15)
	    			.addComponent(lblDaElaborare)
	    			.addPreferredGap(ComponentPlacement.UNRELATED)
	    			.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
	    				.addComponent(btnSfogliaDaElaborare)
	    				.addGroup(gl_panel_fieldset.createSequentialGroup()
	    					.addGap(1)
	    					.addComponent(txtElaborate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
	    			.addGap(8)
	    			.addComponent(lblElaborati)
	    			.addPreferredGap(ComponentPlacement.UNRELATED)
	    			.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
	    				.addGroup(gl_panel_fieldset.createSequentialGroup()
	    					.addGap(1)
	    					.addComponent(txtPdf, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    				.addComponent(btnSfogliaElaborati))
	    			.addGap(13)
	    			.addComponent(lblEsiti)
	    			.addPreferredGap(ComponentPlacement.RELATED)
	    			.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
	    				.addGroup(gl_panel_fieldset.createSequentialGroup()
	    					.addGap(1)
	    					.addComponent(txtEsiti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    				.addComponent(btnSfogliaEsiti))
	    			.addContainerGap(55, Short.MAX_VALUE))
	    );
	    // Layouts are installed only after both axes are defined and every component they name
	    // exists.
	    panel_fieldset.setLayout(gl_panel_fieldset);
	    jpRicevute.setLayout(gl_jpRicevute);
	    // Starts with the folder box visible. `hideShowLabel` is called directly here because
	    // `setSelected` before the listener is attached fires no action.
	    checkImpostazioni.setSelected(true);
	    hideShowLabel(checkImpostazioni.isSelected(), panel_fieldset,checkImpostazioni);
	    
	    //check box per mostrare e nascondere le cartelle di lavoro
	    checkImpostazioni.addActionListener(new ActionListener() {
	      		public void actionPerformed(ActionEvent arg0){
	      			JCheckBox check = (JCheckBox)arg0.getSource();
	      			hideShowLabel(check.isSelected(), panel_fieldset, checkImpostazioni);
	      		}
	    });	    
	}  
	
	/**
	 * Sets the checkbox text to describe what the next click will do, and shows or hides the
	 * folder box to match the given state.
	 */
	public void hideShowLabel(boolean visualizza,JPanel panelfieldset,final JCheckBox checkImpostazioni) {
	    if (visualizza) {
	        checkImpostazioni.setText("Deselezionare per nascondere le cartelle di lavoro");
	    } else {
	    	checkImpostazioni.setText("Selezionare per mostrare le cartelle di lavoro");
	    }
	    panelfieldset.setVisible(visualizza);
	}
	
	/**
	 * Empties and then shows or hides every single-receipt input together with its labels.
	 * Emptying a non-empty path field triggers its document listener, which marks the screen
	 * unsaved.
	 */
	private void hideShowDatiRicevutaSingola(boolean visualizza) {
		this.txtPathRicevutaSingola.setText("");
		this.txtPathRicevutaSingola.setVisible(visualizza);
		this.txtCFRicevutaSingola.setText("");
		this.txtCFRicevutaSingola.setVisible(visualizza);
		this.txtProtocolloRicevutaSingola.setText("");
		this.txtProtocolloRicevutaSingola.setVisible(visualizza);
		this.txtProgrRicevutaSingola.setText("");
		this.txtProgrRicevutaSingola.setVisible(visualizza);
		this.txtProgressivoRecordRicevutaSingola.setText("");
		this.txtProgressivoRecordRicevutaSingola.setVisible(visualizza);
		this.btnSfogliaRicevuteSingole.setVisible(visualizza);
		this.lblSingolaRicevutaHead.setVisible(visualizza);
		this.lblRicevutaSingola.setVisible(visualizza);
		this.lblCFRicevutaSingola.setVisible(visualizza);
		this.lblProtocolloRicevutaSingola.setVisible(visualizza);
		this.lblProgrRicevutaSingola.setVisible(visualizza);
		this.lblProgressivoRecordRicevutaSingola.setVisible(visualizza);
	}
	
	
	
	
	/**
	 * Labels of the single-receipt section, assigned in `view` and toggled by
	 * `hideShowDatiRicevutaSingola`. They are null until `view` has run.
	 */
	JLabel lblSingolaRicevutaHead;
	JLabel lblRicevutaSingola;
	JLabel lblCFRicevutaSingola;
	JLabel lblProtocolloRicevutaSingola;
	JLabel lblProgrRicevutaSingola;
	JLabel lblProgressivoRecordRicevutaSingola;
}
