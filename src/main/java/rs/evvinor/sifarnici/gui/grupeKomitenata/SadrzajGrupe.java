/*
 * Shows the members of one komitent group in a table and lets the user add or remove members. The
 * constructor's parameter picks the group: either the user group from the session under "grupa",
 * or the KRITICNA or CRNA group, which getGrupa loads or creates. Each choice also sets the
 * panel's gradient colour. Construction runs initGUI, postInit and initializeTable in that order,
 * because postInit paints pnlGlavni and initializeTable fills tblClanovi from grupa. Adding goes
 * through DodavanjeClana via the session; removing edits grupa's member list and merges it,
 * restoring the list in memory on failure.
 */
package rs.evvinor.sifarnici.gui.grupeKomitenata;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Komitentgrupa;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzStatusBar;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzSwingUtility;

public class SadrzajGrupe extends PzDialog
{

    /**
     * Keys accepted as the constructor parameter; postInit turns each into one group and one
     * gradient colour.
     */
    private static String KORISNICKA_GRUPA = "korisnickaGrupa";
    private static String KRITICNA_GRUPA = "kriticnaGrupa";
    private static String CRNA_GRUPA = "crnaGrupa";
    /**
     * Tip values stored on the KRITICNA and CRNA groups; getGrupa maps the keys above onto these.
     */
    private static String KRITICNA_GRUPA_TIP = "KRITICNA";
    private static String CRNA_GRUPA_TIP = "CRNA";
    private PzPanel pnlGlavni;
    private JToolBar toolbar;
    private PzToolBarIcon icnNoviClan;
    private PzToolBarIcon icnBrisanjeClana;
    private JScrollPane scrollPane;
    private PzTable tblClanovi;
    /**
     * The group shown; its member list is the table's data and is changed in place by the delete
     * action.
     */
    private Komitentgrupa grupa;
    private final String parameter;
    private PzStatusBar statusBar;
    /**
     * Status bar caption, with brStavki beside it holding the member count that initializeTable
     * refreshes.
     */
    private final JLabel jlStatusBar = new JLabel();
    private final JLabel brStavki = new JLabel();

    public SadrzajGrupe(JFrame frame, String parameter){
        super(frame);
        this.parameter = parameter;
        initGUI();

        postInit();

        initializeTable();
    }

    /**
     * Opened from another dialog, it always shows the user group taken from the session.
     */
    public SadrzajGrupe(PzDialog dialog){
        super(dialog);
        parameter = KORISNICKA_GRUPA;
        initGUI();

        postInit();

        initializeTable();
    }

    private void postInit(){
        // parameter is expected to be one of the three keys; any other value leaves grupa unset,
        // yet setTitle below reads its name.
        if (parameter.equals(KORISNICKA_GRUPA)){
            grupa = (Komitentgrupa) getSession().getParameter("grupa");
            pnlGlavni.setPaintGradient(true);
            pnlGlavni.setGradient(Color.BLUE, Color.WHITE,
                                  PzPanel.GRADIENT_SOUTH_NORTH);
        } else if (parameter.equals(KRITICNA_GRUPA)){
            grupa = getGrupa(KRITICNA_GRUPA);
            pnlGlavni.setPaintGradient(true);
            pnlGlavni.setGradient(Color.RED, Color.WHITE,
                                  PzPanel.GRADIENT_SOUTH_NORTH);
        } else if (parameter.equals(CRNA_GRUPA)){
            grupa = getGrupa(CRNA_GRUPA);
            pnlGlavni.setPaintGradient(true);
            pnlGlavni.setGradient(Color.BLACK, Color.WHITE,
                                  PzPanel.GRADIENT_SOUTH_NORTH);
        }

        this.setTitle("Sadržaj grupe - " + grupa.getNaziv());
    }

    private void initializeTable(){
        // The table is bound to the group's own list, so this is called again after each change to
        // show the new rows and count.
        tblClanovi.setData((List) grupa.getKomitents(), Komitent.class);
        brStavki.setText(Integer.toString(grupa.getKomitents().size()));
    }

