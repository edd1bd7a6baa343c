/*
 * Fills a two-column table of attribute names and values for the selected article. For a stock
 * record it queries the VAT tariff group and derives prices with and without discount and VAT,
 * plus a markup percentage. Every number and date is formatted with formats taken from
 * PzFormatFactory in the constructor. For an article entity it lists a shorter set of raw values.
 * Values starting with "~" mark section header rows, which the custom renderer draws in bold
 * yellow on blue, and each update replaces the whole table content, column headers included.
 */
package rs.evvinor.sifarnici.gui.artikli.browser.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import rs.evvinor.core.format.PzFormatFactory;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.db.entity.Tarifnagrupa;
import rs.evvinor.sifarnici.gui.PzArtikliBrowser;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzSwingUtility;
import rs.evvinor.util.RabatnaPolitikaManager;

public class BrowserInfoPanel extends BrowserComponent {

	private static final long serialVersionUID = -5578554735143826807L;
	public static final String ID = "INFO_PANEL";
	private JScrollPane scp;
	private JTable table;
	private DefaultTableModel tableModel;
	/**
	 * These formats are filled by the constructor after initGUI and are used only by updateData
	 * for stock records.
	 */
	private DecimalFormat pf;
	private DecimalFormat nf;
	private DecimalFormat mf;
	private DecimalFormat rf;
	private DecimalFormat pdvf;
	private DecimalFormat def;
	private SimpleDateFormat df;
	private DecimalFormat kf;
	private DecimalFormat prncf;
	/**
	 * This is the default constructor
	 */
	public BrowserInfoPanel() {
		super();
		initGUI();
		setComponentLocation(new BrowserComponent.Location(1, 2, 1, 1));
		pf = PzFormatFactory.getProdCenaFormat();
		nf = PzFormatFactory.getNabCenaFormat();
		mf = PzFormatFactory.getProcMarzeFormat();
		rf = PzFormatFactory.getProcRabataFormat();
		pdvf = PzFormatFactory.getStopaPDVFormat();
		def = PzFormatFactory.getDefaultDecimalFormat();
		df = PzFormatFactory.getDateFormat();
		kf= PzFormatFactory.getKolicinaFormat();
		prncf= PzFormatFactory.getPrncFormat();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initGUI() {
		setLayout(new BorderLayout(0, 0));
		scp = new JScrollPane();
		add(scp, BorderLayout.CENTER);
		table = new JTable();
		tableModel = new DefaultTableModel();
		table.setModel(tableModel);
		scp.setViewportView(table);
		// Registered for Object.class, so it covers every cell, since DefaultTableModel reports
		// Object as the class of each column.
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer(){
			private static final long serialVersionUID = -1826950648219026579L;

			// Vrednosti koje pocinju sa "~" su naslovi sekcija
			@Override
			public Component getTableCellRendererComponent(JTable table,
						Object value, boolean isSelected, boolean hasFocus,
						int row, int column) {
				// Header rows put "~" in both columns, so the whole row gets the header style, and
				// the value column's "~" becomes empty text.
				if(value!=null && value.toString().startsWith("~")){
					
					// A fresh renderer is built for each header cell, so header cells ignore
					// selection and focus and always keep these colors.
					DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
					// Every "~" is removed, e.g. "~ INFO ~" is shown as " INFO " with its spaces
					// kept.
					renderer.setText(value.toString().replace("~", ""));
					renderer.setFont(new Font( "SansSerif", Font.BOLD, 12 ));
					renderer.setBackground(Color.BLUE);
					renderer.setForeground(Color.YELLOW);
					return renderer;
				}
				else{
					return super.getTableCellRendererComponent(table, value,
							isSelected, hasFocus, row, column);
				}
			}
			
		});

	}

