/*
 * Keeps a graph of registered NEM instance descriptions and finds conflicts between them. Each
 * description is flattened into its info and action specifications. Each distinct specification is
 * one Network node, shared by the NEMs listing it and counted through mapCEStoID, whose keys track
 * mapCEStoNE. Registering a description diffs it against its previous version, rebuilds
 * action-to-info pair links, that NEM's control-loop links and the data-plane links, then
 * positions nodes and recomputes conflicts. A control-loop link's state listener toggles a focus
 * that fades whatever does not belong to its NEM.
 */
package umf.core.coord.conflict;

import draveria.NetElemGUI.data.NE_Node;
import draveria.NetElemGUI.data.NE_PhysicalLink;
import draveria.NetElemGUI.data.Network;
import draveria.NetElemGUI.data.NetworkElement;
import draveria.NetElemGUI.data.PierreAttributes;
import draveria.NetElemGUI.gui.LegendPanel;
import draveria.NetElemGUI.gui.NetworkPanel;
import draveria.NetElemGUI.gui.NetworkPanelFactory;

import java.awt.Container;
import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import umf.common.action.NEMActionSpecification;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.ContextualizedEntitySpecification;
import umf.common.model.InstanceID;
import umf.common.model.NeigboursPair;
import umf.common.model.TopologyKnower;
import umf.common.nem.InstanceDescription;
import umf.core.H2NGui;
import umf.core.coord.conflict.legend.LegendData;

public class ConflictAnalyzer {
	
	/**
	 * A HashSet whose addAll treats a null collection as empty and returns false instead of
	 * throwing, so description getters returning null can be merged without checks.
	 */
	public static class FastSet<E> extends HashSet<E> {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean addAll(Collection<? extends E> arg0) {
			if (arg0 == null) { return false; }
			return super.addAll(arg0);
		}
	}
	
	/**
	 * Merges the four info collections into one set; an info listed in several of them, say both
	 * acquired and required, yields a single entry.
	 */
	private static Collection<UMFInfoSpecification> linearizeInfos (InstanceDescription input) {
		Set<UMFInfoSpecification> result = new FastSet<UMFInfoSpecification>();
		result.addAll(input.getAcquiredInputs());
		result.addAll(input.getAvailableOutputs());
		result.addAll(input.getWishedInputs());
		result.addAll(input.getRequiredInputs());
		return result;
	}
	
	/**
	 * Adding the possible actions gives the full set of nodes that one NEM contributes to the
	 * graph.
	 */
	private static Collection<ContextualizedEntitySpecification> linearize (InstanceDescription input) {
		Collection<ContextualizedEntitySpecification> result = new FastSet<ContextualizedEntitySpecification>();
		result.addAll(linearizeInfos(input));
		result.addAll(input.getPossibleActions());
		return result;
	}
	
	/**
	 * Two-way difference with a side effect: returns newOne minus previous, and shrinks previous
	 * to previous minus newOne. For previous {a,b} and newOne {b,c} it returns {c} and leaves
	 * previous as {a}, so the caller removes a, adds c and leaves b alone. previous must therefore
	 * be mutable.
	 */
	private static Collection<ContextualizedEntitySpecification> delta(
			Collection<ContextualizedEntitySpecification> previous,
			Collection<ContextualizedEntitySpecification> newOne) {
		Collection<ContextualizedEntitySpecification> result = new HashSet<ContextualizedEntitySpecification>();
		result.addAll(newOne);
		result.removeAll(previous);
		previous.removeAll(newOne);
		return result;
	}
	
	private final Network myData;
	private final NetworkPanel myNetworkPanel;
	private final LegendPanel myLegendPanel;
	
	private final EmptyConflictOntology myOnto;
	
	/**
	 * Keyed by a SuperInstanceID built from each description, so descriptions mapping to equal IDs
	 * replace each other.
	 */
	private Map<InstanceID, InstanceDescription> instanceDesc = new HashMap<InstanceID, InstanceDescription>();
	private Map<InstanceID, Set<NE_PhysicalLink>> mapNEMtoArrows = new HashMap<InstanceID, Set<NE_PhysicalLink>>();
	private Map<ContextualizedEntitySpecification, NE_Node> mapCEStoNE = new HashMap<ContextualizedEntitySpecification, NE_Node>();
	/**
	 * Reference count of each node: the IDs of the NEMs listing that specification. An entry
	 * disappears when its set empties.
	 */
	private Map<ContextualizedEntitySpecification, Set<InstanceID>> mapCEStoID = new HashMap<ContextualizedEntitySpecification, Set<InstanceID>>();
	/**
	 * Null until the first setInstanceDescription or removeInstanceDescription call.
	 */
	private Collection<AtomicConflict> detectedConflicts;
	/**
	 * Each pair link is stored twice, under its action and under its info.
	 */
	private Map<ContextualizedEntitySpecification, NE_PhysicalLink> pairLinks = new HashMap<ContextualizedEntitySpecification, NE_PhysicalLink>();
	private Set<NE_PhysicalLink> dataPlaneLinks = new HashSet<NE_PhysicalLink>();
	
