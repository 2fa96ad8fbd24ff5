/*
 * Writes an XML supply without SpazioServizioTelematico, lets HashCodeManagerXML add one carrying
 * the hash, and reads it back through the header. controllato repeats the acceptance check, so
 * changing an amount must make it fail. The last step only requires that rewriting a file without
 * the tag does not throw.
 */
package talvalix.V9TJU000.utility;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HashCodeManagerXMLTest {

	@TempDir
	Path dir;

	@Test
	void hashScrittoEVerificato() throws Throwable {
		Path fornitura = dir.resolve("IVA25.xml");
		Files.writeString(fornitura, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<Fornitura><Intestazione><CodiceFornitura>IVA25</CodiceFornitura>"
				+ "<TipoFornitore>01</TipoFornitore><CodiceFiscaleFornitore>RSSMRA80A01H501U</CodiceFiscaleFornitore>"
				+ "</Intestazione><Comunicazione><Frontespizio><CodiceFiscale>RSSMRA80A01H501U</CodiceFiscale>"
				+ "</Frontespizio><Importo>100,00</Importo></Comunicazione></Fornitura>\n", StandardCharsets.UTF_8);

		new HashCodeManagerXML(fornitura.toString(), 0, 0, "000001", "01022025");

		HashCodeManagerXML letto = new HashCodeManagerXML(fornitura.toString());
		letto.leggiIntestazione();
		assertTrue(new GestioneSpazioServizioTelematicoXML(letto.getIntestazione().getSpazioServizioTelematico())
				.getHASHCODE_N().matches("[0-9A-F]{8}"));
		assertTrue(controllato(fornitura.toString()));

		String testo = Files.readString(fornitura, StandardCharsets.UTF_8);
		// Changing the amount alters the content the hash covers, while the stored tag still holds
		// the old hash.
		Files.writeString(fornitura, testo.replace("100,00", "900,00"), StandardCharsets.UTF_8);
		assertFalse(controllato(fornitura.toString()));

		// senza spazio servizio telematico: la copia del file temporaneo su se stesso non lo svuota
		Files.writeString(fornitura, testo.replaceAll("<SpazioServizioTelematico>[^<]*</SpazioServizioTelematico>", ""), StandardCharsets.UTF_8);
		new HashCodeManagerXML(fornitura.toString(), 0, 0);
	}

	// la verifica di DocumentToBeAuthenticated.isCheckedXML()
	private boolean controllato(String file) {
		// The blank hashcode is the fallback when the tag fails the length check, so such a file
		// is compared against eight spaces.
		String hashFileIn = GestioneSpazioServizioTelematicoXML.HASHCODE;
		HashCodeManagerXML hashXML = new HashCodeManagerXML(file);
		hashXML.setEnabledWriting("AUTENTICA");
		String sst = hashXML.startUP();
		if (hashXML.verificaLunghezzaSST(sst))
			hashFileIn = hashXML.readHash();
		String hashFileInCalcolato = hashXML.computeHash();
		String hashCodeMD5 = hashXML.encryptHash(hashFileInCalcolato);
		// Either the raw computed hash or its encryptHash form may be stored in the file, and
		// matching either one passes.
		return hashFileInCalcolato.equals(hashFileIn) || hashCodeMD5.equals(hashFileIn);
	}
}
