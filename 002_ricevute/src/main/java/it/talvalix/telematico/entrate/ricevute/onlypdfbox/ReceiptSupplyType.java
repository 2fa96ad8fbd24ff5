/*
 * Lists the four receipt supply kinds, each with a two-letter file-name code.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

public enum ReceiptSupplyType {
	COMPLETE,
	SINGLE,
	FILE,
	INDEX;
		
	/**
	 * Each constant has a case, so null is never returned.
	 */
	public String suffixForFileName() {
		String suffix = null;
		switch (this) {
			case COMPLETE:
				suffix = "RC";
				break;
			case SINGLE:
				suffix = "RS";
				break;
			case FILE:
				suffix = "RF";
				break;
			case INDEX:
				suffix = "RE";
				break;
		}
		return suffix;

	}
}
