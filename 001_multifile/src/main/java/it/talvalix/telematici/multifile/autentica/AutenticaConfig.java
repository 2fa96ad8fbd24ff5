/*
 * Loads and maintains the settings for an authentication run, kept in a cfg file of "ARGn value"
 * lines and in a platform-specific run script. The constructor builds both file paths from the
 * Application singleton, then reads the cfg file for the ARG1–ARG6 values and the run script for
 * the JRE path. Any missing ARG4, ARG5 or ARG6 line is appended to the cfg file with its default.
 * aggiornaFile rewrites ARG values supplied by the caller, isCorrectParameters rereads the file to
 * check that ARG1–ARG3 have values, and logParam prints the resolved folders.
 */
package it.talvalix.telematici.multifile.autentica;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.FileUtil;
import it.talvalix.telematici.multifile.utility.LogUtil;
import it.talvalix.telematici.multifile.utility.PathString;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import org.apache.commons.lang.StringUtils;

public class AutenticaConfig {

	public static final String NOME_FILE_CFG 		= "autenticaMF.cfg";
	public static final String NOME_FILE_RUN_WINDOWS 	= "runAutentica.bat";
	public static final String NOME_FILE_RUN_LINUX 		= "runAutentica.sh";
	public static final int DEFAULT_MAX_FILE 		= 400;
	
	/**
	 * Chosen from the OS check in the constructor: the .bat name on Windows, otherwise the .sh
	 * name.
	 */
	private String runFileName;
	private String cfgFilePath;
	
	private String runFilePath;
	private boolean isWindows;
	
	/**
	 * Folder fields end with File.separator when taken from the cfg file, or hold the Application
	 * default when the cfg value is empty.
	 */
	private String daAutenticareDirPath;
	private String autenticatiDirPath;
	private String esitiDirPath;
	private String certifDirPath;
	private int maxFile;
	/**
	 * Kept as a number; any value other than 0 counts as experimental transmission.
	 */
	private int trasmissioneSperimentale;
	private String jrePath;
	
	private Application app = Application.getInstance();

	public AutenticaConfig() throws IOException {
		isWindows = app.isWindows();
		runFileName = isWindows ? NOME_FILE_RUN_WINDOWS : NOME_FILE_RUN_LINUX;
		// Both paths must be set before the two read calls below, because those methods open the
		// files through these fields; a missing file makes the constructor throw.
		cfgFilePath = app.getCfgPath()+NOME_FILE_CFG;
		runFilePath = app.getProgPath()+runFileName;
		
		setParamFromFileCfg();
		setParamFromFileRun();
	}
	
	public File getRunFile(){
		return new File(runFilePath);
	}
	
	public File getCfgFile(){
		return new File(cfgFilePath);
	}
	
	public String getDaAutenticareDirPath() {
		return daAutenticareDirPath;
	}
	
	private void setDaAutenticareDirPath(String daAutenticareDirPath) {
		if (StringUtils.isEmpty(daAutenticareDirPath)) {
			this.daAutenticareDirPath = app.getDocToBeAuthenticatedPath();
		} else {
			// The value goes through PathString.removeFileSeparetorAtEnd and then gets one
			// File.separator appended, so callers can concatenate file names directly.
			this.daAutenticareDirPath = PathString.removeFileSeparetorAtEnd(daAutenticareDirPath)+File.separator;
		}
	}
	
	public String getAutenticatiDirPath() {
		return autenticatiDirPath;
	}
	
	private void setAutenticatiDirPath(String autenticetiDirPath) {
		if (StringUtils.isEmpty(autenticetiDirPath)) {
			this.autenticatiDirPath =  app.getDocToBeSendPath();
		} else {
			this.autenticatiDirPath = PathString.removeFileSeparetorAtEnd(autenticetiDirPath)+File.separator;
		}
	}
	
