package rs.evvinor.sifarnici.gui.artikli.browser.tools;

/**
 * Interfejs za akcije pokazivacima koji rade pretrage nad US Browser-om
 */
public interface BrowserQueryAction {

	/**
	 * Takes no arguments and returns nothing, so an implementation must hold any search state it
	 * needs.
	 */
	public abstract void run();

}
