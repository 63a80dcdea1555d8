package draveria.NetElemGUI.data;

import java.awt.BasicStroke;
import java.awt.Color;

import umf.common.model.InstanceID;

/**
 * Colours and strokes of the conflict graph's links.
 */
public final class PierreAttributes {

	public static final Color COLOR_ARROW_DIRECTDEP = Color.BLACK;
	public static final Color COLOR_ARROW_ONTOLO = new Color(0, 150, 0);

	public static final BasicStroke STROKE_ARROW_DIRECTDEP = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	public static final BasicStroke STROKE_ARROW_ONTOLO = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, new float[] {6, 6}, 0);
	public static final BasicStroke STROKE_ARROW_NEM = new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	/**
	 * One colour per NEM, taken in turn from this palette by the NEM's id.
	 */
	private static final Color[] NEM_COLORS = {
		Color.BLUE, Color.RED, Color.ORANGE, Color.MAGENTA, Color.CYAN.darker(), new Color(128, 64, 0), Color.PINK.darker(), Color.GRAY
	};

	private PierreAttributes() {
	}

	public static Color getColor(InstanceID nemID) {
		return NEM_COLORS[(int) Math.abs(nemID.getID() % NEM_COLORS.length)];
	}
}
