package it.talvalix.telematici.multifile;

import it.finanze.entrate.pki.PkiDiProva;
import it.talvalix.telematici.multifile.utility.Constant;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Il programma installato dei test: la radice di Application (target/) con il file di configurazione del
 * job, prog/ (script di avvio e prog/cfg di src/main/install), log/ e le chiavi di prova.
 */
final class Installazione {

	static final String PASSWORD = "PROVAPWD1";
	static final String CODICE_FISCALE = "RSSMRA80A01H501U";

	static File radice() {
		return new File(Application.getInstance().getPath());
	}

	/** Scrive config/nomeCfg con le righe ARG1.. dei valori dati e prepara prog/ e log/ */
	static void configura(String nomeCfg, String... arg) throws IOException {
		Path root = radice().toPath();
		// root is target/, so the install files are read from the project's src/main/install.
		Path install = root.resolve("../src/main/install");
		Files.createDirectories(root.resolve("config"));
		Files.createDirectories(root.resolve("log"));
		Files.createDirectories(root.resolve("prog/cfg"));
		StringBuilder cfg = new StringBuilder();
		for (int i = 0; i < arg.length; i++)
			cfg.append("ARG").append(i + 1).append(' ').append(arg[i]).append('\n');
		Files.writeString(root.resolve("config").resolve(nomeCfg), cfg);
		for (String cartella : new String[] { "prog", "prog/cfg" }) {
			try (Stream<Path> files = Files.list(install.resolve(cartella))) {
				// Only regular files are copied, not subfolders. Existing copies are overwritten,
				// so the call can be repeated.
				for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
					Files.copy(f, root.resolve(cartella).resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** UTEF.P12 e UTEC.P12 in chiavi, il certificato dell'Agenzia in prog/certstore/trusted/, AGENZIA.P12 in agenzia */
	static void chiavi(File chiavi, File agenzia) throws Exception {
		PkiDiProva.crea(radice(), chiavi, agenzia, CODICE_FISCALE, "000", PASSWORD);
	}

	/** Scrive config/constant.properties con le righe date (indirizzi dei servizi), prepara log/ e lo fa rileggere a Constant */
	static void constant(String... righe) throws IOException {
		Path root = radice().toPath();
		Files.createDirectories(root.resolve("config"));
		Files.createDirectories(root.resolve("log"));
		// The whole file is replaced, so earlier lines are lost.
		Files.writeString(root.resolve("config").resolve(Constant.CONSTANT_PROPERTIES), String.join("\n", righe) + "\n");
		// Constant rereads the file so later calls in the same JVM see the new addresses.
		Constant.setParameterConfig(Application.getInstance().getCfgPath());
	}
}
