/*
 * Shows all rabatnaskala records in a table with toolbar actions to add, edit and delete them. Add
 * and edit open the Dodavanje dialog, passing the table and an update flag through session
 * parameters "tabela" and "update". Delete removes the selected row from the table directly.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Rabatnaskala;
import rs.evvinor.sifarnici.gui.rabatnaSkala.Dodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class PzDialogRabatnaSkala extends PzDialog {

	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnIzmena;
	private PzTable table;
	private JScrollPane scpRabatnaSkala;
	private JPanel jPanel1;
	private JToolBar toolbar;
	private PzToolBarIcon icnBrisanje;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogRabatnaSkala inst = new PzDialogRabatnaSkala(frame);
				inst.setVisible(true);
			}
		});
	}

	/**
	 * Loads every Rabatnaskala row without ordering. It must run after initGUI because it fills
	 * the table created there. Errors go to the MySQL handler and leave the table empty.
	 */
	private void initializeTable() {
		try {
			List<Rabatnaskala> r = PzEntityManager.getList("Select r From Rabatnaskala r");

			table.setData(r, Rabatnaskala.class);

		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	public PzDialogRabatnaSkala(JFrame frame) {
		super(frame);
		initGUI();
		initializeTable();
	}

	private void initGUI() {
		try {
			this.setTitle("Definicija rabatne skale");
			jPanel1 = new JPanel();
			GridBagLayout jPanel1Layout = new GridBagLayout();
			getContentPane().add(jPanel1, BorderLayout.CENTER);
			jPanel1.setPreferredSize(new Dimension(592, 272));
			// Four equal-weight rows and columns, with the scroll pane spanning all four cells, so
			// the table fills the panel and keeps 10-pixel insets.
			jPanel1Layout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
			jPanel1Layout.rowHeights = new int[] {7, 7, 7, 7};
			jPanel1Layout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
			jPanel1Layout.columnWidths = new int[] {7, 7, 7, 7};
			jPanel1.setLayout(jPanel1Layout);
			{
				scpRabatnaSkala = new JScrollPane();
				jPanel1.add(
					scpRabatnaSkala,
					new GridBagConstraints(
						0,
						0,
						4,
						4,
						0.0,
						0.0,
						GridBagConstraints.CENTER,
						GridBagConstraints.BOTH,
						new Insets(10, 10, 10, 10),
						0,
						0));
				scpRabatnaSkala.setBackground(new Color(211, 242, 210));
				{
					table = new PzTable();
					scpRabatnaSkala.setViewportView(table);

				}
			}

			// This size is replaced by setSize(600, 400) below, which is the size the dialog
			// actually gets.
			this.setSize(933, 603);
			toolbar = new JToolBar();
			FlowLayout toolbarLayout = new FlowLayout();
			toolbar.setLayout(toolbarLayout);
			toolbarLayout.setAlignment(FlowLayout.LEFT);
			toolbarLayout.setHgap(10);
			getContentPane().add(toolbar, BorderLayout.NORTH);
			icnDodavanje = new PzToolBarIcon();
			toolbar.add(icnDodavanje);
			icnDodavanje.setIcon(
				new ImageIcon(
					getClass().getClassLoader().getResource(
						"rs/evvinor/sifarnici/resource/img/column_chart_add.png")));
			icnDodavanje.setText("Dodavanje|(INS)");
			icnDodavanje.setActionCommand("Dodavanje");
			icnDodavanje.addActionListener(this);
			icnDodavanje.setShortcut("INSERT");
			icnIzmena = new PzToolBarIcon();
			toolbar.add(icnIzmena);
			icnIzmena.setIcon(
				new ImageIcon(
					getClass().getClassLoader().getResource(
						"rs/evvinor/sifarnici/resource/img/column_chart_edit.png")));
			icnIzmena.setText("Izmena|(F3)");
			icnIzmena.setActionCommand("Izmena");
			icnIzmena.addActionListener(this);
			icnIzmena.setShortcut("F3");
			icnBrisanje = new PzToolBarIcon();
			toolbar.add(icnBrisanje);
			icnBrisanje.setIcon(
				new ImageIcon(
					getClass().getClassLoader().getResource(
						"rs/evvinor/sifarnici/resource/img/column_chart_delete.png")));
			icnBrisanje.setText("Brisanje| (DEL)");
			icnBrisanje.addActionListener(this);
			icnBrisanje.setShortcut("delete");
			icnBrisanje.setActionCommand("Brisanje");
			this.setSize(600, 400);
			this.setLocationRelativeTo(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The comparisons ignore case, so the command "Dodavanje" set in initGUI matches "dodavanje"
	 * here. Delete is skipped when the table has no rows.
	 */
	public void actionPerformed(ActionEvent arg0) {
		PzToolBarIcon icon = (PzToolBarIcon) arg0.getSource();
		String actionCommand = icon.getActionCommand();
		if (actionCommand.equalsIgnoreCase("Brisanje")) {
			if (table.getRowCount() != 0)
				table.removeSelectedEntity(true, true);
		} else if (actionCommand.equalsIgnoreCase("Izmena")) {
			getSession().putParameter("update", true);
			getSession().putParameter("tabela", table);
			showDialog(Dodavanje.class);
		} else if (actionCommand.equalsIgnoreCase("dodavanje")) {
			getSession().putParameter("update", false);
			getSession().putParameter("tabela", table);
			showDialog(Dodavanje.class);
		}
	}
	
	
	public static Object getGUIBuilderInstance() {
		return new PzDialogRabatnaSkala(Boolean.FALSE);
	}
	/**
	 * This constructor runs neither initGUI nor initializeTable, so the instance has none of this
	 * class's components and its table field stays null.
	 */
	public PzDialogRabatnaSkala(Boolean initGUI) {
	}

}
