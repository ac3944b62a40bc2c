// A small replacement of the MCLN library, written from SEM's calls.
package mclnview.graphview;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import mcln.model.MclnArc;
import mcln.model.MclnCondition;
import mcln.model.MclnDoubleRectangle;
import mcln.model.MclnModel;
import mcln.model.MclnStatement;

/**
 * Draws a model, scaled to the panel: the model rectangle framed, arcs as lines with arrows,
 * conditions as bars and statements as balls in the colour of their state. It repaints after each
 * engine step.
 */
public class MclnGraphView extends JPanel {

    private static final int PIXELS_PER_UNIT = 5;
    private static final int ARROW_SIZE = 4;

    private final String viewUID;
    private final MclnModel mclnModel;
    private final int frameWidth;
    private final int frameInset;
    private final MclnGraphViewDefaultProperties properties;
    private final Map<MclnStatement, MclnPropertyView> propertyViews = new HashMap<>();

    /**
     * @param frameWidth the width of the line around the model rectangle, in pixels
     * @param frameInset the gap around the frame, in pixels
     */
    protected MclnGraphView(String viewUID, MclnGraphModel mclnGraphModel, int frameWidth, int frameInset,
            MclnGraphViewDefaultProperties properties) {
        this.viewUID = viewUID;
        this.mclnModel = mclnGraphModel.getMclnModel();
        this.frameWidth = frameWidth;
        this.frameInset = frameInset;
        this.properties = properties;
        MclnDoubleRectangle rectangle = mclnModel.getModelRectangle();
        setBackground(properties.viewBackground);
        setPreferredSize(new Dimension((int) (rectangle.getWidth() * PIXELS_PER_UNIT) + 2 * margin(),
                (int) (rectangle.getHeight() * PIXELS_PER_UNIT) + 2 * margin()));
        mclnGraphModel.mclnGraphViews.add(this);
        mclnModel.addStateChangeObserver(this::repaint);
    }

    public String getViewUID() {
        return viewUID;
    }

    public String getModelUID() {
        return mclnModel.getModelUID();
    }

    /** @return whether the pixel (x, y) of this view lies in the drawn model rectangle */
    public boolean isPointInsideProjectRectangle(int x, int y) {
        return getProjectArea().contains(x, y);
    }

    /** @return the view of the statement drawn at the pixel, or null */
    public MclnPropertyView getPropertyNodeAtCoordinates(int x, int y) {
        for (MclnStatement mclnStatement : mclnModel.getMclnStatements()) {
            if (toPixel(mclnStatement.getCSysLocation()).distance(x, y) <= MclnPropertyView.ballSize) {
                return propertyViews.computeIfAbsent(mclnStatement, MclnPropertyView::new);
            }
        }
        return null;
    }

    private int margin() {
        return frameWidth + frameInset + MclnPropertyView.ballSize;
    }

    private double getScale() {
        MclnDoubleRectangle rectangle = mclnModel.getModelRectangle();
        return Math.max(0.1, Math.min((getWidth() - 2 * margin()) / rectangle.getWidth(),
                (getHeight() - 2 * margin()) / rectangle.getHeight()));
    }

    private Rectangle getProjectArea() {
        MclnDoubleRectangle rectangle = mclnModel.getModelRectangle();
        double scale = getScale();
        int width = (int) (rectangle.getWidth() * scale);
        return new Rectangle((getWidth() - width) / 2, margin(), width, (int) (rectangle.getHeight() * scale));
    }

    /** @return the pixel of a model location (model y points up) */
    private Point toPixel(double[] cSysLocation) {
        MclnDoubleRectangle rectangle = mclnModel.getModelRectangle();
        Rectangle area = getProjectArea();
        double scale = getScale();
        return new Point(area.x + (int) Math.round((cSysLocation[0] - rectangle.getX()) * scale),
                area.y + (int) Math.round((rectangle.getY() - cSysLocation[1]) * scale));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Rectangle area = getProjectArea();
        g2.setColor(properties.projectBackground);
        g2.fill(area);
        if (frameWidth > 0) {
            g2.setColor(properties.lineColor);
            g2.setStroke(new BasicStroke(frameWidth));
            g2.draw(area);
            g2.setStroke(new BasicStroke(1));
        }
        for (MclnArc mclnArc : mclnModel.getMclnArcs()) {
            List<double[]> knots = mclnArc.getKnots();
            g2.setColor(properties.lineColor);
            for (int i = 1; i < knots.size(); i++) {
                Point a = toPixel(knots.get(i - 1));
                Point b = toPixel(knots.get(i));
                g2.drawLine(a.x, a.y, b.x, b.y);
            }
            g2.setColor(properties.arrowColor);
            int last = knots.size() - 1;
            drawArrow(g2, toPixel(knots.get(last - 1)), toPixel(knots.get(last)));
            if (mclnArc.isBidirectional()) {
                drawArrow(g2, toPixel(knots.get(1)), toPixel(knots.get(0)));
            }
        }
        int size = MclnPropertyView.ballSize;
        g2.setColor(properties.conditionColor);
        for (MclnCondition mclnCondition : mclnModel.getMclnConditions()) {
            Point p = toPixel(mclnCondition.getCSysLocation());
            g2.fillRect(p.x - size, p.y - 1, 2 * size, 3);
        }
        for (MclnStatement mclnStatement : mclnModel.getMclnStatements()) {
            Point p = toPixel(mclnStatement.getCSysLocation());
            g2.setColor(mclnStatement.getCurrentState().getColor());
            g2.fillOval(p.x - size, p.y - size, 2 * size, 2 * size);
            g2.setColor(properties.lineColor);
            g2.drawOval(p.x - size, p.y - size, 2 * size, 2 * size);
        }
        g2.dispose();
    }

    /** Draws an arrow head two thirds along the segment, pointing to its end. */
    private static void drawArrow(Graphics2D g2, Point from, Point to) {
        double length = from.distance(to);
        if (length < 1) {
            return;
        }
        double ux = (to.x - from.x) / length;
        double uy = (to.y - from.y) / length;
        double tipX = from.x + (to.x - from.x) * 2 / 3.0;
        double tipY = from.y + (to.y - from.y) * 2 / 3.0;
        Polygon head = new Polygon();
        head.addPoint((int) Math.round(tipX), (int) Math.round(tipY));
        head.addPoint((int) Math.round(tipX - ARROW_SIZE * (2 * ux - uy)), (int) Math.round(tipY - ARROW_SIZE * (2 * uy + ux)));
        head.addPoint((int) Math.round(tipX - ARROW_SIZE * (2 * ux + uy)), (int) Math.round(tipY - ARROW_SIZE * (2 * uy - ux)));
        g2.fill(head);
    }
}
