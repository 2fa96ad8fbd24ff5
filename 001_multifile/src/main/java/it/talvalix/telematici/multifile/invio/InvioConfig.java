package it.talvalix.telematici.multifile.invio;

import it.talvalix.telematici.multifile.Application;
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
 *         Classe rappresentante l'insieme dei parametri di configurazione per l'invio
 */
public class InvioConfig {
	public final static String NOME_FILE_CFG = "invioMF.cfg";
	/**
	 * Used when ARG9 is missing or empty.
	 */
	public final static int DEFAULT_MAX_FILE = 400;

	private String cfgFilePath;       // path completo al file invioMF.cfg

	private String pathDaInviare;       // path alla cartella in cui sono presenti i file da inviare completo di fileSeparetor finale
	private String pathInviati;         // path alla cartella in cui spostare i file inviati completo di fileSeparetor finale
	private String esitiDirPath;        // path alla cartella in cui salvare il documento contenente gli esiti completo di fileSeparetor finale

	private int maxFile;                // numero massimo di file da inviare

	private String userName;            // username dell'utente web


	private String proxyUrl;
	private String proxyPort;


	private String codFiscIncaricante;  // Codice fiscale dell'incaricante

	private String sedeIncaricante;     // Sede dell'incaricante

	
	/**
	 * Field initializers run before the constructor body, so app is ready when cfgFilePath is
	 * built.
	 */
	Application app = Application.getInstance( );
	
	// costruisce il path del file di configurazione e ne legge i parametri
	public InvioConfig( ) throws IOException    {		
		// getCfgPath() is concatenated directly, so it must already end with a separator.
		cfgFilePath = app.getCfgPath( )+NOME_FILE_CFG;		
		setParamFromFileCfg( );
	}

	public void setParamFromFileCfg() throws IOException 	{
		BufferedReader in = null;
		// Only ARG8 and ARG9 are appended when missing; the other keys stay null when absent.
		boolean isPresentArg8 = false;
		boolean isPresentArg9 = false;
		try {
			in = new BufferedReader(new FileReader(cfgFilePath));

			String rigaCorrente = in.readLine();
			while( rigaCorrente != null)    {			
				// Se la riga inizia con # allora e' un commento e va quindi ignorata

				if( !rigaCorrente.startsWith("#")) {
					if( rigaCorrente.startsWith("ARG1")) {
						// The value is everything after the first space, trimmed. A line that is
						// only the key has no space, so indexOf gives -1 and the value becomes the
						// whole line.
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
						setPathDaInviare( sTemp);// path completo di fileSeparetor
					}
					else	if( rigaCorrente.startsWith("ARG2")) {
						userName = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
					}
					else	if( rigaCorrente.startsWith("ARG3")) {
						proxyUrl = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
					}
					else	if( rigaCorrente.startsWith("ARG4")) {
						proxyPort = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
					}
					else	if( rigaCorrente.startsWith("ARG5")) {
						codFiscIncaricante = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
					}
					else	if( rigaCorrente.startsWith("ARG6")) {
						sedeIncaricante = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
					}


					else	if( rigaCorrente.startsWith("ARG7")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
						setPathInviati( sTemp); // path completo di fileSeparetor
					}
					else	if( rigaCorrente.startsWith("ARG8")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
						setEsitiDirPath( sTemp);
						isPresentArg8 = true;
					} 
					else	if( rigaCorrente.startsWith("ARG9")) {
						String sTemp = rigaCorrente.substring(rigaCorrente.indexOf(" ")+1).trim();
						setMaxFile( sTemp);
						isPresentArg9 = true;
					}  
				}
				rigaCorrente = in.readLine();
			}
			// aggiunge al file i parametri ARG8 e ARG9 se mancanti
			if(!isPresentArg8) 
					Files.write(Paths.get(cfgFilePath),  ("\nARG8 ").getBytes(), StandardOpenOption.APPEND);
			if(!isPresentArg9) {
				String arg9 = "\nARG9 "+DEFAULT_MAX_FILE;
				Files.write(Paths.get(cfgFilePath), arg9.getBytes(), StandardOpenOption.APPEND);  
				// Applies the same default just written to the file. An ARG9 that is present but
				// not numeric makes parseInt throw NumberFormatException out of the constructor.
				setMaxFile( null);	
				}

		} finally {
			if( in != null) {
				in.close();
			}
		}
	}

