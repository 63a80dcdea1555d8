/*
 * Enum singleton that holds five lists of ontology concepts (services, processes, network domains,
 * goals and policy concepts) for the whole program to share. Each accessor is synchronized on the
 * single instance, but getters hand out the list reference itself and setters store the caller's
 * reference, so locking covers only reading or swapping the field, not later edits to a list.
 */
package umf.core.gov.model;

import java.util.ArrayList;
import java.util.List;

public enum OntologyConceptDao {
	instance;

	private List<Service> serviceSet;
	private List<NetProcess> processSet;
	private List<NetDomain> netDomainSet;
	private List<Goal> goalSet;
	private List<PolicyConcept> policyOperatorSet;

	/**
	 * Every list starts empty, so a getter returns null only after a setter has been given null.
	 */
	private OntologyConceptDao() {
		serviceSet = new ArrayList<Service>();
		processSet = new ArrayList<NetProcess>();
		netDomainSet = new ArrayList<NetDomain>();
		goalSet = new ArrayList<Goal>();
		policyOperatorSet = new ArrayList<PolicyConcept>();
	}

	public synchronized List<Service> getServiceSet() {
		return serviceSet;
	}

	public synchronized void setServiceSet(List<Service> serviceSet) {
		this.serviceSet = serviceSet;
	}

	public synchronized List<NetProcess> getProcessSet() {
		return processSet;
	}

	public synchronized void setProcessSet(List<NetProcess> processSet) {
		this.processSet = processSet;
	}

	public synchronized List<NetDomain> getNetDomainSet() {
		return netDomainSet;
	}

	public synchronized void setNetDomainSet(List<NetDomain> netDomainSet) {
		this.netDomainSet = netDomainSet;
	}

	public synchronized List<Goal> getGoalSet() {
		return goalSet;
	}

	public synchronized void setGoalSet(List<Goal> goalSet) {
		this.goalSet = goalSet;
	}

	public synchronized List<PolicyConcept> getPolicyOperatorSet() {
		return policyOperatorSet;
	}

	public synchronized void setPolicyOperatorSet(
			List<PolicyConcept> policyOperatorSet) {
		this.policyOperatorSet = policyOperatorSet;
	}

}
