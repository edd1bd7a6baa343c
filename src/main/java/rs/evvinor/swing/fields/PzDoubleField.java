package rs.evvinor.swing.fields;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A field for a decimal number. setLimit(digits, decimals) bounds the digits before and after the
 * decimal point.
 */
public class PzDoubleField extends PzAbstractField {

	private int digits;
	private int decimals = 2;
	private DecimalFormat format;

	public void setLimit(int digits, int decimals) {
		this.digits = digits;
		this.decimals = decimals;
		updateState();
	}

	/**
	 * The number in the field, 0 when it is empty; null when it is not a number or past the limit.
	 */
	public Double getVal() {
		BigDecimal value = getBigDecimal();
		return value == null ? null : value.doubleValue();
	}

	/**
	 * The number in the field (0 when it is empty): with a comma, the comma is the decimal point
	 * and dots group the thousands ("1.234,56"); without one, the dot is the decimal point.
	 */
	public BigDecimal getBigDecimal() {
		String text = getText().trim();
		if (text.isEmpty()) {
			return BigDecimal.ZERO;
		}
		text = text.contains(",") ? text.replace(".", "").replace(',', '.') : text;
		String limit = digits > 0 ? "-?\\d{0," + digits + "}(\\.\\d{0," + decimals + "})?" : "-?\\d*(\\.\\d*)?";
		if (!text.matches(limit) || text.matches("-?\\.?")) {
			return null;
		}
		return new BigDecimal(text);
	}

	/**
	 * The format a value set from code is shown in (by default with the limit's decimals).
	 */
	public void setDecimalFormat(DecimalFormat format) {
		this.format = format;
	}

	public void setVal(double value) {
		DecimalFormat f = format != null ? format : new DecimalFormat(decimals > 0 ? "0." + "0".repeat(decimals) : "0", DecimalFormatSymbols.getInstance(Locale.US));
		setText(f.format(value));
	}

	public void setVal(BigDecimal value) {
		if (value == null) {
			setText("");
			return;
		}
		setVal(value.doubleValue());
	}

	protected boolean accepts(String text) {
		return text.matches("[-0-9.,]*");
	}

	protected Object getKey() {
		return getVal();
	}
}
