package umf.common.controls.picco;

import edu.umd.cs.piccolo.PNode;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import umf.common.IDropTarget;

/**
 * This class is a starting point for objects its like to be drop targets.
 *
 */
public abstract class AbstractPDropTarget extends PNodeEx implements
        IDropTarget {
    private static final long serialVersionUID = 1L;
    private static final double SCALE_INC = 0.1;

    private boolean isHighlighted = false;
    /**
     * Holds -1 until the first highlight. It is read only when un-highlighting, and the state
     * check in setHighlighted allows that only after a highlight has stored the real value.
     */
    private float transToRestore = -1;
    private double amountScaled = 0;

    /**
     * Constrcuts a new AbstractPDropTarget with no name.
     *
     */
    public AbstractPDropTarget() {
        initialize();
    }

    /**
     * Constrcuts a new AbstractPDropTarget with the specified name.
     *
     * @param name
     */
    public AbstractPDropTarget(String name) {
        super(name);
        initialize();
    }

    private void initialize() {
        // Idle targets are drawn partly see-through; highlighting makes them fully opaque.
        setTransparency(0.8f);
    }

    /**
     * We override the contains method to make sure we use the bounds of our full bounds
     * instead of only the graphical objects under at tool tip for example.
     *
     * @see edu.umd.cs.piccolo.PNode#contains(double, double)
     */
    public boolean contains(double x, double y) {
        Point2D globalPt = new Point2D.Double(x, y);
        Point2D localPt = globalToLocal(globalPt);
        // Tests against the box around the node and all its children, so a point anywhere inside
        // that box counts.
        return parentToLocal(getFullBounds()).contains(localPt);
    }

    /**
     * Implementation of abstract base method.  Default behavior is to only accept
     * PNodes as drop objects.
     *
     * @see umf.common.IDropTarget#accepts(java.lang.Object)
     */
    public boolean accepts(Object obj) {
        return obj instanceof PNode;
    }

    /**
     * Basic implementation of for handling an object entering this targets bounds.
     * Primarily, this method gives a visual indication that the target is activated
     * and a drop at the current point will be received.  Subclasses are free to override.
     *
     * For example, subclasses may wish to only highlight a drop target if this object
     * can be accepted.
     *
     * @see umf.common.IDropTarget#onObjectEnter(java.lang.Object)
     */
    public void onObjectEnter(Object obj) {
        // accepts may be overridden, so a target lights up only for objects the subclass would
        // take.
        if (!accepts(obj)) {
            return;
        }

        setHighlighted(true);
    }

    /**
     * Basic implementation for handling the removal of an object from the current
     * drop target's bounds.  Subclasses are advised to override {@link #setHighlighted(boolean)}
     * rather than this method.
     *
     * @see umf.common.IDropTarget#onObjectExit(java.lang.Object)
     */
    public void onObjectExit(Object obj) {
        setHighlighted(false);
    }

    /**
     * Subclasses must implement this method to define what, if any, action to take
     * in response to a drop.
     *
     * @see umf.common.IDropTarget#onObjectDropped(java.lang.Object)
     */
    public abstract void onObjectDropped(Object obj);

    /**
     * Sets the highlighted state of this instance.
     *
     * @param isHighlighted
     */
    protected synchronized void setHighlighted(boolean isHighlighted) {
        // Skipping repeated calls stops the scale and transparency from being applied twice or
        // restored from a stale value.
        if (this.isHighlighted == isHighlighted) {
            return;
        }

        this.isHighlighted = isHighlighted;

        Rectangle2D bounds = parentToLocal(getFullBounds().getBounds2D());

        if (isHighlighted) {
            transToRestore = getTransparency();
            setTransparency(1.0f);
            // The factor is 1 plus 0.1, so a node grows by a tenth whatever its current scale.
            amountScaled = 1 + SCALE_INC;
            scaleAboutPoint(amountScaled, bounds.getCenterX(), bounds
                    .getCenterY());
        } else {
            setTransparency(transToRestore);
            // Dividing by the same stored factor returns the node to its earlier scale after an
            // enter/exit pair.
            scaleAboutPoint(1 / amountScaled, bounds.getCenterX(), bounds
                    .getCenterY());
        }
    }
}
