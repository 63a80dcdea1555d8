package umf.common.controls.picco.fsm;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Diagrammatic representation of a NEM FSM trigger using Piccolo2D.
 * 
 * This represent an arrow linking two state together.
 *
 */
public class PTrigger extends PNode {

	private static final long serialVersionUID = 1L;

	/**
	 * Type of arrow: placement of the arrow between the two states
	 */
	public enum ArrowType {
		SINGLE, // Just one arrow between the states
		FIRST, // First of two parallel arrows
		SECOND // Second of two parallel arrows
	};

	// Arrow specifications
	private PPath arrow; // Piccolo2D node for the arrow shape
	private PText label; // Piccolo2D node for the label shape
	private PState stSrc; // Piccolo2D node for the source state
	private PState stDst; // Piccolo2D node for the destination state
	private transient PropertyChangeListener sbListener; // Listener invoked when states are moved

	// Look'n'feel specifications
	private float normStrokeWidth = 1.5f; // Stroke width of the arrow (for normal look)
	private Stroke normStroke = new BasicStroke(normStrokeWidth); // Stroke for the normal look
	/**
	 * The highlight stroke is one unit wider (2.5 against 1.5).
	 */
	private Stroke highStroke = new BasicStroke(normStrokeWidth + 1); // Stroke in highlight mode
	private Font normFont = PText.DEFAULT_FONT; // Font for normal look
	private Font highFont = normFont.deriveFont(Font.BOLD); // Font in highlight mode

	private boolean isHoriz = true; // True if states are horizontally linked
	private boolean isDstFirst = false; // True if the destination state is on the left (or above)

	private ArrowType type = ArrowType.SINGLE; // Arrow type

	/**
	 * 
	 * Constructor
	 * 
	 * @param stSrc
	 *            source state
	 * @param stDst
	 *            destination state
	 * @param labelTxt
	 *            label of the trigger
	 */
	public PTrigger(PState stSrc, PState stDst, String labelTxt) {
		this(stSrc, stDst, labelTxt, ArrowType.SINGLE);
	}

