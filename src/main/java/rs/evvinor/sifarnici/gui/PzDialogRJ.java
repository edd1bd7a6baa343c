/*
 * Shows work units in a table with toolbar actions to add, edit or delete them, and offers static
 * helpers that pick one unit, through a modal dialog when more than one is left. Most pickers load
 * units ordered by warehouse group and pass them through filterRj, which keeps only units the
 * logged user holds an "RJ" permission for when that user is of the korisnik type. getRj opens
 * this dialog modally and reads its choice from the static field rj, which the table's Enter
 * action sets just before disposing the dialog. The other pickers hand their lists to IzborRj
 * instead.
 */
package rs.evvinor.sifarnici.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import rs.evvinor.core.PzApplication;
import rs.evvinor.core.log.PzLogger;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Dozvola;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.RadnajedinicaPK;
import rs.evvinor.sifarnici.gui.radneJedinice.DodavanjeRj;
import rs.evvinor.sifarnici.gui.radneJedinice.IzborRj;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzStatusBar;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBar;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class PzDialogRJ extends PzDialog{
	

	private static final long serialVersionUID = -5877640636102701875L;
	private final PzPanel contentPanel = new PzPanel();
	private PzToolBar toolbar;
	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnIzmena;
	private PzToolBarIcon icnBrisanje;
	private PzPanel pnlTable;
	private JScrollPane scp;
	private PzTable table;
	private PzStatusBar statusbar;
	
	public static void main(String[] args) {
		try {
			PzDialogRjNew dialog = new PzDialogRjNew();
			dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public PzDialogRJ() {
		initGUI();
	}
	
	public PzDialogRJ(JFrame frame) {
        super(frame);
        initGUI();
    }
	
	public PzDialogRJ(PzDialog dialog) {
        super(dialog);
        initGUI();
    }
	
	/**
	 * The list is stored before initGUI because initGUI reads it to decide whether to query the
	 * database. A list passed here is shown as given and is not run through filterRj.
	 */
	public PzDialogRJ(PzDialog dialog, List<Radnajedinica> radnejedinice) {
		super(dialog);
		this.radnejedinice=radnejedinice;
		initGUI();
	}
	private List<Radnajedinica> radnejedinice;
	/**
	 * Static, so it is shared by every instance. It carries the Enter-key choice out of a dialog
	 * that has already been disposed, and getRj clears it after each read.
	 */
	private static Radnajedinica rj;
	
	/**
	 * Any exception while building the layout or loading the table goes to the MySQL exception
	 * handler, so the dialog can still open without some of its components.
	 */
	private void initGUI() {
		try {
			this.setTitle("Šifarnik radnih jedinica");
			// Only the position is kept from these bounds, because setSize(600, 700) later
			// replaces the size.
			setBounds(100, 100, 450, 300);
			getContentPane().setLayout(new BorderLayout());
			{
				{
					contentPanel.setLayout(new BorderLayout());
					contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
					{
						getContentPane().add(contentPanel, BorderLayout.CENTER);
					}
				}
				{
					toolbar = new PzToolBar();
					toolbar.setFloatable(false);
					contentPanel.add(toolbar, BorderLayout.NORTH);
					{
						icnDodavanje = new PzToolBarIcon();
						toolbar.add(icnDodavanje);
						icnDodavanje.setText("Dodavanje|radne jedinice|(Insert)");
						icnDodavanje.setIcon(new ImageIcon(getClass()
								.getClassLoader().getResource(
										"rs/evvinor/sifarnici/resource/img/factory_add.png")));
						icnDodavanje.addActionListener(this);
						icnDodavanje.setShortcut("insert");
						icnDodavanje.setActionCommand("dodavanje");
					}
					{
						icnIzmena = new PzToolBarIcon();
						toolbar.add(icnIzmena);
						icnIzmena.setText("Izmena|radne jedinice|(F3)");
						icnIzmena.setIcon(new ImageIcon(getClass()
								.getClassLoader().getResource(
										"rs/evvinor/sifarnici/resource/img/factory_edit.png")));
						icnIzmena.addActionListener(this);
						icnIzmena.setShortcut("f3");
						icnIzmena.setActionCommand("izmena");
					}
					{
						icnBrisanje = new PzToolBarIcon();
						toolbar.add(icnBrisanje);
						icnBrisanje.setText("Brisanje|radne jedinice|(Delete)");
						icnBrisanje.setIcon(new ImageIcon(getClass()
								.getClassLoader().getResource(
										"rs/evvinor/sifarnici/resource/img/factory_delete.png")));
						icnBrisanje.setActionCommand("brisanje");
						icnBrisanje.addActionListener(this);
						icnBrisanje.setShortcut("delete");
					}
				}
				{
					pnlTable = new PzPanel();
					contentPanel.add(pnlTable, BorderLayout.CENTER);
					GridBagLayout gbl_pnlTable = new GridBagLayout();
					// One grid cell with weight 1.0 in both directions lets the scroll pane take
					// all spare space. The trailing Double.MIN_VALUE entries are for the empty
					// extra row and column.
					gbl_pnlTable.columnWidths = new int[]{0, 0};
					gbl_pnlTable.rowHeights = new int[]{0, 0};
					gbl_pnlTable.columnWeights = new double[]{1.0, Double.MIN_VALUE};
					gbl_pnlTable.rowWeights = new double[]{1.0, Double.MIN_VALUE};
					pnlTable.setLayout(gbl_pnlTable);
					{
						scp = new JScrollPane();
						GridBagConstraints gbc_scp = new GridBagConstraints();
						gbc_scp.fill = GridBagConstraints.BOTH;
						gbc_scp.gridx = 0;
						gbc_scp.gridy = 0;
						pnlTable.add(scp, gbc_scp);
						 // When no list was supplied, every work unit is loaded by query without
						 // filterRj.
						 table = (radnejedinice!=null?new PzTable(this.radnejedinice, Radnajedinica.class)
                         	:new PzTable(
								         PzEntityManager
								              .getList("SELECT r FROM Radnajedinica r ORDER BY r.grupaMagacina"),
								              Radnajedinica.class));
						 // Enter stores the selected row in the static rj and disposes the dialog.
						 // This is how getRj receives the user's choice.
						 table.setEnterAction(new AbstractAction() {
                      
	private static final long serialVersionUID = -763678948880734361L;

	@Override
       public void actionPerformed(
							ActionEvent arg0) {
       	rj=(Radnajedinica) table.getSelectedEntity();
       	dispose();				
       }
   });
						 scp.setViewportView(table);
					}
					}
					{
						statusbar = new PzStatusBar();
						contentPanel.add(statusbar, BorderLayout.SOUTH);
					}
					this.setSize(600, 700);
					this.setMinimumSize(new Dimension(500, 365));
					}
		}
			
		catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}
	
	/**
	 * Because the dialog is modal, setVisible blocks until the dialog is disposed, either by the
	 * Enter action or by closing it. Closing without Enter leaves rj null, so null is returned.
	 * The parent's child-dialog link is set before showing and cleared afterwards.
	 */
	public static Radnajedinica getRj(PzDialog parent,List<Radnajedinica> radnejedinice){
		PzDialogRJ dlg=new PzDialogRJ(parent, radnejedinice);
		dlg.setParentDialog(parent);
		parent.setChildDialog(dlg);
		dlg.setModal(true);
		dlg.setLocationRelativeTo(parent);
        dlg.restoreSize();
        dlg.setVisible(true);
        Radnajedinica tmp=rj;
        rj=null;
        parent.setChildDialog(null);
        return tmp;
        
	}

	public static Radnajedinica getRJ(PzDialog parent){
		// The (String) cast selects the title overload over the String[] and Character...
		// overloads, so the result is an unfiltered-by-type pick with no title.
		return getRJ(parent, (String)null);
	}

	
	public static Radnajedinica getRJ(PzDialog parent, String title) {
		Radnajedinica result = null;
		try {
			List<Radnajedinica> radnejedinice = 
				PzEntityManager.getList("SELECT r FROM Radnajedinica r ORDER BY r.grupaMagacina");
			
			filterRj(radnejedinice);
			
			// Ako postoji samo jedna radna jedinica nema razloga da se otvara modalni dijalog i
			// trazi korisnik da potvrdi samo tu jednu postojecu radnu jedinicu, ona je dovoljna
			// na vratiti kao rezultat.
			result = radnejedinice.size() == 1 ? radnejedinice.get(0) :
				IzborRj.getRj(parent,radnejedinice, title);
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(parent, e);
		}
		return result;
	}
	public static Radnajedinica getRJ(PzDialog parent, String[] tipovi){
		return getRJ(parent, tipovi, null);
	}
	
	/**
	 * A unit is kept when its getTip() equals any entry in tipovi, and break stops it being added
	 * twice. A unit whose tip is null throws inside the try, so the handler runs and null is
	 * returned.
	 */
	public static Radnajedinica getRJ(PzDialog parent, String[] tipovi, String title){
		Radnajedinica result = null;
		try {
			List<Radnajedinica> radnejedinice = 
				PzEntityManager.getList("SELECT r FROM Radnajedinica r ORDER BY r.grupaMagacina");
			
			filterRj(radnejedinice);
			
			Vector<Radnajedinica> tmp=new Vector<Radnajedinica>();
			for(Radnajedinica rj:radnejedinice){
				for(int i=0;i<tipovi.length;i++)
					if(rj.getTip().equals(tipovi[i])){
						tmp.add(rj);
						break;
					}
			}
			
			
			// Ako postoji samo jedna radna jedinica nema razloga da se otvara modalni dijalog i
			// trazi korisnik da potvrdi samo tu jednu postojecu radnu jedinicu, ona je dovoljna
			// na vratiti kao rezultat.
			result = tmp.size() == 1 ? tmp.get(0) :
				IzborRj.getRj(parent,tmp, title);
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(parent, e);
		}
		return result;
		
	}
	
	public static Radnajedinica getRJ(PzDialog parent, Character... gTipovi){
		// The null here fills the title parameter, and the types go on as varargs.
		return getRJ(parent, null, gTipovi);
	}
	
	public static Radnajedinica getRJ(PzDialog parent, String title, Character... gTipovi){
		Radnajedinica result = null;
		
		// The characters become a quoted, comma-separated IN list. For example, 'A','B' gives
		// "'A','B'". The database then filters on gTip, while the other overloads compare getTip
		// in memory.
		String list = "";
		for(int i = 0; i < gTipovi.length; i++){
			list += ((i == 0 ? "" : ",") + "'" + gTipovi[i] + "'" );
		}
		
		String query = "SELECT r FROM Radnajedinica r WHERE r.gTip IN (" + list + ") ORDER BY r.grupaMagacina";
		try {
			List<Radnajedinica> radnejedinice = 
				PzEntityManager.getList(query);
			
			filterRj(radnejedinice);
			
			// Ako postoji samo jedna radna jedinica nema razloga da se otvara modalni dijalog i
			// trazi korisnik da potvrdi samo tu jednu postojecu radnu jedinicu, ona je dovoljna
			// na vratiti kao rezultat.
			result = radnejedinice.size() == 1 ? radnejedinice.get(0) :
				IzborRj.getRj(parent, radnejedinice, title);
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(parent, e);
		}
		return result;
	}
	
	/**
	 * This works like the gTip overload with NOT IN, so units whose gTip is in the list are left
	 * out. Unlike that overload it passes no title to IzborRj.
	 */
	public static Radnajedinica getRJExcluding(PzDialog parent, Character... tipovi){
		Radnajedinica result = null;
		
		String list = "";
		for(int i = 0; i < tipovi.length; i++){
			list += ((i == 0 ? "" : ",") + "'" + tipovi[i] + "'" );
		}
		
		String query = "SELECT r FROM Radnajedinica r WHERE r.gTip NOT IN (" + list + ") ORDER BY r.grupaMagacina";
		try {
			List<Radnajedinica> radnejedinice = 
				PzEntityManager.getList(query);
			
			filterRj(radnejedinice);
			
			// Ako postoji samo jedna radna jedinica nema razloga da se otvara modalni dijalog i
			// trazi korisnik da potvrdi samo tu jednu postojecu radnu jedinicu, ona je dovoljna
			// na vratiti kao rezultat.
			result = radnejedinice.size() == 1 ? radnejedinice.get(0) :
				IzborRj.getRj(parent,radnejedinice);
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(parent, e);
		}
		return result;
	}
	

	/**
	 * A unit is dropped as soon as its getTip() matches one entry. Units matching none of the
	 * entries are collected into tmp.
	 */
	public static Radnajedinica getRJExcluding(PzDialog parent, String... tipovi){
		Radnajedinica result = null;
		try {
			List<Radnajedinica> radnejedinice = 
				PzEntityManager.getList("SELECT r FROM Radnajedinica r ORDER BY r.grupaMagacina");
			
			filterRj(radnejedinice);
			
			Vector<Radnajedinica> tmp=new Vector<Radnajedinica>();
			for(Radnajedinica rj:radnejedinice){
				boolean excluded = false;
				for(int i=0;i<tipovi.length;i++)
					if(rj.getTip().equals(tipovi[i])){
						excluded = true;
						break;
					}
				if(!excluded)
					tmp.add(rj);
			}
			
			// Ako postoji samo jedna radna jedinica nema razloga da se otvara modalni dijalog i
			// trazi korisnik da potvrdi samo tu jednu postojecu radnu jedinicu, ona je dovoljna
			// na vratiti kao rezultat.
			result = tmp.size() == 1 ? tmp.get(0) :
				IzborRj.getRj(parent,tmp);
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(parent, e);
		}
		return result;
		
	}
	
	/**
	 * filterRj is not called here, so every unit is offered whatever the user's permissions. The
	 * title is fixed.
	 */
	public static Radnajedinica getRJUnlimited(PzDialog parent){
		Radnajedinica result = null;
		try{
			List<Radnajedinica> radnejedinice = 
				PzEntityManager.getList("SELECT r FROM Radnajedinica r ORDER BY r.grupaMagacina");
			
			result = radnejedinice.size() == 1 ? radnejedinice.get(0) :
				IzborRj.getRj(parent,radnejedinice, "Izaberite radnu jedinicu");
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(parent, e);
		}
		
		return result;
		
	}
	
	/**
	 * Funkcija koja filtrira listu radnih jedinica tako
	 * da na kraju liste ne postoje radne jedinice nad kojima trenutno ulogovani
	 * korisnik nema dozvole. U slucaju da ulogovani korisnik nije tipa korisnik,
	 * funkcija se zavrsava.
	 * 
	 * @param radnejedinice Lista radnih jedinica
	 */
	private static void filterRj(List<Radnajedinica> radnejedinice) {
		// Users who are not of the korisnik type see the list unchanged.
		if (!PzApplication.getApplication().getSession().getLoggedUser().isKorisnik())
			return;
		
		List<Dozvola> dozvole = PzApplication.getApplication().getSession().getLoggedUser().getDozvole("RJ");
		// The list is changed in place through iterator.remove, so it must be a mutable list. A
		// unit survives only if some permission's opcija equals the unit's oznRj. With no "RJ"
		// permissions, every unit is removed.
		for (Iterator<Radnajedinica> iterator = radnejedinice.iterator(); iterator.hasNext();){
			Radnajedinica rj = iterator.next();
			boolean found = false;
			for (Iterator<Dozvola> iteratorD = dozvole.iterator(); iteratorD.hasNext(); ) {
				Dozvola d = iteratorD.next();
				if (d.getId().getOpcija().equals(rj.getId().getOznRj())){
					found = true;
					break;
				}
			}
			if (!found)
				iterator.remove();
		}
	}
	
	/**
	 * Returns the permission-filtered list. If the query or the filter fails, the exception is
	 * logged and null is returned instead.
	 */
	public static List<Radnajedinica> getAvaliableRj(){
		try {
			List<Radnajedinica> radnejedinice = 
				PzEntityManager.getList("SELECT r FROM Radnajedinica r ORDER BY r.grupaMagacina");
			
			filterRj(radnejedinice);
			return radnejedinice;
		} catch (Exception e) {
			PzLogger.getInstance().logException(e);
			return null;
		}
	}
	
	/**
	 * Quotes each available oznRj and joins them with commas. Units X and Y give "'X','Y'". A null
	 * or empty list gives "".
	 */
	public static String getAvaliableRjString(){
		List<Radnajedinica> radnejedinice = getAvaliableRj();
		String res = "";
		if(radnejedinice==null || radnejedinice.size()==0) return res;
		for(int i=0;i<radnejedinice.size();i++){
			res+=(i==0?"":",")+"'"+radnejedinice.get(i).getId().getOznRj()+"'";
		}
		return res;
	}
	
	/**
	 * Always returns a list, which is empty when loading fails or no unit is available.
	 */
	public static List<RadnajedinicaPK> getAvaliableRjId(){
		List<Radnajedinica> radnejedinice = getAvaliableRj();
		List<RadnajedinicaPK> ids = new Vector<RadnajedinicaPK>();
		if(radnejedinice==null || radnejedinice.size()==0) return ids;
		for(int i=0;i<radnejedinice.size();i++){
			ids.add(radnejedinice.get(i).getId());
		}
		return ids;
	}
	
	public void actionPerformed(ActionEvent e) {
		// The event source is cast to PzToolBarIcon, so only toolbar icons may be registered with
		// this listener.
		String action = ((PzToolBarIcon)e.getSource()).getActionCommand();
		if(action.equals("dodavanje")){
			// Add and edit both open DodavanjeRj. They pass the table and the update flag through
			// session parameters "table" and "update", and differ only in that flag.
			getSession().putParameter("table", table);
			getSession().putParameter("update", Boolean.FALSE);
			showDialog(DodavanjeRj.class);
		}else if(action.equals("izmena")){
			getSession().putParameter("table", table);
			getSession().putParameter("update", Boolean.TRUE);
			showDialog(DodavanjeRj.class);
		}else if(action.equals("brisanje")){
			table.removeSelectedEntity(true, true);
		}
	}
	
}
