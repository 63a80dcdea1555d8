/*
 * Holds one chart message: its name, its optional info title and text, its style, and the targets
 * at both ends. Only the style can change after construction.
 */
package gr.pelmeria.mscvisualizer.data;

import gr.pelmeria.mscvisualizer.display.DisplayStyle;

/**
 * A message of the chart from a sender to a receiver, with optional information.
 */
public class MessageData implements IMessageData {

	private final String name;
	private final String infoTitle;
	private final String info;
	/**
	 * Not final, so setStyle can replace it; Message applies a style only when it is not null.
	 */
	private DisplayStyle style;
	private final ITargetData sender;
	private final ITargetData receiver;

	public MessageData(String name, String infoTitle, String info, DisplayStyle style, ITargetData sender, ITargetData receiver) {
		this.name = name;
		this.infoTitle = infoTitle;
		this.info = info;
		this.style = style;
		this.sender = sender;
		this.receiver = receiver;
	}

	public String getName() {
		return name;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public String getInfo() {
		// Message shows this after the title as the tool tip.
		return info;
	}

	public DisplayStyle getStyle() {
		return style;
	}

	public void setStyle(DisplayStyle style) {
		this.style = style;
	}

	public ITargetData getSender() {
		return sender;
	}

	public ITargetData getReceiver() {
		return receiver;
	}
}
