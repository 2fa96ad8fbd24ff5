/*
 * Builds the welcome tab of the Multifile window. The tab shows application, install-path,
 * operating-system and Java runtime details, and has controls to change the JRE path and proxy
 * settings. infoView adds the tab to the given JTabbedPane and lays out two bordered panels with
 * GroupLayout. It also wires three button listeners: one opens the manual, one rewrites the start
 * scripts and the JRE config to a chosen directory, and one checks the proxy fields and saves them
 * to both the invio and the download configuration.
 */
package it.talvalix.telematici.multifile.info;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.Service;
import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.invio.InvioConfig;
import it.talvalix.telematici.multifile.utility.FileUtil;
import it.talvalix.telematici.multifile.utility.PathString;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.commons.lang.NumberUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Swing frame whose only behaviour is infoView, which fills a tab of another component; the
 * widgets it creates are kept in fields so the anonymous listeners can read and update them.
 */
public class InfoView extends JFrame {

	private static final long serialVersionUID = 2595260514037543599L;
	private JPanel contentPane;
	/**
	 * frmMF is set from this frame in infoView and is used only as the parent of the JRE directory
	 * chooser.
	 */
	private JFrame jFrame = new JFrame();
	private JTextField txtJre;
	private JFrame frmMF ;
	
	private InfoConfig infoConfig;
	/**
	 * Filled from app.getProgPath() each time a JRE directory is accepted; script names are
	 * appended to it directly, so it must end with a path separator.
	 */
	private String runFilePath;
	Application app;
	private JPanel panel1;
	private JPanel panel2;
	private JTabbedPane tabbedPane = new JTabbedPane();
	
	/**
	 * Matched as a plain name suffix, with no dot, when looking for start scripts to rewrite:
	 * "avvio.bat" matches on Windows, any name ending in "sh" matches elsewhere.
	 */
	public static final String NOME_FILE_RUN_WINDOWS = "bat";
	public static final String NOME_FILE_RUN_LINUX = "sh";
	
	public static final String TITOLO_TAB = "Benvenuto in Entratel - Multifile";
	private static final String TEXT_BTN_MANUAL = "Guida";
	private static final String TEXT_LBN_MANUAL = "Per ottenere ulteriori informazioni consultare il manuale operativo:  ";
	
	private JTextField textFieldIndirizzo;
	private JTextField textFieldPorta;
	private JLabel lblSaveRete;

