package sem.mission.behavior.knowledge;

// TODO Finalize implementation - set and forget?
public interface AbstractPropertyState {
    void setCurrentPropertyStateValue(String currentPropertyStateValue);

    String getCurrentPropertyStateValue();
}
