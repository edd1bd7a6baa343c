/*
 * Collects tariff-change rows for articles in a PzTable and applies them all together when the
 * user archives. The toolbar sits in the first row of a GridBag panel, the table fills the rows
 * below it, and a status bar runs along the bottom. Add and edit both open the izmeneNaArtiklu
 * Dodavanje dialog, which finds the table and an update flag in the session. Pressing Enter in the
 * table clicks the add icon. Archive asks whether to keep the price difference, passes every table
 * row and that choice to PromenaStopeUtility.izmeniStopu, then closes the dialog.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import rs.evvinor.sifarnici.gui.izmeneNaArtiklu.Dodavanje;
import rs.evvinor.sifarnici.util.PromenaStopeUtility;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzStatusBar;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzSwingUtility;

public class PzDialogIzmeneNaArtiklu extends PzDialog {

	private PzPanel mainPanel;
	private JToolBar toolbar;
	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnIzmena;
	private PzToolBarIcon icnBrisi;
	private JScrollPane scrollPane;
	private PzTable tabela;
	private PzStatusBar statusBar;
	private final JLabel jlStatusBar = new JLabel();
	private final JLabel brDok = new JLabel();
	private PzToolBarIcon icnArhiva;

	public PzDialogIzmeneNaArtiklu(JFrame frame) {
		super(frame);
		initGUI();
	}

	private void initGUI() {
		try {

			BorderLayout blayout = new BorderLayout();
			setLayout(blayout);

			this.setTitle("IZMENA TARIFE NA ARTIKLU");
			{
				mainPanel = new PzPanel();
				GridBagLayout mainPanelLayout = new GridBagLayout();
				getContentPane().add(mainPanel, BorderLayout.CENTER);
				mainPanel.setPreferredSize(new Dimension(653, 386));
				// Only the last row has a non-zero weight. The table spans rows 1 and 2, so it
				// absorbs all extra height while the toolbar row keeps its preferred height.
				mainPanelLayout.rowWeights = new double[] { 0.0, 0.0, 0.1 };
				mainPanelLayout.rowHeights = new int[] { 7, 7, 7 };
				mainPanelLayout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
				mainPanelLayout.columnWidths = new int[] { 7, 7, 7, 7 };
				mainPanel.setLayout(mainPanelLayout);
				{
					toolbar = new JToolBar();
					// The toolbar spans all four columns in row 0 and stretches to the full width.
					mainPanel.add(toolbar, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					FlowLayout toolbarLayout = new FlowLayout();
					toolbarLayout.setAlignment(FlowLayout.LEFT);
					{
						toolbar.setLayout(toolbarLayout);
						// A non-opaque toolbar does not paint its own background, so mainPanel
						// shows through behind the icons.
						toolbar.setOpaque(false);
						{
							icnDodavanje = new PzToolBarIcon();
							toolbar.add(icnDodavanje);
							icnDodavanje.setText("Dodavanje|(INSERT)");
							icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/percent_add.png")));
							// These lowercase commands are compared case-sensitively in
							// actionPerformed, so a change here must be matched there.
							icnDodavanje.setActionCommand("dodaj");
							icnDodavanje.addActionListener(this);
							icnDodavanje.setShortcut("INSERT");
						}
						{
							icnIzmena = new PzToolBarIcon();
							toolbar.add(icnIzmena);
							icnIzmena.setText("Izmena|(F3)");
							icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/percent_edit.png")));
							icnIzmena.setActionCommand("izmena");
							icnIzmena.addActionListener(this);
							icnIzmena.setShortcut("F3");
						}
						{
							icnBrisi = new PzToolBarIcon();
							toolbar.add(icnBrisi);
							icnBrisi.setText("Brisanje|(DELETE)");
							icnBrisi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/percent_delete.png")));
							icnBrisi.setActionCommand("brisi");
							icnBrisi.addActionListener(this);
							icnBrisi.setShortcut("Delete");
						}
						{
							icnArhiva = new PzToolBarIcon();
							toolbar.add(icnArhiva);
							icnArhiva.setText("Arhiva|(CTRL+W)");
							icnArhiva.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/printer.png")));
							icnArhiva.setActionCommand("arhiva");
							icnArhiva.addActionListener(this);
							icnArhiva.setShortcut("CTRL+W");
						}
					}
				}
				{
					scrollPane = new JScrollPane();
					mainPanel.add(scrollPane, new GridBagConstraints(0, 1, 4, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
					{
						tabela = new PzTable();
						// Enter in the table takes the same path as clicking the add icon. It
						// opens Dodavanje with update set to false.
						tabela.setEnterAction(new AbstractAction() {
							public void actionPerformed(ActionEvent e) {
								icnDodavanje.doClick();
							}
						});
						scrollPane.setViewportView(tabela);
					}
				}
			}

			{
				statusBar = new PzStatusBar();
				getContentPane().add(statusBar, BorderLayout.SOUTH);
				statusBar.add(jlStatusBar);
				// The leading spaces pad the label away from the status bar's left edge.
				jlStatusBar.setText("  Broj stavki");
				statusBar.add(brDok);
				brDok.setFocusable(false);
				brDok.setOpaque(false);
			}
			// pack() lays out the components from their preferred sizes, and the setSize call
			// after it sets the final window size of 667 by 427.
			this.pack();
			this.setSize(667, 427);

		} catch (Exception e) {
			// Any exception while building the layout goes to PzMysqlExceptionHandler with this
			// dialog as the owner.
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	public void actionPerformed(ActionEvent e) {

		// The cast relies on every event source being a PzButton, which all four toolbar icons
		// must be for it to succeed.
		PzButton button = (PzButton) e.getSource();
		String actionCommand = button.getActionCommand();

		// Matching is case-sensitive.
		if (actionCommand.equals("dodaj") || actionCommand.equals("izmena")) {
			// The table is stored before the dialog opens, so Dodavanje can reach it through the
			// session.
			this.getSession().putParameter("tabela", tabela);
			// update tells the Dodavanje dialog whether it edits the selected row or adds one.
			this.getSession().putParameter("update", actionCommand.equals("izmena"));
			this.showDialog(Dodavanje.class);
		} else if (actionCommand.equals("brisi")) {
			// The rows are kept only in the table until arhiva, so the row leaves the table alone.
			tabela.removeSelectedEntity(true, false);
		} else if (actionCommand.equals("arhiva")) {
			// The default, true, is kept only when the answer is "Da" (OK_OPTION).
			boolean razlikaPrioritet = true;
			int res = PzSwingUtility.daNeDijalog(this, "Da li želite da zadržite razliku u ceni?", "Način definisanja nove cene", null, false);
			// "Ne" drops the price difference, any answer other than "Da" cancels
			if (res == JOptionPane.NO_OPTION) {
				razlikaPrioritet = false;
			} else if (res != JOptionPane.OK_OPTION) {
				return;
			}
			// Every row in the table is sent at once, together with the price-difference choice
			// and this dialog as the parent component.
			PromenaStopeUtility.izmeniStopu(tabela.getAllEntities(), razlikaPrioritet, this);
			// The dialog closes only after izmeniStopu returns. If that call throws, the exception
			// leaves actionPerformed and the dialog stays open with its rows intact.
			this.dispose();
		}
	}
}
