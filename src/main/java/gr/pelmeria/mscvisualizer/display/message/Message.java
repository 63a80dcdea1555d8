/*
 * Draws one message as a Swing component at a fixed vertical position, spanning its two Target
 * boxes. The constructor applies the style, sets the tool tip and height, and registers the
 * message with both targets. Those targets call updateLocation when they move, which recomputes
 * left edge and width from their centres. paintComponent draws the name, a line or self loop, and
 * an arrowhead in coordinates relative to this component.
 */
package gr.pelmeria.mscvisualizer.display.message;

import gr.pelmeria.mscvisualizer.data.IMessageData;
import gr.pelmeria.mscvisualizer.display.target.Target;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * An arrow from the sender's life line to the receiver's, with the message's name above it; a
 * message to itself loops back to its sender. The information shows as the tool tip.
 */
public class Message extends JComponent {

	private static final long serialVersionUID = 1L;
	/**
	 * LOOP is how far a self message reaches right of the sender's centre; HEAD is the arrowhead
	 * length and the gap between text and arrow.
	 */
	private static final int LOOP = 30;
	private static final int HEAD = 6;

	private final IMessageData data;
	private final Target sender;
	private final Target receiver;
	private final int top;

	public Message(IMessageData data, Target sender, Target receiver, int top) {
		this.data = data;
		this.sender = sender;
		this.receiver = receiver;
		this.top = top;
		if (data.getStyle() != null) {
			data.getStyle().applyTo(this);
		}
		if (data.getInfo() != null || data.getInfoTitle() != null) {
			setToolTipText((data.getInfoTitle() == null ? "" : data.getInfoTitle() + ": ") + (data.getInfo() == null ? "" : data.getInfo()));
		}
		// Falls back to the look and feel's label font so the font metrics below have a font.
		if (getFont() == null) {
			setFont(UIManager.getFont("Label.font"));
		}
		// The width is a placeholder until updateLocation. Height is text line plus two heads plus
		// 4: a 16 px font gives 32.
		setSize(1, getFontMetrics(getFont()).getHeight() + 2 * HEAD + 4);
		sender.addMessage(this);
		receiver.addMessage(this);
		updateLocation();
	}

	public int getTop() {
		return top;
	}

	public void updateLocation() {
		int left = Math.min(sender.getCenterX(), receiver.getCenterX());
		// Centres at 50 and 200 give left 50 and span 150; the width is the larger of the span and
		// the name's width, plus HEAD.
		int right = Math.max(sender.getCenterX(), receiver.getCenterX()) + (sender == receiver ? LOOP : 0);
		FontMetrics fm = getFontMetrics(getFont());
		setBounds(left, top, Math.max(right - left, fm.stringWidth(data.getName())) + HEAD, getHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		FontMetrics fm = g2.getFontMetrics();
		// The graphics origin is this component's corner, so the target centres are shifted by its
		// x.
		int from = sender.getCenterX() - getX(), to = receiver.getCenterX() - getX();
		int y = getHeight() - HEAD - 2;
		int textX = Math.min(from, to) + 4;
		// A box in the background colour goes behind the name only when the style sets a back
		// colour.
		if (data.getStyle() != null && data.getStyle().getBackColor() != null) {
			g2.setColor(getBackground());
			g2.fillRect(textX, y - HEAD - fm.getHeight(), fm.stringWidth(data.getName()), fm.getHeight());
		}
		g2.setColor(getForeground() == null ? Color.BLACK : getForeground());
		g2.drawString(data.getName(), textX, y - HEAD - fm.getDescent());
		if (sender == receiver) {
			// The loop runs right by LOOP at y-HEAD, down to y, then back to the sender, where the
			// head is drawn.
			g2.drawPolyline(new int[] { from, from + LOOP, from + LOOP, from }, new int[] { y - HEAD, y - HEAD, y, y }, 4);
			to = from;
		} else {
			g2.drawLine(from, y, to, y);
		}
		// A rightward arrow gets dir -1, putting the base left of the tip: from 0 to 150 gives
		// points (150,y), (144,y-3), (144,y+3).
		int dir = to >= from && sender != receiver ? -1 : 1;
		g2.fillPolygon(new int[] { to, to + dir * HEAD, to + dir * HEAD }, new int[] { y, y - HEAD / 2, y + HEAD / 2 }, 3);
	}
}
