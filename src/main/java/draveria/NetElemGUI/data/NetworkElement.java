package draveria.NetElemGUI.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Observable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of all network elements: an id plus named attributes, with observers told about attribute
 * changes.
 */
public abstract class NetworkElement extends Observable {
	
	private HashMap<String,Object> attributesvalues;
	private String id;
	
	/**
	 * Enumeration of the different type of objects
	 * <p/>To add a new Type of Network Element change these values!!!
	 * <p/>To add a new Type: 
	 * <p/>-NEW_TYPE(NewTypeClass.class),
	 * <p>-All types are given by the Classes that extend the class NetworkElement (Node, PhysicalLink, VirtualLink)
	 */
	public enum NE_TYPE {
		NE_NODE(NE_Node.class), NE_PHYS_LINK(NE_PhysicalLink.class), NE_VIRT_LINK(NE_VirtualLink.class);
		
		private Class<? extends NetworkElement> myTargetType;

		private NE_TYPE(Class<? extends NetworkElement> c) {
			myTargetType = c;
		}
		
		public Class<? extends NetworkElement> getTargetType() {
			return myTargetType;
		}
		
		/**
		 * Returns the first constant whose class is c or a superclass of c, so declaration order
		 * matters if one target class extends another; null for any other class.
		 */
		public static NE_TYPE valueOf( Class<? extends NetworkElement> c ) {
			for (NE_TYPE ne : NE_TYPE.values()){
				if(ne.getTargetType().isAssignableFrom(c))
					return ne;
			}
			return null;
		}
	}
	
	/**
	 * Empty NetworkElement given the id.
	 * <p> attributesvalues is empty
	 * @param id
	 */
	public NetworkElement(String id){
		// Only this constructor interns the id, so ids must be compared with equals.
		this.id = id.intern();
		this.attributesvalues = new HashMap<String,Object>();
	}
	
	/**
	 * Read a NetworkElement from an XML Element.
	 * <p><p>Its id and attributes/values will be read and set for the new NetworkElement.
	 * @param el
	 */
	public NetworkElement(Element el){
		this.id = el.getAttribute("id");
		this.attributesvalues = new HashMap<String,Object>();
		if(el.hasChildNodes()){
			NodeList xml_NEAttributesList = el.getChildNodes();
			for(int j=0; j<xml_NEAttributesList.getLength(); j++){
				// Non-element children such as indentation whitespace are skipped. Every other
				// child except "paths" becomes an attribute holding its text, so values read back
				// are always Strings: a saved status 5 comes back as "5".
				if(xml_NEAttributesList.item(j).getNodeType() == Node.ELEMENT_NODE){
					Element xml_NEattribute = (Element) xml_NEAttributesList.item(j);
					if(!xml_NEattribute.getNodeName().equals("paths")){
						this.updateAttribute(xml_NEattribute.getNodeName(), xml_NEattribute.getTextContent());
					}
				}
			}
		}
	}
	
	
	/**
	 * Add or update the given attribute given by its name and new value.
	 * <p>
	 * If the key already exists then the attribute is replaced by the new one
	 * @param key name of the attribute to update
	 * @param value new value of the attribute to update
	 * @return the previous value of the attribute, or null if there was none
	 */
	public Object updateAttribute(final String key, final Object value){
		Object result = attributesvalues.put(key, value);
		// Observable only notifies when the changed flag is set, so putting an equal value reaches
		// no observer. Observers get an Entry of key and new value that cannot be modified.
		if(result == null || !result.equals(value)){
			setChanged();
		}
		// update views
        super.notifyObservers(new Entry<String, Object>() {
			@Override
			public String getKey() {
				return key;
			}

			@Override
			public Object getValue() {
				return value;
			}

			@Override
			public Object setValue(Object newValue) {
				throw new UnsupportedOperationException();
			}
        });
		return result;
	}
	
	/**
	 * Removing an attribute notifies no observer.
	 */
	public Object removeAttribute(String key) {
		return attributesvalues.remove(key);
	}
	
	/**
	 * Iterates the live map in HashMap order.
	 */
	public Iterator<Entry<String, Object>> getAttributesvaluesIterator() {
		return this.attributesvalues.entrySet().iterator();
	}
	
	public Object getAttributeValue(String key){
		return this.attributesvalues.get(key);
	}
	
	public String getId() {
		return this.id;
	}
	
	/**
	 * Save the Network element inside the given empty Element; into an XML Document, the new Element can be added afterwards.
	 * <p/>Set its ID and add all its attributes and their values in the Element.
	 * <p/>The Element will only contain the id and its correct type.
	 * <p>The Element is only altered by its data with no other attributes as "node/link/etc" in order to read these Elements afterwards
	 * @param elem The element that will contains the NetworkElement, should be an empty Element with the correct type as "node/link/etc"
	 */
	public void saveNE(Element elem){
		elem.setAttribute("id", getId());
		Iterator<Entry<String, Object>> iter = getAttributesvaluesIterator();
		while (iter.hasNext()) {
			Entry<String, Object> netElemAttr = iter.next();
			// Attribute keys become element names, so a key that is not a valid XML name makes
			// createElement throw DOMException; a null value throws NullPointerException.
			Element attrElem = elem.getOwnerDocument().createElement(netElemAttr.getKey());
			attrElem.setTextContent(netElemAttr.getValue().toString());
			elem.appendChild(attrElem);
		}
	}
	
	public String print(boolean all){
		StringBuffer s = new StringBuffer(this.getClass().getSimpleName());
		s.append(" id : ").append(id);
		if(all){
			s.append("	-> attributes : ");
			Iterator<Entry<String, Object>> iter = getAttributesvaluesIterator();
			while (iter.hasNext()) {
				Entry<String, Object> e = iter.next();
				s.append("[").append(e.getKey()).append(" -> ").append(e.getValue().toString()).append("], ");
			}
		}
        s.append("\n");
        return s.toString();
	}
	
	public abstract void setFonction(String fonction, HashMap<String,String> params);

}
