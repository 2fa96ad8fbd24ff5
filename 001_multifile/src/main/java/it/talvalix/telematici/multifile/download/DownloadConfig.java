/*
 * Loads the download settings from a space-separated key file named downloadMF.cfg in the
 * application's cfg folder, resolving each folder key to the configured path or to an application
 * default. The constructor builds the file path and reads it at once, so the getters hold the
 * values from construction or from the last setParamFromFileCfg call. save and aggiornaProxyFile
 * each write their own group of keys back to the same file without touching the in-memory fields.
 * isCorrectParameters checks the download folder and the user name before they are used.
 */
package it.talvalix.telematici.multifile.download;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.download.view.Folders;
import it.talvalix.telematici.multifile.invio.WebUser;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.PathString;
import it.talvalix.tutil.io.FieldTextFile;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class DownloadConfig {
	
	public static final String NOME_FILE_CFG = "downloadMF.cfg";
	
	private String cfgFilePath;
	private String richiesteDownloadDirPath;
	private String richiesteElaborateDirPath;
	private String fileEsitiDirPath;
	private String statoInviiDirPath;
	private String ricevuteDaElaborareDirPath;
	private String userName;
	private String proxyUrl;
	private String proxyPort;
	private String tipoOperazione;
	
	/**
	 * Field initializers run before the constructor body, so app is already set when the config
	 * path is built from it.
	 */
	Application app = Application.getInstance();
	
	public DownloadConfig() throws IOException {
		// The two strings are joined with no separator added, so a cfg path of "cfg/" gives
		// "cfg/downloadMF.cfg".
		cfgFilePath = app.getCfgPath() + NOME_FILE_CFG;
		setParamFromFileCfg();
	}
	
	public void setParamFromFileCfg() throws IOException {
		
		FieldTextFile ftf = new FieldTextFile(new File(getCfgFilePath()));
		ftf.setSeparator(" ");
		// Keys ARG1 to ARG4 and ARG7 to ARG10 are read. The user name and proxy values are stored
		// as read, while each folder key goes through a setter that substitutes a default when the
		// value is empty.
		setRichiesteDownloadDirPath(ftf.get("ARG1"));
		userName = ftf.get("ARG2");
		proxyUrl = ftf.get("ARG3");
		proxyPort = ftf.get("ARG4");
		setRichiesteElaborate(ftf.get("ARG7"));
		setStatoInviiDirPath(ftf.get("ARG8"));
		setRicevuteDaElaborareDirPath(ftf.get("ARG9"));
		setFileEsitiDirPath(ftf.get("ARG10"));
		
	}
	
	/**
	 * A null or empty value falls back to the application's result folder. Otherwise the value is
	 * passed through removeFileSeparetorAtEnd and File.separator is appended, so callers can
	 * append a file name directly. The other folder setters below follow the same rule with their
	 * own defaults.
	 */
	private void setFileEsitiDirPath(String sTemp) {
		if (StringUtils.isEmpty(sTemp)) {
			this.fileEsitiDirPath = app.getDocResultPath();
		} else {
			this.fileEsitiDirPath = PathString.removeFileSeparetorAtEnd(sTemp) + File.separator;
		}
	}

	public String getFileEsitiDirPath() {
		return fileEsitiDirPath;
	}
	
	private void setRicevuteDaElaborareDirPath(String sTemp) {
		if (StringUtils.isEmpty(sTemp)) {
			this.ricevuteDaElaborareDirPath = app.getDocReceiptToBeProcessPath();
		} else {
			this.ricevuteDaElaborareDirPath =  PathString.removeFileSeparetorAtEnd(sTemp) + File.separator;
		}
	}

	public String getRicevuteDaElaborareDirPath() {
		return ricevuteDaElaborareDirPath;
	}
	
	private void setStatoInviiDirPath(String sTemp) {
		
		if (StringUtils.isEmpty(sTemp)) {
			this.statoInviiDirPath = app.getDocstatoInvii();
		} else {
			this.statoInviiDirPath = PathString.removeFileSeparetorAtEnd(sTemp) + File.separator;
		}
	}

	public String getStatoInviiDirPath() {
		return statoInviiDirPath;
	}
	
	private void setRichiesteElaborate(String sTemp) {
	
		if (StringUtils.isEmpty(sTemp)) {
			this.richiesteElaborateDirPath = app.getDocrichiesteElaborate();
		} else {
			this.richiesteElaborateDirPath = PathString.removeFileSeparetorAtEnd(sTemp) + File.separator;
		}
	}

	public String getRichiesteElaborate() {
		return richiesteElaborateDirPath;
	}

	private void setRichiesteDownloadDirPath(String sTemp) {
		if (StringUtils.isEmpty(sTemp)) {
			this.richiesteDownloadDirPath = app.getDocRichiesteDownload();
		} else {
			this.richiesteDownloadDirPath = PathString.removeFileSeparetorAtEnd(sTemp) + File.separator;
		}
	}

	public String getRichiesteDownloadDirPath() {
		return richiesteDownloadDirPath;
	}

	public String getTipoOperazione() {
		return tipoOperazione;
	}

	public void setTipoOperazione(String tipoOperazione) {
		this.tipoOperazione = tipoOperazione;
	}
	
	public String getCfgFilePath() {
		return cfgFilePath;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
		
	public String getProxyUrl() {
		return proxyUrl;
	}
	
	public String getProxyPort() {
		return proxyPort;
	}
	
	/**
	 * Writes the five folder paths from folders, plus the userName parameter rather than the
	 * field, under their keys, then saves; the proxy keys are left to aggiornaProxyFile. This
	 * object's fields are not updated, so call setParamFromFileCfg to see the new values.
	 */
	public void save(Folders folders, String userName) throws IOException {
		
		FieldTextFile ftf = new FieldTextFile(new File(getCfgFilePath()));
		ftf.setSeparator(" ");		
		ftf.set("ARG1", folders.getRichiesteDownload().getPath().toString());
		ftf.set("ARG2", userName);
		ftf.set("ARG7", folders.getRichiesteElaborate().getPath().toString());
		ftf.set("ARG8", folders.getStatoInvii().getPath().toString());
		ftf.set("ARG9", folders.getRicevuteDaElaborare().getPath().toString());
		ftf.set("ARG10", folders.getEsiti().getPath().toString());
		ftf.save();					
	}
	
	/**
	 * Writes only ARG3 and ARG4 with the given URL and port, then saves; the cached proxyUrl and
	 * proxyPort fields keep their old values.
	 */
	public void aggiornaProxyFile(String url, String port) throws Exception
	{
		FieldTextFile ftf = new FieldTextFile(new File(getCfgFilePath()));
		ftf.setSeparator(" ");
		ftf.set("ARG3", url);
		ftf.set("ARG4", port);
		ftf.save();	
	}
		
	/**
	 * Logs a reason and returns false at the first failed check. The download folder must exist as
	 * a directory, and WebUser.setName must accept the user name without throwing
	 * IllegalArgumentException, whose message is logged. Proxy values are not checked.
	 */
	public boolean isCorrectParameters(LogUtil logger)
	{
		File dir = new File(this.getRichiesteDownloadDirPath());
		if (!dir.isDirectory()) {
			logger.logln("Cartella contenente i file da scaricare inesistente : <" + this.getRichiesteDownloadDirPath() + ">");
			return false;
		}

		WebUser webUser = new WebUser();

		try {
			webUser.setName(this.getUserName());
		} catch (IllegalArgumentException iae) {
			logger.logln(iae.getMessage());
			return false;
		}

		return true;
	}
	
	/**
	 * stampa nel log i parametri di configurazione
	 */
	public void logParam(LogUtil logger)
	{
		// Only ARG1 to ARG4 are logged; the other folder paths are not printed.
		logger.logln("cartella richieste di download (ARG1): " + getRichiesteDownloadDirPath());
		logger.logln("utente (ARG2): " + userName);
		logger.logln("proxyUrl (ARG3): " + proxyUrl);
		logger.logln("proxyPort (ARG4): " + proxyPort);
	}

}
