/*
 * Stamps a fixed-layout record file with an 8-character integrity code and checks such codes
 * later. The hashing constructors copy the file to a scratch file, blank the 8 bytes at offset
 * 1712 in the copy, and write any flag and version fields into both files. They then take a CRC32
 * of the copy, turn it into an MD5-derived 8-char string and write that at the field's offset in
 * the original. The copy must match the original everywhere except that field, so every setter
 * writes to both files and must run before the CRC is taken. The static verificaHash repeats the
 * CRC on a finished file, with spaces in place of the field, and compares the result with the
 * stored value.
 */
package talvalix.V9TJU000.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.zip.CRC32;

/**
 * Classe HashCodeManagerAltri2
 *
 */
public class HashCodeManagerAltri2
{
  private static String FS = File.separator;  
  /**
   * Static, so every instance and the static readHash share the path set by the most recent
   * constructor call; all setters, readers and writeHash act on whatever file that last call
   * named.
   */
  private static String fileIn = new String();
  /**
   * Relative name, so this working copy is resolved against the process working directory;
   * finalize and several constructors delete it by this same relative name.
   */
  private static String tempFile = new String("hashfile");
  /**
   * Built once at class load from the user.home property; used by the constructor taking the
   * boolean and by the methods whose names end in New.
   */
  private static String pathtempFile = ""+System.getProperty("user.home")+File.separator+"hashfile";
  /**
   * Only a prefix of this is ever used: each blanking step takes substring(0, 8), because endHash
   * minus startHash is always 8.
   */
  private static String SPACES = new String("                                                                      ");
  /**
  * Il costruttore della classe
  */
  public HashCodeManagerAltri2(String fileName) throws Throwable{
	  
	  System.out.println("ROOT 0: "+System.getProperty("user.dir"));  
	  
    String line = new String();
    String hashCode = new String();
    int startHash = 1712; // preceduto da 1711 flag indicazione hashcode
    // The hash field spans offsets 1712 to 1719; endHash is exclusive, so endHash minus startHash
    // gives the 8 blank bytes written below.
    int endHash = 1720;
    RandomAccessFile RAF = null;
    fileIn = fileName;
    // This constructor only copies the file and blanks the hash field in the copy. It sets no
    // flags, computes no CRC and leaves the copy on disk, where finalize may later delete it.
    copyInto(fileIn, tempFile);
    try
    {
      RAF = new RandomAccessFile(tempFile, "rw");
      RAF.seek(startHash);
      // writeBytes emits one byte per char, so exactly 8 bytes are overwritten; if the copy is
      // shorter than the target offset, RandomAccessFile extends it.
      RAF.writeBytes(SPACES.substring(0,endHash-startHash));
      RAF.close();

    }
    catch (Throwable e)
    {
      e.printStackTrace();
      RAF.close();
      throw e;
    }
  }
// costruttore per attribuire un hash ad un file già allocato
//  posizione = 0 implica l'hash alloccato a partire dal 1712.
//  posizione = 1587 implica l'hash alloccato a partire dal 1587.
//  posizione = n allocato a partire da n
  public HashCodeManagerAltri2(String fileName, int posizione) throws Throwable
  {
	  
	  System.out.println("ROOT 1: "+System.getProperty("user.dir"));  
	
    String line = new String();
    String hashCode = new String();
    String hashCodeMD5;
    int startHash = 1712; // preceduto da 1711 flag indicazione hashcode
    int endHash = 1720;
    RandomAccessFile RAF = null;
    // A nonzero posizione moves the 8-byte field: for example, posizione 1587 blanks and later
    // writes offsets 1587 to 1594 instead of 1712 to 1719.
    if (posizione != 0)
    {
      startHash = posizione;
      endHash = posizione + 8;
    }
	fileIn = fileName;
    // The copy is what gets hashed; the original keeps its old content until writeHash overwrites
    // its field at startHash.
    copyInto(fileIn, tempFile);
    try
    {
      RAF = new RandomAccessFile(tempFile, "rw");
      RAF.seek(startHash);
      RAF.writeBytes(SPACES.substring(0,endHash-startHash));
      //sovrascrive con 8 spazi la zona dell'hash a partire da "startHash"
      //prima di calcolare il CRC sulla copia temporanea
      hashCode = computeHash();
      hashCodeMD5 = "";
      // computeHash returns an empty string on any I/O error, and then nothing is written to the
      // original. No flags are set here, so the copy differs from the original only in the blanked
      // field.
      if (!hashCode.equals(""))
      {
        hashCodeMD5 = encryptHash(hashCode);
        // The original receives the 8-char MD5 prefix of the CRC text, not the CRC itself, at the
        // chosen offset.
        writeHash(hashCodeMD5,startHash);
      }

      RAF.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      RAF.close();
      throw e;
    }

    File f = new File(tempFile);
    System.out.println("DIR TMPFILE : "+f.getAbsolutePath());
   	
    // The copy is deleted only if it exists and is non-empty; a failed delete is reported on the
    // console and not thrown.
    if((f.exists())&&(f.length()>0))
    {      
    	if (!f.delete())  
    	System.out.println("Fallita cancellazione tempFile");  
    
    }
    
  }

