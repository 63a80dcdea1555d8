package umf.common.model;

import java.net.URI;
import java.util.Objects;

/**
 * Two neighbouring elements of a network, in the order one, two.
 */
public class NeigboursPair {

	public URI one;
	public URI two;

	public NeigboursPair(URI one, URI two) {
		this.one = one;
		this.two = two;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NeigboursPair && Objects.equals(one, ((NeigboursPair) o).one) && Objects.equals(two, ((NeigboursPair) o).two);
	}

	@Override
	public int hashCode() {
		return Objects.hash(one, two);
	}
}
