/*
 * Settings panel with two radio groups: whether a user sees all client groups or only their own,
 * and whether a client's money limit includes tax. Building the panel sets default selections,
 * which loadParamaters then replaces with stored values. getParameters and loadParamaters map the
 * on-screen labels to and from short stored codes ("sve"/"svoje", "sa_porezom"/"bez_poreza"), so
 * labels and stored data are kept apart.
 */
package rs.evvinor.podesavanja;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;

import org.eclipse.persistence.indirection.IndirectList;

import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Parameter;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelInt;
import rs.evvinor.swing.PzRadioGroup;

public class PnlVidljivostGrupaKomitenata extends PzPanel implements PzPanelInt {

	/**
	 * These label strings are both the radio button captions and the values compared in
	 * getParameters and loadParamaters, so changing one changes both sides together.
	 */
	public static final String VIDI_SVE = "Korisnik vidi sve grupe";
	public static final String SAMO_SVOJE = "Korisnik vidi samo svoje grupe";

	public static final String SA_POREZOM = "Da";
	public static final String BEZ_POERZA = "Ne";

	private PzRadioGroup<String> panelRBs1;
	private PzRadioGroup<String> panelRBs2;

	public PnlVidljivostGrupaKomitenata() {
		super();
		initGUI();
		loadParamaters(PzEntityManager.getEm());
	}

	private void initGUI() {
		try {
			this.setPaintGradient(true);
			this.setGradient(Color.LIGHT_GRAY, Color.WHITE, GRADIENT_SOUTH_NORTH);
			// With a null layout, the identical GridBagConstraints given to both groups are
			// ignored; only setBounds places them side by side.
			setLayout(null);
			this.setPreferredSize(new java.awt.Dimension(495, 215));
			{
				panelRBs1 = new PzRadioGroup<String>(new String[] { VIDI_SVE, SAMO_SVOJE });
				BoxLayout panelRBsLayout = new BoxLayout(panelRBs1, javax.swing.BoxLayout.Y_AXIS);
				panelRBs1.setLayout(panelRBsLayout);
				this.add(panelRBs1, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				panelRBs1.setBorder(BorderFactory.createTitledBorder("Vidljivost grupa komitenata"));
				// Initial choice shown before loading; the constructor's loadParamaters call
				// always overwrites it.
				panelRBs1.setSelectedValue(VIDI_SVE);
				panelRBs1.setBounds(20, 18, 186, 76);
				panelRBs1.setOpaque(false);
			}
			{
				panelRBs2 = new PzRadioGroup<String>(new String[] { SA_POREZOM, BEZ_POERZA });
				BoxLayout panelRBsLayout1 = new BoxLayout(panelRBs2, javax.swing.BoxLayout.Y_AXIS);
				panelRBs2.setLayout(panelRBsLayout1);
				this.add(panelRBs2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				panelRBs2.setBorder(BorderFactory.createTitledBorder("Novčani limit komitenta uključuje porez"));
				panelRBs2.setSelectedValue(SA_POREZOM);
				panelRBs2.setBounds(206, 18, 251, 76);
				panelRBs2.setOpaque(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Parameter> getParameters() {
		List<Parameter> parametri = new IndirectList<Parameter>();

		Parameter p = new Parameter();
		// Only the VIDI_SVE label maps to "sve"; every other selection is stored as "svoje".
		if (panelRBs1.getSelectedValue().equals(VIDI_SVE)) {
			p.setName("GRP_KOMITENT_VIDLJIVOST");
			p.setValue("sve");
		} else {
			p.setName("GRP_KOMITENT_VIDLJIVOST");
			p.setValue("svoje");
		}
		parametri.add(p);

		p = new Parameter();
		// Only SA_POREZOM maps to "sa_porezom"; any other selection is stored as "bez_poreza".
		if (panelRBs2.getSelectedValue().equals(SA_POREZOM)) {
			p.setName("NOVCANI_LIMIT_POREZ");
			p.setValue("sa_porezom");
		} else {
			p.setName("NOVCANI_LIMIT_POREZ");
			p.setValue("bez_poreza");
		}
		parametri.add(p);

		return parametri;
	}

	@Override
	public String getTabName() {
		return "Komitenti";
	}

	@Override
	public void loadParamaters(EntityManager em) {
		// Reverse mapping: only an exact "sve" selects VIDI_SVE, and any other stored string
		// selects SAMO_SVOJE; the second argument "sve" is passed alongside the key.
		if (PzParameter.getParameterValue("GRP_KOMITENT_VIDLJIVOST", "sve", em).equals("sve")) {
			panelRBs1.setSelectedValue(VIDI_SVE);
		} else {
			panelRBs1.setSelectedValue(SAMO_SVOJE);
		}

		// Likewise, only an exact "sa_porezom" selects SA_POREZOM; any other stored string selects
		// BEZ_POERZA.
		if (PzParameter.getParameterValue("NOVCANI_LIMIT_POREZ", "sa_porezom", em).equals("sa_porezom")) {
			panelRBs2.setSelectedValue(SA_POREZOM);
		} else {
			panelRBs2.setSelectedValue(BEZ_POERZA);
		}
	}

}
