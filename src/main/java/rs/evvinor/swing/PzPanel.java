package rs.evvinor.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import rs.evvinor.swing.fields.PzAbstractField;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.util.PzGradient;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * A panel of a form. It can paint its background as a gradient, move the focus to the next field
 * on Enter, and refresh the state marks of its fields.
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

	public void setGradient(PzGradient gradient) {
		setGradient(gradient.getStart(), gradient.getEnd(), GRADIENT_SOUTH_NORTH);
	}

	public void setGradient(Color start, Color end, int direction) {
		this.gradientStart = start;
		this.gradientEnd = end;
		repaint();
	}

	public void setTransferFocusOnEnter(boolean transfer) {
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), transfer ? "sledecePolje" : "none");
		getActionMap().put("sledecePolje", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
			}
		});
	}

	/**
	 * Shows the panel (a search panel that slides in) and puts the focus into the field.
	 */
	public void showAnimated(String direction, JComponent focus) {
		setVisible(true);
		getParent().revalidate();
		focus.requestFocusInWindow();
	}

	/**
	 * Hides the panel and gives the focus back to the component.
	 */
	public void hideAnimated(JComponent focus) {
		setVisible(false);
		getParent().revalidate();
		focus.requestFocusInWindow();
	}

	/**
	 * Refreshes the state mark of every field of the panel, after values were set from code.
	 */
	public void updateAllFieldsState() {
		updateFieldsState(this);
	}

	/**
	 * Whether every field of the panel holds a valid value (its checks that wait until it is left
	 * run now); the first that doesn't gets the focus, and with showMessage the user is told.
	 */
	public boolean validateForm(boolean showMessage) {
		PzAbstractField field = findInvalidField(this);
		if (field == null) {
			return true;
		}
		if (showMessage) {
			PzSwingUtility.showErrorMessage(this, "Podaci nisu ispravno uneti.");
		}
		field.requestFocusInWindow();
		return false;
	}

	private static PzAbstractField findInvalidField(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof PzAbstractField && c.isEnabled()) {
				((PzAbstractField) c).verifyLeft();
				if (((PzAbstractField) c).getValueState() == PzFieldIndikator.STATE_INVALID) {
					return (PzAbstractField) c;
				}
			}
			if (c instanceof Container && !(c instanceof PzAbstractField)) {
				PzAbstractField field = findInvalidField((Container) c);
				if (field != null) {
					return field;
				}
			}
		}
		return null;
	}

	private static void updateFieldsState(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof PzAbstractField) {
				((PzAbstractField) c).updateState();
			} else if (c instanceof Container) {
				updateFieldsState((Container) c);
			}
		}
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
