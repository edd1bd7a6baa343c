/*
 * Lets the user enter an article code, with a lookup dialog behind the field, and links that
 * article as a replacement of the article selected in the calling table. On Dodaj the code is
 * looked up and the article is added to the selected article's getZamenas() collection, and the
 * change is saved. If saving fails, the added article is removed from the collection again. After
 * a successful save the article is inserted into the table that Zamene passed in, and the dialog
 * closes.
 */
package rs.evvinor.sifarnici.gui.artikli;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.sifarnici.gui.PzDialogArtikliExtended;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzField;
import rs.evvinor.swing.fields.PzTextField;

public class ZameneDodavanje extends PzDialogInsert {
    private PzPanel pzPanel1;
    private PzButtonPanel pzButtonPanel1;
    private PzTextField txtNazivArtikla;
    private PzTextField txtSifraArt;
    private JLabel jLabel1;
    private PzButton btnNazad;
    private PzButton btnDodaj;
    private PzPanelHeader pzPanelHeader1;
    
    /**
     * Article that receives the new replacement; taken from the calling table's selection in the
     * four-argument constructor.
     */
    private Artikal artikal;
    /**
     * Article found by the entered code on the last Dodaj; null when the field was empty or no
     * article had that code.
     */
    private Artikal entZamena;
    /**
     * The replacement table owned by Zamene; it is only updated in memory after the database save
     * succeeds.
     */
    private PzTable tblZamena;
    
    /**
     * Main method to display this JDialog
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame frame = new JFrame();
                ZameneDodavanje inst = new ZameneDodavanje(frame);
                inst.setVisible(true);
            }
        });
    }
    
    public ZameneDodavanje(JFrame frame) {
        super(frame);
        initGUI();
    }
    
    /**
     * data1 must be the replacement table shown by Zamene, and data2 the table whose selected row
     * is the Artikal to extend.
     */
    public ZameneDodavanje(PzDialog dialog, boolean izmena, Object data1, Object data2) {
        super(dialog, izmena, (PzTable) data1, data2);
        
        tblZamena = (PzTable) data1;
        // artikal selektovan u pozivajucoj tabeli
        artikal = (Artikal) ((PzTable) data2).getSelectedEntity();
    }
    
    public ZameneDodavanje(PzDialog dialog) {
        super(dialog);
        initGUI();
    }
    
    protected void initGUI() {
        try {
            setResizable(false);
            setTitle("Dodavanje zamene");
            {
                pzPanel1 = new PzPanel();
                getContentPane().add(pzPanel1, BorderLayout.CENTER);
                pzPanel1.setLayout(null);
                pzPanel1.setPreferredSize(new java.awt.Dimension(492, 197));
                {
                    pzPanelHeader1 = new PzPanelHeader();
                    pzPanel1.add(pzPanelHeader1);
                    pzPanelHeader1.setTitle("Dodavanje zamene za artikal");
                    pzPanelHeader1.setPreferredSize(new java.awt.Dimension(365, 70));
                    pzPanelHeader1.setBounds(9, 5, 365, 70);
                    pzPanelHeader1.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_replace.png")));
                }
                {
                    pzButtonPanel1 = new PzButtonPanel();
                    pzPanel1.add(pzButtonPanel1);
                    pzButtonPanel1.setBounds(51, 151, 384, 46);
                    {
                        btnDodaj = new PzButton();
                        pzButtonPanel1.add(btnDodaj);
                        btnDodaj.setText("Dodaj");
                        btnDodaj.addActionListener(this);
                        btnDodaj.setActionCommand("Dodaj");
                        btnDodaj.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
                    }
                    {
                        btnNazad = new PzButton();
                        pzButtonPanel1.add(btnNazad);
                        btnNazad.setText("Nazad");
                        btnNazad.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/x.png")));
                        btnNazad.addActionListener(this);
                        btnNazad.setActionCommand("Nazad");
                    }
                }
                {
                    jLabel1 = new JLabel();
                    pzPanel1.add(jLabel1);
                    jLabel1.setText("Šifra artikla:");
                    jLabel1.setBounds(21, 87, 69, 16);
                }
                {
                    txtSifraArt = new PzTextField();
                    pzPanel1.add(txtSifraArt);
                    txtSifraArt.setBounds(90, 83, 78, 24);
                    
                    // Makes the code field a reference to Artikal with PzDialogArtikliExtended as
                    // its lookup dialog; the picked entity comes back through setEntity.
                    txtSifraArt.setFKField(Artikal.class, PzDialogArtikliExtended.class, true, null);
                }
                {
                    txtNazivArtikla = new PzTextField();
                    pzPanel1.add(txtNazivArtikla);
                    txtNazivArtikla.setBounds(180, 83, 192, 24);
                    txtNazivArtikla.setForeground(new java.awt.Color(0,0,255));
                    // The name field is display-only and is filled by setEntity, never typed by
                    // the user.
                    txtNazivArtikla.setEditable(false);
                    txtNazivArtikla.setFocusable(false);
                }
            }
            this.setPreferredSize(new java.awt.Dimension(496, 239));
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nazad closes the dialog; any other command (Dodaj) runs the add. Every failure is reported
     * through PzMysqlExceptionHandler, and the dialog then stays open.
     */
    public void actionPerformed(ActionEvent e) {
        try{
            PzButton button = (PzButton) e.getSource();
            String actionCommand = button.getActionCommand();
            
            if (actionCommand.equalsIgnoreCase("Nazad")) {
                dispose();
                return;
            }

            // An empty code skips the database lookup; an empty code and an unknown code both give
            // null. In either case the method returns silently and the dialog stays open.
            entZamena =  (Artikal)(txtSifraArt.getVal().equals("") ? null : PzEntityManager.find(Artikal.class,txtSifraArt.getVal()));
            if (entZamena == null) {
                return;
            }

            // Only one side of the link is written here. Zamene still lists it from either side,
            // because it merges getArtikals() and getZamenas() of the article.
            artikal.getZamenas().add(entZamena);
            
            try {
                PzEntityManager.update(artikal);
            } catch (Exception ex) {
                // Undoes the in-memory addition, so the article does not keep a link the database
                // rejected; the rethrow then reaches the error handler.
                artikal.getZamenas().remove(entZamena);
                throw ex;
            }
            
            //ovo sluzi za vizualizaciju, a update iznad za upis u bazu
            tblZamena.insert(entZamena, false);
            dispose();
        }catch(Exception e1){
            
            PzMysqlExceptionHandler.handle(this,e1);
        }
    }
    
    public static Object getGUIBuilderInstance() {
        return new ZameneDodavanje(false);
    }
    
    public ZameneDodavanje(Boolean initGUI) {
        super();
    }
    
    protected void onInsert() {
    }
    
    protected void onUpdate() {
    }
    
    /**
     * Called with the entity picked for a reference field. A null entity is ignored, and only the
     * code field is handled: it gets the article's code, and the name field gets its name.
     */
    public void setEntity(PzEntity entity, Component component){
        if(entity==null) return;
        PzField field =(PzField) component;
        if(component==txtSifraArt){
            txtSifraArt.setVal(((Artikal)entity).getSfrProizvod());
            txtNazivArtikla.setVal(((Artikal)entity).getNaziv());
        }
    }

    protected void setHeaderOnInsert() {
        
    }
    
    protected void setHeaderOnUpdate() {
        
    }
    
}
