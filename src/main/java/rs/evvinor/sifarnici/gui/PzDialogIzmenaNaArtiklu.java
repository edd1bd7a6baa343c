/*
 * Shows a dialog for changing tariffs on articles: a PzTable backed by a fixed DefaultTableModel
 * with six column headers, inside a scroll pane, under a toolbar of five icons. Clicks from the
 * add and edit icons reach actionPerformed. That method maps edit onto the add command with an
 * edit flag and opens a dialog by a string key built from the "izmenaNaArtiklu." prefix and the
 * command. The dialog ends up 600 by 400 pixels and centered on the screen. An exception while
 * building the layout is only printed.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;

public class PzDialogIzmenaNaArtiklu extends PzDialog {
	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnBrisanje;
	private PzToolBarIcon icnBrisanjeSve;
	private PzToolBarIcon icnIzmena;
	private PzToolBarIcon icnArhiva;
	private PzTable tblModeli;
	private JScrollPane scpModeli;
	private JToolBar toolbar;

	public PzDialogIzmenaNaArtiklu(JFrame frame) {
		super(frame);
		initGUI();
	}

	private void initGUI() {
		try {
			{
				this.setTitle("Izmena tarife na artiklu");
			}

			// This early size is overwritten by setSize(600, 400) near the end of initGUI.
			this.setSize(933, 603);
			{
				scpModeli = new JScrollPane();

				getContentPane().add(scpModeli, BorderLayout.CENTER);
				scpModeli.setBackground(new Color(211, 242, 210));
				{
					// The model's data and column names are fixed here, so the table shows no
					// records loaded from elsewhere.
					TableModel tblModeliModel = new DefaultTableModel(new String[][] {
							{ "One", "Two" },
							{ "Three", "Four" },
							{ "Five", "Six" },
							{ "Seven", "Eight" },
							{ "Nine", "Ten" } }, new String[] { "Sifra", "Naziv", "Stara Tgr", "Stara stopa", "Nova Tgr", "Nova stopa" });
					// The same model is passed to the constructor and then set again with
					// setModel.
					tblModeli = new PzTable(tblModeliModel);
					scpModeli.setViewportView(tblModeli);
					tblModeli.setModel(tblModeliModel);
				}
			}
			{
				toolbar = new JToolBar();
				FlowLayout toolbarLayout = new FlowLayout();
				toolbar.setLayout(toolbarLayout);
				toolbarLayout.setAlignment(FlowLayout.LEFT);
				toolbarLayout.setHgap(10);
				{
					getContentPane().add(toolbar, BorderLayout.NORTH);
					icnDodavanje = new PzToolBarIcon();
					toolbar.add(icnDodavanje);
					// The icon path is resolved through the class loader, and a missing file makes
					// getResource return null. The ImageIcon(URL) constructor then throws, and the
					// catch below prints that exception.
					icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/gear_add.png")));
					icnDodavanje.setText("Dodavanje|(ins)");
					icnDodavanje.setActionCommand("Dodavanje");
					icnDodavanje.addActionListener(this);
					icnDodavanje.setShortcut("INSERT");
				}
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/gear_edit.png")));
					icnIzmena.setText("Izmena|(F3)");
					icnIzmena.setActionCommand("Izmena");
					icnIzmena.addActionListener(this);
					icnIzmena.setShortcut("F3");
				}
				{
					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/gear_delete.png")));
					icnBrisanje.setText("Brisanje| (del)");
				}
				{
					icnBrisanjeSve = new PzToolBarIcon();
					toolbar.add(icnBrisanjeSve);
					icnBrisanjeSve.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/gear_delete.png")));
					icnBrisanjeSve.setText("Brisi sve| (ctrl+q)");
				}
				{
					icnArhiva = new PzToolBarIcon();
					toolbar.add(icnArhiva);
					icnArhiva.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/gear_delete.png")));
					icnArhiva.setText("Arhiva| (ctrl+w)");
				}
			}

			this.setSize(600, 400);
			// A null argument centers the dialog on the screen.
			this.setLocationRelativeTo(null);

		} catch (Exception e) {
			// The exception is only printed, so the dialog can still be shown with a partly built
			// toolbar.
			e.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent event) {
		Object data1 = null;
		Object data2 = null;
		boolean izmena = false;
		// The cast relies on the event source being a PzToolBarIcon, which holds for the icons
		// that register this listener.
		PzToolBarIcon icon = (PzToolBarIcon) event.getSource();
		String actionCommand = icon.getActionCommand();

		// The rewrite matters because the command becomes part of the dialog key. "Izmena" opens
		// "izmenaNaArtiklu.Dodavanje" with izmena true, while "Dodavanje" opens the same key with
		// izmena false.
		if (actionCommand.equalsIgnoreCase("Izmena")) {
			actionCommand = "Dodavanje";
			izmena = true;
		}
		// data1 and data2 are always null here.
		showDialog("izmenaNaArtiklu." + actionCommand, izmena, data1, data2);
	}

	/**
	 * The dialog is created and shown on the Swing event dispatch thread, with a new JFrame as its
	 * parent.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogIzmenaNaArtiklu inst = new PzDialogIzmenaNaArtiklu(frame);
				inst.setVisible(true);
			}
		});
	}

	/**
	 * Metoda se koristi za GUI builder.
	 */
	public static Object getGUIBuilderInstance()
	{
		return new PzDialogIzmenaNaArtiklu(false);
	}

	/**
	 * Only the implicit superclass constructor runs here, so no components are built on an
	 * instance made this way.
	 */
	public PzDialogIzmenaNaArtiklu(Boolean initGUI) {
	}
}
