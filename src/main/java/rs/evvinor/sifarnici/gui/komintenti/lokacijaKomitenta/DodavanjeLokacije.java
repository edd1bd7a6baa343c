/*
 * Dialog that adds a delivery location to a client or edits one, storing each location as a
 * Komitentparameter keyed by the client's id and a numbered name. onInsert and onUpdate set the
 * button's action command and pull either the client ("kom") or the existing parameter
 * ("lokacija") from the session. actionPerformed then runs one transaction for that command, with
 * inserts drawing the number from a Brojac row of type "LOKACIJA_KOMITENTA" that is incremented in
 * the same transaction. After a commit the parent PzDialogLokacije reloads its table and this
 * dialog closes.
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
import rs.evvinor.db.entity.Brojac;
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

public class DodavanjeLokacije extends PzDialogInsert{

    /**
     * Counter key; this one Brojac row numbers locations across all clients, not per client.
     */
    private static final String LOKACIJA = "LOKACIJA_KOMITENTA";
    private PzPanel mainPanel; 
    private PzTextField tfLokacija;
    private PzButton btnPotvrdi;
    private JLabel lblLokacija;
    private PzPanelHeader header;
    /**
     * Parameter being saved: created in the insert branch, taken from the session in onUpdate; the
     * catch also uses it to find the entry to remove from the client's list.
     */
    private Komitentparameter lokacija;
    /**
     * Set only in onInsert; the insert branch needs it, the update branch does not.
     */
    private Komitent komitent;
    
    public DodavanjeLokacije(PzDialog dialog) {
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
                mainPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0};
                mainPanelLayout.rowHeights = new int[] {7, 7, 7, 7};
                mainPanelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.1};
                mainPanelLayout.columnWidths = new int[] {122, -1, 294, 7};
                mainPanel.setLayout(mainPanelLayout);
                {
                    header = new PzPanelHeader();
                    header.setText("Unesite mogu\u0107u lokaciju isporuke za komitenta");
                    header.setIcon(getHeaderIcon());
                    // The header reads the title and icon stored by setHeaderOnInsert or
                    // setHeaderOnUpdate, so one of those must have run before initGUI for the
                    // header to show them.
                    header.setTitle(getHeaderTitle());
                    mainPanel.add(header, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }
                {
                    lblLokacija = new JLabel();
                    mainPanel.add(lblLokacija, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 50, 0, 0), 0, 0));
                    lblLokacija.setText("Lokacija");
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
                    // No action command is set here; onInsert or onUpdate sets it, and
                    // actionPerformed treats anything other than "insert" as an update.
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
     * Left empty; data arrive through session parameters in onInsert and onUpdate instead.
     */
    @Override
    public void setEntity(PzEntity entity, Component c) {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PzButton button = (PzButton)e.getSource();
        String actionCommand = button.getActionCommand();
        EntityManager em = PzEntityManager.getEm();
        // Records whether the new parameter entered the client's in-memory list, so a failure can
        // take it back out.
        boolean dodato = false;
        try {
            if(actionCommand.equals("insert")){
                em.getTransaction().begin();
                Brojac brojac = em.find(Brojac.class, LOKACIJA);
                // A missing counter starts at 0, so the first location gets number 1.
                if(brojac == null){
                    brojac = new Brojac();
                    brojac.setTip(LOKACIJA);
                    brojac.setrBroj(0);
                }
                // Example: a counter at 4 becomes 5, giving the name "LOKACIJA5"; the merge is
                // inside the same transaction, so a rollback also undoes the increment.
                brojac.setrBroj(brojac.getrBroj()+1);
                em.merge(brojac);
                lokacija = new Komitentparameter();
                // The key pairs the client's id with the numbered name, so one client's locations
                // differ only by their number.
                lokacija.setId(new KomitentparameterPK(komitent.getSfrKomitent(), "LOKACIJA" + Integer.toString(brojac.getrBroj())));
                lokacija.setValue(tfLokacija.getVal());
                dodato = komitent.getKomitentparameters().add(lokacija);
                em.merge(komitent);
                em.persist(lokacija);
                em.getTransaction().commit();
            }else{
                em.getTransaction().begin();
                // Only the value changes; the key of the existing parameter stays as it was.
                lokacija.setValue(tfLokacija.getVal());
                em.merge(lokacija);
                em.getTransaction().commit();
            }
            ((PzDialogLokacije)this.getParent()).initializeTable();
		
            dispose();            
        } catch (Exception ex) {
            // Rolls back only a transaction still open; a failure after commit finds it inactive.
            if(em.getTransaction().isActive()){
                em.getTransaction().rollback();
            }
            if(dodato){
                // Removes by identity rather than equals, so only the object created by this
                // insert leaves the list.
                komitent.getKomitentparameters().removeIf(p -> p == lokacija);
            }
            PzMysqlExceptionHandler.handle(this, ex);
            return;
        } finally{
            // Runs on every path, including the return from the catch.
            em.close();
        }
    }

    @Override
    protected void setHeaderOnInsert() {
        setHeaderTitle("Dodavanje lokacije komitenta");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/signpost_new.png")));
    }

    @Override
    protected void setHeaderOnUpdate() {
        setHeaderTitle("Izmena podataka o lokaciji komitenta");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/signpost_edit.png")));     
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
        // Expects the client under "kom" in the session; without it the insert branch cannot build
        // the key.
        btnPotvrdi.setActionCommand("insert");
        komitent = (Komitent)getSession().getParameter("kom");
    }
    
}