	private void setEsitiDirPath(String esitiDirPath) {
		if (StringUtils.isEmpty(esitiDirPath)) {
			this.esitiDirPath = app.getDocResultPath();
		} else {
			this.esitiDirPath = PathString.removeFileSeparetorAtEnd(esitiDirPath)+File.separator;
		}
	}
	
	/**
	 * Nel caso il campo ARG4 sia vuoto forza il parametro
	 * 
	 * @return
	 */
	public String getEsitiDirPath() {
		
		// esitiDirPath stays null only when no ARG4 line was read, such as the empty ARG4 line
		// appended by setParamFromFileCfg; the default is then filled in here on first access.
		if (StringUtils.isEmpty(esitiDirPath)){
			esitiDirPath = app.getDocResultPath();
		}
		return esitiDirPath;
	}
	
	private void setMaxFile(String maxFile) {
		// An empty value gives 400; a non-numeric value such as "abc" makes parseInt throw
		// NumberFormatException.
		this.maxFile = StringUtils.isEmpty(maxFile) ?  DEFAULT_MAX_FILE : Integer.parseInt(maxFile);
	}
	
	public int getMaxFile() {
		return maxFile;
	}
	
	public int getTrasmissioneSperimentale() {
		return trasmissioneSperimentale;
	}
	
	public void setTrasmissioneSperimentale(String trasmissioneSperimentale) {
		this.trasmissioneSperimentale = StringUtils.isEmpty(trasmissioneSperimentale) ?  0 : Integer.parseInt(trasmissioneSperimentale);
	}

	public String getCertifDirPath() {
		return certifDirPath;
	}
	
	/**
	 * Nel caso il campo ARG3 sia vuoto forza il parametro
	 * 
	 * @param certifDirPath
	 */
	private void setCertifDirPath(String certifDirPath) {
		if (StringUtils.isEmpty(certifDirPath)) {
			this.certifDirPath = app.getCertificatoUtentePath();
		} else {
			this.certifDirPath = PathString.removeFileSeparetorAtEnd(certifDirPath)+ File.separator;
		}
	}
	
	public String getJrePath() {
		return jrePath;
	}
	
	public boolean isTrasmissioneSperimentale() {
		// For example, an ARG6 value of "1" or "2" returns true, and "0" or an empty value returns
		// false.
		return getTrasmissioneSperimentale() != 0;
	}

