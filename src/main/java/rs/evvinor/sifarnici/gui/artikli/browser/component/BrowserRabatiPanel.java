/*
 * Shows the discount policies that apply to the selected stock item for the current document's
 * client, with a footer field created by the table. Both its data and its switch icon depend on a
 * RabatnaPolitikaManager kept in the session runtime store under RPM_TEKUCI_KOMITENT. Without that
 * manager the icon is hidden, shouldBeShown returns false and stock updates are ignored. Only the
 * Stanjeartikal overload of updateData loads rows; the Artikal overload does nothing.
 */
package rs.evvinor.sifarnici.gui.artikli.browser.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.PzDokument;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.RabatnaPolitika;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.sifarnici.gui.PzArtikliBrowser;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.util.RabatnaPolitikaManager;

public class BrowserRabatiPanel extends BrowserComponent {

	private static final long serialVersionUID = -8155289270776226396L;

	public static final String ID = "RABATI_PANEL";

	private Komitent komitent;
	private RabatnaPolitikaManager rpm;

	private JScrollPane scrollPane;
	private PzTable table;
	private JPanel pnlUkupno;
	private JLabel lblUkupanRabatZa;
	private PzDoubleField dblUkupno;

	public BrowserRabatiPanel() {
		initGUI();
		setComponentLocation(new Location(1, 3, 1, 1));
	}

	private void initGUI() {
		setLayout(new BorderLayout(0, 0));

		scrollPane = new JScrollPane();
		add(scrollPane, BorderLayout.CENTER);

		table = new PzTable();
		table.setId("TABLE_RABATI");
		table.setEnterAction(null);
		// The filter turns each RabatnaPolitika row into its description and percentage, in the
		// same order as the two column names below, so a new column means changing both arrays
		// together.
		table.setFilter(new PzEntityFilter() {

			@Override
			public Object[] getValues(PzEntity entity) {
				RabatnaPolitika rp = (RabatnaPolitika) entity;
				return new Object[] { rp.getOpis(), rp.getProcenat()
				};
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { "Opis", "% rabata"
				};
			}
		});
		scrollPane.setViewportView(table);

		pnlUkupno = new JPanel();
		FlowLayout flowLayout = (FlowLayout) pnlUkupno.getLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		add(pnlUkupno, BorderLayout.SOUTH);

		lblUkupanRabatZa = new JLabel("Ukupan rabat za komitenta:");
		pnlUkupno.add(lblUkupanRabatZa);

		// The footer field is created by the table from an expression rather than constructed
		// here, so it is tied to this table; updateData calls calculateFields after each load.
		dblUkupno = table.createExpresionField("$1$");
		dblUkupno.setForeground(Color.BLUE);
		dblUkupno.setFont(new Font("SansSerif", Font.BOLD, 14));
		dblUkupno.setBorder(new EmptyBorder(0, 0, 0, 0));
		pnlUkupno.add(dblUkupno);

	}

	@Override
	public void updateData(Artikal artikal, Object parentComponent) {

	}

	@Override
	public void updateData(Stanjeartikal stanjeArtikal, Object parentComponent) {
		// Both runtime-store entries are read on every call rather than cached, so a change of
		// client or document between selections is picked up. Without a manager the method returns
		// early and the table keeps the rows it showed before.
		rpm = (RabatnaPolitikaManager) PzApplication.getApplication().getSession().getRuntimeStore().get("RPM_TEKUCI_KOMITENT");
		PzDokument dokument = (PzDokument) PzApplication.getApplication().getSession().getRuntimeStore().get("TRENUTNI_DOKUMENT");
		if (rpm == null)
			return;
		komitent = dokument.getKomitent();
		// A document without a komitent empties the table.
		try {
			if (komitent == null)
				table.setData(new ArrayList<RabatnaPolitika>(), RabatnaPolitika.class);
			else
				table.setData(rpm.getRabatnePolitike(stanjeArtikal, komitent), RabatnaPolitika.class);
			// calculateFields runs after both branches, so the footer is recalculated for the
			// empty list as well as for loaded rows. Load and calculation failures go to the
			// exception handler instead of reaching the caller, which is the table panel's
			// selection notification.
			table.calculateFields();
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	@Override
	public void focusGained() {

	}

	@Override
	public String getId() {
		return ID;
	}

	@Override
	public String getTitle() {
		return "Rabati";
	}

	@Override
	public boolean isCloseable() {
		return true;
	}

	@Override
	public PzToolBarIcon getSwitchIcon() {
		PzToolBarIcon icnRabatnaPolitika = new PzToolBarIcon();
		icnRabatnaPolitika.setIcon(new ImageIcon(
				PzArtikliBrowser.class
						.getResource("/rs/evvinor/sifarnici/resource/img/percent.png")));
		icnRabatnaPolitika.setText("Rabatna|politika|(ALT+R)");
		icnRabatnaPolitika.setActionCommand("rabati");
		icnRabatnaPolitika.setShortcut("ALT+R");
		icnRabatnaPolitika.addActionListener(createSwitchActionListener());
		// The icon is rebuilt on each call and is visible only while a manager for the current
		// client exists, the same test that shouldBeShown uses.
		icnRabatnaPolitika.setVisible(((RabatnaPolitikaManager) PzApplication
				.getApplication().getSession().getRuntimeStore()
				.get("RPM_TEKUCI_KOMITENT")) != null);
		return icnRabatnaPolitika;
	}

	@Override
	public boolean shouldBeShown() {
		return (RabatnaPolitikaManager) PzApplication.getApplication()
				.getSession().getRuntimeStore().get("RPM_TEKUCI_KOMITENT") != null;
	}
}
