/*
 * Base for the article browser's panels, each shown inside a DefaultSingleCDockable. Subclasses
 * supply the id, title, closeability and two updateData overloads. getDockable builds the dockable
 * from these on first use and routes its focus to focusGained. The switch action listener toggles
 * the dockable and refreshes the panel from the entity selected in the registry's table panel.
 * Location holds four integers that a panel sets as its placement.
 */
package rs.evvinor.sifarnici.gui.artikli.browser.component;

import bibliothek.gui.dock.common.DefaultSingleCDockable;
import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.common.event.CFocusListener;
import bibliothek.gui.dock.common.intern.CDockable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import rs.evvinor.db.PzEntity;
import rs.evvinor.db.entity.Artikal;
import rs.evvinor.db.entity.Stanjeartikal;
import rs.evvinor.sifarnici.gui.PzArtikliBrowser;
import rs.evvinor.sifarnici.gui.artikli.browser.ComponentRegistry;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzToolBarIcon;

public abstract class BrowserComponent extends PzPanel {

	private static final long serialVersionUID = -3264190369323835428L;

	/**
	 * Null until getDockable or setDockable runs; isVisible and the switch action read it.
	 */
	private DefaultSingleCDockable dockable;
	private PzArtikliBrowser browser;
	private Location location;
	
	private ComponentRegistry componentRegistry;
	
	public abstract void updateData(Artikal a, Object parentComponent);
	public abstract void updateData(Stanjeartikal a, Object parentComponent);
	public abstract void focusGained();
	public abstract String getId();
	public abstract String getTitle();
	public abstract boolean isCloseable();
	
	public boolean shouldBeShown() {
		return true;
	}
	
	/**
	 * Komponenta koja zeli da koristi tu metodu treba da implementira setEntity.
	 * 
	 * @param e
	 */
	public void setEntity(PzEntity e, Component c) {
		
	}
	
	public void setComponentRegistry(ComponentRegistry registry) {
		componentRegistry = registry;
	}
	
	protected ComponentRegistry getComponentRegistry() {
		return componentRegistry;
	}
	
	public PzToolBarIcon getSwitchIcon() {
		return null;
	}
	
	public void setBrowser(PzArtikliBrowser browser) {
		this.browser = browser;
	}
	
	protected PzArtikliBrowser getBrowser() {
		return browser;
	}
	
	public void setDockable(DefaultSingleCDockable dockable) {
		this.dockable = dockable;
	}
	
	/**
	 * Once a dockable exists, visibility follows the dockable rather than the Swing panel, so a
	 * hidden dockable reports false even if the panel itself is visible.
	 */
	@Override
	public boolean isVisible() {
		if (dockable != null) {
			return dockable.isVisible();
		}
		return super.isVisible();
	}
	
	public Component getContentComponent() {
	    return this;
	}
	
	public DefaultSingleCDockable getDockable() {
		if (dockable == null) {
			// Built once and cached, so later changes to getTitle or isCloseable do not reach an
			// existing dockable.
			dockable = new DefaultSingleCDockable(getId(), getTitle(), getContentComponent(), new CAction[0]);
			dockable.setCloseable(isCloseable());
			dockable.setExternalizable(false);
			dockable.addFocusListener(new CFocusListener() {
				
				@Override
				public void focusLost(CDockable dockable) {				
				}
				
				@Override
				public void focusGained(CDockable dockable) {
					BrowserComponent.this.focusGained();
				}
			});
		}
		
		return dockable;
	}
	
	protected ActionListener createSwitchActionListener() {
        return new AbstractAction() {
            private static final long serialVersionUID = -5890108373881765798L;
            
            @Override
            public void actionPerformed(ActionEvent e) {
                // getDockable() is evaluated first, so the dockable field is set before its
                // visibility is read and negated; each click flips it.
                getDockable().setVisible(!dockable.isVisible());
                
                // Looks up the table panel through the shared getInstance registry, not the
                // componentRegistry field, and casts whatever is registered under that id.
                BrowserTablePanel pnlTable = (BrowserTablePanel) ComponentRegistry.getInstance().getBrowserComponent("TABLE_PANEL");
                // The type of the selected entity picks the overload: a Stanjeartikal passes the
                // table panel as parent, an Artikal passes the browser, and any other type, or no
                // selection, refreshes nothing.
                if (pnlTable.getTable().getSelectedEntity() instanceof Stanjeartikal) {
                    updateData((Stanjeartikal) pnlTable.getTable().getSelectedEntity(), pnlTable);
                }
                
                if (pnlTable.getTable().getSelectedEntity() instanceof Artikal) {
                    updateData((Artikal) pnlTable.getTable().getSelectedEntity(), browser);
                }
            }
        };
    }
	
	public Location getComponentLocation() {
		return location;
	}

	public void setComponentLocation(Location location) {
		this.location = location;
	}
	
	public static class Location {
		private int x;
		private int y;
		private int width;
		private int height;
		
		public Location(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
		}
		
		public int getX() {
			return x;
		}
		public void setX(int x) {
			this.x = x;
		}
		public int getY() {
			return y;
		}
		public void setY(int y) {
			this.y = y;
		}
		public int getWidth() {
			return width;
		}
		public void setWidth(int width) {
			this.width = width;
		}
		public int getHeight() {
			return height;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		
		
	}
}
