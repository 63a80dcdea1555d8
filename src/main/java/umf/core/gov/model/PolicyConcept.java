package umf.core.gov.model;

/**
 * A policy composed of ontology concepts: for a service and SLA at a quality, a process in a
 * network domain and technology serves a goal. It is identified by its id; its activation is kept
 * in memory only.
 */
public class PolicyConcept {

	private int id;
	private Service service;
	private String slaValue;
	private NetProcess process;
	private NetDomain domain;
	private Goal goal;
	private String priority;
	private boolean active;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Service getService() {
		return service;
	}

	public void setService(Service service) {
		this.service = service;
	}

	public String getSlaValue() {
		return slaValue;
	}

	public void setSlaValue(String slaValue) {
		this.slaValue = slaValue;
	}

	public NetProcess getProcess() {
		return process;
	}

	public void setProcess(NetProcess process) {
		this.process = process;
	}

	public NetDomain getDomain() {
		return domain;
	}

	public void setDomain(NetDomain domain) {
		this.domain = domain;
	}

	public Goal getGoal() {
		return goal;
	}

	public void setGoal(Goal goal) {
		this.goal = goal;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PolicyConcept && ((PolicyConcept) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
