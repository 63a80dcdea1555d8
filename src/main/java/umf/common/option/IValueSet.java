package umf.common.option;

/**
 * This interface has to be implemented by any class which
 * can be used to determine the set of possible values to
 * be contained inside of NEM Policies.
 * 
 * 
 */
public interface IValueSet {

	/**
	 * Determines whether or not the given <code>value</code>
	 * is considered as belonging to this set.
	 * 
	 * @param value The value to check
	 * @return <code>True</code> if the <code>value</code>
	 * belongs to this set, <code>false</code> otherwise
	 */
	public boolean containsValue(Object value);
	
}
