package rs.evvinor.swing.fields;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * The mark beside a field: green when its value is valid, red when it is not, nothing when the
 * field is optional and empty.
 */
public class PzFieldIndikator extends JLabel implements Icon {

	public static final int STATE_OPTIONAL = 0;
	public static final int STATE_VALID = 1;
	public static final int STATE_INVALID = 2;

	private int state = STATE_OPTIONAL;

	public PzFieldIndikator() {
		setIcon(this);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		setToolTipText(state == STATE_INVALID ? "Vrednost nije ispravna" : null);
		repaint();
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (state != STATE_OPTIONAL) {
			g.setColor(state == STATE_VALID ? new Color(0, 160, 0) : Color.RED);
			g.fillOval(x + 2, y + 2, 10, 10);
		}
	}

	public int getIconWidth() {
		return 14;
	}

	public int getIconHeight() {
		return 14;
	}
}
