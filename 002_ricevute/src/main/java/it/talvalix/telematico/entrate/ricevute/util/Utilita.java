/*
 * Turns fixed-width records, each held as one String and read purely by character offsets, into
 * lists of printable lines for PDF receipts, and provides the formatting, PDF and file helpers
 * those receipts need. A typical path starts with leggiFile loading the lines and replacing
 * problem characters. The record getters (protocol, irregularities, choices, signer data,
 * counters) then build Vector<String> lines. addPage() creates a pdfbox-layout Document that
 * addNewPage or addNewPageRicevuteTesto extend, and generaArrayBytes renders it to bytes for
 * generateFile. Every method is static and no field is shared, but each record must be long enough
 * for the offsets read, or substring throws StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.util;

import finanze.IDTE.generale2017.DiaDecoder;

import it.talvalix.telematico.entrate.ricevute.Header;
import it.talvalix.telematico.entrate.ricevute.Image;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.pdf18.RecordRQ;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.encoding.WinAnsiEncoding;

import rst.pdfbox.layout.elements.ControlElement;
import rst.pdfbox.layout.elements.Document;
import rst.pdfbox.layout.elements.PageFormat;
import rst.pdfbox.layout.elements.VerticalSpacer;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.text.Alignment;

/**
 * Classe di Utilita'
 * 
 */
public class Utilita {

    //Method to groups three by three a number adding characters (points) then concatenate two strings.
    public static String formattaImporto(String importo){
        // Builds the Italian thousands-grouped form of a string of digits: an optional leading
        // minus is split off, the digits are grouped in threes from the right with '.' between
        // groups, and the minus is put back. Example: "-1234567" gives digits "1234567", length 7,
        // remainder 1, so "1" then ".234" and ".567", result "-1.234.567". The input must be
        // non-empty after trim, since its first character is always read; no decimal separator is
        // handled.
        String importoAllineato = "";
        String importo1 = "";
        String importo2 = "";

        // Trimming first keeps surrounding blanks out of the length and out of the groups.
        importo = importo.trim();
        //if importo.substring(0,1) = '-' > importo1 = importo.substring(0,1) and importo2=importo.substring(1)
        if (importo.substring(0,1).equals("-")){
            importo1 = importo.substring(0,1);
            importo2 = importo.substring(1);
        } else {
            importo1 = "";
            importo2 = importo;
        }

        int len = importo2.length();
        int resto;
        int numeroGruppi;
        int y;
        int x = 0;
        // Three digits or fewer need no separator and are returned unchanged.
        if (len > 3){
            // The remainder is the size of the leading short group: with length 8 it is 2, so
            // "12345678" starts with "12" and becomes "12.345.678".
            resto = (len % 3);
            if (resto > 0){
                importoAllineato = importo2.substring(0, resto);
            }
            numeroGruppi = len / 3;
            y = resto; //indice del substring iniziale
            for (x = 0; x < numeroGruppi; x++){
                // When the length is an exact multiple of three there is no short group, so the
                // first full group must not get a leading dot: "123456" gives "123" then ".456".
                if (resto == 0 && x == 0){
                    importoAllineato +=  importo2.substring(y, y+3);
                } else {
                    importoAllineato +=  "." + importo2.substring(y, y+3);
                }
                y += 3;
            }  /***fine ciclo***/
        } else {
            importoAllineato = importo2;
        }
        // The minus is put in front only after grouping, so it never counts as a digit when the
        // groups are measured.
        if (importo1.equals("-")){
            importoAllineato = importo1 + importoAllineato;
        }

        return importoAllineato;
    }

    //Method: formatta l'importo con i punti delle migliaia, lo allinea a destra su lenImp caratteri
    //sostituendo gli zeri iniziali con spazi e aggiunge i decimali ",00".

    public static String allineaImporto(String imp, int lenImp){
        // Formats an amount with formattaImporto, right-aligns it in lenImp characters by turning
        // the zero padding into spaces, and appends ",00" as decimals. Example: "1234" with lenImp
        // 8 becomes "1.234", is padded to "0001.234", then becomes "   1.234" and finally "
        // 1.234,00", eleven characters in all. The last position of the field is never blanked, so
        // a zero amount still shows "0".
        String importoAllineato = "";
        //formatto l'importo con i punti delle migliaia
        imp = formattaImporto(imp);

        char [] x = new char [lenImp];
        char [] y = new char [lenImp];
        boolean fine= false;
        // Zero padding to exactly lenImp characters lets the loop below treat padding and real
        // leading zeros the same way; a formatted value already longer than lenImp is not padded,
        // and only its first lenImp characters are copied.
        while (imp.length() < lenImp){imp = "0"+imp;}
        for (int j = 0; j < lenImp; j++){
            x[j] = (imp.substring(j,j+1)).charAt(0);
            // fine turns true at the first character that is not a leading zero, and from then on
            // zeros inside the number, as in "1.000", are copied unchanged.
            if (x[j]=='0' && !fine && j<lenImp-1){
                y[j]=' ';
            } else {
                fine = true;
                y[j]=x[j];
            }
        }
        importoAllineato= new String (y);

        // se l'importo e' un doppio trattino lo sposto a destra, altrimenti aggiungo i decimali
        if (importoAllineato.trim().equals("--")){
            importoAllineato = "   "+importoAllineato;
        }else{
            importoAllineato = importoAllineato+",00";
        }

        return importoAllineato;
    }

    //Method per allineare importi centrali senza formattare e senza i decimali

    public static String allineaImportoDichiarazioni(String imp, int lenImp){
        // Right-aligns imp in lenImp characters with the same padding and leading-zero blanking as
        // allineaImporto, but without thousands grouping and decimals. Example: "00042" with
        // lenImp 6 is padded to "000042" and returned as "    42". An input longer than lenImp
        // keeps only its first lenImp characters.
        String importoAllineato = "";

        char [] x = new char [lenImp];
        char [] y = new char [lenImp];
        boolean fine = false;
        while (imp.length() < lenImp){imp = "0"+imp;}
        for (int j = 0; j < lenImp; j++){
            x[j] = (imp.substring(j,j+1)).charAt(0);
            if (x[j]=='0' && !fine && j<lenImp-1){
                y[j]=' ';
            } else {
                fine = true;
                y[j]=x[j];
            }
        }
        importoAllineato= new String (y);

        return importoAllineato;
    }
    //Method per allineare numeri DOCUMENTI INVIATI, ESITATI POSITIVAMENTE ecc.
    public static String allineaNumero(String imp, int lenImp){
        // Same padding and blanking as allineaImportoDichiarazioni, used by getFirmaCUR for a
        // count: "15" with lenImp 8 gives six spaces followed by "15". The last position is always
        // kept, so "0" or an empty string yields seven spaces and "0".
        String importoAllineato = "";

        char [] x = new char [lenImp];
        char [] y = new char [lenImp];
        boolean fine = false;
        while (imp.length() < lenImp){imp = "0"+imp;}
        for (int j = 0; j < lenImp; j++){
            x[j] = (imp.substring(j,j+1)).charAt(0);
            if (x[j]=='0' && !fine && j<lenImp-1){
                y[j]=' ';
            } else {
                fine = true;
                y[j]=x[j];
            }
        }
        importoAllineato= new String (y);

        return importoAllineato;
    }
    //metodo per conteggiare i caratteri del cognome e nome (sostituto e dipendente) e mandare a capo se sono superiori a n
    public static Vector<String> contaCaratteri (String riga, int lun) {
        // Word-wraps riga into lines of at most lun characters. Each line breaks at the last space
        // inside the lun-character window, or cuts a word hard at lun when the window has no
        // space. Example with lun 10: "MARIO ROSSI BIANCHI" gives the window "MARIO ROSS", a break
        // at 5 and the line "MARIO"; then "ROSSI BIANCHI" gives "ROSSI"; the rest "BIANCHI" fits
        // and is added after the loop. getRedazione770 uses this to wrap its box list at 37.
        String spazio = " ";
        String testo = "";

        Vector<String> righe = new Vector<String>();
        String rigaApp = "";

        testo = riga;
        // indice keeps the last break position after the loop; it starts at 0, so a riga that
        // already fits is returned as a single element, even when it is empty.
        int indice = 0;
        while (testo.length() > lun){
            rigaApp = (testo.substring(0, lun)).trim();
            indice = rigaApp.lastIndexOf(spazio);
            if (indice== -1){
                indice = lun;
            }
            righe.addElement((testo.substring(0,indice)).trim());
            // A break at a space drops the space itself (indice+1); a hard cut at lun loses no
            // character.
            if (indice != lun){
                testo = (testo.substring(indice+1)).trim();
            } else {
                testo = (testo.substring(lun)).trim();
            }
        } /***fine while***/

        // The remainder is added unless the last step was a hard cut that left nothing: with lun
        // 5, "ABCDE   " is cut to "ABCDE", the rest trims to "" and only "ABCDE" is returned.
        if (indice != lun || !testo.equals("")){
            righe.addElement(testo);
        }

        return righe;

    }

    //METODO CHE RIMUOVE VIRGOLETTE E PARENTESI DALLA DENOMINAZIONE.
    public static String controllaStringa(String den) {
        // Copies den character by character, dropping every double quote and round parenthesis, so
        // "ALFA (SRL)" becomes "ALFA SRL"; getPercipiente and getRappresentanteSostituto run names
        // through it before measuring them. An empty den gives an empty result.
        String ret_den = "";
        int lun = den.length();
        char ciar = ' ';
        char ciar1 = '"';
        char ciar2 = '(';
        char ciar3 = ')';
        ret_den = "";
        for (int i= 0; i < lun; i++) {
            ciar = den.charAt(i);
            // The empty branch is the skip: matching characters are simply not appended.
            if (ciar == ciar1 || ciar == ciar2 || ciar == ciar3){
            } else {
                ret_den = ret_den + (den.substring(i,i+1));
            } /***fine if***/
        } /***fine ciclo***/
        return ret_den;
    }

    //METODO PER AVERE UN VETTORE CON LA DENOMINAZIONE SCOMPOSTA.
    public static Vector<String> aggiustaDenom(String den, int len) {
        // Splits a name longer than len into exactly two parts, at the last space that leaves the
        // first part within len. A name of len characters or fewer gives an empty vector, so
        // callers test the length first. Only two parts are made, so the second may still be
        // longer than len.
        Vector <String> vDen = new Vector <String>();
        int index = 0;
        int flagFine = 0;
        String appDenom = "";

        if(den.length() > len) {
            appDenom = den;
            // Each pass cuts appDenom back to its last space; since appDenom is always a prefix of
            // den, the final index also points at that space in den. Example with len 10: "ALFA
            // BETA GAMMA" is cut at 9 to "ALFA BETA", giving "ALFA BETA" and "GAMMA".
            while (appDenom.length() > len && flagFine == 0){
                index = appDenom.lastIndexOf(" ");
                // When no space is left while the prefix is still too long, den is cut hard at
                // len: "ABCDEFGHIJKL MN" with len 10 shrinks to "ABCDEFGHIJKL", finds no space,
                // and yields "ABCDEFGHIJ" and "KL MN". flagFine stops the loop and skips the
                // normal split below.
                if (index == -1){
                    vDen.addElement(den.substring(0,len));
                    vDen.addElement((den.substring(len)));
                    flagFine = 1;
                } else {
                    appDenom = appDenom.substring(0,index);
                }
            }  /***fine ciclo***/
            if (flagFine == 0){
                vDen.addElement(appDenom);
                vDen.addElement((den.substring(index+1)));
            }
        }
        return vDen;
    }

