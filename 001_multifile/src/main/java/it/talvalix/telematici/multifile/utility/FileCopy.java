/*
 * Holds one source path so it can be copied to any destination through FileUtil.copy.
 */
package it.talvalix.telematici.multifile.utility;

import java.io.IOException;

/**
 * Copia di un file
 */
public class FileCopy {

	private String fileIn;

	public FileCopy(String fileIn) {
		this.fileIn = fileIn;
	}

	public void copyInto(String fileOut) throws IOException {
		FileUtil.copy(fileIn, fileOut);
	}
}
