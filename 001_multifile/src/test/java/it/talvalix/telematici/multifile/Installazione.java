package it.talvalix.telematici.multifile;

import it.talvalix.telematici.multifile.utility.Constant;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Programma installato dei test: la radice di Application (target/) con le cartelle e i file che servono ai lavori.
 */
class Installazione {

	/** Application, con le cartelle config/ e log/ */
	static Application app() {
		Application app = Application.getInstance();
		new File(app.getCfgPath()).mkdirs();
		new File(app.getLogPath()).mkdirs();
		return app;
	}

	/** scrive config/&lt;nome&gt; con le righe date */
	static void config(String nome, String... righe) throws IOException {
		Files.write(new File(app().getCfgPath(), nome).toPath(), String.join("\n", righe).concat("\n").getBytes());
	}

	/** scrive config/constant.properties con le righe date e lo fa rileggere a Constant */
	static void constant(String... righe) throws IOException {
		config(Constant.CONSTANT_PROPERTIES, righe);
		Constant.setParameterConfig(app().getCfgPath());
	}
}
