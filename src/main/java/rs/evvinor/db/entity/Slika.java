package rs.evvinor.db.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;

import rs.evvinor.db.PzEntity;

/**
 * A picture file (its lower-case name is the key; path when it lies outside the DIR_SLIKE
 * folder) and the articles it shows.
 */
@Entity
public class Slika implements PzEntity {

	@Id
	private String fileName;
	private String path;
	@ManyToMany(mappedBy = "slikas")
	private List<Artikal> artikals = new ArrayList<Artikal>();

	public Slika() {
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public List<Artikal> getArtikals() {
		return artikals;
	}

	public void setArtikals(List<Artikal> artikals) {
		this.artikals = artikals;
	}

	public String[] getColumnNames() {
		return new String[] { "Slika" };
	}

	public Object[] getValues() {
		return new Object[] { fileName };
	}
}
