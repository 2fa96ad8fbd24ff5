/*
 * Loads the receipt-opening settings from a cfg file with ARG1–ARG5 lines and reads the JRE path
 * from the run script. The constructor picks the run script by operating system, builds both file
 * paths from the Application singleton, then reads the cfg file and the run script in that order.
 * Reading the cfg file also appends an ARG4 or ARG5 line to it when either is missing.
 * aggiornaFile rewrites the ARG1–ARG4 values in place, and isCorrectParameters checks that
 * ARG1–ARG3 carry values.
 */
package it.talvalix.telematici.multifile.apriricevute;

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

public class ApriRicevuteConfig {
	public static final String NOME_FILE_CFG = "apriMF.cfg";

	public static final String NOME_FILE_RUN_WINDOWS = "runRicevute.bat";
	public static final String NOME_FILE_RUN_LINUX = "runRicevute.sh";
	/**
	 * Used when ARG5 is empty or absent, and written into the cfg file when ARG5 is missing.
	 */
	public static final int DEFAULT_MAX_FILE = 400;

	private String runFileName;
	private String cfgFilePath;
	private String runFilePath;
	private String daElaborareDirPath;
	private String elaborateDirPath;
	private String esitiDirPath;
	private String certifDirPath;
	private int maxFile;
	private String jrePath;

	/**
	 * Field initializers run before the constructor body, so app is ready when the paths are built
	 * below.
	 */
	Application app = Application.getInstance();

	/**
	 * Both paths must be set before the two readers run, because they open cfgFilePath and
	 * runFilePath; a missing file surfaces as an IOException from FileReader.
	 */
	public ApriRicevuteConfig() throws IOException {
		runFileName = app.isWindows() ? NOME_FILE_RUN_WINDOWS : NOME_FILE_RUN_LINUX;
		cfgFilePath = app.getCfgPath() + NOME_FILE_CFG;
		runFilePath = app.getProgPath() + runFileName;
		setParamFromFileCfg();
		setParamFromFileRun();
	}

	public File getCfgFile() {
		return new File(cfgFilePath);
	}


	public File getRunFile() {
		return new File(runFilePath);
	}


	public String getJrePath() {
		return jrePath;
	}


	public String getDaElaborareDirPath() {
		return daElaborareDirPath;
	}

	/**
	 * An empty value falls back to the Application default; otherwise the trailing separator is
	 * normalised before one File.separator is appended.
	 */
	private void setDaElaborareDirPath(String daElaborareDirPath) {
		if(StringUtils.isEmpty(daElaborareDirPath))
			this.daElaborareDirPath = app.getDocReceiptToBeProcessPath();
		else
			this.daElaborareDirPath = PathString.removeFileSeparetorAtEnd(daElaborareDirPath) + File.separator;

	}

	public String getElaborateDirPath() {
		return elaborateDirPath;
	}

	private void setElaborateDirPath(String elaborateDirPath) {
		if(StringUtils.isEmpty(elaborateDirPath))
			this.elaborateDirPath = app.getDocReceiptProcessedPath();
		else
			this.elaborateDirPath = PathString.removeFileSeparetorAtEnd(elaborateDirPath) + File.separator;
	}

	/**
	 * Null or "" gives DEFAULT_MAX_FILE; any non-numeric text such as "abc" makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	private void setMaxFile(String maxFile){
		if(StringUtils.isEmpty(maxFile))
			this.maxFile = DEFAULT_MAX_FILE;
		else
			this.maxFile = Integer.parseInt(maxFile);
	}

	public int getMaxFile(){
		return maxFile;
	}

	public String getCertifDirPath() {
		return certifDirPath;
	}

	private void setCertifDirPath(String certifDirPath) {
		if(StringUtils.isEmpty(certifDirPath))
			this.certifDirPath = app.getCertificatoUtentePath();
		else
			this.certifDirPath = PathString.removeFileSeparetorAtEnd(certifDirPath) + File.separator;
	}
	private void setEsitiDirPath(String esitiDirPath) {
		if(StringUtils.isEmpty(esitiDirPath))
			this.esitiDirPath = app.getDocResultPath();
		else
			this.esitiDirPath = PathString.removeFileSeparetorAtEnd(esitiDirPath) + File.separator;

	}

	/**
	 * If the cfg file had no ARG4 line, setEsitiDirPath was never called and the field is still
	 * null, so the default is filled in lazily here.
	 */
	public String getEsitiDirPath() {
		if(StringUtils.isEmpty(esitiDirPath))
			esitiDirPath=app.getDocResultPath();
		return esitiDirPath;
	}

