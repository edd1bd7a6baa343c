/*
 * Factory helpers for the article browser: one builds a PzTextField in plain 12-point SansSerif,
 * the other a JLabel with fixed text.
 */
package rs.evvinor.sifarnici.gui.artikli.browser;

import java.awt.Font;

import javax.swing.JLabel;

import rs.evvinor.swing.fields.PzTextField;

public class BrowserUtil {

    public static PzTextField createPzTextField() {
        PzTextField txtBox = new PzTextField();
        txtBox.setFont(new Font("SansSerif", Font.PLAIN, 12));
        return txtBox;
    }

    public static JLabel createJLabel() {
        JLabel label = new JLabel("Proizvođač (F4)");
        return label;
    }
}
