package rs.evvinor.db.commons;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;

/**
 * The own firm: the partner whose code the parameter FIRMA holds.
 */
public class PzFirma {

	public static Komitent getFirma() {
		return PzEntityManager.find(Komitent.class, PzParameter.getParameterValue("FIRMA"));
	}
}
