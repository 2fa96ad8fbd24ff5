package it.talvalix.telematico.entrate.ricevute.onlypdfbox;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.Receipt;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Record;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.pdfmaker.ReceiptMaker;
import it.talvalix.telematico.entrate.ricevute.trascodificate.testo.ReceiptTesto;
import it.talvalix.telematico.entrate.ricevute.trascodificatetesto.ReceiptFileTRATesto;
import it.talvalix.telematico.entrate.ricevute.trascodificatetesto.ReceiptSingolaTRATesto;
import it.talvalix.telematico.entrate.ricevute.util.BeanClassDefine;
import it.talvalix.telematico.entrate.ricevute.util.BeanReturn;
import it.talvalix.telematico.entrate.ricevute.util.ExceptionFornitura;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfReceiptManager {

	protected PDDocument pdDoc = new PDDocument();
	/**
	 * Kind codes passed to Utilita.recuperaOutputName, so that each receipt kind gets its own
	 * output name.
	 */
	protected static final String RICEVUTA_COMPLETA = "RC";
	protected static final String RICEVUTA_SINGOLA = "RS";
	protected static final String RICEVUTA_FILE = "RF";
	protected static final String RICEVUTA_ELENCO = "RE";
	protected String tipoChiamata;
	protected String ufficio;

	public PdfReceiptManager(String tipoChiamata, String ufficio) {
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	/**
	 * No office is set. singolaRicevuta then passes null to the maker.
	 */
	public PdfReceiptManager(String tipoChiamata) {
		this(tipoChiamata, null);
	}

	public String getTipoChiamata() {
		return tipoChiamata;
	}

	public void setTipoChiamata(String tipoChiamata) {
		this.tipoChiamata = tipoChiamata;
	}

	public BeanReturn ricevutaFile(String IN_filepath_nomefileRel, String pathOutput) throws Exception{

		// Only Entratel and Fisconline calls may build a file receipt. A null or empty call type
		// is rejected.
		if(StringUtils.isNotEmpty(tipoChiamata) && (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))){

			byte [] ricevuta;
			String fileResult;
			BeanReturn result = new BeanReturn();

			// Null or empty path arguments are rejected before any file is read.
			if(!StringUtils.isNotEmpty(IN_filepath_nomefileRel) || !StringUtils.isNotEmpty(pathOutput)){

				throw new ExceptionFornitura("Parametri di input non corretti.");
			}
			else{

				// pathOutput is concatenated directly with the name, so it must already end with a
				// path separator.
				fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_FILE);
				List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);
				List<String> listaR_Q = new ArrayList<String>();
				List<String> listaP = new ArrayList<String>();

				for (int i = 0; i<al.size(); i++) {

					// The record type is the single character at index 17. P and Z lines go to the
					// P list, Q and R lines to the R/Q list, and lines of any other type are
					// dropped. A line shorter than 18 characters throws
					// StringIndexOutOfBoundsException.
					if((al.get(i).substring(17,18).equals("P")) || (al.get(i).substring(17,18).equals("Z"))){
						listaP.add(al.get(i));
					}
					else if((al.get(i).substring(17,18).equals("Q")) || (al.get(i).substring(17,18).equals("R"))){
						listaR_Q.add(al.get(i));
					}
				}

				ricevuta = ricevutaFile(listaP, listaR_Q);

				if (ricevuta == null) {
					throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
				} else {
					result.setByteArray(ricevuta);
					result.setNomeFilePDF(FilenameUtils.getName(fileResult));
					Utilita.generateFile(fileResult, ricevuta);
				}

			return result;
			}
		}
		else{
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	/**
	 * Only the first P record is read to choose the maker. An empty P list throws
	 * IndexOutOfBoundsException. Both lists are cleaned before any Record is parsed.
	 */
	public byte[] ricevutaFile(List<String> recordPList, List<String> recordR_QList) throws Exception{

		if(StringUtils.isNotEmpty(tipoChiamata)  &&  (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))){

			recordPList = Utilita.removeNOTWinAnsiEncodingFromList(recordPList);
			recordR_QList = Utilita.removeNOTWinAnsiEncodingFromList(recordR_QList);

			it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Record firstRecordP =
					new it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Record( recordPList.get(0) );
			/*
			* Only first record in list (recordPList) is used to determinate
			* the class name of the PDF file.
			*
			* */
			RecordP recordP = new RecordP(recordPList.get(0));
			// Neither length matches, so null is returned. The file-based caller turns null into
			// ExceptionFornitura.
			if(!recordP.isLengthCodificata() && !recordP.isLengthTranscodificata())
				return null;

			byte[] byteReceipt;
			BeanClassDefine beanClassDefine = BeanClassDefineFactory.getBeanClassDefineRicevutaFile(firstRecordP);

			if(beanClassDefine == null)
				return null;

			ReceiptMaker receipt;

			// The class is loaded by name. It must be a ReceiptMaker with a public no-argument
			// constructor, or this line throws.
			receipt = (ReceiptMaker) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
			receipt.setTipoChiamata(this.tipoChiamata);
			receipt.setListaRecordP(recordPList);
			receipt.setListaRecordR_Q(recordR_QList);
			// A null document is passed, unlike makeCompleteReceipt, which passes a shared one.
			// The returned bytes are the whole receipt.
			byteReceipt = receipt.make(null);

			return byteReceipt;
		}
		else{
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}



	public BeanReturn singolaRicevuta(String recordP_S, List<String> recordR_Q_S_List, String pathOutput, String outputFileName) throws Exception{

		BeanReturn result = new BeanReturn();
		// The output name is computed before the receipt is built, so the returned bean carries
		// the name even when the bytes are null.
		String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);

		result.setByteArray(singolaRicevuta(recordP_S, recordR_Q_S_List));
		result.setNomeFilePDF(FilenameUtils.getName(fileResult));
		byte[] singolaRicevuta = result.getByteArray();

		if(singolaRicevuta == null) {

			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		}
		else{

			Utilita.generateFile(fileResult, singolaRicevuta);
		}

		return result;
	}

	/**
	 * Non-WinAnsi characters are removed first, then special characters are replaced, on both the
	 * P record and the R/Q list. The Record used for class lookup is built from the cleaned P
	 * string.
	 */
	public byte[] singolaRicevuta(String recordP_S, List<String> recordR_Q_S_List) throws Exception{

		recordP_S = Utilita.removeNOTWinAnsiEncoding(recordP_S);
		recordR_Q_S_List = Utilita.removeNOTWinAnsiEncodingFromList(recordR_Q_S_List);
		recordP_S = Utilita.replaceCaratteriSpeciali(recordP_S);
		recordR_Q_S_List = Utilita.replaceCaratteriSpeciali(recordR_Q_S_List);
		RecordP recordP = new RecordP(recordP_S);

		// An empty R/Q list returns null. Only its first record becomes the maker's R/Q record.
		if(recordP !=null && !recordR_Q_S_List.isEmpty()) {

			RecordRQ recordR_Q = new RecordRQ(recordR_Q_S_List.get(0));

			if (recordR_Q != null && (recordP.isLengthCodificata() || recordP.isLengthTranscodificata())) {

				BeanClassDefine beanClassDefine = null;
				Record record = new Record(recordP_S);
				beanClassDefine = BeanClassDefineFactory.getBeanClassDefineForSingleReceipt(record);
				byte[] byteReceipt;

				if (beanClassDefine == null)
					return null;

				ArrayList<String> listaRecordP = new ArrayList<String>();
				listaRecordP.add(recordP_S);

				ReceiptMaker receipt = (ReceiptMaker) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
				receipt.setRecordR_Q(recordR_Q);
				receipt.setListaRecordP(listaRecordP);
				receipt.setListaRecordR_Q(recordR_Q_S_List);
				receipt.setTipoChiamata(this.tipoChiamata);
				// Only this path hands the office to the maker. With the one-argument constructor
				// it is null.
				receipt.setUfficio(this.ufficio);
				byteReceipt = receipt.make(null);

				return byteReceipt;
			} else {

				return null;
			}
		}
		else{

			return null;
		}
	}

	public BeanReturn singolaRicevutaTesto(String testo, String pathOutput, String outputFileName, String siglaFornitura, String testoModello) throws Exception{

		byte [] singolaRicevutaTesto;

		// Text receipts are allowed only for Fisconline or Precompilata calls.
		if(!CallType.isFisconline(tipoChiamata) && !CallType.isPrecompilata(tipoChiamata)){
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
		else{
			testo = Utilita.removeNOTWinAnsiEncoding(testo);
			String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);
			BeanReturn result = new BeanReturn();
			result.setNomeFilePDF(FilenameUtils.getName(fileResult));
			singolaRicevutaTesto = singolaRicevutaTesto(testo, siglaFornitura, testoModello);
			result.setByteArray(singolaRicevutaTesto);

			if(singolaRicevutaTesto == null) {

				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			}
			else{

				Utilita.generateFile(fileResult, singolaRicevutaTesto);
			}

			return result;
		}
	}

	public byte[] singolaRicevutaTesto(String testo, String siglaFornitura, String testoModello) throws Exception{

		if(!CallType.isFisconline(tipoChiamata) && !CallType.isPrecompilata(tipoChiamata)){
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}

		testo = Utilita.removeNOTWinAnsiEncoding(testo);
		byte[] byteReceipt;
		ReceiptTesto receipt = new ReceiptTesto();
		receipt.setTesto(testo);
		receipt.setTipoChiamata(this.tipoChiamata);
		receipt.setTestoModello(testoModello);
		receipt.setSiglaFornitura(siglaFornitura);
		byteReceipt = receipt.make(null);

		return byteReceipt;
	}

	/**
	 * Same as the five-argument overload, with no model text.
	 */
	public BeanReturn singolaRicevutaTesto(String testo, String pathOutput, String outputFileName, String siglaFornitura) throws Exception{

		return singolaRicevutaTesto(testo, pathOutput, outputFileName, siglaFornitura, null);
	}

	/**
	 * Same as the three-argument overload, with no model text.
	 */
	public byte[] singolaRicevutaTesto(String testo, String siglaFornitura) throws Exception{

		return singolaRicevutaTesto(testo, siglaFornitura, null);
	}


	public BeanReturn elencoRicevute(String IN_filepath_nomefileRel, String pathOutput) throws Exception{

		// Only Entratel, Ufficio Entratel and Ufficio Fisconline calls may build a receipt list.
		if(StringUtils.isNotEmpty(tipoChiamata) && (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata)  || CallType.isUfficioFisconline(tipoChiamata))) {

			byte[] ricevutaElenco;
			String fileResult = null;
			BeanReturn result = new BeanReturn();

			// fileResult stays null when either path argument is null or empty.
			if (IN_filepath_nomefileRel != null && !IN_filepath_nomefileRel.equals("") && pathOutput != null && !pathOutput.equals("")) {
				fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_ELENCO);
			}

			List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);
			List<String> listaR_Q = new ArrayList<String>();
			// The first line is always taken as the P record and every following line as R/Q, with
			// no type check. An empty file throws at get(0).
			for (int i = 1; i < al.size(); i++) {
				listaR_Q.add(al.get(i));
			}
			String recordP_S = al.get(0);

			result.setByteArray(elencoRicevute(recordP_S, listaR_Q));
			ricevutaElenco = result.getByteArray();

			if (ricevutaElenco == null) {

				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			}
			else {
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));
				Utilita.generateFile(fileResult, ricevutaElenco);
			}

			return result;
		}
		else{
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	public byte[] elencoRicevute(String recordP_S, List<String> recordR_Q_S_List) throws Exception{

		return null;
	}

	/**
	 * Complete receipts are allowed only for Entratel or Fisconline. The check runs again in
	 * getCompleteReceiptAsByteArray so that direct callers are covered too.
	 */
	private void checkAllowedCallForCompleteReceipt() throws ExceptionFornitura {
		boolean isAllowed = CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata);
		if (!isAllowed) {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	public BeanReturn writeCompleteReceipt(String fileRelFullName, String pathOutput) throws Exception{

		checkAllowedCallForCompleteReceipt();

		// An empty path or file name is rejected before the file is opened.
		if (StringUtils.isEmpty(pathOutput) || StringUtils.isEmpty(fileRelFullName))
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");

		File fileRel = new File(fileRelFullName);
		StringRecordsList stringRecordsList = new StringRecordsList(fileRel);
		List<String> listaP = stringRecordsList.getStringRecordsList_P();
		List<String> listaR_Q = stringRecordsList.getStringRecordsList_RQ();
		byte[] receiptAsByteArray = getCompleteReceiptAsByteArray(listaP, listaR_Q);
		String completeReceiptFileFullName = pathOutput + CompleteReceipt.getOutputFileName(fileRelFullName);
		CompleteReceipt.writePdfFile(completeReceiptFileFullName, receiptAsByteArray);

		BeanReturn beanReturn = new BeanReturn();

		beanReturn.setNomeFilePDF(FilenameUtils.getName(completeReceiptFileFullName));
		beanReturn.setByteArray(receiptAsByteArray);

		return beanReturn;
	}

	/**
	 * Builds one PDF from several makers. The file receipt comes first. Then there is one single
	 * receipt per R/Q record, unless the first P record is "scelte". Last come the index makers,
	 * for Entratel, or for Fisconline when the record is CUR.
	 */
	public byte[] getCompleteReceiptAsByteArray(List<String> listaRecordP, List<String> listaRecorRQ) throws Exception{

		checkAllowedCallForCompleteReceipt();
		// The P list is cleaned before the first Record is built, because its type decides the
		// path taken below.
		listaRecordP = Utilita.removeNOTWinAnsiEncodingFromList(listaRecordP);
		listaRecordP = Utilita.replaceCaratteriSpeciali(listaRecordP);
		Record firstRecordP = new Record(listaRecordP.get(0));

		// A Z file bypasses assembly and produces only the file receipt. ricevutaFile cleans the
		// R/Q list itself, so it is passed here uncleaned.
		if(firstRecordP.getType() == RecordType.Z) {
			return ricevutaFile(listaRecordP, listaRecorRQ);
		}

		listaRecorRQ = Utilita.removeNOTWinAnsiEncodingFromList(listaRecorRQ);
		listaRecorRQ = Utilita.replaceCaratteriSpeciali(listaRecorRQ);
		List<ReceiptMaker> receiptMakerList = new ArrayList<ReceiptMaker>();
		receiptMakerList.add(getFileReceiptMaker(listaRecordP, listaRecorRQ));

		if(!firstRecordP.isScelte()){
			for (int i = 0; i<listaRecorRQ.size(); i++) {
				receiptMakerList.add(getSingleReceiptMaker(listaRecordP, listaRecorRQ, i));
			}
		}

		if(CallType.isEntratel(tipoChiamata) || (CallType.isFisconline(tipoChiamata) && firstRecordP.isCur())){
			receiptMakerList.addAll(indexReceiptMakersList(listaRecordP, listaRecorRQ));
		}

		CompleteReceipt completeReceipt = makeCompleteReceipt(receiptMakerList);
		return completeReceipt.toByteArray();
	}

	/**
	 * Every maker writes into the one document owned by completeReceipt, in list order, so
	 * reordering the list reorders the output. Any exception is printed and rethrown unchanged,
	 * and the partial document is dropped.
	 */
	protected CompleteReceipt makeCompleteReceipt(List<ReceiptMaker> receiptMakerList) throws Exception {
		ReceiptMaker receiptMaker;
		try {
			CompleteReceipt completeReceipt = new CompleteReceipt();
			for (int i = 0; i<receiptMakerList.size(); i++) {
				receiptMaker = (ReceiptMaker) receiptMakerList.get(i);
				receiptMaker.make(completeReceipt.getDocument());
			}
			return completeReceipt;
		} catch (Exception e) {
			e.printStackTrace();
			throw (e);
		}
	}

	protected ReceiptMaker getFileReceiptMaker(List<String> listaRecordP, List<String> listaRecordRQ)throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura, IOException {

		Record firstRecordP = new Record(listaRecordP.get(0));
		BeanClassDefine beanClassDefine =
				BeanClassDefineFactory.getBeanClassDefineRicevutaFile(firstRecordP);
		RecordRQ recordR_Q;
		// A Z record carries its own R/Q data. Only in the other case is the first R/Q record
		// used, which needs a non-empty R/Q list.
		if (firstRecordP.getType() == RecordType.Z) {
			recordR_Q = new RecordRQ(listaRecordP.get(0));
		} else {
			recordR_Q = new RecordRQ(listaRecordRQ.get(0));
		}
		ReceiptMaker receipt = (ReceiptMaker) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
		receipt.setRecordR_Q(recordR_Q);
		receipt.setListaRecordR_Q(listaRecordRQ);
		receipt.setListaRecordP(listaRecordP);
		receipt.setTipoChiamata(this.tipoChiamata);

		return receipt;

	}

	/**
	 * num is an index into listaRecordRQ. It picks the R/Q record this single receipt describes,
	 * while the maker still receives both full lists.
	 */
	protected ReceiptMaker getSingleReceiptMaker(List<String> listaRecordP, List<String> listaRecordRQ, int num) throws Exception{
		RecordP recordP = new RecordP(listaRecordP.get(0));
		RecordRQ recordR_Q = new RecordRQ(listaRecordRQ.get(num));

		if(!recordP.isLengthCodificata() && !recordP.isLengthTranscodificata()){

			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
		else {

			Record firstRecordP = new Record( listaRecordP.get(0));
			BeanClassDefine beanClassDefine
					= BeanClassDefineFactory.getBeanClassDefineForSingleReceipt(firstRecordP);
			ReceiptMaker receiptMaker;
			receiptMaker = (ReceiptMaker) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
			receiptMaker.setRecordR_Q(recordR_Q);
			receiptMaker.setTipoChiamata(this.tipoChiamata);
			receiptMaker.setListaRecordR_Q(listaRecordRQ);
			receiptMaker.setListaRecordP(listaRecordP);
			return receiptMaker;
		}
	}

	/**
	 * Produces index makers. For CUR there is one per codice sostituto group, and each group's
	 * first record becomes its R/Q record. Otherwise one maker covers the whole list. Returns null
	 * when the first P record has neither accepted length or no class is defined.
	 */
	protected List<ReceiptMaker>  indexReceiptMakersList(List<String> listaRecordP, List<String> listaRecordRQ) throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura, IOException {
		String recordP_S = listaRecordP.get(0);
		String recordR_Q_S = listaRecordRQ.get(0);
		ReceiptMaker receiptMaker;
		RecordP recordP = new RecordP(recordP_S);
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);
		if(recordP.isLengthCodificata() || recordP.isLengthTranscodificata()) {
			Record firstRecordP = new Record(recordP_S);
			BeanClassDefine beanClassDefine
						= BeanClassDefineFactory.getBeanClassDefineRicevutaElenco(firstRecordP);
			if (beanClassDefine == null)
				return null;

			// per CUR viene prodotto un elenco per ogni codice sostituto
			if (recordR_Q.getSiglaFornitura().equals("CUR")) {
				List<ReceiptMaker> result = new ArrayList<ReceiptMaker>();
				List<List<String>> recordR_Q_S_ListXSostituto = Utilita.getListaPerCodiceSostitutoDiRecordRQ(listaRecordRQ);
				for (List<String> listaSostituto : recordR_Q_S_ListXSostituto) {
					receiptMaker = (ReceiptMaker) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
					receiptMaker.setRecordR_Q(new RecordRQ(listaSostituto.get(0)));
					receiptMaker.setListaRecordP(listaRecordP);
					receiptMaker.setTipoChiamata(tipoChiamata);
					receiptMaker.setListaRecordR_Q(listaSostituto);
					result.add(receiptMaker);
				}
				return result;
			}
			else {
				List<ReceiptMaker> result = new ArrayList<ReceiptMaker>();
				receiptMaker = (ReceiptMaker) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
				receiptMaker.setRecordR_Q(recordR_Q);
				receiptMaker.setListaRecordP(listaRecordP);
				receiptMaker.setTipoChiamata(tipoChiamata);
				receiptMaker.setListaRecordR_Q(listaRecordRQ);
				result.add(receiptMaker);
				return result;
			}
		}

		return null;
	}

	public BeanReturn ricevutaFileTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput, String testoModello) throws Exception{

		// Only Fisconline and Precompilata calls may build a transcoded text file receipt.
		if(StringUtils.isNotEmpty(tipoChiamata) && (CallType.isFisconline(tipoChiamata) || CallType.isPrecompilata(tipoChiamata))){

			byte [] ricevuta;
			String fileResult;
			BeanReturn result = new BeanReturn();

			if(!StringUtils.isNotEmpty(IN_filepath_nomefileRel) || !StringUtils.isNotEmpty(pathOutput)){

				throw new ExceptionFornitura("Parametri di input non corretti.");
			}
			else{

				fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_FILE);
				List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);
				List<String> listaR_Q = new ArrayList<String>();
				List<String> listaP = new ArrayList<String>();

				for (int i = 0; i<al.size(); i++) {

					if((al.get(i).substring(17,18).equals("P")) || (al.get(i).substring(17,18).equals("Z"))){
						listaP.add(al.get(i));
					}
					else if((al.get(i).substring(17,18).equals("Q")) || (al.get(i).substring(17,18).equals("R"))){
						listaR_Q.add(al.get(i));
					}
				}

				ricevuta = ricevutaFileTrascodificataTesto(listaP, listaR_Q, testoModello);

				if (ricevuta == null) {
					throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
				} else {
					result.setByteArray(ricevuta);
					result.setNomeFilePDF(FilenameUtils.getName(fileResult));
					Utilita.generateFile(fileResult, ricevuta);
				}

				return result;
			}
		}
		else{
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	public byte[] ricevutaFileTrascodificataTesto(List<String> recordPList, List<String> recordR_QList, String testoModello) throws Exception{

		// Both lists must be non-empty, even when the first P record is Z and would supply the R/Q
		// record itself. Otherwise null is returned.
		if((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata)) || (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))){

			if(recordPList == null || recordPList.isEmpty() || recordR_QList == null || recordR_QList.isEmpty())
				return null;

			recordPList = Utilita.removeNOTWinAnsiEncodingFromList(recordPList);
			recordR_QList = Utilita.removeNOTWinAnsiEncodingFromList(recordR_QList);

			/*
			* SiglaFornitura is determinated by first record in recordPList
			* */
			String recordP_S = recordPList.get(0);
			RecordP recordP = new RecordP(recordP_S);
			RecordRQ recordR_Q;

			// A Z record supplies the R/Q record itself. Otherwise the first R/Q record is used.
			if(recordP_S.substring(17,18).equals("Z")){
				recordR_Q = new RecordRQ(recordP_S);
			}
			else{
				recordR_Q = new RecordRQ(recordR_QList.get(0));
			}

			// Only the transcoded length is accepted here, unlike ricevutaFile, which also takes
			// the coded length.
			if(!recordP.isLengthTranscodificata())
				return null;

			byte [] byteReceipt;
			ReceiptFileTRATesto receipt = new ReceiptFileTRATesto();

			receipt.setRecordR_Q(recordR_Q);
			receipt.setRecordP(recordP);
			receipt.setListaRecordR_Q(recordR_QList);
			receipt.setListaRecordP(recordPList);
			receipt.setTipoChiamata(this.tipoChiamata);
			receipt.setTestoModello(testoModello);
			byteReceipt = receipt.make(null);

			return byteReceipt;
		}
		else{
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	public BeanReturn singolaRicevutaTrascodificataTesto(String recordP_S, List<String> recordR_Q_S_List, String pathOutput, String outputFileName, String testoModello) throws Exception{

		byte [] singolaRicevutaTRATesto;
		BeanReturn result = new BeanReturn();

		if((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata)) || (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {
			String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);
			result.setByteArray(singolaRicevutaTrascodificataTesto(recordP_S, recordR_Q_S_List, testoModello));
			result.setNomeFilePDF(FilenameUtils.getName(fileResult));
			singolaRicevutaTRATesto = result.getByteArray();

			if (singolaRicevutaTRATesto == null) {

				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			} else {

				Utilita.generateFile(fileResult, singolaRicevutaTRATesto);
			}

			return result;
		}
		else{
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	public byte [] singolaRicevutaTrascodificataTesto(String recordP_S, List<String> recordR_Q_S_List, String testoModello) throws Exception{

		byte [] byteReceipt;

		recordP_S = Utilita.removeNOTWinAnsiEncoding(recordP_S);
		recordR_Q_S_List = Utilita.removeNOTWinAnsiEncodingFromList(recordR_Q_S_List);
		RecordP recordP = new RecordP(recordP_S);

		// Null or empty input returns null rather than throwing.
		if(recordR_Q_S_List == null || recordR_Q_S_List.isEmpty() || recordP_S == null || recordP_S.trim().equals("")) {

			return null;
		}
		else{

			RecordRQ recordR_Q = new RecordRQ(recordR_Q_S_List.get(0));

			// The call type is checked after the empty-input check. Empty input therefore returns
			// null, even for a call type that would otherwise throw.
			if((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata)) || (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))){

				ReceiptSingolaTRATesto receipt =new ReceiptSingolaTRATesto();

				receipt.setRecordR_Q(recordR_Q);
				receipt.setRecordP(recordP);
				receipt.setTestoModello(testoModello);
				receipt.setListaRecordR_Q(recordR_Q_S_List);
				receipt.setTipoChiamata(this.tipoChiamata);
				byteReceipt = receipt.make(null);

			}
			else{
				throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
			}
		}
		return byteReceipt;
	}


	/**
	 * Same as the three-argument overload, with no model text.
	 */
	public BeanReturn ricevutaFileTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput) throws Exception{
		return ricevutaFileTrascodificataTesto(IN_filepath_nomefileRel, pathOutput, null);
	}
	/**
	 * Same as the three-argument overload, with no model text.
	 */
	public byte[] ricevutaFileTrascodificataTesto(List<String> recordPList, List<String> recordR_QList) throws Exception{
		return ricevutaFileTrascodificataTesto(recordPList, recordR_QList, null);
	}


	public BeanReturn ricevutaCompletaTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput, String testoModello) throws Exception{

		if((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata)) || (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {

			BeanReturn result = new BeanReturn();
			byte[] ricevuta;
			String fileResult = null;

			// fileResult stays null when either path argument is null or empty.
			if (!(IN_filepath_nomefileRel == null) && !IN_filepath_nomefileRel.equals("") && !(pathOutput == null) && !pathOutput.equals("")) {
				fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_COMPLETA);
			}

			List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);
			List<String> listaR_Q = new ArrayList<String>();
			List<String> listaP = new ArrayList<String>();

			for (int i = 0; i < al.size(); i++) {

				if ((al.get(i).substring(17, 18).equals("P")) || (al.get(i).substring(17, 18).equals("Z"))) {

					listaP.add(al.get(i));
				} else if ((al.get(i).substring(17, 18).equals("Q")) || (al.get(i).substring(17, 18).equals("R"))) {

					listaR_Q.add(al.get(i));
				}
			}

			ricevuta = ricevutaCompletaTrascodificataTesto(listaP, listaR_Q, testoModello);
			if (ricevuta == null) {

				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			} else {
				result.setByteArray(ricevuta);
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));
				Utilita.generateFile(fileResult, ricevuta);
			}

			return result;
		}
		else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	public byte [] ricevutaCompletaTrascodificataTesto(List<String> listaRecordP, List<String> listaRecorRQ, String testoModello) throws Exception{

		return null;
	}

	/**
	 * Same as the three-argument overload, with no model text.
	 */
	public BeanReturn ricevutaCompletaTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput) throws Exception{
		return ricevutaCompletaTrascodificataTesto(IN_filepath_nomefileRel, pathOutput, null);
	}
	/**
	 * Same as the three-argument overload, with no model text.
	 */
	public byte [] ricevutaCompletaTrascodificataTesto(List<String> listaRecordP, List<String> listaRecorRQ) throws Exception{
		return ricevutaCompletaTrascodificataTesto(listaRecordP, listaRecorRQ, null);
	}


	protected Receipt receiptFileTRATesto(List<String> listaRecordP, List<String> listaRecorRQ, String testoModello)throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura, IOException {

		RecordP recordP = new RecordP(listaRecordP.get(0));
		RecordRQ recordR_Q;

		// A Z record supplies the R/Q record. Otherwise the first R/Q record is used, which needs
		// a non-empty list.
		if(listaRecordP.get(0).substring(17,18).equals("Z")) {
			recordR_Q = new RecordRQ(listaRecordP.get(0));
		}
		else {
			recordR_Q = new RecordRQ(listaRecorRQ.get(0));
		}

		// Only the transcoded length is accepted. Anything else returns null.
		if(!recordP.isLengthTranscodificata())
			return null;

		ReceiptFileTRATesto receipt =  new ReceiptFileTRATesto();

		receipt.setRecordR_Q(recordR_Q);
		receipt.setRecordP(recordP);
		receipt.setListaRecordR_Q(listaRecorRQ);
		receipt.setListaRecordP(listaRecordP);
		receipt.setTipoChiamata(this.tipoChiamata);
		receipt.setTestoModello(testoModello);
		return receipt;

	}

	/**
	 * num indexes listaRecordRQ. Only the P record at index 0 is used.
	 */
	protected Receipt singolaReceiptTRATesto(List<String> listaRecordP, List<String> listaRecordRQ, int num, String testoModello)throws Exception {
		String recordR_Q_S = listaRecordRQ.get(num);
		RecordP recordP = new RecordP(listaRecordP.get(0));
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);

		if(recordP != null && recordR_Q != null){

			if(!recordP.isLengthTranscodificata())
				return null;

			ReceiptSingolaTRATesto receipt = new ReceiptSingolaTRATesto();
			receipt.setRecordR_Q(recordR_Q);
			receipt.setRecordP(recordP);
			receipt.setTestoModello(testoModello);
			receipt.setTipoChiamata(this.tipoChiamata);

			return receipt;
		}
		else{

			return null;
		}
	}


	protected BeanReturn makeRicevutaCompletaTRATesto(List<Receipt> listaRicevute)throws Exception{

		return null;
	}

	/* ricevutaFileZ elabora solo un record di tipo Z, altrimenti restituisce null */

	public BeanReturn ricevutaFileZ(String recordZ, String pathOutput, String outputFileName) throws Exception {

		// A non-Z record returns null here instead of throwing. A string shorter than 18
		// characters throws StringIndexOutOfBoundsException.
		if(recordZ.substring(17,18).equals("Z")) {

			byte[] ricevuta;
			String fileResult;
			BeanReturn result = new BeanReturn();
			fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_FILE);
			ricevuta = ricevutaFileZ(recordZ);

			if (ricevuta == null) {

				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			} else {

				result.setByteArray(ricevuta);
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));
				Utilita.generateFile(fileResult, ricevuta);
			}

			return result;
		}
		else{

			return null;
		}
	}

	public byte[] ricevutaFileZ(String recordZ) throws Exception {

		// The type check runs on the raw string, before cleaning.
		if(recordZ.substring(17,18).equals("Z")) {

			recordZ = Utilita.removeNOTWinAnsiEncoding(recordZ);
			// The year is two characters at offsets 30–31 of the string after cleaning, and it
			// selects the package. For example, "23" loads
			// it.talvalix.telematico.entrate.ricevute.pdf23.ReceiptFileZ. That class must exist
			// and have a public no-argument constructor.
			String anno = recordZ.substring(30, 32);
			BeanClassDefine beanClassDefine = new BeanClassDefine();
			beanClassDefine.setPackageName("it.talvalix.telematico.entrate.ricevute.pdf" + anno + ".");
			beanClassDefine.setClassName("ReceiptFileZ");
			Receipt receipt = (Receipt) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();

			// A Z record supplies both the P and the R/Q side, so the same string is parsed twice.
			RecordP recordP = new RecordP(recordZ);
			RecordRQ recordRQ = new RecordRQ(recordZ);

			receipt.setRecordR_Q(recordRQ);
			receipt.setRecordP(recordP);
			receipt.setTipoChiamata(this.tipoChiamata);

			return (receipt.make(null));
		}
		else{
			return null;
		}
	}


}
