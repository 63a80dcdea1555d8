/*
 * A Swing panel that draws an IDisplayData as a sequence chart. Target headers sit in a
 * TargetPanel at the top, and lifelines plus stacked messages sit in a vertically scrolling
 * MessagePanel below. display() rebuilds everything: it clears both panels, creates targets
 * indexed by name, stacks messages by cumulative height, sizes lifelines to that stack, then adds
 * the components and scrolls to the bottom. The panel listens to its data and reruns display on
 * each change from that source.
 */
package gr.pelmeria.mscvisualizer.display;

import gr.pelmeria.mscvisualizer.data.IDisplayData;
import gr.pelmeria.mscvisualizer.data.IMessageData;
import gr.pelmeria.mscvisualizer.data.ITargetData;
import gr.pelmeria.mscvisualizer.display.message.Message;
import gr.pelmeria.mscvisualizer.display.message.MessagePanel;
import gr.pelmeria.mscvisualizer.display.target.Target;
import gr.pelmeria.mscvisualizer.display.target.TargetLifeLine;
import gr.pelmeria.mscvisualizer.display.target.TargetPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Displayer extends JPanel implements ChangeListener {

	private static final long serialVersionUID = 1L;

	private TargetPanel targetPanel = new TargetPanel();
	private MessagePanel messagePanel;
	private JScrollPane scrollPane;

	/**
	 * Queued with invokeLater so the scrollbar maximum reflects the new layout height, which
	 * brings the latest message into view.
	 */
	private Runnable doScrollMessages;

	private Map<String, Target> targetObjectMap;
	private Target[] targets;
	private Message[] messages;
	
	private IDisplayData displayData;

	/**
	 * @return the target object panel
	 */
	public JPanel getTargetObjectPanel() {
		return targetPanel;
	}
	
	/**
	 * @return the message panel
	 */
	public JPanel getMessagePanel() {
		return messagePanel;
	}

	public Displayer() {
		super(new BorderLayout());
		add(targetPanel, BorderLayout.NORTH);
		messagePanel = new MessagePanel();
		scrollPane = new JScrollPane(messagePanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(null);
		add(scrollPane, BorderLayout.CENTER);
		doScrollMessages = new Runnable() {
			public void run() {
				scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
			}
		};
	}

	/**
	 * The order matters: messages need targetObjectMap from createTargetObjectList, and lifelines
	 * need the message list for their height. stateChanged reacts only to the data set most
	 * recently passed here.
	 */
	public void display(IDisplayData displayData) {
		this.displayData = displayData;
		displayData.addChangeListener(this);
		// clear panels
		clearDisplayPanels();
		// translate data to client objects and populate the display panels
		createTargetObjectList();
		createMessageList();
		createTargetObjectLifeLineList();
		// position all the objects on the display panels
		displayAllObjects();

		// ajust the panels to their preferred sizes and draw the components.
        revalidate();
        repaint();
		SwingUtilities.invokeLater(doScrollMessages);
	}

	private void clearDisplayPanels() {
		targetPanel.removeAll();
		messagePanel.removeAll();
	}

	private void createTargetObjectList() {
		ITargetData[] targetObjectData = displayData.getTargetObjectData();
		targetObjectMap = new HashMap<String, Target>();
		targets = new Target[targetObjectData.length];
		for (int i = 0; i < targetObjectData.length; i++) {
			ITargetData tod = targetObjectData[i];
			Target to = new Target(tod);
			targets[i] = to;
			targetObjectMap.put(tod.getName(), to);
		}
	}

	private void createMessageList() {
		IMessageData[] messageData = displayData.getMessageData();
		messages = new Message[messageData.length];

		int top = 0;
		for (int i = 0; i < messageData.length; i++) {
			IMessageData md = messageData[i];
			// Each top is the sum of the earlier heights; heights 20, 30, 10 give tops 0, 20, 50.
			// Sender and receiver are found by name, so a name absent from the targets yields
			// null.
			messages[i] = new Message(md, targetObjectMap.get(md.getSender().getName()), targetObjectMap.get(md.getReceiver().getName()), top);
			top += messages[i].getHeight();
		}
	}

	/**
	 * Returns 1 rather than 0 when there are no messages; otherwise returns the bottom edge of the
	 * last message, which equals the sum of all message heights.
	 */
	private int messagePanelHeight() {
		if (messages.length == 0) {
			return 1;
		}
		Message lastMessage = messages[messages.length - 1];
		int panelHeight = lastMessage.getTop() + lastMessage.getHeight();
		return panelHeight;
	}

	private void createTargetObjectLifeLineList() {
		// Calculate the height of the message panel.
		int panelHeight = messagePanelHeight();
		
		// Every lifeline gets the full message-stack height, so it spans all messages.
		for (int i = 0; i < targets.length; i++) {
			Target to = targets[i];
			to.setLifeLine(new TargetLifeLine(to, panelHeight));
		}
	}

	private void displayAllObjects() {
		displayTargetObjectPanel();
		displayMessagePanel();
	}

	private void displayMessagePanel() {
		displayTargetObjectLifeLine();
		displayMessages();
		// The preferred width is this Displayer's current width, and only the height drives
		// scrolling, since the horizontal scrollbar is never shown.
		messagePanel.setPreferredSize(new Dimension(getWidth(), messagePanelHeight()));
		messagePanel.revalidate();
	}

	private void displayTargetObjectLifeLine() {
		for (int i = 0; i < targets.length; i++) {
			if (targets[i] != null) {
				// Lifelines are added to the panel before the messages.
				messagePanel.add(targets[i].getLifeLine());
			}
		}
	}

	private void displayMessages() {
		for (int i = 0; i < messages.length; i++) {
			messagePanel.add(messages[i]);
		}
	}

	private void displayTargetObjectPanel() {
		targetPanel.setTargetObjects(targets);
		targetPanel.arrangeTargetObjects();
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Events from any source other than the current data set are ignored.
		if (e.getSource() != displayData) {
			return;
		}
		display((IDisplayData) e.getSource());	
	}
	
}
