/*
 * Dialog that creates or edits a KondGrupa, a named group whose rule is a condition built from
 * search criteria. The session parameter "KOND_GRUPA_TIP" ("KOMITENTI" or "ARTIKLI") decides which
 * criteria list createCondition offers, and "KOND_GRUPA_TABLE" supplies the PzTable that receives
 * the result. On OK the root Condition is checked and then written out as formatted XML with JAXB;
 * that XML becomes the group's uslov text. A new group is inserted inside its own EntityManager
 * transaction, while an edited one is updated through the table's selected entity. onUpdate works
 * the other way, rebuilding the criteria editor from the stored condition.
 */
package rs.evvinor.sifarnici.gui.kondicioneGrupe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import rs.evvinor.core.gui.pretraga.criteria.Condition;
import rs.evvinor.core.gui.pretraga.criteria.Criteria;
import rs.evvinor.core.gui.pretraga.criteria.CriteriaChoices;
import rs.evvinor.core.gui.pretraga.criteria.CriteriaComponent;
import rs.evvinor.core.gui.pretraga.criteria.CriteriaContainer;
import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.commons.PzIdGen;
import rs.evvinor.db.entity.KondGrupa;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;

public class DodavanjeKondicioneGrupe extends PzDialogInsert {

	private static final long serialVersionUID = -5652577629496646899L;
	private JPanel contentPanel;
	private PzPanelHeader header;
	private PzPanel pnlCenter;
	private JLabel lblNaziv;
	private PzTextField txtNaziv;
	private JScrollPane scrollPane;
	private CriteriaContainer container;
	private CriteriaComponent criteriaComponent;
	/**
	 * The group being saved: a new instance on insert, or the table's selected entity on update.
	 */
	private KondGrupa kondGrupa;
	/**
	 * Taken from the session; used to insert new groups, update the selected one and read the
	 * current selection.
	 */
	private PzTable table;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			DodavanjeKondicioneGrupe dialog = new DodavanjeKondicioneGrupe();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public DodavanjeKondicioneGrupe() {
		initGUI();
		createCondition();
	}
	
	/**
	 * Only reads the table from the session; onUpdate reads it again itself, so editing does not
	 * depend on this assignment.
	 */
	public DodavanjeKondicioneGrupe(PzDialog parent) {
		super(parent);
		table = (PzTable)getSession().getParameter("KOND_GRUPA_TABLE");
	}

