/*
 * Opens a dialog for browsing and picking article stock records (Stanjeartikal) for one
 * Radnajedinica, built from the docking components held in ComponentRegistry. The constructors
 * first settle the unit and the client, then build the toolbar, the docking area and the panels,
 * and the two full constructors also fill the services map and run the first search. Toolbar
 * commands come back through actionPerformed and are told apart by their action-command string.
 * Add and edit go through session parameters read by DodavanjeExtended, and the result is read
 * back from the session afterwards. The docking CControl is shared through a static field, its
 * layout is loaded from a .dfl file in the data folder and saved on close, and the picked row is
 * handed to getStanjeArtikal through the static PzTable.selectedEntity.
 */
package rs.evvinor.sifarnici.gui;

import bibliothek.gui.dock.common.CControl;
import bibliothek.gui.dock.common.CGrid;
import bibliothek.gui.dock.common.intern.CDockable;
import bibliothek.gui.dock.util.ComponentWindowProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import rs.evvinor.core.PzApplication;
import rs.evvinor.core.log.PzLogger;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Pzuser;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.db.entity.StanjeartikalPK;
import rs.evvinor.sifarnici.gui.artikli.DodavanjeExtended;
import rs.evvinor.sifarnici.gui.artikli.NaprednaPretraga;
import rs.evvinor.sifarnici.gui.artikli.Upit;
import rs.evvinor.sifarnici.gui.artikli.browser.ComponentRegistry;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserComponent;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserSearchPanel;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserTablePanel;
import rs.evvinor.sifarnici.gui.artikli.browser.tools.BrowserQueryAction;
import rs.evvinor.sifarnici.gui.artikli.browser.tools.QueryTool;
import rs.evvinor.sifarnici.util.AnalitikaHelper;
import rs.evvinor.sifarnici.util.ProdajaHelper;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzManageableTable;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzStatusBar;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBar;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.util.RabatnaPolitikaManager;

/**
 * The dialog registers itself as the action listener of every toolbar icon it creates, so all
 * toolbar commands arrive in actionPerformed below.
 */
public class PzArtikliBrowser extends PzDialog{