	/**
	 * 
	 * @return Path completo al file di configurazione
	 */
	public String getCfgFilePath( ) {
		return cfgFilePath;
	}


	/**
	 * 
	 * @return Path alla cartella in cui sono presenti i file da inviare completo di fileSeparetor finale
	 */
	public String getPathDaInviare( ) {
		return pathDaInviare;
	}
	private void setPathDaInviare( String pathDaInviare) {
		if( StringUtils.isEmpty( pathDaInviare))	{
			this.pathDaInviare =  app.getDocToBeSendPath();
		}
		else	{
			// Any non-empty value leaves this field ending in exactly one File.separator, as the
			// getter promises; an empty one takes the application's default folder.
			this.pathDaInviare = PathString.removeFileSeparetorAtEnd( pathDaInviare) + File.separator;
		}
	}



	/**
	 * 
	 * @return Username dell'utente web
	 */
	public String getUserName( ) {
		return userName;
	}

	/**
	 * 
	 * @return GetProxyUrl
	 */
	public String getProxyUrl( ) {
		return proxyUrl;
	}
	/**
	 * 
	 * @return GetProxyPort
	 */
	public String getProxyPort( ) {
		return proxyPort;
	}




	/**
	 * 
	 * @return Codice fiscale dell'incaricante
	 */
	public String getCodFiscIncaricante( ) {
		return codFiscIncaricante;
	}

	/**
	 * 
	 * @return Sede dell'incaricante
	 */
	public String getSedeIncaricante( ) {
		return sedeIncaricante;
	}



	/**
	 * 
	 * @return Path alla cartella in cui spostare i file inviati completo di fileSeparetor finale
	 */
	public String getPathInviati( ) {
		return pathInviati;
	}
	private void setPathInviati( String pathInviati) {
		if( StringUtils.isEmpty( pathInviati))	{
			this.pathInviati = app.getDocSendedPath();
		}
		else {
			this.pathInviati = PathString.removeFileSeparetorAtEnd( pathInviati) + File.separator;
		}
	}

	/**
	 * Imposta il path alla cartella degli esiti completo di fileSeparetor finale
	 */
	private void setEsitiDirPath(String esitiDirPath) {
		if( StringUtils.isEmpty( esitiDirPath))	{
			this.esitiDirPath = app.getDocResultPath();
		}
		else {
			this.esitiDirPath = PathString.removeFileSeparetorAtEnd( esitiDirPath) + File.separator;
		}
	}

	public String getEsitiDirPath( ) {
		// ARG8 may be absent on the first read, so the default is filled in here on first use.
		if( StringUtils.isEmpty( esitiDirPath)) {		
			esitiDirPath = app.getDocResultPath();
		}
		return esitiDirPath;
	}



	private void setMaxFile( String maxFile) {
		// An empty or null value gives DEFAULT_MAX_FILE, e.g. "ARG9 " gives 400.
		this.maxFile = (StringUtils.isEmpty( maxFile) )? DEFAULT_MAX_FILE : Integer.parseInt( maxFile);
	}

	/**
	 * 
	 * @return Numero massimo di file da inviare
	 */
	public int getMaxFile( ) {
		return maxFile;
	}


	//**************************
	// inizio Codice con aggiornamento file
	// **************************
	/**
	 * metodi per l'aggiornamento del file di configurazione
	 * @throws Exception 
	 */

