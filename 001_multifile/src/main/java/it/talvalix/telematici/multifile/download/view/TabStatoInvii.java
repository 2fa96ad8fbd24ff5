package it.talvalix.telematici.multifile.download.view;

import it.talvalix.telematici.multifile.download.RequestType;

/**
 * Richiesta dello stato degli invii, per numero di protocollo o per intervallo di date
 */
public class TabStatoInvii extends Tab {

	/**
	 * The protocol option asks by number. Any other option asks by date interval.
	 */
	@Override
	public String getRequestType() {
		return getRequestOption() == RequestOption.PROTOCOL ? RequestType.STATO_PROTOCOLLO : RequestType.STATO_DATA;
	}

	@Override
	public boolean isDateTimeOrdered() {
		// Equal dates count as ordered. Only a start after the end fails.
		return getDateFromForRequest().compareTo(getDateToForRequest()) <= 0;
	}
}
