/*
 * Declares the contract that a knowledge-capable entity offers to the knowledge layer. It reports
 * which information specifications it has acquired, requires, wishes for or can offer, and returns
 * the information that matches a specification. It also exposes its pushable collections and
 * scalars and an observer for each specification. KnowledgeInterfaces holds an implementation and
 * calls CollectLocalInformation when a publish-subscribe flow policy is in force.
 */
package gartevik.common.know.kinterface;

import gr.pelmeria.http.HTTPMethod;
import gr.pelmeria.http.annotation.BindToResource;

import java.util.Observer;
import java.util.Set;

import umf.common.info.UMFInfo;
import umf.common.info.UMFInfoSpecification;

import gartevik.common.know.info.InformationExchangePolicies;
import gartevik.common.know.info.InformationFlowRequirementsAndConstraints;
import gartevik.common.know.info.NegotiationParams;

public interface IKnowledgeCapableEntity {

	public boolean checkInfoExists (UMFInfoSpecification infoSpecs); 

	public Set<UMFInfoSpecification> listAcquiredInputs();

	public Set<UMFInfoSpecification> listRequiredInputs();

	public Set<UMFInfoSpecification> listWishedInputs();
	
	public Set<UMFInfoSpecification> listNonObviousAvailableOutputs();


	public UMFInfo<?> getInfo(UMFInfoSpecification infoSpecs);


	public Set<KnowledgeMap<?>> listPushableInfoCollections();


	public Set<ObservableInfo<?>> listPushableInfoScalars();


	public Observer getObservingProcess (UMFInfoSpecification infoSpecs);
	
	public NegotiationParams getNeeds (UMFInfoSpecification infoSpecs);
	
	public NegotiationParams getCapacities (UMFInfoSpecification infoSpecs);
	
	/**
	 * KnowledgeInterfaces.GenericRequestInformation calls this instead of a remote request when
	 * the flow policy selects publish-subscribe, so it should answer from data the entity already
	 * holds.
	 */
	public UMFInfo<?> CollectLocalInformation (UMFInfoSpecification InfoSpecs);
	
	public void NotifyForInformationChange (UMFInfoSpecification infoSpecs, UMFInfo<?> UMFinfo);
	
	public InformationFlowRequirementsAndConstraints GetNegotiationParameters ();
	
	/**
	 * This is the only method here bound to an HTTP resource, so it is the only one reachable
	 * through a REST proxy built from this interface.
	 */
	@BindToResource(path="updateflowpolicies/",methods=HTTPMethod.POST)
	String UpdateInformationExchangePolicy(InformationExchangePolicies policies);
	
}
