/*
 * Each call returns a new formatter, so callers never share one; SimpleDateFormat and
 * DecimalFormat are not thread-safe. Every number format uses Serbian (sr-RS) symbols, so 1234.5
 * under #,##0.00 prints as 1.234,50, with a point grouping thousands and a comma before the
 * decimals.
 */
package rs.evvinor.core.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The program's formats of dates and numbers.
 */
public class PzFormatFactory {

	public static SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat("dd.MM.yyyy");
	}

	/**
	 * Four fixed decimals, so 117.2 prints as 117,2000.
	 */
	public static DecimalFormat getKursFormat() {
		return decimalFormat("#,##0.0000");
	}

	public static DecimalFormat getIznosFormat() {
		return decimalFormat("#,##0.00");
	}

	public static DecimalFormat getStopaPDVFormat() {
		return decimalFormat("#,##0.00");
	}

	public static DecimalFormat getKolicinaFormat() {
		// The # places drop trailing zeros: 2.5 prints as 2,5 and 2.125 as 2,125, with at most
		// three decimals.
		return decimalFormat("#,##0.###");
	}

	public static DecimalFormat getProdCenaFormat() {
		return decimalFormat("#,##0.00");
	}

	public static DecimalFormat getNabCenaFormat() {
		return decimalFormat("#,##0.00");
	}

	/**
	 * The average purchase price, kept with more decimals than the other prices.
	 */
	public static DecimalFormat getPrncFormat() {
		return decimalFormat("#,##0.0000");
	}

	public static DecimalFormat getProcMarzeFormat() {
		return decimalFormat("#,##0.00");
	}

	public static DecimalFormat getProcRabataFormat() {
		return decimalFormat("#,##0.00");
	}

	/**
	 * Up to two decimals, none when the value is whole, so 3.0 prints as 3.
	 */
	public static DecimalFormat getDefaultDecimalFormat() {
		return decimalFormat("#,##0.##");
	}

	private static DecimalFormat decimalFormat(String pattern) {
		return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(new Locale("sr", "RS")));
	}
}
