package gartevik.common.know.kinterface;

import java.net.URL;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.know.KnowledgeExchangeFlowSpecification;

public class KnowledgeExchangeInterface implements Observer{

	/**
	 * The status update enumeration which can be used to notify when the state
	 * of an information entry in the KNOW terrace changes (concerning a specific
	 * exchange flow)
	 * 
	 */
	public enum NotifState
	{
		UPDATED,
		BREAKING_REGISTRATION,
		REJECTED,
		NON_EXISTING_ENTRY,
		ACCEPTED_REGISTRATION, 
		SUCCESSFULLY_UNREGISTERED,
		WAITING_FOR_REPLY
	}
	
	public static class InfoNotification {
		public final NotifState state;
		public final UMFInfoSpecification infoSpecs;
		/**
		 * Null when built with the two-argument constructor.
		 */
		public final Exception e; 
		
		public InfoNotification(NotifState state, UMFInfoSpecification specs, Exception e) {
			this.state = state;
			this.infoSpecs = specs;
			this.e = e;
		}
		
		public InfoNotification(NotifState state, UMFInfoSpecification specs) {
			this(state, specs, null);
		}
	}

	private URL myURL;
	private KnowledgeManagementInterface myManager;
	/**
	 * Set semantics keep a flow active at most once, so adding a duplicate returns false.
	 */
	private Set<KnowledgeExchangeFlowSpecification> myActiveFlow = new HashSet<KnowledgeExchangeFlowSpecification>();

	/**
	 * 
	 * @param interfaceURL the URL of the actual entity which endpoints the sending message.
	 * @param interfaceManager the parent KnowledgeManagementInterface.
	 */
	public KnowledgeExchangeInterface(URL interfaceURL, KnowledgeManagementInterface interfaceManager)
	{
		this.myURL = interfaceURL;
		this.myManager = interfaceManager;
	}

	protected URL getURL() {
		return myURL;
	}

	/**
	 * The URL takes part in equals and hashCode. Changing it while the instance sits in a
	 * hash-based collection makes the entry unreachable.
	 */
	protected void setURL(URL myURL) {
		this.myURL = myURL;
	}

	/**
	 * Uses the same two fields as equals, so instances with equal manager and URL hash alike.
	 * Active flows count in neither.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((myManager == null) ? 0 : myManager.hashCode());
		result = prime * result + ((myURL == null) ? 0 : myURL.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		KnowledgeExchangeInterface other = (KnowledgeExchangeInterface) obj;
		if (myManager == null) {
			if (other.myManager != null)
				return false;
		} else if (!myManager.equals(other.myManager))
			return false;
		if (myURL == null) {
			if (other.myURL != null)
				return false;
		} else if (!myURL.equals(other.myURL))
			return false;
		return true;
	}

	/**
	 * Requests information that is not locally available.
	 * Not implemented; always returns null.
	 * @param infoDesc the specification of the information requested
	 * @return null
	 */
	public InfoNotification requestInformation  (UMFInfoSpecification infoDesc, Observer innerCustomerProcess) {
		return null;
	}
	
	public UMFInfo getInformation(UMFInfoSpecification infoDesc) {
		return null;
	}
	
	public <T> UMFInfo<T> getInformation(UMFInfoSpecification infoDesc, T valueType) {
		return null;
	}

	
	protected InfoNotification registerKnowledgeExchangeFlow(KnowledgeExchangeFlowSpecification aFlow) {
		return null;
	}
	

	protected InfoNotification registerKnowledgeExchangeFlow(KnowledgeExchangeFlowSpecification aFlow, Observer innerCustomerProcess) {
		return null;
	}

	
	@Override
	public void update(Observable o, Object arg) {
	}
	
	
	/**
	 * @return myActiveFlow a set with all the active flows of the interface
	 */
	protected Set<KnowledgeExchangeFlowSpecification> getActiveFlows()
	{
		// Returns the live set, so changes by callers alter the active flows directly.
		return myActiveFlow;
	}
	
	
	/**
	 * @param flowToAdd the flow to mark as active
	 * @return true if the flow was not already active
	 */
	protected boolean addActiveFlow(KnowledgeExchangeFlowSpecification flowToAdd)
	{
		return myActiveFlow.add(flowToAdd);
	}
	
	/**
	 * Returns false when the flow was not active.
	 */
	protected boolean unregisterActiveFlow(KnowledgeExchangeFlowSpecification flowToRemove)
	{
		return myActiveFlow.remove(flowToRemove);
	}
	
}
