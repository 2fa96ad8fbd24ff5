package it.talvalix.telematici.multifile.decompressione;

import it.talvalix.telematici.multifile.utility.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.InflaterInputStream;

public class GestoreDecompressione {
	/**
	 * Descrizione: classe che gestisce la decompressione dei file ricevuti
	 * (flusso zlib, lo stesso formato di GestoreCompressione)
	 */

	private LogUtil logger = null;

	public GestoreDecompressione(LogUtil logger) {
		this.logger = logger;
	}

	/**
	 * decomprime il file passato
	 * @param fileIn file compresso
	 * @param fileOut file decompresso
	 * @param exeDir cartella dei programmi esterni (non usata: la decompressione e' fatta da java.util.zip)
	 * @throws GestoreDecompressioneException
	 */
	public void decomprimi(String fileIn, String fileOut, String exeDir) throws GestoreDecompressioneException {

		// Reads only the zlib format written by GestoreCompressione. Any other content fails with
		// an IOException and code 501.
		try (InputStream in = new InflaterInputStream(new BufferedInputStream(new FileInputStream(fileIn)));
				OutputStream out = new BufferedOutputStream(new FileOutputStream(fileOut))) {
			in.transferTo(out);
			logger.logln("DECOMPRESSIONE - Esito positivo");
		}
		catch (FileNotFoundException fex) {
			logger.logln("DECOMPRESSIONE - ESITO NEGATIVO");
			logger.logln("Il file da decomprimere non si trova.");
			throw new GestoreDecompressioneException(500, "");
		}
		catch (IOException e) {
			logger.logln("DECOMPRESSIONE - ESITO NEGATIVO");
			logger.logln("DECOMPRESSIONE; Messaggio errore " + e.getMessage());
			throw new GestoreDecompressioneException(501, e.getMessage());
		}
	}
}
