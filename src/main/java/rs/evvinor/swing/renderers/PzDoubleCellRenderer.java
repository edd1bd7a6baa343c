package rs.evvinor.swing.renderers;

import java.text.DecimalFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows numbers of a table column in the given format, aligned to the right.
 */
public class PzDoubleCellRenderer extends DefaultTableCellRenderer {

	private DecimalFormat format;

	public PzDoubleCellRenderer(DecimalFormat format) {
		this.format = format;
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	protected void setValue(Object value) {
		setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
	}
}
