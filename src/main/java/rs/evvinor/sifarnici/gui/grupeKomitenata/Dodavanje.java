/*
 * Dialog that adds or edits a Komitentgrupa, in one of two modes chosen by the session value
 * "parameter": a commercialist group, with a commission percentage and type KOMERC, or a plain
 * customer group with the percentage disabled. shouldBeShown, onInsert and onUpdate each copy that
 * parameter from the session. postInit and actionPerformed then branch on it. On confirmation,
 * actionPerformed runs its own EntityManager transaction, writes through the session-supplied
 * PzTable, and commits the table's change only after the database commit succeeds.
 */
package rs.evvinor.sifarnici.gui.grupeKomitenata;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.jdesktop.application.Application;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitentgrupa;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialogInsert
{

    private PzPanel pnlGlavni;
    private PzTextField tfNaziv;
    private PzButton btnPotvrdi;
    private PzPanelHeader header;
    private JLabel lblNaziv;
    private PzTable tblTabela;
    /**
     * The entity being edited, loaded from the table selection in onUpdate and changed in place on
     * confirm.
     */
    private Komitentgrupa grupa;
    /**
     * Session parameter value that switches the dialog into commercialist mode.
     */
    private static final String GRUPA_KOMERCIJALISTA = "komercijalistiGrupa";
    private PzDoubleField dfProcenat;
    private JLabel lblProcenat;
    /**
     * Mode selector read from the session.
     */
    private String parameter;

    public Dodavanje(PzDialog dialog)
    {
        super(dialog);
        postInit();
    }

    /**
     * parameter must already be set here, otherwise equals throws a NullPointerException. Any
     * value other than GRUPA_KOMERCIJALISTA disables and unfocuses the percentage input.
     */
    private void postInit()
    {
        if(parameter.equals(Dodavanje.GRUPA_KOMERCIJALISTA))
        {
            lblNaziv.setText("Naziv komercijaliste");
        }
        else
        {
            lblNaziv.setText("Naziv grupe komitenata");
            lblProcenat.setEnabled(false);
            dfProcenat.setEnabled(false);
            dfProcenat.setFocusable(false);
        }
        

    }

    @Override
    protected void initGUI()
    {
        try
        {
            BorderLayout thisLayout = new BorderLayout();
            getContentPane().setLayout(thisLayout);
            {
                pnlGlavni = new PzPanel();
                pnlGlavni.setPaintGradient(true);
                pnlGlavni.setGradient(Color.LIGHT_GRAY, Color.WHITE, PzPanel.GRADIENT_SOUTH_NORTH);
                GridBagLayout pnlGlavniLayout = new GridBagLayout();
                getContentPane().add(pnlGlavni, BorderLayout.CENTER);
                // Seven rows and five columns: header in row 0, name in row 2, percentage in row
                // 3, button in row 4. The outer columns give side margins.
                pnlGlavniLayout.rowWeights = new double[]
                { 0.0, 0.0, 0.0,0.0, 0.0, 0.1, 0.1 };
                pnlGlavniLayout.rowHeights = new int[]
                { 78, 32, 25,15, 32, 20, 20 }; 
                pnlGlavniLayout.columnWeights = new double[]
                { 0.0, 0.0, 0.0, 0.1, 0.1 };
                pnlGlavniLayout.columnWidths = new int[]
                { 20, 131, 265, 7, 20 };
                pnlGlavni.setLayout(pnlGlavniLayout);
                pnlGlavni.setPreferredSize(new java.awt.Dimension(628, 301));
                {
                	lblNaziv = new JLabel();
                    pnlGlavni.add(lblNaziv, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                }
                {
                    tfNaziv = new PzTextField();
                    pnlGlavni.add(tfNaziv, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 0), 0, 0));
                }
                {
                    header = new PzPanelHeader();
                    header.setIcon(getHeaderIcon());
                    header.setTitle(getHeaderTitle());
                    // The header spans all five columns of the top row.
                    pnlGlavni.add(header, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    header.setOpaque(false);
                }
                {
                    btnPotvrdi = new PzButton();
                    pnlGlavni.add(btnPotvrdi, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
                    btnPotvrdi.setText("Potvrdi");
                    btnPotvrdi.setPreferredSize(new java.awt.Dimension(140, 31));
                    btnPotvrdi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
                    btnPotvrdi.addActionListener(this);
                }
                {
                	lblProcenat = new JLabel();
                    pnlGlavni.add(lblProcenat, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    // Naming the label lets the resource-map injection below set its properties,
                    // such as its text, by the name "lblProcenat".
                    lblProcenat.setName("lblProcenat");
                }
                {
                	dfProcenat = new PzDoubleField();
                    // The large right inset keeps the percentage field narrower than the name
                    // field.
                    pnlGlavni.add(dfProcenat, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 3, 125), 0, 0));
                }
            }

            this.setPreferredSize(new java.awt.Dimension(500, 299));
            this.setResizable(false);
            this.pack();
            // Swing Application Framework injection runs after pack, so properties set from
            // resources apply to the built components.
            org.jdesktop.application.Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane());
        }
        catch (Exception e)
        {
            PzMysqlExceptionHandler.handle(this, e);
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        PzButton button = (PzButton) e.getSource();
        String actionCommand = button.getActionCommand();
        // A separate EntityManager is used for each click and closed in finally, whether the
        // action succeeds or fails.
        EntityManager em = PzEntityManager.getEm();
        try
        {
            if (actionCommand.equals("insert"))
            {
                em.getTransaction().begin();
                Komitentgrupa grupa = new Komitentgrupa();
                // The new key is the current maximum plus one, or 1 when the table is empty. For
                // example, a maximum of 7 gives 8.
                Integer broj = (Integer) em.createQuery("SELECT MAX(g.idKomitentGrupa) FROM Komitentgrupa g ").getSingleResult();
                if (broj == null)
                    broj = 1;
                else
                    broj++;
                grupa.setIdKomitentGrupa(broj);
                grupa.setNaziv(tfNaziv.getVal());
                grupa.setPzuser(PzApplication.getApplication().getSession().getLoggedUser());
                // Type and commission are set only in commercialist mode. Plain groups leave both
                // unset.
                if(parameter.equals(Dodavanje.GRUPA_KOMERCIJALISTA))
                {
                	grupa.setTip("KOMERC");
                	grupa.setProvizija(dfProcenat.getVal());
                }
                tblTabela.insert(grupa, em);
                em.getTransaction().commit();
                // The table's insert is confirmed only after the transaction commits, so a failed
                // commit leaves it unconfirmed.
                tblTabela.commitInsert(); // after a successful commit
            }
            else if (actionCommand.equals("update"))
            {
                em.getTransaction().begin();
                // Changes the entity taken from the selection in onUpdate; the key is left
                // unchanged.
                grupa.setNaziv(tfNaziv.getVal());
                if(parameter.equals(Dodavanje.GRUPA_KOMERCIJALISTA))
                {
                	grupa.setProvizija(dfProcenat.getVal());
                }
                tblTabela.updateSelectedEntity(grupa, em);
                em.getTransaction().commit();
                tblTabela.commitUpdate();
            }
            // Reached only when the branch finished without an exception; an unknown command also
            // just closes the dialog.
            dispose();
        }
        catch (Exception exc)
        {
            // Rolls back only a transaction that is still open, then reports the error and returns
            // with the dialog still open for correction.
            if (em.getTransaction().isActive())
                em.getTransaction().rollback();
            PzMysqlExceptionHandler.handle(this, exc);
            return;
        }
        finally
        {
            em.close();
        }
    }

    @Override
    protected void onInsert()
    {
    	// Reads both the mode and the target table from the session, because actionPerformed needs
    	// tblTabela to write the new row.
    	parameter = (String) getSession().getParameter("parameter");
        tblTabela = (PzTable)getSession().getParameter("tabela");
        btnPotvrdi.setActionCommand("insert");

    }

    @Override
    protected void onUpdate()
    {
    	parameter = (String) getSession().getParameter("parameter");
    	tblTabela = (PzTable)getSession().getParameter("tabela");
        btnPotvrdi.setActionCommand("update");
        // The table's selected entity must be a Komitentgrupa; it is kept in grupa for the update
        // branch.
        grupa = (Komitentgrupa) tblTabela.getSelectedEntity();
        tfNaziv.setVal(grupa.getNaziv());
        if(parameter.equals(Dodavanje.GRUPA_KOMERCIJALISTA))
        {
        	// The commission is loaded only in commercialist mode, matching where it is saved.
        	dfProcenat.setVal(grupa.getProvizija());
        }
    }

    /**
     * Empty: the entity comes from the table selection instead.
     */
    public void setEntity(PzEntity entity, Component comp)
    {

    }

    @Override
    protected void setHeaderOnInsert()
    {
        setHeaderTitle("Dodavanje");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessmen_new.png")));

    }

    @Override
    protected void setHeaderOnUpdate()
    {
        setHeaderTitle("Izmena");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessmen_edit.png")));

    }
    
    @Override
    public boolean shouldBeShown()
    {
    	// Stores the mode before display, so code that reads parameter later sees it set. It
    	// always returns true.
    	parameter = (String) getSession().getParameter("parameter");
        return true;
    }

}
