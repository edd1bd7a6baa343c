/*
 * Shows goods groups as a flat table, with toolbar buttons for add, edit, delete and subgroups.
 * Delete is handled here on the table itself; every other button opens a dialog looked up by the
 * name "robneGrupe." plus an action command, passing the table and an edit flag. The Boolean
 * constructor skips initGUI entirely, and getGUIBuilderInstance creates its instance through it.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogRobneGrupeSimple extends PzDialog {
	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnBrisanje;
	private PzToolBarIcon icnIzmena;
	private PzToolBarIcon icnPodgrupa;
	private JPanel jPanel1;
	private PzTable table;
	private JScrollPane scpModeli;
	private JToolBar toolbar;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogRobneGrupeSimple inst = new PzDialogRobneGrupeSimple(frame);
				inst.setVisible(true);
			}
		});
	}

	/**
	 * Both frame constructors differ only in the owner passed to super; neither loads data into
	 * the table.
	 */
	public PzDialogRobneGrupeSimple(JFrame frame) {
		super(frame);
		initGUI();

	}

	public PzDialogRobneGrupeSimple(PzDialog frame) {
		super(frame);
		initGUI();

	}

	private void initGUI() {
		try {
			this.setTitle("Šifarnik robnih grupa");
			{
				jPanel1 = new JPanel();
				GridBagLayout jPanel1Layout = new GridBagLayout();

				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new Dimension(592, 272));
				jPanel1Layout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
				jPanel1Layout.rowHeights = new int[] { 7, 7, 7, 7 };
				jPanel1Layout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
				jPanel1Layout.columnWidths = new int[] { 7, 7, 7, 7 };
				jPanel1.setLayout(jPanel1Layout);
				{
					scpModeli = new JScrollPane();
					jPanel1.add(scpModeli, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
					scpModeli.setBackground(new Color(211, 242, 210));

					{
						// The table is bound to Robnagrupa by class only; no rows are passed here.
						table = new PzTable(Robnagrupa.class);

						scpModeli.setViewportView(table);

					}
				}

			}
			setSize(933, 603);
			{
				toolbar = new JToolBar();
				FlowLayout toolbarLayout = new FlowLayout();
				toolbar.setLayout(toolbarLayout);
				toolbarLayout.setAlignment(FlowLayout.LEFT);
				toolbarLayout.setHgap(10);
				getContentPane().add(toolbar, BorderLayout.NORTH);
				{
					icnDodavanje = new PzToolBarIcon();

					toolbar.add(icnDodavanje);
					icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cubes_add.png")));
					icnDodavanje.setText("Dodavanje|(ins)");
					icnDodavanje.setActionCommand("Dodavanje");
					icnDodavanje.addActionListener(this);
					icnDodavanje.setShortcut("INSERT");
				}
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cubes_edit.png")));
					icnIzmena.setText("Izmena|(F3)");
					icnIzmena.setActionCommand("Izmena");
					icnIzmena.addActionListener(this);
					icnIzmena.setShortcut("F3");
				}
				{
					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cubes_delete.png")));
					icnBrisanje.setText("Brisanje| (del)");
					icnBrisanje.setActionCommand("brisanje");
					icnBrisanje.addActionListener(this);
					icnBrisanje.setShortcut("delete");
				}
				{
					icnPodgrupa = new PzToolBarIcon();
					toolbar.add(icnPodgrupa);
					icnPodgrupa.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/cubes_blue.png")));
					icnPodgrupa.setText("Podgrupa|(F4)");
					// This command matches none of the cases checked in actionPerformed, so it
					// falls through to showDialog as "robneGrupe.PzDialogRobnePodgrupe".
					icnPodgrupa.setActionCommand("PzDialogRobnePodgrupe");
					icnPodgrupa.addActionListener(this);
					icnPodgrupa.setShortcut("F4");
				}

			}
			Toolkit tk = Toolkit.getDefaultToolkit();
			Dimension screenSize = tk.getScreenSize();
			screenSize.getHeight();
			// This later setSize(600, 400) sets the final size before the dialog is centred on
			// screen.
			setSize(600, 400);
			setLocationRelativeTo(null);
		} catch (Exception e) {
			// Build errors are only printed to the console.
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object data1 = null;
		Object data2 = null;
		boolean izmena = false;
		// Every registered listener is a PzToolBarIcon; the comparisons below ignore case, so the
		// lower-case "brisanje" command matches "Brisanje".
		PzToolBarIcon icon = (PzToolBarIcon) evt.getSource();
		String actionCommand = icon.getActionCommand();
		if (actionCommand.equalsIgnoreCase("Brisanje")) {
			// Deletion acts on the table directly and returns before any dialog is opened.
			table.removeSelectedEntity(true, true);
			return;
		} else if (actionCommand.equalsIgnoreCase("Izmena")) {

			// Edit reuses the add dialog: the name becomes "robneGrupe.Dodavanje" and izmena=true
			// is passed as the flag.
			actionCommand = "Dodavanje";
			izmena = true;
		}
		// The table is always the first data argument and data2 stays null for every command; for
		// example Dodavanje yields showDialog("robneGrupe.Dodavanje", false, table, null).
		data1 = table;
		showDialog("robneGrupe." + actionCommand, izmena, data1, data2);
	}

	/**
	 * Returns an instance made through the Boolean constructor, so no widgets are created and
	 * table stays null.
	 */
	public static Object getGUIBuilderInstance() {
		return new PzDialogRobneGrupeSimple(Boolean.FALSE);
	}

	/**
	 * Konstruktor bez inicijalizacije GUI-ja, za GUI builder.
	 */
	public PzDialogRobneGrupeSimple(Boolean initGUI) {
		// The argument is ignored; super() gets no owner and initGUI is never called.
		super();
	}
}
