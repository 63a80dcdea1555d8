package umf.core.coord.conflict;

import java.util.Objects;

/**
 * A directed link between two pieces of information: the source acts on the destination.
 */
public class InfoPair<T> {

	public final T source;
	public final T destination;

	public InfoPair(T source, T destination) {
		this.source = source;
		this.destination = destination;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof InfoPair && Objects.equals(source, ((InfoPair<?>) o).source)
				&& Objects.equals(destination, ((InfoPair<?>) o).destination);
	}

	@Override
	public int hashCode() {
		return Objects.hash(source, destination);
	}
}
