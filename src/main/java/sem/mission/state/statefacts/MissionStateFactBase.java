/*
 * Keeps one process-wide table of integer facts keyed by FactID and tells registered listeners
 * each time a fact is set. All state sits in static fields, so the single instance holds nothing
 * and callers work through the static methods. addNewFactStatement creates an entry if none
 * exists, while updateFactStatement needs the entry to exist already. Both then notify every
 * listener synchronously on the caller's thread, in registration order.
 */
package sem.mission.state.statefacts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MissionStateFactBase
{

    private static MissionStateFactBase missionStateFactBase = new MissionStateFactBase();

    public static MissionStateFactBase getMissionStateFactBase() {return missionStateFactBase;}

    private static Map<FactStatement.FactID, FactStatement> factIDToFactStatement = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list lets firing iterate over a snapshot, so a listener added during a
     * notification does not disturb the loop.
     */
    private static CopyOnWriteArrayList<StateFactBaseListener> stateFactBaseListeners = new CopyOnWriteArrayList<>();

    private MissionStateFactBase(){}

    public static void addStateFactBaseListener(StateFactBaseListener stateFactBaseListener){
        stateFactBaseListeners.add(stateFactBaseListener);
    }
    public static void addNewFactStatement(FactStatement.FactID factID, int value){
        FactStatement factStatement = factIDToFactStatement.get(factID);
        if(factStatement == null){
            factStatement = new FactStatement(factID, value);
            factIDToFactStatement.put(factID, factStatement);
        }
        factStatement.setIntValue(value);
        // Listeners are notified even when the value is unchanged.
        fireStateFactChanged(factID, factStatement);
    }
    public static void updateFactStatement(FactStatement.FactID factID, int value){
        FactStatement factStatement = factIDToFactStatement.get(factID);
        factStatement.setIntValue(value);
        fireStateFactChanged(factID, factStatement);
    }
    private static void fireStateFactChanged(FactStatement.FactID factID, FactStatement factStatement){
        for(StateFactBaseListener stateFactBaseListener : stateFactBaseListeners){
            stateFactBaseListener.onFactStateChanged(factID, factStatement);
        }
    }
}
