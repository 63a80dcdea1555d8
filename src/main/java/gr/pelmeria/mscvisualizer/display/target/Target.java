/*
 * Shows a chart participant as a bordered label. It keeps its life line and every Message that
 * registered with it, so after the box moves, updateLocationOfRelativeObjects repositions them.
 */
package gr.pelmeria.mscvisualizer.display.target;

import gr.pelmeria.mscvisualizer.data.ITargetData;
import gr.pelmeria.mscvisualizer.display.message.Message;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The box of a participant at the top of the chart. Its life line and the messages it sends or
 * receives follow it when it moves.
 */
public class Target extends JLabel {

	private static final long serialVersionUID = 1L;

	private TargetLifeLine lifeLine;
	/**
	 * Filled by Message's constructor; a message to itself is added twice and updated twice.
	 */
	private final List<Message> messages = new ArrayList<Message>();

	public Target(ITargetData data) {
		super(data.getName(), SwingConstants.CENTER);
		// The border colour is read once, before the style is applied.
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(getForeground()),
				BorderFactory.createEmptyBorder(3, 6, 3, 6)));
		setOpaque(true);
		if (data.getStyle() != null) {
			data.getStyle().applyTo(this);
		}
		// Sized after the style is applied, so any change it makes counts toward the size.
		setSize(getPreferredSize());
	}

	public int getCenterX() {
		// Messages use this as the x of this target's life line.
		return getX() + getWidth() / 2;
	}

	public void setLifeLine(TargetLifeLine lifeLine) {
		this.lifeLine = lifeLine;
	}

	public TargetLifeLine getLifeLine() {
		return lifeLine;
	}

	public void addMessage(Message message) {
		messages.add(message);
	}

	public void updateLocationOfRelativeObjects() {
		// The life line may be unset, in which case only messages move.
		if (lifeLine != null) {
			lifeLine.updateLocation();
		}
		for (Message m : messages) {
			m.updateLocation();
		}
	}
}
