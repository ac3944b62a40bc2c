/*
 * Callback that receives the fact ID and its statement after a value is set.
 */
package sem.mission.state.statefacts;

public interface StateFactBaseListener
{
    public void onFactStateChanged(FactStatement.FactID factID, FactStatement factStatement);
}
