package umf.common.model;

import java.util.Objects;

/**
 * A kind of equipment a NEM can manage, by its id ("*" for any).
 */
public class ManagedEntitySpecification {

	private String id;

	public ManagedEntitySpecification(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ManagedEntitySpecification && Objects.equals(id, ((ManagedEntitySpecification) o).id);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}
}
