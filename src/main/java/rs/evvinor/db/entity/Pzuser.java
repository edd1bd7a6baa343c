/*
 * Maps an application user keyed by the username, with a full name, two role flags and the
 * permission rows linked by that username. getDozvola finds one permission by type and option by
 * filtering through getDozvole.
 */
package rs.evvinor.db.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import rs.evvinor.db.PzEntity;

@Entity
public class Pzuser implements PzEntity {

	@Id
	private String pzusername;
	private String fullName;
	private boolean moderator;
	private boolean korisnik;
	/**
	 * Read-only link over the pzusername column; the list must be loaded, since getDozvole
	 * iterates it.
	 */
	@OneToMany
	@JoinColumn(name = "pzusername", insertable = false, updatable = false)
	private List<Dozvola> dozvole;

	public String getPzusername() {
		return pzusername;
	}

	public String getFullName() {
		return fullName;
	}

	public boolean isModerator() {
		return moderator;
	}

	public boolean isKorisnik() {
		return korisnik;
	}

	/**
	 * Returns the first permission of the given type whose option equals opcija, or null when none
	 * matches.
	 */
	public Dozvola getDozvola(String tip, String opcija) {
		for (Dozvola d : getDozvole(tip)) {
			if (d.getId().getOpcija().equals(opcija)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Builds a new list on each call, so changing it does not touch the user's permissions; with
	 * no match it returns an empty list.
	 */
	public List<Dozvola> getDozvole(String tip) {
		List<Dozvola> lista = new ArrayList<Dozvola>();
		for (Dozvola d : dozvole) {
			if (d.getId().getTip().equals(tip)) {
				lista.add(d);
			}
		}
		return lista;
	}

	public String[] getColumnNames() {
		return new String[] { "Korisnik", "Ime i prezime" };
	}

	public Object[] getValues() {
		return new Object[] { pzusername, fullName };
	}
}