	/**
	 * Legge il file autenticaMF.cfg e ne estrapola i parametri
	 * 
	 * Se non presenti ARG4, ARG5 e ARG6 creo riga nel file e forzo i valori.
	 * 
	 * @throws IOException
	 */
	public void setParamFromFileCfg() throws IOException {

		BufferedReader in = null;
		String rigaCorrente;
		boolean isPresentArg4 = false;
		boolean isPresentArg5 = false;
		boolean isPresentArg6 = false;

		try {
			in = new BufferedReader(new FileReader(cfgFilePath));
			while ((rigaCorrente = in.readLine()) != null) {
				// Lines starting with "#" are comments and are skipped; later lines for the same
				// ARG overwrite earlier ones.
				if (!rigaCorrente.startsWith("#")) {

					if (rigaCorrente.startsWith("ARG1")) {
						// The value is everything after the first space, trimmed; a line with no
						// space gives indexOf -1, so the whole line, e.g. "ARG5", becomes the
						// value.
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1);
						setDaAutenticareDirPath(sTemp.trim());
					} else if (rigaCorrente.startsWith("ARG2")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1);
						setAutenticatiDirPath(sTemp.trim());

					} else if (rigaCorrente.startsWith("ARG3")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1);
						setCertifDirPath(sTemp.trim());

					} else if (rigaCorrente.startsWith("ARG4")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1);
						setEsitiDirPath(sTemp.trim());
						isPresentArg4 = true;
					} else if (rigaCorrente.startsWith("ARG5")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1);
						setMaxFile(sTemp.trim());
						isPresentArg5 = true;
					} else if (rigaCorrente.startsWith("ARG6")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ") + 1);
						setTrasmissioneSperimentale(sTemp.trim());
						isPresentArg6 = true;
					}
				}
			} 

			if (!isPresentArg4) {
				// Riga vuota: il valore di default viene applicato da getEsitiDirPath
				rigaCorrente = "\nARG4 ";
				Files.write(Paths.get(cfgFilePath), rigaCorrente.getBytes(), StandardOpenOption.APPEND);
			}
			if (!isPresentArg5) {
				rigaCorrente = "\nARG5 " + DEFAULT_MAX_FILE;
				Files.write(Paths.get(cfgFilePath), rigaCorrente.getBytes(), StandardOpenOption.APPEND);
				// Imposto il valore di default
				setMaxFile(null);
			}
			
			if (!isPresentArg6) {
				rigaCorrente = "\n## 0-trasmissione effettiva, 1-trasmissione sperimentale";
				rigaCorrente += "\n## Dato obbligatorio";
				rigaCorrente += "\nARG6 " + 0;
				Files.write(Paths.get(cfgFilePath), rigaCorrente.getBytes(), StandardOpenOption.APPEND);
				// Imposto il valore di default
				setTrasmissioneSperimentale(null);
			}
		} finally {
			if (in != null)
				in.close();
		}

	}

	/**
	 * Recupera il path della java utilizzata
	 * @throws IOException
	 */
	public void setParamFromFileRun() throws IOException{

		BufferedReader in = null;
		String rigaCorrente;
		
		try {
			Application app = Application.getInstance();
			 in = new BufferedReader(new FileReader(runFilePath));
			while ((rigaCorrente = in.readLine()) != null) {
				// Matches lines that begin with the platform's Java variable name; if several
				// match, the last one wins.
				if (rigaCorrente.startsWith(app.getSystemJavaVar())) {
					// The JRE path is the text after the first "=".
					jrePath = rigaCorrente.substring(rigaCorrente.indexOf("=") + 1);

					if (app.isWindows()){
						// On Windows, surrounding quotes are removed so the value is a plain path.
						jrePath = jrePath.replace("\"", "");
					}
					
					// A value still containing the "Inserire" placeholder text is treated as not
					// configured and becomes an empty string.
					if (jrePath.indexOf("Inserire") != -1) {
						jrePath = "";
					}
				}
			}
			
			
		}finally {
			if (in != null)
				in.close();
		}
		
	}

	public void updateJreInRunFile(String txt) throws IOException{

		FileUtil fu = new FileUtil(runFilePath);
		// Rewrites the Java variable line in the run script through FileUtil; the jrePath field
		// itself is not refreshed here.
		fu.updateField(app.getSystemJavaVar(), txt);
		
	}
	
	
	/**
	 * Aggiorna il file autenticaMF.cfg con i parametri passati da interfaccia grafica
	 * @param arg
	 * @throws IOException
	 */
	public void aggiornaFile(String[] arg) throws IOException {
		// Converto il file in stringa
		FileUtil.deleteFileSeparetorAtEnd(arg);
	    FileInputStream fstream = null;
		DataInputStream in = null;
	    BufferedWriter out = null;
	    
	    try {
			// The whole file is read into memory first, because the FileWriter below truncates the
			// file when it opens.
			fstream= new FileInputStream(getCfgFile().getAbsolutePath());
		    in = new DataInputStream(fstream);
		    
		    BufferedReader br = new BufferedReader(new InputStreamReader(in));
		    StringBuilder fileContent = new StringBuilder();
	      
		    String strLine;
		      
		    while ((strLine = br.readLine()) != null)   {
		    	if (strLine.startsWith("ARG1")) {
			          // The line starts with the key, so indexOf is 0 and only "ARG1" is kept
			          // before the new value, e.g. "ARG1 /old" with arg[0] "/new" becomes "ARG1
			          // /new".
			          strLine = strLine.substring(0,strLine.indexOf("ARG1")+4);
			          strLine += " "+arg[0];
			    }
		    	if (strLine.startsWith("ARG2")) {
			          strLine = strLine.substring(0,strLine.indexOf("ARG2")+4);
			          strLine += " "+arg[1];
			    }
		    	if (strLine.startsWith("ARG3")) {
			          strLine = strLine.substring(0,strLine.indexOf("ARG3")+4);
			          strLine += " "+arg[2];
			    }
			    
		    	if (strLine.startsWith("ARG4")) {
				          strLine = strLine.substring(0,strLine.indexOf("ARG4")+4);
				          strLine += " "+arg[3];
				    }
		    	
		    	// arg must have at least five entries: arg[0]–arg[3] go to ARG1–ARG4, and arg[4]
		    	// goes to ARG6; ARG5 and all other lines are copied unchanged.
		    	if (strLine.startsWith("ARG6")) {
			          strLine = strLine.substring(0,strLine.indexOf("ARG6")+4);
			          strLine += " "+arg[4];
			    }
			    						
		    	fileContent.append(strLine);
		    	// Every line is rewritten with the system line separator, so the file's original
		    	// line endings are replaced.
		    	fileContent.append(System.getProperty("line.separator"));
		    }
		    
		    FileWriter fstreamWrite = new FileWriter(getCfgFile().getAbsolutePath());
		    out = new BufferedWriter(fstreamWrite);
		    out.write(fileContent.toString());
		} finally{
			  if (fstream != null){
				  fstream.close(); 
			  }
			  if(out != null){
				  out.flush();
				  out.close(); 
			  }
			  if(in != null){
				  in.close();
			  }
		}
	}
	
	/**
	 * Controlla se i valori chiave (ARG1, ARG2, ARG3) sono presenti
	 * 
	 * @return  boolean
	 */
	public boolean isCorrectParameters(){
		boolean ret = true;
		int contatore = 0;
		String rigaCheLegge = "";
		BufferedReader in = null;
		
		try {
			in = new BufferedReader(new FileReader(getCfgFile().getAbsolutePath()));
			rigaCheLegge = in.readLine();
			if (rigaCheLegge != null) {
				while (rigaCheLegge != null) {
					if (!rigaCheLegge.startsWith("#")) {
						if (rigaCheLegge.startsWith("ARG1")) {
							// A trimmed length above 5 means there is at least one character after
							// "ARGn "; "ARG1 " trims to "ARG1" (length 4) and is not counted,
							// while "ARG1 /in" (length 8) is.
							if (rigaCheLegge.trim().length() > 5) {
								contatore++;
							}
						}
						if (rigaCheLegge.startsWith("ARG2")) {
							if (rigaCheLegge.trim().length() > 5) {
								contatore++;
							}
						}
						if (rigaCheLegge.startsWith("ARG3")) {
							if (rigaCheLegge.trim().length() > 5) {
								contatore++;

							}
						}
					}
					rigaCheLegge = in.readLine();
				}
			} else {
				ret = false;
			}
			// The counter must be exactly 3, so an empty file, a missing key, or an empty value
			// all give false.
			if (contatore != 3) {
				ret = false;
			}
			in.close();
		} catch (IOException ioe) {
			// A missing or unreadable cfg file is reported as incorrect parameters instead of an
			// exception.
			ret = false;
		}
		
		return ret;
	}
	
	/**
	 * Stampa in console i parametri
	 * 
	 * @param logger
	 */
	public void logParam(LogUtil logger){
		// The paths are printed without their trailing separator; certifDirPath is logged last
		// although it is ARG3.
		logger.logln("cartella file da autenticare (ARG1): " + PathString.removeFileSeparetorAtEnd(daAutenticareDirPath));				
		logger.logln("cartella file autenticati (ARG2): " + PathString.removeFileSeparetorAtEnd(autenticatiDirPath));
		logger.logln("cartella esiti (ARG4): " + PathString.removeFileSeparetorAtEnd(esitiDirPath));
		logger.logln("cartella certificati (ARG3): "+ PathString.removeFileSeparetorAtEnd(certifDirPath));
	}
}