	public void aggiornaFile( String[] arg) throws Exception{
		// arg needs at least eight elements (ARG1..ARG8 at indexes 0..7), or this throws
		// ArrayIndexOutOfBoundsException. Indexes 2 and 3 are normalized here but never written;
		// the proxy lines are changed only by aggiornaProxyFile.
		for (int i=0; i<=7; i++)
			arg[i] = PathString.removeFileSeparetorAtEnd( arg[i]);

		FileInputStream fstream = null;
		DataInputStream in = null;		
		BufferedWriter out = null;
		try {
			fstream = new FileInputStream(this.getCfgFilePath());
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			StringBuilder fileContent = new StringBuilder();

			// Only lines already present are rewritten; a missing key is not added. Comments and
			// line order are kept, but every line ends with the platform separator afterwards. The
			// in-memory fields are not updated until setParamFromFileCfg runs again.
			while ((strLine = br.readLine()) != null)   {
				if(strLine.startsWith("ARG1")) {
					// startsWith guarantees indexOf is 0, so this keeps just the key, e.g. "ARG1
					// old" becomes "ARG1" and then "ARG1 new".
					strLine = strLine.substring(0, strLine.indexOf("ARG1") + 4);
					strLine = strLine + " " + arg[0];
				}
				if(strLine.startsWith("ARG2")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG2") + 4);
					strLine = strLine + " " + arg[1];
				} 				
				if(strLine.startsWith("ARG5")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG5") + 4);
					strLine = strLine + " " + arg[4];
				}
				if(strLine.startsWith("ARG6")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG6") + 4);
					strLine = strLine + " " + arg[5];
				}
				if(strLine.startsWith("ARG7")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG7") + 4);
					strLine = strLine + " " + arg[6];
				}
				if(strLine.startsWith("ARG8")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG8") + 4);
					strLine = strLine + " " + arg[7];
				}				
				fileContent.append(strLine);
				fileContent.append(System.getProperty("line.separator"));

			}

			// Opening the FileWriter empties the file, so the whole content must already be in
			// fileContent; reading and writing cannot be interleaved.
			FileWriter fstreamWrite = new FileWriter(this.getCfgFilePath());
			out = new BufferedWriter(fstreamWrite);
			out.write(fileContent.toString());
		} finally{
			if (fstream != null)
				fstream.close();
			if (out != null) {
				out.flush();
				//Close the output stream
				out.close();
			}
			if (in != null)
				in.close();
		}

	}


	/**
	 * Same rewrite as aggiornaFile, limited to the ARG3 and ARG4 lines; the values are written as
	 * given, with no separator removal.
	 */
	public void aggiornaProxyFile( String url, String port) throws Exception{

		FileInputStream fstream = null;
		DataInputStream in = null;		
		BufferedWriter out = null;
		try {
			fstream = new FileInputStream(this.getCfgFilePath());
			in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			StringBuilder fileContent = new StringBuilder();

			while ((strLine = br.readLine()) != null)   {
				if(strLine.startsWith("ARG3")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG3") + 4);
					strLine = strLine + " " + url;
				}

				if(strLine.startsWith("ARG4")) {
					strLine = strLine.substring(0, strLine.indexOf("ARG4") + 4);
					strLine = strLine + " " + port;
				}
				fileContent.append(strLine);
				fileContent.append(System.getProperty("line.separator"));

			}

			FileWriter fstreamWrite = new FileWriter(this.getCfgFilePath());
			out = new BufferedWriter(fstreamWrite);
			out.write(fileContent.toString());
		} finally{
			if (fstream != null)
				fstream.close();
			if (out != null) {
				out.flush();
				//Close the output stream
				out.close();
			}
			if (in != null)
				in.close();
		}

	}
//**************************
// fine Codice con aggiornamento file
// **************************
	
	
	/**
	 * 
	 * @param logger
	 * @return true se i parametri di configurazione sono corretti; false altrimenti
	 */
	public boolean isCorrectParameters( LogUtil logger) {
		// Controllo del path alla cartella in cui sono presenti i file da inviare
		File dir  = new File( getPathDaInviare());
		if( !dir.isDirectory()) {
			logger.logln( new StringBuilder( "Cartella contenente i file da inviare inesistente : <"+ getPathDaInviare()+">").toString());
			return false;
		}
		// list() counts every entry, subfolders included.
		String[] file = dir.list();
		if( file.length == 0) {
			logger.logln( new StringBuilder( "Cartella contenente i file da inviare vuota : <"+ getPathDaInviare()+">").toString());
			return false;
		}
		// Exactly maxFile entries are still accepted; only more are refused.
		if( file.length > getMaxFile() ) {
			logger.logln( new StringBuilder( "Cartella contenente ").append(file.length ).append(" file da inviare : <"+ getPathDaInviare()+">").toString());
			logger.logln( new StringBuilder( "Non e' possibile inviare piu' di ").append(getMaxFile()).append(" file").toString());
			return false;
		}

		// controllo parametri di input copiati dal file di configurazione		
		WebUser webUser = new WebUser();
		try {
			// The setters report an invalid value with IllegalArgumentException, which is turned
			// into a false result here.
			webUser.setName( getUserName());
		} catch( IllegalArgumentException iae) {
			logger.logln( iae.getMessage());
			return false;
		}
		
		Incaricante incaricante = new Incaricante();

		try {
			incaricante.setCodiceFiscale(getCodFiscIncaricante());
			incaricante.setSede(getSedeIncaricante());
			incaricante.check();
		} catch( IllegalArgumentException iae) {
			logger.logln( iae.getMessage());
			return false;
		}		
		return true;
	}

