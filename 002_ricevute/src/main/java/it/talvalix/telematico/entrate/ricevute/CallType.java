package it.talvalix.telematico.entrate.ricevute;

/**
 * Tipo di chiamata della libreria ricevute: il canale per cui si produce la ricevuta.
 * "E" = Entratel (Constant.TIPO_CHIAMATA di Entratel Multifile), "F" = Fisconline,
 * "P" = Precompilata, "UE" = ufficio Entratel, "UF" = ufficio Fisconline.
 */
public class CallType {

	public static final String ENTRATEL = "E";
	public static final String FISCONLINE = "F";
	public static final String PRECOMPILATA = "P";
	public static final String UFFICIO_ENTRATEL = "UE";
	public static final String UFFICIO_FISCONLINE = "UF";

	public static boolean isEntratel(String tipoChiamata) {
		return ENTRATEL.equalsIgnoreCase(tipoChiamata);
	}

	public static boolean isFisconline(String tipoChiamata) {
		return FISCONLINE.equalsIgnoreCase(tipoChiamata);
	}

	public static boolean isPrecompilata(String tipoChiamata) {
		return PRECOMPILATA.equalsIgnoreCase(tipoChiamata);
	}

	public static boolean isUfficioEntratel(String tipoChiamata) {
		return UFFICIO_ENTRATEL.equalsIgnoreCase(tipoChiamata);
	}

	public static boolean isUfficioFisconline(String tipoChiamata) {
		return UFFICIO_FISCONLINE.equalsIgnoreCase(tipoChiamata);
	}
}
