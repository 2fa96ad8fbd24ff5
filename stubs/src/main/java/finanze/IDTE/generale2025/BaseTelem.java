// Stand-in for finanze.IDTE.generale2025.BaseTelem of the Agenzia delle Entrate's IDTE library:
// only the decoding system the receipts set ("forzo la sistemaVersioneCorrente a 4").
package finanze.IDTE.generale2025;

public class BaseTelem {

	public static int currentSystem;
}
