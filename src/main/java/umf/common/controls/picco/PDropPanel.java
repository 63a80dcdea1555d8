package umf.common.controls.picco;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

import umf.common.IDropTarget;

/**
 * The drop panel, a reusable piccolo component. Contains a series of
 * drop-targets aligned in a line at its right side.
 * 
 */
public class PDropPanel extends PNodeEx {
	private static final long serialVersionUID = 1L;
	/**
	 * The panel background.
	 */
	protected PPath background;
	/**
	 * The color of the background.
	 */
	protected Color bgColor;
	/**
	 * The list of targets of this drop-box.
	 */
	protected List<IDropTarget> targets;

	/**
	 * Constructor.
	 */
	public PDropPanel() {
		super();
		bgColor = new Color(240, 240, 240, 240);
		targets = new LinkedList<IDropTarget>();
		initialize();
	}

	private void initialize() {
	}

	private void layout() {
		if (background != null) {
			// The old background is removed before measuring. Otherwise it would count in the full
			// bounds and the panel would grow by PAD on every call.
			removeChild(background);
		}

		final int PAD = 5;
		Rectangle2D pb = parentToLocal(getFullBounds().getBounds2D());
		float scale = (float) getScale();
		// Sizes are divided by the node's scale to turn parent units into local units. For
		// example, at scale 2, a 100-wide bound plus 10 padding gives a 55-wide path that renders
		// 110 wide.
		background = PPath.createRoundRectangle(
				(float) (pb.getMinX() - PAD / scale), (float) (pb.getMinY() - PAD
						/ scale), (float) (pb.getWidth() + PAD * 2 / scale),
				(float) (pb.getHeight() + PAD * 2 / scale), 8, 8);
		background.setPaint(bgColor);
		background.setStrokePaint(null);
		addChild(background);
		// Keeps the targets painted over the background.
		background.moveToBack();
	}

	/**
	 * Adds a target to this panel.
	 * 
	 * @param dt
	 *            The drop-target.
	 */
	public void addTarget(IDropTarget dt) {
		targets.add(dt);
		// A target that is not a node is only recorded in the list. It gets no placement and does
		// not trigger a relayout.
		if (!(dt instanceof PNode))
			return;

		PNode pdt = (PNode) dt;
		// The bounds are measured before the new target is added. The target then lands HPAD (15)
		// to the right of the existing contents, centred vertically on them.
		Rectangle2D pb = parentToLocal(getFullBounds().getBounds2D());
		addChild(pdt);

		PBounds pbFullDt = pdt.getFullBounds();
		final double HPAD = 15;
		pdt.centerFullBoundsOnPoint(pb.getMaxX() + pbFullDt.getWidth() / 2. + HPAD,
				pb.getCenterY());
		layout();
	}

	/**
	 * Returns the targets of this panel.
	 * 
	 * @return The list of its targets.
	 */
	public List<IDropTarget> getTargets() {
		// This is the internal list itself, not a copy. Adding to it places no node.
		return targets;
	}

	/**
	 * Sets the color of its background. 
	 * @param bgColor The new background's color.
	 */
	public void setBackgroundColor(Color bgColor) {
		this.bgColor = bgColor;
		if (background != null) {
			background.setPaint(bgColor);
		}
	}
	
	/**
	 * Gets the color of its background. 
	 * @return The background's color.
	 */
	public Color getBackgroundColor() {
		return bgColor;
	}

	/**
	 * Sets the background Alpha. 
	 * @param alpha The new background's alpha.
	 */
	public void setBackgroundAlpha(int alpha) {
		Color c = getBackgroundColor();
		setBackgroundColor(new Color(c.getRed(), c.getGreen(), c.getBlue(),
				alpha));
	}
	/**
	 * Gets the background Alpha. 
	 * @return The background's alpha.
	 */
	public int getBackgroundAlpha() {
		return getBackgroundColor().getAlpha();
	}

}
