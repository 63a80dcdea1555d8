package umf.common.controls.picco.fsm;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Labelled Finite State machine state. Draws itself as an independent
 * rounded-frame rectangle with a label inside. Does not support local movement
 * of its label and the frame.
 * 
 */
public class PState extends PNode {
	private static final long serialVersionUID = 1L;

	/**
	 * Padding of the frame with respect to label.
	 */
	private static final int PADD = 15;
	/**
	 * Piccolo node representing the label.
	 */
	private PText label;
	/**
	 * Piccolo node representing the frame.
	 */
	private PPath frame;

	// Stroke and fill definitions
	/**
	 * Width of a stroke when non-highlighted.
	 */
	private float normStrokeWidth;
	/**
	 * Stroke for the normal view: normal thickness.
	 */
	private Stroke normStroke;
	/**
	 * Fill for the normal view: white.
	 */
	private Paint normFill;
	/**
	 * Font for non-highlighted text.
	 */
	private Font normFont;
	/**
	 * Font for 1st-degree (mild) highlighted text.
	 */
	private Font high1Font;
	/**
	 * Font for 2nd-degree (strong) highlighted text.
	 */
	private Font high2Font;
	/**
	 * Stroke for 1st- and 2nd-degree (strong) highlighted frame.
	 */
	private Stroke highStroke;
	/**
	 * Paint for the first-degree highlighted frame.
	 */
	private Color high1Fill;
	/**
	 * Paint for the second-degree highlighted frame.
	 */
	private Color high2Fill;

	/**
	 * Keyed by destination state. Each value is a list because several triggers may join the same
	 * pair. It is filled only through putTransition.
	 */
	private Map<PState, List<PTrigger>> transitions;

	/**
	 * Constructor with the initial label.
	 * 
	 * @param labelTxt
	 *            The initial label text.
	 */
	public PState(String labelTxt) {
		this(labelTxt, false);
	}

	/**
	 * Constructor dependent on whether the node represents a final state.
	 * 
	 * @param labelTxt
	 *            The initial label text.
	 * @param isFinal
	 *            Should the state be represented as a final state?
	 */
	public PState(String labelTxt, boolean isFinal) {
		super();
		
		this.transitions = new HashMap<PState, List<PTrigger>>();

		normStrokeWidth = 1;
		normStroke = new BasicStroke(normStrokeWidth);
		normFill = Color.white;
		normFont = PText.DEFAULT_FONT;
		high1Font = normFont.deriveFont(Font.BOLD);
		// The strong font is bold and 2 points larger than the normal font.
		high2Font = high1Font.deriveFont(high1Font.getSize() + 2f);
		// Highlighted frames use a 2-unit stroke against the normal 1.
		highStroke = new BasicStroke(normStrokeWidth + 1);
		high1Fill = new Color(230, 230, 230);
		high2Fill = Color.yellow.brighter();

		// Initializing the label's text to the given text.
		label = new PText(labelTxt);
		label.setFont(normFont);
		// The frame is the label bounds grown by PADD on every side. For example, a 80x16 label at
		// (15,15) gives a frame at (0,0) sized 110x46.
		label.setOffset(PADD, PADD);
		PBounds pb = label.getFullBounds();

		// initializing the frame (it does not have painting methods here)
		if (isFinal) {
			/*
			 * if final state is being created, the frame is an ellipse
			 * surrounded by a second, larger outline.
			 */
			frame = PPath.createEllipse((float) (pb.getMinX() - PADD),
					(float) (pb.getMinY() - PADD), (float) (pb.getWidth() + 2
							* PADD), (float) (pb.getHeight() + 2 * PADD));
			// PADD/2 is integer division (7), so the outer ellipse is 14 units larger than the
			// frame in each dimension.
			PPath outline = PPath.createEllipse(
					(float) (pb.getMinX() - PADD - PADD / 2),
					(float) (pb.getMinY() - PADD - PADD / 2),
					(float) (pb.getWidth() + 2 * PADD + 2 * (PADD / 2)),
					(float) (pb.getHeight() + 2 * PADD + 2 * (PADD / 2)));
			// Added before the frame, so the frame's white fill covers its interior and only the
			// outer ring shows.
			addChild(outline);
			outline.centerBoundsOnPoint(0, 0);
		} else {
			final int ARC_WIDTH = 10;
			final int ARC_HEIGHT = 10;
			frame = PPath.createRoundRectangle((float) (pb.getMinX() - PADD),
					(float) (pb.getMinY() - PADD),
					(float) (pb.getWidth() + 2 * PADD),
					(float) (pb.getHeight() + 2 * PADD), ARC_WIDTH, ARC_HEIGHT);
		}
		// Setting original stroke (normal)
		frame.setStroke(normStroke);
		// Setting white fill for the frame (normal).
		frame.setPaint(normFill);
		// Adding normal frame as a child.
		addChild(frame);
		// Adding normal label as a child.
		addChild(label);
		
		// Reposition the label to the upper left boundary.
		label.centerBoundsOnPoint(-PADD, -PADD);
		// Locate the frame in the beginning at (0,0).
		frame.centerBoundsOnPoint(0, 0);
	}

