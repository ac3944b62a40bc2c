package sem.mission.behavior.knowledge;

/**
 * High level abstract class defining a statements of states of the properties of the Agent or Model world
 * @param <PT> property type
 * @param <VT> state value type
 */
abstract class AbstractStateStatement<PT, VT> {
    private final PT property;
    private VT propertyStateValue;

    // TODO May use abstract factory to create instances
    // Prerequisites to define hierarchy of properties and states

    AbstractStateStatement(PT property, VT value) {
        this.property = property;
        this.propertyStateValue = value;
    }

    public PT getProperty() {
        return property;
    }

    public void setPropertyStateValue(VT propertyStateValue) {
        this.propertyStateValue = propertyStateValue;
    }

    public VT getPropertyStateValue() {
        return propertyStateValue;
    }

    @Override
    public String toString() {
        return property.toString() + " " + propertyStateValue.toString();
    }
}