	/**
	 * Only lines not starting with "#" are parsed, and each value is the trimmed text after the
	 * first space; a key that appears twice keeps its last value. Keys that are absent leave their
	 * field unset, except ARG5, which is set to the default.
	 */
	public void setParamFromFileCfg() throws IOException {

		BufferedReader in=null;
		boolean isPresentArg4 = false;
		boolean isPresentArg5 = false;

		try {
			String rigaCorrente;

			//apre il file
			in = new BufferedReader(new FileReader(cfgFilePath));
			//Estrae le righe da ARG1 a ARG5
			while((rigaCorrente=in.readLine())!=null) {
				// The if/else chain below has no braces and is the single statement governed by
				// this comment-line check.
				if(!rigaCorrente.startsWith("#"))
					if(rigaCorrente.startsWith("ARG1")) {
						// For example, "ARG1  C:\ricevute " gives sTemp = "C:\ricevute".
						String sTemp=rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
						setDaElaborareDirPath(sTemp);
					}
					else if(rigaCorrente.startsWith("ARG2")){
						String sTemp=rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
						setElaborateDirPath(sTemp);
					}
					else if(rigaCorrente.startsWith("ARG3")){
						String sTemp=rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
						setCertifDirPath(sTemp);
					}
					else if(rigaCorrente.startsWith("ARG4")){
						String sTemp=rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
						setEsitiDirPath(sTemp);
						isPresentArg4=true;
					}
					else if(rigaCorrente.startsWith("ARG5")){
						/* il parametro arg5 permette di definire il massimo numero di file che puo' essere
						 * preso in carico ogni volta che si seleziona il pulsante "Apri Ricevute" */
						String sTemp=rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
						setMaxFile(sTemp);
						isPresentArg5=true;
					}
			}

			//se il parametro arg4 non e' presente lo inserisce vuoto nel file
			if(!isPresentArg4)
				Files.write(Paths.get(cfgFilePath), "\nARG4 ".getBytes(),StandardOpenOption.APPEND);
			//se il parametro arg5 non e' presente lo inserisce nel file
			if(!isPresentArg5) {
				String arg5="\nARG5 "+DEFAULT_MAX_FILE;
				Files.write(Paths.get(cfgFilePath), arg5.getBytes(),StandardOpenOption.APPEND);
				setMaxFile(null);
			}
		}
		finally {
			//chiude il file
			if(in!=null)
				in.close();
		}
	}

	/**
	 * Scans the whole run script; the last line starting with the system Java variable decides
	 * jrePath, which stays null if no line matches.
	 */
	public void setParamFromFileRun() throws IOException{
		BufferedReader in=null;
		try {
			String rigaCorrente;
			//apre il file
			in = new BufferedReader(new FileReader(runFilePath));
			//Legge tutte le righe sino alla fine
			rigaCorrente=in.readLine();
			Application app = Application.getInstance();

			while(rigaCorrente!=null) {
				if(rigaCorrente.startsWith(app.getSystemJavaVar())){
					// For a line like VAR="C:\jre", the text after the first '=' is "\"C:\jre\"",
					// which becomes C:\jre on Windows once the quotes are removed.
					jrePath=rigaCorrente.substring(rigaCorrente.indexOf("=")+1);
					//Il path e' circondato da virgolette
					if(app.isWindows())
						jrePath = jrePath.replace("\"", "");
					// A placeholder value containing "Inserire" is treated as no path and stored
					// as an empty string.
					if(jrePath.indexOf("Inserire")!=-1)
						jrePath="";
				}
				rigaCorrente=in.readLine();
			}
		}
		finally {
			//chiude il file
			if(in!=null)
				in.close();
		}
	}

	/**
	 * Only the run script on disk changes; jrePath keeps its old value until setParamFromFileRun
	 * is called again.
	 */
	public void updateJreInRunFile(String txt) throws IOException{
		FileUtil fu = new FileUtil(runFilePath);
		fu.updateField(app.getSystemJavaVar(), txt);
	}

