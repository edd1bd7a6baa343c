/*
 * Holds a shared PzProdajaHelper reference; getInstance() returns null until some object calls
 * activate() to register itself.
 */
package rs.evvinor.sifarnici.util;

import rs.evvinor.util.PzProdajaHelper;

public class ProdajaHelper {

	PzProdajaHelper helper;
	
	private static ProdajaHelper instance;

	public static ProdajaHelper getInstance(){
		return instance;
	}
	
	public void setHelper(PzProdajaHelper helper) {
		this.helper = helper;
	}

	public PzProdajaHelper getHelper() {
		return helper;
	}

	public void activate(){
		instance = this;
	}
}
