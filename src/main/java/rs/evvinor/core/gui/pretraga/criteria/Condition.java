package rs.evvinor.core.gui.pretraga.criteria;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import rs.evvinor.db.entity.KondGrupa;

/**
 * A condition built of criteria: either one criterion (a field, the chosen operation's text and
 * query template, and the value) or a group of conditions, each joined to the one before by its
 * veza (AND/OR). It is stored as XML (JAXB).
 */
@XmlRootElement(name = "uslov")
@XmlAccessorType(XmlAccessType.FIELD)
public class Condition {

	@XmlAttribute
	private String veza;
	@XmlAttribute
	private String polje;
	@XmlAttribute
	private String operacija;
	private String izraz;
	private String vrednost;
	@XmlElement(name = "uslov")
	private List<Condition> uslovi = new ArrayList<Condition>();

	public Condition() {
	}

	Condition(String veza, String polje, String operacija, String izraz, String vrednost) {
		this.veza = veza;
		this.polje = polje;
		this.operacija = operacija;
		this.izraz = izraz;
		this.vrednost = vrednost;
	}

	/**
	 * The condition the user built in the component.
	 */
	public static Condition getRootCondition(CriteriaComponent component) {
		return component.getCondition();
	}

	/**
	 * The condition the group keeps in its uslov.
	 */
	public static Condition getRootCondition(KondGrupa grupa) throws JAXBException {
		return (Condition) JAXBContext.newInstance(Condition.class).createUnmarshaller().unmarshal(new StringReader(grupa.getUslov()));
	}

	/**
	 * Whether every criterion has its field and operation, and a value where its operation takes
	 * one.
	 */
	public boolean isConditionValid() {
		if (izraz == null) {
			for (Condition c : uslovi) {
				if (!c.isConditionValid()) {
					return false;
				}
			}
			return !uslovi.isEmpty();
		}
		return polje != null && (!izraz.contains("<value>") || (vrednost != null && !vrednost.isEmpty()));
	}

	/**
	 * The condition as a query expression; id numbers the aliases (&lt;id&gt;) of its criteria so
	 * that each has its own.
	 */
	public String getExpression(int id) {
		if (izraz != null) {
			return izraz.replace("<field>", polje).replace("<value>", vrednost == null ? "" : vrednost.replace("'", "''"))
					.replace("<id>", String.valueOf(id));
		}
		StringBuilder s = new StringBuilder("(");
		for (int i = 0; i < uslovi.size(); i++) {
			if (i > 0) {
				s.append(' ').append(uslovi.get(i).veza).append(' ');
			}
			s.append(uslovi.get(i).getExpression(id + i));
		}
		return s.append(')').toString();
	}

	String getVeza() {
		return veza;
	}

	String getPolje() {
		return polje;
	}

	String getOperacija() {
		return operacija;
	}

	String getVrednost() {
		return vrednost;
	}

	List<Condition> getUslovi() {
		return uslovi;
	}
}
