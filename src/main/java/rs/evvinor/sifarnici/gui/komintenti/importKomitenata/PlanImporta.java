/*
 * Builds a dialog that maps spreadsheet columns to customer (Komitent) entity properties and
 * imports rows from an Excel workbook read with JExcelApi. The constructor takes the target dialog
 * and file from the session, fills the sheet combo, and adds one CriteriaComponent per field row
 * of the static niz matrix; required fields are preselected and locked. On confirm, parameters are
 * reset and the inputs validated, the chosen columns are copied into niz, and existsKomitent
 * checks the key column against the database. After that, a SwingWorker reads the row range,
 * builds each entity with createKomitent, persists all of them in one transaction and hands the
 * list to the parent dialog. niz, the PARAMETER_* fields and pnlPlanImporta are static, so every
 * instance and the static helpers read and write the same state.
 */
package rs.evvinor.sifarnici.gui.komintenti.importKomitenata;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.jdesktop.application.Application;
import org.jdesktop.swingx.VerticalLayout;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.exceptions.PzInfoException;
import rs.evvinor.sifarnici.gui.PzDialogKomintenti;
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

public class PlanImporta extends PzDialog {
	// PARAMETRI
	private static int PARAMETER_OD = -1;
	/**
	 * Together with PARAMETER_OD and PARAMETER_STR this holds a zero-based index, with -1 meaning
	 * unset. setColumnValue adds the entered one-based number to the -1 baseline: "Do reda" 10
	 * gives 9, the last row read, because the import loop is inclusive.
	 */
	private static int PARAMETER_DO = -1;
	/**
	 * Zero-based sheet index, derived by cbItemStateChanged from the one-based combo label, so
	 * label "1" gives 0.
	 */
	private static int PARAMETER_STR = -1;
	private JLabel lblStranica;
	private JLabel lblDo;
	private PzPanel pnlPlan;
	private JLabel lblUputstvo;
	private JLabel lblOd;
	private PzPanel pnlGlavni;
	private JPanel pnlButton;
	private JComboBox cbStranica;
	private PzNumericOnlyTextField tfDo;
	private PzNumericOnlyTextField tfOd;
	private PzButton btnPotvrdi;
	boolean comboBox1 = false;
	boolean comboBox2 = false;
	boolean comboBox3 = false;
	boolean comboBox4 = false;
	boolean comboBox5 = false;
	private JScrollPane jspPlanImporta;
	/**
	 * Static so that the static helpers checkComboBox and checkTextField can reach the field
	 * components; every child is cast to CriteriaComponent, so nothing else may be added to it.
	 */
	private static PzPanel pnlPlanImporta;
	private JPanel pnlRang;
	private final PzScrollableTableEntity tableLista;
	private CriteriaComponent criteriaPlanImporta;
	private FileInputStream inp;
	private File file;
	private POIFSFileSystem fsFileSystem;
	private JPanel pnlUputstvo;
	private Workbook workBook;
	/**
	 * Entity most recently built by createKomitent; each call replaces it with a new instance.
	 */
	private Komitent komitent = null;
	private final PzDialogKomintenti dlg;
	private PzPanel pnlNapomena;
	private JLabel lblNapomena;
	/**
	 * One row per importable field. The columns are label, bean property name, chosen spreadsheet
	 * column (-1 when unset), type tag, maximum length and required flag (1 or 0). Row 0 is a
	 * blank placeholder.
	 */
	private static Object niz[][];

	/**
	 * initGUI must run first because postInit fills cbStranica and pnlPlanImporta, and niz must be
	 * built before postInit because postInit loops over it.
	 */
	public PlanImporta(PzDialog dialog) {
		super(dialog);
		initGUI();
		tableLista = (PzScrollableTableEntity) getSession().getParameter("table_lista");
		// Parent dialog whose reloadTable receives the imported entities when the worker finishes.
		dlg = (PzDialogKomintenti) getSession().getParameter("dlg");
		niz = createCriteriasOpsti();
		postInit();
	}

