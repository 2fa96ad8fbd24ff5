/*
 * Holds mutable static settings: service endpoints, the TLS protocol name, the receipt file
 * extension, a call type and two chunk sizes. Each starts with a built-in default, and
 * setParameterConfig may overwrite some of them from a properties file in a given directory. Other
 * code reads the public static fields directly, so setParameterConfig has to run before those
 * reads for its values to take effect. Any failure while reading the file leaves the fields that
 * are not yet assigned at their current values.
 */
package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.visualizzaricevute.Controllo;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

public abstract class Constant {
	public static final String CONSTANT_PROPERTIES = "constant.properties";

	/* Variabile impostate con i valori di default */
	public static String URL_INVIO_CHUNK = "https://telematici.agenziaentrate.gov.it/Upload/invioDatiSuccessioni";
	public static String URL_DOWNLOAD = "https://telematici.agenziaentrate.gov.it/InvioClient/download";
	public static String URL_INVIO = "https://telematici.agenziaentrate.gov.it/InvioClient/invio";
	public static String URL_UPDATE = "https://jws.agenziaentrate.it/telematicoControlliAssoSoftware/Entratel-Multifile/lib/";
	public static String TLS = "TLSv1.2";
	public static String ESTENSIONE_FILE_RICEVUTE = "p7m";
	/**
	 * setParameterConfig never reads TIPO_CHIAMATA, so it always keeps this default.
	 */
	public static String TIPO_CHIAMATA = "E";
	/**
	 * 500 * 1024 = 512000 bytes by default; a numeric CHUNK_SIZE property replaces it.
	 */
	public static int CHUNK_SIZE = 500 * 1024;
	/**
	 * 5 * 8 * 1024 * 1024 = 41943040 bytes; no property can change it.
	 */
	public static int CHUNK_UPLOAD = 5 * (8 * 1024 * 1024);

	/**
	 * Metodo utilizzato per impostare le variabili presenti nel file constant.properties
	 * 
	 * @param pathFileConfig
	 */
	public static final void setParameterConfig(String pathFileConfig) {
		// path del file di configurazione
		String pathCfg;
		String filePath;
		FileReader reader;
		Properties props;
		try {
			// The argument must be a directory, and the file inside it must be named
			// constant.properties; for example "/cfg" gives "/cfg/constant.properties" on a system
			// whose separator is "/".
			if (Controllo.isDirectory(pathFileConfig)) {
				pathCfg = pathFileConfig;
				filePath = pathCfg + File.separator + CONSTANT_PROPERTIES;
				if (Controllo.isFile(filePath)) {
					reader = new FileReader(filePath);
					props = new Properties();
					props.load(reader);
					// A key overrides its field only when present and non-empty, since isNotEmpty
					// is false for both null and "", so absent or blank keys keep the defaults.
					if (StringUtils.isNotEmpty(props.getProperty("URL_DOWNLOAD")))
						Constant.URL_DOWNLOAD = props.getProperty("URL_DOWNLOAD");
					if (StringUtils.isNotEmpty(props.getProperty("URL_INVIO")))
						Constant.URL_INVIO = props.getProperty("URL_INVIO");
					if (StringUtils.isNotEmpty(props.getProperty("URL_INVIO_CHUNK")))
						Constant.URL_INVIO_CHUNK = props.getProperty("URL_INVIO_CHUNK");
					if (StringUtils.isNotEmpty(props.getProperty("URL_UPDATE")))
						Constant.URL_UPDATE = props.getProperty("URL_UPDATE");
					if (StringUtils.isNotEmpty(props.getProperty("TLS")))
						Constant.TLS = props.getProperty("TLS");
					if (StringUtils.isNotEmpty(props.getProperty("ESTENSIONE_FILE_RICEVUTE")))
						Constant.ESTENSIONE_FILE_RICEVUTE = props.getProperty("ESTENSIONE_FILE_RICEVUTE");
					// A non-numeric value makes parseInt throw; the inner catch absorbs it and
					// CHUNK_SIZE keeps its previous value.
					if (StringUtils.isNotEmpty(props.getProperty("CHUNK_SIZE"))) {
						try {
							Constant.CHUNK_SIZE = Integer.parseInt(props.getProperty("CHUNK_SIZE"));
						} catch (Exception e) {
						}
					}
				}
			}

		} catch (Exception ex) {
			// Nel caso di errore nella lettura del file, mantengo i valori di default
		}
	}
}
