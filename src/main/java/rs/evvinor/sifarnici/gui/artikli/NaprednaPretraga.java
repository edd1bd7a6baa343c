/*
 * Shows a modal dialog for advanced article search and turns the criteria typed into its three
 * panels (general data, stock, movement) into a query string of the form SELECT a FROM Artikal or
 * Stanjeartikal a WHERE .... The general criteria are always available. The stock and movement
 * panels stay disabled until a Radnajedinica is known, either from the constructor, from the oznRj
 * field's entity checker or from setEntity. The static getQuery methods show a cached or new
 * instance and wait for it to close. The Traži button stores getQueryString's result in the static
 * query field and disposes the dialog, which lets the waiting getQuery call return that result.
 * The choice value picks both the entity named in FROM and the column of each criteria table that
 * supplies the field path.
 */
package rs.evvinor.sifarnici.gui.artikli;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import rs.evvinor.core.gui.pretraga.criteria.Criteria;
import rs.evvinor.core.gui.pretraga.criteria.CriteriaComponent;
import rs.evvinor.core.gui.pretraga.criteria.CriteriaContainer;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Radnajedinica;
import rs.evvinor.db.entity.RadnajedinicaPK;
import rs.evvinor.sifarnici.gui.PzDialogKomintenti;
import rs.evvinor.sifarnici.gui.PzDialogRJ;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzCheckbox;
import rs.evvinor.swing.PzChoice;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.event.PzEntityChecker;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzField;
import rs.evvinor.swing.fields.PzNumericOnlyTextField;
import rs.evvinor.swing.fields.PzTextField;

/**
 * Extends PzDialog; its actionPerformed override is empty, and the search runs through pzButton1's
 * own listener instead.
 */
public class NaprednaPretraga extends PzDialog {

	private static final long serialVersionUID = -8919579140100081747L;
	private PzPanelHeader header;
	private PzPanel panelContent;
	private PzCheckbox cbStanje;
	private PzPanel pnlRj;
	private PzPanel pnlStanje;
	private CriteriaComponent criteriaPromet;
	private CriteriaContainer containerPromet;
	private CriteriaComponent criteriaStanje;
	private CriteriaContainer containerStanje;
	private JScrollPane scpStanje;
	private JScrollPane scpOpsti;
	private PzButton pzButton1;
	private CriteriaComponent criteriaOpsti;
	private PzTextField nazivKomitenta;
	private JScrollPane scpPromet;
	private PzNumericOnlyTextField sfrKomitent;
	private JLabel lblKomitent;
	private JCheckBox cbPromet;
	private PzPanel pnlPromet;
	private PzTextField nazivRj;
	private JLabel lblRj;
	private PzNumericOnlyTextField oznRj;
	private CriteriaContainer containerOpsti;
	private Radnajedinica rj;
	/**
	 * Holds 1 (ARTIKAL) or 2 (STANJEARTIKAL). Besides naming the entity in the FROM clause, it is
	 * used directly as the column index into the criteria tables: column 1 holds the Artikal path
	 * and column 2 the Stanjeartikal path.
	 */
	private int choice;
	/**
	 * Incremented once per getCriteriasPromet call; getCriteriaPromet calls that builder twice, so
	 * each rebuild of the movement criteria raises it by two.
	 */
	private int adCount=0;
	private Komitent komitent;
	/**
	 * Static hand-off slot: the search button writes the built query here and the getQuery methods
	 * read it after the modal dialog returns, then reset it to null so that a dialog closed
	 * without searching yields null.
	 */
	private static String query;
	/**
	 * Dialog kept across getQuery calls, so a reopened search keeps the criteria entered before;
	 * it is replaced when the requested choice or Radnajedinica differs.
	 */
	private static NaprednaPretraga instance;
	public static final int ARTIKAL = 1;
	public static final int STANJEARTIKAL = 2;

	/**
	 * Opens the dialog under an empty JFrame on the Swing event thread, so the dialog can be run
	 * on its own.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				NaprednaPretraga inst = new NaprednaPretraga(frame);
				inst.setVisible(true);
			}
		});
	}
	
	public NaprednaPretraga()
	{
		initGUI();
	}
	
	public NaprednaPretraga(JFrame frame)
	{
		super(frame);
		initGUI();
	}
	
	/**
	 * Always queries Artikal; with no Radnajedinica, the stock and movement criteria stay empty
	 * until one is entered in the oznRj field.
	 */
	public NaprednaPretraga(PzDialog parent)
	{
		super(parent);
		choice = ARTIKAL;
		initGUI();
	}
	
