/*
 * A Swing dialog that lists every Aop record and lets the user add, edit or delete rows. The
 * constructors build the widgets first and then start a SwingWorker. The worker loads the rows off
 * the event thread and, back on that thread, puts them in a fresh PzTable inside the scroll pane.
 * The selected row index is kept in the application session's runtime store under "aop_row": it is
 * written when the window closes and reapplied after the next load. Add and edit both open
 * DodavanjeAOP, handing over the table and an izmena flag as session parameters.
 */
package rs.evvinor.sifarnici.gui.kontniPlan;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Aop;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class PzDialogAzuriranjeAOP extends PzDialog {

    private static final long serialVersionUID = -7745443644331406254L;
    private PzToolBarIcon icnDodavanje;
    private JPanel jPanel2;
    private JPanel jPanel1;
    private PzToolBarIcon icnBrisanje;
    private PzToolBarIcon icnIzmena;
    private PzTable table;
    private JScrollPane scpKontniPlan;
    private JToolBar toolbar;

    /**
     * initGUI must run before restoreData, because done() writes into scpKontniPlan, which initGUI
     * creates. restoreData only starts the worker and returns, so query failures are reported from
     * done(), not from this catch.
     */
    public PzDialogAzuriranjeAOP(JFrame frame) {
        super(frame);
        initGUI();
        try {
            restoreData();
        } catch (Exception e) {
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    public PzDialogAzuriranjeAOP(PzDialog dialog) {
        super(dialog);
        initGUI();
        try {
            restoreData();
        } catch (Exception e) {
            PzMysqlExceptionHandler.handle(this, e);
        }

    }

    private void restoreData() throws Exception {

	SwingWorker<List<Aop>, Object> worker = new SwingWorker<List<Aop>, Object>() {

	    @Override
	    protected List<Aop> doInBackground() throws Exception {
		String q = "SELECT a FROM Aop a ORDER BY a.oznaka";
		List<Aop> aop = new ArrayList<Aop>();
		if (q != null) {
		    EntityManager em = PzEntityManager.getEm();
		    try {
			Query query = em.createQuery(q);
			aop = query.getResultList();
		    } finally {
			em.close();
		    }
		}
		return aop;
	    }

	    @Override
	    protected void done() {
		// done() runs on the event dispatch thread, so building the table and changing Swing
		// components is allowed here; each load replaces any earlier table with a new PzTable.
		try {
		    table = new PzTable();
		    table.setData(get(), Aop.class);
		    scpKontniPlan.setViewportView(table);
		    // Skips null (nothing stored yet), zero, and -1, which getSelectedRow returns when
		    // nothing is selected. An index past the end is also ignored: a stored 5 with only 3
		    // loaded rows leaves nothing selected.
		    Integer row = (Integer) PzApplication.getApplication().getSession().getRuntimeStore().get("aop_row");
		    if (row != null && row != 0 && row != -1 && row < table.getRowCount()) {
			table.setRowSelectionInterval(row, row);
			table.scrollRowToVisible(row);
		    }
		    table.requestFocusInWindow();
		    // Enter in the table clicks the add button, which reaches actionPerformed with command
		    // "Dodavanje" and opens DodavanjeAOP in add mode; this binding exists only after
		    // loading has finished.
		    table.setEnterAction(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
			    icnDodavanje.doClick();
			}
		    });

		} catch (Exception e) {
		    PzMysqlExceptionHandler.handle(PzDialogAzuriranjeAOP.this, e);
		}
	    }
	};
	worker.execute();
    }

    @Override
    protected void thisWindowClosing(WindowEvent evt) {
        super.thisWindowClosing(evt);
        // If the dialog closes before loading finishes, table is null and the value stored earlier
        // is kept for the next opening.
        if (table != null)
            PzApplication.getApplication().getSession().getRuntimeStore().put("aop_row", table.getSelectedRow());
    }

    private void initGUI() {
        try {
            setTitle("Ažuriranje AOP-a");

            jPanel2 = new JPanel();
            BorderLayout jPanel2Layout = new BorderLayout();
            jPanel2.setLayout(jPanel2Layout);
            getContentPane().add(jPanel2, BorderLayout.CENTER);
            jPanel2.setPreferredSize(new java.awt.Dimension(725, 305));

            jPanel1 = new JPanel();
            jPanel2.add(jPanel1, BorderLayout.CENTER);
            GridBagLayout jPanel1Layout = new GridBagLayout();
            jPanel1.setPreferredSize(new java.awt.Dimension(725, 305));
            jPanel1Layout.rowWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
            jPanel1Layout.rowHeights = new int[] { 7, 7, 7, 7 };
            jPanel1Layout.columnWeights = new double[] { 0.1, 0.1, 0.1, 0.1 };
            jPanel1Layout.columnWidths = new int[] { 7, 7, 7, 7 };
            jPanel1.setLayout(jPanel1Layout);
            {
                scpKontniPlan = new JScrollPane();
                // The scroll pane spans all four grid columns and rows with fill BOTH and 10-pixel
                // insets, so the table fills the panel.
                jPanel1.add(scpKontniPlan, new GridBagConstraints(0, 0, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
                scpKontniPlan.setBackground(new java.awt.Color(211, 242, 210));
            }

            // setSize overrides the preferred sizes above as the real window size. It must come
            // before setLocationRelativeTo(null), which centres the window using its current size.
            setSize(456, 442);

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
                    icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/row_add.png")));
                    icnDodavanje.setText("Dodavanje|(INS)");
                    icnDodavanje.setActionCommand("Dodavanje");
                    icnDodavanje.addActionListener(this);
                    icnDodavanje.setShortcut("INSERT");
                }
                {
                    icnIzmena = new PzToolBarIcon();
                    toolbar.add(icnIzmena);
                    icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/row_edit.png")));
                    icnIzmena.addActionListener(this);
                    icnIzmena.setActionCommand("Izmena");
                    icnIzmena.setText("Izmena|(F3)");
                    icnIzmena.setShortcut("F3");

                }
                {
                    icnBrisanje = new PzToolBarIcon();
                    toolbar.add(icnBrisanje);
                    icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/row_delete.png")));
                    icnBrisanje.setText("Brisanje| (DEL)");
                    icnBrisanje.addActionListener(this);
                    icnBrisanje.setShortcut("delete");
                    icnBrisanje.setActionCommand("brisanje");
                }
            }

            setLocationRelativeTo(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event source is cast to PzButton. The table and an izmena flag reset to FALSE are
        // put in the session before every action, so a TRUE left by an earlier edit never carries
        // over into an add.
        PzButton button = (PzButton) event.getSource();
        String actionCommand = button.getActionCommand();
        getSession().putParameter("tabela", table);
        getSession().putParameter("izmena", Boolean.FALSE);
        // Matched case-sensitively; the table removes its selected row itself, and the method
        // returns without opening a dialog.
        if (actionCommand.equals("brisanje")) {
            table.removeSelectedEntity(true, true);
            return;
        }

        // Only this command sets the flag to TRUE. Add and edit open the same DodavanjeAOP dialog,
        // which tells the two modes apart by this parameter.
        if (actionCommand.equalsIgnoreCase("Izmena"))
            getSession().putParameter("izmena", Boolean.TRUE);

        showDialog(DodavanjeAOP.class);
    }

    /**
     * Creates an instance without building the GUI, for GUI builder tools.
     */
    public static Object getGUIBuilderInstance() {
        return new PzDialogAzuriranjeAOP(Boolean.FALSE);
    }

    /**
     * Empty body: no widgets are built and no data is loaded. This is what getGUIBuilderInstance
     * relies on.
     */
    public PzDialogAzuriranjeAOP(Boolean x) {
    }
}
