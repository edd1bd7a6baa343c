package rs.evvinor.db.commons;

/**
 * An id given out by PzIdGen.
 */
public class PzId {

	private Integer idVal;

	public PzId(Integer idVal) {
		this.idVal = idVal;
	}

	public Integer getIdVal() {
		return idVal;
	}
}
