/*
 * Base for annual receipts: allow() throws IllegalArgumentException unless recordP's sigla
 * fornitura is listed in CodiciFornituraAbilitati.COD_FORN_ENABLED.
 */
package it.talvalix.telematico.entrate.ricevute.pdf25;

import it.talvalix.telematico.entrate.ricevute.Receipt;

import org.apache.commons.lang.ArrayUtils;

public abstract class ReceiptAnnuale extends Receipt {

    public void allow(){
        if(!ArrayUtils.contains(CodiciFornituraAbilitati.COD_FORN_ENABLED,recordP.getSiglaFornitura())) {
            throw new IllegalArgumentException("Codice fornitura non permesso");
        }
    }
}
