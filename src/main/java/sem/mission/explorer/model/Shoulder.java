package sem.mission.explorer.model;

/**
 * This class builds a shoulder node.
 */
public class Shoulder extends BasicSeModelNode
{
  private Elbow elbow;

  Shoulder( String nodeId, String name )
  {
    super( nodeId, name );   build();
  }

  public void build()
  {
  }
}
