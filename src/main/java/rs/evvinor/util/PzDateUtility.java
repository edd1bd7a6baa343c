package rs.evvinor.util;

import java.util.Calendar;
import java.util.Date;

public class PzDateUtility {

	/**
	 * Today, without the time of day.
	 */
	public static Date getCurrentDate() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static Date getFirstDayOfCurrentYear() {
		Calendar c = Calendar.getInstance();
		c.setTime(getCurrentDate());
		c.set(Calendar.DAY_OF_YEAR, 1);
		return c.getTime();
	}
}