    /////// METODO CHE CI RESTITUISCE L'8xmille DEL DICHIARANTE
    public static String get8XMilleDichiarante( String recR_Q) {

        // Reports a choice read at offsets 2309 to 2323. The flags at 2309 and 2310 set the
        // status: "0","0" means expressed; "0" with anything else returns " espressa con anomalia"
        // at once; "1","0" means not expressed; any other pair keeps the default "non espressa".
        // Only when both flags are "0" are the thirteen boxes at 2311 to 2323 scanned, and the
        // first holding "1" supplies the returned name instead of the status, so the record must
        // then reach 2324 characters.
        String riga1 = "non espressa";
        String riga = "";
        boolean flag_scelte = true;

        // flag_scelte repeats the "both zero" test so the box scan below runs only for an
        // expressed choice.
        if (! (recR_Q.substring(2309,2310).equals("0")  &&  recR_Q.substring(2310,2311).equals("0"))) {
            flag_scelte = false;
        }

        if ( recR_Q.substring(2309,2310).equals("0")  &&  !recR_Q.substring(2310,2311).equals("0")) {
            riga1 = " espressa con anomalia";
            return riga1;

        } else if ( recR_Q.substring(2309,2310).equals("0")  &&  recR_Q.substring(2310,2311).equals("0")) {
            riga1 = " espressa";
        }
        if ( recR_Q.substring(2309,2310).equals("1")  &&  recR_Q.substring(2310,2311).equals("0")) {
            riga1 = " non espressa";
        }

        // The else-if chain means only the first box holding "1" counts; the boxes after it are
        // not read.
        if (flag_scelte) {
            if( recR_Q.substring(2311,2312).equals("1"))  {
                riga = "Stato";
            } else if( recR_Q.substring(2312,2313).equals("1"))  {
                riga = "Chiesa cattolica";
            } else if( recR_Q.substring(2313,2314).equals("1"))  {
                riga = "Unione Chiese cristiane avventiste del 7mo giorno";
            } else if( recR_Q.substring(2314,2315).equals("1"))  {
                riga = "Assemblee di Dio in Italia";
            } else if( recR_Q.substring(2315,2316).equals("1"))  {
                riga = "Chiesa Evangelica Valdese (Unione delle Chiese metodiste e Valdesi)";
            } else if( recR_Q.substring(2316,2317).equals("1"))  {
                riga = "Chiesa Evangelica Luterana in Italia";
            } else if( recR_Q.substring(2317,2318).equals("1"))  {
                riga = "Unione Comunita' Ebraiche Italiane";
            } else if( recR_Q.substring(2318,2319).equals("1"))  {
                riga = "Sacra arcidiocesi ortodossa d'Italia ed Esarcato per l'Europa Meridionale";
            } else if( recR_Q.substring(2319,2320).equals("1"))  {
                riga = "Chiesa Apostolica in Italia";
            } else if( recR_Q.substring(2320,2321).equals("1"))  {
                riga = "Unione Cristiana Evangelica Battista d'Italia";
            } else if( recR_Q.substring(2321,2322).equals("1"))  {
                riga = "Unione Buddhista Italiana";
            } else if( recR_Q.substring(2322,2323).equals("1"))  {
                riga = "Unione Induista Italiana";
            } else if( recR_Q.substring(2323,2324).equals("1"))  {
                riga = "Istituto Buddista Italiano Soka Gakkai (IBISG)";
            }
        }  /***fine if***/
        // If no box holds "1", riga stays empty and the status " espressa" is returned instead of
        // a name.
        if (!riga.trim().equals("")) {
            riga1 = riga;
        }
        return riga1;
    } /***fine get8XMilleDichiarante***/

    /////// METODO CHE CI RESTITUISCE IL 5xmille DEL DICHIARANTE
    public static String get5XMilleDichiarante( String recR_Q){

        // Reports a choice read at offsets 2108 to 2121, with the same status rules as
        // get8XMilleDichiarante applied to the flags at 2120 and 2121. When both are "0", the
        // one-character code at 2108 selects a description. The 11-character tax code at 2109 is
        // then appended after a newline. The record must be at least 2122 characters long.
        String riga1 = "non espressa";
        String riga = "";
        // "---" is printed as the beneficiary code when the field at 2109 is eleven zeros, blank,
        // or a lone "0" after trim.
        String cf_scelta = "---";

        if ( recR_Q.substring(2120,2121).equals("0") &&  !recR_Q.substring(2121,2122).equals("0")) {
            riga1 = " espressa con anomalia";
            return riga1;
        } else if ( recR_Q.substring(2120,2121).equals("0")  &&  recR_Q.substring(2121,2122).equals("0")) {
            riga1 = " espressa";
        }
        if ( recR_Q.substring(2120,2121).equals("1")  &&  recR_Q.substring(2121,2122).equals("0")) {
            riga1 = " non espressa";
        }

        if ( recR_Q.substring(2120,2121).equals("0")  &&  recR_Q.substring(2121,2122).equals("0")) {

            // The empty branch keeps "---"; only a field with real content replaces it, copied
            // untrimmed.
            if ((recR_Q.substring(2109,2120).equals("00000000000")) || (recR_Q.substring(2109,2120).trim().equals("")) || (recR_Q.substring(2109,2120).trim().equals("0"))) {
            } else {
                cf_scelta = recR_Q.substring(2109,2120);
            }

            ///Sost_VOLONTARIATO
            if( recR_Q.substring(2108,2109).equals("1"))  {
                riga = "Sostegno del volontariato e delle altre organizzazioni non lucrative di utilita' sociale, delle associazioni di promozione sociale e delle associazioni e fondazioni riconosciute che operano nei settori di cui all'art.10, c.1, lett.a, del D.Lgs. n. 460 del 1997";
            } else if( recR_Q.substring(2108,2109).equals("2"))  {
                riga = "Finanziamento della ricerca scientifica e della universita'";
            } else if( recR_Q.substring(2108,2109).equals("3"))  {
                riga = "Finanziamento della ricerca sanitaria";
            }

            /***CASELLA 6 - FINANZIAMENTO DELLE ATTIVITA' CULTURALI***/
            else if( recR_Q.substring(2108,2109).equals("6"))  {
                riga = "Finanziamento delle attivita' di tutela, promozione e valorizzazione dei beni culturali e paesaggistici";
            }

            ///Sostegno delle attivita' sociali svolte dal comune di residenza
            else if( recR_Q.substring(2108,2109).equals("4"))  {
                riga = "Sostegno delle attivita' sociali svolte dal comune di residenza";
            }
            ///Sostegno alle associazioni sportive dilettantistiche ...
            else if( recR_Q.substring(2108,2109).equals("5"))  {
                riga = "Sostegno alle associazioni sportive dilettantistiche riconosciute ai fini sportivi dal CONI a norma di legge, che svolgono una rilevante attivita' di interesse sociale";
            }

            /***CASELLA 7 - SOSTEGNO DEGLI ENTI GESTORI DELLE AREE PROTETTE***/
            else if( recR_Q.substring(2108,2109).equals("7"))  {
                riga = " Sostegno degli enti gestori delle aree protette ";
            }

        } /***fine if***/

        // The tax code line is added only when a description was found, and the result then holds
        // two lines separated by '\n'.
        if (!riga.trim().equals("")){
            riga = riga + "\nCodice fiscale del beneficiario: " + cf_scelta;
        }

        if (!riga.trim().equals("")) {
            riga1 = riga;
        }

        return riga1;

    } /***fine get5XMilleDichiarante***/

    ////////////////////////////  METODO CHE CI RESTITUISCE IL 2xmille DEL DICHIARANTE ///////////////////////////
    public static String get2XMilleDichiarante( String recR_Q) {

        // Reports a code read at offsets 2007 to 2011. The flags at 2010 and 2011 follow the same
        // status pattern as get8XMilleDichiarante. When both are "0" and the three characters at
        // 2007 are not blank, the status is replaced by "Codice partito politico: " and those
        // three characters, untrimmed. Otherwise the status text is returned. The record needs at
        // least 2012 characters.
        String riga1 = "non espressa";
        boolean flag_scelte = true;

        if (! (recR_Q.substring(2010,2011).equals("0")  &&  recR_Q.substring(2011,2012).equals("0"))) {
            flag_scelte = false;
        }

        if ( recR_Q.substring(2010,2011).equals("0")  &&  !recR_Q.substring(2011,2012).equals("0")) {
            riga1 = " espressa con anomalia";
            return riga1;

        } else if ( recR_Q.substring(2010,2011).equals("0")  &&  recR_Q.substring(2011,2012).equals("0")) {
            riga1 = " espressa";
        }
        if ( recR_Q.substring(2010,2011).equals("1")  &&  recR_Q.substring(2011,2012).equals("0")) {
            riga1 = " non espressa";
        }

        if (flag_scelte) {
            if (!recR_Q.substring(2007,2010).trim().equals("")) {
                riga1 = "Codice partito politico: " + recR_Q.substring(2007,2010);
            }
        }

        return riga1;

    } /***fine get2XMilleDichiarante***/


    ////////////////////////////  METODO CHE CI RESTITUISCE IL 2xmille DELL'ASSOCIAZIONE ///////////////////////////

    public static String get2XMilleAssociazioneDichiarante( String recR_Q) {

        // Reads status flags at 2028 and 2029 and an 11-character tax code at 2017. The flags are
        // judged only when both are non-blank; a blank flag leaves "non espressa" whatever the
        // other holds. An expressed status with a real tax code returns only "\nCodice fiscale del
        // beneficiario: " and the code, so the status word is replaced rather than followed by it.
        String scelta = "non espressa";

        boolean isSceltaEspressa=false;
        boolean isCodFiscPNFpresente=false;

        // "0" followed by anything else returns " espressa con anomalia" before the tax code is
        // looked at. A first flag of "1" gives " non espressa" whatever the second flag is,
        // whereas the other choice methods need "1","0".
        if (!(recR_Q.substring(2028,2029).trim().equals("")) && !(recR_Q.substring(2029,2030).trim().equals("")) ) {
            if ( recR_Q.substring(2028,2029).equals("0")  &&  !recR_Q.substring(2029,2030).equals("0")) {
                scelta = " espressa con anomalia";
                return scelta;
            } else
                if ( recR_Q.substring(2028,2029).equals("0")  &&  recR_Q.substring(2029,2030).equals("0")) {
                    scelta = " espressa";
                    isSceltaEspressa=true;
                } else
                    if (recR_Q.substring(2028,2029).equals("1")){
                        scelta = " non espressa";
                    }
        }

        //controllo codice fiscale
        String codFiscPNF = recR_Q.substring(2017,2028);
        // A field of eleven zeros, all blanks, or a single "0" counts as absent.
        if ((codFiscPNF.equals("00000000000")) || (codFiscPNF.trim().equals("")) || (codFiscPNF.trim().equals("0"))) {
            isCodFiscPNFpresente=false;
        }
        else{
            isCodFiscPNFpresente=true;
        }

        //se presente, restituisco il codice fiscale del beneficiario
        if((isSceltaEspressa==true)&&(isCodFiscPNFpresente==true)){
            scelta ="\nCodice fiscale del beneficiario: "+codFiscPNF;
        }

        return scelta;

    } //fine get2XMilleAssociazioneDichiarante