	/**
	 * A given Radnajedinica fixes the oznRj field: the field is filled with the unit's code and
	 * disabled, so the search stays bound to that unit.
	 */
	public NaprednaPretraga(PzDialog parent, Radnajedinica rj)
	{
		super(parent);
		choice = ARTIKAL;
		this.rj = rj;
		initGUI();
		if(rj!=null){
			oznRj.setVal(rj.getId().getOznRj());
			oznRj.setEnabled(false);
		}
	}
	
	/**
	 * When rj is null, the first Radnajedinica returned by selectAll is used instead. This happens
	 * after initGUI, so the stock and movement criteria are not filled at construction. Any
	 * failure of the lookup, including an empty result, is only printed and leaves rj null.
	 */
	public NaprednaPretraga(PzDialog parent, Radnajedinica rj, int choice)
	{
		super(parent);
		this.choice = choice;
		this.rj = rj;
		initGUI();
		if(rj!=null){
			oznRj.setVal(rj.getId().getOznRj());
			oznRj.setEnabled(false);
		}
		else
		{
			try {
				this.rj = (Radnajedinica) PzEntityManager.selectAll(Radnajedinica.class).get(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Builds the layout: header on top, general criteria on the left, the stock and movement panel
	 * on the right and the search button below. The movement criteria are filled only when rj is
	 * already set, because building them reads rj's key.
	 */
	private void initGUI() {
		try {
			{
				setTitle("Napredna pretraga");
			}
			{
				header = new PzPanelHeader();
				header.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_find.png")));
				header.setTitle("Napredna pretraga artikala");
				getContentPane().add(header, BorderLayout.NORTH);
			}
			{
				panelContent = new PzPanel();
				getContentPane().add(panelContent, BorderLayout.CENTER);
				AnchorLayout panelContentLayout = new AnchorLayout();
				panelContent.setLayout(panelContentLayout);
				{
					pnlStanje = new PzPanel();
					BorderLayout pnlPrometLayout = new BorderLayout();
					pnlStanje.setLayout(pnlPrometLayout);
					panelContent.add(pnlStanje, new AnchorConstraint(19, 995, 907, 502, 1, 1, 1, 1));
					pnlStanje.setPreferredSize(new java.awt.Dimension(647, 533));
					pnlStanje.setBorder(BorderFactory.createTitledBorder(null, "Stanje i promet artikla", TitledBorder.LEADING, TitledBorder.DEFAULT_POSITION));
					{
						pnlRj = new PzPanel();
						pnlStanje.add(pnlRj, BorderLayout.NORTH);
						pnlRj.setPreferredSize(new java.awt.Dimension(648, 57));
						pnlRj.setLayout(null);
						{
							cbStanje = new PzCheckbox();
							// Starts disabled; it is enabled once a Radnajedinica is found by the
							// entity checker or chosen through setEntity.
							cbStanje.setEnabled(false);
							pnlRj.add(cbStanje);
							cbStanje.setText("Uključi stanje");
							cbStanje.setBounds(1, 27, 192, 18);
							cbStanje.addItemListener(new ItemListener() {
							
								@Override
								public void itemStateChanged(
										ItemEvent e) {
									cbStanjeItemStateChanged(e);
								}
							});
						}
						{
							oznRj = new PzNumericOnlyTextField();
							pnlRj.add(oznRj);
							oznRj.setBounds(130, 0, 52, 25);
							oznRj.setFKField(Radnajedinica.class, PzDialogRJ.class, true, null);
							oznRj.setEntityChecker(new PzEntityChecker() {
								
								// Looks up the Radnajedinica keyed by the literal "1" and the
								// typed code. On a hit it rebuilds the stock and movement criteria
								// for the current choice, since the movement subqueries embed the
								// unit's key, and it enables both checkboxes. On a miss it resets
								// choice to ARTIKAL. A database error goes to
								// PzMysqlExceptionHandler and null is returned.
								public PzEntity getEntity() {
									try{
										rj = (Radnajedinica) PzEntityManager.find(Radnajedinica.class, new RadnajedinicaPK("1", oznRj.getVal()));
										if(rj!=null){
											criteriaStanje.setCriterias(getCriteriaStanje(choice));
											criteriaPromet.setCriterias(getCriteriaPromet(choice));
											cbStanje.setEnabled(true);
											cbPromet.setEnabled(true);
										}
										else{
											choice=ARTIKAL;
										}
										return rj;
									}catch(Exception e){
										PzMysqlExceptionHandler.handle(oznRj, e);
										return null;
									}
								}
							});
						}
						{
							lblRj = new JLabel();
							pnlRj.add(lblRj);
							lblRj.setText("U radnoj jedinici:");
							lblRj.setBounds(6, 4, 105, 18);
						}
						{
							nazivRj = new PzTextField();
							pnlRj.add(nazivRj);
							nazivRj.setBounds(192, 1, 444, 24);
							nazivRj.setEditable(false);
							nazivRj.setFocusable(false);
							nazivRj.setForeground(new java.awt.Color(0,0,160));
						}
					}
					{
						scpStanje = new JScrollPane();
						pnlStanje.add(scpStanje, BorderLayout.CENTER);
						scpStanje.setPreferredSize(new java.awt.Dimension(648, 174));
						scpStanje.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						{
							containerStanje = new CriteriaContainer();
							scpStanje.setViewportView(containerStanje);
							{
								criteriaStanje = new CriteriaComponent();
								// Enabled only while cbStanje is selected, through
								// cbStanjeItemStateChanged.
								criteriaStanje.setEnabled(false);
								if(rj!=null)
									criteriaStanje.setCriterias(getCriteriaStanje(choice));
								containerStanje.add(criteriaStanje);
							}
						}
					}
					{
						pnlPromet = new PzPanel();
						pnlStanje.add(pnlPromet, BorderLayout.SOUTH);
						pnlPromet.setPreferredSize(new java.awt.Dimension(648, 275));
						pnlPromet.setLayout(null);
						{
							cbPromet = new JCheckBox();
							cbPromet.setEnabled(false);
							pnlPromet.add(cbPromet, BorderLayout.NORTH);
							cbPromet.setText("Uključi promet");
							cbPromet.setBounds(0, 11, 584, 17);
							cbPromet.addItemListener(new ItemListener() {
								
								@Override
								public void itemStateChanged(
										ItemEvent evt) {
									cbPrometItemStateChanged(evt);
								}
							});
						}
						{
							lblKomitent = new JLabel();
							pnlPromet.add(lblKomitent);
							lblKomitent.setText("Komitent:");
							lblKomitent.setBounds(7, 35, 85, 16);
						}
						{
							sfrKomitent = new PzNumericOnlyTextField();
							pnlPromet.add(sfrKomitent);
							sfrKomitent.setBounds(92, 31, 103, 25);
							sfrKomitent.setFKField(Komitent.class, PzDialogKomintenti.class, false, null);
							sfrKomitent.setEnabled(false);
							// Entering "0" clears the chosen Komitent and its shown name, so
							// getQueryString drops the customer condition. The verifier always
							// returns true and never holds focus.
							sfrKomitent.setCustomInputVerifier(new InputVerifier() {
								
								@Override
								public boolean verify(JComponent input) {
									if(sfrKomitent.getVal().equals("0"))
									{
										komitent = null;
										nazivKomitenta.setVal("");
									}
									return true;
								}
							});
						}
						{
							scpPromet = new JScrollPane();
							pnlPromet.add(scpPromet);
							scpPromet.setBounds(0, 69, 648, 206);
							scpPromet.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
							{
								containerPromet = new CriteriaContainer();
								scpPromet.setViewportView(containerPromet);
								{
									criteriaPromet = new CriteriaComponent();
									if(rj!=null)
										criteriaPromet.setCriterias(getCriteriaPromet(choice));
									containerPromet.add(criteriaPromet);
									// Disabled until cbPromet is selected; the same listener also
									// toggles sfrKomitent.
									criteriaPromet.setEnabled(false);
								}
							}
						}
						{
							nazivKomitenta = new PzTextField();
							pnlPromet.add(nazivKomitenta);
							nazivKomitenta.setBounds(201, 32, 435, 24);
							nazivKomitenta.setEditable(false);
							nazivKomitenta.setFocusable(false);
						}
					}
				}
				{
					scpOpsti = new JScrollPane();
					panelContent.add(scpOpsti, new AnchorConstraint(22, 497, 907, 0, 1, 1, 1, 1));
					scpOpsti.setPreferredSize(new java.awt.Dimension(663, 531));
					scpOpsti.setBorder(BorderFactory.createTitledBorder("Osnovni podaci"));
					{
						containerOpsti = new CriteriaContainer();
						scpOpsti.setViewportView(containerOpsti);
						{
							criteriaOpsti = new CriteriaComponent();
							// Filled unconditionally, since the general criteria do not depend on
							// a Radnajedinica; choice selects the path column.
							criteriaOpsti.setCriterias(getCriteriaOpsti(choice));
							containerOpsti.add(criteriaOpsti);
						}
					}
				}
				{
					pzButton1 = new PzButton();
					pzButton1.setHorizontalAlignment(SwingConstants.LEADING);
					pzButton1.setIcon(new ImageIcon(NaprednaPretraga.class.getResource("/rs/evvinor/sifarnici/resource/img/find.png")));
					panelContent.add(pzButton1, new AnchorConstraint(925, 991, 982, 845, 1, 1, 1, 1));
					pzButton1.setText("   Traži");
					pzButton1.setPreferredSize(new java.awt.Dimension(189, 34));
					pzButton1.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							pzButton1ActionPerformed(evt);
						}
					});
				}
			}
			this.setSize(1343, 702);
		} catch (Exception e) {
			    e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Receives a picked entity and the field it belongs to; component must be a PzField, because
	 * it is cast without a check. A Radnajedinica becomes the search's unit: its code and name are
	 * shown and both checkboxes are enabled. A Komitent becomes the customer filter for the
	 * movement criteria. Any other entity type is ignored.
	 */
	public void setEntity(PzEntity entity, Component component) {
		if(entity instanceof Radnajedinica)
		{
			rj = (Radnajedinica) entity;
			((PzField)component).setVal(((Radnajedinica) entity).getId().getOznRj());
			nazivRj.setVal(((Radnajedinica) entity).getNaziv());
			cbPromet.setEnabled(true);
			cbStanje.setEnabled(true);
		}
		else if(entity instanceof Komitent)
		{
			komitent = (Komitent) entity;
			((PzField)component).setVal(((Komitent) entity).getSfrKomitent());
			nazivKomitenta.setVal(((Komitent) entity).getNaziv());
		}
	}
	
	/**
	 * Stores the query for the waiting getQuery call (null when no criterion is set), prints it
	 * and closes the dialog, which ends the modal wait.
	 */
	private void pzButton1ActionPerformed(ActionEvent evt) {
		query = getQueryString();
		System.out.println(query);
		dispose();
	}
	
	/**
	 * One row per criterion: label, path when querying Artikal, path when querying Stanjeartikal,
	 * and a type code passed to Criteria. The two path columns differ where Artikal reaches
	 * related entities (a.dobavljac.sfrKomitent) but Stanjeartikal has flat fields
	 * (a.sfrDobavljac).
	 */
	private Object[][] getCriteriasOpsti(){
		return new Object[][]{
			{"Šifra", "a.sfrProizvod", "a.id.sfrProizvod", 1},
			{"Naziv", "a.naziv", "a.naziv", 1},
			{"Bliži opis", "a.bliziOpis", "a.bliziOpis", 1},
			{"Šifra dobavljača", "a.dobavljac.sfrKomitent", "a.sfrDobavljac", 1},
			{"Naziv dobavljača", "a.dobavljac.naziv", "a.nazivDobavljac", 1},
			{"Šifra proizvođača", "a.proizvodjac.sfrKomitent", "a.sfrProizvodjac", 1},
			{"Naziv proizvođača", "a.proizvodjac.naziv", "a.nazivProizvodjac", 1},
			{"Oznaka modela", "a.model.oznModel", "a.oznModel", 1},
			{"Naziv modela", "a.model.naziv", "a.nazivModela", 1},
			{"Oznaka robne grupe", "a.robnagrupa.oznRobGr", "a.oznRobGr", 1},
			{"Naziv robne grupe", "a.robnagrupa.naziv", "a.nazivRobGr", 1},
			{"Proizvođačeva šifra", "a.prSifra", "a.prSifra", 1},
			{"Kataloški broj", "a.dobSifra", "a.dobSifra", 1},
			{"Opis", "a.opis", "a.opis", 1},
			{"Tip", "a.tip", "a.tip", 1},
			{"Jedinica mere", "a.jedMere", "a.jedMere", 1},
			{"Težina", "a.tezina", "a.tezina", 0},
			{"Širina", "a.sirina", "a.sirina", 0},
			{"Visina", "a.visina", "a.visina", 0},
			{"Dužina", "a.duzina", "a.duzina", 0},
			{"Fi", "a.fi", "a.fi", 0}
		};
	}
	
	/**
	 * Same row layout as the general table. The Artikal column uses alias s, which exists only
	 * through the LEFT JOIN a.stanjes s that getQueryString adds when stock is included. Available
	 * quantity is computed as kolicina minus alocKolicina.
	 */
	private Object[][] getCriteriasStanje(){
		return new Object[][]{
			{"Raspoloživa količina", "(s.kolicina - s.alocKolicina)", "(a.kolicina - a.alocKolicina)", 0},
			{"Ukupna količina", "s.kolicina", "a.kolicina", 0},
			{"Alocirana količina", "s.alocKolicina", "a.alocKolicina", 0},
			{"Prodajna cena", "s.prodCena", "a.prodCena", 0},
			{"Poslednja nabavna cena", "s.zadNabCena", "a.zadNabCena", 0},
			{"Prosečna nabavna cena", "s.prosNabCena", "a.prosNabCena", 0},
			{"Početno stanje", "s.kolPop", "a.kolPop", 0},
			{"Cena na početnom stanju", "s.cenaNaPS", "a.cenaNaPS", 0},
			{"Kumulativ ulaza", "s.kumUlaza", "a.kumUlaza", 0},
			{"Kumulativ izlaza", "s.kumIzlaza", "a.kumIzlaza", 0},
			{"Datum poslednjeg ulaza", "s.datZadUlaza", "a.datZadUlaza", 2},
			{"Datum poslednjeg izlaza", "s.datZadIzlaza", "a.datZadIzlaza", 2}
		};
	}
	
	/**
	 * Each row carries a fifth column of PzChoice options, each option holding a subquery
	 * template. All four rows use the document date path with type code 2; they differ only in
	 * direction (in or out) and in IN versus NOT IN.
	 */
	private Object[][] getCriteriasPromet(){
		adCount++;
		return new Object[][]{
			{"Postoji izlaz", "ad<id>.dokument.datum", "ad<id>.dokument.datum", 2, getPrometChoices(getIzlazString(), "IN")},
			{"Ne postoji izlaz", "ad<id>.dokument.datum", "ad<id>.dokument.datum", 2, getPrometChoices(getIzlazString(), "NOT IN")},
			{"Postoji ulaz", "ad<id>.dokument.datum", "ad<id>.dokument.datum", 2, getPrometChoices(getUlazString(), "IN")},
			{"Ne postoji ulaz", "ad<id>.dokument.datum", "ad<id>.dokument.datum", 2, getPrometChoices(getUlazString(), "NOT IN")},
		};
	}
	
	/**
	 * Expands one template into four choices by setting <operation1> to =, <, > or <> and
	 * <operation2> to op. For example, with op "NOT IN" the "pre datuma" choice reads product path
	 * NOT IN (SELECT DISTINCT ... AND <field> < '<value>' ...). The <field> and <value>
	 * placeholders are not replaced here.
	 */
	private PzChoice[] getPrometChoices(String ui, String op){
		return new PzChoice[]{
			new PzChoice("na datum",ui.replace("<operation1>", "=").replace("<operation2>", op)),
			new PzChoice("pre datuma",ui.replace("<operation1>", "<").replace("<operation2>", op)),
			new PzChoice("posle datuma",ui.replace("<operation1>", ">").replace("<operation2>", op)),
			new PzChoice("nije na datum",ui.replace("<operation1>", "<>").replace("<operation2>", op))
		};
	}
	
	/**
	 * Builds one Criteria per table row, taking the field path from column x, the label from
	 * column 0 and the type code from column 3; x must be 1 or 2 to pick a path column.
	 */
	private Criteria[] getCriteriaOpsti(int x){
		int len = getCriteriasOpsti().length;
		Object[][] array = getCriteriasOpsti();
		Criteria[] criterias = new Criteria[len];
		for(int i=0; i<len; i++){
			criterias[i] = new Criteria((String)array[i][x], (String)array[i][0], (Integer)array[i][3]);
		}
		return criterias;
	}
	
	/**
	 * Rows with 4 entries use the plain constructor, and longer rows also pass the PzChoice array
	 * from column 4; every stock row has 4 entries.
	 */
	private Criteria[] getCriteriaStanje(int x){
		int len = getCriteriasStanje().length;
		Object [][] array = getCriteriasStanje();
		Criteria[] criterias = new Criteria[len];
		for(int i=0; i<len; i++){
			criterias[i] = array[i].length == 4 ? new Criteria((String)array[i][x], (String)array[i][0], (Integer)array[i][3]) :
									  new Criteria((String)array[i][x], (String)array[i][0], (Integer)array[i][3], (PzChoice[])array[i][4]);
		}
		return criterias;
	}
	
	/**
	 * Every movement row has 5 entries, so each Criteria gets its choice list.
	 */
	private Criteria[] getCriteriaPromet(int x){
		int len = getCriteriasPromet().length;
		Object [][] array = getCriteriasPromet();
		Criteria[] criterias = new Criteria[len];
		for(int i=0; i<len; i++){
			criterias[i] = array[i].length == 4 ? new Criteria((String)array[i][x], (String)array[i][0], (Integer)array[i][3]) :
									  new Criteria((String)array[i][x], (String)array[i][0], (Integer)array[i][3], (PzChoice[])array[i][4]);
		}
		return criterias;
	}
	
	/**
	 * Outgoing movement: the subquery filters on vrsta 'I'. With ARTIKAL the outer product path is
	 * a.sfrProizvod, otherwise a.id.sfrProizvod.
	 */
	private String getIzlazString(){
		return getPrometString(choice==ARTIKAL?"a.sfrProizvod":"a.id.sfrProizvod").replace("<tip>", "I");
	}
	
	/**
	 * Incoming movement: the same template with vrsta 'U'.
	 */
	private String getUlazString(){
		return getPrometString(choice==ARTIKAL?"a.sfrProizvod":"a.id.sfrProizvod").replace("<tip>", "U");
	}
	
	/**
	 * Returns the subquery template with the product path and rj's unit and branch codes already
	 * filled in, so rj must be non-null. The <kom> markers enclose the customer condition, which
	 * lets getQueryString either strip only the markers or delete the whole enclosed part.
	 */
	private String getPrometString(String sfrProizvod)
	{
		return
				(" :sfrProizvod <operation2> (SELECT DISTINCT ad<id>.id.sfrProizvod FROM" +
				" Artikaldokument ad<id>" +
				" WHERE ad<id>.vrsta='<tip>' AND <field> <operation1> '<value>'" +
				" AND ad<id>.dokument.radnajedinica.id.oznRj = ':oznRj' AND ad<id>.dokument.radnajedinica.id.oznOgranak = ':oznOgranak'" +
				" <kom> AND ad<id>.dokument.komitent.sfrKomitent='<sfrKomitent>' <kom>) ").replace(":oznRj", this.rj.getId().getOznRj()).replace(":oznOgranak", this.rj.getId().getOznOgranak()).replace(":sfrProizvod", sfrProizvod).replace("<i>", String.valueOf(adCount));
	}

	/**
	 * Assembles the final query from the three containers' query texts and returns null when all
	 * three are empty. A unit restriction is added only when rj is set. For ARTIKAL with stock
	 * included, it adds a LEFT JOIN to stanjes plus a condition on s.id. For STANJEARTIKAL, it
	 * adds a condition on a.id.
	 */
	private String getQueryString() {
		
		String join = "";
		String rjstr = "";
		if (this.rj!=null) {
			if(cbStanje.isSelected() && choice==ARTIKAL){
				join = "LEFT JOIN a.stanjes s";
				rjstr = " AND s.id.oznRj=:oznRj AND s.id.oznOgranak=:oznOgranak".replace(":oznRj", this.rj.getId().getOznRj()).replace(":oznOgranak", this.rj.getId().getOznOgranak());
			}
			else if(choice==STANJEARTIKAL)
			{
				rjstr = " AND a.id.oznRj=:oznRj AND a.id.oznOgranak=:oznOgranak".replace(":oznRj", this.rj.getId().getOznRj()).replace(":oznOgranak", this.rj.getId().getOznOgranak());
			}
		}
		String table = choice == ARTIKAL ? "Artikal" : "Stanjeartikal";
		// The general criteria are wrapped in parentheses, so any OR inside them stays grouped
		// when later parts are joined with AND.
		String qOpsti = !containerOpsti.getQuery().equals("") ? "(" + containerOpsti.getQuery() + ")" : "";
		String qStanje = containerStanje.getQuery();
		String qPromet = containerPromet.getQuery();
		// With a customer chosen, the markers are removed and the customer code is filled in.
		// Otherwise the lazy regex deletes each marker pair together with everything between it,
		// so X <kom> AND c='<sfrKomitent>' <kom>) becomes X ).
		if(komitent != null && !qPromet.equals("")){
			qPromet = qPromet.replace("<kom>", "");
			qPromet = qPromet.replace("<sfrKomitent>", komitent.getSfrKomitent());
		}
		else
		{
			qPromet = qPromet.replaceAll("<kom>.+?<kom>", "");
		}
		if ((qPromet+qStanje+qOpsti).equals(""))
				return null;
		else {
			// AND is inserted only between non-empty parts. For example, with empty general text,
			// stock text T and the stock join active, the result is SELECT a FROM Artikal a LEFT
			// JOIN a.stanjes s WHERE T, then rjstr, which begins with its own AND.
			String q = "SELECT a FROM " + table + " a " + join + " WHERE " + qOpsti;
			if (!qStanje.equals(""))
				q += (qOpsti.equals("") ? "" : " AND ") + qStanje;
			if (!qPromet.equals(""))
				q += ((qOpsti+qStanje).equals("") ? "" : " AND ") + qPromet;
			q+= rjstr;
			return q;
		}
	}
	
	/**
	 * Shows the dialog modally and returns the built query, or null if the dialog was closed
	 * without searching. A cached instance is reused only when it queries Artikal. Otherwise a new
	 * one is created, registered as the parent's child dialog and made modal before it is shown.
	 */
	public static String getQuery(PzDialog parent)
	{
		if(instance != null && instance.choice == ARTIKAL){
			instance.setVisible(true);
		}
		else{
			instance = new NaprednaPretraga(parent);
			parent.setChildDialog(instance);
			instance.setModal(true);
			instance.restoreSize();
			instance.setVisible(true);
		}
		// setVisible on a modal dialog blocks, so query is read only after the user has closed the
		// dialog.
		String res = query;
		query = null;
		return res;
	}
	
	/**
	 * Like the single-argument form, but reuse also requires rj to be null or to have the same key
	 * as the cached instance's unit; a different unit gets a fresh dialog fixed to it.
	 */
	public static String getQuery(PzDialog parent, Radnajedinica rj)
	{
		if((instance != null && instance.choice == ARTIKAL && (rj == null || instance.rj != null && rj.getId().equals(instance.rj.getId())))){
			instance.setVisible(true);
		}
		else{
			instance = new NaprednaPretraga(parent, rj);
			parent.setChildDialog(instance);
			instance.setModal(true);
			instance.restoreSize();
			instance.setVisible(true);
		}
		String res = query;
		query = null;
		return res;
	}
	
	/**
	 * Reuse requires the cached instance to have the requested choice and a matching or null rj;
	 * otherwise a new dialog is built with that choice.
	 */
	public static String getQuery(PzDialog parent, Radnajedinica rj, int choice)
	{
		if(instance != null && instance.choice == choice && (rj == null || instance.rj != null && rj.getId().equals(instance.rj.getId()))){
			instance.setVisible(true);
		}
		else{
			instance = new NaprednaPretraga(parent, rj, choice);
			parent.setChildDialog(instance);
			instance.setModal(true);
			instance.restoreSize();
			instance.setVisible(true);
		}
		String res = query;
		query = null;
		return res;
	}
	
	/**
	 * Enabling the stock criteria also requires a known rj, while deselecting always disables
	 * them.
	 */
	private void cbStanjeItemStateChanged(ItemEvent e) {
		if(e.getStateChange()==ItemEvent.DESELECTED)
			criteriaStanje.setEnabled(false);
		else if(rj!=null)
			criteriaStanje.setEnabled(true);
	}
	
	/**
	 * The customer field and the movement criteria are switched on and off together with the
	 * checkbox.
	 */
	private void cbPrometItemStateChanged(ItemEvent evt) {
		if(evt.getStateChange()==ItemEvent.DESELECTED)
		{
			sfrKomitent.setEnabled(false);
			criteriaPromet.setEnabled(false);
		}
		else{
			sfrKomitent.setEnabled(true);
			criteriaPromet.setEnabled(true);
		}
	}

}
