package draveria.NetElemGUI.data.events;

import draveria.NetElemGUI.data.Network;
import draveria.NetElemGUI.data.NetworkElement;

import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The ordered list of the adds and removes a Network went through; it can be saved to and read
 * from an XML document.
 */
public class History {

	private static final String ROOT = "history";
	private static final String EVENT = "event";
	private static final String TIME = "time";
	private static final String TYPE = "type";
	private static final String ID = "id";

	private final List<Event> events = new LinkedList<Event>();

	public History() {
	}

	/**
	 * Reads the events saved by saveHistory.
	 */
	public History(Document doc, Network net) {
		NodeList xml_events = doc.getElementsByTagName(EVENT);
		for (int i = 0; i < xml_events.getLength(); i++) {
			Element xml_event = (Element) xml_events.item(i);
			Event.EVENT_TYPE type = Event.EVENT_TYPE.valueOf(xml_event.getAttribute(TYPE));
			events.add(new Event(Long.parseLong(xml_event.getAttribute(TIME)), type, xml_event.getAttribute(ID)));
		}
	}

	public void addEvent(NetworkElement ne, Event.EVENT_TYPE type) {
		events.add(new Event(System.currentTimeMillis(), type, ne.getId()));
	}

	/**
	 * One line per event, in the order they happened.
	 */
	public String print() {
		StringBuilder s = new StringBuilder();
		for (Event e : events) {
			s.append(e.getTime()).append(" ").append(e.getType()).append(" ").append(e.getElementId()).append("\n");
		}
		return s.toString();
	}

	/**
	 * Appends the history's root element to the given empty document.
	 */
	public void saveHistory(Document doc) {
		Element root = doc.createElement(ROOT);
		for (Event e : events) {
			Element elem = doc.createElement(EVENT);
			elem.setAttribute(TIME, Long.toString(e.getTime()));
			elem.setAttribute(TYPE, e.getType().name());
			elem.setAttribute(ID, e.getElementId());
			root.appendChild(elem);
		}
		doc.appendChild(root);
	}
}
