package it.talvalix.telematici.multifile.utility;

import javax.swing.JOptionPane;

/**
 * Avviso all'utente del certificato scaduto
 */
public class Dialog {

	/**
	 * Mostra una finestra modale di avviso con la data di scadenza del certificato.
	 * 
	 * @param dataScadenza data di fine validita' del certificato (dd/MM/yyyy)
	 */
	public static void show(String dataScadenza) {
		// A null parent centres the box on screen. The call blocks until the user closes it.
		JOptionPane.showMessageDialog(null,
				"Il certificato risulta scaduto il " + dataScadenza + ".\nE' necessario rinnovare l'ambiente di sicurezza.",
				"Avviso", JOptionPane.WARNING_MESSAGE);
	}
}
