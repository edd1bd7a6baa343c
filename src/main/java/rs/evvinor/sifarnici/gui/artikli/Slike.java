/*
 * Shows the pictures linked to one article in a table and lets the user link a new picture file or
 * remove the selected one. The article comes from the session parameter "artikal", read while
 * getJPanel1 builds the table, and the table is created from that article's picture list. After
 * each change actionPerformed saves the whole article through PzEntityManager.update. Only the
 * chosen file's lower-cased name is kept, and a picture with that name is reused when one already
 * exists.
 */
package rs.evvinor.sifarnici.gui.artikli;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.eclipse.persistence.indirection.IndirectList;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Slika;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzButtonPanel;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzFileUtility;
import rs.evvinor.swing.util.PzSwingUtility;

public class Slike extends PzDialog {

    private JToolBar jToolBar1;
    private JScrollPane jScrollPane;
    private PzTable pzTable1;
    private PzButtonPanel pzButtonPanel1;
    private JPanel tblPanel;
    private PzButton btnNazad;
    private PzToolBarIcon icoObrisi;
    private PzToolBarIcon icoDodavanje;
    /**
     * Article whose pictures are shown; set in getJPanel1 and saved after each add or delete.
     */
    private Artikal artikal;
    /**
     * Picture entity most recently found or created by the add command.
     */
    private Slika entitetSlika;

    /**
     * Opens the dialog on the event thread under a new frame; it still needs an article in the
     * session to build its table.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                JFrame frame = new JFrame();
                Slike inst = new Slike(frame);
                inst.setVisible(true);
            }
        });
    }

    public Slike(JFrame frame) {
        super(frame);
        initGUI();
    }

    public Slike(PzDialog dialog) {
        super(dialog);
        initGUI();
    }

    private void initGUI() {
        try {
            BorderLayout thisLayout = new BorderLayout();
            getContentPane().setLayout(thisLayout);
            getContentPane().add(getJPanel1(), BorderLayout.CENTER);
            this.setTitle("Slike artikla");
            setPreferredSize(new Dimension(359, 469));
            {
                pzButtonPanel1 = new PzButtonPanel();
                getContentPane().add(pzButtonPanel1, BorderLayout.SOUTH);
                pzButtonPanel1.setBounds(194, 380, 10, 10);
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
                jToolBar1 = new JToolBar();
                getContentPane().add(jToolBar1, BorderLayout.NORTH);
                jToolBar1.setPreferredSize(new Dimension(351, 47));
                // getJPanel1 builds its panel only on the first call, so this returns the panel
                // added earlier, and adding it again just re-places the same component in the
                // centre.
                getContentPane().add(getJPanel1(), BorderLayout.CENTER);
                {
                    icoDodavanje = new PzToolBarIcon();
                    jToolBar1.add(icoDodavanje);
                    icoDodavanje.setText("Dodaj|(INS)");
                    icoDodavanje.addActionListener(this);
                    icoDodavanje.setActionCommand("Dodaj");
                    icoDodavanje.setShortcut("INSERT");
                }
                {
                    icoObrisi = new PzToolBarIcon();
                    jToolBar1.add(icoObrisi);
                    icoObrisi.setText("Obrisi|(DEL)");
                    icoObrisi.addActionListener(this);
                    icoObrisi.setActionCommand("obrisi");
                    icoObrisi.setShortcut("DELETE");
                }
            }
            pack();
            this.setSize(359, 469);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The back button and both toolbar icons send their events here; commands are compared
        // ignoring case, so "Dodaj" matches "dodaj".
        PzButton button = (PzButton) e.getSource();
        String actionCommand = button.getActionCommand();
        try {
            if (actionCommand.equalsIgnoreCase("nazad")) {
                dispose();
            } else if (actionCommand.equalsIgnoreCase("obrisi")) {
                // The selected row is removed through the table, which was built from the
                // article's picture list, and the article is then saved.
                pzTable1.removeSelectedEntity(true, false);
                PzEntityManager.update(artikal);
            } else if (actionCommand.equalsIgnoreCase("dodaj")) {
                File slika = PzFileUtility.selectFile(new String[]{"jpg"},
                        "Izaberite sliku", this,
                        JFileChooser.FILES_ONLY);
                // With no file chosen (null), the command ends with nothing changed.
                if (slika == null) {
                    return;
                }

                // Proverimo da li vec postoji slika za ovaj artikal.
                if (artikal.getSlikas() != null) {
                    for (int i = 0; i < artikal.getSlikas().size(); i++) {
                        // Stored names are lower-cased, so comparing while ignoring case lets
                        // "Foto.JPG" match a stored "foto.jpg".
                        if (artikal.getSlikas().get(i).getFileName().equalsIgnoreCase(slika.getName())) {
                            PzSwingUtility.showErrorMessage(this, "Slika već postoji.");
                            return;
                        }
                    }
                }

                // Imamo novu sliku za ovaj artikal.
                entitetSlika = (Slika) PzEntityManager.find(Slika.class, slika.getName().toLowerCase());
                // Ako slika vec ne postoji u bazi
                if (entitetSlika == null) {
                    entitetSlika = new Slika();
                    entitetSlika.setFileName(slika.getName().toLowerCase());
                    // A newly created picture starts with an empty article list.
                    entitetSlika.setArtikals(new IndirectList());
                }

                artikal.getSlikas().add(entitetSlika);

                PzEntityManager.update(artikal);
            }
        } catch (Exception e1) {
            PzMysqlExceptionHandler.handle(this, e1);
        }
    }

    /**
     * Returns a dialog made by the empty constructor, which builds no components and reads no
     * article.
     */
    public static Object getGUIBuilderInstance() {
        return new Slike(Boolean.FALSE);
    }

    public Slike(Boolean initGUI) {
    }

    /**
     * Built lazily: the session must already hold the article under "artikal", since the table is
     * created from its picture list.
     */
    public JPanel getJPanel1() {
        if (tblPanel == null) {
            tblPanel = new JPanel();
            AnchorLayout tblPanelLayout = new AnchorLayout();
            tblPanel.setLayout(tblPanelLayout);
            {
                jScrollPane = new JScrollPane();
                tblPanel.add(jScrollPane, new AnchorConstraint(12, 12, 0, 12, 2, 2, 2, 2));
                jScrollPane.setPreferredSize(new Dimension(327, 337));
                artikal = (Artikal) getSession().getParameter("artikal");
                if (artikal != null) {
                    pzTable1 = new PzTable(artikal.getSlikas(), Slika.class);
                }
                jScrollPane.setViewportView(pzTable1);
                pzTable1.setFont(new java.awt.Font("Dialog", 0, 16));
            }
        }
        return tblPanel;
    }

    /**
     * Returns the panel without building it, so it stays null until getJPanel1 has run.
     */
    public JPanel returnPanel() {
        return tblPanel;
    }
}
