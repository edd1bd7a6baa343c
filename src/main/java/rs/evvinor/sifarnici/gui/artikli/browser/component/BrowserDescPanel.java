/*
 * Shows the selected article's opis text in a read-only editor pane, filled from either an Artikal
 * or a Stanjeartikal, and offers an ALT+F4 toolbar switch that toggles its dockable.
 */
package rs.evvinor.sifarnici.gui.artikli.browser.component;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.swing.PzToolBarIcon;

public class BrowserDescPanel extends BrowserComponent {
    
    private static final long serialVersionUID = 1336161878742980717L;
    
    public static final String ID = "DESC_PANEL";
    
    private JScrollPane scp;
    private JEditorPane txtDesc;
    
    public BrowserDescPanel() {
        initGUI();
        
        // Same placement values (0, 2, 1, 1) as BrowserAlociranoPanel.
        setComponentLocation(new Location(0, 2, 1, 1));
    }
    
    private void initGUI() {
        setLayout(new BorderLayout(0, 0));
        
        scp = new JScrollPane();
        add(scp, BorderLayout.CENTER);
        
        // Not editable, so the text only changes through updateData.
        txtDesc = new JEditorPane();
        txtDesc.setEditable(false);
        scp.setViewportView(txtDesc);
    }
    
    @Override
    public void updateData(Artikal a, Object parentComponent) {
        // A null article keeps the previous text rather than clearing it.
        if (a == null) {
            return;
        }
        
        // setText replaces the whole content of the pane.
        txtDesc.setText(a.getOpis());
    }
    
    @Override
    public void updateData(Stanjeartikal a, Object parentComponent) {
        if (a == null) {
            return;
        }
        
        // Same as the Artikal overload, reading opis from the Stanjeartikal.
        txtDesc.setText(a.getOpis());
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
        return "Opis";
    }
    
    @Override
    public boolean isCloseable() {
        return true;
    }
    
    @Override
    public PzToolBarIcon getSwitchIcon() {
        // The action command opis and the alt+f4 shortcut set this switch apart from the alocirano
        // one on alt+f3.
        PzToolBarIcon icnOpis = new PzToolBarIcon();
        icnOpis.setText("Opis|artikla|(ALT+F4)");
        icnOpis.addActionListener(createSwitchActionListener());
        icnOpis.setActionCommand("opis");
        icnOpis.setShortcut("alt+f4");
        
        icnOpis.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/product_text.png")));
        
        return icnOpis;
    }
}
