package rs.evvinor.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

import rs.evvinor.core.PzApplication;
import rs.evvinor.core.PzSession;
import rs.evvinor.db.PzEntity;
import rs.evvinor.swing.event.PzShortcutListener;
import rs.evvinor.swing.event.PzShortcutListener.PzShortcutEvent;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * A modal dialog of the program. It opens its child dialogs with showDialog; they find what it
 * hands them in the session.
 */
public class PzDialog extends JDialog implements ActionListener {

	private Object data1;
	private Object data2;
	private PzDialog parentDialog;
	private PzDialog childDialog;
	private boolean closeOnEnter;
	private boolean restorable = true;
	private PzShortcutListener shortcutListener;

	public PzDialog() {
		super((JFrame) null, true);
		init();
	}

	public PzDialog(JFrame frame) {
		super(frame, true);
		init();
	}

	public PzDialog(PzDialog dialog) {
		super(dialog, true);
		init();
	}

	private void init() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing(e);
			}
		});
	}

	/**
	 * Called when the user closes the window; it remembers the dialog's size for restoreSize
	 * (unless the dialog is not restorable).
	 */
	protected void thisWindowClosing(WindowEvent e) {
		if (!restorable) {
			return;
		}
		Preferences velicina = Preferences.userNodeForPackage(PzDialog.class).node(getClass().getName());
		velicina.putInt("sirina", getWidth());
		velicina.putInt("visina", getHeight());
	}

	/**
	 * Whether the dialog's size is remembered for restoreSize.
	 */
	public boolean isRestorable() {
		return restorable;
	}

	public void setRestorable(boolean restorable) {
		this.restorable = restorable;
	}

	/**
	 * Gives the dialog the size it had when a dialog of its class was last closed.
	 */
	public void restoreSize() {
		Preferences velicina = Preferences.userNodeForPackage(PzDialog.class).node(getClass().getName());
		if (velicina.getInt("sirina", 0) > 0) {
			setSize(velicina.getInt("sirina", 0), velicina.getInt("visina", 0));
		}
	}

	/**
	 * A dialog opened to pick an entity closes on Enter, leaving the pick in PzTable.selectedEntity.
	 */
	public void setCloseOnEnter(boolean closeOnEnter) {
		this.closeOnEnter = closeOnEnter;
	}

	public boolean shouldCloseOnEnter() {
		return closeOnEnter;
	}

	/**
	 * Tells the shortcut listener when one of the keys is pressed anywhere in the dialog.
	 */
	public void registerShortcuts(String[] shortcuts) {
		for (final String shortcut : shortcuts) {
			getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(PzButton.keyStroke(shortcut), "pz." + shortcut);
			getRootPane().getActionMap().put("pz." + shortcut, new AbstractAction() {
				public void actionPerformed(ActionEvent e) {
					if (shortcutListener != null) {
						shortcutListener.actionPerformed(new PzShortcutEvent(shortcut));
					}
				}
			});
		}
	}

	public void setShortcutListener(PzShortcutListener shortcutListener) {
		this.shortcutListener = shortcutListener;
	}

	/**
	 * The component that has the focus when the dialog opens.
	 */
	public void setFirstComponentInFocus(final JComponent component) {
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				component.requestFocusInWindow();
			}
		});
	}

	/**
	 * Gives the table the column widths saved for it (under this dialog's class and the table's
	 * id).
	 */
	public void restoreTable(PzTable table) {
		try {
			getSession().getSessionStorage().restore(table, getClass().getName() + "." + table.getId() + ".xml");
		} catch (IOException e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	public Object getData1() {
		return data1;
	}

	public void setData1(Object data1) {
		this.data1 = data1;
	}

	public Object getData2() {
		return data2;
	}

	public void setData2(Object data2) {
		this.data2 = data2;
	}

	public PzDialog getParentDialog() {
		return parentDialog;
	}

	public void setParentDialog(PzDialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	public PzDialog getChildDialog() {
		return childDialog;
	}

	public void setChildDialog(PzDialog childDialog) {
		this.childDialog = childDialog;
	}

	public PzSession getSession() {
		return PzApplication.getApplication().getSession();
	}

	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Receives the entity picked in a lookup dialog for the given field.
	 */
	public void setEntity(PzEntity entity, Component component) {
	}

	/**
	 * Asked before the dialog is shown; a dialog that returns false is not shown.
	 */
	public boolean shouldBeShown() {
		return true;
	}

	/**
	 * Creates the dialog of the given class with this one as its parent, and shows it.
	 */
	public void showDialog(Class<?> dialogClass) {
		try {
			showDialog((PzDialog) dialogClass.getConstructor(PzDialog.class).newInstance(this));
		} catch (InvocationTargetException e) {
			PzMysqlExceptionHandler.handle(this, (Exception) e.getCause());
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	/**
	 * Creates the dialog of the given class with its constructor (PzDialog, boolean izmena, Object
	 * data1, Object data2), and shows it.
	 */
	public void showDialog(Class<?> dialogClass, boolean izmena, Object data1, Object data2) {
		try {
			showDialog((PzDialog) dialogClass.getConstructor(PzDialog.class, boolean.class, Object.class, Object.class)
					.newInstance(this, izmena, data1, data2));
		} catch (InvocationTargetException e) {
			PzMysqlExceptionHandler.handle(this, (Exception) e.getCause());
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	/**
	 * Like showDialog(Class, ...), with the class named relative to this dialog's package
	 * ("robneGrupe.Dodavanje").
	 */
	public void showDialog(String name, boolean izmena, Object data1, Object data2) {
		showDialog(name, getClass().getClassLoader(), izmena, data1, data2);
	}

	public void showDialog(String name, ClassLoader classLoader, boolean izmena, Object data1, Object data2) {
		try {
			showDialog(Class.forName(getClass().getPackage().getName() + "." + name, true, classLoader), izmena, data1, data2);
		} catch (ClassNotFoundException e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	/**
	 * Creates the dialog of the given class with the parent, modal or not, with its remembered
	 * size, and shows it when show is set; returns it.
	 */
	public PzDialog showDialog(Class<?> dialogClass, PzDialog parent, boolean modal, boolean restoreSize, boolean show) {
		try {
			PzDialog dialog = (PzDialog) dialogClass.getConstructor(PzDialog.class).newInstance(parent);
			dialog.setModal(modal);
			if (restoreSize) {
				dialog.restoreSize();
			}
			if (show) {
				showDialog(dialog);
			}
			return dialog;
		} catch (InvocationTargetException e) {
			PzMysqlExceptionHandler.handle(this, (Exception) e.getCause());
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
		return null;
	}

	public void showDialog(PzDialog dialog) {
		if (dialog.shouldBeShown()) {
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
		}
	}

	/**
	 * Opens a dialog of the program's tree or menu: the class is created with the main window (and
	 * the parameter, when there is one) and shown.
	 */
	public static void openDialog(JFrame frame, String className, String parameter, ClassLoader classLoader) {
		try {
			Class<?> dialogClass = Class.forName(className, true, classLoader);
			PzDialog dialog;
			if (parameter == null) {
				try {
					dialog = (PzDialog) dialogClass.getConstructor(JFrame.class).newInstance(frame);
				} catch (NoSuchMethodException e) {
					// A dialog with only the constructor (PzDialog) opens without a parent dialog.
					dialog = (PzDialog) dialogClass.getConstructor(PzDialog.class).newInstance((PzDialog) null);
				}
			} else {
				dialog = (PzDialog) dialogClass.getConstructor(JFrame.class, String.class).newInstance(frame, parameter);
			}
			if (dialog.shouldBeShown()) {
				dialog.setLocationRelativeTo(frame);
				dialog.setVisible(true);
			}
		} catch (ClassNotFoundException e) {
			PzSwingUtility.showErrorMessage(frame, "Ova stavka još nije uključena u program (" + className + ").");
		} catch (InvocationTargetException e) {
			PzMysqlExceptionHandler.handle(frame, (Exception) e.getCause());
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(frame, e);
		}
	}
}
