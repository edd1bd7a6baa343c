/*
 * Dialog that adds or edits a client's territory (teren), stored as a Komitentparameter keyed by
 * the client's id plus the fixed name "TEREN". onInsert or onUpdate picks the action command and
 * reads either the client ("kom") or the existing parameter ("lokacija") from the session.
 * actionPerformed saves the value in one transaction. After a commit the parent PzDialogLokacije
 * reloads its table and this dialog closes; on failure the transaction is rolled back, the insert
 * is taken out of the client's list and the error is shown.
 */
package rs.evvinor.sifarnici.gui.komintenti.lokacijaKomitenta;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jdesktop.application.Application;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Komitentparameter;
import rs.evvinor.db.entity.KomitentparameterPK;
import rs.evvinor.sifarnici.gui.komintenti.PzDialogLokacije;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzTextField;

public class DodavanjeTerena extends PzDialogInsert {

    private static final String LOKACIJA = "LOKACIJA_KOMITENTA";
    private static final String TEREN = "TEREN";
    private static final String PARAM_LOKACIJA = "lokacija";
    private static final String PARAM_TEREN = "teren";
    private PzPanel mainPanel;
    private PzTextField tfLokacija;
    private PzButton btnPotvrdi;
    private JLabel lblLokacija;
    private PzPanelHeader header;
    /**
     * Parameter being saved: created in the insert branch, taken from the session in onUpdate.
     */
    private Komitentparameter lokacija;
    /**
     * Set only in onInsert; used by the insert branch and its cleanup in the catch.
     */
    private Komitent komitent;
    private final String parameter ="";

    public DodavanjeTerena(PzDialog dialog) {
        super(dialog);
    }

    @Override
    protected void initGUI() {
        try {
            BorderLayout blayout = new BorderLayout();
            this.setLayout(blayout);
            {
                mainPanel = new PzPanel();
                GridBagLayout mainPanelLayout = new GridBagLayout();
                mainPanel.setPaintGradient(true);
                getContentPane().add(mainPanel, BorderLayout.CENTER);
                mainPanelLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0};
                mainPanelLayout.rowHeights = new int[]{7, 7, 7, 7};
                mainPanelLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.1};
                mainPanelLayout.columnWidths = new int[]{122, -1, 294, 7};
                mainPanel.setLayout(mainPanelLayout);
                {
                    header = new PzPanelHeader();
                    header.setText("Unesite naziv terena za komitenta");
                    header.setIcon(getHeaderIcon());
                    // The header reads the title and icon stored by setHeaderOnInsert or
                    // setHeaderOnUpdate, so one of those must have run before initGUI.
                    header.setTitle(getHeaderTitle());
                    mainPanel.add(header, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }
                {
                    lblLokacija = new JLabel();
                    mainPanel.add(lblLokacija, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 50, 0, 0), 0, 0));
                    lblLokacija.setText("Teren:");
                }
                {
                    tfLokacija = new PzTextField();
                    mainPanel.add(tfLokacija, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }
                {
                    btnPotvrdi = new PzButton();
                    mainPanel.add(btnPotvrdi, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
                    btnPotvrdi.setText("Potvrdi");
                    btnPotvrdi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
                    // The action command is set later by onInsert or onUpdate.
                    btnPotvrdi.addActionListener(this);
                }
            }
            setSize(538, 253);
            Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; data arrive through session parameters instead.
     */
    @Override
    public void setEntity(PzEntity entity, Component c) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PzButton button = (PzButton) e.getSource();
        String actionCommand = button.getActionCommand();
        EntityManager em = PzEntityManager.getEm();
        try {
            if (actionCommand.equals("insert")) {
                em.getTransaction().begin();
                lokacija = new Komitentparameter();
                // With the fixed name, every insert for one client produces the same key, so a
                // client holds a single territory entry.
                lokacija.setId(new KomitentparameterPK(komitent.getSfrKomitent(), "TEREN"));
                lokacija.setValue(tfLokacija.getVal());
                // Added to the in-memory list before the database writes, so the catch removes it
                // again if the transaction fails.
                komitent.getKomitentparameters().add(lokacija);
                em.merge(komitent);
                em.persist(lokacija);
                em.getTransaction().commit();
            } else {
                // Any command other than "insert" takes this path, changing only the value under
                // the existing key.
                em.getTransaction().begin();
                lokacija.setValue(tfLokacija.getVal());
                em.merge(lokacija);
                em.getTransaction().commit();
            }
            ((PzDialogLokacije) this.getParent()).initializeTable();

            dispose();
        } catch (Exception ex) {
            // Rolls back only a transaction still open; a failure after commit finds it inactive.
            if (em.getTransaction().isActive()) {
                em.getTransaction().rollback();
            }
            // Cleanup keys on the command and a non-null client; removeIf by identity does nothing
            // if this object never reached the list.
            if (actionCommand.equals("insert") && komitent != null) {
                komitent.getKomitentparameters().removeIf(p -> p == lokacija);
            }
            PzMysqlExceptionHandler.handle(this, ex);
            return;
        } finally {
            // Runs on every path, including the return from the catch.
            em.close();
        }
    }

    @Override
    protected void setHeaderOnInsert() {
        setHeaderTitle("Dodavanje terena za komitenta");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/earth_location_new.png")));
    }

    @Override
    protected void setHeaderOnUpdate() {
        setHeaderTitle("Izmena podataka o terenu komitenta");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/earth_location_edit.png")));
    }

    @Override
    protected void onUpdate() {
        // Must run after initGUI, since it writes to btnPotvrdi and tfLokacija; expects "lokacija"
        // in the session.
        btnPotvrdi.setActionCommand("update");
        lokacija = (Komitentparameter)getSession().getParameter("lokacija");
        tfLokacija.setVal(lokacija.getValue());
    }

    @Override
    protected void onInsert() {
        btnPotvrdi.setActionCommand("insert");
        // Expects the client under "kom" in the session; the insert branch reads its id for the
        // key.
        komitent = (Komitent)getSession().getParameter("kom");
    }
}
