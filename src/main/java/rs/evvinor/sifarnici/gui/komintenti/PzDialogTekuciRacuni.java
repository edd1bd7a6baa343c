/*
 * Lists a komitent's bank accounts (Tekuciracun) in a table and lets the user add, edit or delete
 * them, or fetch them through the NBS client. Add and edit open one named dialog, with an edit
 * flag and this table passed as data1. The NBS button runs a SwingWorker for the current komitent:
 * it inserts accounts not yet stored and reports those already linked elsewhere. A ctrl+alt+n
 * shortcut runs a similar background pass over every komitent, persisting new accounts directly.
 * Each worker keeps its own EntityManager and creates it in doInBackground. done reads the result,
 * rolls back on failure and always closes that manager.
 */
package rs.evvinor.sifarnici.gui.komintenti;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.jdesktop.application.Application;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.PzEntityFilter;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Komitent;
import rs.evvinor.db.entity.Tekuciracun;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzTable;
import rs.evvinor.swing.PzToolBarIcon;
import rs.evvinor.swing.PzWorkerDialog;
import rs.evvinor.swing.event.PzShortcutListener;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;
import rs.evvinor.swing.util.PzSwingUtility;
import rs.evvinor.webservice.client.nbs.NBS;

/**
 * Dijalog za prikaz tekucih racuna komitenta
 */
public class PzDialogTekuciRacuni extends PzDialog
{
	private static final long serialVersionUID = -7745443644331406254L;
	private PzToolBarIcon icnDodavanje;
	private PzToolBarIcon icnIzmena;
	private PzTable table;
	private JScrollPane scpTekuciRacuniKomintenta;
	private JToolBar toolbar;
	private Komitent komitent;
	private PzToolBarIcon icnBrisanje;
	private PzToolBarIcon icnNbs;

