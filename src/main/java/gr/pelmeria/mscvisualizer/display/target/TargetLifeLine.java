/*
 * Draws a grey dashed vertical line a few pixels wide at the top of its parent, with its middle
 * under the target's centre x. The height is fixed when the line is built, and updateLocation
 * recomputes only the x position from the target.
 */
package gr.pelmeria.mscvisualizer.display.target;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * The dashed vertical line under a target, as tall as the messages.
 */
public class TargetLifeLine extends JComponent {

	private static final long serialVersionUID = 1L;
	/**
	 * WIDTH / 2 is integer division, so with 3 the line is drawn at x 1 and the component sits at
	 * centerX - 1, which keeps the line on the target's centre.
	 */
	private static final int WIDTH = 3;

	private final Target target;

	public TargetLifeLine(Target target, int height) {
		this.target = target;
		setSize(WIDTH, height);
		updateLocation();
	}

	void updateLocation() {
		setLocation(target.getCenterX() - WIDTH / 2, 0);
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.GRAY);
		// Dashes of 4 pixels drawn and 4 skipped, starting at phase 0.
		g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 4, 4 }, 0));
		g2.drawLine(WIDTH / 2, 0, WIDTH / 2, getHeight());
	}
}
