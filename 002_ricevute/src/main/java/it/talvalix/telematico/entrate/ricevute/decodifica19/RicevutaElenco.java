/*
 * Turns one P record and its list of R/Q records into the first part of a printable receipt,
 * returned as a Ricevuta. If the first three characters of the supply code are "CUR", it builds a
 * sequence of sections: sender summary, communication flags, withholding agent, representative,
 * signature, commitment, an optional CT section and a list of certifications; any other code
 * yields a single list of accepted and rejected documents. Each section is stored in
 * ricevutaParte1.sezioni under a fixed key. Values are read from fixed character positions in the
 * records, so records shorter than those positions throw StringIndexOutOfBoundsException.
 */
package it.talvalix.telematico.entrate.ricevute.decodifica19;

import finanze.IDTE.generale2019.BaseTelem;

import it.talvalix.telematico.entrate.ricevute.CallType;
import it.talvalix.telematico.entrate.ricevute.RecordP;
import it.talvalix.telematico.entrate.ricevute.RecordRQ;
import it.talvalix.telematico.entrate.ricevute.RicevutaParte1;
import it.talvalix.telematico.entrate.ricevute.SezioneParte1;
import it.talvalix.telematico.entrate.ricevute.Testata;
import it.talvalix.telematico.entrate.ricevute.util.Utilita;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class RicevutaElenco extends RicevutaTipo {

	/**
	 * Needs a non-empty recordR_Q, because the first record is always read. Sets the inherited
	 * recP field, and on either path overwrites the inherited recR_Q field once per record, so it
	 * holds the last record on return.
	 */
	public Ricevuta get(RecordP recordP, List<String> recordR_Q) throws Exception {

		// Writes a static field shared by every user of BaseTelem, before any record is parsed.
		BaseTelem.currentSystem = 4;

		Vector<String> vDenom = new Vector<String>();
		this.recP = recordP;
		
		RicevutaParte1 ricevutaParte1 = new RicevutaParte1();
		String recordP_string = recP.getRecordP_string();
		// Local copy of the first R/Q record; it hides the inherited recR_Q field, which is
		// written separately through this.recR_Q in the loops.
		RecordRQ recR_Q = new RecordRQ(recordR_Q.get(0));

		if (!recordP.getCodiceFornitura().substring(0,3).equals("CUR"))
		{

			// The header is added only for Entratel call types and is built from the first R/Q
			// record.
			if(CallType.isEntratel(tipoChiamata)){

				Testata testata = new Testata(recR_Q);
				ricevutaParte1.setTestata(testata.get(tipoChiamata));
			}

			SezioneParte1 sezElenco = new SezioneParte1();
			sezElenco.titolo.add("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI");

			String denom = "";

			// riga vuota
			sezElenco.addRiga("","");

			sezElenco.addRiga("PROTOCOLLO DI RICEZIONE : ",recordP_string.substring(0,17));

			String tipoDoc = "";
			String nome_file = "";
			// DIN supplies keep the file name at 243-293 without trimming; all others read 523-553
			// and trim it.
			if (recordP.getSiglaFornitura().equalsIgnoreCase("DIN"))
				nome_file = recordP_string.substring(243, 293);
			else
				nome_file = recordP_string.substring(523, 553).trim();

			sezElenco.addRiga("NOME DEL FILE : ",nome_file);


			String codFornitura = recordP.getCodiceFornitura().substring(0, 3);

			// A code matching no branch leaves tipoDoc empty, so the row prints with a blank
			// value.
			if (StringUtils.equalsIgnoreCase(codFornitura, "IRA"))
				tipoDoc = "IRAP/2019";
			else if(StringUtils.equalsIgnoreCase(codFornitura, "770"))
				tipoDoc = "770/2019";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "730"))
				tipoDoc = "730/2019";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "IVA"))
				tipoDoc = "IVA/2019";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "RNC"))
				tipoDoc = "Redditi/2019 Enti non commerciali ed equiparati";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "RPF"))
				tipoDoc = "Redditi/2019 Persone Fisiche";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "CNM"))
				tipoDoc = "CNM/2019";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "73C"))
				tipoDoc = "Comunicazione dati rettificati CAF o professionisti 2019";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "RSC"))
				tipoDoc = "Redditi/2019 Societa' di capitali enti commerciali ed equiparati";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "RSP"))
				tipoDoc = "Redditi/2019 Societa' di persone ed equiparate";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "SCE")||StringUtils.equalsIgnoreCase(codFornitura, "SCS"))
				tipoDoc = "Scelta dell'8 per mille e del 5 per mille 2019";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "RSC"))
				tipoDoc =  "REDDITI 2019 SOCIETA' DI CAPITALI";

			else if(StringUtils.equalsIgnoreCase(codFornitura, "DIN"))
				tipoDoc = "Comunicazione di diniego mod.730-4 2019";

			sezElenco.addRiga("TIPO DI DOCUMENTO : ",tipoDoc);

			// conteggio documenti

			Integer docOK = Utilita.getDocOKRicevutaElenco(recordP_string);
			Integer docNOK = Utilita.getDocNOKRicevutaElenco(recordP_string);


			String docOK_S = String.valueOf(docOK);
			String docNOK_S = String.valueOf(docNOK);

			// The aligned count is cut to its first six characters; if the helper returns fewer
			// than six, substring throws.
			sezElenco.addRiga("DOCUMENTI ACQUISITI : ",Utilita.allineaImportoDichiarazioni(docOK_S.trim(), 6).substring(0,6));
			sezElenco.addRiga("DOCUMENTI SCARTATI  : ", Utilita.allineaImportoDichiarazioni(docNOK_S.trim(), 6).substring(0,6));

			// riga vuota
			sezElenco.addRiga("","");
			sezElenco.addRiga("Esito      Protocollo documenti   Codice fiscale       Denominazione","");


			for(int i=0;i<recordR_Q.size();i++){
				this.recR_Q = new RecordRQ(recordR_Q.get(i));
				String protDoc = " ---- ";
				String esito = "scartato ";
				String codFisc = "";
				// Character 17 equal to "R" marks an acquired document; any other value leaves the
				// row as rejected with the dashed protocol.
				if (recordR_Q.get(i).substring(17, 18).equals("R"))
				{
					esito = "acquisito";}
				if (recordR_Q.get(i).substring(17, 18).equals("R"))
				{
					// DIN records place the document protocol three characters earlier (29-35
					// instead of 32-38) and the tax code one later (39-55 instead of 38-54).
					if (recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN")){
						protDoc = recordR_Q.get(i).substring(29, 35);
					}
					else
					{
						protDoc = recordR_Q.get(i).substring(32, 38);
					}
				}

				if (recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN")){
					codFisc = recordR_Q.get(i).substring(39, 55);
				}
				else {
					codFisc = recordR_Q.get(i).substring(38, 54);
				}


				denom = this.recR_Q.getContr_Denom();
				// A 16-character tax code is the personal form, so the name field is split after
				// 24 characters and joined with one space, e.g. "AAAA" padded to 24 plus "BBBB"
				// prints "AAAA BBBB"; a field shorter than 24 characters throws here.
				if (codFisc.trim().length() == 16)
					denom =  denom.substring(0,24).trim() + " "+ denom.substring(24).trim();

				else
					denom =  denom.trim();

				denom = Utilita.controllaStringa(denom);
				// DIN rows never show a name: it is cleared here and then replaced by dashes
				// below.
				if (recordR_Q.get(i).substring(18, 21).equalsIgnoreCase("DIN"))
					denom = "";

				if(denom.trim().equals(""))
					denom = "-----------";

				// The vector is reused across records, so it is emptied before this record's name
				// lines are added.
				vDenom.removeAllElements();

				// Names over 35 characters are split by aggiustaDenom, but only its first two
				// pieces are ever printed below.
				if (denom.length() > 35)
					vDenom = Utilita.aggiustaDenom(denom.substring(0, denom.length()), 35);
				else{
					vDenom.addElement(denom);
				}

				// Column spacing matches the header row added before the loop; a second name piece
				// goes on its own indented row.
				sezElenco.addRiga("",esito+"  "+protDoc+"                   "+codFisc+"      "+ vDenom.elementAt(0));
				if (vDenom.size() > 1)
					sezElenco.addRiga("","                                                          "+vDenom.elementAt(1));

			}

			ricevutaParte1.sezioni.put("ELENCO DEI DOCUMENTI ACQUISITI E/O SCARTATI", sezElenco);

			Ricevuta ricevuta = new Ricevuta();
			ricevuta.ricevutaParte1 = ricevutaParte1;
			return ricevuta;
		}
		
		else
		{

			if(CallType.isEntratel(tipoChiamata)){
				
				Testata testata = new Testata(recR_Q);
				ricevutaParte1.setTestata(testata.get(tipoChiamata));
			}

			SezioneParte1 sezModelloCUR = new SezioneParte1();

			String TitoloSezione1 = "RIEPILOGO DATI PER SOSTITUTO:";
			String TitoloSezione1a = "MODELLO DI COMUNICAZIONE:";
			String TitoloSezione1b = "PROTOCOLLO INVIO N.";

			String modello = "";
			String protocollo = "";
			String CodiceFiscale = "";
			String Denom="";
			
			
			
			// For CUR the withholding agent's tax code (38-54) and 60-character name (77-137) come
			// from the first R/Q record only.
			CodiceFiscale = recordR_Q.get(0).substring(38, 54).trim();
			Denom = recordR_Q.get(0).substring(77, 137);

			modello = "CERTIFICAZIONE UNICA 2019";
			
			protocollo = Utilita.getProtocollo(recR_Q.getRecordR_Q_string());

			sezModelloCUR.titolo.add(TitoloSezione1);
			sezModelloCUR.testo.add(CodiceFiscale);
			
			sezModelloCUR.titolo.add(TitoloSezione1a);
			sezModelloCUR.testo.add(modello);
			
			// protocollo invio
			sezModelloCUR.titolo.add(TitoloSezione1b);
			sezModelloCUR.testo.add(protocollo);

			ricevutaParte1.sezioni.put("MODELLO", sezModelloCUR);


			SezioneParte1 sezTipoCom = new SezioneParte1();
			sezTipoCom.titolo.add("TIPO DI COMUNICAZIONE");

			String flag_sost="---";
			String flag_ann="---";
			String flagEventi="---";

			// Flags at positions 75 and 76 print "SI" only when equal to "1"; every other value
			// prints "---".
			if (recR_Q.getRecordR_Q_string().substring(75, 76).trim().equals("1"))
				flag_sost = "SI";

			if (recR_Q.getRecordR_Q_string().substring(76, 77).trim().equals("1"))
				flag_ann = "SI";

			// The exceptional-events flag is printed as its raw character unless it is blank or
			// "0".
			if (!recR_Q.getRecordR_Q_string().substring(478, 479).equals(" ") && !(recR_Q.getRecordR_Q_string().substring(478, 479)).equals("0"))
				flagEventi = recR_Q.getRecordR_Q_string().substring(478, 479);


			sezTipoCom.testo.add("Annullamento  : "+flag_ann);
			sezTipoCom.testo.add("Sostituzione  : "+flag_sost);
			sezTipoCom.testo.add("Eventi eccezionali  : "+flagEventi);

			ricevutaParte1.sezioni.put("TIPO DI COMUNICAZIONE", sezTipoCom);
			

			SezioneParte1 sezDatiSost = new SezioneParte1();
			String TitoloSezioneCUR1 = "DATI RELATIVI";
			String TitoloSezioneCUR2 = "AL SOSTITUTO";

			sezDatiSost.titolo.add(TitoloSezioneCUR1);
			sezDatiSost.titolo.add(TitoloSezioneCUR2);

			String denom = "";
			String cf = "";

			String cfDenom = "";

			// When both tax code and name are blank, cf and cfDenom stay empty and the label stays
			// empty, so the section prints "Codice fiscale  : " with nothing after it.
			if (!(CodiceFiscale.trim().equals("") && Denom.trim().equals("")) )
			{
				cf = "---";
				cfDenom	= "---";

				if (!CodiceFiscale.trim().equals(""))
					cf = CodiceFiscale;
				if (!Denom.trim().equals(""))
					cfDenom = Denom;

				if (CodiceFiscale.trim().length()==16){
					denom = "Cognome e nome  : ";
					if (!Denom.trim().equals(""))
						cfDenom = Denom.substring(0,24).trim() + " " + Denom.substring(24).trim();
				}
				else{
					denom = "Denominazione   : ";
					if (!Denom.trim().equals(""))
						cfDenom = Denom.trim();
				}
			}


			cfDenom = Utilita.controllaStringa(cfDenom);
			vDenom = new Vector<String>();
			// The agent's name wraps at 39 characters here, not 35 as in the document list.
			if (cfDenom.length() > 39)
				vDenom = Utilita.aggiustaDenom(cfDenom.substring(0,cfDenom.length()), 39);
			else {
				vDenom = new Vector<String>();
				vDenom.addElement(cfDenom);
			}


			sezDatiSost.testo.add("Codice fiscale  : " + cf);
			sezDatiSost.testo.add(denom + vDenom.elementAt(0));
			if (vDenom.size()>1)
				sezDatiSost.testo.add(" "+vDenom.elementAt(1));

			ricevutaParte1.sezioni.put("DATI SOSTITUTO", sezDatiSost);


			SezioneParte1 sezDatiRappr = new SezioneParte1();

			sezDatiRappr.titolo.add("DATI RELATIVI");
			sezDatiRappr.titolo.add("AL RAPPRESENTANTE");


			String CodiceFiscaleRappr = recordR_Q.get(0).substring(137,153).trim();
			String DenomRappresentante = recordR_Q.get(0).substring(153,213);
			String codiceCarica ="";
			String cfSocieta ="";

			String denom1 = "";
			String cf1 = "---";
			String cfDenom1 = "---";
			// With no representative data the label defaults to personal-name form and both values
			// remain "---".
			if(DenomRappresentante.trim().equals("") && CodiceFiscaleRappr.trim().equals(""))
				denom1 = "Cognome e nome  : ";
			else
			{
				// A code of "0" or sixteen zeros counts as absent and prints "---", though its
				// length of 16 still selects the personal-name label below.
				if (!CodiceFiscaleRappr.trim().equals("") && !CodiceFiscaleRappr.trim().equals("0") && !CodiceFiscaleRappr.trim().equals("0000000000000000"))
					cf1 = CodiceFiscaleRappr;
				if (!DenomRappresentante.trim().equals(""))
					cfDenom1 = DenomRappresentante;

				if (CodiceFiscaleRappr.trim().length()==16)
				{
					if (!DenomRappresentante.trim().equals(""))
						cfDenom1 = DenomRappresentante.substring(0,24).trim() + " " + DenomRappresentante.substring(24).trim();
					denom1 = "Cognome e nome  : ";
				}

				if (CodiceFiscaleRappr.trim().length()!=16){
					denom1 = "Denominazione   : ";
					if (!DenomRappresentante.trim().equals(""))
						cfDenom1 = DenomRappresentante.trim();
				}
			}

			cfDenom1 = Utilita.controllaStringa(cfDenom1);
			Vector<String> vDenom1 = new Vector<String>();
			if (cfDenom1.length() > 39)
				vDenom1 = Utilita.aggiustaDenom(cfDenom1.substring(0,cfDenom1.length()), 39);
			else {
				vDenom1.addElement(cfDenom1);
			}
			
			
			codiceCarica = "---";
			cfSocieta = "---";
			
			// The role code (479-481) and the company tax code (481-492) fall back to "---" when
			// blank or all zeros.
			if(!recordR_Q.get(0).substring(479, 481).trim().equals("") && !recordR_Q.get(0).substring(479, 481).trim().equals("0") && !recordR_Q.get(0).substring(479, 481).equals("00"))
				codiceCarica = recordR_Q.get(0).substring(479, 481);
			
			
			if(!recordR_Q.get(0).substring(481, 492).trim().equals("") && !recordR_Q.get(0).substring(481, 492).trim().equals("0") && !recordR_Q.get(0).substring(481, 492).trim().equals("00000000000"))
				cfSocieta = recordR_Q.get(0).substring(481, 492);
			
			
			
			sezDatiRappr.testo.add("Codice fiscale  : " + cf1);
			sezDatiRappr.testo.add(denom1 + vDenom1.elementAt(0));
			
			if (vDenom1.size()>1)
				sezDatiRappr.testo.add("  "+vDenom1.elementAt(1));
			
			
			sezDatiRappr.testo.add("Codice carica   : "+codiceCarica);
			sezDatiRappr.testo.add("Codice fiscale societa' o ente dichiarante: "+cfSocieta);

			ricevutaParte1.sezioni.put("DATI DEL RAPPRESENTANTE", sezDatiRappr);


			SezioneParte1 sezFirma = new SezioneParte1();
			sezFirma.titolo.add("FIRMA DELLA");
			sezFirma.titolo.add("COMUNICAZIONE");

			// Signature lines are produced by the helper from the first record and copied in
			// order.
			Vector<String> v = Utilita.getFirmaCUR(recordR_Q.get(0));
			for(int i=0;i<v.size();i++)
			{
				sezFirma.testo.add(v.get(i));
			}

			ricevutaParte1.sezioni.put("FIRMA", sezFirma);



			// impegno

			SezioneParte1 sezImp = new SezioneParte1();

			sezImp.titolo.add("IMPEGNO ALLA");
			sezImp.titolo.add("PRESENTAZIONE");
			sezImp.titolo.add("TELEMATICA");

			v = Utilita.getPresentazioneCUR(recordR_Q.get(0));
			for(int i=0;i<v.size();i++)
			{
				sezImp.testo.add(v.get(i));
			}

			ricevutaParte1.sezioni.put("IMPEGNO_PRESENTAZIONE", sezImp);


			// QUADRO OCT


			SezioneParte1 sezQuadrOCT = new SezioneParte1();

			// The CT section is added only when position 471 of the first record is "1"; its lines
			// go into getValore() rather than testo.
			if (recordR_Q.get(0).substring(471, 472).equals("1"))
			{

				String TitoloSezioneCT1 = "QUADRO CT - COMUNICAZIONE PER LA RICEZIONE IN VIA TELEMATICA DEI DATI RELATIVI AI";
				String TitoloSezioneCT2 = "MOD.730-4 RESI DISPONIBILI DALL'AGENZIA DELLE ENTRATE  ";
				sezQuadrOCT.titolo.add(TitoloSezioneCT1);
				sezQuadrOCT.titolo.add(TitoloSezioneCT2);

				v = Utilita.getQuadroCT(recordR_Q.get(0));
				for(int i=0;i<v.size();i++)

					sezQuadrOCT.getValore().add(v.get(i));

				ricevutaParte1.sezioni.put("QUADRO CT", sezQuadrOCT);
			}

			SezioneParte1 sezElenco = new SezioneParte1();
			sezElenco.titolo.add("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE");

			// riga vuota
			sezElenco.addRiga("","");

			// The agent's tax code for counting is read from the P record, not from the R/Q
			// records.
			String cf_sost = recordP_string.substring(38,54).trim();
			Vector<String> v_certif = Utilita.getContaCertif(cf_sost, recordP_string, recordR_Q);

			// Element 0 of the helper result is the accepted count and element 1 the rejected
			// count.
			String numOK = ""+v_certif.elementAt(0);
			String numNOK = ""+v_certif.elementAt(1);

			sezElenco.addRiga("N. CERTIFICAZIONI ACQUISITE : ",Utilita.allineaImportoDichiarazioni(numOK.trim(),6).substring(0,6));
			sezElenco.addRiga("N. CERTIFICAZIONI SCARTATE :  ",Utilita.allineaImportoDichiarazioni(numNOK.trim(),6).substring(0,6));

			// riga vuota
			sezElenco.addRiga("","");

			// CICLO SUI CODICI FISCALI STAMPATI
			sezElenco.addRiga("Esito        Protocollo telematico             Progressivo         Codice fiscale percipiente","");
			sezElenco.addRiga("                                               certificazione                               ","");

			for(int i=0;i<recordR_Q.size();i++){


				this.recR_Q = new RecordRQ(recordR_Q.get(i));

				String protDoc = "------";
				String esito = "scartato ";
				String codFisc = "";

				if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R"))
					esito = "acquisito";

				if (this.recR_Q.getRecordR_Q_string().substring(17, 18).equals("R"))
				{
					protDoc = this.recR_Q.getRecordR_Q_string().substring(32, 38);
				}

				// The recipient's tax code (341-357) and certification sequence number (417-422)
				// are read from every record whatever its outcome.
				codFisc = this.recR_Q.getRecordR_Q_string().substring(341, 357);

				String n_certif = this.recR_Q.getRecordR_Q_string().substring(417, 422);

				// The 17-character prefix comes from the local recR_Q built from the first record,
				// while the other columns come from the current record.
				sezElenco.addRiga("",esito+"     "+recR_Q.getRecordR_Q_string().substring(0, 17)+" "+protDoc+"            "+n_certif+"                "+codFisc);

			} //for documenti

			// fine tabella

			ricevutaParte1.sezioni.put("ELENCO CERTIFICAZIONI ACQUISITE E/O SCARTATE", sezElenco);

			Ricevuta ricevuta = new Ricevuta();
			ricevuta.ricevutaParte1 = ricevutaParte1;
			return ricevuta;

		}
	}

	/**
	 * Returns null; receipts of this type are built only through the list overload.
	 */
	@Override
	public Ricevuta get(RecordP recordP, RecordRQ recordR_Q) throws Exception {

		return null;
	}

}
