/*
 * Browse dialog for the currency code list, showing a PzTable of Valuta entities with a toolbar to
 * add, edit, delete one or delete all currencies, and to import currencies from the National Bank
 * of Serbia web service. Add and edit open DodavanjeValute on the same table, and that dialog then
 * writes the change and updates the rows. Deleting all removes every row within one JPA
 * transaction. Import runs in two SwingWorker stages: the first fetches the list off the event
 * thread, the user then picks entries in a selection dialog, and the second merges the picks in
 * one transaction and reloads the table with them. A table model listener keeps the count in the
 * status bar current.
 */
package rs.evvinor.sifarnici.gui.kursnaLista.valuta;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jdesktop.swingx.JXStatusBar;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Valuta;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzGenericTableDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.PzWorkerDialog;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzSwingUtility;
import rs.evvinor.webservice.client.nbs.NBS;

public class PzDialogValute extends PzDialog {
	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;
	private JPanel jPanel1;
	private PzToolBarIcon icnIzmena;
	/**
	 * Shared by every toolbar action and passed to DodavanjeValute so that dialog can read the
	 * selection and commit its row changes.
	 */
	private PzTable table;
	private JScrollPane scpKursnaLista;
	private JToolBar toolbar;
	private PzToolBarIcon icnBrisanje;
	/**
	 * Status bar label holding the table's row count.
	 */
	private JLabel lblCount;
	private PzToolBarIcon icnNbs;
	private PzToolBarIcon icnBrisanjeSvega;

