/*
 * Switches the page shown in a single shared JTabbedPane according to the text of the clicked menu
 * item. Each branch creates the matching view (and, for most, a config object), removes the tab at
 * index 0 if the pane has any, asks the view to fill the pane using the frame and config, then
 * adds the pane to the frame's content pane. The constructor shows the welcome page at once, and
 * the "Impostazioni" item shows it again. Exceptions are caught inside each branch, so a failing
 * page does not reach the Swing event loop.
 */
package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.aggiorna.AggiornaView;
import it.talvalix.telematici.multifile.apriricevute.ApriRicevuteConfig;
import it.talvalix.telematici.multifile.apriricevute.ApriRicevuteView;
import it.talvalix.telematici.multifile.autentica.AutenticaConfig;
import it.talvalix.telematici.multifile.autentica.AutenticaView;
import it.talvalix.telematici.multifile.download.DownloadConfig;
import it.talvalix.telematici.multifile.download.view.DownloadView;
import it.talvalix.telematici.multifile.firma.FirmaConfig;
import it.talvalix.telematici.multifile.firma.FirmaView;
import it.talvalix.telematici.multifile.info.InfoConfig;
import it.talvalix.telematici.multifile.info.InfoView;
import it.talvalix.telematici.multifile.invio.InvioConfig;
import it.talvalix.telematici.multifile.invio.InvioView;
import it.talvalix.telematici.multifile.visualizzaricevute.VisualizzaRicevuteConfig;
import it.talvalix.telematici.multifile.visualizzaricevute.VisualizzaRicevuteView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

public class Menu implements ActionListener{


	
	/**
	 * Compared with JMenuItem text, so each value must equal the label given to the item in
	 * EntratelMFView.
	 */
	private static final String IMPOSTAZIONI                 = "Impostazioni";
	
	private static final String AUTENTICA     				 = "Autentica";
	
	private static final String FIRMA     					 = "Firma";
	
	private static final String INVIA     					 = "Invio";
	
	private static final String SCARICA     				 = "Scarica";
	
	private static final String APRI     					 = "Apri";
	
	private static final String GENERA     					 = "Genera PDF";

	private static final String AGGIORNA = "Aggiorna";
	
	
	
