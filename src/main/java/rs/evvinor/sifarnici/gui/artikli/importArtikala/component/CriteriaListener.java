package rs.evvinor.sifarnici.gui.artikli.importArtikala.component;

/**
 * Notified after a CriteriaComponent is added, receiving that new component.
 */
public interface CriteriaListener {

    public void newCriteriaComponentAdded( CriteriaComponent criteriaComponent );

}
