/*
 * Builds a copy of an encrypted document with a 10-byte identification header in front of it.
 * scriviHeaderNew reads the whole encrypted file into memory and assembles the header from the
 * document's supply code plus five one-character fields set by the signature, certificate and test
 * flags. It then writes header and content to the document's header path.
 */
package it.talvalix.telematici.multifile.utility;

import it.talvalix.telematici.multifile.autentica.DocumentToBeAuthenticated;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class ScriviHeader {

    /**
     * scriviHeaderNew copia i dati del file da trasmettere 
     * aggiungendo un header di 10 bytes
     * 
     * @param doc
     * @param isCert4096 
     * @param isTrasmissioneSperimentale
     * @throws Exception
     */
        public void scriviHeaderNew(DocumentToBeAuthenticated doc, boolean isCert4096, boolean isTrasmissioneSperimentale) throws Exception
        {
            File dummy = new File(doc.getPathFileNameEncrypted());
            // The content is read into a single buffer sized from the file length.
            int             size = (int)dummy.length();            
            byte            temp[] = new byte[size];
            
            //Leggo il contenuto del file da trasmettere
            RandomAccessFile source = new RandomAccessFile(doc.getPathFileNameEncrypted(),"r");
            source.read(temp);
            
            //Creazione blocco per header
            byte[] temp2 = new byte[size+10];
            String campoIdent="";
            String campoTest = "*";
            String campo2 = "*";
            String campo3 = "*";
            String campoFirma = "*";
            String campoServizio = "N";
            if(doc.isSigned())
            	campoFirma = "F";
            if(isCert4096) {
            	campoServizio = "A";
            }
            if(isTrasmissioneSperimentale)
            	campoTest = "T";
            
            // Example: code XXXXX, signed, 4096 certificate and test transmission give XXXXXT**FA.
            // With all three flags false, the same code gives XXXXX****N.
            campoIdent = doc.getCodiceFornitura()+campoTest+campo2+campo3+campoFirma+campoServizio;

            // Only the first 10 bytes are copied, so the code must supply at least five bytes; a
            // shorter one leaves d under 10 bytes and the loop throws. getBytes uses the platform
            // default charset.
            byte [] d = campoIdent.getBytes();
            for(int i=0 ;i<10;i++)
            	temp2[i] = d[i];
            
            //Copia contenuto file da inviare
        	for (int i=0; i<size; i++) {
            	temp2[i+10] = temp[i];
            }

        	String nomeFileOut = doc.getPathFileNameEncryptedHeader();
        	
            // An existing output file is overwritten.
            FileOutputStream fout = new FileOutputStream(nomeFileOut);
            fout.write(temp2, 0, size+10);
            fout.close();
            source.close();
    }
}
