/*
 * Date helpers: local midnight today, the database server's date, day arithmetic, formatting and 1
 * January of this year.
 */
package rs.evvinor.util;

import java.util.Calendar;
import java.util.Date;

import javax.persistence.EntityManager;

import rs.evvinor.core.format.PzFormatFactory;
import rs.evvinor.db.PzEntityManager;

public class PzDateUtility {

	/**
	 * Today, without the time of day.
	 */
	public static Date getCurrentDate() {
		Calendar c = Calendar.getInstance();
		// Clearing the time fields leaves the date at local midnight, so values compare by day
		// alone.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static java.sql.Date getServerDate() {
		// This overload opens its own entity manager and closes it even if the query fails.
		EntityManager em = PzEntityManager.getEm();
		try {
			return getServerDate(em);
		} finally {
			em.close();
		}
	}

	/**
	 * The date so many days after (or, negative, before) the date.
	 */
	public static java.sql.Date add(java.sql.Date date, int days) {
		return java.sql.Date.valueOf(date.toLocalDate().plusDays(days));
	}

	/**
	 * Today's date on the database server.
	 */
	public static java.sql.Date getServerDate(EntityManager em) {
		return (java.sql.Date) em.createNativeQuery("SELECT CURRENT_DATE").getSingleResult();
	}

	public static String formatDate(Date date) {
		return PzFormatFactory.getDateFormat().format(date);
	}

	public static Date getFirstDayOfCurrentYear() {
		Calendar c = Calendar.getInstance();
		c.setTime(getCurrentDate());
		// Setting day 1 of the year on today's midnight gives 1 January, 00:00.
		c.set(Calendar.DAY_OF_YEAR, 1);
		return c.getTime();
	}
}
