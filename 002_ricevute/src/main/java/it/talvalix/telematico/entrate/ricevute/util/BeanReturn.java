package it.talvalix.telematico.entrate.ricevute.util;

/**
 * Esito di una ricevuta prodotta: il PDF in byte e il nome del file scritto.
 */
public class BeanReturn {

	/**
	 * The array is stored and returned as given, so changes made by the caller show through.
	 */
	private byte[] byteArray;
	private String nomeFilePDF;

	public byte[] getByteArray() {
		return byteArray;
	}

	public void setByteArray(byte[] byteArray) {
		this.byteArray = byteArray;
	}

	public String getNomeFilePDF() {
		return nomeFilePDF;
	}

	public void setNomeFilePDF(String nomeFilePDF) {
		this.nomeFilePDF = nomeFilePDF;
	}
}