	@Override
	public void updateData(Stanjeartikal sa, Object parentComponent) {
		try{
			if (sa == null)
				return;
			// Markup in percent over the last purchase price, set to 0 when either price is 0,
			// which avoids a division by zero. Example: sale 150 and purchase 100 give
			// 100*(150-100)/100 = 50.
			double marza = sa.getZadNabCena()!=0 && sa.getProdCena()!=0?(100*(sa.getProdCena()-sa.getZadNabCena())/sa.getZadNabCena()):0;
			// Selects the article's tariff groups of kind PDV; single quotes in the product code
			// are doubled before it goes into the literal.
			String query = new StringBuilder(
					"SELECT t FROM Artikal a join a.tarifnagrupas t WHERE t.vrstatg.oznVrstaTG='PDV' AND a.sfrProizvod='")
					.append(String.valueOf(sa.getId().getSfrProizvod()).replace("'", "''")).append("'").toString();
			// Only the first match is used. An empty result makes get(0) throw, and that exception
			// reaches the catch below before the table changes.
			Tarifnagrupa tg = PzEntityManager.<Tarifnagrupa> getList(query).get(
					0);
			// The model is replaced only after this whole array is built, so a failure in any row
			// leaves the previous content on screen. The discounted price treats rabat as a
			// fraction: 200 with rabat 0.1 gives 180. The price with VAT adds the rate unless
			// tipRj starts with E: 100 at rate 20 gives 120; otherwise the sale price is shown
			// unchanged.
			Object[][] info ={ 
					{"~ INFO ~","~"},
					{"Robna grupa",new StringBuilder("[").append(sa.getOznRobGr()).append("] ").append(sa.getNazivRobGr()).toString()},
					{"Stopa PDV-a",new StringBuilder(pdvf.format(tg.getStopa())).append(" % [").append(tg.getOznTarGr()).append("]").toString()},
					{"Dobavljač",sa.getSfrDobavljac()!=null?new StringBuilder("[").append(sa.getSfrDobavljac()).append("] ").append(sa.getNazivDobavljac()).toString():""},
					{"Proizvodjač",sa.getSfrProizvodjac()!=null?new StringBuilder("[").append(sa.getSfrProizvodjac()).append("] ").append(sa.getNazivProizvodjac()).toString():""},
					{"~ CENE ~","~"},
					{"Cena sa rabatom",pf.format(sa.getProdCena()*(1-sa.getRabat().doubleValue()))},
					{"Prodajna", pf.format(sa.getProdCena())},
					{"Prodajna sa PDV-om", !sa.getTipRj().startsWith("E")?pf.format((100+tg.getStopa())* sa.getProdCena()/100):pf.format(sa.getProdCena())},
					{"Prosečna nabavna", sa.getProsNabCena()!=null?prncf.format(sa.getProsNabCena()):""},
					{"Poslednja nabavna", nf.format(sa.getZadNabCena())},
					{"Cena u poenima", pf.format(sa.getCenaPoeni())},
					{"Marža (posl. nabavka)", mf.format(marza)},
					{"~ KUMULATIVI ~","~"},
					{"Kumulativ ulaza", kf.format(sa.getKumUlaza())},
					{"Dat. posl. ulaza", sa.getDatZadUlaza()!=null?df.format(sa.getDatZadUlaza()):""},
					{"Kumulativ izlaza", kf.format(sa.getKumIzlaza())},
					{"Dat. posl. izlaza", sa.getDatZadIzlaza()!=null?df.format(sa.getDatZadIzlaza()):""},
					{"~ LOKACIJE ~","~"},
					{"Stalaža", sa.getStalaza()},
					{"Nivo", sa.getNivo()},
					{"Paleta", sa.getPaleta()},
					{"~ DIMENZIJE ~","~"},
					{"Težina", def.format(sa.getTezina())},
					{"Dužina", def.format(sa.getDuzina())},
					{"Širina", def.format(sa.getSirina())},
					{"Visina", def.format(sa.getVisina())},
					{"Fi",def.format(sa.getFi())},
					{"~ STOKOVI ~","~"},
					{"Stok minimuma",kf.format(sa.getStokMin())},
					{"Stok maksimuma",kf.format(sa.getStokMax())},
			};
			// Column names are passed on each update because setDataVector replaces both the rows
			// and the column identifiers.
			String[] kolone ={"Obeležje","Vrednost"};
			
			tableModel.setDataVector(info, kolone);
		}catch (Exception e) {
			// Discount policy errors are shown as a plain message. Any other failure, including a
			// database error or a missing tax group, goes to the database exception handler.
			if(e instanceof RabatnaPolitikaManager.RabatnaPolitikaException){
				PzSwingUtility.showErrorMessage(this, e.getMessage());
			}
			else{
				PzMysqlExceptionHandler.handle(this, e);
			}
		}
		
	}

	@Override
	public void updateData(Artikal sa, Object parentComponent) {
		// Unlike the stock-record variant, this one formats no values and has no try block, so
		// exceptions reach the caller.
		if (sa == null)
			return;
		// Section rows here hold plain text with a null value rather than the "~" marker, so they
		// render as ordinary rows. getTarifnaGrupa("PDV") is called twice, once for the code and
		// once for the rate.
		Object[][] info ={
				{"DIMENZIJE", null},
				{"Težina", sa.getTezina()},
				{"Dužina", sa.getDuzina()},
				{"Širina", sa.getSirina()},
				{"Visina", sa.getVisina()},
				{"Fi",sa.getFi()},
				{"OPŠTE", null},
				{"Robna grupa",new StringBuilder("[").append(sa.getRobnagrupa().getOznRobGr()).append("] ").append(sa.getRobnagrupa().getNaziv()).toString()},
				{"Dobavljač",sa.getDobavljac()!=null?new StringBuilder("[").append(sa.getDobavljac().getSfrKomitent()).append("] ").append(sa.getDobavljac().getNaziv()).toString():""},
				{"Proizvodjač",sa.getProizvodjac()!=null?new StringBuilder("[").append(sa.getProizvodjac().getSfrKomitent()).append("] ").append(sa.getProizvodjac().getNaziv()).toString():""},
				{"Tarifna grupa", null},
				{"PDV",new StringBuilder(String.valueOf(sa.getTarifnaGrupa("PDV").getOznTarGr())).append(" (").append(sa.getTarifnaGrupa("PDV").getStopa()).append("%)").toString()}
				};
		
		String[] kolone ={"Obeležje","Vrednost"};
		
		tableModel.setDataVector(info, kolone);
		
	}

	

	@Override
	public void focusGained() {

	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getTitle() {
		return "Informacije";
	}

	@Override
	public boolean isCloseable() {
		return true;
	}

	@Override
	public PzToolBarIcon getSwitchIcon() {
		PzToolBarIcon icnInfo = new PzToolBarIcon();
		icnInfo.addActionListener(this.createSwitchActionListener());
		icnInfo.setActionCommand("info");
		icnInfo.setShortcut("alt+f7");
		icnInfo.setText("Dodatne|informacije|(ALT+F7)");
		// Class.getResource with a leading slash resolves from the classpath root, like the
		// ClassLoader lookups of the other panels.
		icnInfo.setIcon(new ImageIcon(PzArtikliBrowser.class.getResource("/rs/evvinor/sifarnici/resource/img/product_info.png")));
		
		return icnInfo;
	}

}
