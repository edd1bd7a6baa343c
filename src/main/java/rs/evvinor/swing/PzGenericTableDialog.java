package rs.evvinor.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;

/**
 * A dialog that lists entities and lets the user choose some of them.
 */
public class PzGenericTableDialog {

	/**
	 * Shows the entities (the filter's columns) with the text above them; returns the ones chosen
	 * with "Izaberi", or null when the dialog is closed.
	 */
	public static List<PzEntity> showDialog(PzDialog parent, Class<?> entityClass, List<?> entities, String title, String text,
			int selectionMode, PzEntityFilter filter) {
		final JDialog dialog = new JDialog(parent, title, true);
		final PzTable table = new PzTable();
		table.setFilter(filter);
		table.setData(entities, entityClass);
		table.setSelectionMode(selectionMode);
		final List<PzEntity> izabrani = new ArrayList<PzEntity>();
		final boolean[] potvrdjeno = { false };
		PzButton btnIzaberi = new PzButton("Izaberi");
		btnIzaberi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (int row : table.getSelectedRows()) {
					izabrani.add(table.getEntity(table.convertRowIndexToModel(row)));
				}
				potvrdjeno[0] = true;
				dialog.dispose();
			}
		});
		JLabel label = new JLabel(text);
		label.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		PzButtonPanel dugmad = new PzButtonPanel();
		dugmad.add(btnIzaberi);
		dialog.getContentPane().add(label, BorderLayout.NORTH);
		dialog.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		dialog.getContentPane().add(dugmad, BorderLayout.SOUTH);
		dialog.setSize(500, 400);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		return potvrdjeno[0] ? izabrani : null;
	}
}
