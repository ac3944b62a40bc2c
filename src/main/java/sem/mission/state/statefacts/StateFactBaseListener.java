package sem.mission.state.statefacts;

public interface StateFactBaseListener
{
    public void onFactStatedChanged(FactStatement.FactID propertyName, FactStatement factStatement);
}
