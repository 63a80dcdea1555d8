package umf.common.option;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Implements a value set by directly specifying which values
 * belong to it.
 * 
 * 
 */
public class ValueSetByValue
		extends LinkedList<Object>
		implements IValueSet {
	
	/**
	 * Pinned because LinkedList is Serializable and this class inherits that.
	 */
	private static final long serialVersionUID = 1L;
	
	protected boolean containsNull;
	
	/**
	 * Allocates a new <code>ValueSetByValue</code> given
	 * the set of objects that belongs to it,
	 * assuming that there are no <code>null</code> values
	 * among them.
	 * 
	 * @param values An array of Objects that belong
	 * to this set
	 */
	public ValueSetByValue(Object[] values) {
		// null is left out of the set by default.
		this(values, false);
	}
	
	/**
	 * Allocates a new <code>ValueSetByValue</code> given
	 * the set of objects that belongs to it,
	 * specifying also whether or not it also contains
	 * <code>null</code> values
	 * 
	 * @param values An array of Objects that belong
	 * to this set
	 * @param containsNull Whether or not the given set
	 * of values also contains <code>null</code> values
	 */
	public ValueSetByValue(Object[] values, boolean containsNull) {
		// Values are added in array order and duplicates are kept; a null array throws
		// NullPointerException.
		for (Object o : values) {
			this.add(o);
		}
		this.containsNull = containsNull;
	}
	
	/**
	 * Allocates a new <code>ValueSetByValue</code> given
	 * the collection of values that belongs to it,
	 * specifying also whether or not it also contains
	 * <code>null</code> values
	 * 
	 * @param values A Collection of Objects that belong
	 * to this set
	 * @param containsNull Whether or not the given set
	 * of values also contains <code>null</code> values
	 */
	public ValueSetByValue(Collection<?> values, boolean containsNull) {
		// A null collection throws NullPointerException in addAll.
		this.addAll(values);
		this.containsNull = containsNull;
	}

	/**
	 * @return <code>True</code> if and only if this
	 * <code>ValueSetByValue</code> contains also
	 * <code>null</code> values in its set
	 */
	public boolean containsNull() {
		return containsNull;
	}

	/**
	 * @param containsNull Whether or not this set
	 * should also contain the <code>null</code> value
	 * among its set
	 */
	public void setContainsNull(boolean containsNull) {
		this.containsNull = containsNull;
	}
	
	/**
	 * For <code>ValueSetByValue</code>s, a value belongs to
	 * if and only if it corresponds to the value of one of the
	 * elements (accessed via the {@link Object#equals(Object)} method).
	 */
	@Override
	public boolean containsValue(Object value) {
		for (Object o : this) {
			// equals is called on each stored element, so the list must not hold null entries; a
			// null argument never matches a non-null element.
			if (o.equals(value)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * For <code>ValueSetByValue</code>s, equality is true if and only
	 * if their contained values agree.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ValueSetByValue)) {
			return false;
		}
		
		ValueSetByValue vsbv = (ValueSetByValue)obj;
		
		// Same size plus containsAll ignores order: {1, 2} equals {2, 1}.
		if (vsbv.size() != this.size()) {
			return false;
		}
		
		if (!vsbv.containsAll(this)) {
			return false;
		}
		
		if (vsbv.containsNull() != this.containsNull()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Consistent with {@link #equals(Object)}, which ignores the order
	 * of the values and does not count how often each one occurs, so
	 * only the size and the <code>null</code> flag are used.
	 */
	@Override
	public int hashCode() {
		return 31 * this.size() + (containsNull ? 1 : 0);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getName() + ": {");
		
		for (Object o : this) {
			sb.append(o.toString() + ", ");
		}
		
		if (containsNull) {
			sb.append("null");
		} else if (!this.isEmpty()) {
			// The trailing ", " is 2 characters; values 1 and 2 print "{1, 2}", or "{1, 2, null}"
			// with containsNull.
			sb.delete(sb.length() - 2, sb.length());
		}
		
		sb.append("}");
		
		return sb.toString();
	}

}
