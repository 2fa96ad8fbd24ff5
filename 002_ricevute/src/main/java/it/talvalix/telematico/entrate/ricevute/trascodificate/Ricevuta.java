/*
 * Container for the first part of a decoded transcoded receipt.
 */
package it.talvalix.telematico.entrate.ricevute.trascodificate;

import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;

public class Ricevuta 
{
	public RicevutaParte1 ricevutaParte1;

}
