/*
 * Lets the user pick how each of four article search fields is matched, and stores those picks as
 * named application parameters. The constructor builds the form first and only then calls
 * postInit. postInit reads each parameter, falling back to a default when it is unset, and selects
 * the combo box choice whose value equals it. Pressing the confirm button runs actionPerformed,
 * which writes the value of each current choice back under the same keys and closes the dialog.
 * The choice values are the strings that get persisted, so the values added in initGUI and the
 * defaults used in postInit must stay in step.
 */
package rs.evvinor.sifarnici.gui.artikli;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jdesktop.application.Application;

import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzChoice;
import rs.evvinor.swing.PzComboBox;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

public class PodesavanjePretrage extends PzDialog {

    /**
     * Parameter keys shared by postInit, which reads them, and actionPerformed, which writes them;
     * renaming one detaches the dialog from values already saved under the old key.
     */
    private static final String PRET_SIFRA = "PRETRAGA_PO_SIFRI";
    private static final String PRET_SIFRA_PRO = "PRETRAGA_PO_SIFRI_PRO";
    private static final String PRET_NAZIV = "PRETRAGA_PO_NAZIVU";
    private static final String PRET_KAT_BROJ = "PRETRAGA_PO_KAT_BROJU";
    private PzComboBox cbSifraPro;
    private JLabel lblSifraPro;
    private PzButton btnOk;
    private PzComboBox cbKatBroj;
    private PzComboBox cbNaziv;
    private PzComboBox cbSifra;
    private JLabel lblKatBroj;
    private JLabel lblNaziv;
    private JLabel lblSifra;
    private PzPanel mainPanel;
    private PzPanel pnlField;
    private PzPanelHeader header;

    /**
     * Order matters: postInit selects items in the combo boxes, so initGUI must already have
     * created them and filled in their choices.
     */
    public PodesavanjePretrage(PzDialog dialog) {
        super(dialog);
        initGUI();
        postInit();
    }

