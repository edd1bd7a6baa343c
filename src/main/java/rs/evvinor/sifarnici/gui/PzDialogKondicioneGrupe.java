/*
 * Shows a dialog that lists condition groups (KondGrupa) of one type, chosen by a two-option radio
 * group, and lets the user add, edit or delete them. The constructors build the widgets in
 * initGUI, and initTable then queries the groups whose tip equals the selected choice's value and
 * fills the table and the count label. Changing the radio choice reloads the table. Before opening
 * DodavanjeKondicioneGrupe, the add and edit buttons put the table, the selected type and an
 * update flag into the session. The count label is reread from the table's row count after each
 * load, add and delete.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXStatusBar;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.KondGrupa;
import rs.evvinor.sifarnici.gui.kondicioneGrupe.DodavanjeKondicioneGrupe;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzChoice;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzRadioGroup;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBar;
import rs.evvinor.swing.event.PzRadioGroupEvent;
import rs.evvinor.swing.event.PzRadioGroupListener;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class PzDialogKondicioneGrupe extends PzDialog {

	private static final long serialVersionUID = 453213622057789138L;
	private final JPanel contentPanel = new JPanel();
	private PzToolBar toolbar;
	private PzButton icnNovaGrupa;
	private PzButton icnIzmenaGrupe;
	private PzButton icnBrisanjeGrupe;
	private JXStatusBar statusBar;
	private JLabel lblBrojGrupa;
	/**
	 * Holds the row count as text. It starts at "0" and is rewritten after each load, add and
	 * delete.
	 */
	private JLabel lblBrojGrupaVrednost;
	private PzPanel pnlCenter;
	private JScrollPane scrollPane;
	/**
	 * Each initTable call replaces this with a new PzTable, so after a type switch the field
	 * refers to a different instance than before.
	 */
	private PzTable table;
	private PzRadioGroup radioGroup;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			// The no-argument constructor only builds the widgets and loads no data.
			PzDialogKondicioneGrupe dialog = new PzDialogKondicioneGrupe();
			dialog.setDefaultCloseOperation(PzDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public PzDialogKondicioneGrupe() {
		initGUI();
	}
	/**
	 * Loads the table with the default selection, index 0 (ARTIKLI), which initGUI sets.
	 */
	public PzDialogKondicioneGrupe(JFrame parent){
		super(parent);
		initGUI();
		initTable();
	}
	/**
	 * Uses KOND_GRUPA_TIP from the session to preselect the radio choice before the first load,
	 * because initTable's query reads the selection. Any other value, or none, keeps index 0 from
	 * initGUI.
	 */
	public PzDialogKondicioneGrupe(PzDialog parent){
		super(parent);
		initGUI();
		if ("ARTIKLI".equals(getSession().getParameter("KOND_GRUPA_TIP"))){
			radioGroup.setSelectedIndex(0);
		} else if ("KOMITENTI".equals(getSession().getParameter("KOND_GRUPA_TIP"))){
			radioGroup.setSelectedIndex(1);
		}
		initTable();
	}

	private void initGUI() {
		setTitle("Kondicione grupe");
		setBounds(100, 100, 528, 515);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		{
			toolbar = new PzToolBar();
			contentPanel.add(toolbar, BorderLayout.NORTH);
		}
		{
			icnNovaGrupa = new PzButton();
			icnNovaGrupa.setShortcut("insert");
			icnNovaGrupa.setFocusable(false);
			icnNovaGrupa.addActionListener(new AbstractAction() {

				private static final long serialVersionUID = 2109952016725280058L;

				@Override
				public void actionPerformed(ActionEvent e) {
					icnNovaGrupaactionPerformed(e);
				}
			});
			icnNovaGrupa.setText("Nova grupa|(INS)");
			icnNovaGrupa.setIcon(new ImageIcon(PzDialogKondicioneGrupe.class.getResource("/rs/evvinor/sifarnici/resource/img/folder_add.png")));
			toolbar.add(icnNovaGrupa);
		}
		{
			icnIzmenaGrupe = new PzButton();
			icnIzmenaGrupe.setShortcut("f3");
			icnIzmenaGrupe.addActionListener(new AbstractAction() {
				private static final long serialVersionUID = -1977803019949219977L;

				@Override
				public void actionPerformed(ActionEvent e) {
					icnIzmenaGrupeactionPerformed(e);
				}
			});
			icnIzmenaGrupe.setFocusable(false);
			icnIzmenaGrupe.setText("Izmena na|grupi (F3)");
			icnIzmenaGrupe.setIcon(new ImageIcon(PzDialogKondicioneGrupe.class.getResource("/rs/evvinor/sifarnici/resource/img/folder_edit.png")));
			toolbar.add(icnIzmenaGrupe);
		}
		{
			icnBrisanjeGrupe = new PzButton();
			icnBrisanjeGrupe.addActionListener(new AbstractAction() {
				private static final long serialVersionUID = 2776208609016032126L;

				@Override
				public void actionPerformed(ActionEvent e) {
					icnBrisanjeGrupeactionPerformed(e);
				}
			});
			icnBrisanjeGrupe.setShortcut("delete");
			icnBrisanjeGrupe.setFocusable(false);
			icnBrisanjeGrupe.setText("Brisanje grupe|(DEL)");
			icnBrisanjeGrupe.setIcon(new ImageIcon(PzDialogKondicioneGrupe.class.getResource("/rs/evvinor/sifarnici/resource/img/folder_delete.png")));
			toolbar.add(icnBrisanjeGrupe);
		}
		statusBar = new JXStatusBar();
		{
			lblBrojGrupa = new JLabel("Broj grupa:");
			statusBar.add(lblBrojGrupa);
		}
		{
			lblBrojGrupaVrednost = new JLabel("0");
			statusBar.add(lblBrojGrupaVrednost);
		}
		contentPanel.add(statusBar, BorderLayout.SOUTH);
		{
			pnlCenter = new PzPanel();
			pnlCenter.setBorder(new EmptyBorder(5, 5, 5, 5));
			contentPanel.add(pnlCenter, BorderLayout.CENTER);
			GridBagLayout gbl_pnlCenter = new GridBagLayout();
			gbl_pnlCenter.columnWidths = new int[2];
			// Row 0 holds the scroll pane and takes all extra height (weight 1.0). Row 1 holds the
			// radio group at its preferred size. The trailing Double.MIN_VALUE entries add an
			// empty row and column, as is usual with GridBagLayout.
			gbl_pnlCenter.rowHeights = new int[] { 29, 0, 0 };
			gbl_pnlCenter.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
			gbl_pnlCenter.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
			pnlCenter.setLayout(gbl_pnlCenter);
			{
				radioGroup = new PzRadioGroup();
				radioGroup.setValues(new PzChoice[] { new PzChoice("Artikli", "ARTIKLI"), new PzChoice("Komitenti", "KOMITENTI") });
				// The choice values ARTIKLI and KOMITENTI are what initTable puts into the query.
				// They are also what the add/edit buttons store as KOND_GRUPA_TIP.
				radioGroup.setSelectedIndex(0);
				radioGroup.addRadioGroupListener(new PzRadioGroupListener() {
					@Override
					public void selectionChanged(PzRadioGroupEvent evt) {
						radioGroupselectionChanged(evt);
					}
				});
			}
			{
				scrollPane = new JScrollPane();
				GridBagConstraints gbc_scrollPane = new GridBagConstraints();
				gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
				gbc_scrollPane.fill = GridBagConstraints.BOTH;
				gbc_scrollPane.gridx = 0;
				gbc_scrollPane.gridy = 0;
				pnlCenter.add(scrollPane, gbc_scrollPane);
			}
			{
				GridBagConstraints gbc_radioGroup = new GridBagConstraints();
				gbc_radioGroup.fill = GridBagConstraints.BOTH;
				gbc_radioGroup.gridx = 0;
				gbc_radioGroup.gridy = 1;
				pnlCenter.add(radioGroup, gbc_radioGroup);
			}
		}
	}

	private void initTable() {
		table = new PzTable();
		// Each load puts a new table into the scroll pane in place of the old one.
		scrollPane.setViewportView(table);
		try {
			// Inserts the selected choice's value into the JPQL text. For example, KOMITENTI gives
			// "...WHERE grp.tip='KOMITENTI'". The resulting list is bound as KondGrupa rows.
			table.setData((List) PzEntityManager.getList("SELECT grp FROM KondGrupa grp WHERE grp.tip='" + ((PzChoice) radioGroup.getSelectedValue()).getValue() + "'"), KondGrupa.class);
			lblBrojGrupaVrednost.setText(new StringBuilder().append(table.getRowCount()).toString());
		} catch (Exception e) {
			// Query or binding failures go to the shared handler with this dialog as owner. The
			// count label then keeps its previous text, because setText is skipped.
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {

	}

	protected void icnNovaGrupaactionPerformed(ActionEvent evt) {
		// Stores the current table, the selected type and update=FALSE in the session before
		// showDialog opens DodavanjeKondicioneGrupe.
		getSession().putParameter("KOND_GRUPA_TABLE", table);
		getSession().putParameter("KOND_GRUPA_TIP", ((PzChoice) radioGroup.getSelectedValue()).getValue());
		getSession().putParameter("update", Boolean.FALSE);
		showDialog(DodavanjeKondicioneGrupe.class);
		// Rereads the row count once showDialog returns.
		lblBrojGrupaVrednost.setText(new StringBuilder().append(table.getRowCount()).toString());
	}

	protected void radioGroupselectionChanged(PzRadioGroupEvent evt) {
		// Only a SELECTED state change reloads the table; other state changes are ignored.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			initTable();
		}
	}

	protected void icnIzmenaGrupeactionPerformed(ActionEvent evt) {
		getSession().putParameter("KOND_GRUPA_TABLE", table);
		getSession().putParameter("KOND_GRUPA_TIP", ((PzChoice) radioGroup.getSelectedValue()).getValue());
		// Uses the same session keys as for a new group, but with update=TRUE. Unlike the add
		// path, the count label is not refreshed here.
		getSession().putParameter("update", Boolean.TRUE);
		showDialog(DodavanjeKondicioneGrupe.class);
	}

	protected void icnBrisanjeGrupeactionPerformed(ActionEvent evt) {
		// Removes the selected entity through PzTable, passing both flags as true. The count is
		// then reread from the table.
		table.removeSelectedEntity(true, true);
		lblBrojGrupaVrednost.setText(new StringBuilder().append(table.getRowCount()).toString());
	}
}
