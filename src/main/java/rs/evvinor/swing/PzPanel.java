package rs.evvinor.swing;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * A panel that can paint its background as a gradient.
 */
public class PzPanel extends JPanel {

	/** The first color at the bottom, the second at the top. */
	public static final int GRADIENT_SOUTH_NORTH = 0;

	private boolean paintGradient;
	private Color gradientStart = Color.LIGHT_GRAY;
	private Color gradientEnd = Color.WHITE;

	public void setPaintGradient(boolean paintGradient) {
		this.paintGradient = paintGradient;
		repaint();
	}

	public void setGradient(Color start, Color end, int direction) {
		this.gradientStart = start;
		this.gradientEnd = end;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (!paintGradient) {
			super.paintComponent(g);
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(new GradientPaint(0, getHeight(), gradientStart, 0, 0, gradientEnd));
		g2.fillRect(0, 0, getWidth(), getHeight());
	}
}