	/**
	 * Opens the dialog under a new frame on the event thread, with no komitent, so the table
	 * starts empty.
	 */
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				JFrame frame = new JFrame();
				PzDialogTekuciRacuni inst = new PzDialogTekuciRacuni(frame);
				inst.setVisible(true);
			}
		});
	}

	/**
	 * Leaves komitent null, which makes initGUI bind the table to an empty list.
	 */
	public PzDialogTekuciRacuni(JFrame frame)
	{
		super(frame);
		initGUI();
	}

	public PzDialogTekuciRacuni(PzDialog dialog)
	{
		super(dialog);
		komitent = (Komitent) getSession().getParameter("komitent");
		initGUI();
	}

	public PzDialogTekuciRacuni(PzDialog dialog, boolean izmena, Object data1, Object data2)
	{
		super(dialog);
		setData1(data1);
		setData2(data2);
		// data1 must be a PzTable whose selected entity is the Komitent whose accounts are shown.
		komitent = (Komitent) ((PzTable) data1).getSelectedEntity();
		initGUI();
	}

	private void initGUI()
	{
		try
		{
			// Replaced later by the 600 by 400 size, which is the one that stays.
			setSize(933, 603);
			scpTekuciRacuniKomintenta = new JScrollPane();
			getContentPane().add(scpTekuciRacuniKomintenta, BorderLayout.CENTER);
			scpTekuciRacuniKomintenta.setBackground(new Color(211, 242, 210));
			// The table is built on the komitent's own account collection, or on a new empty list
			// when there is no komitent.
			table = new PzTable(komitent != null ? komitent.getTekuciracuns() : new ArrayList<Tekuciracun>(), Tekuciracun.class);
			table.setFilter(new PzEntityFilter()
			{
				@Override
				public Object[] getValues(PzEntity entity)
				{
					Tekuciracun t = (Tekuciracun) entity;
					return new Object[] { t.getBrRacuna(), t.getBanka() };
				}

				@Override
				public String[] getColumnNames()
				{
					return new String[] { "Broj računa", "Naziv banke" };
				}
			});
			scpTekuciRacuniKomintenta.setViewportView(table);
			toolbar = new JToolBar();
			FlowLayout toolbarLayout = new FlowLayout();
			toolbar.setLayout(toolbarLayout);
			toolbarLayout.setAlignment(FlowLayout.LEFT);
			toolbarLayout.setHgap(10);
			getContentPane().add(toolbar, BorderLayout.NORTH);
			{
				icnDodavanje = new PzToolBarIcon();
				toolbar.add(icnDodavanje);
				icnDodavanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
						"rs/evvinor/sifarnici/resource/img/creditcards_add.png")));
				icnDodavanje.setText("Dodavanje|(ins)");
				icnDodavanje.setActionCommand("Dodavanje");
				icnDodavanje.addActionListener(this);
				icnDodavanje.setShortcut("INSERT");
			}
			{
				icnIzmena = new PzToolBarIcon();
				toolbar.add(icnIzmena);
				icnIzmena.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
						"rs/evvinor/sifarnici/resource/img/creditcards_edit.png")));
				icnIzmena.setText("Izmena|(F3)");
				icnIzmena.setActionCommand("Izmena");
				icnIzmena.addActionListener(this);
				icnIzmena.setShortcut("F3");
			}
			{
				icnBrisanje = new PzToolBarIcon();
				toolbar.add(icnBrisanje);
				icnBrisanje.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
						"rs/evvinor/sifarnici/resource/img/creditcards_delete.png")));
				icnBrisanje.setText("Brisanje| (del)");
				icnBrisanje.setActionCommand("brisanje");
				icnBrisanje.addActionListener(this);
				icnBrisanje.setShortcut("DELETE");
			}
			{
				icnNbs = new PzToolBarIcon();
				toolbar.add(icnNbs);
				icnNbs.setIcon(new ImageIcon(getClass().getClassLoader().getResource(
						"rs/evvinor/sifarnici/resource/img/nbs.png")));
				icnNbs.setText("NBS|(ALT+N)");
				icnNbs.setActionCommand("nbs");
				icnNbs.addActionListener(this);
				icnNbs.setShortcut("alt+n");
			}
			((PzDialog) SwingUtilities.getRoot(this)).setShortcutListener(getShortcutListener());
			((PzDialog) SwingUtilities.getRoot(this)).registerShortcuts(new String[] { "ctrl+alt+n" });
			// A null argument centers the dialog on the screen.
			this.setSize(600, 400);
			this.setLocationRelativeTo(null);
			// Component properties are injected from this class's resource map in the Swing
			// Application Framework, which may override the texts set above.
			Application.getInstance().getContext().getResourceMap(getClass())
					.injectComponents(getContentPane());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Only the "ctrl+alt+n" shortcut is handled; it starts the update of every komitent's
	 * accounts.
	 */
	protected PzShortcutListener getShortcutListener()
	{
		return new PzShortcutListener()
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(PzShortcutEvent evt)
			{
				String command = evt.getShortcut();
				if (command.equals("ctrl+alt+n"))
				{
					azurirajSveRacune();
				}
			}
		};
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		Object data1 = null;
		Object data2 = null;
		boolean izmena = false;
		PzToolBarIcon icon = (PzToolBarIcon) evt.getSource();
		String actionCommand = icon.getActionCommand();
		if (actionCommand.equals("nbs"))
		{
			PzWorkerDialog.showStatus("Dobavljanje podataka u toku...", this);
			SwingWorker<String, Object> worker = new SwingWorker<String, Object>()
			{
				// Shared by both worker methods, so done can roll back and close the manager
				// opened in the background.
				EntityManager em;

				@Override
				protected String doInBackground() throws Exception
				{
					String postojeci = "";
					em = PzEntityManagerFactory.getInstance().createEm();
					// A null or empty result returns "" before any transaction starts; done then
					// shows no message and only closes the manager.
					List<Tekuciracun> trlist = NBS.getTekuciRacuni(komitent);
					if (trlist == null || trlist.size() == 0)
					{
						return postojeci;
					}
					em.getTransaction().begin();
					for (Tekuciracun tr : trlist)
					{
						tr.setKomitent(komitent);
						// Looked up by account number. A hit is never inserted, only listed: a
						// komitent owner as a tab-indented line, a firma owner as
						// "( RAČUN NAŠE FIRME )", each ending in a newline.
						Tekuciracun tr1 = em.find(Tekuciracun.class, tr.getBrRacuna());
						if (tr1 != null)
						{
							if ( tr1.getKomitent() != null )
							{
								// For example, account 123 owned by komitent 15 named ABC adds
								// "\t{ 123 } , [ 15 ] ABC" and a newline.
								postojeci += "\t{ " + tr1.getBrRacuna() + " } " + ", [ "
										+ tr1.getKomitent().getSfrKomitent() + " ] "
										+ tr1.getKomitent().getNaziv() + "\n";
							}
							else if ( tr1.getFirma() != null )
							{
								postojeci += tr1.getBrRacuna() + ", " + tr1.getFirma().getNaziv()
										+ " ( RAČUN NAŠE FIRME )\n";
							}
						}
						else
							table.insert(tr, em);
					}
					// The table's insert is committed only after the database commit succeeded; an
					// exception here skips it.
					em.getTransaction().commit();
					table.commitInsert();
					return postojeci;
				}

				@Override
				protected void done()
				{
					try
					{
						// get() rethrows any failure from doInBackground, so the catch below rolls
						// back a transaction still open and reports the error.
						String postojeci = get();
						if (!postojeci.equals(""))
						{
							PzSwingUtility
									.showInformationMessage(
											PzDialogTekuciRacuni.this,
											"Sledeći računi su pronađeni, ali su već vezani za komitenta u sistemu:\n"
													+ postojeci);
						}
					}
					catch (Exception e)
					{
						if (em.getTransaction().isActive())
							em.getTransaction().rollback();
						PzMysqlExceptionHandler.handle(PzDialogTekuciRacuni.this, e);
					}
					finally
					{
						PzWorkerDialog.hideStatus();
						em.close();
					}
				}
			};
			worker.execute();
			return;
		}
		else if (actionCommand.equalsIgnoreCase("Brisanje"))
		{
			table.removeSelectedEntity(true, true);
		}
		else
		{
			// Edit is turned into the add command with izmena=true, so both open the same
			// "tekuciRacuniKomintenta.Dodavanje" dialog. That dialog gets this table and this
			// dialog's data2.
			if (actionCommand.equalsIgnoreCase("Izmena"))
			{
				actionCommand = "Dodavanje";
				izmena = true;
			}
			data1 = table;
			data2 = getData2();
			showDialog("tekuciRacuniKomintenta." + actionCommand, getClass().getClassLoader(), izmena, data1,
					data2);
		}
	}

	private void azurirajSveRacune()
	{
		PzWorkerDialog.showStatus("Dobavljanje podataka u toku...", this);
		SwingWorker<String, Object> worker = new SwingWorker<String, Object>()
		{
			EntityManager em;

			@Override
			protected String doInBackground() throws Exception
			{
				String postojeci = "";
				em = PzEntityManagerFactory.getInstance().createEm();
				// One transaction covers every komitent, so the whole pass is committed at once or
				// rolled back in done.
				em.getTransaction().begin();
				List<Komitent> list = em.createQuery("SELECT k FROM Komitent k").getResultList();
				for (Komitent k : list)
				{
					// Skips a komitent only when neither PIB nor matBroj holds a value other than
					// null, "" or "0". For example, PIB "0" with matBroj "" is skipped, while PIB
					// "0" with matBroj "123" is queried.
					if (!(k.getPib() != null && !k.getPib().equals("") && !k.getPib().equals("0")) &&
							!(k.getMatBroj() != null && !k.getMatBroj().equals("") && !k.getMatBroj().equals("0")))
					{
						continue;
					}
					List<Tekuciracun> trlist = NBS.getTekuciRacuni(k);
					for (Tekuciracun tr : trlist)
					{
						tr.setKomitent(k);
						// An account number already stored is skipped without being listed. New
						// ones are persisted directly, not through the table, so the visible table
						// is not updated by this pass.
						Tekuciracun tr1 = em.find(Tekuciracun.class, tr.getBrRacuna());
						if (tr1 != null)
							continue;
						em.persist(tr);
					}
				}
				em.getTransaction().commit();
				return postojeci;
			}

			@Override
			protected void done()
			{
				try
				{
					String postojeci = get();
					if (!postojeci.equals(""))
					{
						PzSwingUtility
								.showInformationMessage(
										PzDialogTekuciRacuni.this,
										"Sledeći računi su pronađeni, ali su već vezani za komitenta u sistemu:\n"
												+ postojeci);
					}
				}
				catch (Exception e)
				{
					if (em.getTransaction().isActive())
						em.getTransaction().rollback();
					PzMysqlExceptionHandler.handle(PzDialogTekuciRacuni.this, e);
				}
				finally
				{
					PzWorkerDialog.hideStatus();
					em.close();
				}
			}
		};
		worker.execute();
	}

	/**
	 * Returns an instance from the no-op constructor, so no components are built.
	 */
	public static Object getGUIBuilderInstance()
	{
		return new PzDialogTekuciRacuni(Boolean.FALSE);
	}

	/**
	 * Sets no fields and builds no layout.
	 */
	public PzDialogTekuciRacuni(Boolean initGUI)
	{}

}
