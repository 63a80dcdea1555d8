package umf.common.utilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * This class provides an iterator on the concatenation of several
 * iterators.
 * @param <T> the type of the objects enumerated by this iterator
 */
public class ConcatenatedIterator<T> implements Iterator<T>{
	
	/**
	 * Constructor
	 * @param collects The collection of iterables to be enumerated
	 */
	public ConcatenatedIterator(Collection<Iterable<T>> collects) {
		this.iterators = new ArrayList<Iterator<T>>();
		
		// Iterators are taken here, once, in the collection's order, which fixes the order of
		// enumeration.
		for (Iterable<T> anIter : collects) {
			this.iterators.add(anIter.iterator());
		}
	}
	
	/**
	 * Constructor
	 * @param iterators The iterators to be enumerated
	 */
	public ConcatenatedIterator(Iterator<T>[] iterators) {
		this.iterators = new ArrayList<Iterator<T>>();
		
		for (Iterator<T> anIter : iterators) {
			this.iterators.add(anIter);
		}
	}
	
	/**
	 * Constructor
	 * @param collects The iterables to be enumerated
	 */
	public ConcatenatedIterator(Iterable<T>[] collects) {
		this.iterators = new ArrayList<Iterator<T>>();
		
		for (Iterable<T> anIter : collects) {
			this.iterators.add(anIter.iterator());
		}
	}
	
	/** 
	 * If and only if neither the union up to and including the
	 * current iterator nor any following iterators have
	 * an element returns false
	 * @return true iff there is at least one element and false otherwise
	 */
	@Override
	public boolean hasNext() {
		// Exhausted iterators are passed for good, so the index only grows. An empty input returns
		// false at once.
		while (this.indexOfCurrentIter < this.iterators.size()) {
			if (this.iterators.get(this.indexOfCurrentIter).hasNext()) {
				return true; // has a further element
			}
			this.indexOfCurrentIter++; // advance to the next iterator
		}
		return false; // first to last iterator has no more elements
	}
	
	/**
	 * Underlies the relevant method of Iterator
	 * @return the next element of the union
	 */
	@Override
	public T next() {
		// hasNext is called first, since only it moves the index past exhausted iterators.
		// The iterator that returns the element is remembered for remove.
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		this.indexOfLastIter = this.indexOfCurrentIter;
		return this.iterators.get(this.indexOfCurrentIter).next();
	}
	
	/** 
	 * Provides access to Iterator.remove
	 */
	@Override
	public void remove() {
		this.iterators.get(this.indexOfLastIter).remove();
	}
	
	
	private List<Iterator<T>> iterators;
	private int indexOfCurrentIter = 0;
	private int indexOfLastIter = 0;
}
