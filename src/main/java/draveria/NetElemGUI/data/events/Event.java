package draveria.NetElemGUI.data.events;

import draveria.NetElemGUI.data.NetworkElement.NE_TYPE;

/**
 * One add or remove of a network element, by its id, with the time it happened.
 */
public class Event {

	/**
	 * The kind of change (add or remove) combined with the type of element it changed.
	 */
	public enum EVENT_TYPE {
		ADD_NE_NODE(TYPE_OF_EVENT.ADD, NE_TYPE.NE_NODE),
		REMOVE_NE_NODE(TYPE_OF_EVENT.REMOVE, NE_TYPE.NE_NODE),
		ADD_NE_PHYS_LINK(TYPE_OF_EVENT.ADD, NE_TYPE.NE_PHYS_LINK),
		REMOVE_NE_PHYS_LINK(TYPE_OF_EVENT.REMOVE, NE_TYPE.NE_PHYS_LINK),
		ADD_NE_VIRT_LINK(TYPE_OF_EVENT.ADD, NE_TYPE.NE_VIRT_LINK),
		REMOVE_NE_VIRT_LINK(TYPE_OF_EVENT.REMOVE, NE_TYPE.NE_VIRT_LINK);

		public enum TYPE_OF_EVENT { ADD, REMOVE }

		private final TYPE_OF_EVENT kind;
		private final NE_TYPE neType;

		private EVENT_TYPE(TYPE_OF_EVENT kind, NE_TYPE neType) {
			this.kind = kind;
			this.neType = neType;
		}

		/**
		 * The event type for that kind of change on that type of element.
		 */
		public static EVENT_TYPE valueOf(TYPE_OF_EVENT kind, NE_TYPE neType) {
			for (EVENT_TYPE et : values()) {
				if (et.kind == kind && et.neType == neType)
					return et;
			}
			return null;
		}
	}

	private final long time;
	private final EVENT_TYPE type;
	private final String elementId;

	public Event(long time, EVENT_TYPE type, String elementId) {
		this.time = time;
		this.type = type;
		this.elementId = elementId;
	}

	public long getTime() {
		return time;
	}

	public EVENT_TYPE getType() {
		return type;
	}

	public String getElementId() {
		return elementId;
	}
}
