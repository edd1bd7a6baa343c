/*
 * Dialog for entering a new currency or editing an existing one, working against a PzTable of
 * Valuta entities. initGUI lays out three fields (code, name, country), a state indicator beside
 * the code field, a header and a confirm button. The button's action command chooses between
 * insert and update, and onInsert and onUpdate switch it; onUpdate also copies the table's
 * selected entity into the fields. On confirm, actionPerformed writes the fields into an entity
 * inside one JPA transaction. Only after that commit succeeds does it tell the table to commit the
 * row change and close the dialog.
 */
package rs.evvinor.sifarnici.gui.kursnaLista.valuta;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Valuta;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;

public class DodavanjeValute extends PzDialogInsert {
    private static final long serialVersionUID = -3362895422040638148L;
    private PzPanel panel;
    private JLabel lblZemlja;
    private PzTextField txtNaziv;
    private PzTextField txtZemlja;
    private PzTextField txtValuta;
    private JLabel lblValuta;
    private PzButton btnOK;
    private JPanel pnlButtons;
    /**
     * Indicator placed to the right of the code field and bound to it at the end of initGUI
     * through setStateIndikator.
     */
    private PzFieldIndikator indKurs;
    private JLabel jLabel2;
    private PzPanelHeader header;

    /**
     * Main method to display this JDialog
     */
    public static void main(String[] args) {
        // Standalone launch on the event dispatch thread, with an empty JFrame as owner.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame();
                DodavanjeValute inst = new DodavanjeValute(frame);
                inst.setVisible(true);
            }
        });
    }

    public DodavanjeValute(JFrame frame) {
        super(frame);
        initGUI();
    }

    public DodavanjeValute(PzDialog dialog) {
        super(dialog);
        initGUI();
    }

    /**
     * The table argument is cast to PzTable, so any other object fails with a ClassCastException;
     * unlike the other two GUI constructors, this one does not call initGUI itself.
     */
    public DodavanjeValute(PzDialog dialog, boolean izmena, Object table,
            Object data) {
        super(dialog, izmena, (PzTable) table, data);
    }

    @SuppressWarnings("serial")
    @Override
    protected void initGUI() {
        try {
            setResizable(false);
            panel = new PzPanel();
            panel.setTransferFocusOnEnter(true);
            {
                GridBagLayout panelLayout = new GridBagLayout();
                getContentPane().add(panel, BorderLayout.CENTER);
                panel.setPreferredSize(new java.awt.Dimension(435, 92));
                // Only the third row (country) takes extra vertical space; rowHeights and
                // columnWidths are minimum sizes in pixels for the grid cells.
                panelLayout.rowWeights = new double[] {0.0, 0.0, 0.1 };
                panelLayout.columnWeights = new double[] { 0.0, 0.0, 0.0 };
                panelLayout.columnWidths = new int[] { 80, 62, 145 };
                panelLayout.rowHeights = new int[] { 7, 20, 20 };
                panel.setLayout(panelLayout);
                {
                    jLabel2 = new JLabel();
                    // Label for the name field, at column 0 of row 1.
                    panel.add(jLabel2
                            , new GridBagConstraints(
                                    0, 1, 1, 1
                                    , 0.0, 0.0,
                                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                                    new Insets(0, 0, 5, 5), 0, 0));
                    jLabel2.setText("Naziv valute");
                }
            }
            {
                header = new PzPanelHeader();
                header.setIcon(getHeaderIcon());
                header.setTitle(getHeaderTitle());
                getContentPane().add(header, BorderLayout.NORTH);
            }

            pnlButtons = new JPanel();
            getContentPane().add(pnlButtons, BorderLayout.SOUTH);
            pnlButtons.setPreferredSize(new java.awt.Dimension(435, 71));
            {
                btnOK = new PzButton();
                pnlButtons.add(btnOK);
                btnOK.setText("Potvrdi");
                btnOK.setBounds(48, 9, 133, 30);
                btnOK.setFont(new java.awt.Font("Tahoma", 1, 12));
                btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
                // Defaults to insert and is switched to update here when the dialog is already in
                // update mode; onInsert and onUpdate set the command again later.
                btnOK.setActionCommand("insert");
                btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
                if (isUpdate())
                    btnOK.setActionCommand("update");
                // The dialog itself handles the click, so the command string is what
                // actionPerformed branches on.
                btnOK.addActionListener(this);
            }
            {
                indKurs = new PzFieldIndikator();
                // Column 2 of row 0, to the right of the code field, which occupies column 1 only.
                panel.add(indKurs
                        , new GridBagConstraints(
                                2, 0, 1, 1
                                , 0.0, 0.0,
                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                new Insets(0, 5, 0, 0), 0, 0));
            }
            {
                lblValuta = new JLabel();
                lblValuta.setText("Oznaka valute");
                panel.add(lblValuta
                        , new GridBagConstraints(
                                0, 0, 1, 1
                                , 0.0, 0.0,
                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                new Insets(0, 0, 5, 5), 0, 0));
            }
            {
                txtValuta = new PzTextField();
                // The code field alone gets upper-casing, input verification and a three-character
                // limit; name and country use default settings.
                txtValuta.setToUpperCase(true);
                txtValuta.setVerifyInput(true);
                txtValuta.setMaxLength(3);
                panel.add(txtValuta
                        , new GridBagConstraints(
                                1, 0, 1, 1
                                , 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 5, 0), 0, 0));
            }
            {
                txtZemlja = new PzTextField();
                // gridwidth 2 lets the country field span columns 1 and 2, so it is wider than the
                // code field above it and lines up with the name field.
                panel.add(txtZemlja
                        , new GridBagConstraints(
                                1, 2, 2, 1
                                , 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 5, 0), 0, 0));
            }
            {
                txtNaziv = new PzTextField();
                panel.add(txtNaziv
                        , new GridBagConstraints(
                                1, 1, 2, 1
                                , 0.0, 0.0,
                                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 0, 0), 0, 0));
            }

            {
                lblZemlja = new JLabel("Zemlja");
                panel.add(lblZemlja
                        , new GridBagConstraints(
                                0, 2, 1, 1
                                , 0.0, 0.0,
                                GridBagConstraints.WEST, GridBagConstraints.NONE,
                                new Insets(0, 0, 5, 0), 0, 0));
            }

            // Runs only after both the field and the indicator exist, which is why it sits after
            // all the layout blocks.
            txtValuta.setStateIndikator(indKurs);

            // Explicit size overrides the preferred sizes of the centre and button panels set
            // above.
            setSize(445, 272);
        } catch (Exception e) {
            // A failure while building only prints the trace, so the dialog can still open with
            // part of its layout missing.
            e.printStackTrace();
        }

    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        // A fresh EntityManager per click; the finally block closes it on every path, including
        // the early return in catch.
        EntityManager em = PzEntityManagerFactory.getInstance().createEm();
        if (actionCommand.equalsIgnoreCase("odustajanje"))
            dispose();
        try {
            em.getTransaction().begin();
            // Insert builds a new entity from all three fields, the currency code included, and
            // hands it to the table together with the open EntityManager.
            if (actionCommand.equalsIgnoreCase("insert")) {
                Valuta v = new Valuta();
                v.setOznValuta(txtValuta.getVal());
                v.setNaziv(txtNaziv.getVal());
                v.setZemlja(txtZemlja.getVal());
                getTable().insert(v, em);
            }
            // Update changes the selected entity in place and copies only name and country; the
            // code is left as it was, matching the disabled code field in onUpdate.
            if (actionCommand.equalsIgnoreCase("update")) {
                Valuta v = (Valuta) getTable().getSelectedEntity();
                v.setNaziv(txtNaziv.getVal());
                v.setZemlja(txtZemlja.getVal());
                getTable().updateSelectedEntity(v, em);
            }
            // The database commit comes before commitInsert or commitUpdate, so the table records
            // the change only once the transaction has succeeded; if anything throws, the catch
            // runs and the dialog stays open.
            em.getTransaction().commit();
            if (actionCommand.equalsIgnoreCase("insert"))
                getTable().commitInsert();
            if (actionCommand.equalsIgnoreCase("update"))
                getTable().commitUpdate();
            dispose();
        } catch (Exception ex) {
            // Checks isActive first because a failing commit may already have ended the
            // transaction.
            if (em.getTransaction().isActive())
                em.getTransaction().rollback();
            PzMysqlExceptionHandler.handle(this, ex);
            return;
        } finally {
            em.close();
        }
    }

    public static Object getGUIBuilderInstance() {

        // Builds an instance through the Boolean constructor, whose body is empty, so initGUI
        // never runs and every component field stays null.
        return new DodavanjeValute(Boolean.FALSE);
    }

    public DodavanjeValute(Boolean initGUI) {

    }

    @Override
    protected void onUpdate() {
        btnOK.setActionCommand("update");
        // Loads the row being edited from the table's current selection.
        Valuta v = (Valuta) getTable().getSelectedEntity();
        txtValuta.setVal(v.getOznValuta());
        txtNaziv.setVal(v.getNaziv());
        txtZemlja.setVal(v.getZemlja());
        // The code cannot be edited in update mode because the update branch of actionPerformed
        // never reads it.
        txtValuta.setEnabled(false);
        // Refreshes the panel's field state after the values were set in code rather than typed.
        panel.updateAllFieldsState();
    }

    @Override
    protected void setHeaderOnInsert() {
        setHeaderTitle("Dodavanje valute");
        // Header icon is loaded from the classpath relative to this class's loader.
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource(
                "rs/evvinor/sifarnici/resource/img/currency_euro_new.png")));
    }

    @Override
    protected void setHeaderOnUpdate() {
        setHeaderTitle("Izmena valute");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource(
                "rs/evvinor/sifarnici/resource/img/currency_euro_edit.png")));

    }

    @Override
    public void setEntity(PzEntity entity, Component table) {

    }

    @Override
    protected void onInsert() {
        btnOK.setActionCommand("insert");
    }
}
