/*
 * Draws the world from the current points of its entities: the surface, the obstacles and the
 * agent's vehicle. The view is created lazily and repaints on every model change it listens to.
 * Each paint first projects the four corners of the mission rectangle to find a scale and offsets
 * that centre the world inside the margins. It then sends every visible entity through the same
 * projection and draws it as a polyline. The projection is a plain top view, or a perspective from
 * a vantage point tilted by the elevation angle when 3D is on.
 */
package sem.mission.csysbasedviews;

import adf.csys.model.BasicModelEntity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import sem.app.MissionCSysRectangle;
import sem.infrastructure.WorldHappeningsStatus;
import sem.mission.attributes.MissionAttributes;
import sem.mission.explorer.model.Obstacle;
import sem.mission.explorer.model.SpaceExplorationModelEventListener;
import sem.mission.explorer.model.SpaceExplorerModel;
import sem.mission.explorer.model.Surface;
import sem.mission.explorer.model.World;

/**
 * The mission view: the world, the agent and the obstacles drawn from their world points,
 * either from above (2D) or from a raised vantage point south of the world (3D).
 */
@SuppressWarnings("serial")
public class MissionObservationView extends JComponent {

    /**
     * The tilt of the 3D view, used as both the sine and the cosine term in project.
     */
    private static final double VANTAGE_POINT_ELEVATION = Math.toRadians(50);
    /**
     * The gap in pixels kept clear on each side when the world is fitted to the view.
     */
    private static final int MARGIN = 20;

    private static MissionObservationView missionObservationView;

    /**
     * Synchronized lazy creation, so concurrent first calls still build a single instance.
     */
    public static final synchronized MissionObservationView getInstance() {
        if (missionObservationView == null) {
            missionObservationView = new MissionObservationView();
        }
        return missionObservationView;
    }

    private final SpaceExplorerModel spaceExplorerModel = SpaceExplorerModel.getInstance();
    /**
     * The view starts as the top view until setVantagePoint3D(true) is called.
     */
    private boolean vantagePoint3D;

    private final SpaceExplorationModelEventListener<Object, Object> modelEventListener =
            new SpaceExplorationModelEventListener<Object, Object>() {
        @Override
        public void worldSpaceRectangleChanged(MissionCSysRectangle rectangle) {
            repaint();
        }

        @Override
        public void agentMovedOrRotated(double currentHdgAngle, double[] currentPositionXyz) {
            repaint();
        }

        @Override
        public void worldStructureChanged(WorldHappeningsStatus currentState, Object affectedNode,
                Object affectedNodeFeature) {
            repaint();
        }
    };

    private MissionObservationView() {
        setOpaque(true);
        setBackground(Color.BLACK);
        setPreferredSize(new Dimension(860, 560));
        spaceExplorerModel.addAgentChangeListener(modelEventListener);
    }

    /**
     * Switches between the view from a raised vantage point (3D) and the view from above (2D).
     */
    public void setVantagePoint3D(boolean vantagePoint3D) {
        this.vantagePoint3D = vantagePoint3D;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(getBackground());
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // the mission rectangle, projected, defines the scale fitting the world into the view
        MissionCSysRectangle rectangle = MissionAttributes.getInstance().getMissionCSysRectangle();
        double centerX = rectangle.getX() + rectangle.getWidth() / 2.0;
        double centerY = rectangle.getY() + rectangle.getHeight() / 2.0;
        // The camera distance is 1.5 times the larger side of the rectangle. Example: a 200 by 100
        // rectangle gives 300.
        double distance = 1.5 * Math.max(rectangle.getWidth(), rectangle.getHeight());
        // The maxima start at -Double.MAX_VALUE, not Double.MIN_VALUE, because MIN_VALUE is the
        // smallest positive double.
        double[] min = {Double.MAX_VALUE, Double.MAX_VALUE};
        double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE};
        // i % 2 and i / 2 step through (0,0), (1,0), (0,1) and (1,1), which gives all four corners
        // at z = 0.
        for (int i = 0; i < 4; i++) {
            double[] corner = {rectangle.getX() + (i % 2) * rectangle.getWidth(),
                    rectangle.getY() + (i / 2) * rectangle.getHeight(), 0};
            double[] p = project(corner, centerX, centerY, distance);
            min[0] = Math.min(min[0], p[0]);
            min[1] = Math.min(min[1], p[1]);
            max[0] = Math.max(max[0], p[0]);
            max[1] = Math.max(max[1], p[1]);
        }
        // The smaller of the two axis ratios is used, so the whole projected rectangle fits inside
        // the margins on both axes.
        double scale = Math.min((getWidth() - 2 * MARGIN) / (max[0] - min[0]),
                (getHeight() - 2 * MARGIN) / (max[1] - min[1]));
        // Centres the band horizontally. min[0] lands at (width − scaled extent) / 2. Example: 860
        // − 800 gives a left edge at 30.
        double offsetX = (getWidth() - scale * (max[0] - min[0])) / 2 - scale * min[0];
        // The y axis is flipped, with screen y = offsetY − scale·p[1]. min[1] lands at the bottom
        // of the vertically centred band and max[1] at its top.
        double offsetY = (getHeight() + scale * (max[1] - min[1])) / 2 + scale * min[1];

