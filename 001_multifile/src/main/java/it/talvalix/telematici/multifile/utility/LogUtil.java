/*
 * Writes each log message to a timestamped file in the application's log directory, echoing it to
 * standard output and, when one was supplied, to a Swing text area. Both constructors open the
 * file through inizialize, so a LogUtil can write as soon as it exists, and close releases the
 * file at the end. writeTitle and writeVersionOSandJRE build their text and send it through log
 * and logln, so it reaches every output.
 */
package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.Service;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextArea;

public class LogUtil {

       /**
        * Opened with autoflush, but PrintWriter autoflush acts only on println. Text written by
        * log with print stays buffered until a later logPrintln, logNow or close.
        */
       private PrintWriter fileLog;
       private final SimpleDateFormat formatterDate = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss"); 
       private final SimpleDateFormat formatterFileName = new SimpleDateFormat ("ddMMyyyy_HHmmss");
       private String timeStamp;
       private String filePath;
       /**
        * Stays null with the no-argument constructor, and then messages go only to the console and
        * the file.
        */
       private JTextArea area = null;

       public LogUtil() throws FileNotFoundException{
           inizialize();
       }
        
       public LogUtil(JTextArea area) throws FileNotFoundException{
           this.area = area;
           inizialize();
       }
       public String getFilePath() {
           return filePath;
       }
       
       private void inizialize() throws FileNotFoundException{
        Date d1 = new Date();
        // The name follows the ddMMyyyy_HHmmss pattern of the creation moment. Two loggers created
        // in the same second get the same path, and FileOutputStream truncates whatever is already
        // there.
        timeStamp = formatterFileName.format(d1);
        String fileName = "log_"+timeStamp+".log";
        Application app = Application.getInstance();
        filePath = app.getLogPath() + fileName;
        try {
            fileLog = new PrintWriter(new FileOutputStream(filePath),true);
        } catch (FileNotFoundException fnfe) {
            System.out.println("Impossibile aprire il file di Log: "+filePath);
            throw fnfe;
        }        
    }
    public String getTimeStamp() {
        return timeStamp;
    }
    
    /**
     * The area and the file receive msg unchanged, while the console always adds a line break
     * after it.
     */
    public void log(String msg) {
       if (area != null) {
            area.append(msg);    
       }
       System.out.println(msg);
       fileLog.print(msg);
    }

    public void logPrintln(String msg) {
       if (area != null) {
            area.append(msg);    
       }
       System.out.println(msg);
       fileLog.println(msg);
    }
    
    /**
     * Puts the line break before the message, so the next log call continues on the same line of
     * the file and the area.
     */
    public void logln(String msg) {
        log("\n" + msg);
    }

    /**
     * Unlike the other writers, it skips the text area; it appends " - " and the current
     * dd/MM/yyyy HH:mm:ss time to the message.
     */
    public void logNow(String msg) {
        Date date = new Date ();
        String now = formatterDate.format(date);
        msg += " - " + now;
        System.out.println(msg);
        fileLog.println(msg);
    }
        public PrintWriter getFileLog() {
           return fileLog;
       }

    public void writeTitle(Service service) throws ParseException {
        log("\n");
        String titolo = service.getDescrizione()+" (versione "+service.getVersioneForDisplay()+" del "+service.getDataForDiplay()+")";
        log(titolo);
        log("\n");
    }

    public void writeVersionOSandJRE() {
        logln("Sistema operativo ( "+System.getProperty("os.name")+"  "+System.getProperty("os.version")+" )");
        log("\n");
        log("Run Time Java  ( vers. "+System.getProperty("java.version")+" )");
        log("\n");
    }
    public void close() {
        fileLog.close();
    }

}