    ////METODO PER IL RECUPERO DEGLI ERRORI
    public static Vector<String> getIrreg( int tipoRich, String recordR_Q, String tipoChiamata) {

        // Turns the diagnostic area of a record into printable lines. Up to five 106-character
        // slots are read from offset 622 (622, 728, 834, 940, 1046), each with a four-character
        // error code at slot offset 19. Codes above 999 are decoded by leggiDiagn; lower ones are
        // printed with module, field and value and described through LeggiScarti. Any lookup that
        // returns nothing turns the whole result into a single "ERRORE" line. tipoRich 1 gives
        // only the error lines; other values add a heading and trailing notes.
        Vector<String> v = new Vector<String>();
        //in base al tipo di record passato come parametro si recuperano gli errori
        String elemento = recordR_Q;
        String importo = "";
        boolean aster = false;

        int x = 622;
        String codErrore = "";
        String modulo = "";
        String codCampo = "";
        String campoApp = "";
        String campoApp1 = "";
        String ast = "";
        String descr = "";
        int cod_descr = 0;

        // Progressivo (18-27) and Progressivo1 (605-614) give the record range printed in the
        // heading; id_dichiar is the 20 characters at 54.
        String Progressivo = elemento.substring(18,27);
        String Progressivo1 = elemento.substring(605,614);
        String id_dichiar = elemento.substring(54,74);

        // The heading is added only when the first slot's field at 640-644 is filled and tipoRich
        // is not 1. A five-character identifier on a record whose code at 27 starts with "IRA16"
        // is printed as the identifier; every other record shows its range "Record da ... a ...".
        if ( ! (elemento.substring(x+18,x+22).trim().equals("")) ) {
            if (tipoRich != 1) {
                if ((id_dichiar.trim().length() == 5) && (elemento.substring(27,32).startsWith("IRA16") && tipoRich !=1) ) {
                    v.addElement("Identificativo dichiarazione: "+id_dichiar+" ");
                } else {
                    v.addElement("Record da "+Progressivo+"  a  "+Progressivo1+" ");
                }
            }
        }

        for (int q=1; q<6; q++){
            // A slot with a blank code is skipped, but x still advances, so a gap does not stop
            // later slots from being read. Integer.valueOf throws NumberFormatException if the
            // trimmed code is not numeric.
            if (!(elemento.substring(x+19,x+23).trim().equals(""))){
                cod_descr = Integer.valueOf(elemento.substring(x+19,x+23).trim()).intValue();
                modulo = "";

                // Example: code "1234" gives 1234, so the first 105 characters of the slot and the
                // five-character code at 27 go to the decoder, and each line of its text is added
                // with a trailing space; code "0021" gives 21 and takes the table path below.
                if (cod_descr > 999){
                    descr = leggiDiagn(elemento.substring(27,32), elemento.substring(x,x+105));
                    String[] righe = splittaRighe(descr); //splitto per \n
                    // An empty description, or one made only of newlines so that splittaRighe
                    // finds no token, discards all lines built so far and returns just "ERRORE".
                    if((descr.equals(""))||(righe.length<=0)) {
                        v = new Vector<String>();
                        v.addElement("ERRORE");
                        return v;
                    } else {
                        v.addElement("");
                        for (int i=0;i<righe.length;i++){
                            v.addElement(righe[i]+" ");
                        }
                    }
                } /***fine if***/
                else{
                    codErrore = elemento.substring(x+19,x+23).trim();
                    modulo = "";
                    // The module number (slot 31-39) is printed only when it is not blank and not
                    // zero in either the eight-zero or the single-zero form.
                    if ((!(elemento.substring(x+31,x+39).trim().equals("")))&& (!(elemento.substring(x+31,x+39).trim().equals("00000000"))) && (! (elemento.substring(x+31,x+39).trim().equals("0"))) ) {
                        modulo = "        N. Modulo: "+elemento.substring(x+31,x+39).trim();
                    }

                    campoApp = "        Codice campo: ";
                    campoApp1 = "";
                    // The two characters at slot offset 17 choose the field label. "00"/"0" gives
                    // "Progr. campo", with "(rec. A)" when there is no module. "01"/"1" and
                    // "03"/"3" add "(rec. B)". "05"/"5" removes the field part altogether. Any
                    // other value keeps "Codice campo" with no suffix.
                    if (elemento.substring(x+17,x+19).trim().equals("00")||elemento.substring(x+17,x+19).trim().equals("0")){
                        campoApp = "        Progr. campo: ";
                        if (elemento.substring(x+31,x+39).trim().equals("00000000") || elemento.substring(x+31,x+39).trim().equals("0")){
                            campoApp1 = " (rec. A)";
                        }
                    } /***fine if***/
                    if (elemento.substring(x+17,x+19).trim().equals("01")||elemento.substring(x+17,x+19).trim().equals("1")){
                        campoApp = "        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }
                    if (elemento.substring(x+17,x+19).trim().equals("03")||elemento.substring(x+17,x+19).trim().equals("3")){
                        campoApp = "        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }

                    String campoApp2 = "";
                    codCampo = elemento.substring(x+23,x+31).trim();

                    // Code "0108" is compared untrimmed as four characters; it tags the line
                    // "(rec. M)" and appends the three characters at record offset 2277 to the
                    // printed value, so the record must then reach 2280.
                    if(elemento.substring(x+19,x+23).equals("0108")) {
                        campoApp1 = " (rec. M)";
                        campoApp2 = " - sede: "+elemento.substring(2277,2280);
                    }
                    // Code "0007" prints no field code or label, and further down only its
                    // description.
                    if ((elemento.substring(x+19,x+23).equals("0007"))) {
                        codCampo = "";
                        campoApp = "";
                    }
                    if (elemento.substring(x+17,x+19).trim().equals("05")||elemento.substring(x+17,x+19).trim().equals("5")){
                        codCampo = "";
                        campoApp = "";
                        campoApp1 = "";
                    } /***fine if***/

                    v.addElement("");
                    v.addElement("Codice errore: "+codErrore+modulo+campoApp+codCampo+campoApp1);
                    // in caso di anomalia bloccante a livello di file, stampo direttamente la descrizione dell'errore
                    if (elemento.substring(x+17,x+19).trim().equals("03")||elemento.substring(x+17,x+19).trim().equals("3")){
                        descr = elemento.substring(x+55,x+90).trim();
                        v.addElement(descr+" ");
                        return v;
                    }

                    // The description lookup is keyed on the two characters at record offset 30,
                    // the error code and tipoChiamata; a blank result replaces everything with
                    // "ERRORE".
                    LeggiScarti ls = new LeggiScarti(elemento.substring(30,32), codErrore,tipoChiamata);
                    descr = ls.getDescrizione();

                    if (descr.trim().equals("")) {
                        v = new Vector<String>();
                        v.addElement("ERRORE");
                        return v;
                    } else {
                        //se l'anomalia riguarda il progressivo degli invii test, stampo solo la descrizione
                        if (elemento.substring(x+19,x+23).equals("0007")) {
                            v.addElement(descr+" ");
                        }
                        else{
                            v.addElement(descr);
                            importo = "";
                            // The value is the 32 characters at slot offset 39, printed untrimmed
                            // inside brackets, so its padding shows.
                            importo = elemento.substring(x+39,x+71);
                            ast = "";
                            if (tipoRich != 1){
                                // A '*' at the slot's last character (offset 105) marks an error
                                // repeated several times; aster records that one was seen, so the
                                // explanation is printed once after the loop.
                                if (elemento.substring(x+105,x+106).trim().equals("*")){
                                    ast = "  *";
                                    aster = true;
                                }
                            } /***fine if***/

                            importo = "["+importo+campoApp2+"]";
                            v.addElement("Valore: "+importo+ast+" ");
                        }
                    }  /***fine if***/

                }/***fine else***/

            }  /***fine if***/

            // 106 is the slot width: five slots span 622 to 1152, which is exactly where the first
            // counter read after the loop starts.
            x = x + 106;

        }  /***fine ciclo per errori***/

        // tipoRich 1 skips every trailing note; in this case no heading and no asterisks were
        // produced either.
        if (tipoRich == 1){
            return v;
        }

        if (aster == true){
            v.addElement(" ");
            v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'volte.");
        } /***fine if***/

        // The three-digit counts at 1152 and 1155 are printed only when non-blank and not "000".
        // Integer.valueOf drops leading zeros, so "007" prints as 7, and a non-numeric count
        // throws NumberFormatException.
        if(!(elemento.substring(1152,1155).trim().equals("")) && (!(elemento.substring(1152,1155).trim().equals("000")))){
            v.addElement(" ");

            v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1152,1155)).intValue()+" errori di tipo formale che comportano lo scarto della"+
                    "dichiarazione.");
        }  /***fine if***/

