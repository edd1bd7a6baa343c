package rs.evvinor.db.entity;

import javax.persistence.Entity;
import javax.persistence.Id;

import rs.evvinor.db.PzEntity;

/**
 * A line of the balance sheet (AOP): its three-digit mark and the account groups it sums, e.g.
 * "20,-43".
 */
@Entity
public class Aop implements PzEntity {

	@Id
	private String oznaka;
	private String izraz;

	public Aop() {
	}

	public Aop(String oznaka, String izraz) {
		this.oznaka = oznaka;
		this.izraz = izraz;
	}

	public String getOznaka() {
		return oznaka;
	}

	public String getIzraz() {
		return izraz;
	}

	public void setIzraz(String izraz) {
		this.izraz = izraz;
	}

	public String[] getColumnNames() {
		return new String[] { "AOP", "Grupa računa" };
	}

	public Object[] getValues() {
		return new Object[] { oznaka, izraz };
	}
}
