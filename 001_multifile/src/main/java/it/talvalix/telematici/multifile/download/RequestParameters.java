/*
 * Turns a request file into the query string for a download call. The constructor reads and
 * validates the Request and keeps the file path. get assembles the parameters from that request
 * and from the web user's pin code.
 */
package it.talvalix.telematici.multifile.download;

import it.talvalix.telematici.multifile.invio.WebUser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.lang.StringUtils;

public class RequestParameters {
	
	private Request request;
	private WebUser webUser;
	private Path fileFullName;
	
	
	public RequestParameters(final String requestFileFullName, WebUser webUser) throws FileNotFoundException, IOException {
		
	  // The request is read and checked with RequestType.isValid before the path or user is
	  // stored, so a rejected type throws IllegalArgumentException naming the file.
	  request = Request.read(requestFileFullName);
	  if (!RequestType.isValid(request.getTipoRichiesta())) {
	    throw new IllegalArgumentException("Errore per il file " + requestFileFullName + ": tipo richiesta non valida");
	  }
	  fileFullName = Paths.get(requestFileFullName);
	  this.webUser = webUser;
	  
	}
	
	public String get() throws IOException {
	  
	  String param;
	
	  // Only the file name, not its folder, is sent as nomeFile, giving for example
	  // "?pincode=P&tipoOperazione=T&nomeFile=req.txt" before the optional parts.
	  param = "?pincode=" + webUser.getPinCode() 
	     + "&tipoOperazione=" + request.getTipoRichiesta() 
	     + "&nomeFile=" + fileFullName.getFileName();

	  // userSede is sent only together with a non-empty getCodiceFiscaleIncaricante value.
	  if (StringUtils.isNotEmpty(request.getCodiceFiscaleIncaricante())) {
	    
	    param += "&userCF=" + request.getCodiceFiscaleIncaricante() 
	       + "&userSede=" + request.getSedeIncaricante();
	  }

	  // Exactly one of the two selectors is appended: the protocol number for protocol-type
	  // requests, otherwise the data_da and data_a pair.
	  if (RequestType.isByProtocol(request.getTipoRichiesta())) {
	  
	    // Richieste per numero di Protocollo
	    param += "&numeroProtocollo=" + request.getNumeroProtocollo();
	  }
	  else {

	    // Richieste per intervallo date
	    param += "&data_da=" + request.getData_da()
	       +  "&data_a=" + request.getData_a();
	  }

	  if (StringUtils.isNotEmpty(request.getCodForn())) {
	    param += "&codForn=" + request.getCodForn();
	  }

	  if (StringUtils.isNotEmpty(request.getStatoLettura())) {
	    param += "&statoLettura=" + request.getStatoLettura();
	  }
	  
	  return param;
	}
	
	public Path getFileFullName() {
		
		return fileFullName;
	}

}
