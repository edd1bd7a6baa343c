/*
 * Lists the OE numbers of the selected article in a PzTable inside a scroll pane, which a busy
 * layer covers while loading. For an article entity the rows come straight from its collection.
 * For a stock record they are queried by product code on a SwingWorker. Only the newest worker's
 * result is shown, using the same stale-result check as the picture panel.
 */
package rs.evvinor.sifarnici.gui.artikli.browser.component;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.jdesktop.jxlayer.JXLayer;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.OEBroj;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.swing.PzBusyPainterUI;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class BrowserOemPanel extends BrowserComponent {

	private static final long serialVersionUID = 8356503884566804877L;
	public static final String ID = "PANEL_OEM";
	private JScrollPane scp;
	private PzTable table;
	private PzBusyPainterUI layerUI;
	private JXLayer<JScrollPane> layer;
	private SwingWorker<List<OEBroj>, Object> currentWorker;
	/**
	 * This is the default constructor
	 */
	public BrowserOemPanel() {
		super();
		initGUI();
		this.setComponentLocation(new BrowserComponent.Location(1, 3, 1, 1));
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initGUI() {
		this.setLayout(new BorderLayout(0, 0));
		scp = new JScrollPane();
		layerUI = new PzBusyPainterUI();
		layer = new JXLayer<JScrollPane>(scp,layerUI);
		
		// With BorderLayout, add without a constraint places the layer in the center.
		this.add(layer);
		table = new PzTable();
		scp.setViewportView(table);
	}

	@Override
	public void updateData(Artikal a, Object parentComponent) {
		if (a == null)
			return;
		// Runs synchronously and without the busy layer; the raw List cast passes the entity's
		// collection to setData with OEBroj as the row class.
		table.setData((List) a.getOebrojs(),OEBroj.class);
	}

	@Override
	public void updateData(final Stanjeartikal a, Object parentComponent) {
		if (a == null)
			return;
		// Stays locked until the done of the newest worker runs.
		layerUI.setLocked(true);
		SwingWorker<List<OEBroj>, Object> worker = new SwingWorker<List<OEBroj>, Object>(){
			
			@Override
			protected List<OEBroj> doInBackground() throws Exception {
				// Single quotes in the product code are doubled before it is placed in the query
				// literal.
				String query = new StringBuilder("SELECT o FROM OEBroj o WHERE o.id.sfrProizvod = '").append(String.valueOf(a.getId().getSfrProizvod()).replace("'", "''")).append("'").toString();
				return PzEntityManager.<OEBroj>getList(query);
			}
			
			@Override
			protected void done() {
				// A worker superseded by a later call drops its result and leaves the unlocking to
				// the newer one.
				if (this != currentWorker)
					return;
				try {
					layerUI.setLocked(false);
					// get rethrows a query failure, which goes to the handler and leaves the
					// previous rows in the table.
					table.setData(get(),OEBroj.class);
				} catch (Exception e) {
					PzMysqlExceptionHandler.handle(BrowserOemPanel.this, e);
				} 
			}
			
		};
		currentWorker = worker;
		worker.execute();
		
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
		return "OE brojevi";

	}

	@Override
	public boolean isCloseable() {
		return true;
				
	}

	@Override
	public PzToolBarIcon getSwitchIcon() {
		PzToolBarIcon icnOEM = new PzToolBarIcon();
		icnOEM.setText("OE|brojevi|(ALT+F10)");
		icnOEM.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_oem.png")));
		icnOEM.addActionListener(this.createSwitchActionListener());
		icnOEM.setActionCommand("oem");
		icnOEM.setShortcut("ALT+F10");
		
		return icnOEM;
	}

}
