package rs.evvinor.core;

import java.util.HashMap;
import java.util.Map;

import rs.evvinor.db.entity.Pzuser;

/**
 * The session of the logged user: the parameters dialogs hand to the dialogs they open, and the
 * runtime store that keeps values for as long as the program runs.
 */
public class PzSession {

	private Pzuser loggedUser;
	private Map<String, Object> parameters = new HashMap<String, Object>();
	private Map<String, Object> runtimeStore = new HashMap<String, Object>();
	private PzSessionStorage sessionStorage;

	public PzSession(Pzuser loggedUser, PzSessionStorage sessionStorage) {
		this.loggedUser = loggedUser;
		this.sessionStorage = sessionStorage;
	}

	public PzSessionStorage getSessionStorage() {
		return sessionStorage;
	}

	public Pzuser getLoggedUser() {
		return loggedUser;
	}

	public Map<String, Object> getRuntimeStore() {
		return runtimeStore;
	}

	public Object getParameter(String name) {
		return parameters.get(name);
	}

	public void putParameter(String name, Object value) {
		parameters.put(name, value);
	}
}
