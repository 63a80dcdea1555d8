package umf.common.option.policy;

/**
 * This class represents a generic NEMPolicy, i.e. a policy
 * with no specific determined content.
 *
 * 
 */
public class GenericNEMPolicy extends NEMPolicy {

	public GenericNEMPolicy() {
		super();
	}

	/**
	 * Name and value go unchanged to the NEMPolicy constructor.
	 */
	public GenericNEMPolicy(String name, Object value) {
		super(name, value);
	}

}
