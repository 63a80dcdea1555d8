/*
 * Keeps an in-memory network of nodes, physical links and virtual links, grouped by element type,
 * and mirrors every addition or removal into an event history and out to registered subscribers.
 * Elements enter through addElement, either directly, through the GUI helpers that build nodes and
 * links from ids, or while a topology file is read. The helpers resolve ids against elements
 * already stored, so nodes must exist before the links that join them, and links before the
 * virtual links that follow them. Removal cascades: a node takes its links, and the virtual links
 * routed over them, along with it. The topology and the history are each written to and read from
 * their own XML file.
 */
package draveria.NetElemGUI.data;

import draveria.NetElemGUI.XMLbuilder;
import draveria.NetElemGUI.data.NetworkElement.NE_TYPE;
import draveria.NetElemGUI.data.events.Event;
import draveria.NetElemGUI.data.events.Event.EVENT_TYPE.TYPE_OF_EVENT;
import draveria.NetElemGUI.data.events.History;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Network {
	
	/**
	 * Receives an ADD or REMOVE event for every element change; readHistory replaces it with a new
	 * History built from a file.
	 */
	private History history;
	/**
	 * Holds one set per element type, created on the first addElement of that type, so get returns
	 * null for a type that was never added; several methods below check for that null.
	 */
	private HashMap<NE_TYPE, HashSet<NetworkElement>> netElemMap = new HashMap<NE_TYPE, HashSet<NetworkElement>>();
	/**
	 * Subscribers are called in the order they were added, once per element added or removed.
	 */
	private LinkedList<NetworkEventSubscriber> _networkEventSubscriber;
	
	
	public Network() {
		this.history = new History();
		this._networkEventSubscriber = new LinkedList<NetworkEventSubscriber>();
	}
	
	public History getHistory() {
		return this.history;
	}
	
	/**
	 * For the event of Network Element
	 * @param subscriber
	 */
	public void addSubscriber(NetworkEventSubscriber subscriber){
		this._networkEventSubscriber.add(subscriber);
	}
	
	public boolean addElement(NetworkElement ne) {
		// The type is the first NE_TYPE whose class is assignable from the element's class, so a
		// subclass maps to its parent's type.
		NE_TYPE type = NE_TYPE.valueOf(ne.getClass());
		if(!netElemMap.containsKey(type)) {
			netElemMap.put(type, new HashSet<NetworkElement>());
		}
		// The event is recorded and subscribers are told before the element goes into its set; the
		// returned boolean comes from HashSet.add and is false when an equal element was already
		// there.
		history.addEvent(ne, Event.EVENT_TYPE.valueOf(TYPE_OF_EVENT.ADD, type));
		for(int i=0; i<_networkEventSubscriber.size(); i++){
			_networkEventSubscriber.get(i).addElement(ne);
		}
		return netElemMap.get(type).add(ne);
	}
	
	/**
	 * For the creation of Network Element in the GUI
	 * @param id
	 * @return
	 */
	public NetworkElement addNewNode(String id){
		NE_Node ne = new NE_Node(id);
		addElement(ne);
		return ne;
	}
	
	/**
	 * For the creation of Network Element in the GUI
	 * @param id
	 * @param srcNodeID
	 * @param dstNodeID
	 * @param sizeAttributName
	 * @param size
	 * @return
	 */
	public NetworkElement addPhysLink(String id, Object srcNodeID, Object dstNodeID, String sizeAttributName, int size) {
		// Endpoints are looked up by the string form of the given ids among nodes already in the
		// network; the link is always created as bidirectional and tagged with linkType "auto".
		NE_Node in = getOneNE_Node(srcNodeID.toString());
		NE_Node out = getOneNE_Node(dstNodeID.toString());
		boolean bidir = true;
		NE_PhysicalLink neLink = new NE_PhysicalLink(id, in, out, bidir);
		neLink.updateAttribute(sizeAttributName, size);
		neLink.updateAttribute("linkType", "auto");
		addElement(neLink);
		return neLink;
	}
	
	/**
	 * For the creation of Network Element in the GUI, return the new virtual link if creation DONE, if not null
	 * @param lambdaAttributName
	 * @param lambda
	 * @param nodeIdList
	 * @return
	 */
	public NetworkElement addVirtualLink(String lambdaAttributName, int lambda, List<Object> nodeIdList){
		String id = "";
		NE_Node in = null;
		NE_Node out = null;
		
		boolean bidir = true;
		
		LinkedList<NE_PhysicalLink> physPath = new LinkedList<NE_PhysicalLink>();
		// A path needs at least two nodes; a null list, or one with fewer than two entries,
		// creates nothing.
		if(nodeIdList == null || nodeIdList.size() <=1) return null;
		
		NE_Node ne1 = getOneNE_Node(nodeIdList.get(0).toString());

		if(ne1 == null) return null;
		in = ne1;
		NE_Node ne2 = null;
		// Walks consecutive node pairs and takes the physical link between each pair in either
		// direction; an unknown node or missing link returns null before anything is added. For
		// nodes [A, B, C] the path is [link A-B, link B-C], with A as in and C as out.
		for (int i = 1; i < nodeIdList.size(); i++) {
			ne2 = getOneNE_Node(nodeIdList.get(i).toString());
			if(ne2 == null) return null;
			NE_PhysicalLink pl = getPhysLink(ne1, ne2);
			if(pl == null) return null;
			physPath.add(pl);
			ne1 = ne2;
		}
		out = ne2;
		NE_VirtualLink nevl = new NE_VirtualLink(id, in, out, bidir, physPath);
		// The lambda is stored as its decimal string, so 3 becomes "3".
		nevl.updateAttribute(lambdaAttributName, Integer.toString(lambda));
		addElement(nevl);
		return nevl;
	}
	
	public boolean removeElement(NetworkElement ne) {
		HashSet<NetworkElement> elemToRemove = new HashSet<NetworkElement>();
		// Collects the element plus everything that depends on it, then removes them all in one
		// pass.
		switch (NE_TYPE.valueOf(ne.getClass())) {
		// A node takes every physical link touching it, and every virtual link whose path uses one
		// of those links.
		case NE_NODE:
			elemToRemove.addAll(getPhysLinkWith((NE_Node) ne));
			HashSet<NE_VirtualLink> vlToRemove = new HashSet<NE_VirtualLink>();
			for (NetworkElement plElem : elemToRemove) {
				vlToRemove.addAll(getVirtLinkWith((NE_PhysicalLink) plElem));
			}
			elemToRemove.addAll(vlToRemove);
			elemToRemove.add(ne);
			break;
		// Without a break this case falls through into default, so a physical link is removed
		// together with the virtual links that use it; a virtual link, or any other type, removes
		// only itself.
		case NE_PHYS_LINK:
			elemToRemove.addAll(getVirtLinkWith((NE_PhysicalLink) ne));
		default:
			elemToRemove.add(ne);
			break;
		}
		
		if(elemToRemove.isEmpty()) return false;
		for (NetworkElement neToremove : elemToRemove) {
			NE_TYPE type = NE_TYPE.valueOf(neToremove.getClass());
			history.addEvent(neToremove, Event.EVENT_TYPE.valueOf(TYPE_OF_EVENT.REMOVE, type));
			
			// Each removed element gets its own REMOVE event and subscriber call; their order
			// follows HashSet iteration, not dependency order.
			netElemMap.get(type).remove(neToremove);
			for(int i=0; i<_networkEventSubscriber.size(); i++){
				_networkEventSubscriber.get(i).removeElement(neToremove);
			}
		}
		return true;
	}

	public void removeAllElement(NE_TYPE typeOfElement){
		if(netElemMap.get(typeOfElement).isEmpty()) return;
		// removeElement can delete several elements from this and other sets, so the iterator is
		// fetched again after each call instead of advanced, which avoids a
		// ConcurrentModificationException; the loop ends when the set is empty.
		Iterator<NetworkElement> iter = netElemMap.get(typeOfElement).iterator();
		while (iter.hasNext()) {
			removeElement(iter.next());
			iter = netElemMap.get(typeOfElement).iterator();
		}
	}
	
	public void removeAllElement(){
		if(netElemMap.isEmpty()) return;
		// Only set contents change during the inner removals; keys stay in the map, so iterating
		// the key set here is not disturbed.
		for(NE_TYPE typeOfElem : netElemMap.keySet()){
			removeAllElement(typeOfElem);
		}
	}

	public HashSet<NetworkElement> getNetElem(NE_TYPE typeOfElement) {
		return netElemMap.get(typeOfElement);
	}

	/**
	 * Linear scan comparing ids with equals; returns the first match, or null when no element of
	 * that type has the id.
	 */
	public NetworkElement getOneNetElem(NE_TYPE typeOfElement, String id) {
		HashSet<NetworkElement> neList = netElemMap.get(typeOfElement);
		Iterator iterator = neList.iterator();
		NetworkElement ne;
		while (iterator.hasNext()) {
			ne = (NetworkElement) iterator.next();
			if(ne.getId().equals(id)){
				return ne;
			}
		}
		return null;
	}
	
	public NE_Node getOneNE_Node(String id){
		return (NE_Node) getOneNetElem(NE_TYPE.NE_NODE, id);
	}
	
	public NE_PhysicalLink getOnePhysLink(String id){
		return (NE_PhysicalLink) getOneNetElem(NE_TYPE.NE_PHYS_LINK, id);
	}
	
	/**
	 * Each link touching ne contributes both its ends, so the result also holds ne itself whenever
	 * it has at least one link.
	 */
	public HashSet<NE_Node> getNeighborNodeOf(NE_Node ne){
		HashSet<NE_Node> neList = new HashSet<NE_Node>();
		for (NE_PhysicalLink pl : getPhysLinkWith(ne)) {
			neList.add(pl.getInNode());
			neList.add(pl.getOutNode());
		}
		return neList;
	}
	
	public HashSet<NE_PhysicalLink> getPhysLinkWith(NE_Node ne){
		HashSet<NE_PhysicalLink> neList = new HashSet<NE_PhysicalLink>();
		NE_PhysicalLink pl;
		HashSet<NetworkElement> truc = netElemMap.get(NE_TYPE.NE_PHYS_LINK);
		if(truc == null) return neList;
		for (NetworkElement pl_elem : truc) {
			pl = (NE_PhysicalLink) pl_elem;
			if(pl.getInNode().equals(ne) || pl.getOutNode().equals(ne)){
				neList.add(pl);
			}
		}
		return neList;
	}
	
	/**
	 * Matches a link in either orientation, so (A, B) and (B, A) find the same link; if several
	 * link the pair, whichever the set yields first is returned.
	 */
	public NE_PhysicalLink getPhysLink(NE_Node ne1, NE_Node ne2){
		NE_PhysicalLink pl;
		HashSet<NetworkElement> physLinks = netElemMap.get(NE_TYPE.NE_PHYS_LINK);
		if(physLinks == null) return null;
		for (NetworkElement pl_elem : physLinks) {
			pl = (NE_PhysicalLink) pl_elem;
			if(pl.getInNode().equals(ne1) && pl.getOutNode().equals(ne2) || (pl.getInNode().equals(ne2) && pl.getOutNode().equals(ne1))){
				return pl;
			}
		}
		return null;
	}
	
	/**
	 * A virtual link matches when its physical path contains pl anywhere along the route.
	 */
	public HashSet<NE_VirtualLink> getVirtLinkWith(NE_PhysicalLink pl){
		HashSet<NE_VirtualLink> neList = new HashSet<NE_VirtualLink>();
		NE_VirtualLink vl;
		if(netElemMap.get(NE_TYPE.NE_VIRT_LINK) == null) return neList;
		for (NetworkElement vl_elem : netElemMap.get(NE_TYPE.NE_VIRT_LINK)) {
			vl = (NE_VirtualLink) vl_elem;
			if(vl.getPhysicalPath().contains(pl)){
				neList.add(vl);
			}
		}
		return neList;
	}
	
	/********************************** XML store data *******************************************/
	/**
	 * Read topology from XML File, if an Element is not in correct NE_TYPE, it will be rejected
	 * @param topoFile
	 */
	public void readTopology(File topoFile) {
		DocumentBuilder builder;
		try {
			// The file is parsed before removeAllElement runs, so a read or parse failure leaves
			// the current network as it was; once parsing succeeds, clearing records a REMOVE
			// event for every existing element.
			builder = XMLbuilder.getDocBuilder();
			Document doc = builder.parse(topoFile);
			removeAllElement();
			// Nodes are added first, then links, then virtual links, so each later constructor,
			// which is given this network, runs after the earlier kinds are registered.
			NodeList xml_nodes = doc.getElementsByTagName("node");
			for (int i=0; i<xml_nodes.getLength(); i++) {
			    Element xml_NE = (Element)xml_nodes.item(i);
			    NE_Node ne_Node = new NE_Node(xml_NE);
			    addElement(ne_Node);
			}
			NodeList xml_links = doc.getElementsByTagName("link");
			for (int i=0; i<xml_links.getLength(); i++) {
			    Element xml_NE = (Element)xml_links.item(i);
			    NE_PhysicalLink ne_pl = new NE_PhysicalLink(xml_NE, this);
			    addElement(ne_pl);
			}
			// getElementsByTagName searches the whole document, so vLink elements nested under
			// vTopology by buildTopo_XML are found too.
			NodeList xml_vlinks = doc.getElementsByTagName("vLink");
			for (int i=0; i<xml_vlinks.getLength(); i++) {
			    Element xml_NE = (Element)xml_vlinks.item(i);
			    NE_VirtualLink ne_vl = new NE_VirtualLink(xml_NE, this);
			    addElement(ne_vl);
			}
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Save topology into a XML, if an Element is not in correct NE_TYPE, it will NOT be saved
	 * @param topoFile
	 */
	public void saveTopology(File topoFile){
		Source source;
		try {
			source = new DOMSource(buildTopo_XML());
			Result resultat = new StreamResult(topoFile);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			 transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		     // saveHistory uses the same indent, ISO-8859-1 encoding and xml output method for the
		     // history file.
		     transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
		     transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		     transformer.transform(source, resultat);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes nodes and links as "node" and "link" children of the "topology" root, each filled in
	 * by the element's saveNE.
	 */
	private Document buildTopo_XML() throws ParserConfigurationException{
		Document doc = XMLbuilder.getDocBuilder().newDocument();
		doc.setXmlVersion("1.0");
		doc.setXmlStandalone(true);
		Element root = doc.createElement("topology");
		doc.appendChild(root);
		if(netElemMap.get(NE_TYPE.NE_NODE) != null){
			for (NetworkElement ne : netElemMap.get(NE_TYPE.NE_NODE)) {
				Element elem = doc.createElement("node");
				ne.saveNE(elem);
				root.appendChild(elem);
			}
		}
		if(netElemMap.get(NE_TYPE.NE_PHYS_LINK) != null){
			for (NetworkElement ne : netElemMap.get(NE_TYPE.NE_PHYS_LINK)) {
				Element elem = doc.createElement("link");
				ne.saveNE(elem);
				root.appendChild(elem);
			}
		}
		// Virtual links go under a separate "vTopology" element, which is attached to the root
		// only if a virtual-link set exists in the map.
		Element vTopoRoot = doc.createElement("vTopology");
		if(netElemMap.get(NE_TYPE.NE_VIRT_LINK) != null){
			for (NetworkElement ne : netElemMap.get(NE_TYPE.NE_VIRT_LINK)) {
				Element elem = doc.createElement("vLink");
				ne.saveNE(elem);
				vTopoRoot.appendChild(elem);
			}
			root.appendChild(vTopoRoot);
		}
		return doc;
	}

	/**
	 * Read History from XML File.
	 * @param historyFile
	 */
	public void readHistory(File historyFile){
		DocumentBuilder builder;
		try {
			builder = XMLbuilder.getDocBuilder();
			Document doc = builder.parse(historyFile);
			// The previous history object is replaced, not merged; the new one is built from the
			// document and this network.
			this.history = new History(doc, this);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Save History into a XML.
	 * @param historyFile
	 */
	public void saveHistory(File historyFile){
		Source source;
		try {
			source = new DOMSource(buildHistory_XML());
			Result resultat = new StreamResult(historyFile);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			 transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		     transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
		     transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		     transformer.transform(source, resultat);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	}
	
	private Document buildHistory_XML() throws ParserConfigurationException{
		Document doc = XMLbuilder.getDocBuilder().newDocument();
		doc.setXmlVersion("1.0");
		doc.setXmlStandalone(true);
		// History builds the document's content itself, so this method only prepares the empty
		// document.
		history.saveHistory(doc);
		return doc;
	}
	
	
	
	
	/**************************************** MAIN *************************************************/
	public static void main(String[] args) {
		// Demo run with files relative to the working directory: builds six nodes and eight links,
		// then two virtual links with hand-built paths.
		File f = new File("DataTest/test3.xml");
		File f2 = new File("DataTest/testHistory.xml");
		Network net = new Network();
		NE_Node n1 = new NE_Node("node1");
		NE_Node n2 = new NE_Node("node2");
		n2.updateAttribute("status", 5);
		n2.updateAttribute("poi", "dsfs");
		NE_Node n3 = new NE_Node("node3");
		NE_Node n4 = new NE_Node("node4");
		NE_Node n5 = new NE_Node("node5");
		NE_Node n6 = new NE_Node("node6");
		net.addElement(n1);
		net.addElement(n2);
		net.addElement(n3);
		net.addElement(n4);
		net.addElement(n5);
		net.addElement(n6);
		NE_PhysicalLink pl1 = new NE_PhysicalLink("lien1", n1, n2, true);
		pl1.updateAttribute("bn", "sqss");
		NE_PhysicalLink pl2 = new NE_PhysicalLink("lien2", n1, n3, true);
		NE_PhysicalLink pl3 = new NE_PhysicalLink("lien3", n2, n4, true);
		NE_PhysicalLink pl4 = new NE_PhysicalLink("lien4", n5, n2, true);
		NE_PhysicalLink pl5 = new NE_PhysicalLink("lien5", n5, n3, true);
		NE_PhysicalLink pl6 = new NE_PhysicalLink("lien6", n3, n4, true);
		NE_PhysicalLink pl7 = new NE_PhysicalLink("lien7", n6, n4, true);
		NE_PhysicalLink pl8 = new NE_PhysicalLink("lien8", n3, n6, true);
		net.addElement(pl1);
		net.addElement(pl2);
		net.addElement(pl3);
		net.addElement(pl4);
		net.addElement(pl5);
		net.addElement(pl6);
		net.addElement(pl7);
		net.addElement(pl8);
		LinkedList<NE_PhysicalLink> physPath = new LinkedList<NE_PhysicalLink>();
		// vl1 runs n6-n4-n2-n1 over lien7, lien3 and lien1.
		physPath.add(pl7);
		physPath.add(pl3);
		physPath.add(pl1);
		NE_VirtualLink vl1 = new NE_VirtualLink("vl1", n6, n1, true, physPath);
		vl1.updateAttribute("Status", "sdfsd");
		net.addElement(vl1);
		
		physPath = new LinkedList<NE_PhysicalLink>();
		physPath.add(pl6);
		physPath.add(pl5);
		physPath.add(pl4);
		NE_VirtualLink vl2 = new NE_VirtualLink("vl2", n4, n2, true, physPath);
		vl2.updateAttribute("stat", "fgfff");
		vl2.updateAttribute("zz", "aa");
		net.addElement(vl2);
		
		net.saveTopology(f);
		
		System.out.println(net.history.print());
		// Removing all nodes cascades through removeElement to every link and virtual link, and
		// each removal is logged before the history is saved.
		net.removeAllElement(NE_TYPE.NE_NODE);
		net.saveHistory(f2);
		Network net2 = new Network();
		// The second network is filled only from the saved topology file, then the virtual link
		// with id vl1 is fetched from it and printed.
		net2.readTopology(f);
		NE_VirtualLink vl3 = (NE_VirtualLink) net2.getOneNetElem(NE_TYPE.NE_VIRT_LINK, "vl1");
		System.out.println(vl3.print(false));
	}
}
