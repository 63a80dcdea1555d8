package umf.common.option.policy;

import java.util.Objects;

import umf.common.option.NEMAppliablePolicy;
import umf.common.option.UMFPolicy;

/**
 * A named policy value that a NEM applies, with the specification that describes its possible
 * values. Two policies of the same class, name and value are equal, whatever their specification.
 */
public abstract class NEMPolicy implements NEMAppliablePolicy, UMFPolicy {

	protected String name;
	protected Object value;
	protected NEMPolicySpecification specification;

	public NEMPolicy() {
	}

	public NEMPolicy(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public NEMPolicySpecification getSpecification() {
		return specification;
	}

	public void setSpecification(NEMPolicySpecification specification) {
		this.specification = specification;
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && Objects.equals(name, ((NEMPolicy) obj).name)
				&& Objects.equals(value, ((NEMPolicy) obj).value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getClass(), name, value);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + name + "=" + value + "]";
	}
}
