/*
 * Builds the document-sending tab of a Swing window and wires its buttons to configuration saving
 * and to the send run. invioView fills the working-folder fields from an InvioConfig and lets the
 * user change them through directory choosers. Edits are tracked in the shared isToBeSaved flag.
 * Applica modifiche writes the fields back through InvioConfig.aggiornaFile and clears the flag,
 * and Invia refuses to run while the flag is set. A send collects the credentials into a WebUser,
 * checks them, then hands them with the message area to a new RunInvio, whose log file the
 * Visualizza esito button later opens in a separate frame; all content goes into the tab pane
 * passed in, not into this frame.
 */
package it.talvalix.telematici.multifile.invio;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.RunInvio;
import it.talvalix.telematici.multifile.utility.LogUtil;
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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
 * Rappresenta la View relativa alla gestione dell'invio dei documenti.
 *
 */
public class InvioView extends JFrame {

	private static final long serialVersionUID = -1111065041066444005L;
	private JTextField txtDaInviare;
	private JTextField txtInviati;
	private JTextField txtEsiti;
	private JTextField txtUserName;
	private JPasswordField txtPasswordInvio;
	private JPasswordField pswPinCode;
	private JRadioButton rbProprioConto;
	private JTextField txtCFIncaricante;
	private JTextField txtSedeIncaricante;
	private JTextArea textAreaMessaggi;
	private JLabel esito;
	/**
	 * Parent for the directory choosers, so their dialogs open over the frame passed to invioView.
	 */
	private JFrame frmMF;
	private JPanel jpInvio;
	private JPanel panel_fieldset;
	/**
	 * Configuration passed to invioView; the listeners read and update the invioConfig parameter
	 * itself, which refers to the same object.
	 */
	private InvioConfig inb;
	private LogUtil logger;
	/**
	 * Dirty flag for the configuration fields. It is set by their document listeners, cleared only
	 * when Applica modifiche saves without error, and checked by Invia, which only warns while it
	 * is true. It starts false, so a freshly loaded tab can send at once.
	 */
	private boolean isToBeSaved = false;
	/**
	 * Created anew by each accepted Invia click. Visualizza esito reads its logger, and that
	 * button is enabled only after avvia returns normally, so the field is set whenever the button
	 * can be pressed.
	 */
	protected RunInvio runInvio;
	private JButton btnLog;
	/**
	 * Each Visualizza esito click builds a new frame and stores it here, replacing the reference
	 * to any earlier one.
	 */
	private JFrame frameLog;
	/**
	 * Base path from the Application singleton. The success message appends "log" directly, so it
	 * reads as a folder path only when this value ends with a separator.
	 */
	private String applicationPath;

