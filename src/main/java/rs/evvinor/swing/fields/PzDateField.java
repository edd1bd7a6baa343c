package rs.evvinor.swing.fields;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rs.evvinor.core.format.PzFormatFactory;

/**
 * A field for a date, written as PzFormatFactory.getDateFormat() writes it (dd.MM.yyyy).
 */
public class PzDateField extends PzAbstractField {

	private Date defaultDate;

	/**
	 * The date in the field (a java.sql.Date), the default date when the field is empty, or null
	 * when the text is not a date.
	 */
	public Date getVal() {
		if (getText().trim().isEmpty()) {
			return defaultDate == null ? null : new java.sql.Date(defaultDate.getTime());
		}
		SimpleDateFormat format = PzFormatFactory.getDateFormat();
		format.setLenient(false);
		try {
			return new java.sql.Date(format.parse(getText().trim()).getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	public void setVal(Date value) {
		setText(value == null ? "" : PzFormatFactory.getDateFormat().format(value));
	}

	public void setDefaultDate(Date defaultDate) {
		this.defaultDate = defaultDate;
	}

	protected boolean accepts(String text) {
		return text.matches("[0-9.]*");
	}

	protected Object getKey() {
		return getVal();
	}
}
