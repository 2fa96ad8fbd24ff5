/*
 * Compresses one file into another as a zlib stream, the format GestoreDecompressione inflates,
 * and logs the outcome.
 */
package it.talvalix.telematici.multifile.compressione;

import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * Compressione dei file da trasmettere (flusso zlib, letto da GestoreDecompressione)
 */
public class GestoreCompressione {

	private LogUtil logger = null;

	public GestoreCompressione(LogUtil logger) {
		this.logger = logger;
	}

	public void comprimi(String fileIn, String fileOut) throws GestoreCompressioneException {
		// Resources close in reverse order, so the DeflaterOutputStream closes first and writes
		// the end of the compressed data; fileOut is complete only after this block, which is why
		// success is logged after it. Any I/O failure becomes code 400.
		try (InputStream in = new BufferedInputStream(new FileInputStream(fileIn));
				OutputStream out = new DeflaterOutputStream(new BufferedOutputStream(new FileOutputStream(fileOut)))) {
			in.transferTo(out);
		} catch (IOException e) {
			logger.logln("COMPRESSIONE - ESITO NEGATIVO");
			logger.logln("COMPRESSIONE; Messaggio errore " + e.getMessage());
			throw new GestoreCompressioneException(400, e.getMessage());
		}
		logger.logln("COMPRESSIONE - Eseguita la compressione del file con successo.");
	}
}
