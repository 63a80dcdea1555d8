package umf.common.option;

/**
 * This enumeration groups together:<br />
 * <ul>
 * <li>Those configuration options which can be applied
 * to any RP</li>
 * <li>Those configuration options which do not need
 * any change of NEM-SP communication in order to be
 * applied in the node (i.e. resources, radio etc.)</li>
 * </ul>
 * Transformed into NEM Policies (see 
 * {@link umf.common.option.policy.SpecificNEMPolicySpec}) specifications, these
 * properties can be specified with respect to configuration
 * updates.
 * 
 * 
 */
public enum SimpleConfigOptions
implements ConfigurationOption {

	/**
	 * Set Up the functionality
	 */
	SET_UP,
	/**
	 * Set Down the functionality
	 */
	SET_DOWN,
	/**
	 * Delete the functionality
	 */
	DELETE,
	/**
	 * Used to revoke the current
	 * mandate of the functionality
	 */
	REVOKE_MANDATE,
	
}
