/*
 * Shows, for the selected Stanjeartikal, the matching Artikalfaktura rows from FAKTURA and
 * OTPREMNICA documents with the same oznRj and oznOgranak, as a four-column table. updateData
 * locks the layer UI and runs a JPA query on a SwingWorker. The worker's done step runs on the
 * event thread, unlocks the layer and loads the rows. currentWorker is shared between calls so
 * that only the newest worker's result reaches the table. Selecting an Artikal does nothing here.
 */
package rs.evvinor.sifarnici.gui.artikli.browser.component;

import java.awt.BorderLayout;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

import org.jdesktop.jxlayer.JXLayer;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Artikalfaktura;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.swing.PzBusyPainterUI;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class BrowserAlociranoPanel extends BrowserComponent {

	private static final long serialVersionUID = 6005674853559487678L;

	public static final String ID = "PANEL_ALOCIRANO";
	
	private JScrollPane scp;
    private PzTable table;
    
    private JXLayer<JScrollPane> layer;
    private PzBusyPainterUI layerUI;
    
    /**
     * Latest worker started by updateData; older workers compare themselves against it in done and
     * drop their results.
     */
    private SwingWorker<List<Artikalfaktura>, Object> currentWorker;
	
	public BrowserAlociranoPanel() {
	    initGUI();
	    
	    setComponentLocation(new Location(0, 2, 1, 1));
	}
    
    private void initGUI() {
        setLayout(new BorderLayout(0, 0));
        
        layerUI = new PzBusyPainterUI();
        
        scp = new JScrollPane();
        // The scroll pane goes inside the layer, and the layer is what the panel adds, so layerUI
        // covers the whole table view.
        layer = new JXLayer<JScrollPane>(scp, layerUI);
        add(layer);
        
        table = new PzTable();
        table.setId("TABLE_ALOCIRANO");
        table.setEnterAction(null);
        table.setFilter(new PzEntityFilter() {
            
            @Override
            public Object[] getValues(PzEntity entity) {
                Artikalfaktura af = (Artikalfaktura) entity;
                
                // The suffix marks rows whose faktura has arhiviran 0, e.g. tip OTPREMNICA shows
                // as "OTPREMNICA (u pripremi)".
                String uPripremi = "";
                if (af.getFaktura() != null && af.getFaktura().getArhiviran() == 0) {
                    uPripremi = " (u pripremi)";
                }
                
                //"Za kupca", "Količina", "Kod korisnika", "Tip dokumenta"
                return new Object[] {
                        af.getFaktura().getKomitent().getNaziv(), 
                        af.getKolicina(), 
                        af.getFaktura().getUserKraj().getFullName(),
                        af.getFaktura().getTip() + uPripremi};
            }
            
            @Override
            public String[] getColumnNames() {
                return new String[] {"Za kupca", "Količina", "Kod korisnika", "Tip dokumenta"};
            }
        });
        scp.setViewportView(table);
    }
	
	@Override
	public void updateData(Artikal a, Object parentComponent) {
	}
	
	@Override
	public void updateData(Stanjeartikal a, Object parentComponent) {
	    // A null selection leaves the table as it was and does not lock the layer.
	    if (a == null) {
	        return;
	    }
	    
	    layerUI.setLocked(true);
	    
	    SwingWorker<List<Artikalfaktura>, Object> worker = new SwingWorker<List<Artikalfaktura>, Object>() {
	        
	        @Override
	        protected List<Artikalfaktura> doInBackground() throws Exception {
	            // Rows must match the product id and one of two branches: a FAKTURA with arhiviran
	            // 0 and zaOtpremnice 0, or an OTPREMNICA with arhiviran not -1 that is either at 0
	            // or not (zauzeto null with fakturaBean set). The faktura's oznRj and oznOgranak
	            // must equal the Stanjeartikal's.
	            String query = "SELECT af FROM Artikalfaktura af WHERE "
	                    + "af.id.sfrProizvod=:artikal "
	                    + "AND ( "
	                    + "(af.faktura.tip=:tipFak AND af.faktura.arhiviran = 0 AND af.faktura.zaOtpremnice=0) OR "
	                    + "(af.faktura.tip=:tipOtp and af.faktura.arhiviran!=-1 AND (af.faktura.arhiviran=0 OR NOT (af.faktura.zauzeto IS NULL AND af.faktura.fakturaBean IS NOT NULL)))"
	                    + ") "
	                    + "AND af.faktura.radnajedinica.id.oznRj=:oznRj "
	                    + "AND af.faktura.radnajedinica.id.oznOgranak=:oznOgranak "
	                    
	                    //"Kraj veze" fakture i affakture
	                    + "AND af.faktura.idDok = af.id.idDok";
	                    
	            // A fresh EntityManager is made for each query and closed in finally, whether the
	            // query returns or throws.
	            EntityManager em = PzEntityManagerFactory.getInstance().createEm();
	            try {
	                Query q = em.createQuery(query);
	                q.setParameter("tipFak", "FAKTURA");
	                q.setParameter("tipOtp", "OTPREMNICA");
	                q.setParameter("oznRj", a.getId().getOznRj());
	                q.setParameter("oznOgranak", a.getId().getOznOgranak());
	                q.setParameter("artikal", a.getId().getSfrProizvod());
	                List<Artikalfaktura> res = q.getResultList();
	                
	                return res;
	            } finally {
	                em.close();
	            }
	        }
	        
	        @Override
	        protected void done() {
	            // A worker replaced by a newer updateData call returns here without touching the
	            // table or the lock; the newest worker unlocks instead.
	            if (this != currentWorker) {
	                return;
	            }
	            try {
	                // Unlocking comes before get(), so the layer is released even when get()
	                // rethrows a query failure, which the handler then reports against this panel.
	                layerUI.setLocked(false);
	                table.setData(get(), Artikalfaktura.class);
	                table.packAll();
	            } catch (Exception e) {
	                PzMysqlExceptionHandler.handle(BrowserAlociranoPanel.this, e);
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
		return "Informacije o alociranim količinama";
	}

	@Override
	public boolean isCloseable() {
		return true;
	}
	
	@Override
	public PzToolBarIcon getSwitchIcon() {
		PzToolBarIcon icnZamena = new PzToolBarIcon();
		icnZamena.setText("Info o|alokacijama|(ALT+F3)");
		icnZamena.addActionListener(createSwitchActionListener());
		icnZamena.setActionCommand("alocirano");
		icnZamena.setShortcut("alt+f3");
		
		icnZamena.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_alocirano.png")));
		
		return icnZamena;
	}
}