	/**
	 * Action ids get a NAS- prefix, so an action and an info with the same descriptor and context
	 * still produce distinct node ids. The background colour is looked up by context.
	 */
	private NE_Node buildNode (ContextualizedEntitySpecification elem) {
		String	nodeType = elem instanceof NEMActionSpecification ? "MgtAction" : "UMFinfo",
				id = new StringBuilder()
					.append((elem instanceof NEMActionSpecification ? "NAS-" : ""))
					.append(elem.getDescriptor())
					.append(":")
					.append(elem.getContext()).toString();
		NE_Node result = new NE_Node (id) {};
		result.updateAttribute("NodeType", "UMFinfo");
		myData.addElement(result);
		result.updateAttribute("NodeType", nodeType);
		result.updateAttribute("PopUpText", elem.getDescriptor());
		result.updateAttribute("BackgroundColor", H2NGui.getColorCode().get(elem.getContext()));
		result.updateAttribute("EquiptContext", elem.getContext());
		return result;
	}
	
	/**
	 * The first NEM listing a specification creates its node; later NEMs only add their ID. The
	 * TreeSet needs InstanceID to be Comparable. The add assertion catches a NEM registering the
	 * same specification twice, which setInstanceDescription avoids by passing only the delta.
	 */
	private void putElement (ContextualizedEntitySpecification elem, InstanceID nemID) {
		Set<InstanceID> cesToIDline = mapCEStoID.get(elem);
		if (cesToIDline == null) {
			cesToIDline = new TreeSet<InstanceID>();
			mapCEStoID.put(elem, cesToIDline);
			assert(!mapCEStoNE.containsKey(elem)) : "unsynchronized data";
			NE_Node node = buildNode(elem);
			mapCEStoNE.put(elem, node);
		}
		else {
			assert(mapCEStoNE.containsKey(elem)) : "unsynchronized data";
		}
		boolean res = cesToIDline.add(nemID);
		assert(res) : "already existing entry";
	}
	
	/**
	 * Drops one NEM's use of a specification. When no NEM uses it any longer, its pair link,
	 * reference set and node leave the graph.
	 */
	private void removeElement (ContextualizedEntitySpecification elem, InstanceID nemID) {
		Set<InstanceID> cesToIDline = mapCEStoID.get(elem);
		assert(cesToIDline != null) : "non existing entry";
		boolean res = cesToIDline.remove(nemID);
		assert(res) : "non existing entry";
		if (cesToIDline.isEmpty()) {
			NE_PhysicalLink pairLink = pairLinks.remove(elem);
			if (pairLink != null) {
				// The same link is still stored under the pair's other key. Removing it through
				// the values view drops that entry too, so the surviving partner is not skipped
				// later by setNAStoUISLinks.
				pairLinks.values().remove(pairLink);
				myData.removeElement(pairLink);
			}
			mapCEStoID.remove(elem);
			NetworkElement node = mapCEStoNE.remove(elem);
			assert(node != null) : "unsynchronized data";
			boolean res2 = myData.removeElement(node);
			assert(res2) : "NetworkPanel did not remove the node";
		} else {
			assert(mapCEStoNE.containsKey(elem)) : "unsynchronized data";
		}
	}
	
	private InstanceID hasFocus = null;
	/**
	 * Toggles focus. Passing the focused ID unfades every node and control-loop link and clears
	 * the focus. Any other ID fades every node and the other NEMs' control-loop links, keeps this
	 * NEM's links visible, then unfades its nodes, even nodes shared with other NEMs. Pair and
	 * data-plane links are not in mapNEMtoArrows, so their fading is untouched.
	 */
	private void changeFocus (final InstanceID nemID) {
		if (hasFocus != null && hasFocus.equals(nemID)) {
			for (NE_Node node: mapCEStoNE.values()) {
				node.updateAttribute("Fading", false);
			}
			for (Entry<InstanceID, Set<NE_PhysicalLink>> anEntry: mapNEMtoArrows.entrySet()) {
				for (NE_PhysicalLink aLink: anEntry.getValue()) {
					aLink.updateAttribute("Fading", false);
				}
			}
			hasFocus = null;
		}
		else {
			for (NE_Node node: mapCEStoNE.values()) {
				node.updateAttribute("Fading", true);
			}
			boolean state;
			for (Entry<InstanceID, Set<NE_PhysicalLink>> anEntry: mapNEMtoArrows.entrySet()) {
				state = !anEntry.getKey().equals(nemID);
				for (NE_PhysicalLink aLink: anEntry.getValue()) {
					aLink.updateAttribute("Fading", state);
				}
			}
			// the elements of the focused NEM stay visible
			Collection<ContextualizedEntitySpecification> elements = linearize(instanceDesc.get(nemID));
			// instanceDesc must hold nemID here; each element has a node because putElement
			// created one for it.
			for (ContextualizedEntitySpecification elem: elements) {
				mapCEStoNE.get(elem).updateAttribute("Fading", false);
			}
			hasFocus = nemID;
		}
		myNetworkPanel.redrawAsked();
	}
	
