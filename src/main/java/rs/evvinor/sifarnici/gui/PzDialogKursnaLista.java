/*
 * A Swing dialog for browsing and maintaining exchange-rate records (Kurs) for one currency over a
 * date range. The JFrame constructor builds the components, fills the currency combo and then
 * loads the table. The combo and the two date fields are the shared state that setData reads for
 * each reload. Toolbar icons and the search button all report to actionPerformed, which dispatches
 * on the action command to edit dialogs, single or bulk deletes, the currency dialog, or an NBS
 * download that runs in a SwingWorker and reloads the table when it succeeds.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.BevelBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import rs.evvinor.core.format.PzFormatFactory;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Kurs;
import rs.evvinor.db.entity.Valuta;
import rs.evvinor.sifarnici.gui.kursnaLista.Dodavanje;
import rs.evvinor.sifarnici.gui.kursnaLista.Period;
import rs.evvinor.sifarnici.gui.kursnaLista.valuta.PzDialogValute;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzGenericTableDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.PzWorkerDialog;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDateField;
import rs.evvinor.swing.renderers.PzDoubleCellRenderer;
import rs.evvinor.swing.util.PzSwingUtility;
import rs.evvinor.util.PzDateUtility;
import rs.evvinor.webservice.client.nbs.NBS;
import rs.evvinor.webservice.client.nbs.NBSException;

public class PzDialogKursnaLista extends PzDialog {
	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;
	private JButton btnPrikazi;
	private JPanel pnlPretraga;
	private PzDateField datDo;
	private JLabel lblDatum2;
	private PzDateField datOd;
	private JLabel lblDatum;
	private JPanel jPanel1;
	private PzToolBarIcon icnIzmena;
	private PzTable table;
	private JScrollPane scpKursnaLista;
	private JToolBar toolbar;
	private PzToolBarIcon icnBrisanje;
	/**
	 * Holds Valuta entities; setData binds the selected item directly as the query parameter, so
	 * the combo must be filled before the first load.
	 */
	private JComboBox cbValuta;
	private JLabel lblValuta;
	/**
	 * Shows the table's row count; the table model listener set up in initGUI keeps it current.
	 */
	private JLabel lblCount;
	private PzToolBarIcon icnNbs;
	private PzToolBarIcon icnVal;
	private PzToolBarIcon icnBrisanjeSvega;

	/**
	 * Displays this dialog in a standalone frame
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				PzDialogKursnaLista inst = new PzDialogKursnaLista(frame);
				inst.setVisible(true);
			}
		});
	}

	/**
	 * Builds only the components; unlike the JFrame constructor it neither fills the currency
	 * combo nor loads any rows.
	 */
	public PzDialogKursnaLista(PzDialog frame) {
		super(frame);
		initGUI();
	}

	public PzDialogKursnaLista(JFrame frame) {
		super(frame);
		initGUI();
		// setValute must run before setData, because setData reads the selected currency from the
		// combo.
		setValute();
		setData();
	}

	private void setData() {
		EntityManager em=PzEntityManagerFactory.getInstance().createEm();
		try{
		// Both date bounds are inclusive; with datOd = 1 Jan and datDo = 31 Mar, rates dated on
		// either day are included. JOIN FETCH loads each rate's currency in the same query, before
		// the manager is closed.
		List<Kurs> kurs=em.createQuery("SELECT k FROM Kurs k JOIN FETCH k.valuta WHERE k.valuta = :valuta AND k.id.datum >= :datOd AND k.id.datum <= :datDo ORDER BY k.id.datum ASC")
		.setParameter("valuta", cbValuta.getSelectedItem())
		.setParameter("datOd", datOd.getVal())
		.setParameter("datDo", datDo.getVal())
		.getResultList();
		table.setData(kurs, Kurs.class);
		// Column 3 gets the exchange-rate number format; the renderer is set again after every
		// load.
		table.getColumn(3).setCellRenderer(new PzDoubleCellRenderer(PzFormatFactory.getKursFormat()));
		}finally{
			// The manager is closed even when the query fails; the exception itself is not caught
			// here and reaches the caller.
			em.close();
		}
	}

	private void setValute() {
		try{
			// Cleared first so that a repeated call, made after the currency dialog closes, does
			// not add duplicate entries.
			cbValuta.removeAllItems();
			List<Valuta> valute=PzEntityManager.getList("SELECT v FROM Valuta v");
			// With no currencies the combo stays empty and no default is selected.
			if(valute==null || valute.size()==0)
				return;
			// The default currency code comes from the DEF_VALUTA parameter, falling back to
			// "EUR". If several currencies share that code, the last one wins.
			String defStr=PzParameter.getParameterValue("DEF_VALUTA", "EUR");
			Valuta def=null;
			for(Valuta valuta:valute){
				cbValuta.addItem(valuta);
				if(valuta.getOznValuta().equals(defStr))
					def=valuta;
			}
			
			AutoCompleteDecorator.decorate(cbValuta);
			// When no code matches, the combo keeps the first item, which a default combo model
			// selects when the first element is added.
			if(def!=null)
				cbValuta.setSelectedItem(def);
			
			
		}catch(Exception e){
			// Any failure is reported through the handler; the combo may then hold only some of
			// the currencies.
			PzMysqlExceptionHandler.handle(this, e);
		}
		
	}

	private void initGUI() {
		try {
			this.setTitle("Kursna lista");
			{
				jPanel1 = new JPanel();
				GridBagLayout jPanel1Layout = new GridBagLayout();
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				// Row 0 (the search panel) gets no extra height; rows 1–4, which the table spans,
				// share the rest.
				jPanel1Layout.rowWeights = new double[]{0.0, 0.1, 0.1, 0.1, 0.1};
				jPanel1Layout.columnWeights = new double[]{0.1};
				jPanel1Layout.rowHeights = new int[]{7, 7, 7, 7, 7};
				jPanel1.setLayout(jPanel1Layout);
				jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
				{
					scpKursnaLista = new JScrollPane();
					// The table's scroll pane starts at row 1 and spans four rows and eight
					// columns, so it takes nearly all the space.
					jPanel1.add(scpKursnaLista, new GridBagConstraints(0, 1, 8, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					scpKursnaLista.setBackground(new java.awt.Color(211, 242, 210));
					{
						table = new PzTable();
						table.getModel().addTableModelListener(new TableModelListener() {
							
							@Override
							public void tableChanged(TableModelEvent e) {
								// The update is deferred with invokeLater so the count is read
								// after the current model event finishes; lblCount itself is only
								// created further down in initGUI.
								SwingUtilities.invokeLater(new Runnable(){

									@Override
									public void run() {
										lblCount.setText(String.valueOf(table.getRowCount()));	
									}});
							}
							
						});
						scpKursnaLista.setViewportView(table);
					}
				}
				{
					pnlPretraga = new JPanel();
					FlowLayout pnlPretragaLayout = new FlowLayout();
					pnlPretragaLayout.setAlignment(FlowLayout.LEFT);
					pnlPretraga.setLayout(pnlPretragaLayout);
					jPanel1.add(pnlPretraga, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					pnlPretraga.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
					{
						lblValuta = new JLabel("Valuta:");
						pnlPretraga.add(lblValuta);
					}
					{
						cbValuta = new JComboBox();
						pnlPretraga.add(cbValuta);
						cbValuta.setFont(new java.awt.Font("SansSerif",0,14));
						cbValuta.setPreferredSize(new java.awt.Dimension(216, 21));
					}
					{
						lblDatum = new JLabel("Datum od:");
						pnlPretraga.add(lblDatum);
					}
					{
						datOd = new PzDateField();
						pnlPretraga.add(datOd);
						datOd.setColumns(5);
						datOd.setDefaultDate(PzDateUtility.getFirstDayOfCurrentYear());
						// The start date defaults to, and starts at, the first day of the current
						// year.
						datOd.setVal(PzDateUtility.getFirstDayOfCurrentYear());
						datOd.setName("datOd");
						datOd.setColumns(8);
					}
					{
						lblDatum2 = new JLabel("Datum do:");
						pnlPretraga.add(lblDatum2);
					}
					{
						datDo = new PzDateField();
						pnlPretraga.add(datDo);
						datDo.setDefaultDate(PzDateUtility.getCurrentDate());
						datDo.setName("datDo");
						datDo.setColumns(8);
					}
					{
						btnPrikazi = new JButton("Prikaži");
						pnlPretraga.add(btnPrikazi);
						// The "prikazi" command makes actionPerformed reload the table with the
						// current filters.
						btnPrikazi.addActionListener(this);
						btnPrikazi.setActionCommand("prikazi");
						btnPrikazi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
						btnPrikazi.setPreferredSize(new java.awt.Dimension(95, 31));
					}
				}
			}
			{
				{
					// This size is later replaced by the one set at the end of initGUI.
					this.setSize(933, 603);
					{
						toolbar = new JToolBar();
						FlowLayout toolbarLayout = new FlowLayout();
						toolbar.setLayout(toolbarLayout);
						toolbarLayout.setAlignment(FlowLayout.LEFT);
						toolbarLayout.setHgap(10);
						getContentPane().add(toolbar, BorderLayout.NORTH);
						toolbar.setPreferredSize(new java.awt.Dimension(781, 88));
						{
							icnDodavanje = new PzToolBarIcon();
							toolbar.add(icnDodavanje);
							icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/kurs_ins.png")));
							icnDodavanje.setText("Dodavanje|(INS)");
							icnDodavanje.setActionCommand("Dodavanje");
							icnDodavanje.addActionListener(this);
							icnDodavanje.setShortcut("INSERT");
							
						}
						{
							icnIzmena = new PzToolBarIcon();
							toolbar.add(icnIzmena);
							icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/kurs_edit.png")));
							icnIzmena.setText("Izmena|(F3)");
							icnIzmena.setActionCommand("Izmena");
							icnIzmena.addActionListener(this);
							icnIzmena.setShortcut("F3");
						}
						{
							icnBrisanje = new PzToolBarIcon();
							toolbar.add(icnBrisanje);
							icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/kurs_del.png")));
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
						{
							icnVal = new PzToolBarIcon();
							toolbar.add(icnVal);
							icnVal.addActionListener(this);
							icnVal.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro.png")));
							icnVal.setText("Valute| F4");
							icnVal.setActionCommand("valute");
							icnVal.setShortcut("F4");
							
						}
					}
				}
			}
			{
        		// Create a status bar
        		JXStatusBar statusBar = new JXStatusBar();

        		// Add the labels to the status bar
        		JLabel label1 = new JLabel("Broj promena");
        		statusBar.add(label1);
        		// Starts at the table's current row count; later updates come from the model
        		// listener.
        		lblCount=new JLabel(String.valueOf(table.getRowCount()));
        		statusBar.add(lblCount);
        		getContentPane().add(statusBar, BorderLayout.SOUTH);
			}
			// This is the size the dialog keeps, since it is set last.
			this.setSize(789, 579);
			this.setLocationRelativeTo(null);
		} catch (Exception e) {
			// Build errors are only printed, so the dialog may open only partly built.
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		Object data=null;
		boolean izmena=false;
		// Every registered source must be a JButton, otherwise the cast throws.
		JButton icon=(JButton)arg0.getSource();
		String actionCommand=icon.getActionCommand();
		// The comparison ignores case, so it matches the lowercase "brisanje" command of the
		// delete icon.
		if(actionCommand.equalsIgnoreCase("Brisanje")){
			table.removeSelectedEntity(true,true);
		}
			
		if(actionCommand.equalsIgnoreCase("Izmena")){
			// Editing needs a selected row; without one nothing happens.
			if(table.getSelectedRow()==-1)
				return;
			// Reuses the add dialog in edit mode. The command is set back to "Izmena" afterwards
			// so that the later "dodavanje" check does not open the dialog a second time.
			actionCommand="Dodavanje";
			izmena=true;
			showDialog(Dodavanje.class, izmena,table,data);
			actionCommand="Izmena";
		}
		// After the currency dialog closes, the combo is rebuilt so new or removed currencies
		// appear; return skips the remaining checks.
		if(actionCommand.equalsIgnoreCase("valute")){
			
			showDialog(PzDialogValute.class);
			setValute();
			return;
		}
		if(actionCommand.equalsIgnoreCase("dodavanje")){
			// Add mode: izmena is false and data is null.
			showDialog(Dodavanje.class, izmena,table,data);
			
		}
		if(actionCommand.equalsIgnoreCase("prikazi")){
			setData();
		}
		if(actionCommand.equalsIgnoreCase("nbs")){
			preuzmiKurs();
		}
		if(actionCommand.equalsIgnoreCase("brisanje_svega")){
			brisiSve();
		}
	}

	private void brisiSve() {
		// Anything other than an explicit Yes cancels.
		int rez =PzSwingUtility.daNeDijalog(this, "Ova opcija će obrisati sve kursne promene iz sistema. Da li ste sigurni da to želite?","Brisanje svega?",null,true);
		if(rez!=JOptionPane.YES_OPTION)
			return;
		List<PzEntity> valute=null;
		try {
			// The user picks from all currencies; a load error is reported and the delete is
			// abandoned.
			valute = getValute(PzEntityManager.getList("SELECT v FROM Valuta v"),"Izbor valute","Izaberite valute za koje želite da izbrišete sve kursne promene");
		} catch (Exception e1) {
			PzMysqlExceptionHandler.handle(this, e1);
			return;
		}
		if(valute==null || valute.size()==0)
			return;
		// Only the codes are collected, because the delete filters on the currency code held in
		// the rate's key.
		List<String> oznValutas=new ArrayList<String>();
		for(PzEntity v:valute){
			oznValutas.add(((Valuta)v).getOznValuta());
		}
		EntityManager em=PzEntityManagerFactory.getInstance().createEm();
		try{
			em.getTransaction().begin();
			// This is a bulk delete of every Kurs row for the chosen codes, in one transaction. On
			// failure it is rolled back and the error is shown to the user.
			em.createQuery("DELETE FROM Kurs k WHERE k.id.oznValuta IN :valute").setParameter("valute", oznValutas).executeUpdate();
			em.getTransaction().commit();
			// The table is reloaded only after a successful commit.
			setData();
			
		}catch(Exception e){
			e.printStackTrace();
			// Rollback is attempted only while the transaction is still active, since a failed
			// commit may already have ended it.
			if(em.getTransaction().isActive())
				em.getTransaction().rollback();
			PzMysqlExceptionHandler.handle(this, e);
		}finally{
			em.close();
		}
		
	}

	private void preuzmiKurs() {
		int rez =PzSwingUtility.daNeDijalog(this, "Ova opcija vam omogućava preuzimanje kursnih promena iz sistema Narodne banke Srbije.\n" +
				"Postojeće stavke će biti preažurirane novim podacima.\n" +
				"Da li želite da nastavite?","Izbor valute",null,false);
		if(rez!=JOptionPane.YES_OPTION)
			return;
		
		List<PzEntity> valute=null;
		try {
			valute = getValute(PzEntityManager.getList("SELECT v FROM Valuta v"),"Izbor valute","Izaberite valute koje želite da preuzmene kursne promene");
		} catch (Exception e) {
			// On failure valute stays null, so the check below returns.
			PzMysqlExceptionHandler.handle(this, e);
		}
		if(valute==null || valute.size()==0)
			return;
		// Final copy so the anonymous worker can read the selection.
		final List<PzEntity> refVal=valute;
		// The Period dialog passes its dates through session parameters. They are read and then
		// cleared so a later run cannot reuse a stale period, and a missing date (for example
		// after cancelling) aborts.
		showDialog(Period.class);
		final Date datDo=(Date)getSession().getParameter("period.datum.do");
		final Date datOd=(Date)getSession().getParameter("period.datum.od");
		getSession().putParameter("period.datum.od", null);
		getSession().putParameter("period.datum.do", null);
		
		
		if(datDo==null || datOd==null)
			return;
		
		// The status window stays up until done() hides it in its finally block.
		PzWorkerDialog.showStatus("Preuzimanje kursnih promena je u toku. Operacija može da potraje. Molim, sačekajte.",this);
	
		SwingWorker<Object, Object> worker=new SwingWorker<Object, Object>(){

			@Override
			protected Object doInBackground() throws Exception {
				// Each currency is downloaded and saved in its own transaction. If one fails, only
				// its changes roll back, earlier currencies stay committed, and the rethrow stops
				// the loop.
				for(PzEntity e:refVal){
					Valuta valuta=(Valuta)e;
					List<Kurs> kurs=NBS.getKurs(datOd, datDo, valuta);
					
					EntityManager em=PzEntityManagerFactory.getInstance().createEm();
					
					try{
						em.getTransaction().begin();
						for(Kurs k:kurs){
							// Only rates with a positive middle rate are saved; merge inserts new
							// rows or overwrites existing ones with the same key, so a row with
							// srednji = 0 is skipped and any stored value stays.
							if(k.getSrednji()>0){
								em.merge(k);
							}
						}
						em.getTransaction().commit();
					}catch(Exception e1){
						if(em.getTransaction().isActive())
							em.getTransaction().rollback();
						throw e1;
					}finally{
						em.close();
					}
				}
				return null;
			}
			
			// Runs on the event thread; get() rethrows any background failure, so setData runs
			// only after every currency was saved.
			protected void done(){
				
				try {
					get();
					setData();
				} catch (InterruptedException e) {
					PzMysqlExceptionHandler.handle(PzDialogKursnaLista.this, e);
				} catch (ExecutionException e) {
					// NBS service errors are shown as a plain message; database and other errors
					// go to the shared handler.
					if(e.getCause() instanceof NBSException){
						PzSwingUtility.showErrorMessage(PzDialogKursnaLista.this, e.getMessage());
					}
					else
						PzMysqlExceptionHandler.handle(PzDialogKursnaLista.this, e);
					
				}finally{
					// Hidden in every outcome, including failures.
					PzWorkerDialog.hideStatus();
				}
				
			}
		};
		
		worker.execute();
		 
	}

	private List<PzEntity> getValute(List<Valuta> valute,String title,String text) {

		PzEntityFilter f=new PzEntityFilter(){
			@Override
			public Object[] getValues(PzEntity entity) {
				Valuta v=(Valuta)entity;
				// The values follow the column order given by getColumnNames below.
				return new Object[]{v.getOznValuta(),v.getNaziv(),v.getZemlja()};
			}

			@Override
			public String[] getColumnNames() {
				return new String[]{"Oznaka","Naziv","Zemlja"};
			}
			
		};
		
		// The user may pick several currencies. Callers also handle a null or empty result.
		List<PzEntity> izabraneValute=PzGenericTableDialog.showDialog(this, Valuta.class, valute,title,text, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, f);
		// Holds the selected Valuta entities as PzEntity, so callers cast each one back.
		return izabraneValute;
	}
	
	
	/**
	 * Returns an instance without initialized components, for GUI builder preview
	 */
	public static Object getGUIBuilderInstance() {
		// Uses the Boolean constructor, which skips initGUI, so every component field stays null.
		return new PzDialogKursnaLista(false);
	}

	/**
	 * Leaves all components unbuilt and does not load data.
	 */
	public PzDialogKursnaLista(Boolean initGUI) {
	}

}
