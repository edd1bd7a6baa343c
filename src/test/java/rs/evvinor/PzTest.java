package rs.evvinor;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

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
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import net.sf.jasperreports.view.JasperViewer;

import org.jdesktop.application.Application;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import rs.evvinor.core.PzApplication;
import rs.evvinor.core.gui.pretraga.criteria.CriteriaComponent;
import rs.evvinor.core.gui.defaultWidgets.mainView.MainViewWidget;
import rs.evvinor.core.gui.defaultWidgets.mainView.TreeElement;
import rs.evvinor.db.PzEntityManager;

/**
 * Drives the program as a user does: starts it once, opens tree entries, clicks buttons and
 * answers its messages. Modal dialogs are opened with invokeLater, so the test goes on while they
 * are shown. Each wait first lets the program finish what it was given (sacekaj), then looks for
 * the result for up to ROK ms, so a busy machine only makes the tests slower.
 */
public class PzTest {

	private static final long ROK = 60000;

	private static PzApplication application;

	private static long zavrsenoRanije;

	/** Closes the windows a test left open (a failed test leaves its dialogs and messages); surefire calls it after each test (pom.xml). */
	public static class Pospremanje extends RunListener {
		@Override
		public void testFinished(Description opis) throws Exception {
			for (int i = 0; i < 10 && application != null; i++) {
				try {
					sacekaj();
				} catch (AssertionError e) {
				}
				boolean zatvoren = false;
				for (final Window w : Window.getWindows()) {
					if (w.isShowing() && w != application.getMainFrame()) {
						EventQueue.invokeLater(() -> w.dispose());
						zatvoren = true;
					}
				}
				if (!zatvoren) {
					return;
				}
			}
		}
	}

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

	/**
	 * Waits until the program has handled what it was given: the events sent so far, and the
	 * background work (SwingWorker) they started, with its done(). A worker that waits (for a
	 * message it shows, or for the event thread) counts as done.
	 */
	public static void sacekaj() throws Exception {
		long kraj = System.currentTimeMillis() + ROK;
		for (int mirno = 0; mirno < 2;) {
			ThreadPoolExecutor radnici = radnici();
			boolean radi = radi(radnici);
			final CountDownLatch obradjeno = new CountDownLatch(1);
			long zavrseno = radnici == null ? 0 : radnici.getCompletedTaskCount();
			if (zavrseno != zavrsenoRanije) {
				// A finished worker hands its done() to the event thread through a Swing timer
				// (1000/30 ms); a later timer fires after it.
				zavrsenoRanije = zavrseno;
				radi = true;
				Timer posle = new Timer(50, e -> obradjeno.countDown());
				posle.setRepeats(false);
				posle.start();
			} else {
				EventQueue.invokeLater(() -> obradjeno.countDown());
			}
			if (!obradjeno.await(ROK, TimeUnit.MILLISECONDS) || System.currentTimeMillis() > kraj) {
				throw new AssertionError("Program nije završio posao");
			}
			if (radi || radi(radnici)) {
				mirno = 0;
				Thread.sleep(20);
			} else {
				mirno++;
			}
		}
	}

	/** The SwingWorkers' executor, kept in the AppContext (pom.xml exports sun.awt to the tests); null before the first worker. */
	private static ThreadPoolExecutor radnici() throws Exception {
		Class<?> appContext = Class.forName("sun.awt.AppContext");
		return (ThreadPoolExecutor) appContext.getMethod("get", Object.class).invoke(appContext.getMethod("getAppContext").invoke(null), SwingWorker.class);
	}

	/** Whether a SwingWorker is queued or running. */
	private static boolean radi(ThreadPoolExecutor radnici) {
		if (radnici != null && !radnici.getQueue().isEmpty()) {
			return true;
		}
		ThreadGroup sve = Thread.currentThread().getThreadGroup();
		while (sve.getParent() != null) {
			sve = sve.getParent();
		}
		Thread[] niti = new Thread[sve.activeCount() + 16];
		for (int i = sve.enumerate(niti) - 1; i >= 0; i--) {
			if (niti[i].getName().startsWith("SwingWorker") && niti[i].getState() != Thread.State.WAITING && niti[i].getState() != Thread.State.TIMED_WAITING) {
				return true;
			}
		}
		return false;
	}

	/** Waits until the program is idle, then until the condition gives a value (not null or false) and returns it. */
	public static <T> T cekajDa(String greska, Callable<T> uslov) throws Exception {
		sacekaj();
		for (long kraj = System.currentTimeMillis() + ROK;; Thread.sleep(50)) {
			T vrednost = uslov.call();
			if (vrednost != null && !Boolean.FALSE.equals(vrednost)) {
				return vrednost;
			}
			if (System.currentTimeMillis() > kraj) {
				throw new AssertionError(greska);
			}
		}
	}

