/*
 * Marks and reads an 8-character check code in the first record of a fixed-position text file. The
 * constructors copy the input to a temporary file and blank bytes 1712 to 1719 of the copy. When
 * controlli is true, they also write flag bytes into both the original and the copy: the hash flag
 * at 1711, and optionally the internet flag at 1786 and the compilation flag at 1787. They then
 * take the CRC32 of the copy, reduce it through MD5 to eight uppercase hex characters, and write
 * that code into the original at 1712. Because the flags reach the copy before computeHash, the
 * code covers the flag bytes but not its own area. The read methods look only at fileIn.
 */
package it.talvalix.telematici.multifile.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.zip.CRC32;

/**
 * Classe per l'apposizione e la lettura dell'hash
 */
public class HashCodeManager {
	/**
	 * Used only by convertPath to find the separator character to replace.
	 */
	private static String FS = File.separator;
	private String fileIn = new String();
	/**
	 * Every constructor except the workingDir one keeps this default, so those instances share the
	 * same temporary path.
	 */
	private String tempFile = new File(System.getProperty("java.io.tmpdir"), "hashfile").getPath();

	/**
	 * Only a prefix of this blank string is used, as long as the hash area (1720 - 1712 = 8
	 * characters).
	 */
	private static String SPACES = new String(
			"                                                                      ");

