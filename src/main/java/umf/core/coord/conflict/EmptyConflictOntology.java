package umf.core.coord.conflict;

import draveria.NetElemGUI.data.NE_Node;

import java.net.URI;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import umf.common.action.NEMActionSpecification;
import umf.common.info.ManagementInfoSpecification;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.ContextualizedEntitySpecification;
import umf.common.model.InstanceID;
import umf.common.model.NeigboursPair;
import umf.common.model.TopologyKnower;
import umf.common.nem.InstanceDescription;

/**
 * Both knowledge lists start empty and are protected so subclasses can fill them. With nothing
 * added, identifyLinks returns no links.
 */
public class EmptyConflictOntology {
	
	
	protected final LinkedList<InfoPair<ManagementInfoSpecification>> neighbouringContextKnowledge = new LinkedList<InfoPair<ManagementInfoSpecification>>();
	protected final LinkedList<InfoPair<ManagementInfoSpecification>> sameContextKnowledge = new LinkedList<InfoPair<ManagementInfoSpecification>>();
	
	
	/**
	 * Groups the mother specs by context URI. Two inputs that give the same mother spec in one
	 * context trip the assertion when assertions are on.
	 */
	private static Map<URI,Set<ManagementInfoSpecification>> aggregate(Set<UMFInfoSpecification> input) {
		Map<URI,Set<ManagementInfoSpecification>> result = new HashMap<URI,Set<ManagementInfoSpecification>>();
		for (UMFInfoSpecification aUIS:input) {
			Set<ManagementInfoSpecification> line = result.get(aUIS.getContext());
			if (line==null) {
				line = new HashSet<ManagementInfoSpecification>();
				result.put(aUIS.getContext(), line);
			}
			boolean res = line.add(aUIS.motherMgtInfoSpec());
			assert res : "twice the same UMFinfoSpec";
		}
		return result;
	}
	/**
	 * Makes the neighbour relation symmetric. Pair (a,b) gives a:{b} and b:{a}. A repeated pair,
	 * or both (a,b) and (b,a), trips the assertion.
	 */
	private static Map<URI,Set<URI>>  aggregateNeighbours(Set<NeigboursPair> input) {
		Map<URI,Set<URI>> result = new HashMap<URI,Set<URI>>();
		for (NeigboursPair aPair:input) {
			Set<URI> line = result.get(aPair.one);
			if (line==null) {
				line = new HashSet<URI>();
				result.put(aPair.one, line);
			}
			boolean res = line.add(aPair.two);
			assert res : "twice the same Neigbours";
			line = result.get(aPair.two);
			if (line==null) {
				line = new HashSet<URI>();
				result.put(aPair.two, line);
			}
			res = line.add(aPair.one);
			assert res : "twice the same Neigbours";
		}
		return result;
	}
	
