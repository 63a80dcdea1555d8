/*
 * A link between two nodes, built either from ids and nodes or from a saved XML element. Saving
 * writes the end node ids and the direction flag as attributes, which the XML constructor reads
 * back to find the nodes through the network.
 */
package draveria.NetElemGUI.data;

import java.util.HashMap;

import org.w3c.dom.Element;

public abstract class NE_Link extends NetworkElement {
    // variables
    private NE_Node inNode;
    private NE_Node outNode;
    private boolean bidir;
      
    // constructor
    protected NE_Link (String id,  NE_Node in, NE_Node out, boolean bidir) {
        super(id);
        inNode  =in;
        outNode =out;
        this.bidir = bidir;
    } 
    protected NE_Link (Element el, Network net) {
        super(el);
        // The ids in the "from" and "to" attributes are looked up in the network, so the end nodes
        // are whatever that network holds when the link is read.
        this.inNode  = net.getOneNE_Node(el.getAttribute("from") );
        this.outNode = net.getOneNE_Node(el.getAttribute("to") );
        // Boolean.parseBoolean gives false for a missing attribute or any text other than "true"
        // in any case, so such links load as not bidirectional.
        this.bidir   =  Boolean.parseBoolean(el.getAttribute("bidir"));
    } 
      
    // methods
    public NE_Node getInNode(){
        return inNode;
    }
    public NE_Node getOutNode(){
        return outNode;
    }
      
    public  boolean isBidir() {
        return bidir;
    } 

    @Override
    public void saveNE(Element elem) {
        super.saveNE(elem);    
        elem.setAttribute("from",inNode.getId());
        elem.setAttribute("to",outNode.getId());
        elem.setAttribute("bidir",Boolean.toString(bidir));
    }

    @Override
    public abstract void setFonction(String nameFct, HashMap<String,String> params);	
    
    @Override
    public String print(boolean all) {
        StringBuilder s = new StringBuilder (super.print(all));   
        s.append("\t-> inNode : "    ).append(inNode.print(all));   
        s.append("\t-> outNode : "   ).append(outNode.print(all));
        s.append("\t-> bidir : "    ).append(bidir).append("\n");
        return s.toString();        
    }
     
}
