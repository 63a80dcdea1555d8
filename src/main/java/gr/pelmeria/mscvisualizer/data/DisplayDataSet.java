/*
 * Holds the messages of a chart in the order they were added, plus the named targets they pass
 * between, and tells registered ChangeListeners about changes. Adding a message also registers its
 * sender and receiver by name, and a target that replaces an earlier one under the same name
 * inherits that entry's style fields. Mutators fire a ChangeEvent after updating, except
 * addTarget, which fires only when the map actually changed. Readers get array snapshots that are
 * built lazily and dropped on every event, so the next read reflects the latest change.
 */
package gr.pelmeria.mscvisualizer.data;

import gr.pelmeria.mscvisualizer.display.DisplayStyle;
import gr.pelmeria.mscvisualizer.display.Util;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class DisplayDataSet implements IDisplayData {

	/**
	 * Cached snapshots of the target map values and the message list; null means stale, so the
	 * getter rebuilds it, and fireDataChangedEvent resets both to null.
	 */
	protected ITargetData[] targetDataArray = null;
	protected IMessageData[] messageDataArray = null;
	protected EventListenerList listeners;
	/**
	 * Messages in insertion order; duplicates are kept.
	 */
	protected List<IMessageData> messageData;
	/**
	 * A LinkedHashMap keeps targets in the order their names first appeared; replacing the value
	 * for an existing name keeps its original position.
	 */
	protected Map<String, ITargetData> targetDataMap;
	
	public DisplayDataSet() {
		initialize();
	}

	private void initialize() {
		listeners = new EventListenerList();
		messageData = new ArrayList<IMessageData>();
		targetDataMap = new LinkedHashMap<String, ITargetData>();
	}

	/**
	 * The message is appended first, then its sender and then its receiver are registered, so a
	 * first message A→B puts A before B in target order. One event fires per message, whether or
	 * not any target changed.
	 */
	public void addMessage(IMessageData message) {
		messageData.add(message);
		ITargetData sender = message.getSender();
		addTargetNoEvent(sender);
		ITargetData receiver = message.getReceiver();
		addTargetNoEvent(receiver);
		fireDataChangedEvent(new ChangeEvent(this));
	}
	
	/**
	 * Resolves to the six-argument overload with no style for the message, sender or receiver.
	 */
	public void addMessage(String name, String senderName, String receiverName) {
		addMessage(name, null, senderName, null, receiverName, null);
	}
	
	public void addMessage(String name, Color color, Color bgColor, String senderName, String receiverName) {
		addMessage(name, color, bgColor, null, null, senderName, receiverName);
	}
	
	/**
	 * The colors, icon and font style only the message; sender and receiver get no style.
	 */
	public void addMessage(String name, Color color, Color bgColor, Icon icon, Font font, String senderName, String receiverName) {
		DisplayStyle style = new DisplayStyle(color, bgColor, icon, font);
		addMessage(name, style, senderName, null, receiverName, null);
	}
	
	public void addMessage(String name, DisplayStyle style, String senderName, String receiverName) {
		addMessage(name, style, senderName, null, receiverName, null);
	}
	
	public void addMessage(String name, DisplayStyle style, String senderName, DisplayStyle senderStyle, String receiverName, DisplayStyle receiverStyle) {
		addMessage(name, null, null, style, senderName, senderStyle, receiverName, receiverStyle);
		
	}

	/**
	 * Null or empty names are rejected even though the messages only say null. New TargetData
	 * objects are built on every call, even for known names, and addTargetNoEvent decides whether
	 * they replace the stored entry.
	 */
	public void addMessage(String name, String infoTitle, String info, DisplayStyle style, String senderName, DisplayStyle senderStyle, String receiverName, DisplayStyle receiverStyle) {
		if (Util.isEmpty(name)) {
			throw new IllegalArgumentException("\"name\" parameter cannot be null.");
		}
		if (Util.isEmpty(senderName)) {
			throw new IllegalArgumentException("\"senderName\" parameter cannot be null.");
		}
		if (Util.isEmpty(receiverName)) {
			throw new IllegalArgumentException("\"receiverName\" parameter cannot be null.");
		}
		TargetData senderTarget = new TargetData(senderName, senderStyle);
		TargetData receiverTarget = new TargetData(receiverName, receiverStyle);
		MessageData message = new MessageData(name, infoTitle, info, style, senderTarget, receiverTarget);
		addMessage(message);
	}
	
	/**
	 * Returns true only when the map entry was replaced. The replacing target absorbs the old
	 * style: with no style of its own it takes the old style object itself, otherwise mergeWith
	 * fills only its null fields. Example: old {color=red, bg=blue}, new {color=green} gives a
	 * stored {color=green, bg=blue}.
	 */
	private boolean addTargetNoEvent(ITargetData target) {
		if (target == null) {
			return false;
		}
		if (Util.isEmpty(target.getName())) {
			throw new IllegalArgumentException("\"name\" parameter cannot be null.");
		}
		ITargetData prevTarget = targetDataMap.get(target.getName());
		// Under the equals contract a null prevTarget never matches, so an unseen name is always
		// stored; an equal target leaves the existing object in place.
		if (!target.equals(prevTarget)) {
			targetDataMap.put(target.getName(), target);
			if ((prevTarget != null) && (prevTarget.getStyle() != null)) {
				if (target.getStyle() == null) {
					target.setStyle(prevTarget.getStyle());
				}  else {
					target.getStyle().mergeWith(prevTarget.getStyle());
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Null targets are ignored silently; no event fires when the map did not change.
	 */
	public void addTarget(ITargetData target) {
		if (addTargetNoEvent(target)) {
			fireDataChangedEvent(new ChangeEvent(this));
		}
	}

	/**
	 * Unlike addTargetNoEvent this replaces the style wholesale with no merge, and a null style
	 * clears it. An unknown name creates a target; an empty name is accepted here. It always
	 * fires.
	 */
	public void setTargetStyle(String name, DisplayStyle style) {
		if (name == null) {
			throw new IllegalArgumentException("\"name\" parameter cannot be null.");
		}
		ITargetData target = targetDataMap.get(name);
		if (target == null) {
			target = new TargetData(name, style);
			targetDataMap.put(name, target);
		} else {
			target.setStyle(style);
		}
		fireDataChangedEvent(new ChangeEvent(this));
	}
	
	public DisplayStyle getTargetStyle(String name) {
		ITargetData target = targetDataMap.get(name);
		if (target == null) {
			return null;
		} else {
			return target.getStyle();
		}
	}

	/**
	 * An existing style object is changed in place, so every other reference to that same object
	 * sees the new color. Otherwise a style with only the color set is created. setTargetStyle
	 * then stores it and fires.
	 */
	public void setTargetColor(String name, Color color) {
		if (name == null) {
			throw new IllegalArgumentException("\"name\" parameter cannot be null.");
		}
		DisplayStyle style = null;
		ITargetData target = targetDataMap.get(name);
		if (target != null) {
			style = target.getStyle();
		}
		if (style == null) {
			style = new DisplayStyle(color, null, null, null);
		} else {
			style.setColor(color);
		}
		setTargetStyle(name, style);
	}
	
	/**
	 * Null when the target is unknown or has no style.
	 */
	public Color getTargetColor(String name) {
		ITargetData target = targetDataMap.get(name);
		if ((target != null) && (target.getStyle() != null)) {
			return target.getStyle().getColor();
		} else {
			return null;
		}
	}
	
	/**
	 * Same pattern as setTargetColor, for the background color.
	 */
	public void setTargetBgColor(String name, Color bgcolor) {
		if (name == null) {
			throw new IllegalArgumentException("\"name\" parameter cannot be null.");
		}
		DisplayStyle style = null;
		ITargetData target = targetDataMap.get(name);
		if (target != null) {
			style = target.getStyle();
		}
		if (style == null) {
			style = new DisplayStyle(null, bgcolor, null, null);
		} else {
			style.setBackColor(bgcolor);
		}
		setTargetStyle(name, style);
	}
	
	public Color getTargetBgColor(String name) {
		ITargetData target = targetDataMap.get(name);
		if ((target != null) && (target.getStyle() != null)) {
			return target.getStyle().getBackColor();
		} else {
			return null;
		}
	}
	
	/**
	 * Same pattern as setTargetColor, for the icon.
	 */
	public void setTargetIcon(String name, Icon icon) {
		if (name == null) {
			throw new IllegalArgumentException("\"name\" parameter cannot be null.");
		}
		DisplayStyle style = null;
		ITargetData target = targetDataMap.get(name);
		if (target != null) {
			style = target.getStyle();
		}
		if (style == null) {
			style = new DisplayStyle(null, null, icon, null);
		} else {
			style.setIcon(icon);
		}
		setTargetStyle(name, style);
	}
	
	public Icon getTargetIcon(String name) {
		ITargetData target = targetDataMap.get(name);
		if ((target != null) && (target.getStyle() != null)) {
			return target.getStyle().getIcon();
		} else {
			return null;
		}
	}
	
	/**
	 * Same pattern as setTargetColor, for the font.
	 */
	public void setTargetFont(String name, Font font) {
		if (name == null) {
			throw new IllegalArgumentException("\"name\" parameter cannot be null.");
		}
		DisplayStyle style = null;
		ITargetData target = targetDataMap.get(name);
		if (target != null) {
			style = target.getStyle();
		}
		if (style == null) {
			style = new DisplayStyle(null, null, null, font);
		} else {
			style.setFont(font);
		}
		setTargetStyle(name, style);
	}
	
	public Font getTargetFont(String name) {
		ITargetData target = targetDataMap.get(name);
		if ((target != null) && (target.getStyle() != null)) {
			return target.getStyle().getFont();
		} else {
			return null;
		}
	}

	/**
	 * A null senderName matches nothing. Every matching message receives the same style object, so
	 * later changes to it affect all of them. The event fires even when none matched.
	 */
	public void setStyleForMessagesFrom(String senderName, DisplayStyle style) {
		for (IMessageData message : messageData) {
			if (message.getSender().getName().equals(senderName)) {
				message.setStyle(style);
			}
		}
		fireDataChangedEvent(new ChangeEvent(this));
	}

	/**
	 * Mirrors setStyleForMessagesFrom, matching on the receiver name.
	 */
	public void setStyleForMessagesTo(String receiverName, DisplayStyle style) {
		for (IMessageData message : messageData) {
			if (message.getReceiver().getName().equals(receiverName)) {
				message.setStyle(style);
			}
		}
		fireDataChangedEvent(new ChangeEvent(this));
	}

	/**
	 * The same array is returned until the next event, so changes a caller makes to it are seen by
	 * other readers until then.
	 */
	public ITargetData[] getTargetObjectData() {
		if (targetDataArray == null) {
			targetDataArray = targetDataMap.values().toArray(new ITargetData[] {});
		}
		return targetDataArray;
	}
	
	public IMessageData[] getMessageData() {
		if (messageDataArray == null) {
			messageDataArray = messageData.toArray(new IMessageData[] {});
		}
		return messageDataArray;
	}
	
	/**
	 * Compares by identity across the raw list, which alternates class entries and listener
	 * entries; class objects never equal a listener, so this matches the listener under any
	 * registered type.
	 */
	public boolean containsListener(EventListener listener) {
		for (Object o : listeners.getListenerList()) {
			if (o == listener) {
				return true;
			}
		}
		return false;		
	}
	/**
	 * The duplicate guard makes registration idempotent, which matters because Displayer.display
	 * registers itself on every call.
	 */
	public void addChangeListener(ChangeListener listener) {
		if (containsListener(listener)) {
			return; // refuse to add duplicates
		}
		listeners.add(ChangeListener.class, listener);
	}
	
	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(ChangeListener.class, listener);
	}

	/**
	 * Caches are cleared before notifying, so listeners that read data inside stateChanged get
	 * fresh arrays. Listeners run synchronously on the caller's thread.
	 */
	protected void fireDataChangedEvent(ChangeEvent ce) {
		targetDataArray = null;
		messageDataArray = null;
		for (ChangeListener l : listeners.getListeners(ChangeListener.class)) {
			l.stateChanged(ce);
		}
	}
	
}
