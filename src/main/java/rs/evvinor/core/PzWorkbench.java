/*
 * Builds the main window's parts once, in the constructor. The work area holds the module tree
 * under MainViewWidget.ID at a preferred 800x600, and the menu bar carries the Sistem menu. Its
 * two items call back into the application passed in: Podešavanja opens the settings dialog over
 * the main frame, and Kraj rada exits through the application framework.
 */
package rs.evvinor.core;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import rs.evvinor.core.gui.defaultWidgets.mainView.MainViewWidget;

/**
 * The main window's parts: the menu bar, with the program's own menu "Sistem", and the work area
 * holding the tree of the modules (MainViewWidget).
 */
public class PzWorkbench {

	private PzWorkbenchMenuBar workbenchMenuBar = new PzWorkbenchMenuBar();
	private PzWorkArea workArea = new PzWorkArea();
	private MainViewWidget mainView = new MainViewWidget();

	public PzWorkbench(final PzApplication application) {
		// The id lets others find the tree through PzWorkArea.getWidgetById.
		workArea.addWidget(MainViewWidget.ID, mainView);
		workArea.setPreferredSize(new Dimension(800, 600));
		JMenu sistem = new JMenu("Sistem");
		JMenuItem podesavanja = new JMenuItem("Podešavanja");
		podesavanja.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				application.getSettingsManager().showDialog(application.getMainFrame());
			}
		});
		JMenuItem kraj = new JMenuItem("Kraj rada");
		kraj.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// exit(e) goes through the framework's exit path instead of only closing the
				// frame.
				application.exit(e);
			}
		});
		sistem.add(podesavanja);
		sistem.add(kraj);
		workbenchMenuBar.add(sistem);
	}

	public PzWorkArea getWorkArea() {
		return workArea;
	}

	public PzWorkbenchMenuBar getWorkbenchMenuBar() {
		return workbenchMenuBar;
	}

	public MainViewWidget getMainView() {
		return mainView;
	}
}
