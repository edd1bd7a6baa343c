/*
 * Shows the replacement articles linked to one article and lets the user remove or add such links.
 * The constructor merges both link collections of the passed article into one list, and initGUI
 * shows that list in a table. If the calling table's selection is a Stanjeartikal, the list is
 * view-only and the add and delete icons are disabled. Deleting unlinks the two articles on both
 * sides inside one transaction. Adding hands this table and the calling table to ZameneDodavanje,
 * which saves the new link and inserts the row here.
 */
package rs.evvinor.sifarnici.gui.artikli;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzManageableTable;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBar;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzSwingUtility;

public class Zamene extends PzDialog {
    private PzToolBar jToolBar1;
    private PzButtonPanel pzButtonPanel1;
    private PzToolBarIcon icoObrisi;
    private PzButton btnNazad;
    private PzToolBarIcon icoDodaj;
    private PzTable tblTableZamena;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    
    /**
     * Merged replacement list built by the four-argument constructor; the table in initGUI reads
     * it, so it must be filled before initGUI runs.
     */
    private Vector<Artikal> vZamena;
    
    /** Main method to display this JDialog */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame();
                Zamene inst = new Zamene(frame);
                inst.setVisible(true);
            }
        });
    }
    
    public Zamene(JFrame frame) {
        super(frame);
        initGUI();
    }
    
    /**
     * data1 is the calling table, whose selection initGUI and the delete action read again; data2
     * must be the Artikal whose replacements are listed. The izmena flag is not read here.
     */
    public Zamene(PzDialog dialog, boolean izmena, Object data1, Object data2) {
        super(dialog);
        this.setData1(data1);
        
        vZamena = new Vector<Artikal>();
        
        // The replacement link is stored from either side, so both collections are merged. An
        // article found in both is listed only once.
        vZamena.addAll(((Artikal) data2).getArtikals());
        for (Artikal a : ((Artikal) data2).getZamenas()) {
            if (!vZamena.contains(a)) {
                vZamena.add(a);
            }
        }
        
        // The merged list is also kept as data2, next to the calling table in data1.
        this.setData2(vZamena);
        
        initGUI();
    }
    
    /**
     * Builds a toolbar at the top, a Nazad button panel at the bottom and a scrollable table in
     * between; the table is created only when the calling selection resolves to an Artikal. Any
     * exception is only printed, so the dialog can still open without a table.
     */
    private void initGUI() {
        try {
            setTitle("Zamene artikla");
            {
                AnchorLayout thisLayout = new AnchorLayout();
                getContentPane().setLayout(thisLayout);
                {
                    jToolBar1 = new PzToolBar();
                    getContentPane().add(jToolBar1, new AnchorConstraint(0, 1001, 239, 0, 2, 1, 0, 2));
                    jToolBar1.setPreferredSize(new java.awt.Dimension(469, 92));
                    {
                        icoDodaj = new PzToolBarIcon();
                        jToolBar1.add(icoDodaj);
                        icoDodaj.setText("Dodaj zamenu|(INS)");
                        icoDodaj.addActionListener(this);
                        icoDodaj.setActionCommand("Dodavanje");
                        icoDodaj.setShortcut("Insert");
                        icoDodaj.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/replace_add.png")));
                    }
                    {
                        icoObrisi = new PzToolBarIcon();
                        jToolBar1.add(icoObrisi);
                        icoObrisi.setText("Obriši zamenu|(DEL)");
                        icoObrisi.addActionListener(this);
                        icoObrisi.setActionCommand("Obrisi");
                        icoObrisi.setShortcut("DELETE");
                        icoObrisi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/replace_delete.png")));
                    }
                }
                {
                    pzButtonPanel1 = new PzButtonPanel();
                    getContentPane().add(pzButtonPanel1, new AnchorConstraint(863, 1001, 1001, 0, 0, 1, 1, 2));
                    pzButtonPanel1.setPreferredSize(new java.awt.Dimension(469, 53));
                    {
                        btnNazad = new PzButton();
                        pzButtonPanel1.add(btnNazad);
                        btnNazad.setText("Nazad");
                        btnNazad.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/x.png")));
                        btnNazad.addActionListener(this);
                        btnNazad.setActionCommand("Nazad");
                        btnNazad.setPreferredSize(new java.awt.Dimension(111, 34));
                    }
                }
                {
                    jPanel1 = new JPanel();
                    AnchorLayout jPanel1Layout = new AnchorLayout();
                    jPanel1.setLayout(jPanel1Layout);
                    getContentPane().add(jPanel1, new AnchorConstraint(92, 1001, 848, 0, 2, 1, 1, 2));
                    jPanel1.setPreferredSize(new java.awt.Dimension(469, 235));
                    {
                        jScrollPane1 = new JScrollPane();
                        jPanel1.add(jScrollPane1, new AnchorConstraint(0, 12, 0, 12, 2, 2, 2, 2));
                        jScrollPane1.setPreferredSize(new java.awt.Dimension(1079, 386));
                        // U ZAVISNOSTI DA LI SE ZAMENA VRŠI NAD STANJEM ARTIKLA ILI DIREKTNO NAD ARTIKLIMA
                        if (((PzManageableTable) this.getData1()).getSelectedEntity() instanceof Stanjeartikal) {
                            // A stock row has no direct Artikal reference, so the article is
                            // loaded by the product code held in the row's composite id; if no
                            // article has that code, no table is built.
                            Artikal artikal = (Artikal) PzEntityManager.find(Artikal.class, ((Stanjeartikal) ((PzManageableTable) this.getData1()).getSelectedEntity()).getId().getSfrProizvod());
                            {
                                if (artikal != null) {
                                    //ovde prosledjujem vrednosti od odabranog entiteta a to je vektor zamena
                                    tblTableZamena = new PzTable(vZamena, Artikal.class);
                                    // nad stanjem artikla zamene se samo pregledaju
                                    icoDodaj.setEnabled(false);
                                    icoObrisi.setEnabled(false);
                                    jScrollPane1.setViewportView(tblTableZamena);
                                }
                            }
                        } else {
                            // In the else branch the calling table's selected entity is used
                            // directly as the Artikal; with nothing selected it is null and no
                            // table is created.
                            Artikal artikal = (Artikal) ((PzTable) this.getData1()).getSelectedEntity();
                            if (artikal != null) {
                                //ovde prosledjujem vrednosti od odabranog entiteta a to je vektor zamena
                                tblTableZamena = new PzTable(vZamena, Artikal.class);
                                jScrollPane1.setViewportView(tblTableZamena);
                            }
                        }
                        jScrollPane1.setViewportView(tblTableZamena);
                    }
                }
            }
            pack();
            // The fixed size set after pack() replaces the packed size.
            this.setSize(485, 424);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // One EntityManager serves the whole event and is closed in the finally block on every
        // path, including the early returns for Nazad and for an empty selection.
        EntityManager em = PzEntityManager.getEm();
        try {
            Object data1 = null;
            Object data2 = null;
            boolean izmena = false;
            
            // Every action is dispatched on the command string, compared without regard to case,
            // of the component that fired the event.
            PzButton button = (PzButton) e.getSource();
            String actionCommand = button.getActionCommand();
            
            if (actionCommand.equalsIgnoreCase("Nazad")) {
                dispose();
                return;
            }
            if (actionCommand.equalsIgnoreCase("Obrisi")) {
                // With no row selected, Obrisi does nothing and no confirmation is shown.
                if (tblTableZamena.getSelectedEntity() == null) {
                    return;
                }
                if (PzSwingUtility.daNeDijalog(this, "Da li ste sigurni da želite da obrišete izabrani zapis?", "Brisanje", null, true) != JOptionPane.YES_OPTION) {
                    return;
                }
                // ponistavanje veze sa obe strane
                em.getTransaction().begin();
                // da bih ponistio vezu sa oba artikla pre update-a prvo izvlacim pozivajucu selekciju u tabeli
                Artikal artikal = (Artikal) ((PzTable) this.getData1()).getSelectedEntity();
                Artikal zamena = (Artikal) tblTableZamena.getSelectedEntity();
                // A link may be stored in either collection of either article, so all four are
                // cleared. Each flag records whether that removal really happened, so a failed
                // save can put back only what was removed.
                boolean r1 = zamena.getArtikals().remove(artikal);
                boolean r2 = zamena.getZamenas().remove(artikal);
                
                boolean r3 = artikal.getZamenas().remove(zamena);
                boolean r4 = artikal.getArtikals().remove(zamena);
                
                try {
                    // Both sides are saved in the same transaction, so a failure in either one
                    // leaves nothing committed.
                    PzEntityManager.update(zamena, em);
                    PzEntityManager.update(artikal, em);
                    em.getTransaction().commit();
                } catch (Exception ex) {
                    // Restores the in-memory collections to how they were before the delete. For
                    // example, if the link was held only in artikal.getZamenas(), only r3 is true
                    // and only that collection gets zamena back.
                    if (r1) zamena.getArtikals().add(artikal);
                    if (r2) zamena.getZamenas().add(artikal);
                    if (r3) artikal.getZamenas().add(zamena);
                    if (r4) artikal.getArtikals().add(zamena);
                    // Rethrowing sends the error to the outer catch, which rolls back the open
                    // transaction and reports it.
                    throw ex;
                }
                // The row leaves the table only after the changes are committed.
                tblTableZamena.removeSelectedEntity(false,false);
                return;
            }
            //implementacija u drugoj klasi... ona dodaje zamenu i apdejtuje bazu
            //data1 = tabela zamena, data2 = pozivajuca tabela sa odabranim artiklom
            data1 = tblTableZamena;
            
            data2 = (PzTable) this.getData1();
            // izmena is still false here, so the dialog opens to add a replacement, not to edit
            // one.
            this.showDialog(ZameneDodavanje.class, izmena, data1, data2);
        } catch (Exception e1) {
            // The transaction is rolled back only if it is still open. A failure before begin(),
            // for example in showDialog, leaves nothing to roll back.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            PzMysqlExceptionHandler.handle(this, e1);
        } finally {
            em.close();
        }
    }
    
    public static Object getGUIBuilderInstance() {
        // Returns an instance built by the Boolean constructor, which calls super() only and never
        // runs initGUI, so it has no components.
        return new Zamene(false);
    }
    
    public Zamene(Boolean initGUI) {
        super();
    }
    
}
