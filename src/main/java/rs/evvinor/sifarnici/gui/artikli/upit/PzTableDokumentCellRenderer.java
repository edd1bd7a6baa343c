/*
 * Renders cells of a PzTable whose rows hold PzArtikalDokument entities. For rows whose document
 * has storno 1, positive Double values are shown negated, and every other value is shown in red.
 * Other rows, and any exception, fall back to the parent renderer.
 */
package rs.evvinor.sifarnici.gui.artikli.upit;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import rs.evvinor.db.PzArtikalDokument;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.renderers.PzTableCellRenderer;

public class PzTableDokumentCellRenderer extends PzTableCellRenderer {
    private static final long serialVersionUID = -7065941570790993773L;

    @Override
    public Component getTableCellRendererComponent( JTable table , Object value , boolean isSelected , boolean hasFocus , int row , int column ) {
        // The renderer must sit on a PzTable. This cast is outside the try block.
        PzTable tbl = (PzTable)table;

        Component r = null;

        try {
            if ( tbl.getEntity( row ) instanceof PzArtikalDokument ) {
                PzArtikalDokument artikalDokument = (PzArtikalDokument)tbl.getEntity( row );

                if ( artikalDokument.getDokument().getStorno() == 1 ) {
                    if ( ( value instanceof Double ) && ( ( (Double)value ) > 0.0 ) ) {
                        // The recursive call gets a negative value and takes the red branch, so
                        // 12.5 shows as -12.5 in red.
                        r = getTableCellRendererComponent( table , ( (Double)value ) * ( -1.0 ) , isSelected , hasFocus , row , column );
                    } else {
                        r = super.getTableCellRendererComponent( table , value , isSelected , hasFocus , row , column );
                        r.setForeground( Color.RED );
                    }
                }
            }

            // A null r means the row is not a PzArtikalDokument or is not storno.
            return r == null ? super.getTableCellRendererComponent( table , value , isSelected , hasFocus , row , column ) : r;
        } catch ( Exception e ) {
            // For example, a document lookup that throws still yields an ordinary cell.
            return super.getTableCellRendererComponent( table , value , isSelected , hasFocus , row , column );
        }

    }
}
