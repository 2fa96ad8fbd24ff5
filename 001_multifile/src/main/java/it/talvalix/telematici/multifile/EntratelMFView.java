/*
 * Starts the desktop client and builds its main window: a frame with three menus whose items all
 * report to one shared Menu listener, with that listener's tabbed pane as the window content. main
 * schedules construction on the Swing event thread, then sizes the window to the full screen and
 * centers it before showing it.
 */
package it.talvalix.telematici.multifile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The visible window is the frmEntratelMultifile field built in initialize, not this object; main
 * sizes and shows that field.
 */
public class EntratelMFView extends JFrame {

	private static final long serialVersionUID = 8663650715926191136L;
	private JFrame frmEntratelMultifile;
	/**
	 * Item labels must match the text constants in Menu exactly, because Menu chooses the action
	 * by comparing getText of the clicked item.
	 */
	private JMenu menuFile = new JMenu("File");
	private JMenuItem impostazioni = new JMenuItem("Impostazioni");
	private JMenuItem aggiorna = new JMenuItem("Aggiorna");
	private final JMenu menuDocumenti = new JMenu("Documenti");
	private final JMenu menuRicevute = new JMenu("Ricevute");

	private final JMenuItem subInvia = new JMenuItem("Invio");
	private final JMenuItem subAutententica = new JMenuItem("Autentica");
	private final JMenuItem subFirma = new JMenuItem("Firma");
	private final JMenuItem subScarica = new JMenuItem("Scarica");
	private final JMenuItem subApri = new JMenuItem("Apri");
	private final JMenuItem subGenera = new JMenuItem("Genera PDF");

	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Swing components are created and shown on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					EntratelMFView window = new EntratelMFView();
					Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();
					int width = (int) screensize.getWidth();
					int height = (int) screensize.getHeight();
					
					// The size equals the screen, so the centering offsets on the next line come
					// to zero: with a 1920x1080 screen, 960 - 960 = 0 and 540 - 540 = 0.
					window.frmEntratelMultifile.setSize(width, height);
					window.frmEntratelMultifile.setLocation(screensize.width / 2 - window.frmEntratelMultifile.getSize().width / 2, screensize.height / 2 - window.frmEntratelMultifile.getSize().height / 2);
					
					window.frmEntratelMultifile.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public EntratelMFView() {
		initialize();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {

		frmEntratelMultifile = new JFrame();
		frmEntratelMultifile.setIconImage(Toolkit.getDefaultToolkit().getImage(EntratelMFView.class.getResource("/it/logost16.gif")));
		frmEntratelMultifile.setTitle("Entratel Multifile");
		frmEntratelMultifile.getContentPane().setBackground(Color.GRAY);
		// These bounds are replaced by the screen-sized size and location that main sets
		// afterwards.
		frmEntratelMultifile.setBounds(100, 100, 450, 300);
		frmEntratelMultifile.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
			try {
				  	JMenuBar menuBar = new JMenuBar();
				    frmEntratelMultifile.setJMenuBar(menuBar);
				    

				    menuBar.add(menuFile);
				    menuFile.add(impostazioni);
				    menuFile.add(aggiorna);

				    menuBar.add(menuDocumenti);
				    menuDocumenti.add(subAutententica);
				    menuDocumenti.add(subFirma);
				    menuDocumenti.add(subInvia);
					   
				    menuBar.add(menuRicevute);
				    menuRicevute.add(subScarica);
				    menuRicevute.add(subApri);
				    menuRicevute.add(subGenera);
				    
				    // One Menu serves every item; creating it already builds the welcome page in
				    // its pane.
				    Menu menu = new Menu(frmEntratelMultifile);
				    
				    impostazioni.addActionListener(menu);
				    aggiorna.addActionListener(menu);

				    subAutententica.addActionListener(menu);
				    subFirma.addActionListener(menu);
				    subInvia.addActionListener(menu);
				    
				    subScarica.addActionListener(menu);
				    subApri.addActionListener(menu);
				    subGenera.addActionListener(menu);
					
				    // The pane Menu swaps pages in; Menu also adds it to the content pane again
				    // after each page change.
				    frmEntratelMultifile.getContentPane().add(menu.getTabbedPane());
 
			} catch (Exception e) {
				
				// Any failure while building menus or the first page ends the process with status
				// 1 and no message.
				System.exit(1);
				
			}
		
	}

}
