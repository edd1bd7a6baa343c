package rs.evvinor.swing.util;

import java.awt.Color;

/**
 * The colours of a panel's gradient background (from bottom to top).
 */
public class PzGradient {

	public static PzGradient DEFAULT_GRADIENT = new PzGradient(Color.LIGHT_GRAY, Color.WHITE);

	private Color start;
	private Color end;

	public PzGradient(Color start, Color end) {
		this.start = start;
		this.end = end;
	}

	public Color getStart() {
		return start;
	}

	public Color getEnd() {
		return end;
	}
}