    /**
     * tip here is a parameter key, not a stored tip: kriticnaGrupa maps to KRITICNA and every
     * other key to CRNA, both for the lookup and for a newly created group.
     */
    private Komitentgrupa getGrupa(String tip){
        EntityManager  em    = PzEntityManager.getEm();
        Komitentgrupa  grupa = null;
        try{
        Query          q     = em.createQuery("SELECT g FROM Komitentgrupa g Where g.tip=:tip");

        if (tip.equals(KRITICNA_GRUPA)){
            q.setParameter("tip", KRITICNA_GRUPA_TIP);
        } else{
            q.setParameter("tip", CRNA_GRUPA_TIP);
        }
        // When several groups match, the first one is used. Only when none matches does grupa stay
        // null and a new group is created below.
        List<?> rezultat = q.getResultList();
        if (!rezultat.isEmpty()){
            grupa = (Komitentgrupa) rezultat.get(0);
        }

        if (grupa == null){
            em.getTransaction().begin();
            grupa = new Komitentgrupa();
            // The new id is one above the current maximum, e.g. a maximum of 41 gives 42; with no
            // groups at all MAX returns null and the id becomes 1.
            Integer broj = (Integer) em.createQuery(
                "SELECT MAX(g.idKomitentGrupa) FROM Komitentgrupa g ").
                                       getSingleResult();
            if (broj == null){
                broj = 1;
            } else{
                broj = broj.intValue() + 1;
            }
            grupa.setIdKomitentGrupa(broj);
            if (tip.equals(KRITICNA_GRUPA)){
                grupa.setNaziv("Kriticna grupa");
                grupa.setTip(KRITICNA_GRUPA_TIP);
            } else{
                grupa.setNaziv("Crna grupa");
                grupa.setTip(CRNA_GRUPA_TIP);
            }
            // The created group is owned by the user logged into the application session.
            grupa.setPzuser(PzApplication.getApplication().getSession().getLoggedUser());
            em.persist(grupa);
            em.getTransaction().commit();
        }
        } finally{
            // A transaction is still active only if creation failed before commit; when an
            // existing group was found, none was ever begun.
            if (em.getTransaction().isActive()){
                em.getTransaction().rollback();
            }
            em.close();
        }

        return grupa;
    }

