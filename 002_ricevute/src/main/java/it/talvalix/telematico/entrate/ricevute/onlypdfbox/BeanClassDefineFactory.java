package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Record;
import it.talvalix.telematico.entrate.ricevute.util.BeanClassDefine;
import it.talvalix.telematico.entrate.ricevute.util.ExceptionFornitura;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import org.apache.commons.lang.StringUtils;

/**
 * Maps a record to the package and class name of the maker that builds its receipt.
 */
public class BeanClassDefineFactory {

	private static final String MAKER_PACKAGE_NAME = "it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker";
	/**
	 * Reads the record of a file type and returns information on the class name
	 * of the document to save and package.
	 * 
	 * @param record
	 *            record della fornitura
	 * @return il nome della ricevuta
	 * @throws ExceptionFornitura
	 *             sollevata in caso di errore
	 */
	protected static BeanClassDefine getBeanClassDefineRicevutaFile(Record record) throws ExceptionFornitura {
		
		BeanClassDefine beanClassDefine = new BeanClassDefine();

		//ritorna un pdfmker di una ricevuta singola
		beanClassDefine = getBeanClassDefineForSingleReceipt(record);
		
		//Si tratta di un file di ricevuta di una fornitura trasmessa tramite canale transcodificato.
		if (beanClassDefine.getClassName().equals("ReceiptSingolaTRA")) {
			// Records that are not coded keep the package chosen for the single receipt and only
			// change class name.
			beanClassDefine.setClassName("ReceiptFileTRA");
		//Si tratta del file di ricevuta delle forniture "Z"
		} else if (record.getType() == RecordType.Z) {
			String anno = record.getDoubleDigitYear();
			beanClassDefine.setPackageName(MAKER_PACKAGE_NAME + anno + ".");
			beanClassDefine.setClassName("FileZReceiptMaker");
		//Per tutte le altre forniture viene creata la classe MAKER per
		//la generazione del file di ricevuta della fornitura
		} else {
			// The year package set by the single-receipt lookup is kept.
			beanClassDefine.setClassName("FileReceiptMaker");
		}

		return beanClassDefine;
	}

	/**
	 * Reads the record of a document ricevuta and returns information on the class name
	 * of the document to save and package.
	 * 
	 * @param record
	 *            record della fornitura
	 * @return il nome della ricevuta
	 * @throws ExceptionFornitura
	 *             sollevata in caso di errore
	 */
	public static BeanClassDefine getBeanClassDefineForSingleReceipt(Record record) throws ExceptionFornitura {

		BeanClassDefine beanClassDefine = new BeanClassDefine();

		// A record is coded if it is 2500 characters long or is a DIN record, whatever its length.
		if (record.isCodificata()) {
			String anno = record.getDoubleDigitYear();
			String siglaFornitura = record.getInitialServiceCode();

			//Il package si genera a seconda dell'anno della ricevuta codificata,
			//oppure in caso di ricevuta transcodificata non necessita di generazione.
			if (anno != null && Utilita.isValidYear(anno)) {
				// For example, year "21" gives the package "...onlypdfbox.pdfmaker21.", ending
				// with a dot.
				beanClassDefine.setPackageName(MAKER_PACKAGE_NAME + anno + ".");
			} else {
				throw new ExceptionFornitura("Il valore dell'anno non e' corretto.");
			}

			// Service codes are compared ignoring case. SCE and SCS share one class, and any code
			// not listed throws, so this branch always sets a class name or fails.
			if (StringUtils.equalsIgnoreCase(siglaFornitura, "IRA")) {
				beanClassDefine.setClassName("ReceiptIRAP");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "770")) {
				beanClassDefine.setClassName("Receipt770");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "IVA")) {
				beanClassDefine.setClassName("ReceiptIVA");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RNC")) {
				beanClassDefine.setClassName("ReceiptRNC");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RPF")) {
				beanClassDefine.setClassName("ReceiptRPF");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "CNM")) {
				beanClassDefine.setClassName("ReceiptCNM");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "73C")) {
				beanClassDefine.setClassName("Receipt73C");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "730")) {
				beanClassDefine.setClassName("Receipt730");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "CUR")) {
				beanClassDefine.setClassName("CUR_ReceiptMaker");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RSC")) {
				beanClassDefine.setClassName("ReceiptRSC");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RSP")) {
				beanClassDefine.setClassName("ReceiptRSP");

			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "SCE") || StringUtils.equalsIgnoreCase(siglaFornitura, "SCS")){
				beanClassDefine.setClassName("ReceiptSCE");
				
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "DIN")) {
				beanClassDefine.setClassName("ReceiptDIN");
				
			} else {
				throw new ExceptionFornitura("Fornitura inesistente");
			}
		} else {
			// Uncoded records skip the year and service code checks.
			beanClassDefine.setPackageName("it.talvalix.telematico.entrate.ricevute.trascodificate.");
			beanClassDefine.setClassName("ReceiptSingolaTRA");
		}

		return beanClassDefine;
	}

	/**
	 * Reads the record of a document ricevuta and returns information on the class name
	 * of the document to save and package.
	 * 
	 * @param record
	 *            record della fornitura
	 * @return il nome della ricevuta
	 * @throws ExceptionFornitura
	 *             sollevata in caso di errore
	 */
	protected static BeanClassDefine getBeanClassDefineRicevutaElenco(Record record) throws ExceptionFornitura {

		BeanClassDefine beanClassDefine = new BeanClassDefine();

		//Return pdfmaker for a single receipt
		beanClassDefine = getBeanClassDefineForSingleReceipt(record);
		
		//Se null non si genera nessun file
		if (beanClassDefine.getClassName() == null) 
			return null;
		
		//Si tratta di una ricevuta di una fornitura trasmessa tramite canale transcodificato.
		if (beanClassDefine.getClassName().equals("ReceiptSingolaTRA")) {
			// Each uncoded receipt list is mapped to ReceiptElencoTRA. Every other supply gets
			// IndexReceiptMaker inside the package chosen for the single receipt.
			beanClassDefine.setClassName("ReceiptElencoTRA");
			
		//Per tutte le altre forniture viene creata la classe MAKER per
		//la generazione dell'elenco di ricevute della fornitura
		} else {
			beanClassDefine.setClassName("IndexReceiptMaker");
		}

		return beanClassDefine;
	}
}