	/**
	 * Metodo costruttore che crea una copia temporanea del file nella working dir
	 * e vi svuota l'area dell'hash (dal posto 1713 al 1720)
	 */
	public HashCodeManager(String workingDir, String fileName) throws Throwable {
		// This constructor never deletes the copy and never computes the hash, so the blanked file
		// stays available for a later computeHash and delFileTemp.
		tempFile = workingDir + "/hashfile";
		String line = new String(), codiceFornitura = new String();

		// Zero-based byte offsets: 1712 up to, but not including, 1720 covers 8 bytes, which
		// matches the 8-character code from encryptHash.
		int startHash = 1712;
		int endHash = 1720;
		RandomAccessFile RAF = null;

		this.fileIn = fileName;

		FileCopy FC = new FileCopy(this.fileIn);
		FC.copyInto(this.tempFile);

		try {
			RAF = new RandomAccessFile(this.tempFile, "rw");
			line = RAF.readLine(); 
			// The first record must be at least 20 characters long; otherwise substring throws and
			// the constructor fails.
			codiceFornitura = line.substring(15, 20); 
			// seek counts bytes from the start of the file, so this lands inside the first record
			// only if that record is longer than 1720 bytes.
			RAF.seek(startHash); 
			RAF.writeBytes(HashCodeManager.SPACES.substring(0, endHash - startHash)); 
			RAF.close(); 

		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
				throw e;
			} catch (Throwable ex) {
				throw ex;
			}
		}

	}
	
	/**
	 * Metodo costruttore che, se richiesto, richiama il metodo writeHash() per apporre hash al
	 * file dal posto 1713 al 1720, impostando il flag dell'hash al posto 1712
	 */
	public HashCodeManager(String fileName, boolean controlli)
			throws Throwable {

		String line = new String(), codiceFornitura = new String();

		int startHash = 1712;
		int endHash = 1720;
		RandomAccessFile RAF = null;

		this.fileIn = fileName;

		FileCopy FC = new FileCopy(this.fileIn);
		FC.copyInto(this.tempFile);

		try {
			RAF = new RandomAccessFile(this.tempFile, "rw");
			line = RAF.readLine();
			codiceFornitura = line.substring(15, 20);
			RAF.seek(startHash);
			RAF.writeBytes(HashCodeManager.SPACES.substring(0, endHash - startHash));
			RAF.close();
			// With controlli false, the original is left untouched and only the blanked copy is
			// made and then deleted.
			if (controlli) {
				// The flag must be set before computeHash because setHashFlag writes it into the
				// copy too, so the checksum includes it.
				setHashFlag(true);
				String hashCode = this.computeHash();
				// Two-step code: the CRC32 hex string, e.g. "001A2B3C", is hashed again by MD5 and
				// cut to its first 8 hex digits.
				String hashCodeMD5 = HashCodeManager.encryptHash(hashCode);
				this.writeHash(hashCodeMD5);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
				throw e;
			} catch (Throwable ex) {
				throw ex;
			}
		}
		// Reached only when no exception was thrown, so the copy is removed only after a
		// successful run.
		File f = new File(this.tempFile);
		f.delete();

	}
	
	/**
	 * Metodo costruttore che, se richiesto, richiama il metodo writeHash() per apporre hash al
	 * file dal posto 1713 al 1720, impostando il flag dell'hash al posto 1712
	 */
	public HashCodeManager(String fileName, boolean controlli, int flagInternet)
			throws Throwable {

		String line = new String(), codiceFornitura = new String();

		int startHash = 1712;
		int endHash = 1720;
		RandomAccessFile RAF = null;

		this.fileIn = fileName;

		FileCopy FC = new FileCopy(this.fileIn);
		FC.copyInto(this.tempFile);

		try {
			RAF = new RandomAccessFile(this.tempFile, "rw");
			line = RAF.readLine();
			codiceFornitura = line.substring(15, 20);
			RAF.seek(startHash);
			RAF.writeBytes(HashCodeManager.SPACES.substring(0, endHash - startHash));
			RAF.close();
			if (controlli) {
				// A value of 1 writes "1"; any other value writes "0".
				setFlagInternet(flagInternet);
				setHashFlag(true);
				String hashCode = this.computeHash();
				String hashCodeMD5 = HashCodeManager.encryptHash(hashCode);
				this.writeHash(hashCodeMD5);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
				throw e;
			} catch (Throwable ex) {
				throw ex;
			}
		}
		File f = new File(this.tempFile);
		f.delete();

	}
	
	/**
	 * Metodo costruttore che, se richiesto, richiama il metodo writeHash() per apporre hash al
	 * file dal posto 1713 al 1720, impostando il flag dell'hash al posto 1712
	 */
	public HashCodeManager(String fileName, boolean controlli, int flagInternet, int flagCompilazione)
			throws Throwable {

		String line = new String(), codiceFornitura = new String();

		int startHash = 1712;
		int endHash = 1720;
		RandomAccessFile RAF = null;

		this.fileIn = fileName;

		FileCopy FC = new FileCopy(this.fileIn);
		FC.copyInto(this.tempFile);

		try {
			RAF = new RandomAccessFile(this.tempFile, "rw");
			line = RAF.readLine();
			codiceFornitura = line.substring(15, 20);
			RAF.seek(startHash);
			RAF.writeBytes(HashCodeManager.SPACES.substring(0, endHash - startHash));
			RAF.close();
			if (controlli) {
				setFlagInternet(flagInternet);
				// Same rule as the internet flag, but at byte 1787: 1 writes "1", anything else
				// writes "0".
				setFlagCompilazione(flagCompilazione);
				setHashFlag(true);
				String hashCode = this.computeHash();
				String hashCodeMD5 = HashCodeManager.encryptHash(hashCode);
				this.writeHash(hashCodeMD5);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
				throw e;
			} catch (Throwable ex) {
				throw ex;
			}
		}
		File f = new File(this.tempFile);
		f.delete();

	}

	/**
	 * Metodo per il calcolo dell'HashCode (CRC32) del file temporaneo, il cui
	 * record di testa ha blank al posto dell'hash.
	 */
	public String computeHash() throws Exception {
		String CRCHex = new String("");
		String zeroChar = new String("0000000000");
		File in = null;
		in = new File(this.tempFile);
		CRC32 crc = new CRC32();
		// Reads the copy in chunks of up to 65335 bytes.
		byte[] buffer = new byte[65335];

		int size = (int) in.length();
		FileInputStream fin = null;

		try {
			fin = new FileInputStream(in);

			int bytes_letti = 0;
			crc.reset();

			while (bytes_letti < in.length()) {
				int bytes_scritti = fin.read(buffer, 0, 65335);
				bytes_letti += bytes_scritti;

				// A chunk is added to the CRC only while the running byte count stays within the
				// length measured before reading began.
				if (bytes_letti <= size) {
					crc.update(buffer, 0, bytes_scritti);
				}
			}
			fin.close();

		} catch (IOException e) {
			e.printStackTrace();
			if (fin != null) {
				fin.close();
			}
			throw e;
		}

		// The CRC is left-padded to 8 hex digits; for example, the value 0x1A2B3C gives "1A2B3C"
		// and becomes "001A2B3C".
		CRCHex = Long.toHexString(crc.getValue()).toUpperCase();
		if (CRCHex.length() < 8) {
			CRCHex = zeroChar.substring(0, 8 - (CRCHex.length())) + CRCHex;
		}
		return CRCHex;

	}

	/**
	 * Metodo che ritorna il path
	 */
	private String convertPath(String p) {
		String pathKey = new String(p);
		// Only when os.name starts with "mac" (case-insensitive), each separator becomes ':' and
		// the first character is dropped, so "/Users/x" becomes "Users:x"; other systems get the
		// path back unchanged.
		if (System.getProperty("os.name").regionMatches(true, 0, "mac", 0, 3)) {
			pathKey = p.replace(HashCodeManager.FS.charAt(0), ':').substring(1);
		}
		return pathKey;
	}

	/**
	 * cancellaz temporaneo file
	 */
	public void delFileTemp() {
		File f = new File(this.tempFile);
		if (f.exists()) {
			f.delete();
		} else {
			f = null;
		}
	}

	@Override
	public void finalize() {
	}

	/**
	 * Metodo che restituisce true se il carattere al posto 1712 del record
	 * di testa del file vale "1"
	 */
	public boolean getHashFlag() throws Throwable {
		String line = new String();
		String codiceFornitura = new String();
		boolean hashFlag = false;

		// Reads character index 1711 of the original's first record, and only "1" counts as set.
		// Errors are printed and the method returns false, because the rethrow inside the try is
		// caught and discarded.
		int startFlag = 1711;
		int endFlag = 1712;

		RandomAccessFile RAF = null;
		try {
			RAF = new RandomAccessFile(this.fileIn, "r");
			line = RAF.readLine();
			codiceFornitura = line.substring(15, 20);
			if (line.substring(startFlag, endFlag).equals("1"))
				hashFlag = true;
			RAF.close();
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
				throw e;
			} catch (Throwable e1) {
			}
		}
		return hashFlag;
	}

	/**
	 * Metodo che ritorna il flag della compilazione assistita
	 */
	public String readFlagCompilazione() {
		String line = new String();
		String flagCompilazione = new String("");

		// Reads character 1787 of the original's first record, returning "" if the file can't be
		// read or the record is too short.
		int startHash = 1787;
		int endHash = 1788;

		RandomAccessFile RAF = null;
		try {
			RAF = new RandomAccessFile(this.fileIn, "r");
			line = RAF.readLine();
			flagCompilazione = line.substring(startHash, endHash);
			RAF.close();
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
			} catch (Throwable e1) {
			}
			flagCompilazione = "";
		}
		return flagCompilazione;
	}
	
	/**
	 * Metodo che ritorna il flag di invio Internet (recupera da fileIn)
	 */
	public String readFlagInternet() {
		String line = new String();
		String flagInternet = new String("");

		// Reads character 1786 of the original's first record, with the same "" result on error.
		int startHash = 1786;
		int endHash = 1787;

		RandomAccessFile RAF = null;
		try {
			RAF = new RandomAccessFile(this.fileIn, "r");
			line = RAF.readLine();
			flagInternet = line.substring(startHash, endHash);
			RAF.close();
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
			} catch (Throwable e1) {
			}
			flagInternet = "";
		}
		return flagInternet;
	}

	/**
	 * Metodo che ottiene il valore HashCode dal file.
	 */
	public String readHash() {
		String line = new String();
		String codiceFornitura = new String();
		String hashCode = new String("");

		int startHash = 1712;
		int endHash = 1720;

		RandomAccessFile RAF = null;
		try {
			RAF = new RandomAccessFile(this.fileIn, "r");
			// Diagnostic output to standard output, printed on every call.
			System.out.println("fileIn: " + this.fileIn);
			line = RAF.readLine();
			codiceFornitura = line.substring(15, 20);
			System.out.println("startHash:" + startHash + "; endHash: " + endHash);
			// Returns the 8 characters at 1712 to 1719 as stored, or "" on any error.
			hashCode = line.substring(startHash, endHash);
			
			RAF.close();

		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
			} catch (Throwable e1) {
			}
			hashCode = "";

		}
		return hashCode;
	}

	/**
	 * Metodo che imposta il flag della compilazione assistita.
	 * 
	 * @param valore
	 */
	public void setFlagCompilazione(int valore) {
		String line = new String();
		int startFlag = 0;

		RandomAccessFile RAFIn = null;
		RandomAccessFile RAFTemp = null;

		try {
			RAFIn = new RandomAccessFile(this.fileIn, "rw");
			RAFTemp = new RandomAccessFile(this.tempFile, "rw");
			line = RAFIn.readLine();
			// Writes to both the original and the temporary copy so the two agree when the hash is
			// computed. Failures are printed, not thrown.
			startFlag = 1787;
			RAFIn.seek(startFlag);
			RAFTemp.seek(startFlag);
			if (valore == 1) {
				RAFIn.writeBytes("1");
				RAFTemp.writeBytes("1");
			} else {
				RAFIn.writeBytes("0");
				RAFTemp.writeBytes("0");
			}
			RAFIn.close();
			RAFTemp.close();
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAFIn.close();
				RAFTemp.close();
				throw e;
			} catch (Throwable e1) {
			}
		}
	}

	/**
	 * Metodo che usa un flag che indica se e' stato eseguito l'invio Internet.
	 * 
	 * @param valore
	 */
	public void setFlagInternet(int valore) {
		String line = new String();
		int startFlag = 0;

		RandomAccessFile RAFIn = null;
		RandomAccessFile RAFTemp = null;

		try {
			RAFIn = new RandomAccessFile(this.fileIn, "rw");
			RAFTemp = new RandomAccessFile(this.tempFile, "rw");
			line = RAFIn.readLine();
			startFlag = 1786;
			RAFIn.seek(startFlag);
			RAFTemp.seek(startFlag);
			if (valore == 1) {
				RAFIn.writeBytes("1");
				RAFTemp.writeBytes("1");
			} else {
				RAFIn.writeBytes("0");
				RAFTemp.writeBytes("0");
			}
			RAFIn.close();
			RAFTemp.close();
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAFIn.close();
				RAFTemp.close();
				throw e;
			} catch (Throwable e1) {
			}
		}
	}
	
	/**
	 * Metodo che usa un flag per l'hash code nel primo record del file
	 * 
	 * @param flag
	 */
	public void setHashFlag(boolean flag) {
		String line = new String();
		String codiceFornitura = new String();

		int startFlag = 1711;

		RandomAccessFile RAFIn = null;
		RandomAccessFile RAFTemp = null;

		try {
			RAFIn = new RandomAccessFile(this.fileIn, "rw");
			RAFTemp = new RandomAccessFile(this.tempFile, "rw");
			line = RAFIn.readLine();
			codiceFornitura = line.substring(15, 20);
			RAFIn.seek(startFlag);
			RAFTemp.seek(startFlag);
			// Clearing writes a space, not "0", so getHashFlag then sees anything other than "1"
			// as unset.
			if (flag == true) {
				RAFIn.writeBytes("1");
				RAFTemp.writeBytes("1");
			} else {
				RAFIn.writeBytes(" ");
				RAFTemp.writeBytes(" ");
			}
			RAFIn.close();
			RAFTemp.close();
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAFIn.close();
				RAFTemp.close();
				throw e;
			} catch (Throwable e1) {
			}
		}
	}

	/***
	 * Metodo per la scrittura del HashCode nel record di testa di un file
	 */
	public void writeHash(String hashCode) throws Throwable {
		String line = new String();
		String codiceFornitura = new String();

		// Writes only to the original. writeBytes stores the low byte of each character, so as
		// many bytes are overwritten as hashCode has characters, 8 for encryptHash output.
		int startHash = 1712;

		RandomAccessFile RAF = null;
		try {
			RAF = new RandomAccessFile(this.fileIn, "rw");
			line = RAF.readLine();
			codiceFornitura = line.substring(15, 20);
			RAF.seek(startHash);
			RAF.writeBytes(hashCode);
			RAF.close();
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				RAF.close();
				throw e;
			} catch (Throwable e1) {
			}
		}
	}

	/**
	 * Metodo che restituisce i primi 8 caratteri esadecimali (maiuscoli) dell'MD5 della stringa
	 */
	public static String encryptHash(String password) throws Exception {
		// MD5 runs over the string's bytes in the platform default charset. Each digest byte
		// becomes two lowercase hex digits, zero-padded so that 0x0A gives "0a". The first 8
		// digits, which are the first 4 bytes, are then uppercased.
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(password.getBytes());
		byte byteData[] = md.digest();
		StringBuffer hexString = new StringBuffer();

		for (int i = 0; i < byteData.length; i++) {
			String hex = Integer.toHexString(0xff & byteData[i]);
			if (hex.length() == 1)
				hexString.append('0');
			hexString.append(hex);
		}
		return hexString.toString().substring(0, 8)
				.toUpperCase();
	}

}
