/*
 * A network node with no fields of its own; its setFonction ignores every call.
 */
package draveria.NetElemGUI.data;

import java.util.HashMap;

import org.w3c.dom.Element;

public class NE_Node extends NetworkElement {
	// constructor
	protected NE_Node(String id) {
		super(id);
	}
	protected NE_Node(Element el) {
		super(el);
	}

	//methods
	
	@Override
	public void setFonction(String nameFct, HashMap<String,String> params) {
	}
    
}