	/**
	 * arg needs at least four elements, in ARG1–ARG4 order. Each value loses one trailing
	 * separator, then every line starting with ARGn is rebuilt as the key, a space and the new
	 * value. All other lines are kept, and the file is rewritten with the platform line separator.
	 * The fields of this object are not reloaded.
	 */
	public void aggiornaFile(String[] arg) throws IOException {
		if(app.isWindows())	{
			// The regex matches a single backslash at the end, so "C:\in\" becomes "C:\in"; a
			// doubled trailing backslash loses only one.
			arg[0] = arg[0].replaceAll("\\\\$", "");
			arg[1] = arg[1].replaceAll("\\\\$", "");
			arg[2] = arg[2].replaceAll("\\\\$", "");
			arg[3] = arg[3].replaceAll("\\\\$", "");
		}
		else	{
			arg[0] = arg[0].replaceAll("\\/$", "");
			arg[1] = arg[1].replaceAll("\\/$", "");
			arg[2] = arg[2].replaceAll("\\/$", "");
			arg[3] = arg[3].replaceAll("\\/$", "");
		}

		FileInputStream fstream = null;
		DataInputStream in = null;
		BufferedWriter out=null;

		try{
			// Apriamo il file
			fstream = new FileInputStream(getCfgFile().getAbsolutePath());
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			StringBuilder fileContent=new StringBuilder();
			//Leggiamo il file riga per riga
			while ((strLine = br.readLine()) != null) {
				if(strLine.startsWith("ARG1")){
					// startsWith guarantees indexOf returns 0, so this keeps just "ARG1" and drops
					// the old value.
					strLine=strLine.substring(0, strLine.indexOf("ARG1")+4);
					strLine += " "+arg[0];
				}
				if(strLine.startsWith("ARG2")){
					strLine=strLine.substring(0, strLine.indexOf("ARG2")+4);
					strLine += " "+arg[1];
				}
				if(strLine.startsWith("ARG3")){
					strLine=strLine.substring(0, strLine.indexOf("ARG3")+4);
					strLine += " "+arg[2];
				}
				if(strLine.startsWith("ARG4")){
					strLine=strLine.substring(0, strLine.indexOf("ARG4")+4);
					strLine += " "+arg[3];
				}
				fileContent.append(strLine);
				fileContent.append(System.getProperty("line.separator"));
			}
			// The whole file is already held in fileContent, because FileWriter truncates it on
			// opening.
			FileWriter fstreamWrite = new FileWriter(getCfgFile().getAbsolutePath());
			out = new BufferedWriter(fstreamWrite);
			out.write(fileContent.toString());
		}
		finally{
			fstream.close();
			out.flush();
			out.close();
			in.close();
		}
	}
	/**
	 * Counts non-comment ARG1–ARG3 lines whose trimmed length is over 5, that is, ones with at
	 * least one character after "ARGn ". For example, "ARG1 x" counts and "ARG1 " does not. The
	 * result is true only for exactly three such lines, so a repeated key also fails. An empty
	 * file or an IOException gives false.
	 */
	public boolean isCorrectParameters() {
		boolean ret = true;
		int contatore=0;
		BufferedReader in=null;
		String rigaCheLegge="";
		try {
			//apre il file
			in = new BufferedReader(new FileReader(getCfgFile().getAbsolutePath()));
			rigaCheLegge = in.readLine();
			if (rigaCheLegge != null) {
				while(rigaCheLegge!=null) {
					if(!(rigaCheLegge).startsWith("#")){
						if(rigaCheLegge.startsWith("ARG1"))
							if((rigaCheLegge.trim().length())>5)
								contatore++;
						if(rigaCheLegge.startsWith("ARG2"))
							if((rigaCheLegge.trim().length())>5)
								contatore++;
						if(rigaCheLegge.startsWith("ARG3"))
							if((rigaCheLegge.trim().length())>5)
								contatore++;
					}
					rigaCheLegge=in.readLine();
				}
				if(contatore!=3) {
					ret = false;
				}

			} else {
				ret = false;
			}
			in.close();
		} catch (IOException ioe) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Scrive sul logger i parametri di apriricevute
	 *
	 * @param logger
	 */
	public void logParam(LogUtil logger) {
		// The trailing separator is stripped for display. The ARG4 line reads the esitiDirPath
		// field directly, so the getEsitiDirPath fallback is not applied here.
		logger.logln("cartella ricevute da elaborare (ARG1): " + PathString.removeFileSeparetorAtEnd(daElaborareDirPath));
		logger.logln("cartella ricevute elaborate (ARG2): " + PathString.removeFileSeparetorAtEnd(elaborateDirPath));
		logger.logln("cartella esiti (ARG4): " + PathString.removeFileSeparetorAtEnd(esitiDirPath));
		logger.logln("cartella certificati (ARG3): " + PathString.removeFileSeparetorAtEnd(certifDirPath));
	}
}
