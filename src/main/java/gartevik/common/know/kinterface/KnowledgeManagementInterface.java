package gartevik.common.know.kinterface;

import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import umf.common.info.ManagementInfoSpecification;
import umf.common.info.UMFInfoSpecification;
import umf.common.know.KnowledgeExchangeFlowSpecification;

/**
 * This interface defines the behavior that the CORE2GL interface has with the CORE.
 * Indeed, CORE2GL has just "a few" things to exchange with the CORE :
 * -what knowledge is available
 * -what knowledge exchange are currently active
 * -how to modify the knowledge exchanges
 */
public class KnowledgeManagementInterface {

	private URI myURI;
	private IKnowledgeCapableEntity myOwner;

	private Set<KnowledgeExchangeInterface> myInterfaces = new HashSet<KnowledgeExchangeInterface>();


	/**
	 * The set of knowledge exchanges currently active is stored in a structure that has the advantage of
	 * being able to get all the infos of all the flows in one step.
	 */
	private Map<UMFInfoSpecification, Set<KnowledgeExchangeFlowSpecification>> activeFlows = 
			new HashMap<UMFInfoSpecification, Set<KnowledgeExchangeFlowSpecification>>();


	private Set<UMFInfoSpecification> sharableInfos = new HashSet<UMFInfoSpecification>();
	/**
	 * Maps each flow to the interface serving it. At most one interface per flow.
	 */
	private Map<KnowledgeExchangeFlowSpecification, KnowledgeExchangeInterface> assignments = 
			new HashMap<KnowledgeExchangeFlowSpecification, KnowledgeExchangeInterface>();

	private HashMap<ManagementInfoSpecification, KnowledgeMap> pushableInfoCollections =
			new HashMap<ManagementInfoSpecification, KnowledgeMap>();
	private Map<UMFInfoSpecification, ObservableInfo> pushableInfoScalars =
			new HashMap<UMFInfoSpecification, ObservableInfo>();

	/**
	 * Flows of removed interfaces, stored here because they should be reassigned to other interfaces
	 */
	private Set<KnowledgeExchangeFlowSpecification> _flowsToReallocate =
			new HashSet<KnowledgeExchangeFlowSpecification>();

	/**
	 * Maps each needed info to its observing process. The values are set by
	 * updateExternalInputNeeds.
	 */
	private Map<UMFInfoSpecification, Observer> requiredInputs =
			new HashMap<UMFInfoSpecification, Observer>();
	private Map<UMFInfoSpecification, Observer> wishedInputs =
			new HashMap<UMFInfoSpecification, Observer>();

	/**
	 * Notifies this Interface that what pertains to infos has changed
	 */
	public void updateAvailableInfos()
	{
	}

	/**
	 * Removes interface and maps related to the flow as well as the assignment of a flow to an interface (hence its name)
	 * @param aFlow
	 * @param clearActiveFlows indicates wether the flow should be removed from the list of flows to
	 * manage when this an entire process at a step in the middle (de-assignment happening only directly in #removeExchangeInterface 
	 * @param isSource true if the current component is to provide the information of the flow
	 * @return
	 */
	private boolean removeFlow(KnowledgeExchangeFlowSpecification aFlow, boolean clearActiveFlows, boolean isSource) {
		KnowledgeExchangeInterface i = assignments.get(aFlow);
		// The assignment entry is left in place; assignments are removed only in
		// removeExchangeInterface.
		boolean result = i != null && i.unregisterActiveFlow(aFlow) ;
		if(isSource && i != null)
		{
			// Only the providing side is registered for notifications from the info, so only it
			// unregisters.
			unregisterToInfo(aFlow, i) ;
		}
		if(clearActiveFlows)
		{
			// may be better not to effect it at the beginning to avoid modifying a loooped object
			Set<KnowledgeExchangeFlowSpecification> flowsOfInfo = activeFlows.get(aFlow.getInfoSpec()) ;
			if(flowsOfInfo != null)
				flowsOfInfo.remove(aFlow) ;
		}
		return result ;
	}

