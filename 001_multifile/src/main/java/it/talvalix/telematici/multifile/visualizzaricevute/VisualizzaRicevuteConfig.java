/*
 * Loads and maintains the settings of the receipt viewer, kept as "ARGn value" lines in a cfg
 * file, plus the Java runtime path taken from the platform's launch script. The constructor
 * resolves both file paths through Application and reads the cfg first, then the run file. Each
 * setter normalises its value and falls back to an Application directory when the value is empty.
 * aggiornaFile rewrites the cfg with new values, isCorrectParameters counts how many entries are
 * filled, and logParam reports the first four through a LogUtil.
 */
package it.talvalix.telematici.multifile.visualizzaricevute;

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

/**
 * Classe per la gestione della configurazione del progetto
 * VisualizzaRicevute e dei parametri in esso utilizzati
 */
public class VisualizzaRicevuteConfig {

	public static final String NOME_FILE_CFG 		= "visualizzaMF.cfg";
	public static final String NOME_FILE_RUN_WINDOWS= "runVisualizzaRicevute.bat";
	public static final String NOME_FILE_RUN_LINUX	= "runVisualizzaRicevute.sh";
    //Valore di default del numero di file massimo che puo' contenere un lotto di ricevute elaborate 
	public static final int DEFAULT_MAX_FILE	= 400; 	
	
	private String runFileName;
	private String cfgFilePath;
	private String runFilePath;
	
	/**
	 * Once set through their setters, non-empty directory values end with exactly one file
	 * separator.
	 */
	private String elaborateDirPath;
	private String pdfDirPath;
	private String esitiDirPath;
	private String tipoOperazione;
	private int    maxFile;
	/**
	 * Unlike the directory fields, this value is stored without a trailing separator.
	 */
	private String pathRicevuta;
	/**
	 * Empty when the launch script still holds its placeholder text, and null when no matching
	 * line was found.
	 */
	private String jrePath;

	Application app = Application.getInstance();
	
    private String codFiscRicevuta;
	private String protRicevuta;
	private String progrRicevuta;
	private String progrRecordRicevuta;
	
    /**
     * Throws IOException if either file cannot be read, for example when the cfg is missing.
     */
    public VisualizzaRicevuteConfig() throws IOException {
    	runFileName = (app.isWindows()) ? NOME_FILE_RUN_WINDOWS : NOME_FILE_RUN_LINUX;
		cfgFilePath = app.getCfgPath()+NOME_FILE_CFG;
		runFilePath = app.getProgPath()+runFileName;
        setParamFromFileCfg();
        setParamFromFileRun();
    }
    /**
	 * Ritorna un File di riferimento al cfg 
	 * @return Ritorna un File di riferimento al cfg 
	 */
	public File getCfgFile(){
		// Builds a new File on every call, and nothing is cached.
		return new File(cfgFilePath);
	}
	public File getRunFile(){
		return new File(runFilePath);
	}
	public String getJrePath(){
		return jrePath;
	}
		
	//ARG2
	public String getPdfDirPath() {
        return pdfDirPath;
    }
	private void setPdfDirPath(String pdfDirPath) {
		// An empty or null value falls back to the application's PDF receipt directory. Otherwise
		// any trailing separator is removed and exactly one is added, so "out/" and "out" both end
		// as "out" plus the separator.
		if(StringUtils.isEmpty(pdfDirPath))
			this.pdfDirPath = app.getDocReceiptPdfPath();
		else
			this.pdfDirPath = PathString.removeFileSeparetorAtEnd(pdfDirPath) + File.separator;
    }
	
	//ARG1
	public String getElaborateDirPath() {
	        return elaborateDirPath;
	}
	private void setElaborateDirPath(String elaborateDirPath) {
		if(StringUtils.isEmpty(elaborateDirPath))
			this.elaborateDirPath = app.getDocReceiptProcessedPath();
		else
			this.elaborateDirPath = PathString.removeFileSeparetorAtEnd(elaborateDirPath) + File.separator;
	}
	//ARG9
	private void setMaxFile(String maxFile) {
		// A missing or empty value gives 400. A non-numeric value makes parseInt throw
		// NumberFormatException, which escapes setParamFromFileCfg.
		this.maxFile = StringUtils.isEmpty(maxFile) ? DEFAULT_MAX_FILE : Integer.parseInt(maxFile);
	}
	public int getMaxFile() {
	        return maxFile;
	}
	
