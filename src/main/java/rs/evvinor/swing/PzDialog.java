package rs.evvinor.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JFrame;

import rs.evvinor.core.PzApplication;
import rs.evvinor.core.PzSession;
import rs.evvinor.db.PzEntity;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * A modal dialog of the program. It opens its child dialogs with showDialog; they find what it
 * hands them in the session.
 */
public class PzDialog extends JDialog implements ActionListener {

	public PzDialog() {
	}

	public PzDialog(JFrame frame) {
		super(frame, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public PzDialog(PzDialog dialog) {
		super(dialog, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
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
				dialog = (PzDialog) dialogClass.getConstructor(JFrame.class).newInstance(frame);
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
