/*
 * Makes sure every working folder path returned by Application exists, creating missing ones
 * together with their parents, and reports whether all of them are now directories.
 */
package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.Application;

import java.io.File;

/**
 * Verifica della struttura delle cartelle del programma: le cartelle mancanti vengono create
 */
public class CheckTree {

	public boolean exec() {
		Application app = Application.getInstance();
		String[] cartelle = { app.getProgPath(), app.getCfgPath(), app.getLogPath(), app.getTempProgPath(),
				app.getExeProgPath(), app.getCfgProgPath(), app.getTrustCertProgPath(), app.getDocPath(),
				app.getDocToBeAuthenticatedPath(), app.getDocToBeSendPath(), app.getDocReceiptToBeProcessPath(),
				app.getDocReceiptProcessedPath(), app.getDocSendedPath(), app.getDocResultPath(),
				app.getDocUnsignedPath(), app.getDocSignedPath(), app.getDocReceiptPdfPath(),
				app.getCertificatoUtentePath(), app.getDocRichiesteDownload(), app.getDocstatoInvii(),
				app.getDocrichiesteElaborate() };
		boolean esito = true;
		for (String cartella : cartelle) {
			File dir = new File(cartella);
			// Existing directories skip mkdirs. A failure, including a path occupied by a regular
			// file, is printed and the loop goes on, so one bad folder makes the result false
			// without stopping the others.
			if (!dir.isDirectory() && !dir.mkdirs()) {
				System.out.println("Impossibile creare la cartella " + cartella);
				esito = false;
			}
		}
		return esito;
	}
}