    /**
     * Builds a toolbar row over a table that spans the remaining three rows, with a status bar at
     * the bottom; grupa is not touched here, since postInit runs afterwards.
     */
    private void initGUI(){
        try{
            BorderLayout thisLayout = new BorderLayout();
            getContentPane().setLayout(thisLayout);
            {
                pnlGlavni = new PzPanel();
                GridBagLayout pnlGlavniLayout = new GridBagLayout();
                getContentPane().add(pnlGlavni, BorderLayout.CENTER);
                pnlGlavniLayout.rowWeights = new double[]{0.0, 0.1, 0.1, 0.1};
                pnlGlavniLayout.rowHeights = new int[]{101, 7, 7, 7};
                pnlGlavniLayout.columnWeights = new double[]{0.1, 0.1, 0.1, 0.1};
                pnlGlavniLayout.columnWidths = new int[]{7, 7, 7, 7};
                pnlGlavni.setLayout(pnlGlavniLayout);
                {
                    toolbar = new JToolBar();
                    pnlGlavni.add(toolbar,
                                  new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
                                                         GridBagConstraints.
                                                         CENTER,
                                                         GridBagConstraints.
                                                         BOTH,
                                                         new Insets(0, 0, 0, 0),
                                 0, 0));
                    FlowLayout toolbarLayout = new FlowLayout();
                    toolbarLayout.setAlignment(FlowLayout.LEFT);
                    toolbarLayout.setHgap(10);
                    toolbar.setLayout(toolbarLayout);
                    toolbar.setOpaque(false);
                    {
                        icnNoviClan = new PzToolBarIcon();
                        toolbar.add(icnNoviClan);
                        icnNoviClan.setText("Dodavanje|(INS)");
                        icnNoviClan.setIcon(new ImageIcon(
                            getClass().getClassLoader().getResource(
                            "rs/evvinor/sifarnici/resource/img/businessman_new.png")));
                        // "dodaj" and "brisi" are the commands actionPerformed dispatches on; each
                        // icon also gets a key shortcut, INSERT here and DELETE below.
                        icnNoviClan.setActionCommand("dodaj");
                        icnNoviClan.addActionListener(this);
                        icnNoviClan.setShortcut("INSERT");
                    }
                    {
                        icnBrisanjeClana = new PzToolBarIcon();
                        toolbar.add(icnBrisanjeClana);
                        icnBrisanjeClana.setText("Brisanje|(DELETE)");
                        icnBrisanjeClana.setIcon(new ImageIcon(
                            getClass().getClassLoader().getResource(
                            "rs/evvinor/sifarnici/resource/img/businessman_delete.png")));
                        icnBrisanjeClana.setActionCommand("brisi");
                        icnBrisanjeClana.addActionListener(this);
                        icnBrisanjeClana.setShortcut("DELETE");
                    }
                }
                {
                    scrollPane = new JScrollPane();
                    pnlGlavni.add(scrollPane,
                                  new GridBagConstraints(0, 1, 4, 3, 0.0, 0.0,
                                                         GridBagConstraints.
                                                         CENTER,
                                                         GridBagConstraints.
                                                         BOTH,
                                                         new Insets(0, 7, 7, 7),
                                 0, 0));
                    {
                        tblClanovi = new PzTable();
                        scrollPane.setViewportView(tblClanovi);
                        // The filter defines the table's two columns; getValues must return values
                        // in the same order as getColumnNames: code, then name.
                        tblClanovi.setFilter(new PzEntityFilter(){
                            @Override
                            public Object[] getValues(PzEntity entity){
                                Komitent dok = (Komitent) entity;
                                return new Object[]{
                                    dok.getSfrKomitent(), dok.getNaziv()  };
                            }

                            @Override
                            public String[] getColumnNames(){
                                return new String[]{"Šifra komitenta",
                                           "Naziv komitenta"
                                };
                            }
                        });

                    }
                }
            }
            {
                statusBar = new PzStatusBar();
                getContentPane().add(statusBar, BorderLayout.SOUTH);
                statusBar.add(jlStatusBar);
                jlStatusBar.setText("  Broj komitenata u grupi");
                statusBar.add(brStavki);
                brStavki.setFocusable(false);
                brStavki.setOpaque(false);
            }
            // pack runs last, so the packed preferred size replaces the 627x410 set just before.
            this.setSize(627, 410);
            this.setMinimumSize(new java.awt.Dimension(537, 410));
            pack();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e){
        // Every action obtains its own EntityManager, which finally closes even when only the add
        // dialog is shown.
        PzButton      button        = (PzButton) e.getSource();
        String        actionCommand = button.getActionCommand();
        EntityManager em            = PzEntityManager.getEm();
        Komitent      uklonjen      = null;
        try{
            if (actionCommand.equals("dodaj")){
                // DodavanjeClana reads its target group from the session key "grupa" when
                // constructed; for the user group postInit read it from that key, so only the
                // other two groups are put there first.
                if (!parameter.equals(KORISNICKA_GRUPA)){
                    getSession().putParameter("grupa", grupa);
                }
                getSession().putParameter("update", false);
                showDialog(DodavanjeClana.class);
                // The table is reloaded right after showDialog returns, so a member added there
                // appears along with the new count.
                initializeTable();
            } else if (actionCommand.equals("brisi")){
                // With no row selected, delete does nothing.
                if (tblClanovi.getSelectedRow() != -1){
                    int rez =
                        PzSwingUtility.daNeDijalog(SwingUtilities.getRoot(null),
                                                   "Da li ste sigurni?!",
                                                   "Brisanje", null, false);
                    // Only a result of 0 from daNeDijalog goes on to the removal.
                    if (rez == 0){
                        em.getTransaction().begin();
                        List<Komitent> clanovi = grupa.getKomitents();
                        // remove relies on equals of Komitent; uklonjen is set only when an
                        // element was actually removed, so the catch re-adds exactly what was
                        // taken out.
                        if (clanovi.remove(tblClanovi.getSelectedEntity()))
                            uklonjen = (Komitent) tblClanovi.getSelectedEntity();
                        grupa.setKomitents(clanovi);
                        em.merge(grupa);
                        em.getTransaction().commit();
                        initializeTable();
                    }
                }

            }
        } catch (Exception exception){
            // On failure the transaction is rolled back and the removed komitent is put back into
            // grupa's list, keeping the in-memory group in step with the database.
            if (em.getTransaction().isActive()){
                em.getTransaction().rollback();
            }
            if (uklonjen != null){
                grupa.getKomitents().add(uklonjen);
            }
            PzMysqlExceptionHandler.handle(this, exception);
            return;
        } finally{
            em.close();
        }
    }

}
