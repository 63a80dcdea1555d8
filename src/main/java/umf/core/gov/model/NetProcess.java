/*
 * An ontology process compared and hashed by name alone, so two processes with equal or both-null
 * names are equal.
 */
package umf.core.gov.model;

import java.util.Objects;

/**
 * A process of the ontology.
 */
public class NetProcess {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NetProcess && Objects.equals(name, ((NetProcess) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name);
	}
}
