/*
 * Shows every Konto row in a table that is loaded off the event thread, and below it a panel of
 * balance figures for whichever row is selected. The constructors build the components with
 * initGUI and then call restoreData. Its SwingWorker fills the table, reselects the row saved in
 * the session runtime store when the dialog last closed, attaches a selection listener and starts
 * a 400 ms Swing timer. The listener and the timer share the wait and selrow fields, so the
 * balance queries run only once the selection has held still for a tick, not for every row the
 * user passes over. Toolbar commands reach actionPerformed, which deletes the selected entity or
 * opens a child dialog; closing the window stops the timer and saves the selected row.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.application.Application;
import org.jdesktop.swingx.JXTitledPanel;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzFirma;
import rs.evvinor.db.entity.Konto;
import rs.evvinor.reports.PzReportManager;
import rs.evvinor.reports.PzTableDataSource;
import rs.evvinor.sifarnici.gui.kontniPlan.Dodavanje;
import rs.evvinor.sifarnici.gui.kontniPlan.PzDialogAnalitikaKonta;
import rs.evvinor.sifarnici.gui.kontniPlan.PzDialogAzuriranjeAOP;
import rs.evvinor.sifarnici.util.KontniPlanUtility;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzComponentGroup;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

/**
 * The dialog is its own action listener for every button and toolbar icon it creates, so all
 * commands arrive in actionPerformed.
 */
public class PzDialogKontniPlan extends PzDialog {

	private static final long serialVersionUID = -7745443644331406254L;

	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnAOP;
	private PzButton btnOdustani;
	private PzButton bntTrazi;
	private JPanel pnlButtons;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanel pnlPretraga;
	private JPanel jPanel2;
	private JPanel jPanel1;
	private PzToolBarIcon icnSifarnik;
	private JLabel jLabelUP;
	private JLabel jLabelTP;
	private JLabel jLabelPS;
	private JLabel jLabelSaldo;
	private JLabel jLabelPotrazuje;
	private JLabel jLabelDuguje;
	private JLabel jLabelOpis;
	private JLabel jLabelNaziv;
	private PzToolBarIcon icnBrisanje;
	private PzToolBarIcon icnKartica;
	private PzToolBarIcon icnIzmena;
	private JPanel pnlBilans;
	private PzTable table;
	private JScrollPane scpKontniPlan;
	private JToolBar toolbar;
	private PzDoubleField PSDuguje;
	private PzDoubleField PSPotrazuje;
	private PzTextField txtNazivKonta;
	private PzTextField naziv;
	private PzNumericOnlyTextField oznaka;
	private PzDoubleField PSSaldo;
	private PzDoubleField TPDuguje;
	private PzDoubleField TPPotrazuje;
	private PzDoubleField TPSaldo;
	private PzDoubleField UPDuguje;
	private PzDoubleField UPPotrazuje;
	private PzDoubleField UPSaldo;
	private PzComponentGroup fieldGroup; 
	/**
	 * Row whose balances the panel currently shows. activateTimer resets it to -1, so the first
	 * tick that finds any selected row refreshes the panel.
	 */
	private int selrow;
	/**
	 * Set by the selection listener on every selection change and cleared by the next timer tick
	 * that finds a new row; while it is set, that tick skips the refresh. Both run on the event
	 * thread, since Swing timers fire there.
	 */
	boolean wait = false;
	/**
	 * Set when the window closes, so that a load finishing afterwards does not start the timer.
	 */
	private boolean closed = false;
	/**
	 * Created by the first activateTimer call and reused by later calls through restart.
	 */
	private Timer t;
	private PzToolBarIcon icnStampa;
	private JXTitledPanel pnlBilansiTitled;

