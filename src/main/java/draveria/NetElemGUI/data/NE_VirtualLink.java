/*
 * A link whose route runs through an ordered list of physical links. Saving adds a "paths" child
 * holding one "pathLink" element per physical link, with that link's id as text. Loading reads
 * that section back and looks each id up in the network, keeping the saved order. Printing adds
 * each physical link's own printout after the base link's.
 */
package draveria.NetElemGUI.data;

import java.util.HashMap;
import java.util.LinkedList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p><b>This represent a path that uses several physical links</b>
 */
public class NE_VirtualLink extends NE_Link {
	// database
	private LinkedList<NE_PhysicalLink> physicalPath; 
    
	// constructor
	protected NE_VirtualLink(String id, NE_Node in, NE_Node out, boolean bidir, LinkedList<NE_PhysicalLink> physPath) {	
		super(id, in,out, bidir);
		this.physicalPath = physPath;
	}
	// constructor  from save
	protected NE_VirtualLink(Element el, Network net) {
		super(el,net);
		// resolve the physical links listed in the "paths" section
		this.physicalPath = new LinkedList<NE_PhysicalLink>();
  	    NodeList xml_NEAttributesList = el.getChildNodes(); 
        for ( int j=0; j< xml_NEAttributesList.getLength(); j++){    
            if (xml_NEAttributesList.item(j).getNodeType() == Node.ELEMENT_NODE ){
                if (xml_NEAttributesList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                    Element xml_NEattribute = (Element) xml_NEAttributesList.item(j);	 
                    if (xml_NEattribute.getNodeName().equals("paths")){
                    	NodeList xml_NEPathList = xml_NEattribute.getChildNodes(); 
                    	for (int k=0; k< xml_NEPathList.getLength(); k++){
                    		if (xml_NEPathList.item(k).getNodeType() == Node.ELEMENT_NODE )  {
                    				Element xml_NEPathItem =(Element) xml_NEPathList.item(k);
                    				NE_PhysicalLink ne_pl = net.getOnePhysLink(xml_NEPathItem.getTextContent());
                    				this.physicalPath.add(ne_pl);
                    		}                    		
                    	}
	      	    	}	
                }
            }
        }
	}
	
	/**
	 * The list itself is returned, not a copy, so changes made by the caller alter this link's
	 * path and what gets saved.
	 */
	public LinkedList<NE_PhysicalLink> getPhysicalPath(){
		return this.physicalPath;
	}

	public void setPhysicalPath(LinkedList<NE_PhysicalLink> physicalPath){
		this.physicalPath = physicalPath;
	}


	@Override
	public void saveNE(Element elem){ 
		super.saveNE(elem);
		// save a specific section with the path
		Element pathRoot = elem.getOwnerDocument().createElement("paths");
		for (NE_PhysicalLink pl: this.physicalPath ) {
			Element pathElem = elem.getOwnerDocument().createElement("pathLink");
			pathElem.setTextContent(pl.getId());		
			pathRoot.appendChild(pathElem);
		}	

		elem.appendChild(pathRoot);
	}


	@Override
	public String print(boolean all){
		StringBuffer s = new StringBuffer (super.print(all));	

		s.append("\t--> path description :\n");			
		for (NE_PhysicalLink pl: this.physicalPath ) {
			s.append("\t["+pl.print(all)+"\t],\n ");
		}

		s.append("\n");

		return s.toString();
	}

	@Override
	public void setFonction(String nameFct, HashMap<String,String> params) {
	}

}