	private static final long serialVersionUID = 2997127732453412958L;
    /**
     * Static hand-off of the unit: getStanjeArtikal sets it before building the browser, and the
     * parent-only constructor reads it and clears it.
     */
    public static Radnajedinica BROWSER_RJ;
    /**
     * Null means the PAMTI_SIFRU parameter has not been read yet; search() loads it on first use
     * and keeps it for this instance.
     */
    private Boolean pamtiSifru=null;
	/**
	 * The first browser creates the CControl and stores it here, and every later browser reuses
	 * it, so the layout file is read only while this field is still null.
	 */
	private static CControl SHARED_CONTROL = null;
	private final JPanel contentPanel = new JPanel();
	private PzToolBar toolbar;
	private PzStatusBar statusBar;
	private PzPanel pnlMain;
	private CControl control;
	private BrowserSearchPanel pnlSearch;
	private BrowserTablePanel pnlTable;
	private CGrid grid;
	private Radnajedinica rj;
	private PzToolBarIcon icnOtvoriNovArtikal;
	private PzToolBarIcon icnUpitURadneJedinice;
	private PzToolBarIcon icnIzmeniPostojeceOsnovnePodatke;
	private PzToolBarIcon icnBrisanjeArtikla;
	private PzToolBarIcon icnLokacije;
	private PzToolBarIcon icnNaprednaPretraga;
	private JLabel lblBrPogodaka;
	private PzToolBarIcon icnPozicioniranjeNaziv;
	private PzToolBarIcon icnKarticaArtikla;
	/**
	 * Filled only by the two constructors that call initServices; it stays null for the
	 * no-argument and JFrame constructors.
	 */
	private HashMap<String, Object> services;
	private PzToolBarIcon icnPropustenaProdaja;
	/**
	 * Client read from the runtime store under KOMITENT_SA_FAKTURE; initGUI adds the missed-sale
	 * icon only when this is non-null.
	 */
	private Komitent komitent;
	private String parameter;
	private PzToolBarIcon icnSifarnik;
	private PzToolBarIcon icnPozicioniranjeSifra;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Runs the dialog on its own with no parent, unit or client; any exception raised while
		// building it is printed.
		try {
			PzArtikliBrowser dialog = new PzArtikliBrowser();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public PzArtikliBrowser() {
		initGUI();
	}

	/**
	 * The unit is taken from the session parameter browser_rj first, then from BROWSER_RJ.
	 * Whichever source is used is cleared, so the next browser does not inherit it. If neither is
	 * set, rj stays null.
	 */
	public PzArtikliBrowser(PzDialog parent) {
		super(parent);
		if(getSession().getParameter("browser_rj")!=null) {
			rj=(Radnajedinica)getSession().getParameter("browser_rj");
			getSession().putParameter("browser_rj", null);
		}
		else if(BROWSER_RJ!=null){
			rj=BROWSER_RJ;
			BROWSER_RJ=null;
		}
		// Must run before initGUI, because initGUI checks komitent and rj to decide whether to add
		// the missed-sale icon.
		komitent=(Komitent)PzApplication.getApplication().getSession().getRuntimeStore().get("KOMITENT_SA_FAKTURE");
		initGUI();
		initServices();
		// search() needs pnlSearch, which initGUI sets through initPanels, so this call has to
		// come last.
		search();
	}

	/**
	 * The izmena and data arguments are not used; radnaJedinica is cast directly, so it must be a
	 * Radnajedinica or null.
	 */
	public PzArtikliBrowser(PzDialog parent,boolean izmena, Object radnaJedinica, Object data) {
		super(parent);
		rj=(Radnajedinica)radnaJedinica;
		komitent=(Komitent)PzApplication.getApplication().getSession().getRuntimeStore().get("KOMITENT_SA_FAKTURE");
		initGUI();
		initServices();
		search();
	}

	/**
	 * Builds the GUI only, the same as the no-argument constructor, but with a frame as owner.
	 */
	public PzArtikliBrowser(JFrame parent) {
		super(parent);
		initGUI();
	}
	
	/**
	 * When PAMTI_SIFRU is true and Stanjeartikal.last holds a code, the browser opens already
	 * positioned on that code. Example: last = "A100" gives a query sorted by sfrSort, the row for
	 * A100 is selected, and last is then cleared so only one opening jumps to it. In every other
	 * case the default stock search runs.
	 */
	private void search() {
		if(pamtiSifru==null)
			pamtiSifru=PzParameter.getBoolean("PAMTI_SIFRU", false);
		if(pamtiSifru && Stanjeartikal.last!=null) {
			try {				
				searchByLast(Stanjeartikal.last);
				Stanjeartikal.last=null;
			}
			catch(Exception ex) {
				PzMysqlExceptionHandler.handle(ex);
			}
		}
		else
			pnlSearch.searchInStanjeartikal();
	}

	/**
	 * Builds the toolbar, status bar and docking area, then configures the panels;
	 * startupDockFrames must come after pnlMain exists, because the window provider and content
	 * area are attached to it.
	 */
	private void initGUI() {
		Pzuser user = PzApplication.getApplication().getSession().getLoggedUser();
		// Moderators, and users with a TREE permission keyed by the PzDialogArtikliExtended class
		// name plus "[null]", may add and edit articles; this flag affects only those two icons.
		boolean imaDozvolu = user.isModerator()||user.getDozvola("TREE", PzDialogArtikliExtended.class.getName()+"[null]")!=null;
		setTitle("Pretraživač artikala");
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		toolbar = new PzToolBar();
		contentPanel.add(toolbar, BorderLayout.NORTH);
		
		icnOtvoriNovArtikal = new PzToolBarIcon();
		toolbar.add(icnOtvoriNovArtikal);
		icnOtvoriNovArtikal.setText("Otvori nov|artikal|(INS)");
		icnOtvoriNovArtikal.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_add.png")));
		icnOtvoriNovArtikal.addActionListener(this);
		icnOtvoriNovArtikal.setActionCommand("insert");
		icnOtvoriNovArtikal.setShortcut("insert");
		icnOtvoriNovArtikal.setEnabled(imaDozvolu);
		
		icnIzmeniPostojeceOsnovnePodatke = new PzToolBarIcon();
		toolbar.add(icnIzmeniPostojeceOsnovnePodatke);
		icnIzmeniPostojeceOsnovnePodatke.setText("Izmeni|podatke| (F3)");
		icnIzmeniPostojeceOsnovnePodatke.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_edit.png")));
        icnIzmeniPostojeceOsnovnePodatke.setActionCommand("izmeni");
        icnIzmeniPostojeceOsnovnePodatke.addActionListener(this);
        icnIzmeniPostojeceOsnovnePodatke.setShortcut("F3");
        icnIzmeniPostojeceOsnovnePodatke.setEnabled(imaDozvolu);
		
		icnUpitURadneJedinice = new PzToolBarIcon();
		toolbar.add(icnUpitURadneJedinice);
		icnUpitURadneJedinice.setText("Upit|u stanje|(F2)");
		icnUpitURadneJedinice.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_view.png")));
		icnUpitURadneJedinice.addActionListener(this);
		icnUpitURadneJedinice.setActionCommand("upit");
		icnUpitURadneJedinice.setShortcut("F2");
		
		// The card icon, and so the "kartica" command, exists only when an analytics helper is
		// available.
		if(AnalitikaHelper.getInstance().getHelper()!=null){
			icnKarticaArtikla = new PzToolBarIcon();
			icnKarticaArtikla.setText("Kartica|artikla|(ALT+F2)");
			icnKarticaArtikla.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/address_book2.png")));
			icnKarticaArtikla.addActionListener(this);
			icnKarticaArtikla.setActionCommand("kartica");
			icnKarticaArtikla.setShortcut("ALT+F2");
			toolbar.add(icnKarticaArtikla);
		}
		
		// Added to the toolbar but hidden.
		icnBrisanjeArtikla = new PzToolBarIcon();
		icnBrisanjeArtikla.setVisible(false);
		toolbar.add(icnBrisanjeArtikla);
		icnBrisanjeArtikla.setText("Brisanje|artikla|(DEL)");
		icnBrisanjeArtikla.setBounds(58, 42, 107, 16);
		icnBrisanjeArtikla.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_delete.png")));
		icnBrisanjeArtikla.addActionListener(this);
		icnBrisanjeArtikla.setActionCommand("obrisi");
		icnBrisanjeArtikla.setShortcut("delete");
		
		// dodavanje ikonica komponenti browsera koje ih imaju
		for(BrowserComponent bc:ComponentRegistry.getInstance().getBrowserComponents()) {
			if(bc.getSwitchIcon()!=null) {
				toolbar.add(bc.getSwitchIcon());
			}
		}
		
		// Added to the toolbar but hidden.
		icnLokacije = new PzToolBarIcon();
		icnLokacije.setVisible(false);
		toolbar.add(icnLokacije);
		icnLokacije.setText("Lokacije|artikala|(ALT+F11)");
		icnLokacije.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_signpost.png")));
		icnLokacije.addActionListener(this);
		icnLokacije.setActionCommand("lokacije");
		icnLokacije.setShortcut("ALT+F11");
		
		icnNaprednaPretraga = new PzToolBarIcon();
		toolbar.add(icnNaprednaPretraga);
		icnNaprednaPretraga.setText("Napredna|pretraga|(ALT+F12)");
		icnNaprednaPretraga.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_find.png")));
		icnNaprednaPretraga.addActionListener(this);
		icnNaprednaPretraga.setActionCommand("napredna_pretraga");
		icnNaprednaPretraga.setShortcut("ALT+F12");
		
		icnPozicioniranjeSifra = new PzToolBarIcon();
		// The class-relative path with a leading slash resolves to the same place as the
		// class-loader paths used above without the slash.
		icnPozicioniranjeSifra.setIcon(new ImageIcon(PzArtikliBrowser.class.getResource("/rs/evvinor/sifarnici/resource/img/sort_ascending.png")));
		icnPozicioniranjeSifra.setText("Pozicioniranje|po šifri|(ALT+CTRL+S)");
		icnPozicioniranjeSifra.setActionCommand("pozicioniranje_sifra");
		icnPozicioniranjeSifra.setShortcut("alt+ctrl+s");
		icnPozicioniranjeSifra.addActionListener(this);
		toolbar.add(icnPozicioniranjeSifra);
		
		icnPozicioniranjeNaziv = new PzToolBarIcon();
		icnPozicioniranjeNaziv.setIcon(new ImageIcon(PzArtikliBrowser.class.getResource("/rs/evvinor/sifarnici/resource/img/sort_ascending.png")));
		icnPozicioniranjeNaziv.setText("Pozicioniranje|po nazivu|(ALT+N)");
		icnPozicioniranjeNaziv.setActionCommand("pozicioniranje_naziv");
		icnPozicioniranjeNaziv.setShortcut("alt+N");
		icnPozicioniranjeNaziv.addActionListener(this);
		toolbar.add(icnPozicioniranjeNaziv);
		
		// The missed-sale icon needs a sales helper, a known client, and a known unit whose type
		// is one of three codes; rj.getTip() must be non-null when the first three tests pass.
		if(ProdajaHelper.getInstance().getHelper()!=null && komitent!=null && rj!=null &&
				(rj.getTip().equals("V") || rj.getTip().equals("EL") || rj.getTip().equals("T"))){
			icnPropustenaProdaja = new PzToolBarIcon();
			icnPropustenaProdaja.setText("Propuštena|prodaja|(CTRL+F12)");
			icnPropustenaProdaja.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/shoppingbasket_add.png")));
			icnPropustenaProdaja.addActionListener(this);
			icnPropustenaProdaja.setActionCommand("propustena_prodaja");
			icnPropustenaProdaja.setShortcut("CTRL+F12");
			toolbar.add(icnPropustenaProdaja);
		}
		
		icnSifarnik = new PzToolBarIcon();
		icnSifarnik.setIcon(new ImageIcon(PzArtikliBrowser.class.getResource("/rs/evvinor/sifarnici/resource/img/product_view.png")));
		icnSifarnik.setText("Otvori|šifarnik|(CTRL+S)");
		icnSifarnik.setActionCommand("sifarnik");
		icnSifarnik.setShortcut("CTRL+S");
		icnSifarnik.addActionListener(this);
		toolbar.add(icnSifarnik);
		
		statusBar = new PzStatusBar();
		statusBar.setPreferredSize(new Dimension(27, 27));
		contentPanel.add(statusBar, BorderLayout.SOUTH);
		// Handed to pnlSearch in initPanels, which updates the hit count after searches.
		lblBrPogodaka = new JLabel("Broj pogodaka: 0");
		statusBar.add(lblBrPogodaka);
		
		pnlMain = new PzPanel();
		pnlMain.setLayout(new BorderLayout());
		pnlMain.setBackground(Color.BLUE);
		contentPanel.add(pnlMain, BorderLayout.CENTER);
		// startupDockFrames places the registry components in the dock; initPanels then configures
		// those same component instances.
		startupDockFrames();
		initPanels();
		this.setSize(1024, 768);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	    try{	    	
	    	// Every listener registered here is a PzToolBarIcon, so the cast holds for toolbar
	    	// events.
	    	String command = ((PzToolBarIcon)e.getSource()).getActionCommand();
	    	if(command.equals("upit")){
	    		// The table may hold Artikal or Stanjeartikal rows. A null selection fails the
	    		// instanceof test and reaches the else branch, which is why the null check sits
	    		// there.
	    		if(pnlTable.getSelectedEntity()instanceof Artikal)
	    			Upit.upit(this,(Artikal)pnlTable.getSelectedEntity());
		    	else{
		    		if (pnlTable.getSelectedEntity() == null)
		    			return;
		    		Upit.upit(this,(Stanjeartikal)pnlTable.getSelectedEntity());
		    	}	
		    	return;
	        }
	    	else if(command.equals("insert")){
	    		// The session keys form the contract with DodavanjeExtended: update and IZMENA are
	    		// false for a new article, and NOVI_ARTIKAL is a fresh Artikal.
	    		if(pnlTable.getTable() == null)
	    			return;
	    	    getSession().putParameter("update", false);
	    	    // Cleared first, so a cancelled dialog leaves null and no stale article is
	    	    // inserted.
	    	    getSession().putParameter("INSERTED_ARTIKAL", null);
		    	getSession().putParameter("NOVI_ARTIKAL", new Artikal());
		    	getSession().putParameter("IZMENA", false);
		    	getSession().putParameter("dod_rj",rj);
		    	showDialog(DodavanjeExtended.class);
		    	Artikal art = (Artikal)getSession().getParameter("INSERTED_ARTIKAL");
		    	if(art !=null ){
		    		// Loads the stock row for the new code in this unit, so the table receives the
		    		// same row type it lists.
		    		Stanjeartikal stanje = (Stanjeartikal)PzEntityManager.find(Stanjeartikal.class, new StanjeartikalPK(art.getSfrProizvod(), rj));
		    		pnlTable.getTable().insertGUI(stanje);
		    	}
	    	    return;
	    	}
	    	else if(command.equals("izmeni")){
	    		if(pnlTable.getSelectedEntity()==null)
	    			return;
	    	    getSession().putParameter("update", false);
	    	    getSession().putParameter("INSERTED_ARTIKAL", null);
	    	    // Here the selection is cast to Stanjeartikal, and the full Artikal is loaded by
	    	    // its product code for editing.
	    	    getSession().putParameter("NOVI_ARTIKAL", PzEntityManager.find(Artikal.class, ((Stanjeartikal)pnlTable.getSelectedEntity()).getId().getSfrProizvod()));
		    	getSession().putParameter("IZMENA", true);
		    	getSession().putParameter("dod_rj",rj);
		    	showDialog(DodavanjeExtended.class);
		    	Artikal art = (Artikal)getSession().getParameter("INSERTED_ARTIKAL");
		    	if(art !=null ){
		    		Stanjeartikal stanje = (Stanjeartikal)PzEntityManager.find(Stanjeartikal.class, new StanjeartikalPK(art.getSfrProizvod(), rj));
		    		// Replaces the selected row with the freshly loaded stock record instead of
		    		// inserting a new one.
		    		pnlTable.getTable().updateSelectedEntityGUI(stanje);
		    	}
	    	    return;
	    	}
	    	else if(command.equals("napredna_pretraga")){
	    		String query = null;
	    		// With a unit the three-argument form is used; without one, the plain form is
	    		// used.
	    		if (rj != null)
	    		    query = NaprednaPretraga.getQuery(this, rj, 2);
	    		else
	    		    query = NaprednaPretraga.getQuery(this);
	    		// A null query means the search dialog returned nothing, so the current results
	    		// stay.
	    		if (query != null)
		    	    pnlSearch.search(query, rj, null);
		    	return;
	    	}
	    	else if(command.equals("pozicioniranje_naziv") || command.equals("pozicioniranje_sifra")){
	    		if(pnlTable.getSelectedEntity()==null)
	    			return;
	    		String sifra;
	    		Class<?> cls;
	    		if(pnlTable.getSelectedEntity() instanceof Stanjeartikal) {
	    			// Removes any column sort the user set on the table before the rows are
	    			// replaced.
	    			pnlTable.getTable().getRowSorter().setSortKeys(null);
	    		    sifra=((Stanjeartikal)pnlTable.getSelectedEntity()).getId().getSfrProizvod();
	    		    cls = Stanjeartikal.class;
	    		}
	    		else{					
				    sifra=((Artikal)pnlTable.getSelectedEntity()).getSfrProizvod();
				    cls= Artikal.class;
	    		    
	    		}
	    		// Final copy so the anonymous callback can capture the code.
	    		final String sfr = sifra;
	    		pnlSearch.search(QueryTool.getPozicijaQuery(sifra, cls, rj, command.equals("pozicioniranje_naziv") ? "naziv" : "sfrSort"),rj, new BrowserQueryAction() {
						
					@Override
					public void run() {
						PzManageableTable table = pnlTable.getTable();
						// Goes through every row and selects each row whose code matches; with
						// duplicate codes the last match stays selected and in view. How each
						// row's code is read depends on the type of the entity currently selected.
						if(table.getRowCount()>0){
								for(int i1=0;i1<table.getRowCount();i1++){
									if((table.getSelectedEntity() instanceof Artikal && ((Artikal)table.getEntity(i1)).getSfrProizvod().equals(sfr)) 
											|| (table.getSelectedEntity() instanceof Stanjeartikal && ((Stanjeartikal)table.getEntity(i1)).getId().getSfrProizvod().equals(sfr))){
										table.setRowSelectionInterval(i1, i1);
										table.scrollRowToVisible(i1);
									}
								}
							return;
						}
						
					}
				});
	    		return;
	    	}
	    	else if(command.equals("kartica")){
	    		// A unit is required, because the branch and unit codes passed to the card come
	    		// from rj's id.
	    		if(pnlTable.getTable() == null || pnlTable.getTable().getSelectedEntity()==null || rj == null)
	    			return;
	    		if(pnlTable.getTable().getSelectedEntity() instanceof Stanjeartikal)
	    			AnalitikaHelper.getInstance().getHelper().karticaArtikla(this,((Stanjeartikal)pnlTable.getTable().getSelectedEntity()).getId().getSfrProizvod(),rj.getId().getOznOgranak(),rj.getId().getOznRj());
	    		else
	    			AnalitikaHelper.getInstance().getHelper().karticaArtikla(this,((Artikal)pnlTable.getTable().getSelectedEntity()).getSfrProizvod(),rj.getId().getOznOgranak(),rj.getId().getOznRj());
	    		return;
	    	}
	    	else if(command.equals("propustena_prodaja")){
	    		// Works only on stock rows. komitent is non-null here, because the icon, and so
	    		// this command, is created only when a client was found.
	    		if(!(pnlTable.getSelectedEntity() instanceof Stanjeartikal))
	    			return;
	    		Stanjeartikal stArt = (Stanjeartikal)pnlTable.getSelectedEntity();
	    		ProdajaHelper.getInstance().getHelper().propustenaProdaja(this,stArt.getId().getSfrProizvod(),komitent.getSfrKomitent(),stArt.getId().getOznRj(),stArt.getId().getOznOgranak());
	    	    return;
	    	}
	    	else if (command.equals("sifarnik")) {
	    		// Opens the article list set to close on Enter, then turns the picked Artikal into
	    		// its Stanjeartikal for this unit. It stores that row in PzTable.selectedEntity
	    		// and closes the browser, so a caller of getStanjeArtikal receives a stock row.
	    		PzDialogArtikliExtended dlg = new PzDialogArtikliExtended(this);
	    		dlg.setCloseOnEnter(true);
			    showDialog(dlg);
			    if (PzTable.selectedEntity == null)
			        return;
			    Artikal artikal = (Artikal)PzTable.selectedEntity;
			    PzTable.selectedEntity = PzEntityManager.find(Stanjeartikal.class, new StanjeartikalPK(artikal.getSfrProizvod(), rj));
			    this.dispose();
	    	}
	    }catch (Exception ex) {
	        // Any failure in a command is passed to the shared handler with this dialog as parent.
	        PzMysqlExceptionHandler.handle(this, ex);
        }
	}
	
	private void initPanels() {
		// The search and table panels are looked up by their registry keys and cast to their
		// concrete types.
		pnlSearch=(BrowserSearchPanel)ComponentRegistry.getInstance().getBrowserComponent("PANEL_SEARCH");
		pnlTable=(BrowserTablePanel)ComponentRegistry.getInstance().getBrowserComponent("TABLE_PANEL");
		// Called before the components are given the browser and the unit.
		pnlSearch.createEm();
		
		for(BrowserComponent bc:ComponentRegistry.getInstance().getBrowserComponents()) {
			bc.setBrowser(this);
		}
		pnlSearch.setRadnajedinica(rj);
		pnlSearch.setLabelBrPogodaka(lblBrPogodaka);
		pnlTable.setRadnajedinica(rj);
		pnlTable.activateTimer();
		// Starts with an empty list typed as Stanjeartikal, so the table knows its row type before
		// the first search fills it.
		pnlTable.setData(Stanjeartikal.class, new ArrayList<>());
	}
	
	/**
	 * Startup dock frames
	 */
	private void startupDockFrames() {
		
		// The window provider ties docking windows to pnlMain.
		ComponentWindowProvider provider = new ComponentWindowProvider(pnlMain);
		if (SHARED_CONTROL == null) {
			control = new CControl(provider);
			// Stores the new control in the static field, so later browsers take the else branch
			// and skip building the grid.
			this.SHARED_CONTROL = control;
			control.setTheme("eclipse");
	        pnlMain.add(control.getContentArea());		
			grid = new CGrid(control);
			// dodavanje registrovanih komponenti u browser
			for(BrowserComponent bc:ComponentRegistry.getInstance().getBrowserComponents()) {
				BrowserComponent.Location location=bc.getComponentLocation();
				// Each component's Location gives its grid cell and span.
				grid.add(location.getX(), location.getY(),location.getWidth(),location.getHeight(), new CDockable[] {bc.getDockable()});
			}
			// The grid is deployed first, so the saved layout loaded next is applied to dockables
			// that already exist.
			control.getContentArea().deploy(grid);
			try {
				// Layout file sits in the data folder, named after the class, e.g.
				// rs.evvinor.sifarnici.gui.PzArtikliBrowser.dfl.
				File layoutResource = new File(PzApplication.getApplication().getDataFolder().getAbsolutePath()+File.separator+getClass().getName()+".dfl");
				
				control.getResources().readFile(layoutResource);
				control.load(getClass().getName());
			} catch (Exception e) {
				// If the layout file is missing or unreadable, the default layout bundled with the
				// classes is copied over it and loaded instead.
				e.printStackTrace();
				File dflFile = new File(PzApplication.getApplication().getDataFolder().getAbsolutePath()+File.separator+getClass().getName()+".dfl");
				try {
					InputStream is = getClass().getClassLoader().getResource("rs/evvinor/sifarnici/gui/artikli/resources/PzArtikliBrowser.dfl").openStream();
					FileOutputStream fos = new FileOutputStream(dflFile);
					byte[] buffer = new byte[4096];
					int length;
					// Copies in 4096-byte blocks until read returns 0 or -1.
					while ((length = is.read(buffer)) > 0) {
						fos.write(buffer, 0, length);
					}
					fos.close();
					is.close();
					control.getResources().readFile(dflFile);
					control.load(getClass().getName());
				} catch (IOException ex) {
					// If the copy or the second load fails, the error is only logged and the grid
					// layout stays as deployed.
					PzLogger.getInstance().logException(ex);
				}			
			}
		}
		else {
			// The shared control's content area is added to this dialog's pnlMain; grid stays null
			// on this path.
			control=SHARED_CONTROL;
	        pnlMain.add(control.getContentArea());		
		}
		
		// Runs on both paths, hiding the dockables whose component should not be shown this time.
		for(BrowserComponent bc:ComponentRegistry.getInstance().getBrowserComponents()) {
			if(!bc.shouldBeShown()) {
				bc.getDockable().setVisible(false);
			}
		}
		
	}

	@Override
	protected void thisWindowClosing(WindowEvent evt) {
		// Order on close: save the search query, stop the table timer, store the layout in the
		// control under the class name, write it to the .dfl file, then close the search panel's
		// entity manager. If writing fails, closeEm is skipped and the error is handled.
		pnlSearch.saveQuery();
		pnlTable.deactivateTimer();
		control.save(getClass().getName());
		try {
			control.getResources().writeFile(new File(PzApplication.getApplication().getDataFolder().getAbsolutePath()+File.separator+getClass().getName()+".dfl"));
			pnlSearch.closeEm();
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
        // The parent's closing handling runs after the browser's own cleanup.
        super.thisWindowClosing(evt);
	}

	/**
	 * Sets BROWSER_RJ for the constructor to consume, then shows the browser modally, so
	 * setVisible returns only after it closes. The picked row is taken from
	 * PzTable.selectedEntity, and that field is reset so the next caller starts empty. Returns
	 * null when nothing was picked.
	 */
	public static Stanjeartikal getStanjeArtikal(PzDialog parent,Radnajedinica rj) {
		BROWSER_RJ=rj;
		PzArtikliBrowser dlg = new PzArtikliBrowser(parent);
	    dlg.setCloseOnEnter(true);
	    dlg.restoreSize();
	    dlg.setModal(true);
	    dlg.setVisible(true);
	    BROWSER_RJ=null;
        Stanjeartikal selected = (Stanjeartikal)PzTable.selectedEntity;
        PzTable.selectedEntity = null;
	    return selected;
	}
	
	/**
	 * Only the rebate-policy manager is registered, under RABATNA_POLITIKA_MANAGER.
	 */
	private void initServices() {
		services=new HashMap<String, Object>();
		services.put("RABATNA_POLITIKA_MANAGER", new RabatnaPolitikaManager());
	}
	
	/**
	 * Returns null for an unknown id.
	 */
	public Object getService(String serviceId) {
		return services.get(serviceId);
	}
	
	/**
	 * Passes the entity and its source component to every registered component, including the one
	 * that sent it.
	 */
	public void setEntity(PzEntity entity,Component component) {
		for(BrowserComponent bc:ComponentRegistry.getInstance().getBrowserComponents()) {
			bc.setEntity(entity,component);
		}
	}
	
	/**
	 * Same positioning as the code-positioning command, but always on stock rows ordered by
	 * sfrSort.
	 */
	private void searchByLast(String sifra) throws Exception {
		final String sfr = sifra;
		pnlSearch.search(QueryTool.getPozicijaQuery(sifra, Stanjeartikal.class, rj, "sfrSort"),rj, new BrowserQueryAction() {
				
			@Override
			public void run() {
				PzManageableTable table = pnlTable.getTable();
				if(table.getRowCount()>0){
						for(int i1=0;i1<table.getRowCount();i1++){
							if((table.getSelectedEntity() instanceof Artikal && ((Artikal)table.getEntity(i1)).getSfrProizvod().equals(sfr)) 
									|| (table.getSelectedEntity() instanceof Stanjeartikal && ((Stanjeartikal)table.getEntity(i1)).getId().getSfrProizvod().equals(sfr))){
								table.setRowSelectionInterval(i1, i1);
								table.scrollRowToVisible(i1);
							}
						}
					return;
				}
				
			}
		});
	}
}
