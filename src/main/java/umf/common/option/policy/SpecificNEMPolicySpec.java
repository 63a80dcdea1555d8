package umf.common.option.policy;

import java.util.List;

import umf.common.option.IValueSet;

/**
 * This class represents those NEM Options which
 * are "hardcoded", i.e. are defined inside a scheme,
 * and are used by nodes to specifically manage
 * NEM functionality.
 * 
 * 
 */
public class SpecificNEMPolicySpec
extends NEMPolicySpecification {

	public SpecificNEMPolicySpec() {
		// Leaves every field unset. possibleValues stays null, so isValidValue accepts all, and
		// type stays null until setType is called.
		super();
	}

	/**
	 * Allocates a new <code>NEMPolicySpecification</code>
	 * 
	 * @param description A detailed description of the NEM Policy
	 * @param possibleValues An array of <code>ValueSet</code> describing
	 * which are the policies that are admitted by the NEM Option
	 * @param defaultValue The default NEM Policy for this functionality
	 * @param mandatory Whether, when declaring which NEM Options a CIDeS 2.0
	 * functional entity supports, the MNO wants this NEM Option as mandatory or not
	 */
	public SpecificNEMPolicySpec(
			String description,
			IValueSet[] possibleValues,
			NEMPolicy defaultValue,
			boolean requiresRegistrationChange,
			boolean mandatory
		) {
		// The name comes from defaultValue.getName(), so defaultValue must be non-null and the
		// spec starts with the same name as its default policy. The superclass copies the array
		// into a new list.
		super(
			defaultValue.getName(),
			description,
			possibleValues,
			defaultValue,
			requiresRegistrationChange,
			mandatory
		);
	}
	
	/**
	 * Allocates a new <code>NEMPolicySpecification</code>
	 * given a List of possible values.
	 * 
	 * @param description A detailed description of the NEM Policy
	 * @param possibleValues A List of <code>IValueSet</code>s describing
	 * which are the policies that are admitted by the NEM Option
	 * @param defaultValue The default NEM Policy for this functionality
	 * @param mandatory Whether, when declaring which NEM Options a CIDeS 2.0
	 * functional entity supports, the MNO wants this NEM Option as mandatory or not
	 */
	public SpecificNEMPolicySpec(
			String description,
			List<IValueSet> possibleValues,
			NEMPolicy defaultValue,
			boolean requiresRegistrationChange,
			boolean mandatory
		) {
		// The same name rule applies, but the list is kept by reference and is not copied as the
		// array is.
		super(
			defaultValue.getName(),
			description,
			possibleValues,
			defaultValue,
			requiresRegistrationChange,
			mandatory
		);
	}
}