	//ARG4
	public String getTipoOperazione() {
        return tipoOperazione;
    }
	
	//ARG6
	public String getCodFiscRicevuta() {
		return codFiscRicevuta;
	}
	//ARG7
	public String getProtRicevuta() {
		return protRicevuta;
	}
	//ARG8
	public String getProgrRicevuta() {
		return progrRicevuta;
	}
	//ARG10
	public String getProgrRecordRicevuta() {
		return progrRecordRicevuta;
	}
	
	//ARG5
	private void setPathRicevutaSingola(String pathRicevuta) {
		if(StringUtils.isEmpty(pathRicevuta))
			this.pathRicevuta = app.getDocResultPath();
		else
			this.pathRicevuta = PathString.removeFileSeparetorAtEnd(pathRicevuta) ;
	}	
	public String getPathRicevutaSingola() {
		// Applies the fallback again on read, so a path is returned even when the cfg had no ARG5
		// line.
		if(StringUtils.isEmpty(pathRicevuta))
			pathRicevuta = app.getDocResultPath();
		return pathRicevuta;
	}	

	//ARG3
	private void setEsitiDirPath(String esitiDirPath) {
		if(StringUtils.isEmpty(esitiDirPath))
			this.esitiDirPath = app.getDocResultPath();
		else
			this.esitiDirPath = PathString.removeFileSeparetorAtEnd(esitiDirPath) + File.separator;
	}	
	public String getEsitiDirPath() {
		// Same lazy fallback, for a cfg without an ARG3 line.
		if(StringUtils.isEmpty(esitiDirPath))
			esitiDirPath = app.getDocResultPath();
		return esitiDirPath;
	}	
	