  public HashCodeManagerAltri2(String fileName, int flagInternet, int flagCompilazione)
    throws Throwable{
	  
	  System.out.println("ROOT 2: "+System.getProperty("user.dir"));  
	  
    String line = new String();
    String hashCode = new String();
    String hashCodeMD5 = new String();
    int startHash = 1712;
    int endHash = 1720;
    RandomAccessFile RAF = null;
    fileIn = fileName;
    copyInto(fileIn, tempFile);
    try
    {
      RAF = new RandomAccessFile(tempFile, "rw");
      RAF.seek(startHash);
      RAF.writeBytes(SPACES.substring(0,endHash-startHash));
      //fin qui la logica è uguale al codice del costruttore1
      RAF.close();
      // Each flag is written to both the original and the copy. Afterwards the two files differ
      // only in the blanked hash field, so the CRC of the copy equals what verificaHash later
      // computes from the finished original.
      setFlagInternet(flagInternet);
      setFlagCompilazione(flagCompilazione);
      // Puts '1' at offset 1711 in both files before hashing, so the flag itself is covered by the
      // CRC.
      setHashFlag(true);
      hashCode = computeHash();
      hashCodeMD5 = "";
      if (!hashCode.equals(""))
      {
        hashCodeMD5 = encryptHash(hashCode);
        writeHash(hashCodeMD5); // simile al costruttore1 ma utilizza il "writeHash"
        //con un solo paramentro per cui la posizione è sempre 1712
       }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      RAF.close();
      throw e;
    }
    File f = new File(tempFile);
       
    System.out.println("DIR TMPFILE : "+f.getAbsolutePath());
    
    
    if((f.exists())&&(f.length()>0))
    {      
    	if (!f.delete())  
    	System.out.println("Fallita cancellazione tempFile");  
    
    }
    
  }
// questo costruttore usa un file temporaneo allocato nella home utente
// e non nella cartella corrente
  public HashCodeManagerAltri2(String fileName, int flagInternet, int flagCompilazione, boolean nuovo)
    throws Throwable
  {
	  
	  System.out.println("ROOT 3: "+System.getProperty("user.dir"));   
	  System.out.println("User home 0: "+System.getProperty("user.home"));
	  System.out.println("New method : "+nuovo);   
	  
    String line = new String();
    String hashCodeMD5 = new String();
    int startHash = 1712;
    int endHash = 1720;
    RandomAccessFile RAF = null;
    fileIn = fileName;
    // Here the copy goes under the user home instead of the working directory, and every step
    // below uses the New variants, which target pathtempFile.
    copyInto(fileIn, pathtempFile);
    System.out.println("pathtempFile: "+pathtempFile);
    try
    {
      RAF = new RandomAccessFile(pathtempFile, "rw");
      RAF.seek(startHash); //  1712
      RAF.writeBytes(SPACES.substring(0,endHash-startHash));
      RAF.close();
      setFlagInternetNew(flagInternet);
      setFlagCompilazioneNew(flagCompilazione);
      setHashFlagNew(true);
      String hashCode = computeHashNew();
      hashCodeMD5 = "";
      if (!hashCode.equals(""))
      {
        hashCodeMD5 = encryptHash(hashCode);
        writeHash(hashCodeMD5);  //utilizza il "writeHash" con un solo parametro per cui la posizione è sempre 1712
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      RAF.close();
      throw e;
    }
    // Also clears a copy in the working directory, such as one left by the other constructors.
    File f = new File(tempFile);
    System.out.println("DIR tempFile : "+f.getAbsolutePath());
    
    if((f.exists())&&(f.length()>0))
    {      
    	if (!f.delete())  
    	System.out.println("Fallita cancellazione tempFile");  
    
    }
 
    File f1 = new File(pathtempFile);
    System.out.println("DIR pathtempFile : "+f1.getAbsolutePath());
        
      // Unlike the tempFile check above, this delete is attempted without first checking existence
      // or size.
      if (! f1.delete())  
       System.out.println("Fallita cancellazione pathtempFile"); 
    
  }

  public HashCodeManagerAltri2(String fileName, int flagInternet, int flagCompilazione, String nVer, String dataVer)
    throws Throwable
  {
	  
	  System.out.println("ROOT 4: "+System.getProperty("user.dir"));  
	  
	  
    String line = new String();
    String hashCode = new String();
    String hashCodeMD5 = new String();
    int startHash = 1712;
    int endHash = 1720;
    RandomAccessFile RAF = null;
    fileIn = fileName;
    copyInto(fileIn, tempFile);
    try
    {
      RAF = new RandomAccessFile(tempFile, "rw");
      RAF.seek(startHash);
      RAF.writeBytes(SPACES.substring(0,endHash-startHash));
      RAF.close();
      // Version number, date and the three flags are written into both files before hashing. The
      // number at 1697 and the date at 1703 lie before the hash field and the flags at 1786 and
      // 1787 lie after it, so all of them fall under the CRC.
      setDataVersione(dataVer);
      setNumeroVersione(nVer);
      setHashFlag(true);
      setFlagInternet(flagInternet);
      setFlagCompilazione(flagCompilazione);
      hashCode = computeHash();
      hashCodeMD5 = "";
      if (!hashCode.equals(""))
      {
        hashCodeMD5 = encryptHash(hashCode);
        writeHash(hashCodeMD5);
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      RAF.close();
      throw e;
    }
    File f = new File(tempFile);
    System.out.println("DIR TMPFILE : "+f.getAbsolutePath());
      
    if((f.exists())&&(f.length()>0))
    {      
    	if (!f.delete())  
    	System.out.println("Fallita cancellazione tempFile");  
    
    }

  }
  
  // come il precedente ma con il file temporaneo nella cartella indicata
  public HashCodeManagerAltri2(String fileName, int flagInternet, int flagCompilazione, String nVer, String dataVer,String tmpDir)
  throws Throwable
{
	  System.out.println("ROOT 4_NEW: "+System.getProperty("user.dir"));  
	  System.out.println("User home 0: "+System.getProperty("user.home"));
	  System.out.println("New method TEMP : "+tmpDir);  
	 

	  // The tmpDir argument names a directory and the copy is the file hashfile inside it; this
	  // full file path is what the NewDir methods receive as their tmpDir parameter.
	  String pathTmpDir = tmpDir+File.separator+"hashfile";
    String line = new String();
    String hashCode = new String();
    String hashCodeMD5 = new String();
    int startHash = 1712;
    int endHash = 1720;
    RandomAccessFile RAF = null;
    fileIn = fileName;
    copyInto(fileIn, pathTmpDir);
    System.out.println("pathTmpDir: "+pathTmpDir);
    try
    {
      RAF = new RandomAccessFile(pathTmpDir, "rw");
      RAF.seek(startHash);
      RAF.writeBytes(SPACES.substring(0,endHash-startHash));
      RAF.close();
      setDataVersioneNewDir(dataVer,pathTmpDir);
      setNumeroVersioneNewDir(nVer,pathTmpDir);
      setHashFlagNewDir(true,pathTmpDir);
      setFlagInternetNewDir(flagInternet,pathTmpDir);
      setFlagCompilazioneNewDir(flagCompilazione,pathTmpDir);
      hashCode = computeHashNewDir(pathTmpDir);
      hashCodeMD5 = "";
      if (!hashCode.equals(""))
      {
        hashCodeMD5 = encryptHash(hashCode);
        writeHash(hashCodeMD5);
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      RAF.close();
      throw e;
    }
    // A copy in the working directory is removed here too, although this constructor writes its
    // own copy under tmpDir.
    File f = new File(tempFile);
    System.out.println("DIR TMPFILE : "+f.getAbsolutePath());
      
    if((f.exists())&&(f.length()>0))
    {      
    	if (!f.delete())  
    	System.out.println("Fallita cancellazione tempFile");  
    
    }
    
    File f1 = new File(pathTmpDir);
    System.out.println("DIR pathTmpDir : "+f1.getAbsolutePath());
        
      if (! f1.delete())  
       System.out.println("Fallita cancellazione pathTmpDir"); 


}

  /**
   * Checks a finished file directly, without a constructor and without the shared fileIn. It reads
   * the stored 8 chars at 1712 and recomputes the CRC with that field treated as spaces. Either
   * the raw CRC text or its MD5-derived prefix counts as a match; a blank or unreadable stored
   * field returns false.
   */
  public static boolean verificaHash(String inputFile)
  {
    boolean esito = false;
    String hashCode = new String();
    String hashCodeMD5 = new String();
    String hashComputeFile = new String("");
    String hashReadFile = new String("");
    hashReadFile = readHashFromFile(inputFile);
    // Covers both a field of 8 spaces and the empty string that readHashFromFile returns when it
    // cannot read 8 bytes.
    if (hashReadFile.trim().equals(""))
    {
      return false;
    }
    hashComputeFile = computeHash(inputFile);
    // A direct match accepts files whose field holds the plain CRC text instead of the MD5-derived
    // value.
    if (hashComputeFile.equals(hashReadFile))
    {
      esito = true;
      return esito;
    }
    try
    {
      // If MD5 is unavailable, the exception is printed and hashCodeMD5 stays empty, which cannot
      // equal the non-blank stored value, so the result is false.
      hashCodeMD5 = encryptHash(hashComputeFile);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    if (hashCodeMD5.equals(hashReadFile))
    {
      esito = true;
    }
    else
    {
      esito = false;
    }
    return esito;
  }

  /**
   * Recomputes the CRC of a finished file the way the constructors hash their copy: bytes 1712 to
   * 1719 are read but replaced by 8 spaces, so the stored code does not affect its own check.
   * Returns 8 spaces if the file is missing, unreadable, empty or under 7600 bytes, or on a read
   * error.
   */
  private static String computeHash(String filename )
  {
	  String CRCHex = new String("        ");//8 spazi come condizione di uscita da quei returns
	  File in = new File(filename);
	  
	  if (!in.exists()){
		  System.out.println("Attenzione! Il file '"+filename+"' non esiste."); 
		  return CRCHex;
	  }
	  if (!in.canRead()) {
		  System.out.println("Attenzione! Il file '"+filename+"' non pu\ufffd essere letto."); 
		  return CRCHex;
	       
	    }
	  int size = (int) in.length();
	  if (size == 0)
	  {	 
		  
		  System.out.println("Attenzione! Il file '"+filename+"' \ufffd vuoto."); 
		 	  return CRCHex; //8 spazi se file vuoto
	  }

	   // Files under 7600 bytes are rejected before any reading, which also ensures that the bytes
	   // up to 1720 exist.
	   if(size<7600)
	    {
		   System.out.println("Attenzione! Il file '"+filename+"' non \ufffd un 'File/Flusso di F24 Telematico/i'."); 		    
		   return CRCHex; 
	     }
	  
  CRC32 crc = new CRC32();
  crc.reset();
  FileInputStream fin = null;
  boolean finOpened = false;
    try
    {
      
      fin = new FileInputStream(in);
      finOpened = true;
      // The length of b1 is 1712, the offset of the hash field, so the first read covers the bytes
      // that precede it.
      byte[] b1 = new byte[1712];
      byte[] b3 = new byte[65335];
      int bytes_letti = 0;
      while (bytes_letti < size)
      {
        int bytes_scritti = 0;
        
        if (bytes_letti == 0)
        {
        	
          bytes_scritti = fin.read(b1);  
          bytes_letti = bytes_letti + bytes_scritti;
          crc.update(b1, 0, bytes_scritti);
          
          // gli 8 byte dell'hash vengono sostituiti da spazi nel calcolo del CRC
          bytes_scritti = fin.read(b3,0,8);
          bytes_letti = bytes_letti + bytes_scritti;
          // Spaces are exactly what the constructors' blanked copy holds here, so this CRC and
          // theirs agree.
          crc.update("        ".getBytes(),0,8);

          
        }
        // This read also runs on the first pass, right after the hash field, and then once per
        // chunk of up to 65335 bytes until size bytes have been counted.
        bytes_scritti = fin.read(b3);
        bytes_letti = bytes_letti + bytes_scritti;
        // Keeps the CRC from taking bytes beyond the length measured at the start.
        if (bytes_letti <= size)
        {
          crc.update(b3, 0, bytes_scritti);
        }
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      
      return CRCHex;
    }
    finally
    {
      try
      {
        if (fin != null)
        {
          if (finOpened) {
            fin.close();
          }
        }
      }
      catch (IOException e)
      {
      }
    }
    // Left-pads to 8 hex digits: a CRC of 0x1A2B gives 000000001A2B, and its last 8 chars are
    // 00001A2B.
    CRCHex = "00000000" + Long.toHexString(crc.getValue()).toUpperCase();
    CRCHex = CRCHex.substring(CRCHex.length() - 8);
    return CRCHex;
  }

  /**
   * Hashes the whole working copy named by tempFile and does no blanking of its own, so the caller
   * must blank the hash field in the copy first. Returns an empty string on any I/O error, which
   * the constructors treat as nothing to write.
   */
  public String computeHash()
  {
    String CRCHex = new String("");
    String zeroChar = new String("0000000000");
    File in = new File(tempFile);
    CRC32 crc = new CRC32();
    byte[] buffer = new byte[65335];
    int size = (int) in.length();
    FileInputStream fin = null;
    try
    {
      fin = new FileInputStream(in);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }
    int bytes_letti = 0;
    crc.reset();
    while (bytes_letti < size)
    {
      try
      {
        int bytes_scritti = fin.read(buffer, 0, 65335);
        bytes_letti = bytes_letti + bytes_scritti;
        if (bytes_letti <= size)
        {
          crc.update(buffer, 0, bytes_scritti);
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return "";
      }
    }
    try
    {
      fin.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }
    CRCHex = Long.toHexString(crc.getValue()).toUpperCase();
    if (CRCHex.length() < 8)
    {
      // Same padding as the static version, built another way: hex 1A2B has length 4, so 4 zeros
      // are prepended to give 00001A2B.
      CRCHex = zeroChar.substring(0, 8 - CRCHex.length()) + CRCHex;
    }
    return CRCHex;
  }

  /**
   * Identical to computeHash except that it reads the user-home copy at pathtempFile.
   */
  public String computeHashNew()
  {
    String CRCHex = new String("");
    String zeroChar = new String("0000000000");
    File in = new File(pathtempFile);
    CRC32 crc = new CRC32();
    byte[] buffer = new byte[65335];
    int size = (int) in.length();
    FileInputStream fin = null;
    try
    {
      fin = new FileInputStream(in);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }
    int bytes_letti = 0;
    crc.reset();
    while (bytes_letti < size)
    {
      try
      {
        int bytes_scritti = fin.read(buffer, 0, 65335);
        bytes_letti = bytes_letti + bytes_scritti;
        if (bytes_letti <= size)
        {
          crc.update(buffer, 0, bytes_scritti);
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return "";
      }
    }
    try
    {
      fin.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }
    CRCHex = Long.toHexString(crc.getValue()).toUpperCase();
    if (CRCHex.length() < 8)
    {
      CRCHex = zeroChar.substring(0, 8 - CRCHex.length()) + CRCHex;
    }
    return CRCHex;
  }
  
  /**
   * Same CRC routine for an explicit path; the argument is the full path of the copy, not a
   * directory.
   */
  public String computeHashNewDir(String tmpDir)
  {
    String CRCHex = new String("");
    String zeroChar = new String("0000000000");
    File in = new File(tmpDir);
    CRC32 crc = new CRC32();
    byte[] buffer = new byte[65335];
    int size = (int) in.length();
    FileInputStream fin = null;
    try
    {
      fin = new FileInputStream(in);
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }
    int bytes_letti = 0;
    crc.reset();
    while (bytes_letti < size)
    {
      try
      {
        int bytes_scritti = fin.read(buffer, 0, 65335);
        bytes_letti = bytes_letti + bytes_scritti;
        if (bytes_letti <= size)
        {
          crc.update(buffer, 0, bytes_scritti);
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        return "";
      }
    }
    try
    {
      fin.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      return "";
    }
    CRCHex = Long.toHexString(crc.getValue()).toUpperCase();
    if (CRCHex.length() < 8)
    {
      CRCHex = zeroChar.substring(0, 8 - CRCHex.length()) + CRCHex;
    }
    return CRCHex;
  }
  
  /**
   * Copies as many bytes as the source had at the start, in chunks of up to 65335. Returns 0 on
   * success, or -1 if either file cannot be opened or a read, write or close fails. An existing
   * destination is overwritten, and an empty source yields an empty destination and 0.
   */
  private int copyInto(String fileOrigine, String fileDestinazione)
  {
    byte[] buffer = new byte[65335];
    File in = new File(fileOrigine);
    File out = new File(fileDestinazione);
    int size = (int) in.length();
    FileInputStream fin = null;
    FileOutputStream fout = null;
    try
    {
      fin = new FileInputStream(in);
      fout = new FileOutputStream(out);
    }
    catch (IOException e)
    {
      return -1;
    }
    int bytes_letti = 0;
    while (bytes_letti < size)
    {
      try
      {
        int bytes_scritti = fin.read(buffer, 0, 65335);
        bytes_letti = bytes_letti + bytes_scritti;
        if (bytes_letti <= size)
        {
          fout.write(buffer, 0, bytes_scritti);
        }
      }
      catch (IOException e)
      {
        return -1;
      }
    }
    try
    {
      fin.close();
      fout.close();
      return 0;
    }
    catch (IOException e)
    {
      return -1;
    }
  }

  /**
   * Runs when the garbage collector reclaims an instance and deletes the working-directory copy by
   * its relative name; copies in the user home or in tmpDir are not touched here.
   */
  @Override
  public void finalize()
  {
    File f = new File(tempFile);
    f.delete();
  }

  /**
   * Reads the first line of the original and tests the char at 1711; the result is false if that
   * char is not '1', if the line is too short, or if the file cannot be read. Positions are taken
   * within the first line, so they hold only when no line break occurs before them.
   */
  public boolean getHashFlag()
    throws Throwable
  {
    String line = new String();
    String hashCode = new String();
    boolean hashFlag = false;
    int startFlag = 1711;
    int endFlag = 1712;
    RandomAccessFile RAF = null;
    try
    {
      RAF = new RandomAccessFile(fileIn, "r");
      line = RAF.readLine();
      if (line.substring(startFlag, endFlag).equals("1")) {
        hashFlag = true;
      }
      RAF.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAF.close();
      }
      catch (Throwable e1) {}
    }
    return hashFlag;
  }

  /**
   * Returns the 14 chars at 1697 to 1710, which span both the version number written at 1697 and
   * the date written at 1703. Any failure, including a first line that is too short, yields an
   * empty string.
   */
  public String readDataVersione()
  {
    String line = new String();
    String hashCode = new String();
    String dataver = new String("");
    int startHash = 1697;
    int endHash = 1711;
    RandomAccessFile RAF = null;
    try
    {
      RAF = new RandomAccessFile(fileIn, "r");
      line = RAF.readLine();
      dataver = line.substring(startHash, endHash);
      RAF.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAF.close();
      }
      catch (Throwable e1) {}
      dataver = "";
    }
    return dataver;
  }

  /**
   * Returns the single char at 1787 of the first line, '1' or '0' as the setters write it, or an
   * empty string on failure.
   */
  public String readFlagCompilazione()
  {
    String line = new String();
    String flagCompilazione = new String("");
    int startHash = 1787;
    int endHash = 1788;
    RandomAccessFile RAF = null;
    try
    {
      RAF = new RandomAccessFile(fileIn, "r");
      line = RAF.readLine();
      flagCompilazione = line.substring(startHash, endHash);
      RAF.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAF.close();
      }
      catch (Throwable e1) {}
      flagCompilazione = "";
    }
    return flagCompilazione;
  }

  /**
   * Returns the single char at 1786 of the first line, or an empty string when the file cannot be
   * read or the line is too short.
   */
  public String readFlagInternet()
  {
    String line = new String();
    String flagInternet = new String("");
    int startHash = 1786;
    int endHash = 1787;
    RandomAccessFile RAF = null;
    try
    {
      RAF = new RandomAccessFile(fileIn, "r");
      line = RAF.readLine();
      flagInternet = line.substring(startHash, endHash);
      RAF.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAF.close();
      }
      catch (Throwable e1) {}
      flagInternet = "";
    }
    return flagInternet;
  }

  /**
   * Static, but it reads the shared fileIn, so it returns the 8 chars at 1712 of whichever file
   * the most recent constructor named, or an empty string on failure.
   */
  public static String readHash()
  {
    String line = new String();
    String hashCode = new String();
    String tnsfile = new String("");
    int startHash = 1712; // preceduto da 1711 flag indicazione hashcode
    int endHash = 1720;
    RandomAccessFile RAF = null;
    try
    {
      RAF = new RandomAccessFile(fileIn, "r");
      line = RAF.readLine();
      hashCode = line.substring(startHash, endHash);
      RAF.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAF.close();
      }
      catch (Throwable e1) {}
      hashCode = "";
    }
    return hashCode;
  }

  /**
   * Seeks to 1712 and reads 8 raw bytes, so unlike readHash it does not depend on line breaks; a
   * short read leaves the result empty.
   */
  private static String readHashFromFile(String filename)
  {
    String hashCode = new String("");
    final long position=1712;
    RandomAccessFile RAF = null;
    boolean RAFOpened = false;
    try
    {
        final int CRC_LEN=8;
      byte[] dst = new byte[CRC_LEN];
          int nread=0;
      RAF = new RandomAccessFile(filename, "r");
      RAFOpened = true;
      RAF.seek(position);
      nread=RAF.read(dst);
          // The bytes are decoded with the platform default charset.
          if(nread==CRC_LEN)hashCode=new String(dst);

      RAF.close();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (RAF != null)
        {
          if (RAFOpened) {
            RAF.close();
          }
        }
      }
      catch (Throwable e) {}
    }
    return hashCode;
  }

  /**
   * Metodo setDataVersione sul file temporaneo indicato.
   */
  public void setDataVersioneNewDir(String dataVersione, String tmpDir)
  {
    String line = new String();
    int startFlag = 0;
    RandomAccessFile RAFIn = null;
    RandomAccessFile RAFTemp = null;
    try
    {
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp = new RandomAccessFile(tmpDir, "rw");
      line = RAFIn.readLine();
      // The date goes to 1703 in both the original and the copy at tmpDir, one byte per char; its
      // length decides how many bytes are overwritten, and more than 8 chars reach the hash flag
      // at 1711.
      startFlag = 1703;
      RAFIn.seek(startFlag);
      RAFTemp.seek(startFlag);
      RAFIn.writeBytes(dataVersione);
      RAFTemp.writeBytes(dataVersione);
      RAFIn.close();
      RAFTemp.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFIn.close();
        RAFTemp.close();
      }
      catch (Throwable e1) {}

    }
  }
  /**
   * Metodo setDataVersione.
   */
  public void setDataVersione(String dataVersione)
  {
    String line = new String();
    int startFlag = 0;
    RandomAccessFile RAFIn = null;
    RandomAccessFile RAFTemp = null;
    try
    {
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp = new RandomAccessFile(tempFile, "rw");
      line = RAFIn.readLine();
      // Same as setDataVersioneNewDir, but the copy is tempFile in the working directory.
      startFlag = 1703;
      RAFIn.seek(startFlag);
      RAFTemp.seek(startFlag);
      RAFIn.writeBytes(dataVersione);
      RAFTemp.writeBytes(dataVersione);
      RAFIn.close();
      RAFTemp.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFIn.close();
        RAFTemp.close();
      }
      catch (Throwable e1) {}

    }
  }

