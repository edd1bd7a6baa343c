/*
 * Shows one picture from a list of file paths at a time, scaled down to fit the panel, with the
 * two side buttons stepping through the list in a loop. setImages resets to the first path, each
 * button click moves the shared index "current", and prikazi redraws the picture from that index.
 */
package rs.evvinor.swing;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows one of a list of pictures (files) at a time; btnNazad and btnNapred go to the previous and
 * the next one.
 */
public class PzImageContainer extends JPanel implements ActionListener {

	public JButton btnNazad = new JButton("<");
	public JButton btnNapred = new JButton(">");
	private JLabel slika = new JLabel("", SwingConstants.CENTER);
	private Vector<?> images;
	private int current;

	public PzImageContainer() {
		super(new BorderLayout());
		add(btnNazad, BorderLayout.WEST);
		add(slika, BorderLayout.CENTER);
		add(btnNapred, BorderLayout.EAST);
		btnNazad.addActionListener(this);
		btnNapred.addActionListener(this);
	}

	/**
	 * The paths of the pictures to show; null shows none.
	 */
	public void setImages(Vector<?> images) {
		this.images = images;
		current = 0;
		prikazi();
	}

	public void actionPerformed(ActionEvent e) {
		if (images != null && !images.isEmpty()) {
			// Going back adds size - 1 rather than subtracting 1, so the index never turns
			// negative: with 3 pictures and current 0, back gives (0 + 2) % 3 = 2 and forward from
			// 2 gives 0.
			current = (current + (e.getSource() == btnNapred ? 1 : images.size() - 1)) % images.size();
			prikazi();
		}
	}

	private void prikazi() {
		// The old picture is cleared first, so an empty list or a failed read never leaves the
		// previous picture showing.
		slika.setIcon(null);
		slika.setText("");
		if (images == null || images.isEmpty()) {
			return;
		}
		try {
			Image image = ImageIO.read(new File(images.get(current).toString()));
			// ImageIO.read returns null when no installed reader understands the file.
			if (image == null) {
				slika.setText("Slika nije pronađena");
				return;
			}
			int w = Math.max(getWidth() - 100, 100);
			int h = Math.max(getHeight(), 100);
			// The 100 pixels taken from the width leave room for the two buttons, and k is capped
			// at 1, so pictures are only shrunk: a 1000x500 picture in a 600x400 panel gives k =
			// min(1, 500/1000, 400/500) = 0.5, so it is shown at 500x250.
			double k = Math.min(1.0, Math.min((double) w / image.getWidth(null), (double) h / image.getHeight(null)));
			slika.setIcon(new ImageIcon(image.getScaledInstance((int) (image.getWidth(null) * k), (int) (image.getHeight(null) * k), Image.SCALE_SMOOTH)));
		} catch (Exception e) {
			slika.setText("Slika nije pronađena");
		}
	}
}
