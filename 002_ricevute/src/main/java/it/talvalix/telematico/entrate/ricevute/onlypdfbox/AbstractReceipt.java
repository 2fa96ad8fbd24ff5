package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FilenameUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

public abstract class AbstractReceipt {

	protected PDDocument		document;

	public PDDocument getDocument() {
		return document;
	}

	protected static String getOutputFileName(String relFileName, ReceiptSupplyType receiptSupplyType) {
		String baseName = FilenameUtils.getBaseName(relFileName);
		// Seconds resolution: two calls in the same second with the same base name and type give
		// the same file name.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// Only the base name is kept, so any directory and extension of relFileName are dropped.
		return baseName + "_" + receiptSupplyType.suffixForFileName() + "_" + timeStamp + ".pdf";
	}

	/**
	 * Memorizza il contenuto del documento pdf in un byte array.
	 * 
	 * @return un byte array contenente il documento
	 * @throws IOException
	 */
	public byte[] toByteArray() throws IOException {
		byte[] docAsByteArray = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			document.save(baos);
			// The document is closed once saved, so this method can run only once per instance,
			// and getDocument afterwards returns a closed document.
			document.close();
			docAsByteArray = baos.toByteArray();
		} finally {
			if (baos != null)
				baos.close();
		}
		return docAsByteArray;
	}

	/**
	 * Scrive il file pdf
	 * 
	 * @param fileFullName
	 *            percorso e nome del file da scrivere
	 * @param byteArray
	 *            array di byte da scrivere.
	 * @throws Exception
	 */
	public static void writePdfFile(String fileFullName, byte[] byteArray) throws Exception {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fileFullName);
			fos.write(byteArray);
			fos.close();
		} catch (IOException ioe) {
			if (fos != null)
				fos.close();
			throw ioe;
		}
	}

}
