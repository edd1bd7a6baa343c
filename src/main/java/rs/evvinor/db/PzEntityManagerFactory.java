/*
 * Builds the JPA factory on the first getInstance call and hands out new EntityManagers from it,
 * which PzEntityManager.getEm uses. The three connection settings are read only at that first
 * call, so later changes to them do not reach the factory already built.
 */
package rs.evvinor.db;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import rs.evvinor.core.PzApplication;

/**
 * The program's one EntityManagerFactory (persistence unit "pz"), connected as the settings
 * pz.db.url, pz.db.user and pz.db.password say.
 */
public class PzEntityManagerFactory {

	private static PzEntityManagerFactory instance;

	private EntityManagerFactory emf;

	private PzEntityManagerFactory() {
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("javax.persistence.jdbc.url", PzApplication.getSetting("pz.db.url"));
		properties.put("javax.persistence.jdbc.user", PzApplication.getSetting("pz.db.user"));
		properties.put("javax.persistence.jdbc.password", PzApplication.getSetting("pz.db.password"));
		emf = Persistence.createEntityManagerFactory("pz", properties);
	}

	/**
	 * Synchronized so that two threads calling it first at the same time cannot build two
	 * factories.
	 */
	public static synchronized PzEntityManagerFactory getInstance() {
		if (instance == null) {
			instance = new PzEntityManagerFactory();
		}
		return instance;
	}

	public EntityManager createEm() {
		return emf.createEntityManager();
	}
}