	// controllo parametri di input copiati dal file di configurazione		
	public void checkInput( LogUtil logger) throws IllegalArgumentException {

		// Controllo del path alla cartella in cui sono presenti i file da inviare
		File dir  = new File( getPathDaInviare());
		if( !dir.isDirectory()) {
			String msg = new StringBuilder( "Cartella contenente i file da inviare inesistente : <"+ getPathDaInviare()+">").toString();
			logger.logln( msg);
			throw new IllegalArgumentException(msg);
		}
		String[] file = dir.list();
		if( file.length == 0) {
			String msg = new StringBuilder( "Cartella contenente i file da inviare vuota : <"+ getPathDaInviare()+">").toString();
			logger.logln( msg);
			throw new IllegalArgumentException( msg);
		}
		if( file.length > getMaxFile() ) {
			
			String msg = new StringBuilder( "Cartella contenente ").append(file.length ).append(" file da inviare : <"+ getPathDaInviare()+">").toString();
			msg += ( new StringBuilder( "Non e' possibile inviare piu' di ").append(getMaxFile()).append(" file").toString());
			logger.logln( msg);
			throw new IllegalArgumentException( msg);
		}
		
		// controllo parametri di input copiati dal file di configurazione		
		WebUser webUser = new WebUser();
		try {
			webUser.setName( getUserName());
		} catch( IllegalArgumentException iae) {
			logger.logln( iae.getMessage());
			throw iae;
		}
		
		Incaricante incaricante = new Incaricante();

		try {
			incaricante.setCodiceFiscale(getCodFiscIncaricante());
			incaricante.setSede(getSedeIncaricante());
			incaricante.check();
		} catch( IllegalArgumentException iae) {
			logger.logln( iae.getMessage());
			throw iae;
		}		
	}
	
	
	
	
	

	/**
	 * Scrive sul log i parametri di configurazione
	 * @param logger
	 */
	public void logParam( LogUtil logger) {
		logger.logln( new StringBuilder( "cartella file da inviare (ARG1): ").append( PathString.removeFileSeparetorAtEnd(getPathDaInviare() )).toString());
		logger.logln( new StringBuilder( "cartella file inviati (ARG7): ").append( PathString.removeFileSeparetorAtEnd(getPathInviati() )).toString());
		logger.logln( new StringBuilder( "cartella esiti (ARG8): ").append( PathString.removeFileSeparetorAtEnd(esitiDirPath )).toString());
		logger.logln( new StringBuilder( "utente (ARG2): ").append( getUserName() ).toString());

		logger.logln( new StringBuilder( "proxyUrl (ARG3): ").append( proxyUrl ).toString());
		logger.logln( new StringBuilder( "proxyPort (ARG4): ").append( proxyPort ).toString());

		logger.logln( new StringBuilder( "codice fiscale incaricante (ARG5): ").append( getCodFiscIncaricante() ).toString());
		logger.logln( new StringBuilder( "sede incaricante (ARG6): ").append( getSedeIncaricante() ).toString());
	}
}
