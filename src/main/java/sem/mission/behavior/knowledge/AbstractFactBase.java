package sem.mission.behavior.knowledge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Abstract fact base is supposed to contain statements on agent properties and their states.
 * Such base of knowledge present an abstract of agent perception of the out world facts and properties of the vital importance to
 * help adequately operate in the real world.
 *
 * @param <PT> property type
 * @param <ST> state type
 */
class AbstractFactBase<PT, ST> {
    // TODO May be wise to implement it in a same as StateFactBase way - hierarchical using lists by properties and states
    private Map<PT, ST> propertyToStateStatementMap = new ConcurrentHashMap<>();

    protected AbstractFactBase() {
    }

    protected ST putPropertyStateStatement(PT property, ST propertyStateStatement) {
        return propertyToStateStatementMap.put(property, propertyStateStatement);
    }

    protected ST getPropertyStateStatement(PT property) {
        return propertyToStateStatementMap.get(property);
    }
}
