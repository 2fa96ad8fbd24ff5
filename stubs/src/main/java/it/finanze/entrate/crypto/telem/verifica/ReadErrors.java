/*
 * Stand-in of it.finanze.entrate.crypto.telem.verifica.ReadErrors of the Agenzia delle Entrate's Entratel crypto
 * library (not to be had). Written from the calls of Crypto: the messages of the codes of VerifyChecks.
 */
package it.finanze.entrate.crypto.telem.verifica;

public class ReadErrors {

	/** Messaggio del codice; conCodice: preceduto dal codice. */
	public static String getMessage(int codice, boolean conCodice) {
		String msg;
		switch (codice) {
		case 0:
			msg = "Nessun errore";
			break;
		case 22:
			msg = "Attendibilita' del certificato non verificata: ambiente di verifica non caricato";
			break;
		case 81:
			msg = "Certificato del firmatario non emesso da un certificato attendibile";
			break;
		case 82:
			msg = "Certificato del firmatario non ancora valido";
			break;
		case 83:
			msg = "Certificato del firmatario scaduto";
			break;
		case 400:
			msg = "Firma non valida";
			break;
		case 401:
			msg = "Documento alterato dopo la firma";
			break;
		default:
			msg = "Codice di verifica sconosciuto";
			break;
		}
		return conCodice ? codice + " - " + msg : msg;
	}
}
