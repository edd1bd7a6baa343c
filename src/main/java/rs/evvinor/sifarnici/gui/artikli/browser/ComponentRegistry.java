/*
 * Builds and holds the article browser's panels in one list, looked up by id. The constructor
 * creates nine panels, marks the search panel as the default, subscribes seven panels to the table
 * panel and hands the table panel to the search panel, so every registry instance carries its own
 * connected set. getInstance lazily keeps one shared instance, though the public constructor can
 * still make others.
 */
package rs.evvinor.sifarnici.gui.artikli.browser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserAlociranoPanel;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserComponent;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserDescPanel;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserImgPanel;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserInfoPanel;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserOemPanel;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserRabatiPanel;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserSearchPanel;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserTablePanel;
import rs.evvinor.sifarnici.gui.artikli.browser.component.BrowserZamenePanel;

public class ComponentRegistry {

	private static ComponentRegistry instance;
	private List<BrowserComponent> components;
	private BrowserComponent defaultComponent;
	
	public static ComponentRegistry getInstance() {
		if (instance == null) {
			instance = new ComponentRegistry();
		}
		
		return instance;
	}
	
	public ComponentRegistry() {
		components = new ArrayList<BrowserComponent>();
		init();
	}
	
	/**
	 * Components are appended in call order and duplicates are kept; passing true replaces any
	 * earlier default.
	 */
	public void addBrowserComponent(BrowserComponent c, boolean defaultComponent) {
		components.add(c);
		
		if (defaultComponent) {
			setDefaultBrowserComponent(c);
		}
	}
	
	/**
	 * Linear scan that stops at the first component whose getId equals id; it returns null when
	 * none matches, including when id is null.
	 */
	public BrowserComponent getBrowserComponent(String id) {
		BrowserComponent res = null;
		Iterator<BrowserComponent> iterator = components.iterator();
		
		while (iterator.hasNext() && res == null) {
			BrowserComponent component = iterator.next();
			
			if (component.getId().equals(id)) {
				res = component;
			}
		}
		
		return res;
	}
	
	/**
	 * Returns the live list itself, so additions or removals by callers change what the registry
	 * holds.
	 */
	public List<BrowserComponent> getBrowserComponents() {
		return components;
	}

	public BrowserComponent getDefaultBrowserComponent() {
		return defaultComponent;
	}

	public void setDefaultBrowserComponent(BrowserComponent defaultComponent) {
		this.defaultComponent = defaultComponent;
	}
	
	private void init() {
		BrowserSearchPanel pnlSearch = new BrowserSearchPanel();
		BrowserInfoPanel pnlInfo = new BrowserInfoPanel();
		BrowserDescPanel pnlDesc = new BrowserDescPanel();
		BrowserImgPanel pnlImage = new BrowserImgPanel();
		BrowserTablePanel pnlTable = new BrowserTablePanel();
		BrowserZamenePanel pnlZamene = new BrowserZamenePanel();
		BrowserOemPanel pnlOem = new BrowserOemPanel();
		BrowserRabatiPanel pnlRabati = new BrowserRabatiPanel();
		BrowserAlociranoPanel pnlAlocirano = new BrowserAlociranoPanel();
		
		addBrowserComponent(pnlSearch, true);
		addBrowserComponent(pnlInfo, false);
		addBrowserComponent(pnlDesc, false);
		addBrowserComponent(pnlImage, false);
		addBrowserComponent(pnlTable, false);
		addBrowserComponent(pnlZamene, false);
		addBrowserComponent(pnlOem, false);
		addBrowserComponent(pnlRabati, false);
		addBrowserComponent(pnlAlocirano, false);
		
		// Each panel below is registered with the table panel; the search panel is not, and
		// receives the table panel through setTablePanel instead.
		pnlTable.addSubscriber(pnlInfo);
		pnlTable.addSubscriber(pnlDesc);
		pnlTable.addSubscriber(pnlImage);
		pnlTable.addSubscriber(pnlZamene);
        pnlTable.addSubscriber(pnlOem);
        pnlTable.addSubscriber(pnlRabati);
        pnlTable.addSubscriber(pnlAlocirano);
		
		pnlSearch.setTablePanel(pnlTable);
	}
}