	/** The shown window of this class that passes the check, or null. */
	public static <T extends Window> T prozor(Class<T> klasa, java.util.function.Predicate<T> uslov) {
		for (Window w : Window.getWindows()) {
			if (klasa.isInstance(w) && w.isShowing() && uslov.test(klasa.cast(w))) {
				return klasa.cast(w);
			}
		}
		return null;
	}

	/** The shown message (a dialog holding a JOptionPane), or null. */
	public static JOptionPane poruka() {
		JDialog d = prozor(JDialog.class, w -> w.getContentPane().getComponent(0) instanceof JOptionPane);
		return d == null ? null : (JOptionPane) d.getContentPane().getComponent(0);
	}

	/** Waits for a shown window of this class. */
	public static <T extends Window> T cekaj(Class<T> klasa) throws Exception {
		return cekajDa("Nije otvoren " + klasa.getSimpleName(), () -> prozor(klasa, w -> true));
	}

	/** Waits for a shown dialog (not a message) with this title. */
	public static JDialog cekajDijalog(String naslov) throws Exception {
		return cekajDa("Nije otvoren " + naslov, () -> prozor(JDialog.class, w -> naslov.equals(w.getTitle()) && !(w.getContentPane().getComponent(0) instanceof JOptionPane)));
	}

	/** Waits for the report window with this title. */
	public static JasperViewer cekajIzvestaj(String naslov) throws Exception {
		return cekajDa("Nije prikazan izveštaj " + naslov, () -> prozor(JasperViewer.class, w -> naslov.equals(w.getTitle())));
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

	/** Waits for the program's message, answers it with the given button and returns its text once the program has gone on. */
	public static String odgovori(String dugme) throws Exception {
		JOptionPane pane = cekajDa("Nema poruke", () -> poruka());
		klik(pane, dugme);
		cekajDa("Poruka nije zatvorena", () -> !pane.isShowing());
		sacekaj();
		return String.valueOf(pane.getMessage());
	}

	/** Waits until the field of the dialog (filled in the background) is set. */
	public static Object cekajPolje(Object o, String ime) throws Exception {
		Object vrednost = cekajDa("Nije postavljeno " + ime, () -> polje(o, ime));
		sacekaj();
		return vrednost;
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
	public static void izaberiUPoruci(final int indeks) throws Exception {
		final JOptionPane pane = cekajDa("Nema izbora", () -> poruka());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setInputValue(pane.getSelectionValues()[indeks]);
				pane.setValue(JOptionPane.OK_OPTION);
			}
		});
	}

	/** Waits for the program's file chooser and picks the file in it. */
	public static void izaberiFajl(final File fajl) throws Exception {
		JDialog d = cekajDa("Nema izbora fajla", () -> prozor(JDialog.class, w -> w.getContentPane().getComponent(0) instanceof JFileChooser));
		final JFileChooser fc = (JFileChooser) d.getContentPane().getComponent(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fc.setSelectedFiles(new File[] { fajl });
				fc.approveSelection();
			}
		});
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

	/** Opens a list's form with the command, fills its fields (name, value...) and confirms it; returns the form. */
	public static <T extends Window> T unesi(Container lista, String komanda, Class<T> forma, String potvrda, String... polja) throws Exception {
		klik(lista, komanda);
		T f = cekaj(forma);
		popuni(f, polja);
		klik(f, potvrda);
		sacekaj();
		return f;
	}

	/** Types the values into the form's fields, entering and leaving each: field name, value, field name, value... */
	public static void popuni(Object forma, String... poljaIVrednosti) throws Exception {
		for (int i = 0; i < poljaIVrednosti.length; i += 2) {
			final JTextComponent polje = (JTextComponent) polje(forma, poljaIVrednosti[i]);
			final String vrednost = poljaIVrednosti[i + 1];
			SwingUtilities.invokeLater(() -> {
				polje.dispatchEvent(new FocusEvent(polje, FocusEvent.FOCUS_GAINED));
				polje.setText(vrednost);
				polje.dispatchEvent(new FocusEvent(polje, FocusEvent.FOCUS_LOST));
			});
			sacekaj();
		}
	}

	/** Selects the table's row whose first column shows this value (waits for it a while). */
	public static void izaberi(final JTable tabela, final Object vrednost) throws Exception {
		final int red = cekajDa("Nema reda " + vrednost, () -> {
			for (int i = 0; i < tabela.getRowCount(); i++) {
				if (String.valueOf(tabela.getValueAt(i, 0)).equals(String.valueOf(vrednost))) {
					return i;
				}
			}
			return null;
		});
		SwingUtilities.invokeAndWait(() -> tabela.setRowSelectionInterval(red, red));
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