	/**
	* Main method to display this JDialog
	*/
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogValute inst = new PzDialogValute(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public PzDialogValute(PzDialog dialog) {
		super(dialog);
		initGUI();
	}

	public PzDialogValute(JFrame frame) {
		super(frame);
		initGUI();
	}
	
	@SuppressWarnings("serial")
	private void initGUI() {
		try {
			this.setTitle("Šifarnik valuta");			
			{
				jPanel1 = new JPanel();
				GridBagLayout jPanel1Layout = new GridBagLayout();
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(592, 272));
				// Four equal-weight rows and columns; the scroll pane spans all 4x4 cells with
				// fill BOTH, so it takes the whole centre area and grows with the dialog.
				jPanel1Layout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.rowHeights = new int[] {7, 7, 7, 7};
				jPanel1Layout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.columnWidths = new int[] {7, 7, 7, 7};
				jPanel1.setLayout(jPanel1Layout);
				
				{
					scpKursnaLista = new JScrollPane();
					jPanel1.add(scpKursnaLista
							, new GridBagConstraints(
									0, 0, 4, 4
									, 0.0, 0.0
									, GridBagConstraints.CENTER, GridBagConstraints.BOTH
									, new Insets(10, 10, 10, 10), 0, 0));
					scpKursnaLista.setBackground(new java.awt.Color(211,242,210));
					{
						table = new PzTable(Valuta.class);
						// The label update is posted with invokeLater, so it runs after the
						// current event finishes and reads lblCount, which is only assigned
						// further down in initGUI.
						table.getModel().addTableModelListener(new TableModelListener() {
							@Override
							public void tableChanged(TableModelEvent event) {
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										lblCount.setText(table.getRowCount()+"");
									}
								});
							}
						});
						scpKursnaLista.setViewportView(table);
					}
				}
			}
			{
				// This initial size is overwritten by setSize(600, 400) at the end of initGUI.
				setSize(933, 603);
				toolbar = new JToolBar();
				FlowLayout toolbarLayout = new FlowLayout();
				toolbar.setLayout(toolbarLayout);
				toolbarLayout.setAlignment(FlowLayout.LEFT);
				toolbarLayout.setHgap(10);
				getContentPane().add(toolbar, BorderLayout.NORTH);
				{
					icnDodavanje = new PzToolBarIcon();
					toolbar.add(icnDodavanje);
					icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro_add.png")));
					icnDodavanje.setText("Dodavanje|(INS)");
					icnDodavanje.setActionCommand("Dodavanje");
					icnDodavanje.addActionListener(this);
					// Each icon has a keyboard shortcut that matches the key shown in its text.
					icnDodavanje.setShortcut("INSERT");
				}
				{
					icnIzmena = new PzToolBarIcon();
					toolbar.add(icnIzmena);
					icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro_edit.png")));
					icnIzmena.setText("Izmena|(F3)");
					icnIzmena.setActionCommand("Izmena");
					icnIzmena.addActionListener(this);
					icnIzmena.setShortcut("F3");
				}
				{
					icnBrisanje = new PzToolBarIcon();
					toolbar.add(icnBrisanje);
					icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro_delete.png")));
					icnBrisanje.setText("Brisanje| (DEL)");
					icnBrisanje.setActionCommand("brisanje");
					icnBrisanje.addActionListener(this);
					icnBrisanje.setShortcut("DELETE");
				}
				{
					icnBrisanjeSvega = new PzToolBarIcon();
					toolbar.add(icnBrisanjeSvega);
					icnBrisanjeSvega.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/delete2.png")));
					icnBrisanjeSvega.setText("Brisanje svega| (CTRL+Q)");
					icnBrisanjeSvega.setActionCommand("brisanje_svega");
					icnBrisanjeSvega.addActionListener(this);
					icnBrisanjeSvega.setShortcut("ctrl+q");					
				}
				{
					icnNbs = new PzToolBarIcon();
					toolbar.add(icnNbs);
					icnNbs.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/nbs.png")));
					icnNbs.setText("NBS| (ALT+N)");
					icnNbs.setActionCommand("nbs");
					icnNbs.addActionListener(this);
					icnNbs.setShortcut("alt+n");					
				}
			}
			
			{
				JXStatusBar statusBar = new JXStatusBar();
		        JLabel label = new JLabel("Broj valuta");
		        statusBar.add(label);
		        // The first count is read once here; after that only the model listener updates
		        // it.
		        lblCount = new JLabel(table.getRowCount() + "");
		        statusBar.add(lblCount);

		        // finally add the status bar to the frame - here it is put into the
		        // south area.
		        getContentPane().add(statusBar, BorderLayout.SOUTH);				
			}			
			setSize(600, 400);
			// A null reference centres the dialog on the screen.
			setLocationRelativeTo(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	@Override
	public void actionPerformed(ActionEvent event) {
		Object data = null;
		boolean izmena = false;
		// Events are assumed to come from toolbar icons, since any other source fails this cast.
		PzToolBarIcon icon = (PzToolBarIcon) event.getSource();
		String actionCommand = icon.getActionCommand(); 
		
		// Matches the single-delete command "brisanje" case-insensitively; "brisanje_svega" is a
		// different string, so the delete-all icon skips this branch.
		if (actionCommand.equalsIgnoreCase("Brisanje"))
			table.removeSelectedEntity(true, true);
		if(actionCommand.equalsIgnoreCase("Izmena")) {
			// With no row selected there is nothing to edit and nothing happens.
			if(table.getSelectedRow() == -1)
				return;
			actionCommand = "Dodavanje";
			izmena = true;
			// izmena is true here, so DodavanjeValute opens in edit mode on the selected row.
			showDialog(DodavanjeValute.class, izmena, table, data);
			// Restoring the command keeps the "dodavanje" branch below from opening the dialog a
			// second time for the same click.
			actionCommand = "Izmena";
		}
		if(actionCommand.equalsIgnoreCase("dodavanje")) {			
			showDialog(DodavanjeValute.class, izmena, table, data);
		}		
		if (actionCommand.equalsIgnoreCase("nbs"))
			executeNBS();
		if (actionCommand.equalsIgnoreCase("brisanje_svega"))
			brisiSve();		
	}
	
	private void brisiSve() {
		// Anything but OK in the yes/no dialog cancels before any database work starts.
		int rez = PzSwingUtility.daNeDijalog(this
				, "Ova opcija će obrisati sve valute i njihove kursne promene iz sistema. Da li ste sigurni da to želite?", "Brisanje svega?"
				, null, true);
		if (rez != JOptionPane.OK_OPTION)
			return;
		
		EntityManager em = PzEntityManagerFactory.getInstance().createEm();
		try {
			em.getTransaction().begin();
			// All removals share one EntityManager and transaction, so a failure on any row rolls
			// back all of them; the table is told to finalise the removals only after the commit.
			for (int i  = 0; i < table.getRowCount(); i++)
				table.remove(i, false, em);
		    em.getTransaction().commit();
		    table.commitRemove();						    
		} catch (Exception e) {
			// The trace is printed as well as passed to the handler, which shows the error to the
			// user.
			e.printStackTrace(); 
			if (em.getTransaction().isActive())
				em.getTransaction().rollback();
			PzMysqlExceptionHandler.handle(this, e);
			return;
		} finally
	    {
			em.close();
		}						
	}
	private void executeNBS() {
		int rez = PzSwingUtility.daNeDijalog(this
				, "Ova opcija vam omogućava preuzimanje šifarnika valuta iz sistema Narodne banke Srbije.\n"
				+ "Postojeće valute će biti dopunjene novim podacima.\n"
				+ "Da li želite da nastavite?", "Preuzimanje valuta"
				, null, false);
		if (rez != JOptionPane.OK_OPTION)
			return;
									
		// The status window stays up while the worker runs and is hidden in done.
		PzWorkerDialog.showStatus("Preuzimanje šifarnika valuta u toku. Operacija može da potraje. Molim, sačekajte."
				, this);
		
		final PzDialogValute ref = this;
		SwingWorker<List<Valuta>, Object> worker = new SwingWorker<List<Valuta>, Object>() {
			@Override
			protected List<Valuta> doInBackground() throws Exception {
				// Runs on a worker thread, so the web service call does not block the event
				// thread.
				return NBS.getValute();
			}
			@Override
			protected void done() {
				try {
					// get() rethrows a failure from doInBackground wrapped in an
					// ExecutionException, which the catch passes to the handler.
					List<Valuta> valute = get();
					// The status is hidden before the selection dialog opens; the finally block
					// hides it again so the error path also removes it.
					PzWorkerDialog.hideStatus();
					selectValute(valute);
				} catch (Exception e) {
					PzMysqlExceptionHandler.handle(ref, e);
					return;
				} finally {
					PzWorkerDialog.hideStatus();
				}					
			}			
		};
		worker.execute();
	}
	
	private void selectValute(List<Valuta> valute) {
		// The filter gives the selection dialog three column values per entity, in the same order
		// as the headers it returns.
		PzEntityFilter f = new PzEntityFilter() {			
			@Override
			public Object[] getValues(PzEntity entity) {
				Valuta v = (Valuta) entity;
				return new Object[] {
						v.getOznValuta()
						, v.getNaziv()
						, v.getZemlja()
				};
			}
			
			@Override
			public String[] getColumnNames() {
				return new String[] {"Oznaka", "Naziv", "Zemlja"};
			}
		};
		// Multiple-interval selection lets the user pick any set of currencies; a null or empty
		// result imports nothing.
		List<PzEntity> izabraneValute = PzGenericTableDialog.showDialog(this, Valuta.class, valute, "Izbor valute za uvoz", "Izaberite valute koje želite da koristite u sistemu", ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, f);
		if (izabraneValute != null && izabraneValute.size() > 0)
			unesiValute(izabraneValute);
	}
	
	private void unesiValute(final List<PzEntity> izabraneValute) {
		PzWorkerDialog.showStatus("Unos valuta u toku. Molim, sačekajte.", this);
		SwingWorker<List<PzEntity>, Object> worker = new SwingWorker<List<PzEntity>, Object>() {
			@Override
			protected List<PzEntity> doInBackground() throws Exception {
				// The EntityManager is created, used and closed entirely on the worker thread.
				EntityManager em = PzEntityManagerFactory.getInstance().createEm();
				try {
				    em.getTransaction().begin();
				    for (PzEntity v : izabraneValute)
				    	em.merge(v);
				    em.getTransaction().commit();
				} catch (Exception e) {
					if (em.getTransaction().isActive())
						em.getTransaction().rollback();
					// Rethrown after rollback so done sees the failure through get().
					throw e;
				} finally {
					em.close();
				}					
				// Returns the list passed in; the managed copies that merge returns are not kept.
				return izabraneValute;
			}
			@Override
			protected void done() {
				try {
					List<PzEntity> valute = get();
					// The table is cleared and then filled with just the imported entities, so
					// afterwards it shows only these rows.
					table.clear();
					table.setData(valute, Valuta.class);					
				} catch (Exception e) {
					PzMysqlExceptionHandler.handle(PzDialogValute.this, e);
				}
			}			
		};
		worker.execute();
	}
	public static Object getGUIBuilderInstance() {

		// Builds an instance through the Boolean constructor, whose empty body skips initGUI and
		// leaves all component fields null.
		return new PzDialogValute(Boolean.FALSE);
	}
	
	public PzDialogValute(Boolean initGUI) {

	}	
}
