package rs.evvinor.swing.renderers;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the stock column as a colour: green when there is a quantity to sell, red when there is
 * none.
 */
public class StanjeRenderer extends DefaultTableCellRenderer {

	@Override
	protected void setValue(Object value) {
		setText("");
		setBackground(value instanceof Number && ((Number) value).doubleValue() > 0 ? new Color(0, 170, 0) : Color.RED);
		setToolTipText(value == null ? null : value.toString());
	}
}
