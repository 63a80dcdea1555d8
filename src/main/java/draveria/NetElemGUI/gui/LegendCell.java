/*
 * Draws the fixed-size symbols of a legend. The constructor gives every cell the same preferred,
 * minimum and maximum size, so a layout cannot stretch or squeeze it. paintComponent passes an
 * antialiased copy of the graphics to the subclass's redraw. The nested cells draw a filled circle
 * with a black outline, or a horizontal line in any stroke with a filled triangular head.
 */
package draveria.NetElemGUI.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JComponent;

/**
 * One symbol of a legend: a small component that draws itself with redraw.
 */
public abstract class LegendCell extends JComponent {

	private static final long serialVersionUID = 1L;

	protected Stroke _baseStroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	public LegendCell(int width, int height) {
		Dimension d = new Dimension(width, height);
		setPreferredSize(d);
		setMinimumSize(d);
		setMaximumSize(d);
	}

	public abstract void redraw(Graphics2D g);

	@Override
	protected void paintComponent(Graphics g) {
		// Works on a copy, so the hint, colour and stroke that redraw sets do not carry over to
		// other painting; the copy is disposed afterwards.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		redraw(g2);
		g2.dispose();
	}

	/**
	 * A filled circle, as an information node is drawn.
	 */
	public static class InfoLegendCell extends LegendCell {
		private static final long serialVersionUID = 1L;
		private final Color fill;

		public InfoLegendCell(Color fill) {
			super(LegendPanel.COLUMN_WIDTH, LegendPanel.ROW_HEIGHT);
			this.fill = fill;
		}

		@Override
		public void redraw(Graphics2D g) {
			// For a 60 by 30 cell, w = 30 - 6 = 24 and x = 12, so the circle spans x 12 to 36 and
			// y 2 to 26, inside the height.
			int w = Math.min(getWidth(), getHeight()) - 6;
			int x = getWidth() / 5;
			g.setStroke(_baseStroke);
			g.setColor(fill);
			g.fillOval(x, 2, w, w);
			g.setColor(Color.BLACK);
			g.drawOval(x, 2, w, w);
		}
	}

	/**
	 * A horizontal arrow drawn with the given colour and stroke.
	 */
	public static class ArrowLegendCell extends LegendCell {
		private static final long serialVersionUID = 1L;
		private final int arrowSize;
		private final Color color;
		private final Stroke stroke;

		public ArrowLegendCell(int arrowSize, Color color, Stroke stroke) {
			super(LegendPanel.COLUMN_WIDTH, LegendPanel.ROW_HEIGHT);
			this.arrowSize = arrowSize;
			this.color = color;
			this.stroke = stroke;
		}

		@Override
		public void redraw(Graphics2D g) {
			int y = getHeight() / 2, x0 = 4, x1 = getWidth() - 4;
			g.setColor(color);
			g.setStroke(stroke);
			g.drawLine(x0, y, x1, y);
			// Drops the line's stroke, which may be dashed or wide, before the head is drawn.
			g.setStroke(_baseStroke);
			// The tip is at (x1, y) and the base is arrowSize to its left; arrowSize 10 in a
			// 60-wide cell gives x1 = 56, a base at 46 and y ± 5.
			g.fillPolygon(new int[] {x1, x1 - arrowSize, x1 - arrowSize}, new int[] {y, y - arrowSize / 2, y + arrowSize / 2}, 3);
		}
	}
}
