/*
 * Stands in for the Agenzia delle Entrate's telematic server (the Entratel services), which cannot be had here:
 * a small HTTP server (JDK HttpServer, plain http on 127.0.0.1) doing the service's part of the exchanges of the
 * program's web clients (utility.WebClient).
 * - Credentials: user name and password (HTTP Basic, else 401) and PIN (parameter pincode, else 403), the ones
 *   it was started with.
 * - Send: POST /InvioClient/invio?pincode=&nomeFile=[&userCF=&userSede=], the file as body; or in parts,
 *   POST /Upload/invioDatiSuccessioni?...&parte=n&totaleParti=N, put back together at the last part.
 *   The file is stored as <data>/invii/<protocollo>/<nomeFile>; the answer is the protocol number
 *   (yyMMddHHmmss + running number, 17 digits). A malformed request gets 400 with its reason.
 * Run: java -cp <classpath> it.finanze.entrate.servizio.ServizioTelematico PORTA CARTELLA_DATI UTENTE PASSWORD PIN
 * (PORTA 0: a free port, printed).
 */
package it.finanze.entrate.servizio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServizioTelematico {

	private final HttpServer server;
	private final File invii;
	private final File parti;
	private final String utente;
	private final String password;
	private final String pin;
	private int progressivo = 0;

	public static void main(String[] args) throws IOException {
		if (args.length != 5) {
			System.out.println("Uso: ServizioTelematico PORTA CARTELLA_DATI UTENTE PASSWORD PIN");
			System.exit(1);
		}
		ServizioTelematico servizio = avvia(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3], args[4]);
		System.out.println("Servizio telematico su http://127.0.0.1:" + servizio.getPorta() + "/ (dati in " + args[1] + ")");
	}

	public static ServizioTelematico avvia(int porta, File dati, String utente, String password, String pin) throws IOException {
		return new ServizioTelematico(porta, dati, utente, password, pin);
	}

	private ServizioTelematico(int porta, File dati, String utente, String password, String pin) throws IOException {
		this.invii = new File(dati, "invii");
		this.parti = new File(dati, "parti");
		this.utente = utente;
		this.password = password;
		this.pin = pin;
		invii.mkdirs();
		parti.mkdirs();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.createContext("/InvioClient/invio", e -> gestisci(e, this::invio));
		server.createContext("/Upload/invioDatiSuccessioni", e -> gestisci(e, this::invioAParti));
		server.start();
	}

	public int getPorta() {
		return server.getAddress().getPort();
	}

	public void ferma() {
		server.stop(0);
	}

	private interface Servizio {
		void esegui(HttpExchange e, Map<String, String> parametri) throws IOException;
	}

	/** controlla le credenziali, poi esegue il servizio; una richiesta malformata ha 400 con il motivo */
	private void gestisci(HttpExchange e, Servizio servizio) throws IOException {
		try {
			Map<String, String> parametri = parametri(e.getRequestURI().getRawQuery());
			String credenziali = utente + ":" + password;
			String atteso = "Basic " + Base64.getEncoder().encodeToString(credenziali.getBytes(StandardCharsets.UTF_8));
			if (!atteso.equals(e.getRequestHeaders().getFirst("Authorization"))) {
				rifiuta(e, 401, "Utente non autorizzato");
			} else if (!pin.equals(parametri.get("pincode"))) {
				rifiuta(e, 403, "Codice PIN errato");
			} else {
				servizio.esegui(e, parametri);
			}
		} catch (IllegalArgumentException iae) {
			rifiuta(e, 400, iae.getMessage());
		} catch (RuntimeException | IOException ex) {
			ex.printStackTrace();
			rifiuta(e, 500, ex.toString());
		} finally {
			e.close();
		}
	}

	private void invio(HttpExchange e, Map<String, String> parametri) throws IOException {
		String nomeFile = nomeFile(parametri);
		rispondi(e, 200, registra(nomeFile, e.getRequestBody().readAllBytes()));
	}

	private void invioAParti(HttpExchange e, Map<String, String> parametri) throws IOException {
		String nomeFile = nomeFile(parametri);
		int parte = Integer.parseInt(parametri.get("parte"));
		int totaleParti = Integer.parseInt(parametri.get("totaleParti"));
		File parziale = new File(parti, nomeFile);
		if (parte < 1 || parte > totaleParti || (parte > 1 && !parziale.exists())) {
			throw new IllegalArgumentException("Parte " + parte + " di " + totaleParti + " fuori sequenza");
		}
		try (OutputStream out = new FileOutputStream(parziale, parte > 1)) {
			e.getRequestBody().transferTo(out);
		}
		if (parte < totaleParti) {
			rispondi(e, 200, "Parte " + parte + " di " + totaleParti + " ricevuta");
			return;
		}
		String protocollo = registra(nomeFile, Files.readAllBytes(parziale.toPath()));
		parziale.delete();
		rispondi(e, 200, protocollo);
	}

	/** conserva il file ricevuto e gli assegna il numero di protocollo */
	private synchronized String registra(String nomeFile, byte[] file) throws IOException {
		String ora = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
		String protocollo;
		File cartella;
		do {
			protocollo = ora + String.format("%05d", ++progressivo);
			cartella = new File(invii, protocollo);
		} while (cartella.exists());
		cartella.mkdirs();
		Files.write(new File(cartella, nomeFile).toPath(), file);
		System.out.println("Ricevuto " + nomeFile + " (" + file.length + " byte): protocollo " + protocollo);
		return protocollo;
	}

	private static String nomeFile(Map<String, String> parametri) {
		String nomeFile = parametri.get("nomeFile");
		if (nomeFile == null || nomeFile.isEmpty() || nomeFile.contains("/") || nomeFile.contains("\\") || nomeFile.startsWith(".")) {
			throw new IllegalArgumentException("Nome file non valido <" + nomeFile + ">");
		}
		return nomeFile;
	}

	private static Map<String, String> parametri(String query) {
		Map<String, String> parametri = new HashMap<>();
		if (query != null) {
			for (String coppia : query.split("&")) {
				int i = coppia.indexOf('=');
				if (i > 0) {
					parametri.put(URLDecoder.decode(coppia.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(coppia.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return parametri;
	}

	/** risposta negativa, dopo aver letto quanto resta della richiesta */
	private static void rifiuta(HttpExchange e, int codice, String motivo) throws IOException {
		e.getRequestBody().transferTo(OutputStream.nullOutputStream());
		System.out.println("Richiesta " + e.getRequestURI().getPath() + " rifiutata (" + codice + "): " + motivo);
		rispondi(e, codice, motivo);
	}

	private static void rispondi(HttpExchange e, int codice, String testo) throws IOException {
		rispondi(e, codice, testo.getBytes(StandardCharsets.UTF_8));
	}

	private static void rispondi(HttpExchange e, int codice, byte[] corpo) throws IOException {
		e.sendResponseHeaders(codice, corpo.length == 0 ? -1 : corpo.length);
		if (corpo.length > 0) {
			try (OutputStream out = e.getResponseBody()) {
				out.write(corpo);
			}
		}
	}
}
