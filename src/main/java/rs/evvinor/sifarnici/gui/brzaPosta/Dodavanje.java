/*
 * Dialog for adding or editing one Brzaposta record in a table: it lays out a code field and a
 * name field, and on confirmation it builds a new Brzaposta from them. onInsert or onUpdate sets
 * the OK button's action command to "insert" or "update", and onUpdate also preloads the selected
 * entity. actionPerformed then dispatches on that command to the table's insert or
 * updateSelectedEntity. The dialog closes after handling any command.
 */
package rs.evvinor.sifarnici.gui.brzaPosta;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.entity.Brzaposta;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzIntegerField;
import rs.evvinor.swing.fields.PzTextField;

/**
 * Insert/edit dialog whose mode is chosen by the onInsert and onUpdate hooks of PzDialogInsert.
 */
public class Dodavanje extends PzDialogInsert
{

    private static final long serialVersionUID = -3362895422040638148L;

    /**
     * Holds both input rows. Its updateAllFieldsState call in onUpdate refreshes field states
     * after values are loaded.
     */
    private PzPanel panel;

    private PzIntegerField sifra;

    private PzTextField naziv;

    private PzButton btnOK;

    private JPanel pnlButtons;

    /**
     * Shows the validation state of naziv beside that field.
     */
    private PzFieldIndikator indKurs;

    private JLabel jLabel2;

    private JLabel jLabel1;

    private PzPanelHeader header;



    /**
     * Builds the components right after the superclass constructor, so the fields exist before any
     * later hook runs.
     */
    public Dodavanje(JFrame frame)
    {
        super(frame);
        initGUI();
    }

    public Dodavanje(PzDialog dialog)
    {
        super(dialog);
        initGUI();
    }
    
    /**
     * Unlike the other two constructors, this one does not call initGUI itself. data1 must be a
     * PzTable or the cast throws ClassCastException.
     */
    public Dodavanje(PzDialog dialog, boolean izmena, Object data1, Object data2) {
        super(dialog, izmena, (PzTable)data1, data2);
    }

    @Override
    protected void initGUI()
    {
        // Any failure while building the layout goes to PzMysqlExceptionHandler, so the dialog can
        // be left partly built.
        try
        {
            setResizable(false);
            panel = new PzPanel();
            panel.setTransferFocusOnEnter(true);
            GridBagLayout panelLayout = new GridBagLayout();
            getContentPane().add(panel, BorderLayout.CENTER);
            panel.setPreferredSize(new java.awt.Dimension(435, 92));
            // Two fixed rows and three columns: labels in column 0, inputs in column 1, the
            // indicator in column 2.
            panelLayout.rowWeights = new double[]{0.0, 0.0};
            panelLayout.rowHeights = new int[]{25, 25};
            panelLayout.columnWeights = new double[]{0.0, 0.0, 0.0};
            panelLayout.columnWidths = new int[]{-6, 250, 41};
            panel.setLayout(panelLayout);
            
            jLabel1 = new JLabel();
            panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.EAST, java.awt.GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            jLabel1.setText("Šifra");
            
            jLabel2 = new JLabel();
            panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            jLabel2.setText("Naziv");
            
            sifra = new PzIntegerField();
            // The code field spans columns 1 and 2 because row 0 has no indicator.
            panel.add(sifra, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, java.awt.GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            sifra.setFont(new java.awt.Font("Tahoma", Font.PLAIN,14));
            sifra.setSize(80, 24);
            // At most 5 characters can be typed as the code.
            sifra.setMaxLength(5);
            sifra.setPKField(Brzaposta.class, null);
            sifra.setPreferredSize(new java.awt.Dimension(60, 25));
            
            naziv = new PzTextField();
            panel.add(naziv, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            naziv.setFont(new java.awt.Font("Tahoma", Font.PLAIN,14));
            naziv.setMaxLength(60);
            naziv.setSize(80, 24);
            // Name input is verified, and its result is shown through indKurs, which is attached
            // below.
            naziv.setVerifyInput(true);
            
            header = new PzPanelHeader();
            // The header takes whatever getHeaderIcon and getHeaderTitle return at construction
            // time.
            header.setIcon(getHeaderIcon());
            header.setTitle(getHeaderTitle());
            getContentPane().add(header, BorderLayout.NORTH);
            
            pnlButtons = new JPanel();
            getContentPane().add(pnlButtons, BorderLayout.SOUTH);
            pnlButtons.setPreferredSize(new java.awt.Dimension(435, 71));
            
            btnOK = new PzButton();
            pnlButtons.add(btnOK);
            btnOK.setText("Potvrdi");
            btnOK.setBounds(48, 9, 133, 30);
            btnOK.setFont(new java.awt.Font("Tahoma",Font.BOLD,12));
            btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
            btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
            // The dialog itself handles the click, which routes it to actionPerformed with the
            // command set by onInsert or onUpdate.
            btnOK.addActionListener(this);
            
            indKurs = new PzFieldIndikator();
            panel.add(indKurs, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            naziv.setStateIndikator(indKurs);
            naziv.setPreferredSize(new Dimension(6, 25));
            
            setSize(441, 262);

        } catch (Exception e)
        {
            PzMysqlExceptionHandler.handle(this, e);
        }
    }


    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The command comes from btnOK, so it is "insert" or "update" depending on which mode hook
        // ran.
        String actionCommand = e.getActionCommand();

        if (actionCommand.equalsIgnoreCase("odustajanje"))
            dispose();
        if (actionCommand.equalsIgnoreCase("insert"))
            getTable().insert(new Brzaposta(sifra.getVal(), naziv.getVal()), true);
        if (actionCommand.equalsIgnoreCase("update"))
            getTable().updateSelectedEntity(new Brzaposta(sifra.getVal(), naziv.getVal()), true);
        
        // Runs after every command, so the dialog closes whether or not one of the three branches
        // matched.
        dispose();

    }

    /**
     * Returns an instance built by the no-op constructor, which skips initGUI.
     */
    public static Object getGUIBuilderInstance()
    {
        return new Dodavanje(false);
    }

    /**
     * Does nothing beyond the implicit no-argument superclass constructor; the argument is
     * ignored.
     */
    public Dodavanje(Boolean init)
    {
    }


    @Override
    protected void onInsert()
    {
        btnOK.setActionCommand("insert");
    }

    @Override
    protected void onUpdate()
    {
        btnOK.setActionCommand("update");
        // The table's selected entity must be a Brzaposta, or the cast fails.
        Brzaposta bp = (Brzaposta) getTable().getSelectedEntity();
        sifra.setVal(bp.getOznBP());
        naziv.setVal(bp.getNaziv());
        // The key cannot be edited during an update, so the rebuilt entity keeps the selected
        // record's key.
        sifra.setEnabled(false);
        panel.updateAllFieldsState();
    }

    @Override
    protected void setHeaderOnInsert()
    {
        setHeaderTitle("Dodavanje brze pošte");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro_new.png")));
    }

    @Override
    protected void setHeaderOnUpdate()
    {
        setHeaderTitle("Izmena brze pošte");
        setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/currency_euro_edit.png")));
    }
    /**
     * Empty: this dialog reads its data from the table's selection instead.
     */
    @Override
    public void setEntity(PzEntity entity, Component comp) {
    }

}
