/*
 * Reads fixed character ranges of the record string held by the parent class to produce receipt
 * text. getProtocollo returns one caption line combining the protocol, an optional progressive
 * number and a DD/MM/20YY date. getVisto returns four labelled lines holding tax codes and an
 * exemption flag. Both methods need the record to be long enough for every range they slice, or
 * substring throws.
 */
package it.talvalix.telematico.entrate.ricevute.pdf19;

import java.util.Vector;

public class RecordRQ extends it.talvalix.telematico.entrate.ricevute.RecordRQ {
			
	public RecordRQ(String recordR_Q_String)
	{		
		super(recordR_Q_String);		
	}
	
	
	public String getProtocollo(String tipoRicevuta) {
        
        String rigaProt = "";
        String Protocollo = recordRQ_string.substring(0, 17);
        String Progressivo = recordRQ_string.substring(32, 38);
        String dataPres = "";
            
            // The first six protocol characters, read as YYMMDD, become DD/MM/20YY.
            dataPres = Protocollo.substring(4, 6) + "/" + Protocollo.substring(2, 4) + "/20" + Protocollo.substring(0, 2);
                    
            // Records without 'R' or 'Q' at position 17 yield just the protocol.
            if (recordRQ_string.substring(17, 18).equals("R") || recordRQ_string.substring(17, 18).equals("Q")) 
            {
                // INP at characters 27 to 29 moves the flag check to position 54; otherwise it is
                // read at 604. Flag 2, 3 or 4 gives 'trasmessa' and anything else gives
                // 'presentata', while 'Q' drops the progressive number.
                if (recordRQ_string.substring(27, 30).toUpperCase().startsWith("INP")) 
                {
                    if (recordRQ_string.substring(54, 55).trim().equals("2") || recordRQ_string.substring(54, 55).trim().equals("3") || recordRQ_string.substring(54, 55).trim().equals("4"))
                    {
                    	if(recordRQ_string.substring(17, 18).equals("Q"))
                    		rigaProt = Protocollo + "  " + tipoRicevuta + " trasmessa il " + dataPres;
                    	else
                    		rigaProt = Protocollo + " - " + Progressivo + "  " + tipoRicevuta + " trasmessa il " + dataPres;	
                    }
                    else {
                    	if(recordRQ_string.substring(17, 18).equals("Q"))
                        	rigaProt = Protocollo + "  " + tipoRicevuta + " presentata il " + dataPres;
                    	else
                    		rigaProt = Protocollo + " - " + Progressivo + "  " + tipoRicevuta + " presentata il " + dataPres;
                    	
                    }                            
                } else {
                    if (recordRQ_string.substring(604, 605).trim().equals("2") || recordRQ_string.substring(604, 605).trim().equals("3") || recordRQ_string.substring(604, 605).trim().equals("4"))
                    {
                    	if(recordRQ_string.substring(17, 18).equals("Q"))
                    		rigaProt = Protocollo + "  " + tipoRicevuta + " trasmessa il " + dataPres;
                    	else
                    		rigaProt = Protocollo + " - " + Progressivo + "  " + tipoRicevuta + " trasmessa il " + dataPres;	
                    }                            
                    else {
                    	if(recordRQ_string.substring(17, 18).equals("Q"))
                    		rigaProt = Protocollo + "  " + tipoRicevuta + " presentata il " + dataPres;
                    	else
                    		rigaProt = Protocollo + " - " + Progressivo + "  " + tipoRicevuta + " presentata il " + dataPres;
                    	
                    }
                }
            } else {
            	
            	rigaProt = Protocollo;
            }
            
        return rigaProt;
    }
	
	
    @Override
    public Vector<String> getVisto()
    {
        // Every field defaults to '---', which is what gets printed when no usable value is found.
        String CFVisto = "---";
        String CFCaf = "---";
        String CFProf = "---";
        String CFRespCaf = "---";
        String CFEsonero = "---";
        
        // Characters 292 to 307 count as empty when they are blank, sixteen zeros or a single 0.
        if(!(recordRQ_string.substring(292, 308)).trim().equals("")
        		&& !(recordRQ_string.substring(292, 308)).trim().equals("0000000000000000") && !(recordRQ_string.substring(292, 308)).trim().equals("0"))
        	CFVisto = recordRQ_string.substring(292, 308).trim();
        
        // Characters 308 to 318 are checked the same way, with eleven zeros as the empty pattern.
        if(!(recordRQ_string.substring(308, 319)).trim().equals("")
        		&& !(recordRQ_string.substring(308, 319)).trim().equals("00000000000") && !(recordRQ_string.substring(308, 319)).trim().equals("0"))
        	CFCaf = recordRQ_string.substring(308, 319).trim();        	 
            
       Vector<String> v = new Vector<String>();
            
       // The single code read at 292 is shown either as the CAF responsible or as the
       // professional, never both. When a CAF code is present the professional line stays '---';
       // otherwise the responsible line does.
       if (!(CFCaf.trim().equals("---")))
    	   CFRespCaf = CFVisto;
       else
    	   CFProf = CFVisto;

       v.addElement("Codice fiscale responsabile C.A.F.: " + CFRespCaf);
       v.addElement("Codice fiscale C.A.F.: " + CFCaf);
       v.addElement("Codice fiscale professionista     : " + CFProf);
            
       // Reading position 2074 needs a record of at least 2075 characters. Only '1' maps to SI;
       // anything else, including a blank, maps to NO.
       CFEsonero = recordRQ_string.substring(2074, 2075);
            
       if (!(CFEsonero.equals("1"))) 
    	   CFEsonero = "NO";
       else	   
    	   CFEsonero="SI";
       
       v.addElement("Esonero dall'apposizione del visto di conformita'  :" + CFEsonero);
            
       return v;
    }
}
