package rs.evvinor.db;

import rs.evvinor.db.entity.Opstidokument;

/**
 * An article line of a document (shown in the article inquiry), with the document it belongs to.
 */
public interface PzArtikalDokument extends PzEntity {

	public Opstidokument getDokument();
}
