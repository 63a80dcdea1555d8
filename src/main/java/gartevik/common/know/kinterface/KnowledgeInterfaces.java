/*
 * Wraps one knowledge-capable entity and routes its information traffic through HTTP proxies to a
 * single portal URI. RegisterEntityToKNOW must run first, because it sets the entity ID that every
 * later exchange call sends. The policy stored by updateFlowRegistration then decides, in the
 * Generic methods, whether information is shared, published, kept local or fetched over a direct
 * link. The direct link URL is cached after the first DirectCommunicationURL reply.
 */
package gartevik.common.know.kinterface;

import gr.pelmeria.RestUtil;

import java.net.URI;
import java.util.Set;

import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;
import umf.common.nem.InstanceDescription;

import gartevik.common.know.info.InformationExchangePolicies;
import gartevik.common.know.info.InformationFlowRequirementsAndConstraints;
import gartevik.common.know.info.KnowOptimizationGoal;
import gartevik.common.know.info.KnowOptimizationGoals;

public class KnowledgeInterfaces{

	public KnowledgeInterfaces(IKnowledgeCapableEntity myKNOW, URI uri)
	{
		this.entity = myKNOW;
		// Both proxies point at the same base URI. The interfaces' path prefixes keep their
		// resources apart.
		this.knowledgeExchangeInterface = RestUtil.getHTTPProxy(uri, IKnowledgeExchange.class);
		this.knowledgeManagementInterface = RestUtil.getHTTPProxy(uri, IKnowledgeManagement.class);
	}
	
	/**
	 * While this stays null, the Generic methods fall back to plain ShareInformation and
	 * RequestInformation.
	 */
	InformationExchangePolicies flowExchangePolicies=null;
	
	/**
	 * This is 0 until RegisterEntityToKNOW assigns it.
	 */
	int entityID;

	IKnowledgeManagement knowledgeManagementInterface=null;
	IKnowledgeExchange knowledgeExchangeInterface=null;
	
	/**
	 * The direct URL is learned once by DirectRequestInformation and reused on every later call.
	 */
	String directURL=null;
	
	IKnowledgeCapableEntity entity = null;
			
	/**
	 * Requests non-locally available information from the KNOW portal.
	 * @param infoSpecifications the specification of the information requested
	 * @return the information returned by the KNOW portal
	 */
	public UMFInfo <?> RequestInformation  (UMFInfoSpecification infoSpecifications) {
	
		UMFInfo <?> result= knowledgeExchangeInterface.RequestInformation(entityID, infoSpecifications);
		return result;
	}
	
	public String ShareInformation  (UMFInfo <?> info, URI context) {
	
		return knowledgeExchangeInterface.ShareInformation(entityID, info, context);
		
	}
	
	/**
	 * Because && binds tighter than ||, the PubSub rule alone forces publishing, even when
	 * DirectNEM2NEM is also set. Publishing returns null because the publish reply is discarded.
	 * The NEM2NEM or direct path sends nothing and returns null.
	 */
	public String GenericShareInformation  (UMFInfo <?> info, URI context) {
		String result=null;
		boolean directNEM=false;
		if (flowExchangePolicies!=null) 
			directNEM=flowExchangePolicies.getFlowOptimizationGoal().CheckOptimizationRule(KnowOptimizationGoal.OptimizationRules.DirectNEM2NEMCommunication);
		boolean pubsub =false;
		if (flowExchangePolicies!=null) 
			pubsub=flowExchangePolicies.getFlowOptimizationGoal().CheckOptimizationRule(KnowOptimizationGoal.OptimizationRules.PubSub);
		if (flowExchangePolicies==null) { //immediate access to information when no flowPolicy is defined.
			result=ShareInformation(info, context);
		} else
			if (pubsub||flowExchangePolicies.getMethod()==InformationFlowRequirementsAndConstraints.Methods.PubSub&&!directNEM ) {
				PublishInformation(info, context);
			} else
				if (flowExchangePolicies.getMethod()==InformationFlowRequirementsAndConstraints.Methods.NEM2NEM||directNEM) {
					return result;
				} else {
					result=ShareInformation(info, context);
				}
		return result;
	}
	
