/*
 * Turns fixed-width supply records into receipt documents: PDFs built on a pdfbox layout Document,
 * and text-based variants. Entry points that take a file path read its lines and sort them by the
 * character at index 17: P and Z go to the header list, Q and R go to the data list. They then
 * call the matching list or string overload. That overload strips characters outside WinAnsi and
 * parses RecordP/RecordRQ. It resolves a receipt class through the getBeanClassDefine* lookups,
 * creates that class by reflection, fills its setters and asks it for bytes, which the path
 * overloads also write to pathOutput plus a derived name. Every call is gated on tipoChiamata, and
 * the composite builders overwrite the shared doc field on each run.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.onlypdfbox.PdfReceiptManager;
import it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder.Record;
import it.talvalix.telematico.entrate.ricevute.trascodificate.ReceiptSingolaTRA;
import it.talvalix.telematico.entrate.ricevute.trascodificate.RecordsArray;
import it.talvalix.telematico.entrate.ricevute.trascodificate.testo.ReceiptTesto;
import it.talvalix.telematico.entrate.ricevute.trascodificatetesto.ReceiptFileTRATesto;
import it.talvalix.telematico.entrate.ricevute.trascodificatetesto.ReceiptSingolaTRATesto;
import it.talvalix.telematico.entrate.ricevute.util.BeanClassDefine;
import it.talvalix.telematico.entrate.ricevute.util.BeanReturn;
import it.talvalix.telematico.entrate.ricevute.util.ExceptionFornitura;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

import rst.pdfbox.layout.elements.Document;

/**
 * Each public method exists in pairs: one returns raw bytes and one also writes a file and wraps
 * the bytes and file name in a BeanReturn.
 */
public class ModalitaFornitura implements ModalitaFornituraInterface {

	/**
	 * Page container for multi-receipt output. elencoRicevute (CUR branch), makeRicevutaCompleta
	 * and makeRicevutaCompletaTRATesto each replace it with Utilita.addPage() before drawing, so
	 * it only holds the result of the latest composite build on this instance.
	 */
	protected Document doc;

	/**
	 * Simple class names that are appended to a package chosen by year, then loaded with
	 * Class.forName. A class with exactly this name must exist in the target package, or
	 * ClassNotFoundException is thrown.
	 */
	protected static final String RECEIPTIRAP = "ReceiptIRAP";
	protected static final String RECEIPT770 = "Receipt770";
	protected static final String RECEIPTIVA = "ReceiptIVA";
	protected static final String RECEIPTRNC = "ReceiptRNC";
	protected static final String RECEIPTRPF = "ReceiptRPF";
	protected static final String RECEIPTCNM = "ReceiptCNM";
	protected static final String RECEIPT73C = "Receipt73C";
	protected static final String RECEIPT730 = "Receipt730";
	protected static final String RECEIPTCUR = "ReceiptCUR";
	protected static final String RECEIPTRSC = "ReceiptRSC";
	protected static final String RECEIPTRSP = "ReceiptRSP";
	protected static final String RECEIPTDIN = "ReceiptDIN";
	/**
	 * Private, unlike its siblings, so subclasses cannot refer to it; it is chosen for both SCE
	 * and SCS supply codes.
	 */
	private static final String RECEIPTSCELTE = "ReceiptSCE";
	/**
	 * Replacement names: getBeanClassDefineRicevutaFile and getBeanClassDefineRicevutaElenco swap
	 * the base class name for one of these variants.
	 */
	protected static final String RECEIPTFILE = "ReceiptFile";
	protected static final String RECEIPTFILEELENCO = "ReceiptElenco";
	protected static final String RECEIPTFILEZ = "ReceiptFileZ";
	protected static final String RECEIPTFILETRA = "ReceiptFileTRA";
	protected static final String RECEIPTSINGOLATRA = "ReceiptSingolaTRA";
	protected static final String RECEIPTELENCOTRA = "ReceiptElencoTRA";

	/**
	 * Tags passed as the second argument of Utilita.recuperaOutputName when building output names:
	 * RC for full, RS for single, RF for file and RE for list receipts.
	 */
	protected static final String RICEVUTA_COMPLETA = "RC";
	protected static final String RICEVUTA_SINGOLA = "RS";
	protected static final String RICEVUTA_FILE = "RF";
	protected static final String RICEVUTA_ELENCO = "RE";

	/**
	 * Checked through CallType at the start of most public methods; which call types are accepted
	 * differs between the PDF, list and text families.
	 */
	protected String tipoChiamata;
	/**
	 * Only singolaRicevuta forwards this value to the receipt it builds.
	 */
	protected String ufficio;

	public ModalitaFornitura(String tipoChiamata, String ufficio) {
		this.tipoChiamata = tipoChiamata;
		this.ufficio = ufficio;
	}

	/**
	 * Leaves ufficio null, so single receipts built through this instance get a null office.
	 */
	public ModalitaFornitura(String tipoChiamata) {
		this(tipoChiamata, null);
	}

	public String getTipoChiamata() {
		return tipoChiamata;
	}

	public void setTipoChiamata(String tipoChiamata) {
		this.tipoChiamata = tipoChiamata;
	}

	@Override
	public BeanReturn ricevutaFile(String IN_filepath_nomefileRel, String pathOutput) throws Exception {

		// File receipts accept only Entratel or Fisconline call types; an empty tipoChiamata fails
		// before CallType is consulted.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))) {
			BeanReturn result = new BeanReturn();

			if (StringUtils.isNotEmpty(IN_filepath_nomefileRel) && StringUtils.isNotEmpty(pathOutput)) {
				// Plain string concatenation, so pathOutput needs its own trailing separator if it
				// names a directory.
				String fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_FILE);

				List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);
				List<String> listaR_Q = new ArrayList<String>();
				List<String> listaP = new ArrayList<String>();
				// The record type is the single character at index 17. A line shorter than 18
				// characters throws StringIndexOutOfBoundsException, and lines with any other type
				// character are dropped.
				for (int i = 0; i < al.size(); i++) {
					if (al.get(i).substring(17, 18).equals("P") || al.get(i).substring(17, 18).equals("Z"))
						listaP.add(al.get(i));
					else if (al.get(i).substring(17, 18).equals("Q") || al.get(i).substring(17, 18).equals("R")) {
						listaR_Q.add(al.get(i));
					}
				}

				// Delegates to the list overload, which repeats the call-type check and does the
				// parsing.
				byte[] ricevuta = ricevutaFile(listaP, listaR_Q);