    private void initGUI() {
        try {
            BorderLayout bLayout = new BorderLayout();
            this.setLayout(bLayout);
            mainPanel = new PzPanel();
            mainPanel.setPaintGradient(true);
            GridBagLayout mainPanelLayout = new GridBagLayout();
            getContentPane().add(mainPanel, BorderLayout.CENTER);
            // Four-by-four grid: the header fills row 0 across all columns and pnlField spans rows
            // 1 to 3; row 0 has zero weight, so extra height goes to the field rows.
            mainPanelLayout.rowWeights = new double[]{0.0, 0.1, 0.1, 0.1};
            mainPanelLayout.rowHeights = new int[]{7, 7, 7, 7};
            mainPanelLayout.columnWeights = new double[]{0.1, 0.1, 0.1, 0.1};
            mainPanelLayout.columnWidths = new int[]{7, 7, 7, 7};
            mainPanel.setLayout(mainPanelLayout);
            {
                pnlField = new PzPanel();
                GridBagLayout scpLayout = new GridBagLayout();
                mainPanel.add(pnlField, new GridBagConstraints(0, 1, 4, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                // Rows 0 to 3 hold the label and combo pairs and row 4 holds the button; only the
                // last row has weight, so spare height gathers below the fields, and column 0
                // keeps a 128-pixel minimum width for the labels.
                scpLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.1};
                scpLayout.rowHeights = new int[]{7, 20, 7, 20, 7};
                scpLayout.columnWeights = new double[]{0.0, 0.1, 0.1};
                scpLayout.columnWidths = new int[]{128, 7, 7};
                pnlField.setLayout(scpLayout);
                {
                    lblSifra = new JLabel();
                    pnlField.add(lblSifra, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
                    lblSifra.setText("Šifra");
                }
                {
                    lblNaziv = new JLabel();
                    pnlField.add(lblNaziv, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 30, 0, 0), 0, 0));
                    lblNaziv.setText("Naziv");
                }
                {
                    lblKatBroj = new JLabel();
                    pnlField.add(lblKatBroj, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
                    lblKatBroj.setText("Kataloški broj");
                }
                {
                    cbSifra = new PzComboBox();
                    pnlField.add(cbSifra, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
                    // Each choice pairs a shown caption with the value that is stored; the first
                    // item added becomes the initial selection and stays selected whenever no
                    // saved value matches.
                    cbSifra.addItem(new PzChoice("Po početku", "po_pocetku"));
                    cbSifra.addItem(new PzChoice("Po celoj šifri", "po_celoj_sifri"));
                }
                {
                    cbNaziv = new PzComboBox();
                    pnlField.add(cbNaziv, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
                    cbNaziv.addItem(new PzChoice("Po početku", "po_pocetku"));
                    cbNaziv.addItem(new PzChoice("Po delu reči", "po_delu_reci"));
                }
                {
                    cbKatBroj = new PzComboBox();
                    pnlField.add(cbKatBroj, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 2, 0), 0, 0));
                    cbKatBroj.addItem(new PzChoice("Po početku", "po_pocetku"));
                    cbKatBroj.addItem(new PzChoice("Po celoj šifri", "po_celoj_sifri"));
                }
                {
                    btnOk = new PzButton();
                    pnlField.add(btnOk, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
                    btnOk.setText("Potvrdi");
                    btnOk.setBounds(195, 12, 125, 28);
                    btnOk.setFont(new java.awt.Font("Tahoma", 1, 12));
                    btnOk.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
                    btnOk.setPreferredSize(new Dimension(130, 35));
                    // The listener is the dialog itself, and actionPerformed does not test this
                    // command, so any action that reaches it saves.
                    btnOk.setActionCommand("potvrdi");
                    btnOk.addActionListener(this);
                }
                {
                    lblSifraPro = new JLabel();
                    pnlField.add(lblSifraPro, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 30, 0, 0), 0, 0));
                    // No text is set here; the component name is what the resource map injection
                    // at the end of initGUI uses to find properties for this label.
                    lblSifraPro.setName("lblSifraPro");
                }
                {
                    cbSifraPro = new PzComboBox();
                    pnlField.add(cbSifraPro, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
                    cbSifraPro.addItem(new PzChoice("Po početku", "po_pocetku"));
                    cbSifraPro.addItem(new PzChoice("Po celoj šifri", "po_celoj_sifri"));
                }
            }
            {
                header = new PzPanelHeader();
                header.setTitle("Definisanje pretrage artikala");
                header.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/gear.png")));
                mainPanel.add(header, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            }
            this.pack();
            // The fixed size set after pack replaces the packed size, and with resizing off the
            // layout always works within 366 by 237.
            this.setSize(366, 237);
            this.setResizable(false);
            this.setRestorable(false);
            // Injection runs last, after every component is created and named, so resource values
            // can fill in named components such as lblSifraPro.
            org.jdesktop.application.Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane());
        } catch (Exception e) {
            // Layout failures go to the handler instead of being thrown, so the constructor still
            // goes on to postInit.
            PzMysqlExceptionHandler.handle(e);
        }
    }

    private void postInit() {
        // Example: with nothing stored, the default "po_celoj_sifri" is returned and the second
        // choice, "Po celoj šifri", is selected; a stored "po_pocetku" selects the first choice
        // instead.
        String parSifra = PzParameter.getParameterValue(PRET_SIFRA, "po_celoj_sifri");

        // The loop does not stop at a match; choice values within a box are distinct, so at most
        // one item gets selected.
        for (int i = 0; i < cbSifra.getItemCount(); i++) {
            PzChoice choice = (PzChoice) cbSifra.getItemAt(i);
            if (choice.getValue().equals(parSifra)) {
                cbSifra.setSelectedItem(choice);
            }
        }

        // Name search defaults to partial matching, unlike the three code-like fields, which
        // default to whole-value matching.
        String parNaziv = PzParameter.getParameterValue(PRET_NAZIV, "po_delu_reci");

        for (int i = 0; i < cbNaziv.getItemCount(); i++) {
            PzChoice choice = (PzChoice) cbNaziv.getItemAt(i);
            if (choice.getValue().equals(parNaziv)) {
                cbNaziv.setSelectedItem(choice);
            }
        }

        String parKatBroj = PzParameter.getParameterValue(PRET_KAT_BROJ, "po_celoj_sifri");

        for (int i = 0; i < cbKatBroj.getItemCount(); i++) {
            PzChoice choice = (PzChoice) cbKatBroj.getItemAt(i);
            if (choice.getValue().equals(parKatBroj)) {
                cbKatBroj.setSelectedItem(choice);
            }
        }

        String parSifraPro = PzParameter.getParameterValue(PRET_SIFRA_PRO, "po_celoj_sifri");

        for (int i = 0; i < cbKatBroj.getItemCount(); i++) {
            PzChoice choice = (PzChoice) cbSifraPro.getItemAt(i);
            if (choice.getValue().equals(parSifraPro)) {
                cbSifraPro.setSelectedItem(choice);
            }
        }


    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The entity manager is closed in the finally block whether saving succeeds or fails.
        EntityManager em = PzEntityManagerFactory.getInstance().createEm();
        try {
            // Keys are saved one at a time: if a later write throws, the earlier keys keep their
            // new values, the handler reports the error, and the dialog stays open because dispose
            // is skipped.
            PzParameter.setParameter(PRET_SIFRA, cbSifra.getSelectedChoice().getValue().toString());
            PzParameter.setParameter(PRET_NAZIV, cbNaziv.getSelectedChoice().getValue().toString());
            PzParameter.setParameter(PRET_KAT_BROJ, cbKatBroj.getSelectedChoice().getValue().toString());
            PzParameter.setParameter(PRET_SIFRA_PRO, cbSifraPro.getSelectedChoice().getValue().toString());
            dispose();
        } catch (Exception e1) {
            PzMysqlExceptionHandler.handle(this, e1);
        } finally {
            em.close();
        }
    }
}
