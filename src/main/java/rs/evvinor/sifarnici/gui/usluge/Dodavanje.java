/*
 * Dialog form for adding a service or editing an existing one, with fields for code, name, tariff
 * group, price without VAT and number of norm hours. initGUI builds the fields and the confirm
 * button. onInsert or onUpdate then sets the button's action command, and actionPerformed branches
 * on that command. An insert creates a Proizvod, a Usluga, an Artikal and, if absent, the "U"
 * Robnagrupa, all in one JPA transaction. An update changes the selected Usluga and renames its
 * Artikal to match. While the dialog exists, the session parameter "tgr" holds "U"; dispose clears
 * it.
 */
package rs.evvinor.sifarnici.gui.usluge;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityManager;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Proizvod;
import rs.evvinor.db.entity.Robnagrupa;
import rs.evvinor.db.entity.Tarifnagrupa;
import rs.evvinor.db.entity.Usluga;
import rs.evvinor.sifarnici.gui.PzDialogStopePoreza;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogInsert;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzField;
import rs.evvinor.swing.fields.PzFieldIndikator;
import rs.evvinor.swing.fields.PzTextField;
import rs.evvinor.swing.util.PzSwingUtility;
import rs.evvinor.swing.util.RegexFormatter;

public class Dodavanje extends PzDialogInsert
{
	private static final long serialVersionUID = -3362895422040638148L;
	private PzPanel panel;
	private PzDoubleField opisTGR;
	private JLabel jLabel8;
	private PzTextField rSifra;
	private PzTextField naziv;
	private PzTextField tGrupa;
	private PzDoubleField cena;
	private PzDoubleField brNormaSati;
	private PzButton btnOK;
	private JPanel pnlButtons; 
	private JLabel jLabel4;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private PzPanelHeader header;
	
	private PzFieldIndikator indRSifra;
	private PzFieldIndikator indNaziv;
	private PzFieldIndikator indTGrupa;
	private PzFieldIndikator indCena;
	private PzFieldIndikator indBrNormaSati;
	