        for (BasicModelEntity entity : getVisibleEntities()) {
            List<double[]> points = entity.getCurPoints();
            // Hidden entities are skipped, and so are entities with fewer than two points, because
            // they have no line to draw.
            if (!entity.isVisible() || points.size() < 2) {
                continue;
            }
            int[] xs = new int[points.size()];
            int[] ys = new int[points.size()];
            for (int i = 0; i < xs.length; i++) {
                double[] p = project(points.get(i), centerX, centerY, distance);
                xs[i] = (int) Math.round(offsetX + scale * p[0]);
                ys[i] = (int) Math.round(offsetY - scale * p[1]);
            }
            // Entities without a colour are drawn in white.
            g2.setColor(entity.getColor() == null ? Color.WHITE : entity.getColor());
            g2.drawPolyline(xs, ys, xs.length);
            // For closed outlines, drawPolyline leaves the last-to-first segment out, so it is
            // added here.
            if (entity.isClosed()) {
                g2.drawLine(xs[xs.length - 1], ys[ys.length - 1], xs[0], ys[0]);
            }
        }
    }

    /**
     * @return the view plane coordinates of the world point: from above, or in perspective
     *         from the raised vantage point south of the world center
     */
    private double[] project(double[] point, double centerX, double centerY, double distance) {
        if (!vantagePoint3D) {
            return new double[] {point[0], point[1]};
        }
        // Coordinates are taken relative to the world centre, so the centre itself always projects
        // to (0, 0).
        double x = point[0] - centerX;
        double y = point[1] - centerY;
        double z = point[2];
        double sin = Math.sin(VANTAGE_POINT_ELEVATION);
        double cos = Math.cos(VANTAGE_POINT_ELEVATION);
        // Rotates about the x axis by the elevation and then divides by depth. Example: y = 0 and
        // z = 10 gives depth = distance − 7.66 and up = 6.43 before the division. A point with
        // larger y lies deeper and is drawn smaller.
        double depth = distance + y * cos - z * sin;
        double up = y * sin + z * cos;
        return new double[] {x * distance / depth, up * distance / depth};
    }

    /**
     * @return the entities of the surface, the obstacles and the agent
     */
    private List<BasicModelEntity> getVisibleEntities() {
        // A new list is built here, so the addAll calls below never change the surface's own list.
        // Entities added later are drawn over earlier ones.
        List<BasicModelEntity> entities = new ArrayList<>(Surface.getInstance().getPermanentEntityList());
        Obstacle permanentObstacle = World.getPreInstalledObstacle();
        if (permanentObstacle.isExists()) {
            entities.addAll(permanentObstacle.getPermanentEntityList());
        }
        entities.addAll(World.getInstance().getWorldAllAdHocEntitiesOfAllParts());
        for (BasicModelEntity entity : spaceExplorerModel.getVehicleEntityArray()) {
            entities.add(entity);
        }
        return entities;
    }
}
