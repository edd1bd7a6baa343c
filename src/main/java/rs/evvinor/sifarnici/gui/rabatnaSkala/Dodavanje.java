/*
 * Runs a Swing dialog that adds or edits one discount-scale record (Rabatnaskala), tied to a goods
 * group, a customer, an article or an allowed mix of them, plus a percentage and a locked flag.
 * initGUI lays out the code fields with lookups, read-only name fields and state indicators.
 * setEntity stores each picked entity in entRG, entKom or entArt. onInsert or onUpdate must run
 * before the OK button is used: they set its action command and load the table from the session
 * parameter "tabela". actionPerformed checks the picked entities, runs checkRabat's duplicate
 * queries on insert only, then writes through the table and closes.
 */
package rs.evvinor.sifarnici.gui.rabatnaSkala;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzIdGen;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Rabatnaskala;
import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.sifarnici.gui.PzDialogArtikliExtended;
import rs.evvinor.sifarnici.gui.PzDialogKomintenti;
import rs.evvinor.sifarnici.gui.PzDialogRobneGrupe;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;

public class Dodavanje extends PzDialogInsert {

	private static final long serialVersionUID = -3362895422040638148L;

	private PzPanel panel;
	private PzTextField artikalNaziv;
	private PzTextField kupacNaziv;
	private PzTextField rGrupaNaziv;
	private PzTextField rGrupa;
	private PzTextField kupac;
	private PzTextField artikal;
	private PzDoubleField pRabata;
	private PzButton btnOK;
	private JPanel pnlButtons;
	private JLabel jLabel4;
	private JLabel jLabel3;
	private JCheckBox cbZakljucan;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;
	/**
	 * The picked goods group, customer and article; null means not chosen. actionPerformed
	 * validates these objects, while checkRabat builds its queries from the fields' text.
	 */
	private Robnagrupa entRG;
	private Komitent entKom;
	private Artikal entArt;
	private PzFieldIndikator indRGrupa;
	private PzFieldIndikator indPRabata;
	private PzFieldIndikator indKupac;
	private PzFieldIndikator indArtikal;
	/**
	 * Supplied by onInsert or onUpdate from the session; actionPerformed inserts into it or
	 * updates its selected row, so it must be set before OK is pressed.
	 */
	private PzTable tabela;

