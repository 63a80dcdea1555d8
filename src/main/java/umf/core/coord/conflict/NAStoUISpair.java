package umf.core.coord.conflict;

import umf.common.action.NEMActionSpecification;
import umf.common.info.UMFInfoSpecification;
import umf.common.model.ContextualizedEntitySpecification;

/**
 * It is a data structure meant to build new relations between Actions and UMF info
 * It does not have equality properties, but may be removed by using a HashSet or something.
 * The input of the alalyzer is generally a {@link java.util.LinkedList}
 * 
 */
public class NAStoUISpair {
	protected NEMActionSpecification action;
	protected UMFInfoSpecification info;
	
	/**
	 * Since this method "mutates" the object, it may be prefered to directly instantiate the fields ...
	 * @param ces either NEMActionSpecification or UMFInfoSpecification
	 */
	public void set(ContextualizedEntitySpecification ces) {
		// The cast to an action comes first; if it throws, action is left unchanged and the value
		// is stored as info instead. Any other type throws from the second cast.
		ContextualizedEntitySpecification prev;
		try { 
			prev = this.action;
			this.action = (NEMActionSpecification)ces;
		} catch (ClassCastException cce) {
			prev = this.info;
			this.info = (UMFInfoSpecification)ces;
		}
		// Each field may be set once; prev holds the value that was just overwritten.
		assert (prev==null):"bizarre";
	}
	
	public boolean isComplete() {
		if (this.action!=null&&this.info!=null) {
			return true;
		} 
		return false;
	}
	
	/**
	 * TODO add a "smart" method that iterates over the lists and links the IDs that are coherent enough ?
	 *
	 */
}
