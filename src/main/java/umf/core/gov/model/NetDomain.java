/*
 * Ontology domain paired with one technology. Equality and hash use both fields, so the same
 * domain with different technologies gives objects that are not equal.
 */
package umf.core.gov.model;

import java.util.Objects;

/**
 * A network domain of the ontology with one of its technologies.
 */
public class NetDomain {

	private String domain;
	private String technology;

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getTechnology() {
		return technology;
	}

	public void setTechnology(String technology) {
		this.technology = technology;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also accepts subclasses, and a null field equals only a null field.
		return o instanceof NetDomain && Objects.equals(domain, ((NetDomain) o).domain) && Objects.equals(technology, ((NetDomain) o).technology);
	}

	@Override
	public int hashCode() {
		return Objects.hash(domain, technology);
	}
}
