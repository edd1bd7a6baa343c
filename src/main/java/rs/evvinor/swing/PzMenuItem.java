/*
 * A menu item that, when clicked, opens the dialog of the class named in its constructor, passing
 * along the parameter and class loader.
 */
package rs.evvinor.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import rs.evvinor.core.PzApplication;

/**
 * A menu item that opens a dialog of the program (PzDialog.openDialog).
 */
public class PzMenuItem extends JMenuItem implements ActionListener {

	private String className;
	private String parameter;
	private ClassLoader classLoader;

	public PzMenuItem(String text, String className, String parameter, ClassLoader classLoader) {
		super(text);
		this.className = className;
		this.parameter = parameter;
		this.classLoader = classLoader;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		// The main frame is looked up at each click, not when the item is built.
		PzDialog.openDialog(PzApplication.getApplication().getMainFrame(), className, parameter, classLoader);
	}
}
