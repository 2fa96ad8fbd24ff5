// Stand-in for finanze.IDTE.generale2017.DiaDecoder of the Agenzia delle Entrate's IDTE library:
// hands on to finanze.IDTE.DecodificatoreDiagnostico.
package finanze.IDTE.generale2017;

import java.io.IOException;

import finanze.IDTE.DecodificatoreDiagnostico;

public class DiaDecoder extends DecodificatoreDiagnostico {

	private DiaDecoder(String codiceFornitura) throws IOException {
		super(codiceFornitura);
	}

	public static DiaDecoder getInstance(String codiceFornitura) throws IOException {
		return new DiaDecoder(codiceFornitura);
	}
}
