/*
 * Hooks the code-list module into the host application. load reads two XML resources into a tree
 * element and a menu; initExtension registers both, caches name lists of three entities in the
 * session's runtime store and adds the two settings panels; unload takes the tree element and menu
 * items out again. load must come before initExtension, since element and menu are null until it
 * runs. initExtension also stores this object in a static field, which getLoggedUser and
 * getInstance read.
 */
package rs.evvinor.sifarnici;

import java.util.List;

import javax.persistence.EntityManager;

import org.w3c.dom.Document;

import rs.evvinor.core.PzApplication;
import rs.evvinor.core.PzExtension;
import rs.evvinor.core.gui.defaultWidgets.mainView.MainViewWidget;
import rs.evvinor.core.gui.defaultWidgets.mainView.TreeElement;
import rs.evvinor.db.entity.Pzuser;
import rs.evvinor.podesavanja.PnlArtikli;
import rs.evvinor.podesavanja.PnlVidljivostGrupaKomitenata;
import rs.evvinor.swing.PzMenu;
import rs.evvinor.swing.PzMenuItem;
import rs.evvinor.util.PzFileUtility;

public class PzExtensionLoader implements PzExtension{
	
	private TreeElement element;
	private PzApplication application;
	private PzMenu menu;

	/**
	 * Set only in initExtension; getLoggedUser dereferences it, so it must not be called before
	 * the extension is initialised.
	 */
	private static PzExtensionLoader instance;
	
	@Override
	public void initExtension(PzApplication application) {
		try {
			instance=this;
			this.application = application;
			
			application.getTreeElementRegistry().add(element);
			application.getMenuRegistry().add(menu);
			
			// A separate entity manager for these queries, closed in the finally block even when a
			// query or panel construction throws.
			EntityManager em = application.getEmf().createEm();
			try {
			List<String> rgr = em.createQuery("SELECT r.naziv FROM Robnagrupa r").getResultList();
			
			List<String> modeli = em.createQuery("SELECT m.naziv FROM Model m").getResultList();
			List<String> komitenti = em.createQuery("SELECT k.naziv FROM Komitent k").getResultList();
			
			// The lists are read once at initialisation and are not refreshed here when the tables
			// change later.
			application.getSession().getRuntimeStore().put("list_komitenti", komitenti);
			application.getSession().getRuntimeStore().put("list_rgr", rgr);
			application.getSession().getRuntimeStore().put("list_modeli", modeli);
			
			// These panels load their values through PzEntityManager.getEm() in their
			// constructors, not through em.
			application.getSettingsManager().getPanelIntList().add(new PnlArtikli());
			application.getSettingsManager().getPanelIntList().add(new PnlVidljivostGrupaKomitenata());

			} finally {
				em.close();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void load() {
		try {
			Document dok = PzFileUtility.loadXML("rs/evvinor/sifarnici/resource/view.xml", this.getClass().getClassLoader());
			element = new TreeElement(dok.getDocumentElement(), this.getClass().getClassLoader());
			
			Document m= PzFileUtility.loadXML("rs/evvinor/menu/resource/menu.xml", this.getClass().getClassLoader());
			menu= new PzMenu(m.getDocumentElement(), this.getClass().getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void unload() {
		/** Na osnovu ID-a uzeti widget */
		((MainViewWidget) application.getWorkbench().getWorkArea().getWidgetById(MainViewWidget.ID)).removeElement(element);
		element = null;

		/** Na osnovu ID-a uzeti meni */
		PzMenu menu1 = getApplication().getWorkbench().getWorkbenchMenuBar().getMenuById(menu.getId());
		
		// Removes from the menu-bar menu, found by the loaded menu's id, each item this
		// extension's menu holds; the menu field itself is kept.
		for (PzMenuItem i : menu.getItems()) {
			menu1.remove(i);
		}
	}

	@Override
	public PzApplication getApplication() {
		return application;
	}

	public static Pzuser getLoggedUser() {
		return instance.getApplication().getSession().getLoggedUser();
	}
	
	public static PzExtensionLoader getInstance() {
		return instance;
	}
}
