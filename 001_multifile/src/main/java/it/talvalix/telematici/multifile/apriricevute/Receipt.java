/*
 * Tracks one encrypted receipt and the paths of the files derived from it. The constructor reads
 * the first five characters of the encrypted file as the supply code. FC1AA selects pdf names,
 * FC100 selects xls names, and any other code selects rel names, where the compressed and signed
 * temporary files get a FileUtil.getNameMilli name. Temporary files live under the Application
 * temp folder, and processed copies go to the configured processed folder. extractProtocol reads
 * the unsigned file's original path, so it must run before renameWithProtocol, which moves both
 * temporary files and retargets the processed paths.
 */
package it.talvalix.telematici.multifile.apriricevute;

import it.talvalix.telematici.multifile.Application;
import it.talvalix.telematici.multifile.utility.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

public class Receipt {
	
	
	/**
	 * Extensions of encrypted receipt file.
	 */
	public static final String ENCRYPTED_EXTENSION = "rcc";

	/**
	 * Extensions of compressed receipt file.
	 */
	public static final String COMPRESSED_EXTENSION = "cmp";

	/**
	 * Extensions of signed receipt file.
	 */
	public static final String SIGNED_EXTENSION = "rel.p7m";


	public static final String SIGNED_PDF_EXTENSION = "pdf.p7m";
	public static final String SIGNED_XLS_EXTENSION = "xls.p7m";
	
	/**
	 * Extensions of unsigned receipt file.
	 */
	public static final String UNSIGNED_EXTENSION = "rel"; 
	public static final String UNSIGNED_PDF_EXTENSION = "pdf";
	public static final String UNSIGNED_XLS_EXTENSION = "xls";
	
	
	/**
	 * Supplies the processed folder used for the two processed paths.
	 */
	ApriRicevuteConfig apriRicConf;
	private String baseName;
	private String pathFileNameEncrypted;
	private String pathFileNameCompressed;
	private String pathFileNameSigned;
	private String pathFileNameUnsigned;
	private String pathFileNameSignedElaborate;
	private String pathFileNameUnsignedElaborate;
	private File fileEncrypted;
	private File fileSigned;
	private File fileUnsigned;
	private File fileSignedElaborate;
	private File fileUnsignedElaborate;
	private String codiceFornitura;
	private String protocol;
	
	
	/**
	 * Throws if the encrypted file cannot be read. An empty file gives a null first line, and a
	 * first line shorter than five characters makes substring throw.
	 */
	public Receipt(String pathFileNameEncrypted, ApriRicevuteConfig apriRicConf) throws Exception {
		this.apriRicConf = apriRicConf;
		this.pathFileNameEncrypted = pathFileNameEncrypted;
		this.baseName = FilenameUtils.getBaseName(pathFileNameEncrypted);
		Application app=Application.getInstance();

		setCodiceFornitura();
		String fileNameWithoutFolder;
		if(getCodiceFornitura().equals("FC1AA")){
			// Whitespace is removed from baseName for the compressed and signed temporary names
			// but not for the unsigned one. For example, "ric 01" gives "ric01.cmp",
			// "ric01.pdf.p7m" and "ric 01.pdf".
			pathFileNameCompressed = app.getTempProgPath() + StringUtils.deleteWhitespace(baseName) + "." + COMPRESSED_EXTENSION;
			pathFileNameSigned     = app.getTempProgPath() + StringUtils.deleteWhitespace(baseName) + "." + SIGNED_PDF_EXTENSION;
			pathFileNameUnsigned   = app.getTempProgPath() + baseName + "." + UNSIGNED_PDF_EXTENSION;
			pathFileNameSignedElaborate = this.apriRicConf.getElaborateDirPath() + baseName + "." + SIGNED_PDF_EXTENSION;
			pathFileNameUnsignedElaborate = this.apriRicConf.getElaborateDirPath() + baseName + "." + UNSIGNED_PDF_EXTENSION;
		}
		else if(getCodiceFornitura().equals("FC100")){
			pathFileNameCompressed = app.getTempProgPath() + StringUtils.deleteWhitespace(baseName) + "." + COMPRESSED_EXTENSION;
			pathFileNameSigned     = app.getTempProgPath() + StringUtils.deleteWhitespace(baseName) + "." + SIGNED_XLS_EXTENSION;
			pathFileNameUnsigned   = app.getTempProgPath() + baseName + "." + UNSIGNED_XLS_EXTENSION;
			pathFileNameSignedElaborate = this.apriRicConf.getElaborateDirPath() + baseName + "." + SIGNED_XLS_EXTENSION;
			pathFileNameUnsignedElaborate = this.apriRicConf.getElaborateDirPath() + baseName + "." + UNSIGNED_XLS_EXTENSION;
		}
		else	{
			fileNameWithoutFolder = FileUtil.getNameMilli("temp");
			pathFileNameCompressed = app.getTempProgPath() + fileNameWithoutFolder + "." + COMPRESSED_EXTENSION;
			pathFileNameSigned     = app.getTempProgPath() + fileNameWithoutFolder + "." + SIGNED_EXTENSION;
			pathFileNameUnsigned   = app.getTempProgPath() + baseName + "." + UNSIGNED_EXTENSION;
			pathFileNameSignedElaborate = this.apriRicConf.getElaborateDirPath() + baseName + "." + SIGNED_EXTENSION;
			pathFileNameUnsignedElaborate = this.apriRicConf.getElaborateDirPath() + baseName + "." + UNSIGNED_EXTENSION;
		}

		fileEncrypted = new File(this.pathFileNameEncrypted);
		fileSigned    = new File(pathFileNameSigned);
		fileUnsigned  = new File(pathFileNameUnsigned);
		fileSignedElaborate    = new File(pathFileNameSignedElaborate);
		fileUnsignedElaborate  = new File(pathFileNameUnsignedElaborate);
	}
	
	
	/**
	 * Reads only the first line of the encrypted file; the return value is always 0.
	 */
	private int setCodiceFornitura() throws IOException {
        BufferedReader bReader = new BufferedReader(new FileReader(pathFileNameEncrypted));
        String firstLine = bReader.readLine();
        bReader.close();
        codiceFornitura = firstLine.substring(0, 5);
        return 0;
	}

		
	public String getCodiceFornitura() {
		return codiceFornitura;
	}
	/**
	 * Provide the encrypted file full name
	 * 
	 * @return name of the encrypted file, without folder
	 */
	public String getFileNameEncrypted() {
		// FilenameUtils.getName drops any folder part, so "/in/a.rcc" gives "a.rcc".
		String fileName = FilenameUtils.getName(pathFileNameEncrypted); 
		return fileName;
	}
	
	
	public String getPathFileNameCompressed() {
		return pathFileNameCompressed;
	}


