/*
 * Loads the signing settings from two text files and can write changes back to them. The
 * constructor picks the platform's run script, builds both file paths from the Application
 * singleton, then reads the cfg file for the ARG1–ARG5 values and the run script for the JRE path.
 * Each folder setter falls back to an Application default when its value is empty, and otherwise
 * stores the path ending in File.separator. aggiornaFile and updateJreInRunFile rewrite the files
 * on disk but do not refresh the fields already loaded, and isCorrectParameters rereads the cfg
 * file on its own.
 */
package it.talvalix.telematici.multifile.firma;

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

public class FirmaConfig {

    /**
     * Resolved against app.getCfgPath(), while the run scripts are resolved against
     * app.getProgPath().
     */
    public static final String NOME_FILE_CFG = "firmaMF.cfg";
    public static final String NOME_FILE_RUN_WINDOWS  = "runFirma.bat";
    public static final String NOME_FILE_RUN_LINUX = "runFirma.sh";
    public static final int DEFAULT_MAX_FILE = 400;

    private String runFileName;
    private String cfgFilePath;
    private String runFilePath;
    private boolean isWindows;
    private String daFirmareDirPath;
    private String firmatiDirPath;
    private String esitiDirPath;
    private String certifDirPath;
    /**
     * Only ever 0 before setParamFromFileCfg runs, which sets it from ARG5 or to DEFAULT_MAX_FILE.
     */
    private int maxFile;
    private String jrePath;

    private Application app = Application.getInstance();

    /**
     * The paths must be set before the two reads, which open them; a missing or unreadable file
     * makes construction fail with IOException.
     */
    public FirmaConfig() throws IOException {
        isWindows = app.isWindows();
        runFileName = isWindows ? NOME_FILE_RUN_WINDOWS : NOME_FILE_RUN_LINUX;
        cfgFilePath = app.getCfgPath() + NOME_FILE_CFG;
        runFilePath = app.getProgPath() + runFileName;
        setParamFromFileCfg();
        setParamFromFileRun();
    }

    public File getRunFile() {
        return new File(runFilePath);
    }

    public File getCfgFile() {
        return new File(cfgFilePath);
    }

    public String getDaFirmareDirPath() {
        return daFirmareDirPath;
    }

    private void setDaFirmareDirPath(String daFirmareDirPath) {
        // An empty value, including the bare "ARG1 " line, falls back to the Application default;
        // any other value gets File.separator appended after PathString.removeFileSeparetorAtEnd.
        if(StringUtils.isEmpty(daFirmareDirPath))
            this.daFirmareDirPath = app.getDocUnsignedPath();
        else
            this.daFirmareDirPath = PathString.removeFileSeparetorAtEnd(daFirmareDirPath) + File.separator;
    }

    public String getFirmatiDirPath() {
        return firmatiDirPath;
    }

    private void setFirmatiDirPath(String firmatiDirPath) {
        if(StringUtils.isEmpty(firmatiDirPath))
            this.firmatiDirPath = app.getDocSignedPath();
        else
            this.firmatiDirPath = PathString.removeFileSeparetorAtEnd(firmatiDirPath) + File.separator;
    }

    private void setEsitiDirPath(String esitiDirPath) {
        if(StringUtils.isEmpty(esitiDirPath))
            this.esitiDirPath = app.getDocResultPath();
        else
            this.esitiDirPath = PathString.removeFileSeparetorAtEnd(esitiDirPath) + File.separator;
    }

