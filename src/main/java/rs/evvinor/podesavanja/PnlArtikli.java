/*
 * Settings panel for the article code: its three text fields hold the code form, the left padding
 * and the code length. The constructor builds the fields and then fills them from stored
 * parameters through the shared entity manager. getParameters turns the current field text back
 * into Parameter entities under the same three keys, and getTabName gives the tab caption.
 */
package rs.evvinor.podesavanja;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JLabel;

import org.eclipse.persistence.indirection.IndirectList;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Parameter;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelInt;
import rs.evvinor.swing.fields.PzTextField;

public class PnlArtikli extends PzPanel implements PzPanelInt {

	private static final long serialVersionUID = 8868775956151015499L;

	public static final String ALFANUMERIK = "Alfanumerik";

	public static final String NUMERIK = "Numerik";

	private JLabel lblOblik;

	private JLabel lblDuzina;

	private PzTextField tfDuzina;

	private PzTextField tfPopuna;

	private JLabel lblPopuna;

	private PzTextField tfOblik;

	public PnlArtikli() {
		super();
		initGUI();
		// Must run after initGUI, because it writes into tfOblik, tfPopuna and tfDuzina, which
		// stay null until initGUI creates them.
		loadParamaters(PzEntityManager.getEm());
	}

	private void initGUI() {
		try {
			this.setPaintGradient(true);
			this.setGradient(Color.LIGHT_GRAY, Color.WHITE, GRADIENT_SOUTH_NORTH);
			// With a null layout the GridBagConstraints passed to add are ignored; each
			// component's place and size come only from its setBounds call, so moving a control
			// means editing those coordinates.
			setLayout(null);
			this.setPreferredSize(new java.awt.Dimension(488, 253));
			{
				lblOblik = new JLabel();
				this.add(lblOblik, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				lblOblik.setText("Oblik šifre");
				lblOblik.setBounds(106, 24, 57, 25);
			}
			{
				tfOblik = new PzTextField();
				this.add(tfOblik, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				tfOblik.setBounds(175, 22, 121, 26);
			}
			{
				lblPopuna = new JLabel();
				this.add(lblPopuna);
				lblPopuna.setBounds(23, 55, 140, 27);
				lblPopuna.setText("Popuna šifre sa leve strane");
			}
			{
				tfPopuna = new PzTextField();
				this.add(tfPopuna);
				tfPopuna.setBounds(175, 57, 121, 26);
			}
			{
				lblDuzina = new JLabel();
				this.add(lblDuzina);
				lblDuzina.setBounds(96, 89, 67, 26);
				lblDuzina.setText("Dužina šifre");
			}
			{
				tfDuzina = new PzTextField();
				this.add(tfDuzina);
				tfDuzina.setBounds(175, 92, 121, 26);
			}
		} catch (Exception e) {
			// A failure while building is only printed, and the constructor still goes on to
			// loadParamaters.
			e.printStackTrace();
		}
	}

	@Override
	public List<Parameter> getParameters() {
		// Each call builds new Parameter objects from the current field text, so the list holds
		// any edits made since loading; IndirectList is EclipseLink's List implementation.
		List<Parameter> parametri = new IndirectList<Parameter>();

		Parameter p = new Parameter();
		p.setName("OBLIK_SIFRE");
		p.setValue(tfOblik.getVal());
		parametri.add(p);

		p = new Parameter();
		p.setName("POPUNA_SIFRE");
		p.setValue(tfPopuna.getVal());
		parametri.add(p);

		p = new Parameter();
		p.setName("DUZINA_SIFRE");
		p.setValue(tfDuzina.getVal());
		parametri.add(p);

		return parametri;
	}

	@Override
	public String getTabName() {
		return "Artikli";
	}

	@Override
	public void loadParamaters(EntityManager em) {
		// These key names must match the ones written in getParameters, or saved values are not
		// read back; each lookup also passes a second value per key: the pattern \d{0,9} for the
		// form, "0" for padding and "9" for length.
		tfOblik.setVal(PzParameter.getParameterValue("OBLIK_SIFRE", "\\d{0,9}", em));
		tfPopuna.setVal(PzParameter.getParameterValue("POPUNA_SIFRE", "0", em));
		tfDuzina.setVal(PzParameter.getParameterValue("DUZINA_SIFRE", "9", em));
	}

}
