/*
 * Adds one komitent to the group read from the session under "grupa", after checking that it is
 * not already a member and, for groups with a tip, that it is not in a conflicting group.
 * setEntity stores the chosen komitent and shows its code and name. The confirm button's command
 * is "insert", set by both onInsert and onUpdate. That command runs actionPerformed, which does
 * the checks, merges the enlarged member list in one transaction and closes the dialog.
 * pripadaGrupi opens its own EntityManager for the conflict lookup.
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
import javax.persistence.Query;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Komitentgrupa;
import rs.evvinor.sifarnici.gui.PzDialogKomintenti;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;

public class DodavanjeClana extends PzDialogInsert
{

	private static final long	serialVersionUID	= -301909586110485026L;
	/**
	 * Tip values compared with grupa.getTip() through exact, case-sensitive equals.
	 */
	private static String KRITICNA_GRUPA_TIP = "KRITICNA";
    private static String CRNA_GRUPA_TIP = "CRNA";
    private static String KOMERC_GRUPA_TIP = "KOMERC";
	private PzPanel pnlGlavni;
	private PzTextField tfNaziv;
	private PzButton btnPotvrdi;
	private PzPanelHeader header;
	private JLabel lblNaziv;
	/**
	 * Set only through setEntity; stays null until an entity arrives there.
	 */
	private Komitent komitent;
    /**
     * Read once when the dialog is constructed, so the caller must put the target group in the
     * session under "grupa" before opening it; every check and the merge work on this same
     * instance.
     */
    private final Komitentgrupa grupa = (Komitentgrupa) getSession().getParameter("grupa");
    private PzTextField tfSifraKomitenta;
    private PzFieldIndikator indKomitent;
    private PzTable tblTabela;

	public DodavanjeClana(PzDialog dialog)
	{
		super(dialog);
	}
	
	@Override
	protected void initGUI()
	{
		try
		{
			BorderLayout thisLayout = new BorderLayout();
			getContentPane().setLayout(thisLayout);
			pnlGlavni = new PzPanel();
			pnlGlavni.setPaintGradient(true);
			pnlGlavni.setGradient(Color.LIGHT_GRAY, Color.WHITE, PzPanel.GRADIENT_SOUTH_NORTH);
			GridBagLayout pnlGlavniLayout = new GridBagLayout();
			getContentPane().add(pnlGlavni, BorderLayout.CENTER);
			// Seven rows (header, spacer, komitent row, spacer, button row and two stretching
			// rows) and five columns with 20-pixel margins at both ends.
			pnlGlavniLayout.rowWeights = new double[]
			{ 0.0, 0.0, 0.0, 0.0, 0.0, 0.1, 0.1 };
			pnlGlavniLayout.rowHeights = new int[]
			{ 78, 32, 25, 15, 32, 20, 20 };
			pnlGlavniLayout.columnWeights = new double[]
			{ 0.0, 0.0, 0.0, 0.0, 0.1 };
			pnlGlavniLayout.columnWidths = new int[]
			{ 20, 59, 97, 303, 20 };
			pnlGlavni.setLayout(pnlGlavniLayout);
			pnlGlavni.setPreferredSize(new java.awt.Dimension(628, 301));
			{
				lblNaziv = new JLabel();
				pnlGlavni.add(lblNaziv, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 20), 0, 0));
				lblNaziv.setText("Komitent");
			}
			{
				tfNaziv = new PzTextField();
				// The name is display-only; it is filled by setEntity, not typed.
				pnlGlavni.add(tfNaziv, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 25, 0, 0), 0, 0));
				tfNaziv.setFocusable(false);
			}
			{
				header = new PzPanelHeader();
				header.setIcon(getHeaderIcon());
				header.setTitle(getHeaderTitle());
				pnlGlavni.add(header, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				header.setOpaque(false);
			}
			{
				btnPotvrdi = new PzButton();
				pnlGlavni.add(btnPotvrdi, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));
				btnPotvrdi.setText("Potvrdi");
				btnPotvrdi.setPreferredSize(new java.awt.Dimension(140, 31));
				btnPotvrdi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
				btnPotvrdi.addActionListener(this);
			}{
                tfSifraKomitenta = new PzTextField();
                pnlGlavni.add(tfSifraKomitenta, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                tfSifraKomitenta.setVerifyInput(false);
                // Turns the code field into a foreign-key field for Komitent, with
                // PzDialogKomintenti as its lookup dialog.
                tfSifraKomitenta.setFKField(Komitent.class, PzDialogKomintenti.class, true, null);
            }{
                indKomitent = new PzFieldIndikator();
                // Shares column 3 with tfNaziv; anchored west with a 5-pixel inset, it sits inside
                // the 25-pixel left inset given to the name field.
                pnlGlavni.add(indKomitent, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
                tfSifraKomitenta.setStateIndikator(indKomitent);
            }
			// A fixed setSize follows pack, so the dialog ends at 531x299, not at the packed size
			// of the 628x301 panel.
			pack();
			this.setResizable(false);
			this.setRestorable(false);
			this.setSize(531, 299);
		}catch(Exception e)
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
		EntityManager em = PzEntityManager.getEm();
		// Records whether the in-memory member list was already changed, so the catch block undoes
		// the add only if it happened.
		boolean dodat = false;
		try
		{
			// Any other command goes straight to dispose without saving.
			if(actionCommand.equals("insert"))
			{
			    // Duplicate check against the in-memory group: an existing member clears both
			    // fields and keeps the dialog open for another pick.
			    if(grupa.getKomitent(komitent.getSfrKomitent()) != null){
                    PzSwingUtility.showErrorMessage(this, "Komitent "+komitent.getSfrKomitent()+" se nalazi u grupi. Molim izaberite drugog komitenta.");
                    tfSifraKomitenta.setText("");
                    tfNaziv.setText("");
                    tfSifraKomitenta.requestFocus();
                    return;
                }
			    // Groups with no tip skip the cross-group check.
			    if(grupa.getTip()!= null){
			        if(pripadaGrupi()){
			            tfSifraKomitenta.setText("");
	                    tfNaziv.setText("");
	                    tfSifraKomitenta.requestFocus();
	                    return;
			        }
			    }
				em.getTransaction().begin();
				// The list is changed before merge; if merge or commit throws, the catch removes
				// komitent again so the session's group object matches the database.
				grupa.getKomitents().add(komitent);
				dodat = true;
				em.merge(grupa);
				em.getTransaction().commit();
			}
			dispose();
		}catch(Exception exception)
		{
			// Rolls back only if a transaction was begun and not committed; the early returns
			// above never start one, and finally closes em on every path.
			if(em.getTransaction().isActive())
			{
				em.getTransaction().rollback();
			}
			if(dodat)
			{
				grupa.getKomitents().remove(komitent);
			}
			PzMysqlExceptionHandler.handle(this, exception);
			return;
		}finally
		{
			em.close();
		}
	}
	// Checks whether the komitent already belongs to a conflicting group and reports it.
	private boolean pripadaGrupi(){
	    // Returns true only after an error message has been shown, and the caller then clears the
	    // fields. grupaN holds the KOMERC lookup result and grupaK the CRNA/KRITICNA one.
	    boolean pripada = false;
	    Komitentgrupa grupaK = null;
	    String grupaN = "";
	    Query q;
	    EntityManager emP = PzEntityManager.getEm();
	    // For a KOMERC group, the native query returns the name of a KOMERC group that already
	    // links this komitent by sfrKomitent; for other tips a JPQL query fetches the opposite
	    // group as a whole.
	    if(grupa.getTip().equals(KOMERC_GRUPA_TIP)){
	        q = emP.createNativeQuery("SELECT kGrupa.naziv FROM Komitentgrupa kGrupa, KomitentGrupaLink kGrupaLink, Komitent k Where k.sfrKomitent = kGrupaLink.sfrKomitent and kGrupaLink.idKomitentGrupa = kGrupa.idKomitentGrupa and kGrupa.tip='KOMERC' and k.sfrKomitent=?1");
	        q.setParameter(1, komitent.getSfrKomitent());
	    }else
	        q = emP.createQuery("SELECT g FROM Komitentgrupa g Where g.tip=:tip");
        
        // For tips other than KOMERC, the opposite group is chosen: CRNA is checked against
        // KRITICNA, and KRITICNA or any other tip against CRNA.
        if(grupa.getTip().equals(KOMERC_GRUPA_TIP))
            q.setParameter("tip", KOMERC_GRUPA_TIP);
        else if(grupa.getTip().equals(CRNA_GRUPA_TIP))
            q.setParameter("tip", KRITICNA_GRUPA_TIP);
        else
            q.setParameter("tip", CRNA_GRUPA_TIP);
        
        // getSingleResult throws on no row or more than one row; any exception resets both
        // results, so such cases count as not belonging.
        try{
            if(grupa.getTip().equals(KOMERC_GRUPA_TIP))
                grupaN = (String)q.getSingleResult();
            else
                grupaK = (Komitentgrupa) q.getSingleResult();
            
        }catch(Exception e){
            grupaN = "";
            grupaK = null;
        }
        
        if(grupaK == null && grupaN.equals(""))
            pripada = false;
        else if(grupaK != null && grupaK.getKomitent(komitent.getSfrKomitent()) != null){
            if(grupa.getTip().equals(CRNA_GRUPA_TIP))
                PzSwingUtility.showErrorMessage(this, "Komitent "+komitent.getSfrKomitent()+" se nalazi u kritičnoj grupi. Molim izaberite drugog komitenta.");
            else
                PzSwingUtility.showErrorMessage(this, "Komitent "+komitent.getSfrKomitent()+" se nalazi u crnoj grupi. Molim izaberite drugog komitenta.");    
            pripada = true;
        }else if(grupa.getTip().equals(KOMERC_GRUPA_TIP) && !grupaN.equals("")){
            PzSwingUtility.showErrorMessage(this, "Komitent "+komitent.getSfrKomitent()+" se nalazi kod komrcijaliste: "+grupaN+". Molim izaberite drugog komitenta.");
            pripada = true;
        }else{
            pripada = false;
        }
        emP.close();
        return pripada;
	}
	
	
	@Override
	protected void onInsert()
	{
		// Both modes use the same command, so actionPerformed adds the member whether the dialog
		// was opened for insert or update.
		btnPotvrdi.setActionCommand("insert");
	}
	
	@Override
	protected void onUpdate()
	{
		btnPotvrdi.setActionCommand("insert");
	}
	
	@Override
	public void setEntity(PzEntity entity, Component component)
	{
		// A null entity leaves both fields as they were, while komitent becomes null.
		komitent = (Komitent) entity;
		if(komitent == null)
			return;
		tfNaziv.setVal(komitent.getNaziv());
		tfSifraKomitenta.setVal(komitent.getSfrKomitent());
	}
	
	@Override
	protected void setHeaderOnInsert()
	{
		setHeaderTitle("Dodavanje komitenta");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/businessman_new.png")));
	}
	
	/**
	 * The header is left unchanged in update mode.
	 */
	@Override
	protected void setHeaderOnUpdate()
	{
	}
	
}
