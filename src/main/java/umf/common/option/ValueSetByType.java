package umf.common.option;

/**
 * Implements a value set such that all the objects whose type
 * implements the one stored here are considered as belonging to
 * this set (see {@link #containsValue(Object)}).
 * 
 * 
 */
public class ValueSetByType implements IValueSet {

	protected Class<?> type;
	protected boolean containsNull;
	
	/**
	 * Allocates a new <code>ValueSetByType</code> which
	 * also contains <code>null</code> values
	 * 
	 * @param type The type whose instances this <code>ValueSetByType</code>
	 * will contain
	 */
	public ValueSetByType(Class<?> type) {
		// Here null is included by default, unlike Range, RangeUnion and ValueSetByValue.
		this(type, true);
	}
	
	/**
	 * Allocates a new <code>ValueSetByType</code>.
	 * 
	 * @param type The type whose instances this <code>ValueSetByType</code>
	 * will contain
	 * @param containsNull Whether or not null values are contained in this set
	 */
	public ValueSetByType(Class<?> type, boolean containsNull) {
		this.type = type;
		this.containsNull = containsNull;
	}
	
	/**
	 * @return The type whose instances this <code>ValueSetByType</code>
	 * will contain
	 */
	public Class<?> getType() {
		return type;
	}
	
	/**
	 * @param type The type whose instances this <code>ValueSetByType</code>
	 * will contain<br />
	 * <b>No check is performed into this setter; use at your own risk!</b>
	 */
	public void setType(Class<?> type) {
		this.type = type;
	}
	
	/**
	 * @return <code>True</code> if and only if the value set can also be
	 * assigned a <code>null</code> value, <code>false</code> otherwise.
	 */
	public boolean containsNull() {
		return containsNull;
	}
	
	/**
	 * @param containsNull Specifies whether or not the value set can also be
	 * assigned a <code>null</code> value.<br />
	 * <b>No check is performed to avoid the null values, even if
	 * the type given is primitive; use at your own risk!</b>
	 */
	public void setContainsNull(boolean containsNull) {
		this.containsNull = containsNull;
	}
	
	/**
	 * For <code>ValueSetByType</code>s, a value belongs to this
	 * set if it corresponds to the <code>type</code> given
	 * when constructing the class, or one of its implementing
	 * classes.
	 */
	@Override
	public boolean containsValue(Object value) {
		// Class.isInstance is false for null and accepts subclasses and implementors; for a
		// primitive type such as int.class it is false for every value, boxed or not.
		return type.isInstance(value);
	}
	
	/**
	 * For <code>ValueSetByType</code>s, equality is true if and only
	 * if their <code>type</code> and <code>containsNull</code> agree.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ValueSetByType)) {
			return false;
		}
		
		ValueSetByType vsbt = (ValueSetByType)obj;
		
		// The reference check lets two null types count as equal.
		if ((vsbt.getType() != this.getType()) &&
				(this.getType() == null ||
				!this.getType().equals(vsbt.getType()))
			) {
			return false;
		}
		
		if (vsbt.containsNull() != this.containsNull()) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public String toString() {
		// For String this prints "umf.common.option.ValueSetByType:java.lang.String", with "*"
		// appended when containsNull is false.
		return this.getClass().getName() + ":"
				+ type.getCanonicalName()
				+ (containsNull? "":"*");
	}
}
