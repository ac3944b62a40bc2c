/*
 * Checks the tooltip of the space exploration super task's graph view on the event dispatch
 * thread. With the power off, a mouse move over a node sets no tooltip; with the power on, the
 * tooltip names the view and the node, and a move away from the nodes clears it.
 */
package sem.appui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mclnview.graphview.MclnGraphView;

import sem.MissionFixture;
import sem.infrastructure.evdistributor.SemEventDistributor;

/**
 * The MCLN views tell the node under the mouse in their tooltip, while the power is on.
 */
class MclnMMProjectPanelTest {

    @BeforeAll
    static void start() {
        MissionFixture.start();
    }

    /**
     * Scans every pixel column by column and returns the first one that has a property node,
     * failing the test if no node is drawn.
     */
    private static Point findNode(MclnGraphView view) {
        for (int x = 0; x < view.getWidth(); x++) {
            for (int y = 0; y < view.getHeight(); y++) {
                if (view.getPropertyNodeAtCoordinates(x, y) != null) {
                    return new Point(x, y);
                }
            }
        }
        throw new AssertionError("no node drawn in " + view.getViewUID());
    }

    private static void moveMouse(MclnGraphView view, Point point) {
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0,
                point.x, point.y, 0, false));
    }

    @Test
    void nodeTooltipShowsWhilePowerIsOn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MclnGraphView view = MclnSpaceExplorationSuperTaskHolderPanel.getSingleton().mclnGraphView;
            Point node = findNode(view);
            try {
                SemEventDistributor.setPower(null, Boolean.FALSE, null);
                // The tooltip is cleared first so that text left over from an earlier move cannot
                // pass the null check.
                view.setToolTipText(null);
                moveMouse(view, node);
                assertNull(view.getToolTipText());
            } finally {
                // Power is restored in finally so that the shared mission is back on for the
                // checks below even if the assertion fails.
                SemEventDistributor.setPower(null, Boolean.TRUE, null);
            }

            moveMouse(view, node);
            String uid = view.getPropertyNodeAtCoordinates(node.x, node.y).getUID();
            assertTrue(view.getToolTipText().startsWith("View UID = " + view.getViewUID() + ", Node UID = " + uid),
                    view.getToolTipText());
            moveMouse(view, new Point(0, 0));
            assertNull(view.getToolTipText());
        });
    }
}
