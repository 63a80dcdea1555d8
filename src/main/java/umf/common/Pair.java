/*
 * Holds two values of one type, and equality ignores their order. hashCode adds the two hashes, so
 * swapped pairs, which are equal, also hash alike.
 */
package umf.common;

import java.util.Objects;

/**
 * Two values in no order: (a, b) equals (b, a).
 */
public class Pair<T> {

	private final T first;
	private final T second;

	public Pair(T first, T second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pair)) return false;
		Pair<?> p = (Pair<?>) o;
		return (Objects.equals(first, p.first) && Objects.equals(second, p.second))
				|| (Objects.equals(first, p.second) && Objects.equals(second, p.first));
	}

	@Override
	public int hashCode() {
		// Addition is commutative, so Pair(a, b) and Pair(b, a) get the same sum, and a null value
		// counts as 0.
		return Objects.hashCode(first) + Objects.hashCode(second);
	}
}
