package rs.evvinor.swing.renderers;

import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import rs.evvinor.core.format.PzFormatFactory;

/**
 * Shows a table's cells as the program writes values: numbers with two decimals on the right,
 * dates as dd.MM.yyyy.
 */
public class PzTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	protected void setValue(Object value) {
		setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
		if (value instanceof Double || value instanceof java.math.BigDecimal) {
			setText(PzFormatFactory.getIznosFormat().format(value));
		} else if (value instanceof Date) {
			setText(PzFormatFactory.getDateFormat().format((Date) value));
		} else {
			super.setValue(value);
		}
	}
}
