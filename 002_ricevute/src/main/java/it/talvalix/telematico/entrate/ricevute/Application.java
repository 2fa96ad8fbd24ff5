package it.talvalix.telematico.entrate.ricevute;

import java.io.File;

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

		String childPath = Application.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		path = new File(childPath).getParentFile().getPath() + File.separator;

	}

	public String getPath() {
		return path;
	}

}
