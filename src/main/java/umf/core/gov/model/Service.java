/*
 * A service paired with one SLA. Two services are equal only when both the service name and the
 * SLA match, null matching null, and the hash uses the same two fields.
 */
package umf.core.gov.model;

import java.util.Objects;

/**
 * A service of the ontology with one of its SLAs.
 */
public class Service {

	private String service;
	private String sla;

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getSla() {
		return sla;
	}

	public void setSla(String sla) {
		this.sla = sla;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Service && Objects.equals(service, ((Service) o).service) && Objects.equals(sla, ((Service) o).sla);
	}

	@Override
	public int hashCode() {
		return Objects.hash(service, sla);
	}
}
