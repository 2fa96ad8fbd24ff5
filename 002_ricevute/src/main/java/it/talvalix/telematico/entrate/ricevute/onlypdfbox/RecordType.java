package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

/**
 * Tipo del record di ricevuta (carattere 18 del record): P e Z record di file,
 * R e Q record del singolo documento (accolto / scartato).
 */
public enum RecordType {
	/**
	 * StringRecordsList compares the type letter as a string and does not use these constants.
	 */
	P,
	Q,
	R,
	Z;
}
