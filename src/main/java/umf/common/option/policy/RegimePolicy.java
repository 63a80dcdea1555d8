/*
 * Holds a RegimeSpecification as the value of a generic NEM policy, and setValue rejects values of
 * any other type.
 */
package umf.common.option.policy;

import umf.common.nem.regime.RegimeSpecification;

public class RegimePolicy extends GenericNEMPolicy {
	
	public RegimePolicy(String name, RegimeSpecification value) {
		super(name, value);
	}
	
	@Override
	public void setValue(Object value) {
		// A null value fails the instanceof test, so setting null also throws.
		if (value instanceof RegimeSpecification) {
			super.setValue(value);
		} else {
			throw new IllegalArgumentException("Value for a RegimePolicy must be "
					+ "RegimeSpecification");
		}
	}
	
	public RegimeSpecification getRegimeSpecs() {
		return (RegimeSpecification)(super.getValue());
	}

	@Override
	public String toString() {
		return "RegimePolicy [name=" + name + ", value=" + value + "]";
	}
}