    /**
     * Stays null when the cfg file had no ARG4 line, since the setter is never called then; the
     * getter fills in the default lazily on first use.
     */
    public String getEsitiDirPath() {
        if(StringUtils.isEmpty(esitiDirPath))
            esitiDirPath = app.getDocResultPath();
        return esitiDirPath;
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

    private void setMaxFile(String maxFile) {
        // Integer.parseInt throws NumberFormatException for a non-numeric ARG5, which escapes the
        // constructor unchecked.
        this.maxFile = StringUtils.isEmpty(maxFile) ? DEFAULT_MAX_FILE : Integer.parseInt(maxFile);
    }

    public int getMaxFile() {
        return maxFile;
    }

    public String getJrePath() {
        return jrePath;
    }


    /**
     * Lines are matched by prefix only, and when a key appears more than once the last line wins;
     * keys that are absent leave their field untouched.
     */
    public void setParamFromFileCfg() throws IOException {
        //Leggo il file cfg nella struttura directory
        //E setto i parametri di input alla struttura dati
        //Se ARG4 o ARG5 mancano, li aggiungo in fondo al file
        BufferedReader in = null;
        boolean isPresentArg4 = false;
        boolean isPresentArg5 = false;
        try {
            in = new BufferedReader(new FileReader(cfgFilePath));
            String rigaCorrente;
            while( (rigaCorrente=in.readLine()) != null){
                if(rigaCorrente.startsWith("#")){
                    continue;
                }
                String sTemp;
                if(rigaCorrente.startsWith("ARG1")){
                    // The value is everything after the first space, trimmed, so "ARG1  /data/in "
                    // yields "/data/in". The ARG4 line appended below reads back as empty on the
                    // next load and selects the default folder.
                    sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
                    setDaFirmareDirPath(sTemp);
                    continue;
                }
                if(rigaCorrente.startsWith("ARG2")){
                    sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
                    setFirmatiDirPath(sTemp);
                    continue;
                }
                if(rigaCorrente.startsWith("ARG3")){
                    sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
                    setCertifDirPath(sTemp);
                    continue;
                }
                if(rigaCorrente.startsWith("ARG4")){
                    sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
                    setEsitiDirPath(sTemp);
                    isPresentArg4 = true;
                    continue;
                }
                if(rigaCorrente.startsWith("ARG5")){
                    sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
                    setMaxFile(sTemp);
                    isPresentArg5 = true;
                }
            }

            if (!isPresentArg4) {
                // The leading newline keeps the new key off the end of the last existing line; if
                // the file already ends in a newline, the extra blank line is ignored on reading.
                byte[] arg4 = "\nARG4 ".getBytes();
                Files.write(Paths.get(cfgFilePath), arg4, StandardOpenOption.APPEND);
            }
            if (!isPresentArg5) {
                String arg5 = "\nARG5 " + DEFAULT_MAX_FILE;
                Files.write(Paths.get(cfgFilePath), arg5.getBytes(), StandardOpenOption.APPEND);
                // Keeps the field in step with the value just written, since the read loop never
                // saw ARG5.
                setMaxFile(null);
            }

        } finally {
            if(in!=null){
                in.close();
            }
        }
    }

    public void setParamFromFileRun() throws IOException{
        //Leggo il file di avvio e ricavo il percorso della JRE

        BufferedReader in = null;

        try {

            // Shadows the field with the same singleton.
            Application app = Application.getInstance();

            in = new BufferedReader(new FileReader(runFilePath));

            String rigaCorrente;

            while( (rigaCorrente=in.readLine()) != null){

                // Every line starting with the Java variable name is taken, so the last one wins;
                // if none matches, jrePath stays null.
                if(rigaCorrente.startsWith(app.getSystemJavaVar())){
                    // The value runs from just after the first "=" to the end of the line and is
                    // not trimmed.
                    jrePath = rigaCorrente.substring(rigaCorrente.indexOf("=")+1);
                    if(app.isWindows()){
                        // On Windows the value may be quoted, so removing every double quote turns
                        // "C:\jre" into C:\jre.
                        jrePath = jrePath.replace("\"", "");
                    }
                    //Valore segnaposto non ancora compilato
                    if(jrePath.indexOf("Inserire")!=-1){
                        jrePath="";
                    }
                }
            }

        } finally {
            if(in!=null){
                in.close();
            }
        }

    }

    public void updateJreInRunFile(String txt) throws IOException{

        FileUtil fu = new FileUtil(runFilePath);
        fu.updateField(app.getSystemJavaVar(), txt);

    }

    /**
     * arg must hold at least four values, for ARG1 to ARG4 in that order; ARG5 and comment lines
     * are copied unchanged.
     */
    public void aggiornaFile(String[] arg) throws IOException{

        if (app.isWindows()) {
            // The end-anchored regex strips a single trailing separator, so "C:\dir\" becomes
            // "C:\dir" while "C:\dir\\" keeps one.
            arg[0] = arg[0].replaceAll("\\\\$","");
            arg[1] = arg[1].replaceAll("\\\\$","");
            arg[2] = arg[2].replaceAll("\\\\$","");
            arg[3] = arg[3].replaceAll("\\\\$","");
        } else {
            arg[0] = arg[0].replaceAll("\\/$", "");
            arg[1] = arg[1].replaceAll("\\/$", "");
            arg[2] = arg[2].replaceAll("\\/$", "");
            arg[3] = arg[3].replaceAll("\\/$", "");
        }

        FileInputStream fstream = null;
        DataInputStream in = null;
        BufferedWriter out = null;
        BufferedReader br = null;
        FileWriter fstreamWrite  = null;

        try{
            // Apro il file
            fstream = new FileInputStream(getCfgFile().getAbsolutePath());
            in = new DataInputStream(fstream);
            br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            StringBuilder fileContent = new StringBuilder();
            //Leggo l'intero documento riga per riga
            while ((strLine = br.readLine()) != null)   {
                if((strLine.startsWith("ARG1"))){
                    // Because startsWith matched, indexOf returns 0 and the substring is just the
                    // key; the old value is dropped and " " plus the new one is added.
                    strLine = strLine.substring(0,strLine.indexOf("ARG1")+4);
                    strLine += " "+arg[0];
                }
                if((strLine.startsWith("ARG2"))){
                    strLine = strLine.substring(0,strLine.indexOf("ARG2")+4);
                    strLine += " "+arg[1];
                }
                if((strLine.startsWith("ARG3"))){
                    strLine = strLine.substring(0,strLine.indexOf("ARG3")+4);
                    strLine += " "+arg[2];
                }
                if((strLine.startsWith("ARG4"))){
                    strLine = strLine.substring(0,strLine.indexOf("ARG4")+4);
                    strLine += " "+arg[3];
                }
                fileContent.append(strLine);
                // Every line, the last included, is rewritten with the platform line separator.
                fileContent.append(System.getProperty("line.separator"));
            }

            // The whole file is held in the builder before FileWriter truncates it, since reading
            // and writing the same file at once would lose content.
            fstreamWrite = new FileWriter(getCfgFile().getAbsolutePath());
            out = new BufferedWriter(fstreamWrite);
            // Scrivo il documento nel file cfg
            out.write(fileContent.toString());
        }
        finally{
            if(fstream != null){
                fstream.close();
            }
            if(out!=null){
                out.flush();
                out.close();
            }
            if(in != null){
                in.close();
            }
        }

    }

    public boolean isCorrectParameters(){
        boolean ret = true;
        int contatore = 0;
        String rigaCheLegge = "";
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(getCfgFile().getAbsolutePath()));
            rigaCheLegge = in.readLine();

            if(rigaCheLegge!=null){
                while(rigaCheLegge!=null) {
                    if(rigaCheLegge.startsWith("#")) {
                        rigaCheLegge=in.readLine();
                        continue;
                    }
                    // A length above 5 after trimming means the key, a space and at least one more
                    // character, so "ARG1 x" counts and "ARG1 " does not.
                    if (rigaCheLegge.startsWith("ARG1") && rigaCheLegge.trim().length()>5)
                        contatore++;
                    if (rigaCheLegge.startsWith("ARG2") && rigaCheLegge.trim().length()>5)
                        contatore++;
                    if (rigaCheLegge.startsWith("ARG3") && rigaCheLegge.trim().length()>5)
                        contatore++;
                    rigaCheLegge = in.readLine();
                }
            }
            else{
                ret = false;
            }

            // The count is of matching lines, not of distinct keys, so the total across ARG1 to
            // ARG3 must be exactly three; an empty or unreadable file also returns false.
            if(contatore!=3){
                ret = false;
            }

            in.close();
        } catch (java.io.IOException ioe) {
            ret = false;
        }
        return ret;
    }

    public void logParam(LogUtil logger) {
        // Logged in the order ARG1, ARG2, ARG4, ARG3, with trailing separators removed for
        // display.
        logger.logln("cartella file da firmare (ARG1): " + PathString.removeFileSeparetorAtEnd(daFirmareDirPath));
        logger.logln("cartella file firmati (ARG2): " + PathString.removeFileSeparetorAtEnd(firmatiDirPath));
        logger.logln("cartella esiti (ARG4): " + PathString.removeFileSeparetorAtEnd(esitiDirPath));
        logger.logln("cartella certificati (ARG3): " + PathString.removeFileSeparetorAtEnd(certifDirPath));
    }
}