	/**
	 * This follows the same routing order as GenericShareInformation. The publish-subscribe case
	 * reads from the wrapped entity without any remote call, and the NEM2NEM or direct case goes
	 * through DirectRequestInformation.
	 */
	public UMFInfo <?> GenericRequestInformation  (UMFInfoSpecification infoSpecifications) {
		boolean directNEM=false;
		if (flowExchangePolicies!=null) 
			directNEM=flowExchangePolicies.getFlowOptimizationGoal().CheckOptimizationRule(KnowOptimizationGoal.OptimizationRules.DirectNEM2NEMCommunication);
		boolean pubsub =false;
		if (flowExchangePolicies!=null) 
			pubsub=flowExchangePolicies.getFlowOptimizationGoal().CheckOptimizationRule(KnowOptimizationGoal.OptimizationRules.PubSub);
		UMFInfo <?> result=null;
		if (flowExchangePolicies==null) { //immediate access to information when no flowPolicy is defined.
			result=RequestInformation (infoSpecifications);
		} else
			if (pubsub ||flowExchangePolicies.getMethod()==InformationFlowRequirementsAndConstraints.Methods.PubSub&&!directNEM) {
				result=entity.CollectLocalInformation(infoSpecifications);
			} else
				if (flowExchangePolicies.getMethod()==InformationFlowRequirementsAndConstraints.Methods.NEM2NEM||directNEM) {
				result=DirectRequestInformation(infoSpecifications);
				} else {
					result=RequestInformation (infoSpecifications);
				}
		return result;
	}
	
	public String PublishInformation  (UMFInfo <?> info, URI context) {
	
			return knowledgeExchangeInterface.PublishInformation(entityID, info, context);
			
		}
	
	/**
	 * The first call asks the portal. If the answer's descriptor is DirectCommunicationURL, its
	 * value becomes the cached direct URL and the request is repeated directly. Any other answer
	 * is returned as is and leaves directURL null, so the next call asks the portal again.
	 */
	public UMFInfo <?> DirectRequestInformation  (UMFInfoSpecification infoSpecifications) {
		UMFInfo <?> result=null;
		if (directURL==null) {
			result= RequestInformation(infoSpecifications);
			if (result!=null &&result.getDescription().getDescriptor().equals("DirectCommunicationURL")) {
				directURL=(String)result.getValue();
				result= knowledgeExchangeInterface.RequestDirectInformation(entityID, infoSpecifications, directURL);
			}
		} else {
			result= knowledgeExchangeInterface.RequestDirectInformation(entityID, infoSpecifications, directURL);
		}

		return result;
	}
	
	public InformationExchangePolicies getFlowExchangePolicies() {
		return flowExchangePolicies;
	}

	public void updateFlowRegistration(InformationExchangePolicies policies) { 
		// The incoming goal is replaced by the shared goal found by its ID, so the rule checks use
		// that instance. The policies argument must be non-null.
		if(policies.getFlowOptimizationGoal()!=null) policies.setFlowOptimizationGoal(KnowOptimizationGoals.GetGoalById(policies.getFlowOptimizationGoal().getOptGoalId()));
		flowExchangePolicies=policies; 	}
	
	
	public boolean RegisterEntityToKNOW(InstanceDescription instanceDescription) {
	
		// The instance ID is cast to int, and this value is sent with every later exchange call.
		entityID=(int)instanceDescription.getInstanceID().getID();
		
		Set<UMFInfoSpecification> availableOutputs=instanceDescription.getAvailableOutputs();
		Set<UMFInfoSpecification> requiredInputs=instanceDescription.getRequiredInputs();
		// The entity is registered remotely only when at least one of the two sets is non-null.
		// The method returns true either way, and the portal's reply string is ignored.
		if (availableOutputs!=null || requiredInputs!=null) {
			knowledgeManagementInterface.RegisterEntity(instanceDescription);
		}
		
		return true;
	}
	
}