        if(!(elemento.substring(1155,1158).trim().equals("")) && (!(elemento.substring(1155,1158).trim().equals("000")))){
            v.addElement(" ");

            v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1155,1158)).intValue()+" campi con incongruenze nei dati che comportano lo scarto"+
                    "della dichiarazione.");
        }/***fine if***/


        // A non-blank flag at 1806 other than "0" adds the note that more errors can be found with
        // the checking software.
        if(!(elemento.substring(1806,1807).trim().equals("")) && (!(elemento.substring(1806,1807).trim().equals("0")))){
            v.addElement(" ");
            v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
        }/***fine if***/

        return v;

    }/***fine getIrreg***/

    ///////////////////////////////////////////////////////////////////////////////////////////////
    ////METODO PER IL RECUPERO DEGLI ERRORI CON IL DECODIFICATORE generale2018
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static Vector<String> getIrreg18(int tipoRich, String recordR_Q, String tipoChiamata) {

        // Follows getIrreg step for step: same slot layout, heading, labels and trailing notes.
        // The only difference is that codes above 999 are decoded by leggiDiagn18 with the
        // generale2018 decoder instead of the generale2017 one. A change to the shared layout has
        // to be made in both methods.
        Vector<String> v = new Vector<String>();
        //in base al tipo di record passato come parametro si recuperano gli errori
        String elemento = recordR_Q;
        String importo = "";
        boolean aster = false;

        // Slots again start at 622 and are 106 characters wide, five in all, ending where the
        // counter at 1152 begins.
        int x = 622;
        String codErrore = "";
        String modulo = "";
        String codCampo = "";
        String campoApp = "";
        String campoApp1 = "";
        String ast = "";
        String descr = "";
        int cod_descr = 0;

        String Progressivo = elemento.substring(18,27);
        String Progressivo1 = elemento.substring(605,614);
        String id_dichiar = elemento.substring(54,74);

        if ( ! (elemento.substring(x+18,x+22).trim().equals("")) ) {
            if (tipoRich != 1) {
                if ((id_dichiar.trim().length() == 5) && (elemento.substring(27,32).startsWith("IRA16") && tipoRich !=1) ) {
                    v.addElement("Identificativo dichiarazione: "+id_dichiar+" ");
                } else {
                    v.addElement("Record da "+Progressivo+"  a  "+Progressivo1+" ");
                }
            }
        }

        for (int q=1; q<6; q++){
            if (!(elemento.substring(x+19,x+23).trim().equals(""))){
                cod_descr = Integer.valueOf(elemento.substring(x+19,x+23).trim()).intValue();
                modulo = "";

                if (cod_descr > 999){
                    // The decoder is selected by the five-character code at 27 and receives the
                    // first 105 characters of the slot, as in getIrreg.
                    descr = leggiDiagn18(elemento.substring(27,32), elemento.substring(x,x+105));
                    String[] righe = splittaRighe(descr); //splitto per \n
                    // As in getIrreg, an empty or newline-only decoding discards everything and
                    // returns the single line "ERRORE".
                    if((descr.equals(""))||(righe.length<=0)) {
                        v = new Vector<String>();
                        v.addElement("ERRORE");
                        return v;
                    } else {
                        v.addElement("");
                        for (int i=0;i<righe.length;i++){
                            v.addElement(righe[i]+" ");
                        }
                    }
                } /***fine if***/
                else{
                    codErrore = elemento.substring(x+19,x+23).trim();
                    modulo = "";
                    if ((!(elemento.substring(x+31,x+39).trim().equals("")))&& (!(elemento.substring(x+31,x+39).trim().equals("00000000"))) && (! (elemento.substring(x+31,x+39).trim().equals("0"))) ) {
                        modulo = "        N. Modulo: "+elemento.substring(x+31,x+39).trim();
                    }

                    campoApp = "        Codice campo: ";
                    campoApp1 = "";
                    if (elemento.substring(x+17,x+19).trim().equals("00")||elemento.substring(x+17,x+19).trim().equals("0")){
                        campoApp = "        Progr. campo: ";
                        if (elemento.substring(x+31,x+39).trim().equals("00000000") || elemento.substring(x+31,x+39).trim().equals("0")){
                            campoApp1 = " (rec. A)";
                        }
                    } /***fine if***/
                    if (elemento.substring(x+17,x+19).trim().equals("01")||elemento.substring(x+17,x+19).trim().equals("1")){
                        campoApp = "        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }
                    if (elemento.substring(x+17,x+19).trim().equals("03")||elemento.substring(x+17,x+19).trim().equals("3")){
                        campoApp = "        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }

                    String campoApp2 = "";
                    codCampo = elemento.substring(x+23,x+31).trim();

                    if(elemento.substring(x+19,x+23).equals("0108")) {
                        campoApp1 = " (rec. M)";
                        campoApp2 = " - sede: "+elemento.substring(2277,2280);
                    }
                    if ((elemento.substring(x+19,x+23).equals("0007"))) {
                        codCampo = "";
                        campoApp = "";
                    }
                    if (elemento.substring(x+17,x+19).trim().equals("05")||elemento.substring(x+17,x+19).trim().equals("5")){
                        codCampo = "";
                        campoApp = "";
                        campoApp1 = "";
                    } /***fine if***/

                    v.addElement("");
                    v.addElement("Codice errore: "+codErrore+modulo+campoApp+codCampo+campoApp1);
                    // in caso di anomalia bloccante a livello di file, stampo direttamente la descrizione dell'errore
                    if (elemento.substring(x+17,x+19).trim().equals("03")||elemento.substring(x+17,x+19).trim().equals("3")){
                        descr = elemento.substring(x+55,x+90).trim();
                        v.addElement(descr+" ");
                        return v;
                    }

                    // Non-decoded codes still use the LeggiScarti table, keyed on record offset
                    // 30, the code and tipoChiamata.
                    LeggiScarti ls = new LeggiScarti(elemento.substring(30,32), codErrore,tipoChiamata);
                    descr = ls.getDescrizione();

                    if (descr.trim().equals("")) {
                        v = new Vector<String>();
                        v.addElement("ERRORE");
                        return v;
                    } else {
                        //se l'anomalia riguarda il progressivo degli invii test, stampo solo la descrizione
                        if (elemento.substring(x+19,x+23).equals("0007")) {
                            v.addElement(descr+" ");
                        }
                        else{
                            v.addElement(descr);
                            importo = "";
                            importo = elemento.substring(x+39,x+71);
                            ast = "";
                            if (tipoRich != 1){
                                if (elemento.substring(x+105,x+106).trim().equals("*")){
                                    ast = "  *";
                                    aster = true;
                                }
                            } /***fine if***/

                            importo = "["+importo+campoApp2+"]";
                            v.addElement("Valore: "+importo+ast+" ");
                        }
                    }  /***fine if***/

                }/***fine else***/

            }  /***fine if***/

            // The advance runs for blank slots too, so each pass reads the next 106-character
            // slot.
            x = x + 106;

        }  /***fine ciclo per errori***/

        // tipoRich 1 returns without the asterisk note, the counters at 1152 and 1155 and the flag
        // at 1806.
        if (tipoRich == 1){
            return v;
        }

        if (aster == true){
            v.addElement(" ");
            v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'volte.");
        } /***fine if***/

        if(!(elemento.substring(1152,1155).trim().equals("")) && (!(elemento.substring(1152,1155).trim().equals("000")))){
            v.addElement(" ");

            v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1152,1155)).intValue()+" errori di tipo formale che comportano lo scarto della"+
                    "dichiarazione.");
        }  /***fine if***/

        if(!(elemento.substring(1155,1158).trim().equals("")) && (!(elemento.substring(1155,1158).trim().equals("000")))){
            v.addElement(" ");

            v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1155,1158)).intValue()+" campi con incongruenze nei dati che comportano lo scarto"+
                    "della dichiarazione.");
        }/***fine if***/


        if(!(elemento.substring(1806,1807).trim().equals("")) && (!(elemento.substring(1806,1807).trim().equals("0")))){
            v.addElement(" ");
            v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
        }/***fine if***/

        return v;

    }/***fine getIrreg18***/

    /**
     * Splits descr on '\n' with StringTokenizer, which skips empty tokens. "A\n\nB" gives two
     * elements, and an empty string or one made only of newlines gives an empty array. getIrreg
     * and getIrreg18 treat an empty array as a decoding failure.
     */
    public static String[] splittaRighe( String descr) {
        StringTokenizer st = new StringTokenizer(descr,"\n");
        // countTokens is read before any nextToken, so the array size matches the number of tokens
        // exactly.
        String[] righe= new String[st.countTokens()];
        for (int i=0;i<righe.length;i++){
            righe[i]=st.nextToken();
        }


        return righe;
    }

    ////METODO PER IL RECUPERO DEGLI ERRORI - FORNITURA SOLO INPDAP/ENPDAP
    public static Vector<String> getIrreg_INPDAP( int tipoRich, String recordR_Q, String tipoChiamata) {

        //in base al tipo di record passato come parametro si recuperano gli errori
        Vector<String> v = new Vector<String>();
        // Handles a shorter record layout than getIrreg. Slots start at 578, the range end is read
        // at 80-89, the trailing counters sit at 1108 and 1111, and the software flag at 554.
        // Decoded descriptions are added as one element without splitting. There is no "0108" or
        // "05" handling and no identifier heading. Error code "0021" is explained by controllaCF
        // instead of LeggiScarti.
        String elemento = recordR_Q;
        String importo = "";
        boolean aster = false;

        // Five 106-character slots starting at 578 end at 1108, where the first counter read after
        // the loop begins.
        int x = 578;
        String error_0021 = "";
        String codErrore = "";
        String modulo = "";
        String codCampo = "";
        String campoApp = "";
        String campoApp1 = "";
        String ast = "";
        String descr = "";
        int cod_descr = 0;

        String Progressivo = elemento.substring(18,27);
        String Progressivo1 = elemento.substring(80,89);

        if ( ! (elemento.substring(x+18,x+22).trim().equals("")) ) {
            if (tipoRich != 1) {
                v.addElement("Record da "+Progressivo+"  a  "+Progressivo1+" ");
            }
        }

        for (int q=1; q<6; q++){
            if (!(elemento.substring(x+19,x+23).trim().equals(""))){
                cod_descr = Integer.valueOf(elemento.substring(x+19,x+23).trim()).intValue();
                modulo = "";

                if (cod_descr > 999){
                    // The decoder text is added whole, so a multi-line description stays one
                    // element containing '\n'.
                    descr = leggiDiagn(elemento.substring(27,32), elemento.substring(x,x+105));
                    if(descr.equals("")) {
                        v = new Vector<String>();
                        v.addElement("ERRORE");
                        return v;
                    }
                    v.addElement("");
                    v.addElement(descr+" ");
                }else{
                    codErrore = elemento.substring(x+19,x+23).trim();
                    modulo = "";
                    if ((!(elemento.substring(x+31,x+39).trim().equals("")))&& (!(elemento.substring(x+31,x+39).trim().equals("00000000"))) && (! (elemento.substring(x+31,x+39).trim().equals("0"))) ) {
                        modulo = "        N. Modulo: "+elemento.substring(x+31,x+39).trim();
                    }

                    campoApp = "        Codice campo: ";
                    campoApp1 = "";
                    if (elemento.substring(x+17,x+19).trim().equals("00")||elemento.substring(x+17,x+19).trim().equals("0")){
                        campoApp = "        Progr. campo: ";
                        if (elemento.substring(x+31,x+39).trim().equals("00000000") || elemento.substring(x+31,x+39).trim().equals("0")){
                            campoApp1 = " (rec. A)";
                        }
                    } /***fine if***/
                    if (elemento.substring(x+17,x+19).trim().equals("01")||elemento.substring(x+17,x+19).trim().equals("1")){
                        campoApp = "        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }
                    if (elemento.substring(x+17,x+19).trim().equals("03")||elemento.substring(x+17,x+19).trim().equals("3")){
                        campoApp = "        Progr. campo: ";
                        campoApp1 = " (rec. B)";
                    }

                    codCampo = elemento.substring(x+23,x+31).trim();
                    if ((elemento.substring(x+19,x+23).equals("0007"))) {
                        codCampo = "";
                        campoApp = "";
                    }

                    v.addElement("");
                    v.addElement("Codice errore: "+codErrore+modulo+campoApp+codCampo+campoApp1);

                    // in caso di anomalia bloccante a livello di file, stampo direttamente la descrizione dell'errore
                    if (elemento.substring(x+17,x+19).trim().equals("03")||elemento.substring(x+17,x+19).trim().equals("3")){
                        descr = elemento.substring(x+55,x+90).trim();
                        v.addElement(descr+" ");
                        return v;
                    }

                    //GESTIONE ERRORE 0021
                    if (codErrore.equals("0021")) {
                        Vector<String> CF_segnal = new Vector<String>();
                        error_0021 = "1"; //per segn errori 0021
                        CF_segnal = controllaCF(recordR_Q,"I",recordR_Q,error_0021);
                        if (CF_segnal.size() != 0){
                            for (int f=0;f<CF_segnal.size();f++) {
                                v.addElement(CF_segnal.elementAt(f));
                            }
                        }
                    } else {


                        // Every other code is looked up in the LeggiScarti table; a blank
                        // description replaces all lines with "ERRORE".
                        LeggiScarti ls = new LeggiScarti(elemento.substring(30,32), codErrore,tipoChiamata);
                        descr = ls.getDescrizione();

                        if (descr.trim().equals("")) {
                            v = new Vector<String>();
                            v.addElement("ERRORE");
                            return v;
                        } else {
                            //se l'anomalia riguarda il progressivo degli invii test, stampo solo la descrizione
                            if (elemento.substring(x+19,x+23).equals("0007")) {
                                v.addElement(descr+" ");
                            }
                            else{
                                v.addElement(descr);
                                importo = "";
                                importo = elemento.substring(x+39,x+71);
                                ast = "";
                                if (tipoRich != 1){
                                    if (elemento.substring(x+105,x+106).trim().equals("*")){
                                        ast = "  *";
                                        aster = true;
                                    }
                                } /***fine if***/

                                importo = "["+importo+"]";
                                v.addElement("Valore: "+importo+ast+" ");
                            }
                        }  /***fine if***/
                    }
                }/***fine else***/
            }  /***fine if***/
            // x moves to the next slot even when the current one was blank.
            x = x + 106;

        }  /***fine ciclo per errori***/

        if (tipoRich == 1){
            return v;
        }

        if (aster == true){
            v.addElement(" ");
            v.addElement("L'eventuale presenza di un \"*\" indica che lo stesso errore e' ripetuto piu'volte.");
        } /***fine if***/

        // The counters here sit 44 characters earlier than in getIrreg, right after the last slot
        // at 1108; "000" or blank prints nothing.
        if(!(elemento.substring(1108,1111).trim().equals("")) && (!(elemento.substring(1108,1111).trim().equals("000")))){
            v.addElement(" ");
            v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1108,1111)).intValue()+" errori di tipo formale che comportano lo scarto della"+
                    "dichiarazione.");
        }  /***fine if***/

        if(!(elemento.substring(1111,1114).trim().equals("")) && (!(elemento.substring(1111,1114).trim().equals("000")))){
            v.addElement(" ");
            v.addElement("Esistono ulteriori "+Integer.valueOf(elemento.substring(1111,1114)).intValue()+" campi con incongruenze nei dati che comportano lo scarto"+
                    "della dichiarazione.");
        }/***fine if***/

        // The software-check flag is read at 554, before the slots, instead of at 1806.
        if(!(elemento.substring(554,555).trim().equals("")) && (!(elemento.substring(554,555).trim().equals("0")))){
            v.addElement(" ");
            v.addElement("Esistono ulteriori errori verificabili mediante il software di controllo.");
        }/***fine if***/

        return v;

    }/***fine getIrreg_INPDAP***/


    /***FUNZIONE PER LA DECODIFICA DEL DIAGNOSTICO***/
    private static String leggiDiagn(String codFornitura, String recordDiagn) {
        // Gets the generale2017 decoder for the supply code and returns its trimmed text. Any
        // exception is printed and swallowed, leaving "", which callers turn into a single
        // "ERRORE" line. A null text from the decoder raises NullPointerException at trim and ends
        // the same way.
        String descr = "";

        try {
            DiaDecoder DD = DiaDecoder.getInstance(codFornitura);
            descr = DD.decodificaDiagnostico(recordDiagn).trim();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return descr;
    }  /***fine leggiDiagn***/

    /***FUNZIONE PER LA DECODIFICA DEL DIAGNOSTICO CON IL DECODIFICATORE generale2018***/
    private static String leggiDiagn18(String codFornitura, String recordDiagn) {
        // Works like leggiDiagn but with the generale2018 decoder; both decoder classes are used
        // through getInstance and decodificaDiagnostico.
        String descr = "";

        try {
            finanze.IDTE.generale2018.DiaDecoder DD = finanze.IDTE.generale2018.DiaDecoder.getInstance(codFornitura);
            descr = DD.decodificaDiagnostico(recordDiagn).trim();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return descr;
    }  /***fine leggiDiagn18***/



    /**
     * Builds lines about the tax codes of a record whose check outcome is coded at 616-622. Only
     * records whose code at 27 starts with SC, CNM, R, 77, 730, IVA or IVC are examined; any other
     * gives an empty vector. Outcome "2" with reason "03" prints the "base di omocodice" line, "2"
     * with another reason prints the two "non risulta registrato" lines, and "3" prints "risulta
     * errato". Records starting with 730 also check the spouse's code at 231-247, with outcome at
     * 621 and reason at 619.
     */
    private static Vector<String> controllaCF(String rec, String tipo_sezione, String recordR_Q,String error_0021) {

        Vector<String> vett = new Vector<String>();

        if (! ((recordR_Q.substring(27,30)).startsWith("SC")||(recordR_Q.substring(27,30)).startsWith("CNM")||(recordR_Q.substring(27,30)).startsWith("R")||
                (recordR_Q.substring(27,30)).startsWith("77") || (recordR_Q.substring(27,30)).startsWith("730") ||
                (recordR_Q.substring(27,30)).startsWith("IVA")||(recordR_Q.substring(27,30)).startsWith("IVC"))) {
            return vett;
        }

        String cf = recordR_Q.substring(38,54).trim();
        // inizio_riga turns each line into either the sentence "Il codice..." or the list item "-
        // il codice...". Type R records get the list form, and so do type Q records unless
        // error_0021 is "1". For example, a Q record passed from getIrreg_INPDAP with "1" keeps
        // "I".
        String inizio_riga = "I";

        if (recordR_Q.substring(17,18).equals("R")||((recordR_Q.substring(17,18).equals("Q"))&& (!error_0021.equals("1")))) {
            inizio_riga = "- i"; }

        if (!recordR_Q.substring(27,30).startsWith("730")) {
            if (recordR_Q.substring(618,619).equals("2")) {
                if (recordR_Q.substring(616,618).equals("03")) {
                    vett.addElement(inizio_riga+"l codice fiscale del contribuente ["+cf+"] risulta base di omocodice");
                } else {
                    vett.addElement(inizio_riga+"l codice fiscale del contribuente ["+cf+"] non risulta registrato");
                    vett.addElement("  in anagrafe tributaria");
                }
            } else {
                if (recordR_Q.substring(618,619).equals("3")) {
                    vett.addElement(inizio_riga+"l codice fiscale del contribuente ["+cf+"] risulta errato");
                }
            }
        } else {
            // For 730 records the section overrides the form chosen above. Section "I" starts
            // lines with "I" and reports outcomes "3" and "2"; any other section uses "- i" and
            // reports only "2".
            if (tipo_sezione.equals("I")) {
                inizio_riga = "I";
                if (recordR_Q.substring(618,619).equals("3")) {
                    vett.addElement(inizio_riga+"l codice fiscale del contribuente ["+cf+"] risulta errato");
                }
                if (recordR_Q.substring(618,619).equals("2")) {
                    if (recordR_Q.substring(616,618).equals("03")) {
                        vett.addElement(inizio_riga+"l codice fiscale del contribuente ["+cf+"] risulta base di omocodice");
                    } else {
                        vett.addElement(inizio_riga+"l codice fiscale del contribuente ["+cf+"] non risulta registrato");
                        vett.addElement("  in anagrafe tributaria");
                    }
                } /***fine if***/

                // cf is reused for the spouse's code, taken untrimmed from 231-247.
                cf = recordR_Q.substring(231,247);
                if (recordR_Q.substring(621,622).equals("3")) {
                    vett.addElement(inizio_riga+"l codice fiscale del coniuge dichiarante ["+cf+"] risulta errato");
                }
                if (recordR_Q.substring(621,622).equals("2")) {
                    if (recordR_Q.substring(619,621).equals("03")) {
                        vett.addElement(inizio_riga+"l codice fiscale del coniuge dichiarante ["+cf+"] risulta base di omocodice");
                    } else {
                        vett.addElement(inizio_riga+"l codice fiscale del coniuge dichiarante ["+cf+"] non risulta registrato");
                        vett.addElement("  in anagrafe tributaria");
                    }
                } /***fine if***/
            } else {
                inizio_riga = "- i";
                if (recordR_Q.substring(618,619).equals("2")) {
                    if (recordR_Q.substring(616,618).equals("03")) {
                        vett.addElement(inizio_riga+"l codice fiscale del contribuente ["+cf+"] risulta base di omocodice");
                    } else {
                        vett.addElement(inizio_riga+"l codice fiscale del contribuente ["+cf+"] non risulta registrato");
                        vett.addElement("  in anagrafe tributaria");
                    }
                } /***fine if***/
                cf = recordR_Q.substring(231,247);
                if (recordR_Q.substring(621,622).equals("2")) {
                    if (recordR_Q.substring(619,621).equals("03")) {
                        vett.addElement(inizio_riga+"l codice fiscale del coniuge dichiarante ["+cf+"] risulta base di omocodice");
                    } else {
                        vett.addElement(inizio_riga+"l codice fiscale del coniuge dichiarante ["+cf+"] non risulta registrato");
                        vett.addElement("  in anagrafe tributaria");
                    }
                } /***fine if***/
            }/***fine else***/
        }/***fine else grande***/
        return vett;

    } /***fine controllaCF***/

    ////////////////////////////////  processo di presentazione - getProtocollo /////////////////////
    public static String getProtocollo( String recordR_Q) {
        // Returns the 17-character protocol at the start of the record and, for type R records,
        // the submission date. The first six characters are read as two-digit year, month and day
        // and printed as day/month/20year. Type R with 2, 3 or 4 at offset 604 says "trasmessa
        // il", any other R says "presentata il"; every other record type gets the bare protocol.
        String rigaProt = "";
        String Protocollo = recordR_Q.substring(0, 17);
        String dataPres = "";

        // The date is built for every record but used only for type R; "20" is put before the two
        // digits, so the year is always read as 20xx.
        dataPres = Protocollo.substring(4, 6) + "/" + Protocollo.substring(2, 4) + "/20" + Protocollo.substring(0, 2);

        //il numero di protocollo e la data di presentazione (creazione della riga contenente il protocollo) vengono stampati solo per le dichiarazioni effettuate.
        if (recordR_Q.substring(17,18).equals("R")){
            if (recordR_Q.substring(604,605).trim().equals("2") || recordR_Q.substring(604,605).trim().equals("3") || recordR_Q.substring(604,605).trim().equals("4")) {
                rigaProt = Protocollo + "  trasmessa il " + dataPres;
            } else {
                rigaProt = Protocollo + "  presentata il " + dataPres;
            }
        } /***fine if***/
        //se il record non e' di accettazione ritorno solo il protocollo
        else {
            rigaProt = Protocollo;
        }

        return rigaProt;
    } /***fine getProtocollo***/

    /**
     * Splits riga once if it is longer than 80 characters, at the last space within the first 80,
     * dropping that space, or hard at 80 when there is none. The parts are joined with '\n' and a
     * one-space indent. Only one break is made, so the second part may itself exceed 80. Example:
     * a 100-character line whose last space in the first 80 is at 75 becomes characters 0-74, a
     * newline, a space, then characters 76-99.
     */
    public static String contaCaratteri( String riga) {
        String spazio = " ";
        String testo = "";

        if (riga.length() > 80){
            int indice = 0;
            int indice1 = 0;

            String primi = riga.substring(0,80);
            indice = primi.lastIndexOf(spazio);

            if ( indice == -1 ){
                indice1 = 1;
                indice = 80;
            }

            String s1 = riga.substring(0, indice);

            // indice1 marks the hard cut; only after a break at a space is indice moved past that
            // space.
            if (indice1 == 0){indice++;}
            String s2 = riga.substring(indice);

            testo = s1 + '\n' + " " + s2;
        } else {
            testo = riga;
        }
        return testo;
    } /***fine contaCaratteri***/


    ///////////////////////////////////////////  recupera i dati assistenza fiscale - getAssistenzaFiscale /////////
    public static Vector<String> getAssistenzaFiscale(String recordR_Q) {

        // Describes who gave the tax assistance, from the type at 2249, the 16-character
        // responsible code at 2250 and the 11-character code at 2266. Types 1 and 3 print the
        // responsible code, 2 and 4 print both codes, 5 prints "---" and a blank line, and any
        // other type returns an empty vector.
        Vector<String> v = new Vector<String>();

        String source = recordR_Q;

        String TipoAssistenza = source.substring(2249,2250).trim();
        String CFRespAssistenza = "---";
        String CFCaf_Associazione = "---";

        // A code that is blank, "0" or all zeros is printed as "---".
        if (!source.substring(2250,2266).trim().equals("") && (!source.substring(2250,2266).trim().equals("0")) && (!source.substring(2250,2266).trim().equals("0000000000000000"))) {

            CFRespAssistenza = source.substring(2250,2266).trim();
        }
        if (!source.substring(2266,2277).trim().equals("") && (!source.substring(2266,2277).trim().equals("0"))&& (!source.substring(2266,2277).trim().equals("00000000000"))){
            CFCaf_Associazione = source.substring(2266,2277).trim();
        }

        if (TipoAssistenza.equals("1")){
            v.addElement("Assistenza fiscale prestata dal sostituto ");
            v.addElement("Codice fiscale  : "+CFRespAssistenza);
        } else if (TipoAssistenza.equals("2")){
            v.addElement("Assistenza fiscale prestata da un CAF ");
            v.addElement("Codice fiscale del CAF : " +CFCaf_Associazione);
            v.addElement("Codice fiscale del responsabile  : " +CFRespAssistenza);
        } else if (TipoAssistenza.equals("3")){
            v.addElement("Assistenza fiscale prestata da un professionista ");
            v.addElement("Codice fiscale  : "+CFRespAssistenza);
        } else if (TipoAssistenza.equals("4")){
            v.addElement("Assistenza fiscale prestata da una Associazione professionale");
            v.addElement("Codice fiscale dell'Associazione : " +CFCaf_Associazione);
            v.addElement("Codice fiscale del responsabile  : " +CFRespAssistenza);
        } else if (TipoAssistenza.equals("5")){
            v.addElement("Codice fiscale  : ---");
            v.addElement("  ");
        }

        return v;

    } /***fine getAssistenzaFiscale***/


    ///////////////////////////////////////////  recupera i dati per Firma Comunic. compenso intermediario (fornitura Cur)
    public static Vector<String> getFirmaCUR(String recordR_Q) {

        // Builds two lines: the count at 223-231, right-aligned in eight characters by
        // allineaNumero, and "SI" when the flag at 214 is "1". A blank count prints "     ---",
        // which has the same eight-character width.
        Vector<String> v = new Vector<String>();

        String source = recordR_Q;

        String certif = "     ---";
        String quadro_CT = "---";

        if (!source.substring(223,231).trim().equals("")){
            certif = allineaNumero (source.substring(223,231).trim(), 8);
        }

        if (source.substring(214,215).trim().equals("1")){
            quadro_CT = "SI";
        }


        v.addElement("N. Comunicazioni relative a certificazioni: "+certif);
        v.addElement("Quadro CT  : "+quadro_CT);

        return v;

    } /***fine getFirmaCUR***/


    ///////////////////////////////////////////  recupera i dati per Firma CT (fornitura Cur) ///////////////////
    public static Vector<String> getQuadroCT(String recordR_Q) {

        // Produces up to three text blocks, each added on its own test. The first appears when the
        // flag at 297 is "1". The second appears when the three-character code at 298 is not
        // blank. The third appears when the 16-character code at 301 is not blank and prints the
        // fields at 301 and 317 as they stand in the record, untrimmed.
        Vector<String> v = new Vector<String>();
        String elemento = recordR_Q;

        if(elemento.substring(297,298).equals("1")){
            v.addElement("Si richiede che i dati dei mod.730-4 relativi ai propri dipendenti/pensionati/titolari");
            v.addElement("di taluni redditi assimilati  a  quello  di lavoro dipendente siano  resi disponibili");
            v.addElement("tramite il servizio Fisconline. ");
        }

        String sedeEntratel = "---";
        if(!elemento.substring(298,301).trim().equals("")){
            sedeEntratel = elemento.substring(298,301).trim();
        }
        //*** stampa dati sedeEntratel
        if(!elemento.substring(298,301).trim().equals("")){
            v.addElement("Si richiede che i dati dei mod.730-4 relativi ai propri dipendenti/pensionati/titolari");
            v.addElement("di taluni redditi assimilati a  quello  di lavoro dipendente siano  resi  disponibili");
            v.addElement("tramite il servizio Entratel presso la sede di seguito indicata.");
            v.addElement("  ");
            v.addElement("Codice sede Entratel: "+sedeEntratel);
        }

        //*** stampa codice fiscale intermediario incaricato
        sedeEntratel = "---";
        String cf_interm = "---";
        if(!elemento.substring(317,320).trim().equals("")){
            sedeEntratel = elemento.substring(317,320).trim();
        }
        if(!elemento.substring(301,317).trim().equals("")){
            cf_interm = elemento.substring(301,317).trim();
        }
        if(!elemento.substring(301,317).trim().equals("")){
            v.addElement("Si richiede che i dati dei mod.730-4 relativi ai propri dipendenti/pensionati/titolari");
            v.addElement("di taluni redditi assimilati  a quello  di lavoro dipendente siano  resi  disponibili");
            v.addElement("presso l'indirizzo telematico dell'intermediario incaricato di seguito indicato.");
            v.addElement("  ");
            v.addElement("Codice fiscale      : "+elemento.substring(301,317));
            v.addElement("Codice sede Entratel: "+elemento.substring(317,320));
        }

        //*** fine stampa codice fiscale intermediario incaricato
        return v;

    } /***fine getQuadroCT***/

    ///////////////////////////////////////////  recupera i dati presentazione CUR
    public static Vector<String> getPresentazioneCUR(String recordR_Q) {

        // Builds three lines from the record. They are the 16-character code at 251, a sentence
        // chosen by the flag at 267, and the date at 268 stored as day, month and four-digit year
        // and printed with slashes. Blank, "0" or all-zero values print "---". A flag other than 1
        // or 2 keeps the default sentence ending in "--".
        Vector<String> v = new Vector<String>();

        String source = recordR_Q;
        String CFProf = "---";
        String dataRic = "---";

        if (!source.substring(251,267).trim().equals("") && (!source.substring(251,267).trim().equals("0000000000000000"))&& !source.substring(251,267).trim().equals("0")){
            CFProf = source.substring(251,267).trim();
        }
        if (!source.substring(268,276).trim().equals("") && !source.substring(268,276).trim().equals("00000000") && !source.substring(268,276).trim().equals("0")){
            dataRic = source.substring(268,270) + "/" + source.substring(270,272) + "/" + source.substring(272,276);
        }

        String dichPred = "Impegno a presentare in via telematica la comunicazione:--";
        if (source.substring(267,268).equals("1")){
            dichPred = "Dichiarazione predisposta dal contribuente";
        }

        if (source.substring(267,268).equals("2")){
            dichPred = "Dichiarazione predisposta dal soggetto che la trasmette";
        }

        v.addElement("Codice fiscale dell'incaricato: "+CFProf);
        v.addElement(dichPred);
        v.addElement("Data dell'impegno: "+dataRic);

        return v;

    } /***fine getPresentazioneCUR***/

    ////////////  conteggia i record accolti (R) e scartati (Q) del sostituto - getContaCertif  //////////////////
    public static Vector<String> getContaCertif(String cf_sost, String s, List<String> recordR_Q) {

        // Counts type R and type Q records in recordR_Q, but only when s is a type P record whose
        // 16-character code at 38 matches cf_sost, ignoring case and surrounding blanks. Returns
        // two strings, the R count then the Q count; records of other types are ignored, and if
        // the condition fails both are "0". Example: a matching P record with records R, Q, R
        // gives ["2", "1"].
        Vector<String> ctr_tot = new Vector<String>();
        String cf_sost_certif = "";
        int ctr_nok = 0;
        int ctr_ok = 0;
        String num1 = "";
        String num2 = "";


        if (s.substring(17,18).equals("P")){
            cf_sost_certif = s.substring(38,54).trim();
            if (cf_sost.trim().toUpperCase().equals(cf_sost_certif.trim().toUpperCase())) {
                for (int i=0; i < recordR_Q.size(); i++){
                    if (recordR_Q.get(i).substring(17,18).equals("R")){
                        ctr_ok++;
                    } else {
                        if (recordR_Q.get(i).substring(17,18).equals("Q")){
                            ctr_nok++;
                        }//fine if sezioni Q
                    }//fine else
                }//fine ciclo
            }//fine if cod fiscale
        }//fine if P

        // Concatenating with "" turns the int counts into the decimal strings returned.
        num1 = ctr_ok + "";
        num2 = ctr_nok + "";

        ctr_tot.addElement(num1);
        ctr_tot.addElement(num2);

        return ctr_tot;

    }///fine getContaCertif


    ////////////  recupera i dati del percipiente - getPercipiente  //////////////////
    public static Vector<String> getPercipiente(String recordR_Q) {

        // Builds the lines for a recipient from the 16-character code at 341, the 60-character
        // name at 357, and three small codes at 447, 448-449 and 450, each printed as "---" when
        // blank or zero. A trimmed code of exactly 16 characters is treated as a person, whose
        // name field holds 24 characters of surname and then the first name. Any other length
        // prints the trimmed field under "Denominazione". Names longer than 39 characters become
        // two lines, the second indented by two spaces.
        Vector<String> v = new Vector<String>();
        String source = recordR_Q;

        String CodiceFiscalePercipiente = source.substring(341,357).trim();
        String DenomPercipiente = source.substring(357,417);
        String Eventi = "---";
        if (!source.substring(447,448).trim().equals("") && (!source.substring(447,448).trim().equals("0"))){
            Eventi = source.substring(447,448).trim();
        }
        String CategorieParticolari = "---";
        if (!source.substring(448,450).trim().equals("") && (!source.substring(448,450).trim().equals("00"))){
            CategorieParticolari = source.substring(448,450).trim();
        }
        String CasiEsclusione = "---";
        if (!source.substring(450,451).trim().equals("") && (!source.substring(450,451).trim().equals("0"))){
            CasiEsclusione = source.substring(450,451).trim();
        }

        String denom1 = "";
        String cf1 = "---";
        String cfDenom1 = "---";

        // With both fields blank the person label is used and "---" is printed for both code and
        // name.
        if (DenomPercipiente.trim().equals("") && CodiceFiscalePercipiente.trim().equals("")){
            denom1 = "Cognome e nome  : ";
        } else {
            if (!CodiceFiscalePercipiente.trim().equals("") && ! CodiceFiscalePercipiente.trim().equals("0") && ! CodiceFiscalePercipiente.trim().equals("0000000000000000")){
                cf1 = CodiceFiscalePercipiente;
            }
            if (!DenomPercipiente.trim().equals("")){
                cfDenom1 = DenomPercipiente;
            }
            if (CodiceFiscalePercipiente.trim().length() == 16){
                if (!DenomPercipiente.trim().equals("")){
                    // Example: "ROSSI" padded to 24 characters followed by "MARIO" becomes "ROSSI
                    // MARIO", one space between the trimmed parts.
                    cfDenom1 = DenomPercipiente.substring(0,24).trim()+" "+DenomPercipiente.substring(24).trim();
                }
                denom1 = "Cognome e nome  : ";
            }

            if(CodiceFiscalePercipiente.trim().length() != 16){
                denom1 = "Denominazione   : ";
                if (!DenomPercipiente.trim().equals("")){
                    cfDenom1 = DenomPercipiente.trim();
                }
            }
        }
        // Quotes and parentheses are removed before measuring, so the 39-character limit applies
        // to the printed text.
        cfDenom1 = Utilita.controllaStringa(cfDenom1);

        Vector <String> vDenom1 = new Vector<String>();

        // la denominazione va a capo oltre i 39 caratteri
        if(cfDenom1.length() > 39) {
            // aggiustaDenom always returns two elements for text longer than its limit, so element
            // 0 below is always present.
            vDenom1 = aggiustaDenom(cfDenom1, 39);
        } else {
            vDenom1.addElement(cfDenom1);
        }

        v.addElement("Codice fiscale  : "+cf1);
        v.addElement(denom1+vDenom1.elementAt(0));
        if (vDenom1.size() > 1){
            v.addElement("  "+vDenom1.elementAt(1));
        }

        //inserisco una riga vuota prima dei dati aggiuntivi
        v.addElement(" ");

        v.addElement("Categorie particolari: "+CategorieParticolari);
        v.addElement("Eventi eccezionali   : "+Eventi);
        v.addElement("Casi di esclusione   : "+CasiEsclusione);

        return v;
    }///fine getPercipiente


    ////////////  recupera i dati rappresentante sostituto - getRappresentanteSostituto  //////////////////
    public static Vector<String> getRappresentanteSostituto(String recordR_Q) {

        // Follows getPercipiente for a representative: 16-character code at 137 and 60-character
        // name at 153, with the same person/company label and 39-character wrapping. It then adds
        // the two-character role code at 479 and the 11-character company code at 481, each "---"
        // when blank or zero and otherwise printed untrimmed.
        Vector<String> v = new Vector<String>();
        String source = recordR_Q;

        String CodiceFiscaleRappr = source.substring(137,153).trim();
        String DenomRappresentante = source.substring(153,213);

        String denom1 = "";
        String cf1 = "---";
        String cfDenom1 = "---";

        if (DenomRappresentante.trim().equals("") && CodiceFiscaleRappr.trim().equals("")){
            denom1 = "Cognome e nome  : ";
        } else {
            if (!CodiceFiscaleRappr.trim().equals("") && !CodiceFiscaleRappr.trim().equals("0") && !CodiceFiscaleRappr.trim().equals("0000000000000000")){ //e' stato inserito il cod fisc
                cf1 = CodiceFiscaleRappr;
            }

            if (!DenomRappresentante.trim().equals("")){
                cfDenom1 = DenomRappresentante;
            }
            // The person rule applies to the trimmed code length only, so a 16-character code
            // switches the name field to the 24-character surname split.
            if (CodiceFiscaleRappr.trim().length() == 16){ //il codice fiscale e' di una persona fisica
                if (!DenomRappresentante.trim().equals("")){
                    cfDenom1 = DenomRappresentante.substring(0,24).trim()+" "+DenomRappresentante.substring(24).trim();
                }
                denom1 = "Cognome e nome  : ";
            }
            if(CodiceFiscaleRappr.trim().length() != 16){ //indica che il C.F. non e' stato valorizzato ed e' una persona giuridica
                denom1 = "Denominazione   : ";
                if (!DenomRappresentante.trim().equals("")){
                    cfDenom1 = DenomRappresentante.trim();
                }
            }
        }
        cfDenom1 = Utilita.controllaStringa(cfDenom1);

        Vector <String> vDenom1 = new Vector<String>();

        // la denominazione va a capo oltre i 39 caratteri
        if(cfDenom1.length() > 39) {
            vDenom1 = aggiustaDenom(cfDenom1, 39);
        } else {
            vDenom1.addElement(cfDenom1);
        }

        //codice carica e cf societa'
        String codiceCarica = "---";
        String cfSocieta = "---";
        if (!(source.substring(479,481)).trim().equals("") && !source.substring(479,481).trim().equals("0") && !source.substring(479,481).equals("00")){
            codiceCarica = source.substring(479,481);
        }
        if (!source.substring(481,492).trim().equals("") && !source.substring(481,492).trim().equals("0") && !source.substring(481,492).trim().equals("00000000000")){
            cfSocieta = source.substring(481,492);
        }

        v.addElement("Codice fiscale  : "+cf1);
        v.addElement(denom1+vDenom1.elementAt(0));
        if (vDenom1.size() > 1){
            v.addElement("  "+vDenom1.elementAt(1));
        }

        v.addElement("Codice carica   : " + codiceCarica);
        v.addElement("Codice fiscale societa' o ente dichiarante: " + cfSocieta);

        return v;
    }///fine getRappresentanteSostituto

    ///////////////////////////////////////////////////////////////////////////////
    ///////		RECUPERA AVVISI ERRORE SEGNALAZIONI CUR
    ///////////////////////////////////////////////////////////////////////////////
    public static Vector<String> getSegnal_CUR(String tipoChiamata, String recordR_Q) {
        // Only records whose code at 27 starts with "CUR" give lines: a type R record with "1" at
        // 446 gets the confirmation line, a type Q record the non-conformity line, and everything
        // else an empty vector.
        Vector<String> v = new Vector<String>();
        String elemento = recordR_Q;

        if(elemento.substring(27,30).startsWith("CUR")){
            if (elemento.substring(446,447).equals("1") && elemento.substring(17,18).equals("R")) {
                v.addElement("- Certificazione confermata");
            }
            if (elemento.substring(17,18).equals("Q")) {
                v.addElement("- Certificazione non conforme alle specifiche");
            }
        } /***fine if***/

        return v;
    }

    ////////////////////////////////////  recuperaOutputName /////////////////////////
    public static String recuperaOutputName(String iN_filepath_nomefileRel, String codeOperation) {
        // per il nome del file si considera da IN_ il nome del file senza estensione.
        String fileOrigine = FilenameUtils.getBaseName(iN_filepath_nomefileRel);

        // The name is the base file name without folder and extension, the operation code and a
        // 14-digit local timestamp to the second: "in/ABC.rel" with code "X" gives "ABC_X_", the
        // timestamp and ".pdf". Two calls with the same inputs in the same second give the same
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").
                format(new Date());

        String returnVal = fileOrigine + "_" + codeOperation + "_" + timeStamp + ".pdf";
        return returnVal.toString();
    }

    /**************************** AGGIUNGE UNA NUOVA PAGINA E TORNA LA CONTENT STREAM *************/
    public static PDPageContentStream addPage(PDDocument document, PDPage page) throws IOException{

        // Opens a content stream on page, lets Image.draws paint on it, then leaves the stream in
        // text mode with 12.5-point leading and the cursor 25 points from the left and 750 from
        // the bottom of the page. The caller writes its text lines, then must call endText and
        // close the stream before the document is saved.
        PDPageContentStream contentStream = new PDPageContentStream(document, page);

        Image img = new Image();
        img.draws(document, contentStream);

        contentStream.beginText();
        contentStream.setLeading(12.5f);
        contentStream.newLineAtOffset(25,750);
        return contentStream;
    } /***FINE FUNCTION***/

    // ------------------------------------------------------------------
    // Metodo che genera l'array di bytes
    // ------------------------------------------------------------------
    public static byte[] generaArrayBytes(Document documento) throws Exception{

        // Renders the layout Document into a PDFBox document, saves it into memory and closes it,
        // returning the PDF bytes; when render gives null, null is returned and nothing is saved.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        PDDocument document = documento.render();

        if(document != null){
            document.save(baos);
            document.close();
            byte[] bytes = baos.toByteArray();
            return bytes;
        } else{
            return null;
        }
    }/***fine metodo generaArrayBytes***/

    public static Vector<String> getTestoTRA(String recordP, String elemento, int cr, Integer tOp) {

        // Builds the text of a receipt record: the body lines come from formatTesto. Only on the
        // last record, where the progressive at 115-121 equals the total at 121-127, are a date
        // line and, for long type R records, a check code added. The default date and version come
        // from recordP, with the date at 46-54 stored as year, month and day.
        Vector<String> Testo = new Vector<String>();
        String giorno = "";
        String mese = "";
        String anno = "";
        String dataRicevuta = new String();
        String versione =  new String();

        String ProgRecordRicevuta = "";
        String TotRecordRicevuta = "";

        String source = recordP;

        giorno = source.substring(52,54);
        mese   = source.substring(50,52);
        anno   = source.substring(46,50);
        dataRicevuta = giorno+"/"+mese+"/"+anno;

        versione   = source.substring(66,68).trim();

        source = elemento;
        ProgRecordRicevuta = source.substring(115,121);
        TotRecordRicevuta = source.substring(121,127);

        Testo = formatTesto (source,tOp,"");

        // Example: progressive "000003" and total "000003" make this the last record; "000002"
        // would give only the body lines.
        if (ProgRecordRicevuta.equals(TotRecordRicevuta)){
            // A "1" at 137 prints a version line with the version at 138. Otherwise a non-blank,
            // non-zero date at 140 replaces the date from recordP and clears the version, unless
            // 138 holds a non-zero value. A blank or zero version prints "Li," and the date.
            if (source.substring(137,138).equals("1")){
                versione = (source.substring(138,140)).trim();
                Testo.addElement("");
                Testo.addElement(" Versione n. "+versione+" del "+dataRicevuta);
            } else {
                if ((!(source.substring(140,148).trim().equals("")))&& (!(source.substring(140,148).trim().equals("00000000")))) {
                    dataRicevuta = source.substring(146,148) + "/" + source.substring(144,146) + "/" + source.substring(140,144);
                    versione = "";
                    if (!(source.substring(138,140).trim().equals(""))&& (!(source.substring(138,140).trim().equals("00")))&&
                            (!(source.substring(138,140).trim().equals("0"))) ) {
                        versione = source.substring(138,140).trim();
                    }
                }
                if(versione.equals("") || versione.equals("00") || versione.equals("0")){
                    Testo.addElement("");
                    Testo.addElement(" Li, "+dataRicevuta);
                }
                else{
                    Testo.addElement("");
                    Testo.addElement(" Versione n. "+versione+" del "+dataRicevuta);
                }
            }

            String hashRicevuta = "";

            // The length test lets shorter records skip the check code without a substring
            // failure; the code is the 39 characters at 2000, trimmed.
            if (source.substring(17,18).equals("R") && source.length()>2000) {
                hashRicevuta = source.substring(2000,2039).trim();
                Testo.addElement(" Codice di riscontro della ricevuta: "+hashRicevuta);
            }
        }

        return Testo;

    }/***fine metodo getTestoTRA***/

    public static Vector<String> formatTesto (String recordR, Integer tipoOp, String testata){

        // Collects the free-text lines of a record when the flag at 114 is "1"; otherwise the
        // result is empty. Up to 23 lines of 80 characters are read from offset 160, each starting
        // with a type character. "F" ends the scan, "X" and "T" lines are not added, and any other
        // type adds the 79 characters after it. A "1" at 127 adds a leading blank line unless
        // tipoOp is 1.
        Vector<String> testo = new Vector<String>();
        //per gli avvisi di errore
        String rigaScarto = "";

        if (recordR.substring(114,115).equals("1")){

            if (tipoOp.intValue() != 1){
                if (recordR.substring(127,128).equals("1")){
                    testo.addElement("");
                }
            }
            int i = 160;

            // 23 lines of 80 characters fill offsets 160 to 2000, so a record without an "F" line
            // must be at least 2000 characters long.
            for (int s=0; s<23;s++){

                if (!(recordR.substring(i,i+1).equals("F"))){
                    rigaScarto = recordR.substring(i+1,i+80);
                    if (recordR.substring(i,i+1).equals("T")){
                        testata += rigaScarto+"\n";
                    }
                    else if (!(recordR.substring(i,i+1).equals("X"))){
                        testo.addElement(rigaScarto);
                    }
                    i = i + 80;
                } else {
                    // Setting s to 100 ends the for loop at its next test; i is not advanced.
                    s = 100;
                }
            } //fine for
            return testo;
        }
        return testo;

    }/***fine metodo formatTesto***/

    public static Vector<String> CreaStringaElencoScarti ( String source){

        // Builds list lines from the free text starting at 160, read in 80-character steps. "P"
        // and "X" lines add the 79 characters after the type. An "S" line is only remembered and
        // printed at the end, so with several only the last is used. Without any P or X line, the
        // first record (progressive "000001") gets a generated "Record da ... a ..." line, with
        // the code at 38 and the name at 54 when present.
        Vector<String> Testo = new Vector<String>();
        String riga = "";
        String testoLibero  = new String();
        int index =0;
        int indexS =0;
        boolean flagPresenzaP = false;
        boolean flagPresenzaS = false;

        testoLibero = source.substring(160);

        while (index < testoLibero.length()){
            // Gli identificativi P
            if (testoLibero.substring(index,index+1).equals("P")){
                riga= testoLibero.substring(index+1,index+80);
                Testo.addElement(riga);
                flagPresenzaP = true;
            }
            // Gestiamo l'esistenza della X
            if (testoLibero.substring(index,index+1).equals("X")){
                riga= testoLibero.substring(index+1,index+80);
                Testo.addElement(riga);
                flagPresenzaP = true;
            }

            // Gli identificativi S
            if (testoLibero.substring(index,index+1).equals("S")){
                flagPresenzaS = true;
                // indexS is an offset in source: index counts from 160, where testoLibero starts,
                // and the extra 1 skips the type character.
                indexS = index + 161;
            }
            index = index + 80;
        }// Fine while


        // Generiamo il testo per il primo record P solo se non sono presenti righe P o X.
        if(flagPresenzaP == false && source.substring(115,121).trim().equals("000001")) {

            if (source.substring(38,54).trim().equals("")){
                riga = "Record da " +  source.substring(18,27) + "  a  " + source.substring(128,137);
            }
            else{
                riga = "Record da " +  source.substring(18,27) + "  a  " + source.substring(128,137) + "     Codice Fiscale "+ source.substring(38,54);
            }

            Testo.addElement(riga);

            if (!(source.substring(54,114).trim().equals(""))){
                riga = "Denominazione: " +  source.substring(54,114);
                Testo.addElement(riga);
            }
        }

        // Generiamo il testo per il record S
        if (flagPresenzaS){

            riga= source.substring(indexS,indexS+80);
            Testo.addElement(riga);
        }
        return Testo;
    }/***fine CreaStringaElencoScarti***/

    public static Vector<String> CreaStringaRicFile ( String source, String headerRicevutaFile){

        // Collects free-text lines from offset 160 like formatTesto, but adds only lines whose
        // type character is a space. "F" stops the scan, "T" lines are not added, and other types
        // are skipped. The record must reach 2000 characters, since that substring is taken first.
        Vector<String> Testo = new Vector<String>();
        String riga = "";

        if (!(source.substring(160,2000).equals(""))){
            int i = 160;
            for(int s=0; s<23; s++){
                if (source.substring(i,i+1).equals(" ")){
                    riga= source.substring(i+1,i+80);
                    Testo.addElement(riga);
                }
                else if (source.substring(i,i+1).equals("T")){
                    headerRicevutaFile=headerRicevutaFile+source.substring(i+1,i+80)+"\n";
                }
                else if (source.substring(i,i+1).equals("F")){
                    s=100;
                }
                i = i + 80;
            }
            return Testo;
        }
        return Testo;
    }/***fine CreaStringaRicFile***/

    /**
     * Reads the count of rejected documents, six characters at 157 when the code at 27 is "DIN" in
     * any case, otherwise at 60. Any failure, including a blank or non-numeric field or a record
     * too short, returns 0.
     */
    public static Integer getDocNOK( String recordP) {

        Integer docNOK = new Integer(0);

        try
        {
            if (recordP.substring(27,30).equalsIgnoreCase("DIN")){
                docNOK = Integer.valueOf(recordP.substring(157,163).trim());
            } else {
                docNOK = Integer.valueOf(recordP.substring(60,66).trim());
            }
            return docNOK;
        }
        catch(Exception e)
        {
            return 0;
        }
    }/***fine getDocNOK***/

    /**
     * Reads the accepted count, at 151 for "DIN" and 54 otherwise; with no try block, a blank or
     * non-numeric field throws NumberFormatException to the caller.
     */
    public static Integer getDocOK( String recordP) {

        Integer docOK = new Integer(0);

        if (recordP.substring(27,30).equalsIgnoreCase("DIN")){
            docOK = Integer.valueOf(recordP.substring(151,157).trim());
        } else {
            docOK = Integer.valueOf(recordP.substring(54,60).trim());
        }
        return docOK;
    }/***fine getDocOK***/


    /**
     * Reads rejected documents for the list receipt: the non-"DIN" count is at 347, and any
     * failure gives 0.
     */
    public static Integer getDocNOKRicevutaElenco( String recordP) {

        Integer docNOK = new Integer(0);
        try{
            if (recordP.substring(27,30).equalsIgnoreCase("DIN")){
                docNOK = Integer.valueOf(recordP.substring(157,163).trim());
            } else {
                docNOK = Integer.valueOf(recordP.substring(347,353).trim());
            }
            return docNOK;
        }
        catch(Exception e)
        {
            return 0;
        }
    }/***fine getDocNOKRicevutaElenco***/

    /**
     * Reads accepted documents for the list receipt: the non-"DIN" count is at 341, and parse
     * errors reach the caller.
     */
    public static Integer getDocOKRicevutaElenco( String recordP) {

        Integer docOK = new Integer(0);

        if (recordP.substring(27,30).equalsIgnoreCase("DIN")){
            docOK = Integer.valueOf(recordP.substring(151,157).trim());
        } else {
            docOK = Integer.valueOf(recordP.substring(341,347).trim());
        }
        return docOK;
    }/***fine getDocOKRicevutaElenco***/

    /**
     * Builds summary lines from single-character fields between 2099 and 2179 and from the
     * caller's text quadri1. The sending type at 2149 and the case at 2178 print their value only
     * when it is "1" or "2", otherwise "---". Each yes/no box prints "SI" when its character is
     * "1" and "---" otherwise. The main group is followed by two more groups, each headed by an
     * optional 16-character code, at 2116 and 2132.
     */
    public static Vector<String> getRedazione770(String recordR_Q, String quadri1 ) {

        Vector<String> v = new Vector<String>();
        String lav_dip = "---";
        String lav_aut = "---";
        String alt_rit = "---";
        String capit = "---";
        String loc_bre = "---";

        String lav_dip_1 = "---";
        String lav_aut_1 = "---";
        String alt_rit_1 = "---";
        String capit_1 = "---";
        String loc_bre_1 = "---";
        String lav_dip_2 = "---";
        String lav_aut_2 = "---";
        String alt_rit_2 = "---";
        String capit_2 = "---";
        String loc_bre_2 = "---";

        Vector<String> vettoreRighe = new Vector<String>();
        vettoreRighe.removeAllElements();

        String tipol_inv = "---";
        if (recordR_Q.substring(2149,2150).equals("1") || recordR_Q.substring(2149,2150).equals("2")) {
            tipol_inv = recordR_Q.substring(2149,2150);
        }

        String tipologia = "Tipologia invio: "+tipol_inv;
        v.addElement(tipologia);

        String no_caselle = "---";
        if (recordR_Q.substring(2178,2179).equals("1") || recordR_Q.substring(2178,2179).equals("2")) {
            no_caselle = recordR_Q.substring(2178,2179);
        }

        String casiDiNonTrasm = "";
        casiDiNonTrasm = "Casi di non trasmissione dei quadri ST, SV e SX: "+no_caselle;
        v.addElement(casiDiNonTrasm);

        v.addElement("");
        v.addElement("QUADRI COMPILATI E RITENUTE OPERATE");

        // A quadri1 longer than 37 characters after trim is wrapped by contaCaratteri into several
        // "Caselle barrate" lines; a shorter one is printed as given, and an empty one prints
        // "---".
        if (!(quadri1.equals(""))){
            if(quadri1.trim().length() > 37) {
                vettoreRighe = contaCaratteri(quadri1.trim(), 37);
            }else {
                vettoreRighe.addElement(quadri1);
            }
        } else {vettoreRighe.addElement("---");}

        for(int i=0; i < vettoreRighe.size(); i++){
            if(vettoreRighe.size() > 0){
                v.addElement("Caselle barrate : "+vettoreRighe.elementAt(i).toString());
            }
            else{
                v.addElement("Caselle barrate : ---");
            }
        }

        if (recordR_Q.substring(2099,2100).trim().equals("1")) {
            lav_dip = "SI";
        }
        if (recordR_Q.substring(2100,2101).trim().equals("1")) {
            lav_aut = "SI";
        }
        if (recordR_Q.substring(2101,2102).trim().equals("1")) {
            alt_rit = "SI";
        }
        if (recordR_Q.substring(2103,2104).trim().equals("1")) {
            capit = "SI";
        }
        if (recordR_Q.substring(2104,2105).trim().equals("1")) {
            loc_bre = "SI";
        }

        v.addElement("Dipendente     : "+lav_dip+"   "+"Autonomo       : "+lav_aut+"   "+"Capitali :"+capit);
        v.addElement("Locazioni brevi: "+loc_bre+"   "+"Altre ritenute : "+alt_rit);


        v.addElement("");
        v.addElement("GESTIONE SEPARATA");
        String cod_fisc_inc_1 = "---";
        // The codes at 2116 and 2132 are printed untrimmed whenever they are not blank.
        if ((recordR_Q.substring(2116,2132).trim() !=null) && !recordR_Q.substring(2116,2132).trim().equals("")) {
            cod_fisc_inc_1 = recordR_Q.substring(2116,2132);
        }
        v.addElement("Codice fiscale altro incaricato: " +cod_fisc_inc_1);

        if (recordR_Q.substring(2105,2106).trim().equals("1")) {
            lav_dip_1 = "SI";
        }
        if (recordR_Q.substring(2106,2107).trim().equals("1")) {
            lav_aut_1 = "SI";
        }
        if (recordR_Q.substring(2107,2108).trim().equals("1")) {
            alt_rit_1 = "SI";
        }
        if (recordR_Q.substring(2108,2109).trim().equals("1")) {
            capit_1 = "SI";
        }
        if (recordR_Q.substring(2109,2110).trim().equals("1")) {
            loc_bre_1 = "SI";
        }

        v.addElement("  Dipendente     : "+lav_dip_1+"   "+"Autonomo       : "+lav_aut_1+"   "+"Capitali :"+capit_1);
        v.addElement("  Locazioni brevi: "+loc_bre_1+"   "+"Altre ritenute : "+alt_rit_1);

        String cod_fisc_inc_2 = "---";
        if ((recordR_Q.substring(2132,2148).trim() !=null) && !recordR_Q.substring(2132,2148).trim().equals("")) {
            cod_fisc_inc_2 = recordR_Q.substring(2132,2148);
        }
        v.addElement("Codice fiscale altro incaricato: " +cod_fisc_inc_2);

        if (recordR_Q.substring(2110,2111).trim().equals("1")) {
            lav_dip_2 = "SI";
        }
        if (recordR_Q.substring(2111,2112).trim().equals("1")) {
            lav_aut_2 = "SI";
        }
        if (recordR_Q.substring(2112,2113).trim().equals("1")) {
            alt_rit_2 = "SI";
        }
        if (recordR_Q.substring(2113,2114).trim().equals("1")) {
            capit_2 = "SI";
        }
        if (recordR_Q.substring(2114,2115).trim().equals("1")) {
            loc_bre_2 = "SI";
        }

        v.addElement("  Dipendente     : "+lav_dip_2+"   "+"Autonomo       : "+lav_aut_2+"   "+"Capitali :"+capit_2);
        v.addElement("  Locazioni brevi: "+loc_bre_2+"   "+"Altre ritenute : "+alt_rit_2);

        return v;
    }/*** fine getRedazione770 ***/


    /**
     * Produces the closing date line of a record. The date (46-54, year, month, day) and the
     * version (66-68) are read only when the progressive at 115 is "000001". The line is added
     * only when the progressive equals the total at 121, so a single-record receipt gets both. A
     * blank or zero version prints "Li," and the date; any other prints "Versione n." with the
     * date.
     */
    public static Vector<String> getAnnoEVersione(String source) {

        Vector<String> Testo = new Vector<String>();
        String ggp = "";
        String mmp = "";
        String aap = "";
        String dataRicezione ="";
        String versione = "";

        if ((source.substring(115,121)).equals("000001")) { //primo record P
            //dati del protocollo
            ggp = source.substring(52,54);
            mmp = source.substring(50,52);
            aap = source.substring(46,50);
            dataRicezione = ggp+"/"+mmp+"/"+aap;
            versione = (source.substring(66,68)).trim();
        } /***fine if***/

        if ((source.substring(115,121)).equals(source.substring(121,127))) {
            // stampa l'anno solo se il record P che stiamo analizzando e' l'ultimo
            if (versione.equals("") || versione.equals("00") || versione.equals("0")){
                Testo.addElement("");
                Testo.addElement(" Li, "+dataRicezione);
            } else {
                Testo.addElement("");
                Testo.addElement(" Versione n. "+versione+" del "+dataRicezione);
            }
        }

        return Testo;
    }

    // ----------------------------------------------
    // metodo che crea il documento con la prima pagina
    // e il logo
    // ----------------------------------------------

    public static Document addPage() throws Exception{

        // Creo un nuovo documento con i margini.
        PageFormat a4_portrait = PageFormat.with().margins(50, 50, 40, 60).build();
        // Creates the document with the margins given to the builder, puts the centred
        // Image.getImageEntrate element and 10 points of space at the top, and registers the
        // listener from RenderListenerPDF. Further pages are added with addNewPage or
        // addNewPageRicevuteTesto.
        Document document = new Document(a4_portrait);

        //Disegno il logo
        document.add(Image.getImageEntrate(), new VerticalLayoutHint(Alignment.Center));

        //add space after logo
        document.add(new VerticalSpacer(10));

        // add del listener di rendering
        document.addRenderListener(RenderListenerPDF.RenderListenerPDF());

        return document;
    }

    // ----------------------------------------------
    // metodo che mi aggiunge una pagina al documento
    // ----------------------------------------------
    public static void addNewPage(Document document) throws Exception{

        //nuova pagina
        document.add(ControlElement.NEWPAGE);

        // A VerticalLayout is added right after the page break and before the image, so the image
        // and spacer that follow are placed with that layout on the new page.
        document.add(new VerticalLayout());

        //Disegno il logo
        document.add(Image.getImageEntrate() , new VerticalLayoutHint(Alignment.Center));

        //add space after logo
        document.add(new VerticalSpacer(10));
    }

    public static void addNewPageRicevuteTesto(Document document, String siglaFornitura, String tipoChiamata, String testoModello) throws Exception{

        //nuova pagina
        document.add(ControlElement.NEWPAGE);

        //Disegno il logo
        document.add(Image.getImageEntrate(), new VerticalLayoutHint(Alignment.Center));
        // add space
        document.add(new VerticalSpacer(5));
        // After the page break and image, writes the heading text Testata returns for tipoChiamata
        // through Header.writeTestata. It then adds a model shape: the one for siglaFornitura when
        // that is given and testoModello is null, otherwise the one for testoModello, which is
        // passed on even when null.
        Testata testata = new Testata();
        Header header = new Header();
        header.writeTestata(testata.get(tipoChiamata), document);

        //vespacer
        document.add(new VerticalSpacer(10));

        if (siglaFornitura != null && testoModello == null){

            document.add(new VerticalSpacer(10));

            document.add(ShapeModel.getShapeModelloTrascodificateTesto(siglaFornitura));

        } else {
            document.add(new VerticalSpacer(10));

            document.add(ShapeModel.getShapeTesto(testoModello));
        }
        document.add(new VerticalSpacer(10));
    }

    /***
     * Il metodo sostituisce ogni carattere '<' e i tre caratteri successivi (es. il tag <br>) con quattro spazi
     * @param frase
     * @return String
     */
    public static String convertiBr(String frase){
        // Replaces each '<' and the three characters after it with four spaces, so "A<br>B"
        // becomes "A    B" with the same length. A '<' among the last three characters ends the
        // loop after its four spaces.
        String frasenew = "", riferimento = "<", Denomapp = "";
        char ciarRif = riferimento.charAt(0);

        for (int q=0; q < frase.length(); q++){
            if (frase.charAt(q) == ciarRif){
                Denomapp += "    ";
                // Adding 3 here, plus the loop's own q++, skips the '<' and the three characters
                // after it.
                q = q + 3;
            } else {
                Denomapp += frase.charAt(q);
            }
        } /***fine ciclo***/
        frasenew = Denomapp;
        return frasenew;
    } /***fine convertiBr***/

    /**
     *  Il metodo sostituisce con ? il punto centrale (U+00B7), lo spazio non separabile (U+00A0)
     *  e i caratteri di codice 127 e 144, non mappati nello standard WINANSI,
     *  che creano problemi nella costruzione del pdf
     * @param lista
     * @return
     */
    public static List<String> replaceCaratteriSpeciali(List<String> lista){

        // Runs the single-string replacement on each element and stores the result back with set,
        // so the list passed in is changed and also returned; it must therefore support set.
        String s = new String();

        for(int i=0; i < lista.size(); i++){
            s = replaceCaratteriSpeciali(lista.get(i));
            lista.set(i, s);
        }

        return lista;
    }

    /**
     *  Il metodo sostituisce con ? il punto centrale (U+00B7), lo spazio non separabile (U+00A0)
     *  e i caratteri di codice 127 e 144, non mappati nello standard WINANSI,
     *  che creano problemi nella costruzione del pdf
     * @param stringa
     * @return
     */
    public static String replaceCaratteriSpeciali(String stringa){

        String stringaPulita = new String();
        // replaceAll takes a regular expression, but none of these four characters is special
        // there, so each occurrence is replaced literally by one "?".
        stringaPulita = stringa.replaceAll("\u00b7", "?");
        stringaPulita = stringaPulita.replaceAll("\u00a0", "?");
        stringaPulita = stringaPulita.replaceAll("\u007f", "?");
        stringaPulita = stringaPulita.replaceAll("\u0090", "?");
        return stringaPulita;
    }

    /**
     *  Il metodo legge l'intero file e lo carica in una List<String>
     *  sostituendo eventuali caratteri speciali
     * @param IN_filepath_nomefileRel
     * @return
     */
    public static List<String> leggiFile(String IN_filepath_nomefileRel) throws IOException{

        // Reads every line with FileUtils.readLines, which uses the platform default charset, and
        // cleans them with replaceCaratteriSpeciali. A null or empty path returns null rather than
        // an empty list; an IOException is printed and rethrown to the caller.
        File file = null;
        List<String> al = null;

        if(IN_filepath_nomefileRel != null && !IN_filepath_nomefileRel.equals("")){
            file = new File(IN_filepath_nomefileRel);

            try {
                al = FileUtils.readLines(file);
                al = replaceCaratteriSpeciali(al);
            } catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
        return al;
    }

    public static boolean isValidYear(String year){

        // Parses year as an int and accepts 17 or more, so "16" gives false and "18" true. A null
        // or empty year gives false without parsing, while a non-numeric one throws
        // NumberFormatException.
        boolean result = false;
        int anno;

        if(StringUtils.isNotEmpty(year)){
            anno = Integer.parseInt(year);
            if (anno >= 17) {
                result = true;
            }
        }

        return result;
    }


    public static void generateFile(String fileResult, byte[] bytes)
            throws Exception {
        // Creates the file at fileResult, or overwrites it, and writes all the bytes.
        FileOutputStream fos = new FileOutputStream(fileResult);
        fos.write(bytes);
        fos.close();

    }

    public static String removeNOTWinAnsiEncoding(String testo){
        // Replaces every character that WinAnsiEncoding.INSTANCE.contains rejects with a space, so
        // the text keeps its length and fixed positions in it stay valid.
        String result = "";

        StringBuilder b = new StringBuilder();
        for (int i=0; i<testo.length(); i++){

            if(WinAnsiEncoding.INSTANCE.contains(testo.charAt(i))){
                b.append(testo.charAt(i));
            }else{
                b.append(" ");
            }
        }
        result = b.toString();

        return result;
    }

    public static List<String> removeNOTWinAnsiEncodingFromList(List<String> list){
        // Applies removeNOTWinAnsiEncoding to each element into a new list, leaving the input
        // untouched; a null list gives an empty list.
        List<String> listRs = new ArrayList<String>();
        String contents = "";
        if(list != null){
            for (int i=0; i<list.size(); i++){
                contents = list.get(i);
                contents = removeNOTWinAnsiEncoding(contents);
                listRs.add(i, contents);
            }
        }else{
            return listRs;
        }

        return listRs;
    }

    public static boolean isSequenceOfZero(String s) {

        // With Commons Lang StringUtils.containsOnly, "000" is true, "" is also true, and null is
        // false.
        if (StringUtils.containsOnly(s, "0")) {
            return true;
        }

        return false;
    }

    public static String getDenominazioneFromCF(String cf) {

        // A trimmed code made only of digits gets the company-name label, anything else the person
        // label; with Commons Lang 2 an empty code counts as numeric, and cf must not be null.
        String denomCF = "";

        if (StringUtils.isNumeric(cf.trim())) {
            denomCF = "denominazione: ";
        } else {
            denomCF = "cognome e nome: ";
        }

        return denomCF;
    }

    public static  List<List<String>> getListaPerCodiceSostitutoDiRecordRQ(List<String> recordR_Q_S_List){

        // Splits a list of records into runs of consecutive records that share the trimmed
        // getContr_CF_CUR value, keeping their order. The first record always opens the first run,
        // whatever its type; later records are placed only if they are of type R or Q. Equal
        // values that are not adjacent form separate runs. Example: R(A), Q(A), R(B) gives [[R(A),
        // Q(A)], [R(B)]]. The list must not be empty, since element 0 is read at once.
        List<List<String>> result = new ArrayList<List<String>>();
        RecordRQ recordRQ = new RecordRQ(recordR_Q_S_List.get(0));
        List<String> listaRecordRQPerSostituto = new ArrayList<String>();
        String cfContributoIniz = recordRQ.getContr_CF_CUR().trim();
        listaRecordRQPerSostituto.add(recordR_Q_S_List.get(0));
        // The open run is stored when i reaches the last index, even if that last record was
        // skipped for its type, so no run is lost.
        int i = 1;
        if(i < recordR_Q_S_List.size()){
            for(; i < recordR_Q_S_List.size(); i++){
                recordRQ = new RecordRQ(recordR_Q_S_List.get(i));
                if(recordRQ.getRecordR_Q_string().substring(17, 18).equals("R") || recordRQ.getRecordR_Q_string().substring(17, 18).equals("Q")){
                    String cfContributoConfronto = recordRQ.getContr_CF_CUR().trim();
                    if(cfContributoConfronto.equals(cfContributoIniz)){

                        // aggiungo il record alla lista dello stesso sostituto
                        listaRecordRQPerSostituto.add(recordRQ.getRecordR_Q_string());
                    }else{
                        // The finished run is stored before a new one starts with the record that
                        // broke the sequence.
                        result.add(listaRecordRQPerSostituto);
                        // riazzero l'id del sostituto con quello del nuovo contribuente
                        cfContributoIniz = cfContributoConfronto;
                        //ri-azzero la lista del sostituto
                        listaRecordRQPerSostituto = new ArrayList<String>();
                        // aggiungo il record RQ, che e' del nuovo sostituto, alla nuova lista dei record RQ
                        listaRecordRQPerSostituto.add(recordRQ.getRecordR_Q_string());
                    }
                }

                // controllo sul fatto che ho superato l'ultimo record di quel sostituto
                if(i == (recordR_Q_S_List.size() - 1)){
                    // aggiungo la lista alla lista di liste
                    result.add(listaRecordRQPerSostituto);
                }
            }
        }else{
            // A one-element list skips the loop and returns a single run holding that record.
            result.add(listaRecordRQPerSostituto);
        }

        return result;
    }

}
