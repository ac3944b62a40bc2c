package sem.mission.state.statefacts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MissionStateFactBase
{

    private static MissionStateFactBase missionStateFactBase = new MissionStateFactBase();

    public static MissionStateFactBase getMissionStateFactBase() {return missionStateFactBase;}

    private static Map<FactStatement.FactID, FactStatement> propertyNameToFactStatement = new ConcurrentHashMap<>();
    private static CopyOnWriteArrayList<StateFactBaseListener> stateFactBaseListeners = new CopyOnWriteArrayList<>();

    private MissionStateFactBase(){}

    public static void addStateFactBaseListener(StateFactBaseListener stateFactBaseListener){
        stateFactBaseListeners.add(stateFactBaseListener);
    }
    public static void addNewFactStatement(FactStatement.FactID propertyName, int value){
        FactStatement factStatement = propertyNameToFactStatement.get(propertyName);
        if(factStatement == null){
            factStatement = new FactStatement(propertyName, value);
            propertyNameToFactStatement.put(propertyName, factStatement);
        }
        factStatement.setIntValue(value);
        fireStateFactChanged(propertyName, factStatement);
    }
    public static void updateFactStatement(FactStatement.FactID propertyName, int value){
        FactStatement factStatement = propertyNameToFactStatement.get(propertyName);
        factStatement.setIntValue(value);
        fireStateFactChanged(propertyName, factStatement);
    }
    private static void fireStateFactChanged(FactStatement.FactID propertyName, FactStatement factStatement){
        for(StateFactBaseListener stateFactBaseListener : stateFactBaseListeners){
            stateFactBaseListener.onFactStatedChanged(propertyName, factStatement);
        }
    }
}
