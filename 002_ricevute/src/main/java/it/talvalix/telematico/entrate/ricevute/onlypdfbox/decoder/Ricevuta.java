/*
 * Plain container pairing the first and second parts of a decoded receipt in two public fields.
 */
package it.talvalix.telematico.entrate.ricevute.onlypdfbox.decoder;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte2;

public class Ricevuta 
{
	public RicevutaParte1 ricevutaParte1;
	public RicevutaParte2 ricevutaParte2;

}