  /**
   * Metodo setFlagCompilazione.
   */
  public void setFlagCompilazione(int valore)
  {
    String line = new String();
    int startFlag = 0;
    RandomAccessFile RAFIn = null;
    RandomAccessFile RAFTemp = null;
    try
    {
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp = new RandomAccessFile(tempFile, "rw");
      line = RAFIn.readLine();
      // The compilation flag goes to 1787 in both files, which keeps the copy in step with the
      // original so that the CRC of the copy still matches.
      startFlag = 1787;
      RAFIn.seek(startFlag);
      RAFTemp.seek(startFlag);
      // Any value other than 1, including 0 and negatives, writes '0'.
      if (valore == 1)
      {
        RAFIn.writeBytes("1");
        RAFTemp.writeBytes("1");
      }
      else
      {
        RAFIn.writeBytes("0");
        RAFTemp.writeBytes("0");
      }
      RAFIn.close();
      RAFTemp.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFIn.close();
        RAFTemp.close();
      }
      catch (Throwable e1) {}

    }
  }

  /**
   * Metodo setFlagCompilazione.
   */
  public void setFlagCompilazioneNew(int valore)
  {
    String line = new String();
    int startFlag = 0;
    RandomAccessFile RAFIn = null;
    RandomAccessFile RAFTemp = null;
    try
    {
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp = new RandomAccessFile(pathtempFile, "rw");
      line = RAFIn.readLine();
      // Same as setFlagCompilazione, but it writes to the user-home copy at pathtempFile.
      startFlag = 1787;
      RAFIn.seek(startFlag);
      RAFTemp.seek(startFlag);
      if (valore == 1)
      {
        RAFIn.writeBytes("1");
        RAFTemp.writeBytes("1");
      }
      else
      {
        RAFIn.writeBytes("0");
        RAFTemp.writeBytes("0");
      }
      RAFIn.close();
      RAFTemp.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFIn.close();
        RAFTemp.close();
      }
      catch (Throwable e1) {}

    }
  }

  /**
   * Metodo setFlagCompilazione.
   */
  public void setFlagCompilazioneNewDir(int valore, String tmpDir)
  {
    String line = new String();
    int startFlag = 0;
    RandomAccessFile RAFIn = null;
    RandomAccessFile RAFTemp = null;
    try
    {
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp = new RandomAccessFile(tmpDir, "rw");
      line = RAFIn.readLine();
      // Same as setFlagCompilazione, but it writes to the copy at the given path.
      startFlag = 1787;
      RAFIn.seek(startFlag);
      RAFTemp.seek(startFlag);
      if (valore == 1)
      {
        RAFIn.writeBytes("1");
        RAFTemp.writeBytes("1");
      }
      else
      {
        RAFIn.writeBytes("0");
        RAFTemp.writeBytes("0");
      }
      RAFIn.close();
      RAFTemp.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFIn.close();
        RAFTemp.close();
      }
      catch (Throwable e1) {}

    }
  }

  /**
   * Metodo setFlagInternet.
   */
  public void setFlagInternet(int valore)
  {
    String line = new String();
    int startFlag = 0;
    RandomAccessFile RAFIn = null;
    RandomAccessFile RAFTemp = null;
    try
    {
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp = new RandomAccessFile(tempFile, "rw");
      line = RAFIn.readLine();
      // The internet flag goes to 1786 in both files, directly before the compilation flag; only
      // the value 1 writes '1'.
      startFlag = 1786;
      RAFIn.seek(startFlag);
      RAFTemp.seek(startFlag);
      if (valore == 1)
      {
        RAFIn.writeBytes("1");
        RAFTemp.writeBytes("1");
      }
      else
      {
        RAFIn.writeBytes("0");
        RAFTemp.writeBytes("0");
      }
      RAFIn.close();
      RAFTemp.close();
    
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFIn.close();
        RAFTemp.close();
      }
      catch (Throwable e1) {}

    }
  }

  /**
   * Metodo setFlagInternet.
   */
  public void setFlagInternetNew(int valore)
  {
    String line = new String();
    int startFlag = 0;
    RandomAccessFile RAFIn = null;
    RandomAccessFile RAFTemp = null;
    try
    {
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp = new RandomAccessFile(pathtempFile, "rw");
      line = RAFIn.readLine();
      // Same as setFlagInternet, but it writes to the user-home copy.
      startFlag = 1786;
      RAFIn.seek(startFlag);
      RAFTemp.seek(startFlag);
      if (valore == 1)
      {
        RAFIn.writeBytes("1");
        RAFTemp.writeBytes("1");
      }
      else
      {
        RAFIn.writeBytes("0");
        RAFTemp.writeBytes("0");
      }
      RAFIn.close();
      RAFTemp.close();

    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFIn.close();
        RAFTemp.close();
      }
      catch (Throwable e1) {}

    }
  }

  /**
   * Metodo setFlagInternet.
   */
  public void setFlagInternetNewDir(int valore, String tmpDir)
  {
    String line = new String();
    int startFlag = 0;
    RandomAccessFile RAFIn = null;
    RandomAccessFile RAFTemp = null;
    try
    {
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp = new RandomAccessFile(tmpDir, "rw");
      line = RAFIn.readLine();
      // Same as setFlagInternet, but it writes to the copy at the given path.
      startFlag = 1786;
      RAFIn.seek(startFlag);
      RAFTemp.seek(startFlag);
      if (valore == 1)
      {
        RAFIn.writeBytes("1");
        RAFTemp.writeBytes("1");
      }
      else
      {
        RAFIn.writeBytes("0");
        RAFTemp.writeBytes("0");
      }
      RAFIn.close();
      RAFTemp.close();

    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFIn.close();
        RAFTemp.close();
      }
      catch (Throwable e1) {}

    }
  }

  /**
   * Metodo setHashFlag.
   */
  public void setHashFlag(boolean flag)
  {
    // Offset 1711 is the byte just before the hash field; true writes '1' and false writes a
    // space, in both files.
    int startFlag = 1711;
    RandomAccessFile RAFTemp = null;
    RandomAccessFile RAFIn = null;
    try
    {
      RAFTemp = new RandomAccessFile(tempFile, "rw");
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp.seek(startFlag);
      RAFIn.seek(startFlag);
      if (flag)
      {
        RAFIn.writeBytes("1");
        RAFTemp.writeBytes("1");
      }
      else
      {
        RAFIn.writeBytes(" ");
        RAFTemp.writeBytes(" ");
      }
      RAFIn.close();
      RAFTemp.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFTemp.close();
        RAFIn.close();
      }
      catch (Throwable e1) {}
    }
  }

  /**
   * Metodo setHashFlag.
   */
  public void setHashFlagNew(boolean flag)
  {
    // Same as setHashFlag, but it writes to the user-home copy.
    int startFlag = 1711;
    RandomAccessFile RAFTemp = null;
    RandomAccessFile RAFIn = null;
    try
    {
      RAFTemp = new RandomAccessFile(pathtempFile, "rw");
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp.seek(startFlag);
      RAFIn.seek(startFlag);
      if (flag)
      {
        RAFIn.writeBytes("1");
        RAFTemp.writeBytes("1");
      }
      else
      {
        RAFIn.writeBytes(" ");
        RAFTemp.writeBytes(" ");
      }
      RAFIn.close();
      RAFTemp.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFTemp.close();
        RAFIn.close();
      }
      catch (Throwable e1) {}
    }
  }
  /**
   * Metodo setHashFlag.
   */
  public void setHashFlagNewDir(boolean flag, String tmpDir)
  {
    // Same as setHashFlag, but it writes to the copy at the given path.
    int startFlag = 1711;
    RandomAccessFile RAFTemp = null;
    RandomAccessFile RAFIn = null;
    try
    {
      RAFTemp = new RandomAccessFile(tmpDir, "rw");
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp.seek(startFlag);
      RAFIn.seek(startFlag);
      if (flag)
      {
        RAFIn.writeBytes("1");
        RAFTemp.writeBytes("1");
      }
      else
      {
        RAFIn.writeBytes(" ");
        RAFTemp.writeBytes(" ");
      }
      RAFIn.close();
      RAFTemp.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFTemp.close();
        RAFIn.close();
      }
      catch (Throwable e1) {}
    }
  }
  /**
   * Metodo setNumeroVersione sul file temporaneo indicato.
   */
  public void setNumeroVersioneNewDir(String numVersione, String tmpDir)
  {
    String line = new String();
    int startFlag = 0;
    RandomAccessFile RAFIn = null;
    RandomAccessFile RAFTemp = null;
    try
    {
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp = new RandomAccessFile(tmpDir, "rw");
      line = RAFIn.readLine();
      // The version number goes to 1697 in both files; values longer than 6 chars run into the
      // date field at 1703.
      startFlag = 1697;
      RAFIn.seek(startFlag);
      RAFTemp.seek(startFlag);
      RAFIn.writeBytes(numVersione);
      RAFTemp.writeBytes(numVersione);
      RAFIn.close();
      RAFTemp.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFIn.close();
        RAFTemp.close();
      }
      catch (Throwable e1) {}
    }
  }
  /**
   * Metodo setNumeroVersione.
   */
  public void setNumeroVersione(String numVersione)
  {
    String line = new String();
    int startFlag = 0;
    RandomAccessFile RAFIn = null;
    RandomAccessFile RAFTemp = null;
    try
    {
      RAFIn = new RandomAccessFile(fileIn, "rw");
      RAFTemp = new RandomAccessFile(tempFile, "rw");
      line = RAFIn.readLine(); 
      // Same as setNumeroVersioneNewDir, but the copy is tempFile in the working directory.
      startFlag = 1697;
      RAFIn.seek(startFlag);
      RAFTemp.seek(startFlag);
      RAFIn.writeBytes(numVersione);
      RAFTemp.writeBytes(numVersione);    
      RAFIn.close();
      RAFTemp.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAFIn.close();
        RAFTemp.close();
      }
      catch (Throwable e1) {}

    }
  }
  /**
   * Writes dt at 1697 of the original only, the same offset setNumeroVersione uses, and leaves
   * every copy unchanged; errors are printed, not rethrown.
   */
  public void writeDataVersione(String dt)
    throws Throwable
  {
    String line = new String();
    String hashCode = new String();
    int startHash = 1697;
    RandomAccessFile RAF = null;
    try
    {
      RAF = new RandomAccessFile(fileIn, "rw");
      line = RAF.readLine();
      RAF.seek(startHash);
      RAF.writeBytes(dt);
      RAF.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAF.close();
      }
      catch (Throwable e1)
      {
      }

    }
  }

  /**
   * Metodo writeHash.
   */
  public void writeHash(String hashCode)
    throws Throwable
  {
    String line = new String();
    String tnsfile = new String("");
    // Writes into the original at the fixed offset 1712. Unlike the setters, failures are rethrown
    // after the stack trace, so the constructors propagate them.
    int startHash = 1712; 
    RandomAccessFile RAF = null;
    try
    {
      RAF = new RandomAccessFile(fileIn, "rw");
      line = RAF.readLine();
      RAF.seek(startHash);
      RAF.writeBytes(hashCode);
      RAF.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAF.close();
      }
      catch (Throwable e1)
      {
      }
      throw e;
    }
  }

  /**
   * Same as writeHash but at an offset chosen by the caller; the posizione constructor uses it.
   */
  public void writeHash(String hashCode, int startHash)
    throws Throwable
  {
    String line = new String();
    String tnsfile = new String("");
    RandomAccessFile RAF = null;
    try
    {
      RAF = new RandomAccessFile(fileIn, "rw");
      line = RAF.readLine();
      RAF.seek(startHash);
      RAF.writeBytes(hashCode);
      RAF.close();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      try
      {
        RAF.close();
      }
      catch (Throwable e1)
      {
      }
      throw e;
    }
  }

  /**
   * Turns the 8-char CRC text into another 8-char value: MD5 over its bytes, two lowercase hex
   * digits per digest byte, then the first 8 digits (the first 4 bytes) upper-cased.
   */
  private static String encryptHash(String password)
    throws Exception
  {
    MessageDigest md = MessageDigest.getInstance("MD5");
    md.update(password.getBytes());
    byte[] byteData = md.digest();
    //convert the byte to hex format
    StringBuffer hexString = new StringBuffer();
    for (int i = 0; i < byteData.length; i++)
    {
      // Masking with 0xff turns negative bytes into their unsigned value: byte -1 becomes 255, hex
      // ff, while 0x0F gives f, which the next step pads to 0f.
      String hex = Integer.toHexString(0xff & byteData[i]);
      if (hex.length() == 1)
      {
        hexString.append('0');
      }
      hexString.append(hex);
    }
    return hexString.toString().substring(0, 8).toUpperCase();

  }
}
