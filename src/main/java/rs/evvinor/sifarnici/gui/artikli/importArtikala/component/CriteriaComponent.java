/*
 * One row of an import mapping panel: a combo box picks a target field, and a two-character text
 * box names the spreadsheet column it comes from. Combo index 0 means no field is mapped. Moving
 * off the combo to another index asks the enclosing plan window whether that index is already
 * taken, and keeps focus until a free one is picked. Leaving the text box turns its content into a
 * zero-based column index kept in value. getFieldValue returns that index and isValidComponent
 * checks it. The combo must be filled through setCriterias or setText before use.
 */
package rs.evvinor.sifarnici.gui.artikli.importArtikala.component;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.poi.ss.util.CellRangeAddress;

import rs.evvinor.sifarnici.gui.artikli.importArtikala.PlanImporta;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzTextField;

public class CriteriaComponent extends PzPanel {
    private static final long serialVersionUID = 1031006653818452161L;
    private JComboBox         cbField;
    private PzTextField       tfValue;
    /**
     * -1 means no column resolved yet. It is reset only when the combo returns to index 0.
     */
    private int               value            = -1;

    /**
     * Shows the row alone in a frame, with an empty combo.
     */
    public static void main( String[] args ) {
        JFrame frame = new JFrame();

        frame.getContentPane().add( new CriteriaComponent() );
        frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
        frame.pack();
        frame.setVisible( true );
    }

    public CriteriaComponent() {
        initGUI();
    }

    /**
     * A null or empty array returns before clear, so the current items stay. Otherwise the list is
     * replaced, and the first entry becomes index 0, the "no field" choice.
     */
    public void setCriterias( String[] criterias ) {
        if ( ( criterias == null ) || ( criterias.length == 0 ) )
            return;

        this.clear();

        for ( String criteria : criterias )
            this.cbField.addItem( criteria );

    }

    /**
     * On a non-editable JComboBox, an item not in the list leaves the selection unchanged.
     */
    public void setCriteria( String criteria ) {
        this.cbField.setSelectedItem( criteria );
    }

    private void initGUI() {
        try {
            // A null layout means the fixed bounds below place both children.
            setLayout( null );
            setPreferredSize( new Dimension( 300 , 40 ) );
            setOpaque( false );
            {
                this.cbField = new JComboBox();
                add( this.cbField );
                this.cbField.setFont( new java.awt.Font( "SansSerif" , 0 , 14 ) );
                this.cbField.setBounds( 25 , 7 , 155 , 26 );
                this.cbField.setInputVerifier( new InputVerifier() {

                    @Override
                    public boolean verify( JComponent input ) {
                        System.out.println( "Index je:" + cbField.getSelectedIndex() );

                        // An empty combo gives index -1, which also takes this branch and is
                        // passed to checkComboBox.
                        if ( CriteriaComponent.this.cbField.getSelectedIndex() != 0 ) {
                            // Returning false keeps focus in the combo box until a field that is
                            // not already used is picked. The check is the one of the plan (articles
                            // or partners) that holds this row.
                            if ( SwingUtilities.getWindowAncestor( CriteriaComponent.this ) instanceof rs.evvinor.sifarnici.gui.komintenti.importKomitenata.PlanImporta
                                    ? rs.evvinor.sifarnici.gui.komintenti.importKomitenata.PlanImporta.checkComboBox( CriteriaComponent.this.cbField.getSelectedIndex() )
                                    : PlanImporta.checkComboBox( CriteriaComponent.this.cbField.getSelectedIndex() ) ) {
                                JOptionPane.showMessageDialog( CriteriaComponent.this , "Polje " + CriteriaComponent.this.cbField.getSelectedItem().toString() + " je već izabrano! Izaberite neko drugo polje." ,
                                        "Informacija" , JOptionPane.INFORMATION_MESSAGE );

                                return false;
                            }
                        } else {
                            // Going back to "no field" clears the column, so isValidComponent
                            // passes for this row.
                            tfValue.setText( "" );
                            value = -1;
                        }

                        return true;
                    }
                } );
            }
            {
                this.tfValue = new PzTextField();
                this.tfValue.setBounds( 186 , 7 , 80 , 26 );
                this.tfValue.setToUpperCase( true );
                // Two characters allow a number up to 99 or letters up to "ZZ".
                this.tfValue.setMaxLength( 2 );
                add( this.tfValue );
                this.tfValue.setInputVerifier( new InputVerifier() {
                    @Override
                    public boolean verify( JComponent input ) {
                        // Empty text, or index 0, leaves value as it was.
                        if ( ( CriteriaComponent.this.cbField.getSelectedIndex() != 0 ) && ( !CriteriaComponent.this.tfValue.getVal().equals( "" ) ) ) {
                            // slovna oznaka kolone (npr. "A") pretvara se u indeks kolone
                            if ( getInteger( tfValue.getVal() ) == -1 )
                                value = CellRangeAddress.valueOf( tfValue.getVal() + "1" ).getFirstColumn();
                            else
                                value = getInteger( tfValue.getVal() ) - 1;
                        }

                        // Always lets focus leave the text box. Invalid input is caught later by
                        // isValidComponent, not here.
                        return true;
                    }
                } );
            }
        } catch ( Exception e ) {
            PzMysqlExceptionHandler.handle( e );
        }
    }

    /**
     * True when no field is mapped (index 0) or a column index has been resolved.
     */
    public boolean isValidComponent() {
        System.out.println( "Index je:" + this.cbField.getSelectedIndex() );

        if ( this.cbField.getSelectedIndex() != 0 ) {
            if ( this.value != -1 )
                return true;
            else
                return false;
        } else
            return true;
    }

    /**
     * Only the combo is switched. The text box and the panel's own enabled state stay as they are.
     */
    public void setEnabled( boolean b ) {
        this.cbField.setEnabled( b );
    }

    public String getText() {
        // Items are added as Strings by setCriterias and setText. With nothing selected this
        // returns null.
        return (String)this.cbField.getSelectedItem();
    }

    /**
     * Appends an item to the combo; it does not select it.
     */
    public void setText( String text ) {
        this.cbField.addItem( text );
    }

    public int getChoice() {
        return this.cbField.getSelectedIndex();
    }

    public int getFieldValue() {
        return this.value;
    }

    public void clear() {
        cbField.removeAllItems();
    }

    /**
     * Any text Integer.parseInt rejects, including null, gives -1, as does the input "-1" itself.
     */
    public int getInteger( String input ) {
        try {
            int broj = Integer.parseInt( input );
            return broj;
        } catch ( Exception e ) {
            return -1;
        }
    }

}
