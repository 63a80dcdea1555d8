package umf.common.option;

import java.util.LinkedList;
import java.util.List;

/**
 * This class, as its name suggests, represents a range
 * which is defined as a Union of several ranges.
 * <p />Like <code>Range</code>, this class has a parameter
 * <code>containsNull</code> that, when set to <code>true</code>,
 * contemplates the possibility for the <code>RangeUnion</code>
 * to take the <code>null</code> value.
 *
 *
 * @param <U> The type of values that this <code>RangeUnion</code> contains
 */
public class RangeUnion<U extends Comparable<U>> implements IValueSet {
	
	/**
	 * May be null, which containsValue treats as no restriction; an empty list instead admits no
	 * non-null value.
	 */
	protected List<Range<U>> ranges;
	protected boolean containsNull;
	
	/**
	 * Allocates a new <code>RangeUnion</code> without giving Ranges which
	 * define the set, nor specifying whether or not the <code>RangeUnion</code>
	 * contains <code>null</code> values.
	 * This constructor is set to bypass cases where Java notation struggles
	 * to infer the U type without explicitly giving it, like for example:<br />
	 * <code>List<Range<Date>> myRanges = ...;</code>
	 * <br /><code>myPolicy.setPossibleValues(Arrays.asList(
	 * new RangeUnion<Date>(myRanges)); // ERROR! Cannot infer <String> from Object!</code><br />
	 * Instead, by "forwarding" the (inferred) Date to the <code>RangeUnion</code>,
	 * we gain the chance to define myPossibleValues:<br />
	 * <code>myPolicy.setPossibleValues(Arrays.asList(new RangeUnion(myRanges)));
	 * // OK now U = Date</code>
	 */
	public RangeUnion() {
		// ranges starts as null, so every non-null value is accepted until addRange or setRanges
		// is called.
		this(null, false);
	}
	
	/**
	 * Allocates a new <code>RangeUnion</code> given the Ranges that define
	 * the set, assuming that the <code>RangeUnion</code> does <i>NOT</i>
	 * contain the <code>null</code> value.
	 *
	 * @param ranges The List of ranges which form this <code>RangeUnion</code>
	 */
	public RangeUnion(List<Range<U>> ranges) throws IllegalArgumentException {
		this(ranges, false);
	}
	
	/**
	 * Allocates a new <code>RangeUnion</code> given the Ranges that define
	 * the set, specifying whether or not the <code>RangeUnion</code> contains
	 * the <code>null</code> value.
	 *
	 * @param ranges The List of ranges which form this <code>RangeUnion</code>
	 * @param containsNull Whether or not this <code>RangeUnion</code>
	 * contains <code>null</code> values
	 */
	public RangeUnion(List<Range<U>> ranges, boolean containsNull)
			throws IllegalArgumentException {
		// The list is kept by reference and shared with the caller; addRange on a fixed-size list,
		// such as one from Arrays.asList, throws UnsupportedOperationException.
		this.ranges = ranges;
		this.containsNull = containsNull;
	}
	
	@Override
	public boolean containsValue(Object value) {
		// We check whether or not the value is null and
		// what containsNull says
		if (value == null) {
			// Only this union's flag counts for null; the containsNull flags of the member ranges
			// are never consulted.
			return containsNull;
		}
		
		if (ranges == null) {
			// If we don't have Ranges indicated,
			// then any value is fine
			return true;
		}
		
		// Otherwise
		for (Range<U> range : ranges) {
			// The first matching range decides; overlapping ranges make no difference to the
			// result.
			if (range.containsValue(value)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Specifies a new set of ranges which will compose this set.
	 * Note: no check will be performed to assess whether these
	 * ranges contain overlapping values or whatsoever; use at
	 * your own risk.
	 * 
	 * @param ranges A List of ranges which will compose this set
	 */
	public void setRanges(List<Range<U>> ranges) {
		this.ranges = ranges;
	}
	
	/**
	 * @return The List of ranges which compose this set
	 */
	public List<Range<U>> getRanges() {
		return ranges;
	}
	
	/**
	 * Appends the given Range to the list of Ranges which
	 * compose this set.
	 * 
	 * @param range The Range to add to this Union set
	 */
	public void addRange(Range<U> range) {
		// Created lazily, so after the first addRange a null list no longer means "accept
		// everything".
		if (ranges == null) {
			ranges = new LinkedList<Range<U>>();
		}
		
		ranges.add(range);
	}
	
	/**
	 * Removes the given Range from the list of Ranges which
	 * compose this set.
	 * 
	 * @param range The Range to be removed
	 * @return <code>True</code> if and only if the given Range
	 * was successfully removed from the list, <code>false</code>
	 * otherwise.
	 */
	public boolean removeRange(Range<U> range) {
		// NOTE: this solicits the Range.equals(Object) method
		if (ranges == null) {
			return false;
		}
		
		// List.remove(Object) drops only the first range that is equal by Range.equals.
		return ranges.remove(range);
	}
	
	/**
	 * @return The number of ranges which compose this Union set
	 */
	public int numRanges() {
		if (ranges == null) {
			return 0;
		}
		
		return ranges.size();
	}
	
	/**
	 * @return <code>True</code> if and only if the RangeUnion can also be assigned
	 * a <code>null</code> value, <code>false</code> otherwise.
	 */
	public boolean containsNull() {
		return containsNull;
	}

	/**
	 * @param containsNull Specifies whether or not the RangeUnion can also be
	 * assigned a <code>null</code> value.
	 */
	public void setContainsNull(boolean containsNull) {
		this.containsNull = containsNull;
	}
	
	/**
	 * For <code>RangeUnion</code>s, equality is true if and only
	 * if all of their attributes are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RangeUnion)) {
			return false;
		}
		
		// o's class must be this class or a supertype of it.
		if (!o.getClass().isAssignableFrom(this.getClass())) {
			return false;
		}
		
		RangeUnion<U> ru = (RangeUnion<U>)o;
		
		// For the equality, the order of the
		// ranges in the lists doesn't matter.
		if ((this.getRanges() != ru.getRanges()) &&
				(this.getRanges() == null || ru.getRanges() == null ||
				this.numRanges() != ru.numRanges() ||
				!this.getRanges().containsAll(ru.getRanges()))
			) {
			// Equal sizes plus containsAll ignore order, so [A, B] equals [B, A].
			return false;
		}
		
		if (this.containsNull() != ru.containsNull()) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		if (ranges != null) {
			for (Range<U> range : ranges) {
				sb.append(range.toString() + " U ");
			}
		}
		
		// The trailing " U " is 3 characters and is kept only when "[null]" follows it; two ranges
		// print "A U B", or "A U B U [null]" with containsNull.
		if (containsNull) {
			sb.append("[null]");
		} else if (sb.length() >= 3) {
			sb.delete(sb.length() - 3, sb.length());
		}
		
		return sb.toString();
	}
}
