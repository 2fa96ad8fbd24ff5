/*
 * Stand-in of it.finanze.entrate.crypto.telem.verifica.RisultatiVerifica of the Agenzia delle Entrate's Entratel
 * crypto library (not to be had). Written from the calls of Crypto: the outcome of the verification of one signer.
 */
package it.finanze.entrate.crypto.telem.verifica;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

public class RisultatiVerifica {

	private final X509Certificate signerCert;
	private final String verificaRispettoA;
	private final VerifyChecks verifyChecks;

	RisultatiVerifica(X509Certificate signerCert, String verificaRispettoA, VerifyChecks verifyChecks) {
		this.signerCert = signerCert;
		this.verificaRispettoA = verificaRispettoA;
		this.verifyChecks = verifyChecks;
	}

	public X509Certificate getSignerCert() {
		return signerCert;
	}

	public String getSignerDN() {
		return signerCert.getSubjectX500Principal().toString();
	}

	public String getIssuerDN() {
		return signerCert.getIssuerX500Principal().toString();
	}

	/**
	 * Codice fiscale del firmatario: dal SERIALNUMBER (quanto segue il primo '-' o ':'), altrimenti dal CN
	 * "codicefiscale-sede".
	 */
	public String getSignerCF() {
		String sn = valore(BCStyle.SERIALNUMBER);
		if (sn != null) {
			int i = sn.indexOf('-') != -1 ? sn.indexOf('-') : sn.indexOf(':');
			return sn.substring(i + 1);
		}
		String cn = valore(BCStyle.CN);
		if (cn == null) {
			return "";
		}
		return cn.indexOf('-') != -1 ? cn.substring(0, cn.indexOf('-')) : cn;
	}

	private String valore(ASN1ObjectIdentifier tipo) {
		RDN[] rdn = X500Name.getInstance(signerCert.getSubjectX500Principal().getEncoded()).getRDNs(tipo);
		return rdn.length == 0 ? null : IETFUtils.valueToString(rdn[0].getFirst().getValue());
	}

	public String getSerialCert() {
		return signerCert.getSerialNumber().toString(16).toUpperCase();
	}

	public String getTipoCertificato() {
		return signerCert.getType() + " v" + signerCert.getVersion();
	}

	/** Data e ora della verifica. */
	public String getVerificaRispettoA() {
		return verificaRispettoA;
	}

	public String getSignerEndValidity() {
		return new SimpleDateFormat("dd/MM/yyyy").format(signerCert.getNotAfter());
	}

	public VerifyChecks getVerifyChecks() {
		return verifyChecks;
	}
}
