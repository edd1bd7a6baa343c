/*
 * Builds a read-only dialog about one partner, taken from the session. The constructor reads the
 * partner again by its key and only then builds the window. shouldBeShown keeps the dialog hidden
 * when there is no partner. initGUI fills a grid of labelled, non-editable fields, a table of bank
 * accounts and a close button.
 */
package rs.evvinor.sifarnici.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Tekuciracun;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;

/**
 * Read-only inquiry into a partner's data: its master data and its bank accounts. The partner is
 * taken from the session ("komitent") and read again from the database.
 */
public class UpitUPodatke extends PzDialog {

	private static final long serialVersionUID = 1L;

	private Komitent komitent;
	private PzPanelHeader header;
	private JPanel pnlPodaci;
	private PzTable table;
	private JScrollPane scpRacuni;
	private JPanel pnlDugmad;
	private PzButton btnZatvori;
	/**
	 * The next free grid row. dodajPolje uses it and then increments it, so the fields appear in
	 * the order they are added.
	 */
	private int red;

	public UpitUPodatke(PzDialog parent) {
		super(parent);
		// Without a session parameter, komitent stays null and no GUI is built. shouldBeShown then
		// returns false.
		Komitent k = (Komitent) getSession().getParameter("komitent");
		if (k != null) {
			// The partner is read again so the dialog shows stored data. When the lookup returns
			// null, the session's copy is shown instead.
			komitent = PzEntityManager.find(Komitent.class, k.getSfrKomitent());
			if (komitent == null) {
				komitent = k;
			}
			initGUI();
		}
	}

	/**
	 * Nothing is shown when no partner was selected.
	 */
	@Override
	public boolean shouldBeShown() {
		return komitent != null;
	}

	private void initGUI() {
		setTitle("Upit u podatke - " + tekst(komitent.getNaziv()));

		header = new PzPanelHeader("Upit u podatke");
		header.setText(tekst(komitent.getSfrKomitent()) + " - " + tekst(komitent.getNaziv()));
		getContentPane().add(header, BorderLayout.NORTH);

		JPanel pnlCentar = new JPanel(new BorderLayout(0, 5));
		pnlCentar.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		getContentPane().add(pnlCentar, BorderLayout.CENTER);

		pnlPodaci = new JPanel(new GridBagLayout());
		pnlCentar.add(pnlPodaci, BorderLayout.NORTH);
		dodajPolje("Šifra", komitent.getSfrKomitent());
		dodajPolje("Naziv", komitent.getNaziv());
		dodajPolje("Adresa", komitent.getAdresa());
		dodajPolje("Poštanski broj", komitent.getPostBroj());
		dodajPolje("Grad", komitent.getGrad());
		dodajPolje("PIB", komitent.getPib());
		dodajPolje("Matični broj", komitent.getMatBroj());
		dodajPolje("Telefoni", komitent.getTelefoni());
		dodajPolje("E-mail", komitent.getEmail());
		dodajPolje("Kontakt", komitent.getKontakt());

		table = new PzTable();
		List<Tekuciracun> racuni = komitent.getTekuciracuns();
		// A null account list is replaced by an empty one, so setData never receives null.
		table.setData(racuni != null ? racuni : new ArrayList<Tekuciracun>(), Tekuciracun.class);
		scpRacuni = new JScrollPane(table);
		scpRacuni.setBorder(BorderFactory.createTitledBorder("Tekući računi"));
		scpRacuni.setPreferredSize(new Dimension(450, 140));
		pnlCentar.add(scpRacuni, BorderLayout.CENTER);

		pnlDugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(pnlDugmad, BorderLayout.SOUTH);
		btnZatvori = new PzButton("Zatvori");
		btnZatvori.setShortcut("escape");
		// The escape shortcut clicks the button, and the click reaches actionPerformed with the
		// "zatvori" command.
		btnZatvori.setActionCommand("zatvori");
		btnZatvori.addActionListener(this);
		pnlDugmad.add(btnZatvori);

		pack();
		// pack sizes the window to its content, and the minimum is 450 on each side. A smaller
		// packed size is raised: for example, 480x400 becomes 480x450.
		setMinimumSize(new Dimension(450, 450));
		if (getWidth() < 450 || getHeight() < 450) {
			setSize(Math.max(getWidth(), 450), Math.max(getHeight(), 450));
		}
	}

	/**
	 * Adds one row of the grid: the label and its value in a non-editable field.
	 */
	private void dodajPolje(String naziv, String vrednost) {
		JLabel lbl = new JLabel(naziv + ":");
		pnlPodaci.add(lbl, new GridBagConstraints(0, red, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(2, 0, 2, 8), 0, 0));
		// A null value is shown as an empty field. Putting the caret at 0 makes a long value show
		// from its start.
		JTextField txt = new JTextField(tekst(vrednost), 30);
		txt.setEditable(false);
		txt.setCaretPosition(0);
		pnlPodaci.add(txt, new GridBagConstraints(1, red, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0), 0, 0));
		red++;
	}

	/**
	 * Used for the title, the header and each field, so a missing value shows as empty text
	 * instead of "null".
	 */
	private static String tekst(String vrednost) {
		return vrednost == null ? "" : vrednost;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the close button's command closes the dialog. Any other action event is ignored.
		if ("zatvori".equals(e.getActionCommand())) {
			dispose();
		}
	}
}
