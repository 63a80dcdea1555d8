package umf.common.option.policy;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import umf.common.option.IValueSet;

/**
 * Instances of this class represent a better view of
 * <code>ConfigurationOption</code>s, in that they specify
 * more in detail the possible content of a NEM Option,
 * e.g. which (maybe custom) object it takes, which are
 * the possible values it can be assigned and so on...
 * These descriptions are useful for this scheme and
 * fundamental for the CIDeS 2.0 scheme, since they
 * are used by the MNOs to detail which NEM options are
 * supported by the functional entity.
 * 
 * 
 */
public class NEMPolicySpecification {
	
	/**
	 * Both full constructors take this from the runtime class of defaultValue.
	 */
	protected Class<? extends NEMPolicy> type;
	protected String name;
	protected String description;
	/**
	 * null means unrestricted: isValidValue accepts every policy. An empty list accepts none.
	 */
	protected List<IValueSet> possibleValues;
	protected NEMPolicy defaultValue;
	protected boolean requiresRegistrationChange;
	protected boolean mandatory;
	
	/**
	 * Default (i.e. empty) constructor
	 * <b>Remember to check the attributes before
	 * using this spec!</b>
	 */
	public NEMPolicySpecification() {
		// Do nothing
	}
	
	/**
	 * Allocates a new <code>NEMPolicySpecification</code>
	 * 
	 * @param name The name that identifies the NEM Policy
	 * @param description A detailed description of the NEM Policy
	 * @param possibleValues An array of <code>ValueSet</code> describing
	 * which are the policies that are admitted by the NEM Option
	 * @param defaultValue The default NEM Policy for this functionality
	 * @param requiresRegistrationChange Whether the NE should de-register
	 * to do the NEM-SP re-arrangements of the NEM Policy
	 * @param mandatory Whether, when declaring which NEM Options a CIDeS 2.0
	 * functional entity supports, the MNO wants this NEM Option as mandatory or not
	 */
	public NEMPolicySpecification(
			String name,
			String description,
			IValueSet[] possibleValues,
			NEMPolicy defaultValue,
			boolean requiresRegistrationChange,
			boolean mandatory
		) {
		// defaultValue must be non-null, or getClass throws NullPointerException. type records the
		// runtime class, so a RegimePolicy default gives RegimePolicy.class.
		this.type = defaultValue.getClass();
		this.name = name;
		this.description = description;
		// Stored without the isValidValue check that setDefaultValue applies.
		this.defaultValue = defaultValue;
		this.requiresRegistrationChange = requiresRegistrationChange;
		this.mandatory = mandatory;
		
		// We copy the array into a List, keeping its order
		if (possibleValues != null) {
			// Copied, so later changes to the caller's array do not reach this list; a null array
			// keeps the unrestricted meaning.
			this.possibleValues = new LinkedList<IValueSet>();
			for (IValueSet o : possibleValues) {
				this.possibleValues.add(o);
			}
		} else {
			this.possibleValues = null;
		}
	}
	
	/**
	 * Allocates a new <code>NEMPolicySpecification</code>
	 * 
	 * @param name The name that identifies the NEM Policy
	 * @param description A detailed description of the NEM Policy
	 * @param possibleValues A List of all the <code>IValueSet</code>s describing
	 * which set of policies are admitted by the NEM Option
	 * @param defaultValue The default NEM Policy for this functionality
	 * @param requiresRegistrationChange Whether the NE should de-register
	 * to do the NEM-SP re-arrangements of the NEM Policy
	 * @param mandatory Whether, when declaring which NEM Options a CIDeS 2.0
	 * functional entity supports, the MNO wants this NEM Option as mandatory or not
	 */
	public NEMPolicySpecification(
			String name,
			String description,
			List<IValueSet> possibleValues,
			NEMPolicy defaultValue,
			boolean requiresRegistrationChange,
			boolean mandatory
		) {
		this.type = defaultValue.getClass();
		this.name = name;
		this.description = description;
		// The list is kept by reference, so addPossibleValue and removePossibleValue also change
		// the caller's list.
		this.possibleValues = possibleValues;
		this.defaultValue = defaultValue;
		this.requiresRegistrationChange = requiresRegistrationChange;
		this.mandatory = mandatory;
	}
	
