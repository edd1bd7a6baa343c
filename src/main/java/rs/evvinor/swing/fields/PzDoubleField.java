package rs.evvinor.swing.fields;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * A field for a decimal number; a comma is taken as the decimal point. setLimit(digits, decimals)
 * bounds it as a DECIMAL(digits, decimals) column does.
 */
public class PzDoubleField extends PzAbstractField {

	private int digits = 15;
	private int decimals = 2;

	public void setLimit(int digits, int decimals) {
		this.digits = digits;
		this.decimals = decimals;
		updateState();
	}

	/**
	 * The number in the field; null when it is empty, not a number or past the limit.
	 */
	public Double getVal() {
		String text = getText().trim().replace(',', '.');
		if (!text.matches("-?\\d{0," + (digits - decimals) + "}(\\.\\d{0," + decimals + "})?") || text.matches("-?\\.?")) {
			return null;
		}
		return Double.valueOf(text);
	}

	public void setVal(double value) {
		setText(new DecimalFormat(decimals > 0 ? "0." + "0".repeat(decimals) : "0", DecimalFormatSymbols.getInstance(Locale.US)).format(value));
	}

	public void setVal(BigDecimal value) {
		setVal(value.doubleValue());
	}

	protected boolean accepts(String text) {
		return text.matches("[-0-9.,]*");
	}

	protected Object getKey() {
		return getVal();
	}
}