	/**
	 * 
	 * Constructor
	 * 
	 * @param stSrc
	 *            source state
	 * @param stDst
	 *            destination state
	 * @param labelTxt
	 *            label of the trigger
	 * @param arrTyp
	 *            type of arrow
	 */
	public PTrigger(PState stSrc, PState stDst, String labelTxt, ArrowType arrTyp) {
		this.stSrc = stSrc;
		this.stDst = stDst;
		this.type = arrTyp;

		// Listener invoked when states are moved
		sbListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				update();
			}
		};

		// Initialization of the arrow
		arrow = new PPath(createArrow(parentToLocal(stSrc.getOffset()), parentToLocal(stDst.getOffset())));
		arrow.setStroke(normStroke);
		addChild(arrow);

		// Initialization of the label
		label = new PText(labelTxt);
		label.setFont(normFont);
		addChild(label);

		// Replaces the offset-based path built above with edge-to-edge geometry, before the
		// listeners can fire.
		update();

		// Fires whenever a state moves or is resized, so the arrow follows both ends.
		stSrc.addPropertyChangeListener(PNode.PROPERTY_FULL_BOUNDS, sbListener);
		stDst.addPropertyChangeListener(PNode.PROPERTY_FULL_BOUNDS, sbListener);

		// Register the trigger in the source state
		stSrc.putTransition(this);
	}

	/**
	 * Update the arrow and the label when a state is moved.
	 */
	private synchronized void update() {

		PBounds pbSrc = stSrc.getFullBounds();
		PBounds pbDst = stDst.getFullBounds();

		double cxSrc = pbSrc.getCenterX();
		double cxDst = pbDst.getCenterX();
		double cySrc = pbSrc.getCenterY();
		double cyDst = pbDst.getCenterY();

		// Horizontal when the centers are further apart in x than in y. A tie, including two
		// states with the same center, counts as vertical.
		isHoriz = Math.abs(cxSrc - cxDst) > Math.abs(cySrc - cyDst);

		if (isHoriz) {
			// Compares the right edges only. Equal edges leave the destination second, so the
			// arrow runs left to right.
			isDstFirst = pbSrc.getMaxX() > pbDst.getMaxX();
		} else {
			isDstFirst = pbSrc.getMaxY() > pbDst.getMaxY();
		}

		Point2D start = null;
		Point2D end = null;

		if (isHoriz) {
			if (isDstFirst) {
				// Destination on the left: leave the source's left edge and enter the
				// destination's right edge, each at its own center height. For example, source x
				// 200-260 and destination x 0-60 give start x=200 and end x=60.
				start = new Point2D.Double(pbSrc.getMinX(), cySrc);
				end = new Point2D.Double(pbDst.getMaxX(), cyDst);
			} else {
				start = new Point2D.Double(pbSrc.getMaxX(), cySrc);
				end = new Point2D.Double(pbDst.getMinX(), cyDst);
			}
		} else {
			// Same choice on the vertical axis, using the top and bottom edges at each center x.
			if (isDstFirst) {
				start = new Point2D.Double(cxSrc, pbSrc.getMinY());
				end = new Point2D.Double(cxDst, pbDst.getMaxY());
			} else {
				start = new Point2D.Double(cxSrc, pbSrc.getMaxY());
				end = new Point2D.Double(cxDst, pbDst.getMinY());
			}
		}

		arrow.setPathTo(createArrow(start, end));

		// The arrow's own bounds exclude the offset set by the previous update, so the label is
		// centered on the unshifted path before the parallel shift below is applied.
		Point2D pc = label.parentToLocal(arrow.getBounds().getCenter2D());
		label.centerBoundsOnPoint(pc.getX(), pc.getY());

		// Shift of each arrow from the center line when two arrows are drawn
		final double HALFDIST = 10.0;

		// label.offset adds to the position that centerBoundsOnPoint just set, so centering must
		// come first. Parallel arrows sit 10 px either side of the center line, with their labels
		// pushed a further 2 px beyond.
		if (type == ArrowType.FIRST) {
			if (isHoriz) {
				arrow.setOffset(0.0, -HALFDIST);
				label.offset(0, -label.getFullBounds().getHeight() / 2.0 - HALFDIST - 2);
			} else {
				arrow.setOffset(-HALFDIST, 0.0);
				label.offset(-label.getFullBounds().getWidth() / 2.0 - HALFDIST - 2, 0);
			}
		} else if (type == ArrowType.SECOND) {
			if (isHoriz) {
				arrow.setOffset(0.0, HALFDIST);
				label.offset(0, label.getFullBounds().getHeight() / 2.0 + HALFDIST + 2);
			} else {
				arrow.setOffset(HALFDIST, 0.0);
				label.offset(label.getFullBounds().getWidth() / 2.0 + HALFDIST + 2, 0);
			}
		} else {
			// Resets any shift left over from an earlier FIRST or SECOND type.
			arrow.setOffset(0.0, 0.0);

			if (isHoriz) {
				label.offset(0, -label.getFullBounds().getHeight() / 2.0 - 2);
			} else {
				label.offset(label.getFullBounds().getWidth() / 2.0 + 2, 0);
			}
		}
	}

	/**
	 * Getter: source state
	 * 
	 * @return symbol of the source state
	 */
	public PState getSourceState() {
		return stSrc;
	}

	/**
	 * Setter: source state
	 * 
	 * @param stSrc
	 *            symbol of the source state
	 */
	public void setSourceState(PState stSrc) {
		this.stSrc.removePropertyChangeListener(PNode.PROPERTY_FULL_BOUNDS, sbListener);
		this.stSrc = stSrc;
		stSrc.addPropertyChangeListener(PNode.PROPERTY_FULL_BOUNDS, sbListener);
		update();

		// register in the new source state
		stSrc.putTransition(this);
	}

	/**
	 * Getter: destination state
	 * 
	 * @return symbol of the destination state
	 */
	public PState getDestinationState() {
		return stDst;
	}

	/**
	 * Setter: destination state
	 * 
	 * @param stDst
	 *            symbol of the destination state
	 */
	public void setDestinationState(PState stDst) {
		// Only the source state keeps the transition, so no transition is registered for the
		// destination.
		this.stDst.removePropertyChangeListener(PNode.PROPERTY_FULL_BOUNDS, sbListener);
		this.stDst = stDst;
		stDst.addPropertyChangeListener(PNode.PROPERTY_FULL_BOUNDS, sbListener);
		update();
	}

	/**
	 * Getter : arrow type
	 * 
	 * @return symbol type of the arrow
	 * @see {@link ArrowType}
	 */
	public ArrowType getArrowType() {
		return type;
	}

	/**
	 * Setter: arrow type
	 * 
	 * @param type
	 *            symbol type of the arrow
	 * @see {@link ArrowType}
	 */
	public void setArrowType(ArrowType type) {
		// No update here; the new type shows at the next state move or end change.
		this.type = type;
	}

	/**
	 * Highlight the trigger
	 * 
	 * @param highlighted
	 *            true if the trigger is highlighted
	 */
	public void setHighlighted(boolean highlighted) {
		if (highlighted) {
			arrow.setStroke(highStroke);
			label.setFont(highFont);
		} else {
			arrow.setStroke(normStroke);
			label.setFont(normFont);
		}
	}

	/**
	 * Create a Piccolo2D shape for an arrow.
	 * 
	 * @param start
	 *            start point
	 * @param end
	 *            end point
	 * @return a Piccolo2D shape representing an arrow.
	 */
	private static Shape createArrow(Point2D start, Point2D end) {
		int arrowLength = 15; // length of the sides of the arrow head
		double theta = Math.toRadians(30); // 30 degrees

		// Get coordinates of the points
		double xs = start.getX();
		double ys = start.getY();
		double xe = end.getX();
		double ye = end.getY();

		// Compute all the relevant angles
		double alpha = Math.atan2(ye - ys, xe - xs);
		// Each barb points back from the tip at alpha ± 30°. For a rightward arrow (alpha=0), the
		// barbs end at about (xe-13, ye-7.5) and (xe-13, ye+7.5).
		double dx1 = arrowLength * Math.cos(alpha + theta);
		double dy1 = arrowLength * Math.sin(alpha + theta);
		double dx2 = arrowLength * Math.cos(alpha - theta);
		double dy2 = arrowLength * Math.sin(alpha - theta);

		// Build the arrow from the point s to e
		GeneralPath path = new GeneralPath();
		path.moveTo(xs, ys);
		path.lineTo(xe, ye);
		path.lineTo(xe - dx1, ye - dy1);
		// Returns to the tip so the second barb is not joined to the first; the head stays two
		// open lines, not a filled shape.
		path.moveTo(xe, ye);
		path.lineTo(xe - dx2, ye - dy2);

		return path;
	}
}
