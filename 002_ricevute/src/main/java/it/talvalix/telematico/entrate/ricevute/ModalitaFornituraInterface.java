/*
 * Each receipt kind comes in two forms. One writes a PDF under pathOutput and returns a
 * BeanReturn; the other builds the same receipt from records or text held in memory and returns
 * its bytes. The kinds are the file receipt, the single receipt, the list of receipts, the
 * complete receipt, their text-transcoded variants and the Z-record receipt. Overloads with
 * testoModello take an extra model text.
 */
package it.talvalix.telematico.entrate.ricevute;

import it.talvalix.telematico.entrate.ricevute.util.BeanReturn;

import java.util.List;

/**
 * Le ricevute PDF che la libreria produce da un file di ricevute o dai suoi record.
 */
public interface ModalitaFornituraInterface {

	/**
	 * Reads the receipt file at IN_filepath_nomefileRel; the byte[] twin takes its P and R/Q
	 * records as string lists instead.
	 */
	public BeanReturn ricevutaFile(String IN_filepath_nomefileRel, String pathOutput) throws Exception;

	public byte[] ricevutaFile(List<String> recordPList, List<String> recordR_QList) throws Exception;

	/**
	 * Takes one P or S record with its R, Q or S records and writes to outputFileName under
	 * pathOutput.
	 */
	public BeanReturn singolaRicevuta(String recordP_S, List<String> recordR_Q_S_List, String pathOutput,
			String outputFileName) throws Exception;

	public byte[] singolaRicevuta(String recordP_S, List<String> recordR_Q_S_List) throws Exception;

	/**
	 * Here the input is text rather than records, together with siglaFornitura and testoModello.
	 */
	public BeanReturn singolaRicevutaTesto(String testo, String pathOutput, String outputFileName,
			String siglaFornitura, String testoModello) throws Exception;

	public byte[] singolaRicevutaTesto(String testo, String siglaFornitura, String testoModello) throws Exception;

	public BeanReturn singolaRicevutaTesto(String testo, String pathOutput, String outputFileName,
			String siglaFornitura) throws Exception;

	public byte[] singolaRicevutaTesto(String testo, String siglaFornitura) throws Exception;

	public BeanReturn elencoRicevute(String IN_filepath_nomefileRel, String pathOutput) throws Exception;

	/**
	 * Unlike ricevutaFile's list of P records, this in-memory form takes a single P or S record.
	 */
	public byte[] elencoRicevute(String recordP_S, List<String> recordR_Q_S_List) throws Exception;

	public BeanReturn ricevutaCompleta(String IN_filepath_nomefileRel, String pathOutput) throws Exception;

	public byte[] ricevutaCompleta(List<String> listaRecordP, List<String> listaRecorRQ) throws Exception;

	public BeanReturn ricevutaFileTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput,
			String testoModello) throws Exception;

	public byte[] ricevutaFileTrascodificataTesto(List<String> recordPList, List<String> recordR_QList,
			String testoModello) throws Exception;

	public BeanReturn singolaRicevutaTrascodificataTesto(String recordP_S, List<String> recordR_Q_S_List,
			String pathOutput, String outputFileName, String testoModello) throws Exception;

	public byte[] singolaRicevutaTrascodificataTesto(String recordP_S, List<String> recordR_Q_S_List,
			String testoModello) throws Exception;

	public BeanReturn ricevutaFileTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput)
			throws Exception;

	public byte[] ricevutaFileTrascodificataTesto(List<String> recordPList, List<String> recordR_QList)
			throws Exception;

	public BeanReturn ricevutaCompletaTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput,
			String testoModello) throws Exception;

	public byte[] ricevutaCompletaTrascodificataTesto(List<String> listaRecordP, List<String> listaRecorRQ,
			String testoModello) throws Exception;

	public BeanReturn ricevutaCompletaTrascodificataTesto(String IN_filepath_nomefileRel, String pathOutput)
			throws Exception;

	public byte[] ricevutaCompletaTrascodificataTesto(List<String> listaRecordP, List<String> listaRecorRQ)
			throws Exception;

	/**
	 * The Z receipt takes one record; the file form also needs an output name.
	 */
	public BeanReturn ricevutaFileZ(String recordZ, String pathOutput, String outputFileName) throws Exception;

	public byte[] ricevutaFileZ(String recordZAsString) throws Exception;
}
