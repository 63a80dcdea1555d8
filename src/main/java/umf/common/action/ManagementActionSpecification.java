package umf.common.action;

import java.util.Objects;
import java.util.Set;

/**
 * Specifies a kind of management action: the ManagementAction class carrying it, the control
 * states in which it may run, and its descriptor.
 */
public class ManagementActionSpecification {

	protected Class<? extends ManagementAction> type;
	protected Set<ControlState> controlStates;
	protected String descriptor;

	public ManagementActionSpecification(Class<? extends ManagementAction> type, Set<ControlState> controlStates, String descriptor) {
		this.type = type;
		this.controlStates = controlStates;
		this.descriptor = descriptor;
	}

	/**
	 * Copies the base fields of the given specification.
	 */
	public ManagementActionSpecification(ManagementActionSpecification spec) {
		this(spec.type, spec.controlStates, spec.descriptor);
	}

	public String getDescriptor() {
		return descriptor;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass()) return false;
		ManagementActionSpecification other = (ManagementActionSpecification) obj;
		return Objects.equals(type, other.type) && Objects.equals(controlStates, other.controlStates)
				&& Objects.equals(descriptor, other.descriptor);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, controlStates, descriptor);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [type=" + type + ", descriptor=" + descriptor + "]";
	}
}
