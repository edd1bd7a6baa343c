package rs.evvinor.sifarnici.gui.artikli;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * File chooser accessory that shows a thumbnail of the picture under selection. It listens to the
 * chooser's property changes: a new selected file is loaded and scaled to fit, a new directory
 * clears the preview.
 */
public class ImagePreviewSettings extends JComponent implements PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	private static final int VELICINA = 160;
	private static final int MARGINA = 5;

	private Image slika;

	public ImagePreviewSettings() {
		setPreferredSize(new Dimension(VELICINA, VELICINA));
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String svojstvo = e.getPropertyName();
		if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(svojstvo)) {
			slika = null;
			repaint();
		} else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(svojstvo)) {
			slika = ucitaj((File) e.getNewValue());
			repaint();
		}
	}

	/**
	 * Reads the file and scales it to fit the component, keeping the aspect ratio; null when there
	 * is no file or it is not a picture ImageIO can read.
	 */
	private Image ucitaj(File fajl) {
		if (fajl == null || !fajl.isFile()) {
			return null;
		}
		BufferedImage original;
		try {
			original = ImageIO.read(fajl);
		} catch (Exception e) {
			return null;
		}
		if (original == null) {
			return null;
		}
		int sirina = original.getWidth();
		int visina = original.getHeight();
		if (sirina <= 0 || visina <= 0) {
			return null;
		}
		int maxSirina = Math.max(getWidth(), VELICINA) - 2 * MARGINA;
		int maxVisina = Math.max(getHeight(), VELICINA) - 2 * MARGINA;
		double odnos = Math.min(1.0, Math.min((double) maxSirina / sirina, (double) maxVisina / visina));
		int novaSirina = Math.max(1, (int) Math.round(sirina * odnos));
		int novaVisina = Math.max(1, (int) Math.round(visina * odnos));
		if (novaSirina == sirina && novaVisina == visina) {
			return original;
		}
		BufferedImage umanjena = new BufferedImage(novaSirina, novaVisina, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = umanjena.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(original, 0, 0, novaSirina, novaVisina, null);
		g.dispose();
		return umanjena;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (slika == null) {
			return;
		}
		int sirina = slika.getWidth(this);
		int visina = slika.getHeight(this);
		if (sirina <= 0 || visina <= 0) {
			return;
		}
		int x = Math.max(0, (getWidth() - sirina) / 2);
		int y = Math.max(0, (getHeight() - visina) / 2);
		g.drawImage(slika, x, y, this);
	}
}
