/*
 * A dialog for an article's sales or purchase statement: a header with a title and icon, a table
 * in a scroll pane, and a row with Listanje and Zatvori buttons. The four-argument constructor
 * picks the title and icon from the prodaja flag before calling initGUI. initGUI copies them into
 * the header only once, so they must be set before it runs. The JFrame constructor leaves both
 * null. Both buttons report to this dialog's actionPerformed.
 */
package rs.evvinor.sifarnici.gui.artikli.upit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;

public class Izvod extends PzDialog {
    private static final long     serialVersionUID = -8635412451435689090L;
    private JPanel                panel;
    private PzButton              btnZatvori;
    private PzButton              btnListanje;
    private JPanel                pnlButtons;
    private JPanel                panelContent;
    private PzPanelHeader         header;
    private JScrollPane           scpIzvodNabavka;
    private PzTable               tblIzvodNabavka;

    /**
     * Read only by initGUI when it builds the header.
     */
    private String                headerTitle;
    private ImageIcon             headerIcon;

    public static void main( String[] args ) {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                JFrame frame = new JFrame();
                Izvod inst = new Izvod( frame );
                inst.setVisible( true );
            }

        } );
    }

    /**
     * The frame becomes the owner through PzDialog. The header gets no title or icon.
     */
    public Izvod( JFrame frame ) {
        super( frame );
        initGUI();
    }

    /**
     * Uses PzDialog's no-argument constructor. The other parameters are not read.
     */
    public Izvod( PzDialog dialog , boolean prodaja , Object data1 , Object data2 ) {
        if ( prodaja ) {
            // Informacije iz prodaje artikla
            headerTitle = "Izvod iz prodaje artikla";
            // ClassLoader.getResource takes the path from the classpath root, without a leading
            // slash, not relative to this package.
            headerIcon = new ImageIcon( getClass().getClassLoader().getResource( "rs/evvinor/sifarnici/resource/img/document_out.png" ) );
        } else {
            // Informacije iz nabavke artikla
            headerTitle = "Izvod iz nabavke artikla";
            headerIcon = new ImageIcon( getClass().getClassLoader().getResource( "rs/evvinor/sifarnici/resource/img/document_into.png" ) );
        }

        // Must follow the branch above, or the header would receive null title and icon.
        initGUI();
    }

    private void initGUI() {
        try {
            panel = new JPanel();
            BorderLayout panelLayout = new BorderLayout();
            getContentPane().add( panel , BorderLayout.CENTER );
            panel.setLayout( panelLayout );
            panel.setPreferredSize( new java.awt.Dimension( 481 , 261 ) );
            {
                this.pnlButtons = new JPanel();
                this.panel.add( this.pnlButtons , BorderLayout.SOUTH );
                this.pnlButtons.setPreferredSize( new java.awt.Dimension( 472 , 48 ) );
                // Null layout, so the buttons rely on their absolute bounds.
                this.pnlButtons.setLayout( null );
                {
                    this.btnListanje = new PzButton();
                    this.pnlButtons.add( this.btnListanje );
                    this.btnListanje.setText( "Listanje (F2)" );
                    this.btnListanje.setIcon( new ImageIcon( getClass().getClassLoader().getResource( "rs/evvinor/sifarnici/resource/img/scroll_ok.png" ) ) );
                    this.btnListanje.setFont( new java.awt.Font( "Tahoma" , Font.BOLD , 12 ) );
                    this.btnListanje.setBounds( 12 , 9 , 141 , 30 );
                    // Overrides the 141 width from setBounds, giving a 146×30 button at (12, 9).
                    this.btnListanje.setSize( 146 , 30 );
                    this.btnListanje.addActionListener( this );
                    this.btnListanje.setShortcut( "F2" );
                }
                {
                    this.btnZatvori = new PzButton();
                    this.pnlButtons.add( this.btnZatvori );
                    this.btnZatvori.setText( "Zatvori (ESC)" );
                    this.btnZatvori.setIcon( new ImageIcon( getClass().getClassLoader().getResource( "rs/evvinor/sifarnici/resource/img/forbidden.png" ) ) );
                    // The command string carried by this button's ActionEvent.
                    this.btnZatvori.setActionCommand( "odustajanje" );
                    this.btnZatvori.setFont( new java.awt.Font( "Tahoma" , Font.BOLD , 12 ) );
                    // x 562 plus width 146 ends at 708, inside the 727-wide dialog, placing the
                    // button near the right edge.
                    this.btnZatvori.setBounds( 562 , 7 , 146 , 30 );
                    this.btnZatvori.addActionListener( this );
                }
            }
            {
                this.header = new PzPanelHeader();
                this.header.setTitle( this.headerTitle );
                this.header.setIcon( this.headerIcon );
                this.panel.add( this.header , BorderLayout.NORTH );
            }
            this.panelContent = new JPanel();
            GridBagLayout panelContentLayout = new GridBagLayout();
            this.panel.add( this.panelContent , BorderLayout.CENTER );
            // One cell with non-zero weights and BOTH fill lets the scroll pane take all spare
            // space, with 10-pixel margins left and right.
            panelContentLayout.rowWeights = new double[] { 0.1 };
            panelContentLayout.rowHeights = new int[] { 7 };
            panelContentLayout.columnWeights = new double[] { 0.1 };
            panelContentLayout.columnWidths = new int[] { 7 };
            this.panelContent.setLayout( panelContentLayout );
            this.panelContent.setPreferredSize( new java.awt.Dimension( 719 , 426 ) );
            {
                this.scpIzvodNabavka = new JScrollPane();
                this.scpIzvodNabavka.setBackground( new java.awt.Color( 211 , 242 , 210 ) );
                {
                    // DefaultTableModel pads each two-value row with nulls up to the four column
                    // names, so JM and Cena show empty for these five rows.
                    TableModel tblIzvodNabavkaModel = new DefaultTableModel( new String[][] { { "One" , "Two" } , { "Three" , "Four" } , { "Five" , "Six" } , { "Seven" , "Eight" } , { "Nine" , "Ten" } } ,
                            new String[] { "Šifra" , "Naziv ambalaže" , "JM" , "Cena" } );
                    this.tblIzvodNabavka = new PzTable( tblIzvodNabavkaModel );
                    this.scpIzvodNabavka.setViewportView( this.tblIzvodNabavka );
                    this.tblIzvodNabavka.setModel( tblIzvodNabavkaModel );
                }
                this.panelContent.add( this.scpIzvodNabavka , new GridBagConstraints( -1 , -1 , 1 , 1 , 0.0 , 0.0 , GridBagConstraints.CENTER , GridBagConstraints.BOTH , new Insets( 0 , 10 , 0 , 10 ) , 0 , 0 ) );
            }
            // Fixed size. The preferred sizes above only guide the BorderLayout regions, since
            // pack is never called.
            setSize( 727 , 603 );
        } catch ( Exception e ) {
            // On an exception, the dialog stays with whatever was built before it.
            e.printStackTrace();
        }
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
    }

    /**
     * Uses the Boolean constructor, so the returned dialog is built without initGUI.
     */
    public static Object getGUIBuilderInstance() {
        return new Izvod( Boolean.FALSE );
    }

    /**
     * Runs neither initGUI nor a PzDialog constructor with arguments, leaving an empty dialog.
     */
    public Izvod( Boolean initGUI ) {

    }

}
