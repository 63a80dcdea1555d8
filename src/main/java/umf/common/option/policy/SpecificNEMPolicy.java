package umf.common.option.policy;

/**
 * This class represents a specific NEMPolicy, i.e. one which
 * is already known by the UMF community and whose semantics
 * and content have already been defined, for example:
 * <ul>
 * <li>Registration Period</li>
 * <li>Registration Reminder Period</li>
 * <li>Deregistration Time</li>
 * </ul>
 *
 * 
 */
public class SpecificNEMPolicy extends NEMPolicy {

	public SpecificNEMPolicy() {
		super();
	}

	/**
	 * Name and value go unchanged to NEMPolicy.
	 */
	public SpecificNEMPolicy(String name, Object value) {
		super(name, value);
	}
	
	
}
