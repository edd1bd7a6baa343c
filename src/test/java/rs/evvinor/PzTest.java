package rs.evvinor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Enumeration;

import javax.persistence.EntityManager;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.jasperreports.view.JasperViewer;

import org.jdesktop.application.Application;

import rs.evvinor.core.PzApplication;
import rs.evvinor.core.gui.pretraga.criteria.CriteriaComponent;
import rs.evvinor.core.gui.defaultWidgets.mainView.MainViewWidget;
import rs.evvinor.core.gui.defaultWidgets.mainView.TreeElement;
import rs.evvinor.db.PzEntityManager;

/**
 * Drives the program as a user does: starts it once, opens tree entries, clicks buttons and
 * answers its messages. Modal dialogs are opened with invokeLater, so the test goes on while they
 * are shown.
 */
public class PzTest {

	private static PzApplication application;

	public static synchronized PzApplication start() throws Exception {
		if (application == null) {
			Application.launch(PzApplication.class, new String[0]);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			application = PzApplication.getApplication();
		}
		return application;
	}

	/** Opens the tree entry with this text, as a double click on it does. */
	public static <T extends Window> T otvori(String naziv, Class<T> klasa) throws Exception {
		start();
		MainViewWidget tree = (MainViewWidget) application.getWorkbench().getWorkArea().getWidgetById(MainViewWidget.ID);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) polje(tree, "root");
		for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			final TreeElement element = (TreeElement) e.nextElement();
			if (naziv.equals(element.getUserObject())) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						element.open(application.getMainFrame());
					}
				});
				return cekaj(klasa);
			}
		}
		throw new AssertionError("Nema stavke " + naziv);
	}

	/** Waits for a shown window of this class. */
	public static <T extends Window> T cekaj(Class<T> klasa) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (klasa.isInstance(w) && w.isShowing()) {
					return klasa.cast(w);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Nije otvoren " + klasa.getSimpleName());
	}

	/** Waits for a shown dialog (not a message) with this title. */
	public static JDialog cekajDijalog(String naslov) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && naslov.equals(((JDialog) w).getTitle())
						&& !(((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)) {
					return (JDialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Nije otvoren " + naslov);
	}

	/** Waits for the report window with this title. */
	public static JasperViewer cekajIzvestaj(String naslov) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JasperViewer && w.isShowing() && naslov.equals(((JasperViewer) w).getTitle())) {
					return (JasperViewer) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Nije prikazan izveštaj " + naslov);
	}

	/** Clicks the button with this action command (or text) without waiting for what it opens. */
	public static void klik(Container c, String komanda) {
		final AbstractButton dugme = dugme(c, komanda);
		if (dugme == null) {
			throw new AssertionError("Nema dugmeta " + komanda);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dugme.doClick();
			}
		});
	}

	private static AbstractButton dugme(Container c, String komanda) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && (komanda.equals(((AbstractButton) k).getActionCommand()) || komanda.equals(((AbstractButton) k).getText()))) {
				return (AbstractButton) k;
			}
			if (k instanceof Container) {
				AbstractButton b = dugme((Container) k, komanda);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/** Waits for the program's message, answers it with the given button and returns its text. */
	public static String odgovori(String dugme) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					klik(pane, dugme);
					for (int k = 0; k < 100 && w.isShowing(); k++) {
						Thread.sleep(50);
					}
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Nema poruke");
	}

	/** Waits until the field of the dialog (filled in the background) is set. */
	public static Object cekajPolje(Object o, String ime) throws Exception {
		for (int i = 0; i < 200; i++) {
			Object vrednost = polje(o, ime);
			if (vrednost != null) {
				sacekaj();
				return vrednost;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Nije postavljeno " + ime);
	}

	/** Presses a key bound to the component (e.g. "izbor" of a lookup field, "pzEnter" of a table). */
	public static void pritisni(final JComponent c, final String akcija) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				c.getActionMap().get(akcija).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, akcija));
			}
		});
	}

	/** Chooses the item of the program's choice (a message with a list) and confirms it. */
	public static void izaberiUPoruci(int indeks) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					final JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					final int k = indeks;
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							pane.setInputValue(pane.getSelectionValues()[k]);
							pane.setValue(JOptionPane.OK_OPTION);
						}
					});
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Nema izbora");
	}

	/** Waits for the program's file chooser and picks the file in it. */
	public static void izaberiFajl(final File fajl) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
					final JFileChooser fc = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							fc.setSelectedFiles(new File[] { fajl });
							fc.approveSelection();
						}
					});
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Nema izbora fajla");
	}

	/** Fills row i of the criteria: the criterion and operation by their index, and the value. */
	public static void kriterijum(final CriteriaComponent kriterijumi, final int i, final int kriterijum, final int operacija, final String vrednost) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JPanel red = (JPanel) kriterijumi.getComponent(i);
				((JComboBox<?>) red.getComponent(1)).setSelectedIndex(kriterijum);
				((JComboBox<?>) red.getComponent(2)).setSelectedIndex(operacija);
				((JTextComponent) red.getComponent(3)).setText(vrednost);
			}
		});
	}

	/** Waits until the events sent so far are handled. */
	public static void sacekaj() throws Exception {
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			Thread.sleep(100);
		}
	}

	/** Types the values into the form's fields: field name, value, field name, value... */
	public static void popuni(Object forma, String... poljaIVrednosti) throws Exception {
		for (int i = 0; i < poljaIVrednosti.length; i += 2) {
			((JTextComponent) polje(forma, poljaIVrednosti[i])).setText(poljaIVrednosti[i + 1]);
		}
	}

	/** Selects the table's row whose first column shows this value (waits for it a while). */
	public static void izaberi(JTable tabela, Object vrednost) throws Exception {
		for (int k = 0; k < 100; k++) {
			for (int i = 0; i < tabela.getRowCount(); i++) {
				if (String.valueOf(tabela.getValueAt(i, 0)).equals(String.valueOf(vrednost))) {
					tabela.setRowSelectionInterval(i, i);
					return;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Nema reda " + vrednost);
	}

	public static Object polje(Object o, String ime) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(ime);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(ime);
	}

	/** The first column of the first row of a query, or null. */
	public static Object sql(String upit) {
		EntityManager em = PzEntityManager.getEm();
		try {
			java.util.List<?> rezultat = em.createNativeQuery(upit).getResultList();
			return rezultat.isEmpty() ? null : rezultat.get(0) instanceof Object[] ? ((Object[]) rezultat.get(0))[0] : rezultat.get(0);
		} finally {
			em.close();
		}
	}

	public static void izvrsi(String naredba) {
		EntityManager em = PzEntityManager.getEm();
		try {
			em.getTransaction().begin();
			em.createNativeQuery(naredba).executeUpdate();
			em.getTransaction().commit();
		} finally {
			em.close();
		}
	}
}
