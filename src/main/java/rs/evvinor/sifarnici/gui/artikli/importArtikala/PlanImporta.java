/*
 * Lets the user map article fields to columns of an Excel sheet read with jxl, pick a sheet and a
 * row range, and then imports each row as a new Artikal in one JPA transaction. The shared static
 * table niz holds, per field, its label, bean property, chosen column, type, maximum length and
 * obligatory flag, and the criteria components in pnlPlanImporta fill its column slot. On
 * confirmation the code resets the parameters, validates the form, and copies the column choices
 * and the 1-based row range into niz and the static PARAMETER fields as 0-based indexes. It stops
 * if any checked code already exists. A SwingWorker then rereads the file, builds and persists one
 * article per row through BeanUtils and entity lookups, and hands the list to the parent dialog to
 * reload its table.
 */
package rs.evvinor.sifarnici.gui.artikli.importArtikala;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.jdesktop.application.Application;
import org.jdesktop.swingx.VerticalLayout;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityUtil;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Proizvod;
import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.db.entity.Tarifnagrupa;
import rs.evvinor.exceptions.PzInfoException;
import rs.evvinor.sifarnici.gui.PzDialogArtikliExtended;
import rs.evvinor.sifarnici.gui.artikli.importArtikala.component.CriteriaComponent;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzChoice;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzScrollableTableEntity;
import rs.evvinor.swing.PzWorkerDialog;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.util.PzSwingUtility;

/**
 * The dialog reads the Excel file, the parent table and the parent articles dialog from
 * getSession() parameters, so those must be present before construction. The static fields niz,
 * pnlPlanImporta and the PARAMETER values are shared by every instance, and each new dialog
 * replaces niz and pnlPlanImporta.
 */
public class PlanImporta extends PzDialog {

    /************************************************************************
	 * GUI components
	 ***********************************************************************/

    private JLabel               lblStranica;
    private JLabel               lblDo;
    private PzPanel              pnlPlan;
    private JLabel               lblUputstvo;
    private JLabel               lblOd;
    private PzPanel              pnlGlavni;
    private JPanel               pnlButton;
    /**
     * Item 0 is blank and item k stands for sheet index k - 1; see cbItemStateChanged.
     */
    private JComboBox<PzChoice>  cbStranica;
    /**
     * Last row to read, counted from 1 as the user sees it. A value of 0 leaves PARAMETER_DO at
     * -1, which means reading to the end of the sheet.
     */
    private PzNumericOnlyTextField tfDo;
    /**
     * First row to read, counted from 1. A value of 0 is refused both by its verifier and by
     * checkAllFields.
     */
    private PzNumericOnlyTextField tfOd;
    private PzButton             btnPotvrdi;

    /*********************************************************************
	 * 
	 * Setings of criterias
	 * 
	 ********************************************************************/
    boolean                      comboBox1        = false;
    boolean                      comboBox2        = false;
    boolean                      comboBox3        = false;
    boolean                      comboBox4        = false;
    boolean                      comboBox5        = false;
    private JScrollPane          jspPlanImporta;
    /**
     * Static so that the static checkComboBox and checkTextField can reach the criteria
     * components. In this class only CriteriaComponent instances are added to it, and those
     * methods and setColumnValue cast its children without checking.
     */
    private static PzPanel       pnlPlanImporta;
    private JPanel               pnlRang;
    private final PzScrollableTableEntity tableLista;
    /**
     * Points at the last component built in postInit, because the loop reuses this field for each
     * new component.
     */
    private CriteriaComponent    criteriaPlanImporta;

    /** Parameters **/
    private static int           PARAMETER_OD     = -1;
    private static int           PARAMETER_DO     = -1;
    private static int           PARAMETER_STR    = -1;

    /** Excel document **/
    private FileInputStream      inp;
    /**
     * The Excel file taken from the session. postInit opens it, and the import worker opens it
     * again.
     */
    private File                 file;
    private POIFSFileSystem      fsFileSystem;

    /** Model & Controler **/
    private JPanel               pnlUputstvo;
    /**
     * Opened in postInit. It fills the sheet list and is used by existsArtikal. The worker closes
     * it and replaces it with a fresh instance.
     */
    private Workbook             workBook;
    /**
     * The article being built by the most recent createArtikal call.
     */
    private Artikal              al               = null;
    private final PzDialogArtikliExtended dlg;
    /**
     * The width passed to PzEntityUtil.strZero for the sort code. It is read from the DUZINA_SIFRE
     * parameter, with 9 as the second argument.
     */
    private int                  duzinaSifre;
    /**
     * Rows are indexed by a CriteriaComponent's choice number, and row 0 is a blank placeholder.
     */
    private static Object[][]    niz;                       // opsti niz elemenata za dijalog

    /*******************************************************************
     * Constructors
     ******************************************************************/
    public PlanImporta(PzDialog dialog) {
        // initGUI must run first because postInit fills cbStranica and pnlPlanImporta. niz must be
        // built before postInit because initParameters and the component loop both read it.
        super(dialog);
        initGUI();
        tableLista = (PzScrollableTableEntity) getSession().getParameter("table_lista");
        dlg = (PzDialogArtikliExtended) getSession().getParameter("dlg");
        niz = createCriteriasOpsti();
        postInit();
    }