	/**
	 * Clears all column choices, opens the workbook from the session file and builds the selection
	 * controls; an unreadable file is reported through the exception handler and leaves the
	 * controls empty.
	 */
	private void postInit() {
		try {
			initParameters();
			file = (File) getSession().getParameter("file");
			workBook = Workbook.getWorkbook(file);
			// The loop is inclusive, so a workbook with 3 sheets yields four items: "", "1", "2",
			// "3". The blank item at index 0 stands for no selection, and the numbered labels are
			// parsed back by cbItemStateChanged.
			for (int i = 0; i <= workBook.getNumberOfSheets(); i++) {
				if (i == 0) {
					cbStranica.addItem(new PzChoice("", i));
				} else {
					cbStranica.addItem(new PzChoice(Integer.toString(i), i));
				}
			}
			// komponente za izbor polja i kolone
			for (int i = 1; i < niz.length; i++) {
				// One component per field row, skipping placeholder row 0, so the panel holds
				// niz.length - 1 components.
				criteriaPlanImporta = new CriteriaComponent();
				// The label array comes straight from niz column 0, blank placeholder included,
				// and setColumnValue later uses getChoice() as a row index into niz.
				criteriaPlanImporta.setCriterias(getCriteriaOpsti(0));

				// Incijalizacija lista sa obaveznim vrijednostima
				if (getCriteriaOpstiInt(5)[i] == 1) {
					criteriaPlanImporta.setCriteria(getCriteriaOpsti(0)[i]);
					criteriaPlanImporta.setEnabled(false);
				}
				pnlPlanImporta.add(criteriaPlanImporta);
				criteriaPlanImporta.setPreferredSize(new java.awt.Dimension(287, 35));
				criteriaPlanImporta.setName("criteriaPlanImporta");
			}
		} catch (IOException e) {
			PzMysqlExceptionHandler.handle(this, e);
		} catch (BiffException e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	/**
	 * Lays out three stacked areas: instructions in row 0, the value note in row 1 and the plan
	 * panel in row 2, which alone has vertical weight and takes the extra height. The plan panel
	 * holds the scrollable field list on the left and the sheet/row range and confirm button on
	 * the right.
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			getContentPane().setLayout(thisLayout);
			setTitle("Plan uvoza");
			pnlGlavni = new rs.evvinor.swing.PzPanel();
			pnlGlavni.setPaintGradient(true);
			pnlGlavni.setGradient(Color.LIGHT_GRAY, Color.WHITE,
					rs.evvinor.swing.PzPanel.GRADIENT_SOUTH_NORTH);
			getContentPane().add(pnlGlavni, "Center");
			GridBagLayout pnlGlavniLayout = new GridBagLayout();
			((java.awt.GridBagLayout) pnlGlavniLayout).rowWeights = new double[] {
					0.0, 0.0, 0.1 };
			((java.awt.GridBagLayout) pnlGlavniLayout).rowHeights = new int[] {
					74, 20, 7 };
			((java.awt.GridBagLayout) pnlGlavniLayout).columnWeights = new double[] { 0.1 };
			((java.awt.GridBagLayout) pnlGlavniLayout).columnWidths = new int[] { 7 };
			pnlGlavni.setLayout(pnlGlavniLayout);
			{
				pnlUputstvo = new JPanel();
				GridBagLayout pnlUputstvoLayout = new GridBagLayout();
				((java.awt.GridBagLayout) pnlUputstvoLayout).rowWeights = new double[] { 0.1 };
				((java.awt.GridBagLayout) pnlUputstvoLayout).rowHeights = new int[] { 7 };
				((java.awt.GridBagLayout) pnlUputstvoLayout).columnWeights = new double[] { 0.1 };
				((java.awt.GridBagLayout) pnlUputstvoLayout).columnWidths = new int[] { 7 };
				pnlGlavni
						.add(pnlUputstvo, new GridBagConstraints(0, 0, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 5,
										0, 5), 0, 0));
				TitledBorder border = BorderFactory.createTitledBorder("Uputstvo:");
				border.setTitleFont(new Font("Tahoma", Font.PLAIN, 12));
				pnlUputstvo.setBorder(border);
				pnlUputstvo.setLayout(pnlUputstvoLayout);
				pnlUputstvo.setOpaque(false);
				{
					lblUputstvo = new JLabel();
					pnlUputstvo
							.add(lblUputstvo, new GridBagConstraints(0, 0, 1,
									1, 0.0, 0.0, GridBagConstraints.CENTER,
									GridBagConstraints.BOTH, new Insets(
											0, 0, 0, 0), 0, 0));
					lblUputstvo
							.setText("<Html>Dijalog služi za definisanje uvoza podataka iz excela.<br>Korisnik iz padajuće liste bira polje a zatim unosi slovo ili broj kolone u kojoj se podaci za izabrano polje nalaze.<br>Korisnik takođe bira list i red od kog će početi čitanje podataka. Red do kog se podaci čitaju je opcioni.</html>");
					lblUputstvo.setForeground(new java.awt.Color(0, 0, 255));
					lblUputstvo.setFont(new java.awt.Font("Tahoma", 0, 12));
				}
			}
			{
				pnlPlan = new PzPanel();
				GridBagLayout pnlPlanLayout = new GridBagLayout();
				((java.awt.GridBagLayout) pnlPlanLayout).rowWeights = new double[] {
						0.0, 0.0, 0.1 };
				((java.awt.GridBagLayout) pnlPlanLayout).rowHeights = new int[] {
						108, 31, 20 };
				((java.awt.GridBagLayout) pnlPlanLayout).columnWeights = new double[] {
						0.1, 0.0 };
				((java.awt.GridBagLayout) pnlPlanLayout).columnWidths = new int[] {
						7, 7 };
				pnlGlavni.add(pnlPlan, new GridBagConstraints(0, 2, 1, 1, 0.0,
						0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 0),
						0, 0));
				pnlPlan.setLayout(pnlPlanLayout);
				pnlPlan.setOpaque(false);
				{
					jspPlanImporta = new JScrollPane();
					pnlPlan.add(jspPlanImporta, new GridBagConstraints(0, 0, 1,
							3, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH,
							new Insets(0, 5, 0, 0), 0, 0));
					TitledBorder border = BorderFactory.createTitledBorder("Izbor polja i kolona");
					border.setTitleFont(new Font("Tahoma", Font.PLAIN, 12));
					jspPlanImporta.setBorder(border);
					jspPlanImporta.setOpaque(false);
					jspPlanImporta.setBackground(Color.WHITE);
					{
						pnlPlanImporta = new PzPanel();
						jspPlanImporta.setViewportView(pnlPlanImporta);
						// VerticalLayout stacks the CriteriaComponents added later by postInit,
						// one under another.
						pnlPlanImporta.setLayout(new VerticalLayout());
						pnlPlanImporta.setName("pnlPlanImporta");
					}
				}
				{
					pnlRang = new JPanel();
					GridBagLayout pnlRangLayout = new GridBagLayout();
					pnlPlan.add(pnlRang, new GridBagConstraints(1, 0, 1, 1,
							0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 5,
									5), 0, 0));
					((java.awt.GridBagLayout) pnlRangLayout).rowWeights = new double[] {
							0.0, 0.0, 0.0 };
					((java.awt.GridBagLayout) pnlRangLayout).rowHeights = new int[] {
							25, 25, 25 };
					((java.awt.GridBagLayout) pnlRangLayout).columnWeights = new double[] {
							0.0, 0.0, 0.0, 0.0 };
					((java.awt.GridBagLayout) pnlRangLayout).columnWidths = new int[] {
							58, 40, 44, 45 };
					pnlRang.setLayout(pnlRangLayout);
					TitledBorder border = BorderFactory.createTitledBorder("Izbor lista i rang redova");
					border.setTitleFont(new Font("Tahoma", Font.PLAIN, 12));
					pnlRang.setBorder(border);
					pnlRang.setOpaque(false);
					{
						lblOd = new JLabel();
						pnlRang.add(lblOd, new GridBagConstraints(0, 1, 1, 1,
								0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.BOTH, new Insets(0, 5,
										2, 0), 0, 0));
						lblOd.setText("Od reda");
					}
					{
						tfOd = new PzNumericOnlyTextField();
						pnlRang.add(tfOd, new GridBagConstraints(1, 1, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0,
										2, 0), 0, 0));
						// The start row is mandatory; at most 4 digits are accepted, so rows up to
						// 9999 can be entered.
						tfOd.setVerifyInput(true);
						tfOd.setMaxLength(4);
						// Returning false keeps focus in the field while its value is 0, after
						// telling the user the start row is missing.
						tfOd.setInputVerifier(new InputVerifier() {
							@Override
							public boolean verify(JComponent input) {
								if (tfOd.getIntVal() == 0) {
									JOptionPane
											.showMessageDialog(PlanImporta.this,
													"Niste unijeli početni red podataka",
													"Informacija",
													JOptionPane.INFORMATION_MESSAGE);
									return false;
								}
								return true;
							}
						});
					}
					{
						lblDo = new JLabel();
						pnlRang.add(lblDo, new GridBagConstraints(2, 1, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 5,
										2, 0), 0, 0));
						lblDo.setText("Do reda");
					}
					{
						tfDo = new PzNumericOnlyTextField();
						pnlRang.add(tfDo, new GridBagConstraints(3, 1, 1, 1,
								0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0,
										2, 5), 0, 0));
						tfDo.setMaxLength(4);
						// Always accepts, because the end row is optional; a value of 0 lets the
						// import run to the last row of the sheet.
						tfDo.setInputVerifier(new InputVerifier() {
							@Override
							public boolean verify(JComponent arg0) {
								return true;
							}
						});
					}
					{
						lblStranica = new JLabel();
						pnlRang.add(lblStranica, new GridBagConstraints(0, 0,
								1, 1, 0.0, 0.0, GridBagConstraints.WEST,
								GridBagConstraints.BOTH, new Insets(0, 5,
										2, 0), 0, 0));
						lblStranica.setText("List");
					}
					{
						cbStranica = new JComboBox<>();
						pnlRang.add(cbStranica, new GridBagConstraints(1, 0, 1,
								1, 0.0, 0.0, GridBagConstraints.CENTER,
								GridBagConstraints.BOTH, new Insets(0, 0,
										2, 0), 0, 0));
						cbStranica.setVerifyInputWhenFocusTarget(true);
						// Rejects the blank item. Otherwise PARAMETER_STR is recomputed as focus
						// leaves, so the blank check has already passed before cbItemStateChanged
						// parses the label.
						cbStranica.setInputVerifier(new InputVerifier() {
							@Override
							public boolean verify(JComponent arg0) {
								if (cbStranica.getSelectedItem().toString()
										.equals("")) {
									JOptionPane
											.showMessageDialog(PlanImporta.this,
													"Molim izaberite stranicu!",
													"Informacija",
													JOptionPane.INFORMATION_MESSAGE);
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
					pnlPlan.add(pnlButton, new GridBagConstraints(1, 1, 1, 1,
							0.0, 0.0, GridBagConstraints.WEST,
							GridBagConstraints.VERTICAL, new Insets(0, 2, 0, 0),
							0, 0));
					pnlButton.setOpaque(false);
					{
						btnPotvrdi = new PzButton();
						pnlButton.add(btnPotvrdi, BorderLayout.CENTER);
						btnPotvrdi.setBounds(195, 12, 133, 30);
						btnPotvrdi.setText("Potvrdi");
						btnPotvrdi.setFont(new java.awt.Font("Tahoma", 1, 12));
						btnPotvrdi
								.setIcon(new ImageIcon(getClass()
										.getClassLoader()
										.getResource(
												"rs/evvinor/sifarnici/resource/img/check.png")));
						btnPotvrdi.setPreferredSize(new java.awt.Dimension(128,
								33));
						btnPotvrdi.setActionCommand("potvrdi");
						// Clicks reach actionPerformed, which acts only on the "potvrdi" command.
						btnPotvrdi.addActionListener(this);
					}
				}
			}
			{
				pnlNapomena = new PzPanel();
				GridBagLayout pnlNapomenaLayout = new GridBagLayout();
				pnlGlavni.add(pnlNapomena, new GridBagConstraints(0, 1, 1, 1,
						0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 5, 0, 5),
						0, 0));
				pnlNapomena.setBorder(BorderFactory.createTitledBorder("Napomena:"));
				((java.awt.GridBagLayout) pnlNapomenaLayout).rowWeights = new double[] { 0.1 };
				((java.awt.GridBagLayout) pnlNapomenaLayout).rowHeights = new int[] { 7 };
				((java.awt.GridBagLayout) pnlNapomenaLayout).columnWeights = new double[] { 0.1 };
				((java.awt.GridBagLayout) pnlNapomenaLayout).columnWidths = new int[] { 7 };
				pnlNapomena.setLayout(pnlNapomenaLayout);
				{
					lblNapomena = new JLabel();
					pnlNapomena.add(lblNapomena, new GridBagConstraints(0, 0,
							1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.BOTH, new Insets(0, 0, 0,
									0), 0, 0));
					lblNapomena
							.setText("<html>Kolona obveznik PDV-a mora da ima sledece vrednosti:<br> - 1 ako je komitent obveznik PDV-a, <br> - 0 ako komitent nije obveznik PDV-a. <br>Kolona domaći komitent mora da ima sledece vrednosti:<br>- 1 ako je komitent domaći, <br>- 0 ako je komitent inostrani.</html>");
					lblNapomena.setForeground(new java.awt.Color(0, 0, 255));
					lblNapomena.setFont(new java.awt.Font("Tahoma", 0, 12));
				}
			}

			// The explicit size set after pack() overrides the packed size.
			pack();
			this.setSize(652, 392);
			this.setMinimumSize(new java.awt.Dimension(464, 176));

			// Injects resource values into the named components of the content pane through the
			// application framework's resource map for this class.
			Application.getInstance().getContext()
					.getResourceMap(getClass()).injectComponents(getContentPane());
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast assumes every registered source is a PzButton; only btnPotvrdi is registered
		// here.
		final PzButton button = (PzButton) e.getSource();
		final String actionCommand = button.getActionCommand();
		// Filled by the worker thread, then handed to the parent dialog in done() only after get()
		// has returned.
		final List<Komitent> komitenti = new ArrayList<Komitent>();
		if (actionCommand.equals("potvrdi")) {
			// The reset is needed because setColumnValue adds the entered values to the -1
			// baseline with +=; without it a second click would start from the previous sums.
			initParameters();
			if (checkAllFields()) {
				// Index 2 is the chosen-column slot of each niz row.
				setColumnValue(2);
				// existsKomitent also returns true after reporting any error, so both a duplicate
				// key and a bad sheet stop here.
				if (existsKomitent()) {
					return;
				} else {
					// The EntityManager is shared by the worker and done(), and is closed in
					// done()'s finally block whether the import succeeded or not.
					final EntityManager em = PzEntityManager.getEm();
					PzWorkerDialog.showStatus("Uvoz artikala je u toku. Molim sačekajte.", this);
					SwingWorker<Object, Integer> sw = new SwingWorker<Object, Integer>() {

						@Override
						protected Object doInBackground() throws Exception {
							int i = 0;
							try {
								// A single transaction covers all rows, so a failure on any row
								// rolls back every entity persisted before it.
								em.getTransaction().begin();
								workBook.close();
								// The workbook is opened again from the same file before the rows
								// are read.
								workBook = Workbook.getWorkbook(file);
								Sheet sheet = workBook.getSheet(PARAMETER_STR);
								if (sheet.getRows() == 0) {
									throw new PzInfoException("Informacija! List je prazan!");
								} else {
									if (PARAMETER_DO == -1) {
										// With no end row, the limit becomes the sheet's row
										// count. existsKomitent normally sets it first, so this
										// applies only if that step did not.
										PARAMETER_DO = sheet.getRows();
									}
									System.out.println("Parametar do je:" + PARAMETER_DO);

									// The loop stops at PARAMETER_DO inclusive or when j reaches
									// the row count, whichever comes first. With start 2 (index 1)
									// and no end row on a 50-row sheet it reads indices 1..49,
									// spreadsheet rows 2-50. An end row before the start row reads
									// nothing and commits an empty transaction.
									for (int j = PARAMETER_OD; (j <= PARAMETER_DO)
									&& (j != sheet.getRows()); j++) {
										Cell[] row = sheet.getRow(j);
										if (row.length == 0) {
											// j is zero-based, so the message reports j + 1 as the
											// spreadsheet row number.
											int red = j + 1;
											throw new PzInfoException("Informacija! Red "
													+ red + " je prazan");
										} else {
											Komitent kom = createKomitent(
													row, em);
											komitenti.add(kom);
											i++;
										}
									}
									em.getTransaction().commit();
								}
							} catch (Exception e) {
								// Rollback only when the transaction is still open; the exception
								// is rethrown so done() sees it through get().
								if (em.getTransaction().isActive()) {
									em.getTransaction().rollback();
								}
								throw e;
							}
							// Number of entities built; done() does not read it.
							return i;
						}

						@Override
						protected void done() {
							try {
								// get() rethrows any worker exception wrapped in
								// ExecutionException, so the reload and dispose below run only
								// after a successful commit.
								Integer integer = (Integer) get();
								dlg.reloadTable(komitenti);
								initParameters();
								dispose();
							} catch (InterruptedException e) {
								PzMysqlExceptionHandler.handle(PlanImporta.this, e);
							} catch (ExecutionException e) {
								// PzInfoException carries a user-facing message and is shown as
								// is; other failures go to the general handler.
								if (e.getCause() instanceof PzInfoException) {
									PzSwingUtility.showErrorMessage(PlanImporta.this, e.getCause().getMessage());
								} else {
									PzMysqlExceptionHandler.handle(PlanImporta.this, e);
								}
							} finally {
								// Runs on both success and failure, so the static state is always
								// reset and the status dialog hidden.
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

	}

	/**
	 * Pre-check run on the event thread before the worker starts. For each row in range it applies
	 * the same column, empty-cell and length checks as createKomitent, but only to the key field,
	 * and then looks the key up in the database. It returns false only when at least one row was
	 * checked and its key was not found. A key that already exists, or any error, is reported and
	 * returns true. With no rows in range, or no column set for the key field, rez stays true and
	 * the import does not start.
	 */
	private boolean existsKomitent() {
		boolean rez = true;
		try {
			Sheet sheet = workBook.getSheet(PARAMETER_STR);
			if (sheet.getRows() == 0) {
				throw new PzInfoException("Informacija! List je prazan!");
			} else {
				if (PARAMETER_DO == -1) {
					// This sets the static end row, so the worker later finds it already set and
					// uses the same range.
					PARAMETER_DO = sheet.getRows();
				}
				System.out.println("Parametar do je:" + PARAMETER_DO);
				for (int j = PARAMETER_OD; (j <= PARAMETER_DO)
				&& (j != sheet.getRows()); j++) {
					Cell[] row = sheet.getRow(j);
					if (row.length == 0) {
						int red = j + 1;
						throw new PzInfoException(
								"Informacija! Red " + red
								+ " je prazan");
					} else {
						// Da li komitent postoji u bazi
						// ako je polje sifra komitenta postavljeno
						int pozicija = getPozicija("Šifra");
						// The position comes from getPozicija, and the key field is checked only
						// when the user assigned it a column.
						if (getCriteriaOpstiInt(2)[pozicija] != -1) {
							System.out.println("Polje je: "
									+ getCriteriaOpsti(0)[pozicija]);
							System.out.println("Kolona je: "
									+ getCriteriaOpstiInt(2)[pozicija]);
							// Guards the array access below for rows with fewer cells than the
							// chosen column index.
							if (getCriteriaOpstiInt(2)[pozicija] >= row.length) {
								throw new PzInfoException(
										"Greška! Kolona za polje "
										+ getCriteriaOpsti(0)[pozicija]
												+ " nije dobro definisana! ");
							}
							System.out.println("Vrednost celije je: "
									+ row[getCriteriaOpstiInt(2)[pozicija]]
											.getContents());
							int red = row[getCriteriaOpstiInt(2)[pozicija]].getRow() + 1;
							System.out.println("Red je: " + red);
							if (row[getCriteriaOpstiInt(2)[pozicija]]
									.getType() == CellType.EMPTY) {
								throw new PzInfoException(
										"Greška! Kolona za polje "
										+ getCriteriaOpsti(0)[pozicija]
												+ " je prazna. Red " + red
												+ ".");
							} else if (getCriteriaOpsti(3)[pozicija]
									.equals("STRING")) {
								// Column 4 holds the maximum length; for example, a 300-character
								// key against 255 is rejected.
								if (row[getCriteriaOpstiInt(2)[pozicija]]
										.getContents().length() > getCriteriaOpstiInt(4)[pozicija]) {
									throw new PzInfoException(
											"Greška! Vrednost kolone za polje "
											+ getCriteriaOpsti(0)[pozicija]
													+ " u " + red
													+ ". redu je predugačka. Polje "
													+ getCriteriaOpsti(0)[pozicija]
															+ " ima "
															+ getCriteriaOpstiInt(4)[pozicija]
																	+ " karaktera");
								}
							}

							// The lookup uses the cell text as the primary key.
							Komitent kom = (Komitent) PzEntityManager
									.find(Komitent.class,
											row[getCriteriaOpstiInt(2)[pozicija]]
													.getContents());
							if (kom == null) {
								rez = false;
							} else {
								throw new PzInfoException("Artikal "
										+ row[getCriteriaOpstiInt(2)[pozicija]]
												.getContents()
												+ " vec postoji u bazi. Red "
												+ red);
							}
						}
					}

				}
			}
			return rez;
		} catch (PzInfoException e) {
			PzMysqlExceptionHandler.handle(this, e);
			// Returning true makes actionPerformed abort just as it would for an existing key.
			return true;
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
			return true;
		}
	}

	/**
	 * Builds one entity from one row. Each niz row with a chosen column is validated and written
	 * into the bean property named in column 1, converted according to the type tag in column 3.
	 * Rows without a column (-1) are skipped, and type tags other than STRING, DOUBLE,
	 * BIG_DECIMAL, INTEGER and SHORT set nothing. The entity is persisted into the caller's open
	 * transaction.
	 */
	private Komitent createKomitent(Cell[] row, EntityManager em)
			throws PzInfoException, IllegalAccessException,
			InvocationTargetException {
		komitent = new Komitent();
		for (int j = 1; j < niz.length; j++) {
			if (getCriteriaOpstiInt(2)[j] != -1) {
				if (getCriteriaOpstiInt(2)[j] >= row.length) {
					throw new PzInfoException("Greška! Kolona za polje "
							+ getCriteriaOpsti(0)[j]
									+ " nije dobro definisana! ");
				}
				// getRow() on the cell is zero-based, so the +1 gives the row number shown to the
				// user.
				int red = row[getCriteriaOpstiInt(2)[j]].getRow() + 1;
				if (row[getCriteriaOpstiInt(2)[j]].getType() == CellType.EMPTY) {
					throw new PzInfoException("Greška! Kolona za polje "
							+ getCriteriaOpsti(0)[j]
									+ " je prazna. Red " + red + ".");
				} else {
					if (getCriteriaOpsti(3)[j].equals(Type.T_STRING)) {
						if (row[getCriteriaOpstiInt(2)[j]].getContents()
								.length() > getCriteriaOpstiInt(4)[j]) {
							throw new PzInfoException(
									"Greška! Vrednost kolone za polje "
									+ getCriteriaOpsti(0)[j]
											+ " u " + red
											+ ". redu je predugačka. Polje "
											+ getCriteriaOpsti(0)[j]
													+ " ima "
													+ getCriteriaOpstiInt(4)[j]
															+ " karaktera");
						}
						// BeanUtils sets the property by name, converting the text to the
						// property's type.
						BeanUtils.setProperty(komitent, getCriteriaOpsti(1)[j],
								row[getCriteriaOpstiInt(2)[j]].getContents());
					} else if (getCriteriaOpsti(3)[j].equals(Type.T_DOUBLE)
							|| getCriteriaOpsti(3)[j].equals(Type.T_BIG_DECIMAL)) {
						// getDouble returns -1 for unparseable text, so a cell whose value really
						// is -1 is rejected the same way.
						double broj = getDouble(row[getCriteriaOpstiInt(2)[j]]
								.getContents());
						if (broj == -1) {
							throw new PzInfoException(
									"Greška! Vrednost kolone za polje "
									+ getCriteriaOpsti(0)[j]
											+ " u " + red
											+ ". redu nije broj. ");
						}
						BeanUtils.setProperty(komitent, getCriteriaOpsti(1)[j],
								broj);
					} else if (getCriteriaOpsti(3)[j].equals(Type.T_INTEGER)) {
						int broj = getInteger(row[getCriteriaOpstiInt(2)[j]]
								.getContents());
						if (broj == -1) {
							throw new PzInfoException(
									"Greška! Vrednost kolone za polje "
									+ getCriteriaOpsti(0)[j]
											+ " u " + red
											+ ". redu nije broj. ");
						}
						BeanUtils.setProperty(komitent, getCriteriaOpsti(1)[j],
								broj);
					} else if (getCriteriaOpsti(3)[j].equals(Type.T_SHORT)) {
						// Values outside the short range wrap on the cast; 65535 becomes -1 and is
						// then rejected as not a number.
						short broj = (short) getInteger(row[getCriteriaOpstiInt(2)[j]]
								.getContents());
						if (broj == -1) {
							throw new PzInfoException(
									"Greška! Vrednost kolone za polje "
									+ getCriteriaOpsti(0)[j]
											+ " u " + red
											+ ". redu nije broj. ");
						}
						BeanUtils.setProperty(komitent, getCriteriaOpsti(1)[j],
								broj);
						// A domestic flag of 1 also sets srbija to 1, while 0 leaves srbija at the
						// entity's default.
						if (getCriteriaOpsti(1)[j].equals("domaciKomitent")) {
							if (broj == 1) {
								komitent.setSrbija((short) 1);
							}
						}
					}
				}
			}
		}

		// Only persisted here; the rows become durable when the worker commits after the last row.
		em.persist(komitent);
		return komitent;
	}

	// klasa Type sa nazivima tipova polja
	public static class Type {
		/**
		 * Tags compared against column 3 of niz in createKomitent; they must match the strings
		 * used in createCriteriasOpsti exactly.
		 */
		public static final String T_DOUBLE = "DOUBLE";
		public static final String T_BIG_DECIMAL = "BIG_DECIMAL";
		public static final String T_STRING = "STRING";
		public static final String T_DATE = "DATE";
		public static final String T_INTEGER = "INTEGER";
		public static final String T_BOOLEAN = "BOOLEAN";
		public static final String T_OBJECT = "OBJECT";
		public static final String T_SHORT = "SHORT";
	}

	// pomocna metoda koja vraca true ukoliko je isto polje izabrano vise puta
	public static boolean checkComboBox(int index) {
		// Returns true when at least two components report the given choice index: the first match
		// sets prvi and a later one sets rez. Choices 2, 5, 2 with index 2 give true.
		boolean rez = false;
		boolean prvi = false;
		int len = pnlPlanImporta.getComponents().length;
		// The array is one longer than the child count, with slot 0 left null, so components are
		// read from index 1 to match the 1-based copy loop.
		CriteriaComponent komponente[] = new CriteriaComponent[len + 1];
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

	// pomocna metoda koja vraca true ukoliko je ista kolona unesena vise puta
	public static boolean checkTextField(int val, int index) {
		// Same duplicate test as checkComboBox, applied to the entered column value val; the index
		// argument is not read.
		boolean rez = false;
		boolean prvi = false;
		int len = pnlPlanImporta.getComponents().length;
		CriteriaComponent komponente[] = new CriteriaComponent[len + 1];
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

	// pomocna metoda koja postavlja parametre i upisuje izabrane kolone u niz
	private void setColumnValue(int kolona) {
		// Must run after initParameters, because the next two lines add to the -1 baseline: "Od
		// reda" 3 gives index 2.
		cbItemStateChanged();
		PARAMETER_DO += tfDo.getIntVal();
		PARAMETER_OD += tfOd.getIntVal();
		Component komponente[] = pnlPlanImporta.getComponents();
		// Each component writes its column into the row of the field it selected. If two
		// components pick the same field, the later one in panel order overwrites the earlier
		// value.
		for (int i = 0; i < komponente.length; i++) {
			// postavljamo vrijednost izabrane kolone za polje u niz
			niz[((CriteriaComponent) komponente[i]).getChoice()][kolona] = ((CriteriaComponent) komponente[i]).getFieldValue();
		}
	}

	private boolean checkAllFields() {
		// Each later check runs only while rez is still true, so at most one message is shown per
		// click.
		boolean rez = true;
		Component komponente[] = pnlPlanImporta.getComponents();
		for (int i = 0; i < komponente.length; i++) {
			if (!((CriteriaComponent) komponente[i]).isValidComponent()) {
				rez = false;
				JOptionPane.showMessageDialog(this, "Niste unijeli sva polja",
						"Informacija", JOptionPane.INFORMATION_MESSAGE);
				break;
			}
		}
		if (rez == true && tfOd.getIntVal() == 0) {
			rez = false;
			JOptionPane.showMessageDialog(this,
					"Niste unijeli početni red podataka", "Informacija",
					JOptionPane.INFORMATION_MESSAGE);
		}
		if (rez == true && cbStranica.getSelectedItem().toString().equals("")) {
			rez = false;
			JOptionPane.showMessageDialog(this, "Molim izaberite stranicu!",
					"Informacija", JOptionPane.INFORMATION_MESSAGE);
		}
		return rez;
	}

	/**
	 * Extracts column x of niz as strings; only columns 0, 1 and 3 hold strings, and any other
	 * index throws ClassCastException.
	 */
	public String[] getCriteriaOpsti(int x) {
		int len = niz.length;
		Object[][] array = niz;
		String criterias[] = new String[len];
		for (int i = 0; i < len; i++) {
			criterias[i] = (String) array[i][x];
		}
		return criterias;
	}

	/**
	 * Extracts one of the integer columns 2, 4 or 5, unboxing each value.
	 */
	public int[] getCriteriaOpstiInt(int x) {
		int len = niz.length;
		Object[][] array = niz;
		int criterias[] = new int[len];
		for (int i = 0; i < len; i++) {
			criterias[i] = (Integer) array[i][x];
		}
		return criterias;
	}

	/**
	 * Linear scan where the last matching label wins; with no match it returns 0, the blank
	 * placeholder row.
	 */
	public int getPozicija(String polje) {
		int len = niz.length;
		Object[][] array = niz;
		int pozicija = 0;
		for (int i = 0; i < len; i++) {
			if (array[i][0].equals(polje)) {
				pozicija = i;
			}
		}
		return pozicija;
	}

	private Object[][] createCriteriasOpsti() {
		// The local niz shadows the static field, and each call builds a fresh matrix, so
		// constructing a dialog replaces any earlier state. Only STRING fields are length-checked,
		// which is why the SHORT rows carry 0 as their length; the first eight fields are
		// required.
		Object[][] niz = {
				// naziv, polje, br. kolone, tip, duzina, obavezno
				{ "", "", -1, "", 0, 0 },
				{ "Šifra", "sfrKomitent", -1, "STRING", 255, 1 },
				{ "Naziv", "naziv", -1, "STRING", 255, 1 },
				{ "Adresa", "adresa", -1, "STRING", 255, 1 },
				{ "Postanski broj", "postBroj", -1, "STRING", 255, 1 },
				{ "Grad", "grad", -1, "STRING", 255, 1 },
				{ "PIB", "pib", -1, "STRING", 255, 1 },
				{ "Obveznik PDV-a", "obveznikPDV", -1, "SHORT", 0, 1 },
				{ "Domaci komitent", "domaciKomitent", -1,  "SHORT", 0, 1 },
				{ "Telefoni", "telefoni", -1, "STRING", 255, 0 },
				{ "Šifra delatnosti", "sifDelatnosti", -1, "STRING", 255, 0 },
				{ "Matični broj", "matBroj", -1, "STRING", 255, 0 } };

		return niz;
	}

	// pomocna metoda koja setuje vrednost celije koju je korisnik odabrao
	// posto moramo da koristimo globalni niz
	// u ovu matricu ce biti upisivani brojevi kolona iz excela koje ce sadrzati
	// sadrzaj zeljenog polja
	public static void setChoice(int index, int kolona, int val) {
		// Static writer into the shared matrix; kolona 2 is the chosen-column slot.
		niz[index][kolona] = val;
	}

	// pomocna (init) metoda koja resetuje globalni niz i parametre
	private void initParameters() {
		PARAMETER_OD = -1;
		PARAMETER_DO = -1;
		PARAMETER_STR = -1;
		// Clears the chosen column of every row, placeholder included, so fields not reassigned
		// are skipped by createKomitent.
		for (int i = 0; i < niz.length; i++) {
			setChoice(i, 2, -1);
		}
	}

	// metoda koja inicijalizuje parametar list
	private void cbItemStateChanged() {
		// Label "2" gives index 1. Integer.parseInt("") throws NumberFormatException, so callers
		// reach this only after the blank item has been rejected.
		PARAMETER_STR = -1;
		PARAMETER_STR += Integer.parseInt(cbStranica.getSelectedItem()
				.toString());
	}

	// Metoda za pretvaranje stringa u double
	public double getDouble(String input) {
		// DecimalFormat built from a pattern uses the default locale's separators, and parse reads
		// the longest leading number, ignoring trailing text. In a locale with comma grouping,
		// "1,234.5" gives 1234.5, and text with no leading number gives -1.
		try {
			double broj = new DecimalFormat("###,###.##").parse(input)
					.doubleValue();
			return broj;
		} catch (Exception e) {
			return -1;
		}
	}

	// Metoda za pretvaranje stringa u integer
	public int getInteger(String input) {
		try {
			// Integer.parseInt is strict, so "1.0" or text with spaces fails and yields -1, which
			// the callers treat as not a number.
			int broj = Integer.parseInt(input);
			return broj;
		} catch (Exception e) {
			return -1;
		}
	}

}
