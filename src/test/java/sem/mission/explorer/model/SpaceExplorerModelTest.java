/*
 * Calls SpaceExplorerModel directly on the event thread, without the controller, to check its pose
 * arithmetic. One test saves a pose, moves away, restores the pose and moves again. The other
 * checks that the head keeps its offset from the body when the body spins. Each test ends by
 * jumping back to heading 0 at the origin.
 */
package sem.mission.explorer.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static sem.MissionFixture.assertAt;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sem.MissionFixture;

class SpaceExplorerModelTest {

    private static SpaceExplorerModel model;

    @BeforeAll
    static void start() {
        MissionFixture.start();
        model = SpaceExplorerModel.getInstance();
    }

    @Test
    void restoredStateMovesAlongTheSavedHeading() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            model.jumpSpinAndMoveToThePoint(0, new double[] {0, 0, 0});
            model.saveCurrentState();

            // Spin and head-turn arguments are in hundredths of a degree: 9000 yields a heading of
            // 90, and the move of 2 then goes along y.
            model.spinModel(9000);
            model.moveModel(2);
            assertAt(0, 2, 90);

            // Restoring returns the pose to the saved origin and heading 0, so the next move goes
            // along x rather than along the heading before restore.
            model.restoreCurrentState();
            assertAt(0, 0, 0);
            model.moveModel(3);
            assertAt(3, 0, 0);

            model.jumpSpinAndMoveToThePoint(0, new double[] {0, 0, 0});
        });
    }

    @Test
    void headKeepsItsAngleToTheBodyWhenTheBodySpins() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            model.jumpSpinAndMoveToThePoint(350, new double[] {0, 0, 0});
            model.turnAgentHead(3000);
            // A 30 degree head turn from a body at 350 gives (350 + 30) mod 360 = 20.
            assertEquals(20, model.getHeadCurrentDirectionAngle(), 0.01);

            model.spinModel(-9000);
            // Spinning the body by -90 carries the head with it, from 20 to 290.
            assertEquals(290, model.getHeadCurrentDirectionAngle(), 0.01);

            model.turnAgentHead(-3000);
            model.jumpSpinAndMoveToThePoint(0, new double[] {0, 0, 0});
            // After the head offset is undone and the body is set to 0, the head reads 0 too,
            // leaving no offset for later tests.
            assertEquals(0, model.getHeadCurrentDirectionAngle(), 0.01);
        });
    }
}
