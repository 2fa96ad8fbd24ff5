package it.talvalix.telematici.multifile.download;

import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.WebClient;
import it.talvalix.telematici.multifile.utility.WebException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Richieste di download al servizio telematico dell'Agenzia delle Entrate (trasporto e credenziali come WebClient).
 * <p>Per ogni file di richiesta una chiamata con i parametri di RequestParameters; la risposta e' un archivio zip dei
 * file richiesti: le ricevute (.rcc) vanno nella cartella delle ricevute da elaborare, gli altri (stato degli invii)
 * nella cartella dello stato degli invii. La richiesta eseguita viene spostata nella cartella delle richieste
 * elaborate, l'esito scritto nella cartella degli esiti.</p>
 */
public class WebClientDownload {

	private static final String INTESTAZIONE_ESITI = "RICHIESTA;DATA;ESITO;FILE SCARICATI/MOTIVO";
	private static final String ESTENSIONE_RICEVUTE = "rcc";

	private int totOk = 0;
	private int totNotOk = 0;

	/**
	 * All the work happens in the constructor. The counters are final once it returns.
	 */
	public WebClientDownload(Vector<String> files, DownloadConfig downloadConfig, String urlDownload, WebUser webUser, LogUtil logger) throws IOException {

		// One outcome file per run, named with the logger's timestamp.
		String esiti = downloadConfig.getFileEsitiDirPath() + "esiti_download_" + logger.getTimeStamp() + ".txt";

		for (String pathFileName : files) {
			File file = new File(pathFileName);
			logger.logln("Richiesta " + pathFileName);

			try {
				String parametri = new RequestParameters(pathFileName, webUser).get();
				byte[] risposta = WebClient.chiama(urlDownload + parametri, downloadConfig.getProxyUrl(), downloadConfig.getProxyPort(), webUser, null, logger);

				String scaricati = "";
				ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(risposta));
				try {
					ZipEntry entry;
					while ((entry = zip.getNextEntry()) != null) {
						// getName drops directories from the entry name, so every entry lands
						// directly in its target folder.
						String nome = FilenameUtils.getName(entry.getName());
						// Extension compared in lower case, so ".RCC" also counts as a receipt.
						String cartella = FilenameUtils.isExtension(nome.toLowerCase(), ESTENSIONE_RICEVUTE)
								? downloadConfig.getRicevuteDaElaborareDirPath()
								: downloadConfig.getStatoInviiDirPath();
						// An entry with the same name as an existing file replaces it.
						Files.copy(zip, Paths.get(cartella, nome), StandardCopyOption.REPLACE_EXISTING);
						logger.logln("   scaricato " + cartella + nome);
						scaricati += (scaricati.isEmpty() ? "" : " ") + nome;
					}
				} finally {
					zip.close();
				}
				// An empty archive is still counted as an executed request.
				if (scaricati.isEmpty()) {
					logger.logln("   nessun file disponibile");
				}

				totOk++;
				WebClient.scriviEsito(esiti, INTESTAZIONE_ESITI, file.getName() + ";" + WebClient.ora() + ";ESEGUITA;" + scaricati);
				// The request is moved only on success. Failed requests stay in their folder.
				Files.move(file.toPath(), Paths.get(downloadConfig.getRichiesteElaborate(), file.getName()), StandardCopyOption.REPLACE_EXISTING);

			} catch (WebException we) {
				nonEseguita(esiti, file, we.getMessaggio(), logger);
			} catch (IllegalArgumentException iae) {
				nonEseguita(esiti, file, iae.getMessage(), logger);
			}
		}
	}

	private void nonEseguita(String esiti, File file, String motivo, LogUtil logger) throws IOException {
		totNotOk++;
		logger.logln("Richiesta non eseguita: " + motivo);
		// Line breaks are replaced so each outcome stays on one semicolon-separated line.
		WebClient.scriviEsito(esiti, INTESTAZIONE_ESITI, file.getName() + ";" + WebClient.ora() + ";NON ESEGUITA;" + motivo.replaceAll("[\\r\\n]+", " "));
	}

	public int getTotOk() {
		return totOk;
	}

	public int getTotNotOk() {
		return totNotOk;
	}
}