	/**
	 * Sets mild highlight.
	 * 
	 * @param enabled
	 *            Should it be enabled?
	 */
	public void setMildHighlight(boolean enabled) {
		if (enabled) {
			/*
			 * update the label first and keep it centered on the state's
			 * origin
			 */
			label.setFont(high1Font);
			// The state's origin is converted into the label's own coordinates, the frame
			// centerBoundsOnPoint works in.
			Point2D pc = label.parentToLocal(new Point2D.Double(0, 0));
			label.centerBoundsOnPoint(pc.getX(), pc.getY());

			// then update the frame's image
			frame.setStroke(highStroke);
			frame.setPaint(high1Fill);
		} else {
			setNormal();
		}
	}

	/**
	 * Sets strong highlight.
	 * 
	 * @param enabled
	 *            Should it be enabled?
	 */
	public void setStrongHighlight(boolean enabled) {
		if (enabled) {
			// The font change resizes the text, so the label is re-centred on the state's origin.
			label.setFont(high2Font);
			Point2D pc = label.parentToLocal(new Point2D.Double(0, 0));
			label.centerBoundsOnPoint(pc.getX(), pc.getY());

			frame.setStroke(highStroke);
			frame.setPaint(high2Fill);
		} else {
			setNormal();
		}
	}

	/**
	 * Sets normal (non-highlighted) view
	 */
	public void setNormal() {
		// Re-centring is needed because the smaller font would otherwise shrink toward one corner.
		label.setFont(normFont);
		Point2D pc = label.parentToLocal(new Point2D.Double(0, 0));
		label.centerBoundsOnPoint(pc.getX(), pc.getY());

		frame.setPaint(normFill);
		frame.setStroke(normStroke);
	}

	/**
	 * Adds the given trigger to the set of state's transitions to another
	 * state.
	 * 
	 * @param trigger
	 *            The added transition.
	 */
	public void putTransition(PTrigger trigger) {
		PState dstState = trigger.getDestinationState();
		// A trigger without a destination is dropped silently.
		if (dstState == null) return;
		
		// Creates the list on the first trigger to a destination, or when a null list is stored.
		if (!transitions.containsKey(dstState) || transitions.get(dstState) == null) {
			transitions.put(dstState, new LinkedList<PTrigger>());
		}

		List<PTrigger> trs = transitions.get(trigger.getDestinationState());
		// Adding the same trigger twice has no effect.
		if (!trs.contains(trigger)) {
			trs.add(trigger);
		}
	}
	
	/**
	 * Returns all transitions from the state.
	 * @return The list of all the transitions from the state.
	 */
	public List<PTrigger> getAllTransitions() {
		// Builds a new list on each call, in HashMap order, which is unspecified.
		List<PTrigger> trs = new LinkedList<PTrigger>();
		for (List<PTrigger> ltrs : transitions.values()) {
			trs.addAll(ltrs);
		}
		return trs;
	}
	
	/**
	 * Returns the transitions ending in the given state.
	 * @param dstState The destination state.
	 * @return The list of all the transitions between two states.
	 */
	public List<PTrigger> getTransitions(PState dstState) {
		// Returns null, not an empty list, when no trigger leads to dstState. Otherwise it returns
		// the internal list.
		return transitions.get(dstState);
	}
}
