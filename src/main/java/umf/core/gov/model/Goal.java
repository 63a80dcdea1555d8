/*
 * An ontology goal compared and hashed by name alone, so goals with equal names, or two goals with
 * null names, are equal.
 */
package umf.core.gov.model;

import java.util.Objects;

/**
 * A goal of the ontology.
 */
public class Goal {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Goal && Objects.equals(name, ((Goal) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name);
	}
}
