/*
 * Pairs a fixed mission-state fact identifier with an integer value that can be read and replaced
 * after construction.
 */
package sem.mission.state.statefacts;

public class FactStatement
{
    public enum FactID
    {
        TRANSMISSION_COUNTDOWN("Transmission Countdown"),
        OPERATION_IDLE("Transmission Countdown"),
        OPERATION_MOVE_TO_THE_POINT("Transmission Countdown")
        ;

        private final String factID;

        FactID(String factID) {
            this.factID = factID;
        }
    }

    private final FactID factID;

    private int value;

    /**
     * Package-private, so statements can only be created from within sem.mission.state.statefacts.
     */
    FactStatement(FactID factID, int value)
    {
        this.factID = factID;
        this.value = value;
    }

    public int getIntValue(){
        return value;
    }

    public void setIntValue(int value){
        this.value = value;
    }
}
