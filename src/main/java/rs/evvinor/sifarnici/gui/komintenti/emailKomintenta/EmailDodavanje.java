/*
 * Dialog for adding an email address to a client (Komitent) or changing the selected one, both
 * shown in a PzTable that the caller passes in through the session. The PzDialog constructor reads
 * the table, the client and the update flag from session parameters and builds the form. In update
 * mode it relabels the button to "Izmeni" and fills the field from the selected row.
 * actionPerformed dispatches on the button's action command: "dodaj" checks that the address is
 * free, attaches email type 1 via setTipEmaila and inserts a new Email; "Izmeni" replaces the
 * selected Email with one carrying the edited address; "odustani" closes. Both save paths finish
 * by updating the client and disposing the dialog.
 */
package rs.evvinor.sifarnici.gui.komintenti.emailKomintenta;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.entity.Email;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Tipemaila;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;

public class EmailDodavanje extends PzDialog {
	
    private PzPanelHeader pzPanelHeader1;
    private PzPanel pnlButton;
    private PzButton btnAdd;
    private PzButton btnCancel;
    private PzPanel pnlMain;
    /**
     * Table listing the client's addresses; the add path inserts into it and the change path reads
     * and removes its selected entity, so it must be set before either save button is used.
     */
    private PzTable table;
    private Komitent komitent;
    private boolean update;
    private PzTextField txtEmail;
    private JLabel jLabel1;
    /**
     * Email type filled by setTipEmaila just before a new address is saved; null there means
     * loading or creating type 1 failed, and the save is abandoned.
     */
    private Tipemaila tipEmaila;
	

	
    /**
    * Main method to display this JDialog
    */
    public static void main(String[] args) {
        // Builds the dialog on the Swing event thread with a bare frame, through the constructor
        // that reads no session values, so only the form can be viewed this way.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame();
                EmailDodavanje inst = new EmailDodavanje(frame);
                inst.setVisible(true);
            }
        });
    }
	
    /**
     * Builds the form only; table, komitent and update stay unset, so the save actions need the
     * other constructor.
     */
    public EmailDodavanje(JFrame frame) {
        super(frame);
        initGUI();
    }
    public EmailDodavanje(PzDialog dialog) {
        super(dialog);
        // Expects the caller to have stored "table", "komitent" and "update" in the session;
        // unboxing the Boolean "update" throws a NullPointerException if that parameter is absent.
        table = (PzTable)getSession().getParameter("table");
        komitent = (Komitent)getSession().getParameter("komitent");
        update = (Boolean) getSession().getParameter("update");
        initGUI();
        // onUpdate runs after initGUI because it writes into the header, button and text field
        // created there.
        if(update){
            onUpdate();
        }
    }
    
    private void onUpdate(){
        pzPanelHeader1.setTitle("Izmena email adrese");
        btnAdd.setText("Izmeni");
        // The new action command routes clicks to the change branch of actionPerformed instead of
        // the "dodaj" branch.
        btnAdd.setActionCommand("Izmeni");
        // Prefills the field from the table's selected row, so a row must be selected when the
        // dialog is opened for update.
        txtEmail.setText(((Email)table.getSelectedEntity()).getAdresa());
    }
	
    private void initGUI() {
        try {
            pzPanelHeader1 = new PzPanelHeader();
            getContentPane().add(pzPanelHeader1, BorderLayout.NORTH);
            pzPanelHeader1.setTitle("Dodavanje email adrese");
            pzPanelHeader1.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/mail.png")));
            {
                pnlMain = new PzPanel();
                GridBagLayout pnlMainLayout = new GridBagLayout();
                getContentPane().add(pnlMain, BorderLayout.CENTER);
                pnlMainLayout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
                pnlMainLayout.rowHeights = new int[] {7, 7, 7, 7};
                pnlMainLayout.columnWeights = new double[] {0.0, 0.1, 0.1, 0.1};
                pnlMainLayout.columnWidths = new int[] {114, 7, 7, 7};
                pnlMain.setLayout(pnlMainLayout);
                {
                    jLabel1 = new JLabel();
                    pnlMain.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    // The name links this label to its entry in the class's resource map, which
                    // injectComponents applies at the end of initGUI; btnAdd and btnCancel are
                    // named for the same reason.
                    jLabel1.setName("jLabel1");
                }
                {
                    txtEmail = new PzTextField();
                    pnlMain.add(txtEmail, new GridBagConstraints(1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 10), 0, 0));
                }
            }
            {
                pnlButton = new PzPanel();
                getContentPane().add(pnlButton, BorderLayout.SOUTH);
                {
                    btnAdd = new PzButton();
                    pnlButton.add(btnAdd);
                    btnAdd.setName("btnAdd");
                    btnAdd.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
                    btnAdd.addActionListener(this);
                    // "dodaj" is the default command; onUpdate replaces it with "Izmeni" when
                    // editing.
                    btnAdd.setActionCommand("dodaj");
                }
                {
                    btnCancel = new PzButton();
                    pnlButton.add(btnCancel);
                    btnCancel.setName("btnCancel");
                    btnCancel.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/forbidden.png")));
                    btnCancel.addActionListener(this);
                    btnCancel.setActionCommand("odustani");                    
                }
            }
            setSize(400, 300);
            // Applies this class's resources to components matched by name, so renaming a
            // component detaches it from its resource entries.
            Application.getInstance().getContext().getResourceMap(getClass()).injectComponents(getContentPane());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        try {
            // The command checks are separate ifs, not else-ifs, and compare ignoring case; any
            // command other than "Izmeni", including "odustani" and "dodaj" after they finish,
            // ends at the return that tests for "Izmeni".
            if(actionCommand.equalsIgnoreCase("odustani")){
                dispose();
            }
            if(actionCommand.equalsIgnoreCase("dodaj")){
                // A blank field is ignored silently and the dialog stays open.
                if(txtEmail.getVal().trim().equals("")) return;
                // The trimmed, lowercased text is the primary key, so input with surrounding
                // spaces or capitals maps to the same row as its plain lowercase form; a hit for
                // any client blocks the insert.
                Email emailFind = PzEntityManager.find(Email.class, txtEmail.getVal().trim().toLowerCase());
                if(emailFind != null){ //email adresa je vec negde uneta
                    // Without a linked client the generic message is shown; otherwise the message
                    // names the client via getNaziv.
                    if(emailFind.getKomitent() == null){
                        PzSwingUtility.showErrorMessage(this, "<html><DIV align = \"center\">Ova email adresa je već uneta za komitenta. " +
                                                                "<br>Molimo unesite drugu adresu.</DIV></html>");
                        return;
                    }else{
                        PzSwingUtility.showErrorMessage(this, "<html><DIV align = \"center\">Ova email adresa je već uneta za komitenta " +
                                emailFind.getKomitent().getNaziv() + ". " + "<br>Molimo unesite drugu adresu.</DIV></html>");
                        return;
                    }
                }
                Email email = new Email();
                email.setAdresa(txtEmail.getVal().trim().toLowerCase());
                // The type is resolved only after the duplicate check passes, so a rejected
                // address never triggers creation of type 1.
                setTipEmaila();
                if(tipEmaila == null) return;
                email.setTipEmaila(tipEmaila);
                email.setKomitent(komitent);
                // Ensures the client's email list exists before the entity is inserted into the
                // table and the client is updated.
                if(komitent.getEmails() == null){
                    komitent.setEmails(new ArrayList<Email>());
                }
                table.insert(email, false);
				
                //popravim komitenta
                PzEntityManager.update(komitent);
				
                dispose();
            }
            if(!actionCommand.equalsIgnoreCase("Izmeni")){
                return;
            }
            // Same blank-field guard as in the add branch.
            if(txtEmail.getVal().trim().equals("")) return;

            // If the text is still the current address, this lookup finds the selected row itself
            // and the error below is shown, so saving without edits does not close the dialog.
            Email emailNew = PzEntityManager.find(Email.class, txtEmail.getVal().trim().toLowerCase());

            if(emailNew == null){ //email adresa nije uneta nigde drugde
                Email emailOld = (Email)table.getSelectedEntity();
				
                // Because the address is the key, a changed address is saved as a new Email that
                // keeps the old type; the old row is removed from the table before the new one is
                // inserted.
                emailNew = new Email();
                emailNew.setTipEmaila(emailOld.getTipEmaila());
                emailNew.setKomitent(komitent);
                emailNew.setAdresa(txtEmail.getVal().trim().toLowerCase());
				
                table.removeSelectedEntity(false, true);
                table.insert(emailNew, false);

                //popravim komitenta
                PzEntityManager.update(komitent);
				
                dispose();
            }else{ //negde je vec uneta email adresa
                if(emailNew.getKomitent() == null){
                    PzSwingUtility.showErrorMessage(this, "<html><DIV align = \"center\">Ova email adresa je već uneta za komitenta. " +
                                                            "<br>Molimo unesite drugu adresu.</DIV></html>");
                    return;
                }
                PzSwingUtility.showErrorMessage(this, "<html><DIV align = \"center\">Ova email adresa je već uneta za komitenta " +
                                                emailNew.getKomitent().getNaziv() + ". " + "<br>Molimo unesite drugu adresu.</DIV></html>");
                return;
            }
        } catch (Exception ex) {
            // Exceptions are only printed; the dialog stays open and the user sees no message.
            ex.printStackTrace();
        }
    }

    /**
     * Loads email type 1, or creates it and commits it in a separate transaction when it is
     * absent. On failure the transaction is rolled back, the error is shown and tipEmaila is set
     * to null.
     */
    private void setTipEmaila() {
        EntityManager em = PzEntityManager.getEm();
        try {
            tipEmaila = em.find(Tipemaila.class, 1);
            if(tipEmaila == null) {
                // A transaction is opened only when type 1 is missing, so the common path uses
                // none.
                em.getTransaction().begin();
				
                tipEmaila = new Tipemaila();
                // The explicit id 1 lets the next call find this row with the same lookup.
                tipEmaila.setIdTipEmaila(1);
                tipEmaila.setNaziv("POSLOVNI EMAIL");
                tipEmaila.setPredefinisan(0);

                em.persist(tipEmaila);

                em.getTransaction().commit();
            }
        } catch (Exception ex) {
            if(em.getTransaction().isActive()){
                em.getTransaction().rollback();
            }
            PzMysqlExceptionHandler.handle(this, ex);
            tipEmaila = null;
            return;
        } finally{
            // Runs on every path, including success and the early return from the catch.
            em.close();
        }
    }
}
