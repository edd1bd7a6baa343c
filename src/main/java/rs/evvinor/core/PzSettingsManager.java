/*
 * Collects settings panels in a list that the extensions fill through getPanelIntList, and shows
 * them in a modal dialog with one tab per panel. Every panel loads its values from one shared
 * EntityManager before the dialog opens. Sačuvaj walks each panel's parameters and writes each one
 * through PzParameter.setParameter, then either reports success or hands the exception to
 * PzMysqlExceptionHandler.
 */
package rs.evvinor.core;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Parameter;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzPanelInt;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * The settings panels the extensions register. The settings dialog shows each panel as a tab and
 * saves their parameters through PzParameter.
 */
public class PzSettingsManager {

	/**
	 * The list itself is handed out, so callers register a panel by adding to it. Its order is the
	 * order of the tabs and of saving.
	 */
	private List<PzPanelInt> panelIntList = new ArrayList<PzPanelInt>();

	public List<PzPanelInt> getPanelIntList() {
		return panelIntList;
	}

	public void showDialog(JFrame frame) {
		final JDialog dialog = new JDialog(frame, "Podešavanja", true);
		JTabbedPane tabovi = new JTabbedPane();
		// One EntityManager serves every panel's loadParamaters and is closed before the dialog
		// shows, so panels read from it only while loading.
		EntityManager em = PzEntityManager.getEm();
		for (PzPanelInt panel : panelIntList) {
			panel.loadParamaters(em);
			tabovi.addTab(panel.getTabName(), (Component) panel);
		}
		em.close();
		dialog.getContentPane().add(tabovi, BorderLayout.CENTER);
		PzButtonPanel dugmad = new PzButtonPanel();
		PzButton btnSacuvaj = new PzButton("Sačuvaj");
		btnSacuvaj.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The first exception stops the loop, so later parameters are not written and
					// the success message is not shown.
					for (PzPanelInt panel : panelIntList) {
						for (Parameter p : panel.getParameters()) {
							PzParameter.setParameter(p.getName(), p.getValue());
						}
					}
					PzSwingUtility.showInformationMessage(dialog, "Podešavanja su sačuvana.");
				} catch (Exception ex) {
					PzMysqlExceptionHandler.handle(dialog, ex);
				}
			}
		});
		PzButton btnZatvori = new PzButton("Zatvori");
		btnZatvori.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});
		dugmad.add(btnSacuvaj);
		dugmad.add(btnZatvori);
		dialog.getContentPane().add(dugmad, BorderLayout.SOUTH);
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		// The dialog is modal, so this call blocks until Zatvori disposes the dialog or the user
		// closes it.
		dialog.setVisible(true);
	}
}