	/**
	 * Creates the tab, adds it to tabbedPane under TITOLO_TAB and builds everything in it; the
	 * caller must call it once per tab, since each call adds another tab. The JRE and proxy fields
	 * are read from configuration objects built here, so the tab shows what those objects hold at
	 * call time.
	 */
	public void infoView(JTabbedPane tabbedPane,JFrame frmGestione,InfoConfig infoConfig2) throws Exception {
	
			app = Application.getInstance();
			
			// The listeners use this InfoConfig both to fill txtJre and to persist a newly chosen
			// JRE path.
			this.infoConfig = new InfoConfig();
			frmMF= jFrame;
			InvioConfig invioConf = new InvioConfig();
			
			JPanel infoTab = new JPanel();
			tabbedPane.addTab(TITOLO_TAB, null, infoTab, null);
			
			panel1 = new JPanel();
			panel1.setBorder(BorderFactory.createLineBorder(Color.black));
			
			panel2= new JPanel();
			panel2.setBorder(BorderFactory.createLineBorder(Color.black));
			
			JLabel lblPathInstall = new JLabel("Percorso di installazione: ");
			lblPathInstall.setFont(new Font("Tahoma", Font.BOLD, 11));
				
			JTextField txtPathInstall = new JTextField();
			txtPathInstall.setEditable(false);
			txtPathInstall.setColumns(10);
			// Shown read-only; the value goes through PathString.removeFileSeparetorAtEnd before
			// display.
			txtPathInstall.setText(PathString.removeFileSeparetorAtEnd(this.app.getPath()));

			Service service = new Service();

			// Builds a header of the form "Applicazione <DESCRIPTION IN UPPER CASE> ( versione
			// <version> del <date> )" from the Service values.
			StringBuilder sb =new StringBuilder("Applicazione ");
			sb.append( service.getDescrizione().toUpperCase() );
			sb.append(" ( versione ");
			sb.append( service.getVersioneForDisplay()  );
			sb.append(" del ");
			sb.append(service.getDataForDiplay() );
			sb.append(" )");

			JLabel lblApplicazioneDesc = new JLabel (sb.toString() );
			lblApplicazioneDesc.setFont(new Font("Tahoma", Font.BOLD, 14));

			// Reads os.name and os.version from the running JVM, giving for example "Sistema
			// operativo ( <name>  <version> )" with two spaces between the parts.
			sb = new StringBuilder("Sistema operativo ( ");
			sb.append(System.getProperty("os.name") ).append("  " );
			sb.append(System.getProperty("os.version") );
			sb.append(" )");
			
			String so = sb.toString();
			
			sb = new StringBuilder("Run Time Java  ( vers. ");
			sb.append(System.getProperty("java.version"));
			sb.append(" )");
			
			String jre = sb.toString();

		    JLabel lblJre = new JLabel (jre);
			lblJre.setFont(new Font("Tahoma", Font.BOLD, 11));
				
		   
			JLabel lblJre2 = new JLabel ("Percorso della JRE installata");
			lblJre2.setFont(new Font("Tahoma", Font.BOLD, 11));
			
			txtJre = new JTextField();
			txtJre.setEditable(false);
			txtJre.setColumns(10);
			// Initial value comes from the stored JRE configuration, not from the JVM currently
			// running, which is what lblJre reports.
			txtJre.setText(infoConfig.getJreDirPath());

			JButton btnJre = new JButton("Sfoglia");
			
			// Lets the user choose a JRE directory, then rewrites the start scripts and the stored
			// config. Nothing is written unless the chooser is approved, the selection is a
			// directory, and that directory directly contains an entry named "java.exe" or "java".
			btnJre.addActionListener( new ActionListener() {
			
			public void actionPerformed(ActionEvent e)  {
			
					final JFileChooser fc = new JFileChooser();
			        fc.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
			        int returnVal = fc.showOpenDialog(frmMF);
			        if (returnVal == JFileChooser.APPROVE_OPTION) {
			            File file = fc.getSelectedFile();
			            if (file.isDirectory()){
			                File elenco[] = file.listFiles();
			                boolean verifica = false;
			                // Scans only the top level of the chosen directory, so a JRE root
			                // whose launcher sits under bin is rejected; the !verifica condition
			                // stops the loop at the first match.
			                for (int i=0;i<elenco.length && !verifica;i++){
			                   if (elenco[i].getName().equals("java.exe") || elenco[i].getName().equals("java"))
			                      verifica = true;
			                }
			                if (verifica){
			                    file.getAbsolutePath();
			                    txtJre.setText(file.getAbsolutePath());
			                    /*l'utente imposta la locazione della JRE */
			            
			                    try{	
									// Re-read on every approval so the scripts are looked up in
									// the current program directory.
									runFilePath = app.getProgPath();

									// Picks which script type to update: "bat" when
									// app.isWindows() is true, otherwise "sh".
									String nomeFileRun = NOME_FILE_RUN_LINUX;
									if(app.isWindows())
										nomeFileRun = NOME_FILE_RUN_WINDOWS;
			
									File f=new File(runFilePath);
									File listaFiles[] = f.listFiles();
									//Processo i file presenti nella directory
									for(int i=0;i<listaFiles.length;i++)
									{
										//Riconosco gli script di avvio e vi aggiorno il percorso della JRE
										String fileName = listaFiles[i].getName();
										// Every matching file in the program directory is
										// rewritten, not only the first; the name is printed to
										// standard output as it is processed.
										if(fileName.endsWith(nomeFileRun)){
													System.out.println(fileName);
													FileUtil fu = new FileUtil(runFilePath + fileName );
													// Sets the variable named by app.getSystemJavaVar()
													// in the script to the absolute path of the chosen
													// directory. Scripts rewritten before an IOException
													// keep their new value, while the config file update
													// that follows the loop is skipped.
													fu.updateField(app.getSystemJavaVar(), file.getAbsolutePath());
			
										}
									}
									
									//aggiorno il file di configurazione JREpath
									infoConfig.aggiornaFile(file.getAbsolutePath());
				
			            		}catch(IOException f){f.printStackTrace();}
			                }
			                else
			                
			                JOptionPane.showMessageDialog(null,"Bisogna selezionare una directory contenente 'java.exe'!", "alert", JOptionPane.WARNING_MESSAGE);
			            }else
			                JOptionPane.showMessageDialog(null,"Bisogna selezionare una directory contenente 'java.exe'!", "alert", JOptionPane.WARNING_MESSAGE);
			        }
			    }

			});

			JLabel lblSO = new JLabel(so);
			lblSO.setFont(new Font("Tahoma", Font.BOLD, 11));

			JLabel lblManual = new JLabel (TEXT_LBN_MANUAL);
			lblManual.setFont(new Font("Tahoma", Font.BOLD, 11));
			
			JButton btnManual = new JButton(TEXT_BTN_MANUAL);

			btnManual.addActionListener( new ActionListener() {
				
				public void actionPerformed(ActionEvent e){
					try {
						// Opens the manual with the platform's default application; any failure,
						// including a desktop without open support, is only printed as a stack
						// trace.
						Desktop.getDesktop().open(new File(app.getManualFullNamePath()));
					}catch(Exception ex){
			    		  ex.printStackTrace();
			    	}		
				}
		});
		
			// panel1 stacks the application description, the install path with its field
			// stretching to the right, the manual row and the OS label; rows share a leading edge
			// inside container gaps.
			GroupLayout gl_panel1 = new GroupLayout(panel1);
			gl_panel1.setHorizontalGroup(
				gl_panel1.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panel1.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_panel1.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_panel1.createParallelGroup(Alignment.LEADING)
								.addComponent(lblApplicazioneDesc)
								.addGroup(gl_panel1.createSequentialGroup()
									.addComponent(lblPathInstall)
									.addPreferredGap(ComponentPlacement.RELATED)
									.addComponent(txtPathInstall, GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)))
							.addGroup(gl_panel1.createSequentialGroup()
								.addComponent(lblSO)
								.addPreferredGap(ComponentPlacement.RELATED, 429, Short.MAX_VALUE))
							.addGroup(gl_panel1.createSequentialGroup()
								.addComponent(lblManual)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(btnManual)
								.addPreferredGap(ComponentPlacement.RELATED, 188, Short.MAX_VALUE)))
						.addContainerGap())
			);
			// Vertical order is description, path row, manual row, OS label. The flexible gap
			// after the path row takes up any extra height, because infoTab fixes panel1 at 140
			// pixels.
			gl_panel1.setVerticalGroup(
				gl_panel1.createParallelGroup(Alignment.LEADING)
					.addGroup(Alignment.TRAILING, gl_panel1.createSequentialGroup()
						.addGap(14)
						.addComponent(lblApplicazioneDesc)
						.addGap(25)
						.addGroup(gl_panel1.createParallelGroup(Alignment.BASELINE)
							.addComponent(lblPathInstall)
							.addComponent(txtPathInstall, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(gl_panel1.createParallelGroup(Alignment.BASELINE)
							.addComponent(lblManual)
							.addComponent(btnManual))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(lblSO)
						.addContainerGap())
			);
			
			JLabel lblNewLabel = new JLabel("Impostazioni percorso JRE ");
			lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
					
			
			JLabel lblImpostazioniRete = new JLabel("Impostazioni rete");
			lblImpostazioniRete.setFont(new Font("Tahoma", Font.BOLD, 14));
			
			JLabel label = new JLabel("Indicare l'indirizzo e la porta del server proxy (dato opzionale):");
			label.setFont(new Font("Tahoma", Font.BOLD, 11));
			
			JLabel labelIndirizzo = new JLabel("INDIRIZZO ");
			labelIndirizzo.setFont(new Font("Monospaced", Font.BOLD, 11));
			
			textFieldIndirizzo = new JTextField();
			// Proxy fields start from the invio configuration's values; the download configuration
			// is written on save but never read here.
			textFieldIndirizzo.setText(invioConf.getProxyUrl());
			textFieldIndirizzo.setEditable(true);
			textFieldIndirizzo.setColumns(10);
			
			JLabel labelPorta = new JLabel("PORTA ");
			labelPorta.setFont(new Font("Monospaced", Font.BOLD, 11));
			
			textFieldPorta = new JTextField();
			textFieldPorta.setText(invioConf.getProxyPort());
			textFieldPorta.setEditable(true);
			textFieldPorta.setColumns(10);
			
			JButton btnApplicaProxy = new JButton("Salva");
			 // Status line for the proxy save; blue on success, red on any validation or save
			 // error.
			 lblSaveRete = new JLabel("");
		
			// Validates the proxy fields in two steps and persists only when both pass; each
			// failing check writes its message and returns, so nothing is saved.
			btnApplicaProxy.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					String porta = textFieldPorta.getText();
					String proxy= textFieldIndirizzo.getText();
					
					// Resets colour and text first, so a previous red error does not carry over
					// onto a later success message.
					lblSaveRete.setForeground(Color.BLUE);
					lblSaveRete.setText("");
					//primo controllo: indirizzo e porta vanno indicati entrambi o nessuno dei due
					if( (StringUtils.isEmpty( proxy ) && StringUtils.isNotEmpty(porta) ) ||
					     StringUtils.isEmpty( porta )  && StringUtils.isNotEmpty( proxy ) ){
						 // Reached when exactly one field is empty: address "proxy.local" with an
						 // empty port lands here, while both empty passes, so saving clears the
						 // proxy. A port of only spaces is not empty and also passes this step.
						 lblSaveRete.setText("I campi INDIRIZZO e PORTA non sono corretti");
						 lblSaveRete.setForeground(Color.RED);
						 return;
					}
					
					//secondo controllo se la porta \ufffd di tipo numerico
					if( !StringUtils.isBlank(porta)   && !NumberUtils.isDigits(porta) ){
						lblSaveRete.setText("Il numero della PORTA non \ufffd numerico");
						lblSaveRete.setForeground(Color.RED);
						return;
					}
					
					//azione di persistenza del proxy nei file di configurazione
					try{
						// Fields are read again and trimmed before saving, so surrounding spaces
						// in the address are not stored.
						String url = textFieldIndirizzo.getText().trim();
						String port   = textFieldPorta.getText().trim();
						
						// The invio file is written before the download file; if the second write
						// throws, the first change stays and the label still reports an error.
						invioConf.aggiornaProxyFile(url, port);
						DownloadConfig downloadConfig = new DownloadConfig();
						downloadConfig.aggiornaProxyFile(url, port);
						lblSaveRete.setText("Dati salvati correttamente");
					}catch(Exception ex){
						lblSaveRete.setText("Errore nel salvataggio");
						lblSaveRete.setForeground(Color.RED);
					}
						
				}
			});
			
			// panel2 holds the JRE section (runtime label, path label, field with Sfoglia button)
			// above the network section. The address, port and save-status widgets sit in a column
			// offset 18 pixels from the INDIRIZZO label and Salva button.
			GroupLayout gl_panel2 = new GroupLayout(panel2);
			gl_panel2.setHorizontalGroup(
				gl_panel2.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panel2.createSequentialGroup()
						.addContainerGap()
						.addGroup(gl_panel2.createParallelGroup(Alignment.LEADING)
							.addGroup(Alignment.TRAILING, gl_panel2.createSequentialGroup()
								.addComponent(lblJre)
								.addContainerGap(472, Short.MAX_VALUE))
							.addGroup(Alignment.TRAILING, gl_panel2.createSequentialGroup()
								.addComponent(lblJre2)
								.addContainerGap(476, Short.MAX_VALUE))
							.addGroup(Alignment.TRAILING, gl_panel2.createSequentialGroup()
								.addComponent(lblNewLabel, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(375, Short.MAX_VALUE))
							.addGroup(Alignment.TRAILING, gl_panel2.createSequentialGroup()
								.addComponent(lblImpostazioniRete, GroupLayout.PREFERRED_SIZE, 260, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(375, Short.MAX_VALUE))
							.addGroup(Alignment.TRAILING, gl_panel2.createSequentialGroup()
								.addComponent(label, GroupLayout.PREFERRED_SIZE, 577, GroupLayout.PREFERRED_SIZE)
								.addContainerGap(58, Short.MAX_VALUE))
							.addGroup(Alignment.TRAILING, gl_panel2.createSequentialGroup()
								.addGroup(gl_panel2.createParallelGroup(Alignment.LEADING)
									.addGroup(gl_panel2.createSequentialGroup()
										.addComponent(txtJre, GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(btnJre))
									.addGroup(gl_panel2.createSequentialGroup()
										.addGroup(gl_panel2.createParallelGroup(Alignment.LEADING)
											.addComponent(labelIndirizzo, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
											.addComponent(btnApplicaProxy))
										.addGap(18)
										.addGroup(gl_panel2.createParallelGroup(Alignment.LEADING)
											.addGroup(gl_panel2.createSequentialGroup()
												.addComponent(textFieldIndirizzo, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
												.addGap(18)
												.addComponent(labelPorta, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(ComponentPlacement.RELATED)
												.addComponent(textFieldPorta, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
											.addComponent(lblSaveRete))))
								.addGap(22))))
			);
			// Vertical order follows the two sections. The port field is aligned by its trailing
			// edge with the address row, and Salva shares a baseline with the status label.
			gl_panel2.setVerticalGroup(
				gl_panel2.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panel2.createSequentialGroup()
						.addContainerGap()
						.addComponent(lblNewLabel, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(lblJre)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(lblJre2)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_panel2.createParallelGroup(Alignment.BASELINE)
							.addComponent(txtJre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(btnJre))
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(lblImpostazioniRete, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(label)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_panel2.createParallelGroup(Alignment.TRAILING)
							.addGroup(gl_panel2.createParallelGroup(Alignment.BASELINE)
								.addComponent(labelIndirizzo, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
								.addComponent(textFieldIndirizzo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelPorta, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE))
							.addComponent(textFieldPorta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_panel2.createParallelGroup(Alignment.BASELINE)
							.addComponent(btnApplicaProxy)
							.addComponent(lblSaveRete))
						.addContainerGap())
			);
	
			// The GroupLayouts are only built against their panels above; the panels use them from
			// these calls on.
			panel1.setLayout(gl_panel1);
			panel2.setLayout(gl_panel2);
			
			
			// Both panels share the same horizontal span after a 7-pixel left gap and stretch with
			// the tab width from a preferred 647 pixels.
			GroupLayout gl_infoTab = new GroupLayout(infoTab);
			gl_infoTab.setHorizontalGroup(
				gl_infoTab.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_infoTab.createSequentialGroup()
						.addGap(7)
						.addGroup(gl_infoTab.createParallelGroup(Alignment.LEADING)
							.addComponent(panel2, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 647, Short.MAX_VALUE)
							.addComponent(panel1, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 647, Short.MAX_VALUE))
						.addContainerGap())
			);
			// panel1 is fixed at 140 pixels and panel2 keeps its preferred height; the closing gap
			// of at least 25 pixels absorbs any extra tab height.
			gl_infoTab.setVerticalGroup(
				gl_infoTab.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_infoTab.createSequentialGroup()
						.addContainerGap()
						.addComponent(panel1, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addComponent(panel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(25, Short.MAX_VALUE))
			);
		
		 // Applied last, after both panels have their own layouts, so the tab lays out fully built
		 // panels.
		 infoTab.setLayout(gl_infoTab);
			
	}
}