	/**
	 * Reads the cfg line by line, skips lines starting with '#', and routes each key to its field;
	 * if a key appears twice, the later value wins. Afterwards it appends the ARG9 and ARG10 lines
	 * when they were missing, so later rewrites by aggiornaFile find them.
	 */
	public void setParamFromFileCfg() throws IOException {
        BufferedReader in = null;
        boolean isPresentArg9 = false;
        boolean isPresentArg10 = false;

        try {
            in = new BufferedReader(new FileReader(cfgFilePath));
            String rigaCorrente=null;
            
            while ((rigaCorrente = in.readLine()) != null) {

                if(rigaCorrente.startsWith("#"))
                    continue;

                // The trailing space keeps "ARG10" lines out of this branch. They match none of
                // the later prefixes until the ARG10 check, which comes last.
                if (rigaCorrente.startsWith("ARG1 ")) {
                    setElaborateDirPath(readLineValue(rigaCorrente));
                    continue;
                }
                if (rigaCorrente.startsWith("ARG2")) {
                    setPdfDirPath(readLineValue(rigaCorrente));
                    continue;
                }
                if (rigaCorrente.startsWith("ARG3")) {
                    setEsitiDirPath(readLineValue(rigaCorrente));
                    continue;
                }
                if (rigaCorrente.startsWith("ARG4")) {
                    tipoOperazione = readLineValue(rigaCorrente);
                    continue;
                }
                if (rigaCorrente.startsWith("ARG5")) {
                    setPathRicevutaSingola(readLineValue(rigaCorrente));
                    continue;
                }
				if(rigaCorrente.startsWith("ARG6")){
					codFiscRicevuta= readLineValue(rigaCorrente);
                    continue;
                }
				if(rigaCorrente.startsWith("ARG7")){
					protRicevuta = readLineValue(rigaCorrente);
                    continue;
                }
				if(rigaCorrente.startsWith("ARG8")){
					progrRicevuta = readLineValue(rigaCorrente);
                    continue;
                }
				if(rigaCorrente.startsWith("ARG9")){
                    setMaxFile(readLineValue(rigaCorrente));
                    isPresentArg9 = true;
                    continue;
				}
				if(rigaCorrente.startsWith("ARG10")){
                    progrRecordRicevuta = readLineValue(rigaCorrente);
                    isPresentArg10 = true;                    
				}
            }
			// Example: a cfg with no ARG9 line gets "ARG9 400" appended on a new line, and maxFile
			// becomes 400.
			if(!isPresentArg9) {
				String arg9 = "\nARG9 "+DEFAULT_MAX_FILE;
				Files.write(Paths.get(cfgFilePath), arg9.getBytes(), StandardOpenOption.APPEND);
				setMaxFile(null);
			}
			// The key is appended with no value, so the next read yields an empty string, while
			// this run leaves the field null.
			if(!isPresentArg10) {
				String arg10 = "\nARG10 ";
				Files.write(Paths.get(cfgFilePath), arg10.getBytes(), StandardOpenOption.APPEND);
				progrRecordRicevuta=null;
			}

        } finally {
            if (in != null) 
                in.close();
        }
    }
    /**
     * Scans the whole launch script. Each line starting with the Application's Java variable name
     * sets jrePath to the text after the first '=', so the last such line wins.
     */
    public void setParamFromFileRun() throws IOException {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(runFilePath));
            String rigaCorrente = in.readLine();
            Application app = Application.getInstance();
            while (rigaCorrente != null) { 
                if (rigaCorrente.startsWith(app.getSystemJavaVar())) { 
                    jrePath = rigaCorrente.substring(rigaCorrente.indexOf("=")+1);
                    // Double quotes are stripped only on Windows.
                    if(app.isWindows())
                        jrePath = jrePath.replace("\"", "");
                    
                    // A value that still contains "Inserire" is treated as not configured and
                    // becomes empty.
                    if(jrePath.indexOf("Inserire")!=-1)
                        jrePath="";
                }
                rigaCorrente = in.readLine();
            }
        } finally {
            if (in != null) 
                in.close();
        }
    }
    
    /**
     * FileUtil rewrites the Java variable line. jrePath in memory changes only when
     * setParamFromFileRun runs again.
     */
    public void updateJreInRunFile(String txt) throws IOException{
    	FileUtil fu = new FileUtil(runFilePath);
    	fu.updateField(app.getSystemJavaVar(), txt);
    }
    
    /**
     * Expects at least nine values: arg[0] to arg[7] replace ARG1 to ARG8, and arg[8] replaces
     * ARG10, while ARG9 is written back with its current value. The caller's array is changed in
     * place.
     */
    public void aggiornaFile(String[] arg) throws IOException {
    	    // Oggetti usati per la lettura del file originale
            FileInputStream  fstream = null;
            DataInputStream in = null;
            // Oggetto usato per la scrittura del nuovo file
            BufferedWriter out=null;

            String reg = null;
            // The regex matches one separator at the very end: a backslash on Windows, a slash
            // elsewhere. A value ending in two separators keeps one.
            if(app.isWindows())
                reg = "\\\\$";
            else
                reg = "\\/$";

            for(int i=0; i< arg.length; i++) {
                arg[i] = arg[i].replaceAll(reg, "");
            }

            try {
                // Apro lo stream per la lettura
                fstream = new FileInputStream(this.getCfgFile().getAbsolutePath());
                in = new DataInputStream(fstream);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuilder fileContent = new StringBuilder();
                String strLine;
                // Leggo una riga per volta e se è quella che devo cambiare, inserisco una nuova riga, altrimenti stampo la vecchia
                while ((strLine = br.readLine()) != null)   {
                    // Each key starts its line, so the substring keeps only the key, e.g. "ARG2
                    // old" with arg[1] "new" becomes "ARG2 new". Comments and other lines are
                    // copied unchanged.
                    if(strLine.startsWith("ARG1 ")) {
                        strLine = strLine.substring(0, strLine.indexOf("ARG1")+4);
                        strLine += " " + arg[0];
                    }
                    if(strLine.startsWith("ARG2")) {
                        strLine = strLine.substring(0, strLine.indexOf("ARG2")+4);
                        strLine += " " + arg[1];
                    }
                    if(strLine.startsWith("ARG3")) {
                        strLine = strLine.substring(0, strLine.indexOf("ARG3")+4);
                        strLine += " " + arg[2];
                    }
                    if(strLine.startsWith("ARG4")) {
                        strLine = strLine.substring(0, strLine.indexOf("ARG4")+4);
                        strLine += " " + arg[3];
                    }
                    if(strLine.startsWith("ARG5")) {
                        strLine = strLine.substring(0, strLine.indexOf("ARG5")+4);
                        strLine += " " + arg[4];
                    }
                    if(strLine.startsWith("ARG6")){
                        strLine = strLine.substring(0, strLine.indexOf("ARG6")+4);
                        strLine += " " + arg[5];
                    }
                    if(strLine.startsWith("ARG7")){
                        strLine = strLine.substring(0, strLine.indexOf("ARG7")+4);
                        strLine += " " + arg[6];
                    }
                    if(strLine.startsWith("ARG8")){
                        strLine = strLine.substring(0, strLine.indexOf("ARG8")+4);
                        strLine += " " + arg[7];
                    }
                    if(strLine.startsWith("ARG9")){
                        String maxFile = readLineValue(strLine);
                        strLine = strLine.substring(0, strLine.indexOf("ARG9")+4);
                        strLine += " " + maxFile;
                    }
                    if(strLine.startsWith("ARG10")){
                        // Keeps five characters because this key is five characters long.
                        strLine = strLine.substring(0, strLine.indexOf("ARG10")+5);
                        strLine += " " + arg[8];
                    }
                    fileContent.append(strLine);
                    fileContent.append(System.getProperty("line.separator"));
                }
                // The whole cfg is already in memory before this point, which matters because
                // FileWriter truncates the file on opening.
                FileWriter fstreamWrite = new FileWriter(this.getCfgFile().getAbsolutePath());
                out = new BufferedWriter(fstreamWrite);
                out.write(fileContent.toString());

            } finally {
                  //Close the streams
                  if (fstream != null)
                      fstream.close();
                  if (out != null) {
                      out.flush();
                      out.close();
                  }
                  if (in != null)
                      in.close();
            }
    }

    /**
     * Counts the ARG1 to ARG8 lines that carry a value, meaning the trimmed line is longer than
     * five characters ("ARGn " plus at least one). The count must be exactly 4, or 8 when the ARG4
     * line contains "RS". Example: ARG1 to ARG4 filled with a non-RS ARG4 gives 4 and true; also
     * filling ARG6 gives 5 and false. An empty file or any read error gives false.
     */
    public boolean isCorrectParameters() {
        boolean ret = true;
        int contatore = 0;
        int limite = 4;
        String rigaCheLegge = "";
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(this.getCfgFile().getAbsolutePath()));
            // Apro lo stream per la lettura
            rigaCheLegge = in.readLine();
            if(rigaCheLegge != null) {
                while (rigaCheLegge != null) {
                    if(rigaCheLegge.startsWith("#"))
                        ;
                    else {
                        if(rigaCheLegge.startsWith("ARG1 ")){
                            if(rigaCheLegge.trim().length() > 5)
                                contatore++;
                        }
                        if(rigaCheLegge.startsWith("ARG2")){
                            if(rigaCheLegge.trim().length() > 5)
                                contatore++;
                        }

                        if(rigaCheLegge.startsWith("ARG3")){
                            if(rigaCheLegge.trim().length() > 5)
                                contatore++;
                        }

                        if(rigaCheLegge.startsWith("ARG4")){
                            if(rigaCheLegge.trim().length() > 5) {
                                contatore++;
                            }
                            if(rigaCheLegge.contains("RS")){
                                limite = 8;
                            }
                        }

                        if(rigaCheLegge.startsWith("ARG5")) {
                            if(rigaCheLegge.trim().length() > 5)
                                contatore++;
                        }

                        if(rigaCheLegge.startsWith("ARG6")){ 
                            if(rigaCheLegge.trim().length() > 5)
                                contatore++;
                        }
                        if(rigaCheLegge.startsWith("ARG7")){ 
                            if(rigaCheLegge.trim().length() > 5)
                                contatore++;
                        }
                        if(rigaCheLegge.startsWith("ARG8")){ 
                            if(rigaCheLegge.trim().length() > 5)
                                contatore++;
                        }
                    }
                    rigaCheLegge= in.readLine();
                }
                if(contatore!=limite) {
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
     * Logs ARG1 to ARG4 with logln, each on a new line and without its trailing separator.
     */
    public void logParam(LogUtil logger){
            logger.logln("cartella ricevute elaborate (ARG1): "+PathString.removeFileSeparetorAtEnd(elaborateDirPath));
            logger.logln("cartella ricevute in pdf (ARG2): "+PathString.removeFileSeparetorAtEnd(pdfDirPath));
            logger.logln("cartella certificati (ARG3): "+ PathString.removeFileSeparetorAtEnd(esitiDirPath));
            logger.logln("scelta del tipo di operazione (ARG4): "+PathString.removeFileSeparetorAtEnd(tipoOperazione));
    }
    /**
     * Returns the trimmed text after the first space, so "ARG10 " yields "". With no space,
     * indexOf gives -1 and the whole line comes back, e.g. "ARG4" yields "ARG4".
     */
    public String readLineValue(String line) {
        return line.substring(line.indexOf(" ")+1).trim();
    }
}
