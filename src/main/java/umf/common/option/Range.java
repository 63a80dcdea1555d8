package umf.common.option;

/**
 * This class represents and implements a range of (discrete)
 * values that a NEMPolicy may take.<br />
 * In particular, <code>Range</code> is defined by a <code>lowerBound</code>
 * (included) and an <code>upperBound</code> (not included); in this way
 * all elements in the interval <code>[lowerBound, upperBound)</code>
 * are considered part of the specified <code>Range</code> and any 
 * other instance of the same type as the <code>lowerBound</code>
 * is considered out of range. For example, if a <code>Range</code><br />
 * <code>myRange = new Range<Integer>(10,12)</code><br />
 * is declared, then <code>myRange</code> "contains" the numbers 10
 * and 11, but NOT 9 nor 12.
 * <p />Additionally, <code>Range</code> has a parameter
 * <code>containsNull</code> that, when set to <code>true</code>,
 * contemplates the possibility for the range to take a <code>null</code>
 * value. This may be useful, for example, for
 * "AppRegistrationId" NEM Policies, that may be nullified when a 
 * node enters a SAN.
 * 
 * 
 * @param <U> The types of values that this <code>Range</code> contains.
 */
public class Range<U extends Comparable<U>> implements IValueSet {
	
	protected U lowerBound;
	protected U upperBound;
	protected boolean containsNull;
	
	/**
	 * Allocates a new <code>Range</code>, assuming that
	 * the range does <i>not</i> include <code>null</code> values.
	 * 
	 * @param lowerBound The lower bound of this <code>Range</code>
	 * (<b>included</b>)
	 * @param upperBound The upper bound of this <code>Range</code>
	 * (<b>not included</b>)
	 */
	public Range(U lowerBound, U upperBound) {
		// Delegating with false keeps null out by default, so containsValue(null) returns false
		// for ranges built this way.
		this(lowerBound, upperBound, false);
	}
	
	/**
	 * Allocates a new <code>Range</code> specifying
	 * whether or not the range includes <code>null</code> values.
	 * 
	 * @param lowerBound The lower bound of this <code>Range</code>
	 * (<b>included</b>)
	 * @param upperBound The upper bound of this <code>Range</code>
	 * (<b>not included</b>)
	 */
	public Range(U lowerBound, U upperBound, boolean containsNull) {
		// We use this to hedge ourselves for lazy usages
		if (lowerBound.compareTo(upperBound) > 0) {
			// Just switch lower and upper then,
			// since what we really wanted is
			// probably a sort of "inverse range" logic
			this.lowerBound = upperBound;
			this.upperBound = lowerBound;
		} else {
			// After this branch lowerBound <= upperBound always holds; equal bounds give an empty
			// range, e.g. new Range<Integer>(5,5) contains nothing since 5 >= 5. A null lowerBound
			// throws NullPointerException at compareTo.
			this.lowerBound = lowerBound;
			this.upperBound = upperBound;
		}
		this.containsNull = containsNull;
	}

	/**
	 * @return The lower bound (included) of this <code>Range</code>
	 */
	public U getLowerBound() {
		return lowerBound;
	}
	
	/**
	 * @param lowerBound The lower bound of this <code>Range</code>
	 * (<b>included</b>)
	 */
	public void setLowerBound(U lowerBound) {
		// The setters do not reorder the bounds as the constructor does; if lowerBound ends up
		// above upperBound, no value passes both checks in containsValue.
		this.lowerBound = lowerBound;
	}
	
	/**
	 * @return The upper bound of this <code>Range</code>
	 * (<b>not included</b>)
	 */
	public U getUpperBound() {
		return upperBound;
	}
	
	/**
	 * @param upperBound The upper bound of this <code>Range</code>
	 * (<b>not included</b>)
	 */
	public void setUpperBound(U upperBound) {
		this.upperBound = upperBound;
	}
	
	/**
	 * @return <code>True</code> if and only if the value can also be assigned
	 * a <code>null</code> value, <code>false</code> otherwise.
	 */
	public boolean containsNull() {
		return containsNull;
	}

	/**
	 * @param containsNull Specifies whether or not the value can also be
	 * assigned a <code>null</code> value.
	 */
	public void setContainsNull(boolean containsNull) {
		this.containsNull = containsNull;
	}
	
	/**
	 * For <code>Range</code>s, the set of values that belong to
	 * it are the interval <code>[lowerBound, upperBound)</code>
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean containsValue(Object value) {
		// If the value is null, then we check
		// for our containsNull flag
		if (value == null) {
			// Only the flag decides for null, so null never reaches the type checks and casts
			// below.
			return containsNull;
		}
		
		// We first check if the given value is
		// of an instance of U; if so, we simply
		// check whether the lowerBound or upperBound
		// come above the value (U inherits Comparable)
		if (!lowerBound.getClass().isInstance(value)
		|| !upperBound.getClass().isInstance(value)) {
			// If the value is not of the same type
			// of lowerBound and upperBound, then we
			// are sure it does not belong to the
			// range
			return false;
		}
		
		// The cast cannot fail after the isInstance checks above. A value of another class is
		// rejected before this point, e.g. Long 11 for a Range<Integer>(10,12). Here 10 passes
		// because compareTo returns 0.
		if (((Comparable<U>)lowerBound.getClass().cast(value))
				.compareTo(lowerBound) < 0) {
			// If the lowerBound has a greater value than
			// the "value", then this range does not contain
			// the given value
			return false;
		}
		
		// Using >= 0 keeps the upper bound out: in [10,12), 12 fails and 11 passes.
		if (((Comparable<U>)upperBound.getClass().cast(value))
				.compareTo(upperBound) >= 0) {
			// Since the upperBound has been excluded
			// from the range, if the value is greater
			// than or EQUAL to the upperBound, then
			// we must consider it out.
			return false;
		}

		return true;
	}
	
	/**
	 * For <code>Range</code>s, equality is true if and only
	 * if all of their attributes are equal.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof is also false for null, so equals(null) returns false.
		if (!(o instanceof Range)) {
			return false;
		}
		
		Range<?> r = (Range<?>)o;
		
		// We check that their lower bounds are of compatible types,
		// otherwise we're sure they're totally different.
		if (
				!r.getLowerBound().getClass()
				.isAssignableFrom(lowerBound.getClass())
		) {
			// Reached when r's lower bound class is neither the same as this one's nor a supertype
			// of it, e.g. Integer against Long.
			return false;
		}
		
		// The reference check lets two null bounds count as equal; otherwise equals decides.
		if ((this.getLowerBound() != r.getLowerBound()) &&
				(this.getLowerBound() == null ||
				!this.getLowerBound().equals(r.getLowerBound()))
			) {
			return false;
		}
		
		if ((this.getUpperBound() != r.getUpperBound()) &&
				(this.getUpperBound() == null ||
				!this.getUpperBound().equals(r.getUpperBound()))
			) {
			return false;
		}
		
		if (this.containsNull() != r.containsNull()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The text shows neither containsNull nor the type argument, e.g. "umf.common.option.Range:
	 * [10, 12)".
	 */
	@Override
	public String toString() {
		// Note that "lower" included and "upper" not included
		return this.getClass().getCanonicalName() + ": "
				+ "[" + lowerBound + ", "
				+ upperBound + ")";
	}
}
