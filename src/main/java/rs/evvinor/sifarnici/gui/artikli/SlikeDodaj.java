/*
 * Asks for a picture name and links a picture of that name to the article handed in by the opener.
 * onInsert gives the OK button the command "insert". actionPerformed then finds the picture by its
 * lower-cased name or creates it, links picture and article on both sides unless they are already
 * linked, passes the article to the owning table's insert, and closes. The back button closes
 * without changes. The edit-mode hooks and setEntity are empty, so nothing is done beyond this
 * insert path.
 */
package rs.evvinor.sifarnici.gui.artikli;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.eclipse.persistence.indirection.IndirectList;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Slika;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzTextField;

public class SlikeDodaj extends PzDialogInsert {

    private PzButtonPanel pzButtonPanel1;
    private PzPanelHeader pzPanelHeader1;
    private PzTextField txtNoviNaziv;
    private JLabel jLabel2;
    private PzPanel pzPanel1;
    private PzButton btnNazad;
    private PzButton btnOK;
    /**
     * Article being linked, taken from the opener's data; it is assigned only after the superclass
     * constructor returns, so code run by that constructor sees it as null.
     */
    private Artikal artikal;

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                JFrame frame = new JFrame();
                SlikeDodaj inst = new SlikeDodaj(frame);
                inst.setVisible(true);
            }
        });
    }

    /**
     * Builds the form directly, without a table or an article.
     */
    public SlikeDodaj(JFrame frame) {
        super(frame);
        initGUI();
    }

    /**
     * The table argument is cast to PzTable and the data to Artikal, so arguments of other types
     * fail here with ClassCastException.
     */
    public SlikeDodaj(PzDialog dialog, boolean izmena, Object tabela, Object artikalData) {
        super(dialog, izmena, (PzTable) tabela, artikalData);
        this.artikal = (Artikal) artikalData;
    }

    @Override
    protected void initGUI() {
        try {

            this.setTitle("Dodavanje slike");
            {
                pzButtonPanel1 = new PzButtonPanel();
                getContentPane().add(pzButtonPanel1, BorderLayout.SOUTH);
                pzButtonPanel1.setPreferredSize(new Dimension(446, 47));
                {
                    btnOK = new PzButton();
                    pzButtonPanel1.add(btnOK);
                    // No action command is set here, so until onInsert sets "insert", Swing
                    // reports the button text "OK" as its command, which matches neither branch of
                    // actionPerformed.
                    btnOK.addActionListener(this);
                    btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
                    btnOK.setText("OK");
                }
                {
                    btnNazad = new PzButton();
                    pzButtonPanel1.add(btnNazad);
                    btnNazad.addActionListener(this);
                    btnNazad.setActionCommand("nazad");
                    btnNazad.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/x.png")));
                    btnNazad.setText("Nazad");
                }
            }
            {
                pzPanel1 = new PzPanel();
                GridBagLayout pzPanel1Layout = new GridBagLayout();
                getContentPane().add(pzPanel1, BorderLayout.CENTER);
                pzPanel1Layout.rowWeights = new double[]{0.1};
                pzPanel1Layout.rowHeights = new int[]{7};
                pzPanel1Layout.columnWeights = new double[]{0.1, 0.7};
                pzPanel1Layout.columnWidths = new int[]{7, 7};
                pzPanel1.setLayout(pzPanel1Layout);
                pzPanel1.setPreferredSize(new Dimension(449, 61));
                {
                    jLabel2 = new JLabel();
                    pzPanel1.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
                    jLabel2.setText("Naziv slike:");
                }
                {
                    txtNoviNaziv = new PzTextField();
                    pzPanel1.add(txtNoviNaziv, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 10), 0, 0));
                    txtNoviNaziv.setPreferredSize(new Dimension(6, 25));
                }
            }
            {
                pzPanelHeader1 = new PzPanelHeader();
                getContentPane().add(pzPanelHeader1, BorderLayout.NORTH);
                pzPanelHeader1.setTitle("Dodavanje slike");
                pzPanelHeader1.setPreferredSize(new Dimension(449, 72));
            }
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            String actionCommand = e.getActionCommand();
            // The lookup runs for every command, including "nazad". Picture names are kept in
            // lower case, as Slike stores them, so the typed name is lowered first.
            Slika slika = (Slika) PzEntityManager.find(Slika.class, txtNoviNaziv.getVal().toLowerCase());
            if (actionCommand.equalsIgnoreCase("nazad")) {
                dispose();
            } else if (actionCommand.equalsIgnoreCase("insert")) {
                // Ako ne postoji slika dodaj je u bazu
                if (slika == null) {
                    slika = new Slika();
                    slika.setFileName(txtNoviNaziv.getVal().toLowerCase());
                    slika.setArtikals(new IndirectList());
                }
                // Dodaj vezu 
                if (!slika.getArtikals().contains(this.artikal)) {
                    slika.getArtikals().add(this.artikal);
                    this.artikal.getSlikas().add(slika);
                }
                // The article, not the picture, is handed to the table that opened this dialog,
                // and the dialog closes only if that call returns without throwing.
                this.getTable().insert(this.artikal, true);
                dispose();
            }

        } catch (Exception e1) {
            PzMysqlExceptionHandler.handle(this, e1);
        }
    }

    @Override
    protected void onInsert() {
        // Sets the command that actionPerformed tests for on OK.
        btnOK.setActionCommand("insert");
    }

    @Override
    protected void onUpdate() {
    }

    @Override
    public void setEntity(PzEntity entity, Component component) {
    }

    @Override
    protected void setHeaderOnInsert() {
    }

    @Override
    protected void setHeaderOnUpdate() {
    }

    /**
     * Returns a dialog from the empty constructor, with no components, table or article.
     */
    public static Object getGUIBuilderInstance() {
        return new SlikeDodaj(Boolean.FALSE);
    }

    public SlikeDodaj(Boolean initGUI) {
    }
}
