package it.talvalix.telematici.multifile.download.view;

import it.talvalix.telematici.multifile.download.RequestType;

/**
 * Richiesta delle ricevute, per numero di protocollo o per intervallo di date
 */
public class TabRicevute extends Tab {

	@Override
	public String getRequestType() {
		// The protocol option asks by number. Any other option asks by date interval.
		return getRequestOption() == RequestOption.PROTOCOL ? RequestType.RICEVUTE_PROTOCOLLO : RequestType.RICEVUTE_DATA;
	}

	@Override
	public boolean isDateTimeOrdered() {
		// Equal dates count as ordered. Only a start after the end fails.
		return getDateFromForRequest().compareTo(getDateToForRequest()) <= 0;
	}
}
