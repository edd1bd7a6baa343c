/*
 * Lists documents of one type (PROMENA_STOPE from TipDokumentConfig) whose arhiviran flag is 1 and
 * whose date lies in a range the user enters, then shows them singly or prints them all. Pressing
 * the confirm button runs a JPQL query on a SwingWorker. The table and row count are then filled
 * on the event thread. The two toolbar icons act only on what the table holds at that moment: one
 * opens a report for the selected document, the other builds a print preview of every row with the
 * date range as report parameters. Each query uses its own EntityManager, which is closed once the
 * result or error has been handled.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzFirma;
import rs.evvinor.db.entity.Opstidokument;
import rs.evvinor.globals.TipDokumentConfig;
import rs.evvinor.reports.PzReportManager;
import rs.evvinor.reports.PzTableDataSource;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzStatusBar;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.PzWorkerDialog;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDateField;
import rs.evvinor.util.PzDateUtility;

/**
 * One dialog instance listens to all three controls and routes each click by its action command in
 * actionPerformed. The table is empty until the first confirmed search.
 */
public class PzDialogZapisnikPromeneStopePregled extends PzDialog
{
    private PzPanel mainPanel;
    private JToolBar toolbar;
    private JScrollPane scrollPane;
    private PzTable tabela;
    private PzStatusBar statusBar;
    private final JLabel jlStatusBar = new JLabel();
    /**
     * Shows the number of rows found by the last search, next to the static "Broj stavki" label.
     */
    private final JLabel brDok = new JLabel();
    private PzToolBarIcon icnSlika;
    private PzToolBarIcon icnPriprema;
    private PzPanel pnlPretraga;
    private JLabel lblPocetni;
    private JButton btnPotvrdi;
    private PzDateField dfKrajnjiDatum;
    private JLabel lblKrajnjiDatum;
    private PzDateField tfPocetniDatum;
    private final int idDokColumnIndex = -1;

    public PzDialogZapisnikPromeneStopePregled(JFrame frame)
    {
        super(frame);
        initGUI();
    }

