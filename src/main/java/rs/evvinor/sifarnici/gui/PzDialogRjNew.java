/*
 * Shows work units (Radnajedinica) in a table inside a dialog and lets the user pick one with
 * Enter. The rows come either from a list handed to the constructor or, when that list is null,
 * from a query over all work units ordered by grupaMagacina. initGUI builds the toolbar, table and
 * status bar, and the table's Enter action writes the selected entity into a static field and
 * disposes the dialog. getRj opens the dialog modally, then reads and clears that static field, so
 * the choice travels from the Enter handler to the caller through shared state.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzStatusBar;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBar;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class PzDialogRjNew extends PzDialog
{

	private static final long serialVersionUID = 1539677861370976382L;
	private final PzPanel contentPanel = new PzPanel();
	private PzToolBar toolbar;
	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnIzmena;
	private PzToolBarIcon icnBrisanje;
	private PzPanel pnlTable;
	private JScrollPane scp;
	private PzTable table;
	private PzStatusBar statusbar;

	/**
	 * Rows supplied by the caller; null makes initGUI load them from the database instead.
	 */
	private List<Radnajedinica> radnejedinice;

	/**
	 * Static, so shared by every instance: set by the table's Enter action, then read and reset to
	 * null by getRj; it stays null when the dialog closes without Enter.
	 */
	private static Radnajedinica rj;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		try
		{
			// Standalone start through the no-argument constructor, so the table is filled by the
			// database query.
			PzDialogRjNew dialog = new PzDialogRjNew();
			dialog.setDefaultCloseOperation(PzDialogRjNew.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public PzDialogRjNew()
	{
		initGUI();
	}

	public PzDialogRjNew(PzDialog parent, List<Radnajedinica> radnejedinice)
	{
		// The list is stored before initGUI runs because initGUI reads this field to choose the
		// table's data source.
		super(parent);
		this.radnejedinice = radnejedinice;
		initGUI();
	}

	private void initGUI()
	{
		try
		{
			setTitle("Šifarnik radnih jedinica");
			setBounds(100, 100, 450, 300);
			getContentPane().setLayout(new BorderLayout());
			contentPanel.setLayout(new BorderLayout(0, 0));
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, BorderLayout.CENTER);
			{
				toolbar = new PzToolBar();
				contentPanel.add(toolbar, BorderLayout.NORTH);
				{
					icnDodavanje = new PzToolBarIcon();
					toolbar.add(icnDodavanje);
					icnDodavanje.setText("Dodavanje|RJ(ins)");
					icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/factory_add.png")));
					icnDodavanje.addActionListener(this);
					icnDodavanje.setShortcut("insert");
					icnDodavanje.setActionCommand("Dodavanje");
				}
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setText("Izmena na|RJ(f3)");
					icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/factory_edit.png")));
					icnIzmena.addActionListener(this);
					icnIzmena.setShortcut("f3");
					icnIzmena.setActionCommand("Izmena");
				}
				{
					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setText("|Brisanje|(del)");
					icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/x.png")));
					icnBrisanje.setActionCommand("brisanje");
					icnBrisanje.addActionListener(this);
					icnBrisanje.setShortcut("delete");
				}
			}
			{
				pnlTable = new PzPanel();
				contentPanel.add(pnlTable, BorderLayout.CENTER);
				GridBagLayout gbl_pnlTable = new GridBagLayout();
				gbl_pnlTable.columnWidths = new int[] { 0, 0 };
				gbl_pnlTable.rowHeights = new int[] { 0, 0 };
				gbl_pnlTable.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
				gbl_pnlTable.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
				pnlTable.setLayout(gbl_pnlTable);
				{
					scp = new JScrollPane();
					GridBagConstraints gbc_scp = new GridBagConstraints();
					gbc_scp.fill = GridBagConstraints.BOTH;
					gbc_scp.gridx = 0;
					gbc_scp.gridy = 0;
					pnlTable.add(scp, gbc_scp);
					{
						// With a list given, the table shows exactly those rows; otherwise the
						// JPQL query fetches all Radnajedinica ordered by grupaMagacina. A failure
						// here lands in the catch below and goes to PzMysqlExceptionHandler.
						table = radnejedinice != null ? new PzTable(radnejedinice, Radnajedinica.class) : new PzTable(PzEntityManager.getList("SELECT r FROM Radnajedinica r ORDER BY r.grupaMagacina"), Radnajedinica.class);

						table.setEnterAction(new AbstractAction() {

							private static final long serialVersionUID = -763678948880734361L;

							@Override
							public void actionPerformed(ActionEvent e)
							{

								// The selection is stored before dispose so that getRj can read it
								// once the modal setVisible call returns.
								rj = (Radnajedinica) table.getSelectedEntity();
								dispose();
							}
						});
						scp.setViewportView(table);
					}
				}
			}
			{
				statusbar = new PzStatusBar();
				contentPanel.add(statusbar, BorderLayout.SOUTH);

			}
		} catch (Exception e)
		{
			PzMysqlExceptionHandler.handle(this, e);
		}

	}

	@Override
	public void actionPerformed(ActionEvent e)
	{

	}

	/**
	 * Otvara modalni dijalog i vraca radnu jedinicu izabranu u tabeli.
	 * 
	 * @return izabrana Radnajedinica ili null ako nista nije izabrano
	 */
	public static Radnajedinica getRj(PzDialog parent, List<Radnajedinica> radnejedinice)
	{
		PzDialogRjNew dlg = new PzDialogRjNew(parent, radnejedinice);
		dlg.restoreSize();
		dlg.setModal(true);
		// Because the dialog is modal, setVisible blocks here until the Enter action or a window
		// close disposes it.
		dlg.setVisible(true);
		Radnajedinica tmp = rj;
		// Clearing the shared field keeps a later call from returning this choice when that user
		// closes without selecting.
		rj = null;
		return tmp;

	}
}
