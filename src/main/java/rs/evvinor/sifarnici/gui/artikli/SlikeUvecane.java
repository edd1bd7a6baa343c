/*
 * A bare dialog that shows a given image container filling its content pane at 600 by 600 pixels,
 * with no controls of its own.
 */
package rs.evvinor.sifarnici.gui.artikli;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzImageContainer;

public class SlikeUvecane extends PzDialog {

	private PzImageContainer container;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JFrame frame = new JFrame();
				SlikeUvecane inst = new SlikeUvecane(frame);
				inst.setVisible(true);
			}
		});
	}

	public SlikeUvecane(JFrame frame) {
		super(frame);
		initGUI();
	}

	public SlikeUvecane(PzDialog parent, PzImageContainer container) {
		super(parent);
		this.container = container;
		initGUI();
	}

	private void initGUI() {
		try {
			setPreferredSize(new Dimension(600, 600));
			setTitle("Slike artikla");
			// The frame constructor leaves container null, so that dialog opens empty.
			if (container != null) {
				getContentPane().add(container, BorderLayout.CENTER);
			}
			pack();
			// Setting the size after pack fixes the dialog at 600 by 600 whatever the container
			// prefers.
			setSize(600, 600);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	public static Object getGUIBuilderInstance() {
		return new SlikeUvecane(Boolean.FALSE);
	}

	/**
	 * Skips initGUI and leaves container null; getGUIBuilderInstance builds the dialog this way.
	 */
	public SlikeUvecane(Boolean initGUI) {

	}
}
