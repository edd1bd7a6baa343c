/*
 * Lists the operations each criterion type offers, as label and query-template pairs.
 * Condition.getExpression later puts the criterion's field in place of <field> and the entered
 * value, with single quotes doubled, in place of <value>. forType picks a list by type code, and
 * the public lists can also be handed to Criteria directly.
 */
package rs.evvinor.core.gui.pretraga.criteria;

import rs.evvinor.swing.PzChoice;

/**
 * The operations criteria offer: each is a query template, &lt;field&gt; standing for the
 * criterion's field and &lt;value&gt; for what the user enters.
 */
public class CriteriaChoices {

	/**
	 * LIKE matching lowers both sides to ignore case, while jednako and različito od compare
	 * exactly.
	 */
	public static PzChoice[] CHOICES_STRING_MIXED = {
			new PzChoice("sadrži", "LOWER(<field>) LIKE LOWER('%<value>%')"),
			new PzChoice("počinje sa", "LOWER(<field>) LIKE LOWER('<value>%')"),
			new PzChoice("završava se sa", "LOWER(<field>) LIKE LOWER('%<value>')"),
			new PzChoice("jednako", "<field> = '<value>'"),
			new PzChoice("različito od", "<field> <> '<value>'"),
			new PzChoice("ne sadrži", "LOWER(<field>) NOT LIKE LOWER('%<value>%')") };

	/**
	 * These templates contain no <value>, so CriteriaComponent disables the value field and
	 * isConditionValid asks for no value.
	 */
	public static PzChoice[] CHOICES_BOOLEAN_MIX = {
			new PzChoice("da", "<field> = 1"),
			new PzChoice("ne", "<field> = 0") };

	public static PzChoice[] CHOICES_GRUPA_KOMITENTI = {
			new PzChoice("pripada grupi", "[x.sfrKomitent] IN (SELECT k.sfrKomitent FROM Komitentgrupa g JOIN g.komitents k WHERE LOWER(g.naziv) = LOWER('<value>'))"),
			new PzChoice("ne pripada grupi", "[x.sfrKomitent] NOT IN (SELECT k.sfrKomitent FROM Komitentgrupa g JOIN g.komitents k WHERE LOWER(g.naziv) = LOWER('<value>'))") };

	/**
	 * The value goes in unquoted, so it must be a plain number such as 12.5, which
	 * CriteriaComponent writes with a point.
	 */
	private static PzChoice[] CHOICES_NUMBER = {
			new PzChoice("=", "<field> = <value>"),
			new PzChoice("<", "<field> < <value>"),
			new PzChoice(">", "<field> > <value>"),
			new PzChoice("<=", "<field> <= <value>"),
			new PzChoice(">=", "<field> >= <value>"),
			new PzChoice("<>", "<field> <> <value>") };

	/**
	 * Dates are compared as quoted text, in the form that CriteriaComponent's date field produces.
	 */
	private static PzChoice[] CHOICES_DATE = {
			new PzChoice("na datum", "<field> = '<value>'"),
			new PzChoice("pre datuma", "<field> < '<value>'"),
			new PzChoice("posle datuma", "<field> > '<value>'"),
			new PzChoice("nije na datum", "<field> <> '<value>'") };

	/**
	 * The operations of a criterion type: 0 number, 2 date, 4 yes/no, otherwise text.
	 */
	static PzChoice[] forType(int type) {
		// Type 1 and any unknown code fall through to the text operations.
		return type == 0 ? CHOICES_NUMBER : type == 2 ? CHOICES_DATE : type == 4 ? CHOICES_BOOLEAN_MIX : CHOICES_STRING_MIXED;
	}
}
