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
 * - Download: GET /InvioClient/download?pincode=&tipoOperazione=&nomeFile=(&numeroProtocollo= | &data_da=&data_a=)
 *   [&codForn=] (download.RequestParameters); tipoOperazione RICEVUTE_/STATO_ + PROTOCOLLO/DATA. Answers with a zip of
 *   the files of the received files chosen by protocol number or by date-time range (yyyy-MM-ddTHH:mm, the protocol's
 *   own date) and supply code (first 5 bytes of the file): their receipts (the .rcc files put in
 *   <data>/invii/<protocollo>/, e.g. by CreaRicevuta), or a send-status text each (stato_<protocollo>.txt).
 * - Update files: GET /lib/<file>, no credentials: the files of <data>/lib/ (indice.json and the components it lists),
 *   404 for a file that is not there.
 * Run: java -cp <classpath> it.finanze.entrate.servizio.ServizioTelematico PORTA CARTELLA_DATI UTENTE PASSWORD PIN
 * (PORTA 0: a free port, printed).
 */
package it.finanze.entrate.servizio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServizioTelematico {

	private final HttpServer server;
	private final File invii;
	private final File parti;
	private final File lib;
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
		this.lib = new File(dati, "lib");
		invii.mkdirs();
		parti.mkdirs();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
		server.createContext("/InvioClient/invio", e -> gestisci(e, this::invio));
		server.createContext("/Upload/invioDatiSuccessioni", e -> gestisci(e, this::invioAParti));
		server.createContext("/InvioClient/download", e -> gestisci(e, this::download));
		server.createContext("/lib/", this::aggiornamenti);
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

	private void download(HttpExchange e, Map<String, String> parametri) throws IOException {
		String tipo = String.valueOf(parametri.get("tipoOperazione"));
		boolean ricevute = tipo.startsWith("RICEVUTE_");
		if (!tipo.matches("(RICEVUTE|STATO)_(PROTOCOLLO|DATA)")) {
			throw new IllegalArgumentException("Tipo di richiesta non valido <" + tipo + ">");
		}
		String da, a;
		if (tipo.endsWith("_PROTOCOLLO")) {
			da = a = parametri.get("numeroProtocollo");
			if (da == null || !da.matches("[0-9]{17}")) {
				throw new IllegalArgumentException("Numero di protocollo non valido <" + da + ">");
			}
		} else {
			try {
				// i protocolli iniziano con yyMMddHHmm
				DateTimeFormatter formato = DateTimeFormatter.ofPattern("yyMMddHHmm");
				da = LocalDateTime.parse(parametri.get("data_da")).format(formato);
				a = LocalDateTime.parse(parametri.get("data_a")).format(formato) + "9999999";
			} catch (RuntimeException re) {
				throw new IllegalArgumentException("Intervallo di date non valido <" + parametri.get("data_da") + "> <" + parametri.get("data_a") + ">");
			}
		}
		String codForn = parametri.get("codForn");

		ByteArrayOutputStream risposta = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(risposta)) {
			File[] cartelle = invii.listFiles();
			Arrays.sort(cartelle);
			for (File cartella : cartelle) {
				String protocollo = cartella.getName();
				File[] ricevuteFile = cartella.listFiles((d, n) -> n.endsWith(".rcc"));
				File[] inviato = cartella.listFiles((d, n) -> !n.endsWith(".rcc"));
				if (protocollo.compareTo(da) < 0 || protocollo.compareTo(a) > 0 || inviato.length == 0) {
					continue;
				}
				String codice = codiceFornitura(inviato[0]);
				if (codForn != null && !codForn.isEmpty() && !codForn.equals(codice)) {
					continue;
				}
				if (ricevute) {
					for (File ricevuta : ricevuteFile) {
						zip.putNextEntry(new ZipEntry(ricevuta.getName()));
						Files.copy(ricevuta.toPath(), zip);
					}
				} else {
					String stato = "PROTOCOLLO;NOME FILE;CODICE FORNITURA;DATA RICEZIONE;STATO\n" + protocollo + ";" + inviato[0].getName() + ";" + codice + ";"
							+ new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(inviato[0].lastModified())) + ";"
							+ (ricevuteFile.length > 0 ? "RICEVUTA DISPONIBILE" : "ACQUISITO") + "\n";
					zip.putNextEntry(new ZipEntry("stato_" + protocollo + ".txt"));
					zip.write(stato.getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		System.out.println("Download " + parametri.get("nomeFile") + " (" + tipo + "): " + risposta.size() + " byte");
		rispondi(e, 200, risposta.toByteArray());
	}

	private static String codiceFornitura(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return new String(in.readNBytes(5), StandardCharsets.US_ASCII);
		}
	}

	private void aggiornamenti(HttpExchange e) throws IOException {
		try {
			File file = new File(lib, e.getRequestURI().getPath().substring("/lib/".length()));
			if (!file.isFile() || !file.getParentFile().equals(lib)) {
				rifiuta(e, 404, "File non trovato");
			} else {
				System.out.println("Aggiornamento " + file.getName());
				rispondi(e, 200, Files.readAllBytes(file.toPath()));
			}
		} finally {
			e.close();
		}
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