	private static InfoPair<UMFInfoSpecification> newPair(InfoPair<ManagementInfoSpecification> pair,URI context) {
		return new InfoPair<UMFInfoSpecification>(new UMFInfoSpecification(pair.source,context),new UMFInfoSpecification(pair.destination,context));
	}
	private static InfoPair<UMFInfoSpecification> newPair(InfoPair<ManagementInfoSpecification> pair,URI sourceContext,URI destContext){
		return new InfoPair<UMFInfoSpecification>(new UMFInfoSpecification(pair.source,sourceContext),new UMFInfoSpecification(pair.destination,destContext));
	}
	/**
	 * Iterates over the ontology's Information Pairs that can be contextualized in order to identify causality relations.
	 * Build the collection of {@link UMFInfoSpecification} by searching for each Pair the nodes that each side 
	 * can be associated with (semantically), checking its the two sides are linked (neigbours). Iterates recursively or not ?
	 */
	private Set<InfoPair<UMFInfoSpecification>> buildNeigboringContextLinks(Map<URI,Set<ManagementInfoSpecification>> contextualizedInfos,Set<NeigboursPair> neigbours) {
		Set<InfoPair<UMFInfoSpecification>> result = new HashSet<InfoPair<UMFInfoSpecification>>();
		Map<URI,Set<URI>> voisins = aggregateNeighbours(neigbours);
		//iterates over the liste of general knowledge of inter-NEM causality
		for (InfoPair<ManagementInfoSpecification> aPair:this.neighbouringContextKnowledge) {
			for (Map.Entry<URI,Set<ManagementInfoSpecification>> anEntry:contextualizedInfos.entrySet()) {
				//is my knowledge true in this node ?
				if (anEntry.getValue().contains(aPair.source)) {
					//now look if this node has neighbours that have the appropriate information !
					//TODO optimize ? is it possible to "precalculate" the set of possible links ? to avoid searching each time for neighbours ?
					// TODO Add a possibility to contextualize even further (eg through infoSpecs attributes like type, or source, or tech ?)
					try {
					// A node with no neighbours throws here; the catch moves on to the next
					// context entry. A neighbour with no infos is skipped.
					for (URI aVoisin:voisins.get(anEntry.getKey())) {
						if (contextualizedInfos.containsKey(aVoisin) && contextualizedInfos.get(aVoisin).contains(aPair.destination)) {
							//add to result the contextualized UMFInfoSpecs !
							result.add(newPair(aPair,anEntry.getKey(),aVoisin));
						}
					}
					} catch (NullPointerException e) {
						continue ;//because their is no link to other NEMs
					}
				}
			}
		}

		return result;
		
	}
	/**
	 * iterates over the ontology's Information Pairs, Pair & tests if 
	 * the conflict criterion holds for them inside any of the available contexts (eg a NetServer)    
	 */
	private Set<InfoPair<UMFInfoSpecification>> buildSameContextLinks(Map<URI,Set<ManagementInfoSpecification>> contextualizedKnowledge) {
		Set<InfoPair<UMFInfoSpecification>> result = new HashSet<InfoPair<UMFInfoSpecification>>();
		for (InfoPair<ManagementInfoSpecification> aPair:this.sameContextKnowledge) {
			for (Map.Entry<URI,Set<ManagementInfoSpecification>> anEntry:contextualizedKnowledge.entrySet()) {
				//does this knownlegdge hold here ?
				if (anEntry.getValue().contains(aPair.source)&&anEntry.getValue().contains(aPair.destination)) {
				//add to result the contextualized UMFInfoSpecs ?
					result.add(newPair(aPair,anEntry.getKey()));
				}
			}
			//connect eg port number to throughput ? this won't work unless we use a graph query engine...
		}
		return result;
	}
	
	/**
	 * builds the actual list of links between {@link UMFInfoSpecification}s, according to the ontology built 
	 * in the "contructor" 
	 * TODO add arguments to have "more data"
	 * @param input
	 * @param neigbours
	 * @return
	 */
	public Collection<InfoPair<UMFInfoSpecification>> identifyLinks (Set<UMFInfoSpecification> input,Set<NeigboursPair> neigbours) {
		// Same-context links are added first, then neighbour links, into one set.
		Set<InfoPair<UMFInfoSpecification>> result = new ConflictAnalyzer.FastSet<InfoPair<UMFInfoSpecification>>();
		//aggregate the UMF Information in order to make their search easier
		Map<URI,Set<ManagementInfoSpecification>> aggregatedInput = aggregate(input);
		result.addAll(this.buildSameContextLinks(aggregatedInput));
		result.addAll(this.buildNeigboringContextLinks(aggregatedInput, neigbours));
		return result;
	}
	
	/**
	 * just returns null [this ontology has got no network knowledge] 
	 * @return
	 */
	public TopologyKnower getNetModel() {
		// Callers get null, since there is no topology here.
		return null;
	}
	
	/**
	 * returns a very stupid factory.
	 * @param nemClass
	 * @return
	 */
	public NEMlinksFactory getLinksFactory(String nemClass) {
		// nemClass is ignored and every NEM gets a full mesh.
		return new EmptyConflictOntology.FullMeshFactory();
	}
	
