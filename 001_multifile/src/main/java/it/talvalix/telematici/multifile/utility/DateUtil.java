package it.talvalix.telematici.multifile.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formattazione delle date per la visualizzazione
 */
public class DateUtil {

	private static final String FORMATO_DISPLAY = "dd/MM/yyyy";
	private static final String FORMATO_DATA = "ddMMyyyy";

	/**
	 * @return la data nel formato dd/MM/yyyy
	 */
	public static String getDateForDisplay(Date date) {
		// A new formatter is created on each call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(FORMATO_DISPLAY).format(date);
	}

	/**
	 * @param data data nel formato ddMMyyyy
	 * @return la data nel formato dd/MM/yyyy
	 * @throws ParseException se la data non e' nel formato ddMMyyyy
	 */
	public static String getDateForDisplay(String data) throws ParseException {
		SimpleDateFormat formato = new SimpleDateFormat(FORMATO_DATA);
		// Strict parsing: 31022021 is rejected instead of rolling into March. 05032021 gives
		// 05/03/2021.
		formato.setLenient(false);
		return getDateForDisplay(formato.parse(data));
	}
}
