package rs.evvinor.db;

/**
 * An article line of a document (shown in the article inquiry), with the document it belongs to.
 */
public interface PzArtikalDokument extends PzEntity {

	public PzDokument getDokument();
}