				// A null result means the record lengths or the supply code did not resolve to a
				// receipt class.
				if (ricevuta == null) {
					throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
				} else {
					result.setByteArray(ricevuta);
					// FilenameUtils.getName keeps only the last path component, e.g.
					// "/out/dir/x.pdf" gives "x.pdf".
					result.setNomeFilePDF(FilenameUtils.getName(fileResult));
					Utilita.generateFile(fileResult, ricevuta);
				}
			} else {
				throw new ExceptionFornitura("Parametri di input non corretti.");
			}

			return result;
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}

	}

	@Override
	public byte[] ricevutaFile(List<String> recordPList, List<String> recordR_QList) throws Exception {

		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))) {

			// Characters outside WinAnsi are removed before any record is parsed, so every receipt
			// class receives already-filtered strings.
			recordPList = Utilita.removeNOTWinAnsiEncodingFromList(recordPList);
			recordR_QList = Utilita.removeNOTWinAnsiEncodingFromList(recordR_QList);

			// Only the first header record drives the lookup; an empty list throws
			// IndexOutOfBoundsException here.
			String recordP_S = recordPList.get(0);
			RecordP recordP = new RecordP(recordP_S);
			RecordRQ recordR_Q = null;

			// A Z record carries both header and data, so it is parsed a second time as the data
			// record and the R/Q list may be empty.
			if (recordP_S.substring(17, 18).equals("Z")) {
				recordR_Q = new RecordRQ(recordP_S);
			} else {
				recordR_Q = new RecordRQ(recordR_QList.get(0));
			}

			// Records of neither recognised length fall through to the final return null.
			if (recordP.isLengthCodificata() || recordP.isLengthTranscodificata()) {

				// The type character decides the variant: Z gives ReceiptFileZ, and other types
				// give ReceiptFile or ReceiptFileTRA.
				BeanClassDefine beanClassDefine = getBeanClassDefineRicevutaFile(recordP.getCodiceFornitura(),
						recordP_S.substring(17, 18), recordP);
				if (beanClassDefine != null) {
					// Reflective creation needs a public no-argument constructor. The cast fails
					// with ClassCastException if the class does not extend Receipt.
					Receipt receipt = (Receipt) Class
							.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
					receipt.setListaRecordP(recordPList);
					receipt.setRecordR_Q(recordR_Q);
					receipt.setRecordP(recordP);
					receipt.setTipoChiamata(tipoChiamata);
					receipt.setListaRecordR_Q(recordR_QList);
					// Every setter is called before getByteArray, which renders from the state
					// they provide.
					return receipt.getByteArray();
				}

			}
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
		return null;

	}

	@Override
	public BeanReturn singolaRicevuta(String recordP_S, List<String> recordR_Q_S_List, String pathOutput,
			String outputFileName) throws Exception {
		// No call-type check is made here or in the byte overload, so any tipoChiamata reaches the
		// receipt class.
		BeanReturn result = new BeanReturn();
		String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);
		// The bytes are stored before the null check. A null result throws, and then no file is
		// written.
		result.setByteArray(singolaRicevuta(recordP_S, recordR_Q_S_List));
		result.setNomeFilePDF(FilenameUtils.getName(fileResult));
		byte[] singolaRicevuta = result.getByteArray();
		if (singolaRicevuta == null)
			throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
		else
			Utilita.generateFile(fileResult, singolaRicevuta);
		return result;
	}

	@Override
	public byte[] singolaRicevuta(String recordP_S, List<String> recordR_Q_S_List) throws Exception {

		// The WinAnsi filter runs first and replaceCaratteriSpeciali second, on both the header
		// and the data records.
		recordP_S = Utilita.removeNOTWinAnsiEncoding(recordP_S);
		recordR_Q_S_List = Utilita.removeNOTWinAnsiEncodingFromList(recordR_Q_S_List);

		recordP_S = Utilita.replaceCaratteriSpeciali(recordP_S);
		recordR_Q_S_List = Utilita.replaceCaratteriSpeciali(recordR_Q_S_List);

		RecordP recordP = new RecordP(recordP_S);

		// An empty data list yields null, which the file overload turns into an
		// ExceptionFornitura.
		if (recordP != null && !recordR_Q_S_List.isEmpty()) {

			RecordRQ recordR_Q = new RecordRQ(recordR_Q_S_List.get(0));
			if (recordR_Q != null && (recordP.isLengthCodificata() || recordP.isLengthTranscodificata())) {
				BeanClassDefine beanClassDefine = null;
				// The class is resolved from the data record's supply code, while the record
				// lengths come from the header.
				beanClassDefine = getBeanClassDefine(recordR_Q.getCodiceFornitura(), recordP);

				if (beanClassDefine == null)
					return null;

				// The whole data list is handed over, but only its first element is set as the
				// current record.
				Receipt receipt = (Receipt) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
				receipt.setRecordR_Q(recordR_Q);
				receipt.setRecordP(recordP);
				receipt.setListaRecordR_Q(recordR_Q_S_List);
				receipt.setTipoChiamata(tipoChiamata);
				receipt.setUfficio(ufficio);

				return receipt.getByteArray();
			}

		}
		return null;

	}

	/**
	 * Genera una ricevuta testo e la scrive su file
	 * 
	 * @param testo
	 * @param pathOutput
	 * @param outputFileName
	 * @return
	 * @throws Exception 
	 */
	@Override
	public BeanReturn singolaRicevutaTesto(String testo, String pathOutput, String outputFileName, String siglaFornitura, String testoModello) throws Exception {
		
		// Text receipts accept Fisconline or Precompilata call types, a different set from the PDF
		// methods.
		if (CallType.isFisconline(tipoChiamata) || CallType.isPrecompilata(tipoChiamata)) {
			String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);
			
			
			BeanReturn result = new BeanReturn();
			result.setNomeFilePDF(FilenameUtils.getName(fileResult));
			// The byte overload already throws on a null result, so the bytes reaching
			// generateFile here are never null.
			byte[] singolaRicevutaTesto = singolaRicevutaTesto(testo, siglaFornitura, testoModello);
			result.setByteArray(singolaRicevutaTesto);
			Utilita.generateFile(fileResult, singolaRicevutaTesto);
			
			return result;

		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
		
	}

	/**
	 * Genera una ricevuta testo in formato byte[]
	 * 
	 * @param testo
	 * @return
	 * @throws Exception 
	 */
	@Override
	public byte[] singolaRicevutaTesto(String testo, String siglaFornitura, String testoModello) throws Exception {
		
		if (CallType.isFisconline(tipoChiamata) || CallType.isPrecompilata(tipoChiamata)) {
			
			// Same normalisation order as singolaRicevuta: the WinAnsi filter first, then the
			// special-character replacement.
			testo = Utilita.removeNOTWinAnsiEncoding(testo);
			testo = Utilita.replaceCaratteriSpeciali(testo);
	
			

			// No reflection is used here: text receipts always use ReceiptTesto, whatever the
			// supply code.
			ReceiptTesto receipt = new ReceiptTesto();
			receipt.setTesto(testo);
			receipt.setTipoChiamata(tipoChiamata);
			receipt.setTestoModello(testoModello);
			receipt.setSiglaFornitura(siglaFornitura);
			
			
			byte[] singolaRicevutaTesto = receipt.getByteArray();
			if (singolaRicevutaTesto == null)
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");

			return singolaRicevutaTesto;

		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
		
		
	}

	/**
	 * Convenience overload that passes a null testoModello.
	 */
	@Override
	public BeanReturn singolaRicevutaTesto(String testo, String pathOutput, String outputFileName, String siglaFornitura) throws Exception {
		return singolaRicevutaTesto(testo, pathOutput, outputFileName, siglaFornitura, null);
	}
	
	/**
	 * Convenience overload that passes a null testoModello.
	 */
	@Override
	public byte[] singolaRicevutaTesto(String testo, String siglaFornitura) throws Exception {
		return singolaRicevutaTesto(testo, siglaFornitura, null);
	}

	@Override
	public BeanReturn elencoRicevute(String IN_filepath_nomefileRel, String pathOutput) throws Exception {
		// Lists accept Entratel and the two office call types; plain Fisconline is rejected here.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))) {
			String fileResult = null;
			BeanReturn result = new BeanReturn();
			// If either path is empty, fileResult stays null but the file is still read below.
			if (IN_filepath_nomefileRel != null && !IN_filepath_nomefileRel.equals("") && pathOutput != null
					&& !pathOutput.equals("")) {
				fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_ELENCO);
			}

			// Lettura record
			List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);

			List<String> listaR_Q = new ArrayList<String>();
			// Starts at index 1: the first line is taken as the header, and every later line is
			// treated as a data record without checking its type character.
			for (int i = 1; i < al.size(); i++) {

				listaR_Q.add(al.get(i));
			}
			// An empty file throws IndexOutOfBoundsException here.
			String recordP_S = al.get(0);

			result.setByteArray(elencoRicevute(recordP_S, listaR_Q));

			byte[] ricevutaElenco = result.getByteArray();
			if (ricevutaElenco == null) {
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			} else {
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));
				Utilita.generateFile(fileResult, ricevutaElenco);
			}

			return result;
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	@Override
	public byte[] elencoRicevute(String recordP_S, List<String> recordR_Q_S_List) throws Exception {

		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || CallType.isUfficioEntratel(tipoChiamata) || CallType.isUfficioFisconline(tipoChiamata))) {
			
			recordP_S = Utilita.removeNOTWinAnsiEncoding(recordP_S);
			recordR_Q_S_List = Utilita.removeNOTWinAnsiEncodingFromList(recordR_Q_S_List);
			
			// The first data record supplies the supply code used for the class lookup.
			String recordR_Q_S = recordR_Q_S_List.get(0);

			RecordP recordP = new RecordP(recordP_S);
			RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);
			

			if (recordP != null && recordR_Q != null) {
				if (recordP.isLengthCodificata() || recordP.isLengthTranscodificata()) {
					BeanClassDefine beanClassDefine = getBeanClassDefineRicevutaElenco(recordR_Q.getCodiceFornitura(),
							recordP);

					
					if (beanClassDefine == null)
						return null;

					// CUR lists are split by substitute code; each group gets its own receipt
					// instance drawn into the shared doc.
					if (recordR_Q.getSiglaFornitura().equals("CUR")) {

						try {
							doc = Utilita.addPage();

							// Each inner list holds the records of one substitute code; its first
							// element becomes that receipt's current record.
							List<List<String>> recordR_Q_S_ListXSostituto = Utilita.getListaPerCodiceSostitutoDiRecordRQ(recordR_Q_S_List);

							List<byte[]> receiptList = new ArrayList<byte[]>();

							boolean firstPage = true;
							for (Iterator iterator2 = recordR_Q_S_ListXSostituto.iterator(); iterator2.hasNext();) {
								List<String> listaSostituto = (List<String>) iterator2.next();
								Receipt receipt = (Receipt) Class
										.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
										.newInstance();

								receipt.setRecordR_Q(new RecordRQ(listaSostituto.get(0)));
								receipt.setRecordP(recordP);
								receipt.setTipoChiamata(tipoChiamata);
								receipt.setListaRecordR_Q(listaSostituto);
								// Only the first group goes through makeFirstPage; later groups
								// append with make.
								if (firstPage) {
									firstPage = false;
									receiptList.add(receipt.makeFirstPage(doc, firstPage));
								} else {
									receiptList.add(receipt.make(doc));
								}

							}
							// The returned bytes come from serialising doc; the byte arrays
							// gathered in receiptList are not used for the result.
							return Utilita.generaArrayBytes(doc);
							
						} catch (Exception e) {
							e.printStackTrace();
							throw e;
						}
					} else {
						// For any other supply code, a single receipt covers the whole data list.
						Receipt receipt = (Receipt) Class
								.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
								.newInstance();

						receipt.setRecordR_Q(recordR_Q);
						receipt.setRecordP(recordP);
						receipt.setTipoChiamata(tipoChiamata);
						receipt.setListaRecordR_Q(recordR_Q_S_List);

						return receipt.getByteArray();
					}

				}
			}
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
		return null;

	}

	@Override
	public BeanReturn ricevutaCompleta(String IN_filepath_nomefileRel, String pathOutput) throws Exception {
		// Full receipts accept Entratel or Fisconline call types.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))) {
			BeanReturn result = new BeanReturn();
			String fileResult = null;
			if (IN_filepath_nomefileRel != null && !IN_filepath_nomefileRel.equals("") && pathOutput != null
					&& !pathOutput.equals("")) {
				fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_COMPLETA);
			}
			List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);

			List<String> listaR_Q = new ArrayList<String>();
			List<String> listaP = new ArrayList<String>();
			// A Z record is kept and stops the scan, so any lines after it are ignored; P records
			// accumulate and Q/R records go to the data list.
			for (int i = 0; i < al.size(); i++) {
				// controllo se ricevuta file Z
				if (al.get(i).substring(17, 18).equals("Z")) {
					listaP.add(al.get(i));
					break;
				} else if (al.get(i).substring(17, 18).equals("P"))
					listaP.add(al.get(i));
				else if (al.get(i).substring(17, 18).equals("Q") || al.get(i).substring(17, 18).equals("R")) {
					listaR_Q.add(al.get(i));
				}
			}

			// Throws IndexOutOfBoundsException if the file has no P or Z record.
			RecordP recordP = new RecordP(listaP.get(0));
			// Entratel CUR files from year 24 on go to PdfReceiptManager, which works from the
			// file path directly. For example, anno "24" gives 24 >= 24 and is delegated, while
			// "23" uses the path below. A non-numeric year throws NumberFormatException.
			if (CallType.isEntratel(tipoChiamata) && recordP.getSiglaFornitura().equalsIgnoreCase("CUR") && Integer.parseInt(recordP.getAnno()) >= 24) {
				PdfReceiptManager pdfReceiptManager = new PdfReceiptManager(tipoChiamata);
				return pdfReceiptManager.writeCompleteReceipt(IN_filepath_nomefileRel, pathOutput);
			}
			
			// For every other case the full receipt is built from the split lists.
			byte[] ricevuta = ricevutaCompleta(listaP, listaR_Q);

			if (ricevuta == null) {
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			} else {
				result.setByteArray(ricevuta);
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));
				Utilita.generateFile(fileResult, ricevuta);
			}

			return result;
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	@Override
	public byte[] ricevutaCompleta(List<String> listaRecordP, List<String> listaRecorRQ) throws Exception {
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata))) {

			// A lone Z header with no data records is already a complete file receipt, so the work
			// goes to ricevutaFile.
			if (listaRecordP != null && listaRecorRQ != null && listaRecorRQ.isEmpty() && listaRecordP.size() > 0
					&& listaRecordP.get(0).substring(17, 18).equals("Z")) {
				return ricevutaFile(listaRecordP, listaRecorRQ);
			} else if (listaRecordP != null && listaRecorRQ != null && !listaRecordP.isEmpty()
					&& !listaRecorRQ.isEmpty()) {

				// Here, unlike ricevutaFile, both filters run on both lists.
				listaRecordP = Utilita.removeNOTWinAnsiEncodingFromList(listaRecordP);
				listaRecorRQ = Utilita.removeNOTWinAnsiEncodingFromList(listaRecorRQ);

				listaRecordP = Utilita.replaceCaratteriSpeciali(listaRecordP);
				listaRecorRQ = Utilita.replaceCaratteriSpeciali(listaRecorRQ);

				RecordP recordP = new RecordP(listaRecordP.get(0));
				List<Receipt> listaRicevute = new ArrayList<Receipt>();
				// The file-level receipt comes first in the page order; if it cannot be resolved,
				// the whole result is null.
				Receipt ricevutaFile = receiptFile(listaRecordP, listaRecorRQ);
				if (ricevutaFile == null)
					return null;

				listaRicevute.add(ricevutaFile);

				if (listaRecordP != null) {
					// SCE and SCS supplies get only the file receipt and the list pages, with no
					// per-record receipts.
					if (!recordP.getCodiceFornitura().startsWith("SCE") && !recordP.getCodiceFornitura().startsWith("SCS")) {
						// Transcodified records are grouped by RecordsArray, and one
						// ReceiptSingolaTRA is created per group instead of per line.
						if (recordP.isTranscodificata()) {
							RecordsArray recordsArray = new RecordsArray(listaRecorRQ);
							for (ArrayList<RecordRQ> recList : recordsArray.getRecordsOut()) {
								Receipt receipt = new ReceiptSingolaTRA();

								receipt.setRecordP(recordP);

								receipt.setTipoChiamata(tipoChiamata);
								receipt.setRecordsRQ(recList);

								listaRicevute.add(receipt);
							}
						} else {
							// For other records, each index gets its own receipt built by
							// singolaReceipt, in data-list order.
							for (int i = 0; i < listaRecorRQ.size(); i++) {
								Receipt receipt = singolaReceipt(listaRecordP, listaRecorRQ, i);
								listaRicevute.add(receipt);
							}
						}
					}
				}

				// Because && binds tighter than ||, list pages are added for every Entratel call.
				// For Fisconline they are added only when characters 27 to 31 of the first header
				// start with CUR.
				if ((CallType.isEntratel(tipoChiamata) || CallType.isFisconline(tipoChiamata)
						&& listaRecordP.get(0).substring(27, 32).startsWith("CUR"))) {
					List<Receipt> listaRicevuteElenco = elencoReceipt(listaRecordP, listaRecorRQ);
					listaRicevute.addAll(listaRicevuteElenco);
				}
				BeanReturn result = new BeanReturn();

				String fileResult = null;

				// The list always holds at least the file receipt here, so makeRicevutaCompleta is
				// always called.
				if (listaRicevute != null && !listaRicevute.isEmpty()) {
					result = makeRicevutaCompleta(listaRicevute);
					if (result == null)
						return null;
				}
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));
				return result.getByteArray();
			}
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
		return null;
	}

	/**
	 * Draws every receipt into a fresh doc in list order and serialises it. The first receipt's
	 * class lookup acts as a gate: a null lookup returns null, and an unknown supply code or year
	 * throws.
	 */
	protected BeanReturn makeRicevutaCompleta(List<Receipt> listaRicevute) throws Exception {

		try {
			// doc is replaced before the empty-list guard, so even a null return leaves a new
			// blank document in the field.
			doc = Utilita.addPage();

			if (listaRicevute == null || listaRicevute.size() == 0 || listaRicevute.get(0) == null)
				return null;

			BeanClassDefine beanClassDefine = getBeanClassDefine(listaRicevute.get(0).getRecordR_Q().getCodiceFornitura(),
					listaRicevute.get(0).getRecordP());
			if (beanClassDefine == null)
				return null;

			for (int i = 0; i < listaRicevute.size(); i++) {
				Receipt receipt = listaRicevute.get(i);

				receipt.make(doc);
			}
			
			BeanReturn beanReturn = new BeanReturn();
			beanReturn.setByteArray(Utilita.generaArrayBytes(doc));
			return beanReturn;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Builds but does not render the file-level receipt; the caller draws it into the shared doc
	 * later.
	 */
	protected Receipt receiptFile(List<String> listaRecordP, List<String> listaRecordRQ)
			throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura,
			IOException {

		RecordRQ recordR_Q = null;
		String recordP_S = listaRecordP.get(0);
		RecordP recordP = new RecordP(recordP_S);

		// The supply code is read from characters 27 to 31 of the header string, not from
		// recordP.getCodiceFornitura() as in ricevutaFile.
		BeanClassDefine beanClassDefine = getBeanClassDefineRicevutaFile(recordP_S.substring(27, 32), recordP_S.substring(17, 18),
				recordP);

		if (beanClassDefine == null)
			return null;

		// As elsewhere, a Z header doubles as its own data record.
		if (recordP_S.substring(17, 18).equals("Z")) {
			recordR_Q = new RecordRQ(recordP_S);
		} else {
			recordR_Q = new RecordRQ(listaRecordRQ.get(0));
		}

		if (recordP.isLengthCodificata() || recordP.isLengthTranscodificata()) {

			Receipt receipt = (Receipt) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
					.newInstance();
			receipt.setRecordR_Q(recordR_Q);
			receipt.setRecordP(recordP);
			receipt.setListaRecordR_Q(listaRecordRQ);
			receipt.setListaRecordP(listaRecordP);
			receipt.setTipoChiamata(tipoChiamata);
			return receipt;

		}

		return null;
	}

	/**
	 * Builds the receipt for the data record at index num. The header is re-parsed on each call,
	 * and null is returned when the lengths or the class lookup fail.
	 */
	protected Receipt singolaReceipt(List<String> listaRecordP, List<String> listaRecordRQ, int num) throws Exception {

		String recordP_S = listaRecordP.get(0);
		String recordR_Q_S = listaRecordRQ.get(num);

		RecordP recordP = new RecordP(recordP_S);
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);

		if (recordP.isLengthCodificata() || recordP.isLengthTranscodificata()) {
			// The class comes from this data record's supply code, so records in one list can map
			// to different receipt classes.
			BeanClassDefine beanClassDefine = getBeanClassDefine(recordR_Q.getCodiceFornitura(), recordP);

			if (beanClassDefine == null)
				return null;

			Receipt receipt = (Receipt) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
					.newInstance();
			receipt.setRecordR_Q(recordR_Q);
			receipt.setRecordP(recordP);
			receipt.setTipoChiamata(tipoChiamata);
			receipt.setListaRecordR_Q(listaRecordRQ);
			receipt.setListaRecordP(listaRecordP);
			return receipt;

		}

		return null;
	}

	/**
	 * Builds, without drawing, the list receipts that elencoRicevute would render: one per
	 * substitute code for CUR, otherwise one for the whole list. It returns null when the lengths
	 * or the lookup fail.
	 */
	protected List<Receipt> elencoReceipt(List<String> listaRecordP, List<String> listaRecordRQ)
			throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura, IOException {

		// Both lists must be non-empty, or get(0) throws.
		String recordP_S = listaRecordP.get(0);
		String recordR_Q_S = listaRecordRQ.get(0);
		RecordP recordP = new RecordP(recordP_S);
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);

		if (recordP.isLengthCodificata() || recordP.isLengthTranscodificata()) {

			BeanClassDefine beanClassDefine = getBeanClassDefineRicevutaElenco(recordR_Q.getCodiceFornitura(), recordP);

			if (beanClassDefine == null)
				return null;

			// Mirrors the CUR split in elencoRicevute, but returns the receipts so that
			// makeRicevutaCompleta can draw them after the others.
			if (recordR_Q.getSiglaFornitura().equals("CUR")) {

				List<Receipt> result = new ArrayList<Receipt>();

				List<List<String>> recordR_Q_S_ListXSostituto = Utilita
						.getListaPerCodiceSostitutoDiRecordRQ(listaRecordRQ);

				// Ogni pagina viene identificata in modo univoco dal codice del
				// sostituto
				for (Iterator iterator2 = recordR_Q_S_ListXSostituto.iterator(); iterator2.hasNext();) {
					List<String> listaSostituto = (List<String>) iterator2.next();

					Receipt receipt = (Receipt) Class
							.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
					receipt.setRecordR_Q(new RecordRQ(listaSostituto.get(0)));
					receipt.setRecordP(recordP);
					receipt.setTipoChiamata(tipoChiamata);
					receipt.setListaRecordR_Q(listaSostituto);

					result.add(receipt);

				}
				return result;
			} else {

				List<Receipt> result = new ArrayList<Receipt>();

				Receipt receipt = (Receipt) Class.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName())
						.newInstance();
				receipt.setRecordR_Q(recordR_Q);
				receipt.setRecordP(recordP);
				receipt.setTipoChiamata(tipoChiamata);
				receipt.setListaRecordR_Q(listaRecordRQ);

				result.add(receipt);

				return result;
			}

		}

		return null;
	}

	/**
	 * Maps a supply code to a package and class name. The last two characters are the year, which
	 * selects package pdfYY, and the rest is the sigla, which selects the class. For example,
	 * "IVA24" gives package "...pdf24." and class ReceiptIVA. Transcodified records map to
	 * ReceiptSingolaTRA; anything else returns null.
	 */
	protected BeanClassDefine getBeanClassDefine(String codiceFornitura, RecordP record) throws ExceptionFornitura {
		BeanClassDefine beanClassDefine = null;

		// The main branch runs only for a non-blank code on a non-empty header whose length is the
		// codified one or which is a DIN record.
		if (StringUtils.isNotBlank(codiceFornitura) && StringUtils.isNotEmpty(record.getRecordP_string())
				&& (record.isLengthCodificata() || record.isDIN())) {
			beanClassDefine = new BeanClassDefine();
			String anno = "";
			String siglaFornitura = "";
			if (record.isDIN()) {
				// For DIN the split positions come from the length of the codiceFornitura
				// parameter but are applied to the header's own code. With a 5-character
				// parameter, the year is characters 3 to 4 of the header code and the sigla is
				// characters 0 to 2.
				anno = record.getCodiceFornitura().substring(codiceFornitura.length() - 2, codiceFornitura.length());
				siglaFornitura = record.getCodiceFornitura().substring(0, codiceFornitura.length() - 2);
			} else {
				anno = codiceFornitura.substring(codiceFornitura.length() - 2, codiceFornitura.length());
				siglaFornitura = codiceFornitura.substring(0, codiceFornitura.length() - 2);
			}
			// A year rejected by Utilita.isValidYear aborts with an exception rather than
			// returning null.
			if (anno == null || !Utilita.isValidYear(anno))
				throw new ExceptionFornitura("Il valore dell'anno non e' corretto.");
			else {
				beanClassDefine.setPackageName("it.talvalix.telematico.entrate.ricevute.pdf" + anno + ".");
			}

			
			// Comparisons ignore case, and the first match wins.
			if (StringUtils.equalsIgnoreCase(siglaFornitura, "IRA")) {
				beanClassDefine.setClassName(RECEIPTIRAP);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "770")) {
				beanClassDefine.setClassName(RECEIPT770);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "IVA")) {
				beanClassDefine.setClassName(RECEIPTIVA);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RNC")) {
				beanClassDefine.setClassName(RECEIPTRNC);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RPF")) {
				beanClassDefine.setClassName(RECEIPTRPF);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "CNM")) {
				beanClassDefine.setClassName(RECEIPTCNM);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "73C")) {
				beanClassDefine.setClassName(RECEIPT73C);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "730")) {
				beanClassDefine.setClassName(RECEIPT730);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "CUR")) {
				beanClassDefine.setClassName(RECEIPTCUR);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RSC")) {
				beanClassDefine.setClassName(RECEIPTRSC);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "RSP")) {
				beanClassDefine.setClassName(RECEIPTRSP);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "SCE") || StringUtils.equalsIgnoreCase(siglaFornitura, "SCS")) {
				beanClassDefine.setClassName(RECEIPTSCELTE);
			} else if (StringUtils.equalsIgnoreCase(siglaFornitura, "DIN")) {
				beanClassDefine.setClassName(RECEIPTDIN);
			} else {
				// An unrecognised sigla throws instead of returning null, so callers' null checks
				// do not cover this case.
				throw new ExceptionFornitura("Fornitura inesistente");
			}

		} else {
			// Transcodified headers skip the year split and always use the fixed trascodificate
			// package.
			if (record != null && record.getRecordP_string() != null && record.isLengthTranscodificata()) {
				beanClassDefine = new BeanClassDefine();
				beanClassDefine.setClassName(RECEIPTSINGOLATRA);
				beanClassDefine.setPackageName("it.talvalix.telematico.entrate.ricevute.trascodificate.");
			} else
				return null;
		}

		return beanClassDefine;
	}

	/**
	 * Takes the base lookup and swaps in the file variant. Transcodified records get
	 * ReceiptFileTRA, Z records get ReceiptFileZ, and all others get ReceiptFile.
	 */
	protected BeanClassDefine getBeanClassDefineRicevutaFile(String codiceFornitura, String tipoRecord, RecordP recordP)
			throws ExceptionFornitura {
		BeanClassDefine beanClassDefine = new BeanClassDefine();

		beanClassDefine = getBeanClassDefine(codiceFornitura, recordP);

		if (beanClassDefine == null || beanClassDefine.getClassName() == null)
			return null;

		if (beanClassDefine.getClassName().equals(RECEIPTSINGOLATRA)) {
			beanClassDefine.setClassName(RECEIPTFILETRA);
		} else if (tipoRecord.equals("Z")) {
			// For Z records the package year comes from the first two characters of the header
			// string, overriding the year taken from the supply code; a header starting "23"
			// selects pdf23.
			String anno = recordP.getRecordP_string().substring(0, 2);
			beanClassDefine.setClassName(RECEIPTFILEZ);
			beanClassDefine.setPackageName("it.talvalix.telematico.entrate.ricevute.pdf" + anno + ".");
		} else {
			beanClassDefine.setClassName(RECEIPTFILE);
		}
		return beanClassDefine;
	}

	/**
	 * Same swap for lists: ReceiptElencoTRA for transcodified records and ReceiptElenco otherwise,
	 * keeping the base package.
	 */
	protected BeanClassDefine getBeanClassDefineRicevutaElenco(String codiceFornitura, RecordP recordP)
			throws ExceptionFornitura {
		BeanClassDefine beanClassDefine = new BeanClassDefine();

		beanClassDefine = getBeanClassDefine(codiceFornitura, recordP);

		if (beanClassDefine == null || beanClassDefine.getClassName() == null)
			return null;

		if (beanClassDefine.getClassName().equals(RECEIPTSINGOLATRA)) {
			beanClassDefine.setClassName(RECEIPTELENCOTRA);
		} else {
			beanClassDefine.setClassName(RECEIPTFILEELENCO);
		}
		return beanClassDefine;
	}

	/**
	 * Genera una ricevuta testo per Ricevuta File a partire dal path
	 * 
	 * @param IN_filepath_nomefileRel
	 * @param pathOutput
	 * @return
	 * @throws Exception 
	 */
	@Override
	public BeanReturn ricevutaFileTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput,
			String testoModello) throws Exception {
		// The text file receipt accepts Fisconline or Precompilata, and it splits lines with the
		// same index-17 rule as ricevutaFile.
		if (StringUtils.isNotEmpty(tipoChiamata)
				&& (CallType.isFisconline(tipoChiamata) || CallType.isPrecompilata(tipoChiamata))) {
			BeanReturn result = new BeanReturn();

			if (StringUtils.isNotEmpty(IN_filepath_nomefileRel) && StringUtils.isNotEmpty(pathOutput)) {
				String fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_FILE);

				List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);
				List<String> listaR_Q = new ArrayList<String>();
				List<String> listaP = new ArrayList<String>();
				for (int i = 0; i < al.size(); i++) {
					if (al.get(i).substring(17, 18).equals("P") || al.get(i).substring(17, 18).equals("Z"))
						listaP.add(al.get(i));
					else if (al.get(i).substring(17, 18).equals("Q") || al.get(i).substring(17, 18).equals("R")) {
						listaR_Q.add(al.get(i));
					}
				}

				// Delegates to the list overload, which returns null for non-transcodified
				// headers.
				byte[] ricevuta = ricevutaFileTrascodificataTesto(listaP, listaR_Q, testoModello);

				if (ricevuta == null) {
					throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
				} else {
					result.setByteArray(ricevuta);
					result.setNomeFilePDF(FilenameUtils.getName(fileResult));
					Utilita.generateFile(fileResult, ricevuta);
				}
			} else {
				throw new ExceptionFornitura("Parametri di input non corretti.");
			}

			return result;
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	/**
	 * Genera una ricevuta testo per Ricevuta File in formato byte[]
	 */
	@Override
	public byte[] ricevutaFileTrascodificataTesto(List<String> recordPList, List<String> recordR_QList, String testoModello)
			throws Exception {

		// Both lists must be non-empty, so a lone Z record with no data records yields null here.
		if ((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata))
				|| (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {
			if (recordPList != null && !recordPList.isEmpty() && recordR_QList != null && !recordR_QList.isEmpty()) {

				// Only the WinAnsi filter runs here, without replaceCaratteriSpeciali.
				recordPList = Utilita.removeNOTWinAnsiEncodingFromList(recordPList);
				recordR_QList = Utilita.removeNOTWinAnsiEncodingFromList(recordR_QList);

				String recordP_S = recordPList.get(0);
				RecordP recordP = new RecordP(recordP_S);
				RecordRQ recordR_Q = null;

				if (recordP_S.substring(17, 18).equals("Z")) {
					recordR_Q = new RecordRQ(recordP_S);
				} else {
					recordR_Q = new RecordRQ(recordR_QList.get(0));
				}

				// Only transcodified lengths produce text; ReceiptFileTRATesto is created
				// directly, with no class lookup.
				if (recordP.isLengthTranscodificata()) {

					ReceiptFileTRATesto receipt = new ReceiptFileTRATesto();
					receipt.setRecordR_Q(recordR_Q);
					receipt.setRecordP(recordP);
					receipt.setListaRecordR_Q(recordR_QList);
					receipt.setListaRecordP(recordPList);
					receipt.setTipoChiamata(tipoChiamata);
					receipt.setTestoModello(testoModello);

					return receipt.getByteArray();

				}
			}
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
		return null;

	}
	
	/**
	 * Genera una ricevuta singola trascodificata testo e la scrive su file
	 */
	@Override
	public BeanReturn singolaRicevutaTrascodificataTesto(String recordP_S, List<String> recordR_Q_S_List, String pathOutput, String outputFileName, String testoModello) throws Exception {
		// The call type is checked here and checked again inside the byte overload.
		BeanReturn result = new BeanReturn();
		if ((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata))
				|| (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {
			String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_SINGOLA);
			result.setByteArray(singolaRicevutaTrascodificataTesto(recordP_S, recordR_Q_S_List, testoModello));
			result.setNomeFilePDF(FilenameUtils.getName(fileResult));
			byte[] singolaRicevutaTRATesto = result.getByteArray();
			if (singolaRicevutaTRATesto == null)
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			else
				Utilita.generateFile(fileResult, singolaRicevutaTRATesto);
			return result;
		}else
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
	}
	
	/**
	 * Genera una ricevuta singola trascodificata testo in formato byte[]
	 */
	@Override
	public byte[] singolaRicevutaTrascodificataTesto(String recordP_S, List<String> recordR_Q_S_List, String testoModello) throws Exception {
		
		// Filtering happens before the blank check. The header is parsed even when it is blank,
		// and the data list only needs to be non-empty.
		recordP_S = Utilita.removeNOTWinAnsiEncoding(recordP_S);
		recordR_Q_S_List = Utilita.removeNOTWinAnsiEncodingFromList(recordR_Q_S_List);
		
		RecordP recordP = new RecordP(recordP_S);
		
		// A blank header or empty data list returns null, which the file overload reports as an
		// invalid file type.
		if ((recordR_Q_S_List != null && !recordR_Q_S_List.isEmpty())&& recordP_S!=null && !recordP_S.trim().equals("")) {

			
			RecordRQ recordR_Q = new RecordRQ(recordR_Q_S_List.get(0));
			// The call type is checked only after the records have been parsed, unlike most other
			// entry points.
			if ((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata))
					|| (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {

				ReceiptSingolaTRATesto receipt = new ReceiptSingolaTRATesto();
				receipt.setRecordR_Q(recordR_Q);
				receipt.setRecordP(recordP);
				receipt.setTestoModello(testoModello);
				
				receipt.setListaRecordR_Q(recordR_Q_S_List);
				receipt.setTipoChiamata(tipoChiamata);

				return receipt.getByteArray();
			} else {
				throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
			}
		}
		return null;
	}

	@Override
	public BeanReturn ricevutaFileTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput) throws Exception {
		return ricevutaFileTrascodificataTesto(IN_filepath_nomefileRel, pathOutput, null);
	}

	@Override
	public byte[] ricevutaFileTrascodificataTesto(List<String> recordPList, List<String> recordR_QList) throws Exception {
		return ricevutaFileTrascodificataTesto(recordPList, recordR_QList, null);
	}

	/**
	 * Genera una ricevuta testo completa a partire dal path
	 * 
	 * @param IN_filepath_nomefileRel
	 * @param pathOutput
	 * @return
	 * @throws Exception 
	 */
	@Override
	public BeanReturn ricevutaCompletaTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput, String testoModello) throws Exception {
		// Same split as ricevutaFileTrascodificataTesto, but with the full-receipt name tag and a
		// possibly null fileResult.
		if ((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata))
				|| (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {
			BeanReturn result = new BeanReturn();
			String fileResult = null;
			if (IN_filepath_nomefileRel != null && !IN_filepath_nomefileRel.equals("") && pathOutput != null
					&& !pathOutput.equals("")) {

				fileResult = pathOutput + Utilita.recuperaOutputName(IN_filepath_nomefileRel, RICEVUTA_COMPLETA);

			}
			List<String> al = Utilita.leggiFile(IN_filepath_nomefileRel);

			List<String> listaR_Q = new ArrayList<String>();
			List<String> listaP = new ArrayList<String>();

			for (int i = 0; i < al.size(); i++) {
				if (al.get(i).substring(17, 18).equals("P") || al.get(i).substring(17, 18).equals("Z"))
					listaP.add(al.get(i));
				else if (al.get(i).substring(17, 18).equals("Q") || al.get(i).substring(17, 18).equals("R")) {
					listaR_Q.add(al.get(i));
				}
			}

			byte[] ricevuta = ricevutaCompletaTrascodificataTesto(listaP, listaR_Q, testoModello);

			if (ricevuta == null) {
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			} else {
				result.setByteArray(ricevuta);
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));
				Utilita.generateFile(fileResult, ricevuta);
			}

			return result;
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
	}

	/**
	 * Genera una ricevuta testo completa a partire dalle liste di record
	 * 
	 * @param listaRecordP
	 * @param listaRecorRQ
	 * @return
	 * @throws Exception 
	 */
	@Override
	public byte[] ricevutaCompletaTrascodificataTesto(List<String> listaRecordP, List<String> listaRecorRQ, String testoModello) throws Exception {
		// Collects the file text receipt followed by one single text receipt per data record, then
		// renders them all into one document.
		if ((StringUtils.isNotEmpty(tipoChiamata) && CallType.isFisconline(tipoChiamata))
				|| (StringUtils.isNotEmpty(tipoChiamata) && CallType.isPrecompilata(tipoChiamata))) {
			if (listaRecordP != null && !listaRecordP.isEmpty() && listaRecorRQ != null && !listaRecorRQ.isEmpty()) {
				BeanReturn result = new BeanReturn();

				// No replaceCaratteriSpeciali step runs here, unlike in ricevutaCompleta.
				listaRecordP = Utilita.removeNOTWinAnsiEncodingFromList(listaRecordP);
				listaRecorRQ = Utilita.removeNOTWinAnsiEncodingFromList(listaRecorRQ);

				List<Receipt> listaRicevute = new ArrayList<Receipt>();
				// receiptFileTRATesto returns null for non-transcodified headers; a null first
				// entry makes makeRicevutaCompletaTRATesto return null.
				listaRicevute.add(receiptFileTRATesto(listaRecordP, listaRecorRQ, testoModello));

				// Each data record gets its own text receipt, in list order.
				for (int i = 0; i < listaRecorRQ.size(); i++) {
					Receipt receipt = singolaReceiptTRATesto(listaRecordP, listaRecorRQ, i, testoModello);
					listaRicevute.add(receipt);
				}

				if (listaRicevute != null && !listaRicevute.isEmpty()) {
					result = makeRicevutaCompletaTRATesto(listaRicevute);
					if (result == null)
						return null;
				}

				// result is non-null here because the list always contains at least the file
				// entry.
				return result.getByteArray();
			}
		} else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
		return null;
	}

	/**
	 * Convenience overload that passes a null testoModello.
	 */
	@Override
	public BeanReturn ricevutaCompletaTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput) throws Exception {
		return ricevutaCompletaTrascodificataTesto(IN_filepath_nomefileRel, pathOutput, null);
	}

	/**
	 * Convenience overload that passes a null testoModello.
	 */
	@Override
	public byte[] ricevutaCompletaTrascodificataTesto(List<String> listaRecordP, List<String> listaRecorRQ) throws Exception {
		return ricevutaCompletaTrascodificataTesto(listaRecordP, listaRecorRQ, null);
	}
	
	
	/**
	 * Builds, without rendering, the file-level text receipt. A Z header doubles as the data
	 * record, and only transcodified lengths produce a receipt.
	 */
	protected Receipt receiptFileTRATesto(List<String> listaRecordP, List<String> listaRecorRQ, String testoModello)
			throws IllegalAccessException, InstantiationException, ClassNotFoundException, ExceptionFornitura,
			IOException {

		RecordRQ recordR_Q = null;
		RecordP recordP = new RecordP(listaRecordP.get(0));

		if (listaRecordP.get(0).substring(17, 18).equals("Z")) {
			recordR_Q = new RecordRQ(listaRecordP.get(0));
		} else {
			recordR_Q = new RecordRQ(listaRecorRQ.get(0));
		}

		if (recordP.isLengthTranscodificata()) {

			ReceiptFileTRATesto receipt = new ReceiptFileTRATesto();
			receipt.setRecordR_Q(recordR_Q);
			receipt.setRecordP(recordP);
			receipt.setListaRecordR_Q(listaRecorRQ);
			receipt.setListaRecordP(listaRecordP);
			receipt.setTipoChiamata(tipoChiamata);
			receipt.setTestoModello(testoModello);
			return receipt;

		}

		return null;
	}

	/**
	 * Builds the text receipt for the data record at index num. It receives only its own record,
	 * not the full data list.
	 */
	protected Receipt singolaReceiptTRATesto(List<String> listaRecordP, List<String> listaRecordRQ, int num, String testoModello)
			throws Exception {

		String recordR_Q_S = listaRecordRQ.get(num);

		RecordP recordP = new RecordP(listaRecordP.get(0));
		RecordRQ recordR_Q = new RecordRQ(recordR_Q_S);

		if (recordP != null && recordR_Q != null) {
			if (recordP.isLengthTranscodificata()) {

				ReceiptSingolaTRATesto receipt = new ReceiptSingolaTRATesto();
				receipt.setRecordR_Q(recordR_Q);
				receipt.setRecordP(recordP);
				receipt.setTestoModello(testoModello);
				receipt.setTipoChiamata(tipoChiamata);
				return receipt;

			}
		}

		return null;
	}



	/**
	 * Same flow as makeRicevutaCompleta but without the class-lookup gate: a fresh doc, every
	 * receipt drawn in order, then serialised.
	 */
	protected BeanReturn makeRicevutaCompletaTRATesto(List<Receipt> listaRicevute) throws Exception {

		try {
			doc = Utilita.addPage();

			if (listaRicevute == null || listaRicevute.size() == 0 || listaRicevute.get(0) == null)
				return null;

			for (int i = 0; i < listaRicevute.size(); i++) {
				Receipt receipt = listaRicevute.get(i);
				
				receipt.make(doc);
			}

			BeanReturn beanReturn = new BeanReturn();
			beanReturn.setByteArray(Utilita.generaArrayBytes(doc));
			return beanReturn;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
	}
	
	

	
	/**
	 * Returns null instead of throwing when index 17 is not Z; the call-type check is left to the
	 * byte overload.
	 */
	@Override
	public BeanReturn ricevutaFileZ(String recordZ, String pathOutput, String outputFileName) throws Exception {

		if (recordZ.substring(17, 18).equals("Z")) {
			BeanReturn result = new BeanReturn();
			String fileResult = pathOutput + Utilita.recuperaOutputName(outputFileName, RICEVUTA_FILE);
			byte[] ricevuta = ricevutaFileZ(recordZ);
			if (ricevuta == null)
				throw new ExceptionFornitura("Il tipo di file elaborato non e' valido");
			else {
				result.setByteArray(ricevuta);
				result.setNomeFilePDF(FilenameUtils.getName(fileResult));
				Utilita.generateFile(fileResult, ricevuta);
			}
			return result;
		}
		return null;

	}


	@Override
	public byte[] ricevutaFileZ(String recordZAsString) throws Exception {
		
		
		// Accepts Precompilata or Fisconline, the reverse of the Entratel-only restriction seen
		// elsewhere.
		if (CallType.isPrecompilata(tipoChiamata) || CallType.isFisconline(tipoChiamata)) {
			
			
			recordZAsString = Utilita.removeNOTWinAnsiEncoding(recordZAsString);
			
			/**
			 * Crea il receipt a partire dal record Z
			 */
			
			List<String> recordPList = new ArrayList<String>();
			recordPList.add(recordZAsString);
			
			List<String> recordR_QList = new ArrayList<String>();
			
			// The decoder's record type, as a string, chooses the variant in
			// getBeanClassDefineRicevutaFile, where "Z" selects ReceiptFileZ.
			Record record = new Record(recordZAsString);
			RecordP recordP = new RecordP(recordZAsString);
			// The same string is parsed three ways: as a generic Record, as a header and as a data
			// record.
			RecordRQ recordR_Q = new RecordRQ(recordZAsString);

			BeanClassDefine beanClassDefine = getBeanClassDefineRicevutaFile(recordP.getCodiceFornitura(),
					record.getType().toString(), recordP);
			
			Receipt receipt = (Receipt) Class
					.forName(beanClassDefine.getPackageName() + beanClassDefine.getClassName()).newInstance();
			receipt.setListaRecordP(recordPList);
			receipt.setRecordR_Q(recordR_Q);
			receipt.setRecordP(recordP);
			receipt.setTipoChiamata(tipoChiamata);
			receipt.setListaRecordR_Q(recordR_QList);
			return receipt.getByteArray();
		
			
		}else {
			throw new ExceptionFornitura("Il tipo chiamata non risulta corretto.");
		}
		
	}
}