	/**
	 * @return The class of the NEMPolicy described
	 * by this NEMPolicySpecification
	 */
	public Class<? extends NEMPolicy> getType() {
		return type;
	}
	
	/**
	 * @param type The class of the NEMPolicy described
	 * by this NEMPolicySpecification
	 */
	public void setType(Class<? extends NEMPolicy> type) {
		this.type = type;
	}
	
	/**
	 * @return The name of the NEMPolicy described by this NEMPolicySpecification
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name of the NEMPolicy described by this NEMPolicySpecification
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return The description of the NEMPolicy described by this NEMPolicySpecification
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description The description of the NEMPolicy described by this NEMPolicySpecification
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return The List of possible values that the NEMPolicy
	 * described by this NEMPolicySpecification" can assume
	 */
	public List<IValueSet> getPossibleValues() {
		return possibleValues;
	}

	/**
	 * @param possibleValues The List of possible values that the NEMPolicy
	 * described by this NEMPolicySpecification" can assume
	 */
	public void setPossibleValues(List<IValueSet> possibleValues) {
		this.possibleValues = possibleValues;
	}
	
	/**
	 * Appends a new <code>IValueSet</code> to the list of possible
	 * values that the NEMPolicy described by this
	 * NEMPolicySpecification can assume.
	 * 
	 * @param possibleValue The possible VAlue to be appended
	 */
	public void addPossibleValue(IValueSet possibleValue) {
		if (this.possibleValues == null) {
			this.possibleValues = new LinkedList<IValueSet>();
		}
		
		// Once the list exists, only the sets added to it are accepted, not every value as with
		// null.
		this.possibleValues.add(possibleValue);
	}
	
	/**
	 * Removes the specified <code>possibleValue</code> from the
	 * list of possible values
	 * (NOTE: uses the List.remove(Object) method)
	 * 
	 * @param possibleValue The <code>possibleValue</code> to remove
	 * @return <code>True</code> if the <code>possibleValue</code>
	 * was actually removed, <code>false</code> otherwise
	 */
	public boolean removePossibleValue(Object possibleValue) {
		if (this.possibleValues == null) {
			// if there is not a list, then obviously
			// no element can be removed
			return false;
		}
		
		// List.remove(Object) drops the first set equal to the argument. Removing the last one
		// leaves an empty list, which rejects every value instead of going back to null.
		return this.possibleValues.remove(possibleValue);
	}
	
	/**
	 * @return The number of possible values that the NEMPolicy
	 * described by this NEMPolicySpecification" can assume
	 */
	public int numPossibleValues() {
		if (this.possibleValues == null) {
			return 0;
		}
		
		return this.possibleValues.size();
	}
	
	/**
	 * @return The default value of the NEMPolicy described by
	 * this NEMPolicySpecification" 
	 */
	public NEMPolicy getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Sets the default value for the NEM Polic described
	 * by this <code>NEMPolicySpecification</code>, care to
	 * check that the value is actually allowed by the possible
	 * values list.
	 * 
	 * @param defaultValue The default value for the NEMPolicy
	 * described by this NEMPolicySpecification<br />
	 * 
	 * @throws IllegalArgumentException If the given default value
	 * is not among the allowed ones
	 */
	public void setDefaultValue(NEMPolicy defaultValue)
			throws IllegalArgumentException {
		// Check that the default value belongs to
		// what is allowed
		if (!isValidValue(defaultValue)) {
			// Checked against the current possibleValues, so set those first; with a null list any
			// default passes.
			throw new IllegalArgumentException("<defaultValue> is not "
					+ "among the allowed ones.");
		}
		
		// type is left as it was and is not derived again from the new default.
		this.defaultValue = defaultValue;
	}

	/**
	 * @return <code>True</code> if this NEMPolicy requires
	 * a re-(de)registration in order to be applied, 
	 * <code>false</code> otherwise
	 */
	public boolean requiresRegistrationChange() {
		return requiresRegistrationChange;
	}

