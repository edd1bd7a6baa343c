/*
 * Holds a shared PzAnalitikaHelper reference; getInstance() returns null until some object calls
 * activate() to register itself.
 */
package rs.evvinor.sifarnici.util;

import rs.evvinor.util.PzAnalitikaHelper;

public class AnalitikaHelper {

	private PzAnalitikaHelper helper;
	private static AnalitikaHelper instance;

	public static AnalitikaHelper getInstance(){
		return instance;
	}
	
	public void setHelper(PzAnalitikaHelper helper) {
		this.helper = helper;
	}

	public PzAnalitikaHelper getHelper() {
		return helper;
	}

	public void activate(){
		instance = this;
	}
}
