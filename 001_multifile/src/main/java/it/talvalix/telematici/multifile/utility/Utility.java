package it.talvalix.telematici.multifile.utility;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Metodi di supporto alle viste
 */
public class Utility {

	/**
	 * Inserisce il pannello, dentro un pannello a scorrimento, come prima scheda del tabbedPane.
	 * 
	 * @return il tabbedPane con la scheda inserita
	 */
	public static JTabbedPane setScrollToTabbed(JTabbedPane tabbedPane, JPanel panel) {
		JScrollPane scrollPane = new JScrollPane(panel);
		// The tab is inserted at index 0 with no title or icon, so existing tabs shift right. The
		// same tabbedPane is returned.
		tabbedPane.insertTab(null, null, scrollPane, null, 0);
		return tabbedPane;
	}
}
