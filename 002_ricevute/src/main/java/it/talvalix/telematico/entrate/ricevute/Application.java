/*
 * Computes once, on first request, the directory that holds the running code source and hands it
 * out with a trailing separator through one lazily created shared instance.
 */
package it.talvalix.telematico.entrate.ricevute;

import java.io.File;
import java.net.URISyntaxException;

public class Application {

	private static Application instance = null;

	private String path = null;

	public static Application getInstance() {

		if (instance == null) {
			instance = new Application();
		}
		return instance;
	}

	private Application() {

		String childPath;
		try {
			childPath = new File(Application.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		} catch (URISyntaxException e) {
			// When the location cannot become a URI, the raw URL path is used instead, which may
			// still hold percent-escapes.
			childPath = Application.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		}
		path = new File(childPath).getParentFile().getPath() + File.separator;

	}

	public String getPath() {
		return path;
	}

}