	/**
	 * Updates the KEF to be removed map...
	 * @param table
	 * @param updatedOnes
	 */
	private void updateExternalInputNeeds(Map<UMFInfoSpecification, Observer> table,
			Set<UMFInfoSpecification> updatedOnes)
	{
		Set<UMFInfoSpecification> newInfos = new HashSet<UMFInfoSpecification>();
		// A null updatedOnes counts as an empty set, so every old info's flows are removed.
		if(updatedOnes != null)
			newInfos.addAll(updatedOnes);
		// The removal from newInfos also tests membership, so once this loop ends newInfos holds
		// only infos that were not keys of table before.
		for (UMFInfoSpecification anOldInfo : table.keySet()) {
			if(!newInfos.remove(anOldInfo))
			{
				// this old info is no more needed : must lower the SourceNeed map and associated KEF
				Set<KnowledgeExchangeFlowSpecification> associatedFlows =
						activeFlows.get(anOldInfo) ;
				if(associatedFlows != null)
				{
					for (KnowledgeExchangeFlowSpecification aFlowToRemove : associatedFlows)
					{
						// clearActiveFlows is false because associatedFlows is being iterated;
						// removing from it here would throw ConcurrentModificationException. The
						// whole set is dropped just after.
						removeFlow(aFlowToRemove, false, false) ;
					}
					activeFlows.remove(anOldInfo) ;
				}
			}
		}
		for (UMFInfoSpecification aNewOne : newInfos) {
			table.put(aNewOne, null) ;
		}
		// Every key, old or new, gets its observer looked up again from the owner, so existing
		// values are refreshed too.
		for (Map.Entry<UMFInfoSpecification, Observer> anExternalEntry : table.entrySet()) {
			anExternalEntry.setValue(myOwner.getObservingProcess(anExternalEntry.getKey()));
		}
	}

	/**
	 * When I am source, true if the info must notify the assigned interface of its changes
	 * @param aFlow
	 * @return
	 */
	private static boolean needsPushableInfo(
			KnowledgeExchangeFlowSpecification aFlow) {
		return false;
	}

	/**
	 * When I am target, true if an observer of the incoming info is needed
	 * @param aFlowDesc
	 * @return
	 */
	private static boolean needsObserver(KnowledgeExchangeFlowSpecification aFlowDesc) {
		return false;
	}

	private boolean isSource(KnowledgeExchangeFlowSpecification aFlowDesc) {
		return false;
	}



	/**
	 * Chooses which interface to entrust with the knowledge flow
	 * @param aFlowDesc
	 * @return
	 */
	private KnowledgeExchangeInterface getMyInterface(KnowledgeExchangeFlowSpecification aFlowDesc) {
		return null;
	}

	/**
	 * Finds the counterpart that should be used
	 * @param infoSpec
	 * @return
	 */
	private Observer getObserver(UMFInfoSpecification infoSpec) {
		return null ;
	}

	/**
	 * Checks if the info can be proposed by this component
	 * @param infoDesc
	 * @return
	 */
	private boolean isAvailable(UMFInfoSpecification infoDesc)
	{
		return sharableInfos.contains(infoDesc) ;
	}

	private boolean isPushable(UMFInfoSpecification infoDesc) {
		boolean result = isAvailable(infoDesc) ;
		if(result)
		{
			if(pushableInfoScalars.containsKey(infoDesc))
				return true ;
			// Collection infos are stored under their mother management spec and then keyed by
			// context inside that map.
			KnowledgeMap correspondingMap = pushableInfoCollections.get(infoDesc.motherMgtInfoSpec());
			if(correspondingMap != null
					&& correspondingMap.containsKey(infoDesc.getContext()))
				return true;
		}
		else
		{
			return false ;
		}
		return false ;
	}

	/**
	 * Only when the info they are requesting is indeed pushable
	 * @param infoDesc
	 * @return
	 */
	private Object getPushableInfo(UMFInfoSpecification infoDesc) {
		// A scalar takes precedence. For a collection, the whole map is returned, not the entry
		// for the context.
		ObservableInfo one = pushableInfoScalars.get(infoDesc) ;
		if(one != null)
			return one ;
		KnowledgeMap correspondingMap = pushableInfoCollections.get(infoDesc.motherMgtInfoSpec()); 
		if(correspondingMap != null)
			return correspondingMap;

		return null ;
	}

	/**
	 * Chooses the KEI that should be used
	 * @param infoDesc
	 * @return
	 */
	private KnowledgeExchangeInterface findOneInterface(UMFInfoSpecification infoDesc) {
		
		// Always the first interface in iteration order. This throws NoSuchElementException when
		// no interface has been added.
		return myInterfaces.iterator().next();
	}
	
	public KnowledgeManagementInterface(URI interfaceURI, IKnowledgeCapableEntity owner)
	{
		myURI = interfaceURI ;
		myOwner = owner ;
	} 

	public KnowledgeExchangeInterface createExchangeInterface(URL exchangeInterfaceURL) {
		KnowledgeExchangeInterface result;
		addExchangeInterface(result = new KnowledgeExchangeInterface(exchangeInterfaceURL, this)) ;
		return result ;
	}
	
	public void addExchangeInterface(KnowledgeExchangeInterface anInterface)
	{
		myInterfaces.add(anInterface) ;
	}
	