	protected void initGUI() {
		
		setTitle("Dodavanje kondicione grupe");
		
		setBounds(100, 100, 651, 405);
		getContentPane().setLayout(new BorderLayout());
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		{
			JPanel buttonPane = new JPanel();
			contentPanel.add(buttonPane, BorderLayout.SOUTH);
			buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						okButtonactionPerformed(e);
					}
				});
				okButton.setIcon(new ImageIcon(DodavanjeKondicioneGrupe.class.getResource("/rs/evvinor/sifarnici/resource/img/check.png")));
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter anywhere in the dialog triggers OK.
				getRootPane().setDefaultButton(okButton);
			}
		}
		{
			header = new PzPanelHeader();
			header.setText("Izaberite kriterijume po kojima ce se artikli / komitenti svrstati u ovu grupu");
			header.setTitle("Nova kondiciona grupa");
			header.setIcon(new ImageIcon(DodavanjeKondicioneGrupe.class.getResource("/rs/evvinor/sifarnici/resource/img/folder_add.png")));
			contentPanel.add(header, BorderLayout.NORTH);
		}
		{
			pnlCenter = new PzPanel();
			contentPanel.add(pnlCenter, BorderLayout.CENTER);
			GridBagLayout gbl_pnlCenter = new GridBagLayout();
			// Two columns and two rows: the name label and field sit in row 0, and the criteria
			// scroll pane spans both columns in row 1; the weight of 1.0 on column 1 and on row 1
			// lets the field widen and the criteria area take any extra height.
			gbl_pnlCenter.columnWidths = new int[] { 0, 0, 0 };
			gbl_pnlCenter.rowHeights = new int[] { 0, 0, 0 };
			gbl_pnlCenter.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
			gbl_pnlCenter.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
			pnlCenter.setLayout(gbl_pnlCenter);
			{
				lblNaziv = new JLabel("Naziv grupe:");
				GridBagConstraints gbc_lblNaziv = new GridBagConstraints();
				gbc_lblNaziv.insets = new Insets(0, 0, 5, 5);
				gbc_lblNaziv.anchor = GridBagConstraints.EAST;
				gbc_lblNaziv.gridx = 0;
				gbc_lblNaziv.gridy = 0;
				pnlCenter.add(lblNaziv, gbc_lblNaziv);
			}
			{
				txtNaziv = new PzTextField();
				GridBagConstraints gbc_txtNaziv = new GridBagConstraints();
				gbc_txtNaziv.insets = new Insets(0, 0, 5, 0);
				gbc_txtNaziv.fill = GridBagConstraints.HORIZONTAL;
				gbc_txtNaziv.gridx = 1;
				gbc_txtNaziv.gridy = 0;
				pnlCenter.add(txtNaziv, gbc_txtNaziv);
			}
			{
				scrollPane = new JScrollPane();
				GridBagConstraints gbc_scrollPane = new GridBagConstraints();
				gbc_scrollPane.gridwidth = 2;
				gbc_scrollPane.insets = new Insets(0, 0, 0, 5);
				gbc_scrollPane.fill = GridBagConstraints.BOTH;
				gbc_scrollPane.gridx = 0;
				gbc_scrollPane.gridy = 1;
				pnlCenter.add(scrollPane, gbc_scrollPane);
			}
		}
		
		createCondition();
		
	}

	/**
	 * Each call puts a new container holding one CriteriaComponent into the scroll pane. If
	 * KOND_GRUPA_TIP is missing from the session, the equals call throws on null; if it holds
	 * neither expected value, the component gets no criteria.
	 */
	private void createCondition() {
		container = new CriteriaContainer();
		scrollPane.setViewportView(container);
		criteriaComponent = new CriteriaComponent();
		container.add(criteriaComponent);
		if(getSession().getParameter("KOND_GRUPA_TIP").equals("KOMITENTI")) {			
			criteriaComponent.setCriterias(createCriteriasKomitenti());
		} else
		if(getSession().getParameter("KOND_GRUPA_TIP").equals("ARTIKLI")) {			
			criteriaComponent.setCriterias(createCriteriasArtikli());
		}
	}

	/**
	 * Each Criteria pairs an expression on x with the label shown to the user, an int argument and
	 * a choice set; every article criterion here uses the same int and CHOICES_STRING_MIXED.
	 */
	private Criteria[] createCriteriasArtikli() {
		return new Criteria[] {
		new Criteria("[x.id.sfrProizvod]", "Šifra", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.naziv]", "Naziv", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.bliziOpis]", "Bliži opis", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.dobavljac]", "Šifra dobavljača", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.nazivDobavljac]", "Naziv dobavljača", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.proizvodjac]", "Šifra proizvođača", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.nazivProizvodjac]", "Naziv proizvođača", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.oznModel]", "Oznaka modela", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.nazivModela]", "Naziv modela", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.oznRobGr]", "Oznaka robne grupe", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.nazivRobGr]", "Naziv robne grupe", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.prSifra]", "Proizvođačeva šifra", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.dobSifra]", "Kataloški broj", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.opis]", "Opis", 1,CriteriaChoices.CHOICES_STRING_MIXED),
		new Criteria("[x.tip]", "Tip", 1,CriteriaChoices.CHOICES_STRING_MIXED),			
		new Criteria("[x.jedMere]", "Jedinica mere", 1,CriteriaChoices.CHOICES_STRING_MIXED)

		};
	}
	
	/**
	 * Mixes string criteria with ones that use int 4 and CHOICES_BOOLEAN_MIX, and ends with one
	 * criterion that uses the CHOICES_GRUPA_KOMITENTI choice set.
	 */
	private Criteria[] createCriteriasKomitenti() {
		return new Criteria[] {
				new Criteria("[x.sfrKomitent]", "Šifra", 1,CriteriaChoices.CHOICES_STRING_MIXED),
				new Criteria("[x.naziv]", "Naziv", 1,CriteriaChoices.CHOICES_STRING_MIXED),
				new Criteria("[x.domaciKomitent]", "Inostrani komitent", 4,CriteriaChoices.CHOICES_BOOLEAN_MIX),
				new Criteria("[x.grad]", "Grad", 1,CriteriaChoices.CHOICES_STRING_MIXED),
				new Criteria("[x.obveznikPdv]", "Pdv obveznik", 4,CriteriaChoices.CHOICES_BOOLEAN_MIX),
				new Criteria("[x.postBroj]", "Poštanski broj", 1,CriteriaChoices.CHOICES_STRING_MIXED),
				new Criteria("[x.srbija]", "Komitent sa kosova", 4,CriteriaChoices.CHOICES_BOOLEAN_MIX),
				new Criteria("[x.zemljaKomitenta]", "Zemlja komitenta", 1,CriteriaChoices.CHOICES_STRING_MIXED),
				new Criteria("x.grupaPostoji","Grupa komitenata",1,CriteriaChoices.CHOICES_GRUPA_KOMITENTI)
		};
	}

	protected void okButtonactionPerformed(ActionEvent e) {
		try {
			Condition root = Condition.getRootCondition(criteriaComponent);			
			// When the condition is not valid, only an error message is shown: nothing is saved
			// and the dialog stays open.
			if(!root.isConditionValid()) {
				PzSwingUtility.showErrorMessage(this, "Postoje polja kriterijuma koja nisu popunjena. Molim, popunite sva polja da bi uslov mogao da se primeni.");
			} else
			{												
				// The root condition is written as indented XML into an in-memory stream; the same
				// string becomes uslov in both the insert and the update path.
				JAXBContext context = JAXBContext.newInstance(Condition.class);
				Marshaller m = context.createMarshaller();
				m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				m.marshal(root, os);

				if(!isUpdate()){														
					// The id comes from PzIdGen through the same EntityManager, so fetching the id
					// and inserting the row share one transaction.
					EntityManager em = PzEntityManagerFactory.getInstance().createEm();
					try {
						em.getTransaction().begin();		
						kondGrupa = new KondGrupa();
						kondGrupa.setIdKondGrupa(PzIdGen.getNextId("KOND_GRUPA_ID", 1, em).getIdVal());
						kondGrupa.setNaziv(txtNaziv.getVal());
						kondGrupa.setUslov(os.toString());
						kondGrupa.setTip((String)getSession().getParameter("KOND_GRUPA_TIP"));
						table.insert(kondGrupa, em);
						em.getTransaction().commit();
						// Runs only after the database commit succeeds, so the table shows the new
						// row only once it is stored.
						table.commitInsert();					
					} finally {
						// The transaction is still active only if something failed before or
						// during commit, and in that case it is rolled back; the EntityManager is
						// closed in every case.
						if (em.getTransaction().isActive()) {
							em.getTransaction().rollback();
						}
						em.close();
					}
				}
				else {
					// The update path edits the selected entity in place, so its id stays the same
					// and only the name, condition and type change.
					kondGrupa = (KondGrupa)table.getSelectedEntity();
					kondGrupa.setNaziv(txtNaziv.getVal());
					kondGrupa.setUslov(os.toString());
					kondGrupa.setTip((String)getSession().getParameter("KOND_GRUPA_TIP"));
					
					table.updateSelectedEntity(kondGrupa, true);
				}
				// Prints the condition's expression, got with argument 0, to standard output after
				// saving.
				System.out.println(root.getExpression(0));
				
				dispose();
			}												
		} catch (Exception ex) {
			PzMysqlExceptionHandler.handle(this, ex);
		}
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}

	@Override
	protected void setHeaderOnUpdate() {
		
	}

	@Override
	protected void setHeaderOnInsert() {
		
	}

	@Override
	protected void onUpdate() {
		try {
			table = (PzTable)getSession().getParameter("KOND_GRUPA_TABLE");
			kondGrupa = (KondGrupa)table.getSelectedEntity();
			txtNaziv.setText(kondGrupa.getNaziv());
			Condition condition = Condition.getRootCondition(kondGrupa);
			criteriaComponent.restoreState(condition);
		}
		catch (Exception e) {
			PzMysqlExceptionHandler.handle(this, e);
		}
	}

	@Override
	protected void onInsert() {
		
	}

	@Override
	public void setEntity(PzEntity entity, Component component) {
		
	}

}