	/**
	 * Each control-loop link gets a listener bound to its NEM, so a state change on any of them
	 * toggles that NEM's focus.
	 */
	private ChangeListener getFocusChanger(final InstanceID nemID) {
		return new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent arg0) {
				changeFocus(nemID);
			}
		};
	}
	
	private static final int screenIndex = 0;
	public ConflictAnalyzer(EmptyConflictOntology ontology) {
		myOnto = ontology;
		myData = new Network();
		myNetworkPanel = NetworkPanelFactory.CreateNetworkPanel(myData, null);
		myLegendPanel = new LegendPanel(screenIndex, LegendData.commonLegend);
		myData.addSubscriber(myLegendPanel);
	}
	
	/**
	 * Order matters: nodes must exist before any link refers to them, and data-plane links are
	 * built over the infos of every registered NEM, not only this one. Only a description
	 * replacing an earlier one under the same ID is diffed; a new one adds all its specifications.
	 */
	public void setInstanceDescription (InstanceDescription toAdd) {
		InstanceID nemID = new SuperInstanceID(toAdd);
		InstanceDescription old = instanceDesc.put(nemID, toAdd);
		Collection<ContextualizedEntitySpecification> newOnes = linearize(toAdd),
				toDiscard;
		if (old != null) {
			toDiscard = linearize(old);
			newOnes = delta(toDiscard, newOnes);
			for (ContextualizedEntitySpecification anElem: toDiscard) {
				removeElement(anElem, nemID);
			}
		}
		for (ContextualizedEntitySpecification anElem: newOnes) {
			putElement(anElem, nemID);
		}
		// Only specifications added by this call are matched into pairs.
		setNAStoUISLinks (newOnes);
		setNEMlinks(toAdd);
		setDataPlaneLinks();
		
		myOnto.position(mapCEStoNE);
		detectedConflicts = findConflicts ();
		
		// automatically handle the focus
		hasFocus = null;
		// hasFocus was cleared just above, so this call takes the focusing branch even when this
		// NEM already had focus, which would otherwise unfocus it.
		changeFocus(nemID);
	}
	
	public boolean removeInstanceDescription (InstanceID toRemove) {
		// Unfocusing first leaves no element faded on behalf of a NEM that may be about to
		// disappear.
		if (hasFocus != null) {	// erase the focus
			changeFocus(hasFocus);
		}
		InstanceDescription descToRem = instanceDesc.remove(toRemove);
		boolean result = descToRem != null;
		if (result) {
			// The NEM's control-loop links and map entry go first, and the data-plane links are
			// rebuilt from the remaining NEMs, so no link still points at a node removed below.
			eraseNEMlinks (toRemove, true);
			setDataPlaneLinks();
			Collection<ContextualizedEntitySpecification> toDiscard = linearize(descToRem);
			for (ContextualizedEntitySpecification anElem: toDiscard) {
				removeElement(anElem, toRemove);
			}
		}
		
		// Recomputed even when toRemove was not registered.
		detectedConflicts = findConflicts ();
		return result;
	}
	
	public Container getConflictGraph () {
		JSplitPane splitPane = new JSplitPane(
				JSplitPane.HORIZONTAL_SPLIT,
				myLegendPanel,
				myNetworkPanel);
		splitPane.setOneTouchExpandable(true);
		return splitPane;
	}
	
	/**
	 * Indexes the new specifications by context, then by descriptor. Each entry whose NAStoUISpair
	 * reports complete becomes one link from the action node to the info node, unless that action
	 * already owns a pair link.
	 */
	private void setNAStoUISLinks (Collection<ContextualizedEntitySpecification> newOnes) {

		Map<URI, Map<String, NAStoUISpair>> data = new HashMap<URI, Map<String, NAStoUISpair>>();
		// left index: context, right index: descriptor
		
		// step 1: match the actions / info 
		for (ContextualizedEntitySpecification aCES: newOnes) {
			// step 1.0: get the line w.r. to the context
			Map<String, NAStoUISpair> line = data.get(aCES.getContext());
			if (line == null) {
				line = new HashMap<String, NAStoUISpair>();
				data.put(aCES.getContext(), line);
			}
			// step 1.1: get the entry w.r. to the descriptor.
			NAStoUISpair entry = line.get(aCES.getDescriptor());
			if (entry == null) {
				entry = new NAStoUISpair() {
					@Override
					public boolean isComplete() {
						boolean result = super.isComplete();
						if (result) {
							assert(	action.getContext().equals(info.getContext()) &&
									action.getDescriptor().equals(info.getDescriptor())) : "unconsistent data";
						}
						return result;
					}
				};
				line.put(aCES.getDescriptor(), entry);
			}
			// step 1.2: set the entry
			entry.set(aCES);
		}
		
		// step 2: gather all 
		LinkedList<NAStoUISpair> pairs = new LinkedList<NAStoUISpair>();
		for (Map<String, NAStoUISpair> aLine: data.values()) {
			for (NAStoUISpair candidate: aLine.values()) {
				if (candidate.isComplete()) {
					pairs.addLast(candidate);
				}
			}
		}
		
		// step 3: translate the pairs
		for (NAStoUISpair aPair: pairs) {
			if (pairLinks.containsKey(aPair.action)) {
				continue;
			}
			NE_Node	source = mapCEStoNE.get(aPair.action),
					dest = mapCEStoNE.get(aPair.info);
			assert(source != dest) : "Big problem";
			String id = new StringBuilder()
				.append("Link:")
				.append(aPair.action.getDescriptor())
				.append(":")
				.append(aPair.action.getContext()).toString();
			NE_PhysicalLink result = new NE_PhysicalLink(id, source, dest, false) {};
			result.updateAttribute("LinkType", "NAStoUISlink");
			myData.addElement(result);
			result.updateAttribute("ArrowSize", 10);
			result.updateAttribute("LinkColor", PierreAttributes.COLOR_ARROW_DIRECTDEP);
			pairLinks.put(aPair.action, result);
			pairLinks.put(aPair.info, result);
		}
	}
	
	/**
	 * With removeNem false, takes any existing links off the graph and returns that emptied set,
	 * or a new empty set, registered in mapNEMtoArrows for setNEMlinks to fill. With removeNem
	 * true and an existing set, removes the links, drops the entry and returns null.
	 */
	private Set<NE_PhysicalLink> eraseNEMlinks (InstanceID nemID, boolean removeNem) {
		Set<NE_PhysicalLink> links = mapNEMtoArrows.get(nemID);
		if (links == null) {
			if (!removeNem) {
				links = new HashSet<NE_PhysicalLink>();
			}
			mapNEMtoArrows.put(nemID, links);
		}
		else {
			removeLinks(links);
			if (removeNem) {
				mapNEMtoArrows.remove(nemID);
				links = null;
			}
		}
		return links;
	}
	
	/**
	 * The links factory is chosen by the name of the NEM's specification ID. Its links run from
	 * info node to action node, the reverse of pair links, and are coloured from the NEM ID.
	 */
	private void setNEMlinks (InstanceDescription input) {
		String	nemClass = input.getNemSpecID().getName();
		InstanceID nemID = new SuperInstanceID(input);
		Set<NE_PhysicalLink> graphLinks = eraseNEMlinks (nemID, false);
		EmptyConflictOntology.NEMlinksFactory factory = myOnto.getLinksFactory (nemClass);
		LinkedList<NAStoUISpair> links = factory.getNEMlinks(input);
		for (NAStoUISpair aPair: links) {
			NE_Node	source = mapCEStoNE.get(aPair.info),
					dest = mapCEStoNE.get(aPair.action);
			assert(source != dest) : "Big problem";
			String id = new StringBuilder()
				.append(aPair.info.getDescriptor()).append(":").append(aPair.info.getContext())
				.append("->")
				.append(aPair.action.getDescriptor()).append(":").append(aPair.action.getContext()).toString();
			NE_PhysicalLink result = new NE_PhysicalLink(id, source, dest, false) {};
			result.updateAttribute("LinkType", "ControlLoopLink");
			myData.addElement(result);
			result.updateAttribute("StateListener", getFocusChanger(nemID));
			result.updateAttribute("EquiptContext", nemID);
			result.updateAttribute("LinkColor", PierreAttributes.getColor(nemID));
			result.updateAttribute("ArrowSize", 1);
			// graphLinks is the set held in mapNEMtoArrows, so this registers the link for focus
			// handling and for later erasing.
			graphLinks.add(result);
		}
	}
	
	/**
	 * Takes the links out of the graph and empties the collection.
	 */
	private void removeLinks (Collection<NE_PhysicalLink> links) {
		// A NullPointerException from the network is swallowed so one failing link does not stop
		// the rest.
		for (NE_PhysicalLink aLink: links) {
			try {
				myData.removeElement(aLink);
			}
			catch (NullPointerException e) {
				// TODO add a warning
			}
		}
		links.clear();
	}
	
	private void setDataPlaneLinks () {
		// Every data-plane link is dropped and rebuilt, since any registration can change which
		// infos are linked.
		removeLinks(dataPlaneLinks);
		
		Set<UMFInfoSpecification> input = new FastSet<UMFInfoSpecification>();
		for (InstanceDescription anIDesc: instanceDesc.values()) {
			input.addAll(linearizeInfos(anIDesc));
		}

		TopologyKnower topo = myOnto.getNetModel();
		// Without a network model, an empty neighbour set is passed to the ontology.
		Set<NeigboursPair> neighbours = topo != null ? topo.getNeigbours() : new HashSet<NeigboursPair>();
		
		Collection<InfoPair<UMFInfoSpecification>> links = myOnto.identifyLinks(input, neighbours);
		for (InfoPair<UMFInfoSpecification> aPair: links) {
			NE_Node source = mapCEStoNE.get(aPair.source),
					dest = mapCEStoNE.get(aPair.destination);
			assert(source != dest) : "Big problem";
			String id = new StringBuilder()
				.append(aPair.source.getDescriptor()).append(":").append(aPair.source.getContext())
				.append("->")
				.append(aPair.destination.getDescriptor()).append(":").append(aPair.destination.getContext()).toString();
			NE_PhysicalLink result = new NE_PhysicalLink(id, source, dest, false) {};
			result.updateAttribute("LinkType", "DataPlaneLink");
			myData.addElement(result);
			result.updateAttribute("ArrowSize", 10);
			result.updateAttribute("LinkColor", PierreAttributes.COLOR_ARROW_ONTOLO);
			dataPlaneLinks.add(result);
		}
	}
	
	/** find conflicting output info
	 * 
	 * @return a list containing one entry per conflicting output info, the list contains the IDs of the conflicting NEMs
	 */
	public List<AtomicConflict> findConflicts () {

		// Asks the ontology about every specification in the graph. A conflicting entry whose key
		// is an action fails the cast and is skipped through the catch. Each info node's
		// ConflictingMetric flag is rewritten, so the flag clears once its conflict disappears.
		List<AtomicConflict> result = new LinkedList<AtomicConflict>();
		NE_Node nodeInfo;
		for (Entry<ContextualizedEntitySpecification, Set<InstanceID>> anEntry: mapCEStoID.entrySet()) {
			try {
				nodeInfo = mapCEStoNE.get(anEntry.getKey());
				Boolean conflict = myOnto.isConflicting(anEntry);
				if (conflict) {
					UMFInfoSpecification anInfo = (UMFInfoSpecification)anEntry.getKey();
					result.add(new AtomicConflict(anEntry.getValue(), anInfo));
				}
				if (anEntry.getKey() instanceof UMFInfoSpecification) {
					nodeInfo.updateAttribute("ConflictingMetric", conflict);
				}
			}
			catch (ClassCastException e) {
				// TODO add a warning
			}
		}
		return result;
	}
	
	/** get the output of the {@link #findConflicts()}
	 * 
	 * @return the output of the {@link #findConflicts()}
	 */
	public Collection<AtomicConflict> getDetectedConflicts () {
		// Returns the list kept from the last recompute rather than searching again; null before
		// any registration or removal.
		return detectedConflicts;
	}
	
	/** Get all the NEMs which are at the moment not part of a conflict
	 * 
	 * @return (a copy of) the collection of the NEMs that are not currently part of a conflict
	 */
	public Collection<InstanceID> getNonConflictingNEMs () {
		// Every registered NEM ID minus those named in any detected conflict; with no conflicts
		// computed yet, all registered IDs come back, in a new set.
		Collection<InstanceID> result = new FastSet<InstanceID>();
		result.addAll(instanceDesc.keySet());
		if (detectedConflicts != null) {
			for (AtomicConflict aConflict: detectedConflicts) {
				result.removeAll(aConflict.conflictingNEMs);
			}
		}
		return result;
	}
}