	/**
	 * Opens the dialog over an empty frame on the Swing event thread, so it can be tried without
	 * the rest of the application.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				Dodavanje inst = new Dodavanje(frame);
				inst.setVisible(true);
			}
		});
	}

	public Dodavanje(JFrame frame) {
		super(frame);
	}

	public Dodavanje(PzDialog dialog) {
		super(dialog);
	}

	/**
	 * Builds a grid: labels in column 0, code fields in columns 1–2, indicators in column 3, name
	 * fields across columns 4–6, and the checkbox on row 4. Any exception while building goes to
	 * PzMysqlExceptionHandler instead of being thrown.
	 */
	protected void initGUI() {
		try {
			panel = new PzPanel();
			panel.setTransferFocusOnEnter(true);
			GridBagLayout panelLayout = new GridBagLayout();
			getContentPane().add(panel, BorderLayout.CENTER);
			panel.setPreferredSize(new java.awt.Dimension(435, 112));
			// Only the last row has weight, so extra height goes below the four input rows and the
			// checkbox.
			panelLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.1 };
			panelLayout.rowHeights = new int[] { 25, 25, 25, 25, 20 };
			panelLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
			panelLayout.columnWidths = new int[] { 127, 53, 38, 22, 94, 18, 141 };
			panel.setLayout(panelLayout);
			{
				jLabel1 = new JLabel();
				panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel1.setText("Robna grupa");
			}
			{
				jLabel2 = new JLabel();
				panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel2.setText("Kupac");
			}
			{
				jLabel3 = new JLabel();
				panel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel3.setText("Artikal");
			}
			{
				jLabel4 = new JLabel();
				panel.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel4.setText("% rabata");
			}
			{
				rGrupaNaziv = new PzTextField();
				panel.add(rGrupaNaziv, new GridBagConstraints(4, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(0, 3, 1, 0), 0, 0));
				rGrupaNaziv.setText("");
				// Name fields are display only; making them unfocusable lets Enter-to-next-field
				// move straight between the code fields.
				rGrupaNaziv.setEditable(false);
				rGrupaNaziv.setFocusable(false);
				rGrupaNaziv.setSize(40, 24);
				rGrupaNaziv.setForeground(new java.awt.Color(0, 128, 0));
			}
			{
				kupacNaziv = new PzTextField();
				panel.add(kupacNaziv, new GridBagConstraints(4, 1, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(1, 3, 1, 0), 0, 0));
				kupacNaziv.setText("");
				kupacNaziv.setEditable(false);
				kupacNaziv.setFocusable(false);
				kupacNaziv.setSize(40, 24);
				kupacNaziv.setForeground(new java.awt.Color(0, 128, 0));
			}
			{
				artikalNaziv = new PzTextField();
				panel.add(artikalNaziv, new GridBagConstraints(4, 2, 3, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.BOTH, new Insets(1, 3, 0, 0), 0, 0));
				artikalNaziv.setText("");
				artikalNaziv.setFocusable(false);
				artikalNaziv.setEditable(false);
				artikalNaziv.setSize(40, 24);
				artikalNaziv.setForeground(new java.awt.Color(0, 128, 0));
			}
			{
				rGrupa = new PzTextField();
				panel.add(rGrupa, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				rGrupa.setFont(new java.awt.Font("Tahoma", 0, 14));
				// Goods group codes are limited to 3 characters and input is verified; setFKField
				// ties the field to Robnagrupa and its lookup dialog.
				rGrupa.setMaxLength(3);
				rGrupa.setSize(80, 24);
				rGrupa.setVerifyInput(true);
				rGrupa.setFKField(Robnagrupa.class, PzDialogRobneGrupe.class, false, null);
			}
			{
				kupac = new PzTextField();
				panel.add(kupac, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				kupac.setFont(new java.awt.Font("Tahoma", 0, 14));
				kupac.setSize(80, 24);
				kupac.setFKField(Komitent.class, PzDialogKomintenti.class, false, null);
			}
			{
				artikal = new PzTextField();
				panel.add(artikal, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				artikal.setFont(new java.awt.Font("Tahoma", 0, 14));
				artikal.setSize(80, 24);
				// Article codes are capped at 9 characters and looked up through
				// PzDialogArtikliExtended.
				artikal.setMaxLength(9);
				artikal.setFKField(Artikal.class, PzDialogArtikliExtended.class, false, null);
			}
			{
				pRabata = new PzDoubleField();
				panel.add(pRabata, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				pRabata.setFont(new java.awt.Font("Tahoma", 0, 14));
				pRabata.setSize(80, 24);
				pRabata.setLimit(2, 3);
			}
			{
				indRGrupa = new PzFieldIndikator();
				panel.add(indRGrupa, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indKupac = new PzFieldIndikator();
				panel.add(indKupac, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indArtikal = new PzFieldIndikator();
				panel.add(indArtikal, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indPRabata = new PzFieldIndikator();
				panel.add(indPRabata, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				cbZakljucan = new JCheckBox("Zaključan");
				panel.add(cbZakljucan, new GridBagConstraints(1, 4, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
			}
			{
				header = new PzPanelHeader();
				header.setIcon(getHeaderIcon());
				header.setTitle(getHeaderTitle());
				getContentPane().add(header, BorderLayout.NORTH);
			}
			{
				pnlButtons = new JPanel();
				getContentPane().add(pnlButtons, BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(435, 55));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setBounds(48, 24, 133, 30);
					btnOK.setFont(new java.awt.Font("Tahoma", 1, 12));
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader()
							.getResource("rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
					// The dialog is the listener; which branch of actionPerformed runs depends on
					// the command set later by onInsert or onUpdate.
					btnOK.addActionListener(this);
				}
			}

			// Indicators are attached only now, after both the fields and the indicator components
			// exist.
			rGrupa.setStateIndikator(indRGrupa);
			pRabata.setStateIndikator(indPRabata);
			kupac.setStateIndikator(indKupac);
			artikal.setStateIndikator(indArtikal);
			// pack computes a layout, then setSize fixes the window at 633×286, overriding the
			// packed size.
			pack();
			setSize(633, 286);
			setResizable(false);
			setRestorable(false);
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// Cancel disposes but does not return; the command check below then returns, because
		// "odustajanje" is neither "insert" nor "update".
		if (actionCommand.equalsIgnoreCase("odustajanje")) {
			dispose();
		}
		try {
			if (!(actionCommand.equals("insert") || actionCommand.equals("update"))) {
				return;
			}
			// At least one of group, customer and article must be chosen, judged by the stored
			// entities rather than the text.
			if (entArt == null && entKom == null && entRG == null) {
				PzSwingUtility.showErrorMessage(Dodavanje.this, "Morate uneti najmanje jedno polje!");
				rGrupa.requestFocus();
				return;
			}
			// Group and article are mutually exclusive, but the customer may go with either. On
			// this error all three choices, the customer included, are cleared.
			if (entArt != null && entRG != null) {
				PzSwingUtility.showErrorMessage(Dodavanje.this,
						"Ne možete istovremeno definisati rabat i za robnu grupu i za artikal!");
				cleanFields();
				rGrupa.requestFocus();
				return;
			}
			if (actionCommand.equals("insert")) {

				// The duplicate check runs on insert only. A failure clears the choices so the
				// user picks again, and the dialog stays open.
				if (checkRabat()) {
					Rabatnaskala rb = new Rabatnaskala(entRG, entKom, entArt, pRabata.getVal());
					// The new record's key comes from the id generator named "RABATNASKALA_ID".
					rb.setOznRabatnaSkala(PzIdGen.getNextId("RABATNASKALA_ID", 1).getIdVal());
					rb.setZakljucan(cbZakljucan.isSelected());
					tabela.insert(rb, true);
					dispose();
				} else {
					cleanFields();
				}

			} else if (actionCommand.equals("update")) {
				// Update changes the selected entity in place, overwriting all three links with
				// the current choices, and no duplicate query runs.
				Rabatnaskala rb = (Rabatnaskala) tabela.getSelectedEntity();
				rb.setProcenat(pRabata.getVal());
				rb.setKomitent(entKom);
				rb.setArtikal(entArt);
				rb.setRobnagrupa(entRG);
				rb.setZakljucan(cbZakljucan.isSelected());
				tabela.updateSelectedEntity(rb, true);
				dispose();
			}
		} catch (Exception ex) {
			PzMysqlExceptionHandler.handle(Dodavanje.this, ex);
		}
	}

	/**
	 * Resets the three choices, their codes, names and indicators. The percentage and the locked
	 * checkbox are kept.
	 */
	private void cleanFields() {
		entArt = null;
		entKom = null;
		entRG = null;
		rGrupa.setText("");
		rGrupaNaziv.setText("");
		indRGrupa.setState(PzFieldIndikator.STATE_OPTIONAL);
		kupac.setVal("");
		kupacNaziv.setVal("");
		indKupac.setState(PzFieldIndikator.STATE_OPTIONAL);
		artikal.setVal("");
		artikalNaziv.setVal("");
		indArtikal.setState(PzFieldIndikator.STATE_OPTIONAL);
	}

	// Doubles single quotes so a value can be placed inside a quoted query literal.
	private static String escape(String value) {
		// For example, O'Neil becomes O''Neil; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Which block runs depends on which code fields are blank, and for each allowed mix exactly
	 * one does. Group with customer runs block 1, article with customer block 2, group alone block
	 * 3, article alone block 4, customer alone block 5. For example, group "A1" with the customer
	 * and article empty fails only block 1's, 2's, 4's and 5's conditions, so block 3 runs and
	 * looks for A1 with no customer and no article. Any hit shows a message, moves focus to the
	 * group field and makes the result false.
	 */
	private boolean checkRabat() throws Exception {
		boolean rez = true;
		// Matches any existing scale for this group and customer, whatever its article link.
		if (!rGrupa.getVal().equals("") && !kupac.getVal().equals("")) {
			@SuppressWarnings("unchecked")
			List<Rabatnaskala> r = PzEntityManager.getList("Select rs From Rabatnaskala rs Where "
					+ "rs.robnagrupa.oznRobGr='" + escape(rGrupa.getVal()) + "' and rs.komitent.sfrKomitent='"
					+ escape(kupac.getVal()) + "'");
			if (r.size() != 0) {
				PzSwingUtility.showErrorMessage(this,
						"Za odabranu robnu grupu i komitenta već postoji definisana rabatna skala!");
				rGrupa.requestFocus();
				rez = false;
			}
		}

		if (!artikal.getVal().equals("") && !kupac.getVal().equals("")) {
			@SuppressWarnings("unchecked")
			List<Rabatnaskala> r = PzEntityManager.getList("Select rs From Rabatnaskala rs Where "
					+ "rs.artikal.sfrProizvod='" + escape(artikal.getVal()) + "' and rs.komitent.sfrKomitent='"
					+ escape(kupac.getVal()) + "'");
			if (r.size() != 0) {
				PzSwingUtility.showErrorMessage(this,
						"Za odabrani artikal i komitenta već postoji definisana rabatna skala!");
				rGrupa.requestFocus();
				rez = false;
			}
		}

		// Only a scale for the group alone counts here, with customer and article both null.
		if (artikal.getVal().equals("") && kupac.getVal().equals("")) {
			@SuppressWarnings("unchecked")
			List<Rabatnaskala> r = PzEntityManager.getList("Select rs From Rabatnaskala rs Where "
					+ "rs.robnagrupa.oznRobGr='" + escape(rGrupa.getVal()) + "' and  rs.komitent is null and rs.artikal is null");
			if (r.size() != 0) {
				PzSwingUtility.showErrorMessage(this, "Za odabranu robnu grupu već postoji definisana rabatna skala!");
				rGrupa.requestFocus();
				rez = false;
			}
		}

		// Only a scale for the article alone counts here, with group and customer both null.
		if (rGrupa.getVal().equals("") && kupac.getVal().equals("")) {
			@SuppressWarnings("unchecked")
			List<Rabatnaskala> r = PzEntityManager.getList("Select rs From Rabatnaskala rs Where "
					+ "rs.artikal.sfrProizvod='" + escape(artikal.getVal()) + "' and rs.robnagrupa is null and rs.komitent is null");
			if (r.size() != 0) {
				PzSwingUtility.showErrorMessage(this, "Za odabrani artikal već postoji definisana rabatna skala!");
				rGrupa.requestFocus();
				rez = false;
			}
		}

		// Only a scale for the customer alone counts here, with group and article both null.
		if (rGrupa.getVal().equals("") && artikal.getVal().equals("")) {
			@SuppressWarnings("unchecked")
			List<Rabatnaskala> r = PzEntityManager.getList("Select rs From Rabatnaskala rs Where "
					+ "rs.komitent.sfrKomitent='" + escape(kupac.getVal()) + "' and rs.robnagrupa is null and rs.artikal is null");
			if (r.size() != 0) {
				PzSwingUtility.showErrorMessage(this, "Za odabranog komitenta već postoji definisana rabatna skala!");
				rGrupa.requestFocus();
				rez = false;
			}
		}

		return rez;
	}

	/**
	 * Sets the "insert" command that actionPerformed checks for and picks up the target table.
	 */
	protected void onInsert() {
		btnOK.setActionCommand("insert");
		tabela = (PzTable) getSession().getParameter("tabela");
	}

	/**
	 * Fills every field from the selected row, showing missing links as blanks.
	 * updateAllFieldsState refreshes the indicators. The entities are copied last, so pressing OK
	 * without new picks keeps the record's current links.
	 */
	protected void onUpdate() {
		btnOK.setActionCommand("update");
		tabela = (PzTable) getSession().getParameter("tabela");
		Rabatnaskala rb = (Rabatnaskala) tabela.getSelectedEntity();
		rGrupa.setVal(rb.getRobnagrupa() == null ? "" : rb.getRobnagrupa().getOznRobGr());
		rGrupaNaziv.setVal(rb.getRobnagrupa() == null ? "" : rb.getRobnagrupa().getNaziv());
		kupac.setVal(rb.getKomitent() == null ? "" : rb.getKomitent().getSfrKomitent());
		kupacNaziv.setVal(rb.getKomitent() == null ? "" : rb.getKomitent().getNaziv());
		artikal.setVal(rb.getArtikal() == null ? "" : rb.getArtikal().getSfrProizvod());
		artikalNaziv.setVal(rb.getArtikal() == null ? "" : rb.getArtikal().getNaziv());
		pRabata.setVal(rb.getProcenat());
		cbZakljucan.setSelected(rb.isZakljucan());
		panel.updateAllFieldsState();
		entRG = rb.getRobnagrupa();
		entKom = rb.getKomitent();
		entArt = rb.getArtikal();
	}

	/**
	 * A null entity is ignored. Which slot is set depends on which code field the entity came for,
	 * compared by identity. The cast assumes the entity matches that field's type, and the name
	 * field shows the entity's name.
	 */
	public void setEntity(PzEntity entity, Component component) {
		if (entity == null) {
			return;
		}

		if (component == rGrupa) {
			rGrupa.setVal(((Robnagrupa) entity).getOznRobGr());
			entRG = (Robnagrupa) entity;
			rGrupaNaziv.setText(entRG.getNaziv());
		} else if (component == kupac) {
			kupac.setVal(((Komitent) entity).getSfrKomitent());
			entKom = (Komitent) entity;
			kupacNaziv.setText(entKom.getNaziv());
		} else if (component == artikal) {
			artikal.setVal(((Artikal) entity).getSfrProizvod());
			entArt = (Artikal) entity;
			artikalNaziv.setText(entArt.getNaziv());
		}

	}

	/**
	 * Insert mode uses its own title and the "new" chart icon, which initGUI reads back through
	 * getHeaderTitle and getHeaderIcon.
	 */
	protected void setHeaderOnInsert() {
		setHeaderTitle("Dodavanje rabatne skale");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader()
				.getResource("rs/evvinor/sifarnici/resource/img/column_chart_new.png")));
	}

	/**
	 * Edit mode uses its own title and the "edit" chart icon for the same header.
	 */
	protected void setHeaderOnUpdate() {
		setHeaderTitle("Izmena rabatne skale");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader()
				.getResource("rs/evvinor/sifarnici/resource/img/column_chart_edit.png")));
	}

}
