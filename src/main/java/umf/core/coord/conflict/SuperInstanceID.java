package umf.core.coord.conflict;

import umf.common.model.InstanceID;
import umf.common.model.NEMSpecID;
import umf.common.nem.InstanceDescription;

/**
 * extends {@link InstanceID} and verifies that the object is correct, using the nemClass (ie it cannot be {link InstanceID#PARENT} or else)
 * @see EmptyConflictOntology#isConflicting(java.util.Map.Entry)
 *
 */
public class SuperInstanceID extends InstanceID {

	private final NEMSpecID nemClass;
	
	/**
	 * nemClass must be non-null because toString uses it.
	 */
	public SuperInstanceID(long id,NEMSpecID nemClass) {
		super(id);
		this.nemClass = nemClass;
	}
	
	public SuperInstanceID(InstanceID id,NEMSpecID nemClass) {
		// Only the numeric id is copied from the given InstanceID.
		super(id.getID());
		this.nemClass = nemClass;
	}
	
	public SuperInstanceID(InstanceDescription source) {
		this(source.getInstanceID(),source.getNemSpecID());
	}
	
	@Override
	public String toString() {
		// Example: a class named X with id 42 prints "X(42)".
		return this.nemClass.getName()+"("+super.getID()+")";
	}
	
}