	/**
	 * Intentionally empty; nothing is placed.
	 */
	public void position(Map<ContextualizedEntitySpecification,NE_Node> map) {
		//do nothing
	}
	
	public Boolean isConflicting(Map.Entry<ContextualizedEntitySpecification,Set<InstanceID>> anEntry) {
		//TODO add NobodyManagedException u needed
		if (anEntry.getValue().size()>=2) {
			return new Boolean(true); //there is more than 1 NEM 
		}
		return new Boolean(false);
	}
	
	protected class FullMeshFactory extends NEMlinksFactory {
		protected FullMeshFactory() {
		}
		
		/**
		 * Links every action to every acquired, wished or required input. Example: 2 actions and 3
		 * infos give 6 pairs. An info listed in several inputs is counted once.
		 */
		protected LinkedList<NAStoUISpair> getNEMlinks(InstanceDescription input) {
			LinkedList<NAStoUISpair> result=new LinkedList<NAStoUISpair>();
			Set<UMFInfoSpecification> infoSpecs = new ConflictAnalyzer.FastSet<UMFInfoSpecification>();
			infoSpecs.addAll(input.getAcquiredInputs());
			infoSpecs.addAll(input.getWishedInputs());
			infoSpecs.addAll(input.getRequiredInputs());
			
			Set <NEMActionSpecification> actionSpecs = new ConflictAnalyzer.FastSet<NEMActionSpecification>();
			actionSpecs.addAll(input.getPossibleActions());
			
			for (NEMActionSpecification anAction:actionSpecs) {
				for (UMFInfoSpecification anInfo:infoSpecs) {
					NAStoUISpair anEntry = new NAStoUISpair();
					anEntry.set(anAction);
					anEntry.set(anInfo);
					result.addLast(anEntry);
				}
			}
			return result;
		}
		
	}
	
	/**
	 * 
	 * A Factory that iterates over the local {@link UMFInfoSpecification} and links them to each action in the NEM.
	 * It simply excludes the possibility to link information to actions whose {@link URI} is not equal to the {@link UMFInfoSpecification}'s 
	 *
	 */
	protected class LocalFullMeshLinksFactory extends NEMlinksFactory {
		public LocalFullMeshLinksFactory() {
		}
		@Override
		protected LinkedList<NAStoUISpair> getNEMlinks(
				InstanceDescription input) {
			LinkedList<NAStoUISpair> result=new LinkedList<NAStoUISpair>();
			Set<UMFInfoSpecification> infoSpecs = new ConflictAnalyzer.FastSet<UMFInfoSpecification>();
			infoSpecs.addAll(input.getAcquiredInputs());
			
			Set <NEMActionSpecification> actionSpecs = new ConflictAnalyzer.FastSet<NEMActionSpecification>();
			actionSpecs.addAll(input.getPossibleActions());
			
			// Uses acquired inputs only, and pairs an info with an action only when their contexts
			// are equal; an action with a null context throws.
			for (UMFInfoSpecification anInfo:infoSpecs) {
				URI context = anInfo.getContext();
				for (NEMActionSpecification anAction:actionSpecs) {
					if (anAction.getContext().equals(context)) {
						NAStoUISpair link = new NAStoUISpair();
						// The pair is added before it is filled; the list holds the same object,
						// so it is complete on return.
						result.addLast(link);
						link.set(anInfo);
						link.set(anAction);
					}
				}
			}
			return result;
		}
	}
	
	
/**
 * A small factory creating NEM-relative links between info & actions, those links describing how an information can have an impact 
 * (immediately, this time) on the action ...
 * It ios stupid because it takes into account NO semantic information ...
 *
 */
	protected abstract class NEMlinksFactory {
		protected abstract LinkedList<NAStoUISpair> getNEMlinks(InstanceDescription input);
	}
}