	/**
	 * Opens the dialog on the Swing event thread with a bare JFrame as owner, so the form can be
	 * tried without the rest of the application.
	 */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable(){
			public void run()
			{
				JFrame frame = new JFrame();
				Dodavanje inst = new Dodavanje(frame);
				inst.setVisible(true);
			}
		});
	}
		
	public Dodavanje(JFrame frame)
	{
		super(frame);
		initGUI();
		// The parameter is set after initGUI, so it only affects lookups made once the dialog
		// exists; dispose resets it to null.
		getSession().putParameter("tgr", "U");
	}
	
	public Dodavanje(PzDialog dialog)
	{
		super(dialog);
		initGUI();
		getSession().putParameter("tgr", "U");
	}
	
	public Dodavanje(PzDialog dialog, boolean izmena, Object data1, Object data2)
	{
		// Unlike the other two constructors, this one does not call initGUI itself.
		super(dialog,izmena, (PzTable)data1,data2);

		getSession().putParameter("tgr", "U");
	}

	/**
	 * The "U" filter is for this form's tariff lookups only.
	 */
	@Override
	public void dispose() {
		getSession().putParameter("tgr", null);
		super.dispose();
	}

	
	/**
	 * Lays the form out as a five-row grid: labels in column 0, input fields from column 1, and
	 * each field's state indicator to its right. The header goes north and the confirm button
	 * south. Any exception here is only printed, so a failure can leave the dialog partly built.
	 */
	protected void initGUI()
	{
		try
		{
			{
				setResizable(false);
			}
			panel = new PzPanel();
			panel.setTransferFocusOnEnter(true);
			GridBagLayout panelLayout = new GridBagLayout();
			getContentPane().add(panel,BorderLayout.CENTER);
			panel.setPreferredSize(new java.awt.Dimension(435, 140));
			panelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0};
			panelLayout.rowHeights = new int[] {25, 25, 25, 25, 25};
			panelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
			// These widths add up to 357 pixels across the seven grid columns, inside the
			// 435-pixel preferred width set for the panel.
			panelLayout.columnWidths = new int[] {103, 60, 48, 76, 28, 15, 27};
			panel.setLayout(panelLayout);				


			{
				jLabel1 = new JLabel();
				panel.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel1.setText("Šifra usluge");
			}
			{
				jLabel2 = new JLabel();
				panel.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel2.setText("Naziv usluge");
			}
			{
				jLabel3 = new JLabel();
				panel.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel3.setText("Tarifna grupa");
			}
			{
				jLabel4 = new JLabel();
				panel.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				jLabel4.setText("Cena bez PDV-a");
			}
			{
				rSifra = new PzTextField();
				// A code is "U" or "u" followed by at most five digits, e.g. "U1234"; the field
				// also upper-cases its text.
				RegexFormatter formatter = new RegexFormatter("(U|u)\\d{0,5}");
				DefaultFormatterFactory factory = new DefaultFormatterFactory(formatter,formatter,formatter);
				// With allowsInvalid off, the formatter refuses any edit whose text it rejects, so
				// the field cannot hold a malformed code.
				formatter.setAllowsInvalid(false);
				formatter.setCommitsOnValidEdit(true);
				rSifra.setFormatterFactory(factory);
				panel.add(rSifra, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));
				rSifra.setFont(new java.awt.Font("Tahoma",0,14));
				rSifra.setSize(80, 24);
				rSifra.setToUpperCase(true);
				rSifra.setPKField(Proizvod.class , null);
				rSifra.setInputVerifier(new InputVerifier()
				{
					@Override
					public boolean verify(JComponent comp)
					{
						PzField field = (PzField) comp;
						// An empty code passes, so the user can leave the field before entering
						// anything.
						if(!rSifra.getVal().equals(""))
						{
							// Uses a separate EntityManager, closed right after the lookup, so the
							// check does not touch the one that actionPerformed opens later.
							EntityManager em = PzEntityManagerFactory.getInstance().createEm();
							// The lookup uses the upper-cased code, so typing "u12" finds an
							// existing "U12".
							Proizvod p = em.find(Proizvod.class, rSifra.getVal().toUpperCase());
							em.close();
							if(p!=null)
							{
								PzSwingUtility.showErrorMessage(Dodavanje.this, "Podatak sa izabranom šifrom već postoji u bazi. Molim izaberite drugu šifru.");
								field.setState(PzFieldIndikator.STATE_INVALID);
								// Returning false keeps focus in the code field until the user
								// enters a code that has no Proizvod yet.
								return false;
							}							
						}
						return true;
					}
				});
			}
			{
				naziv = new PzTextField();
				panel.add(naziv, new GridBagConstraints(1, 1, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));
				naziv.setFont(new java.awt.Font("Tahoma",0,14));
				naziv.setSize(80, 24);
				naziv.setVerifyInput(true);
			}
			{
				tGrupa = new PzTextField();
				tGrupa.setToUpperCase(true);
				panel.add(tGrupa, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));
				tGrupa.setFont(new java.awt.Font("Tahoma",0,14));
				tGrupa.setSize(80, 24);
				tGrupa.setMaxLength(3);
				tGrupa.setFKField(Tarifnagrupa.class , PzDialogStopePoreza.class, true , null);
			}
			{
				cena = new PzDoubleField();
				panel.add(cena, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));
				panel.add(getJLabel8(), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				cena.setFont(new java.awt.Font("Tahoma",0,14));
				cena.setSize(80, 24);
				cena.setLimit(7,2);
			}
			{
				brNormaSati = new PzDoubleField();
				panel.add(brNormaSati, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));
				// The read-only rate box sits in column 2, next to the tariff group code.
				panel.add(getOpisTGR(), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 2), 0, 0));
				panel.add(getJLabel8(), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				brNormaSati.setFont(new java.awt.Font("Tahoma",0,14));
				brNormaSati.setSize(80, 24);
				brNormaSati.setLimit(6,2);
							}
			{
				indRSifra = new PzFieldIndikator();
				panel.add(indRSifra, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indNaziv = new PzFieldIndikator();
				panel.add(indNaziv, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indTGrupa = new PzFieldIndikator();
				panel.add(indTGrupa, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
			}
			{
				indCena = new PzFieldIndikator();
				panel.add(indCena, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				indCena.setVisible(true);
			}
			{
				indBrNormaSati = new PzFieldIndikator();
				panel.add(indBrNormaSati, new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
				indBrNormaSati.setVisible(true);
			}
			{
				header = new PzPanelHeader();
				header.setIcon(getHeaderIcon());
				header.setTitle(getHeaderTitle());
				getContentPane().add(header,BorderLayout.NORTH);
			}
			{
				pnlButtons = new javax.swing.JPanel();
				getContentPane().add(pnlButtons,BorderLayout.SOUTH);
				pnlButtons.setPreferredSize(new java.awt.Dimension(435, 55));
				{
					btnOK = new PzButton();
					pnlButtons.add(btnOK);
					btnOK.setText("Potvrdi");
					btnOK.setBounds(48, 24, 133, 30);
					btnOK.setFont(new java.awt.Font("Tahoma",1,12));
					btnOK.setIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/check.png")));
					btnOK.setPreferredSize(new java.awt.Dimension(140, 31));
					btnOK.addActionListener(this);
				}
			}
			// Indicators are attached only after every field and indicator exists, so each field
			// can report its state to its own marker.
			rSifra.setStateIndikator(indRSifra);
			naziv.setStateIndikator(indNaziv);
			tGrupa.setStateIndikator(indTGrupa);
			cena.setStateIndikator(indCena);
			brNormaSati.setStateIndikator(indBrNormaSati);
			setSize(500, 309);
			pack();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The EntityManager is fetched before the branch and closed in finally, so it is closed on
	 * every path: cancel, validation returns and exceptions.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();
		
		EntityManager em = PzEntityManager.getEm();
	
		try
		{
			if(actionCommand.equalsIgnoreCase("odustajanje"))
				dispose();
			
			else if (actionCommand.equals("insert"))
			{
				// The transaction starts before validation, so each rejected insert below has to
				// roll it back before returning.
				em.getTransaction().begin();
				
				Proizvod p = new Proizvod(rSifra.getVal());
				
				Usluga u = new Usluga(rSifra.getVal().toUpperCase(), brNormaSati.getVal(), cena.getVal(), naziv.getVal(), (Tarifnagrupa) PzEntityManager.find(Tarifnagrupa.class, tGrupa.getVal(),em), p);
				
				// Exactly one of price and norm hours must be non-zero. Price 1500 with hours 0
				// passes; price 1500 with hours 2 hits this check; both 0 hits the next one.
				if(u.getCena()!=0 & u.getBrNormaSati()!=0)
				{
					JOptionPane.showMessageDialog(this,"Šifra može imati popunjenu ili cenu ili norma sate.","Informacija",JOptionPane.INFORMATION_MESSAGE);
					em.getTransaction().rollback();
					return;
				}
				if(u.getCena()==0 & u.getBrNormaSati()==0)
				{
					JOptionPane.showMessageDialog(this,"Šifra mora imati popunjenu ili cenu ili norma sate.","Informacija",JOptionPane.INFORMATION_MESSAGE);
					em.getTransaction().rollback();
					return;
				}
				
				// Each service also gets an Artikal under the same upper-cased code, with unit
				// "KOM" and a single tariff group: the one chosen in the form.
				Artikal a = new Artikal();
				
				a.setSfrProizvod(rSifra.getVal().toUpperCase());
				a.setNaziv(naziv.getVal());
				a.setJedMere("KOM");
				a.setTarifnagrupas(new ArrayList<Tarifnagrupa>());
				a.getTarifnagrupas().add((Tarifnagrupa) PzEntityManager.find(Tarifnagrupa.class, tGrupa.getVal(),em));
								
				// The "U" goods group ("Usluge") is created on first use, so the first service
				// insert also seeds it inside the same transaction.
				Robnagrupa rg = em.find(Robnagrupa.class, "U");
				if(rg==null)
				{
					rg = new Robnagrupa();
					rg.setOznRobGr("U");
					rg.setNaziv("Usluge");
					em.persist(rg);
				}
				
				a.setRobnagrupa(rg);				
				em.persist(a);
				getTable().insert(u,true);
				
				// Commit comes last, so if any earlier step throws, the catch block rolls back
				// every persisted object together.
				em.getTransaction().commit();
			}
			else if (actionCommand.equals("update"))
			{
				// This check runs before begin(), so a rejection here needs no rollback. Only the
				// case where both values are filled is rejected in this branch.
				if(cena.getVal()!=0 & brNormaSati.getVal()!=0)
				{
					JOptionPane.showMessageDialog(this,"Šifra može imati popunjenu ili cenu ili norma sate.","Informacija",JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				em.getTransaction().begin();
				
				Usluga u = (Usluga) getTable().getSelectedEntity();
				u.setBrNormaSati(brNormaSati.getVal());
				u.setCena(cena.getVal());
				u.setNaziv(naziv.getVal());
				// If no Artikal exists for the code, a is null and the next line throws; the catch
				// then rolls back and reports the error.
				Artikal a = em.find(Artikal.class, rSifra.getVal().toUpperCase());
				a.setNaziv(naziv.getVal());
				getTable().updateSelectedEntity(u, true);
				
				em.getTransaction().commit();
			}
			// Reached after a successful insert or update and closes the dialog. The validation
			// returns above skip it, so the user can correct the values.
			dispose();
		} catch (Exception e1)
		{
			// The check guards against exceptions thrown before begin() or after commit(), when no
			// transaction is active.
			if(em.getTransaction().isActive()) em.getTransaction().rollback();
			PzMysqlExceptionHandler.handle(this, e1);
		}finally
		{
			em.close();
			
		}
	}
	
	/**
	 * Builds the dialog without running initGUI and without setting the session parameter;
	 * getGUIBuilderInstance uses it.
	 */
	public Dodavanje(Boolean initGUI) {}
	public static Object getGUIBuilderInstance()
	{
			return new Dodavanje(false);
	}

	/**
	 * Created on first call and cached, so the two places in initGUI that request it get the same
	 * label.
	 */
	private JLabel getJLabel8()
	{
		if(jLabel8 == null)
		{
			jLabel8 = new JLabel();
			jLabel8.setText("Broj norma sati");
		}
		return jLabel8;
	}

	/**
	 * Created lazily like the label. The box is read-only, unfocusable and green, and shows the
	 * rate of the chosen tariff group.
	 */
	private PzDoubleField getOpisTGR()
	{
		if(opisTGR == null)
		{
			opisTGR = new PzDoubleField();
			opisTGR.setSize(40, 24);
			opisTGR.setEditable(false);
			opisTGR.setFocusable(false);
			opisTGR.setForeground(new java.awt.Color(0,128,0));
		}
		return opisTGR;
	}
	
	/**
	 * Relies on initGUI having already created btnOK.
	 */
	protected void onInsert()
	{
		btnOK.setActionCommand("insert");
	}

	/**
	 * Postavlja akciju dugmetu koje realizuje akciju azuriranja i prikazuje podatke u formi.
	 */
	protected void onUpdate()
	{
		// Code and tariff group are filled in, then disabled, because the update branch never
		// writes them back. Only name, price and norm hours can change.
		Usluga usluga = (Usluga) getTable().getSelectedEntity();
		rSifra.setEnabled(false);
		rSifra.setVal(usluga.getSfrProizvod());
		naziv.setVal(usluga.getNaziv());
		brNormaSati.setVal(usluga.getBrNormaSati());
		cena.setVal(usluga.getCena());
		// The form shows the group stored under the "PDV" key; if there is none, the code and the
		// rate are left empty.
		Tarifnagrupa tg = usluga.getTarifnaGrupa("PDV");
		tGrupa.setVal(tg == null ? "" : tg.getOznTarGr());
		tGrupa.setEnabled(false);
		btnOK.setActionCommand("update");
		opisTGR.setText(tg == null ? "" : tg.getStopa()+"");
		// Refreshes the state indicators, since the values above were set in code rather than
		// typed.
		panel.updateAllFieldsState();
	}


	protected void setHeaderOnInsert()
	{
		setHeaderTitle("Dodavanje usluge");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/toolbox_new.png")));
	}

	protected void setHeaderOnUpdate()
	{
		setHeaderTitle("Izmena usluge");
		setHeaderIcon(new ImageIcon(getClass().getClassLoader().getResource("rs/evvinor/sifarnici/resource/img/toolbox_edit.png")));
	}
	
	/**
	 * Casts entity to Tarifnagrupa, so any other type throws ClassCastException. A null entity
	 * leaves both fields unchanged, and the component argument is not used.
	 */
	public void setEntity(PzEntity entity,Component component)
	{
			Tarifnagrupa tg = (Tarifnagrupa) entity;
			
			if(tg!=null)
			{
				tGrupa.setVal(tg.getOznTarGr());
				// Shows the group's rate next to its code, e.g. the code in tGrupa and its stopa
				// in the green box.
				opisTGR.setVal(tg.getStopa());
			}
	}

}