	/**
	 * @param requiresRegistrationChange Whether this NEMPolicy
	 * requires a re-(de)registration in order to be applied 
	 */
	public void setRequiresRegistrationChange(boolean requiresRegistrationChange) {
		this.requiresRegistrationChange = requiresRegistrationChange;
	}
	
	/**
	 * @return <code>True</code> if this NEMPolicy is flagged as 
	 * mandatory in scenarios where the MNO has to advertise which
	 * NEMs the (C)FN is able to support,
	 * <code>false</code> otherwise
	 */
	public boolean isMandatory() {
		return mandatory;
	}

	/**
	 * @param isMandatory Whether this NEMPolicy is flagged as 
	 * mandatory in scenarios where the MNO has to advertise which
	 * NEMs the (C)FN is able to support
	 */
	public void setMandatory(boolean isMandatory) {
		this.mandatory = isMandatory;
	}
	
	/**
	 * Determines whether the given NEMPolicy can be a
	 * valid NEMPolicy with respect to what the set
	 * of possible values allows.
	 * 
	 * @param policy The NEMPolicy to check
	 * @return <code>True</code> if and only if the
	 * policy in input can actually be used to "instantiate"
	 * the policy represented by this NEMPolicySpecification,
	 * <code>false</code> otherwise
	 */
	public boolean isValidValue(NEMPolicy policy) {
		// If we do not have any indicated element,
		// then we consider all cases valid
		if (possibleValues == null) {
			// Only null means "accept all"; an empty list falls through and returns false.
			return true;
		}
		
		// Otherwise the value must belong to one of the sets
		for (IValueSet possibleValue : possibleValues) {
			// Each set tests the policy's wrapped value, not the policy object, so sets hold raw
			// values. A null policy throws NullPointerException here when the list is non-null.
			if (possibleValue.containsValue(
					policy.getValue())) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * null is never equal. The exact class match means a
	 * SpecificNEMPolicySpec never equals a NEMPolicySpecification with the same fields.
	 */
	@Override
	public boolean equals(Object o) {
		// Really stricted!
		if (o == null || o.getClass() != this.getClass()) {
			return false;
		}
		
		NEMPolicySpecification cod = (NEMPolicySpecification)o;
		
		if ((this.getName() != cod.getName()) &&
				(this.getName() == null ||
				!this.getName().equals(cod.getName()))
			) {
			return false;
		}
		
		if ((this.getType() != cod.getType()) &&
				(this.getType() == null ||
				!this.getType().equals(cod.getType()))
			) {
			return false;
		}
		
		// List.equals depends on order: the same sets in another order are not equal.
		if ((this.getPossibleValues() != cod.getPossibleValues()) &&
				(this.getPossibleValues() == null ||
				!this.getPossibleValues().equals(cod.getPossibleValues()))
			) {
			return false;
		}
		
		if ((this.getDefaultValue() != cod.getDefaultValue()) &&
				(this.getDefaultValue() == null ||
				!this.getDefaultValue().equals(cod.getDefaultValue()))
			) {
			return false;
		}
		
		// description takes no part in equality.
		if (this.isMandatory() != cod.isMandatory()) {
			return false;
		}
		
		if (this.requiresRegistrationChange() != cod.requiresRegistrationChange()) {
			return false;
		}
		
		// Otherwise all right!
		
		return true;
	}
	
	@Override
	public int hashCode() {
		// The value sets take no part: ranges compare equal without a matching hash code.
		return Objects.hash(this.getName(), this.getType(), this.isMandatory(),
				this.requiresRegistrationChange());
	}
	
	@Override
	public String toString() {
		// A mandatory spec shows "*" after its name, e.g. "name* : class ...".
		return this.getClass().getCanonicalName() + ": "
				+ this.getName() + (this.isMandatory()? "*" : "")
				+ " : " + this.getType()
				+ (this.requiresRegistrationChange()? " [requires registration change]" : "")
				+ " (" + this.getDescription() + ")";
	}
}
