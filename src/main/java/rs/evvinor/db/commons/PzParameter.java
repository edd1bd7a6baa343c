/*
 * Looks parameters up by name, either with a short-lived EntityManager or with the caller's, and
 * falls back to a default. It parses values as Boolean or int, and setParameter merges the row in
 * a transaction of its own.
 */
package rs.evvinor.db.commons;

import javax.persistence.EntityManager;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Parameter;

/**
 * The program's stored parameters (table Parameter: name, value).
 */
public class PzParameter {

	public static String getParameterValue(String name) {
		return getParameterValue(name, null);
	}

	public static String getParameterValue(String name, String defaultValue) {
		EntityManager em = PzEntityManager.getEm();
		try {
			return getParameterValue(name, defaultValue, em);
		} finally {
			em.close();
		}
	}

	public static String getParameterValue(String name, String defaultValue, EntityManager em) {
		Parameter p = em.find(Parameter.class, name);
		// A missing row and a row with a null value both give the default.
		return p == null || p.getValue() == null ? defaultValue : p.getValue();
	}

	public static Boolean getBoolean(String name, boolean defaultValue) {
		// Any stored text other than "true" (ignoring case) gives false, not the default.
		return Boolean.valueOf(getParameterValue(name, String.valueOf(defaultValue)));
	}

	public static int getInteger(String name, int defaultValue) {
		// A stored value that is not a whole number, even after trimming, throws
		// NumberFormatException.
		return Integer.parseInt(getParameterValue(name, String.valueOf(defaultValue)).trim());
	}

	public static void setParameter(String name, String value) {
		Parameter p = new Parameter();
		p.setName(name);
		p.setValue(value);
		PzEntityManager.update(p);
	}
}
