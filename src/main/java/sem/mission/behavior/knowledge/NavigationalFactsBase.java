package sem.mission.behavior.knowledge;

import java.util.concurrent.CopyOnWriteArrayList;

import sem.mission.state.statefacts.StateFactBaseListener;

/**
 * Navigational facts base is supposed to contain statements on agent navigation related properties and their states.
 * Such base of knowledge present an abstract of agent perception of the out world facts and properties of the vital importance to
 * help adequately perform navigation in the real world.
 */
public class NavigationalFactsBase extends AbstractFactBase<NavigationProperty, NavigationPropertyStateStatement> {
    /**
     * Eager singleton; the private constructor prevents other instances.
     */
    private static NavigationalFactsBase navigationalFactsBase = new NavigationalFactsBase();

    public static NavigationalFactsBase getInstance() {
        return navigationalFactsBase;
    }

    private static CopyOnWriteArrayList<StateFactBaseListener> stateFactBaseListeners = new CopyOnWriteArrayList<>();

    private NavigationalFactsBase() {
    }

    /**
     * Place in navigational knowledge a statement regarding navigation related property.
     * If such property statement is absent its statement is placed, otherwise the existing statement is left unchanged.
     */
    public void putNavigationalStatement(NavigationProperty property) {
        // Inserts only when the property has no statement yet. An existing statement is left
        // unchanged and is not replaced with a fresh one.
        NavigationPropertyStateStatement navigationPropertyStateStatement = getPropertyStateStatement(property);
        if (navigationPropertyStateStatement == null) {
            navigationPropertyStateStatement = NavigationPropertyStateStatement.createInstance(property);
            super.putPropertyStateStatement(property, navigationPropertyStateStatement);
        }
    }

    public NavigationPropertyStateStatement getNavigationPropertyStateStatement(NavigationProperty property) {
        return getPropertyStateStatement(property);
    }

    // TODO Check if possible to eliminate repetetive access code
    public String getPropertyStateValue(NavigationProperty property) {
        // An absent property yields an empty string rather than null. Callers cannot tell an
        // absent property from one whose stored value is empty.
        String propertyStateValue = "";
        NavigationPropertyStateStatement navigationPropertyStateStatement = getPropertyStateStatement(property);
        if (navigationPropertyStateStatement != null) {
            propertyStateValue = navigationPropertyStateStatement.getPropertyStateValue();
        }
        return propertyStateValue;
    }

    /**
     * Shows the intended order: set the property's current state first, then put its statement
     * into the base.
     */
    private static void exampleOfUsage() {
        NavigationalProperties.DistanceToABorder distanceToAFrontBorder = NavigationalProperties.DISTANCE_TO_THE_FRONT_BORDER;
        distanceToAFrontBorder.setPropertyCurrentState(distanceToAFrontBorder.getStateValueFAR_FROM_THE_BORDER());
        NavigationalFactsBase navigationalFactsBase = NavigationalFactsBase.getInstance();
        navigationalFactsBase.putNavigationalStatement(distanceToAFrontBorder);
    }

}
