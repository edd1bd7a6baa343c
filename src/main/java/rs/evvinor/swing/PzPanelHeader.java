/*
 * A white title strip with a bold title in the middle, an icon on the right and a line of text
 * below; the setters change only the matching label.
 */
package rs.evvinor.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title strip at the top of a dialog.
 */
public class PzPanelHeader extends JPanel {

	private JLabel lblTitle = new JLabel();
	private JLabel lblIcon = new JLabel();
	private JLabel lblText = new JLabel();

	public PzPanelHeader(String title) {
		// The no-argument constructor runs first, so the labels are already styled and placed when
		// the title is set.
		this();
		setTitle(title);
	}

	public PzPanelHeader() {
		super(new BorderLayout());
		setBackground(Color.WHITE);
		// A one-pixel gray line along the bottom edge, inside it padding of 8 pixels above and
		// below and 10 at the sides.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
				BorderFactory.createEmptyBorder(8, 10, 8, 10)));
		lblTitle.setFont(lblTitle.getFont().deriveFont(Font.BOLD, 14f));
		add(lblTitle, BorderLayout.CENTER);
		add(lblIcon, BorderLayout.EAST);
		add(lblText, BorderLayout.SOUTH);
	}

	/**
	 * The line under the title.
	 */
	public void setText(String text) {
		lblText.setText(text);
	}

	public void setIcon(ImageIcon icon) {
		lblIcon.setIcon(icon);
	}

	public void setTitle(String title) {
		lblTitle.setText(title);
	}
}
