/*
 * Shows a dialog listing Brzaposta records in a PzTable, with a toolbar above it for add, edit and
 * delete. Each toolbar icon reports its clicks to actionPerformed. Delete goes straight to the
 * table, while add and edit both open the brzaPosta Dodavanje dialog and differ only in the
 * boolean edit flag passed with the table. The dialog ends up 600 by 400 pixels and centered on
 * the screen. Any exception thrown while building the layout goes to PzMysqlExceptionHandler with
 * this dialog as the owner.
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

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import rs.evvinor.db.entity.Brzaposta;
import rs.evvinor.sifarnici.gui.brzaPosta.Dodavanje;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class PzDialogBrzaPosta extends PzDialog {
	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;
	private JPanel jPanel1;
	private PzToolBarIcon icnIzmena;
	private PzTable table;
	private JScrollPane scp;
	private JToolBar toolbar;
	private PzToolBarIcon icnBrisanje;

	public PzDialogBrzaPosta(PzDialog dialog) {
		super(dialog);
		initGUI();
	}

	public PzDialogBrzaPosta(JFrame frame) {
		super(frame);
		initGUI();
	}

	private void initGUI() {
		try {
			{
				this.setTitle("Šifarnik brze pošte");
			}
			{
				jPanel1 = new JPanel();
				GridBagLayout jPanel1Layout = new GridBagLayout();
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new Dimension(592, 272));
				// The grid has four rows and four columns, each with weight 0.1 and a 7-pixel
				// minimum. The scroll pane spans all of them with fill BOTH, so it takes the whole
				// panel less its 10-pixel insets.
				jPanel1Layout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
				jPanel1Layout.rowHeights = new int[] { 7, 7, 7, 7 };
				jPanel1Layout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
				jPanel1Layout.columnWidths = new int[] { 7, 7, 7, 7 };
				jPanel1.setLayout(jPanel1Layout);
				{
					scp = new JScrollPane();
					jPanel1.add(scp, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
					scp.setBackground(new Color(211, 242, 210));
					{
						table = new PzTable(Brzaposta.class);
						scp.setViewportView(table);
					}
				}
			}
			// This size is replaced by setSize(600, 400) further down, which is the one the dialog
			// keeps.
			this.setSize(933, 603);

			toolbar = new JToolBar();
			FlowLayout toolbarLayout = new FlowLayout();
			toolbar.setLayout(toolbarLayout);
			toolbarLayout.setAlignment(FlowLayout.LEFT);
			toolbarLayout.setHgap(10);
			{
				getContentPane().add(toolbar, BorderLayout.NORTH);
				icnDodavanje = new PzToolBarIcon();
				toolbar.add(icnDodavanje);
				// If the image is missing from the classpath, getResource returns null and the
				// ImageIcon(URL) constructor throws. That exception is caught below and passed to
				// the handler.
				icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro_add.png")));
				icnDodavanje.setText("Dodavanje|(ins)");
				icnDodavanje.setActionCommand("Dodavanje");
				icnDodavanje.addActionListener(this);
				icnDodavanje.setShortcut("INSERT");
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro_edit.png")));
					icnIzmena.setText("Izmena|(F3)");
					icnIzmena.setActionCommand("Izmena");
					icnIzmena.addActionListener(this);
					icnIzmena.setShortcut("F3");

					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro_delete.png")));
					icnBrisanje.setText("Brisanje| (del)");
					// The lowercase command still matches "Brisanje" in actionPerformed, because
					// that comparison uses equalsIgnoreCase.
					icnBrisanje.setActionCommand("brisanje");
					icnBrisanje.addActionListener(this);
					icnBrisanje.setShortcut("DELETE");
				}
			}

			this.setSize(600, 400);
			// A null argument centers the dialog on the screen rather than on its parent.
			this.setLocationRelativeTo(null);

		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	public void actionPerformed(ActionEvent event) {
		Object data2 = null;
		boolean izmena = false;
		// The cast relies on every registered source being a PzToolBarIcon, which holds for all
		// three icons set up in initGUI.
		PzToolBarIcon icon = (PzToolBarIcon) event.getSource();
		String actionCommand = icon.getActionCommand();

		if (actionCommand.equalsIgnoreCase("Brisanje")) {
			table.removeSelectedEntity(true, true);
		} else {
			// Edit reuses the add dialog. Only izmena changes from false to true, so Dodavanje
			// sees the same table either way.
			if (actionCommand.equalsIgnoreCase("Izmena")) {
				actionCommand = "Dodavanje";
				izmena = true;
			}
			// The last argument is always null, because data2 is never assigned.
			showDialog(Dodavanje.class, izmena, table, data2);
		}

	}

	/**
	 * Metoda se koristi za GUI builder.
	 */
	public static Object getGUIBuilderInstance()
	{
		return new PzDialogBrzaPosta(false);
	}

	public PzDialogBrzaPosta(Boolean initGUI) {
	}
}