    private void postInit() {
        try {
            // Clears the column choices and row parameters that an earlier dialog left in the
            // static state.
            initParameters();
            file = (File) getSession().getParameter("file");
            workBook = Workbook.getWorkbook(file);
            // The loop runs up to getNumberOfSheets inclusive, giving one blank item plus one item
            // per sheet. For three sheets the items are blank, 1, 2 and 3.
            for (int i = 0; i <= workBook.getNumberOfSheets(); i++) {
                if (i == 0) {
                    cbStranica.addItem(new PzChoice("", i));
                } else {
                    cbStranica.addItem(new PzChoice(Integer.toString(i), i));
                }
            }
            // Builds one component per real field and skips placeholder row 0. With the current
            // table that makes 17 components.
            for (int i = 1; i < niz.length; i++) {
                criteriaPlanImporta = new CriteriaComponent();
                criteriaPlanImporta.setCriterias(getCriteriaOpsti(0));
                // Obligatory fields (column 5 equal to 1) are preselected and their component is
                // disabled. With the current table these are the first five components: Šifra,
                // Naziv, Jedinica mere, Tarifna grupa and Robna grupa.
                if (getCriteriaOpstiInt(5)[i] == 1) {
                    criteriaPlanImporta.setCriteria(getCriteriaOpsti(0)[i]);
                    criteriaPlanImporta.setEnabled(false);
                }
                pnlPlanImporta.add(criteriaPlanImporta);
                criteriaPlanImporta.setPreferredSize(new Dimension(287, 35));
                criteriaPlanImporta.setName("criteriaPlanImporta");

            }

            duzinaSifre = PzParameter.getInteger("DUZINA_SIFRE", 9);

        } catch (IOException e) {
            // If the file cannot be read or parsed as a workbook, the loops above never run, so
            // cbStranica and the criteria panel stay empty and the error is reported.
            PzMysqlExceptionHandler.handle(this, e);
        } catch (BiffException e) {
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    /**
     * Builds the layout: an instructions panel on top, and below it the scrollable criteria list
     * on the left, with the sheet and row-range panel and the confirm button on the right.
     */
    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            getContentPane().setLayout(thisLayout);
            setTitle("Plan uvoza");
            {
                pnlGlavni = new PzPanel();
                pnlGlavni.setPaintGradient(true);
                pnlGlavni.setGradient(Color.LIGHT_GRAY, Color.WHITE, PzPanel.GRADIENT_SOUTH_NORTH);
                getContentPane().add(pnlGlavni, BorderLayout.CENTER);
                GridBagLayout pnlGlavniLayout1 = new GridBagLayout();
                pnlGlavniLayout1.rowWeights = new double[] { 0.0, 0.1 };
                pnlGlavniLayout1.rowHeights = new int[] { 74, 7 };
                pnlGlavniLayout1.columnWeights = new double[] { 0.1 };
                pnlGlavniLayout1.columnWidths = new int[] { 7 };
                pnlGlavni.setLayout(pnlGlavniLayout1);
                {
                    pnlUputstvo = new JPanel();
                    GridBagLayout pnlUputstvoLayout = new GridBagLayout();
                    pnlUputstvoLayout.rowWeights = new double[] { 0.1 };
                    pnlUputstvoLayout.rowHeights = new int[] { 7 };
                    pnlUputstvoLayout.columnWeights = new double[] { 0.1 };
                    pnlUputstvoLayout.columnWidths = new int[] { 7 };
                    pnlGlavni.add(pnlUputstvo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
                    TitledBorder border = BorderFactory.createTitledBorder("Uputstvo:");
                    border.setTitleFont(new Font("Tahoma", Font.PLAIN, 12));
                    pnlUputstvo.setBorder(border);
                    pnlUputstvo.setLayout(pnlUputstvoLayout);
                    pnlUputstvo.setOpaque(false);
                    {
                        lblUputstvo = new JLabel();
                        pnlUputstvo.add(lblUputstvo, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                        lblUputstvo
                                .setText("<Html>Dijalog služi za definisanje uvoza podataka iz excela.<br>Korisnik iz padajuće liste bira polje a zatim unosi slovo ili broj kolone u kojoj se podaci za izabrano polje nalaze.<br>Korisnik takođe bira list i red od kog će početi čitanje podataka. Red do kog se podaci čitaju je opcioni.</html>");
                        lblUputstvo.setForeground(new Color(0, 0, 255));
                        lblUputstvo.setFont(new Font("Tahoma", Font.PLAIN, 12));
                    }
                }
                {
                    pnlPlan = new PzPanel();
                    GridBagLayout pnlPlanLayout = new GridBagLayout();
                    pnlPlanLayout.rowWeights = new double[] { 0.0, 0.0, 0.1 };
                    pnlPlanLayout.rowHeights = new int[] { 108, 31, 20 };
                    pnlPlanLayout.columnWeights = new double[] { 0.1, 0.0 };
                    pnlPlanLayout.columnWidths = new int[] { 7, 7 };
                    pnlGlavni.add(pnlPlan, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
                    pnlPlan.setLayout(pnlPlanLayout);
                    pnlPlan.setOpaque(false);
                    {
                        jspPlanImporta = new JScrollPane();
                        pnlPlan.add(jspPlanImporta, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
                        TitledBorder border = BorderFactory.createTitledBorder("Izbor polja i kolona");
                        border.setTitleFont(new Font("Tahoma", Font.PLAIN, 12));
                        jspPlanImporta.setBorder(border);
                        jspPlanImporta.setOpaque(false);
                        jspPlanImporta.setBackground(Color.WHITE);
                        {
                            pnlPlanImporta = new PzPanel();
                            jspPlanImporta.setViewportView(pnlPlanImporta);
                            pnlPlanImporta.setLayout(new VerticalLayout());
                            pnlPlanImporta.setName("pnlPlanImporta");
                        }
                    }
                    {
                        pnlRang = new JPanel();
                        GridBagLayout pnlRangLayout = new GridBagLayout();
                        pnlPlan.add(pnlRang, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 5), 0, 0));
                        pnlRangLayout.rowWeights = new double[] { 0.0, 0.0, 0.0 };
                        pnlRangLayout.rowHeights = new int[] { 25, 25, 25 };
                        pnlRangLayout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0 };
                        pnlRangLayout.columnWidths = new int[] { 58, 40, 44, 45 };
                        pnlRang.setLayout(pnlRangLayout);
                        TitledBorder border = BorderFactory.createTitledBorder("Izbor lista i rang redova");
                        border.setTitleFont(new Font("Tahoma", Font.PLAIN, 12));
                        pnlRang.setBorder(border);
                        pnlRang.setOpaque(false);
                        {
                            lblOd = new JLabel();
                            pnlRang.add(lblOd, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 2, 0), 0, 0));
                            lblOd.setText("Od reda");
                        }
                        {
                            tfOd = new PzNumericOnlyTextField();
                            pnlRang.add(tfOd, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
                            tfOd.setVerifyInput(true);
                            tfOd.setMaxLength(5);
                            // Returning false keeps focus in the field while its value is 0, so
                            // the starting row must be entered before the user can leave it.
                            tfOd.setInputVerifier(new InputVerifier() {
                                public boolean verify(JComponent input) {
                                    if (tfOd.getIntVal() == 0) {
                                        JOptionPane.showMessageDialog(PlanImporta.this, "Niste unijeli početni red podataka", "Informacija", JOptionPane.INFORMATION_MESSAGE);
                                        return false;
                                    }
                                    return true;
                                }
                            });
                        }
                        {
                            lblDo = new JLabel();
                            pnlRang.add(lblDo, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 2, 0), 0, 0));
                            lblDo.setText("Do reda");
                        }
                        {
                            tfDo = new PzNumericOnlyTextField();
                            pnlRang.add(tfDo, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 5), 0, 0));
                            tfDo.setMaxLength(5);
                            // Accepts any value, since the end row is optional.
                            tfDo.setInputVerifier(new InputVerifier() {
                                public boolean verify(JComponent input) {
                                    return true;
                                }

                            });
                        }
                        {
                            lblStranica = new JLabel();
                            pnlRang.add(lblStranica, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 5, 2, 0), 0, 0));
                            lblStranica.setText("List");
                        }
                        {
                            cbStranica = new JComboBox<>();
                            pnlRang.add(cbStranica, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
                            cbStranica.setVerifyInputWhenFocusTarget(true);
                            // Besides holding focus on the blank item, a valid choice updates
                            // PARAMETER_STR right away. setColumnValue recomputes it anyway before
                            // the import.
                            cbStranica.setInputVerifier(new InputVerifier() {
                                public boolean verify(JComponent input) {
                                    if (cbStranica.getSelectedItem().toString().equals("")) {
                                        JOptionPane.showMessageDialog(PlanImporta.this, "Molim izaberite stranicu!", "Informacija", JOptionPane.INFORMATION_MESSAGE);
                                        return false;
                                    } else {
                                        cbItemStateChanged();
                                        return true;
                                    }
                                }

                            });
                        }
                    }
                    {
                        pnlButton = new JPanel();
                        BorderLayout pnlButtonLayout = new BorderLayout();
                        pnlButton.setLayout(pnlButtonLayout);
                        pnlPlan.add(pnlButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 2, 0, 0), 0, 0));
                        pnlButton.setOpaque(false);
                        {
                            btnPotvrdi = new PzButton();
                            pnlButton.add(btnPotvrdi, BorderLayout.CENTER);
                            btnPotvrdi.setBounds(195, 12, 133, 30);
                            btnPotvrdi.setText("Potvrdi");
                            btnPotvrdi.setFont(new Font("Tahoma", Font.BOLD, 12));
                            btnPotvrdi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
                            btnPotvrdi.setPreferredSize(new Dimension(128, 33));
                            btnPotvrdi.setActionCommand("potvrdi");
                            // Clicks are handled by the dialog itself in actionPerformed, which
                            // dispatches on the potvrdi command.
                            btnPotvrdi.addActionListener(this);
                        }
                    }
                }
            }

            pack();
            // Calling setSize after pack replaces the packed size with a fixed 652 by 392 window.
            this.setSize(652, 392);
            this.setMinimumSize(new java.awt.Dimension(464, 176));
            // Injects resources that the Swing Application Framework holds for this class into the
            // named components of the content pane.
            Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane());
        } catch (Exception e) {
            // Any failure while building the GUI is reported rather than thrown, so the
            // constructor still goes on to postInit.
            PzMysqlExceptionHandler.handle(this, e);
        }
    }

    /*****************************************************************
    * Event handlers & listeners
    *****************************************************************/
    @Override
    public void actionPerformed(ActionEvent e) {
        // In this class only btnPotvrdi registers this listener, so the source is cast to
        // PzButton.
        final PzButton button = (PzButton) e.getSource();
        final String actionCommand = button.getActionCommand();
        // Filled on the worker thread and read in done(), which runs after doInBackground returns.
        // The parent table therefore receives every article the worker persisted.
        final List<Artikal> artikli = new ArrayList<>();

        if (actionCommand.equals("potvrdi")) {
            // Resets first because setColumnValue adds the field values onto PARAMETER_OD and
            // PARAMETER_DO, and fields with no component must stay at column -1. Without the
            // reset, a second click with Od 2 would give index 1 + 2 = 3 instead of 1.
            initParameters();
            if (checkAllFields()) {
                // Column 2 of niz is the Excel column slot.
                setColumnValue(2);
                // A true result means a check failed and its message was already shown, or no row
                // with a mapped code column was examined. In either case the import does not
                // start.
                if (existsArtikal()) {
                    return;
                }
                // The worker uses this EntityManager for every insert, and done() closes it on
                // every outcome.
                final EntityManager em = PzEntityManager.getEm();
                // The status dialog stays visible until done() hides it in its finally block.
                PzWorkerDialog.showStatus("Uvoz artikala je u toku. Molim sačekajte.", PlanImporta.this);
                SwingWorker<Object, Integer> sw = new SwingWorker<Object, Integer>() {
                    @Override
                    protected Object doInBackground() throws Exception {
                        int i = 0;
                        try {
                            // All rows share one transaction, so a failure on any row rolls back
                            // the rows already persisted. For example, an unknown tarifna grupa in
                            // the seventh row leaves none of the first six articles in the
                            // database.
                            em.getTransaction().begin();
                            // Reopening reads the file afresh and gives the worker its own
                            // Workbook instead of the one used on the event thread.
                            workBook.close();
                            workBook = Workbook.getWorkbook(file);
                            Sheet sheet = workBook.getSheet(PARAMETER_STR);
                            if (sheet.getRows() == 0) {
                                throw new PzInfoException("Informacija! List je prazan!");
                            }
                            // Because PARAMETER_DO is static, existsArtikal has already replaced
                            // -1 with the row count by the time the worker runs.
                            if (PARAMETER_DO == -1) {
                                PARAMETER_DO = sheet.getRows();
                            }
                            System.out.println(new StringBuilder("Parametar do je:").append(PARAMETER_DO).toString());
                            // Rows are 0-based indexes, and the j != getRows() test stops at the
                            // last row even when PARAMETER_DO is larger. For a 50-row sheet with
                            // Od 2 and Do 0, PARAMETER_OD is 1 and PARAMETER_DO becomes 50. j then
                            // runs from 1 to 49, which are the user's rows 2 to 50.
                            for (int j = PARAMETER_OD; j <= PARAMETER_DO && j != sheet.getRows(); j++) {
                                Cell[] row = sheet.getRow(j);
                                // A row with no cells stops the whole import. The message uses j +
                                // 1, so index 4 is reported as row 5.
                                if (row.length == 0) {
                                    final int red = j + 1;
                                    throw new PzInfoException(new StringBuilder("Informacija! Red ").append(red).append(" je prazan").toString());
                                }
                                Artikal a = createArtikal(row, em);
                                artikli.add(a);
                                i++;
                            }
                            em.getTransaction().commit();
                        } catch (Exception e) {
                            if (em.getTransaction().isActive()) {
                                em.getTransaction().rollback();
                            }
                            throw e;
                        }
                        return i;
                    }

                    @Override
                    protected void done() {
                        try {
                            // get() rethrows a worker failure as ExecutionException before the
                            // table reload, so reloadTable runs only after a committed import.
                            Integer integer = (Integer) get();
                            dlg.reloadTable(artikli);
                            initParameters();
                            dispose();
                        } catch (InterruptedException e) {
                            PzMysqlExceptionHandler.handle(PlanImporta.this, e);
                        } catch (ExecutionException e) {
                            // A PzInfoException carries a user-facing message, such as an empty
                            // sheet, an empty row or a bad value, and it is shown as is. Anything
                            // else goes to the general handler.
                            if (e.getCause() instanceof PzInfoException) {
                                PzSwingUtility.showErrorMessage(PlanImporta.this, e.getCause().getMessage());
                            } else {
                                PzMysqlExceptionHandler.handle(PlanImporta.this, e);
                            }
                        } finally {
                            // Runs on every outcome: it releases the EntityManager, clears the
                            // static parameters for the next attempt and hides the status dialog.
                            em.close();
                            initParameters();
                            PzWorkerDialog.hideStatus();
                        }
                    }
                };
                sw.execute();
            }
        }
    }

    /**
     * Before any insert, checks every row in the import range for a usable code cell whose text is
     * not already an Artikal key. A code column beyond the row, an empty code cell, text longer
     * than the field limit, or a found article each throws PzInfoException. The handler shows the
     * message and the method returns true. It returns false only when at least one row was
     * examined with a mapped code column and none failed.
     */
    private boolean existsArtikal() {
        boolean rez = true;
        try {
            // Uses the workbook opened in postInit and the sheet index set by setColumnValue.
            Sheet sheet = workBook.getSheet(PARAMETER_STR);
            if (sheet.getRows() == 0) {
                throw new PzInfoException("Informacija! List je prazan!");
            }
            // A missing end row becomes the row count here. Because the field is static, the
            // worker later sees this value.
            if (PARAMETER_DO == -1) {
                PARAMETER_DO = sheet.getRows();
            }
            System.out.println(new StringBuilder("Parametar do je:").append(PARAMETER_DO).toString());
            for (int j = PARAMETER_OD; j <= PARAMETER_DO && j != sheet.getRows(); j++) {
                Cell[] row = sheet.getRow(j);
                if (row.length == 0) {
                    final int red = j + 1;
                    throw new PzInfoException(new StringBuilder("Informacija! Red ").append(red).append(" je prazan").toString());
                }
                // The code field is looked up by its label. With the current table this is row 1.
                int pozicija = getPozicija("Šifra");
                if (getCriteriaOpstiInt(2)[pozicija] != -1) {
                    System.out.println(new StringBuilder("Polje je: ").append(getCriteriaOpsti(0)[pozicija]).toString());
                    System.out.println(new StringBuilder("Kolona je: ").append(getCriteriaOpstiInt(2)[pozicija]).toString());
                    // A mapped column at or past the row's cell count is reported as badly
                    // defined.
                    if (getCriteriaOpstiInt(2)[pozicija] >= row.length) {
                        throw new PzInfoException(new StringBuilder("Greška! Kolona za polje ").append(getCriteriaOpsti(0)[pozicija]).append(" nije dobro definisana! ").toString());
                    }
                    System.out.println(new StringBuilder("Vrednost celije je: ").append(row[getCriteriaOpstiInt(2)[pozicija]].getContents()).toString());
                    int red = row[getCriteriaOpstiInt(2)[pozicija]].getRow() + 1;
                    System.out.println(new StringBuilder("Red je: ").append(red).toString());
                    if (row[getCriteriaOpstiInt(2)[pozicija]].getType() == CellType.EMPTY) {
                        throw new PzInfoException(new StringBuilder("Greška! Kolona za polje ").append(getCriteriaOpsti(0)[pozicija]).append(" je prazna. Red ").append(red).append(".").toString());
                    }
                    // Šifra is typed T_STRING, so its length is checked against column 4, which is
                    // 255 in the current table.
                    if (getCriteriaOpsti(3)[pozicija].equals(Type.T_STRING)) {
                        if (row[getCriteriaOpstiInt(2)[pozicija]].getContents().length() > getCriteriaOpstiInt(4)[pozicija]) {
                            throw new PzInfoException(new StringBuilder("Greška! Vrednost kolone za polje ").append(getCriteriaOpsti(0)[pozicija]).append(" u ").append(red).append(".")
                                    .append(" redu je predugačka. ").append("Polje ").append(getCriteriaOpsti(0)[pozicija]).append(" ima ").append(getCriteriaOpstiInt(4)[pozicija])
                                    .append(" karaktera").toString());
                        }
                    }
                    // The cell text is looked up as an Artikal key. A hit stops the import and
                    // names the code and the 1-based row.
                    Artikal a = (Artikal) PzEntityManager.find(Artikal.class, row[getCriteriaOpstiInt(2)[pozicija]].getContents());
                    if (a != null) {
                        throw new PzInfoException(new StringBuilder("Artikal ").append(row[getCriteriaOpstiInt(2)[pozicija]].getContents()).append(" vec postoji u bazi. Red ").append(red).toString());
                    }
                    // Set for each row that passes. Any failing row throws, so a false return
                    // means every examined row passed.
                    rez = false;
                }
            }
        } catch (PzInfoException e) {
            // Both branches report the problem and return true, which stops the import.
            PzMysqlExceptionHandler.handle(this, e);
            return true;
        } catch (Exception e) {
            PzMysqlExceptionHandler.handle(this, e);
            return true;
        }
        return rez;
    }

    /**
     * Builds one Artikal from a row by walking every mapped field in niz, meaning every field
     * whose column 2 is not -1. Each cell is checked against the field's obligatory flag, type and
     * length, and set through BeanUtils.setProperty under the property name in column 1. Object
     * fields are resolved with em.find instead. Any invalid cell throws PzInfoException, which the
     * worker turns into a rollback. Finally the Proizvod and sort code are derived from the code,
     * and the article is persisted in the caller's transaction.
     */
    private Artikal createArtikal(Cell[] row, EntityManager em) throws PzInfoException, IllegalAccessException, InvocationTargetException {
        al = new Artikal();
        // Starts with an empty list so the TG branch can add the tarifna grupa it finds.
        al.setTarifnagrupas(new ArrayList<Tarifnagrupa>());
        for (int j = 1; j < niz.length; j++) {
            if (getCriteriaOpstiInt(2)[j] != -1) {
                if (getCriteriaOpstiInt(2)[j] >= row.length) {
                    // A row shorter than an optional column simply has that cell empty.
                    if (getCriteriaOpstiInt(5)[j] != 1) {
                        continue;
                    }
                    throw new PzInfoException(new StringBuilder("Greška! Kolona za polje ").append(getCriteriaOpsti(0)[j]).append(" nije dobro definisana! ").toString());
                }
                // The row number comes from the cell itself, plus 1, for use in messages.
                int red = row[getCriteriaOpstiInt(2)[j]].getRow() + 1;
                // Only obligatory fields reject an empty cell. Optional ones go on to their type
                // branch, where the number and date branches skip empty cells.
                if (row[getCriteriaOpstiInt(2)[j]].getType() == CellType.EMPTY && getCriteriaOpstiInt(5)[j] == 1) {
                    throw new PzInfoException(new StringBuilder("Greška! Kolona za polje ").append(getCriteriaOpsti(0)[j]).append(" je prazna. Red ").append(red).append(".").toString());
                }
                // Types are compared as the string constants of Type. A type with no branch here,
                // such as T_BOOLEAN, sets nothing.
                if (getCriteriaOpsti(3)[j].equals(Type.T_STRING)) {
                    if (row[getCriteriaOpstiInt(2)[j]].getContents().length() > getCriteriaOpstiInt(4)[j]) {
                        throw new PzInfoException(new StringBuilder("Greška! Vrednost kolone za polje ").append(getCriteriaOpsti(0)[j]).append(" u ").append(red).append(".")
                                .append(" redu je predugačka. ").append("Polje ").append(getCriteriaOpsti(0)[j]).append(" ima ").append(getCriteriaOpstiInt(4)[j])
                                .append(" karaktera").toString());
                    }
                    BeanUtils.setProperty(al, getCriteriaOpsti(1)[j], row[getCriteriaOpstiInt(2)[j]].getContents());
                } else if (getCriteriaOpsti(3)[j].equals(Type.T_DOUBLE) || getCriteriaOpsti(3)[j].equals(Type.T_BIG_DECIMAL)) {
                    if (row[getCriteriaOpstiInt(2)[j]].getType() == CellType.EMPTY) {
                        continue;
                    }
                    // getDouble returns -1 as its failure marker.
                    double broj = getDouble(row[getCriteriaOpstiInt(2)[j]].getContents());
                    if (broj == -1) {
                        throw new PzInfoException(new StringBuilder("Greška! Vrednost kolone za polje ").append(getCriteriaOpsti(0)[j]).append(" u ").append(red).append(". redu nije broj. ").toString());
                    }
                    // BeanUtils converts the double to the property's declared type, so Količina,
                    // typed T_BIG_DECIMAL, is set through the same double path.
                    BeanUtils.setProperty(al, getCriteriaOpsti(1)[j], broj);
                } else if (getCriteriaOpsti(3)[j].equals(Type.T_INTEGER)) {
                    // getInteger also signals failure with -1.
                    int broj = getInteger(row[getCriteriaOpstiInt(2)[j]].getContents());
                    if (broj == -1) {
                        throw new PzInfoException(new StringBuilder("Greška! Vrednost kolone za polje ").append(getCriteriaOpsti(0)[j]).append(" u ").append(red).append(". redu nije broj. ").toString());
                    }
                    BeanUtils.setProperty(al, getCriteriaOpsti(1)[j], broj);
                } else if (getCriteriaOpsti(3)[j].equals(Type.T_DATE)) {
                    if (row[getCriteriaOpstiInt(2)[j]].getType() == CellType.EMPTY) {
                        continue;
                    }
                    // Only a cell that jxl typed as DATE is accepted, so a date stored as text is
                    // rejected.
                    if (row[getCriteriaOpstiInt(2)[j]].getType() != CellType.DATE) {
                        throw new PzInfoException(new StringBuilder("Greška! Vrednost kolone za polje ").append(getCriteriaOpsti(0)[j]).append(" u ").append(red).append(". redu nije datum. ").toString());
                    }
                    BeanUtils.setProperty(al, getCriteriaOpsti(1)[j], ((DateCell) row[getCriteriaOpstiInt(2)[j]]).getDate());
                } else if (getCriteriaOpsti(3)[j].equals(Type.T_OBJECT)) {
                    // Object fields are matched by property name. TG adds to the list created
                    // above, while RG, DOB and PRO each set a single reference.
                    if (getCriteriaOpsti(1)[j].equals("TG")) {
                        String tg = row[getCriteriaOpstiInt(2)[j]].getContents();
                        // em.find returns null for an unknown key, and that becomes a message
                        // naming the code and the row.
                        Tarifnagrupa tgr = em.find(Tarifnagrupa.class, tg);
                        if (tgr == null) {
                            throw new PzInfoException(new StringBuilder("Greška! Tarigna grupa ").append(row[getCriteriaOpstiInt(2)[j]].getContents()).append(" ne postoji u bazi. Red ").append(red)
                                    .append(".").toString());
                        }
                        al.getTarifnagrupas().add(tgr);
                    }
                    if (getCriteriaOpsti(1)[j].equals("RG")) {
                        String rg = row[getCriteriaOpstiInt(2)[j]].getContents();
                        Robnagrupa rgr = em.find(Robnagrupa.class, rg);
                        if (rgr == null) {
                            throw new PzInfoException(new StringBuilder("Greška! Robna grupa ").append(row[getCriteriaOpstiInt(2)[j]].getContents()).append(" ne postoji u bazi. Red ").append(red)
                                    .append(".").toString());
                        }
                        al.setRobnagrupa(rgr);
                    }
                    if (getCriteriaOpsti(1)[j].equals("DOB")) {
                        String sifra = row[getCriteriaOpstiInt(2)[j]].getContents();
                        // Supplier and producer codes are optional, so a blank cell leaves the
                        // reference unset instead of failing the lookup.
                        if (sifra != null && !sifra.equals("")) {
                            Komitent k = em.find(Komitent.class, sifra);
                            if (k == null) {
                                throw new PzInfoException(new StringBuilder("Greška! Komitent ").append(row[getCriteriaOpstiInt(2)[j]].getContents()).append(" ne postoji u bazi. Red ").append(red)
                                        .append(".").toString());
                            }
                            al.setDobavljac(k);
                        }
                    }
                    if (getCriteriaOpsti(1)[j].equals("PRO")) {
                        String sifra = row[getCriteriaOpstiInt(2)[j]].getContents();
                        if (sifra != null && !sifra.equals("")) {
                            Komitent k = em.find(Komitent.class, sifra);
                            if (k == null) {
                                throw new PzInfoException(new StringBuilder("Greška! Komitent ").append(row[getCriteriaOpstiInt(2)[j]].getContents()).append(" ne postoji u bazi. Red ").append(red)
                                        .append(".").toString());
                            }
                            al.setProizvodjac(k);
                        }
                    }
                }
            }
        }
        // The Proizvod is built from the code already set on the article, which relies on Šifra
        // being mapped; it is obligatory in niz.
        Proizvod proizvod = new Proizvod(al.getSfrProizvod());
        al.setProizvod(proizvod);
        // The sort code is the product code passed through PzEntityUtil.strZero with duzinaSifre.
        al.setSfrSort(PzEntityUtil.strZero(proizvod.getSfrProizvod(), duzinaSifre));
        // The insert becomes permanent only when the worker commits, and a rollback discards it.
        em.persist(al);
        return al;
    }

    /**
     * Returns true when at least two criteria components hold the given field choice, meaning the
     * same field was picked twice. Components are copied into a 1-based array, leaving slot 0
     * unused. The first match sets prvi and each later match sets rez. Example: choices 3, 5, 3
     * with index 3 give true, while 3, 5, 7 give false. It reads the static panel of the most
     * recently created dialog.
     */
    public static boolean checkComboBox(int index) {
        boolean rez = false;
        boolean prvi = false;
        int len = pnlPlanImporta.getComponents().length;
        CriteriaComponent[] komponente = new CriteriaComponent[len + 1];
        for (int i = 1; i <= len; i++) {
            komponente[i] = (CriteriaComponent) pnlPlanImporta.getComponents()[i - 1];
        }
        for (int i = 1; i < komponente.length; i++) {
            System.out.println(komponente[i].getChoice());
            System.out.println(komponente[i].getText());
            if (komponente[i].getChoice() == index) {
                if (prvi) {
                    rez = true;
                } else {
                    prvi = true;
                }
            }
        }
        return rez;
    }

    /**
     * Applies the same duplicate test to column values. It returns true when two or more
     * components report val as their field value, for example two fields both mapped to the same
     * column.
     */
    public static boolean checkTextField(int val, int index) {
        boolean rez = false;
        boolean prvi = false;
        int len = pnlPlanImporta.getComponents().length;
        CriteriaComponent[] komponente = new CriteriaComponent[len + 1];
        for (int i = 1; i <= len; i++) {
            komponente[i] = (CriteriaComponent) pnlPlanImporta.getComponents()[i - 1];
        }
        for (int i = 1; i < komponente.length; i++) {
            if (komponente[i].getFieldValue() == val) {
                if (prvi) {
                    rez = true;
                } else {
                    prvi = true;
                }
            }
        }
        return rez;
    }

    /**
     * Copies the form into the static state just before the import: the sheet index, the 0-based
     * row range, and each component's column into niz[choice][kolona]. The row values are added
     * onto -1. For Od 2 and Do 10 that gives PARAMETER_OD 1 and PARAMETER_DO 9, and Do 0 keeps
     * PARAMETER_DO at -1 so the import reads to the end.
     */
    private void setColumnValue(int kolona) {
        cbItemStateChanged();
        PARAMETER_DO += tfDo.getIntVal();
        PARAMETER_OD += tfOd.getIntVal();
        Component[] komponente = pnlPlanImporta.getComponents();
        for (int i = 0; i < komponente.length; i++) {
            // Rows that no component chose keep the -1 set by initParameters and are skipped on
            // import. If two components pick the same field, the later one wins. A choice of 0
            // writes to placeholder row 0, which the import loops never read.
            niz[((CriteriaComponent) komponente[i]).getChoice()][kolona] = ((CriteriaComponent) komponente[i]).getFieldValue();
        }
    }

    /**
     * Requires every criteria component to be valid, a sheet to be chosen and a starting row to be given. The first
     * failure shows a single message and ends the check.
     */
    private boolean checkAllFields() {
        boolean rez = true;
        Component[] komponente = pnlPlanImporta.getComponents();
        for (int i = 0; i < komponente.length; i++) {
            if (((CriteriaComponent) komponente[i]).isValidComponent() == false) {
                rez = false;
                JOptionPane.showMessageDialog(this, "Niste unijeli sva polja", "Informacija", JOptionPane.INFORMATION_MESSAGE);
                break;
            }
        }
        // Index 0 is the blank item, and -1 means nothing is selected.
        if (rez == true && cbStranica.getSelectedIndex() <= 0) {
            rez = false;
            JOptionPane.showMessageDialog(this, "Molim izaberite stranicu!", "Informacija", JOptionPane.INFORMATION_MESSAGE);
        }
        if (rez == true) {
            if (tfOd.getIntVal() == 0) {
                rez = false;
                JOptionPane.showMessageDialog(this, "Niste unijeli početni red podataka", "Informacija", JOptionPane.INFORMATION_MESSAGE);
            }
        }
        return rez;
    }

    /**
     * Returns column x of niz as a new String array, with one entry per row including placeholder
     * row 0. Only columns 0, 1 and 3 hold strings; any other column fails the cast with
     * ClassCastException.
     */
    public String[] getCriteriaOpsti(int x) {
        int len = niz.length;
        Object[][] array = niz;
        String[] criterias = new String[len];
        for (int i = 0; i < len; i++) {
            criterias[i] = (String) array[i][x];
        }
        return criterias;
    }

    /**
     * Returns column x as a new int array. It is valid only for the Integer columns 2, 4 and 5; a
     * string column fails the cast with ClassCastException.
     */
    public int[] getCriteriaOpstiInt(int x) {
        int len = niz.length;
        Object[][] array = niz;
        int[] criterias = new int[len];
        for (int i = 0; i < len; i++) {
            criterias[i] = (Integer) array[i][x];
        }
        return criterias;
    }

    /**
     * A linear search over the display names that keeps the last match. It returns 0, the
     * placeholder row, when no row has that name. Example: "Šifra" gives 1 and "Opis" gives 7.
     */
    public int getPozicija(String polje) {
        int len = niz.length;
        int i;
        Object[][] array = niz;
        int pozicija = 0;;
        for (i = 0; i < len; i++) {
            if (array[i][0].equals(polje)) {
                pozicija = i;
            }
        }
        return pozicija;
    }

    // columns: display name, property name, excel column, type, max length, obligatory
    private Object[][] createCriteriasOpsti() {
        // Row 0 is a blank placeholder so that real fields start at index 1, matching the loops in
        // postInit and createArtikal. Every column slot starts at -1, meaning unmapped. The
        // maximum length is checked only for T_STRING fields. An obligatory flag of 1 locks the
        // field in postInit and forbids an empty cell on import.
        return new Object[][] { 
                { "", "", -1, "", 0, 0 }, 
                { "Šifra", "sfrProizvod", -1, Type.T_STRING, 255, 1 },
                { "Naziv", "naziv", -1, Type.T_STRING, 255, 1 }, 
                { "Jedinica mere", "jedMere", -1, Type.T_STRING, 255, 1 },
                { "Tarifna grupa", "TG", -1, Type.T_OBJECT, 255, 1 }, 
                { "Robna grupa", "RG", -1, Type.T_OBJECT, 255, 1 }, 
                { "Bliži opis", "bliziOpis", -1, Type.T_STRING, 255, 0 }, 
                { "Opis", "opis", -1, Type.T_STRING, 255, 0 },
                { "Šifra dobavljača", "DOB", -1, Type.T_OBJECT, 255, 0 }, 
                { "Šifra proizvodjača", "PRO", -1, Type.T_OBJECT, 255, 0 }, 
                { "Količina", "kolicina", -1, Type.T_BIG_DECIMAL, 0, 0 }, 
                { "Cena bazna", "cenaBazna", -1, Type.T_DOUBLE, 0, 0 },
                { "Cena planska", "cenaPlanska", -1, Type.T_DOUBLE, 0, 0 }, 
                { "Datum dodavanja", "datDodavanja", -1, Type.T_DATE, 0, 0 }, 
                { "Dužina", "duzina", -1, Type.T_DOUBLE, 0, 0 },
                { "Kataloški broj", "dobSifra", -1, Type.T_STRING, 30, 0 }, 
                { "Bar kod", "barKod", -1, Type.T_STRING, 255, 0 },
                { "Težina", "tezina", -1, Type.T_DOUBLE, 255, 0 } };
    }

    /**
     * Writes an int into any cell of the shared niz; initParameters uses it for column 2. Because
     * niz is static, the change is seen by every instance.
     */
    public static void setChoice(int index, int kolona, int val) {
        niz[index][kolona] = val;
    }

    /**
     * Puts the static import state back to unset: the row and sheet indexes become -1, and every
     * field's column becomes -1, including placeholder row 0.
     */
    private void initParameters() {
        PARAMETER_OD = -1;
        PARAMETER_DO = -1;
        PARAMETER_STR = -1;
        for (int i = 0; i < niz.length; i++) {
            setChoice(i, 2, -1);
        }
    }

    private void cbItemStateChanged() {
        // the first combo item is empty, so the sheet index is one less than the selection
        PARAMETER_STR = -1;
        // Example: selecting "2" gives PARAMETER_STR 1. Parsing the blank first item would throw
        // NumberFormatException; the combo's verifier and checkAllFields allow only a non-blank choice.
        PARAMETER_STR += Integer.parseInt(cbStranica.getSelectedItem().toString());
    }

    /**
     * String tags for column 3 of niz. createArtikal compares them with equals to decide how a
     * cell is converted.
     */
    public static class Type {
        public static final String T_DOUBLE      = "DOUBLE";
        public static final String T_BIG_DECIMAL = "BIG_DECIMAL";
        public static final String T_STRING      = "STRING";
        public static final String T_DATE        = "DATE";
        public static final String T_INTEGER     = "INTEGER";
        public static final String T_BOOLEAN     = "BOOLEAN";
        public static final String T_OBJECT      = "OBJECT";
    }

    /**
     * Parses with a DecimalFormat pattern that uses the default locale's separators, and returns
     * -1 on any exception. NumberFormat.parse stops at the first character it cannot use, so
     * "12abc" gives 12 while "abc" gives -1. In a locale with comma grouping and a dot decimal,
     * "1,234.5" gives 1234.5.
     */
    public double getDouble(String input) {
        try {
            double broj = new DecimalFormat("###,###.##").parse(input).doubleValue();
            return broj;
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Uses plain Integer.parseInt, so separators, decimals or spaces make it fail. "12" gives 12,
     * while "12.0" gives -1.
     */
    public int getInteger(String input) {
        try {
            int broj = Integer.parseInt(input);
            return broj;
        } catch (Exception e) {
        }
        return -1;
    }

}