	/**
	 * Main method to display this 
	 * JDialog
	 */
	public static void main(String[] args) {
		// Builds the dialog on the event thread with a throwaway owner frame; the gaps set here
		// are the same 5-pixel gaps that initGUI already applied.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogKontniPlan inst = new PzDialogKontniPlan(frame);
				BorderLayout instLayout = (BorderLayout) inst.getContentPane().getLayout();
				instLayout.setHgap(5);
				instLayout.setVgap(5);
				inst.getContentPane().setLayout(instLayout);
				inst.setVisible(true);
			}
		});
	}
	
	/**
	 * initGUI must run before restoreData, because the worker's done step installs the table into
	 * scpKontniPlan. Query failures do not reach this catch: the worker reports them from done
	 * through get().
	 */
	public PzDialogKontniPlan(JFrame frame) {
		super(frame);
		initGUI();
		try {
			restoreData();
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}
	
	/**
	 * Same build-then-load sequence as the frame constructor, for a dialog owned by another
	 * PzDialog.
	 */
	public PzDialogKontniPlan(PzDialog dialog) {
		super(dialog);
		initGUI();
		try {
			restoreData();
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}
	
    /**
     * Returns at once and leaves table null until done has run. thisWindowClosing checks for that
     * null because the user can close the dialog before the accounts arrive.
     */
    private void restoreData() throws Exception {
    	SwingWorker<List<Konto>, Object> worker = new SwingWorker<List<Konto>, Object>() {
    		protected List<Konto> doInBackground() throws Exception {
    			List<Konto> konta = new ArrayList<Konto>();
    			String query = "SELECT k FROM Konto k ORDER BY k.id.oznKonto, k.id.analitika";
    			if (query != null) {
    				// The EntityManager is closed in finally, so it is released even when the
    				// query throws. Such an exception is kept by the worker and rethrown from
    				// get() in done.
    				EntityManager em = PzEntityManager.getEm();
    				try {
    					Query q = em.createQuery(query);
    					konta = q.getResultList();
    				} finally {
    					em.close();
    				}
    			}
    			return konta;
    		}

    		// done runs on the event thread, so building and installing the table is allowed here.
    		// Each load replaces the scroll pane's view with a new PzTable.
    		protected void done() {
    			try {
    				table = new PzTable();
    				table.setData(get(), Konto.class);
    				scpKontniPlan.setViewportView(table);
    				// Reads the row index saved by thisWindowClosing; it is null on the first
    				// opening in a session. Rows 0 and -1 are left unselected, and an index past
    				// the end is ignored, for example 50 when the list now has 40 rows.
    				Integer row = (Integer) PzApplication.getApplication().getSession().getRuntimeStore().get("kontniPlan_row");
    				if(row != null) {
    					if(row != 0 && row != -1 && row < table.getRowCount()) {
    						table.setRowSelectionInterval(row, row);
    						table.scrollRowToVisible(row);
    					}
    				}
    				table.requestFocusInWindow();
    				// The listener is added only after the saved row is selected. That
    				// programmatic selection therefore does not set wait, and the first timer tick
    				// can fill the balance panel at once.
    				table.getSelectionModel().addListSelectionListener(getSelectionListener());
    				// If the user closed the dialog while the query was still running, the timer
    				// stays off.
    				if (!closed) {
    					activateTimer();
    				}
    			} catch (Exception e) {
    				PzMysqlExceptionHandler.handle(PzDialogKontniPlan.this, e);
    			}
    		}

		};
		worker.execute();

    }
    
    /**
     * The listener only flags the change and leaves the balance queries to the timer.
     */
    private ListSelectionListener getSelectionListener() {
		return new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				wait = true;
			}
		};
	}

	@Override
	protected void thisWindowClosing(WindowEvent evt) {
		super.thisWindowClosing(evt);
		closed = true;
		deactivateTimer();
		if (table != null) {
			PzApplication.getApplication().getSession().getRuntimeStore().put("kontniPlan_row", table.getSelectedRow());
		}

	}

	/**
	 * Builds the toolbar at the north, the search panel and the table's scroll pane in the centre,
	 * and the balance panel at the south. Any exception is only printed, which can leave the
	 * dialog partly built.
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			thisLayout.setHgap(5);
			thisLayout.setVgap(5);
			getContentPane().setLayout(thisLayout);
			setTitle("Kontni plan");
			{
				jPanel2 = new JPanel();
				BorderLayout jPanel2Layout = new BorderLayout();
				jPanel2.setLayout(jPanel2Layout);
				getContentPane().add(jPanel2, BorderLayout.CENTER);
				jPanel2.setPreferredSize(new java.awt.Dimension(725, 305));
				{
					pnlPretraga = new PzPanel();
					jPanel2.add(pnlPretraga, BorderLayout.NORTH);
					GridBagLayout panelPretragaLayout = new GridBagLayout();
					panelPretragaLayout.columnWidths = new int[] {127, 112, 134, 7};
					panelPretragaLayout.rowHeights = new int[] {25, 25, 0, 0, 0, 0, 0, 16, 0, 45};
					panelPretragaLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.1};
					panelPretragaLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
					pnlPretraga.setPreferredSize(new java.awt.Dimension(725, 174));
					pnlPretraga.setBorder(BorderFactory
							.createTitledBorder(null, "Pretraga", TitledBorder.LEADING, TitledBorder.DEFAULT_JUSTIFICATION));
					pnlPretraga.setLayout(panelPretragaLayout);
					// Starts hidden, so the scroll pane below it takes the whole centre area.
					pnlPretraga.setVisible(false);
					{
						jLabel1 = new JLabel();
						pnlPretraga.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
						jLabel1.setText("Naziv:");
					}
					{
						jLabel2 = new JLabel();
						pnlPretraga.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
						jLabel2.setText("Oznaka:");
					}
					{
						pnlButtons = new JPanel();
						GridBagLayout pnlButtonsLayout = new GridBagLayout();
						pnlPretraga.add(pnlButtons, new GridBagConstraints(0, 9, 4, 1, 0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
						pnlButtons.setLayout(pnlButtonsLayout);
						{
							bntTrazi = new PzButton();
							pnlButtons.add(bntTrazi, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
									GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
							bntTrazi.setText("Traži");
							bntTrazi.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
									"rs/evvinor/sifarnici/resource/img/find.png")));
							bntTrazi.setActionCommand("trazi");
							bntTrazi.setBounds(586, 6, 113, 29);
							bntTrazi.setLayout(null);
							bntTrazi.setPreferredSize(new java.awt.Dimension(115, 30));
							bntTrazi.addActionListener(this);
						}
						{
							btnOdustani = new PzButton();
							pnlButtons.add(btnOdustani, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
									GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0));
							btnOdustani.setText("Odustani");
							btnOdustani.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
									"rs/evvinor/sifarnici/resource/img/forbidden.png")));
							btnOdustani.setActionCommand("odustani");
							btnOdustani.setBounds(586, 6, 113, 29);
							btnOdustani.setPreferredSize(new java.awt.Dimension(115, 30));
							btnOdustani.addActionListener(this);
						}
						pnlButtonsLayout.rowWeights = new double[] {0.0};
						pnlButtonsLayout.rowHeights = new int[] {43};
						pnlButtonsLayout.columnWeights = new double[] {0.0, 0.0, 0.1, 0.1};
						pnlButtonsLayout.columnWidths = new int[] {242, 145, 7, 7};
					}
					{
						fieldGroup = new PzComponentGroup();
						oznaka = new PzNumericOnlyTextField();
						fieldGroup.add(oznaka);
						pnlPretraga.add(oznaka, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
					}
					{
						naziv = new PzTextField();
						fieldGroup.add(naziv);
						pnlPretraga.add(naziv, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
						naziv.setMaxLength(30);
					}
				}
				{
					jPanel1 = new JPanel();
					jPanel2.add(jPanel1, BorderLayout.CENTER);
					GridBagLayout jPanel1Layout = new GridBagLayout();
					jPanel1.setPreferredSize(new java.awt.Dimension(725, 318));
					jPanel1Layout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
					jPanel1Layout.rowHeights = new int[] {7, 7, 7, 7};
					jPanel1Layout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
					jPanel1Layout.columnWidths = new int[] {7, 7, 7, 7};
					jPanel1.setLayout(jPanel1Layout);
					{
						scpKontniPlan = new JScrollPane();
						// The scroll pane spans all four rows and columns of jPanel1's grid and
						// fills them. The layout's 0.1 weights let those cells, and so the table,
						// take extra space when the dialog is resized.
						jPanel1.add(scpKontniPlan, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
						scpKontniPlan.setBackground(new java.awt.Color(211, 242, 210));
					}
				}
			}
			setSize(733, 603);
			{
				toolbar = new JToolBar();
				// A left-aligned FlowLayout with 10-pixel gaps replaces the toolbar's default
				// layout, so the icons sit in one row from the left.
				FlowLayout toolbarLayout = new FlowLayout();
				toolbar.setLayout(toolbarLayout);
				toolbarLayout.setAlignment(FlowLayout.LEFT);
				toolbarLayout.setHgap(10);
				getContentPane().add(toolbar, BorderLayout.NORTH);
				{
					icnDodavanje = new PzToolBarIcon();
					toolbar.add(icnDodavanje);
					icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
							"rs/evvinor/sifarnici/resource/img/row_add.png")));
					icnDodavanje.setText("Dodavanje|(INS)");
					icnDodavanje.setActionCommand("dodavanje");
					icnDodavanje.addActionListener(this);
					icnDodavanje.setShortcut("INSERT");
				}
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
							"rs/evvinor/sifarnici/resource/img/row_edit.png")));
					icnIzmena.addActionListener(this);
					icnIzmena.setActionCommand("Izmena");
					icnIzmena.setText("Izmena|(F3)");
					icnIzmena.setShortcut("F3");
				}
				{
					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
							"rs/evvinor/sifarnici/resource/img/row_delete.png")));
					icnBrisanje.setText("Brisanje| (DEL)");
					icnBrisanje.addActionListener(this);
					icnBrisanje.setShortcut("delete");
					icnBrisanje.setActionCommand("brisanje");
				}
				{
					icnKartica = new PzToolBarIcon();
					icnKartica.setEnabled(false);
					toolbar.add(icnKartica);
					icnKartica.setText("Kartica konta| (F2)");
					icnKartica.setActionCommand("KarticaKonta");
					icnKartica.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
							"rs/evvinor/sifarnici/resource/img/box_text.png")));
					icnKartica.addActionListener(this);
					icnKartica.setShortcut("F2");
				}
				{
					icnSifarnik = new PzToolBarIcon();
					toolbar.add(icnSifarnik);
					icnSifarnik.setText("Šifarnik slobodne|analitike (F4)");
					icnSifarnik.setShortcut("F4");
					icnSifarnik.setActionCommand("PzDialogAnalitikaKonta");
					icnSifarnik.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
							"rs/evvinor/sifarnici/resource/img/box_text.png")));
					icnSifarnik.addActionListener(this);
				}
				{
					icnAOP = new PzToolBarIcon();
					toolbar.add(icnAOP);
					icnAOP.setText("Ažuriranje|AOP-a (F5)");
					icnAOP.setShortcut("F5");
					icnAOP.setActionCommand("AOP");
					icnAOP.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
							"rs/evvinor/sifarnici/resource/img/box_text.png")));
					icnAOP.addActionListener(this);
				}{
					icnStampa = new PzToolBarIcon();
					icnStampa.setText("Štampa|(Alt+S)");
					icnStampa.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
							"rs/evvinor/sifarnici/resource/img/printer_view.png")));
					icnStampa.addActionListener(this);
					icnStampa.setShortcut("alt+s");
					icnStampa.setActionCommand("stampa");
				}
				
			}
			//JXTitledPanel sa bilansima
			pnlBilansiTitled = new JXTitledPanel();
			pnlBilansiTitled.setTitle("Izvod iz bilansa");
			pnlBilans = new JPanel();
			pnlBilansiTitled.setContentContainer(pnlBilans);
			getContentPane().add(pnlBilansiTitled, BorderLayout.SOUTH);
			
			{
				
				// Column 1 holds the row captions; columns 2, 4 and 6 hold the Duguje, Potrazuje
				// and Saldo fields. Rows 2 to 4 hold the Pocetno stanje, Tekuci promet and Ukupan
				// promet lines, so each field sits at its kind's column and its line's row.
				GridBagLayout pnlBilansLayout = new GridBagLayout();
				pnlBilans.setPreferredSize(new java.awt.Dimension(725, 170));
				pnlBilansLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0};
				pnlBilansLayout.rowHeights = new int[] {22, 22, 24, 24, 24};
				pnlBilansLayout.columnWeights = new double[] {0.0, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0};
				pnlBilansLayout.columnWidths = new int[] {18, 100, 100, 39, 100, 35, 100, 52};
				
				pnlBilans.setLayout(pnlBilansLayout);
				{
					jLabelNaziv = new JLabel();
					pnlBilans.add(jLabelNaziv, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
							GridBagConstraints.NONE, new Insets(0,0,0,15), 0, 0));
					jLabelNaziv.setText("Naziv konta");
				}
				{
					jLabelOpis = new JLabel();
					pnlBilans.add(jLabelOpis, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
							GridBagConstraints.NONE, new Insets(0,0,0,15), 0, 0));
					jLabelOpis.setText("Opis");
				}
				{
					jLabelPS = new JLabel();
					pnlBilans.add(jLabelPS, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
							GridBagConstraints.NONE, new Insets(0,0,0,15), 0, 0));
					jLabelPS.setText("Pocetno stanje");
				}
				{
					jLabelTP = new JLabel();
					pnlBilans.add(jLabelTP, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
							GridBagConstraints.NONE, new Insets(0,0,0,15), 0, 0));
					jLabelTP.setText("Tekuci promet");
				}
				{
					jLabelUP = new JLabel();
					pnlBilans.add(jLabelUP, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
							GridBagConstraints.NONE, new Insets(0,0,0,15), 0, 0));
					jLabelUP.setText("Ukupan promet");
				}
				{
					jLabelDuguje = new JLabel();
					pnlBilans.add(jLabelDuguje, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
					jLabelDuguje.setText("Duguje");
				}
				{
					jLabelPotrazuje = new JLabel();
					pnlBilans.add(jLabelPotrazuje, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
					jLabelPotrazuje.setText("Potrazuje");
				}
				{
					jLabelSaldo = new JLabel();
					pnlBilans.add(jLabelSaldo, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.NONE, new Insets(0,0,0,5), 0, 0));
					jLabelSaldo.setText("Saldo");
				}
				{
					// The figure fields are read-only and left out of focus traversal, so keyboard
					// focus stays on the table and they show only what setFieldValue writes.
					PSDuguje = new PzDoubleField();
					pnlBilans.add(PSDuguje, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 0));
					PSDuguje.setFont(new java.awt.Font("Tahoma", 0, 14));
					PSDuguje.setEditable(false);
					PSDuguje.setFocusable(false);
				}
				{
					PSPotrazuje = new PzDoubleField();
					pnlBilans.add(PSPotrazuje, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 0));
					PSPotrazuje.setFont(new java.awt.Font("Tahoma", 0, 14));
					PSPotrazuje.setEditable(false);
					PSPotrazuje.setFocusable(false);
				}
				{
					PSSaldo = new PzDoubleField();
					pnlBilans.add(PSSaldo, new GridBagConstraints(6, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 0));
					PSSaldo.setFont(new java.awt.Font("Tahoma", 0, 14));
					PSSaldo.setEditable(false);
					PSSaldo.setFocusable(false);
				}
				{
					TPDuguje = new PzDoubleField();
					pnlBilans.add(TPDuguje, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 0));
					TPDuguje.setFont(new java.awt.Font("Tahoma", 0, 14));
					TPDuguje.setEditable(false);
					TPDuguje.setFocusable(false);
				}
				{
					TPPotrazuje = new PzDoubleField();
					pnlBilans.add(TPPotrazuje, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 0));
					TPPotrazuje.setFont(new java.awt.Font("Tahoma", 0, 14));
					TPPotrazuje.setEditable(false);
					TPPotrazuje.setFocusable(false);
				}
				{
					TPSaldo = new PzDoubleField();
					pnlBilans.add(TPSaldo, new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 0));
					TPSaldo.setFont(new java.awt.Font("Tahoma", 0, 14));
					TPSaldo.setEditable(false);
					TPSaldo.setFocusable(false);
				}
				{
					UPDuguje = new PzDoubleField();
					pnlBilans.add(UPDuguje, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 0));
					UPDuguje.setFont(new java.awt.Font("Tahoma", 0, 14));
					UPDuguje.setEditable(false);
					UPDuguje.setFocusable(false);
				}
				{
					UPPotrazuje = new PzDoubleField();
					pnlBilans.add(UPPotrazuje, new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 0));
					UPPotrazuje.setFont(new java.awt.Font("Tahoma", 0, 14));
					UPPotrazuje.setEditable(false);
					UPPotrazuje.setFocusable(false);
				}
				{
					UPSaldo = new PzDoubleField();
					pnlBilans.add(UPSaldo, new GridBagConstraints(6, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0,0,5,0), 0, 0));
					UPSaldo.setFont(new java.awt.Font("Tahoma", 0, 14));
					UPSaldo.setEditable(false);
					UPSaldo.setFocusable(false);
				}
				{
					txtNazivKonta = new PzTextField();
					pnlBilans.add(txtNazivKonta, new GridBagConstraints(2, 0, 5, 1, 0.0, 0.0, GridBagConstraints.EAST,
							GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
					// The name lets the resource injection at the end of initGUI address this
					// field.
					txtNazivKonta.setName("txtNazivKonta");
				}
		
			}

			// Runs after setSize, so the centring on screen uses the final size.
			setLocationRelativeTo(null);
			// Applies values from this class's resource map to the named components in the content
			// pane.
			Application.getInstance().getContext()
			           .getResourceMap(getClass()).injectComponents(getContentPane());
 			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		Object data1 = null;
		Object data2 = null;
		boolean izmena = false;
		PzButton button = (PzButton) event.getSource();
		String actionCommand = button.getActionCommand();
		if (actionCommand.equals("brisanje")) {
			table.removeSelectedEntity(true, true);
			return;
		} else if (actionCommand.equalsIgnoreCase("Izmena")) {
			actionCommand = "Dodavanje";
			izmena = true;
		} else if (actionCommand.equals("PzDialogAnalitikaKonta")) {
			showDialog(PzDialogAnalitikaKonta.class);
			return;
		} else if (actionCommand.equals("AOP")) {
			showDialog(PzDialogAzuriranjeAOP.class);
			return;
		}
		data1 = table;
		data2 = table.getSelectedEntity();
		showDialog(Dodavanje.class, izmena, data1, data2);
	}
	
	/**
	 * The Boolean constructor skips initGUI and restoreData, so this instance has no components
	 * set and runs no query.
	 */
	public static Object getGUIBuilderInstance() {
		return new PzDialogKontniPlan(Boolean.FALSE);
	}
	
	public PzDialogKontniPlan(Boolean initGUI) {
		//prazan .ctor za GUIBuilder plugin
	}
	
	/**
	 * Resets selrow to -1 and then starts or restarts the single timer. Each tick returns early
	 * when the selected row equals selrow, without clearing wait; with no selection both are -1,
	 * so nothing runs. Otherwise it refreshes only when wait is false, then clears wait. Example:
	 * moving from row 3 to row 4 sets wait. The first tick sees 4 against 3 but skips and clears
	 * wait; the second refreshes and records 4, so the balances follow 400 to 800 ms later.
	 */
	public void activateTimer(){
		selrow=-1;
		if(t!=null){
			t.restart();
		}else{
			
				t = new Timer(400, new ActionListener(){
					
				public void actionPerformed(ActionEvent event) {
					// Ticks before the table exists, or while it has no rows, do nothing.
					if(table != null && table.getRowCount() > 0) {
						if(table.getSelectedRow() == selrow) {
							return;
						}else if(!wait){
							setFieldValue();
							selrow = table.getSelectedRow();
						} 
					wait = false;
					}
				}
			});
		}
		t.start();
	}
	
	/**
	 * Wraps the table in a PzTableDataSource with the firm from PzFirma as its extra data. It then
	 * shows the compiled report named by fname with the title as the "title" parameter; failures
	 * go to the exception handler.
	 */
	private void showReports() {
		try {
			Vector<PzEntity> entities = new Vector<PzEntity>();
			Vector<PzEntity> data = new Vector<PzEntity>();
			data.add(PzFirma.getFirma());
			PzTableDataSource ds = new PzTableDataSource(table, data);
			Map<String, Object> params = new HashMap<String, Object>();
			String fname = null;
			String title = null;
			title = "ŠIFARNIK KOMITENATA";
			fname = "rs/evvinor/reports/compiled/komitenti.stampa.red.jasper";
			params.put("title", title);
			PzReportManager.createAndShowReport(this, ds, fname, params, title);
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}

	}

	/**
	 * Queries the opening and current totals for the selected account through KontniPlanUtility;
	 * index 0 of each result is Duguje and index 1 is Potrazuje. Each Saldo is Duguje minus
	 * Potrazuje, and the Ukupan promet line adds the other two lines. Example: opening 1500 and
	 * 400 give saldo 1100, current 200 and 700 give -500, and the totals are 1700, 1100 and 600.
	 * With no selected entity the method returns and the old values stay.
	 */
	private void setFieldValue() {
		Konto konto = (Konto) table.getSelectedEntity();
		if(konto == null) {
			return;
		}
		txtNazivKonta.setVal(konto.getNaziv());
		Object[] pocetno = KontniPlanUtility.createQuery(KontniPlanUtility.getPocetno(konto));
		Object[] tekuci =  KontniPlanUtility.createQuery(KontniPlanUtility.getTekuci(konto));
		PSDuguje.setVal(getBigDecimalValue(pocetno, 0));
		PSPotrazuje.setVal(getBigDecimalValue(pocetno, 1));
		PSSaldo.setVal(PSDuguje.getVal() - PSPotrazuje.getVal());
		
		TPDuguje.setVal(getBigDecimalValue(tekuci, 0));
		TPPotrazuje.setVal(getBigDecimalValue(tekuci, 1));
		TPSaldo.setVal(TPDuguje.getVal() - TPPotrazuje.getVal());
		
		UPDuguje.setVal(PSDuguje.getVal() + TPDuguje.getVal());
		UPPotrazuje.setVal(PSPotrazuje.getVal() + TPPotrazuje.getVal());
		UPSaldo.setVal(PSSaldo.getVal() + TPSaldo.getVal());
	}
	
	/**
	 * A null entry becomes zero so the sums in setFieldValue still work. A non-null entry must
	 * already be a BigDecimal, or the cast throws.
	 */
	private BigDecimal getBigDecimalValue(Object[] rez, int i) {
		return rez[i] == null ? new BigDecimal(0) : (BigDecimal) rez[i];
	}
	
	/**
	 * Acts only when the timer exists and is running, so calling it before activateTimer or a
	 * second time does nothing.
	 */
	public void deactivateTimer(){
		if(t != null && t.isRunning())
			t.stop();
	}

}
