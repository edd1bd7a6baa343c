/*
 * A small form dialog that adds a Slobodnaanalitika row or edits the selected one, with fields for
 * oznaka and naziv. The PzDialog constructor reads the target table and an update flag from
 * session parameters. In update mode it switches the header text and icon before the widgets are
 * built, and it fills and locks the oznaka field afterwards. Pressing the confirm button inserts a
 * new entity into the table or updates the selected one, then closes the dialog.
 */
package rs.evvinor.sifarnici.gui.kontniPlan.analitikaKontaD;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rs.evvinor.db.entity.Slobodnaanalitika;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;

public class Dodavanje extends PzDialog {

   private static final long serialVersionUID = -3362895422040638148L;
   private PzPanel pzPanel1;
   private PzFieldIndikator pzFieldIndikator2;
   private PzTextField opis;
   private PzTextField rbrGrupe;
   private JButton izaberi;
   private JPanel jPanel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private PzPanelHeader pzPanelHeader1;
   /**
    * The header title and icon default to add mode; the PzDialog constructor replaces both before
    * initGUI copies them into the header panel.
    */
   private String headerNaslov = "Dodavanje slobodne analitike";
   private ImageIcon headerIcon = new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/gear_new.png"));

   private Slobodnaanalitika slobodnaAnalitika;
   private PzTable table;

   /**
    * Opens the dialog on its own in a bare JFrame, built on the event thread by invokeLater. This
    * path never sets table.
    */
   public static void main(String[] args) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            JFrame frame = new JFrame();
            Dodavanje inst = new Dodavanje(frame);
            inst.setVisible(true);
         }
      });
   }

   public Dodavanje() {
      super();
      initGUI();
   }

   public Dodavanje(JFrame frame) {
      super(frame);
      initGUI();
   }

   /**
    * "update_analitika" must be a non-null Boolean, because it is unboxed here. The header fields
    * are changed before initGUI because initGUI reads them only once. In update mode the entity
    * being edited is the table's currently selected row.
    */
   public Dodavanje(PzDialog parent) {
      super(parent);

      table = (PzTable) getSession().getParameter("table_analitika");
      if ((Boolean) getSession().getParameter("update_analitika")) {
         headerNaslov = "Izmena slobodne analitike";
         headerIcon = new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/gear_edit.png"));
         slobodnaAnalitika = (Slobodnaanalitika) table.getSelectedEntity();
      }

      initGUI();

      // This runs after initGUI because the fields exist only from then on. oznaka is filled but
      // disabled, so in edit mode only naziv can change.
      if ((Boolean) getSession().getParameter("update_analitika")) {
	 rbrGrupe.setEnabled(false);
	 rbrGrupe.setVal(slobodnaAnalitika.getOznAnalitika());
	 opis.setVal(slobodnaAnalitika.getNaziv());
      }
   }

   public Dodavanje(PzDialog parent, boolean modal, Object object, Object field) {
      super(parent);
      initGUI();

   }

   private void initGUI() {
      try {
         setResizable(false);
         setSize(496, 239);
         pzPanel1 = new PzPanel();
         pzPanel1.setTransferFocusOnEnter(true);
         GridBagLayout pzPanel1Layout = new GridBagLayout();
         getContentPane().add(pzPanel1, BorderLayout.CENTER);
         pzPanel1.setPreferredSize(new java.awt.Dimension(472, 495));
         pzPanel1Layout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.1 };
         pzPanel1Layout.rowHeights = new int[] { 15, 25, 25, 23, 20 };
         pzPanel1Layout.columnWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
         // Column 0 is a 12-pixel margin and labels sit right-aligned in column 1. The fields
         // start in column 2, and opis spans columns 2 to 4.
         pzPanel1Layout.columnWidths = new int[] { 12, 104, 90, 98, 70 };
         pzPanel1.setLayout(pzPanel1Layout);
         {
            pzPanelHeader1 = new PzPanelHeader();
            pzPanelHeader1.setIcon(headerIcon);
            pzPanelHeader1.setTitle(headerNaslov);

            getContentPane().add(pzPanelHeader1, BorderLayout.NORTH);

         }
         {
            jPanel1 = new JPanel();
            getContentPane().add(jPanel1, BorderLayout.SOUTH);
            jPanel1.setPreferredSize(new java.awt.Dimension(490, 55));
            {
               // No action command is set, so JButton reports its text "Potvrdi", which sends
               // actionPerformed into its save branch.
               izaberi = new JButton();
               jPanel1.add(izaberi);
               izaberi.setText("Potvrdi");
               izaberi.setBounds(94, 9, 133, 30);
               izaberi.setFont(new java.awt.Font("Tahoma", 1, 12));
               izaberi.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
               izaberi.setPreferredSize(new java.awt.Dimension(140, 31));
               izaberi.addActionListener(this);
            }
         }
         {
            jLabel3 = new JLabel();
            pzPanel1.add(jLabel3, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            jLabel3.setText("Oznaka:");
         }
         {
            jLabel2 = new JLabel();
            pzPanel1.add(jLabel2, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            jLabel2.setText("Naziv:");
         }
         {
            rbrGrupe = new PzTextField();
            pzPanel1.add(rbrGrupe, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            rbrGrupe.setFont(new java.awt.Font("Tahoma", 0, 14));
            // oznaka accepts at most 10 characters, while opis below accepts 30.
            rbrGrupe.setMaxLength(10);
            rbrGrupe.setVerifyInput(true);
         }
         {
            opis = new PzTextField();
            opis.setFont(new java.awt.Font("Tahoma", 0, 14));
            pzPanel1.add(opis, new GridBagConstraints(2, 2, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            opis.setMaxLength(30);
         }
         {
            // The indicator sits in column 3, right of the oznaka field, and is bound to that
            // field as its state indicator.
            pzFieldIndikator2 = new PzFieldIndikator();
            pzPanel1.add(pzFieldIndikator2, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
            rbrGrupe.setStateIndikator(pzFieldIndikator2);
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      String ac = e.getActionCommand();
      // Compared ignoring case; every other command is treated as confirm and saves.
      if (ac.equalsIgnoreCase("odustajanje")) {
	 dispose();
      } else {
	 // In add mode a new entity is built from both fields and inserted into the table. In edit
	 // mode only naziv is written onto the selected entity before updateSelectedEntity. The dialog
	 // closes in both modes.
	 if (!(Boolean) getSession().getParameter("update_analitika")) {
	    slobodnaAnalitika = new Slobodnaanalitika();
	    slobodnaAnalitika.setOznAnalitika(rbrGrupe.getVal());
	    slobodnaAnalitika.setNaziv(opis.getVal());
	    table.insert(slobodnaAnalitika, true);
	 } else {
	    slobodnaAnalitika.setNaziv(opis.getVal());
	    table.updateSelectedEntity(slobodnaAnalitika, true);
	 }
	 dispose();
      }

   }

   /**
    * Creates an instance without building the GUI, for GUI builder tools.
    */
   public static Object getGUIBuilderInstance() {
      return new Dodavanje(Boolean.FALSE);
   }

   /**
    * Empty body: no widgets are built and no session parameters are read. This is what
    * getGUIBuilderInstance relies on.
    */
   public Dodavanje(Boolean x) {
   }
}