	public String getPathFileNameSigned() {
		return pathFileNameSigned;
	}


	public String getPathFileNameUnsigned() {
		return pathFileNameUnsigned;
	}

	/**
	 * Takes the first 17 characters of the unsigned file's first line, which throws if that line
	 * is shorter. It reads pathFileNameUnsigned, which renameWithProtocol does not update.
	 */
	public void extractProtocol() throws IOException {
        BufferedReader bReader = new BufferedReader(new FileReader(pathFileNameUnsigned));
        String firstLine = bReader.readLine();
        bReader.close();
        protocol = firstLine.substring(0, 17);
	}
	
	public String getProtocol() {
		return protocol;
	}
	
	/**
	 * The new names always use the rel.p7m and rel extensions, whatever the supply code. For
	 * example, baseName "ric" with protocol P gives "ric_P.rel.p7m" and "ric_P.rel". The
	 * pathFileNameSigned and pathFileNameUnsigned strings keep their old values.
	 */
	public void renameWithProtocol() throws IOException{
		Application app=Application.getInstance();
		String newPathFileName = app.getTempProgPath() + baseName + "_" + getProtocol() + ".";
		String newPathFileNameSigned = newPathFileName + SIGNED_EXTENSION;
		String newPathFileNameUnsigned = newPathFileName + UNSIGNED_EXTENSION;
		File newFileSigned = new File(newPathFileNameSigned);
		// With ATOMIC_MOVE, Files.move throws AtomicMoveNotSupportedException when the file store
		// cannot move atomically.
		Files.move(fileSigned.toPath(), newFileSigned.toPath(), new CopyOption[]{StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.ATOMIC_MOVE});
		fileSigned = newFileSigned;
		File newFileUnsigned = new File(newPathFileNameUnsigned);
		Files.move(fileUnsigned.toPath(), newFileUnsigned.toPath(), new CopyOption[]{StandardCopyOption.REPLACE_EXISTING,StandardCopyOption.ATOMIC_MOVE});
		fileUnsigned = newFileUnsigned;

		pathFileNameSignedElaborate = apriRicConf.getElaborateDirPath() + baseName + "_" + getProtocol() + "."+ SIGNED_EXTENSION;
		pathFileNameUnsignedElaborate = apriRicConf.getElaborateDirPath() + baseName + "_" + getProtocol() + "."+ UNSIGNED_EXTENSION;
		fileSignedElaborate = new File(pathFileNameSignedElaborate);
		fileUnsignedElaborate = new File(pathFileNameUnsignedElaborate);
	}
	

	/**
	 * Loads the whole encrypted file into memory and writes everything after its first 10 header
	 * bytes. A file shorter than 10 bytes gives a negative array size and throws.
	 */
	public void writeFileEncryptedWithoutHeader(String pathFileNameRCCWithoutHeader) throws IOException {
	    int size = ((int) fileEncrypted.length());
	    byte[] tempSource=new byte[size];
	    byte[] tempDestination=new byte[size-10];
	    RandomAccessFile source=new RandomAccessFile(pathFileNameEncrypted,"r");
	    RandomAccessFile destination=new RandomAccessFile(pathFileNameRCCWithoutHeader,"rw");
		source.read(tempSource);
		// salta i primi 10 byte di intestazione
		for (int i=10;i<size;i++)
			tempDestination[i-10]=tempSource[i];
		destination.write(tempDestination);
		source.close();
		destination.close();
	}
	
	/**
	 * Only the temporary signed and unsigned files are removed; the compressed and encrypted files
	 * are left in place.
	 */
	public void delete() throws IOException {
		Files.deleteIfExists(fileSigned.toPath());
		Files.deleteIfExists(fileUnsigned.toPath());
	}
	
	
	/**
	 * The signed file is always copied, and the unsigned one only when the supply code does not
	 * start with CQT00; existing targets are overwritten.
	 */
	public void copyIntoElaborate() throws IOException {
		Files.copy(fileSigned  .toPath(), fileSignedElaborate  .toPath(), new CopyOption[]{StandardCopyOption.REPLACE_EXISTING});
		
		if(!getCodiceFornitura().startsWith("CQT00"))
			Files.copy(fileUnsigned.toPath(), fileUnsignedElaborate.toPath(), new CopyOption[]{StandardCopyOption.REPLACE_EXISTING});
	}
}
