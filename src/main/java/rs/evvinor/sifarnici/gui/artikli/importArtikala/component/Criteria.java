/*
 * Describes one search field: the column name, the label shown to the user, a value type code,
 * optional choices, and an entity and dialog class pair that marks a foreign-key field. getPzField
 * builds the input field that matches the type code. setId rewrites the "<id>" placeholder in
 * place, so a shared template should be copied with clone first. Each copy then takes its own id.
 */
package rs.evvinor.sifarnici.gui.artikli.importArtikala.component;

import rs.evvinor.db.PzEntity;
import rs.evvinor.swing.PzChoice;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.fields.PzBooleanField;
import rs.evvinor.swing.fields.PzDateField;
import rs.evvinor.swing.fields.PzDoubleField;
import rs.evvinor.swing.fields.PzField;
import rs.evvinor.swing.fields.PzIntegerField;
import rs.evvinor.swing.fields.PzTextField;

public class Criteria {

    // mogu imati vrednosti <id> koje ce posle biti zamenjene sa prosledjenim id-jem
    private String    fieldName;
    private String    fieldText;
    /**
     * One of the Criteria.Type codes (0–4). getPzField switches on it to pick the field class.
     */
    private final int type;

    private PzChoice[] choices;

    /**
     * Only the six-argument constructor sets this and entityClass. getPzField treats the field as
     * a foreign key only when both are non-null.
     */
    private final Class<PzDialog> dialogClass;
    private final Class<PzEntity> entityClass;

    public Criteria( String fieldName , String fieldText , int type ) {
        super();
        this.fieldName = fieldName;
        this.fieldText = fieldText;
        this.type      = type;
        this.dialogClass = null;
        this.entityClass = null;
    }

    public Criteria( String fieldName , String fieldText , int type , PzChoice[] choices ) {
        super();
        this.fieldName = fieldName;
        this.fieldText = fieldText;
        this.type      = type;
        this.choices   = choices;
        this.dialogClass = null;
        this.entityClass = null;
    }

    public Criteria( String fieldName , String fieldText , int type , Class<PzEntity> entityClass , Class<PzDialog> dialogClass , PzChoice[] choices ) {
        super();
        this.fieldName   = fieldName;
        this.fieldText   = fieldText;
        this.type        = type;
        this.entityClass = entityClass;
        this.dialogClass = dialogClass;
        this.choices     = choices;
    }

    public PzField getPzField() {
        PzField pzField = null;

        // A code outside 0–4 matches no case and leaves pzField null. Without the foreign-key
        // classes, null is returned. With them, the setFKField call throws NullPointerException.
        switch ( type ) {
            case Criteria.Type.DOUBLE  : pzField = new PzDoubleField(); break;
            case Criteria.Type.STRING  : pzField = new PzTextField();   break;
            case Criteria.Type.DATE    : pzField = new PzDateField();   break;
            case Criteria.Type.INTEGER : pzField = new PzIntegerField(); break;
            case Criteria.Type.BOOLEAN : pzField = new PzBooleanField(); break;
        }

        if ( this.dialogClass != null && this.entityClass != null ) // znaci da je FK
            pzField.setFKField( this.entityClass , this.dialogClass , true , null );

        return pzField;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName( String fieldName ) {
        this.fieldName = fieldName;
    }

    public void setFieldText( String fieldText ) {
        this.fieldText = fieldText;
    }

    public String getFieldText() {
        return this.fieldText;
    }

    /**
     * Integer codes passed as the type argument and matched by the switch in getPzField.
     */
    public static class Type {
        public static final int DOUBLE  = 0;
        public static final int STRING  = 1;
        public static final int DATE    = 2;
        public static final int INTEGER = 3;
        public static final int BOOLEAN = 4;
    }

    /**
     * Swing lists and combo boxes show Criteria items by this label, not by fieldName.
     */
    public String toString() {
        return this.fieldText;
    }

    /**
     * Ova metoda ce zameniti delove criteria-ja koji imaju vrednosti <id> sa prosledjenim id-jem
     */
    public void setId( String id ) {
        // String.replace swaps every occurrence, so "artikal_<id>" with id "5" becomes
        // "artikal_5". Once replaced, the placeholder is gone, so a second call changes nothing.
        // Choice values are turned into Strings by toString, so non-string values come back as
        // text. A null id makes replace throw NullPointerException.
        this.fieldName = fieldName.replace( "<id>" , id );

        if ( this.choices != null ) {
            for ( PzChoice choice : this.choices ) {
                String val = choice.getValue().toString().replace( "<id>" , id );
                choice.setValue( val );
            }
        }
    }

    @Override
    public Criteria clone() {
        // A null choice array stays null in the copy.
        PzChoice[] choicesClone = null;

        if ( this.choices != null ) {
            choicesClone = new PzChoice[this.choices.length];

            // Each PzChoice is built anew, so setId on the copy calls setValue on the new choices
            // and leaves the original's choices unchanged.
            for ( int i = 0 ; i < this.choices.length ; i++ )
                choicesClone[i] = new PzChoice( this.choices[i].getText() , this.choices[i].getValue() );
        }

        // Entity and dialog classes are passed by reference, and the copy gets the current name,
        // which may already have its "<id>" replaced.
        Criteria clonedCriteria = new Criteria( this.getFieldName() , this.getFieldText() , this.type , this.entityClass , this.dialogClass , choicesClone );
        return clonedCriteria;
    }

}