    private void initGUI()
    {
        try
        {
            BorderLayout bLayout = new BorderLayout();
            setLayout(bLayout);
            setTitle("Pregled zapisnika o promeni tarifne stope");

            mainPanel = new PzPanel();
            GridBagLayout mainPanelLayout = new GridBagLayout();
            getContentPane().add(mainPanel, BorderLayout.CENTER);
            mainPanel.setPreferredSize(new Dimension(653, 386));
            // Only the third grid row, the table, gets vertical weight. Extra height therefore
            // goes to the table, while the toolbar and search rows keep their preferred heights.
            mainPanelLayout.rowWeights = new double[]
                {0.0, 0.0, 0.1};
            mainPanelLayout.rowHeights = new int[]
                {7, 55, 7};
            mainPanelLayout.columnWeights = new double[]
                {0.1, 0.1, 0.1, 0.1};
            mainPanelLayout.columnWidths = new int[]
                {7, 7, 7, 7};
            mainPanel.setLayout(mainPanelLayout);
            {
                toolbar = new JToolBar();
                // Grid row 0 spans all four columns. The search panel is added later but sits at
                // row 1, between the toolbar and the table at row 2.
                mainPanel.add(toolbar, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                {
                    FlowLayout toolbarLayout = new FlowLayout();
                    toolbarLayout.setAlignment(FlowLayout.LEFT);
                    toolbar.setLayout(toolbarLayout);
                    toolbar.setOpaque(false);
                    icnSlika = new PzToolBarIcon();
                    toolbar.add(icnSlika);
                    icnSlika.setText("Slika|dokumenta|(F2)");
                    icnSlika.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/presentation_chart.png")));
                    // actionPerformed matches this command to open the report for the currently
                    // selected table row.
                    icnSlika.setActionCommand("slika");
                    // Clicks go to this dialog's actionPerformed, which dispatches on the action
                    // command rather than on the source component.
                    icnSlika.addActionListener(this);
                    icnSlika.setShortcut("F2");
                }
                {
                    icnPriprema = new PzToolBarIcon();
                    toolbar.add(icnPriprema);
                    icnPriprema.setText("Priprema|za štampu|(ALT+S)");
                    icnPriprema.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/printer_view.png")));
                    // Matched in actionPerformed to call showReports, but only when the table has
                    // rows.
                    icnPriprema.setActionCommand("priprema");
                    icnPriprema.addActionListener(this);
                    icnPriprema.setShortcut("ALT+S");
                }
            }
            {
                scrollPane = new JScrollPane();
                mainPanel.add(scrollPane, new GridBagConstraints(0, 2, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
                {
                    tabela = new PzTable();
                    scrollPane.setViewportView(tabela);
                    // The filter turns each entity into one table row. The value array and the
                    // column-name array are matched by position, so both must change together.
                    tabela.setFilter(new PzEntityFilter()
                    {
                        @Override
                        public Object[] getValues(PzEntity entity)
                        {
                            // The cast holds because every setData call in this class passes
                            // Opstidokument.class, and the query selects only Opstidokument.
                            Opstidokument dok = (Opstidokument) entity;
                            return new Object[]
                                        {
                                            dok.getOznDokumenta(), dok.getDatum(), dok.getRadnajedinica().getId().getOznRj(),
                                            dok.getIznosBezPoreza(), dok.getIznosSaPorezom()
                                        };
                        }

                        @Override
                        public String[] getColumnNames()
                        {
                            return new String[]
                                        {
                                            "Dokument", "Datum", "Radna jedinica", "Stara vrednost", "Nova vrednost"
                                        };
                        }
                    });

                }
            }
            {
                pnlPretraga = new PzPanel();
                GridBagLayout pnlPretragaLayout = new GridBagLayout();
                mainPanel.add(pnlPretraga, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                pnlPretragaLayout.rowWeights = new double[]
                    {0.0, 0.0};
                pnlPretragaLayout.rowHeights = new int[]
                    {7, 7};
                pnlPretragaLayout.columnWeights = new double[]
                    {0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
                // Two label/field pairs are 95 and 130 pixels wide. Only the last column has
                // weight, so it absorbs any spare width and keeps the controls packed to the left.
                pnlPretragaLayout.columnWidths = new int[]
                    {95, 130, 95, 130, 7, 20};
                pnlPretraga.setLayout(pnlPretragaLayout);
                {
                    lblPocetni = new JLabel();
                    pnlPretraga.add(lblPocetni, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
                    lblPocetni.setText("Početni datum");
                }
                {
                    tfPocetniDatum = new PzDateField();
                    pnlPretraga.add(tfPocetniDatum, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }
                {
                    lblKrajnjiDatum = new JLabel();
                    pnlPretraga.add(lblKrajnjiDatum, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));
                    lblKrajnjiDatum.setText("Krajnji datum");
                }
                {
                    dfKrajnjiDatum = new PzDateField();
                    pnlPretraga.add(dfKrajnjiDatum, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }
                {
                    btnPotvrdi = new PzButton();
                    // The button starts at grid row 0 and spans two rows, so it stands beside the
                    // date fields that sit in row 1.
                    pnlPretraga.add(btnPotvrdi, new GridBagConstraints(4, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 0, 0));
                    btnPotvrdi.setText("Potvrdi");
                    btnPotvrdi.setBounds(75, 9, 133, 30);
                    btnPotvrdi.setFont(new Font("Tahoma", 1, 12));
                    btnPotvrdi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
                    btnPotvrdi.setPreferredSize(new Dimension(110, 31));
                    btnPotvrdi.addActionListener(this);
                    btnPotvrdi.setActionCommand("potvrdi");

                }
            }
            {
                statusBar = new PzStatusBar();
                getContentPane().add(statusBar, BorderLayout.SOUTH);
                statusBar.add(jlStatusBar);
                jlStatusBar.setText("  Broj stavki");
                statusBar.add(brDok);
                brDok.setFocusable(false);
                brDok.setOpaque(false);
            }
            pack();
            // Runs after pack, so the dialog opens at this fixed size, not at the packed preferred
            // size.
            this.setSize(666, 516);
        }
        catch (Exception e)
        {
            // A failure while building, for example an image resource that cannot be found, is
            // passed to the handler. The dialog may then be only partly built.
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The action command is read from the source after a cast to PzButton, for all three
        // commands.
        PzButton button = (PzButton) e.getSource();
        String actionCommand = button.getActionCommand();
        if (actionCommand.equals("potvrdi"))
        {
            // The manager is obtained on the event thread, used in doInBackground and closed in
            // done. It therefore lives for exactly one search.
            final EntityManager em = PzEntityManager.getEm();
            // The wait status is shown before the worker starts and hidden in the finally block of
            // done, so it goes away on success, on an empty result and on error.
            PzWorkerDialog.showStatus("Molim, sačekajte...", this);
            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
            {
                @Override
                protected Object doInBackground() throws Exception
                {
                    // The read runs inside a transaction that is committed only after the result
                    // list is fetched.
                    em.getTransaction().begin();
                    String upit = "";
                    Query q = null;

                    // The type value is concatenated into the query text, while both dates are
                    // bound parameters. Both bounds are inclusive: with a range from the 1st to
                    // the 31st, a document whose datum equals either bound is included.
                    upit = new StringBuilder("Select p From Opstidokument p Where p.arhiviran = 1 and p.tip ='").append(TipDokumentConfig.get().PROMENA_STOPE).append("' and p.datum>=:datumOd and p.datum<=:datumDo ").toString();
                    q = em.createQuery(upit);

                    // The date fields are read here, when the worker runs, not when the button is
                    // pressed.
                    q.setParameter("datumOd", tfPocetniDatum.getVal());
                    q.setParameter("datumDo", dfKrajnjiDatum.getVal());
                    List<PzEntity> data = q.getResultList();
                    System.out.println(new StringBuilder("Kursor je nasao faktura").append(data.size()).toString());
                    // If the query throws, this commit is skipped and the exception reaches done
                    // through get().
                    em.getTransaction().commit();
                    return data;
                }

                @Override
                protected void done()
                {
                    try
                    {
                        // get() rethrows any exception from doInBackground wrapped in an
                        // ExecutionException. The catch below sends it to the handler.
                        List<PzEntity> data = (List<PzEntity>) get();
                        // On an empty result the table and item count are cleared.
                        if (data.size() == 0)
                        {
                            tabela.setData(data, Opstidokument.class);
                            brDok.setText("0");
                            // After the information message, the early return still passes through
                            // the finally block, so the manager is closed and the status hidden.
                            JOptionPane.showMessageDialog(getParent(), "Nema podataka za prikazivanje", "Informacija", JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }
                        tabela.setData(data, Opstidokument.class);
                        // Selecting row 0 lets the "slika" icon work at once. This index is valid
                        // because the list is known to be non-empty here.
                        tabela.setRowSelectionInterval(0, 0);
                        tabela.requestFocusInWindow();
                        // The count of found rows; the empty case set it above.
                        brDok.setText(new StringBuilder(String.valueOf(data.size())).toString());
                    }
                    catch (Exception e)
                    {
                        PzMysqlExceptionHandler.handle(PzDialogZapisnikPromeneStopePregled.this, e);
                    }
                    finally
                    {
                        // Runs on every path out of done, so every search closes the manager it
                        // opened.
                        em.close();
                        PzWorkerDialog.hideStatus();
                    }
                }
            };
            worker.execute();
        }
        else if (actionCommand.equals("slika"))
        {
            // With an empty table nothing is selected, so the report is skipped instead of being
            // given no document.
            if (tabela.getRowCount() != 0)
            {
                Opstidokument dok = (Opstidokument) tabela.getSelectedEntity();
                PzReportManager.createAndShowReport(this, dok);
            }
        }
        else if (actionCommand.equals("priprema"))
        {
            if (tabela.getRowCount() != 0)
            {
                showReports();
            }
        }
    }

    /**
     * Prints the rows currently in the table rather than running a new query. The firm entity is
     * passed to the data source in a separate list, and the date range and today's date go in as
     * report parameters.
     */
    public void showReports()
    {
        try
        {
            Vector<PzEntity> data = new Vector<PzEntity>();
            data.add(PzFirma.getFirma());

            PzTableDataSource ds = new PzTableDataSource(tabela, data);
            Map<String, Object> params = new HashMap<String, Object>();
            // These values are read from the fields at print time, so they are whatever the fields
            // hold now.
            params.put("datumOd", tfPocetniDatum.getVal());
            params.put("datumDo", dfKrajnjiDatum.getVal());
            // Today's date, already formatted as text for the report.
            params.put("datum", PzDateUtility.formatDate(PzDateUtility.getCurrentDate()));
            params.put("reklama", "");
            params.put("title", "PREGLED ZAPISNIKA O PROMENI TARIFNE STOPE");
            // Loads the compiled report from the classpath, fills it from the table data source
            // and the parameters, and shows it with this dialog as owner.
            PzReportManager.createAndShowReport(this, ds, "rs/evvinor/reports/compiled/zapisnik.promena.stope.stampa.jasper", params, "PREGLED ZAPISNIKA O PROMENI TARIFNE STOPE");
        }
        catch (Exception e)
        {
            // Errors while building or showing the report go to the same handler used for query
            // errors.
            PzMysqlExceptionHandler.handle(this, e);
        }
    }
}
