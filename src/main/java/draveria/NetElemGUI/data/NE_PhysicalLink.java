/*
 * A concrete link between two nodes, created directly or restored from XML through the link base
 * class; setFonction has no effect on it.
 */
package draveria.NetElemGUI.data;

import java.util.HashMap;

import org.w3c.dom.Element;

public class NE_PhysicalLink extends NE_Link {

    // constructor
    protected NE_PhysicalLink (String id, NE_Node in, NE_Node out, boolean bidir) {  
        super(id, in, out, bidir);
    } 
    // constructor from save
    protected NE_PhysicalLink (Element el, Network net) {
        super(el,net);
    } 


    // methods

    @Override
    public void setFonction(String nameFct, HashMap<String,String> params) {
    }

}
