package rs.evvinor.db.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import rs.evvinor.db.PzEntity;

/**
 * A goods group; a group can have sub-groups (nadGrupa is the group above).
 */
@Entity
public class Robnagrupa implements PzEntity {

	/**
	 * Maps a goods group, keyed by its code, that can sit under a parent group and hold
	 * sub-groups. getRobnaGrupaListAsString walks the sub-groups recursively to list the group's
	 * code and the codes of every group below it.
	 */
	@Id
	private String oznRobGr;
	private String naziv;
	@ManyToOne
	@JoinColumn(name = "nadGrupa")
	private Robnagrupa nadGrupa;
	/**
	 * Eager and mapped by nadGrupa, so loading a group loads its whole subtree, ordered by code.
	 */
	@OneToMany(mappedBy = "nadGrupa", fetch = FetchType.EAGER)
	@OrderBy("oznRobGr")
	private List<Robnagrupa> podGrupe = new ArrayList<Robnagrupa>();

	public String getOznRobGr() {
		return oznRobGr;
	}

	public void setOznRobGr(String oznRobGr) {
		this.oznRobGr = oznRobGr;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public Robnagrupa getNadGrupa() {
		return nadGrupa;
	}

	public void setNadGrupa(Robnagrupa nadGrupa) {
		this.nadGrupa = nadGrupa;
	}

	public List<Robnagrupa> getPodGrupe() {
		return podGrupe;
	}

	/**
	 * This group's code and the codes of all groups under it, as a JPQL IN list: ('A', 'A1', 'A2').
	 */
	public String getRobnaGrupaListAsString() {
		// Starts with "(" and lets appendOznake add the quoted codes before the closing
		// parenthesis.
		StringBuilder sb = new StringBuilder("(");
		appendOznake(sb);
		return sb.append(")").toString();
	}

	private void appendOznake(StringBuilder sb) {
		// A length above 1 means a code follows the "(", so only the first code is written without
		// a comma.
		if (sb.length() > 1) {
			sb.append(", ");
		}
		// Single quotes in a code are doubled, so code O'K becomes 'O''K' inside the list.
		sb.append("'").append(oznRobGr.replace("'", "''")).append("'");
		// Depth-first recursion: group A with sub-groups A1 (which holds A11) and A2 gives ('A',
		// 'A1', 'A11', 'A2').
		if (podGrupe != null) {
			for (Robnagrupa g : podGrupe) {
				g.appendOznake(sb);
			}
		}
	}

	public String[] getColumnNames() {
		return new String[] { "Oznaka", "Naziv" };
	}

	public Object[] getValues() {
		return new Object[] { oznRobGr, naziv };
	}
}
