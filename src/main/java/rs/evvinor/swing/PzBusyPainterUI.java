package rs.evvinor.swing;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.ext.LockableUI;
import org.jdesktop.swingx.painter.BusyPainter;

/**
 * The layer over a panel that loads its data in the background: while it is locked the panel takes
 * no input and a busy indicator turns in its middle.
 */
public class PzBusyPainterUI<V extends JComponent> extends LockableUI {

	private static final int VELICINA = 40;

	private final BusyPainter painter = new BusyPainter(VELICINA);
	private final Timer timer = new Timer(100, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			painter.setFrame((painter.getFrame() + 1) % painter.getPoints());
			setDirty(true);
		}
	});

	@Override
	public void setLocked(boolean locked) {
		super.setLocked(locked);
		if (locked) {
			timer.start();
		} else {
			timer.stop();
		}
	}

	@Override
	protected void paintLayer(Graphics2D g2, JXLayer<? extends JComponent> l) {
		super.paintLayer(g2, l);
		if (isLocked()) {
			Graphics2D g = (Graphics2D) g2.create();
			g.translate((l.getWidth() - VELICINA) / 2, (l.getHeight() - VELICINA) / 2);
			painter.paint(g, l, VELICINA, VELICINA);
			g.dispose();
		}
	}
}