	/**
	 * Frame handed to every view and whose content pane receives the tabbed pane.
	 */
	private JFrame jframe;
	private JTabbedPane tabbedPane;

	 
	public Menu (JFrame jFrameEM) {
		this.jframe = jFrameEM;
		// Tabs sit along the top; before each page is built the tab at index 0 is removed.
		this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		// Runs before EntratelMFView adds the pane, so the window opens on the welcome page.
		this.paginaBenvenuto();
		
	}
	
	
	public void actionPerformed(ActionEvent e) {
	    // Sources that are not menu items fall through every check and are ignored.
	    Object obj = e.getSource();
	    
	    if(obj instanceof JMenuItem) {
	    	JMenuItem objMenu = (JMenuItem) obj;
		    	
	    	// Text is matched with equals, so a label differing even by case or spacing triggers
	    	// no branch.
	    	if(objMenu.getText().equals(IMPOSTAZIONI)) {
	    		paginaBenvenuto();	
	    	}else
	    	if(objMenu.getText().equals(AUTENTICA)) {
	    		try {
					AutenticaConfig autenticaConf = new AutenticaConfig();
					AutenticaView autenticaView = new AutenticaView();
				  	// Only index 0 is removed: one existing tab leaves an empty pane; any further
				  	// tabs would stay.
				  	int count = this.tabbedPane.getTabCount();
				  	if(count > 0) {
				  		this.tabbedPane.remove(0);
				  	}
				  	autenticaView.autenticaView(this.tabbedPane, this.jframe, autenticaConf );
					// Container.add detaches the pane from its current parent first, so repeated
					// adds leave a single copy in the frame.
					this.jframe.getContentPane().add(this.tabbedPane);
	    		}catch (Exception ex) {
					ex.getStackTrace();
				}
	    	}else
		    if(objMenu.getText().equals(FIRMA)) {
		    	try {
					FirmaConfig firmaConf = new FirmaConfig ();
					FirmaView firmaView = new FirmaView();
				  	int count = this.tabbedPane.getTabCount();
				  	if(count > 0) {
				  		this.tabbedPane.remove(0);
				  	}
				  	firmaView.view(this.tabbedPane, this.jframe, firmaConf );
					this.jframe.getContentPane().add(this.tabbedPane);
	    		}catch (Exception ex) {
					ex.getStackTrace();
				}
		    	
		    }else
		    if(objMenu.getText().equals(INVIA)) {
		    	try {
					InvioConfig invioConf = new InvioConfig();
					InvioView invioView = new InvioView();
				  	int count = this.tabbedPane.getTabCount();
				  	if(count > 0) {
				  		this.tabbedPane.remove(0);
				  	}
					invioView.invioView(this.tabbedPane, this.jframe, invioConf);
					this.jframe.getContentPane().add(this.tabbedPane);
	    		}catch (Exception ex) {
					ex.getStackTrace();
				}
		    	
		    }else
		    if(objMenu.getText().equals(SCARICA)) {
		    	try {
					DownloadConfig downloadConf = new DownloadConfig();
			    	DownloadView downloadView = new DownloadView();
				  	int count = this.tabbedPane.getTabCount();
				  	if(count > 0) {
				  		this.tabbedPane.remove(0);
				  	}
				  	downloadView.view(this.tabbedPane, this.jframe, downloadConf);
					this.jframe.getContentPane().add(this.tabbedPane);
	    		}catch (Exception ex) {
					ex.getStackTrace();
				}
		    	
		    }else
		    if(objMenu.getText().equals(APRI)) {
		    	try {
		    		ApriRicevuteConfig apriConf = new ApriRicevuteConfig();
		    		ApriRicevuteView apriView = new ApriRicevuteView();
				  	int count = this.tabbedPane.getTabCount();
				  	if(count > 0) {
				  		this.tabbedPane.remove(0);
				  	}
				  	apriView.apriRicevuteView(this.tabbedPane, this.jframe, apriConf);
					this.jframe.getContentPane().add(this.tabbedPane);
	    		}catch (Exception ex) {
					ex.getStackTrace();
				}
		    }else
		    if(objMenu.getText().equals(GENERA)) {
		    	try {
		    		VisualizzaRicevuteConfig visualizzaConfig = new VisualizzaRicevuteConfig();
		    		VisualizzaRicevuteView visualizzaView = new VisualizzaRicevuteView();
				  	int count = this.tabbedPane.getTabCount();
				  	if(count > 0) {
				  		this.tabbedPane.remove(0);
				  	}
				  	visualizzaView.view(this.tabbedPane, this.jframe, visualizzaConfig);
					this.jframe.getContentPane().add(this.tabbedPane);
	    		}catch (Exception ex) {
					ex.getStackTrace();
				}
		    	
		    }else
		    if(objMenu.getText().equals(AGGIORNA)) {
		    	// This page has no config object; its view receives only the pane and the frame.
		    	try {
		    		AggiornaView aggiornaView =new AggiornaView();
				  	int count = this.tabbedPane.getTabCount();
				  	if(count > 0) {
				  		this.tabbedPane.remove(0);
				  	}
				  	aggiornaView.view(this.tabbedPane, this.jframe);
					this.jframe.getContentPane().add(this.tabbedPane);
		    	}catch (Exception ex) {
					ex.printStackTrace();
				}
		    }
	    
	   }
	}
	
	
	/**
	 * Shared by the constructor and the "Impostazioni" item; it uses the same remove, build and
	 * add steps as the other branches.
	 */
	public void paginaBenvenuto() {
		try {
			InfoConfig config = new InfoConfig ();
			InfoView infoView = new  InfoView();
			int count = this.tabbedPane.getTabCount();
			if(count > 0) {
				this.tabbedPane.remove(0);
			}

	   	 	infoView.infoView(this.tabbedPane, this.jframe, config );
	   	 	this.jframe.getContentPane().add(this.tabbedPane);
			
		}catch (Exception ex) {
			ex.getStackTrace();
		}
	   	 
	}

	/**
	 * EntratelMFView places this pane in the window once, right after the Menu is created.
	 */
	public JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

}
