package umf.common.action;

/**
 * Action identified solely by its specification.
 */
public class ManagementAction {

	/**
	 * The specification of this action.
	 */
	protected ManagementActionSpecification actionSpec;
	
	/**
	 * Default constructor
	 */
	public ManagementAction() {
		// empty
	}

	/**
	 * Creates an ManagementAction with the given property values.
	 * @param actionSpec The specification of this action.
	 */
	public ManagementAction(ManagementActionSpecification actionSpec) {
		this.actionSpec = actionSpec;
	}
	
	/**
	 * @return the action specification.
	 */
	public ManagementActionSpecification getSpecification() {
		return actionSpec;
	}

	/**
	 * Sets the specification of this action.
	 */
	public void setSpecification(ManagementActionSpecification actionSpec) {
		this.actionSpec = actionSpec;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null specification hashes to 0, which matches equals treating two null specifications
		// as equal.
		result = prime * result + ((actionSpec == null) ? 0 : actionSpec.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so a subclass instance never equals a base instance
		// and equals stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		ManagementAction other = (ManagementAction) obj;
		if (actionSpec == null) {
			if (other.actionSpec != null)
				return false;
		} else if (!actionSpec.equals(other.actionSpec))
			return false;
		return true;
	}
	
}
