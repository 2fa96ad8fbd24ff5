/*
 * Keeps a fixed-width record in the SpazioServizioTelematico element under Intestazione of an XML
 * supply file, and stores in it a CRC32 of the file taken while the record's hash field is
 * blanked. The constructors parse the header, check or create that record, compute the hash of the
 * working copy, write the record back and sometimes copy the result over the input file. The read
 * methods re-parse the header each time and slice out one field. The XML editing methods build a
 * JDOM document from the input file or from the working copy and write it to the working copy
 * "hashfile", which is then hashed or copied. tempFile is static and the four other working-copy
 * names hold the same string, so every instance in one working directory shares that one file.
 * leggiIntestazione must run before getIntestazione, because getIntestazione dereferences the
 * header object it fills in.
 */
package talvalix.V9TJU000.utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.xml.xpath.XPathConstants;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class HashCodeManagerXML implements HashCodeManagerXMLInterface {

	/**
	 * Path of the XML being processed; cleanXML can replace it with the path of a comment-free
	 * copy, so later reads go to that copy.
	 */
	private String fileIn = new String();
	/**
	 * Static, so every instance hashes the same file; it has the same name as file_tmp, so
	 * computeHash reads exactly what the editing methods last wrote.
	 */
	private static String tempFile = new String("hashfile");

	/**
	 * Source of padding: its first 8 characters blank the hash field, and its tail past a record's
	 * length pads the rewritten record out to this string's full length.
	 */
	private static String SPACES = new String("                                                                                                                                                                                                       ");

	/**
	 * Both are replaced on every leggiIntestazione call; getIntestazione uses intestazione without
	 * a null check, so a header read has to come first.
	 */
	private GestioneFornituraXML fornitura = null;
	private GestioneIntestazioneXML intestazione = null;
	/**
	 * All four names hold the same relative path, so copyInto between any two of them returns 0
	 * without copying, and delAll removes one file.
	 */
	private final String file_tmp = "hashfile";
	private final String fileTMP = "hashfile";
	private final String fileTmpINTE = "hashfile";
	private final String file_foo = "hashfile";
	/**
	 * Stays false until setEnabledWriting is called; among the constructors only the one taking
	 * codApp calls it.
	 */
	private boolean enabledWriting = false;
	/**
	 * Last string passed to verificaLunghezzaSST, used to build gSST when that string is accepted.
	 */
	private String sst_c = null;
	private GestioneSpazioServizioTelematicoXML gSST = null;
	/**
	 * Result of the last header read: 1 for a usable header, -1 for a bad one. getEsitoHash
	 * returns it, and leggiIntestazione(String) returns it unchanged when no Intestazione element
	 * is found.
	 */
	private int type_ret = 0;
	/**
	 * Namespace URI and prefix that addNewTag gives a new element; both stay empty unless a
	 * constructor recognised the supply code.
	 */
	private String nameURI = "";
	private String ID_doc = "";

	/**
	 * Only stores the path and parses nothing, so removeHash can use an instance of this kind to
	 * read a working copy.
	 */
	public HashCodeManagerXML(String fileName) {

		fileIn = fileName;
		System.out.println("OriginalHashCodeManagerXML - inizio");

	}

	public GestioneSpazioServizioTelematicoXML getGSST() {
		return gSST;
	}

	/**
	 * Verifies or creates the record. If the header already has one, its stored hash is checked
	 * against a fresh CRC of the file with the hash field blanked, and an exception is thrown on
	 * mismatch. If there is none, a default record is inserted, hashed and inserted again with the
	 * real hash.
	 */
	public HashCodeManagerXML(String fileName, int flagInternet,
			int flagCompilazione) throws Throwable {

		String sst = null;
		HashMap<Integer, String> infoSST = null;
		String newValue = null;
		fileIn = fileName;
		// Any line starting with 'A' makes this false, which ends in the XMLException at the
		// bottom.
		boolean absolute = absoluteXML();

		if (absolute) {

			leggiIntestazione();
			GestioneIntestazioneXML inte = this.getIntestazione();
			System.out.println(inte.getCodiceFiscaleFornitore());
			System.out.println(inte.getCodiceFornitura());
			sst = inte.getSpazioServizioTelematico();
			if (sst != null && !sst.equals("")) {
				System.out.println("Caso0: Spazio Servizio Telematico presente");

				// Slicing needs at least 91 characters; a shorter record makes substring throw
				// StringIndexOutOfBoundsException out of the constructor.
				infoSST = getHMInfoSpazioServizioTelematico(sst);

				String hashOLD = infoSST.get(new Integer(3));
				System.out.println("HASH RIMOSSO: " + hashOLD);
				infoSST.remove(new Integer(3));

				// The hash is taken over the file with 8 blanks in the hash field, so blanking it
				// here reproduces the state the stored value was computed from.
				infoSST.put(new Integer(3), SPACES.substring(0, 8));

				System.out.println("infoSST: " + infoSST);
				String newValueOLD = new String();
				Set key = infoSST.keySet();

				// Autoboxing turns i into the keys 0 to 8, so the fields are joined in layout
				// order; a missing key would append the text "null" and shift every later offset.
				for (int i = 0; i < infoSST.size(); i++) {

					newValueOLD = newValueOLD + infoSST.get(i);

				}

				// The three-argument creaFile then edits "hashfile" in place, and copying file_tmp
				// onto tempFile is a no-op because both name that same file.
				copyInto(fileIn, "hashfile");
				creaFile("SpazioServizioTelematico", newValueOLD, file_tmp);
				copyInto(file_tmp, tempFile);
				String hashNEW = computeHash();

				// A match lets the record be rewritten; any difference, including an empty string
				// from a failed read, ends in the exception below.
				if (hashNEW.equals(hashOLD)) {

					System.out.println("HASH CALCOLATO: " + hashNEW);

					infoSST.put(new Integer(3), hashNEW);

					// Fields 7 and 8 are one character wide, so only single-digit flags keep the
					// record at 91 characters.
					infoSST.put(new Integer(7), flagInternet + "");
					infoSST.put(new Integer(8), flagCompilazione + "");

					String newValue2 = new String();
					java.util.Set key2 = infoSST.keySet();

					for (int i = 0; i < infoSST.size(); i++) {

						newValue2 = newValue2 + infoSST.get(i);

					}

					System.out.println("SpazioServizioTelematico: " + newValue2);
					// Pads to the length of SPACES; a 91-character record gets SPACES.length() -
					// 91 blanks before the closing "|". A record longer than SPACES would make
					// substring throw.
					String value = SPACES.substring(newValue2.length(),
							SPACES.length());

					// The two-argument creaFile reads the untouched input file and writes to
					// "hashfile", so the verified record ends up only in the working copy.
					creaFile("SpazioServizioTelematico", newValue2 + value
							+ "|");

				} else {

					throw new Exception("VERIFICA HASH FALLITA " + hashOLD
							+ "!=" + hashNEW);

				}

			} else {

				System.out.println("Caso1: Spazio Servizio Telematico assente");
				// This string supplies field 5 whole and, cut down, the blanks for fields 1, 2 and
				// 4 (8, 1 and 10 characters).
				String space = "                                        ";
				infoSST = new HashMap<Integer, String>();
				infoSST.put(new Integer(0), "000000");
				infoSST.put(new Integer(1), space.substring(0, 8));
				infoSST.put(new Integer(2), space.substring(0, 1));

				// Computed over whatever "hashfile" holds at this point (an empty file is created
				// if it is missing); it is replaced once the real hash is known.
				infoSST.put(new Integer(3), computeHash());

				infoSST.put(new Integer(4), space.substring(0, 10));
				infoSST.put(new Integer(5), space);

				infoSST.put(new Integer(6), "APPCODE000000000");
				infoSST.put(new Integer(7), flagInternet + "");
				infoSST.put(new Integer(8), flagCompilazione + "");

				System.out.println("INFOSST: " + infoSST);

				newValue = new String();
				java.util.Set<Integer> key = infoSST.keySet();

				for (int i = 0; i < infoSST.size(); i++) {

					newValue = newValue + infoSST.get(i);

				}

				System.out.println("|" + newValue + "|");
				// Reads the input file, appends the element under Intestazione, and writes the
				// result to "hashfile".
				creaFileNewTag("SpazioServizioTelematico", newValue);

				copyInto(file_tmp, tempFile);
				// The CRC covers the copy that holds the placeholder hash, i.e. the file exactly
				// as written so far.
				String hash = computeHash();

				System.out.println("Hash: " + hash);
				infoSST.remove(new Integer(3));

				infoSST.put(new Integer(3), hash);

				System.out.println("INFOSST: " + infoSST);

				newValue = new String();
				key = infoSST.keySet();

				for (int i = 0; i < infoSST.size(); i++) {

					newValue = newValue + infoSST.get(i);

				}

				// Starts again from the unmodified input file, so the element is added once,
				// carrying the real hash, instead of a second time.
				creaFileNewTag("SpazioServizioTelematico", newValue);


			}

		} else {

			throw new XMLException("Il file selezionato non e' un XML puro");
		}

	}

	/**
	 * Writes a record carrying a version and a date. A missing record is added and an existing one
	 * is replaced without any check, then the input file is overwritten with the edited copy
	 * twice: once to compute the hash, once to store it.
	 */
	public HashCodeManagerXML(String fileName, int flagInternet,
			int flagCompilazione, String nVer, String dataVer)
			throws Throwable {

		String sst = null;
		HashMap<Integer, String> infoSST = null;
		String newValue = null;
		fileIn = fileName;

		boolean absolute = absoluteXML();

		if (absolute) {

			leggiIntestazione();

			GestioneIntestazioneXML inte = this.getIntestazione();

			if (inte.intestazioneValida()) {

				// A missing record makes the getter throw or return null; both cases leave 0,
				// which later chooses adding a new element over updating an existing one.
				int sizeSSt = 0;

				try {
					sizeSSt = inte.getSpazioServizioTelematico().length();
				} catch (Exception e) {
					sizeSSt = 0;
				}

				// Nothing in this constructor sets enabledWriting, so it is still false here and
				// this rewrite branch is the one taken.
				if (!isEnabledWriting()) {

					sst = (inte.getSpazioServizioTelematico());

					String codFornitura = inte.getCodiceFornitura();

					// Maps the supply code to the namespace prefix and URI that addNewTag uses;
					// any other code leaves both empty.
					if (codFornitura.equalsIgnoreCase("IRA11")) {

						nameURI = "urn:www.agenziaentrate.gov.it:specificheTecniche:common:v1";
						ID_doc = "cm";
					}

					if (codFornitura.equalsIgnoreCase("IRA12")) {

						nameURI = "urn:www.agenziaentrate.gov.it:specificheTecniche:sco:irap:v2";
						ID_doc = "ir";
					}

					if (codFornitura.equalsIgnoreCase("73012")) {
						nameURI = "urn:www.agenziaentrate.gov.it:specificheTecniche:sco:730:v1";
						ID_doc = "m730";
					}

					if (codFornitura.equalsIgnoreCase("SCE12")
							|| codFornitura.equalsIgnoreCase("SCS12")) {

						nameURI = "urn:www.agenziaentrate.gov.it:specificheTecniche:sco:sce:v1";
						ID_doc = "sce";
					}


					copyInto(fileIn, "hashfile");

					infoSST = new HashMap<Integer, String>();
					infoSST.put(new Integer(0), nVer);
					infoSST.put(new Integer(1), dataVer);
					// Field 2 is "1" here, unlike the codApp constructor, which writes "0" for a
					// new record.
					infoSST.put(new Integer(2), "1");
					infoSST.put(new Integer(3),
							GestioneSpazioServizioTelematicoXML.HASHCODE);
					infoSST.put(new Integer(4),
							GestioneSpazioServizioTelematicoXML.PINCODE);
					infoSST.put(new Integer(5),
							GestioneSpazioServizioTelematicoXML.HASH_AUTENTICA);
					System.out
							.println("CODICE_APPLICAZIONE: "
									+ GestioneSpazioServizioTelematicoXML.CODICE_APPLICAZIONE
									+ " - size: "
									+ GestioneSpazioServizioTelematicoXML.CODICE_APPLICAZIONE
											.length());
					infoSST.put(new Integer(6),
							GestioneSpazioServizioTelematicoXML.CODICE_APPLICAZIONE);
					infoSST.put(new Integer(7), flagInternet + "");
					infoSST.put(new Integer(8), flagCompilazione + "");

					System.out.println("INFOSST: " + infoSST);

					newValue = new String();
					Set<Integer> key = infoSST.keySet();

					for (int i = 0; i < infoSST.size(); i++) {

						System.out.println("infoSST.get(" + i + "): "
								+ infoSST.get(i) + " : "
								+ infoSST.get(i).length());
						newValue = newValue + infoSST.get(i);

					}

					System.out.println("|" + newValue + "|" + newValue.length());

					if (sizeSSt == 0)
						creaFileNewTag("SpazioServizioTelematico", newValue);
					else
						updateTag("SpazioServizioTelematico", newValue);

					// Overwrites the input file with the edited copy, because the next updateTag
					// builds from fileIn again.
					copyInto(file_tmp, fileIn);

					// This CRC covers the file whose record holds the class's HASHCODE constant in
					// the hash field.
					String newHash = computeHash();
					System.out.println("newHash: " + newHash);

					infoSST.put(new Integer(3), newHash);

					newValue = new String();
					key = infoSST.keySet();

					for (int i = 0; i < infoSST.size(); i++) {

						newValue = newValue + infoSST.get(i);
					}

					// Starts from the input file that now carries the placeholder record and
					// replaces it with the one holding the real hash; the copy below moves the
					// result into the input file.
					updateTag("SpazioServizioTelematico", newValue);
					copyInto(file_tmp, fileIn);

				} else {
					System.out
							.println("Non si possiedo i privileggi di scrittura, è possibile visualizzare l'intestazione e non modificarla: ");
					try {

						System.out.println(getIntestazione().toString());

					} catch (XMLException xml) {

						xml.printStackTrace();

					}
				}

			} else
				throw new XMLException(
						"La struttura dell' intestazione non risulta essere valida");

		} else
			throw new XMLException("Il file selezionato non e' un XML puro");
	}

	/**
	 * Like the first constructor, but writing is allowed only when codApp is "AUTENTICA", and the
	 * record carries a version and a date. Without that code the header is only printed.
	 */
	public HashCodeManagerXML(String fileName, int flagInternet,
			int flagCompilazione, String nVer, String dataVer, String codApp)
			throws Throwable {

		String sst = null;
		HashMap<Integer, String> infoSST = null;
		String newValue = null;
		fileIn = fileName;

		boolean absolute = absoluteXML();

		if (absolute) {

			leggiIntestazione();

			GestioneIntestazioneXML inte = this.getIntestazione();

			if (inte.intestazioneValida()) {

				setEnabledWriting(codApp);

				if (isEnabledWriting()) {

					sst = inte.getSpazioServizioTelematico();

					String codFornitura = inte.getCodiceFornitura();

					if (codFornitura.equalsIgnoreCase("IRA11")) {

						nameURI = "urn:www.agenziaentrate.gov.it:specificheTecniche:common:v1";
						ID_doc = "cm";
					}

					if (codFornitura.equalsIgnoreCase("IRA12")) {

						nameURI = "urn:www.agenziaentrate.gov.it:specificheTecniche:sco:irap:v2";
						ID_doc = "ir";
					}

					if (codFornitura.equalsIgnoreCase("73012")) {
						nameURI = "urn:www.agenziaentrate.gov.it:specificheTecniche:sco:730:v1";
						ID_doc = "m730";
					}

					if (codFornitura.equalsIgnoreCase("SCE12")
							|| codFornitura.equalsIgnoreCase("SCS12")) {

						nameURI = "urn:www.agenziaentrate.gov.it:specificheTecniche:sco:sce:v1";
						ID_doc = "sce";
					}

					// With no record, this builds and inserts a default one with flag "0", then
					// reinserts it carrying the hash of the working copy.
					if (sst == null || sst.equals("")) {

						System.out
								.println("Caso1: Spazio Servizio Telematico assente");

						String space = "                                        ";
						infoSST = new HashMap<Integer, String>();
						infoSST.put(new Integer(0), nVer);
						infoSST.put(new Integer(1), dataVer);

						infoSST.put(new Integer(2), "0");

						infoSST.put(new Integer(3), computeHash());

						infoSST.put(new Integer(4), space.substring(0, 10));
						infoSST.put(new Integer(5), space);

						infoSST.put(new Integer(6), "APPCODE000000000");
						infoSST.put(new Integer(7), flagInternet + "");
						infoSST.put(new Integer(8), flagCompilazione + "");

						System.out.println("INFOSST: " + infoSST);

						newValue = new String();
						Set<Integer> key = infoSST.keySet();

						for (int i = 0; i < infoSST.size(); i++) {

							newValue = newValue + infoSST.get(i);

						}

						System.out.println("|" + newValue + "|");
						creaFileNewTag("SpazioServizioTelematico", newValue);


						copyInto(file_tmp, tempFile);
						String hash = computeHash();

						System.out.println("Hash: " + hash);
						infoSST.remove(new Integer(3));

						infoSST.put(new Integer(3), hash);

						System.out.println("INFOSST: " + infoSST);

						newValue = new String();
						key = infoSST.keySet();

						for (int i = 0; i < infoSST.size(); i++) {

							newValue = newValue + infoSST.get(i);

						}

						creaFileNewTag("SpazioServizioTelematico", newValue);

					} else {


						System.out
								.println("Caso0: Spazio Servizio Telematico presente");

						// The existing record is verified the same way as in the first
						// constructor; on success fields 0, 1, 3, 7 and 8 are replaced, while
						// fields 2, 4, 5 and 6 keep their stored values.
						infoSST = getHMInfoSpazioServizioTelematico(sst);

						String hashOLD = ((String) infoSST.get(new Integer(3)));

						System.out.println("HASH RIMOSSO: " + hashOLD);

						infoSST.remove(new Integer(3));
						infoSST.put(new Integer(3), SPACES.substring(0, 8));


						System.out.println("infoSST: " + infoSST);

						String newValueOLD = new String();
						Set key = infoSST.keySet();

						for (int i = 0; i < infoSST.size(); i++) {
							newValueOLD = newValueOLD + infoSST.get(i);
						}

						copyInto(fileIn, "hashfile");

						creaFile("SpazioServizioTelematico", newValueOLD,
								file_tmp);

						copyInto(file_tmp, tempFile);

						String hashNEW = computeHash();

						if (!hashNEW.equals(hashOLD))
							throw new Exception("VERIFICA HASH FALLITA "
									+ hashOLD + "!=" + hashNEW);
						else {
							System.out.println("HASH CALCOLATO: " + hashNEW);
							// Removing before putting is not required by HashMap, since put alone
							// replaces the value; the key set stays 0 to 8 either way.
							infoSST.remove(new Integer(0));
							infoSST.remove(new Integer(1));
							infoSST.remove(new Integer(3));
							infoSST.remove(new Integer(7));
							infoSST.remove(new Integer(8));

							infoSST.put(new Integer(0), nVer);
							infoSST.put(new Integer(1), dataVer);

							infoSST.put(new Integer(3), hashNEW);

							infoSST.put(new Integer(7), flagInternet + "");
							infoSST.put(new Integer(8), flagCompilazione + "");

							String newValue2 = new String();
							java.util.Set key2 = infoSST.keySet();

							for (int i = 0; i < infoSST.size(); i++) {

								newValue2 = newValue2 + infoSST.get(i);

							}

							System.out.println("SpazioServizioTelematico: "
									+ newValue2);
							String value = SPACES.substring(newValue2.length(),
									SPACES.length());

							creaFile("SpazioServizioTelematico", newValue2
									+ value + "|");
						}

					}
				} else {

					System.out
							.println("Non si possiedo i privileggi di scrittura, è possibile visualizzare l'intestazione e non modificarla: ");

					System.out.println(getIntestazione().toString());
				}

			} else
				throw new XMLException(
						"La struttura dell' intestazione non risulta essere valida");
		} else
			throw new XMLException("Il file selezionato non e' un XML puro");

	}

	/**
	 * Checks only that no record line starts with 'A' and copies the file into "hashfile"; the
	 * header is not parsed.
	 */
	public HashCodeManagerXML(int x, String fileName) throws XMLException {

		fileIn = fileName;

		boolean absolute = absoluteXML();

		if (absolute) {

			copyInto(fileIn, tempFile);

		}

		else
			throw new XMLException("Il file seleziona non e' un XML puro");
	}


	/**
	 * Returns one field of the record, where index follows the 0 to 8 layout. A missing, blank or
	 * short record falls back to the class default, and in that case the HASHCODE constant is
	 * returned whatever the index.
	 */
	public String getInfoSST(int index) {
		leggiIntestazione();

		GestioneIntestazioneXML inte = null;
		try {
			inte = this.getIntestazione();
		} catch (XMLException e) {
			e.printStackTrace();
		}

		System.out.println(inte.getCodiceFiscaleFornitore());
		System.out.println(inte.getCodiceFornitura());
		String sst = inte.getSpazioServizioTelematico();
		System.out.println("SST VERIFICA LUNGHEZZA: " + sst);
		HashMap<Integer, String> infoSST = null;

		// Accepts a record of 23 or more non-blank characters, while slicing needs 91.
		boolean verifica = verificaLunghezzaSST(sst);
		if (verifica) {
			infoSST = getHMInfoSpazioServizioTelematico(sst);
		} else {
			// Parsing the default record still fills the map for the log line; the value returned
			// in this case does not come from it.
			sst = GestioneSpazioServizioTelematicoXML.SPAZIO_SERVIZIO_TELEMATICO;
			infoSST = getHMInfoSpazioServizioTelematico(sst);
		}

		System.out.println(infoSST.size());
		System.out.println("getInfoSST(" + index + "): "
				+ (String) infoSST.get(new Integer(index)));

		String hashR = "";

		if (verifica) {
			hashR = (String) infoSST.get(new Integer(index));
		} else {
			hashR = GestioneSpazioServizioTelematicoXML.HASHCODE;
		}

		System.out.println("infoSST.get(new Integer(index)):"
				+ infoSST.get(new Integer(index)));
		return hashR;
	}


	/**
	 * Copies the input into "hashfile" and writes the HASHCODE constant into the copy's hash
	 * field, leaving the input file itself unchanged. Errors are printed, not thrown.
	 */
	public void removeHash() {

		copyInto(fileIn, tempFile);

		try {
			System.out.println("tempFile: " + tempFile);

			// Parses the working copy through a second instance so that this instance's fileIn and
			// header stay as they are.
			HashCodeManagerXML hcmx = new HashCodeManagerXML(tempFile);

			hcmx.leggiIntestazione();

			if (hcmx.readHash() != null
					|| !hcmx.equals(GestioneSpazioServizioTelematicoXML.HASHCODE)) {
				// The record edited below comes from this instance's header, which was read from
				// fileIn, not from the copy.
				GestioneIntestazioneXML giXML = this.getIntestazione();

				if (giXML.intestazioneValida()) {

					String sst = giXML.getSpazioServizioTelematico();

					GestioneSpazioServizioTelematicoXML gSST = new GestioneSpazioServizioTelematicoXML(
							sst);

					System.out.println(gSST.getHASHCODE_N() + ", tempFile: "
							+ tempFile);
					gSST.setHASHCODE_N(GestioneSpazioServizioTelematicoXML.HASHCODE);

					sst = gSST.toString();

					System.out.println("SpazioServizioTelematico>>>>>>>>>>>>: "
							+ sst);

					// Reads and rewrites "hashfile" in place; if it cannot be parsed, createAll
					// refreshes it from fileIn and the parse is retried once.
					updateTag("SpazioServizioTelematico", sst, tempFile);
				} else
					new XMLException(
							"La struttura dell' intestazione non risulta essere valida");

			}

		} catch (Throwable e) {
			e.printStackTrace();
		}


	}


	// CRC32 of the temporary file as an 8-digit upper-case hex string
	@Override
	public String computeHash() {

		String CRCHex = new String("");
		String zeroChar = new String("0000000000");

		File in;

		int bytes_letti, bytes_scritti, size;

		in = new File(tempFile);

		// A missing file is created empty, so its CRC is 0 and the result is "00000000".
		if (!in.exists()) {
			try {

				in.createNewFile();

			} catch (IOException e1) {

				e1.printStackTrace();
			}
		}

		CRC32 crc = new CRC32();
		byte[] buffer = new byte[65335];

		// The length is taken before reading, and the loop stops once that many bytes have been
		// counted.
		size = (int) in.length();
		FileInputStream fin = null;
		try {

			fin = new FileInputStream(in);

		} catch (IOException e) {

			e.printStackTrace();
			// An empty string signals failure; the verifying constructors then report a hash
			// mismatch.
			return "";
		}

		bytes_letti = 0;
		crc.reset();

		while (bytes_letti < size) {
			try {
				bytes_scritti = fin.read(buffer, 0, 65335);
				bytes_letti += bytes_scritti;
				if (bytes_letti <= size) {

					crc.update(buffer, 0, bytes_scritti);
				}

			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}

		try {

			fin.close();

		} catch (IOException e) {

			e.printStackTrace();
			return "";
		}
		// For example, a CRC of 0x1A2B becomes "1A2B" and is padded to "00001A2B"; a full 32-bit
		// value is already 8 digits long.
		CRCHex = Long.toHexString(crc.getValue()).toUpperCase();

		if (CRCHex.length() < 8) {

			CRCHex = zeroChar.substring(0, 8 - CRCHex.length()) + CRCHex;

		}

		return CRCHex;

	}

	/**
	 * Same CRC32 as computeHash, but a missing file is not created: opening it fails and the
	 * result is "".
	 */
	public String computeHashSST() {

		String CRCHex = new String("");
		String zeroChar = new String("0000000000");

		File in;

		int bytes_letti, bytes_scritti, size;

		in = new File(tempFile);

		CRC32 crc = new CRC32();
		byte[] buffer = new byte[65335];

		size = (int) in.length();
		FileInputStream fin = null;
		try {

			fin = new FileInputStream(in);

		} catch (IOException e) {

			e.printStackTrace();

			return "";

		}

		bytes_letti = 0;
		crc.reset();

		while (bytes_letti < size) {
			try {
				bytes_scritti = fin.read(buffer, 0, 65335);
				bytes_letti += bytes_scritti;
				if (bytes_letti <= size) {

					crc.update(buffer, 0, bytes_scritti);
				}

			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}

		try {

			fin.close();

		} catch (IOException e) {

			e.printStackTrace();

			return "";
		}

		CRCHex = Long.toHexString(crc.getValue()).toUpperCase();

		if (CRCHex.length() < 8) {

			CRCHex = zeroChar.substring(0, 8 - CRCHex.length()) + CRCHex;

		}

		return CRCHex;

	}

	/**
	 * Byte copy returning 0 on success and -1 on any open, read, write or close error. The same
	 * absolute path on both sides returns 0 at once, which happens whenever both names are
	 * "hashfile".
	 */
	public int copyInto(String fileOrigine, String fileDestinazione) {

		File in, out;
		int bytes_letti, bytes_scritti, size;
		byte[] buffer = new byte[65335];

		in = new File(fileOrigine);
		out = new File(fileDestinazione);
		if (in.getAbsoluteFile().equals(out.getAbsoluteFile()))
			return 0;
		// Only the length measured here is copied; bytes added to the source during the copy are
		// left out.
		size = (int) in.length();

		FileInputStream fin = null;
		FileOutputStream fout = null;

		try {

			fin = new FileInputStream(in);
			fout = new FileOutputStream(out);

			bytes_letti = 0;

		} catch (IOException e) {
			return -1;
		}

		while (bytes_letti < size) {
			try {
				bytes_scritti = fin.read(buffer, 0, 65335);
				bytes_letti += bytes_scritti;
				if (bytes_letti <= size)
					fout.write(buffer, 0, bytes_scritti);
			} catch (IOException e) {
				return -1;
			}
		}

		try {
			fin.close();
			fout.close();
			return 0;
		} catch (IOException e) {
			return -1;
		}

	}


	@Override
	public void finalize() {
		String userDIR = System.getProperty("user.dir");

		File dir = new File(userDIR);



		boolean b = true;
		try {
			File[] dir_hash = dir.listFiles();

			// If the directory cannot be listed, listFiles gives null and the resulting
			// NullPointerException is caught and printed.
			for (File file : dir_hash) {


				if (file.getName().startsWith(file_tmp))
					file.delete();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when field 2 is exactly "1"; each getInfoSST call parses the file again.
	 */
	public boolean getHashFlag() throws Throwable {
		boolean hashFlag = false;

		String fHash = this.getInfoSST(2);
		if (fHash.equals("1"))
			hashFlag = true;

		return hashFlag;
	}

	public String readVersioneControllo() {
		return this.getInfoSST(0);

	}

	public String readFlagControllo() {
		return this.getInfoSST(7);
	}

	public String readDataVersione() {
		// Version plus date: a 6-character field 0 and an 8-character field 1 give 14 characters.
		return this.getInfoSST(0) + this.getInfoSST(1);
	}

	public String readFlagCompilazione() {
		return this.getInfoSST(8);
	}

	@Override
	public String readFlagInternet() {
		return this.getInfoSST(7);
	}

	@Override
	public String readHash() {

		String fHash = this.getInfoSST(3);

		System.out.println("LEGGO HASH SCRITTO SUL FILE < " + fHash + " >");
		return fHash;
	}

	/**
	 * Collects, in document order, every child named Frontespizio (any case) of each root child
	 * whose name contains "Dichiarazione"; deeper Frontespizio elements are not found.
	 */
	public LinkedList getListaFrontespizio(Object obj) {


		Element wItem = null;
		Element wSubItem = null;

		Document document = (Document) obj;
		java.util.LinkedList<Element> lFronte = new LinkedList<Element>();

		Element root = document.getRootElement();

		try {
			java.util.List figli_root = root.getChildren();

			for (int i = 0; i < figli_root.size(); i++) {
				Element figlio_root = (Element) figli_root.get(i);

				wItem = figlio_root;
				if (figlio_root.getName().contains("Dichiarazione")) {
					List fChildren = figlio_root.getChildren();

					if (fChildren.size() > 0) {
						Iterator it = fChildren.iterator();

						while (it.hasNext()) {
							Element subItem = (Element) it.next();

							if (subItem.getName().equalsIgnoreCase("Frontespizio")) {
								lFronte.add(subItem);

							}


						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lFronte;
	}

	/**
	 * Appends a new element with the given text to every root child named Intestazione, in the
	 * namespace held by ID_doc and nameURI; an existing element with the same name is left in
	 * place.
	 */
	public void addNewTag(Object obj, String nameTag, String newValue) {


		Element wItem = null;
		Element wSubItem = null;

		Document document = (Document) obj;

		Element root = document.getRootElement();


		try {
			java.util.List figli_root = root.getChildren();

			for (int i = 0; i < figli_root.size(); i++) {
				Element figlio_root = (Element) figli_root.get(i);

				wItem = figlio_root;
				if (figlio_root.getName().equalsIgnoreCase("Intestazione")) {

					wSubItem = new Element(nameTag);

					Namespace cm = Namespace.getNamespace(ID_doc, nameURI);
					wSubItem.setNamespace(cm);

					wSubItem.setText(newValue);
					figlio_root.addContent(wSubItem);

				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Sets the text of every direct child of Intestazione whose local name matches nameTag,
	 * ignoring case; when none matches, nothing changes and nothing is reported.
	 */
	public void updateTag(Object obj, String nameTag, String newValue) {


		Element wItem = null;
		Element wSubItem = null;

		Document document = (Document) obj;
		java.util.List nipoti_root = null;

		Element root = document.getRootElement();


		try {
			java.util.List figli_root = root.getChildren();

			for (int i = 0; i < figli_root.size(); i++) {
				Element figlio_root = (Element) figli_root.get(i);

				wItem = figlio_root;
				if (figlio_root.getName().equalsIgnoreCase("Intestazione")) {

					nipoti_root = figlio_root.getChildren();

					for (int j = 0; j < nipoti_root.size(); j++) {
						Element nipote_root = (Element) nipoti_root.get(j);

						if (nipote_root.getName().equalsIgnoreCase(nameTag)) {
							wSubItem = nipote_root;
							wSubItem.setText(newValue);
						} else {
							wSubItem = nipote_root;
						}

					}
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Sets the text of matching elements: direct children of Intestazione, and under root children
	 * whose name contains "Dichiarazione", matching leaf elements found by walking downward.
	 * Elements that have children are descended into, not matched, except at the deepest level.
	 */
	public void editFornitura(Object obj, String nameTag, String newValue) {


		Element wItem = null;
		Element wSubItem = null;

		Document document = (Document) obj;
		java.util.List nipoti_root = null;

		Element root = document.getRootElement();


		try {
			java.util.List figli_root = root.getChildren();

			for (int i = 0; i < figli_root.size(); i++) {
				Element figlio_root = (Element) figli_root.get(i);

				wItem = figlio_root;
				// This part behaves the same as the Object overload of updateTag.
				if (figlio_root.getName().equalsIgnoreCase("Intestazione")) {

					nipoti_root = figlio_root.getChildren();

					for (int j = 0; j < nipoti_root.size(); j++) {
						Element nipote_root = (Element) nipoti_root.get(j);

						if (nipote_root.getName().equalsIgnoreCase(nameTag)) {
							wSubItem = nipote_root;
							wSubItem.setText(newValue);
						} else {
							wSubItem = nipote_root;
						}

					}
				} else if (figlio_root.getName().contains("Dichiarazione")) {
					List fChildren = figlio_root.getChildren();

					// A Dichiarazione element with no children is itself treated as a leaf and
					// compared with nameTag.
					if (fChildren.size() > 0) {
						Iterator it = fChildren.iterator();

						while (it.hasNext()) {
							Element subItem = (Element) it.next();

							List dChildren = subItem.getChildren();

							if (dChildren.size() > 0) {
								Iterator itD = dChildren.iterator();

								while (itD.hasNext()) {
									Element subItem2 = (Element) itD.next();

									List dChiList = subItem2.getChildren();

									if (dChiList.size() > 0) {
										Iterator itD2 = dChiList.iterator();

										while (itD2.hasNext()) {
											Element subItem3 = (Element) itD2
													.next();

											List dChild2 = subItem3
													.getChildren();

											if (dChild2.size() > 0) {
												Iterator itD3 = dChild2
														.iterator();

												while (itD3.hasNext()) {
													Element subItem4 = (Element) itD3
															.next();

													List dChild3 = subItem4
															.getChildren();

													if (dChild3.size() > 0) {
														Iterator itD4 = dChild3
																.iterator();

														while (itD4.hasNext()) {
															Element subItem5 = (Element) itD4
																	.next();

															List dChild4 = subItem5
																	.getChildren();

															if (dChild4.size() > 0) {
																Iterator itD5 = dChild4
																		.iterator();

																while (itD5
																		.hasNext()) {
																	Element subItem6 = (Element) itD5
																			.next();

																	List dChild5 = subItem6
																			.getChildren();
																	if (dChild5
																			.size() > 0) {
																		Iterator itD6 = dChild5
																				.iterator();

																		while (itD6
																				.hasNext()) {
																			Element subItem7 = (Element) itD6
																					.next();

																			List dChild6 = subItem7
																					.getChildren();
																			if (dChild6
																					.size() > 0) {
																				Iterator itD7 = dChild6
																						.iterator();

																				// only the first child at this depth is examined
																				Element subItem8 = (Element) itD7
																						.next();

																				List dChild7 = subItem8
																						.getChildren();
																				if (dChild7
																						.size() > 0) {
																					Iterator itD8 = dChild7
																							.iterator();
																					// At this depth the first child is matched by name
																					// whether or not it has children of its own.
																					Element subItem9 = (Element) itD8
																							.next();

																					String key = subItem9
																							.getName();
																					String value = subItem9
																							.getValue();
																					if (key.equalsIgnoreCase(nameTag)) {
																						wSubItem = subItem9;
																						wSubItem.setText(newValue);
																					}

																				} else {
																					if (subItem8
																							.getName()
																							.equalsIgnoreCase(
																									nameTag)) {
																						wSubItem = subItem8;
																						wSubItem.setText(newValue);
																					}

																				}

																			} else {
																				if (subItem7
																						.getName()
																						.equalsIgnoreCase(
																								nameTag)) {
																					wSubItem = subItem7;
																					wSubItem.setText(newValue);
																				}

																			}

																		}

																	} else {

																		if (subItem6
																				.getName()
																				.equalsIgnoreCase(
																						nameTag)) {
																			wSubItem = subItem6;
																			wSubItem.setText(newValue);
																		}

																	}

																}

															} else {

																if (subItem5
																		.getName()
																		.equalsIgnoreCase(
																				nameTag)) {
																	wSubItem = subItem5;
																	wSubItem.setText(newValue);
																}

															}

														}

													}
													else {

														if (subItem4.getName()
																.equalsIgnoreCase(
																		nameTag)) {
															wSubItem = subItem4;
															wSubItem.setText(newValue);
														}

													}

												}

											} else {

												if (subItem3.getName()
														.equalsIgnoreCase(
																nameTag)) {
													wSubItem = subItem3;
													wSubItem.setText(newValue);
												}

											}

										}

									}

									else {

										if (subItem2.getName().equalsIgnoreCase(
												nameTag)) {
											wSubItem = subItem2;
											wSubItem.setText(newValue);
										}

									}

								}

							}

							else {

								if (subItem.getName().equalsIgnoreCase(nameTag)) {
									wSubItem = subItem;
									wSubItem.setText(newValue);
								}
							}
						}


					}

					else {

						if (figlio_root.getName().equalsIgnoreCase(nameTag)) {
							wSubItem = figlio_root;
							wSubItem.setText(newValue);
						}
					}



				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Reads the named file and writes the edited document back to that same file.
	 */
	public void creaFile(String nameTag, String newValue, String fileTMP) {

		XMLOutputter outputter = new XMLOutputter();

		SAXBuilder builder = newBuilder();

		try {
			Document document = builder.build(new File(fileTMP));

			editFornitura(document, nameTag, newValue);

			outputter.setFormat(Format.getPrettyFormat());
			outputter.output(document, new FileOutputStream(fileTMP));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads from the input file but writes to "hashfile", so the input file stays unchanged.
	 */
	public void creaFile(String nameTag, String newValue) {

		XMLOutputter outputter = new XMLOutputter();

		SAXBuilder builder = newBuilder();

		try {
			Document document = builder.build(new File(fileIn));

			editFornitura(document, nameTag, newValue);

			outputter.setFormat(Format.getPrettyFormat());
			outputter.output(document, new FileOutputStream(file_tmp));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Like creaFile, reads fileIn and writes to "hashfile", adding the element through addNewTag.
	 */
	public void creaFileNewTag(String nameTag, String newValue) {

		XMLOutputter outputter = new XMLOutputter();

		SAXBuilder builder = newBuilder();

		try {
			Document document = builder.build(new File(fileIn));

			addNewTag(document, nameTag, newValue);

			outputter.setFormat(Format.getPrettyFormat());
			outputter.output(document, new FileOutputStream(file_tmp));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads fileIn and writes the updated document to the given File.
	 */
	public void updateTag(String nameTag, String newValue, File out) {

		XMLOutputter outputter = new XMLOutputter();

		SAXBuilder builder = newBuilder();

		try {
			Document document = builder.build(new File(fileIn));

			updateTag(document, nameTag, newValue);

			outputter.setFormat(Format.getPrettyFormat());

			outputter.output(document, new FileOutputStream(out));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads fileIn and writes the updated document to "hashfile".
	 */
	public void updateTag(String nameTag, String newValue) {

		XMLOutputter outputter = new XMLOutputter();

		SAXBuilder builder = newBuilder();

		try {
			Document document = builder.build(new File(fileIn));

			updateTag(document, nameTag, newValue);

			outputter.setFormat(Format.getPrettyFormat());
			outputter.output(document, new FileOutputStream(fileTMP));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Updates the named file in place. If it cannot be parsed, createAll copies fileIn into
	 * "hashfile" and the file is parsed again, which helps only when fileName is "hashfile".
	 */
	public void updateTag(String nameTag, String newValue, String fileName) {

		System.out.println("FILE: " + fileName);
		XMLOutputter outputter = new XMLOutputter();

		SAXBuilder builder = newBuilder();

		try {
			Document document = null;
			try {

				document = builder.build(new File(fileName));

			} catch (Exception e) {
				this.createAll();
				document = builder.build(new File(fileName));
			}

			updateTag(document, nameTag, newValue);

			outputter.setFormat(Format.getPrettyFormat());
			outputter.output(document, new FileOutputStream(fileName));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * For each Frontespizio element, writes it alone to "hashfile" and reads three values from it
	 * by XPath; the result holds one three-item list per element, in input order.
	 */
	public java.util.LinkedList creaTMP(java.util.LinkedList lFronteN) {
		java.util.LinkedList<Element> lFronte = lFronteN;

		XMLOutputter outputter = new XMLOutputter();

		SAXBuilder builder = new SAXBuilder();

		java.util.LinkedList<java.util.List> tFronte = new java.util.LinkedList<java.util.List>();

		try {

			for (int i = 0; i < lFronte.size(); i++) {

				Element e = (Element) lFronte.get(i);

				outputter.setFormat(Format.getPrettyFormat());
				// Written on its own, the element becomes the document root, which is what makes
				// the absolute "/Frontespizio/..." queries match; each pass overwrites the
				// previous one.
				outputter.output(e, new FileOutputStream(file_tmp));

				tFronte.add(getFrontespizio(file_tmp));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return tFronte;
	}

	/**
	 * Same loop as creaTMP, but each entry is the one-item Vector built by getInfoXP.
	 */
	public java.util.LinkedList creaTMP2(java.util.LinkedList lFronteN) {
		java.util.LinkedList<Element> lFronte = lFronteN;

		XMLOutputter outputter = new XMLOutputter();

		SAXBuilder builder = new SAXBuilder();

		java.util.LinkedList<Vector> tFronte = new java.util.LinkedList<Vector>();

		try {

			for (int i = 0; i < lFronte.size(); i++) {

				Element e = (Element) lFronte.get(i);

				outputter.setFormat(Format.getPrettyFormat());
				outputter.output(e, new FileOutputStream(file_tmp));

				tFronte.add(getInfoXP(file_tmp));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return tFronte;
	}

	/**
	 * Flattens the values of every Frontespizio into one Vector and drops null, empty and
	 * single-space strings; parse errors are printed and give a partial or empty result.
	 */
	public Vector print() {

		Vector cf = new Vector();
		try {
			SAXBuilder builder = newBuilder();
			Document document = builder.build(new File(fileIn));

			java.util.LinkedList<java.util.List> tFrote = creaTMP(getListaFrontespizio(document));

			for (int i = 0; i < tFrote.size(); i++) {

				java.util.List obj = tFrote.get(i);

				Iterator<String> it = obj.iterator();

				while (it.hasNext()) {

					String text = it.next();
					if (text != null && !text.equals(" ")
							&& !text.equals("")) {
						cf.add(text);
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		return cf;

	}

	/**
	 * Produces one entry per Frontespizio holding subscriber code and role, prefixed with the
	 * element's position: "X;Y" at position 0 becomes "0;X;Y;".
	 */
	public Vector exexuteXPathQuery() {


		Vector cf = new Vector();
		try {
			SAXBuilder builder = newBuilder();
			Document document = builder.build(new File(fileIn));

			java.util.LinkedList<Vector> tFrote = creaTMP2(getListaFrontespizio(document));

			for (int i = 0; i < tFrote.size(); i++) {

				Vector obj = tFrote.get(i);
				String text = "";
				for (int j = 0; j < obj.size(); j++) {

					text = (String) obj.get(j);
					// A value that starts with ";" has an empty first part, so entries without a
					// subscriber code are skipped.
					if (text != null && !text.equals(" ")
							&& !text.equals("") && !text.startsWith((";"))) {

						text = i + ";" + text + ";";

						cf.add(text);
					}

				}

			}


		} catch (Exception e) {
			e.printStackTrace();

		}

		cf.size();

		return cf;

	}


	/**
	 * Reads the Intestazione child values of the given file in document order, unwrapping
	 * SpazioServizioTelematico with clearSST, and passes them by position to the header object. It
	 * returns 1 when an Intestazione is found and -1 on any error.
	 */
	public int leggiIntestazione(String filename) {
		System.out.println("LETTURA INTESTAZIONE DA FILE < " + filename + " >");
		try {
			SAXBuilder builder = newBuilder();

			Document document = builder.build(new File(filename));

			fornitura = new GestioneFornituraXML();
			intestazione = fornitura.getIntestazione();


			Element root = document.getRootElement();

			java.util.List children = root.getChildren();
			Vector tagIntestazione = new Vector();
			for (Iterator i = children.iterator(); i.hasNext();) {
				Element item = (Element) i.next();

				if (item.getName().equalsIgnoreCase("Intestazione")) {

					java.util.List iChildren = item.getChildren();
					for (Iterator it = iChildren.iterator(); it.hasNext();) {
						Element subItem = (Element) it.next();
						String key = subItem.getName();
						String value = subItem.getValue();

						if (key.equalsIgnoreCase("SpazioServizioTelematico")) {
							value = clearSST(value);
						}
						// impostaDati receives values only by position, so the order of the child
						// elements in the file decides which field each value fills.
						tagIntestazione.add(value);
						System.out.println(key + ":" + value);

					}

					intestazione.impostaDati(tagIntestazione);
					type_ret = 1;
				}

			}

		} catch (Exception e) {

			type_ret = -1;
			new XMLException(
					"La struttura del XML non è conforme, il controllo verrà interrotto");

		}

		return type_ret;

	}

	@Override
	public int leggiIntestazione() {

		int num_count = 0;
		boolean sst_assente = true;
		boolean su_presente = false;

		try {
			System.out.println("PARSING DEL FILE < " + (fileIn) + " >");
			SAXBuilder builder = newBuilder();

			Document document = builder.build(new File(fileIn));

			fornitura = new GestioneFornituraXML();
			intestazione = fornitura.getIntestazione();


			Element root = document.getRootElement();

			java.util.List children = root.getChildren();
			Vector tagIntestazione = new Vector();
			HashMap<String, String> mappa = new HashMap<String, String>();
			for (Iterator i = children.iterator(); i.hasNext();) {
				Element item = (Element) i.next();

				if (item.getName().equalsIgnoreCase("Intestazione")) {

					java.util.List iChildren = item.getChildren();
					for (Iterator it = iChildren.iterator(); it.hasNext();) {
						Element subItem = (Element) it.next();
						String key = subItem.getName();
						String value = subItem.getValue();

						if (key.equalsIgnoreCase("SpazioServizioTelematico")) {
							value = clearSST(value);
							tagIntestazione.add(value);
							sst_assente = false;
							System.out.println("KEY < " + key + " > - VALUE < "
									+ value + " >");


						} else if (key.equalsIgnoreCase("SpazioUtente")) {
							intestazione.setSU();
							tagIntestazione.add(value);
							System.out.println("KEY < " + key + " > - VALUE < "
									+ value + " >");

						} else {

							tagIntestazione.add(value);
							System.out.println("KEY < " + key + " > - VALUE < "
									+ value + " >");
							// Counts only elements other than SpazioServizioTelematico and
							// SpazioUtente, for the check after the loop.
							num_count++;
						}

					}

					intestazione.impostaDati(tagIntestazione);

				}

				// This runs after each root child, so if the first root child is not Intestazione
				// the list is still empty and -1 is returned; Intestazione must come first.
				if (tagIntestazione.isEmpty()) {
					new XMLException(
							"La struttura del XML non è conforme, il controllo verrà interrotto");
					type_ret = -1;

					return type_ret;
				}

			}

		} catch (JDOMException e) {
			System.out.println("ERRORE JDOM NEL PARSING DEL FILE  ");
			return -2;
		} catch (Exception e) {

			System.out.println("ENTRO NEL BLOCCO CATCH < " + e.getMessage()
					+ " >");
			type_ret = 0;

			// cleanXML calls this method again on the cleaned copy, which replaces fornitura,
			// intestazione and fileIn.
			this.cleanXML();


		}

		// Runs after the catch as well, so a recovered parse still ends in 1 or -1. A header
		// holding a record but fewer than 3 other elements gives -1; a header without a record
		// always gives 1.
		if ((num_count < 3) && !sst_assente) {
			type_ret = -1;
			new XMLException(
					"La struttura del XML non è conforme poiche' risulta mancare un tag, il controllo verrà interrotto");

		} else
			type_ret = 1;

		return type_ret;
	}

	/**
	 * When the last header read found no record, the default record is inserted into "hashfile"
	 * and the header is read again from fileIn; an empty header object is returned if that second
	 * read fails.
	 */
	@Override
	public GestioneIntestazioneXML getIntestazione() throws XMLException {

		if (!intestazione.esisteSST()) {


			String newTag = "SpazioServizioTelematico";
			this.creaFileNewTag(newTag,
					GestioneSpazioServizioTelematicoXML.SPAZIO_SERVIZIO_TELEMATICO);

			int type_ret = this.leggiIntestazione();

			if (type_ret > 0) {
				System.out.println("< CREAZIONE TAG SPAZIO SERVIZIO TELEMATICO >");
				return intestazione;
			} else {
				System.out
						.println("getIntestazione(): < CREAZIONE TAG SPAZIO SERVIZIO TELEMATICO VUOTO >");
				return new GestioneIntestazioneXML();

			}
		} else
			return intestazione;

	}

	/**
	 * Strips the first and last characters when the value starts with "|": "|abc|" becomes "abc".
	 * A lone "|" makes substring throw, and a null argument throws a NullPointerException.
	 */
	public String clearSST(String sst) {

		String newSST = "";

		if (sst.startsWith("|")) {
			newSST = sst.substring(1, sst.length() - 1);

			System.out.println(" clearSST( " + sst + ")" + " - < " + newSST
					+ " >");
			System.out.println("newSST: " + newSST);

			return newSST;
		} else
			return sst;

	}

	// Splits the fixed-width SST record into its nine fields
	public HashMap<Integer, String> getHMInfoSpazioServizioTelematico(String sst) {

		HashMap<Integer, String> infoSST = new HashMap<Integer, String>();
		System.out
				.println(" getHMInfoSpazioServizioTelematico(String sst) < "
						+ sst + " >");
		// Field widths are 6, 8, 1, 8, 10, 40, 16, 1 and 1, so the fields end at offsets 6, 14,
		// 15, 23, 33, 73, 89, 90 and 91; characters past 91, such as padding, are ignored.
		int start = 0;
		int end = 6;
		String subSST = sst.substring(start, end);
		infoSST.put(new Integer(0), subSST);

		start = end;
		end = 14;
		subSST = sst.substring(start, end);
		infoSST.put(new Integer(1), subSST);

		start = end;
		end = 15;
		subSST = sst.substring(start, end);
		infoSST.put(new Integer(2), subSST);

		start = end;
		end = 23;
		subSST = sst.substring(start, end);
		infoSST.put(new Integer(3), subSST);

		start = end;
		end = 33;
		subSST = sst.substring(start, end);
		infoSST.put(new Integer(4), subSST);

		start = end;
		end = 73;
		subSST = sst.substring(start, end);
		infoSST.put(new Integer(5), subSST);

		start = end;
		end = 89;
		subSST = sst.substring(start, end);
		infoSST.put(new Integer(6), subSST);

		start = end;
		end = 90;
		subSST = sst.substring(start, end);
		infoSST.put(new Integer(7), subSST);

		start = end;
		end = 91;
		subSST = sst.substring(start, end);
		infoSST.put(new Integer(8), subSST);

		return infoSST;
	}

	/**
	 * Returns the same nine fields as getHMInfoSpazioServizioTelematico, with list positions 0 to
	 * 8 matching the map keys; it also needs at least 91 characters.
	 */
	public LinkedList<String> getInfoSpazioServizioTelematico(String sst) {

		LinkedList<String> infoSST = new LinkedList<String>();
		LinkedList<String> labelSST = new LinkedList<String>();

		int start = 0;
		int end = 6;
		String subSST = sst.substring(start, end);
		labelSST.add("versione modulo controllo".toUpperCase());
		start = end;
		end = 14;
		infoSST.add(subSST);

		labelSST.add("data del modulo controllo".toUpperCase());
		subSST = sst.substring(start, end);

		start = end;
		end = 15;
		infoSST.add(subSST);
		labelSST.add("flag controllo".toUpperCase());

		subSST = sst.substring(start, end);
		start = end;
		end = 23;
		infoSST.add(subSST);
		labelSST.add("hashcode".toUpperCase());
		subSST = sst.substring(start, end);
		start = end;
		end = 33;
		infoSST.add(subSST);
		labelSST.add("pincode".toUpperCase());
		subSST = sst.substring(start, end);
		start = end;
		end = 73;
		infoSST.add(subSST);
		labelSST.add("hash autentica".toUpperCase());
		subSST = sst.substring(start, end);
		start = end;
		end = 89;
		infoSST.add(subSST);
		labelSST.add("codice applicazione".toUpperCase());
		subSST = sst.substring(start, end);
		start = end;
		end = 90;
		infoSST.add(subSST);
		labelSST.add("flag controllo".toUpperCase());
		subSST = sst.substring(start, end);
		start = end;
		end = 91;
		infoSST.add(subSST);
		labelSST.add("flag compilazione".toUpperCase());
		subSST = sst.substring(start, end);
		infoSST.add(subSST);

		return infoSST;
	}

	/**
	 * True when any line contains "<?xml"; false when none does or when the file cannot be read.
	 */
	public boolean isXML() {
		boolean verifica = false;
		try {
			FileReader fr = new FileReader(fileIn);
			BufferedReader br = new BufferedReader(fr);
			String linee = br.readLine();
			while (linee != null) {

				verifica = linee.contains("<?xml");
				if (verifica) {
					return verifica;
				}

				linee = br.readLine();

			}
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return verifica;

	}

	/**
	 * Counts the same Frontespizio elements that getListaFrontespizio collects.
	 */
	public int sizeDich(Object obj) {


		Element wItem = null;
		Element wSubItem = null;

		Document document = (Document) obj;
		int index = 0;

		Element root = document.getRootElement();

		java.util.List figli_root = null;
		try {
			figli_root = root.getChildren();

			for (int i = 0; i < figli_root.size(); i++) {
				Element figlio_root = (Element) figli_root.get(i);

				wItem = figlio_root;
				if (figlio_root.getName().contains("Dichiarazione")) {
					List fChildren = figlio_root.getChildren();

					if (fChildren.size() > 0) {
						Iterator it = fChildren.iterator();

						while (it.hasNext()) {
							Element subItem = (Element) it.next();

							if (subItem.getName().equalsIgnoreCase("Frontespizio")) {
								index++;

							}


						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return index;
	}

	/**
	 * Reads three values in a fixed order from a file whose root is Frontespizio: the subject's
	 * code, the role code and the representative's code.
	 */
	public LinkedList<String> getFrontespizio(String nf) {

		LinkedList<String> lFronte = new LinkedList<String>();

		XPathReader reader = new XPathReader(nf);


		String query = "/Frontespizio/SoggettoFiscale/CodiceFiscale";

		String CF_SOGGETTO = (String) reader.read(query,
				XPathConstants.STRING);
		lFronte.add(CF_SOGGETTO);

		query = "/Frontespizio/PNF/CodiceCarica";

		String CODICE_CARICA = (String) reader.read(query,
				XPathConstants.STRING);
		lFronte.add(CODICE_CARICA);

		query = "/Frontespizio/PNF/CodiceFiscaleRappresentante";

		String CF_RAPPRESENTANTE = (String) reader.read(query,
				XPathConstants.STRING);
		lFronte.add(CF_RAPPRESENTANTE);



		return lFronte;
	}

	/**
	 * Joins the subscriber's code and role with ";" into a single entry, so "X" and "Y" give
	 * "X;Y".
	 */
	public Vector getInfoXP(String nf) {

		Vector lFronte = new Vector();

		XPathReader reader = new XPathReader(nf);


		String query = "/Frontespizio/DatiSottoscrittore/CodiceFiscale";

		String CF_SOGGETTO = (String) reader.read(query,
				XPathConstants.STRING);

		query = "/Frontespizio/DatiSottoscrittore/CodiceCarica";

		String CODICE_CARICA = (String) reader.read(query,
				XPathConstants.STRING);

		String INFO = CF_SOGGETTO + ";" + CODICE_CARICA;

		lFronte.add(INFO);
		return lFronte;
	}

	public String getCodiceFornitura(String nf) {

		XPathReader reader = new XPathReader(nf);
		String query = "/Fornitura/Intestazione/CodiceFornitura";

		String CodiceFornitura = (String) reader.read(query,
				XPathConstants.STRING);

		// Turns a null or empty XPath result into "".
		if (CodiceFornitura != null && !CodiceFornitura.equals("")) {

			return CodiceFornitura;

		} else
			return "";

	}

	/**
	 * Writes the input file, without any line containing "<!--", to prog/1tmp_file_clean.xml and
	 * points fileIn at that copy before reading the header again.
	 */
	public void cleanXML() {

		// Refreshes "hashfile" from the current input before fileIn is switched.
		this.createAll();
		boolean verifica = false;

		System.out.println("nomeFile: " + fileIn);
		File f = new File(fileIn);
		// A relative path, so it needs a "prog" directory under the working directory; if it is
		// missing, the IOException is printed and fileIn is still switched below.
		String fileXMLClean = "prog" + File.separator + "1tmp_file_clean.xml";

		System.out.println();
		LinkedList<String> newFileNoComment = new LinkedList<String>();
		System.out.println();
		try {

			FileReader fr = new FileReader(f);
			BufferedReader br = new BufferedReader(fr);
			String linee = br.readLine();
			while (linee != null) {

				// Whole lines are dropped: text on the same line as a comment is lost, and the
				// later lines of a multi-line comment are kept.
				verifica = linee.contains("<!--");

				if (verifica) {
					linee = br.readLine();
					continue;
				}

				newFileNoComment.add(linee);

				linee = br.readLine();

			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If nothing was read, fileIn stays unchanged and the header is not read again.
		if (newFileNoComment.size() > 0) {
			f = new File(fileXMLClean);

			BufferedWriter bw = null;
			FileWriter fw = null;

			try {

				if (!f.exists()) {
					f.createNewFile();
				}

				fw = new FileWriter(f);
				bw = new BufferedWriter(fw);

				for (int i = 0; i < newFileNoComment.size(); i++) {
					String line = newFileNoComment.get(i);
					if (line != null || !line.substring(0, 1).equals("")) {

						bw.write(line + "\n");

					}

				}

			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				try {

					if (bw != null && fw != null) {
						bw.close();
						fw.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			fileIn = fileXMLClean;

			this.leggiIntestazione();
		}

	}

	/**
	 * Returns false as soon as a line that does not contain "<?xml" starts with 'A', and true
	 * otherwise, including for an empty file; a file that cannot be opened or read also gives
	 * false.
	 */
	public boolean absoluteXML() {

		boolean verifica = false;

		boolean absolute = false;
		try {
			FileReader fr = new FileReader(fileIn);
			BufferedReader br = new BufferedReader(fr);
			String linee = br.readLine();
			String recA = "";
			while (linee != null) {

				verifica = linee.contains("<?xml");

				if (!verifica) {

					recA = "";
					// Empty and single-space lines give no first character to test and are
					// skipped.
					if (!linee.equals("") && !linee.equals(" "))
						recA = linee.substring(0, 1);

					if (recA.equals("A")) {

						return absolute;
					} else {
						linee = br.readLine();
						continue;
					}
				} else {
					linee = br.readLine();
					continue;
				}

			}

			absolute = true;

			return absolute;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return absolute;

	}

	/**
	 * Only the exact string "AUTENTICA" enables writing; a null argument throws a
	 * NullPointerException.
	 */
	@Override
	public void setEnabledWriting(String codEnabled) {

		if (codEnabled.equals("AUTENTICA"))

			this.setEnabledWriting(true);
		else
			this.setEnabledWriting(false);

	}

	public boolean isEnabledWriting() {
		return enabledWriting;
	}

	public void setEnabledWriting(boolean enabledWriting) {
		if (enabledWriting)
			System.out.println("setEnabledWriting(" + enabledWriting
					+ "): < Abilitazione effettuata >");
		else
			System.out.println("setEnabledWriting(" + enabledWriting
					+ "): < Abilitazione non effettuata >");

		this.enabledWriting = enabledWriting;
	}

	/**
	 * All four names are "hashfile", so the first delete removes it and the rest have nothing to
	 * delete.
	 */
	public void delAll() {

		File f = new File(file_tmp);
		f.delete();

		f = new File(fileTMP);
		f.delete();

		f = new File(fileTmpINTE);
		f.delete();

		f = new File(file_foo);
		f.delete();

	}

	/**
	 * Creates the destination file if it does not exist, then hands the copy to FileCopy.
	 */
	public void copyInTo(String in, String out) {

		if (!new File(out).exists()) {
			try {
				new File(out).createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FileCopy filecopy = new FileCopy(in);

		filecopy.copyInto(out);

	}

	/**
	 * Copies fileIn into "hashfile" line by line, ending every line with "\n"; the value returned
	 * is false on every path.
	 */
	public synchronized boolean createAll() {

		boolean creazione = false;
		String userDIR = System.getProperty("user.dir");
		File dir = new File(userDIR);

		FileReader fr = null;
		FileWriter fw = null;
		BufferedReader br = null;
		BufferedWriter bw = null;

		File tmp = null;

		try {

			// The temporary file gets the "hashfile" prefix in the working directory, so finalize
			// later deletes it too.
			tmp = File.createTempFile(file_tmp, "", dir);
			File source = new File(fileIn);
			// Renaming resolves the relative name against the process's current directory.
			tmp.renameTo(new File(file_tmp));

			fr = new FileReader(source);
			br = new BufferedReader(fr);

			String linee = null;

			String file = new String();
			do {

				linee = br.readLine();
				if (linee != null) {

					// Line separators are normalised: CRLF input comes out as LF, and a final
					// newline is always added.
					file += linee + "\n";
					System.out.println(linee);
				}

			} while (linee != null);

			br.close();
			fr.close();

			fw = new FileWriter(file_tmp);
			bw = new BufferedWriter(fw);

			bw.write(file);
			bw.flush();

		} catch (IOException e) {
			System.out.println("Errore nella creazione del HASHFILE");
			e.printStackTrace();
		} finally {

			try {

				fr.close();
				br.close();
				fw.close();
				bw.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return creazione;
	}

	/**
	 * Accepts only a non-null record of at least 23 characters that is not all blanks. A null or
	 * short record sets gSST from the class default and returns false. A blank one returns false
	 * without touching gSST.
	 */
	@Override
	public boolean verificaLunghezzaSST(String sst) {

		sst_c = sst;
		System.out
				.println("verificaLunghezzaSST(" + sst + "): < " + sst + " >");

		boolean verifica = false;

		if (sst == null) {

			System.out.println("SERVIZIO SPAZIO TELEMATICO < NULL >");

			verifica = false;

			gSST = new GestioneSpazioServizioTelematicoXML(
					GestioneSpazioServizioTelematicoXML.SPAZIO_SERVIZIO_TELEMATICO);

		}

		else if (sst.length() < 23) {
			System.out.println("SERVIZIO SPAZIO TELEMATICO MINORE 23: < "
					+ (sst.length() < 23) + " >");

			verifica = false;

			gSST = new GestioneSpazioServizioTelematicoXML(
					GestioneSpazioServizioTelematicoXML.SPAZIO_SERVIZIO_TELEMATICO);

		} else if (sst.trim().equals("")) {

			verifica = false;

		} else {

			verifica = true;

			gSST = new GestioneSpazioServizioTelematicoXML(sst_c);
		}

		System.out.println("SERVIZIO SPAZIO TELEMATICO < " + verifica + " >");

		return verifica;

	}

	/**
	 * Reads the header and, when it holds a non-blank record, writes the placeholder hash into the
	 * working copy through removeHash. It returns the record, or the class default when there is
	 * none, and null when the header read fails.
	 */
	@Override
	public String startUP() {

		int type_check = this.leggiIntestazione();

		if (type_check > 0) {

			GestioneIntestazioneXML gestIntXML = null;
			String sst = GestioneSpazioServizioTelematicoXML.SPAZIO_SERVIZIO_TELEMATICO;

			try {
				gestIntXML = this.getIntestazione();
			}
			catch (XMLException e2) {
				e2.printStackTrace();
			}

			// Reading the hash parses the file again and falls back to the HASHCODE constant when
			// the record is too short.
			String oldHash = readHash();
			System.out.println("OLD HASH < " + oldHash + " >");
			System.out.println("SERVIZIO SPAZIO TELEMATICO < VERIFICATO >");
			if (gestIntXML.esisteSST()) {
				sst = gestIntXML.getSpazioServizioTelematico();

				if (!sst.trim().equals("")) {
					this.removeHash();


				}


			} else {

				System.out.println("SERVIZIO SPAZIO TELEMATICO < VERIFICATO >");
			}




			return sst;




		}

		else {

			System.out.println("NELLA LETTURA DEL FILE < " + fileIn
					+ " > SONO STATI RISCONTRATI ERRORI NELLA STRUTTURA DELLO STESSO");
			return null;
		}

	}

	/**
	 * Reports the value left by the last header read, without reading anything.
	 */
	public int getEsitoHash() {

		return type_ret;

	}

	/**
	 * Looks up uri_fornitura in UriXML.cfg, where each line is a key, a space and a URI; it
	 * returns "" when the file, the key or the text is missing, or when reading fails.
	 */
	private String leggiConfig(String uri_fornitura) {

		String URI = "";
		String record = "";
		String fileURI = "UriXML.cfg";

		File f = new File(fileURI);
		if (!f.exists())
			return URI;

		System.out.println("mario - leggiConfig: " + uri_fornitura);

		BufferedReader In = null;
		try {
			In = new BufferedReader(new FileReader(fileURI));
			record = In.readLine();

			if (record == null)
				return URI;
			while ((record != null) && URI.equals("")) {
				// The URI is taken from offset 6, so keys must be 5 characters: "IRA12 urn:x"
				// yields "urn:x". A line without a space makes substring throw, which the catch
				// absorbs.
				if (uri_fornitura.equals(record.substring(0,
						record.indexOf(" "))))
					URI = record.substring(6);
				record = In.readLine();
			}
			In.close();
		} catch (Throwable t) {

		}

		System.out.println("mario - leggiConfig(URI): " + URI);

		return URI.trim();
	}

	/**
	 * Returns the first 8 hex digits of the MD5 of the password, upper-cased, which is the first 4
	 * bytes of the digest.
	 */
	@Override
	public String encryptHash(String password) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// getBytes uses the platform's default charset, so non-ASCII passwords can hash
		// differently on different systems.
		md.update(password.getBytes());

		byte byteData[] = md.digest();
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < byteData.length; i++) {
			// Masking with 0xff treats the byte as unsigned, and single digits get a leading zero:
			// the byte 0x0A becomes "0a", not "a".
			String hex = Integer.toHexString(0xff & byteData[i]);
			if (hex.length() == 1)
				hexString.append('0');
			hexString.append(hex);
		}
		System.out.println("MD5 COMPLETO: " + hexString.toString());
		return hexString.toString().substring(0, 8).toUpperCase();

	}

	// parser for the input files that does not resolve external entities
	private SAXBuilder newBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		return builder;
	}
}