	/**
	 * La method scompone il file InvioConfig ottenuto come parametro. Genera la TAB del Documenti - Invio con tutte i campi presenti nel file di configurazione.
	 * @param tabbedPane
	 * 		  il pannello con tutte le tab
	 * @param frmGestione
	 * 		  l'oggetto che rappresenta ltutto il frame e servirà per la selezione dei path dal file chooser.
	 * @param invioConfig
	 * 		  Configurazione relativa alla gestione dei documenti in invio. Rappresenta lo Stub caricato direttamente dagli archivi
	 * 		  in cui è stato persistito
	 * @throws FileNotFoundException
	 * 		   nel caso in cui venga rilevato un errore in scrittura del log
	 */
	public void invioView(JTabbedPane tabbedPane, JFrame frmGestione, InvioConfig invioConfig) throws FileNotFoundException {

				// Records the tab's own messages (validation and save results); the send run's log
				// is reached separately, through runInvio.getLogger().
				logger = new LogUtil(); 
		
				frmMF=frmGestione;
				
				
				this.inb =invioConfig;								
// Creazione Componenti Swing				
				esito = new JLabel();
				esito.setFont(new Font("Tahoma", Font.BOLD, 11));
				// Read once while building the tab and kept in applicationPath for the message
				// shown after each send.
				Application app= Application.getInstance(); 
				applicationPath=app.getPath();

				jpInvio = new JPanel();
			   	panel_fieldset = new JPanel();
				panel_fieldset.setBorder(BorderFactory.createLineBorder(Color.black));
				jpInvio.setToolTipText("");
				// The pane returned by Utility.setScrollToTabbed replaces the parameter. The title
				// is then set on index 0, so this tab is expected to be the first one.
				tabbedPane= Utility.setScrollToTabbed(tabbedPane, jpInvio);
				tabbedPane.setTitleAt(0, "Documenti - Invio");
					
				JLabel lblPathDaInvioDesc = new JLabel("Indicare il nome della cartella contenente i file da inviare");
				lblPathDaInvioDesc.setFont(new Font("Tahoma", Font.BOLD, 11));
				
				txtDaInviare = new JTextField();
				// Read-only, so the folder can change only through Sfoglia.
				txtDaInviare.setEditable(false);
				txtDaInviare.setColumns(10);
				// The text is set before the listener below is attached, so loading the stored
				// path does not mark the configuration as changed.
				txtDaInviare.setText(PathString.removeFileSeparetorAtEnd(invioConfig.getPathDaInviare()));
				// A chooser selection replaces the text, which a Swing text field reports as a
				// removal followed by an insertion; either one marks the configuration as changed.
				txtDaInviare.getDocument().addDocumentListener(new DocumentListener() {
					public void removeUpdate(DocumentEvent e) {
						isToBeSaved = true;
					}
					public void insertUpdate(DocumentEvent e) {
						isToBeSaved = true;
					}
					//azione non necessaria ed apparentemente inutilizzata
					public void changedUpdate(DocumentEvent e) {
					}
				});
				JButton btnSfogliaDaInviare = new JButton("Sfoglia");
				btnSfogliaDaInviare.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// A new chooser on each click, limited to directories, so it opens at the
						// chooser's default folder, not at the current value.
						JFileChooser fc = new JFileChooser();
						fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						int returnVal;	       
						// Modal dialog parented to frmMF; the call blocks until the user picks a
						// folder or cancels.
						returnVal = fc.showOpenDialog(frmMF);
						// Cancel or close leaves the field and the dirty flag untouched.
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							File file = fc.getSelectedFile();
							txtDaInviare.setText(file.getAbsolutePath());
						} 
					}
				});

			
				JLabel lblPathInvioDesc = new JLabel("Indicare il nome della cartella contenente i file inviati");
				lblPathInvioDesc.setFont(new Font("Tahoma", Font.BOLD, 11));

				txtInviati = new JTextField();
				txtInviati.setEditable(false);
				txtInviati.setColumns(10);
				txtInviati.setText(PathString.removeFileSeparetorAtEnd(invioConfig.getPathInviati()));
				// Only insertions mark the change here. A chooser selection always inserts a
				// non-empty absolute path, so picking a folder still sets the flag.
				txtInviati.getDocument().addDocumentListener(new DocumentListener() {
					public void removeUpdate(DocumentEvent e) {
					}
					public void insertUpdate(DocumentEvent e) {
						isToBeSaved = true;
					}
					//azione non necessaria ed apparentemente inutilizzata
					public void changedUpdate(DocumentEvent e) {
					}
				});
				JButton btnSfogliaInviati = new JButton("Sfoglia");
				// Same chooser flow as for the to-send folder, writing into the sent-files field.
				btnSfogliaInviati.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JFileChooser fc = new JFileChooser();		       
						fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						int returnVal;		        
						returnVal = fc.showOpenDialog(frmMF);
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							File file = fc.getSelectedFile();
							txtInviati.setText(file.getAbsolutePath());
						} 
					}
				});

				JLabel lblEsiti = new JLabel("Indicare il nome della cartella contenente i file di esito");
				lblEsiti.setFont(new Font("Tahoma", Font.BOLD, 11));

				txtEsiti = new JTextField();
				txtEsiti.setEditable(false);
				txtEsiti.setColumns(10);
				txtEsiti.setText(PathString.removeFileSeparetorAtEnd(invioConfig.getEsitiDirPath()));
				// As for the sent-files field, only insertions set the flag, and any chosen folder
				// produces one.
				txtEsiti.getDocument().addDocumentListener(new DocumentListener() {
					public void removeUpdate(DocumentEvent e) {
					}
					public void insertUpdate(DocumentEvent e) {
						isToBeSaved = true;
					}
					//azione non necessaria ed apparentemente inutilizzata
					public void changedUpdate(DocumentEvent e) {
					}
				});
				JButton btnSfogliaEsiti = new JButton("Sfoglia");
				// Same chooser flow, writing into the outcome-files field.
				btnSfogliaEsiti.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JFileChooser fc = new JFileChooser();		       
						fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						int returnVal;		        
						returnVal = fc.showOpenDialog(frmMF);
						if (returnVal == JFileChooser.APPROVE_OPTION) {
							File file = fc.getSelectedFile();
							txtEsiti.setText(file.getAbsolutePath());
						} 
					}
				});

				JLabel lblUserNameDesc = new JLabel("Indicare le credenziali per accedere ai servizi telematici");
				lblUserNameDesc.setFont(new Font("Tahoma", Font.BOLD, 11));

				JLabel lblUsername = new JLabel("UTENTE     ");
				lblUsername.setFont(new Font("Courier", Font.BOLD, 11));

				txtUserName = new JTextField();
				txtUserName.setColumns(10);
				txtUserName.setText(invioConfig.getUserName());
				// Unlike the folder fields, this one is editable, so typing marks the
				// configuration as changed. Its text is also what Invia puts into the WebUser.
				txtUserName.getDocument().addDocumentListener(new DocumentListener() {
					public void removeUpdate(DocumentEvent e) {
						isToBeSaved = true;
					}
					public void insertUpdate(DocumentEvent e) {
						isToBeSaved = true;
					}
					//azione non necessaria ed apparentemente inutilizzata
					public void changedUpdate(DocumentEvent e) {
					}
				});
				
				JLabel lblPasswordDesc = new JLabel("");
				lblPasswordDesc.setFont(new Font("Thaoma", Font.BOLD, 11));
				
				JLabel lblPassword = new JLabel("PASSWORD   ");
				lblPassword.setFont(new Font("Courier", Font.BOLD, 11));
				
				// Password and PIN are neither loaded from nor written to the configuration and
				// have no listener, so editing them never blocks Invia.
				txtPasswordInvio = new JPasswordField();
				txtPasswordInvio.setColumns(10);
				
				JLabel lblPinDesc = new JLabel("");
				lblPinDesc.setFont(new Font("Tahoma", Font.BOLD, 11));
				
				JLabel lblPin = new JLabel("CODICE PIN ");
				lblPin.setFont(new Font("Courier", Font.BOLD, 11));
			
				
				pswPinCode = new JPasswordField();
				pswPinCode.setColumns(10);
								
				JLabel lblPerConto = new JLabel("Specificare se si sta effettuando una trasmissione per proprio conto oppure per conto di altri");
				lblPerConto.setFont(new Font("Tahoma", Font.BOLD, 11));
			
				rbProprioConto = new JRadioButton("Invio da effettuare per proprio conto");
				// Own-account is the default, matching the delegating fields that start read-only;
				// the ButtonGroup keeps exactly one of the two options selected.
				rbProprioConto.setSelected(true);
				
				JRadioButton rbContoTerzi = new JRadioButton("Invio da effettuare per conto di un altro soggetto dal quale si è stati incaricati ");
				ButtonGroup group = new ButtonGroup();
				group.add(rbProprioConto);
				group.add(rbContoTerzi);
				
				// Only the third-party option has a listener. The ButtonGroup deselects it
				// whenever own-account is chosen, which fires DESELECTED here and locks the two
				// fields again. The listener reads the fields when the event fires, so creating
				// them further down is fine.
				rbContoTerzi.addItemListener(new ItemListener(){
			         public void itemStateChanged(ItemEvent event){
			            int state = event.getStateChange();
			            if (state == ItemEvent.SELECTED) {
			               txtCFIncaricante.setEditable(true);
			               txtSedeIncaricante.setEditable(true);
			            }
			            else if (state == ItemEvent.DESELECTED) {   
			            	txtCFIncaricante.setEditable(false);
			            	txtSedeIncaricante.setEditable(false);
			            }
			         }
			      }
			   );
			
				JLabel lblCfIncaricante = new JLabel("UTENTE      ");
				lblCfIncaricante.setFont(new Font("Courier", Font.BOLD, 11));
				
				txtCFIncaricante = new JTextField();
				// Editable only while the third-party option is selected. Its text is saved by
				// Applica modifiche into slot 4 of the values array; Invia does not read it.
				txtCFIncaricante.setEditable(false);
				txtCFIncaricante.setColumns(10);
				
				JLabel lblSede = new JLabel("SEDE  ");
				lblSede.setFont(new Font("Courier", Font.BOLD, 11));
				
				txtSedeIncaricante = new JTextField();
				txtSedeIncaricante.setEditable(false);
				txtSedeIncaricante.setColumns(10);
				 
				btnLog = new JButton("Visualizza esito");
				// Starts disabled and is enabled only after a send completes; every error path,
				// every save and every blocked send disable it again.
				btnLog.setEnabled(false);
				
				btnLog.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e) {
						// A fresh frame on each click, disposed on close, with a 28x70 wrapping
						// read-only area that receives the whole log file.
						frameLog = new JFrame("Log - Invio");
				        JPanel panelLog = new JPanel();
				        frameLog.getContentPane().add( panelLog, BorderLayout.CENTER );
				        JTextArea textarea = new JTextArea(28, 70);
				        textarea.setLineWrap(true);
				        textarea.setWrapStyleWord(true);
				        textarea.setEditable(false);
				        JScrollPane scroll= new JScrollPane(textarea);
				        scroll.setVisible(true);
				        panelLog.add(scroll);  
				        // The path comes from the logger of the last RunInvio. If the file is
				        // missing nothing is shown, and the frame built above is simply dropped.
				        File file = new File(runInvio.getLogger().getFilePath());
				        if(file.exists()){
			             try {
			            	 FileReader reader = new FileReader(runInvio.getLogger().getFilePath());
			            	 BufferedReader br = new BufferedReader(reader);
			                 // Loads the whole stream into the area in one call; the reader is
			                 // closed right after, on the success path.
			                 textarea.read(br, null);
			                 br.close();
			                 textarea.requestFocus();
			                 frameLog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			                 frameLog.setResizable(false);
			                 frameLog.setSize(800,500);
			                 Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
						     // Centers the 800x500 frame on the screen. On a 1920x1080 screen, x =
						     // (1920 - 800) / 2 = 560 and y = (1080 - 500) / 2 = 290.
						     int x = (int) ((dimension.getWidth() - frameLog.getWidth()) / 2);
						     int y = (int) ((dimension.getHeight() - frameLog.getHeight()) / 2);
						     frameLog.setLocation(x, y);
						     frameLog.setVisible(true);
			              } catch(Exception exc) { 
				              // Read or display errors are only printed to standard output, and
				              // the frame is not shown.
				              System.out.println(exc); 
				          }
				        }
					}
				});
							
				JButton btnInvia = new JButton("Invia");
				btnInvia.addActionListener(new ActionListener(){

					public void actionPerformed(ActionEvent e) {
						// Sending is allowed only when no edited setting is pending, so what the
						// tab shows matches what was last saved.
						if(!isToBeSaved){						
							WebUser webUser=new WebUser();     
				        	try {		        						        				        		
								// The WebUser is filled from the three credential fields on every
								// click; nothing here keeps the password or PIN between sends.
								webUser.setName(txtUserName.getText());
								webUser.setPassword(txtPasswordInvio.getText());
								webUser.setPinCode(pswPinCode.getText());	
								// hasValue decides whether the credentials count as entered.
								// Failing it ends in the IllegalArgumentException branch below,
								// which shows the message in red.
								if(!webUser.hasValue()){
									throw new IllegalArgumentException("Inserire le credenziali di accesso ai servizi telematici.");				
								}
							
								// When isPF() holds, sending for one's own account is refused and
								// the third-party option must be chosen; otherwise either option
								// passes.
								if(webUser.isPF()){
									if(rbProprioConto.isSelected()){
										throw new IllegalArgumentException("Indicare il codice fiscale ed il progressivo sede del soggetto dal quale si e' stati incaricati per la trasmissione.");					
									}
								}
								
								
						        // The wait cursor covers the avvia call, which runs inside this
						        // click handler, so the tab stays busy until it returns. Both
						        // catch blocks restore the default cursor.
						        jpInvio.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								runInvio = new RunInvio();
								// Progress messages go to textAreaMessaggi. A new RunInvio on each
								// click means the logger read by Visualizza esito belongs to this
								// send.
								runInvio.avvia(webUser, textAreaMessaggi);
								jpInvio.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
								// With a base path of /opt/app/, the message ends in /opt/app/log.
								esito.setText("Il log dell'elaborazione e' disponibile nella cartella " + applicationPath+"log");
								esito.setForeground(Color.BLUE);
								btnLog.setEnabled(true);
								
							}catch (IllegalArgumentException iae){
								// Validation failures appear in red in the status label and in the
								// message area, and go to the tab logger.
								jpInvio.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
								esito.setText(iae.getMessage());	
								esito.setForeground(Color.RED);
								textAreaMessaggi.setText("\n"+iae.getMessage());		
								logger.log("\n"+iae.getMessage());
								btnLog.setEnabled(false);
							} catch(Exception ex) {
								// Any other failure replaces the message-area text and is logged,
								// but the status label keeps its previous text and colour.
								textAreaMessaggi.setText("\n"+ex.getMessage());		
								jpInvio.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
								logger.log("\n"+ex.getMessage());
								btnLog.setEnabled(false);
							} 							
						}
						else{
							// Warning path while isToBeSaved is true: nothing runs and the log
							// button is disabled.
							esito.setText("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");	
							esito.setForeground(Color.RED);
							textAreaMessaggi.setText("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");		
							logger.log("ATTENZIONE: Applicare le modifiche al file di configurazione prima di effettuare l'esecuzione della procedura");
							btnLog.setEnabled(false);
						}				
					}
				});


				JButton btnApplicaModifiche = new JButton("Applica modifiche");
				btnApplicaModifiche.addActionListener(new ActionListener(){
				
					public void actionPerformed(ActionEvent e) {

						// Only the to-send folder is required; the other fields are written even
						// when empty.
						if(txtDaInviare.getText().equals("")){
							textAreaMessaggi.setText("ERRORE: Campi mancanti nella configurazione");
							esito.setText("ERRORE: Campi mancanti nella configurazione");
							esito.setForeground(Color.RED);
							logger.log("ERRORE: Campi mancanti nella configurazione");	
							btnLog.setEnabled(false);
						} else {
						     
							// Slot order as passed to aggiornaFile: 0 to-send folder, 1 user name,
							// 4 txtCFIncaricante, 5 txtSedeIncaricante, 6 sent folder, 7 outcome
							// folder. Slots 2 and 3 are not filled here and stay null.
							String[] values = new String[8];
						     values[0] = txtDaInviare.getText();						     
						     values[1] = txtUserName.getText();	
						     values[4] = txtCFIncaricante.getText(); 
						     values[5] = txtSedeIncaricante.getText();
						     values[6] = txtInviati.getText();
						     values[7] = txtEsiti.getText();				     
						     // Disabled before saving, so a previous send's log cannot be opened
						     // after the settings change.
						     btnLog.setEnabled(false);
						     try{
						    	 // If aggiornaFile throws, isToBeSaved stays true and Invia keeps
						    	 // refusing until a save succeeds.
						    	 invioConfig.aggiornaFile(values);
							     isToBeSaved=false;
								 textAreaMessaggi.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");
								 esito.setText("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");	
								 esito.setForeground(Color.BLUE);
								 logger.log("I FILE DI CONFIGURAZIONE SONO STATI MODIFICATI CON SUCCESSO");	
						     } catch(Exception ex){
						    	 textAreaMessaggi.setText("Errore nell'aggiornamento."+ex.getMessage());
						    	 esito.setText("Errore nell'aggiornamento.");
						    	 esito.setForeground(Color.RED);
								 logger.log("Errore nell'aggiornamento."+ex.getMessage());
						     }
						}		     
					}
				});
				
				// Created after the listeners that write to it; they look the field up when
				// clicked, not when they are created.
				textAreaMessaggi = new JTextArea();
				textAreaMessaggi.setEditable(false);
				textAreaMessaggi.setFont(new Font("Courier New",Font.PLAIN, 11));
			
				// Toggles the visibility of panel_fieldset through hideShowLabel.
				JCheckBox checkImpostazioni = new JCheckBox();
				
				GroupLayout gl_jpInvio = new GroupLayout(jpInvio);
				
				
				// One leading column with container gaps on both sides. Credential fields sit in
				// their own entries indented by 81, while their labels sit at the left edge. The
				// vertical group puts each label and its field in one TRAILING-aligned row, so
				// they end up side by side. The folder box has a preferred width of 985 and a
				// maximum of Short.MAX_VALUE, so it stretches with the tab.
				gl_jpInvio.setHorizontalGroup(
					gl_jpInvio.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_jpInvio.createSequentialGroup()
							.addContainerGap()
							.addGroup(gl_jpInvio.createParallelGroup(Alignment.LEADING)
								.addComponent(checkImpostazioni)
								.addComponent(panel_fieldset, GroupLayout.DEFAULT_SIZE, 985, Short.MAX_VALUE)
								.addComponent(lblPinDesc, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
								.addGroup(gl_jpInvio.createSequentialGroup()
									.addGroup(gl_jpInvio.createParallelGroup(Alignment.LEADING)
										.addComponent(btnInvia))
									.addGap(27)
									.addGroup(gl_jpInvio.createParallelGroup(Alignment.LEADING)
										.addComponent(btnLog)))
									
								.addComponent(lblPerConto)
								.addGroup(gl_jpInvio.createSequentialGroup()
									.addGap(19)
									.addComponent(rbProprioConto))
								.addGroup(gl_jpInvio.createSequentialGroup()
									.addGap(19)
									.addComponent(rbContoTerzi))
								.addGroup(gl_jpInvio.createSequentialGroup()
									.addComponent(lblCfIncaricante)
									.addGap(4)
									.addComponent(txtCFIncaricante, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE)
									.addGap(26)
									.addComponent(lblSede)
									.addGap(4)
									.addComponent(txtSedeIncaricante, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
								.addComponent(lblPin)
								.addGroup(gl_jpInvio.createSequentialGroup()
									.addGap(81)
									.addComponent(pswPinCode, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE))
								.addComponent(lblPassword)
								.addGroup(gl_jpInvio.createSequentialGroup()
									.addGap(81)
									.addComponent(txtPasswordInvio, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE))
								.addComponent(lblUsername)
								.addGroup(gl_jpInvio.createSequentialGroup()
									.addGap(81)
									.addComponent(txtUserName, GroupLayout.PREFERRED_SIZE, 276, GroupLayout.PREFERRED_SIZE))
								.addGroup(gl_jpInvio.createSequentialGroup()
									.addGap(260)
									.addComponent(lblPasswordDesc, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE))
								.addComponent(lblUserNameDesc, GroupLayout.PREFERRED_SIZE, 353, GroupLayout.PREFERRED_SIZE)
								.addGroup(gl_jpInvio.createSequentialGroup()
									.addGap(2)
									.addComponent(esito)
								))
							.addContainerGap())
				);
				
				
				// The folder box is fixed at 210 pixels high, followed by the description labels
				// and the user row. The password row sits in a parallel group beside a sequence
				// that opens with a 30-pixel gap, so the PIN row lands 30 pixels below the
				// password row. That sequence continues with the account options, the delegating
				// fields and esito, and the two buttons close the column.
				gl_jpInvio.setVerticalGroup(
					gl_jpInvio.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_jpInvio.createSequentialGroup()
							.addContainerGap()
							.addComponent(checkImpostazioni)
							.addPreferredGap(ComponentPlacement.RELATED)							
							.addComponent(panel_fieldset, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(lblPasswordDesc)
							.addGap(10)
							.addComponent(lblUserNameDesc)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(lblPinDesc)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addGroup(gl_jpInvio.createParallelGroup(Alignment.TRAILING)
								.addComponent(txtUserName,GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,GroupLayout.PREFERRED_SIZE)
								.addComponent(lblUsername))
							.addGap(12)
							.addGroup(gl_jpInvio.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_jpInvio.createSequentialGroup()							
									.addGap(30)
									.addGroup(gl_jpInvio.createParallelGroup(Alignment.TRAILING)
										.addComponent(pswPinCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(lblPin))
									.addPreferredGap(ComponentPlacement.UNRELATED)
									.addComponent(lblPerConto)
									.addGap(7)
									.addComponent(rbProprioConto)
									.addComponent(rbContoTerzi)
									.addGap(7)
									.addGroup(gl_jpInvio.createParallelGroup(Alignment.LEADING)
										.addGroup(gl_jpInvio.createSequentialGroup()									
										.addGap(2)
										.addComponent(lblCfIncaricante))
										.addComponent(txtCFIncaricante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addGroup(gl_jpInvio.createSequentialGroup()									
										.addGap(2)
										.addComponent(lblSede))
										.addComponent(txtSedeIncaricante, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									)
									.addGap(11)
									.addGroup(gl_jpInvio.createParallelGroup(Alignment.LEADING))
									.addGap(15)
									.addComponent(esito)
								)
								.addGroup(gl_jpInvio.createParallelGroup(Alignment.TRAILING)
									.addComponent(txtPasswordInvio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
									.addComponent(lblPassword))
							)
							.addGap(10)
							.addGroup(gl_jpInvio.createParallelGroup(Alignment.TRAILING)
								.addComponent(btnLog)
								.addComponent(btnInvia))
							
							.addContainerGap())
				);
				
				
				// Inside the folder box, each folder has a description label above a stretchable
				// text field with a preferred width of 833, and its Sfoglia button sits 18 pixels
				// to the right; Applica modifiche comes last.
				GroupLayout gl_panel_fieldset = new GroupLayout(panel_fieldset);
				gl_panel_fieldset.setHorizontalGroup(
					gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addContainerGap()
							.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
								.addComponent(lblPathDaInvioDesc, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
								.addGroup(gl_panel_fieldset.createSequentialGroup()
									.addComponent(txtDaInviare, GroupLayout.DEFAULT_SIZE, 833, Short.MAX_VALUE)
									.addGap(18)
									.addComponent(btnSfogliaDaInviare))
								.addComponent(lblPathInvioDesc, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
								.addGroup(gl_panel_fieldset.createSequentialGroup()
									.addComponent(txtInviati, GroupLayout.DEFAULT_SIZE, 833, Short.MAX_VALUE)
									.addGap(18)
									.addComponent(btnSfogliaInviati))
								.addComponent(lblEsiti, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
								.addGroup(gl_panel_fieldset.createSequentialGroup()
									.addComponent(txtEsiti, GroupLayout.DEFAULT_SIZE, 833, Short.MAX_VALUE)
									.addGap(18)
									.addComponent(btnSfogliaEsiti))
								.addComponent(btnApplicaModifiche))
							.addGap(57))
				);
				// The text fields get a 1-pixel top offset against their buttons. The closing
				// container gap of 54 can grow, so extra height goes below the save button.
				gl_panel_fieldset.setVerticalGroup(
					gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel_fieldset.createSequentialGroup()
							.addContainerGap()
							.addComponent(lblPathDaInvioDesc)
							.addGap(6)
							.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel_fieldset.createSequentialGroup()
									.addGap(1)
									.addComponent(txtDaInviare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(btnSfogliaDaInviare))
							.addGap(12)
							.addComponent(lblPathInvioDesc)
							.addGap(6)
							.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel_fieldset.createSequentialGroup()
									.addGap(1)
									.addComponent(txtInviati, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(btnSfogliaInviati))
							.addGap(12)
							.addComponent(lblEsiti)
							.addGap(6)
							.addGroup(gl_panel_fieldset.createParallelGroup(Alignment.LEADING)
								.addGroup(gl_panel_fieldset.createSequentialGroup()
									.addGap(1)
									.addComponent(txtEsiti, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addComponent(btnSfogliaEsiti))
							.addGap(5)
							.addComponent(btnApplicaModifiche)
							.addGap(30)
							.addContainerGap(54, Short.MAX_VALUE))
				);
				// Layouts are attached once both groups are defined. GroupLayout needs each
				// component in both the horizontal and the vertical group, as every one here is.
				panel_fieldset.setLayout(gl_panel_fieldset);
				jpInvio.setLayout(gl_jpInvio);

				// Starts checked. hideShowLabel is called once by hand because the listener is
				// attached only afterwards; this sets the initial text and shows the folder box.
				checkImpostazioni.setSelected(true);
				hideShowLabel(checkImpostazioni.isSelected(), panel_fieldset,checkImpostazioni);

				checkImpostazioni.addActionListener(new ActionListener() {
			    	public void actionPerformed(ActionEvent e) {
						// The source is this same checkbox, so its new state drives the
						// visibility.
						JCheckBox check = (JCheckBox)e.getSource();
						hideShowLabel(check.isSelected(), panel_fieldset,checkImpostazioni);		        
			    	}
			    });
		
}

	/**
	 * La method gestisce la visualizzazione del box sotto la checkbox in base al fatto che sia stata effettuata o meno una selezione.
	 * @param visualizza
	 *        booleano relativo allo stato di selezione
	 * @param panelfieldset
	 * 		  JPanel in cui sono inseriti i vari fieldset
	 * @param checkImpostazioni
	 * 		  checkbox sulla quale si possono effettuare le decisioni di visualizzare e nascondere
	 */
	public void hideShowLabel(boolean visualizza,JPanel panelfieldset,JCheckBox checkImpostazioni){
		// The text describes the next action: when checked, the folders are shown and unchecking
		// hides them.
		if(visualizza)
			checkImpostazioni.setText("Deselezionare per nascondere le cartelle di lavoro");
		else	
			checkImpostazioni.setText("Selezionare per mostrare le cartelle di lavoro");

		
		// Only visibility changes; the hidden folder fields keep their values and the dirty flag.
		panelfieldset.setVisible(visualizza);
	}

}