	/**
	 * Removes the given interface and re-routes its traffic to another interface
	 * Affects that all these knowledge exchanges will be in the list 
	 * @param interfaceToRemove the interface components wise to remove
	 * @return
	 */
	public boolean removeExchangeInterface(
			KnowledgeExchangeInterface interfaceToRemove)
	{
		boolean result = myInterfaces.remove(interfaceToRemove);
		// when it exists, its list of tasks must be handled
		Set<KnowledgeExchangeFlowSpecification> flowsToReallocate =
				interfaceToRemove.getActiveFlows();
		for (KnowledgeExchangeFlowSpecification aFlow : flowsToReallocate) {


			KnowledgeExchangeInterface removedAssignment = assignments.remove(aFlow) ;
			assert(removedAssignment!=null && removedAssignment.equals(interfaceToRemove))
			: "Severe inconsistency in the assignments of KEF to KEI" ;
			// After a knowledge update, the flow might not actually be removed !!!
			// Instead, it should be served otherwise
			unregisterToInfo(aFlow, interfaceToRemove);
			// TODO: no return values for Observable interfaces ? or should it be handled and notified there ?
		}
		// The flows are parked here to be reassigned later, not dropped.
		_flowsToReallocate.addAll(flowsToReallocate) ;
		
		// Assertions run only with -ea. With them off, this check and the one in the loop do
		// nothing.
		assert !assignments.values().contains(interfaceToRemove)
		: "Severe inconsistency in the assignments of KEF to KEI" ;
		return result ;
	}

	/**
	 * Stops notifying the assigned interface of changes to the info of the flow
	 * @param aFlow
	 * @param assignedInterface
	 */
	private void unregisterToInfo(KnowledgeExchangeFlowSpecification aFlow, KnowledgeExchangeInterface assignedInterface) {
		if(needsPushableInfo(aFlow))
		{
			Object info = getPushableInfo(aFlow.getInfoSpec()) ;

			// The exception type picks the branch: a KnowledgeMap is tried first, a
			// ClassCastException means an ObservableInfo, and a NullPointerException means no
			// pushable info was found, so there is nothing to unregister.
			try {
				((KnowledgeMap)info).unregisterFromNotif(aFlow.getInfoSpec(), assignedInterface) ;
			} catch (NullPointerException e) {
				// indeed that's coherent cause it wasn't here ;-)
			} catch (ClassCastException npe) {
				((ObservableInfo)info).deleteObserver(assignedInterface) ;
			}
		}
	}

	/**
	 * Removes the interface having the given URL
	 * @param urlOfInterfaceToRemove the interface's networkAddress
	 * @return
	 */
	public boolean removeExchangeInterface(URL urlOfInterfaceToRemove)
	{
		Iterator<KnowledgeExchangeInterface> iter = myInterfaces.iterator();
		while (iter.hasNext()) {
			KnowledgeExchangeInterface tmp = iter
					.next();
			// Only the first matching interface is removed. Unlike the other overload, its
			// assignments and flows are left untouched.
			if(tmp.getURL().equals(urlOfInterfaceToRemove))
			{
				iter.remove() ;
				return true ;
			}
		}
		return false ;
	}

	
	protected URI getURI() {
		return myURI;
	}

	protected void setURI(URI myURI) {
		this.myURI = myURI;
	}

	public String GetNEMRegistrationInfo(String nemInstanceId) {
		return null ;
	}

	public String CheckKnowledgeAvailable(UMFInfoSpecification anInfoSpec) {
		return null ;
	}

	public String GetSourceNegotiationParameters(UMFInfoSpecification anInfoSpec) {
		return null ;
	}

	public String GetSinkNegotiationParameters(UMFInfoSpecification anInfoSpec) {
		return null ;
	}

	public String EraseKnowledgeExchangeFlow(KnowledgeExchangeFlowSpecification aFlowDesc) {
		// An erased flow is treated as one this component provides, and it is also removed from
		// activeFlows.
		removeFlow(aFlowDesc, true, true) ;
		return null ;
	}

	public String SetKnowledgeExchangeFlow(KnowledgeExchangeFlowSpecification aFlowDesc) {
		KnowledgeExchangeInterface assignedInterface;
		if((assignedInterface = getMyInterface(aFlowDesc)) == null)
			return "The interface does not exist" ;

		boolean IamSource = isSource(aFlowDesc) ;
		if(IamSource)
		{
			// The provider subscribes the interface to the info's changes before the flow is
			// registered with it.
			if(needsPushableInfo(aFlowDesc))
			{
				Object info = getPushableInfo(aFlowDesc.getInfoSpec()) ;
				// There is no NullPointerException handler here, so the pushable info must exist
				// when a pushed flow is set.
				try {
					((KnowledgeMap)info).registerToNotif(aFlowDesc.getInfoSpec(), assignedInterface) ;
				} catch (ClassCastException npe) {
					((ObservableInfo)info).addObserver(assignedInterface) ;
				}
			}
			assignedInterface.registerKnowledgeExchangeFlow(aFlowDesc) ;
		}
		else if(needsObserver(aFlowDesc))
		{
			assignedInterface.registerKnowledgeExchangeFlow(aFlowDesc, getObserver(aFlowDesc.getInfoSpec())) ;
		}
		else
		{
			assignedInterface.registerKnowledgeExchangeFlow(aFlowDesc) ;
		}

		return null ;
	}

}
