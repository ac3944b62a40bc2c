/*
 * Holds an agent's current and target 2D position together with its current and target direction
 * angles. All six values are set at construction and read through getters. The array getters lift
 * a position into 3D with z = 0.0, and toString renders the values as three lines of text.
 */
package sem.mission.explorer.model;

/**
 * Information transfer object depicting the current navigational attitude of a mission
 * agent together with its planned next navigational step.
 * <p>
 * It consists of the current two dimensional location and directional angle of the agent
 * and the target location and directional angle of the next step.
 */

public class NavigationalState {




  private final double targetXLocation;
  private final double targetYLocation;

  private final double currentXLocation;
  private double currentYLocation;


  private final double targetDirectionAngle;
  private final double currentDirectionAngle;

  /**
   * Reused by every toString call and cleared first, so repeated calls do not pile up text.
   */
  private final StringBuilder stringBuilder = new StringBuilder();

  public NavigationalState(final double targetXLocation,
                           final double targetYLocation,
                           final double currentXLocation,
                           final double currentYLocation,
                           final double targetDirectionAngle,
                           final double currentDirectionAngle) {
    this.targetXLocation = targetXLocation;
    this.targetYLocation = targetYLocation;
    this.currentXLocation = currentXLocation;
    this.currentYLocation = currentYLocation;
    this.targetDirectionAngle = targetDirectionAngle;
    this.currentDirectionAngle = currentDirectionAngle;
  }


  public double getTargetXLocation() {
    return targetXLocation;
  }


  public double getTargetYLocation() {
    return targetYLocation;
  }

  public double getCurrentXLocation() {
    return currentXLocation;
  }

  public double getCurrentYLocation() {
    return currentYLocation;
  }

  /**
   * Returns a new array on each call: a target of (3.5, -2.0) gives {3.5, -2.0, 0.0}, and changing
   * that array does not affect this object.
   */
  public double[] getTargetLocation() {
    return new double[] {targetXLocation, targetYLocation, 0.0};
  }

  public double[] getCurrentLocation() {
    return new double[] {currentXLocation, currentYLocation, 0.0};
  }

  public double getTargetDirectionAngle() {
    return targetDirectionAngle;
  }

  public double getCurrentDirectionAngle() {
    return currentDirectionAngle;
  }


  @Override
  public String toString() {
    // The output starts with a newline, so with that target the first text line reads
    // "targetLocation: X = 3.5, Y = -2.0".
    stringBuilder.delete(0, stringBuilder.length());
    stringBuilder.append("\n").append("targetLocation: X = ").append(targetXLocation)
    .append(", Y = ").append(targetYLocation).append("\n")
    .append("currentXLocation: X = ").append(currentXLocation)
    .append(", Y = ").append(currentYLocation).append("\n")
    .append("directionalAngle: Target = ").append(targetDirectionAngle).append(", Current ")
    .append(currentDirectionAngle)
    .append("\n");
    return stringBuilder.toString();
  }
}
