package sem.infrastructure;

import java.awt.event.ActionListener;

/**
 * The listener of the tick events of the {@link TimeEventGenerator}.
 */
public interface TimeEventGeneratorListener extends ActionListener {
}
