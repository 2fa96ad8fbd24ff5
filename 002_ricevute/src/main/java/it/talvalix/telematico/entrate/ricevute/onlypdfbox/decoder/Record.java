/*
 * Wraps one fixed-width text record and reads its fields by character position: the constructor
 * extracts the type letter and service codes once, and the other checks read the raw string. A
 * record is coded at length 2500 or with a DIN code, and transcoded at length 2000 without it.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.RecordType;

public class Record {

	private String recordAsString;
	private RecordType type;
	private String serviceCode;
	private String initialServiceCode;

	public Record(String recordAsString) {
		this.recordAsString = recordAsString;
		// The character at index 17 must name a RecordType constant, or valueOf throws; strings
		// under 32 characters throw on substring.
		this.type = RecordType.valueOf(recordAsString.substring(17, 18));
		this.serviceCode = recordAsString.substring(27, 32);
		this.initialServiceCode = recordAsString.substring(27, 30);
	}
	
	@Override
	public String toString() {
		return recordAsString;
	}

	public RecordType getType() {
		return type;
	}

	public String getServiceCode() {
		return serviceCode;
	}
	public String getInitialServiceCode() {
		return initialServiceCode;
	}

	public String getDoubleDigitYear() {
		// The last two characters of serviceCode, e.g. "IVA21" gives "21".
		return recordAsString.substring(30, 32);
	}
	
	public boolean isLengthCodificata() {
		return recordAsString.length() == 2500;
	}
	
	private boolean isLengthTranscodificata() {
		return recordAsString.length() == 2000;
	}
	
	public boolean isCodificata() {
		return isLengthCodificata() || isDin();
	}
	
	public boolean isTransCodificata() {
		return isLengthTranscodificata() && !isDin();
	}
	
	public boolean isCur() {
		return initialServiceCode.equalsIgnoreCase("CUR");
	}
	
	public boolean isDin() {
		return initialServiceCode.equalsIgnoreCase("DIN");
	}
	
	public boolean isScelte() {
		return initialServiceCode.equalsIgnoreCase("SCE") || initialServiceCode.equalsIgnoreCase("SCS");
	}
}
