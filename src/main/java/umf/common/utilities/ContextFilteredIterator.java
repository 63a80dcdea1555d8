package umf.common.utilities;

import java.net.URI;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

import umf.common.model.ContextualizedEntitySpecification;

/**
 * This class supports iteration and removal of objects based on their
 * context. Constructor can specify list of contexts whose objects
 * should be exposed to iteration. If none specified then, ipso facto,
 * all objects are exposed except those having blacklisted
 * contexts.
 */
public class ContextFilteredIterator<T extends ContextualizedEntitySpecification> implements Iterator<T> {
	
	/**
	 * Constructor will filter objects obtained from given iterator
	 * @param iterator The iterator with objects having contexts
	 */
	public ContextFilteredIterator(Iterator<T> iterator) {
		this.iterator = iterator;
	}
	
	/**
	 * Constructor will filter objects obtained from given iterator
	 * @param collect The collection from which objects are obtained
	 */
	public ContextFilteredIterator(Iterable<T> collect) {
		this(collect.iterator());
	}

	/**
	 * Constructor will filter objects obtained from given list of
	 * contexts.
	 * @param collect The collection of objects to be filtered
	 * @param contextFilters Contexts for which objects are sought
	 */
	public ContextFilteredIterator(Iterable<T> collect, Collection<URI> contextFilters) {
		this(collect);
		this.contextFilters.addAll(contextFilters);
		// The default mode is complement. Without resetting it, the listed contexts would be
		// excluded instead of selected.
		this.complementLogic = false;
	}

	/**
	 * Constructor will filter objects obtained from given context.
	 * @param collect The collection of objects to be filtered
	 * @param contextFilter Context for which objects are sought
	 */
	public ContextFilteredIterator(Iterable<T> collect, URI contextFilter) {
		this(collect);
		this.contextFilters.add(contextFilter);
		this.complementLogic = false;
	}	

	/**
	 * Constructor will filter objects obtained from given list of
	 * contexts.
	 * @param collect The iterator with objects having contexts
	 * @param contextFilters Contexts for which objects are sought
	 */
	public ContextFilteredIterator(Iterator<T> collect, Collection<URI> contextFilters) {
		this(collect);
		this.contextFilters.addAll(contextFilters);
		this.complementLogic = false;
	}

	/**
	 * Constructor will filter objects obtained from given context.
	 * @param collect The iterator with objects having contexts
	 * @param contextFilter Context for which objects are sought
	 */
	public ContextFilteredIterator(Iterator<T> collect, URI contextFilter) {
		this(collect);
		this.contextFilters.add(contextFilter);
		this.complementLogic = false;
	}	

	/**
	 * Looks ahead for the next eligible element of the iterator
	 * @return true iff there is an element and false otherwise
	 */
	@Override
	public boolean hasNext() {
		// A cached element was already pulled from the underlying iterator. It stays until next()
		// hands it out, so repeated calls do not advance.
		if (this.next != null) {
			return isEligible(this.next);
		}
		while (this.iterator.hasNext()) {
			this.next = this.iterator.next();
			if (isEligible(this.next)) {
				return true;
			}
		}	
		// The last ineligible element stays cached, so later calls take the branch above and keep
		// returning false.
		return false;
	}
	
	/**
	 * Underlies the relevant method of Iterator
	 * @return the next element, a variable in the underlying container
	 */
	@Override
	public T next() {
		// Fills the cache when it is empty, and throws when no eligible element remains.
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		T retVal = this.next;
		this.next = null; // invalidate cache
		return retVal;
	}
	
	/**
	 * Underlies the relevant method in Iterator
	 * @throws NoSuchElementException if there is no next value
	 */
	@Override
	public void remove() {
		if (this.next != null && !hasNext()) {
			throw new NoSuchElementException();
		}
		this.iterator.remove();
		this.next = null; // invalidate cache
	}
	
	/**
	 * If invoked then filter shall discard objects that fall within
	 * one of the contexts specified by filter.
	 */
	public void setComplementLogic() {
		this.complementLogic = true;
	}
	
	/**
	 * Predicate asks whether the candidate is eligible
	 * @param candidate The object being enumerated by this iterator
	 * @return true iff the candidate passes the context filter
	 */
	private boolean isEligible(T candidate) {
		// XOR of mode and membership. With filters {A}, the default mode (true) gives A: true^true
		// = false (dropped) and B: true. A filtering constructor (false) gives A: true and B:
		// false. With no filters and the default mode, every element passes.
		return complementLogic ^ contextFilters.contains(candidate.getContext());
	}
	
	/**
	 * Cache lets hasNext() call next() and then match value
	 */
	private T next = null;
	
	/**
	 * Contexts the filter is based on
	 */
	private Collection<URI> contextFilters = new HashSet<URI>();
	
	/**
	 * If true then logic is reversed and filter discards
	 * objects that belong to the filter contexts.
	 */
	private boolean complementLogic = true;
	
	/**
	 * The underlying iterator
	 */
	private Iterator<T> iterator;

	/**
	 * Searches collection for the first object with specified context
	 * @param collec The collection of objects to filter
	 * @param context The desired context
	 * @return the first element with specified context
	 */
	public static <T extends ContextualizedEntitySpecification> T findFirst(Collection<T> collec, URI context) {
		// Throws NoSuchElementException when no element has that context, including for an empty
		// collection.
		ContextFilteredIterator<T> iter = new ContextFilteredIterator<T>(collec, context);
		return iter.next();
	}

}
