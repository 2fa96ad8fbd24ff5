package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.invio.InvioConfig;
import it.talvalix.telematici.multifile.invio.WebUser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang.StringUtils;

/**
 * Invio dei file autenticati al servizio telematico dell'Agenzia delle Entrate.
 * <p>Ogni file viene inviato con una chiamata POST a urlInvio, o per parti di CHUNK_SIZE byte a urlInvioChunk
 * se piu' grande; il servizio risponde con il numero di protocollo assegnato al file. Il file inviato viene spostato
 * nella cartella dei file inviati, l'esito (protocollo o motivo) scritto nella cartella degli esiti.</p>
 * <p>Credenziali: nome utente e password nell'intestazione Authorization (Basic), codice PIN tra i parametri.</p>
 */
public class WebClient {

	private static final String INTESTAZIONE_ESITI = "FILE;DATA;ESITO;PROTOCOLLO/MOTIVO";

	private int totOk = 0;
	private int totNotOk = 0;

	public WebClient(Vector<String> files, InvioConfig invioConfig, String urlInvio, String urlInvioChunk, WebUser webUser, LogUtil logger) throws IOException {

		// There is one esiti_invio file per run, named from the log timestamp. Every sent or
		// failed file adds a line to it.
		String esiti = invioConfig.getEsitiDirPath() + "esiti_invio_" + logger.getTimeStamp() + ".txt";

		for (String pathFileName : files) {
			File file = new File(pathFileName);
			logger.logln("Invio del file " + pathFileName);

			// Values are URL-encoded in UTF-8, and a null PIN becomes an empty parameter.
			String parametri = "?pincode=" + codifica(webUser.getPinCode()) + "&nomeFile=" + codifica(file.getName());
			// User CF and sede are sent only when an incaricante CF is configured.
			if (StringUtils.isNotEmpty(invioConfig.getCodFiscIncaricante())) {
				parametri += "&userCF=" + codifica(invioConfig.getCodFiscIncaricante()) + "&userSede=" + codifica(invioConfig.getSedeIncaricante());
			}

			try {
				byte[] dati;
				try {
					dati = Files.readAllBytes(file.toPath());
				} catch (IOException ioe) {
					// An unreadable file counts as not sent, and the loop moves on to the next
					// file.
					throw new WebException(2);
				}

				byte[] risposta = null;
				if (dati.length > Constant.CHUNK_SIZE) {
					// invio per parti
					int totaleParti = (dati.length + Constant.CHUNK_SIZE - 1) / Constant.CHUNK_SIZE;
					// totaleParti is a ceiling division. With a chunk size of 1000, 2500 bytes
					// give 3 parts: bytes 0-1000, 1000-2000 and 2000-2500. A failing part throws,
					// and the remaining parts are not sent. Only the last response is kept and
					// read as the protocol.
					for (int parte = 1; parte <= totaleParti; parte++) {
						byte[] chunk = Arrays.copyOfRange(dati, (parte - 1) * Constant.CHUNK_SIZE, Math.min(dati.length, parte * Constant.CHUNK_SIZE));
						logger.logln("   parte " + parte + " di " + totaleParti);
						risposta = chiama(urlInvioChunk + parametri + "&parte=" + parte + "&totaleParti=" + totaleParti,
								invioConfig.getProxyUrl(), invioConfig.getProxyPort(), webUser, chunk, logger);
					}
				} else {
					risposta = chiama(urlInvio + parametri, invioConfig.getProxyUrl(), invioConfig.getProxyPort(), webUser, dati, logger);
				}

				// After trimming, the response must be exactly 17 digits. Anything else counts as
				// not sent, with error 1.
				String protocollo = new String(risposta, StandardCharsets.UTF_8).trim();
				if (!protocollo.matches("[0-9]{17}")) {
					throw new WebException(1);
				}

				totOk++;
				logger.logln("File inviato: protocollo " + protocollo);
				// The esito line is written before the move. An IOException from either step is
				// not caught here and stops the remaining files.
				scriviEsito(esiti, INTESTAZIONE_ESITI, file.getName() + ";" + ora() + ";INVIATO;" + protocollo);
				// Because of REPLACE_EXISTING, a file with the same name already in the sent
				// folder is overwritten.
				Files.move(file.toPath(), Paths.get(invioConfig.getPathInviati(), file.getName()), StandardCopyOption.REPLACE_EXISTING);

			} catch (WebException we) {
				totNotOk++;
				logger.logln("File non inviato: " + we.getMessaggio());
				// Line breaks in the message become spaces so each file stays on one line.
				scriviEsito(esiti, INTESTAZIONE_ESITI, file.getName() + ";" + ora() + ";NON INVIATO;" + we.getMessaggio().replaceAll("[\\r\\n]+", " "));
			}
		}
	}

	public int getTotOk() {
		return totOk;
	}

	public int getTotNotOk() {
		return totNotOk;
	}

	/**
	 * Chiamata al servizio telematico: POST del corpo (GET se il corpo e' null), https con il protocollo Constant.TLS
	 * o http come dice l'indirizzo, attraverso il proxy se indicato, con le credenziali dell'utente se indicato.
	 * 
	 * @return il contenuto della risposta
	 * @throws WebException 5 nome del server non risolto, 4 connessione, 3 utente non autorizzato, 7 credenziali scadute
	 *                      o errate, 6 errore HTTP, 1 risposta non ricevuta
	 */
	public static byte[] chiama(String url, String proxyUrl, String proxyPort, WebUser webUser, byte[] corpo, LogUtil logger) throws WebException {
		HttpURLConnection conn;
		try {
			// The proxy is used only when both host and port are given.
			Proxy proxy = Proxy.NO_PROXY;
			if (StringUtils.isNotEmpty(proxyUrl) && StringUtils.isNotEmpty(proxyPort)) {
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyUrl, Integer.parseInt(proxyPort)));
			}
			conn = (HttpURLConnection) new URL(url).openConnection(proxy);
			if (conn instanceof HttpsURLConnection) {
				SSLContext sslContext = SSLContext.getInstance(Constant.TLS);
				// Null key managers, trust managers and random source select the JVM defaults;
				// only the protocol is fixed by Constant.TLS.
				sslContext.init(null, null, null);
				((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
			}
			if (webUser != null) {
				String credenziali = webUser.getName() + ":" + webUser.getPassword();
				conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credenziali.getBytes(StandardCharsets.UTF_8)));
			}
			if (corpo != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// Fixed-length mode sends Content-Length and streams the body without buffering
				// it. It must be set before connect.
				conn.setFixedLengthStreamingMode(corpo.length);
			}
			conn.connect();
			if (corpo != null) {
				OutputStream out = conn.getOutputStream();
				out.write(corpo);
				out.close();
			}
		} catch (UnknownHostException uhe) {
			// UnknownHostException is caught before the IOException it extends, so an unresolved
			// name maps to 5, not 4.
			throw new WebException(5);
		} catch (IOException | GeneralSecurityException e) {
			logger.logln(e.toString());
			throw new WebException(4);
		}

		try {
			int codice = conn.getResponseCode();
			if (codice != HttpURLConnection.HTTP_OK) {
				// The error body is only logged. The code chosen below depends on the status
				// alone.
				InputStream err = conn.getErrorStream();
				if (err != null) {
					logger.logln("Risposta del servizio (HTTP " + codice + "): " + new String(err.readAllBytes(), StandardCharsets.UTF_8));
					err.close();
				}
			}
			// 401 maps to 3, 403 to 7, and any other non-200 status to 6.
			if (codice == HttpURLConnection.HTTP_UNAUTHORIZED) {
				throw new WebException(3);
			}
			if (codice == HttpURLConnection.HTTP_FORBIDDEN) {
				throw new WebException(7);
			}
			if (codice != HttpURLConnection.HTTP_OK) {
				throw new WebException(6);
			}
			InputStream in = conn.getInputStream();
			byte[] risposta = in.readAllBytes();
			in.close();
			return risposta;
		} catch (IOException ioe) {
			// A failure while reading the status or the body gives 1.
			throw new WebException(1);
		} finally {
			// disconnect runs after success and after every error in this second phase.
			conn.disconnect();
		}
	}

	/**
	 * Aggiunge una riga al file degli esiti; il file, se nuovo, inizia con la riga di intestazione.
	 */
	public static void scriviEsito(String filePath, String intestazione, String riga) throws IOException {
		// This follows the same rule as Trace.scrivi: existence is checked before opening in
		// append mode, because opening creates the file.
		boolean nuovo = !new File(filePath).exists();
		PrintWriter out = new PrintWriter(new FileWriter(filePath, true));
		try {
			if (nuovo)
				out.println(intestazione);
			out.println(riga);
		} finally {
			out.close();
		}
	}

	public static String ora() {
		// A new formatter is created per call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
	}

	private static String codifica(String valore) {
		return URLEncoder.encode(valore == null ? "" : valore, StandardCharsets.UTF_8);
	}
}
